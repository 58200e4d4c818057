package com.selledex.albumlibrary.album;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.albumlibrary.R;
import com.selledex.albumlibrary.album.bean.MaterialBean;
import com.selledex.albumlibrary.album.view.AutoGridLayoutManager;
import com.selledex.base.GMActivity;
import com.selledex.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The diary album: pictures and videos of the device, newest first, of which the user picks up to
 * max_number pictures and video_number videos. The picks go back as "timealbum" (MaterialBean,
 * type 1 picture, 2 video) with "is_split_time", whether the diary is to be split into one entry
 * a day; with is_show_dialog "yes" the user is asked.
 */
public class TimeAlbumActivity extends GMActivity implements View.OnClickListener {

    private final List<MaterialBean> materials = new ArrayList<>();
    private final ArrayList<MaterialBean> selected = new ArrayList<>();
    private int maxNumber;
    private int videoNumber;
    private boolean showSplitDialog;
    private TextView doneText;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_time_album;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        maxNumber = intent.getIntExtra("max_number", 9);
        videoNumber = intent.getIntExtra("video_number", 1);
        showSplitDialog = TextUtils.equals("yes", intent.getStringExtra("is_show_dialog"));
    }

    @Override
    public void initialize() {
        findViewById(R.id.time_album_iv_back).setOnClickListener(this);
        doneText = findViewById(R.id.time_album_tv_done);
        doneText.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.time_album_rv_content);
        recyclerView.setLayoutManager(new AutoGridLayoutManager(this, 4));
        loadMaterials();
        recyclerView.setAdapter(new MaterialAdapter());
        updateDone();
    }

    private void loadMaterials() {
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MEDIA_TYPE};
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        try (Cursor cursor = getContentResolver().query(uri, projection, selection, args,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MaterialBean bean = new MaterialBean();
                bean.setId(String.valueOf(cursor.getLong(0)));
                bean.setPath(cursor.getString(1));
                bean.setLocalPath(cursor.getString(1));
                bean.setThumbPath(cursor.getString(1));
                bean.setSize(cursor.getLong(2));
                bean.setTime(cursor.getLong(3) * 1000L);
                bean.setType(cursor.getInt(4) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? 2 : 1);
                materials.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int count(int type) {
        int n = 0;
        for (MaterialBean bean : selected) {
            if (bean.getType() == type) {
                n++;
            }
        }
        return n;
    }

    /** Picks or unpicks; false when the limit of that kind is reached. */
    private boolean toggle(MaterialBean bean) {
        if (selected.remove(bean)) {
            return true;
        }
        int limit = bean.getType() == 2 ? videoNumber : maxNumber;
        if (count(bean.getType()) >= limit) {
            ToastUtils2.showResMessage(bean.getType() == 2 ? R.string.time_album_video_limit : R.string.time_album_picture_limit);
            return false;
        }
        selected.add(bean);
        return true;
    }

    private void updateDone() {
        doneText.setEnabled(!selected.isEmpty());
        doneText.setText(getString(R.string.time_album_done, selected.size()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.time_album_iv_back) {
            finish();
        } else if (v.getId() == R.id.time_album_tv_done && !selected.isEmpty()) {
            if (showSplitDialog) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.time_album_split_question)
                        .setPositiveButton(R.string.time_album_split_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishWith(true);
                            }
                        })
                        .setNegativeButton(R.string.time_album_split_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishWith(false);
                            }
                        })
                        .show();
            } else {
                finishWith(false);
            }
        }
    }

    private void finishWith(boolean splitByTime) {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("timealbum", selected)
                .putExtra("is_split_time", splitByTime));
        finish();
    }

    private class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final ImageView check;
            final View videoMark;

            Holder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.time_album_item_iv_image);
                check = itemView.findViewById(R.id.time_album_item_iv_check);
                videoMark = itemView.findViewById(R.id.time_album_item_iv_video);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            final MaterialBean bean = materials.get(position);
            ImageLoader.getInstance().displayImage("file://" + bean.getThumbPath(), holder.image);
            holder.videoMark.setVisibility(bean.getType() == 2 ? View.VISIBLE : View.GONE);
            holder.check.setSelected(selected.contains(bean));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toggle(bean)) {
                        holder.check.setSelected(selected.contains(bean));
                        updateDone();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return materials.size();
        }
    }
}
