/*
 * Plays a metronome driven by the activity-wide ClassViewModel. Each PlayMidi emitted on the
 * play-mode LiveData stops any running beat loop. When the PlayMidi is enabled, it labels the
 * meter and tempo, sets the music stream volume, turns off other members' input streams, switches
 * the RTC audio scenario and starts a Handler loop. The loop plays an accented or plain sound from
 * a two-stream SoundPool and highlights the current beat in a grid with one column per beat of the
 * bar. beatNumber, handler and the runnable are shared between the loop and the stop path, and
 * onDestroy releases the pool and restores audio.
 */
package com.midalix.grading_test_teaching.ui.fragmnet;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.midalix.grading_test_teaching.R;
import com.midalix.grading_test_teaching.model.ClassMember;
import com.midalix.grading_test_teaching.model.PlayMidi;
import com.midalix.grading_test_teaching.model.Role;
import com.midalix.grading_test_teaching.model.UserInfo;
import com.midalix.grading_test_teaching.rtc.RtcManager;
import com.midalix.grading_test_teaching.ui.BaseFragment;
import com.midalix.grading_test_teaching.ui.adapter.MetronomeAdapter;
import com.midalix.grading_test_teaching.viewmodel.ClassViewModel;
import com.calvafen.common_base.util.LOG;

import java.util.List;

public class PlayMetronomeFragment extends BaseFragment {



    /**
     * The self-rescheduling beat loop; it is non-null only while a metronome plays, which is how
     * playMetronome knows there is a loop to stop.
     */
    private Runnable playMetronomeRunnable;


    GridView beatGrid;

    private MetronomeAdapter adapter;


    private int timerPeriod = 5000;
    private boolean playSound = true;

    /**
     * Beats played since the last start; reset on each PlayMidi and taken modulo the beats per bar
     * to pick the accent and the highlighted cell.
     */
    public int beatNumber = 0;

    TextView tvTick;

    TextView tvTock;

    SoundPool soundPool;
    /**
     * Sample ids returned by load; SoundPool loads in the background, so a beat played before
     * loading finishes may make no sound.
     */
    private int tickVoiceId;
    private int tockVoiceId;
    // Stream ids of the last tick and tock played, which stop() takes.
    private int tickStreamId;
    private int tockStreamId;


    /**
     * Kept current from the view model and passed along when a music mode change is synced to
     * other devices.
     */
    private String roomId;

    private UserInfo userInfo;


    private SoundPool mSoundPool;
    private ClassViewModel classViewModel;
    private Handler handler;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_play_metronome;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        tvTick = (TextView) findView(R.id.tv_tick);

        tvTock = (TextView) findView(R.id.tv_tock);

        beatGrid = (GridView) findView(R.id.recyclerView);

        initMetronomeSoundPool();

    }


    @Override
    protected void onInitViewModel() {
        // Scoped to the activity, so room, member and play-mode state are shared with anything
        // else using that activity's ClassViewModel.
        classViewModel = ViewModelProviders.of(getActivity()).get(ClassViewModel.class);
        classViewModel.getRoomId().observe(this, s -> {
            roomId = s;
        });
        classViewModel.getPlayMidiMode().observe(this, new Observer<PlayMidi>() {
            @Override
            public void onChanged(PlayMidi midi) {
                // Changes arriving from the view model are always synced to other devices.
                playMetronome(midi, true);
            }
        });

        adapter = new MetronomeAdapter(getContext());
        // Four columns until the first PlayMidi sets the real beat count.
        beatGrid.setNumColumns(4);
        beatGrid.setAdapter(adapter);

    }


    private void playMetronome(PlayMidi playMidi, boolean isNeedSync) {
        try {

            // Reset first so a restarted loop begins on an accented first beat.
            beatNumber = 0;

            // Runs only if a loop is already running. Disabling while nothing plays therefore
            // neither restores the audio scenario nor calls enableOthersAudio.
            if (playMetronomeRunnable != null) {
                // The callback is removed before the handler reference is dropped, so the old loop
                // cannot fire again with its old settings.
                handler.removeCallbacks(playMetronomeRunnable);
                handler = null;
                playMetronomeRunnable = null;
                soundPool.stop(tickStreamId);
                soundPool.stop(tockStreamId);
                enableOthersAudio(!playMidi.isEnable());
                setAudioScenario(playMidi.isEnable(), isNeedSync);
            }

            if (playMidi.isEnable()) {

                // Types 0 to 4 map to the meters 1/4, 2/4, 3/4, 4/4 and 6/8; any other type leaves
                // the previous label in place.
                if (playMidi.getCustomType() == 0) {
                    tvTick.setText("1/4");
                }
                if (playMidi.getCustomType() == 1) {
                    tvTick.setText("2/4");
                }
                if (playMidi.getCustomType() == 2) {
                    tvTick.setText("3/4");
                }
                if (playMidi.getCustomType() == 3) {
                    tvTick.setText("4/4");
                }
                if (playMidi.getCustomType() == 4) {
                    tvTick.setText("6/8");
                }
                tvTock.setText("" + playMidi.getRate());


                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                double maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (maxVolume <= 0) {
                    maxVolume = 10;
                }
                LOG.e(playMidi.getPlayVolume() + ":" + Math.floor(playMidi.getPlayVolume() / (100.0F / maxVolume)));
                // Maps the 0 to 100 play volume onto the stream's steps and rounds down. For
                // example, a max of 15 and a volume of 50 give 50 / (100 / 15) = 7.5, so step 7; a
                // reported max of zero or less is treated as 10.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.floor(playMidi.getPlayVolume() / (100.0F / maxVolume)), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);


                // isEnable is true here, so other members' input streams are turned off and music
                // mode is switched on.
                enableOthersAudio(!playMidi.isEnable());
                setAudioScenario(playMidi.isEnable(), isNeedSync);


                // interval between beats in milliseconds
                double delayMillis = 1.0 / (playMidi.getRate() / 60.0) * 1000.0;
                // Beats per bar are 6 for 6/8 and otherwise type + 1, so 4/4 gives four cells; for
                // the delay, a rate of 120 gives 1 / (120 / 60) * 1000 = 500 ms per beat.
                beatGrid.setNumColumns(playMidi.getCustomType() == 4 ? 6 : playMidi.getCustomType() + 1);
                adapter.setData(playMidi.getCustomType() == 4 ? 6 : playMidi.getCustomType() + 1, delayMillis);
                // Created on the calling thread's looper, which for a LiveData observer is the
                // main thread, so beats and view updates run there.
                handler = new Handler();

                playMetronomeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // the first beat of each bar plays the accented sound
                        boolean isStrong = false;
                        if (playMidi.getCustomType() == 0) {
                            // Type 0 has one beat per bar, so every beat is accented.
                            if (beatNumber % 1 == 0) isStrong = true;
                        }
                        if (playMidi.getCustomType() == 1) {
                            if (beatNumber % 2 == 0) isStrong = true;
                        }
                        if (playMidi.getCustomType() == 2) {
                            if (beatNumber % 3 == 0) isStrong = true;
                        }
                        if (playMidi.getCustomType() == 3) {
                            if (beatNumber % 4 == 0) isStrong = true;
                        }
                        if (playMidi.getCustomType() == 4) {
                            if (beatNumber % 6 == 0) isStrong = true;
                        }
                        // Uses the same beats-per-bar count as the grid, so the highlighted cell
                        // wraps back to zero on each new bar.
                        adapter.notifyPosition(beatNumber % (playMidi.getCustomType() == 4 ? 6 : playMidi.getCustomType() + 1));
                        if (isStrong) {
                            tickStreamId = soundPool.play(tickVoiceId, 1, 1, 0, 0, 1);
                        } else {
                            tockStreamId = soundPool.play(tockVoiceId, 1, 1, 0, 0, 1);
                        }
                        beatNumber++;
                        // The delay is cast to long, which drops fractional milliseconds; a rate
                        // of 70 gives 857.14 ms and waits 857.
                        handler.postDelayed(this, (long) delayMillis);
                    }
                };
                // A zero delay plays the first beat on the next looper pass rather than after one
                // interval.
                handler.postDelayed(playMetronomeRunnable, 0);


            }

        } catch (Exception ex) {

        }

    }


    private void initMetronomeSoundPool() {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(2)  //同时播放的流的最大数量
                .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build()).build();

        tickVoiceId = soundPool.load(getContext(), R.raw.tick, 0);
        tockVoiceId = soundPool.load(getContext(), R.raw.tock, 0);


    }


    /**
     * Turns each member's RTC input stream on or off, skipping the main teacher and the local
     * user; it returns without action when the user or member list is missing or empty.
     */
    private void enableOthersAudio(boolean enable) {


        UserInfo localUserInfo = classViewModel.getUserInfo().getValue();
        List<ClassMember> members = classViewModel.getMemberList().getValue();
        if (localUserInfo == null || members == null || members.size() <= 0)
            return;
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getRole() == Role.MainTeacher || members.get(i).getUserId().equals(localUserInfo.getUserId()))
                continue;
            classViewModel.enableRTCAVInputStream(members.get(i).getUserId(), enable);
        }

    }


    /**
     * Applies the scenario on the local RTC manager and, when asked, tells the room's other
     * devices through the view model; onDestroy passes false so teardown is not broadcast.
     */
    private void setAudioScenario(boolean isMusicMode, boolean isNeedSync) {
        RtcManager.getInstance().setAudioScenario(isMusicMode);

        if (isNeedSync && classViewModel != null) {
            classViewModel.deviceSyncMusicMode(roomId, isMusicMode);
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The handler is null if the metronome never started or was stopped; the resulting
        // exception is caught after the pool is already released. A running metronome gives the
        // other members' audio back and leaves music mode.
        try {
            soundPool.release();
            soundPool = null;
            handler.removeCallbacks(playMetronomeRunnable);
            handler = null;
            enableOthersAudio(true);
            setAudioScenario(false, false);
        } catch (Exception ex) {
        }

    }
}
