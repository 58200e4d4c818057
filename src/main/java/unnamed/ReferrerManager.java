package unnamed;

/**
 * The page that opened the last doctor or hospital page, kept for the pages opened from it.
 */
public final class ReferrerManager {

    public static final ReferrerManager INSTANCE = new ReferrerManager();

    public String referrer;

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
