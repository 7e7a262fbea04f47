/*
 * A subclass of the base library user, mapped to the same "user" table, that gives legacy callers
 * their old accessor names. Those accessors forward to the base class's ...Ext methods. getAge
 * derives whole years from the stored birth date string, and getUser loads the first stored row.
 */
package com.galnevex.studyplatform.model;

import android.content.Context;

import com.aldatra.xinling.base.util.DbHelper;

import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.util.Calendar;

/**
 * 旧版页面使用的用户：与基础库的用户是同一份数据（同一张 user 表），另有旧页面读取的几个属性。
 */
@Table(name = "user")
public class User extends com.aldatra.xinling.base.model.User {

    /** 旧版账号登录时的初始密码，不保存 */
    private String initialPassword;

    public String getAvatarUrl() {
        return getAvatarUrlExt();
    }

    public String getPhone() {
        return getValidPhoneExt();
    }

    /** 按出生日期（yyyy-MM-dd）计算的周岁，没有出生日期时为空串 */
    public String getAge() {
        String birth = getDateOfBirthExt();
        // At least four characters are needed for the year. Shorter or missing values give "".
        if (birth == null || birth.length() < 4) {
            return "";
        }
        try {
            int year = Integer.parseInt(birth.substring(0, 4));
            Calendar now = Calendar.getInstance();
            // Month and day are packed as month*100+day so that one integer compare decides.
            // Example: month 3 day 1 gives 301, below a birthday packed as 815, so one year is
            // taken off. Strings of 4 to 9 characters use the year alone.
            int age = now.get(Calendar.YEAR) - year;
            // 今年的生日（MM-dd）还没到，少算一岁
            if (birth.length() >= 10 && (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH)
                    < Integer.parseInt(birth.substring(5, 7)) * 100 + Integer.parseInt(birth.substring(8, 10))) {
                age--;
            }
            return String.valueOf(age);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public void setUsername(String username) {
        setUserName(username);
    }

    public void setInitialPassword(String initialPassword) {
        this.initialPassword = initialPassword;
    }

    /**
     * 保存的用户，查询失败时为 null。
     */
    public static User getUser(Context context) {
        try {
            // A DbException is printed and turned into null, so callers must check for null.
            return DbHelper.getInstance(context).db().findFirst(User.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
