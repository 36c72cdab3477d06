/*
 * Builds and sends HTTP requests with OkHttp: one POSTs a JSON payload and one GETs a record by
 * student id and prints the response body. Every URL, header and media type is a string that is
 * decoded once, when the class loads, into the shared static table `httpStrings`. The static
 * initializer fills `httpIndexes` first because `initStrings` uses it for the table size and slot
 * numbers, and the decode helpers read it too. Callers reach the network only through `saveData`
 * or `readDataByStudentId`, which pick their values out of this table.
 */
package Server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class HttpServer {
    private static int[] httpIndexes;
    private static String[] httpStrings;

    static {
        // This call must run before `initStrings`. Until it does, `httpIndexes` is null, and every
        // lookup in `initStrings` and in the decode helpers would throw.
        initIndexes();
        initStrings();
    }

    // Index table used to look up the decoded strings
    private static void initIndexes() {
        httpIndexes = new int[17];
        httpIndexes[0] = (0x3e ^ 0x2d) & ~(0xb4 ^ 0xa7);
        // Slots 1 to 3 hold 1, 2 and 3. Slot 2 equals `Cipher.DECRYPT_MODE`, which is why the
        // decrypt helpers pass it to `init`.
        httpIndexes[1] = " ".length();
        httpIndexes[2] = "  ".length();
        httpIndexes[3] = "   ".length();
        httpIndexes[4] = 0x10 ^ 0x4c ^ (0x54 ^ 0xc);
        httpIndexes[5] = 0x38 ^ 0x14 ^ (0x5f ^ 0x76);
        httpIndexes[6] = 0x43 ^ 0x45;
        httpIndexes[7] = 0x47 ^ 0x4d ^ (0x81 ^ 0x8c);
        httpIndexes[8] = 0x96 ^ 0x9e;
        httpIndexes[9] = 0x3f ^ 0x36;
        httpIndexes[10] = 0x78 ^ 0x5a ^ (0xa1 ^ 0x89);
        httpIndexes[11] = 0x52 ^ 0x59;
        httpIndexes[12] = 0x6d ^ 0x61;
        httpIndexes[13] = 0x57 ^ 0x5a;
        httpIndexes[14] = 0xcc ^ 0xc2;
        httpIndexes[15] = 0x19 ^ 0x16;
        httpIndexes[16] = 0x24 ^ 0x4e ^ (0x7e ^ 4);
    }

    private static void initStrings() {
        // The array size comes from slot 16 and must be larger than every slot written below.
        // Otherwise the static initializer throws and the class cannot be used at all.
        httpStrings = new String[httpIndexes[16]];
        // Each entry is decoded by one of three helpers, and the slot number decides which request
        // part reads it later. The helpers that catch exceptions store null in the slot when they
        // fail.
        httpStrings[httpIndexes[0]] = decodeXor("",
                "");
        httpStrings[httpIndexes[1]] = decryptWithDigestKey("", "");
        httpStrings[httpIndexes[2]] = decodeXor("", "");
        httpStrings[httpIndexes[3]] = decryptWithDigestKey("", "");
        httpStrings[httpIndexes[4]] = decodeXor("", "");
        httpStrings[httpIndexes[5]] = decryptDes("", "");
        httpStrings[httpIndexes[6]] = decryptDes("",
                "");
        httpStrings[httpIndexes[7]] = decryptWithDigestKey("", "");
        httpStrings[httpIndexes[8]] = decodeXor("", "");
        httpStrings[httpIndexes[9]] = decodeXor("", "");
        httpStrings[httpIndexes[10]] = decryptWithDigestKey("", "");
        httpStrings[httpIndexes[11]] = decodeXor("",
                "");
        httpStrings[httpIndexes[12]] = decodeXor("", "");
        httpStrings[httpIndexes[13]] = decryptWithDigestKey("", "");
        httpStrings[httpIndexes[14]] = decodeXor("", "");
        httpStrings[httpIndexes[15]] = decryptDes("", "");
    }

    public static void main(String[] args) {
        try {
            // Slot 1 serves as the student id, so running the class fetches one record and prints
            // it.
            String studentId = httpStrings[httpIndexes[1]];
            readDataByStudentId(studentId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends `jsonString` as the body of a POST to the URL in slot 6. It adds two header pairs
     * (slots 7/8 and 9/10) and uses the media type from slot 5.
     */
    public static void saveData(String jsonString) throws IOException {
        OkHttpClient client = new OkHttpClient();
        final MediaType mediaType = MediaType.parse(httpStrings[httpIndexes[5]]);
        final RequestBody body = RequestBody.create(mediaType, jsonString);

        Request request = new Request.Builder().url(httpStrings[httpIndexes[6]]).post(body).addHeader(httpStrings[httpIndexes[7]], httpStrings[httpIndexes[8]]) .addHeader(httpStrings[httpIndexes[9]], httpStrings[httpIndexes[10]]).build();
        // The response is closed right away without reading the status or body. `execute` throws
        // `IOException` only on transport failure, so an HTTP error status is not reported.
        client.newCall(request).execute().close();
    }

    /**
     * Wraps `data_json` with fixed fragments in the order slot 2, `data_type`, slot 3,
     * `data_json`, slot 4. It then posts the result through the single-argument overload.
     */
    public static void saveData(String data_type, String data_json) {
        StringBuilder dataJson = new StringBuilder(httpStrings[httpIndexes[2]]).append(data_type)
                .append(httpStrings[httpIndexes[3]])
                .append(data_json)
                .append(httpStrings[httpIndexes[4]]);
        try {
            HttpServer.saveData(String.valueOf(dataJson));
        } catch (IOException e) {
            // This overload declares no checked exception, so network failures come out as
            // `UncheckedIOException`.
            throw new UncheckedIOException(e);
        }
    }

    public static void readDataByStudentId(String StudentId) throws IOException {
        OkHttpClient client2 = new OkHttpClient();
        // The request URL is the prefix in slot 11 with `StudentId` appended unescaped, so the id
        // must already be URL-safe.
        Request request2 = new Request.Builder().url(new StringBuilder(httpStrings[httpIndexes[11]]).append(StudentId).toString())
                .get()
                .addHeader(httpStrings[httpIndexes[12]], httpStrings[httpIndexes[13]]).addHeader(httpStrings[httpIndexes[14]], httpStrings[httpIndexes[15]]).build();
        Response response2 = client2.newCall(request2).execute();
        // `string()` reads the whole body into memory and decodes it. The body is then printed to
        // standard output, not returned.
        String jsonResponse = response2.body().string();
        System.out.println(jsonResponse);
    }

    // Decrypts a Base64 string with a key made from the full digest of the password
    private static String decryptWithDigestKey(String encoded, String password) {
        try {
            // The full digest of the password becomes the raw key bytes, so the key length depends
            // on which digest algorithm is named.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(httpIndexes[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String password) {
        try {
            // `Arrays.copyOf` cuts the digest down (or zero-pads it) to the length in slot 8,
            // because DES needs a key of fixed size.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), httpIndexes[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(httpIndexes[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes `encoded` to text, then XORs each character with the key, cycling through the
     * key. For example, with a two-character key, characters 0, 1 and 2 use key characters 0, 1
     * and 0.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = httpIndexes[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = httpIndexes[0]; isLessThan(i, length); i ++) {
            char current = chars[i];
            result.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex ++;
        }
        return String.valueOf(result);
    }

    private static boolean isLessThan(int first, int second) {
        return first < second;
    }
}
