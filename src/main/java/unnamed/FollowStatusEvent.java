package unnamed;

/**
 * Tells the doctor lists that the user followed or unfollowed this user.
 */
public class FollowStatusEvent {
    public final String userId;

    public FollowStatusEvent(String userId) {
        this.userId = userId;
    }
}
