/*
 * Looks up the four views used by CreateDiaryTitleActivity by id and stores them in its public
 * fields, then nulls them on unbind. A missing or wrongly typed view makes the constructor fail,
 * and unbind may run only once.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;

public class CreateDiaryTitleActivity_ViewBinding implements Unbinder {
  public CreateDiaryTitleActivity target;

  @UiThread
  public CreateDiaryTitleActivity_ViewBinding(CreateDiaryTitleActivity target, View source) {
    this.target = target;

    target.tvTextNum = Utils.findRequiredViewAsType(source, R.id.create_diary_title_tv_text_num, "field 'tvTextNum'", TextView.class);
    // The field is typed as TextView, so this lookup accepts any TextView subclass, including an
    // EditText.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.create_diary_title_et_title, "field 'etTitle'", TextView.class);
    target.hiv_images = Utils.findRequiredViewAsType(source, R.id.create_diary_title_hiv_images, "field 'hiv_images'", HorizontalImageViewLayout.class);
    target.llInsertImgRootView = Utils.findRequiredViewAsType(source, R.id.create_diary_title_ll_insert_root, "field 'llInsertImgRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateDiaryTitleActivity target = this.target;
    // A repeated unbind throws here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its activity reference before clearing the view fields.
    this.target = null;

    target.tvTextNum = null;
    target.etTitle = null;
    target.hiv_images = null;
    target.llInsertImgRootView = null;
  }
}
