package com.xj.anylogic.engine.graph;

/**
 * Information attached to a graph vertex or edge under a name.
 * 
 */
public interface IGraphNodeInfo {
	/**
	 * Releases the resources of this information, including its reference to the graph node.
	 */
	void dispose();

}
