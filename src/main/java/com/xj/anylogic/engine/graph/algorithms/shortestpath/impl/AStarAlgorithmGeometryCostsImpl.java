package com.xj.anylogic.engine.graph.algorithms.shortestpath.impl;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Vertex;
import com.xj.anylogic.engine.graph.algorithms.GeometryUtils;
import com.xj.anylogic.engine.graph.algorithms.IEdgeGeometryInfo;
import com.xj.anylogic.engine.graph.algorithms.IVertexGeometryInfo;
import com.xj.anylogic.engine.graph.algorithms.shortestpath.IAStarAlgorithmCosts;

/**
 * Implementation of interface <code>com.xj.anylogic.engine.graph.algorithms.shortestpath.IAStarAlgorithmCosts</code>
 * that uses geometry information of graph to calculate cost
 */
public class AStarAlgorithmGeometryCostsImpl implements IAStarAlgorithmCosts
{
	/**
	 * Calculates G cost of edge by geometry length of an edge
	 * @param edge edge to calculate G cost for
	 * @return length of edge
	 */
	@Override
	public double getEdgeGCost(Edge edge)
	{
		// G cost is the edge's geometry length, taken from GeometryUtils. H cost, below, is the
		// straight-line distance between vertices.
		if (edge == null) throw new IllegalArgumentException("Argument 'edge' is null");

		// get geometry information about edge
		IEdgeGeometryInfo geometry_info = GeometryUtils.getGeometryInfo(edge);
		
		// return geometry length of edge
		return geometry_info.getLength();
	}

	/**
	 * Calculates H cost as Euclid length from source vertex to target vertex
	 * @param sourceVertex Vertex of a graph which is a source to calulate H cost from
	 * @param targetVertex Vertex of a graph which is a source to calulate H cost to
	 * @return Euclid length from source vertex to target vertex
	 */
	@Override
	public double getVertexHCost(Vertex sourceVertex, Vertex targetVertex)
	{
		if (sourceVertex == null) throw new IllegalArgumentException("Argument 'sourceVertex' is null");
		if (targetVertex == null) throw new IllegalArgumentException("Argument 'targetVertex' is null");
		
		// get geometry information about source vertex
		IVertexGeometryInfo geometryInfo1 = GeometryUtils.getGeometryInfo(sourceVertex);
		// Only the planar X and Y coordinates are used. For example, vertices at (0,0) and (3,4)
		// give an H cost of 5.
		double x1 = geometryInfo1.getX();
		double y1 = geometryInfo1.getY();
		
		// get geometry information about target vertex
		IVertexGeometryInfo geometryInfo2 = GeometryUtils.getGeometryInfo(targetVertex);
		// The argument order does not matter, because the distance is symmetric.
		double x2 = geometryInfo2.getX();
		double y2 = geometryInfo2.getY();

		// return the Eclid length from source vertex to target vertex
		return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	}
	
}
