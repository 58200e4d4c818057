package unnamed;

import android.content.Context;

import com.selledex.base.recycler.CardAdapter;
import com.torlelia.zhensuo.common.cards.ExpertZoneAiCardProvider;
import com.torlelia.zhensuo.common.cards.ServiceCardProvider;

import java.util.ArrayList;

/**
 * The card list of a zone's or group's service tabs: service cards (ServiceCardBean, type 22) and
 * the doctor ranking (AiZoneDoctorRankBean, type 23). Data comes later through setNewData/addData.
 */
public class ZoneCardAdapter extends CardAdapter {

    public ZoneCardAdapter(Context context, String pageName, String refererId, String homeTabName,
                           String tabName, String zoneId, String sourceFrom) {
        super(new ArrayList<>());
        registerCard(22, new ServiceCardProvider(pageName, refererId, homeTabName, tabName, zoneId,
                false, false, false, true, context));
        registerCard(23, new ExpertZoneAiCardProvider(false, zoneId, tabName));
    }
}
