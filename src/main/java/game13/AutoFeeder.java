/*
 * Automates restocking food and moving between maps, coordinated through shared static flags.
 * update() does its work at most once every two seconds. When the map id differs from lastMapId,
 * it works out which enabled foods are below foodThreshold and walks to a shop actor, or places
 * the player on a map sprite, or walks to a teleport actor. Each step it starts sets a pending
 * flag and a timestamp. clickMapItem(), clickVillageItem() and buyFood() act only while their flag
 * is set and that timestamp is under 500 ms old, then clear the flag so the step fires once.
 */
package game13;

public final class AutoFeeder {
	
	/**
	 * Gates the click and purchase methods below; update() itself does not read it.
	 */
	public static boolean feedingActive = false;
	public static boolean zoneChangePending = false;
	/**
	 * update() chooses foods to buy only while this is set, and buyFood() returns at once without
	 * it.
	 */
	public static boolean shopOpen = false;

	/**
	 * update() compares this with the current map id to spot a map change but does not assign it;
	 * its map name also picks the sprite and menu entry to use.
	 */
	public static int lastMapId = -1;
	/**
	 * Sent as a byte by update() while GameMap.frame differs from it; values above 127 wrap when
	 * cast.
	 */
	public static int targetMapId = -1;
	
	/**
	 * Stamped when update() starts a shop visit; buyFood() and the "Quán ăn" click act only within
	 * 500 ms of it.
	 */
	private static long lastFoodTime = 0L;
	private static long lastCheckTime = 0L;
	/**
	 * Stamped when update() arms the map and village clicks, opening their 500 ms window.
	 */
	private static long moveStartTime = 0L;
	
	/**
	 * Set by update() from the enabled flags, minus foods already held with enough charges;
	 * buyFood() clears each one once it buys that food.
	 */
	private static boolean soupNeeded = false;
	private static boolean colaNeeded = false;
	private static boolean chickenNeeded = false;

	public static boolean soupEnabled = true;
	public static boolean colaEnabled = true;
	public static boolean chickenEnabled = false;

	/**
	 * Each is set by update() and cleared by the click method that consumes it.
	 */
	private static boolean villagePending = false;
	private static boolean mapPending = false;
	private static boolean restaurantPending = false;

	/**
	 * A held food with charges at or above this counts as stocked: with 300, a "Cola" at 300
	 * charges is skipped and one at 299 is bought.
	 */
	public static int foodThreshold = 300;


	/**
	 * Any exception inside is swallowed, so a caller's loop keeps running.
	 */
	public static void update() {
		try {
			// lastCheckTime is stamped before the work, so even a run that throws waits another
			// 2000 ms.
			if (System.currentTimeMillis() - lastCheckTime > 2000) {
				lastCheckTime = System.currentTimeMillis();
				
				// Acts only while the player has hit points and state is not 4; otherwise
				// GameUpdater.autoRetryEnabled is switched on.
				if ((GameWorld.localPlayer.hitPoints > 0) && (GameWorld.localPlayer.state != 4)) {
					if (lastMapId != GameScreen3.friendList.currentMapId) {
						zoneChangePending = true;
					} else {
						zoneChangePending = false;
					}
					
					boolean isRestaurant = (GameScreen3.friendList.isBusy() || GameScreen3.friendList.currentMapId == 191);
					
					if (isRestaurant && lastMapId != GameScreen3.friendList.currentMapId) {
						boolean movePending = false;
						
						if (shopOpen) {
							boolean doSoup = soupEnabled;
							boolean doCola = colaEnabled;
							boolean doChicken = chickenEnabled;
							
							// Starts from the enabled flags and turns off each food found in
							// Player2.allyUnits by exact name with charges at or above
							// foodThreshold.
							for (int i = 0; i < Player2.allyUnits.size(); i++) {
								Item playerPart = (Item) Player2.allyUnits.get(i);
								if (playerPart != null) {
									if (playerPart.baseName.equals("Súp baratie") && playerPart.charges >= foodThreshold) doSoup = false;
									if (playerPart.baseName.equals("Cola") && playerPart.charges >= foodThreshold) doCola = false;
									if (playerPart.baseName.equals("Gà nướng") && playerPart.charges >= foodThreshold) doChicken = false;
								}
							}
							
							soupNeeded = doSoup;
							colaNeeded = doCola;
							chickenNeeded = doChicken;
							
							if (soupNeeded || colaNeeded || chickenNeeded) {
								// Uses only the first actor with status 1 and kind 2: walks to it,
								// sends a request with its serverId and arms the "Quán ăn" click.
								for (int i2 = 0; i2 < GameWorld.players.size(); i2++) {
									Actor3 playerGhost = (Actor3) GameWorld.players.get(i2);
									if ((playerGhost != null) && (playerGhost.status == 1) && (playerGhost.kind == 2)) {
										AutoQuestController.moveTo(playerGhost.posX, playerGhost.posY);
										restaurantPending = true;
										MessageSender.getInstance().sendShortRequest(playerGhost.serverId);
										movePending = true;
										break;
									}
								}
							}
						}
						
						// lastFoodTime changes only when a shop visit began, so buyFood() cannot
						// fire after a plain map move.
						if (movePending) {
							lastFoodTime = System.currentTimeMillis();
						} else {
							boolean hasDirectTarget = false;
							
							// When the current map id is exactly one above lastMapId, such as 12
							// after 11, the player is placed on the sprite labelled with the
							// previous map's name.
							if (GameScreen3.friendList.currentMapId - lastMapId == 1) {
								for (int i2 = 0; i2 < GameMap.sprites.size(); i2++) {
									Mover2 villageObj = (Mover2) GameMap.sprites.get(i2);
									if (GameMap.getName(lastMapId).equals(villageObj.label)) {
										GameWorld.localPlayer.posX = villageObj.x;
										GameWorld.localPlayer.posY = villageObj.y;
										Player2.setAutoTarget(false);
										// A spawnBudget of -1 is reset to 0; any other value is
										// kept.
										if (GameWorld.localPlayer.spawnBudget == -1) GameWorld.localPlayer.spawnBudget = 0;
										hasDirectTarget = true;
										break;
									}
								}
							}
							
							// Walks to the first kind 2 actor named "Dịch chuyển" and calls its
							// onRemove(); the map and village clicks are armed even if no such
							// actor was found.
							if (!hasDirectTarget) {
								for (int i2 = 0; i2 < GameWorld.players.size(); i2++) {
									Actor3 mapNpc = (Actor3) GameWorld.players.get(i2);
									if ((mapNpc != null) && (mapNpc.kind == 2) && mapNpc.displayName.equals("Dịch chuyển")) {
										AutoQuestController.moveTo(mapNpc.posX, mapNpc.posY);
										mapNpc.onRemove();
										break;
									}
								}
								

								mapPending = true;
								villagePending = true;
								moveStartTime = System.currentTimeMillis();
							}
						}
					} else if (lastMapId != GameScreen3.friendList.currentMapId) {
						for (int i2 = 0; i2 < GameMap.sprites.size(); i2++) {
							Mover2 currentObj = (Mover2) GameMap.sprites.get(i2);
							if (GameMap.getName(lastMapId).equals(currentObj.label)) {
								GameWorld.localPlayer.posX = currentObj.x;
								GameWorld.localPlayer.posY = currentObj.y;
								Player2.setAutoTarget(false);
								if (GameWorld.localPlayer.spawnBudget == -1) GameWorld.localPlayer.spawnBudget = 0;
								return;
							}
						}
					} else if (lastMapId == GameScreen3.friendList.currentMapId) {
						// On the same map this repeats every poll until GameMap.frame equals
						// targetMapId, and sends only while a kind 2 actor described "Chuyển khu"
						// is present.
						if (GameMap.frame != targetMapId) {
							boolean foundTarget = false;
							for (int i2 = 0; i2 < GameWorld.players.size(); i2++) {
								Actor3 tp = (Actor3) GameWorld.players.get(i2);
								if ((tp != null) && (tp.kind == 2) && tp.description.equals("Chuyển khu")) {
									foundTarget = true;
									break;
								}
							}
							if (foundTarget) {
								MessageSender.getInstance().sendByteZero((byte) targetMapId);
							}
						}
					}
				} else {
					GameUpdater.autoRetryEnabled = true;
				}
			}
		} catch (Exception ignored) { }
	}

	/**
	 * Sends commandX, commandY and the index of the chosen touchPadAlt entry: first the entry
	 * named after the previous map, then "Quán ăn". Both windows are 500 ms, so this must run soon
	 * after update().
	 */
	public static void clickMapItem() {
		if ((GameScreen3.touchPadAlt.items != null) && (GameScreen3.touchPadAlt.items.size() != 0)) {
			if ((feedingActive) && (mapPending) && (System.currentTimeMillis() - moveStartTime < 500)) {
				for (int i = 0; i < GameScreen3.touchPadAlt.items.size(); i++) {
					Widget item = (Widget) GameScreen3.touchPadAlt.items.get(i);
					if ((item != null) && (item.text.equals(GameMap.getName(lastMapId)))) {
						MessageSender.getInstance().sendShortByteByte((short) GameScreen3.touchPadAlt.commandX, (byte) GameScreen3.touchPadAlt.commandY, (byte) i);
						mapPending = false;
						break;
					}
				}
			}
			
			if ((feedingActive) && (restaurantPending) && (System.currentTimeMillis() - lastFoodTime < 500)) {
				for (int i = 0; i < GameScreen3.touchPadAlt.items.size(); i++) {
					Widget item = (Widget) GameScreen3.touchPadAlt.items.get(i);
					if ((item != null) && (item.text.equals("Quán ăn"))) {
						MessageSender.getInstance().sendShortByteByte((short) GameScreen3.touchPadAlt.commandX, (byte) GameScreen3.touchPadAlt.commandY, (byte) i);
						restaurantPending = false;
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Sends the index of the first "Trong Làng" entry within 500 ms of moveStartTime, then clears
	 * villagePending so it is sent once.
	 */
	public static void clickVillageItem() {
		if ((GameScreen3.touchPadAlt.items != null) && (GameScreen3.touchPadAlt.items.size() != 0)) {
			if ((feedingActive) && (villagePending) && (System.currentTimeMillis() - moveStartTime < 500)) {
				for (int i = 0; i < GameScreen3.touchPadAlt.items.size(); i++) {
					Widget item = (Widget) GameScreen3.touchPadAlt.items.get(i);
					if ((item != null) && (item.text.equals("Trong Làng"))) {
						MessageSender.getInstance().sendShortByteByte((short) GameScreen3.touchPadAlt.commandX, (byte) GameScreen3.touchPadAlt.commandY, (byte) i);
						villagePending = false;
						return;
					}
				}
			}
		}
	}
	
	// Sends five purchase requests for the first needed food found in the shop list.
	public static void buyFood(String title, ObjectList allyUnits, int playerId) {
		// Returns unless feeding is on, the shop is open, the visit began under 500 ms ago, the
		// title is "Quán ăn", playerId is 0 and some food is still needed.
		if ((!feedingActive) || (!shopOpen) || (System.currentTimeMillis() - lastFoodTime >= 500) || (!title.equals("Quán ăn")) || (playerId != 0) || (!soupNeeded && !colaNeeded && !chickenNeeded)) {
			return;
		}
		
		// Each item is tested in list order against soup, then cola, then chicken by model id,
		// tier, minLevel 0 and name prefix. Only the first match is bought per call, so needing
		// two foods takes two calls.
		for (int i = 0; i < allyUnits.size(); i++) {
			Item food = (Consumable) allyUnits.get(i);
			if (food != null) {
				if ((food.modelId == 65) && (food.tier == 80) && (food.minLevel == 0) && (food.baseName.startsWith("Súp baratie")) && (soupNeeded)) {
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					// Clearing the flag keeps a later call in the same visit from buying soup
					// again.
					soupNeeded = false;
					return;
				}
				if ((food.modelId == 5) && (food.tier == 40) && (food.minLevel == 0) && (food.baseName.startsWith("Cola")) && (colaNeeded)) {
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);

					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					colaNeeded = false;
					return;
				}
				if ((food.modelId == 3) && (food.tier == 50) && (food.minLevel == 0) && (food.baseName.startsWith("Gà nướng")) && (chickenNeeded)) {
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);

					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					MessageSender.getInstance().sendByteTwoShortsByte((byte)0, food.itemId, (short)20, (byte)4);
					chickenNeeded = false;
					return;
				}
			}
		}
	}
	
	/**
	 * Also zeroes the enabled flags and foodThreshold, and sets the map ids to 0 rather than -1;
	 * initDefaults() puts the starting values back.
	 */
	public static void clears() {
		feedingActive = false;
		zoneChangePending = false;
		shopOpen = false;
		lastMapId = 0;
		targetMapId = 0;
		lastFoodTime = 0L;
		lastCheckTime = 0L;
		moveStartTime = 0L;
		soupNeeded = false;
		colaNeeded = false;
		chickenNeeded = false;
		soupEnabled = false;
		colaEnabled = false;
		chickenEnabled = false;
		villagePending = false;
		mapPending = false;
		restaurantPending = false;
		foodThreshold = 0;
	}
	
	/**
	 * Unlike clears(), this leaves the three timestamps untouched.
	 */
	public static void initDefaults() {
		feedingActive = ((boolean) (false));
		zoneChangePending = ((boolean) (false));
		shopOpen = ((boolean) (false));
		lastMapId = ((int) (-1));
		targetMapId = ((int) (-1));
		soupNeeded = ((boolean) (false));
		colaNeeded = ((boolean) (false));
		chickenNeeded = ((boolean) (false));
		soupEnabled = ((boolean) (true));
		colaEnabled = ((boolean) (true));
		chickenEnabled = ((boolean) (false));
		villagePending = ((boolean) (false));
		mapPending = ((boolean) (false));
		restaurantPending = ((boolean) (false));
		foodThreshold = ((int) (300));
	}
	static {
		// Loading the class applies initDefaults() through cinitclone().
		Static.regClass(34);
		cinitclone();
	}
	public static void cinitclone() {
		IntValueHolder.addValue(13);
		initDefaults();
	}
}
