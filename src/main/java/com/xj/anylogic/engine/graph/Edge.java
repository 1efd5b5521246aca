/*
 * Directed connection between two vertices of one graph, which also carries named info through its
 * base class. Graph.addEdge creates it through the protected constructor and then registers it
 * with both end vertices. The incident set mirrors the two endpoints and iterates source before
 * target.
 */
package com.xj.anylogic.engine.graph;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class Edge extends AbstractGraphNode<IGraphNodeInfo> implements Serializable {
	private static final long serialVersionUID = 1L;

	private Graph graph;
	private Vertex source;
	private Vertex target;
	
	/**
	 * A loop edge, whose source and target are the same vertex, leaves a single entry here.
	 */
	private Set<Vertex> incidents;
	
	protected Edge(Graph graph, Vertex source, Vertex target) {
		super();
		
		if (graph == null) {
			throw new IllegalArgumentException("Argument 'graph' is null");
		}
		
		this.graph = graph;
		
		incidents = new LinkedHashSet<Vertex>();
		setSource(source);
		setTarget(target);
	}

	public Graph getGraph() {
		return graph;
	}

	public Vertex getSource() {
		return source;
	}
	
	private void setSource(Vertex vertex) {
		if (vertex == null) {
			throw new IllegalArgumentException("Argument 'source' is null");
		}

		if (source != null) {
			incidents.remove(source);
		}
		
		incidents.add(vertex);
		source = vertex;
	}

	public Vertex getTarget() {
		return target;
	}

	private void setTarget(Vertex vertex) {
		if (vertex == null) {
			throw new IllegalArgumentException("Argument 'target' is null");
		}

		if (target != null) {
			incidents.remove(target);
		}
		
		incidents.add(vertex);
		target = vertex;
	}
	
	public Set<Vertex> getIncidents() {
		return incidents;
	}
	
	/**
	 * Compares by identity. For a loop edge the target is returned, and a vertex that is not on
	 * this edge gives null.
	 */
	public Vertex getOpposite(Vertex vertex) {
		if (vertex == source) {
			return target;
		} else if (vertex == target) {
			return source;
		}
		
		return null;
	}

}
