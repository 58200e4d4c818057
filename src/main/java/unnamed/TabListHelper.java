package unnamed;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.search.bean.DefaultSearchKeyWords715;

/**
 * The older home page's (HomeFragment735) helper beside its tab strips: each load asks for the search box's
 * placeholder words and hands the first one to the page as the search hint.
 */
public class TabListHelper {
    /** The page that holds the helper: it listens to the taps on its tab strips. */
    public interface Listener extends OnTabSelectListener {
    }

    private final TitleListener listener;

    public TabListHelper(TitleListener listener) {
        this.listener = listener;
    }

    public void load() {
        ApiClient.getService().getDefaultKeyWords734().enqueue(new ResponseCallback<DefaultSearchKeyWords715>(0) {
            @Override
            public void onSuccess(int requestCode, DefaultSearchKeyWords715 data, GMResponse<DefaultSearchKeyWords715> response) {
                // No words keep the hint the page has.
                if (data != null && data.getSearch_placeholder() != null && data.getSearch_placeholder().size() > 0) {
                    listener.onSearchHintLoaded(data.getSearch_placeholder().get(0).getKeyword());
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
            }
        });
    }
}
