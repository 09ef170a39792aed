package game24;

/**
 * Bot module for locating and targeting boss entities on the map.
 * <p>
 * When {@link #searching} is true, iterates over all entities in
 * {@link GameScene#entities} looking for a Character that matches
 * the boss criteria: alive (hp > 0), kind == 1, stage == 2, tier == 1.
 * Sets GameScene.target to the first match and stops.
 */
public final class BossFinder {

    /** Flag controlling whether boss search is active */
    public static boolean searching;

    /** Boss target label string */
    public static String bossLabel;

    /** Initialize default boss target label */
    public static void initDefaults()
    {
        bossLabel = "abc";
    }

    /** Mark class 1 as initialized and run sub-component init */
    public static void initStatics()
    {
        IntegerRegistry.register(1);
        initDefaults();
    }

    /**
     * Main update — searches entities for a matching boss when enabled.
     */
    public static void findBoss()
    {
        if(!searching)
            return;
        // Scan all entities for a boss-type character
        boolean found = false;
        // Entries must be Character or null; other types fail the cast.
        for(int i = 0; i < GameScene.entities.size(); i++)
        {
            Character ent = (Character)GameScene.entities.get(i);
            if(ent == null)
                continue;
            // Check: alive, kind=1, stage=2, tier=1 (boss criteria)
            if(ent.hp > 0 && ent.kind == 1 && ent.stage == 2 && ent.tier == 1)
            {
                // The first match wins. Because searching stays set, the target is re-chosen on
                // every call.
                GameScene.target = ent;
                found = true;
                break;
            }
        }
        // If no boss found, show a notice every 100 frames
        if(!found && Game.frameCounter % 100 == 0)
        {
            MapScreen.setNotice("Kh\u00F4ng t\u00ECm th\u1EA5y BOSS", Fonts.titleFont);
        }
    }

    /** Static cleanup — reset all search state */
    public static void clearStatics()
    {
        searching = false;
        bossLabel = null;
    }

    static {
        // The class is registered as 15 here, while initStatics registers index 1.
        Static.regClass(15);
        initStatics();
    }
}
