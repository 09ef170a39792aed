/*
 * Integer math helpers. Sine, cosine and angle lookup work in whole degrees over 1024-scaled
 * tables, and the random helpers share one Random. Also covers an approximate integer square root,
 * distance and rectangle tests, minute formatting, and in-place quicksorts of ObjectList entries
 * by ChatItem priority or Mob sort key. The static block runs initTables, which creates the Random
 * and fills sinTable. cosTable and tanTable are filled only by initCosAndTan, which must run after
 * initTables and before cos or atan2. clearStatics drops all four.
 */
package game25;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil{

	// Sine values for 0..90 degrees, scaled by 1024
	private static short[] sinTable;
    private static short[] cosTable;
    private static int[] tanTable;
	private static Random random;
	
    static {
		Static.regClass(26);
		initClass();
	}
    
    public static void initTables(){
    	new Hashtable<String, Integer>();

    	MathUtil.random = new Random();
    	// Entry 0 is never assigned and keeps the default 0; cosTable[90] and the tanTable
    	// sentinel depend on it.
    	sinTable = new short[91];
    	MathUtil.sinTable[1] = 18;
    	MathUtil.sinTable[2] = 36;
    	MathUtil.sinTable[3] = 54;
    	MathUtil.sinTable[4] = 71;
    	MathUtil.sinTable[5] = 89;
    	MathUtil.sinTable[6] = 107;
    	MathUtil.sinTable[7] = 125;
    	MathUtil.sinTable[8] = 143;
    	MathUtil.sinTable[9] = 160;
    	MathUtil.sinTable[10] = 178;
    	MathUtil.sinTable[11] = 195;
    	MathUtil.sinTable[12] = 213;
    	MathUtil.sinTable[13] = 230;
    	MathUtil.sinTable[14] = 248;
    	MathUtil.sinTable[15] = 265;
    	MathUtil.sinTable[16] = 282;
    	MathUtil.sinTable[17] = 299;
    	MathUtil.sinTable[18] = 316;
    	MathUtil.sinTable[19] = 333;
    	MathUtil.sinTable[20] = 350;
    	MathUtil.sinTable[21] = 367;
    	MathUtil.sinTable[22] = 384;
    	MathUtil.sinTable[23] = 400;
    	MathUtil.sinTable[24] = 416;
    	MathUtil.sinTable[25] = 433;
    	MathUtil.sinTable[26] = 449;
    	MathUtil.sinTable[27] = 465;
    	MathUtil.sinTable[28] = 481;
    	MathUtil.sinTable[29] = 496;
    	MathUtil.sinTable[30] = 512;
    	MathUtil.sinTable[31] = 527;
    	MathUtil.sinTable[32] = 543;
    	MathUtil.sinTable[33] = 558;
    	MathUtil.sinTable[34] = 573;
    	MathUtil.sinTable[35] = 587;
    	MathUtil.sinTable[36] = 602;
    	MathUtil.sinTable[37] = 616;
    	MathUtil.sinTable[38] = 630;
    	MathUtil.sinTable[39] = 644;
    	MathUtil.sinTable[40] = 658;
    	MathUtil.sinTable[41] = 672;
    	MathUtil.sinTable[42] = 685;
    	MathUtil.sinTable[43] = 698;
    	MathUtil.sinTable[44] = 711;
    	MathUtil.sinTable[45] = 724;
    	MathUtil.sinTable[46] = 737;
    	MathUtil.sinTable[47] = 749;
    	MathUtil.sinTable[48] = 761;
    	MathUtil.sinTable[49] = 773;
    	MathUtil.sinTable[50] = 784;
    	MathUtil.sinTable[51] = 796;
    	MathUtil.sinTable[52] = 807;
    	MathUtil.sinTable[53] = 818;
    	MathUtil.sinTable[54] = 828;
    	MathUtil.sinTable[55] = 839;
    	MathUtil.sinTable[56] = 849;
    	MathUtil.sinTable[57] = 859;
    	MathUtil.sinTable[58] = 868;
    	MathUtil.sinTable[59] = 878;
    	MathUtil.sinTable[60] = 887;
    	MathUtil.sinTable[61] = 896;
    	MathUtil.sinTable[62] = 904;
    	MathUtil.sinTable[63] = 912;
    	MathUtil.sinTable[64] = 920;
    	MathUtil.sinTable[65] = 928;
    	MathUtil.sinTable[66] = 935;
    	MathUtil.sinTable[67] = 943;
    	MathUtil.sinTable[68] = 949;
    	MathUtil.sinTable[69] = 956;
    	MathUtil.sinTable[70] = 962;
    	MathUtil.sinTable[71] = 968;
    	MathUtil.sinTable[72] = 974;
    	MathUtil.sinTable[73] = 979;
    	MathUtil.sinTable[74] = 984;
    	MathUtil.sinTable[75] = 989;
    	MathUtil.sinTable[76] = 994;
    	MathUtil.sinTable[77] = 998;
    	MathUtil.sinTable[78] = 1002;
    	MathUtil.sinTable[79] = 1005;
    	MathUtil.sinTable[80] = 1008;
    	MathUtil.sinTable[81] = 1011;
    	MathUtil.sinTable[82] = 1014;
    	MathUtil.sinTable[83] = 1016;
    	MathUtil.sinTable[84] = 1018;
    	MathUtil.sinTable[85] = 1020;
    	MathUtil.sinTable[86] = 1022;
    	MathUtil.sinTable[87] = 1023;
    	MathUtil.sinTable[88] = 1023;
    	MathUtil.sinTable[89] = 1024;
    	MathUtil.sinTable[90] = 1024;
    }
    
    public static void initClass() {
		IntRegistry.add(65);
		initTables();
	}
    
    public static void initCosAndTan() {
        MathUtil.cosTable = new short[91];
        MathUtil.tanTable = new int[91];
        // At 45 degrees, (724 << 10) / 724 = 1024, keeping the 1024 scale. Only i = 90 has a zero
        // cosine, so it gets the sentinel instead of a division by zero.
        for (int i = 0; i <= 90; ++i) {
            MathUtil.cosTable[i] = MathUtil.sinTable[90 - i];
            if (MathUtil.cosTable[i] == 0) {
                MathUtil.tanTable[i] = 1000000000;
            }
            else {
                MathUtil.tanTable[i] = (MathUtil.sinTable[i] << 10) / MathUtil.cosTable[i];
            }
        }
    }
    
    /**
     * Folds the angle into 0..90 by quadrant and negates below the x axis. For example, 150 reads
     * sinTable[30] = 512 and 300 returns -sinTable[60] = -887.
     */
    public static int sin(final int angle) {
        final int normalizeAngle;
        if ((normalizeAngle = normalizeAngle(angle)) >= 0 && normalizeAngle < 90) {
            return MathUtil.sinTable[normalizeAngle];
        }
        if (normalizeAngle >= 90 && normalizeAngle < 180) {
            return MathUtil.sinTable[180 - normalizeAngle];
        }
        if (normalizeAngle >= 180 && normalizeAngle < 270) {
            return -MathUtil.sinTable[normalizeAngle - 180];
        }
        return -MathUtil.sinTable[360 - normalizeAngle];
    }
    
    /**
     * Same folding, negated left of the y axis: 0 gives sinTable[90] = 1024, 120 gives -512, 300
     * gives 512.
     */
    public static int cos(final int angle) {
        final int normalizeAngle;
        if ((normalizeAngle = normalizeAngle(angle)) >= 0 && normalizeAngle < 90) {
            return MathUtil.cosTable[normalizeAngle];
        }
        if (normalizeAngle >= 90 && normalizeAngle < 180) {
            return -MathUtil.cosTable[180 - normalizeAngle];
        }
        if (normalizeAngle >= 180 && normalizeAngle < 270) {
            return -MathUtil.cosTable[normalizeAngle - 180];
        }
        return MathUtil.cosTable[360 - normalizeAngle];
    }
    
    // Angle in degrees, looked up in the tangent table
    public static int atan2(final int x, final int y) {
        // Returns degrees for the vector (x, y). The integer ratio |(y << 10) / x| is matched to
        // the first tanTable entry at least that large, then mirrored by the signs. For example,
        // (10, 10) gives ratio 1024 and 45, (-10, 10) gives 135, (-10, -10) gives 225 and (10,
        // -10) gives 315.
        int n3;
        int n;
        if (x != 0) {
            final int abs = abs((y << 10) / x);
            int index = 0;
            int tanOffset;
            while (true) {
                // A ratio beyond even the index-90 sentinel falls back to 0 before mirroring.
                if (index > 90) {
                    tanOffset = 0;
                    break;
                }
                if (MathUtil.tanTable[index] >= abs) {
                    tanOffset = index;
                    break;
                }
                ++index;
            }
            n3 = tanOffset;
            if (y >= 0 && x < 0) {
                n3 = 180 - n3;
            }
            if (y < 0 && x < 0) {
                n3 += 180;
            }
            if (y >= 0 || x < 0) {
                return n3;
            }
            n = 360 - n3;
        }
        else {
            // y > 0 gives 90; y < 0 and the zero vector both give 270.
            n = ((y > 0) ? 90 : 270);
        }
        n3 = n;
        return n3;
    }
    
    /**
     * For example, 725 gives 5 and -90 gives 270. A negative multiple of 360 gives 360, which sin
     * and cos read through their final branch at index 0.
     */
    public static int normalizeAngle(int n) {
        if (n >= 360) {
            n %= 360;
        }
        if (n < 0) {
            n = 360 + n % 360;
        }
        return n;
    }
    
    /**
     * Integer.MIN_VALUE has no positive counterpart, so negating it returns it unchanged.
     */
    public static int abs(final int n) {
        if (n < 0) {
            return -n;
        }
        return n;
    }

	/**
	 * For n <= 1 this returns 0 without drawing, so nextInt never sees a zero bound; otherwise the
	 * result is uniform over 0..n-1.
	 */
	public static int randomInt(final int n) {
		if (n <= 1) {
			return 0;
		}
		return MathUtil.random.nextInt(n);
	}

	/**
	 * Redraws until the magnitude is nonzero and flips the sign on a separate coin, so value 5
	 * yields one of -4..-1 or 1..4.
	 */
	public static int randomNonZero(int value) {
		if (value <= 1) {
			value = 1;
		}
		int v = 0;
		while (v == 0) {
			v = MathUtil.random.nextInt(value);
			if (randomInt(2) == 0) {
				v = -v;
			}
		}
		return v;
	}

	/**
	 * Picks a magnitude in a..b-1 and negates it half the time; a = 2, b = 5 gives ±2, ±3 or ±4.
	 */
	public static int randomSigned(final int a, int b) {
		if (b <= a) {
			b = a + 1;
		}
		int value = a + MathUtil.random.nextInt(b - a);
		if (randomInt(2) == 0) {
			value = -value;
		}
		return value;
	}

	/**
	 * When b <= a the bound becomes a + 1, so nextInt(1) makes the result a.
	 */
	public static int randomRange(final int a, int b) {
		if (b <= a) {
			b = a + 1;
		}
		return a + MathUtil.random.nextInt(b - a);
	}

	/**
	 * Newton-style iteration from (n + 1) / 2 that stops once two estimates differ by at most 1,
	 * so the result is approximate. For 100 the estimates run 50, 26, 14, 10, 10, and 10 is
	 * returned.
	 */
	public static int sqrt(final int n) {
		if (n <= 0) {
			return 0;
		}
		if (n == 1) {
			return 1;
		}
		int n2 = (n + 1) / 2;
		int n3;
		do {
			n3 = n2;
			n2 = n2 / 2 + n / (n2 << 1);
		} while (abs(n3 - n2) > 1);
		return n2;
	}

	/**
	 * For example, (1, 2) to (4, 6) gives 3 + 4 = 7.
	 */
	public static int manhattanDistance(final int n, final int n2, final int n3, final int n4) {
		return abs(n - n3) + abs(n2 - n4);
	}

	/**
	 * Exceptions from Storage.save are swallowed, so the caller gets no sign that a write failed.
	 */
	public static void saveFile(final String s, final byte[] array) {
		try {
			Storage.save(s, array);
		} catch (Exception ex) {
		}
	}

	public static byte[] loadFile(final String s) {
		return Storage.load(s);
	}

	/**
	 * Sorts by ascending ChatItem.priority and expects every element to be a ChatItem. An empty
	 * list passes -1 as the upper bound, and quickSort returns at once.
	 */
	public static void sortList(final ObjectList list) {
		quickSort(list, 0, list.size() - 1);
	}

	/**
	 * The pivot is the last element's priority and ends at its final index, so both recursive
	 * calls exclude it. Any exception is printed and ends that call.
	 */
	private static void quickSort(final ObjectList list, final int n, final int n2) {
		if (n2 - n <= 0) {
			return;
		}
		try {
			final int partition = partition(list, n, n2, ((ChatItem) list.get(n2)).priority);
			quickSort(list, n, partition - 1);
			quickSort(list, partition + 1, n2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * n scans right to the first priority >= pivot, which always stops by n2 because the pivot
	 * qualifies; i scans left to the first priority <= pivot, never below 0. For example, [3, 1,
	 * 2] becomes [1, 3, 2], the scans then cross, and the pivot swap gives [1, 2, 3] with 1
	 * returned.
	 */
	private static int partition(final ObjectList list, int n, final int n2, final int n3) {
		--n;
		int i = n2;
		try {
			while (true) {
				++n;
				if (((ChatItem) list.get(n)).priority >= n3) {
					while (i > 0) {
						--i;
						if (((ChatItem) list.get(i)).priority <= n3) {
							break;
						}
					}
					if (n >= i) {
						break;
					}
					swapEntries(list, n, i);
				}
			}
			swapEntries(list, n, n2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return n;
	}

	private static void swapEntries(final ObjectList list, final int n, final int n2) {
		final Object value = list.get(n2);
		// Equal keys are not exchanged, because swapping them cannot change the order of
		// priorities.
		if (((ChatItem) list.get(n2)).priority != ((ChatItem) list.get(n)).priority) {
			list.set(list.get(n), n2);
			list.set(value, n);
		}
	}

	/**
	 * The same quicksort as sortList, keyed by ascending Mob.sortKey; every element must be a Mob.
	 */
	public static void sortNodes(final ObjectList list) {
		quickSortNodes(list, 0, list.size() - 1);
	}

	private static void quickSortNodes(final ObjectList list, final int n, final int n2) {
		if (n2 - n <= 0) {
			return;
		}
		try {
			final int partitionNodes = partitionNodes(list, n, n2, ((Mob) list.get(n2)).sortKey);
			quickSortNodes(list, n, partitionNodes - 1);
			quickSortNodes(list, partitionNodes + 1, n2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static int partitionNodes(final ObjectList list, int n, final int n2, final int n3) {
		--n;
		int i = n2;
		try {
			while (true) {
				++n;
				if (((Mob) list.get(n)).sortKey >= n3) {
					while (i > 0) {
						--i;
						if (((Mob) list.get(i)).sortKey <= n3) {
							break;
						}
					}
					if (n >= i) {
						break;
					}
					swapNodes(list, n, i);
				}
			}
			swapNodes(list, n, n2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return n;
	}

	private static void swapNodes(final ObjectList list, final int n, final int n2) {
		final Object value = list.get(n2);
		if (((Mob) list.get(n2)).sortKey != ((Mob) list.get(n)).sortKey) {
			list.set(list.get(n), n2);
			list.set(value, n);
		}
	}

	public static boolean isSubImage(final String s) {
		// The length check keeps substring from throwing on strings shorter than nine characters;
		// a null s still throws.
		if (s.length() >= 9 && s.substring(0, 9).compareTo("SUB_image") == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the largest unit and truncates: 1500 gives 1 with dayUnit, 90 gives 1 with hourUnit,
	 * and exactly 60 stays 60 with minuteUnit because the hour test is strict.
	 */
	public static String formatMinutes(final int timerId) {
		if (timerId >= 1440) {
			return new StringBuffer(String.valueOf(timerId / 1440)).append(" ").append(GameText.dayUnit).toString();
		}
		if (timerId > 60) {
			return new StringBuffer(String.valueOf(timerId / 60)).append(" ").append(GameText.hourUnit).toString();
		}
		return new StringBuffer(String.valueOf(timerId)).append(" ").append(GameText.minuteUnit).toString();
	}

	/**
	 * Uses barX and barY as each unit's corner and barTimer and barHeight as width and height.
	 * Each clause pairs an x test (one left edge within the other's span) with a y test (one top
	 * edge within the other's span). Edges that only touch still count: two 10 by 10 units at (0,
	 * 0) and (10, 0) match the second clause.
	 */
	public static boolean rectsOverlap(final Unit unit, final Unit unit2) {
		final int n = unit.barX;
		final int n2 = unit.barY;
		final int n3 = unit.barTimer;
		final int n4 = unit.barHeight;
		final int otherX = unit2.barX;
		final int otherY = unit2.barY;
		final int otherTimer = unit2.barTimer;
		final int otherHeight = unit2.barHeight;
		final int n5 = n;
		final int n6 = n2;
		final int n7 = n3;
		final int n8 = n4;
		final int n9 = otherX;
		final int n10 = otherY;
		final int n11 = otherTimer;
		final int n12 = otherHeight;
		if ((n5 >= n9 && n5 <= n9 + n11 && n6 > n10 && n6 < n10 + n12) || (n10 >= n6 && n10 <= n6 + n8 && n9 >= n5 && n9 <= n5 + n7) || (n5 >= n9 && n5 <= n9 + n11 && n10 >= n6 && n10 <= n6 + n8) || (n9 >= n5 && n9 <= n5 + n7 && n6 > n10 && n6 < n10 + n12)) {
			return true;
		}
		return false;
	}

	/**
	 * Afterwards sin, cos, atan2 and any helper that draws a random number fail with
	 * NullPointerException until initTables and initCosAndTan run again.
	 */
	public static void clearStatics() {
		sinTable = null;
        cosTable = null;
        tanTable = null;
        random = null;
    }
}
