/*
 * Shows one service's detail screen. The id from the launching intent drives a detail request, and
 * the returned Service is kept in the activity and rendered by bindData into images, price,
 * doctor, shared-topic, price-list, reward and reminder sections. View references and sizes are
 * set once in initViews before the first request, so bindData and the click handlers can rely on
 * the views. Most click handlers act only once service is non-null, and favoriting and ordering
 * first need a logged-in session, sending guests to the login screen. The loading status view's
 * reload callback repeats the same detail request.
 */
package com.torlelia.zhensuo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.InviteInfo;
import com.torlelia.zhensuo.bean.Service;
import com.torlelia.zhensuo.bean.WMHint;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.personal.ui.LoginActivity;
import com.torlelia.zhensuo.module.welfare.ui.OrderConfirmActivity;
import com.torlelia.zhensuo.view.PriceView;
import com.torlelia.zhensuo.view.RewardView;
import com.selledex.uikit.view.WMDialog;

import java.io.File;

import unnamed.ImageCompressor;
import unnamed.ShareUtils;
import unnamed.ToastUtil;
import unnamed.RequestParams;
import unnamed.DataCallback;
import unnamed.DensityUtil;
import unnamed.UserSession;
import unnamed.AppConstants;
import unnamed.ApiClient;
import unnamed.IntentKeys;
import unnamed.FileNameGenerator;
import unnamed.ImageCachePaths;
import unnamed.ServiceDataCallback;
import unnamed.ServiceOrderListener;
import unnamed.ServiceDialogItemListener;
import unnamed.ProductHintClickListener;
import unnamed.ExchangeHintClickListener;
import unnamed.RewardHintClickListener;
import unnamed.FavoriteCallback;

public class ServiceDetailActivity extends Activity implements OnClickListener, LoadingCallback {

	/**
	 * Id of the service shown, read from the intent; 0 means none was passed and the activity
	 * finishes in onCreate.
	 */
	private int serviceId = 0;
	/**
	 * Latest detail result; null until a request fills it, and the click handlers check it before
	 * use.
	 */
	private Service service = null;
	private ImageView backButton = null;
	private TextView titleText = null;
	private ImageView shareButton = null;
	private ImageView favoriteButton = null;
	private LoadingStatusView loadingStatusView = null;
	/**
	 * Screen width in pixels copied from DensityUtil, the base for every size computed in
	 * initViews.
	 */
	private int screenWidth = 0;

	private ImageView mainImage = null;
	private ImageView detailImage1 = null;
	private ImageView detailImage2 = null;
	private ImageView detailImage3 = null;
	private TextView priceText = null;
	private ImageView doctorPortrait = null;
	private TextView doctorNameText = null;
	private TextView doctorHospitalText = null;
	private RatingBar doctorRating = null;
	private TextView shortDescriptionText = null;
	private TextView serviceNameText = null;

	private LinearLayout doctorLayout = null;

	private FrameLayout sharedTopicLayout = null;
	private TextView sharedCountText = null;
	private TextView sharedUserNameText = null;
	private TextView sharedTimeText = null;
	private ImageView sharedUserPortrait = null;
	private TextView sharedContentText = null;
	private TextView sharedMoreText = null;

	private TextView detailDescriptionText = null;
	private TextView detailMoreText = null;
	private LinearLayout priceListLayout = null;
	private TextView exchangeLimitText = null;
	private LinearLayout rewardListLayout = null;
	private ImageView supplierPortrait = null;
	private TextView supplierNameText = null;
	private TextView supplierHospitalText = null;
	private RatingBar supplierRating = null;
	private TextView supplierIntroText = null;
	private TextView specialRemindText = null;
	private TextView specialRemindMoreText = null;
	private TextView orderButton = null;

	/**
	 * One callback object, created with this activity, serves every detail request, including
	 * reloads.
	 */
	private DataCallback serviceCallback = new ServiceDataCallback(this);
	/**
	 * Time in milliseconds of the last favorite request actually sent; it starts at 0, so the
	 * first tap is always accepted.
	 */
	private long lastFavoriteClickTime = 0;

	/**
	 * These static accessors expose private fields and methods to code outside the class, each
	 * taking the activity instance explicitly.
	 */
	public static Service getService(ServiceDetailActivity instance) {
		return instance.service;
	}

	public static void setService(ServiceDetailActivity instance, Service service) {
		instance.service = service;
	}

	public static LoadingStatusView getLoadingStatusView(ServiceDetailActivity instance) {
		return instance.loadingStatusView;
	}

	/**
	 * Re-renders the screen from the current service field; with service still null it only hides
	 * the share and favorite buttons.
	 */
	public static void refreshData(ServiceDetailActivity instance) {
		instance.bindData();
	}

	public static int getServiceId(ServiceDetailActivity instance) {
		return instance.serviceId;
	}

	public static void showHintFor(ServiceDetailActivity instance, WMHint hint) {
		instance.showHint(hint);
	}

	public static ImageView getFavoriteButton(ServiceDetailActivity instance) {
		return instance.favoriteButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The share SDK is started here and stopped in onDestroy, matching the activity's
		// lifetime.
		ShareSDK.initSDK(this);

		setContentView(R.layout.activity_service_detail);
		// getIntExtra returns the default 0 when the extra is absent, so a launch without an id
		// closes the screen before any view is wired or request sent.
		serviceId = getIntent().getIntExtra("serviceId", 0);
		if (serviceId == 0) {
			finish();
		} else {
			initViews();
		}
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_service_detail_favorite:
			// A guest tap opens the login screen; a logged-in tap before the detail arrives does
			// nothing because service is null.
			if (UserSession.getInstance().loggedIn) {
				if (service != null) {
					// Asks for the opposite of the current favored state; toggleFavorite
					// rate-limits the request itself.
					toggleFavorite(!service.is_favored);
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.iv_service_detail_share:
			share();
			break;
		case R.id.btn_order:
			if (UserSession.getInstance().loggedIn) {
				buyService();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.iv_title_left_btn:
			finish();
			break;
		// The doctor row, the supplier block and both supplier intro texts all open the same
		// expert detail screen.
		case R.id.ll_service_actual_doctor:
		case R.id.ll_medical_supplier:
		case R.id.tv_medical_supplier_intro:
		case R.id.tv_medical_supplier_introduction:
			openDoctorDetail();
			break;

		case R.id.fl_user_shared_topics:
		case R.id.tv_shared_topics_more:
			openSharedTopics();
			break;

		// tv_more_detail expands the description in place, while tv_more_detail_mute opens the
		// special reminder on its own screen.
		case R.id.tv_more_detail:
			expandDetail();
			break;
		case R.id.tv_more_detail_mute:
			showMoreDetail();
			break;

		default:
			break;
		}
	}

	@Override
	public void clickReLoading() {
		loadService();
	}

	private void initViews() {
		// Sizes below are fractions of this width; for a 1080 px screen the images get a 540 px
		// height and the doctor and supplier portraits 216 px squares.
		screenWidth = DensityUtil.screenWidth;
		backButton = (ImageView)findViewById(R.id.iv_title_left_btn);
		backButton.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.tv_title_head);
		titleText.setText(R.string.title_service_detail);
		shareButton = (ImageView)findViewById(R.id.iv_service_detail_share);
		shareButton.setOnClickListener(this);
		shareButton.setImageResource(R.drawable.btn_share);
		favoriteButton  = (ImageView)findViewById(R.id.iv_service_detail_favorite);
		favoriteButton.setOnClickListener(this);
		favoriteButton.setImageResource(R.drawable.favorite_btn_normal);
		loadingStatusView = (LoadingStatusView) findViewById(R.id.lsv_service_detail);
		loadingStatusView.setCallback(this);

		mainImage = (ImageView)findViewById(R.id.iv_service_detail_pic);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainImage.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = (int) (screenWidth / 2.0f);
		mainImage.setLayoutParams(params);

		priceText = (TextView)findViewById(R.id.tv_service_price);
		doctorPortrait = (ImageView)findViewById(R.id.iv_service_actual_doctor_portrait);
		LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) doctorPortrait.getLayoutParams();
		params6.height = screenWidth / 5;
		params6.width = screenWidth / 5;
		doctorPortrait.setLayoutParams(params6);
		doctorNameText = (TextView)findViewById(R.id.tv_service_actual_doctor_name);
		doctorHospitalText = (TextView)findViewById(R.id.tv_service_actual_doctor);
		shortDescriptionText = (TextView)findViewById(R.id.tv_service_short_description);
		serviceNameText = (TextView)findViewById(R.id.tv_service_detail_title);
		doctorRating = (RatingBar)findViewById(R.id.rb_service_actual_doctor_rate);

		doctorLayout = (LinearLayout)findViewById(R.id.ll_service_actual_doctor);
		doctorLayout.setOnClickListener(this);
		sharedTopicLayout = (FrameLayout)findViewById(R.id.fl_user_shared_topics);
		sharedTopicLayout.setClickable(true);
		sharedTopicLayout.setOnClickListener(this);
		sharedCountText = (TextView)findViewById(R.id.tv_shared_topics);
		sharedUserNameText = (TextView)findViewById(R.id.tv_user_shared_topics_name);
		sharedTimeText = (TextView)findViewById(R.id.tv_user_shared_topics_time);
		sharedContentText = (TextView)findViewById(R.id.tv_detail_user_shared_topics);
		// The latest shared post is capped at five lines; its more link opens the full
		// shared-topics list rather than expanding the text.
		sharedContentText.setMaxLines(5);
		sharedMoreText = (TextView)findViewById(R.id.tv_shared_topics_more);
		sharedMoreText.setOnClickListener(this);
		sharedUserPortrait = (ImageView)findViewById(R.id.iv_shared_topics_portrait);
		LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) sharedUserPortrait.getLayoutParams();
		// In the shared-topic block the portrait side is a fifth of the width, the row is 1.5
		// times that and the white spacer half; at 1080 px that is 216, 324 and 108 px.
		int width = screenWidth / 5;
		params5.height = width;
        params5.width = width;
        sharedUserPortrait.setLayoutParams(params5);

        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) findViewById(R.id.ll_user_shared_topics).getLayoutParams();
        params7.height = width * 3 / 2;
        findViewById(R.id.ll_user_shared_topics).setLayoutParams(params7);

        LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) sharedCountText.getLayoutParams();
        params8.height = width;
        sharedCountText.setLayoutParams(params8);

        LinearLayout.LayoutParams params10 = (LinearLayout.LayoutParams) findViewById(R.id.view_detail_white_bg_2).getLayoutParams();
        params10.height = width * 1 / 2;
        findViewById(R.id.view_detail_white_bg_2).setLayoutParams(params10);


        detailImage1 = (ImageView)findViewById(R.id.iv_service_detail_pic1);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) detailImage1.getLayoutParams();
		params1.width = LayoutParams.MATCH_PARENT;
		params1.height = (int) (screenWidth / 2.0f);
		detailImage1.setLayoutParams(params1);
		detailDescriptionText = (TextView)findViewById(R.id.etv_service_detail);
		// The description starts at ten lines; expandDetail raises the cap to 1000 lines.
		detailDescriptionText.setMaxLines(10);
		detailMoreText = (TextView)findViewById(R.id.tv_more_detail);
		detailMoreText.setOnClickListener(this);
		detailImage2 = (ImageView)findViewById(R.id.iv_service_detail_pic2);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) detailImage2.getLayoutParams();
		params2.width = LayoutParams.MATCH_PARENT;
		params2.height = (int) (screenWidth / 2.0f);
		detailImage2.setLayoutParams(params2);
		detailImage3 = (ImageView)findViewById(R.id.iv_service_detail_pic3);
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) detailImage3.getLayoutParams();
		params3.width = LayoutParams.MATCH_PARENT;
		params3.height = (int) (screenWidth / 2.0f);
		detailImage3.setLayoutParams(params3);

		priceListLayout = (LinearLayout)findViewById(R.id.ll_price_list);
		exchangeLimitText = (TextView)findViewById(R.id.tv_exchange_limitation);
		rewardListLayout = (LinearLayout)findViewById(R.id.ll_reward_list);
		supplierPortrait = (ImageView)findViewById(R.id.iv_medical_supplier_portrait);
		LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) supplierPortrait.getLayoutParams();
		params4.height = screenWidth / 5;
		params4.width = screenWidth / 5;
		supplierPortrait.setLayoutParams(params4);
		supplierNameText = (TextView)findViewById(R.id.tv_medical_supplier_name);
		supplierHospitalText = (TextView)findViewById(R.id.tv_medical_supplier);
		supplierRating = (RatingBar)findViewById(R.id.rb_medical_supplier_rate);
		supplierIntroText = (TextView)findViewById(R.id.tv_medical_supplier_intro);
		supplierIntroText.setMaxLines(3);
		findViewById(R.id.ll_medical_supplier).setOnClickListener(this);
		specialRemindText = (TextView)findViewById(R.id.etv_service_detail_mute);
		specialRemindText.setMaxLines(10);
		specialRemindMoreText = (TextView)findViewById(R.id.tv_more_detail_mute);
		specialRemindMoreText.setOnClickListener(this);
		orderButton = (TextView)findViewById(R.id.btn_order);
		orderButton.setOnClickListener(this);
		findViewById(R.id.tv_medical_supplier_intro).setOnClickListener(this);
		findViewById(R.id.tv_medical_supplier_introduction).setOnClickListener(this);

		// The first request is sent only after every view reference is assigned, since bindData
		// writes to them.
		loadService();
	}

	private void loadService() {
		// An empty parameter set is sent; the service id is passed separately.
		RequestParams rp = new RequestParams();
		ApiClient.getServiceDetail(serviceId, rp, serviceCallback);
	}

	private void bindData() {
		// With no service, only the title-bar actions are hidden and the rest of the layout keeps
		// its initial content.
		if (service == null) {
			favoriteButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
		} else {
			// The title bar shows the service's city in place of the fixed title set in initViews.
			titleText.setText(service.city);
			favoriteButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			if (service.is_favored) {
				favoriteButton.setImageResource(R.drawable.favorite_btn_active);
			} else {
				favoriteButton.setImageResource(R.drawable.favorite_btn_normal);
			}
			// Images are read from fixed slots: 0 is the header and 1 to 3 are the detail
			// pictures. A missing slot or a null list throws inside the try, and that view is left
			// unchanged.
			try {
				ImageLoader.getInstance().displayImage(service.images.get(0).image_url, mainImage, AppConstants.defaultImageOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}
			priceText.setText(service.total_price);
			// Doctor fields are filled only when a doctor is present; otherwise the row keeps its
			// layout defaults.
			if (service.doctor != null) {
				try {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new RoundedBitmapDisplayer(100))
                        .build();
					ImageLoader.getInstance().displayImage(service.doctor.portrait, doctorPortrait, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
				doctorNameText.setText(service.doctor.name);
				doctorHospitalText.setText(service.doctor.hospital + '|' + service.doctor.title);
				// The rating arrives as text and is parsed to a float for the rating bar.
				doctorRating.setRating(Float.parseFloat(service.doctor.rate));
			}
			shortDescriptionText.setText(service.short_description);
			serviceNameText.setText(service.service_name);

			// The shared-topic block shows only when there is a latest share and a positive share
			// count; otherwise the block, its more link and the content text are hidden.
			if (service.latest_share != null && service.share_amount > 0) {
				sharedMoreText.setVisibility(View.VISIBLE);
				sharedTopicLayout.setVisibility(View.VISIBLE);
				sharedContentText.setVisibility(View.VISIBLE);
				sharedUserNameText.setText(service.latest_share.user_nickname);
				sharedTimeText.setText(service.latest_share.created_time);
				sharedContentText.setText(service.latest_share.content);
				sharedCountText.setText(String.format(getString(R.string.format_shared_people_count), service.share_amount));
				try {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisc(true)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.displayer(new RoundedBitmapDisplayer(15000))
							.build();
					ImageLoader.getInstance().displayImage(service.latest_share.user_portrait, sharedUserPortrait, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				sharedMoreText.setVisibility(View.GONE);
				sharedTopicLayout.setVisibility(View.GONE);
				sharedContentText.setVisibility(View.GONE);
			}

			try {
				ImageLoader.getInstance().displayImage(service.images.get(1).image_url, detailImage1, AppConstants.defaultImageOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}
			detailDescriptionText.setText(service.detail_description);
			try {
				ImageLoader.getInstance().displayImage(service.images.get(2).image_url, detailImage2, AppConstants.defaultImageOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ImageLoader.getInstance().displayImage(service.images.get(3).image_url, detailImage3, AppConstants.defaultImageOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Each price entry becomes one PriceView row, full width and as tall as its content; a
			// null list adds nothing.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if (service.price_list != null) {
				int c = service.price_list.size();
				for (int i = 0; i < c; i++) {
					PriceView pv = new PriceView(this, service.price_list.get(i));
					priceListLayout.addView(pv, params);
				}
			}

			// The order button stays clickable either way; only its colour tells sellable from
			// not, and buyService picks the path.
			if (service.is_can_be_sold) {
				orderButton.setBackgroundColor(Color.parseColor("#1AB8FF"));
			} else {
				orderButton.setBackgroundColor(Color.parseColor("#cccccc"));
			}

			// The exchange-limit and my-points rows appear only when the points ceiling is above
			// zero.
			if (service.exchange_points_ceiling > 0) {
				findViewById(R.id.ll_exchange_limitation).setVisibility(View.VISIBLE);
				exchangeLimitText.setText(service.exchange_points_ceiling_str);
				findViewById(R.id.ll_exchange_actual_points).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tv_exchange_actual_points)).setText(service.my_points + "  ");
			} else {
				findViewById(R.id.ll_exchange_limitation).setVisibility(View.GONE);
				findViewById(R.id.ll_exchange_actual_points).setVisibility(View.GONE);
			}

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if (service.rewards != null) {
				int c = service.rewards.size();
				for (int i = 0; i < c; i++) {
					RewardView rv = new RewardView(this, service.rewards.get(i));
					rewardListLayout.addView(rv, params2);
				}
			}
			// The supplier block repeats the doctor's portrait, name, hospital and rating, and
			// adds the introduction.
			if (service.doctor != null) {
				try {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new RoundedBitmapDisplayer(100))
                        .build();
					ImageLoader.getInstance().displayImage(service.doctor.portrait, supplierPortrait, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
				supplierNameText.setText(service.doctor.name);
				supplierHospitalText.setText(service.doctor.hospital + '|' + service.doctor.title);
				supplierRating.setRating(Float.parseFloat(service.doctor.rate));
				supplierIntroText.setText(service.doctor.introduction);
			}
			specialRemindText.setText(service.special_remind);

			// The three hint listeners are attached only once data has loaded; each is built with
			// this activity.
			findViewById(R.id.tv_product_introduction).setOnClickListener(new ProductHintClickListener(this));
			findViewById(R.id.ll_exchange_actual_points).setOnClickListener(new ExchangeHintClickListener(this));
			findViewById(R.id.tv_reward_introduction).setOnClickListener(new RewardHintClickListener(this));
		}
	}

	private void openDoctorDetail() {
		// Does nothing until the detail has loaded and includes a doctor.
		if (service != null && service.doctor != null) {
			// Passes the doctor id under the key "expert_id".
			startActivity(new Intent(this, ExpertDetailActivity.class).putExtra("expert_id", service.doctor.id));
		}
	}

	private void openSharedTopics() {
		// The shared-topics screen gets the service id as a string search key, plus the list URL
		// constant.
		Bundle bundle = new Bundle();
		bundle.putString("shareTopicSearchId", String.valueOf(serviceId));
		bundle.putString("shareTopicUrl", IntentKeys.sharedTopicsUrl);
		startActivity(new Intent(this, ExpertSharedTopicActivity.class).putExtras(bundle));
	}

	private void expandDetail() {
		// Lifting the line cap to 1000 in effect shows the whole description; before data loads,
		// the tap is ignored.
		if (service != null) {
			detailDescriptionText.setMaxLines(1000);
		}
	}

	/**
	 * Sends a favorite request at most once per second; a repeat tap inside that window only shows
	 * a toast.
	 */
	private void toggleFavorite(boolean favorite) {
		// Ignore taps within one second of the previous one
		if ((System.currentTimeMillis() - lastFavoriteClickTime) < 1000) {
			// Example: a tap at 5000 ms after an accepted one at 4400 ms gives 600 < 1000, so only
			// the toast appears and the stored time stays 4400, letting a tap at 5400 through.
			ToastUtil.show(this, getString(R.string.toast_favor_twice));
		} else {
			// The time is recorded before the request is sent, so the window starts at the
			// accepted tap, not at the server reply.
			lastFavoriteClickTime = System.currentTimeMillis();
			RequestParams rp = new RequestParams();
			// service is non-null here because onClick checks it before calling; FavoriteCallback
			// receives the server result.
			ApiClient.setServiceFavored(serviceId, !service.is_favored, rp, new FavoriteCallback(this));
		}
	}

	private void showMoreDetail() {
		if (service != null) {
			// The special reminder text goes to a generic text screen under the two keys
			// ServiceDetailMoreActivity reads.
			Intent moreIntent = new Intent(this, ServiceDetailMoreActivity.class);
			moreIntent.putExtra("serviceDetailMoreTitle", getString(R.string.service_special_remind_title));
			moreIntent.putExtra("serviceDetailMoreText", service.special_remind);
			startActivity(moreIntent);
		}
	}

	private void buyService() {
		if (service != null) {
			// Sellable services go to order confirmation with the price, points and address need;
			// others get a dialog offering to book by call or SMS.
			if(service.is_can_be_sold) {
				Bundle bundle = new Bundle();
				bundle.putInt("servicePoint", service.points);
				// The id is passed as a string under service_id.
				bundle.putString("service_id", String.valueOf(serviceId));
				bundle.putString("serviceName", service.service_name);
				// A missing doctor is sent as an empty name rather than null.
				bundle.putString("serviceDoctor", service.doctor != null ? service.doctor.name : "");
				bundle.putString("InfactPrice", service.total_price);
				bundle.putString("InfactPriceUsePoints", service.total_price_use_points);
				bundle.putString("extraExchange", service.points_hint);
			    bundle.putBoolean("need_address", service.need_address);
				startActivity(new Intent(this, OrderConfirmActivity.class).putExtras(bundle));
			} else {
				// The chosen dialog item is routed through ServiceDialogItemListener to this
				// listener.
				ServiceOrderListener listener = new ServiceOrderListener(this);
				WMDialog dialog = new WMDialog(this, getString(R.string.dialog_book_service_title), "");
				dialog.setItemStrings(new int[]{R.string.dialog_item_order_call, R.string.dialog_item_order_sms});
				dialog.setOnItemClickListener(new ServiceDialogItemListener(this, listener));
				dialog.show();
			}
		}
	}

	private void share() {
		// Sharing needs loaded data with a share image; otherwise the tap does nothing.
		if (service != null && service.share_image != null) {
			InviteInfo shareInfo = new InviteInfo();
			shareInfo.title = service.service_name;
			// The content is the name in corner brackets, followed by ",doctor,hospital" when a
			// doctor exists; for example, name N and doctor D at hospital H give 【N】,D,H.
			shareInfo.content = "【" + service.service_name + "】" + (service.doctor != null ? "," + service.doctor.name + "," + service.doctor.hospital : "");
			// The share link appends the id and a slash to the base; for example, id 42 gives base
			// + "42/".
			shareInfo.share_url = IntentKeys.serviceShareUrl + serviceId + "/";
			shareInfo.image_url = service.share_image;
            Bitmap bitmap = null;
            // Reuse the share image from the image cache if it is already downloaded
            if (!TextUtils.isEmpty(ImageCachePaths.imageCacheDir)) {
                // The cache file name is derived from the share image URL by FileNameGenerator; if
                // the file is absent, the bitmap stays null and shareInfo carries none.
                File from = new File(ImageCachePaths.imageCacheDir, new FileNameGenerator().generate(service.share_image));
                if (from != null && from.exists()) {
                    bitmap = ImageCompressor.decodeFile(from);
                }
            }
            shareInfo.bitmap = bitmap;
			// The share button view is passed along with the filled info.
			ShareUtils.share(findViewById(R.id.iv_service_detail_share), shareInfo, this);
		}
	}

	private void showHint(WMHint hint) {
		// A null hint shows nothing; otherwise a dialog shows its title and content with a single
		// confirm item.
		if (hint != null) {
			WMDialog dialog = new WMDialog(this, hint.getTitle(),hint.getContent());
			dialog.setItemStrings(new String[]{getString(R.string.title_dialog_confirm)});
			dialog.show();
		}
	}

}
