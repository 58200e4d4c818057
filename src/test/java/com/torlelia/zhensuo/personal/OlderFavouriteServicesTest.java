package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalStoreServiceFragment;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareAdapter;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older favourite-services tab: the services the user keeps, from the backend. */
@RunWith(RobolectricTestRunner.class)
public class OlderFavouriteServicesTest {

    @Test
    public void theFavouredServicesAreListed() {
        Map<String, Object> me = SignedIn.as("13800138296");
        Map<String, Object> service = BackendStandIn.BACKEND.insert("services",
                BackendStandIn.row("name", "Older tab eyelid plan", "price", 5200, "image_header", ""));
        BackendStandIn.BACKEND.insert("service_favors", BackendStandIn.row("user_id", String.valueOf(me.get("id")),
                "service_id", service.get("id")));

        PersonalStoreServiceFragment tab = new PersonalStoreServiceFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.rv_content);

        assertTrue(Idle.until(() -> list.getAdapter() instanceof WelfareAdapter
                && ((WelfareAdapter) list.getAdapter()).mBeans.stream().anyMatch(
                        w -> "Older tab eyelid plan".equals(((WelfareItem) w).service_name))));
    }
}
