/*
 * Checks that geometry info, stored on vertices and edges under the Geometry name, reads back
 * through GeometryUtils. Edge info takes its end coordinates from the vertices when it is made. A
 * later change to a vertex's geometry therefore shows only in edge info made after that change.
 */
package com.xj.anylogic.engine.graph.algorithms;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Graph;
import com.xj.anylogic.engine.graph.Vertex;
import com.xj.anylogic.engine.graph.algorithms.impl.EdgeGeometryInfoImpl;
import com.xj.anylogic.engine.graph.algorithms.impl.VertexGeometryInfoImpl;

class GeometryTest {
	private static final String GEOMETRY = GraphNodeInfos.Geometry.getName();

	@Test
	void coordinatesAndLengthsReadBack() {
		Graph graph = new Graph();
		Vertex a = graph.addVertex();
		Vertex b = graph.addVertex();
		a.addInfo(GEOMETRY, new VertexGeometryInfoImpl(a, 0, 0));
		b.addInfo(GEOMETRY, new VertexGeometryInfoImpl(b, 3, 4));
		Edge ba = graph.addEdge(b, a);
		ba.addInfo(GEOMETRY, new EdgeGeometryInfoImpl(ba));

		IVertexGeometryInfo vertexInfo = GeometryUtils.getGeometryInfo(b);
		assertSame(b, vertexInfo.getVertex());
		assertEquals(List.of(3.0, 4.0), List.of(vertexInfo.getX(), vertexInfo.getY()));
		IEdgeGeometryInfo edgeInfo = GeometryUtils.getGeometryInfo(ba);
		assertSame(ba, edgeInfo.getEdge());
		assertEquals(List.of(3.0, 4.0, 0.0, 0.0),
				List.of(edgeInfo.getSourceX(), edgeInfo.getSourceY(), edgeInfo.getTargetX(), edgeInfo.getTargetY()));
		// Source and target follow the edge direction from b to a. From (3, 4) to (0, 0) the
		// length is sqrt(9 + 16) = 5.
		assertEquals(5.0, edgeInfo.getLength(), 1e-12);
	}

	@Test
	void edgeGeometryIsTakenWhenAttached() {
		Graph graph = new Graph();
		Vertex a = graph.addVertex();
		Vertex b = graph.addVertex();
		Edge ab = graph.addEdge(a, b);
		// With no info attached, GeometryUtils returns null for both the vertex and the edge.
		assertNull(GeometryUtils.getGeometryInfo(b));
		assertNull(GeometryUtils.getGeometryInfo(ab));

		a.addInfo(GEOMETRY, new VertexGeometryInfoImpl(a, 0, 0));
		b.addInfo(GEOMETRY, new VertexGeometryInfoImpl(b, 6, 8));
		ab.addInfo(GEOMETRY, new EdgeGeometryInfoImpl(ab));
		b.addInfo(GEOMETRY, new VertexGeometryInfoImpl(b, 0, 1));
		// The length is still 10, from (0, 0) to (6, 8), although b now sits at (0, 1). Fresh edge
		// info then measures 1.
		assertEquals(10.0, GeometryUtils.getGeometryInfo(ab).getLength(), 1e-12);
		ab.addInfo(GEOMETRY, new EdgeGeometryInfoImpl(ab));
		assertEquals(1.0, GeometryUtils.getGeometryInfo(ab).getLength(), 1e-12);
	}

}
