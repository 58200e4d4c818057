/*
 * Grid of images picked for a post, with a trailing add slot, plus upload to Qiniu storage. Two
 * lists run side by side: displayList feeds the DragAdapter as image paths and may end with the
 * "topic_add_image" marker, while localUriList holds the real entries, either local URIs or http
 * URLs, as extra paths. setData fills both lists, either from picked URIs or from existing image
 * beans. uploadImages first fetches an upload token and then emits one bean per real entry through
 * UploadFunction.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import io.reactivex.Observable;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selledex.albumlibrary.album.view.AutoGridLayoutManager;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.DragItemRecyclerView;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.topic.ui.adapter.DragAdapter;
import com.torlelia.zhensuo.module.zone.bean.AnswerDetailHeaderImageBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.DensityUtil;
import unnamed.GridSpacingItemDecoration;
import unnamed.QiniuUploader;
import unnamed.ResponseCallback;

public class SelectImagesView extends FrameLayout {
    public DragItemRecyclerView recyclerView;
    public DragAdapter adapter;
    public int horizontalSpacing;
    public int verticalSpacing;
    public int spanCount;
    public Drawable addDrawable;
    public Drawable deleteDrawable;
    public List<String> displayList = new ArrayList<>();
    public List<String> localUriList = new ArrayList<>();
    /**
     * Set only by setData(List); http URLs are resolved back to these beans during upload.
     */
    public List<AnswerDetailHeaderImageBean> imageBeans;
    public int maxImageSize;

    public SelectImagesView(@NonNull Context context) {
        super(context);
        initAttrs(context, null);
    }

    /**
     * Linear search on the image field; returns null when the list is null or empty or has no
     * match, and url must be non-null.
     */
    public final AnswerDetailHeaderImageBean getBeanByUrl(String url) {
        if (imageBeans != null && imageBeans.size() > 0) {
            for (AnswerDetailHeaderImageBean bean: imageBeans) {
                if (url.equals(bean.image)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public boolean hasNetworkImage() {
        for (String uri: localUriList) {
            if (uri.startsWith("http") || uri.startsWith("https")) {
                return true;
            }
        }
        return false;
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        // The indices read below follow R.styleable.SelectImagesView. Defaults are 3 columns, 10dp
        // spacing each way and at most 9 images, with no drawables when the attributes are unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectImagesView);
        spanCount = ta.getInteger(1, 3);
        horizontalSpacing = (int) ta.getDimension(3, DensityUtil.dpToPx(10.0F));
        verticalSpacing = (int) ta.getDimension(5, DensityUtil.dpToPx(10.0F));
        addDrawable = ta.getDrawable(0);
        deleteDrawable = ta.getDrawable(2);
        maxImageSize = ta.getInt(4, 9);
        ta.recycle();
        // initViews runs last because the adapter and the decoration use the drawables and spacing
        // read above.
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.layout_select_images, this);
        recyclerView = findViewById(R.id.rv_select_images);
        displayList.add("topic_add_image");
        adapter = new DragAdapter()
                .withRemoveMode(true)
                .withImagePaths(displayList)
                .withExtraPaths(localUriList)
                .withAddImageDrawable(addDrawable)
                .withDeleteDrawable(deleteDrawable);
        recyclerView.setLayoutManager(new AutoGridLayoutManager(getContext(), spanCount));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, horizontalSpacing, false));
        recyclerView.setAdapter(adapter);
    }

    public final void refreshAdapter() {
        // The marker is appended only while below maxImageSize, so with a maximum of 9, eight
        // images get the add slot and nine do not. An existing marker is not removed here, which
        // is why setData(List) strips it first.
        if (displayList.size() < maxImageSize) {
            displayList.add("topic_add_image");
        }
        if (adapter != null) {
            // Both lists are passed again because setData may have replaced them with new list
            // objects.
            adapter.withImagePaths(displayList)
                    .withExtraPaths(localUriList);
            adapter.notifyDataSetChanged();
        }
    }

    public SelectImagesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public SelectImagesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private Observable<TypeToken> getQiniuToken() {
        return Observable.create(new ObservableOnSubscribe<TypeToken>() {
            @Override
            public void subscribe(final ObservableEmitter<TypeToken> emitter) throws Exception {
                // Wraps the callback-based token request in an Observable: success emits the
                // result cast to TypeToken, and failure emits an error carrying the tip message.
                ApiClient2.getApi().getToken(1).enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int code, Object result, GMResponse response) {
                        emitter.onNext((TypeToken) result);
                    }

                    @Override
                    public void onError(int type, int errorCode, String tipMsg) {
                        emitter.onError(new Throwable(tipMsg));
                    }
                });
            }
        });
    }

    public int getMaxImageSize() {
        return maxImageSize;
    }

    public Observable<AnswerDetailHeaderImageBean> uploadLocalImages(TypeToken token) {
        QiniuUploader uploader = new QiniuUploader();
        // Only the first localUriList.size() entries are uploaded, which leaves out the trailing
        // add marker when displayList holds one more entry than localUriList. subList returns a
        // view backed by displayList.
        List<String> imagesToUpload = displayList.subList(0, localUriList.size());
        // flatMap merges the per-entry Observables, so beans may arrive in completion order rather
        // than list order.
        return Observable.fromIterable(imagesToUpload)
                .flatMap(new UploadFunction(this, token, uploader));
    }

    public static AnswerDetailHeaderImageBean findBeanInView(SelectImagesView selectImagesView, String url) {
        return selectImagesView.getBeanByUrl(url);
    }

    /**
     * The token must arrive before any upload starts; a token error ends the stream with nothing
     * uploaded.
     */
    public Observable<AnswerDetailHeaderImageBean> uploadImages() {
        return getQiniuToken()
            .flatMap(new Function<TypeToken, ObservableSource<AnswerDetailHeaderImageBean>>() {
                @Override
                public ObservableSource<AnswerDetailHeaderImageBean> apply(TypeToken token) {
                    return uploadLocalImages(token);
                }
            });
    }

    public List<String> getSelectedList() {
        if (adapter == null) {
            return null;
        }
        return adapter.getExtraPaths();
    }

    /**
     * Builds a new list holding only local entries, with http(s) URLs dropped.
     */
    public List<String> getUriList() {
        List<String> uriList = new ArrayList<>();
        for (String uri: localUriList) {
            if (!uri.startsWith("http") && !uri.startsWith("https")) {
                uriList.add(uri);
            }
        }
        return uriList;
    }

    /**
     * A null or empty displayList is ignored. If network images are already present, the add
     * marker is removed, unseen entries are appended to both lists, and the marker is re-added
     * while room remains. Otherwise the caller's two lists replace the current ones by reference,
     * and refreshAdapter appends the marker.
     */
    public void setData(List<String> localUriList, List<String> displayList){
        if (displayList == null || displayList.size() == 0) {
            return;
        }
        if (hasNetworkImage()) {  //已有网络图片时追加新图片
            this.displayList.remove("topic_add_image");
            for (String url: displayList) {
                if (!this.displayList.contains(url)) {
                    this.displayList.add(url);
                    this.localUriList.add(url);
                }
            }
            if (this.displayList.size() < maxImageSize) {
                this.displayList.add("topic_add_image");
            }
            // The adapter already holds these same list objects from the last refresh, so only a
            // redraw is needed.
            adapter.notifyDataSetChanged();
        } else {
            this.localUriList = localUriList;
            this.displayList = displayList;
            refreshAdapter();
        }
    }

    /**
     * Removes the marker, appends each bean's image URL to displayList, copies all of displayList
     * into localUriList, and then refreshAdapter re-adds the marker. With null or empty beans the
     * marker stays removed and the adapter is not refreshed.
     */
    public void setData(List<AnswerDetailHeaderImageBean> answerDetailHeaderImageBeans) {
        displayList.remove("topic_add_image");
        imageBeans = answerDetailHeaderImageBeans;
        if (answerDetailHeaderImageBeans != null && answerDetailHeaderImageBeans.size() > 0) {
            for (AnswerDetailHeaderImageBean headerImageBean: answerDetailHeaderImageBeans) {
                displayList.add(headerImageBean.image);
            }
            localUriList.addAll(displayList);
            refreshAdapter();
        }
    }

    public void setDelImage(int position) {
        // Only forwards the position to the adapter; neither list here is changed.
        adapter.withPosition(position);
    }

    public void setItemClickListener(DragAdapter.AddImgItemClickListener itemClickListener){
        if (itemClickListener != null){
            adapter.setItemClickListener(itemClickListener);
        }
    }

    public void setRvTouchListener(View.OnTouchListener touchListener){
        recyclerView.setOnTouchListener(touchListener);
    }

}
