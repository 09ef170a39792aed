/*
 * An Item subtype backed by a catalog: definitions arrive in DataInputStreams and are stored by id
 * string in Item.smallIconCache or Item.titleCache. On a cache miss, getOrCreate caches a
 * placeholder and sends a server request. removeLoaded copies loaded definitions into entries
 * waiting in entries11, and entries whose description text isn't ready go to pending until
 * updateTitle supplies it by textId. Other methods choose menu options and panel buttons from
 * linkType, id and open panels, draw icons, and onActivate sends a use request after timed-icon
 * and full hp/energy checks.
 */
package game21;

import java.io.DataInputStream;

public final class Item2 extends Item
{
    /**
     * Set by create or setStats and copied across by removeLoaded.
     */
    public short bonus4;
    /**
     * True only for objects built by create, that is loaded definitions; placeholders from
     * getOrCreate stay false, and removeLoaded waits on this flag.
     */
    public boolean loaded;
    public static ObjectList entries11;
    /**
     * Entries whose description is still awaited, matched later by textId in updateTitle.
     */
    public static ObjectList pending;
    public static KeyValueTable registry;
    
    public static void resetEntries() {
    	entries11 = new ObjectList((byte)0);
    	pending = new ObjectList((byte)0);
        registry = new KeyValueTable();
    }
    
    static 
	{
    	Static.regClass(30);
        initStatics();
    }
    
    public static void initStatics() {
    	Loader.registerClass(28);
    	resetEntries();
    }
    
    /**
     * Builds a type 4 item with hidden quantity and isEquipped set; the tooltip is SelectLabel
     * when damage is 0, otherwise BuyLabel.
     */
    public Item2(final short id, final short n, final String name, final String s, final short damage) {
        this.bonus4 = 0;
        this.loaded = false;
        this.id = id;
        this.templateId = n;
        this.name = name;
        this.displayName = name;
        this.description = s;
        this.damage = damage;
        super.type = 4;
        super.hideQuantity = true;
        this.addDescription(s);
        super.isEquipped = true;
        if (damage == 0) {
            super.tooltip = TextResources.SelectLabel;
        }
        else {
            super.tooltip = TextResources.BuyLabel;
        }
    }
    
    /**
     * Placeholder holding only an id, used by getOrCreate until the real definition arrives.
     */
    private Item2(final short id) {
        this.bonus4 = 0;
        this.loaded = false;
        this.id = id;
    }
    
    public Item2(final byte type, final short id, final short count, final boolean hideQuantity) {
        this.bonus4 = 0;
        this.loaded = false;
        super.type = type;
        this.id = id;
        super.count = count;
        super.hideQuantity = hideQuantity;
    }
    
    public Item2(final byte b, final short id, final short n, final String s, final byte b2) {
        super(b, id, n, s, b2);
        this.bonus4 = 0;
        this.loaded = false;
        super.sortOrder = 0;
    }
    
    /**
     * hp is derived as 500 plus linkType, so linkType 40 gives 540; onActivate uses hp as the key
     * for TimedIcon and PlayerUnit.addScore, so items sharing a linkType share that key.
     * displayName gains " +level" when level is positive, such as "name +3".
     */
    public final void setStats(final int rarity, final short damage, final short subId, final short bonus4, final short bonus, final byte linkType, final String tooltip) {
        this.rarity = rarity;
        this.damage = damage;
        this.subId = subId;
        this.bonus4 = bonus4;
        this.bonus = bonus;
        this.linkType = linkType;
        this.tooltip = tooltip;
        this.hp = (short)(500 + linkType);
        if (this.level > 0) {
            this.displayName = String.valueOf(this.name) + " +" + this.level;
        }
        else {
            this.displayName = this.name;
        }
    }
    
    /**
     * Marks the result loaded; unlike setStats it leaves hp and displayName as the superclass
     * constructor set them.
     */
    private static Item2 create(final short id, final short n, final String name, final String description, final byte b5, final int rarity, final short damage, final byte linkType, final short bonus, final short subId, final short bonus2, final String tooltip) {
        final Item2 c;
        (c = new Item2((byte)4, id, n, name, b5)).description = description;
        c.rarity = rarity;
        c.damage = damage;
        c.linkType = linkType;
        c.bonus = bonus;
        c.subId = subId;
        c.bonus4 = bonus2;
        c.tooltip = tooltip;
        c.loaded = true;
        return c;
    }
    
    public final ObjectList buildOptions(final byte b) {
        final ObjectList list = new ObjectList();
        if (b == 0) {
            // A tooltip whose text is the four letters null suppresses the action item; a null
            // reference would throw here instead.
            if (this.tooltip.compareTo("null") != 0) {
                MainCanvas.inventoryButton.menuItem41.label = this.tooltip;
                list.add(MainCanvas.inventoryButton.menuItem41);
            }
            if (this.linkType == 1 || this.linkType == 2 || this.linkType == 40 || this.linkType == 84 || this.linkType == 100) {
                list.add(MainCanvas.inventoryButton.lockChatItem);
            }
            if (this.linkType == 12) {
                list.add(MainCanvas.inventoryButton.sharedMenuItem);
            }
            else {
                list.add(MainCanvas.inventoryButton.menuItem44);
            }
        }
        else if (b == 1) {
            list.add(MainCanvas.inventoryButton.followItem);
        }
        else if (b == 2) {
            list.add(MainCanvas.inventoryButton.menuItem47);
            // Ids 44 to 79 get an extra item, matching the split button in getPrimaryOptions.
            if (this.id >= 44 && this.id <= 79) {
                list.add(MainCanvas.inventoryButton.menuItem51);
            }
        }
        else if (b == 4) {
            list.add(MainCanvas.buttonB.menuItem41);
        }
        else if (b == 5 && (this.id >= 310 && this.id <= 315 || this.id == 339 || this.isOnBar())) {
            list.add(MainCanvas.buttonC.sharedMenuItem2);
        }
        return list;
    }
    
    public final ObjectList buildMenu(final byte b) {
        final ObjectList list = new ObjectList();
        // Context 101 gets two labels; otherwise the single label depends on isEquipped.
        if (b == 101) {
            list.add(PetSprite.labelSecondary);
            list.add(PetSprite.labelAction);
        }
        else if (this.isEquipped) {
            list.add(PetSprite.labelStatus);
        }
        else {
            list.add(PetSprite.iconRight);
        }
        return list;
    }
    
    public final ObjectList getPrimaryOptions() {
        final ObjectList list = new ObjectList();
        list.add(InventoryMenu.useButton);
        if (this.id >= 44 && this.id <= 79) {
            list.add(InventoryMenu.splitButton);
        }
        else {
            list.add(InventoryMenu.infoButton);
        }
        return list;
    }
    
    public final ObjectList getTertiaryOptions() {
        final ObjectList list = new ObjectList();
        // The craft panel button is offered for panel types 1, 4, 8, 10, 11, 13, 14 and 21 with
        // any item, for type 2 only with ids 323 or 339, and for type 19 only with id 457.
        if (CraftPanel.instance80 != null && CraftPanel.instance80.primaryButton != null && (CraftPanel.instance80.type == 1 || CraftPanel.instance80.type == 4 || CraftPanel.instance80.type == 8 || CraftPanel.instance80.type == 10 || CraftPanel.instance80.type == 11 || CraftPanel.instance80.type == 13 || CraftPanel.instance80.type == 14 || (CraftPanel.instance80.type == 2 && (this.id == 323 || this.id == 339)) || (CraftPanel.instance80.type == 19 && this.id == 457) || CraftPanel.instance80.type == 21)) {
            list.add(CraftPanel.instance80.primaryButton);
        }
        return list;
    }
    
    /**
     * Equipped items show their animated icon or the placeholder animation. Others use the default
     * drawing, plus an overlay animated by frameStep for templateId 210 to 239 or 319 to 324.
     */
    public final void drawItem(final Painter painter, final int n, final int n2, final int n3) {
        if (super.isEquipped) {
            final ImageRef iconInfo;
            if ((iconInfo = getIconInfo(this.templateId)) != null && iconInfo.image != null) {
            	super.drawAnimated(painter, iconInfo, n, n2);
            }
            else {
                PanelRenderer.spareTexture75.drawFrame(MainCanvas.frameCounter % PanelRenderer.spareTexture75.frameCount, n, n2, 0, 3, painter);
            }
        }
        else {
            super.drawItem(painter, n, n2, n3);
            super.drawDefault(painter, n, n2);
            if ((this.templateId >= 210 && this.templateId <= 239) || (this.templateId >= 319 && this.templateId <= 324)) {
                PanelRenderer.spareTexture115.drawFrame(MainCanvas.frameStep % PanelRenderer.spareTexture115.frameCount, n, n2, 0, 3, painter);
            }
        }
    }
    
    /**
     * Same branching as drawItem, but at a fixed size of 32 and drawing the count instead of
     * drawDefault.
     */
    public final void drawExtra(final Painter painter, final int n, final int n2) {
        if (super.isEquipped) {
            final ImageRef iconInfo;
            if ((iconInfo = getIconInfo(this.templateId)) != null && iconInfo.image != null) {
            	super.drawAnimated(painter, iconInfo, n, n2);
            }
            else {
                PanelRenderer.spareTexture75.drawFrame(MainCanvas.frameCounter % PanelRenderer.spareTexture75.frameCount, n, n2, 0, 3, painter);
            }
        }
        else {
            super.drawItem(painter, n, n2, 32);
            super.drawCount(painter, n, n2);
            if ((this.templateId >= 210 && this.templateId <= 239) || (this.templateId >= 319 && this.templateId <= 324)) {
                PanelRenderer.spareTexture115.drawFrame(MainCanvas.frameStep % PanelRenderer.spareTexture115.frameCount, n, n2, 0, 3, painter);
            }
        }
    }
    
    /**
     * An id of -1 means no icon and yields null, so callers check for null before drawing.
     */
    public static ImageRef getIconInfo(final short iconId) {
        if (iconId == -1) {
            return null;
        }
        return SpriteCache.load(iconId, SpriteCache.iconCache, (short)7000);
    }
    
    public static ImageRef getSmallIconInfo(final short iconId) {
        if (iconId == -1) {
            return null;
        }
        return SpriteCache.load(iconId, SpriteCache.smallIcons, (short)22000);
    }
    
    /**
     * On a cache miss, a placeholder is cached under the decimal id string and one request is
     * sent. Later calls return that same placeholder until loadOne or loadList puts a loaded
     * object under the key.
     */
    public static Item2 getOrCreate(final short id) {
        Item2 awaitingImage;
        if ((awaitingImage = (Item2)Item.smallIconCache.get(String.valueOf(id))) == null) {
            awaitingImage = new Item2(id);
            Item.smallIconCache.put(String.valueOf(id), awaitingImage);
            MessageSender.getInstance().sendByteShortCode48((byte)4, id);
        }
        return awaitingImage;
    }
    
    /**
     * Exceptions are printed and null is returned, the same as for templateId -1.
     */
    public final ImageRef getSprite() {
        ImageRef load = null;
        try {
            if (this.templateId == -1) {
                return null;
            }
            load = SpriteCache.load(this.templateId, SpriteCache.thumbs, (short)2000);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return load;
    }
    
    public final void drawAt(final Painter painter, int x, int y, final int n, final int n2) {
        super.drawItem(painter, x, y, n);
        // A count badge is drawn only for a non-negative count, offset down by n2.
        if (super.count >= 0) {
            painter.drawImage(PanelRenderer.spareSprite29, x, y + 18 + n2, 3);
            Fonts.countFont.drawText(painter, new StringBuffer().append(super.count).toString(), x, y + 13 + n2, 2);
        }
    }
    
    public final void onActivate() {
        // Type 8 items only send a typed payload and skip every other check.
        if (super.type == 8) {
            MessageSender.getInstance().sendTypedPayload((byte)14, "", this.id, super.type);
            return;
        }
        // For linkType 40 with an expired timed icon, the nearest target is used; addScore is
        // called with hp and bonus even when no target is found and only a message is shown.
        if (super.linkType == 40 && TimedIcon.getIcon(super.hp).isExpired()) {
            final short nearestTargetId;
            if ((nearestTargetId = BattleScreen.findNearestTargetId()) == -1) {
                MainCanvas.showMessage(TextResources.NoNearbyMonsterMessage);
            }
            else {
                MessageSender.getInstance().sendTwoShortsAlt3(this.id, nearestTargetId);
            }
            PlayerUnit.addScore(super.hp, this.bonus, true, (byte)0);
            return;
        }
        // While the local player's state is 4, linkTypes 1 and 2 are ignored. A full hp or energy
        // bar shows a toast and returns before sending or calling addScore.
        if ((BattleScreen.localPlayer.state != 4 || (super.linkType != 1 && super.linkType != 2)) && TimedIcon.getIcon(super.hp).isExpired()) {
            if (super.linkType == 1 && BattleScreen.localPlayer.hp == BattleScreen.localPlayer.maxHp) {
                MainGameScreen.showToast(TextResources.HpFullMessage, Fonts.defaultFont);
                return;
            }
            if (super.linkType == 2 && BattleScreen.localPlayer.energy == BattleScreen.localPlayer.maxEnergy) {
                MainGameScreen.showToast(TextResources.EnergyFullMessage, Fonts.defaultFont);
                return;
            }
            MessageSender.getInstance().sendShortCode13(this.id);
            // LinkTypes 3 and 4 store this item as ChoiceDialog.lastChoice after the request is
            // sent.
            if (super.linkType == 3 || super.linkType == 4) {
                ChoiceDialog.lastChoice = this;
            }
            PlayerUnit.addScore(super.hp, this.bonus, true, (byte)0);
        }
    }
    
    /**
     * A null stream requests the list instead: b2 4 sends 28, b2 8 sends 29, and other values do
     * nothing.
     */
    public static void loadList(final DataInputStream dataInputStream, final boolean b, final byte b2) {
        if (dataInputStream == null) {
            if (b2 == 4) {
                MessageSender.getInstance().sendByte((byte)28);
            }
            if (b2 == 8) {
                MessageSender.getInstance().sendByte((byte)29);
            }
            return;
        }
        try {
            final short short1 = dataInputStream.readShort();
            // Each record is id, templateId, name, then a textId short for b2 4 or a description
            // string otherwise, then int rarity, short damage, byte b5, byte linkType, short
            // bonus, short subId, short bonus4 and string tooltip.
            for (int i = 0; i < short1; ++i) {
                final short short2 = dataInputStream.readShort();
                final short short3 = dataInputStream.readShort();
                final String utf = dataInputStream.readUTF();
                short short4 = -1;
                String utf2 = "";
                if (b2 == 4) {
                    short4 = dataInputStream.readShort();
                }
                else {
                    utf2 = dataInputStream.readUTF();
                }
                final int int1 = dataInputStream.readInt();
                final short short5 = dataInputStream.readShort();
                final byte byte1 = dataInputStream.readByte();
                final byte byte2 = dataInputStream.readByte();
                final short short6 = dataInputStream.readShort();
                final short short7 = dataInputStream.readShort();
                final short short8 = dataInputStream.readShort();
                final String utf3 = dataInputStream.readUTF();
                final Item2 c;
                (c = create(short2, short3, utf, utf2, byte1, int1, short5, byte2, short6, short7, short8, utf3)).textId = short4;
                // Records go to smallIconCache for b2 4 and titleCache for b2 8; for any other b2
                // they are parsed and discarded.
                if (b2 == 4) {
                    Item.smallIconCache.put(String.valueOf(short2), c);
                }
                if (b2 == 8) {
                    Item.titleCache.put(String.valueOf(short2), c);
                }
            }
            // When b is set, a trailing short after the records is stored as the list's counter
            // and logged.
            if (b) {
                if (b2 == 4) {
                    MessageSender.counter6 = dataInputStream.readShort();
                    Logger.record(MessageSender.counter6, "VerdataPotion");
                }
                if (b2 == 8) {
                    MessageSender.counter14 = dataInputStream.readShort();
                    Logger.record(MessageSender.counter14, "VerdataPotionClan");
                }
            }
            // The stream is closed only on success; on an exception, records already cached stay
            // and the rest are skipped.
            dataInputStream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reads one record in the b2 4 layout with an empty description and replaces any placeholder
     * under its id; objects already handed out keep their own fields until removeLoaded copies
     * into them.
     */
    public static void loadOne(final DataInputStream dataInputStream) {
        try {
            final short short1 = dataInputStream.readShort();
            final short short2 = dataInputStream.readShort();
            final String utf = dataInputStream.readUTF();
            final String utf2 = "";
            final short short3 = dataInputStream.readShort();
            final int int1 = dataInputStream.readInt();
            final short short4 = dataInputStream.readShort();
            final byte byte1 = dataInputStream.readByte();
            final byte byte2 = dataInputStream.readByte();
            final short short5 = dataInputStream.readShort();
            final short short6 = dataInputStream.readShort();
            final short short7 = dataInputStream.readShort();
            final String utf3 = dataInputStream.readUTF();
            final Item2 c;
            (c = create(short1, short2, utf, utf2, byte1, int1, short4, byte2, short5, short6, short7, utf3)).textId = short3;
            c.loaded = true;
            Item.smallIconCache.put(String.valueOf(short1), c);
            dataInputStream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    // copies loaded data from the cache into waiting entries
    public static void removeLoaded() {
        // The cache must hold an entry for every waiting id, because the result is used without a
        // null check.
        for (int i = 0; i < entries11.size(); ++i) {
            final Item2 c = (Item2)entries11.get(i);
            final Item2 cached;
            if ((cached = (Item2)Item.smallIconCache.get(new StringBuffer().append(c.id).toString())).loaded) {
                c.templateId = cached.templateId;
                c.name = cached.name;
                c.category = cached.category;
                c.setStats(cached.rarity, cached.damage, cached.subId, cached.bonus4, cached.bonus, cached.linkType, cached.tooltip);
                // If the description text isn't available yet, the entry moves to pending for
                // updateTitle.
                if (!c.loadDescription(cached.textId)) {
                    Item2.pending.add(c);
                }
                // Loaded entries leave the list, and i is stepped back so the shifted element is
                // still checked.
                entries11.removeAt(i);
                --i;
            }
        }
    }
    
    public static void updateTitle(final short textId, final String s) {
        // Every pending entry with a matching textId receives the text and is removed, so
        // duplicates are all served.
        for (int i = 0; i < Item2.pending.size(); ++i) {
            final Item2 c;
            if ((c = (Item2)Item2.pending.get(i)).textId == textId) {
                c.description = s;
                c.addDescription(s);
                Item2.pending.remove(c);
                --i;
            }
        }
    }
    
    /**
     * Leaves all three statics null; resetEntries must run before they are used again.
     */
    public static void clears() { 
    	entries11 = null;
        pending = null;
        registry = null;
    }
}
