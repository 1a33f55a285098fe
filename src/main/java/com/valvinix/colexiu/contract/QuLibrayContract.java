package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.bean.MusicalInstrumentsBean;
import com.valvinix.colexiu.bean.QuListBean;
import com.valvinix.colexiu.mvp.view.IView;

import java.util.List;

/**
 * 曲库的contract类
 *
 */
public interface QuLibrayContract {
    /**
     * The music library screen receives piece rows and the instrument list.
     */
    interface view extends IView {

        void queryPage(List<QuListBean.RowsBean> data);

        void studentQueryPage(List<MusicalInstrumentsBean> data);
    }

    interface Presenter {
        /**
         * Filters by tenant, subjects and level, then pages by page and rows.
         */
        void  queryPage(String tenantId,String subjectList,int level,int page,int rows);

        void studentQueryPage(String examId);
    }
}
