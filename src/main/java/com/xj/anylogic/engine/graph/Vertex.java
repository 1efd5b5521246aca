/*
 * Graph vertex that sorts its edges by direction: edges it starts are internal, edges it ends are
 * external, and every touching edge is an incident. Graph.addEdge and Graph.removeEdge keep these
 * sets current through addIncident and removeIncident, which need the edge's endpoints already
 * set.
 */
package com.xj.anylogic.engine.graph;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class Vertex extends AbstractGraphNode<IGraphNodeInfo> implements Serializable {
	private static final long serialVersionUID = 1L;

	private Graph graph;
	
	private Set<Edge> internalEdges;
	private Set<Edge> externalEdges;
	private Set<Edge> incidents;
	
	protected Vertex(Graph graph) {
		super();
		
		if (graph == null) {
			throw new IllegalArgumentException("Argument 'graph' is null");
		}
		
		this.graph = graph;
		
		internalEdges = new LinkedHashSet<Edge>();
		externalEdges = new LinkedHashSet<Edge>();
		incidents = new LinkedHashSet<Edge>();
	}

	public Graph getGraph() {
		return graph;
	}
	
	public Set<Edge> getInternalEdges() {
		return internalEdges;
	}

	public Set<Edge> getExternalEdges() {
		return externalEdges;
	}
	
	public Set<Edge> getIncidents() {
		return incidents;
	}
	
	public void addIncident(Edge edge) {
		if (edge == null) {
			throw new IllegalArgumentException("Argument 'edge' is null");
		} else if (edge.getSource() == this) {
			// A loop edge matches here first, so it is stored as internal only.
			internalEdges.add(edge);
		} else if (edge.getTarget() == this) {
			externalEdges.add(edge);
		} else {
			// An edge that does not touch this vertex is rejected.
			throw new IllegalArgumentException("Incorrect 'edge' state");
		}
		
		incidents.add(edge);
	}
	
	public void removeIncident(Edge edge) {
		if (edge == null) {
			throw new IllegalArgumentException("Argument 'edge' is null");
		} else if (edge.getSource() == this) {
			internalEdges.remove(edge);
		} else if (edge.getTarget() == this) {
			externalEdges.remove(edge);
		} else {
			throw new IllegalArgumentException("Incorrect 'edge' state");
		}
		
		incidents.remove(edge);
	}
	
	public Edge findEdge(Vertex target, boolean directed) {
		if (target == null) {
			throw new IllegalArgumentException("Argument 'target' is null");
		}
		
		Edge founded = null;
		
		// A directed search looks only at edges leaving this vertex, while an undirected search
		// also accepts edges entering it. The first match in insertion order is returned, or null
		// if none matches.
		for (Edge edge : (directed)?(internalEdges):(incidents)) {
			if (edge.getOpposite(this) == target) {
				founded = edge;
				break;
			}
		}
		
		return founded;
	}
	
	
}
