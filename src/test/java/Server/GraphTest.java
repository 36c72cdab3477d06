/*
 * Checks DWGraph editing, sizes and modification count, error cases, and the Graph_Algo results
 * for shortest paths, connectivity, copying and clearing.
 */
package Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import api.directed_weighted_graph;
import gameClient.util.Point3D;
import org.junit.Test;

public class GraphTest {
    /**
     * Builds nodes with keys 0 to nodes-1, placed along the x axis, with no edges.
     */
    static DWGraph graph(int nodes) {
        DWGraph g = new DWGraph();
        for (int i = 0; i < nodes; i++) {
            g.addNode(new DWGraph.NodeData(i, new Point3D(i, 0, 0)));
        }
        return g;
    }

    @Test
    public void editingKeepsSizesAndModeCount() {
        DWGraph g = new DWGraph();
        for (int key = 7; key <= 9; key++) {
            // Keys 7 to 9 show that node keys need not start at 0.
            g.addNode(new DWGraph.NodeData(key, 0, new Point3D(key, 0, 0), ""));
        }
        assertEquals(8, g.getNode(8).getKey());
        g.connect(7, 8, 1);
        g.connect(8, 9, 1);
        g.connect(9, 7, 1);
        assertEquals(3, g.nodeSize());
        assertEquals(3, g.edgeSize());
        // Three addNode and three connect calls make 6 changes.
        assertEquals(6, g.getMC());

        // Connecting an existing pair replaces its weight without adding an edge, yet it still
        // counts as a change, which brings the count to 7.
        g.connect(7, 8, 2.5);
        assertEquals(3, g.edgeSize());
        assertEquals(1, g.getE(7).size());
        assertEquals(2.5, g.getEdge(7, 8).getWeight(), 0);

        assertNotNull(g.removeEdge(8, 9));
        assertNull(g.getEdge(8, 9));
        assertNull(g.removeEdge(8, 9));
        assertEquals(2, g.edgeSize());
        // The single successful removal takes the count to 8, and the repeated removal that
        // returned null adds nothing.
        assertEquals(8, g.getMC());

        // Removing node 7 also drops its edges 7->8 and 9->7, leaving no edges, yet it counts as
        // one change, for 9.
        assertEquals(7, g.removeNode(7).getKey());
        assertEquals(2, g.nodeSize());
        assertEquals(0, g.edgeSize());
        assertTrue(g.getE(9).isEmpty());
        assertEquals(9, g.getMC());

        // Lookups and removals involving the missing node return null and leave the count at 9.
        assertNull(g.getEdge(7, 8));
        assertNull(g.removeEdge(7, 8));
        assertNull(g.removeNode(7));
        assertEquals(9, g.getMC());
    }

    @Test(expected = RuntimeException.class)
    public void loadingMalformedJsonThrows() {
        graph(2).init("{not json");
    }

    @Test(expected = RuntimeException.class)
    public void connectToMissingNodeThrows() {
        graph(2).connect(0, 5, 1);
    }

    @Test
    public void shortestPathTreeHoldsDistances() {
        DWGraph g = graph(4);
        g.connect(0, 1, 1);
        g.connect(1, 2, 1.5);
        g.connect(0, 2, 5);
        g.connect(3, 0, 1);
        // Node 1 is 1 away, and node 2 is 1 + 1.5 = 2.5 via node 1, beating the direct 5. Node 3
        // only has an edge out to 0, so it is unreachable and keeps weight -1.
        new Graph_Algo(g).shortestPath(0);
        assertEquals(0, g.getNode(0).getWeight(), 0);
        assertEquals(1, g.getNode(1).getWeight(), 0);
        assertEquals(2.5, g.getNode(2).getWeight(), 0);
        assertEquals(-1, g.getNode(3).getWeight(), 0);
    }

    @Test
    public void connectivityCopyAndClear() {
        DWGraph g = graph(3);
        g.connect(0, 1, 1);
        g.connect(1, 2, 1);
        g.connect(2, 0, 1);
        Graph_Algo algo = new Graph_Algo(g);
        assertTrue(algo.isConnected());

        // The copy keeps its own edges, so removing 2->0 from g breaks g's connectivity but not
        // the copy's.
        directed_weighted_graph copy = algo.copy();
        g.removeEdge(2, 0);
        assertFalse(algo.isConnected());
        assertEquals(3, copy.nodeSize());
        assertEquals(3, copy.edgeSize());
        assertNotNull(copy.getEdge(2, 0));
        assertTrue(new Graph_Algo(copy).isConnected());

        g.getNode(1).setInfo("seen");
        g.getNode(1).setTag(Graph_Algo.BLACK);
        g.getNode(1).setWeight(4);
        // clearAll resets info, tag and weight, giving tag WHITE and weight -1.
        algo.clearAll();
        assertNotEquals("seen", g.getNode(1).getInfo());
        assertEquals(Graph_Algo.WHITE, g.getNode(1).getTag());
        assertEquals(-1, g.getNode(1).getWeight(), 0);
    }
}
