/*
 * Checks strings against fixed character rules with regular expressions and makes random
 * six-letter lowercase strings.
 */
package com.galnevex.studyplatform.util;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class StringCheckUtil {
    private static List<String> normalCharList = Arrays.asList(
            "A","B"
    );


    public static boolean checkAccountMark(String mark){
        Pattern pattern = Pattern.compile("^([A-Za-z]|[0-9]|_)+$");
        // The static matches needs the whole string to fit: one or more ASCII letters, digits or
        // underscores, so "" fails.
        return pattern.matches("^([A-Za-z]|[0-9]|_)+$",mark);
    }

    /**
     * 检测是否以数字开头
     * @param mark
     * @return
     */
    public static boolean checkStartWithNum(String mark){
        // Needs at least one leading digit, then letters, digits or underscores: "9ab_" matches,
        // "a9" does not.
        Pattern pattern = Pattern.compile("^[0-9]+([A-Za-z]|[0-9]|_)*$");
        return pattern.matches("^[0-9]+([A-Za-z]|[0-9]|_)*$",mark);
    }

    /**
     * 获取随机字母字符串(6位)
     * @return
     */
    public static String getRandonString(){
        StringBuffer sb = new StringBuffer();
        String base = "abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < 6; i++) {
            try {
                // Math.random() is below 1, so number is 0 to 25 and picks one letter.
                int number = (int)(Math.random()*26);
                sb.append(base.substring(number, number + 1));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return sb.toString();
    }
}
