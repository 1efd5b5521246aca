package com.xj.anylogic.engine.graph.algorithms;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Vertex;

/**
 * Geometry-related methods.
 * 
 */
public final class GeometryUtils {

	private GeometryUtils() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the geometry information of the vertex, or null if it has none.
	 */
	public static IVertexGeometryInfo getGeometryInfo(Vertex vertex) {
		return vertex.getInfo(GraphNodeInfos.Geometry.getName());
	}

	/**
	 * Returns the geometry information of the edge, or null if it has none.
	 */
	public static IEdgeGeometryInfo getGeometryInfo(Edge edge) {
		return edge.getInfo(GraphNodeInfos.Geometry.getName());
	}

}
