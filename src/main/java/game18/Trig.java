package game18;

import java.util.Hashtable;
import java.util.Random;

public final class Trig {

	/* Sine table */
	private static short[] sinTable;

	/* Cosine table */
	private static short[] cosTable;

	/* Arctangent y/x table for atan2 */
	private static int[] tanTable;

	/* Random engine */
	private static Random random;

	/* Initialize class */
	static {
		Static.regClass(26);
		initStatics();
	}

	/* Create a sine table */
	public static void initSinTable() {

		// Sine for whole degrees 0 to 90, scaled so that 1.0 is 1024. Index 0 stays 0.
		short[] table = new short[91];
		table[1] = (short) 18;
		table[2] = (short) 36;
		table[3] = (short) 54;
		table[4] = (short) 71;
		table[5] = (short) 89;
		table[6] = (short) 107;
		table[7] = (short) 125;
		table[8] = (short) 143;
		table[9] = (short) 160;
		table[10] = (short) 178;
		table[11] = (short) 195;
		table[12] = (short) 213;
		table[13] = (short) 230;
		table[14] = (short) 248;
		table[15] = (short) 265;
		table[16] = (short) 282;
		table[17] = (short) 299;
		table[18] = (short) 316;
		table[19] = (short) 333;
		table[20] = (short) 350;
		table[21] = (short) 367;
		table[22] = (short) 384;
		table[23] = (short) 400;
		table[24] = (short) 416;
		table[25] = (short) 433;
		table[26] = (short) 449;
		table[27] = (short) 465;
		table[28] = (short) 481;
		table[29] = (short) 496;
		table[30] = (short) 512;
		table[31] = (short) 527;
		table[32] = (short) 543;
		table[33] = (short) 558;
		table[34] = (short) 573;
		table[35] = (short) 587;
		table[36] = (short) 602;
		table[37] = (short) 616;
		table[38] = (short) 630;
		table[39] = (short) 644;
		table[40] = (short) 658;
		table[41] = (short) 672;
		table[42] = (short) 685;
		table[43] = (short) 698;
		table[44] = (short) 711;
		table[45] = (short) 724;
		table[46] = (short) 737;
		table[47] = (short) 749;
		table[48] = (short) 761;
		table[49] = (short) 773;
		table[50] = (short) 784;
		table[51] = (short) 796;
		table[52] = (short) 807;
		table[53] = (short) 818;
		table[54] = (short) 828;
		table[55] = (short) 839;
		table[56] = (short) 849;
		table[57] = (short) 859;
		table[58] = (short) 868;
		table[59] = (short) 878;
		table[60] = (short) 887;
		table[61] = (short) 896;
		table[62] = (short) 904;
		table[63] = (short) 912;
		table[64] = (short) 920;
		table[65] = (short) 928;
		table[66] = (short) 935;
		table[67] = (short) 943;
		table[68] = (short) 949;
		table[69] = (short) 956;
		table[70] = (short) 962;
		table[71] = (short) 968;
		table[72] = (short) 974;
		table[73] = (short) 979;
		table[74] = (short) 984;
		table[75] = (short) 989;
		table[76] = (short) 994;
		table[77] = (short) 998;
		table[78] = (short) 1002;
		table[79] = (short) 1005;
		table[80] = (short) 1008;
		table[81] = (short) 1011;
		table[82] = (short) 1014;
		table[83] = (short) 1016;
		table[84] = (short) 1018;
		table[85] = (short) 1020;
		table[86] = (short) 1022;
		table[87] = (short) 1023;
		table[88] = (short) 1023;
		table[89] = (short) 1024;
		table[90] = (short) 1024;
		sinTable = table;

		new Hashtable<Object, Object>();

		/* Initialize random engine */
		random = new Random();
	}

	/* Init static variable */
	public static void initStatics() {
		Class229.add(65);
		Trig.initSinTable();
	}

	/* Function to compute cosine table by using sine table */
	public static void initCosTable() {
		// Reads sinTable, so it must run after initSinTable. sin alone works without it; cos and
		// atan2Degrees need it.
		Trig.cosTable = new short[91];
		Trig.tanTable = new int[91];
		for (int i = 0; i <= 90; i++) {
			Trig.cosTable[i] = Trig.sinTable[(90 - i)];
			if (Trig.cosTable[i] == 0) {
				// cos 90 is 0, so a large bound stands in for the tangent. This also lets the atan
				// search stop at 90 for slopes steeper than the entry for 89.
				Trig.tanTable[i] = 1000000000;
			} else {
				// Tangent in the same scale of 1024. For 45 degrees this gives 724 shifted by 10,
				// divided by 724, which is 1024.
				Trig.tanTable[i] = ((Trig.sinTable[i] << 10) / Trig.cosTable[i]);
			}
		}
	}

	/* Call to get appropriate sine value */
	public static int sin(int angle) {
		int i;

		/* Reduce angle to range [0, 360] */
		if ((i = normalizeAngle(angle)) >= 0 && (i < 90))
			return (int) Trig.sinTable[i];
		if (i >= 90 && (i < 180))
			return (int) Trig.sinTable[(180 - i)];
		if (i >= 180 && (i < 270))
			return -(int) Trig.sinTable[(i - 180)];
		return -(int) Trig.sinTable[(360 - i)];
	}

	/* Call to get appropriate cosine value */
	public static int cos(int angle) {
		int i;

		/* Reduce angle to range [0, 360] */
		if ((i = normalizeAngle(angle)) >= 0 && (i < 90)) {
			return (int) Trig.cosTable[i];
		}
		if (i >= 90 && (i < 180)) {
			return -(int) Trig.cosTable[(180 - i)];
		}

		if (i >= 180 && (i < 270)) {
			return -(int) Trig.cosTable[(i - 180)];
		}
		return (int) Trig.cosTable[(360 - i)];
	}

	/*
	 * Call to get the angle in degrees of (x, y) point in polar coordinate.
	 * This function is atan2(float, float) expansion without using fractional
	 */
	public static int atan2Degrees(int x, int y) {
		int angleDegrees;
		if (x != 0) {
			// Tangent is taken in the first quadrant with scale 1024, then moved by the signs. For
			// x = -1, y = 1: tan is 1024, the first match is 45, and the second quadrant gives
			// 135.
			int tan = Trig.abs(((y << 10) / x));
			// angle in degrees in first quadrant **/
			angleDegrees = 0;
			for (int i = 0; i <= 90; i++) {
				if (Trig.tanTable[i] >= tan) {
					angleDegrees = i;
					break;
				}
			}

			// Second quadrant
			if (y >= 0 && x < 0) {
				angleDegrees = 180 - angleDegrees;
			}

			// Third quadrant
			if (y < 0 && x < 0) {
				angleDegrees += 180;
			}

			// Fourth quadrant
			if ((y >= 0) || (x < 0))
				return angleDegrees;
			// Only x > 0 with y < 0 gets here, which is the fourth quadrant.
			angleDegrees = 360 - angleDegrees;
		} else
			/* Angle is either +90 or -90 degrees based on y is positive */
			angleDegrees = y > 0 ? 90 : 270;

		return angleDegrees;
	}

	/* Normalize angle in degrees to range [0, 360] */
	public static int normalizeAngle(int angle) {

		// The result lies in [0, 360]. A negative multiple of 360 gives 360, which sin and cos
		// handle through their last branch.
		if (angle >= 360)
			{angle %= 360;}

		if (angle < 0) {
			angle = 360 + angle % 360;
		}

		return angle;
	}

	/* Get absolute value */
	public static int abs(int x) {

		return x < 0 ? -x : x;
	}

	/* Random value in [0, value), or 0 if value <= 1 */
	public static int randomBelow(int value) {

		if (value <= 1) {
			return 0;
		} else {
			return random.nextInt(value);
		}
	}

	/* Randomly get a non-zero value and also decide its sign */
	public static int randomNonZero(int value) {

		/* At least 2, so that a non-zero value can be drawn */
		if (value <= 1) {
			value = 2;
		}

		// Draws again until the value is non-zero. The result is within plus or minus (value - 1);
		// when value is 1 or less it becomes 2, so the result is only 1 or -1.
		int result = 0;
		while (result == 0) {
			result = random.nextInt(value);
			if (randomBelow(2) == 0) {
				result = -result;
			}
		}

		return result;
	}

	/* Get a random value in [min, max) with a random sign. */
	public static int randomSignedInRange(int min, int max) {

		if (max <= min) {
			max = min + 1;
		}
		// With min 3 and max 5 the result is one of 3, 4, -3, -4. When max is not above min the
		// result is plus or minus min.
		int result = min + random.nextInt(max - min);
		if (randomBelow(2) == 0) {
			result = -result;
		}
		return result;
	}

	/* Get random value among a valid range */
	public static int randomInRange(int min, int max) {
		if (max <= min) {
			max = min + 1;
		}
		return min + random.nextInt(max - min);
	}

	/* Return an approximate square root of integer */
	public static int sqrtInt(int x) {

		if (x <= 0)
			return 0;

		int lastGuess;
		// Newton iteration that stops once two guesses differ by 1 or less, so the result can be
		// one off. For 100 the guesses go 50, 26, 14, 10, 10 and the result is 10.
		int guess = (x + 1) / 2;
		do {
			lastGuess = guess;
			guess = (guess + x / guess) / 2;
		} while (abs(lastGuess - guess) > 1);

		return guess;
	}

	/*
	 * Distance in Manhattan distance is the sum of the vertical distance and
	 * the horizontal distance that separates two points in 2D space.
	 */
	public static int manhattanDistance(int x0, int y0, int x1, int y1) {

		return abs(x0 - x1) + abs(y0 - y1);
	}

	/* Save pure data to the disk. */
	public static void writeFile(String fileName, byte[] data) {

		// Write failures are ignored, so the caller cannot tell whether the data was saved.
		try {
			Screens.writeFile(fileName, data);
		} catch (Exception err) {
		}
	}

	/* Read pure data from disk. */
	public static byte[] readFile(String fileName) {

		return Screens.readFile(fileName);
	}

	/* Sort list by priority */
	public static void sortByCode(ObjectList list) {
		/* Start sorting */
		Trig.sortCodeRange(list, 0, list.size() - 1);
	}

	/* Quick sort a range of the list */
	private static void sortCodeRange(ObjectList list, int begin, int length) {

		// Ascending quicksort over the inclusive range begin to length. It is not stable, and an
		// exception is printed and leaves the list partly sorted.
		if (length - begin <= 0) {
			return;
		}

		try {
			/* Partition around the last element */
			int part = Trig.partitionByCode(list, begin, length,
					((MessageEntry) list.get(length)).priority);

			/* Start left list from begin to pivot */
			Trig.sortCodeRange(list, begin, part - 1);

			/* Continuously sort right list from pivot to end of list */
			Trig.sortCodeRange(list, part + 1, length);
		}  catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* Reorder elements so that all elements less than pivot run before it. */
	private static int partitionByCode(ObjectList list, int begin, int length, int pivot) {

		int i = begin - 1;
		int j = length;

		try {
			/* Find first greater element from begin */
			for (;;) {
				// The pivot stays at index length, so this forward scan always stops there without
				// a bound check.
				while (((MessageEntry) list.get(++i)).priority < pivot) {
				}

				/* Scan backward for an element not greater than pivot */
				while ((j > 0) && (((MessageEntry) list.get(--j)).priority > pivot)) {
				}

				if (i >= j) {
					break;
				}

				Trig.swapByCode(list, i, j);
			}

			/* Move pivot element into its final place */
			Trig.swapByCode(list, i, length);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return i;
	}

	/* Swap two elements unless their keys are equal */
	private static void swapByCode(ObjectList list, int begin, int end) {

		// ObjectList.set takes the element first and the index second. Equal keys are not swapped,
		// since the order by key would not change.
		Object tmp = list.get(end);

		if (((MessageEntry) list.get(end)).priority == ((MessageEntry) list
				.get(begin)).priority) {
			return;
		}

		list.set(list.get(begin), end);
		list.set(tmp, begin);
	}

	/* Sort list by depth */
	public static void sortByDepth(ObjectList list) {

		/* Start sorting */
		Trig.sortDepthRange(list, 0, list.size() - 1);
	}

	/* Quick sort a range of the list */
	private static void sortDepthRange(ObjectList list, int begin, int length) {

		if (length - begin <= 0) {
			return;
		}

		try {
			/* Partition around the last element */
			int part = Trig.partitionByDepth(list, begin, length,
					((Actor) list.get(length)).depth);

			/* Start left list from begin to pivot */
			Trig.sortDepthRange(list, begin, part - 1);

			/* Continuously sort right list from pivot to end of list */
			Trig.sortDepthRange(list, part + 1, length);
		}  catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* Reorder elements so that all elements less than pivot run before it. */
	private static int partitionByDepth(ObjectList list, int begin, int length, int pivot) {

		int i = begin - 1;
		int j = length;

		try {
			/* Find first greater element from begin */
			for (;;) {
				while (((Actor) list.get(++i)).depth < pivot) {
				}

				/* Scan backward for an element not greater than pivot */
				while ((j > 0) && (((Actor) list.get(--j)).depth > pivot)) {
				}

				if (i >= j) {
					break;
				}

				Trig.swapByDepth(list, i, j);
			}

			/* Move pivot element into its final place */
			Trig.swapByDepth(list, i, length);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return i;
	}

	/* Swap two elements unless their keys are equal */
	private static void swapByDepth(ObjectList list, int begin, int end) {

		Object tmp = list.get(end);

		if (((Actor) list.get(end)).depth == ((Actor) list.get(begin)).depth) {
			return;
		}

		list.set(list.get(begin), end);
		list.set(tmp, begin);
	}

	/* Check if name starts with "SUB_image" */
	public static boolean isSubImageName(String name) {
		// The length check keeps substring from throwing on short names.
		if (name.length() < 9)
			return false;
		if (name.substring(0, 9).compareTo("SUB_image") == 0) {
			return true;
		}
		return false;
	}

	/*
	 * Covert time duration in minute to user-displayed time format including
	 * minute, hour, and day
	 */
	public static String formatDuration(int expireTime) {
		// Input is in minutes and is rounded down to the largest unit: 150 gives 2 hours and 1440
		// gives 1 day. Exactly 60 stays in minutes.
		if (expireTime >= 1440) {
			return expireTime / 1440 + " " + UiText.dayUnit;
		} else {
			if (expireTime > 60) {
				return expireTime / 60 + " " + UiText.hourUnit;
			} else {
				return expireTime + " "
						+ UiText.minuteUnit;
			}
		}
	}

	/* Check whether two rectangles overlap */
	public static boolean rectsOverlap(PlayerSprite a, PlayerSprite b) {
		int ax = a.bounceX;
		int ay = a.bounceY;
		int acw = a.bounceDuration;
		int ach = a.bounceSpeed;

		int bx = b.bounceX;
		int by = b.bounceY;
		int bcw = b.bounceDuration;
		int bcb = b.bounceSpeed;

		// bounceDuration is used as width and bounceSpeed as height. Overlap means one box's
		// origin lies inside the other, or each box's origin falls within the other's span on one
		// axis.
		if (((ax >= bx && ax <= (bx + bcw)) && (ay > by && ay < (by + bcb)))
				|| ((bx >= ax && bx <= (ax + acw)) && (by >= ay && by <= (ay + ach)))
				|| ((ax >= bx && ax <= (bx + bcw)) && (by >= ay && by <= (ay + ach)))
				|| ((bx >= ax && bx <= (ax + acw)) && (ay > by && ay < (by + bcb)))) {
			return true;
		}
		return false;
	}

	/* Release resource for again loading this class */
	public static void clearStatics() {
		Trig.sinTable = null;
		Trig.cosTable = null;
		Trig.tanTable = null;
		Trig.random = null;
	}
}
