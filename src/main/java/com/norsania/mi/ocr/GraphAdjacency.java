/*
 * Static helpers that return a Guava graph's predecessor or successor nodes for a node as raw
 * Iterables.
 */
package com.norsania.mi.ocr;

import com.google.common.graph.Graph;

public final class GraphAdjacency {
    public static Iterable predecessorsOf(Graph graph, Object node) {
        return graph.predecessors(node);
    }

    public static Iterable successorsOf(Graph graph, Object node) {
        return graph.successors(node);
    }
}
