/*
 * While active, scans WorldScreen.entities for the first creature with hp above 0, kind 1,
 * forcedSlot 2 and stage 1, and makes it WorldScreen.target. If none matches, an alert is shown on
 * every 100th frame. targetName is only set and cleared within this class.
 */
package game22;

public final class BossTracker {
	public static void init() {
		targetName = "abc";
	}

	public static void initStaticState() {
		IntList.add(1);
		init();
	}

	public static void findBoss() {
		if(active) {
			boolean found = false;

			for(int i = 0; i < WorldScreen.entities.size(); ++i) {
				Creature4 creature;
				// Every entity is cast to Creature4; the break keeps the first match in list
				// order.
				if((creature = (Creature4)WorldScreen.entities.get(i)) != null && creature.hp > 0 && creature.kind == 1 && creature.forcedSlot == 2 && creature.stage == 1) {
					WorldScreen.target = creature;
					found = true;
					break;
				}
			}

			if(!found && MainCanvas.frameCounter % 100 == 0) {
				GameMapScreen.setMessage("Không tìm thấy BOSS", Fonts.alertFont);
			}

		}
	}

	static {
		Static.regClass(15);
		initStaticState();
	}

	public static boolean active;
	public static String targetName;

	public static void clearStaticState() {
		active = false;
		targetName = null;
	}
}
