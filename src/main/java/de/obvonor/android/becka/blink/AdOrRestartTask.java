/*
 * Runs after a theme download finishes: shows the loaded interstitial ad, or restarts at once when
 * none is ready.
 */
package de.obvonor.android.becka.blink;

class AdOrRestartTask implements Runnable {
     FullscreenActivity activity;

    AdOrRestartTask(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.showAd()) {
            activity.restartApp();
        }
    }
}
