package unnamed;

/**
 * The base of the exposure trackers (CardExposureTracker and the ViewPager one): what they share
 * is in CardExposureTracker itself.
 */
public abstract class BaseTracker {
}
