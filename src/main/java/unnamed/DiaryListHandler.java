package unnamed;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.expert.ui.ExpertSharedDiaryActivity;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;

import org.apache.http.Header;

/** A page of the diaries shared under a doctor (ApiClient.loadDoctorSharedDiaries); a failure hands on null, which shows the failure. */
public class DiaryListHandler extends TextHttpResponseHandler {
    private final ExpertSharedDiaryActivity activity;

    public DiaryListHandler(ExpertSharedDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        ExpertSharedDiaryActivity.setDiaries(activity, response == null || response.error != 0 ? null
                : JsonUtils.parseArray(JSON.parseObject(response.data).getString("diaries"), DiaryItem.class));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        ExpertSharedDiaryActivity.setDiaries(activity, null);
    }
}
