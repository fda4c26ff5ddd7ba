/*
 * Fills the shared Apis.video_list from two parallel string arrays the first time it is found
 * empty, then shows the entry names in a list whose positions match catalogue indices. A tap
 * stores that index in Apis.Videopos before starting ActivityVideoPlayer, and a separate button
 * opens MyVideoActivity.
 */
package animation.krishnavideostatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import animation.krishnavideostatus.Model.VideoDataList;
import animation.krishnavideostatus.moreapps.Apis;

import java.util.ArrayList;

/**
 * The launcher: lists the video catalogue by name and opens the player for the tapped entry, or
 * the saved videos.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The static list outlives this activity, so filling it only when empty keeps a re-created
        // activity from appending a second copy. Entry i pairs names[i] with urls[i], so
        // video_urls needs at least as many items as video_names or the loop throws.
        if (Apis.video_list.isEmpty()) {
            String[] names = getResources().getStringArray(R.array.video_names);
            String[] urls = getResources().getStringArray(R.array.video_urls);
            for (int i = 0; i < names.length; i++) {
                Apis.video_list.add(new VideoDataList(names[i], urls[i]));
            }
        }
        // Names are built in catalogue order, so a clicked list position is the same index into
        // Apis.video_list.
        ArrayList<String> names = new ArrayList<>();
        for (VideoDataList video : Apis.video_list) {
            names.add(video.getName());
        }

        ListView lvVideos = (ListView) findViewById(R.id.lvVideos);
        lvVideos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before startActivity so the index is in place when the player starts.
                Apis.Videopos = position;
                startActivity(new Intent(StartActivity.this, ActivityVideoPlayer.class));
            }
        });

        findViewById(R.id.btnMyVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MyVideoActivity.class));
            }
        });
    }
}
