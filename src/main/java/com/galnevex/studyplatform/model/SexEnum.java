/*
 * Converts between the two enum values, the string codes "0" and "1", and IdName pairs carrying
 * the display label. Any code other than "1", null included, maps to Man and "0".
 */
package com.galnevex.studyplatform.model;

import com.aldatra.xinling.base.model.IdName;

import java.util.ArrayList;
import java.util.List;

public enum SexEnum {
    Man, Woman;

    public static List<IdName> getSexList(){
        List<IdName> ls = new ArrayList<IdName>(2);
        ls.add(new IdName("0","男"));
        ls.add(new IdName("1", "女"));
        return ls;
    }

    /**
     * A null argument is not Man, so it falls through to the Woman pair.
     */
    public static IdName getSex(SexEnum se){
        if(se== SexEnum.Man){
            return new IdName("0","男");
        }
        return new IdName("1","女");
    }

    public static IdName getSex(String se){
        if("1".equals(se)){
            return new IdName("1","女");
        }
        return new IdName("0","男");
    }

    public static SexEnum get(String sex) {
        if("1".equals(sex)){
            return Woman;
        }

        return Man;
    }
}
