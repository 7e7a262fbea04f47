/*
 * Turns an amount in cents into a yuan string with two decimals, so 1234 becomes "12.34".
 */
package com.bokecc.redpacket.ui.util;

public class MoneyFormatter {
    public MoneyFormatter() {
    }

    public static String formatCentsToYuan(long cents) {
        double yuan = (float) cents / 100.0F;

        try {
            return String.format("%.2f", yuan);
        } catch (Exception exception) {
            return "0.00";
        }
    }
}
