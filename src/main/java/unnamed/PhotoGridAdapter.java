package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.album.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The album grid: the camera cell first (unless hidden), then the pictures and videos. A cell of
 * a kind that may not be picked any more shows the limit layer; a picked cell shows its place in
 * the selection (or only a mark in single select).
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<MediaItem> items = new ArrayList<>();
    private final MediaItem cameraItem = new MediaItem();
    private final boolean singlePick;
    private boolean cameraEnabled;
    private boolean singleSelect;
    private boolean photoEnabled = true;
    private boolean videoEnabled = true;

    public PhotoGridAdapter(Context context, List<MediaItem> mediaItems, boolean singlePick, boolean hideCamera) {
        this.context = context;
        this.singlePick = singlePick;
        this.cameraEnabled = !hideCamera;
        cameraItem.type = 2;
        if (mediaItems != null) {
            items.addAll(mediaItems);
        }
    }

    public void setMediaItems(List<MediaItem> mediaItems) {
        items.clear();
        if (mediaItems != null) {
            items.addAll(mediaItems);
        }
        notifyDataSetChanged();
    }

    /** A new item (a photo just taken) goes first. */
    public void addItem(MediaItem item) {
        items.add(0, item);
        notifyDataSetChanged();
    }

    public void setCameraEnabled(boolean enabled) {
        cameraEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        notifyDataSetChanged();
    }

    public boolean isPhotoEnabled() {
        return photoEnabled;
    }

    public void setPhotoEnabled(boolean enabled) {
        photoEnabled = enabled;
        notifyDataSetChanged();
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size() + (cameraEnabled ? 1 : 0);
    }

    @Override
    public MediaItem getItem(int position) {
        if (cameraEnabled) {
            return position == 0 ? cameraItem : items.get(position - 1);
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.album_item_photo_grid, parent, false);
        }
        MediaItem item = getItem(position);
        ImageView image = convertView.findViewById(R.id.img_album_photo);
        TextView select = convertView.findViewById(R.id.img_album_photo_select);
        TextView duration = convertView.findViewById(R.id.tv_album_video_duration);
        View limitLayer = convertView.findViewById(R.id.limitLayer);
        if (item.type == 2) {
            image.setImageResource(R.drawable.album_icon_camera);
            select.setVisibility(View.GONE);
            duration.setVisibility(View.GONE);
            limitLayer.setVisibility(View.GONE);
            return convertView;
        }
        ImageLoader.getInstance().displayImage(item.path, image);
        select.setVisibility(singlePick ? View.GONE : View.VISIBLE);
        select.setText(item.isSelected() && !singleSelect ? Integer.toString(item.selectIndex) : "");
        select.setBackgroundResource(!item.isSelected() ? R.drawable.icon_photo_unselected
                : singleSelect ? R.drawable.album_icon_select_single : R.drawable.bg_round_green);
        if (item.type == 1) {
            long seconds = item.duration / 1000;
            duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            duration.setVisibility(View.VISIBLE);
        } else {
            duration.setVisibility(View.GONE);
        }
        boolean enabled = item.isSelected() || (item.type == 1 ? videoEnabled : photoEnabled);
        limitLayer.setVisibility(enabled ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
