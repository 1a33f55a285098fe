/*
 * Personal details contract: the presenter loads the profile, sends an image body for OCR, uploads
 * a file part and saves identity fields with userUpdate. Loaded profiles reach the view through
 * onUserInfo.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.mvp.view.IView;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 我的资料contract类
 *
 */
public interface MyInformationContract {
    interface view extends IView {

        void onUserInfo(UserInfoData data);
    }

    interface Presenter {
        void queryUserInfo();

        void ocr(RequestBody image);

        void uploadFile(MultipartBody.Part body);

        void userUpdate(String idCardNo, String realName, String gender, String birthdate, String nation, String certificatePhoto);
    }
}
