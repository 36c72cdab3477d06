/*
 * Declares the graph operations the rest of the code relies on: nodes looked up by integer key,
 * directed weighted edges by source and destination, sizes and a modification count.
 */
package api;

import java.util.Collection;

/**
 * This interface represents a directed weighted graph.
 */
public interface directed_weighted_graph {
    public node_data getNode(int key);

    public edge_data getEdge(int src, int dest);

    public void addNode(node_data n);

    public void connect(int src, int dest, double w);

    public Collection<node_data> getV();

    public Collection<edge_data> getE(int node_id);

    public node_data removeNode(int key);

    public edge_data removeEdge(int src, int dest);

    public int nodeSize();

    public int edgeSize();

    public int getMC();
}
