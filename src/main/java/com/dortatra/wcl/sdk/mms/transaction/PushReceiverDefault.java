/*
 * Receives MMS-related broadcasts, stores incoming push PDUs in the MMS provider and reports
 * status changes to the MMS module. handleBroadcastIntent picks a branch from the intent's action
 * and type. A WAP push carrying an MMS message is handed to ReceivePushTask, which parses the PDU
 * in the background and handles delivery reports, download notifications and read reports.
 * Completion and progress broadcasts are turned into processIncomingMms or processMmsStatusChange
 * calls. The SQLite wrapper, MmsDatabase and PduPersister all share one ContentResolverProxy, so
 * every provider read and write goes through the same translators.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Telephony;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.mms.TokenInfo;
import com.dortatra.wcl.sdk.mms.TokenManager;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sync.live.mms.WclMmsContentAuthorityTranslator;
import com.dortatra.wcl.sync.live.mms.WclMmsContentSubIdColumnTranslator;
import com.dortatra.wcl.util.KitKatHelper;
import com.dortatra.wcl.util.ObjectPrinter;

import java.util.List;
import java.util.UUID;

import unnamed.ContentResolverProxy;
import unnamed.DefaultSqliteWrapper;
import unnamed.MmsUtils;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduParser;
import unnamed.PduPersister;
import com.google.android.mms.pdu.ReadOrigInd;

public class PushReceiverDefault implements IPushReceiver {
	private static final boolean DEBUG = true;
	private static final String TAG = "COMLib.Sync.Live.PushReceiverDefault";

	public static final String WAP_PUSH_RECEIVED_ACTION = "android.provider.Telephony.WAP_PUSH_RECEIVED";
	public static final String WAP_PUSH_DELIVER_ACTION = "android.provider.Telephony.WAP_PUSH_DELIVER";
	public static final String STARTUP_ACTION = "com.dortatra.wcl.sdk.sms.STARTUP_SERVICE";

	private final MmsModule mMmsModule;
	private final DeviceController mDeviceController;
	/**
	 * Created once in the constructor and passed to both MmsDatabase and PduPersister, so all
	 * provider access in this class uses the same translators.
	 */
	protected final ContentResolverProxy mSqliteWrapper;
	private final MmsDatabase mMmsDatabase;

	public PushReceiverDefault() {
		this.mMmsModule = PlatformService.getInstance().mmsModule();
		this.mDeviceController = PlatformService.getInstance().deviceController();
		// The wrapper must be assigned before the next line, because MmsDatabase is built from it
		// and would otherwise receive a null proxy.
		this.mSqliteWrapper = new DefaultSqliteWrapper(new WclMmsContentAuthorityTranslator(), new WclMmsContentSubIdColumnTranslator());
		this.mMmsDatabase = new MmsDatabase(COMLibApp.getContext(), mDeviceController, mSqliteWrapper);
	}

	/**
	 * Holds fully qualified receiver class names; verifyThirdParty compares them with
	 * ResolveInfo.activityInfo.name, not with package names.
	 */
	private static final String[] TROUBLE_APPS = {
			"com.google.android.apps.babel.sms.MmsWapPushReceiver"
	};

	/**
	 * Returns true only when an MMS WAP push is handed to ReceivePushTask; every other branch,
	 * including ignored or malformed intents, returns false. A module that is not started is only
	 * logged here, but the flag is passed to the task, where it decides whether a network id is
	 * generated.
	 */
	@Override
	@SuppressLint("Wakelock")
	public boolean handleBroadcastIntent(Context context, Intent intent) {
		ReportManagerAPI.info(TAG, "onReceive | intent=" + ObjectPrinter.toString(intent));
		boolean hasMmsApnConfigs = mMmsModule.isStarted();
		if (!hasMmsApnConfigs) {
			ReportManagerAPI.warn(TAG, "live mms handler is not ready");
		}
		if (verifyThirdParty(context, intent)) {
			return false;
		}
		if (WAP_PUSH_DELIVER_ACTION.equals(intent.getAction()) && "application/vnd.wap.sic".equals(intent.getType())) {
			ReportManagerAPI.trace(TAG, "Received WAP PUSH: " + intent);
		} else if (WAP_PUSH_DELIVER_ACTION.equals(intent.getAction()) && "application/vnd.wap.mms-message".equals(intent.getType())) {
			// The partial wake lock is acquired with a 5000 ms timeout and never released by hand.
			// It keeps the CPU awake briefly while the async task starts, and the timeout ends it.
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MMS PushReceiverDefault");
			wakelock.acquire(5000);
			new ReceivePushTask(context, hasMmsApnConfigs).execute(new Intent[]{intent});
			return true;
		} else if (intent.getAction().equals("com.dortatra.wcl.sdk.mms.TRANSACTION_COMPLETED")) {
			ReportManagerAPI.debug(TAG, "Receiving transaction completed action");
			Bundle extras = intent.getExtras();
			if (extras == null)
				return false;
			// All extras are read before the localId check, so getInt defaults apply: a missing
			// "type" reads as 0, a missing "slotId" as -1.
			int type = extras.getInt("type");
			int state = extras.getInt("state");
			Uri uri = (Uri) extras.get("uri");
			int subId = extras.getInt("slotId", -1);
			String localId = extras.getString("localId");
			boolean rcsUserInitiated = extras.getBoolean("manualDownload", false);
			
			if (!extras.containsKey("localId")) {
				ReportManagerAPI.warn(TAG, "Ignoring transaction completed action without localId");
				return false;
			}
			switch (type) {
				case 0: // notification transaction
					// State 1 is the completed download; the stored PDU is loaded back from the
					// provider row that the download wrote.
					if (state == 1) {
						if (uri == null) {
							return false;
						}
						GenericPdu pdu = mMmsDatabase.retrieveMmsPdu(uri);
						if (pdu == null) {
							return false;
						}

						// The native id is the row id at the end of the URI path, for example 42
						// from a URI ending "/42". If that segment is not numeric, the id stays 0
						// and processing continues.
						long nativeId = 0;
						try {
							nativeId = Long.parseLong(uri.getLastPathSegment());
						} catch (NumberFormatException e) {
							ReportManagerAPI.error(TAG, "unable to load nativeId for uri | uri=" + uri, e);
						}
                        ReportManagerAPI.debug(TAG, "Successfully download MMS uri=" + uri + " | type=" + type + " | localId=" + localId);
						mMmsModule.processIncomingMms(pdu, localId, 2, subId, nativeId);

						// When delivery reports are enabled, follow-up work is queued for the same
						// row and slot. A user-initiated download uses type 4; an automatic one
						// uses type 3 with retrieveStatus 129.
						if (COMLibApp.getGlobalSettings().isMmsSendDeliveryReportActive()) {
							Intent postWork = new Intent();
							postWork.putExtra("slotId", subId);
							postWork.putExtra("uri", uri.toString());
							if (rcsUserInitiated) {
								postWork.putExtra("type", 4);
							} else {
								postWork.putExtra("retrieveStatus", 129);
								postWork.putExtra("type", 3);
							}
							TransactionService.postWork(context, postWork);
						}
					} else
						mMmsModule.processMmsStatusChange(localId, null, 4, extras.getInt("xMmsStatus"));
					return false;
				case 1: // send transaction
					if (uri == null) {
						return false;
					}

					// The send result arrives as a provider URI. TokenManager maps that row id
					// back to the token that holds the message id, and an unknown row stops here.
					TokenInfo info = TokenManager.getByNativeId(uri.getLastPathSegment());
					if (info == null) {
						return false;
					}
					// Only states 1 and 4 change the message status. Any other state is just
					// logged, and the message is left for the retry noted in the log.
					if (state == 1) {
						mMmsModule.processMmsStatusChange(info.getMessageId(), null, 2);
					} else if (state == 4) {
						mMmsModule.processMmsStatusChange(info.getMessageId(), null, 4);
					} else {
						ReportManagerAPI.warn(TAG, "Failed to send MMS, will retry | uri=" + uri + " | result=" + state);
					}
					return false;
				case 2:
				case 3:
				case 4:
					ReportManagerAPI.debug(TAG, "Ignoring transaction uri=" + uri + " | status=" + state + " | localId=" + localId + " | type=" + type);
					return false;
				default:
					ReportManagerAPI.warn(TAG, "unknown transaction type | type=" + type);
					return false;
			}
		} else if ("com.dortatra.wcl.sdk.mms.TRANSACTION_PROGRESS".equals(intent.getAction())) {
			// The token defaults to -1 when the extra is missing; in that case TokenManager.get is
			// expected to find nothing, and the null check skips the update.
			long token = intent.getLongExtra("token", -1);
			int progress = intent.getIntExtra("progress", 0);
			// -1 marks the start of the post
			if (progress == -1) {
				TokenInfo info = TokenManager.get(token);
				ReportManagerAPI.debug(TAG, "MMS post progress started " + info);
				if (info != null)
					mMmsModule.processMmsStatusChange(info.getMessageId(), null, 1);
			}
		} else if ("com.dortatra.wcl.sdk.mms.ACTION_ONALARM".equals(intent.getAction())) {
			TransactionService.postWork(context);
		}


		return false;
	}

	/**
	 * Linear scan over TROUBLE_APPS with exact string equality; a null name never matches.
	 */
	protected boolean isTroubleApp(String packageName) {
		for (String app : TROUBLE_APPS) {
			if (app.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks the receivers in the order the package manager returns them and stops at this app's
	 * PushReceiver. Only receivers listed before it are inspected, and if one of them is in
	 * TROUBLE_APPS the method returns true, which makes handleBroadcastIntent drop the intent.
	 * Other receivers found before ours are only logged.
	 */
	protected boolean verifyThirdParty(Context context, Intent wapPush) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> receivers = pm.queryBroadcastReceivers(wapPush, 0);
		String ourReceiver = PushReceiver.class.getName();

		if (receivers != null && !receivers.isEmpty()) {
			for (ResolveInfo receiver : receivers) {
				if (ourReceiver.equals(receiver.activityInfo.name))
					break;
				if (isTroubleApp(receiver.activityInfo.name)) {
					ReportManagerAPI.warn(TAG, TAG + " | Ignoring MMS notification, found third party receiver " + receiver.activityInfo.name + ", priority=" + receiver.priority);
					return true;
				}
				ReportManagerAPI.warn(TAG, TAG + " | MMS, found third party receiver " + receiver.activityInfo.name + ", priority=" + receiver.priority);
			}
		}
		return false;
	}

	/**
	 * Runs the push handling off the main thread. mIsRunning is the module's started state
	 * captured when the broadcast arrived, not re-read later.
	 */
	private class ReceivePushTask extends AsyncTask<Intent, Void, Void> {
		private Context mContext;
		private boolean mIsRunning;

		ReceivePushTask(Context context, boolean isRunning) {
			mContext = context;
			mIsRunning = isRunning;
		}

		@Override
		protected Void doInBackground(Intent... params) {
			// Pushes are processed only while this app is the default SMS app; otherwise nothing
			// is written to the provider.
			if( !KitKatHelper.isDefaultSmsApp(mContext)) {
				ReportManagerAPI.info(TAG, "receivePushTask | doInBackground | not default sms app, ignoring intent");
				return null;
			}

			Intent intent = params[0];
			ReportManagerAPI.debug(TAG, "receivePushTask | doInBackground | intent=" + ObjectPrinter.toString(intent));

			byte[] pushData = intent.getByteArrayExtra("data");
			// parse returns null for data it cannot decode, and that case ends the task with only
			// a log line.
			GenericPdu pdu = (new PduParser(pushData, true)).parse();
			if (pdu == null) {
				ReportManagerAPI.info(TAG, "Invalid PUSH data");
				return null;
			}

			Uri uri = null;
			int pduType = pdu.getMessageType();
			PduPersister p = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);
			try {
				switch (pduType) {
					case 134: // delivery indication
						// All handling of the delivery report sits inside the DEBUG block.
						DeliveryInd deliveryInd = (DeliveryInd) pdu;
						if (DEBUG) {
							String pduNetworkId = new String(deliveryInd.getMessageId());
							long messageId = mMmsDatabase.findMessageId(deliveryInd, pduType);
							ReportManagerAPI.debug(TAG, "Received notification MESSAGE_TYPE_DELIVERY_IND | native:" + messageId + " msgId:" + pduNetworkId);

							String networkId = null;
							// A message id of 0 or less means no matching sent message was found,
							// so networkId stays null and no status change is sent.
							if (messageId > 0) {
								networkId = mMmsDatabase.loadNetworkId(String.valueOf(messageId));
								if (networkId != null) {
									int xMmsStatus = deliveryInd.getStatus();
									ReportManagerAPI.debug(TAG, "Processing delivery notification | networkId:" + networkId + " | xMmsStatus=" + xMmsStatus);

									// Only the first "to" address is reported; with no addresses
									// addr stays null.
									EncodedStringValue[] addresses = deliveryInd.getTo();
									String addr = null;
									if (addresses != null && addresses.length > 0) {
										EncodedStringValue ea = addresses[0];
										addr = ea.getString();
									}
									int status = Utils.getMmsStateFromDeliveryInd(deliveryInd);
									mMmsModule.processMmsStatusChange(String.valueOf(messageId), networkId, addr, status, xMmsStatus);
								}
							}

							// The delivery report is stored in the inbox on the original message's
							// slot and linked to its network id, which may be null here. Its
							// thread id is then set so that it belongs to the original
							// conversation thread.
							long threadId = mMmsDatabase.findThreadId(deliveryInd, pduType);
							if (threadId != -1L) {
								uri = p.persist(deliveryInd, MmsUtils.InboxUri.URI, mMmsDatabase.retrieveSlotId(messageId));
								mMmsDatabase.storeNativeIdNetworkIdLink(uri.getLastPathSegment(), networkId, true);
								ContentValues values = new ContentValues(1);
								values.put(Telephony.BaseMmsColumns.THREAD_ID, threadId);
								mSqliteWrapper.update(mContext, mContext.getContentResolver(), uri, values, null, null);
							}
						}
						break;
					case 130: // notification indication
						NotificationInd nInd = (NotificationInd) pdu;

						// If the content location ends in '=', the transaction id bytes are
						// appended to it. For example, a location ending "id=" with transaction id
						// "T1" becomes "...id=T1". This runs before the duplicate check, so the
						// check compares the extended location.
						if (MmsConfig.getTransIdEnabled()) {
							byte[] contentLocation = nInd.getContentLocation();
							if ('=' == contentLocation[contentLocation.length - 1]) {
								byte[] transactionId = nInd.getTransactionId();
								byte[] contentLocationWithId = new byte[contentLocation.length
										+ transactionId.length];
								System.arraycopy(contentLocation, 0, contentLocationWithId,
										0, contentLocation.length);
								System.arraycopy(transactionId, 0, contentLocationWithId,
										contentLocation.length, transactionId.length);
								nInd.setContentLocation(contentLocationWithId);
							}
						}

						if (!isDuplicateNotification(mContext, nInd, mSqliteWrapper)) {
							ReportManagerAPI.debug(TAG, "Starting transaction service for MMS Download");
                            // The slot comes from the push intent, and -1 is used when the
                            // provider cannot tell.
                            Integer subId = mDeviceController.getMMSProvider().getSlotIdFromIntent(intent);
                            if (subId == null) {
                                subId = -1;
                            }
							String networkId = null;
							// A fresh random network id is assigned only when the module was
							// started at receive time; otherwise the notification is recorded with
							// a null network id.
							if (mIsRunning) {
								networkId = UUID.randomUUID().toString();
							}
							// Persisting holds the module's MMS lock, so this insert does not run
							// alongside the module's own provider writes that use the same lock.
							synchronized (mMmsModule.mMmsLock) {
								uri = p.persist(pdu, MmsUtils.InboxUri.URI, subId);
							}
							if (uri == null)
								break;

							long nativeId = -1;
							try {
								nativeId = Long.parseLong(uri.getLastPathSegment());
							} catch (NumberFormatException e) {
								ReportManagerAPI.error(TAG, "PushReceiverDefault | doInBackground", e);
							}
							// Without APN configs, or on a network where MMS download is
							// restricted, the notification is recorded with status 7 and no
							// download is queued.
							if (!mMmsModule.hasMmsApnConfigs() || mMmsModule.isNetworkRestrictedForMMSDownload()) {
								ReportManagerAPI.debug(TAG, "Manual retrieve of MMS uri:" + uri + " networkId:" + networkId);
								mMmsModule.processIncomingMms(pdu, networkId, 7, subId, nativeId);
								break;
							}

							// When auto-accept allows it at the current time, the message is
							// recorded with status 1 and the transaction service is asked to start
							// the download. Otherwise it is recorded with status 7, and when
							// delivery reports are enabled a type 3 work item with retrieveStatus
							// 131 is queued first.
							if (mMmsModule.canAutoAccept(System.currentTimeMillis())) {
								ReportManagerAPI.debug(TAG, "AutoRetrieve MMS uri:" + uri + " networkId:" + networkId);
								mMmsModule.processIncomingMms(pdu, networkId, 1, subId, nativeId);
								TransactionService.postWork(mContext);
							} else {
								if (COMLibApp.getGlobalSettings().isMmsSendDeliveryReportActive()) {
									Intent postWork = new Intent();
									postWork.putExtra("slotId", subId);
									postWork.putExtra("uri", uri.toString());
									postWork.putExtra("retrieveStatus", 131);
									postWork.putExtra("type", 3);
									TransactionService.postWork(mContext, postWork);
								}
								ReportManagerAPI.debug(TAG, "Manual retrieve of MMS uri:" + uri + " networkId:" + networkId);
								mMmsModule.processIncomingMms(pdu, networkId, 7, subId, nativeId);
							}
						} else {
							// Duplicates are skipped without persisting, so a re-sent notification
							// does not create a second inbox row.
							if (DEBUG) {
								ReportManagerAPI.trace(TAG, "Skip downloading duplicate message: "
										+ new String(nInd.getContentLocation()));
							}
						}

						break;
					// Read reports follow the same steps as delivery reports, but the address
					// comes from the sender field and the status change uses 6 with an
					// X-Mms-Status of 0.
					case 136: // read-originator indication
						ReadOrigInd readInd = (ReadOrigInd) pdu;
						if (DEBUG) {
							String pduNetworkId = new String(readInd.getMessageId());
							long messageId = mMmsDatabase.findMessageId(readInd, pduType);
							ReportManagerAPI.debug(TAG, "Received notification MESSAGE_TYPE_READ_ORIG_IND | native:" + messageId + " msgId:" + pduNetworkId);

							String networkId = null;
							if (messageId > 0) {
								networkId = mMmsDatabase.loadNetworkId(String.valueOf(messageId));
								if (networkId != null) {
									ReportManagerAPI.debug(TAG, "Processing read notification | networkId:" + networkId);
									String addr = null;
									EncodedStringValue ea = readInd.getFrom();
									if (ea != null) {
										addr = ea.getString();
									}
									mMmsModule.processMmsStatusChange(String.valueOf(messageId), networkId, addr, 6, 0);
								}
							}

							long threadId = mMmsDatabase.findThreadId(readInd, pduType);
							if (threadId != -1L) {
								// The read report is stored in the inbox on the original message's
								// slot and linked to its network id, and then moved into the
								// original thread.
								uri = p.persist(readInd, MmsUtils.InboxUri.URI, mMmsDatabase.retrieveSlotId(messageId));
								mMmsDatabase.storeNativeIdNetworkIdLink(uri.getLastPathSegment(), networkId, true);
								ContentValues values = new ContentValues(1);
								values.put(Telephony.BaseMmsColumns.THREAD_ID, threadId);
								mSqliteWrapper.update(mContext, mContext.getContentResolver(), uri, values, null, null);
							}
						}
						break;
					default:
						ReportManagerAPI.error(TAG, "Received unrecognized PDU.");
				}
			} catch (MmsException e) {
				ReportManagerAPI.error(TAG, "Failed to save the data from PUSH: type="
						+ pduType, e);
			} catch (RuntimeException e) {
				ReportManagerAPI.error(TAG, "Unexpected RuntimeException.", e);
			}

			ReportManagerAPI.trace(TAG, "PUSH Intent processed.");
			return null;
		}
	}

	/**
	 * Treats a notification as a duplicate when any MMS row already has the same content location.
	 * A null location, a null cursor or no match gives false, and the cursor is closed in the
	 * finally block even when the method returns true early.
	 */
	protected static boolean isDuplicateNotification(Context context, NotificationInd nInd, ContentResolverProxy sqliteWrapper) {
		byte[] rawLocation = nInd.getContentLocation();
		if (rawLocation != null) {
			String location = new String(rawLocation);
			String[] selectionArgs = new String[1];
			selectionArgs[0] = location;
			String selection = Telephony.Mms.CONTENT_LOCATION + " = ?";
			Cursor cursor = sqliteWrapper.query(context, context.getContentResolver(), MmsUtils.MMS_URI,
					new String[]{Telephony.Mms._ID}, selection, selectionArgs, null);
			if (cursor != null) {
				try {
					if (cursor.getCount() > 0) {
						return true;
					}
				} finally {
					cursor.close();
				}
			}
		}
		return false;
	}
}
