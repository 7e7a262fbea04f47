/*
 * Plain holder for a response made of a success flag, a data part and an error part. It has only
 * getters and setters, so it is filled from outside. All fields use boxed types, so an absent
 * value stays null rather than 0 or false. Code that unboxes getSuccess() directly, as in an if
 * test, throws NullPointerException when success was never set.
 */
package com.bokecc.doc.docsdk.bean;

public class ResponseBean {
    private DataDTO    data;
    private ErrorDTO   error;
    private Boolean    success;

    public DataDTO getData() {
        return data;
    }

    public ErrorDTO getError() {
        return error;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setError(ErrorDTO error) {
        this.error = error;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // data is null-checked and printed through DataDTO.toString. error is concatenated as is,
        // and ErrorDTO does not override toString, so it prints in Object's default class-and-hash
        // form.
        return "ResponseBean{" + "success=" + success + ", data=" + (data != null ? data.toString():"null") + ", error=" + error + '}';
    }

    /**
     * Version and file-location details for the data part. useLocal and updateForce are Integer
     * and may be null, so check them before unboxing.
     */
    public static class DataDTO {
        private String  version;
        private Integer useLocal;
        private String  onlineUrl;
        private String  fileUrl;
        private Integer updateForce;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getOnlineUrl() {
            return onlineUrl;
        }

        public Integer getUpdateForce() {
            return updateForce;
        }

        public Integer getUseLocal() {
            return useLocal;
        }

        public String getVersion() {
            return version;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setOnlineUrl(String onlineUrl) {
            this.onlineUrl = onlineUrl;
        }

        public void setUpdateForce(Integer updateForce) {
            this.updateForce = updateForce;
        }

        public void setUseLocal(Integer useLocal) {
            this.useLocal = useLocal;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "DataDTO{" + "version='" + version + '\'' + ", useLocal=" + useLocal + ", onlineUrl='" + onlineUrl + '\'' + ", fileUrl='" + fileUrl + '\'' + ", updateForce=" + updateForce + '}';
        }
    }

    public static class ErrorDTO {
        /**
         * Boxed Double, so it may be null; compare it only after a null check.
         */
        private Double code;
        private String message;

        public Double getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(Double code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }



}
