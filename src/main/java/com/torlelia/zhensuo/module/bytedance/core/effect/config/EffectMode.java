package com.torlelia.zhensuo.module.bytedance.core.effect.config;

/**
 * What the effect renderer works on: the live camera preview or a still picture.
 */
public enum EffectMode {
    PREVIEW,
    IMAGE
}
