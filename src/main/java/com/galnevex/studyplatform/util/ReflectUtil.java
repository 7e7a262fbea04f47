/*
 * Builds a Window object through reflection on internal platform classes that the public SDK does
 * not expose. createWindow hands the Context to createPhoneWindow, which looks up PhoneWindow by
 * name and calls its Context constructor; makeNewWindow reaches a Window through PolicyManager's
 * static factory instead. Every reflective failure is rethrown as a RuntimeException naming the
 * class, so callers never handle checked exceptions.
 */
package com.galnevex.studyplatform.util;

import android.content.Context;
import android.view.Window;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectUtil {

    private static final String POLICY_MANAGER_CLASS_NAME = "com.android.internal.policy.PolicyManager";
    private static final String PHONE_WINDOW_CLASS_NAME = "com.android.internal.policy.PhoneWindow";

    /**
     * 使用反射实例化PhoneWindow
     *
     * @param context 上下文
     * @return 新建的Window
     */
    private static Window createPhoneWindow(Context context) {
        Window result = null;
        Class<?> phoneWindowCls = null;
        try {
            phoneWindowCls = Class.forName(PHONE_WINDOW_CLASS_NAME);
            // getConstructor finds only a public constructor taking exactly one Context.
            Constructor<?> phoneWindowCon = phoneWindowCls.getConstructor(Context.class);
            result = (Window) phoneWindowCon.newInstance(context);

        } catch (ClassNotFoundException e) {
            throw new RuntimeException(PHONE_WINDOW_CLASS_NAME + " could not be loaded", e);
        } catch (Exception e) {
            // Catches every other failure, including a missing constructor, an exception thrown
            // inside it, or a result that is not a Window.
            throw new RuntimeException(PHONE_WINDOW_CLASS_NAME + " class could not be instantiated", e);
        }
        return result;
    }

    /**
     * 使用反射调用PolicyManager.makeNewWindow创建Window
     *
     * @param con 上下文
     * @return 新建的Window
     */
    private static Window makeNewWindow(Context con) {
        Class<?> policyManagerCls = null;
        Window result = null;
        try {
            policyManagerCls = Class.forName(POLICY_MANAGER_CLASS_NAME);
            // 获取makeNewWindow方法
            Method makeNewWindow = policyManagerCls.getMethod("makeNewWindow", Context.class);
            // 执行方法
            result = (Window) makeNewWindow.invoke(null, con);

        } catch (ClassNotFoundException c) {
            throw new RuntimeException(POLICY_MANAGER_CLASS_NAME + " could not be loaded", c);
        } catch (Exception e) {
            throw new RuntimeException(POLICY_MANAGER_CLASS_NAME + ".makeNewWindow could not be invoked", e);
        }
        return result;

    }

    public static Window createWindow(Context context) {
        return createPhoneWindow(context);
    }

}
