// Stand-in for the coverflow library's CoverFlow (me.crosswall.lib.coverflow, not served; the code imports it
// as unnamed.PagerCoverFlow): a page transformer that shrinks, turns and shifts the pages beside the current one.
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PagerCoverFlow implements ViewPager.PageTransformer {
    private final float scale;
    private final float rotation;
    private final float translation;

    private PagerCoverFlow(Builder builder) {
        scale = builder.scale;
        rotation = builder.rotation;
        translation = builder.translation;
        builder.viewPager.setPageTransformer(false, this);
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.max(-1f, Math.min(1f, position));
        float pageScale = 1f - scale * Math.abs(offset);
        page.setScaleX(pageScale);
        page.setScaleY(pageScale);
        page.setRotationY(rotation * offset);
        page.setTranslationX(translation * offset);
    }

    public static class Builder {
        private ViewPager viewPager;
        private float scale;
        private float rotation;
        private float translation;

        public Builder setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setTranslation(float translation) {
            this.translation = translation;
            return this;
        }

        public PagerCoverFlow build() {
            return new PagerCoverFlow(this);
        }
    }
}
