/*
 * Lists a fixed set of sticker drawables in a grid or list. The constructor makes the resource-id
 * list the adapter's data. getView reuses a view from viewCache for its position, or inflates a
 * new holder and tags it. Binding then loads the drawable through ImageLoader.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selledex.album.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StickerAdapter extends BaseListAdapter<Integer> {

    /**
     * 32 resource ids in display order; stickers_32 sits second, right after stickers_01.
     */
    public Integer[] stickerArray = {R.drawable.stickers_01, R.drawable.stickers_32, R.drawable.stickers_02, R.drawable.stickers_03,
            R.drawable.stickers_04, R.drawable.stickers_05, R.drawable.stickers_06, R.drawable.stickers_07,
            R.drawable.stickers_08, R.drawable.stickers_09, R.drawable.stickers_10, R.drawable.stickers_11,
            R.drawable.stickers_12, R.drawable.stickers_13, R.drawable.stickers_14, R.drawable.stickers_15,
            R.drawable.stickers_16, R.drawable.stickers_17, R.drawable.stickers_18, R.drawable.stickers_19,
            R.drawable.stickers_20, R.drawable.stickers_21, R.drawable.stickers_22, R.drawable.stickers_23,
            R.drawable.stickers_24, R.drawable.stickers_25, R.drawable.stickers_26, R.drawable.stickers_27,
            R.drawable.stickers_28, R.drawable.stickers_29, R.drawable.stickers_30, R.drawable.stickers_31
    };
    /**
     * Arrays.asList gives a fixed-size list backed by stickerArray, so adding or removing items
     * throws.
     */
    public List<Integer> stickerList = Arrays.asList(stickerArray);

    /**
     * Keyed by adapter position, not by view type.
     */
    public HashMap<Integer, View> viewCache = new HashMap<>();


    public StickerAdapter(Context context) {
        // The base class gets null data, which is replaced at once by the sticker list.
        super(context, null);
        data = stickerList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Integer entity = data.get(position);
        BaseViewHolder holder;
        // A view cached for this position is reused with its holder taken from the tag. Otherwise
        // a new holder is built, and its view carries the holder as its tag for later lookups.
        if (viewCache.get(position) == null) {
            holder = createViewHolder(getItemViewType(position), position, convertView, parent);
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else {
            convertView = viewCache.get(position);
            holder = (BaseViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        bindViewHolder(holder, position, entity, getItemViewType(position));
        return convertView;
    }

    @Override
    public BaseViewHolder createViewHolder(int viewType, int position, View itemView, ViewGroup parent) {
        // Inflates a fresh item view each time and ignores the passed itemView.
        return new StickerViewHolder(View.inflate(context, R.layout.item_edit_image_sticker, null));
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, Integer entity, int itemViewType) {
        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        ImageLoader.getInstance().displayImage("drawable://" + stickerList.get(position), viewHolder.imageView, ImageDisplayOptions.defaultOptions);
    }

    public class StickerViewHolder extends BaseViewHolder {
        public ImageView imageView;

        public StickerViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

}
