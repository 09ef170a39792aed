package game21;

/**
 * Runs the automatic loop: it walks between maps, restocks food when stock is below maxStock, and
 * answers the menus those trips open.
 */
public final class AutoPlayer {
    public static boolean enabled;
    public static boolean mapChanged;
    public static boolean checkOrders;
    public static int lastMapId;
    public static int targetMapId;
    private static long lastOrderTime;
    private static long lastTickTime;
    private static long moveStartTime;
    private static boolean needSoup;
    private static boolean needCola;
    private static boolean needGrill;

    public static boolean canOrderSoup;
    public static boolean canOrderCola;
    public static boolean canOrderGrill;

    private static boolean pendingVillageClick;
    private static boolean pendingMoveClick;
    private static boolean pendingRestaurantClick;

    public static int maxStock;

    static {
        // The class is registered before its defaults are set. resetDefaults relies on the class
        // that loadClass brings in.
        Static.regClass(34);
        cinitclone();
    }

    /**
     * These are the start-up values: lastMapId and targetMapId are -1, only soup and cola may be
     * ordered, and the stock limit is 300.
     */
    public static void resetDefaults()
    {
        enabled = false;
        mapChanged = false;
        checkOrders = false;
        lastMapId = -1;
        targetMapId = -1;
        needSoup = false;
        needCola = false;
        needGrill = false;
        canOrderSoup = true;
        canOrderCola = true;
        canOrderGrill = false;
        pendingVillageClick = false;
        pendingMoveClick = false;
        pendingRestaurantClick = false;
        maxStock = 300;
    }

    public static void cinitclone() {
        ClassInit.loadClass(13);
        resetDefaults();
    }

    public static void update()
    {
    try
    {
        // Runs at most once every 2000 ms. The timestamp is stored before any work, so a tick that
        // throws still waits for the next window.
        if(System.currentTimeMillis() - lastTickTime > 2000) {
            lastTickTime = System.currentTimeMillis();
        } else {
            return;
        }

        if(BattleScreen.localPlayer.autoMove > 0 && BattleScreen.localPlayer.state != 4) {
            if(lastMapId != MainCanvas.listScreen.mapId) {
                mapChanged = true;
            } else {
                mapChanged = false;
            }
            // && binds tighter than ||, so this reads as (!isAvailable() && mapId != 191) ||
            // lastMapId == mapId.
            if(!MainCanvas.listScreen.isAvailable() && MainCanvas.listScreen.mapId != 191 || lastMapId == MainCanvas.listScreen.mapId)
            {
                // The player is on another map, so it is placed on the exit labelled with the
                // remembered map's name. It returns whether or not an exit is found.
                if (lastMapId != MainCanvas.listScreen.mapId)
                {
                    // Move the player onto the exit that leads back to the remembered map
                    for (int i = 0; i < MapRegion.floorLayer.size(); i++)
                    {
                        Mover mover = (Mover) MapRegion.floorLayer.get(i);
                        if (MapRegion.getName(lastMapId).equals(mover.label))
                        {
                            BattleScreen.localPlayer.posX = mover.x;
                            BattleScreen.localPlayer.posY = mover.y;
                            PlayerUnit.setTarget(false);
                            if (BattleScreen.localPlayer.sequence == -1)
                            {
                                BattleScreen.localPlayer.sequence = 0;
                            }
                            return;
                        }
                    }
                    return;
                } else{
                    // The player is on the remembered map but the cycle does not match, so it asks
                    // to switch once an entity of type 2 offering "Chuyển khu" is present.
                    if(lastMapId == MainCanvas.listScreen.mapId && MapRegion.cycle != targetMapId)
                    {
                        boolean foundMover = false;
                        for(int i = 0; i < BattleScreen.entities.size(); i++)
                        {
                            Character mover = (Character) BattleScreen.entities.get(i);
                            if(mover != null && mover.type == 2 && (mover.actionName.equals("Chuyển khu")))
                            {
                                foundMover = true;
                                break;
                            }
                        }
                        if(foundMover)
                        {
                            // The cast keeps only the low 8 bits, so ids above 127 go out
                            // negative. For example, 200 is sent as -56.
                            Client.getInstance().sendByteOpenDialog((byte)targetMapId);
                            return;
                        }
                    }
                }
                return;
            }

            boolean ordered = false;
            if(checkOrders) {
                // Each need starts from its permission flag. Any item already holding at least
                // maxStock clears that need.
                boolean needNewSoup = canOrderSoup;
                boolean needNewCola = canOrderCola;
                boolean needNewGrill = canOrderGrill;
                for(int i = 0; i < PlayerUnit.allEntities.size(); i++) {
                    Item item = (Item) PlayerUnit.allEntities.get(i);
                    if(item != null) {
                        if(item.name.equals("Súp baratie") && item.count >= maxStock) {
                            needNewSoup = false;
                        }
                        if(item.name.equals("Cola") && item.count >= maxStock) {
                            needNewCola = false;
                        }
                        if(item.name.equals("Gà nướng") && item.count >= maxStock) {
                            needNewGrill = false;
                        }
                    }
                }
                needSoup = needNewSoup;
                needCola = needNewCola;
                needGrill = needNewGrill;

                if(needSoup || needCola || needGrill) {
                    for(int i = 0; i < BattleScreen.entities.size(); i++) { // Quet tìm cửa hàng
                        Character mover = (Character) BattleScreen.entities.get(i);
                        // Only the first entity with kind 1 and type 2 is used. The menu it opens
                        // is clicked later through pendingRestaurantClick.
                        if(mover != null && mover.kind == 1 && mover.type == 2) {
                            AutoQuestController.checkPosition(mover.posX, mover.posY);
                            pendingRestaurantClick = true;
                            Client.getInstance().sendShortWithPosition(mover.id);
                            ordered = true;
                            break;
                        }
                    }
                }
            }
            if(ordered) {
                // clickPendingTargets and buyItems act only within 500 ms of this time.
                lastOrderTime = System.currentTimeMillis();
                return;
            }

            boolean handled = false;
            // This step runs only when the current map id is exactly one above the remembered one.
            if(MainCanvas.listScreen.mapId - lastMapId == 1) {
                for(int i = 0; i < MapRegion.floorLayer.size(); i++) {
                    Mover mover = (Mover) MapRegion.floorLayer.get(i);
                    if(MapRegion.getName(lastMapId).equals(mover.label)) {
                        BattleScreen.localPlayer.posX = mover.x;
                        BattleScreen.localPlayer.posY = mover.y;
                        PlayerUnit.setTarget(false);
                        if(BattleScreen.localPlayer.sequence == -1) {
                            BattleScreen.localPlayer.sequence = 0;
                        }
                        handled = true;
                        break;
                    }
                }
            }

            if(handled) {
                return;
            }

            for(int i = 0; i < BattleScreen.entities.size(); i++) { // Quet tìm Địch chuyển
                Character mover = (Character) BattleScreen.entities.get(i);
                if(mover != null && mover.type == 2 && mover.name.equals("Dịch chuyển")) {
                    AutoQuestController.checkPosition(mover.posX, mover.posY);
                    mover.interact();
                    break;
                }
            }
            // Both clicks are armed even if no "Dịch chuyển" entity was found, and both are timed
            // from moveStartTime.
            pendingMoveClick = true;
            pendingVillageClick = true;
            moveStartTime = System.currentTimeMillis();
        }
        else
        {
            // Reached when autoMove is 0 or less, or when the player's state is 4.
            GameHud.autoJump = true;
        }
    } catch(Exception e) {
    }
    }

    /**
     * Clicks menu entries only within 500 ms of the action that armed them. After that window the
     * flag stays set but does nothing until its timestamp is renewed.
     */
    public static void clickPendingTargets() {
    if(MainCanvas.rightPanel.cachedBitmap == null || MainCanvas.rightPanel.cachedBitmap.size() == 0) return;
    if(!enabled) return;

    if(pendingMoveClick && System.currentTimeMillis() - moveStartTime < 500) {
        for(int i = 0; i < MainCanvas.rightPanel.cachedBitmap.size(); i++) {
            Widget w = (Widget) MainCanvas.rightPanel.cachedBitmap.get(i);
            if(w != null && w.text.equals(MapRegion.getName(lastMapId))) {
                // The widget's position i is sent as a byte, so the menu is expected to hold no
                // more than 128 entries.
                Client.getInstance().sendShortTwoBytes((short)MainCanvas.rightPanel.menuItem3, (byte)MainCanvas.rightPanel.menuItem2, (byte)i);
                pendingMoveClick = false;
                break;
            }
        }
    }

    if(pendingRestaurantClick && System.currentTimeMillis() - lastOrderTime < 500) {
        for(int i = 0; i < MainCanvas.rightPanel.cachedBitmap.size(); i++) {
            Widget w = (Widget) MainCanvas.rightPanel.cachedBitmap.get(i);
            if(w != null && w.text.equals("Quán ăn")) {
                Client.getInstance().sendShortTwoBytes((short)MainCanvas.rightPanel.menuItem3, (byte)MainCanvas.rightPanel.menuItem2, (byte)i);
                pendingRestaurantClick = false;
                break;
            }
        }
    }
    }

    /**
     * Handled apart from clickPendingTargets but shares moveStartTime, so both move menus close at
     * the same moment.
     */
    public static void clickPendingVillage() {
    if(MainCanvas.rightPanel.cachedBitmap == null || MainCanvas.rightPanel.cachedBitmap.size() == 0) return;
    if(!enabled) return;

    if(pendingVillageClick && System.currentTimeMillis() - moveStartTime < 500) {
        for(int i = 0; i < MainCanvas.rightPanel.cachedBitmap.size(); i++) {
            Widget w = (Widget) MainCanvas.rightPanel.cachedBitmap.get(i);
            if(w != null && w.text.equals("Trong Làng")) {
                Client.getInstance().sendShortTwoBytes((short)MainCanvas.rightPanel.menuItem3, (byte)MainCanvas.rightPanel.menuItem2, (byte)i);
                pendingVillageClick = false;
                break;
            }
        }
    }
    }

    /**
     * Acts only on tab 0 of "Quán ăn" within 500 ms of the last order. Each call buys for at most
     * one food, and any other need waits for a later call.
     */
    public static void buyItems(String widgetName, ObjectList items, int tabId) {
    if(!enabled || !checkOrders) return;
    if(System.currentTimeMillis() - lastOrderTime >= 500) return;
    if(!widgetName.equals("Quán ăn") || tabId != 0 || (!needSoup && !needCola && !needGrill)) return;
        for(int i = 0; i < items.size(); i++) {
            // The cast compiles only because Item2 is an Item.
            Item item = (Item2) items.get(i);
            if(item != null) {
                if(item.templateId == 65 && item.rarity == 80 && item.damage == 0 && item.name.startsWith("Súp baratie") && needSoup) {
                    // Buy five times
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    needSoup = false;
                    return;
                }
                else if(item.templateId == 5 && item.rarity == 40 && item.damage == 0 && item.name.startsWith("Cola") && needCola) {
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    needCola = false;
                    return;
                }
                else if(item.templateId == 3 && item.rarity == 50 && item.damage == 0 && item.name.startsWith("Gà nướng") && needGrill) {
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    Client.getInstance().sendByteTwoShortsByte((byte)0, item.id, (short)20, (byte)4);
                    needGrill = false;
                    return;
                }
            }
        }
    }

    /**
     * Unlike resetDefaults, this zeroes every field, including the map ids and the ordering
     * permissions. With maxStock at 0, any listed item that is present counts as fully stocked.
     */
    public static void clears()
    {
    enabled = false;
    mapChanged = false;
    checkOrders = false;
    lastMapId = 0;
    targetMapId = 0;
    lastOrderTime = 0;
    lastTickTime = 0;
    moveStartTime = 0;
    needSoup = false;
    needCola = false;
    needGrill = false;
    canOrderSoup = false;
    canOrderCola = false;
    canOrderGrill = false;
    pendingVillageClick = false;
    pendingMoveClick = false;
    pendingRestaurantClick = false;
    maxStock = 0;
    }


}
