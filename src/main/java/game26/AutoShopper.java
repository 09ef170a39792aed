package game26;

/**
 * Static state shared by the tick and menu callbacks below; tick runs its work at most once every
 * 2000 ms.
 */
public final class AutoShopper {
	public static boolean enabled;
	public static boolean mapChanged;
	public static boolean orderingEnabled;	public static int lastMapId;
	public static int pendingMapId;	private static long lastFoodClickTime;
	private static long lastRunTime;
	private static long travelStartTime;
	private static boolean supNeeded;
	private static boolean colaNeeded;
	private static boolean gaNeeded;
	public static boolean supDefault;
	public static boolean colaDefault;
	public static boolean gaDefault;

	private static boolean pendingTrongLang;
	private static boolean pendingDichChuyen;
	private static boolean pendingQuanAn;

	public static int minStock;

	static {
		Static.regClass(34);
		cinitclone();
	}

	/**
	 * lastMapId starts at -1, so the first tick treats the current map as new unless its id is -1.
	 */
	public static void resetDefaults() {
		enabled = false;
		mapChanged = false;
		orderingEnabled = false;
		lastMapId = -1;
		pendingMapId = -1;
		supNeeded = false;
		colaNeeded = false;
		gaNeeded = false;
		supDefault = true;
		colaDefault = true;
		gaDefault = false;
		pendingTrongLang = false;
		pendingDichChuyen = false;
		pendingQuanAn = false;
		minStock = 300;
	}

	public static void cinitclone() {
		ClassTracker.mark(13);
		resetDefaults();
	}

	public static void tick() {
		try {
		// The timestamp is taken before any work, so a tick that throws still waits the full 2000
		// ms before the next try.
		if (System.currentTimeMillis() - lastRunTime > 2000L) {
			lastRunTime = System.currentTimeMillis();
			if (GameCanvas.myPlayer.hp <= 0 || GameCanvas.myPlayer.status == 4) {
				DeathState.playerDead = true;
				return;
			}

			if (lastMapId != World.currentMap.mapId) {
				mapChanged = true;
			} else
				mapChanged = false;
			// map 191 counts as ready even when the map reports otherwise
			boolean isMapReady = World.currentMap.isReady() || World.currentMap.mapId == 191;

			if (isMapReady && lastMapId != World.currentMap.mapId) {
				boolean traveling = false;

				if (orderingEnabled) {

					// Each food starts from its default and is cleared only if a held stack
					// reaches minStock; with minStock 300, 300 Cola clears the need but 299 does
					// not.
					boolean newSupNeeded = supDefault;
					boolean newColaNeeded = colaDefault;
					boolean newGaNeeded = gaDefault;

					for (int i = 0; i < GameScreen.inventoryItems.size(); i++) {
						InventoryItem item;
						if ((item = (InventoryItem) GameScreen.inventoryItems.get(i)) != null) {
							if (item.baseName.equals("S\u00fap baratie") && item.quantity >= minStock)
								newSupNeeded = false;
							if (item.baseName.equals("Cola") && item.quantity >= minStock)
								newColaNeeded = false;
							if (item.baseName.equals("G\u00e0 n\u01b0\u1edbng") && item.quantity >= minStock)
								newGaNeeded = false;
						}
					}

					supNeeded = newSupNeeded;
					colaNeeded = newColaNeeded;
					gaNeeded = newGaNeeded;

					if (supNeeded || colaNeeded || gaNeeded) {
						for (int i = 0; i < GameCanvas.actors.size(); i++) {
							Actor character;
							if ((character = (Actor) GameCanvas.actors.get(i)) != null) {
								// Only the first actor with stage 1 and type 2 is used as the walk
								// target.
								if (character.stage == 1 && character.type == 2) {
									AutoBot.moveTo(((Actor) character).x, ((Actor) character).y);
									pendingQuanAn = true;
									NetClient.getInstance().sendMoveTo(((Actor) character).id);
									traveling = true;
									break;
								}
							}
						}
					}
				}

				// Returning here leaves the teleport and waypoint steps for a later tick.
				if (traveling) {
					lastFoodClickTime = System.currentTimeMillis();
					return;
				}

				boolean dichChuyen = false;
				// Waypoint placement applies only when the new map id is exactly one above the
				// last one.
				if (World.currentMap.mapId - lastMapId == 1) {
					for (int i = 0; i < MapInfo.waypoints.size(); i++) {
						MoveData moveData = (MoveData) MapInfo.waypoints.get(i);
						if (MapInfo.getName(lastMapId).equals(((MoveData) moveData).name)) {
							GameCanvas.myPlayer.x = ((MoveData) moveData).x;
							GameCanvas.myPlayer.y = ((MoveData) moveData).y;
							GameScreen.setCommand(false);
							if (GameCanvas.myPlayer.autoMoveState == -1)
								GameCanvas.myPlayer.autoMoveState = 0;
							dichChuyen = true;
							break;
						}
					}
				}
				if (dichChuyen)
					return;
				for (int i = 0; i < GameCanvas.actors.size(); i++) {
					Actor character;
					if ((character = (Actor) GameCanvas.actors.get(i)) != null) {
						if (character.type == 2 && character.caption
								.equals("D\u1ecbch chuy\u1ec3n")) {
							AutoBot.moveTo(((Actor) character).x, ((Actor) character).y);
							((Actor) character).interact();
							break;
						}
					}
				}

				// The pending flags are set even when no teleport actor was found; the menu
				// callbacks act on them only within 500 ms of travelStartTime.
				pendingDichChuyen = true;
				pendingTrongLang = true;
				travelStartTime = System.currentTimeMillis();
				return;
			}

			if (lastMapId != World.currentMap.mapId) {
				for (int i = 0; i < MapInfo.waypoints.size(); i++) {
					MoveData moveData = (MoveData) MapInfo.waypoints.get(i);
					if (MapInfo.getName(lastMapId).equals(((MoveData) moveData).name)) {
						GameCanvas.myPlayer.x = ((MoveData) moveData).x;
						GameCanvas.myPlayer.y = ((MoveData) moveData).y;
						GameScreen.setCommand(false);
						if (GameCanvas.myPlayer.autoMoveState == -1) {
							GameCanvas.myPlayer.autoMoveState = 0;
						}
						break;
					}
				}
				return;
			}

			if (lastMapId == World.currentMap.mapId && MapInfo.modeA != pendingMapId) {
				boolean hasTalkNpc = false;
				for (int i = 0; i < GameCanvas.actors.size(); i++) {
					Actor character;
					if ((character = (Actor) GameCanvas.actors.get(i)) != null) {
						if (character.type == 2 && character.title.equals("Chuy\u1ec3n khu")) {
							hasTalkNpc = true;
							break;
						}
					}
				}
				if (hasTalkNpc) {
					// pendingMapId is narrowed to a byte, so ids above 127 wrap, e.g. 200 is sent
					// as -56.
					NetClient.getInstance().sendByteWithZero((byte) pendingMapId);
				}
			}
		} else return;
	}
		catch (Exception e) {
		}
	}

	/**
	 * Both menu matches need the button's own index, which is sent back as a byte along with the
	 * dialog id and type.
	 */
	public static void clickQuanAn() {
	 if (World.menu.buttons == null ||  World.menu.buttons.size() == 0) return;
		if (enabled && pendingDichChuyen && System.currentTimeMillis() - travelStartTime < 500) {
			for (int i = 0; i < World.menu.buttons.size(); i++) {
				Button button;
				if ((button = (Button) World.menu.buttons.get(i)) != null) {
					if (((Button) button).label.equals(MapInfo.getName(lastMapId))) {
						NetClient.getInstance().sendShortByteByte((short) World.menu.dialogId,
								(byte) World.menu.dialogType, (byte) i);
						pendingDichChuyen = false;
						break;
					}
				}
			}
		}
		// The food window reuses lastFoodClickTime, the same stamp that buyNeededItems checks.
		if (enabled && pendingQuanAn && System.currentTimeMillis() - lastFoodClickTime < 500) {
			for (int ine = 0; ine < World.menu.buttons.size(); ine++) {
				Button button;
				if ((button = (Button) World.menu.buttons.get(ine)) != null) {
					if (((Button) button).label.equals("Qu\u00e1n \u0103n")) {
						NetClient.getInstance().sendShortByteByte((short) World.menu.dialogId,
								(byte) World.menu.dialogType, (byte) ine);
						pendingQuanAn = false;
						break;
					}
				}
			}
		}
	}

	public static void clickTrongLang() {
		if (World.menu.buttons == null ||  World.menu.buttons.size() == 0) return;
		if (enabled && pendingTrongLang && System.currentTimeMillis() - travelStartTime < 500) {
			for (int i = 0; i < World.menu.buttons.size(); i++) {
				Button button;
				if ((button = (Button) World.menu.buttons.get(i)) != null) {
					if (((Button) button).label.equals("Trong L\u00e0ng")) {
						NetClient.getInstance().sendShortByteByte((short) World.menu.dialogId,
								(byte) World.menu.dialogType, (byte) i);
						pendingTrongLang = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * Acts only on the "Quán ăn" list with action 0 within 500 ms of the food click. Each match
	 * breaks the loop, so one call orders at most one food; other needed foods wait for a later
	 * call.
	 */
	public static void buyNeededItems(String label, ObjectList itemList, int action) {
		if (enabled && orderingEnabled &&
				System.currentTimeMillis() - lastFoodClickTime < 500 && label.equals("Qu\u00e1n \u0103n") && action == 0) {
			if(supNeeded || colaNeeded || gaNeeded)
			for (int ie = 0; ie < itemList.size(); ie++) {
				InventoryItem item;
				if ((item = (Item) itemList.get(ie)) != null) {
					// each matching item is ordered five times
					if (item.category == 65 && item.price == 80 && item.grade == 0
							&& item.baseName.startsWith("S\u00fap baratie") && supNeeded) {
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						supNeeded = false;
						break;
					}
					if (item.category == 5 && item.price == 40 && item.grade == 0
							&& item.baseName.startsWith("Cola") && colaNeeded) {
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						colaNeeded = false;
						break;
					}
					if (item.category == 3 && item.price == 50 && item.grade == 0
							&& item.baseName.startsWith("G\u00e0 n\u01b0\u1edbng") && gaNeeded) {
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						NetClient.getInstance().sendByteShortShortByte((byte) 0, item.id,
								(short) 20, (byte) 4);
						gaNeeded = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * Unlike resetDefaults, this zeroes everything: lastMapId becomes 0 and minStock 0, so any
	 * held stack of a food clears its need.
	 */
	public static void clears() {
		enabled = false;
		mapChanged = false;
		orderingEnabled = false;
		lastMapId = 0;
		pendingMapId = 0;
		lastFoodClickTime = 0;
		lastRunTime = 0;
		travelStartTime = 0;
		supNeeded = false;
		colaNeeded = false;
		gaNeeded = false;
		supDefault = false;
		colaDefault = false;
		gaDefault = false;
		pendingTrongLang = false;
		pendingDichChuyen = false;
		pendingQuanAn = false;
		minStock =0;
	}
}
