package gameClient;

import Server.agent;
import api.directed_weighted_graph;
import api.edge_data;
import api.geo_location;
import gameClient.util.Point3D;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * An agent on a graph: it stands on a node, may have a next node to move to, and collects money.
 */
public class CL_Agent implements agent {
    private transient directed_weighted_graph _gg; // not serializable, so not serialized
    private int _id;
    private int _src;
    private int _next = -1;
    private Point3D _pos;
    private double _speed;
    private double _money;
    private double _turbo_speed_weight;
    private double _double_speed_weight;
    private CL_Pokemon _curr_fruit;

    /**
     * creates an agent standing on start_node, at that node's location, with no next node
     */
    public CL_Agent(directed_weighted_graph g, int start_node) {
        _gg = g;
        standOn(start_node);
    }

    /**
     * reads the form that toJSON() writes
     *
     * @param json
     */
    public void update(String json) {
        JSONObject a = new JSONObject(json);
        _id = a.getInt("id");
        _money = a.getDouble("value");
        _src = a.getInt("src");
        _next = a.getInt("dest");
        _speed = a.getDouble("speed");
        _pos = new Point3D(a.getString("pos"));
    }

    @Override
    public String toJSON() {
        return new JSONObject().put("id", _id).put("value", _money).put("src", _src)
                .put("dest", _next).put("speed", _speed).put("pos", String.valueOf(_pos)).toString();
    }

    @Override
    public int getSrcNode() {
        return _src;
    }

    @Override
    public int getID() {
        return _id;
    }

    @Override
    public double getSpeed() {
        return _speed;
    }

    @Override
    public void setSpeed(double v) {
        _speed = v;
    }

    @Override
    public geo_location getLocation() {
        return _pos;
    }

    @Override
    public int getNextNode() {
        return _next;
    }

    /**
     * sets the next node only when the graph has an edge from this agent's node to dest
     *
     * @return true if the next node was set
     */
    @Override
    public boolean setNextNode(int dest) {
        boolean ans = _gg.getEdge(_src, dest) != null;
        if (ans) {
            _next = dest;
        }
        return ans;
    }

    @Override
    public boolean isMoving() {
        return _next != -1;
    }

    /**
     * steps onto the next node
     *
     * @return false if there is no next node
     */
    @Override
    public boolean move() {
        if (!isMoving()) {
            return false;
        }
        standOn(_next);
        return true;
    }

    /**
     * gives an agent that isn't moving a random out-neighbour as its next node
     */
    @Override
    public void randomWalk() {
        if (isMoving()) {
            return;
        }
        List<edge_data> edges = new ArrayList<>(_gg.getE(_src));
        if (!edges.isEmpty()) {
            _next = edges.get(new Random().nextInt(edges.size())).getDest();
        }
    }

    @Override
    public double getMoney() {
        return _money;
    }

    @Override
    public void addMoney(double m) {
        _money += m;
    }

    @Override
    public double getBatLevel() {
        return 0;
    }

    @Override
    public void setTurboSpeedWeight(double w) {
        _turbo_speed_weight = w;
    }

    @Override
    public double turboSpeedWeight() {
        return _turbo_speed_weight;
    }

    @Override
    public void setDoubleSpeedWeight(double w) {
        _double_speed_weight = w;
    }

    @Override
    public double doubleSpeedWeight() {
        return _double_speed_weight;
    }

    public void set_curr_fruit(CL_Pokemon fruit) {
        _curr_fruit = fruit;
    }

    private void standOn(int node) {
        geo_location p = _gg.getNode(node).getLocation();
        _src = node;
        _pos = new Point3D(p.x(), p.y(), p.z());
        _next = -1;
    }
}
