package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selledex.base.recycler.CardAdapter;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider7230;
import com.torlelia.zhensuo.common.cards.LiveCardProvider780;
import com.torlelia.zhensuo.common.cards.QuestionAnswerCardProvider780;
import com.torlelia.zhensuo.common.cards.SpecialCardProvider780;
import com.torlelia.zhensuo.common.cards.TopicCardProvider7230;
import com.torlelia.zhensuo.common.cards.WikiCardProvider780;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAlbumData;
import com.torlelia.zhensuo.module.userhome.ui.UserImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user home album tab: date rows (type 1000, full width) over the pictures of that day (type
 * 1002, one per media entry), and after the albums the recommended cards (the same cards as the
 * "all" tab). A picture opens the full-screen album at its place among the pictures.
 */
public class UserHomeAlbumAdapter extends CardAdapter {

    private final String tabName;

    public UserHomeAlbumAdapter(Context context, String tabName, List data) {
        super(data);
        this.tabName = tabName;
        registerCard(19, new TopicCardProvider7230(context, "user_home", ""));
        registerCard(0, new DiaryCardProvider7230(context, "user_home", ""));
        registerCard(26, new QuestionAnswerCardProvider780(context, "user_home", ""));
        registerCard(100, new WikiCardProvider780(context, "user_home", ""));
        registerCard(1, new LiveCardProvider780(context, "user_home", ""));
        registerCard(24, new SpecialCardProvider780(context, "user_home", ""));

        registerLayout(19, R.layout.listitem_topic_post780);
        registerLayout(0, R.layout.listitem_topic_diary780);
        registerLayout(26, R.layout.listitem_topic_question_answer780);
        registerLayout(100, R.layout.listitem_topic_wiki780);
        registerLayout(1, R.layout.listitem_topic_live780);
        registerLayout(24, R.layout.listitem_topic_special780);
        registerLayout(1000, R.layout.listitem_user_home_album_date);
        registerLayout(1002, R.layout.listitem_user_home_album_media);
    }

    @Override
    public void convert(GMRecyclerAdapter.ItemViewHolder viewHolder, MultiItemEntity item) {
        if (item instanceof UserHomeAlbumData.Date) {
            setFullSpan(viewHolder);
            viewHolder.setText(R.id.user_home_album_tv_date, ((UserHomeAlbumData.Date) item).getFormatDate());
        } else if (item instanceof UserHomeAlbumData.UserHomeAlbumBean) {
            bindMedia(viewHolder, (UserHomeAlbumData.UserHomeAlbumBean) item);
        } else {
            super.convert(viewHolder, item);
        }
    }

    private void bindMedia(GMRecyclerAdapter.ItemViewHolder viewHolder, final UserHomeAlbumData.UserHomeAlbumBean bean) {
        boolean isVideo = !TextUtils.isEmpty(bean.video_url);
        ImageView image = viewHolder.getView(R.id.user_home_album_iv_image);
        ImageLoadUtils.loadImage(mContext, isVideo ? bean.video_cover_url : bean.img_url, image);
        viewHolder.setGone(R.id.user_home_album_iv_video, isVideo);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAlbum(view.getContext(), bean);
            }
        });
    }

    /** The pager holds only the pictures, so the position is counted among them. */
    private void openAlbum(Context context, UserHomeAlbumData.UserHomeAlbumBean bean) {
        List<MultiItemEntity> pictures = new ArrayList<>();
        int position = 0;
        for (MultiItemEntity entity : getData()) {
            if (entity instanceof UserHomeAlbumData.UserHomeAlbumBean) {
                if (entity == bean) {
                    position = pictures.size();
                }
                pictures.add(entity);
            }
        }
        UserImageActivity.albumList = pictures;
        context.startActivity(new Intent(context, UserImageActivity.class)
                .putExtra("position", position)
                .putExtra("tab_name", tabName));
    }
}
