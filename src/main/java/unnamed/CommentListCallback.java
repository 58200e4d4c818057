package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.msg.bean.CommentItem;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgCommentListFragment;

import java.util.List;

/** A page of the older inbox's comments (Api.getReplyMsg): its comments; a failure hands on null. */
public class CommentListCallback extends ResponseCallback<List<CommentItem>> {
    private final MsgCommentListFragment fragment;

    public CommentListCallback(MsgCommentListFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, List<CommentItem> data, GMResponse<List<CommentItem>> response) {
        MsgCommentListFragment.onCommentsLoaded(fragment, data);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        MsgCommentListFragment.onCommentsLoaded(fragment, null);
    }

    @Override
    public void onComplete(int requestCode, retrofit2.Call<GMResponse<List<CommentItem>>> call) {
        MsgCommentListFragment.getListView(fragment).onRefreshComplete();
    }
}
