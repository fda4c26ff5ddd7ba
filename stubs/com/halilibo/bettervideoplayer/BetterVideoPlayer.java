// Stand-in for the BetterVideoPlayer library, which no registry here serves: an android.widget.VideoView
// that plays its source, starts it when prepared if auto-play is on, and reports to its callback.
// It has no loading indicator or gestures, so those settings are taken and left unused.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class BetterVideoPlayer extends VideoView {

    private BetterVideoCallback callback;
    private boolean autoPlay;

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                callback.onPrepared(BetterVideoPlayer.this);
                if (autoPlay) {
                    start();
                }
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                callback.onCompletion(BetterVideoPlayer.this);
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                callback.onError(BetterVideoPlayer.this, new Exception("MediaPlayer error " + what + ", " + extra));
                return true;
            }
        });
    }

    public void setCallback(BetterVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        callback.onPreparing(this);
        setVideoURI(source);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Taken and ignored; the real player draws a loading indicator in this style.
     */
    public void setLoadingStyle(int style) {
    }

    /**
     * No effect here, unlike the real player's swipe controls.
     */
    public void enableSwipeGestures() {
    }

    @Override
    public void start() {
        super.start();
        callback.onStarted(this);
    }

    @Override
    public void pause() {
        super.pause();
        callback.onPaused(this);
    }
}
