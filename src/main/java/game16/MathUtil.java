/*
 * Provides integer trigonometry from tables in degrees, scaled by 1024, along with random-number
 * helpers, quicksorts over ItemList and small geometry and formatting helpers. Loading the class
 * runs initSinTable, which fills the sine table and creates the shared Random. cosTable and
 * tanTable exist only after initTanTable has run, so cos and angle need that call first. clears
 * nulls all four, and later calls fail until the init methods run again.
 */
package game16;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil {
   private static short[] sinTable;
   private static short[] cosTable;
   private static int[] tanTable;
   private static Random random;

   static {
      Static.regClass(26);
      cinitclone();
   }

   // sine of 0..90 degrees, scaled by 1024
   public static void initSinTable() {
      short[] table;
      (table = new short[91])[1] = 18;
      table[2] = 36;
      table[3] = 54;
      table[4] = 71;
      table[5] = 89;
      table[6] = 107;
      table[7] = 125;
      table[8] = 143;
      table[9] = 160;
      table[10] = 178;
      table[11] = 195;
      table[12] = 213;
      table[13] = 230;
      table[14] = 248;
      table[15] = 265;
      table[16] = 282;
      table[17] = 299;
      table[18] = 316;
      table[19] = 333;
      table[20] = 350;
      table[21] = 367;
      table[22] = 384;
      table[23] = 400;
      table[24] = 416;
      table[25] = 433;
      table[26] = 449;
      table[27] = 465;
      table[28] = 481;
      table[29] = 496;
      table[30] = 512;
      table[31] = 527;
      table[32] = 543;
      table[33] = 558;
      table[34] = 573;
      table[35] = 587;
      table[36] = 602;
      table[37] = 616;
      table[38] = 630;
      table[39] = 644;
      table[40] = 658;
      table[41] = 672;
      table[42] = 685;
      table[43] = 698;
      table[44] = 711;
      table[45] = 724;
      table[46] = 737;
      table[47] = 749;
      table[48] = 761;
      table[49] = 773;
      table[50] = 784;
      table[51] = 796;
      table[52] = 807;
      table[53] = 818;
      table[54] = 828;
      table[55] = 839;
      table[56] = 849;
      table[57] = 859;
      table[58] = 868;
      table[59] = 878;
      table[60] = 887;
      table[61] = 896;
      table[62] = 904;
      table[63] = 912;
      table[64] = 920;
      table[65] = 928;
      table[66] = 935;
      table[67] = 943;
      table[68] = 949;
      table[69] = 956;
      table[70] = 962;
      table[71] = 968;
      table[72] = 974;
      table[73] = 979;
      table[74] = 984;
      table[75] = 989;
      table[76] = 994;
      table[77] = 998;
      table[78] = 1002;
      table[79] = 1005;
      table[80] = 1008;
      table[81] = 1011;
      table[82] = 1014;
      table[83] = 1016;
      table[84] = 1018;
      table[85] = 1020;
      table[86] = 1022;
      table[87] = 1023;
      table[88] = 1023;
      table[89] = 1024;
      table[90] = 1024;
      MathUtil.sinTable = table;
      new Hashtable();
      random = new Random();
   }

   public static void cinitclone() {
      Loader.addValue(65);
      initSinTable();
   }

   // tangent scaled by 1024; 90 degrees gets a large sentinel value
   public static void initTanTable() {
      cosTable = new short[91];
      tanTable = new int[91];

      for (int i = 0; i <= 90; i++) {
         // Uses cos θ = sin(90 − θ). The cosine reaches 0 only at 90.
         cosTable[i] = sinTable[90 - i];
         if (cosTable[i] == 0) {
            tanTable[i] = 1000000000;
         } else {
            // The sine is shifted up by 10 bits to keep the ratio scaled by 1024. At 45 this gives
            // 724 × 1024 / 724 = 1024.
            tanTable[i] = (sinTable[i] << 10) / cosTable[i];
         }
      }
   }

   /**
    * Folds each quadrant onto the 0..90 table. For example, 150 reads sinTable[30] = 512, and 270
    * falls to the last branch and gives −sinTable[90] = −1024.
    */
   public static int sin(int degrees) {
      int normalized;
      if ((normalized = normalizeAngle(degrees)) >= 0 && normalized < 90) {
         return sinTable[normalized];
      } else if (normalized >= 90 && normalized < 180) {
         return sinTable[180 - normalized];
      } else {
         return normalized >= 180 && normalized < 270 ? -sinTable[normalized - 180] : -sinTable[360 - normalized];
      }
   }

   /**
    * Uses the same folding with the signs of cosine. For example, 120 gives −cosTable[60] = −512.
    */
   public static int cos(int degrees) {
      int normalized;
      if ((normalized = normalizeAngle(degrees)) >= 0 && normalized < 90) {
         return cosTable[normalized];
      } else if (normalized >= 90 && normalized < 180) {
         return -cosTable[180 - normalized];
      } else {
         return normalized >= 180 && normalized < 270 ? -cosTable[normalized - 180] : cosTable[360 - normalized];
      }
   }

   /**
    * Finds the first table angle whose tangent is at least |y/x| scaled by 1024, then places it by
    * the signs of x and y. For x = 10 and y = 10 the ratio is 1024; tanTable[44] is 987 and
    * tanTable[45] is 1024, so the result is 45.
    */
   public static int angle(int x, int y) {
      int result;
      if (x != 0) {
         int ratio = abs((y << 10) / x);
         int found = 0;

         for (int i = 0; i <= 90; i++) {
            if (tanTable[i] >= ratio) {
               found = i;
               break;
            }
         }

         result = found;
         if (y >= 0 && x < 0) {
            result = 180 - found;
         }

         if (y < 0 && x < 0) {
            result = 180 + found;
         }

         // Only x > 0 with y < 0 gets past this point, and it maps into 270..360.
         if (y >= 0 || x < 0) {
            return result;
         }

         result = 360 - found;
      } else {
         // On the vertical axis, a y of zero or below gives 270.
         result = y > 0 ? 90 : 270;
      }

      return result;
   }

   /**
    * Values from −359 to −1 become 330 and so on: −30 gives 360 + (−30) = 330. Multiples of −360
    * come back as 360, and sin and cos handle that through their last branch.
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
      return value < 0 ? -value : value;
   }

   /**
    * Returns a value in 0..bound−1. A bound of 1 or less returns 0 without touching random.
    */
   public static int nextInt(int bound) {
      return bound <= 1 ? 0 : random.nextInt(bound);
   }

   /**
    * Draws from −(bound−1)..bound−1 with zero excluded, redrawing until the value is nonzero. A
    * bound of 1 or less is treated as 2, so the result is ±1.
    */
   public static int nextNonZero(int bound) {
      if (bound <= 1) {
         bound = 2;
      }

      int value = 0;
      while (value == 0) {
         value = random.nextInt(bound);
         if (nextInt(2) == 0) {
            value = -value;
         }
      }

      return value;
   }

   /**
    * The magnitude lies in [min, max) and the sign is random. If max is not above min, the
    * magnitude is exactly min.
    */
   public static int nextSignedRange(int min, int max) {
      if (max <= min) {
         max = min + 1;
      }

      min += random.nextInt(max - min);
      if (nextInt(2) == 0) {
         min = -min;
      }

      return min;
   }

   /**
    * Returns a value in [min, max), or exactly min when max is not above min.
    */
   public static int nextRange(int min, int max) {
      if (max <= min) {
         max = min + 1;
      }

      return min + random.nextInt(max - min);
   }

   // integer square root by Newton iteration, accurate to within 1
   public static int sqrt(int value) {
      if (value <= 0) {
         return 0;
      } else if (value == 1) {
         return 1;
      } else {
         int estimate = (value + 1) / 2;
         int previous;

         do {
            previous = estimate;
            // Equal to halving estimate + value/estimate with integer truncation. The loop stops
            // once two consecutive estimates differ by at most 1.
            estimate = estimate / 2 + value / (estimate << 1);
         } while (abs(previous - estimate) > 1);

         return estimate;
      }
   }

   public static int manhattanDistance(int x1, int y1, int x2, int y2) {
      return abs(x1 - x2) + abs(y1 - y2);
   }

   /**
    * Write failures are swallowed, so the caller gets no signal.
    */
   public static void writeFile(String path, byte[] data) {
      try {
         Screens.writeBytes(path, data);
      } catch (Exception e) {
      }
   }

   public static byte[] readFile(String path) {
      return Screens.readBytes(path);
   }

   /**
    * Sorts in place by ascending ChatEntry.sequence. An empty or one-element list returns at once.
    */
   public static void sortEntries(ItemList list) {
      quickSortEntries(list, 0, list.size() - 1);
   }

   private static void quickSortEntries(ItemList list, int low, int high) {
      if (high - low <= 0) {
         return;
      }

      try {
         // The last element's sequence is the pivot. An exception prints its trace and abandons
         // that sub-range.
         int split = partitionEntries(list, low, high, ((ChatEntry)list.get(high)).sequence);
         quickSortEntries(list, low, split - 1);
         quickSortEntries(list, split + 1, high);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * left moves up to the first entry at or above the pivot, and right moves down to the first at
    * or below it. When they cross, the pivot is swapped into left, which becomes the split point.
    */
   private static int partitionEntries(ItemList list, int low, int high, int pivot) {
      int left = low - 1;
      int right = high;

      try {
         while (true) {
            left++;
            if (((ChatEntry)list.get(left)).sequence >= pivot) {
               while (right > 0) {
                  right--;
                  if (((ChatEntry)list.get(right)).sequence <= pivot) {
                     break;
                  }
               }

               if (left >= right) {
                  swapEntries(list, left, high);
                  return left;
               }

               swapEntries(list, left, right);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return left;
   }

   private static void swapEntries(ItemList list, int first, int second) {
      Object held = list.get(second);
      // Entries with equal keys are not exchanged; swapping them would not change the key order.
      if (((ChatEntry)list.get(second)).sequence != ((ChatEntry)list.get(first)).sequence) {
         list.set(list.get(first), second);
         list.set(held, first);
      }
   }

   /**
    * Does the same quicksort as sortEntries, ordering Character2 objects by ascending depth.
    */
   public static void sortDrawables(ItemList list) {
      quickSortDrawables(list, 0, list.size() - 1);
   }

   private static void quickSortDrawables(ItemList list, int low, int high) {
      if (high - low <= 0) {
         return;
      }

      try {
         int split = partitionDrawables(list, low, high, ((Character2)list.get(high)).depth);
         quickSortDrawables(list, low, split - 1);
         quickSortDrawables(list, split + 1, high);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private static int partitionDrawables(ItemList list, int low, int high, int pivot) {
      int left = low - 1;
      int right = high;

      try {
         while (true) {
            left++;
            if (((Character2)list.get(left)).depth >= pivot) {
               while (right > 0) {
                  right--;
                  if (((Character2)list.get(right)).depth <= pivot) {
                     break;
                  }
               }

               if (left >= right) {
                  swapDrawables(list, left, high);
                  return left;
               }

               swapDrawables(list, left, right);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return left;
   }

   private static void swapDrawables(ItemList list, int first, int second) {
      Object held = list.get(second);
      if (((Character2)list.get(second)).depth != ((Character2)list.get(first)).depth) {
         list.set(list.get(first), second);
         list.set(held, first);
      }
   }

   /**
    * The length check keeps substring from throwing on names shorter than 9 characters.
    */
   public static boolean isSubImage(String name) {
      return name.length() >= 9 && name.substring(0, 9).compareTo("SUB_image") == 0 ? true : false;
   }

   /**
    * Uses integer division and the largest unit that fits. 1500 gives "1" with the day unit, 90
    * gives "1" with the hour unit, and exactly 60 stays "60" with the minute unit.
    */
   public static String formatDuration(int minutes) {
      return minutes >= 1440
         ? new StringBuffer(String.valueOf(minutes / 1440)).append(" ").append(UiText.DayUnit).toString()
         : (
            minutes > 60
               ? new StringBuffer(String.valueOf(minutes / 60)).append(" ").append(UiText.HourUnit).toString()
               : new StringBuffer(String.valueOf(minutes)).append(" ").append(UiText.MinuteUnit).toString()
         );
   }

   /**
    * Treats flashX and flashY as a box's corner and flashTimer and flashSpeed as its width and
    * height. It reports overlap if either box's corner lies inside the other, or if one box's x
    * and the other's y fall within the opposite spans.
    */
   public static boolean rectsOverlap(Character first, Character second) {
      int x1 = first.flashX;
      int y1 = first.flashY;
      int w1 = first.flashTimer;
      int h1 = first.flashSpeed;
      int x2 = second.flashX;
      int y2 = second.flashY;
      int w2 = second.flashTimer;
      int h2 = second.flashSpeed;
      return x1 >= x2 && x1 <= x2 + w2 && y1 > y2 && y1 < y2 + h2
         ? true
         : (
            x2 >= x1 && x2 <= x1 + w1 && y2 >= y1 && y2 <= y1 + h1
               ? true
               : (
                  x1 >= x2 && x1 <= x2 + w2 && y2 >= y1 && y2 <= y1 + h1
                     ? true
                     : x2 >= x1 && x2 <= x1 + w1 && y1 > y2 && y1 < y2 + h2
               )
         );
   }

   public static void clears() {
      sinTable = null;
      cosTable = null;
      tanTable = null;
      random = null;
   }
}
