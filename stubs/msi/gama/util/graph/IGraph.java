// Stand-in for the platform: a directed graph, on JGraphT.
package msi.gama.util.graph;

import org.jgrapht.graph.DefaultDirectedGraph;
import org.jgrapht.graph.DefaultEdge;

public class IGraph<V> extends DefaultDirectedGraph<V, DefaultEdge> {

	public IGraph() {
		super(DefaultEdge.class);
	}
}
