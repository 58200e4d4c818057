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
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Index EventBus consults for the listed subscriber classes. Each subscriber method is read from
 * here instead of being found by scanning the class.
 */
public class EventBusSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. A subclass that is not listed gets no entry of its own.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Filled once during class initialization, before any lookup through getSubscriberInfo can
        // run.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Every entry names a subscriber method and its event parameter type. Both must match the
        // method in that class, or EventBus cannot bind it. Every method here is delivered on
        // ThreadMode.MAIN, so it runs on the Android main thread: posts from other threads are
        // queued there.
        putIndex(new SubscriberInfoEntry(ZoneDetailFragment.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(ZoneDetailFragment7130.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(GroupDetailListFragment.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(MainActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(EventMessageSubscriber.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        // This class subscribes through a method named onMainEvent rather than onEventMainThread.
        // Renaming either side breaks the binding.
        putIndex(new SubscriberInfoEntry(FacePlasticContentActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onMainEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(ZoneDetailNewFragment.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(CreateDiaryActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(GroupDetailTopicListFragment.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(PersonalMyDiaryActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(EventMessageReceiver.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(EventMessageListener.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(EventMessageHandler.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(FaceImitatePlasticNewActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(CreateDiaryTitleActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(ZoneDetailFragmentForFace.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(LoginQuestionMultiSelectActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onMainEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(SplashActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(EventMessageObserver.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        // The method name here is onEvent. It still receives on the main thread, because delivery
        // follows the ThreadMode, not the method name.
        putIndex(new SubscriberInfoEntry(MsgChatActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(EventMessageConsumer.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(EventMessageWatcher.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(YouthModeActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(PickDetailWebActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        // Subscribes to ReplyEvent only. EventMessage posts do not reach this class through this
        // entry.
        putIndex(new SubscriberInfoEntry(DiaryCommentListActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", ReplyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(TopicCommentListActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", ReplyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(ZoneDetailTopicListFragment7130.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(QuestionShowReplyActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", ReplyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(SettlementNewPreviewActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        // Listens for EventMessage through a method named videoSuccess. Every EventMessage post
        // invokes it, whatever its content.
        putIndex(new SubscriberInfoEntry(MyFaceDetailActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("videoSuccess", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(MarkTopicDetailActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(ZoneDetailListFragment7130.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        // Same EventMessage type, but the handler is receiveRefresh. The name must stay in step
        // with the activity.
        putIndex(new SubscriberInfoEntry(ExpertDetailActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("receiveRefresh", EventMessage.class, ThreadMode.MAIN),
        }));

        // Two overloads share the name receiveMessage and are told apart only by their parameter
        // type. A plain String post reaches the first, an EventMessage the second.
        putIndex(new SubscriberInfoEntry(CommonWebViewActivity2.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("receiveMessage", String.class, ThreadMode.MAIN),
                new SubscriberMethodEntry("receiveMessage", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(BeautyCardBookActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        // Subscribes to QuestionDetailEvent, a type no other class in this index lists.
        putIndex(new SubscriberInfoEntry(QuestionDetailFragment.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", QuestionDetailEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(GroupDetailFragment.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(FaceImitatePlasticActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(ShopCartActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(ZoneDetailListFragment.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(MainThreadEventSubscriber.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SubscriberInfoEntry(PickCityActivity.class,
                true, new SubscriberMethodEntry[] {
                new SubscriberMethodEntry("onEventMainThread", EventMessage.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Replaces any earlier entry for the same subscriber class. Registering a class twice keeps
     * only the last info.
     */
    public static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for classes not in the map. EventBus then falls back to finding the
        // subscriber methods by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
