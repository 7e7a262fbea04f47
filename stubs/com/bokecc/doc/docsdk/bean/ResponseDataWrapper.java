// Stand-in for the CC document SDK's answer envelope (com.bokecc.doc.docsdk.bean.ResponseDataWrapper):
// the "data" part of an answer.
package com.bokecc.doc.docsdk.bean;

public class ResponseDataWrapper<T> {
    private T data;

    public T getData() {
        return data;
    }
}
