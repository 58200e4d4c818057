package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.torlelia.zhensuo.bean.Service;
import com.torlelia.zhensuo.ui.ServiceDetailActivity;

/** Booking a service that can't be bought in the app: a call to its doctor's phone, or a text to it naming the service. */
public class ServiceOrderListener {
    private final ServiceDetailActivity activity;

    public ServiceOrderListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    public void call() {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone())));
    }

    public void sms() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone()));
        intent.putExtra("sms_body", ServiceDetailActivity.getService(activity).service_name);
        activity.startActivity(intent);
    }

    private String phone() {
        Service service = ServiceDetailActivity.getService(activity);
        return service.doctor == null || service.doctor.phone == null ? "" : service.doctor.phone;
    }
}
