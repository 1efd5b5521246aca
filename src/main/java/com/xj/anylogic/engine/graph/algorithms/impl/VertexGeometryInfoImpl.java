/*
 * Fixed x and y position attached to one vertex. The coordinates are set only in the constructor
 * and have no setters, so a change of position needs a new instance.
 */
package com.xj.anylogic.engine.graph.algorithms.impl;

import com.xj.anylogic.engine.graph.Vertex;
import com.xj.anylogic.engine.graph.algorithms.IVertexGeometryInfo;

import java.io.Serializable;

public class VertexGeometryInfoImpl implements IVertexGeometryInfo, Serializable {
	private static final long serialVersionUID = 1L;

	private Vertex vertex;
	
	private double x;
	private double y;
	
	public VertexGeometryInfoImpl(Vertex vertex, double x, double y) {
		super();
		
		if (vertex == null) {
			throw new IllegalArgumentException("Argument 'vertex' is null");
		}
		
		this.vertex = vertex;
		
		this.x = x;
		this.y = y;
	}
	
	@Override
	public Vertex getVertex() {
		return vertex;
	}
	
	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public void dispose() {
		// Clears only the vertex link. getX and getY still return the stored coordinates.
		vertex = null;
	}

}
