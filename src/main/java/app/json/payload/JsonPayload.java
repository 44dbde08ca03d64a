package app.json.payload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Builds the body of an event upload: an object holding the list of events. */
public class JsonPayload {
    private static final JsonPayload instance = new JsonPayload();

    public static JsonPayload getInstance() {
        return instance;
    }

    public JSONObject buildPayload() throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("events", new JSONArray());
        return payload;
    }
}
