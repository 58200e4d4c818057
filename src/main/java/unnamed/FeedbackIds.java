package unnamed;

/**
 * The id a "not interested" report names: a card's id as a number, 0 when it is not one.
 */
public class FeedbackIds {
    public static int from(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
