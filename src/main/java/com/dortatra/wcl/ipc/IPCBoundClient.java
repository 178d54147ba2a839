/*
 * Binds to a service in another package and exchanges Android Messenger messages with it. It sends
 * register, unregister, start-exchange and periodic keep-alive requests, and dispatches the
 * replies. Replies arrive on a dedicated HandlerThread through m_messengerIn, which every outgoing
 * message carries as replyTo. IncomingHandler deserializes each reply, passes its data to
 * SignalingService and then to IMessageReceived subscribers. The ServiceConnection callbacks set
 * m_messengerOut and m_connected, start or stop the keep-alive timer and notify
 * IConnectionStateChanged subscribers. Callers bind first, send only after onStateChanged(true),
 * and call unbindService last, after which the reply thread has quit.
 */
package com.dortatra.wcl.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.ReportManagerAPI.LogLevel;
import com.dortatra.wcl.ipc.IMessage.MessageType;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

public class IPCBoundClient
{
	private static final String TAG = "COMLib.IPC.Signaling";

	/**
	 * Keep-alive period in seconds; the timer takes milliseconds, so 10 becomes 10000 ms for both
	 * the first delay and the repeat period.
	 */
	private static final long KeepAliveIntervalS = 10;
	
	private Context m_ctx;
	/**
	 * Set true by onServiceConnected and false by onServiceDisconnected; sendMessage refuses to
	 * send while it is false.
	 */
	private boolean m_connected = false;
	/**
	 * Result of the last bindService call; it decides whether unbindService must ask the context
	 * to unbind.
	 */
	private boolean m_binded = false;
	private Messenger m_messengerOut = null;
	/**
	 * Handed to the service as replyTo on every outgoing message, so answers reach
	 * m_incomingHandler.
	 */
	private Messenger m_messengerIn = null;
	// One timer per connection: created on connect and cancelled and cleared on disconnect or unbind.
	private Timer m_timer = null;
	
	private final HandlerThread m_incomingHandlerThread;
	private final IncomingHandler m_incomingHandler;
	
	// Subscriptions.
	private HashSet<IMessageReceived> m_subscriptionsMessageReceived = new HashSet<IMessageReceived>();
	private HashSet<IConnectionStateChanged> m_subscriptionsStateChanged = new HashSet<IConnectionStateChanged>();
	
	public IPCBoundClient(Context appCtx)
	{
		m_ctx = appCtx;
		
		// Replies are handled on this dedicated thread rather than the caller's, so message
		// listeners run there.
		m_incomingHandlerThread = new HandlerThread("IPCBoundClientThread");
		m_incomingHandlerThread.start();
		
		m_incomingHandler = new IncomingHandler(m_incomingHandlerThread);
		m_messengerIn = new Messenger(m_incomingHandler);
	}
	
	class IncomingHandler extends Handler
	{
		public IncomingHandler(HandlerThread thread)
		{
			super(thread.getLooper());
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			MessageType msgType;
			
			ReportManagerAPI.log(
					LogLevel.LL_INFO,
					TAG,
					"receiving message" +
							" - what=" + msg.what);

			// Each recognised reply is deserialized and its payload passed to SignalingService
			// before listeners get it, so listeners see SignalingService already updated.
			msgType = MessageType.fromInt(msg.what);
			switch (msgType)
			{
			case REGISTER_ACK:
			{
				MessageRegisterAck rmsg = MessageRegisterAck.deserialize(msg);
				
				// Shared memory ids are handed over only when the service accepted the
				// registration; a rejected ack still reaches listeners.
				if (rmsg.isRegisterSuccessful())
				{
					SignalingService.instance().onInitiateRedirectAPIToIPC(rmsg.getReadSharedMemId(), rmsg.getWriteSharedMemId());
				}
				invokeMessageReceived(msgType, rmsg);
			}
				break;
				
			case START_EXCHANGE_ACK:
			{
				MessageStartExchangeAck rmsg = MessageStartExchangeAck.deserialize(msg);
				
				if (rmsg.isExchangeStarted())
				{
					SignalingService.instance().onBeginRedirectAPIToIPC();
				}
				
				invokeMessageReceived(msgType,  rmsg);
			}
				break;
			
			case VIDEO_REDIRECT_STARTED:
			{
				MessageVideoRedirectStarted rmsg = MessageVideoRedirectStarted.deserialize(msg);
				
				SignalingService.instance().onVideoRedirectStarted(rmsg.getSharedMemId());
				
				invokeMessageReceived(msgType, rmsg);
			}
				break;
				
			case VIDEO_REDIRECT_FINISHED:
			{
				MessageVideoRedirectFinished rmsg = MessageVideoRedirectFinished.deserialize(msg);
				
				SignalingService.instance().onVideoRedirectFinished();
				
				invokeMessageReceived(msgType, rmsg);
			}
				break;
				
			case VIDEO_CAPTURE_STARTED:
			{
				MessageVideoCaptureStarted rmsg = MessageVideoCaptureStarted.deserialize(msg);
				
				SignalingService.instance().onVideoCaptureRedirectStarted(rmsg.getSharedMemId());
				
				invokeMessageReceived(msgType, rmsg);
			}
				break;
				
			case VIDEO_CAPTURE_FINISHED:
			{
				MessageVideoCaptureFinished rmsg = MessageVideoCaptureFinished.deserialize(msg);
				
				SignalingService.instance().onVideoCaptureRedirectFinished();
				
				invokeMessageReceived(msgType, rmsg);
			}
				break;
			
			// Keep-alive acks are only logged and are never forwarded to listeners.
			case KEEP_ALIVE_ACK:
			{
				MessageKeepAliveAck rmsg = MessageKeepAliveAck.deserialize(msg);
				
				ReportManagerAPI.log(
						LogLevel.LL_INFO,
						TAG,
						"receiving keep alive ack" +
								" - timestamp=" + rmsg.getTimestamp());
			}
				break;
				
			default:
				super.handleMessage(msg);
			}
		}
	}
	
	/**
	 * Listeners run while the set's lock is held, so a subscribe or unsubscribe from another
	 * thread waits until all of them have been called.
	 */
	private void invokeMessageReceived(MessageType messageType, IMessage message)
	{
		synchronized (m_subscriptionsMessageReceived)
		{
			for (IMessageReceived listener : m_subscriptionsMessageReceived)
			{
				listener.onMessageReceived(messageType,  message);
			}
		}
	}
	
	private void invokeStateChanged(boolean newState)
	{
		synchronized (m_subscriptionsStateChanged)
		{
			for (IConnectionStateChanged listener : m_subscriptionsStateChanged)
			{
				listener.onStateChanged(newState);
			}
		}
	}

	private void invokeIPCConnectionTerminated()
	{
		synchronized(m_subscriptionsStateChanged)
		{
			for(IConnectionStateChanged listener : m_subscriptionsStateChanged)
			{
				listener.onIPCConnectionTerminated();
			}
		}
	}
	
	private ServiceConnection m_connection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			ReportManagerAPI.log(
					LogLevel.LL_INFO,
					TAG,
					"Client connected");
			
			m_messengerOut = new Messenger(service);
			m_connected = true;
			
			// Only one keep-alive timer exists; a second connect without a disconnect in between
			// keeps the running one.
			if (m_timer == null)
			{
				m_timer = new Timer();
				m_timer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						Message msg = new MessageKeepAlive(m_ctx.getPackageName()).serialize();
						// Reads the field once, so a disconnect that clears it between the null
						// check and the send cannot cause a NullPointerException.
						Messenger out = m_messengerOut;
						if (out == null)
							return;
						
						try
						{
							msg.replyTo = m_messengerIn;
							out.send(msg);
						}
						catch (RemoteException e)
						{
							ReportManagerAPI.log(
									LogLevel.LL_ERROR,
									TAG,
									"remote exception",
									e);
						}
					}
				}, KeepAliveIntervalS * 1000, KeepAliveIntervalS * 1000);
			}
			
			// Subscribers are told only after m_messengerOut and m_connected are set, so they can
			// send at once.
			invokeStateChanged(m_connected);
		}

		public void onServiceDisconnected(ComponentName className)
		{
			ReportManagerAPI.log(
					LogLevel.LL_INFO,
					TAG,
					"Client disconnected");
			
			// Cleared before notifying, so sendMessage calls made by subscribers during the
			// notification are refused.
			m_messengerOut = null;
			m_connected = false;
			
			if (m_timer != null)
			{
				m_timer.cancel();
				m_timer = null;
			}
			
			// Subscribers first get onStateChanged(false), then SignalingService ends the
			// redirection, then subscribers get onIPCConnectionTerminated.
			invokeStateChanged(m_connected);

			SignalingService.instance().onTerminateRedirectAPIToIPC();
			invokeIPCConnectionTerminated();
		}
	};
	
	/**
	 * Returns true only when connected and the send did not throw; the reply target is attached so
	 * the service answers to IncomingHandler.
	 */
	private boolean sendMessage(Message msg)
	{
		boolean status = false;
		
		if (!m_connected)
		{
			ReportManagerAPI.log(
					LogLevel.LL_WARN,
					TAG,
					"client not connected");
		}
		else
		{
			try
			{
				status = false;
				
				msg.replyTo = m_messengerIn;
				m_messengerOut.send(msg);
				
				status = true;
			}
			catch (RemoteException e)
			{
				ReportManagerAPI.log(
						LogLevel.LL_ERROR,
						TAG,
						"remote exception",
						e);
			}
		}
		
		return (status);
	}
	
	public boolean bindService(String packageName)
	{
		boolean status = false;
		
		Intent intent = new Intent();
		// The target is always the IPCBoundService class, looked up inside the given package.
		intent.setComponent( new ComponentName(packageName, IPCBoundService.class.getName()));
		
		// BIND_ABOVE_CLIENT exists from API level 14 on; older releases bind with BIND_AUTO_CREATE
		// alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			m_binded = m_ctx.getApplicationContext().bindService(intent, m_connection, Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT);
		else
			m_binded = m_ctx.getApplicationContext().bindService(intent, m_connection, Context.BIND_AUTO_CREATE);
		
		status = m_binded;
		
		return (status);
	}
	
	public void unbindService()
	{
		if (m_binded)
		{
			m_ctx.getApplicationContext().unbindService(m_connection);
			m_binded = false;
		}
		
		// Unbinding does not deliver onServiceDisconnected, so the keep-alive timer is stopped
		// here as well.
		if (m_timer != null)
		{
			m_timer.cancel();
			m_timer = null;
		}
			
		m_messengerIn = null;
		
		// Quitting the thread ends reply handling, so this instance receives no replies after it
		// is unbound.
		m_incomingHandlerThread.quit();
	}

	public boolean register()
	{
		boolean status;
		
		MessageRegister msg = new MessageRegister(m_ctx.getPackageName(), "");

		status = this.sendMessage(msg.serialize());
		
		return (status);
	}

	public boolean unregister()
	{
		boolean status;
		
		MessageUnregister msg = new MessageUnregister(m_ctx.getPackageName());
		
		status = this.sendMessage(msg.serialize());
		
		return (status);
	}
	
	public boolean sendStartExchange()
	{
		boolean status;
		
		MessageStartExchange msg = new MessageStartExchange(m_ctx.getPackageName());
		
		status = this.sendMessage(msg.serialize());
		
		return (status);
	}
	
	/**
	 * Same as the no-argument form, but names the given package in the request instead of this
	 * application's own.
	 */
	public boolean sendStartExchange(String otherAppName)
	{
		boolean status;
		
		MessageStartExchange msg = new MessageStartExchange(otherAppName);
		
		status = this.sendMessage(msg.serialize());
		
		return (status);
	}
	
	public void subscribeMessageReceived(IMessageReceived listener)
	{
		synchronized (m_subscriptionsMessageReceived)
		{
			m_subscriptionsMessageReceived.add(listener);
		}
	}

	public void unsubscribeMessageReceived(IMessageReceived listener)
	{
		synchronized (m_subscriptionsMessageReceived)
		{
			m_subscriptionsMessageReceived.remove(listener);
		}
	}
	
	public void subscribeStateChanged(IConnectionStateChanged listener)
	{
		synchronized (m_subscriptionsStateChanged)
		{
			m_subscriptionsStateChanged.add(listener);
		}
	}

	public void unsubscribeStateChanged(IConnectionStateChanged listener)
	{
		synchronized (m_subscriptionsStateChanged)
		{
			m_subscriptionsStateChanged.remove(listener);
		}
	}
	
	public interface IMessageReceived
	{
		void onMessageReceived(MessageType messageId, IMessage message);
	}
	
	public interface IConnectionStateChanged
	{
		void onStateChanged(boolean isConnected);
		void onIPCConnectionTerminated();
	}
}
