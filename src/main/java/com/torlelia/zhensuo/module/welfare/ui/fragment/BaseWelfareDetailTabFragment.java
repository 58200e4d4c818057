/*
 * Empty abstract base shared by the welfare detail tab fragments.
 */
package com.torlelia.zhensuo.module.welfare.ui.fragment;

import com.torlelia.zhensuo.base.BaseFragment;

public abstract class BaseWelfareDetailTabFragment extends BaseFragment {
}
