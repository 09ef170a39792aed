/*
 * Runs an automatic travel and restock loop that wakes at most once every two seconds. While a
 * session is active and the current table differs from lastTable, it restocks consumables from a
 * shop NPC, walks to the portal sprite labelled with lastTable's name, or falls back to a teleport
 * NPC. When it is already on lastTable, it requests a frame change toward targetTable. update only
 * sets pending flags and timestamps; confirmPendingActions, confirmVillageAction and buyItems act
 * on the next menu or shop list only if it shows up within 500 ms of those timestamps.
 */
package game14;

public final class AutoController {
    static {
        Static.regClass(34);
        initClass();
    }

    /**
     * Gates the two confirm methods and buyItems; update itself never reads it.
     */
    public static boolean enabled;
    /**
     * Recomputed on each two-second check: true while the current table differs from lastTable.
     */
    public static boolean tableChanged;
    /**
     * Set when update sends a shop request; it opens the 500 ms window used by the restaurant
     * confirmation and by buyItems.
     */
    private static long lastActionTime;
    /**
     * Start of the last two-second check, used by update to rate-limit itself.
     */
    private static long lastCheckTime;

    /**
     * Startup baseline: soup and cola allowed, chicken not, both tables at -1 so any table of 0 or
     * more counts as changed, and restocking stops once a stack holds 300.
     */
    public static void initDefaults() {
        enabled      = false;
        tableChanged = false;
        scanMenu     = false;
        lastTable    = -1;
        targetTable  = -1;
        needSoup     = false;
        needCola     = false;
        needChicken  = false;
        soupAllowed  = true;
        colaAllowed  = true;
        chickenAllowed = false;
        pendingVillage   = false;
        pendingTeleport  = false;
        pendingRestaurant = false;
        stockThreshold = 300;
    }

    /**
     * Called from the static block, so these defaults are in place before any other member of the
     * class is used.
     */
    public static void initClass() {
        Loader.add(13);
        initDefaults();
    }

    /**
     * The whole body sits in one try whose catch discards the exception, so a failure at any step
     * ends this tick and the next attempt waits for the following two-second slot.
     */
    public static void update() {
        try {
            // Rate-limit to once every 2 seconds
            if(System.currentTimeMillis() - lastCheckTime > 2000L) {
                lastCheckTime = System.currentTimeMillis();

                // Only a session with stage above 0 and state other than 4 is driven; otherwise
                // the HUD's automatic item use is switched on instead.
                if(GameScene2.session.stage > 0 && GameScene2.session.state != 4) {
                    // Check if table changed
                    if(lastTable != GameCanvas.ruleSet.currentTable) {
                        tableChanged = true;
                    } else {
                        tableChanged = false;
                    }

                    // Table 191 is handled the same as a table reported open by the rule set.
                    boolean isTableOrRestaurant = GameCanvas.ruleSet.isTableOpen()
                            || GameCanvas.ruleSet.currentTable == 191;

                    // Three exclusive cases follow: moved onto an open table (restock, forward
                    // portal or teleport), moved onto a table that is not open (portal only), or
                    // still on lastTable with the wrong frame (frame request).
                    if(isTableOrRestaurant && lastTable != GameCanvas.ruleSet.currentTable) {
                        boolean acted = false;

                        // Scan inventory for item counts
                        if(scanMenu) {
                            // Each need starts from its allowed flag, so the inventory scan can
                            // only clear a need; with chickenAllowed false, needChicken ends false
                            // whatever the inventory holds.
                            boolean wanting_soup    = soupAllowed;
                            boolean wanting_cola    = colaAllowed;
                            boolean wanting_chicken = chickenAllowed;

                            // Stacks are tested one at a time by exact name and never summed: with
                            // a threshold of 300, two soup stacks of 200 and 150 still leave soup
                            // wanted.
                            for(int i = 0; i < LocalPlayer.entities.size(); ++i) {
                                Item item = (Item) LocalPlayer.entities.get(i);
                                if(item != null) {
                                    if(item.baseName.equals("S\u00fap baratie") && item.count >= stockThreshold)
                                        wanting_soup = false;
                                    if(item.baseName.equals("Cola") && item.count >= stockThreshold)
                                        wanting_cola = false;
                                    if(item.baseName.equals("G\u00e0 n\u01b0\u1edbng") && item.count >= stockThreshold)
                                        wanting_chicken = false;
                                }
                            }

                            needSoup    = wanting_soup;
                            needCola    = wanting_cola;
                            needChicken = wanting_chicken;

                            if(needSoup || needCola || needChicken) {
                                // Find an active NPC of kind 2
                                for(int i = 0; i < GameScene2.entities.size(); ++i) {
                                    Character npc = (Character) GameScene2.entities.get(i);
                                    // Only the first active NPC of kind 2 is used, and only one
                                    // request goes out per tick.
                                    if(npc != null && npc.active == 1 && npc.kind == 2) {
                                        // Walk to the NPC first, then open shop
                                        AutoQuest.walkTo(npc.posX, npc.posY);
                                        // The flag must be set before the request so
                                        // confirmPendingActions can pick the shop button; its 500
                                        // ms window is measured from lastActionTime, set just
                                        // below.
                                        pendingRestaurant = true; // confirmed later from the dialog
                                        PacketSender2.getInstance().sendShortWithSelf(npc.typeId);
                                        acted = true;
                                        break;
                                    }
                                }
                            }
                        }

                        // Returning here keeps portal and teleport moves from running in the same
                        // tick as a shop visit.
                        if(acted) {
                            lastActionTime = System.currentTimeMillis();
                            return;
                        }

                        boolean acted2 = false;

                        // Walk towards portal if we're going forward (next map)
                        if(GameCanvas.ruleSet.currentTable - lastTable == 1) {
                            for(int i = 0; i < TileMap.tileSprites.size(); ++i) {
                                MovingSprite sprite = (MovingSprite) TileMap.tileSprites.get(i);
                                // The portal is the first tile sprite whose label equals the name
                                // of lastTable; its position becomes the session's move target.
                                if(TileMap.getVerdataName(lastTable).equals(sprite.label)) {
                                    GameScene2.session.posX = sprite.posX;
                                    GameScene2.session.posY = sprite.posY;
                                    LocalPlayer.setAutoTarget(false);
                                    // A move counter of -1 is reset to 0; any other value is left
                                    // as it is.
                                    if(GameScene2.session.moveCounter == -1)
                                        GameScene2.session.moveCounter = 0;
                                    acted2 = true;
                                    break;
                                }
                            }
                        }

                        // A forward portal was found, so the teleport fallback is skipped.
                        if(acted2) return;

                        // If no forward portal, look for teleport NPC
                        for(int i = 0; i < GameScene2.entities.size(); ++i) {
                            Character npc = (Character) GameScene2.entities.get(i);
                            if(npc != null && npc.kind == 2 && npc.name.equals("Dịch chuyển")) {
                                AutoQuest.walkTo(npc.posX, npc.posY);
                                npc.interact();
                                break;
                            }
                        }

                        // Both flags and the shared timestamp are set even when no teleport NPC
                        // was found, so the next menu within 500 ms may still be answered.
                        pendingTeleport = true;
                        pendingVillage  = true;
                        pendingSince    = System.currentTimeMillis();

                    } else if(lastTable != GameCanvas.ruleSet.currentTable) {
                        // Walk to the portal leading to the last table
                        for(int i = 0; i < TileMap.tileSprites.size(); ++i) {
                            MovingSprite sprite = (MovingSprite) TileMap.tileSprites.get(i);
                            if(TileMap.getVerdataName(lastTable).equals(sprite.label)) {
                                GameScene2.session.posX = sprite.posX;
                                GameScene2.session.posY = sprite.posY;
                                LocalPlayer.setAutoTarget(false);
                                if(GameScene2.session.moveCounter == -1) {
                                    GameScene2.session.moveCounter = 0;
                                    return;
                                }
                                return;
                            }
                        }

                    } else if(lastTable == GameCanvas.ruleSet.currentTable
                            && TileMap.frame != targetTable) {
                        // We're at the right table but wrong frame — find "Chuyển khu" NPC
                        boolean found = false;
                        // This only checks that an NPC of kind 2 with desc "Chuyển khu" is
                        // present; the request itself does not name the NPC.
                        for(int i = 0; i < GameScene2.entities.size(); ++i) {
                            Character npc = (Character) GameScene2.entities.get(i);
                            if(npc != null && npc.kind == 2 && npc.desc.equals("Chuyển khu")) {
                                found = true;
                                break;
                            }
                        }
                        // If found, request the target frame
                        if(found) {
                            // The byte cast wraps values above 127, so a targetTable of 200 is
                            // sent as -56.
                            PacketSender2.getInstance().sendByteZero((byte) targetTable);
                        }
                    }
                } else {
                    HudController.autoUseItem = true;
                }
            }
        } catch(Exception e) {}
    }

    /**
     * Reads the currently open alternate menu; with no buttons there is nothing to choose, so it
     * returns at once.
     */
    public static void confirmPendingActions() {
        if(GameCanvas.menuControllerAlt.buttons == null
                || GameCanvas.menuControllerAlt.buttons.size() == 0)
            return;

        // Confirm teleport if pending
        if(enabled && pendingTeleport
                && System.currentTimeMillis() - pendingSince < 500L) {
            for(int i = 0; i < GameCanvas.menuControllerAlt.buttons.size(); ++i) {
                Button btn = (Button) GameCanvas.menuControllerAlt.buttons.get(i);
                if(btn != null && btn.label.equals(TileMap.getVerdataName(lastTable))) {
                    PacketSender2.getInstance().sendShortTwoBytes(
                            (short) GameCanvas.menuControllerAlt.menuId,
                            (byte)  GameCanvas.menuControllerAlt.menuKind,
                            (byte)  i);
                    pendingTeleport = false;
                    break;
                }
            }
        }

        // Confirm restaurant open if pending
        if(enabled && pendingRestaurant
                && System.currentTimeMillis() - lastActionTime < 500L) {
            for(int i = 0; i < GameCanvas.menuControllerAlt.buttons.size(); ++i) {
                Button btn = (Button) GameCanvas.menuControllerAlt.buttons.get(i);
                if(btn != null && btn.label.equals("Quán ăn")) {
                    PacketSender2.getInstance().sendShortTwoBytes(
                            (short) GameCanvas.menuControllerAlt.menuId,
                            (byte)  GameCanvas.menuControllerAlt.menuKind,
                            (byte)  i);
                    pendingRestaurant = false;
                    break;
                }
            }
        }
    }

    public static void confirmVillageAction() {
        if(GameCanvas.menuControllerAlt.buttons == null
                || GameCanvas.menuControllerAlt.buttons.size() == 0)
            return;

        // Shares pendingSince with the teleport confirmation, so both menus must arrive within 500
        // ms of the tick that set them.
        if(enabled && pendingVillage
                && System.currentTimeMillis() - pendingSince < 500L) {
            for(int i = 0; i < GameCanvas.menuControllerAlt.buttons.size(); ++i) {
                Button btn = (Button) GameCanvas.menuControllerAlt.buttons.get(i);
                if(btn != null && btn.label.equals("Trong Làng")) {
                    PacketSender2.getInstance().sendShortTwoBytes(
                            (short) GameCanvas.menuControllerAlt.menuId,
                            (byte)  GameCanvas.menuControllerAlt.menuKind,
                            (byte)  i);
                    pendingVillage = false;
                    break;
                }
            }
        }
    }

    // Buys the needed items from the "Quán ăn" shop list
    public static void buyItems(String shopName, ObjectList shopItems, int itemIndex) {
        // Acts only in the restaurant flow: enabled, scanMenu on, within 500 ms of the shop
        // request, the "Quán ăn" list, item index 0, and at least one need left.
        if(!enabled || !scanMenu
                || System.currentTimeMillis() - lastActionTime >= 500L
                || !shopName.equals("Quán ăn")
                || itemIndex != 0
                || (!needSoup && !needCola && !needChicken))
            return;

        // Items are matched on id, ticks, rarity and name prefix; each branch breaks the loop, so
        // a call buys at most one kind, whichever matching item appears first in the list.
        for(int idx = 0; idx < shopItems.size(); ++idx) {
            Item shopItem = (Item2) shopItems.get(idx);
            if(shopItem == null) continue;

            if(shopItem.itemId == 65 && shopItem.ticks == 80
                    && shopItem.rarity == 0
                    && shopItem.baseName.startsWith("S\u00fap baratie")
                    && needSoup) {
                // Buy soup
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                // The same purchase packet (0, typeId, 20, 4) goes out five times in a row.
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                // Clearing the need lets a later call within the window skip soup and move on to
                // the next wanted item.
                needSoup = false;
                break;
            }

            if(shopItem.itemId == 5 && shopItem.ticks == 40
                    && shopItem.rarity == 0
                    && shopItem.baseName.startsWith("Cola")
                    && needCola) {
                // Buy cola
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                // Cleared so a repeated shop list within the window does not buy cola again.
                needCola = false;
                break;
            }

            if(shopItem.itemId == 3 && shopItem.ticks == 50
                    && shopItem.rarity == 0
                    && shopItem.baseName.startsWith("Gà nướng")
                    && needChicken) {
                // Buy chicken
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteTwoShortsByte((byte) 0, shopItem.typeId, (short)20, (byte)4);
                // Cleared so a repeated shop list within the window does not buy chicken again.
                needChicken = false;
                break;
            }
        }
    }

    /**
     * Table the loop compares against; its name from getVerdataName also selects the portal sprite
     * and the teleport menu button.
     */
    public static int lastTable;
    /**
     * Frame requested when the player is already on lastTable but TileMap.frame differs.
     */
    public static int targetTable;
    /**
     * Enables the inventory scan in update and the purchases in buyItems.
     */
    public static boolean scanMenu;
    /**
     * Needs are set by the scan in update and cleared one by one by buyItems.
     */
    private static boolean needSoup;
    private static boolean needCola;
    private static boolean needChicken;
    public static boolean soupAllowed;
    public static boolean colaAllowed;
    public static boolean chickenAllowed;
    /**
     * Set by update and cleared by the confirm methods once the matching button is sent.
     */
    private static boolean pendingVillage;
    private static boolean pendingTeleport;
    private static boolean pendingRestaurant;
    public static int stockThreshold;

    /**
     * Start of the 500 ms window for the teleport and village confirmations.
     */
    private static long pendingSince;

    /**
     * A second baseline: tables 0, every allowed flag false and threshold 0, so any matching stack
     * with a count of 0 or more cancels its purchase.
     */
    public static void clears() {
        enabled            = false;
        tableChanged       = false;
        scanMenu           = false;
        lastTable          = 0;
        targetTable        = 0;
        lastActionTime     = 0L;
        lastCheckTime      = 0L;
        pendingSince       = 0L;
        needSoup           = false;
        needCola           = false;
        needChicken        = false;
        soupAllowed        = false;
        colaAllowed        = false;
        chickenAllowed     = false;
        pendingVillage     = false;
        pendingTeleport    = false;
        pendingRestaurant  = false;
        stockThreshold     = 0;
    }
}
