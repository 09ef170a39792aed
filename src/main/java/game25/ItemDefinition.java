/*
 * Holds item definitions that arrive from the server and the entries that wait for them, and
 * supplies the menus and drawing for those items. loadDefinitions and loadDefinition parse binary
 * records into definitionCache or clanDefinitionCache. getOrCreate hands out a bare placeholder
 * and sends one request per missing id. resolvePending copies loaded cache data into the waiting
 * entries held in instances and moves those still lacking text to pending, where applyName fills
 * the text in later. The option, target and link methods build lists of shared button objects from
 * the menu code, rarity and id ranges.
 */
package game25;

import java.io.DataInputStream;

public final class ItemDefinition extends Item {
    /**
     * Entries waiting for their definition; resolvePending removes each one once the cached
     * definition for its id is loaded.
     */
    public static ObjectList instances;
    /**
     * Entries whose text loadText could not supply; applyName removes them once text with a
     * matching textId arrives.
     */
    public static ObjectList pending;
    public short auxValue = 0;
    /**
     * Set by createDefinition and loadDefinition; placeholders from getOrCreate keep false, so
     * resolvePending leaves their waiting entries in place.
     */
    public boolean loaded = false;
    public static StringMap registry;

    static {
        // The class is registered before cinitclone, so the static lists exist as soon as the
        // class is loaded.
        Static.regClass(30);
        cinitclone();
    }

    /**
     * Replaces the lists with fresh empty ones. After clears nulls them, resolvePending and
     * applyName throw NullPointerException until this runs again.
     */
    public static void resetStatics() {
        instances = new ObjectList((byte) 0);
        pending = new ObjectList((byte) 0);
        registry = new StringMap();
    }

    public static void cinitclone() {
        ClassInit.mark(28);
        resetStatics();
    }

    /**
     * Builds a highlighted kind-4 entry with hideCount set. A weight of 0 picks chooseLabel as the
     * description, and any other weight, such as 150, picks buyLabel.
     */
    public ItemDefinition(short itemId, short subId, String name, String text, short weight) {
        this.itemId = itemId;
        this.subId = subId;
        this.baseName = name;
        this.displayName = name;
        this.cachedText = text;
        this.weight = weight;
        this.kind = 4;
        this.hideCount = true;
        this.addWrappedText(text);
        this.isHighlighted = true;
        if (weight == 0) {
            this.description = GameText.chooseLabel;
        } else {
            this.description = GameText.buyLabel;
        }

    }

    /**
     * Bare placeholder holding only the id, used by getOrCreate; loaded stays false.
     */
    private ItemDefinition(short itemId) {
        this.itemId = itemId;
    }

    public ItemDefinition(byte kind, short itemId, short count, boolean hideCount) {
        this.kind = kind;
        this.itemId = itemId;
        this.count = count;
        this.hideCount = hideCount;
    }

    public ItemDefinition(byte kind, short itemId, short subId, String name, byte variant) {
        super(kind, itemId, subId, name, variant);
        this.sortOrder = 0;
    }

    /**
     * Copies the cached stats onto a waiting entry. value is derived as 500 + rarity, so rarity 40
     * gives 540. A positive level adds a suffix, so baseName "Ring" with level 3 shows "Ring +3".
     */
    public final void setValues(int experience, short weight, short offset, short auxValue, short spacing, byte rarity,
                                String description) {
        this.experience = experience;
        this.weight = weight;
        this.offset = offset;
        this.auxValue = auxValue;
        this.spacing = spacing;
        this.rarity = rarity;
        this.description = description;
        // onUpdate uses value as the NumberBadge key and passes it to Player.performAction.
        this.value = (short) (500 + this.rarity);
        if (this.level > 0) {
            this.displayName = this.baseName + " +" + this.level;
        } else {
            this.displayName = this.baseName;
        }

    }

    /**
     * Creates a loaded kind-4 definition from parsed fields. Unlike setValues, it does not derive
     * value or displayName.
     */
    private static ItemDefinition createDefinition(short itemId, short subId, String name, String text, byte variant,
                                                   int experience, short weight, byte rarity, short spacing,
                                                   short offset, short auxValue, String description) {
        ItemDefinition definition;
        (definition = new ItemDefinition((byte) 4, itemId, subId, name, variant)).cachedText = text;
        definition.experience = experience;
        definition.weight = weight;
        definition.rarity = rarity;
        definition.spacing = spacing;
        definition.auxValue = auxValue;
        definition.offset = offset;
        definition.description = description;
        definition.loaded = true;
        return definition;
    }

    /**
     * Menus 0, 1, 2, 4 and 5 fill the list; any other menu code returns it empty.
     */
    public final ObjectList getOptions(byte menu) {
        ObjectList options = new ObjectList();
        if (menu == 0) {
            // A description equal to the literal string "null" means no name option.
            if (this.description.compareTo("null") != 0) {
                // The option object is shared, so its text is overwritten on every call and the
                // last caller's description wins.
                GameMain.inventoryButton.nameOption.text = this.description;
                options.add(GameMain.inventoryButton.nameOption);
            }

            // Rarities 1, 2, 40, 84 and 100 get the use option, which matches the cases onUpdate
            // acts on.
            if (this.rarity == 1 || this.rarity == 2 || this.rarity == 40 || this.rarity == 84 || this.rarity == 100) {
                options.add(GameMain.inventoryButton.useOption);
            }

            // Rarity 12 gets destroy in place of drop, never both.
            if (this.rarity == 12) {
                options.add(GameMain.inventoryButton.destroyOption);
            } else {
                options.add(GameMain.inventoryButton.dropOption);
            }
        } else if (menu == 1) {
            options.add(GameMain.inventoryButton.stackOption);
        } else if (menu == 2) {
            options.add(GameMain.inventoryButton.wearOption);
            // Ids 44 to 79 also get unlock; getTargets uses the same range to choose drop over
            // close.
            if (this.itemId >= 44 && this.itemId <= 79) {
                options.add(GameMain.inventoryButton.unlockOption);
            }
        } else if (menu == 4) {
            options.add(GameMain.leftPanel.splitOption);
        } else if (menu == 5) {
            // ids 310-315 and 339 always get the sell option, other ids only when listed in iconCodes
            if ((this.itemId < 310 || this.itemId > 315) && this.itemId != 339) {
                // Example: id 400 with iconCodes null stays unlisted, so the list comes back
                // without the sell option.
                boolean listed = false;
                if (iconCodes != null) {
                    for (int i = 0; i < iconCodes.length; ++i) {
                        if (this.itemId == iconCodes[i]) {
                            listed = true;
                            break;
                        }
                    }
                }

                if (!listed) {
                    return options;
                }
            }

            options.add(GameMain.rightPanel.sellOption);
        }

        return options;
    }

    /**
     * Menu 101 gets play and feed. Any other menu gets heal when the entry is highlighted,
     * otherwise the secondary toolbar button.
     */
    public final ObjectList getDefaultOptions(byte menu) {
        ObjectList options = new ObjectList();
        if (menu == 101) {
            options.add(Pet.playButton);
            options.add(Pet.feedButton);
        } else if (this.isHighlighted) {
            options.add(Pet.healButton);
        } else {
            options.add(Pet.toolbarSecondary);
        }

        return options;
    }

    /**
     * Apply always comes first, then drop for ids 44 to 79 or close for every other id.
     */
    public final ObjectList getTargets() {
        ObjectList targets;
        (targets = new ObjectList()).add(TradeMenu.applyButton);
        if (this.itemId >= 44 && this.itemId <= 79) {
            targets.add(TradeMenu.dropButton);
        } else {
            targets.add(TradeMenu.closeButton);
        }

        return targets;
    }

    public final ObjectList getLinks() {
        ObjectList links = new ObjectList();
        // Since && binds tighter than ||, panel type 2 qualifies only for ids 323 and 339, type 19
        // only for id 457, and the other listed types for any id.
        if (game25.CraftPanel.current != null && game25.CraftPanel.current.actionButton != null && (game25.CraftPanel.current.type == 1 || game25.CraftPanel.current.type == 4 || game25.CraftPanel.current.type == 8 || game25.CraftPanel.current.type == 10 || game25.CraftPanel.current.type == 11 || game25.CraftPanel.current.type == 13 || game25.CraftPanel.current.type == 14 || game25.CraftPanel.current.type == 2 && (this.itemId == 323 || this.itemId == 339) || game25.CraftPanel.current.type == 19 && this.itemId == 457 || game25.CraftPanel.current.type == 21)) {
            links.add(game25.CraftPanel.current.actionButton);
        }

        return links;
    }

    /**
     * A highlighted entry draws its large sprite, or the loading animation until the image exists.
     * The frame is frameCounter modulo the icon height, so counter 25 with height 8 gives frame 1.
     */
    public final void draw(Painter painter, int x, int y, int height) {
        if (this.isHighlighted) {
            SpriteFrame sprite;
            if ((sprite = findSpriteById(this.subId)) != null && sprite.image != null) {
                this.drawSpriteCached(painter, sprite, x, y);
            } else {
                game25.InterfacePanel.loadingIcon.drawFrame(GameMain.frameCounter % game25.InterfacePanel.loadingIcon.height,
                        x, y, 0, 3, painter);
            }

        } else {
            super.draw(painter, x, y, height);
            this.drawWithCount(painter, x, y);
            // SubIds 210 to 239 and 319 to 324 get the animated shine on top of the sprite and
            // count.
            if (this.subId >= 210 && this.subId <= 239 || this.subId >= 319 && this.subId <= 324) {
                game25.InterfacePanel.shineIcon.drawFrame(GameMain.animFrame % game25.InterfacePanel.shineIcon.height,
                        x, y, 0, 3, painter);
            }

        }
    }

    /**
     * Works like draw, but the base sprite always uses height 32 and the count badge sits at an
     * offset derived from HudPanel.zeroA.
     */
    public final void paintOverlay(Painter painter, int x, int y) {
        if (this.isHighlighted) {
            SpriteFrame sprite;
            if ((sprite = findSpriteById(this.subId)) != null && sprite.image != null) {
                this.drawSpriteCached(painter, sprite, x, y);
            } else {
                game25.InterfacePanel.loadingIcon.drawFrame(GameMain.frameCounter % game25.InterfacePanel.loadingIcon.height,
                        x, y, 0, 3, painter);
            }

        } else {
            super.draw(painter, x, y, 32);
            short count = this.count;
            // With a maximum set, the badge reads count/maxCount. A count of 3 with a maxCount of
            // 5 uses warningFont, while a full 5/5 uses counterFont.
            if (this.maxCount > 0) {
                painter.drawSprite(game25.InterfacePanel.countBadge, x + game25.HudPanel.zeroA / 2 - 11, y + game25.HudPanel.zeroA / 2 - 6, 3);
                Fonts font = Fonts.counterFont;
                if (this.maxCount > this.count) {
                    font = Fonts.warningFont;
                }

                font.draw(painter, this.count + "/" + this.maxCount, x + game25.HudPanel.zeroA / 2 - 11, y + game25.HudPanel.zeroA / 2 - 9 - 2, 2);
            } else {
                painter.drawSprite(game25.InterfacePanel.countBadge, x + game25.HudPanel.zeroA / 2 - 11, y + game25.HudPanel.zeroA / 2 - 6, 3);
                Fonts.counterFont.draw(painter, String.valueOf(count), x + game25.HudPanel.zeroA / 2 - 11, y + game25.HudPanel.zeroA / 2 - 9 - 2, 2);
            }

            if (this.subId >= 210 && this.subId <= 239 || this.subId >= 319 && this.subId <= 324) {
                game25.InterfacePanel.shineIcon.drawFrame(GameMain.animFrame % game25.InterfacePanel.shineIcon.height,
                        x, y, 0, 3, painter);
            }

        }
    }

    /**
     * A subId of -1 means no sprite and returns null without touching the cache.
     */
    public static SpriteFrame findSpriteById(short subId) {
        return subId == -1 ? null
                : ImageCache.loadImage(subId, game25.ImageCache.itemLarge, (short) 7000);
    }

    public static SpriteFrame findPreviewById(short subId) {
        return subId == -1 ? null
                : ImageCache.loadImage(subId, game25.ImageCache.itemSmall, (short) 22000);
    }

    /**
     * Entries are keyed by the decimal string of the id. The placeholder goes in before the
     * request is sent, so repeated calls for the same id send only one request while the entry
     * stays cached. loadDefinition later replaces it with the loaded record.
     */
    public static ItemDefinition getOrCreate(short itemId) {
        ItemDefinition definition;
        if ((definition = (ItemDefinition) definitionCache.get(String.valueOf(itemId))) == null) {
            definition = new ItemDefinition(itemId);
            definitionCache.put(String.valueOf(itemId), definition);
            RequestSender.getInstance().sendTypedId((byte) 4, itemId);
        }

        return definition;
    }

    /**
     * Returns null for subId -1 or when loading throws; the exception is only printed.
     */
    public final SpriteFrame getSprite() {
        SpriteFrame sprite = null;

        try {
            if (this.subId == -1) {
                return null;
            }

            sprite = ImageCache.loadImage(this.subId, game25.ImageCache.itemIcons,
                    (short) 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sprite;
    }

    /**
     * The badge is drawn for any count of 0 or more. offsetY moves the badge and the text
     * together.
     */
    public final void drawWithType(Painter painter, int x, int y, int height, int offsetY) {
        super.draw(painter, x, y, height);
        if (this.count >= 0) {
            painter.drawSprite(game25.InterfacePanel.countBadge, x, y + 18 + offsetY, 3);
            Fonts.counterFont.draw(painter, this.count + "", x, y + 13 + offsetY, 2);
        }
    }

    /**
     * Kind 8 sends typed data 14 and ignores rarity. The other branches act only while the
     * NumberBadge for value reports invalid.
     */
    public final void onUpdate() {
        if (this.kind == 8) {
            RequestSender.getInstance().sendTypedData((byte) 14, "", this.itemId, this.kind);
        } else {
            short targetId;
            if (this.rarity == 40) {
                if (!game25.NumberBadge.getOrCreate(this.value).isInvalid()) {
                    return;
                }

                // A result of -1 means no enemy was found. performAction below still runs in that
                // case, just as it does after the targeted use.
                if ((targetId = game25.GameScreen.findNearestEnemy()) == -1) {
                    GameMain.showMessage(GameText.noMonsterNearbyMessage);
                } else {
                    RequestSender.getInstance().sendUseOnTarget(this.itemId, targetId);
                }

                Player.performAction(this.value, this.spacing, true, (byte) 0);
            } else if (game25.GameScreen.session.showNames != 4 || this.rarity != 1 && this.rarity != 2) {
                if (game25.NumberBadge.getOrCreate(this.value).isInvalid()) {
                    // Rarity 1 is refused with the blood banner when paused equals dragY, and
                    // rarity 2 with the energy banner when dragX equals dragOriginX; both checks
                    // happen before any request is sent.
                    if (this.rarity == 1 && game25.GameScreen.session.paused == game25.GameScreen.session.dragY) {
                        BattleScreen.setBanner(GameText.bloodFullMessage,
                                Fonts.normalFont);
                        return;
                    }

                    if (this.rarity != 2 || game25.GameScreen.session.dragX != game25.GameScreen.session.dragOriginX) {
                        RequestSender.getInstance().sendUse(this.itemId);
                        if (this.rarity == 3 || this.rarity == 4) {
                            // Rarities 3 and 4 leave this entry in PopupWindow.lastAccount for
                            // later use.
                            PopupWindow.lastAccount = this;
                        }

                        Player.performAction(this.value, this.spacing, true, (byte) 0);
                        return;
                    }

                    BattleScreen.setBanner(GameText.energyFullMessage,
                            Fonts.normalFont);
                }

            }
        }
    }

    /**
     * A null stream asks the server again, with mode 28 for source 4 or mode 29 for source 8. Any
     * other source does nothing.
     */
    public static void loadDefinitions(DataInputStream stream, boolean readVersion, byte source) {
        if (stream == null) {
            if (source == 4) {
                RequestSender.getInstance().sendMode((byte) 28);
            }

            if (source == 8) {
                RequestSender.getInstance().sendMode((byte) 29);
            }

        } else {
            try {
                // The record count leads the stream, and each record must be read in exactly this
                // field order.
                short total = stream.readShort();

                for (int i = 0; i < total; ++i) {
                    short itemId = stream.readShort();
                    short subId = stream.readShort();
                    String name = stream.readUTF();
                    short textId = -1;
                    String text = "";
                    // Source 4 records carry a text id that is resolved later; other sources carry
                    // the text inline and leave textId at -1.
                    if (source == 4) {
                        textId = stream.readShort();
                    } else {
                        text = stream.readUTF();
                    }

                    int experience = stream.readInt();
                    short weight = stream.readShort();
                    byte variant = stream.readByte();
                    byte rarity = stream.readByte();
                    short spacing = stream.readShort();
                    short offset = stream.readShort();
                    short auxValue = stream.readShort();
                    String description = stream.readUTF();
                    ItemDefinition definition = createDefinition(itemId, subId, name, text, variant, experience, weight,
                            rarity, spacing, offset, auxValue, description);
                    definition.textId = textId;
                    // The source picks the cache. Records from any source other than 4 or 8 are
                    // parsed but stored nowhere.
                    if (source == 4) {
                        definitionCache.put(String.valueOf(itemId), definition);
                    }

                    if (source == 8) {
                        clanDefinitionCache.put(String.valueOf(itemId), definition);
                    }
                }

                // Only when readVersion is set does a trailing short follow the records; it is
                // saved in RequestSender and logged.
                if (readVersion) {
                    if (source == 4) {
                        Logger.log(RequestSender.lastPosY = stream.readShort(), "VerdataPotion");
                    }

                    if (source == 8) {
                        Logger.log(RequestSender.lastRank = stream.readShort(), "VerdataPotionClan");
                    }
                }

                // The stream is closed only on success. On an exception it is printed, and records
                // stored before the failure stay in the cache.
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads one record in the source-4 layout, with a text id and no inline text, and replaces any
     * placeholder for that id in definitionCache.
     */
    public static void loadDefinition(DataInputStream stream) {
        try {
            short itemId = stream.readShort();
            short subId = stream.readShort();
            String name = stream.readUTF();
            short textId = stream.readShort();
            int experience = stream.readInt();
            short weight = stream.readShort();
            byte variant = stream.readByte();
            byte rarity = stream.readByte();
            short spacing = stream.readShort();
            short offset = stream.readShort();
            short auxValue = stream.readShort();
            String description = stream.readUTF();
            ItemDefinition definition = createDefinition(itemId, subId, name, "", variant, experience, weight,
                    rarity, spacing, offset, auxValue, description);
            definition.textId = textId;
            definition.loaded = true;
            definitionCache.put(String.valueOf(itemId), definition);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void resolvePending() {
        for (int i = 0; i < instances.size(); ++i) {
            ItemDefinition entry = (ItemDefinition) instances.get(i);
            ItemDefinition definition;
            // Entries whose cached definition is still a placeholder stay in instances for a later
            // pass.
            if ((definition = (ItemDefinition) definitionCache.get(entry.itemId + "")).loaded) {
                entry.subId = definition.subId;
                entry.baseName = definition.baseName;
                entry.category = definition.category;
                entry.setValues(definition.experience, definition.weight, definition.offset, definition.auxValue,
                        definition.spacing, definition.rarity, definition.description);
                // When loadText returns false, the entry waits in pending for applyName.
                if (!entry.loadText(definition.textId)) {
                    pending.add(entry);
                }

                instances.removeAt(i);
                // Stepping back keeps the element that shifted into slot i from being skipped;
                // removing at 0 moves the entry at 1 down to 0.
                --i;
            }
        }

    }

    /**
     * Gives every pending entry with this textId the text and wrapped lines, then drops it from
     * pending; the index steps back after each removal.
     */
    public static void applyName(short textId, String text) {
        for (int i = 0; i < pending.size(); ++i) {
            ItemDefinition definition;
            if ((definition = (ItemDefinition) pending.get(i)).textId == textId) {
                definition.cachedText = text;
                definition.addWrappedText(text);
                pending.remove(definition);
                --i;
            }
        }

    }

    /**
     * Nulls the lists; resetStatics must run before the static methods are used again.
     */
    public static void clears() {
        instances = null;
        pending = null;
        registry = null;
    }
}
