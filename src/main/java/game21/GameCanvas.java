/*
 * Full-screen canvas base that publishes the screen size and centre in statics and divides pointer
 * coordinates by Painter.scale for subclass handlers. run loops update, repaint and
 * serviceRepaints, then sleeps what is left of GameHud.delay. It stops once running is false,
 * which clears sets.
 */
package game21;

public abstract class GameCanvas extends BaseCanvas implements Runnable {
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
		super.setFullScreenMode(true);
		final int w = super.getWidth();
		final int h = super.getHeight();
		Painter.scale = 1;
		// Rounds the division up: scale 2 turns a 241-pixel width into 121; with the scale of 1
		// set above it is the width itself.
		screenWidth = (w + Painter.scale - 1) / Painter.scale;
		screenHeight = (h + Painter.scale - 1) / Painter.scale;
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
	}
	protected final void pointerDragged(final int x, final int y) {
		handlePointerDragged(x / Painter.scale, y / Painter.scale);
	}
	protected final void pointerPressed(final int x, final int y) {
		handlePointerPressed(x / Painter.scale, y / Painter.scale);
	}
	protected final void pointerReleased(final int x, final int y) {
		handlePointerReleased(x / Painter.scale, y / Painter.scale);
	}
	protected abstract void handlePointerDragged(final int p0, final int p1);
	protected abstract void handlePointerPressed(final int p0, final int p1);
	protected abstract void handlePointerReleased(final int p0, final int p1);
	protected abstract void update();
	public static int currentTimeSeconds() {
		return (int) (System.currentTimeMillis() / 1000L);
	}
	public void run() {
		GameCanvas.running = true;
		while(GameCanvas.running) {
			final long st = System.currentTimeMillis();
			update();
			repaint();
			serviceRepaints();
			final long et = System.currentTimeMillis() - st;
			try {
				// A frame that took GameHud.delay or longer still sleeps 1 ms; an interrupt only
				// ends the sleep early.
				if(et < GameHud.delay) {
					Thread.sleep(GameHud.delay - et);
				} else {
					Thread.sleep(1L);
				}
			} catch(final InterruptedException ex) {
			}
		}
	}
	public static void initHook() {}
	public static void cinitclone() {
		Loader.load(81);
		initHook();
	}
	public static void clears() {
		screenWidth = 0;
		screenHeight = 0;
		centerX = 0;
		centerY = 0;
		running = false;
	}
}
