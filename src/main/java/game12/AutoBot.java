package game12;

public final class AutoBot {

    public static boolean enabled;
    private static long lastOrderTime, lastTickTime;
    private static long lastMoveTime;
    public static boolean needsMove;
    private static boolean moveOrderPending;
    private static boolean restaurantOrderPending;
    private static boolean villageOrderPending;
    public static boolean ordering;
    public static int currentMap;
    public static int targetMap;

    private static boolean soupWanted;
    private static boolean colaWanted;
    private static boolean chickenWanted;
    public static boolean soupAllowed;
    public static boolean colaAllowed;
    public static boolean chickenAllowed;
    public static int stockThreshold;

    static {
        Static.regClass(34);
        cinitclone();
    }

    public static void resetDefaults() {
        enabled = false;
        needsMove = false;
        ordering = false;
        currentMap = -1;
        targetMap = -1;
        soupWanted = false;
        colaWanted = false;
        chickenWanted = false;
        soupAllowed = true;
        colaAllowed = true;
        chickenAllowed = false;
        villageOrderPending = false;
        moveOrderPending = false;
        restaurantOrderPending = false;
        stockThreshold = 300;
    }

    public static void cinitclone() {
        Loader.addValue(13);
        resetDefaults();
    }

    public static void tick() {
        try {
            if (System.currentTimeMillis() - lastTickTime <= 2000) return;
            lastTickTime = System.currentTimeMillis();
            if (GameScene2.player.hitPoints <= 0 || GameScene2.player.state == 4) {
                AutoMoveHelper.autoExitEnabled = true;
                return;
            }
            needsMove = currentMap != MainCanvas.mapRenderer.currentMap;

            boolean onRestaurantMap = MainCanvas.mapRenderer.isReady() || MainCanvas.mapRenderer.currentMap == 191;

            if (onRestaurantMap && currentMap != MainCanvas.mapRenderer.currentMap) {
                boolean didOrder = false;
                if (ordering) {
                    // --- Kiểm tra stock thủ công ---
                    boolean tempSoup = soupAllowed;
                    boolean tempCola = colaAllowed;
                    boolean tempChicken = chickenAllowed;
                    for (int i = 0; i < Player2.itemsA.size(); ++i) {
                        Card card = (Card) Player2.itemsA.get(i);
                        if (card == null) continue;
                        if (card.name.equals("Súp baratie") && card.quantity >= stockThreshold) {
                            tempSoup = false;
                        }
                        if (card.name.equals("Cola") && card.quantity >= stockThreshold) {
                            tempCola = false;
                        }
                        if (card.name.equals("Gà nướng") && card.quantity >= stockThreshold) {
                            tempChicken = false;
                        }
                    }
                    soupWanted = tempSoup;
                    colaWanted = tempCola;
                    chickenWanted = tempChicken;
                    if (soupWanted || colaWanted || chickenWanted) {
                        // Tìm NPC và order một lần
                        for (int i = 0; i < GameScene2.entities.size(); ++i) {
                            Character2 ch = (Character2) GameScene2.entities.get(i);
                            if (ch == null || ch.flag != 1 || ch.kind != 2) continue;
                            AutoTarget.moveToward(ch.posX, ch.posY);
                            restaurantOrderPending = true;
                            Network.getInstance().sendShortCommand(ch.id);
                            didOrder = true;
                            break;
                        }
                    }
                }
                if (didOrder) {
                    lastOrderTime = System.currentTimeMillis();
                    return;
                }
                boolean warped = false;
                if (MainCanvas.mapRenderer.currentMap - currentMap == 1) {
                    for (int i = 0; i < WorldMap.spriteCache.size(); ++i) {
                        MovingSprite mp = (MovingSprite) WorldMap.spriteCache.get(i);
                        if (WorldMap.getName(currentMap).equals(mp.label)) {
                            GameScene2.player.posX = mp.posX;
                            GameScene2.player.posY = mp.posY;
                            Player2.setAutoMode(false);
                            if (GameScene2.player.waitTicks == -1) {
                                GameScene2.player.waitTicks = 0;
                            }
                            warped = true;
                            break;
                        }
                    }
                }
                if (warped) {
                    return;
                }
                for (int k = 0; k < GameScene2.entities.size(); ++k) {
                    Character2 ch = (Character2) GameScene2.entities.get(k);
                    if (ch == null || ch.kind != 2 || !ch.name.equals("Dịch chuyển")) continue;
                    AutoTarget.moveToward(ch.posX, ch.posY);
                    ch.interact();
                    break;
                }
                moveOrderPending = villageOrderPending = true;
                lastMoveTime = System.currentTimeMillis();
                return;
            }

            if (currentMap != MainCanvas.mapRenderer.currentMap) {
                for (int i = 0; i < WorldMap.spriteCache.size(); ++i) {
                    MovingSprite mp = (MovingSprite) WorldMap.spriteCache.get(i);
                    if (WorldMap.getName(currentMap).equals(mp.label)) {
                        GameScene2.player.posX = mp.posX;
                        GameScene2.player.posY = mp.posY;
                        Player2.setAutoMode(false);
                        if (GameScene2.player.waitTicks == -1) {
                            GameScene2.player.waitTicks = 0;
                            return;
                        }
                        return;
                    }
                }
                return;
            }
            if (currentMap == MainCanvas.mapRenderer.currentMap && WorldMap.versionOffset != targetMap) {
                boolean inTransferZone = false;
                for (int j = 0; j < GameScene2.entities.size(); ++j) {
                    Character2 ch = (Character2) GameScene2.entities.get(j);
                    if (ch == null || ch.kind != 2 || !ch.title.equals("Chuyển khu")) continue;
                    inTransferZone = true;
                    break;
                }
                if (inTransferZone) {
                    Network.getInstance().sendByteWithZero((byte) targetMap);
                }
                return;
            }
        } catch (Exception e) {
        }
    }

    public static void chooseMoveTarget() {
        if (MainCanvas.menuPanelAlt.pendingDialog == null || MainCanvas.menuPanelAlt.pendingDialog.size() == 0)
            return;
        if (AutoBot.enabled && moveOrderPending && System.currentTimeMillis() - lastMoveTime < 500L) {
            int i = 0;

            while (i < MainCanvas.menuPanelAlt.pendingDialog.size()) {
                MenuEntry entry;
                if ((entry = (MenuEntry) MainCanvas.menuPanelAlt.pendingDialog.get(i)) != null
                        && entry.label.equals(WorldMap.getName(currentMap))) {
                    Network.getInstance().sendShortBytes(
                            (short) MainCanvas.menuPanelAlt.menuEntry27,
                            (byte) MainCanvas.menuPanelAlt.menuEntry3,
                            (byte) i);
                    moveOrderPending = false;
                    break;
                }

                ++i;
            }
        }
        if (AutoBot.enabled && restaurantOrderPending && System.currentTimeMillis() - lastOrderTime < 500L) {
            int i = 0;
            while (i < MainCanvas.menuPanelAlt.pendingDialog.size()) {
                MenuEntry entry = (MenuEntry) MainCanvas.menuPanelAlt.pendingDialog.get(i);
                if (entry != null && entry.label.equals("Quán ăn")) {
                    Network.getInstance().sendShortBytes(
                            (short) MainCanvas.menuPanelAlt.menuEntry27,
                            (byte) MainCanvas.menuPanelAlt.menuEntry3,
                            (byte) i);
                    restaurantOrderPending = false;
                    break;
                }
                ++i;
            }
        }
    }

    public static void chooseVillageTarget() {
        if (MainCanvas.menuPanelAlt.pendingDialog == null || MainCanvas.menuPanelAlt.pendingDialog.size() == 0)
            return;
        if (AutoBot.enabled && villageOrderPending && System.currentTimeMillis() - lastMoveTime < 500L) {
            int i = 0;

            while (i < MainCanvas.menuPanelAlt.pendingDialog.size()) {
                MenuEntry entry;
                if ((entry = (MenuEntry) MainCanvas.menuPanelAlt.pendingDialog.get(i)) != null
                        && entry.label.equals("Trong Làng")) {
                    Network.getInstance().sendShortBytes(
                            (short) MainCanvas.menuPanelAlt.menuEntry27,
                            (byte) MainCanvas.menuPanelAlt.menuEntry3,
                            (byte) i);
                    villageOrderPending = false;
                    return;
                }

                ++i;
            }
        }
    }

    public static void buyFromRestaurant(String shopName, ObjectList items, int itemId) {
        if (!enabled || !ordering || System.currentTimeMillis() - lastOrderTime >= 500 || !shopName.equals("Quán ăn") || itemId != 0 || !(soupWanted || colaWanted || chickenWanted))
            return;
        // Tìm index từng món trong tab Quán ăn
        for (int i = 0; i < items.size(); ++i) {
            Card item = (InventoryItem) items.get(i);
            if (item == null) continue;
            if (item.ownerId == 65 && item.nextExp == 80 && item.sold == 0 && item.name.startsWith("Súp baratie") && soupWanted) {
                // Mua 5 lần
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                soupWanted = false;
                return;
            } else if (item.ownerId == 5 && item.nextExp == 40 && item.sold == 0 && item.name.startsWith("Cola") && colaWanted) {
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                colaWanted = false;
                return;
            } else if (item.ownerId == 3 && item.nextExp == 50 && item.sold == 0 && item.name.startsWith("Gà nướng") && chickenWanted) {
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                Network.getInstance().sendBytesShorts((byte)0, item.index, (short)20, (byte)4);
                chickenWanted = false;
                return;
            }
        }
    }

    public static void clears() {
        enabled = false;
        needsMove = false;
        ordering = false;
        currentMap = 0;
        targetMap = 0;
        lastOrderTime = 0L;
        lastTickTime = 0L;
        lastMoveTime = 0L;
        soupWanted = false;
        colaWanted = false;
        chickenWanted = false;
        soupAllowed = false;
        colaAllowed = false;
        chickenAllowed = false;
        villageOrderPending = false;
        moveOrderPending = false;
        restaurantOrderPending = false;
        stockThreshold = 0;
    }
}
