/*
 * Adapts a list of city groups to an expandable list for PersonalUserCityActivity. A group flagged
 * is_hot or is_located_or_cache reports no children and instead draws its cities as fixed-width
 * tappable tiles in a FlowLayout inside the group row. Any other group shows only its title, and
 * its cities appear as child rows. A tile tap calls the activity to select or submit the city,
 * depending on selectMode, and then tells the optional listener which grid the tap came from.
 * Every getter reads the shared groups list by position, and itemWidth is computed once in the
 * constructor.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.expert.bean.GroupsBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalUserCityActivity;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.ScreenUtils;

public class UserCityExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Used as the inflation context, as the source of colors and strings, and as the receiver of
     * selectCity and submitCity from tile taps.
     */
    public PersonalUserCityActivity activity;

    /**
     * When true, a tile tap calls activity.selectCity(id, name); otherwise it calls
     * activity.submitCity(city).
     */
    public boolean selectMode;
    /**
     * When true, group titles are hidden and every child row keeps its divider.
     */
    public boolean hideGroupTitle;
    /**
     * Width in pixels given to every tile built by createCityView.
     */
    public int itemWidth;

    /**
     * May be null; tile taps check it before notifying.
     */
    public OnClickHotOrHistoryCityListener listener;
    /**
     * The caller's list is held by reference, not copied.
     */
    public List<GroupsBean> groups;

    public UserCityExpandableAdapter(PersonalUserCityActivity activity, List<GroupsBean> groups, boolean selectMode, boolean hideGroupTitle) {
        this.activity = activity;
        this.groups = groups;
        this.selectMode = selectMode;
        this.hideGroupTitle = hideGroupTitle;

        // Takes a third of the screen width left after 55dp and two 10dp gaps, each converted and
        // truncated to int on its own. For example, if these convert to 165 px and 30 px on a 1080
        // px screen, the width is (1080 - 165 - 60) / 3 = 285.
        itemWidth = (ScreenUtils.getScreenWidth() - (int) DensityUtils.dp2pxF(55.0F) - (int) DensityUtils.dp2pxF(10.0F) * 2) / 3;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the group has no city list.
        if (groups.get(groupPosition).cities != null)
            return groups.get(groupPosition).cities.get(childPosition);
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the child position.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled convertView carries its holder in its tag, so findViewById runs only once per
        // inflated row.
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(activity, R.layout.user_city_child_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.userCityItem_tv_cityName);
            holder.divider = convertView.findViewById(R.id.userCityItem_line);
            convertView.setTag(holder);
        } else
            holder = (ChildViewHolder) convertView.getTag();

        if (groups.get(groupPosition).cities != null) {
            CitiesBean city = groups.get(groupPosition).cities.get(childPosition);
            holder.name.setText(city.name);
            // The divider is hidden only on a group's last child while titles are shown. With
            // three cities and titles shown, children 0 and 1 show it and child 2 does not.
            holder.divider.setVisibility(!hideGroupTitle && (childPosition == getChildrenCount(groupPosition) - 1) ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Hot and located/cache groups report 0 because their cities are drawn as tiles in the
        // group view. Other groups report their list size, or 0 when the list is null.
        return groups.get(groupPosition).is_hot || groups.get(groupPosition).is_located_or_cache ? 0 : (groups.get(groupPosition).cities != null ? groups.get(groupPosition).cities.size() : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(activity, R.layout.user_city_group_item, null);
            holder.cityLayout = (FlowLayout) convertView.findViewById(R.id.userCityItem_fl_group);
            holder.title = (TextView) convertView.findViewById(R.id.userCityItem_tv_title);
            // Spacing is set only when the row is inflated; recycled rows keep it.
            holder.cityLayout.setHorizontalSpacing(DensityUtils.dp2px(15));
            holder.cityLayout.setVerticalSpacing(DensityUtils.dp2px(10));
            convertView.setTag(holder);
        } else
            holder = (GroupViewHolder) convertView.getTag();

        GroupsBean group = groups.get(groupPosition);
        holder.title.setText(group.title);

        holder.title.setVisibility(hideGroupTitle ? View.GONE : View.VISIBLE);
        if (group.is_hot || group.is_located_or_cache) {
            holder.cityLayout.setVisibility(View.VISIBLE);
            // A recycled row may still hold tiles from another group, so they are cleared before
            // new tiles are added.
            holder.cityLayout.removeAllViews();
            // The located/cache grid is limited to one line in the flow layout; 0 lifts the limit
            // that a recycled located/cache row left, so the hot grid shows all its lines.
            holder.cityLayout.setLines(group.is_located_or_cache ? 1 : 0);

            holder.title.setTextColor(activity.getResources().getColor(R.color.c_333333));
            // Tiles and their click listeners are rebuilt on every bind.
            addCityViews(group, holder.cityLayout);

        } else {
            holder.title.setTextColor(activity.getResources().getColor(R.color.f_assist));
            // Plain groups hide the grid, and their cities show as child rows instead.
            holder.cityLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public UserCityExpandableAdapter setListener(OnClickHotOrHistoryCityListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Inflates one tile sized to itemWidth and styles it by city.type. Type 2 gets a green
     * background with white text, type 1 shows the located icon, and type 3 shows the
     * located-access icon with the green and white style. Any other type stays plain.
     */
    public final RelativeLayout createCityView(CitiesBean city, boolean isHotCity) {


        RelativeLayout root = (RelativeLayout) View.inflate(activity, R.layout.item_user_city_hot_or_cached, null);
        TextView tvTitle = root.findViewById(R.id.item_user_city_tv);
        ImageView iv = root.findViewById(R.id.item_user_city_iv);
        RelativeLayout layout = root.findViewById(R.id.item_user_city);
        layout.getLayoutParams().width = itemWidth;
        // The icon starts hidden, so only types 1 and 3 show it.
        iv.setVisibility(View.GONE);

        tvTitle.setText(city.name);

        if (city.type == 2) {
            layout.setBackgroundResource(R.drawable.gm_btn_rect_corners_gradient_green);
            tvTitle.setTextColor(activity.getResources().getColor(R.color.white));
        } else if (city.type == 1) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.icon_user_city_located);
        } else if (city.type == 3) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.icon_user_city_located_access);
            layout.setBackgroundResource(R.drawable.gm_btn_rect_corners_gradient_green);
            tvTitle.setTextColor(activity.getResources().getColor(R.color.white));
        }

        if (isHotCity) {
            // Hot tiles never show an icon, even for type 1 or 3.
            iv.setVisibility(View.GONE);
        }

        return root;
    }

    /**
     * Does nothing when cities is null; otherwise adds one tile per city in list order. Each click
     * handler captures its city and its index.
     */
    public final void addCityViews(GroupsBean group, FlowLayout view) {
        if (group.cities == null)
            return;
        for (int i = 0; i < group.cities.size(); i++) {
            final CitiesBean city = group.cities.get(i);
            View item = createCityView(city, group.is_hot);
            view.addView(item);
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A city with id "-1" is neither selected nor reported: the handler shows the
                    // search_city_need_authority message, posts event 27 and returns.
                    if (city.id.equals("-1")) {
                        ToastUtils2.show(R.string.search_city_need_authority);
                        EventBusHelper.post(new EventMessage(27, ""));
                        return;
                    }

                    if (selectMode)
                        activity.selectCity(city.id, city.name);
                    else
                        activity.submitCity(city);

                    // In a located/cache group, the tile at index 0 with type 1 or 3 is tagged
                    // search_city_locate, and every other tile there is tagged
                    // search_city_histories. For example, in [type 1, type 0], index 0 gives
                    // locate and index 1 gives histories. The two checks are independent, so a
                    // group flagged both hot and located/cache notifies twice.
                    if (listener != null) {
                        if (group.is_located_or_cache) {
                            if (index == 0) {
                                if (city.type == 1 || city.type == 3) {
                                    listener.onClickHotOrHistoryCity(city, activity.getString(R.string.search_city_locate));
                                } else {
                                    listener.onClickHotOrHistoryCity(city, activity.getString(R.string.search_city_histories));
                                }
                            } else
                                listener.onClickHotOrHistoryCity(city, activity.getString(R.string.search_city_histories));
                        }

                        if (group.is_hot)
                            listener.onClickHotOrHistoryCity(city, activity.getString(R.string.search_city_hot));
                    }
                }
            });
        }
    }


    /**
     * Cached in the group row's tag by getGroupView.
     */
    public static class GroupViewHolder {
        public FlowLayout cityLayout;
        public TextView title;
    }

    /**
     * Cached in the child row's tag by getChildView.
     */
    public static class ChildViewHolder {
        public TextView name;
        public View divider;
    }

    /**
     * eventTag is the text of search_city_locate, search_city_histories or search_city_hot, chosen
     * in addCityViews.
     */
    public interface OnClickHotOrHistoryCityListener {
        void onClickHotOrHistoryCity(CitiesBean city, String eventTag);
    }
}
