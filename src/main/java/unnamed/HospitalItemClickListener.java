package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.expert.bean.ExpertHospital;
import com.torlelia.zhensuo.module.expert.ui.ExpertHospitalSearchActivity;

import java.util.List;

/** A tapped hospital is handed back to the post's details page (hospital_id, hospital_name). */
public class HospitalItemClickListener implements AdapterView.OnItemClickListener {
    private final ExpertHospitalSearchActivity activity;
    private final List<ExpertHospital> hospitals;

    public HospitalItemClickListener(ExpertHospitalSearchActivity activity, List<ExpertHospital> hospitals) {
        this.activity = activity;
        this.hospitals = hospitals;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpertHospital hospital = hospitals.get((int) id);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("hospital_id", hospital.hospital_id)
                .putExtra("hospital_name", hospital.hospital_name));
        activity.finish();
    }
}
