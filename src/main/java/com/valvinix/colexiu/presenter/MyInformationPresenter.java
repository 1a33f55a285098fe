/*
 * Edits the user's profile and keeps the locally stored copy in step with the server. Two entry
 * points end in userUpdate: uploadFile sends a picture and passes only its returned URL, and ocr
 * reads an ID card image and passes the recognised fields. userUpdate writes each non-empty field
 * to SharedPreferenceUtil, sets BaseApplication.isRefresh and hands the view a UserInfoData
 * holding only the fields that were sent. queryUserInfo fetches the full profile, shows it, then
 * stores selected fields on a background thread.
 */
package com.valvinix.colexiu.presenter;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.FileUploadBean;
import com.valvinix.colexiu.bean.OcrBean;
import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.contract.MyInformationContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;
import com.valvinix.colexiu.util.DateUtil;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.valvinix.colexiu.util.ToastUtil;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyInformationPresenter
        extends BasePresenter<MyInformationContract.view>
        implements MyInformationContract.Presenter {
    public MyInformationPresenter(AppCompatActivity mContext) {
        super(mContext);
    }

    @Override
    public void userUpdate(String idCardNo, String realName, String gender,
                           String birthdate, String nation, String certificatePhoto) {
        // All six arguments go into the request as given; the empty checks in onSuccess apply only
        // to the stored copy and to the object handed to the view.
        addSubscribe(create(APIService.class).userUpdate(idCardNo, realName, gender, birthdate, nation, certificatePhoto),
                new BaseObserver<UserInfoData>(getView()) {
                    @Override
                    protected void onSuccess(UserInfoData userInfoData) {
                        if (!TextUtils.isEmpty(certificatePhoto)) {
                            SharedPreferenceUtil.write("certificatePhoto", certificatePhoto);
                        }
                        // Set after every successful save, whichever fields were sent.
                        BaseApplication.isRefresh = true;
                        ToastUtil.getInstance().show(mContext, "保存成功");
                        // These five keys, like certificatePhoto above, are written only when
                        // present, so a photo-only save keeps the stored profile.
                        if (!TextUtils.isEmpty(realName)) {
                            SharedPreferenceUtil.write("username", realName);
                        }
                        if (!TextUtils.isEmpty(idCardNo)) {
                            SharedPreferenceUtil.write("idCardNum", idCardNo);
                        }
                        if (!TextUtils.isEmpty(gender)) {
                            SharedPreferenceUtil.write("gender", gender);
                        }
                        if (!TextUtils.isEmpty(birthdate)) {
                            SharedPreferenceUtil.write("birthdate", birthdate);
                        }
                        if (!TextUtils.isEmpty(nation)) {
                            SharedPreferenceUtil.write("nation", nation);
                        }
                        // The view gets a new object built from the arguments, not the server's
                        // userInfoData, so fields that were not sent stay unset; after uploadFile,
                        // for example, only certificatePhoto is filled.
                        UserInfoData infoData = new UserInfoData();
                        if (!TextUtils.isEmpty(idCardNo)) {
                            infoData.setIdCardNo(idCardNo);
                        }
                        if (!TextUtils.isEmpty(realName)) {
                            infoData.setRealName(realName);
                        }
                        if (!TextUtils.isEmpty(gender)) {
                            infoData.setGender(gender);
                        }
                        if (!TextUtils.isEmpty(birthdate)) {
                            infoData.setBirthdate(birthdate);
                        }
                        if (!TextUtils.isEmpty(nation)) {
                            infoData.setNation(nation);
                        }
                        if (!TextUtils.isEmpty(certificatePhoto)) {
                            infoData.setCertificatePhoto(certificatePhoto);
                        }
                        getView().onUserInfo(infoData);
                    }
                });
    }

    @Override
    public void queryUserInfo() {
        // The argument here is null, whereas SetPwdPresenter.queryUserInfo passes an explicit
        // authorization string; this call also goes through create rather than createNoToken.
        addSubscribe(create(APIService.class).queryUserInfo(null),
                new BaseObserver<UserInfoData>(getView()) {
                    @Override
                    protected void onSuccess(UserInfoData userInfoData) {
                        // The view is updated first; the preference writes then run on a new
                        // thread, so the stored values may lag behind what the view shows.
                        getView().onUserInfo(userInfoData);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferenceUtil.write("username", userInfoData.getUsername());
                                SharedPreferenceUtil.write("phone", userInfoData.getPhone());
                                SharedPreferenceUtil.write("imToken", userInfoData.getImToken());
                                SharedPreferenceUtil.write("gender", userInfoData.getGender());
                                SharedPreferenceUtil.write("certificatePhoto", userInfoData.getCertificatePhoto());
                                // Only birthdate is guarded, so an empty server value keeps the
                                // stored birthdate, while the other keys are overwritten with
                                // whatever the server returned; "username" here comes from
                                // getUsername.
                                if (!TextUtils.isEmpty(userInfoData.getBirthdate())) {
                                    SharedPreferenceUtil.write("birthdate", userInfoData.getBirthdate());
                                }
                                SharedPreferenceUtil.write("userId", userInfoData.getId());
                            }
                        }).start();
                    }
                });
    }

    @Override
    public void uploadFile(MultipartBody.Part requestBody) {
        addSubscribe(create(APIService.class).uploadFile(requestBody),
                new BaseObserver<FileUploadBean>(getView()) {
                    @Override
                    protected void onSuccess(FileUploadBean fileUploadBean) {
                        // A null response or an empty URL ends with a failure toast and no profile
                        // update.
                        if (fileUploadBean == null || TextUtils.isEmpty(fileUploadBean.getUrl())) {
                            ToastUtil.getInstance().show(mContext, "上传失败");
                            return;
                        }
                        // Five nulls plus the URL make userUpdate store and report only the
                        // certificate photo, leaving the other stored fields as they were.
                        userUpdate(null, null, null, null, null, fileUploadBean.getUrl());
                    }
                });
    }

    @Override
    public void ocr(RequestBody requestBody) {
        addSubscribe(create(APIService.class).ocr(requestBody),
                new BaseObserver<OcrBean>(getView()) {
                    @Override
                    protected void onSuccess(OcrBean ocrBean) {
                        OcrBean.WordsResultBean resultBean =
                                ocrBean.getWords_result();
                        // The card is rejected when words_result is missing or image_status is
                        // anything but "normal", including null. The message starts as a general
                        // error and is replaced only for five known status values. Null is mapped
                        // to "" because a switch on a null String throws NullPointerException.
                        if (ocrBean.getWords_result() == null ||
                                !"normal".equals(ocrBean.getImage_status())
                                || resultBean == null) {
                            String msg = "上传身份证有误";
                            String imageStatus = ocrBean.getImage_status();
                            switch (imageStatus == null ? "" : imageStatus) {
                                case "non_idcard":
                                    msg = "上传的图片中不包含身份证";
                                    break;
                                case "blurred":
                                    msg = "身份证模糊";
                                    break;
                                case "reversed_side":
                                    msg = "身份证正反面颠倒";
                                    break;
                                case "other_type_card":
                                    msg = "身份证关键字段反光或过曝";
                                    break;
                                case "over_dark":
                                    msg = "身份证欠曝（亮度过低）";
                                    break;
                            }
                            ToastUtil.getInstance().show(mContext, msg);
                            return;
                        }
                        // Gender is "0" when the recognised text is "女" and "1" for any other
                        // text. The birthday words are converted by DateUtil.dateCurrencyFormat
                        // with the pattern yyyyMMdd. The photo argument is null, so the stored
                        // photo is kept.
                        userUpdate(resultBean.getIdCardNo().getWords(),
                                resultBean.getName().getWords(),
                                resultBean.getGender().getWords().equals("女") ? "0" : "1",
                                DateUtil.dateCurrencyFormat(resultBean.getBirthday().getWords(), "yyyyMMdd"),
                                resultBean.getNation().getWords(), null);
                    }
                });
    }

}
