package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.consult.bean.WikiGroup;
import com.torlelia.zhensuo.module.consult.ui.AllWikiActivity;

import java.util.List;

/** The answer to the all-wiki page's request: its groups, or none when the request fails. */
public class AllWikiGroupsCallback extends ResponseCallback<List<WikiGroup>> {
    private final AllWikiActivity activity;

    public AllWikiGroupsCallback(AllWikiActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, List<WikiGroup> groups, GMResponse<List<WikiGroup>> response) {
        AllWikiActivity.deliverWikiGroups(activity, groups);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        AllWikiActivity.deliverWikiGroups(activity, null);
    }
}
