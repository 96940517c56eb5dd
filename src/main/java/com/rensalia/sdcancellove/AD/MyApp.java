/*
 * Holds the app-wide context, screen size and SDK setup, and drives an automation run through
 * floating views and EventBus events. A floating launcher view from showFloatView leads, after a
 * confirmation, to startMethod's permission checks and then to startThread. startThread shows a
 * pause panel and starts an UnLike_AutoThread. The panel's buttons post TopClickTypeBean events
 * that onMessageEvent routes to pause, resume, stop or a panel refresh; these set the static flags
 * in SDK and forward to the thread. mLocationView and the panel views are shared fields set by the
 * show methods and read by the handlers, so showFloatView must run before startThread or stopAuto.
 */
package com.rensalia.sdcancellove.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yyfloatviewlibrary.YYFloatView;
import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.rensalia.sdcancellove.Activity.MainActivity;
import com.rensalia.sdcancellove.App.SDK;
import com.rensalia.sdcancellove.App.TopClickType;
import com.rensalia.sdcancellove.App.TopClickTypeBean;
import com.rensalia.sdcancellove.App.UnLike_AutoThread;
import com.rensalia.sdcancellove.App.UnLike_FloatEnum;
import com.rensalia.sdcancellove.AsSDK.AsSDK;
import com.rensalia.sdcancellove.Bean.SQL.HistoryBeanSqlUtil;
import com.rensalia.sdcancellove.Bean.SQL.JumpBeanSqlUtil;
import com.rensalia.sdcancellove.Bean.SQL.TagBeanSqlUtil;
import com.rensalia.sdcancellove.R;
import com.rensalia.sdcancellove.Util.ClickUtils;
import com.rensalia.sdcancellove.Util.DataUtil;
import com.rensalia.sdcancellove.Util.LogUtil;
import com.rensalia.sdcancellove.Util.PhoneUtil;
import com.rensalia.sdcancellove.Util.RandomUtil;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yypermissionlibrary.SDK.YYTip;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApp extends Application {
    private static final String TAG = "MyApp";
    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static MyApp instance;
    /**
     * Application context kept static so getContext works from any class once onCreate has run.
     */
    private static Context mContext;
    /**
     * Guards the YYSDK and permission-utility setup so repeated init calls run it once; the
     * database, size and HTTP steps still run on every call.
     */
    private boolean mHasSet;
    private static ImageView mLocationView;
    /**
     * Screen size in pixels, filled by setWidthAndHeight during init and zero until then.
     */
    public static int mHeight;
    public static int mWidth;
    /**
     * Activities registered through addActivity, all finished by exit.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Holds the last intent used by stopAuto to bring MainActivity forward.
     */
    private Intent mIntent;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // Registration lets onMessageEvent receive TopClickTypeBean posts; the instance is not
        // unregistered here, as it lives as long as the process.
        EventBus.getDefault().register(this);
    }

    /**
     * All steps after the one-time setup share one try block, so an exception in one skips the
     * rest. For example, a failure while opening the history database leaves width and height at
     * zero and the HTTP SDK not initialised. Exceptions are only printed.
     */
    public void init(){
        if(!mHasSet){
            mHasSet = true;
            YYSDK.getInstance().init(this);
            YYPerUtils.initContext(this);
        }
        try {
            HistoryBeanSqlUtil.getInstance().initDbHelp(getContext());
            TagBeanSqlUtil.getInstance().initDbHelp(this);
            JumpBeanSqlUtil.getInstance().initDbHelp(this);
            reslovePorvideFile();
            setWidthAndHeight();
            // Passes the ADSDK check-version value and the device IMEI from PhoneUtil.
            YYHttpSDK.getInstance().init(getContext(), ADSDK.nowCheckVersion, PhoneUtil.getIMEI(getContext()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ad setup is separate from init so it can be started on its own; failures are only printed.
     */
    public void initAD(){
        try {
            ADSDK.getInstance().init(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext(){
        return mContext;
    }

    /**
     * Reads the default display through its size getters and stores the values in the static
     * fields.
     */
    private void setWidthAndHeight(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }

    public static MyApp getInstance() {
        return instance;
    }

    // add Activity
    public void addActivity(Activity activity) {
        // Duplicates are kept, so an activity added twice is finished twice by exit.
        activityList.add(activity);
    }

    // remove activity
    public void removeActivity(Activity activity){
        try {
            // LinkedList.remove drops only the first matching entry.
            activityList.remove(activity);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finishes each tracked activity, then ends the process with status 0; System.exit does not
     * return, so the catch only sees failures from finish.
     */
    public void exit() {
        try {
            for (Activity activity : activityList) {
                activity.finish();
            }
            System.exit(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void reslovePorvideFile(){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        //7.0应用权限变更
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
    }

    /**
     * Rebuilds the launcher view under the enum's tag. Any old view with that tag is destroyed
     * first, and the finally block builds the new one even if destroy throws. The start position
     * is read from DataUtil per enum and axis, and drags write back to the same keys, so the view
     * reappears where it was left.
     */
    public void showFloatView(final UnLike_FloatEnum unLikeFloatEnum){
        try {
            YYFloatViewSDK.getInstance().destroy(unLikeFloatEnum.toString());
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            int startX = DataUtil.getlocation(getContext(), unLikeFloatEnum, "X");
            int startY = DataUtil.getlocation(getContext(), unLikeFloatEnum, "Y");
            int size = DataUtil.getSize(getContext());
            mLocationView = new ImageView(getContext());
            mLocationView.setImageResource(R.drawable.unlike);
            mLocationView.setAlpha(DataUtil.getAlpha(getContext()));
            YYFloatView.FloatType mFloatType = YYFloatView.FloatType.Move;
            // Stored ball type 0, 1 and 2 maps to Move, Stop and Slid; any other value keeps Move
            // from the line above.
            switch (DataUtil.getBallType(getContext())) {
                case 0:
                    mFloatType = YYFloatView.FloatType.Move;
                    break;
                case 1:
                    mFloatType = YYFloatView.FloatType.Stop;
                    break;
                case 2:
                    mFloatType = YYFloatView.FloatType.Slid;
                    break;
            }
            // When getFisrtData returns true, the view is pinned as Stop whatever the ball type;
            // for example, type 2 still yields Stop.
            if (DataUtil.getFisrtData(getContext())) {
                mFloatType = YYFloatView.FloatType.Stop;
            }
            YYFloatViewSDK.getInstance().getBulider(getContext())
                    .setTag(unLikeFloatEnum.toString())
                    .setStartX(startX)
                    .setStartY(startY)
                    .setWidth(size)
                    .setHeight(size)
                    .setFloatType(mFloatType)
                    .setView(mLocationView)
                    .setShowDuration(-1)
                    .setOnMoveListener(new YYFloatView.OnMoveListener() {
                        @Override
                        public void onMove(int x, int y) {
                            // Saving on each move makes the next rebuild start at the dragged
                            // spot.
                            DataUtil.setlocation(getContext(),unLikeFloatEnum,x,"X");
                            DataUtil.setlocation(getContext(),unLikeFloatEnum,y,"Y");
                        }
                    })
                    .setOnViewClickListener(new YYFloatView.OnViewClickListener() {
                        @Override
                        public void onClick(String tag, View view) {
                            // A tap asks the user to confirm the follow list page is open; only a
                            // positive answer goes on to startMethod.
                            YYTip.getInstance().showMsgTip(getContext(), "请确认当前页面为关注列表页面，然后再点击下面的【确定开启】按钮！"
                                    , "确定开启", true, new YYPerUtils.OnClickResult() {
                                @Override
                                public void result(boolean should) {
                                    if (should) {
                                        startMethod();
                                    }
                                }
                            });
                        }
                    }).build();
        }

    }

    /**
     * Builds the control panel from layout_float_pause and stores its pause, resume, exit, tip and
     * step views in fields that showPause, pauseAuto and resumeAuto update later. Like
     * showFloatView, it destroys the tagged view first and builds in finally, and it saves drag
     * positions under the PauseView keys.
     */
    public void showPauseView(final UnLike_FloatEnum unLikeFloatEnum){
        try {
            YYFloatViewSDK.getInstance().destroy(unLikeFloatEnum.toString());
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            int startX = DataUtil.getlocation(getContext(), unLikeFloatEnum, "X");
            int startY = DataUtil.getlocation(getContext(), unLikeFloatEnum, "Y");
            View mView = View.inflate(getContext(), R.layout.layout_float_pause, null);
            mPausePause = mView.findViewById(R.id.id_pause);
            mPauseResume = mView.findViewById(R.id.id_play);
            mPauseExit = mView.findViewById(R.id.id_exit);
            mPauseTip = mView.findViewById(R.id.id_tip);
            mPauseStep = mView.findViewById(R.id.id_step);
            // Swaps to the resume button and posts PAUSE; onMessageEvent then calls pauseAuto,
            // which sets the same visibility again.
            mPausePause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.onlyVibrate(MyApp.getContext());
                    mPausePause.setVisibility(View.GONE);
                    mPauseResume.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.PAUSE,""));
                }
            });
            mPauseResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.onlyVibrate(MyApp.getContext());
                    mPauseResume.setVisibility(View.GONE);
                    mPausePause.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.RESUME,""));
                }
            });
            mPauseExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.onlyVibrate(MyApp.getContext());
                    // Only posts EXIT; stopAuto closes this panel.
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.EXIT,""));
                }
            });
            YYFloatViewSDK.getInstance().getBulider(getContext())
                    .setTag(unLikeFloatEnum.toString())
                    .setStartX(startX)
                    .setStartY(startY)
                    .setWidth(0)
                    .setHeight(0)
                    .setFloatType(YYFloatView.FloatType.Move)
                    .setView(mView)
                    .setShowDuration(-1)
                    .setOnMoveListener(new YYFloatView.OnMoveListener() {
                        @Override
                        public void onMove(int x, int y) {
                            DataUtil.setlocation(getContext(),unLikeFloatEnum,x,"X");
                            DataUtil.setlocation(getContext(),unLikeFloatEnum,y,"Y");
                        }
                    })
                    .setOnViewClickListener(new YYFloatView.OnViewClickListener() {
                        // Taps on the panel itself do nothing; the three buttons carry their own
                        // listeners.
                        @Override
                        public void onClick(String tag, View view) {

                        }
                    }).build();
        }

    }

    /**
     * Null until showPauseView runs, which is why the event handlers check each one for null.
     */
    private ImageView mPauseResume,mPausePause,mPauseExit;
    private TextView mPauseTip,mPauseStep;
    /**
     * Each failed check opens its permission screen or dialog and returns, so the user must tap
     * the launcher again after granting. The thread starts only when YYPerUtils.hasOp and
     * AsSDK.checkAs both pass.
     */
    private void startMethod(){
        if(!YYPerUtils.hasOp()) {
            YYPerUtils.openOp();
            return;
        }
        if(!AsSDK.getInstance().checkAs(getContext())){

            YYPerUtils.showPerDialog(getContext(), "自动取关需要先开启无障碍权限，步骤：\n\n1.打开【设置】\n2.找到【无障碍】\n3.找到【已下载服务】\n4.找到【一键取关通用版】\n5.打开无障碍开关即可" +
                    "\n", new YYPerUtils.OnClickResult() {
                @Override
                public void result(boolean should) {
                    if(should) {
                        AsSDK.getInstance().openAs(getContext());
                    }
                }
            },true);
            return;
        }
        // startThread returns at once if a thread already exists.
        getInstance().startThread();
    }

    /**
     * An empty path shows an error toast and returns. On API 24 and up, a content URI from the
     * app's fileprovider authority replaces the file URI. Both intents carry NEW_TASK because the
     * start comes from the application context, which has no activity task.
     */
    private void share(String dir){
        if(TextUtils.isEmpty(dir)){
            ToastUtil.err("分享失败！");
            return;
        }
        Uri uri = Uri.fromFile(new File(dir));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(dir));//通过FileProvider创建一个content类型的Uri
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent _intent = Intent.createChooser(shareIntent, "分享到");
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(_intent);

    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so these handlers can change views even when an
     * event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopClickTypeBean topClickTypeBean){
        switch (topClickTypeBean.getTopClickType()) {
            case EXIT:
                stopAuto();
                break;
            case SHOW:
                showPause(topClickTypeBean);
                break;
            case PAUSE:
                pauseAuto();
                break;
            case RESUME:
                resumeAuto();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the launcher tint, closes the panel, clears both SDK flags and drops the thread, then
     * brings MainActivity forward. When ADSDK.mIsGDT is false, an ad is shown only if
     * RandomUtil.getRandomNum(1,5) returns 2; its result is ignored.
     */
    private void stopAuto(){
        mLocationView.setColorFilter(Color.TRANSPARENT);
        YYFloatViewSDK.getInstance().destroy(UnLike_FloatEnum.PauseView.toString());
        SDK.pause = false;
        SDK.isRunning = false;
        stopThread();
        mIntent = new Intent(getContext(), MainActivity.class);
        // NEW_TASK is required to start an activity from the application context.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(mIntent);
        if(!ADSDK.mIsGDT && RandomUtil.getRandomNum(1,5)==2) {
            ADSDK.getInstance().showAD(getContext(), false, new ADSDK.OnADFinishListener() {
                @Override
                public void result(boolean type) {

                }
            });
        }
    }

    /**
     * Matches the buttons to SDK.pause, shows the event message and prints progress as a one-based
     * step out of SDK.allNum. For example, nowNum 2 with allNum 10 shows (3/10); nowNum 9 or
     * higher shows (10/10), so the count is capped at the total.
     */
    private void showPause(TopClickTypeBean topClickTypeBean){
        try {
            if(!SDK.pause){
                if(mPauseResume!=null) {
                    mPauseResume.setVisibility(View.GONE);
                }
                if(mPausePause!=null)
                    mPausePause.setVisibility(View.VISIBLE);
            }else {
                if(mPauseResume!=null) {
                    mPauseResume.setVisibility(View.VISIBLE);
                }
                if(mPausePause!=null)
                    mPausePause.setVisibility(View.GONE);
            }
            if(mPauseTip!=null){
                mPauseTip.setText(topClickTypeBean.getMsg());
            }
            if(mPauseStep!=null){
                int nExpect =  SDK.nowNum+ 1;
                if(nExpect>=SDK.allNum){
                    mPauseStep.setText("（" + SDK.allNum +"/" + SDK.allNum + "）");
                }else {
                    mPauseStep.setText("（" + nExpect +"/" + SDK.allNum + "）");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Sets the shared flag, asks the thread to pause and shows the resume button; with no thread,
     * only the flag and buttons change.
     */
    private void pauseAuto(){
        SDK.pause = true;
        MyApp.getInstance().pauseThread();
        try {
            if(mPausePause!=null){
                mPausePause.setVisibility(View.GONE);
            }
            if(mPauseResume!=null){
                mPauseResume.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mirror of pauseAuto: clears the flag, resumes the thread and shows the pause button again.
     */
    private void resumeAuto(){
        SDK.pause = false;
        LogUtil.d(TAG, "恢复自动化");
        MyApp.getInstance().resumeThread();
        try {
            if(mPauseResume!=null){
                mPauseResume.setVisibility(View.GONE);
            }
            if(mPausePause!=null){
                mPausePause.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Non-null from startThread until stopThread; startThread's guard relies on this.
     */
    private UnLike_AutoThread mUnLikeAutoThread;

    public void startThread(){
        // The panel is built, then shown, and SDK.isRunning is set before the thread starts.
        // Calling this before showFloatView leaves mLocationView null at the last step.
        // A run that is on (mUnLikeAutoThread is cleared only by stopThread) keeps going alone.
        if(mUnLikeAutoThread!=null) return;
        getInstance().showPauseView(UnLike_FloatEnum.PauseView);
        YYFloatViewSDK.getInstance().show(UnLike_FloatEnum.PauseView.toString());
        SDK.isRunning = true;
        AsSDK.getInstance().init(getContext());
        mUnLikeAutoThread = new UnLike_AutoThread();
        mUnLikeAutoThread.start();
        mLocationView.setColorFilter(Color.RED);
    }

    /**
     * Does nothing when no run is active.
     */
    public void pauseThread(){
        if(mUnLikeAutoThread!=null)
            mUnLikeAutoThread.pauseThread();
    }

    /**
     * Does nothing when no run is active.
     */
    public void resumeThread(){
        if(mUnLikeAutoThread!=null)
            mUnLikeAutoThread.resumeThread();
    }



    /**
     * The finally block clears the field even if the thread's stop throws, so a later startThread
     * can create a new thread.
     */
    public void stopThread(){
        try {
            if(mUnLikeAutoThread!=null)
                mUnLikeAutoThread.stopThread();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            mUnLikeAutoThread = null;
        }
    }
}
