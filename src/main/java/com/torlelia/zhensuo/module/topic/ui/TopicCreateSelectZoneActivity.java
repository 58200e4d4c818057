/*
 * Lets the user attach one zone to a new post and then submits it. The content and optional images
 * arrive as intent extras, and the activity closes at once if the content is missing. loadZones
 * sends the zone-list request and hands this activity to the response handler; showZones fills the
 * grid from a list, or marks loading as failed when that list is null or empty. Taps on the grid
 * keep at most one zone checked, and confirming posts the topic with that zone's filter_q.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.HeightFixedGridView;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.topic.bean.SelectZoneInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectZoneAdapter;
import unnamed.SelectZoneRetryCallback;
import unnamed.ToastUtil;
import unnamed.ApiClient;
import unnamed.TopicCreateResponseHandler;
import unnamed.ZoneListResponseHandler;

/**
 * 发布类型 - 选择圈子页面
 */    
public class TopicCreateSelectZoneActivity extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener{
/*************************UI相关********************************/
	private ImageView confirmButton;
	private LoadingStatusView loadingStatusView;
	private HeightFixedGridView zoneGridView;

/*************************数据相关********************************/
	private List<SelectZoneInfo> zoneList = new ArrayList<SelectZoneInfo>();
	private SelectZoneInfo selectedZone;//当前选中的圈子信息
	private SelectZoneAdapter zoneAdapter;//圈子列表Adapter
	/**
	 * -1 means no zone is checked; otherwise it is the grid index that matches selectedZone.
	 */
	private int checkedPosition = -1;//当前选择的item position 
	private String content;//发布内容
	private String images;
/*************************生命周期********************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_create_select_zone_activity_layout);
		// Without extras or with empty content there is nothing to post, so the page finishes
		// before any views are set up.
		Bundle bundle=getIntent().getExtras();
		if(bundle==null){
			finish();
			return ;
		}
		String content=bundle.getString("content");
		if(TextUtils.isEmpty(content)){
			finish();
			return ;
		}
		this.content=content;
		// Optional; createTopic sends it only when it is non-empty.
		images=bundle.getString("images");
		initViews();
	}

	@Override
	protected int loadLayoutId() {
		return 0;
	}
/*************************初始化********************************/
	/**
	 * 初始化UI相关
	 * */
	private void initViews(){
		//标题的文字
		TextView titleView=(TextView) findViewById(R.id.title);
		titleView.setText(R.string.topic_create_confirm_zone);
		//返回按钮
		View backButton=findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		//提交按钮
		confirmButton=(ImageView) findViewById(R.id.confirm_btn);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(this);
		//圈子grid
		zoneGridView = (HeightFixedGridView)findViewById(R.id.zone_list);
		zoneGridView.setOnItemClickListener(this);
		//progressbar相关
		loadingStatusView=(LoadingStatusView) findViewById(R.id.zone_loading_status);
		loadingStatusView.setVisibility(View.VISIBLE);
		loadingStatusView.setCallback(new SelectZoneRetryCallback(TopicCreateSelectZoneActivity.this));
		//加载数据
		loadZones();
	}

	/*************************加载圈子列表********************************/
	/**
	 * 请求圈子列表网络
	 */
	public void loadZones(){
		ApiClient.getZoneList(mContext, new ZoneListResponseHandler(TopicCreateSelectZoneActivity.this));
	}

	/**
	 * 接受成功，显示圈子列表
	 * */
	public void showZones(List<SelectZoneInfo> zoneList1){
		// The adapter and grid are left untouched, so a retry that succeeds later starts from a
		// clean state.
		if(zoneList1==null||zoneList1.size()==0){
			loadingStatusView.loadFailed();
			return;
		}
		this.zoneList=zoneList1;
		zoneAdapter=new SelectZoneAdapter(mContext,zoneList);
		zoneGridView.setAdapter(zoneAdapter);
		loadingStatusView.loadSuccess();
	}
	/*************************点击事件********************************/
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.back_btn:
				if (!isFinishing()) {
					finish();
				}
				break;
			case R.id.confirm_btn:
				this.submitWithZone();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 加圈子后postTopic
	 * */
	private void submitWithZone(){
		// Only this check guards createTopic, which reads selectedZone.filter_q.
		if(selectedZone==null){
			ToastUtil.show(mContext, R.string.topic_create_please_select_zone);
		}else{
			createTopic();
		}
	}
	
	public void createTopic() {
		//显示进度条
		showLD();
		//禁用确认按钮
		confirmButton.setEnabled(false);
		//发送创建话题接口
		RequestParams params = new RequestParams();
		// The topic type is always sent as "2", and images are added only when present, so a post
		// with text alone carries no images key.
		params.put("topic_type_id", String.valueOf(2));
		params.put("filter_q", selectedZone.filter_q);
		params.put("content", content);
		if(!TextUtils.isEmpty(images)){
			params.put("images", images);
		}
		ApiClient.postTopic(mContext, params, new TopicCreateResponseHandler(this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Single choice with toggle: from no selection, tapping 3 checks 3; tapping 5 then
		// unchecks 3 and checks 5; tapping 5 again unchecks it and clears selectedZone.
		// Out-of-range positions and null items are ignored.
		if(zoneList!=null&&position<zoneList.size()&&zoneList.get(position)!=null){
			if(checkedPosition!=-1){
				zoneList.get(checkedPosition).isChecked=!zoneList.get(checkedPosition).isChecked;
				if(checkedPosition!=position){
					zoneList.get(position).isChecked=!zoneList.get(position).isChecked;
					checkedPosition=position;
					selectedZone=zoneList.get(position);
				}else{
					checkedPosition=-1;
					selectedZone=null;
				}
			}else{
				zoneList.get(position).isChecked=!zoneList.get(position).isChecked;
				checkedPosition=position;
				selectedZone=zoneList.get(position);
			}
			if(zoneAdapter!=null){
				zoneAdapter.notifyDataSetChanged();
			}
		}
	}
}
