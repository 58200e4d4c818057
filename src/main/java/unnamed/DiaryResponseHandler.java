package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalDiaryBookFragment;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;

import org.apache.http.Header;

/**
 * A page of diary books (ApiClient.fetchDiaryList): the list itself, or the "diaries" of a page
 * object; a failure hands on null, which shows the failure.
 */
public class DiaryResponseHandler extends TextHttpResponseHandler {
    private final PersonalDiaryBookFragment fragment;

    public DiaryResponseHandler(PersonalDiaryBookFragment fragment, Context context) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response == null || response.error != 0 || response.data == null) {
            onFailure(statusCode, headers, body, null);
            return;
        }
        Object data = JSON.parse(response.data);
        String list = data instanceof JSONObject ? ((JSONObject) data).getString("diaries") : response.data;
        PersonalDiaryBookFragment.onDiariesLoaded(fragment, JSON.parseArray(list, DiaryItem.class));
        PersonalDiaryBookFragment.getListView(fragment).onRefreshComplete();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        PersonalDiaryBookFragment.onDiariesLoaded(fragment, null);
        PersonalDiaryBookFragment.getListView(fragment).onRefreshComplete();
    }
}
