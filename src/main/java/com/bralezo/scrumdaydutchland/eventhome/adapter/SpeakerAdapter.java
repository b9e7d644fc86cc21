/*
 * Lists speakers in a RecyclerView, each row showing a photo, a name and a title. Photos are
 * loaded with Glide, using a placeholder, a tenth-size thumbnail first and caching on disk. Each
 * holder keeps the speaker last bound to it, and a tap reports that speaker's id together with the
 * row's displayed name to the click listener.
 */
package com.bralezo.scrumdaydutchland.eventhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.eventhome.listener.SpeakerClickListener;
import com.bralezo.scrumdaydutchland.splash.model.Speaker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SpeakerAdapter extends RecyclerView.Adapter<SpeakerAdapter.SpeakerViewHolder> {

    /**
     * Used as the Glide request scope for loading and clearing row images.
     */
    private Context context = null;
    private SpeakerClickListener listener = null;
    private List<Speaker> speakers = null;

    public SpeakerAdapter(Context context, SpeakerClickListener listener, List<Speaker> speakers) {
        this.context = context;
        this.listener = listener;
        this.speakers = speakers;
    }

    @Override
    public SpeakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_speaker_item, parent, false);
        return new SpeakerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpeakerViewHolder holder, int itemPosition) {
        // Starting with empty strings means a null speaker leaves blank texts instead of the texts
        // from the speaker this holder showed before.
        String name = "";
        String title = "";

        Speaker speaker = speakers.get(itemPosition);
        if (speaker != null) {
            name = speaker.getName();
            title = speaker.getTitle();

            // The placeholder drawable shows while loading, and DiskCacheStrategy.ALL caches both
            // the fetched data and the decoded result on disk.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_dummy_speaker).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            // The image load is started only for non-null speakers; a null row clears the previous
            // picture.
            Glide.with(context).load(speaker.getPic()).thumbnail(0.1f).apply(options).into(holder.imageView);
        } else {
            // Cancels any pending load into this image view so a late result cannot land on the
            // reused row.
            Glide.with(context).clear(holder.imageView);
        }

        holder.nameView.setText(name);
        holder.titleView.setText(title);

        // Read by the click listener at tap time; it is null for a null entry.
        holder.speaker = speaker;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return speakers.size();
    }

    class SpeakerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView = null;
        private TextView nameView = null;
        private TextView titleView = null;

        private Speaker speaker = null;

        SpeakerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_speaker);
            nameView = itemView.findViewById(R.id.tv_speaker_name);
            titleView = itemView.findViewById(R.id.tv_speaker_title);

            // A null speaker gives no id; the name comes from the displayed text, and the cast
            // assumes it is a String.
            itemView.setOnClickListener(view -> listener.onSpeakerClick(speaker != null ? speaker.getId() : null, (String) nameView.getText()));
        }
    }
}
