/*
 * Supplies integer trigonometry on whole degrees from tables scaled by 1024, a shared random
 * source, an integer square root, in-place quicksorts of ObjectList contents, and small formatting
 * and overlap checks. Loading the class runs initClass, which builds only sinTable and the
 * generator. cos and atan2 also need initInverseTables, which derives its tables from sinTable and
 * so must come after it. clearStatics drops all four, and initClass must run again before any of
 * them is used.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil {
    /**
     * Sine table data used to create lookup tables to avoid heavy use of Math.sin and Math.cos.
     */
    private static short[] sinTable;

    /**
     * Cosine table and arctangent table used to create lookup tables to avoid heavy use of Math.sin and Math.cos.
     */
    private static short[] cosTable;
    /**
     * Tangent of each degree from 0 to 90 times 1024, searched in order by atan2; index 90, where
     * the cosine is 0, holds 1000000000 instead of the result of a division.
     */
    private static int[] tanTable;

    /**
     * Shared random number generator.
     */
    private static Random random;

    static {
        Static.regClass(26);
        initClass();
    }

    /**
     * This method initializes the sine table and the random number generator.
     */
    public static void initTables() {
        // Index is degrees 0 to 90 inclusive and each value is sine times 1024, so sinTable[30] is
        // 512 and sinTable[90] is 1024.
        sinTable = new short[]{
                0, 18, 36, 54, 71, 89, 107, 125, 143, 160,
                178, 195, 213, 230, 248, 265, 282, 299, 316, 333,
                350, 367, 384, 400, 416, 433, 449, 465, 481, 496,
                512, 527, 543, 558, 573, 587, 602, 616, 630, 644,
                658, 672, 685, 698, 711, 724, 737, 749, 761, 773,
                784, 796, 807, 818, 828, 839, 849, 859, 868, 878,
                887, 896, 904, 912, 920, 928, 935, 943, 949, 956,
                962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005,
                1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024,
                1024};
        new Hashtable();
        random = new Random();
    }

    public static void initClass() {
        Loader.addValue(65);
        initTables();
    }

    public static void initInverseTables() {
        cosTable = new short[91];
        tanTable = new int[91];

        for (int i = 0; i <= 90; i++) {
            // Cosine of i is sine of 90 - i; shifting the sine left by 10 keeps the 1024 scale
            // after the division, so 45 degrees gives 724 * 1024 / 724 = 1024.
            cosTable[i] = sinTable[90 - i];
            if (cosTable[i] == 0)
                tanTable[i] = 1000000000;
            else
                tanTable[i] = (sinTable[i] << 10) / cosTable[i];
        }
    }

    /**
     * Returns the sine of an angle in degrees, scaled by 1024.
     */
    public static int sin(int angle) {
        int a;
        // Folding into 0..359 lets the four ranges cover every input: sin(210) returns
        // -sinTable[30], which is -512.
        a = normalizeAngle(angle);
        if (a >= 0 && a < 90) {
            return sinTable[a];
        } else if (a >= 90 && a < 180) {
            return sinTable[180 - a];
        } else if (a >= 180 && a < 270) {
            return -sinTable[a - 180];
        } else {
            return -sinTable[360 - a];
        }
    }

    public static int cos(int angle) {
        int a;
        // cos(120) lands in the second quadrant and returns -cosTable[60], which equals
        // -sinTable[30], or -512.
        a = normalizeAngle(angle);

        if (a >= 0 && a < 90) {
            return cosTable[a];
        } else if (a >= 90 && a < 180) {
            return -cosTable[180 - a];
        } else if (a >= 180 && a < 270) {
            return -cosTable[a - 180];
        } else {
            return cosTable[360 - a];
        }
    }

    /**
     * Takes x before y, finds the first degree whose tangent entry reaches |y/x| times 1024, then
     * mirrors that angle into the quadrant given by the signs.
     */
    public static int atan2(int x, int y) {
        int angle;
        int gradient;
        if (x == 0) { // avoid division by zero
            // The origin, with x and y both 0, falls through to 270.
            if (y > 0) {
                angle = 90;
            } else {
                angle = 270;
            }
        } else {
            gradient = abs((y << 10) / x);
            angle = 0;
            // For x -10 and y 10 the gradient is 1024; tanTable[44] is 987 and tanTable[45] is
            // 1024, so angle becomes 45, and the x < 0 case below turns it into 135.
            for (int i = 0; i <= 90; i++) {
                if (tanTable[i] >= gradient) {
                    angle = i;
                    break;
                }
            }

            // reverse angle depending on signs of x and y to get real atan2
            if (y >= 0) {
                if (x < 0) {
                    angle = 180 - angle;
                }
            }
            if (y < 0) {
                if (x < 0) {
                    angle = 180 + angle;
                }
            }
            if (y < 0) {
                if (x >= 0) {
                    angle = 360 - angle;
                }
            }
        }
        return angle;
    }

    /**
     * 725 becomes 5, and -30 becomes 360 + (-30) = 330.
     */
    public static int normalizeAngle(int angle) {
        if (angle >= 360) {
            angle %= 360;
        }
        if (angle < 0) {
            angle = 360 + (angle % 360);
        }
        return angle;
    }

    public static int abs(int a) {
        if (a < 0) {
            return -a;
        } else {
            return a;
        }
    }

    /**
     * Returns 0 without drawing when range is 1 or less, so randomBelow(n) == 0 is certain for
     * such n and has chance 1/n otherwise.
     */
    public static int randomBelow(int range) {
        if (range <= 1) {
            return 0;
        }
        return random.nextInt(range);
    }


    /**
     * The magnitude is below range and its sign is flipped with even odds; a draw of 0 is
     * repeated, so range 3 yields -2, -1, 1 or 2.
     */
    public static int randomNonZero(int range) {
        if (range <= 1) {
            range = 1;
        }
        int value = 0;
        while (value == 0) {
            value = random.nextInt(range);
            if (randomBelow(2) == 0) {
                value = -value;
            }
        }
        return value;
    }

    /**
     * The magnitude runs from min to max - 1 and gets a random sign, so (2, 5) gives ±2, ±3 or ±4.
     */
    public static int randomSignedRange(int min, int max) {
        if (max <= min) {
            max = min + 1;
        }
        int value = min + random.nextInt(max - min);
        if (randomBelow(2) == 0) {
            value = -value;
        }
        return value;
    }


    /**
     * The result lies in min..max - 1; if max is not above min, only min is returned.
     */
    public static int randomRange(int min, int max) {
        if (max <= min) {
            max = min + 1;
        }
        return min + random.nextInt(max - min);
    }


    /**
     * Integer Newton steps that stop once two successive estimates differ by at most 1; for 100
     * they run 50, 26, 14, 10, 10, and 10 is returned.
     */
    public static int sqrt(int i) {
        if (i <= 0) {
            return 0;
        }
        // Without this case an input of 1 would give 0, because 1 / 2 + 1 / (1 << 1) truncates to
        // 0.
        if (i == 1) {
            return 1;
        }
        int current = i;
        int next = (current + 1) / 2;
        do {
            current = next;
            next = current / 2 + i / (current << 1);
        }
        while (abs(current - next) > 1);

        return next;
    }


    public static int manhattanDistance(int x, int y, int x1, int y1) {
        return abs(x - x1) + abs(y - y1);
    }

    /**
     * Exceptions are swallowed, so the caller never learns that a write failed.
     */
    public static void writeFile(String name, byte[] bytes) {
        try {
            Application.writeFile(name, bytes);
        } catch (Exception e) {
        }
    }

    public static byte[] readFile(String name) {
        return Application.readFile(name);
    }

    /**
     * Sorts in place by MessageEntry.timer, smallest first, using the last element of each range
     * as pivot. An empty list passes right as -1 and returns at once. An element of the wrong type
     * raises an exception that is caught and printed, abandoning that range.
     */
    public static void sortEntries(ObjectList e) {
        quickSortEntries(e, 0, e.size() - 1);
    }

    private static void quickSortEntries(ObjectList e, int left, int right) {
        if ((right - left) <= 0) {
            return;
        }
        try {
            int partition = partitionEntries(e, left, right, ((MessageEntry) e.get(right)).timer);
            quickSortEntries(e, left, partition - 1);
            quickSortEntries(e, partition + 1, right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private static int partitionEntries(ObjectList e, int left, int right, int pivot) {
        // Starts one before the range because the scan pre-increments; the left scan stops at the
        // pivot element at the latest.
        int leftPtr = left - 1;
        int rightPtr = right;
        try {
            while (true) {
                while (((MessageEntry) e.get(++leftPtr)).timer < pivot) ;
                while (rightPtr > 0) {
                    if (((MessageEntry) e.get(--rightPtr)).timer <= pivot) {
                        break;
                    }
                }
                if (leftPtr >= rightPtr) {
                    swapEntries(e, leftPtr, right);
                    return leftPtr;
                } else {
                    swapEntries(e, leftPtr, rightPtr);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return leftPtr;
    }

    private static void swapEntries(ObjectList e, int dex1, int dex2) {
        Object temp = e.get(dex2);
        // Elements with equal timers stay in place, since swapping them would change nothing in
        // timer order.
        if ((((MessageEntry) e.get(dex2)).timer != ((MessageEntry) e.get(dex1)).timer)) {
            e.set(e.get(dex1), dex2);
            e.set(temp, dex1);
        }
    }

    /**
     * Same quicksort as sortEntries, keyed on Character.sortKey instead of the timer.
     */
    public static void sortNodes(ObjectList e) {
        quickSortNodes(e, 0, e.size() - 1);
    }

    private static void quickSortNodes(ObjectList e, int left, int right) {
        if ((right - left) <= 0) {
            return;
        }
        try {
            int partition = partitionNodes(e, left, right, ((Character) e.get(right)).sortKey);
            quickSortNodes(e, left, partition - 1);
            quickSortNodes(e, partition + 1, right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static int partitionNodes(ObjectList e, int left, int right, int pivot) {
        int leftPtr = left - 1;
        int rightPtr = right;
        try {
            while (true) {
                while (((Character) e.get(++leftPtr)).sortKey < pivot) ;
                while (rightPtr > 0) {
                    if (((Character) e.get(--rightPtr)).sortKey <= pivot) {
                        break;
                    }
                }
                if (leftPtr >= rightPtr) {
                    swapNodes(e, leftPtr, right);
                    return leftPtr;
                } else {
                    swapNodes(e, leftPtr, rightPtr);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return leftPtr;
    }

    private static void swapNodes(ObjectList e, int dex1, int dex2) {
        Object temp = e.get(dex2);
        if ((((Character) e.get(dex2)).sortKey != ((Character) e.get(dex1)).sortKey)) {
            e.set(e.get(dex1), dex2);
            e.set(temp, dex1);
        }
    }

    public static boolean isSubImage(String decoration) {
        // The length test keeps substring from throwing on strings shorter than nine characters.
        return decoration.length() >= 9 && decoration.substring(0, 9).compareTo("SUB_image") == 0;
    }

    /**
     * time is taken as minutes: 3000 gives 2 days, 90 gives 1 hour, and exactly 60 stays 60
     * minutes because the hour test is strict.
     */
    public static String formatDuration(int time) {
        String strTime;
        if (time >= 1440) {
            strTime = String.valueOf(time / 1440) + " " + TextResources.textDay;
        } else if (time > 60) {
            strTime = String.valueOf(time / 60) + " " + TextResources.textHour;
        } else {
            strTime = String.valueOf(time) + " " + TextResources.textMinute;
        }
        return strTime;
    }

    /**
     * Treats labelX and labelY as each box's corner and labelTime and labelFade as its width and
     * height. Returns true when either box's x lies within the other's horizontal span and either
     * box's y lies within the other's vertical span, so (0,0,10,10) and (5,5,10,10) overlap.
     */
    public static boolean rectanglesOverlap(PlayerSprite player, PlayerSprite otherPlayer) {
        int x1 = player.labelX;
        int y1 = player.labelY;
        int width1 = player.labelTime;
        int height1 = player.labelFade;

        int x2 = otherPlayer.labelX;
        int y2 = otherPlayer.labelY;
        int width2 = otherPlayer.labelTime;
        int height2 = otherPlayer.labelFade;

        return ((x1 >= x2 && x1 <= x2 + width2 && y1 > y2 && y1 < y2 + height2)
                || (x2 >= x1 && x2 <= x1 + width1 && y2 >= y1 && y2 <= y1 + height1)
                || (x1 >= x2 && x1 <= x2 + width2 && y2 >= y1 && y2 <= y1 + height1)
                || (x2 >= x1 && x2 <= x1 + width1 && y1 > y2 && y1 < y2 + height2));
    }


    public static void clearStatics() {
        sinTable = null;
        cosTable = null;
        tanTable = null;
        random = null;
    }
}
