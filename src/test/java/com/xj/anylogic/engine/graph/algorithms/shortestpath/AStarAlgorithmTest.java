/*
 * Checks the A* shortest-path search on a small graph whose vertices carry geometry and whose
 * edges are costed by AStarAlgorithmGeometryCostsImpl. Field initializers run in declaration
 * order, so graph and costs exist before place and connect build the fixture. Each test runs on a
 * fresh instance and so on a fresh graph. The tests cover the best path with and without a filter,
 * an unreachable target, a start equal to the target, a serialized copy and argument checks.
 */
package com.xj.anylogic.engine.graph.algorithms.shortestpath;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

import com.xj.anylogic.engine.graph.Edge;
import com.xj.anylogic.engine.graph.Graph;
import com.xj.anylogic.engine.graph.GraphPath;
import com.xj.anylogic.engine.graph.IGraphNodeFilter;
import com.xj.anylogic.engine.graph.Vertex;
import com.xj.anylogic.engine.graph.algorithms.GraphNodeInfos;
import com.xj.anylogic.engine.graph.algorithms.impl.EdgeGeometryInfoImpl;
import com.xj.anylogic.engine.graph.algorithms.impl.VertexGeometryInfoImpl;
import com.xj.anylogic.engine.graph.algorithms.shortestpath.impl.AStarAlgorithmGeometryCostsImpl;

class AStarAlgorithmTest
{
	private final Graph graph = new Graph();
	private final AStarAlgorithmGeometryCostsImpl costs = new AStarAlgorithmGeometryCostsImpl();
	/**
	 * These coordinates make a, c, e, d the cheaper route. a to c and e to d are sqrt(10) each and
	 * c to e is 4, about 10.32 in all, against 2 times sqrt(50), about 14.14, through b.
	 */
	private final Vertex a = place(0, 0);
	private final Vertex b = place(5, 5);
	private final Vertex c = place(3, -1);
	private final Vertex e = place(7, -1);
	private final Vertex d = place(10, 0);
	/**
	 * lone has no edges, so a search to it returns null.
	 */
	private final Vertex lone = place(20, 20);
	private final Edge ab = connect(a, b);
	private final Edge bd = connect(b, d);
	/**
	 * ca runs from c to a and de from d to e, yet the path a, c, e, d uses both, so the search
	 * follows edges in either direction.
	 */
	private final Edge ca = connect(c, a);
	private final Edge ce = connect(c, e);
	private final Edge de = connect(d, e);

	private Vertex place(double x, double y)
	{
		Vertex vertex = graph.addVertex();
		vertex.addInfo(GraphNodeInfos.Geometry.getName(), new VertexGeometryInfoImpl(vertex, x, y));
		return vertex;
	}

	private Edge connect(Vertex source, Vertex target)
	{
		Edge edge = graph.addEdge(source, target);
		edge.addInfo(GraphNodeInfos.Geometry.getName(), new EdgeGeometryInfoImpl(edge));
		return edge;
	}

	private static IGraphNodeFilter filter(Predicate<Vertex> vertices, Predicate<Edge> edges)
	{
		// Adapts two predicates to the filter interface. Elsewhere a null filter is passed and
		// puts no limit on the search.
		return new IGraphNodeFilter()
		{
			@Override
			public boolean accept(Vertex vertex)
			{
				return vertices.test(vertex);
			}

			@Override
			public boolean accept(Edge edge)
			{
				return edges.test(edge);
			}
		};
	}

	private double length(GraphPath path)
	{
		// Adds up getEdgeGCost over the path's edges. The expected values take this cost to be the
		// straight-line length.
		return path.getEdges().stream().mapToDouble(costs::getEdgeGCost).sum();
	}

	@Test
	void shortestPathWithAndWithoutFilter()
	{
		GraphPath path = new AStarAlgorithm(graph, costs, null).compute(a, d);
		assertEquals(List.of(a, c, e, d), path.getVertices());
		assertEquals(List.of(ca, ce, de), path.getEdges());
		assertEquals(2 * Math.sqrt(10) + 4, length(path), 1e-9);

		GraphPath detour = new AStarAlgorithm(graph, costs, filter(v -> v != c, edge -> true)).compute(a, d);
		assertEquals(List.of(a, b, d), detour.getVertices());
		assertEquals(List.of(ab, bd), detour.getEdges());
		assertEquals(2 * Math.sqrt(50), length(detour), 1e-9);

		assertNull(new AStarAlgorithm(graph, costs, null).compute(a, lone));

		// A search from b to b returns a path of one vertex and no edges rather than null.
		GraphPath trivial = new AStarAlgorithm(graph, costs, null).compute(b, b);
		assertEquals(List.of(b), trivial.getVertices());
		assertTrue(trivial.getEdges().isEmpty());
	}

	@Test
	void serializedGraphKeepsItsGeometry() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(graph);
		}
		Graph copy;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
		{
			copy = (Graph)in.readObject();
		}
		List<Vertex> vertices = new ArrayList<Vertex>(copy.getVertices());
		// Insertion order a, b, c, e, d survives serialization, so index 0 is a, 4 is d, and 2 and
		// 3 are c and e. The costs object works on the copy because the geometry info travels with
		// the nodes.
		GraphPath path = new AStarAlgorithm(copy, costs, null).compute(vertices.get(0), vertices.get(4));
		assertEquals(List.of(vertices.get(0), vertices.get(2), vertices.get(3), vertices.get(4)), path.getVertices());
		assertEquals(2 * Math.sqrt(10) + 4, length(path), 1e-9);
	}

	@Test
	void filterRulesAndArgumentErrors()
	{
		// Filtering out only edge ce forces the detour through b. Filtering out the target or the
		// start leaves no path, and the search returns null.
		assertEquals(List.of(a, b, d), new AStarAlgorithm(graph, costs, filter(v -> true, edge -> edge != ce)).compute(a, d).getVertices());
		assertNull(new AStarAlgorithm(graph, costs, filter(v -> v != d, edge -> true)).compute(a, d));
		assertNull(new AStarAlgorithm(graph, costs, filter(v -> v != a, edge -> true)).compute(a, d));

		AStarAlgorithm search = new AStarAlgorithm(graph, costs, null);
		Vertex foreign = new Graph().addVertex();
		// Null or foreign ends, and a null graph or costs object, throw IllegalArgumentException;
		// a null filter is accepted.
		assertThrows(IllegalArgumentException.class, () -> search.compute(null, d));
		assertThrows(IllegalArgumentException.class, () -> search.compute(a, null));
		assertThrows(IllegalArgumentException.class, () -> search.compute(foreign, d));
		assertThrows(IllegalArgumentException.class, () -> search.compute(a, foreign));
		assertThrows(IllegalArgumentException.class, () -> new AStarAlgorithm(null, costs, null));
		assertThrows(IllegalArgumentException.class, () -> new AStarAlgorithm(graph, null, null));
	}

}
