/*
 * Runs a throttled automation routine for the local player, driven by repeated calls to
 * runAutoStep that compare the current map index with lastTargetId. Depending on the map and
 * inventory, it restocks three food items from a restaurant NPC, puts the player on the tile whose
 * label is the target map's name, walks to a teleport NPC, or sends homeId as a zone request. The
 * static flags link the steps: runAutoStep sets pendingRestaurant, pendingOrderCheck and
 * pendingVillage and stamps a time. clickRestaurantOrder, clickVillage and useShopItems act on a
 * flag only within 500 ms of its stamp, then clear it. The needSoup, needCola and needChicken
 * flags are computed from the inventory by runAutoStep and consumed one at a time by useShopItems.
 */
package game23;

public final class AutoOrder {
    public static boolean enabled;
    public static boolean needsSwitch;
    public static boolean active;
    public static int lastTargetId;
    public static int homeId;
    private static long lastActionTime;
    private static long lastCheckTime;
    private static long waitStartTime;
    private static boolean needSoup;
    private static boolean needCola;
    private static boolean needChicken;
    public static boolean soupEnabled;
    public static boolean colaEnabled;
    public static boolean chickenEnabled;
    private static boolean pendingVillage;
    private static boolean pendingOrderCheck;
    private static boolean pendingRestaurant;
    public static int minCount;

    static {
        // Loading the class calls initAll, so the defaults below are in place before any other
        // method runs.
        Static.regClass(34);
        initAll();
    }

    // Khởi tạo mặc định
    public static void initDefaults() {
        // The three item toggles and minCount of 300 set here are the starting point for each
        // inventory check in runAutoStep; clears leaves different values.
        enabled = false;
        needsSwitch = false;
        active = false;
        lastTargetId = -1;
        homeId = -1;
        needSoup = false;
        needCola = false;
        needChicken = false;
        soupEnabled = true;
        colaEnabled = true;
        chickenEnabled = false;
        pendingVillage = false;
        pendingOrderCheck = false;
        pendingRestaurant = false;
        minCount = 300;
    }

    // Khởi tạo toàn bộ
    public static void initAll() {
        IntCollector.add(13);
        initDefaults();
    }

    // Bước tự động (tối đa mỗi 2 giây)
    public static void runAutoStep() {
        // Any exception thrown inside the step is swallowed, and lastCheckTime has already been
        // updated by then, so the next attempt comes at least 2 s later.
        try {
            // lastCheckTime starts at 0, so the first call always passes; after that, calls made
            // within 2000 ms of the last accepted one do nothing.
            if (System.currentTimeMillis() - AutoOrder.lastCheckTime > 2000L) {
                AutoOrder.lastCheckTime = System.currentTimeMillis();
                // With hp at or below zero or viewMode 4, only GameHud.autoFlag is set and the
                // step ends before any map logic.
                if (GameWorld.localPlayer.hp <= 0 || GameWorld.localPlayer.viewMode == 4) {
                    GameHud.autoFlag = true;
                    return;
                }
                // Kiểm tra chuyển map
                if (AutoOrder.lastTargetId != GameScreens.loginScreen.mapIndex) {
                    AutoOrder.needsSwitch = true;
                } else {
                    AutoOrder.needsSwitch = false;
                }
                // Kiểm tra map đặc biệt
                boolean inDanger = GameScreens.loginScreen.isSpecialMap() || GameScreens.loginScreen.mapIndex == 191;
                // The special-map branch runs only when the player is also away from the target
                // map; on the target map it falls through to the zone check below.
                if (inDanger && AutoOrder.lastTargetId != GameScreens.loginScreen.mapIndex) {
                    int handled = 0;
                    // Kiểm tra đơn hàng quán ăn
                    if (AutoOrder.active) {
                        // Each local flag starts from its user toggle and is cleared when a single
                        // inventory stack of that item reaches minCount. Stacks are not summed:
                        // with minCount 300, two Cola stacks of 200 each still leave cola true.
                        boolean soup = AutoOrder.soupEnabled;
                        boolean cola = AutoOrder.colaEnabled;
                        boolean chicken = AutoOrder.chickenEnabled;
                        for (int j = 0; j < Player2.inventory.size(); j++) {
                            Gear item;
                            if ((item = (Gear) Player2.inventory.get(j)) != null) {
                                if (item.baseName.equals("Súp baratie") && item.current >= AutoOrder.minCount) {
                                    soup = false;
                                }
                                if (item.baseName.equals("Cola") && item.current >= AutoOrder.minCount) {
                                    cola = false;
                                }
                                if (item.baseName.equals("Gà nướng") && item.current >= AutoOrder.minCount) {
                                    chicken = false;
                                }
                            }
                        }
                        AutoOrder.needSoup = soup;
                        AutoOrder.needCola = cola;
                        AutoOrder.needChicken = chicken;
                        if (AutoOrder.needSoup || AutoOrder.needCola || AutoOrder.needChicken) {
                            // Tìm NPC quán ăn
                            for (int j = 0; j < GameWorld.entities.size(); j++) {
                                Character2 actor;
                                if ((actor = (Character2) GameWorld.entities.get(j)) != null &&
                                    actor.kind == 1 && actor.type == 2) {
                                    Navigator.moveNearPath(actor.x, actor.y);
                                    AutoOrder.pendingRestaurant = true;
                                    GameMessageSender.getInstance().sendStatsShort(actor.id);
                                    handled = 1;
                                    break;
                                }
                            }
                        }
                    }
                    if (handled != 0) {
                        // This timestamp opens the 500 ms window that both clickRestaurantOrder
                        // and useShopItems require, so the restaurant dialog and shop list must
                        // arrive within it.
                        AutoOrder.lastActionTime = System.currentTimeMillis();
                        return;
                    }
                    int found = 0;
                    // Nhảy qua map liên tiếp
                    if (GameScreens.loginScreen.mapIndex - AutoOrder.lastTargetId == 1) {
                        for (int k = 0; k < TileMap.tileSet.size(); k++) {
                            Sprite sprite = (Sprite) TileMap.tileSet.get(k);
                            if (TileMap.getName(AutoOrder.lastTargetId).equals(sprite.label)) {
                                GameWorld.localPlayer.x = sprite.x;
                                GameWorld.localPlayer.y = sprite.y;
                                Player2.refreshPosition(false);
                                // A unitCount of -1 is raised to 0 after the position change; any
                                // other value is left alone.
                                if (GameWorld.localPlayer.unitCount == -1) {
                                    GameWorld.localPlayer.unitCount = 0;
                                }
                                found = 1;
                                break;
                            }
                        }
                    }
                    // After a successful tile jump the teleport NPC is skipped for this step.
                    if (found != 0) {
                        return;
                    }
                    // Đến NPC dịch chuyển
                    for (int k = 0; k < GameWorld.entities.size(); k++) {
                        Character2 actor;
                        if ((actor = (Character2) GameWorld.entities.get(k)) != null &&
                            actor.type == 2 && actor.name.equals("Dịch chuyển")) {
                            Navigator.moveNearPath(actor.x, actor.y);
                            actor.interact();
                            break;
                        }
                    }
                    // Bật chế độ chờ chọn map đích và làng
                    AutoOrder.pendingOrderCheck = true;
                    AutoOrder.pendingVillage = true;
                    AutoOrder.waitStartTime = System.currentTimeMillis();
                    return;
                }
                // On ordinary maps away from the target, the player is put on the first tile
                // labelled with the target's name, whatever the index difference. The step ends
                // here whether or not such a tile exists.
                if (AutoOrder.lastTargetId != GameScreens.loginScreen.mapIndex) {
                    // Chuyển về map đích
                    for (int j = 0; j < TileMap.tileSet.size(); j++) {
                        Sprite sprite = (Sprite) TileMap.tileSet.get(j);
                        if (TileMap.getName(AutoOrder.lastTargetId).equals(sprite.label)) {
                            GameWorld.localPlayer.x = sprite.x;
                            GameWorld.localPlayer.y = sprite.y;
                            Player2.refreshPosition(false);
                            if (GameWorld.localPlayer.unitCount == -1) {
                                GameWorld.localPlayer.unitCount = 0;
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                // On the target map, homeId is sent only if some type-2 entity has zoneName
                // "Chuyển khu" and TileMap.cycleCounter differs from homeId. The byte cast keeps
                // only the low 8 bits, so 300 would go out as 44.
                if (AutoOrder.lastTargetId == GameScreens.loginScreen.mapIndex && TileMap.cycleCounter != AutoOrder.homeId) {
                    int j = 0;
                    int found;
                    while (true) {
                        if (j >= GameWorld.entities.size()) {
                            found = 0;
                            break;
                        }
                        Character2 actor;
                        if ((actor = (Character2) GameWorld.entities.get(j)) != null &&
                            actor.type == 2 && actor.zoneName.equals("Chuyển khu")) {
                            found = 1;
                            break;
                        }
                        j++;
                    }
                    if (found != 0) {
                        GameMessageSender.getInstance().sendZeroByte((byte) AutoOrder.homeId);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    // Click chọn map đích và quán ăn
    public static void clickRestaurantOrder() {
        // With no buttons showing, neither pending click can happen, and the flags stay set until
        // their windows expire.
        if (GameScreens.tipBox.buttons == null || GameScreens.tipBox.buttons.size() == 0) {
            return;
        }
        // Chọn map đích
        if (AutoOrder.enabled && AutoOrder.pendingOrderCheck &&
            System.currentTimeMillis() - AutoOrder.waitStartTime < 500L) {
            // The button whose label equals the target map's name is chosen, and its index is sent
            // with the panel coordinates. pendingOrderCheck is cleared only on a match, so a later
            // call in the same window can still retry.
            for (int i = 0; i < GameScreens.tipBox.buttons.size(); i++) {
                Widget button;
                if ((button = (Widget) GameScreens.tipBox.buttons.get(i)) != null &&
                    button.label.equals(TileMap.getName(AutoOrder.lastTargetId))) {
                    GameMessageSender.getInstance().sendShortByteByte(
                        (short) GameScreens.tipBox.panelX,
                        (byte) GameScreens.tipBox.panelY,
                        (byte) i
                    );
                    AutoOrder.pendingOrderCheck = false;
                    break;
                }
            }
        }
        // Click vào quán ăn
        if (AutoOrder.enabled && AutoOrder.pendingRestaurant &&
            System.currentTimeMillis() - AutoOrder.lastActionTime < 500L) {
            // This runs after the map-choice block in the same call, against lastActionTime rather
            // than waitStartTime. It clears pendingRestaurant once it sends the index of the "Quán
            // ăn" button.
            for (int i = 0; i < GameScreens.tipBox.buttons.size(); i++) {
                Widget button;
                if ((button = (Widget) GameScreens.tipBox.buttons.get(i)) != null &&
                    button.label.equals("Quán ăn")) {
                    GameMessageSender.getInstance().sendShortByteByte(
                        (short) GameScreens.tipBox.panelX,
                        (byte) GameScreens.tipBox.panelY,
                        (byte) i
                    );
                    AutoOrder.pendingRestaurant = false;
                    return;
                }
            }
        }
    }

    // Click về trong làng
    public static void clickVillage() {
        if (GameScreens.tipBox.buttons == null || GameScreens.tipBox.buttons.size() == 0) {
            return;
        }
        // This uses the same waitStartTime window as the map choice in clickRestaurantOrder,
        // because runAutoStep arms both flags together.
        if (AutoOrder.enabled && AutoOrder.pendingVillage &&
            System.currentTimeMillis() - AutoOrder.waitStartTime < 500L) {
            for (int i = 0; i < GameScreens.tipBox.buttons.size(); i++) {
                Widget button;
                if ((button = (Widget) GameScreens.tipBox.buttons.get(i)) != null &&
                    button.label.equals("Trong Làng")) {
                    GameMessageSender.getInstance().sendShortByteByte(
                        (short) GameScreens.tipBox.panelX,
                        (byte) GameScreens.tipBox.panelY,
                        (byte) i
                    );
                    AutoOrder.pendingVillage = false;
                    return;
                }
            }
        }
    }

    // Mua hàng tự động
    public static void useShopItems(String text, ObjectList items, int target) {
        // Unlike runAutoStep, purchasing requires both enabled and active.
        if (!AutoOrder.enabled || !AutoOrder.active) {
            return;
        }
        // Calls made 500 ms or more after runAutoStep found the restaurant NPC are ignored.
        if (System.currentTimeMillis() - AutoOrder.lastActionTime >= 500L) {
            return;
        }
        // The list is accepted only when text is "Quán ăn" and target is 0.
        if (!text.equals("Quán ăn") || target != 0) {
            return;
        }
        if (!AutoOrder.needSoup && !AutoOrder.needCola && !AutoOrder.needChicken) {
            return;
        }

        // Each call buys at most one kind of item, because every matching branch returns.
        // Restocking all three needed items therefore takes three calls within the window, each
        // one clearing the flag it served so that it is not sent again.
        for (int j = 0; j < items.size(); j++) {
            Gear item;
            if ((item = (Item) items.get(j)) != null) {
                // An item matches only when sprite id, cost, rank and name prefix all agree and
                // its need flag is still set. The same message is then sent five times.
                if (item.spriteId == 65 && item.cost == 80 && item.rank == 0 &&
                    item.baseName.startsWith("Súp baratie") && AutoOrder.needSoup) {
                    // Gửi 5 lần lệnh mua súp
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    AutoOrder.needSoup = false;
                    return;
                }
                if (item.spriteId == 5 && item.cost == 40 && item.rank == 0 &&
                    item.baseName.startsWith("Cola") && AutoOrder.needCola) {
                    // Gửi 5 lần lệnh mua cola
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    AutoOrder.needCola = false;
                    return;
                }
                if (item.spriteId == 3 && item.cost == 50 && item.rank == 0 &&
                    item.baseName.startsWith("Gà nướng") && AutoOrder.needChicken) {
                    // Gửi 5 lần lệnh mua gà nướng
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    GameMessageSender.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                    AutoOrder.needChicken = false;
                    return;
                }
            }
        }
    }

    // Xóa dữ liệu
    public static void clears() {
        // This differs from initDefaults: lastTargetId and homeId become 0 instead of -1, all
        // three toggles and minCount become zero, and the timestamps are reset. Calling
        // initDefaults afterwards restores the usual starting state.
        AutoOrder.enabled = false;
        AutoOrder.needsSwitch = false;
        AutoOrder.active = false;
        AutoOrder.lastTargetId = 0;
        AutoOrder.homeId = 0;
        AutoOrder.lastActionTime = 0L;
        AutoOrder.lastCheckTime = 0L;
        AutoOrder.waitStartTime = 0L;
        AutoOrder.needSoup = false;
        AutoOrder.needCola = false;
        AutoOrder.needChicken = false;
        AutoOrder.soupEnabled = false;
        AutoOrder.colaEnabled = false;
        AutoOrder.chickenEnabled = false;
        AutoOrder.pendingVillage = false;
        AutoOrder.pendingOrderCheck = false;
        AutoOrder.pendingRestaurant = false;
        AutoOrder.minCount = 0;
    }
}
