/*
 * Shows one album entry full screen: a zoomable picture, vote, favor and comment controls with
 * their counts, and a description. setData stores the bean in albumBean, draws the icons and
 * counts, and starts loading the picture. The click handlers then read and change that same bean,
 * so they do nothing useful until setData has run. Vote and favor taps send the request through
 * the presenter and log a statistics event. They then update the bean, icon and count right after
 * the request call rather than in a callback. pageName and tabName feed only those events, so set
 * them before the first tap.
 */
package com.torlelia.zhensuo.module.userhome.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selledex.common.mvp.view.layout.MvpRelativeLayout;
import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAlbumData;
import com.torlelia.zhensuo.module.userhome.contract.UserMediaViewContract$View;

import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.ActivityLauncher;
import unnamed.FavorVoteBase;
import unnamed.ScreenUtils;
import unnamed.FavorVoteRequester;
import unnamed.ImageUrlUtil;
import unnamed.IntParser;

public class UserMediaView extends MvpRelativeLayout<UserMediaViewContract$View, FavorVoteBase> implements View.OnClickListener  {

    public PhotoView contentImage;
    public ProgressBar progressBar;
    public ImageView coverImage;
    public TextView favorNum;
    public ImageView favorImage;
    public TextView commentNum;
    public ImageView commentImage;
    public TextView voteNum;
    public ImageView voteImage;
    public TextView descText;
    public UserHomeAlbumData.UserHomeAlbumBean albumBean;
    public FrameLayout headerLayout;
    public String pageName;
    public String tabName;

    /**
     * Shared load options: the picture is cached in memory and on disk and scaled to fill the view
     * exactly. It is decoded as RGB_565, which uses two bytes per pixel instead of four.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * All three constructors call initView, so the child fields are filled whichever constructor
     * the layout inflater uses.
     */
    public UserMediaView(Context context) {
        super(context);
        initView();
    }

    public UserMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the item layout into this view, looks up the child views and attaches this view as
     * their click listener. It must run before setData, which writes into these fields.
     */
    public final void initView() {
        inflate(getContext(), R.layout.listitem_user_image, this);
        headerLayout = findViewById(R.id.fl_header);
        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        // The header grows in place by the status bar height, e.g. 48 px plus a 24 px bar gives 72
        // px; each call adds the height again, so this runs once, from the constructor.
        headerLayout.getLayoutParams().height += statusBarHeight;
        coverImage = findViewById(R.id.iv_cover);
        favorImage = findViewById(R.id.iv_favor);
        favorNum = findViewById(R.id.tv_favor_num);
        voteImage = findViewById(R.id.iv_vote);
        voteNum = findViewById(R.id.tv_vote_num);
        commentImage = findViewById(R.id.iv_comment);
        commentNum = findViewById(R.id.tv_comment_num);
        descText = findViewById(R.id.tv_desc);
        favorImage.setOnClickListener(this);
        voteImage.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        descText.setOnClickListener(this);
        contentImage = findViewById(R.id.vpItem_iv_contents);
        progressBar = findViewById(R.id.vpItem_pb_progressbar);
        findViewById(R.id.ll_footer).setOnClickListener(this);
        findViewById(R.id.tv_desc).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);

        // Allows zooming the picture up to four times its fitted scale.
        contentImage.setMaximumScale(4f);
        contentImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap opens the video player only when the current bean has a video URL, passing
                // the URL, the media id and the page name of this view; for plain images a tap
                // does nothing.
                if (albumBean != null && !TextUtils.isEmpty(albumBean.video_url)) {
                    getContext().startActivity(new Intent(getContext(), VideoPlayerActivity.class)
                            .putExtra("videoPath", albumBean.video_url)
                            .putExtra("topic_id", albumBean.media_id)
                            .putExtra("play_from", ActivityLauncher.getPageInfo(contentImage).pageName));
                }
            }
        });
    }

    /**
     * Supplies the presenter that onClick uses for vote and favor requests.
     */
    @Override
    public FavorVoteBase createPresenter() {
        return new FavorVoteRequester();
    }

    /**
     * Logs on_click_vote with page, tab, the tapped view's referrer, and the media id and content
     * type; action is do when voting and undo when withdrawing. It reads albumBean, so it is only
     * called after the null check in onClick.
     */
    public final void reportVote(View view, boolean vote) {
        HashMap<String, Object> map = new HashMap<>(6);
        map.put("page_name", pageName);
        map.put("tab_name", tabName);
        map.put("referrer", ActivityLauncher.getPageInfo(view).referrer);
        map.put("business_id", albumBean.media_id);
        map.put("business_type", albumBean.getReportContentType());
        map.put("action", (vote ? "do" : "undo"));
        StatisticsSDK.onEvent("on_click_vote", map);
    }

    /**
     * Same fields as reportVote, logged as on_click_favor, with do or undo for adding or removing
     * the favor.
     */
    public final void reportFavor(View view, boolean favor) {
        HashMap<String, Object> map = new HashMap<>(6);
        map.put("page_name", pageName);
        map.put("tab_name", tabName);
        map.put("referrer", ActivityLauncher.getPageInfo(view).referrer);
        map.put("business_id", albumBean.media_id);
        map.put("business_type", albumBean.getReportContentType());
        map.put("action", (favor ? "do" : "undo"));
        StatisticsSDK.onEvent("on_click_favor", map);
    }

    /**
     * Comment taps log the same fields under on_click_comment, with action always do.
     */
    public final void reportComment(View view) {
        HashMap<String, Object> map = new HashMap<>(6);
        map.put("page_name", pageName);
        map.put("tab_name", tabName);
        map.put("referrer", ActivityLauncher.getPageInfo(view).referrer);
        map.put("business_id", albumBean.media_id);
        map.put("business_type", albumBean.getReportContentType());
        map.put("action", "do");
        StatisticsSDK.onEvent("on_click_comment", map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_vote:
                if (albumBean != null) {
                    // The new state is the inverse of the stored flag. The request and the report
                    // both use it before the flag is flipped on the next lines, so these lines
                    // must keep their order.
                    getPresenter().requestVote(!albumBean.is_voted, albumBean.media_type, albumBean.media_id);
                    reportVote(view, (!albumBean.is_voted));
                    albumBean.is_voted = !albumBean.is_voted;
                    voteImage.setImageResource(albumBean.is_voted ? R.drawable.icon_user_album_like_select : R.drawable.icon_user_album_like_normal);
                    // The count is kept as a string; when this call returns -1 the icon still
                    // toggles but the text and vote_count stay unchanged. Example: vote_count
                    // "12", not yet voted, becomes 13 on screen and "13" in the bean.
                    int comments = IntParser.parseInt(albumBean.vote_count, -1);
                    if (comments != -1) {
                        if (albumBean.is_voted) {
                            comments++;
                        } else {
                            comments--;
                        }
                        voteNum.setText(IntParser.formatCount(getContext(), comments, R.string.card_vote));
                        albumBean.vote_count = String.valueOf(comments);
                    }
                }
                break;
            case R.id.iv_favor:
                if (albumBean != null) {
                    // Same flow as voting: request and report use the inverted flag, then the
                    // flag, star icon and favor_count follow, e.g. favor_count "5" becomes "6"
                    // when favoring.
                    getPresenter().requestFavor(!albumBean.is_favored, albumBean.media_type, albumBean.media_id);
                    reportFavor(view, (!albumBean.is_favored));
                    albumBean.is_favored = !albumBean.is_favored;
                    favorImage.setImageResource(albumBean.is_favored ? R.drawable.icon_user_album_star_select : R.drawable.icon_user_album_star_normal);
                    int comments = IntParser.parseInt(albumBean.favor_count, -1);
                    if (comments != -1) {
                        if (albumBean.is_favored) {
                            comments++;
                        } else {
                            comments--;
                        }
                        favorNum.setText(IntParser.formatCount(getContext(), comments, -1));
                        albumBean.favor_count = String.valueOf(comments);
                    }
                }
                break;
            case R.id.iv_comment:
                if (albumBean != null) {
                    String comment_gm_url;
                    // Diary entries open their comment page from comment_gm_url, other entries use
                    // gm_url. The tap is logged even when the chosen URL is empty and nothing
                    // opens.
                    if (albumBean.isDiary()) {
                        comment_gm_url = albumBean.comment_gm_url;
                    } else {
                        comment_gm_url = albumBean.gm_url;
                    }
                    if (!TextUtils.isEmpty(comment_gm_url)) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(comment_gm_url)));
                    }
                    reportComment(view);
                }
                break;
            case R.id.tv_desc:
            case R.id.ll_footer:
                // Tapping the description or the footer opens the entry's gm_url through
                // ACTION_VIEW, if it is not empty.
                if (albumBean != null && !TextUtils.isEmpty(albumBean.gm_url)) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(albumBean.gm_url)));
                }
                break;
            case R.id.tv_back:
                ((Activity) getContext()).finish();
                break;
        }
    }


    /**
     * Binds a bean, which becomes the state every click handler reads and changes. It must not be
     * null, since its fields are read at once.
     */
    public void setData(UserHomeAlbumData.UserHomeAlbumBean bean) {
        this.albumBean = bean;
        favorImage.setImageResource(bean.is_favored ? R.drawable.icon_user_album_star_select : R.drawable.icon_user_album_star_normal);
        voteImage.setImageResource(bean.is_voted ? R.drawable.icon_user_album_like_select : R.drawable.icon_user_album_like_normal);
        favorNum.setText(IntParser.formatCountString(getContext(), bean.favor_count, -1));
        voteNum.setText(IntParser.formatCountString(getContext(), bean.vote_count, R.string.card_vote));
        commentNum.setText(IntParser.formatCountString(getContext(), bean.comment_count, -1));
        descText.setText(bean.content);
        String imageUrl;
        // Video entries show their cover picture; image entries use img_url passed through
        // ImageUrlUtil.getSizedUrl with 3.
        if (!TextUtils.isEmpty(bean.video_url)) {
            imageUrl = bean.video_cover_url;
        } else {
            imageUrl = bean.img_url;
            imageUrl = ImageUrlUtil.getSizedUrl(imageUrl, 3);
        }
        // The cover overlay starts hidden and is shown only after a video entry's picture has
        // finished loading.
        coverImage.setVisibility(GONE);
        // Entries whose media_type is "3" hide the favor star and count; every other type shows
        // them again, undoing what an earlier bean set.
        if ("3".equals(bean.media_type)) {
            favorImage.setVisibility(GONE);
            favorNum.setVisibility(GONE);
        } else {
            favorImage.setVisibility(VISIBLE);
            favorNum.setVisibility(VISIBLE);
        }
        // Loading runs asynchronously. The listener reads the bean passed to this call, not
        // albumBean, and only drives the progress bar and the cover overlay.
        ImageLoader.getInstance().displayImage(imageUrl, contentImage, this.displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                progressBar.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                progressBar.setVisibility(GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                progressBar.setVisibility(GONE);
                if (!TextUtils.isEmpty(bean.video_url)) {
                    coverImage.setVisibility(VISIBLE);
                } else {
                    coverImage.setVisibility(GONE);
                }
            }

            // A cancelled load leaves the progress bar as it was.
            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * Read only by the report methods, as page_name; setTabName likewise feeds tab_name.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
