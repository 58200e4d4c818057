package com.torlelia.zhensuo.module.userhome.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAlbumData;

import unnamed.UserHomeAlbumAdapter;

/**
 * Head of the album tab when the user's pictures are all shown on one page: says how many there
 * are and shows them by day in the tab's own 3-column grid (a picture opens the album there), and
 * recommended content follows.
 */
public class UserHomeAlbumHeaderView extends LinearLayout {

    private String tabName;
    private final TextView countView;
    private final RecyclerView picturesView;

    public UserHomeAlbumHeaderView(Context context) {
        this(context, null);
    }

    public UserHomeAlbumHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_user_home_album_header, this, true);
        countView = findViewById(R.id.user_home_album_header_tv_count);
        picturesView = findViewById(R.id.user_home_album_header_rv_pictures);
        picturesView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setData(UserHomeAlbumData data) {
        int count = 0;
        if (data != null) {
            for (Object item : data.getAlbumData()) {
                if (!(item instanceof UserHomeAlbumData.Date)) {
                    count++;
                }
            }
        }
        countView.setText(getContext().getString(R.string.user_home_album_header_count, count));
        picturesView.setAdapter(new UserHomeAlbumAdapter(getContext(), tabName, data == null ? null : data.getAlbumData()));
    }
}
