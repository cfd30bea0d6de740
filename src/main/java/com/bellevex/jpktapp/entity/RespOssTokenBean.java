/*
 * Response envelope whose data payload is typed as OSSInfo through RespStatusInfo, so code,
 * message and data all come from the generic base.
 */
package com.bellevex.jpktapp.entity;

public class RespOssTokenBean extends RespStatusInfo<OSSInfo> {
    /**
     * Holds an access key id, its secret, a security token and a bucket name as plain strings; no
     * setter validates its input, and unset fields stay null.
     */
    public static class DataBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String bucketName;

        public String getAccessKeyId() {
            return accessKeyId;
        }
        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }
        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        public String getBucketName() {
            return bucketName;
        }
        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }
    }
}
