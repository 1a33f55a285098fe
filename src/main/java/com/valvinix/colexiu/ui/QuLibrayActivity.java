/*
 * Lists exam pieces for a chosen instrument and grade, and opens a piece's score. initView builds
 * ten grade tabs and the list. initData asks the presenter for the instruments of the examId
 * extra, and studentQueryPage turns the reply into instrument tabs and starts the first song
 * query. Every song query goes through querySongs, and its reply arrives in queryPage. Tab changes
 * reset the page to 1, and the refresh layout either reloads or fetches the next page.
 */
package com.valvinix.colexiu.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.base.adapter.BaseRecyclerAdapter;
import com.valvinix.colexiu.bean.MusicalInstrumentsBean;
import com.valvinix.colexiu.bean.QuListBean;
import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.contract.QuLibrayContract;
import com.valvinix.colexiu.presenter.QuLibrayPresenter;
import com.valvinix.colexiu.ui.adapter.QuLibrayAdapter;
import com.valvinix.colexiu.util.FileUtils;
import com.valvinix.colexiu.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class QuLibrayActivity extends BaseMVPActivity<QuLibrayPresenter> implements QuLibrayContract.view {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab_musical_instruments)
    TabLayout tabMusicalInstruments;
    @BindView(R.id.tab_grade)
    TabLayout tabGrade;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Grade tab labels; the tab at position i stands for level i + 1.
     */
    private String[] titles = new String[]{"壹级", "贰级", "叁级", "肆级", "伍级", "陆级", "柒级", "捌级", "玖级", "拾级"
    };
    private String examId;
    private String tenantId;
    private QuLibrayAdapter adapter;
    /**
     * Id of the selected instrument; it stays null until studentQueryPage has a reply.
     */
    private String subjectId;
    /**
     * Grade level from 1 to 10, matching tab position plus one.
     */
    private int level = 1;
    int page = 1;
    int rows = 20;
    List<QuListBean.RowsBean> list=new ArrayList<>();
    @Override
    protected void initView() {
        tvTitle.setText("考级曲库");
        btnBack.setOnClickListener(v -> finish());
        examId = getIntent().getStringExtra("examId");
        tenantId = getIntent().getStringExtra("tenantId");
        ButterKnife.bind(this);
        // Tabs are added before the listener is attached, so the automatic selection of the first
        // added tab starts no query.
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabGrade.newTab();
            tab.setText(titles[i]);
            tabGrade.addTab(tab);
        }
        tabGrade.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 gives level 1 and position 9 gives level 10.
                level = (tab.getPosition() + 1);
                page=1;
                querySongs(level);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            // Tapping the selected grade again does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(Constants.RefreshTime);
            page=1;
            // The list is emptied before the reload, and queryPage then fills it with the reply.
            list.clear();
            querySongs(level);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(Constants.RefreshTime);
            // Load-more bumps the page. The presenter appends it to the rows loaded so far, and
            // queryPage shows them all.
            page=page+1;
            querySongs(level);
        });

        adapter = new QuLibrayAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes list, which queryPage keeps in step with the adapter's data.
                String  fileUrlList=list.get(position).getFileUrlList();
                if (!TextUtils.isEmpty(fileUrlList)){
                    Intent intent;
                    // Files typed "image" open in ImageLoadActivity. Anything else goes to
                    // PDFActivity.
                    if ("image".equals(FileUtils.getMIMEType(fileUrlList))){
                        intent = new Intent(QuLibrayActivity.this, ImageLoadActivity.class);

                    }else {
                        intent = new Intent(QuLibrayActivity.this, PDFActivity.class);

                    }
                    // The file URL goes under the "imageList" extra for either screen, with the
                    // song name as the title.
                    intent.putExtra("imageList", fileUrlList);
                    intent.putExtra("title", list.get(position).getSongName());

                    startActivity(intent);
                }else {
                    // With no file URL, a toast says there is no score image.
                    ToastUtil.getInstance().show(getApplicationContext(),"暂无曲谱图片");
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the instruments are fetched first. Songs need a subjectId, so they are requested
        // once studentQueryPage has one.
        presenter.studentQueryPage(examId);
    }



    @Override
    protected QuLibrayPresenter createPresenter() {
        return new QuLibrayPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_qu_libray;
    }


    @Override
    public void queryPage(List<QuListBean.RowsBean> quListBeans) {
       // The reply replaces the shown rows instead of being added to them.
       list.clear();
       list.addAll(quListBeans);
       adapter.setData(list);
    }

    @Override
    public void studentQueryPage(List<MusicalInstrumentsBean> musicalInstrumentsBeans) {
        // An empty reply makes get(0) throw. The catch swallows it, so no song query runs and no
        // instrument listener is attached.
        try {
            int i;
            for (i = 0; i < musicalInstrumentsBeans.size(); i++) {
                TabLayout.Tab tab = tabMusicalInstruments.newTab();
                tab.setText(musicalInstrumentsBeans.get(i).getName());
                tabMusicalInstruments.addTab(tab);
            }
            // The first instrument tab is selected when it is added, before the listener exists,
            // so its songs are queried here by hand with level 1.
            subjectId = musicalInstrumentsBeans.get(0).getId();
            querySongs(1);
            tabMusicalInstruments.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab position indexes the reply list directly, since the tabs were added in
                    // its order.
                    subjectId = musicalInstrumentsBeans.get(tab.getPosition()).getId();
                    page=1;
                    querySongs(level);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The level parameter shadows the field, while page and rows are read from the fields at call
     * time.
     */
    private void querySongs(int level) {
        presenter.queryPage(tenantId, subjectId, level,page, rows);
    }
}
