/*
 * Automates ordering food and moving between areas for the local player, driven by a throttled
 * tick plus menu callbacks. tick() checks the player's stock of three foods against minStock and,
 * when any is low, walks to a vendor entity and records lastBuyTime. Otherwise it walks to a
 * teleport entity and records orderStartTime. clickQuanAn, clickTrongLang and buyFromMenu then act
 * on the menus the game opens, but only within 500 ms of the matching timestamp and only while
 * their waiting or need flags are still set. All state lives in static fields shared by these
 * methods.
 */
package game10;

public final class AutoOrder {

    /**
     * Master switch: the menu handlers act only while this is true, though tick() runs regardless.
     */
    public static boolean active;
    public static boolean areaChanged;
    /**
     * Enables the inventory stock check in tick() and the purchases in buyFromMenu.
     */
    public static boolean checkMenu;
    public static int lastArea;
    /**
     * Sent as a single byte by tick() when the current zone code differs from it, so values
     * outside the byte range are truncated by the cast.
     */
    public static int lastTarget;
    /**
     * Timestamp of the last vendor approach; opens a 500 ms window for clickQuanAn and
     * buyFromMenu.
     */
    private static long lastBuyTime;
    /**
     * Throttle for tick(): work runs at most once every 2000 ms.
     */
    private static long lastTickTime;
    /**
     * Timestamp of the last teleport approach; opens a 500 ms window for clickQuanAn's area choice
     * and clickTrongLang.
     */
    private static long orderStartTime;
    /**
     * Per-visit purchase flags: computed from inventory in tick(), then each is cleared after its
     * item is bought.
     */
    private static boolean needSoup;
    private static boolean needCola;
    private static boolean needGrill;
    /**
     * User preferences for which foods may be bought at all; a false value keeps the matching need
     * flag false.
     */
    public static boolean canSoup;
    public static boolean canCola;
    public static boolean canGrill;
    private static boolean waitingTrongLang;
    private static boolean waitingOrder;
    private static boolean waitingQuanAn;
    /**
     * Durability at or above this counts as enough stock of a food. Example: with 300, a Cola at
     * 250 is low, so needCola stays true when canCola is true.
     */
    public static int minStock;

    static {
        Static.regClass(34);
        initStatic();
    }

    /**
     * Default configuration: soup and cola enabled, grill disabled, threshold 300. The -1 area and
     * target keep the first tick from matching any real area id.
     */
    public static void resetState() {
        active = false;
        areaChanged = false;
        checkMenu = false;
        lastArea = -1;
        lastTarget = -1;
        needSoup = false;
        needCola = false;
        needGrill = false;
        canSoup = true;
        canCola = true;
        canGrill = false;
        waitingTrongLang = false;
        waitingOrder = false;
        waitingQuanAn = false;
        minStock = 300;
    }


    public static void initStatic() {
        
        IntList.addValue(13);
        resetState();

    }

    /**
     * Periodic driver, expected to be called often; the 2000 ms guard discards most calls. Only
     * one action is taken per run, in priority order: respawn, vendor approach, gate placement,
     * teleport, then zone switch. Any exception silently ends the run, and the next attempt comes
     * 2 s later because lastTickTime is already updated.
     */
    public static void tick() {
        try {
            if (System.currentTimeMillis() - lastTickTime > 2000) {
                boolean specialMap;
                boolean orderSent = false;

                lastTickTime = System.currentTimeMillis();
                // A dead player or one in state 4 hands control to the respawn logic, and nothing
                // else runs this tick.
                if (GameScene.localPlayer.hp <= 0 || GameScene.localPlayer.state == 4) {
                    AutoPlayManager.autoRespawn = true;
                    return;
                }

                if (lastArea != GameCanvas.worldScreen.currentId) {
                    areaChanged = true;
                } else {
                    areaChanged = false;
                }

                // The purchase and teleport branch is taken only on the first tick after entering
                // a blocked area or area 191.
                specialMap = GameCanvas.worldScreen.isBlocked() || GameCanvas.worldScreen.currentId == 191;
                if (specialMap && lastArea != GameCanvas.worldScreen.currentId) {

                    if (checkMenu) {
                        boolean wantSoup = canSoup;
                        boolean wantCola = canCola;
                        boolean wantGrill = canGrill;
                        // Starts from the user's can flags and clears a want flag when any
                        // matching inventory item meets minStock. Several stacks of one food
                        // therefore count as enough if any single stack meets the threshold.
                        for (int i = 0; i < Player2.inventory.size(); i++) {
                            Item item;
                            if ((item = (Item) Player2.inventory.get(i)) != null) {
                                if (item.baseName.equals("Súp baratie")) {
                                    if (item.durability >= minStock) {
                                        wantSoup = false;
                                    }
                                }
                                if (item.baseName.equals("Cola")) {
                                    if (item.durability >= minStock) {
                                        wantCola = false;
                                    }
                                }
                                if (item.baseName.equals("Gà nướng")) {
                                    if (item.durability >= minStock) {
                                        wantGrill = false;
                                    }
                                }
                            }
                        }

                        needSoup = wantSoup;
                        needCola = wantCola;
                        needGrill = wantGrill;
                        if (needSoup || needCola || needGrill) {
                            for (int i = 0; i < GameScene.entities.size(); i++) {
                                Player3 entity;
                                // Takes the first entity with tier 1 and kind 2 as the vendor.
                                // Only one vendor request is sent per tick.
                                if ((entity = (Player3) GameScene.entities.get(i)) != null && entity.tier == 1 && entity.kind == 2) {
                                    AutoQuest.moveToward(entity.x, entity.y);
                                    waitingQuanAn = true;
                                    PacketSender.getInstance().sendShortAndPosition(entity.id);
                                    orderSent = true;
                                    break;
                                }
                            }
                        }

                    }

                    // A vendor approach ends the tick, so teleporting waits until a later tick
                    // finds no food needed.
                    if (orderSent) {
                        lastBuyTime = System.currentTimeMillis();
                        return;
                    }


                    boolean moved = false;

                    // An area id exactly one above lastArea means the player walked forward, so
                    // the player is placed on the overlay sprite whose label equals the previous
                    // area's name.
                    if (GameCanvas.worldScreen.currentId - lastArea == 1) {
                        for (int i = 0; i < MapRegion.overlayLayer.size(); i++) {
                            MovingSprite sprite = (MovingSprite) MapRegion.overlayLayer.get(i);
                            if (MapRegion.getName(lastArea).equals(sprite.label)) {
                                GameScene.localPlayer.x = sprite.x;
                                GameScene.localPlayer.y = sprite.y;
                                Player2.setAutoMove(false);
                                // A frame count of -1 is reset to 0 after the position change.
                                if (GameScene.localPlayer.frameCount == -1) {
                                    GameScene.localPlayer.frameCount = 0;
                                }
                                moved = true;
                                break;
                            }
                        }
                    }

                    if (moved) {
                        return;
                    }

                    // Falls through to the first kind-2 entity named "Dịch chuyển"; interacting
                    // with it is expected to open the menus handled by clickTrongLang and
                    // clickQuanAn.
                    for (int i = 0; i < GameScene.entities.size(); i++) {
                        Player3 entity;
                        if ((entity = (Player3) GameScene.entities.get(i)) != null && entity.kind == 2 && entity.name.equals("Dịch chuyển")) {
                            AutoQuest.moveToward(entity.x, entity.y);
                            entity.interact();
                            break;
                        }
                    }

                    // Arms both teleport menu handlers for the next 500 ms.
                    waitingOrder = true;
                    waitingTrongLang = true;
                    orderStartTime = System.currentTimeMillis();
                    return;
                }

                // For an ordinary area change, the player is again placed at the sprite labelled
                // with the previous area's name. If no sprite matches, the tick ends without
                // moving.
                if (lastArea != GameCanvas.worldScreen.currentId) {
                    for (int i = 0; i < MapRegion.overlayLayer.size(); i++) {
                        MovingSprite sprite = (MovingSprite) MapRegion.overlayLayer.get(i);
                        if (MapRegion.getName(lastArea).equals(sprite.label)) {
                            GameScene.localPlayer.x = sprite.x;
                            GameScene.localPlayer.y = sprite.y;
                            Player2.setAutoMove(false);
                            if (GameScene.localPlayer.frameCount == -1) {
                                GameScene.localPlayer.frameCount = 0;
                            }
                            return;
                        }
                    }

                    return;
                }

                // In the same area, a zone switch to lastTarget is requested only if a kind-2
                // entity offering "Chuyển khu" is present.
                if (lastArea == GameCanvas.worldScreen.currentId) {
                    if (MapRegion.lastCode != lastTarget) {
                        boolean hasZoneNpc = false;

                        for (int i = 0; i < GameScene.entities.size(); i++) {
                            Player3 entity;
                            if ((entity = (Player3) GameScene.entities.get(i)) != null && entity.kind == 2 && entity.action.equals("Chuyển khu")) {
                                hasZoneNpc = true;
                                break;
                            }
                        }

                        if (hasZoneNpc) {
                            PacketSender.getInstance().sendZeroByte((byte) lastTarget);
                            return;
                        }
                    }
                }



            }
        } catch (Exception e) {
        }
    }

    /**
     * Answers an open menu in two stages. Within 500 ms of a teleport approach it picks the entry
     * named after lastArea, sending its index with the menu's command id and kind. Within 500 ms
     * of a vendor approach it picks "Quán ăn". Each flag is cleared once its entry is sent, so a
     * stage fires at most once per approach.
     */
    public static void clickQuanAn() {
        if (GameCanvas.menuOverlay.menuItems != null && GameCanvas.menuOverlay.menuItems.size() != 0) {
            MenuItem2 nut;
            if (active && waitingOrder && System.currentTimeMillis() - orderStartTime < 500) {
                for (int i = 0; i < GameCanvas.menuOverlay.menuItems.size(); i++) {
                    if ((nut = (MenuItem2) GameCanvas.menuOverlay.menuItems.get(i)) != null && nut.text.equals(MapRegion.getName(lastArea))) {
                        PacketSender.getInstance().sendShortTwoBytes((short) GameCanvas.menuOverlay.commandId, (byte) GameCanvas.menuOverlay.commandKind, (byte) i);
                        waitingOrder = false;
                        break;
                    }
                }
            }
            // The early returns mean that, in the vendor window, nothing after this block runs
            // even when no "Quán ăn" entry is found.
            if (active && waitingQuanAn && System.currentTimeMillis() - lastBuyTime < 500) {
                for (int i = 0; i < GameCanvas.menuOverlay.menuItems.size(); i++) {
                    if ((nut = (MenuItem2) GameCanvas.menuOverlay.menuItems.get(i)) != null && nut.text.equals("Quán ăn")) {
                        PacketSender.getInstance().sendShortTwoBytes((short) GameCanvas.menuOverlay.commandId, (byte) GameCanvas.menuOverlay.commandKind, (byte) i);
                        waitingQuanAn = false;
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Picks the "Trong Làng" entry during the 500 ms after a teleport approach; it shares
     * orderStartTime with the area selection in clickQuanAn.
     */
    public static void clickTrongLang() {
        if (GameCanvas.menuOverlay.menuItems != null && GameCanvas.menuOverlay.menuItems.size() != 0) {
            if (active && waitingTrongLang && System.currentTimeMillis() - orderStartTime < 500) {
                for (int i = 0; i < GameCanvas.menuOverlay.menuItems.size(); i++) {
                    MenuItem2 nut;
                    if ((nut = (MenuItem2) GameCanvas.menuOverlay.menuItems.get(i)) != null && nut.text.equals("Trong Làng")) {
                        PacketSender.getInstance().sendShortTwoBytes((short) GameCanvas.menuOverlay.commandId, (byte) GameCanvas.menuOverlay.commandKind, (byte) i);
                        waitingTrongLang = false;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Handles a shop list opened within 500 ms of a vendor approach, only for the "Quán ăn" title
     * and section 0. At most one item is bought per call, the first in list order that matches a
     * needed food by sprite id, cost, extra of 0 and name prefix. The next call can then buy the
     * next needed food while the window is still open.
     */
    public static void buyFromMenu(String title, ObjectList items, int section) {
        if (active && checkMenu) {
            if (System.currentTimeMillis() - lastBuyTime < 500) {
                if (title.equals("Quán ăn")) {
                    if (section == 0) {
                        if (needSoup || needCola || needGrill) {
                            for (int i = 0; i < items.size(); i++) {
                                Item item;
                                if ((item = (Item2) items.get(i)) != null) {
                                    // each matching item is bought with five identical requests
                                    if (item.spriteId == 65 && item.cost == 80 && item.extra == 0 && (item.baseName.startsWith("Súp baratie") && needSoup)) {
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        needSoup = false;
                                        return;
                                    }
                                    if (item.spriteId == 5 && item.cost == 40 && item.extra == 0 && (item.baseName.startsWith("Cola") && needCola)) {
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        needCola = false;
                                        return;
                                    }
                                    if (item.spriteId == 3 && item.cost == 50 && item.extra == 0 && (item.baseName.startsWith("Gà nướng") && needGrill)) {
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        PacketSender.getInstance().sendByteShortShortByte((byte) 0, item.code, (short) 20, (byte) 4);
                                        needGrill = false;
                                        return;
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Zeroes every field, unlike resetState. With can flags false no food is ever needed, and with
     * minStock 0 any stock counts as enough.
     */
    public static void clears() {
        active = false;
        areaChanged = false;
        checkMenu = false;
        lastArea = 0;
        lastTarget = 0;
        lastBuyTime = 0;
        lastTickTime = 0;
        orderStartTime = 0;
        needSoup = false;
        needCola = false;
        needGrill = false;
        canSoup = false;
        canCola = false;
        canGrill = false;
        waitingTrongLang = false;
        waitingOrder = false;
        waitingQuanAn = false;
        minStock = 0;
    }
}
