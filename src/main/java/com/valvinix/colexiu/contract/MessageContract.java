/*
 * System message contract: sysMessage loads one page of message rows for the view, and setRead
 * marks a message by id, confirmed through the view's setRead.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.bean.MessageBean;
import com.valvinix.colexiu.mvp.view.IView;

import java.util.List;

/**
 * 系统消息contract类
 *
 */
public interface MessageContract {
    interface view extends IView {

        void sysMessage(List<MessageBean.RowsBean> data);

        void setRead();
    }

    interface Presenter {
        void sysMessage(int page,int pageSize);

        void setRead(String id);
    }
}
