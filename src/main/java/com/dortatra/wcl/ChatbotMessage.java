/*
 * Exposes a chatbot message through native getters on a Native subclass with jniCtor and jniDtor
 * overrides and a pointer constructor; its state comes back as a raw int, not an enum.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Map;

/**
 * ChatbotMessage interface.
 */

public class ChatbotMessage extends Native {
	@Override
	protected native long jniCtor();
	
	@Override
	protected native void jniDtor(long pointerWclChatbotMessage);

	/**
	 * SOURCE retention drops the annotation at compile time; its int constants 0 to 3 are the
	 * values to compare against getState's int result, with no conversion or null case.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public static @interface State {
		int STATE_NONE = 0;
		int STATE_RECIEVED = 1;
		int STATE_READY = 2;
		int STATE_DISPLAYED = 3;
	}
	
	public native int getAccId();

	public native URI getBotUri();	

	public native Date getHistoryTimestamp();	
	public native int getId();	
	public native URI getPeer();
	public native int getState();	
	public native Date getTimestamp();
	public native String getTrafficType();
	public native boolean getDisplayed();
	public native String getSuggestions();

	public native Map <String, HistoryID> getContentMedia();
	public native HistoryID getContent();

	protected ChatbotMessage()
	{
	}
	protected ChatbotMessage(long pointerWclChatbotMessage)
	{
		super(pointerWclChatbotMessage);
	}
}
