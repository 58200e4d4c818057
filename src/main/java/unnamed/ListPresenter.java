package unnamed;

import com.selledex.common.mvp.model.BaseListModel;
import com.selledex.common.mvp.view.list.MvpListLceView2;
import com.selledex.networking.response.GMResponse;

import retrofit2.Call;

/**
 * The presenter of a paged list (CommonListFragment): asks for a page (pages count from 0) and
 * hands it to the view with the load event that asked for it (0 first load, 1 refresh, 2 next
 * page). A failed next page goes to onLoadMoreError, any other failure to showError.
 */
public abstract class ListPresenter<T extends BaseListModel, V extends MvpListLceView2<T>> extends BasePresenter<V> {

    /** The request for one page. */
    public abstract Call<GMResponse<T>> createCall(int page);

    public void loadFirstPage(int page) {
        load(page, 0);
    }

    public void refreshPage(int page) {
        load(page, 1);
    }

    public void loadMorePage(int page) {
        load(page, 2);
    }

    private void load(int page, final int loadEvent) {
        createCall(page).enqueue(new ResponseCallback<T>(loadEvent) {
            @Override
            public void onSuccess(int requestCode, T data, GMResponse<T> response) {
                if (isViewAttached()) {
                    getView().setListData(data, loadEvent);
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                if (!isViewAttached()) {
                    return;
                }
                Throwable e = new Exception(error);
                if (loadEvent == 2) {
                    getView().onLoadMoreError(e);
                } else {
                    getView().showError(e, loadEvent);
                }
            }
        });
    }
}
