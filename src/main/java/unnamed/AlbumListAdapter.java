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

import java.util.List;

/**
 * The list of albums to choose from: cover, name and number of items.
 */
public class AlbumListAdapter extends BaseAdapter {

    private final Context context;
    private final List<AlbumFolder> albums;

    public AlbumListAdapter(Context context, List<AlbumFolder> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public AlbumFolder getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.album_item_folder, parent, false);
        }
        AlbumFolder album = getItem(position);
        ImageLoader.getInstance().displayImage(album.coverPath, (ImageView) convertView.findViewById(R.id.album_folder_iv_cover));
        ((TextView) convertView.findViewById(R.id.album_folder_tv_name)).setText(album.name);
        ((TextView) convertView.findViewById(R.id.album_folder_tv_count)).setText(
                String.valueOf(album.medias == null ? 0 : album.medias.size()));
        return convertView;
    }
}
