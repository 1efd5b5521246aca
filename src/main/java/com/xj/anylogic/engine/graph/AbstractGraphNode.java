package com.xj.anylogic.engine.graph;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides mechanism to associate arbitrary information with some
 * AnyLogic Graph-based entity. It supports names-based API with type matching. 
 *
 */
public abstract class AbstractGraphNode<T extends IGraphNodeInfo> implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * One info per name; adding under a name already present replaces the old entry. HashMap
	 * allows null values, so isSupportedInfo can be true while getInfo returns null.
	 */
	protected Map<String, T> infos = new HashMap<String, T>();
	
	protected AbstractGraphNode() {
		super();
	}
	
	/**
	 * Checks if a specified graph information is supported.
	 * 
	 * @param name Information name
	 * @return <code>true</code> if specified information is supported; 
	 * <code>false</code> otherwise.
	 */
	public boolean isSupportedInfo(String name) {
		return infos.containsKey(name);
	}
	
	/**
	 * Returns some graph information, which has a specified name, cast to
	 * the requested type. If specified information wasn't assigned to this
	 * graph item, a null value is returned.
	 * 
	 * @param name Name of a graph information
	 * @return Graph information
	 */
	@SuppressWarnings("unchecked") 
	public <V extends T> V getInfo(String name) {
		// Unchecked cast: a wrong V is not caught here. It fails with ClassCastException where the
		// caller assigns the result.
		return (V) infos.get(name);
	}
	
	/**
	 * Assigns specified graph information to this item. Returns a previously
	 * associated item of this graph or null if there was no association.
	 * @param name Information name
	 * @param info Graph information object
	 * @return Previously associated information if exists or null value
	 */
	@SuppressWarnings("unchecked") 
	public <V extends T> V addInfo(String name, T info) {
		// The replaced entry is returned under the same unchecked cast as getInfo.
		return (V) infos.put(name, info);
	}
	
	/**
	 * Removes any item of information, associated with this
	 * Graph object under specified name. Returns removed item
	 * if exists or null value otherwise.
	 * 
	 * @param name Name of a graph information
	 * @return Removed information if exists or null value
	 */
	@SuppressWarnings("unchecked") 
	public <V extends T> V removeInfo(String name) {
		return (V) infos.remove(name);
	}

}
