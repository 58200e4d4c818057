/*
 * Shows one user's posts as a two-column staggered grid of cards on top of SimpleRecyclerFragment.
 * It supplies the page request by user id and pageIndex, and an adapter whose creation also
 * installs the staggered layout manager. A hook places the footer card after each page. It also
 * overrides the layout resource and adds a divider decoration after the base setup.
 */
package com.torlelia.zhensuo.module.userhome.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.TopicCardProvider780;
import com.torlelia.zhensuo.common.view.StaggeredDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.CardAdapter;
import com.selledex.base.recycler.GMRecyclerAdapter;

import unnamed.CardAdapterBase;
import unnamed.BottomCardProvider;
import unnamed.ApiService;

public class UserHomeTopicFragment extends SimpleRecyclerFragment {

    private String userId;
    private String tabName;

    /**
     * The user id and tab name are stored in the arguments Bundle so they outlive re-creation of
     * the fragment, and onCreate() reads them.
     */
    public static UserHomeTopicFragment newInstance(String userId, String tabName) {
        UserHomeTopicFragment f = new UserHomeTopicFragment();
        Bundle args = new Bundle();
        args.putString("key_user_id", userId);
        args.putString("key_tab_name", tabName);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to empty strings when a key is missing; the fields stay null if the Bundle
            // itself is absent.
            this.userId = args.getString("key_user_id", "");
            this.tabName = args.getString("key_tab_name", "");
        }
    }

    public void initialize() {
        setListenersWithDataBack(new OnCreateRequestListener() {
                   @Override
                   public Call onCreateRequest(String baseQuery) {
                       // baseQuery is not used; the page comes from the inherited pageIndex.
                       return ApiService.getInstance().getUserTractate(
                               UserHomeTopicFragment.this.userId,
                               UserHomeTopicFragment.this.pageIndex);
                   }
               },
                new OnCreateAdapterListener() {
                    @Override
                    public GMRecyclerAdapter onCreateAdapter(List list) {
                        // The staggered layout manager is set each time an adapter is created, so
                        // cards are always laid out in the grid rather than with whatever manager
                        // was set before.
                        recyclerView.setLayoutManager(createLayoutManager());
                        // Post cards use view type 19 with the author hidden, and an empty string
                        // is passed as their third argument. The bottom card, type 36, is built
                        // for the staggered layout so it fits the two-column grid.
                        return new CardAdapter(getContext(), new ArrayList<CardBean>(list))
                        .addProvider(19, new TopicCardProvider780(mContext, tabName, "").setShowAuthor(false)
                        ).addProvider(36, new BottomCardProvider().forStaggeredLayout());
                    }
                },
                new OnDataBackListener() {
                    @Override
                    public void onDataBack(List response) {
                        // the footer card is appended only when the page came back short
                        adapter.mBeans.remove(footerBean);
                        // Taking the footer out first means it is never listed twice. A page of 6
                        // moves it to the end; 10 items leave it out.
                        if (response.size() < 10) {
                            moveFooterToEnd();
                        }
                        // mBeans was changed directly, so a full redraw is requested.
                        adapter.notifyDataSetChanged();
                    }
                });
        super.initialize();
        // Added after super.initialize() returns, with 8 passed to the decoration.
        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(mContext,8));
    }

    /**
     * Two columns, scrolling vertically. The same factory is used in onCreateAdapter().
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * Swaps in the layout used for the staggered grid.
     */
    @Override
    public int loadLayoutId() {
        return R.layout.fragment_stagger;
    }
}
