/*
 * Holds a room list response: an errno code wrapping a DataBean whose rooms list pairs each room's
 * unique key with its numbers string, such as "101".
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class RoomEntity {

    /**
     * errno : 0
     * data : {"rooms":[{"unique":"...","numbers":"101"}]}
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
        private List<RoomsBean> rooms;

        public List<RoomsBean> getRooms() {
            return rooms;
        }

        /**
         * numbers is a string, so room labels keep any leading zeros or letters.
         */
        public static class RoomsBean {
            private String unique;
            private String numbers;

            public String getUnique() {
                return unique;
            }

            public String getNumbers() {
                return numbers;
            }
        }
    }
}
