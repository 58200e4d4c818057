/*
 * Turns the result of one Qiniu upload started by UploadSubscriber into an emission on that
 * subscriber's emitter.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import com.qiniu.android.storage.UpCompletionHandler;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.AnswerDetailHeaderImageBean;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import unnamed.ImageUtils;
import unnamed.ResponseInfo;

public class UploadCompletion implements UpCompletionHandler {
    public final UploadSubscriber uploadSubscriber;
    public final ObservableEmitter emitter;

    public UploadCompletion(UploadSubscriber uploadSubscriber, ObservableEmitter emitter) {
        this.uploadSubscriber = uploadSubscriber;
        this.emitter = emitter;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // On success the bean's image is the storage key, and its width and height are measured
        // from the local file at the subscriber's url and stored as strings. Any other response
        // emits an error with the create_topic_defeated text, which ends the whole merged upload
        // stream.
        if (info.isOK()) {
            AnswerDetailHeaderImageBean bean = new AnswerDetailHeaderImageBean();
            bean.image = key;
            bean.width = ImageUtils.getImageWidth(uploadSubscriber.url) + "";
            bean.height = ImageUtils.getImageHeight(uploadSubscriber.url) + "";
            emitter.onNext(bean);
        } else {
            emitter.onError(new Throwable(uploadSubscriber.uploadFunction.selectImagesView.getResources().getString(R.string.create_topic_defeated)));
        }
    }
}
