package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.recycler.GMRecyclerAdapter;

import java.util.List;

/**
 * The detail pictures of a beauty card, one under another at the list's full width, each as tall
 * as its picture.
 */
public class BeautyCardImageAdapter extends GMRecyclerAdapter<String> {
    public RecyclerView recyclerView;

    public BeautyCardImageAdapter(Context context, List<String> images, RecyclerView recyclerView) {
        super(context, images);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(mContext);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new GMRecyclerAdapter.BaseViewHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GlideRequests.with(mContext).load(mBeans.get(position)).into((ImageView) holder.itemView);
    }
}
