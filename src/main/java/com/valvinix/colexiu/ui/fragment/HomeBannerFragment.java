/*
 * Shows one examination as a banner page: newInstance packs an ExaminationBean into the fragment
 * arguments, onCreateView inflates and binds the layout, and initView fills the title, the subject
 * with its level, the exam date and a day countdown from that bean. Tapping the page's root group
 * opens ExaminationActivity with the bean's registration id.
 */
package com.valvinix.colexiu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.bean.ExaminationBean;
import com.valvinix.colexiu.ui.ExaminationActivity;
import com.valvinix.colexiu.util.DateUtil;
import com.valvinix.colexiu.util.NumberToCC;

import java.util.Date;

public class HomeBannerFragment extends Fragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_examination_grade)
    TextView tvExaminationGrade;
    @BindView(R.id.tv_examination_grade_str)
    TextView tvExaminationGradeStr;
    @BindView(R.id.tv_examination_time)
    TextView tvExaminationTime;
    @BindView(R.id.tv_examination_time_str)
    TextView tvExaminationTimeStr;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.cl_group)
    ConstraintLayout clGroup;

    public static Fragment newInstance(ExaminationBean item) {
        Fragment fragment = new HomeBannerFragment();
        Bundle args = new Bundle();
        // The key "group" must match the one initView reads back, and as a Serializable argument
        // the bean is kept when the fragment is re-created.
        args.putSerializable("group", item);
        fragment.setArguments(args);


        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_banner, container, false);
        // Binding must happen before initView, because initView writes straight into the bound
        // TextViews.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // This assumes the fragment was built through newInstance; without arguments getArguments
        // returns null and this line throws.
        ExaminationBean examinationBean = (ExaminationBean) getArguments().getSerializable("group");
        if (examinationBean != null) {
            tvTitle.setText(examinationBean.getBaseExamName());
            // An empty or null subject name shows the fixed general label; otherwise the subject
            // is followed by its level, converted by NumberToCC, inside full-width parentheses.
            if (TextUtils.isEmpty(examinationBean.getSubjectName())) {
                tvExaminationGradeStr.setText("通用");
            } else {
                tvExaminationGradeStr.setText(examinationBean.getSubjectName()+"（"+ NumberToCC.numberToChinese(examinationBean.getLevel())+"级）");
            }
            String date = DateUtil.dateCurrencyFormat(examinationBean.getExamTime());
            tvExaminationTimeStr.setText(date);
            // The countdown reuses the displayed date string with a midnight time appended, parses
            // it back with DateUtil.getDate, and asks DateUtil.getDayDiffInt for the day
            // difference from now to that moment.
            tvCountDown.setText("倒计时 "+ DateUtil.getDayDiffInt(new Date(), DateUtil.getDate(date + " 00:00:00")) + "天");
        }

        clGroup.setOnClickListener(v -> {
            // The listener is attached even when there is no bean, so this guard turns a tap into
            // a no-op in that case.
            if (examinationBean == null) return;
            Intent intent = new Intent(getActivity(), ExaminationActivity.class);
            intent.putExtra("examRegistrationId", examinationBean.getExamRegistrationId());
            startActivity(intent);
        });

    }
}
