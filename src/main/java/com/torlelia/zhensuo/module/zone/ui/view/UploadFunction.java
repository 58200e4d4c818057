/*
 * Maps each image entry from SelectImagesView.uploadLocalImages to an Observable that yields that
 * entry's bean, with one token and one uploader shared across all entries.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import io.reactivex.Observable;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.zone.bean.AnswerDetailHeaderImageBean;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import unnamed.QiniuUploader;

public class UploadFunction implements Function<String, ObservableSource<AnswerDetailHeaderImageBean>> {

    public final TypeToken token;
    public final QiniuUploader uploader;
    public final SelectImagesView selectImagesView;

    public UploadFunction(SelectImagesView selectImagesView, TypeToken token, QiniuUploader uploader) {
        this.selectImagesView = selectImagesView;
        this.token = token;
        this.uploader = uploader;
    }

    @Override
    public ObservableSource<AnswerDetailHeaderImageBean> apply(final String url) {
        // Nothing is uploaded until the returned Observable is subscribed, which flatMap does as
        // each entry arrives.
        return Observable.create(new UploadSubscriber(this, url));
    }
}
