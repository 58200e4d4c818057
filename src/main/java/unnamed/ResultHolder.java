package unnamed;

/**
 * The answer to a feature module's Request2; the root of the chain answers with an empty one.
 */
public class ResultHolder {
}
