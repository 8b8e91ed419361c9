/*
 * Keeps one shared MediaPlayer for the whole app. startPlay reads the current program id from
 * preferences, builds its path under the audio directory, and builds and prepares a new player
 * only when that path differs from the one loaded; it then starts playback and refreshes the
 * activity's play-button animation. showPlayState runs or stops the animation according to whether
 * the player is playing.
 */
package com.wellaza.apzone.singleting.service.play;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.wellaza.apzone.singleting.AppConstants;
import com.wellaza.apzone.singleting.activity.BaseFragmentActivity;
import com.wellaza.apzone.singleting.util.Logger;
import com.wellaza.apzone.singleting.util.SharedPreferencesUtil;

public class PlayTools {

	private static MediaPlayer mediaPlayer;//全局唯一的播放器
	private static String playingPath;

	/** 播放（或继续播放）正在播放的节目 */
	public static void startPlay(BaseFragmentActivity activity) {
		String id = SharedPreferencesUtil.getInstance(activity).getString(AppConstants.PLAYINGNOW);
		if (id != null) {
			String path = AppConstants.COM_AUDIO_FILE_DIRECTORY + "/" + id;
			try {
				// Reusing the player for the same path resumes where it paused instead of starting
				// over.
				if (mediaPlayer == null || !path.equals(playingPath)) {
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					// Cleared before loading so a failed setDataSource or prepare leaves no
					// matching path, and the next call builds a new player.
					playingPath = null;
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepare();
					playingPath = path;
				}
				mediaPlayer.start();
			} catch (Exception e) {
				Logger.log("play " + path + " failed: " + e);
			}
		}
		// Runs even with no stored id or a failed start, so the button reflects the player's real
		// state.
		showPlayState(activity.nextButton, activity.playAnimation, activity);
	}

	/** 播放中按钮动画运行，否则停止 */
	public static void showPlayState(ImageView button, AnimationDrawable animation, Context context) {
		// Without a button and an animation there is nothing to update.
		if (button == null || animation == null) {
			return;
		}
		button.setImageDrawable(animation);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			animation.start();
		} else {
			animation.stop();
		}
	}

	public static void showPlayStateAtMain(ImageView button, AnimationDrawable animation, Context context) {
		showPlayState(button, animation, context);
	}
}
