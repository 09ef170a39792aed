/*
 * Holds static tables of short ids and rewrites an Equipment's iconId by matching it against
 * entries in Player2.spellBook. The static initializer registers the class and runs cinitclone,
 * which calls Loader.addValue(3) and then initTables. Both remap arrays start filled with -1,
 * which remapItem treats as no replacement, so iconId stays unchanged until other code writes real
 * ids into them. clears nulls every table, so initTables must run again before remapItem is
 * called.
 */
package game16;

public final class ItemRemapper {
    /**
     * Replacement ids for matches among the first three spellBook entries, indexed by entry
     * position; -1 means that position gives no replacement.
     */
    public static short[] firstRemap;
    /**
     * Replacement ids for matches whose flags4 is 1, used in order; a -1 at the current position
     * blocks every later replacement from this array because count only advances on a hit.
     */
    public static short[] secondRemap;
    public static short[][] tierOneIds;
    public static short[][] tierTwoIds;
    public static short[][] tierThreeIds;
    public static short[][] tierFourIds;
    public static short[][] tierFiveIds;
    public static short[][] pairIds;

    /* MODULE INITIALIZATION METHOD */
    public static void initTables() {
        firstRemap = new short[]{-1, -1, -1};
        secondRemap = new short[]{-1, -1};
        tierOneIds = new short[][]{{(short)33, (short)35, (short)37}, {(short)15, (short)29, (short)122}, {(short)44, (short)48, (short)50}, {(short)51, (short)53, (short)55}, {(short)58, (short)66, (short)68}};
        tierTwoIds = new short[][]{{(short)83, (short)84, (short)85}, {(short)86, (short)87, (short)123}, {(short)124, (short)125, (short)12}, {(short)52, (short)63, (short)56}, {(short)126, (short)127, (short)69}};
        tierThreeIds = new short[][]{{(short)180, (short)181, (short)182}, {(short)183, (short)184, (short)185}, {(short)186, (short)187, (short)188}, {(short)189, (short)190, (short)191}, {(short)192, (short)193, (short)194}};
        tierFourIds = new short[][]{{(short)212, (short)213, (short)214}, {(short)215, (short)216, (short)217}, {(short)218, (short)219, (short)220}, {(short)221, (short)222, (short)223}, {(short)224, (short)225, (short)226}};
        tierFiveIds = new short[][]{{(short)271, (short)272, (short)273}, {(short)281, (short)282, (short)283}, {(short)291, (short)292, (short)293}, {(short)311, (short)312, (short)313}, {(short)301, (short)302, (short)303}};
        pairIds = new short[][]{{(short)237, (short)238}, {(short)239, (short)240}, {(short)243, (short)244}};
    }

    public static void cinitclone() {
        Loader.addValue(3);
        initTables();
    }

    public static void remapItem(Equipment skill) {
        int count = 0;

        for(int index = 0; index < Player2.spellBook.size(); ++index) {
            Equipment other = (Equipment)Player2.spellBook.get(index);
            // Comparisons use skill.iconId as already rewritten by earlier iterations, so a later
            // entry must match the new id to trigger another replacement.
            if (index < 3 && firstRemap[index] != -1 && skill.iconId == other.iconId && other.type == 1 && other.flags4 == 0 && other.grade == 0) {
                skill.iconId = firstRemap[index];
            }

            // With two matching entries, the first takes secondRemap[0] and the next takes
            // secondRemap[1]; the count < 2 check keeps the index in range once both are used.
            if (count < 2 && secondRemap[count] != -1 && skill.iconId == other.iconId && other.type == 1 && other.flags4 == 1 && other.grade == 0) {
                skill.iconId = secondRemap[count];
                ++count;
            }
        }
    }

    public static void clears() {
        firstRemap          = null;
        secondRemap         = null;
        tierOneIds          = null;
        tierTwoIds          = null;
        tierThreeIds        = null;
        tierFourIds         = null;
        tierFiveIds         = null;
        pairIds             = null;
    }
    static {
        Static.regClass(84);
		cinitclone();
    }

}
