/*
 * Settings screen for the floating ball. Three radio buttons choose how a result is presented,
 * three choose how the ball moves, and two seek bars set its size and alpha. Every change is
 * written straight to DataUtil and followed by MyApp.showFloatView(UnLike_FloatEnum.CutView). The
 * seek bars are restored once in init before their listeners attach. The radio buttons are
 * restored in onResume from stored integer codes, and onClick maps each button back to the same
 * codes.
 */
package com.rensalia.sdcancellove.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.rensalia.sdcancellove.AD.MyApp;
import com.rensalia.sdcancellove.App.UnLike_FloatEnum;
import com.rensalia.sdcancellove.R;
import com.rensalia.sdcancellove.Util.DataUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class UnLike_SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are filled by initView, which onCreate runs before init, and both run before
     * onResume reads them.
     */
    TitleBarView mIdSettingTitle;
    RadioButton mIdBtToast;
    RadioButton mIdBtShare;
    RadioButton mIdBtEdit;
    RadioButton mIdBtMove;
    RadioButton mIdBtStop;
    RadioButton mIdBtSlide;
    SeekBar mIdBallSeekbarAlpha;
    SeekBar mIdBallSeekbarWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlike_setting);
        initView();

        init();


    }

    private void init() {
        mIdSettingTitle.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });
        // The stored size is ten times the seek bar progress. A stored 150 shows as progress 15,
        // and a value that is not a multiple of 10 is truncated.
        // Progress is set before the listener is attached, so restoring it does not trigger a save
        // or redraw the floating view.
        mIdBallSeekbarWidth.setProgress(DataUtil.getSize(this) / 10);
        mIdBallSeekbarWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is scaled back to the stored unit, so progress 15 saves 150. This fires
                // on every step while dragging, so the value is saved and the floating view shown
                // again repeatedly, not only on release.
                progress *= 10;
                Log.d("UnLike_SettingActivity", "悬浮球大小i是:" + progress);
                DataUtil.setSize(UnLike_SettingActivity.this, progress);
                MyApp.getInstance().showFloatView(UnLike_FloatEnum.CutView);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Alpha uses the same times-ten scale as size: a stored 70 shows as progress 7, and moving
        // to progress 8 saves 80. As with size, restoring before the listener is attached avoids a
        // save when the screen opens.
        mIdBallSeekbarAlpha.setProgress(DataUtil.getAlpha(this) / 10);
        mIdBallSeekbarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("UnLike_SettingActivity", "透明度i是:" + progress);
                DataUtil.setAlpha(UnLike_SettingActivity.this, progress * 10);
                MyApp.getInstance().showFloatView(UnLike_FloatEnum.CutView);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // setChecked does not call the click listeners, so restoring the buttons here writes
        // nothing back. Code 0 checks id_bt_move, 1 checks id_bt_stop and 2 checks id_bt_slide. A
        // code outside 0 to 2 leaves none of them checked.
        switch (DataUtil.getBallType(MyApp.getContext())) {
            case 0:
                mIdBtMove.setChecked(true);
                break;
            case 2:
                mIdBtSlide.setChecked(true);
                break;
            case 1:
                mIdBtStop.setChecked(true);
                break;
        }
        // Codes 0, 1 and 2 check the toast, share and edit buttons, which is the same mapping
        // onClick writes.
        switch (DataUtil.getResultType(MyApp.getContext())) {
            case 2:
                mIdBtEdit.setChecked(true);
                break;
            case 1:
                mIdBtShare.setChecked(true);
                break;
            case 0:
                mIdBtToast.setChecked(true);
                break;
        }
    }

    private void initView() {
        mIdSettingTitle = findViewById(R.id.id_setting_title);
        mIdBtToast = findViewById(R.id.id_bt_toast);
        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdBtEdit = findViewById(R.id.id_bt_edit);
        mIdBtMove = findViewById(R.id.id_bt_move);
        mIdBtStop = findViewById(R.id.id_bt_stop);
        mIdBtSlide = findViewById(R.id.id_bt_slide);
        mIdBallSeekbarAlpha = findViewById(R.id.id_ball_seekbar_alpha);
        mIdBallSeekbarWidth = findViewById(R.id.id_ball_seekbar_width);

        // Only the six radio buttons are routed through onClick, while the seek bars use their own
        // listeners set in init.
        mIdBtToast.setOnClickListener(this);
        mIdBtShare.setOnClickListener(this);
        mIdBtEdit.setOnClickListener(this);
        mIdBtMove.setOnClickListener(this);
        mIdBtStop.setOnClickListener(this);
        mIdBtSlide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_bt_toast:
                //结果用toast
                DataUtil.setResultType(MyApp.getContext(), 0);
                break;
            case R.id.id_bt_share:
                DataUtil.setResultType(MyApp.getContext(), 1);
                break;
            case R.id.id_bt_edit:
                DataUtil.setResultType(MyApp.getContext(), 2);
                break;
            case R.id.id_bt_move:
                //悬浮球可移动
                DataUtil.setBallType(MyApp.getContext(), 0);
                break;
            case R.id.id_bt_stop:
                //悬浮球不可移动
                DataUtil.setBallType(MyApp.getContext(), 1);
                break;
            case R.id.id_bt_slide:
                //悬浮球可延伸移动
                DataUtil.setBallType(MyApp.getContext(), 2);
                break;
        }
        // Runs after every registered click, so each button press both saves its code and calls
        // showFloatView.
        MyApp.getInstance().showFloatView(UnLike_FloatEnum.CutView);
    }
}
