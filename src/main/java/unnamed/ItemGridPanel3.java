/*
 * A paged, ranked list panel built on ListPanel whose buttons, menus and row drawing depend on the
 * byte kind it is created with. The constructor builds and places the buttons. onSelect and onMenu
 * turn them into popup menus, and onRelease handles their action ids by sending page requests or
 * the item order through MessageSender; it passes ids it leaves open on to ListPanel. drawHeader,
 * drawItem and drawSelection paint the frame, each row and the highlight. Kind 15 rows show an
 * editable position, badge kinds show an animated icon, and the other kinds show a state glyph and
 * a character. The page index in number is only set by the constructor.
 */
package unnamed;

public final class ItemGridPanel3 extends ListPanel {
    private Widget closeButton37;
    private Widget decreaseButton;
    private Widget increaseButton;
    private Widget confirmButton;
    private Widget resetButton;
    /**
     * Zero-based page index from the caller. It is shown as number+1, and onRelease asks for the
     * pages on either side of it.
     */
    private byte number;
    /**
     * lastFrameTick and animFrame drive the badge animation in drawItem. They belong to the panel,
     * so all badge rows share one frame index.
     */
    private int lastFrameTick;
    private int animFrame;
    public static ItemGridPanel3 instance;
    
    static {
        Static.regClass(119);
        initClassData();
    }
    
    /**
     * The second Widget argument is the action id onRelease switches on: 12 and 13 request the
     * next and previous page, 14 opens chat input, 15 opens the position picker and 17 sorts and
     * sends the order.
     */
    public ItemGridPanel3(final byte kind, final ObjectList entries, final String title, final byte number) {
        super(kind, entries, title, 200, 180);
        this.lastFrameTick = 0;
        this.animFrame = 0;
        this.number = number;
        this.increaseButton = new Widget(TextResources.textNextPage, 12, this);
        this.decreaseButton = new Widget(TextResources.textPrevPage, 13, this);
        this.closeButton37 = new Widget(TextResources.textUpdate, 14, this);
        this.confirmButton = new Widget(TextResources.textSort, 15, this);
        this.resetButton = new Widget(TextResources.textDone, 17, this);
        // On pointer devices the inherited close button moves to the panel's top right corner and
        // also serves as the right soft button.
        if (MainCanvas.hasPointerEvents) {
            super.closeButton.configure(super.originX + 20 + super.width - 34, super.originY - 10, MenuPanel.imageSetA, "");
            super.rightButton = super.closeButton;
        }
        // Kind 15 rebuilds the widget list: the close button, then confirmButton only without
        // pointer events, then resetButton. confirmButton is assigned as bottomButton either way.
        if (kind == 15) {
            this.confirmButton = InterfaceRenderer.positionWidget(this.confirmButton, 0);
            this.resetButton = InterfaceRenderer.positionWidget(this.resetButton, 1);
            super.bottomButton = this.confirmButton;
            super.leftButton = this.resetButton;
            super.widgets.clear();
            super.widgets.add(super.closeButton);
            if (!MainCanvas.hasPointerEvents) {
                super.widgets.add(this.confirmButton);
            }
            super.widgets.add(this.resetButton);
        }
        else {
            // Other kinds keep the inherited widgets and lay them out 12 pixels below the top bar.
            this.layoutButtonsAt(MainCanvas.topBarHeight + 12, super.widgets);
        }
    }
    
    @Override
    public final void onRelease(final int actionId, final int actionArg) {
        // Ids 12, 13 and 14 return at once. Every other id, including 15, 16 and 17, also reaches
        // ListPanel.onRelease after its case.
        switch (actionId) {
            case 12: {
                // Requests page number+1 of this kind under message code 3. number itself stays as
                // it is.
                MessageSender.getInstance().sendByteShortByte((byte)3, super.kind, (byte)(this.number + 1));
                return;
            }
            case 13: {
                MessageSender.getInstance().sendByteShortByte((byte)3, super.kind, (byte)(this.number - 1));
                return;
            }
            case 14: {
                MainCanvas.chatPanel.inputBox.open();
                super.showingPreview = true;
                return;
            }
            case 15: {
                this.showItemPicker();
                break;
            }
            case 16: {
                // Moves the selected entry to position actionArg by swapping timers: the entry
                // already holding that timer takes the selected entry's old value. For example,
                // with a selected timer of 4 and actionArg 1, the entry at 1 becomes 4 and the
                // selected entry becomes 1, so positions stay unique if they were unique before.
                if (super.selectedItem != null) {
                    final int oldTimer = super.selectedItem.timer;
                    for (int i = 0; i < super.items.size(); ++i) {
                        final MessageEntry item = (MessageEntry)super.items.get(i);
                        if (item.timer == actionArg) {
                            item.timer = oldTimer;
                        }
                    }
                    super.selectedItem.timer = actionArg;
                }
                break;
            }
            case 17: {
                // The entries are sorted locally before their states are sent, then the close
                // button is activated.
                MathUtil.sortEntries(super.items);
                MessageSender.getInstance().sendItemStates(super.items);
                super.closeButton.activate();
                break;
            }
        }
        super.onRelease(actionId, actionArg);
    }
    
    /**
     * Offers one choice per entry, labelled textPositionAlt plus 1 to n. Each choice carries
     * action 16 and its zero-based index, so the third choice sets timer 2, which drawItem shows
     * as 3. Nothing opens while no entry is selected.
     */
    private void showItemPicker() {
        if (super.selectedItem != null) {
            final ObjectList actions = new ObjectList();
            for (int count = super.items.size(), i = 0; i < count; ++i) {
                final Widget button = new Widget(String.valueOf(TextResources.textPositionAlt) + (i + 1), 16, i, this);
                actions.add(button);
            }
            MainCanvas.playerMenu.openMenu(actions, 2, TextResources.textSort);
        }
    }
    
    @Override
    public final void onSelect() {
        // An empty list leaves selectedItem unchanged and opens no menu.
        if (super.items.size() == 0) {
            return;
        }
        super.selectedItem = (MessageEntry)super.items.get(super.selectedIndex);
        if (super.kind == 15) {
            this.showItemPicker();
            return;
        }
        // The local player's own entry gets no menu. For other entries the menu opens only if it
        // has an action: select for state 1, remove for kind 2.
        if (super.selectedItem != null && super.selectedItem.key != GameWorld.localPlayer.id) {
            final ObjectList actions = new ObjectList();
            if (super.selectedItem.state == 1) {
                actions.add(super.selectButton);
            }
            if (super.kind == 2) {
                actions.add(super.removeButton);
            }
            if (actions.size() > 0) {
                MainCanvas.partyMenu.openMenu(actions, 2, super.selectedItem.name);
            }
        }
    }
    
    @Override
    public final void onMenu() {
        final ObjectList actions = new ObjectList();
        String title = TextResources.textMenu;
        if (super.items.size() > 0) {
            super.selectedItem = (MessageEntry)super.items.get(super.selectedIndex);
            // With pointer events the select action is left out and the menu keeps the generic
            // title.
            if (super.selectedItem != null && !MainCanvas.hasPointerEvents) {
                actions.add(super.selectButton);
                title = super.selectedItem.name;
            }
        }
        // Paged kinds get the two page buttons, kind 2 gets closeButton37 (action 14) and kind 15
        // gets the position picker. The menu opens even when no action was added.
        if (super.kind == 7 || super.kind == 6 || super.kind == 4 || super.kind == 11 || super.kind == 12 || super.kind == 13 || super.kind == 14 || super.kind == 17 || super.kind == 16) {
            actions.add(this.increaseButton);
            actions.add(this.decreaseButton);
        }
        else if (super.kind == 2) {
            actions.add(this.closeButton37);
            if (!MainCanvas.hasPointerEvents) {
                actions.add(super.removeButton);
            }
        }
        else if (super.kind == 15) {
            actions.add(this.confirmButton);
        }
        MainCanvas.partyMenu.openMenu(actions, 2, title);
    }
    
    @Override
    public final void drawItem(final Painter g, final MessageEntry item, int x, final int y, final int index, final int w) {
        // A row is a 28 by 29 rank box plus, 32 pixels to the right, a text box 92 pixels narrower
        // than the panel. Each box has an inner fill one pixel inside.
        if (item == null) {
            return;
        }
        g.setColor(-4942486);
        g.fillRect(x, y - 1, 28, 29);
        g.fillRect(x + 32, y - 1, super.width - 32 - 60, 29);
        g.setColor(-7373732);
        g.fillRect(x + 1, y, 26, 27);
        g.fillRect(x + 32 + 1, y, super.width - 34 - 60, 27);
        // Outside kind 15, timers below 10 use icon frames: 0, 1 and 2 each have their own frame,
        // and 3 to 9 share frame 3. Timer 12 prints 13. The icon set loads on the first call, and
        // that call draws no icon.
        if (super.kind != 15) {
            if (item.timer < 10) {
                if (InterfaceRenderer.glyphSet100 == null) {
                    InterfaceRenderer.glyphSet100 = new Animation(GameImage.loadScaled("/interface/icontop.png"), 24, 24);
                }
                else if (item.timer < 3) {
                    InterfaceRenderer.glyphSet100.draw(item.timer, x + 14, y + 14, 0, 3, g);
                }
                else {
                    InterfaceRenderer.glyphSet100.draw(3, x + 14, y + 14, 0, 3, g);
                }
            }
            else {
                Fonts.numberFont.draw(g, new StringBuffer(String.valueOf(item.timer + 1)).toString(), x + 14, y + 8, 2);
            }
        }
        else {
            Fonts.numberFont.draw(g, new StringBuffer(String.valueOf(item.timer + 1)).toString(), x + 14, y + 8, 2);
        }
        // From here on, x is the left edge of the text box.
        x += 32;
        if (isBadgeType(super.kind)) {
            CachedImage badge = ItemDefinition.lookupIcon(item.rank);
            if (badge != null && badge.image != null) {
                if (badge.ratio == -1) {
                    badge.refreshSizeAndRatio();
                }
                // A badge with a ratio above one holds that many square frames stacked vertically,
                // each badge.width pixels high.
                if (badge.ratio <= 1) {
                    g.drawImage(badge.image, x + 10, y + 8, 3);
                }
                else {
                    // hold the last frame longer before looping
                    final int animDelay = (this.animFrame >= badge.ratio - 1) ? 15 : 3;
                    // With ratio 4, frames 0, 1 and 2 each last a little over 3 ticks, frame 3
                    // lasts over 15, and then the index wraps to 0. The first badge row drawn in a
                    // tick advances the shared counter for all rows.
                    if (MathUtil.abs(MainCanvas.frameCounter - this.lastFrameTick) > animDelay) {
                        ++this.animFrame;
                        if (this.animFrame >= badge.ratio) {
                            this.animFrame = 0;
                        }
                        this.lastFrameTick = MainCanvas.frameCounter;
                    }
                    // The modulo keeps the index inside this badge's frames even after a badge
                    // with more frames has advanced the shared animFrame.
                    g.drawRegion(badge.image, 0, (this.animFrame % badge.ratio) * badge.width, badge.width, badge.width, 0, x + 10, y + 8, 3);
                }
            }
            Fonts.font.draw(g, item.name, x + 20, y + 2, 0);
            Fonts.FontRenderer.draw(g, item.label, x + 2, y + 1 + MainCanvas.lineHeight, 0);
            return;
        }
        // Kind 15 rows centre the name and label and draw no glyph or character. Muted entries use
        // outlined text.
        if (super.kind == 15) {
            final String title = item.name;
            if (item.muted) {
                InterfaceRenderer.drawOutlinedText(g, title, x + 31 + 20, y, 2, 0, 7);
            }
            else {
                Fonts.font.draw(g, title, x + 30 + 20, y, 2);
            }
            Fonts.FontRenderer.draw(g, item.label, x + 25 + 25, y + MainCanvas.lineHeight, 2);
            return;
        }
        final String title = item.name;
        // Other kinds draw a glyph for item.state, left-aligned text, and a character placed from
        // the entry's offsets near the row's bottom.
        InterfaceRenderer.glyphSet77.draw(item.state, x + 25, y + 5, 0, 3, g);
        if (item.muted) {
            InterfaceRenderer.drawOutlinedText(g, title, x + 31, y, 0, 0, 7);
        }
        else {
            Fonts.font.draw(g, title, x + 30, y, 0);
        }
        Fonts.FontRenderer.draw(g, item.label, x + 25, y + MainCanvas.lineHeight, 0);
        Character.drawOffset(g, item.offsetX, item.offsetY, item.offsetZ, x + 10, y + this.gap / 2 + 32, 0);
    }
    
    @Override
    public final void drawSelection(final Painter g, final int x, final int y, final int w) {
        // Both highlight rectangles sit at the selected row and are a pixel larger than the boxes
        // drawItem fills.
        g.setColor(-4840926);
        g.fillRect(x, y + super.selectedIndex * this.gap, 29, 30);
        g.fillRect(x + 31, y + super.selectedIndex * this.gap, super.width - 32 - 60 + 1, 30);
    }

    /**
     * Kinds 6, 11, 12, 13 and 14 show badge icons. All of them also get page buttons in onMenu.
     */
    public static boolean isBadgeType(final byte kind) {
        return kind == 6 || kind == 11 || kind == 12 || kind == 14 || kind == 13;
    }
    
    @Override
    public final void drawHeader(final Painter g) {
        // The frame starts 20 pixels above originY. The page label shows number+1, so page 0 reads
        // as 1; kind 15 has no page label.
        InterfaceRenderer.drawPanelFrame(g, super.originX, super.originY - 20, super.width, super.height + 20, 1);
        Fonts.titleFont.draw(g, super.title, super.originX + super.width / 2, super.originY + MainCanvas.topBarHeight / 2 + 3, 2);
        if (super.kind != 15) {
            Fonts.font.draw(g, String.valueOf(TextResources.textPageLabel) + (this.number + 1), super.originX + super.width / 2, super.originY + super.height - MainCanvas.topBarHeight / 2 - 20, 2);
        }
    }

    public static void initStatics() {
    }
    
    /**
     * Runs from the static block right after Static.regClass.
     */
    public static void initClassData() {
        Loader.addValue(49);
        initStatics();
    }

    /**
     * Only clears the static field. The constructor never assigns it.
     */
    public static void clearStatics() {
        ItemGridPanel3.instance = null;
    }
}
