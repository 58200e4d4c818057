package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.search.bean.SearchHotWordsBean;
import com.torlelia.zhensuo.module.search.bean.SearchKeyWordBean;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicSearchFragment;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/** The hot words (ApiClient.getHotWords, data: SearchKeyWordBean) shown as the diary search's tags; a failure shows none. */
public class HotWordsResponseHandler extends TextHttpResponseHandler {
    private final TopicSearchFragment fragment;

    public HotWordsResponseHandler(TopicSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            Response response = JsonUtils.fromJson(responseString, Response.class);
            SearchKeyWordBean bean = response.error == 0 ? JsonUtils.fromJson(response.data, SearchKeyWordBean.class) : null;
            if (bean != null && bean.result != null && fragment.getActivity() != null) {
                List<String> words = new ArrayList<>();
                for (SearchHotWordsBean word : bean.result) {
                    words.add(word.keyword);
                }
                TopicSearchFragment.deliverHotWords(fragment, words);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
