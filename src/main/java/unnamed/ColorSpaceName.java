/*
 * Lists the two named color spaces, SRGB and DISPLAY_P3.
 */
package unnamed;

public enum ColorSpaceName {
  SRGB,
  DISPLAY_P3;
}
