package com.selledex.live.streaming.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selledex.live.R;
import com.selledex.utils.ToastUtils2;

/**
 * Second page of the broadcast set-up, for streaming from outside the app: shows the push URL to
 * copy into the streaming software.
 */
public class SteamingPrepareOutFragment extends Fragment implements View.OnClickListener {

    public interface OnSteamingPrepareOutListener {
        void onBack();
    }

    private OnSteamingPrepareOutListener listener;
    private TextView urlText;
    private String url;

    public void setListener(OnSteamingPrepareOutListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_fragment_streaming_prepare_out, container, false);
        urlText = root.findViewById(R.id.prepare_out_tv_url);
        root.findViewById(R.id.prepare_out_img_back).setOnClickListener(this);
        root.findViewById(R.id.prepare_out_btn_copy).setOnClickListener(this);
        showUrl(url);
        return root;
    }

    public void showUrl(String url) {
        this.url = url;
        if (urlText != null) {
            urlText.setText(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.prepare_out_img_back) {
            if (listener != null) {
                listener.onBack();
            }
        } else if (v.getId() == R.id.prepare_out_btn_copy && !TextUtils.isEmpty(url)) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("push_url", url));
            ToastUtils2.showResMessage(R.string.live_push_url_copied);
        }
    }
}
