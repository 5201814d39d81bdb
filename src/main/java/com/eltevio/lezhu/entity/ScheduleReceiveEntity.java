/*
 * Holds an invitation list response: an errno code wrapping a DataBean whose invitation list gives
 * the invitation code, the inviter and the community for each entry.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class ScheduleReceiveEntity {

    /**
     * errno : 0
     * data : {"invitation":[{"invitation":"邀请码","inviter":"...","community":"..."}]}
     */

    private int errno;
    private DataBean data;

    public int getErrno() {
        return errno;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InvitationBean> invitation;

        public List<InvitationBean> getInvitation() {
            return invitation;
        }

        /**
         * One received invitation; its invitation field has the same name as the list that holds
         * it, so the JSON path is data.invitation[i].invitation.
         */
        public static class InvitationBean {
            private String invitation;
            private String inviter;
            private String community;

            public String getInvitation() {
                return invitation;
            }

            public String getInviter() {
                return inviter;
            }

            public String getCommunity() {
                return community;
            }
        }
    }
}
