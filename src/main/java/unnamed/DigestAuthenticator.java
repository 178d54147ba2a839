/*
 * Builds HTTP Digest Authorization or Proxy-Authorization headers for OkHttp requests from a fixed
 * username and password pair. authenticate handles a 401 or 407 response: it picks the Digest
 * challenge, parses its parameters into a table, stores a read-only copy in challengeCache and
 * signs a retry of the failed request. handle reuses that cached challenge to sign later requests
 * up front. Both paths meet in buildAuthorization, which adds the method, URI and charset, and
 * then in createDigestHeader, which computes the response hash and keeps the nonce count and
 * client nonce as state shared across calls.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.http.RequestLine;
import okhttp3.internal.platform.Platform;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeaderValueFormatter;
import org.apache.http.message.BasicHeaderValueParser;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

public class DigestAuthenticator implements ChainHandler {
	
	/**
	 * Lower-case hex table for toHex, indexed by a 4-bit value.
	 */
	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	/**
	 * Nonce of the previously signed header: when the same nonce comes again, nonceCount goes up;
	 * a new nonce resets nonceCount to 1 and drops cnonce.
	 */
	private String lastNonce;
	private long nonceCount;
	private String cnonce;
	/**
	 * ha1 and ha2 hold the unhashed inputs of the last computed header; both are cleared at the
	 * start of each createDigestHeader call.
	 */
	private String ha1;
	private String ha2;
	/**
	 * Set by getAuthHeaderName from the last challenge status and read later to choose between
	 * Proxy-Authorization and Authorization, including for requests signed through handle.
	 */
	private boolean proxy;
	/**
	 * Holds an unmodifiable snapshot of the last parsed challenge plus the response headers; it is
	 * null until authenticate has run once.
	 */
	private AtomicReference<Map<String, String>> challengeCache = new AtomicReference<Map<String, String>>();
	private Charset charset = Charset.forName("ASCII");
	private final StringPair credentials;

	public DigestAuthenticator(StringPair credentials) {
		this.credentials = credentials;
	}

	/**
	 * Eight random bytes give a 16-character hex client nonce.
	 */
	public static String createCnonce() {
		SecureRandom secureRandom = new SecureRandom();
		byte[] b = new byte[8];
		secureRandom.nextBytes(b);
		return toHex(b);
	}

	private static MessageDigest getMessageDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		}
		catch (Exception e) {
			throw new IllegalArgumentException("Unsupported algorithm in HTTP Digest authentication: " + algorithm, e);
		}
	}

	public boolean isProxy() {
		return this.proxy;
	}

	public Charset getCharset() {
		return this.charset;
	}

	/**
	 * Writes two hex characters per byte, high nibble first. For the byte 0xAB (-85 as a Java
	 * byte), low = 15 & -85 = 11 gives 'b', and high = (240 & -85) >> 4 = 160 >> 4 = 10 gives 'a',
	 * so the output is "ab"; masking before the shift keeps the sign bits out.
	 */
	static String toHex(byte[] bytes) {
		int l = bytes.length;
		char[] out = new char[l << 1];
		int i = 0;

		for (int j = 0; i < l; ++i) {
			int low = 15 & bytes[i];
			int high = (240 & bytes[i]) >> 4;
			out[j++] = hexDigits[high];
			out[j++] = hexDigits[low];
		}

		return new String(out);
	}

	/**
	 * Parses comma-separated name=value elements into table, starting at pos, so pos skips the
	 * scheme prefix. Only pos decides where parsing starts; len just sizes the buffer, which holds
	 * the whole string. A later element with the same name overwrites an earlier one, and an empty
	 * result throws.
	 */
	protected void parseChallenge(String buffer, int pos, int len, Map<String, String> table) {
		BasicHeaderValueParser parser = BasicHeaderValueParser.INSTANCE;
		ParserCursor cursor = new ParserCursor(pos, buffer.length());
		CharArrayBuffer buf = new CharArrayBuffer(len);
		buf.append(buffer);
		HeaderElement[] elems = parser.parseElements(buf, cursor);
		if (elems.length == 0) {
			throw new IllegalArgumentException("Authentication challenge is empty");
		}
		else {
			for (HeaderElement element : elems) {
				table.put(element.getName(), element.getValue());
			}
		}
	}

	@Override
	public synchronized Request authenticate(Route context, Response params) throws IOException {
		String challenge = findDigestChallenge(params.headers(), getAuthHeaderName(params.code()));
		Map<String, String> table = new HashMap();
		// Offset 7 skips "Digest" plus one separating character; findDigestChallenge has already
		// ensured the prefix.
		parseChallenge(challenge, 7, challenge.length() - 7, table);
		// Every response header is then added to the same table, so a header whose name equals a
		// challenge parameter replaces that parameter.
		parseParams(params.headers(), table);
		// The snapshot is stored before the nonce check, so handle can still use it when this call
		// throws.
		challengeCache.set(Collections.unmodifiableMap(new HashMap<String, String>(table)));
		if (table.get("nonce") != null) {
			return buildAuthorization(context, params.request(), table);
		}
		else {
			throw new IllegalArgumentException("missing nonce in challenge header: " + challenge);
		}
	}

	/**
	 * Besides naming the header to search, this records whether the challenge came from a proxy;
	 * any other status leaves proxy unchanged and returns an empty name.
	 */
	private String getAuthHeaderName(int code) {
		String headerName = "";
		if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
			setProxy(false);
			headerName = "WWW-Authenticate";
		}
		else if (code == HttpURLConnection.HTTP_PROXY_AUTH) {
			setProxy(true);
			headerName = "Proxy-Authenticate";
		}
		return headerName;
	}

	/**
	 * Returns the first value of the named header that starts with "Digest"; if no value does, it
	 * throws with the full list of values.
	 */
	private String findDigestChallenge(Headers elements, String headerName) {
		List headers = elements.values(headerName);
		Iterator param = headers.iterator();
		String auth;
		do {
			if (!param.hasNext()) {
				throw new IllegalArgumentException("unsupported auth scheme: " + headers);
			}
			auth = (String) param.next();
		}
		while (!auth.startsWith("Digest"));
		return auth;
	}

	@Override
	public Request handle(Route context, Request request) throws IOException {
		Map table = challengeCache.get();
		return buildAuthorization(context, request, table == null ? new HashMap() : new HashMap(table));
	}

	/**
	 * Returns null when the table has no realm or when this nonce has already failed. Example: a
	 * retry whose Authorization header already holds nonce "abc", met by a challenge with nonce
	 * "abc" and no stale=true, stops here.
	 */
	private Request buildAuthorization(Route context, Request request, Map<String, String> table) throws IOException {
		if (table.get("realm") == null) {
			return null;
		}
		else {
			String nonce = table.get("nonce");
			if (nonce == null) {
				throw new IllegalArgumentException("missing nonce in challenge");
			}
			else {
				if (isRepeatedNonce(request, nonce, "true".equalsIgnoreCase(table.get("stale")))) {
					Platform.get().log("previous digest authentication with same nonce failed, returning null", 5, null);
					return null;
				}
				else {
					String methodName;
					String uri;
					// Through a tunnel, the digest covers CONNECT and host:port; otherwise it
					// covers the request method and its path as given by RequestLine.
					if (context != null && context.requiresTunnel()) {
						uri = request.url().host() + ":" + request.url().port();
						table.put("methodname", "CONNECT");
						table.put("uri", uri);
					}
					else {
						methodName = request.method();
						uri = RequestLine.INSTANCE.requestPath(request.url());
						table.put("methodname", methodName);
						table.put("uri", uri);
					}

					// A charset sent in the challenge wins over the request header and the ASCII
					// default.
					if (table.get("charset") == null) {
						table.put("charset", getCredentialCharset(request));
					}

					NameValuePair header = createDigestHeader(credentials, request, table);
					Request.Builder builder = request.newBuilder();
					builder.header(header.getName(), header.getValue());
					return builder.build();
				}
			}
		}
	}

	/**
	 * True only when the request already carries a Digest header of the current kind that contains
	 * this nonce and the server has not marked it stale; a stale nonce lets the same value be
	 * tried again.
	 */
	private boolean isRepeatedNonce(Request request, String nonce, boolean isStale) {
		String header = request.header(isProxy() ? "Proxy-Authorization" : "Authorization");
		return header != null && header.startsWith("Digest") && header.contains(nonce) ? !isStale : false;
	}

	private void parseParams(Headers elements, Map<String, String> table) {
		for (int i = 0; i < elements.size(); ++i) {
			table.put(elements.name(i), elements.value(i));
		}
	}

	/**
	 * Reads the charset from a request header named http.auth.credential-charset, falling back to
	 * the charset field, which is ASCII.
	 */
	String getCredentialCharset(Request request) {
		String charset = request.header("http.auth.credential-charset");
		return charset == null ? getCharset().name() : charset;
	}

	/**
	 * Falls back to the platform default charset when the named charset is not supported.
	 */
	private byte[] toBytes(String s, String credentialsCharset) {
		try {
			return s.getBytes(credentialsCharset);
		}
		catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	public static byte[] getAsciiBytes(String data) {
		if (data == null) {
			throw new IllegalArgumentException("Parameter may not be null");
		}
		else {
			try {
				return data.getBytes("US-ASCII");
			}
			catch (UnsupportedEncodingException e) {
				throw new Error("HttpClient requires ASCII support", e);
			}
		}
	}

	public void setProxy(boolean value) {
		this.proxy = value;
	}

	/**
	 * Computes the Digest response and formats the header. HA1 is user:realm:password, or for
	 * MD5-sess the hex hash of that followed by :nonce:cnonce; HA2 is method:uri. The final hashed
	 * input is HA1hash:nonce:HA2hash without qop, or HA1hash:nonce:nc:cnonce:qop:HA2hash with it.
	 * The method is synchronized because it updates the shared nonce count and client nonce.
	 */
	private synchronized NameValuePair createDigestHeader(StringPair credentials, Request request, Map<String, String> table) throws DigestException {
		String uri = table.get("uri");
		String realm = table.get("realm");
		String nonce = table.get("nonce");
		String opaque = table.get("opaque");
		String methodname = table.get("methodname");
		String algorithm = table.get("algorithm");
		if (algorithm == null) {
			algorithm = "MD5";
		}
		Set qopset = new HashSet(8);
		String qoplist = table.get("qop");
		// 0: no qop, 1: auth-int, 2: auth, -1: unsupported
		int qop_int;
		if (qoplist != null) {
			// Splits the qop list on commas into trimmed, lower-case tokens; for example, "auth,
			// Auth-Int" gives {auth, auth-int}.
			for (StringTokenizer tok = new StringTokenizer(qoplist, ","); tok.hasMoreTokens(); qopset.add(tok.nextToken().trim().toLowerCase(Locale.US))) {
				;
			}
			// auth-int is picked only for a request with a body; otherwise plain auth must be
			// offered, and a list without it is rejected below.
			if (request.body() != null && qopset.contains("auth-int")) {
				qop_int = 1;
			}
			else if (qopset.contains("auth")) {
				qop_int = 2;
			}
			else {
				qop_int = -1;
			}
		}
		else {
			qop_int = 0;
		}
		if (qop_int == -1) {
			throw new DigestException("None of the qop methods is supported: " + qoplist);
		}
		else {
			String charset = table.get("charset");
			if (charset == null) {
				charset = "ISO-8859-1";
			}
			String digAlg = algorithm;
			// MD5-sess still hashes with MD5; only the HA1 input differs.
			if (algorithm.equalsIgnoreCase("MD5-sess")) {
				digAlg = "MD5";
			}

			MessageDigest digestAlgorithm;
			try {
				digestAlgorithm = getMessageDigest(digAlg);
			}
			catch (IllegalArgumentException e) {
				throw new DigestException("Unsuppported digest algorithm: " + digAlg, e);
			}
			String uname = credentials.getFirst();
			String password = credentials.getSecond();
			// Example: three headers signed for the same nonce get nc 00000001, 00000002 and
			// 00000003, all with one cnonce; a new nonce restarts the count at 1 with a fresh
			// cnonce.
			if (nonce.equals(this.lastNonce)) {
				++this.nonceCount;
			}
			else {
				this.nonceCount = 1L;
				this.cnonce = null;
				this.lastNonce = nonce;
			}

			StringBuilder stringBuilder = new StringBuilder(256);
			Formatter nc = new Formatter(stringBuilder, Locale.US);
			// Eight hex digits, zero-padded: a count of 26 becomes 0000001a.
			nc.format("%08x", this.nonceCount);
			nc.close();
			String nc1 = stringBuilder.toString();
			if (this.cnonce == null) {
				this.cnonce = createCnonce();
			}
			this.ha1 = null;
			this.ha2 = null;
			if (algorithm.equalsIgnoreCase("MD5-sess")) {
				stringBuilder.setLength(0);
				stringBuilder.append(uname).append(':').append(realm).append(':').append(password);
				String y = stringBuilder.toString();
				String digest = toHex(digestAlgorithm.digest(this.toBytes(y, charset)));
				stringBuilder.setLength(0);
				stringBuilder.append(digest).append(':').append(nonce).append(':').append(this.cnonce);
				this.ha1 = stringBuilder.toString();
			}
			else {
				stringBuilder.setLength(0);
				stringBuilder.append(uname).append(':').append(realm).append(':').append(password);
				this.ha1 = stringBuilder.toString();
			}

			String ha1hash = toHex(digestAlgorithm.digest(this.toBytes(this.ha1, charset)));
			if (qop_int == 2) {
				this.ha2 = methodname + ":" + uri;
			}
			else if (qop_int == 1) {
				// With a body, auth-int falls back to plain auth when the server also offered it,
				// and qop_int switches to 2 so that the header says auth.
				if (request.body() != null) {
					if (!qopset.contains("auth")) {
						throw new DigestException("Qop auth-int cannot be used with a non-repeatable entity");
					}

					this.ha2 = methodname + ":" + uri;
					qop_int = 2;
				}
				else {
					java.security.DigestOutputStream stream = new java.security.DigestOutputStream(new java.io.ByteArrayOutputStream(), digestAlgorithm);

					try {
						stream.close();
					}
					catch (IOException e) {
						throw new DigestException("I/O error reading entity content", e);
					}

					this.ha2 = methodname + ":" + uri + ":" + toHex(stream.getMessageDigest().digest());
				}
			}
			else {
				this.ha2 = methodname + ":" + uri;
			}

			String ha2hash = toHex(digestAlgorithm.digest(this.toBytes(this.ha2, charset)));
			String responseInput;
			if (qop_int == 0) {
				stringBuilder.setLength(0);
				stringBuilder.append(ha1hash).append(':').append(nonce).append(':').append(ha2hash);
				responseInput = stringBuilder.toString();
			}
			else {
				stringBuilder.setLength(0);
				stringBuilder.append(ha1hash).append(':').append(nonce).append(':').append(nc1).append(':')
						.append(this.cnonce).append(':').append(qop_int == 1 ? "auth-int" : "auth").append(':').append(ha2hash);
				responseInput = stringBuilder.toString();
			}

			// The final input is encoded as US-ASCII, while HA1 and HA2 use the table's charset.
			String digestValue = toHex(digestAlgorithm.digest(getAsciiBytes(responseInput)));
			CharArrayBuffer headerValue = new CharArrayBuffer(128);
			String headerName = isProxy() ? "Proxy-Authorization" : "Authorization";
			headerValue.append("Digest ");
			List params = new ArrayList(20);
			params.add(new BasicNameValuePair("username", uname));
			params.add(new BasicNameValuePair("realm", realm));
			params.add(new BasicNameValuePair("nonce", nonce));
			params.add(new BasicNameValuePair("uri", uri));
			params.add(new BasicNameValuePair("response", digestValue));
			if (qop_int != 0) {
				params.add(new BasicNameValuePair("qop", qop_int == 1 ? "auth-int" : "auth"));
				params.add(new BasicNameValuePair("nc", nc1));
				params.add(new BasicNameValuePair("cnonce", this.cnonce));
			}
			params.add(new BasicNameValuePair("algorithm", algorithm));
			if (opaque != null) {
				params.add(new BasicNameValuePair("opaque", opaque));
			}

			// Parameters are joined with ", "; nc, qop and algorithm go unquoted and every other
			// value is quoted, e.g. Digest username="u", realm="r", ..., qop=auth, nc=00000001,
			// cnonce="...", algorithm=MD5.
			for (int i = 0; i < params.size(); ++i) {
				NameValuePair param = (NameValuePair) params.get(i);
				if (i > 0) {
					headerValue.append(", ");
				}
				String name = param.getName();
				boolean noQuotes = "nc".equals(name) || "qop".equals(name) || "algorithm".equals(name);
				BasicHeaderValueFormatter.INSTANCE.formatNameValuePair(headerValue, param, !noQuotes);
			}

			return new BasicNameValuePair(headerName, headerValue.toString());
		}
	}

	/**
	 * Extends IllegalStateException, so callers see these failures as unchecked exceptions.
	 */
	private static class DigestException extends IllegalStateException {
		public DigestException(String s) {
			super(s);
		}

		public DigestException(String message, Exception exception) {
			super(message, exception);
		}
	}
}
