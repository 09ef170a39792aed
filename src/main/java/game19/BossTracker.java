package game19;

/**
 * Auto-targets the boss entity when boss search is enabled.
 */
public final class BossTracker {
	/**
	 * Acts as the on switch for findBoss, not as a search result.
	 */
	public static boolean bossFound;
	public static String bossName;

	public static void initBossName() {
		bossName = "abc";
	}

	public static void cinitclone() {
		IntRegistry.addValue(1);
		initBossName();
	}

	/**
	 * When enabled, targets the first entity with maxHp above 0, type 1,
	 * tier 2 and flag 1. If none matches, shows a tip every 100 frames.
	 */
	public static void findBoss() {
		if (!bossFound) {
			return;
		}
		boolean found = false;
		// The first match wins. Every entry is cast to Character.
		for (int i = 0; i < GameView.entities.size(); i++) {
			Character c = (Character) GameView.entities.get(i);
			if (c != null && c.maxHp > 0 && c.type == 1 && c.tier == 2 && c.flag == 1) {
				GameView.targetEntity = c;
				found = true;
				break;
			}
		}
		// The tip repeats every 100 frames while nothing matches.
		if (!found && GameMain.frameCounter % 100 == 0) {
			PlayScreen.setTip("Không tìm thấy BOSS", Fonts.tipFont);
		}
	}

	public static void clears() {
		bossFound = false;
		bossName = null;
	}

	static {
		Static.regClass(15);
		cinitclone();
	}
}
