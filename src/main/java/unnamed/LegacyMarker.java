/*
 * Empty, deprecated class with no fields or behavior.
 */
package unnamed;

@Deprecated
public class LegacyMarker{
}
