/*
 * Posted to the UI thread, it shows a list dialog of the downloaded theme titles. Picking one
 * hands its index to ConfigSelectListener, which downloads that theme set. It does nothing while
 * configs is null or empty.
 */
package de.obvonor.android.becka.blink;

import android.app.AlertDialog;

class ConfigDialogTask implements Runnable {
     FullscreenActivity activity;

    ConfigDialogTask(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.configs != null && activity.configs.length >= 1) {
            String[] titles = new String[activity.configs.length];
            for (int x = 0; x < activity.configs.length; x++) {
                titles[x] = activity.configs[x].title;
            }
            AlertDialog.Builder ab = new AlertDialog.Builder(activity);
            ab.setTitle(R.string.choseconfig);
            ab.setItems(titles, new ConfigSelectListener(this));
            AlertDialog dialog = ab.create();
            dialog.show();
        }
    }
}
