/*
 * Shows a gene or research report in a hybrid web fragment and answers the page's JavaScript
 * calls. intentWithNormal reads the cached report JSON and sex and takes the page path from the
 * intent. With no cached report it shows a toast, opens the scan page by deep link and finishes.
 * initialize builds the fragment, a scheme filter and an InnerJsBridge, then adds the fragment
 * with the base URL plus path. The bridge's listener handles back navigation, rendering once the
 * page reports it has loaded, image sharing and opening further report pages. The back key is
 * handed to the page as a signBack call.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.view.FaceScanShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient;
import unnamed.CacheManager;
import unnamed.ImageCachePaths;
import unnamed.JsonObject;
import unnamed.JsonUtils;

public class GeneResultActivity extends BaseActivity {
    /**
     * Created in initialize and null before then; the back-key and page-loaded paths check it, and
     * its web view, for null.
     */
    public CommonHybridFragment hybridFragment;
    public JsBridge jsBridge;
    @BindView(R.id.face_skin_result_web_container)
    public FrameLayout webViewContainer;

    /**
     * Path appended to ApiClient.getBaseUrl(). It falls back to the research lab report path when
     * the intent gives none.
     */
    public String url = "";
    /**
     * Taken from the last_report extra. Only when it is true does the pop back type return
     * RESULT_OK to the caller.
     */
    public boolean lastReport;
    /**
     * Read from cache key face_gene_sex, default 0, and passed as the third argument of
     * jsPageRenderData.
     */
    public int geneSex = 0;
    /**
     * Sent unchanged as is_push in page-view statistics; nothing in this class changes it from
     * "0".
     */
    public String isPush = "0";
    /**
     * Report JSON from cache key face_gene_bean. When empty, intentWithNormal leaves the screen
     * and globalLoaded skips rendering.
     */
    public String geneBean;

    @Override
    public void initialize() {
        // The filter and bridge are attached before the fragment is added, so the page's calls go
        // through them from the start.
        hybridFragment = new ActivityHybridFragment();
        hybridFragment.setProtocolFilter(new ScanFaceFilter());
        // jsBridge is declared as JsBridge, hence the cast to reach setCallbackListener.
        jsBridge = new InnerJsBridge(this, hybridFragment);
        ((InnerJsBridge) jsBridge).setCallbackListener(new InnerJsBridge.OnCallbackListener() {
            @Override
            public void clickBackType(String type) {
                // "pop" returns to the caller and sets result RESULT_OK with a
                // FaceSelectActivity intent only for the last report. "face", "skin" and "reserch"
                // open FaceSelectActivity at tab 0, 1 and 2; "back" just finishes, and any other
                // type does nothing.
                if ("pop".equals(type)) {
                    if (lastReport) {
                        Intent iBack = new Intent(GeneResultActivity.this, FaceSelectActivity.class);
                        setResult(RESULT_OK, iBack);
                    }
                    finish();
                } else if ("face".equals(type)) {
                    startActivity(new Intent(GeneResultActivity.this, FaceSelectActivity.class)
                            .putExtra("face_skin_tab_index", 0));
                    finish();
                } else if ("skin".equals(type)) {
                    startActivity(new Intent(GeneResultActivity.this, FaceSelectActivity.class)
                            .putExtra("face_skin_tab_index", 1));
                    finish();
                } else if ("reserch".equals(type)) {
                    startActivity(new Intent(GeneResultActivity.this, FaceSelectActivity.class)
                            .putExtra("face_skin_tab_index", 2));
                    finish();
                } else if ("back".equals(type)) {
                    finish();
                }
            }

            @Override
            public void globalLoaded(String data) {
                // page_name from the page's data replaces PAGE_NAME before pageIn, so the
                // statistics carry the name the page reports.
                if (!TextUtils.isEmpty(geneBean)) {
                    JsonObject json = JsonUtils.parseObject(data);
                    PAGE_NAME = json.getString("page_name");
                    pageIn();
                    // The page name and the page-view event are recorded even when the web view is
                    // gone; only the render call is skipped.
                    if (hybridFragment == null || hybridFragment.getWebView() == null) {
                        return;
                    }
                    // geneBean is spliced in as a literal and geneSex as a number. For example,
                    // geneBean {"a":1} with sex 0 yields
                    // window.gm.pack.run('jsPageRenderData',{"a":1},0).
                    hybridFragment.loadUrl("javascript:window.gm.pack.run('jsPageRenderData'," + geneBean + ","+geneSex+")");
                }
            }

            @Override
            public void shareResearchInfoImageMethod(String images) {
                if (!TextUtils.isEmpty(images)) {
                    JsonObject picObj = JsonUtils.parseObject(images);
                    // saveBase64Image decodes only what follows the first comma of imageString, so
                    // a data URI prefix such as data:image/jpeg;base64, is dropped.
                    String imageString = picObj.getString("imageString");
                    saveAndShareImage(imageString);
                }
            }

            @Override
            public void jumpToResearchPage(String url) {
                // Opens a new instance of this activity for the given path. That instance reads
                // the same cached report and sex again in intentWithNormal.
                startActivity(new Intent(GeneResultActivity.this, GeneResultActivity.class).putExtra("url", url));
            }
        });

        hybridFragment.setJsBridge(jsBridge);
        // url is read inside the runnable, when the fragment's URL is set, not when the runnable
        // is created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hybridFragment.setUrl(ApiClient.getBaseUrl() + url);
                getSupportFragmentManager().beginTransaction().add(R.id.face_skin_result_web_container, hybridFragment).commit();
            }
        });
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        lastReport = intent.getBooleanExtra("last_report", false);
        // Both cache reads fall back to 0 and the empty string when their keys are absent.
        geneSex = CacheManager.getCache(Constants.appCacheOld).get("face_gene_sex", 0);
        geneBean = CacheManager.getCache(Constants.appCacheOld).get("face_gene_bean", "");
        url = intent.getStringExtra("url");
        // A null and an empty extra both fall back to the default report path.
        if (TextUtils.isEmpty(url)) {
            url = "/phantom/app_research_lab_report";
        }
        //如果报告为空则跳转到提交营养调查页面
        if (TextUtils.isEmpty(geneBean)) {
            // The deep link selects tab index 2, the same tab the reserch back type opens. finish
            // follows so that this screen does not stay underneath.
            ToastUtils2.showResMessage(R.string.to_test_skin);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://scan_faceimage?face_skin_tab_index=2")));
            finish();
        }

    }


    /**
     * These static accessors let other code read the instance's fields and trigger pageIn; they
     * read the fields directly, with no checks.
     */
    public static boolean isLastReport(GeneResultActivity activity) {
        return activity.lastReport;
    }

    public static int getGeneSex(GeneResultActivity activity) {
        return activity.geneSex;
    }

    public static String getUrl(GeneResultActivity activity) {
        return activity.url;
    }

    public static CommonHybridFragment getHybridFragment(GeneResultActivity activity) {
        return activity.hybridFragment;
    }

    public static void triggerPageIn(GeneResultActivity activity) {
        activity.pageIn();
    }

    public static String getGeneBean(GeneResultActivity activity) {
        return activity.geneBean;
    }

    /**
     * The decoded bytes are written to a file named path inside the image cache directory, and the
     * full file path is returned. With no comma in data, indexOf returns -1, substring(0) keeps
     * the whole string and all of it is decoded. Base64.decode runs before the try block, so text
     * it cannot decode throws to the caller instead of producing a null return.
     */
    public final String saveBase64Image(String data, String path) {
        String dataPrix = "";
        int beginIndex = data.indexOf(",");
        dataPrix = data.substring(beginIndex + 1);
        File f = new File(ImageCachePaths.imageCacheDir);
        String filePath = (new File(f.getAbsolutePath(), path)).toString();
        byte[] b = Base64.decode(dataPrix, Base64.DEFAULT);
        for (int i = 0; i < b.length; ++i) {
            if (b[i] < 0) {
                b[i] += 256;
            }
        }
        OutputStream out = null;
        // A write failure is printed and null is returned; otherwise the path of the written
        // file is returned.
        try {
            out = new FileOutputStream(filePath);
            out.write(b);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return filePath;
    }

    /**
     * 保存并分享图片。
     */
    public void saveAndShareImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) return;
        // Each share writes a new file named from the current time in milliseconds plus .jpg. A
        // null path means the write failed, and then no toast or dialog appears.
        final String path = saveBase64Image(imageUrl, "/" + System.currentTimeMillis() + ".jpg");
        if (path == null) return;
        final List<String> images = new ArrayList<String>();
        images.add(path);
        // The toast, the share dialog and the media scan run on the UI thread. The dialog receives
        // the one-path list twice, together with the current PAGE_NAME.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils2.showResMessage(R.string.gene_pic_saved);
                FaceScanShareDialog shareDialog = new FaceScanShareDialog(GeneResultActivity.this, images, GeneResultActivity.this.PAGE_NAME, images, 0);
                shareDialog.setMaskVisible(true);
                shareDialog.show();
                //通知图库更新
                MediaScannerConnection.scanFile(GeneResultActivity.this, new String[]{path}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(final String path, final Uri uri) {

                    }
                });
            }
        });
    }


    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request code 277, a missing result intent or a missing or empty pic_path list
            // shows choose_picture_err and returns.
            case 277:
                if (data == null) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                List<String> picUrls = data
                        .getStringArrayListExtra("pic_path");
                if (picUrls == null || picUrls.size() <= 0) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_face_gene_result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web view exists, back is consumed and sent to the page as signBack. The page
        // can then answer through jsControlBackToMethod. Without a web view, the default key
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hybridFragment != null && hybridFragment.getWebView() != null) {
                hybridFragment.loadUrl("javascript:window.gm.pack.run('signBack')");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class InnerJsBridge extends JsToNative {

        /**
         * Set by the activity after construction. Every entry point checks it for null, so page
         * calls that arrive before it is set are dropped.
         */
        public OnCallbackListener callbackListener;

        public InnerJsBridge(@NonNull Context mContext, @NonNull CommonHybridFragment hybridFragment) {
            super(mContext, hybridFragment);
        }

        public static OnCallbackListener getCallbackListener(InnerJsBridge bridge) {
            return bridge.callbackListener;
        }

        public void setCallbackListener(OnCallbackListener callbackListener) {
            this.callbackListener = callbackListener;
        }

        @JavascriptInterface
        @Override
        public void globalDataLoaded(String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getCallbackListener(InnerJsBridge.this) != null) {
                        getCallbackListener(InnerJsBridge.this).globalLoaded(data);
                    }
                }
            });
        }

        @JavascriptInterface
        public void jsControlBackToMethod(String data) {
            if (callbackListener != null) {
                callbackListener.clickBackType(data);
            }
        }

        @JavascriptInterface
        public void shareResearchInfoImageMethod(String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getCallbackListener(InnerJsBridge.this) != null) {
                        getCallbackListener(InnerJsBridge.this).shareResearchInfoImageMethod(data);
                    }
                }
            });
        }

        @JavascriptInterface
        public void jumpToResearchPage(String data) {
            if (callbackListener != null) {
                callbackListener.jumpToResearchPage(data);
            }
        }

        public interface OnCallbackListener {
            void clickBackType(String type);

            void globalLoaded(String data);

            void shareResearchInfoImageMethod(String imageUrl);

            void jumpToResearchPage(String data);
        }


    }

    //pv 预研页面埋点
    public final void pageIn() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("business_id", BUSINESS_ID);
        map.put("referrer", REFERRER);
        // Entry time is sent in whole seconds; for example, 1234567 ms becomes "1234".
        map.put("in", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("referrer_id", REFERRER_ID);
        map.put("referrer_tab_name", REFERRER_TAB_NAME);
        map.put("is_push", isPush);
        map.put("message_id", MESSAGE_ID);
        // is_first is included only when it is non-empty; the other keys are always put, even when
        // their values are null.
        if (!TextUtils.isEmpty(IS_FIRST)) {
            map.put("is_first", IS_FIRST);
        }
        StatisticsSDK.onPageStart(PAGE_NAME, map);
    }


    /**
     * 拦截Scheme
     */
    public class ScanFaceFilter extends ProtocolFilter {

        @Override
        public boolean openCustomScheme(String uri) {
            if (TextUtils.isEmpty(uri)) {
                return super.openCustomScheme(uri);
            }
            // A link whose host is scan_faceimage returns true without reaching the parent filter
            // on API 23 (Build.VERSION_CODES.M) and later. Below that API level, and for empty or
            // other links, the parent filter decides.
            Uri originUri = Uri.parse(uri);
            if (TextUtils.equals(originUri.getHost(), "scan_faceimage")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return true;
                }
            }
            return super.openCustomScheme(uri);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
