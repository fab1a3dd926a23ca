/*
 * Wraps the reply of switchable accounts, each entry giving a user id with avatar, centre name and
 * role name for display. Nothing is set from Java, so values come only from parsing, and the list
 * is null if the reply omits it.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Reply of the switch-account list: the accounts of the same person at other centres.
 */
public class SwitchBean {
    private List<AccountListBean> account_list;

    public List<AccountListBean> getAccount_list() {
        return account_list;
    }

    public static class AccountListBean {
        private String avatar_url;
        private String center_name;
        private String role_name;
        private int user_id;

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getCenter_name() {
            return center_name;
        }

        public String getRole_name() {
            return role_name;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
