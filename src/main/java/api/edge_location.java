package api;

/**
 * This interface represents a position on an edge: the edge, and the ratio of the way along it.
 */
public interface edge_location {
    public edge_data getEdge();

    public double getRatio();
}
