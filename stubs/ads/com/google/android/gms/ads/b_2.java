// Stand-in for the mobile ads SDK's ad request; the ads SDK is not rebuilt here.
package com.google.android.gms.ads;

import java.util.List;

public class b_2 {
    /** The test-device name of an emulator. */
    public static final String a = "emulator";
    final List<String> testDevices;

    b_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }
}
