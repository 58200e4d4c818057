/*
 * Screen for filing a report about a service, doctor or hospital, with optional text and at least
 * one image. `intentWithNormal` reads the three ids, and `initialize` wires the listeners and
 * calls `loadReportInfo`. That call fetches a summary and hands it to `showReportInfo`, which
 * hides the card on error. Images come back from an album screen under request code 277 and are
 * added to `hivImages`, and the confirm button's background follows the image count.
 * `submitReport` refuses while any image is loading or failed, or when there are none, then posts
 * the images, text and ids and closes on success.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.RoundedImageView;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.msg.bean.ReportDoctorHospitalInfo;
import com.torlelia.zhensuo.module.msg.bean.ReportInfo;
import com.torlelia.zhensuo.module.msg.bean.ReportServiceInfo;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.TextFormatUtil;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;
import unnamed.ApiClient2;

public class MsgReportActivity extends BaseActivity
    implements TextWatcher, HorizontalImageViewLayout.OnActionListener, View.OnClickListener {

  @BindView(R.id.titlebarNormal_iv_leftBtn)
  public ImageView btnBack;
  @BindView(R.id.titlebarNormal_tv_title)
  public TextView tvTitle;
  @BindView(R.id.msg_report_info)
  public RelativeLayout rlInfo;
  @BindView(R.id.msg_report_info_image)
  public RoundedImageView ivInfoImage;
  @BindView(R.id.msg_report_info_name)
  public TextView tvInfoName;
  @BindView(R.id.msg_report_info_dollar)
  public TextView tvInfoDollar;
  @BindView(R.id.msg_report_info_detail)
  public TextView tvInfoDetail;
  @BindView(R.id.msg_report_content)
  public EditText etContent;
  @BindView(R.id.msg_report_content_number)
  public TextView tvContentNumber;
  @BindView(R.id.msg_report_hiv_images)
  public HorizontalImageViewLayout hivImages;
  @BindView(R.id.msg_report_confirm)
  public TextView tvConfirmReport;
  @BindView(R.id.msg_report_loading)
  public LoadingStatusView loadingView;

  /**
   * Applies to the trimmed text. It limits the text in `afterTextChanged` and is the denominator
   * of the counter label.
   */
  public final int MAX_CONTENT_LENGTH = 300;

  /**
   * These three ids are read from the launch intent and passed unchanged to both the info request
   * and the report post. Any of them is null when its extra is absent.
   */
  public String serviceId;
  public String doctorId;
  public String hospitalId;

  @Override
  public int loadLayoutId() {
    return R.layout.activity_msg_report;
  }

  @Override
  public void intentWithNormal(Intent intent) {
    super.intentWithNormal(intent);
    serviceId = intent.getStringExtra("service_id");
    doctorId = intent.getStringExtra("doctor_id");
    hospitalId = intent.getStringExtra("hospital_id");
  }

  @Override
  public void initialize() {
    tvTitle.setText(R.string.msg_chat_report_title);

    btnBack.setOnClickListener(this);

    etContent.addTextChangedListener(this);

    // 添加图片的图片宽度
    int imageWidth = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(49.0f)) / 3.62);
    hivImages.setImageSize(imageWidth);
    hivImages.setOnActionListener(this);

    tvConfirmReport.setOnClickListener(this);

    // Runs after all listeners are attached, so the summary request is the last step of setup.
    loadReportInfo();
  }

  public final void loadReportInfo() {
    ApiClient2.getApi().getReportInfo(serviceId, doctorId, hospitalId)
        .enqueue(new ResponseCallback<ReportInfo>(0) {

          @Override public void onSuccess(int statusCode, ReportInfo result, GMResponse response) {
            showReportInfo(result);
          }

          @Override public void onError(int statusCode, int errorCode, String message) {
            // A failed request is rendered like a missing result, which hides the info card.
            showReportInfo(null);
          }
        });
  }

  /**
   * Picks the first of service, doctor and hospital that has a non-empty name. A service shows the
   * price styling with the dollar sign and 18sp detail text. A doctor or hospital hides the dollar
   * sign and uses 14sp content-coloured text. Each branch sets all three style values itself.
   */
  public final void showReportInfo(ReportInfo info) {
    if (info == null) {
      rlInfo.setVisibility(View.GONE);
    } else {
      rlInfo.setVisibility(View.VISIBLE);

      if (info.service != null && !TextUtils.isEmpty(info.service.name)) {
        // Service images use `displayOptions`, while doctor and hospital images use
        // `roundedDisplayOptions`.
        ImageLoader.getInstance().displayImage(info.service.image, ivInfoImage, Constants.displayOptions);
        tvInfoName.setText(info.service.name);
        tvInfoDetail.setText(info.service.price);

        tvInfoDollar.setVisibility(View.VISIBLE);
        tvInfoDetail.setTextColor(getResources().getColor(R.color.c_FF7690));
        tvInfoDetail.setTextSize(18f);
      } else if (info.doctor != null && !TextUtils.isEmpty(info.doctor.name)) {
        ImageLoader.getInstance().displayImage(info.doctor.image, ivInfoImage, Constants.roundedDisplayOptions);
        tvInfoName.setText(info.doctor.name);
        tvInfoDetail.setText(info.doctor.content);

        tvInfoDollar.setVisibility(View.GONE);

        tvInfoDetail.setTextColor(getResources().getColor(R.color.f_content));
        tvInfoDetail.setTextSize(14f);
      } else if (info.hospital != null && !TextUtils.isEmpty(info.hospital.name)) {
        ImageLoader.getInstance().displayImage(info.hospital.image, ivInfoImage, Constants.roundedDisplayOptions);
        tvInfoName.setText(info.hospital.name);
        tvInfoDetail.setText(info.hospital.content);

        tvInfoDollar.setVisibility(View.GONE);

        tvInfoDetail.setTextColor(getResources().getColor(R.color.f_content));
        tvInfoDetail.setTextSize(14f);
      } else {
        // A result with no named entry is treated like a failed request.
        rlInfo.setVisibility(View.GONE);
      }
    }

    // Runs on every path, including a null result, so the loading view always ends once the
    // summary request finishes.
    loadingView.loadSuccess();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled or failed result from any request code is ignored.
    if (resultCode != RESULT_OK) {
      return;
    }

    // 277 is the request code used in `onClickAddImage` to open the album.
    if (requestCode == 277) {
      if (data == null) {
        ToastUtils2.showResToast(R.string.choose_picture_err);
        return;
      }

      List<String> pathList = data.getStringArrayListExtra("pic_path");
      // An empty or missing path list is reported with the same toast as missing result data.
      if (pathList == null || pathList.size() == 0) {
        ToastUtils2.showResToast(R.string.choose_picture_err);
        return;
      }

      for (String path : pathList) {
        hivImages.addImageForUpload(path, -1);
      }

      // Same background rule as in `onDeleteImage`: a green button once at least one image is
      // present, the inactive style otherwise.
      if (hivImages.getImageCount() > 0) {
        tvConfirmReport.setBackgroundResource(R.drawable.gm_btn_rect_corners_gradient_green);
      } else {
        tvConfirmReport.setBackgroundResource(R.drawable.bg_msg_report_to_report);
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Length is measured after trimming, so leading and trailing spaces do not count. When text is
    // cut, the trimmed text is written back and `setText` fires this watcher again. The second
    // pass sees at most 300 characters and only refreshes the counter. For example, pasting 305
    // characters shows a toast, keeps the first 300 and puts the cursor at position 300.
    final String content = etContent.getText().toString().trim();
    if (content.length() > MAX_CONTENT_LENGTH) {
      ToastUtils2.showResToast(R.string.msg_report_content_max_length_toast);

      etContent.setText(content.substring(0, MAX_CONTENT_LENGTH));
      etContent.setSelection(MAX_CONTENT_LENGTH);
    }

    // The counter is read from the current text, so after cutting it shows, for example,
    // "300/300".
    tvContentNumber.setText(etContent.getText().toString().trim().length() + "/" + MAX_CONTENT_LENGTH);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    // A tap outside the focused text field clears its focus and hides the keyboard. The event is
    // still passed to `super`, so the tapped view receives the touch as usual.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (v != null && v instanceof EditText) {
        Rect outRect = new Rect();
        v.getGlobalVisibleRect(outRect);
        if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
          v.clearFocus();

          ScreenUtils.hideKeyboard(this);
        }
      }
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onClickAddImage() {
    ScreenUtils.hideKeyboard(this);

    HashMap<String, String> params = new HashMap<>();
    // Asks the album for only the remaining slots. If the layout allows 9 images and holds 4, the
    // album is sent "5".
    params.put("max_pic_num", "" + (hivImages.getMaxImageCount() - hivImages.getImageCount()));
    params.put("crop_only", "false");
    try {
      // If starting the activity throws, for example when no activity handles this URI, the
      // exception is printed and nothing opens.
      Intent intent = new Intent("android.intent.action.VIEW",
          SchemeUtils.buildUri("selledex", "open_album", params));
      startActivityForResult(intent, 277);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClickThumbImage(FlowImageView view) {
    Intent intent = new Intent(mContext, ShowImageActivity.class);
    // Passes the thumbnail's local file path and marks it as a local file for the viewer.
    intent.putExtra("images", view.getFilePath());
    intent.putExtra("is_local_file", true);
    startActivity(intent);
  }

  @Override
  public void onDeleteImage() {
    // Deleting an image can bring the count to zero, so the button background is re-evaluated
    // here.
    if (hivImages.getImageCount() > 0) {
      tvConfirmReport.setBackgroundResource(R.drawable.gm_btn_rect_corners_gradient_green);
    } else {
      tvConfirmReport.setBackgroundResource(R.drawable.bg_msg_report_to_report);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // The back button and the confirm button share this listener, so the view id decides the
    // action.
    if (id == R.id.titlebarNormal_iv_leftBtn) {
      finish();
    }else if (id == R.id.msg_report_confirm) {
      submitReport();
    }
  }

  public final void submitReport() {
    // Images still uploading are checked before failed ones, so the loading message wins when both
    // are present.
    if (hivImages.hasLoadingImage()) {
      ToastUtils2.showResToast(R.string.topic_loading_tip);
      return;
    }
    if (hivImages.hasFailedImage()) {
      ToastUtils2.showResToast(R.string.topic_create_handle_failed_photo_tip);
      return;
    }

    final String content = TextFormatUtil.formatText(etContent.getText().toString().trim());
    // Only the image count is required; empty text is still sent as `content`.
    if (hivImages.getImageCount() == 0) {
      ToastUtils2.showResToast(R.string.msg_report_lack_content_or_images);
      return;
    }

    // The dialog shown here is dismissed in the callback's `onComplete` override, not in
    // `onSuccess` or `onError`.
    showLD();
    ApiClient2.getApi().postReportInfo(hivImages.getParamImages(true),
        content,
        doctorId,
        hospitalId,
        serviceId).enqueue(new ResponseCallback<ReportInfo>(0) {

      @Override public void onComplete(int statusCode, Call<GMResponse<ReportInfo>> call) {
        super.onComplete(statusCode, call);

        dismissLD();
      }

      @Override public void onSuccess(int statusCode, ReportInfo result, GMResponse response) {
        // On success the server's message is shown and the screen closes. On error the screen
        // stays open with the text and images kept.
        ToastUtils2.showToast(response.message);
        finish();
      }

      @Override public void onError(int statusCode, int errorCode, String message) {
        ToastUtils2.showToast(message);
      }
    });
  }
}
