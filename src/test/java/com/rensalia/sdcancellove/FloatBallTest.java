package com.rensalia.sdcancellove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rensalia.sdcancellove.App.UnLike_FloatEnum;
import com.rensalia.sdcancellove.Util.DataUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

public class FloatBallTest extends AppTest {

    @Test
    public void ballShowsStaysOnFirstRunThenMovesAndTapAsksToStart() {
        ShadowSettings.setCanDrawOverlays(true);
        DataUtil.setlocation(app, UnLike_FloatEnum.CutView, 30, "X");
        DataUtil.setlocation(app, UnLike_FloatEnum.CutView, 40, "Y");
        main.findViewById(R.id.id_float).performClick();
        ImageView ball = (ImageView) overlay(View.NO_ID);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(150, lp.width);
        assertEquals(200, ball.getImageAlpha());
        assertEquals(30, lp.x);
        assertEquals(40, lp.y);
        // the first show keeps the ball still
        touch(ball, 200, 300);
        assertEquals(30, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);

        main.findViewById(R.id.id_float).performClick();
        ball = (ImageView) overlay(View.NO_ID);
        touch(ball, 200, 300);
        assertEquals(230, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
        assertEquals(230, DataUtil.getlocation(app, UnLike_FloatEnum.CutView, "X"));
        assertEquals(340, DataUtil.getlocation(app, UnLike_FloatEnum.CutView, "Y"));

        touch(ball, 0, 0);
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("请确认当前页面为关注列表页面"));
    }

    @Test
    public void ballButtonWithoutOverlayPermissionOpensItsScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        main.findViewById(R.id.id_float).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(overlay(View.NO_ID));
    }
}
