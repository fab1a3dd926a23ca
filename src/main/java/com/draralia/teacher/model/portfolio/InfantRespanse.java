/*
 * Groups four reply shapes as static nested classes; the outer class has no fields of its own.
 */
package com.draralia.teacher.model.portfolio;

/**
 * Replies of saving the infant records (potty, medicine, food, sleep).
 */
public class InfantRespanse {

    /**
     * Has no fields, so a reply mapped onto it keeps nothing beyond the fact that it parsed.
     */
    public static class ToiletResp {
    }

    public static class Medicine {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class FoodResp {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class SleepResp {
    }
}
