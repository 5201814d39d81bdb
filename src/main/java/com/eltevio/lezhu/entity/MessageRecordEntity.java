/*
 * Holds a message history response: an errno code wrapping a DataBean whose result list carries
 * ResultBean records, each with a unique key, a title, contents, a jump_url and an issue_time
 * string.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

public class MessageRecordEntity {

    /**
     * errno : 0
     * data : {"result":[{"unique":"...","title":"...","contents":"...","jump_url":"...","issue_time":"1546300800"}]}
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
        /**
         * The list sits one level down, under data.result, rather than directly under data.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * One message record. issue_time is kept as a string, as in the sample, and only title and
         * issue_time have setters, so they are the two fields that callers can rewrite after
         * parsing.
         */
        public static class ResultBean {
            private String unique;
            private String title;
            private String contents;
            private String jump_url;
            private String issue_time;

            public String getUnique() {
                return unique;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContents() {
                return contents;
            }

            public String getJump_url() {
                return jump_url;
            }

            public String getIssue_time() {
                return issue_time;
            }

            public void setIssue_time(String issue_time) {
                this.issue_time = issue_time;
            }
        }
    }
}
