// Stand-in for the platform: the calling agent and the current action's arguments by name.
package msi.gama.runtime;

import java.util.Map;

import msi.gama.metamodel.agent.IAgent;

public record IScope(IAgent getAgent, Map<String, Object> args) {

	public Object getArg(String name) {
		return args.get(name);
	}
}
