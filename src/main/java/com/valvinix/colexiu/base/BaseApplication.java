/*
 * Keeps the application and its context in static fields for code that has no Context of its own,
 * sets up ARouter and reads the install channel when the process starts. The static block
 * registers default header and footer factories with SmartRefreshLayout when the class loads, so
 * every refresh layout created later without its own header or footer gets these. The static
 * fields stay null until onCreate runs.
 */
package com.valvinix.colexiu.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvinix.colexiu.R;
import com.meituan.android.walle.WalleChannelReader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

public class BaseApplication extends MultiDexApplication {
    public static String channel;
    private static BaseApplication application; //BaseApplication 类型的静态对象

    /**
     * Application context rather than an activity, so holding it statically does not keep a screen
     * alive; null before onCreate.
     */
    public static Context mContext;
    public static boolean isDebug;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // The header is drawn over the content instead of pushing it down.
                layout.setEnableHeaderTranslationContent(false);
                return new MaterialHeader(context).setColorSchemeResources(R.color.green, R.color.text_red);
            }
        });

        //设置全局的foot构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Footer defaults: the rebound takes 1000 ms, and the content stays touchable
                // while more data loads.
                layout.setReboundDuration(1000);
                layout.setFooterHeight(100);
                layout.setDisableContentWhenLoading(false);
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new ClassicsFooter(context);
            }
        });
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        mContext = getApplicationContext();
        initRouter(this);
        // Runs after mContext is set, because the channel reader needs that context.
        channel = WalleChannelReader.getChannel(mContext);
    }

    private void initRouter(BaseApplication application) {
        if (isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
    }

    public static BaseApplication getApplication() {
        return application;
    }


    public static boolean isRefresh;

    /**
     * Returns true, so initRouter turns on ARouter logging and debug mode in every build.
     */
    private boolean isDebug() {
        return true;
    }
}
