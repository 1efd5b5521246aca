/*
 * Geometry of one edge, taken from the geometry info of its two end vertices. Coordinates and
 * length are read once in initialize and cached, so later changes to vertex positions are not seen
 * until initialize runs again.
 */
package com.xj.anylogic.engine.graph.algorithms.impl;

import com.xj.anylogic.engine.Utilities;
import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.algorithms.GeometryUtils;
import com.xj.anylogic.engine.graph.algorithms.IEdgeGeometryInfo;
import com.xj.anylogic.engine.graph.algorithms.IVertexGeometryInfo;

import java.io.Serializable;

public class EdgeGeometryInfoImpl implements IEdgeGeometryInfo, Serializable {
	private static final long serialVersionUID = 1L;

	private Edge edge;
	
	private double sourceX;
	private double sourceY;
	
	private double targetX;
	private double targetY;
	
	private double length;
	
	public EdgeGeometryInfoImpl(Edge edge) {
		super();
		
		if (edge == null) {
			throw new IllegalArgumentException("Argument 'edge' is null");
		}
		
		this.edge = edge;
		initialize();
	}
	
	protected void initialize() {
		IVertexGeometryInfo info;
		
		info = GeometryUtils.getGeometryInfo(edge.getSource());
		sourceX = info.getX();
		sourceY = info.getY();
		
		info = GeometryUtils.getGeometryInfo(edge.getTarget());
		targetX = info.getX();
		targetY = info.getY();
		
		// Length is derived once from the cached coordinates rather than on each getLength call.
		length = Utilities.getDistance(sourceX, sourceY, targetX, targetY);
	}
	
	@Override
	public Edge getEdge() {
		return edge;
	}
	
	@Override
	public double getSourceX() {
		return sourceX;
	}

	@Override
	public double getSourceY() {
		return sourceY;
	}
	
	@Override
	public double getTargetX() {
		return targetX;
	}

	@Override
	public double getTargetY() {
		return targetY;
	}
	
	@Override
	public double getLength() {
		return length;
	}
	
	@Override
	public void dispose() {
		// Only the edge link is cleared. Coordinates and length stay readable, and getEdge then
		// returns null.
		edge = null;
	}

}
