package com.aldatra.xinling.base.util;

public class BusInfoUtil {

    /**
     * Returns the text before the first "(", so "A(b)" gives "A". Without one, the whole string is
     * returned.
     */
    public static String getIncisionStr(String str) {
        return str.split("\\(")[0];
    }

}
