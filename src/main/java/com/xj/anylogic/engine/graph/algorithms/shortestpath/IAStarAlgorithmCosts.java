package com.xj.anylogic.engine.graph.algorithms.shortestpath;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Vertex;

/**
 * Interface that defines methods for cost calculation required by A*-algorithm
 */
public interface IAStarAlgorithmCosts
{
	/**
	 * Calculates G cost of edge
	 * @param edge edge to calculate G cost for
	 * @return costs of edge
	 */
	public double getEdgeGCost(Edge edge);
	/**
	 * Calculates H cost from source vertex to target vertex
	 * @param sourceVertex Vertex of a graph which is a source to calulate H cost from
	 * @param targetVertex Vertex of a graph which is a source to calulate H cost to
	 * @return H cost from source vertex to target vertex
	 */
	public double getVertexHCost(Vertex sourceVertex, Vertex targetVertex);
}
