package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.consult.bean.Wiki;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.consult.ui.adapter.ConsultScienceAdapter;

/** A wiki tag of a consult home's knowledge item opens that wiki's page. */
public class ConsultScienceTagClickListener implements View.OnClickListener {
    private final ConsultScienceAdapter adapter;
    private final Wiki wiki;

    public ConsultScienceTagClickListener(ConsultScienceAdapter adapter, Wiki wiki) {
        this.adapter = adapter;
        this.wiki = wiki;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), WikiDetailActivity.class)
                .putExtra("wiki_id", wiki.wiki_id).putExtra("wiki_name", wiki.wiki_name));
    }
}
