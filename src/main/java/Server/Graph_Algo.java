package Server;

import api.directed_weighted_graph;
import api.edge_data;
import api.node_data;

import gameClient.util.Point3D;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Graph_Algo {

     /**
     * holds the graph of the class
     */
    private directed_weighted_graph graph;

    /*
     * Node tags
     */
    public static final int WHITE = 0 , GRAY = 1 , BLACK = 2;
    public static final int BLUE = 3 , RED = 4;

    /** Default empty constructor. */
    public Graph_Algo() {
        this(null);
    }


    /**
     * Constructs a new graph algo with graph as graph
     * @param g graph
     */
    public Graph_Algo(directed_weighted_graph g)
    {
        init(g);
    }

    /**
     * Initialise the graph g
     * @param g
     */
    public void init(directed_weighted_graph g) {
        this.graph = g;
    }

    /**
     * Returns the distance of the shortest path src -> dest
     * @param src - start node,
     * @param dest - end (target) node
     * @return double distance of shortest path src -> dest
     */
    public double shortestPathDist(int src, int dest) {
        shortestPath(src); // Builds the shortest-path tree from src
        node_data node = graph.getNode(dest); // Get the dest node by the key
        String[] ans = node.getInfo().split(decryptDes("", ""));

        if(ans.length == 0 || ans[0].length() == 0)
        {
            return -1;
        }
        else
        {
            double dist = Double.parseDouble(ans[1]);
            return dist;
        }
    }

    /**
     *  Returns the shortest path src -> dest ( Dijkstra algorithm )
     *  by walking back from dest to src through the parent stored
     *  in each node's info, and ordering it from start to finish
     *  by using the help of ArrayList to order the shortest path
     * @param src - start node,
     * @param dest - end (target) node
     * @return shortest path src -> dest form start to finish
     */
    public List<node_data> shortestPath(int src, int dest) {
        shortestPath(src); // Builds the shortest-path tree from src
        List<node_data> arr = new ArrayList<>();
        node_data dest_node = graph.getNode(dest);
        arr.add(dest_node);
        int curr_key = 0;
        while(dest_node.getKey() != src)
        {
            String[] info = dest_node.getInfo().split(decryptDefault("", ""));
            if(info.length == 0 || info[0].length() == 0)
            {
                return null; // There is no way
            }
            curr_key = Integer.parseInt(info[0]);
            dest_node = graph.getNode(curr_key);
            arr.add(0, dest_node);
        }
        return arr;
    }

    /**
     * Shortest path algorithm by Dijkstra algorithm
     * Dijkstra is a algorithm for finding
     * the shortest paths between nodes in a graph
     * @param src -The node from which the shortest-path tree is built
     */
    public void shortestPath(int src) {
        node_data cur = graph.getNode(src);
        clearAll();
        cur.setInfo(cur.getKey() + decryptDes("", "") + 0.0);// Then set the info as its own parent at distance 0
        ArrayList<edge_data> queue = new ArrayList<>();
        edge_data min_edge = null;
        graph.getNode(src).setWeight(0);
        while (cur.getTag() == WHITE) // While the current vertex is not visited yet
        {
            cur.setTag(GRAY);

            Iterator<edge_data> it = graph.getE(cur.getKey()).iterator();
            while (it.hasNext()) // Dijkstra algorithm
            {
                edge_data edge = it.next();
                node_data n = graph.getNode(edge.getDest());
                if (n.getTag() == WHITE) { // Add only the unvisited vertices
                    queue.add(edge);
                }
            }
            // finding a closest
            double min_dist = -1;

            int index = -1;
            for (int i = 0; i < queue.size(); i++) {
                edge_data temp = queue.get(i);
                double dist = graph.getNode(temp.getSrc()).getWeight();
                dist+=temp.getWeight();

                if (min_dist < 0 || dist < min_dist) {
                    min_dist = dist;
                    index = i;
                }
            }

            if (queue.size() > 0)
            {
                min_edge = queue.remove(index);
                cur = graph.getNode(min_edge.getDest());
                cur.setWeight(min_dist);

                cur.setInfo(min_edge.getSrc() + decryptDes("", "") + min_dist);

                for (int i = 0; i < queue.size(); i++) {
                    if (queue.get(i).getDest() == min_edge.getDest()) {
                        queue.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Returns the index in keys of the node with the smallest weight
     * @param keys - list of node keys
     * @return index of the closest node
     */
    private int findClosest(List<Integer> keys) {
        int index = 0;
        double min = graph.getNode(keys.get(index)).getWeight();
        for (int i = 1; i < keys.size(); i++) {
            double weight = graph.getNode(keys.get(i)).getWeight();
            if (weight < min) {
                min = weight;
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns true if every consecutive pair of keys is connected by a path
     * @param keys - list of node keys
     * @return true if the whole list can be walked in order
     */
    private boolean hasPath(List<Integer> keys) {
        boolean output = true;
        for (int i = 1; i < keys.size() && output; i++) {
            output = isConnected(keys.get(i - 1), keys.get(i));
        }
        return output;
    }

    /**
     * This function returns a new graph with the same nodes and edges.
     * @return a copy of the this graph.
     */
    public directed_weighted_graph copy() {
        directed_weighted_graph newGraph = new DWGraph();

        Iterator<node_data> all_nodes = this.graph.getV().iterator();
        while (all_nodes.hasNext()) // Add all the nodes
        {
            newGraph.addNode(all_nodes.next());
        }
        // connect the edges
        all_nodes = this.graph.getV().iterator();
        node_data node;

        while (all_nodes.hasNext()) // Add all the edges of each node
        {
            node = all_nodes.next();
            Iterator<edge_data> edges = this.graph.getE(node.getKey()).iterator();
            while (edges.hasNext())
            {
                edge_data next = edges.next();
                newGraph.connect(next.getSrc(), next.getDest(), next.getWeight());
            }
        }
        return newGraph;
    }

    public directed_weighted_graph getGraph()
    {
        return graph;
    }


    /**
     * Load a graph to algo class (topologic structure and location) from a json file
     * @param file - target of the Load file
     */
    public void init(String file) {
        Scanner scanner = null;
        try {
            graph = new DWGraph();
            DWGraph.NodeData.resetCount();
            scanner = new Scanner(new File(file)).useDelimiter(decryptDefault("", ""));
            String json = scanner.next();
            scanner.close();
            JSONObject jsonObject = new JSONObject(json);
            JSONArray JNodes = jsonObject.getJSONArray(decryptDes("", ""));
            JSONArray JEdges = jsonObject.getJSONArray(decodeXor("", ""));
            int curr_key;
            for (int i = 0; i < JNodes.length(); i++) { // Parse all the nodes
                curr_key = JNodes.getJSONObject(i).getInt(decodeXor("", ""));
                String loc = JNodes.getJSONObject(i).getString(decryptDes("", ""));
                Point3D n_location = new Point3D(loc);
                graph.addNode(new DWGraph.NodeData(curr_key,n_location));
            }
            int src_key, dest_key;
            double weight;
            for (int i = 0; i < JEdges.length(); i++) { // Parse all the edges
                src_key = JEdges.getJSONObject(i).getInt(decodeXor("", ""));
                dest_key = JEdges.getJSONObject(i).getInt(decodeXor("", ""));
                weight = JEdges.getJSONObject(i).getDouble(decryptDefault("", ""));
                graph.connect(src_key,dest_key,weight);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (scanner != null) scanner.close();
        }
    }

    /**
     * Resets the info, tag (WHITE) and weight (-1) of every node
     */
    public void clearAll() {
        this.clearAll(decodeXor("", ""), WHITE, -1.0);
    }

    /**
     * Sets the given info, tag and weight on every node of the graph
     * @param info - info for every node
     * @param tag - tag for every node
     * @param weight - weight for every node
     */
    public void clearAll(String info, int tag, double weight) {
        Iterator<node_data> it = graph.getV().iterator();
        while (it.hasNext()) {
            node_data node = it.next();
            node.setInfo(info);
            node.setTag(tag);
            node.setWeight(weight);
        }
    }

    /**
     * Save this directed weighted graph to the given file name
     * @param file - the file name (may include a relative path).
     */
    public void save(String file)
    {
        JSONObject to_json = new JSONObject(); // The file we want to return
        // Build the same file's structure

        JSONArray nodes = new JSONArray(); // Build the nodes array
        JSONArray edges = new JSONArray(); // Build the edges array

        Collection<node_data> all_nodes = this.graph.getV();
        Iterator<node_data> iterator = all_nodes.iterator();
        node_data node;
        edge_data edge;
        Collection<edge_data> all_edges = null;
        Iterator <edge_data> edge_iterator = null;
        try
        {
            while (iterator.hasNext()) // Add all the nodes
            {
                node = iterator.next();
                int n_key = node.getKey();
                String n_location = node.getLocation().toString(); // Location toString()

                JSONObject nodes_obj = new JSONObject();
                nodes_obj.put(decryptDes("", ""), n_key);
                nodes_obj.put(decryptDes("", ""), n_location);

                nodes.put(nodes_obj);

                edge_iterator = this.graph.getE(n_key).iterator();

                while (edge_iterator.hasNext()) // Add all the edges
                {
                    edge = edge_iterator.next();
                    JSONObject edges_obj = new JSONObject();
                    edges_obj.put(decryptDefault("", ""), edge.getSrc());
                    edges_obj.put(decryptDes("", ""), edge.getDest());
                    edges_obj.put(decodeXor("", ""), edge.getWeight());

                    edges.put(edges_obj);
                }
            }
            to_json.put(decryptDes("", ""), nodes);
            to_json.put(decryptDes("", ""), edges);
            FileWriter file_writer = new FileWriter(file);
            file_writer.write(to_json.toString()); // Writing a json format in file
            file_writer.flush();
            file_writer.close();
            System.out.println(decodeXor("", ""));
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Checks if a connected graph
     * @return true if the graph is a Strongly connected component
     */
    public boolean isConnected() {
        boolean output = true;
        Iterator<node_data> it = graph.getV().iterator();

        while (output && it.hasNext()) {
            node_data n = it.next();
            output = isConnected(n.getKey());
        }
        return output;
    }

    /**
     * Returns true if every node of the graph can be reached
     * from the given key, using a breadth-first search
     * @param key - the start node
     * @return true if all the nodes are reachable from key
     */
    private boolean isConnected(int key) {
        boolean output;
        Collection<node_data> list = graph.getV();
        ArrayList<Integer> queue = new ArrayList<>();
        ArrayList<Integer> visits = new ArrayList<>();
        queue.add(key);
        int curr_key;
        while (!queue.isEmpty()) {
            curr_key = queue.remove(0);
            visits.add(curr_key);

            Iterator<edge_data> it = graph.getE(curr_key).iterator();
            while (it.hasNext()) {
                edge_data edge = it.next();
                int next_key = edge.getDest();
                if (!visits.contains(next_key) && !queue.contains(next_key)) {
                    queue.add(next_key);
                }
            }
        }

        if (visits.size() == list.size()) {
            output = true;
        }
        else {
            output = false; // There is no way to reach some nodes
        }
        return output;
    }

    /**
     * Returns true if dest can be reached from src, using a breadth-first search
     * @param src - the start node
     * @param dest - the target node
     * @return true if there is a path src -> dest
     */
    private boolean isConnected(int src, int dest) {
        graph.getV();
        ArrayList<Integer> queue = new ArrayList<>();
        ArrayList<Integer> visits = new ArrayList<>();
        queue.add(src);
        boolean found = src == dest;
        while (!found && !queue.isEmpty()) {
            int curr_key = queue.remove(0);
            visits.add(curr_key);

            Iterator<edge_data> it = graph.getE(curr_key).iterator();
            while (it.hasNext()) {
                edge_data edge = it.next();
                int next_key = edge.getDest();
                if (next_key == dest) {
                    found = true;
                    continue;
                }
                if (!visits.contains(next_key) && !queue.contains(next_key)) {
                    queue.add(next_key);
                }
            }
        }
        return found;
    }

    // Decrypts a Base64 DES string with a key made from a digest of the given key
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with a key made from a digest of the given key
    private static String decryptDefault(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string and XORs it with the key, repeated over its length
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }
}
