package unnamed;

import com.torlelia.zhensuo.module.kyc.bean.FaceBean;

/** The frame of the brows and eyes (the analysis' core_rect) drawn in, held, then faded out. */
public class EyebrowEyeAnim extends CoreRectAnim {

    public static class Builder extends CoreRectAnim.Builder<EyebrowEyeAnim.Builder> {
        public Builder() {
            super(new EyebrowEyeAnim());
        }

        public Builder setData(FaceBean.FacesBean.AnalysisBean.EyebrowEyeAnalysisBean data) {
            anim.coreRect = data.core_rect;
            return this;
        }

        public EyebrowEyeAnim build() {
            return (EyebrowEyeAnim) anim;
        }
    }
}
