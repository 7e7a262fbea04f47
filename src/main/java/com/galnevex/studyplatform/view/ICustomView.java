/*
 * Contract for a view that stores and returns one parameter of type T.
 */
package com.galnevex.studyplatform.view;

public interface ICustomView<T> {
    void setParam(T param);
    T getParam();
}
