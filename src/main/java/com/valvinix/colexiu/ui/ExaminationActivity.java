/*
 * Displays one exam admission record, fetched by registration id, and lets the user go on to the
 * waiting area for it. initView reads the id from the launching intent and wires up the back, next
 * and pull-to-refresh handlers. initData asks the presenter for the record, and the presenter
 * answers through onCertifacation and the show/hide no-data callbacks. Loading also runs again on
 * every onResume while BaseApplication.isRefresh is set, and initView turns that flag on.
 */
package com.valvinix.colexiu.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.bean.ExaminationBean;
import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.contract.ExaminationContract;
import com.valvinix.colexiu.presenter.ExaminationPresenter;
import com.valvinix.colexiu.util.DateUtil;
import com.calvafen.common_base.util.GlideImageLoaderUtils;
import com.valvinix.colexiu.util.NumberToCC;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class ExaminationActivity extends BaseMVPActivity<ExaminationPresenter> implements ExaminationContract.view {

    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_information)
    TextView tvInformation;
    @BindView(R.id.tv_no_examination)
    TextView tvNoExamination;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_content)
    ConstraintLayout llContent;
    @BindView(R.id.tv_exam_name)
    TextView tvExamName;
    /**
     * The registration id from the launching intent; it is sent to the presenter on every load.
     */
    private String examRegistrationId;
    /**
     * The record currently shown. It stays null until the first result arrives, and until then the
     * next button does nothing.
     */
    private ExaminationBean rowsBean;

    @Override
    protected ExaminationPresenter createPresenter() {
        return new ExaminationPresenter();
    }

    @Override
    protected void initView() {
        // The flag is static on BaseApplication, so other screens reach the same value; while it
        // is true, onResume reloads.
        BaseApplication.isRefresh = true;
        setStatusBarColor();
        ivBank.setOnClickListener(v -> finish());

        examRegistrationId = getIntent().getStringExtra("examRegistrationId");

        btnNext.setOnClickListener(v -> {
            if (rowsBean == null) {
                return;
            }
            Intent intent = new Intent(this, WaitExaminationAreaActivity.class);
            // Passes on the id from the loaded record, not the one this screen received.
            intent.putExtra("examRegistrationId", rowsBean.getExamRegistrationId());
            startActivity(intent);
        });

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The spinner closes after Constants.RefreshTime milliseconds, no matter when the
            // reload itself finishes.
            refreshLayout.finishRefresh(Constants.RefreshTime);
            initData();
        });
        // Only pull-down refresh is used, because the screen shows a single record.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.queryCertificationPage(examRegistrationId, true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_examination;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on each resume while the flag is set, so coming back from another screen shows
        // fresh data.
        if (BaseApplication.isRefresh) {
            initData();
        }
    }

    @Override
    protected void childIsRefresh(boolean isRefresh) {
        super.childIsRefresh(isRefresh);
    }

    @Override
    public void onCertifacation(List<ExaminationBean> certifications) {
        // Only the first record in the list is displayed.
        rowsBean = certifications.get(0);
        if (rowsBean == null) {
            return;
        }
        tvExamName.setText(rowsBean.getBaseExamName());
        GlideImageLoaderUtils.getInstance().loadImage(getApplicationContext(), rowsBean.getCertificatePhoto(), ivPortrait);
        // Gender shows 男 only when the value is exactly "1"; any other value, empty included,
        // shows 女. An empty subject shows 通用 and an empty address shows 网络教室. A level that
        // converts to 零 leaves the level text blank; otherwise the converted numeral is followed
        // by 级.
        tvInformation.setText("准考证号：" + rowsBean.getCardNo()
                + "\n考生名字：" + rowsBean.getRealName()
                + "\n考生性别：" + (TextUtils.isEmpty(rowsBean.getGender()) || !rowsBean.getGender().equals("1") ? "女" : "男")
                + "\n报考专业：" + (TextUtils.isEmpty(rowsBean.getSubjectName()) ? "通用" : rowsBean.getSubjectName())
                + "\n报考级别：" + ("零".equals(NumberToCC.numberToChinese(rowsBean.getLevel())) ? "" : NumberToCC.numberToChinese(rowsBean.getLevel()) + "级")
                + "\n考试时间：" + DateUtil.dateCurrencyFormat(rowsBean.getExamTime())
                + "\n考试地点：" + (TextUtils.isEmpty(rowsBean.getExamAddress()) ? "网络教室" : rowsBean.getExamAddress()));
        // A record with an exam address hides the next button, so only address-less records lead
        // to the waiting area.
        if (!TextUtils.isEmpty(rowsBean.getExamAddress())) {
            btnNext.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoDataView(boolean hasToken) {
        // With no data, the empty message replaces both the content block and the next button.
        btnNext.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        tvNoExamination.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        // Makes the button visible unconditionally; the hide done in onCertifacation only holds if
        // that callback runs after this one.
        btnNext.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.VISIBLE);
        tvNoExamination.setVisibility(View.GONE);
    }
}
