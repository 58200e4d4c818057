package unnamed;

/**
 * ASC is declared first, so its ordinal is 0.
 */
public enum SortOrder {
    /**
     * Ascending sort order.
     */
    ASC,

    /**
     * Descending sort order.
     */
    DESC
}
