/*
 * Converts a value of type F into T, and its nested factory hands out a converter for a given
 * Type, returning null by default, which means no converter.
 */
package com.bokecc.questionnaire.common.base;

import com.bokecc.robust.ChangeQuickRedirect;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 转换器
 */
public interface Converter<F, T> {
    T convert(F value) throws IOException;

    abstract class ConverterFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Converter<String, ?> converterFor(Type type) {
            return null;
        }
    }
}
