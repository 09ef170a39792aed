/*
 * Runs an automatic quest loop. On each eligible frame updateAutoTask picks a kind-2 quest from
 * Hero.skillList, walks the local player to that quest's NPC through requestPath, and sends the
 * quest action once the player is close. Static deadlines hold a global cooldown and two separate
 * 8-second throttles. handleServerMessage answers certain server prompts by pressing the first
 * option, and can switch the loop off.
 */
package game19;

public final class AutoTaskController {
	public static boolean enabled;
	private static long nextActionTime;
	public static boolean busy;
	public static boolean ready;
	private static long lastAttackTime;
	private static long lastSendTime;

	static {
		Static.regClass(19);
		cinitclone();
	}

	public static void resetState() {
		busy = false;
		ready = true;
		lastAttackTime = 0L;
		lastSendTime = 0L;
	}

	public static void cinitclone() {
		IntRegistry.addValue(5);
		resetState();
	}

	/**
	 * Every 20 frames, once the cooldown has passed and the local player is
	 * alive, works on the first matching quest: status 0 (when the hero stat
	 * allows) with action 1, otherwise status 2 with action 4.
	 */
	public static void updateAutoTask() {
		if (!enabled || System.currentTimeMillis() - nextActionTime <= 0L) {
			return;
		}
		if (GameMain.frameCounter % 20 != 0 || GameView.localPlayer.state == 4 || GameView.localPlayer.maxHp <= 0) {
			return;
		}
		// The 3-second cooldown is set before any quest is chosen, so even a frame that finds
		// nothing waits 3 seconds before the next attempt.
		setCooldown(3000L);
		Quest taskVendor = findNpcById(0);
		// A status-0 quest is used only when Hero.statA is at least 3; otherwise control falls
		// through to the status-2 quest.
		if (taskVendor != null && Hero.statA >= 3) {
			busy = true;
			sendTaskAction(taskVendor.mapId, 1, taskVendor.questCode);
			return;
		}
		Quest shopKeeper = findNpcById(2);
		if (shopKeeper != null) {
			busy = true;
			sendTaskAction(shopKeeper.mapId, 4, shopKeeper.questCode);
		} else {
			// With no matching quest, busy and both throttles are cleared, so the next quest found
			// can act at once.
			busy = false;
			lastSendTime = 0L;
			lastAttackTime = 0L;
		}
	}

	/**
	 * Acts only on the first entity whose id matches npcMapId and whose name starts with the quest
	 * prefix. Beyond 50 units it only requests a path, so the packet goes out on a later call once
	 * the player is near.
	 */
	private static void sendTaskAction(int npcMapId, int subAction, short questCode) {
		for (int i = 0; i < GameView.entities.size(); i++) {
			Character chr = (Character) GameView.entities.get(i);
			if (npcMapId == chr.id && chr.name.startsWith("Nhiệm vụ") && chr.description != null) {
				if (subAction == 1 || subAction == 4) {
					if (Character.distanceBetween(chr.x, chr.y, GameView.localPlayer.x, GameView.localPlayer.y) > 50) {
						requestPath(chr.x, chr.y);
						break;
					}
					if (subAction == 1 && System.currentTimeMillis() - lastSendTime > 0L) {
						PacketSender2.getInstance().sendByteShortOp2((byte) subAction, questCode);
						primeAutoAction();
						// This is a deadline, not a timestamp: a send at t=1000 ms stores 9000, so
						// the next action-1 send waits until after 9000.
						lastSendTime = System.currentTimeMillis() + 8000L;
					}
					if (subAction == 4 && System.currentTimeMillis() - lastAttackTime > 0L) {
						PacketSender2.getInstance().sendByteShortOp2((byte) subAction, questCode);
						primeAutoAction();
						lastAttackTime = System.currentTimeMillis() + 8000L;
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * Answers known server prompts automatically; returns true when handled.
	 */
	public static boolean handleServerMessage(String message, ObjectList options) {
		// Each handled prompt presses options.get(0), so the list must hold at least one MenuItem.
		// The level-limit prompt turns the loop off but returns false, so the caller still shows
		// it.
		if (enabled && (message
				.startsWith("Nhận nhiệm vụ lặp mất 3 bánh mì, bạn có muốn nhận không?")
				|| message.endsWith("3 bánh mì"))) {
			((MenuItem) options.get(0)).activate();
			setCooldown(2500L);
			return true;
		} else if (GameSession.autoTeleportEnabled && message.startsWith("Hồi sinh tại chổ mất 500 Beri")) {
			((MenuItem) options.get(0)).activate();
			return true;
		} else if (GameSession.autoTeleportEnabled && message.startsWith("Hồi sinh tại khu vực siêu trùm mất 1000")) {
			((MenuItem) options.get(0)).activate();
			return true;
		} else if (message.startsWith("Nhiệm vụ này chỉ dành cho cấp độ")) {
			enabled = false;
			return false;
		} else if (message.startsWith("Bạn đã hết số lần cho phép hồi sinh tại chổ") && AutoOrder.enabled) {
			PacketSender2.getInstance().sendByteOp2((byte) 0);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Paths the local player to the target unless the current path already
	 * ends near it.
	 */
	public static void requestPath(int targetX, int targetY) {
		boolean atPath = false;
		if (GameView.localPlayer.waypoints != null) {
			// Each waypoint packs tile x in its high byte and tile y in its low 8 bits; only the
			// last one, the path's end, is checked.
			int endX = GameView.localPlayer.waypoints[GameView.localPlayer.waypoints.length - 1] >> 8;
			int endY = GameView.localPlayer.waypoints[GameView.localPlayer.waypoints.length - 1] & 0xFF;
			// The kept path may end up to two tiles plus one pixel from the target; with tileSize
			// 16, for example, the limit is 33 pixels.
			if (Character.distanceBetween(targetX, targetY, endX * MapRegion.tileSize,
					endY * MapRegion.tileSize) <= (MapRegion.tileSize << 1) + 1) {
				atPath = true;
			}
		}
		if (atPath) {
			return;
		} else {
			GameView.localPlayer.waypoints = null;
			GameView.localPlayer.resetMotion();
			GameView.localPlayer.lx = GameView.localPlayer.x;
			GameView.localPlayer.ly = GameView.localPlayer.y;
			GameView.localPlayer.pathMode = 2;
			if (PlayScreen.targetLocked) {
				PlayScreen.targetLocked = false;
			}
			if (GameView.localPlayer.pendingTarget != null) {
				GameView.localPlayer.pendingTarget = null;
			}
			// The target tile is passed first, then the player tile, with a limit of 250. A result
			// longer than 250 is dropped, which leaves waypoints null.
			short[] wp = GameMain.worldMap.findPath(targetX / MapRegion.tileSize, targetY / MapRegion.tileSize,
					GameView.localPlayer.x / MapRegion.tileSize, GameView.localPlayer.y / MapRegion.tileSize, 250,
					GameView.localPlayer);
			if (wp != null) {
				if (wp.length > 250) {
					return;
				}
				GameView.localPlayer.waypoints = wp;
			}
		}
	}

	/**
	 * Returns the last quest of kind 2 with the given status, null if none.
	 */
	public static Quest findNpcById(int status) {
		// The loop has no break, so when several quests match, the last one in the list wins.
		Quest result = null;
		for (int i = 0; i < Hero.skillList.size(); i++) {
			Quest quest = (Quest) Hero.skillList.get(i);
			if (quest.kind == 2 && quest.status == status) {
				result = quest;
			}
		}
		return result;
	}

	private static void setCooldown(long delayMs) {
		nextActionTime = System.currentTimeMillis() + delayMs;
	}

	/**
	 * Starts idleTimer at 10 only when it is -1, so a timer that is already counting is never
	 * restarted.
	 */
	private static void primeAutoAction() {
		if (GameView.localPlayer.idleTimer == -1) {
			GameView.localPlayer.idleTimer = 10;
		}
	}

	public static void clears() {
		enabled = false;
		nextActionTime = 0L;
		busy = false;
		ready = false;
		lastAttackTime = 0L;
		lastSendTime = 0L;
	}

}
