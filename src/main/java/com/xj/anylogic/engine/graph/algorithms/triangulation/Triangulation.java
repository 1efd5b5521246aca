package com.xj.anylogic.engine.graph.algorithms.triangulation;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Graph;
import com.xj.anylogic.engine.graph.IGraphNodeInfo;
import com.xj.anylogic.engine.graph.Vertex;
import com.xj.anylogic.engine.graph.algorithms.GraphNodeInfos;
import com.xj.anylogic.engine.graph.algorithms.triangulation.impl.EdgeTriangulationInfoImpl;
import com.xj.anylogic.engine.graph.algorithms.triangulation.impl.TriangulationInfoFactoryImpl;
import com.xj.anylogic.engine.graph.algorithms.triangulation.impl.VertexTriangulationInfoImpl;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Class that defines triangulation over a graph. User is responsible
 * in managing topology (i.e. incidents of vertices and edges) of triangulation. 
 * Triangulation provides easy access to sets of 
 * triangles a vertex or edge belongs to. 
 */
public class Triangulation implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Graph instance of triangulation.
	 */
	private Graph graph;
	/**
	 * Triangulation info factory for vertices and edges of triangulation graph
	 */
	private ITriangulationInfoFactory infoFactory;
	/**
	 * Array of all triangles
	 */
	private Set<Triangle> triangles;
	
	/**
	 * Initializes new instance of class <code>Triangulation</code>
	 * @param graph graph instance of wrapped graph
	 */
	public Triangulation(Graph graph)
	{
		// Triangulation info is attached to every vertex and edge already in the graph. No
		// triangles are derived from the existing topology.
		if (graph == null) throw new IllegalArgumentException("Argument 'graph' is null");
		this.graph = graph;
		this.infoFactory = new TriangulationInfoFactoryImpl();
		this.initialize();
	}
	
	/**
	 * Initializes triangulation using graph stored in field <code>graph</code>
	 */
	private void initialize()
	{
		// The insertion-ordered set keeps getTriangles iteration in creation order.
		this.triangles = new LinkedHashSet<Triangle>();

		// add triangulation information for each vertex
		for (Vertex vertex : this.graph.getVertices())
		{
			this.addVertexInfo(vertex);
		}
		// add triangulation information for each edge
		for (Edge edge : this.graph.getEdges())
		{
			this.addEdgeInfo(edge);
		}
		
	} //private void initialize()
	
	/**
	 * Gets graph instance of triangulation. Any user action with topology of graph
	 * is responsiblilty of user. Triangulation will not track 
	 * for removing or adding vertices/edges.
	 * @return graph instance of triangulation
	 */
	public Graph getGraph()
	{
		return this.graph;
	}
	
	/**
	 * Gets triangles of triangulation
	 * @return array of all triangles
	 */
	public Set<Triangle> getTriangles()
	{
		return this.triangles;
	}
	
	/**
	 * Adds specified triangle to current triangulation structure
	 * @param edge1 first edge
	 * @param edge2 second edge
	 * @param edge3 third edge
	 * @return instance of added triangle
	 */
	public Triangle addTriangle(Edge edge1, Edge edge2, Edge edge3)
	{
		if (edge1 == null) throw new IllegalArgumentException("Argumet 'edge1' is null");
		if (edge2 == null) throw new IllegalArgumentException("Argumet 'edge2' is null");
		if (edge3 == null) throw new IllegalArgumentException("Argumet 'edge3' is null");
		// Membership in the graph is checked here. The Triangle constructor checks the shape and
		// may throw.
		if (!this.graph.getEdges().contains(edge1)) throw new IllegalArgumentException("Argumet 'edge1' not found in graph");
		if (!this.graph.getEdges().contains(edge2)) throw new IllegalArgumentException("Argumet 'edge2' not found in graph");
		if (!this.graph.getEdges().contains(edge3)) throw new IllegalArgumentException("Argumet 'edge3' not found in graph");
		
		// The triangle is built first, so a rejected shape leaves no registration behind.
		Triangle triangle = new Triangle(this, edge1, edge2, edge3);
		// Registration links incidences and per-node info before the triangle joins the set.
		this.registerTriangle(triangle);
		this.triangles.add(triangle);

		return triangle;
	}
	
	/**
	 * Removes specified triangle from triangulation
	 *
	 * @param triangle triangle to remove
	 */
	public void removeTriangle(Triangle triangle)
	{
		if (triangle == null) throw new IllegalArgumentException("Argument 'triangle' is null");
		// Only triangles owned by this triangulation can be removed.
		if (!this.triangles.contains(triangle)) throw new IllegalArgumentException("Argument 'triangle' not found in triangulation");
		
		// Unregistering drops the neighbour links in both directions before the triangle leaves
		// the set.
		this.unregisterTriangle(triangle);
		this.triangles.remove(triangle);
	}
	
	/**
	 * Gets triangles that contain all 3 specified edges
	 *
	 * @param edge1 first edge
	 * @param edge2 second edge
	 * @param edge3 third edge
	 * @return set of triangles that contain argument edges, possibly empty
	 */
	public Set<Triangle> findTriangles(Edge edge1, Edge edge2, Edge edge3)
	{
		// check parameters
		if (edge1 == null) throw new IllegalArgumentException("Argumet 'edge1' is null");
		if (edge2 == null) throw new IllegalArgumentException("Argumet 'edge2' is null");
		if (edge3 == null) throw new IllegalArgumentException("Argumet 'edge3' is null");
		
		// prepare result
		Set<Triangle> result = new HashSet<Triangle>();
		
		// search
		result.addAll(TriangulationUtils.getTriangulationInfo(edge1).getTriangles());
		// This is the intersection of per-edge triangle sets. It is empty as soon as any edge has
		// no triangles. The vertex overload below works the same way.
		result.retainAll(TriangulationUtils.getTriangulationInfo(edge2).getTriangles());
		result.retainAll(TriangulationUtils.getTriangulationInfo(edge3).getTriangles());
		
		return result;
	}
	
	/**
	 * Gets triangles that contain all 3 specified vertices
	 *
	 * @param vertex1 first vertex
	 * @param vertex2 second vertex
	 * @param vertex3 third vertex
	 * @return set of triangles that contain argument vertices, possibly empty
	 */
	public Set<Triangle> findTriangles(Vertex vertex1, Vertex vertex2, Vertex vertex3)
	{
		// check parameters
		if (vertex1 == null) throw new IllegalArgumentException("Argumet 'vertex1' is null");
		if (vertex2 == null) throw new IllegalArgumentException("Argumet 'vertex2' is null");
		if (vertex3 == null) throw new IllegalArgumentException("Argumet 'vertex3' is null");
		
		// prepare result
		Set<Triangle> result = new HashSet<Triangle>();
		
		result.addAll(TriangulationUtils.getTriangulationInfo(vertex1).getTriangles());
		result.retainAll(TriangulationUtils.getTriangulationInfo(vertex2).getTriangles());
		result.retainAll(TriangulationUtils.getTriangulationInfo(vertex3).getTriangles());
		
		return result;
	}
	
	/**
	 * Register new triangle in relations
	 * 
	 * @param triangle new triangle to register
	 */
	private void registerTriangle(Triangle triangle)
	{
		// register new triangle in relations of its edges
		for (Edge edge : triangle.getEdges())
		{
			// The cast assumes the info attached by addEdgeInfo is an EdgeTriangulationInfoImpl.
			// Other info types fail here with ClassCastException.
			EdgeTriangulationInfoImpl info = (EdgeTriangulationInfoImpl)TriangulationUtils.getTriangulationInfo(edge);

			// initialize new incidents
			for (Triangle incident : info.getTriangles())
			{
				// Skipping self keeps a triangle from becoming its own incident if it is already
				// listed.
				if (incident == triangle) continue;
				
				// update relation for incidents list
				incident.addIncident(triangle); 
				// Links are made in both directions so incidence stays symmetric. Both triangles
				// hold this edge, so addIncident's common-edge check passes.
				triangle.addIncident(incident);
			}
			
			// The triangle is added after the loop, so it is linked only to triangles already on
			// this edge.
			info.addTriangle(triangle);
		}
		
		// register new triasngle for each of it's vertices
		for (Vertex vertex : triangle.getVertices())
		{
			VertexTriangulationInfoImpl info = (VertexTriangulationInfoImpl)TriangulationUtils.getTriangulationInfo(vertex);
			info.addTriangle(triangle);
		}
		
	} //private void registerTriangle(Triangle triangle)
	
	
	/**
	 * Register new edge triangle
	 *
	 * @param edge edge to which register new triangle
	 * @param triangle new triangle to register
	 */
	private static void registerEdgeTriangle(Edge edge, Triangle triangle)
	{
		EdgeTriangulationInfoImpl info = (EdgeTriangulationInfoImpl)TriangulationUtils.getTriangulationInfo(edge);

		// initialize new incidents
		for (Triangle incident : info.getTriangles())
		{
			if (incident == triangle) continue;
			
			// update relation for incidents list
			incident.addIncident(triangle);
			triangle.addIncident(incident);
		}
		
		info.addTriangle(triangle);
	}
	
	/**
	 * Register new triangle for specified vertex
	 *
	 * @param vertex vertex for which register new triangle	 
	 * @param triangle new triangle to register
	 */
	private static void registerVertexTriangle(Vertex vertex, Triangle triangle)
	{
		VertexTriangulationInfoImpl info = (VertexTriangulationInfoImpl)TriangulationUtils.getTriangulationInfo(vertex);
		info.addTriangle(triangle);
	}

	/**
	 * Unregister triangle in relations
	 *
	 * @param triangle Triangle to unregister
	 */
	private void unregisterTriangle(Triangle triangle)
	{
		// unregister triangle in relations of its edges
		for (Edge edge : triangle.getEdges())
		{
			EdgeTriangulationInfoImpl info = (EdgeTriangulationInfoImpl)TriangulationUtils.getTriangulationInfo(edge);
			
			// update incidents
			for (Triangle incident : info.getTriangles())
			{
				if (incident == triangle) continue;
				
				// update relation for incidents list
				incident.removeIncident(triangle);
				// Both directions are removed to mirror registerTriangle.
				triangle.removeIncident(incident);
			}
			
			// Removal from the edge's info happens after the loop, so the loop still sees every
			// neighbour on this edge.
			info.removeTriangle(triangle);
		}
		
		// unregister trianle for each of it's vertices
		for (Vertex vertex : triangle.getVertices())
		{
			VertexTriangulationInfoImpl info = (VertexTriangulationInfoImpl)TriangulationUtils.getTriangulationInfo(vertex);
			info.removeTriangle(triangle);
		}
		
	} //private void unregisterTriangle(Triangle triangle)

	/**
	 * Unregister edge triangle
	 *
	 * @param edge edge for which unregister triangle
	 * @param triangle triangle to unregister
	 */
	private static void unregisterEdgeTriangle(Edge edge, Triangle triangle)
	{
		EdgeTriangulationInfoImpl info = (EdgeTriangulationInfoImpl)TriangulationUtils.getTriangulationInfo(edge);
		
		// update incidents
		for (Triangle incident : info.getTriangles())
		{
			if (incident == triangle) continue;
			
			// update relation for incidents list
			incident.removeIncident(triangle);
			triangle.removeIncident(incident);
		}
		
		info.removeTriangle(triangle);
	}

	/**
	 * Unregister triangle for specified vertex
	 *
	 * @param vertex vertex for which unregister triangle	 
	 * @param triangle triangle to unregister
	 */
	private static void unregisterVertexTriangle(Vertex vertex, Triangle triangle)
	{
		VertexTriangulationInfoImpl info = (VertexTriangulationInfoImpl)TriangulationUtils.getTriangulationInfo(vertex);
		info.removeTriangle(triangle);
	}

	/**
	 * Adds new edge between source and target vertex
	 * @param sourceVertex source vertex of new edge
	 * @param targetVertex target vertex of new edge
	 * @return new graph edge instance
	 */
	public Edge addEdge(Vertex sourceVertex, Vertex targetVertex)
	{
		// The new edge gets empty triangulation info and belongs to no triangle.
		Edge result = this.graph.addEdge(sourceVertex, targetVertex);
		this.addEdgeInfo(result);
		return result;
	}
	
	/**
	 * Removes specified edge and all triangles containing it
	 * @param edge instance of graph edge to remove from topology
	 */
	public void removeEdge(Edge edge)
	{
		// check input parameter
		if (edge == null) throw new IllegalArgumentException("Argument 'edge' is null");
		// Only edges of this graph are accepted.
		if (!this.graph.getEdges().contains(edge)) throw new IllegalArgumentException("Argument 'edge' not found in graph");
		
		EdgeTriangulationInfoImpl info = (EdgeTriangulationInfoImpl)TriangulationUtils.getTriangulationInfo(edge);
		// This copy is required because removeTriangle changes the edge info's triangle set while
		// the loop runs.
		Set<Triangle> triangles = new LinkedHashSet<Triangle>(info.getTriangles());
		for (Triangle triangle : triangles)
		{
			// All triangles are removed before the edge leaves the graph, so no triangle keeps
			// referring to a removed edge.
			this.removeTriangle(triangle);
		}
		
		// remove this edge from graph
		this.graph.removeEdge(edge);
	}
	
	/**
	 * Adds triangulation informaion to edge
	 * @param edge graph edge to add triangulation information to
	 */
	private void addEdgeInfo(Edge edge)
	{
		// Info is created with an empty parameter map through the factory set in the constructor.
		TriangulationUtils.addTriangulationInfo(edge, this.infoFactory, Collections.emptyMap());
	}
	
	/**
	 * Adds new vertex to current triangulation
	 * @return result instance of graph vertex such that none triangle
	 * is incident to this vertex
	 */
	public Vertex addVertex()
	{
		// The new vertex gets empty triangulation info and belongs to no triangle.
		Vertex result = this.graph.addVertex();
		this.addVertexInfo(result);
		return result;
	}
	
	/**
	 * Removes specified vertex and all triangles containing it from graph
	 * @param vertex vertex to remove from graph
	 */
	public void removeVertex(Vertex vertex)
	{
		if (vertex == null) throw new IllegalArgumentException("Argument 'vertex' is null");
		if (!this.graph.getVertices().contains(vertex)) throw new IllegalArgumentException("Argument 'vertex' not found in graph");

		// get triangulation info from vertex to get all triangles incident to vertex
		VertexTriangulationInfoImpl info = (VertexTriangulationInfoImpl)TriangulationUtils.getTriangulationInfo(vertex);
		// A copy is taken for the same reason as in removeEdge: removing triangles changes this
		// set.
		Set<Triangle> triangles = new LinkedHashSet<Triangle>(info.getTriangles());
		for (Triangle triangle : triangles)
		{
			removeTriangle(triangle);
		}
		
		// remove vertex from graph
		this.graph.removeVertex(vertex);
	}
	
	/**
	 * Adds triangulation informaion to vertex
	 * @param vertex graph vertex to add triangulation information to
	 */
	private void addVertexInfo(Vertex vertex)
	{
		// adds triangulation information to vertex
		TriangulationUtils.addTriangulationInfo(vertex, this.infoFactory, Collections.emptyMap());
	}
	
	/**
	 * Disposes all internal resources of this instance. This method should be called
	 * before releasing instance of graph itself  
	 */
	public void dispose()
	{
		// dispose all information associated with vertices and edges in graph
        for (Vertex vertex : this.graph.getVertices())
        {
        	// This expects every vertex and edge to carry triangulation info. That holds for nodes
        	// present at construction or added through addVertex and addEdge.
        	IGraphNodeInfo info = vertex.removeInfo(GraphNodeInfos.Triangulation.getName());
        	info.dispose();
        }
        for (Edge edge : this.graph.getEdges())
        {
        	IGraphNodeInfo info = edge.removeInfo(GraphNodeInfos.Triangulation.getName());
        	info.dispose();
        }
		
		// dispose all internal resources
        this.graph = null;
        // After dispose the graph is null, so methods that use it can no longer be called on this
        // instance.
        this.triangles.clear();
        
	} //public void dispose()
	
} //public class Triangulation implements Serializable
