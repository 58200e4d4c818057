package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torlelia.zhensuo.common.view.ZoneHomeGridView;
import com.torlelia.zhensuo.common.view.ZoneHomeViewPager;
import com.torlelia.zhensuo.module.zone.bean.ZoneType;

import java.util.List;

/**
 * The zones as pages of up to eight (two rows of four), each page a ZoneHomeGridView; a tap on a
 * zone goes to the listener.
 */
public class ZoneHomeViewPagerAdapter extends PagerAdapter {
    private static final int PAGE_SIZE = 8;

    private final List<ZoneType> items;
    private final Context context;
    private final ZoneHomeViewPager.OnViewItemClickListener listener;

    public ZoneHomeViewPagerAdapter(List<ZoneType> items, Context context,
                                    ZoneHomeViewPager.OnViewItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public int getPageCount() {
        return items == null || items.isEmpty() ? 0 : (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int start = position * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, items.size());
        ZoneHomeGridView gridView = new ZoneHomeGridView(context);
        gridView.setData(items.subList(start, end));
        gridView.setOnCustomItemClickListener(new ZoneHomeGridView.OnCustomItemClickListener() {
            @Override
            public void onClick(ZoneType zoneType) {
                if (listener != null) {
                    listener.onGridViewItemClick(zoneType);
                }
            }
        });
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
