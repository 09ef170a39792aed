/*
 * Builds item definitions from server records, caches them, and supplies their buttons, menus,
 * drawing and use behaviour. readItems and readItem parse records from a DataInputStream into
 * objects made by newInstance and store them in cacheA, or in cacheC for screen 8. getItem returns
 * a cached definition, or caches an id-only placeholder and asks the server for the full record.
 * refreshItems copies server data into the objects queued in instances, and moves those still
 * lacking a description to pendingRefresh, which updateName completes. The static initializer runs
 * initCache, and after clears the lists are null until initCache runs again.
 */
package unnamed;

import java.io.DataInputStream;

public final class ItemDefinition extends Item {
    /**
     * Objects waiting for their definition; refreshItems removes each one once its cacheA entry is
     * marked fromServer.
     */
    public static ObjectList instances;
    /**
     * Objects whose loadDescription returned false; updateName removes each one when a description
     * with a matching lookupId arrives.
     */
    public static ObjectList pendingRefresh;
    /**
     * Set from the enhance argument of applyStats or the variant field of a server record.
     */
    public short variant = 0;
    /**
     * True for objects built by newInstance; placeholders from getItem keep false, so refreshItems
     * skips them until readItem replaces the cache entry.
     */
    public boolean fromServer = false;
    public static ObjectTable loader;

    /**
     * Creates empty lists; cinitclone calls it at class load, and it must be called again after
     * clears.
     */
    public static void initCache() {
        instances = new ObjectList((byte) 0);
        pendingRefresh = new ObjectList((byte) 0);
        loader = new ObjectTable();
    }

    /**
     * A durability of 0 picks the select label and any other value the buy label; getActions later
     * shows extraText on the drop button for screen 0.
     */
    public ItemDefinition(short itemId, short typeId, String displayName,
                          String description, short durability) {
        this.itemId = itemId;
        this.typeId = typeId;
        this.baseName = displayName;
        this.displayName = displayName;
        this.description = description;
        this.durability = durability;
        this.category2 = 4;
        this.showCountOnly = true;
        this.addDescription(description);
        this.isTradeable = true;

        if (durability == 0) {
            this.extraText = TextResources.textSelect;
        } else {
            this.extraText = TextResources.textBuy;
        }
    }

    /**
     * Placeholder used only by getItem; it sets only itemId and leaves fromServer false.
     */
    private ItemDefinition(short itemId) {
        this.itemId = itemId;
    }

    public ItemDefinition(byte category, short itemId, short quantity,
            boolean showCountOnly) {
        this.category2 = category;
        this.itemId = itemId;
        this.quantity = quantity;
        this.showCountOnly = showCountOnly;
    }

    /**
     * Passes its arguments straight to Item; newInstance calls it with 4 as the first argument.
     */
    public ItemDefinition(byte used, short iconType, short iconId,
            String label, byte kind) {
        super(used, iconType, iconId, label, kind);
        sortOrder = 0;
    }

    /**
     * maxDurability is kept in offset, enhance in variant and kind in isEquipped. level becomes
     * 500 plus the kind, so kind 2 gives 502. onRelease uses level as the key for BuffIcon.getIcon
     * and Hero.setTimer. The suffix comes from the enhanceLevel field, so enhanceLevel 3 gives
     * "Name +3".
     */
    public final void applyStats(int weight, short durability,
            short maxDurability, short enhance, short cooldown, byte kind,
            String extra) {
        this.weight = weight;
        this.durability = durability;
        this.offset = maxDurability;
        this.variant = enhance;
        this.cooldown = cooldown;
        this.isEquipped = kind;
        this.extraText = extra;
        this.level = (short) (500 + this.isEquipped);
        if (enhanceLevel > 0) {
            this.displayName = this.baseName + " +" + enhanceLevel;
        } else {
            this.displayName = this.baseName;
        }
    }

    /**
     * The record's level byte goes to Item as kind, typeId as the icon id, and the slot argument
     * into weight.
     */
    private static ItemDefinition newInstance(short itemId, short typeId,
            String displayName, String description, byte level, int slot,
            short durability, byte kind, short cooldown, short offset,
            short variant, String extra) {
        ItemDefinition instance = new ItemDefinition((byte) 4, itemId,
                typeId, displayName, level);

        instance.description = description;
        instance.weight = slot;
        instance.durability = durability;
        instance.isEquipped = kind;
        instance.cooldown = cooldown;
        instance.variant = variant;
        instance.offset = offset;
        instance.extraText = extra;
        instance.fromServer = true;
        return instance;
    }

    /**
     * On screen 0 the drop button is added unless extraText is the literal text "null". Kinds 1,
     * 2, 40, 84 and 100 add use, and kind 12 gets special instead of equip; kind 2 gives drop,
     * use, equip. Screens other than 0, 1, 2, 4 and 5 return an empty list.
     */
    public final ObjectList getActions(byte screen) {
        ObjectList actions = new ObjectList();

        if (screen == 0) {
            if (extraText.compareTo("null") != 0) {
                // The label is written on a shared static button, so the item whose actions were
                // built last decides what it shows.
                MainCanvas.inventoryButton.dropButton.label = this.extraText;
                actions.add(MainCanvas.inventoryButton.dropButton);
            }
            if (isEquipped == 1 || isEquipped == 2 || isEquipped == 40
                    || isEquipped == 84 || isEquipped == 100) {
                actions.add(MainCanvas.inventoryButton.useButton);
            }
            if (isEquipped == 12) {
                actions.add(MainCanvas.inventoryButton.specialButton);
            } else {
                actions.add(MainCanvas.inventoryButton.equipButton);
            }
        } else if (screen == 1) {
            actions.add(MainCanvas.inventoryButton.exitButton);
        } else if (screen == 2) {
            actions.add(MainCanvas.inventoryButton.sortButton);
            // Item ids 44 to 79 inclusive can be unequipped.
            if (itemId >= 44 && itemId <= 79) {
                actions.add(MainCanvas.inventoryButton.unequipButton);
            }
        } else if (screen == 4) {
            actions.add(MainCanvas.questButton.acceptButton);
        } else if (screen == 5) {
            // outside 310-315 and 339 the item must be listed in spriteSizes
            if ((itemId < 310 || itemId > 315) && itemId != 339) {
                // Linear search of spriteSizes; when it is null the flag stays false and no chat
                // option is added.
                boolean usable = false;
                if (spriteSizes != null) {
                    for (int i = 0; i < spriteSizes.length; i++) {
                        if (itemId == spriteSizes[i]) {
                            usable = true;
                            break;
                        }
                    }
                }
                if (!usable)
                    return actions;
            }
            actions.add(MainCanvas.chatButton.chatOptionButton);
        }
        return actions;
    }

    /**
     * Type 101 gives down and up icons; any other type gives a single entry chosen by isTradeable.
     */
    public final ObjectList getMenu(byte type) {
        ObjectList c = new ObjectList();

        if (type == 101) {
            c.add(Summon.downIcon);
            c.add(Summon.upIcon);
        } else {
            if (isTradeable) {
                c.add(Summon.guardButton);
            } else {
                c.add(Summon.manaBar);
            }
        }

        return c;
    }

    public final ObjectList getMenuDefault() {
        ObjectList c = new ObjectList();
        c.add(InventoryMenu.dropButton);
        // Same 44 to 79 id range as getActions: those items get equip, others close.
        if (itemId >= 44 && itemId <= 79) {
            c.add(InventoryMenu.equipButton);
        } else {
            c.add(InventoryMenu.closeButton);
        }
        return c;
    }

    /**
     * Returns an empty list when there is no craft panel or action button. Upgrade types 1, 4, 8,
     * 10, 11, 13, 14 and 21 accept any item; type 2 only items 323 or 339; type 19 only 457.
     * Upgrade type 2 with item 100 gives an empty list.
     */
    public final ObjectList getRightOption() {
        ObjectList commands = new ObjectList();

        if (CraftPanel.instance == null)
            return commands;
        if (CraftPanel.instance.actionButton == null)
            return commands;
        if (CraftPanel.instance.upgradeType == 1
                || CraftPanel.instance.upgradeType == 4
                || CraftPanel.instance.upgradeType == 8
                || CraftPanel.instance.upgradeType == 10
                || CraftPanel.instance.upgradeType == 11
                || CraftPanel.instance.upgradeType == 13
                || CraftPanel.instance.upgradeType == 14
                || (CraftPanel.instance.upgradeType == 2 && (itemId == 323 || itemId == 339))
                || (CraftPanel.instance.upgradeType == 19 && itemId == 457)
                || CraftPanel.instance.upgradeType == 21)
            commands.add(CraftPanel.instance.actionButton);
        return commands;
    }

    /**
     * Tradeable items show the cached icon for typeId. While it is not loaded, an animated glyph
     * is drawn with frame frameCounter modulo frameCount. Other items use the base drawing plus
     * extras, and typeIds 210 to 239 or 319 to 324 get an animated effect overlay.
     */
    public final void draw(Painter g, int x, int y, int width) {
        if (isTradeable) {
            CachedImage image = lookupIcon(typeId);
            if (image != null && image.image != null) {
                drawCachedIcon(g, image, x, y);
            } else {
                InterfaceRenderer.loadingGlyphs.drawGlyph(MainCanvas.frameCounter % InterfaceRenderer.loadingGlyphs.frameCount, x, y, 0, 3, g);
            }
        } else {
            super.draw(g, x, y, width);
            drawExtras(g, x, y);
            if ((typeId >= 210 && typeId <= 239)
                    || (typeId >= 319 && typeId <= 324)) {
                InterfaceRenderer.effectGlyphs.drawGlyph(MainCanvas.animFrame % InterfaceRenderer.effectGlyphs.frameCount, x, y, 0, 3, g);
            }
        }
    }

    public final void drawWithCount(Painter g, int x, int y) {
        if (isTradeable) {
            CachedImage image = lookupIcon(typeId);
            if (image != null && image.image != null) {
                drawCachedIcon(g, image, x, y);
            } else {
                InterfaceRenderer.loadingGlyphs.drawGlyph(MainCanvas.frameCounter % InterfaceRenderer.loadingGlyphs.frameCount, x, y, 0, 3, g);
            }
        } else {
            super.draw(g, x, y, 32);
            short quant = quantity;
            // The count sits 11 pixels left of the cell centre, so a cellSize of 32 gives x + 5,
            // and the text is 11 pixels above centre.
            int drawX = x + MenuPanel.cellSize / 2 - 11;
            int drawY = y;
            String quantText = "";

            // With a maximum, the text reads "quantity/maxQuantity" and is bold while below it, so
            // 3 of 5 shows "3/5" in bold.
            if (maxQuantity > 0) {
                g.drawImage(InterfaceRenderer.countBackground, drawX, drawY + ( MenuPanel.cellSize / 2 ) - 6, 3);
                Fonts font = Fonts.fontPlain;
                if (maxQuantity > quantity) {
                    font = Fonts.fontBold;
                }
                quantText = quantity + "/" + maxQuantity;
                font.drawText(g, quantText, drawX, drawY + ( MenuPanel.cellSize / 2 ) - 9 - 2,
                        2);
            } else {
                quantText = quant + "";
                g.drawImage(InterfaceRenderer.countBackground, drawX, drawY + ( MenuPanel.cellSize / 2 ) - 6, 3);
                Fonts font = Fonts.fontPlain;
                font.drawText(g, quantText, drawX, drawY + ( MenuPanel.cellSize / 2 ) - 9 - 2,
                        2);
            }
            if ((typeId >= 210 && typeId <= 239)
                    || (typeId >= 319 && typeId <= 324)) {
                InterfaceRenderer.effectGlyphs.drawGlyph(MainCanvas.animFrame % InterfaceRenderer.effectGlyphs.frameCount, x, y, 0, 3, g);
            }
        }
    }

    public final void draw(Painter g, int x, int y, int width, int padding) {
        super.draw(g, x, y, width);
        // A negative quantity hides the badge; zero is still drawn.
        if (quantity >= 0) {
            g.drawImage(InterfaceRenderer.countBackground, x, y + 18 + padding, 3);
            Fonts.fontPlain.drawText(g, quantity + "", x, y + 13
                    + padding, 2);
        }
    }

    public final void onRelease() {
        // Category 8 only sends message 14 with its id and category; it checks no timer and starts
        // none.
        if (category2 == 8) {
            MessageSender.getInstance().sendMultiField(
                    (byte) 14, "", itemId,
                    category2);
        } else if (isEquipped == 40 && BuffIcon.getIcon(level).isExpired()) {
            short playerId = GameWorld.findNearestPlayerId();
            if (playerId == -1) {
                MainCanvas.showMessage(TextResources.msgNoMonsterNearby);
            } else {
                MessageSender.getInstance().sendRange(itemId, playerId);
            }
            Hero.setTimer(level, cooldown, true, (byte) 0);
        }
        else if (GameWorld.localPlayer.state != 4
                || (isEquipped != 1 && isEquipped != 2)) {
            if (BuffIcon.getIcon(level).isExpired()) {
                // Kind 1 is refused when energy is at maximum and kind 2 when hp is at maximum;
                // the early return skips the request and the cooldown.
                if (isEquipped == 1
                        && GameWorld.localPlayer.energy == GameWorld.localPlayer.maxEnergy) {
                    GameScreen.setTitle(TextResources.msgBloodFull,
                            Fonts.fontBody);
                    return;
                } else if (isEquipped == 2
                        && GameWorld.localPlayer.hp == GameWorld.localPlayer.maxHp) {
                    GameScreen.setTitle(TextResources.msgEnergyFull,
                            Fonts.fontBody);
                    return;
                }
                MessageSender.getInstance().sendRequestId(itemId);
                if (isEquipped == 3 || isEquipped == 4) {
                    // Kinds 3 and 4 are remembered in DialogBox.lastChosen after the request is
                    // sent.
                    DialogBox.lastChosen = this;
                }
                Hero.setTimer(level, cooldown, true, (byte) 0);
            }
        }

    }

    /**
     * A null stream sends byte code 28 for screen 4 or 29 for screen 8 and returns. Otherwise a
     * short count is followed by that many records, and records for other screens are parsed but
     * not stored. On an exception the trace is printed, records already parsed stay cached and the
     * stream is not closed.
     */
    public static void readItems(DataInputStream input, boolean verdata, byte screen) {
        if (input == null) {
            if (screen == 4) {
                MessageSender.getInstance().sendByteCode((byte) 28);
            }
            if (screen == 8) {
                MessageSender.getInstance().sendByteCode((byte) 29);
            }
            return;
        }

        try {
            short count = input.readShort();
            for (int i = 0; i < count; i++) {
                short itemId = input.readShort();
                short typeId = input.readShort();
                String displayName = input.readUTF();
                // Stays -1 for records without a lookup id.
                short lookupId = -1;
                String description = "";
                // shop entries carry a lookup id, clan shop entries a description
                if (screen == 4)
                    lookupId = input.readShort();
                else
                    description = input.readUTF();

                int weight = input.readInt();
                short durability = input.readShort();
                byte level = input.readByte();
                byte kind = input.readByte();
                short cooldown = input.readShort();
                short offset = input.readShort();
                short variant = input.readShort();
                String extra = input.readUTF();

                ItemDefinition item = newInstance(itemId, typeId,
                        displayName, description, level, weight,
                        durability, kind, cooldown, offset, variant, extra);

                item.lookupId = lookupId;

                if (screen == 4)
                    cacheA.put(String.valueOf(itemId), item);
                if (screen == 8)
                    cacheC.put(String.valueOf(itemId), item);
            }


            // The version short follows the last record, so it can only be read after the loop; it
            // is assigned to the static field and saved under its key.
            if (verdata) {
                if (screen == 4)
                    ConfigSaver.save(
                            MessageSender.potionDataVersion = input.readShort(),
                            "VerdataPotion");
                if (screen == 8)
                    ConfigSaver.save(
                            MessageSender.clanPotionDataVersion = input.readShort(),
                            "VerdataPotionClan");
            }

            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one record, which always carries a lookup id and no description. The three shorts
     * after kind go, in order, into the cooldown, offset and variant parameters of newInstance.
     * The result goes into cacheA, replacing any getItem placeholder so refreshItems can use it.
     */
    public static void readItem(DataInputStream input) {
        try {
            short itemId = input.readShort();
            short typeId = input.readShort();
            String displayName = input.readUTF();
            String description = "";
            short lookupId = input.readShort();
            int weight = input.readInt();
            short durability = input.readShort();
            byte level = input.readByte();
            byte kind = input.readByte();
            short offset = input.readShort();
            short maxDurability = input.readShort();
            short enhance = input.readShort();
            String extraText = input.readUTF();

            ItemDefinition item = newInstance(itemId, typeId, displayName,
                    description, level, weight, durability, kind, offset,
                    maxDurability, enhance, extraText);

            item.lookupId = lookupId;
            item.fromServer = true;
            cacheA.put(String.valueOf(itemId), item);

            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Objects whose cached definition is not yet from the server stay queued for a later call.
     * Each processed object is removed and i is decremented so the next one is not skipped. Needs
     * instances to be non-null.
     */
    public static void refreshItems() {
        for (int i = 0; i < instances.size(); i++) {
            ItemDefinition received = (ItemDefinition) instances.get(i);

            ItemDefinition cached = (ItemDefinition) cacheA.get(received.itemId + "");

            if (!cached.fromServer)
                continue;

            received.typeId = cached.typeId;
            received.baseName = cached.baseName;
            received.kind = cached.kind;
            // applyStats rebuilds displayName from baseName, so baseName has to be copied first.
            received.applyStats(cached.weight, cached.durability,
                    cached.offset, cached.variant, cached.cooldown,
                    cached.isEquipped, cached.extraText);

            if (!received.loadDescription(cached.lookupId)) {
                pendingRefresh.add(received);
            }
            instances.removeAt(i);
            i--;
        }
    }

    public static void updateName(short kind, String description) {
        // Matches on lookupId; i is decremented after each removal so the shifted next entry is
        // still visited.
        for (int i = 0; i < pendingRefresh.size(); i++) {
            Item inst = (ItemDefinition) pendingRefresh.get(i);
            if (inst.lookupId == kind) {
                inst.description = description;
                inst.addDescription(description);
                pendingRefresh.remove(inst);
                i--;
            }
        }
    }

    public static void clears() {
        instances = null;
        pendingRefresh = null;
        loader = null;
    }

    /**
     * -1 means no icon and gives null; other ids are looked up in the inventory icon cache.
     */
    public static CachedImage lookupIcon(short i) {
        if (i == -1)
            return null;
        return ImageCache.lookup(i, ImageCache.inventoryIcons, (short) 7000);
    }

    public static CachedImage lookupSecondaryIcon(short i) {
        if (i == -1)
            return null;
        return ImageCache.lookup(i, ImageCache.secondaryIcons, (short) 22000);
    }

    /**
     * The first call for id 5 caches a placeholder under "5" and sends request (4, 5). Later calls
     * return that same object without sending again.
     */
    public static ItemDefinition getItem(short id) {
        ItemDefinition item = (ItemDefinition) cacheA.get(String.valueOf(id));
        if (item == null) {
            item = new ItemDefinition(id);
            cacheA.put(String.valueOf(id), item);
            MessageSender.getInstance().sendObject((byte) 4, id);
        }
        return item;
    }

    /**
     * Returns null for typeId -1, or when the lookup throws, after printing the trace.
     */
    public final CachedImage getIconObject() {
        CachedImage image = null;
        try {
            if (typeId == -1)
                return null;
            image = ImageCache.lookup(typeId, ImageCache.detailIcons, (short) 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    static {
        // Registers the class, then runs cinitclone so the caches exist before any static method
        // is used.
        Static.regClass(30);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(28);
        initCache();
    }
}
