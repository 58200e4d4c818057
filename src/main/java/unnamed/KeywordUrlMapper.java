package unnamed;

import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.search.bean.SearchWordConfigBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Search words that open a page of their own (activity words). The list comes from the server
 * once, when the mapper is first used; until it arrives every word searches normally.
 */
public class KeywordUrlMapper {

    private static volatile KeywordUrlMapper instance;

    public final Map<String, String> urls = new ConcurrentHashMap<>();

    public static KeywordUrlMapper getInstance() {
        if (instance == null) {
            synchronized (KeywordUrlMapper.class) {
                if (instance == null) {
                    instance = new KeywordUrlMapper();
                    instance.load();
                }
            }
        }
        return instance;
    }

    public final void load() {
        ApiClient2.getService().fetchConfigSearchWords().enqueue(new ResponseCallback<SearchWordConfigBean>(0) {
            @Override
            public void onSuccess(int requestCode, SearchWordConfigBean bean, GMResponse<SearchWordConfigBean> response) {
                if (bean == null || bean.words == null) {
                    return;
                }
                for (SearchWordConfigBean.WordUrl word : bean.words) {
                    if (word != null && !TextUtils.isEmpty(word.keyword) && !TextUtils.isEmpty(word.url)) {
                        urls.put(word.keyword.trim(), word.url);
                    }
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
            }
        });
    }

    /**
     * The words and their pages, as loaded so far.
     */
    public HashMap<String, String> getHistory() {
        return new HashMap<>(urls);
    }

    public void clearHistory() {
        urls.clear();
    }

    /**
     * The page of this word, or null when it is an ordinary search word.
     */
    public String getUrl(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        return urls.get(keyword.trim());
    }
}
