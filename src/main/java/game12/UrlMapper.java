package game12;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

/**
 * 使用一套规则表对连接地址进行重定向。
 */
public class UrlMapper {

	/**
	 * 重定向规则集合，键为匹配模式，值为替换目标。
	 */
	public static Hashtable routes;

	static {
		Static.regClass(69);
		cinitclone();
	}

	/**
	 * 使用注册的重定向规则打开地址。
	 * @param url 原始地址
	 * @return 连接对象
	 */
	public static Connection open(String url) {
		return Connector.open(resolveUrl(url));
	}
	
	private static String resolveUrl(String url) {
		Hashtable rules = routes;
		if (!rules.isEmpty()) {
			String key;
			// An exact match takes precedence over any wildcard rule.
			if (rules.containsKey(key = url)) {
				return (String) rules.get(key);
			} else {
				// 遍历通配规则
				Enumeration urls = rules.keys();
				while (urls.hasMoreElements()) {
					String pattern = (String) urls.nextElement();
					key = pattern;
					// Only keys ending in "*" and longer than one character are treated as
					// wildcards. Hashtable order is unspecified, so when several patterns match,
					// which one wins is arbitrary.
					if ((key.length() > 1) && (key.endsWith("*"))) {
						key = key.substring(0, key.length() - 1);
						if (key.startsWith("*")) {
							String middle = key.substring(1, key.length());
							int index = url.indexOf(middle);
							// For "*mid*", the middle part may occur anywhere, index 0 included. A
							// leading "*" in the target keeps the URL text before it, and a
							// trailing "*" keeps the text after it.
							if (index >= 0) {
								String target = (String) rules.get(pattern);
								if (target.startsWith("*")) {
									target = url.substring(0, index) + target.substring(1);
								}
								if (target.endsWith("*")) {
									target = target.substring(0, target.length() - 1) + url.substring(index + middle.length());
								}
								return target;
							}
						} else {
							if (url.startsWith(key)) {
								String target = (String) rules.get(pattern);
								if (target.endsWith("*")) {
									return target.substring(0, target.length() - 1)
											+ url.substring(key.length());
								}
								return target;
							}
						}
					}
				}
			}
		}
		// With no rule matching, or no rules at all, the URL is used unchanged.
		return url;
	}

	public static void cinitclone() {
		routes = new Hashtable();
	}

	public static void clears() {
		routes = null;
	}
}
