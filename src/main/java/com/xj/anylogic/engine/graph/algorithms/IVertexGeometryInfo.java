/*
 * A read-only view of one vertex's position: the vertex itself and its x and y values.
 */
package com.xj.anylogic.engine.graph.algorithms;

import com.xj.anylogic.engine.graph.IGraphNodeInfo;
import com.xj.anylogic.engine.graph.Vertex;

/**
 * Coordinates of a vertex.
 * 
 */
public interface IVertexGeometryInfo extends IGraphNodeInfo {

	Vertex getVertex();

	double getX();

	double getY();

}
