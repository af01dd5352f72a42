// Stand-in for the Branch SDK (its link server is not here). A session hands back the data of the
// link it was opened with, read from the link itself: each query parameter becomes a key, plus
// "+clicked_branch_link" (true when there was a link) and "+non_branch_link" (the link text).
// With no link the data is {"+clicked_branch_link":false}. Callbacks are posted to the main looper.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    private static final String TAG = "Branch";
    private static Branch instance;

    private Branch() {
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
            Log.d(TAG, "stand-in instance for " + context.getPackageName());
        }
        return instance;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public static class InitSessionBuilder {
        private final Activity activity;
        private BranchReferralInitListener callback;
        private Uri data;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            start();
        }

        public void reInit() {
            start();
        }

        private void start() {
            Uri link = data;
            if (link == null && activity != null) {
                Intent intent = activity.getIntent();
                link = intent != null ? intent.getData() : null;
            }
            final JSONObject params = linkParams(link);
            final BranchReferralInitListener listener = callback;
            Log.d(TAG, "session data: " + params);
            if (listener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The error argument is always null in this stub, whereas the Branch SDK hands
                    // a BranchError to this callback when a session fails to start.
                    listener.onInitFinished(params, null);
                }
            });
        }
    }

    static JSONObject linkParams(Uri link) {
        JSONObject params = new JSONObject();
        try {
            if (link == null) {
                params.put("+clicked_branch_link", false);
                return params;
            }
            if (link.isHierarchical()) {
                for (String name : link.getQueryParameterNames()) {
                    String value = link.getQueryParameter(name);
                    params.put(name, value != null ? value : "");
                }
            }
            params.put("+clicked_branch_link", true);
            params.put("+non_branch_link", link.toString());
        } catch (JSONException e) {
            Log.w(TAG, "bad link data", e);
        }
        return params;
    }
}
