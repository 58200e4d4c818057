/*
 * Drives a report flow. loadReportReasons fetches reasons and lists them in a dialog; tapping one
 * calls reportTopic, which posts that reason together with the fields stored by the chained
 * setters. Both requests use Retrofit's asynchronous enqueue: each shows a shared loading dialog
 * first and dismisses it in the callback's onComplete. Setters must run before reportTopic,
 * because the request reads the fields at that moment, and any field left unset is passed as null.
 */
package unnamed;

import android.content.Context;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.uikit.view.DialogLoad;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.module.topic.bean.TopicReportReason;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 圈子举报
 */

public class TopicReportHelper {
    public Context context;
    /**
     * Created lazily by showLoading and reused for every later request.
     */
    public DialogLoad loadingDialog = null;
    public String userId;
    public String reportType;
    public String description;
    public String imageUrls;
    public String content;
    public String targetId;
    public String extraInfo;
    public String sourceId;
    public String pictures;
    public String reportSource;
    public String reportExtra;

    public TopicReportHelper(Context context) {
        this.context = context;
    }

    public void dismissLoading() {
        try {
            // Any exception is swallowed, including the NullPointerException raised when
            // showLoading has never run.
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public final void reportTopic(int reportId, String reportName) {
        showLoading();
        // Arguments are positional and mostly Strings, so their order must match
        // ApiClient.reportTopic's parameter list; a swap would still compile.
        ApiClient.getInstance().reportTopic(reportId, reportName, sourceId, targetId, reportType,
                extraInfo, description, imageUrls, pictures, userId, content, reportSource, reportExtra)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int messageId, Object response, GMResponse gmResp) {
                        ToastUtils2.showToast(gmResp.message);
                    }

                    @Override
                    public void onComplete(int messageId, Call call) {
                        // Dismissal lives in onComplete rather than in onSuccess and onError, so
                        // the loading dialog is closed from a single place.
                        super.onComplete(messageId, call);
                        dismissLoading();
                    }

                    @Override
                    public void onError(int messageId, int code, String msg) {
                        ToastUtils2.showToast(msg);
                    }
                });
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoad(context);
        }

        // show() is wrapped so that a failure to display the dialog does not stop the request from
        // being sent.
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    public void loadReportReasons() {
        showLoading();
        ApiClient.getInstance().getReportReason().enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int messageId, Object response, GMResponse gmResp) {
                // At runtime this cast checks only the List type; the element type is checked only
                // when showReasonDialog reads each entry.
                List<TopicReportReason> reportReasons = (List<TopicReportReason>) response;
                showReasonDialog(reportReasons);
            }

            @Override
            public void onError(int messageId, int code, String msg) {
            }

            @Override
            public void onComplete(int messageId, Call call) {
                super.onComplete(messageId, call);
                dismissLoading();
            }
        });
    }

    public final void showReasonDialog(final List<TopicReportReason> reasons) {
        // Labels are built in the same order as reasons, so the clicked position indexes both
        // lists.
        ArrayList<String> reportReasons = new ArrayList<>();
        for (int i = 0; i < reasons.size(); i++) {
            reportReasons.add(reasons.get(i).reason);
        }
        DialogForItems dialog = new DialogForItems(context);
        dialog.setItems(reportReasons).setTitleVisibility(8).setOnItemClickListener(new DialogForItems.ItemClickListener() {
            @Override
            public void click(int position) {
                // Sends the id and text of the reason at the same index to reportTopic, which
                // shows its own loading dialog.
                reportTopic(reasons.get(position).reason_id, reasons.get(position).reason);
            }
        }).show();
    }

    /**
     * Setters only store values and return this for chaining; the searchUserId argument becomes
     * userId.
     */
    public TopicReportHelper setUserId(String searchUserId) {
        userId = searchUserId;
        return this;
    }

    public TopicReportHelper setReportType(String reportType) {
        this.reportType = reportType;
        return this;
    }

    public TopicReportHelper setDescription(String description) {
        this.description = description;
        return this;
    }

    public TopicReportHelper setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public TopicReportHelper setContent(String content) {
        this.content = content;
        return this;
    }

    public TopicReportHelper setTargetId(String targetId) {
        this.targetId = targetId;
        return this;
    }

    public TopicReportHelper setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public TopicReportHelper setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public TopicReportHelper setPictures(String pictures) {
        this.pictures = pictures;
        return this;
    }

    public TopicReportHelper setReportSource(String reportSource) {
        this.reportSource = reportSource;
        return this;
    }

    public TopicReportHelper setReportExtra(String reportExtra) {
        this.reportExtra = reportExtra;
        return this;
    }

}
