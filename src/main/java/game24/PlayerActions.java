/*
 * Presents a grid of items that can be bought, chosen or equipped, turns button and dialog actions
 * into server requests, and keeps a shared preview character in step with the selection. The
 * constructor stores the mode in lastKey, which every other method branches on, builds the static
 * buttons and primes the preview from the current session. Picking an entry goes through
 * loadItems, which sets selectedItem and retargets the preview. onDrag then turns numbered actions
 * into confirm dialogs, quantity menus or Connection sends, while onInput and onCancel relabel
 * entries after changes and tick5 animates the preview. The static initializer creates the shared
 * preview character and clears nulls it, so initPathFinder must run again before the preview is
 * used after clears.
 */
package game24;

public final class PlayerActions extends ItemGrid {
    /**
     * These buttons are static, so each new instance overwrites them and all instances share the
     * most recent set; clears nulls them.
     */
    public static ActionButton primaryButton7;
    public static ActionButton secondaryButton5;
    public static ActionButton quaternaryButton;
    public static ActionButton quinaryButton;
    public static ActionButton secondaryButton7;
    public static ActionButton secondaryButton6;
    public static ActionButton tertiaryButton;
    public static ActionButton altSelectButton;
    private static ActionButton statusButton;
    private static ActionButton menuButton;
    /**
     * One preview character shared by all instances; updatePathFrame and setPathFrames rewrite its
     * ids and frames.
     */
    private static Character pathFinder;
    /**
     * When false, loadItems still records the selection but returns no menu and leaves the preview
     * unchanged.
     */
    public boolean enabled = true;
    // quantities offered in the buy dialog
    private int[] levels = {1, 5, 20};
    /**
     * Part id last set through mode 7 of updatePathFrame; tick5 animates only while it equals 772,
     * and frameCounter counts those animation steps.
     */
    private short currentFrame = -1;
    private short frameCounter = 0;

    static {
        // Registration runs once at class load, before cinitclone creates the preview character.
        Static.regClass(82);
        cinitclone();
    }

    public PlayerActions(String label, ObjectList data, byte mode, int extra) {
        // The grid is sized to the list's count at construction time.
        super(label, data, data.size(), extra);
        this.lastKey = (byte) mode;
        // Mode 6 uses empty-grid text index 8 instead of the default 1.
        emptyText = 1;

        if(mode == 6) {
            emptyText = 8;
        }

        // Modes 103 and 112 copy the session appearance into the preview through updatePathFrame;
        // 105, 113 and 114 do the same through setPathFrames, which also sets AutoBot.buffer to
        // null. Any other mode leaves the preview as it was.
        if(this.lastKey == 103) {
            updatePathFrame(-1, 0);
        } else if(this.lastKey == 112) {
            updatePathFrame(-1, 0);
        } else if(this.lastKey == 105 || this.lastKey == 113 || this.lastKey == 114) {
            setPathFrames(-1, null);
        }

        // Each second argument matches an onDrag case number: 11, 12, 13, 10, 3, 4, 15 and 16
        // below.
        quaternaryButton = new ActionButton(GameTexts.transportLabel, 11, this);
        quinaryButton = new ActionButton(GameTexts.exchangeGoodsLabel, 12, this);
        secondaryButton7 = new ActionButton(GameTexts.useLabel, 13, this);
        secondaryButton6 = new ActionButton(GameTexts.unequipLabel, 13, this);
        primaryButton = new ActionButton(GameTexts.selectLabel, 10, this);
        new StringBuffer(String.valueOf(lastKey)).append(" pppppppppp");

        // The three-argument forms add an extra value; for id 3 the values 1, 0 and 2 match the
        // val branches of onDrag case 3.
        tertiaryButton = new ActionButton(GameTexts.selectLabel, 3, 1, this);
        secondaryButton5 = new ActionButton(GameTexts.buyLabel, 4, this);
        primaryButton7 = new ActionButton(GameTexts.buyLabel, 3, 0, this);
        altSelectButton = new ActionButton(GameTexts.selectLabel, 3, 2, this);
        statusButton = new ActionButton(GameTexts.statusLabel, 15, this);
        menuButton = new ActionButton(GameTexts.menuLabel, 16, this);

        // In modes 113 and 114 the select button is replaced so its extra value is 3, which case 3
        // answers with a plain choose confirmation.
        if(this.lastKey == 113 || this.lastKey == 114) {
            tertiaryButton = new ActionButton(GameTexts.selectLabel, 3, 3, this);
        }

        // start runs only after every shared button exists.
        start();
        return;
    }

    public final void onDrag(int actionId, int val) {
        String s;
        String s1 = GameTexts.wantToBuyPrefix;
        String s2 = GameTexts.priceLabel;
        String s3 = "1";
        String s4 = GameTexts.itemUnitLabel;
        String s5 = " ";
        String s6 = ".";

        // Cases 3 and 4 only open dialogs; their confirm buttons carry id 5 or 14, so the actual
        // send happens in a later call.
        switch(actionId) {
            case 3:
                if(selectedItem == null) {
                    break;
                }

                // Modes 116 and 118 show a gift-exchange confirmation with displayName instead of
                // a price.
                if(lastKey == 116 || lastKey == 118) {
                    Game.showConfirm(GameTexts.chooseLabelPrefix + selectedItem.displayName + ".", new ActionButton(GameTexts.exchangeGiftLabel, 5, 1, this), true);
                    break;
                }

                // For val 1 the price line uses pvpBars, or timer when pvpBars is 0; with pvpBars
                // 0 and timer 30 it reads "priceLabel 30 rubyLabel.", and with both at or below 0
                // the line is empty.
                if(val == 1) {
                    s = s2 + s5 + selectedItem.pvpBars + s5 + GameTexts.beriLabel + ".";
                    if(selectedItem.pvpBars == 0) {
                        s = s2 + s5 + selectedItem.timer + s5 + GameTexts.rubyLabel + ".";
                    }

                    if(selectedItem.pvpBars <= 0 && selectedItem.timer <= 0) {
                        s = "";
                    }

                    Game.showConfirm(s1 + selectedItem.baseName + "?\n" + s, new ActionButton(GameTexts.buyLabel, 5, 1, this), true);
                } else if(val == 2) {
                    if(selectedItem.timer == 0) {
                        Game.showConfirm(GameTexts.chooseLabelPrefix + selectedItem.baseName + GameTexts.setBannerSuffix, new ActionButton(GameTexts.selectLabel, 5, 1, this), true);
                    } else {
                        Game.showConfirm(GameTexts.chooseLabelPrefix + selectedItem.baseName + GameTexts.setBannerSuffix + " " + s2 + " " + selectedItem.timer + " " + GameTexts.rubyLabel + s6, new ActionButton(GameTexts.selectLabel, 5, 1, this), true);
                    }
                } else if(val == 3) {
                    Game.showConfirm(GameTexts.chooseLabelPrefix + selectedItem.baseName + "?", new ActionButton(GameTexts.selectLabel, 5, 1, this), true);
                } else {
                    Game.showConfirm(s1 + s3 + s5 + selectedItem.baseName + "?", new ActionButton(GameTexts.buyLabel, 5, 1, this), true);
                }

                return;

            case 4:
                if(selectedItem == null) {
                    break;
                }

                if(lastKey == 116 || lastKey == 118) {
                    Game.showConfirm(GameTexts.chooseLabelPrefix + selectedItem.displayName + ".", new ActionButton(GameTexts.exchangeGiftLabel, 5, 1, this), true);
                    break;
                }

                ObjectList arraylist = new ObjectList();
                String s7;

                // The unit price shows beri when pvpBars is positive, otherwise ruby from timer,
                // giving for example "(50 beriLabel / 1 itemUnitLabel)".
                if(selectedItem.pvpBars > 0) {
                    s7 = "(" + selectedItem.pvpBars + s5 + GameTexts.beriLabel + " / " + s3 + s5 + s4 + ")";
                } else {
                    s7 = "(" + selectedItem.timer + s5 + GameTexts.rubyLabel + " / " + s3 + s5 + s4 + ")";
                }

                // One quantity button per level with id 14; in compactMode each gets defaultHeight
                // 3.
                for(int i = 0; i < levels.length; i++) {
                    ActionButton mb = new ActionButton("x" + levels[i], 14, levels[i], this);
                    if(Game.compactMode) {
                        mb.defaultHeight = 3;
                    }

                    arraylist.add(mb);
                }

                Game.showOptions(GameTexts.buyQuantityPrompt + "\n" + s7, arraylist, selectedItem.baseName);
                break;

            case 5:
                if(selectedItem == null) {
                    break;
                }

                // A confirmed purchase or choice always sends quantity 1 for the selected item
                // under the current mode.
                Connection.getInstance().sendMoveWithFlag(lastKey, selectedItem.itemId, (short) 1, selectedItem.kind);
                Game.showMessage(GameTexts.pleaseWaitMessage, true);
                break;

            case 6:
                if(selectedItem == null) {
                    break;
                }

                // The quantity is read from the text field, and unparsable or negative input falls
                // back to 1. For example, "-3" and "abc" both send 1, while "0" passes through as
                // 0.
                int i2 = 1;
                try {
                    i2 = Integer.parseInt(inputDialog.inputField.getText());
                    if(i2 < 0) {
                        i2 = 1;
                    }
                } catch(Exception e) {
                    i2 = 1;
                }

                // The dialog is closed before the wait message is shown and the request is sent.
                Game.closeDialog();
                Game.showMessage(GameTexts.pleaseWaitMessage);
                Connection.getInstance().sendMoveWithFlag(lastKey, selectedItem.itemId, (short) i2, selectedItem.kind);
                break;

            case 10:
                ObjectList arraylist1;
                // loadItems updates the selection and preview; a null result, from an empty slot
                // or a disabled grid, opens no menu.
                if((arraylist1 = loadItems()) != null) {
                    Game.mainMenu.show(arraylist1, 2, GameTexts.menuLabel);
                }
                break;

            case 11:
                Connection.getInstance().sendByteCmd((byte) 1);
                break;

            case 12:
                Connection.getInstance().sendByteCmd((byte) 0);
                break;

            case 13:
                if(selectedItem == null) {
                    break;
                }

                Connection.getInstance().sendShortByteThird(selectedItem.itemId, selectedItem.kind);
                Game.showMessage(GameTexts.pleaseWaitMessage);
                break;

            case 14:
                // After a send, cooldown is set to 5, and further quantity sends are ignored while
                // it stays positive.
                if(cooldown > 0) {
                    break;
                }

                Connection.getInstance().sendMoveWithFlag(lastKey, selectedItem.itemId, (short) val, selectedItem.kind);
                cooldown = 5;
                break;

            case 15:
                // The status request form depends on UpgradeState.upgradeMode: 18 and 15 each use
                // a four-argument send and any other mode uses the three-argument one, all with
                // first byte 7.
                if(UpgradeState.upgradeMode == 18) {
                    Connection.getInstance().sendUpgradeDial((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else if(UpgradeState.upgradeMode == 15) {
                    Connection.getInstance().sendBytes4((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else {
                    Connection.getInstance().sendByteShortByte2((byte) 7, (short) 0, (byte) 0);
                }
                break;

            case 16:
                ObjectList arraylist2 = new ObjectList();
                // Each entry uses id 17, and its extra value is the byte that case 17 sends, so
                // the socket entry sends 9.
                arraylist2.add(new ActionButton(GameTexts.socketItemLabel, 17, 9, this));
                arraylist2.add(new ActionButton(GameTexts.combineGemLabel, 17, 12, this));
                arraylist2.add(new ActionButton(GameTexts.holePunchItemLabel, 17, 10, this));
                arraylist2.add(new ActionButton(GameTexts.takeGemLabel, 17, 13, this));
                Game.contextMenu.show(arraylist2, 2, GameTexts.menuLabel);
                break;

            case 17:
                Connection.getInstance().sendByteShortByte2((byte) val, (short) 0, (byte) 0);
                break;
        }
    }

    /**
     * Reads the entry at selectedIndex, records it as selectedItem, points the preview at it and
     * returns its menu for the current mode. On an empty slot the result is null, and the preview
     * reverts to the session's walkEntry in mode 103 or its sentinelEntity in mode 112, or is
     * reset in mode 105.
     */
    public final ObjectList loadItems() {
        Item pb = (Item) items.get(selectedIndex);

        if(pb != null) {
            selectedItem = pb;

            // A disabled grid still updates selectedItem but skips both the menu and the preview
            // change.
            if(!enabled) {
                return null;
            }

            ObjectList cmds = selectedItem.getMenu(lastKey);

            // Mode 103 swaps the part id and records it in currentFrame for tick5, mode 112 swaps
            // the base id, and the other three modes load the item's icon frames.
            if(lastKey == 103) {
                updatePathFrame(7, selectedItem.imageId);
            } else if(lastKey == 112) {
                updatePathFrame(6, selectedItem.imageId);
            } else if(lastKey == 105 || lastKey == 113 || lastKey == 114) {
                setPathFrames(7, selectedItem.iconId);
            }

            return cmds;
        }

        if(lastKey == 103) {
            updatePathFrame(7, GameScene.session.walkEntry);
            return null;
        }

        if(lastKey == 112) {
            updatePathFrame(6, GameScene.session.sentinelEntity);
            return null;
        }

        if(lastKey == 105) {
            setPathFrames(-1, null);
        }

        return null;
    }

    public final void drawTarget(Painter g, Item pb, int i, int j) {
        // The highlight is drawn only in mode 101, and only for the entry that matches
        // ItemGrid.pendingItem by both kind and itemId.
        if(ItemGrid.pendingItem == null || pb.kind != ItemGrid.pendingItem.kind || pb.itemId != ItemGrid.pendingItem.itemId || lastKey != 101) {
            return;
        }

        g.drawImage(InterfaceDrawer.highlightSprite, i, j, 40);
    }

    public final void drawPath(Painter g, int i, int j) {
        // Mode 102 draws every marker slot, using the selected item's slotId at its own slotIndex
        // so the selection shows in place of the session marker, and then draws a last sprite with
        // id 0 at index 100.
        if(lastKey == 102) {
            if(GameScene.session.markers == null) {
                return;
            }

            for(int i1 = 0; i1 < GameScene.session.markers.length; i1++) {
                if(selectedItem != null && i1 == selectedItem.slotIndex) {
                    ItemSprite.draw(g, selectedItem.slotId, selectedItem.slotIndex, i, j, 0, 0);
                } else {
                    ItemSprite.draw(g, GameScene.session.markers[i1], i1, i, j, 0, 0);
                }
            }

            ItemSprite.draw(g, (short) 0, 100, i, j, 0, 0);
        } else if(lastKey == 103 || lastKey == 105 || lastKey == 112 || lastKey == 113 || lastKey == 114) {
            // Preview modes draw the character twice at the same spot 4 pixels lower, the second
            // time with the flag set.
            pathFinder.drawAt(g, i, j + 4);
            pathFinder.drawAtFlag(g, i, j + 4, true);
        }
    }

    /**
     * Marks the first entry matching both itemId and kind as owned by zeroing both price fields,
     * rebuilding its attributes with the owned title and any description, and setting displayState
     * 1. If no entry matches, nothing changes.
     */
    public final void onInput(short itemId, byte kind) {
        for(int i = 0; i < items.size(); i++) {
            Item pb = (Item) items.get(i);

            if(pb.kind != kind || pb.itemId != itemId) {
                continue;
            }

            pb.pvpBars = 0;
            pb.timer = 0;
            pb.attributes.clear();
            pb.addTitle(GameTexts.ownedLabel, (byte) 1);
            pb.dirty = true;

            if(pb.description != null && pb.description.length() > 0) {
                pb.addText(pb.description);
            }

            pb.displayState = 1;
            return;
        }
    }

    /**
     * Rebuilds titles for free entries, where pvpBars and timer are both 0, from the current
     * session state, then reopens the menu for the current selection. Priced entries keep their
     * labels.
     */
    public final void onCancel() {
        // Modes 103 and 112 compare imageId with walkEntry or sentinelEntity respectively; a match
        // becomes equipped with state 4, and every other free entry becomes owned with state 1.
        if(lastKey == 103 || lastKey == 112) {
            short id = GameScene.session.walkEntry;
            if(lastKey == 112) {
                id = GameScene.session.sentinelEntity;
            }

            for(int i = 0; i < items.size(); i++) {
                Item pb = (Item) items.get(i);
                if(pb.pvpBars != 0 || pb.timer != 0) {
                    continue;
                }

                pb.attributes.clear();

                if(pb.imageId == id) {
                    pb.addTitle(GameTexts.equippedLabel, (byte) 4);
                    pb.displayState = 4;
                    continue;
                }

                pb.addTitle(GameTexts.ownedLabel, (byte) 1);
                pb.displayState = 1;
            }
        } else if(lastKey == 102) {
            for(int j = 0; j < items.size(); j++) {
                Item pb1 = (Item) items.get(j);
                if(pb1.pvpBars != 0 || pb1.timer != 0) {
                    continue;
                }

                // In mode 102 an entry is equipped when its slotId equals the marker at its
                // slotIndex; an entry whose slotIndex has no marker keeps its old attributes.
                for(int i1 = 0; GameScene.session.markers != null && i1 < GameScene.session.markers.length; i1++) {
                    if(pb1.slotIndex != i1) {
                        continue;
                    }

                    pb1.attributes.clear();

                    if(pb1.slotId == GameScene.session.markers[i1]) {
                        pb1.displayState = 4;
                        pb1.addTitle(GameTexts.equippedLabel, (byte) 4);
                    } else {
                        pb1.displayState = 1;
                        pb1.addTitle(GameTexts.ownedLabel, (byte) 1);
                    }
                }
            }
        } else if(lastKey == 105 || lastKey == 113) {
            for(int k = 0; k < items.size(); k++) {
                Item pb2 = (Item) items.get(k);
                if(pb2.pvpBars != 0 || pb2.timer != 0) {
                    continue;
                }

                pb2.attributes.clear();

                // Modes 105 and 113 compare itemId with Player.valB, and here each entry is also
                // marked dirty and gets its description re-added.
                if(pb2.itemId == Player.valB) {
                    pb2.addTitle(GameTexts.equippedLabel, (byte) 4);
                    pb2.displayState = 4;
                    pb2.dirty = true;
                    if(pb2.description.length() > 0) {
                        pb2.addText(pb2.description);
                    }
                } else {
                    pb2.addTitle(GameTexts.ownedLabel, (byte) 1);
                    pb2.displayState = 1;
                    pb2.dirty = true;
                    if(pb2.description.length() > 0) {
                        pb2.addText(pb2.description);
                    }
                }
            }
        }

        // With no selection or a disabled grid, loadItems returns null, so openMenu receives null.
        openMenu(loadItems());
        return;
    }

    /**
     * Only modes 6 and 111 get a primary button, the shared status or menu button; every other
     * mode gets null.
     */
    public final ActionButton createPrimaryButton() {
        if(lastKey == 6) {
            return statusButton;
        }

        if(lastKey == 111) {
            return menuButton;
        }

        return null;
    }

    public final void tick5() {
        if((lastKey == 103 || lastKey == 105 || lastKey == 112 || lastKey == 113 || lastKey == 114) && pathFinder != null) {
            // Every 100 ticks the preview's toggle flips between 0 and 1.
            if(Game.tickCount % 100 == 0) {
                if(pathFinder.toggle == 1) {
                    pathFinder.toggle = 0;
                } else {
                    pathFinder.toggle = 1;
                }
            }

            // In mode 103 with part 772 selected, the part cycles through 772, 773 and 774 every
            // 60 ticks by frameCounter mod 3, so a counter of 4 gives 773.
            if(lastKey == 103 && currentFrame == 772 && Game.tickCount % 60 == 0) {
                pathFinder.setPartId((short) (currentFrame + frameCounter % 3));
                pathFinder.frameOffset = 0;
                frameCounter++;
            }
        }
    }

    public static void initPathFinder() {
        pathFinder = new Character();
    }

    /**
     * Runs from the static initializer; calling it again after clears recreates the preview
     * character.
     */
    public static void cinitclone() {
        IntegerRegistry.register(35);
        initPathFinder();
    }

    /**
     * After this, tick5 skips animation because pathFinder is null, but other preview calls need
     * initPathFinder first.
     */
    public static void clears() {
        primaryButton7 = null;
        secondaryButton5 = null;
        quaternaryButton = null;
        quinaryButton = null;
        secondaryButton7 = null;
        secondaryButton6 = null;
        tertiaryButton = null;
        altSelectButton = null;
        statusButton = null;
        menuButton = null;
        pathFinder = null;
    }

    /**
     * Mode -1 copies the whole session appearance into the preview and resets its animation, and
     * does nothing without a session. Mode 7 swaps only the part id and records it in
     * currentFrame, mode 6 swaps only the base id, and any other mode does nothing.
     */
    private void updatePathFrame(int mode, int id) {
        if(mode == -1) {
            if(GameScene.session == null) {
                return;
            }

            pathFinder.setBaseId(GameScene.session.sentinelEntity);
            pathFinder.setPartId(GameScene.session.walkEntry);
            pathFinder.headId = GameScene.session.currentNode;
            pathFinder.legId = GameScene.session.sentinelNode;
            pathFinder.weaponId = GameScene.session.hud;
            pathFinder.tickCount = GameScene.session.dialogTicks;
            pathFinder.frameOffset = 0;
            pathFinder.frameIndex = 0;
            pathFinder.refreshAppearance();
        } else if(mode == 7) {
            pathFinder.setPartId((short) id);
            currentFrame = (short) id;
            pathFinder.frameOffset = 0;
            pathFinder.frameIndex = 0;
        } else if(mode == 6) {
            pathFinder.setBaseId((short) id);
        }
    }

    /**
     * Always stores frames in AutoBot.buffer and, when a session exists, copies its appearance,
     * including dialogSlot. For any mode other than -1 it then applies the frames and refreshes
     * again, which reads GameScene.session.
     */
    private static void setPathFrames(int mode, short[] frames) {
        AutoBot.buffer = frames;

        if(GameScene.session != null) {
            pathFinder.setBaseId(GameScene.session.sentinelEntity);
            pathFinder.setPartId(GameScene.session.walkEntry);
            pathFinder.headId = GameScene.session.currentNode;
            pathFinder.legId = GameScene.session.sentinelNode;
            pathFinder.weaponId = GameScene.session.hud;
            pathFinder.dialogSlot = GameScene.session.dialogEntry;
            pathFinder.frameOffset = 0;
            pathFinder.frameIndex = 0;
            pathFinder.tickCount = GameScene.session.dialogTicks;
            pathFinder.refreshAppearance();
        }

        if(mode != -1) {
            pathFinder.setFrames(frames);
            pathFinder.tickCount = GameScene.session.dialogTicks;
            pathFinder.refreshAppearance();
        }
    }
}
