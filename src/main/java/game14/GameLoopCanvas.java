/*
 * Runs a fixed-rate game loop on a full-screen canvas and publishes the screen size and centre as
 * statics. The constructor sets Painter.scale to 1 and derives those sizes from the canvas.
 * Pointer positions are divided by the same scale before they reach the subclass hooks. run()
 * repeats update, repaint and a blocking serviceRepaints until clears() sets running to false.
 */
package game14;

public abstract class GameLoopCanvas extends BaseCanvas implements Runnable
{
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;
	private static boolean running;

	protected abstract void onDrag(int x, int y);

	protected abstract void onPress(int x, int y);

	protected abstract void onRelease(int x, int y);

	protected abstract void onUpdate();

	protected final void pointerDragged(int x, int y)
	{
		this.onDrag(x / Painter.scale, y / Painter.scale);
	}

	protected final void pointerPressed(int x, int y)
	{
		this.onPress(x / Painter.scale, y / Painter.scale);
	}

	protected final void pointerReleased(int x, int y)
	{
		this.onRelease(x / Painter.scale, y / Painter.scale);
	}

	public GameLoopCanvas()
	{
		super.setFullScreenMode(true);
		int width = super.getWidth();
		int height = super.getHeight();
		Painter.scale = 1;
		// Ceiling division, so a partly covered scaled pixel still counts: width 241 at scale 2
		// gives 121.
		screenWidth = (width + Painter.scale - 1) / Painter.scale;
		screenHeight = (height + Painter.scale - 1) / Painter.scale;
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
	}

	public static int currentSeconds()
	{
		return (int) (System.currentTimeMillis() / 1000L);
	}

	public void run()
	{
		running = true;

		while (running)
		{
			long frameStart = System.currentTimeMillis();
			this.onUpdate();
			super.repaint();
			super.serviceRepaints();
			long elapsed = System.currentTimeMillis() - frameStart;

			try
			{
				// Sleeps off the rest of the frame budget, e.g. a delay of 50 with 12 ms elapsed
				// sleeps 38 ms. A frame that overruns still sleeps 1 ms.
				if (elapsed < HudController.delay)
				{
					Thread.sleep(HudController.delay - elapsed);
				}
				else
				{
					Thread.sleep(1L);
				}
			}
			catch (InterruptedException e)
			{
				;
			}
		}
	}

	public static void initialize()
	{
	}

	public static void cinitclone()
	{
		Loader.add(81);initialize();
	}

	public static void clears()
	{
		screenWidth = 0;
		screenHeight = 0;
		centerX = 0;
		centerY = 0;
		running = false;
	}

	static
	{
		Static.regClass(77);cinitclone();
	}
}
