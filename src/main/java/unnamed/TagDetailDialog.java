package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.cindy.R;

import java.util.HashMap;

/**
 * The detail of one face-analysis finding (tapped tag): picture, title, text, and with a tag id a
 * link to the related services.
 */
public class TagDetailDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final String tagId;

    public TagDetailDialog(Activity activity, String imageUrl, String title, String content, String tagId) {
        super(activity, R.style.cindy_dialog);
        this.activity = activity;
        this.tagId = tagId;
        setContentView(R.layout.cindy_dialog_tag_detail);
        ImageLoader.getInstance().displayImage(imageUrl, (ImageView) findViewById(R.id.cindy_img_tag_image));
        ((TextView) findViewById(R.id.cindy_tv_tag_title)).setText(title);
        ((TextView) findViewById(R.id.cindy_tv_tag_content)).setText(content);
        View more = findViewById(R.id.cindy_tv_tag_more);
        more.setVisibility(TextUtils.isEmpty(tagId) ? View.GONE : View.VISIBLE);
        more.setOnClickListener(this);
        findViewById(R.id.cindy_img_tag_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cindy_tv_tag_more) {
            HashMap<String, String> params = new HashMap<>();
            params.put("tag_id", tagId);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "service_list", params)));
        }
        dismiss();
    }
}
