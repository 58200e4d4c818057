/*
 * Shows one user's question cards as a paged list built on SimpleRecyclerFragment. It provides the
 * request for a page, an adapter that renders question cards with extended stats plus a bottom
 * card, and a hook that decides after each page whether the footer card is shown.
 */
package com.torlelia.zhensuo.module.userhome.ui;

import android.os.Bundle;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.UserHomeQuestionCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.CardAdapter;
import com.selledex.base.recycler.GMRecyclerAdapter;

import unnamed.CardAdapterBase;
import unnamed.BottomCardProvider;
import unnamed.ApiService;

public class UserHomeQuestionFragment extends SimpleRecyclerFragment {

    private String tabName;
    private String userId;

    /**
     * Packs the user id and tab name into the fragment arguments so they survive re-creation.
     * onCreate() unpacks them.
     */
    public static UserHomeQuestionFragment newInstance(String userId, String tabName) {
        UserHomeQuestionFragment f = new UserHomeQuestionFragment();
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
            // Keys that are absent read as empty strings. Without any arguments, the fields keep
            // their null defaults.
            this.userId = args.getString("key_user_id", "");
            this.tabName = args.getString("key_tab_name", "");
        }
    }

    @Override
    public void initialize() {
        setListenersWithDataBack(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String baseQuery) {
                // baseQuery plays no part; the inherited pageIndex selects the page.
                return ApiService.getInstance().getUserQuestion(
                        UserHomeQuestionFragment.this.userId,
                        UserHomeQuestionFragment.this.pageIndex);
            }
        },
        new OnCreateAdapterListener() {
            @Override
            public GMRecyclerAdapter onCreateAdapter(List list) {
                // The adapter gets a fresh ArrayList copy of the list. Question cards use view
                // type 18 with extended stats on, and the bottom card uses view type 36.
                return new CardAdapter(getContext(), new ArrayList<CardBean>(list))
                .addProvider(18,
                        new UserHomeQuestionCardProvider(tabName)
                                .setExtendedStats(true)).addProvider(36,
                        new BottomCardProvider());
            };
        },
        new OnDataBackListener() {
            @Override
            public void onDataBack(List response) {
                // the footer card is appended only when the page came back short
                adapter.mBeans.remove(footerBean);
                // Removing the footer up front avoids a second copy. A page of 9 returns it to the
                // end; a full page of 10 keeps it out.
                if (response.size() < 10) {
                    moveFooterToEnd();
                }
                // Needed because mBeans was modified directly rather than through adapter calls.
                adapter.notifyDataSetChanged();
            }
        });
        super.initialize();
    }
}
