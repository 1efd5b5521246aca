package com.xj.anylogic.engine.graph.algorithms.triangulation;

import com.xj.anylogic.engine.graph.IGraphNodeInfo;

import java.util.Set;

/**
 * Triangulation information of an edge.
 */
public interface IEdgeTriangulationInfo extends IGraphNodeInfo
{
	/**
	 * Gets triangles the edge belongs to
	 * @return set of triangles
	 */
	public Set<Triangle> getTriangles();
}
