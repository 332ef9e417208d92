// Stand-in for the chat SDK's (com.easemob) HanziToPinyin: splits a name into tokens, Chinese
// characters turned into their pinyin (the work is handed on to pinyin4j).
package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

public class HanziToPinyin {
    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /** The characters of the input this token stands for. */
        public String source;
        /** Its spelling: the pinyin in capitals for a Chinese character, else the source. */
        public String target;

        public Token() {
        }

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static HanziToPinyin instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private HanziToPinyin() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /** One token per Chinese character, per run of Latin letters and digits, and per run of other characters. */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = 0;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String[] pinyin = c < 128 ? null : toPinyin(c);
            if (pinyin != null && pinyin.length > 0) {
                addRun(tokens, run, runType);
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin[0]));
                continue;
            }
            int type = c < 128 && Character.isLetterOrDigit(c) ? Token.LATIN : Token.UNKNOWN;
            if (type != runType) {
                addRun(tokens, run, runType);
            }
            runType = type;
            run.append(c);
        }
        addRun(tokens, run, runType);
        return tokens;
    }

    private String[] toPinyin(char c) {
        try {
            return PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    private static void addRun(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            tokens.add(new Token(type, run.toString(), run.toString()));
            run.setLength(0);
        }
    }
}
