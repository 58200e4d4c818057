package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.selledex.ailab.R;
import com.selledex.ailab.diagnose.bean.DoctorBean;
import com.selledex.ailab.diagnose.ui.activity.VideoDiagnoseDoctorActivity;

import java.util.List;

/**
 * The carousel of recommended doctors. With more than one doctor it has many pages and page n
 * shows doctor n % count, so the user can swipe on in either direction.
 */
public class DoctorPagerAdapter extends PagerAdapter {
    private static final int LOOP_PAGES = 1024;

    private final VideoDiagnoseDoctorActivity activity;
    private final List<DoctorBean> doctors;

    public DoctorPagerAdapter(VideoDiagnoseDoctorActivity activity, List<DoctorBean> doctors) {
        this.activity = activity;
        this.doctors = doctors;
    }

    @Override
    public int getCount() {
        if (doctors == null || doctors.isEmpty()) return 0;
        return doctors.size() == 1 ? 1 : LOOP_PAGES;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final DoctorBean doctor = doctors.get(position % doctors.size());
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_diagnose_recommend_doctor, container, false);
        ImageView portrait = view.findViewById(R.id.iv_doctor_portrait);
        if (!TextUtils.isEmpty(doctor.portrait)) {
            Glide.with(container.getContext()).load(doctor.portrait).into(portrait);
        }
        ((TextView) view.findViewById(R.id.tv_doctor_name)).setText(doctor.name);
        ((TextView) view.findViewById(R.id.tv_doctor_title)).setText(doctor.title);
        ((TextView) view.findViewById(R.id.tv_doctor_hospital)).setText(doctor.hospital_name);
        ((TextView) view.findViewById(R.id.tv_doctor_good_at)).setText(doctor.good_at);
        TextView follow = view.findViewById(R.id.tv_doctor_follow);
        follow.setText(doctor.is_follow ? R.string.diagnose_doctor_followed : R.string.diagnose_doctor_follow);
        follow.setOnClickListener(v -> {
            if (doctor.is_follow) {
                activity.delFollow(doctor.user_id, 0);
            } else {
                activity.followDoctor(doctor.user_id, 0);
            }
        });
        view.findViewById(R.id.tv_doctor_diagnose).setOnClickListener(v -> activity.goToDiagnose(doctor, true));
        view.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(doctor.url)) {
                activity.gotoDoctorDetail(doctor.url, VideoDiagnoseDoctorActivity.DIAGNOSE_RECOMMEND);
            } else {
                activity.showDiagnoseDoctorDialog(doctor.doctor_id);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
