/*
 * Plays background music through one MediaPlayer held by a lazily created shared instance. The
 * musicEnabled flag gates playMusic, switchMusic and resumeMusic. The musicPlaying flag records
 * that a player was started and gates pause, resume and stop. Every playback call catches and
 * drops its exceptions, so a failure leaves the flags as they stood when it happened.
 * isAppForeground is a separate static check on the app's process state.
 */
package com.evnomex.game;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.evnomex.platform.platformLogin;
import com.evnomex.uc.R;

import java.util.List;

public class MusicPlayer implements MediaPlayer.OnCompletionListener
{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static MusicPlayer instance = null;
	
	public static boolean soundEnabled = false;
	private MediaPlayer player;         
    /**
     * The pool allows up to ten simultaneous streams on the music audio stream.
     */
    private SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC,0);  
    private boolean musicEnabled = false;     
    private boolean soundLoaded = false;
    
    private common.util.IntMap soundIds = new common.util.IntMap();
    private boolean musicPlaying = false;
    
    /**
     * Taken from the login activity when the class loads; setContext replaces it later.
     */
    private static Context appContext = platformLogin.instance.getApplicationContext(); 
	public static MusicPlayer getInstance()
	{
		if(instance == null)
		{
			instance = new MusicPlayer();
		}
		return instance;
	}

	/**
	 * Scans the running processes for one whose name equals the app's package name and whose
	 * importance is foreground. A null process list gives false.
	 */
	public static boolean isAppForeground()
	{
		ActivityManager am = (ActivityManager)appContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = appContext.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> allProcess = am.getRunningAppProcesses();
		if (allProcess == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo process : allProcess)
		{
			if (process.processName.equals(packageName))
			{
				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					return true;
			}
		}

		return false;
	}


	private static void initStatics()
	{
	}

	/**
	 * Does nothing while music is disabled. Otherwise it stops the current track before starting
	 * the new one.
	 */
	public void switchMusic(int resId, boolean isLoop)
	{
		if(musicEnabled)
		{
			stopMusic();
			playMusic(resId, isLoop);
		}
	}

	public void setContext( Context context)
	{
		appContext = context;
		initStatics();
		releaseSounds();
	}

	public void setMusicEnabled( boolean enable)
	{
		// The flag is stored before playMusic is called, because playMusic checks it and would
		// otherwise do nothing.
		musicEnabled = enable;

		try
		{
			if ( enable)
			{
				playMusic( R.raw.bgmusic, true);
			}
			else
			{
				stopMusic();
			}
		}
		catch(Exception ex)
		{
			
		}
	}

	public void pauseMusic()
	{
		try
		{
			// musicPlaying stays true after a pause, so resumeMusic can restart the same player.
			if ( musicPlaying && player.isPlaying())
			{
				player.pause();
			}
		}
		catch(Exception ex)
		{
			
		}
	}

	public void playMusic(int resId, boolean isLoop)
	{
		try
		{
			if (musicEnabled)
			{
				// Releases the previous player before creating the next one, so only one player is
				// held at a time.
				if ( player != null)
					player.release();

				player = MediaPlayer.create( appContext, resId );
				player.setLooping( isLoop);
				player.start();
				musicPlaying = true;
				Log.e("sound_dev", "music prepare");
			}
		}
		catch(Exception ex)
		{
			
		}
	}

	public void resumeMusic()
	{
		try
		{
			// Resumes only when a track was started and music is still enabled.
			if( musicPlaying && musicEnabled )
			{
				if( !player.isPlaying())
					player.start();
			}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	public void stopMusic()
	{
		try
		{
			// Acts only on a player that is currently playing. A paused player is neither stopped
			// nor released, and musicPlaying stays true for it.
			if (musicPlaying && player.isPlaying())
			{
				player.stop();
				player.release();
				musicPlaying = false;
			}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	public boolean isMusicEnabled()
	{
		return musicEnabled;
	}
	
	public void releaseSounds()
	{
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		Log.e("sound_dev", "music play completion");
	}
}
