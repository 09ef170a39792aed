package game11;

// AutoBot - Auto bot
public final class AutoBot {

    /**
     * Set once the bot is running; the apply* and buyFromShop methods do nothing while this is
     * false.
     */
    public static boolean active;

    /**
     * Recomputed on every check in update(): true while the world map id differs from
     * currentMapId.
     */
    public static boolean mapChanged;

    // Cờ mua đồ ở nhà hàng
    public static boolean shopMode;

    /**
     * Map id the bot keeps returning to. initDefaults sets -1 and clears sets 0.
     */
    public static int currentMapId;
    /**
     * Compared with MapRegion.stepIndex. When they differ, the "Chuyển khu" request is sent with
     * this value cast to byte.
     */
    public static int pendingMapId;

    /**
     * Start of the 500 ms window in which the restaurant dialog and shop purchase are accepted.
     */
    private static long lastShopActionTime;
    private static long lastCheckTime;
    private static long lastTravelTime;

    // Đồ cần mua
    private static boolean needSoup;
    private static boolean needCola;
    private static boolean needNoodle;

    // Mua súp baratie
    public static boolean soupEnabled;
    // Mua cola
    public static boolean colaEnabled;
    // Mua gà nướng 
    public static boolean noodleEnabled;

    // Cờ chuyển khu vực
    private static boolean pendingVillage;

    // Cờ chuyển map bằng NPC dịch chuyển
    private static boolean pendingTravel;

    // Cờ mở shop ở nhà hàng
    private static boolean pendingRestaurant;

    // Số lượng đồ
    public static int foodThreshold;

    static {
        Static.regClass(34);
        cinitclone();
    }

    /**
     * Soup and cola are enabled and chicken is not. A stack of 300 or more counts as enough.
     */
    public static void initDefaults() {
        AutoBot.active = false;
        AutoBot.mapChanged = false;
        AutoBot.shopMode = false;
        AutoBot.currentMapId = -1;
        AutoBot.pendingMapId = -1;

        AutoBot.needSoup = false;
        AutoBot.needCola = false;
        AutoBot.needNoodle = false;

        AutoBot.soupEnabled = true;
        AutoBot.colaEnabled = true;
        AutoBot.noodleEnabled = false;

        AutoBot.pendingVillage = false;
        AutoBot.pendingTravel = false;
        AutoBot.pendingRestaurant = false;

        AutoBot.foodThreshold = 300;
    }

    public static void cinitclone() {
        IntList.add(0x0D);
        initDefaults();
    }

    // Tự động thay map
    public static void update() {
        try {
            // Runs at most once per 2000 ms. The stamp is taken before any work, so an exception
            // here waits a full interval before retrying.
            if (System.currentTimeMillis() - lastCheckTime > 2000) {
                lastCheckTime = System.currentTimeMillis();

                // A dead or state 0x04 character hands control to autoLeave and skips all travel
                // and shopping.
                if (GameWorld.localPlayer.baseLevel <= 0 || GameWorld.localPlayer.state == 0x04) {
                    GameMain.autoLeave = true;
                    return;
                }

                if (currentMapId != MainCanvas.worldMap.currentId) {
                    mapChanged = true;
                } else {
                    mapChanged = false;
                }

                boolean travelAvailable = false;

                if (MainCanvas.worldMap.isValidId() || MainCanvas.worldMap.currentId == 191) {
                    travelAvailable = true;
                }

                // Nhân vật ở map hợp lệ (hoặc map 191) và đã rời map đã lưu
                if (travelAvailable && currentMapId != MainCanvas.worldMap.currentId) {
                    boolean usedDishes = false;

                    // Mua đồ ở nhà hàng
                    if (shopMode) {
                        // Đặt cờ mua đồ
                        boolean foodCheckSoup = soupEnabled;
                        boolean foodCheckCola = colaEnabled;
                        boolean foodCheckNoodle = noodleEnabled;

                        Item item;

                        // Each stack is compared with the threshold on its own, not summed. With
                        // threshold 300, stacks of 200 and 150 still leave the item flagged as
                        // needed.
                        for (int i = 0; i < Hero2.inventory.size(); i++) {
                            if ((item = (Item) Hero2.inventory.get(i)) != null) {

                                // Nếu đã có đủ số lượng thì bỏ cờ
                                if (item.baseName.equals("S\u00fap baratie") && item.count >= foodThreshold) {
                                    foodCheckSoup = false;
                                }

                                if (item.baseName.equals("Cola") && item.count >= foodThreshold) {
                                    foodCheckCola = false;
                                }

                                if (item.baseName.equals("G\u00e0 n\u01b0\u1edbng") && item.count >= foodThreshold) {
                                    foodCheckNoodle = false;
                                }
                            }
                        }

                        needSoup = foodCheckSoup;
                        needCola = foodCheckCola;
                        needNoodle = foodCheckNoodle;

                        if (needSoup || needCola || needNoodle) {
                            // Tìm nhân viên quán ăn trên bản đồ
                            for (int i = 0; i < GameWorld.entities.size(); i++) {
                                Actor npc;

                                if ((npc = (Actor) GameWorld.entities.get(i)) != null) {
                                    // Only the first matching NPC is used. The restaurant flag and
                                    // its timestamp are set only when one is found.
                                    if (npc.flagF == 1 && npc.actorType == 2) {
                                        QuestAutoRunner.setPathTo(npc.posX, npc.posY);

                                        pendingRestaurant = true;
                                        CommandSender.getInstance().sendByteNine(npc.playerId);

                                        usedDishes = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Có đồ mua => Tìm nhân viên quán ăn
                    if (usedDishes) {
                        // Opens the 500 ms window that applyPendingTravel and buyFromShop check.
                        // After it closes, a late dialog or shop list is ignored.
                        lastShopActionTime = System.currentTimeMillis();
                        return;
                    }

                    boolean usedPortals = false;

                    // Thử nhảy trước mặt để trở về map khu vực trước đó nếu có
                    if (MainCanvas.worldMap.currentId - currentMapId == 1) {
                        // Duyệt toàn bộ portal trên map
                        for (int i = 0; i < MapRegion.backgroundLayer.size(); i++) {
                            SpriteState spriteState = (SpriteState) MapRegion.backgroundLayer.get(i);

                            // Map cũ của nhân vật bằng với map portal => Dịch chuyển luôn
                            if (MapRegion.getName(currentMapId).equals(spriteState.label)) {
                                GameWorld.localPlayer.posX = spriteState.x;
                                GameWorld.localPlayer.posY = spriteState.y;
                                Hero2.setAutoMode(false);

                                // A value of -1 is reset to 0 after the jump. The same step is
                                // repeated in the fallback loop below.
                                if (GameWorld.localPlayer.hitCount2 == -1) {
                                    GameWorld.localPlayer.hitCount2 = 0;
                                }

                                usedPortals = true;
                                break;
                            }
                        }
                    }

                    if (usedPortals) {
                        return;
                    }

                    Actor actor;

                    // Tìm NPC Dịch chuyển để chuyển map
                    for (int i = 0; i < GameWorld.entities.size(); i++) {
                        if ((actor = (Actor) GameWorld.entities.get(i)) != null) {
                            // Only the first "Dịch chuyển" NPC is approached. The flags below are
                            // set even if none was found.
                            if (actor.actorType == 2 && actor.name.equals("D\u1ecbch chuy\u1ec3n")) {
                                QuestAutoRunner.setPathTo(actor.posX, actor.posY);
                                actor.onBegin();
                                break;
                            }
                        }
                    }

                    pendingVillage = true;

                    pendingTravel = true;
                    // Both dialog handlers answer only within 500 ms of this stamp.
                    lastTravelTime = System.currentTimeMillis();
                    return;
                }

                // Reached only on maps where travel is unavailable. The player is moved straight
                // to the portal named after the saved map.
                if (currentMapId != MainCanvas.worldMap.currentId) {
                    // Map còn lại => Tìm portal về map trước đó 
                    for (int i = 0; i < MapRegion.backgroundLayer.size(); i++) {
                        SpriteState spriteState = (SpriteState) MapRegion.backgroundLayer.get(i);

                        if (MapRegion.getName(currentMapId).equals(spriteState.label)) {
                            GameWorld.localPlayer.posX = spriteState.x;
                            GameWorld.localPlayer.posY = spriteState.y;
                            Hero2.setAutoMode(false);

                            if (GameWorld.localPlayer.hitCount2 == -1) {
                                GameWorld.localPlayer.hitCount2 = 0;
                                return;
                            }
                            return;
                        }
                    }
                } else if (currentMapId == MainCanvas.worldMap.currentId && MapRegion.stepIndex != pendingMapId) {

                    boolean usedChat = false;

                    for (int i = 0; i < GameWorld.entities.size(); i++) {
                        Actor chat;
                        if ((chat = (Actor) GameWorld.entities.get(i)) != null) {
                            if (chat.actorType == 2 && chat.description.equals("Chuy\u1ec3n khu")) {
                                usedChat = true;
                                break;
                            }
                        }
                    }

                    // Đã ở map cần đến thì dùng thoại Chuyển khu nếu có
                    if (usedChat) {
                        CommandSender.getInstance().sendZeroByte((byte) pendingMapId);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // Chuyển khu vực
    public static void applyPendingVillage() {
        // Nothing to answer until a dialog with at least one button is pending.
        if (MainCanvas.tutorialPanel.pendingDialog == null || MainCanvas.tutorialPanel.pendingDialog.size() == 0) {
            return;
        }

        if (active && pendingVillage) {
            // Outside the 500 ms window the flag stays set and waits for the next travel attempt
            // from update().
            if (System.currentTimeMillis() - lastTravelTime < 500) {
                Button button;
                for (int i = 0; i < MainCanvas.tutorialPanel.pendingDialog.size(); i++) {
                    if ((button = (Button) MainCanvas.tutorialPanel.pendingDialog.get(i)) != null) {
                        if (button.label.equals("Trong L\u00e0ng")) {
                            // The button's list position is sent as the choice, so the dialog
                            // order must match the server's.
                            CommandSender.getInstance().sendShortByteByte((short) MainCanvas.tutorialPanel.panelId, (byte) MainCanvas.tutorialPanel.panelTab, (byte) i);

                            pendingVillage = false;
                            break;
                        }
                    }
                }
            }
        }
    }

    // Chuyển map
    public static void applyPendingTravel() {
        if (MainCanvas.tutorialPanel.pendingDialog == null || MainCanvas.tutorialPanel.pendingDialog.size() == 0) {
            return;
        }

        if (active) {
            if (pendingTravel) {
                if (System.currentTimeMillis() - lastTravelTime < 500) {
                    Button button;
                    for (int i = 0; i < MainCanvas.tutorialPanel.pendingDialog.size(); i++) {
                        if ((button = (Button) MainCanvas.tutorialPanel.pendingDialog.get(i)) != null) {
                            // Picks the button whose label equals the saved map's name.
                            if (button.label.equals(MapRegion.getName(currentMapId))) {
                                CommandSender.getInstance().sendShortByteByte((short) MainCanvas.tutorialPanel.panelId, (byte) MainCanvas.tutorialPanel.panelTab, (byte) i);

                                pendingTravel = false;
                                break;
                            }
                        }
                    }
                }
            }

            // Handled in the same call as travel. Its window is measured from lastShopActionTime,
            // not lastTravelTime.
            if (pendingRestaurant) {
                if (System.currentTimeMillis() - lastShopActionTime < 500) {
                    Button button;
                    for (int i = 0; i < MainCanvas.tutorialPanel.pendingDialog.size(); i++) {
                        if ((button = (Button) MainCanvas.tutorialPanel.pendingDialog.get(i)) != null) {
                            if (button.label.equals("Qu\u00e1n \u0103n")) {
                                CommandSender.getInstance().sendShortByteByte((short) MainCanvas.tutorialPanel.panelId, (byte) MainCanvas.tutorialPanel.panelTab, (byte) i);

                                pendingRestaurant = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    // Mua đồ nhà hàng
    public static void buyFromShop(String title, ObjectList items, int caseIndex) {
        // Acts only inside the 500 ms window after the restaurant request, on the "Quán ăn" list,
        // case 0, with something still needed.
        if (!active 
                || !shopMode 
                || System.currentTimeMillis() - lastShopActionTime >= 500 
                || !title.equals("Qu\u00e1n \u0103n") 
                || caseIndex != 0 
                || (!needSoup && !needCola && !needNoodle)) {
            return;
        }

        Item slot;

        // Each call buys one kind of item at most. The break stops after the first match, and the
        // next kind waits for another list.
        for (int i = 0; i < items.size(); i++) {
            if ((slot = (Item2) items.get(i)) != null) {
                // The entry must match id, durability, bonus and name prefix together. Any other
                // entry sharing the name is skipped.
                if (slot.id == 65 && slot.durability == 80 && slot.bonusId == 0 
                        && slot.baseName.startsWith("S\u00fap baratie") && needSoup) {
                    // Five requests of 20 each, 100 per kind. Reaching 300 from empty takes three
                    // shop rounds.
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);

                    needSoup = false;
                    break;
                } else if (slot.id == 5 && slot.durability == 40 && slot.bonusId == 0 
                        && slot.baseName.startsWith("Cola") && needCola) {
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);

                    needCola = false;
                    break;
                } else if (slot.id == 3 && slot.durability == 50 && slot.bonusId == 0 
                        && slot.baseName.startsWith("G\u00e0 n\u01b0\u1edbng") && needNoodle) {
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);
                    CommandSender.getInstance().sendByteShortsByte((byte) 0, slot.code, (short) 20, (byte) 0x04);

                    needNoodle = false;
                    break;
                }
            }
        }
    }

    /**
     * Unlike initDefaults, this zeroes the enabled flags and the threshold. With threshold 0, any
     * existing stack clears its need flag.
     */
    public static void clears() {
        AutoBot.active = false;
        AutoBot.mapChanged = false;
        AutoBot.shopMode = false;
        AutoBot.currentMapId = 0;
        AutoBot.pendingMapId = 0;

        AutoBot.lastShopActionTime = 0;
        AutoBot.lastCheckTime = 0;
        AutoBot.lastTravelTime = 0;

        AutoBot.needSoup = false;
        AutoBot.needCola = false;
        AutoBot.needNoodle = false;

        AutoBot.soupEnabled = false;
        AutoBot.colaEnabled = false;
        AutoBot.noodleEnabled = false;

        AutoBot.pendingVillage = false;
        AutoBot.pendingTravel = false;
        AutoBot.pendingRestaurant = false;

        AutoBot.foodThreshold = 0;
    }
}
