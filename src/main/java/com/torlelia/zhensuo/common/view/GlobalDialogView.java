/*
 * Shows a floating system overlay that asks the user to turn on notifications, kept as one shared
 * instance. setContent parses a JSON notice into the title texts and logs an open event. show
 * builds full-screen window parameters and adds the view through FloatWindowManager.
 * appDidEnterBackground removes or re-adds that view, until a button press sets neverShowing. Each
 * button logs a click, saves the choice for the notice type in shared preferences and hides the
 * overlay; the open button also opens notification settings.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selledex.common.bean.GlobalNotificationBean;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;

import java.util.HashMap;

import unnamed.FloatWindowManager;
import unnamed.JsonMap;
import unnamed.JsonUtils;
import unnamed.NotificationUtils;
import unnamed.ScreenUtils;
import unnamed.SharedPrefsUtils;

public class GlobalDialogView extends RelativeLayout implements View.OnClickListener {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    public static GlobalDialogView mInstance;
    public Context mContext;
    public View mView;
    public TextView tv_title;
    public TextView tv_sub_title;
    public TextView tv_sure_open;
    public TextView tv_close;
    public TextView tv_never;
    public ConstraintLayout constraintLayout;
    public FloatWindowManager mWindowManager;
    public WindowManager.LayoutParams mParams;
    public GlobalNotificationBean mBean;

    public boolean isAttachedWindow;
    /**
     * Set by hide(). Once it is true, appDidEnterBackground neither adds nor removes the overlay.
     */
    public boolean neverShowing; // never show dialog

    /**
     * The context is used only on the first call; later calls ignore it.
     */
    public static GlobalDialogView getInstance(Context context){
        if(mInstance == null ) {
            mInstance = new GlobalDialogView(context);
        }
        return mInstance;
    }

    public GlobalDialogView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedWindow = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedWindow = false;
    }

    private void init(Context context) {
        // Keeping the application context stops the static instance from holding an activity.
        mContext = context.getApplicationContext();
        // Inflated with no parent. mView, not this layout, is the view added to the window.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_window_notification,
                null);
        mWindowManager = FloatWindowManager.getInstance(mContext);

        constraintLayout = (ConstraintLayout)mView.findViewById(R.id.constraintLayout);
        tv_title = (TextView) mView.findViewById(R.id.notification_tv_title);
        tv_sub_title = (TextView) mView.findViewById(R.id.notification_tv_sub_title);
        tv_sure_open = (TextView) mView.findViewById(R.id.notification_tv_sure_open);
        tv_close = (TextView) mView.findViewById(R.id.notification_tv_close);
        tv_never = (TextView) mView.findViewById(R.id.notification_tv_never);

        // Sets left and right margins of one eighth of the screen width each. For example, a 1080
        // px screen gives 1080*1/8 = 135 px per side, so the card is three quarters of the width.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(constraintLayout.getLayoutParams());
        lp.setMargins(ScreenUtils.getScreenWidth()*1/8, 0, ScreenUtils.getScreenWidth()*1/8, 0);
        constraintLayout.setLayoutParams(lp);

        tv_sure_open.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tv_never.setOnClickListener(this);
    }

    /**
     * Returns this so calls can be chained, as in getInstance(ctx).setContent(json).show(). The
     * parsed bean is kept in mBean for the button handlers.
     */
    public GlobalDialogView setContent(String json){
        GlobalNotificationBean globalNotificationBean = JsonUtils.parseObject(json, GlobalNotificationBean.class);
        mBean = globalNotificationBean;
        tv_title.setText(globalNotificationBean.title);
        tv_sub_title.setText(globalNotificationBean.sub_title);
        // statistics
        HashMap<String, Object> values = new HashMap<>();
        values.put("business_type", "notification_push");
        values.put("trigger_event", globalNotificationBean.type);
        StatisticsSDK.onEvent("open_notification_push_item", values);
        return this;
    }

    /**
     * With false, the overlay is removed only if it is attached. With true, it is re-added only
     * after show() has created mParams and only while it is detached. The getParent checks keep
     * the same view from being added twice or removed when it is not added.
     */
    public void appDidEnterBackground(boolean isBack) {
        if(neverShowing) return;
        if (!isBack) {
            // remove view
            if (mView.getParent() != null)
                mWindowManager.removeView(mView);
        } else {
            // show view
            if (mParams != null && mView.getParent() == null)
                mWindowManager.addView(mView, mParams);
        }
    }

    public void show() {

        // 设置LayoutParams(全局变量）相关参数
        mParams = new WindowManager.LayoutParams();
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.x = 0;
        mParams.y = 0;

        // 其他属性
        final int type;
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        mParams.type = type;
        mParams.format = PixelFormat.RGBA_8888;
        // Because the window is not focusable and not touch-modal, key input and touches outside
        // it go to the windows below, while FLAG_WATCH_OUTSIDE_TOUCH still reports outside touches
        // to this window.
        mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        // The window covers the whole screen, and the visible card is placed inside it by its
        // margins.
        mParams.width = ScreenUtils.getScreenWidth();
        mParams.height = ScreenUtils.getScreenHeight();
        mWindowManager.addView(mView, mParams);
    }


    private void hide(){
        mWindowManager.removeView(mView);
        neverShowing = true;
    }

    @Override
    public void onClick(View v) {
        // The cache is a JSON object that maps notice type to the choice made: "1" open, "2"
        // close, "3" never. An empty cache starts a new map, and an existing one is parsed so that
        // earlier types keep their answers.
        String notificationGlobalDialogMapCache = SharedPrefsUtils.getPrefs(Constants.torleliaCache).get("notification_global_dialog", "");

        HashMap map = new HashMap<>();
        if(!TextUtils.isEmpty(notificationGlobalDialogMapCache))
            map = JsonUtils.parseObject(JsonUtils.parseJsonObject(notificationGlobalDialogMapCache).toJSONString(), HashMap.class);
        switch (v.getId()) {
            case R.id.notification_tv_sure_open:
                // If setContent was never called, mBean is null and nothing is logged or saved,
                // but the overlay is still hidden.
                if(mBean != null){
                    onStatistics(mContext.getString(R.string.notification_sure_open), mBean.type);
                    setCache(map, "1");
                }

                hide();
                NotificationUtils.openNotificationSettings(mContext);
                break;
            case R.id.notification_tv_close:
                if(mBean != null){
                    onStatistics(mContext.getString(R.string.notification_close), mBean.type);
                    setCache(map, "2");

                }
                hide();
                break;
            case R.id.notification_tv_never:
                if(mBean != null) {
                    onStatistics(mContext.getString(R.string.notification_never), mBean.type);
                    setCache(map, "3");
                }

                hide();

                break;
        }
    }

    /**
     * Adds or overwrites the entry for the current notice type and writes the whole map back. For
     * example, a cache holding type A as "1" followed by a never click on type B saves A as "1"
     * and B as "3". Callers check mBean first, because it is dereferenced here.
     */
    private void setCache(HashMap map, String s){
        map.put(mBean.type, s);
        JsonMap jsonMap = new JsonMap(map);

        SharedPrefsUtils.getPrefs(Constants.torleliaCache).put("notification_global_dialog", jsonMap.toString()).apply();
    }


    /**
     * Logs one click event with the button label and the notice type.
     */
    private void onStatistics(String itemName, String triggerEvent) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("item_name", itemName);
        values.put("trigger_event", triggerEvent);
        StatisticsSDK.onEvent("open_notification_click_item", values);
    }
}
