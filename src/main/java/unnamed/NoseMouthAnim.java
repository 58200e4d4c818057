package unnamed;

import com.torlelia.zhensuo.module.kyc.bean.FaceBean;

/** The frame of the nose and mouth (the analysis' core_rect) drawn in, held, then faded out. */
public class NoseMouthAnim extends CoreRectAnim {

    public static class Builder extends CoreRectAnim.Builder<NoseMouthAnim.Builder> {
        public Builder() {
            super(new NoseMouthAnim());
        }

        public Builder setData(FaceBean.FacesBean.AnalysisBean.NoseMouthAnalysisBean data) {
            anim.coreRect = data.core_rect;
            return this;
        }

        public NoseMouthAnim build() {
            return (NoseMouthAnim) anim;
        }
    }
}
