package de.obvonor.android.becka.blink;

import android.view.View;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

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
        if (i < activity.buttonIds.length) {
            activity.ad.a(new AdClosedListener(this));
            b_2 adRequest = new d_2().b(b_2.a).a();
            activity.ad.a(adRequest);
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
