/*
 * Rewrites URLs through the static mappings table before opening them with Connector. An exact key
 * match wins. Otherwise keys are scanned in Hashtable order and the first matching wildcard key is
 * used. An unmatched URL is returned unchanged.
 */
package game10;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class UrlMapper 
{
	/** URL映射 */
	public static Hashtable mappings;

	static {
		Static.regClass(69);
		cinitclone();
	}

	public static Connection openConnection(String url) {
		String realUrl = resolveUrl(url);
		return Connector.open(realUrl);
	}
	
	// 支持 "*中间*" 与 "前缀*" 两种通配映射
	private static String resolveUrl(String url) {
		Hashtable ht = mappings;
		if (!ht.isEmpty()) {
			if (ht.containsKey(url)) {
				return (String)ht.get(url);
			}
			Enumeration keys = ht.keys();
			while (keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				String src = key;
				// Keys of length 1, such as a bare "*", and keys without a trailing star take part
				// only in exact matching.
				if (src.length() > 1 && src.endsWith("*")) {
					src = src.substring(0, src.length()-1);
					if (src.startsWith("*")) {
						String symStr = src.substring(1, src.length());
						int index = url.indexOf(symStr);
						if (index >= 0) {
							String dest = (String)ht.get(key);
							if (dest.startsWith("*")) {
								dest = url.substring(0, index) + dest.substring(1);
							}
							if (dest.endsWith("*")) {
								dest = dest.substring(0, dest.length()-1) + url.substring(index+symStr.length());
							}
							return dest;
						}
					} else {
						if (url.startsWith(src)) {
							String dest = (String)ht.get(key);
							if (dest.endsWith("*")) {
								return dest.substring(0, dest.length()-1) + url.substring(src.length());
							}
							return dest;
						}
					}
				}
			}
		}
		return url;
	}
	
	public static void cinitclone() {
		mappings = new Hashtable();
	}
	
	public static void clears() {
		mappings = null;
	}

}
