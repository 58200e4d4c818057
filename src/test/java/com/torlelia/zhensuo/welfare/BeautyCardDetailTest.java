package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.welfare.bean.beautycard.BeautyCardHospitalListBean;
import com.torlelia.zhensuo.module.welfare.ui.BeautyCardDetailHospitalActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.module.order.ui.ConfirmOrderActivity;
import com.torlelia.zhensuo.module.welfare.ui.BeautyCardDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Swipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** A beauty card's page: the asked-for sku shows with its price; buying it goes to the card's settlement; the hospitals it is used at are listed. */
@RunWith(RobolectricTestRunner.class)
public class BeautyCardDetailTest {

    @Test
    public void theChosenSkuIsShownAndBuyingItOpensTheSettlement() {
        SignedIn.as("13800139761"); // buying needs a signed-in user with a phone
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautyCardDetailActivity.class)
                .putExtra("spu_id", "201").putExtra("sku_id", "2002");
        BeautyCardDetailActivity a = Robolectric.buildActivity(BeautyCardDetailActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.getDetail() != null));
        assertEquals(2002, a.getSelectedSku().sku_id);
        TextView price = a.findViewById(R.id.beauty_card_detail_context_selledex_price);
        assertEquals("2680", price.getText().toString());

        a.findViewById(R.id.beauty_card_detail_bottom_btn_tv).performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        assertNotNull(sku);
        sku.findViewById(R.id.beauty_card_detail_sku_purchase_now).performClick();
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(ConfirmOrderActivity.class.getName(), next[0].getComponent().getClassName());
        Uri settlement = Uri.parse(next[0].getStringExtra("default_uri"));
        assertEquals("2002", settlement.getQueryParameter("sku_id"));
        assertEquals("1", settlement.getQueryParameter("number"));
    }

    @Test
    public void theCardsHospitalsAreListed() {
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "光子嫩肤单次", "皮肤", "5301", "杭州", "美卡医院", "严医生", 1200, 120);
        List<Object> hospitals = BackendStandIn.BACKEND.table("services").stream().map(sv -> sv.get("hospital")).distinct()
                .collect(Collectors.toList());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautyCardDetailHospitalActivity.class)
                .putExtra("sku_id", "2001");
        BeautyCardDetailHospitalActivity a = Robolectric.buildActivity(BeautyCardDetailHospitalActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.beauty_card_detail_hospital_rv);
        assertTrue(Idle.until(() -> list.getAdapter().getItemCount() > 0));
        @SuppressWarnings("unchecked")
        List<BeautyCardHospitalListBean.HospitalBean> rows = ((GMRecyclerAdapter<BeautyCardHospitalListBean.HospitalBean>) list.getAdapter()).mBeans;
        // the first page of the hospitals the catalogue's services are done at
        assertEquals(Math.min(20, hospitals.size()), rows.size());
        assertEquals(String.valueOf(hospitals.get(0)), rows.get(0).hospital_name);
        // the rows show on the page
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getChildCount() > 0);
        // a tapped card opens its hospital's page
        list.getChildAt(0).performClick();
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(OrganizationDetailActivity.class.getName(), next[0].getComponent().getClassName());
        OrganizationDetailActivity hospital = Robolectric.buildActivity(OrganizationDetailActivity.class, next[0]).setup().get();
        String id = Uri.parse(rows.get(0).gm_url).getQueryParameter("organization_id");
        assertTrue(hospital.hybridFragment.url, hospital.hybridFragment.url.contains("/organization/" + id + "/"));
    }

    @Test
    public void aHospitalRowScrolledIntoViewShowsOnlyItsOwnCaseTags() {
        for (int i = 0; i < 8; i++) {
            WelfareEndpoints.addService(BackendStandIn.BACKEND, "水光针" + i, "补水", "5302", "杭州", "水光医院" + i, "柳医生", 900, 90);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautyCardDetailHospitalActivity.class)
                .putExtra("sku_id", "2001");
        BeautyCardDetailHospitalActivity a = Robolectric.buildActivity(BeautyCardDetailHospitalActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.beauty_card_detail_hospital_rv);
        assertTrue(Idle.until(() -> list.getAdapter().getItemCount() > 0));
        @SuppressWarnings("unchecked")
        List<BeautyCardHospitalListBean.HospitalBean> rows = ((GMRecyclerAdapter<BeautyCardHospitalListBean.HospitalBean>) list.getAdapter()).mBeans;
        // the list is scrolled on until rows that went off the top come back as the hospitals below
        for (int i = 0; i < 60 && list.getChildAdapterPosition(list.getChildAt(0)) < 5; i++) {
            Swipe.up(list);
        }
        assertTrue(list.getChildAdapterPosition(list.getChildAt(0)) >= 5);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ViewGroup tags = row.findViewById(R.id.beauty_card_detail_item_case);
            BeautyCardHospitalListBean.HospitalBean shown = rows.get(list.getChildAdapterPosition(row));
            assertEquals(shown.hospital_name, Math.min(3, shown.cases.size()), tags.getChildCount());
        }
    }
}
