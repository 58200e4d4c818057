/*
 * Fetches the default search placeholders asynchronously and hands them to one listener. The
 * listener can be swapped through the setter before the response arrives. A failed request reports
 * null, so the listener must treat null as having no placeholders. A successful request passes the
 * bean's search_placeholder list unchanged.
 */
package com.torlelia.zhensuo.module.search;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.search.bean.DefaultSearchKeyWords715;

import java.util.List;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

public class SearchKeyWordsFetchUtils {

    /**
     * This field is read when the callback fires, not when the request starts. Calling
     * setListener(null) in between therefore drops the result without notice.
     */
    private OnGetSearchKeyWords715Listener listener;

    public SearchKeyWordsFetchUtils(OnGetSearchKeyWords715Listener listener) {
        this.listener = listener;
    }

    public void loadSearchPlaceHolder() {
        ApiClient2.getService().getDefaultKeyWords715().enqueue(new ResponseCallback<DefaultSearchKeyWords715>(0) {
            @Override
            public void onError(int i, int i1, String s) {
                if (listener != null) {
                    listener.setSearchPlaceHolder(null);
                }
            }

            @Override
            public void onSuccess(int i, DefaultSearchKeyWords715 defaultSearchKeyWords715, GMResponse gmResponse) {
                if (listener != null) {
                    // Forwarded as is, whether null, empty or filled.
                    List<DefaultSearchKeyWords715.SearchPlaceholderBean> searchPlaceholderBeanList = defaultSearchKeyWords715.getSearch_placeholder();
                    listener.setSearchPlaceHolder(searchPlaceholderBeanList);
                }
            }
        });
    }

    public interface OnGetSearchKeyWordsListener {
        void setSearchPlaceHolder(String s);
    }

    public interface OnGetSearchKeyWords715Listener {
        void setSearchPlaceHolder(List<DefaultSearchKeyWords715.SearchPlaceholderBean> s);
    }

    public OnGetSearchKeyWords715Listener getListener() {
        return listener;
    }

    public void setListener(OnGetSearchKeyWords715Listener listener) {
        this.listener = listener;
    }
}
