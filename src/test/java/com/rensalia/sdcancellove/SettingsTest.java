package com.rensalia.sdcancellove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.rensalia.sdcancellove.AD.MyApp;
import com.rensalia.sdcancellove.Util.DataUtil;
import com.rensalia.sdcancellove.Util.StateBarUtil;
import com.rensalia.sdcancellove.View.SwipeView;

import org.junit.Test;

public class SettingsTest extends AppTest {

    @Test
    public void settingsAreStoredAndShownAgain() throws Exception {
        Activity screen = open(R.id.id_setting);
        screen.findViewById(R.id.id_bt_slide).performClick();
        screen.findViewById(R.id.id_bt_share).performClick();
        ((SeekBar) screen.findViewById(R.id.id_ball_seekbar_width)).setProgress(12);
        ((SeekBar) screen.findViewById(R.id.id_ball_seekbar_alpha)).setProgress(8);
        assertEquals(2, DataUtil.getBallType(app));
        assertEquals(1, DataUtil.getResultType(app));
        assertEquals(120, DataUtil.getSize(app));
        assertEquals(80, DataUtil.getAlpha(app));
        // the ball is shown again with the new size
        assertEquals(120, ((WindowManager.LayoutParams) overlay(View.NO_ID).getLayoutParams()).width);

        screen.finish();
        screen = open(R.id.id_setting);
        assertTrue(((RadioButton) screen.findViewById(R.id.id_bt_slide)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.id_bt_share)).isChecked());
        assertEquals(12, ((SeekBar) screen.findViewById(R.id.id_ball_seekbar_width)).getProgress());
        assertEquals(8, ((SeekBar) screen.findViewById(R.id.id_ball_seekbar_alpha)).getProgress());
    }

    @Test
    public void swipePathIsSavedWithStatusBarAndShownAgain() throws Exception {
        int bar = StateBarUtil.getStatusBarHeight(app);
        Activity screen = open(R.id.id_path);
        SwipeView swipe = screen.findViewById(R.id.is_swip_view);
        // the default path runs up the middle of the screen
        assertEquals(MyApp.mWidth / 2, swipe.getCententX0());
        assertEquals(MyApp.mHeight * 3 / 4 - bar, swipe.getCententY0());

        drag(swipe, swipe.getCententX0(), swipe.getCententY0() + 5, 100, 900);
        drag(swipe, swipe.getCententX1(), swipe.getCententY1() - 5, 120, 300);
        menu(screen, R.id.id_title_bar);
        assertTrue(screen.isFinishing());
        assertEquals(100, DataUtil.getSwipPathX0(app));
        assertEquals(900 + bar, DataUtil.getSwipPathY0(app));
        assertEquals(120, DataUtil.getSwipPathX1(app));
        assertEquals(300 + bar, DataUtil.getSwipPathY1(app));

        swipe = open(R.id.id_path).findViewById(R.id.is_swip_view);
        assertEquals(900, swipe.getCententY0());
        assertEquals(300, swipe.getCententY1());
    }

    private static void drag(View view, int x, int y, int toX, int toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
