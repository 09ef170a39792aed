/*
 * A storefront or inventory grid built on ItemGrid: pendingKey, taken from the constructor's byte,
 * selects which buttons are offered, what onClick sends and whether a preview figure is drawn.
 * Clicks flow from the static Buttons into onClick, which shows confirm or choice dialogs whose
 * own Buttons call back into onClick with a later case, ending in a LocalCrewRecord request.
 * loadItems picks the item at status as selectedItem and tries it on the shared static Actor,
 * while onUpdate2 relabels owned entries as equipped or owned. The static fields are shared by all
 * instances and stay set until clears resets them.
 */
package game11;

public final class Creature4
        extends ItemGrid {

    /**
     * The menu Button fields are static and are reassigned by every constructor call, so they
     * always belong to the most recently built instance.
     */
    public static Button menuLeft = null;
    public static Button menuRight = null;
    public static Button menuTop = null;
    public static Button menuBottom = null;
    public static Button menuSpecial = null;
    public static Button menuExtra = null;
    public static Button menuBuy = null;
    public static Button menuBack = null;
    private static Button weaponSlot = null;
    private static Button armorSlot = null;
    /**
     * The one preview figure shared by all instances. It is created in the static initializer, and
     * clears sets it to null, so initDisplay must run again before another instance with a preview
     * key is built or drawn.
     */
    private static Actor display;
    /**
     * When false, loadItems still sets selectedItem but returns no menu and leaves the preview
     * unchanged.
     */
    public boolean active = true;
    /**
     * Quantities offered by the amount picker in onClick case 4. Each becomes an "xN" button whose
     * var is N.
     */
    private int[] levels = {1, 5, 20};
    /**
     * Weapon id last put on the preview by updateDisplay(7, ...), or -1 before that. onUpdate3
     * reads it as the base of the weapon cycle.
     */
    private short frame = -1;
    /**
     * Grows by one on each cycle step, and frameStep % 3 keeps the offset between 0 and 2.
     */
    private short frameStep = 0;

    static {
        Static.regClass(82);

        cinitclone();
    }

    public static void initDisplay() {
        display = new Actor();
    }

    public static void cinitclone() {
        EventReceiver.add(35);
        initDisplay();
    }

    /**
     * The item count passed to ItemGrid is taken from itemlist, so itemlist must not be null. A
     * byte of 6 sets kind to 8 and any other value leaves it at 1. Keys 103 and 112 dress the
     * preview in the local player's current look, and keys 105, 113 and 114 do the same through
     * setFrames with no partial wearing applied.
     */
    public Creature4(String s, ObjectList itemlist, byte b, int i) {
        super(s, itemlist, itemlist.size(), i);
        pendingKey = b;
        kind = 1;

        if (b == 6) {
            kind = 8;
        }

        if (pendingKey == 103) {
            updateDisplay(-1, 0);
        } else if (pendingKey == 112) {
            updateDisplay(-1, 0);
        } else if (pendingKey == 105 || pendingKey == 113 || pendingKey == 114) {
            setFrames(-1, null);
        }

        menuLeft = new Button(Strings.transportLabel, 11, this);
        menuRight = new Button(Strings.exchangeGoodsLabel, 12, this);
        menuTop = new Button(Strings.useLabel, 13, this);
        menuBottom = new Button(Strings.unequipLabel, 13, this);
        menuCenter = new Button(Strings.chooseLabel, 10, this);

        new StringBuffer(String.valueOf(this.pendingKey)).append(" pppppppppp");


        // The numbers given to these Buttons match the onClick cases below: for example, (3, 1)
        // reaches case 3 with var 1, the price confirm.
        menuSpecial = new Button(Strings.chooseLabel, 3, 1, this);
        menuExtra = new Button(Strings.buyLabel, 4, this);
        menuBuy = new Button(Strings.buyLabel, 3, 0, this);
        menuBack = new Button(Strings.chooseLabel, 3, 2, this);
        weaponSlot = new Button(Strings.upgradeLabel, 15, this);
        armorSlot = new Button(Strings.menuLabel, 16, this);

        // Keys 113 and 114 swap in a chooser that reaches case 3 with var 3, a plain "choose X?"
        // prompt with no price.
        if (this.pendingKey == 113 || this.pendingKey == 114) {
            menuSpecial = new Button(Strings.chooseLabel, 3, 3, this);
        }

        // Called last, after every button field is assigned, so that whatever open() does sees the
        // new buttons.
        open();
    }

    /**
     * Each case returns early when it needs selectedItem and none is set. Cases 3 and 4 only show
     * dialogs. Their confirm buttons lead to case 5 and their amount buttons to case 14, and it is
     * those later cases that send the request.
     */
    public final void onClick(int index, int var) {
        switch (index) {
            case 3: {
                if (selectedItem == null) {
                    return;
                }

                // Keys 116 and 118 skip the price text and show the item's displayName instead of
                // its baseName.
                if ((pendingKey == 116) || (pendingKey == 118)) {
                    MainCanvas.showConfirm(new StringBuffer(String.valueOf(Strings.chooseSignPrompt)).append(selectedItem.displayName).append(".").toString(), new Button(Strings.exchangeGiftLabel, 5, 1, this), true);
                } else {
                    // var 1 shows a price. durability is used as a beri price unless it is 0, in
                    // which case bonusId is used as a ruby price. For example, durability 0 and
                    // bonusId 50 gives the ruby line with 50, and when both are 0 the price line
                    // is left empty.
                    if (var == 1) {
                        String s = new StringBuffer(String.valueOf(Strings.priceColonLabel)).append(" ").append(selectedItem.durability).append(" ").append(Strings.beriCurrency).append(".").toString();

                        if (selectedItem.durability == 0) {
                            s = new StringBuffer(String.valueOf(Strings.priceColonLabel)).append(" ").append(selectedItem.bonusId).append(" ").append(Strings.rubyCurrency).append(".").toString();
                        }

                        if ((selectedItem.durability <= 0) && (selectedItem.bonusId <= 0)) {
                            s = "";
                        }

                        MainCanvas.showConfirm(new StringBuffer(String.valueOf(Strings.wantToBuyText)).append(selectedItem.baseName).append("?\n").append(s).toString(), new Button(Strings.buyLabel, 5, 1, this), true);
                    } else if (var == 2) {
                        if (selectedItem.bonusId == 0) {
                            MainCanvas.showConfirm(new StringBuffer(String.valueOf(Strings.chooseSignPrompt)).append(selectedItem.baseName).append(Strings.makeCrewFlagText).toString(), new Button(Strings.chooseLabel, 5, 1, this), true);
                        } else {
                            MainCanvas.showConfirm(new StringBuffer(String.valueOf(Strings.chooseSignPrompt)).append(selectedItem.baseName).append(Strings.makeCrewFlagText).append(" ").append(Strings.priceColonLabel).append(" ").append(selectedItem.bonusId).append(" ").append(Strings.rubyCurrency).append(".").toString(), new Button(Strings.chooseLabel, 5, 1, this), true);
                        }
                    } else if (var == 3) {
                        MainCanvas.showConfirm(new StringBuffer(String.valueOf(Strings.chooseSignPrompt)).append(selectedItem.baseName).append("?").toString(), new Button(Strings.chooseLabel, 5, 1, this), true);
                    } else {
                        MainCanvas.showConfirm(new StringBuffer(String.valueOf(Strings.wantToBuyText)).append("1 ").append(selectedItem.baseName).append("?").toString(), new Button(Strings.buyLabel, 5, 1, this), true);
                    }
                }

                break;
            }
            case 4: {
                if (selectedItem == null) {
                    return;
                }

                if ((pendingKey == 116) || (pendingKey == 118)) {
                    MainCanvas.showConfirm(new StringBuffer(String.valueOf(Strings.chooseSignPrompt)).append(selectedItem.displayName).append(".").toString(), new Button(Strings.exchangeGiftLabel, 5, 1, this), true);
                } else {
                    // The unit price follows the case 3 rule but tests durability > 0, so
                    // durability 0 with bonusId 30 shows "(30 ruby / 1 ...)".
                    ObjectList vector = new ObjectList();
                    String s;
                    if (selectedItem.durability > 0) {
                        s = new StringBuffer("(").append(selectedItem.durability).append(" ").append(Strings.beriCurrency).append(" / 1 ").append(Strings.itemCountWord).append(")").toString();
                    } else {
                        s = new StringBuffer("(").append(selectedItem.bonusId).append(" ").append(Strings.rubyCurrency).append(" / 1 ").append(Strings.itemCountWord).append(")").toString();
                    }

                    for (int i = 0; i < this.levels.length; i++) {
                        Button button = new Button(new StringBuffer("x").append(this.levels[i]).toString(), 14, this.levels[i], this);

                        // shrinkSteps is set to 3 on the quantity buttons only when
                        // MainCanvas.hasPointerEvents is true.
                        if (MainCanvas.hasPointerEvents) {
                            button.shrinkSteps = 3;
                        }

                        vector.add(button);
                    }

                    MainCanvas.showChoice(new StringBuffer(String.valueOf(Strings.buyAmountPrompt)).append("\n").append(s).toString(), vector, selectedItem.baseName);
                }

                break;
            }
            case 5: {
                if (selectedItem == null) {
                    return;
                }

                // Sends a quantity of exactly 1 and leaves a wait notice up until whatever comes
                // back next.
                LocalCrewRecord.getInstance().sendByteShortsByte(pendingKey, selectedItem.code, (short) 1, selectedItem.type);
                MainCanvas.showNotice(Strings.pleaseWaitMessage, true);
                break;
            }
            // Reads the typed amount. A negative number or text that does not parse becomes 1, so
            // "-3" and "abc" both send 1, while "0" passes through and sends 0.
            case 6: {
                int i;
                if (selectedItem == null) {
                    return;
                }

                try {
                    i = Integer.parseInt(inputDialog.inputField.getValue());
                    if (i < 0) {
                        i = 1;
                    }
                } catch (Exception e) {
                    i = 1;
                }

                // All screens are closed before the wait notice is shown and the request is sent.
                MainCanvas.closeAllScreens();
                MainCanvas.showInfo(Strings.pleaseWaitMessage);
                LocalCrewRecord.getInstance().sendByteShortsByte(pendingKey, selectedItem.code, (short) i, selectedItem.type);
                break;
            }
            case 10: {
                // loadItems also refreshes selectedItem and the preview; the menu opens only when
                // it returns a list.
                ObjectList vector = loadItems();

                if (vector != null) {
                    MainCanvas.actionMenu.showMenu(vector, 2, Strings.menuLabel);
                }

                break;
            }
            case 11: {
                LocalCrewRecord.getInstance().sendByteFive((byte) 1);
                break;
            }
            case 12: {
                LocalCrewRecord.getInstance().sendByteFive((byte) 0);
                break;
            }
            case 13: {
                if (selectedItem == null) {
                    return;
                }

                LocalCrewRecord.getInstance().sendShortByteBare(selectedItem.code, selectedItem.type);
                MainCanvas.showInfo(Strings.pleaseWaitMessage);
                break;
            }
            case 14: {
                // Sends only while cooldown is 0 or below, then sets it to 5. A second quantity
                // click made before cooldown falls back to 0 sends nothing.
                if (cooldown <= 0) {
                    // var is the chosen amount from levels, so the x20 button sends a quantity of
                    // 20.
                    LocalCrewRecord.getInstance().sendByteShortsByte(pendingKey, selectedItem.code, (short) var, this.selectedItem.type);
                    cooldown = 5;
                }

                break;
            }
            case 15: {
                // The request method depends on BuildingWindow.currentType: 18 and 15 each have
                // their own sender, and any other type falls through to sendByteShortByteAlt. All
                // three send 7 as their first field.
                if (BuildingWindow.currentType == 18) {
                    LocalCrewRecord.getInstance().sendUpgradeDial((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else if (BuildingWindow.currentType == 15) {
                    LocalCrewRecord.getInstance().sendFourFieldsFour((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else {
                    LocalCrewRecord.getInstance().sendByteShortByteAlt((byte) 7, (short) 0, (byte) 0);
                }

                break;
            }
            case 16: {
                // Each entry routes to case 17 with a different var, and case 17 sends that var as
                // the first byte of its request.
                ObjectList vector = new ObjectList();
                vector.add(new Button(Strings.inlayItemLabel, 17, 9, this));
                vector.add(new Button(Strings.combineGemLabel, 17, 12, this));
                vector.add(new Button(Strings.holeItemLabel, 17, 10, this));
                vector.add(new Button(Strings.takeGemLabel, 17, 13, this));
                MainCanvas.menuPanel.showMenu(vector, 2, Strings.menuLabel);
                break;
            }
            case 17: {
                LocalCrewRecord.getInstance().sendByteShortByteAlt((byte) var, (short) 0, (byte) 0);
                break;
            }
        }
    }

    /**
     * Returns null both when status selects no item and when active is false. In the no-item case
     * the preview goes back to the local player's own weapon or hat, or to full gear for key 105.
     */
    public final ObjectList loadItems() {
        Item goodsdisplay = (Item) items.get(status);

        if (goodsdisplay != null) {
            selectedItem = goodsdisplay;

            if (!active) {
                return null;
            }

            // The menu comes from the item itself, keyed by pendingKey, so each key can offer
            // different actions for the same item.
            ObjectList vector = selectedItem.getMenuItems(pendingKey);

            // Key 103 tries the item on as a weapon and 112 as a hat, using the item's id. Keys
            // 105, 113 and 114 apply its extraIds as partial wearing.
            if (pendingKey == 103) {
                updateDisplay(7, selectedItem.id);
            } else if (pendingKey == 112) {
                updateDisplay(6, selectedItem.id);
            } else if (pendingKey == 105 || pendingKey == 113 || pendingKey == 114) {
                setFrames(7, selectedItem.extraIds);
            }

            return vector;
        }
        if (pendingKey == 103) {
            updateDisplay(7, GameScene.localPlayer.weaponId);
        } else if (pendingKey == 112) {
            updateDisplay(6, GameScene.localPlayer.hatId);
        } else if (pendingKey == 105) {
            setFrames(-1, null);
        }

        return null;
    }

    /**
     * Under key 101 only, draws sortIcon on the cell whose item matches ItemGrid.savedItem by both
     * type and code.
     */
    public final void drawHighlight(Painter graphic, Item goodsdisplay, int i, int j) {
        if (ItemGrid.savedItem != null && goodsdisplay.type == ItemGrid.savedItem.type && goodsdisplay.code == ItemGrid.savedItem.code && pendingKey == 101) {
            graphic.drawImage(InterfaceDrawer.sortIcon, i, j, 40);
        }
    }

    /**
     * Key 102 draws the local player's overlay layers one by one and substitutes the selected
     * item's slot on the layer equal to its quality. Nothing is drawn under that key while
     * overlays is null. The other preview keys draw the shared Actor 4 pixels lower, shadow first
     * and body layers on top.
     */
    public final void drawExtra(Painter graphic, int i, int j) {
        if (pendingKey == 102) {
            if (GameScene.localPlayer.overlays != null) {
                for (int k = 0; k < GameScene.localPlayer.overlays.length; k++) {
                    if (selectedItem != null && k == selectedItem.quality) {
                        SpriteItem.drawSprite(graphic, selectedItem.slot, selectedItem.quality, i, j, 0, 0);
                    } else {
                        SpriteItem.drawSprite(graphic, GameScene.localPlayer.overlays[k], k, i, j, 0, 0);
                    }
                }

                SpriteItem.drawSprite(graphic, (short) 0, 100, i, j, 0, 0);
            }
        } else if (pendingKey == 103 || pendingKey == 105 || pendingKey == 112 || pendingKey == 113 || pendingKey == 114) {
            display.drawShadowImage(graphic, i, j + 4);
            display.drawBodyLayers(graphic, i, j + 4, true);
        }
    }

    /**
     * Marks the first item matching both code i and type byte0 as owned. Its prices are cleared to
     * 0, its attribute lines are rebuilt with the owned label and its description, and its variant
     * is set to 1. Later duplicates stay as they were.
     */
    public final void onSelect(short i, byte byte0) {
        for (int j = 0; j < items.size(); j++) {
            Item goodsdisplay = (Item) items.get(j);

            if (goodsdisplay.type == byte0 && goodsdisplay.code == i) {
                goodsdisplay.durability = 0;
                goodsdisplay.bonusId = 0;
                goodsdisplay.attributes.clear();
                goodsdisplay.addStyledLine(Strings.ownedLabel, (byte) 1);
                goodsdisplay.hideCount = true;

                if (goodsdisplay.description != null && goodsdisplay.description.length() > 0) {
                    goodsdisplay.addWrappedText(goodsdisplay.description);
                }

                goodsdisplay.variant = 1;
                return;
            }
        }
    }

    /**
     * Only items whose durability and bonusId are both 0 are relabelled, so priced items keep
     * their lines. For each such item the attributes are cleared, then the equipped label with
     * variant 4 or the owned label with variant 1 is added. The selection is reloaded at the end.
     */
    public final void onUpdate2() {
        if (pendingKey == 103 || pendingKey == 112) {
            // Key 103 compares against the player's weaponId and key 112 against hatId.
            short word0 = GameScene.localPlayer.weaponId;
            if (pendingKey == 112) {
                word0 = GameScene.localPlayer.hatId;
            }
            for (int j = 0; j < items.size(); j++) {
                Item goodsdisplay = (Item) items.get(j);

                if (goodsdisplay.durability != 0 || goodsdisplay.bonusId != 0) {
                    continue;
                }

                goodsdisplay.attributes.clear();

                if (goodsdisplay.id == word0) {
                    goodsdisplay.addStyledLine(Strings.equippedLabel, (byte) 4);
                    goodsdisplay.variant = 4;
                    continue;
                }

                goodsdisplay.addStyledLine(Strings.ownedLabel, (byte) 1);
                goodsdisplay.variant = 1;
            }

        } else if (pendingKey == 102 && GameScene.localPlayer.overlays != null) {
            for (int j = 0; j < items.size(); j++) {
                Item goodsdisplay = (Item) items.get(j);

                if (goodsdisplay.durability != 0 || goodsdisplay.bonusId != 0) {
                    continue;
                }

                // An item is checked only against the overlay layer equal to its quality; if no
                // layer has that index its lines are left uncleared.
                for (int k = 0; k < GameScene.localPlayer.overlays.length; k++) {
                    if (goodsdisplay.quality != k) {
                        continue;
                    }

                    goodsdisplay.attributes.clear();

                    if (goodsdisplay.slot == GameScene.localPlayer.overlays[k]) {
                        goodsdisplay.variant = 4;
                        goodsdisplay.addStyledLine(Strings.equippedLabel, (byte) 4);
                    } else {
                        goodsdisplay.variant = 1;
                        goodsdisplay.addStyledLine(Strings.ownedLabel, (byte) 1);
                    }
                }

            }

        } else if (pendingKey == 105 || pendingKey == 113) {
            for (int j = 0; j < items.size(); j++) {
                Item goodsdisplay = (Item) items.get(j);

                if (goodsdisplay.durability != 0 || goodsdisplay.bonusId != 0) {
                    continue;
                }

                goodsdisplay.attributes.clear();

                // An item counts as equipped here when its code equals Guild.guildId. Both
                // branches hide the count and append the description.
                if (goodsdisplay.code == Guild.guildId) {
                    goodsdisplay.addStyledLine(Strings.equippedLabel, (byte) 4);
                    goodsdisplay.variant = 4;
                    goodsdisplay.hideCount = true;

                    if (goodsdisplay.description.length() > 0) {
                        goodsdisplay.addWrappedText(goodsdisplay.description);
                    }
                } else {
                    goodsdisplay.addStyledLine(Strings.ownedLabel, (byte) 1);
                    goodsdisplay.variant = 1;
                    goodsdisplay.hideCount = true;

                    if (goodsdisplay.description.length() > 0) {
                        goodsdisplay.addWrappedText(goodsdisplay.description);
                    }
                }
            }

        }

        setItems3(loadItems());
    }

    /**
     * i selects the action: -1 copies the local player's whole look, and does nothing if there is
     * no player; 7 sets only the weapon and records it in frame; 6 sets only the hat. Any other
     * value is ignored.
     */
    private void updateDisplay(int i, int j) {
        if (i == -1) {
            if (GameScene.localPlayer != null) {
                display.setHat(GameScene.localPlayer.hatId);
                display.setWeapon(GameScene.localPlayer.weaponId);
                display.bodyId = GameScene.localPlayer.bodyId;
                display.hairId = GameScene.localPlayer.hairId;
                display.handId = GameScene.localPlayer.handId;
                display.race = GameScene.localPlayer.race;
                display.bodyFrameCount = 0;
                display.hatFrameCount = 0;
                display.refreshEquipment();
            }
        } else if (i == 7) {
            display.setWeapon((short) j);
            frame = (short) j;
            display.bodyFrameCount = 0;
            display.hatFrameCount = 0;
        } else if (i == 6) {
            display.setHat((short) j);
        }
    }

    /**
     * The array is first stored in Hero2.tileData. The figure is then reset to the player's full
     * look, including capeId, which updateDisplay does not copy. Only when id is not -1 is the
     * array applied as partial wearing on top.
     */
    private static void setFrames(int id, short[] oword) {
        Hero2.tileData = oword;

        if (GameScene.localPlayer != null) {
            display.setHat(GameScene.localPlayer.hatId);
            display.setWeapon(GameScene.localPlayer.weaponId);
            display.bodyId = GameScene.localPlayer.bodyId;
            display.hairId = GameScene.localPlayer.hairId;
            display.handId = GameScene.localPlayer.handId;
            display.capeId = GameScene.localPlayer.capeId;
            display.bodyFrameCount = 0;
            display.hatFrameCount = 0;
            display.race = GameScene.localPlayer.race;
            display.refreshEquipment();
        }

        if (id != -1) {
            display.applyPartialWearing(oword);
            display.race = GameScene.localPlayer.race;
            display.refreshEquipment();
        }
    }

    /**
     * Key 6 gets weaponSlot and key 111 gets armorSlot. Every other key gets null, so no default
     * button is supplied.
     */
    public final Button createDefaultButton() {
        if (pendingKey == 6) {
            return weaponSlot;
        }
        if (pendingKey == 111) {
            return armorSlot;
        }
        return null;
    }

    /**
     * Every 100 frames wearingMode flips between 0 and 1. Any value other than 1 also becomes 1.
     */
    public final void onUpdate3() {
        if ((pendingKey == 103 || pendingKey == 105 || pendingKey == 112 || pendingKey == 113 || pendingKey == 114) && display != null) {
            if (MainCanvas.frameCounter % 100 == 0) {
                if (display.wearingMode == 1) {
                    display.wearingMode = 0;
                } else {
                    display.wearingMode = 1;
                }
            }

            // weapon 772 cycles through three consecutive weapon ids
            if (pendingKey == 103 && frame == 772 && MainCanvas.frameCounter % 60 == 0) {
                // % binds tighter than +, so with frame 772 the weapons shown are 772, 773, 774
                // and then 772 again as frameStep counts 0, 1, 2, 3.
                display.setWeapon((short) (frame + frameStep % 3));
                display.bodyFrameCount = 0;
                frameStep++;
            }
        }
    }

    /**
     * Drops every static button and the shared preview figure. onUpdate3 checks display for null,
     * but the constructor, loadItems and drawExtra use it directly.
     */
    public static void clears() {
        menuBuy = null;
        menuExtra = null;
        menuLeft = null;
        menuRight = null;
        menuTop = null;
        menuBottom = null;
        menuSpecial = null;
        menuBack = null;
        weaponSlot = null;
        armorSlot = null;
        display = null;
    }
}
