/*
 * Plays the video chosen in Apis.video_list at Apis.Videopos, lets the user save a copy to
 * external storage, and shares that saved copy. onCreate sets up the player and buttons. The save
 * button runs ProgressBack, whose background step calls DownloadFromUrl; that method writes the
 * file and sets savedFile. The four share buttons read savedFile and show a toast until a save has
 * finished in this activity instance. onPause and onResume pause and restart playback with the
 * activity's lifecycle.
 */
package animation.krishnavideostatus;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import animation.krishnavideostatus.moreapps.Apis;

import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.halilibo.bettervideoplayer.BetterVideoCallback;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Implements BetterVideoCallback only so it can register itself with the player; every callback
 * body here is empty.
 */
public class ActivityVideoPlayer extends AppCompatActivity implements BetterVideoCallback {


    BetterVideoPlayer bvp;

    RelativeLayout sharingpopup;
    ImageView Sldownload, Slfb, Slwhtsup, Slinsta, Slmore;

    TextView tv_currentplay;
    boolean issingle = false;
    String strVideoPath;

    ImageView ivBack;
    Dialog dialog;
    ArcProgress arc_progress;
    /**
     * Folder that saves go into; it is set again on each DownloadFromUrl call.
     */
    File dir;
    /**
     * Last file fully written by DownloadFromUrl, null until then. It is written on the AsyncTask
     * worker thread and read by the share click handlers on the UI thread.
     */
    File savedFile;
    AVLoadingIndicatorView avi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);

        ButterKnife.bind(this);


        bvp = (BetterVideoPlayer) findViewById(R.id.bvp);
        bvp.setLoadingStyle(2);
        bvp.setCallback(this);

        tv_currentplay = (TextView) findViewById(R.id.tv_currentplay);


        // Apis.Videopos must be a valid index into Apis.video_list before this activity starts, or
        // get throws. The same entry supplies both the stream URL and the title shown.
        strVideoPath = Apis.video_list.get(Apis.Videopos).getVideo();
        // The URL is kept in strVideoPath because the save task downloads from the same address
        // that is streamed.
        bvp.setSource(Uri.parse(strVideoPath));
        tv_currentplay.setText(Apis.video_list.get(Apis.Videopos).getName() + "                                               ");


        bvp.setAutoPlay(true);

        bvp.setLoadingStyle(7);

        bvp.enableSwipeGestures();


        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActivityVideoPlayer.this.finish();
            }
        });

        Sldownload = (ImageView) findViewById(R.id.save);
        Slfb = (ImageView) findViewById(R.id.facebook);
        Slfb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // savedFile is set only by DownloadFromUrl once a save has been written, so every
                // share button needs a finished save from this activity instance first.
                if (savedFile != null) {
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("video/*");
                    // Only this package may receive the share. The "more" button leaves this call
                    // out so that any app handling video can be picked.
                    share.setPackage("com.facebook.android");
                    share.putExtra("android.intent.extra.STREAM", Uri.fromFile(savedFile));
                    share.putExtra("android.intent.extra.TEXT", "Created By :- http://play.google.com/store/apps/details?id=" + ActivityVideoPlayer.this.getPackageName());
                    ActivityVideoPlayer.this.startActivity(Intent.createChooser(share, "Share Video"));
                } else {
                    MDToast.makeText(ActivityVideoPlayer.this, "Please Download Video First", MDToast.LENGTH_SHORT, 2).show();
                }
            }
        });

        Slinsta = (ImageView) findViewById(R.id.instagram);
        Slinsta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (savedFile != null) {
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("video/*");
                    share.setPackage("com.instagram.android");
                    share.putExtra("android.intent.extra.STREAM", Uri.fromFile(savedFile));
                    share.putExtra("android.intent.extra.TEXT", "Created By :- http://play.google.com/store/apps/details?id=" + ActivityVideoPlayer.this.getPackageName());
                    ActivityVideoPlayer.this.startActivity(Intent.createChooser(share, "Share Video"));
                } else {
                    MDToast.makeText(ActivityVideoPlayer.this, "Please Download Video First", MDToast.LENGTH_SHORT, 2).show();
                }
            }
        });

        Slmore = (ImageView) findViewById(R.id.more);
        Slmore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (savedFile != null) {
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("video/*");
                    share.putExtra("android.intent.extra.STREAM", Uri.fromFile(savedFile));
                    share.putExtra("android.intent.extra.TEXT", "Created By :- http://play.google.com/store/apps/details?id=" + ActivityVideoPlayer.this.getPackageName());
                    ActivityVideoPlayer.this.startActivity(Intent.createChooser(share, "Share Video"));
                } else {
                    MDToast.makeText(ActivityVideoPlayer.this, "Please Download Video First", MDToast.LENGTH_SHORT, 2).show();
                }
            }
        });

        Slwhtsup = (ImageView) findViewById(R.id.whatsapp);
        Slwhtsup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (savedFile != null) {
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("video/*");
                    share.setPackage("com.whatsapp");
                    share.putExtra("android.intent.extra.STREAM", Uri.fromFile(savedFile));
                    share.putExtra("android.intent.extra.TEXT", "Created By :- http://play.google.com/store/apps/details?id=" + ActivityVideoPlayer.this.getPackageName());
                    ActivityVideoPlayer.this.startActivity(Intent.createChooser(share, "Share Video"));
                } else {
                    MDToast.makeText(ActivityVideoPlayer.this, "Please Download Video First", MDToast.LENGTH_SHORT, 2).show();
                }
            }
        });

        Sldownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each tap starts a fresh task that downloads and saves another timestamped copy;
                // doInBackground ignores the string argument.
                new ProgressBack().execute("");
            }
        });
    }


    // Saves the video under a timestamped name and asks the media scanner to index it; returns
    // whether the file was written.
    public boolean DownloadFromUrl(String VideoURL, String fileName) {
        URL url = null;
        File file = null;
        boolean saved = false;
        try {
            // The timestamp becomes the file name, so a save at 14:05:09 ends in _140509.mp4. Two
            // saves in the same second get the same name, and the second overwrites the first.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String currentDateandTime = sdf.format(new Date());
            this.dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Holi Video Status");
            // mkdirs is called even when the folder exists and its result is not checked, so a
            // failure only shows up when the file is opened. MyVideoActivity lists this same
            // folder.
            this.dir.mkdirs();
            url = new URL(VideoURL);
            try {
                file = new File(this.dir, currentDateandTime + ".mp4");
                long startTime = System.currentTimeMillis();
                Log.d("VideoManager", "download begining");
                Log.d("VideoManager", "download url:" + url);
                // fileName is only logged; it has no effect on the name on disk.
                Log.d("VideoManager", "downloaded file name:" + fileName);
                URLConnection ucon = url.openConnection();
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                // The whole body is held in memory before anything is written. The buffer starts
                // at 50 bytes and grows as bytes are appended, and BufferedInputStream batches the
                // underlying reads behind the one-byte read calls.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                try {
                    while (true) {
                        int current = bis.read();
                        if (current == -1) {
                            break;
                        }
                        baf.append((byte) current);
                    }
                } finally {
                    // The finally block closes the stream even when a read throws.
                    bis.close();
                }
                // The file is created only after the full download, so a read failure leaves no
                // file behind and savedFile keeps the last finished save.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(baf.toByteArray());
                } finally {
                    fos.close();
                }
                Log.d("VideoManager", "download ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
                // savedFile and saved change only after the write and close have both succeeded.
                this.savedFile = file;
                saved = true;
            } catch (IOException e) {
                Log.d("VideoManager", "Error: " + e);
                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanIntent.setData(Uri.fromFile(file));
                sendBroadcast(scanIntent);
            }
        } catch (IOException e) {
            Log.d("VideoManager", "Error: " + e);
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            scanIntent.setData(Uri.fromFile(file));
            sendBroadcast(scanIntent);
        }
        // This scan broadcast runs on every path that reaches this point, so a finished file is
        // added to the media index.
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(file));
        sendBroadcast(scanIntent);
        return saved;
    }


    public void onBackPressed() {
        finish();
    }

    public void onStarted(BetterVideoPlayer player) {


    }

    public void onPaused(BetterVideoPlayer player) {


    }

    public void onPreparing(BetterVideoPlayer player) {


    }

    public void onPrepared(BetterVideoPlayer player) {


    }

    public void onBuffering(int percent) {


    }

    public void onError(BetterVideoPlayer player, Exception e) {


    }

    public void onCompletion(BetterVideoPlayer player) {


    }

    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {


    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Playback pauses when the activity leaves the foreground, and onResume starts it again.
        bvp.pause();
    }

    protected void onResume() {
        super.onResume();
        // Any exception from start is printed and dropped, so a failed restart of playback does
        // not end the activity.
        try {
            bvp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs DownloadFromUrl off the UI thread behind a modal progress dialog; onPreExecute and
     * onPostExecute run on the UI thread before and after it.
     */
    private class ProgressBack extends AsyncTask<String, String, Boolean> {
        protected void onPreExecute() {
            dialog = new Dialog(ActivityVideoPlayer.this);
            // With no title, the icon and title set next do not appear.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setFeatureDrawableResource(Window.FEATURE_NO_TITLE, R.drawable.delete2);
            dialog.setContentView(R.layout.dialog_download);
            dialog.setTitle("Delete File...");
            // The dialog cannot be cancelled, so it stays on screen until onPostExecute dismisses
            // it.
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme_PopupOverlay;
            dialog.show();
            // The indicator is looked up in the dialog's own layout, so this lookup must come
            // after setContentView.
            avi = (AVLoadingIndicatorView) dialog.findViewById(R.id.avi);
            avi.show();
        }

        protected Boolean doInBackground(String... strings) {
            return ActivityVideoPlayer.this.DownloadFromUrl(strVideoPath, "a");
        }

        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            dialog.dismiss();
            avi.hide();
            // DownloadFromUrl catches its errors, so its result tells a finished save from a failed
            // one.
            if (saved) {
                MDToast.makeText(ActivityVideoPlayer.this, "Video is Complete Downloaded", 2, 1).show();
            } else {
                MDToast.makeText(ActivityVideoPlayer.this, "Video Download Failed", 2, 3).show();
            }
        }
    }
}
