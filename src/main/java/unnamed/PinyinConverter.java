/*
 * Looks up every pinyin reading of a character through pinyin4j and formats each one with the
 * given output format.
 */
package unnamed;

public class PinyinConverter {

    public static String[] getPinyinsWithTone(char ch, PinyinOutputFormat format) throws PinyinFormatException {
        String[] pinyinArray = toPinyinArray(ch);

        // Null comes back for characters that have no entry in the pinyin resource, and it is
        // passed on to the caller.
        if (pinyinArray != null) {
            for (int i = 0; i < pinyinArray.length; i++) {
                // Overwrites each entry in place.
                pinyinArray[i] = PinyinTextFormatter.format(pinyinArray[i], format);
            }

            return pinyinArray;
        }

        return null;
    }

    public static String[] toPinyinArray(char ch){
        return net.sourceforge.pinyin4j.ChineseToPinyinResource.getInstance().getHanyuPinyinStringArray(ch);
    }

    public static String[] getPinyins(char ch, PinyinOutputFormat format) throws PinyinFormatException {
        return getPinyinsWithTone(ch, format);
    }
}
