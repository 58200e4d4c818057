package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

/**
 * The search bar of the app's search screens: the live module's search bar (back arrow, text box
 * with a clear button, right-hand button, SearchCallback), which the older screens also drive
 * through SearchCallBack: a search with the typed words, or cancel from the right-hand button.
 */
public class SearchLayout extends com.selledex.live.player.widget.SearchLayout {

    public SearchLayout(Context context) {
        super(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The right-hand button's text on the screens where it cancels the search. */
    public void setCancelText(int text) {
        setBtnRightText(text);
    }

    public void setSearchCallBack(final SearchCallBack callBack) {
        setSearchCallback(new SearchCallback() {
            @Override
            public void onClickBtnBack() {
            }

            @Override
            public void onClickBtnRight() {
                callBack.cancel();
            }

            @Override
            public void onClickBtnDelete() {
            }

            @Override
            public void onSearch(String key) {
                callBack.search(key);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public interface SearchCallBack {
        void search(String keyword);

        void cancel();
    }
}
