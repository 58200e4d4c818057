package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.TopicCreateImageView;
import com.torlelia.zhensuo.module.topic.bean.AfterImageItem;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

/**
 * The cover page's pictures after the operation, one row an entry of the diary (its interval, then
 * its pictures). The cover's picture is checked; a tapped one becomes the cover (ImageAddCallback).
 */
public class TopicImageAdapter extends BaseAdapter implements TopicCreateImageView.OnClickCallback {
    private final Context context;
    private final List<AfterImageItem> items;
    private final int imageSize;
    private final ImageAddCallback callback;
    private String coverName;

    public TopicImageAdapter(Context context, List<AfterImageItem> items, int imageSize, String coverName, ImageAddCallback callback) {
        this.context = context;
        this.items = items;
        this.imageSize = imageSize;
        this.coverName = coverName;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public AfterImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AfterImageItem item = getItem(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView interval = new TextView(context);
        interval.setText(item.interval);
        row.addView(interval);
        FlowLayout images = new FlowLayout(context);
        if (item.images != null) {
            for (TopicImage image : item.images) {
                TopicCreateImageView view = new TopicCreateImageView(context);
                view.setImageUrl(image.image);
                view.setImageThumbUrl(image.image_thumb);
                view.setImageName(image.image_name);
                view.setSize(imageSize);
                view.hideDelete();
                view.setChecked(!TextUtils.isEmpty(coverName) && coverName.equals(image.image_name));
                view.setOnClickCallback(this);
                images.addView(view);
            }
        }
        row.addView(images);
        return row;
    }

    @Override
    public void onClick(TopicCreateImageView imageView) {
        coverName = imageView.getImageName();
        callback.onImageSelected(imageView);
        notifyDataSetChanged();
    }

    @Override
    public void onDelete(TopicCreateImageView imageView) {
    }

    @Override
    public void onRetry(TopicCreateImageView imageView) {
    }
}
