/*
 * Integer maths helpers: fixed-point trigonometry over whole degrees, random numbers from one
 * shared Random, file wrappers, in-place quicksorts of ObjectLists by posZ or depth, and small
 * formatting and overlap tests. initTables builds the sine table and Random. cos and atan2 read
 * tables that only initTangentTable fills, and it needs sineTable, so it must run after
 * initTables. After clears, trig calls and randomBelow above 1 throw NullPointerException.
 */
package game19;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil {
	private static short[] sineTable;
	private static short[] cosineTable;
	private static int[] tangentTable;
	private static Random random;
	
	static {
		Static.regClass(26);
		cinitclone();
	}
	
	public static void clears() {
	sineTable = null;
cosineTable = null;
tangentTable = null;
random = null;
	}

	public static void cinitclone() {
		IntRegistry.addValue(65);
		initTables();
	}

	/**
	 * 91 entries, one per degree from 0 to 90, rising from 0 to 1024. sin returns them directly,
	 * so results are on a scale where 1024 is the peak.
	 */
	public static void initTables() {
		sineTable = new short[] { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160,
				178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384,
				400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587,
				602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761,
				773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896,
				904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984,
				989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020,
				1022, 1023, 1023, 1024, 1024 };

		new Hashtable();
		random = new Random();
	}

	/**
	 * Cosine is the sine table read backwards. Tangent is sine shifted left by 10 over cosine, so
	 * at 45 degrees it is 724 * 1024 / 724 = 1024; at 90 degrees cosine is 0 and 1000000000 is
	 * stored.
	 */
	public static void initTangentTable() {
		cosineTable = new short[91];
		tangentTable = new int[91];
		for (int j = 0; j <= 90; j++) {
			cosineTable[j] = sineTable[90 - j];
			if (cosineTable[j] == 0) {
				tangentTable[j] = 1000000000;
				continue;
			}
			tangentTable[j] = (sineTable[j] << 10) / cosineTable[j];
		}
	}

	/**
	 * Folds each quadrant onto the 0–90 table. For example, 200 degrees gives -sineTable[20] =
	 * -350.
	 */
	public static int sin(int degrees) {
		degrees = normalizeAngle(degrees);
		if (degrees >= 0 && degrees < 90)
			return sineTable[degrees];
		if (degrees >= 90 && degrees < 180)
			return sineTable[180 - degrees];
		if (degrees >= 180 && degrees < 270)
			return -sineTable[degrees - 180];
		return -sineTable[360 - degrees];
	}

	public static int cos(int degrees) {
		degrees = normalizeAngle(degrees);
		if (degrees >= 0 && degrees < 90)
			return cosineTable[degrees];
		if (degrees >= 90 && degrees < 180)
			return -cosineTable[180 - degrees];
		if (degrees >= 180 && degrees < 270)
			return -cosineTable[degrees - 180];
		return cosineTable[360 - degrees];
	}

	/**
	 * Takes x before y. The ratio |y * 1024 / x| is matched to the first degree whose tangent
	 * reaches it, then moved into the quadrant of the signs. For example, (100, 100) gives 45 and
	 * (-100, 100) gives 135. When x is 0, the result is 90 for positive y and 270 otherwise,
	 * including y = 0.
	 */
	public static int atan2(int x, int y) {
		if (x != 0) {
			int ratio = abs((y << 10) / x);
			int angle = 0;
			for (int k = 0; k <= 90; k++) {
				if (tangentTable[k] >= ratio) {
					angle = k;
					break;
				}
			}
			if (y >= 0 && x < 0)
				angle = 180 - angle;
			if (y < 0 && x < 0)
				angle += 180;
			if (y < 0 && x >= 0) {
				angle = 360 - angle;
			}
			return angle;
		}
		if (y > 0)
			return 90;
		return 270;
	}

	/**
	 * -30 gives 330 and 725 gives 5. Negative multiples of 360 come back as 360, which sin and cos
	 * map through index 0.
	 */
	public static int normalizeAngle(int degrees) {
		if (degrees >= 360) {
			degrees %= 360;
		}
		if (degrees < 0) {
			degrees = 360 + degrees % 360;
		}
		return degrees;
	}

	public static int abs(int value) {
		if (value < 0)
			return -value;
		return value;
	}

	/**
	 * Returns 0 for max of 1 or less without touching random; otherwise returns 0 to max - 1.
	 */
	public static int randomBelow(int max) {
		if (max <= 1) {
			return 0;
		}
		return random.nextInt(max);
	}

	/**
	 * Redraws until nonzero, then picks the sign by coin flip. Range 3 yields -2, -1, 1 or 2; a
	 * range of 1 or less acts as 2, giving ±1.
	 */
	public static int randomNonZero(int range) {
		if (range <= 1)
			range = 2;
		int randMax = 0;
		while (randMax == 0) {
			randMax = random.nextInt(range);
			if (randomBelow(2) == 0) {
				randMax = -randMax;
			}
		}
		return randMax;
	}

	/**
	 * Magnitude lies in [lower, upper) and the sign is random. For example, (2, 5) gives ±2, ±3 or
	 * ±4, and upper <= lower always gives ±lower.
	 */
	public static int randomSignedRange(int lower, int upper) {
		if (upper <= lower) {
			upper = lower + 1;
		}
		int randMax = lower + random.nextInt(upper - lower);
		if (randomBelow(2) == 0) {
			randMax = -randMax;
		}
		return randMax;
	}

	public static int randomRange(int lo, int hi) {
		if (hi <= lo)
			hi = lo + 1;
		return lo + random.nextInt(hi - lo);
	}

	/**
	 * Repeats guess/2 + v/(2*guess) from (v+1)/2 until two successive guesses differ by at most 1.
	 */
	public static int isqrt(int v) {
		if (v <= 0)
			return 0;
		if (v == 1)
			return 1;
		int guess = (v + 1) / 2;
		do {
			int previous = guess;
			guess = guess / 2 + v / (guess << 1);
			if (abs(previous - guess) > 1)
				continue;
			return guess;
		} while (true);
	}

	public static int manhattanDistance(int x1, int y1, int x2, int y2) {
		return abs(x1 - x2) + abs(y1 - y2);
	}

	/**
	 * Write failures are swallowed.
	 */
	public static void writeFile(String fileName, byte[] data) {
		try {
			TextUtil.writeBytes(fileName, data);
		} catch (Exception e) {
			return;
		}
	}

	public static byte[] readFile(String filename) {
		return TextUtil.readBytes(filename);
	}

	public static void sortByPosZ(ObjectList sortList) {
		quickSortByPosZ(sortList, 0, sortList.size() - 1);
	}

	/**
	 * The last element is the pivot. Each side of the placed pivot is sorted recursively,
	 * ascending by posZ. Exceptions are printed, not thrown.
	 */
	private static void quickSortByPosZ(ObjectList sortList, int start, int end) {
		if (end - start <= 0)
			return;
		try {
			int pivotIndex = partitionByPosZ(sortList, start, end,
					((Contact) sortList.get(end)).posZ);
			quickSortByPosZ(sortList, start, pivotIndex - 1);
			quickSortByPosZ(sortList, pivotIndex + 1, end);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int partitionByPosZ(ObjectList sortList, int start, int end,
			int pivot) {
		int i = start - 1;
		int j = end;
		try {
			do {
				if (((Contact) sortList.get(++i)).posZ < pivot) {
					continue;
				}
				while (j > 0 && ((Contact) sortList.get(--j)).posZ > pivot) {
				}
				if (i >= j)
					break;
				swapByPosZ(sortList, i, j);
			} while (true);
			swapByPosZ(sortList, i, end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Entries with equal keys are left in place.
	 */
	private static void swapByPosZ(ObjectList sortList, int i, int j) {
		Object object = sortList.get(j);
		if (((Contact) sortList.get(j)).posZ != ((Contact) sortList.get(i)).posZ) {
			sortList.set(sortList.get(i), j);
			sortList.set(object, i);
		}
	}

	public static void sortByDepth(ObjectList sortList) {
		quickSortByDepth(sortList, 0, sortList.size() - 1);
	}

	private static void quickSortByDepth(ObjectList sortList, int start,
			int end) {
		if (end - start <= 0)
			return;
		try {
			int pivotIndex = partitionByDepth(sortList, start, end,
					((Character) sortList.get(end)).depth);
			quickSortByDepth(sortList, start, pivotIndex - 1);
			quickSortByDepth(sortList, pivotIndex + 1, end);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int partitionByDepth(ObjectList sortList, int start, int end,
			int pivot) {
		int i = start - 1;
		int j = end;
		try {
			do {
				if (((Character) sortList.get(++i)).depth < pivot) {
					continue;
				}
				while (j > 0
						&& ((Character) sortList.get(--j)).depth > pivot) {
				}
				if (i >= j)
					break;
				swapByDepth(sortList, i, j);
			} while (true);
			swapByDepth(sortList, i, end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	private static void swapByDepth(ObjectList sortList, int i, int j) {
		Object object = sortList.get(j);
		if (((Character) sortList.get(j)).depth != ((Character) sortList.get(i)).depth) {
			sortList.set(sortList.get(i), j);
			sortList.set(object, i);
		}
	}

	/**
	 * True only when the name starts with "SUB_image".
	 */
	public static boolean isSubImage(String imageName) {
		if (imageName.length() < 9
				|| imageName.substring(0, 9).compareTo("SUB_image") != 0)
			return false;
		return true;
	}

	/**
	 * 1440 or more minutes count as days and more than 60 as hours, with integer division. For
	 * example, 3000 gives "2" days and 150 gives "2" hours; exactly 60 stays in minutes.
	 */
	public static String formatMinutes(int minutes) {
		if (minutes >= 1440)
			return new StringBuffer(String.valueOf(minutes / 1440)).append(" ")
					.append(GameStrings.dayUnit).toString();
		if (minutes > 60)
			return new StringBuffer(String.valueOf(minutes / 60)).append(" ")
					.append(GameStrings.hourUnit).toString();
		return new StringBuffer(String.valueOf(minutes)).append(" ").append(
				GameStrings.minuteUnit).toString();
	}

	/**
	 * labelTime serves as width and labelFrames as height. The result is true when either
	 * rectangle's left edge lies within the other's horizontal span and either top edge lies
	 * within the other's vertical span. A top edge of r1 must lie strictly inside r2's span, while
	 * r2's top may touch r1's bounds.
	 */
	public static boolean rectsOverlap(Creature r1,
			Creature r2) {
		int x1 = r1.labelX;
		int y1 = r1.labelY;
		int w1 = r1.labelTime;
		int h1 = r1.labelFrames;
		int x2 = r2.labelX;
		int y2 = r2.labelY;
		int w2 = r2.labelTime;
		int h2 = r2.labelFrames;

		return x1 >= x2 && x1 <= x2 + w2 && y1 > y2 && y1 < y2 + h2 || 
			   x2 >= x1 && x2 <= x1 + w1 && y2 >= y1 && y2 <= y1 + h1 || 
			   x1 >= x2 && x1 <= x2 + w2 && y2 >= y1 && y2 <= y1 + h1 || 
			   x2 >= x1 && x2 <= x1 + w1 && y1 > y2 && y1 < y2 + h2;
	}
}
