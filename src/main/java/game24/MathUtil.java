/*
 * Provides whole-degree integer trigonometry from quarter-turn lookup tables, random helpers, an
 * integer square root, quicksorts over ObjectList, and small formatting and overlap checks.
 * Loading the class runs initTables, which fills the sine table and the Random. cosTable and
 * tanTable are filled only by initTangentTable, so it must run before cos or atan2. clears drops
 * all four, so trig and random calls need initialization again afterwards.
 */
package game24;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil {

	private static short[] sinTable;
	private static short[] cosTable;
	private static int[] tanTable;
	private static Random random;

	public static void initTables() {
		MathUtil.sinTable = new short[] { 0, 18, 36, 54, 71, 89, 107, 125, 143,
				160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350,
				367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543,
				558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711,
				724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849,
				859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949,
				956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008,
				1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };
		new Hashtable<>();
		MathUtil.random = new Random();
	}

	public static void cinitclone() {
		IntegerRegistry.register(65);
		initTables();
	}

	public static void initTangentTable() {
		MathUtil.cosTable = new short[91];
		MathUtil.tanTable = new int[91];
		// Reversing the sine table gives cosTable, so cosTable[90] = sinTable[0] = 0 and takes the
		// sentinel instead of a division by zero. At 45 both entries are 724, so tanTable[45] =
		// 724 * 1024 / 724 = 1024.
		for (int i = 0; i <= 90; ++i) {
			MathUtil.cosTable[i] = MathUtil.sinTable[90 - i];
			if (MathUtil.cosTable[i] == 0) {
				MathUtil.tanTable[i] = 1000000000;
			} else {
				MathUtil.tanTable[i] = (MathUtil.sinTable[i] << 10)
						/ MathUtil.cosTable[i];
			}
		}
	}

	public static int sin(int angle) {
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < 90) {
			return MathUtil.sinTable[angle];
		}
		if (angle >= 90 && angle < 180) {
			return MathUtil.sinTable[180 - angle];
		}
		if (angle >= 180 && angle < 270) {
			return -MathUtil.sinTable[angle - 180];
		}
		return -MathUtil.sinTable[360 - angle];
	}

	public static int cos(int angle) {
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < 90) {
			return MathUtil.cosTable[angle];
		}
		if (angle >= 90 && angle < 180) {
			return -MathUtil.cosTable[180 - angle];
		}
		if (angle >= 180 && angle < 270) {
			return -MathUtil.cosTable[angle - 180];
		}
		return MathUtil.cosTable[360 - angle];
	}

	/**
	 * The ratio is scaled by 1024 to match tanTable, matched in the first quadrant, then mirrored
	 * by the signs. Example: dx = 10, dy = 10 gives 1024, first reached at 45; dx = -10 gives 180
	 * - 45 = 135.
	 */
	public static int atan2(int dx, int dy) {
		int angle = 0;
		if (dx != 0) {
			int tanValue = abs((dy << 10) / dx);
			// first table angle whose tangent reaches the ratio, 0 if none
			for (int i = 0; i <= 90; ++i) {
				if (MathUtil.tanTable[i] >= tanValue) {
					angle = i;
					break;
				}
			}
			if (dy >= 0 && dx < 0) {
				angle = 180 - angle;
			}
			if (dy < 0 && dx < 0) {
				angle += 180;
			}
			if (dy < 0 && dx >= 0) {
				angle = 360 - angle;
			}
		} else {
			angle = ((dy > 0) ? 90 : 270);
		}
		return angle;
	}

	/**
	 * Example: 370 becomes 10 and -30 becomes 330. A negative multiple of 360, such as -360, gives
	 * 360, which sin and cos read as index 0 through their last branch.
	 */
	public static int normalizeAngle(int angle) {
		if (angle >= 360) {
			angle %= 360;
		}
		if (angle < 0) {
			angle = 360 + angle % 360;
		}
		return angle;
	}

	public static int abs(int value) {
		if (value < 0) {
			return -value;
		}
		return value;
	}

	public static int randomBelow(int bound) {
		if (bound <= 1) {
			return 0;
		}
		return MathUtil.random.nextInt(bound);
	}

	/**
	 * Keeps drawing a magnitude below bound with a random sign until it is non-zero, so results
	 * lie in 1..bound-1 or its negatives.
	 */
	public static int randomNonZero(int bound) {
		if (bound <= 1) {
			bound = 1;
		}
		int value = 0;
		while (value == 0) {
			value = MathUtil.random.nextInt(bound);
			if (randomBelow(2) == 0) {
				value = -value;
			}
		}
		return value;
	}

	/**
	 * The magnitude comes from [bound1, bound2), and the sign from a coin toss. When bound2 does
	 * not exceed bound1, the result is exactly bound1 or -bound1.
	 */
	public static int randomRangeSigned(int bound1, int bound2) {
		if (bound2 <= bound1) {
			bound2 = bound1 + 1;
		}
		int value = bound1 + MathUtil.random.nextInt(bound2 - bound1);
		if (randomBelow(2) == 0) {
			value = -value;
		}
		return value;
	}

	public static int randomRange(int min, int max) {
		if (max <= min) {
			max = min + 1;
		}
		return min + MathUtil.random.nextInt(max - min);
	}

	/**
	 * Integer Newton iteration that stops once consecutive guesses differ by at most 1. Example: n
	 * = 100 goes 50, 26, 14, 10, 10 and returns 10.
	 */
	public static int sqrt(int n) {
		if (n <= 0) {
			return 0;
		}
		if (n == 1) {
			return 1;
		}
		int guess = (n + 1) / 2;
		int prev;
		do {
			prev = guess;
			guess = guess / 2 + n / (guess << 1);
		} while (abs(prev - guess) > 1);
		return guess;
	}

	public static int manhattanDistance(int x1, int y1, int x2, int y2) {
		return abs(x1 - x2) + abs(y1 - y2);
	}

	/**
	 * Any exception from the write is discarded, so a failed save is silent.
	 */
	public static void saveRecord(String name, byte[] data) {
		try {
			DeviceInfo.writeRecord(name, data);
		} catch (Exception ex) {
		}
	}

	public static byte[] loadRecord(String name) {
		return DeviceInfo.readRecord(name);
	}

	/**
	 * Sorts in place by ascending SocialEntry extra. An empty or single-element list returns at
	 * once because right - left is not positive.
	 */
	public static void sortBySortKey(ObjectList array) {
		quickSort(array, 0, array.size() - 1);
	}

	private static void quickSort(ObjectList array, int left, int right) {
		if (right - left <= 0) {
			return;
		}
		try {
			int pivot = ((SocialEntry) array.get(right)).extra;
			int partition = partition(array, left, right, pivot);
			quickSort(array, left, partition - 1);
			quickSort(array, partition + 1, right);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static int partition(ObjectList array, int left, int right,
			int pivot) {
		// lmax stops at the latest at the pivot element at right, and rmin never goes below 0.
		// When they cross, the pivot is swapped into lmax, its final place.
		int lmax = left - 1;
		int rmin = right;
		try {
			while (true) {
				while (((SocialEntry) array.get(++lmax)).extra < pivot) {
				}
				while (rmin > 0
						&& ((SocialEntry) array.get(--rmin)).extra > pivot) {
				}
				if (lmax >= rmin) {
					swap(array, lmax, right);
					return lmax;
				}
				swap(array, lmax, rmin);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lmax;
	}

	private static void swap(ObjectList array, int left, int right) {
		Object temp = array.get(right);
		if (((SocialEntry) array.get(right)).extra != ((SocialEntry) array
				.get(left)).extra) {
			array.set(array.get(left), right);
			array.set(temp, left);
		}
	}

	public static void sortByDepth(ObjectList array) {
		quickSortByDepth(array, 0, array.size() - 1);
	}

	private static void quickSortByDepth(ObjectList array, int left,
			int right) {
		if (right - left <= 0) {
			return;
		}
		try {
			int pivot = ((Character) array.get(right)).depth;
			int partition = partitionByDepth(array, left, right, pivot);
			quickSortByDepth(array, left, partition - 1);
			quickSortByDepth(array, partition + 1, right);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static int partitionByDepth(ObjectList array, int left,
			int right, int pivot) {
		int lmax = left - 1;
		int rmin = right;
		try {
			while (true) {
				while (((Character) array.get(++lmax)).depth < pivot) {
				}
				while (rmin > 0
						&& ((Character) array.get(--rmin)).depth > pivot) {
				}
				if (lmax >= rmin) {
					swapByDepth(array, lmax, right);
					return lmax;
				}
				swapByDepth(array, lmax, rmin);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lmax;
	}

	private static void swapByDepth(ObjectList array, int left,
			int right) {
		Object temp = array.get(right);
		if (((Character) array.get(right)).depth != ((Character) array
				.get(left)).depth) {
			array.set(array.get(left), right);
			array.set(temp, left);
		}
	}

	public static boolean isSubImageName(String name) {
		if (name.length() >= 9) {
			String prefix;
			if ((prefix = name.substring(0, 9)).compareTo("SUB_image") == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Integer division truncates: 1500 gives "1 " plus the day unit and 150 gives "2 " plus the
	 * hour unit. Exactly 60 stays in minutes.
	 */
	public static String formatDuration(int minutes) {
		String duration;
		if (minutes >= 1440) {
			duration = new StringBuffer(String.valueOf(minutes / 1440))
					.append(" ").append(GameTexts.dayUnit).toString();
		} else if (minutes > 60) {
			duration = new StringBuffer(String.valueOf(minutes / 60))
					.append(" ").append(GameTexts.hourUnit).toString();
		} else {
			duration = new StringBuffer(String.valueOf(minutes)).append(" ")
					.append(GameTexts.minuteUnit).toString();
		}
		return duration;
	}

	/**
	 * Uses effectX and effectY as origin, effectDuration as width and effectSpeed as height.
	 * Returns true when, on each axis, one box's start lies inside the other's span. Tests against
	 * b's vertical span exclude its edges. Example: boxes at 0,0 and 5,5, both 10 by 10, match the
	 * second clause.
	 */
	public static boolean rectsOverlap(Vehicle a, Vehicle b) {
		int x1 = a.effectX;
		int y1 = a.effectY;
		int w1 = a.effectDuration;
		int h1 = a.effectSpeed;
		int x2 = b.effectX;
		int y2 = b.effectY;
		int w2 = b.effectDuration;
		int h2 = b.effectSpeed;
		boolean overlaps = false;
		if ((x1 >= x2 && x1 <= x2 + w2 && y1 > y2 && y1 < y2 + h2)
				|| (x2 >= x1 && x2 <= x1 + w1 && y2 >= y1 && y2 <= y1 + h1)
				|| (x1 >= x2 && x1 <= x2 + w2 && y2 >= y1 && y2 <= y1 + h1)
				|| (x2 >= x1 && x2 <= x1 + w1 && y1 > y2 && y1 < y2 + h2)) {
			overlaps = true;
		}
		return overlaps;
	}

	public static void clears() {
		MathUtil.sinTable = null;
		MathUtil.cosTable = null;
		MathUtil.tanTable = null;
		MathUtil.random = null;
	}

	static {
		Static.regClass(26);
		cinitclone();
	}

}
