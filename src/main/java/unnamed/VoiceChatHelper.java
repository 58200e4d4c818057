/*
 * Plays chat voice messages and opens the chat screen. playVoice picks the sender's or receiver's
 * views, then plays a cached file, downloads and then plays, or streams from the URL when storage
 * is not ready. The static isPlaying flag and animation drawable are shared across all calls, so
 * only one clip plays at a time. The startXxxChat methods check login, build a symmetric chat key
 * and launch the chat activity with extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selledex.base.GMActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;

import java.io.File;
import java.io.IOException;

public class VoiceChatHelper {
    /**
     * Set by playVoice and cleared by stopAnimation or a failed download. Every playback path
     * depends on it being reset.
     */
    public static boolean isPlaying;
    public static AnimationDrawable animation;

    /**
     * The file name comes from a hash of the current time plus "upload.mp3". An existing file is
     * returned as is, and an IOException from createNewFile returns null.
     */
    public static File createVoiceFile() {
        File audioCacheDir = ImageCachePaths.voiceDir;
        File audioCacheFile = new File(audioCacheDir, new HashCodeFileNameGenerator2().generate(System.currentTimeMillis() + "upload.mp3"));
        if (!audioCacheFile.exists()) {
            try {
                audioCacheFile.createNewFile();
            } catch (IOException e) {
                audioCacheFile = null;
            }
        }
        return audioCacheFile;
    }

    public static void downloadAndPlay(final ConversationDetailItem item, String url, File audioCacheFile,
                                       final ImageView audioImg, final ProgressBar progressBar, final boolean isMine, final TextView voiceLongTx) {
        // Playback uses audioCacheFile's path, not the filePath passed to onSuccess.
        ApiClient2.getService().downloadVoice(url).enqueue(new DownloadCallback(audioCacheFile.getAbsolutePath()) {
            @Override
            public void onSuccess(String filePath) {
                playAudio(item, audioCacheFile.getAbsolutePath(), audioImg, progressBar, isMine, voiceLongTx);
            }

            @Override
            public void onFailure(int httpCode, String errString) {
                // Clears the flag so the user can tap again after an error.
                isPlaying = false;
                progressBar.setVisibility(View.GONE);
                ToastUtils2.showToast(errString);
            }

        });
    }

    public static void playAudio(final ConversationDetailItem item, String absolutePath,
                                 final ImageView audioImg, final ProgressBar progressBar, final boolean isMine, final TextView voiceLongTx) {
        AudioPlayer.play(absolutePath, new PlayStartCallback(audioImg, isMine),
                new PlayProgressCallback(voiceLongTx, progressBar, audioImg, item),
                new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }

                });
    }

    // Both sides get the same key: the numerically smaller id comes first
    public static String buildChatKey(String toId) {
        // If either id is not a plain int, for example non-numeric or beyond int range, parsing
        // throws and the key stays toId_myUid. For example, toId "42" and myUid "7" give "7_42".
        // Parsing also normalizes the digits, so "007" becomes 7.
        String myUid = CacheManager.getInstance(Constants.userCache).get("user_uid", "");
        String userKey = toId + "_" + myUid;
        try {
            int toIdNum = Integer.parseInt(toId);
            int myUidNum = Integer.parseInt(myUid);
            userKey = (myUidNum < toIdNum) ? (myUidNum + "_" + toIdNum) : (toIdNum + "_" + myUidNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userKey;
    }

    public static void startChatWithText(Context activity, String toId, String serviceId, String textMessage) {
        if (TextUtils.isEmpty(toId)) return;
        // The login check applies only to BaseActivity contexts. Any other Context opens the chat
        // without it.
        if (!BaseActivity.isLogin() && activity instanceof BaseActivity) {
            ((BaseActivity) activity).startLogin();
        } else {
            String userKey = buildChatKey(toId);
            Intent chatIntent = new Intent(activity, MsgChatActivity.class);
            chatIntent.putExtra("user_key", userKey);
            chatIntent.putExtra("service_id", serviceId);
            // This entry point always asks the chat screen to show the quick panel.
            chatIntent.putExtra("show_quick", "1");
            if (!TextUtils.isEmpty(textMessage)) {
                chatIntent.putExtra("text_message", textMessage);
            }
            if (activity instanceof GMActivity) {
                ((GMActivity) activity).startActivity(chatIntent);
            } else {
                activity.startActivity(chatIntent);
            }
        }
    }

    public static void startChatWithService(final String toId, final Context activity, final String serviceId) {
        // Uses quick consultation type "1" with the quick panel hidden and no target.
        startConsultChat(toId, activity, serviceId, false, null, "1", null, "");
    }

    public static void startQuickChat(final String toId, final Context activity,
                                      final String quickConsulationType, final String targetId) {
        startConsultChat(toId, activity, "", true, null, quickConsulationType, targetId, "");
    }

    public static void startTypedChat(final String toId, final Context activity, final String serviceId,
                                      final String quickConsulationType, final String targetId) {
        startConsultChat(toId, activity, serviceId, true, null, quickConsulationType, targetId, "");
    }

    public static void startConsultChat(String toId, Context activity,
                                        String serviceId, boolean showQuick, String aiMessage,
                                        String quickConsulationType, String targetId, String skuId) {
        if (TextUtils.isEmpty(toId)) return;
        if (!BaseActivity.isLogin() && activity instanceof BaseActivity) {
            ((BaseActivity) activity).startLogin();
        } else {
            String userKey = buildChatKey(toId);
            Intent chatIntent = new Intent(activity, MsgChatActivity.class);
            chatIntent.putExtra("user_key", userKey);
            chatIntent.putExtra("service_id", serviceId);
            // targetId is sent only for types "2" (as expert_id) and "3" (as hospital_id). For any
            // other type it is dropped.
            if (!TextUtils.isEmpty(quickConsulationType)) {
                chatIntent.putExtra("quick_consultation_type", quickConsulationType);
                if (!TextUtils.isEmpty(targetId)) {
                    if ("2".equals(quickConsulationType)) {
                        chatIntent.putExtra("expert_id", targetId);
                    } else if ("3".equals(quickConsulationType)) {
                        chatIntent.putExtra("hospital_id", targetId);
                    }
                }
            }
            if (showQuick) {
                chatIntent.putExtra("show_quick", "1");
            }

            if (!TextUtils.isEmpty(aiMessage)) {
                chatIntent.putExtra("ai_message", aiMessage);
            }

            // Always present, even when skuId is null or empty.
            chatIntent.putExtra("sku_id", skuId);
            if (activity instanceof GMActivity) {
                ((GMActivity) activity).startActivity(chatIntent);
            } else {
                activity.startActivity(chatIntent);
            }
        }
    }

    public static void stopAnimation(ImageView imageView, boolean isMine) {
        // Resets the icon to the static frame for the bubble's side. The shared animation is
        // dropped only when it is still running.
        isPlaying = false;
        if (isMine) {
            imageView.setBackgroundResource(R.drawable.voice_anim_me3);
        } else {
            imageView.setBackgroundResource(R.drawable.voice_anim_he3);
        }
        if (animation != null) {
            if (animation.isRunning()) {
                animation.stop();
                animation = null;
            }
        }
    }

    public static String toFullUrl(String param) {
        // Any string containing "http" anywhere is left unchanged. Otherwise the base URL is
        // prefixed, so "voice/a.mp3" becomes the base URL followed by "voice/a.mp3".
        return -1 == param.indexOf("http") ? UrlConfig.getBaseUrl() + param : param;
    }

    public static void startAnimation(ImageView audioImg) {
        // Errors are swallowed. A background that is not an AnimationDrawable, or is null, simply
        // means no animation runs.
        try {
            animation = (AnimationDrawable) audioImg.getBackground();
            animation.start();
        } catch (Exception e) {
        }
    }

    public static void playVoice(Context activity, ConversationDetailItem dataObj, View item) {
        // A second tap while playing is ignored. stopAnimation, or a failed download, clears the flag.
        if (isPlaying) return;
        isPlaying = true;
        // A message counts as mine when its uid equals the cached user id. This choice selects
        // which bubble's views and animation are used.
        final boolean isMine = CacheManager.getInstance(Constants.userCache).get("user_uid", "").equals(dataObj.uid);
        final ImageView audioImg;
        final TextView voiceLongTx;
        final ProgressBar progressBar;
        if (isMine) {
            audioImg = (ImageView) item.findViewById(R.id.chatItem_iv_me_audio);
            audioImg.setBackgroundResource(R.drawable.chat_white_audio_animation);
            voiceLongTx = (TextView) item.findViewById(R.id.chatItem_tv_me_voiceLong);
            progressBar = (ProgressBar) item.findViewById(R.id.chatItem_pb_me_progressBar);
        } else {
            audioImg = (ImageView) item.findViewById(R.id.chatItem_iv_he_audio);
            if (audioImg != null) {
                audioImg.setBackgroundResource(R.drawable.chat_blue_audio_animation);
            }
            voiceLongTx = (TextView) item.findViewById(R.id.chatItem_tv_he_voiceLong);
            progressBar = (ProgressBar) item.findViewById(R.id.chatItem_pb_he_progressBar);
        }


        progressBar.setVisibility(View.VISIBLE);
        // The cache file name is a hash of the full URL, so the same message reuses one file. If
        // the file exists it plays locally; otherwise it downloads first.
        if (ImageCachePaths.isStorageReady()) {
            File audioCacheDir = ImageCachePaths.voiceDir;
            File audioCacheFile = new File(audioCacheDir, new HashCodeFileNameGenerator()
                    .generate(toFullUrl(dataObj.audio)));
            if (audioCacheFile.exists()) {
                playAudio(dataObj, audioCacheFile.getAbsolutePath(), audioImg, progressBar, isMine, voiceLongTx);
            } else {
                String url = toFullUrl(dataObj.audio);
                downloadAndPlay(dataObj, url, audioCacheFile, audioImg, progressBar, isMine, voiceLongTx);
            }
        } else {
            // Without usable storage, the URL is handed straight to the player.
            String url = toFullUrl(dataObj.audio);
            playAudio(dataObj, url, audioImg, progressBar, isMine, voiceLongTx);
        }

    }

}
