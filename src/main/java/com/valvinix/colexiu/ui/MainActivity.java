/*
 * Hosts the home, examination and me tabs as fragments in one container, switching between them
 * with hide and show. It also routes launch codes, passed as the memo extra, to other screens.
 * onCreate binds the views, builds or restores the fragments and registers a receiver that can
 * jump back to the home tab. If a refresh token is stored, onCreate then opens any pending url or
 * memo target, and onResume retries these while MyAPP.isRefresh is set. The selected tab index is
 * saved on recreation and restored in initFragment.
 */
package com.valvinix.colexiu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.gyf.immersionbar.ImmersionBar;
import com.valvinix.colexiu.MyAPP;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.manager.ActivityManager;
import com.valvinix.colexiu.ui.fragment.ExaminationFragment;
import com.valvinix.colexiu.ui.fragment.HomeFragment;
import com.valvinix.colexiu.ui.fragment.MeFragment;
import com.valvinix.colexiu.ui.user.HtmlActivity;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MainActivity extends AppCompatActivity {
    /**
     * 当前选中的索引
     */
    public int currentPosition = 0;
    /**
     * Set in onCreate to the activity being created, giving other code a static handle to the
     * latest instance.
     */
    public static MainActivity instance;

    /**
     * Time window, in milliseconds, within which a second back press sends the app to the
     * background.
     */
    private static final int EXIT_APP_DELAY = 1000;

    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.drawer_layout)
    ConstraintLayout drawerLayout;
    @BindView(R.id.fragment_group)
    FrameLayout fragmentGroup;

    private HomeFragment homeFragment;
    private ExaminationFragment examinationFragment;
    private MeFragment meFragment;
    /**
     * Launch code from the memo extra; set to null once onCreate or onResume has dispatched it, so
     * the next resume does not dispatch it again.
     */
    String memo = "";
    /**
     * Time of the last back press that showed the exit hint; 0 means no such press yet.
     */
    private long lastTime = 0;

    private String examRegistrationId;
    private String url;
    private String refreshToken;
    /**
     * Non-null only while registered, which onDestroy uses to decide whether to unregister.
     */
    private HomeTabReceiver homeTabReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        // Pans the window for the keyboard instead of resizing it, and keeps the keyboard hidden
        // when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        ActivityManager.getInstance().addActivity(this);
        // Must follow ButterKnife.bind, because initViewState uses the bound navigation view.
        initViewState(savedInstanceState);
        setStatusBarColor();
        Intent intent = this.getIntent();
        memo = intent.getStringExtra("memo");
        examRegistrationId = intent.getStringExtra("examRegistrationId");
        url = intent.getStringExtra("url");
        // Registers one receiver per instance for the colexiuAppReceiver action; registration is
        // skipped if isRegister already finds that action.
        if (null == homeTabReceiver && !isRegister("colexiuAppReceiver")) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("colexiuAppReceiver");
                homeTabReceiver = new HomeTabReceiver();
                this.registerReceiver(homeTabReceiver, intentFilter);
            } catch (Exception e) {
                // Not registered: nothing to unregister at destroy.
                homeTabReceiver = null;
            }
        }
        // Pending targets open here only when a non-empty refresh token is stored; otherwise url
        // and memo stay set for later.
        refreshToken = SharedPreferenceUtil.read("refresh_token", "");
        if (!TextUtils.isEmpty(refreshToken)) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent1 = new Intent(this, HtmlActivity.class);
                intent1.putExtra("url", url);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an HtmlActivity already in the task and closes
                // any activities above it.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                // Cleared so that onResume does not open the same page again.
                url = null;
            }

            if (!TextUtils.isEmpty(memo) && !memo.equals("1")) {
                startActivity(memo);
                memo = null;
            }

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // While MyAPP.isRefresh is set, the pending url opens without a token check, but the memo
        // still goes through the token check in startActivity.
        if (MyAPP.isRefresh) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent1 = new Intent(this, HtmlActivity.class);
                intent1.putExtra("url", url);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                url = null;
            }

            if (!TextUtils.isEmpty(memo) && !memo.equals("1")) {
                startActivity(memo);
                memo = null;
            }

        }
    }

    /**
     * Stores the exam id and url, then dispatches the memo. The url is not opened here; onResume
     * opens it later while MyAPP.isRefresh is set.
     */
    public void startActivity(String memo, String examRegistrationId, String url) {
        this.examRegistrationId = examRegistrationId;
        this.url = url;
        startActivity(memo);
    }

    /**
     * Maps a memo code to a screen. A bare 2 with a stored exam id opens the exam; 1?x opens x as
     * a web page. 2?… and 3?… read examRegistrationId from the query and open the exam or the
     * waiting area. 4 opens a fixed exam record page, and codes shorter than four characters are
     * ignored. Anything else opens as a web link or as the text after the ?. Without a token, the
     * code is only stored.
     */
    public void startActivity(String memo) {
        // Read again: the user may have logged in since this screen was created.
        refreshToken = SharedPreferenceUtil.read("refresh_token", "");
        if (TextUtils.isEmpty(refreshToken)) {
            this.memo = memo;
            return;
        }

        try {
            // Checked before the length tests, since a bare 2 is shorter than four characters and
            // would otherwise be ignored.
            if ("2".equals(memo) && !TextUtils.isEmpty(examRegistrationId)) {
                Intent intent = new Intent(this, ExaminationActivity.class);
                intent.putExtra("examRegistrationId", examRegistrationId);
                startActivity(intent);
                return;
            }
            // substring(0, indexOf("?")) throws when there is no ?, which jumps to the catch
            // below. For example, 1?page opens page, while a link with no ? ends up in the catch.
            if (memo.length() > 3 && "1".equals(memo.substring(0, memo.indexOf("?")))) {
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("url", memo.substring(memo.indexOf("?") + 1));
                startActivity(intent);
                return;
            }

            if (memo.length() > 3 && "2".equals(memo.substring(0, memo.indexOf("?")))) {
                // For 2?examRegistrationId=7 the query parameter gives 7, which is passed on to
                // the exam screen.
                Uri uri = Uri.parse(memo);
                String examRegistrationId = uri.getQueryParameter("examRegistrationId");
                Intent intent = new Intent(this, ExaminationActivity.class);
                intent.putExtra("examRegistrationId", examRegistrationId);
                startActivity(intent);
                return;
            }

            if (memo.length() > 3 && "3".equals(memo.substring(0, memo.indexOf("?")))) {
                Uri uri = Uri.parse(memo);
                String examRegistrationId = uri.getQueryParameter("examRegistrationId");
                Intent intent = new Intent(this, WaitExaminationAreaActivity.class);
                intent.putExtra("examRegistrationId", examRegistrationId);
                startActivity(intent);
                return;
            }

            if (memo.equals("4")) {
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("url", "https://m.exam.example/#/examRecord");
                startActivity(intent);
                return;
            }

            // Short codes end here without opening anything, such as a bare 2 with no exam id, or
            // 12.
            if (memo.length() < 4) {
                return;
            }

            // A web link keeps its own query.
            boolean link = memo.startsWith("http://") || memo.startsWith("https://");
            Intent intent = new Intent(this, HtmlActivity.class);
            // For 5?page, the prefix 5 matches no case above, so the text after the ?, page,
            // becomes the url.
            intent.putExtra("url", link ? memo : memo.substring(memo.indexOf("?") + 1));
            startActivity(intent);
        } catch (Exception e) {
            // Catches, among other things, a memo longer than three characters with no ?. A web
            // link then opens in full, because indexOf returns -1 and substring starts at 0.
            if (!TextUtils.isEmpty(memo) && (memo.startsWith("http://") || memo.startsWith("https://"))) {
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("url", memo.substring(memo.indexOf("?") + 1));
                startActivity(intent);
            }
        }
    }

    /**
     * Transparent status bar with dark text, used when the Me tab is shown.
     */
    public void setStatusBlackBarColor() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)  //状态栏黑色字体
                .flymeOSStatusBarFontColor(R.color.black)
                .init();
    }

    /**
     * Transparent status bar with light text, used at creation and for the home and examination
     * tabs.
     */
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false, 0.2f)
                .autoDarkModeEnable(false)
                .flymeOSStatusBarFontColor(R.color.white)
                .keyboardEnable(true)
                .init();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces what getIntent returns; memo, url and examRegistrationId keep the values
        // read in onCreate or set through startActivity.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void initViewState(Bundle savedInstanceState) {
        initFragment(savedInstanceState);
        navigation.setItemIconTintList(null);    // 使底部tab原颜色显示
        // The listener is attached after initFragment, so the first tab selection there does not
        // pass through it. Unknown ids change no fragment but are still accepted as selected.
        navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_home:
                    switchTo(0);
                    break;
                case R.id.menu_examination:
                    switchTo(1);
                    break;
                case R.id.menu_me:
                    switchTo(2);
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Local index that shadows the field; switchTo updates the field.
        int currentPosition = 0;
        if (savedInstanceState != null) {
            // 系统会在内存不足时回收提离前台的 Fragment 实例，在用户返回前台时再恢复，当恢复 Fragment 时会保存 Fragment 切换前的状态
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("homeFragment");
            examinationFragment = (ExaminationFragment) getSupportFragmentManager().findFragmentByTag("examinationFragment");
            meFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag("meFragment");
            // A missing key gives 0, the home tab.
            currentPosition = savedInstanceState.getInt("HOME_CURRENT_TAB_POSITION");
        } else {
            homeFragment = new HomeFragment();
            examinationFragment = new ExaminationFragment();
            meFragment = new MeFragment();

            // Each fragment is added with a tag, which is how a recreated activity finds it again
            // in the branch above.
            transaction.add(R.id.fragment_group, homeFragment, "homeFragment");
            transaction.add(R.id.fragment_group, examinationFragment, "examinationFragment");
            transaction.add(R.id.fragment_group, meFragment, "meFragment");
        }
        // commitAllowingStateLoss lets the commit go through even after state has been saved; the
        // change may be lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();
        switchTo(currentPosition);
        setCurrentTab(currentPosition);    // 同步底部navigation的位置
    }

    /**
     * Hides the other two fragments and shows the chosen one in a single transaction, records the
     * index in currentPosition and applies the matching status bar style. An index outside 0 to 2
     * changes nothing and commits nothing.
     */
    public void switchTo(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:// 选中Home
                currentPosition = 0;
                if (examinationFragment != null) {
                    transaction.hide(examinationFragment);
                }
                if (meFragment != null) {
                    transaction.hide(meFragment);
                }
                if (homeFragment != null) {
                    transaction.show(homeFragment);
                }

                transaction.commitAllowingStateLoss();
                setStatusBarColor();
                break;
            case 1:// 选中Examination
                currentPosition = 1;

                if (homeFragment != null) {
                    transaction.hide(homeFragment);
                }
                if (meFragment != null) {
                    transaction.hide(meFragment);
                }
                if (examinationFragment != null) {
                    transaction.show(examinationFragment);
                }
                transaction.commitAllowingStateLoss();
                setStatusBarColor();
                break;
            case 2:// 选中Me
                currentPosition = 2;
                if (homeFragment != null) {
                    transaction.hide(homeFragment);
                }
                if (examinationFragment != null) {
                    transaction.hide(examinationFragment);
                }
                if (meFragment != null) {
                    transaction.show(meFragment);
                }
                transaction.commitAllowingStateLoss();
                setStatusBlackBarColor();
                break;
            default:
                break;
        }
    }

    /**
     * Switches the fragment and moves the bottom bar selection to match; the broadcast receiver
     * uses it.
     */
    public void switchPosition(int index) {

        switchTo(index);
        setCurrentTab(index);
    }

    /**
     * 通过类似Tab切换效果的View设置当前Tab
     */
    public void setCurrentTab(int position) {
        // position indexes the menu items in order, so it must be a valid item index or getItem
        // throws.
        navigation.setSelectedItemId(navigation.getMenu().getItem(position).getItemId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A press more than one second after the last hint shows the hint and restarts the timer.
        // For example, presses at t and t+600 ms send the task to the background, while presses at
        // t and t+1500 ms show the hint twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断时间间隔
            if (System.currentTimeMillis() - lastTime > EXIT_APP_DELAY) {
                Snackbar.make(drawerLayout, getString(R.string.press_twice_exit), Snackbar.LENGTH_SHORT).setAction(R.string.exit_directly, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // moveTaskToBack keeps the activity alive in the background instead of
                        // finishing it.
                        moveTaskToBack(true);
                    }
                }).show();
                lastTime = System.currentTimeMillis();
            } else {
                //直接退出
                moveTaskToBack(true);
            }
            // Returning true consumes the back key, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the selected menu id back to a tab index; an unknown id gives 0.
     */
    public int getCurrentTab() {
        int index = 0;
        switch (navigation.getSelectedItemId()) {
            case R.id.menu_home:
                index = 0;
                break;
            case R.id.menu_examination:
                index = 1;
                break;
            case R.id.menu_me:
                index = 2;
                break;
            default:
                break;
        }
        return index;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that initFragment reads when the activity is recreated.
        if (null != navigation) {
            outState.putInt("HOME_CURRENT_TAB_POSITION", getCurrentTab());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of addActivity in onCreate.
        ActivityManager.getInstance().finishActivity(this);
        if (homeTabReceiver != null) {
            unregisterReceiver(homeTabReceiver);
        }
    }


    /**
     * A broadcast whose type extra is 0 or absent returns to the home tab; other types are
     * ignored.
     */
    class HomeTabReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("type", 0) == 0) {
                switchPosition(0);
            }
        }
    }


    /**
     * Reads LocalBroadcastManager's private receiver map, and each filter's private action list,
     * by reflection. Returns true if any registered filter lists the given action. Any reflection
     * failure, such as a missing field, is printed and reported as false, which lets registration
     * go ahead.
     */
    private boolean isRegister(String action) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        boolean isRegistered = false;
        try {
            Field registeredField = localBroadcastManager.getClass().getDeclaredField("mReceivers");
            registeredField.setAccessible(true);
            HashMap map = (HashMap) registeredField.get(localBroadcastManager);
            Set<BroadcastReceiver> receivers = map.keySet();
            Iterator iterator = receivers.iterator();
            while (iterator.hasNext()) {
                BroadcastReceiver receiver = (BroadcastReceiver) iterator.next();
                ArrayList<IntentFilter> listFilter = (ArrayList<IntentFilter>) map.get(receiver);
                for (int i = 0; i < listFilter.size(); i++) {
                    IntentFilter intentFilter = listFilter.get(i);
                    Field registeredAction = intentFilter.getClass().getDeclaredField("mActions");
                    registeredAction.setAccessible(true);
                    ArrayList<String> mActions = (ArrayList<String>) registeredAction.get(intentFilter);
                    for (int i1 = 0; i1 < mActions.size(); i1++) {
                        String strAction = mActions.get(i1);
                        if (strAction.equals(action)) {
                            isRegistered = true;
                            // Leaves only the action loop; scanning continues over the other
                            // filters, but the result stays true.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRegistered;
    }
}
