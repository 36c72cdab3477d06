package Server;

import api.directed_weighted_graph;
import api.edge_data;
import api.geo_location;
import api.node_data;

import gameClient.util.Point3D;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * this class represents a directional weighted graph
 */
class DWGraph implements directed_weighted_graph {
    //                                                          === fields ===
    private HashMap<Integer, node_data> vertices;   //contain all vertices in this graph
    private HashMap<Integer, HashMap<Integer, edge_data>> adjacency;  //adjacency list of this graph
    private int e_count;    //count of edges in this graph
    private int modCount;   //modification count of this graph

    //                                                          /=== fields ===/

    //                                                           === type ===
    public static final int UNDIRECTED = 0;
    public static final int DIRECTED = 1;
    //                                                           /=== type ===/

    //                                                           === EPS ===
    public static final double EPS1 = 0.0001, EPS2 = Math.pow(EPS1, 2.0), EPS = EPS2;


    //                                                           /=== EPS ===/

    static {
        initIntTable();
        initStringTable();
    }


//                                                            === Class NodeData ===

    /**
     * this class represents 'node_data'
     */
    static class NodeData implements Serializable, node_data {

        private String _msg;
        private Point3D _pos;
        private int _id;
        private double _weight;
        private int _tag;
        private static int _count = 0;
        private static String[] nodeStrings;

        static {
            nodeStrings = new String[7];
            nodeStrings[0] = xorDecode("", "");
            nodeStrings[1] = xorDecode("", "");
            nodeStrings[2] = decryptDes("", "");
            nodeStrings[3] = xorDecode("", "");
            nodeStrings[4] = decryptDefault("", "");
            nodeStrings[5] = decryptDes("", "");
            nodeStrings[6] = xorDecode("", "");
        }

        // ============ methods ============

        /**
         * resets the counter used to give ids to new nodes
         */
        public static void resetCount() {
            _count = 0;
        }


        /**
         * empty constructor
         * every new node he receives an ID according to the _count  that has updated
         */
        public NodeData() {
            this.set_id(_count);
            _count++;
        }

        /**
         * creates a node with the given id and position, without updating _count
         *
         * @param id
         * @param pos
         */
        public NodeData(int id, Point3D pos) {
            this.set_id(id);
            this.setLocation(pos);
        }

        /**
         * creates a node with the given id, weight, position and info
         *
         * @param id
         * @param weight
         * @param pos
         * @param info
         */
        public NodeData(int id, double weight, Point3D pos, String info) {
            this();
            this.set_id(id);
            this.setWeight(weight);
            this.setLocation(pos);
            this.setInfo(info);
        }

        @Override
        public geo_location getLocation() {
            return this._pos;
        }

        @Override
        public double getWeight() {
            return this._weight;
        }

        @Override
        public String getInfo() {
            return _msg;
        }

        @Override
        public void setInfo(String s) {
            this._msg = s;
        }

        @Override
        public int getTag() {
            return this._tag;
        }

        @Override
        public void setWeight(double w) {
            this._weight = w;
        }

        @Override
        public void setTag(int t) {
            this._tag = t;
        }

        /**
         * stores a copy of the given location
         *
         * @param p
         */
        @Override
        public void setLocation(geo_location p) {
            this._pos = new Point3D(p.x(), p.y(), p.z());
        }

        public void appendInfo(String s) {
            this._msg = this._msg + s;
        }

        @Override
        public int getKey() {
            return this._id;
        }

        private void set_id(int id) {
            this._id = id;
        }

        public String toJSON() {
            String json = nodeStrings[3];
            json = json + nodeStrings[4] + getKey() + nodeStrings[5] + getInfo() + nodeStrings[6];
            return json;
        }

        @Override
        public String toString() {
            return this.getKey() + nodeStrings[0] + this.getTag() + nodeStrings[1] + this.getWeight() + nodeStrings[2] + this.getInfo();
        }

    }
//                                                            /=== Class NodeData ===/


//                                                            === Class EdgeData ===

    /**
     * this class represents 'edge_data'
     */
    static class Edge implements Serializable, edge_data {
        private int _src, _dest, _tag;
        private double _weight, _cap;
        private String _msg, _key;

        public static double DEFAULT_WEIGHT = 1;
        private static String[] edgeStrings;

        static {
            edgeStrings = new String[13];
            edgeStrings[0] = xorDecode("", "");
            edgeStrings[1] = decryptDes("", "");
            edgeStrings[2] = xorDecode("", "");
            edgeStrings[3] = decryptDes("", "");
            edgeStrings[4] = decryptDefault("", "");
            edgeStrings[5] = decryptDefault("", "");
            edgeStrings[6] = decryptDefault("", "");
            edgeStrings[7] = decryptDes("", "");
            edgeStrings[8] = decryptDefault("", "");
            edgeStrings[9] = decryptDefault("", "");
            edgeStrings[10] = xorDecode("", "");
            edgeStrings[11] = decryptDes("", "");
            edgeStrings[12] = decryptDes("", "");
        }

        /**
         * @param src
         * @param dest
         * @param weight
         */
        public Edge(int src, int dest, double weight) {
            setSrc(src);
            setDest(dest);
            setWeight(weight);


        }

        public edge_data init(int src, int dest, double weight) {
            return new Edge(src, dest, weight);
        }

        /**
         * creates an edge with the default weight
         *
         * @param src
         * @param dest
         */
        public Edge(int src, int dest) {
            this(src, dest, DEFAULT_WEIGHT);
        }


        @Override
        public int getSrc() {
            return this._src;
        }

        private void setSrc(int src) {
            this._src = src;
        }

        @Override
        public int getDest() {
            return this._dest;
        }

        private void setDest(int dest) {
            this._dest = dest;
        }

        @Override
        public double getWeight() {
            return this._weight;
        }

        private void setWeight(double w) {
            this._weight = w;
        }

        @Override
        public String getInfo() {
            return this._msg;
        }

        @Override
        public void setInfo(String s) {
            this._msg = s;
        }

        @Override
        public int getTag() {
            return this._tag;
        }

        @Override
        public void setTag(int t) {
            this._tag = t;
        }

        public double getCapacity() {
            return (this._cap);
        }

        public void setCapacity(double cap) {
            this._cap = cap;
        }

        public String getKey() {
            if (isNull(this._key)) {
                this._key = makeKey(this._src, this._dest);
            }
            return this._key;
        }

        public static String makeKey(int src, int dest) {
            return "" + src + edgeStrings[0] + dest;
        }

        public String toJSON() {
            String json = edgeStrings[8];
            json = json + edgeStrings[9] + this._src + edgeStrings[10] + this._dest + edgeStrings[11] + this.getWeight() + edgeStrings[12];
            return json;
        }

        @Override
        public String toString() {
            String s = edgeStrings[1];
            s += edgeStrings[2] + this._src + edgeStrings[3] + this._dest + edgeStrings[4] + this.getWeight() + edgeStrings[5] + this.getTag()
                    + edgeStrings[6] + this.getCapacity() + edgeStrings[7] + this.getInfo();
            return s;
        }


        /**
         * two edges are equal when they have the same source and destination
         *
         * @param o
         * @return
         */
        @Override
        public boolean equals(Object o) {
            boolean ans = false;
            if (nonNull(o) && o instanceof edge_data) {
                edge_data e = (edge_data) (o);
                if (e.getSrc() == this.getSrc() && e.getDest() == this.getDest()) {
                    ans = true;
                }
            }
            return ans;
        }

//                                                                    /=== Class EdgeData ===/
    }

    //                                                              === dwGraph constructors ===
    /**
     * empty constructor
     */
    public DWGraph() {
        this.init();
        this.e_count = 0;
        this.modCount = 0;
    }

    /**
     * loads a graph from the JSON file at the given path
     *
     * @param json
     */
    public DWGraph(String json) {
        this.init();
        NodeData.resetCount();
        Scanner scan = null;
        try {
            scan = new Scanner(new File(json));
            json = scan.useDelimiter(stringTable[0]).next();
            scan.close();
            JSONObject object = new JSONObject(json);
            JSONArray nodes = object.getJSONArray(stringTable[1]);
            JSONArray edges = object.getJSONArray(stringTable[2]);
            int i = 0;
            while (i < nodes.length()) {
                int key = nodes.getJSONObject(i).getInt(stringTable[3]);
                String temp = nodes.getJSONObject(i).getString(stringTable[4]);
                Point3D position = new Point3D(temp);
                this.addNode(new NodeData(key, position));
                i++;
            }
            int j = 0;
            while (j < edges.length()) {
                int src = edges.getJSONObject(j).getInt(stringTable[5]);
                int dest = edges.getJSONObject(j).getInt(stringTable[6]);
                double w = edges.getJSONObject(j).getDouble(stringTable[7]);
                this.connect(src, dest, w);
                j++;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (nonNull(scan)) scan.close();
        }
    }


    //                                                             === dwGraph methods ===
    /**
     * return the node data by the node_id,
     *
     * @param key - the node_id
     * @return the node_data by the node_id, null if non exist
     */
    @Override
    public node_data getNode(int key) {
        return this.vertices.get(key);
    }

    /**
     * Returns the data of the edge (src,dest), null if none.
     *
     * @param src
     * @param dest
     * @return Edge data (src,dest), null if none.
     */
    @Override
    public edge_data getEdge(int src, int dest) {
        HashMap<Integer, edge_data> ans = this.adjacency.get(src);
        return nonNull(ans) ? ans.get(dest) : null;
    }

    /**
     * adds the given edge to the graph; n1 and n2 are not used
     *
     * @param n1
     * @param n2
     * @param e
     */
    public void connect(node_data n1, node_data n2, Edge e) {
        this.put(e);
    }

    /**
     * getting the node by its key
     *
     * @param n - the node whose key is looked up
     * @return node_data by the node_id, null if none
     */
    public node_data getNode(node_data n) {
        return this.vertices.get(n.getKey());
    }

    /**
     * adds a new node to the graph with the given node_data.
     *
     * @param n
     */
    @Override
    public void addNode(node_data n) {
        HashMap<Integer, edge_data> edges = new HashMap<>();
        this.vertices.put(n.getKey(), n);
        this.adjacency.put(n.getKey(), edges);
        modCount++;
    }


    /**
     * Creates an edge from src to dest, replacing an existing one.
     * Throws a RuntimeException if one of the nodes does not exist.
     *
     * @param src  ,the source of the edge.
     * @param dest ,the destination of the edge.
     * @param w    ,positive weight representing the cost (e.g., distance) of going from src to dest.
     */
    @Override
    public void connect(int src, int dest, double w) {
        node_data s = this.getNode(src), d = this.getNode(dest);

        if (nonNull(s) && nonNull(d)) {
            Edge e = new Edge(src, dest, w);
            this.put(e);
        } else {
            throw new RuntimeException(stringTable[8] + src + stringTable[9] + dest + stringTable[10]);
        }
    }



    /**
     * This method returns a pointer (shallow copy) for the
     * collection representing all the nodes in the graph.
     *
     * @return Collection<node_data>
     */
    @Override
    public Collection<node_data> getV() {
        return this.vertices.values();
    }

    /**
     * This method returns a pointer (shallow copy) for the
     * collection representing all the edges getting out of
     * the given node (all the edges starting (source) at the
     * given node).
     *
     * @param node_id
     * @return Collection<edge_data>
     */
    @Override
    public Collection<edge_data> getE(int node_id) {
        return this.adjacency.get(node_id).values();
    }

    /**
     * Deletes the node (with the given ID) from the graph -
     * and removes all edges which starts or ends at this node.
     *
     * @return the data of the removed node (null if none).
     */
    @Override
    public node_data removeNode(int key) {
        node_data aux = this.vertices.remove(key);
        if (isNull(aux)) return null;
        int countOfDestroyedEdges = this.adjacency.remove(key).size();
        this.e_count -= countOfDestroyedEdges;

        Iterator<node_data> i2 = this.getV().iterator();
        while (i2.hasNext()) {
            node_data v = i2.next();
            int v_key = v.getKey();
            HashMap<Integer, edge_data> temp = this.adjacency.get(v_key);
            if (temp.containsKey(key)) {
                edge_data del = temp.remove(key);
                if (nonNull(del)) {
                    this.e_count -= 1;
                }
            }
        }
        this.modCount += 1;
        return aux;
    }

    /**
     * Deletes the edge from the graph,
     *
     * @param src  ,the source of the edge.
     * @param dest ,the destination of the edge.
     * @return the data of the removed edge (null if none).
     */
    @Override
    public edge_data removeEdge(int src, int dest) {
        HashMap<Integer, edge_data> temp = this.adjacency.get(src);
        edge_data del = nonNull(temp) ? temp.remove(dest) : null;
        if (nonNull(del)) {
            this.e_count -= 1;
            this.modCount += 1;
        }
        return del;
    }

    /**
     * @return The number of vertices (nodes) in the graph.
     */
    @Override
    public int nodeSize() {
        return this.vertices.size();
    }

    /**
     * @return The number of edges (assume directional graph).
     */
    @Override
    public int edgeSize() {
        return this.e_count;
    }

    /**
     * @return The Mode Count - for testing changes in the graph.
     */
    @Override
    public int getMC() {
        return this.modCount;
    }

    /**
     * getting this graph as a representation of JSON string
     *
     * @return String
     */
    @Override
    public String toString() {
        return this.toJSON();
    }


    /**
     * making json
     *
     * @return String
     */
    public String toJSON() {
        JSONObject graph = new JSONObject();
        JSONArray nd = new JSONArray();
        JSONArray eg = new JSONArray();
        Collection<node_data> vertex = this.getV();
        Iterator<node_data> i1 = vertex.iterator();
        Collection<edge_data> adj = null;

        Iterator<edge_data> i2 = null;
        try {
            while (i1.hasNext()) {
                node_data node = i1.next();
                int vertex_key = node.getKey();
                String loc = node.getLocation().toString();
                JSONObject vertex_JSON = new JSONObject();
                vertex_JSON.put(stringTable[24], vertex_key);
                vertex_JSON.put(stringTable[25], loc);
                nd.put(vertex_JSON);
                adj = this.getE(vertex_key);
                i2 = adj.iterator();
                while (i2.hasNext()) {
                    edge_data edge = i2.next();
                    JSONObject edge_JSON = new JSONObject();
                    edge_JSON.put(stringTable[26], edge.getSrc());
                    edge_JSON.put(stringTable[27], edge.getDest());
                    edge_JSON.put(stringTable[28], edge.getWeight());
                    eg.put(edge_JSON);
                }
            }
            graph.put(stringTable[29], nd);
            graph.put(stringTable[30], eg);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return graph.toString();
    }

    /**
     * creating a string representation of this graph
     *
     * @return String
     */
    public String toString1() {
        String aux = String.valueOf(this.getClass().getName()) + stringTable[11] + this.getV().size() + stringTable[12] + this.edgeSize() + stringTable[13];
        Iterator<node_data> i3 = this.getV().iterator();
        while (i3.hasNext()) {
            node_data v = i3.next();
            aux = String.valueOf(aux) + (v.toString() + stringTable[14]);
            Iterator<edge_data> i4 = this.getE(v.getKey()).iterator();
            while (i4.hasNext()) {
                edge_data edge = i4.next();
                aux = String.valueOf(aux) + (edge.toString() + stringTable[15]);
            }
            aux = String.valueOf(aux) + stringTable[16];
        }
        return aux;
    }


    node_data getNodeByKey(int key) {
        return this.vertices.get(key);
    }

    /**
     * clears this graph and loads its nodes and edges from the given JSON string
     *
     * @param json
     */
    public void init(String json) {
        try {
            NodeData.resetCount();
            this.init();
            this.e_count = 0;
            JSONObject object = new JSONObject(json);
            JSONArray nodes = object.getJSONArray(stringTable[17]);
            JSONArray edges = object.getJSONArray(stringTable[18]);
            int i = 0;
            while (i < nodes.length()) {
                int key = nodes.getJSONObject(i).getInt(stringTable[19]);
                String temp = nodes.getJSONObject(i).getString(stringTable[20]);
                Point3D position = new Point3D(temp);
                this.addNode(new NodeData(key, position));
                i++;
            }
            int j = 0;
            while (j < edges.length()) {
                int src = edges.getJSONObject(j).getInt(stringTable[21]);
                int dest = edges.getJSONObject(j).getInt(stringTable[22]);
                double w = edges.getJSONObject(j).getDouble(stringTable[23]);
                this.connect(src, dest, w);
                j++;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



    /**
     * initiating the empty constructor
     */
    private void init() {
        this.vertices = new HashMap<>();
        this.adjacency = new HashMap<>();
    }

    /**
     * adding new edge to the graph, replacing an edge with the same source and destination
     *
     * @param e
     */
    private void put(edge_data e) {
        HashMap<Integer, edge_data> edges = this.adjacency.get(e.getSrc());
        if (edges.put(e.getDest(), e) == null) {
            this.e_count += 1;
        }
        this.modCount += 1;
    }


    private static boolean nonNull(Object obj) {
        return obj != null;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }




    private static int[] intTable;

    private static void initIntTable() {
        intTable = new int[32];
        intTable[0] = (0x13 ^ 0x56) & ~(0x23 ^ 0x66);
        intTable[1] = (1 << 1) - 1;
        intTable[2] = (1 << 0) << 1;
        intTable[3] = ((1 << 0) << 1) + (1 << 0);
        intTable[4] = 0x33 ^ 0x37;
        intTable[5] = 0xa9 ^ 0xc0 ^ (0xc5 ^ 0xa9);
        intTable[6] = 0x1c ^ 0x11 ^ (0x35 ^ 0x3e);
        intTable[7] = 0x42 ^ 0x45;
        intTable[8] = 104 + 22 - 111 + 138 ^ 13 + 122 - 13 + 23;
        intTable[9] = 108 + 23 - -45 + 7 ^ 47 + 3 - -50 + 90;
        intTable[10] = 0x3c ^ 0x36;
        intTable[11] = 0x86 ^ 0x8d;
        intTable[12] = 0x16 ^ 0x42 ^ (0x22 ^ 0x7a);
        intTable[13] = 0x6c ^ 0x61;
        intTable[14] = 0x25 ^ 0x7f ^ (0x69 ^ 0x3d);
        intTable[15] = 0xd4 ^ 0xa8 ^ (0x6a ^ 0x19);
        intTable[16] = 49 + 71 - 105 + 145 ^ 94 + 143 - 183 + 122;
        intTable[17] = 22 + 184 - 97 + 101 ^ 67 + 84 - 74 + 118;
        intTable[18] = 0x45 ^ 0x57;
        intTable[19] = 0x1a ^ 9;
        intTable[20] = 0xa ^ 0x1e;
        intTable[21] = 0x54 ^ 0x6c ^ (0x3d ^ 0x10);
        intTable[22] = 0x12 ^ 0x7d ^ (0x32 ^ 0x4b);
        intTable[23] = 0x37 ^ 0x6a ^ (0xd6 ^ 0x9c);
        intTable[24] = 0x2d ^ 0x35;
        intTable[25] = 0xb5 ^ 0xac;
        intTable[26] = 0x41 ^ 1 ^ (0x7e ^ 0x24);
        intTable[27] = 0x9d ^ 0x86;
        intTable[28] = 0xaa ^ 0xb6;
        intTable[29] = 0x9b ^ 0x8a ^ (0x96 ^ 0x9a);
        intTable[30] = 0x36 ^ 8 ^ (0x2a ^ 0xa);
        intTable[31] = 0x67 ^ 0x78;
    }

    private static String[] stringTable;

    private static void initStringTable() {
        stringTable = new String[intTable[31]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[1]] = decryptDes("", "");
        stringTable[intTable[2]] = xorDecode("", "");
        stringTable[intTable[3]] = decryptDefault("", "");
        stringTable[intTable[4]] = decryptDefault("", "");
        stringTable[intTable[5]] = decryptDes("", "");
        stringTable[intTable[6]] = decryptDefault("", "");
        stringTable[intTable[7]] = xorDecode("", "");
        stringTable[intTable[8]] = decryptDes("", "");
        stringTable[intTable[9]] = decryptDefault("", "");
        stringTable[intTable[10]] = decryptDefault("", "");
        stringTable[intTable[11]] = decryptDes("", "");
        stringTable[intTable[12]] = decryptDes("", "");
        stringTable[intTable[13]] = decryptDefault("", "");
        stringTable[intTable[14]] = xorDecode("", "");
        stringTable[intTable[15]] = xorDecode("", "");
        stringTable[intTable[16]] = decryptDes("", "");
        stringTable[intTable[17]] = decryptDes("", "");
        stringTable[intTable[18]] = decryptDefault("", "");
        stringTable[intTable[19]] = xorDecode("", "");
        stringTable[intTable[20]] = decryptDes("", "");
        stringTable[intTable[21]] = xorDecode("", "");
        stringTable[intTable[22]] = xorDecode("", "");
        stringTable[intTable[23]] = xorDecode("", "");
        stringTable[intTable[24]] = xorDecode("", "");
        stringTable[intTable[25]] = decryptDefault("", "");
        stringTable[intTable[26]] = decryptDefault("", "");
        stringTable[intTable[27]] = decryptDefault("", "");
        stringTable[intTable[28]] = decryptDefault("", "");
        stringTable[intTable[29]] = decryptDes("", "");
        stringTable[intTable[30]] = decryptDes("", "");
    }

    private static String decryptDes(String enc, String keyStr) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(keyStr.getBytes(StandardCharsets.UTF_8));
            keyBytes = Arrays.copyOf(keyBytes, intTable[8]);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], key);
            byte[] clearText = cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)));
            return new String(clearText, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDefault(String enc, String keyStr) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(keyStr.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], key);
            byte[] clearText = cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)));
            return new String(clearText, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String base64, String key) {
        base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = intTable[0];

        for (char c : base64.toCharArray()) {
            sb.append((char)(c ^ keyChars[j % keyChars.length]));
            j++;
        }

        return String.valueOf(sb);
    }
}
//                                                                    /=== dwGraph methods ===/

//                                                                 /=== dwGraph ===/
