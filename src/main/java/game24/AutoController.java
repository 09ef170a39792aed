/*
 * Drives a travel-and-restock routine from static state. runAutomation is polled and throttled to
 * one pass every two seconds. Each pass compares targetMap with the player's map and does one of
 * four things: walks to a named map exit, uses a teleport NPC, requests the restaurant NPC for
 * food, or asks for a zone switch. Each request stamps a time and raises a pending flag.
 * confirmPendingActions, confirmTownEntry and buyFoodItems then act only within 500 ms of that
 * stamp, picking menu buttons by label or sending purchases. reset holds the defaults installed at
 * class load, while clears zeroes every field.
 */
package game24;

public final class AutoController {

    /**
     * Read by the menu and purchase methods; runAutomation itself never reads it.
     */
    public static boolean active;

    // Player is not on the target map
    public static boolean moveNeeded;

    // Restock food at the restaurant while travelling
    public static boolean menuOpen;

    // Map to travel to
    public static int targetMap;

    // Zone to switch to once on the target map
    public static int pendingState;

    // When the restaurant was last requested
    private static long lastActionTime;

    /**
     * Start of the last two-second pass of runAutomation. Its load-time value is zero and reset
     * leaves it alone, so the first call always runs.
     */
    private static long lastCheckTime;

    // When the teleport was last used
    private static long destinationStartTime;

    /**
     * Recomputed on each restocking pass from soupEnabled and the inventory, and cleared by
     * buyFoodItems once soup is bought.
     */
    private static boolean soupNeeded;

    private static boolean colaNeeded;

    private static boolean grillNeeded;

    /**
     * User switch; reset turns soup and cola on and grill off.
     */
    public static boolean soupEnabled;

    public static boolean colaEnabled;

    public static boolean grillEnabled;

    /**
     * Raised with destinationPending after a teleport; confirmTownEntry clears it once it picks
     * the "Trong Làng" button.
     */
    private static boolean townPending;

    /**
     * Cleared by confirmPendingActions when it picks the button named after the target map.
     */
    private static boolean destinationPending;

    /**
     * Raised when the restaurant NPC is requested; cleared once the "Quán ăn" button is picked.
     */
    private static boolean restaurantPending;

    // Item count at or above which no more is bought
    public static int stockThreshold;

    static {
        // Registration happens before initialize, which ends in reset, so once the class is loaded
        // the fields hold reset's defaults rather than Java's zero values.
        Static.regClass(34);
        initialize();
    }

    /**
     * Defaults are no target (-1), soup and cola enabled and a threshold of 300. The three
     * timestamps are left as they are, unlike in clears.
     */
    public static void reset() {
        // Reset all states
        active = false;
        moveNeeded = false;
        menuOpen = false;

        targetMap = -1;
        pendingState = -1;

        soupNeeded = false;
        colaNeeded = false;
        grillNeeded = false;

        soupEnabled = true;
        colaEnabled = true;
        grillEnabled = false;

        townPending = false;
        destinationPending = false;
        restaurantPending = false;

        stockThreshold = 300;
    }

    public static void initialize() {
        IntegerRegistry.register(13);
        AutoController.reset();
    }

    // Check current map and navigate to target
    public static void runAutomation() {
        // The whole pass sits in a try whose catch does nothing, so an exception from any game
        // object only ends this pass, and the next allowed pass starts over.
        try {
            // With lastCheckTime at 10000, a call at 11500 does nothing and one at 12001 runs, so
            // every step below is retried at most once per two seconds.
            if (System.currentTimeMillis() - lastCheckTime > 2000) {
                lastCheckTime = System.currentTimeMillis();

                // When this holds, the pass raises AutoBot.autoExit and stops before any travel
                // decision.
                if (GameScene.session.cameraLocked <= 0 || GameScene.session.hideNpcs == 4) {
                    AutoBot.autoExit = true;
                    return;
                }

                // Target map different from player's map
                if (targetMap != Game.player.mapId)
                    moveNeeded = true;
                else
                    moveNeeded = false;

                // Only when this is true and the map differs does the restock-and-teleport branch
                // run; otherwise the plain route lookup further down is used.
                var isInCategory = Game.player.isBusy() || Game.player.mapId == 191;

                if (isInCategory && targetMap != Game.player.mapId) {
                    var restaurantRequested = false;

                    // Restocking happens only on this branch and only while menuOpen is set.
                    if (menuOpen) {
                        var needSoup = soupEnabled;
                        var needCola = colaEnabled;
                        var needGrill = grillEnabled;

                        // Skip food that is already stocked
                        for (int i = 0; i < Player.inventory.size(); i++) {
                            var item = (Item) Player.inventory.get(i);
                            if (item == null)
                                continue;

                            // Each inventory stack is compared by itself, not summed. With a
                            // threshold of 300, a stack of 300 stops the purchase, while two
                            // stacks of 200 still leave the food needed.
                            if (item.baseName.equals("Súp baratie") && item.quantity >= stockThreshold)
                                needSoup = false;
                            if (item.baseName.equals("Cola") && item.quantity >= stockThreshold)
                                needCola = false;
                            if (item.baseName.equals("Gà nướng") && item.quantity >= stockThreshold)
                                needGrill = false;
                        }

                        soupNeeded = needSoup;
                        colaNeeded = needCola;
                        grillNeeded = needGrill;

                        // The first entity with npcType 1 and kind 2 is taken as the restaurant:
                        // the player walks to it, the NPC is requested, and restaurantPending is
                        // raised for confirmPendingActions.
                        if (soupNeeded || colaNeeded || grillNeeded) {
                            for (int i = 0; i < GameScene.entities.size(); i++) {
                                var entity = (Character) GameScene.entities.get(i);
                                if (entity != null && entity.npcType == 1 && entity.kind == 2) {
                                    Navigator.moveTo(entity.sayEntry, entity.useEntry);
                                    restaurantPending = true;
                                    Client.getInstance().requestNpc(entity.npcId);
                                    restaurantRequested = true;
                                    break;
                                }
                            }
                        }
                    }

                    // Stamping lastActionTime opens the 500 ms window in which the restaurant menu
                    // is confirmed and buyFoodItems may buy. The pass then ends, so travel waits
                    // for a later pass.
                    if (restaurantRequested) {
                        lastActionTime = System.currentTimeMillis();
                        return;
                    }

                    // Walk to the exit of the neighbouring map
                    var routed = false;
                    // The exit walk is tried only when the player's map id is exactly one above
                    // the target. For example, on map 12 with target 11 it looks for the sprite
                    // whose text equals TileMap.getName(11).
                    if (Game.player.mapId - targetMap == 1) {
                        for (int i = 0; i < TileMap.bgSprite.size(); i++) {
                            var spawn = (Particle2) TileMap.bgSprite.get(i);
                            if (TileMap.getName(targetMap).equals(spawn.text)) {
                                // The exit position is copied into the session's sayEntry and
                                // useEntry and auto mode is switched off. A spawnIndex of -1
                                // becomes 0, and any other value is kept.
                                GameScene.session.sayEntry = spawn.posX;
                                GameScene.session.useEntry = spawn.posY;
                                Player.setAutoMode(false);

                                if (GameScene.session.spawnIndex == -1) {
                                    GameScene.session.spawnIndex = 0;
                                }
                                routed = true;
                                break;
                            }
                        }
                    }

                    if (routed)
                        return;

                    // Otherwise use the teleport
                    for (int i = 0; i < GameScene.entities.size(); i++) {
                        var entity = (Character) GameScene.entities.get(i);
                        // The teleport is found by the name "Dịch chuyển"; only the first match is
                        // walked to and used.
                        if (entity != null && entity.kind == 2 && entity.name.equals("Dịch chuyển")) {
                            Navigator.moveTo(entity.sayEntry, entity.useEntry);
                            entity.interact();
                            break;
                        }
                    }

                    // Both flags and the timestamp are set even when no teleport NPC was found.
                    // They give confirmPendingActions and confirmTownEntry 500 ms to pick the
                    // destination and "Trong Làng" buttons.
                    destinationPending = true;
                    townPending = true;
                    destinationStartTime = System.currentTimeMillis();
                    return;
                }

                // Target map is different from player map
                if (targetMap != Game.player.mapId) {
                    // Reached only when the branch above was skipped. Any exit sprite whose text
                    // matches the target name is routed to; if none matches, nothing changes this
                    // pass.
                    int routeTargetId = -1;
                    for (int i = 0; i < TileMap.bgSprite.size(); i++) {
                        var spawn = (Particle2) TileMap.bgSprite.get(i);

                        var routeName = TileMap.getName(targetMap);
                        if (routeName.equals(spawn.text)) {
                            routeTargetId = i;
                            break;
                        }
                    }

                    if (routeTargetId != -1) {
                        var spawn = (Particle2) TileMap.bgSprite.get(routeTargetId);

                        GameScene.session.sayEntry = spawn.posX;
                        GameScene.session.useEntry = spawn.posY;
                        Player.setAutoMode(false);

                        if (GameScene.session.spawnIndex == -1) {
                            GameScene.session.spawnIndex = 0;
                        }
                    }
                    return;
                }

                // Target map is player map
                if (targetMap == Game.player.mapId) {

                    // Switch zone when not in the wanted one
                    if (TileMap.versionMajor != pendingState) {
                        // The zone request is sent only if an entity of kind 2 labelled "Chuyển
                        // khu" is present; otherwise it is retried on the next pass.
                        var foundCategory = false;

                        // Look for the zone switch NPC
                        for (int j = 0; j < GameScene.entities.size(); j++) {
                            var entity = (Character) GameScene.entities.get(j);
                            if (entity == null)
                                continue;

                            if (entity.kind == 2) {
                                if (entity.label.equals("Chuyển khu")) {
                                    foundCategory = true;
                                    break;
                                }
                            }
                        }

                        // pendingState is narrowed to a byte, so it arrives unchanged only within
                        // -128..127.
                        if (foundCategory)
                            Client.getInstance().sendByteCmdWithRoom((byte) pendingState);
                    }
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    // Confirm pending actions like entering towns/menu options
    public static void confirmPendingActions() {
        // Both confirm methods need a non-empty menu. They match buttons by label and send the
        // button's index v together with menuX and menuY.
        if (Game.menu.cache == null || Game.menu.cache.size() == 0)
            return;

        // Acts only within 500 ms of the teleport stamp, and the flag is cleared after the first
        // matching button, so one selection is sent. If the menu shows later, the flag stays
        // raised but this check fails until a new stamp.
        if (active && destinationPending && (System.currentTimeMillis() - destinationStartTime) < 500L) {
            for (int v = 0; v < Game.menu.cache.size(); v++) {
                var m = (Button) Game.menu.cache.get(v);
                if (m == null)
                    continue;

                if (m.label.equals(TileMap.getName(targetMap))) {
                    Client.getInstance().sendShortBytePair((short) Game.menu.menuX, (byte) Game.menu.menuY, (byte) v);
                    destinationPending = false;
                    break;
                }
            }
        }

        // Restaurant menu
        if (active && restaurantPending && (System.currentTimeMillis() - lastActionTime) < 500L) {
            // The same rule applies to the restaurant, timed from lastActionTime and looking for
            // the "Quán ăn" button.
            for (int v = 0; v < Game.menu.cache.size(); v++) {
                var m = (Button) Game.menu.cache.get(v);
                if (m == null)
                    continue;

                if (m.label.equals("Quán ăn")) {
                    Client.getInstance().sendShortBytePair((short) Game.menu.menuX, (byte) Game.menu.menuY, (byte) v);
                    restaurantPending = false;
                    break;
                }
            }
        }

    }

    // Confirm entry to specific town
    public static void confirmTownEntry() {
        if (Game.menu.cache == null || Game.menu.cache.size() == 0)
            return;

        // The same destinationStartTime is used as for the destination choice, so the destination
        // and "Trong Làng" menus must both show within the same 500 ms after the teleport.
        if (active && townPending && (System.currentTimeMillis() - destinationStartTime) < 500L) {
            for (int v = 0; v < Game.menu.cache.size(); v++) {
                var m = (Button) Game.menu.cache.get(v);
                if (m == null)
                    continue;

                if (m.label.equals("Trong Làng")) {
                    Client.getInstance().sendShortBytePair((short) Game.menu.menuX, (byte) Game.menu.menuY, (byte) v);
                    townPending = false;
                    break;
                }
            }
        }
    }

    // Buy food items based on configured needs
    public static void buyFoodItems(String itemName, ObjectList availableItems, int action) {
        // Purchases run only while active, menuOpen and the 500 ms window after the restaurant
        // request all hold, and only for the "Quán ăn" list with action 0.
        if (!active || !menuOpen || (System.currentTimeMillis() - lastActionTime) >= 500L)
            return;

        // Action type
        if (!itemName.equals("Quán ăn") || !((action == 0)))
            return;

        // Order Food base on need state
        if (!(soupNeeded || colaNeeded || grillNeeded))
            return;

        // Process item list
        for (int i = 0; i < availableItems.size(); i++) {
            // A food is recognised only when imageId, tier, flags and the name prefix all match.
            Item item = (ShopItem) availableItems.get(i);
            if (item == null)
                continue;

            if (item.imageId == 65 && item.tier == 80 && item.flags == 0 && item.baseName.startsWith("Súp baratie")) {
                if (soupNeeded) {
                    // A match sends five identical purchase requests, clears its need flag and
                    // returns. So one food is bought per call, and the others stay needed for
                    // later calls within the window.
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);

                    soupNeeded = false;
                    return;
                }
            }

            if (item.imageId == 5 && item.tier == 40 && item.flags == 0 && item.baseName.startsWith("Cola")) {
                if (colaNeeded) {
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);

                    colaNeeded = false;
                    return;
                }
            }

            if (item.imageId == 3 && item.tier == 50 && item.flags == 0 && item.baseName.startsWith("Gà nướng")) {
                if (grillNeeded) {
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);
                    Client.getInstance().sendMoveWithFlag((byte) 0, item.itemId, (short) 20, (byte) 4);

                    grillNeeded = false;
                    return;
                }
            }

        }
    }

    /**
     * Unlike reset, this also zeroes the three timestamps, sets targetMap and pendingState to 0
     * rather than -1, disables every food and sets the threshold to 0.
     */
    public static void clears() {
        active = false;
        moveNeeded = false;
        menuOpen = false;
        targetMap = 0;
        pendingState = 0;
        lastActionTime = 0L;
        lastCheckTime = 0L;
        destinationStartTime = 0L;
        soupNeeded = false;
        colaNeeded = false;
        grillNeeded = false;
        soupEnabled = false;
        colaEnabled = false;
        grillEnabled = false;
        townPending = false;
        destinationPending = false;
        restaurantPending = false;
        stockThreshold = 0;
    }
}
