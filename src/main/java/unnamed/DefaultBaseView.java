/*
 * A final BaseComponent subclass that adds no members of its own.
 */
package unnamed;

public final class DefaultBaseView extends BaseComponent {
}
