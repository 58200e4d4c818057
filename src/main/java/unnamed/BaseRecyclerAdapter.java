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
 * An adapter of list-like views (ListView, GridView, FlowLayout) over a list of beans (data, also
 * mBeans, items and dataList) in a context (context, also mContext), as BaseListAdapter: a row's holder is
 * made once by one of the creating methods below, kept as the row view's tag, and filled by one of
 * the binding methods each time the row shows. Subclasses implement one of each (under the name
 * they use); each default hands on to the next, so the one implemented is reached.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseAdapter {
    public Context context;
    public Context mContext;
    public List<T> data;
    public List<T> mBeans;
    public List<T> items;
    public List<T> dataList;
    /** What the rows are of (a query type, a page name, a user...), as the subclass passes it. */
    public String tag;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.mContext = context;
        setList(data);
    }

    public BaseRecyclerAdapter(Context context, List<T> data, String tag) {
        this(context, data);
        this.tag = tag;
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
        if (list != null && !list.isEmpty()) {
            rows().addAll(list);
            notifyDataSetChanged();
        }
    }

    public void insertItem(int index, T item) {
        rows().add(Math.min(Math.max(index, 0), rows().size()), item);
        notifyDataSetChanged();
    }

    /** Opens the page from a row's view (the view is where the tap landed). */
    public void startActivityWithView(Intent intent, View view) {
        (view != null ? view.getContext() : context).startActivity(intent);
    }

    public void removeItem(T item) {
        if (rows().remove(item)) {
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return rows();
    }

    @Override
    public T getItem(int position) {
        return rows().get(position);
    }

    @Override
    public int getCount() {
        return rows() == null ? 0 : rows().size();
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
            holder = createViewHolder(getItemViewType(position), position, convertView, parent);
            holder.getItemView().setTag(holder);
        }
        bindViewHolder(holder, position, getItem(position), getItemViewType(position));
        return holder.getItemView();
    }

    // Creating a row's holder.

    public BaseViewHolder createViewHolder(int viewType, int itemLayoutId, View convertView, ViewGroup parent) {
        return onCreateViewHolder(viewType, itemLayoutId, convertView, parent);
    }

    public BaseViewHolder onCreateViewHolder(int viewType, int itemLayoutId, View convertView, ViewGroup parent) {
        return onCreateItemHolder(viewType, itemLayoutId, convertView, parent);
    }

    public BaseViewHolder onCreateItemHolder(int viewType, int itemLayoutId, View convertView, ViewGroup parent) {
        return onCreateItemViewHolder(viewType, itemLayoutId, convertView, parent);
    }

    public BaseViewHolder onCreateItemViewHolder(int viewType, int itemLayoutId, View convertView, ViewGroup parent) {
        return onCreateView(viewType, itemLayoutId, convertView, parent);
    }

    public BaseViewHolder onCreateView(int viewType, int itemLayoutId, View convertView, ViewGroup parent) {
        return onCreateHolder(viewType, itemLayoutId, convertView, parent);
    }

    public BaseViewHolder onCreateHolder(int viewType, int itemLayoutId, View convertView, ViewGroup parent) {
        return createHolder(viewType, itemLayoutId, convertView, parent);
    }

    public BaseViewHolder createHolder(int viewType, int itemLayoutId, View convertView, ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " creates no row holder");
    }

    // Binding a row.

    public void bindViewHolder(BaseViewHolder holder, int position, T bean, int viewType) {
        onBindViewHolder(holder, position, bean, viewType);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position, T bean, int viewType) {
        onBindItemViewHolder(holder, position, bean, viewType);
    }

    public void onBindItemViewHolder(BaseViewHolder holder, int position, T bean, int viewType) {
        onBindItem(holder, position, bean, viewType);
    }

    public void onBindItem(BaseViewHolder holder, int position, T bean, int viewType) {
        onBindItemHolder(holder, position, bean, viewType);
    }

    public void onBindItemHolder(BaseViewHolder holder, int position, T bean, int viewType) {
        onBindView(holder, position, bean, viewType);
    }

    public void onBindView(BaseViewHolder holder, int position, T bean, int viewType) {
        onBindHolder(holder, position, bean, viewType);
    }

    public void onBindHolder(BaseViewHolder holder, int position, T bean, int viewType) {
        bindHolder(holder, position, bean, viewType);
    }

    public void bindHolder(BaseViewHolder holder, int position, T bean, int viewType) {
    }

    /**
     * A row: its @BindView fields are bound from the row view (itemView, also rootView), which
     * holders name through getItemView, getRootView, getView, getConvertView or getContentView.
     */
    public static class BaseViewHolder {
        public View itemView;
        public View rootView;
        public View view;
        public View convertView;
        public View contentView;

        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
            this.rootView = itemView;
            this.view = itemView;
            this.convertView = itemView;
            this.contentView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public View getItemView() {
            return itemView;
        }

        public View getRootView() {
            return itemView;
        }

        public View getView() {
            return itemView;
        }

        public View getConvertView() {
            return itemView;
        }

        public View getContentView() {
            return itemView;
        }
    }
}
