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
         * Filters by exam type, keyword and level, then pages by page and size.
         */
        void  queryPage(String examType,String keyword,int level,int page,int size);

        void studentQueryPage(String param);
    }
}
