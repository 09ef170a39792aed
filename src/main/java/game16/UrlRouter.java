package game16;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class UrlRouter {

	public static Hashtable aliases;

	static {
		Static.regClass(69);
		cinitclone();
	}

	public UrlRouter() {
	}
	public static Connection open(String url) {
		return Connector.open(resolve(url));
	}

	// Keys ending in '*' match url prefixes; keys of the form "*part*" match anywhere after the start.
	private static String resolve(String url) {
		Hashtable aliasMap;
		if (!(aliasMap = aliases).isEmpty()) {
			if (aliasMap.containsKey(url)) {
				return (String)aliasMap.get(url);
			}

			Enumeration keys = aliasMap.keys();

			while (keys.hasMoreElements()) {
				String alias= (String)keys.nextElement();
				String target;
				// Length above 1 keeps a lone "*" from acting as a pattern.
				if (alias.length() > 1 && alias.endsWith("*")) {
					String key = alias.substring(0, alias.length() - 1);
					int idx;
					if (key.startsWith("*")) {
						key = key.substring(1, key.length());
						// The part may occur anywhere, index 0 included. A leading '*' in the target keeps the
						// url text before the part.
						if ((idx = url.indexOf(key)) >= 0) {
							if ((target = (String)aliasMap.get(alias)).startsWith("*")) {
								target = url.substring(0, idx) + target.substring(1);
							}

							if (target.endsWith("*")) {
								target = target.substring(0, target.length() - 1) + url.substring(idx + key.length());
							}

							return target;
						}
					} else if (url.startsWith(key)) {
						target = (String)aliasMap.get(alias);
						if (target.endsWith("*")) {
							target = target.substring(0, target.length() - 1) + url.substring(key.length());
						}

						return target;
					}
				}
			}
		}

		return url;
	}

	public static void cinitclone() {
		aliases = new Hashtable();
	}

	public static void clears() {
		aliases = null;
	}
}
