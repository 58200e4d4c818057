package unnamed;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * Matches a typed key against a Chinese city name by its pinyin: "bj", "beij" and "beijing" all
 * match 北京. match answers the name's full pinyin on a match and "" otherwise.
 */
public class CityNameMatcher {

    private static final CityNameMatcher INSTANCE = new CityNameMatcher();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
    private final Map<String, String[]> cache = new HashMap<>();

    private CityNameMatcher() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CityNameMatcher getInstance() {
        return INSTANCE;
    }

    public synchronized String match(String name, String key) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return "";
        }
        String[] pinyin = cache.get(name);
        if (pinyin == null) {
            pinyin = toPinyin(name);
            cache.put(name, pinyin);
        }
        String k = key.toLowerCase();
        return pinyin[0].startsWith(k) || pinyin[1].startsWith(k) ? pinyin[0] : "";
    }

    /** {full pinyin, initials} */
    private String[] toPinyin(String name) {
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (char c : name.toCharArray()) {
            String syllable = null;
            try {
                String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (all != null && all.length > 0) {
                    syllable = all[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                syllable = null;
            }
            if (syllable == null) {
                syllable = String.valueOf(Character.toLowerCase(c));
            }
            full.append(syllable);
            initials.append(syllable.charAt(0));
        }
        return new String[]{full.toString(), initials.toString()};
    }
}
