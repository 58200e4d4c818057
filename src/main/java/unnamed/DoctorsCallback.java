package unnamed;

import com.torlelia.zhensuo.bean.ExpertInfoBean;
import com.torlelia.zhensuo.ui.PersonalDoctorFavoredActivity;

import java.util.List;

/** A page of the user's favourite doctors (ApiClient.loadFavoredDoctors); a failure shows the failed state. */
public class DoctorsCallback extends ApiCallback {
    private final PersonalDoctorFavoredActivity activity;

    public DoctorsCallback(PersonalDoctorFavoredActivity activity) {
        super(ExpertInfoBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        PersonalDoctorFavoredActivity.showDoctors(activity, (List) data);
    }

    @Override
    public void onFail(String message) {
        PersonalDoctorFavoredActivity.getLoadingView(activity).loadFailed();
    }
}
