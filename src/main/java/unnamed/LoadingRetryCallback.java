package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateOperationItemActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectCommonActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicHotListActivity;
import com.torlelia.zhensuo.ui.PersonalDoctorFavoredActivity;

/**
 * The hot topic list's retry: asks for the same page again; the older favourite doctors' retry: the first page;
 * the older tag page's: its tag tree again; the older operation-item picker's: its item catalogue again.
 */
public class LoadingRetryCallback implements LoadingStatusView.LoadingCallback,
        com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback {
    private TopicHotListActivity activity;
    private PersonalDoctorFavoredActivity doctors;
    private TopicCreateSelectCommonActivity tagPage;
    private TopicCreateOperationItemActivity itemPicker;

    public LoadingRetryCallback(TopicHotListActivity activity) {
        this.activity = activity;
    }

    public LoadingRetryCallback(PersonalDoctorFavoredActivity doctors) {
        this.doctors = doctors;
    }

    public LoadingRetryCallback(TopicCreateSelectCommonActivity tagPage) {
        this.tagPage = tagPage;
    }

    public LoadingRetryCallback(TopicCreateOperationItemActivity itemPicker) {
        this.itemPicker = itemPicker;
    }

    @Override
    public void clickReLoading() {
        if (itemPicker != null) {
            TopicCreateOperationItemActivity.reloadItems(itemPicker);
            return;
        }
        if (tagPage != null) {
            TopicCreateSelectCommonActivity.reloadMainTypes(tagPage);
            return;
        }
        if (doctors != null) {
            PersonalDoctorFavoredActivity.setStartNum(doctors, 0);
            doctors.loadDoctors();
            return;
        }
        activity.requestTopics();
    }
}
