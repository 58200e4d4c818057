package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * App links name a page by host (selledex://<host>), which routes to "/selledex/<host>". The pages
 * of the other route groups (web, AI lab, Flutter) are reached through these aliases.
 */
public class RouteAliasProvider {
    public static Map<String, String> provide() {
        Map<String, String> aliases = new HashMap<>();
        aliases.put("common_webview", "/Common/common_webview");
        aliases.put("clinicaldoctor_list", "/AiLab/clinicaldoctor_list");
        aliases.put("video_expert_calling", "/AiLab/video_expert_calling");
        aliases.put("mall_rank_detail", "/Flutter/mall_rank_detail");
        aliases.put("mall_rank_list", "/Flutter/mall_rank_list");
        aliases.put("normalFlutter", "/Flutter/normalFlutter");
        aliases.put("operation_together", "/Flutter/operation_together");
        aliases.put("select_city", "/Flutter/select_city");
        return aliases;
    }
}
