/*
 * Binds a list of Video items to rows. Each row is inflated from item_video_player_recycler, and
 * its holder finds the title and player views once. Binding sets the title, passes the video url
 * to the player with setUp, and loads the poster with Glide into the player's own image view.
 */
package sr.com.topsales.VideoAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import sr.com.topsales.R;
import sr.com.topsales.module.Video;
import sr.com.topsales.player.NiceVideoPlayer;

/**
 * Video rows: a title over a NiceVideoPlayer (R.id.nice_video_player) showing the poster. Keeps
 * the given list by reference.
 */
public class VideoPlayerRecyclerAdapter extends RecyclerView.Adapter<VideoPlayerRecyclerAdapter.VideoViewHolder> {
    private final Context mContext;
    private final List<Video> mVideoList;

    public VideoPlayerRecyclerAdapter(Context context, List<Video> videoList) {
        mContext = context;
        mVideoList = videoList;
    }

    /**
     * Empties the list the caller passed in, not a copy, and then redraws with zero rows.
     */
    public void clearData() {
        mVideoList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_player_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // Position indexes straight into the shared list, so the caller must not change that list
        // without notifying this adapter.
        Video video = mVideoList.get(position);
        holder.title.setText(video.getTitle());
        // Runs on every bind, so a recycled holder is given the current row's url and poster and
        // not the previous row's.
        holder.player.setUp(video.getVideoUrl());
        Glide.with(mContext).load(video.getImageUrl()).into(holder.player.imageView());
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final NiceVideoPlayer player;

        VideoViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind of that holder.
            title = itemView.findViewById(R.id.video_title);
            player = itemView.findViewById(R.id.nice_video_player);
        }
    }
}
