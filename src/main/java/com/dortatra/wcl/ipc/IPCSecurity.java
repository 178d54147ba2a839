/*
 * Decides whether the app behind a calling uid is whitelisted. It compares the signing signatures
 * of the uid's first package with the text of entry elements in a bundled XML asset. Missing
 * packages, lookup failures and unreadable or malformed files all yield false.
 */
package com.dortatra.wcl.ipc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IPCSecurity
{
	private static final String TAG = "COMLib.IPCSecurity";
	
	/*
	 * While set, any signature is accepted once the whitelist data file has
	 * been read successfully.
	 */
	private static final boolean DISABLE_SECURITY = false;
	
	/**
	 * When a uid maps to several packages, all of them are logged, but only the first one's
	 * signatures are checked.
	 */
	public static boolean isWhitelisted(Context appCtx, int uid)
	{
		boolean status = false;
		
		PackageManager pm = appCtx.getPackageManager();
		
		// obtain the packages represented by the user identifier
		String[] packages = pm.getPackagesForUid(uid);
	
		if (packages == null || packages.length < 1)
		{
			return status;
		}
		else
		{
			for (String app : packages)
			{
				ReportManagerAPI.debug(TAG, "Application found: "+app);
			}
		}
		
		// obtain the signature(s) of the first package
		PackageInfo pi;
		try
		{
			pi = pm.getPackageInfo(packages[0], PackageManager.GET_SIGNATURES);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			ReportManagerAPI.error(TAG, "Failed to obtain package info", e);
			return status;
		}
		
		ArrayList<String> signatures = new ArrayList<String>(pi.signatures.length);
		for (Signature sig : pi.signatures)
		{
			// Each signature is compared as its character string, so the asset must hold exactly
			// that text for a match.
			signatures.add(sig.toCharsString());
		}
		
		// check if one of the signatures match our data file
		status = hasValidSignature(signatures);
		
		return status;
	}
	
	/**
	 * Parses over the whitelisted data file and looks for one of the
	 * signature strings. Returns false if the data file cannot be read.
	 */
	private static boolean hasValidSignature(ArrayList<String> signatures)
	{
		boolean status = false;
		
		try
		{
			AssetManager am = COMLibApp.getContext().getAssets();
			InputStream inputStream = am.open("comlib/ipc.xml");
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			
			int parserEvent = parser.getEventType();
			
			String packageName = null;
			String signature = null;
			
			// Parsing stops at the first matching signature or at the end of the document.
			while (status == false && parserEvent != XmlPullParser.END_DOCUMENT)
			{
				switch (parserEvent)
				{
				case XmlPullParser.START_TAG:
					// A text node counts only inside an entry element that has a packageName
					// attribute, because the closing entry tag resets both values. Text is
					// compared without trimming, so surrounding whitespace in the file prevents a
					// match.
					if ("entry".equals(parser.getName()))
					{
						packageName = parser.getAttributeValue(null, "packageName");
					}
					break;
				case XmlPullParser.END_TAG:
					if ("entry".equals(parser.getName()))
					{
						packageName = null;
						signature = null;
					}
					break;
				case XmlPullParser.TEXT:
					signature = parser.getText();
					if (signature != null && packageName != null &&
						signatures.contains(signature))
					{
						status = true;
						ReportManagerAPI.info(TAG, "match found" +
								" | packageName="+packageName);
						// This break leaves only the switch; the loop then ends through the status
						// check after one more parser.next call.
						break;
					}
				}
				
				parserEvent = parser.next();
			}
			
			inputStream.close();
			
			if (status == false)
			{
				for (String sig : signatures)
				{
					ReportManagerAPI.debug(TAG, "Signature not found:\n" + sig);
				}
			}
			
			// The override applies only after the file was parsed without an exception, so a
			// missing or broken asset still yields false.
			if (DISABLE_SECURITY)
			{
				status = true;
			}
		}
		catch (Exception e)
		{
			ReportManagerAPI.error(TAG, "hasValidSignature", e);
			status = false;
		}
		
		return status;
	}
}
