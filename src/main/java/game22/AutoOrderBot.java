/*
 * Runs an automatic food-ordering routine from shared static state. runAutoOrder, limited to one
 * pass every two seconds, compares the current zone with lastZone and works out which of three
 * foods are below minQuantity. It then walks to a matching entity, sends requests, and sets
 * pending-click flags and timestamps. handlePendingOrders and handleVillageWalk click the matching
 * popup-menu button, and consumeFood sends repeated packets for the first wanted shop item, each
 * only within 500 ms of the recorded time. initDefaults runs from the static initializer, while
 * clears zeroes everything instead.
 */
package game22;

public final class AutoOrderBot
{
    /**
     * Gate for the two popup handlers and consumeFood; runAutoOrder itself does not check it.
     */
    public static boolean active;
    public static boolean locationChanged;
    public static boolean menuScanEnabled;
    /**
     * Zone treated as already handled and compared with friendPanel.zoneIndex on every pass;
     * initDefaults sets it to -1, so any non-negative zone counts as a change on the first pass.
     */
    public static int lastZone;
    public static int targetZone;
    /**
     * Set when an order walk starts; handlePendingOrders' restaurant click and consumeFood act
     * only within 500 ms after it.
     */
    private static long lastOrderTime;
    /**
     * Time of the last full pass, used to throttle runAutoOrder.
     */
    private static long lastCheckTime;
    /**
     * Set when the village-walk and target clicks are armed, which opens their 500 ms click
     * window.
     */
    private static long moveStartTime;
    /**
     * Per-food wishes recomputed on each ordering pass from the enabled flags and current stock;
     * each one is cleared once its packets are sent.
     */
    private static boolean needSoup;
    private static boolean needCola;
    private static boolean needChicken;
    /**
     * User choices of which foods may be ordered; a food becomes needed only if enabled and its
     * stock is below minQuantity.
     */
    public static boolean soupEnabled;
    public static boolean colaEnabled;
    public static boolean chickenEnabled;
    /**
     * Pending-click flags read by the popup handlers; each is cleared after its button has been
     * clicked once.
     */
    private static boolean needVillageWalk;
    private static boolean needTargetClick;
    private static boolean needRestaurantClick;
    /**
     * Stock threshold, e.g. with the default 300 an inventory holding 300 "Cola" leaves cola
     * unordered, while 299 orders it.
     */
    public static int minQuantity;

    static
    {
        Static.regClass(34);
        cinitclone();
    }

    /**
     * Soup and cola start enabled and chicken disabled, and both zones start at -1.
     */
    public static void initDefaults()
    {
        active = false;
        locationChanged = false;
        menuScanEnabled = false;
        lastZone = -1;
        targetZone = -1;
        needSoup = false;
        needCola = false;
        needChicken = false;
        soupEnabled = true;
        colaEnabled = true;
        chickenEnabled = false;
        needVillageWalk = false;
        needTargetClick = false;
        needRestaurantClick = false;
        minQuantity = 300;
    }

    public static void cinitclone()
    {
        Bootstrap.require(13);
        initDefaults();
    }

    /**
     * Meant to be called repeatedly, e.g. per frame. A pass picks one of three branches: zone
     * changed while the map is active, zone changed otherwise, or zone unchanged while
     * TileMap.cycle differs from targetZone.
     */
    public static void runAutoOrder()
    {
        try {
            // The comparison is strict, so a call exactly 2000 ms after the last pass is still
            // skipped.
            if (System.currentTimeMillis() - lastCheckTime <= 2000L)
                return;
            lastCheckTime = System.currentTimeMillis();

            // A dead player (hp 0 or below) or state 4 only sets autoLeave; no ordering or
            // movement happens on that pass.
            if (GameWorld.player.hp <= 0 || GameWorld.player.state == 4)
            {
                AutoSettings.autoLeave = true;
                return;
            }

            // Recorded for other readers; this method re-compares the zones directly instead of
            // using the flag.
            locationChanged = lastZone != GameScreen.friendPanel.zoneIndex;
            boolean mapActive = GameScreen.friendPanel.isOpen()
                                || GameScreen.friendPanel.zoneIndex == 191;

            if (mapActive && lastZone != GameScreen.friendPanel.zoneIndex)
            {
                boolean handled = false;

                // Without menu scanning no food is considered, and control falls through to the
                // waypoint and teleport steps.
                if (menuScanEnabled)
                {
                    // Local copies start from the enabled flags, so a disabled food can never
                    // become needed.
                    boolean s = soupEnabled;
                    boolean c = colaEnabled;
                    boolean ch = chickenEnabled;

                    // Food already stocked up to the minimum is not ordered again
                    for (int i = 0; i < PlayerData.allUnits.size(); i++)
                    {
                        Item u = (Item)PlayerData.allUnits.get(i);
                        if (u != null)
                        {
                            if (u.name.equals("Súp baratie") && u.quantity >= minQuantity) s = false;
                            if (u.name.equals("Cola") && u.quantity >= minQuantity) c = false;
                            if (u.name.equals("Gà nướng") && u.quantity >= minQuantity) ch = false;
                        }
                    }

                    // The need flags are overwritten rather than merged, so a food restocked since
                    // the last pass drops out.
                    needSoup = s;
                    needCola = c;
                    needChicken = ch;

                    if (needSoup || needCola || needChicken)
                    {
                        // Only the first entity with stage 1 and kind 2 is used: the player walks
                        // to it, the restaurant click is armed, and its id is sent.
                        for (int i = 0; i < GameWorld.entities.size(); i++)
                        {
                            Actor mob = (Actor)GameWorld.entities.get(i);
                            if (mob != null && mob.stage == 1 && mob.kind == 2)
                            {
                                QuestAutoHandler.moveTo(mob.posX, mob.posY);
                                needRestaurantClick = true;
                                PacketSender3.getInstance().sendShortWithPos(mob.id);
                                handled = true;
                                break;
                            }
                        }
                    }
                }

                if (handled)
                {
                    // Stamping the time opens the 500 ms window used by handlePendingOrders and
                    // consumeFood; returning skips the waypoint and teleport steps.
                    lastOrderTime = System.currentTimeMillis();
                    return;
                }

                // True only when the zone index is exactly one above lastZone, e.g. lastZone 5 and
                // zoneIndex 6; an index of 4 or 7 falls through to the teleport search.
                boolean sameMap = (GameScreen.friendPanel.zoneIndex - lastZone == 1);
                if (sameMap)
                {
                    // Puts the player on the first waypoint labelled with the name of lastZone,
                    // turns auto state off and lifts a score of -1 to 0.
                    for (int i = 0; i < TileMap.mapBuffer.size(); i++)
                    {
                        Waypoint tp = (Waypoint)TileMap.mapBuffer.get(i);
                        if (TileMap.getName(lastZone).equals(tp.label))
                        {
                            GameWorld.player.posX = tp.x;
                            GameWorld.player.posY = tp.y;
                            PlayerData.setAutoState(false);
                            if (GameWorld.player.score == -1)
                                GameWorld.player.score = 0;
                            handled = true;
                            break;
                        }
                    }
                }

                if (handled)
                    return;

                // Walks to the first kind-2 entity named "Dịch chuyển" and calls its onSpawn. The
                // two click flags below are armed even when no such entity exists.
                for (int i = 0; i < GameWorld.entities.size(); i++)
                {
                    Actor mob = (Actor)GameWorld.entities.get(i);
                    if (mob != null && mob.kind == 2 && mob.name.equals("Dịch chuyển"))
                    {
                        QuestAutoHandler.moveTo(mob.posX, mob.posY);
                        mob.onSpawn();
                        break;
                    }
                }

                needVillageWalk = true;
                needTargetClick = true;
                moveStartTime = System.currentTimeMillis();
            }
            else if (lastZone != GameScreen.friendPanel.zoneIndex)
            {
                // Zone changed while the map is inactive: only the waypoint placement runs, with
                // no ordering.
                for (int i = 0; i < TileMap.mapBuffer.size(); i++)
                {
                    Waypoint tp = (Waypoint)TileMap.mapBuffer.get(i);
                    if (TileMap.getName(lastZone).equals(tp.label))
                    {
                        GameWorld.player.posX = tp.x;
                        GameWorld.player.posY = tp.y;
                        PlayerData.setAutoState(false);
                        if (GameWorld.player.score == -1)
                            GameWorld.player.score = 0;
                        break;
                    }
                }
            }
            else if (lastZone == GameScreen.friendPanel.zoneIndex && TileMap.cycle != targetZone)
            {
                // Requires any kind-2 entity captioned "Chuyển khu" before sending targetZone as a
                // byte; the cast wraps values above 127, e.g. 200 becomes -56.
                boolean found = false;
                for (int i = 0; i < GameWorld.entities.size(); i++)
                {
                    Actor e = (Actor)GameWorld.entities.get(i);
                    if (e != null && e.kind == 2 && e.caption.equals("Chuyển khu"))
                    {
                        found = true;
                        break;
                    }
                }

                if (found)
                {
                    PacketSender3.getInstance().sendZeroByte((byte)targetZone);
                }
            }
        }
        catch (Exception e) {}
    }

    /**
     * Expects a popup submenu to be showing and returns at once when its button list is null or
     * empty. Each click sends the menu id, the menu type and the index of the first button whose
     * label matches.
     */
    public static void handlePendingOrders()
    {
        if (GameScreen.popupMenuSub.buttons == null || GameScreen.popupMenuSub.buttons.size() == 0)
            return;

        // After the 500 ms window the flag stays set but is only acted on once runAutoOrder
        // refreshes moveStartTime.
        if (active && needTargetClick && System.currentTimeMillis() - moveStartTime < 500L)
        {
            for (int i = 0; i < GameScreen.popupMenuSub.buttons.size(); i++)
            {
                MenuButton btn = (MenuButton)GameScreen.popupMenuSub.buttons.get(i);
                if (btn != null && btn.label.equals(TileMap.getName(lastZone)))
                {
                    PacketSender3.getInstance().sendShortByteByte(
                        (short)GameScreen.popupMenuSub.menuId,
                        (byte)GameScreen.popupMenuSub.menuType,
                        (byte)i);
                    needTargetClick = false;
                    break;
                }
            }
        }

        // Keyed to lastOrderTime rather than moveStartTime, so it follows the restaurant walk
        // started in runAutoOrder.
        if (active && needRestaurantClick && System.currentTimeMillis() - lastOrderTime < 500L)
        {
            for (int i = 0; i < GameScreen.popupMenuSub.buttons.size(); i++)
            {
                MenuButton btn = (MenuButton)GameScreen.popupMenuSub.buttons.get(i);
                if (btn != null && btn.label.equals("Quán ăn"))
                {
                    PacketSender3.getInstance().sendShortByteByte(
                        (short)GameScreen.popupMenuSub.menuId,
                        (byte)GameScreen.popupMenuSub.menuType,
                        (byte)i);
                    needRestaurantClick = false;
                    break;
                }
            }
        }
    }

    /**
     * Shares moveStartTime with the target click, so both can fire within the same 500 ms window
     * after the teleport step.
     */
    public static void handleVillageWalk()
    {
        if (GameScreen.popupMenuSub.buttons == null || GameScreen.popupMenuSub.buttons.size() == 0)
            return;

        if (active && needVillageWalk && System.currentTimeMillis() - moveStartTime < 500L)
        {
            for (int i = 0; i < GameScreen.popupMenuSub.buttons.size(); i++)
            {
                MenuButton btn = (MenuButton)GameScreen.popupMenuSub.buttons.get(i);
                if (btn != null && btn.label.equals("Trong Làng"))
                {
                    PacketSender3.getInstance().sendShortByteByte(
                        (short)GameScreen.popupMenuSub.menuId,
                        (byte)GameScreen.popupMenuSub.menuType,
                        (byte)i);
                    needVillageWalk = false;
                    break;
                }
            }
        }
    }

    /**
     * Acts only when active with menu scanning on, within 500 ms of lastOrderTime, for key "Quán
     * ăn" in zone 0, and while some food is needed. Items are scanned in order and the method
     * returns after the first match, so one call handles at most one food.
     */
    public static void consumeFood(String key, ObjectList items, int zone)
    {
        if (!active || !menuScanEnabled)
            return;
        if (System.currentTimeMillis() - lastOrderTime >= 500L)
            return;
        if (!key.equals("Quán ăn") || zone != 0)
            return;
        if (!(needSoup || needCola || needChicken))
            return;

        for (int i = 0; i < items.size(); i++)
        {
            // Every entry must be a ShopItem; an entry of another type throws ClassCastException
            // out of this method.
            Item item = (ShopItem)items.get(i);
            if (item == null)
                continue;

            // A match needs the type, subtype, status 0, name prefix and need flag together. The
            // same packet carrying the slot index is sent five times, then the flag is cleared so
            // a later call in the window moves on to other foods.
            if (item.itemType == 65 && item.subType == 80 && item.status == 0 && item.name.startsWith("Súp baratie") && needSoup)
            {
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                needSoup = false;
                return;
            }
            if (item.itemType == 5 && item.subType == 40 && item.status == 0 && item.name.startsWith("Cola") && needCola)
            {
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                needCola = false;
                return;
            }
            if (item.itemType == 3 && item.subType == 50 && item.status == 0 && item.name.startsWith("Gà nướng") && needChicken)
            {
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                PacketSender3.getInstance().sendByteShortShortByte((byte)0, item.slotIndex, (short)20, (byte)4);
                needChicken = false;
                return;
            }
        }
    }

    /**
     * Unlike initDefaults, this leaves every food disabled and sets lastZone and minQuantity to 0,
     * so nothing is ordered until the fields are set again.
     */
    public static void clears()
    {
        active = false;
        locationChanged = false;
        menuScanEnabled = false;
        lastZone = 0;
        targetZone = 0;
        lastOrderTime = 0L;
        lastCheckTime = 0L;
        moveStartTime = 0L;
        needSoup = false;
        needCola = false;
        needChicken = false;
        soupEnabled = false;
        colaEnabled = false;
        chickenEnabled = false;
        needVillageWalk = false;
        needTargetClick = false;
        needRestaurantClick = false;
        minQuantity = 0;
    }
}
