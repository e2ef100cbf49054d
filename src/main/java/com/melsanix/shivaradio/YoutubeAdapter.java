package com.melsanix.shivaradio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Fills the home screen's video grid: one item a video, its title and its URL.
 */
public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.ViewHolder> {
    private List<List_Youtube> list_youtubes;
    private Context context;

    public YoutubeAdapter(List<List_Youtube> list_youtubes, Context context) {
        this.list_youtubes = list_youtubes;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.youtube_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        List_Youtube youtube = list_youtubes.get(position);
        holder.title.setText(youtube.getTitle());
        holder.url.setText(youtube.getUrl());
    }

    @Override
    public int getItemCount() {
        return list_youtubes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, url;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.youtubetitle);
            url = itemView.findViewById(R.id.youtubeurl);
        }
    }
}
