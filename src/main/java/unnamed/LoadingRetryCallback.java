package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.topic.ui.TopicHotListActivity;
import com.torlelia.zhensuo.ui.PersonalDoctorFavoredActivity;

/** The hot topic list's retry: asks for the same page again; the older favourite doctors' retry: the first page. */
public class LoadingRetryCallback implements LoadingStatusView.LoadingCallback {
    private TopicHotListActivity activity;
    private PersonalDoctorFavoredActivity doctors;

    public LoadingRetryCallback(TopicHotListActivity activity) {
        this.activity = activity;
    }

    public LoadingRetryCallback(PersonalDoctorFavoredActivity doctors) {
        this.doctors = doctors;
    }

    @Override
    public void clickReLoading() {
        if (doctors != null) {
            PersonalDoctorFavoredActivity.setStartNum(doctors, 0);
            doctors.loadDoctors();
            return;
        }
        activity.requestTopics();
    }
}
