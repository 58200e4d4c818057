package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.consult.bean.WikiGroup;
import com.torlelia.zhensuo.module.consult.ui.LevelTwoWikiActivity;

import java.util.List;

/** The answer to one wiki's groups: shown on its page, or null (a failure, offering retry). */
public class LevelTwoWikiGroupsCallback extends ResponseCallback<List<WikiGroup>> {
    private final LevelTwoWikiActivity activity;

    public LevelTwoWikiGroupsCallback(LevelTwoWikiActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, List<WikiGroup> groups, GMResponse<List<WikiGroup>> response) {
        activity.showWikiGroups(groups);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        activity.showWikiGroups(null);
    }
}
