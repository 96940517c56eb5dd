// Stand-in for the maker's floating-view library: puts a view in an overlay window under a tag,
// drags it (Move, Slid) or keeps it still (Stop), and reports taps and moves.
package com.example.yyfloatviewlibrary;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class YYFloatViewSDK {
    private static final YYFloatViewSDK instance = new YYFloatViewSDK();
    private final Map<String, View> mViews = new HashMap<>();

    public static YYFloatViewSDK getInstance() {
        return instance;
    }

    public Builder getBulider(Context context) {
        return new Builder(context);
    }

    public void show(String tag) {
        View view = mViews.get(tag);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void destroy(String tag) {
        View view = mViews.remove(tag);
        if (view != null) {
            windowManager(view.getContext()).removeView(view);
        }
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public class Builder {
        private final Context mContext;
        private String mTag;
        private int mStartX, mStartY, mWidth, mHeight;
        private long mShowDuration;
        private YYFloatView.FloatType mFloatType;
        private View mView;
        private YYFloatView.OnMoveListener mOnMoveListener;
        private YYFloatView.OnViewClickListener mOnViewClickListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setStartX(int startX) {
            mStartX = startX;
            return this;
        }

        public Builder setStartY(int startY) {
            mStartY = startY;
            return this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setFloatType(YYFloatView.FloatType floatType) {
            mFloatType = floatType;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        // -1 一直显示，正数为显示的毫秒数
        public Builder setShowDuration(long showDuration) {
            mShowDuration = showDuration;
            return this;
        }

        public Builder setOnMoveListener(YYFloatView.OnMoveListener onMoveListener) {
            mOnMoveListener = onMoveListener;
            return this;
        }

        public Builder setOnViewClickListener(YYFloatView.OnViewClickListener onViewClickListener) {
            mOnViewClickListener = onViewClickListener;
            return this;
        }

        public void build() {
            final WindowManager wm = windowManager(mContext);
            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    mWidth == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : mWidth,
                    mHeight == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : mHeight,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = mStartX;
            lp.y = mStartY;
            final int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
            mView.setOnTouchListener(new View.OnTouchListener() {
                private float mDownX, mDownY;
                private int mLpX, mLpY;
                private boolean mMoved;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            mDownX = event.getRawX();
                            mDownY = event.getRawY();
                            mLpX = lp.x;
                            mLpY = lp.y;
                            mMoved = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mMoved |= Math.abs(dx) > slop || Math.abs(dy) > slop;
                            if (mMoved && mFloatType != YYFloatView.FloatType.Stop) {
                                moveTo(mLpX + (int) dx, mLpY + (int) dy);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!mMoved) {
                                mOnViewClickListener.onClick(mTag, v);
                            } else if (mFloatType == YYFloatView.FloatType.Slid) {
                                // 贴到较近的左右边缘
                                int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                                moveTo(lp.x + v.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - v.getWidth(), lp.y);
                            }
                            break;
                    }
                    return true;
                }

                private void moveTo(int x, int y) {
                    lp.x = x;
                    lp.y = y;
                    wm.updateViewLayout(mView, lp);
                    mOnMoveListener.onMove(x, y);
                }
            });
            wm.addView(mView, lp);
            mViews.put(mTag, mView);
            if (mShowDuration > 0) {
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mViews.get(mTag) == mView) {
                            destroy(mTag);
                        }
                    }
                }, mShowDuration);
            }
        }
    }
}
