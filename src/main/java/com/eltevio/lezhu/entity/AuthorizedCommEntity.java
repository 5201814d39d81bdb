/*
 * Models a response with a list of community entries. Each entry holds two invite flags, a
 * relation, the owner's unique id, and community, building and room names.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class AuthorizedCommEntity {

    /**
     * errno : 0
     * data : [{"community_invite":"1","only_owner_invite":"0","relation":"0","owner_unique":"...","community":"...","building":"...","room":"..."}]
     */

    private int errno;
    private List<DataBean> data;

    public int getErrno() {
        return errno;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The flags arrive as strings such as "1" and "0", not booleans, so they are compared as
         * text.
         */
        private String community_invite;
        private String only_owner_invite;
        private String relation;
        private String owner_unique;
        private String community;
        private String building;
        private String room;

        public String getCommunity_invite() {
            return community_invite;
        }

        public String getOnly_owner_invite() {
            return only_owner_invite;
        }

        public String getRelation() {
            return relation;
        }

        public String getOwner_unique() {
            return owner_unique;
        }

        public String getCommunity() {
            return community;
        }

        public String getBuilding() {
            return building;
        }

        public String getRoom() {
            return room;
        }
    }
}
