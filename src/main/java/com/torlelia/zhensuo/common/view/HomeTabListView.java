/*
 * A horizontal tab strip plus an expandable grid of all tabs, both backed by the same
 * List<HomeTab>. setTabList stores the list, works out the grid's slide distance and attaches a
 * strip adapter and a 4-column grid adapter over that list. Selecting a tab in either one flips
 * isSelected on the shared items and refreshes both. Taps on the "all" text and the options
 * overlay only call ClickAllTabListListener. showAllTabList and hideAllTabList run 400 ms slide
 * and fade animations. Both listeners are invoked without null checks, so they must be set before
 * any tap.
 */
package com.torlelia.zhensuo.common.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeTablistAdapter;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeTablistShowAllAdapter;

import java.util.List;

import unnamed.DensityUtils;

public class HomeTabListView extends RelativeLayout {

    private RecyclerView mRcvTablist;
    private RelativeLayout mRlTabAll;
    private TextView mTvAllTab;
    private RelativeLayout mRlAllOptions;
    private RecyclerView mRcvAllTab;
    private HomeTablistShowAllAdapter mAllAdapter;
    private HomeTablistAdapter mTablistAdapter;

    /**
     * The shared list, whose isSelected flags are changed in place by checkTab.
     */
    private List<HomeTab> mBeans;
    /**
     * Pixel height of the grid. The grid is hidden at -mTranslationY and shown at 0.
     */
    private int mTranslationY;

    private ClickItemTabListener mClickItemTabListener;
    private ClickAllTabListListener mClickAllTabListListener;

    public HomeTabListView(Context context) {
        this(context, null);
    }

    public HomeTabListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.view_home_tablist, this);
        mTvAllTab = (TextView) findViewById(R.id.view_home_tablist_tv_all);
        mRlTabAll = (RelativeLayout) findViewById(R.id.view_home_tabAll_rl);
        mRlAllOptions = (RelativeLayout) findViewById(R.id.view_home_tablist_options);

        mRcvAllTab = (RecyclerView) findViewById(R.id.view_home_tabAll_rv);
        // Four columns, matching the divisor in calculateTranslationY.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        mRcvAllTab.setLayoutManager(manager);
        mRcvAllTab.addItemDecoration(new DividerGridItemDecoration(context));

        mRcvTablist = (RecyclerView) findViewById(R.id.view_home_tablist_rv);
        LinearLayoutManager manager2 = new LinearLayoutManager(context);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvTablist.setLayoutManager(manager2);

        mTvAllTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check, so setClickAllTabListener must be called before this tap.
                mClickAllTabListListener.showAllTabList();
            }
        });
        mRlAllOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickAllTabListListener.hideAllTabList();
            }
        });
    }

    //计算RecycleView RelativeLayout需要展开向上偏移的度量
    private int calculateTranslationY() {
        // Rows are the ceiling of size / 4, each 42dp, with 0.5dp between rows. Example: 10 tabs
        // gives 2 rows plus 1 for the remainder, so 3 rows: 3 × px(42) + 2 × px(0.5). Each
        // conversion is cut to an int before multiplying.
        int size = mBeans.size();
        int size2 = size / 4;
        size2 = size % 4 != 0 ? size2 + 1 : size2;
        return size2 * (int) DensityUtils.dpToPx(42) + (size2 - 1) * (int) DensityUtils.dpToPx(0.5f);
    }

    /**
     * An index outside the list clears every selection.
     */
    private void checkTab(int index) {
        if (mBeans != null && mBeans.size() != 0) {
            for (int i = 0; i < mBeans.size(); i++) {
                if (i == index) {
                    mBeans.get(i).isSelected = true;
                } else {
                    mBeans.get(i).isSelected = false;
                }
            }
        }
    }

    public void setAllTabList(Activity act) {
        // The adapter is created once for each list given to setTabList, holding that list.
        if (mAllAdapter == null) {
            mAllAdapter = new HomeTablistShowAllAdapter(act, mBeans);
        }
        mRcvAllTab.setAdapter(mAllAdapter);
        // The listener is set again on every call. A grid tap reports the click, asks for the grid
        // to hide, then updates the selection.
        mAllAdapter.setOnItemClickListener(mRcvAllTab, new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View v) {
                mClickItemTabListener.clickTabListItem(position, v);
                mClickAllTabListListener.hideAllTabList();
                setCurrentTab(position);
            }
        });
    }

    /**
     * Both adapters are refreshed because they render the same items.
     */
    public void setCurrentTab(int position) {
        checkTab(position);
        if (mTablistAdapter != null) {
            mTablistAdapter.notifyDataSetChanged();
        }
        if (mAllAdapter != null) {
            mAllAdapter.notifyDataSetChanged();
        }
    }

    public void setTabList(Activity act, List<HomeTab> bean) {
        // Null or empty input is ignored and the earlier list stays.
        if (bean == null || bean.size() == 0)
            return;
        // A reference comparison: a different list object drops both adapters so new ones are
        // built over it. The same object keeps them.
        if (mBeans != bean) {
            mTablistAdapter = null;
            mAllAdapter = null;
        }
        mBeans = bean;
        // Computed before the adapters, and later used by showAnim and hideAnim.
        mTranslationY = calculateTranslationY();
        if (mTablistAdapter == null) {
            mTablistAdapter = new HomeTablistAdapter(act, mBeans);
        }
        mRcvTablist.setAdapter(mTablistAdapter);
        mTablistAdapter.setOnItemClickListener(mRcvTablist, new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View v) {
                mClickItemTabListener.clickTabListItem(position, v);
                setCurrentTab(position);
            }
        });
        // The grid adapter is set up after the strip, over the same mBeans.
        setAllTabList(act);
    }

    public void showAllTabList(RelativeLayout vhBelow) {
        showAnim(vhBelow);
    }

    public void hideAllTabList(RelativeLayout vhBelow) {
        hideAnim(vhBelow);
    }

    /**
     * Slides the grid from -mTranslationY to 0 while fading the given view in. Visibility switches
     * at the start so the motion is seen.
     */
    private void showAnim(RelativeLayout relativeLayout) {
        ObjectAnimator itemAnimTranslationY = ObjectAnimator.ofFloat(mRlTabAll, View.TRANSLATION_Y, -mTranslationY, 0f);
        ObjectAnimator itemAnimAlpha = ObjectAnimator.ofFloat(relativeLayout, View.ALPHA, 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mRlAllOptions.setVisibility(VISIBLE);
                relativeLayout.setVisibility(VISIBLE);
                mRlTabAll.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.playTogether(itemAnimTranslationY, itemAnimAlpha);
        set.setDuration(400);
        set.start();
    }

    /**
     * Reverses showAnim. Views become GONE only at the end, so the slide and fade play out while
     * visible.
     */
    private void hideAnim(RelativeLayout relativeLayout) {
        ObjectAnimator itemAnimTranslationY = ObjectAnimator.ofFloat(mRlTabAll, View.TRANSLATION_Y, 0f, -mTranslationY);
        ObjectAnimator itemAnimAlpha = ObjectAnimator.ofFloat(relativeLayout, View.ALPHA, 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRlAllOptions.setVisibility(GONE);
                relativeLayout.setVisibility(GONE);
                mRlTabAll.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.playTogether(itemAnimTranslationY, itemAnimAlpha);
        set.setDuration(400);
        set.start();

    }

    public void setClickAllTabListener(ClickAllTabListListener listener) {
        mClickAllTabListListener = listener;
    }

    public void setClickItemTabListener(ClickItemTabListener listener) {
        mClickItemTabListener = listener;
    }


    /**
     * Tablist的Listener，点击全部Tab以及点击每一个Item的回调处理
     */
    public interface ClickAllTabListListener {
        void showAllTabList();

        void hideAllTabList();
    }

    /**
     * Scrolls only the strip, not the grid.
     */
    public void setTablistScollTo(int position) {
        mRcvTablist.smoothScrollToPosition(position);
    }

    public interface ClickItemTabListener {
        /**
         * index is the tab's position in the shared list.
         */
        void clickTabListItem(int index, View v);
    }

}
