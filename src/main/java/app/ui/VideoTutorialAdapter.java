/*
 * Lists YouTube video tutorials as RecyclerView cards, each with a title, a language and a
 * thumbnail loaded by Glide. A tap on a card hands this adapter and the position to
 * VideoPlayClickListener, which reaches the playing activity through the public listener field.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norlelio.renletia.R;

import java.util.ArrayList;

import app.model.VideoItem;
import app.tasks.TextUtil;

public final class VideoTutorialAdapter extends RecyclerView.Adapter {

    /**
     * Set from outside and left null by the constructor. It must hold a TutorialItemClickListener
     * before any card is tapped, since the click handler casts it to that type.
     */
    public VideoTutorialListener listener;
    public final Context context;
    public final ArrayList<VideoItem> videos;

    public VideoTutorialAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public final int getItemCount() {
        return videos.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Every row uses the default view type, so onCreateViewHolder ignores its type argument.
        return super.getItemViewType(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_tutorial, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        VideoItem videoItem = videos.get(i);
        videoViewHolder.title.setText(videoItem.title);
        videoViewHolder.language.setText(videoItem.language);

        // The image address is the result of TextUtil.append2, given a fixed prefix, the video id
        // and a fixed suffix. centerCrop fills the thumbnail view and crops whatever overflows.
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(context).load(TextUtil.append2(new StringBuilder("https://img.youtube.com/vi/"), videoItem.videoId, "/hqdefault.jpg")).centerCrop();
        requestBuilder.into(videoViewHolder.thumbnail);
        videoViewHolder.cardView.setOnClickListener(new VideoPlayClickListener(this, i));
    }

    /**
     * Declares no methods; it serves only as the type of the listener field.
     */
    public interface VideoTutorialListener {
    }

    public final class VideoViewHolder extends RecyclerView.ViewHolder {

        final public CardView cardView;
        final public TextView title;
        final public TextView language;
        final public ImageView thumbnail;

        public VideoViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardViewVideoToturial);
            title = view.findViewById(R.id.videiTutTitle);
            language = view.findViewById(R.id.vidLang);
            thumbnail = view.findViewById(R.id.image_thumbnail);
        }
    }
}
