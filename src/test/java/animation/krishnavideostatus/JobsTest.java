/*
 * Drives each job of the app through Robolectric the way a user would: tapping catalogue entries
 * into the player, saving a video from a local HTTP server and sharing it, and listing saved
 * files. Each path starts from StartActivity and follows the Intent it starts into the next
 * activity. The static catalogue is shared by every activity and test, so it is cleared before
 * each test, and the download test swaps in a served entry after StartActivity has filled it.
 */
package animation.krishnavideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import animation.krishnavideostatus.Model.VideoDataList;
import animation.krishnavideostatus.moreapps.Apis;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Each job of the app, started from StartActivity as the app joins its screens. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The folder the download test expects the saved file in and the folder MyVideoActivity's
     * listing is checked against.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Holi Video Status");

    /**
     * Apis.video_list is static and survives between tests, so clearing it makes each
     * StartActivity refill it and keeps the replaced entry 0 of the download test from leaking.
     */
    @Before
    public void emptyCatalogue() {
        Apis.video_list.clear();
    }

    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static ActivityController<ActivityVideoPlayer> openEntry(StartActivity start, int position) {
        // Clicking a row must leave an Intent for the player; the assert fails fast if the tap
        // started anything else.
        shadowOf((ListView) start.findViewById(R.id.lvVideos)).performItemClick(position);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(ActivityVideoPlayer.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityVideoPlayer.class, intent).setup();
    }

    /**
     * Clicks a share button and unwraps the chooser, checking that the inner Intent sends a video.
     */
    private static Intent sharedBy(ActivityVideoPlayer player, int button) {
        player.findViewById(button).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        return share;
    }

    @Test
    public void startListsCatalogueAndPlayerPlaysTappedEntry() {
        // The first start() fills the catalogue and the second one finds it non-empty, so the size
        // check proves the isEmpty guard keeps it from doubling.
        start();
        StartActivity start = start();
        String[] names = start.getResources().getStringArray(R.array.video_names);
        String[] urls = start.getResources().getStringArray(R.array.video_urls);
        ListView list = (ListView) start.findViewById(R.id.lvVideos);
        assertEquals(names.length, Apis.video_list.size());
        assertEquals(names.length, list.getAdapter().getCount());
        assertEquals(names[1], list.getAdapter().getItem(1));

        ActivityController<ActivityVideoPlayer> controller = openEntry(start, 1);
        ActivityVideoPlayer player = controller.get();
        assertEquals(1, Apis.Videopos);
        // startsWith, since the label may carry more text after the entry name.
        assertTrue(((TextView) player.findViewById(R.id.tv_currentplay)).getText().toString().startsWith(names[1]));
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.bvp));
        assertEquals(urls[1], video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Pausing and resuming the activity must pause and restart the video, checked through the
        // shadow's state.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.findViewById(R.id.ivBack).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void saveCopiesServedBytesThenShareSendsSavedFile() throws Exception {
        // 100,000 bytes from a fixed seed, so the saved-file comparison is the same on every run.
        byte[] body = new byte[100_000];
        new Random(7).nextBytes(body);
        AtomicBoolean failed = new AtomicBoolean();
        // Port 0 lets the system pick a free port, read back when building the entry URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            // The first request fails with a server error.
            if (!failed.getAndSet(true)) {
                // A length of -1 sends no body. getAndSet returns false only on the first call, so
                // only the first request fails and every later one gets the bytes.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            StartActivity start = start();
            // Replaced after start() filled the catalogue and before the tap, so the player opens
            // the served URL.
            Apis.video_list.set(0, new VideoDataList("Served", "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4"));
            ActivityVideoPlayer player = openEntry(start, 0).get();

            // Sharing before any download must only toast and start nothing.
            player.findViewById(R.id.whatsapp).performClick();
            assertEquals("Please Download Video First", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(player).getNextStartedActivity());

            // Runs AsyncTask background work on the calling thread, so each download finishes
            // inside the click and idling the main looper delivers its result.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            player.findViewById(R.id.save).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Video Download Failed", ShadowToast.getTextOfLatestToast());

            // The second save reaches the server's success path; the dialog is checked before
            // idling, while it still shows.
            player.findViewById(R.id.save).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertFalse(shadowOf(dialog).isCancelable());
            assertTrue(dialog.isShowing());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.avi).getVisibility());
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals("Video is Complete Downloaded", ShadowToast.getTextOfLatestToast());

            // Exactly one file is expected, so the failed first attempt must not have left a file
            // behind.
            File[] saved = folder.listFiles();
            assertEquals(1, saved.length);
            // The name must be eight digits, an underscore, six digits and ".mp4".
            assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.mp4"));
            assertArrayEquals(body, Files.readAllBytes(saved[0].toPath()));
            Uri savedUri = Uri.fromFile(saved[0]);
            List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // The last broadcast must be the media scan of the saved file.
            Intent scan = broadcasts.get(broadcasts.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(savedUri, scan.getData());

            Intent facebook = sharedBy(player, R.id.facebook);
            assertEquals("com.facebook.android", facebook.getPackage());
            assertEquals(savedUri, facebook.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(facebook.getStringExtra(Intent.EXTRA_TEXT).startsWith("Created By :- "));
            // Unlike the facebook share, this one names no package, so the chooser may offer every
            // app.
            Intent more = sharedBy(player, R.id.more);
            assertNull(more.getPackage());
            assertEquals(savedUri, more.getParcelableExtra(Intent.EXTRA_STREAM));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void myVideosListsSavedMp4FilesAndBackRestartsTask() throws Exception {
        StartActivity start = start();
        start.findViewById(R.id.btnMyVideos).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(MyVideoActivity.class.getName(), intent.getComponent().getClassName());
        // With no saved files the activity only toasts.
        Robolectric.buildActivity(MyVideoActivity.class, intent).setup();
        assertEquals("Data Not Found!!!", ShadowToast.getTextOfLatestToast());

        // Empty files are enough since only names are listed; notes.txt checks that files not
        // ending in .mp4 are left out.
        for (String name : new String[]{"a.mp4", "b.mp4", "notes.txt"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        // A new activity is built because the folder is read when the activity is created.
        MyVideoActivity myVideos = Robolectric.buildActivity(MyVideoActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) myVideos.findViewById(R.id.rvImages);
        HashSet<String> shown = new HashSet<>();
        // The stub RecyclerView adds every row as a direct child, so each child is a row view; the
        // cast assumes the row layout's root is the TextView.
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("a.mp4", "b.mp4")), shown);
        assertEquals(2, rows.getChildCount());

        myVideos.findViewById(R.id.ivBack).performClick();
        Intent back = shadowOf(myVideos).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
        // Exact equality, so any extra flag on the back Intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
    }
}
