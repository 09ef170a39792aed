/*
 * Opens connections through lib.Connector after rewriting the URL with the aliases table, whose
 * keys and values are strings.
 */
package game18;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

public class ConnectionFactory {
   public static Hashtable aliases;

   static {
      Static.regClass(69);
      cinitclone();
   }

   public static Connection openConnection(String url) {
      return Connector.open(resolveAlias(url));
   }

   // Maps a URL through the alias table; keys ending in "*" are prefix
   // patterns, keys of the form "*text*" match text inside the URL.
   private static String resolveAlias(String url) {
      // An exact key wins first. Otherwise keys are tried in Hashtable enumeration order, which is
      // unspecified, so when two patterns match either may apply. A lone "*" key is skipped by the
      // length check.
      Hashtable map = aliases;
      if(!map.isEmpty()) {
         if(map.containsKey(url)) {
            return (String)map.get(url);
         }

         Enumeration keys = map.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            if(key.length() > 1 && key.endsWith("*")) {
               String pattern = key.substring(0, key.length() - 1);
               if(pattern.startsWith("*")) {
                  String infix = pattern.substring(1, pattern.length());
                  int pos = url.indexOf(infix);
                  // The infix may occur anywhere in the URL, position 0 included.
                  if(pos >= 0) {
                     String target = (String)map.get(key);
                     if(target.startsWith("*")) {
                        // A leading "*" in the target keeps the URL text before the match, and a
                        // trailing "*" keeps the text after it: key "*foo*" with target "*bar*"
                        // turns "a.foo.b" into "a.bar.b".
                        target = url.substring(0, pos) + target.substring(1);
                     }

                     if(target.endsWith("*")) {
                        target = target.substring(0, target.length() - 1) + url.substring(pos + infix.length());
                     }

                     return target;
                  }
               } else if(url.startsWith(pattern)) {
                  String target = (String)map.get(key);
                  if(target.endsWith("*")) {
                     return target.substring(0, target.length() - 1) + url.substring(pattern.length());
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
