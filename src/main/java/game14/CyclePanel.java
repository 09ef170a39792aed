/*
 * Shows a paged, ranked list dialog and, when the kind is 15, lets the user renumber the entries
 * and send the new order. Button actions arrive in onPress, which does one of four things: sends a
 * page request one step away from the current page, opens the numbered position menu, swaps two
 * entries' groupId values, or sorts the list and sends it. onSelect and onConfirm build context
 * menus from the current kind and the selected row. paintEntry draws each row as a rank cell plus
 * a content cell. The frameIndex and lastAnimTime fields are shared by every row, so all animated
 * icons advance in step.
 */
package game14;

public final class CyclePanel extends ListDialog {

    private Button nextButton;
    private Button prevButton;
    private Button confirmButton;
    private Button selectButton;
    private Button saveButton;
    /**
     * Zero-based page shown; requests ask for page + 1 or page - 1, and the header prints page +
     * 1.
     */
    private byte page;
    public static CyclePanel instance;
    /**
     * GameCanvas.frameCount at the moment frameIndex last advanced; it is compared as an absolute
     * difference, so a counter that falls below it still lets the animation move on.
     */
    private int lastAnimTime = 0;
    /**
     * Current animation frame, shared by every animated icon drawn in this panel.
     */
    private int frameIndex = 0;

    public CyclePanel(byte type, ObjectList items, String title, byte pageInit) {
        super(type, items, title, 200, 180);
        this.page = pageInit;
        this.nextButton = new Button(TextResources.NextPage, 12, this);
        this.prevButton = new Button(TextResources.PreviousPage, 13, this);
        this.confirmButton = new Button(TextResources.Update, 14, this);
        this.selectButton = new Button(TextResources.Sort, 15, this);
        this.saveButton = new Button(TextResources.Done, 17, this);
        // On touch screens the shared inputField is placed 14 px left of the frame's right edge
        // and 10 px above its top, and becomes the right soft button.
        if (GameCanvas.touchScreen) {
            inputField.setLayout(this.x + 20 + this.width - 34, this.y - 10, InfoPanel.buttonA, "");
            this.rightButton = inputField;
        }
        // Kind 15 replaces the default button set: Sort becomes the middle tab and Done the left
        // tab, and the Sort button is listed only on non-touch screens.
        if (type == 15) {
            this.selectButton = WidgetRenderer.positionTab(this.selectButton, 0);
            this.saveButton = WidgetRenderer.positionTab(this.saveButton, 1);
            this.middleButton = this.selectButton;
            this.leftButton = this.saveButton;
            this.buttons.removeAll();
            this.buttons.add(inputField);
            if (!GameCanvas.touchScreen) {
                this.buttons.add(this.selectButton);
            }
            this.buttons.add(this.saveButton);
        } else {
            // Other kinds keep the base buttons, laid out 12 px below the top bar.
            this.layoutButtons(GameCanvas.topBarHeight + 12, this.buttons);
        }
    }

    @Override
    public final void onPress(int action, int slotIndex) {
        // Codes 12 to 14 return without reaching super.onPress; 15, 16, 17 and any other code fall
        // through to it.
        switch (action) {
            case 12:
                // Only the requested page number is sent; this.page itself is not changed here.
                PacketSender2.getInstance().sendSudoCmd((byte) 3, this.kind, (byte) (this.page + 1));
                return;
            case 13:
                PacketSender2.getInstance().sendSudoCmd((byte) 3, this.kind, (byte) (this.page - 1));
                return;
            case 14:
                GameCanvas.gameState.listPanel.open();
                this.showingAnimation = true;
                return;
            case 15:
                sendNumberedRows();
                break;
            case 16:
                if (this.selectedCreature != null) {
                    // swap positions with the entry currently holding the chosen slot
                    int originalGroupId = this.selectedCreature.groupId;
                    // Example: the selected entry has groupId 2 and slot 0 is chosen, so the entry
                    // at 0 gets 2 and the selected one gets 0; slot numbers that were unique stay
                    // unique. When slotIndex equals the selected entry's own slot, the loop leaves
                    // it unchanged.
                    for (int i = 0; i < this.items.size(); i++) {
                        ChatMessage other = (ChatMessage) this.items.get(i);
                        if (other.groupId == slotIndex) {
                            other.groupId = originalGroupId;
                        }
                    }
                    this.selectedCreature.groupId = slotIndex;
                }
                break;
            case 17:
                // The list is sorted in place with TrigMath.sortByKey before its ids are sent, and
                // the shared inputField is activated afterwards.
                TrigMath.sortByKey(this.items);
                PacketSender2.getInstance().sendItemIds(this.items);
                inputField.activate();
                break;
        }
        super.onPress(action, slotIndex);
    }

    /**
     * Builds one menu entry per row, labelled with a 1-based position but carrying the 0-based
     * index i as the slot for action 16, which matches kind 15 drawing groupId + 1. Does nothing
     * while no entry is selected.
     */
    private void sendNumberedRows() {
        if (this.selectedCreature != null) {
            ObjectList actions = new ObjectList();
            int count = this.items.size();
            for (int i = 0; i < count; i++) {
                actions.add(new Button(TextResources.PositionLabel + (i + 1), 16, i, this));
            }
            GameCanvas.menuController.openMenu(actions, 2, TextResources.Sort);
        }
    }

    @Override
    public final void onSelect() {
        // An empty list gives no selection and no menu.
        if (this.items.size() == 0) {
            return;
        }
        this.selectedCreature = (ChatMessage) this.items.get(this.selectedRow);
        // Kind 15 skips the normal menu and goes straight to the position chooser for the selected
        // row.
        if (this.kind == 15) {
            sendNumberedRows();
            return;
        }
        // A row whose key equals the session typeId gets no menu. Otherwise, the use action
        // appears only for category 1 and the cancel action only for kind 2, and an empty action
        // list opens nothing.
        if (this.selectedCreature != null && this.selectedCreature.key != GameScene2.session.typeId) {
            ObjectList actions = new ObjectList();
            if (this.selectedCreature.category == 1) {
                actions.add(this.useButton);
            }
            if (this.kind == 2) {
                actions.add(this.cancelButton);
            }
            if (actions.size() > 0) {
                GameCanvas.menuControllerAlt.openMenu(actions, 2, this.selectedCreature.name);
            }
        }
    }

    @Override
    public final void onConfirm() {
        // Unlike onSelect, this menu always opens, titled Screen when no row supplies a name.
        ObjectList actions = new ObjectList();
        String title = TextResources.Screen;
        if (this.items.size() > 0) {
            this.selectedCreature = (ChatMessage) this.items.get(this.selectedRow);
            if (this.selectedCreature != null && !GameCanvas.touchScreen) {
                actions.add(this.useButton);
                title = this.selectedCreature.name;
            }
        }
        // Paged kinds get next and previous buttons, kind 2 gets Update (action 14) plus cancel
        // without touch, and kind 15 gets Sort (action 15), which leads to the position chooser.
        if (this.kind == 7 || this.kind == 6 || this.kind == 4 || this.kind == 11 || this.kind == 12 || this.kind == 13 || this.kind == 14 || this.kind == 17 || this.kind == 16) {
            actions.add(this.nextButton);
            actions.add(this.prevButton);
        } else if (this.kind == 2) {
            actions.add(this.confirmButton);
            if (!GameCanvas.touchScreen) {
                actions.add(this.cancelButton);
            }
        } else if (this.kind == 15) {
            actions.add(this.selectButton);
        }
        GameCanvas.menuControllerAlt.openMenu(actions, 2, title);
    }

    @Override
    public final void paintEntry(Painter g, ChatMessage entry, int x, int y, int index, int panelWidth) {
        if (entry == null) {
            return;
        }
        // Draws a 28 px rank cell and a content cell 32 px to its right, each as an outer fill
        // with a 1 px inset inner fill; the content cell is 92 px narrower than the panel.
        g.setColor(-4942486);
        g.fillRect(x, y - 1, 28, 29);
        g.fillRect(x + 32, y - 1, this.width - 32 - 60, 29);
        g.setColor(-7373732);
        g.fillRect(x + 1, y, 26, 27);
        g.fillRect(x + 32 + 1, y, this.width - 34 - 60, 27);
        // Rank badge: kind 15 always prints groupId + 1. Otherwise, groupId 0 to 2 use sprite
        // frames 0 to 2, 3 to 9 share frame 3, and 10 or more print the number, so groupId 12
        // shows "13".
        if (this.kind == 15) {
            Fonts.numberFont.drawText(g, entry.groupId + 1 + "", x + 14, y + 8, 2);
        } else if (entry.groupId < 10) {
            // The sheet is loaded on first use; during that paint no badge is drawn for this row.
            if (WidgetRenderer.resource100 == null) {
                WidgetRenderer.resource100 = new Animation(SpriteImage.loadResource("/interface/icontop.png"), 24, 24);
            } else if (entry.groupId < 3) {
                WidgetRenderer.resource100.draw(entry.groupId, x + 14, y + 14, 0, 3, g);
            } else {
                WidgetRenderer.resource100.draw(3, x + 14, y + 14, 0, 3, g);
            }
        } else {
            Fonts.numberFont.drawText(g, entry.groupId + 1 + "", x + 14, y + 8, 2);
        }
        x += 32;
        // Kinds 6, 11, 12, 13 and 14 draw an item icon with name and message; other kinds draw
        // text, and all but kind 15 add a category sprite and portrait.
        if (isSpecialType(this.kind)) {
            SpriteFrame frame;
            if ((frame = Item2.findRecord(entry.iconIndex)) != null && frame.image != null) {
                // A scale of -1 triggers refreshScale before it is read; a scale of 1 or less
                // draws the image as one still.
                if (frame.scale == -1) {
                    frame.refreshScale();
                }
                if (frame.scale <= 1) {
                    g.drawImage(frame.image, x + 10, y + 8, 3);
                } else {
                    // the last frame is held longer than the others
                    int interval = 3;
                    if (this.frameIndex >= frame.scale - 1) {
                        interval = 15;
                    }
                    // Example with scale 4: frames 0, 1 and 2 each advance once more than 3 frames
                    // pass, frame 3 waits more than 15, then frameIndex wraps to 0.
                    if (TrigMath.absValue(GameCanvas.frameCount - this.lastAnimTime) > interval) {
                        this.frameIndex++;
                        if (this.frameIndex >= frame.scale) {
                            this.frameIndex = 0;
                        }
                        this.lastAnimTime = GameCanvas.frameCount;
                    }
                    // Frames are stacked vertically as squares of frameWidth, so frame n starts at
                    // y = n * frameWidth; the modulo keeps the index in range when a frameIndex
                    // left by an icon with more frames exceeds this icon's count.
                    g.drawRegion(frame.image, 0, (this.frameIndex % frame.scale) * frame.frameWidth, frame.frameWidth, frame.frameWidth, 0, x + 10, y + 8, 3);
                }
            }
            Fonts.normalFont.drawText(g, entry.name, x + 20, y + 2, 0);
            Fonts.FontRenderer.drawText(g, entry.message, x + 2, y + 1 + GameCanvas.lineHeight, 0);
        } else {
            String name;
            if (this.kind == 15) {
                name = entry.name;
                if (entry.locked) {
                    WidgetRenderer.drawOutlinedText(g, name, x + 31 + 20, y, 2, 0, 7);
                } else {
                    Fonts.normalFont.drawText(g, name, x + 30 + 20, y, 2);
                }
                Fonts.FontRenderer.drawText(g, entry.message, x + 25 + 25, y + GameCanvas.lineHeight, 2);
            } else {
                name = entry.name;
                WidgetRenderer.resource77.draw(entry.category, x + 25, y + 5, 0, 3, g);
                if (entry.locked) {
                    WidgetRenderer.drawOutlinedText(g, name, x + 31, y, 0, 0, 7);
                } else {
                    Fonts.normalFont.drawText(g, name, x + 30, y, 0);
                }
                Fonts.FontRenderer.drawText(g, entry.message, x + 25, y + GameCanvas.lineHeight, 0);
                Character.drawPortrait(g, entry.cropX, entry.cropY, entry.cropWidth, x + 10, y + this.padding / 2 + 32, 0);
            }
        }
    }

    @Override
    public final void paintHeader(Painter g) {
        // The frame starts 20 px above y to hold the title; the page label is hidden for kind 15.
        WidgetRenderer.drawDialogFrame(g, this.x, this.y - 20, this.width, this.height + 20, 1);
        Fonts.titleFont.drawText(g, this.title, this.x + this.width / 2, this.y + GameCanvas.topBarHeight / 2 + 3, 2);
        if (this.kind != 15) {
            Fonts.normalFont.drawText(g, TextResources.PageLabel + (this.page + 1), this.x + this.width / 2, this.y + this.height - GameCanvas.topBarHeight / 2 - 20, 2);
        }
    }

    @Override
    public final void paintHighlight(Painter g, int x, int y, int width) {
        g.setColor(-4840926);
        // Fills the same two cells as paintEntry, one pixel taller than their outer fill, at the
        // selected row's offset.
        g.fillRect(x, y + this.selectedRow * this.padding, 29, 30);
        g.fillRect(x + 32 - 1, y + this.selectedRow * this.padding, this.width - 32 - 60 + 1, 30);
    }

    /**
     * These five kinds are exactly the ones paintEntry draws with item icons; every other value
     * returns false.
     */
    public static boolean isSpecialType(byte k) {
        if (k != 6 && k != 11 && k != 12 && k != 14 && k != 13) {
            return false;
        }
        return true;
    }

    public static void initStatics() {
    }

    /**
     * Run once from the static initializer after the class registers itself.
     */
    public static void cinitclone() {
        Loader.add(49);
        initStatics();
    }

    /**
     * Drops the static instance reference.
     */
    public static void clears() {
        instance = null;
    }

    static {
        Static.regClass(119);
        cinitclone();
    }
}
