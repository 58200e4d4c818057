package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.personal.bean.FaceQuestions;
import com.torlelia.zhensuo.module.personal.ui.fragment.FaceSelectWelfareFragment;

/** The face questionnaire's questions (Api.getFaceQuestions); a failure hands on null, which shows the failure. */
public class FaceQuestionsCallback extends ResponseCallback<FaceQuestions> {
    private final FaceSelectWelfareFragment fragment;

    public FaceQuestionsCallback(FaceSelectWelfareFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, FaceQuestions questions, GMResponse<FaceQuestions> response) {
        FaceSelectWelfareFragment.deliverQuestions(fragment, questions);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        FaceSelectWelfareFragment.deliverQuestions(fragment, null);
    }
}
