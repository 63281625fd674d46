// The host's part: runs an agent of the skill argumenting on two files, through the tables.
import java.util.List;
import java.util.Map;

import gaml.additions.argumentation.GamlAdditions;
import msi.gama.metamodel.agent.IAgent;
import msi.gama.runtime.IScope;
import msi.gama.util.file.GamaFile;

/**
 * Loads arguments and attacks from the two files named on the command line and stores the graph on
 * one agent. It then prints the result of each extension semantics and the decision. Every
 * operator, variable and action is reached only through the registration tables, by its GAML name.
 */
public class ArgumentationExample {

	public static void main(String[] args) throws Exception {
		GamlAdditions additions = new GamlAdditions();
		additions.initialize();
		Object skill = additions.skills.get("argumenting").getDeclaredConstructor().newInstance();
		IAgent agent = new IAgent();
		IScope scope = new IScope(agent, Map.of());
		Object arguments = additions.operators.get("load_myChoice_arguments").run(scope, new GamaFile(args[0]));
		// Index 1 is the setter. The actions below get no graph argument, so they read this graph
		// from the agent.
		additions.vars.get("argumentation_graph")[1].run(scope, agent, skill,
				additions.operators.get("load_graph").run(scope, new GamaFile(args[1]), arguments));
		for (String action : List.of("extensions", "complete_extensions", "preferred_extensions", "stable_extensions",
				"semi_stable_extensions", "get_best_extension", "make_decision"))
			System.out.println(action + ": " + additions.actions.get(action).run(scope, agent, skill, null));
	}
}
