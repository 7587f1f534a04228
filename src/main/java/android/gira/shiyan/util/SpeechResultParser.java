/*
 * Builds one string from the recogniser's words and returns it even when the JSON cannot be read,
 * so callers never get null.
 */
package android.gira.shiyan.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of a recogniser result in JSON form: "ws" holds the segments, each with its
 * candidate words in "cw"; the first candidate of each segment is taken, in order.
 */
public class SpeechResultParser {

    /**
     * For {"ws":[{"cw":[{"w":"hello"}]},{"cw":[{"w":"world"}]}]} the result is "helloworld", with
     * no separator. Malformed JSON returns whatever was joined before the error, empty when the
     * top level fails.
     */
    public static String parseResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray segments = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < segments.length(); i++) {
                JSONArray words = segments.getJSONObject(i).getJSONArray("cw");
                text.append(words.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
