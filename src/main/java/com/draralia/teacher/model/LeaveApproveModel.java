/*
 * items and node_list both hold NodeListBean entries. Each node has a level_no, a status, an
 * update time and its UsersBean approvers. Comparing current_level_no with each node's level_no
 * picks out the node that is now waiting.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * The approval flow of a leave or time-card request: its nodes (groups of approvers with their
 * state) and the level now waiting.
 */
public class LeaveApproveModel {
    private int current_level_no;
    /**
     * Two lists of the same type with no default, so either is null when the data leaves it out.
     */
    private List<NodeListBean> items;
    private List<NodeListBean> node_list;

    public int getCurrent_level_no() {
        return current_level_no;
    }

    public List<NodeListBean> getItems() {
        return items;
    }

    public List<NodeListBean> getNode_list() {
        return node_list;
    }

    public static class NodeListBean {
        private String group_name;
        private int level_no;
        private int status;
        private String update_time;
        private List<UsersBean> users;

        public String getGroup_name() {
            return group_name;
        }

        public int getLevel_no() {
            return level_no;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public static class UsersBean {
            private String avatar;
            private String name;
            /**
             * The approver's numeric id, kept apart from the display name, which can be changed.
             */
            private int user_id;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            /**
             * The only setter in the model, letting callers replace an approver's displayed name
             * after loading.
             */
            public void setName(String name) {
                this.name = name;
            }

            public int getUser_id() {
                return user_id;
            }
        }
    }
}
