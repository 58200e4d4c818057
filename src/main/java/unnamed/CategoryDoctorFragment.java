package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.newsearch.bean.SearchResponseBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Doctor tab of the category page: the doctors found for the category's search word, in the
 * search result's doctor rows. With the argument "is_hospital" it lists hospitals instead.
 */
public class CategoryDoctorFragment extends BaseSearchTabFragment {
    public final CategoryTabParams params = new CategoryTabParams();
    public String searchWord = "";
    public String tagIds = "";
    public String source = "";

    public CategoryDoctorFragment() {
        super(4);
        PAGE_NAME = "category";
        TAB_NAME = "doctor";
        setHasMoreData(true);
    }

    public CategoryTabParams getParams() {
        return params;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord == null ? "" : searchWord;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTabName(String tabName) {
        TAB_NAME = tabName;
    }

    public boolean isHospital() {
        return getArguments() != null && getArguments().getBoolean("is_hospital", false);
    }

    @Override
    public void initialize() {
        setTabType(isHospital() ? 5 : 4);
        super.initialize();
    }

    /** The search tab's request, asked with the category's search word instead of a typed one. */
    @Override
    public Flowable<GMResponse<SearchResponseBean>> createRequestObservable() {
        return RxServiceHolder.getApi().getSearchContent(searchWord, getTabType(), getPageOffset(), getPageState(),
                getPageSize(), getTagId(), getAreaId(), getOrderId(), getAdvancedFilters(), getMinPrice(),
                getMaxPrice(), getTagType(), getFilterExtra(), 1, getSortType());
    }

    @Override
    public BaseQuickAdapter<CardBean, BaseViewHolder> createAdapter() {
        return new HospitalCardAdapter.HospitalItemAdapter(R.layout.item_search_hospital, isHospital(), searchWord, false, getPreciseHelper());
    }

    @Override
    public List<CardBean> extractList(GMResponse<SearchResponseBean> response) {
        if (response == null || response.data == null) {
            return null;
        }
        List<? extends CardBean> list = isHospital() ? response.data.getHospitals() : response.data.getDoctors();
        return list == null ? null : new ArrayList<CardBean>(list);
    }
}
