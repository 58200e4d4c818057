/*
 * A dialog that the user cannot cancel. It shows an optional title, an optional subtitle and a
 * list of tappable strings. Callers set it up through the chained setters before it is first
 * shown, because onCreate reads title, subtitle, itemStrings and itemClickListener once when it
 * builds the views. A setter called after creation does not change views that already exist. A
 * null or empty title or subtitle hides its view, and the list adapter is only installed when
 * there is at least one item. Tapping a row dismisses the dialog and then reports the row's index
 * to the listener.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

public class WMDialog extends Dialog {
	public static final String SUBTITLE = "subtitle";
	public static final String TITLE = "title";
	public static final String ITEMS = "items";
	Context mContext;
	private TextView mTitleView;
	private TextView mSubTitleView;
	private ListView mListView;
	
	
	private String title;
	private String subtitle;
	/**
	 * This listener only dismisses. onCreate falls back to it when there are items but no listener
	 * was set, so a row tap never calls a null listener.
	 */
	public OnItemClickListener default_listener = new OnItemClickListener() {
		@Override
		public void onItemClick(int position) {
			dismiss();
		}
	};
	OnItemClickListener itemClickListener;
	String[] itemStrings;
	public WMDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;

	}
	public WMDialog(Context context, String title,String subtitle) {
		super(context, R.style.dialog);
		mContext = context;
		this.title = title;
		this.subtitle = subtitle;
	}

	public WMDialog(Context context, int titleId, int subtitleId) {
		super(context, R.style.dialog);
		mContext = context;
		title = context.getString(titleId);
		subtitle = context.getString(subtitleId);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zm_dialog);
		mTitleView = (TextView) findViewById(R.id.dialog_title);
		mSubTitleView = (TextView) findViewById(R.id.dialog_subtitle);
		mListView = (ListView) findViewById(R.id.dialog_listview);
		// With cancel turned off, the back button does not close the dialog; a row tap or an
		// explicit dismiss call does.
		setCancelable(false);
		if (TextUtils.isEmpty(title)) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(title);
		}
		
		if (TextUtils.isEmpty(subtitle)) {
			mSubTitleView.setVisibility(View.GONE);
		} else {
			mSubTitleView.setVisibility(View.VISIBLE);
			mSubTitleView.setText(subtitle);
		}
		
		if(!(itemStrings==null||itemStrings.length==0)){
			// The fallback is assigned here, during onCreate. A listener set after the dialog is
			// created still replaces it, because the click handler reads the field at tap time.
			if(itemClickListener==null)itemClickListener = default_listener;
			mListView.setAdapter(new BaseAdapter() {
				
				@Override
				public long getItemId(int position) {
					return position;
				}
				
				@Override
				public String getItem(int position) {
					return itemStrings[position];
				}
				
				@Override
				public int getCount() {
					return itemStrings.length;
				}
				
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					View view;
					// The last row gets its own layout. For example, with three items, position 2
					// inflates item_dialog_last and positions 0 and 1 inflate item_dialog. Each
					// call inflates a new view and ignores convertView.
					if(position==itemStrings.length-1){
						view = View.inflate(mContext, R.layout.item_dialog_last, null);
					}else{
						view = View.inflate(mContext, R.layout.item_dialog, null);
					}
					TextView tv = (TextView) view.findViewById(R.id.itemTV);
					tv.setText(getItem(position));
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is dismissed before the callback runs, so the listener
							// sees it already closing.
							WMDialog.this.dismiss();
							itemClickListener.onItemClick(position);
						}
					});
					return view;
				}
			});
		}
	}

	public WMDialog setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public WMDialog setDialogTitle(int resId) {
		title = mContext.getString(resId);
		return this;
	}

	public WMDialog setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}

	public WMDialog setSubtitle(int resId) {
		subtitle = mContext.getString(resId);
		return this;
	}
	
	public WMDialog setItemStrings(String[] itemStrings) {
		this.itemStrings = itemStrings;
		return this;
	}

	/**
	 * Each resource id is turned into a string at once through mContext, at the same index. An
	 * empty id array gives an empty item list, which onCreate treats the same as no items.
	 */
	public WMDialog setItemStrings(int resId[]) {
		itemStrings = new String[resId.length];
		for(int i = 0;i<itemStrings.length;i++){
			itemStrings[i] = mContext.getString(resId[i]);
		}
		return this;
	}

	public String[] getItemStrings(){
		return itemStrings;
	}
	
	public String getTitle() {
		return title;
	}


	public String getSubtitle() {
		return subtitle;
	}
	
	public interface OnItemClickListener{
		public void onItemClick(int position);
	}
	
	public WMDialog setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
		return this;
	}
	
}
