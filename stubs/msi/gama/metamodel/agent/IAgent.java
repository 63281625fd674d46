// Stand-in for the platform: an agent with named attributes.
package msi.gama.metamodel.agent;

import java.util.HashMap;
import java.util.Map;

public class IAgent {

	private final Map<String, Object> attributes = new HashMap<>();

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
