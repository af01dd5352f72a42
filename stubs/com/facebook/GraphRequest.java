// Stand-in for the Facebook SDK (no Graph server here). newMeRequest answers, on the main looper,
// from the token's stored user fields: "id" (the token's user id) and each field named in the
// "fields" parameter that the token holds (all of them when no "fields" is set). Without a token
// the object is null.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    public void executeAsync() {
        final JSONObject object = accessToken == null ? null : meObject();
        final GraphResponse response = new GraphResponse();
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, response);
            }
        });
    }

    private JSONObject meObject() {
        JSONObject stored = accessToken.getUserFields();
        JSONObject me = new JSONObject();
        try {
            if (accessToken.getUserId() != null) {
                me.put("id", accessToken.getUserId());
            }
            String fields = parameters.getString("fields");
            if (fields == null || fields.trim().isEmpty()) {
                Iterator<String> keys = stored.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    me.put(key, stored.get(key));
                }
            } else {
                for (String field : fields.split(",")) {
                    String key = field.trim();
                    if (!key.isEmpty() && !key.equals("id") && stored.has(key)) {
                        me.put(key, stored.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return me;
    }
}
