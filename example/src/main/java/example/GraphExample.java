/*
 * Builds a five-vertex graph whose vertices and edges carry geometry information, then runs an A*
 * search from A to E. It prints the path's vertices with their coordinates and the sum of its
 * edges' lengths. It then adds to a Triangulation each triple of edges that joins three vertices
 * pairwise, and prints each triangle with the size of its incident set. The geometry info must be
 * attached before printing, because the printing reads the coordinates back through GeometryUtils.
 */
package example;

import java.util.LinkedHashMap;
import java.util.Map;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Graph;
import com.xj.anylogic.engine.graph.GraphPath;
import com.xj.anylogic.engine.graph.Vertex;
import com.xj.anylogic.engine.graph.algorithms.GeometryUtils;
import com.xj.anylogic.engine.graph.algorithms.GraphNodeInfos;
import com.xj.anylogic.engine.graph.algorithms.IVertexGeometryInfo;
import com.xj.anylogic.engine.graph.algorithms.impl.EdgeGeometryInfoImpl;
import com.xj.anylogic.engine.graph.algorithms.impl.VertexGeometryInfoImpl;
import com.xj.anylogic.engine.graph.algorithms.shortestpath.AStarAlgorithm;
import com.xj.anylogic.engine.graph.algorithms.shortestpath.impl.AStarAlgorithmGeometryCostsImpl;
import com.xj.anylogic.engine.graph.algorithms.triangulation.Triangle;
import com.xj.anylogic.engine.graph.algorithms.triangulation.Triangulation;

public class GraphExample {
	/**
	 * This is the same key that GeometryUtils.getGeometryInfo reads, so the coordinates attached
	 * here are found again when the path is printed.
	 */
	private static final String GEOMETRY = GraphNodeInfos.Geometry.getName();

	public static void main(String[] args) {
		Graph graph = new Graph();
		// Vertex has no label of its own here, so this map supplies the printed names, in
		// insertion order.
		Map<Vertex, String> names = new LinkedHashMap<Vertex, String>();
		String[] labels = { "A", "B", "C", "D", "E" };
		double[][] points = { { 0, 0 }, { 4, 0 }, { 4, 3 }, { 0, 3 }, { 8, 4 } };
		Vertex[] v = new Vertex[labels.length];
		for (int i = 0; i < labels.length; i++) {
			v[i] = graph.addVertex();
			v[i].addInfo(GEOMETRY, new VertexGeometryInfoImpl(v[i], points[i][0], points[i][1]));
			names.put(v[i], labels[i]);
		}
		// Pairs of indexes into v. Among these edges, A-B-C, A-C-D and B-C-E are the only triples
		// whose vertices are pairwise joined.
		int[][] links = { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 0 }, { 0, 2 }, { 1, 4 }, { 2, 4 } };
		for (int[] link : links) {
			Edge edge = graph.addEdge(v[link[0]], v[link[1]]);
			edge.addInfo(GEOMETRY, new EdgeGeometryInfoImpl(edge));
		}

		// If an edge's cost is its Euclidean length, A-C-E (5 + 4.123 = 9.123) is shorter than
		// A-B-E (4 + 5.657 = 9.657).
		GraphPath path = new AStarAlgorithm(graph, new AStarAlgorithmGeometryCostsImpl(), null).compute(v[0], v[4]);
		System.out.println("Shortest path A -> E:");
		for (Vertex vertex : path.getVertices()) {
			IVertexGeometryInfo point = GeometryUtils.getGeometryInfo(vertex);
			System.out.printf("  %s (%.1f, %.1f)%n", names.get(vertex), point.getX(), point.getY());
		}
		double length = 0;
		for (Edge edge : path.getEdges()) {
			length += GeometryUtils.getGeometryInfo(edge).getLength();
		}
		System.out.printf("Total length: %.3f%n", length);

		Triangulation triangulation = new Triangulation(graph);
		for (Edge edge : graph.getEdges()) {
			for (Vertex apex : graph.getVertices()) {
				// An apex that has edges to both ends of the current edge closes a triangle with
				// it.
				Edge toSource = apex.findEdge(edge.getSource(), false);
				Edge toTarget = apex.findEdge(edge.getTarget(), false);
				// A triangle is added only when findTriangles returns nothing for these three
				// edges, because the same triangle comes up again from its other edges.
				if (toSource != null && toTarget != null
						&& triangulation.findTriangles(edge, toSource, toTarget).isEmpty()) {
					triangulation.addTriangle(edge, toSource, toTarget);
				}
			}
		}
		System.out.println("Triangles:");
		for (Triangle triangle : triangulation.getTriangles()) {
			StringBuilder line = new StringBuilder("  ");
			for (Vertex vertex : triangle.getVertices()) {
				line.append(names.get(vertex));
			}
			System.out.println(line + ", neighbours: " + triangle.getIncidents().size());
		}
		triangulation.dispose();
	}

}
