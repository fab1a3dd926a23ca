/*
 * Wraps one ContentDetailModel reference in a mutable field, null until setDetail is called.
 */
package com.draralia.teacher.module.teacherdevelop.d;

import com.draralia.teacher.model.teacherdevelop.ContentDetailModel;

public class ContentDetailHolder {

    private ContentDetailModel detail;

    public ContentDetailModel getDetail() {
        return detail;
    }

    public void setDetail(ContentDetailModel detail) {
        this.detail = detail;
    }
}
