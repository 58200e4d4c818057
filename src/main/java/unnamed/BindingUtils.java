package unnamed;

import butterknife.Unbinder;

public final class BindingUtils {

  // touches Unbinder.EMPTY when this class is loaded
  static {
    Unbinder unbinder = Unbinder.EMPTY;
  }

  /**
   * Does nothing. Calling it only ensures the class and its static block have run.
   */
  public static void reset() {
  }
}
