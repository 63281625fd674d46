// Stand-in for the platform: a plug-in's registration class, and the shapes of its helpers.
package msi.gaml.compilation;

import msi.gama.metamodel.agent.IAgent;
import msi.gama.runtime.IScope;
import msi.gaml.descriptions.IDescription;

public interface IGamlAdditions {

	void initialize() throws NoSuchMethodException;

	interface Helper {
		Object run(IScope scope, IAgent agent, Object support, Object value);
	}

	interface Operation {
		Object run(IScope scope, Object... args);
	}

	record Children(IDescription[] children) {}
}
