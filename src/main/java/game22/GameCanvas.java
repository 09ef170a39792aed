/*
 * Full-screen game canvas that turns the pixel size into a logical screen size using
 * Painter.scale, hands pointer coordinates divided by that scale to abstract handlers, and runs a
 * frame loop as its Runnable. Each pass calls onFrame, then repaint and serviceRepaints, then
 * sleeps so that a pass lasts at least HudManager.idleLimit milliseconds. Calling clears() sets
 * running to false, which ends the loop after the current pass.
 */
package game22;

public abstract class GameCanvas extends BufferedCanvas implements Runnable {

	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;
	private static boolean running;

	static {
		Static.regClass(77);
		cinitclone();
	}

	public GameCanvas() {
		setFullScreenMode(true);
		int canvasWidth = super.getWidth();
		int canvasHeight = super.getHeight();
		int pixelWidth = canvasWidth;
		Painter.scale = 1;
		// Division rounds up: with a scale of 2, a 241-pixel width gives (241 + 1) / 2 = 121; with
		// the scale of 1 set above, the size is unchanged.
		screenWidth = (pixelWidth + Painter.scale - 1) / Painter.scale;
		screenHeight = (canvasHeight + Painter.scale - 1) / Painter.scale;
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
	}

	protected final void pointerDragged(int x, int y) {
		onDrag(x / Painter.scale, y / Painter.scale);
	}

	protected final void pointerPressed(int x, int y) {
		onPress(x / Painter.scale, y / Painter.scale);
	}

	protected final void pointerReleased(int x, int y) {
		onRelease(x / Painter.scale, y / Painter.scale);
	}

	protected abstract void onDrag(int x, int y);

	protected abstract void onPress(int x, int y);

	protected abstract void onRelease(int x, int y);

	protected abstract void onFrame();

	public static int currentSeconds() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	public void run() {
		running = true;
		while (running) {
			long startTime = System.currentTimeMillis();

			onFrame();

			repaint();
			serviceRepaints();
			long elapsed = System.currentTimeMillis() - startTime;

			try {
				// A 30 ms pass with a 50 ms limit sleeps 20 ms; a slower pass still sleeps 1 ms.
				if (elapsed < HudManager.idleLimit) {
					Thread.sleep(HudManager.idleLimit - elapsed);
					continue;
				}
				Thread.sleep(1L);
			} catch (InterruptedException exception) {
			}
		}
	}

	public static void initLoop() {
	}

	public static void cinitclone() {
		IntList.add(81);
		initLoop();
	}

	public static void clears() {
		screenWidth = 0;
		screenHeight = 0;
		centerX = 0;
		centerY = 0;
		running = false;
	}
}
