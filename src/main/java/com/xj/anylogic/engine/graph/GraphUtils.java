package com.xj.anylogic.engine.graph;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Graph-related methods.
 * 
 */
public final class GraphUtils {

    private GraphUtils() {
        throw new UnsupportedOperationException();
    }

    /**
	 * Finds edges between all pairs of adjacent vertices and returns result as a
	 * list with matching order. If a vertex pair doesn't have a connecting edge, 
	 * a null value is placed for it.
	 *   
	 * @param vertices List of vertices
	 * @return Connecting edges for adjacent vertex pairs
	 */
	public static List<Edge> getPathEdges(List<Vertex> vertices) {
		// An empty list is returned for null, empty or single-vertex input.
		List<Edge> edges = new LinkedList<Edge>();

		if (vertices == null) {
			return edges;
		}
		
		// Two iterators, one step apart, walk consecutive pairs. For example, [A,B,C] yields (A,B)
		// and (B,C).
		Iterator<Vertex> pv = vertices.iterator();
		Iterator<Vertex> nv = vertices.iterator();
		if (nv.hasNext()) {
			nv.next();
		} else {
			return edges;
		}

		while (nv.hasNext()) {
			Vertex source = pv.next();
			Vertex target = nv.next();
			
			// An undirected lookup, so an edge in either direction matches.
			Edge edge = source.findEdge(target, false);
			
			edges.add(edge);
		}
		
		return edges;
	}
	
}
