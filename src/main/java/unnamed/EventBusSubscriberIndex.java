/*
 * A hand-built EventBus subscriber index that maps each subscriber class to the handler methods
 * EventBus should call on it. The static block fills one shared HashMap once, when the class is
 * loaded, by passing a SimpleSubscriberInfo for each class to putIndex. getSubscriberInfo is the
 * lookup EventBus uses when this index has been added to it, so EventBus can find handlers from
 * this table rather than scanning classes for annotations. Each entry names a method, the event
 * type it takes, and the thread to deliver on. All entries here use ThreadMode.MAIN, so those
 * handlers run on the Android main thread.
 */
package unnamed;

import com.torlelia.zhensuo.common.webview.CommonWebViewActivity2;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.kyc.ui.FaceImitatePlasticActivity;
import com.torlelia.zhensuo.module.kyc.ui.FaceImitatePlasticNewActivity;
import com.torlelia.zhensuo.module.kyc.ui.FacePlasticContentActivity;
import com.torlelia.zhensuo.module.kyc.ui.MyFaceDetailActivity;
import com.torlelia.zhensuo.module.login.LoginQuestionMultiSelectActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyDiaryActivity;
import com.torlelia.zhensuo.module.personal.ui.SplashActivity;
import com.torlelia.zhensuo.module.personal.ui.YouthModeActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryTitleActivity;
import com.torlelia.zhensuo.module.topic.view.DiaryCommentListActivity;
import com.torlelia.zhensuo.module.topic.view.TopicCommentListActivity;
import com.torlelia.zhensuo.module.welfare.ui.BeautyCardBookActivity;
import com.torlelia.zhensuo.module.welfare.ui.PickCityActivity;
import com.torlelia.zhensuo.module.zone.ui.MarkTopicDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.PickDetailWebActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.GroupDetailFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.GroupDetailListFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.GroupDetailTopicListFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.QuestionDetailFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailFragment7130;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailFragmentForFace;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailListFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailListFragment7130;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailNewFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailTopicListFragment7130;
import com.torlelia.zhensuo.module.zone.ui.view.QuestionShowReplyActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class. It is written only through putIndex, all of it inside the static
     * block, and read by getSubscriberInfo.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry gives the class, the check-superclass flag (true for every entry here), and
        // the handlers. SimpleSubscriberInfo resolves each handler by looking up a declared method
        // with that exact name and a single parameter of that event type. If a handler is renamed,
        // or its parameter type changed, without updating this table, that lookup fails when the
        // class registers.
        putIndex(new SimpleSubscriberInfo(ZoneDetailFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ZoneDetailFragment7130.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GroupDetailListFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MainActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        // The classes that are not imported, such as HomeFeedFragment, are taken from this same
        // package.
        putIndex(new SimpleSubscriberInfo(HomeFeedFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        // Unlike most entries, this handler is named onMainEvent rather than onEventMainThread.
        // The name here must match the method on the class.
        putIndex(new SimpleSubscriberInfo(FacePlasticContentActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onMainEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ZoneDetailNewFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CreateDiaryActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GroupDetailTopicListFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PersonalMyDiaryActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HomeCommunityFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GroupTopicFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FaceImitatePlasticNewActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CreateDiaryTitleActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ZoneDetailFragmentForFace.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(LoginQuestionMultiSelectActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onMainEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SplashActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BeautyCardProjectDialog.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        // This class and MarkTopicDetailActivity use a handler named onEvent. It still takes
        // EventMessage and is delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(MsgChatActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(YouthModeActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PickDetailWebActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        // This handler listens for ReplyEvent, not EventMessage. So do the handlers in
        // TopicCommentListActivity and QuestionShowReplyActivity, and only a posted ReplyEvent
        // reaches them.
        putIndex(new SimpleSubscriberInfo(DiaryCommentListActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", ReplyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TopicCommentListActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", ReplyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ZoneDetailTopicListFragment7130.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(QuestionShowReplyActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", ReplyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SettlementNewPreviewActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        // The handler name differs from the usual one, but EventBus only uses it to find the
        // method. Delivery depends on the EventMessage parameter type.
        putIndex(new SimpleSubscriberInfo(MyFaceDetailActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("videoSuccess", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MarkTopicDetailActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ZoneDetailListFragment7130.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        // Another handler with its own name. It still receives every EventMessage posted while the
        // activity is registered.
        putIndex(new SimpleSubscriberInfo(ExpertDetailActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("receiveRefresh", EventMessage.class, ThreadMode.MAIN),
        }));

        // Two methods share the name receiveMessage and are told apart by event type. A posted
        // String reaches the first one and an EventMessage reaches the second. This is the only
        // entry here that lists more than one handler.
        putIndex(new SimpleSubscriberInfo(CommonWebViewActivity2.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("receiveMessage", String.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveMessage", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BeautyCardBookActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(QuestionDetailFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GroupDetailFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FaceImitatePlasticActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ShopCartActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ZoneDetailListFragment.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PickCityActivity.class,
                true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys by the info's own subscriber class, so a second entry for the same class replaces the
     * first.
     */
    public static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the entry for exactly this class, or null when the class has no entry in this table.
     * No superclass lookup is done here.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
