package unnamed;

import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.tag.bean.HotTagBean;

import java.util.List;

/**
 * The free tags the user used before, kept as a JSON array under "used_agile_tags" in the app's
 * cache; the tag picker offers them again.
 */
public class UsedTagCache {

    public static List<HotTagBean.HotTag> getUsedTags() {
        String json = CacheManager.getCache(Constants.cacheNameOld).get("used_agile_tags", "");
        return json.isEmpty() ? null : JsonUtils.parseArray(json, HotTagBean.HotTag.class);
    }
}
