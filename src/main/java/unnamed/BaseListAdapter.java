package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A ListView/GridView adapter over a list of beans (data, also mBeans, items and dataList) in a context (context, also
 * mContext). A row's holder is made once by createViewHolder (or onCreateViewHolder) and kept as
 * the row view's tag; each time the row is shown, bindViewHolder (or onBindViewHolder) fills it.
 * Subclasses implement one method of each pair, with the holder type they declare.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public Context context;
    public Context mContext;
    public List<T> data;
    public List<T> mBeans;
    public List<T> items;
    public List<T> dataList;

    /** The page the list is shown on, for its statistics (DiaryListAdapter passes it). */
    public String sourcePage;

    public BaseListAdapter(Context context, List<T> data) {
        this.context = context;
        this.mContext = context;
        setList(data);
    }

    public BaseListAdapter(Context context, List<T> data, String sourcePage) {
        this(context, data);
        this.sourcePage = sourcePage;
    }

    /** Starts the intent with the page that shows the view as referrer. */
    public void startActivity(Intent intent, View view) {
        ActivityLauncher.startActivity(context != null ? context : view.getContext(), intent, view);
    }

    /** The list that setList handed in under the four names. */
    private List<T> shared;

    private void setList(List<T> list) {
        this.shared = list == null ? new ArrayList<T>() : list;
        this.data = this.shared;
        this.mBeans = this.shared;
        this.items = this.shared;
        this.dataList = this.shared;
    }

    /** The rows: the list that a subclass handed in under one of the four names since, else the shared one. */
    private List<T> rows() {
        return data != shared ? data : mBeans != shared ? mBeans : items != shared ? items : dataList;
    }

    public void setData(List<T> list) {
        setList(list);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            rows().addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return rows();
    }

    @Override
    public int getCount() {
        return rows() == null ? 0 : rows().size();
    }

    @Override
    public T getItem(int position) {
        return rows().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (context == null && parent != null) {
            context = parent.getContext();
            mContext = context;
        }
        BaseViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
            holder = (BaseViewHolder) convertView.getTag();
        } else {
            holder = createViewHolder(getItemViewType(position), 0, convertView, parent);
            holder.getItemView().setTag(holder);
        }
        holder.setPosition(position);
        dispatchBind(holder, position, getItem(position), getItemViewType(position));
        return holder.getItemView();
    }

    private void dispatchBind(BaseViewHolder holder, int position, T bean, int padding) {
        if (holder instanceof ViewHolder) {
            bindViewHolder((ViewHolder) holder, position, bean, padding);
        } else if (holder instanceof ListViewHolder) {
            bindViewHolder((ListViewHolder) holder, position, bean, padding);
        } else if (holder instanceof BaseListViewHolder) {
            bindViewHolder((BaseListViewHolder) holder, position, bean, padding);
        } else {
            bindViewHolder(holder, position, bean, padding);
        }
    }

    // Creating a row's holder: a subclass implements one of the two.

    protected BaseViewHolder createViewHolder(int type, int itemLayoutId, View itemLayoutView, ViewGroup parent) {
        return onCreateViewHolder(type, itemLayoutId, itemLayoutView, parent);
    }

    protected BaseViewHolder onCreateViewHolder(int type, int itemLayoutId, View itemLayoutView, ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " creates no row holder");
    }

    // Binding a row: a subclass implements one of these, for the holder type it declares. Each
    // default hands on to the next, so the one implemented is reached.

    protected void bindViewHolder(ViewHolder holder, int position, T bean, int listViewPadding) {
        bindViewHolder((BaseViewHolder) holder, position, bean, listViewPadding);
    }

    protected void bindViewHolder(ListViewHolder holder, int position, T bean, int listViewPadding) {
        bindViewHolder((BaseViewHolder) holder, position, bean, listViewPadding);
    }

    protected void bindViewHolder(BaseListViewHolder holder, int position, T bean, int listViewPadding) {
        bindViewHolder((BaseViewHolder) holder, position, bean, listViewPadding);
    }

    protected void bindViewHolder(BaseViewHolder holder, int position, T bean, int listViewPadding) {
        if (holder instanceof ViewHolder) {
            onBindViewHolder((ViewHolder) holder, position, bean, listViewPadding);
        } else if (holder instanceof ListViewHolder) {
            onBindViewHolder((ListViewHolder) holder, position, bean, listViewPadding);
        } else if (holder instanceof BaseListViewHolder) {
            onBindViewHolder((BaseListViewHolder) holder, position, bean, listViewPadding);
        } else {
            onBindViewHolder(holder, position, bean, listViewPadding);
        }
    }

    protected void onBindViewHolder(ViewHolder holder, int position, T bean, int listViewPadding) {
        onBindViewHolder((BaseViewHolder) holder, position, bean, listViewPadding);
    }

    protected void onBindViewHolder(ListViewHolder holder, int position, T bean, int listViewPadding) {
        onBindViewHolder((BaseViewHolder) holder, position, bean, listViewPadding);
    }

    protected void onBindViewHolder(BaseListViewHolder holder, int position, T bean, int listViewPadding) {
        onBindViewHolder((BaseViewHolder) holder, position, bean, listViewPadding);
    }

    protected void onBindViewHolder(BaseViewHolder holder, int position, T bean, int listViewPadding) {
        bindData(holder, getItemViewType(position), bean, position);
    }

    /** Binding a row by its view type, for adapters that bind that way. */
    public void bindData(BaseViewHolder holder, int type, T data, int position) {
    }

    /**
     * A row: its views are bound from the row view (itemView, also rootView). Holders name the
     * row view through getItemView, getView, getRootView or getConvertView.
     */
    public static class BaseViewHolder {
        public View itemView;
        public View rootView;

        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public View getItemView() {
            return getView();
        }

        public View getView() {
            return getRootView();
        }

        public View getRootView() {
            return getConvertView();
        }

        public View getConvertView() {
            return itemView;
        }

        /** The row's position in the list, as the adapter last bound it. */
        public int position;

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ListViewHolder extends BaseViewHolder {
        public ListViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class BaseListViewHolder extends BaseViewHolder {
        public BaseListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
