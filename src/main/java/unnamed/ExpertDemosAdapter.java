package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.ExpertDemoImagesBean;

import java.util.List;

/** The cells of an expert's demo grid (ExpertDemosActivity): the picture's thumbnail and its caption. */
public class ExpertDemosAdapter extends BaseAdapter {
    private final List<ExpertDemoImagesBean> images;
    private final Context context;

    public ExpertDemosAdapter(List<ExpertDemoImagesBean> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public ExpertDemoImagesBean getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : View.inflate(context, R.layout.griditem_expert_demo, null);
        ExpertDemoImagesBean image = images.get(position);
        ImageLoadUtils.load(context, image.image_t, (ImageView) cell.findViewById(R.id.expert_demo_iv_image));
        ((TextView) cell.findViewById(R.id.expert_demo_tv_desc)).setText(image.description);
        return cell;
    }
}
