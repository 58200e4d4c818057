/*
 * Routed screen with no content of its own. On creation it makes its window transparent. It then
 * either sends a logged-out user to the login screen, or asks the server for a counselor
 * conversation and opens the counselor chat with the returned user key and entry id. Every outcome
 * ends with a call to finish, so the screen closes once the request settles.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.msg.bean.MsgChatBean;

import java.lang.reflect.Method;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

/**
 * 路由入口：获取顾问会话后跳转到顾问聊天页
 */
@Route(path = "/selledex/counselor_chat")
public class TransitionActivity extends BaseActivity {

    @Override
    public int loadLayoutId() {
        return R.layout.activity_transition;
    }

    /**
     * Nothing is set up here; the work is started from onCreate.
     */
    @Override
    public void initialize() {

    }

    /**
     * Each callback path calls finish, and onComplete calls it again, so the screen closes whether
     * the reply fails, succeeds with data or succeeds with null.
     */
    public final void openCounselorChat() {
        if (!BaseActivity.isLogin()) { // 登录判断
            startActivity(new Intent(TransitionActivity.this, AccountActivity.class)); // 未登录时跳转到登录页
            finish();
            return;
        }
        ApiClient2.getService().getCounselorDirectTalk().enqueue(new ResponseCallback(0) {

            @Override
            public void onError(int type, int code, String message) {
                ToastUtils2.showToast(message);
                finish();
            }

            @Override
            public void onSuccess(int type, Object result, GMResponse response) {
                MsgChatBean data = (MsgChatBean) result;
                // A null result starts nothing but still closes this screen.
                if (data != null) {
                    startActivity(new Intent(TransitionActivity.this, CounselorChatActivity.class)
                            .putExtra("user_key", data.user_key)
                            .putExtra("entry_id", data.entry_id)
                    );
                }
                finish();
            }

            @Override
            public void onComplete(int type, Call call) {
                super.onComplete(type, call);
                finish();
            }
        });
    }

    /**
     * 通过反射将 Activity 转为透明
     */
    public final void makeActivityTransparent(Activity activity) {
        try {
            // A ColorDrawable of 0 is fully transparent ARGB, and clearing the decor view
            // background removes the remaining opaque layer.
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.getWindow().getDecorView().setBackground(null);
            // The hidden platform methods are looked up by reflection; the current activity
            // options are read first because convertToTranslucent takes them as its second
            // argument.
            Method convertToScene = Activity.class.getDeclaredMethod("getActivityOptions");
            convertToScene.setAccessible(true);
            Object options = convertToScene.invoke(activity);

            Class<?> translucentConversionListenerClazz = null;
            Class<?>[] array = Activity.class.getDeclaredClasses();
            // Picks the nested Activity class whose simple name contains
            // TranslucentConversionListener; if several match, the last one wins.
            for (Class<?> anInterface : array) {
                if (anInterface.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = anInterface;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // A null listener is passed, so no callback is awaited when the conversion finishes.
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
            // A failure at any step is printed and ignored, and the window keeps whatever
            // background changes had already taken effect.
            t.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the request is sent, so the window is already transparent while the reply is
        // awaited.
        makeActivityTransparent(this);
        openCounselorChat();
    }
}
