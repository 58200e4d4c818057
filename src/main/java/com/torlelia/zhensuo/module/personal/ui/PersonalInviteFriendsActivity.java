/*
 * Shows an invite-friends share screen: on creation it sets the layout, creates an InviteHandler,
 * wires the back button and eight share buttons, hides two entries and requests invite info from
 * the server through an InviteInfoHandler. The static setters and getters expose the activity's
 * fields, so code outside the class can store the fetched ShareVo and share URL and reach the
 * views, handler and context. Share clicks do nothing until shareVo is set. Each share button
 * copies its platform's title and text into ShareParams and calls shareToPlatform, which adds
 * webpage settings for every platform but Sina Weibo and hands the parameters to ShareSDK with a
 * SharePlatformListener.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.bean.ShareVo;
import com.torlelia.zhensuo.common.view.LoadingStatusView;

import unnamed.InviteLoadingCallback;
import unnamed.InviteInfoHandler;
import unnamed.SharePlatformListener;
import unnamed.InviteHandler;
import unnamed.FileCopyUtil;
import unnamed.ApiClient;

/**
 * 邀请好友
 *
 */
public class PersonalInviteFriendsActivity extends BaseActivity implements OnClickListener {
	/**
	 * Null until setShareVo stores a value; while null, onClick ignores every share button.
	 */
	private ShareVo shareVo;
	private LoadingStatusView loadingView;
	private TextView titleText;
	private ImageView shareImage;
	private TextView contentText;
	private TextView linkText;
	/** 活动链接 */
	private String shareUrl = "";
	/**
	 * Created in onCreate as an InviteHandler bound to this activity and exposed only through
	 * getHandler.
	 */
	private Handler handler = null;

	/**
	 * Stores the value and returns it, so a caller can assign and use it in one expression.
	 */
	public static ShareVo setShareVo(PersonalInviteFriendsActivity activity, ShareVo shareVo) {
		activity.shareVo = shareVo;
		return shareVo;
	}

	public static String setShareUrl(PersonalInviteFriendsActivity activity, String shareUrl) {
		activity.shareUrl = shareUrl;
		return shareUrl;
	}

	/**
	 * Sends the invite info request again, for example as a retry.
	 */
	public static void reload(PersonalInviteFriendsActivity activity) {
		activity.loadInviteInfo();
	}

	public static ShareVo getShareVo(PersonalInviteFriendsActivity activity) {
		return activity.shareVo;
	}

	public static LoadingStatusView getLoadingView(PersonalInviteFriendsActivity activity) {
		return activity.loadingView;
	}

	public static TextView getTitleText(PersonalInviteFriendsActivity activity) {
		return activity.titleText;
	}

	public static ImageView getShareImage(PersonalInviteFriendsActivity activity) {
		return activity.shareImage;
	}

	public static TextView getLinkText(PersonalInviteFriendsActivity activity) {
		return activity.linkText;
	}

	/**
	 * getContext, getHostContext and getOwnerContext all return the same mContext.
	 */
	public static Context getContext(PersonalInviteFriendsActivity activity) {
		return activity.mContext;
	}

	public static TextView getContentText(PersonalInviteFriendsActivity activity) {
		return activity.contentText;
	}

	public static Handler getHandler(PersonalInviteFriendsActivity activity) {
		return activity.handler;
	}

	public static Context getHostContext(PersonalInviteFriendsActivity activity) {
		return activity.mContext;
	}

	public static Context getOwnerContext(PersonalInviteFriendsActivity activity) {
		return activity.mContext;
	}

	@Override
	protected int loadLayoutId() {
		// Returns 0 because onCreate sets this screen's layout itself with setContentView.
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_invite_friends);
		// The handler exists before initViews, which already starts the first request.
		handler = new InviteHandler(this);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.top_title_text)).setText(R.string.share_invite);
		findViewById(R.id.top_back).setOnClickListener(this);
		shareImage = (ImageView) findViewById(R.id.image_view);
		loadingView = (LoadingStatusView) findViewById(R.id.invite_loading);
		titleText = (TextView) findViewById(R.id.title_text);
		contentText = (TextView) findViewById(R.id.content_text);
		linkText = (TextView) findViewById(R.id.link_text);
		findViewById(R.id.qzone).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.mail).setOnClickListener(this);
		findViewById(R.id.sms).setOnClickListener(this);
		findViewById(R.id.weibo).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.weixin_moments).setOnClickListener(this);
		findViewById(R.id.t_weibo).setOnClickListener(this);
		// These two entries are hidden and get no click listener.
		findViewById(R.id.people_nearby).setVisibility(View.GONE);
		findViewById(R.id.more).setVisibility(View.GONE);
		// The loading view's retry callback is bound to this activity.
		loadingView.setCallback(new InviteLoadingCallback(this));
		loadInviteInfo();
	}

	private void loadInviteInfo() {
		RequestParams params = new RequestParams();
		// Any non-empty "from" extra sends from=slide whatever its value, so "menu" also sends
		// "slide"; an absent or empty extra sends no parameter.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
			params.put("from", "slide");
		}
		ApiClient.getInviteInfo(mContext, params, new InviteInfoHandler(this));
	}

	@Override
	public void onClick(View v) {
		// The back button always works; share buttons need shareVo to be non-null first.
		if (shareVo != null || v.getId() == R.id.top_back) {
			ShareParams shareParams = new ShareParams();
			switch (v.getId()) {
			case R.id.top_back:// 返回
				finish();

				break;
			case R.id.weixin: {// 微信
				shareParams.setTitle(shareVo.weixin.title);
				shareParams.setText(shareVo.weixin.content);
				shareToPlatform(shareParams, Wechat.NAME);
			}
				break;
			// Moments reuses the WeChat title and text; only the platform name differs.
			case R.id.weixin_moments: {// 微信朋友圈
				shareParams.setTitle(shareVo.weixin.title);
				shareParams.setText(shareVo.weixin.content);
				shareToPlatform(shareParams, WechatMoments.NAME);
			}
				break;
			case R.id.qq: {
				shareParams.setTitle(shareVo.qq.title);
				shareParams.setText(shareVo.qq.content);
				// QQ and QZone also get the app name as site and shareUrl as both title link and
				// site link.
				shareParams.setSite(mContext.getString(R.string.app_name));
				shareParams.setTitleUrl(shareUrl);
				shareParams.setSiteUrl(shareUrl);
				shareToPlatform(shareParams, QQ.NAME);

			}
				break;
			case R.id.qzone: {
				shareParams.setTitle(shareVo.qzone.title);
				shareParams.setText(shareVo.qzone.content);
				shareParams.setSite(mContext.getString(R.string.app_name));
				shareParams.setTitleUrl(shareUrl);
				shareParams.setSiteUrl(shareUrl);
				shareToPlatform(shareParams, QZone.NAME);
			}
				break;
			case R.id.weibo: {

				// 链接拼在正文里
				shareParams.setText(shareVo.weibo.content + shareUrl);

				shareToPlatform(shareParams, SinaWeibo.NAME);

			}
				break;
			case R.id.t_weibo: {
				// Tencent Weibo, mail and SMS set only title and text here; shareToPlatform adds
				// the URL and webpage type.
				shareParams.setTitle(shareVo.t_weibo.title);
				shareParams.setText(shareVo.t_weibo.content);
				shareToPlatform(shareParams, TencentWeibo.NAME);
			}
				break;
			case R.id.mail: {
				shareParams.setTitle(shareVo.mail.title);
				shareParams.setText(shareVo.mail.content);
				shareToPlatform(shareParams, Email.NAME);
			}
				break;
			case R.id.sms: {
				shareParams.setTitle(shareVo.sms.title);
				shareParams.setText(shareVo.sms.content);
				shareToPlatform(shareParams, ShortMessage.NAME);
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 分享到指定平台
	 *
	 * @throws RuntimeException
	 *             shareParams 或 context 为空时
	 */
	private void shareToPlatform(ShareParams shareParams, String platform) {
		// Both checks throw RuntimeException rather than returning quietly.
		if (shareParams == null) {
			throw new RuntimeException("shareparams  can not be null");
		}
		if (mContext == null) {
			throw new RuntimeException("context  can not be null");
		}
		// 新浪微博以外的平台按网页分享，未设置图片时使用默认图标
		if (!platform.equals(SinaWeibo.NAME)) {
			shareParams.setUrl(shareUrl);
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
			// No click branch sets an image URL, so every non-Weibo share from onClick takes this
			// branch.
			if (TextUtils.isEmpty(shareParams.getImageUrl())) {
				shareParams.setImageUrl("http://cdn.example/img%2Ficon114.png");
				// The bitmap is fetched on the calling thread; if it comes back null, only the
				// image URL is sent.
				Bitmap bitmap = FileCopyUtil.loadBitmap("http://cdn.example/img%2Ficon114.png");
				if (bitmap != null) {
					shareParams.setImageData(bitmap);
				}
			}
		}
		// Logs the final parameters at error level.
		Log.e(PersonalInviteFriendsActivity.class.getSimpleName(), shareParams.toString());
		// Despite the name sina, this holds whichever platform the caller named.
		Platform sina = ShareSDK.getPlatform(mContext, platform);
		// The listener receives this share's result callbacks.
		sina.setPlatformActionListener(new SharePlatformListener(PersonalInviteFriendsActivity.this));
		sina.share(shareParams);
	}

}
