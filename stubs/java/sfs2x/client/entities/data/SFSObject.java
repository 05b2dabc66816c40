/*
 * Stand-in for the SmartFoxServer 2X Java client API: a keyed data object backed by a JSON object;
 * newFromJsonData parses JSON text (throws IllegalArgumentException on bad text).
 */
package sfs2x.client.entities.data;

import org.json.JSONException;
import org.json.JSONObject;

public class SFSObject implements ISFSObject {
    private final JSONObject data;

    public SFSObject() {
        this(new JSONObject());
    }

    private SFSObject(JSONObject data) {
        this.data = data;
    }

    public static SFSObject newFromJsonData(String json) {
        try {
            return new SFSObject(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException("Bad JSON: " + json, e);
        }
    }

    public void putUtfString(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getUtfString(String key) {
        return data.isNull(key) ? null : String.valueOf(data.opt(key));
    }

    public String toJson() {
        return data.toString();
    }
}
