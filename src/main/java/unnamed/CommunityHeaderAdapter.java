/*
 * Binds a home-page header list with two card kinds, an invitation card with a horizontal strip of
 * award items and a daily sign-in card, and picks the layout by item view type. Each bind caches
 * that card's views and config in fields, which the click handler and the view-model callbacks
 * read later. A fragment-scoped HomeViewModel links the sign card to other code: countdown and
 * sign-result updates arrive through observers registered at construction, and sign taps and bound
 * config are posted back to it. Callbacks that arrive before the sign card is bound only store
 * their value; view work waits until signIcon and signBean exist.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.selledex.utils.ToastUtils2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.HomeCommunityHeaderBean;
import com.torlelia.zhensuo.module.home.ui.view.SignProcessView;
import com.torlelia.zhensuo.module.userhome.ui.view.NoScrollerRecyclerView;

import java.util.HashMap;
import java.util.List;

public class CommunityHeaderAdapter extends MultiItemQuickAdapter<HomeCommunityHeaderBean.ConfigListBean, BaseViewHolder> {

    /**
     * Invitation card views, reassigned on every bindInvitation so they point at the most recently
     * bound holder.
     */
    public RoundRelativeLayout invitationLayout;
    public RoundedImageView invitationBg;
    public ImageView invitationExperience;
    public TextView invitationTitle;
    public TextView invitationSubtitle;
    public NoScrollerRecyclerView invitationList;

    public HomeViewModel viewModel;
    /**
     * Sign card views, reassigned on every bindSign; refreshSignCountDown and onSignSuccess draw
     * into whichever holder was bound last.
     */
    public RoundRelativeLayout signLayout;
    public RoundedImageView signBg;
    public TextView signTitle;
    public TextView signSubtitle;
    public ImageView signIcon;
    public TextView signCountDown;
    public TextView signDetail;
    public SignProcessView signProcess;
    /**
     * Latest countdown value from the view model; zero or below means signing is open.
     */
    public int signCount;
    public Fragment fragment;
    public Context context;
    public String pageName;
    /**
     * Base tracking parameters; setPageInfo replaces this map and trackClick copies it before
     * adding its own key.
     */
    public HashMap<String, Object> extraParams = new HashMap<>();
    /**
     * Set to true only by refreshSignCountDown once the count reaches zero or below; together with
     * signed it gates the sign tap.
     */
    public boolean canSign = false;
    /**
     * Written by bindSign (true when sign_status is "1") and by the signResult observer, which can
     * also set it back to false.
     */
    public boolean signed = false;
    /**
     * Config of the last bound invitation card; openInvitationLink reads its gm_url, so
     * bindInvitation must run before that call.
     */
    public HomeCommunityHeaderBean.ConfigListBean.ConfigBean invitationBean;
    /**
     * Config of the last bound sign card, read by the countdown, link, dialog and success logic;
     * those methods require bindSign to have run.
     */
    public HomeCommunityHeaderBean.ConfigListBean.ConfigBean signBean;

    /**
     * Context and fragment must be stored before initViewModel, which scopes the view model and
     * its observers to the fragment; view type 1 maps to the invitation layout and type 2 to the
     * sign layout.
     */
    public CommunityHeaderAdapter(Context context, Fragment fragment, List<HomeCommunityHeaderBean.ConfigListBean> data) {
        super(data);
        this.context = context;
        this.fragment = fragment;
        initViewModel();
        registerLayout(1, R.layout.layout_home_community_header_invitation);
        registerLayout(2, R.layout.layout_home_community_header_sign);
    }

    /**
     * Stores every countdown value but only redraws once bindSign has set signIcon and signBean; a
     * tick that arrives before binding updates only the field.
     */
    private void onSignCountChanged(Resource<Integer> res) {
        signCount = res.data;
        if (signIcon == null || signBean == null) {
            return;
        }
        refreshSignCountDown();
    }

    /**
     * Runs the success UI only for a true result with the sign card bound; a false result just
     * clears the flag.
     */
    private void onSignedChanged(Resource<Boolean> res) {
        signed = res.data;
        if (signed && signIcon != null && signBean != null) {
            //签到成功
            onSignSuccess();
        }
    }

    @Override
    public void convert(BaseViewHolder helper, HomeCommunityHeaderBean.ConfigListBean item) {
        // View types other than 1 and 2 bind nothing.
        final int type = helper.getItemViewType();
        switch (type) {
            case 1:
                bindInvitation(helper, item.config);
                break;
            case 2:
                bindSign(helper, item.config);
        }
    }

    /**
     * Opens gm_url with an ACTION_VIEW intent; a null or empty URL does nothing, but signBean
     * itself must already be set by bindSign.
     */
    public final void openSignLink() {
        if (!TextUtils.isEmpty(signBean.gm_url)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(signBean.gm_url));
            context.startActivity(intent);
        }
    }

    public final void openInvitationLink() {
        if (!TextUtils.isEmpty(invitationBean.gm_url)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(invitationBean.gm_url));
            context.startActivity(intent);
        }
    }

    /**
     * Copies extraParams into a fresh map before adding in_page_pos, so the map supplied through
     * setPageInfo is not modified by any click.
     */
    public final void trackClick(String touchType, String inPagePos) {
        HashMap hashMap = new HashMap<>();
        hashMap.putAll(extraParams);
        hashMap.put("in_page_pos", inPagePos);
        StatisticsEventsKt.reportButtonClickMap(pageName, touchType, hashMap);
    }


    /**
     * Dispatches by view id for both cards; the countdown text is also wired here, but its id
     * matches no case, so tapping it does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_invitation_layout:
                openInvitationLink();
                break;
            case R.id.iv_invitation_experience:
                openInvitationLink();
                trackClick("join", "免费招募");
                break;
            // A logged-in tap posts signTrigger only while the countdown has finished and no sign
            // is recorded, so taps after signing are ignored; a logged-out tap starts login
            // instead.
            case R.id.iv_sign:
                if (BaseFragment2.isLogin()) {
                    if (canSign && !signed) {
                        trackClick("sign", "签到");
                        viewModel.signTrigger.postValue(new Resource<>(true));
                    }
                } else {
                    BindPhoneEventBus.getInstance().startLogin(context);
                    trackClick("login", "签到");
                }
                break;
            case R.id.rl_sign_layout:
            case R.id.tv_sign_detail:
                // The fast-click guard only suppresses opening the link; the click is tracked
                // either way.
                if (!ClickGuard.isFastClick()) {
                    openSignLink();
                }
                trackClick("look_detail", "签到");
                break;
        }
    }

    /**
     * Keeps the caller's map reference itself, so later changes the caller makes to it show up in
     * tracking.
     */
    public void setPageInfo(String pageName, HashMap<String, Object> extraParams) {
        this.pageName = pageName;
        this.extraParams = extraParams;
    }

    /**
     * Caches the holder's views into fields, wires the card and the join image to onClick, and
     * fills images, texts and a horizontal award strip from bean.
     */
    public void bindInvitation(BaseViewHolder helper, HomeCommunityHeaderBean.ConfigListBean.ConfigBean bean) {
        invitationLayout = (RoundRelativeLayout) helper.getView(R.id.rl_invitation_layout);
        invitationBg = (RoundedImageView) helper.getView(R.id.iv_invitation_bg);
        invitationExperience = (ImageView) helper.getView(R.id.iv_invitation_experience);
        invitationTitle = (TextView) helper.getView(R.id.tv_invitation_title);
        invitationSubtitle = (TextView) helper.getView(R.id.tv_invitation_subtitle);
        invitationList = (NoScrollerRecyclerView) helper.getView(R.id.rv_invitation);
        invitationLayout.setOnClickListener(this::onClick);
        invitationExperience.setOnClickListener(this::onClick);
        this.invitationBean = bean;
        //图片赋值
        ImageLoadUtils.load(context, bean.activity_img, invitationBg);
        ImageLoadUtils.load(context, bean.recruit_img, invitationExperience);
        //内容赋值
        invitationTitle.setText(bean.display_name);
        invitationSubtitle.setText(bean.subtitle);

        // Inner adapter over bean.activity_award; it reads the outer context for image loading and
        // colours.
        BaseQuickAdapter<HomeCommunityHeaderBean.ConfigListBean.ConfigBean.ActivityAwardBean, BaseViewHolder> adapter = new BaseQuickAdapter<HomeCommunityHeaderBean.ConfigListBean.ConfigBean.ActivityAwardBean, BaseViewHolder>(R.layout.item_home_community_header_invitation, bean.activity_award) {
            @Override
            public void convert(BaseViewHolder helper, HomeCommunityHeaderBean.ConfigListBean.ConfigBean.ActivityAwardBean item) {
                ImageView invitationGoods = (ImageView) helper.getView(R.id.iv_invitation_goods);
                TextView price = (TextView) helper.getView(R.id.tv_item_invitation_price);
                TextView name = (TextView) helper.getView(R.id.tv_item_invitation_name);
                RoundTextView goodsStatus = helper.getView(R.id.tv_invitation_goods_status);
                ImageLoadUtils.loadRoundedCorner(CommunityHeaderAdapter.this.context, item.award_img, invitationGoods, 12, true, true, false, false);
                // Only status 1 and 4 set the label text and background colour; any other status
                // leaves the label as it was.
                switch (item.status) {
                    case 1:
                        goodsStatus.setText("即将开始");
                        goodsStatus.getDelegate().setBackgroundColor(context.getResources().getColor(com.selledex.live.R.color.c_99000000));
                        break;
                    case 4:
                        goodsStatus.setText("报名中");
                        goodsStatus.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.c_CCED3E51));
                        break;
                }
                // The price label is the prefix joined with award_value as given, with no number
                // formatting.
                price.setText("价值￥" + item.award_value);
                name.setText(item.award_name);

            }
        };
        // 设置RecyclerView的布局管理器  设置为横向滚动
        invitationList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The same RecyclerView can be bound again, so the decoration is added only once; adding
        // it on each bind would stack the offsets.
        if (invitationList.getItemDecorationCount() == 0) {
            // Gives each item 3dp on both sides except the first item's left and the last item's
            // right, so neighbours sit 6dp apart and the strip's ends stay flush; with three items
            // the offsets are 0/3, 3/3 and 3/0.
            invitationList.addItemDecoration(
                    new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                                //1 需要的是每个item的右下左上
                                outRect.right = 0;
                            } else {
                                outRect.right = DensityUtils.dp2px(3.0F);
                            }
                            if (parent.getChildAdapterPosition(view) == 0) {
                                //1 需要的是每个item的右下左上
                                outRect.left = 0;
                            } else {
                                outRect.left = DensityUtils.dp2px(3.0F);
                            }

                        }
                    }
            );
        }
        invitationList.setAdapter(adapter);
        // Any award tap opens the card-level gm_url rather than a per-award link; a null or empty
        // URL is ignored.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                if (!TextUtils.isEmpty(bean.gm_url)) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.gm_url));
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Caches the sign card's views, wires four of them to onClick, stores the config and publishes
     * it through signConfigData.
     */
    public void bindSign(BaseViewHolder helper, HomeCommunityHeaderBean.ConfigListBean.ConfigBean bean) {
        signLayout = (RoundRelativeLayout) helper.getView(R.id.rl_sign_layout);
        signBg = (RoundedImageView) helper.getView(R.id.iv_sign_bg);
        signTitle = (TextView) helper.getView(R.id.tv_sign_title);
        signSubtitle = (TextView) helper.getView(R.id.tv_sign_subtitle);
        signIcon = (ImageView) helper.getView(R.id.iv_sign);
        signCountDown = (TextView) helper.getView(R.id.tv_sign_count_down);
        signDetail = (TextView) helper.getView(R.id.tv_sign_detail);
        signProcess = (SignProcessView) helper.getView(R.id.sign_process);
        signLayout.setOnClickListener(this::onClick);
        signCountDown.setOnClickListener(this::onClick);
        signDetail.setOnClickListener(this::onClick);
        signIcon.setOnClickListener(this::onClick);

        this.signBean = bean;

        // Nothing below runs unless sign_progress and activity_award are present; otherwise the
        // title, subtitle, background and icon keep whatever the layout or an earlier bind set.
        if (signBean != null && bean.sign_progress != null && bean.activity_award != null) {
            signProcess.setData(bean, BaseFragment2.isLogin());
            // postValue hands the value to the main thread later, so observers see this config
            // after the bind returns.
            viewModel.signConfigData.postValue(new Resource<>(signBean));
        //内容赋值
        signTitle.setText(bean.display_name);
        signSubtitle.setText(bean.subtitle);
        GlideRequests.with(context).load(bean.activity_img).into(signBg);



            // Logged in with sign_status "1" marks today as signed and shows the signed icon;
            // logged in but not yet signed leaves the icon to refreshSignCountDown; logged out
            // hides the countdown and shows the login icon.
            if (BaseFragment2.isLogin()) {
                if (TextUtils.equals("1", bean.sign_progress.sign_status)) {
                    signed = true;
                    signCountDown.setVisibility(View.GONE);
                    ImageLoadUtils.load(context, bean.already_sign_in, signIcon);
                }
            } else {
                signCountDown.setVisibility(View.GONE);
                ImageLoadUtils.load(context, bean.login_color, signIcon);
            }
        }
    }

    /**
     * Requires bindSign to have set signBean and the sign views. A count of zero or below opens
     * signing and shows the sign icon; a positive count shows the countdown with a different icon.
     * Counts above 60 go through DateUtils.formatCountDown into one string resource, and a failure
     * there is logged and leaves the old text; 60 or less goes into another resource as a plain
     * number, so 45 uses the plain form and 3600 the formatted one.
     */
    public final void refreshSignCountDown() {
        if (signCount <= 0) {
            canSign = true;
            signCountDown.setVisibility(View.GONE);
            signIcon.setVisibility(View.VISIBLE);
            GlideRequests.with(context).load(signBean.sign_color).into(signIcon);
        } else {
            signCountDown.setVisibility(View.VISIBLE);
            ImageLoadUtils.load(context, signBean.xss_sign_color, signIcon);
            if (signCount > 60) {
                try {
                    String countDown = DateUtils.formatCountDown(signCount);
                    signCountDown.setText(String.format(context.getResources().getString(R.string.sign_count_down), countDown));
                } catch (Exception e) {
                    Logger2.error(e.getMessage());
                }
            } else {
                signCountDown.setText(String.format(context.getResources().getString(R.string.sign_coun_down), signCount));
            }
        }
    }

    /**
     * ViewModelProviders.of(fragment) returns the instance kept for that fragment, so other code
     * using the same fragment shares these LiveData; the observers are removed when the fragment's
     * lifecycle is destroyed.
     */
    public final void initViewModel() {
        viewModel = ViewModelProviders.of(fragment).get(HomeViewModel.class);
        // Observe UI events
        viewModel.countDown.observe(fragment, res -> onSignCountChanged(res));
        viewModel.signResult.observe(fragment, res -> onSignedChanged(res));
    }

    /**
     * The dialog gets the award image and name plus the sign card's gm_url.
     */
    public final void showAwardDialog(String imgUrl, String awardName) {
        AwardDialog dialog = new AwardDialog(context);
        dialog.setData(imgUrl, awardName, signBean.gm_url);
        dialog.show();
    }

    /**
     * sign_progress is not updated here, so signed_count still holds the count from before this
     * sign and every check below adds one to it.
     */
    public void onSignSuccess() {
        signCountDown.setVisibility(View.GONE);
        ImageLoadUtils.load(context, signBean.already_sign_in, signIcon);
        signProcess.setSignProcess(signBean.sign_progress.signed_count + 1);
        //显示领取提示
        if (signBean.activity_award.size() > 0 && signBean.sign_progress.signed_count + 1 == signBean.activity_award.get(0).total_need_days) {
            showAwardDialog(signBean.activity_award.get(0).award_img, signBean.activity_award.get(0).award_name);
        } else if (signBean.activity_award.size() > 1 && signBean.sign_progress.signed_count + 1 == signBean.activity_award.get(1).total_need_days) {
            showAwardDialog(signBean.activity_award.get(1).award_img, signBean.activity_award.get(1).award_name);
        } else if (signBean.activity_award.size() > 2 && signBean.sign_progress.signed_count + 1 == signBean.activity_award.get(2).total_need_days) {
            showAwardDialog(signBean.activity_award.get(2).award_img, signBean.activity_award.get(2).award_name);
        } else if (signBean.activity_award.size() > 0 && (signBean.sign_progress.signed_count + 1) < signBean.activity_award.get(0).total_need_days) {
            ToastUtils2.showCustomMessage(String.format(context.getResources().getString(R.string.sign_sucess_hint), signBean.sign_progress.remainder_count - 1));

        } else if (signBean.activity_award.size() > 1 && (signBean.sign_progress.signed_count + 1) < signBean.activity_award.get(1).total_need_days) {
            ToastUtils2.showCustomMessage(String.format(context.getResources().getString(R.string.sign_sucess_hint), signBean.sign_progress.remainder_count - 1));

        } else if (signBean.activity_award.size() > 2 && (signBean.sign_progress.signed_count + 1) < signBean.activity_award.get(2).total_need_days) {
            ToastUtils2.showCustomMessage(String.format(context.getResources().getString(R.string.sign_sucess_hint), signBean.sign_progress.remainder_count - 1));

        }
    }


}
