package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.PolystarContent;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.ContentModel;

/**
 * Model of a star or polygon shape. toContent turns it into a PolystarContent that draws it for
 * the given drawable and layer.
 */
public class PolystarShape implements ContentModel {

  public final String name;
  public final ShapeType type;
  public final AnimatableFloat points;
  public final AnimatableValue<PointF, PointF> position;
  public final AnimatableFloat rotation;
  public final AnimatableFloat outerRadius;
  public final AnimatableFloat outerRoundedness;
  public final AnimatableFloat innerRadius;
  public final AnimatableFloat innerRoundedness;

  public final boolean hidden;

  public PolystarShape(String name, ShapeType type, AnimatableFloat points, AnimatableValue<PointF, PointF> position,
      AnimatableFloat rotation, AnimatableFloat outerRadius, AnimatableFloat outerRoundedness,
      AnimatableFloat innerRadius, AnimatableFloat innerRoundedness,
      boolean hidden) {
    this.name = name;
    this.type = type;
    this.points = points;
    this.position = position;
    this.rotation = rotation;
    this.outerRadius = outerRadius;
    this.outerRoundedness = outerRoundedness;
    this.innerRadius = innerRadius;
    this.innerRoundedness = innerRoundedness;
    this.hidden = hidden;
  }

  public AnimatableFloat getOuterRadius() {
    return outerRadius;
  }

  public AnimatableFloat getInnerRadius() {
    return innerRadius;
  }

  public String getName() {
    return name;
  }

  public AnimatableFloat getOuterRoundedness() {
    return outerRoundedness;
  }

  public AnimatableFloat getInnerRoundedness() {
    return innerRoundedness;
  }

  public AnimatableFloat getPoints() {
    return points;
  }

  public AnimatableValue<PointF, PointF> getPosition() {
    return position;
  }

  public AnimatableFloat getRotation() {
    return rotation;
  }

  public ShapeType getType() {
    return type;
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override public Content toContent(LottieDrawable drawable, AnimationHost layer) {
    return new PolystarContent(drawable, layer, this);
  }

  public enum ShapeType {
    STAR(1),
    POLYGON(2);

    public final int value;

    ShapeType(int value) {
      this.value = value;
    }

    /**
     * Maps the stored code back to a shape type: 1 gives STAR and 2 gives POLYGON. Any other code
     * returns null, so callers must handle null.
     */
    public static ShapeType fromValue(int value) {
      for (ShapeType type : ShapeType.values()) {
        if (type.value == value) {
          return type;
        }
      }
      return null;
    }
  }
}
