/*
 * Plays a video file whose path comes from the "mPath" intent extra in a VideoView, with a
 * MediaController anchored to it. Playback starts and the controls appear once the player reports
 * it is prepared; any exception during setup is swallowed, leaving the layout without playback.
 */
package com.alvaza.likee.downloader;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        try {
            final String mPath = getIntent().getStringExtra("mPath");
            final VideoView videoView = findViewById(R.id.vdVw);
            videoView.setVideoPath(mPath);
            final MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            // start() waits for onPrepared because playback can only begin once the player is
            // prepared.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                    mediaController.show();
                }

            });
            videoView.setMediaController(mediaController);
            videoView.requestFocus();
        } catch (Exception e) {
        }
    }
}
