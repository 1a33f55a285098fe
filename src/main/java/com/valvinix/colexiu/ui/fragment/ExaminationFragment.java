/*
 * Shows the first exam registration loaded by ExaminationPresenter as an admission card, with the
 * exam name, a photo and a multi-line block of candidate details. initData asks the presenter for
 * data, and the ExaminationContract.view methods receive the result: onCertifacation gets the
 * list, while showNoDataView and hideNoDataView swap between the card and the empty message.
 * Pull-to-refresh and onResume, when BaseApplication.isRefresh is set, both reload through
 * initData, and btnNext opens the waiting area for the shown registration.
 */
package com.valvinix.colexiu.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.midalix.grading_test_teaching.im.IMManager;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.base.BaseMVPFragment;
import com.valvinix.colexiu.bean.ExaminationBean;
import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.contract.ExaminationContract;
import com.valvinix.colexiu.presenter.ExaminationPresenter;
import com.valvinix.colexiu.ui.WaitExaminationAreaActivity;
import com.valvinix.colexiu.util.DateUtil;
import com.calvafen.common_base.util.GlideImageLoaderUtils;
import com.valvinix.colexiu.util.NumberToCC;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class ExaminationFragment extends BaseMVPFragment<ExaminationPresenter> implements ExaminationContract.view {

    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.tv_no_examination)
    TextView tvNoExamination;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_information)
    TextView tvInformation;
    @BindView(R.id.ll_content)
    ConstraintLayout llContent;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_exam_name)
    TextView tvExamName;

    /**
     * First entry of the last loaded list; it stays null until data arrives, and btnNext ignores
     * taps until then.
     */
    private ExaminationBean rowsBean;

    @Override
    protected ExaminationPresenter createPresenter() {
        return new ExaminationPresenter();
    }

    @Override
    protected void initView(View view) {
        btnNext.setOnClickListener((View v) -> {
            if (rowsBean == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), WaitExaminationAreaActivity.class);
            // The waiting area receives only the registration id.
            intent.putExtra("examRegistrationId", rowsBean.getExamRegistrationId());
            startActivity(intent);
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // finishRefresh is given Constants.RefreshTime as its delay, so the header closes on
            // its own while the reload runs.
            refreshLayout.finishRefresh(Constants.RefreshTime);
            //refresh
            initData();
        });
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        // null and false are passed as they stand, and the results come back through the contract
        // methods below.
        presenter.queryCertificationPage(null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.isRefresh) {
            initData();
        }
    }

    @Override
    protected void childIsRefresh(boolean isRefresh) {
        super.childIsRefresh(isRefresh);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_examination;
    }

    @Override
    public void onCertifacation(List<ExaminationBean> rowsBeans) {
        // Only the first registration is shown; the null check covers a list whose first entry is
        // null.
        this.rowsBean = rowsBeans.get(0);
        if (this.rowsBean == null) {
            return;
        }
        tvExamName.setText(rowsBean.getBaseExamName());
        GlideImageLoaderUtils.getInstance().loadImage(getContext(), this.rowsBean.getCertificatePhoto(), ivPortrait);
        // Gender "1" picks the first label, and any other value, empty included, picks the second.
        // An empty subject or address gets a default text, and a level that converts to 零 leaves
        // the level line blank; any other level gets 级 appended.
        tvInformation.setText("准考证号：" + this.rowsBean.getCardNo() + "\n" +
                "考生名字：" + this.rowsBean.getRealName() + "\n" +
                "考生性别：" + (!TextUtils.isEmpty(this.rowsBean.getGender()) && this.rowsBean.getGender().equals("1") ? "男" : "女") + "\n" +
                "报考专业：" + (TextUtils.isEmpty(this.rowsBean.getSubjectName()) ? "通用" : this.rowsBean.getSubjectName()) + "\n" +
                "报考级别：" + ("零".equals(NumberToCC.numberToChinese(this.rowsBean.getLevel())) ? "" : NumberToCC.numberToChinese(this.rowsBean.getLevel()) + "级") + "\n" +
                "考试时间：" + DateUtil.dateCurrencyFormat(this.rowsBean.getExamTime()) + "\n" +
                "考试地点：" + (TextUtils.isEmpty(this.rowsBean.getExamAddress()) ? "网络教室" : this.rowsBean.getExamAddress()));
        // A non-empty address hides btnNext, so only registrations without an address keep the
        // waiting-area button.
        if (!TextUtils.isEmpty(this.rowsBean.getExamAddress())) {
            btnNext.setVisibility(View.GONE);
        }

        // On exam day the IM client logs in with the stored imToken, or an empty string if none
        // was saved.
        if (DateUtil.isToday(this.rowsBean.getExamTime())) {
            IMManager.getInstance().login(SharedPreferenceUtil.read("imToken", ""), null);
        }
    }

    @Override
    public void showNoDataView(boolean isRefresh) {
        btnNext.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        tvNoExamination.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        // btnNext is shown again here, and onCertifacation can still hide it for a registration
        // with an address.
        btnNext.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.VISIBLE);
        tvNoExamination.setVisibility(View.GONE);
    }
}
