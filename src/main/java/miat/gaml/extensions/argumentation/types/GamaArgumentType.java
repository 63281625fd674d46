/*
 * Converts a value to an argument. An argument passes through unchanged, a map is read field by
 * field under its GAML keys, and anything else gives null.
 */
package miat.gaml.extensions.argumentation.types;

import java.util.Map;

import msi.gama.metamodel.agent.IAgent;
import msi.gama.runtime.IScope;
import msi.gama.util.GamaMap;
import msi.gaml.types.IType;

public class GamaArgumentType implements IType<GamaArgument> {

	@Override
	public GamaArgument cast(IScope scope, Object obj, Object param, boolean copy) {
		if (obj instanceof GamaArgument argument)
			return argument;
		if (!(obj instanceof Map<?, ?> map))
			return null;
		GamaArgument argument = new GamaArgument((String) map.get("id"), (String) map.get("option"),
				(String) map.get("conclusion"), (String) map.get("statement"), (String) map.get("rationale"),
				(String) map.get("source_type"), new GamaMap<>());
		// Criteria are copied into the argument's own new map only when they are given as a map.
		// Missing keys leave fields null.
		if (map.get("criteria") instanceof Map<?, ?> criteria)
			argument.getCriteria().putAll((Map<String, Double>) criteria);
		argument.setActor((IAgent) map.get("actor"));
		return argument;
	}
}
