package com.valvinix.colexiu.bean;

import java.util.List;

/**
 * One page of the exams the student is registered for. examId and tenantId are strings because
 * they travel on as Intent string extras.
 */
public class ExaminationLevelListBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String examId;
        private String tenantId;
        private String name;
        private String examStartTime;
        private String examEndTime;

        public String getExamId() {
            return examId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getName() {
            return name;
        }

        public String getExamStartTime() {
            return examStartTime;
        }

        public String getExamEndTime() {
            return examEndTime;
        }
    }
}
