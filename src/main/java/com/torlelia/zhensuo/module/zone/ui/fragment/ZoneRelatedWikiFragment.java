package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTagWikiData;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ResponseCallback;

/**
 * The wiki tab of ZoneRelatedActivity: the wikis of one zone (tag), by name; a tap opens the
 * wiki's page.
 */
public class ZoneRelatedWikiFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        LoadingStatusView.LoadingCallback {
    private String tagId;
    private ListView listView;
    private LoadingStatusView loadingView;
    private final List<ZoneDetailTagWikiData.ZoneDetailTagBean> wikis = new ArrayList<>();

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_zone_related_wiki;
    }

    @Override
    protected void initialize() {
        listView = findViewById(R.id.zoneRelatedWiki_lv_content);
        listView.setOnItemClickListener(this);
        loadingView = findViewById(R.id.zoneRelatedWiki_loading);
        loadingView.setCallback(this);
        loadWikis();
    }

    private void loadWikis() {
        loadingView.loading();
        ApiClient.getService().getZoneDetailHeaderForFaceData(tagId, null, null)
                .enqueue(new ResponseCallback<ZoneDetailTagWikiData>(0) {
                    @Override
                    public void onSuccess(int requestCode, ZoneDetailTagWikiData data, GMResponse<ZoneDetailTagWikiData> response) {
                        wikis.clear();
                        List<String> names = new ArrayList<>();
                        for (ZoneDetailTagWikiData.ZoneDetailTagBean wiki : data.wiki_list) {
                            wikis.add(wiki);
                            names.add(wiki.name);
                        }
                        if (names.isEmpty()) {
                            loadingView.loadEmptyData();
                            return;
                        }
                        loadingView.loadSuccess();
                        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
                    }

                    @Override
                    public void onError(int requestCode, int errorCode, String error) {
                        loadingView.loadFailed();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ZoneDetailTagWikiData.WikiData wiki = wikis.get(position).wiki_data;
        if (wiki != null && !TextUtils.isEmpty(wiki.gm_url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wiki.gm_url)));
        }
    }

    @Override
    public void clickReLoading() {
        loadWikis();
    }
}
