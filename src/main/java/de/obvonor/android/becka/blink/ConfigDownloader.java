/*
 * Background thread that installs the chosen theme set. It writes the downloaded config text to
 * the cache file, fetches one sound per button named in a companion list, then posts restartTask.
 * A failed config download stops before anything is written.
 */
package de.obvonor.android.becka.blink;

class ConfigDownloader extends Thread{
     ConfigSelectListener dialogListener;
     int configIndex;

    ConfigDownloader(ConfigSelectListener dialogListener, int configIndex) {
        this.dialogListener = dialogListener;
        this.configIndex = configIndex;
    }

    public void run() {
        String config = dialogListener.dialogTask.activity.downloadText("http://www.blinkthemes.example/apps/blink/" + dialogListener.dialogTask.activity.configs[configIndex].key + ".cfg");
        if (config == null) return;
        dialogListener.dialogTask.activity.writeConfig(config);
        String list = dialogListener.dialogTask.activity.downloadText("http://www.blinkthemes.example/apps/blink/" + dialogListener.dialogTask.activity.configs[configIndex].key + ".mpl");
        String[] lines = list == null ? new String[0] : list.split("\n");
        for (int i = 0; i < dialogListener.dialogTask.activity.buttonIds.length; i++) {

            // Line i names the sound for button i. An empty line, a "-" or a missing line deletes
            // i.mp3, so a two-line list leaves buttons 2 to 7 silent.
            if (i < lines.length && lines[i].length() > 0 && lines[i].compareTo("-") != 0) {
                dialogListener.dialogTask.activity.downloadFile("http://www.blinkthemes.example/apps/blink/" + lines[i] + ".mp3", i + ".mp3");
            } else {
                dialogListener.dialogTask.activity.downloadFile(null, i + ".mp3");
            }
        }
        dialogListener.dialogTask.activity.handler.post(dialogListener.dialogTask.activity.restartTask);
    }
}
