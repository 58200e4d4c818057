/*
 * Shared base for the effect pages. initialize builds the GL view, lets the subclass set up its
 * resources, creates the effect handle and renderer, then queues the compose node list, in that
 * order because initRenderer and applyComposeNodes both need glSurfaceView and effectSdk in place.
 * The shown setters post their SDK calls with queueEvent, so the SDK is driven from the GL thread.
 * Lifecycle callbacks forward to the subclass pause, resume and release hooks, and obtainEffect
 * keeps one LabelItem per node so repeated changes update the same item.
 */
package com.torlelia.zhensuo.module.bytedance.ui;

import android.opengl.GLSurfaceView;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.module.bytedance.core.effect.EffectInterface;
import com.torlelia.zhensuo.module.bytedance.core.effect.config.EffectMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Capturable;
import unnamed.EffectTypes;
import unnamed.LabelItem;
import unnamed.RenderTimer;

/**
 * 抖音美妆调用过程
 * 1、创建GLSurfaceView
 * 2、初始化页面资源(如果是视频预览则为Camera)
 * 3、创建SDK的美颜句柄，每个页面都需要自己创建
 * 4、预览过程中实时处理每一帧
 * 5、释放资源和销毁美颜句柄
 */
public abstract class ByteDanceActivity extends BaseActivity
        implements GLSurfaceView.Renderer, EffectInterface.OnEffectListener {
    /**
     * Created in initRenderer; the shown code calls it from the renderer callbacks or from events
     * queued to the GL thread.
     */
    public Capturable effectSdk;
    public RenderTimer renderTimer;

    /**
     * Volatile because it is written on the UI thread and read by GL-thread callbacks in the
     * subclasses.
     */
    public volatile boolean paused = false;
    /**
     * One entry per "name_key" string, filled lazily by obtainEffect.
     */
    public Map<String, LabelItem> effectsByKey = new HashMap<>();
    public GLSurfaceView glSurfaceView;

    /**
     * 创建显示预览的GlSurfaceView,用于展示处理后的预览效果
     */
    public abstract void createGlView();

    /**
     * 如果没有GlSurfaceView，则重新生成一个
     */
    public void ensureGlView() {
        // setEffectEnabled and openCamera call this and still check the field for null afterwards.
        if (null == glSurfaceView) {
            createGlView();
        }
    }

    /**
     * 返回美妆处理模式（静态图片或视频预览）
     */
    public abstract EffectMode getEffectMode();

    /**
     * 子类初始化页面所需的资源
     */
    public abstract void setupEffects();

    /**
     * @param effectType 美妆效果类型
     * @param value      美妆效果分级数值
     * @return 对应的美妆节点
     */
    public LabelItem obtainEffect(int effectType, float value) {
        //参数拼成string
        String nodeName = EffectTypes.getNodeName(effectType);
        String nodeKey = EffectTypes.getNodeKey(effectType);
        // Types that share both node name and node key map to the same entry, e.g. name "a" and
        // key "b" both give "a_b".
        String key = nodeName + "_" + nodeKey;
        //有则修改，没有则新建
        LabelItem effectItem;
        if (effectsByKey.containsKey(key)) {
            effectItem = effectsByKey.get(key);
            // A key present with a null value is handled like a missing key: a new item is built
            // and replaces the null.
            if (effectItem != null) {
                // The cached item is changed in place, so any caller still holding it sees the new
                // scale.
                effectItem.setScale(value);
            } else {
                effectItem = new LabelItem(EffectTypes.getNodeId(effectType), nodeName,
                        nodeKey, value);
                effectsByKey.put(key, effectItem);
            }
        } else {
            effectItem = new LabelItem(EffectTypes.getNodeId(effectType), nodeName,
                    nodeKey, value);
            effectsByKey.put(key, effectItem);
        }
        return effectItem;
    }

    /**
     * 生成针对SDK的美妆句柄,并设置回调接口
     */
    public final void initRenderer() {
        // getEffectMode is abstract, so the subclass picks image or preview mode before the handle
        // exists.
        effectSdk = new Capturable(mContext, getEffectMode());
        effectSdk.setIsDrawOnOriginalTexture(false);
        effectSdk.setOnEffectListener(this);
        renderTimer = new RenderTimer();
        //设置EGLContext客户端版本
        glSurfaceView.setEGLContextClientVersion(2);
        //设置Renderer绘图接口
        glSurfaceView.setRenderer(this);
        // Frames draw only when requestRender is called; the subclasses call it after loading a
        // texture and on new frames.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public final void applyComposeNodes() {
        final String composeNodes[] = new String[]{
            "beauty_4Items", "beauty_Android_live", "beauty_eye_surgery", "composer", "reshape"
        };
        // 设置美妆资源
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                effectSdk.setComposeNodes(composeNodes);
            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        // 1. create GLSurfaceView
        createGlView();

        // 2. 创建【针对Activity的相机Camera和其他资源】
        setupEffects();

        // 3. 生成针对SDK的美妆句柄
        initRenderer();

        // 4. 加载美妆资源
        applyComposeNodes();

        // Runs last, so an override sees the view, resources, handle and node list already in
        // place.
        checkPrivacyPolicy();
    }

    /**
     * A page whose effects need the user's consent asks for it here, once the page is set up.
     */
    public void checkPrivacyPolicy() {
    }

    @Override
    public void onDestroy() {
        // Subclass release runs first while glSurfaceView is still set, because the release hooks
        // return early on a null view; the field is cleared only afterwards.
        releaseEffects();
        super.onDestroy();
        this.glSurfaceView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A failure in the subclass pause is printed and swallowed so onPause still completes.
        try {
            pauseEffects();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeEffects();
    }

    public abstract void releaseEffects();

    public abstract void pauseEffects();

    public abstract void resumeEffects();

    /**
     * SDK初始化完成
     */
    @Override
    public void onEffectInitialized() {
        // 效果加载后调用
    }

    public void setEffectEnabled(final boolean enabled) {
        ensureGlView();
        if (glSurfaceView == null) return;
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                effectSdk.setEffectOn(enabled);
            }
        });
    }

    public void applyEffectNode(final LabelItem node) {
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    effectSdk.updateComposeNode(node, true);
                }
            });
        }
    }

    /**
     * The loop reads the list when the event runs on the GL thread, not when it is queued.
     */
    public void applyEffectNodes(final List<LabelItem> nodes) {
        if (glSurfaceView != null && nodes != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < nodes.size(); i++) {
                        effectSdk.updateComposeNode(nodes.get(i), true);
                    }
                }
            });
        }
    }

    public LabelItem obtainEffectByRatio(int type, int current, int max) {
        // Example: current 30 of max 60 gives 0.5; a max of 0 gives Infinity, or NaN when current
        // is also 0, from float division.
        return obtainEffect(type, current * 1.0f / max);
    }

    public LabelItem obtainEffectByPercent(int type, int percentValue) {
        // Example: 75 becomes 75 / 100 = 0.75.
        return obtainEffectByRatio(type, percentValue, 100);
    }
}
