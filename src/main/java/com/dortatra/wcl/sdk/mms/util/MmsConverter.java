/*
 * Converts MMS PDUs between files on disk and parsed objects, and builds a short text preview from
 * a stored message. Reading runs readFile, then readAndClose, then PduParser; writing runs
 * PduComposer inside pduToBytes, then writeFile. Most failures are logged through ReportManagerAPI
 * and come back as null or false to the caller. getTextPreview calls fileToPdu, so each preview
 * reads and parses the whole file again. The only state the class holds is its log tag.
 */
package com.dortatra.wcl.sdk.mms.util;

import android.content.Context;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPart;

import unnamed.ContentResolverProxy;

public class MmsConverter {
	private static final String TAG = "COMLib.MmsConverter";


	private static GenericPdu bytesToPdu( Context context, byte[] file ) {
		PduParser parser = new PduParser( file, true );
		return parser.parse();
	}

	/**
	 * Returns null when the file can't be read or when parsing throws; any Throwable is caught and
	 * logged here.
	 */
	public static GenericPdu fileToPdu( Context context, String fileName ) {
		GenericPdu pdu = null;
		try {
			byte[] file = readFile( fileName );
			if( file == null )
				ReportManagerAPI.error(TAG, "Failed to read file");
			else
				pdu = bytesToPdu( context, file );
		}
		catch( Throwable t ) {
			ReportManagerAPI.error(TAG, "Failed to convert file to pdu", t );
		}
		return pdu;
	}

	/**
	 * Returns "" when the file yields no PDU, not defaultText. Otherwise it returns the subject,
	 * the sender, the first plain-text part or a part name, in that order, falling back to
	 * defaultText. For example, maxSize 5 with subject "Hello world" gives "Hello".
	 */
	public static String getTextPreview( String filePath, String defaultText, int maxSize ) {
		GenericPdu pdu = fileToPdu( COMLibApp.getContext(), filePath );
		if( pdu == null )
			return "";

		String text = null;
		if(pdu.getMessageType() == 130) {
			// Type 130 is read as a NotificationInd: its subject is used first, then the sender's
			// address string.
			EncodedStringValue encodedAddress = ((NotificationInd)pdu).getSubject();

			if(encodedAddress != null)
				text = new String( encodedAddress.getTextString() );
			else {
				if(pdu.getFrom() != null) {
					text = pdu.getFrom().getString();
				}
			}
		}
		else if(pdu.getMessageType() == 128 ||
				pdu.getMessageType() == 132) {
			MultimediaMessagePdu requestPdu = (MultimediaMessagePdu)pdu;

			if( requestPdu.getSubject() != null )
				text = requestPdu.getSubject().getString();
			else {
				PduBody parts = requestPdu.getBody();
				String borderlinePlainText = null;
				// A missing body counts as zero parts, so the loop is skipped and defaultText
				// applies.
				final int partsSize = parts != null ? parts.getPartsNum() : 0;
				final boolean hasParts = partsSize > 0;
				// The first text/plain part with data wins and ends the loop. Until then, the name
				// of the first named part that is neither SMIL nor plain text is kept as the fallback.
				for( int i = 0 ; hasParts && i < partsSize ; i++ ) {
					PduPart part = parts.getPart( i );
					String partMimeType = new String( part.getContentType() );
					if( partMimeType.equalsIgnoreCase( "application/smil" ) )
						continue;
					if( partMimeType.equalsIgnoreCase( "text/plain" ) ) {
						byte[] plainText = part.getData();
						if(plainText != null) {
							// This cut counts bytes, not characters, before decoding with the
							// default charset. A 10-byte text with maxSize 4 decodes only its
							// first 4 bytes.
							if(plainText.length > maxSize) {
								borderlinePlainText = new String(plainText, 0, maxSize);
								break;
							}
							borderlinePlainText = new String(plainText);// default encoding
							break;
						}
					}
					else if (borderlinePlainText == null && part.getName() != null) {
						borderlinePlainText = new String(part.getName());
					}
				}
				if( borderlinePlainText == null && text != null )
					borderlinePlainText = text;
				text = borderlinePlainText;
			}
		}
		if(text == null)
			text = defaultText;
		// This final cap counts characters and applies to every source, including defaultText.
		if( text.length() > maxSize )
			text = text.substring( 0, maxSize );
		return text;
	}

	/**
	 * Any Throwable from composing is caught and logged, and the method then returns null.
	 */
	private static byte[] pduToBytes( Context context, GenericPdu pdu, ContentResolverProxy cr ) {
		byte[] bytes = null;
		Throwable error = null;
		try {
			PduComposer composer = new PduComposer( context, pdu );
			bytes = composer.make();
		}
		catch( Throwable t ) {
			error = t;
		}

		if( error != null )
			ReportManagerAPI.error(TAG, "Failed to convert pdu to byte[]", error);

		return bytes;
	}

	/**
	 * Passes a null resolver through to the four-argument overload.
	 */
	public static boolean pduToFile( Context context, GenericPdu pdu, String fileName ) {
		return pduToFile( context, pdu, fileName, null );
	}

	private static byte[] readAndClose( InputStream inputStream ) {
		// The 32 KB buffer also sets the starting capacity of the output stream.
		byte[] buffer = new byte[32*1024];// 32 KB
		byte[] bytes = null;
		try {
			try {
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream( buffer.length );
				int x = 0;
				// Loops until read returns -1; a read of zero bytes writes nothing.
				while( x != -1 ) {
					x = inputStream.read( buffer );
					if( x > 0 )
						byteOut.write( buffer, 0, x );
				}
				bytes = byteOut.toByteArray();
			}
			catch( OutOfMemoryError e ) {
				ReportManagerAPI.error(TAG, "OutOfMemoryError caught: cannot read input stream");
			}
			finally {
				inputStream.close();
			}
		}
		catch( IOException e ) {
			ReportManagerAPI.error(TAG, "IoException:", e);
		}
		return bytes;
	}

	private static byte[] readFile( String fileName ) {
		byte[] bytes = null;
		File file = new File(fileName);
		// File.length() returns 0 for a missing file, so this line logs before the open fails.
		ReportManagerAPI.debug(TAG, "readFile | name=" + fileName + " | size=" + file.length() );
		try {
			InputStream in = new BufferedInputStream( new FileInputStream( file ) );
			bytes = readAndClose( in );
		}
		catch( FileNotFoundException e ) {
			ReportManagerAPI.error(TAG, "File not found:" + fileName );
			bytes = null;
		}
		return bytes;
	}

	private static boolean writeFile( byte[] data, String fileName ) {
		// Empty or null data is never written, and the method reports false.
		if(data == null || data.length == 0)
			return false;
		try {
			BufferedOutputStream out = null;
			try {
				File file = new File( fileName );
				// Missing parent directories are created before the file itself.
				if( ! file.exists() ) {
					if( file.getParentFile() != null && ! file.getParentFile().exists() )
						file.getParentFile().mkdirs();
					file.createNewFile();
				}

				// FileOutputStream truncates any existing content, so the file holds only the new
				// PDU bytes.
				out = new BufferedOutputStream( new FileOutputStream( fileName ) );
				out.write( data );
			}
			finally {
				// Closing in finally releases the stream even when write fails; an IOException
				// from close is caught below and also gives false.
				if( out != null )
					out.close();
			}
			return true;
		}
		catch( FileNotFoundException e ) {
			ReportManagerAPI.error(TAG, "Error writing file:" + fileName, e );
		}
		catch( IOException e )
		{
			ReportManagerAPI.error(TAG, "Error writing file:" + fileName, e );
		}
		return false;
	}

	/**
	 * The file is written only after composing succeeds, so a PDU that fails to compose leaves the
	 * target file untouched.
	 */
	public static boolean pduToFile( Context context, GenericPdu pdu, String fileName, ContentResolverProxy cr ) {
		byte[] data = pduToBytes( context, pdu, cr );
		if( data == null ) {
			ReportManagerAPI.error(TAG, "Failed to convert pdu to byte[]");
			return false;
		}
		return writeFile( data, fileName );
	}
}
