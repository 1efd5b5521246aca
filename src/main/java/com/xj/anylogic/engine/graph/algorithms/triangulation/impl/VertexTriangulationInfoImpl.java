/*
 * Binds AbstractTriangulationInfo to a Vertex, so a vertex's info keeps its triangles in insertion
 * order and drops them when disposed.
 */
package com.xj.anylogic.engine.graph.algorithms.triangulation.impl;

import com.xj.anylogic.engine.graph.Vertex;
import com.xj.anylogic.engine.graph.algorithms.triangulation.IVertexTriangulationInfo;

/**
 * Triangulation information of a vertex.
 */
public class VertexTriangulationInfoImpl extends AbstractTriangulationInfo<Vertex> implements IVertexTriangulationInfo
{
	private static final long serialVersionUID = 1L;

	public VertexTriangulationInfoImpl(Vertex vertex)
	{
		super(vertex);
	}
}
