/*
 * Shows a paged, two-column staggered feed of content cards below a header view, and counts which
 * cards are exposed. onCreate reads the topic id and tab name from the arguments, and initialize
 * builds the views, view model, adapter and exposure tracker. lazyLoad starts the first request.
 * Results come back through the view model observer to handleResult and renderContent, which
 * replace or append cards, bind exposure data and advance pageNum. pageNum, filterType, targetId
 * and targetType are shared request state: filter clicks, refreshData and handled bus events reset
 * pageNum to 1 before reloading, so the next result replaces the list.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.DeviceInfo;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.gm_flutter.R;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.common.bean.EmptyCardBean;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV7;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.itemdecoration.ZoneStaggeredDividerItemDecoration;
import com.torlelia.zhensuo.module.topic.bean.ZoneDiaryBean;
import com.torlelia.zhensuo.module.zone.bean.GroupTopicContentbean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.ui.view.GroupTopicCommunityHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupTopicFragment extends BaseFragment3 implements BaseQuickAdapter.RequestLoadMoreListener, GroupTopicCommunityHeaderView.OnFilterClick, GroupTopicCommunityHeaderView.OnClickToJump {

    public RecyclerView recyclerView;
    /**
     * Sent with every request; nothing in this class reassigns it.
     */
    public String sortType = "choice";
    /**
     * This is the next page to request. Page 1 means the result replaces the list and uses the
     * full-screen loading, empty and failed states. The value is incremented only after a page
     * with features has rendered.
     */
    public int pageNum = 1;
    /**
     * Starts at 2 and is replaced by onFilterItemClick. The click tracking reports 1 with the
     * first label and any other value with the second.
     */
    public int filterType = 2;
    public BaseQuickAdapter adapter;
    public List<CardBean> cards;
    public StaggeredGridLayoutManager layoutManager;
    public GroupTopicViewModel viewModel;
    public GroupTopicCommunityHeaderView headerView;
    public List<ZoneDetailNewBean.Tag> tags;
    public GroupTopicContentbean contentBean;
    public String groupTopicId;
    public LoadingStatusView loadingStatusView;
    public PreciseStatisticsHelper statisticsHelper;
    /**
     * targetId and targetType stay 0 until a handled bus event sets them, and refreshData clears
     * them back to 0. Both go into every request.
     */
    public int targetId;
    public int targetType;

    @Override
    public void initialize() {
        // PAGE_NAME is set first because the header view and adapter below take it at
        // construction. BUSINESS_ID copies groupTopicId as read from the arguments in onCreate.
        PAGE_NAME= "topic_aggregation";
        BUSINESS_ID = groupTopicId;
        // Must run before anything below touches recyclerView or loadingStatusView.
        findViews();
        cards = new ArrayList<>();
        // The observer is attached right after the view model exists, so no result can arrive
        // unhandled.
        viewModel = ViewModelProviders.of(this).get(GroupTopicViewModel.class);
        observeViewModel();
        headerView = new GroupTopicCommunityHeaderView(getContext(), this, false, PAGE_NAME, TAB_NAME);
        // This is the width of each of the two columns. If dp(24) returned 72 on a 1080-pixel-wide
        // screen, each card would get (1080 − 72) / 2 = 504.
        int width = (DeviceInfo.screenWidth - DensityUtils.dp(24.0F)) / 2;
        adapter = new ContentCardAdapter(getActivity(),TAB_NAME,null,false, PAGE_NAME,"","",width);
        adapter.setLoadMoreView(new SimpleLoadMoreView());
        adapter.addHeaderView(headerView);
        headerView.setOnFilterClick(this);
        headerView.setOnClickToJump(this);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 0 is StaggeredGridLayoutManager.GAP_HANDLING_NONE, so items are not moved to close gaps
        // between columns.
        layoutManager.setGapStrategy(0);
        recyclerView.addItemDecoration(new ZoneStaggeredDividerItemDecoration(DensityUtils.dp(8.0F)));
        // The adapter starts on the empty cards list. Later first pages swap in a new list through
        // setNewData.
        adapter.setNewData(cards);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this,recyclerView);
        // Runs last because it tracks recyclerView and the header's child views, which all exist
        // only after the steps above.
        initStatistics();
    }

    public final void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        loadingStatusView = (LoadingStatusView) findViewById(com.torlelia.zhensuo.R.id.loading_view);
    }

    @Override
    public int loadLayoutId() {
        return com.torlelia.zhensuo.R.layout.fragment_layout_group_community;
    }



    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // The first page is requested here, not in initialize.
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            groupTopicId = getArguments().getString("group_topic_id");
            tags = JsonUtils.parseList(getArguments().getString("group_topic_tags"),ZoneDetailNewBean.Tag.class);
            TAB_NAME = getArguments().getString("current_tab_name");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        if (msg != null) {
            // Only type 7 is handled. Its data must be a ZoneDiaryBean whose targetId and
            // targetType are numeric strings, or parseInt throws NumberFormatException.
            if (msg.getType() == 7) {
                ZoneDiaryBean result = (ZoneDiaryBean) msg.getData();
                targetId =Integer.parseInt(result.targetId);
                targetType = Integer.parseInt(result.targetType);
                // Restarts from the first page so the list is replaced with content for the new
                // target.
                pageNum = 1;
                loadData();
            }
        }
    }

    public final void loadData() {
        // Only page 1 shows the full-screen loading view. Later pages rely on the adapter's
        // load-more footer.
        if(pageNum == 1){
            loadingStatusView.setVisibility(View.VISIBLE);
        }
        // The result does not return here; it arrives asynchronously at handleResult through the
        // observer.
        viewModel.loadContent(sortType, groupTopicId, pageNum, targetId, targetType, filterType);
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the pageNum that renderContent already advanced after the previous page.
        loadData();
    }

    @Override
    public void onFilterItemClick(int type) {
        filterType = type;
        // Resetting to page 1 makes the response replace the list instead of appending to it.
        pageNum = 1;
        loadData();
        StatisticsUtils.trackFilterClick(PAGE_NAME, type == 1 ? "全部" : "动态", "社区");
    }

    public void refreshData() {
        pageNum = 1;
        targetId = 0;
        targetType = 0;
        loadData();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }


    public final void observeViewModel() {
        viewModel.getResult().observe(this, contentBeanResource -> handleResult(contentBeanResource));
    }

    private void handleResult(Resource resource) {
        // Hidden on every result and shown again only for a first-page failure.
        loadingStatusView.setVisibility(View.GONE);
        if (resource.error == null) {
            contentBean = (GroupTopicContentbean) resource.data;
            renderContent();
        } else {
            // A failed first page leaves nothing to show, so it gets the full-screen failed state.
            // A failed later page keeps the list, shows a toast and marks the footer failed.
            if(pageNum == 1){
                loadingStatusView.setVisibility(View.VISIBLE);
                loadingStatusView.loadFailed();
            }else{
                ToastUtils2.showCustomMessage(resource.error.message);
                adapter.loadMoreFail();
            }
        }
    }

    public final void renderContent() {
        // The header is refreshed only on the first page. An empty first page clears the list,
        // shows the empty state, and then reaches loadMoreEnd below.
        if (pageNum == 1) {
            headerView.setData(contentBean.topics.data, contentBean.clock.data);
            if(contentBean.features == null || contentBean.features.size() == 0){
                adapter.setNewData(new ArrayList<>());
                loadingStatusView.loadEmptyData();
            }
        }
        List<FeaturesItemV7> features = contentBean.features;
        if (features != null && features.size() > 0) {
            // Writes each header item's index into its exposure JSON as position_sec, so the third
            // topic gets position_sec 2. This runs on every page that has features, rewriting the
            // same values, and it needs topics.data and clock.data to be non-null.
            for (int i = 0; i < contentBean.topics.data.size(); i++) {
                JsonObjectWrapper oo = JsonUtils.parseObject(contentBean.topics.data.get(i).exposure);
                oo.put("position_sec", i);
                contentBean.topics.data.get(i).exposure = oo.toJSONString();
            }
            for (int i = 0; i < contentBean.clock.data.size(); i++) {
                JsonObjectWrapper oo = JsonUtils.parseObject(contentBean.clock.data.get(i).exposure);
                oo.put("position_sec", i);
                contentBean.clock.data.get(i).exposure = oo.toJSONString();
            }
            List<CardBean> cards = DataConverter.convertZoneV7Features(contentBean.features,"recall");
            List<CardBean> headerCards;
            if(pageNum == 1){
                adapter.setNewData(cards);
            }else{
                adapter.addData(cards);
            }
            // The leading placeholder shifts the list by one, because BaseQuickAdapter puts the
            // header view at adapter position 0. Index n of allData then lines up with adapter
            // position n.
            List<CardBean> allData = new ArrayList<>();
            allData.add(new EmptyCardBean());
            allData.addAll(adapter.getData());
            headerCards = buildHeaderCards(contentBean);
            List<CardBean> deployCards = buildDeployCards(contentBean);
            // Each tracked view is bound to a card list in the same order as its children, so
            // exposure of child i is reported against card i.
            statisticsHelper.bind(recyclerView, allData)
                    .bind(headerView.rvHeaderList, ((BaseQuickAdapter)headerView.rvHeaderList.getAdapter()).getData())
                    .bind(headerView.root,headerCards)
                    .bind(headerView.llDeploy, deployCards);
            // Exposure counting starts only while this tab is visible to the user.
            if (getUserVisibleHint()) {
                statisticsHelper.start();
            }
            // The page advances only after content was added. A response with no features calls
            // loadMoreEnd and stops further paging.
            pageNum++;
            adapter.loadMoreComplete();
        }else{
            adapter.loadMoreEnd();
        }

    }

    @Override
    public void onClickToJumpClick(String desirect) {
        // The string is parsed as a URI and opened with ACTION_VIEW. If no activity can handle it,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(desirect)));
    }

    public final void initStatistics(){
        statisticsHelper = new PreciseStatisticsHelper(this);
        // These four tracked views must match the views bound in renderContent.
        statisticsHelper.track(recyclerView)
                .track(headerView.root)
                .track(headerView.rvHeaderList)
                .track(headerView.llDeploy);
    }

    public void startStatistics() {
        // The null check covers calls that arrive before initialize has created the helper.
        if(statisticsHelper!=null){
            statisticsHelper.start();
        }
    }

    public void stopStatistics() {
        if(statisticsHelper!=null){
            statisticsHelper.stop();
        }
    }

    /** The tab became the selected one: its visible cards count as seen. */
    public void onSelected() {
        startStatistics();
    }

    /** The pager changed tabs: only the tab the user sees keeps counting exposures. */
    public void updateVisibility() {
        if (getUserVisibleHint()) {
            startStatistics();
        } else {
            stopStatistics();
        }
    }

    public final List<CardBean> buildHeaderCards(GroupTopicContentbean contentBean) {
        List<CardBean> cards = new ArrayList<>();
        // Adds one card per child of the header root, in child order. Children [other view,
        // rvHeaderList, llDeploy] give [EmptyCardBean, topics, clock].
        for (int i = 0; i < headerView.root.getChildCount(); i++) {
            View view = headerView.root.getChildAt(i);
            if (view == headerView.rvHeaderList) {
                cards.add(contentBean.topics);
            }else if(view == headerView.llDeploy){
                cards.add(contentBean.clock);
            } else {
                cards.add(new EmptyCardBean());
            }
        }

        return cards;

    }

    public final List<CardBean> buildDeployCards(GroupTopicContentbean contentbean){
        List<CardBean> cards = new ArrayList<>();
        // Adds one card per child of llDeploy. tvDeployFirst and tvDeploySecond get clock items 0
        // and 1 when those exist, and anything else gets a placeholder. With a single clock item,
        // children [tvDeployFirst, tvDeploySecond] give [item 0, EmptyCardBean].
        for(int i = 0; i < headerView.llDeploy.getChildCount(); i++){
            View view = headerView.llDeploy.getChildAt(i);
            if(view == headerView.tvDeployFirst){
                if(contentbean.clock.data.size() >= 1){
                    cards.add(contentbean.clock.data.get(0));
                }else{
                    cards.add(new EmptyCardBean());
                }
            }else if (view == headerView.tvDeploySecond){
                if(contentbean.clock.data.size() >= 2){
                    cards.add(contentbean.clock.data.get(1));
                }else{
                    cards.add(new EmptyCardBean());
                }
            }else{
                cards.add(new EmptyCardBean());
            }
        }
        return cards;
    }

}
