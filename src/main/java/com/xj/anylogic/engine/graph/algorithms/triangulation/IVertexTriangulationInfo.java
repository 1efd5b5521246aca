package com.xj.anylogic.engine.graph.algorithms.triangulation;

import com.xj.anylogic.engine.graph.IGraphNodeInfo;

import java.util.Set;

/**
 * Triangulation information of a vertex.
 */
public interface IVertexTriangulationInfo extends IGraphNodeInfo
{
	/**
	 * Gets triangles the vertex belongs to
	 * @return set of triangles
	 */
	public Set<Triangle> getTriangles();
}
