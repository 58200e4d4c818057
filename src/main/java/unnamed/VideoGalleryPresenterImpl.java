package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.gallery.video.bean.VideoGalleryData;
import com.torlelia.zhensuo.module.gallery.video.contract.VideoGalleryContract$View;
import com.torlelia.zhensuo.module.zone.bean.AddCommentBean;

/**
 * VideoGalleryPresenter on api/video_gallery/list and the post reply endpoint.
 */
public class VideoGalleryPresenterImpl extends BasePresenter<VideoGalleryContract$View> implements VideoGalleryPresenter {

    @Override
    public void loadVideoGalleryData(String id, String dataType, String fromType, String offset) {
        ApiClient.getApi().getVideoGalleryData(id, dataType, fromType, offset, 0)
                .enqueue(new ResponseCallback<VideoGalleryData>(0) {
                    @Override
                    public void onSuccess(int requestCode, VideoGalleryData data, GMResponse<VideoGalleryData> response) {
                        if (isViewAttached()) {
                            getView().updateVideoGalleryData(data);
                        }
                    }

                    @Override
                    public void onError(int requestCode, int errorCode, String error) {
                        if (isViewAttached()) {
                            getView().updateVideoGalleryData(null);
                        }
                    }
                });
    }

    @Override
    public void loadSingleData(String id, String dataType, String fromType) {
        ApiClient.getApi().getVideoGalleryData(id, dataType, fromType, "", 1)
                .enqueue(new ResponseCallback<VideoGalleryData>(0) {
                    @Override
                    public void onSuccess(int requestCode, VideoGalleryData data, GMResponse<VideoGalleryData> response) {
                        if (isViewAttached()) {
                            getView().updateVideoSingleData(data);
                        }
                    }

                    @Override
                    public void onError(int requestCode, int errorCode, String error) {
                        if (isViewAttached()) {
                            getView().updateVideoSingleData(null);
                        }
                    }
                });
    }

    /** Replies to the video's post; topicId is not part of that request. */
    @Override
    public void sendComment(String dataType, String id, String topicId, String content) {
        ApiClient.getApi().topicCommentReply(id, content, "", dataType)
                .enqueue(new ResponseCallback<AddCommentBean>(0) {
                    @Override
                    public void onSuccess(int requestCode, AddCommentBean data,
                                          GMResponse<AddCommentBean> response) {
                        ToastUtils.showMessage(R.string.comment_success);
                    }

                    @Override
                    public void onError(int requestCode, int errorCode, String error) {
                        ToastUtils.showMessage(error);
                    }
                });
    }
}
