/*
 * Shows a fixed-layout prompt with submit and close buttons, records which one was tapped as a
 * result code, and forwards that code to an optional listener. setSource should run before show,
 * because show and submit both send a click event that includes the stored source. Neither button
 * dismisses the dialog here; the listener must do it.
 */
package com.torlelia.zhensuo.module.mark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;

/**
 * 图片上传推荐弹窗
 */
public class DialogForMarkPicUploadRcmd extends Dialog{

    // 监听器
    public OnClickListener clickListener;

    // 点击结果：-1 未点击，1 提交，2 关闭
    public int result = -1;

    /**
     * Passed to every trackClick call; it stays null if setSource was never called.
     */
    public String source;

    public DialogForMarkPicUploadRcmd(@NonNull Context context) {
        super(context);
    }

    /**
     * 按钮点击事件
     *
     * @param view 点击控件
     */
    @OnClick({R.id.tv_mark_pic_upload_rcmd_submit, R.id.tv_mark_pic_upload_rcmd_close})
    public void onClick(View view) {
        // ButterKnife calls this through the generated binding with the tapped view, so the branch
        // is chosen by view id.
        switch (view.getId()) {
            case R.id.tv_mark_pic_upload_rcmd_submit:
                // result is stored before the callback runs, so a listener that reads it sees 1.
                result = 1;
                // Sends the same "luck" event that show sends, so showing and then submitting
                // records it twice.
                StatisticsUtils.trackClick(source, "luck");
                // 对外透放点击事件
                if(clickListener != null){
                    clickListener.onClick(result);
                }
                break;
            case R.id.tv_mark_pic_upload_rcmd_close:
                result = 2;
                if(clickListener != null){
                    // Passes the literal 2, the same value just stored in result.
                    clickListener.onClick(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_ffffff_corner_8));
        }
        setContentView(R.layout.dialog_mark_pic_upload_rcmd);
        // Binding must follow setContentView because the generated binding looks up the button ids
        // in the content view.
        ButterKnife.bind(this);
        // Taps outside the dialog do nothing, so the buttons or the back key are the ways out.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Tracked after super.show, once per call to show.
        StatisticsUtils.trackClick(source, "luck");
    }

    /**
     * 设置点击监听器
     * @param clickListener 点击监听器
     */
    public void setClickListener(OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * 对外暴露传值
     * @param source 来源
     */
    public void setSource(String source){
        this.source = source;
    }


    /**
     * 按钮点击监听器
     */
    public interface OnClickListener{
        void onClick(int result);
    }
}
