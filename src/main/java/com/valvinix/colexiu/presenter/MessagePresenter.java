/*
 * Pages through system messages and keeps the loaded rows in the list field. Page 1 replaces the
 * rows, later pages append, an empty page 1 shows the empty message view, and an error empties the
 * list and shows the network error view. setRead sends an ids string to mark messages read and
 * notifies the view on success.
 */
package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.MessageBean;
import com.valvinix.colexiu.contract.MessageContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.view> implements MessageContract.Presenter {


    /**
     * Kept across calls so pages accumulate. The view receives this same list object each time.
     */
    List<MessageBean.RowsBean> list = new ArrayList<>();

    @Override
    public void sysMessage(int page, int pageSize) {
        addSubscribe(create(APIService.class).sysMessage(page, pageSize), new BaseObserver<MessageBean>(getView()) {
            @Override
            protected void onSuccess(MessageBean response) {


                if (response == null) return;
                getView().hideNoDataView();
                getView().hideNetWorkErrView();
                // Example: page 1 with 20 rows, then page 2 with 5, gives 25. An empty page 3
                // leaves 25 and still hands them to the view.
                if (response.getRows().size() > 0) {
                    // Page 1 resets the list; later pages append their rows.
                    if (1 == page) {
                        list.clear();
                    }
                    list.addAll(response.getRows());
                } else {
                    // An empty page 1 clears the list and shows the empty view; an empty later page
                    // leaves it as it is.
                    if (1 == page) {
                        list.clear();
                        getView().showNoDataView(true, R.mipmap.empty_message_data, "暂无消息");

                    }
                }
                getView().sysMessage(list);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The view gets the emptied list before the error view is shown, so stale rows are
                // not left on screen.
                list.clear();
                getView().sysMessage(list);
                getView().showNetWorkErrView();

            }
        });
    }

    @Override
    public void setRead(String ids) {
        addSubscribe(create(APIService.class).setRead(ids), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String response) {
                getView().setRead();
            }
        });
    }
}
