/*
 * Shows a ranking of users for a topic or group in a RecyclerView, where the viewer can follow or
 * unfollow ranked users and open their pages. onCreate reads the arguments that newInstance wrote.
 * initialize builds the adapter and subscribes to the list and follow LiveData of whichever view
 * model isGroup selects. lazyLoad and refreshData request the list, and handleListResult refills
 * items from the result. A follow click queues its row in pendingFollowItems before calling
 * followUser, and each follow response takes the oldest queued row and flips its followed flag on
 * success.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.gm_flutter.R;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.bean.RankListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupRankFragment extends BaseFragment2 implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    public BaseQuickAdapter<RankListBean.ItemBean, BaseViewHolder> adapter;
    public List<RankListBean.ItemBean> items;
    public RecyclerView recyclerView;
    public TopicRankViewModel viewModel;
    public GroupZoneViewModel groupViewModel;
    public String listType = "rank_list";
    /**
     * Used only until onCreate, which replaces it whenever arguments are present; Bundle.getString
     * gives null if the key is absent.
     */
    public String groupTopicId = "3";
    /**
     * No shown code changes page from 1, so refreshData shows the loading view on every call.
     */
    public int page = 1;
    public int pageSize = 1;
    /**
     * cursor and limit stay 0 here and are passed unchanged to loadRankList.
     */
    public int cursor;
    public int limit;
    /**
     * The rows of the follow clicks not answered yet, in click order; handleFollowResult toggles
     * them as follow responses arrive.
     */
    private final LinkedList<RankListBean.ItemBean> pendingFollowItems = new LinkedList<>();
    public LoadingStatusView loadingView;

    /**
     * Chooses between groupViewModel and viewModel in observeData, lazyLoad and onItemChildClick,
     * so it must be set before initialize runs.
     */
    public boolean isGroup;
    public boolean isSingleFeed;
    public String userUid;

    /**
     * The keys written here must match the ones onCreate reads back.
     */
    public static GroupRankFragment newInstance(String groupId, boolean isGroup, boolean isSingleFeed) {
        Bundle args = new Bundle();
        args.putBoolean("is_group", isGroup);
        args.putBoolean("is_single_feed", isSingleFeed);
        args.putString("group_topic_id", groupId);
        GroupRankFragment fragment = new GroupRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int loadLayoutId() {
        return com.torlelia.zhensuo.R.layout.layout_group_rank_list;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            groupTopicId = getArguments().getString("group_topic_id");
            isGroup = getArguments().getBoolean("is_group");
            isSingleFeed = getArguments().getBoolean("is_single_feed");
        }

    }

    @Override
    public void initialize() {
        // The tracking methods below read PAGE_NAME when they build their events.
        PAGE_NAME = "topic_aggregation";
        BUSINESS_ID = groupTopicId;
        // The adapter keeps this same list instance. handleListResult therefore clears and refills
        // it in place, then notifies; assigning a new list later would leave the adapter showing
        // the old one.
        items = new ArrayList<>();
        // Both view models are created whatever isGroup says, though only one is then used.
        viewModel = ViewModelProviders.of(this).get(TopicRankViewModel.class);
        groupViewModel = ViewModelProviders.of(this).get(GroupZoneViewModel.class);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        loadingView = (LoadingStatusView) findViewById(com.torlelia.zhensuo.R.id.loading_view);
        // The cached uid, defaulting to empty, is what convert compares against each row's user_id
        // to spot the viewer's own row.
        userUid = CacheManager.getCache(Constants.appCacheOld).get("user_uid", "");
        adapter = new BaseQuickAdapter<RankListBean.ItemBean, BaseViewHolder>(com.torlelia.zhensuo.R.layout.item_group_topic_rank, items) {
            @Override
            public void convert(BaseViewHolder helper, RankListBean.ItemBean item) {
                TextView tvRank = helper.getView(com.torlelia.zhensuo.R.id.tv_rank);
                ImageView ivRank = helper.getView(com.torlelia.zhensuo.R.id.iv_rank);
                ImageView ivAvatar = helper.getView(com.selledex.common.R.id.iv_avatar);
                TextView tvFollow = helper.getView(com.torlelia.zhensuo.R.id.tv_attention);
                // Every branch sets both views' visibility because holders are reused: a row bound
                // with a medal could otherwise keep it when rebound with rank 5. Rank 0 takes the
                // default branch, and its text is then replaced further down.
                switch (item.rank) {
                    case 1:
                        tvRank.setVisibility(View.GONE);
                        ivRank.setVisibility(View.VISIBLE);
                        ivRank.setImageResource(com.torlelia.zhensuo.R.drawable.icon_group_rank_first);
                        break;
                    case 2:
                        tvRank.setVisibility(View.GONE);
                        ivRank.setVisibility(View.VISIBLE);
                        ivRank.setImageResource(com.torlelia.zhensuo.R.drawable.icon_group_rank_second);
                        break;
                    case 3:
                        tvRank.setVisibility(View.GONE);
                        ivRank.setVisibility(View.VISIBLE);
                        ivRank.setImageResource(com.torlelia.zhensuo.R.drawable.icon_group_rank_third);
                        break;
                    default:
                        tvRank.setVisibility(View.VISIBLE);
                        ivRank.setVisibility(View.GONE);
                        tvRank.setText(String.valueOf(item.rank));
                        break;
                }
                // Recomputed on every bind, so the isUser flag that handleListResult puts on the
                // current_user row survives only if its user_id matches the cached uid.
                item.isUser = TextUtils.equals(userUid, item.user_id);
                ((TextView) helper.getView(R.id.tv_name)).setText(item.name);
                ((TextView) helper.getView(com.torlelia.zhensuo.R.id.tv_flame)).setText(item.hot_score);
                ImageLoader2.getInstance().displayCircleImage(GroupRankFragment.this.getContext(), item.portrait, ivAvatar);
                // INVISIBLE rather than GONE keeps the button's space, so names line up in every
                // row.
                tvFollow.setVisibility(item.isUser ? View.INVISIBLE : View.VISIBLE);
                // The divider shows only under the first row, and only when that row is the
                // viewer's own, separating it from the ranking below.
                if (helper.getAdapterPosition() == 0) {
                    helper.getView(com.torlelia.zhensuo.R.id.view_line).setVisibility(item.isUser ? View.VISIBLE : View.GONE);
                } else {
                    helper.getView(com.torlelia.zhensuo.R.id.view_line).setVisibility(View.GONE);
                }
                // Registers tv_attention so that taps on it reach onItemChildClick.
                helper.addOnClickListener(com.torlelia.zhensuo.R.id.tv_attention)
                        .linkify(com.torlelia.zhensuo.R.id.tv_attention);
                // The button's text, colour and border alternate with followed, and the view is
                // rebound through notifyItemChanged after handleFollowResult flips the flag.
                if (item.followed) {
                    tvFollow.setText(GroupRankFragment.this.getResources().getString(com.torlelia.zhensuo.R.string.fans_follow_btn));
                    tvFollow.setTextColor(mContext.getResources().getColor(com.selledex.base.R.color.c_999999));
                    tvFollow.setBackground(mContext.getResources().getDrawable(com.torlelia.zhensuo.R.drawable.bg_e5e5e5_line_border));
                } else {
                    tvFollow.setText(GroupRankFragment.this.getResources().getString(com.torlelia.zhensuo.R.string.fans_unfollow_btn));
                    tvFollow.setTextColor(mContext.getResources().getColor(com.torlelia.zhensuo.R.color.c_20BDBB));
                    tvFollow.setBackground(mContext.getResources().getDrawable(com.torlelia.zhensuo.R.drawable.bg_20bdbb_line_border));
                }
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivAvatar.getLayoutParams();
                // Both branches set size, typeface and avatar margin so a reused holder never
                // keeps another row's style. For example, rank 0 gets the group_not_in_rank text
                // at 12sp, normal weight and a 57dp margin, while rank 4 gets 15sp, bold and 47dp.
                if (item.rank == 0) {
                    tvRank.setText(GroupRankFragment.this.getResources().getString(com.torlelia.zhensuo.R.string.group_not_in_rank));
                    tvRank.setTextSize(12);
                    tvRank.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    layoutParams.leftMargin = DensityUtils.dpToPx(57);
                } else {
                    tvRank.setTextSize(15);
                    tvRank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    layoutParams.leftMargin = DensityUtils.dpToPx(47);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // Subscribing comes last, after items and adapter exist, because the result handlers write
        // into both.
        observeData();
    }

    /**
     * motion is "do" for a follow and "undo" for an unfollow, as chosen in onItemChildClick.
     */
    public void trackAttentionClick(String motion) {
        HashMap arg = new HashMap();
        arg.put("page_name", PAGE_NAME);
        arg.put("tab_name", "榜单");
        arg.put("referrer_id", REFERRER_ID);
        arg.put("referrer", REFERRER);
        arg.put("motion", motion);
        arg.put("attention_type", "user");
        StatisticsSDK.onEvent("on_click_attention", arg);
    }

    public void trackButtonClick(String buttonName, int position, String userId) {
        Map properties = new HashMap();
        properties.put("page_name", PAGE_NAME);
        properties.put("button_name", buttonName);
        properties.put("referrer_id", REFERRER_ID);
        properties.put("referrer", REFERRER);
        properties.put("user_id", userId);
        properties.put("position", position);
        StatisticsSDK.onEvent("on_click_button", properties);
    }

    /**
     * Observes with the fragment as lifecycle owner, so results arrive only while it is active.
     * The raw LiveData values are cast to Resource2 for the two handlers.
     */
    public final void observeData() {
        LiveData listLiveData;
        LiveData followLiveData;
        if (isGroup) {
            listLiveData = groupViewModel.getRankListLiveData();
            followLiveData = groupViewModel.getFollowStatusLiveData();
        } else {
            listLiveData = viewModel.getRankListLiveData();
            followLiveData = viewModel.getFollowStatusLiveData();
        }
        listLiveData.observe(this, (Observer<Resource2>) this::handleListResult);
        followLiveData.observe(this, (Observer<Resource2>) this::handleFollowResult);
    }

    @Override
    public void lazyLoad() {
        if (isGroup) {
            groupViewModel.loadRankList(listType, groupTopicId, page, cursor, limit, 0);
        } else {
            viewModel.loadRankList(listType, groupTopicId, page, cursor, limit, 0);
        }
    }

    private void handleListResult(Resource2 listBeanResource2) {
        // On error nothing changes, and the loading view keeps whatever visibility it had.
        boolean noError = listBeanResource2.error == null;
        if (noError) {
            loadingView.setVisibility(View.GONE);
            items.clear();
            RankListBean data = (RankListBean) listBeanResource2.data;
            // The viewer's own entry goes first, and only when it has a non-empty gm_url. It is
            // marked isUser so its follow button is hidden and clicks on it are ignored.
            if (data.current_user != null && !TextUtils.isEmpty(data.current_user.gm_url)) {
                data.current_user.isUser = true;
                items.add(data.current_user);
            }
            items.addAll(((RankListBean) listBeanResource2.data).billboard_users);
            adapter.notifyDataSetChanged();
            // Tells the adapter there are no more pages, because the whole ranking arrives in one
            // response.
            adapter.loadMoreEnd();
        }
    }

    private void handleFollowResult(Resource2 listBeanResource2) {
        boolean noError = listBeanResource2.error == null;
        // Polled before the error check so that a failed response still uses up its queued row.
        // This keeps the queue matched to requests, provided responses arrive in the order the
        // clicks were sent.
        RankListBean.ItemBean item = pendingFollowItems.poll();
        if (noError) {
            if (item == null) {
                return;
            }
            // The flag is flipped only after success, not when the button is tapped.
            item.followed = !item.followed;
            int index = items.indexOf(item);
            // If items no longer holds the row, for example after a reload, the flag is still
            // flipped on that object but no row is refreshed.
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (view.getId() == com.torlelia.zhensuo.R.id.tv_attention) {
            // The viewer cannot follow themself, so the click is dropped before anything is
            // queued.
            if (items.get(position).isUser) {
                return;
            }
            // Queued before the request so that handleFollowResult can match the response to this
            // row.
            pendingFollowItems.add(items.get(position));
            trackAttentionClick(items.get(position).followed ? "undo" : "do");
            if (isGroup) {
                // Passes the row's current followed state, which is the state before the click.
                groupViewModel.followUser(items.get(position).user_id, items.get(position).followed);
            } else {
                viewModel.followUser(items.get(position).user_id, items.get(position).followed);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Position i is the adapter index, and index 0 can be the viewer's own row rather than
        // rank 1.
        trackButtonClick(items.get(i).isUser ? "my_head_portrait" : "other_head_portrait", i, items.get(i).user_id);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(i).gm_url)));
    }

    /**
     * Shows the loading view only for the first page, and handleListResult hides it again on
     * success.
     */
    public void refreshData() {
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        lazyLoad();
    }
}
