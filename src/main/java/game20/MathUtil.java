/*
 * Integer math helpers for the game: degree-based trigonometry from lookup tables scaled by 1024,
 * an angle finder, random ranges, an integer square root, and in-place quicksorts of ObjectLists.
 * The sorts order SocialEntry timestamps or Character depths. initTables, which the static
 * initializer runs, fills only the sine table and the shared Random. cos and atan2 also need
 * buildInverseTables to have run after initTables. clears drops every table and the Random, so all
 * of these helpers fail until the tables are built again. Small helpers cover file I/O, time
 * labels, a string prefix test and a box overlap test.
 */
package game20;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil
{
    // sine of 0..90 degrees, scaled by 1024
    private static short sinTable[];
    /**
     * cosTable[i] is sinTable[90 - i], covering 0..90 degrees with the same 1024 scale.
     */
    private static short cosTable[];
    /**
     * Tangent scaled by 1024 for each whole degree; at 45 degrees both sine and cosine are 724,
     * giving (724 << 10) / 724 = 1024.
     */
    private static int tangentTable[];
    private static Random random;

    public MathUtil()
    {
    }

    public static void initTables()
    {
        sinTable = new short[] {
            0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 
            178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 
            350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 
            512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 
            658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 
            784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 
            887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 
            962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 
            1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 
            1024
        };
        new Hashtable();
        random = new Random();
    }

    public static void buildInverseTables()
    {
        // Reads sinTable, so initTables must already have run.
        cosTable = new short[91];
        tangentTable = new int[91];
        for (int i = 0; i <= 90; i++)
        {
            cosTable[i] = sinTable[90 - i];
            if (cosTable[i] == 0)
            {
                // At 90 degrees the cosine is 0, so a very large value stands in for the infinite
                // tangent and keeps the table increasing for the atan2 search.
                tangentTable[i] = 0x3b9aca00;
            } else
            {
                tangentTable[i] = (sinTable[i] << 10) / cosTable[i];
            }
        }

    }

    public static int sin(int deg)
    {
        // Folds the angle into the first quadrant and sets the sign by quadrant; for example
        // sin(210) becomes -sinTable[30], which is -512.
        if ((deg = normalizeAngle(deg)) >= 0 && deg < 90)
        {
            return sinTable[deg];
        }
        if (deg >= 90 && deg < 180)
        {
            return sinTable[180 - deg];
        }
        if (deg >= 180 && deg < 270)
        {
            return -sinTable[deg - 180];
        } else
        {
            return -sinTable[360 - deg];
        }
    }

    public static int cos(int deg)
    {
        // Same folding with cosine signs; cos(120) becomes -cosTable[60], which is -sinTable[30],
        // or -512.
        if ((deg = normalizeAngle(deg)) >= 0 && deg < 90)
        {
            return cosTable[deg];
        }
        if (deg >= 90 && deg < 180)
        {
            return -cosTable[180 - deg];
        }
        if (deg >= 180 && deg < 270)
        {
            return -cosTable[deg - 180];
        } else
        {
            return cosTable[360 - deg];
        }
    }

    // angle in degrees of the vector (dx, dy), looked up in the tangent table
    public static int atan2(int dx, int dy)
    {
        int j;
        if (dx != 0)
        {
            // The slope is scaled by 1024 like tangentTable, and the loop finds the first degree
            // whose tangent reaches it. For dx 10 and dy 10, k is 1024 and j is 45; with dx -10
            // the quadrant fix gives 135.
            int k = abs((dy << 10) / dx);
            j = 0;
            do
            {
                if (j > 90)
                {
                    j = 0;
                    break;
                }
                if (tangentTable[j] >= k)
                {
                    break;
                }
                j++;
            } while (true);
            if (dy >= 0 && dx < 0)
            {
                j = 180 - j;
            }
            if (dy < 0 && dx < 0)
            {
                j += 180;
            }
            if (dy < 0 && dx >= 0)
            {
                j = 360 - j;
            }
        } else
        {
            // A vertical vector gives 90 when dy is positive and 270 otherwise, so (0, 0) also
            // gives 270.
            j = dy <= 0 ? 270 : 90;
        }
        return j;
    }

    public static int normalizeAngle(int i)
    {
        // Each loop body runs at most once in effect; for example 725 gives 5 and -30 gives 330.
        for (; i >= 360; i %= 360) { }
        for (; i < 0; i = 360 + i % 360) { }
        return i;
    }

    public static int abs(int i)
    {
        if (i < 0)
        {
            return -i;
        } else
        {
            return i;
        }
    }

    public static int randomBelow(int i)
    {
        // Bounds of 1 or less return 0 without using the Random, which also avoids nextInt
        // rejecting a zero bound.
        if (i <= 1)
        {
            return 0;
        } else
        {
            return random.nextInt(i);
        }
    }

    public static int randomNonZero(int i)
    {
        if (i <= 1)
        {
            i = 1;
        }
        int value = 0;
        // Redraws until the draw is nonzero, so for a bound of 2 or more the result is a
        // random-signed value with magnitude 1 to i-1.
        while (value == 0)
        {
            value = random.nextInt(i);
            if (randomBelow(2) == 0)
            {
                value = -value;
            }
        }

        return value;
    }

    public static int randomRangeSigned(int i, int j)
    {
        // An empty or reversed range is widened to exactly i, so randomRangeSigned(5, 5) gives 5
        // or -5.
        if (j <= i)
        {
            j = i + 1;
        }
        // The magnitude comes from [i, j) and the sign is then flipped with one-in-two odds.
        int k = i + random.nextInt(j - i);
        if (randomBelow(2) == 0)
        {
            k = -k;
        }
        return k;
    }

    public static int randomRange(int i, int j)
    {
        // Result lies in [i, j); randomRange(3, 7) gives 3 to 6, and a reversed range gives i.
        if (j <= i)
        {
            j = i + 1;
        }
        return i + random.nextInt(j - i);
    }

    public static int sqrt(int i)
    {
        if (i <= 0)
        {
            return 0;
        }
        if (i == 1)
        {
            return 1;
        }
        // Newton-style halving that stops when two guesses differ by at most 1. For 100 the
        // guesses are 50, 26, 14, 10, 10, and it returns 10.
        int j = (i + 1) / 2;
        do
        {
            int k = j;
            j = j / 2 + i / (j << 1);
            if (abs(k - j) <= 1)
            {
                return j;
            }
        } while (true);
    }

    public static int manhattanDistance(int i, int j, int k, int l)
    {
        // Distance between the points (i, j) and (k, l).
        return abs(i - k) + abs(j - l);
    }

    public static void writeBytes(java.lang.String filename, byte buf[])
    {
        try
        {
            // Write failures are swallowed, so callers get no signal that the data was not stored.
            FileStore.write(filename, buf);
        }
        catch (java.lang.Exception exception)
        {
            return;
        }
    }

    public static byte[] readBytes(java.lang.String filename)
    {
        return FileStore.read(filename);
    }

    public static void sortList(ObjectList list)
    {
        // Sorts in place by SocialEntry timestamp, smallest first. Every element must be a
        // SocialEntry, or the cast exception is printed and that part stays unsorted.
        quickSort(list, 0, list.size() - 1);
    }

    private static void quickSort(ObjectList list, int i, int j)
    {
        if (j - i <= 0)
        {
            return;
        }
        try
        {
            // The last element's timestamp is the pivot, and the partition returns the pivot's
            // final index.
            int k = ((SocialEntry)list.get(j)).timestamp;
            int l = partition(list, i, j, k);
            quickSort(list, i, l - 1);
            quickSort(list, l + 1, j);
        }
        catch (java.lang.Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private static int partition(ObjectList list, int i, int j, int k)
    {
        i--;
        int l = j;
        try
        {
            while (true)
            {
                i++;
                // The left scan stops at a value at least the pivot, and the right scan walks down
                // to one at most the pivot. When the scans meet, the pivot is swapped into place
                // at i.
                if (((SocialEntry)list.get(i)).timestamp >= k)
                {
                    while (l > 0)
                    {
                        l--;
                        if (((SocialEntry)list.get(l)).timestamp <= k)
                        {
                            break;
                        }
                    }
                    if (i >= l)
                    {
                        swap(list, i, j);
                        return i;
                    }
                    swap(list, i, l);
                }
            }
        }
        catch (java.lang.Exception exception)
        {
            exception.printStackTrace();
        }
        return i;
    }

    private static void swap(ObjectList a, int ia, int ib)
    {
        java.lang.Object obj = a.get(ib);
        // Elements with equal timestamps are left in place, since swapping them would not change
        // the order.
        if (((SocialEntry)a.get(ib)).timestamp != ((SocialEntry)a.get(ia)).timestamp)
        {
            a.set(a.get(ia), ib);
            a.set(obj, ia);
        }
    }

    public static void sortByPriority(ObjectList list)
    {
        // Same quicksort as sortList, but it orders Character elements by depth, smallest first.
        quickSortPriority(list, 0, list.size() - 1);
    }

    private static void quickSortPriority(ObjectList list, int i, int j)
    {
        if (j - i <= 0)
        {
            return;
        }
        try
        {
            int k = ((Character)list.get(j)).depth;
            int l = partitionPriority(list, i, j, k);
            quickSortPriority(list, i, l - 1);
            quickSortPriority(list, l + 1, j);
        }
        catch (java.lang.Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private static int partitionPriority(ObjectList list, int i, int j, int k)
    {
        i--;
        int l = j;
        try
        {
            while (true)
            {
                i++;
                if (((Character)list.get(i)).depth >= k)
                {
                    while (l > 0)
                    {
                        l--;
                        if (((Character)list.get(l)).depth <= k)
                        {
                            break;
                        }
                    }
                    if (i >= l)
                    {
                        swapPriority(list, i, j);
                        return i;
                    }
                    swapPriority(list, i, l);
                }
            }
        }
        catch (java.lang.Exception exception)
        {
            exception.printStackTrace();
        }
        return i;
    }

    private static void swapPriority(ObjectList a, int i, int j)
    {
        java.lang.Object obj = a.get(j);
        if (((Character)a.get(j)).depth != ((Character)a.get(i)).depth)
        {
            a.set(a.get(i), j);
            a.set(obj, i);
        }
    }

    public static boolean isSubImage(java.lang.String s)
    {
        if (s.length() < 9)
        {
            return false;
        } else
        {
            // True only when the string starts with the 9 characters SUB_image; shorter strings
            // give false.
            return s.substring(0, 9).compareTo("SUB_image") == 0;
        }
    }

    public static java.lang.String formatTime(int i)
    {
        // The value is counted in minutes, so 3000 gives 2 days and 90 gives 1 hour. Exactly 60
        // stays in minutes because the hour test is strictly greater.
        if (i >= 1440)
        {
            return (new StringBuffer(java.lang.String.valueOf(i / 1440))).append(" ").append(GameText.dayUnit).toString();
        }
        if (i > 60)
        {
            return (new StringBuffer(java.lang.String.valueOf(i / 60))).append(" ").append(GameText.hourUnit).toString();
        } else
        {
            return (new StringBuffer(java.lang.String.valueOf(i))).append(" ").append(GameText.minuteUnit).toString();
        }
    }

    public static boolean rectsOverlap(PlayerSprite ch1, PlayerSprite ch2)
    {
        // Here shadowX and shadowY act as the box corner, shadowDuration as its width and
        // shadowSize as its height.
        int ch1shadowx = ch1.shadowX;
        int ch1shadowy = ch1.shadowY;
        int ch1shadowright = ch1.shadowDuration;
        int ch1shadowbottom = ch1.shadowSize;
        int ch2shadowx = ch2.shadowX;
        int ch2shadowy = ch2.shadowY;
        int ch2shadowright = ch2.shadowDuration;
        int ch2shadowbottom = ch2.shadowSize;
        int shadowright = ch2shadowright;
        int shadowy = ch2shadowy;
        int shadowx = ch2shadowx;
        int shadowbottom = ch1shadowbottom;
        int shadowright2 = ch1shadowright;
        int shadowy2 = ch1shadowy;
        int shadowx2 = ch1shadowx;
        // True when one box's left edge lies in the other's horizontal span and one box's top edge
        // lies in the other's vertical span. The tests that put ch1's top inside ch2 use strict
        // bounds.
        if (ch1shadowx >= shadowx && shadowx2 <= shadowx + shadowright && shadowy2 > shadowy && shadowy2 < shadowy + ch2shadowbottom
                || shadowx >= shadowx2 && shadowx <= shadowx2 + shadowright2 && shadowy >= shadowy2 && shadowy <= shadowy2 + shadowbottom
                || shadowx2 >= shadowx && shadowx2 <= shadowx + shadowright && shadowy >= shadowy2 && shadowy <= shadowy2 + shadowbottom
                || shadowx >= shadowx2 && shadowx <= shadowx2 + shadowright2 && shadowy2 > shadowy && shadowy2 < shadowy + ch2shadowbottom)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public static void clears()
    {
        // After this, every trig and random helper needs initTables and buildInverseTables to run
        // again.
        sinTable = null;
        cosTable = null;
        tangentTable = null;
        random = null;
    }

    public static void cinitclone()
    {
        IdRegistry.register(65);
        // Builds only the sine table and Random; buildInverseTables is not called here.
        MathUtil.initTables();
    }

    static 
    {
        Static.regClass(26);
        cinitclone();
    }
}
