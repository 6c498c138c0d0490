/*
 * Takes the chooser selection and starts a ConfigDownloader thread for that index, so network work
 * stays off the UI thread. It ignores indexes past configs and null entries.
 */
package de.obvonor.android.becka.blink;

import android.content.DialogInterface;

class ConfigSelectListener implements DialogInterface.OnClickListener {
     ConfigDialogTask dialogTask;

    ConfigSelectListener(ConfigDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which < dialogTask.activity.configs.length && dialogTask.activity.configs[which] != null) {
            Thread downloaderThread = new ConfigDownloader(this, which);
            downloaderThread.start();
        }
    }
}
