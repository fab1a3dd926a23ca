/*
 * Declares only the nested AreacodeListBean, a mutable pair of dialling code and country name.
 */
package com.draralia.teacher.model;

/**
 * Reply of /api/shortmessage/area_code/; callers read only its areacode_list entries.
 */
public class ShortMsgRsp {

    /**
     * One dialling code. area_code carries a two-character prefix ("0086"), which the labels drop.
     */
    public static class AreacodeListBean {
        /**
         * Kept as text, so leading zeros survive.
         */
        private String area_code;
        private String country_cn;

        public String getArea_code() {
            return area_code;
        }

        public String getCountry_cn() {
            return country_cn;
        }

        /**
         * Setters let callers build or edit entries locally, not only read them.
         */
        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public void setCountry_cn(String country_cn) {
            this.country_cn = country_cn;
        }
    }
}
