// Stand-in for the mobile ads SDK's interstitial ad; the ads SDK is not rebuilt here.
// Plain: no network and no ad. A load makes it ready; showing it ends at once
// by calling the listener's c(), as a user closing the ad would.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    private String unitId;
    private a_2 listener;
    private boolean ready;

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a(b_2 request) {
        ready = true;
    }

    /** Whether an ad is ready to show. */
    public boolean a() {
        return ready;
    }

    /** Shows the ad; it closes at once. */
    public void b() {
        ready = false;
        if (listener != null) {
            listener.c();
        }
    }
}
