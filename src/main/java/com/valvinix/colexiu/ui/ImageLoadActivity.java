/*
 * Shows a swipeable pager of images with an optional title and a page counter such as 2/5. The
 * images arrive as one comma-separated intent extra. initView reads the extras, fills the adapter
 * and keeps the counter in step with the selected page. getLayoutResId supplies the layout
 * resource.
 */
package com.valvinix.colexiu.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseActivity;
import com.valvinix.colexiu.ui.adapter.ImageLoadAdapter;

public class ImageLoadActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * The pager is bound to the view whose id is recyclerView in this layout.
     */
    @BindView(R.id.recyclerView)
    ViewPager viewPager;
    @BindView(R.id.tv_action)
    TextView tvAction;

    @Override
    protected void initView() {
        btnBack.setOnClickListener(v -> finish());
        String imageList = getIntent().getStringExtra("imageList");
        String title = getIntent().getStringExtra("title");

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        ImageLoadAdapter adapter = new ImageLoadAdapter(this);
        viewPager.setAdapter(adapter);

        // split drops empty items at the end, so an extra of a,b, gives two pages and the counter
        // starts at 1/2.
        String[] images = imageList.split(",");
        if (images != null && images.length != 0) {
            tvAction.setVisibility(View.VISIBLE);
            tvAction.setText("1/" + images.length);
            adapter.setData(images);
            // 绑定监听事件
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions start at zero, so selecting position 1 of three images shows 2/3.
                    tvAction.setText((position + 1) + "/" + images.length);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_load;
    }
}
