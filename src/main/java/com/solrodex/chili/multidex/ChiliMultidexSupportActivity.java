package com.solrodex.chili.multidex;

import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.google.android.play.core.missingsplits.MissingSplitsManager;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;
import com.unity3d.player.UnityPlayerActivity;

public class ChiliMultidexSupportActivity extends UnityPlayerActivity {

    public static long EpochLaunchDateInMillis;

    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    protected void onCreate(final Bundle savedInstanceState) {
        this.Start();
        System.loadLibrary("Notlib");
        // Stop here if required splits are missing.
        MissingSplitsManager missingSplitsManager = MissingSplitsManagerFactory.create(this);
        if (missingSplitsManager.disableAppIfMissingRequiredSplits()) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        EpochLaunchDateInMillis = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    private native boolean init();

    public boolean Start() {
        System.loadLibrary("APKMODY");
        return init();
    }

    protected void onDestroy() {
        // Killing the unity instance.
        mUnityPlayer.removeAllViews();
        mUnityPlayer.quit();

        super.onDestroy();
    }
}
