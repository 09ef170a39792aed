/*
 * Canvas base that splits key events and wraps painting for subclasses. The key equal to pauseKey
 * is timed by a KeyHoldThread, and every other key goes straight to handlePress and handleRelease.
 * paint renders through renderFrame, either directly or, while overlayImage is set, into a shared
 * back buffer with the overlay centred on top. Any Throwable from these paths goes to
 * Navigator2.errorHandler.
 */
package game12;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Canvas;

public abstract class GameCanvas extends Canvas {
	/**
	 * Milliseconds the pause key must stay down before KeyHoldThread reports a timeout. cinitclone
	 * sets it to 500.
	 */
	public static long frameDelay;
	public static int pauseKey;
	private Thread worker;
	public static Image overlayImage;
	public static Image backBuffer;

	public final void leyPressed(int keyCode) {
		if (keyCode == pauseKey) {
			// The hold key is timed on a separate thread; releasing it interrupts the wait
			this.worker = new KeyHoldThread(this, keyCode);
			this.worker.start();
		} else {
			try {
				this.handlePress(keyCode);
			} catch (Throwable e) {
				Navigator2.errorHandler.handle(e, this);
			}
		}

	}

	public final void leyReleased(int keyCode) {
		if (keyCode == pauseKey) {
			// worker is null when no hold is being timed, or when the thread has already finished
			// and cleared it.
			if (this.worker != null) {
				this.worker.interrupt();
			}
		} else {
			try {
				this.handleRelease(keyCode);
			} catch (Throwable e) {
				Navigator2.errorHandler.handle(e, this);
			}
		}

	}

	public void paint(Graphics graphics) {
		try {
			if (overlayImage == null) {
				backBuffer = null;
				this.renderFrame(graphics);
			} else {
				int width = super.getWidth();
				int height = super.getHeight();
				// Reused across frames and recreated only when missing or when the size changes.
				if (backBuffer == null || backBuffer.getHeight() != height || backBuffer.getWidth() != width) {
					backBuffer = Image.createImage(width, height);
				}

				this.renderFrame(backBuffer.getGraphics());
				// Undo any translation on the screen graphics and open the clip to the whole
				// canvas so the buffer lands at the corner. Anchor 20 is top-left; anchor 3
				// centres the overlay on the screen middle.
				graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
				graphics.setClip(0, 0, width, height);
				graphics.drawImage(backBuffer, 0, 0, 20);
				graphics.drawImage(overlayImage, width >> 1, height >> 1, 3);
			}
		} catch (Throwable e) {
			Navigator2.errorHandler.handle(e, this);
		}

	}

	protected void renderFrame(Graphics graphics) {
	}

	protected void handlePress(int keyCode) {
	}

	protected void handleRelease(int keyCode) {
	}

	/**
	 * Called by KeyHoldThread when it ends, so the next release does not interrupt a finished
	 * thread.
	 */
	static Thread clearWorker(GameCanvas canvas, Thread thread) {
		canvas.worker = null;
		return null;
	}

	public static void cinitclone() {
		frameDelay = 500L;
		pauseKey = 42;
	}

	public static void clears() {
		frameDelay = 0L;
		pauseKey = 0;
		overlayImage = null;
		backBuffer = null;
	}

	static {
		Static.regClass(76);
		cinitclone();
	}
}
