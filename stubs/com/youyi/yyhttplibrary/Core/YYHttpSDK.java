// Stand-in for the maker's http library: keeps what MyApp hands it. The maker's server is not rebuilt.
package com.youyi.yyhttplibrary.Core;

import android.content.Context;

public class YYHttpSDK {
    private static final YYHttpSDK instance = new YYHttpSDK();
    private Context mContext;
    private String mVersion, mDeviceId;

    public static YYHttpSDK getInstance() {
        return instance;
    }

    public void init(Context context, String version, String deviceId) {
        mContext = context;
        mVersion = version;
        mDeviceId = deviceId;
    }
}
