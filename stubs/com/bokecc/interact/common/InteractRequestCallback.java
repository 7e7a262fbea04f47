// Stand-in for the CC interaction SDK's request callback (com.bokecc.interact.common.
// InteractRequestCallback): a module request hands its parsed result or its failure to it.
package com.bokecc.interact.common;

public interface InteractRequestCallback<T> {

    void onSuccess(T data);

    void onFailure(String code, String message);
}
