package com.xj.anylogic.engine.graph.algorithms.triangulation;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Vertex;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Represents triangle of some triangulation, defined by three vertices,
 * three edges and triangle's incidences (i.e. triangles
 * that have common edge with specified one).
 */
public class Triangle implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Represents owner triangulation of triangle
	 */
	private Triangulation triangulation;
	/**
	 * Represents unsorted vertices of triangle
	 */
	private Set<Vertex> vertices;
	/** 
	 * Represents edges of triangle in insertion order
	 */
	private Set<Edge> edges;
	/** 
	 * Represents set of triangles, each triangle of which has
	 * one common edge with current one
	 */
	private Set<Triangle> incidents;
	
	/**
	 * Initializes new instance of class <code>Triangle</code>. This constructor
	 * is not intended to be called directly, one should use methods of class 
	 * <code>Triangulation</code> to create new <code>Triangle</code> instance.
	 * 
	 * @see com.xj.anylogic.engine.graph.algorithms.triangulation.Triangulation
	 * @param owner owner triangulation
	 * @param edge1 first edge
	 * @param edge2 second edge
	 * @param edge3 third edge
	 */
	protected Triangle(Triangulation owner, Edge edge1, Edge edge2, Edge edge3)
	{
		// The owner is stored but not validated against the edges. Triangulation.addTriangle
		// checks that the edges belong to its graph.
		if (owner == null) throw new IllegalArgumentException("Argument 'triangulation' is null");
		if (edge1 == null) throw new IllegalArgumentException("Argument 'edge1' is null");
		if (edge2 == null) throw new IllegalArgumentException("Argument 'edge2' is null");
		if (edge3 == null) throw new IllegalArgumentException("Argument 'edge3' is null");

		this.triangulation = owner;
		// Insertion-ordered sets keep iteration order stable across edges, vertices and incidents.
		this.vertices = new LinkedHashSet<Vertex>();
		this.edges = new LinkedHashSet<Edge>();
		this.incidents = new LinkedHashSet<Triangle>();
		
		// This throws if the edges are not three distinct edges spanning exactly three vertices.
		this.initialize(edge1, edge2, edge3);
	}
	
	/**
	 * Prepares sets of this triangle.
	 */
	private void resetSets()
	{
		this.vertices = new LinkedHashSet<Vertex>();
		this.edges = new LinkedHashSet<Edge>();
		this.incidents = new LinkedHashSet<Triangle>();
	}
	
	/**
	 * Initializes state of triangle - builds three vertex and three edge structure
	 * @param edge1 first edge
	 * @param edge2 second edge
	 * @param edge3 third edge
	 */
	protected void initialize(Edge edge1, Edge edge2, Edge edge3)
	{
		this.edges.add(edge1);
		this.edges.add(edge2);
		this.edges.add(edge3);
		// Passing the same edge twice shrinks the set below 3.
		if (this.edges.size() != 3) throw new RuntimeException("Cannot create triangle"); 

		this.vertices.addAll(edge1.getIncidents());
		this.vertices.addAll(edge2.getIncidents());
		this.vertices.addAll(edge3.getIncidents());
		// Only the counts are checked. For example, three edges forming a path over four vertices
		// give 4 and are rejected.
		if (this.vertices.size() != 3) throw new RuntimeException("Cannot create triangle");
	}
	
	/**
	 * Gets owner triangulation of this triangle.
	 * @return instance of triangulation this triangle belongs to 
	 */
	public Triangulation getTriangulation()
	{
		return this.triangulation;
	}
	
	/** 
	 * Gets vertices of triangle
	 * @return list of all three triangle vertices
	 */
	public Set<Vertex> getVertices()
	{
		// The live set is returned, not a copy, so caller changes alter the triangle. The same
		// holds for getEdges and getIncidents.
		return this.vertices;
	}
	
	/**
	 * Gets edges of triangle
	 * @return set of three triangle edges
	 */
	public Set<Edge> getEdges()
	{
		return this.edges;
	}
	
	/**
	 * Gets incidents of current triangle
	 * @return list of triangle's incidents
	 */
	public Set<Triangle> getIncidents()
	{
		return this.incidents;
	}
	
	/**
	 * Adds specidied triangle to current triangle incident list
	 * @param triangle triangle to add to incidents
	 */
	public void addIncident(Triangle triangle)
	{
		if (triangle == null) throw new IllegalArgumentException("Argument 'triangle' is null");
		// A triangle is accepted as an incident only if it shares at least one edge. Sharing just
		// a vertex throws.
		Set<Edge> common_edge = this.getEdge(triangle);
		if (common_edge.isEmpty()) throw new IllegalArgumentException("Incorrect 'triangle' state");
		
		// Adding the same triangle again has no effect.
		this.incidents.add(triangle);
	}

	/**
	 * Removes specidied triangle from current triangle incident list
	 * @param triangle triangle to remove from incidents
	 */
	public void removeIncident(Triangle triangle)
	{
		if (triangle == null) throw new IllegalArgumentException("Argument 'triangle' is null");
		// Removing a triangle that is not an incident throws, so callers must remove each link
		// only once.
		if (!this.incidents.contains(triangle)) throw new IllegalArgumentException("Incorrect 'triangle' not found");
		
		this.incidents.remove(triangle);
	}
	
	/**
	 * Gets vertices that are incident to current triangle as specified triangle
	 * @param triangle triangle one needs to get common vertices with
	 * @return set of vertices that belong to both triangles: current and argument
	 * one
	 */
	public Set<Vertex> getVertices(Triangle triangle)
	{
		if (triangle == null) throw new IllegalArgumentException("Argument 'triangle' is null");
		
		// Working on a copy keeps retainAll from shrinking this triangle's own set.
		Set<Vertex> set = new LinkedHashSet<Vertex>(this.vertices);
		set.retainAll(triangle.getVertices());
		return set;
	}
	
	/**
	 * Gets edges that are incident to current triangle as specified triangle
	 * @param triangle triangle one needs to get common edges with
	 * @return set of edges that belong to both triangles: current and argument
	 * one
	 */
	public Set<Edge> getEdge(Triangle triangle)
	{
		if (triangle == null) throw new IllegalArgumentException("Argument 'triangle' is null");
		
		Set<Edge> set = new LinkedHashSet<Edge>(this.edges);
		set.retainAll(triangle.getEdges());
		return set;
	}

	/**
	 * Gets triangle that share opposite edge
	 * @param edge specified edge
	 * @return triangle that share opposite edge or <code>null</code>
	 */
	public Triangle getOppositeTriangle(Edge edge)
	{
		if (edge == null) throw new IllegalArgumentException("Argument 'edge' is null");
		if (!this.edges.contains(edge)) throw new IllegalArgumentException("Argument 'edge' not found in tirangle");
		
		// This returns the first incident, in insertion order, that contains the edge. Null means
		// no registered triangle shares it.
		for (Triangle triangle : this.incidents)
		{
			if (triangle.getEdges().contains(edge)) return triangle;
		}
		
		return null;
	}
	
	/**
	 * Gets edge that is incident to two specifed vertices
	 * @param sourceVertex first vertex
	 * @param targetVertex second vertex
	 * @return edge that is incident to two specified vertices
	 */
	public Edge getEdge(Vertex sourceVertex, Vertex targetVertex)
	{
		// check arguments
		if (sourceVertex == null) throw new IllegalArgumentException("Argument 'sourceVertex' is null");
		if (targetVertex == null) throw new IllegalArgumentException("Argument 'targetVertex' is null");
		if (!this.vertices.contains(sourceVertex)) throw new IllegalArgumentException("Argument 'sourceVertex' not found in triangle");
		if (!this.vertices.contains(targetVertex)) throw new IllegalArgumentException("Argument 'targetVertex' not found in triangle");
		
		// enumerate current edges to check which one is incident to specified vertices
		for (Edge edge : this.edges)
		{
			// Edge direction is ignored, and vertices are compared by reference. Null is returned
			// only when no edge joins the two vertices.
			Vertex edge_source_vertex = edge.getSource();
			Vertex edge_target_vertex = edge.getTarget();
			if ((edge_source_vertex == sourceVertex && edge_target_vertex == targetVertex) ||
				(edge_source_vertex == targetVertex && edge_target_vertex == sourceVertex)) return edge; 
		}
		
		// edge was not found
		return null;
	}
}
