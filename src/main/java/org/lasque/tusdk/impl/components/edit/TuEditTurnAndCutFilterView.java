/*
 * A filter-bar panel for the rotate-and-crop edit step. It lazily builds a group filter bar,
 * passes item selections to a delegate, and slides the bar vertically in and out of view. The
 * hidden flag lives in the base class through setStateHidden and isStateHidden. toggleFilterBar
 * flips that flag and animates the move, while setDefaultShowState places the bar at once with no
 * animation.
 */
package org.lasque.tusdk.impl.components.edit;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.utils.anim.AccelerateDecelerateInterpolator;
import org.lasque.tusdk.core.utils.anim.AnimHelper;
import org.lasque.tusdk.impl.components.widget.GroupFilterBar;
import org.lasque.tusdk.impl.components.widget.GroupFilterBaseView;
import org.lasque.tusdk.impl.components.widget.GroupFilterItem;
import org.lasque.tusdk.impl.components.widget.GroupFilterItemView;

/**
 * 旋转裁剪滤镜视图
 */
public class TuEditTurnAndCutFilterView extends GroupFilterBaseView
{
    /**
     * 旋转裁剪滤镜视图
     * @param context 上下文
     */
    public TuEditTurnAndCutFilterView(Context context)
    {
        super(context);
    }
    
    /**
     * 旋转裁剪滤镜视图
     * @param context 上下文
     * @param attrs AttributeSet
     */
    public TuEditTurnAndCutFilterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    /**
     * 旋转裁剪滤镜视图
     * @param context 上下文
     * @param attrs AttributeSet
     * @param defStyle 样式
     */
    public TuEditTurnAndCutFilterView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /** 视图布局ID */
    public static int getLayoutId()
    {
        return TuSdkContext.getLayoutResId("tusdk_impl_component_edit_turn_and_cut_filter_view");
    }
    
    /** 滤镜条视图 */
    private GroupFilterBar filterBar;
    
    @Override
    public GroupFilterBar getGroupFilterBar()
    {
        // The bar is built on first request and then cached. If the build yields null, it is tried
        // again on the next call.
        if (filterBar == null)
            filterBar = buildGroupFilterBar(GroupFilterItemView.GroupFilterAction.ActionNormal);
        return filterBar;
    }
    
    /** 事件代理  */
    private TuEditTurnAndCutFilterViewDelegate delegate;
    
    /** 事件代理  */
    public TuEditTurnAndCutFilterViewDelegate getDelegate()
    {
        return delegate;
    }

    @Override
    protected boolean onFilterItemSelected(GroupFilterBar bar, GroupFilterItemView item, GroupFilterItem itemData)
    {
        // With no delegate, every selection returns true. Non-filter items go straight to the
        // delegate. Filter-type items reach the delegate only when handleFilterItemSelection
        // returns true, and otherwise also return true.
        if (this.delegate != null && (itemData.type != GroupFilterItem.GroupFilterItemType.TypeFilter || handleFilterItemSelection(item, itemData)))
            return this.delegate.onTurnAndCutFilterSelected(this, itemData);
        return true;
    }
    
    /**
     * 设置事件代理
     * 
     * @param delegate  事件代理
     */
    public void setDelegate(TuEditTurnAndCutFilterViewDelegate delegate)
    {
        this.delegate = delegate;
    }
    
    /**
     * 切换滤镜条视图显示状态
     */
    public void toggleFilterBar()
    {
        int offset = 0;
        
        // The flag is flipped first, so the isStateHidden checks below and in the listener see the
        // target state.
        setStateHidden(!isStateHidden());
        
        // The view is made visible even when hiding, so the slide-out can be seen; it is hidden
        // later in onAnimationEnd.
        showView(this, true);
        if (getGroupFilterBar() == null) return;

        if (isStateHidden())
        {
            // Hiding moves the bar down by its own height, so a 120 px bar ends at translationY
            // 120. Showing keeps offset 0 and slides it back.
            offset = getGroupFilterBar().getHeight();
            beforeHideFilterBar();
        }
       
        ViewCompat.animate(getGroupFilterBar())
        .translationY(offset)
        .setDuration(220)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setListener(new AnimHelper.TuSdkViewAnimatorAdapter() {
            @Override
            public void onAnimationEnd(View view, boolean isCanceled)
            {
                // A cancelled animation leaves visibility unchanged.
                if (isCanceled)  return;

                // The state is read again at the end, so the view is hidden only if the flag still
                // says hidden.
                if (isStateHidden())
                    updateShowState(false);
            }
        });
    }
    

    
    @Override
    public void setDefaultShowState(boolean show)
    {
        // Without a bar, the whole view is simply hidden.
        if (getGroupFilterBar() == null)
        {
            updateShowState(false);
            return;
        }
        
        // The flag and position are set directly, so the bar starts fully shown at 0 or fully
        // pushed below by its height.
        setStateHidden(!show);
        if (show)
            ViewCompat.setTranslationY(getGroupFilterBar(), 0);
        else
            ViewCompat.setTranslationY(getGroupFilterBar(), getGroupFilterBar().getHeight());
        
        updateShowState(show);
    }
    
    /**
     * 旋转裁剪滤镜视图 代理方法
     */
    public interface TuEditTurnAndCutFilterViewDelegate
    {
        /**
         * 滤镜项被选中
         * 
         * @param cutFilterView 视图
         * @param itemData 数据
         */
        boolean onTurnAndCutFilterSelected(TuEditTurnAndCutFilterView cutFilterView, GroupFilterItem itemData);
    }
}
