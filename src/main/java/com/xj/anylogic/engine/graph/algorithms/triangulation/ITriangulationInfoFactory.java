package com.xj.anylogic.engine.graph.algorithms.triangulation;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Vertex;

import java.util.Map;

/**
 * Creates the triangulation information of vertices and edges.
 */
public interface ITriangulationInfoFactory
{
	/**
	 * Creates triangulation information of a vertex
	 * @param vertex vertex the information belongs to
	 * @param parameters creation parameters
	 * @return new triangulation information
	 */
	public IVertexTriangulationInfo createVertexInfo(Vertex vertex, Map<String, Object> parameters);
	/**
	 * Creates triangulation information of an edge
	 * @param edge edge the information belongs to
	 * @param parameters creation parameters
	 * @return new triangulation information
	 */
	public IEdgeTriangulationInfo createEdgeInfo(Edge edge, Map<String, Object> parameters);
}
