package com.lannerix.eulerlayout.samp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Strips URIs down to their local names.
 *
 * <p>Strips the local name from a supplied URI if and only if the
 * local name is separated from the rest of the URI by one of the
 * following characters: <code>{'#', '/', ':'}</code>, and the
 * scheme-specific part of the URI does not end with one of these
 * characters. In addition, the URI scheme must lexically match the regex
 * <code>[\p{Alpha}\p{Digit}+-\.]+</code>, and the URI argument must be an
 * absolute URI according to RFC 2068.</p>
 *
 */
public class URIStripper {
	private static final Logger _LOG = Logger.getLogger(URIStripper.class);

	// regex component definitions

	// URI scheme regex component
	private static final String _SCHEME = "[\\p{Alpha}\\p{Digit}+-\\.]+";

	// URI <uchar | reserved> grouping regex
	private static final String _UCHAR_OR_RESERVED =
		  "(?:[^\\p{Cntrl}\\x20\"#%<>]|%(?:\\p{XDigit}){2})"
	;

	// the URI absoluteURI regex in RFC 2068 notation:
	//
	// 1. RFC 2068: absoluteURI   = scheme ":" *( uchar | reserved )
	// 2. RFC 2068: reserved      = ";" | "/" | "?" | ":" | "@" | "&" | "=" | "+"
	// 3. RFC 2068: unreserved    = alphanum | mark
	// 4. RFC 2068: mark          = "-" | "_" | "." | "!" | "~" | "*" | "'" | "(" | ")"
	// 5. RFC 2068: escape        = "%" hex hex
	// 6. RFC 2068: uchar         = unreserved | escape

	// resulting absoluteURI regex
	private static final String _ABS_URI_REGEX_TEXT =
		  _SCHEME + ":" + _UCHAR_OR_RESERVED + "*"
		+ "(?:#" + _UCHAR_OR_RESERVED + "*)?"
	;

	// thereby rendered pattern objects

	// pattern for the absoluteURI regex
	private static final Pattern _ABS_URI_PATTERN =
		Pattern.compile(_ABS_URI_REGEX_TEXT);

	// pattern for extracting the local name of an absolute uri
	private static final Pattern _STRIP_URI_PATTERN =
		Pattern.compile(_SCHEME + ":" + ".*[#/:]([^#/:]+)");

	/**
	 * Null gives false rather than an exception. matches() requires the whole string to fit, not
	 * just a prefix.
	 */
	public static boolean queryIsAbsoluteURI(String uri) {
		if (uri == null) {
			return false;
		}
		return _ABS_URI_PATTERN.matcher(uri).matches();
	}

	/**
	 * Checks in order: null, absolute URI, then local name. Each failure is an
	 * IllegalArgumentException with its own message. The greedy ".*" picks the last '#', '/' or
	 * ':', so "a:b/c#Heart" gives "Heart", while "a:b/" passes the first check but fails the
	 * second, since nothing follows the last separator.
	 */
	public static String stripURI(String uri) {
		if (uri == null) {
			throw new IllegalArgumentException("uri is null");
		}

		if (!queryIsAbsoluteURI(uri)) {
			throw new IllegalArgumentException(
				"uri is not an absolute uri per rfc 2068");
		}

		Matcher m = _STRIP_URI_PATTERN.matcher(uri);
		if (!m.matches()) {
			throw new IllegalArgumentException(
				"uri is technically valid, but does not conform to a known naming convention");
		}

		// The strip pattern has one capture group, and its "+" guarantees at least one character
		// once matches() succeeds.
		assert m.groupCount() == 1;
		String strippedURI = m.group(1);
		assert strippedURI != null;
		assert strippedURI.length() >= 1;

		return strippedURI;
	}
}
