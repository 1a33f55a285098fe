/*
 * Displays a PDF named by a URL extra, reading a local copy when one exists and otherwise
 * downloading it first. initView derives the cache path from the URL and, on a hit, loads the file
 * straight into the PDF view. On a miss it builds a one-off HTTP client for the URL's host. It
 * streams the response to the cache path on a background thread, then loads the saved file on the
 * main thread. The download's Disposable is kept so onDestroy can cancel it.
 */
package com.valvinix.colexiu.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseActivity;
import com.valvinix.colexiu.http.ExceptionHandler;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.util.FileUtils;
import com.valvinix.colexiu.util.SharedPreferenceUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Shows a PDF from the "imageList" URL extra. The file is cached in the files dir under its path
 * (with '/' as '_'), and later opens read the cache.
 */
public class PDFActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    /**
     * Set in onSubscribe; it stays null when the file was cached and no download ran.
     */
    private Disposable download;
    @Override
    protected void initView() {
        btnBack.setOnClickListener(v -> finish());
        String imageList = getIntent().getStringExtra("imageList");
        // The title extra is optional; without it the layout's own title text stays.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        //1.首先判断本地是否下载了，如果下载了，则直接查看
        //2.如果未下载，则保存到本地
        int hostEnd = imageList.indexOf("/", imageList.indexOf("://") + 3);
        //获取基础url
        String baseUrl = imageList.substring(0, hostEnd);
        //获取下载地址url
        String url = imageList.substring(hostEnd);
        // The URL is split after its host: the base keeps scheme and host, and the path starts
        // with "/". For "http://h.com/x/y.pdf" the base is "http://h.com", the path "/x/y.pdf"
        // and the cache name "x_y.pdf".
        final String path = FileUtils.getFilesDir(this, url.substring(1).replace("/", "_"));
        File file = new File(path);
        // A cache hit skips the network and the loading indicator entirely.
        if (file.exists()){
            pdfView.fromFile(file).load();
        }else {
            showLoading();
            // Connect and read timeouts of 600 seconds each give a large file room to download.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .readTimeout(600, TimeUnit.SECONDS)
                    .build();
            // The base URL is the file's own scheme and host, and the path after it is passed to
            // the call.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)

                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
            APIService retrofitService = retrofit.create(APIService.class);
            // The authorization value is the stored token type, a space and the access token, in
            // the form "<token_type> <accessToken>".
            retrofitService.downloadFileWithDynamicUrlSync(SharedPreferenceUtil.read("token_type", "") + " " + SharedPreferenceUtil.read("accessToken", ""), url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnNext(responseBody -> {
                        // Saving happens in doOnNext on the io scheduler, before the switch to the
                        // main thread, so the file is fully written when onNext opens it.
                        InputStream is = responseBody.byteStream();
                        FileUtils.saveFileToSdcard(path, is);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so onDestroy can cancel the download.
                            download = d;
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // Runs on the main thread after the body has been written to path.
                            hideLoading();
                            pdfView.fromFile(new File(path)).load();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure nothing is loaded into the view, and ExceptionHandler
                            // deals with the error.
                            hideLoading();
                            ExceptionHandler.handleException(e);
                        }

                        // The single response is handled in onNext, so completion needs no work.
                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }
    @Override
    protected void onDestroy() {
        // A download still running stops, so it no longer touches this screen.
        if (download != null) download.dispose();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_p_d_f;
    }
}
