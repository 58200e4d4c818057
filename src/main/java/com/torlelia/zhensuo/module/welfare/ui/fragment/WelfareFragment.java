/*
 * Hosts three WelfareListFragment tabs, using channels 1, 0 and 2, under a RadioGroup and a
 * FilterWelfare bar. It keeps the selected province, section and order ids. onTabSelected creates
 * each child lazily with the current ids, or asks an existing child to refetch only if the ids
 * changed, and showTab then swaps that child into the container under a tag. currentTag records
 * the tag so refreshCurrentList can find the visible child and force a reload. The static methods
 * let other classes read the filter, store new ids and trigger that refresh, and the static
 * needsReload flag makes the next onStart of any instance reload the filter data.
 */
package com.torlelia.zhensuo.module.welfare.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.FilterWelfare;

import unnamed.FilterLoadFinishListener;
import unnamed.HelpClickListener;
import unnamed.TabSelectedListener;

/**
 * 福利列表
 * 包括 在售，众医名院，积分兑换 三个tab
 */
public class WelfareFragment extends BaseFragment implements
        RadioGroup.OnCheckedChangeListener{
    private FilterWelfare filter;
    private String provinceId;
    private String sectionId;
    private String orderId;
    // 在售
    private WelfareListFragment onSaleFragment;
    // 众医名院
    private WelfareListFragment famousFragment;
    // 积分兑换
    private WelfareListFragment giftFragment;
    //当前显示哪个fragment的tag
    private String currentTag;
    /**
     * Static, so every instance shares it; onStart clears it after one reload.
     */
    public static boolean needsReload;
    private ImageView helpImage;

    public static FilterWelfare getFilter(WelfareFragment fragment) {
        return fragment.filter;
    }

    public static void applyParams(WelfareFragment fragment, String province, String section, String order) {
        fragment.setParams(province, section, order);
    }

    public static void refreshList(WelfareFragment fragment) {
        fragment.refreshCurrentList();
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_welfare;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and initViews happen only for the first view; later calls reuse the cached
        // root along with its listeners and children.
        if (mRootView==null){
            mRootView=inflater.inflate(R.layout.fragment_welfare,container,false);
            initViews();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needsReload){
            filter.setOnLoadFinishListener(new FilterLoadFinishListener(this));
            filter.updateData();
            // Cleared after one reload, so later onStart calls skip this block until something
            // sets the flag again.
            needsReload=false;
        }
    }

    private void initViews(){
        ((RadioGroup)findViewById(R.id.radio_group)).setOnCheckedChangeListener(this);
        filter=(FilterWelfare)findViewById(R.id.filter);
        filter.setOnTabItemSelectedListener(new TabSelectedListener(this));
        // Seeds the ids from the filter's initial selection before the first child is built, so
        // that child starts with them.
        setParams(filter.getSelectedProvinceId(),filter.getSelectedSectionId()
                ,filter.getSelectedOrderId());
        //默认显示在售tab
        onTabSelected(R.id.btn_on_sale);
        helpImage=(ImageView)findViewById(R.id.img_help_welfare);
        helpImage.setOnClickListener(new HelpClickListener(this));
    }


    /**
     * 设置请求福利的参数
     */
    private void setParams(String province, String section, String order) {
        // Only stores the ids; no child sees them until a tab is selected or refreshCurrentList
        // runs.
        provinceId =province;
        sectionId =section;
        orderId =order;
    }

    /**
     * 刷新当前显示的结果列表
     */
    private void refreshCurrentList(){
        // Works only after showTab has run, because showTab sets currentTag and executes its
        // transaction at once.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(currentTag);
        // instanceof also rejects null when no fragment carries that tag.
        if (fragment instanceof WelfareListFragment) {
            ((WelfareListFragment) fragment).setParams(provinceId,sectionId,orderId);
            ((WelfareListFragment) fragment).reload();
        }
    }

    private void onTabSelected(int checkedId) {
        switch (checkedId) {
            // 在售
            case R.id.btn_on_sale: {
                // On the first visit the child gets its ids through setParams, which does not
                // fetch; its first request is made when its view is created.
                if (onSaleFragment == null) {
                    onSaleFragment = new WelfareListFragment();
                    // The tabs differ only in the channel they set: 1 here, 0 and 2 below.
                    onSaleFragment.setServiceChannel(1);
                    onSaleFragment.setParams(provinceId,sectionId,orderId);
                }else {
                    //过滤条件改变时刷新
                    onSaleFragment.updateFilter(provinceId,sectionId,orderId);
                }
                showTab(onSaleFragment, "tab_onsale");
            }
            break;

            // 众医名院
            case R.id.btn_famous: {
                if (famousFragment == null) {
                    famousFragment = new WelfareListFragment();
                    famousFragment.setServiceChannel(0);
                    famousFragment.setParams(provinceId,sectionId,orderId);
                }else {
                    // On later visits the child refetches from the first page only if one of the
                    // ids differs, for example a province picked while another tab was shown.
                    famousFragment.updateFilter(provinceId,sectionId,orderId);
                }
                showTab(famousFragment, "tab_famous");
            }
            break;

            // 积分兑换
            case R.id.btn_gift: {
                if (giftFragment == null) {
                    giftFragment = new WelfareListFragment();
                    giftFragment.setServiceChannel(2);
                    giftFragment.setParams(provinceId,sectionId,orderId);
                }else {
                    giftFragment.updateFilter(provinceId,sectionId,orderId);
                }
                showTab(giftFragment, "tab_gift");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Each switch replaces the container's content with the chosen child and pushes the
     * transaction onto the back stack.
     */
    public void showTab(Fragment fragment, String tag) {
        currentTag=tag;
        FragmentManager fm = getChildFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        // 替换Fragment
        transaction.replace(R.id.fragment_container, fragment, tag);
        // 调用addToBackStack()
        transaction.addToBackStack(null);
        // 提交事务
        transaction.commit();
        // Runs the committed transaction now, so findFragmentByTag(currentTag) finds the new child
        // right away.
        fm.executePendingTransactions();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the id of the checked button.
        onTabSelected(i);
    }

}
