package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.ConfirmOrderActivity;
import com.torlelia.zhensuo.module.welfare.ui.BeautyCardDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A beauty card's page: the asked-for sku shows with its price; buying it goes to the card's settlement. */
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
}
