/*
 * Wraps Glide image loading behind a lazily created singleton, with one method per display style:
 * plain, sized, circular, rounded, blurred, GIF, preload and background download. Each call builds
 * fresh RequestOptions, mostly centerCrop with the bg_loading image as both placeholder and error
 * image, and hands the request to Glide with the given context. The instance holds no state, so
 * calls do not affect each other.
 */
package com.calvafen.common_base.util;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calvafen.common_base.R;
import com.calvafen.common_base.constants.Constants;
import com.calvafen.common_base.widget.transformation.BlurTransformation;
import com.calvafen.common_base.widget.transformation.CircleTransformation;
import com.valvinix.colexiu.widget.transformation.RadiusTransformation;

import java.io.File;

public class GlideImageLoaderUtils {
    private static GlideImageLoaderUtils mInstance;

    private GlideImageLoaderUtils() {

    }

    public static GlideImageLoaderUtils getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (mInstance == null) {
            synchronized (GlideImageLoaderUtils.class) {
                if (mInstance == null) {
                    mInstance = new GlideImageLoaderUtils();
                }
            }
        }
        return mInstance;
    }


    /**
     * 加载轮播图图片
     *
     * @param mContext
     * @param object   图片地址
     * @param iv       显示图片的组件
     */
    public void loadImageBanner(Context mContext, Object object, ImageView iv) {
        RequestOptions options;
        // ALL keeps both the source and the transformed result on disk, so repeated banner loads
        // avoid refetching.
        options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.bg_loading)
                .error(R.mipmap.bg_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(object).apply(options).into(iv);
    }

    public void loadImage(Context mContext, Object object, ImageView iv) {
        // Disk caching is off, so the source is fetched again whenever the image is no longer in
        // memory.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.bg_loading)
                .error(R.mipmap.bg_loading)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(mContext).load(object).apply(options).into(iv);
    }

    /**
     * As loadImage, with the given placeholder and error image.
     */
    public void loadImage(Context mContext, Object object, @DrawableRes int placeId, ImageView iv) {
        // The one drawable serves as both placeholder and error image.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(placeId)
                .error(placeId)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(mContext).load(object).apply(options).into(iv);
    }

    public void loadImageSize(Context mContext, Object object, ImageView iv, int width, int height) {
        RequestOptions options;
        // override makes Glide decode at exactly width by height pixels instead of the view's
        // size.
        options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.bg_loading)
                .error(R.mipmap.bg_loading)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(object).apply(options).into(iv);
    }

    public void loadImageSkipMemoryCache(Context mContext, Object object, ImageView iv) {
        RequestOptions options;
        // No centerCrop here; the memory cache is bypassed while disk caching stays on, so repeat
        // loads come from disk.
        options = new RequestOptions()
                .placeholder(R.mipmap.bg_loading)
                .error(R.mipmap.bg_loading)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(object).apply(options).into(iv);
    }

    /**
     * 加载圆形图片
     *
     * @param mContext            上下文
     * @param object              图片资源
     * @param iv                  显示图片的组件
     * @param isStudentCircleIcon 是否需要显示默认学生头像
     */
    public void loadCircleImage(Context mContext, Object object, ImageView iv, boolean isStudentCircleIcon) {
        // A null source returns before Glide is called, so the view keeps whatever it showed and
        // gets no placeholder.
        if (object == null) {
            return;
        }
        // Placeholder choice: the student flag with CLIENT "student" gives ic_student_head, the
        // flag with any other client gives ic_student_loading, and no flag gives
        // ic_teacher_loading.
        if (isStudentCircleIcon) {
            if (Constants.CLIENT.equals("student")) {
                loadCircleImage(mContext, object, R.mipmap.ic_student_head, iv);
            } else {
                loadCircleImage(mContext, object, R.mipmap.ic_student_loading, iv);
            }
        } else {
            loadCircleImage(mContext, object, R.mipmap.ic_teacher_loading, iv);
        }

    }

    public void loadCircleImage(Context mContext, Object object, @DrawableRes int placeId, ImageView iv) {
        if (object == null) {
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop().circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(placeId).error(placeId);
        Glide.with(mContext).load(object).apply(options).into(iv);
    }

    /**
     * 预加载图片
     *
     * @param mContext
     * @param object
     */
    public void preloadImage(Context mContext, Object object) {
        // Loads into Glide's caches without a target view and with default options, so a later
        // load of the same source with matching options can be served from cache.
        Glide.with(mContext).load(object).preload();
    }

    public void loadRoundCircleImage(Context mContext, Object object, ImageView iv) {
        RequestOptions options = new RequestOptions().centerCrop().circleCrop()
                .placeholder(R.mipmap.bg_loading)
                .error(R.mipmap.bg_loading);
        // CircleTransformation is set through transform after the built-in crops, with full disk
        // caching.
        options = options
                .transform(new CircleTransformation())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(object).apply(options).into(iv);
    }

    public void loadCustRoundCircleImage(Context mContext, Object object, ImageView iv, int radius) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.bg_loading)
                .error(R.mipmap.bg_loading);
        // The corners come from RadiusTransformation with the given radius, and nothing is cached
        // on disk.
        options = options
                .transform(new RadiusTransformation(mContext, radius))
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(mContext).load(object).apply(options).into(iv);
    }

    /**
     * 大图模糊处理
     *
     * @param mContext
     * @param object
     * @param iv
     * @param radius
     */
    public void loadBlurImage(Context mContext, Object object, ImageView iv, int radius) {
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.bg_loading)
                .error(R.mipmap.bg_loading);
        // Transformations run in the order given, so the bitmap is first cropped to the view and
        // then blurred with the given radius.
        options = options
                .transform(new CenterCrop(), new BlurTransformation(mContext, radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(object).apply(options).into(iv);
    }

    /**
     * 大图展示
     *
     * @param mContext
     * @param url
     * @param iv
     */
    public void loadBlackImage(Context mContext, String url, ImageView iv) {
    }

    /**
     * 加载gif
     */
    public static void loadGif(Context context, Object object, ImageView imageView) {
        // Static, with no placeholder, no transformation and no disk caching.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(object).apply(options).into(imageView);
    }

    /*
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 在子线程中下载图片
     */
    public void downloadImage(Context context, Object url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                        // get() blocks until Glide has the file, which is why this runs on its own
                        // thread. The file is only logged and failures are only printed, so the
                        // caller learns nothing of the result.
                        File file = Glide.with(context)
                                .asFile()
                                .load(url)
                                .submit()
                                .get();
                        Log.d("logcat","下载好的图片文件路径="+file.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
