package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.welfare.bean.WelfareResponseData;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareListFragment;

import org.apache.http.Header;

/** A page of the older mall tab's services (ApiClient.getWelfareList); a failure or refusal gives the list null. */
public class WelfareResponseHandler extends TextHttpResponseHandler {
    private final WelfareListFragment fragment;

    public WelfareResponseHandler(WelfareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        WelfareResponseData data = null;
        try {
            Response response = JsonUtils.fromJson(responseString, Response.class);
            if (response.error == 0) {
                data = JsonUtils.fromJson(response.data, WelfareResponseData.class);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        WelfareListFragment.deliverResponse(fragment, data);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        WelfareListFragment.deliverResponse(fragment, null);
    }
}
