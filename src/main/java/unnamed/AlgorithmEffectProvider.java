/*
 * Supplies model and license paths from one object: model paths come from a ResourcePathProvider
 * built on the same Context, while the license source depends on the current orientation type.
 */
package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.module.bytedance.core.algorithm.AlgorithmTask;
import com.torlelia.zhensuo.module.bytedance.core.algorithm.ResourcePathProvider;
import com.torlelia.zhensuo.module.bytedance.core.effect.EffectResourceProvider;

public class AlgorithmEffectProvider extends EffectResourceProvider implements AlgorithmTask.AlgorithmResourceProvider {
    public ResourcePathProvider provider;

    public AlgorithmEffectProvider(Context context) {
        super(context);
        this.provider = new ResourcePathProvider(context);
    }

    @Override
    public String getModelPath(String str) {
        return this.provider.getModelPath(str);
    }

    @Override
    public String getLicensePath() {
        // Only the ALGORITHM orientation type reads the license from the path provider; every
        // other type falls back to the effect provider's license.
        return OrientationUtils.getOrientationType() == OrientationUtils.OrientationType.ALGORITHM ? this.provider.getLicensePath() : super.getLicensePath();
    }
}
