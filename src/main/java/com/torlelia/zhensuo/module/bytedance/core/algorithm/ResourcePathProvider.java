/*
 * Builds absolute paths for a license file and for model data under the app's external files
 * storage. Both lookups start from getResourceDir and go into a fixed bundle folder.
 */
package com.torlelia.zhensuo.module.bytedance.core.algorithm;

import android.content.Context;

import com.torlelia.zhensuo.module.bytedance.core.base.ResourceProvider;

import java.io.File;

public class ResourcePathProvider implements ResourceProvider, AlgorithmTask.AlgorithmResourceProvider {
    public Context context;

    public ResourcePathProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getLicensePath() {
        File resourceDir = new File(getResourceDir());
        File licBagPackageFile = new File(resourceDir,
                "LicenseBag.bundle");
        File licBagFile = new File(licBagPackageFile, "gengmei2_20210110_20210131_com.torlelia.zhensuo_v4.0.2.1.licbag");
        return licBagFile.getAbsolutePath();
    }

    @Override
    public String getModelPath(String modelDataType) {
        File resourceDir = new File(getResourceDir());
        File modelPackageFile = new File(resourceDir, "ModelResource.bundle");
        // modelDataType is used as a relative name inside ModelResource.bundle, and the file's
        // existence is not checked.
        File modelFile = new File(modelPackageFile, modelDataType);
        return modelFile.getAbsolutePath();
    }

    public final String getResourceDir() {
        // The directory is recomputed from the context on each call rather than cached.
        return context.getExternalFilesDir("assets").getAbsolutePath() + File.separator + "resource";
    }
}
