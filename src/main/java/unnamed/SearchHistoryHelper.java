package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The words the user searched, newest first, kept in the app's preferences. A word searched again
 * moves to the front; at most MAX_SIZE are kept.
 */
public class SearchHistoryHelper {

    public static final int MAX_SIZE = 20;
    public static final String PREFS_NAME = "search_history";
    public static final String KEY_WORDS = "history_words";

    public static Context appContext;

    public static SharedPreferences prefs() {
        // the running application's own files first: a context kept from an earlier one holds its files
        Context held = AppContextHolder.getInstance().getContext();
        Context context = held != null ? held : appContext;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void addHistory(Context context, String keyword) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        String word = keyword.trim();
        List<String> words = getHistoryList();
        words.remove(word);
        words.add(0, word);
        while (words.size() > MAX_SIZE) {
            words.remove(words.size() - 1);
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_WORDS, new Gson().toJson(words)).apply();
        }
    }

    public static List<String> getHistoryList() {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(KEY_WORDS, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<String> words = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return words == null ? new ArrayList<String>() : new ArrayList<>(words);
    }

    public static void clearHistory() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_WORDS).apply();
        }
    }
}
