package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The older diary search's words, newest first, as a JSON list under "search_history" in the
 * user's preferences (the page's delete button empties that key). A word searched again moves to
 * the front; at most ten are kept.
 */
public class SearchHistoryStore {
    private static final String KEY = "search_history";

    public static List<String> getHistory(Context context) {
        String json = PreferenceHelper.getInstance(context).getString(KEY, "");
        List<String> words = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, String.class);
        return words == null ? new ArrayList<String>() : words;
    }

    public static void saveHistory(Context context, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> words = getHistory(context);
        words.remove(keyword);
        words.add(0, keyword);
        PreferenceHelper.getInstance(context).putString(KEY, JSON.toJSONString(words.subList(0, Math.min(10, words.size()))));
    }

    public static void removeHistory(Context context, String keyword) {
        List<String> words = getHistory(context);
        if (words.remove(keyword)) {
            PreferenceHelper.getInstance(context).putString(KEY, JSON.toJSONString(words));
        }
    }
}
