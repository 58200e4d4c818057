/*
 * Builds one equal-width radio tab per name and reports which index is chosen. Names come from the
 * TabGroup XML attributes at construction or from setTabs, and every change rebuilds all tabs
 * through notifyDataSetChanged. Each radio button's id is set to its index, which lets
 * onCheckedChanged turn a checked id back into mCurrentTab before calling OnActionListener.
 * checkTab selects an index from code without reaching that listener.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;

import unnamed.Logger2;

/**
 * 自定义的TabGroup
 */
public class TabGroup extends FlowRadioGroup implements FlowRadioGroup.OnCheckedChangeListener {

    private static final String TAG = TabGroup.class.getSimpleName();

    // 当前所选Tab
    private int mCurrentTab;
    // Tab名称
    private CharSequence[] mTabNames;
    // 当出现在Header时该Tab离顶部的距离
    private int mTopWhenInHeader;
    // Tab点击事件
    private OnActionListener mOnActionListener;
    // 上下文
    private Context mContext;

    public TabGroup(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    /**
     * 初始化自定义属性
     *
     * @param attrs AttributeSet实例
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        mContext = context;
        // The group listens to its own check changes, so user taps become onTabClick calls.
        setOnCheckedChangeListener(this);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabGroup);
            try {
                // Index 0 of the TabGroup styleable is read as a text array; when it is absent
                // mTabNames stays null and no tab is built.
                CharSequence[] textArray = ta.getTextArray(0);
                if (textArray != null) {
                    mTabNames = textArray;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ta.recycle();
            }
        } else {
            Logger2.log(TAG, "attrs is null");
        }
        // Runs for both constructors, so names given in XML appear as tabs as soon as the view
        // exists.
        notifyDataSetChanged();
    }

    /**
     * 选中Tab
     *
     * @param index 所选Tab的Index
     */
    public void checkTab(int index) {
        if (mTabNames != null && index < mTabNames.length) {
            mCurrentTab = index;
            // The listener is detached so that selecting a tab from code does not fire onTabClick.
            // Re-attaching here restores the listener that the constructors register.
            setOnCheckedChangeListener(null);
            getRadioButton(index).setChecked(true);
            setOnCheckedChangeListener(this);
        }
    }

    /**
     * 刷新Tab
     */
    public void notifyDataSetChanged() {
        // Clearing before rebuilding keeps one tab per name; otherwise repeated calls would append
        // a new set after the old one.
        clearRadioButtons();
        removeAllViews();
        int size = mTabNames == null ? 0 : mTabNames.length;
        for (int i = 0; i < size; i++) {
            View root = View.inflate(mContext, R.layout.common_tab_item, null);

            // 宽度为0、权重为1，使各Tab平分RadioGroup的宽度
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            root.setLayoutParams(params);

            final RadioButton rb = root.findViewById(R.id.commonTabItem_rb_name);
            CharSequence name = mTabNames[i];
            // An empty name hides its tab but still uses up its index, so indices stay aligned
            // with mTabNames; for {"A", "", "C"} the visible tabs are 0 and 2.
            root.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            rb.setText(name);
            // The id equals the index, which is what onCheckedChanged compares against checkedId.
            rb.setId(i);

            // 点击事件
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps anywhere on the item are forwarded to the radio button, so the whole
                    // cell selects the tab.
                    rb.performClick();
                }
            });
            addView(root);
        }
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // With names {"A", "B", "C"}, checking "B" gives checkedId 1 and mCurrentTab 1. If no id
        // matches, mCurrentTab keeps its previous value and that value is still reported.
        int count = getRadioButtonCount();
        for (int i = 0; i < count; i++) {
            RadioButton rb = getRadioButton(i);
            if (rb.getId() == checkedId) {
                mCurrentTab = i;
                break;
            }
        }
        if (mOnActionListener != null) {
            mOnActionListener.onTabClick(mCurrentTab);
        }
    }

    /**
     * 设置TabGroup的标题
     *
     * @param tabs 标题数组
     */
    public void setTabs(CharSequence[] tabs) {
        // The caller's array is copied, so later edits to it do not reach the tabs; tabs must not
        // be null, and mCurrentTab is not reset by the rebuild.
        mTabNames = tabs.clone();
        notifyDataSetChanged();
    }

    /**
     * 获取当前所选Tab
     *
     * @return 当前所选Tab的Index
     */
    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * 获取当前TabGroup在屏幕上的纵坐标
     *
     * @return 位置
     */
    public int getCurrentTop() {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 获取当前TabGroup中所显示的Tab名称
     *
     * @return Tab名称
     */
    public CharSequence[] getTabs() {
        // Returns a copy; names must already be set from XML or setTabs, since a null array cannot
        // be cloned.
        return mTabNames.clone();
    }

    /**
     * 获取当Tab出现在Header时该Tab离顶部的距离
     *
     * @return mTopWhenInHeader
     */
    public int getTopWhenInHeader() {
        return mTopWhenInHeader;
    }

    /**
     * 添加Tab事件监听
     *
     * @param onActionListener 监听接口
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * 设置Tab出现在Header时该Tab离顶部的距离
     *
     * @param topWhenInHeader mTopWhenInHeader
     */
    public void setTopWhenInHeader(int topWhenInHeader) {
        mTopWhenInHeader = topWhenInHeader;
    }

    /**
     * Tab点击事件接口
     */
    public interface OnActionListener {
        /**
         * Tab点击事件
         *
         * @param index 所选Tab的Index
         */
        void onTabClick(int index);
    }
}
