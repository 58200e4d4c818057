package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.ExpertFilteredListItem;

import java.util.List;

/** A list of doctors (the doctor search tab, the stored doctors, a special's doctors): portrait, name, title and hospital. */
public class ExpertFilteredListAdapter extends BaseListAdapter<ExpertFilteredListItem> {

    public ExpertFilteredListAdapter(Context context, List<ExpertFilteredListItem> experts) {
        super(context, experts);
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(int type, int itemLayoutId, View itemLayoutView, ViewGroup parent) {
        return new ExpertViewHolder(View.inflate(context, R.layout.listitem_expert, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, ExpertFilteredListItem expert, int listViewPadding) {
        ExpertViewHolder h = (ExpertViewHolder) holder;
        ImageLoader.getInstance().displayImage(expert.portrait, h.portrait, AppConfig.portraitImageOptions);
        h.name.setText(expert.name);
        h.title.setText(expert.title);
        h.title.setVisibility(View.VISIBLE);
        h.hospital.setText(expert.hospital);
        h.hospital.setVisibility(View.VISIBLE);
    }

    public static class ExpertViewHolder extends BaseViewHolder {
        public final ImageView portrait;
        public final TextView name;
        public final TextView title;
        public final TextView hospital;

        public ExpertViewHolder(View itemView) {
            super(itemView);
            portrait = itemView.findViewById(R.id.expertItem_iv_avatar);
            name = itemView.findViewById(R.id.expertItem_tv_name);
            title = itemView.findViewById(R.id.expertItem_tv_title);
            hospital = itemView.findViewById(R.id.expertItem_tv_hospital);
        }
    }
}
