/*
 * Checks agents on a small star graph: catching a pokemon, round-tripping agents through their
 * JSON form with Agent_Graph_Algo.getAgents, and moving only along existing edges.
 */
package Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gameClient.CL_Agent;
import gameClient.util.Point3D;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AgentTest {
    /** 0 at (0,0), 1 at (10,0), 2 at (0,10); edges 0->1, 0->2, 1->0 */
    private static DWGraph star() {
        DWGraph g = new DWGraph();
        g.addNode(new DWGraph.NodeData(0, new Point3D(0, 0, 0)));
        g.addNode(new DWGraph.NodeData(1, new Point3D(10, 0, 0)));
        g.addNode(new DWGraph.NodeData(2, new Point3D(0, 10, 0)));
        g.connect(0, 1, 1);
        g.connect(0, 2, 1);
        g.connect(1, 0, 1);
        return g;
    }

    @Test
    public void grapPaysOnlyAnAgentHeadingToTheEdgeWithinRange() {
        DWGraph g = star();
        // The pokemon is worth 5 and sits midway along edge 0->1, at distance 5 from node 0.
        Pokemon pokemon = new Pokemon(5, new Point3D(5, 0, 0), g.getEdge(0, 1));
        CL_Agent agent = new CL_Agent(g, 0);
        agent.setNextNode(1);
        // The agent stands 5 away and heads to node 1, so a range of 6 pays the full value 5 and a
        // range of 4 pays nothing.
        assertEquals(5, pokemon.grap(agent, 6), 0);
        assertEquals(0, pokemon.grap(agent, 4), 0);
        agent = new CL_Agent(g, 0);
        agent.setNextNode(2);
        // Although it is within range, an agent heading to node 2 is not on the pokemon's edge and
        // gets nothing.
        assertEquals(0, pokemon.grap(agent, 6), 0);
    }

    @Test
    public void getAgentsReadsWhatAgentsWrite() {
        DWGraph g = star();
        CL_Agent moving = new CL_Agent(g, 0);
        moving.setNextNode(2);
        // The second agent stands on node 1 and has its id replaced by 3, so the two parsed agents
        // can be told apart by id.
        JSONObject other = new JSONObject(new CL_Agent(g, 1).toJSON()).put("id", 3);
        // Both agents' JSON objects are wrapped as an array under the key "", which is the form
        // getAgents is given here.
        String json = new JSONObject().put("", new JSONArray()
                .put(new JSONObject(moving.toJSON())).put(other)).toString();

        List<CL_Agent> agents = Agent_Graph_Algo.getAgents(json, g);
        assertEquals(2, agents.size());
        assertEquals(0, agents.get(0).getID());
        assertEquals(2, agents.get(0).getNextNode());
        assertEquals(3, agents.get(1).getID());
        assertEquals(1, agents.get(1).getSrcNode());
        // The location comes back from the "pos" string, so node 1's x of 10 survives the round
        // trip.
        assertEquals(10, agents.get(1).getLocation().x(), 0);
    }

    @Test
    public void agentMovesAlongEdgesOnly() {
        CL_Agent agent = new CL_Agent(star(), 1);
        // There is no edge 1->2, so the next node stays -1 and move has nothing to step onto.
        assertFalse(agent.setNextNode(2));
        assertFalse(agent.isMoving());
        assertFalse(agent.move());

        assertTrue(agent.setNextNode(0));
        // move goes through standOn, which sets the source and position to node 0 and clears the
        // next node.
        assertTrue(agent.move());
        assertEquals(0, agent.getSrcNode());
        assertEquals(0, agent.getLocation().x(), 0);
        assertFalse(agent.isMoving());

        agent.randomWalk();
        // Node 0 has out-edges to 1 and 2 only, so the random choice must be one of them.
        assertTrue(agent.getNextNode() == 1 || agent.getNextNode() == 2);
    }
}
