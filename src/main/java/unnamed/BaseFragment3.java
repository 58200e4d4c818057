package unnamed;

import android.os.Bundle;
import android.view.View;

import com.selledex.base.GMFragment;
import com.selledex.common.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The base of the app's list and detail fragments (see PageFragment): EventBus registration for
 * fragments that ask for it, Rx requests that end with the fragment, the page's statistics
 * params, a hook for the first moment the page is both created and visible, and the retry that
 * a failed-load view calls.
 */
public abstract class BaseFragment3 extends GMFragment {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean viewCreated;
    private boolean visibleCalled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        visibleCalled = false;
        dispatchVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisible();
    }

    private void dispatchVisible() {
        if (viewCreated && !visibleCalled && getUserVisibleHint()) {
            visibleCalled = true;
            onViewCreatedAndVisible();
            lazyLoad();
        }
    }

    /** Called once per view, when the page's view exists and the page is visible to the user. */
    public void onViewCreatedAndVisible() {
    }

    /** Pages that load their data only once they are seen do it here (after the hook above). */
    public void lazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Pages with @Subscribe methods answer true; the answer must not change. */
    public boolean isRegisterEventBus() {
        return false;
    }

    /** The request is disposed of when the fragment is destroyed. */
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /** The page's statistics params: page_name, business_id, referrer, referrer_id, tab_name. */
    public HashMap<String, Object> getBaseStatisticsParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME == null ? "" : PAGE_NAME);
        params.put("business_id", BUSINESS_ID == null ? "" : BUSINESS_ID);
        params.put("referrer", REFERRER == null ? "" : REFERRER);
        params.put("referrer_id", REFERRER_ID == null ? "" : REFERRER_ID);
        params.put("tab_name", TAB_NAME == null ? "" : TAB_NAME);
        return params;
    }

    /** Whether a user is signed in (see BaseActivity). */
    public static boolean isLogin() {
        return BaseActivity.isLogin();
    }

    /** Opens the login page (through the activity's startLogin when it is a BaseActivity). */
    public void startLogin() {
        startLogin(null);
    }

    public void startLogin(Bundle extras) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startLogin(extras);
        } else {
            RouteNavigator2.navigateTo(getContext(), "/selledex/login", extras);
        }
    }

    /** The failed-load view's retry: pages load their data again. */
    public void clickReLoading() {
    }
}
