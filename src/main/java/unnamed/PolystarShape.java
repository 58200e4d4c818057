/*
 * Describes a Lottie star or polygon shape as a set of animatable values. These are the point
 * count, position, rotation, and the inner and outer radius and roundedness. toContent turns the
 * model into a PolystarContent that draws it for a given drawable and layer. ShapeType maps the
 * numeric codes 1 and 2 to the two shape kinds.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.PolystarContent;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;

public class PolystarShape implements ContentModel {

  public final String name;
  public final ShapeType type;
  public final AnimatableFloatValue points;
  public final AnimatableValue<PointF, PointF> position;
  public final AnimatableFloatValue rotation;
  public final AnimatableFloatValue outerRadius;
  public final AnimatableFloatValue outerRoundedness;
  public final AnimatableFloatValue innerRadius;
  public final AnimatableFloatValue innerRoundedness;

  /**
   * Hidden shapes are kept in the model; whether they are drawn is left to their users.
   */
  public final boolean hidden;

  public PolystarShape(String name, ShapeType type, AnimatableFloatValue points, AnimatableValue<PointF, PointF> position,
      AnimatableFloatValue rotation, AnimatableFloatValue outerRadius, AnimatableFloatValue outerRoundedness,
      AnimatableFloatValue innerRadius, AnimatableFloatValue innerRoundedness,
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

  public AnimatableFloatValue getOuterRadius() {
    return outerRadius;
  }

  public AnimatableFloatValue getInnerRadius() {
    return innerRadius;
  }

  public String getName() {
    return name;
  }

  public AnimatableFloatValue getOuterRoundedness() {
    return outerRoundedness;
  }

  public AnimatableFloatValue getInnerRoundedness() {
    return innerRoundedness;
  }

  public AnimatableFloatValue getPoints() {
    return points;
  }

  public AnimatableValue<PointF, PointF> getPosition() {
    return position;
  }

  public AnimatableFloatValue getRotation() {
    return rotation;
  }

  public ShapeType getType() {
    return type;
  }

  public boolean isHidden() {
    return hidden;
  }

  /**
   * Creates a new content object on each call, bound to the given drawable and layer.
   */
  @Override public Content toContent(LottieDrawable drawable, BaseLayer layer) {
    return new PolystarContent(drawable, layer, this);
  }

  /**
   * Each constant carries the numeric code that fromValue matches against.
   */
  public enum ShapeType {
    STAR(1),
    POLYGON(2);

    public final int value;

    ShapeType(int value) {
      this.value = value;
    }

    /**
     * Scans the constants linearly; for example, 2 gives POLYGON, while any code other than 1 or 2
     * gives null, which callers must handle.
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
