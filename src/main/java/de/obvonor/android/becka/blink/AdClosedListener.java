/*
 * Restarts the activity once the interstitial ad is dismissed, so the newly downloaded
 * configuration gets loaded.
 */
package de.obvonor.android.becka.blink;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
     ButtonLongClickListener listener;

     AdClosedListener(ButtonLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClosed() {
        listener.activity.restartApp();
    }
}
