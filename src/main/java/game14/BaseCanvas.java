/*
 * Routes key events and painting for a canvas. A press of the fire key (42 after class setup)
 * starts a KeyRepeatThread instead of reaching onKeyPressed. Releasing that key interrupts the
 * thread, which clears the canvas's repeat slot when it ends. Painting goes straight to the screen
 * when no overlay is set, or otherwise through a shared off-screen buffer with the overlay centred
 * on top. Errors from the subclass hooks go to ScreenHolder.errorHandler.
 */
package game14;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseCanvas extends lib.Canvas
{
	public static long repeatDelay;
	public static int fireKey;
	public static Image overlayImage;
	public static Image backBuffer;
	private Thread repeatThread;

	protected void drawScreen(Graphics graphics)
	{
	}

	protected void onKeyPressed(int keyCode)
	{
	}

	protected void onKeyReleased(int keyCode)
	{
	}

	public final void leyPressed(int keyCode)
	{
		// Only the fire key is held back, and each press makes a new thread that replaces any
		// earlier reference.
		if (keyCode == fireKey)
		{
			this.repeatThread = new KeyRepeatThread(this, keyCode);
			this.repeatThread.start();
		}
		else
		{
			try
			{
				this.onKeyPressed(keyCode);
			}
			catch (Throwable e)
			{
				ScreenHolder.errorHandler.handle(e, this);
			}
		}
	}

	public final void leyReleased(int keyCode)
	{
		if (keyCode == fireKey)
		{
			if (this.repeatThread != null)
			{
				this.repeatThread.interrupt();
			}
		}
		else
		{
			try
			{
				this.onKeyReleased(keyCode);
			}
			catch (Throwable e)
			{
				ScreenHolder.errorHandler.handle(e, this);
			}
		}
	}

	public void paint(Graphics graphics)
	{
		try
		{
			if (overlayImage == null)
			{
				backBuffer = null;
				this.drawScreen(graphics);
			}
			else
			{
				int width = super.getWidth();
				int height = super.getHeight();
				// The buffer is kept across frames and rebuilt only when the size changes. It is
				// dropped whenever no overlay is set.
				if (backBuffer == null || backBuffer.getHeight() != height || backBuffer.getWidth() != width)
				{
					backBuffer = Image.createImage(width, height);
				}
				this.drawScreen(backBuffer.getGraphics());
				// Translation and clip are reset so the buffer and overlay land in whole-screen
				// coordinates. Anchor 20 is TOP|LEFT, and 3 centres the overlay on the screen
				// midpoint.
				graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
				graphics.setClip(0, 0, width, height);
				graphics.drawImage(backBuffer, 0, 0, 20);
				graphics.drawImage(overlayImage, width >> 1, height >> 1, 3);
			}
		}
		catch (Throwable e)
		{
			ScreenHolder.errorHandler.handle(e, this);
		}
	}

	/**
	 * KeyRepeatThread calls this when it ends. The thread argument is unused and the result is
	 * always null.
	 */
	static Thread clearRepeatThread(BaseCanvas canvas, Thread thread)
	{
		canvas.repeatThread = null;
		return null;
	}

	public static void cinitclone()
	{
		repeatDelay = 500L;
		fireKey = 42;
	}

	static
	{
		Static.regClass(76);cinitclone();
	}

	public static void clears()
	{
		repeatDelay = 0L;
		fireKey = 0;
		overlayImage = null;
		backBuffer = null;
	}
}
