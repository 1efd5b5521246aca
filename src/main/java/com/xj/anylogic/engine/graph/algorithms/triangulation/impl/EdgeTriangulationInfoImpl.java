/*
 * Binds AbstractTriangulationInfo to an Edge, so an edge's info keeps its triangles in insertion
 * order and drops them when disposed.
 */
package com.xj.anylogic.engine.graph.algorithms.triangulation.impl;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.algorithms.triangulation.IEdgeTriangulationInfo;

/**
 * Triangulation information of an edge.
 */
public class EdgeTriangulationInfoImpl extends AbstractTriangulationInfo<Edge> implements IEdgeTriangulationInfo
{
	private static final long serialVersionUID = 1L;

	public EdgeTriangulationInfoImpl(Edge edge)
	{
		super(edge);
	}
}
