/*
 * Shows the user's profile (ID-card number, name, gender, birth date, nation, portrait) and lets
 * the user pick an image either to upload as a portrait or to send for ID-card recognition.
 * initData fills the screen from SharedPreferences when an ID-card number is stored there;
 * otherwise it shows tv_updata and asks the presenter for user info, whose reply arrives in
 * onUserInfo. A tap on the portrait or on tv_updata requests camera and storage permission and
 * opens a single-image gallery picker. onActivityResult then routes the picked file by request
 * code to presenter.uploadFile or presenter.ocr. onDestroy deletes the picker's cache files.
 */
package com.valvinix.colexiu.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.midalix.grading_test_teaching.utils.GlideEngine;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.contract.MyInformationContract;
import com.valvinix.colexiu.presenter.MyInformationPresenter;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.DateUtil;
import com.calvafen.common_base.util.GlideImageLoaderUtils;
import com.valvinix.colexiu.util.PermissionUtils;
import com.valvinix.colexiu.util.RequestBodyUtil;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyInformationActivity extends BaseMVPActivity<MyInformationPresenter>
        implements View.OnClickListener, MyInformationContract.view {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.iv_action)
    ImageView ivAction;
    @BindView(R.id.header_bar_view)
    ConstraintLayout headerBarView;
    @BindView(R.id.tv_idcard_num)
    TextView tvIdcardNum;
    @BindView(R.id.tv_updata)
    TextView tvUpdata;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_boy)
    TextView tvBoy;
    @BindView(R.id.tv_girl)
    TextView tvGirl;
    @BindView(R.id.tv_birthdate)
    TextView tvBirthdate;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.tv_teacher_introduce)
    TextView tvTeacherIntroduce;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    /**
     * The picker returns these codes to onActivityResult, which uses them to tell a portrait pick
     * (100) from an ID-card pick (200), so the two values must differ.
     */
    private final int PORTRAIT_REQUEST_CODE = 100;
    private final int IDCARD_REQUEST_CODE = 200;

    /**
     * Holds the compressed path of the most recently picked image; the fields below cache profile
     * values read from preferences or from the server reply.
     */
    private String certificatePhoto;
    private String idCardNum;
    private String userName;
    private String gender;
    private String birthdate;
    private String nation;

    @Override
    protected MyInformationPresenter createPresenter() {
        return new MyInformationPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_information;
    }

    @Override
    protected void initView() {
        tvTitle.setText("个人资料");
    }

    @Override
    protected void initData() {
        super.initData();
        // Each key falls back to an empty string when absent, so the gender.equals call below gets
        // a non-null value from this source.
        userName = SharedPreferenceUtil.read("username","");
        birthdate = SharedPreferenceUtil.read("birthdate","");
        gender = SharedPreferenceUtil.read("gender","");
        nation = SharedPreferenceUtil.read("nation","");
        idCardNum = SharedPreferenceUtil.read("idCardNum","");

        // With a stored ID-card number the screen is filled entirely from preferences and
        // tv_updata is hidden; without one, only the server reply in onUserInfo fills the fields.
        if(!TextUtils.isEmpty(idCardNum)){
            tvIdcardNum.setText(idCardNum);
            Drawable unselected = getResources().getDrawable(R.mipmap.ic_register_privacy_defult);
            Drawable select = getResources().getDrawable(R.mipmap.ic_register_privacy_select);
            // Gender "1" marks the boy option as selected; any other value, including the empty
            // default, marks the girl option.
            if(gender.equals("1")){
                tvBoy.setCompoundDrawablesRelativeWithIntrinsicBounds(select, null, null, null);
                tvGirl.setCompoundDrawablesRelativeWithIntrinsicBounds(unselected, null, null, null);
            }else {
                tvBoy.setCompoundDrawablesRelativeWithIntrinsicBounds(unselected, null, null, null);
                tvGirl.setCompoundDrawablesRelativeWithIntrinsicBounds(select, null, null, null);
            }
            tvName.setText(userName);
            // An empty birthdate is not formatted, so tvBirthdate keeps its layout text.
            if (!TextUtils.isEmpty(birthdate))
                tvBirthdate.setText(DateUtil.dateCurrencyFormat(birthdate));
            tvNation.setText(nation);
            tvUpdata.setVisibility(View.GONE);

        }else {
            tvUpdata.setVisibility(View.VISIBLE);
            //查询用户信息
            presenter.queryUserInfo();
        }

        // The stored certificatePhoto value is loaded into the portrait with a default
        // placeholder; when nothing is stored, the layout's own image stays.
        if(!TextUtils.isEmpty(SharedPreferenceUtil.read("certificatePhoto",""))){
            GlideImageLoaderUtils.getInstance().loadImage(this,
                    SharedPreferenceUtil.read("certificatePhoto",""), R.mipmap.ic_portrait_defult, ivPortrait);
        }

    }

    /**
     * The binding class wires these three ids to this method, and the switch tells them apart by
     * view id.
     */
    @OnClick({R.id.btn_back, R.id.iv_portrait,R.id.tv_updata})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_portrait:
                //头像
                addPermissions(PORTRAIT_REQUEST_CODE);
                break;
            case R.id.tv_updata:
                //修改用户身份证
                addPermissions(IDCARD_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

        @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves everything unchanged.
        switch (resultCode){
            case Activity.RESULT_OK:
                // The picker runs in single-selection mode, so the first item is the chosen image;
                // the compressed path is used because the picker was opened with compress(true).
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                certificatePhoto = medias.get(0).getCompressPath();
                switch (requestCode){
                    case PORTRAIT_REQUEST_CODE:
                        File file1 = new File(certificatePhoto);
                        // The portrait goes up as a multipart part named "file", built by
                        // RequestBodyUtil.
                        presenter.uploadFile(RequestBodyUtil.filesToMultipartBodyParts(file1,"file"));
                        break;
                    case IDCARD_REQUEST_CODE:
                        // The ID-card image goes out as a form with idCardSide set to "front" and
                        // the file sent as image/jpeg under "file" with its own name, for the
                        // presenter's OCR call.
                        File file = new File(certificatePhoto);
                        RequestBody requestBody = RequestBody.create(file,MediaType.parse("image/jpeg"));
                        MultipartBody idCardBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("idCardSide","front")
                                .addFormDataPart("file", file.getName(),requestBody)
                                .build();
                        presenter.ocr(idCardBody);
                        break;
                }
        }
    }

    /**
     * 申请相机和存储权限，获得后打开相册选择图片
     */
    private void addPermissions(int requestCode) {
        // The combined request emits one boolean, which is true only when both CAMERA and
        // READ_EXTERNAL_STORAGE are granted.
        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        //打开相册
                        PictureSelector.create(this)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .theme(R.style.picture_kulexiu_style)  //加载相册主题
                                .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                                .enableCrop(false)// 是否裁剪
                                .showCropGrid(false)
                                .compress(true)// 是否压缩
                                .circleDimmedLayer(false)// 是否圆形裁剪
                                .forResult(requestCode);
                    } else {
                        // On denial a centred dialog explains why the permission is needed;
                        // confirm opens the app's system settings through PermissionUtils and
                        // cancel only dismisses.
                        DailogUtil.showInCenter(getSupportFragmentManager(), R.layout.common_popu, (holder, dialog) -> {
                            TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                            TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                            TextView btn_cancel = (TextView) holder.getView(R.id.btn_cancel);
                            TextView btn_confirm = (TextView) holder.getView(R.id.btn_commit);
                            tv_title.setText("提示！");
                            tv_content.setText(getResources().getString(R.string.modify_photo_hint));
                            btn_cancel.setOnClickListener(view -> dialog.dismiss());
                            btn_confirm.setOnClickListener(v -> {
                                PermissionUtils.toSelfSetting(MyInformationActivity.this);
                                dialog.dismiss();
                                });
                        });
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the picker's image cache and then all of its cache directories, which removes the
        // compressed files created for uploads.
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
        PictureFileUtils.deleteAllCacheDirFile(this);
    }

    /**
     * Each value from the server is shown only when non-empty, so a blank value leaves whatever
     * the screen already shows; the idCardNum, userName, gender and birthdate fields are still
     * overwritten with it.
     */
    @Override
    public void onUserInfo(UserInfoData data) {
        //身份证
        idCardNum = data.getIdCardNo();
        if(!TextUtils.isEmpty(idCardNum)){
            tvIdcardNum.setText(idCardNum);
            // Once the server reports an ID-card number, the update entry is hidden, as it is in
            // initData.
            tvUpdata.setVisibility(View.GONE);
        }
        //昵称
        userName = data.getUsername();
        if(!TextUtils.isEmpty(userName)){
            tvName.setText(userName);
        }

        //性别
        gender = data.getGender();
        if(!TextUtils.isEmpty(gender)){
            Drawable unselected = getResources().getDrawable(R.mipmap.ic_register_privacy_defult);
            Drawable select = getResources().getDrawable(R.mipmap.ic_register_privacy_select);
            // Same rule as initData: "1" selects the boy option and any other non-empty value
            // selects the girl option.
            if(gender.equals("1")){
                tvBoy.setCompoundDrawablesRelativeWithIntrinsicBounds(select, null, null, null);
                tvGirl.setCompoundDrawablesRelativeWithIntrinsicBounds(unselected, null, null, null);
            }else {
                tvBoy.setCompoundDrawablesRelativeWithIntrinsicBounds(unselected, null, null, null);
                tvGirl.setCompoundDrawablesRelativeWithIntrinsicBounds(select, null, null, null);
            }
        }

        birthdate = data.getBirthdate();
        if (!TextUtils.isEmpty(birthdate))
            tvBirthdate.setText(DateUtil.dateCurrencyFormat(birthdate));

        // This local variable shadows the nation field, so the field keeps the value read in
        // initData.
        String nation = data.getNation();
        if(!TextUtils.isEmpty(nation)){
            tvNation.setText(nation);
        }

        // The portrait is loaded from the server's certificate photo only when one is present.
        if(!TextUtils.isEmpty(data.getCertificatePhoto())){
            GlideImageLoaderUtils.getInstance().loadImage(this,
                    data.getCertificatePhoto(), R.mipmap.ic_portrait_defult, ivPortrait);
        }
    }
}
