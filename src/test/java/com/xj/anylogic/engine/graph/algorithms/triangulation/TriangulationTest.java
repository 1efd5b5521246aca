/*
 * Checks a Triangulation laid over a Graph. Triangles are built from three edges, linked to the
 * triangles that share an edge with them, and recorded in triangulation info on their vertices and
 * edges. Nodes may come from the graph or be added through the triangulation, and both end up in
 * the same graph. The tests cover lookup in any order, removal spreading from vertices and edges
 * to their triangles, refused triangles leaving no trace, and dispose removing the info.
 */
package com.xj.anylogic.engine.graph.algorithms.triangulation;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Graph;
import com.xj.anylogic.engine.graph.Vertex;
import com.xj.anylogic.engine.graph.algorithms.GraphNodeInfos;

class TriangulationTest
{
	@Test
	void triangulateSquare()
	{
		Graph graph = new Graph();
		Vertex a = graph.addVertex();
		Vertex b = graph.addVertex();
		Edge ab = graph.addEdge(a, b);
		// a, b and ab come from the graph directly, and the rest are added through the
		// triangulation. The checks on graph.getEdges below show they all land in the same graph.
		Triangulation triangulation = new Triangulation(graph);
		Vertex c = triangulation.addVertex();
		Vertex d = triangulation.addVertex();
		Edge bc = triangulation.addEdge(b, c);
		Edge ca = triangulation.addEdge(c, a);
		Edge cd = triangulation.addEdge(c, d);
		Edge da = triangulation.addEdge(d, a);

		// abc and acd share ca, so each lists the other as incident and getOppositeTriangle(ca)
		// crosses between them. ab borders only abc, so its opposite is null.
		Triangle abc = triangulation.addTriangle(ab, bc, ca);
		Triangle acd = triangulation.addTriangle(ca, cd, da);
		assertEquals(List.of(abc, acd), List.copyOf(triangulation.getTriangles()));
		assertEquals(Set.of(a, b, c), abc.getVertices());
		assertEquals(Set.of(acd), abc.getIncidents());
		assertEquals(Set.of(abc), acd.getIncidents());
		assertSame(acd, abc.getOppositeTriangle(ca));
		assertNull(abc.getOppositeTriangle(ab));
		// findTriangles matches three edges or three vertices in any order. b, c and d form no
		// triangle, so that set is empty.
		assertEquals(Set.of(acd), triangulation.findTriangles(da, ca, cd));
		assertEquals(Set.of(abc), triangulation.findTriangles(c, b, a));
		assertTrue(triangulation.findTriangles(b, c, d).isEmpty());

		triangulation.removeTriangle(acd);
		assertEquals(Set.of(abc), triangulation.getTriangles());
		assertTrue(abc.getIncidents().isEmpty());
		assertTrue(triangulation.findTriangles(a, c, d).isEmpty());

		// The same three edges given in another order make a new triangle, which is linked to abc
		// again across ca.
		Triangle acd2 = triangulation.addTriangle(cd, da, ca);
		assertEquals(Set.of(acd2), abc.getIncidents());
		// Removing d drops da and cd from the graph along with the triangle using them. abc
		// survives, and a's info still lists it.
		triangulation.removeVertex(d);
		assertEquals(Set.of(abc), triangulation.getTriangles());
		assertTrue(abc.getIncidents().isEmpty());
		assertEquals(Set.of(abc), TriangulationUtils.getTriangulationInfo(a).getTriangles());
		assertEquals(Set.of(ab, bc, ca), graph.getEdges());

		// Removing an edge also removes each triangle built on it, here abc.
		triangulation.removeEdge(ca);
		assertTrue(triangulation.getTriangles().isEmpty());
		assertEquals(Set.of(ab, bc), graph.getEdges());
		assertTrue(triangulation.findTriangles(a, b, c).isEmpty());

		// dispose removes the Triangulation info name from each vertex and edge left in the graph.
		triangulation.dispose();
		for (Vertex vertex : graph.getVertices())
		{
			assertFalse(vertex.isSupportedInfo(GraphNodeInfos.Triangulation.getName()));
		}
		for (Edge edge : graph.getEdges())
		{
			assertFalse(edge.isSupportedInfo(GraphNodeInfos.Triangulation.getName()));
		}
	}

	@Test
	void rejectedTrianglesLeaveNothingRegistered()
	{
		Triangulation triangulation = new Triangulation(new Graph());
		Vertex a = triangulation.addVertex();
		Vertex b = triangulation.addVertex();
		Vertex c = triangulation.addVertex();
		Vertex d = triangulation.addVertex();
		Edge ab = triangulation.addEdge(a, b);
		Edge bc = triangulation.addEdge(b, c);
		Edge ca = triangulation.addEdge(c, a);
		Edge cd = triangulation.addEdge(c, d);
		Graph other = new Graph();
		Edge foreign = other.addEdge(other.addVertex(), other.addVertex());

		// Edges that do not close, and a repeated edge, are refused with RuntimeException. A null
		// or foreign edge is refused with IllegalArgumentException.
		assertThrows(RuntimeException.class, () -> triangulation.addTriangle(ab, bc, cd));
		assertThrows(RuntimeException.class, () -> triangulation.addTriangle(ab, bc, ab));
		assertThrows(IllegalArgumentException.class, () -> triangulation.addTriangle(ab, bc, null));
		assertThrows(IllegalArgumentException.class, () -> triangulation.addTriangle(ab, bc, foreign));
		// The refused calls left no triangle and no entry in any edge's or vertex's info, so a
		// failed addTriangle leaves nothing half registered.
		assertTrue(triangulation.getTriangles().isEmpty());
		for (Edge edge : List.of(ab, bc, ca, cd))
		{
			assertTrue(TriangulationUtils.getTriangulationInfo(edge).getTriangles().isEmpty());
		}
		for (Vertex vertex : List.of(a, b, c, d))
		{
			assertTrue(TriangulationUtils.getTriangulationInfo(vertex).getTriangles().isEmpty());
		}

		Triangle abc = triangulation.addTriangle(ab, bc, ca);
		// A triangle that shares no edge with another has no incidents.
		assertTrue(abc.getIncidents().isEmpty());
		triangulation.removeTriangle(abc);
		// A triangle already removed cannot be removed again, and null arguments and nodes of
		// another graph are refused.
		assertThrows(IllegalArgumentException.class, () -> triangulation.removeTriangle(abc));
		assertThrows(IllegalArgumentException.class, () -> triangulation.removeTriangle(null));
		assertThrows(IllegalArgumentException.class, () -> triangulation.removeEdge(foreign));
		assertThrows(IllegalArgumentException.class, () -> triangulation.removeVertex(null));
		assertThrows(IllegalArgumentException.class, () -> triangulation.removeVertex(foreign.getSource()));
	}

	@Test
	void trianglesOnOneEdgeAreLinkedAndRemovedWithIt()
	{
		Triangulation triangulation = new Triangulation(new Graph());
		Vertex a = triangulation.addVertex();
		Vertex b = triangulation.addVertex();
		Edge ab = triangulation.addEdge(a, b);
		List<Triangle> fan = new ArrayList<Triangle>();
		for (int i = 0; i < 3; i++)
		{
			Vertex apex = triangulation.addVertex();
			// Three triangles share ab, each with its own apex, so each is incident to the other
			// two through that edge.
			fan.add(triangulation.addTriangle(ab, triangulation.addEdge(b, apex), triangulation.addEdge(apex, a)));
		}
		assertEquals(Set.of(fan.get(1), fan.get(2)), fan.get(0).getIncidents());
		assertEquals(Set.of(fan.get(0), fan.get(1)), fan.get(2).getIncidents());

		// Removing the middle triangle unlinks it from both others, while those two stay linked to
		// each other.
		triangulation.removeTriangle(fan.get(1));
		assertEquals(Set.of(fan.get(2)), fan.get(0).getIncidents());
		assertEquals(Set.of(fan.get(0)), fan.get(2).getIncidents());

		// Removing ab removes the two remaining triangles with it, clears a's triangle info and
		// takes ab out of the graph.
		triangulation.removeEdge(ab);
		assertTrue(triangulation.getTriangles().isEmpty());
		assertTrue(fan.get(0).getIncidents().isEmpty());
		assertTrue(TriangulationUtils.getTriangulationInfo(a).getTriangles().isEmpty());
		assertFalse(triangulation.getGraph().getEdges().contains(ab));
	}

}
