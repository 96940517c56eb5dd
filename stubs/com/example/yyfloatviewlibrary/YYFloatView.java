// Stand-in for the maker's floating-view library (com.example.yyfloatviewlibrary): the types MyApp uses.
package com.example.yyfloatviewlibrary;

import android.view.View;

public class YYFloatView {
    public enum FloatType {
        Move, Stop, Slid
    }

    public interface OnMoveListener {
        void onMove(int x, int y);
    }

    public interface OnViewClickListener {
        void onClick(String tag, View view);
    }
}
