package com.selledex.common.traceline;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.selledex.base.GMActivity;
import com.selledex.base.PageFragment;
import com.selledex.common.bean.ActionBean;
import com.selledex.networking.response.GMResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.constants.Constants;

import unnamed.ApiClient;
import unnamed.BaseFragment3;
import unnamed.CacheManager;
import unnamed.ConsultDialog;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.SharedPrefsUtils;

/**
 * The trace line of a page: the points where the user shows interest in what the page is about
 * are sent to the server (api/action_triggle/trigger) with the page's payload, and the server may
 * answer with an action (ActionBean, e.g. a consult popup), which goes to the page's
 * OnActionListener.
 * A detail page observes its lifecycle with one (its business id and type: 1 service, 2 hospital,
 * 3 doctor, 4 diary): coming back to the page after a call or chat tap (the cache flag
 * "trace_line_call_or_chat") is such a point. A tap that asks for a call (requestCall) or any
 * other action (triggerPayloadAction) is one at once. A page's observer is also the one that its
 * setTriggerPayload / setTraceLineRecyclerView reach (forPage); a page may turn its own off.
 */
public class TraceLineObserver implements LifecycleEventObserver {
    public static final String FLAG_CALL_OR_CHAT = "trace_line_call_or_chat";
    /** Until when (ms) the user asked for no consult popup (unnamed.NotifyDialog). */
    public static final String NO_DISTURB_UNTIL = "trace_line_no_disturb_until";

    /** A page that handles the server's answer to a trace point. */
    public interface OnActionListener {
        void onTraceLineAction(ActionBean action);
    }

    private static final Map<Object, TraceLineObserver> PAGES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<Object, Boolean> DISABLED = Collections.synchronizedMap(new WeakHashMap<>());

    /** The page (held weakly: the observers of pages are kept in a map by page). */
    private final java.lang.ref.WeakReference<Object> hostRef;
    public String pageName = "";
    public String businessId = "";
    public String type = "";
    public String payload = "";
    /** The deepest row of the page's list that the user has reached (-1: no list). */
    public int maxPosition = -1;

    /** A detail page's observer: what it shows and its type. */
    public TraceLineObserver(Object host, String businessId, String type) {
        this.hostRef = new java.lang.ref.WeakReference<>(host);
        this.businessId = businessId == null ? "" : businessId;
        this.type = type == null ? "" : type;
        PAGES.put(host, this);
    }

    /** The page's observer: the one it made, else one that follows the page's lifecycle. */
    public static TraceLineObserver forPage(Object host) {
        TraceLineObserver observer = PAGES.get(host);
        if (observer == null) {
            observer = new TraceLineObserver(host, "", "");
            if (!DISABLED.containsKey(host) && host instanceof LifecycleOwner) {
                ((LifecycleOwner) host).getLifecycle().addObserver(observer);
            }
        }
        return observer;
    }

    /** A page whose trace line is followed elsewhere (e.g. by the activity around it) turns it off. */
    public static void setEnabled(Object host, boolean enabled) {
        if (enabled) {
            DISABLED.remove(host);
        } else {
            DISABLED.put(host, Boolean.TRUE);
        }
    }

    /** Follows how far the user reads the page's list. */
    public TraceLineObserver attachRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return this;
        }
        maxPosition = Math.max(maxPosition, 0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (view.getLayoutManager() instanceof LinearLayoutManager) {
                    int last = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                    maxPosition = Math.max(maxPosition, last);
                }
            }
        });
        return this;
    }

    /** One trace point of a page: its page name, business id and type (either may be ""). */
    public TraceLineObserver(Object host, String pageName, String businessId, String type) {
        this.hostRef = new java.lang.ref.WeakReference<>(host);
        this.pageName = pageName == null ? "" : pageName;
        this.businessId = businessId == null ? "" : businessId;
        this.type = type == null ? "" : type;
    }

    public Object getHost() {
        return hostRef.get();
    }

    public TraceLineObserver setPayload(String payload) {
        this.payload = payload == null ? "" : payload;
        return this;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            if (takeCallOrChatFlag()) {
                request(0, payload);
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            // The observer holds its page, so the page's entries go with it.
            PAGES.remove(source);
            DISABLED.remove(source);
        }
    }

    public void triggerPayloadAction(String payload) {
        request(0, payload);
    }

    public void requestCall(String payload) {
        request(1, payload);
    }

    /** Whether a call or chat tap was made since the last check (the flag is cleared). */
    public static boolean takeCallOrChatFlag() {
        boolean set = false;
        com.selledex.cache.core.ICache[] caches = {
                CacheManager.getCache(com.selledex.common.constants.Constants.PREFS_NAME),
                CacheManager.getCache(com.torlelia.zhensuo.constant.Constants.CACHE_COMMON)};
        for (com.selledex.cache.core.ICache cache : caches) {
            if (cache != null && cache.get(FLAG_CALL_OR_CHAT, false)) {
                set = true;
                cache.remove(FLAG_CALL_OR_CHAT).apply();
            }
        }
        return set;
    }

    public final void request(int actionType, String payload) {
        final Object host = hostRef.get();
        String page = TextUtils.isEmpty(pageName) ? pageNameOf(host) : pageName;
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("page_name", page);
        pageInfo.put("business_id", businessId);
        pageInfo.put("type", type);
        if (maxPosition >= 0) {
            pageInfo.put("max_position", maxPosition);
        }
        ApiClient.getApi().getActionTriggle(actionType, JsonUtils.toJson(pageInfo), page,
                TextUtils.isEmpty(payload) ? "{}" : payload).enqueue(new ResponseCallback<ActionBean>(0) {
            @Override
            public void onSuccess(int code, ActionBean action, GMResponse<ActionBean> response) {
                OnActionListener listener = listenerOf(host);
                if (action != null && listener != null) {
                    listener.onTraceLineAction(action);
                } else if (action != null && action.pop_window_data != null) {
                    showConsultPopup(host, action, actionType);
                }
            }

            @Override
            public void onError(int code, int errorCode, String message) {
            }
        });
    }

    /**
     * A page that handles no action itself shows the server's consult popup (call, message or no
     * disturbing), on the page or the activity around it, unless the user asked for quiet until later.
     */
    private static void showConsultPopup(Object host, ActionBean action, int actionType) {
        Object page = host instanceof BaseActivity || host instanceof BaseFragment3 ? host
                : host instanceof Fragment && ((Fragment) host).getActivity() instanceof BaseActivity ? ((Fragment) host).getActivity() : null;
        if (page == null || System.currentTimeMillis() < SharedPrefsUtils.of(Constants.PREFERENCE).get(NO_DISTURB_UNTIL, 0L)) {
            return;
        }
        if (!(page instanceof android.app.Activity) || !((android.app.Activity) page).isFinishing()) {
            new ConsultDialog(page, action, String.valueOf(actionType)).show();
        }
    }

    private static OnActionListener listenerOf(Object host) {
        if (host instanceof OnActionListener) {
            return (OnActionListener) host;
        }
        if (host instanceof Fragment && ((Fragment) host).getActivity() instanceof OnActionListener) {
            return (OnActionListener) ((Fragment) host).getActivity();
        }
        return null;
    }

    private static String pageNameOf(Object host) {
        if (host instanceof GMActivity) {
            return ((GMActivity) host).PAGE_NAME;
        }
        if (host instanceof PageFragment) {
            return ((PageFragment) host).PAGE_NAME;
        }
        return "";
    }
}
