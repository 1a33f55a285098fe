/*
 * Runs a timed network check shown as a round progress bar and four stages, each shown first as a
 * spinner and then as an icon. About 500 ms after the window gains focus, a self-rescheduling
 * runnable on mHandler advances the bar one step at a time with random delays. The bar's listener
 * calls settleCheck at positions 5, 30, 60 and 100, and a background ping writes isNetwork. At 30
 * the loop pauses until the ping has succeeded, or gives up after 2 seconds. Every outcome ends in
 * showResultDialog, whose retry button re-arms isStart so that the next focus gain starts a new
 * run.
 */
package com.valvinix.colexiu.ui.user;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.contract.NetworkMonitoringContract;
import com.valvinix.colexiu.presenter.NetworkMonitoringPresenter;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.NetworkUtil;
import com.valvinix.colexiu.widget.BaseDialog;
import com.valvinix.colexiu.widget.RoundProgressBar;
import com.valvinix.colexiu.widget.ViewHolder;
import com.valvinix.colexiu.widget.loading.SpinKitView;

import java.util.Random;

/**
 * 网络监测
 */
public class NetworkMonitoringActivity extends BaseMVPActivity<NetworkMonitoringPresenter> implements NetworkMonitoringContract.view {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progess)
    RoundProgressBar progess;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.sk_one)
    SpinKitView skOne;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.sk_two)
    SpinKitView skTwo;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.sk_three)
    SpinKitView skThree;
    @BindView(R.id.iv_four)
    ImageView ivFour;
    @BindView(R.id.sk_four)
    SpinKitView skFour;
    /**
     * Last value reported through onResult.
     */
    boolean isSuccess = false;
    /**
     * Created in initView with the no-argument constructor, so it posts to the looper of the
     * thread that calls initView. The tick loop, the delayed position-30 check and the start delay
     * all run there.
     */
    Handler mHandler;
    /**
     * The tick loop, rebuilt on each start in onWindowFocusChanged and reposted by itself, by the
     * position-30 check and by the start code.
     */
    Runnable mRunnable;
    /**
     * Tick counter fed to the bar, from 0 to 100. Setting it to 100 from elsewhere makes the next
     * tick stop the loop.
     */
    int progress = 0;
    /**
     * Last position reported by the bar's listener; the tick loop reads it to choose the next
     * delay.
     */
    int position = 0;
    /**
     * Allows one run to start per focus gain. It is cleared when a run starts and set again by the
     * dialog's retry button.
     */
    boolean isStart = true;
    /**
     * Written by ping threads and read on the handler thread, hence volatile.
     */
    volatile boolean isNetwork = false;
    private int delayMillis;
    /**
     * One-shot pause request. The next tick clears it and does not reschedule itself.
     */
    private boolean isStop = false;
    @Override
    protected NetworkMonitoringPresenter createPresenter() {
        return new NetworkMonitoringPresenter();
    }

    @Override
    protected void initView() {
        tvTitle.setText("网络检测");
        btnBack.setOnClickListener(view -> {
            finish();
        });

        mHandler = new Handler();
        // The bar's progress drives four checks: check 1 at 5, check 2 at 30, check 3 at 60 and
        // the final check at 100. Each settleCheck(n) call settles icon n and starts the next
        // spinner.
        progess.setOnProgressListener(position -> {
            // Stored before the checks so that the tick loop's delay choice sees the latest
            // position.
            this.position = position;
            if (position == 5) {
                settleCheck(1);
            }
            if (position == 30) {
                // isNetwork is still false either while the ping thread is running or after the
                // ping has failed, so this branch cannot tell which case it is in.
                if (!isNetwork) {
                    // Pauses the tick loop. The bar stays at 30 while the ping gets up to 2
                    // seconds more.
                    isStop = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isNetwork) {
                                // The tick that saw isStop has already cleared it, so posting
                                // mRunnable again resumes the loop from 30.
                                mHandler.post(mRunnable);
                                settleCheck(2);
                            } else {
                                // Ends the run: showResultDialog sets progress to 100, so no
                                // further tick advances the bar.
                                showResultDialog("失败", "路由检测失败，请尝试一下措施：\n1.重启路由器，并靠近路由器重试\n2.切换4G网络重试");

                                // Swaps spinner two for an error icon directly, without going
                                // through settleCheck, so stages three and four stay hidden.
                                ivTwo.setVisibility(View.VISIBLE);
                                skTwo.setVisibility(View.GONE);
                                ivTwo.setImageResource(R.mipmap.ic_network_error);
                            }
                        }
                    }, 2000);


                } else {
                    // The ping has already succeeded, so stage two settles without a pause.
                    settleCheck(2);
                }
            }
            if (position == 60) {
                settleCheck(3);
            }
            // The tick loop also jumps the bar to 100 when the connection drops, so a lost
            // connection goes straight to the final verdict.
            if (position == 100) {
                settleCheck(4);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts an early ping off the main thread so that isNetwork may already be true when the
        // bar reaches 30.
        new Thread(new Runnable() {
            @Override
            public void run() {
                isNetwork = NetworkUtil.ping();
            }
        }).start();
    }

    /**
     * check 0..4 selects a check. The label maps network type code 4 to Wi-Fi, 3 to 4G, 2 to 2G,
     * 1 to WAP and 0 to no network; any other code leaves the label as it was.
     */
    final void settleCheck(int check) {
        // The network type is queried again in each branch, and the first matching branch sets the
        // label.
        if (NetworkUtil.getNetWorkType(getApplicationContext()) == NetworkUtil.NETWORK_WIFI) {
            progess.setType("Wi-Fi");
        } else if (NetworkUtil.getNetWorkType(getApplicationContext()) == NetworkUtil.NETWORK_4G) {
            progess.setType("4G");
        } else if (NetworkUtil.getNetWorkType(getApplicationContext()) == NetworkUtil.NETWORK_2G) {
            progess.setType("2G");
        } else if (NetworkUtil.getNetWorkType(getApplicationContext()) == NetworkUtil.NETWORK_WAP) {
            progess.setType("WAP");
        } else if (NetworkUtil.getNetWorkType(getApplicationContext()) == NetworkUtil.NETWORK_NONE) {
            progess.setType("无网络");
        }
        // When connected, only icon `check` turns normal. When not connected, icon `check` and every
        // later icon turn to error, so the remaining checks cannot show success.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            // Check 0 matches none of these branches, so it leaves the icon images unchanged.
            if (check == 1) {
                ivOne.setImageResource(R.mipmap.ic_network_normal);
            }
            if (check == 2) {
                ivTwo.setImageResource(R.mipmap.ic_network_normal);
            }
            if (check == 3) {
                ivThree.setImageResource(R.mipmap.ic_network_normal);
            }
            if (check == 4) {
                ivFour.setImageResource(R.mipmap.ic_network_normal);
            }
        } else {
            if (check == 1) {
                ivOne.setImageResource(R.mipmap.ic_network_error);
                ivTwo.setImageResource(R.mipmap.ic_network_error);
                ivThree.setImageResource(R.mipmap.ic_network_error);
                ivFour.setImageResource(R.mipmap.ic_network_error);
            }
            if (check == 2) {
                ivTwo.setImageResource(R.mipmap.ic_network_error);
                ivThree.setImageResource(R.mipmap.ic_network_error);
                ivFour.setImageResource(R.mipmap.ic_network_error);
            }
            if (check == 3) {
                ivThree.setImageResource(R.mipmap.ic_network_error);
                ivFour.setImageResource(R.mipmap.ic_network_error);
            }
            if (check == 4) {
                ivFour.setImageResource(R.mipmap.ic_network_error);
            }
        }
        // Icons 1..check are shown, the spinner for check + 1 is shown, and the rest are hidden.
        // For example, check 2 shows icons one and two plus spinner three. Check 0 shows only
        // spinner one.
        if (check == 0) {
            ivOne.setVisibility(View.GONE);
            skOne.setVisibility(View.VISIBLE);
            ivTwo.setVisibility(View.GONE);
            skTwo.setVisibility(View.GONE);
            ivThree.setVisibility(View.GONE);
            skThree.setVisibility(View.GONE);
            ivFour.setVisibility(View.GONE);
            skFour.setVisibility(View.GONE);
        }
        if (1 == check) {
            ivOne.setVisibility(View.VISIBLE);
            skOne.setVisibility(View.GONE);
            ivTwo.setVisibility(View.GONE);
            skTwo.setVisibility(View.VISIBLE);
            ivThree.setVisibility(View.GONE);
            skThree.setVisibility(View.GONE);
            ivFour.setVisibility(View.GONE);
            skFour.setVisibility(View.GONE);
        }
        if (2 == check) {
            ivOne.setVisibility(View.VISIBLE);
            skOne.setVisibility(View.GONE);
            ivTwo.setVisibility(View.VISIBLE);
            skTwo.setVisibility(View.GONE);
            ivThree.setVisibility(View.GONE);
            skThree.setVisibility(View.VISIBLE);
            ivFour.setVisibility(View.GONE);
            skFour.setVisibility(View.GONE);
        }
        if (3 == check) {
            ivOne.setVisibility(View.VISIBLE);
            skOne.setVisibility(View.GONE);
            ivTwo.setVisibility(View.VISIBLE);
            skTwo.setVisibility(View.GONE);
            ivThree.setVisibility(View.VISIBLE);
            skThree.setVisibility(View.GONE);
            ivFour.setVisibility(View.GONE);
            skFour.setVisibility(View.VISIBLE);
        }
        if (4 == check) {
            ivOne.setVisibility(View.VISIBLE);
            skOne.setVisibility(View.GONE);
            ivTwo.setVisibility(View.VISIBLE);
            skTwo.setVisibility(View.GONE);
            ivThree.setVisibility(View.VISIBLE);
            skThree.setVisibility(View.GONE);
            ivFour.setVisibility(View.VISIBLE);
            skFour.setVisibility(View.GONE);

            // The verdict depends only on the current network type and availability, not on the
            // earlier icons. Wi-Fi or 4G gives the good result; any other type gives the poor
            // result if a network is available, and the no-network result if not.
            if (NetworkUtil.getNetWorkType(getApplicationContext()) == NetworkUtil.NETWORK_4G ||NetworkUtil.getNetWorkType(getApplicationContext()) == NetworkUtil.NETWORK_WIFI) {
                showResultDialog("良好", "恭喜你！网络十分流畅");
            } else {
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    showResultDialog("不佳", "网络连接不佳，请尝试一下措施：\n1.重启路由器，并靠近路由器重试\n2.切换4G网络重试");
                } else {
                    showResultDialog("无网络", "网络连接不佳，请尝试一下措施：\n1.重启路由器，并靠近路由器重试\n2.切换4G网络重试");
                }

            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, but a run starts only when the window has focus and isStart
        // is still true. The 500 ms delay comes before the bar starts moving.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasFocus) {
                    if (isStart) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Reset first, so that a true left from an earlier ping cannot let
                                // the position-30 check pass before this ping returns.
                                isNetwork = false;
                                isNetwork = NetworkUtil.ping();
                            }
                        }).start();

                        // Cleared right away, so focus changes during the run, such as when the
                        // dialog appears, do not start a second run.
                        isStart = false;
                        progress = 0;
                        // Same layout as settleCheck(0): only spinner one is visible.
                        ivOne.setVisibility(View.GONE);
                        skOne.setVisibility(View.VISIBLE);
                        ivTwo.setVisibility(View.GONE);
                        skTwo.setVisibility(View.GONE);
                        ivThree.setVisibility(View.GONE);
                        skThree.setVisibility(View.GONE);
                        ivFour.setVisibility(View.GONE);
                        skFour.setVisibility(View.GONE);
                        // Icons 2-4 start as errors. A check shows normal only when settleCheck
                        // marks it so.
                        ivTwo.setImageResource(R.mipmap.ic_network_error);
                        ivThree.setImageResource(R.mipmap.ic_network_error);
                        ivFour.setImageResource(R.mipmap.ic_network_error);
                        // Each run advances the bar by 1 and reschedules itself. It stops when
                        // isStop is set (clearing it so a later post resumes), when progress reaches
                        // 100, or when the connection is lost.
                        mRunnable = () -> {
                            if (isStop) {
                                isStop = false;
                                mHandler.removeCallbacks(mRunnable);
                            } else {
                                if (progress == 100) {
                                    mHandler.removeCallbacks(mRunnable);
                                } else {
                                    if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                                        progess.setProgress(100);
                                        mHandler.removeCallbacks(mRunnable);
                                    } else {
                                        progess.setProgress(++progress);
                                        // A new Random is created on each tick.
                                        Random random = new Random();
                                        // 获取随机数
                                        if (NetworkUtil.getNetWorkType(getApplicationContext()) == NetworkUtil.NETWORK_WIFI) {
                                            // On Wi-Fi or 4G, positions 6 to 29 wait 0 to 399 ms
                                            // per step and all other positions 0 to 99 ms. Any
                                            // other network type waits 0 to 499 ms at every
                                            // position. For example, a Wi-Fi position of 10 draws
                                            // nextInt(400).
                                            if (5 < position && position < 30) {
                                                delayMillis = random.nextInt(400);
                                            } else {
                                                delayMillis = random.nextInt(100);
                                            }
                                        } else if (NetworkUtil.getNetWorkType(getApplicationContext()) == NetworkUtil.NETWORK_4G) {
                                            if (5 < position && position < 30) {
                                                delayMillis = random.nextInt(400);
                                            } else {
                                                delayMillis = random.nextInt(100);
                                            }
                                        } else {
                                            delayMillis = random.nextInt(500);
                                        }
                                        mHandler.postDelayed(mRunnable, delayMillis);
                                    }

                                }
                            }
                        };
                        // The first tick runs as soon as the handler gets to it, moving the bar
                        // from 0 to 1.
                        mHandler.post(mRunnable);
                    }
                }
            }
        }, 500);
    }

    final void showResultDialog(String title, String content) {
        // Setting progress to 100 ends the tick loop on its next run, so progress freezes while the
        // dialog is up.
        progress = 100;
        // The dialog's title, content and buttons are looked up in the network_popu layout.
        DailogUtil.showInCenter(getSupportFragmentManager(), R.layout.network_popu, new DailogUtil.ShowListener() {
            @Override
            public void onShow(ViewHolder holder, final BaseDialog dialog) {
                TextView tv_title = holder.getView(R.id.tv_title);
                TextView tv_content = holder.getView(R.id.tv_content);
                TextView btn_cancel = holder.getView(R.id.btn_cancel);
                TextView btn_commit = holder.getView(R.id.btn_commit);
                tv_title.setText(title);
                // The title text selects the styling: the good-result title gets green text and
                // centered content, and any other title gets red.
                if (title.equals("良好")) {
                    tv_title.setTextColor(getResources().getColor(R.color.green_14928a));
                    tv_content.setGravity(Gravity.CENTER);
                }else {
                    tv_title.setTextColor(getResources().getColor(R.color.text_red_F8));
                }
                tv_content.setText(content);
                btn_cancel.setOnClickListener(view -> {
                    // Cancel closes the whole screen, not just the dialog.
                    finish();
                    dialog.dismiss();
                });
                btn_commit.setOnClickListener(view -> {
                    // Retry does not restart at once. It re-arms isStart, and onWindowFocusChanged
                    // starts the new run once the window has focus again.
                    progress = 0;
                    isStart = true;
                    dialog.dismiss();

                });

            }
        });
    }


    @Override
    public void onResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks and delayed checks are removed so nothing touches views after the activity
        // is destroyed.
        mHandler.removeCallbacks(mRunnable);
        // Clears every pending post on mHandler, including the delayed position-30 check.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutResId() {
        // Layout inflated for this screen; it must contain every id listed in the binding class.
        return R.layout.activity_network_monitoring;
    }
}
