/*
 * Shows one tab's home items in a two-column staggered grid and loads them page by page. loadData
 * asks the ApiClient for a page starting at the number of rows already held, and a
 * LoadDataCallback bound to this fragment handles the reply. setData builds the adapter on the
 * first delivery and clears or appends on later ones. Whether the list is at its top goes to the
 * listener given to setScrollListener. When the adapter reports a vote change with voted false, a
 * copy of the vote icon flies up over rootLayout and is removed when its animation ends.
 */
package com.torlelia.zhensuo.module.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.HomeStaggeredBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;

import java.util.List;

import unnamed.ApiClient;
import unnamed.RecyclerScrollListener;
import unnamed.BackToTopClickListener;
import unnamed.LoadDataCallback;
import unnamed.Logger;
import unnamed.PointFEvaluator;
import unnamed.VoteAnimatorUpdateListener;
import unnamed.ToastUtil;

/**
 * 首页列表页瀑布流模块
 */
public class HomeStaggeredListFragment extends BaseHomeFragment implements HomeStaggeredAdapter.OnVoteChangedListener {

    public RecyclerView recyclerView;
    public ImageView backToTopView;
    public RelativeLayout rootLayout;
    /**
     * Tab key sent with every list request and given to the adapter; it is set only through
     * setTab.
     */
    private String tab2;
    /**
     * Null until the first setData call, so code that runs before data arrives has to check it.
     */
    private HomeStaggeredAdapter adapter;
    private BaseHomeFragment.OnNestedListViewScrollListener nestedScrollListener;
    private static final String TAG = HomeStaggeredListFragment.class.getSimpleName();

    @Override
    protected int getItemCount2() {
        // Counts data rows through getDataCount, the same figure loadData uses as the next request
        // offset.
        return adapter.getDataCount();
    }

    @Override
    protected boolean isDataEmpty() {
        // A fragment with no adapter yet, before the first setData, counts as empty.
        return adapter == null || adapter.getItemCount() == 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void setTab(String tab) {
        tab2 = tab;
    }

    @Override
    public String getTab() {
        return tab2;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_home_staggered;
    }

    @Override
    protected void initialize() {
        // The list and button come from mRootView, but rootLayout is looked up in the host
        // activity so the vote icon copy can be placed outside the list's own bounds.
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.lv_data);
        backToTopView = (ImageView) mRootView.findViewById(R.id.commonList_iv_backToTheTop);
        // Two columns that scroll vertically; each item keeps its own height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setOnScrollListener(new RecyclerScrollListener(this));
        backToTopView.setOnClickListener(new BackToTopClickListener(this));
        rootLayout = (RelativeLayout) getActivity().findViewById(R.id.main_rl_root);
    }

    @Override
    public void dispatchScrollState() {
        // If no listener has been set through setScrollListener, the top state is only logged and
        // not delivered.
        if (nestedScrollListener != null) {
            nestedScrollListener.onTopStateChanged(isAtTop());
        } else {
            Logger.log(TAG, "mOnNestedListViewScrollListener is null");
        }
    }

    /**
     * A list with no children counts as at top. Otherwise it is at top only when the first child
     * is adapter position 0 and its top edge lies exactly on the top padding. For example, padding
     * 8 with child top 8 gives true, while child top 3 gives false. If the first child is not
     * position 0, flag stays false.
     */
    private boolean isAtTop() {
        boolean flag = false;
        if (null != recyclerView) {
            if (recyclerView.getChildCount() <= 0) {
                flag = true;
            } else if (recyclerView.getChildPosition(recyclerView.getChildAt(0)) == 0) {
                flag = recyclerView.getChildAt(0).getTop() == recyclerView.getPaddingTop();
            }
        }
        return flag;
    }

    /**
     * Expects at least one attached child and an adapter. It is true when the last child's
     * position is at or past the last adapter index and its bottom is not below the list's bottom.
     * With 20 items, the last child must be position 19 or more.
     */
    public boolean isAtBottom() {
        // 最后一条数据已显示出来，且该view的bottom<=列表的bottom
        return recyclerView != null && (recyclerView.getChildPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) >= recyclerView.getAdapter().getItemCount() - 1 && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getBottom());
    }

    public void loadData() {
        showLD();
        // Offset is the number of rows held, or 0 before any adapter exists; after two pages of 10
        // the next request starts at 20.
        int requestIndex = adapter == null ? 0 : adapter.getDataCount();
        ApiClient.getInstance().getStaggeredList(requestIndex, tab2).enqueue(new LoadDataCallback(this, 0));
    }

    public void setData(List<HomeStaggeredBean> data, boolean refresh) {
        // The first delivery builds the adapter and ignores refresh; the adapter is attached only
        // if the list view already exists.
        if (adapter == null) {
            adapter = new HomeStaggeredAdapter(getActivity(), data, tab2);
            adapter.setOnVoteChangedListener(this);
            if (recyclerView != null)
                recyclerView.setAdapter(adapter);
        } else {
            // A refresh empties the adapter and resets it before appending, so the new page
            // replaces the old rows; otherwise rows are added to the end.
            if (refresh) {
                adapter.clear();
                adapter.reset();
            }
            adapter.addData(data);
        }
        // Checks the size of the delivered page, not the total, so an empty later page also shows
        // the toast.
        if (data.size() == 0)
            ToastUtil.show(R.string.no_data_now);
    }


    @Override
    public void setScrollListener(BaseHomeFragment.OnNestedListViewScrollListener scrollListener) {
        nestedScrollListener = scrollListener;
    }

    @Override
    public void onVoteChanged(View view, boolean voted) {
        // Plays only when voted is false.
        if (!voted)
            animateVoteIcon(view);
    }

    /**
     * Converts the tapped view's screen position into rootLayout coordinates for the new icon. For
     * example, a view at (300,900) with the root at (0,200) gives (300,700).
     */
    private void animateVoteIcon(View view) {
        final int[] referenceViewLoca = new int[2];
        final int[] parentLoca = new int[2];
        view.getLocationOnScreen(referenceViewLoca);
        rootLayout.getLocationOnScreen(parentLoca);
        final ImageView voteIcon = new ImageView(mContext);
        voteIcon.setSelected(true);
        voteIcon.setImageResource(R.drawable.sel_icon_vote);
        voteIcon.setX(referenceViewLoca[0] - parentLoca[0]);
        voteIcon.setY(referenceViewLoca[1] - parentLoca[1]);
        rootLayout.addView(voteIcon);
        // The path goes through PointFEvaluator from start (x,y) to (x+150,y-100), with control
        // points (x+60,y-100) and (x+120,y-181), in pixels.
        PointF controlPointF1 = new PointF(voteIcon.getX() + 60, voteIcon.getY() - 100);
        PointF controlPointF2 = new PointF(voteIcon.getX() + 120, voteIcon.getY() - 181);
        PointF startPointF = new PointF(voteIcon.getX(), voteIcon.getY());
        PointF endPointF = new PointF(voteIcon.getX() + 150, voteIcon.getY() - 100);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointFEvaluator(controlPointF1, controlPointF2), startPointF, endPointF);
        valueAnimator.addUpdateListener(new VoteAnimatorUpdateListener(voteIcon));
        valueAnimator.setTarget(voteIcon);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(voteIcon, View.ALPHA, 1f, 0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(voteIcon, View.SCALE_X, 1f, 2.5f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(voteIcon, View.SCALE_Y, 1f, 2.5f);
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(voteIcon, View.ROTATION, 0f, 35f);
        // All five animators run together for 800 ms: the icon fades from 1 to 0, grows to 2.5
        // times its size and turns 35 degrees.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator, rotateAnimator);
        animatorSet.setDuration(800);
        // Removing the icon when the animation ends keeps each vote from leaving an extra view in
        // rootLayout.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootLayout.removeView(voteIcon);
            }
        });
        animatorSet.start();
    }

}
