/*
 * While searchEnabled is set, makes the first living actor of kind 1, category 2 and tier 1 the
 * world target. When none is found, a banner is shown on every 100th frame. label is set to a
 * fixed placeholder at class setup and cleared on reset.
 */
package game13;

public final class BossTargeter {
    public static boolean searchEnabled;
    public static String label;

    static {
        Static.regClass(15);
        initClassState();
    }

    public static void initLabel() {
        label = "abc";
    }

    public static void initClassState() {
        IntValueHolder.addValue(1);
        initLabel();
    }

    public static void findBoss() {
        if (searchEnabled) {
            Actor3 c;
            boolean found = false;
            for (int i = 0; i < GameWorld.players.size(); i++) {
                if ((c = (Actor3) GameWorld.players.get(i)) != null && c.hp > 0 && c.kind == 1) {
                    if (c.category == 2 && c.tier == 1) {
                        GameWorld.target = c;
                        found = true;
                        // Stops at the first match, so earlier list entries take priority.
                        break;
                    }
                }
            }
            if (!found && GameScreen3.frameCounter % 100 == 0) {
                BattleScreen.setBannerText("Không tìm thấy BOSS", Fonts.bannerFont);
            }
        }
    }

    public static void resetStatics() {
        searchEnabled = false;
        label = null;
    }
}
