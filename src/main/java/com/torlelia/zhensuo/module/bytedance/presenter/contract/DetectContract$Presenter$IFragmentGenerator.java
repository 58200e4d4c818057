/*
 * Declares a provider of an int title, a new Fragment and its FragmentKey.
 */
package com.torlelia.zhensuo.module.bytedance.presenter.contract;

import androidx.fragment.app.Fragment;

import unnamed.FragmentKey;

public interface DetectContract$Presenter$IFragmentGenerator {

    int title();

    Fragment create();

    FragmentKey key();
}
