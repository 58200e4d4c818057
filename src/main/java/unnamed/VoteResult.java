package unnamed;

/**
 * The answer to a vote request; the callers keep their counts themselves and read nothing from it.
 */
public class VoteResult {
}
