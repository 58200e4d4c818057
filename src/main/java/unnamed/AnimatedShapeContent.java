/*
 * Wraps a shape definition as Lottie content that draws nothing and only exposes animated values.
 * The constructor builds offset, opacity and rotation keyframe animations from the shape, adds
 * each to the host layer and subscribes to each. A value change in any of the three reaches
 * onValueChanged, which passes it on to every listener registered through addListener, in the
 * order they were added.
 */
package unnamed;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

public class AnimatedShapeContent implements Content, BaseKeyframeAnimation.AnimationListener {

    public final String name;
    public final ShapeDefinition.ShapeType shapeType;
    public final boolean hidden;
    /**
     * Receives one onValueChanged call per change in any of the three animations.
     */
    public final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

    public final BaseKeyframeAnimation<?, Float> opacityAnimation;
    public final BaseKeyframeAnimation<?, Float> rotationAnimation;
    public final BaseKeyframeAnimation<?, Float> offsetAnimation;


    public AnimatedShapeContent(BaseLayer animationHost, ShapeDefinition shape) {
        this.name = shape.getName();
        this.hidden = shape.isHidden();
        this.shapeType = shape.getShapeType();

        this.offsetAnimation = shape.getOffset().createAnimation();
        this.opacityAnimation = shape.getOpacity().createAnimation();
        this.rotationAnimation = shape.getRotation().createAnimation();

        // After construction the host layer holds all three animations.
        animationHost.addAnimation(offsetAnimation);
        animationHost.addAnimation(opacityAnimation);
        animationHost.addAnimation(rotationAnimation);

        // Because this object subscribes to all three, each change in one of them triggers exactly
        // one dispatch to the listeners.
        offsetAnimation.addUpdateListener(this);
        opacityAnimation.addUpdateListener(this);
        rotationAnimation.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        // The size is re-read on each pass, so a listener added during dispatch is also called in
        // that same pass.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    public void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        listeners.add(listener);
    }

    public BaseKeyframeAnimation<?, Float> getOpacityAnimation() {
        return opacityAnimation;
    }

    public BaseKeyframeAnimation<?, Float> getRotationAnimation() {
        return rotationAnimation;
    }

    public BaseKeyframeAnimation<?, Float> getOffsetAnimation() {
        return offsetAnimation;
    }

    public ShapeDefinition.ShapeType getShapeType() {
        return shapeType;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Do nothing.
    }
}
