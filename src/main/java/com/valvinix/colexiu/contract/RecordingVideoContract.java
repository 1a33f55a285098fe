/*
 * Recording preview contract. uploadFile reports to the observer the caller passes in rather than
 * to the view, while stuEndRecord and stuRecordDetail report back through onStuEndRecord and
 * onStuRecordDetail.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.FileUploadBean;
import com.valvinix.colexiu.bean.RecordingVideoBean;
import com.valvinix.colexiu.mvp.view.IView;

import okhttp3.MultipartBody;

/**
 * 录像预览类的contract类
 *
 */
public interface RecordingVideoContract {
    interface view extends IView {

        void onStuEndRecord();

        void onStuRecordDetail(RecordingVideoBean data);
    }

    interface Presenter {

        /**
         * The caller supplies the observer that receives the uploaded file's address.
         */
        void uploadFile(MultipartBody.Part file, BaseObserver<FileUploadBean> observer);

        /**
         * Ends the record named by recordId and attaches the given video address to it.
         */
        void stuEndRecord(String recordId, String videoUrl);

        void stuRecordDetail(String recordId);
    }
}
