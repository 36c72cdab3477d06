package gameClient;

import api.edge_data;
import gameClient.util.Point3D;

import java.io.Serializable;

/**
 * A pokemon as the client sees it: its position, type, value and the edge it lies on.
 */
public class CL_Pokemon implements Serializable {
    private final Point3D _pos;
    private final int _type;
    private final double _value;
    private edge_data _edge;
    private double _min_dist = -1; // -1: no distance yet
    private int _min_ro;

    /**
     * @param mid not kept: the min distance of a new pokemon starts at -1
     */
    public CL_Pokemon(Point3D pos, int type, double value, double mid, edge_data edge) {
        _pos = pos;
        _type = type;
        _value = value;
        _edge = edge;
    }

    public Point3D getLocation() {
        return _pos;
    }

    public int getType() {
        return _type;
    }

    public double getValue() {
        return _value;
    }

    public edge_data get_edge() {
        return _edge;
    }

    public void set_edge(edge_data edge) {
        _edge = edge;
    }

    public double getMin_dist() {
        return _min_dist;
    }

    public void setMin_dist(double min_dist) {
        _min_dist = min_dist;
    }

    public void setMin_ro(int min_ro) {
        _min_ro = min_ro;
    }
}
