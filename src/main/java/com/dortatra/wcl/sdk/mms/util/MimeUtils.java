package com.dortatra.wcl.sdk.mms.util;

import android.util.Base64;

import com.dortatra.wcl.util.MutableBoolean;

import java.io.UnsupportedEncodingException;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import com.google.android.mms.pdu.QuotedPrintable;

import unnamed.Base64Utils;

public class  MimeUtils {
	/**
	 * Decodes "=?charset?enc?text?=" words in a header; null gives null, and the same array is
	 * returned when no complete word is found.
	 */
	public static byte[] decode( byte[] textBytes, MutableBoolean wasEncoded ) throws IndexOutOfBoundsException, UnsupportedEncodingException {
		wasEncoded.value = false;
		if( textBytes == null )
			return null;
		// Both this conversion and the returned bytes use the platform default charset.
		String text = new String( textBytes );
		if( !text.contains( "=?" ) )
			return textBytes;

		// long headers may have been folded
		if( text.length() > 75 )
			text = unfold( text );

		int preamble = 0;
		StringBuilder buffer = new StringBuilder();
		boolean wordsAreAdjacent = false;

		while( true ) {
			// A word needs "=?", two more '?' and a closing "?=". For "=?utf-8?Q?a?=" the first
			// span is [0, 13).
			int firstPart = text.indexOf("=?", preamble);
			if( firstPart == -1 )
				break;
			int secondPart = text.indexOf('?', firstPart + 2);
			if( secondPart == -1 )
				break;
			int encoding = secondPart + 1;// next char
			secondPart = text.indexOf('?', encoding);
			if( secondPart == -1 )
				break;
			encoding = secondPart + 1;// next char
			secondPart = text.indexOf( "?=", encoding );
			if( secondPart == -1 )
				break;
			secondPart += 2;
			String whitespace = text.substring(preamble, firstPart);

			String decoded = decodeEncodedWord(text, firstPart, secondPart);
			// Spans that fail to decode are copied through, and they also break adjacency, so the
			// whitespace after them is kept.
			if( decoded == null ) {// word was not an encoded word
				buffer.append( whitespace );
				buffer.append( text.substring( firstPart, secondPart ) );
				wordsAreAdjacent = false;
			}
			else {
				// Whitespace between two decoded words is dropped, so "=?a?Q?x?= =?a?Q?y?=" yields
				// "xy"; any other text before a word is kept.
				if( !wordsAreAdjacent || !isWhitespace( whitespace ) ) {
					buffer.append( whitespace );
				}
				buffer.append( decoded );
				wordsAreAdjacent = true;
			}
			// The next search starts just past the "?=" of this span.
			preamble = secondPart;
		}
		if( preamble == 0 )
			return textBytes;
		// Set whenever any complete span was scanned, even if none of them decoded.
		wasEncoded.value = true;
		buffer.append( text.substring( preamble ) );

		return buffer.toString().getBytes();
	}

	/**
	 * Returns null when the charset or encoding field is missing, or the encoding is neither Q nor
	 * B (case-insensitive); an unknown charset throws.
	 */
	private static String decodeEncodedWord( String text, int wordToken, int wordEnd ) throws IndexOutOfBoundsException, UnsupportedEncodingException {
		int firstPart = wordToken + 2;
		int secondPart = text.indexOf('?', firstPart);
		if( secondPart == -1 || secondPart == wordEnd - 2 )
			return null;
		int encoding = secondPart + 1;// next char
		secondPart = text.indexOf('?', encoding);
		if( secondPart == -1 || secondPart == wordEnd - 2 )
			return null;
		String charset = text.substring(firstPart, encoding - 1);
		String encodingText = text.substring(encoding, secondPart);
		encoding = secondPart + 1;

		secondPart = wordEnd - 2;
		String encodedWord = text.substring(encoding, secondPart);
		if( "Q".equalsIgnoreCase( encodingText ) )
			return new String( QuotedPrintable.decodeQuotedPrintable( encodedWord.getBytes() ), charset );
		if( "B".equalsIgnoreCase( encodingText ) )
			return new String( com.google.android.mms.pdu.Base64.decodeBase64( encodedWord.getBytes() ), charset );
		return null;
	}

	public static String encodeBase64( String charset, String text ) throws IllegalArgumentException, IndexOutOfBoundsException {
		if( charset == null )
			throw new IllegalArgumentException("charset must not be null");
		if( text == null )
			throw new IllegalArgumentException("text must not be null");

		// One encoded word may hold at most 75 characters; longer results are split by fold.
		String result = "=?" + charset + "?B?" + new String( Base64.encode( text.getBytes(), Base64.NO_WRAP ) ) + "?=";

		// encoded words longer than 75 characters are folded
		return result.length() > 75 ? fold( charset, text ) : result;
	}

	/**
	 * Splits text into "=?charset?B?...?=" words of at most 75 characters each, joined by CRLF and
	 * a space. With "utf-8" the prefix is 10 and the suffix 2, which leaves 63 characters for
	 * Base64 on the first line.
	 */
	private static String fold( String charset, String text ) throws IndexOutOfBoundsException {
		char[] textArray = text.toCharArray();

		StringBuilder buffer = new StringBuilder();
		buffer.append( "=?" ).append( charset ).append( "?B?" );

		// length of encoded word suffix
		final long suffixSize = "?=".length();
		final long maxLineSize = 75;
		// size field will keep track of actual line size (as inplied in prefix)
		// lineCharStart and lineCharEnd are the starting and ending index
		// positions within the text preparing to be folded
		long size = "=?".length() + charset.length() + "?B?".length();
		int lineCharStart = 0;
		int lineCharEnd = 0;

		// iterate over the characters of the text -- character count might not
		// match the byte count required by Base64, so we watch the size and
		// divide if we will exceed 75 characters; a character that does not fit
		// is retried on the next line
		for( int i = 0; i < textArray.length; i = lineCharEnd + 1 ) {
			// keep surrogate pairs together
			if( Character.isHighSurrogate( textArray[i] ) && i+1 < textArray.length ) {
				// check to see if low surrogate part of a pair
				if( Character.isLowSurrogate( textArray[i+1] ) ) {
					// Keeps the pair on one line; lineCharEnd then covers both halves.
					i++;
				}
			}

			// Measures the whole pending run, because Base64 pads each 3-byte group and
			// per-character sizes would not add up.
			long currentSize = size + Base64Utils.encodedLength( text.substring( lineCharStart, i+1 ).getBytes().length ) + suffixSize;
			if( currentSize > maxLineSize ) {
				buffer.append( new String( Base64.encode( text.substring( lineCharStart, lineCharEnd+1 ).getBytes(), Base64.NO_WRAP ) ) );
				buffer.append( "?=\r\n" ).append( " =?" ).append( charset ).append("?B?" );
				// The +1 counts the leading space of the continuation line.
				size = "=?".length() + charset.length() + "?B?".length() + 1;

				// lineCharEnd stays put, so the loop retries the character that did not fit.
				lineCharStart = lineCharEnd+1;
			}
			else {
				if( i == textArray.length-1 ) {
					buffer.append( new String( Base64.encode( text.substring( lineCharStart, i+1 ).getBytes(), Base64.NO_WRAP ) ) );
					buffer.append( "?=" );
				}
				lineCharEnd = i;
			}
		}
		return buffer.toString();
	}

	private static boolean isWhitespace( String str ) throws IllegalArgumentException {
		if( str == null )
			throw new IllegalArgumentException("string may not be null");
		int length = str.length();
		for( int i = 0; i < length; i++ ) {
			if( !isWhitespace(str.charAt(i)) )
				return false;
		}
		return true;
	}

	/**
	 * True when the text cannot be encoded as ISO-8859-1 or holds a byte in 0-31 or 127, including
	 * tab, CR and LF.
	 */
	public static boolean requiresEncoding( String str ) throws IllegalArgumentException {
		if( str == null )
			throw new IllegalArgumentException("string must not be null");

		// check it can be encoded into ISO-8859-1
		boolean mustEncode = true;
		try {
			Charset charset = Charset.forName( "iso-8859-1" );
			CharsetEncoder encoder = charset.newEncoder();
			encoder.onMalformedInput( CodingErrorAction.REPORT );
			encoder.onUnmappableCharacter( CodingErrorAction.REPORT );
			CharBuffer buffer = CharBuffer.wrap( str );
			encoder.encode( buffer );
			mustEncode = false;
		}
		catch( CharacterCodingException e ) {
		}
		if( !mustEncode ) {
			// any control characters must be encoded
			byte[] strBytes = str.getBytes();
			for( byte strByte : strBytes ) {
				// Bytes are signed, so values of 128 and up are negative and never match.
				if( strByte >= 0 && strByte <= 31 || strByte == 127 ) {
					mustEncode = true;
					break;
				}
			}
		}
		return mustEncode;
	}

	/**
	 * Removes CRLF together with the single space or tab that follows it.
	 */
	private static String unfold( String header ) {
		return header.replaceAll("\r\n ", "").replaceAll("\r\n\t","");
	}

	/**
	 * Only space, tab, CR and LF count as whitespace.
	 */
	private static boolean isWhitespace( char c ) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}
}
