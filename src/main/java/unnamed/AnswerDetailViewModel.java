package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selledex.networking.response.GMResponse;

/**
 * Favors (collects) an answer or cancels it for the answer detail page.
 */
public class AnswerDetailViewModel extends ViewModel {
    public MutableLiveData<Resource2<String>> favorResult;
    public MutableLiveData<Resource2<String>> cancelFavorResult;

    public MutableLiveData<Resource2<String>> getFavorResult() {
        if (favorResult == null) {
            favorResult = new MutableLiveData<>();
        }
        return favorResult;
    }

    public MutableLiveData<Resource2<String>> getCancelFavorResult() {
        if (cancelFavorResult == null) {
            cancelFavorResult = new MutableLiveData<>();
        }
        return cancelFavorResult;
    }

    public void addFavor(String answerId) {
        ApiClient2.getService().questionAnswerCollect(answerId).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onError(int httpCode, int errorCode, String errorMsg) {
                getFavorResult().postValue(new Resource2<>(new ApiError(errorCode, errorMsg)));
            }

            @Override
            public void onSuccess(int code, String data, GMResponse<String> response) {
                getFavorResult().postValue(new Resource2<>(data));
            }
        });
    }

    public void cancelFavor(String answerId) {
        ApiClient2.getService().cancleQuestionAnswerCollect(answerId).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onError(int httpCode, int errorCode, String errorMsg) {
                getCancelFavorResult().postValue(new Resource2<>(new ApiError(errorCode, errorMsg)));
            }

            @Override
            public void onSuccess(int code, String data, GMResponse<String> response) {
                getCancelFavorResult().postValue(new Resource2<>(data));
            }
        });
    }
}
