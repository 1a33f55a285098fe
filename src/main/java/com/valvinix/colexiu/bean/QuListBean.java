package com.valvinix.colexiu.bean;

import java.util.List;

/**
 * One page of exam repertoire. fileUrlList is a comma-separated list of score files.
 */
public class QuListBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String songName;
        private String songAuthor;
        private String fileUrlList;

        public String getSongName() {
            return songName;
        }

        public String getSongAuthor() {
            return songAuthor;
        }

        public String getFileUrlList() {
            return fileUrlList;
        }
    }
}
