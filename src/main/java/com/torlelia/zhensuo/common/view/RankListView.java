/*
 * Shows a vertical, white, 15dp side-padded list of rank entries, each an icon and a title that
 * opens its url when tapped. setData rebuilds all rows from scratch and puts 1px divider lines
 * between them.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.welfare.bean.RankItemBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ReferrerUtils;

public class RankListView extends LinearLayout {

    public Context context;

    public RankListView(Context context) {
        this(context, null);
    }

    public RankListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain into this one, so every instance gets the same
     * orientation, padding and background.
     */
    public RankListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        setOrientation(VERTICAL);
        int padding = DensityUtils.dp2px(15);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(this.getResources().getColor(R.color.white));
    }

    public void setData(List<RankItemBean> data) {
        // A null or empty list hides the whole view and leaves the old rows in place, since
        // removeAllViews is skipped.
        if (data == null || data.size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        removeAllViews();
        // A divider goes before every row except the first, so n items produce 2n − 1 children.
        // For example, 3 items give row, line, row, line, row.
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                addView(createRank(data.get(i)));
            } else {
                addView(createLine());
                addView(createRank(data.get(i)));
            }
        }

    }

    private View createLine() {
        View view = new View(context);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(lineParams);
        view.setBackgroundColor(getResources().getColor(R.color.split));
        return view;
    }

    private View createRank(final RankItemBean item) {
        // Because it is inflated with no parent, the root's layout_ attributes are dropped, and
        // addView applies the LinearLayout default parameters.
        View view = inflate(context, R.layout.layout_item_rank_list, null);

        final ImageView icon = (ImageView) view.findViewById(R.id.rank_img_icon);
        ImageLoader.getInstance().displayImage(item.image_url, icon, Constants.DISPLAY_IMAGE_OPTIONS);
        TextView title = (TextView) view.findViewById(R.id.rank_tv_title);
        title.setText(item.title);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while building the intent or launching it is printed and
                // swallowed, so the click handler does not crash.
                try {
                    ReferrerUtils.startActivity(context,new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)),icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}
