/*
 * Loads arguments from a delimited text file, and attacks from a comma-separated file, into a
 * directed graph whose vertices are those arguments, matched by id. It also binds an actor agent
 * to an argument. The graph loader expects the list that the argument loaders return.
 */
package miat.gaml.extensions.argumentation.operators;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import miat.gaml.extensions.argumentation.types.GamaArgument;
import msi.gama.metamodel.agent.IAgent;
import msi.gama.runtime.IScope;
import msi.gama.util.GamaMap;
import msi.gama.util.IList;
import msi.gama.util.file.GamaFile;
import msi.gama.util.graph.IGraph;

public class ArgumentationOperators {

	public static IList<GamaArgument> loadMyChoiceArguments(IScope scope, GamaFile file) {
		return loadArguments(scope, ";", file);
	}

	// Header: id, option, conclusion, statement, rationale, source_type, then one column per criterion
	public static IList<GamaArgument> loadArguments(IScope scope, String separator, GamaFile file) {
		IList<String> lines = file.getContents(scope);
		// Quoting makes the separator literal, so "|" splits on the bar. Unquoted, it would act as
		// regex alternation and split between every character.
		String quoted = Pattern.quote(separator);
		String[] header = lines.get(0).split(quoted, -1);
		IList<GamaArgument> arguments = new IList<>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isBlank())
				continue;
			// A limit of -1 keeps trailing empty cells. Each row needs at least six cells and no
			// more cells than the header.
			String[] cells = line.split(quoted, -1);
			GamaMap<String, Double> criteria = new GamaMap<>();
			// Blank criterion cells are left out, so a row with 3 under cost and nothing under
			// time gets {cost=3.0}. A non-numeric cell throws.
			for (int i = 6; i < cells.length; i++)
				if (!cells[i].isBlank())
					criteria.put(header[i], Double.valueOf(cells[i]));
			arguments.add(new GamaArgument(cells[0], cells[1], cells[2], cells[3], cells[4], cells[5], criteria));
		}
		return arguments;
	}

	public static IGraph<GamaArgument> loadGraph(IScope scope, GamaFile file, IList<GamaArgument> arguments) {
		IGraph<GamaArgument> graph = new IGraph<>();
		Map<String, GamaArgument> byId = new HashMap<>();
		for (GamaArgument argument : arguments) {
			graph.addVertex(argument);
			byId.put(argument.getId(), argument);
		}
		for (String line : file.getContents(scope)) {
			String[] ids = line.split(",");
			// Only a line with exactly two ids, both naming loaded arguments, adds an attack from
			// the first to the second. Ids are not trimmed, and blank lines or lines with unknown
			// ids are skipped.
			if (ids.length == 2 && byId.containsKey(ids[0]) && byId.containsKey(ids[1]))
				graph.addEdge(byId.get(ids[0]), byId.get(ids[1]));
		}
		return graph;
	}

	public static GamaArgument setActor(GamaArgument argument, IAgent agent) {
		argument.setActor(agent);
		return argument;
	}
}
