// Stand-in for the questionnaire's upload credentials (com.bokecc.questionnaire.pojo.StsBean):
// the fields of the answer that the image element reads to upload a picture to OSS.
package com.bokecc.questionnaire.pojo;

public class StsBean {

    private String endpoint;
    private String bucket;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String serviceDomain;
    private String userCode;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getServiceDomain() {
        return serviceDomain;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
