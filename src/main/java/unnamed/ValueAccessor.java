/*
 * Keyframe animation over text document data that never interpolates: for any progress it returns
 * the current keyframe's start value, so the text changes in steps at keyframe boundaries.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.KeyframeAnimation;
import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class ValueAccessor extends KeyframeAnimation<DocumentData> {

  public ValueAccessor(List<Keyframe<DocumentData>> keyframes) {
    super(keyframes);
  }

  @Override
  public DocumentData getValue(Keyframe<DocumentData> keyframe, float keyframeProgress) {
    return keyframe.startValue;
  }
}
