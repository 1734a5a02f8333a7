/*
 * Looks up the username, caption, thumbnail, delete and menu views once, when the holder is made,
 * so that filling a row later only sets its contents and does not search the layout again.
 */
package app.downloader;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.likee.downloader.R;

/**
 * The views of one history row.
 */
public class HistoryViewHolder extends RecyclerView.ViewHolder {
    TextView username;
    TextView caption;
    ImageView thumb;
    ImageView deleteButton;
    ImageView menuButton;

    /**
     * If an id is missing from the row layout, findViewById gives null for that field.
     */
    public HistoryViewHolder(View view) {
        super(view);
        username = view.findViewById(R.id.username);
        caption = view.findViewById(R.id.caption);
        thumb = view.findViewById(R.id.thumb);
        deleteButton = view.findViewById(R.id.deleteButton);
        menuButton = view.findViewById(R.id.menuButton);
    }
}
