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

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String id;
        private String songName;
        private String songAuthor;
        private int level;
        private String subjectId;
        private String fileUrlList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSongName() {
            return songName;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }

        public String getSongAuthor() {
            return songAuthor;
        }

        public void setSongAuthor(String songAuthor) {
            this.songAuthor = songAuthor;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getFileUrlList() {
            return fileUrlList;
        }

        public void setFileUrlList(String fileUrlList) {
            this.fileUrlList = fileUrlList;
        }
    }
}
