/*
 * Supplies the face simulator card. Each time a holder is created it stores the current time in
 * preferences; binding then fills the header with avatar, name, user level and description from a
 * FaceSimulatorCardBean and loads a sized image. A card click reports the event first and then
 * opens the bean's url. onBindViewHolder and onCardItemClick cast to this class's holder and bean,
 * so only FaceSimulatorCardBean data may be routed here.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.FaceSimulatorCardBean;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;

import java.util.HashMap;
import java.util.Map;

import unnamed.CardProvider;
import unnamed.CardAdapterBase;
import unnamed.DensityUtils;
import unnamed.PageInfoUtils;
import unnamed.PreferenceHelper;
import unnamed.PrefKeys;
import unnamed.ScreenUtils;

public class FaceSimulatorCardProvider extends CardProvider {
    /**
     * Sent as "tab_name" with the click event.
     */
    private String tabName;

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.ViewHolder viewHolder, @NonNull Object data, int position) {
        bindHolder((FaceSimulatorViewHolder) viewHolder, (FaceSimulatorCardBean) data, position);
    }

    @Override
    public void onCardItemClick(View clickedView, Object data, int position) {
        openCard(clickedView, (FaceSimulatorCardBean) data, position);
    }

    @Override
    @NonNull
    public CardAdapterBase.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public FaceSimulatorCardProvider(String tab) {
        this.tabName = tab;
    }


    /**
     * The time is stored under "home_face_simulator_time" as a string of whole seconds, so 12,345
     * ms becomes "12". It is rewritten each time a holder is created, not on each bind.
     */
    @NonNull
    public FaceSimulatorViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // 记录卡片出现的时间（秒）
        PreferenceHelper.get(PrefKeys.prefsName).put("home_face_simulator_time", System.currentTimeMillis() / 1000 + "").apply();
        View v = View.inflate(parent.getContext(), R.layout.listitem_face_simulator, null);
        return new FaceSimulatorViewHolder(v);
    }

    public void bindHolder(@NonNull FaceSimulatorViewHolder holder, @NonNull FaceSimulatorCardBean data, int position) {
        bindAvatar(holder.iv_avatar, data.user_id, data.portrait);
        holder.tv_nickname.setText(data.nickname);
        holder.ulv_userlevel.setUserLevel(data.user_level);
        holder.tv_describe.setText(data.describe);

        ViewGroup.LayoutParams imageViewlayoutParams = holder.imageView.getLayoutParams();// imageView布局params

        // The image height is the screen width less 40 dp, scaled by 155/335; multiplying before
        // dividing keeps integer precision. Example: a 1080 px screen with dp2px(40.0F) giving 120
        // gives 960 * 155 / 335 = 148800 / 335 = 444.
        imageViewlayoutParams.height = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F)) * 155 / 335;
        ImageLoader.getInstance().displayImage(data.image, holder.imageView, PrefKeys.imageOptions);
    }

    /**
     * Only sets the portrait; no click handling is attached to the avatar here.
     */
    private void bindAvatar(PortraitImageView avatarView, final String uid, String portrait) {
        avatarView.setPortrait(portrait);
    }


    /**
     * Tracks the click before starting the activity, so the event is sent even when opening the
     * url then throws. A failure in either step is caught and printed.
     */
    public void openCard(View view, FaceSimulatorCardBean data, int position) {
        try {
            trackClick(position, view);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.url)), view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击埋点
     */
    private void trackClick(int position, View view) {
        // Sends "on_click_face_card" with the page name of the clicked view, tabName and the
        // position. Unlike the big slide events, it carries no business_id or name.
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        params.put("tab_name", tabName);
        params.put("position", position);
        StatisticsSDK.onEvent("on_click_face_card", params);
    }


    /**
     * Holds the five views bound by the matching ViewBinder.
     */
    public static class FaceSimulatorViewHolder extends CardAdapterBase.ViewHolder {
        @Bind(R.id.card_header_img_portrait)
        public PortraitImageView iv_avatar;
        @Bind(R.id.card_header_tv_name)
        public TextView tv_nickname;
        @Bind(R.id.card_header_user_level)
        public UserLevelView ulv_userlevel;
        @Bind(R.id.card_header_describe)
        public TextView tv_describe;
        @Bind(R.id.face_simulator_image)
        public RoundedImageView imageView;

        public FaceSimulatorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
