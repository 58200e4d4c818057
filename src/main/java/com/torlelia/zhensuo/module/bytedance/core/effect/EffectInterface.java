package com.torlelia.zhensuo.module.bytedance.core.effect;

import com.torlelia.zhensuo.module.bytedance.core.base.ResourceProvider;

/**
 * The face-effect renderer's callbacks and the resources it reads.
 */
public interface EffectInterface {

    /** Hears when the renderer has initialised its effects. */
    interface OnEffectListener {
        void onEffectInitialized();
    }

    /** The resources of the effect renderer (licence and effect bundles). */
    interface EffectResourceProvider extends ResourceProvider {
    }
}
