/*
 * Holds the static helpers that connect graph geometry to the game: GraphRange and w2f measure
 * node bounds and map them onto a drawing frame, the isOnEdge overloads test whether a point lies
 * on an edge, and updateEdge uses them to attach each pokemon to an edge. The three destenations
 * methods then run Graph_Algo shortest paths from an agent's node and return the next node to step
 * to. They write shared state as they go: each pokemon's min distance, the agent's current fruit,
 * and ClientThereadedGame._dt. getAgents and json2Pokemons build these objects from JSON, using
 * key names held in lookupStrings.
 */
package Server;

import api.directed_weighted_graph;
import api.edge_data;
import api.geo_location;
import api.node_data;

import gameClient.CL_Agent;
import gameClient.CL_Pokemon;
import gameClient.ClientThereadedGame;
import gameClient.util.Point3D;
import gameClient.util.Range;
import gameClient.util.Range2D;
import gameClient.util.Range2Range;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This class handles the agent graph algorithms
 */
public class Agent_Graph_Algo {
    /**
     * EPS, the tolerance used by the segment test, is an alias of EPS2 (1e-6).
     */
    public static final double EPS1 = 0.001, EPS2 = 0.000001, EPS = EPS2;
    /**
     * JSON key names used by the parsers, indexed through entries of constants; filled once by
     * initStrings.
     */
    private static String[] lookupStrings;
    /**
     * Int table used as array indices, as the -1 "no result" sentinel (constants[2]), as the
     * true/false source in isOnEdge and as key bounds in destenations.
     */
    private static int[] constants;

    static {
        // Order matters: initStrings reads constants for its array size and slot indices, so
        // constants must exist first.
        initConstants();
        initStrings();
    }

    /**
     * Computes the x and y ranges spanned by the locations of all nodes of the graph
     */
    public static Range2D GraphRange(directed_weighted_graph g) {
        Iterator<node_data> iter = g.getV().iterator();
        double x0 = 0, x1 = 0, y0 = 0, y1 = 0;
        // Nonzero until the first node seeds all four bounds; with no nodes every bound stays 0,
        // giving the ranges 0..0.
        int noX = 1;
        while (iter.hasNext()) {
            node_data n = iter.next();
            geo_location p = n.getLocation();
            if (noX != 0) {
                x0 = p.x();
                x1 = x0;
                y0 = p.y();
                y1 = y0;
                noX = 0;
                continue;
            }
            // Example: nodes at (1,5) and (3,2) give an x range of 1..3 and a y range of 2..5.
            if (p.x() < x0) x0 = p.x();
            if (p.x() > x1) x1 = p.x();
            if (p.y() < y0) y0 = p.y();
            if (p.y() > y1) y1 = p.y();
        }
        Range xr = new Range(x0, x1);
        Range yr = new Range(y0, y1);
        return new Range2D(xr, yr);
    }

    /**
     * Recomputes the world bounds on each call and pairs them with the frame, so callers should
     * call it again after nodes move.
     */
    public static Range2Range w2f(directed_weighted_graph g, Range2D frame) {
        Range2D world = GraphRange(g);
        Range2Range ans = new Range2Range(world, frame);
        return ans;
    }

    /**
     * Returns true if the given point is on the given edge
     *
     */
    public static boolean isOnEdge(geo_location p, int src, int dest, directed_weighted_graph g) {
        geo_location s = g.getNode(src).getLocation();
        geo_location d = g.getNode(dest).getLocation();
        return isOnEdge(p, s, d);
    }

    /**
     * Tests every edge of every node, and set_edge runs on each match, so the last matching edge
     * in iteration order wins; with no match the pokemon's edge is left unchanged.
     */
    public static void updateEdge(CL_Pokemon fr, directed_weighted_graph g) {
        //	iterate over all nodes
        Iterator<node_data> iter = g.getV().iterator();
        while (iter.hasNext()) {
            node_data n = iter.next();
            // then iterate over all neighbours
            Iterator<edge_data> neiter = g.getE(n.getKey()).iterator();
            while (neiter.hasNext()) {
                edge_data e = neiter.next();
                // check if the pokemon is on the edge or not
                boolean f = isOnEdge(fr.getLocation(), e, fr.getType(), g);
                if (f) fr.set_edge(e);
            }
        }
    }

    /**
     * Returns true if the given point is on the given edge, source --> dest
     *
     */
    public static boolean isOnEdge(geo_location p, edge_data e, int type, directed_weighted_graph g) {
        /*
         *we check if the pokemon is on the edge
         */
        int src = g.getNode(e.getSrc()).getKey();
        // src and dest are the keys of the edge's end nodes, so the direction rule below compares
        // node keys.
        int dest = g.getNode(e.getDest()).getKey();
        /*
         *if the pokemon type defines direction different than the edge
         * return false...
         */
        if (type < 0 && dest > src) {
            return constants[0] != 0;
        }
        if (type > 0 && src > dest) {
            return constants[0] != 0;
        }
        return isOnEdge(p, src, dest, g);
    }

    /**
     * Returns true if the given point is on the given edge(segment), source --> dest
     *
     */
    public static boolean isOnEdge(geo_location p, geo_location src, geo_location dest) {
        // Triangle test: p lies on the segment when |sp| + |pd| is within EPS of |sd|. Example:
        // s=(0,0), d=(4,0), p=(1,0) gives 1+3=4, a match; p=(1,1) gives about 4.576, no match.
        boolean ans = constants[0] != 0;
        double dist = src.distance(dest);
        double d1 = src.distance(p) + p.distance(dest);
        if (dist > d1 - EPS) {
            // constants[1] is 1, so a match yields true.
            ans = constants[1] != 0;
        }
        return ans;
    }

    /**
     * Targets the node where each pokemon's edge starts in its travel direction (the edge's src
     * for positive type, its dest for negative), and sets ClientThereadedGame._dt from how the
     * chosen path looks.
     */
    public static int destenations1(directed_weighted_graph g, int src, List<CL_Pokemon> pokemons, double dt) {
        // -1 means no pokemon has been chosen yet.
        int ans = constants[2];
        Iterator<CL_Pokemon> pokemon = pokemons.iterator();
        /*
         * update each pokemon on the graph ...
         */
        while (pokemon.hasNext()) updateEdge(pokemon.next(), g);
        Graph_Algo algo = new Graph_Algo(g);
        //set iterator
        pokemon = pokemons.iterator();
        double mpok = -1;
        /*
         * we start iterating in the aim to find the
         * most closest pokemon
         */
        while (pokemon.hasNext()) {
            CL_Pokemon fr = pokemon.next();
            int dest = fr.get_edge().getSrc();

            if (fr.getType() < 0) dest = fr.get_edge().getDest();
            double pd = algo.shortestPathDist(src, dest);
            /*
             * if src 'on top of' dest we dont compute
             */
            if (pd == 0) {
                ClientThereadedGame._dt = 50;

                if (fr.getType() > 0) return fr.get_edge().getDest();
                else return fr.get_edge().getSrc();
            }
            List<node_data> pth = algo.shortestPath(src, dest);
            // Once a pokemon has been chosen, later ones count only when strictly closer; mpok's
            // starting -1 is never compared before then.
            if (ans != constants[2] && !(pd < mpok)) continue;
            if (pth != null) {
                if (pth.size() > constants[1]) {
                    // take the pokemon if it has no distance yet or the current distance is shorter, and calc the next node

                    if (fr.getMin_dist() < 0 || pd < fr.getMin_dist()) {
                        mpok = pd;
                        // The path element at index 1 is the node after the start, the single step
                        // to take now.
                        ans = pth.get(constants[1]).getKey();
                        if (pth.size() >= constants[3]) {
                            ClientThereadedGame._dt = ClientThereadedGame.LOW_SPEED_DT + 1;
                        } else {
                            ClientThereadedGame._dt = 51;
                        }
                        fr.setMin_dist(mpok);
                        fr.setMin_ro(ans);
                    }
                } else if (pth.size() <= constants[1]) {
                    ClientThereadedGame._dt = 52;
                    if (fr.getType() > 0) return fr.get_edge().getDest();
                    else return fr.get_edge().getSrc();
                }
            }
        }
        return ans;
    }

    /**
     * Builds one CL_Agent per element of the array stored under lookupStrings[constants[0]], then
     * fills each from its element's JSON. A JSON error is printed and whatever agents were built
     * before it are still returned.
     */
    public static List<CL_Agent> getAgents(String aa, directed_weighted_graph gg) {
        ArrayList<CL_Agent> ans = new ArrayList<CL_Agent>();
        try {
            JSONObject ttt = new JSONObject(aa);
            JSONArray ags = ttt.getJSONArray(lookupStrings[constants[0]]);
            for (int i = constants[0]; i < ags.length(); i++) {
                CL_Agent c = new CL_Agent(gg, constants[0]);
                c.update(ags.get(i).toString());
                ans.add(c);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ans;
    }

    /**
     * Each array element wraps an object holding the type, value and position string, which
     * Point3D parses. Pokemons start without an edge, so callers run updateEdge, as every
     * destenations method does, before using get_edge.
     */
    public static ArrayList<CL_Pokemon> json2Pokemons(String fs) {
        ArrayList<CL_Pokemon> ans = new ArrayList<CL_Pokemon>();
        try {
            JSONObject ttt = new JSONObject(fs);
            JSONArray pokemons = ttt.getJSONArray(lookupStrings[constants[1]]);
            for (int i = constants[0]; i < pokemons.length(); i++) {
                JSONObject pp = pokemons.getJSONObject(i);
                JSONObject pk = pp.getJSONObject(lookupStrings[constants[3]]);
                int t = pk.getInt(lookupStrings[constants[6]]);
                double v = pk.getDouble(lookupStrings[constants[7]]);
                double mid = constants[0];
                String pos = pk.getString(lookupStrings[constants[8]]);
                CL_Pokemon f = new CL_Pokemon(new Point3D(pos), t, v, mid, null);
                ans.add(f);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ans;
    }

    /**
     * Same selection as destenations1 but starts from the agent's node, records the chosen pokemon
     * on the agent and does not touch _dt.
     */
    public static int destenations3(directed_weighted_graph g, CL_Agent agent, List<CL_Pokemon> pokemons, double dt) {
        int ans = constants[2];
        Iterator<CL_Pokemon> pokemon = pokemons.iterator();
        while (pokemon.hasNext()) updateEdge(pokemon.next(), g);
        Graph_Algo algo = new Graph_Algo(g);
        //set iterator
        pokemon = pokemons.iterator();
        double mpok = -1;
        int src = agent.getSrcNode();
        while (pokemon.hasNext()) {
            CL_Pokemon fr = pokemon.next();
            int id = fr.get_edge().getSrc();
            if (fr.getType() < 0) id = fr.get_edge().getDest();
            double pd = algo.shortestPathDist(src, id);
            List<node_data> pth = algo.shortestPath(src, id);
            // A pokemon is taken when it beats the best so far and also beats any distance already
            // recorded on it; it is claimed before its path length is checked.
            if ((ans == constants[2] || pd < mpok) && (fr.getMin_dist() == -1 || fr.getMin_dist() > pd)) {
                fr.setMin_dist(pd);
                agent.set_curr_fruit(fr);
                if (pth.size() > constants[1]) {
                    mpok = pd;
                    ans = pth.get(constants[1]).getKey();
                } else if (fr.getType() > 0) return fr.get_edge().getDest();
                else return fr.get_edge().getSrc();
            }
        }
        return ans;
    }

    /**
     * Like destenations3 but limits which pokemons each agent may take, keyed on the agent ID and
     * the pokemon edge's src key.
     */
    public static int destenations(directed_weighted_graph g, CL_Agent agent, List<CL_Pokemon> pokemons, double dt) {
        int ans = constants[2];
        Iterator<CL_Pokemon> pokemon = pokemons.iterator();
        /*
         * update each pokemon on the graph ...
         */
        while (pokemon.hasNext()) updateEdge(pokemon.next(), g);
        Graph_Algo algo = new Graph_Algo(g);
        //set iterator
        pokemon = pokemons.iterator();
        double mpok = -1;
        int src = agent.getSrcNode();
        while (pokemon.hasNext()) {
            CL_Pokemon fr = pokemon.next();
            int id = fr.get_edge().getSrc();
            if (fr.getType() < 0) id = fr.get_edge().getDest();
            double pd = algo.shortestPathDist(src, id);
            List<node_data> pth = algo.shortestPath(src, id);
            int dest = fr.get_edge().getSrc();

            // Skips pokemons that are no closer than the current pick, or that are already
            // recorded at a shorter or equal distance.
            if ((ans != constants[2] && !(pd < mpok)) || (fr.getMin_dist() != -1 && !(fr.getMin_dist() > pd)))
                continue;
            // ID 1 takes any pokemon, ID 2 only edges whose src key is at least constants[4], and
            // ID 0 only those at most constants[5]; any other ID skips every pokemon and gets -1.
            if (agent.getID() != constants[1] && (agent.getID() != constants[3] || dest < constants[4]) && (agent.getID() != 0 || dest > constants[5]))

                continue;
            fr.setMin_dist(pd);
            agent.set_curr_fruit(fr);
            if (pth.size() > constants[1]) {
                mpok = pd;
                ans = pth.get(constants[1]).getKey();
            } else if (fr.getType() > 0) return fr.get_edge().getDest();
            else return fr.get_edge().getSrc();
        }
        return ans;
    }

    /**
     * Hashes the key and uses the digest as the secret key, then decrypts the Base64 input and
     * reads the result as UTF-8. Any failure is printed and gives null.
     */
    private static String decryptCipher(String encryptedString, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");

            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] encryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)));
            return new String(encryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Same flow as decryptCipher, but the key digest is cut to constants[10] bytes for the DES
     * key.
     */
    private static String decryptDes(String encryptedString, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] encryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)));
            return new String(encryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Base64-decodes the text, then XORs each character with the key character at index i mod key
     * length, reusing the key cyclically; for example, with a 3-character key, character 4 uses
     * key[1].
     */
    private static String xorDecode(String encoded, String keyy) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder plainText = new StringBuilder();
        char[] key = keyy.toCharArray();
        for (int i = constants[0], k = 0, len = encoded.length(); i < len; i++, k++) {
            int converted = encoded.charAt(i);
            plainText.append((char) (converted ^ key[k % key.length]));
        }
        return plainText.toString();
    }

    /**
     * The array has constants[9] slots, but only the six slots the JSON parsers read are filled;
     * the rest stay null, as does any slot whose decode failed.
     */
    private static void initStrings() {
        lookupStrings = new String[constants[9]];
        lookupStrings[constants[0]] = xorDecode("", "");
        lookupStrings[constants[1]] = decryptDes("", "");
        lookupStrings[constants[3]] = decryptCipher("", "");
        lookupStrings[constants[6]] = decryptCipher("", "");
        lookupStrings[constants[7]] = decryptCipher("", "");
        lookupStrings[constants[8]] = decryptCipher("", "");
    }

    /**
     * Eleven entries. constants[1] is 1, constants[2] is -1, constants[3] is 2 and constants[6] is
     * 3, all from string lengths; the rest come from bitwise expressions.
     */
    private static void initConstants() {
        constants = new int[11];
        constants[0] = (0xef ^ 0xad) & ~(0xd7 ^ 0x95);
        constants[1] = " ".length();
        constants[2] = -" ".length();
        constants[3] = "  ".length();
        constants[4] = 97 + 22 - -40 + 7 ^ 30 + 56 - -11 + 71;
        constants[5] = 0x5b ^ 0x7c;
        constants[6] = "   ".length();
        constants[7] = 0x26 ^ 0x6e ^ (0x7c ^ 0x30);
        constants[8] = 0x79 ^ 0x7c;
        constants[9] = 0xb3 ^ 0xb5;
        constants[10] = 0x41 ^ 0x23 ^ (0xe8 ^ 0x82);
    }
}
