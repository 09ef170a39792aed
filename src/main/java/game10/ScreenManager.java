/*
 * Keeps one manager per screen in the static instances table, created on first lookup. It shows
 * displayables on the static Display and remembers the last one, so refresh can show it again.
 */
package game10;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class ScreenManager 
{
	public static Display display;
	private Displayable currentDisplayable;
	public static Hashtable instances;
	public static ErrorHandler errorHandler;
	
	static {
		Static.regClass(70);
		cinitclone();
	}
	
	private ScreenManager(BaseScreen owner) {
		// Registration happens in the constructor, so every later forScreen call for the same
		// screen finds this manager.
		instances.put(owner, this);
	}
	
	public static ScreenManager forScreen(BaseScreen owner) {
		ScreenManager manager = (ScreenManager)instances.get(owner);
		if (manager == null) {
			manager = new ScreenManager(owner);
		}
		return manager;
	}
	
	public synchronized void show(Displayable displayable) {
		// Without a Display nothing can be shown, so the error handler is asked to exit instead.
		if (display == null) {
			errorHandler.handleExit();	
		} else {
			display.setCurrent(currentDisplayable = displayable);
		}
	}
	
	public Displayable getDisplayable() {
		return currentDisplayable;
	}
	
	public static void cinitclone() {
		instances = new Hashtable();
	}
	
	public static void clears() {
		display = null;
		instances = null;
		errorHandler = null;
	}
}
