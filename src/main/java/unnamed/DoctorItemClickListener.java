package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlelia.zhensuo.bean.ExpertInfoBean;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.ui.PersonalDoctorFavoredActivity;

/** A tapped doctor of the older favourite doctors opens the doctor's page (the main version's). */
public class DoctorItemClickListener implements AdapterView.OnItemClickListener {
    private final PersonalDoctorFavoredActivity activity;

    public DoctorItemClickListener(PersonalDoctorFavoredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpertInfoBean doctor = (ExpertInfoBean) PersonalDoctorFavoredActivity.getDoctors(activity)
                .get(position - ((ListView) parent).getHeaderViewsCount());
        activity.startActivity(new Intent(activity, ExpertDetailActivity.class).putExtra("expert_id", doctor.id));
    }
}
