/*
 * Runs an automated routine that, on a two-second poll, compares the current map id with
 * lastMapId, counts three food items in the inventory, and either walks to a shop NPC to restock
 * or moves the player to a stored node or a teleport NPC. updateAutoFeed only sets flags and
 * timestamps. feedQuanAn, feedTrongLang and applyFood act on those flags later, when the matching
 * panel or food list is shown, and only within 500 ms of the timestamp the poll set. All state is
 * static and shared by these methods. initDefaults sets the starting values, and clearAll zeroes
 * everything, including the allowed flags.
 */
package game17;

public final class AutoFeeder {
    
    /**
     * Gates feedQuanAn, feedTrongLang and applyFood; updateAutoFeed does not read it.
     */
    public static boolean enabled;
    /**
     * Set on each poll to whether lastMapId differs from the current map id; nothing in this class
     * reads it back.
     */
    public static boolean mapChanged;
    public static boolean foodMode;
    /**
     * Defaults to -1. In this class it is written only by initDefaults and clearAll, and it is
     * used both for map comparison and for node and widget name lookups.
     */
    public static int lastMapId;
    /**
     * Sent as a byte when MapRegion.cycleIndex differs from it and a "Chuyển khu" NPC is present.
     */
    public static int pendingMapId;
    /**
     * Set when a shop NPC is found; it opens the 500 ms window for the shop step in feedQuanAn and
     * for applyFood.
     */
    private static long lastFeedTime;
    private static long lastCheckTime;
    /**
     * Opens the 500 ms window for the travel step in feedQuanAn and for feedTrongLang.
     */
    private static long lastTravelTime;
    /**
     * The three need flags are recomputed from the allowed flags on each food check, and applyFood
     * clears each one once it sends a purchase.
     */
    private static boolean needSoup;
    private static boolean needCola;
    private static boolean needRoastChicken;
    /**
     * Allowed flags cap the needs: an item whose flag is false is never marked as needed.
     */
    public static boolean soupAllowed;
    public static boolean colaAllowed;
    public static boolean chickenAllowed;
    private static boolean needTrongLang;
    private static boolean travelPending;
    private static boolean needQuanAn;
    /**
     * An item stack whose count is at or above this value counts as stocked.
     */
    public static int minFoodCount;
    
    /**
     * Does not touch the three timestamps, so a reinitialised class keeps its previous timing
     * windows.
     */
    public static void initDefaults() {
        enabled = false;
        mapChanged = false;
        foodMode = false;
        lastMapId = -1;
        pendingMapId = -1;
        needSoup = false;
        needCola = false;
        needRoastChicken = false;
        soupAllowed = true;
        colaAllowed = true;
        chickenAllowed = false;
        needTrongLang = false;
        travelPending = false;
        needQuanAn = false;
        minFoodCount = 300;
    }
    
    public static void initClass() {
        Loader.addValue(13);
        initDefaults();
    }
    
    /**
     * Called repeatedly. Real work happens only once per 2000 ms, and the outcome is one of four
     * branches chosen by whether the map changed and whether it is loaded.
     */
    public static void updateAutoFeed() {
        try {
            // lastCheckTime starts at 0, so the first call passes. After a check at t=10000, calls
            // at t=11500 are skipped and the next one after t=12000 runs.
            if (System.currentTimeMillis() - lastCheckTime > 2000L) {
                lastCheckTime = System.currentTimeMillis();
                // When hp is zero or below, or state is 4, the routine does nothing except set
                // PositionSender.autoActionEnabled.
                if (GameScreen.gameState.hp > 0 && GameScreen.gameState.state != 4) {
                    boolean mapLoaded;
                    if (lastMapId != GameCanvas2.mapInfo.mapId) {
                        mapChanged = true;
                    } else {
                        mapChanged = false;
                    }
                    // The map counts as loaded if isReady reports so or its id is 191.
                    mapLoaded = (GameCanvas2.mapInfo.isReady() || GameCanvas2.mapInfo.mapId == 191);
                    // First branch: the map changed and is loaded, so restock first if food mode
                    // is on, then fall back to travel.
                    if (mapLoaded && lastMapId != GameCanvas2.mapInfo.mapId) {
                        boolean complete = false;
                        if (foodMode) {
                            // Each need starts from its allowed flag and is cleared by any single
                            // stack meeting the threshold. Counts are not summed across duplicate
                            // stacks. With minFoodCount 300, one stack of 250 leaves the need set,
                            // while a stack of 300 clears it.
                            boolean soupNeeded = soupAllowed;
                            boolean colaNeeded = colaAllowed;
                            boolean chickenNeeded = chickenAllowed;
                            for (int i = 0; i < Player2.itemList.size(); i++) {
                                Card item;
                                if ((item = (Card) Player2.itemList.get(i)) != null) {
                                    if (item.name.equals("S\u00fap baratie") && item.count >= minFoodCount) {
                                        soupNeeded = false;
                                    }
                                    if (item.name.equals("Cola") && item.count >= minFoodCount) {
                                        colaNeeded = false;
                                    }
                                    if (item.name.equals("G\u00e0 n\u01b0\u1edbng") && item.count >= minFoodCount) {
                                        chickenNeeded = false;
                                    }
                                }
                            }
                            needSoup = soupNeeded;
                            needCola = colaNeeded;
                            needRoastChicken = chickenNeeded;
                            // Takes the first NPC with status 1 and type 2, walks to it, sends its
                            // id, and sets needQuanAn so feedQuanAn can pick the shop entry.
                            if (needSoup || needCola || needRoastChicken) {
                                for (int i = 0; i < GameScreen.players.size(); i++) {
                                    Player3 npc;
                                    if ((npc = (Player3) GameScreen.players.get(i)) != null && npc.status == 1 && npc.type == 2) {
                                        QuestHelper.pathTo(npc.x, npc.y);
                                        needQuanAn = true;
                                        PacketSender3.getInstance().sendShortWithCoords(npc.id);
                                        complete = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // Restocking supersedes travel on this poll. The new lastFeedTime enables
                        // applyFood and the shop step in feedQuanAn.
                        if (complete) {
                            lastFeedTime = System.currentTimeMillis();
                        } else {
                            boolean routerFound = false;
                            // Only when the current id is exactly one above lastMapId (e.g. 6
                            // after 5). The player is then placed on the node labelled with the
                            // name of lastMapId.
                            if (GameCanvas2.mapInfo.mapId - lastMapId == 1) {
                                for (int i = 0; i < MapRegion.nodeList.size(); i++) {
                                    Mover2 node = (Mover2) MapRegion.nodeList.get(i);
                                    if (MapRegion.getName(lastMapId).equals(node.label)) {
                                        GameScreen.gameState.x = node.x;
                                        GameScreen.gameState.y = node.y;
                                        Player2.setSeeking(false);
                                        // A waitTicks of -1 is reset to 0; other values are left
                                        // as they are.
                                        if (GameScreen.gameState.waitTicks == -1) {
                                            GameScreen.gameState.waitTicks = 0;
                                        }
                                        routerFound = true;
                                        break;
                                    }
                                }
                            }
                            // Walks to and interacts with the first type-2 NPC named "Dịch
                            // chuyển". The flags and lastTravelTime are set even if no such NPC
                            // exists, so the 500 ms travel window opens regardless.
                            if (!routerFound) {
                                int j;
                                for (j = 0; j < GameScreen.players.size(); j++) {
                                    Player3 npc;
                                    if ((npc = (Player3) GameScreen.players.get(j)) != null && npc.type == 2 && npc.name.equals("D\u1ecbch chuy\u1ec3n")) {
                                        QuestHelper.pathTo(npc.x, npc.y);
                                        npc.interact();
                                        break;
                                    }
                                }
                                travelPending = true;
                                needTrongLang = true;
                                lastTravelTime = System.currentTimeMillis();
                            }
                        }
                    } else if (lastMapId != GameCanvas2.mapInfo.mapId) {
                        for (int i = 0; i < MapRegion.nodeList.size(); i++) {
                            Mover2 node = (Mover2) MapRegion.nodeList.get(i);
                            if (MapRegion.getName(lastMapId).equals(node.label)) {
                                GameScreen.gameState.x = node.x;
                                GameScreen.gameState.y = node.y;
                                Player2.setSeeking(false);
                                if (GameScreen.gameState.waitTicks == -1) {
                                    GameScreen.gameState.waitTicks = 0;
                                }
                                break;
                            }
                        }
                    } else if (lastMapId == GameCanvas2.mapInfo.mapId && MapRegion.cycleIndex != pendingMapId) {
                        boolean spawnFound = false;
                        for (int i = 0; i < GameScreen.players.size(); i++) {
                            Player3 npc;
                            if ((npc = (Player3) GameScreen.players.get(i)) != null && npc.type == 2 && npc.actionName.equals("Chuy\u1ec3n khu")) {
                                spawnFound = true;
                                break;
                            }
                        }
                        if (spawnFound) {
                            // The cast keeps the low 8 bits, so a pendingMapId of 200 is sent as
                            // -56.
                            PacketSender3.getInstance().sendByteZero((byte) pendingMapId);
                        }
                    }
                } else {
                    PositionSender.autoActionEnabled = true;
                }
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Two independent steps share the open panel, and each fires at most once because its flag is
     * cleared after sending.
     */
    public static void feedQuanAn() {
        // No widgets means no panel to answer, and the flags stay set for a later call within the
        // window.
        if (GameCanvas2.controlPanelAlt.widgets == null || GameCanvas2.controlPanelAlt.widgets.size() == 0) {
            return;
        }
        if (enabled && travelPending && System.currentTimeMillis() - lastTravelTime < 500L) {
            for (int i = 0; i < GameCanvas2.controlPanelAlt.widgets.size(); i++) {
                Widget w;
                // Picks the widget labelled with the name of lastMapId and sends its index
                // together with the panel id and mode.
                if ((w = (Widget) GameCanvas2.controlPanelAlt.widgets.get(i)) != null && w.label.equals(MapRegion.getName(lastMapId))) {
                    PacketSender3.getInstance().sendShortTwoBytes((short) GameCanvas2.controlPanelAlt.panelId, (byte) GameCanvas2.controlPanelAlt.panelMode, (byte) i);
                    travelPending = false;
                    break;
                }
            }
        }
        // Shop step: selects the "Quán ăn" entry during the window opened by a found shop NPC.
        if (enabled && needQuanAn && System.currentTimeMillis() - lastFeedTime < 500L) {
            for (int i = 0; i < GameCanvas2.controlPanelAlt.widgets.size(); i++) {
                Widget w;
                if ((w = (Widget) GameCanvas2.controlPanelAlt.widgets.get(i)) != null && w.label.equals("Qu\u00e1n \u0103n")) {
                    PacketSender3.getInstance().sendShortTwoBytes((short) GameCanvas2.controlPanelAlt.panelId, (byte) GameCanvas2.controlPanelAlt.panelMode, (byte) i);
                    needQuanAn = false;
                    break;
                }
            }
        }
    }
    
    /**
     * Same pattern as the travel step in feedQuanAn, but it selects the "Trong Làng" entry.
     */
    public static void feedTrongLang() {
        if (GameCanvas2.controlPanelAlt.widgets == null || GameCanvas2.controlPanelAlt.widgets.size() == 0) {
            return;
        }
        if (enabled && needTrongLang && System.currentTimeMillis() - lastTravelTime < 500L) {
            for (int i = 0; i < GameCanvas2.controlPanelAlt.widgets.size(); i++) {
                Widget w;
                if ((w = (Widget) GameCanvas2.controlPanelAlt.widgets.get(i)) != null && w.label.equals("Trong Làng")) {
                    PacketSender3.getInstance().sendShortTwoBytes((short) GameCanvas2.controlPanelAlt.panelId, (byte) GameCanvas2.controlPanelAlt.panelMode, (byte) i);
                    needTrongLang = false;
                    break;
                }
            }
        }
    }
    
    /**
     * Buys the needed foods from a shop list. It requires the "Quán ăn" panel in mode 0, both
     * enabled and foodMode, and a call within 500 ms of lastFeedTime.
     */
    public static void applyFood(String panelName, ObjectList foodList, int panelMode) {
        if (!enabled || !foodMode || System.currentTimeMillis() - lastFeedTime >= 500L || !panelName.equals("Qu\u00e1n \u0103n")) {
            return;
        }
        if (panelMode != 0) {
            return;
        }
        if (!(needSoup || needCola || needRoastChicken)) {
            return;
        }
        // The break after each purchase limits a call to one food kind. Remaining needs stay set
        // for later calls inside the window.
        for (int i = 0; i < foodList.size(); i++) {
            Card food;
            if ((food = (Consumable) foodList.get(i)) != null) {
                // each matching item is bought in five separate requests
                if (food.level == 65 && food.power == 80 && food.slot == 0 && food.name.startsWith("Súp baratie") && needSoup) {
                    // An item matches only if level, power, slot and name prefix all agree, and
                    // only while its need flag is set.
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    // Clearing the flag stops a second batch for soup even if the list is offered
                    // again.
                    needSoup = false;
                    break;
                }
                if (food.level == 5 && food.power == 40 && food.slot == 0 && food.name.startsWith("Cola") && needCola) {
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    needCola = false;
                    break;
                }
                if (food.level == 3 && food.power == 50 && food.slot == 0 && food.name.startsWith("Gà nướng") && needRoastChicken) {
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    PacketSender3.getInstance().sendBytesShorts((byte) 0, food.code, (short) 20, (byte) 4);
                    needRoastChicken = false;
                    break;
                }
            }
        }
    }
    
    /**
     * Unlike initDefaults, this sets the map ids to 0 rather than -1, turns off all allowed flags,
     * and zeroes minFoodCount and the timestamps.
     */
    public static void clearAll() {
        enabled = false;
        mapChanged = false;
        foodMode = false;
        lastMapId = 0;
        pendingMapId = 0;
        lastFeedTime = 0L;
        lastCheckTime = 0L;
        lastTravelTime = 0L;
        needSoup = false;
        needCola = false;
        needRoastChicken = false;
        soupAllowed = false;
        colaAllowed = false;
        chickenAllowed = false;
        needTrongLang = false;
        travelPending = false;
        needQuanAn = false;
        minFoodCount = 0;
    }
    
    static {
        // Registers the class, then applies the defaults at class load so every static field has
        // its initial value before first use.
        Static.regClass(34);
        initClass();
    }
}
