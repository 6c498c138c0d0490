/*
 * Handles short taps on the theme buttons: it finds the tapped button's position in buttonIds and
 * starts the theme with that index, so button i runs theme i.
 */
package de.obvonor.android.becka.blink;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
     FullscreenActivity activity;

    ButtonClickListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < activity.buttonIds.length; i++) {
            if (view == activity.findViewById(activity.buttonIds[i])) {
                activity.applyTheme(i);
            }
        }
    }
}
