/*
 * Models a paged list of bound door records. data holds the current page's records together with
 * paging fields. Each record carries status strings, a remark, its unique id and name, and nested
 * community, building and room objects.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class BindingDoorEntity {

    /**
     * errno : 0
     * data : {"result":[{"status":"0","paystatus":"","uploadstatus":"0","remark":"","unique":"...","name":"...",
     *          "community":{"name":"...","towns_sequence":"..."},"building":{"name":"..."},"room":{"numbers":"..."}}],
     *         "nextpage":2,"recordtotal":"12","pagecount":2,"currentpage":1}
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
        private List<ResultBean> result;
        /**
         * nextpage is the page to ask for next, pagecount the total number of pages and
         * currentpage the page returned; in the sample, page 1 of 2 with 12 records points to page
         * 2.
         */
        private int nextpage;
        /**
         * The total arrives as a string, while the other paging fields are ints, so it must be
         * parsed before any arithmetic.
         */
        private String recordtotal;
        private int pagecount;
        private int currentpage;

        public List<ResultBean> getResult() {
            return result;
        }

        public int getNextpage() {
            return nextpage;
        }

        public String getRecordtotal() {
            return recordtotal;
        }

        public int getPagecount() {
            return pagecount;
        }

        public int getCurrentpage() {
            return currentpage;
        }

        public static class ResultBean {
            /**
             * The status fields are strings as sent, and paystatus may be empty, as in the sample.
             */
            private String status;
            private String paystatus;
            private String uploadstatus;
            private String remark;
            private String unique;
            private String name;
            /**
             * Each nested object is null unless the parsed data filled it.
             */
            private CommunityBean community;
            private BuildingBean building;
            private RoomBean room;

            public String getStatus() {
                return status;
            }

            public String getPaystatus() {
                return paystatus;
            }

            public String getUploadstatus() {
                return uploadstatus;
            }

            public String getRemark() {
                return remark;
            }

            public String getUnique() {
                return unique;
            }

            public String getName() {
                return name;
            }

            public CommunityBean getCommunity() {
                return community;
            }

            public BuildingBean getBuilding() {
                return building;
            }

            public RoomBean getRoom() {
                return room;
            }

            public static class CommunityBean {
                private String name;
                private String towns_sequence;

                public String getName() {
                    return name;
                }

                public String getTowns_sequence() {
                    return towns_sequence;
                }
            }

            public static class BuildingBean {
                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class RoomBean {
                /**
                 * Room numbers is a single string, not a list.
                 */
                private String numbers;

                public String getNumbers() {
                    return numbers;
                }
            }
        }
    }
}
