/*
 * Models a collectible item that lies on a directed graph edge, with a value and a position. It
 * can tell an agent whether the item is within reach and can write itself as JSON. The JSON text
 * is put together from fragments decoded once, when the class loads, into the static `jsonStrings`
 * table. The static initializer fills `pokemonIndexes` first because the string table, `toJSON`
 * and the decode helpers all index through it. `toString` delegates to `toJSON`, so printing an
 * instance produces the JSON form.
 */
package Server;

import api.edge_data;
import api.geo_location;

import gameClient.util.Point3D;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Pokemon implements pokemon_price {
    private static String[] jsonStrings;
    private edge_data _edge;
    private static int[] pokemonIndexes;
    private geo_location _pos;
    private double _value;

    static {
        initPokemonIndexes();
        initJsonStrings();
    }

    @Override
    public int getType() {
        // The sign of the result shows the edge direction. For example, source 3 and destination 5
        // give 2, and the reverse edge gives -2.
        return this._edge.getDest() - this._edge.getSrc();
    }

    @Override
    public geo_location getPosition() {
        return this._pos;
    }

    @Override
    public double getValue() {
        return this._value;
    }

    @Override
    public double grap(agent currentAgent, double range) {
        // The default of 0.0 means "not catchable". It is returned whenever any condition below
        // fails.
        double result = 0.0;
        if (isNotNull(this._edge) && isNotNull(currentAgent)) {
            int nextNode = currentAgent.getNextNode();
            // The item counts only if the agent is heading to this edge's destination node. Being
            // near the item on another edge is not enough.
            if (this._edge.getDest() == nextNode) {
                geo_location location = currentAgent.getLocation();
                Point3D agentPoint = new Point3D(location.x(), location.y(), location.z());
                // The comparison is strict, so with `range` 1.0 a distance of 0.5 returns the
                // value, but a distance of exactly 1.0 returns 0.0.
                if (range > agentPoint.distance(this._pos)) {
                    result = this._value;
                }
            }
        }
        return result;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    public Pokemon(double value, geo_location pos, edge_data edge) {
        this._value = value;
        this._pos = pos;
        this._edge = edge;
    }

    @Override
    public String toJSON() {
        // Slot 1 holds 1 and slot 2 holds -1. The direction is 1 for edges whose source is not
        // greater than the destination, and -1 otherwise. For example, an edge from 5 to 2 gives
        // -1.
        int direction = pokemonIndexes[1];
        if (this._edge.getSrc() > this._edge.getDest()) {
            direction = pokemonIndexes[2];
        }

        // Needs a non-null `_edge` and `_pos`. The no-argument constructor leaves both null, so
        // calling this on such an instance throws `NullPointerException`. The value, the direction
        // and the position text are placed between fixed fragments taken from the table.
        StringBuilder json = new StringBuilder(jsonStrings[pokemonIndexes[0]]).append(this._value)
                .append(jsonStrings[pokemonIndexes[1]]).append(jsonStrings[pokemonIndexes[3]])
                .append(direction).append(jsonStrings[pokemonIndexes[4]])
                .append(jsonStrings[pokemonIndexes[5]])
                .append(this._pos.toString()).append(jsonStrings[pokemonIndexes[6]]).append(jsonStrings[pokemonIndexes[7]]).append(jsonStrings[pokemonIndexes[8]]);
        return String.valueOf(json);
    }

    private static boolean isLessThanInt(int first, int second) {
        return first < second;
    }

    // Index table used to look up the decoded strings
    private static void initPokemonIndexes() {
        pokemonIndexes = new int[10];
        pokemonIndexes[0] = (167 + 69 - 140 + 104 ^ 11 + 97 - 101 + 150) & (0x19 ^ 0x1e ^ (0 ^ 0x52) ^ -" ".length());
        pokemonIndexes[1] = " ".length();
        pokemonIndexes[2] = -" ".length();
        pokemonIndexes[3] = "  ".length();
        pokemonIndexes[4] = "   ".length();
        pokemonIndexes[5] = 0x1c ^ 0x6a ^ (0x55 ^ 0x27);
        pokemonIndexes[6] = 0x7a ^ 4 ^ (0 ^ 0x7b);
        pokemonIndexes[7] = 0xae ^ 0xa8;
        pokemonIndexes[8] = 0xb5 ^ 0xb2;
        pokemonIndexes[9] = 0x8a ^ 0x82;
    }

    public static void main(String[] args) {
        double value = 10.0;
        // Builds a sample item with value 10.0 on a weight-2.0 edge and prints its JSON, as a
        // quick manual check of `toJSON`.
        edge_data edge = new DWGraph.Edge(pokemonIndexes[6], pokemonIndexes[4], 2.0);
        Point3D position = new Point3D(1.0, 2.0, 3.0);
        Pokemon pokemon = new Pokemon(value, position, edge);
        String json = pokemon.toJSON();
        System.out.println(json);
    }

    private static void initJsonStrings() {
        // Slots are written using the values held in the index table, not the table positions.
        // Because of that, `pokemonIndexes[3]` (2) fills slot 2, and the -1 in `pokemonIndexes[2]`
        // is never used as a slot.
        jsonStrings = new String[pokemonIndexes[9]];
        jsonStrings[pokemonIndexes[0]] = decodeXor("", "");
        jsonStrings[pokemonIndexes[1]] = decryptWithDigestKey("", "");
        jsonStrings[pokemonIndexes[3]] = decodeXor("", "");
        jsonStrings[pokemonIndexes[4]] = decodeXor("", "");
        jsonStrings[pokemonIndexes[5]] = decryptWithDigestKey("", "");
        jsonStrings[pokemonIndexes[6]] = decryptDes("", "");
        jsonStrings[pokemonIndexes[7]] = decryptDes("", "");
        jsonStrings[pokemonIndexes[8]] = decryptDes("", "");
    }

    private static String decryptDes(String encoded, String password) {
        try {
            // The digest is cut down or padded to the length in `pokemonIndexes[9]` to form a DES
            // key. Any failure prints the stack trace and returns null.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), pokemonIndexes[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(pokemonIndexes[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return this.toJSON();
    }

    public Pokemon() {
    }

    // Decrypts a Base64 string with a key made from the full digest of the password
    private static String decryptWithDigestKey(String encoded, String password) {
        try {
            // The whole digest is used as the key. `pokemonIndexes[3]`, which is 2, selects
            // decrypt mode.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(pokemonIndexes[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like the XOR decoders of the other classes, but keeps its own counter starting at
     * `pokemonIndexes[0]` and uses this class's comparison helper.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = pokemonIndexes[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = pokemonIndexes[0]; isLessThanInt(i, length); i ++) {
            char current = chars[i];
            result.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex ++;
        }
        return String.valueOf(result);
    }
}
