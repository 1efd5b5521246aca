package com.xj.anylogic.engine.graph.algorithms.triangulation.impl;

import com.xj.anylogic.engine.graph.algorithms.triangulation.Triangle;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Triangulation information of a graph node: the node and the triangles it belongs to, in
 * insertion order.
 */
public abstract class AbstractTriangulationInfo<N> implements Serializable
{
	private static final long serialVersionUID = 1L;

	private N node;
	private Set<Triangle> triangles = new LinkedHashSet<Triangle>();

	protected AbstractTriangulationInfo(N node)
	{
		this.node = node;
	}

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

	/**
	 * After this call the information no longer refers to its node and holds no triangles.
	 */
	public void dispose()
	{
		this.node = null;
		this.triangles.clear();
	}
}
