/*
 * Holds five string fields (authorization, payload, post_url, raw_payload, raw_prompt), filled by
 * deserialization or setters, with no logic between them.
 */
package com.draralia.teacher.model;

public class MomentAiResult {
    private String authorization;
    private String payload;
    private String post_url;
    /**
     * A plain string here, whereas MomentNewAiResult reads the same key into a nested
     * RawPayloadBean holding content, ts and ex.
     */
    private String raw_payload;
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

    public String getRaw_payload() {
        return raw_payload;
    }

    public void setRaw_payload(String raw_payload) {
        this.raw_payload = raw_payload;
    }

    public String getRaw_prompt() {
        return raw_prompt;
    }

    public void setRaw_prompt(String raw_prompt) {
        this.raw_prompt = raw_prompt;
    }
}
