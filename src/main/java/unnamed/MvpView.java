package unnamed;

/**
 * The view side of an MVP screen (the activity or fragment that a presenter updates).
 */
public interface MvpView {
}
