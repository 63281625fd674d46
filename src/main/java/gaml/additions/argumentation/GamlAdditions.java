/*
 * Registers the argumentation extension with the GAMA compiler by filling its registries through
 * the helper methods inherited from AbstractGamlAdditions. Registration runs in a fixed order: one
 * type, then skill variables and argument fields, then operators, then skill actions, and finally
 * the skill itself. Every variable accessor and every action is a lambda that casts the supporting
 * object to ArgumentingSkill and forwards to one of its methods. Every operator is a lambda that
 * forwards to a static method of ArgumentationOperators. No state is kept here; all data lives in
 * ArgumentingSkill, GamaArgument and the values the platform passes in.
 */
package gaml.additions.argumentation;

import miat.gaml.extensions.argumentation.operators.ArgumentationOperators;
import miat.gaml.extensions.argumentation.skills.ArgumentingSkill;
import miat.gaml.extensions.argumentation.types.GamaArgument;
import miat.gaml.extensions.argumentation.types.GamaArgumentType;

import msi.gama.metamodel.agent.IAgent;
import msi.gama.util.GamaMap;
import msi.gama.util.IList;
import msi.gama.util.file.GamaFile;
import msi.gama.util.graph.IGraph;
import msi.gaml.compilation.AbstractGamlAdditions;
import msi.gaml.compilation.GamaHelper;
import msi.gaml.compilation.IGamlAdditions;
import msi.gaml.descriptions.IDescription;

public class GamlAdditions extends AbstractGamlAdditions {

	/**
	 * Entry point called by the platform. The reflective getMethod lookups below throw
	 * NoSuchMethodException when a Java signature no longer matches, and that exception propagates
	 * out of this method.
	 */
	@Override
	public void initialize() throws SecurityException, NoSuchMethodException {
		// The type is registered first, so it exists before the action argument descriptions below
		// refer to its id.
		initializeType();
		initializeVars();
		initializeOperator();
		initializeAction();
		initializeSkill();
	}

	/**
	 * Binds the GAML name "argument" to GamaArgumentType, with GamaArgument as its Java value
	 * class.
	 */
	public void initializeType() {
		// 175769925 is the id of the "argument" type, used below for arguments of that type
		_type("argument", new GamaArgumentType(), 175769925, 104, GamaArgument.class);
	}

	/**
	 * Each _var call takes a description, a getter lambda, a null slot and a setter lambda, all
	 * bound to ArgumentingSkill.class.
	 */
	public void initializeVars() {
		// The getter yields null when no skill instance supports the agent, and otherwise reads
		// the graph stored for that agent.
		_var(ArgumentingSkill.class, desc(15,
				S("type", "15", "name", "argumentation_graph")),
				(scope, agent, support, value) -> support == null ? null : ((ArgumentingSkill) support).getArgGraph(agent),
				null,
				(scope, agent, support, value) -> {
					// The setter does nothing without a support object. It casts value to IGraph,
					// so a value of another class fails with ClassCastException. It always returns
					// null.
					if (support != null)
						((ArgumentingSkill) support).setArgGraph(agent, (IGraph) value);
					return null;
				});
		// Same getter and setter pattern as the graph variable, but the value is stored as a
		// GamaMap per agent.
		_var(ArgumentingSkill.class, desc(10,
				S("type", "10", "name", "source_type_confidence")),
				(scope, agent, support, value) -> support == null ? null : ((ArgumentingSkill) support).getSourceConf(agent),
				null,
				(scope, agent, support, value) -> {
					if (support != null)
						((ArgumentingSkill) support).setSourceConf(agent, (GamaMap) value);
					return null;
				});
		// Same pattern again. The setter's GamaMap cast fails on any other value class.
		_var(ArgumentingSkill.class, desc(10,
				S("type", "10", "name", "crit_importance")),
				(scope, agent, support, value) -> support == null ? null : ((ArgumentingSkill) support).getCritImp(agent),
				null,
				(scope, agent, support, value) -> {
					if (support != null)
						((ArgumentingSkill) support).setCritImp(agent, (GamaMap) value);
					return null;
				});
		
		// Each _field lambda casts its first operand to GamaArgument and returns one accessor's
		// result. This makes these fields readable on argument values.
		_field(GamaArgument.class, "id", (scope, args) -> (((GamaArgument) args[0]).getId()), 
				4, GamaArgument.class, 4, 0, 0);
		_field(GamaArgument.class, "option", (scope, args) -> (((GamaArgument) args[0]).getOption()), 
				4, GamaArgument.class, 4, 0, 0);
		_field(GamaArgument.class, "conclusion", (scope, args) -> (((GamaArgument) args[0]).getConclusion()), 
				4, GamaArgument.class, 4, 0, 0);
		_field(GamaArgument.class, "statement", (scope, args) -> (((GamaArgument) args[0]).getStatement()), 
				4, GamaArgument.class, 4, 0, 0);
		_field(GamaArgument.class, "rationale", (scope, args) -> (((GamaArgument) args[0]).getRationale()), 
				4, GamaArgument.class, 4, 0, 0);
		_field(GamaArgument.class, "criteria", (scope, args) -> (((GamaArgument) args[0]).getCriteria()), 
				10, GamaArgument.class, 10, 0, 0);
		_field(GamaArgument.class, "actor", (scope, args) -> (((GamaArgument) args[0]).getActor()), 
				11, GamaArgument.class, 11, 0, 0);
		// Unlike the other fields, this one is registered with 0 in both type positions, while the
		// accessor pattern stays the same.
		_field(GamaArgument.class, "source_type", (scope, args) -> (((GamaArgument) args[0]).getSourceType()),
				0, GamaArgument.class, 0, 0, 0);
		
	}

	/**
	 * Each _operator call pairs a reflected Method with a lambda that calls the same static method
	 * directly. The lambda's positional casts must follow that method's parameter order, leaving
	 * out the scope.
	 */
	public void initializeOperator() throws SecurityException, NoSuchMethodException {
		// Takes one GamaFile in args[0] and returns the loaded arguments as a list.
		_operator(S("load_myChoice_arguments"), ArgumentationOperators.class.getMethod("loadMyChoiceArguments", SC, GamaFile.class),
				null, AI, LI, false, -13, -13, -13, -13,
				(scope, args) -> ArgumentationOperators.loadMyChoiceArguments(scope, (GamaFile) args[0]), false);

		// args[0] is the file and args[1] the IList. The result is an IGraph built by
		// ArgumentationOperators.loadGraph.
		_operator(S("load_graph"), ArgumentationOperators.class.getMethod("loadGraph", SC, GamaFile.class, LI),
				null, AI, IGraph.class, false, -13, -13, -13, -13,
				(scope, args) -> ArgumentationOperators.loadGraph(scope, (GamaFile) args[0], (IList) args[1]), false);

		// No scope parameter here: the reflected signature is just (GamaArgument, agent). The
		// result is the GamaArgument returned by setActor.
		_operator(S("set_actor"), ArgumentationOperators.class.getMethod("setActor", GamaArgument.class, IA), null, AI,
				GamaArgument.class, false, -13, -13, -13, -13,
				(scope, args) -> ArgumentationOperators.setActor((GamaArgument) args[0], (IAgent) args[1]), false);

		// The String comes first in args[0] and the file second in args[1], matching the reflected
		// parameter list after the scope.
		_operator(S("load_arguments"), ArgumentationOperators.class.getMethod("loadArguments", SC, S, GamaFile.class), null, AI, LI, false, -13, -13, -13, -13,
				(scope, args) -> ArgumentationOperators.loadArguments(scope, (String) args[0], (GamaFile) args[1]), false);


	}

	/**
	 * Each _action ties three things together: the GamaHelper lambda, a "primitive" description
	 * with its named arguments and return type, and the reflected method of the same name on
	 * ArgumentingSkill. Each prim method receives only the scope, so it has to read its named
	 * arguments from that scope.
	 */
	public void initializeAction() throws SecurityException, NoSuchMethodException {
		// Declares a single "graph" argument and returns a list.
		_action(new GamaHelper("extensions", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primComputeExtension(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[] { _arg("graph", 15, true) }),
						new String[] { "name", "extensions", "type", Ti(LI), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primComputeExtension", SC));

		// The target method is void, so the lambda returns null to satisfy GamaHelper.
		_action(new GamaHelper("update_graph", ArgumentingSkill.class, (scope, agent, support, value) -> {
			((ArgumentingSkill) support).primUpdateArgumentationGraph(scope);
			return null;
		}), desc("primitive", new IGamlAdditions.Children(new IDescription[0]),
				new String[] { "name", "update_graph", "type", Ti(void.class), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primUpdateArgumentationGraph", SC));

		// Declares three arguments: a graph, plus a source and a target of the argument type.
		_action(new GamaHelper("add_attack", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primAddAttacks(scope)),
				desc("primitive",
						new IGamlAdditions.Children(new IDescription[] { _arg("graph", 15, true),
								_arg("source", 175769925, false), _arg("target", 175769925, false) }),
						new String[] { "name", "add_attack", "type", Ti(B), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primAddAttacks", SC));

		// Declares an argument-typed "argument" and a "graph", and forwards to primAddArguments.
		_action(new GamaHelper("add_argument", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primAddArguments(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[] { _arg("argument", 175769925, false), _arg("graph", 15, false) }), new String[] { "name", "add_argument", "type", Ti(B), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primAddArguments", SC));

		// The single "arguments" argument is declared with type id 16, unlike the graph arguments
		// registered with 15.
		_action(new GamaHelper("evaluate_conclusion", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primEvaluateConcl(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[] { _arg("arguments", 16, false) }),
						new String[] { "name", "evaluate_conclusion", "type", Ti(D), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primEvaluateConcl", SC));

		_action(new GamaHelper("evaluate_argument", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primEvaluateArg(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[] { _arg("argument", 175769925, false) }),
						new String[] { "name", "evaluate_argument", "type", Ti(D), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primEvaluateArg", SC));

		// The extension-computing actions (extensions, stable, preferred, semi-stable, complete)
		// share one signature shape: a single "graph" argument and a list result.
		_action(new GamaHelper("stable_extensions", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primComputeStableExtension(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[] { _arg("graph", 15, true) }), new String[] { "name", "stable_extensions", "type",
						Ti(LI), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primComputeStableExtension", SC));
		
		// Takes no arguments, so the method works only from the skill's own state for the calling
		// agent.
		_action(new GamaHelper("get_best_extension", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primGetBestExtension(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[0]), new String[] { "name", "get_best_extension", "type", Ti(GP), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primGetBestExtension", SC));
			
		// Mirrors add_argument, but declares only the argument and no graph.
		_action(new GamaHelper("remove_argument", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primRemoveArguments(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[] { _arg("argument", 175769925, false) }),
						new String[] { "name", "remove_argument", "type", Ti(B), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primRemoveArguments", SC));
			
		// Takes no arguments and returns a map, built by primGetArgumentsAcceptabilities.
		_action(new GamaHelper("get_arguments_acceptabilities", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primGetArgumentsAcceptabilities(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[0]), new String[] { "name", "get_arguments_acceptabilities", "type", Ti(GM), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primGetArgumentsAcceptabilities", SC));
			
		_action(new GamaHelper("evaluate_extensions", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primEvaluateExtensions(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[0]), new String[] { "name", "evaluate_extensions", "type", Ti(GM), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primEvaluateExtensions", SC));
			
		_action(new GamaHelper("preferred_extensions", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primComputePreferedExtension(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[] { _arg("graph", 15, true) }), new String[] { "name", "preferred_extensions", "type",
						Ti(LI), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primComputePreferedExtension", SC));
			
		_action(new GamaHelper("semi_stable_extensions", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primComputeSemiStableExtension(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[] { _arg("graph", 15, true) }), new String[] { "name", "semi_stable_extensions", "type",
						Ti(LI), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primComputeSemiStableExtension", SC));
			
		// Takes no arguments and forwards to primMakeDecision.
		_action(new GamaHelper("make_decision", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primMakeDecision(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[0]), new String[] { "name", "make_decision", "type", Ti(GP), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primMakeDecision", SC));
			
		// Takes no arguments and returns an IGraph.
		_action(new GamaHelper("simplify_graph", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primSimplifyArgumentationGraph(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[0]), new String[] { "name", "simplify_graph", "type", Ti(IGraph.class), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primSimplifyArgumentationGraph", SC));
			
		_action(new GamaHelper("complete_extensions", ArgumentingSkill.class,
				(scope, agent, support, value) -> ((ArgumentingSkill) support).primComputeCompletedExtension(scope)),
				desc("primitive", new IGamlAdditions.Children(new IDescription[] { _arg("graph", 15, true) }), new String[] { "name", "complete_extensions", "type",
						Ti(LI), "virtual", "false" }),
				ArgumentingSkill.class.getMethod("primComputeCompletedExtension", SC));
	}

	public void initializeSkill() {
		// Registers the skill under the GAML name "argumenting". The variables and actions above
		// were all bound to ArgumentingSkill.class, so they become available to agents that use
		// this skill.
		_skill("argumenting", ArgumentingSkill.class, AS);
	}

}
