/*
 * Loads a paged music list and the choices for its filter dropdown. queryPage keeps every loaded
 * page in one list held by the presenter: page 1 replaces the contents, later pages append, and
 * the view always receives the whole list rather than only the new page. studentQueryPage passes
 * the dropdown items straight through, but only when there is at least one.
 */
package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.MusicalInstrumentsBean;
import com.valvinix.colexiu.bean.QuListBean;
import com.valvinix.colexiu.contract.QuLibrayContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class QuLibrayPresenter extends BasePresenter<QuLibrayContract.view> implements QuLibrayContract.Presenter {
    /**
     * Accumulates rows across queryPage calls for the presenter's lifetime; the view is handed
     * this same list instance every time.
     */
    List<QuListBean.RowsBean> list = new ArrayList<>();

    /**
     * 曲库
     *
     * @param tenantId
     * @param subjectList
     * @param level
     * @param page
     * @param rows
     */
    @Override
    public void queryPage(String tenantId, String subjectList, int level, int page, int rows) {
        addSubscribe(create(APIService.class).queryPage(tenantId, subjectList, level, page, rows),
                new BaseObserver<QuListBean>(getView()) {
                    @Override
                    protected void onSuccess(QuListBean bean) {
                        if (bean == null) {
                            return;
                        }
                        // Example: page 1 returns 10 rows and page 2 returns 10 more, so the view
                        // gets 20. An empty page 1 clears the list and the view gets an empty
                        // list, while an empty later page leaves the list unchanged.
                        if (bean.getRows().size() > 0) {
                            if (1 == page) {
                                list.clear();
                                list.addAll(bean.getRows());
                            } else {
                                list.addAll(bean.getRows());
                            }
                        } else {
                            if (1 == page) {
                                list.clear();
                            }
                        }
                        getView().queryPage(list);
                    }
                });
    }

    /**
     * 曲库下拉框
     *
     * @param examId
     */
    @Override
    public void studentQueryPage(String examId) {
        addSubscribe(create(APIService.class).studentQueryPage(examId),
                new BaseObserver<List<MusicalInstrumentsBean>>(getView()) {
                    @Override
                    protected void onSuccess(List<MusicalInstrumentsBean> musicalInstrumentsBeans) {
                        // A null or empty result returns without calling the view, so the view
                        // keeps its previous dropdown items.
                        if (musicalInstrumentsBeans == null || musicalInstrumentsBeans.size() <= 0) {
                            return;
                        }
                        getView().studentQueryPage(musicalInstrumentsBeans);
                    }
                });
    }
}
