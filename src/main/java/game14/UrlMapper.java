/*
 * Opens connections through lib.Connector after rewriting the URL with the static urlMappings
 * table. An exact key match wins. Otherwise, keys ending in "*" are tried in Hashtable enumeration
 * order, and the first matching rule is used.
 */
package game14;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

/**
 * 提供了URL映射功能，按映射表把程序中使用的URL地址
 * 转换成实际打开的地址。
 */
public class UrlMapper {

  /**
   * 相对URL地址到手机平台标准URL地址之间的映射表
   */
  public static Hashtable urlMappings;

  static {
    Static.regClass(69);
    cinitclone();
  }

  /**
   * 先按映射表转换URL地址，再为转换后的地址建立连接。
   *
   * @param url URL地址
   * @return {@link Connection}
   * @see lib.Connector#open(String)
   */
  public static Connection open(String url) {
    return Connector.open(resolveUrl(url));
  }

  /**
   * 方法将用户在程序中给出的相对URL地址转换成手机平台中标准的URL地址。
   * 没有匹配的映射时返回原地址。
   *
   * @param srcUrl String
   * @return String 解析后的地址
   */
  private static String resolveUrl(String srcUrl) {
    Hashtable mappings = UrlMapper.urlMappings;
    if (!mappings.isEmpty()) {
      if (mappings.containsKey(srcUrl)) {
        return (String) mappings.get(srcUrl);
      }
      for (Enumeration iter = mappings.keys(); iter.hasMoreElements(); ) {
        final String rawKey;
        String key = rawKey = (String) iter.nextElement();
        // 以"*"结尾的键为通配规则："*xxx*"匹配地址中的片段，"xxx*"匹配地址前缀
        if (rawKey.length() > 1 && key.endsWith("*")) {
          key = key.substring(0, key.length() - 1);
          if (key.startsWith("*")) {
            key = key.substring(1, key.length());
            int index = srcUrl.indexOf(key);
            if (index >= 0) {
              String value = (String) mappings.get(rawKey);
              if (value.startsWith("*")) {
                value = srcUrl.substring(0, index) + value.substring(1);
              }
              if (value.endsWith("*")) {
                value = value.substring(0, value.length() - 1) +
                    srcUrl.substring(index + key.length());
              }
              return value;
            }
          } else if (srcUrl.startsWith(key)) {
            key = (String) mappings.get(rawKey);
            if (key.endsWith("*")) {
              key = key.substring(0, key.length() - 1) + srcUrl.substring(rawKey.length() - 1);
            }
            return key;
          }
        }
      }
    }
    return srcUrl;
  }

  public static void cinitclone() {
    UrlMapper.urlMappings = new Hashtable();
  }

  public static void clears() {
    UrlMapper.urlMappings = null;
  }
}
