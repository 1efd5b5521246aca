package com.xj.anylogic.engine.graph.algorithms.triangulation.impl;

import com.xj.anylogic.engine.graph.Vertex;
import com.xj.anylogic.engine.graph.algorithms.triangulation.IVertexTriangulationInfo;
import com.xj.anylogic.engine.graph.algorithms.triangulation.Triangle;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Triangulation information of a vertex: the triangles it belongs to, in insertion order.
 */
public class VertexTriangulationInfoImpl implements IVertexTriangulationInfo, Serializable
{
	private static final long serialVersionUID = 1L;

	private Vertex vertex;
	private Set<Triangle> triangles = new LinkedHashSet<Triangle>();

	public VertexTriangulationInfoImpl(Vertex vertex)
	{
		this.vertex = vertex;
	}

	@Override
	public Set<Triangle> getTriangles()
	{
		return this.triangles;
	}

	public void addTriangle(Triangle triangle)
	{
		this.triangles.add(triangle);
	}

	public void removeTriangle(Triangle triangle)
	{
		this.triangles.remove(triangle);
	}

	@Override
	public void dispose()
	{
		// After this call the information no longer refers to its vertex and holds no triangles.
		this.vertex = null;
		this.triangles.clear();
	}
}
