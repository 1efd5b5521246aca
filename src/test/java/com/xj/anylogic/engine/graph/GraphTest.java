/*
 * Checks the graph model through its public calls: adding and removing vertices and edges,
 * refusing null arguments and nodes of another graph, storing named info on vertices and edges,
 * and building paths from a list of vertices. Each test makes its own Graph, so the tests share no
 * state. The assertions fix order as well as content: getVertices and getEdges keep insertion
 * order. Removing a vertex also drops its edges from the graph and from the incident set of the
 * vertex at the other end.
 */
package com.xj.anylogic.engine.graph;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GraphTest {

	@Test
	void buildAndEditGraph() {
		Graph graph = new Graph();
		Vertex a = graph.addVertex();
		Vertex b = graph.addVertex();
		Vertex c = graph.addVertex();
		Vertex d = graph.addVertex();
		Edge ab = graph.addEdge(a, b);
		// A second edge with the same ends is kept as its own edge, not merged with ab.
		Edge ab2 = graph.addEdge(a, b);
		Edge bb = graph.addEdge(b, b);
		Edge bc = graph.addEdge(b, c);
		Edge cd = graph.addEdge(c, d);
		assertEquals(List.of(a, b, c, d), List.copyOf(graph.getVertices()));
		assertEquals(List.of(ab, ab2, bb, bc, cd), List.copyOf(graph.getEdges()));
		assertEquals(Set.of(ab, ab2, bb, bc), b.getIncidents());

		graph.removeEdge(ab2);
		// Once ab2 is gone, a's getInternalEdges and b's getExternalEdges both hold only ab. The
		// loop bb and the edge bc are not in b's getExternalEdges.
		assertEquals(Set.of(ab), a.getInternalEdges());
		assertEquals(Set.of(ab), b.getExternalEdges());
		assertEquals(Set.of(ab, bb, bc), b.getIncidents());

		// Removing b takes ab, bb and bc with it. This leaves a with no incidents, while cd stays
		// in place.
		graph.removeVertex(b);
		assertEquals(Set.of(a, c, d), graph.getVertices());
		assertEquals(Set.of(cd), graph.getEdges());
		assertTrue(a.getIncidents().isEmpty());
		assertEquals(Set.of(cd), c.getIncidents());

		Vertex e = graph.addVertex();
		graph.addEdge(d, e);
		// Removing c and d together also drops cd and de, so e is left with no incidents.
		graph.removeVertices(List.of(c, d));
		assertEquals(Set.of(a, e), graph.getVertices());
		assertTrue(graph.getEdges().isEmpty());
		assertTrue(e.getIncidents().isEmpty());

		graph.addEdge(a, e);
		graph.addEdge(e, e);
		graph.removeAllEdges();
		assertTrue(graph.getEdges().isEmpty());
		assertTrue(a.getIncidents().isEmpty() && e.getIncidents().isEmpty());
		assertEquals(Set.of(a, e), graph.getVertices());

		graph.addEdge(a, e);
		// removeAllVetices, spelled as declared, empties the edges as well as the vertices.
		graph.removeAllVetices();
		assertTrue(graph.getVertices().isEmpty());
		assertTrue(graph.getEdges().isEmpty());
	}

	@Test
	void nullAndForeignArgumentsAreRejected() {
		Graph graph = new Graph();
		Vertex a = graph.addVertex();
		Vertex b = graph.addVertex();
		Edge ab = graph.addEdge(a, b);
		Graph other = new Graph();
		Vertex x = other.addVertex();
		Vertex y = other.addVertex();
		Edge xy = other.addEdge(x, y);

		// Each refused call throws IllegalArgumentException. The checks after them show that none
		// of these calls changed either graph.
		assertThrows(IllegalArgumentException.class, () -> graph.addEdge(null, a));
		assertThrows(IllegalArgumentException.class, () -> graph.addEdge(a, null));
		assertThrows(IllegalArgumentException.class, () -> graph.addEdge(x, a));
		assertThrows(IllegalArgumentException.class, () -> graph.addEdge(a, x));
		assertThrows(IllegalArgumentException.class, () -> graph.removeEdge(null));
		assertThrows(IllegalArgumentException.class, () -> graph.removeEdge(xy));
		assertThrows(IllegalArgumentException.class, () -> graph.removeVertex(null));
		assertThrows(IllegalArgumentException.class, () -> graph.removeVertex(x));
		assertThrows(IllegalArgumentException.class, () -> graph.removeVertices(null));
		assertEquals(Set.of(ab), graph.getEdges());
		assertEquals(Set.of(ab), a.getIncidents());
		assertEquals(Set.of(xy), x.getIncidents());

		// removeVertices skips vertices of another graph instead of rejecting them
		graph.removeVertices(List.of(x, b));
		assertEquals(Set.of(a), graph.getVertices());
		assertTrue(a.getIncidents().isEmpty());
		assertEquals(Set.of(x, y), other.getVertices());
		assertEquals(Set.of(xy), x.getIncidents());
	}

	@Test
	void namedInfoOnVertexAndEdge() {
		Graph graph = new Graph();
		Vertex a = graph.addVertex();
		Edge loop = graph.addEdge(a, a);
		// Two distinct info objects let assertSame tell which one a name maps to at each step.
		IGraphNodeInfo first = () -> {};
		IGraphNodeInfo second = () -> {};
		// The same checks run on a vertex and on a self-loop edge, since both are
		// AbstractGraphNode of IGraphNodeInfo.
		for (AbstractGraphNode<IGraphNodeInfo> node : List.<AbstractGraphNode<IGraphNodeInfo>>of(a, loop)) {
			assertFalse(node.isSupportedInfo("cost"));
			assertNull(node.addInfo("cost", first));
			assertTrue(node.isSupportedInfo("cost"));
			assertSame(first, node.getInfo("cost"));
			// addInfo returns the value it replaces, or null for a new name. removeInfo returns
			// the value it removes.
			assertSame(first, node.addInfo("cost", second));
			assertSame(second, node.getInfo("cost"));
			assertNull(node.getInfo("other"));
			assertSame(second, node.removeInfo("cost"));
			assertFalse(node.isSupportedInfo("cost"));
			assertNull(node.getInfo("cost"));
		}
	}

	@Test
	void pathFromVertices() {
		Graph graph = new Graph();
		Vertex a = graph.addVertex();
		Vertex b = graph.addVertex();
		Vertex c = graph.addVertex();
		Vertex d = graph.addVertex();
		Edge ab = graph.addEdge(a, b);
		Edge cb = graph.addEdge(c, b);

		// For each pair of neighbouring vertices the path takes an edge joining them in either
		// direction, so b to c uses cb. Where no edge joins them, as with c and d, it stores null.
		// Four vertices therefore give three edge entries.
		GraphPath path = new GraphPath(graph, List.of(a, b, c, d));
		assertEquals(Arrays.asList(ab, cb, null), path.getEdges());
		assertSame(a, path.getSourceVertex());
		assertSame(d, path.getTargetVertex());

		// getReversedPath returns a new path with both lists reversed, and the original's vertex
		// list stays as it was.
		GraphPath reversed = path.getReversedPath();
		assertEquals(List.of(d, c, b, a), reversed.getVertices());
		assertEquals(Arrays.asList(null, cb, ab), reversed.getEdges());
		assertSame(d, reversed.getSourceVertex());
		assertSame(a, reversed.getTargetVertex());
		assertEquals(List.of(a, b, c, d), path.getVertices());
	}

	@Test
	void emptySingleAndParallelPaths() {
		Graph graph = new Graph();
		Vertex a = graph.addVertex();
		Vertex b = graph.addVertex();
		Edge first = graph.addEdge(b, a);
		graph.addEdge(a, b);

		// An empty vertex list gives no edges and null ends. A single vertex is both source and
		// target.
		GraphPath empty = new GraphPath(graph, new ArrayList<Vertex>());
		assertTrue(empty.getEdges().isEmpty());
		assertNull(empty.getSourceVertex());
		assertNull(empty.getTargetVertex());

		GraphPath single = new GraphPath(graph, List.of(a));
		assertTrue(single.getEdges().isEmpty());
		assertSame(a, single.getSourceVertex());
		assertSame(a, single.getTargetVertex());

		// With edges both ways between a and b, the path picks first, the edge added earlier, even
		// though it runs from b to a.
		assertEquals(List.of(first), new GraphPath(graph, List.of(a, b)).getEdges());
	}

}
