package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torlelia.zhensuo.module.home.bean.HomeCommunityHeaderBean;

/**
 * The community home's sign-in state, shared by the page and its header cards: the sign card's
 * config, the seconds left before signing is allowed, a tap asking to sign, and the result.
 */
public class HomeViewModel extends ViewModel {
    public final MutableLiveData<Resource<HomeCommunityHeaderBean.ConfigListBean.ConfigBean>> signConfigData = new MutableLiveData<>();
    public final MutableLiveData<Resource<Integer>> countDown = new MutableLiveData<>();
    public final MutableLiveData<Resource<Boolean>> signTrigger = new MutableLiveData<>();
    public final MutableLiveData<Resource<Boolean>> signResult = new MutableLiveData<>();
}
