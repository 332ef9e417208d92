/*
 * Wraps one MediaPlayer that is created on first use and reused for each new URL. All methods are
 * synchronized on this object.
 */
package com.sydedex.chatuidemo.utils;

import java.io.IOException;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one piece of music from a URL, looping, until it is stopped.
 */
public class BackgroundMusicPlayer {
	private MediaPlayer mediaPlayer;

	public synchronized void playUrl(String url) {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else {
				// reset returns a used player to its idle state, which setDataSource requires.
				mediaPlayer.reset();
			}
			mediaPlayer.setDataSource(url);
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Prepares in the background and playback starts in onPrepared, so playUrl returns
			// before any sound plays.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public synchronized void stop() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Cleared so that the next playUrl builds a new player.
			mediaPlayer = null;
		}
	}
}
