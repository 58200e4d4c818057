package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.home.bean.HomeAreaMultipleBean;

import java.util.HashMap;
import java.util.List;

/**
 * The home header's icon area, in pages of two rows of five icons: ten to nineteen entries make
 * one page, twenty or more make two (the rest are not shown), as BannerView counts them. Each
 * icon opens its url.
 */
public class HomeAreaBannerAdapter extends BannerPagerAdapter<HomeAreaMultipleBean> {

    private static final int COLUMNS = 5;
    private static final int PER_PAGE = 2 * COLUMNS;

    public HomeAreaBannerAdapter(Context context, List<HomeAreaMultipleBean> list) {
        super(context, list);
        init();
    }

    @Override
    public int getCount() {
        return Math.min(2, data.size() / PER_PAGE);
    }

    @Override
    public View getView(int page) {
        LinearLayout pageView = new LinearLayout(context);
        pageView.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < 2; row++) {
            LinearLayout rowView = new LinearLayout(context);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < COLUMNS; column++) {
                int index = page * PER_PAGE + row * COLUMNS + column;
                rowView.addView(createIcon(data.get(index), index),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
            pageView.addView(rowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return pageView;
    }

    private View createIcon(final HomeAreaMultipleBean bean, final int index) {
        final LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils.dip2px(6);
        cell.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(context);
        int size = DensityUtils.dip2px(40);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        ImageLoader.getInstance().displayImage(bean.icon, icon, imageOptions);
        TextView name = new TextView(context);
        name.setTextSize(12f);
        name.setSingleLine(true);
        name.setText(bean.name);
        cell.addView(name);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> props = new HashMap<>();
                props.put("position", index);
                props.put("name", bean.name);
                StatisticsSDK.onEvent("home_click_area_icon", props);
                if (TextUtils.isEmpty(bean.url)) {
                    return;
                }
                try {
                    ActivityLauncher.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), cell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return cell;
    }
}
