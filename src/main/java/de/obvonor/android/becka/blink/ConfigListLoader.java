/*
 * Background thread that downloads the theme list into activity.configs and then posts the chooser
 * dialog. If the download fails, configs stays null and no dialog appears.
 */
package de.obvonor.android.becka.blink;

class ConfigListLoader extends Thread{
     ButtonLongClickListener listener;

    ConfigListLoader(ButtonLongClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        String list = listener.activity.downloadText("http://www.blinkthemes.example/apps/blink/configs.lst");
        if (list == null) return;
        String[] lines = list.split("\n");
        int numlines = lines.length;
        while (numlines > 0 && lines[numlines - 1].compareTo("") == 0) numlines--;
        listener.activity.configs = new ConfigEntry[numlines];
        for (int i = 0; i < numlines; i++) {
            String[] values = lines[i].split("\t");
            if (values.length == 2) {
                listener.activity.configs[i] = new ConfigEntry(listener.activity, values[0], values[1]);
            } else {
                listener.activity.configs[i] = new ConfigEntry(listener.activity, "default", "Broken config entry in line " + i);
            }
        }
        listener.activity.handler.post(listener.activity.configDialogTask);
    }
}
