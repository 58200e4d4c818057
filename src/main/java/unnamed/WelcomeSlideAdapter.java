package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;

/**
 * The welcome page's slides: plain coloured pages; a tap on the last one goes on to the main
 * page and closes the welcome page (its back key is held).
 */
public class WelcomeSlideAdapter extends PagerAdapter {

    private static final int[] COLORS = {R.color.main, R.color.f_assist, R.color.c_cccccc};
    private final Activity activity;

    public WelcomeSlideAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return COLORS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View slide = new View(activity);
        slide.setBackgroundResource(COLORS[position]);
        if (position == COLORS.length - 1) {
            slide.setOnClickListener(v -> {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            });
        }
        container.addView(slide, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return slide;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
