package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.torlelia.zhensuo.module.home.bean.HomeArticleItemBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeArticleListAdapter;

/** A tapped article of the older home feed's article row opens its link (url); one without a link stays. */
public class ArticleItemClickListener implements View.OnClickListener {
    private final HomeArticleListAdapter.HomeArticleListViewHolder holder;
    private final HomeArticleListAdapter adapter;

    public ArticleItemClickListener(HomeArticleListAdapter.HomeArticleListViewHolder holder, HomeArticleListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= adapter.mBeans.size()) {
            return;
        }
        HomeArticleItemBean article = adapter.mBeans.get(position);
        if (!TextUtils.isEmpty(article.url)) {
            adapter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(article.url)), v);
        }
    }
}
