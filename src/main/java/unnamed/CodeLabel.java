/*
 * A serializable value that pairs an int code with a label and an enabled flag; equality and hash
 * depend only on the code.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public class CodeLabel implements Serializable {
  public int code;
  public String label;
  public boolean enabled;

  /**
   * With this constructor, enabled stays false.
   */
  public CodeLabel(int code, String label) {
    this.code = code;
    this.label = label;
  }

  public CodeLabel(int code, String label, boolean enabled) {
    this.code = code;
    this.label = label;
    this.enabled = enabled;
  }

  public int getCode() {
    return code;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Two instances with the same code but different labels or flags are equal, so a set or map key
   * keeps only one of them.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CodeLabel codeLabel = (CodeLabel) o;
    return code == codeLabel.code;
  }

  @Override
  public int hashCode() {
    return Objects.hash(code);
  }
}
