/*
 * Defines the video effect task, identified by videoEffectId and depending on the preview effect
 * task. A static block registers a generator for it with TaskFactory, so the task can be created
 * through the factory only once this class has been loaded.
 */
package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.module.bytedance.core.base.ResourceProvider;
import com.torlelia.zhensuo.module.bytedance.core.base.util.TaskFactory;
import com.torlelia.zhensuo.module.bytedance.core.effect.task.EffectTask;

import java.util.Collections;
import java.util.List;

public class VideoEffectTask extends EffectTask {
	public static final CodeLabel videoEffectId = ConfigKeyFactory.createKey("videoEffect", true);

	static {
		TaskFactory.register(videoEffectId, new TaskFactory.TaskGenerator() {
			@Override
			public FeatureModule create(Context context, ResourceProvider resourceProvider) {
				return new VideoEffectTask();
			}
		});
	}

    @Override
    public CodeLabel getEffectId() {
        return videoEffectId;
    }

    @Override
    public List<CodeLabel> getDependencies() {
		// Declares the preview effect as its single dependency.
		return Collections.singletonList(PreviewEffectTask.previewEffectId);
	}
}
