/*
 * Base class for effect modules. init and destroy return 0, and getOrder reports 20000. setConfig
 * additionally captures a TextureFormatter supplied under the textureFormat key.
 */
package unnamed;

import com.torlelia.zhensuo.module.bytedance.core.effect.EffectInterface;
import com.torlelia.zhensuo.module.bytedance.core.effect.TextureFormatter;

import java.util.Map;

public abstract class TextureEffectBase extends FeatureModule<EffectInterface.EffectResourceProvider> {

    public static final CodeLabel TEXTURE_FORMAT_KEY = ConfigKeyFactory.createKey("textureFormat", true);

    public TextureFormatter textureFormatter;

    @Override
    public int init() {
        return 0;
    }

    @Override
    public int getOrder() {
        return 20000;
    }

    @Override
    public void setConfig(Map<CodeLabel, Object> pairs) {
        super.setConfig(pairs);
        // This runs after super.setConfig. The field is replaced only when the key is present, and
        // the value must be a TextureFormatter or the cast fails.
        if (hasKey(TEXTURE_FORMAT_KEY)) {
            textureFormatter = (TextureFormatter) pairs.get(TEXTURE_FORMAT_KEY);
        }
    }

    @Override
    public int destroy() {
        return 0;
    }
}
