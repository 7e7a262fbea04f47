// Stand-in for the CC SDK's log-upload callback (com.bokecc.common.log.CCLogRequestCallback).
package com.bokecc.common.log;

public interface CCLogRequestCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String message);
}
