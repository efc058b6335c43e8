/*
 * Plays one remote video full screen. onCreate reads the relative path and title from the intent,
 * builds a MediaPlayer with this activity as every listener, and starts an asynchronous prepare
 * behind a buffering dialog. onPrepared dismisses the dialog, shows the length as mm:ss, shrinks
 * the surface to fit the display when the video is larger, and checks the toggle, which is what
 * starts playback. The toggle is the only play and pause control: checking it starts playback and
 * seeks to a saved position, and unchecking it saves the position and pauses. Completion, errors
 * and surface loss all uncheck it. Tapping the surface shows or hides both control bars, and
 * onDestroy releases the player.
 */
package com.quaribex.meiji.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.sinata.net.HttpUtil;

import com.quaribex.meiji.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayFullActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener {
    private LinearLayout ll_title;
    private LinearLayout ll_bottom;
    private MediaPlayer player;
    private SurfaceHolder holder;
    private SurfaceView surfaceView;
    private int tc = 0;
    private int iid = 0;
    private String url;
    /**
     * Runs mTimerTask every 100 ms on a background thread from onCreate until surfaceDestroyed
     * cancels it; a cancelled java.util.Timer accepts no new tasks.
     */
    private Timer mTimer = new Timer();
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (player == null)
                return;

        }
    };
    private Button btn_back;
    private HttpUtil httpUtil;
    private String title;
    private TextView tv_title;
    private int maxVolume;
    private int currentVolume;
    private AudioManager audiomanage;
    private Display currDisplay;
    private int vWidth;
    private int vHeight;
    private ToggleButton btn_pause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpUtil = new HttpUtil(this);
        setContentView(R.layout.video_layout);
        // url is a path relative to the server base that onCreate prefixes before playVideo; tc
        // and iid default to 0 when absent.
        url = getIntent().getStringExtra("url");
        tc = getIntent().getIntExtra("tc", 0);
        iid = getIntent().getIntExtra("iid", 0);
        title = getIntent().getStringExtra("title");
        btn_pause = (ToggleButton) findViewById(R.id.btn_pause);
        btn_back = (Button) findViewById(R.id.btn_back);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_title = (TextView) findViewById(R.id.tv_title);
        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Music-stream volume levels are read once at start-up.
        currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        tv_title.setText(title);
        surfaceView = (SurfaceView) this.findViewById(R.id.video_surface);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        // The push-buffer type matters only on old platform versions; newer ones set it
        // automatically and ignore the call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        player = new MediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        // Keeps the screen awake during playback, acting through the SurfaceHolder handed to
        // setDisplay in surfaceCreated.
        player.setScreenOnWhilePlaying(true);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Setting a listener makes each bar clickable, so a tap on a bar is consumed by it and
        // does not fall through to a parent or overlapped view.
        ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_pause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Saved playback position in milliseconds, shared by both branches. It starts at 0 and
            // changes only when a pause actually happens.
            int progress;

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The listener fires only when the checked state changes, so setChecked calls that
                // repeat the current state do nothing. Example: paused at 42,000 ms, checking
                // again starts playback and seeks back to 42,000. After completion the player is
                // not playing, so progress keeps the last paused value, or 0 if playback was never
                // paused.
                if (isChecked) {
                    if (!player.isPlaying()) {
                        player.start();
                    }
                    player.seekTo(progress);
                } else {
                    if (player.isPlaying()) {
                        progress = player.getCurrentPosition();
                        player.pause();
                    }
                }
            }

        });
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleView();
            }
        });

        currDisplay = getWindowManager().getDefaultDisplay();
        mTimer.schedule(mTimerTask, 0, 100);

        playVideo("http://203.0.113.1/MeiJi/" + url);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder
     * , int, int, int)
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
                               int width, int height) {
        Log.v("Surface Change:::", "surfaceChanged called");

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder
     * )
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The same player comes back to a new surface after the screen returns.
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder
     * )
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v("Surface Destory:::", "surfaceDestroyed called");
        if (player != null) {
            // Unchecking pauses and keeps the position; the player lives until onDestroy.
            btn_pause.setChecked(false);
        }
        if (mTimer != null) {
            mTimer.cancel();
            // Drops pending progress messages with what 0 along with the timer cancel.
            handleProgress.removeMessages(0);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.media.MediaPlayer.OnVideoSizeChangedListener#onVideoSizeChanged
     * (android.media.MediaPlayer, int, int)
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.v("Video Size Change", "onVideoSizeChanged called");

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.media.MediaPlayer.OnSeekCompleteListener#onSeekComplete(android
     * .media.MediaPlayer)
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.v("Seek Completion", "onSeekComplete called");

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media
     * .MediaPlayer)
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        dismissDialog();
        // Length in whole seconds, each part zero-padded to two digits: 125,500 ms gives 125 s, so
        // 2 min 5 s and the text 02:05. Minutes of 100 or more print in full, so 6000 s shows
        // 100:00. An unknown duration of -1 divides to 0 and shows 00:00.
        int alltime = player.getDuration() / 1000;// 秒
        String minutes;
        if ((alltime / 60) < 10)
            minutes = "0" + (alltime / 60);
        else
            minutes = "" + (alltime / 60);
        String second;
        if ((alltime % 60) < 10)
            second = "0" + (alltime % 60);
        else
            second = "" + (alltime % 60);
        String time = minutes + ":" + second;
        ((TextView) findViewById(R.id.tv_time)).setText(time);
        vWidth = player.getVideoWidth();
        vHeight = player.getVideoHeight();
        // Only a video larger than the display in either dimension is resized. Both sides are
        // divided by the larger ratio and rounded up, which keeps the aspect ratio. Example:
        // 1920x1080 on a 1080x1920 display gives ratios 1.78 and 0.56, so 1.78 is used and the
        // surface becomes 1080x608. Smaller videos keep the layout's own size.
        if (vWidth > currDisplay.getWidth() || vHeight > currDisplay.getHeight()) {
            float wRatio = (float) vWidth / (float) currDisplay.getWidth();
            float hRatio = (float) vHeight / (float) currDisplay.getHeight();
            float ratio = Math.max(wRatio, hRatio);
            vWidth = (int) Math.ceil((float) vWidth / ratio);
            vHeight = (int) Math.ceil((float) vHeight / ratio);
            surfaceView.setLayoutParams(new LinearLayout.LayoutParams(vWidth,
                    vHeight));
        }
        // Checking the toggle here starts playback from position 0 through its listener.
        btn_pause.setChecked(true);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.media.MediaPlayer.OnInfoListener#onInfo(android.media.MediaPlayer
     * , int, int)
     */
    @Override
    public boolean onInfo(MediaPlayer player, int whatInfo, int extra) {
        switch (whatInfo) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                break;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer
     * , int, int)
     */
    @Override
    public boolean onError(MediaPlayer player, int whatError, int extra) {
        Log.v("Play Error:::", "onError called");
        switch (whatError) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
                break;

        }
        // Returning false makes MediaPlayer call onCompletion after an error, which unchecks the
        // play toggle.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media
     * .MediaPlayer)
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        Log.v("Play Over:::", "onComletion called");
        // Unchecking returns the toggle to its paused state; because playback has already stopped,
        // no position is saved.
        btn_pause.setChecked(false);
    }

    private void getData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources. The null makes surfaceCreated, surfaceDestroyed and
        // the timer task skip the player afterwards.
        player.release();
        player = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.media.MediaPlayer.OnBufferingUpdateListener#onBufferingUpdate
     * (android.media.MediaPlayer, int)
     */
    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
    }

    private void ToggleView() {
        // If either bar is visible both are hidden, otherwise both are shown, so the two bars
        // always end in the same state.
        if ((ll_bottom.getVisibility() == View.VISIBLE)
                || (ll_title.getVisibility() == View.VISIBLE)) {
            ll_bottom.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.VISIBLE);
        }
    }

    private void playVideo(String url) {
        try {
            player.setDataSource(this, Uri.parse(url));
            Log.v("Next:::", "surfaceDestroyed called");
            showDialog("缓冲中...");
            // prepareAsync returns at once, and onPrepared dismisses the dialog once the stream is
            // ready. An exception from setDataSource jumps past the dialog and prepare and is only
            // printed.
            player.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The annotation silences the lint warning that a non-static Handler subclass keeps a
     * reference to the activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = player.getCurrentPosition();

            int duration = player.getDuration();
        }
    };

}
