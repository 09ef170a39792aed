/*
 * While bossFound is set, findBoss scans GameScreen.players for the first living Player3 with type
 * 1, rank 2 and bossFlag 1 and makes it GameScreen.targetPlayer. With no match, a title message is
 * shown on every 100th frame.
 */
package game17;

public final class BossFinder {
    public static boolean bossFound;
    public static String label;

    public static void initLabel() {
        label = "abc";
    }

    public static void cinitclone() {
        Loader.addValue(1);
        initLabel();
    }

    public static void findBoss() {
        if (bossFound) {
            boolean found = false;

            for(int i = 0; i < GameScreen.players.size(); ++i) {
                Player3 player = (Player3)GameScreen.players.get(i);
                if (player != null && player.hp > 0 && player.type == 1 && player.rank == 2 && player.bossFlag == 1) {
                    GameScreen.targetPlayer = player;
                    found = true;
                    break;
                }
            }

            if (!found && GameCanvas2.frameCounter % 100 == 0) {
                PvpScreen.setTitle("Không tìm thấy BOSS", Fonts.titleFont);
            }

        }
    }

    public static void clears() {
        bossFound = false;
        // Also nulls label, which cinitclone set to "abc".
        label = null;
    }

    static {
        Static.regClass(15);
        cinitclone();
    }
}
