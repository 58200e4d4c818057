package unnamed;

/**
 * A request that a feature module can't answer itself and passes up its parent chain
 * (FeatureModule.resolveRequest).
 */
public class Request2 {
}
