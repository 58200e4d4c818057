/*
 * Shows either wiki entries or topics for one tag and switches between them with a radio group.
 * parseIntent reads tag_id and name from the intent, and initialize uses the name as the title,
 * registers the listener and then checks the wiki button. onCheckedChanged builds each fragment
 * the first time it is chosen, gives it the tag id, and puts it in the content container under its
 * own tag.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicListFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneRelatedWikiFragment;

import unnamed.BackClickListener;

/**
 * 圈子相关Activity。使用RadioGroup+Fragment实现Wiki及话题列表的切换
 */
@Deprecated
public class ZoneRelatedActivity extends BaseActivity
		implements FlowRadioGroup.OnCheckedChangeListener {
	private ZoneRelatedWikiFragment wikiFragment;
	private TopicListFragment topicFragment;
	private String tagId;
	private String tagName;

	@Override
	protected int loadLayoutId() {
		return R.layout.activity_zone_related;
	}

	@Override
	protected void parseIntent(Intent intent) {
		super.parseIntent(intent);
		tagId = intent.getStringExtra("tag_id");// 标签Id
		tagName = intent.getStringExtra("name");// 标签名字
	}

	@Override
	protected void initialize() {
		((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(tagName);
		FlowRadioGroup rg = ((FlowRadioGroup) findViewById(R.id.zone_related_rg));
		// Registered before the wiki button is checked, so that first check can reach
		// onCheckedChanged and show the wiki list.
		rg.setOnCheckedChangeListener(this);

		((RadioButton) findViewById(R.id.zone_related_rb_wiki)).setChecked(true);
		findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(new BackClickListener(this));
	}

	@Override
	public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
		// Any id other than the two buttons falls through the switch and changes nothing.
		switch (checkedId) {
			case R.id.zone_related_rb_wiki: {
				// Created on first selection and kept in a field, so switching back reuses the
				// same instance that already holds the tag id.
				if (wikiFragment == null) {
					wikiFragment = new ZoneRelatedWikiFragment();
					wikiFragment.setTagId(tagId);
				}
				replaceFragmentByTag(R.id.zone_related_ll_content, wikiFragment, "tag_related_wiki");
				break;
			}
			case R.id.zone_related_rb_consult: {
				if (topicFragment == null) {
					topicFragment = new TopicListFragment();
					topicFragment.setTagId(tagId);
				}
				replaceFragmentByTag(R.id.zone_related_ll_content, topicFragment, "tag_related_consult");
				break;
			}
		}
	}
}
