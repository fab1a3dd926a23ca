/*
 * Holds the result of a create request: a long data value, error text in two string fields, and
 * status and success codes as ints. The primitives default to 0 and the strings to null, so a
 * fresh instance reads as all zero with no error text.
 */
package com.draralia.teacher.model.health_attendance;

public class CreateConsumableResponse {

    private long data;
    private String error;
    private String error_message;
    private int status;
    private int success;

    public long getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getError_message() {
        return error_message;
    }

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public void setData(long data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
