/*
 * Declares a Retrofit interface mapping app calls onto HTTP endpoints under an auth prefix and a
 * student prefix. Each method's annotations describe one request, and calling the method builds
 * that request. Most methods return an RxJava Observable of BaseResponse holding a bean, so
 * nothing is sent until a caller subscribes. refreshToken instead returns a Call, which can be run
 * synchronously with execute(). Paths have no leading slash, so they resolve against the base URL
 * the Retrofit instance is built with.
 */
package com.valvinix.colexiu.http.api;

import com.valvinix.colexiu.base.BaseResponse;
import com.valvinix.colexiu.bean.CountOfUnreadBean;
import com.valvinix.colexiu.bean.ExaminationBean;
import com.valvinix.colexiu.bean.ExaminationLevelListBean;
import com.valvinix.colexiu.bean.FileUploadBean;
import com.valvinix.colexiu.bean.MessageBean;
import com.valvinix.colexiu.bean.MessageSettingBean;
import com.valvinix.colexiu.bean.MusicalInstrumentsBean;
import com.valvinix.colexiu.bean.OcrBean;
import com.valvinix.colexiu.bean.QuListBean;
import com.valvinix.colexiu.bean.RecordingVideoBean;
import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.bean.UserLoginInfo;
import com.valvinix.colexiu.bean.UserLoginInfoData;
import com.valvinix.colexiu.bean.WaitExaminationAreaBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * base is not a compile-time constant because it calls System.getProperty, so it is read once,
 * when the interface is initialized, falling back to the default if colexiu.base.url is unset.
 * getLoginImage already ends in "?phone=", so a caller appends the number itself. The prefixes end
 * in "/", so auth + "smsLogin" gives "api-auth/smsLogin", which Retrofit resolves relative to the
 * base; the default base also ends in "/".
 */
public interface APIService {
    //基地址
    String base = System.getProperty("colexiu.base.url", "https://m.portal.example/");
    //获取图形验证码
    String getLoginImage = "api-auth/code/getLoginImage?phone=";
    //验证码登录，注册
    String auth = "api-auth/";
    //学生用户
    String user = "api-student/";
    //消息中心
    String im = "api-im/";
    //用户协议
    String PRIVACY = "https://m.portal.example/#/privacyProtocol";
    /**
     * These are absolute page addresses with a "#/" fragment route; no request annotation in this
     * interface uses them.
     */
    String USER_PRIVACY = "https://m.portal.example/#/SmallProtocol";
    //应试记录
    String appRecord = "https://m.portal.example/#/appRecord";
    //考试记录
    String examRecord = "https://m.portal.example/#/examRecord";

    @FormUrlEncoded
    @POST(auth + "user/checkUser")
    Observable<BaseResponse<String>> checkUser(@Field("phone") String phone,
                                               @Field("password") String password);

    /**
     * registerFlag is sent as a string form field, not a boolean.
     */
    @FormUrlEncoded
    @POST(auth + "smsLogin")
    Observable<BaseResponse<UserLoginInfoData>> smsLogin(
            @Field("clientId") String clientId,
            @Field("clientSecret") String clientSecret,
            @Field("phone") String phone,
            @Field("smsCode") String smsCode,
            @Field("channel") String channel,
            @Field("registerFlag") String registerFlag
    );

    /**
     * 前端用户创建发送验证码
     */
    @FormUrlEncoded
    @POST(auth + "code/sendSms")
    Observable<BaseResponse<String>> sendSms(
            @Field("mobile") String mobile
    );

    /**
     * The field order in the body follows parameter order, and the server reads the fields by
     * name.
     */
    @FormUrlEncoded
    @POST(auth + "usernameLogin")
    Observable<BaseResponse<UserLoginInfoData>> loginIn(
            @Field("clientId") String clientId,
            @Field("clientSecret") String clientSecret,
            @Field("password") String password,
            @Field("username") String username
    );

    /**
     * 图形验证码
     */
    @FormUrlEncoded
    @POST(auth + "code/verifyLoginImage")
    Observable<BaseResponse<String>> verifyLoginImage(
            @Field("phone") String phone,
            @Field("code") String code
    );

    /**
     * 刷新token
     */
    @FormUrlEncoded
    @POST(auth + "refreshToken")
    Call<BaseResponse<UserLoginInfo>> refreshToken(
            @Field("clientId") String clientId,
            @Field("clientSecret") String clientSecret,
            @Field("refreshToken") String refreshToken
    );

    /**
     * This overload sets no Authorization header itself; the overload below sends the given value
     * in that header.
     */
    @GET(user + "student/getStudent")
    Observable<BaseResponse<UserInfoData>> queryUserInfo();

    /**
     * 登录后执行 （Authorization）
     */
    @GET(user + "student/getStudent")
    Observable<BaseResponse<UserInfoData>> queryUserInfo(
            @Header("Authorization") String authorization
    );

    /**
     * 学生考前完善基本信息
     */
    @FormUrlEncoded
    @POST(user + "student/updateInfo")
    Observable<BaseResponse<UserInfoData>> userUpdate(
            @Field("idCardNo") String idCardNo,
            @Field("realNmae") String realName,
            @Field("gender") String gender,
            @Field("birthdate") String birthDate,
            @Field("nation") String nation,
            @Field("certificatePhoto") String certificatePhoto
    );

    /**
     * Retrofit turns the int parameters into text, so level=2, page=1, rows=10 add
     * "&level=2&page=1&rows=10" to the tenantId and subjectList parameters. A null String query
     * value is left out of the URL.
     */
    @GET(user + "examSong/queryPage")
    Observable<BaseResponse<QuListBean>> queryPage(
            @Query("tenantId") String tenantId,
            @Query("subjectList") String subjectList,
            @Query("level") int level,
            @Query("page") int page,
            @Query("rows") int rows
    );

    /**
     * The data part of the response is a list with one MusicalInstrumentsBean per entry, for the
     * given examId.
     */
    @GET(user + "examSubject/getExamSubjects")
    Observable<BaseResponse<List<MusicalInstrumentsBean>>> studentQueryPage(
            @Query("examId") String examId
    );

    /**
     * 考试报名-基本考试信息
     */
    @GET(user + "examRegistration/studentBaseExams")
    Observable<BaseResponse<ExaminationLevelListBean>> studentBaseExams(
            @Query("page") int page,
            @Query("rows") int rows
    );

    /**
     * 考前认证-OCR识别
     */
    @POST(user + "examRegistration/ocr")
    Observable<BaseResponse<OcrBean>> ocr(
            @Body RequestBody file
    );

    /**
     * 考前认证-已上传证件列表
     */
    @GET(user + "examCertification/queryCertificationPage")
    Observable<BaseResponse<List<ExaminationBean>>> queryCertificationPage(
            @Query("examRegistrationId") String examRegistrationId
    );

    /**
     * 待考试区-考生展示区内容
     */
    @GET(user + "examCertification/needCheckingDetail")
    Observable<BaseResponse<WaitExaminationAreaBean>> needCheckingDetail(
            @Query("examRegistrationId") String examRegistrationId
    );

    /**
     * 考试签到
     */
    @FormUrlEncoded
    @POST(user + "examRoomStudentRelation/signIn")
    Observable<BaseResponse<String>> signIn(
            @Field("examRegistrationId") String examRegistrationId
    );

    /**
     * The registration id and the video URL go in one form body.
     */
    @FormUrlEncoded
    @POST(user + "examRoomStudentRelation/stuEndRecord")
    Observable<BaseResponse<String>> stuEndRecord(
            @Field("examRegistrationId") String examRegistrationId,
            @Field("videoUrl") String videoUrl
    );

    /**
     * 开始考试-考试视频详情
     */
    @GET(user + "examRoomStudentRelation/stuRecordDetail")
    Observable<BaseResponse<RecordingVideoBean>> stuRecordDetail(
            @Query("examRegistrationId") String examRegistrationId
    );

    /**
     * 系统消息列表
     */
    @GET(auth + "sysMessage/list")
    Observable<BaseResponse<MessageBean>> sysMessage(
            @Query("page") int page,
            @Query("rows") int rows
    );

    @Streaming
    @GET
    Observable<ResponseBody> downloadFileWithDynamicUrlSync(
            @Header("Authorization") String authorization,
            @Url String fileUrl);

    /*
     * 文件上传
     */
    @Multipart
    @POST(user+"uploadFile")
    Observable<BaseResponse<FileUploadBean>> uploadFile(@Part MultipartBody.Part file);

    /**
     * Unlike most calls here, the token comes in as a parameter and is sent in the Authorization
     * header.
     */
    @FormUrlEncoded
    @POST(auth + "user/setPassword")
    Observable<BaseResponse<String>> setPassword(
            @Header("Authorization") String authorization,
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("realNmae") String realName
    );

    /**
     * The old number, verification code and new number are sent together in one form post, and the
     * result carries a MessageSettingBean.
     */
    @FormUrlEncoded
    @POST(auth + "user/updatePhone")
    Observable<BaseResponse<MessageSettingBean>> updatePhone(
            @Field("oldPhone") String oldPhone,
            @Field("authCode") String authCode,
            @Field("newPhone") String newPhone
    );

    /**
     * The server matches authCode against mobile to set newPassword.
     */
    @FormUrlEncoded
    @POST(auth + "user/updatePassword")
    Observable<BaseResponse<String>> updatePassword(
            @Field("authCode") String authCode,
            @Field("mobile") String mobile,
            @Field("newPassword") String newPassword
    );

    /**
     * The token is sent in the form body under the field name Authorization, not as a header.
     */
    @FormUrlEncoded
    @POST(auth + "exit")
    Observable<BaseResponse<String>> exit(
            @Field("Authorization") String authorization
    );

    /**
     * The message to mark is chosen by its id alone.
     */
    @FormUrlEncoded
    @POST(auth + "sysMessage/setRead")
    Observable<BaseResponse<String>> setRead(
            @Field("id") String id
    );

    /**
     * This GET has no parameters, so the server decides which user's unread count to return.
     */
    @GET(auth + "sysMessage/queryCountOfUnread")
    Observable<BaseResponse<CountOfUnreadBean>> queryCountOfUnread();

    /**
     * clientType is sent as free text next to the suggestion content and the phone number.
     */
    @FormUrlEncoded
    @POST(user + "sysSuggestion/add")
    Observable<BaseResponse<String>> suggestionAdd(
            @Field("content") String content,
            @Field("mobileNo") String mobileNo,
            @Field("clientType") String clientType
    );
}
