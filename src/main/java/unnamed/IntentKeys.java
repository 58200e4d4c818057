package unnamed;

/** The older pages' addresses: the list of topics shared under a service, and a service's share page (its id and "/" follow). */
public class IntentKeys {
    public static final String sharedTopicsUrl = "/api/topic/search";
    public static final String serviceShareUrl = UrlConfig.getWebHost() + "/service/";
}
