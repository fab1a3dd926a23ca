/*
 * Holds the same authorization, payload, post_url and raw_prompt strings as MomentAiResult, but
 * reads raw_payload into a nested RawPayloadBean rather than a string. The nested bean only stores
 * values; nothing here interprets them.
 */
package com.draralia.teacher.model;

public class MomentNewAiResult {
    private String authorization;
    private String payload;
    private String post_url;
    private RawPayloadBean raw_payload;
    private String raw_prompt;

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    public RawPayloadBean getRaw_payload() {
        return raw_payload;
    }

    public void setRaw_payload(RawPayloadBean raw_payload) {
        this.raw_payload = raw_payload;
    }

    public String getRaw_prompt() {
        return raw_prompt;
    }

    public void setRaw_prompt(String raw_prompt) {
        this.raw_prompt = raw_prompt;
    }

    public static class RawPayloadBean {
        private String content;
        /**
         * ts and ex are boxed, so a missing key leaves them null rather than 0. Unboxing either
         * into int or double without a null check would throw NullPointerException.
         */
        private Integer ts;
        private Double ex;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Integer getTs() {
            return ts;
        }

        public void setTs(Integer ts) {
            this.ts = ts;
        }

        public Double getEx() {
            return ex;
        }

        public void setEx(Double ex) {
            this.ex = ex;
        }
    }
}
