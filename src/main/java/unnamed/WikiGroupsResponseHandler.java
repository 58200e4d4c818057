package unnamed;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.consult.bean.WikiGroup;
import com.torlelia.zhensuo.module.zone.ui.fragment.WikiFragment;

import org.apache.http.Header;

import java.util.List;

/** The wiki groups (ApiClient.getWikiGroups) to the older community's wiki tab; a failure or refusal shows none. */
public class WikiGroupsResponseHandler extends TextHttpResponseHandler {
    private final WikiFragment fragment;

    public WikiGroupsResponseHandler(WikiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        List<WikiGroup> groups = null;
        try {
            Response response = JsonUtils.fromJson(responseString, Response.class);
            if (response.error == 0) {
                groups = JSON.parseArray(response.data, WikiGroup.class);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        WikiFragment.updateGroups(fragment, groups);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        WikiFragment.updateGroups(fragment, null);
    }
}
