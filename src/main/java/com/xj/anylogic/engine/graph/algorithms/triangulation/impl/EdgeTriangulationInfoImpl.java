package com.xj.anylogic.engine.graph.algorithms.triangulation.impl;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.algorithms.triangulation.IEdgeTriangulationInfo;
import com.xj.anylogic.engine.graph.algorithms.triangulation.Triangle;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Triangulation information of an edge: the triangles it belongs to, in insertion order.
 */
public class EdgeTriangulationInfoImpl implements IEdgeTriangulationInfo, Serializable
{
	private static final long serialVersionUID = 1L;

	private Edge edge;
	private Set<Triangle> triangles = new LinkedHashSet<Triangle>();

	public EdgeTriangulationInfoImpl(Edge edge)
	{
		this.edge = edge;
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
		// After this call the information no longer refers to its edge and holds no triangles.
		this.edge = null;
		this.triangles.clear();
	}
}
