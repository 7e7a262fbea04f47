package com.galnevex.studyplatform.util;

import android.icu.math.BigDecimal;

import java.text.DecimalFormat;

/**
 * 数字格式化保留小数问题：
 *  1.一般情况DecimalFormat设置格式，#代表单位不需要显示，0代表个位为空时自动补零
 *  2.四舍五入就是，基于当前需要保留的小数位数，往后移动一位，<=4去，>=5进一
 */
public class NumberUtil {

    /**
     * 保留两位小数
     * @param molecule 分子
     * @param denominator 分母
     * @return 0.22
     */
    public static String getNumberTwoDecimal(int molecule, int denominator){
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        // The division is done in float, so a zero denominator gives a non-finite value instead of
        // an exception. DecimalFormat rounds half-even by default: 1/8 = 0.125 gives "0.12". The
        // separator follows the default locale.
        return decimalFormat.format((float)molecule/denominator);//format 返回的是字符串
    }

    /**
     * double保留两位小数
     * @param number 数字
     * @return  0.00  0.20
     */
    public static String getNumberTwoDecimalo(double number){
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(number);//format 返回的是字符串
    }

    /**
     * double保留一位小数
     * @param number 数字
     * @return  0.0  0.2
     */
    public static String getNumberTwoDecimalone(double number){
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
        return decimalFormat.format(number);//format 返回的是字符串
    }

    /**
     * int保留两位小数
     * @param molecule 分子
     * @param denominator 分母
     * @return 0.00
     */
    public static String getNumberTwoDecimals(int molecule, int denominator){
        // BigDecimal.valueOf rounds the double's shortest decimal form, and HALF_UP then rounds
        // it: 1/8 = 0.125 gives "0.13", unlike getNumberTwoDecimal, and 0.145 gives "0.15".
        if (denominator == 0) return getNumberTwoDecimal(molecule, denominator);
        BigDecimal bd = BigDecimal.valueOf((double)molecule/denominator);
        bd=bd.setScale(2,bd.ROUND_HALF_UP);//   格式0.00
        return bd.toString();
    }

    /**
     * double保留两位小数
     * @param number 数字
     * @return 0.00
     */
    public static String getNumberTwoDecimalss(double number){
        // The same rule applies, so the result follows the double's printed form.
        BigDecimal bd = BigDecimal.valueOf(number);
        bd=bd.setScale(2,bd.ROUND_HALF_UP);
        return bd.toString();
    }

    /**
     * int保留一位小数
     * @param molecule 分子
     * @param denominator 分母
     * @return 0.0
     */
    public static String getNumberOneDecimal(int molecule, int denominator){
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
        // Float precision and half-even rounding apply, as in getNumberTwoDecimal.
        return decimalFormat.format((float)molecule/denominator);
    }


    /**
     * int保留一位小数
     * @param molecule 分子
     * @param denominator 分母
     * @return 0.0
     */
    public static String getNumberOneDecimals(int molecule, int denominator){
        // HALF_UP on the double's printed form: 1/4 = 0.25 gives "0.3".
        if (denominator == 0) return getNumberOneDecimal(molecule, denominator);
        BigDecimal bd = BigDecimal.valueOf((double)molecule/denominator) ;
        bd=bd.setScale(1,bd.ROUND_HALF_UP);
        return bd.toString();
    }

}
