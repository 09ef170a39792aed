/*
 * Builds item definitions from binary records, caches them, and supplies context-specific action
 * buttons and drawing for them. getInstance returns a cached entry from slotCache; on a miss it
 * caches a key-only placeholder and sends a request. loadList and loadOne parse records into
 * slotCache or textCache. refresh copies loaded records onto the entries listed in templates and
 * moves those whose description is not ready into pending, which applyName fills later. templates,
 * pending and loader are static lists built by initTables from the static initializer, and clears
 * sets them back to null.
 */
package game16;

import java.io.DataInputStream;

public final class ItemTemplate extends Item {

    /**
     * Filled from a record's sell-price value in create, and from the count argument of setStats.
     */
    public short price;
    /**
     * Only create and loadOne set this to true; refresh uses it to tell a parsed record from a
     * key-only placeholder.
     */
    public boolean loaded;
    /**
     * Entries waiting for refresh to copy data from their loaded counterpart in slotCache; each is
     * removed once copied.
     */
    public static ItemList templates;
    /**
     * Entries still waiting for a description; applyName matches them by lastId.
     */
    public static ItemList pending;
    public static ObjectTable loader;

    /**
     * Called from cinitclone at class load; refresh and applyName dereference these lists, so this
     * must run again after clears.
     */
    public static void initTables() {
        templates = new ItemList((byte) 0);
        pending = new ItemList((byte) 0);
        loader = new ObjectTable();
    }

    /**
     * Builds a ready-to-show category-4 entry with dirty set, so drawing takes the small-icon path
     * and getRewards offers view; level is stored in range and also picks the tooltip, with 0
     * giving the select label and any other value the buy label.
     */
    public ItemTemplate(short slot, short imageId, String name, String description, short level) {
        this.price = 0;
        this.loaded = false;
        this.key = slot;
        this.imageId = imageId;
        this.name = name;
        this.displayName = name;
        this.description = description;
        this.range = level;
        this.category = (byte) 4;
        this.compact = true;
        this.addWrappedText(description);
        this.dirty = true;
        if (level == 0) {
            this.tooltip = UiText.SelectButton;
        } else {
            this.tooltip = UiText.BuyButton;
        }
    }

    /**
     * Key-only placeholder that getInstance caches until a parsed record replaces it.
     */
    private ItemTemplate(short key) {
        this.price = 0;
        this.loaded = false;
        this.key = key;
    }

    public ItemTemplate(byte category, short key, short count, boolean compact) {
        this.price = 0;
        this.loaded = false;
        this.category = category;
        this.key = key;
        this.count = count;
        this.compact = compact;
    }

    /**
     * Passes everything to the Item constructor, then resets order to 0.
     */
    public ItemTemplate(byte category, short key, short level, String name, byte variant) {
        super(category, key, level, name, variant);
        this.price = 0;
        this.loaded = false;
        this.order = 0;
    }

    /**
     * The parameter names differ from the fields they fill: healAmount goes to bonus, level to
     * range, price to sortIndex, count to price, skillId to sortOrder and useType to flags.
     */
    public void setStats(int healAmount, short level, short price, short count, short skillId, byte useType, String tooltip) {
        this.bonus = healAmount;
        this.range = level;
        this.sortIndex = price;
        this.price = count;
        this.sortOrder = skillId;
        this.flags = useType;
        this.tooltip = tooltip;
        // power becomes the cooldown id used by reset; for example flags 2 gives 500 + 2 = 502.
        this.power = (short) (500 + this.flags);
        // Tests the inherited level field, not the level argument; with name "Ring" and level 3,
        // displayName becomes "Ring +3".
        if (this.level > 0) {
            this.displayName = String.valueOf(String.valueOf(this.name)) + " +" + this.level;
        } else {
            this.displayName = this.name;
        }
    }

    /**
     * Maps one parsed record onto a new category-4 entry: imageId fills the Item constructor's
     * level position and power its variant position, buyPrice lands in range, accuracy in
     * sortIndex and sellPrice in price; loaded is set so that refresh treats the entry as
     * complete.
     */
    private static ItemTemplate create(short key, short imageId, String name, String description, byte power, int bonus, short buyPrice, byte variant, short sortIndex, short accuracy, short sellPrice, String tooltip) {
        ItemTemplate temp = new ItemTemplate((byte) 4, key, imageId, name, power);
        temp.description = description;
        temp.bonus = bonus;
        temp.range = buyPrice;
        temp.flags = variant;
        temp.sortOrder = sortIndex;
        temp.price = sellPrice;
        temp.sortIndex = accuracy;
        temp.tooltip = tooltip;
        temp.loaded = true;
        return temp;
    }

    /**
     * inventorySize selects the context. 0 gives inspect, use and then drop or destroy; 1 gives
     * cut; 2 gives apply, plus upgrade for keys 44..79; 4 gives track; 5 gives travel. Any other
     * value returns an empty list.
     */
    public ItemList getDrops(byte inventorySize) {
        ItemList choiceList = new ItemList();
        if (inventorySize == 0) {
            // Compares against the literal text "null"; the shared inspect button's text is
            // overwritten with this tooltip before the button is added.
            if (this.tooltip.compareTo("null") != 0) {
                GameCanvas2.inventoryMenu.inspectButton.text = this.tooltip;
                choiceList.add(GameCanvas2.inventoryMenu.inspectButton);
            }
            // Only these flag values are usable items; flags 12 then gets destroy instead of drop.
            if (this.flags == 1 || this.flags == 2 || this.flags == 40 || this.flags == 84 || this.flags == 100) {
                choiceList.add(GameCanvas2.inventoryMenu.useButton);
            }
            if (this.flags == 12) {
                choiceList.add(GameCanvas2.inventoryMenu.destroyButton);
            } else {
                choiceList.add(GameCanvas2.inventoryMenu.dropButton);
            }
        } else if (inventorySize == 1) {
            choiceList.add(GameCanvas2.inventoryMenu.cutButton);
        } else if (inventorySize == 2) {
            choiceList.add(GameCanvas2.inventoryMenu.applyButton);
            if (this.key >= 44 && this.key <= 79) {
                choiceList.add(GameCanvas2.inventoryMenu.upgradeButton);
            }
        } else if (inventorySize == 4) {
            choiceList.add(GameCanvas2.questMenu.trackButton);
        } else if (inventorySize == 5) {
            // Keys 310..315 and 339 always get travel. For example, key 312 skips the scan, while
            // key 400 gets travel only if travelKeys holds 400; a null travelKeys counts as not
            // listed.
            if ((this.key < 310 || this.key > 315) && this.key != 339) {
                // Other items only travel when their key is in the travel list.
                boolean listed = false;
                if (travelKeys != null) {
                    for (int i = 0; i < travelKeys.length; ++i) {
                        if (this.key == travelKeys[i]) {
                            listed = true;
                            break;
                        }
                    }
                }
                if (!listed) {
                    return choiceList;
                }
            }
            choiceList.add(GameCanvas2.teleportMenu.travelButton);
        }
        return choiceList;
    }

    /**
     * Mode 101 gives attack and talk whatever dirty is; otherwise dirty entries get view and the
     * rest get buy.
     */
    public ItemList getRewards(byte inventorySize) {
        ItemList choiceList = new ItemList();
        if (inventorySize == 101) {
            choiceList.add(ActorMenu.attackButton);
            choiceList.add(ActorMenu.talkButton);
        } else if (this.dirty) {
            choiceList.add(ActorMenu.viewButton);
        } else {
            choiceList.add(ActorMenu.buyButton);
        }
        return choiceList;
    }

    /**
     * Uses the same key range 44..79 as the upgrade check in getDrops to choose drop over close.
     */
    public ItemList getSubItems() {
        ItemList choiceList = new ItemList();
        choiceList.add(ShopMenu.tradeButton);
        if (this.key >= 44 && this.key <= 79) {
            choiceList.add(ShopMenu.dropButton);
        } else {
            choiceList.add(ShopMenu.closeButton);
        }
        return choiceList;
    }

    /**
     * Adds the craft panel's button only when the panel and its button exist and the panel kind
     * accepts this item. Kinds 1, 4, 8, 10, 11, 13, 14 and 21 accept any key, kind 2 only keys 323
     * and 339, and kind 19 only key 457.
     */
    public ItemList getChoices() {
        ItemList choiceList = new ItemList();
        if (CraftPanel.instance != null && CraftPanel.instance.actionButton != null) {
            if (CraftPanel.instance.kind == 1 || CraftPanel.instance.kind == 4 || CraftPanel.instance.kind == 8 || CraftPanel.instance.kind == 10 || CraftPanel.instance.kind == 11 || CraftPanel.instance.kind == 13 || CraftPanel.instance.kind == 14 || (CraftPanel.instance.kind == 2 && (this.key == 323 || this.key == 339)) || (CraftPanel.instance.kind == 19 && this.key == 457) || CraftPanel.instance.kind == 21) {
                choiceList.add(CraftPanel.instance.actionButton);
            }
        }
        return choiceList;
    }

    /**
     * Dirty entries draw their small icon, or the shared loading animation until the sprite has an
     * image. Other entries use Item's drawing and paintSelf, and image ids 210..239 or 319..324
     * also get an effect overlay.
     */
    public void drawIcon(Painter g, int screenX, int screenY, int size) {
        if (this.dirty) {
            Sprite icon = findIcon(this.imageId);
            if (icon != null && icon.image != null) {
                this.paint(g, icon, screenX, screenY);
            } else {
                // Taking frameCounter modulo frameCount keeps the frame in range; for example,
                // counter 25 with 8 frames shows frame 1.
                Draw.animation.draw(GameCanvas2.frameCounter % Draw.animation.frameCount, screenX, screenY, 0, 3, g);
            }
        } else {
            super.drawIcon(g, screenX, screenY, size);
            this.paintSelf(g, screenX, screenY);
            if ((this.imageId >= 210 && this.imageId <= 239) || (this.imageId >= 319 && this.imageId <= 324)) {
                Draw.effectAnim.draw(GameCanvas2.frameTick % Draw.effectAnim.frameCount, screenX, screenY, 0, 3, g);
            }
        }
    }

    /**
     * Same dirty split as drawIcon, but the non-dirty branch draws at a fixed size of 32 and adds
     * a count badge.
     */
    public void paint(Painter g, int x, int y) {
        if (this.dirty) {
            Sprite icon = findIcon(this.imageId);
            if (icon != null && icon.image != null) {
                this.paint(g, icon, x, y);
            } else {
                Draw.animation.draw(GameCanvas2.frameCounter % Draw.animation.frameCount, x, y, 0, 3, g);
            }
        } else {
            super.drawIcon(g, x, y, 32);
            short shown = this.count;
            // With a required count the badge reads count/required, for example "3/5", in the
            // alert font while count is below required; otherwise it shows the count alone.
            if (this.requiredCount > 0) {
                // The badge sits half a panelWidth right and down from the origin, shifted by -11
                // and -6; its text is drawn 5 pixels above the backdrop.
                g.drawImage_g(Draw.tileFrames, x + UiCanvas.panelWidth / 2 - 11, y + UiCanvas.panelWidth / 2 - 6, 3);
                Fonts font = Fonts.font;
                if (this.requiredCount > this.count) {
                    font = Fonts.alertFont;
                }
                font.draw(g, this.count + "/" + this.requiredCount, x + UiCanvas.panelWidth / 2 - 11, y + UiCanvas.panelWidth / 2 - 9 - 2, 2);
            } else {
                g.drawImage_g(Draw.tileFrames, x + UiCanvas.panelWidth / 2 - 11, y + UiCanvas.panelWidth / 2 - 6, 3);
                Fonts.font.draw(g, String.valueOf(shown), x + UiCanvas.panelWidth / 2 - 11, y + UiCanvas.panelWidth / 2 - 9 - 2, 2);
            }
            if ((this.imageId >= 210 && this.imageId <= 239) || (this.imageId >= 319 && this.imageId <= 324)) {
                Draw.effectAnim.draw(GameCanvas2.frameTick % Draw.effectAnim.frameCount, x, y, 0, 3, g);
            }
        }
    }

    /**
     * -1 means no image; callers still check the returned sprite's image for null before drawing
     * it.
     */
    public static Sprite findIcon(short slot) {
        if (slot == -1) {
            return null;
        }
        Sprite icon = ImageLoader.load(slot, ImageLoader.smallIcons, (short) 7000);
        return icon;
    }

    public static Sprite findPreview(short slot) {
        if (slot == -1) {
            return null;
        }
        return ImageLoader.load(slot, ImageLoader.mediumIcons, (short) 22000);
    }

    /**
     * Keys the cache by the decimal string of range. The placeholder is cached before command 4 is
     * sent, so repeated calls before the reply send only one request; loadOne later overwrites the
     * same cache key with the parsed record.
     */
    public static ItemTemplate getInstance(short range) {
        ItemTemplate template = (ItemTemplate) slotCache.get(String.valueOf(range));
        if (template == null) {
            template = new ItemTemplate(range);
            slotCache.put(String.valueOf(range), template);
            PacketSender.getInstance().sendByteShortCmdB((byte) 4, range);
        }
        return template;
    }

    /**
     * Any exception during loading is printed and null is returned.
     */
    public Sprite resolveSprite() {
        Sprite slot = null;
        try {
            if (this.imageId == -1) {
                return null;
            }
            slot = ImageLoader.load(this.imageId, ImageLoader.iconSheet, (short) 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return slot;
    }

    /**
     * level is passed as Item's size and price shifts the badge down; only a negative count hides
     * the badge, so a count of 0 is still shown.
     */
    public void drawAt(Painter g, int screenX, int screenY, int level, int price) {
        super.drawIcon(g, screenX, screenY, level);
        if (count >= 0) {
            g.drawImage_g(Draw.tileFrames, screenX, screenY + 18 + price, 3);
            Fonts.font.draw(g, String.valueOf(count), screenX, screenY + 13 + price, 2);
        }
    }

    /**
     * Performs the use action. Category 8 sends code 14 and stops. Flags 40 targets a nearby
     * monster once its cooldown (id power) has expired. Other items are sent through sendShortAlt
     * when their cooldown has expired. After each of these sends, the cooldown restarts with
     * sortOrder.
     */
    public void reset() {
        if (this.category == 8) {
            PacketSender.getInstance().sendTypedItem((byte) 14, "", this.key, this.category);
            return;
        }
        // The cooldown restarts here even when no target was found.
        if (this.flags == 40 && CountdownIcon.getIcon(this.power).isExpired()) {
            short val = GameScene2.findNearbyTarget();
            if (val == -1) {
                GameCanvas2.showNotice(UiText.NoMonsterEventMsg);
            } else {
                PacketSender.getInstance().sendShortPairCmd(this.key, val);
            }
            Player2.setCooldown(this.power, this.sortOrder, true, (byte) 0);
            return;
        }
        // While player state is 4, flags 1 and 2 are blocked: for example, flags 1 in state 4
        // sends nothing and starts no cooldown.
        if ((GameScene2.playerState.state != 4 || (this.flags != 1 && this.flags != 2)) && CountdownIcon.getIcon(this.power).isExpired()) {
            // Refuses flags 1 when usedSlots equals maxSlots and flags 2 when usedCharges equals
            // maxCharges, showing a message and starting no cooldown.
            if (this.flags == 1 && GameScene2.playerState.usedSlots == GameScene2.playerState.maxSlots) {
                GameScreen2.setTooltip(UiText.HpFullMsg, Fonts.defaultFont);
                return;
            }
            if (this.flags == 2 && GameScene2.playerState.usedCharges == GameScene2.playerState.maxCharges) {
                GameScreen2.setTooltip(UiText.EnergyFullMsg, Fonts.defaultFont);
                return;
            }
            PacketSender.getInstance().sendShortAlt(this.key);
            // Flags 3 and 4 keep this entry as ChoiceDialog.lastMenu.
            if (this.flags == 3 || this.flags == 4) {
                ChoiceDialog.lastMenu = this;
            }
            Player2.setCooldown(this.power, this.sortOrder, true, (byte) 0);
        }
    }

    /**
     * A null stream sends a one-byte request instead (28 for during 4, 29 for during 8). Each
     * record holds a key, an icon, a UTF name, then a short description id when during is 4 or a
     * UTF description otherwise, then int, short, byte, byte, short, short, short and a UTF
     * tooltip.
     */
    public static void loadList(DataInputStream dis, boolean matched, byte during) {
        if (dis == null) {
            if (during == 4) {
                PacketSender.getInstance().sendByte((byte) 28);
            }
            if (during == 8) {
                PacketSender.getInstance().sendByte((byte) 29);
            }
            return;
        }
        try {
            short count = dis.readShort();
            for (int i = 0; i < count; ++i) {
                short slot = dis.readShort();
                short icon = dis.readShort();
                String name = dis.readUTF();
                // Stays -1 as lastId whenever during is not 4.
                short flags = -1;
                String description = "";
                if (during == 4) {
                    flags = dis.readShort();
                } else {
                    description = dis.readUTF();
                }
                int healAmount = dis.readInt();
                short range = dis.readShort();
                ItemTemplate item;
                // Java evaluates arguments left to right, so the reads inside this call follow the
                // stream order byte, byte, short, short, short, UTF.
                item = create(slot, icon, name, description, dis.readByte(), healAmount, range, dis.readByte(), dis.readShort(), dis.readShort(), dis.readShort(), dis.readUTF());
                item.lastId = flags;
                // during 4 stores into slotCache and during 8 into textCache; any other value
                // parses the record but keeps nothing.
                if (during == 4) {
                    slotCache.put(String.valueOf(slot), item);
                }
                if (during == 8) {
                    textCache.put(String.valueOf(slot), item);
                }
            }
            // When matched, a trailing short is read as a version and stored under a name chosen
            // by during.
            if (matched) {
                if (during == 4) {
                    PacketSender.potionVersion = dis.readShort();
                    ClientUtils.store(PacketSender.potionVersion, "VerdataPotion");
                }
                if (during == 8) {
                    PacketSender.clanPotionVersion = dis.readShort();
                    ClientUtils.store(PacketSender.clanPotionVersion, "VerdataPotionClan");
                }
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one record in the during-4 layout with an empty description, replacing the placeholder
     * that getInstance cached under the same key.
     */
    public static void loadOne(DataInputStream dis) {
        try {
            short slot = dis.readShort();
            short icon = dis.readShort();
            String name = dis.readUTF();
            short flags = dis.readShort();
            int healAmount = dis.readInt();
            short range = dis.readShort();
            ItemTemplate item;
            (item = create(slot, icon, name, "", dis.readByte(), healAmount, range, dis.readByte(), dis.readShort(), dis.readShort(), dis.readShort(), dis.readUTF())).lastId = flags;
            item.loaded = true;
            slotCache.put(String.valueOf(slot), item);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stepping i back after removeAt makes the entry that moved into index i get checked next.
     */
    public static void refresh() {
        for (int i = 0; i < templates.size(); ++i) {
            ItemTemplate template = (ItemTemplate) templates.get(i);
            ItemTemplate item;
            if ((item = (ItemTemplate) slotCache.get(new StringBuffer().append(template.key).toString())).loaded) {
                template.imageId = item.imageId;
                template.name = item.name;
                template.variant = item.variant;
                // setStats rebuilds power and displayName from the copied values.
                template.setStats(item.bonus, item.range, item.sortIndex, item.price, item.sortOrder, item.flags, item.tooltip);
                // If loadDescription returns false, the template waits in pending until applyName
                // supplies text for its lastId.
                if (!template.loadDescription(item.lastId)) {
                    pending.add(template);
                }
                templates.removeAt(i);
                --i;
            }
        }
    }

    /**
     * Stepping i back after each removal keeps the next pending entry from being skipped; every
     * entry with a matching lastId gets the description.
     */
    public static void applyName(short slot, String description) {
        for (int i = 0; i < pending.size(); ++i) {
            ItemTemplate item;
            if ((item = (ItemTemplate) pending.get(i)).lastId == slot) {
                item.description = description;
                item.addWrappedText(description);
                pending.remove(item);
                --i;
            }
        }
    }

    public static void clears() {
        templates = null;
        pending = null;
        loader = null;
    }

    static {
        // Runs once at class load, registering with Static and then building the tables through
        // cinitclone.
        Static.regClass(30);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(28);
        initTables();
    }
}
