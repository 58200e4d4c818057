package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.search.OrganizationSearchHomeActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hospital page: the hospital's web page opens; its search link opens the search inside that hospital. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationDetailActivityTest {

    @Test
    public void opensTheHospitalPageAndSearchesInsideIt() {
        OrganizationDetailActivity page = Robolectric.buildActivity(OrganizationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrganizationDetailActivity.class)
                        .putExtra("organization_id", "org_lake")).setup().get();
        assertTrue(page.hybridFragment.url, page.hybridFragment.url.startsWith(BackendStandIn.baseUrl() + "/organization/org_lake/"));

        assertTrue(page.hybridFragment.shouldOverrideUrlLoading(
                "selledex://organization_search_home?organization_id=org_lake&name=%E6%98%8E%E6%B9%96%E5%8C%BB%E9%99%A2"));
        Intent search = MsgChatActivityTest.started(OrganizationSearchHomeActivity.class);
        assertNotNull("search opened", search);
        OrganizationSearchHomeActivity home = Robolectric.buildActivity(OrganizationSearchHomeActivity.class, search).setup().get();
        assertEquals("org_lake", home.organizationId);
        assertEquals("明湖医院", home.tvTitle.getText().toString());
    }
}
