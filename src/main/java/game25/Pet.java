/*
 * Implements an item menu whose behaviour is chosen by the category code kept in lastKey. It
 * builds buy, choose and quantity dialogs from the selected item and sends the player's choice
 * through PacketSender2 when a widget is released. A single static Mob renderer previews the
 * selection for categories 103, 105, 112, 113 and 114. setRenderState and applyPalette reload that
 * renderer from the GameScreen session and then apply the selection, and afterUpdate animates it
 * frame by frame. onEvent and onClose rewrite items' text rows and slot values into owned or
 * equipped states, and clears() drops the static widgets and the renderer that all instances
 * share.
 */
package game25;

public final class Pet extends ItemMenu {
    /**
     * Quantities offered by the picker in onRelease case 4. Each becomes a widget with code 14
     * whose sub-value is the amount sent as the count.
     */
    private int[] amounts = {1, 5, 20};
    /**
     * When false, createItemList still records the selected item but returns null, so case 10
     * opens no option panel and the preview is left untouched.
     */
    public boolean canAct = true;
    /**
     * These widgets are static, so every constructor overwrites them and they always refer to the
     * most recently built menu.
     */
    public static Widget toolbarPrimary;
    public static Widget toolbarSecondary;
    public static Widget feedButton;
    public static Widget playButton;
    public static Widget sleepButton;
    public static Widget cleanButton;
    public static Widget trainButton;
    public static Widget healButton;
    private static Widget statusIcon;
    private static Widget menuIcon;
    /**
     * Shared preview renderer for every instance. afterUpdate skips all animation while it is
     * null, which is the state clears() leaves until initRenderer runs again.
     */
    private static Mob renderer;
    /**
     * Stays -1 until setRenderState mode 7 stores a sprite id. afterUpdate compares it with 772 to
     * decide whether to cycle sprites.
     */
    private short currentSprite = -1;
    /**
     * Advanced once per animation step. Modulo 3 gives the offset 0, 1 or 2 that is added to
     * currentSprite.
     */
    private short spriteStep = 0;

    public static void initRenderer() {
        renderer = new Mob();
    }

    /**
     * Registers 35 in IntRegistry and then builds the renderer.
     */
    public static void cinitclone() {
        IntRegistry.add(35);
        initRenderer();
    }

    static {
        // Runs once when the class loads, so the renderer exists before the first constructor
        // calls setRenderState or applyPalette.
        Static.regClass(82);
        cinitclone();
    }

    /**
     * The list size is passed up as the item count, and category becomes lastKey, which every
     * later method switches on. emptyText is 8 for category 6 and 1 otherwise.
     */
    public Pet(String title, ObjectList items, byte category, int subcategory) {
        super(title, items, items.size(), subcategory);
        this.lastKey = category;
        this.emptyText = 1;
        if (category == 6) {
            this.emptyText = 8;
        }

        // Sets the initial preview. For 103 and 112 the renderer is loaded from the session. For
        // 105, 113 and 114 applyPalette also clears MainHud.tileData, because the palette passed
        // is null.
        if (this.lastKey == 103) {
            setRenderState(-1, 0);
        } else if (this.lastKey == 112) {
            setRenderState(-1, 0);
        } else if (this.lastKey == 105 || this.lastKey == 113 || this.lastKey == 114) {
            applyPalette(-1, null);
        }

        // The numbers passed to these widgets line up with the case codes in onRelease. For
        // example, trainButton (3, 1) reaches case 3 with i2 = 1, which is the buy dialog with a
        // price line. sleepButton and cleanButton share code 13.
        feedButton = new Widget(GameText.reviveLabel, 11, this);
        playButton = new Widget(GameText.swapItemLabel, 12, this);
        sleepButton = new Widget(GameText.useLabel, 13, this);
        cleanButton = new Widget(GameText.unequipLabel, 13, this);
        primaryButton = new Widget(GameText.chooseLabel, 10, this);
        new StringBuffer(String.valueOf(this.lastKey)).append(" pppppppppp");
        trainButton = new Widget(GameText.chooseLabel, 3, 1, this);
        toolbarSecondary = new Widget(GameText.buyLabel, 4, this);
        toolbarPrimary = new Widget(GameText.buyLabel, 3, 0, this);
        healButton = new Widget(GameText.chooseLabel, 3, 2, this);
        statusIcon = new Widget(GameText.upgradeLabel, 15, this);
        menuIcon = new Widget(GameText.menuLabel, 16, this);
        // For 113 and 114, trainButton is rebuilt with sub-value 3, so case 3 shows the plain
        // choose question instead of a priced one.
        if (this.lastKey == 113 || this.lastKey == 114) {
            trainButton = new Widget(GameText.chooseLabel, 3, 3, this);
        }

        activate();
    }

    @Override
    public final void onRelease(int i, int i2) {
        // i is the action code of the released widget and i2 is its sub-value, for example a
        // quantity or a dialog variant.
        switch (i) {
            case 3:
                if (this.selectedItem == null) {
                    return;
                }
                // Categories 116 and 118 always get an exchange dialog, whatever i2 is. Its button
                // carries code 5, so confirming sends one unit.
                boolean z = this.lastKey == 116 || this.lastKey == 118;
                if (z) {
                    GameMain.showDialogWithButton(new StringBuffer(String.valueOf(GameText.chooseLabelPrefix)).append(this.selectedItem.displayName).append(".").toString(), new Widget(GameText.exchangeLabel, 5, 1, this), true);
                    return;
                }
                // The price line uses experience with beriLabel. It switches to weight with
                // rubyLabel when experience is 0, and it is dropped when both are at most 0. For
                // example, experience 0 and weight 30 gives the price line with 30 and rubyLabel.
                if (i2 == 1) {
                    String str = new StringBuffer(String.valueOf(GameText.priceLabel)).append(" ").append(this.selectedItem.experience).append(" ").append(GameText.beriLabel).append(".").toString();
                    if (this.selectedItem.experience == 0) {
                        str = new StringBuffer(String.valueOf(GameText.priceLabel)).append(" ").append(this.selectedItem.weight).append(" ").append(GameText.rubyLabel).append(".").toString();
                    }
                    if (this.selectedItem.experience <= 0 && this.selectedItem.weight <= 0) {
                        str = "";
                    }
                    GameMain.showDialogWithButton(new StringBuffer(String.valueOf(GameText.buyPrefix)).append(this.selectedItem.baseName).append("?\n").append(str).toString(), new Widget(GameText.buyLabel, 5, 1, this), true);
                    return;
                } else if (i2 == 2) {
                    // In the choose variant, a weight of 0 leaves the price out of the question.
                    if (this.selectedItem.weight == 0) {
                        GameMain.showDialogWithButton(new StringBuffer(String.valueOf(GameText.chooseLabelPrefix)).append(this.selectedItem.baseName).append(GameText.bangFlagQuestion).toString(), new Widget(GameText.chooseLabel, 5, 1, this), true);
                        return;
                    }
                    GameMain.showDialogWithButton(new StringBuffer(String.valueOf(GameText.chooseLabelPrefix)).append(this.selectedItem.baseName).append(GameText.bangFlagQuestion).append(" ").append(GameText.priceLabel).append(" ").append(this.selectedItem.weight).append(" ").append(GameText.rubyLabel).append(".").toString(), new Widget(GameText.chooseLabel, 5, 1, this), true);
                    return;
                } else if (i2 == 3) {
                    GameMain.showDialogWithButton(new StringBuffer(String.valueOf(GameText.chooseLabelPrefix)).append(this.selectedItem.baseName).append("?").toString(), new Widget(GameText.chooseLabel, 5, 1, this), true);
                    return;
                } else {
                    GameMain.showDialogWithButton(new StringBuffer(String.valueOf(GameText.buyPrefix)).append("1 ").append(this.selectedItem.baseName).append("?").toString(), new Widget(GameText.buyLabel, 5, 1, this), true);
                    return;
                }
            case 4:
                if (this.selectedItem == null) {
                    return;
                }
                boolean z2 = this.lastKey == 116 || this.lastKey == 118;
                if (z2) {
                    GameMain.showDialogWithButton(new StringBuffer(String.valueOf(GameText.chooseLabelPrefix)).append(this.selectedItem.displayName).append(".").toString(), new Widget(GameText.exchangeLabel, 5, 1, this), true);
                    return;
                }
                // Builds the quantity picker. The unit price shows experience when it is positive
                // and weight otherwise.
                ObjectList objectList = new ObjectList();
                String str2 = this.selectedItem.experience > 0 ? new StringBuffer("(").append(this.selectedItem.experience).append(" ").append(GameText.beriLabel).append(" / 1 ").append(GameText.dishWord).append(")").toString() : new StringBuffer("(").append(this.selectedItem.weight).append(" ").append(GameText.rubyLabel).append(" / 1 ").append(GameText.dishWord).append(")").toString();
                for (int i3 = 0; i3 < this.amounts.length; i3++) {
                    Widget widget = new Widget(new StringBuffer("x").append(this.amounts[i3]).toString(), 14, this.amounts[i3], this);
                    if (GameMain.hasPointerEvents) {
                        widget.shrinkLevel = 3;
                    }
                    objectList.add(widget);
                }
                GameMain.showTitledDialog(new StringBuffer(String.valueOf(GameText.quantityLabel)).append("\n").append(str2).toString(), objectList, this.selectedItem.baseName);
                return;
            case 5:
                if (this.selectedItem == null) {
                    return;
                }
                // Sends one unit for the current category and item, then shows a waiting notice
                // until the reply arrives.
                PacketSender2.getInstance().sendQuad(this.lastKey, this.selectedItem.itemId, (short) 1, this.selectedItem.kind);
                GameMain.showNotice(GameText.pleaseWaitMessage, true);
                return;
            case 6:
                if (this.selectedItem == null) {
                    return;
                }
                // Quantity comes from the dialog's text input. Text that is not a number keeps the
                // default 1 because the exception is swallowed, and negative values become 1,
                // while 0 passes through unchanged. The cast to short keeps only the low 16 bits.
                int i4 = 1;
                try {
                    i4 = Integer.parseInt(this.dialog.input.getText());
                    if (i4 < 0) {
                        i4 = 1;
                    }
                } catch (Exception e) {
                }
                // The input text has already been read above, so closing the dialogs here loses
                // nothing.
                GameMain.closeAllDialogs();
                GameMain.showMessage(GameText.pleaseWaitMessage);
                PacketSender2.getInstance().sendQuad(this.lastKey, this.selectedItem.itemId, (short) i4, this.selectedItem.kind);
                return;
            case 10:
                // createItemList also updates selectedItem and the preview. It returns null when
                // no item is at itemIndex or canAct is false, and then nothing opens.
                ObjectList createItemList = createItemList();
                if (createItemList != null) {
                    GameMain.tipPanel.open(createItemList, 2, GameText.menuLabel);
                    return;
                }
                return;
            case 11:
                // Codes 11 and 12 send the single byte 1 or 0.
                PacketSender2.getInstance().sendByteC((byte) 1);
                return;
            case 12:
                PacketSender2.getInstance().sendByteC((byte) 0);
                return;
            case 13:
                // Shared by sleepButton and cleanButton, which both carry code 13.
                if (this.selectedItem == null) {
                    return;
                }
                PacketSender2.getInstance().sendShortByteB(this.selectedItem.itemId, this.selectedItem.kind);
                GameMain.showMessage(GameText.pleaseWaitMessage);
                return;
            case 14:
                // A press is sent only while cooldown is not positive. Setting cooldown to 5 drops
                // further presses until it counts back down.
                if (this.cooldown <= 0) {
                    PacketSender2.getInstance().sendQuad(this.lastKey, this.selectedItem.itemId, (short) i2, this.selectedItem.kind);
                    this.cooldown = 5;
                    return;
                }
                return;
            case 15:
                // UpgradeMenu.currentType picks the packet form: one form for 18, another for 15,
                // and a third for anything else.
                if (UpgradeMenu.currentType == 18) {
                    PacketSender2.getInstance().sendUpgradeDial((byte) 7, (short) 0, (byte) 0, (byte) 0);
                    return;
                } else if (UpgradeMenu.currentType == 15) {
                    PacketSender2.getInstance().sendByteShortByteByte((byte) 7, (short) 0, (byte) 0, (byte) 0);
                    return;
                } else {
                    PacketSender2.getInstance().sendByteShortByteB((byte) 7, (short) 0, (byte) 0);
                    return;
                }
            case 16:
                // Builds four entries with code 17 and sub-values 9, 12, 10 and 13. Case 17 sends
                // the chosen sub-value as the first byte.
                ObjectList objectList2 = new ObjectList();
                objectList2.add(new Widget(GameText.inspectItemLabel, 17, 9, this));
                objectList2.add(new Widget(GameText.combineStoneLabel, 17, 12, this));
                objectList2.add(new Widget(GameText.holeItemLabel, 17, 10, this));
                objectList2.add(new Widget(GameText.takeInspectStoneLabel, 17, 13, this));
                GameMain.menuPanel.open(objectList2, 2, GameText.menuLabel);
                return;
            case 17:
                PacketSender2.getInstance().sendByteShortByteB((byte) i2, (short) 0, (byte) 0);
                return;
            default:
                return;
        }
    }

    public final ObjectList createItemList() {
        ObjectList objectList = null;
        // Selection follows itemIndex. When no item is there, the preview is reset to the
        // session's own sprite for 103 or its worn item for 112, and cleared for 105. 113 and 114
        // leave it unchanged.
        Item item = (Item) this.items.get(this.itemIndex);
        if (item != null) {
            this.selectedItem = item;
            // Returning here skips both the option list and the preview update, although
            // selectedItem has already changed.
            if (!this.canAct) {
                return null;
            }
            objectList = this.selectedItem.getDefaultOptions(this.lastKey);
            if (this.lastKey == 103) {
                setRenderState(7, this.selectedItem.subId);
            } else if (this.lastKey == 112) {
                setRenderState(6, this.selectedItem.subId);
            } else if (this.lastKey == 105 || this.lastKey == 113 || this.lastKey == 114) {
                applyPalette(7, this.selectedItem.extraCodes);
            }
        } else if (this.lastKey == 103) {
            setRenderState(7, GameScreen.session.menuTalk);
        } else if (this.lastKey == 112) {
            setRenderState(6, GameScreen.session.tmpEntity);
        } else if (this.lastKey == 105) {
            applyPalette(-1, null);
        }
        return objectList;
    }

    @Override
    public final void paintItemOverlay(Painter graphics, Item item, int i, int i2) {
        // The pending mark is drawn only in category 101, and only on the item whose kind and
        // itemId both match ItemMenu.pendingItem.
        if (ItemMenu.pendingItem != null && item.kind == ItemMenu.pendingItem.kind && item.itemId == ItemMenu.pendingItem.itemId && this.lastKey == 101) {
            graphics.drawImage(Images.pendingMark, i, i2, 40);
        }
    }

    @Override
    public final void paintOverlay(Painter graphics, int i, int i2) {
        // In category 102, each session widget slot draws its stored value, except the slot equal
        // to the selected item's stackLimit, which draws that item's price instead to preview the
        // selection in place. A final draw with value 0 uses index 100.
        if (this.lastKey == 102) {
            if (GameScreen.session.widgets != null) {
                for (int i3 = 0; i3 < GameScreen.session.widgets.length; i3++) {
                    if (this.selectedItem == null || i3 != this.selectedItem.stackLimit) {
                        EffectSprite.drawEffect(graphics, GameScreen.session.widgets[i3], i3, i, i2, 0, 0);
                    } else {
                        EffectSprite.drawEffect(graphics, this.selectedItem.price, this.selectedItem.stackLimit, i, i2, 0, 0);
                    }
                }
                EffectSprite.drawEffect(graphics, (short) 0, 100, i, i2, 0, 0);
                return;
            }
            return;
        }
        if (this.lastKey == 103 || this.lastKey == 105 || this.lastKey == 112 || this.lastKey == 113 || this.lastKey == 114) {
            // The renderer is drawn twice at the same offset, with the second call passing true.
            renderer.draw(graphics, i, i2 + 4);
            renderer.draw(graphics, i, i2 + 4, true);
        }
    }

    @Override
    public final void onEvent(short s, byte b) {
        // Marks only the first item whose itemId and kind match. Zeroing experience and weight
        // puts it in the state that onClose treats as owned. With no match, the list is unchanged.
        for (int i = 0; i < this.items.size(); i++) {
            Item item = (Item) this.items.get(i);
            if (item.kind == b && item.itemId == s) {
                item.experience = 0;
                item.weight = 0;
                item.effects.clear();
                item.addTextRow(GameText.ownedLabel, (byte) 1);
                item.hideCount = true;
                if (item.cachedText != null && item.cachedText.length() > 0) {
                    item.addWrappedText(item.cachedText);
                }
                item.slot = 1;
                return;
            }
        }
    }

    @Override
    public final void onClose() {
        // Only items whose experience and weight are both 0 are relabeled. For 103, an item is
        // equipped when its subId equals the session's menuTalk, and for 112 when it equals
        // tmpEntity. For example, with tmpEntity 5 in 112, the item with subId 5 gets slot 4 and
        // all others get slot 1.
        if (this.lastKey == 103 || this.lastKey == 112) {
            short s = GameScreen.session.menuTalk;
            if (this.lastKey == 112) {
                s = GameScreen.session.tmpEntity;
            }
            for (int i = 0; i < this.items.size(); i++) {
                Item item = (Item) this.items.get(i);
                if (item.experience == 0 && item.weight == 0) {
                    item.effects.clear();
                    if (item.subId == s) {
                        item.addTextRow(GameText.equippedLabel, (byte) 4);
                        item.slot = 4;
                    } else {
                        item.addTextRow(GameText.ownedLabel, (byte) 1);
                        item.slot = 1;
                    }
                }
            }
        } else if (this.lastKey == 102) {
            // An item's stackLimit names its slot. It counts as equipped when its price equals the
            // session widget value stored in that slot. The loop re-checks widgets for null on
            // every step.
            for (int i2 = 0; i2 < this.items.size(); i2++) {
                Item item2 = (Item) this.items.get(i2);
                if (item2.experience == 0 && item2.weight == 0) {
                    for (int i3 = 0; GameScreen.session.widgets != null && i3 < GameScreen.session.widgets.length; i3++) {
                        if (item2.stackLimit == i3) {
                            item2.effects.clear();
                            if (item2.price == GameScreen.session.widgets[i3]) {
                                item2.slot = 4;
                                item2.addTextRow(GameText.equippedLabel, (byte) 4);
                            } else {
                                item2.slot = 1;
                                item2.addTextRow(GameText.ownedLabel, (byte) 1);
                            }
                        }
                    }
                }
            }
        } else if (this.lastKey == 105 || this.lastKey == 113) {
            for (int i4 = 0; i4 < this.items.size(); i4++) {
                Item item3 = (Item) this.items.get(i4);
                if (item3.experience == 0 && item3.weight == 0) {
                    item3.effects.clear();
                    if (item3.itemId == Player.currentPlayerId) {
                        item3.addTextRow(GameText.equippedLabel, (byte) 4);
                        item3.slot = 4;
                        item3.hideCount = true;
                        if (item3.cachedText.length() > 0) {
                            item3.addWrappedText(item3.cachedText);
                        }
                    } else {
                        item3.addTextRow(GameText.ownedLabel, (byte) 1);
                        item3.slot = 1;
                        item3.hideCount = true;
                        if (item3.cachedText.length() > 0) {
                            item3.addWrappedText(item3.cachedText);
                        }
                    }
                }
            }
        }
        // Rebuilds the option list and the preview after relabeling, so a null result, from an
        // empty slot or canAct being false, is also passed on.
        setItems10(createItemList());
    }

    /**
     * Mode 7 sets the sprite, remembers it for afterUpdate and resets the wear counters. Mode 6
     * only sets the worn item, and other modes do nothing. Neither mode 7 nor mode 6 calls
     * rebuild. Mode -1 reloads everything from the session when one exists and then rebuilds.
     */
    private void setRenderState(int i, int i2) {
        if (i != -1) {
            if (i == 7) {
                renderer.setSprite((short) i2);
                this.currentSprite = (short) i2;
                renderer.wearIndex = 0;
                renderer.wearCount = 0;
                return;
            } else if (i == 6) {
                renderer.setWearingItem((short) i2);
                return;
            } else {
                return;
            }
        }
        if (GameScreen.session != null) {
            renderer.setWearingItem(GameScreen.session.tmpEntity);
            renderer.setSprite(GameScreen.session.menuTalk);
            renderer.currentUnit = GameScreen.session.currentUnit;
            renderer.defaultUnit = GameScreen.session.defaultUnit;
            renderer.hud = GameScreen.session.hud;
            renderer.idleTicks = GameScreen.session.idleTicks;
            renderer.wearIndex = 0;
            renderer.wearCount = 0;
            renderer.rebuild();
        }
    }

    /**
     * tileData is always replaced, even with null. The renderer is then reloaded from the session,
     * including menuExamine. Any mode other than -1 also applies paletteData on top and rebuilds a
     * second time.
     */
    private static void applyPalette(int mode, short[] paletteData) {
        MainHud.tileData = paletteData;
        if (GameScreen.session != null) {
            renderer.setWearingItem(GameScreen.session.tmpEntity);
            renderer.setSprite(GameScreen.session.menuTalk);
            renderer.currentUnit = GameScreen.session.currentUnit;
            renderer.defaultUnit = GameScreen.session.defaultUnit;
            renderer.hud = GameScreen.session.hud;
            renderer.menuExamine = GameScreen.session.menuExamine;
            renderer.wearIndex = 0;
            renderer.wearCount = 0;
            renderer.idleTicks = GameScreen.session.idleTicks;
            renderer.rebuild();
        }
        if (mode != -1) {
            renderer.applyWearing(paletteData);
            renderer.idleTicks = GameScreen.session.idleTicks;
            renderer.rebuild();
        }
    }

    @Override
    public final Widget createButton() {
        // Category 6 gets the status icon and 111 gets the menu icon. All other categories get
        // null.
        if (this.lastKey == 6) {
            return statusIcon;
        }
        if (this.lastKey == 111) {
            return menuIcon;
        }
        return null;
    }

    @Override
    public final void afterUpdate() {
        // blinkState flips whenever frameCounter is a multiple of 100. Only category 103 showing
        // sprite 772 also cycles sprites every 60 frames, giving 772, 773, 774, 772 and so on,
        // because spriteStep 0, 1, 2, 3 maps to offsets 0, 1, 2, 0. currentSprite itself is never
        // changed, so the cycle keeps its base.
        if (this.lastKey == 103 || this.lastKey == 105 || this.lastKey == 112 || this.lastKey == 113 || this.lastKey == 114) {
            if (renderer != null) {
                if (GameMain.frameCounter % 100 == 0) {
                    if (renderer.blinkState == 1) {
                        renderer.blinkState = 0;
                    } else {
                        renderer.blinkState = 1;
                    }
                }
                if (this.lastKey != 103 || this.currentSprite != 772 || GameMain.frameCounter % 60 != 0) {
                    return;
                }
                renderer.setSprite((short) (this.currentSprite + (this.spriteStep % 3)));
                renderer.wearIndex = 0;
                this.spriteStep = (short) (this.spriteStep + 1);
            }
        }
    }

    /**
     * Nulls every static widget and the shared renderer. After this, afterUpdate does nothing
     * until initRenderer creates a new renderer.
     */
    public static void clears() {
        toolbarPrimary = null;
        toolbarSecondary = null;
        feedButton = null;
        playButton = null;
        sleepButton = null;
        cleanButton = null;
        trainButton = null;
        healButton = null;
        statusIcon = null;
        menuIcon = null;
        renderer = null;
    }
}
