package unnamed;

import android.view.View;

import com.torlelia.zhensuo.ui.OrderActivity;

/** The older order list's two pages: the containers that OrderActivity made and already put in the pager. */
public class OrderPagerAdapter extends BasePagerAdapter {
    private final OrderActivity activity;

    public OrderPagerAdapter(OrderActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    protected View getPage(int position) {
        return position == 0 ? OrderActivity.getFirstContainer(activity) : OrderActivity.getSecondContainer(activity);
    }
}
