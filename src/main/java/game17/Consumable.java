/*
 * Builds, loads and draws consumable cards. The server sends definition tables, and each record is
 * stored in a shared cache keyed by the code written as a string. getOrCreate caches an empty
 * placeholder and sends one request for its definition, while loadTable and loadOne store parsed
 * definitions marked as loaded. purgeInvalid copies loaded definitions into the cards waiting in
 * instances, and relink later fills in text for the cards left in pending. The other methods
 * choose the menu entries a card offers in each context, draw it with count and shine overlays,
 * and send the packets that use it.
 */
package game17;

import java.io.DataInputStream;

public final class Consumable extends Card {
    /**
     * Cards waiting for a definition; purgeInvalid fills each one whose cached definition is
     * loaded and removes it from this list.
     */
    public static ObjectList instances;
    /**
     * Cards whose loadName call returned false in purgeInvalid; relink completes their text once
     * text for the matching lastKey arrives.
     */
    public static ObjectList pending;
    public short stackSize = 0;
    /**
     * True only on cards built by createConsumable, so purgeInvalid skips the bare placeholders
     * that getOrCreate caches.
     */
    public boolean loaded = false;
    public static ObjectMap stores;

    static {
        Static.regClass(30);
        // Creating the tables at class load means they exist before first use; clears sets them to
        // null and initTables must run again afterwards.
        cinitclone();
    }

    /**
     * Replaces all three tables with empty ones, discarding any cards that were still waiting.
     */
    public static void initTables() {
        instances = new ObjectList((byte) 0);
        pending = new ObjectList((byte) 0);
        stores = new ObjectMap() ;
    }

    public static void cinitclone() {
        Loader.addValue(28);
        initTables();
    }

    /**
     * Builds a visible, locked card of type 4 whose label equals its name; visible makes drawBody
     * and drawOverlay draw the portrait for level. A slot of zero selects the select label as
     * description, and any other slot selects the buy label.
     */
    public Consumable(short s, short s2, String str, String str2, short s3) {
        this.code = s;
        this.level = s2;
        this.name = str;
        this.label = str;
        this.text = str2;
        this.slot = s3;
        this.type = (byte) 4;
        this.locked = true;
        addWrappedText(str2) ;
        this.visible = true;
        if (s3 == (short) 0) {
            this.description = UiStrings.selectLabel;
        } else {
            this.description = UiStrings.buyLabel;
        }
    }

    /**
     * Holds only the code, with loaded left false; getOrCreate caches it until a definition
     * replaces it.
     */
    private Consumable(short s) {
        this.code = s;
    }

    public Consumable(byte b, short s, short s2, boolean z) {
        this.type = b;
        this.code = s;
        this.count = s2;
        this.locked = z;
    }

    public Consumable(byte b, short s, short s2, String str, byte b2) {
        super(b, s, s2, str, b2);
        this.order = (byte) 0;
    }

    /**
     * Copies definition values onto this card and derives range as sizeB plus 500, so sizeB 40
     * gives 540, the key onTick passes to CountdownBadge and showPopup. The label gains a suffix
     * only when upgradeLevel is positive: name Potion with upgradeLevel 2 becomes "Potion +2".
     */
    public final void applyData(int i, short s, short s2, short s3, short s4, byte b, String str) {
        this.experience = i;
        this.slot = s;
        this.offsetY = s2;
        this.stackSize = s3;
        this.offsetX = s4;
        this.sizeB = b;
        this.description = str;
        this.range = (short) (b + 500);
        if (this.upgradeLevel > 0) {
            this.label = new StringBuffer(String.valueOf(this.name)).append(" +").append(this.upgradeLevel).toString() ;
        } else {
            this.label = this.name;
        }
    }

    /**
     * Builds a type 4 card through the five-argument constructor and marks it loaded; note that s4
     * goes to offsetX, s5 to offsetY and s6 to stackSize.
     */
    private static Consumable createConsumable(short s, short s2, String str, String str2, byte b, int i, short s3, byte b2, short s4, short s5, short s6, String str3) {
        Consumable mapItem = new Consumable((byte) 4, s, s2, str, b);
        mapItem.text = str2;
        mapItem.experience = i;
        mapItem.slot = s3;
        mapItem.sizeB = b2;
        mapItem.offsetX = s4;
        mapItem.stackSize = s6;
        mapItem.offsetY = s5;
        mapItem.description = str3;
        mapItem.loaded = true;
        return mapItem;
    }

    /**
     * Returns the menu entries for context b; any context other than 0, 1, 2, 4 and 5 gets an
     * empty list.
     */
    public final ObjectList getExtraAttributes(byte b) {
        ObjectList objectList = new ObjectList();
        if (b == 0) {
            // A description equal to the text "null" hides this entry; otherwise the description
            // is written into the shared dropItem entry's label before it is added.
            if (this.description.compareTo("null") != 0) {
                GameCanvas2.mainButton.dropItem.label = this.description;
                objectList.add(GameCanvas2.mainButton.dropItem);
            }
            if (this.sizeB == 1 || this.sizeB == 2 || this.sizeB == 40 || this.sizeB == 84 || this.sizeB == 100) {
                objectList.add(GameCanvas2.mainButton.walkItem);
            }
            // sizeB 12 gets amounts in place of useItem, so a context 0 list always ends with
            // exactly one of the two.
            if (this.sizeB == 12) {
                objectList.add(GameCanvas2.mainButton.amounts);
            } else {
                objectList.add(GameCanvas2.mainButton.useItem);
            }
        } else if (b == 1) {
            objectList.add(GameCanvas2.mainButton.spriteId);
        } else if (b == 2) {
            objectList.add(GameCanvas2.mainButton.tradeItem);
            // Codes 44 to 79 inclusive also get the active entry; getBonusAttributes uses the same
            // range.
            if (this.code >= (short) 44 && this.code <= (short) 79) {
                objectList.add(GameCanvas2.mainButton.active);
            }
        } else if (b == 4) {
            objectList.add(GameCanvas2.subButton.dropItem);
        } else if (b == 5) {
            // Outside codes 310-315 and 339 the entry is only offered for codes listed in sheetIndex
            if ((this.code < (short) 310 || this.code > (short) 315) && this.code != (short) 339) {
                // A null sheetIndex counts as not found, so the list comes back empty. For
                // example, code 312 skips this scan and gets cycleStep, while code 400 gets it
                // only if it is listed.
                boolean found = false;
                if (Card.sheetIndex != null) {
                    for (int j = 0; j < Card.sheetIndex.length; j++) {
                        if (this.code == Card.sheetIndex[j]) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    return objectList;
                }
            }
            objectList.add(GameCanvas2.subPanel.cycleStep);
        }
        return objectList;
    }

    /**
     * Context 101 gives the run and walk entries whatever the visibility; otherwise visible cards
     * get the trade entry and hidden ones the drop entry.
     */
    public final ObjectList createDefaultAttributes(byte b) {
        ObjectList objectList = new ObjectList();
        if (b == (byte) 101) {
            objectList.add(Pet.runItem);
            objectList.add(Pet.walkItem);
        } else if (this.visible) {
            objectList.add(Pet.tradeItem);
        } else {
            objectList.add(Pet.dropItem);
        }
        return objectList;
    }

    public final ObjectList getBonusAttributes() {
        ObjectList objectList = new ObjectList();
        objectList.add(SellMenu.stackButton);
        // Codes 44 to 79 get cancelButton in place of closeButton; stackButton is always first.
        if (this.code < (short) 44 || this.code > (short) 79) {
            objectList.add(SellMenu.closeButton);
        } else {
            objectList.add(SellMenu.cancelButton);
        }
        return objectList;
    }

    public final ObjectList getEquipAttributes() {
        ObjectList objectList = new ObjectList();
        // Offers the current panel's action button only when the panel and its button exist and
        // the panel type admits this card: types 1, 4, 8, 10, 11, 13, 14 and 21 for any code, type
        // 2 only for codes 323 and 339, and type 19 only for code 457.
        if (ActionPanel2.current != null && ActionPanel2.current.actionButton != null
                && (ActionPanel2.current.panelType2 == 1 || ActionPanel2.current.panelType2 == 4 || ActionPanel2.current.panelType2 == 8 || ActionPanel2.current.panelType2 == 10 || ActionPanel2.current.panelType2 == 11 || ActionPanel2.current.panelType2 == 13 || ActionPanel2.current.panelType2 == 14
                || (ActionPanel2.current.panelType2 == 2 && (this.code == (short) 323 || this.code == (short) 339))
                || (ActionPanel2.current.panelType2 == 19 && this.code == (short) 457)
                || ActionPanel2.current.panelType2 == 21)) {
            objectList.add(ActionPanel2.current.actionButton);
        }
        return objectList;
    }

    public final void drawBody(GraphicsWrapper graphics, int i, int i2, int i3) {
        // Visible cards show only the portrait, or a loading frame while it is missing, and return
        // early, so no count or shine is drawn for them.
        if (this.visible) {
            AnimationFrame frame = lookupPortrait((short) this.level);
            if (frame == null || frame.image == null) {
                // frameCounter modulo the sprite height selects the loading frame, so it cycles
                // through height frames.
                PanelRenderer.loadingSprite.drawFrame(GameCanvas2.frameCounter % PanelRenderer.loadingSprite.height, i, i2, 0, 3, graphics);
            } else {
                drawAnimated(graphics, frame, i, i2);
            }
            return;
        }
        super.drawBody(graphics, i, i2, i3);
        drawCountBadge(graphics, i, i2);
        // Levels 210 to 239 and 319 to 324 get an animated shine frame, chosen by animFrame modulo
        // the sprite height.
        if ((this.level >= 210 && this.level <= 239) || (this.level >= 319 && this.level <= 324)) {
            PanelRenderer.shineSprite.drawFrame(GameCanvas2.animFrame % PanelRenderer.shineSprite.height, i, i2, 0, 3, graphics);
        }
    }

    public final void drawOverlay(GraphicsWrapper graphics, int i, int i2) {
        if (this.visible) {
            AnimationFrame frame = lookupPortrait((short) this.level);
            if (frame == null || frame.image == null) {
                PanelRenderer.loadingSprite.drawFrame(GameCanvas2.frameCounter % PanelRenderer.loadingSprite.height, i, i2, 0, 3, graphics);
            } else {
                drawAnimated(graphics, frame, i, i2);
            }
            return;
        }
        // Hidden cards draw the icon with 32 as the fourth argument, and the count label sits half
        // a slot spacing right and down from the point, shifted 11 to the left.
        super.drawBody(graphics, i, i2, 32);
        short s = this.count;
        int i3 = i2;
        int i4 = i;
        GraphicsWrapper graphics2 = graphics;
        // With a positive maxCount the label reads count/maxCount in red while count is below
        // maxCount, so 3/5 is red and 5/5 is normal; otherwise only count is shown.
        if (this.maxCount > (short) 0) {
            graphics2.drawImage(PanelRenderer.countBackground, ((HudPanel.slotSpacing / 2) + i4) - 11, ((HudPanel.slotSpacing / 2) + i3) - 6, 3);
            Fonts font = Fonts.normalFont;
            if (this.maxCount > this.count) {
                font = Fonts.redFont;
            }
            font.draw(graphics2, new StringBuffer(String.valueOf(this.count)).append("/").append(this.maxCount).toString(), ((HudPanel.slotSpacing / 2) + i4) - 11, ((HudPanel.slotSpacing / 2) + i3) - 9 - 2, 2);
        } else {
            graphics2.drawImage(PanelRenderer.countBackground, ((HudPanel.slotSpacing / 2) + i4) - 11, ((HudPanel.slotSpacing / 2) + i3) - 6, 3);
            Fonts.normalFont.draw(graphics2, String.valueOf(s), ((HudPanel.slotSpacing / 2) + i4) - 11, ((HudPanel.slotSpacing / 2) + i3) - 9 - 2, 2);
        }
        if ((this.level >= 210 && this.level <= 239) || (this.level >= 319 && this.level <= 324)) {
            PanelRenderer.shineSprite.drawFrame(GameCanvas2.animFrame % PanelRenderer.shineSprite.height, i, i2, 0, 3, graphics);
        }
    }

    public static AnimationFrame lookupPortrait(short slotId) {
        // -1 means no portrait and returns null without a cache lookup.
        if (slotId == (short) -1) {
            return null;
        }
        return ImageCache.getImage(slotId, ImageCache.portraitCache, (short) 7000);
    }

    public static AnimationFrame lookupThumb(short slotId) {
        // Same -1 rule as lookupPortrait, but the lookup uses the thumb cache.
        if (slotId == (short) -1) {
            return null;
        }
        return ImageCache.getImage(slotId, ImageCache.thumbCache, (short) 22000);
    }

    /**
     * On a miss, the placeholder is cached before the request is sent, so repeated calls before
     * the reply send no second request; loadOne later overwrites the same key with a loaded card.
     */
    public static Consumable getOrCreate(short s) {
        Consumable mapItem = (Consumable) Card.cacheOne.getValue(String.valueOf(s));
        if (mapItem == null) {
            mapItem = new Consumable(s);
            Card.cacheOne.put(String.valueOf(s), mapItem);
            PacketSender3.getInstance().sendByteShortE((byte) 4, s);
        }
        return mapItem;
    }

    /**
     * Returns null for level -1; otherwise returns the icon cache entry, and any exception is
     * printed and also yields null.
     */
    public final AnimationFrame getFrames() {
        AnimationFrame frame = null;
        try {
            if (this.level == -1) {
                return null;
            }
            frame = ImageCache.getImage(this.level, ImageCache.iconCache, (short) 2000) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frame;
    }

    public final void drawWithDefaultKind(GraphicsWrapper graphics, int i, int i2, int i3, int i4) {
        super.drawBody(graphics, i, i2, i3);
        // The count is drawn whenever it is non-negative, so zero shows; i4 shifts both the
        // background and the text down.
        if (this.count >= (short) 0) {
            graphics.drawImage(PanelRenderer.countBackground, i, (i2 + 18) + i4, 3);
            Fonts.normalFont.draw(graphics, new StringBuffer().append(this.count).toString(), i, (i2 + 13) + i4, 2);
        }
    }

    public final void onTick() {
        // Type 8 cards send their request directly, without any cooldown check.
        if (this.type == (byte) 8) {
            PacketSender3.getInstance().sendTypedPayload((byte) 14, "", this.code, this.type);
        } else if (this.sizeB == (byte) 40 && CountdownBadge.getBadge(this.range).isFinished()) {
            short nearestTargetId = GameScreen.findNearestTargetId();
            if (nearestTargetId == (short) -1) {
                GameCanvas2.showMessage(UiStrings.noNearbyMonsterMessage);
            } else {
                PacketSender3.getInstance().sendTwoShortsB(this.code, nearestTargetId);
            }
            Player2.showPopup(this.range, this.offsetX, true, (byte) 0);
        } else if ((GameScreen.gameState.movingFlag != (byte) 4 || (this.sizeB != (byte) 1 && this.sizeB != (byte) 2)) && CountdownBadge.getBadge(this.range).isFinished()) {
            // These two refusals return before anything is sent, so neither a packet nor a popup
            // follows.
            if (this.sizeB == (byte) 1 && GameScreen.gameState.followLocked == GameScreen.gameState.dragOffsetY) {
                PvpScreen.setTitle(UiStrings.fullBloodMessage, Fonts.boldFont);
                return;
            }
            if (this.sizeB == (byte) 2 && GameScreen.gameState.dragOffsetX == GameScreen.gameState.dragStartX) {
                PvpScreen.setTitle(UiStrings.fullEnergyMessage, Fonts.boldFont);
                return;
            }
            PacketSender3.getInstance().sendShortTwo(this.code);
            // Only sizeB 3 and 4 record this card in NpcDialog.lastPlayer, after the packet has
            // been sent.
            if (this.sizeB == (byte) 3 || this.sizeB == (byte) 4) {
                NpcDialog.lastPlayer = this;
            }
            Player2.showPopup(this.range, this.offsetX, true, (byte) 0);
        }
    }

    public static void loadTable(DataInputStream dataInputStream, boolean z, byte b) {
        // A null stream sends one request byte for table 4 or 8 and stops; any other b sends
        // nothing.
        if (dataInputStream == null) {
            if (b == (byte) 4) {
                PacketSender3.getInstance().sendByte((byte) 28);
            }
            if (b == (byte) 8) {
                PacketSender3.getInstance().sendByte((byte) 29);
            }
            return;
        }
        try {
            short readShort = dataInputStream.readShort();
            // Each record is cached under its code, in cacheOne for b 4 or cacheThree for b 8; any
            // other b parses records but stores none.
            for (int i = 0; i < readShort; i++) {
                Consumable createConsumable;
                short readShort2 = dataInputStream.readShort();
                short readShort3 = dataInputStream.readShort();
                String readUTF = dataInputStream.readUTF();
                short s = (short) -1;
                String str = "";
                // Table 4 records carry a short that becomes lastKey, with empty text; other
                // tables carry the text instead and keep lastKey at -1.
                if (b == (byte) 4) {
                    s = dataInputStream.readShort();
                } else {
                    str = dataInputStream.readUTF();
                }
                int readInt = dataInputStream.readInt();
                short readShort4 = dataInputStream.readShort();
                // Arguments are evaluated left to right, so the record continues: byte, sizeB
                // byte, offsetX, offsetY, stackSize, then the description string.
                createConsumable = createConsumable(readShort2, readShort3, readUTF, str, dataInputStream.readByte(), readInt, readShort4, dataInputStream.readByte(), dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readUTF());
                createConsumable.lastKey = s;
                if (b == (byte) 4) {
                    Card.cacheOne.put(String.valueOf(readShort2), createConsumable);
                }
                if (b == (byte) 8) {
                    Card.cacheThree.put(String.valueOf(readShort2), createConsumable);
                }
            }
            // When z is set, one short follows the records; it is stored and saved under a name
            // that depends on the table.
            if (z) {
                if (b == (byte) 4) {
                    PacketSender3.lastMapY = dataInputStream.readShort();
                    Resources.saveVersion(PacketSender3.lastMapY, "VerdataPotion");
                }
                if (b == (byte) 8) {
                    PacketSender3.lastSudoId = dataInputStream.readShort();
                    Resources.saveVersion(PacketSender3.lastSudoId, "VerdataPotionClan");
                }
            }
            // The stream is closed only after a complete read; a failure partway through prints
            // the exception and leaves earlier records cached.
            dataInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one record in the table 4 layout, with a key and empty text, and caches it under its
     * code, replacing any placeholder left by getOrCreate.
     */
    public static void loadOne(DataInputStream dataInputStream) {
        try {
            short readShort = dataInputStream.readShort();
            short readShort2 = dataInputStream.readShort();
            String readUTF = dataInputStream.readUTF();
            String str = "";
            short readShort3 = dataInputStream.readShort();
            int readInt = dataInputStream.readInt();
            short readShort4 = dataInputStream.readShort();
            Consumable createConsumable = createConsumable(readShort, readShort2, readUTF, str, dataInputStream.readByte(), readInt, readShort4, dataInputStream.readByte(), dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readUTF());
            createConsumable.lastKey = readShort3;
            createConsumable.loaded = true;
            Card.cacheOne.put(String.valueOf(readShort), createConsumable);
            dataInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void purgeInvalid() {
        // Cards whose cached definition is not yet loaded stay in instances for a later pass; the
        // i-- after removeAt keeps the index on the next element.
        for (int i = 0; i < instances.size(); i++) {
            Consumable consumable = (Consumable) instances.get(i) ;
            Consumable consumable2 = (Consumable) Card.cacheOne.getValue(new StringBuffer().append(consumable.code).toString());
            if (consumable2.loaded) {
                consumable.level = consumable2.level;
                consumable.name = consumable2.name;
                consumable.sizeA = consumable2.sizeA;
                consumable.applyData(consumable2.experience, consumable2.slot, consumable2.offsetY, consumable2.stackSize, consumable2.offsetX, consumable2.sizeB, consumable2.description);
                // When loadName with the definition's key returns false, the card moves to pending
                // so that relink can complete it later.
                if (!consumable.loadName(consumable2.lastKey)) {
                    pending.add(consumable);
                }
                instances.removeAt(i) ;
                i--;
            }
        }
    }

    public static void relink(short s, String str) {
        // Every pending card whose lastKey equals s gets the text wrapped and is removed, so
        // several cards sharing one key are all completed in one call.
        for (int i = 0; i < pending.size(); i++) {
            Consumable consumable = (Consumable) pending.get(i) ;
            if (consumable.lastKey == s) {
                consumable.text = str;
                consumable.addWrappedText(str) ;
                pending.remove(consumable);
                i--;
            }
        }
    }

    /**
     * Leaves the tables null; initTables must run before any method that uses them is called
     * again.
     */
    public static void clears() {
        instances = null;
        pending = null;
        stores = null;
    }
}
