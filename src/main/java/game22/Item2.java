/*
 * Defines and manages a kind of item whose definitions arrive as binary records from the server.
 * Decoded definitions become placeholder entries in Item's shared maps, keyed by the item id
 * written as decimal text. initItemsRelink copies each placeholder's data onto the live instances
 * waiting in items, and those whose description is not yet ready wait in pendingItems until
 * updateName fills them in. The class also builds the button lists each menu mode shows, draws
 * icons and count badges, and turns a use request into network calls plus a cooldown. initItems
 * must run before any of the static lists is touched, and clearStatics nulls them again.
 */
package game22;

import java.io.DataInputStream;

public final class Item2 extends Item {
    public short stat = 0;
    /**
     * Set only on definitions built from server data; initItemsRelink copies data only from a map
     * entry that has this flag.
     */
    public boolean placeholder = false;
    /**
     * Live instances waiting for definition data; initItemsRelink removes each one as soon as it
     * has been filled.
     */
    public static ObjectList items;
    /**
     * Instances already relinked whose description is still awaited; updateName matches them by
     * serverId.
     */
    public static ObjectList pendingItems;
    public static ObjectMap lookup;

    static {
        // Runs once when the class loads, so the three static containers exist before any static
        // method here needs them.
        Static.regClass(30);
        initClassData();
    }

    public static void initItems() {
        items = new ObjectList((byte) 0);
        pendingItems = new ObjectList((byte) 0);
        lookup = new ObjectMap();
    }

    public static void initClassData() {
        IntList.add(28);
        initItems();
    }

    /**
     * The fifth argument is stored in flags, not in actionType, and it also picks the tooltip:
     * zero gives the default tooltip, any other value the action tooltip. hasImage is set, so the
     * drawing methods take the small-image path for this item.
     */
    public Item2(short itemId, short iconId, String name, String desc, short actionType) {
        this.itemId = itemId;
        this.iconId = iconId;
        this.name = name;
        this.name1 = name;
        this.description = desc;
        this.flags = actionType;
        this.itemType = 4;
        this.visible = true;
        this.addText(desc);
        this.hasImage = true;
        if (actionType == 0) {
            this.tooltip = GameTextTable.defaultTooltip;
        } else {
            this.tooltip = GameTextTable.actionTooltip;
        }

    }

    /**
     * Bare instance holding only an id, created by getCached; every other field keeps its default
     * until data arrives.
     */
    private Item2(short itemId) {
        this.itemId = itemId;
    }

    public Item2(byte itemType, short itemCode, short quantity, boolean visible) {
        this.itemType = itemType;
        this.itemId = itemCode;
        this.quantity = quantity;
        this.visible = visible;
    }

    public Item2(byte itemType, short itemId, short iconId, String name, byte grade) {
        super(itemType, itemId, iconId, name, grade);
        this.subType = 0;
    }

    /**
     * Copies a definition onto an existing instance and derives two fields from it. cooldownId is
     * 500 plus actionType, so actionType 40 gives 540; onUse uses this id for the badge check and
     * for the cooldown. name1 carries any upgrade suffix, so name "Elixir" with upgradeLevel 3
     * gives "Elixir +3".
     */
    public final void setValues(int rank, short flags, short extraValue, short stat, short cooldown, byte actionType, String tooltip) {
        this.rank = rank;
        this.flags = flags;
        this.extraValue = extraValue;
        this.stat = stat;
        this.cooldown = cooldown;
        this.actionType = actionType;
        this.tooltip = tooltip;
        this.cooldownId = (short) (500 + this.actionType);
        if (this.upgradeLevel > 0) {
            this.name1 = this.name + " +" + this.upgradeLevel;
        } else {
            this.name1 = this.name;
        }
    }

    /**
     * Builds a type-4 definition from decoded stream fields and marks it as a placeholder, so that
     * initItemsRelink will accept it as a source.
     */
    private static Item2 create(short itemId, short iconId, String name, String desc, byte grade, int rank, short flags, byte actionType, short cooldown, short extraValue, short stat, String tooltip) {
        Item2 item;
        (item = new Item2((byte) 4, itemId, iconId, name, grade)).description = desc;
        item.rank = rank;
        item.flags = flags;
        item.actionType = actionType;
        item.cooldown = cooldown;
        item.stat = stat;
        item.extraValue = extraValue;
        item.tooltip = tooltip;
        item.placeholder = true;
        return item;
    }

    /**
     * Mode 0 is the context menu, modes 1, 2, 4 and 5 each add a fixed button, and any other mode
     * returns an empty list.
     */
    public final ObjectList getOptions(byte mode) {
        ObjectList options = new ObjectList();
        if (mode == 0) {
            // The tooltip is compared with the literal text "null", so a tooltip holding that text
            // adds no entry. The shared button's text is overwritten on every call, so it shows
            // whichever item built its menu last.
            if (this.tooltip.compareTo("null") != 0) {
                MainCanvas.menuButtons.lastItemId.text = this.tooltip;
                options.add(MainCanvas.menuButtons.lastItemId);
            }

            // Only these five action types get the upgrade button.
            if (this.actionType == 1 || this.actionType == 2 || this.actionType == 40 || this.actionType == 84 || this.actionType == 100) {
                options.add(MainCanvas.menuButtons.upgradeButton);
            }

            if (this.actionType == 12) {
                options.add(MainCanvas.menuButtons.quantities);
            } else {
                options.add(MainCanvas.menuButtons.healButton);
            }
        } else if (mode == 1) {
            options.add(MainCanvas.menuButtons.followItem);
        } else if (mode == 2) {
            options.add(MainCanvas.menuButtons.fleeButton);
            // Ids 44 through 79 inclusive also get the selectable button; getUseActions uses the
            // same range.
            if (this.itemId >= 44 && this.itemId <= 79) {
                options.add(MainCanvas.menuButtons.canSelect);
            }
        } else if (mode == 4) {
            options.add(MainCanvas.tabButtons.attackButton);
        } else if (mode == 5) {
            // Ids 310 through 315 and id 339 skip the lookup below and always get the cycle
            // button. If specialItemIds is null, no other id gets it.
            if ((this.itemId < 310 || this.itemId > 315) && this.itemId != 339) {
                // other items only get the option when listed as special
                boolean special = false;
                if (Item.specialItemIds != null) {
                    for (int index = 0; index < Item.specialItemIds.length; ++index) {
                        if (this.itemId == Item.specialItemIds[index]) {
                            special = true;
                            break;
                        }
                    }
                }

                if (!special) {
                    return options;
                }
            }

            options.add(MainCanvas.bottomButtons.cycleIndex);
        }

        return options;
    }

    public final ObjectList getSecondaryActions(byte mode) {
        ObjectList options = new ObjectList();
        // Mode 101 overrides the hasImage choice and yields two buttons instead of one.
        if (mode == 101) {
            options.add(OptionPanel.repairButton);
            options.add(OptionPanel.upgradeButton);
        } else if (this.hasImage) {
            options.add(OptionPanel.fleeButton);
        } else {
            options.add(OptionPanel.attackButton);
        }

        return options;
    }

    public final ObjectList getUseActions() {
        ObjectList actions;
        (actions = new ObjectList()).add(ActionPanel.actionButtonB);
        if (this.itemId >= 44 && this.itemId <= 79) {
            actions.add(ActionPanel.actionButtonD);
        } else {
            actions.add(ActionPanel.useButton);
        }

        return actions;
    }

    public final ObjectList getSecondSpecialAction() {
        ObjectList actions = new ObjectList();
        // && binds tighter than ||, so craft types 1, 4, 8, 10, 11, 13, 14 and 21 qualify for any
        // item. Type 2 qualifies only for ids 323 and 339, and type 19 only for id 457. Without an
        // open ItemUseMenu or an action button, the list is empty.
        if (ItemUseMenu.instance != null && ItemUseMenu.instance.actionButton != null && (ItemUseMenu.instance.craftType == 1 || ItemUseMenu.instance.craftType == 4 || ItemUseMenu.instance.craftType == 8 || ItemUseMenu.instance.craftType == 10 || ItemUseMenu.instance.craftType == 11 || ItemUseMenu.instance.craftType == 13 || ItemUseMenu.instance.craftType == 14 || ItemUseMenu.instance.craftType == 2 && (this.itemId == 323 || this.itemId == 339) || ItemUseMenu.instance.craftType == 19 && this.itemId == 457 || ItemUseMenu.instance.craftType == 21)) {
            actions.add(ItemUseMenu.instance.actionButton);
        }

        return actions;
    }

    public final void drawIcon(Painter canvas, int x, int y, int size) {
        if (this.hasImage) {
            SpriteFrame frame;
            // An icon still being fetched has a null frame or image; the loading animation then
            // plays, stepped by frameCounter modulo its frame count.
            if ((frame = getIconSmall(this.iconId)) != null && frame.image != null) {
                this.drawIcon(canvas, frame, x, y);
            } else {
                Sprites.loadingAnimation.drawAnimation(MainCanvas.frameCounter % Sprites.loadingAnimation.frameCount, x, y, 0, 3, canvas);
            }

        } else {
            super.drawIcon(canvas, x, y, size);
            this.drawDecorations(canvas, x, y);
            // Icon ids 210–239 and 319–324 get a glow overlay on top of the base icon.
            if (this.iconId >= 210 && this.iconId <= 239 || this.iconId >= 319 && this.iconId <= 324) {
                Sprites.glowAnimation.drawAnimation(MainCanvas.frameTick % Sprites.glowAnimation.frameCount, x, y, 0, 3, canvas);
            }

        }
    }

    public final void drawStack(Painter canvas, int x, int y) {
        if (this.hasImage) {
            SpriteFrame frame;
            if ((frame = getIconSmall(this.iconId)) != null && frame.image != null) {
                this.drawIcon(canvas, frame, x, y);
            } else {
                Sprites.loadingAnimation.drawAnimation(MainCanvas.frameCounter % Sprites.loadingAnimation.frameCount, x, y, 0, 3, canvas);
            }

        } else {
            // The base icon is always drawn at size 32 here, and the badge sits at cellWidth/2 −
            // 11 horizontally and cellWidth/2 − 6 vertically from the given point.
            super.drawIcon(canvas, x, y, 32);
            short quantity = this.quantity;
            int drawY = y;
            int drawX = x;
            Painter painter = canvas;
            if (this.maxQuantity > 0) {
                painter.drawImage(Sprites.countBackground, drawX + SlotGrid.cellWidth / 2 - 11, drawY + SlotGrid.cellWidth / 2 - 6, 3);
                Fonts font = Fonts.whiteFont;
                // The count reads "quantity/max" and turns red while short of the maximum: 3/5 is
                // red, 5/5 white.
                if (this.maxQuantity > this.quantity) {
                    font = Fonts.redFont;
                }

                font.drawText(painter, this.quantity + "/" + this.maxQuantity, drawX + SlotGrid.cellWidth / 2 - 11, drawY + SlotGrid.cellWidth / 2 - 9 - 2, 2);
            } else {
                painter.drawImage(Sprites.countBackground, drawX + SlotGrid.cellWidth / 2 - 11, drawY + SlotGrid.cellWidth / 2 - 6, 3);
                Fonts.whiteFont.drawText(painter, String.valueOf(quantity), drawX + SlotGrid.cellWidth / 2 - 11, drawY + SlotGrid.cellWidth / 2 - 9 - 2, 2);
            }

            if (this.iconId >= 210 && this.iconId <= 239 || this.iconId >= 319 && this.iconId <= 324) {
                Sprites.glowAnimation.drawAnimation(MainCanvas.frameTick % Sprites.glowAnimation.frameCount, x, y, 0, 3, canvas);
            }

        }
    }

    public static SpriteFrame getIconSmall(short iconId) {
        // An id of −1 means no icon and returns null without touching the cache.
        return iconId == -1 ? null : ImageCache.get(iconId, ImageCache.itemCache, (short) 7000);
    }

    public static SpriteFrame getIconLarge(short iconId) {
        return iconId == -1 ? null : ImageCache.get(iconId, ImageCache.hdCache, (short) 22000);
    }

    public static Item2 getCached(short itemId) {
        Item2 item;
        // Inserting the bare entry before sending the request means repeat calls made before the
        // reply neither resend nor create duplicates. A later loadOne for this id puts a new
        // object into the map rather than filling this one.
        if ((item = (Item2) itemsByIdA.get(String.valueOf(itemId))) == null) {
            item = new Item2(itemId);
            itemsByIdA.put(String.valueOf(itemId), item);
            Network.getInstance().sendShortCode((byte) 4, itemId);
        }

        return item;
    }

    public final SpriteFrame getIcon() {
        SpriteFrame frame = null;

        try {
            if (this.iconId == -1) {
                return null;
            }

            // Any exception from the cache is printed, and the method then returns null.
            frame = ImageCache.get(this.iconId, ImageCache.bigCache, (short) 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return frame;
    }

    public final void drawIcon(Painter canvas, int x, int y, int size, int offset) {
        super.drawIcon(canvas, x, y, size);
        // A quantity of zero still gets a badge; only negative quantities hide it.
        if (this.quantity >= 0) {
            canvas.drawImage(Sprites.countBackground, x, y + 18 + offset, 3);
            Fonts.whiteFont.drawText(canvas, this.quantity + "", x, y + 13 + offset, 2);
        }

    }

    public final void onUse() {
        // Type 8 items go straight to the server as a typed payload, with no badge check and no
        // cooldown.
        if (this.itemType == 8) {
            Network.getInstance().sendTypedPayload((byte) 14, "", this.itemId, this.itemType);
        } else {
            // For action type 40, the cooldown starts even when no target is found and only the
            // alert is shown.
            if (this.actionType == 40 && StatusBadge.getBadge(this.cooldownId).isLow()) {
                short targetId;
                if ((targetId = WorldScreen.findNearestTargetId()) == -1) {
                    MainCanvas.showAlert(GameTextTable.noMonsterEventMessage);
                } else {
                    Network.getInstance().sendShortPair2(this.itemId, targetId);
                }

                Hero.setCooldown(this.cooldownId, this.cooldown, true, (byte) 0);
            } else if ((WorldScreen.player.state != 4 || this.actionType != 1 && this.actionType != 2) && StatusBadge.getBadge(this.cooldownId).isLow()) {
                // Types 1 and 2 stop early when their value is already at its cap, so neither the
                // network call nor the cooldown happens.
                if (this.actionType == 1 && WorldScreen.player.hp == WorldScreen.player.hpCap) {
                    GameMapScreen.setMessage(GameTextTable.bloodFullMessage, Fonts.messageFont);
                    return;
                }

                if (this.actionType == 2 && WorldScreen.player.startHp == WorldScreen.player.baseHpCap) {
                    GameMapScreen.setMessage(GameTextTable.energyFullMessage, Fonts.messageFont);
                    return;
                }

                Network.getInstance().sendShortOnly(this.itemId);
                // Types 3 and 4 are remembered in MenuDialog.lastChoice after the request is sent.
                if (this.actionType == 3 || this.actionType == 4) {
                    MenuDialog.lastChoice = this;
                }

                Hero.setCooldown(this.cooldownId, this.cooldown, true, (byte) 0);
            }
        }

    }

    /**
     * A null stream asks the server for the list instead: byte 28 for list type 4 and byte 29 for
     * type 8. Each record holds id, icon, name, then a serverId short for type 4 or a description
     * string for other types, then rank int, flags, grade, actionType, cooldown, extraValue, stat
     * and tooltip. Type 4 records go to itemsByIdA and type 8 records to itemsByIdB. With
     * withVersion set, one trailing short is read as the list version and saved.
     */
    public static void loadList(DataInputStream input, boolean withVersion, byte listType) {
        if (input == null) {
            if (listType == 4) {
                Network.getInstance().sendByte((byte) 28);
            }

            if (listType == 8) {
                Network.getInstance().sendByte((byte) 29);
            }

        } else {
            try {
                // A negative count runs no iterations.
                int count = input.readShort();

                for (int index = 0; index < count; ++index) {
                    short itemId = input.readShort();
                    short iconId = input.readShort();
                    String name = input.readUTF();
                    short serverId = -1;
                    String desc = "";
                    if (listType == 4) {
                        serverId = input.readShort();
                    } else {
                        desc = input.readUTF();
                    }

                    int rank = input.readInt();
                    short flags = input.readShort();
                    byte grade = input.readByte();
                    byte actionType = input.readByte();
                    short cooldown = input.readShort();
                    short extraValue = input.readShort();
                    short stat = input.readShort();
                    String tooltip = input.readUTF();
                    Item2 item = create(itemId, iconId, name, desc, grade, rank, flags, actionType, cooldown, extraValue, stat, tooltip);
                    item.serverId = serverId;
                    if (listType == 4) {
                        Item.itemsByIdA.put(String.valueOf(itemId), item);
                    }

                    if (listType == 8) {
                        itemsByIdB.put(String.valueOf(itemId), item);
                    }
                }

                if (withVersion) {
                    if (listType == 4) {
                        VersionStore.save(Network.potionVersion = input.readShort(), "VerdataPotion");
                    }

                    if (listType == 8) {
                        VersionStore.save(Network.clanPotionVersion = input.readShort(), "VerdataPotionClan");
                    }
                }

                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads one record in the type-4 layout with an empty description and replaces any map entry
     * for that id.
     */
    public static void loadOne(DataInputStream input) {
        try {
            short itemId = input.readShort();
            short iconId = input.readShort();
            String name = input.readUTF();
            String desc = "";
            short serverId = input.readShort();
            int rank = input.readInt();
            short flags = input.readShort();
            byte grade = input.readByte();
            byte actionType = input.readByte();
            short cooldown = input.readShort();
            short extraValue = input.readShort();
            short stat = input.readShort();
            String tooltip = input.readUTF();
            Item2 item = create(itemId, iconId, name, desc, grade, rank, flags, actionType, cooldown, extraValue, stat, tooltip);
            item.serverId = serverId;
            item.placeholder = true;
            itemsByIdA.put(String.valueOf(itemId), item);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void initItemsRelink() {
        Item2 source;
        for (int index = 0; index < items.size(); ++index) {
            Item2 item = (Item2) items.get(index);
            // An instance whose map entry is not a placeholder stays in items for a later pass.
            if ((source = (Item2) itemsByIdA.get(item.itemId + "")).placeholder) {
                item.iconId = source.iconId;
                item.name = source.name;
                item.status = source.status;
                item.setValues(source.rank, source.flags, source.extraValue, source.stat, source.cooldown, source.actionType, source.tooltip);
                // When loadDescription returns false, the instance is queued in pendingItems so
                // that updateName can fill in its text later.
                if (!item.loadDescription(source.serverId)) {
                    pendingItems.add(item);
                }

                items.removeAt(index);
                // Stepping the index back after the removal keeps the next element from being
                // skipped.
                --index;
            }
        }

    }

    /**
     * Sets the description and text of every pending item with this serverId and removes each one
     * from pendingItems; the index steps back because removal shifts the list.
     */
    public static void updateName(short serverId, String description) {
        for (int index = 0; index < pendingItems.size(); ++index) {
            Item2 item = (Item2) pendingItems.get(index);
            if (item.serverId == serverId) {
                item.description = description;
                item.addText(description);
                pendingItems.remove(item);
                --index;
            }
        }

    }

    /**
     * After this call, initItems must run again before any method that walks the static lists.
     */
    public static void clearStatics() {
        items = null;
        pendingItems = null;
        lookup = null;
    }
}
