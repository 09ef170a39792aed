/*
 * Runs automatic combat around the cursor. updateTarget keeps the player on a living type-1 actor
 * within targetRadius of the clamped cursor point and walks toward the cursor when the player is
 * too far from it. It also casts the next usable ability slot on the target, at most once per
 * moveCooldown milliseconds. isValidTarget holds the range rule that canTarget and hasPathTo
 * share, and draw shows that radius as a ring. All state is static: resetTargeting sets the
 * working radius and cooldown, while clears zeroes them.
 */
package game16;

public final class CursorTargeter {

	public static boolean enabled = false;

	private static int moveCooldown;

	public static long lastMoveTime = 0L;
	public static int mouseX = 0;
	public static int mouseY = 0;
	public static int targetRadius = 0;

    public static int spareA = 0;
    public static int spareB = 0;

	public static void resetTargeting() {
		enabled = false;
		// clears sets radius and cooldown to 0, after which only the player's lastEnemy can pass
		// the range test.
		targetRadius = 250;
		moveCooldown = 800;
	}

	public static void cinitclone() {
		Loader.addValue(6);
		resetTargeting();
	}

	public static void updateTarget() {
		if (!enabled) return;
		if (GameScene2.playerState.state != 4 && GameScene2.playerState.hp > 0 && !Player2.inCutscene) {
			boolean found = false;
			int j = 0;
			// This scan only checks that some attackable actor exists; if none does, the method
			// returns without moving or casting.
			while (j < GameScene2.actors.size()) {
				Character2 c;
				if ((c = (Character2)GameScene2.actors.get(j)) != null && c.type == 1 && c.state != 4 && c.hp > 0 && !c.untargetable && !c.isRemovable() && !c.ghost) {
					found = true;
					break;
				}
				++j;
			}
			if (found) {
				Character2 target = GameScene2.targetActor;
				// The player walks only when farther than targetRadius from the cursor and not
				// already fighting the current target, and dropping the target here stops casting
				// until the player is back in range.
				if (Character2.distance(GameScene2.playerState.posX, GameScene2.playerState.posY, clampedX(), mouseY) > targetRadius && (GameScene2.playerState.lastEnemy == null || GameScene2.targetActor == null || GameScene2.playerState.lastEnemy != GameScene2.targetActor)) {
					QuestAutomation.pathTo(clampedX(), mouseY);
					GameScene2.targetActor = null;
					GameScene2.playerState.lastEnemy = null;
					return;
				}
				// A target outside the ring is replaced by the valid actor nearest the player, not
				// nearest the cursor.
				if (!isValidTarget(target)) {
					Character2 nearest = null;
					int nearestDist = Integer.MAX_VALUE;
					for (j = 0; j < GameScene2.actors.size(); ++j) {
						Character2 candidate;
						if (!isValidTarget(candidate = (Character2)GameScene2.actors.get(j)) || Character2.distance(GameScene2.playerState.posX, GameScene2.playerState.posY, candidate.posX, candidate.posY) >= nearestDist) continue;
						nearest = candidate;
						nearestDist = Character2.distance(GameScene2.playerState.posX, GameScene2.playerState.posY, candidate.posX, candidate.posY);
					}
					if (nearest != null) {
						target = nearest;
					}
				}
				Npc activeQuest;
				// With quest automation on, a target not named by an unfinished record of the
				// quest NPC gives way to the nearest valid actor that is.
				if (QuestAutomation.enabled && (activeQuest = QuestAutomation.findQuest(1)) != null && !CursorTargeter.hasPathTo(target, activeQuest)) {
					int nearestDist = Integer.MAX_VALUE;
					Character2 bestTarget = null;
					for (j = 0; j < GameScene2.actors.size(); ++j) {
						Character2 candidate;
						if (!isValidTarget(candidate = (Character2)GameScene2.actors.get(j)) || !CursorTargeter.hasPathTo(candidate, activeQuest) || Character2.distance(GameScene2.playerState.posX, GameScene2.playerState.posY, candidate.posX, candidate.posY) >= nearestDist) continue;
						bestTarget = candidate;
						nearestDist = Character2.distance(GameScene2.playerState.posX, GameScene2.playerState.posY, candidate.posX, candidate.posY);
					}
					if (bestTarget != null) {
						target = bestTarget;
					}
				}
				if (isValidTarget(target) && System.currentTimeMillis() - lastMoveTime > (long)moveCooldown) {
					GameScene2.targetActor = target;
					ItemSlot slot;
					Equipment item;
					int slotIdx;
					int numSlots = Player2.abilitySlots[0].length;
					// Slots are tried round-robin from rotateIndex, using set 0's length for the
					// active set: with 4 slots and rotateIndex 3 the order is 3, 0, 1, 2, and a
					// cast from slot 0 sets rotateIndex to 1.
					for (int i = 0; i < numSlots; ++i) {
						slotIdx = (i + Player2.rotateIndex) % numSlots;
						if (HudManager.hideMode) {
							slotIdx = Player2.rotateIndex % numSlots;
							Player2.rotateIndex = HudManager.getDisplayMode();
						}
						// A slot is skipped when empty, still cooling down, missing its equipment,
						// of type 2, or costing more than the player's coins.
						if ((slot = Player2.abilitySlots[Player2.activeSlotSet][slotIdx]).entity == null || !CountdownIcon.getIcon(slot.entity.type).isExpired() || (item = Equipment.findById(slot.entity.itemId)) == null || item.type == 2 || Player2.scaleCost(item.power3) > GameScene2.playerState.coins) {
							// In hide mode only the single selected slot is tried
							if (HudManager.hideMode) {
								return;
							}
							continue;
						}
						GameScene2.targetActor.castSlot(slotIdx);
						lastMoveTime = System.currentTimeMillis();
						if (!HudManager.hideMode) {
							Player2.rotateIndex = slotIdx + 1;
						}
						return;
					}
				}
			}
			return;
		}
	}

	public static void onTick() {
	}

	private static boolean isValidTarget(Character2 c) {
		if (c == null) {
			return false;
		}
		// The player's lastEnemy passes at any distance, so a fight goes on after the cursor moves
		// away.
		return c.state != 4 && c.type == 1 && !c.untargetable && c.hp > 0 && (Character2.distance(CursorTargeter.clampedX(), mouseY, c.posX, c.posY) < targetRadius || c == GameScene2.playerState.lastEnemy);
	}

	public static boolean canTarget(Character2 c) {
		if (!enabled) {
			return true;
		}
		return isValidTarget(c);
	}

	private static boolean hasPathTo(Character2 c, Npc npc) {
		if (c == null || npc == null) {
			return false;
		}
		int i = 0;
		while (i < npc.menu.size()) {
			Record q;
			// A match needs a record with stage below score whose label equals the actor's name.
			if ((q = (Record)npc.menu.get(i)) != null && npc != null && c != null && q.stage < q.score && q.label.equals(c.name) && isValidTarget(c)) {
				return true;
			}
			++i;
		}
		return false;
	}

	public static void draw(Painter g) {
		// Nothing is drawn before the mouse has a nonzero position, or when the ring's diameter
		// would not fit inside the panel width.
		if (enabled && mouseX != 0 && mouseY != 0 && targetRadius << 1 < GameCanvas2.clockPanel.width) {
			g.setColor(0);
			g.canvas.drawArc(CursorTargeter.clampedX() - targetRadius - 3, mouseY - targetRadius - 3, 6 + (targetRadius << 1), 6 + (targetRadius << 1), 0, 360);
			g.canvas.drawArc(CursorTargeter.clampedX() - 4, mouseY - 4, 8, 8, 0, 360);
		}
	}

	public static void onRender() {
	}

	public static void setPosition(int x, int y) {
		GameScene2.playerState.posX = x;
		GameScene2.playerState.posY = y;
	}

	// Keeps the cursor x at least 200 pixels away from both screen edges
	private static int clampedX() {
		// With a width of 800, a mouseX of 700 gives 600 and a mouseX of 50 gives 200.
		if (mouseX < 200) {
			return 200;
		}
		if (mouseX > GameCanvas2.clockPanel.width - 200) {
			return GameCanvas2.clockPanel.width - 200;
		}
		return mouseX;
	}

	public static void clears() {
		enabled = false;
		lastMoveTime = 0L;
		mouseX = 0;
		mouseY = 0;
		targetRadius = 0;
		spareA = spareB = 0;
		moveCooldown = 0;
	}

	static {
		Static.regClass(51);
		cinitclone();
	}
}
