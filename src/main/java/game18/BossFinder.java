package game18;

public final class BossFinder {
    // Whether the boss-finding loop is currently active
    public static boolean enabled;
    // Boss name, set to "abc" on class init
    public static String bossName;

    // Scans the entity list for a boss actor; sets it as target if found
    public static void findBoss() {
        if (enabled) {
            boolean found = false;
            int idx = 0;
            // The first matching live entity wins. bossName plays no part in the search.
            while (idx < GameScene.entities.size()) {
                Actor entity = (Actor) GameScene.entities.get(idx);
                // A match needs positive hp, kind 1, tier 2 and bossFlag 1.
                if (entity != null && entity.hp > 0 && entity.kind == 1 && entity.members == 2) {
                    Actor entity2 = entity;
                    // Check for boss variant flag on this entity
                    if (entity2.timerA == 1) {
                        GameScene.target = entity2;
                        found = true;
                        break;
                    }
                }
                idx++;
            }
            // While nothing matches, the status line is set only on ticks divisible by 100.
            if (!found && MainCanvas.tickCounter % 100 == 0) {
                MapScreen.showTip("Kh\u00f4ng t\u00ecm th\u1ea5y BOSS", Fonts.statusFont);
                return;
            }
            return;
        }
        return;
    }

    // Clears all boss-finder static state
    public static void clears() {
        enabled = false;
        bossName = null;
    }

    static {
        Static.regClass(15);
        cinitclone();
    }

    public static void initDefaults() {
        bossName = "abc";
    }

    public static void cinitclone() {
        Class229.add(1);
        initDefaults();
    }
}
