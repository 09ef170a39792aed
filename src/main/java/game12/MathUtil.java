/*
 * Holds fixed-point math, random helpers, file passthroughs, time formatting, in-place quicksorts
 * and a box overlap test. Angles are whole degrees and trigonometric results are scaled by 1024.
 * Loading the class runs initTables through cinitclone, which fills only the sine table and the
 * random source. initInverseTables must then run, after initTables, before cos or atan2 can read
 * their tables. clears drops every table and the random source, so the init methods must run again
 * before further use.
 */
package game12;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil {
	/**
	 * Has 91 entries, one per degree from 0 to 90; sin and cos mirror it into the other quadrants.
	 */
	private static short sinTable[];
	private static short cosTable[];
	/**
	 * Holds the tangent for each degree, scaled by 1024; atan2 searches it linearly.
	 */
	private static int tanTable[];
	/**
	 * This is the shared source for every random helper below.
	 */
	private static Random random;

	// Sine of 0..90 degrees, scaled by 1024.
	public static void initTables() {
		sinTable = (new short[] { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316,
				333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630,
				644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868,
				878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002,
				1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 });
		new Hashtable();
		random = new Random();
	}

	public static void initInverseTables() {
		cosTable = new short[91];
		tanTable = new int[91];
		for (int i = 0; i <= 90; i++) {
			// Because cos(i) equals sin(90 - i), no second table of constants is needed. This line
			// reads sinTable, so initTables must have run first.
			cosTable[i] = sinTable[90 - i];
			// Only i = 90 has a zero cosine, and it gets a large sentinel so atan2's search stops
			// by 90. Elsewhere, for example i = 45, (724 << 10) / 724 = 1024, which is tangent
			// 1.0.
			if (cosTable[i] == 0)
				tanTable[i] = 0x3b9aca00;
			else
				tanTable[i] = (sinTable[i] << 10) / cosTable[i];
		}

	}

	/**
	 * Folds the normalized angle onto 0..90 by quadrant. 210 takes the third branch and gives
	 * -sinTable[30] = -512. -30 normalizes to 330 and the last branch also gives -512.
	 */
	public static int sin(int angle) {
		if ((angle = normalizeAngle(angle)) >= 0 && angle < 90)
			return sinTable[angle];
		if (angle >= 90 && angle < 180)
			return sinTable[180 - angle];
		if (angle >= 180 && angle < 270)
			return -sinTable[angle - 180];
		else
			return -sinTable[360 - angle];
	}

	/**
	 * Uses the same quadrant folding as sin with cosine's signs. 120 gives -cosTable[60] =
	 * -sinTable[30] = -512, and 270..359 land in the last branch and stay positive.
	 */
	public static int cos(int angle) {
		if ((angle = normalizeAngle(angle)) >= 0 && angle < 90)
			return cosTable[angle];
		if (angle >= 90 && angle < 180)
			return -cosTable[180 - angle];
		if (angle >= 180 && angle < 270)
			return -cosTable[angle - 180];
		else
			return cosTable[360 - angle];
	}

	/**
	 * Takes x first, then y. The ratio |y * 1024 / x| is matched to the first degree whose tangent
	 * reaches it, then moved to its quadrant. For x = -100, y = 100 the ratio is 1024, giving
	 * degree 45 (tanTable[44] is 987) and then 180 - 45 = 135. For x = 100, y = -100 the result is
	 * 360 - 45 = 315.
	 */
	public static int atan2(int x, int y) {
		if (x != 0) {
			int ratio = abs((y << 10) / x);
			int angle = 0;
			do {
				if (angle > 90) {
					angle = 0;
					break;
				}
				if (tanTable[angle] >= ratio)
					break;
				angle++;
			} while (true);
			if (y >= 0 && x < 0)
				angle = 180 - angle;
			if (y < 0 && x < 0)
				angle += 180;
			if (y >= 0 || x < 0)
				return angle;
			else
				return 360 - angle;
		}
		// A vertical vector gives 90 for positive y and 270 for zero or negative y.
		return y <= 0 ? 270 : 90;
	}

	/**
	 * Values of 360 or more are reduced modulo 360, and negatives become 360 plus the remainder,
	 * so -30 gives 330. -360 gives 360, which sin and cos still handle through their last branch.
	 */
	public static int normalizeAngle(int angle) {
		if (angle >= 360)
			angle %= 360;
		if (angle < 0)
			angle = 360 + angle % 360;
		return angle;
	}

	public static int abs(int value) {
		if (value < 0)
			return -value;
		else
			return value;
	}

	/**
	 * Returns a uniform value in [0, bound). A bound of 1 or less yields 0 without using the
	 * random source.
	 */
	public static int nextInt(int bound) {
		if (bound <= 1)
			return 0;
		else
			return random.nextInt(bound);
	}

	/**
	 * Never returns 0, because a draw of 0 is retried; the sign comes from a second coin flip. A
	 * bound of 1 or less is widened to 2, so the result is then 1 or -1.
	 */
	public static int nextSignedInt(int bound) {
		if (bound <= 1)
			bound = 2;
		int result = 0;
		while (result == 0) {
			result = random.nextInt(bound);
			if (nextInt(2) == 0)
				result = -result;
		}
		return result;
	}

	/**
	 * The magnitude lies in [min, max) and the sign is random. If max is not above min the range
	 * collapses to min, so (3, 3) gives 3 or -3.
	 */
	public static int nextSignedInRange(int min, int max) {
		if (max <= min)
			max = min + 1;
		int result = min + random.nextInt(max - min);
		if (nextInt(2) == 0)
			result = -result;
		return result;
	}

	/**
	 * Returns a uniform value in [min, max); if max is not above min, it returns min.
	 */
	public static int nextIntInRange(int min, int max) {
		if (max <= min)
			max = min + 1;
		return min + random.nextInt(max - min);
	}

	/**
	 * Computes an integer square root by Newton steps, estimate/2 + value/(2*estimate), stopping
	 * once two successive estimates differ by at most 1, so the result can be one off. For 100 the
	 * estimates run 50, 26, 14, 10, 10.
	 */
	public static int sqrt(int value) {
		if (value <= 0)
			return 0;
		if (value == 1)
			return 1;
		int estimate = (value + 1) / 2;
		int previous;
		do {
			previous = estimate;
			estimate = estimate / 2 + value / (estimate << 1);
		} while (abs(previous - estimate) > 1);
		return estimate;
	}

	public static int manhattanDistance(int x1, int y1, int x2, int y2) {
		return abs(x1 - x2) + abs(y1 - y2);
	}

	/**
	 * Exceptions from the write are caught and ignored, and the method returns normally either
	 * way.
	 */
	public static void saveFile(String name, byte data[]) {
		try {
			TextUtil.writeFile(name, data);
		} catch (Exception exception) {
			return;
		}
	}

	public static byte[] loadFile(String name) {
		return TextUtil.readFile(name);
	}

	/**
	 * The length check stops substring from throwing on names shorter than nine characters.
	 */
	public static boolean isSubImage(String name) {
		if (name.length() >= 9 && name.substring(0, 9).compareTo("SUB_image") == 0)
			return true;
		else
			return false;
	}

	/**
	 * Picks the largest unit and truncates. 3000 gives "2 " plus the day label and 90 gives "1 "
	 * plus the hour label. Exactly 60 stays in minutes because the hour test is strictly greater.
	 */
	public static String formatTime(int minutes) {
		if (minutes >= 1440)
			return new StringBuffer(String.valueOf(minutes / 1440)).append(" ").append(GameStrings.dayLabel)
					.toString();
		if (minutes > 60)
			return new StringBuffer(String.valueOf(minutes / 60)).append(" ").append(GameStrings.hourLabel).toString();
		else
			return new StringBuffer(String.valueOf(minutes)).append(" ").append(GameStrings.minuteLabel).toString();
	}

	/**
	 * Sorts in place by ChatMessage.flags, ascending, and every element must be a ChatMessage. An
	 * empty or one-element list returns at once because high - low is not positive.
	 */
	public static void sortByKey(ObjectList list) {
		quickSortByKey(list, 0, list.size() - 1);
	}

	private static void quickSortByKey(ObjectList list, int low, int high) {
		if (high - low <= 0)
			return;
		try {
			// The last element of the range is the pivot. An exception such as a failed cast is
			// printed, and that range is left as it is.
			int pivot = ((ChatMessage) list.get(high)).flags;
			int index = partitionByKey(list, low, high, pivot);
			quickSortByKey(list, low, index - 1);
			quickSortByKey(list, index + 1, high);
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * left starts one before the range, and its scan stops at the pivot's own slot at the latest,
	 * since that element equals the pivot. The right scan stops at index 0. When the scans cross,
	 * the pivot is swapped into left, which is returned as its final position.
	 */
	private static int partitionByKey(ObjectList list, int left, int right, int pivot) {
		left--;
		int scan = right;
		try {
			do {
				while (((ChatMessage) list.get(++left)).flags < pivot)
					;
				while (scan > 0 && ((ChatMessage) list.get(--scan)).flags > pivot)
					;
				if (left >= scan)
					break;
				swapByKey(list, left, scan);
			} while (true);
			swapByKey(list, left, right);
			return left;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return left;
	}

	private static void swapByKey(ObjectList list, int first, int second) {
		Object held = list.get(second);
		// Elements with equal keys stay where they are.
		if (((ChatMessage) list.get(second)).flags != ((ChatMessage) list.get(first)).flags) {
			list.set(list.get(first), second);
			list.set(held, first);
		}
	}

	/**
	 * Uses the same quicksort as sortByKey but orders Character2 elements by depth, ascending.
	 */
	public static void sortByDepth(ObjectList list) {
		quickSortByDepth(list, 0, list.size() - 1);
	}

	private static void quickSortByDepth(ObjectList list, int low, int high) {
		if (high - low <= 0)
			return;
		try {
			int pivot = ((Character2) list.get(high)).depth;
			int index = partitionByDepth(list, low, high, pivot);
			quickSortByDepth(list, low, index - 1);
			quickSortByDepth(list, index + 1, high);
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private static int partitionByDepth(ObjectList list, int left, int right, int pivot) {
		left--;
		int scan = right;
		try {
			do {
				while (((Character2) list.get(++left)).depth < pivot)
					;
				while (scan > 0 && ((Character2) list.get(--scan)).depth > pivot)
					;
				if (left >= scan)
					break;
				swapByDepth(list, left, scan);
			} while (true);
			swapByDepth(list, left, right);
			return left;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return left;
	}

	private static void swapByDepth(ObjectList list, int first, int second) {
		Object held = list.get(second);
		if (((Character2) list.get(second)).depth != ((Character2) list.get(first)).depth) {
			list.set(list.get(first), second);
			list.set(held, first);
		}
	}

	/**
	 * Treats drawX, drawY as each player's top-left corner and shakeTime, shakeAmount as width and
	 * height. Returns true when one box's left edge falls within the other's x span and one box's
	 * top edge falls within the other's y span. The y tests that place the first box's top inside
	 * the second are strict; the others are inclusive. Boxes (0, 0, 10, 10) and (5, 5, 10, 10)
	 * match the second test.
	 */
	public static boolean intersects(Player first, Player second) {
		int hitbox1x = first.drawX;
		int hitbox1y = first.drawY;
		int hitbox1w = first.shakeTime;
		int hitbox1h = first.shakeAmount;
		int hitbox2x = second.drawX;
		int hitbox2y = second.drawY;
		int hitbox2w = second.shakeTime;
		int hitbox2h = second.shakeAmount;
		if (hitbox1x >= hitbox2x && hitbox1x <= hitbox2x + hitbox2w && hitbox1y > hitbox2y && hitbox1y < hitbox2y + hitbox2h)
			return true;
		if (hitbox2x >= hitbox1x && hitbox2x <= hitbox1x + hitbox1w && hitbox2y >= hitbox1y && hitbox2y <= hitbox1y + hitbox1h)
			return true;
		if (hitbox1x >= hitbox2x && hitbox1x <= hitbox2x + hitbox2w && hitbox2y >= hitbox1y && hitbox2y <= hitbox1y + hitbox1h)
			return true;
		if (hitbox2x >= hitbox1x && hitbox2x <= hitbox1x + hitbox1w && hitbox1y > hitbox2y && hitbox1y < hitbox2y + hitbox2h)
			return true;
		else
			return false;
	}

	/**
	 * After this, sin, cos, atan2 and the random helpers need initTables and initInverseTables to
	 * run again first.
	 */
	public static void clears() {
		sinTable = null;
		cosTable = null;
		tanTable = null;
		random = null;
	}

	public static void cinitclone() {
		// The static block runs this on class load after Static.regClass, and it builds only the
		// sine table and the random source.
		Loader.addValue(65);
		initTables();
	}

	static {
		Static.regClass(26);
		cinitclone();
	}
}
