package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short sound once; its player is released when the sound ends.
 */
public class SoundPlayer {
    public static void play(Context context, int resId) {
        MediaPlayer player = MediaPlayer.create(context, resId);
        // Released on completion, so no caller has to keep a reference.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
