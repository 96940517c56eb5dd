package com.rensalia.sdcancellove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalia.sdcancellove.Activity.MainActivity;
import com.rensalia.sdcancellove.App.SDK;
import com.rensalia.sdcancellove.AsSDK.AsService;
import com.rensalia.sdcancellove.Bean.SQL.HistoryBeanSqlUtil;
import com.rensalia.sdcancellove.Bean.SQL.JumpBean;
import com.rensalia.sdcancellove.Bean.SQL.JumpBeanSqlUtil;
import com.rensalia.sdcancellove.Bean.SQL.NameBean;
import com.rensalia.sdcancellove.Bean.SQL.TagBean;
import com.rensalia.sdcancellove.Bean.SQL.TagBeanSqlUtil;
import com.rensalia.sdcancellove.Util.DataUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric stands in for the other app: its follow list is a node tree whose 已关注 buttons
 * turn to 关注 when clicked.
 */
public class UnfollowRunTest extends AppTest {
    private ServiceController<AsService> service;
    private final List<AccessibilityNodeInfo> buttons = new ArrayList<>();

    @After
    public void unbind() {
        if (service != null) {
            service.unbind();
        }
    }

    // The connected service, showing 小明, 小红 (a special one, to skip) and 小刚
    private ShadowAccessibilityService connect() {
        TagBeanSqlUtil.getInstance().add(new TagBean(null, "已关注", ""));
        JumpBeanSqlUtil.getInstance().add(new JumpBean(null, "特别关心", ""));
        service = Robolectric.buildService(AsService.class).create();
        ReflectionHelpers.callInstanceMethod(service.get(), "onServiceConnected");
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (String name : new String[]{"小明", "小红", "小刚"}) {
            AccessibilityNodeInfo row = AccessibilityNodeInfo.obtain();
            AccessibilityNodeInfo text = AccessibilityNodeInfo.obtain();
            text.setText(name);
            shadowOf(row).addChild(text);
            if (name.equals("小红")) {
                AccessibilityNodeInfo mark = AccessibilityNodeInfo.obtain();
                mark.setText("特别关心");
                shadowOf(row).addChild(mark);
            }
            final AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
            button.setText("已关注");
            button.setClickable(true);
            shadowOf(button).setOnPerformActionListener(new ShadowAccessibilityNodeInfo.OnPerformActionListener() {
                @Override
                public boolean onPerformAccessibilityAction(int action, Bundle arguments) {
                    button.setText("关注");
                    return true;
                }
            });
            shadowOf(row).addChild(button);
            shadowOf(root).addChild(row);
            buttons.add(button);
        }
        ShadowAccessibilityService shadow = shadowOf(service.get());
        shadow.setRootInActiveWindow(root);
        return shadow;
    }

    // The ball's tap, confirmed in its tip
    private ImageView tapBall() {
        ShadowSettings.setCanDrawOverlays(true);
        main.findViewById(R.id.id_float).performClick();
        ImageView ball = (ImageView) overlay(View.NO_ID);
        touch(ball, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        return ball;
    }

    private static int unfollowed() {
        return HistoryBeanSqlUtil.getInstance().searchAll().size();
    }

    // Waits until the run has unfollowed that many, or has ended
    private static void await(int history) throws InterruptedException {
        for (int i = 0; i < 400 && SDK.isRunning && unfollowed() < history; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private void assertEnded() {
        assertFalse(SDK.isRunning);
        assertNull(overlay(R.id.id_tip));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void runUnfollowsTaggedRowsSkipsKeywordSwipesAndEnds() throws Exception {
        ShadowAccessibilityService shadow = connect();
        DataUtil.setSwipPathX0(app, 100);
        DataUtil.setSwipPathY0(app, 900);
        DataUtil.setSwipPathX1(app, 120);
        DataUtil.setSwipPathY1(app, 300);
        ImageView ball = tapBall();
        View panel = overlay(R.id.id_tip);
        await(Integer.MAX_VALUE);

        assertEquals("关注", buttons.get(0).getText().toString());
        assertEquals("已关注", buttons.get(1).getText().toString());
        assertEquals("关注", buttons.get(2).getText().toString());
        List<String> names = new ArrayList<>();
        for (NameBean bean : HistoryBeanSqlUtil.getInstance().searchAll()) {
            names.add(bean.getName());
        }
        assertEquals(List.of("小明", "小刚"), names);
        assertEquals("跳过：小红", ((TextView) panel.findViewById(R.id.id_tip)).getText().toString());
        assertEquals("（1/1）", ((TextView) panel.findViewById(R.id.id_step)).getText().toString());
        RectF path = new RectF();
        shadow.getGesturesDispatched().get(0).description().getStroke(0).getPath().computeBounds(path, true);
        assertEquals(new RectF(100, 300, 120, 900), path);
        assertEnded();
        assertEquals(0, ((PorterDuffColorFilter) ball.getColorFilter()).getColor());
    }

    @Test
    public void pausePanelHoldsResumesAndExitsAndBallStartsNoSecondRun() throws Exception {
        connect();
        ImageView ball = tapBall();
        View panel = overlay(R.id.id_tip);
        panel.findViewById(R.id.id_pause).performClick();
        idle();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.id_play).getVisibility());
        // A second confirm while the run is on starts no second run
        touch(ball, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        int before = unfollowed();
        Thread.sleep(1500);
        idle();
        assertEquals(before, unfollowed());
        assertTrue(before < 2);

        panel.findViewById(R.id.id_play).performClick();
        await(2);
        assertEquals(2, unfollowed());
        panel.findViewById(R.id.id_exit).performClick();
        idle();
        assertEnded();
    }

    @Test
    public void startAsksForOverlayThenAccessibility() {
        ShadowSettings.setCanDrawOverlays(true);
        main.findViewById(R.id.id_float).performClick();
        View ball = overlay(View.NO_ID);
        ShadowSettings.setCanDrawOverlays(false);
        touch(ball, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        touch(ball, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("自动取关需要先开启无障碍权限"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(SDK.isRunning);
        assertNull(overlay(R.id.id_tip));
    }
}
