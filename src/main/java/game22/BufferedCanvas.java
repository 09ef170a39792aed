/*
 * Routes key and paint events of a lib Canvas to overridable hooks and passes any Throwable to
 * ScreenManager.errorHandler. Pressing the key in fireKeyCode starts a KeyRepeatThread that waits
 * frameDelay milliseconds. A release before then interrupts it, and the thread delivers
 * onKeyAction and onKeyRelease as a short press; otherwise it reports a hold. Painting goes
 * straight to the screen, or through a reused off-screen image when splashImage is set.
 */
package game22;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class BufferedCanvas extends Canvas {

	private Thread worker;
	public static long frameDelay;
	public static int fireKeyCode;
	public static Image splashImage;
	public static Image backBuffer;

	static {
		Static.regClass(76);
		// Defaults are applied when the class loads; clears() zeroes them again and drops both
		// images.
		cinitclone();
	}

	public final void leyPressed(int keyCode) {
		// A new thread is started on each fire-key press and kept in worker so the matching
		// release can interrupt it.
		if(keyCode == fireKeyCode) {
			(worker = new KeyRepeatThread(this, keyCode)).start();
			return;
		}
		try {
			onKeyAction(keyCode);
			return;
		} catch (Throwable throwable) {
			ScreenManager.errorHandler.handle(throwable, this);
			return;
		}
	}

	public final void leyReleased(int keyCode) {
		if(keyCode == fireKeyCode) {
			if(worker != null) worker.interrupt();
			return;
		}
		try {
			onKeyRelease(keyCode);
			return;
		} catch (Throwable throwable) {
			ScreenManager.errorHandler.handle(throwable, this);
			return;
		}
	}

	public void paint(Graphics gfx) {
		try {
			if (splashImage == null) {
				backBuffer = null;
				paintContent(gfx);
			} else {
				int width = super.getWidth();
				int height = super.getHeight();
				// The buffer is recreated only when missing or when the size changes.
				if (backBuffer == null || backBuffer.getHeight() != height || backBuffer.getWidth() != width) backBuffer = Image.createImage(width, height);
				Graphics bufGfx = backBuffer.getGraphics();
				paintContent(bufGfx);
				// Resets the translation to the origin, so the buffer and the centred splashImage
				// are placed at absolute screen coordinates.
				gfx.translate(-gfx.getTranslateX(), -gfx.getTranslateY());
				gfx.setClip(0, 0, width, height);
				gfx.drawImage(backBuffer, 0, 0, 20);
				gfx.drawImage(splashImage, width >> 1, height >> 1, 3);
			}
		} catch (Throwable throwable) {
			ScreenManager.errorHandler.handle(throwable, this);
		}
	}

	protected void paintContent(Graphics graphics) {
	}

	protected void onKeyAction(int keyCode) {
	}

	protected void onKeyRelease(int keyCode) {
	}

	static Thread clearWorker(BufferedCanvas canvas, Thread thread) {
		canvas.worker = null;
		return null;
	}

	public BufferedCanvas() {
	}

	public static void cinitclone() {
		frameDelay = 500L;
		fireKeyCode = 42;
	}

	public static void clears() {
		frameDelay =  0L;
		fireKeyCode = 0;
		splashImage = null;
		backBuffer = null;
	}
}
