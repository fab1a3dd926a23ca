/*
 * A Gson-mapped reply that carries a storage key from qiniu_key and an upload token from uptoken;
 * the token has a getter but no setter, so only parsing fills it.
 */
package com.draralia.teacher.model.portfolio;

import com.google.gson.annotations.SerializedName;

public class UploadPhoto {

    @SerializedName("qiniu_key")
    private String qiniuKey;

    @SerializedName("uptoken")
    private String uptoken;



    public String getQiniuKey() {
        return qiniuKey;
    }
    public String getUptoken(){
        return uptoken;
    }

    public void setQiniuKey(String qiniuKey) {
        this.qiniuKey = qiniuKey;
    }
}
