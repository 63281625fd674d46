/*
 * Holds one argument: its id, option, conclusion sign, two texts, source type and criterion
 * scores, all fixed at construction, plus an actor that can be reassigned. There is no equals or
 * hashCode, so two arguments match only when they are the same object, which is how graph vertices
 * and sets compare them.
 */
package miat.gaml.extensions.argumentation.types;

import msi.gama.metamodel.agent.IAgent;
import msi.gama.util.GamaMap;

public class GamaArgument {

	private final String id, option, conclusion, statement, rationale, sourceType;
	private final GamaMap<String, Double> criteria;
	private IAgent actor;

	public GamaArgument(String id, String option, String conclusion, String statement, String rationale,
			String sourceType, GamaMap<String, Double> criteria) {
		this.id = id;
		this.option = option;
		this.conclusion = conclusion;
		this.statement = statement;
		this.rationale = rationale;
		this.sourceType = sourceType;
		this.criteria = criteria;
	}

	public String getId() {
		return id;
	}

	public String getOption() {
		return option;
	}

	public String getConclusion() {
		return conclusion;
	}

	public String getStatement() {
		return statement;
	}

	public String getRationale() {
		return rationale;
	}

	public String getSourceType() {
		return sourceType;
	}

	public GamaMap<String, Double> getCriteria() {
		return criteria;
	}

	public IAgent getActor() {
		return actor;
	}

	public void setActor(IAgent actor) {
		this.actor = actor;
	}

	@Override
	public String toString() {
		// Graph, list and map printouts therefore show ids.
		return id;
	}
}
