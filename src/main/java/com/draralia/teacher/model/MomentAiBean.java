/*
 * Maps a JSON reply holding a list of rules. Each rule has an id, a rule type, a default string, a
 * mandatory flag, a description, remarks, and a list of human/machine string pairs. Field names
 * follow the snake_case JSON keys, so Gson binds them without annotations, except defaultX.
 * Missing keys leave object fields null and primitives at 0 or false, so rules and content_list
 * can be null.
 */
package com.draralia.teacher.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MomentAiBean {
    private List<RulesBean> rules;

    public List<RulesBean> getRules() {
        return rules;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    public static class RulesBean {
        private int id;
        private String rule_type;
        /**
         * default is a Java keyword, so the field is named defaultX and the annotation binds it to
         * the JSON key default.
         */
        @SerializedName("default")
        private String defaultX;
        private boolean is_mandatory;
        private String description;
        private String remarks;
        private List<ContentListBean> content_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRule_type() {
            return rule_type;
        }

        public void setRule_type(String rule_type) {
            this.rule_type = rule_type;
        }

        public String getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(String defaultX) {
            this.defaultX = defaultX;
        }

        /**
         * The getter reads isIs_mandatory because the field name already begins with is.
         */
        public boolean isIs_mandatory() {
            return is_mandatory;
        }

        public void setIs_mandatory(boolean is_mandatory) {
            this.is_mandatory = is_mandatory;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public List<ContentListBean> getContent_list() {
            return content_list;
        }

        public void setContent_list(List<ContentListBean> content_list) {
            this.content_list = content_list;
        }

        /**
         * Each entry holds a human string next to a machine string, with only plain accessors.
         */
        public static class ContentListBean {
            private String human;
            private String machine;

            public String getHuman() {
                return human;
            }

            public void setHuman(String human) {
                this.human = human;
            }

            public String getMachine() {
                return machine;
            }

            public void setMachine(String machine) {
                this.machine = machine;
            }
        }
    }
}
