package com.xj.anylogic.engine.graph;

/**
 * Callback interface for filtering Graph entries.
 * 
 */
public interface IGraphNodeFilter {
	/**
	 * Checks if specified vertex is accepted by this filter.
	 * 
	 * @param vertex Graph vertex
	 * @return <code>true</code> if vertex is accepted; <code>false</code> otherwise. 
	 */
	boolean accept(Vertex vertex);
	
	/**
	 * Checks if specified edge is accepted by this filter.
	 * 
	 * @param edge Graph edge
	 * @return <code>true</code> if edge is accepted; <code>false</code> otherwise. 
	 */
	boolean accept(Edge edge);
	
}
