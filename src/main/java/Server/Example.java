/*
 * Runs a short scripted tour of the library and prints each answer: it builds a three-node graph,
 * checks connectivity and shortest distances, and takes the graph's bounds. It then places a
 * pokemon on an edge, sends an agent toward it, and tests a stage result. Later steps read state
 * that earlier ones leave behind, such as the node weights set by shortestPath and the edge that
 * updateEdge stores on the pokemon.
 */
package Server;

import api.edge_data;
import gameClient.CL_Agent;
import gameClient.CL_Pokemon;
import gameClient.util.Point3D;
import gameClient.util.Range2D;

/**
 * A short example of the library: a caller's part, printing what each step returns.
 */
class Example {
    public static void main(String[] args) {
        DWGraph g = new DWGraph();
        g.addNode(new DWGraph.NodeData(0, 0, new Point3D(0, 0, 0), ""));
        g.addNode(new DWGraph.NodeData(1, 0, new Point3D(10, 0, 0), ""));
        g.addNode(new DWGraph.NodeData(2, 0, new Point3D(10, 10, 0), ""));
        g.connect(0, 1, 1.5);
        g.connect(1, 2, 2.0);
        // Every node reaches every other through the cycle 0->1->2->0, and going from 0 to 2 via
        // node 1 costs 1.5 + 2.0 = 3.5, less than the direct 5.0.
        g.connect(0, 2, 5.0);
        g.connect(2, 0, 4.0);

        Graph_Algo algo = new Graph_Algo(g);
        System.out.println("connected: " + algo.isConnected());
        algo.shortestPath(0);
        // shortestPath leaves each node's distance from 0 in its weight, so the loop reads the
        // weights back; the loop assumes keys run from 0 to nodeSize()-1.
        for (int key = 0; key < g.nodeSize(); key++) {
            System.out.println("distance from 0 to " + key + ": " + g.getNode(key).getWeight());
        }

        Range2D range = Agent_Graph_Algo.GraphRange(g);
        System.out.println("x: " + range.x_range().get_min() + " to " + range.x_range().get_max()
                + ", y: " + range.y_range().get_min() + " to " + range.y_range().get_max());

        CL_Pokemon fr = new CL_Pokemon(new Point3D(5, 0, 0), 1, 7.0, 0, null);
        // (5,0,0) lies on the segment from node 0 to node 1, and 0->1 is the only edge between
        // those nodes, so that edge is the one stored on the pokemon.
        Agent_Graph_Algo.updateEdge(fr, g);
        edge_data e = fr.get_edge();
        System.out.println("pokemon on edge " + e.getSrc() + " -> " + e.getDest());
        Pokemon pokemon = new Pokemon(fr.getValue(), fr.getLocation(), e);

        CL_Agent agent = new CL_Agent(g, e.getSrc());
        System.out.println("agent heads to " + e.getDest() + ": " + agent.setNextNode(e.getDest()));
        System.out.println("caught within 10: " + pokemon.grap(agent, 10));

        Stage.Stages stages = Stage.Stages.getStages_game_Ex4();
        System.out.println("stage after a passing result: " + stages.testNext(new Stage(0, 290, 125)));
    }
}
