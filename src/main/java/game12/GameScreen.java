package game12;

/**
 * Base canvas that runs the main game loop.
 *
 * Responsibilities:
 * - Runs the game loop in run(): calls tick(), then repaints, sleeping
 *   so that a frame takes at least AutoMoveHelper.speedFactor ms.
 * - Provides currentSeconds() as a static utility for the current time in seconds.
 * - Divides pointer coordinates by CanvasPainter.scale, which is set to 1 here.
 *
 * Subclasses implement:
 * - onPointerDrag(int, int): pointer/stylus drag at logical coordinates.
 * - onPointerPress(int, int): pointer/stylus press at logical coordinates.
 * - onPointerRelease(int, int): pointer/stylus release at logical coordinates.
 * - tick(): per-frame game logic update.
 */
public abstract class GameScreen extends GameCanvas implements Runnable {
	/** Width of the playfield in logical pixels (native width / scale, rounded up). */
	public static int screenWidth;
	/** Height of the playfield in logical pixels (native height / scale, rounded up). */
	public static int screenHeight;
	/** Horizontal center of the playfield in logical pixels. */
	public static int centerX;
	/** Vertical center of the playfield in logical pixels. */
	public static int centerY;
	/** Keeps the game loop running while true. */
	private static boolean running;

	public static void onStart() {
	}

	public static void cinitclone() {
		Loader.addValue(81);
		onStart();
	}

	public static void clears() {
		screenWidth = 0;
		screenHeight = 0;
		centerX = 0;
		centerY = 0;
		running = false;
	}

	static {
		Static.regClass(77);
		cinitclone();
	}

	public GameScreen() {
		this.setFullScreenMode(true);
		int width = super.getWidth();
		int height = super.getHeight();
		// With scale 1, logical sizes equal native sizes and pointer coordinates pass through
		// unchanged.
		CanvasPainter.scale = 1;
		// Ceiling division: at scale 2, a width of 241 would give 121.
		screenWidth = (width + CanvasPainter.scale - 1) / CanvasPainter.scale;
		screenHeight = (height + CanvasPainter.scale - 1) / CanvasPainter.scale;
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
	}

	protected final void pointerDragged(int x, int y) {
		this.onPointerDrag(x / CanvasPainter.scale, y / CanvasPainter.scale);
	}

	protected final void pointerPressed(int x, int y) {
		this.onPointerPress(x / CanvasPainter.scale, y / CanvasPainter.scale);
	}

	protected final void pointerReleased(int x, int y) {
		this.onPointerRelease(x / CanvasPainter.scale, y / CanvasPainter.scale);
	}

	protected abstract void onPointerDrag(int x, int y);

	protected abstract void onPointerPress(int x, int y);

	protected abstract void onPointerRelease(int x, int y);

	protected abstract void tick();

	/**
	 * Game loop. Sleeps between frames to target AutoMoveHelper.speedFactor
	 * ms per iteration.
	 */
	public void run() {
		// The loop ends only when running is cleared, as clears() does.
		running = true;

		while (running) {
			long start = System.currentTimeMillis();
			this.tick();
			this.repaint();
			this.serviceRepaints();
			long elapsed;
			// Sleeps for the rest of the frame budget. A frame that overran still sleeps 1 ms so
			// other threads get time.
			if ((elapsed = System.currentTimeMillis() - start) < AutoMoveHelper.speedFactor) {
				try {
					Thread.sleep(AutoMoveHelper.speedFactor - elapsed);
				} catch (InterruptedException e) {
				}
			} else {
				try {
					Thread.sleep(1L);
				} catch (InterruptedException e) {
				}
			}
		}

	}

	/** Returns the current system time in seconds. */
	public static int currentSeconds() {
		// Truncates milliseconds to whole seconds.
		return (int) (System.currentTimeMillis() / 1000L);
	}
}
