/*
 * Holds static tables of short item ids and uses two of them to rewrite an equipment's level7
 * value by matching it against the player's inventory. Loading the class registers it as class 84
 * and runs cinitclone, which loads module 3 and then fills every table. remapItemId reads slotIdsA
 * and slotIdsB, so it must run after initTables and before clears, which nulls all eight tables.
 */
package game21;

public final class ItemIdTable
{
    /**
     * Replacement ids indexed by inventory position 0 to 2; -1 disables that position.
     */
    public static short[] slotIdsA;
    /**
     * Replacement ids used in order of successful matches, at most two; -1 disables an entry.
     */
    public static short[] slotIdsB;
    /**
     * Five rows of three ids each; tierRowsB to tierRowsE have the same shape.
     */
    public static short[][] tierRowsA;
    public static short[][] tierRowsB;
    public static short[][] tierRowsC;
    public static short[][] tierRowsD;
    public static short[][] tierRowsE;
    /**
     * Three rows of two ids, unlike the five-by-three tables above.
     */
    public static short[][] tierRowsF;

    static
    {
        Static.regClass(84);
        cinitclone();
    }

    public static void initTables()
    {
        slotIdsA = (new short[] {
            -1, -1, -1
        });
        slotIdsB = (new short[] {
            -1, -1
        });
        tierRowsA = (new short[][] {
            (new short[] {
                33, 35, 37
            }), (new short[] {
                15, 29, 122
            }), (new short[] {
                44, 48, 50
            }), (new short[] {
                51, 53, 55
            }), (new short[] {
                58, 66, 68
            })
        });
        tierRowsB = (new short[][] {
            (new short[] {
                83, 84, 85
            }), (new short[] {
                86, 87, 123
            }), (new short[] {
                124, 125, 12
            }), (new short[] {
                52, 63, 56
            }), (new short[] {
                126, 127, 69
            })
        });
        tierRowsC = (new short[][] {
            (new short[] {
                180, 181, 182
            }), (new short[] {
                183, 184, 185
            }), (new short[] {
                186, 187, 188
            }), (new short[] {
                189, 190, 191
            }), (new short[] {
                192, 193, 194
            })
        });
        tierRowsD = (new short[][] {
            (new short[] {
                212, 213, 214
            }), (new short[] {
                215, 216, 217
            }), (new short[] {
                218, 219, 220
            }), (new short[] {
                221, 222, 223
            }), (new short[] {
                224, 225, 226
            })
        });
        tierRowsE = (new short[][] {
            (new short[] {
                271, 272, 273
            }), (new short[] {
                281, 282, 283
            }), (new short[] {
                291, 292, 293
            }), (new short[] {
                311, 312, 313
            }), (new short[] {
                301, 302, 303
            })
        });
        tierRowsF = (new short[][] {
            (new short[] {
                237, 238
            }), (new short[] {
                239, 240
            }), (new short[] {
                243, 244
            })
        });
    }

    /**
     * Module 3 is loaded before the tables are filled.
     */
    public static void cinitclone()
    {
        Loader.loadModule(3);
        initTables();
    }

    /**
     * Every inventory entry is cast to Equipment. After a replacement, later comparisons use the
     * new level7, so several entries can chain rewrites. With the tables as filled here, every
     * slot id is -1, so neither branch fires and level7 stays unchanged.
     */
    public static void remapItemId(Equipment equipment)
    {
        int slotBCount = 0;
        for(int i = 0; i < PlayerUnit.inventory.size(); i++) {
            Equipment otherEquip = (Equipment)PlayerUnit.inventory.get(i);
            // Only the first three inventory positions are checked against slotIdsA, by their own
            // index.
            if(i < 3 && slotIdsA[i] != -1 && equipment.level7 == otherEquip.level7 && otherEquip.kind == 1 && otherEquip.flags8 == 0 && otherEquip.subKind == 0) {
                equipment.level7 = slotIdsA[i];
            }
            // slotBCount moves only on a match, so the first and second flagged matches take
            // slotIdsB[0] and slotIdsB[1], and any later match is ignored.
            if(slotBCount < 2 && slotIdsB[slotBCount] != -1 && equipment.level7 == otherEquip.level7 && otherEquip.kind == 1 && otherEquip.flags8 == 1 && otherEquip.subKind == 0) {
                equipment.level7 = slotIdsB[slotBCount];
                slotBCount++;
            }
        }

    }

    public static void clears()
    {
        slotIdsA = null;
        slotIdsB = null;
        tierRowsA = null;
        tierRowsB = null;
        tierRowsC = null;
        tierRowsD = null;
        tierRowsE = null;
        tierRowsF = null;
    }
}
