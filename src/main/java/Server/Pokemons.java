/*
 * A list of `pokemon_price` items that can write itself as a single JSON text. It joins each
 * item's `toJSON` output with fixed fragments. These fragments are decoded once, when the class
 * loads, into the static `listStrings` table. `initListIndexes` must run before `initListStrings`
 * because the table size, the slot numbers and the decode helpers all read `listIndexes`. All list
 * behavior apart from `toJson` comes from `ArrayList`.
 */
package Server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Pokemons extends ArrayList<pokemon_price> {
    private static int[] listIndexes;
    private static String[] listStrings;

    static {
        initListIndexes();
        initListStrings();
    }

    // Index table used to look up the decoded strings
    private static void initListIndexes() {
        listIndexes = new int[5];
        listIndexes[0] = (0x73 ^ 0x55) & ~(0x4c ^ 0x6a);
        listIndexes[1] = " ".length();
        listIndexes[2] = "  ".length();
        listIndexes[3] = "   ".length();
        listIndexes[4] = 197 + 84 - 140 + 60 ^ 0 + 43 - -144 + 6;
    }

    private static void initListStrings() {
        // There are three fragments: an opening in slot 0, a separator in slot 1 and a closing in
        // slot 2. All of them are read by `toJson`.
        listStrings = new String[listIndexes[3]];
        listStrings[listIndexes[0]] = decryptDes("", "");
        listStrings[listIndexes[1]] = decodeXor("", "");
        listStrings[listIndexes[2]] = decryptWithDigestKey("", "");
    }

    private static boolean isLessThanIndex(int first, int second) {
        return first < second;
    }

    public String toJson() {
        // The output starts with the opening fragment. Slot 0 is also used as the starting index.
        String result = listStrings[listIndexes[0]];
        int index = listIndexes[0];
        if (((0x96 ^ 0xa1 ^ (0xd6 ^ 0x83)) & (0 + 93 - -51 + 71 ^ 139 + 41 - 34 + 35 ^ -" ".length())) != 0) {
            return null;
        }

        while (index < this.size()) {
            pokemon_price item = this.get(index);
            String itemJson = item.toJSON();
            // A separator is added only when the item is not the last one. With three items,
            // separators follow items 0 and 1 but not item 2.
            if (isLessThanIndex(index, this.size() - listIndexes[1])) {
                itemJson = itemJson + listStrings[listIndexes[1]];
            }

            result = result + itemJson;

            index++;
        }

        // The closing fragment is always appended. An empty list therefore gives just the opening
        // fragment followed by the closing one.
        result = result + listStrings[listIndexes[2]];
        return result;
    }

    public Pokemons() {
    }

    private static String decryptDes(String encoded, String password) {
        try {
            // The length in `listIndexes[4]` decides how many digest bytes become the DES key. On
            // failure the stack trace is printed and null is stored in place of the fragment.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), listIndexes[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(listIndexes[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = listIndexes[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        // The loop visits every decoded character once, and `keyIndex % keyChars.length` reuses
        // the key from its start whenever the text is longer than the key.
        for (int i = listIndexes[0]; isLessThanIndex(i, length); i ++) {
            char current = chars[i];
            result.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex ++;
        }
        return String.valueOf(result);
    }

    // Decrypts a Base64 string with a key made from the full digest of the password
    private static String decryptWithDigestKey(String encoded, String password) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // `listIndexes[2]`, which is 2, equals `Cipher.DECRYPT_MODE`. This is the same
            // convention the other decrypt helpers follow.
            cipher.init(listIndexes[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
