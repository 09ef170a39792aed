/*
 * Routes a canvas's key and paint events to overridable hooks and passes any Throwable to
 * Router.errorHandler. The fire key works apart from the others. A press starts a KeyRepeatThread
 * that sleeps repeatDelay, and a release interrupts it. Only an interrupted sleep delivers one
 * onKeyAction and onKeyRelease pair. When splashImage is set, the scene is rendered into a
 * screen-sized backBuffer and the splash is drawn centred over it.
 */
package game21;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class BaseCanvas extends Canvas {
	private Thread keyThread;
	public static long repeatDelay;
	public static int fireKey;
	public static Image splashImage;
	public static Image backBuffer;
	static {
		Static.regClass(76);
		cinitclone();
	}
	public final void leyPressed(final int k) {
		if(k == fireKey) {
			// Each press replaces keyThread; the thread clears the field through clearKeyThread
			// when its run ends.
			keyThread = new KeyRepeatThread(this, k);
			keyThread.start();
			return;
		}
		try {
			onKeyAction(k);
		} catch(Throwable t) {
			Router.errorHandler.handleError(t, this);
		}
	}
	public final void leyReleased(final int k) {
		if(k == fireKey) {
			if(keyThread != null) {
				keyThread.interrupt();
			}
			return;
		}
		try {
			onKeyRelease(k);
		} catch(final Throwable t) {
			Router.errorHandler.handleError(t, this);
		}
	}
	public void paint(Graphics g) {
		try {
			if(splashImage == null) {
				backBuffer = null;
				renderScene(g);
			} else {  
				int w = super.getWidth();
				int h = super.getHeight();  
				// The buffer is rebuilt when missing or when the width or height changes.
				if(backBuffer == null || backBuffer.getWidth() != w || backBuffer.getHeight() != h) {
					backBuffer = Image.createImage(w, h);
				}
				renderScene(backBuffer.getGraphics());
				// Translation goes back to the origin and the clip to the full screen, so the
				// buffer lands at 0,0 with anchor 20, TOP|LEFT.
				g.translate(-g.getTranslateX(), -g.getTranslateY());
				g.setClip(0, 0, w, h);
				g.drawImage(backBuffer, 0, 0, 20);
				// splash image centered over the scene
				g.drawImage(splashImage, w >> 1, h >> 1, 3);
			}
		} catch(final Throwable t) {
			Router.errorHandler.handleError(t, this);
		}
	}
	protected void renderScene(final Graphics g) {}
	protected void onKeyAction(final int k) {}
	protected void onKeyRelease(final int k) {}
	public BaseCanvas() {}
	static Thread clearKeyThread(final BaseCanvas baseCanvas, final Thread thread) {
		baseCanvas.keyThread = null;
		return null;
	}
	public static void cinitclone() {
		BaseCanvas.repeatDelay = 500L;
		BaseCanvas.fireKey = 42;
	}
	public static void clears() {
		BaseCanvas.repeatDelay = 0L;
		fireKey = 0;
		splashImage = null;
		backBuffer = null;
	}
}
