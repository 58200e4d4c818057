package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.ui.PersonalDoctorFavoredActivity;

/** The older favourite doctors: a pull down loads the first page again, a pull up the next. */
public class DoctorRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final PersonalDoctorFavoredActivity activity;

    public DoctorRefreshListener(PersonalDoctorFavoredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        PersonalDoctorFavoredActivity.setStartNum(activity, 0);
        activity.loadDoctors();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        java.util.List doctors = PersonalDoctorFavoredActivity.getDoctors(activity);
        PersonalDoctorFavoredActivity.setStartNum(activity, doctors == null ? 0 : doctors.size());
        activity.loadDoctors();
    }
}
