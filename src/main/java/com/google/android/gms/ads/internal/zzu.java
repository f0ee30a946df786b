package com.google.android.gms.ads.internal;

import com.google.android.gms.d.cu;

public class zzu {
    /**
     * Created once when the class loads, so every zzgj() call returns this same instance.
     */
    private static final cu flagsStore = new cu();

    /**
     * The one shared store of ads flags preferences.
     */
    public static cu zzgj() {
        return flagsStore;
    }
}
