/*
 * Maps this module's data-binding layouts to their generated binding classes. A static table turns
 * each resource layout id into a small local constant. getDataBinder switches on that constant and
 * checks the root view's tag before building the binding, while getLayoutId does the reverse
 * lookup from tag to resource id. collectDependencies lists the mappers of other modules, so
 * layouts unknown here can be resolved there.
 */
package com.torlelia.zhensuo;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRefundDetailNewBinding;
import unnamed.ActivityTestDatabindingBinding;
import unnamed.FragmentTestDatabindingBinding;
import unnamed.OrderDetailPriceBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean the layout is not in this module.
   */
  private static final int LAYOUT_ACTIVITYREFUNDDETAILNEW = 1;

  private static final int LAYOUT_ACTIVITYTESTDATABINDING = 2;

  private static final int LAYOUT_FRAGMENTTESTDATABINDING = 3;

  private static final int LAYOUT_LAYOUTREFUNDINFO = 4;

  /**
   * Keys are R.layout ids and values are the constants above; it is sized for the four entries
   * added below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torlelia.zhensuo.R.layout.activity_refund_detail_new, LAYOUT_ACTIVITYREFUNDDETAILNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torlelia.zhensuo.R.layout.activity_test_databinding, LAYOUT_ACTIVITYTESTDATABINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torlelia.zhensuo.R.layout.fragment_test_databinding, LAYOUT_FRAGMENTTESTDATABINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torlelia.zhensuo.R.layout.layout_refund_info, LAYOUT_LAYOUTREFUNDINFO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, skips the switch and returns null, leaving it to another
    // mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout's root must carry its tag; an untagged root is an error, not a miss.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYREFUNDDETAILNEW: {
          // The tag must match exactly, the layout name with a trailing _0; a tag from any other
          // layout throws rather than returning null.
          if ("layout/activity_refund_detail_new_0".equals(tag)) {
            return new ActivityRefundDetailNewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_refund_detail_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTESTDATABINDING: {
          if ("layout/activity_test_databinding_0".equals(tag)) {
            return new ActivityTestDatabindingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test_databinding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTDATABINDING: {
          if ("layout/fragment_test_databinding_0".equals(tag)) {
            return new FragmentTestDatabindingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_databinding is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREFUNDINFO: {
          if ("layout/layout_refund_info_0".equals(tag)) {
            // layout_refund_info is bound by OrderDetailPriceBinding; the class name does not
            // follow the layout name.
            return new OrderDetailPriceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_refund_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Variant for a layout with several root views; an empty or null array yields null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and no case here builds a binding from several
      // roots, so a known tagged layout still returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper is listed first, then the common module's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.selledex.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // The tag of a bound layout's root, as getDataBinder checks it.
    switch (tag == null ? "" : tag) {
      case "layout/activity_refund_detail_new_0": return com.torlelia.zhensuo.R.layout.activity_refund_detail_new;
      case "layout/activity_test_databinding_0": return com.torlelia.zhensuo.R.layout.activity_test_databinding;
      case "layout/fragment_test_databinding_0": return com.torlelia.zhensuo.R.layout.fragment_test_databinding;
      case "layout/layout_refund_info_0": return com.torlelia.zhensuo.R.layout.layout_refund_info;
    }
    // A null or unknown tag gives 0, the same value the lookup table uses for a layout it does not
    // hold.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // No layout here binds a variable by BR id.
    return null;
  }
}
