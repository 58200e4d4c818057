/*
 * Pops up a feedback panel next to an anchor view, lets the user toggle three reasons, and posts
 * the chosen indices to the server for the card given by type and id. Building it shows it at
 * once: init inflates the layout, wires the clicks and calls show. show dims the host window and
 * places the panel above or below the anchor. Submit logs a statistics event, sends the request
 * and, on success, posts an event carrying the list position. Closing without submitting logs an
 * exit event instead. The clickSubmit flag decides between the two.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;

public class LoseFeedbackPop extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    private TextView tvHate;
    private TextView tvBought;
    private TextView tvRopy;
    private TextView tvSubmit;
    private RelativeLayout rlBg;
    /**
     * mId and mType identify the card in the request and in statistics. mPosition is only passed
     * back in the success event.
     */
    private int mId;
    private String mType;
    private int mPosition;

    private Activity mContext;
    private int height;
    /**
     * Set when submit is pressed, so that onDismiss does not also log an exit.
     */
    private boolean clickSubmit = false;

    public static int getPosition(LoseFeedbackPop loseFeedbackPop) {
        return loseFeedbackPop.mPosition;
    }

    public LoseFeedbackPop(Context context, View anchor, String type, int id, int position) {
        super(context);
        mId = id;
        mType = type;
        mPosition = position;

        // The context must be an Activity, because its window is dimmed; any other Context fails
        // this cast.
        mContext = (Activity) context;

        init(anchor);
    }

    private void init(View anchor) {
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_losefeedback, null, false);
        setContentView(convertView);
        assignViews(convertView);

        setOnDismissListener(this);

        show(anchor);
    }

    private void show(View anchor) {
        darkenBackground(0.4f);

        // The anchor must already be laid out. Its height plus 200 dp is the room the panel is
        // taken to need.
        height = anchor.getHeight() + DensityUtils.dp2px(200f);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // The panel opens upward when the space from the anchor's top to the screen bottom is
        // smaller than that room. Example: screen 1920 px, anchor top 1800, anchor height 100, and
        // 200 dp = 600 px, so height is 700. Since 120 < 700 it opens upward, 700 px above the
        // anchor's bottom. The right or left background is chosen by whether the anchor's left
        // edge lies past half the screen width.
        boolean isDropUp = anchor.getResources().getDisplayMetrics().heightPixels - location[1] < height;
        if (isDropUp) {
            if (location[0] > anchor.getResources().getDisplayMetrics().widthPixels / 2) {
                rlBg.setBackgroundResource(R.drawable.bg_losefeedback_up_right);
            } else {
                rlBg.setBackgroundResource(R.drawable.bg_losefeedback_up_left);
            }
            showAsDropDown(anchor, 0, -height);
        } else {
            if (location[0] > anchor.getResources().getDisplayMetrics().widthPixels / 2) {
                rlBg.setBackgroundResource(R.drawable.bg_losefeedback_down_right);
            } else {
                rlBg.setBackgroundResource(R.drawable.bg_losefeedback_down_left);
            }
            showAsDropDown(anchor, 0, 0);
        }
    }

    private void assignViews(View view) {
        tvHate = (TextView) view.findViewById(R.id.tv_hate);
        tvBought = (TextView) view.findViewById(R.id.tv_bought);
        tvRopy = (TextView) view.findViewById(R.id.tv_ropy);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        rlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);

        tvHate.setOnClickListener(this);
        tvBought.setOnClickListener(this);
        tvRopy.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each reason toggles its selected state, and submit sends the request. stateChange runs
        // after every click, so submit is enabled only while at least one reason is selected.
        switch (v.getId()) {
            case R.id.tv_hate:
                tvHate.setSelected(!tvHate.isSelected());
                break;

            case R.id.tv_bought:
                tvBought.setSelected(!tvBought.isSelected());
                break;

            case R.id.tv_ropy:
                tvRopy.setSelected(!tvRopy.isSelected());
                break;

            case R.id.tv_submit:
                toCall();
                break;
        }

        stateChange();
    }

    private void stateChange() {
        boolean canSelect = tvHate.isSelected() || tvBought.isSelected() || tvRopy.isSelected();
        tvSubmit.setEnabled(canSelect);
    }

    private void toCall() {
        clickSubmit = true;
        // Reasons map to fixed indices in button order: tvHate 0, tvBought 1, tvRopy 2. Example:
        // tvHate and tvRopy selected give [0, 2], which is sent as JSON.
        List<Integer> chooses = new ArrayList<>();
        if (tvHate.isSelected())
            chooses.add(0);
        if (tvBought.isSelected())
            chooses.add(1);
        if (tvRopy.isSelected())
            chooses.add(2);

        triggerStatisticsEvent(chooses);

        ApiClient2.getInstance().postLoseFeedback(mType, mId, JsonUtils.toJson(chooses)).enqueue(new ResponseCallback<String>(1) {
            @Override
            public void onSuccess(int code, String msg, GMResponse<String> response) {
                EventBusHelper.post(new EventMessage<>(6, LoseFeedbackPop.getPosition(LoseFeedbackPop.this)));
                ToastUtils2.showResMessage(R.string.home_pop_losefeedback_text_toast);
                LoseFeedbackPop.this.dismiss();
            }

            @Override
            public void onError(int code, int subCode, String msg) {
                // On error the server's message is shown and the panel closes as well; the request
                // is not retried.
                ToastUtils2.showCustomMessage(msg);
                LoseFeedbackPop.this.dismiss();
            }
        });
    }

    @Override
    public void onDismiss() {
        // Full window alpha is restored however the panel was closed. A close without submit, such
        // as an outside touch or the back key, logs an exit with an empty list.
        darkenBackground(1f);

        if (!clickSubmit)
            triggerStatisticsEvent(new ArrayList<Integer>());
    }

    /**
     * 背景变灰或变透明
     */
    private void darkenBackground(Float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    private void triggerStatisticsEvent(List<Integer> chooses){
        Map<String, Object> onClickEvent = new HashMap<>();
        onClickEvent.put("page_name", "home");
        onClickEvent.put("tab_name", mContext.getString(R.string.home_choice));
        // A null or empty list is logged as exit, anything else as a feedback choice.
        if (chooses == null || chooses.size() == 0)
            onClickEvent.put("button_name", "exit");
        else
            onClickEvent.put("button_name", "user_feedback_type");
        Map<String, Object> extra_param = new HashMap<>();
        extra_param.put("feedback_type", chooses);
        extra_param.put("card_id", "" + this.mId);
        // Type codes 0, 26 and 19 map to a content type, and any other type leaves the key out.
        // mType must not be null here.
        if(mType.equals("0"))
            extra_param.put("card_content_type", "diary");
        else if(mType.equals("26"))
            extra_param.put("card_content_type", "qa");
        else if(mType.equals("19"))
            extra_param.put("card_content_type", "user_post");
        List<Map<String,Object>> extraParams = new ArrayList<>();
        extraParams.add(extra_param);
        onClickEvent.put("extra_param", extraParams);
        StatisticsSDK.onEventNow("on_click_button",onClickEvent);
    }

}
