/*
 * Shows a grid of items for one screen type, stored in keyCode, and turns actions on the selected
 * item into dialogs, quantity menus and outgoing messages through MessageSender. A shared static
 * Actor3 renderer previews the local player. applyMode and loadRenderer copy fields from
 * GameState.localPlayer into it, then override the appearance, sprite or frames with values from
 * the selected item. drawOverlay paints the preview and afterUpdate animates it each frame. onDrag
 * dispatches on the action codes given to the Widgets built in the constructor, while onSelect and
 * onClose rewrite item labels after ownership or equipment changes. The static initializer creates
 * the renderer before any panel exists, and clears drops the static widgets and the renderer.
 */
package game13;

public final class Pet extends ItemGridPanel {

    /**
     * Static option widgets are shared by every Pet instance. Each constructor call reassigns
     * them, passing the newest panel to each Widget. The second Widget argument is the action code
     * onDrag switches on, and the optional third is its param.
     */
    public static Widget optionSelect, optionOpen, optionFeed, optionRest, optionRename, optionRelease, optionAttack,
            optionDefend;
    private static Widget optionHarvest;
    private static Widget optionInspect;
    /**
     * Single preview actor for all preview screens. It is created by initRenderer and set to null
     * by clears; afterUpdate skips animation while it is null.
     */
    private static Actor3 renderer;
    /**
     * When false, loadItems still records the selected item but returns null, so action 10 opens
     * no menu.
     */
    public boolean canSelect;
    /**
     * Quantities offered by the action 4 dialog: buttons x1, x5 and x20, each firing action 14
     * with its quantity as param.
     */
    private int[] levelSteps;
    /**
     * Appearance id last applied through mode 7, or -1 before any selection. afterUpdate compares
     * it with 772 to decide whether to cycle frames.
     */
    private short frameCode;
    /**
     * Counts cycle steps in afterUpdate; taken modulo 3, it yields the offsets 0, 1 and 2.
     */
    private short frameCounter;

    public static void initRenderer() {
        renderer = new Actor3();
    }

    /**
     * Adds 35 to IntValueHolder, then builds a fresh renderer. It runs from the static initializer
     * and can be called again after clears.
     */
    public static void initStatics() {
        IntValueHolder.addValue(35);
        initRenderer();
    }

    /**
     * The entry list's size is passed to the superclass along with the list. screenType is kept in
     * keyCode and decides the preview kind, the price wording and the default button.
     */
    public Pet(String title, ObjectList entries, byte screenType, int style) {
        super(title, entries, entries.size(), style);
        this.canSelect = true;
        this.levelSteps = new int[]{1, 5, 20};
        this.frameCode = -1;
        this.frameCounter = (short) 0;
        this.keyCode = screenType;
        // emptyText is 1 by default and 8 only for screen type 6.
        this.emptyText = 1;
        if (screenType == 6) {
            this.emptyText = 8;
        }

        // Screen types 103 and 112 seed the preview from the local player through applyMode(-1).
        // Types 105, 113 and 114 use loadRenderer with no frames, which also copies menuBackItem.
        if (this.keyCode == 103) {
            this.applyMode(-1, 0);
        } else if (this.keyCode == 112) {
            this.applyMode(-1, 0);
        } else if (this.keyCode == 105 || this.keyCode == 113 || this.keyCode == 114) {
            loadRenderer(-1, null);
        }

        optionFeed = new Widget(GameStrings.transport, 11, this);
        optionRest = new Widget(GameStrings.exchangeGoods, 12, this);
        optionRename = new Widget(GameStrings.use, 13, this);
        optionRelease = new Widget(GameStrings.unequip, 13, this);
        this.menuButtonText = new Widget(GameStrings.select, 10, this);
        StringBuffer label = new StringBuffer(String.valueOf(this.keyCode));
        label.append(" pppppppppp");
        optionAttack = new Widget(GameStrings.select, 3, 1, this);
        optionOpen = new Widget(GameStrings.buy, 4, this);
        optionSelect = new Widget(GameStrings.buy, 3, 0, this);
        optionDefend = new Widget(GameStrings.select, 3, 2, this);
        optionHarvest = new Widget(GameStrings.upgrade, 15, this);
        optionInspect = new Widget(GameStrings.menu, 16, this);
        // For screen types 113 and 114 the attack widget is rebuilt with param 3. Action 3 then
        // takes the plain "You choose X?" branch instead of the param 1 price prompt.
        if (this.keyCode == 113 || this.keyCode == 114) {
            optionAttack = new Widget(GameStrings.select, 3, 3, this);
        }

        this.updateItems();
    }

    /**
     * Each case returns early when it needs selectedItem and none is set. Confirmation dialogs
     * carry a widget with action 5 and param 1, so accepting them reaches the send in case 5.
     */
    public final void onDrag(int action, int param) {
        switch (action) {
            case 3:
                if (this.selectedItem == null) {
                    return;
                }

                String text;
                StringBuffer buffer;
                // Screen types 116 and 118 ignore param and always ask to confirm an exchange,
                // naming the item's displayName rather than its baseName.
                if (this.keyCode == 116 || this.keyCode == 118) {
                    buffer = new StringBuffer(String.valueOf(GameStrings.youChoose));
                    text = this.selectedItem.displayName;
                    GameScreen3.openCommandDialog(buffer.append(text).append(".").toString(), new Widget(
                            GameStrings.exchangeGift, 5, 1, this), true);
                    return;
                }

                // With param 1, the price suffix comes from tier in beri. When tier is 0 it comes
                // from minLevel in rubies instead: tier 50 gives "price 50 beri.", while tier 0
                // with minLevel 10 gives "price 10 ruby.".
                if (param == 1) {
                    text = GameStrings.price + " " + this.selectedItem.tier + " " + GameStrings.beri + ".";
                    if (this.selectedItem.tier == 0) {
                        text = GameStrings.price + " " + this.selectedItem.minLevel + " " + GameStrings.rubyLabel
                                + ".";
                    }

                    // A free item, with both tier and minLevel at most 0, gets an empty suffix, so
                    // the prompt is only "buy name?".
                    buffer = (this.selectedItem.tier <= 0 && this.selectedItem.minLevel <= 0) ? new StringBuffer("")
                            : new StringBuffer(text);
                    text = GameStrings.buyPrompt + this.selectedItem.baseName + "?\n" + buffer.toString();
                    GameScreen3.openCommandDialog(text, new Widget(GameStrings.buy, 5, 1, this), true);
                    return;
                }

                if (param == 2) {
                    // With param 2, an item whose minLevel is 0 gets the choose prompt without a
                    // price. Otherwise minLevel is appended as a ruby price.
                    if (this.selectedItem.minLevel == 0) {
                        text = new StringBuffer(String.valueOf(GameStrings.youChoose)).append(this.selectedItem.baseName)
                                .append(GameStrings.chooseFlagPrompt).toString();
                        GameScreen3.openCommandDialog(text, new Widget(GameStrings.select, 5, 1, this), true);
                        return;
                    }

                    text = new StringBuffer(String.valueOf(GameStrings.youChoose)).append(this.selectedItem.baseName)
                            .append(GameStrings.chooseFlagPrompt).append(" ").append(GameStrings.price).append(" ")
                            .append(this.selectedItem.minLevel).append(" ").append(GameStrings.rubyLabel).append(".")
                            .toString();
                    GameScreen3.openCommandDialog(text, new Widget(GameStrings.select, 5, 1, this), true);
                    return;
                }

                if (param == 3) {
                    text = new StringBuffer(String.valueOf(GameStrings.youChoose)).append(this.selectedItem.baseName)
                            .append("?").toString();
                    GameScreen3.openCommandDialog(text, new Widget(GameStrings.select, 5, 1, this), true);
                    return;
                }

                // Any other param, such as 0 from optionSelect, asks to buy exactly one of the
                // item.
                text = new StringBuffer(String.valueOf(GameStrings.buyPrompt)).append("1 ").append(this.selectedItem.baseName)
                        .append("?").toString();
                GameScreen3.openCommandDialog(text, new Widget(GameStrings.buy, 5, 1, this), true);
                break;
            case 4:
                if (this.selectedItem == null) {
                    return;
                }

                if (this.keyCode == 116 || this.keyCode == 118) {
                    buffer = new StringBuffer(String.valueOf(GameStrings.youChoose));
                    text = this.selectedItem.displayName;
                    GameScreen3.openCommandDialog(buffer.append(text).append(".").toString(), new Widget(
                            GameStrings.exchangeGift, 5, 1, this), true);
                    return;
                }

                String priceText;
                // The per-dish price uses beri when tier is positive and otherwise rubies from
                // minLevel. For example, tier 0 with minLevel 3 shows "(3 ruby / 1 dish)".
                if (this.selectedItem.tier > 0) {
                    priceText = "(" + this.selectedItem.tier + " " + GameStrings.beri + " / 1 " + GameStrings.dish
                            + ")";
                } else {
                    priceText = "(" + this.selectedItem.minLevel + " " + GameStrings.rubyLabel + " / 1 " + GameStrings.dish
                            + ")";
                }

                ObjectList quantityOptions = new ObjectList();
                int index;
                for (index = 0; index < this.levelSteps.length; ++index) {
                    // Each button is labelled "x" plus its step and carries the step as param, so
                    // choosing x20 sends action 14 with param 20.
                    Widget quantityButton = new Widget(new StringBuffer("x").append(this.levelSteps[index]).toString(), 14, this.levelSteps[index], this);
                    if (GameScreen3.hasPointerEvents) {
                        quantityButton.shrinkSteps = 3;
                    }

                    quantityOptions.add(quantityButton);
                }

                // The dialog is titled with the item's baseName, and its options are the quantity
                // buttons built above.
                GameScreen3.openDialogWithButton(
                        new StringBuffer(String.valueOf(GameStrings.buyQuantityPrompt)).append("\n").append(priceText)
                                .toString(),
                        quantityOptions,
                        this.selectedItem.baseName);
                break;
            case 5: {
                // Confirm selection / purchase
                if (this.selectedItem == null) {
                    return;
                }
                // Sends the screen type, item id, a fixed quantity of 1 and the item type, then
                // shows a waiting notice.
                MessageSender.getInstance().sendByteTwoShortsByte(this.keyCode, this.selectedItem.itemId, (short) 1, this.selectedItem.type);
                GameScreen3.showNotice(GameStrings.pleaseWait, true);
                break;
            }
            case 6:
                if (this.selectedItem == null) {
                    return;
                }

                int quantity;
                try {
                    // Reads the typed quantity from the shared input dialog. A negative or
                    // unparseable value becomes 1, so "-4" and "abc" both send 1, while "0" is
                    // sent as 0.
                    quantity = Integer.parseInt(inputDialog.textBox.getText());
                    if (quantity < 0) {
                        quantity = 1;
                    }
                } catch (Exception e) {
                    quantity = 1;
                }

                // Dialogs are cleared before the waiting message appears, so the input dialog does
                // not stay open over it.
                GameScreen3.clearDialogs();
                GameScreen3.showMessage(GameStrings.pleaseWait);
                // The parsed int is cast to short, so any value above 32767 wraps before it is
                // sent.
                MessageSender.getInstance().sendByteTwoShortsByte(this.keyCode, this.selectedItem.itemId, (short) quantity, this.selectedItem.type);
                break;
            case 10:
                ObjectList menuOptions;
                // loadItems returns null when the slot is empty or canSelect is false, and in that
                // case no menu is shown.
                if ((menuOptions = this.loadItems()) != null) {
                    GameScreen3.touchPadAlt.showMenu(menuOptions, 2, GameStrings.menu);
                }
                break;
            case 13:
                if (this.selectedItem == null) {
                    return;
                }

                // Sends only the item id and type, with no screen type or quantity.
                MessageSender.getInstance().sendShortByteAction(this.selectedItem.itemId, this.selectedItem.type);
                GameScreen3.showMessage(GameStrings.pleaseWait);
                break;
            case 14:
                // Throttles quantity purchases: a send sets cooldown to 5, and any press while
                // cooldown is positive is ignored.
                if (this.cooldown <= 0) {
                    MessageSender.getInstance().sendByteTwoShortsByte(this.keyCode, this.selectedItem.itemId, (short) param, this.selectedItem.type);
                    this.cooldown = 5;
                    return;
                }
                break;
            case 15:
                // The message variant depends on ItemGridPanel2.currentKind: one form for 18,
                // another for 15, and a shorter call for every other kind.
                if (ItemGridPanel2.currentKind == 18) {
                    MessageSender.getInstance().sendByteShortByteAlt((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else if (ItemGridPanel2.currentKind == 15) {
                    MessageSender.getInstance().sendByteShortByteByte((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else {
                    MessageSender.getInstance().sendByteShortByteAlt((byte) 7, (short) 0, (byte) 0);
                }
                break;
            case 11:
                // Actions 11 and 12 send the same message with flag 1 and flag 0 respectively.
                MessageSender.getInstance().sendByteE((byte) 1);
                break;
            case 12:
                MessageSender.getInstance().sendByteE((byte) 0);
                break;
            case 16: {
                // The four entries fire action 17 with params 9, 12, 10 and 13, and case 17 sends
                // that param as the first byte.
                ObjectList menuEntries = new ObjectList();
                menuEntries.add(new Widget(GameStrings.extraMenuFirst, 17, 9, this));
                menuEntries.add(new Widget(GameStrings.extraMenuSecond, 17, 12, this));
                menuEntries.add(new Widget(GameStrings.extraMenuThird, 17, 10, this));
                menuEntries.add(new Widget(GameStrings.extraMenuFourth, 17, 13, this));
                GameScreen3.touchPad.showMenu(menuEntries, 2, GameStrings.menu);
                break;
            }
            case 17:
                MessageSender.getInstance().sendByteShortByteAlt((byte) param, (short) 0, (byte) 0);
                break;
            default:
                break;
        }

    }

    /**
     * Reads the item at slotIndex and stores it as selectedItem even when canSelect is false. It
     * then asks the item for the menu options of this screen type and points the preview at it.
     */
    public final ObjectList loadItems() {
        ObjectList menuOptions = null;
        Item item;
        if ((item = (Item) this.items.get(this.slotIndex)) != null) {
            this.selectedItem = item;
            if (!this.canSelect) {
                return null;
            }

            menuOptions = this.selectedItem.getMenuOptions(this.keyCode);
            if (this.keyCode == 103) {
                // Screen type 103 previews the item's modelId as an appearance, and 112 previews
                // it as a sprite. Types 105, 113 and 114 load the item's extraIcons as frames.
                this.applyMode(7, this.selectedItem.modelId);
            } else if (this.keyCode == 112) {
                this.applyMode(6, this.selectedItem.modelId);
            } else if (this.keyCode == 105 || this.keyCode == 113
                    || this.keyCode == 114) {
                loadRenderer(7, this.selectedItem.extraIcons);
            }

            return menuOptions;
        }

        // With no item in the slot, the preview returns to the local player's current state:
        // menuSelectItem for 103, playerSentinel for 112, and a frameless reload for the other
        // preview screens.
        if (this.keyCode == 103) {
            this.applyMode(7, GameState.localPlayer.menuSelectItem);
        } else if (this.keyCode == 112) {
            this.applyMode(6, GameState.localPlayer.playerSentinel);
        } else if (this.keyCode == 105 || this.keyCode == 113
                || this.keyCode == 114) {
            loadRenderer(-1, null);
        }

        return menuOptions;
    }

    public final void drawItem(GfxContext g, Item item, int x, int y) {
        // Only on screen type 101, the item whose type and id both match pendingItem gets
        // cachedSprite18 drawn at its cell.
        if (pendingItem != null && item.type == pendingItem.type && item.itemId == pendingItem.itemId
                && this.keyCode == 101) {
            g.drawImage(PanelPainter.cachedSprite18, x, y, 40);
        }

    }

    public final void drawOverlay(GfxContext g, int x, int y) {
        // On screen type 102, one sprite is drawn per hazard slot. The slot matching the selected
        // item's stance shows that item's spriteScale instead of the equipped value, previewing
        // the change, and one final sprite is drawn after the loop.
        if (this.keyCode == 102) {
            if (GameState.localPlayer.hazards != null) {
                for (int slot = 0; slot < GameState.localPlayer.hazards.length; ++slot) {
                    if (this.selectedItem != null && slot == this.selectedItem.stance) {
                        Creature.drawSprite(g, this.selectedItem.spriteScale, this.selectedItem.stance, x,
                                y, 0, 0);
                    } else {
                        Creature.drawSprite(g, GameState.localPlayer.hazards[slot], slot, x, y, 0,
                                0);
                    }
                }

                Creature.drawSprite(g, (short) 0, 100, x, y, 0, 0);
            }
        } else if (this.keyCode == 103 || this.keyCode == 105
                || this.keyCode == 112 || this.keyCode == 113 || this.keyCode == 114) {
            // The other preview screens draw the renderer twice, 4 pixels lower, the second time
            // with the extra flag set to true.
            renderer.draw(g, x, y + 4);
            renderer.draw(g, x, y + 4, true);
        }

    }

    /**
     * Finds the first item matching both type and id and marks it as owned. It zeroes both prices,
     * replaces its details with the owned line, hides its count and re-adds a non-empty
     * description. Later matches are not touched.
     */
    public final void onSelect(short itemId, byte type) {
        for (int index = 0; index < this.items.size(); ++index) {
            Item item;
            if ((item = (Item) this.items.get(index)).type == type && item.itemId == itemId) {
                item.tier = 0;
                item.minLevel = 0;
                item.details.clear();
                item.removeLine(GameStrings.owned, (byte) 1);
                item.hideCount = true;
                if (item.description != null && item.description.length() > 0) {
                    item.addText(item.description);
                }

                item.subType = 1;
                return;
            }
        }

    }

    public final void onClose() {
        // Only free items, with tier and minLevel both 0, are relabelled: equipped ones get
        // subType 4 and the equipped line, and the rest get subType 1 and owned. Screen type 103
        // compares modelId with menuSelectItem, and 112 compares it with playerSentinel.
        if (this.keyCode == 103 || this.keyCode == 112) {
            short equippedId = GameState.localPlayer.menuSelectItem;
            if (this.keyCode == 112) {
                equippedId = GameState.localPlayer.playerSentinel;
            }

            for (int index = 0; index < this.items.size(); ++index) {
                Item item;
                if ((item = (Item) this.items.get(index)).tier == 0 && item.minLevel == 0) {
                    item.details.clear();
                    if (item.modelId == equippedId) {
                        item.removeLine(GameStrings.equipped, (byte) 4);
                        item.subType = 4;
                    } else {
                        item.removeLine(GameStrings.owned, (byte) 1);
                        item.subType = 1;
                    }
                }
            }
        } else if (this.keyCode == 102 && GameState.localPlayer.hazards != null) {
            // On screen type 102, an item counts as equipped when its spriteScale equals the
            // hazard value in the slot given by its stance.
            for (int index = 0; index < this.items.size(); ++index) {
                Item item;
                if ((item = (Item) this.items.get(index)).tier == 0 && item.minLevel == 0) {
                    for (int slot = 0; slot < GameState.localPlayer.hazards.length; ++slot) {
                        if (item.stance == slot) {
                            item.details.clear();
                            if (item.spriteScale == GameState.localPlayer.hazards[slot]) {
                                item.subType = 4;
                                item.removeLine(GameStrings.equipped, (byte) 4);
                            } else {
                                item.subType = 1;
                                item.removeLine(GameStrings.owned, (byte) 1);
                            }
                        }
                    }
                }
            }
        } else if (this.keyCode == 105 || this.keyCode == 113) {
            // Screen types 105 and 113 compare itemId with Player2.activePlayerId. Here the
            // description is read without a null check, unlike in onSelect.
            for (int index = 0; index < this.items.size(); ++index) {
                Item item;
                if ((item = (Item) this.items.get(index)).tier == 0 && item.minLevel == 0) {
                    item.details.clear();
                    if (item.itemId == Player2.activePlayerId) {
                        item.removeLine(GameStrings.equipped, (byte) 4);
                        item.subType = 4;
                        item.hideCount = true;
                        if (item.description.length() > 0) {
                            item.addText(item.description);
                        }
                    } else {
                        item.removeLine(GameStrings.owned, (byte) 1);
                        item.subType = 1;
                        item.hideCount = true;
                        if (item.description.length() > 0) {
                            item.addText(item.description);
                        }
                    }
                }

            }
        }

        // loadItems reruns so the selection and preview reflect the new labels, and its result is
        // handed to setItems.
        this.setItems(this.loadItems());
    }

    /**
     * Mode -1 copies the local player's sprite, appearance and related state and resets the shadow
     * animation; it does nothing while localPlayer is null. Mode 7 swaps only the appearance and
     * records it in frameCode, and mode 6 swaps only the sprite. Any other mode changes nothing.
     */
    private void applyMode(int mode, int value) {
        if (mode == -1) {
            if (GameState.localPlayer != null) {
                renderer.setSpriteId(GameState.localPlayer.playerSentinel);
                renderer.setAppearanceId(GameState.localPlayer.menuSelectItem);
                renderer.currentSprite = GameState.localPlayer.currentSprite;
                renderer.spriteSentinel = GameState.localPlayer.spriteSentinel;
                renderer.hud = GameState.localPlayer.hud;
                renderer.idleTicks = GameState.localPlayer.idleTicks;
                renderer.shadowFrame = 0;
                renderer.shadowStep = 0;
                renderer.updateBodyType();
            }

        } else {
            if (mode == 7) {
                renderer.setAppearanceId((short) value);
                this.frameCode = (short) value;
                renderer.shadowFrame = 0;
                renderer.shadowStep = 0;
            } else if (mode == 6) {
                renderer.setSpriteId((short) value);
            }

        }
    }

    private static void loadRenderer(int mode, short[] frames) {
        // The frames are stored in GameUpdater.packetBuffer first, even when they are null.
        GameUpdater.packetBuffer = frames;
        if (GameState.localPlayer != null) {
            renderer.setSpriteId(GameState.localPlayer.playerSentinel);
            renderer.setAppearanceId(GameState.localPlayer.menuSelectItem);
            renderer.currentSprite = GameState.localPlayer.currentSprite;
            renderer.spriteSentinel = GameState.localPlayer.spriteSentinel;
            renderer.hud = GameState.localPlayer.hud;
            renderer.menuBackItem = GameState.localPlayer.menuBackItem;
            renderer.shadowFrame = 0;
            renderer.shadowStep = 0;
            renderer.idleTicks = GameState.localPlayer.idleTicks;
            renderer.updateBodyType();
        }

        // Any mode other than -1 applies the frames on top of the copied state and recomputes the
        // body type from them.
        if (mode != -1) {
            renderer.setFrames(frames);
            renderer.idleTicks = GameState.localPlayer.idleTicks;
            renderer.updateBodyType();
        }

    }

    /**
     * Screen type 6 gets the harvest widget (action 15) and 111 gets the inspect widget (action
     * 16); every other type gets no default button.
     */
    public final Widget createDefaultButton() {
        if (this.keyCode == 6) {
            return optionHarvest;
        } else {
            return this.keyCode == 111 ? optionInspect : null;
        }
    }

    public final void afterUpdate() {
        if ((this.keyCode == 103 || this.keyCode == 105
                || this.keyCode == 112 || this.keyCode == 113
                || this.keyCode == 114) && renderer != null) {
            // Every 100th frame, blinkPhase toggles between 0 and 1.
            if (GameScreen3.frameCounter % 100 == 0) {
                if (renderer.blinkPhase == 1) {
                    renderer.blinkPhase = 0;
                } else {
                    renderer.blinkPhase = 1;
                }
            }

            // On screen type 103 with appearance 772 selected, every 60th frame advances the
            // appearance through 772, 773 and 774 in turn, as frameCounter % 3 gives 0, 1, 2 and
            // then repeats.
            if (this.keyCode == 103 && this.frameCode == 772 && GameScreen3.frameCounter % 60 == 0) {
                renderer.setAppearanceId((short) (this.frameCode + this.frameCounter % 3));
                renderer.shadowFrame = 0;
                ++this.frameCounter;
            }
        }

    }

    /**
     * Nulls every static widget and the renderer. initStatics or initRenderer must run again
     * before a preview screen draws or applies a mode.
     */
    public static void clears() {
        optionSelect = null;
        optionOpen = null;
        optionFeed = null;
        optionRest = null;
        optionRename = null;
        optionRelease = null;
        optionAttack = null;
        optionDefend = null;
        optionHarvest = null;
        optionInspect = null;
        renderer = null;
    }

    static {
        // Registers the class under id 82, then builds the renderer before any instance is
        // created.
        Static.regClass(82);
        initStatics();
    }
}
