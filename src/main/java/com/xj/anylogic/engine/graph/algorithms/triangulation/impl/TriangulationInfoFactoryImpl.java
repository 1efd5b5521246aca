/*
 * This is the default factory passed to TriangulationUtils.addTriangulationInfo. Each call returns
 * a new, empty info object bound to the given vertex or edge.
 */
package com.xj.anylogic.engine.graph.algorithms.triangulation.impl;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Vertex;
import com.xj.anylogic.engine.graph.algorithms.triangulation.IEdgeTriangulationInfo;
import com.xj.anylogic.engine.graph.algorithms.triangulation.ITriangulationInfoFactory;
import com.xj.anylogic.engine.graph.algorithms.triangulation.IVertexTriangulationInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * Factory of the default triangulation information. Parameters are not used.
 */
public class TriangulationInfoFactoryImpl implements ITriangulationInfoFactory, Serializable
{
	private static final long serialVersionUID = 1L;

	@Override
	public IVertexTriangulationInfo createVertexInfo(Vertex vertex, Map<String, Object> parameters)
	{
		// A new instance on every call means no two nodes share a triangle set. The parameters may
		// be null because they are never read.
		return new VertexTriangulationInfoImpl(vertex);
	}

	@Override
	public IEdgeTriangulationInfo createEdgeInfo(Edge edge, Map<String, Object> parameters)
	{
		// This behaves like createVertexInfo, but returns an empty edge info.
		return new EdgeTriangulationInfoImpl(edge);
	}
}
