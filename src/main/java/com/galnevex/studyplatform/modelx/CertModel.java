/*
 * Data holder for a certificate record. It holds ids for the record, certificate and student, a
 * certificate number, a creation time, a type, package and certificate names, download paths for
 * the template file and preview image, and a checked flag. It extends no base class and has no
 * logic. Each accessor reads or writes its field directly.
 */
package com.galnevex.studyplatform.modelx;

public class CertModel {
    private String id;
    private String certId;
    private String studentId;
    private String certNo;
    private long createTime;

    public String getCertTempUrlDown() {
        return certTempUrlDown;
    }

    public void setCertTempUrlDown(String certTempUrlDown) {
        this.certTempUrlDown = certTempUrlDown;
    }

    public String getCertSmallUrlDown() {
        return certSmallUrlDown;
    }

    public void setCertSmallUrlDown(String certSmallUrlDown) {
        this.certSmallUrlDown = certSmallUrlDown;
    }

    /**
     * checked is not among the certificate data. It starts false and changes only through
     * setChecked.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * These fields are declared after some accessors, and that order has no effect on behaviour.
     */
    private int certType;
    private String packageName;
    private String certName;
    private String certTempUrlDown; // 证书模板，文件的下载路径
    private String certSmallUrlDown; //证书预览图，小图的下载路径
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }
}
