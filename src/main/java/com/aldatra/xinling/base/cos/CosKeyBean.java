/*
 * Data holder for a temporary object storage credential: secret id, secret key, session token and
 * the time it was obtained. It only stores and returns values; nothing here checks whether the
 * credential has expired.
 */
package com.aldatra.xinling.base.cos;

import com.aldatra.xinling.base.abstracts.AbstractModel;

/**
 * 对象存储的临时密钥（app 接口 common/get_credential 返回），startTime 为取得时间（毫秒）。
 */
public class CosKeyBean extends AbstractModel {

    private String tmpSecretId;

    private String tmpSecretKey;

    private String sessionToken;

    /**
     * A long in milliseconds, so the credential's age is System.currentTimeMillis() minus this
     * value.
     */
    private long startTime;

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public void setTmpSecretId(String tmpSecretId) {
        this.tmpSecretId = tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public void setTmpSecretKey(String tmpSecretKey) {
        this.tmpSecretKey = tmpSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
