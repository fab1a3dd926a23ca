/*
 * Event that carries the response to adding a record, plus a success flag. The constructor sets
 * only the response.
 */
package com.draralia.teacher.event;

import com.draralia.teacher.http.NetworkBean;

public class AddRecordEvent {
    private NetworkBean.PostToAddRecordRsp record;
    private boolean success;

    public AddRecordEvent(NetworkBean.PostToAddRecordRsp record) {
        this.record = record;
    }

    public NetworkBean.PostToAddRecordRsp getRecord() {
        return record;
    }

    public boolean isSuccess() {
        return success;
    }
}
