package com.melsanix.shivaradio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Radio screen: streams R.string.radio_url; its button stops the radio and plays it again.
 */
public class PeaceMusicPlayer extends AppCompatActivity {
    private MediaPlayer mediaPlayer;
    Button playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peace_music_player);
        playButton = findViewById(R.id.play_button);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(getString(R.string.radio_url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("PeaceMusicPlayer", "Failed to stream the radio: " + e.getMessage());
        }
    }

    public void onPlayClick(View view) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setText(R.string.play);
        } else {
            mediaPlayer.start();
            playButton.setText(R.string.stop);
        }
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }
}
