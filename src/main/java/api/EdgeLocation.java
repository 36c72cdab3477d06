/*
 * Pairs an edge with a ratio, both returned unchanged by the getters.
 */
package api;

public class EdgeLocation implements edge_location {
@Override
public edge_data getEdge() {
        return edge;
        }

@Override
public double getRatio() {
        return ratio;
        }

edge_data edge;
double ratio;
}
