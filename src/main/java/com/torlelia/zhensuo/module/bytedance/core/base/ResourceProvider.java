package com.torlelia.zhensuo.module.bytedance.core.base;

/**
 * Where the effect SDK's resources lie on the device; every provider names the licence file.
 */
public interface ResourceProvider {
    String getLicensePath();
}
