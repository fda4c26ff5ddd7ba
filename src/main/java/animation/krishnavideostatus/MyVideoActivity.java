/*
 * Lists the .mp4 files in the "Holi Video Status" folder on external storage in a vertical
 * RecyclerView through MyVideoAdapter; ActivityVideoPlayer saves into this same folder. onCreate
 * creates the folder if it is missing, wraps each matching path in a MyVideoDataList and hands the
 * list to the adapter. Back, from either the button or the system key, opens StartActivity in a
 * new, cleared task.
 */
package animation.krishnavideostatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import animation.krishnavideostatus.Model.MyVideoDataList;
import animation.krishnavideostatus.adapter.MyVideoAdapter;

import java.io.File;
import java.util.ArrayList;

public class MyVideoActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    ImageView iv_back;
    private RecyclerView.LayoutManager layoutManager;
    private MyVideoDataList myVideoDataList;
    private ArrayList<MyVideoDataList> my_video_arrayList = new ArrayList<>();
    private MyVideoAdapter myVideoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);

        recyclerView = (RecyclerView) findViewById(R.id.rvImages);
        iv_back = (ImageView) findViewById(R.id.ivBack);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        File sdcardPath = new File(Environment.getExternalStorageDirectory().getPath() + "/Holi Video Status");
        Log.e("PATH", sdcardPath.getPath());

        // If the folder cannot be created, a toast is shown but listing still goes on and finds
        // nothing.
        if (!sdcardPath.exists()) {
            boolean md = sdcardPath.mkdirs();
            if (!md) {
                Toast.makeText(MyVideoActivity.this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
            }
        }
        // listFiles() is null when the folder could not be read or created
        File[] files = sdcardPath.listFiles();
        int fileCount = files == null ? 0 : files.length;
        // When the folder holds files but none of them match, the adapter still gets an empty list
        // and no toast is shown.
        if (fileCount > 0) {
            for (int count = 0; count < fileCount; count++) {
                String filePath = sdcardPath.listFiles()[count].getAbsolutePath();
                String[] filenameArray = filePath.split("\\.");
                // Only the text after the last dot is checked. "clip.mp4" is kept and
                // "clip.mp4.tmp" is skipped. A path with no dot is checked as a whole and is kept
                // only if it contains "mp4".
                if (filenameArray[filenameArray.length - 1].contains("mp4")) {
                    myVideoDataList = new MyVideoDataList();
                    myVideoDataList.setPath(filePath);
                    my_video_arrayList.add(myVideoDataList);
                }
            }
            myVideoAdapter = new MyVideoAdapter(my_video_arrayList, MyVideoActivity.this);
            recyclerView.setAdapter(myVideoAdapter);
        } else {
            Toast.makeText(MyVideoActivity.this, "Data Not Found!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MyVideoActivity.this, StartActivity.class);
        // Clearing the task removes this activity, so back from StartActivity does not return
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


}
