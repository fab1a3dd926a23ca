/*
 * PottyUpdate and NapUpdate are separate types, each with the same single int status read through
 * a getter.
 */
package com.draralia.teacher.model;

/**
 * Replies of the potty and nap updates.
 */
public class InfantUpdateReturn {

    public static class PottyUpdate {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class NapUpdate {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
