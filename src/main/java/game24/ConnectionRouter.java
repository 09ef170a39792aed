/*
 * Opens connections through lib.Connector after rewriting the URL with the static mappings table.
 * An exact key wins. Otherwise the first matching wildcard key in Hashtable enumeration order is
 * used, and that order is unspecified when several keys match. With no mappings, or no match, the
 * URL is passed on unchanged.
 */
package game24;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;

import lib.Connector;

// URL pattern resolver — supports wildcard routing

public class ConnectionRouter {
    public static Hashtable mappings;
    public static Connection open(String s){
        return Connector.open(resolve(s));
    }
    private static String resolve(String url){
        String a;
        Hashtable hashtable=mappings;
        if (!hashtable.isEmpty()){
            if (hashtable.containsKey(url)){
                return (String)hashtable.get(url);
            } else {
                Enumeration keys=hashtable.keys();
                // Wildcard pattern matching for URL prefix routing
                while (keys.hasMoreElements()){
                    String key=(String)keys.nextElement();
                    // A lone "*" key is skipped, and a key without a trailing "*" can only match
                    // exactly.
                    if (key.length()>1&&key.endsWith("*")){
                        a=key.substring(0,key.length()-1);
                        // Key "*abc*" matches wherever abc occurs, position 0 included. A "*" at either
                        // end of the value copies back the url text before or after the match.
                        if (a.startsWith("*")){
                            a=a.substring(1,a.length());
                            int n = url.indexOf(a);
                            if (n>=0){
                                String result=(String)hashtable.get(key);
                                if (result.startsWith("*")){
                                    // Key "*foo*" with value "*bar*" turns "xfooy" into "xbary".
                                    result = url.substring(0, n) + result.substring(1);
                                }
                                if (result.endsWith("*")){
                                    result = result.substring(0, result.length()-1) + url.substring(n+a.length());
                                }
                                return result;
                            }
                        } else {                            
                            if (url.startsWith(a)){
                                String result=(String)hashtable.get(key);
                                if (result.endsWith("*")){
                                    result = result.substring(0, result.length()-1) + url.substring(a.length());
                                }
                                return result;
                            }
                        }
                    }
                }
            }
        }
		return url;
    }
    public static void clears(){
        // After this, resolve throws NullPointerException until cinitclone runs.
        mappings=null;
    }
    public static void cinitclone(){
        mappings=new Hashtable();
    }
    static{
        Static.regClass(69);
        cinitclone();
    }
}
