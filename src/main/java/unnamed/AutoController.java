package unnamed;

public final class AutoController {

    static {
        Static.regClass(34);
        initClass();
    }

    /** Main enable flag for the menu-selection and purchase handlers. */
    public static boolean enabled;

    /** Set to true when a map transition is required. */
    public static boolean moveRequested;

    /** Enable automatic food buying. */
    public static boolean eatEnabled;

    /** Map ID the player should be travelling *to*. */
    public static int targetMapId;

    /** Zone the player should switch to once on the target map. */
    public static int returnMapId;

    /** Timestamps used for timeout logic. */
    private static long lastEatTime;
    private static long lastCheckTime;
    private static long travelStartTime;

    /** Per‑item flags indicating whether we still need to purchase each type. */
    private static boolean needSoup;
    private static boolean needCola;
    private static boolean needChicken;

    /** Toggle buying each item type. */
    public static boolean soupEnabled;
    public static boolean colaEnabled;
    public static boolean chickenEnabled;

    /** Internal state flags used while waiting for UI events. */
    private static boolean villageWaiting;
    private static boolean mapWaiting;
    private static boolean restaurantWaiting;

    /** Stock quantity at or above which an item type is no longer bought. */
    public static int minStock;

    /** Reset every static field to its default value. */
    public static void resetDefaults() {
        enabled            = false;
        moveRequested      = false;
        eatEnabled         = false;
        targetMapId        = -1;
        returnMapId        = -1;
        // timestamps are left untouched – they are static but start at 0L by default
        needSoup           = false;
        needCola           = false;
        needChicken        = false;
        soupEnabled        = true;
        colaEnabled        = true;
        chickenEnabled     = false;
        villageWaiting     = false;
        mapWaiting         = false;
        restaurantWaiting  = false;
        minStock           = 300;
    }

    public static void initClass() {
        Loader.addValue(13);
        resetDefaults();
    }

    /**
     * Periodic tick – acts at most once every two seconds to drive the automation.
     */
    public static void update() {
        try {
            if (System.currentTimeMillis() - lastCheckTime <= 2000L) return;
            lastCheckTime = System.currentTimeMillis();

            if (World.player.frozenView <= 0 || World.player.state == 4) {
                Game.autoRetry = true;
                return;
            }

            // Determine whether a travel action is required.
            moveRequested = (targetMapId != GameScreen.mapInfo.currentMapId);

            // Only proceed with travelling when a zone is ready.
            if ((GameScreen.mapInfo.isReady() || GameScreen.mapInfo.currentMapId == 191)
                    && targetMapId != GameScreen.mapInfo.currentMapId) {

                // ------------------------------------------------------------------
                // 1️⃣ Food‑buying branch (if enabled and we need anything)
                // ------------------------------------------------------------------
                boolean usedFood = false;
                if (eatEnabled) {
                    // Re‑evaluate supply status each tick.
                    boolean soupNeeded = soupEnabled;
                    boolean colaNeeded = colaEnabled;
                    boolean chickNeeded = chickenEnabled;
                    for (int i = 0; i < PlayerState.bagItems.size(); i++) {
                        Item it = (Item) PlayerState.bagItems.get(i);
                        if (it == null) continue;
                        if (it.baseName.equals("Súp baratie") && it.quantity >= minStock)
                            soupNeeded = false;
                        if (it.baseName.equals("Cola") && it.quantity >= minStock)
                            colaNeeded = false;
                        if (it.baseName.equals("Gà nướng") && it.quantity >= minStock)
                            chickNeeded = false;
                    }
                    needSoup    = soupNeeded;
                    needCola    = colaNeeded;
                    needChicken = chickNeeded;

                    if (needSoup || needCola || needChicken) {
                        // Find a food‑server NPC in the current zone.
                        for (int i = 0; i < World.npcs.size(); i++) {
                            Actor npc = (Actor) World.npcs.get(i);
                            if (npc != null && npc.active == 1 && npc.kind == 2) {
                                QuestAutoHandler.navigateTo(npc.posX, npc.posY);
                                restaurantWaiting = true;
                                MessageSender.getInstance().sendTargetInfo(npc.id);
                                usedFood = true;
                                break;
                            }
                        }
                    }
                }
                if (usedFood) {
                    lastEatTime = System.currentTimeMillis();
                    return;
                }

                // ------------------------------------------------------------------
                // 2️⃣ Shortcut when the target map is the one just below the current one
                // ------------------------------------------------------------------
                boolean teletrans = false;
                if (GameScreen.mapInfo.currentMapId - targetMapId == 1) {
                    for (int i = 0; i < MapRegistry.pool.size(); i++) {
                        Mover mover = (Mover) MapRegistry.pool.get(i);
                        if (MapRegistry.getName(targetMapId).equals(mover.label)) {
                            World.player.posX = mover.x;
                            World.player.posY = mover.y;
                            PlayerState.setAutoHome(false);
                            if (World.player.spawnCount == -1) {
                                World.player.spawnCount = 0;
                            }
                            teletrans = true;
                            break;
                        }
                    }
                }
                if (teletrans) return;

                // ------------------------------------------------------------------
                // 3️⃣ Regular travel logic: use the teleporter NPC
                // ------------------------------------------------------------------
                for (int i = 0; i < World.npcs.size(); i++) {
                    Actor npc = (Actor) World.npcs.get(i);
                    if (npc != null && npc.kind == 2
                            && npc.name.equals("Dịch chuyển")) {
                        QuestAutoHandler.navigateTo(npc.posX, npc.posY);
                        npc.interact();
                        break;
                    }
                }
                mapWaiting = true;
                villageWaiting = true;
                travelStartTime = System.currentTimeMillis();
                return;
            }

            if (targetMapId != GameScreen.mapInfo.currentMapId) {
                // Move to the portal that leads to our target map.
                for (int i = 0; i < MapRegistry.pool.size(); i++) {
                    Mover mover = (Mover) MapRegistry.pool.get(i);
                    if (MapRegistry.getName(targetMapId).equals(mover.label)) {
                        World.player.posX = mover.x;
                        World.player.posY = mover.y;
                        PlayerState.setAutoHome(false);
                        if (World.player.spawnCount == -1) {
                            World.player.spawnCount = 0;
                            return;
                        }
                        return;
                    }
                }
            } else if (targetMapId == GameScreen.mapInfo.currentMapId) {
                // We’re on the target map; if we’re not in the wanted zone yet,
                // look for the NPC that switches zones and send a command.
                if (MapRegistry.phase != returnMapId) {
                    boolean switcher = false;
                    for (int i = 0; i < World.npcs.size(); i++) {
                        Actor npc = (Actor) World.npcs.get(i);
                        if (npc != null && npc.kind == 2
                                && npc.menuText.equals("Chuyển khu")) {
                            switcher = true;
                            break;
                        }
                    }
                    if (switcher) {
                        MessageSender.getInstance().sendCategory((byte) returnMapId);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // Errors are ignored.
        }
    }

    /**
     * Selects the matching entry in the open menu while travelling or heading to food.
     */
    public static void enterMapEntry() {
        if (GameScreen.menu.cachedSprites == null || GameScreen.menu.cachedSprites.size() == 0) return;

        // Pick the target map while travelling
        if (enabled && mapWaiting && System.currentTimeMillis() - travelStartTime < 500L) {
            for (int i = 0; i < GameScreen.menu.cachedSprites.size(); i++) {
                Widget tag = (Widget) GameScreen.menu.cachedSprites.get(i);
                if (tag == null) continue;
                if (tag.label.equals(MapRegistry.getName(targetMapId))) {
                    MessageSender.getInstance().sendShortByteByte(
                            (short) GameScreen.menu.windowId,
                            (byte) GameScreen.menu.windowType,
                            (byte) i);
                    mapWaiting = false;
                    break;
                }
            }
        }

        // Pick the restaurant after heading out to buy food
        if (enabled && restaurantWaiting && System.currentTimeMillis() - lastEatTime < 500L) {
            for (int i = 0; i < GameScreen.menu.cachedSprites.size(); i++) {
                Widget tag = (Widget) GameScreen.menu.cachedSprites.get(i);
                if (tag == null) continue;
                if (tag.label.equals("Quán ăn")) {
                    MessageSender.getInstance().sendShortByteByte(
                            (short) GameScreen.menu.windowId,
                            (byte) GameScreen.menu.windowType,
                            (byte) i);
                    restaurantWaiting = false;
                    return;
                }
            }
        }
    }

    /**
     * Selects the “Trong Làng” entry in the open menu while travelling.
     */
    public static void enterVillage() {
        if (GameScreen.menu.cachedSprites == null || GameScreen.menu.cachedSprites.size() == 0) return;

        if (!(enabled && villageWaiting && System.currentTimeMillis() - travelStartTime < 500L)) return;

        for (int i = 0; i < GameScreen.menu.cachedSprites.size(); i++) {
            Widget tag = (Widget) GameScreen.menu.cachedSprites.get(i);
            if (tag == null) continue;
            if (tag.label.equals("Trong Làng")) {
                MessageSender.getInstance().sendShortByteByte(
                        (short) GameScreen.menu.windowId,
                        (byte) GameScreen.menu.windowType,
                        (byte) i);
                villageWaiting = false;
                return;
            }
        }
    }

    /**
     * Sends purchase packets for the first needed food type found in the vendor's list.
     *
     * @param npcName name of the vendor (expects “Quán ăn”)
     * @param items   list of available ItemDefinition objects
     * @param count   selector; purchases are only made when it is 0
     */
    public static void buyFood(String npcName, ObjectList items, int count) {
        if (!enabled || !eatEnabled || System.currentTimeMillis() - lastEatTime >= 500L
                || !npcName.equals("Quán ăn") || count != 0) return;

        if (!(needSoup || needCola || needChicken)) return;

        for (int i = 0; i < items.size(); i++) {
            Item itemDef = (ItemDefinition) items.get(i);
            if (itemDef == null) continue;

            // Soup
            if (itemDef.typeId == 65 && itemDef.weight == 80 && itemDef.durability == 0
                    && itemDef.baseName.startsWith("Súp baratie") && needSoup) {
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                needSoup = false;
                return;
            }

            // Cola
            if (itemDef.typeId == 5 && itemDef.weight == 40 && itemDef.durability == 0
                    && itemDef.baseName.startsWith("Cola") && needCola) {
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                needCola = false;
                return;
            }

            // Chicken
            if (itemDef.typeId == 3 && itemDef.weight == 50 && itemDef.durability == 0
                    && itemDef.baseName.startsWith("Gà nướng") && needChicken) {
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                MessageSender.getInstance().sendBytesShorts((byte) 0, itemDef.itemId,
                        (short) 20, (byte) 4);
                needChicken = false;
                return;
            }
        }
    }

    /** Reset all runtime state. */
    public static void clears() {
        enabled            = false;
        moveRequested      = false;
        eatEnabled         = false;
        targetMapId        = 0;
        returnMapId        = 0;
        lastEatTime        = 0L;
        lastCheckTime      = 0L;
        travelStartTime    = 0L;
        needSoup           = false;
        needCola           = false;
        needChicken        = false;
        soupEnabled        = false;
        colaEnabled        = false;
        chickenEnabled     = false;
        villageWaiting     = false;
        mapWaiting         = false;
        restaurantWaiting  = false;
        minStock           = 0;
    }
}
