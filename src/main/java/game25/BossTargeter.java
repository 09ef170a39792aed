/*
 * While enabled, findBoss scans the screen entity list for the first living mob with kind 1,
 * subKind 2 and stage 1 and makes it GameScreen.target. When none matches, it sets a banner, but
 * only on frames divisible by 100, so the banner is not reissued every frame. clears turns the
 * search off and nulls label, which the initializer sets to "abc".
 */
package game25;

public final class BossTargeter
{
    static
    {
        Static.regClass(15);
        cinitclone();
    }

    public static void resetLabel()
    {
        label = "abc";
    }

    public static void cinitclone()
    {
        ClassTracker.add(1);
        resetLabel();
    }

    public static void findBoss()
    {
        if (enabled)
        {
            boolean found = false;
            for (int idx = 0; idx < GameScreen.entities.size(); idx++)
            {
                Mob mob = (Mob)GameScreen.entities.get(idx);
                // Null entries and mobs with hp 0 or below are skipped, and the loop stops at the
                // first match.
                if (mob != null && mob.hp > 0 && mob.kind == 1 && mob.subKind == 2 && mob.stage == 1)
                {
                    GameScreen.target = mob;
                    found = true;
                    break;
                }
            }
            if (!found && GameMain.frameCounter % 100 == 0)
                BattleScreen.setBanner("Không tìm thấy BOSS", Fonts.bossFont);
        }
    }

    public static void clears()
    {
        enabled = false;
        label = null;
    }

    public static boolean enabled; // = false after cinitclone()
    public static String label;    // = "abc" after cinitclone()
}
