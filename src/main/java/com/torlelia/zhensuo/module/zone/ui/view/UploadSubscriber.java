/*
 * Produces the bean for a single image entry when subscribed. Entries starting with http need no
 * upload and are resolved from the beans stored in the view, while any other entry is uploaded
 * with the shared token.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.AnswerDetailHeaderImageBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import unnamed.UploadConfig;

public class UploadSubscriber implements ObservableOnSubscribe<AnswerDetailHeaderImageBean> {
    public final String url;
    public final UploadFunction uploadFunction;

    public UploadSubscriber(UploadFunction uploadFunction, String url) {
        this.uploadFunction = uploadFunction;
        this.url = url;
    }

    @Override
    public void subscribe(final ObservableEmitter<AnswerDetailHeaderImageBean> emitter) throws Exception {
        if (url.startsWith("http") || url.startsWith("https")) {
            AnswerDetailHeaderImageBean bean = SelectImagesView.findBeanInView(uploadFunction.selectImagesView, url);
            if (bean != null) {
                emitter.onNext(bean);
            } else {
                // A network URL with no matching bean ends the stream with the
                // create_topic_defeated error.
                emitter.onError(new Throwable(uploadFunction.selectImagesView.getResources().getString(R.string.create_topic_defeated)));
            }
        } else {
            // 生成上传资源的 key
            String key = UploadConfig.createKey();
            String token = uploadFunction.token.token;
            // Each local file gets a fresh key, and UploadCompletion emits the bean or the error
            // once the upload finishes.
            uploadFunction.uploader.upload(url, key, token, new UploadCompletion(this, emitter), null);
        }
    }
}
