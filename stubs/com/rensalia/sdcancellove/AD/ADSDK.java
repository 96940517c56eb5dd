// Stand-in for the ad service behind ADSDK: ads are not rebuilt, so no ad is shown.
package com.rensalia.sdcancellove.AD;

import android.content.Context;

public class ADSDK {
    private static final ADSDK instance = new ADSDK();
    public static String nowCheckVersion = "1.0";
    public static boolean mIsGDT;

    public static ADSDK getInstance() {
        return instance;
    }

    public void init(Context context) {

    }

    public void showAD(Context context, boolean b, OnADFinishListener listener) {
        listener.result(false);
    }

    public interface OnADFinishListener {
        void result(boolean type);
    }
}
