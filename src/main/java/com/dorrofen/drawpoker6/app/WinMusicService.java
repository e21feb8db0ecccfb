/*
 * Started service that plays one sound file, named by the "play_file" string extra of each start
 * intent, and stops itself when playback completes, when the file cannot be loaded, or when a seek
 * completes. While a file is playing, a request for that same file is ignored. A request for a
 * different file stops and releases the current player before a new one is created. The static
 * playing flag and lastFile carry state between start requests, and onDestroy releases the player
 * and clears the flag.
 */
package com.dorrofen.drawpoker6.app;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

public class WinMusicService extends Service implements MediaPlayer.OnCompletionListener {

	MediaPlayer mediaPlayer;
	String musicFile = null;
	String lastFile = null;
	// Need to keep track of our player if we are already playing...
	private static boolean playing = false;
	final static private String TAG = "WinMusicService";

	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {     
        Log.i(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = START_STICKY;
        Log.i(TAG, "onStartCommand: flags= "+flags+" startId= "+startId+".");
        // A sticky restart can deliver a null intent, and with no file to play the service stops
        // itself.
        if (intent == null) {
            Log.i(TAG, "onStartCommand - intent is null - stopSelf()");
            stopSelf();
            return result;
        } else {
       		musicFile = (String)intent.getExtras().get("play_file");
       		
       		if (playing) {
       			if (musicFile.equals(lastFile)) {
       	        	Log.i(TAG, "onStartCommand already playing "+musicFile+" "  );
       				return 0;
       			}
       			else {
       				// When switching files, the old player is stopped only if it is still
       				// sounding, but it is always released before create replaces it.
       				if (mediaPlayer != null) {
       					if (mediaPlayer.isPlaying()) {
		       				Log.i(TAG, "Player Stopped "+lastFile+" "  );
		       				mediaPlayer.stop();
       					}
       					mediaPlayer.release();
       				}
       			}
       		}       		       		
       		mediaPlayer = MediaPlayer.create(this, Uri.parse(musicFile));
	   		
	        if (mediaPlayer == null) {
                Log.i(TAG, "onStartCommand - Bad Sound File: "+musicFile+" "  );
                stopSelf();
            } else {            	
                Log.i(TAG, "onStartCommand going to play "+musicFile+"."  );
                mediaPlayer.setOnCompletionListener(this);
                // A completed seek also ends the service, just as completion does.
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					
					@Override
					public void onSeekComplete(MediaPlayer mp) {
						 Log.i(TAG, "onSeekComplete");
						 stopSelf();
					}
				});
                
                if (!mediaPlayer.isPlaying()) {
                    playing = true;
                    lastFile = musicFile;
                    Log.i(TAG, "onStartCommand started"  );
                    mediaPlayer.start();                    
                    // Looping stays off, so completion fires once and onCompletion stops the
                    // service.
                    mediaPlayer.setLooping(false);
                    
                }
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Stops and frees the player so no native player outlives the service, then clears the
        // shared flag so the next start request builds a fresh player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i(TAG, "onCompletion");
        stopSelf();
    }

}
