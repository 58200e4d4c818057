/*
 * Screen that keeps a list of named URIs and lets the user add one, open one with a view intent,
 * or delete one by long press. The list lives in uriItems and is loaded in initialize from JSON
 * cached under "fast_uri_key". The whole list is written back as JSON after every add and every
 * delete. The add button toggles between opening the input form and confirming it, and editing
 * tracks which state it is in. UriAdapter binds each UriItem to a UriViewHolder and forwards long
 * presses through OnItemLongClickListener.
 */
package com.torlelia.zhensuo.module.home.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;
import unnamed.CacheManager;

public class FastUriTestActivity extends BaseActivity {

    public RecyclerView  recyclerView;
    public TextView      addUriButton;
    public EditText      nameEdit;
    public EditText      uriEdit;
    public UriAdapter adapter;
    public LinearLayout  addLayout;
    public List<UriItem> uriItems = new ArrayList<>();
    /**
     * False while the input form is hidden; true from the first tap on the add button until a
     * non-empty URI is confirmed.
     */
    public boolean editing = false;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_fast_uri_test;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "create_question";
        recyclerView = findViewById(R.id.rv_content);
        addUriButton = findViewById(R.id.tv_add_uri);
        addLayout = findViewById(R.id.ll_add);
        nameEdit = findViewById(R.id.et_name);
        uriEdit = findViewById(R.id.et_uri);
        // Prefills the URI field with the scheme prefix, and the field is reset to the same prefix
        // after each successful add.
        uriEdit.setText("selledex://");
        String uriCache = CacheManager.getCache(Constants.selledexCacheOld).get("fast_uri_key", "");
        // An empty or absent cache entry leaves the list empty. Otherwise the items are loaded
        // before the adapter is created, so the first bind shows them.
        if (!TextUtils.isEmpty(uriCache)) {
            uriItems.addAll(JsonUtils.toList(uriCache, UriItem.class));
        }
        addUriButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editing) {
                    editing = true;
                    addUriButton.setText("确定");
                    addLayout.setVisibility(View.VISIBLE);
                } else {
                    //确定
                    if (TextUtils.isEmpty(uriEdit.getText().toString().trim())) {
                        ToastUtils2.showCustomMessage("uri不能为空");
                    } else {
                        editing = false;
                        addUriButton.setText("添加");
                        addLayout.setVisibility(View.GONE);
                        UriItem item = new UriItem();
                        item.name = nameEdit.getText().toString();
                        item.uri = uriEdit.getText().toString().trim();
                        uriEdit.setText("selledex://");
                        nameEdit.setText("");
                        // New entries go to index 0, so the newest shows first: adding a and then
                        // b gives [b, a].
                        uriItems.add(0, item);
                        adapter.notifyDataSetChanged();
                        CacheManager.getCache(Constants.selledexCacheOld).put("fast_uri_key", JsonUtils.toJson(uriItems)).apply();
                    }
                }
            }
        });
        // The adapter is created after the add listener is registered, but that listener only uses
        // it when the button is tapped.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UriAdapter(this, uriItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(recyclerView, new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int index, View v) {
                try {
                    // Opens the tapped row's URI with a view intent. If no installed app can
                    // handle it, a toast is shown instead of a crash.
                    startActivity(new Intent(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.mBeans.get(index).uri))));
                } catch (ActivityNotFoundException e) {
                    ToastUtils2.showCustomMessage("没有可以打开该uri的应用");
                }
            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // Removes the row at the pressed position and saves the shortened list, so a
                // deleted URI does not return on the next launch.
                uriItems.remove(position);
                adapter.notifyDataSetChanged();
                CacheManager.getCache(Constants.selledexCacheOld).put("fast_uri_key", JsonUtils.toJson(uriItems)).apply();
            }
        });
    }

    public static class UriAdapter extends GMRecyclerAdapter<UriItem> {

        private OnItemLongClickListener longClickListener;

        public UriAdapter(@NonNull Context context, List<UriItem> list) {
            super(context, list);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A new long-click listener is attached on every bind and captures the position of
            // that bind. It only forwards the press when a listener has been set.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(position);
                    }
                    return false;
                }
            });
            UriViewHolder uriViewHolder = (UriViewHolder) holder;
            UriItem item = mBeans.get(position);
            uriViewHolder.nameView.setText(item.name);
            uriViewHolder.uriView.setText(item.uri);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_test_uri, parent, false);
            return new UriViewHolder(view);
        }

        public void setOnItemLongClickListener(OnItemLongClickListener listener) {
            this.longClickListener = listener;
        }
    }

    public static class UriViewHolder extends GMRecyclerAdapter.GMViewHolder {

        public TextView nameView;
        public TextView uriView;

        public UriViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            uriView = itemView.findViewById(R.id.tv_uri);
        }
    }

    public static class UriItem {
        public String name;
        public String uri;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
