/*
 * Runs an automatic routine that, at most once every two seconds, brings the player back to a
 * saved location, restocks food at a shop NPC, or starts teleport travel. runAutoStep decides what
 * to do, records the decision in the pending flags and timestamps, and sends the first requests.
 * enterRestaurantIfPending, enterVillageIfPending and useRestaurantItems then act on those flags
 * when a menu or shop list appears. Those follow-up steps only fire within 500 ms of the matching
 * timestamp. All state is static and shared by these methods.
 */
package game19;

public final class AutoOrder
{
    public static boolean enabled;
    public static boolean locationChanged;
    public static boolean foodMode;
    public static int lastLocation;
    public static int pendingTarget;
    /**
     * Set when runAutoStep contacts a shop NPC; the restaurant menu and the purchase steps only
     * act within 500 ms of this time.
     */
    private static long lastActionTime;
    private static long lastCheckTime;
    /**
     * Set when teleport travel starts; the village and location menu choices only act within 500
     * ms of this time.
     */
    private static long travelStartTime;
    /**
     * These three flags record which foods still need buying; they are recomputed each check from
     * the allow flags and inventory counts, and cleared one at a time as purchases are sent.
     */
    private static boolean needSoup;
    private static boolean needCola;
    private static boolean needRice;
    public static boolean allowSoup;
    public static boolean allowCola;
    public static boolean allowRice;
    /**
     * These three flags are one-shot markers that the next matching menu should be answered; each
     * is cleared once its menu entry is sent.
     */
    private static boolean villagePending;
    private static boolean dishPending;
    private static boolean restaurantPending;
    /**
     * Inventory threshold: a food counts as stocked once any inventory stack of it holds at least
     * this many.
     */
    public static int minStock;

    static
    {
        Static.regClass(34);
        cinitclone();
    }

    /**
     * Sets the startup configuration: soup and cola allowed, rice not, a threshold of 300, and -1
     * for the saved location and target.
     */
    public static void resetDefaults()
    {
        enabled = false;
        locationChanged = false;
        foodMode = false;
        lastLocation = -1;
        pendingTarget = -1;
        needSoup = false;
        needCola = false;
        needRice = false;
        allowSoup = true;
        allowCola = true;
        allowRice = false;
        villagePending = false;
        dishPending = false;
        restaurantPending = false;
        minStock = 300;
    }

    public static void cinitclone()
    {
        IntRegistry.addValue(13);
        resetDefaults();
    }

    /**
     * All work happens inside the two-second gate, so calls made more often than that do nothing.
     * Any exception is swallowed and the step is simply skipped.
     */
    public static void runAutoStep()
    {
        try
        {
            if (System.currentTimeMillis() - lastCheckTime > 2000L)
            {
                lastCheckTime = System.currentTimeMillis();

                // When the player has no HP or is in state 4, it only turns on the session's
                // auto-teleport and stops.
                if (GameView.localPlayer.maxHp <= 0 || GameView.localPlayer.state == 4)
                {
                    GameSession.autoTeleportEnabled = true;
                    return;
                }

                if (lastLocation != GameMain.worldMap.currentId)
                    locationChanged = true;
                else
                    locationChanged = false;

                boolean knownMap = false;
                // A locked map, or map 191, counts as a known map; the restock and teleport logic
                // below only runs on such a map when it differs from the saved one.
                if (GameMain.worldMap.isLocked() || GameMain.worldMap.currentId == 191)
                    knownMap = true;

                // Reached when the map is not a known one, or the player is still on the saved
                // map.
                if (!knownMap || lastLocation == GameMain.worldMap.currentId)
                {
                    // On a different map, the player is placed directly on the static-layer object
                    // named after the saved location, if one exists.
                    if (lastLocation != GameMain.worldMap.currentId)
                    {
                        for (int i = 0; i < MapRegion.staticLayer.size(); i++)
                        {
                            Mover2 m = (Mover2)MapRegion.staticLayer.get(i);
                            String regionName = MapRegion.getName(lastLocation);
                            if (regionName.equals(m.name))
                            {
                                GameView.localPlayer.x = m.posX;
                                GameView.localPlayer.y = m.posY;
                                Hero.setMoveMode(false);
                                // A frame count of -1 is reset to 0 so that the player animates
                                // again after the move.
                                if (GameView.localPlayer.frameCount == -1)
                                    GameView.localPlayer.frameCount = 0;
                                return;
                            }
                        }
                    }
                    else if (lastLocation == GameMain.worldMap.currentId && MapRegion.rotation != pendingTarget)
                    {
                        boolean hasTeleporter = false;
                        for (int i = 0; i < GameView.entities.size(); i++)
                        {
                            Character ch = (Character)GameView.entities.get(i);
                            if (ch != null && ch.type == 2 && ch.description.equals("Chuyển khu"))
                            {
                                hasTeleporter = true;
                                break;
                            }
                        }
                        if (hasTeleporter)
                            PacketSender2.getInstance().sendByteWithZero((byte)pendingTarget);
                    }
                    return;
                }

                boolean returnedHome = false;

                if (foodMode)
                {
                    // Starts from the allowed foods and drops each one that is already stocked.
                    // For example, with minStock 300 and a Cola stack of 300, wantCola becomes
                    // false; a stack of 299 leaves it true.
                    boolean wantSoup = allowSoup;
                    boolean wantCola = allowCola;
                    boolean wantRice = allowRice;

                    for (int i = 0; i < Hero.inventoryA.size(); i++)
                    {
                        Item item = (Item)Hero.inventoryA.get(i);
                        if (item == null)
                            continue;

                        if (item.baseName.equals("Súp baratie") && item.quantity >= minStock)
                            wantSoup = false;
                        if (item.baseName.equals("Cola") && item.quantity >= minStock)
                            wantCola = false;
                        if (item.baseName.equals("Gà nướng") && item.quantity >= minStock)
                            wantRice = false;
                    }

                    needSoup = wantSoup;
                    needCola = wantCola;
                    needRice = wantRice;

                    if (needSoup || needCola || needRice)
                    {
                        // Only the first active type-2 entity is used: the player walks to it, its
                        // id is sent, and restaurantPending is set for the follow-up menu.
                        for (int i = 0; i < GameView.entities.size(); i++)
                        {
                            Character ch = (Character)GameView.entities.get(i);
                            if (ch != null && ch.active == 1 && ch.type == 2)
                            {
                                Navigator.requestPath(ch.x, ch.y);
                                restaurantPending = true;
                                PacketSender2.getInstance().sendShortWithTarget(ch.id);
                                returnedHome = true;
                                break;
                            }
                        }
                    }
                }

                if (returnedHome)
                {
                    // Stamps the time that both the restaurant menu step and useRestaurantItems
                    // compare against.
                    lastActionTime = System.currentTimeMillis();
                    return;
                }

                boolean returnedHomeByWalking = false;

                // Only one map away from the saved location: walk back directly
                if (GameMain.worldMap.currentId - lastLocation == 1)
                {
                    for (int i = 0; i < MapRegion.staticLayer.size(); i++)
                    {
                        Mover2 m = (Mover2)MapRegion.staticLayer.get(i);
                        String regionName = MapRegion.getName(lastLocation);
                        if (regionName.equals(m.name))
                        {
                            GameView.localPlayer.x = m.posX;
                            GameView.localPlayer.y = m.posY;
                            Hero.setMoveMode(false);
                            if (GameView.localPlayer.frameCount == -1)
                                GameView.localPlayer.frameCount = 0;
                            returnedHomeByWalking = true;
                            break;
                        }
                    }
                }

                if (returnedHomeByWalking)
                    return;

                // Otherwise the player walks to the first teleport NPC and triggers it, then both
                // travel menus are marked pending.
                for (int i = 0; i < GameView.entities.size(); i++)
                {
                    Character ch = (Character)GameView.entities.get(i);
                    if (ch != null && ch.type == 2 && ch.name.equals("Dịch chuyển"))
                    {
                        Navigator.requestPath(ch.x, ch.y);
                        ch.onSpawn();
                        break;
                    }
                }

                // These are set even when no teleport NPC was found.
                villagePending = true;
                dishPending = true;
                travelStartTime = System.currentTimeMillis();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Answers the pending location menu and the restaurant menu from the cached menu list,
     * returning early when that list is null or empty.
     */
    public static void enterRestaurantIfPending()
    {
        boolean noMenu = GameMain.backupMenu.cachedState == null || GameMain.backupMenu.cachedState.size() == 0;

        if (noMenu)
            return;

        // The chosen entry index is sent with the menu's current examine and use ids, which picks
        // the entry whose label matches the saved location's name.
        if (enabled && dishPending && System.currentTimeMillis() - travelStartTime < 500L)
        {
            for (int i = 0; i < GameMain.backupMenu.cachedState.size(); i++)
            {
                MenuItem mi = (MenuItem)GameMain.backupMenu.cachedState.get(i);
                if (mi == null)
                    continue;

                String locName = MapRegion.getName(lastLocation);
                if (mi.label.equals(locName))
                {
                    PacketSender2.getInstance().sendShortByteByte(
                        (short)GameMain.backupMenu.menuExamine,
                        (byte)GameMain.backupMenu.menuUseItem,
                        (byte)i);
                    dishPending = false;
                    break;
                }
            }
        }

        // This block runs after the location block, so one call can answer both menus if both are
        // pending and in time.
        if (enabled && restaurantPending && System.currentTimeMillis() - lastActionTime < 500L)
        {
            for (int i = 0; i < GameMain.backupMenu.cachedState.size(); i++)
            {
                MenuItem mi = (MenuItem)GameMain.backupMenu.cachedState.get(i);
                if (mi == null)
                    continue;

                if (mi.label.equals("Quán ăn"))
                {
                    PacketSender2.getInstance().sendShortByteByte(
                        (short)GameMain.backupMenu.menuExamine,
                        (byte)GameMain.backupMenu.menuUseItem,
                        (byte)i);
                    restaurantPending = false;
                    return;
                }
            }
        }
    }

    /**
     * Picks the village entry from the cached menu within 500 ms of travel starting; nothing
     * happens if no entry carries that label.
     */
    public static void enterVillageIfPending()
    {
        boolean noMenu = GameMain.backupMenu.cachedState == null || GameMain.backupMenu.cachedState.size() == 0;

        if (noMenu)
            return;

        if (enabled && villagePending && System.currentTimeMillis() - travelStartTime < 500L)
        {
            for (int i = 0; i < GameMain.backupMenu.cachedState.size(); i++)
            {
                MenuItem mi = (MenuItem)GameMain.backupMenu.cachedState.get(i);
                if (mi == null)
                    continue;

                if (mi.label.equals("Trong Làng"))
                {
                    PacketSender2.getInstance().sendShortByteByte(
                        (short)GameMain.backupMenu.menuExamine,
                        (byte)GameMain.backupMenu.menuUseItem,
                        (byte)i);
                    villagePending = false;
                    return;
                }
            }
        }
    }

    /**
     * Acts only right after runAutoStep contacted a shop: food mode must be on, the call must fall
     * within 500 ms of lastActionTime, the NPC name must match and invItems must be zero.
     */
    public static void useRestaurantItems(final String npcName, final ObjectList stash, final int invItems)
    {
        if (!enabled || !foodMode || System.currentTimeMillis() - lastActionTime >= 500L || !npcName.equals("Quán ăn") || invItems != 0)
            return;

        if (!needSoup && !needCola && !needRice)
            return;

        // Handles at most one food per call and returns after the first match, so restocking all
        // three foods takes three separate calls.
        for (int i = 0; i < stash.size(); i++)
        {
            // An item matches only when its id, x value and zero weight agree together with its
            // name prefix and its need flag.
            final Item item = (Item2)stash.get(i);
            if (item == null)
                continue;

            // Each matching item is bought with five identical requests
            if (item.itemId == 65 && item.x == 80 && item.weight == 0 && item.baseName.startsWith("Súp baratie") && needSoup)
            {
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                needSoup = false;
                return;
            }

            if (item.itemId == 5 && item.x == 40 && item.weight == 0 && item.baseName.startsWith("Cola") && needCola)
            {
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                needCola = false;
                return;
            }

            if (item.itemId == 3 && item.x == 50 && item.weight == 0 && item.baseName.startsWith("Gà nướng") && needRice)
            {
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                PacketSender2.getInstance().sendByteShortsByte((byte)0, item.typeId, (short)20, (byte)4);
                needRice = false;
                return;
            }
        }
    }

    /**
     * Zeroes every field, unlike resetDefaults: the allow flags become false, minStock becomes 0
     * and the saved location 0 rather than -1, so resetDefaults must run again to restore the
     * usual settings.
     */
    public static void clears()
    {
        enabled = false;
        locationChanged = false;
        foodMode = false;
        lastLocation = 0;
        pendingTarget = 0;
        lastActionTime = 0L;
        lastCheckTime = 0L;
        travelStartTime = 0L;
        needSoup = false;
        needCola = false;
        needRice = false;
        allowSoup = false;
        allowCola = false;
        allowRice = false;
        villagePending = false;
        dishPending = false;
        restaurantPending = false;
        minStock = 0;
    }
}
