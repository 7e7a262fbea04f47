/*
 * Plays two remote audio tracks at once while the screen is open, a foreground and a background
 * track, each streamed by its own MediaPlayer. onCreate takes a Wi-Fi lock and then builds both
 * players, and each starts itself once its asynchronous prepare completes. onDestroy stops and
 * releases both players and drops the lock, so the lock spans the activity's life.
 */
package com.galnevex.studyplatform.activity.common;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;

import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

// 心灵音乐
@ContentView(R.layout.activity_mind_music)
public class MindMusicActivity extends BaseActivity {


    /**
     * Both streamed tracks are created in initPlayer and torn down in onDestroy.
     */
    MediaPlayer fgPlayer;
    MediaPlayer bgPlayer;
    /**
     * Held from onCreate until onDestroy so Wi-Fi stays up while streaming; acquire and release
     * are each called once.
     */
    private WifiManager.WifiLock wifiLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        //创建一个wifilock
        wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "wifilock");
        //加锁
        wifiLock.acquire();
        // Runs after the lock is acquired, so buffering starts with Wi-Fi already held.
        initPlayer();
    }


    /**
     * Called from onCreate; if it fails part way, a player may stay null, and releasePlayer
     * tolerates that.
     */
    private void initPlayer() {
        try {
            fgPlayer = new MediaPlayer();
            fgPlayer.setDataSource("http://203.0.113.1:9000/fg.mp3");
            // 在与服务器联系时需要用到网络，这里设置WakeMode使CPU在播放时一直保持唤醒状态
            fgPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);

            // prepareAsync returns at once and playback begins in the listener, so the UI thread
            // is not blocked while the stream buffers.
            fgPlayer.prepareAsync();
            fgPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    fgPlayer.start();
                }
            });


            bgPlayer = new MediaPlayer();
            bgPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK); // 在与服务器联系时需要用到网络，这里设置WakeMode使CPU在播放时一直保持唤醒状态
            bgPlayer.setDataSource("http://203.0.113.1:9000/bg.mp3");
            bgPlayer.prepareAsync();
            bgPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    bgPlayer.start();
                }
            });

        } catch (IOException e) {
            // An IOException here skips the rest of the method, so a failure on the foreground
            // source leaves the background player unbuilt and the screen stays open without that
            // sound.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer(fgPlayer);
        releasePlayer(bgPlayer);

        //释放锁
        wifiLock.release();
    }

    /**
     * Stops and then releases the player; a null player is skipped.
     */
    private void releasePlayer(MediaPlayer player) {
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * Launches from any Context and passes no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MindMusicActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops the saved state, so a recreated screen starts over and
        // streams again.
        outState.clear();
    }

}
