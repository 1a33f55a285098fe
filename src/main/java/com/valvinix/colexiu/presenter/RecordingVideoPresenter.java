/*
 * Handles the recording step of an exam registration: fetching its recording details, reporting
 * the end of recording with the video URL and uploading the video file. Detail and
 * end-of-recording results go straight to the view. The upload is built with createUpFile and
 * reports to the observer the caller supplies.
 */
package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.ExaminationLevelListBean;
import com.valvinix.colexiu.bean.RecordingVideoBean;
import com.valvinix.colexiu.contract.RecordingVideoContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class RecordingVideoPresenter extends BasePresenter<RecordingVideoContract.view> implements RecordingVideoContract.Presenter {
    List<ExaminationLevelListBean.RowsBean> list = new ArrayList<>();

    /**
     * 录制详情
     *
     * @param examRegistrationId
     */
    @Override
    public void stuRecordDetail(String examRegistrationId) {
        addSubscribe(create(APIService.class).stuRecordDetail(examRegistrationId),
                new BaseObserver<RecordingVideoBean>(getView()) {
                    @Override
                    protected void onSuccess(RecordingVideoBean data) {
                        getView().onStuRecordDetail(data);
                    }
                });
    }

    /**
     * 录制结束
     *
     * @param examRegistrationId
     * @param videoUrl
     */
    @Override
    public void stuEndRecord(String examRegistrationId, String videoUrl) {
        // On success the view is only told that recording ended; the response string is not used.
        addSubscribe(create(APIService.class).stuEndRecord(examRegistrationId, videoUrl),
                new BaseObserver<String>(getView()) {
                    @Override
                    protected void onSuccess(String response) {
                        getView().onStuEndRecord();
                    }
                });
    }

    /**
     * 上传录制视频
     *
     * @param requestBody
     */
    @Override
    public void uploadFile(MultipartBody.Part requestBody, BaseObserver baseObserver) {
        // The caller's observer receives the whole upload result; unlike the other calls, this
        // presenter adds no success handling of its own.
        addSubscribe(createUpFile(APIService.class).uploadFile(requestBody),
                baseObserver);
    }
}
