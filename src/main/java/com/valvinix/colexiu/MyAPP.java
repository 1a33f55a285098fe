package com.valvinix.colexiu;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.midalix.grading_test_teaching.im.IMManager;
import com.valvinix.colexiu.base.BaseApplication;

import java.lang.reflect.Method;

/**
 * The application. isRefresh is BaseApplication's: MainActivity reads it through this class.
 */
public class MyAPP extends BaseApplication {

    /**
     * The route tables arouter-compiler generates for this app, and ARouter's own (its interceptor service).
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$colexiu",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$colexiu",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$colexiu"};

    @Override
    public void onCreate() {
        registerRoutes();
        super.onCreate();
        IMManager.getInstance().init(this);
    }

    /**
     * ARouter finds its tables by scanning the dex files, or by the calls that its build plugin writes into
     * LogisticsCenter; with neither at hand, the tables are handed to that same register method here.
     * ARouter.init keeps what is registered before it.
     */
    private void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
