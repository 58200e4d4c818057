package unnamed;

import java.util.List;

/**
 * Keyframe values are never interpolated.
 */
public class ValueAccessor extends xq0<nz> {

  public ValueAccessor(List<wq0<nz>> keyframes) {
    super(keyframes);
  }

  @Override
  public nz getValue(wq0<nz> keyframe, float keyframeProgress) {
    return keyframe.b;
  }
}
