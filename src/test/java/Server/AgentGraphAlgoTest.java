/*
 * Checks how Agent_Graph_Algo measures a graph's bounds, maps world points onto a frame, and finds
 * the edge a pokemon lies on.
 */
package Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import api.geo_location;
import gameClient.CL_Pokemon;
import gameClient.util.Point3D;
import gameClient.util.Range;
import gameClient.util.Range2D;
import org.junit.Test;

public class AgentGraphAlgoTest {
    @Test
    public void graphRangeAndWorldToFrame() {
        DWGraph g = new DWGraph();
        g.addNode(new DWGraph.NodeData(0, new Point3D(1, 5, 0)));
        g.addNode(new DWGraph.NodeData(1, new Point3D(4, -2, 0)));
        g.addNode(new DWGraph.NodeData(2, new Point3D(3, 8, 0)));
        // The bounds are the extremes over all node locations: x runs 1 to 4 and y runs -2 to 8.
        Range2D world = Agent_Graph_Algo.GraphRange(g);
        assertEquals(1, world.x_range().get_min(), 0);
        assertEquals(4, world.x_range().get_max(), 0);
        assertEquals(-2, world.y_range().get_min(), 0);
        assertEquals(8, world.y_range().get_max(), 0);

        // The y range runs from 50 down to 0, so the world's lowest y maps to the frame's top
        // value of 50.
        Range2D frame = new Range2D(new Range(0, 300), new Range(50, 0));
        // (4,-2) is the world's max x and min y, so the x ratio is (4-1)/3 = 1, giving 300, and
        // the y ratio is 0, giving 50.
        geo_location corner = Agent_Graph_Algo.w2f(g, frame).world2frame(new Point3D(4, -2, 0));
        assertEquals(300, corner.x(), 1e-9);
        assertEquals(50, corner.y(), 1e-9);
    }

    @Test
    public void pokemonGetsTheEdgeItsTypeDirects() {
        DWGraph g = new DWGraph();
        g.addNode(new DWGraph.NodeData(0, new Point3D(0, 0, 0)));
        g.addNode(new DWGraph.NodeData(1, new Point3D(10, 0, 0)));
        g.connect(0, 1, 1);
        g.connect(1, 0, 1);

        // With edges both ways between nodes 0 and 1, type 1 picks 0->1 and type -1 picks 1->0.
        CL_Pokemon up = new CL_Pokemon(new Point3D(4, 0, 0), 1, 5, 0, null);
        Agent_Graph_Algo.updateEdge(up, g);
        assertEquals(0, up.get_edge().getSrc());
        assertEquals(1, up.get_edge().getDest());

        CL_Pokemon down = new CL_Pokemon(new Point3D(4, 0, 0), -1, 5, 0, null);
        Agent_Graph_Algo.updateEdge(down, g);
        assertEquals(1, down.get_edge().getSrc());

        // An endpoint counts as on the edge, while (4,1) lies one unit off the segment, so
        // updateEdge leaves that pokemon's edge null.
        assertTrue(Agent_Graph_Algo.isOnEdge(new Point3D(10, 0, 0), 0, 1, g));
        assertFalse(Agent_Graph_Algo.isOnEdge(new Point3D(4, 1, 0), 0, 1, g));
        CL_Pokemon off = new CL_Pokemon(new Point3D(4, 1, 0), 1, 5, 0, null);
        Agent_Graph_Algo.updateEdge(off, g);
        assertNull(off.get_edge());
    }
}
