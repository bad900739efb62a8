// Stand-in for the Facebook Audience Network ad service: no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view. */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Requests nothing, unlike the real loadAd, which fetches a banner, so this view stays blank.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
