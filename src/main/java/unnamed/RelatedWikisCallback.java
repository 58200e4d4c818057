package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.consult.bean.Wiki;
import com.torlelia.zhensuo.module.consult.ui.RelatedWikiActivity;

import java.util.List;

/** The answer to the related-wiki grid's request: its wikis, or none when the request fails. */
public class RelatedWikisCallback extends ResponseCallback<List<Wiki>> {
    private final RelatedWikiActivity activity;

    public RelatedWikisCallback(RelatedWikiActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, List<Wiki> wikis, GMResponse<List<Wiki>> response) {
        RelatedWikiActivity.deliverWikis(activity, wikis);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        RelatedWikiActivity.deliverWikis(activity, null);
    }
}
