/*
 * Holds two lazily created LiveData values, the privacy switch and a cancellation URL, which
 * fetchPrivacyInfo fills from one network call.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.PrivacyInfo;

import retrofit2.Call;

//隐私政策接口返回viewmodel
public class PrivacyViewModel extends ViewModel {

    public MutableLiveData<Resource2<Boolean>> privacyGranted;
    public MutableLiveData<Resource2<String>> cancellationUrl;

    /**
     * Both getters must run before fetchPrivacyInfo's response arrives, because onSuccess posts to
     * the fields directly and does not create them.
     */
    public MutableLiveData<Resource2<String>> getCancellationUrl() {
        if (cancellationUrl == null) {
            cancellationUrl = new MutableLiveData<>();
        }
        return cancellationUrl;
    }

    public MutableLiveData<Resource2<Boolean>> getPrivacyGranted() {
        if (privacyGranted == null) {
            privacyGranted = new MutableLiveData<>();
        }
        return privacyGranted;
    }

    public void fetchPrivacyInfo() {
        Call<GMResponse<PrivacyInfo>> call = ApiClient2.getApi().getPrivacyInfo();
        call.enqueue(new ResponseCallback<PrivacyInfo>(0) {
            @Override
            public void onSuccess(int sequence, PrivacyInfo response, GMResponse<PrivacyInfo> body) {
                // On success the open flag is broadcast with event code 67, cached under
                // is_privacy_granted and posted; postValue allows this to run off the main thread.
                EventBusHelper.post(new EventMessage<>(67, response.open));
                CacheManager.getCache(Constants.cacheName).put("is_privacy_granted", response.open);
                privacyGranted.postValue(new Resource2<>(response.open));
                cancellationUrl.postValue(new Resource2<>(response.cancellation_url));
            }

            // Errors leave both LiveData unchanged, so observers receive nothing.
            @Override
            public void onError(int sequence, int errorCode, String message) {

            }
        });
    }
}
