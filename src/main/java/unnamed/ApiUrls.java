package unnamed;

/**
 * The older web pages' addresses, as format strings filled with an id: a diary book's page and a
 * diary entry's (topic's) page, on the backend's web host.
 */
public class ApiUrls {
    public static String diaryUrl = UrlConfig.getWebHost() + "/diary/book/%s";
    public static String topicUrl = UrlConfig.getWebHost() + "/topic/%s";
}
