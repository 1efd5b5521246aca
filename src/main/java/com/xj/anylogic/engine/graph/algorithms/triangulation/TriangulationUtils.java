package com.xj.anylogic.engine.graph.algorithms.triangulation;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Vertex;
import com.xj.anylogic.engine.graph.algorithms.GraphNodeInfos;

import java.util.Map;

/**
 * Triangulation-related methods.
 */
public final class TriangulationUtils
{
	private TriangulationUtils()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets triangulation information of a vertex
	 * @param vertex graph vertex
	 * @return triangulation information or <code>null</code> if there is none
	 */
	public static IVertexTriangulationInfo getTriangulationInfo(Vertex vertex)
	{
		return vertex.getInfo(GraphNodeInfos.Triangulation.getName());
	}

	/**
	 * Gets triangulation information of an edge
	 * @param edge graph edge
	 * @return triangulation information or <code>null</code> if there is none
	 */
	public static IEdgeTriangulationInfo getTriangulationInfo(Edge edge)
	{
		return edge.getInfo(GraphNodeInfos.Triangulation.getName());
	}

	/**
	 * Creates triangulation information of a vertex with the factory and attaches it
	 * @param vertex graph vertex
	 * @param factory triangulation information factory
	 * @param parameters creation parameters
	 */
	public static void addTriangulationInfo(Vertex vertex, ITriangulationInfoFactory factory, Map<String, Object> parameters)
	{
		vertex.addInfo(GraphNodeInfos.Triangulation.getName(), factory.createVertexInfo(vertex, parameters));
	}

	/**
	 * Creates triangulation information of an edge with the factory and attaches it
	 * @param edge graph edge
	 * @param factory triangulation information factory
	 * @param parameters creation parameters
	 */
	public static void addTriangulationInfo(Edge edge, ITriangulationInfoFactory factory, Map<String, Object> parameters)
	{
		edge.addInfo(GraphNodeInfos.Triangulation.getName(), factory.createEdgeInfo(edge, parameters));
	}
}
