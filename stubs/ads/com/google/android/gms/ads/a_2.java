// Stand-in for the mobile ads SDK's ad listener; the ads SDK is not rebuilt here.
package com.google.android.gms.ads;

public abstract class a_2 {
    /** The ad was closed. */
    public void c() {
    }
}
