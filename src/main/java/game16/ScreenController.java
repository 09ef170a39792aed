/*
 * Keeps one controller per Screen in a shared Hashtable and pushes that screen's displayable to
 * the static Display. forScreen creates and registers a controller on first lookup; show records
 * the displayable, which getDisplayable returns for later refreshes.
 */
package game16;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class ScreenController {

	private Displayable current;
	public static Display  display;
	public static Hashtable instances;
	public static ErrorHandler errorHandler;

	static {
		Static.regClass(70);
		cinitclone();
	}

	private ScreenController(Screen screen) {
		// Registration happens in the constructor, so forScreen finds this controller on every
		// later lookup.
		instances.put(screen, this);
	}

	public static ScreenController forScreen(Screen screen) {

		ScreenController result;
		if ((result = (ScreenController)instances.get(screen)) == null) {
			result = new ScreenController(screen);
		}

		return result;
	}

	public synchronized void show(Displayable dis) {

		// Without a Display, the handler is asked to go back and current stays unchanged.
		if (display == null) {
			errorHandler.goBack();
		} else {
			Display disp;
			(disp = display).setCurrent(this.current = dis);
		}
	}

	public Displayable getDisplayable() {
		return this.current;
	}

	public static void cinitclone() {
		instances = new Hashtable();
	}

	public static void clears() {
		instances = null;
		errorHandler = null;
		display = null;
	}
}
