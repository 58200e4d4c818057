package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.personal.ui.FaceSelectExpectedPriceActivity;

/** The questionnaire's answers were kept (Api.submitFaceAnswers): the last step closes; a refusal is shown. */
public class FaceAnswerCallback extends ResponseCallback<Object> {
    private final FaceSelectExpectedPriceActivity activity;

    public FaceAnswerCallback(FaceSelectExpectedPriceActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onComplete(int requestCode, retrofit2.Call<GMResponse<Object>> call) {
        activity.dismissLD();
    }

    @Override
    public void onSuccess(int requestCode, Object data, GMResponse<Object> response) {
        activity.finish();
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        ToastUtil.show(activity, error);
    }
}
