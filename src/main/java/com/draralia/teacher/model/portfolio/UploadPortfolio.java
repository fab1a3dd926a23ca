/*
 * A Gson-mapped reply holding a message string and the portfolio id from the ngportfolio_id key;
 * because the id is a primitive int, it stays 0 when the key is missing.
 */
package com.draralia.teacher.model.portfolio;

import com.google.gson.annotations.SerializedName;

public class UploadPortfolio {

    @SerializedName("message")
    private String message;
    @SerializedName("ngportfolio_id")
    private int ngportfolioId;

    public String getMessage() {
        return message;
    }

    public int getNgportfolioId() {
        return ngportfolioId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNgportfolioId(int ngportfolioId) {
        this.ngportfolioId = ngportfolioId;
    }
}
