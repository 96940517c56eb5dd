// Stand-in for the maker's permission library: the overlay permission check, its settings screen
// and the permission dialog, on Android's own API.
package com.youyi.yypermissionlibrary.SDK;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class YYPerUtils {
    private static Context mContext;

    public static void initContext(Context context) {
        mContext = context;
    }

    // 是否能显示悬浮窗
    public static boolean hasOp() {
        return Settings.canDrawOverlays(mContext);
    }

    public static void openOp() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void showPerDialog(Context context, String msg, OnClickResult onClickResult, boolean cancelable) {
        YYTip.getInstance().showMsgTip(context, msg, "去开启", cancelable, onClickResult);
    }

    public interface OnClickResult {
        void result(boolean should);
    }
}
