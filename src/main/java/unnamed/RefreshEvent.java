package unnamed;

/**
 * Asks a page to load its data again.
 */
public class RefreshEvent {
}
