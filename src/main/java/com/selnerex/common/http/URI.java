/*
 * Classifies a URL string's scheme by a case-insensitive prefix match on the trimmed text, and
 * resolves a URL against a referer page. The two methods are meant to be used together: resolveUrl
 * returns HTTP and HTTPS URLs only trimmed, treats UNKNOWN as relative and joins it to the
 * referer's host or directory, and returns every other scheme unchanged.
 */
package com.selnerex.common.http;

public class URI {
	public static final short UNKNOWN = 0;
	public static final short HTTP = 1;
	public static final short WTAI = 2;
	public static final short MAILTO = 3;
	public static final short JAVASCRIPT = 4;
	public static final short HTTPS = 5;
	
	

	public URI() {
		
	}

	public static short detectScheme(String url) {
		char[] scheme = url.trim().toCharArray();
		if (scheme.length >= 4 && (scheme[0] == 'h' || scheme[0] == 'H')
				&& (scheme[1] == 't' || scheme[1] == 'T')
				&& (scheme[2] == 't' || scheme[2] == 'T')
				&& (scheme[3] == 'p' || scheme[3] == 'P')) {
			// A fifth letter s or S selects HTTPS; anything else after "http", including the end
			// of the string, stays HTTP.
			if (scheme.length > 4 && (scheme[4] == 's' || scheme[4] == 'S')) {
				return HTTPS;
			} else {
				return HTTP;
			}
		} else if (scheme.length >= 4 && (scheme[0] == 'w' || scheme[0] == 'W')
				&& (scheme[1] == 't' || scheme[1] == 'T')
				&& (scheme[2] == 'a' || scheme[2] == 'A')
				&& (scheme[3] == 'i' || scheme[3] == 'I')) {
			return WTAI;
		} else if (scheme.length >= 6 && (scheme[0] == 'm' || scheme[0] == 'M')
				&& (scheme[1] == 'a' || scheme[1] == 'A')
				&& (scheme[2] == 'i' || scheme[2] == 'I')
				&& (scheme[3] == 'l' || scheme[3] == 'L')
				&& (scheme[4] == 't' || scheme[4] == 'T')
				&& (scheme[5] == 'o' || scheme[5] == 'O')) {
			return MAILTO;
		} else if (scheme.length >= 10 && (scheme[0] == 'j' || scheme[0] == 'J')
				&& (scheme[1] == 'a' || scheme[1] == 'A')
				&& (scheme[2] == 'v' || scheme[2] == 'V')
				&& (scheme[3] == 'a' || scheme[3] == 'A')
				&& (scheme[4] == 's' || scheme[4] == 'S')
				&& (scheme[5] == 'c' || scheme[5] == 'C')
				&& (scheme[6] == 'r' || scheme[6] == 'R')
				&& (scheme[7] == 'i' || scheme[7] == 'I')
				&& (scheme[8] == 'p' || scheme[8] == 'P')
				&& (scheme[9] == 't' || scheme[9] == 'T')) {
			return JAVASCRIPT;
		} else {
			return UNKNOWN;
		}
	}

	public static String resolveUrl(String url, short scheme, String referer) {
		String absUrl = null;
		boolean itIsIndeedANewHttpUrl;
		String pathHostPartOfReferer;
		// Only UNKNOWN (relative) and HTTP/HTTPS go on; WTAI, MAILTO, JAVASCRIPT and any other
		// value return url as given, even when it is null.
		switch (scheme) {
		case UNKNOWN:
			itIsIndeedANewHttpUrl = false;
			break;
		case HTTP:
		case HTTPS:
			itIsIndeedANewHttpUrl = true;
			break;
		default:
			return url;
		}
		try {
			// A null or empty url yields null, while a url made only of whitespace is returned as
			// given.
			if (url == null || url.length() <= 0)
				return null;
			absUrl = url.trim();
			if (absUrl == null || absUrl.length() <= 0)
				return url;
			String pureRefererUrl;
			if (referer != null && referer.length() > 0) {
				String trimmedReferer = referer.trim();
				if (trimmedReferer == null || trimmedReferer.length() <= 0)
					return url;
				// The query is cut from the referer, but a '?' at index 0 is kept because only
				// q_pos > 0 cuts.
				int q_pos = trimmedReferer.indexOf('?');
				if (q_pos > 0) {
					pureRefererUrl = trimmedReferer.substring(0, q_pos);
				} else {
					pureRefererUrl = trimmedReferer;
				}
			} else {
				pureRefererUrl = "";
			}

			if (!itIsIndeedANewHttpUrl) {
				// 相对地址按引用页地址补全
				int startHostPartPos = -1;
				int endHostPartPos = -1;
				if (pureRefererUrl.substring(0, 4).toLowerCase()
						.compareTo("http") == 0) {
					startHostPartPos = 8;
				} else {
					startHostPartPos = 0;
				}
				if (startHostPartPos > 0) {
					endHostPartPos = pureRefererUrl.indexOf('/',
							startHostPartPos);
				} else {
					endHostPartPos = pureRefererUrl.indexOf('/',
							startHostPartPos);
				}
				// With no path slash, the whole referer counts as the host part.
				if (endHostPartPos <= 0) {
					endHostPartPos = pureRefererUrl.length();
				}

				int startFilePartPos = pureRefererUrl
						.lastIndexOf('/');
				if (startFilePartPos < startHostPartPos) {
					startFilePartPos = pureRefererUrl.length();
				}

				// A root-relative url keeps only the referer's scheme and host.
				if ((absUrl.length() > 0) && (absUrl.charAt(0) == '/')) {
					pathHostPartOfReferer = pureRefererUrl.substring(
							0, endHostPartPos);
				} else if ((absUrl.length() <= 0)
						|| absUrl.charAt(0) == '.') {
					// Counts and strips the leading "../" segments; the count starts at -1 because
					// every pass, the first included, increments it before testing. Example:
					// "../../x.html" ends with count 2 and newurl "x.html".
					int leading_dotdot_slash_count = -1;
					boolean endDotDotSlashLoop = false;
					String newurl = absUrl;
					while (!endDotDotSlashLoop) {
						leading_dotdot_slash_count++;
						if (newurl.length() > 3) {
							int leading_pfx_index = newurl
									.substring(0, 3)
									.compareTo("../");
							if (leading_pfx_index == 0) {
								newurl = newurl.substring(3,
										newurl.length());
							} else {
								endDotDotSlashLoop = true;
							}
						} else {
							endDotDotSlashLoop = true;
						}
					}
					absUrl = newurl;
					pathHostPartOfReferer = pureRefererUrl
							.substring(0, startFilePartPos);
					while (leading_dotdot_slash_count-- > 0) {
						int last_slash_pos = pathHostPartOfReferer
								.lastIndexOf('/');
						if (last_slash_pos > 0) {
							pathHostPartOfReferer = pathHostPartOfReferer
									.substring(0, last_slash_pos);
						}
					}
				} else {
					pathHostPartOfReferer = pureRefererUrl.substring(
							0, startFilePartPos);
				}

				if ((absUrl.charAt(0) != '/')
						&& (pathHostPartOfReferer
								.charAt(pathHostPartOfReferer.length() - 1) != '/')) {
					url = pathHostPartOfReferer + "/" + absUrl;
				} else if ((absUrl.charAt(0) == '/')
						&& (pathHostPartOfReferer
								.charAt(pathHostPartOfReferer.length() - 1) == '/')) {
					url = pathHostPartOfReferer
							+ absUrl.substring(1, absUrl.length());
				} else {
					url = pathHostPartOfReferer + absUrl;
				}
			} else {
				// 绝对地址只去掉首尾空白
				url = absUrl;
			}
		} catch (Exception e) {
			// Any index error from a malformed referer or url, such as an empty path left after
			// stripping, yields an empty string instead of an exception.
			url = "";
		}

		return url;
	}
}
