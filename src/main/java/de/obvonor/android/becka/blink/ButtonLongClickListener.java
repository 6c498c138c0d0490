/*
 * Handles long presses on a theme button. It starts loading an interstitial ad whose closing
 * restarts the app, then opens the theme chooser. If the theme list has not been fetched yet, a
 * background thread downloads it first. It returns true only when the view is one of the buttons,
 * which consumes the press.
 */
package de.obvonor.android.becka.blink;

import android.view.View;

import com.google.android.gms.ads.AdRequest;

class ButtonLongClickListener implements View.OnLongClickListener {
     FullscreenActivity activity;

    ButtonLongClickListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean rc = false;
        int i;
        for (i = 0; i < activity.buttonIds.length; i++) {
            if (view == activity.findViewById(activity.buttonIds[i])) {
                break;
            }
        }
        // i equals the array length when no button matched.
        if (i < activity.buttonIds.length) {
            activity.ad.setAdListener(new AdClosedListener(this));
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            activity.ad.loadAd(adRequest);
            if (activity.configs == null) {
                Thread getListThread = new ConfigListLoader(this);
                getListThread.start();
            } else {
                activity.handler.post(activity.configDialogTask);
            }
            rc = true;
        }
        return rc;
    }
}
