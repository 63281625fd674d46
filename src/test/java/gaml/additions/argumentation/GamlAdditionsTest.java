/*
 * Drives the plug-in only through its registration tables, as the host does. Each test gets a
 * fresh agent, and op, act and var run operators, actions and variable accessors by their GAML
 * names. The expected strings rely on arguments printing as their ids and on maps, lists and
 * graphs keeping insertion order.
 */
package gaml.additions.argumentation;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.jgrapht.Graphs;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import miat.gaml.extensions.argumentation.types.GamaArgument;
import msi.gama.metamodel.agent.IAgent;
import msi.gama.runtime.IScope;
import msi.gama.util.GamaMap;
import msi.gama.util.file.GamaFile;
import msi.gama.util.graph.IGraph;

public class GamlAdditionsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	GamlAdditions additions = new GamlAdditions();
	IAgent agent = new IAgent();
	IScope scope = new IScope(agent, Map.of());
	Object skill;
	/**
	 * The loader skips the blank line and leaves out empty criterion cells, so c has only time and
	 * e has no criteria.
	 */
	String lines = "id;option;conclusion;statement;rationale;source_type;cost;time\na;bike;+;s;r;expert;1;\n\n"
			+ "b;car;+;s;r;expert;3;\nc;car;-;s;r;expert;;2.5\nd;bike;-;s;r;web;0.5;\ne;bus;+;s;r;expert;;";
	List<GamaArgument> arguments;
	GamaArgument a, b, c, d, e;

	@Before
	public void load() throws Exception {
		additions.initialize();
		skill = additions.skills.get("argumenting").getDeclaredConstructor().newInstance();
		arguments = (List<GamaArgument>) op("load_myChoice_arguments", file(lines));
		a = arguments.get(0);
		b = arguments.get(1);
		c = arguments.get(2);
		d = arguments.get(3);
		e = arguments.get(4);
	}

	Object op(String operator, Object... args) {
		return additions.operators.get(operator).run(scope, args);
	}

	String act(Map<String, Object> args, String... actions) {
		String results = "";
		// Each action gets a new scope over the same argument map.
		for (String action : actions)
			results += " " + additions.actions.get(action).run(new IScope(agent, args), agent, skill, null);
		return results.substring(1);
	}

	Object var(String variable, IAgent agent, Object value) {
		// A null value reads through the getter at index 0, and anything else writes through the
		// setter at index 1.
		return additions.vars.get(variable)[value == null ? 0 : 1].run(scope, agent, skill, value);
	}

	GamaFile file(String lines) throws Exception {
		return new GamaFile(Files.writeString(folder.newFile().toPath(), lines).toString());
	}

	// The agent's new graph, with the attacks given as attacker, target...
	IGraph<GamaArgument> attacks(GamaArgument... pairs) {
		IGraph<GamaArgument> graph = new IGraph<>();
		for (int i = 0; i < pairs.length; i += 2)
			Graphs.addEdgeWithVertices(graph, pairs[i], pairs[i + 1]);
		var("argumentation_graph", agent, graph);
		return graph;
	}

	@Test
	public void argumentsAreCastLoadedAndGivenActors() throws Exception {
		Map<String, Object> map = Map.of("id", "a", "option", "o", "conclusion", "+", "statement", "s", "rationale", "r",
				"source_type", "expert", "criteria", Map.of("cost", 2.0), "actor", agent);
		Object argument = additions.types.get("argument").cast(scope, map, null, false);
		map.forEach((field, value) -> assertEquals(value, additions.fields.get(field).run(scope, argument)));
		assertEquals("[{cost=1.0}, {cost=3.0}, {time=2.5}, {cost=0.5}, {}] web",
				arguments.stream().map(GamaArgument::getCriteria).toList() + " " + d.getSourceType());
		assertEquals(arguments.toString(), op("load_arguments", "|", file(lines.replace(';', '|'))).toString());
		// x is unknown and the blank line has no comma, so only a->b and e->a become attacks.
		assertEquals("([a, b, c, d, e], [(a,b), (e,a)])", op("load_graph", file("x,y\na,b\n\nb,x\ne,a"), arguments).toString());
		assertSame(agent, ((GamaArgument) op("set_actor", a, agent)).getActor());
	}

	@Test
	public void agentsGraphIsEditedAndWeighed() {
		IGraph<GamaArgument> graph = attacks();
		// The second add_attack is false because the graph refuses a parallel edge. Removing b
		// drops its attack too.
		assertEquals("true true false true", act(Map.of("argument", a), "add_argument") + " "
				+ act(Map.of("source", a, "target", b), "add_attack", "add_attack") + " "
				+ act(Map.of("argument", b), "remove_argument"));
		Graphs.addAllVertices(graph, List.of(b, c, d));
		// update_graph adds mutual attacks between a and d (bike) and between b and c (car). With
		// strengths a 1, b 3, c 2.5 and d 0.5, simplify keeps a->d and b->c in a new graph and
		// leaves the agent's graph intact.
		assertEquals("null ([a, b, c, d], [(a,d), (b,c)]) ([a, b, c, d], [(a,d), (b,c), (c,b), (d,a)])",
				act(Map.of(), "update_graph", "simplify_graph") + " " + graph);
		GamaMap<String, Double> importances = new GamaMap<>(), confidences = new GamaMap<>();
		importances.put("cost", 2.0);
		confidences.put("expert", 0.5);
		var("crit_importance", agent, importances);
		var("source_type_confidence", agent, confidences);
		// b weighs 3x2x0.5 = 3.0. For the conclusion, a gives +1, c gives -1.25 (time keeps
		// importance 1) and d gives -1 (web keeps confidence 1). A fresh agent's getters give
		// empty maps.
		assertEquals("3.0 -1.25 {} {}", act(Map.of("argument", b, "arguments", List.of(a, c, d)), "evaluate_argument",
				"evaluate_conclusion") + " " + var("crit_importance", new IAgent(), null) + " "
				+ var("source_type_confidence", new IAgent(), null));
	}

	@Test
	public void extensionsFollowDungsSemanticsAndDecideTheBestOption() {
		Map<String, Object> graph = Map.of("graph", attacks(a, b, b, a, b, c, c, d, d, e, e, c));
		// The agent's graph is emptied, so these extensions come only from the graph argument.
		attacks();
		assertEquals("[[a], [b, d], []] [[]] [[a], [b, d]] [[b, d]] [[b, d]]", act(graph, "complete_extensions",
				"extensions", "preferred_extensions", "stable_extensions", "semi_stable_extensions"));
		Graphs.addAllVertices(attacks(a, d, d, a), List.of(b, c));
		// The preferred sets are [a,b,c] and [d,b,c], scoring 1+3-2.5 = 1.5 and -0.5+3-2.5 = 0.0.
		// Within the best set, bike at 1.0 beats car at 0.5.
		assertEquals("{a=0.5, d=0.5, b=1.0, c=1.0} {[a, b, c]=1.5, [d, b, c]=0.0} [a, b, c]=1.5 bike=1.0",
				act(Map.of(), "get_arguments_acceptabilities", "evaluate_extensions", "get_best_extension", "make_decision"));
		attacks(a, a);
		// A self-attacking a leaves only the empty extension, so no option is chosen.
		assertEquals("null", act(Map.of(), "make_decision"));
	}
}
