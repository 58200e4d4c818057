package unnamed;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.module.personal.ui.PersonalHomePageStyleActivity;

import retrofit2.Call;

/** A chosen home page style was saved: the page reads the style in use again, so its rows show it. */
public class StyleSaveCallback extends ResponseCallback<String> {
    private final PersonalHomePageStyleActivity activity;

    public StyleSaveCallback(PersonalHomePageStyleActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, String result, GMResponse<String> response) {
        ApiClient.getApi().getHomeType().enqueue(new StyleLoadCallback(activity, requestCode));
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        ToastUtils2.showToast(error);
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<String>> call) {
        super.onComplete(requestCode, call);
        activity.dismissLD();
    }
}
