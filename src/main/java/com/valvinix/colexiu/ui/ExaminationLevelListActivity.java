/*
 * Shows the exam-level list in pages of 20 through a presenter. initData asks for page 1;
 * pull-to-refresh clears the list and asks for page 1 again, and load-more asks for the next page.
 * Results arrive in onStudentBaseExams, which replaces the shown list and ends load-more when
 * nothing new came. Tapping a row opens QuLibrayActivity with that row's tenantId and examId.
 */
package com.valvinix.colexiu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.bean.ExaminationLevelListBean;
import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.contract.ExaminationLevelContract;
import com.valvinix.colexiu.presenter.ExaminationLevelPresenter;
import com.valvinix.colexiu.ui.adapter.ExaminationLevelListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**刷新控件
 * 考级曲库列表
 *
 */

public class ExaminationLevelListActivity extends BaseMVPActivity<ExaminationLevelPresenter>  implements ExaminationLevelContract.view {

    //设置顶部标题
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    //设置recyclerView
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private ExaminationLevelListAdapter adapter;

    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    private String client;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_examination_level_list;
    }

    @Override
    protected void initView() {
        tvTitle.setText("考级曲库");

        btnBack.setOnClickListener(v -> {
            finish();
        });
        client = "student";

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExaminationLevelListAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The refresh animation is ended after Constants.RefreshTime whether or not the
            // request has answered.
            refreshlayout.finishRefresh(Constants.RefreshTime);//传入false表示刷新失败
            page = 1;
            // Emptying the list first means the size check in onStudentBaseExams compares the
            // first page against 0.
            list.clear();
            presenter.studentBaseExams(page,rows);
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore(Constants.RefreshTime);//传入false表示加载失败
            // The page counter advances before the response arrives.
            page = page + 1;
            presenter.studentBaseExams(page,rows);
        });

        //跳转到曲库
        adapter.setOnItemClickListener(position -> {
            // Taps are ignored while no rows are loaded.
            if(list!=null&&list.size()!=0){
                Intent intent =new Intent(this,QuLibrayActivity.class);
                intent.putExtra("tenantId",list.get(position).getTenantId());
                intent.putExtra("examId",list.get(position).getExamId());
                startActivity(intent);
            }


        });

        ivClose.setOnClickListener(v -> {
            tvHint.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // These literals match the initial values of page and rows.
        presenter.studentBaseExams(1,20);
    }

    @Override
    protected ExaminationLevelPresenter createPresenter() {
        return new ExaminationLevelPresenter();
    }

    //复用一个数据集合（list）   get数据  adapter   下拉刷新    上拉加载
    List<ExaminationLevelListBean.RowsBean> list =new ArrayList<>();
    int page =1;
    int rows =20;

    @Override
    public void onStudentBaseExams(List<ExaminationLevelListBean.RowsBean> datas) {
        // datas holds every row loaded so far (the presenter appends each page), so a result of
        // the same size as what is shown means the last page brought nothing, and load more is
        // switched off. The result then replaces the list.
        if(datas.size()==list.size()){
            //已经没有更多数据
            refreshLayout.finishLoadMoreWithNoMoreData();
            refreshLayout.finishLoadMore(false);
        }
        // Example: the shown list holds 20 and page 2 gives 40 rows, so load-more stays on; page 3
        // also gives 40, equal to the 40 shown, so it is switched off.
        list.clear();
        list.addAll(datas);
        adapter.setData(list);
    }

    @Override
    protected void childIsRefresh(boolean isShow) {
        super.childIsRefresh(isShow);
        // Refresh and load-more are enabled or disabled together by the same flag.
        refreshLayout.setEnableRefresh(isShow);
        refreshLayout.setEnableLoadMore(isShow);
    }
}
