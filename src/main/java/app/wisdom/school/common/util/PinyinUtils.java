/*
 * Converts Chinese text to toneless lower-case pinyin one character at a time, leaving other
 * characters as they are. The result suits sorting and indexing names by letter.
 */
package app.wisdom.school.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text, for sorting names by letter.
 */
public class PinyinUtils {

    /**
     * Each Chinese character becomes its (first) pinyin in lower case without tones; other
     * characters are kept. "张三" gives "zhangsan".
     */
    public static String getPingYin(String text) {
        // A new format is built per call with lower case and no tones, so the output has no tone
        // marks or numbers.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // Returns null for characters that are not Chinese; a character with several
                // readings returns all of them.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Only the first reading is used, and anything without a reading is kept as is, so
            // "a1" stays "a1".
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
