/*
 * Holds fixed short tables and two bonus arrays, and rewrites a skill's level from those arrays by
 * matching it against the hero's skill bar. initTables sets every bonus entry to -1, which
 * applyTableBonus treats as no bonus. clears nulls all tables, so initTables must run before
 * applyTableBonus is called again.
 */
package game19;

public final class SpriteIdTables {
    public static short[] primaryBonus;
    public static short[] secondaryBonus;
    public static short[][] tierTableA;
    public static short[][] tierTableB;
    public static short[][] tierTableC;
    public static short[][] tierTableD;
    public static short[][] tierTableE;
    public static short[][] pairTable;

    static {
        Static.regClass(84);
        initStatics();
    }

    public static void initTables() {
        primaryBonus = new short[]{-1, -1, -1};
        secondaryBonus = new short[]{-1, -1};
        tierTableA = new short[][]{{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
        tierTableB = new short[][]{{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
        tierTableC = new short[][]{{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
        tierTableD = new short[][]{{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};
        tierTableE = new short[][]{{271, 272, 273}, {281, 282, 283}, {291, 292, 293}, {311, 312, 313}, {301, 302, 303}};
        pairTable = new short[][]{{237, 238}, {239, 240}, {243, 244}};
    }

    public static void initStatics() {
        IntRegistry.addValue(3);
        initTables();
    }

    /**
     * Walks the skill bar. At the first three positions the level becomes primaryBonus at that
     * position when the entry has the same level, type 1, flags6 0 and subtype 0. Entries with
     * flags6 1 take secondaryBonus in order, at most two times. A replaced level is compared with
     * later entries, so replacements can chain.
     */
    public static void applyTableBonus(Structure skill) {
        int secondaryCount = 0;

        for(int i = 0; i < Hero.skillBar.size(); ++i) {
            Structure ent = (Structure) Hero.skillBar.get(i);
            if(i < 3 && primaryBonus[i] != -1 && skill.level == ent.level && ent.type == 1 && ent.flags6 == 0 && ent.subtype == 0) {
                skill.level = primaryBonus[i];
            }

            if(secondaryCount < 2 && secondaryBonus[secondaryCount] != -1 && skill.level == ent.level && ent.type == 1 && ent.flags6 == 1 && ent.subtype == 0) {
                skill.level = secondaryBonus[secondaryCount];
                ++secondaryCount;
            }
        }

    }

    public static void clears() {
        primaryBonus = null;
        secondaryBonus = null;
        tierTableA = null;
        tierTableB = null;
        tierTableC = null;
        tierTableD = null;
        tierTableE = null;
        pairTable = null;
    }
}
