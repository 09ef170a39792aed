/*
 * Screens read their settings from a key:value resource named by the static startResource and
 * cache each parsed table by resource name for all screens. execute and start pass any throwable
 * from the subclass hooks to ScreenManager.errorHandler. start runs onActivate(true) only once and
 * then reports the screen through onScreen. clears and cinitclone drop and rebuild the shared
 * cache and line buffer, so loading a resource after clears needs cinitclone first.
 */
package game24;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

// Abstract screen backed by a key:value resource file

public abstract class BaseScreen {
    
    public static MIDlet midlet;
    public static String startResource;    
    private static byte[] lineBuffer;
    public Component component;
  
    private Hashtable properties;
    private static Hashtable resourceCache;
    
	private boolean started=false;
    
    static{
        Static.regClass(72);
        // Static blocks run in textual order, so the cache and buffer exist before any constructor
        // calls loadResource.
        cinitclone();
    }
    protected BaseScreen(){
        // Each instance loads whatever startResource holds at construction;
        // SceneDescriptor.createScene sets it just before instantiating.
        loadResource(startResource);
    }
    public void redraw(){
        ScreenManager in=ScreenManager.forScreen(this);
        in.show(in.getCurrent());
    }
    
	public void execute(){
		try{
			perform();				
		}catch(Throwable t){
			ScreenManager.errorHandler.onError(t, this);
		}
	}
    protected abstract void onActivate(boolean first);
	
	public void start(){
		if (!started){
			started=true;
			try{
                onActivate(true);
            }catch(Throwable t){
                ScreenManager.errorHandler.onError(t, this);
            }
            // onScreen is still reported when onActivate threw.
            ScreenManager.errorHandler.onScreen(this);
		}
	}
    protected abstract void perform();

	public final boolean platformRequest(String app){
        return midlet.platformRequest(app);
    }
    
    // Resource parser — key:value with multiline continuation support
    public final void loadResource(String name){   
        // An empty table is cached before reading, so a missing or failing resource is never read
        // again and leaves empty properties.
        properties=(Hashtable)resourceCache.get(name);
        if (properties==null){
            properties=new Hashtable();
            resourceCache.put(name,properties);
            InputStream res = getClass().getResourceAsStream(name);
            if (res!=null){
                String here="";
                try{
                    String str;
                    int a;
                    while ((str=readLine(res))!=null){
                        // A line with no colon, or a colon at index 0, is a continuation: its
                        // trimmed text is appended with no separator to the last key, so "title:
                        // Hi" followed by " there" gives title "Hithere". Keys are not trimmed.
                        if ((a=str.indexOf(':'))>0){
                            here=str.substring(0, a);
                            properties.put(here, str.substring(a+1).trim());
                        } else {
                            str=str.trim();
                            if (str.length()>0){
                                properties.put(here, properties.get(here) + str);
                            }
                        }
                    }
                    res.close();
                }catch(Throwable t){
                    ScreenManager.errorHandler.onError(t, this);
                }
            }
        }
    }
    // Raw byte stream line reader, decoded as UTF-8
    private static String readLine(InputStream ins) throws IOException {  
        int        in = 0;
        int        b;
        boolean    eol = false;

        do {
            switch (b = ins.read()) {
                case -1:
                case '\n':
                    eol = true;
                    break;
                // Treats \r as the start of a \r\n pair and drops the byte that follows it.
                case '\r':
                    eol = true;
                    ins.read();
                    break;
                default:
                    // A line longer than the 4096-byte buffer throws
                    // ArrayIndexOutOfBoundsException.
                    lineBuffer[in++] = (byte) b;
                    break;
            }
        } while (!eol);

        // A last line without a newline is still returned; null comes back only at end of stream
        // with no bytes read.
        if ((b == -1) && (in == 0))
            return null;

        return new String(lineBuffer, 0, in, "utf-8");
    }
   
    public static void clears(){
        resourceCache=null;
        midlet=null;
        startResource=null;
        lineBuffer=null;
    }
    public static void cinitclone(){
        resourceCache=new Hashtable();
        lineBuffer=new byte[4096];
    }
}
