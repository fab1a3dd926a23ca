/*
 * Carries one nested payload whose only content is a list of error strings, returned exactly as
 * stored, whether null or empty.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Reply of saving health test results; error lists the rows that failed.
 */
public class UpdateHealthData {

    public static class DataBean {
        private List<String> error;

        public List<String> getError() {
            return error;
        }
    }
}
