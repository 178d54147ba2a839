package com.dortatra.wcl;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.List;

/**
 * What the engine asks the user for during provisioning and service use: OTP, MSISDN, primary
 * identity, terms, permission, network access, SIM choice and end user requests. The app
 * implements the requests; each request carries a callback (an engine object) that the app
 * answers through, and a matching cancel withdraws a pending request.
 */
public abstract class UserInputInterface {

	public static class OTPCallback extends com.dortatra.wcl.jni.NativeRef {
		public native void doOTPCallback(boolean success, String otp);
	}

	public static class MSISDNCallback extends com.dortatra.wcl.jni.NativeRef {
		public native void doMSISDNCallback(boolean success, String msisdn);
	}

	public static class TermsCallback extends com.dortatra.wcl.jni.NativeRef {
		public native void doTermsCallback(boolean accepted);
	}

	public static class PrimaryIdentityCallback extends com.dortatra.wcl.jni.NativeRef {
		public native void doPrimaryIdentityCallback(boolean success, int type, String msisdn, ServiceProvider serviceProvider);
	}

	public static class CellularNetworkAccessCallback extends com.dortatra.wcl.jni.NativeRef {
		public native void doCellularNetworkAccessCallback(boolean allowed);
	}

	public static class EndUserRequestCallback extends com.dortatra.wcl.jni.NativeRef {
		public native void doEndUserRequestCallback(boolean accepted, String response);
	}

	public static class PermissionCallback extends com.dortatra.wcl.jni.NativeRef {
		public native void doPermissionCallback();
	}

	public static class SelectActiveSIMSlotCallback extends com.dortatra.wcl.jni.NativeRef {
		/** Answers with the chosen slot, or null when the user chose none. */
		public native void selectActiveSIMSlot(SIMSlotInfo simSlotInfo);
	}

	public abstract void requestOTP(OTPCallback callback, int requestType);

	public abstract void cancelRequestOTP();

	public abstract void requestMSISDN(MSISDNCallback callback, int requestType);

	public abstract void cancelRequestMSISDN();

	public abstract void requestPrimaryIdentity(PrimaryIdentityCallback callback, List<ServiceProvider> providers, int requestType);

	public abstract void cancelRequestPrimaryIdentity();

	public abstract void showTerms(TermsCallback callback, String title, String message, boolean acceptButton, boolean rejectButton, int version, String data);

	public abstract void cancelShowTerms();

	public abstract void requestPermission(PermissionCallback callback);

	public abstract void cancelRequestPermission();

	public abstract void requestCellularNetworkAccess(CellularNetworkAccessCallback callback);

	public abstract void cancelRequestCellularNetworkAccess();

	public abstract void selectActiveSIMSlot(SelectActiveSIMSlotCallback callback, List<SIMSlotInfo> simSlots);

	public abstract void cancelSelectActiveSIMSlot();

	public abstract void endUserRequest(EndUserRequestCallback callback, String title, String message, String acceptText, String rejectText, boolean pinRequired, int flags);

	public abstract void endUserAck(String id, String title, String message, String buttonText, boolean pinRequired);

	public abstract void endUserNotification(String id, String title, String message, String buttonText);
}
