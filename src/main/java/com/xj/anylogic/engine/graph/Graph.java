/*
 * Keeps the vertex and edge sets of a graph and keeps each vertex's incident sets in step with
 * them. Vertices and edges are created through addVertex and addEdge, which tie them to this
 * graph. Removals first detach edges from their end vertices and then drop them from the graph's
 * sets, and removing a vertex removes its edges first. Both sets keep insertion order.
 */
package com.xj.anylogic.engine.graph;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * AnyLogic Graph primitive. It is just a container for vertices and edges 
 * without any graph meaning.  
 * 
 */
public class Graph implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private Set<Edge> edges = new LinkedHashSet<Edge>();
	private Set<Vertex> vertices = new LinkedHashSet<Vertex>();
	
	public Graph() {
		super();
	}

	public Set<Vertex> getVertices() {
		return vertices;
	}

	public Vertex addVertex() {
		Vertex vertex = new Vertex(this);
		
		getVertices().add(vertex);
		
		return vertex;
	}

	public void removeVertex(Vertex vertex) {
		if (vertex == null) {
			throw new IllegalArgumentException("Argument 'vertex' is null");
		} else if (!getVertices().contains(vertex)) {
			throw new IllegalArgumentException("Argument 'vertex' not found in graph");
		}
		
		// Copies the incidents because removeEdges changes this same set through removeIncident
		// while it iterates.
		removeEdges(new HashSet<Edge>(vertex.getIncidents()));
		getVertices().remove(vertex);
	}

	public void removeVertices(Collection<Vertex> vertices) {
		if (vertices == null) {
			throw new IllegalArgumentException("Argument 'vertices' is null");
		}
		
		// Vertices not in this graph add no edges, and an edge shared by two removed vertices is
		// gathered once.
		Set<Edge> incidents = new HashSet<Edge>();
		for (Vertex vertex : vertices) {
			if (getVertices().contains(vertex)) {
				incidents.addAll(vertex.getIncidents());
			}
		}
		
		removeEdges(incidents);
		getVertices().removeAll(vertices);
	}

	public void removeAllVetices() {
		// Iterates over a copy so the live vertex set is not read and changed at the same time.
		removeVertices(new HashSet<Vertex>(getVertices()));
	}

	public Set<Edge> getEdges() {
		return edges;
	}
	
	public Edge addEdge(Vertex source, Vertex target) {
		if (source == null) {
			throw new IllegalArgumentException("Argument 'source' is null");
		} else if (target == null) {
			throw new IllegalArgumentException("Argument 'target' is null");
		} else if (!getVertices().contains(source)) {
			throw new IllegalArgumentException("Argument 'source' not found in graph");
		} else if (!getVertices().contains(target)) {
			throw new IllegalArgumentException("Argument 'target' not found in graph");
		}
		
		// Edges compare by identity, so repeated calls with the same pair add parallel edges.
		Edge edge = new Edge(this, source, target);
		
		edge.getSource().addIncident(edge);
		edge.getTarget().addIncident(edge);
		getEdges().add(edge);
		return edge;
	}
	
	public void removeEdge(Edge edge) {
		if (edge == null) {
			throw new IllegalArgumentException("Argument 'edge' is null");
		} else if (!getEdges().contains(edge)) {
			throw new IllegalArgumentException("Argument 'edge' not found in graph");
		}
		
		edge.getSource().removeIncident(edge);
		edge.getTarget().removeIncident(edge);
		getEdges().remove(edge);
	}
	
	public void removeEdges(Collection<Edge> edges) {
		if (edges == null) {
			throw new IllegalArgumentException("Argument 'edges' is null");
		}
		
		// Edges not in this graph are skipped here and by removeAll, whereas removeEdge throws for
		// them.
		for (Edge edge : edges) {
			if (getEdges().contains(edge)) {
				edge.getSource().removeIncident(edge);
				edge.getTarget().removeIncident(edge);
			}
		}
		getEdges().removeAll(edges);
	}

	public void removeAllEdges() {
		removeEdges(new HashSet<Edge>(getEdges()));
	}

}
