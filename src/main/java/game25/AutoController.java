/*
 * Runs a restaurant bot through static state shared by its methods. tick() is meant to be called
 * repeatedly but does work at most once every 2 seconds: it checks the inventory, walks to an NPC,
 * moves between maps and sets the pending flags with a timestamp. handlePendingRestaurant(),
 * handlePendingTravel() and buyMenuItems() then act on an open menu only within 500 ms of that
 * timestamp, so tick() has to set a flag and its time before a handler can use it. resetDefaults()
 * sets the startup values and clears() sets everything to zero or false.
 */
package game25;

// Bot nhà hàng tự động
public final class AutoController {

    public static boolean enabled;            // bật/tắt bot
    public static boolean switchNeeded;       // cần đổi bản đồ
    public static boolean shoppingActive;     // bật chế độ mua thức ăn
    public static int currentMapId;           // map cần đến
    public static int targetMapId;            // khu cần đến

    /**
     * Shared timestamp: handlePendingRestaurant() and buyMenuItems() accept the restaurant menu
     * only while less than 500 ms have passed since this was set in tick().
     */
    private static long lastBuyTime;           // thời điểm bắt đầu đi mua (ms)
    private static long lastTickTime;           // thời gian tick cuối (ms)
    /**
     * Start of the 500 ms window in which the seat click in handlePendingRestaurant() and the
     * click in handlePendingTravel() may fire.
     */
    private static long travelStartTime;        // thời gian bắt đầu di chuyển
    private static boolean needSoup;            // cần mua súp
    private static boolean needCola;            // cần mua cola
    private static boolean needChicken;         // cần mua gà nướng

    public static boolean buySoupFlag;          // mua súp khi thiếu
    public static boolean buyColaFlag;          // mua cola khi thiếu
    public static boolean buyChickenFlag;       // mua gà nướng khi thiếu
    private static boolean pendingTravelClick;  // chờ click "Trong Làng"
    private static boolean pendingSeatClick;    // chờ click tên map cần đến
    private static boolean pendingRestaurantClick; // chờ click "Quán ăn"

    /**
     * An item counts as stocked when its count is at least this value; with the default of 300, a
     * count of 250 still triggers a purchase and 300 does not.
     */
    public static int priceLimit;               // số lượng tối thiểu của mỗi món trong túi

    static {
        // Loading the class runs initStatic(), which ends in resetDefaults(), so every field has
        // its default value before the first tick.
        Static.regClass(34);
        initStatic();
    }

    /**
     * Unlike clears(), this leaves both map ids at -1, enables soup and cola buying and restores
     * the 300 threshold.
     */
    public static void resetDefaults() {
        enabled = false;
        switchNeeded = false;
        shoppingActive = false;
        currentMapId = -1;
        targetMapId = -1;
        needSoup = false;
        needCola = false;
        needChicken = false;
        buySoupFlag = true;    // mặc định mua súp
        buyColaFlag = true;    // mặc định mua cola
        buyChickenFlag = false;
        pendingTravelClick = false;
        pendingSeatClick = false;
        pendingRestaurantClick = false;
        priceLimit = 300;
    }

    public static void initStatic() {
        IntRegistry.add(13);
        resetDefaults();
    }

    // === Vòng lặp chính: gọi mỗi tick ===
    public static void tick() {
        try {
            // Block 1: Throttle 2 giây + safety checks
            if (System.currentTimeMillis() - lastTickTime > 2000L) {
                lastTickTime = System.currentTimeMillis();
                // lastTickTime is already updated here, so after this early return the next check
                // happens 2 seconds later; none of the travel or buying steps run for an invalid
                // character.
                if (GameScreen.session.health <= 0 || GameScreen.session.state == 4) {
                    // Nhân vật không hợp lệ (health <= 0 hoặc state == 4)
                    MainHud.autoRetryEnabled = true;
                    return;
                }

                // Block 3: Đã đến đúng map?
                switchNeeded = (currentMapId != GameMain.friendList.mapId);

                // Readiness is either the friendList report or the map id 191 as given; the buying
                // branch below needs this together with a map mismatch.
                boolean atTargetMap = (GameMain.friendList.isReady()
                        || GameMain.friendList.mapId == 191);

                // Branch taken only when ready and currentMapId differs from the friendList map;
                // the two else-if branches below cover the mismatch without readiness and the case
                // where the maps match.
                if (atTargetMap && currentMapId != GameMain.friendList.mapId) {
                    boolean bought = false;

                    // Block 4: Chế độ mua bật → kiểm tra và mua đồ
                    if (shoppingActive) {
                        // Local copies of the user's buy flags; the inventory scan clears each one
                        // whose item is already at or above priceLimit, so a disabled flag can
                        // never turn into a need.
                        boolean checkSoup = buySoupFlag;
                        boolean checkCola = buyColaFlag;
                        boolean checkChicken = buyChickenFlag;

                        // Duyệt inventory, kiểm tra item hiện có
                        for (int i = 0; i < Player.inventory.size(); i++) {
                            Item item;
                            if ((item = (Item) Player.inventory.get(i)) != null) {
                                // Matching uses the exact base name, and any stack that reaches
                                // the threshold clears the need even if another stack of the same
                                // item is smaller.
                                if (item.baseName.equals("Súp baratie") && item.count >= priceLimit) {
                                    checkSoup = false;
                                }
                                if (item.baseName.equals("Cola") && item.count >= priceLimit) {
                                    checkCola = false;
                                }
                                if (item.baseName.equals("Gà nướng") && item.count >= priceLimit) {
                                    checkChicken = false;
                                }
                            }
                        }

                        // Chỉ mua nếu flag bật + inventory thiếu
                        needSoup = checkSoup;
                        needCola = checkCola;
                        needChicken = checkChicken;

                        // Needs are recomputed on every tick that reaches this point, so a flag
                        // cleared by buyMenuItems() comes back when the inventory is still short.
                        if (needSoup || needCola || needChicken) {
                            // Tìm NPC (active=1, kind=2) và đi đến
                            for (int i = 0; i < GameScreen.entities.size(); i++) {
                                Mob mob;
                                // Only the first entity with active 1 and kind 2 is used; the
                                // break stops after one path and one target packet per tick.
                                if ((mob = (Mob) GameScreen.entities.get(i)) != null
                                        && mob.active == 1 && mob.kind == 2) {
                                    // Gửi path di chuyển tới NPC
                                    QuestAutoRunner.pathToPoint(mob.posX, mob.posY);
                                    pendingRestaurantClick = true;
                                    // Gửi yêu cầu tới NPC
                                    PacketSender3.getInstance().sendTargetShort(mob.index);
                                    bought = true;
                                    break;
                                }
                            }
                        }
                    }

                    // A purchase attempt records lastBuyTime and ends the tick, which skips the
                    // map-transfer steps and opens the 500 ms window for the restaurant click and
                    // buyMenuItems().
                    if (bought) {
                        lastBuyTime = System.currentTimeMillis();
                        return;
                    }

                    // Block 5: Chuyển map từ overlay (bước tiếp theo trong lộ trình)
                    boolean transferred = false;
                    // Waypoint step taken only when the friendList map id is exactly one above
                    // currentMapId, for example 12 against 11.
                    if (GameMain.friendList.mapId - currentMapId == 1) {
                        for (int i = 0; i < TileMap.overlay.size(); i++) {
                            MovingSprite ms = (MovingSprite) TileMap.overlay.get(i);
                            // The overlay sprite whose label equals the name of currentMapId
                            // becomes the session's position target before findTarget runs.
                            if (TileMap.getName(currentMapId).equals(ms.label)) {
                                // Đặt vị trí đích = vị trí map tiếp theo
                                GameScreen.session.posX = ms.x;
                                GameScreen.session.posY = ms.y;
                                Player.findTarget(false);
                                // Only a counter of -1 is set to 0; any other value is left as it
                                // is.
                                if (GameScreen.session.counter == -1) {
                                    GameScreen.session.counter = 0;
                                }
                                transferred = true;
                                break;
                            }
                        }
                    }

                    // After a waypoint is set the tick ends; the teleport NPC and the pending
                    // flags are left for a later tick.
                    if (transferred) {
                        return;
                    }

                    // Block 6: Tìm NPC "Dịch chuyển" (kind=2)
                    for (int i = 0; i < GameScreen.entities.size(); i++) {
                        Mob mob;
                        if ((mob = (Mob) GameScreen.entities.get(i)) != null
                                && mob.kind == 2 && mob.name.equals("Dịch chuyển")) {
                            // Walks to and interacts with the first kind-2 NPC named "Dịch
                            // chuyển"; if there is none, the flags below are still set.
                            QuestAutoRunner.pathToPoint(mob.posX, mob.posY);
                            mob.interact();
                            break;
                        }
                    }

                    // Block 7: Đặt cờ pending để xử lý menu phản hồi
                    pendingSeatClick = true;
                    // Both menu handlers read these flags, and travelStartTime gives each of them
                    // the same 500 ms window to find its menu entry.
                    pendingTravelClick = true;
                    travelStartTime = System.currentTimeMillis();
                } else if (currentMapId != GameMain.friendList.mapId) {
                    // Chưa đến map đích → dùng waypoint overlay
                    for (int i = 0; i < TileMap.overlay.size(); i++) {
                        MovingSprite ms = (MovingSprite) TileMap.overlay.get(i);
                        // Same waypoint move as the overlay step above, but with no check on the
                        // difference between map ids; if no label matches, the tick does nothing
                        // more.
                        if (TileMap.getName(currentMapId).equals(ms.label)) {
                            GameScreen.session.posX = ms.x;
                            GameScreen.session.posY = ms.y;
                            Player.findTarget(false);
                            if (GameScreen.session.counter == -1) {
                                GameScreen.session.counter = 0;
                            }
                            return;
                        }
                    }
                } else if (currentMapId == GameMain.friendList.mapId
                        && TileMap.counterA != targetMapId) {
                    // Đến map đích, cần chuyển khu
                    boolean isChuyenKhu = false;
                    // Reached when the maps match but TileMap.counterA differs from targetMapId;
                    // the packet is sent only while an NPC offering "Chuyển khu" is present.
                    for (int i = 0; i < GameScreen.entities.size(); i++) {
                        Mob mob;
                        if ((mob = (Mob) GameScreen.entities.get(i)) != null
                                && mob.kind == 2 && mob.actionName.equals("Chuyển khu")) {
                            isChuyenKhu = true;
                            break;
                        }
                    }
                    // Repeats every 2 seconds until counterA equals targetMapId.
                    if (isChuyenKhu) {
                        // Gửi gói tin chuyển khu
                        PacketSender3.getInstance().sendByteB((byte) targetMapId);
                    }
                }
            }
        } catch (Exception e) {
            // Bỏ qua lỗi — tick không được crash game
        }
    }

    // === Xử lý pending menu click ===
    public static void handlePendingRestaurant() {
        // Block xử lý popup chọn map / quán ăn
        if (GameMain.tipPanel.widgets != null && GameMain.tipPanel.widgets.size() != 0) {
            // Nothing happens unless a menu with at least one widget is open and the bot is
            // enabled.
            if (enabled) {
                // Picks the widget whose text is the name of currentMapId and sends the panel's
                // list coordinates with that widget's index; the flag is cleared only on a match.
                if (pendingSeatClick
                        && System.currentTimeMillis() - travelStartTime < 500L) {
                    // Click mục trùng tên map cần đến
                    for (int i = 0; i < GameMain.tipPanel.widgets.size(); i++) {
                        Widget w;
                        if ((w = (Widget) GameMain.tipPanel.widgets.get(i)) != null
                                && w.text.equals(TileMap.getName(currentMapId))) {
                            PacketSender3.getInstance().sendShortByteByte(
                                (short) GameMain.tipPanel.listX,
                                (byte) GameMain.tipPanel.listY, (byte) i);
                            pendingSeatClick = false;
                            break;
                        }
                    }
                }
                // Independent of the seat click, so both can fire on the same call if their
                // windows overlap.
                if (pendingRestaurantClick
                        && System.currentTimeMillis() - lastBuyTime < 500L) {
                    for (int i = 0; i < GameMain.tipPanel.widgets.size(); i++) {
                        Widget w;
                        if ((w = (Widget) GameMain.tipPanel.widgets.get(i)) != null
                                && w.text.equals("Quán ăn")) {
                            PacketSender3.getInstance().sendShortByteByte(
                                (short) GameMain.tipPanel.listX,
                                (byte) GameMain.tipPanel.listY, (byte) i);
                            pendingRestaurantClick = false;
                            break;
                        }
                    }
                }
            }
        }
    }

    // === Xử lý pending travel click ===
    public static void handlePendingTravel() {
        // Block xử lý menu chọn điểm di chuyển
        if (GameMain.tipPanel.widgets != null && GameMain.tipPanel.widgets.size() != 0) {
            // The travel click needs the flag and the 500 ms window; once the window has passed,
            // the flag stays set but is ignored until tick() sets travelStartTime again.
            if (enabled && pendingTravelClick
                    && System.currentTimeMillis() - travelStartTime < 500L) {
                for (int i = 0; i < GameMain.tipPanel.widgets.size(); i++) {
                    Widget w;
                    if ((w = (Widget) GameMain.tipPanel.widgets.get(i)) != null
                            && w.text.equals("Trong Làng")) {
                        // Sends the index of the first "Trong Làng" widget and returns, so at most
                        // one click is sent per call.
                        PacketSender3.getInstance().sendShortByteByte(
                            (short) GameMain.tipPanel.listX,
                            (byte) GameMain.tipPanel.listY, (byte) i);
                        pendingTravelClick = false;
                        return;
                    }
                }
            }
        }
    }

    // === Xử lý menu mua ===
    public static void buyMenuItems(String menuName, ObjectList items, int slot) {
        // Block mua từng loại: Súp baratie (subId=65,price=80), Cola (subId=5,price=40), Gà nướng (subId=3,price=50)
        if (!enabled || !shoppingActive
                || System.currentTimeMillis() - lastBuyTime >= 500L) {
            return;
        }
        // Only slot 0 of the menu named "Quán ăn" is handled, and only within 500 ms of the NPC
        // request made in tick().
        if (!menuName.equals("Quán ăn") || slot != 0) {
            return;
        }
        if (!needSoup && !needCola && !needChicken) {
            return;
        }

        // Each entry must match subId, price, stock 0 and name prefix together with its need flag;
        // the first match sends five identical purchase packets, clears that need and breaks.
        for (int i = 0; i < items.size(); i++) {
            Item def;
            if ((def = (ItemDefinition) items.get(i)) != null) {
                // Because of the breaks, only one food type is bought per call: if soup and cola
                // are both needed and soup is listed first, cola waits for a later call.
                if (def.subId == 65 && def.price == 80 && def.stock == 0
                        && def.baseName.startsWith("Súp baratie") && needSoup) {
                    // Mua 5 lần Súp baratie
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    needSoup = false;
                    break;
                }
                if (def.subId == 5 && def.price == 40 && def.stock == 0
                        && def.baseName.startsWith("Cola") && needCola) {
                    // Mua 5 lần Cola
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    needCola = false;
                    break;
                }
                if (def.subId == 3 && def.price == 50 && def.stock == 0
                        && def.baseName.startsWith("Gà nướng") && needChicken) {
                    // Mua 5 lần Gà nướng
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    PacketSender3.getInstance()
                            .sendQuad((byte) 0, def.itemId, (short) 20, (byte) 4);
                    needChicken = false;
                    break;
                }
            }
        }
    }

    // === Dừng bot, reset tất cả state ===
    public static void clears() {
        // Unlike resetDefaults(), this sets the map ids to 0, turns off every buy flag and sets
        // priceLimit to 0; timestamps are also zeroed, so the next tick() call passes the 2-second
        // check at once.
        enabled = false;
        switchNeeded = false;
        shoppingActive = false;
        currentMapId = 0;
        targetMapId = 0;
        lastBuyTime = 0L;
        lastTickTime = 0L;
        travelStartTime = 0L;
        needSoup = false;
        needCola = false;
        needChicken = false;
        buySoupFlag = false;
        buyColaFlag = false;
        buyChickenFlag = false;
        pendingTravelClick = false;
        pendingSeatClick = false;
        pendingRestaurantClick = false;
        priceLimit = 0;
    }
}
