/*
 * Base for feature modules that run an algorithm, tied to a resource provider that can also
 * resolve model file paths. Subclasses inherit one declared dependency and two shared config keys.
 */
package com.torlelia.zhensuo.module.bytedance.core.algorithm;

import android.content.Context;

import com.torlelia.zhensuo.module.bytedance.core.base.ResourceProvider;

import java.util.Collections;
import java.util.List;

import unnamed.CodeLabel;
import unnamed.ConfigKeyFactory;
import unnamed.FeatureModule;

public abstract class AlgorithmTask extends FeatureModule<AlgorithmTask.AlgorithmResourceProvider> {
    public static final CodeLabel userSettingKey = ConfigKeyFactory.create("userSetting");
    public static final CodeLabel fovKey = ConfigKeyFactory.create("fov");

    public AlgorithmTask(Context context, AlgorithmResourceProvider resourceProvider) {
        super(context, resourceProvider);
    }

    @Override
    public List<CodeLabel> getDependencies() {
        // Collections.singletonList returns an immutable list, so a subclass that needs more
        // dependencies must build a new list.
        return Collections.singletonList(DEPENDENCY_KEY);
    }

    public interface AlgorithmResourceProvider extends ResourceProvider {
        String getModelPath(String modelDataType);
    }
}
