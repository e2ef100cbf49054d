package com.melsanix.shivaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PeaceMusicPlayerTest {

    @Test
    public void streamsRadioStopsAndPlaysAgain() {
        // The host's part: what the stream at radio_url holds.
        String radioUrl = RuntimeEnvironment.getApplication().getString(R.string.radio_url);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(radioUrl), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        PeaceMusicPlayer activity = Robolectric.buildActivity(PeaceMusicPlayer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());

        Button button = activity.findViewById(R.id.play_button);
        button.performClick();
        assertFalse(player.isPlaying());
        assertEquals("Play", button.getText().toString());
        button.performClick();
        assertTrue(player.isPlaying());
        assertEquals("Stop", button.getText().toString());
    }
}
