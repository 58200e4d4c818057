/*
 * A header that shows hot search words using an adapter nested in this class, with the item layout
 * ending in _new. initView inflates the layout and binds the tip image and FlowLayout. setData
 * connects the adapter and a click listener that opens the item's gm_url and records the click for
 * statistics. HotSearchAdapter builds one HotSearchViewHolder per word and writes the word into
 * its TextView.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.welfare.bean.HotSearchBean;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BaseRecyclerAdapter;

public class WelfareHomeHeaderSearchWordsNew extends RelativeLayout {

    @BindView(R.id.iv_search_words_tip)
    public ImageView ivSearchWordsTip;
    @BindView(R.id.rv_search_words)
    public FlowLayout rvSearchWords;

    public WelfareHomeHeaderSearchWordsNew(Context context) {
        super(context);
        initView();
    }

    public WelfareHomeHeaderSearchWordsNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WelfareHomeHeaderSearchWordsNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.layout_welfare_home_header_search_words_new, this);
        ButterKnife.bind(this);
    }

    /**
     * Clicks look up data by the clicked position, so this list must stay in step with the
     * adapter's copy; changing its size or order after this call makes clicks target the wrong
     * entry.
     */
    public void setData(final List<HotSearchBean> data) {
        rvSearchWords.setLines(1);
        // "words" goes to BaseRecyclerAdapter as the sourcePage argument.
        HotSearchAdapter adapter = new HotSearchAdapter(getContext(), data, "words");
        rvSearchWords.setAdapter(adapter);
        rvSearchWords.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                Uri uri = Uri.parse(data.get(position).gm_url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                ActivityLauncher.startActivity(getContext(), intent, WelfareHomeHeaderSearchWordsNew.this);
                // Tracking follows the launch and passes the view, position, exposure data and a
                // fixed section label.
                StatisticsUtils.trackExposureClick(view, position, data.get(position).getExposure(),"大家都在搜");
            }
        });
    }

    /**
     * The base class supplies the list and calls createViewHolder and bindViewHolder.
     */
    public static class HotSearchAdapter extends BaseRecyclerAdapter<HotSearchBean> {

        public HotSearchAdapter(@NonNull Context context, List<HotSearchBean> list, String sourcePage) {
            super(context, list, sourcePage);
        }

        @Override
        public BaseViewHolder createViewHolder(int ap, int position, View parent, ViewGroup viewGroup) {
            // With a null root, View.inflate does not create layout params from a parent, so the
            // item's XML root layout sizes are not applied at inflation.
            View view = View.inflate(viewGroup.getContext(), R.layout.item_welfare_home_header_search_words_new, null);
            HotSearchViewHolder holder = new HotSearchViewHolder(view);
            return holder;
        }

        @Override
        public void bindViewHolder(BaseViewHolder bvh, int position, HotSearchBean info, int position_real) {
            HotSearchViewHolder hotSearchViewHolder = (HotSearchViewHolder) bvh;
            // tvSearchWords is filled by the matching HotSearchViewHolder ViewBinding class; it
            // must be bound before this runs or setText fails on null.
            hotSearchViewHolder.tvSearchWords.setText(info.words);
        }

        public static class HotSearchViewHolder extends BaseViewHolder {

            @BindView(R.id.tv_search_words)
            public TextView tvSearchWords;

            public HotSearchViewHolder(View view) {
                super(view);
            }

            @Override
            public View getItemView() {
                // itemView comes from BaseViewHolder; the holder exposes it unchanged.
                return itemView;
            }
        }
    }
}
