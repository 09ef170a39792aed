/*
 * Integer-only math helpers: degree-based sine, cosine and arctangent read from lookup tables
 * scaled so that 90 degrees gives 1024, plus random numbers, square root, distance, duration text,
 * box overlap and two quicksorts over ObjectList. The static initializer fills the sine table and
 * creates the shared Random. cos and atan2 also need initCosineTables, which builds its tables
 * from the sine table and so must run after it. clears drops every table and the Random, so the
 * init methods must run again before these helpers are used. The sorts cast each element, to
 * ChatEntry by priority or to Character2 by sortY.
 */
package game15;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil
{
	/**
	 * Sine of whole degrees 0 to 90, with 90 mapping to 1024. Index 0 keeps the array default of
	 * 0.
	 */
	private static short sineTable[];
	/**
	 * Cosine per degree, taken as sine of the complementary angle. Filled only by
	 * initCosineTables.
	 */
	private static short cosineTable[];
	/**
	 * Tangent per degree, as sin*1024/cos. atan2 searches it linearly, so it must rise with the
	 * index.
	 */
	private static int tangentTable[];
	/**
	 * Shared generator for the random helpers; created in initSineTable and nulled by clears.
	 */
	private static Random random;
	
	public static void initSineTable()
	{
		sineTable = new short[91];
		sineTable[1] = 18;
		sineTable[2] = 36;
		sineTable[3] = 54;
		sineTable[4] = 71;
		sineTable[5] = 89;
		sineTable[6] = 107;
		sineTable[7] = 125;
		sineTable[8] = 143;
		sineTable[9] = 160;
		sineTable[10] = 178;
		sineTable[11] = 195;
		sineTable[12] = 213;
		sineTable[13] = 230;
		sineTable[14] = 248;
		sineTable[15] = 265;
		sineTable[16] = 282;
		sineTable[17] = 299;
		sineTable[18] = 316;
		sineTable[19] = 333;
		sineTable[20] = 350;
		sineTable[21] = 367;
		sineTable[22] = 384;
		sineTable[23] = 400;
		sineTable[24] = 416;
		sineTable[25] = 433;
		sineTable[26] = 449;
		sineTable[27] = 465;
		sineTable[28] = 481;
		sineTable[29] = 496;
		sineTable[30] = 512;
		sineTable[31] = 527;
		sineTable[32] = 543;
		sineTable[33] = 558;
		sineTable[34] = 573;
		sineTable[35] = 587;
		sineTable[36] = 602;
		sineTable[37] = 616;
		sineTable[38] = 630;
		sineTable[39] = 644;
		sineTable[40] = 658;
		sineTable[41] = 672;
		sineTable[42] = 685;
		sineTable[43] = 698;
		sineTable[44] = 711;
		sineTable[45] = 724;
		sineTable[46] = 737;
		sineTable[47] = 749;
		sineTable[48] = 761;
		sineTable[49] = 773;
		sineTable[50] = 784;
		sineTable[51] = 796;
		sineTable[52] = 807;
		sineTable[53] = 818;
		sineTable[54] = 828;
		sineTable[55] = 839;
		sineTable[56] = 849;
		sineTable[57] = 859;
		sineTable[58] = 868;
		sineTable[59] = 878;
		sineTable[60] = 887;
		sineTable[61] = 896;
		sineTable[62] = 904;
		sineTable[63] = 912;
		sineTable[64] = 920;
		sineTable[65] = 928;
		sineTable[66] = 935;
		sineTable[67] = 943;
		sineTable[68] = 949;
		sineTable[69] = 956;
		sineTable[70] = 962;
		sineTable[71] = 968;
		sineTable[72] = 974;
		sineTable[73] = 979;
		sineTable[74] = 984;
		sineTable[75] = 989;
		sineTable[76] = 994;
		sineTable[77] = 998;
		sineTable[78] = 1002;
		sineTable[79] = 1005;
		sineTable[80] = 1008;
		sineTable[81] = 1011;
		sineTable[82] = 1014;
		sineTable[83] = 1016;
		sineTable[84] = 1018;
		sineTable[85] = 1020;
		sineTable[86] = 1022;
		sineTable[87] = 1023;
		sineTable[88] = 1023;
		sineTable[89] = 1024;
		sineTable[90] = 1024;
		new Hashtable();
		// The Random is created here, not in a field initializer, so clears followed by
		// initSineTable restores it.
		random = new Random();
	}
	
	public static void cinitclone()
	{
		InitTrace.enter(65);
		initSineTable();
	}
	
	/**
	 * Must run after initSineTable, because every entry is read from sineTable.
	 */
	public static void initCosineTables()
	{
		cosineTable = new short[91];
		tangentTable = new int[91];
		for(int i = 0; i <= 90; i++)
		{
			cosineTable[i] = sineTable[90 - i];
			// Only index 90 has a zero cosine, since sineTable[0] is 0. It gets a huge value in
			// place of a division by zero, so the atan2 search still stops at 90 for any steep
			// ratio.
			if(cosineTable[i] == 0)
				tangentTable[i] = 0x3b9aca00;
			else
				tangentTable[i] = (sineTable[i] << 10) / cosineTable[i];
		}
		
	}
	
	/**
	 * Folds the normalized angle into 0..90 by quadrant symmetry. sin(-30) normalizes to 330,
	 * falls to the last branch and returns -sineTable[30] = -512. sin(450) normalizes to 90 and
	 * returns sineTable[90] = 1024.
	 */
	public static int sin(int i)
	{
		if((i = normalizeAngle(i)) >= 0 && i < 90)
			return sineTable[i];
		if(i >= 90 && i < 180)
			return sineTable[180 - i];
		if(i >= 180 && i < 270)
			return -sineTable[i - 180];
		else
			return -sineTable[360 - i];
	}
	
	/**
	 * Uses the same quadrant folding as sin, with the signs of cosine. cos(120) returns
	 * -cosineTable[60] = -sineTable[30] = -512. Needs initCosineTables to have run.
	 */
	public static int cos(int i)
	{
		if((i = normalizeAngle(i)) >= 0 && i < 90)
			return cosineTable[i];
		if(i >= 90 && i < 180)
			return -cosineTable[180 - i];
		if(i >= 180 && i < 270)
			return -cosineTable[i - 180];
		else
			return cosineTable[360 - i];
	}
	
	/**
	 * Returns whole degrees 0..359 for the direction (i, j), with i the horizontal and j the
	 * vertical part. i = 0 gives 90 for positive j and 270 otherwise, including j = 0.
	 */
	public static int atan2(int i, int j)
	{
		int k;
		if(i == 0)
		{
			k = j <= 0 ? 270 : 90;
		} else
		{
			// Scales j by 1024 to match tangentTable, then picks the first degree whose tangent
			// reaches the ratio. For (100, 100) the ratio is 1024, and tangentTable[45] =
			// 724*1024/724 = 1024, so the angle is 45.
			int ratio = abs((j << 10) / i);
			int angle = 0;
			for(int step = 0; step <= 90; step++)
			{
				if(tangentTable[step] < ratio)
					continue;
				angle = step;
				break;
			}
			
			k = angle;
			// Mirrors the first-quadrant angle by the signs: (-100, 100) gives 135, (-100, -100)
			// gives 225, and (100, -100) gives 315.
			if(j >= 0 && i < 0)
				k = 180 - k;
			if(j < 0 && i < 0)
				k += 180;
			if(j < 0 && i >= 0)
				k = 360 - k;
		}
		return k;
	}
	
	/**
	 * Maps any angle into 0..360. 725 becomes 5 and -30 becomes 330. A negative multiple of 360
	 * such as -720 gives 360, which sin and cos handle through their last branch, where 360 - 360
	 * indexes 0.
	 */
	public static int normalizeAngle(int i)
	{
		if(i >= 360)
			i %= 360;
		if(i < 0)
			i = 360 + i % 360;
		return i;
	}
	
	public static int abs(int i)
	{
		if(i < 0)
			return -i;
		else
			return i;
	}
	
	/**
	 * Returns 0..num-1. For num of 1 or less it returns 0 without using the generator.
	 */
	public static int nextBelow(int num)
	{
		if(num <= 1)
			return 0;
		return random.nextInt(num);
	}
	
	/**
	 * Returns a magnitude from 1 to num-1 with a random sign. Zero draws are retried. For num 5
	 * the result is one of ±1..±4. A num of 1 or less is raised to 2, so the result is then ±1.
	 */
	public static int randomNonZeroSigned(int num)
	{
		if(num <= 1)
			num = 2;
		int j = 0;
		while(j == 0)
		{
			j = random.nextInt(num);
			if(nextBelow(2) == 0)
				j = -j;
		}
		return j;
	}
	
	/**
	 * Draws from num1 up to but not including num2, then negates half the time. When num2 <= num1
	 * the range collapses to num1 alone, so the result is ±num1.
	 */
	public static int randomSignedRange(int num1, int num2)
	{
		if(num2 <= num1)
			num2 = num1 + 1;
		int j = num1 + random.nextInt(num2 - num1);
		if(nextBelow(2) == 0)
			j = -j;
		return j;
	}
	
	/**
	 * Returns from num1 up to but not including num2. An empty or reversed range gives num1.
	 */
	public static int randomRange(int num1, int num2)
	{
		if(num2 <= num1)
			num2 = num1 + 1;
		return num1 + random.nextInt(num2 - num1);
	}
	
	/**
	 * Newton iteration that stops once successive guesses differ by at most 1. sqrt(10) goes 5, 3,
	 * 3 and returns 3. Zero and negative input give 0.
	 */
	public static int sqrt(int num)
	{
		if(num <= 0)
			return 0;
		int guess = (num + 1) / 2;
		int previous;
		do
		{
			previous = guess;
			guess = (guess + num / guess) / 2;
		} while(abs(previous - guess) > 1);
		return guess;
	}
	
	public static int manhattanDistance(int x1, int y1, int x2, int y2)
	{
		return abs(x1 - x2) + abs(y1 - y2);
	}
	
	/**
	 * Any exception from the write is swallowed, so the caller gets no sign that the save failed.
	 */
	public static void saveFile(String name, byte data[])
	{
		try
		{
			TextUtil.writeBytes(name, data);
		} catch(Exception ex)
		{
			return;
		}
	}
	
	public static byte[] loadFile(String name)
	{
		return TextUtil.readBytes(name);
	}
	
	/**
	 * Sorts the list in place in ascending ChatEntry priority. Every element must be a ChatEntry.
	 */
	public static void sort(ObjectList objectCollection)
	{
		sortRange(objectCollection, 0, objectCollection.size() - 1);
	}
	
	/**
	 * Quicksort with the last element of the range as pivot. A cast or index exception prints its
	 * trace and ends this branch, leaving that range partly sorted.
	 */
	private static void sortRange(ObjectList objectCollection, int firstIdx, int lastIdx)
	{
		if(lastIdx - firstIdx <= 0)
			return;
		try
		{
			ChatEntry chatEntry = (ChatEntry) objectCollection.get(lastIdx);
			int splitIdx = partition(objectCollection, firstIdx, lastIdx, chatEntry.priority);
			sortRange(objectCollection, firstIdx, splitIdx - 1);
			sortRange(objectCollection, splitIdx + 1, lastIdx);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Hoare-style pass: j moves right past entries below the pivot, and k moves left past entries
	 * above it. Misplaced pairs are swapped. When j and k cross, the pivot at lastIdx is swapped
	 * into j, and j is returned as its final slot. The k scan also stops at index 0.
	 */
	private static int partition(ObjectList objectCollection, int pivotPosition, int lastIdx, int i)
	{
		int j = pivotPosition - 1;
		int k = lastIdx;
		try
		{
			do
			{
				do
				{
					j++;
					if(((ChatEntry) objectCollection.get(j)).priority < i)
						continue;
					do
					{
						k--;
						if(k <= 0)
							break;
						if(((ChatEntry) objectCollection.get(k)).priority <= i)
							break;
					} while(true);
					if(j >= k)
					{
						swap(objectCollection, j, lastIdx);
						return j;
					}
					swap(objectCollection, j, k);
				} while(true);
			} while(true);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		return j;
	}
	
	/**
	 * Exchanges the two entries only when their priorities differ. Equal-priority entries never
	 * move through this method.
	 */
	private static void swap(ObjectList objectCollection, int i, int j)
	{
		Object obj = objectCollection.get(j);
		if(((ChatEntry) objectCollection.get(j)).priority != ((ChatEntry) objectCollection.get(i)).priority)
		{
			objectCollection.set(objectCollection.get(i), j);
			objectCollection.set(obj, i);
		}
	}
	
	/**
	 * Same quicksort as sort, but keyed on Character2.sortY. Every element must be a Character2.
	 */
	public static void sortByY(ObjectList objectCollection)
	{
		sortRangeByY(objectCollection, 0, objectCollection.size() - 1);
	}
	
	private static void sortRangeByY(ObjectList objectCollection, int firstIdx, int pivotIdx)
	{
		if(pivotIdx - firstIdx <= 0)
			return;
		try
		{
			Character2 character2 = (Character2) objectCollection.get(pivotIdx);
			int j = partitionByY(objectCollection, firstIdx, pivotIdx, character2.sortY);
			sortRangeByY(objectCollection, firstIdx, j - 1);
			sortRangeByY(objectCollection, j + 1, pivotIdx);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The first parameter is the left bound of the range, and the second is the pivot index at its
	 * right end. The scans work as in partition.
	 */
	private static int partitionByY(ObjectList objectCollection, int lastIdx, int pivotPosition, int i)
	{
		int j = lastIdx - 1;
		int k = pivotPosition;
		try
		{
			do
			{
				do
				{
					j++;
					if(((Character2) objectCollection.get(j)).sortY < i)
						continue;
					do
					{
						k--;
						if(k <= 0)
							break;
						if(((Character2) objectCollection.get(k)).sortY <= i)
							break;
					} while(true);
					if(j >= k)
					{
						swapByY(objectCollection, j, pivotPosition);
						return j;
					}
					swapByY(objectCollection, j, k);
				} while(true);
			} while(true);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		return j;
	}
	
	/**
	 * Swaps only when the sortY values differ.
	 */
	private static void swapByY(ObjectList objectCollection, int i, int j)
	{
		Object obj = objectCollection.get(j);
		if(((Character2) objectCollection.get(j)).sortY != ((Character2) objectCollection.get(i)).sortY)
		{
			objectCollection.set(objectCollection.get(i), j);
			objectCollection.set(obj, i);
		}
	}
	
	/**
	 * True only when the name has at least 9 characters and starts with "SUB_image". Shorter names
	 * return false before substring can throw.
	 */
	public static boolean isSubImage(String name)
	{
		if(name.length() < 9)
			return false;
		if(name.substring(0, 9).compareTo("SUB_image") == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Whole units via integer division: 1500 gives 1 day, 61 gives 1 hour, and 60 stays 60
	 * minutes, because the hour branch needs more than 60.
	 */
	public static String formatDuration(int minutes)
	{
		if(minutes >= 1440)
			return String.valueOf(minutes / 1440) + " " + GameStrings.dayUnit;
		if(minutes > 60)
			return String.valueOf(minutes / 60) + " " + GameStrings.hourUnit;
		else
			return String.valueOf(minutes) + " " + GameStrings.minuteUnit;
	}
	
	/**
	 * Treats shadowX/shadowY as a box's corner and shadowTimer/shadowLength as its width and
	 * height. Two boxes overlap when the right-most starting x lies in both x spans and the lowest
	 * starting y lies in both y spans. The four clauses cover each pairing of whose x and whose y
	 * that is. Some y edges are compared strictly and others inclusively.
	 */
	public static boolean overlaps(Character char1, Character char2)
	{
		int x1 = char1.shadowX;
		int y1 = char1.shadowY;
		int shW = char1.shadowTimer;
		int shH = char1.shadowLength;
		int sh2X = char2.shadowX;
		int sh2Y = char2.shadowY;
		int sh2W = char2.shadowTimer;
		int sh2H = char2.shadowLength;
		
		return x1 >= sh2X && x1 <= sh2X + sh2W && y1 > sh2Y && y1 < sh2Y + sh2H ||
			sh2X >= x1 && sh2X <= x1 + shW && sh2Y >= y1 && sh2Y <= y1 + shH ||
			x1 >= sh2X && x1 <= sh2X + sh2W && sh2Y >= y1 && sh2Y <= y1 + shH ||
			sh2X >= x1 && sh2X <= x1 + shW && y1 > sh2Y && y1 < sh2Y + sh2H;
	}
	
	/**
	 * After this, sin, cos, atan2 and the random helpers fail until initSineTable and
	 * initCosineTables run again.
	 */
	public static void clears()
	{
		sineTable = null;
		cosineTable = null;
		tangentTable = null;
		random = null;
	}
	
	/**
	 * Runs at class load, so sin and the random helpers are ready on first use. cos and atan2
	 * still need initCosineTables.
	 */
	static
	{
		Static.regClass(26);
		cinitclone();
	}
	
}
