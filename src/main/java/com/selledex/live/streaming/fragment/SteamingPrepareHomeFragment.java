package com.selledex.live.streaming.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selledex.live.R;

/**
 * First page of the broadcast set-up: title and tag, announcement, picture quality, the service
 * to show, beauty and camera switches, and start in the app or outside it.
 */
public class SteamingPrepareHomeFragment extends Fragment implements View.OnClickListener {

    public interface OnSteamPrepareHomeListener {
        void onGotoOut(String title, String tag);

        void onPrepareBtnStart(String title, String tag);

        void onPrepareSelectWelfare();

        void onAnnouncementChange(String message);

        void onChangeQuality(int quality);

        void onFinish();

        void onSwitchBeauty();

        void onSwitchCamera();
    }

    private OnSteamPrepareHomeListener listener;
    private EditText titleEdit;
    private EditText tagEdit;

    public void setListener(OnSteamPrepareHomeListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_fragment_streaming_prepare_home, container, false);
        titleEdit = root.findViewById(R.id.prepare_home_et_title);
        tagEdit = root.findViewById(R.id.prepare_home_et_tag);
        EditText announcementEdit = root.findViewById(R.id.prepare_home_et_announcement);
        announcementEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onAnnouncementChange(s.toString());
                }
            }
        });
        RadioGroup qualityGroup = root.findViewById(R.id.prepare_home_rg_quality);
        qualityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener == null) {
                    return;
                }
                // 0 standard, 1 high, 2 super definition
                if (checkedId == R.id.prepare_home_rb_quality_high) {
                    listener.onChangeQuality(1);
                } else if (checkedId == R.id.prepare_home_rb_quality_super) {
                    listener.onChangeQuality(2);
                } else {
                    listener.onChangeQuality(0);
                }
            }
        });
        root.findViewById(R.id.prepare_home_btn_start).setOnClickListener(this);
        root.findViewById(R.id.prepare_home_tv_go_out).setOnClickListener(this);
        root.findViewById(R.id.prepare_home_ll_welfare).setOnClickListener(this);
        root.findViewById(R.id.prepare_home_img_close).setOnClickListener(this);
        root.findViewById(R.id.prepare_home_img_beauty).setOnClickListener(this);
        root.findViewById(R.id.prepare_home_img_camera).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        String title = titleEdit.getText().toString().trim();
        String tag = tagEdit.getText().toString().trim();
        if (id == R.id.prepare_home_btn_start) {
            listener.onPrepareBtnStart(title, tag);
        } else if (id == R.id.prepare_home_tv_go_out) {
            listener.onGotoOut(title, tag);
        } else if (id == R.id.prepare_home_ll_welfare) {
            listener.onPrepareSelectWelfare();
        } else if (id == R.id.prepare_home_img_close) {
            listener.onFinish();
        } else if (id == R.id.prepare_home_img_beauty) {
            listener.onSwitchBeauty();
        } else if (id == R.id.prepare_home_img_camera) {
            listener.onSwitchCamera();
        }
    }
}
