/*
 * Helpers for audio setup: private static methods read the device output sample rate, compute
 * minimum 16-bit PCM buffer sizes for playback and capture, and request or abandon voice-call
 * audio focus, while native methods set the preferred input device and manage focus-change
 * subscriptions. Focus handling picks the stream-based API before Android O and the
 * AudioFocusRequest API from O on. On O and later the built request is stored in the listener so
 * that abandonAudioFocus can pass the same object back, which makes requestAudioFocus a required
 * earlier call for that listener.
 */
package com.dortatra.wcl.sdk.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.ReportManagerAPI;

public class AudioManagerAPI
{
	static final String TAG = "AudioManagerAPI";
	
	
	/**
	 * Returns the output sample rate in Hz parsed from the audio property, or 0 when the SDK is
	 * below Jelly Bean MR1 or the property is null; the low-latency feature flag is only logged,
	 * never returned.
	 */
	static private int getSampleRate()
	{
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
	    {
	        final AudioManager audioManager = (AudioManager)COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
	        final String sampleRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
	        if (sampleRate != null)
	        {
	            final boolean hasLowLatencyFeature = COMLibApp.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
	            
	            ReportManagerAPI.debug(TAG, "getSampleRate: sample-rate=" + sampleRate + " has-low-latency=" + hasLowLatencyFeature);
	            
	            return Integer.parseInt(sampleRate);
	        }
	    }
	    
	    return 0;
	}
	

	/**
	 * Maps the channel count to an output mask (1 gives front-center, 2 gives stereo) and returns
	 * 0 for any other count without asking AudioTrack; otherwise the result is AudioTrack's
	 * minimum for 16-bit PCM, which is a negative error code for unsupported parameters.
	 */
	static private int getMinOutputBufferSize(final int sampleRate, final int channels)
	{
		final int channelConfig;
		switch (channels) {
		case 1:
			channelConfig = AudioFormat.CHANNEL_OUT_FRONT_CENTER;
			break;
			
		case 2:
			channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
			break;
			
		default:
			return 0;
		}

		final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

		return AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
	}


	/**
	 * Same count mapping for capture (1 gives mono, 2 gives stereo, anything else returns 0),
	 * sized by AudioRecord for 16-bit PCM.
	 */
	static private int getMinInputBufferSize(final int sampleRate, final int channels)
	{
		final int channelConfig;
		switch (channels) {
		case 1:
			channelConfig = AudioFormat.CHANNEL_IN_MONO;
			break;
			
		case 2:
			channelConfig = AudioFormat.CHANNEL_IN_STEREO;
			break;
			
		default:
			return 0;
		}

		final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

		return AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
	}

	
	static public native void setPreferredInputDevice(final AudioDeviceInfo deviceInfo);


	static public native EventSubscription subscribeAudioFocusChangeEvent(final AudioManager.OnAudioFocusChangeListener listener);
	
	
	static public native void unsubscribe(final EventSubscription subscription);
	
	
	/**
	 * Focus listener whose callback is native; request holds the AudioFocusRequest built on
	 * Android O and later so the same instance can be abandoned, and stays null on older versions.
	 */
	static private class AudioFocusListner implements AudioManager.OnAudioFocusChangeListener
	{
		AudioFocusRequest request;
		
		@Override
		public native void onAudioFocusChange(int focusChange);
	}
	
	
	/**
	 * Requests permanent focus (AUDIOFOCUS_GAIN) and returns the AudioManager result code. Below O
	 * it uses the voice-call stream; from O on it builds a request with voice-communication speech
	 * attributes, no delayed gain and no pause on ducking, replacing any request already stored in
	 * the listener.
	 */
	static private int requestAudioFocus(final AudioFocusListner listener)
	{
		final AudioManager audioManager = (AudioManager)COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			return audioManager.requestAudioFocus(listener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
		
		else
		{
			listener.request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
					.setAudioAttributes(new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
					.setAcceptsDelayedFocusGain(false).setWillPauseWhenDucked(false)
					.setOnAudioFocusChangeListener(listener).build();
			
			return audioManager.requestAudioFocus(listener.request);
		}
	}
	
	
	/**
	 * Releases focus through the API that matches the one requestAudioFocus used; on O and later
	 * the stored request is passed back and then cleared.
	 */
	static private void abandonAudioFocus(final AudioFocusListner listener)
	{
		final AudioManager audioManager = (AudioManager)COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			audioManager.abandonAudioFocus(listener);
		
		else
		{
			audioManager.abandonAudioFocusRequest(listener.request);
			listener.request = null;
		}
	}
}
