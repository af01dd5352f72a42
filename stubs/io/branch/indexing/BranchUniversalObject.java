// Stand-in for the Branch SDK (its link server is not here, so no short link can be made).
// generateShortUrl answers on the main looper with a long link: the first usable web address among
// the control parameters "$desktop_url", "$fallback_url", "$og_url", "url" (in that order), with the
// app's own parameters (keys not starting with "$") and the channel and feature added as query
// parameters. Opening that link in the app hands those parameters back through Branch's session
// data. With no usable address it answers (null, BranchError).
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.Map;

public class BranchUniversalObject {

    private static final String[] BASE_KEYS = {"$desktop_url", "$fallback_url", "$og_url", "url"};

    public void generateShortUrl(Context context, LinkProperties linkProperties,
                                 final Branch.BranchLinkCreateListener callback) {
        final String link = linkProperties != null ? longLink(linkProperties) : null;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (link != null) {
                    callback.onLinkCreate(link, null);
                } else {
                    callback.onLinkCreate(null, new BranchError("Trouble creating a URL: no web address in the link properties"));
                }
            }
        });
    }

    private static String longLink(LinkProperties properties) {
        Map<String, String> params = properties.getControlParams();
        Uri base = null;
        for (String key : BASE_KEYS) {
            String value = params.get(key);
            if (value == null || value.trim().isEmpty()) {
                continue;
            }
            Uri uri = Uri.parse(value.trim());
            if (uri.isHierarchical() && uri.getScheme() != null && uri.getHost() != null) {
                base = uri;
                break;
            }
        }
        if (base == null) {
            return null;
        }
        Uri.Builder builder = base.buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().startsWith("$") && param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        if (properties.getChannel() != null && !properties.getChannel().isEmpty()) {
            builder.appendQueryParameter("channel", properties.getChannel());
        }
        if (properties.getFeature() != null && !properties.getFeature().isEmpty()) {
            builder.appendQueryParameter("feature", properties.getFeature());
        }
        return builder.build().toString();
    }
}
