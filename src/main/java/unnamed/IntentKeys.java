package unnamed;

/** The older pages' addresses: the list of topics shared under a service, a service's share page (its id and "/" follow), and the page where doctors join. */
public class IntentKeys {
    public static final String sharedTopicsUrl = "/api/topic/search";
    public static final String serviceShareUrl = UrlConfig.getWebHost() + "/service/";
    public static final String DOCTOR_IN = UrlConfig.getWebHost() + "/doctor/join";
}
