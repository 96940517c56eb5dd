/*
 * Lets the user place a swipe path on a SwipeView and saves its two end points through DataUtil.
 * Stored coordinates are the view's values shifted by the status bar height, along x in landscape
 * and along y in portrait. onResume removes that shift before handing the points to the view. The
 * title bar menu adds the shift before saving, shows a success toast and closes the screen.
 */
package com.rensalia.sdcancellove.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.rensalia.sdcancellove.AD.MyApp;
import com.rensalia.sdcancellove.R;
import com.rensalia.sdcancellove.Util.DataUtil;
import com.rensalia.sdcancellove.Util.StateBarUtil;
import com.rensalia.sdcancellove.View.SwipeView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class UnLike_PathActivity extends BaseActivity {
    private TitleBarView mIdTitleBar;
    private SwipeView mSwipeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlike_swip);
        initView();
        setTitle();

    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                // The offset goes on x in landscape and on y in portrait. For example, in portrait
                // with a status bar height of 60, a view y0 of 200 is stored as 260, and on resume
                // 260 minus 60 gives 200 again. The round trip only matches if the orientation and
                // status bar height are the same at save and at load.
                int x0 = mSwipeView.getCententX0();
                int x1 = mSwipeView.getCententX1();
                int y0 = mSwipeView.getCententY0();
                int y1 = mSwipeView.getCententY1();

                if (!isScreenPortrait(MyApp.getContext())) {//横屏
                    x0 += StateBarUtil.getStatusBarHeight(MyApp.getContext());
                    x1 += StateBarUtil.getStatusBarHeight(MyApp.getContext());
                } else {//竖屏
                    y0 += StateBarUtil.getStatusBarHeight(MyApp.getContext());
                    y1 += StateBarUtil.getStatusBarHeight(MyApp.getContext());
                }

                DataUtil.setSwipPathX0(MyApp.getContext(), x0);
                DataUtil.setSwipPathX1(MyApp.getContext(), x1);
                DataUtil.setSwipPathY0(MyApp.getContext(), y0);
                DataUtil.setSwipPathY1(MyApp.getContext(), y1);
                ToastUtil.success("保存成功！");
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reverses the offset added when saving, so the view receives the coordinates it reported.
        int x0 = DataUtil.getSwipPathX0(MyApp.getContext());
        int x1 = DataUtil.getSwipPathX1(MyApp.getContext());
        int y0 = DataUtil.getSwipPathY0(MyApp.getContext());
        int y1 = DataUtil.getSwipPathY1(MyApp.getContext());
        if (!isScreenPortrait(MyApp.getContext())) {//横屏
            x0 -= StateBarUtil.getStatusBarHeight(MyApp.getContext());
            x1 -= StateBarUtil.getStatusBarHeight(MyApp.getContext());
        } else {//竖屏
            y0 -= StateBarUtil.getStatusBarHeight(MyApp.getContext());
            y1 -= StateBarUtil.getStatusBarHeight(MyApp.getContext());
        }
        // setData takes the points in the order x0, y0, x1, y1, unlike the order in which they are
        // read above.
        mSwipeView.setData(x0, y0, x1, y1);
    }

    //判断横竖屏
    public boolean isScreenPortrait(Context context) {
        // Rotations 0 and 180 count as portrait, and 90 and 270 as landscape. The check reads the
        // default display's rotation, not the size of this window.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int angle = display.getRotation();
        Log.e("lwp", "手机屏幕的 angle 是多少 " + angle);
        return angle != Surface.ROTATION_90 && angle != Surface.ROTATION_270;
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mSwipeView = findViewById(R.id.is_swip_view);
    }
}
