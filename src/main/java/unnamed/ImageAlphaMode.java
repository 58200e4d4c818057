package unnamed;

/**
 * Two modes, opaque and transparent, in this declaration order.
 */
public enum ImageAlphaMode {
    // Predefined enum values
        opaque,
    transparent
}
