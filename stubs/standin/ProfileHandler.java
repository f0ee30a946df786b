// Stand-in for the ad network's profile endpoint (part of SurveyApiServer): keeps the profile each
// user (sub id) posts. A profile missing its country or address is refused (422); a second
// profile for a user who has one already is refused as an existing e-mail (409).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class ProfileHandler {
    /** The stored profiles by sub id. */
    public static final Map<String, JsonObject> profiles = new HashMap<>();

    /** Handles POST .../profile/{subId}/profile.json; returns the status to answer. */
    static synchronized int submit(String subId, String body) {
        JsonObject profile;
        try {
            profile = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return 400;
        }
        if (!profile.has("country") || profile.get("country").getAsInt() < 0
                || !profile.has("address1") || profile.get("address1").getAsString().trim().isEmpty()) {
            return 422;
        }
        if (profiles.containsKey(subId)) {
            return 409;
        }
        profiles.put(subId, profile);
        return 201;
    }
}
