package com.torlelia.zhensuo.module.search.ui;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonSearchLayout;

/**
 * Binds the search box, the tab group and its eight radios. Each lookup fails immediately, naming
 * the field, if the view is missing or has another type.
 */
public class CommonSearchActivity_ViewBinding implements Unbinder {
  public CommonSearchActivity target;

  @UiThread
  public CommonSearchActivity_ViewBinding(CommonSearchActivity target, View source) {
    this.target = target;

    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.commonSearch_searchLayout, "field 'mSearchLayout'", CommonSearchLayout.class);
    target.mRgTabs = Utils.findRequiredViewAsType(source, R.id.commonSearch_rgTabs, "field 'mRgTabs'", FlowRadioGroup.class);
    target.mRbWiki = Utils.findRequiredViewAsType(source, R.id.commonSearch_rb_wiki, "field 'mRbWiki'", RadioButton.class);
    target.mRbKnowledge = Utils.findRequiredViewAsType(source, R.id.commonSearch_rb_knowledge, "field 'mRbKnowledge'", RadioButton.class);
    target.mRbPost = Utils.findRequiredViewAsType(source, R.id.commonSearch_rb_post, "field 'mRbPost'", RadioButton.class);
    target.mRbContent = Utils.findRequiredViewAsType(source, R.id.commonSearch_rb_content, "field 'mRbContent'", RadioButton.class);
    target.mRbWelfare = Utils.findRequiredViewAsType(source, R.id.commonSearch_rb_welfare, "field 'mRbWelfare'", RadioButton.class);
    target.mRbDiary = Utils.findRequiredViewAsType(source, R.id.commonSearch_rb_diary, "field 'mRbDiary'", RadioButton.class);
    target.mRbExpert = Utils.findRequiredViewAsType(source, R.id.commonSearch_rb_expert, "field 'mRbExpert'", RadioButton.class);
    target.mRbHospital = Utils.findRequiredViewAsType(source, R.id.commonSearch_rb_hospital, "field 'mRbHospital'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchLayout = null;
    target.mRgTabs = null;
    target.mRbWiki = null;
    target.mRbKnowledge = null;
    target.mRbPost = null;
    target.mRbContent = null;
    target.mRbWelfare = null;
    target.mRbDiary = null;
    target.mRbExpert = null;
    target.mRbHospital = null;
  }
}
