// Stand-in for the platform: keeps each registration under its GAML name, in tables the host reads.
package msi.gaml.compilation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import msi.gama.metamodel.agent.IAgent;
import msi.gama.runtime.IScope;
import msi.gama.util.GamaMap;
import msi.gama.util.GamaPair;
import msi.gama.util.IList;
import msi.gaml.descriptions.IDescription;
import msi.gaml.types.IType;

public abstract class AbstractGamlAdditions implements IGamlAdditions {

	public static final Class<?> SC = IScope.class, IA = IAgent.class, S = String.class, B = Boolean.class,
			D = Double.class, LI = IList.class, GP = GamaPair.class, GM = GamaMap.class;
	public static final int[] AI = {};
	public static final String[] AS = {};

	public final Map<String, IType<?>> types = new HashMap<>();
	public final Map<String, Helper[]> vars = new HashMap<>(); // getter, setter
	public final Map<String, Operation> fields = new HashMap<>(), operators = new HashMap<>();
	public final Map<String, Helper> actions = new HashMap<>();
	public final Map<String, Class<?>> skills = new HashMap<>();

	public static String[] S(String... strings) {
		return strings;
	}

	public static String Ti(Class<?> type) {
		return type.getName();
	}

	public static IDescription desc(int type, String... facets) {
		return new IDescription(facets[Arrays.asList(facets).indexOf("name") + 1]);
	}

	public static IDescription desc(String keyword, Children children, String... facets) {
		return desc(0, facets);
	}

	public static IDescription _arg(String name, int type, boolean optional) {
		return new IDescription(name);
	}

	public void _type(String name, IType<?> type, Object... rest) {
		types.put(name, type);
	}

	public void _var(Class<?> skill, IDescription desc, Helper getter, Helper initer, Helper setter) {
		vars.put(desc.name(), new Helper[] { getter, setter });
	}

	public void _field(Class<?> owner, String name, Operation helper, Object... rest) {
		fields.put(name, helper);
	}

	/**
	 * This stub keeps only the names and the helper and ignores the parameter classes, types and
	 * return class. GAMA instead builds a typed operator signature from them to check calls.
	 */
	public void _operator(String[] names, Object method, Class<?>[] classes, int[] types, Class<?> returns, boolean c,
			int t, int k, int i, int j, Operation helper, boolean lazy) {
		for (String name : names)
			operators.put(name, helper);
	}

	public void _action(GamaHelper helper, IDescription desc, Object method) {
		actions.put(helper.name(), helper.helper());
	}

	public void _skill(String name, Class<?> skill, String[] species) {
		skills.put(name, skill);
	}
}
