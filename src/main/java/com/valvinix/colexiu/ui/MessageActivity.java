package com.valvinix.colexiu.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.bean.MessageBean;
import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.contract.MessageContract;
import com.valvinix.colexiu.presenter.MessagePresenter;
import com.valvinix.colexiu.ui.adapter.MessageAdapter;
import com.valvinix.colexiu.ui.user.HtmlActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows system messages in pages of `rows` entries. Tapping one marks it read and opens the screen
 * its memo encodes.
 */
public class MessageActivity extends BaseMVPActivity<MessagePresenter> implements MessageContract.view {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private MessageAdapter adapter;
    private String client;
    List<MessageBean.RowsBean> list=new ArrayList<>();
    int page = 1;
    int rows = 20;

    @Override
    protected void initView() {
        BaseApplication.isRefresh = true;
        tvTitle.setText("消息提醒");
        btnBack.setOnClickListener(v -> finish());
        client = "student";
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(Constants.RefreshTime);
            // A refresh starts again from page 1 and empties the local list. The next response
            // then fills it from scratch.
            page = 1;
            list.clear();
            presenter.sysMessage(page, rows);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(Constants.RefreshTime);
            // Load-more only asks for the next page. The presenter appends it to the rows loaded
            // so far, and sysMessage shows them all.
            page = page + 1;
            presenter.sysMessage(page, rows);
        });
        adapter.setOnItemClickListener(position -> {
           // Ignores taps that arrive before any rows have loaded.
           if (list.size()==0)return;
            // Only unread rows (status 0) send a read call. The local row is marked read either
            // way, so it redraws at once.
            if (list.get(position).getReadStatus() == 0) {
                presenter.setRead(list.get(position).getId());
            }
            list.get(position).setReadStatus(1);
            adapter.setData(list);
            startActivity(list.get(position).getMemo());
        });
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.sysMessage(page, rows);
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void childIsRefresh(boolean refresh) {
        super.childIsRefresh(refresh);
        refreshLayout.setEnableRefresh(refresh);
        refreshLayout.setEnableLoadMore(refresh);
    }

    @Override
    public void setRead() {
    }

    @Override
    public void sysMessage(List<MessageBean.RowsBean> messages) {
        // The reply holds every row loaded so far. If it has as many rows as are already shown, no
        // new rows came, so load-more is closed.
        if (messages.size()==list.size()){
            refreshLayout.finishLoadMoreWithNoMoreData();
            refreshLayout.finishLoadMore(false);
        }
        list.clear();
        list.addAll(messages);
        adapter.setData(list);
    }

    /**
     * Opens the target encoded in a memo of the form "<type>?<payload>". Type 1 opens the payload
     * as a web page. Types 2 and 3 read examRegistrationId from the query. The exact memo "4"
     * opens a fixed page. Any other memo of 4 or more characters opens its text after '?', or the
     * whole memo when it is a web link.
     */
    public void startActivity(String memo) {
        if (TextUtils.isEmpty(memo)) return;
        try {
            // For "1?abc" the type is "1" and "abc" is loaded. Without a '?', indexOf gives -1 and
            // substring throws, which sends control to the catch block.
            if (memo.length() > 3 && "1".equals(memo.substring(0, memo.indexOf("?")))) {
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("url", memo.substring(memo.indexOf("?") + 1));
                startActivity(intent);
            } else if (memo.length() > 3 && "2".equals(memo.substring(0, memo.indexOf("?")))) {
                Uri uri = Uri.parse(memo);
                //获得指定名称的查询参数值
                String examRegistrationId = uri.getQueryParameter("examRegistrationId");
                Intent intent = new Intent(this, ExaminationActivity.class);
                intent.putExtra("examRegistrationId", examRegistrationId);
                startActivity(intent);
            } else if (memo.length() > 3 && "3".equals(memo.substring(0, memo.indexOf("?")))) {
                Uri uri = Uri.parse(memo);
                //获得指定名称的查询参数值
                String examRegistrationId = uri.getQueryParameter("examRegistrationId");
                Intent intent = new Intent(this, WaitExaminationAreaActivity.class);
                intent.putExtra("examRegistrationId", examRegistrationId);
                startActivity(intent);
            } else if (memo.equals("4")) {
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("url","https://m.app.example/#/examRecord") ;
                startActivity(intent);
            }else {
                // Memos shorter than 4 characters, other than "4", are ignored. A web link keeps
                // its own query.
                if (memo.length() < 4) return;
                Intent intent = new Intent(this, HtmlActivity.class);
                boolean link = memo.startsWith("http://") || memo.startsWith("https://");
                intent.putExtra("url", link ? memo : memo.substring(memo.indexOf("?") + 1));
                startActivity(intent);
            }
        } catch (Exception e) {
            // This is reached for memos with no '?'. An http(s) link opens whole, because indexOf
            // gives -1 and substring(0) keeps the full string. Anything else is dropped.
            if (!TextUtils.isEmpty(memo) && (memo.startsWith("http://") || memo.startsWith("https://"))) {
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("url", memo.substring(memo.indexOf("?") + 1));
                startActivity(intent);
            }
        }
    }
}
