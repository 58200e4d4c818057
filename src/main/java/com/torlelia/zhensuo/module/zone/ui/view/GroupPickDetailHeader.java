/*
 * Builds the header of a group detail page: it inflates a layout, binds its child views through
 * ButterKnife, and fills them from a GroupDetailBean passed to setHeaderInfo. The bean drives the
 * cover image, title, intro, member count, up to six member avatars and the join button. When
 * hit_info is present, it also drives a pick button whose text and tap action follow
 * hit_info.status. Join taps go out to an OnClickFocusInterface, and pick taps go to a
 * PickClickListener, whose dialog callback can change the status and call setFocusState again. The
 * join button styling in setActivityType reads the focused flag, so setFocusState should run
 * before it.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selledex.base.GMActivity;
import com.selledex.common.base.BaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.zone.bean.GroupDetailBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ApiLogger;
import unnamed.CircleCropTransform;
import unnamed.ColorUtil;
import unnamed.DensityUtils;
import unnamed.GlideOptions;
import unnamed.GlideRequests;
import unnamed.ImageLoader2;
import unnamed.NotificationUtils;
import unnamed.ScreenUtils;

public class GroupPickDetailHeader extends RelativeLayout {

    @BindView(R.id.iv_group_topic_header)
    public ImageView ivGroupTopicHeader;
    @BindView(R.id.iv_group_topic_back)
    public ImageView ivGroupTopicBack;
    @BindView(R.id.zone_detail_header_status_bar)
    public View statusBar;
    @BindView(R.id.tv_topic_group_title)
    public TextView tvTopicGroupTitle;
    @BindView(R.id.tv_topic_group_desc)
    public TextView tvTopicGroupDesc;
    @BindView(R.id.tv_focus)
    public TextView tvFocus;
    @BindView(R.id.tv_pick)
    public TextView tvPick;
    @BindView(R.id.tv_pick_dialog)
    public TextView tvPickDialog;
    @BindView(R.id.tv_pick_rank)
    public TextView tvPickRank;
    @BindView(R.id.group_header_count)
    public TextView tvCount;
    @BindView(R.id.tv_pick_more)
    public TextView tvPickMore;
    /**
     * Visibility group for the pick-related views; it is shown only for activity type 2.
     */
    @BindView(R.id.pick_group)
    public Group  pickGroup;
    public Context context;
    public Unbinder unbinder;
    /**
     * Receives join button taps; while it is null, a tap on tv_focus does nothing.
     */
    public OnClickFocusInterface focusClickListener;
    /**
     * Avatar slots in layout order, filled once in initView; setIconList uses at most this many
     * entries, which is six.
     */
    public List<RoundedImageView> iconViews = new ArrayList<RoundedImageView>();
    /**
     * Last join state accepted by setFocusState; setActivityType reads it to choose the join text
     * colour or alpha.
     */
    public boolean focused;
    /**
     * Supplies the business id sent with the leaderboard click in setUserInfo, so setPageInfo must
     * be called before that link is tapped.
     */
    public PageInfo pageInfo;

    public GroupPickDetailHeader(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GroupPickDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Only this constructor also calls refreshPickDialog, so with the other two the notification
     * prompt keeps its layout visibility until refreshPickDialog is called.
     */
    public GroupPickDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        refreshPickDialog();
    }

    /**
     * Lets PickClickListener reach the header's context to build its dialogs.
     */
    public static Context contextOf(GroupPickDetailHeader header) {
        return header.context;
    }

    /**
     * Shows the turn-on-notification prompt only while notifications are off: enabled gives GONE,
     * disabled gives VISIBLE. API 26 and above use the V26 check, and older versions use the
     * compat one.
     */
    public void refreshPickDialog(){
        boolean canShowNotify;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canShowNotify = ApiLogger.isEnabledV26(context);
        }else{
            canShowNotify = ApiLogger.isNotificationEnabledCompat(context);
        }
        tvPickDialog.setVisibility(canShowNotify?GONE:VISIBLE);
    }

    /**
     * Inflate must come before bind, because bind looks the views up inside the layout just added.
     * Bind happens here, and again when the header is attached after a detach.
     */
    public void initView() {
        inflate(context, R.layout.layout_group_pick_header, this);
        unbinder = ButterKnife.bind(this);
        iconViews.add((RoundedImageView) findViewById(R.id.riv_first));
        iconViews.add((RoundedImageView) findViewById(R.id.riv_second));
        iconViews.add((RoundedImageView) findViewById(R.id.riv_third));
        iconViews.add((RoundedImageView) findViewById(R.id.riv_forth));
        iconViews.add((RoundedImageView) findViewById(R.id.riv_fifth));
        iconViews.add((RoundedImageView) findViewById(R.id.riv_sixth));

        // The spacer takes the status bar height so the header content starts below the status
        // bar; the cast requires the spacer to sit in a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        statusBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again only when a previous detach cleared the binding, so the first attach after
        // initView does not bind a second time.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding nulls every bound view field and removes the three click listeners; the null
        // check keeps a second detach from reaching unbind, which throws when called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.iv_group_topic_back, R.id.tv_focus,R.id.tv_pick_dialog})
    public void onViewClicked(View view) {
        // All three ids arrive here through the binding class's debounced listeners.
        switch (view.getId()) {
            // The back button finishes the host, so the context must be a BaseActivity or the cast
            // throws ClassCastException.
            case R.id.iv_group_topic_back:
                ((BaseActivity) context).finish();
                break;
            case R.id.tv_focus:
                if (focusClickListener != null) {
                    focusClickListener.onFocusClick();
                }
                break;
            case R.id.tv_pick_dialog:
                // The notification prompt records a click using the page name and business id read
                // from tvPick's page info, then opens the system notification settings.
                StatisticsUtils.trackClick(ActivityLauncher.getPageInfo(tvPick).pageName,
                        ActivityLauncher.getPageInfo(tvPick).businessId,"turn_on_notification");
                NotificationUtils.openNotificationSettings(context);
                break;
        }
    }

    /**
     * Type 2 shows the pick views and gives a joined button pink text, or white text when not
     * joined. Any other type hides the pick views and the notification prompt and dims a joined
     * button to 0.7 alpha.
     */
    public void setActivityType(int type) {
        if (type == 2) {
            pickGroup.setVisibility(VISIBLE);
            tvFocus.setBackgroundResource(R.drawable.bg_group_pick_detail_join_selector);
            tvFocus.setTextColor(ColorUtil.getColor(context, focused ? R.color.c_ff78a4 : R.color.white));
            tvFocus.setAlpha(1f);
        } else {
            tvFocus.setBackgroundResource(R.drawable.bg_group_detail_join_selector);
            tvFocus.setTextColor(ColorUtil.getColor(context, R.color.white));
            tvFocus.setAlpha((focused ? 0.7f : 1f));
            pickGroup.setVisibility(GONE);
            tvPickDialog.setVisibility(GONE);
        }
    }

    public void setOnClickFocusInterface(OnClickFocusInterface focusInterface) {
        focusClickListener = focusInterface;
    }

    public interface OnClickFocusInterface {
        void onFocusClick();
    }

    /**
     * Ignored for logged-out users: focused, the label and the selected state all stay as they
     * were.
     */
    public void setFocusState(boolean is_focus) {
        if (!BaseActivity.isLogin()) {
            return;
        }
        focused = is_focus;
        tvFocus.setText(getResources().getString(is_focus ?
                R.string.fans_joined_btn : R.string.fans_to_join_btn));
        tvFocus.setSelected(is_focus);
    }


    /**
     * Fills every part of the header from one bean; the pick path runs only when hit_info is
     * present, and otherwise only the join state is set.
     */
    public void setHeaderInfo(GroupDetailBean bean) {

        // An empty or null bg_img falls back to header_image.
        ImageLoader2.getInstance().displayImage(context,
                TextUtils.isEmpty(bean.bg_img) ? bean.header_image : bean.bg_img, ivGroupTopicHeader);
        tvTopicGroupTitle.setText(bean.name);
        tvTopicGroupDesc.setText(bean.intro);
        tvCount.setText(bean.join_str);
        setIconList(bean.join_list);
        if (bean.hit_info != null) {
            setUserInfo(bean.hit_info.hit_entrance);
            setFocusState(bean);
        } else {
            setFocusState(bean.joined);
        }
    }

    /**
     * Wires the leaderboard link so that a tap records a click and opens gm_url as an ACTION_VIEW
     * intent.
     */
    private void setUserInfo(GroupDetailBean.PickInfo.HitEntranceBean bean) {
        tvPickMore.setOnClickListener(v -> {
            // Taps do nothing unless the host is a GMActivity.
            if(context instanceof GMActivity) {
                try {
                    StatisticsUtils.trackClick(ActivityLauncher.getPageInfo(tvPick).pageName, pageInfo.businessId, "leaderboard");
                    ((GMActivity) context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.gm_url)));
                } catch (Exception e) {
                    // Any exception from tracking or launching, such as no activity being able to
                    // open the URL, is printed and the tap is dropped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null or empty list returns early and leaves the avatars as they were. Slots past the list
     * length are not touched either, so a shorter list does not hide avatars shown earlier.
     */
    private void setIconList(List<GroupDetailBean.JoinListBean> join_list) {
        if(join_list == null || join_list.isEmpty()){
            return;
        }
        // Stops at the shorter of the two lists: with 8 members only slots 0 to 5 are filled, and
        // with 3 members only slots 0 to 2.
        for(int i = 0; i < join_list.size() && i < iconViews.size(); i++){
            iconViews.get(i).setVisibility(VISIBLE);
            // Each portrait is requested at 15 dp and circle-cropped before it goes into its slot.
            GlideRequests.with(this)
                    .load(join_list.get(i).portrait)
                    .override(DensityUtils.dp2px(15.0F))
                    .apply(GlideOptions.bitmapTransform(new CircleCropTransform()))
                    .into(iconViews.get(i));

        }
    }

    /**
     * Sets the join state, then shows the pick button according to hit_info.status, which requires
     * hit_info to be non-null. A status outside 1 to 4 leaves the button visible with whatever
     * text it already had.
     */
    public void setFocusState(GroupDetailBean bean) {
        setFocusState(bean.joined);
        tvPick.setVisibility(VISIBLE);
        // Cleared first so that only status 4 ends up selected.
        tvPick.setSelected(false);
        switch (bean.hit_info.status) {
            case 2:
                tvPick.setText(getResources().getString(R.string.pick));
                break;
            case 3:
                tvPick.setText(getResources().getString(R.string.group_add_vote));
                break;
            // Status 1 hides the button, though a listener is still attached below.
            case 1:
                tvPick.setVisibility(GONE);
                break;
            case 4:
                tvPick.setSelected(true);
                tvPick.setText(getResources().getString(R.string.group_pass));
                break;
        }
        // Each call replaces the old listener with a new one holding this bean, so a later status
        // change in the bean is seen on the next tap.
        tvPick.setOnClickListener(new PickClickListener(this, bean));
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
