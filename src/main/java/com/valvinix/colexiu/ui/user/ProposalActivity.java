/*
 * Shows a feedback form with a title, a contact text, a content field, a phone field and a submit
 * button. initView sets the title and the static contact text. initData wires the submit button:
 * it reads both fields, refuses empty content with a toast, and passes the text to the presenter's
 * suggestionAdd.
 */
package com.valvinix.colexiu.ui.user;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.presenter.ProposalPresenter;
import com.valvinix.colexiu.util.ToastUtil;

/**
 * 意见建议
 */
public class ProposalActivity extends BaseMVPActivity<ProposalPresenter> {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    EditText tvContent;
    @BindView(R.id.tv_phone_num)
    EditText tvPhoneNum;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @Override
    protected ProposalPresenter createPresenter() {
        // The presenter receives this activity when it is created.
        return new ProposalPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("意见与反馈");
        btnBack.setOnClickListener(view -> {
            finish();
        });
        tvAbout.setText("或通过以下方式联系我们：\n微信公众号：酷乐秀\n邮箱：feedback@mail.example");
    }

    @Override
    protected void initData() {
        super.initData();
        btnLogin.setOnClickListener(view -> {
            // Trimmed, so content made only of whitespace counts as empty.
            String content = tvContent.getText().toString().trim();
            String phone = tvPhoneNum.getText().toString().trim();
            // Only the content is required; an empty phone string is passed on as it is.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.getInstance().show(getApplicationContext(), "请输入意见或建议");
                return;
            }
            // The third argument is always null from this screen.
            presenter.suggestionAdd(content, phone, null);
        });

    }


    @Override
    protected int getLayoutResId() {
        // Layout inflated for this screen; it must contain every id listed in the binding class.
        return R.layout.activity_proposal;
    }
}
