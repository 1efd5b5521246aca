package com.xj.anylogic.engine.graph.algorithms.shortestpath;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Graph;
import com.xj.anylogic.engine.graph.GraphPath;
import com.xj.anylogic.engine.graph.IGraphNodeFilter;
import com.xj.anylogic.engine.graph.Vertex;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Class that provides implementation of well-known A* algorithm.
 */
public class AStarAlgorithm
{
	/**
	 * Instance of graph to search within.
	 */private Graph graph;
	/**
	 * Instance of costs calculator
	 */private IAStarAlgorithmCosts costs;
	/**
	 * Instance of graph node acceptance fitler
	 */private IGraphNodeFilter filter;
	
	/**
	 * Initializes new instance of class <code>AStarAlgorithm</code>
	 * @param graph instance of graph to seek path within
	 * @param costs instance of A*-algroithm costs calculator
	 * @param filter instance of graph node filter
	 */
	public AStarAlgorithm(Graph graph, IAStarAlgorithmCosts costs, IGraphNodeFilter filter)
	{
		// The filter may be null; acceptVertex and acceptEdge then accept every node.
		if (graph == null) throw new IllegalArgumentException("Argument 'graph' is null");
		if (costs == null) throw new IllegalArgumentException("Argument 'costs' is null");
		this.graph = graph;
		this.costs = costs;
		this.filter = filter;
	}
	
	/**
	 * Computes shortest path between source and target vertex
	 * @param sourceVertex source vertex of shortest path
	 * @param targetVertex target vertex of shortest path
	 * @return graph path between spcecified source and target vertex
	 * or <code>null</code> if no such path found
	 */
	public GraphPath compute(Vertex sourceVertex, Vertex targetVertex)
	{
		// check input parameters
		if (sourceVertex == null) throw new IllegalArgumentException("Argument 'sourceVertex' is null");
		if (targetVertex == null) throw new IllegalArgumentException("Argument 'targetVertex' is null");
		// Membership in the graph is checked here, so vertices of another graph are rejected
		// before any search state is built.
		if (!this.graph.getVertices().contains(sourceVertex)) throw new IllegalArgumentException("Argument 'sourceVertex' not found in graph");
		if (!this.graph.getVertices().contains(targetVertex)) throw new IllegalArgumentException("Argument 'targetVertex' not found in graph");
		
		// create maps containing G and H costs for all processed nodes
		Map<Vertex, Double> gCosts = new HashMap<Vertex, Double>();
		Map<Vertex, Double> hCosts = new HashMap<Vertex, Double>();
		
		// create maps containing predecessors of vertices in order to build path
		Map<Vertex, Vertex> predecessors = new HashMap<Vertex, Vertex>();
		
		// create sets of processed and non-processed vertices
		Set<Vertex> non_processed_vertices = new HashSet<Vertex>();
		Set<Vertex> processed_vertices = new HashSet<Vertex>();
		
		// create non-processed vertix priority queue (ordered by G cost)
		PriorityQueue<Vertex> queue = new PriorityQueue<Vertex>(this.graph.getVertices().size(), new VertexCostComparator(gCosts));
		
		// initialize algorithm
		gCosts.put(sourceVertex, 0.0);
		non_processed_vertices.add(sourceVertex);
		queue.add(sourceVertex);
		
		// search shortest path
		GraphPath result = null;
		while (!queue.isEmpty()) 
		{
	        Vertex vertex = queue.poll();
	        // A rejected source or target is never expanded. If the target is rejected, the search
	        // drains the queue and returns null.
	        if (!this.acceptVertex(vertex)) continue;
	        // Identity comparison. The path is built only when the target is polled, not when it
	        // is first reached, so its cost is final.
	        if (vertex == targetVertex) 
	        {
	        	result = this.buildPath(sourceVertex, targetVertex, predecessors); 
	        	break;
	        }
	
	        // Moving the vertex to the processed set makes the processed check below skip edges
	        // that lead back to it.
	        non_processed_vertices.remove(vertex);
	        processed_vertices.add(vertex);
	
	        Set<Edge> incidents = vertex.getIncidents();
	        for (Edge edge : incidents)
	        {
	        	if (!this.acceptEdge(edge)) continue; 
	        	
	        	Vertex opposite = edge.getOpposite(vertex);
	        	if (!this.acceptVertex(opposite)) continue;
	            if (processed_vertices.contains(opposite)) continue;
	        	
	        	// This is the G cost of the polled vertex plus the edge cost. For example,
	        	// g(vertex) = 3 and an edge cost of 2 give 5.
	        	double new_cost_g = tentativeGCost(edge, opposite, gCosts);
	            
	            // When a vertex is reached for the first time, it gets a predecessor, both costs
	            // and a queue entry. Every queued vertex therefore has a gCosts entry.
	            if (!non_processed_vertices.contains(opposite)) 
	            {
	                predecessors.put(opposite, vertex);
	                double new_cost_h = this.estimateHCost(opposite, targetVertex);
	                gCosts.put(opposite, new_cost_g);
	                hCosts.put(opposite, new_cost_h);
	                
	                non_processed_vertices.add(opposite);
	                queue.add(opposite);
	            } 
	            else 
	            {
	                // Only a strictly lower cost replaces the stored one. On a tie, the first
	                // predecessor found is kept.
	                if (gCosts.get(opposite) > new_cost_g) 
	                {
	                    // re-insert vertex so that queue order reflects its lowered cost
	                    queue.remove(opposite);
	                    // The cost is written only after the removal above. Changing it while the
	                    // vertex is still queued would leave the heap out of order.
	                    gCosts.put(opposite, new_cost_g);
	                    predecessors.put(opposite, vertex);
	                    queue.add(opposite);
	                }
	            }
	        }
		}
		
		// This stays null when the queue empties without the target being polled.
		return result;
	}
	
	/**
	 * Check if vertex should be taken into account during path search
	 * @param vertex vertex to be checked
	 * @return <code>true</code> if vertex is acceptable and <code>false</code>
	 * otherwise
	 */
	private boolean acceptVertex(Vertex vertex)
	{
		if (this.filter == null) return true;
		else return this.filter.accept(vertex);
	}

	/**
	 * Check if edge should be taken into account during path search
	 * @param edge edge to be checked
	 * @return <code>true</code> if edge is acceptable and <code>false</code>
	 * otherwise
	 */
	private boolean acceptEdge(Edge edge)
	{
		if (this.filter == null) return true;
		else return this.filter.accept(edge);
	}

	/**
	 * Calculates tentative G cost of specifed edge 
	 * @param edge edge to calculate G cost of
	 * @param vertex vertex the edge leads to; the G cost of its opposite vertex is used
	 * @param gCosts table of evaluated G costs
	 * @return calcualted G cost
	 */
	private double tentativeGCost(Edge edge, Vertex vertex, Map<Vertex, Double> gCosts)
	{
		// The opposite end of the edge is the polled vertex, which always has a gCosts entry. A
		// missing entry would fail on unboxing.
		return gCosts.get(edge.getOpposite(vertex)) + this.costs.getEdgeGCost(edge);
	}

	/**
	 * Estimates H cost from source to target vertex
	 * @param sourceVertex source vertex
	 * @param targetVertex target vertex
	 * @return estimation of H cost from source to target vertex
	 */
	private double estimateHCost(Vertex sourceVertex, Vertex targetVertex)
	{
		return this.costs.getVertexHCost(sourceVertex, targetVertex);
	}
	
    /**
     * Builds path from source to target vertex by following predecessors
     * back from the target vertex
     * @return built path or <code>null</code> if the chain breaks
     */
    private GraphPath buildPath(Vertex sourceVertex, Vertex targetVertex, Map<Vertex, Vertex> predecessors) 
    {
        LinkedList<Vertex> path = new LinkedList<Vertex>();
        Vertex current_vertex = targetVertex;
        // This walks the predecessors back from the target and prepends each vertex, so a target
        // equal to the source gives a one-vertex path. Reaching a vertex with no predecessor
        // before the source ends the loop with null.
        while (current_vertex != null) 
        {
            path.addFirst(current_vertex);
            if (current_vertex == sourceVertex) 
            { 
            	// The path runs source first, target last.
            	return new GraphPath(this.graph, path); 
            }
            current_vertex = predecessors.get(current_vertex);
        }
        return null;
    }
	
	
	/**
	 * Class that provide comparison function to order vertices priority 
	 * queue by their costs in ascending order 
	 */
	private final class VertexCostComparator implements Comparator
	{
		private Map<Vertex, Double> costs;
		private AStarAlgorithm owner;
		
		/**
		 * initializes new instance of class <code>VertexCostComparator</code>
		 * @param costs calculated costs of vertices
		 */
		public VertexCostComparator(Map<Vertex, Double> costs)
		{
			this.costs = costs;
		}
		
        private int compareCosts(Vertex x, Vertex y) 
        {
        	if (x == null) return 1;
        	else if (y == null) return -1;
        	else if (x == y) return 0;
        	
        	double cost_x = costs.get(x);
        	double cost_y = costs.get(y);
        	if (cost_x > cost_y) return 1;
        	else if (cost_x < cost_y) return -1;
        	else return 0;
        }

		/**
		 * compares costs of two vertices
		 * @param x first compared vertex
		 * @param y second compared vertex
		 * @return negative integer, zero, or a positive integer as the first
		 * compared vertex has lesser than, equal to, or greater cost than the
		 * second
		 */
		@Override
		public final int compare(Object x, Object y)
		{
			Vertex vertex_x = (Vertex)x;
			Vertex vertex_y = (Vertex)y;
			
        	// Null vertices sort after all others. The same reference compares as equal without
        	// any map lookup.
        	if (vertex_x == null) return 1;
        	else if (vertex_y == null) return -1;
        	else if (vertex_x == vertex_y) return 0;
        	
        	// Both vertices must have entries in the cost map. Equal costs return 0, and
        	// PriorityQueue leaves the order of ties unspecified.
        	double cost_x = this.costs.get(vertex_x);
        	double cost_y = this.costs.get(vertex_y);
        	if (cost_x > cost_y) return 1;
        	else if (cost_x < cost_y) return -1;
        	else return 0;
		}
	}
}
