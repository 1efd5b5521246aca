/*
 * Sequence of vertices through a graph, with the edge joining each adjacent pair and the two end
 * vertices. The public constructor derives the edges with an undirected lookup. getReversedPath
 * builds its result by reversing copies of both lists rather than looking edges up again.
 */
package com.xj.anylogic.engine.graph;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GraphPath implements Serializable {
	private static final long serialVersionUID = 1L;

	private Graph graph;
	private Vertex sourceVertex;
	private Vertex targetVertex;
	private List<Vertex> vertices;
	private List<Edge> edges;
	
	public GraphPath(Graph graph, List<Vertex> vertices) {
		this(graph);
		addVertices(vertices);
	}

	private GraphPath(Graph graph) {
		super();
		
		if (graph == null) {
			throw new IllegalArgumentException("Argument 'graph' is null");
		}
		
		this.graph = graph;
		
		edges = new LinkedList<Edge>();
		vertices = new LinkedList<Vertex>();
	}

	private void addVertices(List<Vertex> vertices) {
		if (vertices == null) {
			return;
		}

		this.vertices.addAll(vertices);
		// Adds one entry per adjacent pair, null where no edge joins them: four vertices give
		// three edges.
		this.edges.addAll(GraphUtils.getPathEdges(vertices));
		
		// An empty list leaves both end vertices null, as does a null list.
		if (vertices.isEmpty()) {
			return;
		}

		this.sourceVertex = vertices.get(0);
		this.targetVertex = vertices.get(vertices.size() - 1);
	}

	public Graph getGraph() {
		return graph;
	}
	
	public Vertex getSourceVertex() {
		return sourceVertex;
	}

	public Vertex getTargetVertex() {
		return targetVertex;
	}
	
	public List<Vertex> getVertices() {
		return vertices;
	}

	public List<Edge> getEdges() {
		return edges;
	}
	
	public GraphPath getReversedPath() {
		List<Vertex> vertices = new LinkedList<Vertex>(this.vertices);
		Collections.reverse(vertices);

		List<Edge> edges = new LinkedList<Edge>(this.edges);
		Collections.reverse(edges);
		
		// Uses the private constructor so addVertices does not run. The reversed edges keep their
		// own source and target.
		GraphPath reversedPath = new GraphPath(graph);
		
		reversedPath.vertices = vertices;
		reversedPath.edges = edges;
		reversedPath.sourceVertex = this.targetVertex;
		reversedPath.targetVertex = this.sourceVertex;
		
		return reversedPath;
	}
	
}
