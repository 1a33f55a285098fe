/*
 * Splits the comma-separated "url" extra into a list of video addresses and shows one numbered row
 * per address. A tap starts SimplePlayer with that address as its "filePath" extra. urls is filled
 * in initView before the adapter is attached. Both the row count and the click handler read urls,
 * so adapter positions and list indexes line up.
 */
package com.valvinix.colexiu.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseActivity;
import com.valvinix.colexiu.base.adapter.BaseRecyclerAdapter;
import com.valvinix.colexiu.base.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看视频：网页传来的 url（逗号分隔可有多个）列成表，点一项用 SimplePlayer 播放
 */
public class LookVideoActivity extends BaseActivity {

    @BindView(R.id.list_item_recycler)
    RecyclerView videoList;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.activity_recycler_view)
    LinearLayout activityRecyclerView;

    /**
     * Filled only in initView; index i is the address for row i, so urls.get(pos) picks the tapped
     * video.
     */
    private final List<String> urls = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_look_video;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.look_video_title);
        btnBack.setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra leaves urls empty, which gives an empty list rather than an
        // error.
        if (!TextUtils.isEmpty(url)) {
            // Each part is trimmed and empty parts are dropped. For example, "a.mp4, ,b.mp4,"
            // yields just a.mp4 and b.mp4, so stray commas or spaces do not create blank rows.
            for (String item : url.split(",")) {
                if (!TextUtils.isEmpty(item.trim())) {
                    urls.add(item.trim());
                }
            }
        }
        VideoAdapter adapter = new VideoAdapter();
        // The tapped address is passed on unchanged; SimplePlayer decides by its prefix whether it
        // is a network address or a local path.
        adapter.setOnItemClickListener(pos -> {
            Intent intent = new Intent(this, SimplePlayer.class);
            intent.putExtra("filePath", urls.get(pos));
            startActivity(intent);
        });
        videoList.setLayoutManager(new LinearLayoutManager(this));
        videoList.setAdapter(adapter);
    }

    private class VideoAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_video, parent, false);
            // Rows show only a 1-based number from the look_video_item string, never the address,
            // so position 0 appears as 1.
            return new BaseViewHolder(view) {
                @Override
                protected void onBind(int position) {
                    ((TextView) itemView.findViewById(R.id.tv_name)).setText(getString(R.string.look_video_item, position + 1));
                }
            };
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
