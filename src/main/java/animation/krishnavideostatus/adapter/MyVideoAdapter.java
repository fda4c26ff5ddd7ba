/*
 * Binds a list of saved-video paths to rows inflated from my_video_item, each showing only the
 * file name. The list is kept by reference, so the rows follow what the caller puts in it.
 */
package animation.krishnavideostatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import animation.krishnavideostatus.Model.MyVideoDataList;
import animation.krishnavideostatus.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows each saved video file by its name.
 */
public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.ViewHolder> {

    private ArrayList<MyVideoDataList> my_video_arrayList;
    private Context context;

    public MyVideoAdapter(ArrayList<MyVideoDataList> my_video_arrayList, Context context) {
        this.my_video_arrayList = my_video_arrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.my_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // File.getName keeps only what follows the last separator, so a path ending in "/a.mp4"
        // shows "a.mp4"; a null path makes the File constructor throw.
        holder.tvName.setText(new File(my_video_arrayList.get(position).getPath()).getName());
    }

    @Override
    public int getItemCount() {
        return my_video_arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only sets text.
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}
