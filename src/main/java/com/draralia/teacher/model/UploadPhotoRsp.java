/*
 * Carries a server reply that describes how to upload a file: tokens, a type, a callback URL and
 * its data, object keys, and credentials made of an action plus name/value fields. Only plain
 * fields and accessors are declared, with no logic. Field names such as callback_url keep
 * snake_case, so renaming one changes which key a name-based JSON mapper binds to it.
 */
package com.draralia.teacher.model;

import java.util.List;

public class UploadPhotoRsp {

    private String uptoken;
    private String type;
    private String callback_url;
    private String callback_url_data;
    private String key;

    private String token;

    public String getCallback_url() {
        return callback_url;
    }

    public String getCallback_url_data() {
        return callback_url_data;
    }

    /**
     * credential and credentials are separate fields of the same type with separate accessors;
     * neither falls back to the other when null.
     */
    public CredentialsBean getCredential() {
        return credential;
    }

    public CredentialsBean getCredentials() {
        return credentials;
    }

    public String getKey() {
        return key;
    }

    public String getQiniu_key() {
        return qiniu_key;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUptoken() {
        return uptoken;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public void setCallback_url_data(String callback_url_data) {
        this.callback_url_data = callback_url_data;
    }

    public void setCredential(CredentialsBean credential) {
        this.credential = credential;
    }

    public void setCredentials(CredentialsBean credentials) {
        this.credentials = credentials;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setQiniu_key(String qiniu_key) {
        this.qiniu_key = qiniu_key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUptoken(String uptoken) {
        this.uptoken = uptoken;
    }

    /**
     * These fields are declared after the accessors; their position has no effect in Java.
     */
    private CredentialsBean credential;
    private CredentialsBean credentials;
    private String qiniu_key;

    /**
     * Pairs an action string with a list of name/value fields; fields stays null until it is set
     * or mapped.
     */
    public static class CredentialsBean {

        private String action;
        private List<FieldsBean> fields;

        public String getAction() {
            return action;
        }

        public List<FieldsBean> getFields() {
            return fields;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setFields(List<FieldsBean> fields) {
            this.fields = fields;
        }

        /**
         * value is held as a String, so long numeric values are kept exactly as text rather than
         * parsed into a number.
         */
        public static class FieldsBean {
            /**
             * name : key
             * value : 201700121643456001
             */

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
