package de.obvonor.android.becka.blink;

import com.google.android.gms.ads.a_2;

class AdClosedListener extends a_2 {
     ButtonLongClickListener listener;

     AdClosedListener(ButtonLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void c() {
        listener.activity.restartApp();
    }
}
