package game23;

import java.util.Hashtable;
import java.util.Random;

/**
 * Trigonometry, random numbers, math utilities, and array sorting.
 */

final public class TrigMath {
	/** Precomputed sine values for first quadrant (0 to 90 degrees). Values range from 0 to 1024 (representing 0.0 to 1.0). */
	private static short[] sineTable;

	static {
		// Static setup builds only the sine table and Random. initCosineTables must run before cos
		// or atan2, or they hit null tables.
		Static.regClass(26);
		cinitclone();
	}

	/** Initialize the sine table and the random number generator. */
	public static void initSineTable() {
		// There are 91 entries, for degrees 0 to 90, scaled by 1024. For example, index 30 holds
		// 512 and index 45 holds 724.
		sineTable = new short[] {
			0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248,
			265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481,
			496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685,
			698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839,
			849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949,
			956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008,
			1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024
		};
		new Hashtable<String, Object>();
		random = new Random();
	}

	public static void cinitclone() {
		IntCollector.add(65);
		initSineTable();
	}

	/** Cosine table. */
	private static short[] cosineTable;
	/** Tangent ratio table. */
	private static int[] tangentTable;
	/** Random number generator. */
	private static Random random;

	/** Builds the cosine and tangent tables from the sine table. */
	public static void initCosineTables() {
		cosineTable = new short[91];
		tangentTable = new int[91];
		for (int i = 0; i <= 90; i++) {
			// cos(i) equals sin(90 - i).
			cosineTable[i] = sineTable[90 - i];
			if (cosineTable[i] == 0) {
				// Because cos 90 is 0, a huge value makes any ratio search end by index 90.
				tangentTable[i] = 1000000000;
			} else {
				// The tangent is scaled by 1024. For 45 degrees, (724 << 10) / 724 gives 1024.
				tangentTable[i] = (sineTable[i] << 10) / cosineTable[i];
			}
		}
	}

	/**
	 * Calculates sine of an angle using lookup table.
	 * @param angle Angle in degrees
	 * @return Sine value scaled by 1024 (range: -1024 to 1024)
	 */
	public static int sin(int angle) {
		// For example, -90 becomes 270 and 725 becomes 5.
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < 90) {
			return sineTable[angle];
		} else if (angle >= 90 && angle < 180) {
			// Mirrors around 90 degrees; angle 90 reads index 90.
			return sineTable[180 - angle];
		} else if (angle >= 180 && angle < 270) {
			return -sineTable[angle - 180];
		} else {
			// Angles 270 to 359 read indices 90 down to 1.
			return -sineTable[360 - angle];
		}
	}

	/**
	 * Calculates cosine of an angle using lookup table.
	 * @param angle Angle in degrees
	 * @return Cosine value scaled by 1024 (range: -1024 to 1024)
	 */
	public static int cos(int angle) {
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < 90) {
			return cosineTable[angle];
		} else if (angle >= 90 && angle < 180) {
			return -cosineTable[180 - angle];
		} else if (angle >= 180 && angle < 270) {
			return -cosineTable[angle - 180];
		} else {
			return cosineTable[360 - angle];
		}
	}

	/**
	 * Calculates 2-argument arctangent using lookup table.
	 * @param x X component of the point
	 * @param y Y component of the point
	 * @return Angle in degrees (0-359)
	 */
	public static int atan2(int x, int y) {
		// The argument order is (x, y). |y| must stay under about 2^21 so that y << 10 fits an
		// int.
		int angle;
		if (x == 0) {
			// A zero vector, with x and y both 0, yields 270.
			angle = y > 0 ? 90 : 270;
		} else {
			// Get absolute ratio scaled by 1024
			int ratio = abs((y << 10) / x);

			// Find angle in first quadrant using tangent table
			angle = 0;
			for (int i = 0; i <= 90; i++) {
				// Picks the first angle whose tangent reaches the ratio, so results round up. For
				// example, x = y = 10 gives a ratio of 1024 and an angle of 45.
				if (tangentTable[i] >= ratio) {
					angle = i;
					break;
				}
			}

			// Adjust angle based on quadrant
			if (y >= 0 && x < 0) angle = 180 - angle;        // Second quadrant
			if (y < 0 && x < 0) angle += 180;                // Third quadrant
			if (y < 0 && x > 0) {
				angle = 360 - angle;                          // Fourth quadrant
			}
		}
		return angle;
	}

	/**
	 * Normalizes angle to 0-359 range.
	 * @param angle Input angle
	 * @return Normalized angle (0-359)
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

	/**
	 * Returns absolute value of an integer.
	 * @param value Input value
	 * @return Absolute value
	 */
	public static int abs(int value) {
		if (value < 0) {
			return -value;
		}
		return value;
	}

	/**
	 * Generates a random number below the limit.
	 * @param limit Upper bound (exclusive)
	 * @return Random number in range [0, limit-1], or 0 if limit is at most 1
	 */
	public static int randomBelow(int limit) {
		// Returns without drawing from the generator when limit is 1 or less.
		if (limit <= 1) {
			return 0;
		}
		return random.nextInt(limit);
	}

	/**
	 * Generates a non-zero signed random number.
	 * Returns a random value in range [1, limit-1] and randomly negates it.
	 * @param maxValue Upper bound
	 * @return Random number (can be negative, never zero)
	 */
	public static int randomNonZero(int maxValue) {
		int absLimit;
		if (maxValue <= 1) {
			absLimit = 1;
		} else {
			absLimit = maxValue;
		}
		int value = 0;
		while (value == 0) {
			// The magnitude falls in 1 to absLimit - 1, and its sign is chosen separately.
			value = random.nextInt(absLimit);
			if (randomBelow(2) == 0) {
				value = -value;
			}
		}
		return value;
	}

	/**
	 * Generates a random number in range with random sign.
	 * @param min Minimum value
	 * @param max Maximum value
	 * @return Random number in range, randomly negated
	 */
	public static int randomSignedInRange(int min, int max) {
		if (max <= min) {
			max = min + 1;
		}
		// The magnitude falls in [min, max). When max is min or less, the result is ±min.
		int value = min + random.nextInt(max - min);
		if (randomBelow(2) == 0) {
			value = -value;
		}
		return value;
	}

	/**
	 * Generates a random number in range.
	 * @param min Minimum value
	 * @param max Maximum value
	 * @return Random number in range [min, max)
	 */
	public static int randomInRange(int min, int max) {
		// When max is min or less, the result is always min.
		if (max <= min) {
			max = min + 1;
		}
		return min + random.nextInt(max - min);
	}

	/**
	 * Calculates an approximate integer square root using Newton's method.
	 * @param value Input number
	 * @return Approximate square root
	 */
	public static int sqrt(int value) {
		if (value <= 0) {
			return 0;
		}
		if (value == 1) {
			return 1;
		}

		int guess = (value + 1) / 2;
		int prev;
		do {
			prev = guess;
			// This is the integer form of (guess + value/guess)/2. For 100 the guesses run 50, 14,
			// 10, 10, so the result is 10. Stopping on a difference of at most 1 can leave the
			// result one off.
			guess = guess / 2 + value / (guess << 1);
		} while (abs(prev - guess) > 1);

		return guess;
	}

	/**
	 * Calculates Manhattan distance between two points.
	 * @param x1 First point X
	 * @param y1 First point Y
	 * @param x2 Second point X
	 * @param y2 Second point Y
	 * @return Manhattan distance
	 */
	public static int manhattanDistance(int x1, int y1, int x2, int y2) {
		return abs(x1 - x2) + abs(y1 - y2);
	}

	/**
	 * Saves data under the given key, ignoring errors.
	 * @param key Storage key
	 * @param data Data bytes
	 */
	public static void saveResource(String key, byte[] data) {
		try {
			StringUtil.saveBytes(key, data);
		} catch (Exception e) {
			// Ignore
		}
	}

	/**
	 * Loads data stored under the given key.
	 * @param key Storage key
	 * @return Data bytes
	 */
	public static byte[] loadResource(String key) {
		return StringUtil.loadBytes(key);
	}

	/**
	 * Sorts an ObjectList of Notice objects by serial number.
	 * Uses quicksort algorithm for efficient in-place sorting.
	 *
	 * @param list ObjectList containing Notice objects to sort
	 */
	public static void sortByKey(ObjectList list) {
		// Sorts in place, ascending by serial. An empty list passes right = -1 and does nothing.
		quickSort(list, 0, list.size() - 1);
	}

	/**
	 * Recursive quicksort implementation for Notice objects.
	 *
	 * @param list ObjectList to sort
	 * @param left Left boundary index
	 * @param right Right boundary index
	 */
	private static void quickSort(ObjectList list, int left, int right) {
		if (!(right - left <= 0)) {
			// Exceptions are printed and swallowed, so a failed sort can leave the list partly
			// ordered.
			try {
				// The last element is the pivot. The left scan always stops at it because its
				// serial is not less than itself.
				int pivotIndex = partition(list, left, right, ((Notice)list.get(right)).serial);
				quickSort(list, left, pivotIndex - 1);
				quickSort(list, pivotIndex + 1, right);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Partitions the array around a pivot value (Notice serial).
	 *
	 * @param list ObjectList to partition
	 * @param left Left boundary
	 * @param right Right boundary
	 * @param pivot Pivot serial value
	 * @return Final pivot position
	 */
	private static int partition(ObjectList list, int left, int right, int pivot) {
		int leftPtr = left - 1;
		int rightPtr = right;

		try {
			while (true) {
				while (((Notice)list.get(++leftPtr)).serial < pivot);

				while (rightPtr > 0 && ((Notice)list.get(--rightPtr)).serial > pivot);

				if (leftPtr >= rightPtr) {
					break;
				}
				swap(list, leftPtr, rightPtr);
			}
			// Moves the pivot into its final slot at leftPtr.
			swap(list, leftPtr, right);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return leftPtr;
	}

	/**
	 * Swaps two elements in the Notice list if their serials differ.
	 *
	 * @param list ObjectList containing the elements
	 * @param pos1 First position
	 * @param pos2 Second position
	 */
	private static void swap(ObjectList list, int pos1, int pos2) {
		Object temp = list.get(pos2);

		// Equal serials skip the swap, since exchanging them changes no ordering.
		if (((Notice)list.get(pos2)).serial != ((Notice)list.get(pos1)).serial) {
			list.set(list.get(pos1), pos2);
			list.set(temp, pos1);
		}
	}

	/**
	 * Sorts an ObjectList of Character2 objects by sort key (priority).
	 * Uses quicksort algorithm for efficient in-place sorting.
	 *
	 * @param list ObjectList containing Character2 objects to sort
	 */
	public static void sortByPriority(ObjectList list) {
		quickSortByPriority(list, 0, list.size() - 1);
	}

	/**
	 * Recursive quicksort implementation for Character2 objects.
	 *
	 * @param list ObjectList to sort
	 * @param left Left boundary index
	 * @param right Right boundary index
	 */
	private static void quickSortByPriority(ObjectList list, int left, int right) {
		if (!(right - left <= 0)) {
			try {
				// Same scheme as quickSort, but ordered by sortKey ascending.
				int pivotIndex = partitionByPriority(list, left, right, ((Character2)list.get(right)).sortKey);
				quickSortByPriority(list, left, pivotIndex - 1);
				quickSortByPriority(list, pivotIndex + 1, right);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Partitions the array around a pivot value (Character2 sort key).
	 *
	 * @param list ObjectList to partition
	 * @param left Left boundary
	 * @param right Right boundary
	 * @param pivot Pivot sort key value
	 * @return Final pivot position
	 */
	private static int partitionByPriority(ObjectList list, int left, int right, int pivot) {
		int leftPtr = left - 1;
		int rightPtr = right;

		try {
			while (true) {
				while (((Character2)list.get(++leftPtr)).sortKey < pivot);

				while (rightPtr > 0 && ((Character2)list.get(--rightPtr)).sortKey > pivot);

				if (leftPtr >= rightPtr) {
					break;
				}
				swapByPriority(list, leftPtr, rightPtr);
			}
			swapByPriority(list, leftPtr, right);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return leftPtr;
	}

	/**
	 * Swaps two elements in the Character2 list if their sort keys differ.
	 *
	 * @param list ObjectList containing the elements
	 * @param pos1 First position
	 * @param pos2 Second position
	 */
	private static void swapByPriority(ObjectList list, int pos1, int pos2) {
		Object temp = list.get(pos2);

		if (((Character2)list.get(pos2)).sortKey != ((Character2)list.get(pos1)).sortKey) {
			list.set(list.get(pos1), pos2);
			list.set(temp, pos1);
		}
	}

	/** Checks if string starts with "SUB_image". */
	public static boolean startsWithSubImage(String text) {
		// The length test keeps substring from throwing on short text. Null text still throws.
		return text.length() >= 9 && text.substring(0, 9).compareTo("SUB_image") == 0;
	}

	/** Formats duration in minutes to human-readable string. */
	public static String formatDuration(int minutes) {
		// Integer division truncates: 1500 gives 1 day and 90 gives 1 hour. Exactly 60 stays as 60
		// minutes because the hour test is strictly greater.
		if (minutes >= 1440) {
			return (new StringBuffer().append(minutes / 1440).append(" ").append(GameText.dayUnit)).toString();
		} else if (minutes > 60) {
			return (new StringBuffer().append(minutes / 60).append(" ").append(GameText.hourUnit)).toString();
		} else {
			return (new StringBuffer().append(minutes).append(" ").append(GameText.minuteUnit)).toString();
		}
	}

	/**
	 * Checks if the rectangles of two objects overlap or touch.
	 *
	 * @param rect1 First object, giving x, y, width and height
	 * @param rect2 Second object, giving x, y, width and height
	 * @return true if rectangles overlap or are adjacent
	 */
	public static boolean rectsOverlap(Enemy rect1, Enemy rect2) {
		// The Enemy fields floatX, floatY, floatLife and floatSpeed serve as x, y, width and
		// height.
		int x1 = rect1.floatX;
		int y1 = rect1.floatY;
		int w1 = rect1.floatLife;
		int h1 = rect1.floatSpeed;

		int x2 = rect2.floatX;
		int y2 = rect2.floatY;
		int w2 = rect2.floatLife;
		int h2 = rect2.floatSpeed;

		// Check various overlap conditions
		if ((x1 >= x2 && x1 <= x2 + w2 && y1 > y2 && y1 < y2 + h2)
			|| (x2 >= x1 && x2 <= x1 + w1 && y2 >= y1 && y2 <= y1 + h1)
			|| (x1 >= x2 && x1 <= x2 + w2 && y2 >= y1 && y2 <= y1 + h1)
			|| (x2 >= x1 && x2 <= x1 + w1 && y1 > y2 && y1 < y2 + h2)) {
			return true;
		}
		return false;
	}

	public static void clears() {
		// Afterward every method using the tables or random throws NullPointerException.
		// cinitclone restores sine and random but not the cosine or tangent tables.
		sineTable = null;
		cosineTable = null;
		tangentTable = null;
		random = null;
	}
}
