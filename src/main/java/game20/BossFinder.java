/*
 * Each call made while searchEnabled is set scans WorldScene.entities for a living entity with
 * tier 1, stateId 2 and bossFlag 1 and makes the first match WorldScene.target; if none is found,
 * a not-found tooltip is shown on every 100th frame.
 */
package game20;

public final class BossFinder
{
    public static boolean searchEnabled;
    public static String tag;

    public static void resetTag()
    {
        tag = "abc";
    }

    public static void cinitclone()
    {
        InitTracker.mark(1);
        resetTag();
    }

    public static void findBoss()
    {
        if (searchEnabled)
        {
            boolean bossFound = false;

            for (int i = 0; i < WorldScene.entities.size(); ++i)
            {
                Character mob = (Character) WorldScene.entities.get(i);

                // Take the first living entity matching the boss criteria as target
                if (mob != null && mob.hp > 0
                    && mob.tier == 1
                    && mob.stateId == 2
                    && mob.bossFlag == 1)
                {
                    WorldScene.target = mob;
                    bossFound = true;
                    break;
                }
            }

            // Limited to frames divisible by 100 so the tooltip is not set again on every frame
            // while nothing is found.
            if (!bossFound && MainCanvas.frameCounter % 100 == 0)
            {
                BattleScreen.setTooltip("Không tìm thấy BOSS", Fonts.tooltipFont);
            }
        }
    }

    static
    {
        Static.regClass(15);
        cinitclone();
    }

    public static void clears() {
        searchEnabled = false;
        // resetTag gives tag a fixed string, while this sets it to null.
        tag = null;
    }

}
