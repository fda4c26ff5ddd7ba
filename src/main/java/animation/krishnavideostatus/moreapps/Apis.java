package animation.krishnavideostatus.moreapps;

import animation.krishnavideostatus.Model.VideoDataList;

import java.util.ArrayList;

/**
 * The video catalogue that StartActivity fills, and the entry that ActivityVideoPlayer plays.
 */
public class Apis {

    /**
     * Index into video_list that StartActivity sets before it opens the player.
     */
    public static int Videopos;
    public static ArrayList<VideoDataList> video_list = new ArrayList<>();
}
