package com.xj.anylogic.engine.graph.algorithms;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.IGraphNodeInfo;

/**
 * Coordinates of the ends of an edge and its length.
 * 
 */
public interface IEdgeGeometryInfo extends IGraphNodeInfo {

	Edge getEdge();

	double getSourceX();

	double getSourceY();

	double getTargetX();

	double getTargetY();

	double getLength();

}
