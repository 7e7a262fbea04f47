package com.galnevex.studyplatform.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies a bean into a new instance of the given class, field by field (fields of its superclasses
 * included). Referenced objects are shared, not copied.
 */
public class BeanUtil {

    @SuppressWarnings("deprecation")
    public static <T> T copy(Object source, Class<T> clazz) throws InstantiationException, IllegalAccessException {
        // Requires a no-arg constructor that can be reached, or newInstance throws.
        T target = clazz.newInstance();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            // A level is copied only if the source is an instance of it. Copying a base-class
            // source into a subclass fills the base fields, and the subclass fields keep their
            // defaults.
            if (!c.isInstance(source)) {
                continue;
            }
            for (Field field : c.getDeclaredFields()) {
                // Static fields are shared anyway, and final fields keep the values the
                // constructor gave them.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(target, field.get(source));
            }
        }
        return target;
    }
}
