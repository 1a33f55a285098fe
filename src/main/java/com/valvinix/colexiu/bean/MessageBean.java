/*
 * Gson holder for one page of system messages; each row carries an id, title, content, memo, read
 * status and creation time.
 */
package com.valvinix.colexiu.bean;

import java.util.List;

/**
 * One page of system messages. readStatus 0 is unread; memo encodes where a tap leads.
 */
public class MessageBean {
    private List<RowsBean> rows;

    /**
     * Null when the reply has no rows key, because Gson leaves absent fields unset.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String title;
        private String content;
        private String memo;
        private int readStatus;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getMemo() {
            return memo;
        }

        public int getReadStatus() {
            return readStatus;
        }

        /**
         * The only row field with a setter, so the app can change a row's read status locally
         * without reloading the page.
         */
        public void setReadStatus(int readStatus) {
            this.readStatus = readStatus;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
