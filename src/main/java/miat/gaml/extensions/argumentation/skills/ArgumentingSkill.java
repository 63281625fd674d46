/*
 * Keeps an agent's argumentation graph, criterion importances and source confidences as agent
 * attributes, and answers the skill's actions with arguments read from the scope. Argument
 * strength, which is weighted criteria times source confidence, drives both graph simplification
 * and the signed conclusion score. Every semantics chooses from one exhaustive search for complete
 * extensions. The decision chain runs from the preferred extensions to their scores, then to the
 * best extension, then to its best option.
 */
package miat.gaml.extensions.argumentation.skills;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.jgrapht.Graphs;
import org.jgrapht.graph.DefaultEdge;

import miat.gaml.extensions.argumentation.types.GamaArgument;
import msi.gama.metamodel.agent.IAgent;
import msi.gama.runtime.IScope;
import msi.gama.util.GamaMap;
import msi.gama.util.GamaPair;
import msi.gama.util.IList;
import msi.gama.util.graph.IGraph;

// In an argumentation graph, an edge a -> b means that a attacks b.
public class ArgumentingSkill {

	/**
	 * The first time the attribute is missing, this stores the supplier's empty value. Later calls
	 * return that same object, so changes made to it stay on the agent.
	 */
	private static <T> T state(IAgent agent, String name, Supplier<T> empty) {
		if (agent.getAttribute(name) == null)
			agent.setAttribute(name, empty.get());
		return (T) agent.getAttribute(name);
	}

	public IGraph<GamaArgument> getArgGraph(IAgent agent) {
		return state(agent, "argumentation_graph", IGraph::new);
	}

	public void setArgGraph(IAgent agent, IGraph<GamaArgument> graph) {
		agent.setAttribute("argumentation_graph", graph);
	}

	public GamaMap<String, Double> getSourceConf(IAgent agent) {
		return state(agent, "source_type_confidence", GamaMap::new);
	}

	public void setSourceConf(IAgent agent, GamaMap<String, Double> confidences) {
		agent.setAttribute("source_type_confidence", confidences);
	}

	public GamaMap<String, Double> getCritImp(IAgent agent) {
		return state(agent, "crit_importance", GamaMap::new);
	}

	public void setCritImp(IAgent agent, GamaMap<String, Double> importances) {
		agent.setAttribute("crit_importance", importances);
	}

	private IGraph<GamaArgument> graph(IScope scope) {
		// A graph passed as the action's graph argument overrides the agent's own graph, which is
		// created empty if absent.
		IGraph<GamaArgument> graph = (IGraph<GamaArgument>) scope.getArg("graph");
		return graph == null ? getArgGraph(scope.getAgent()) : graph;
	}

	/**
	 * Sums each criterion value times its importance (1.0 when none is set), then scales by the
	 * source type's confidence (also 1.0 by default). For example, cost 3 at importance 2 with
	 * confidence 0.5 gives 3.0, and an argument with no criteria gives 0.
	 */
	private double strength(IAgent agent, GamaArgument argument) {
		double strength = 0;
		for (Map.Entry<String, Double> criterion : argument.getCriteria().entrySet())
			strength += criterion.getValue() * getCritImp(agent).getOrDefault(criterion.getKey(), 1.0);
		return strength * getSourceConf(agent).getOrDefault(argument.getSourceType(), 1.0);
	}

	/**
	 * Strength counts as plus for a "+" conclusion, minus for "-" and zero for anything else. No
	 * arguments give 0.
	 */
	private double conclusion(IAgent agent, Collection<GamaArgument> arguments) {
		double value = 0;
		for (GamaArgument argument : arguments)
			value += ("+".equals(argument.getConclusion()) ? 1 : "-".equals(argument.getConclusion()) ? -1 : 0)
					* strength(agent, argument);
		return value;
	}

	public Double primEvaluateArg(IScope scope) {
		return strength(scope.getAgent(), (GamaArgument) scope.getArg("argument"));
	}

	public Double primEvaluateConcl(IScope scope) {
		return conclusion(scope.getAgent(), (Collection<GamaArgument>) scope.getArg("arguments"));
	}

	public Boolean primAddArguments(IScope scope) {
		return graph(scope).addVertex((GamaArgument) scope.getArg("argument"));
	}

	public Boolean primRemoveArguments(IScope scope) {
		return graph(scope).removeVertex((GamaArgument) scope.getArg("argument"));
	}

	public Boolean primAddAttacks(IScope scope) {
		return Graphs.addEdgeWithVertices(graph(scope), (GamaArgument) scope.getArg("source"),
				(GamaArgument) scope.getArg("target")) != null;
	}

	/**
	 * Each ordered pair on one option with different conclusions gets an edge, so such arguments
	 * attack each other both ways. Existing edges are not doubled, because the directed graph
	 * refuses parallel edges.
	 */
	public void primUpdateArgumentationGraph(IScope scope) {
		IGraph<GamaArgument> graph = graph(scope);
		for (GamaArgument a : graph.vertexSet())
			for (GamaArgument b : graph.vertexSet())
				if (a.getOption().equals(b.getOption()) && !a.getConclusion().equals(b.getConclusion()))
					graph.addEdge(a, b);
	}

	/**
	 * Returns a new graph that keeps only the attacks whose target is no stronger than its
	 * attacker, and leaves the input unchanged. When strengths are equal, both directions are
	 * kept.
	 */
	public IGraph<GamaArgument> primSimplifyArgumentationGraph(IScope scope) {
		IGraph<GamaArgument> graph = graph(scope), simple = new IGraph<>();
		Graphs.addAllVertices(simple, graph.vertexSet());
		for (DefaultEdge attack : graph.edgeSet()) {
			GamaArgument source = graph.getEdgeSource(attack), target = graph.getEdgeTarget(attack);
			if (strength(scope.getAgent(), target) <= strength(scope.getAgent(), source))
				simple.addEdge(source, target);
		}
		return simple;
	}

	private static <T> IList<T> filter(Collection<T> elements, Predicate<T> test) {
		return new IList<>(elements.stream().filter(test).toList());
	}

	// The arguments that the set attacks, and the set itself when withSet
	private static Set<GamaArgument> attacked(IGraph<GamaArgument> graph, Collection<GamaArgument> set, boolean withSet) {
		Set<GamaArgument> attacked = withSet ? new HashSet<>(set) : new HashSet<>();
		set.forEach(a -> attacked.addAll(Graphs.successorListOf(graph, a)));
		return attacked;
	}

	// The arguments whose attackers the set all attacks, in the graph's order
	private static IList<GamaArgument> defended(IGraph<GamaArgument> graph, Collection<GamaArgument> set) {
		Set<GamaArgument> attacked = attacked(graph, set, false);
		// Unattacked arguments always qualify, since containsAll of an empty list is true. Keeping
		// the graph's vertex order lets complete compare the result by list equality with its set,
		// which is built in that same order.
		return filter(graph.vertexSet(), a -> attacked.containsAll(Graphs.predecessorListOf(graph, a)));
	}

	private static IList<IList<GamaArgument>> complete(IGraph<GamaArgument> graph) {
		IList<IList<GamaArgument>> extensions = new IList<>();
		complete(graph, new IList<>(graph.vertexSet()), 0, new IList<>(), extensions);
		return extensions;
	}

	// Adds each conflict-free set that equals the set of arguments it defends
	private static void complete(IGraph<GamaArgument> graph, List<GamaArgument> arguments, int i,
			IList<GamaArgument> set, IList<IList<GamaArgument>> extensions) {
		// A leaf keeps the set only if it equals exactly what the set defends. It stores a copy
		// because the recursion keeps mutating set.
		if (i == arguments.size()) {
			if (defended(graph, set).equals(set))
				extensions.add(new IList<>(set));
			return;
		}
		GamaArgument a = arguments.get(i);
		set.add(a);
		// a is kept only if none of its attackers or targets is already in the set. Because a is
		// added first, an argument that attacks itself is never included.
		if (Collections.disjoint(Graphs.neighborListOf(graph, a), set))
			complete(graph, arguments, i + 1, set, extensions);
		set.remove(a);
		complete(graph, arguments, i + 1, set, extensions);
	}

	/**
	 * Keeps each set whose key no other key strictly contains, and equal keys exclude neither set.
	 * For preferred, the key is the set itself, so this keeps the inclusion-maximal extensions.
	 */
	private static IList<IList<GamaArgument>> maximal(IList<IList<GamaArgument>> sets,
			Function<IList<GamaArgument>, Collection<GamaArgument>> key) {
		GamaMap<IList<GamaArgument>, Collection<GamaArgument>> keys = new GamaMap<>();
		sets.forEach(s -> keys.put(s, key.apply(s)));
		return filter(sets, s -> keys.values().stream()
				.noneMatch(k -> k.size() > keys.get(s).size() && k.containsAll(keys.get(s))));
	}

	private static IList<IList<GamaArgument>> preferred(IGraph<GamaArgument> graph) {
		return maximal(complete(graph), s -> s);
	}

	public IList<IList<GamaArgument>> primComputeCompletedExtension(IScope scope) {
		return complete(graph(scope));
	}

	// The grounded extension, the least complete one
	public IList<IList<GamaArgument>> primComputeExtension(IScope scope) {
		return new IList<>(List.of(Collections.min(complete(graph(scope)), Comparator.comparingInt(List::size))));
	}

	public IList<IList<GamaArgument>> primComputePreferedExtension(IScope scope) {
		return preferred(graph(scope));
	}

	public IList<IList<GamaArgument>> primComputeStableExtension(IScope scope) {
		IGraph<GamaArgument> graph = graph(scope);
		// A complete set is stable when the set plus every argument it attacks covers all of the
		// graph's arguments.
		return filter(complete(graph), s -> attacked(graph, s, true).size() == graph.vertexSet().size());
	}

	public IList<IList<GamaArgument>> primComputeSemiStableExtension(IScope scope) {
		IGraph<GamaArgument> graph = graph(scope);
		return maximal(complete(graph), s -> attacked(graph, s, true));
	}

	public GamaMap<GamaArgument, Double> primGetArgumentsAcceptabilities(IScope scope) {
		IList<IList<GamaArgument>> preferred = preferred(graph(scope));
		GamaMap<GamaArgument, Double> shares = new GamaMap<>();
		for (GamaArgument argument : graph(scope).vertexSet())
			shares.put(argument, (double) filter(preferred, s -> s.contains(argument)).size() / preferred.size());
		return shares;
	}

	public GamaMap<IList<GamaArgument>, Double> primEvaluateExtensions(IScope scope) {
		GamaMap<IList<GamaArgument>, Double> values = new GamaMap<>();
		for (IList<GamaArgument> extension : preferred(graph(scope)))
			values.put(extension, conclusion(scope.getAgent(), extension));
		return values;
	}

	private static <K> GamaPair<K, Double> best(Map<K, Double> values) {
		// The highest value wins, and on a tie the first entry met in iteration order wins. An
		// empty map gives null.
		return values.entrySet().stream().max(Map.Entry.comparingByValue())
				.map(e -> new GamaPair<>(e.getKey(), e.getValue())).orElse(null);
	}

	public GamaPair<IList<GamaArgument>, Double> primGetBestExtension(IScope scope) {
		return best(primEvaluateExtensions(scope));
	}

	public GamaPair<String, Double> primMakeDecision(IScope scope) {
		IList<GamaArgument> extension = primGetBestExtension(scope).getKey();
		GamaMap<String, Double> options = new GamaMap<>();
		// Sums signed strengths per option. For example, bike at +1 against car at +3 and -2.5
		// gives bike 1.0 and car 0.5, so bike is chosen. An empty best extension leaves no option
		// and gives null.
		for (GamaArgument argument : extension)
			options.merge(argument.getOption(), conclusion(scope.getAgent(), List.of(argument)), Double::sum);
		return best(options);
	}
}
