package com.xj.anylogic.engine.graph.algorithms;

/**
 * Names under which algorithms attach their information to vertices and edges.
 * 
 */
public enum GraphNodeInfos {
	Geometry("geometry"),
	Triangulation("triangulation");

	private final String name;

	private GraphNodeInfos(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
