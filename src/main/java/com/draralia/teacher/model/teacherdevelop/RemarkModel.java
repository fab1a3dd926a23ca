/*
 * Wraps the remark shape DataBean, which carries only its text.
 */
package com.draralia.teacher.model.teacherdevelop;

/**
 * Ready-made remarks offered when commenting.
 */
public class RemarkModel {

    public static class DataBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
