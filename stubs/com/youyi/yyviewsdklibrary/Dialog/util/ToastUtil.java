// Stand-in for the maker's view library: toasts on the application YYSDK keeps.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.widget.Toast;

import com.youyi.yyviewsdklibrary.YYSDK;

public class ToastUtil {
    public static void err(String msg) {
        Toast.makeText(YYSDK.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void success(String msg) {
        Toast.makeText(YYSDK.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
