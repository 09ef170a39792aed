/*
 * Shows one page of ranked entries for a list kind, each with a rank box on the left and a content
 * box whose layout depends on the kind. Kind 15 is an ordering mode: confirming a row opens a
 * position menu whose action 16 swaps maxCount ranks, and the sort action 17 orders the entries by
 * priority and sends their ids. The other kinds page with actions 12 and 13, which ask for
 * slotIndex plus or minus one, and reload with action 14. Sprites with several frames share one
 * frame counter across the whole window.
 */
package game26;

public final class NumberedSlotWindow extends ItemListScreen {

    private ActionButton prevButton;
    private ActionButton nextButton;
    private ActionButton updateButton;
    private ActionButton deleteButton;
    private ActionButton editButton;

    /**
     * Zero-based page number, shown plus one in the footer and used to request neighbouring pages.
     */
    private byte slotIndex;
    public static NumberedSlotWindow instance;
    /**
     * Animation state for multi-frame sprites, shared by every row, so all of them show the same
     * frame index.
     */
    private int lastFrameTick = 0;
    private int frameIndex = 0;


    public NumberedSlotWindow(byte kind, ObjectList messages, String heading, byte slotIndex) {
        super(kind, messages, heading, 200, 180);
        this.slotIndex = slotIndex;
        this.prevButton = new ActionButton(Strings.nextPageLabel, 12, this);
        this.nextButton = new ActionButton(Strings.previousPageLabel, 13, this);
        this.updateButton = new ActionButton(Strings.updateLabel, 14, this);
        this.deleteButton = new ActionButton(Strings.sortLabel, 15, this);
        this.editButton = new ActionButton(Strings.doneLabel, 17, this);
        // On pointer devices the input field is placed above the panel's top-right corner and acts
        // as the right soft button.
        if (PirateGame.hasPointerEvents) {
            inputField.setLayout(posX + 20 + width - 34, posY - 10, GameScreen.fontSmall, "");
            rightButton = inputField;
        }
        // Kind 15 uses the sort and done buttons as the centre and left soft buttons. It returns
        // before layoutItems, so its bottom row keeps the order set here.
        if (kind == 15) {
            deleteButton = InterfaceDrawer.positionWidget(deleteButton, 0);
            editButton = InterfaceDrawer.positionWidget(editButton, 1);
            centerButton = deleteButton;
            leftButton = editButton;
            buttons.clear();
            buttons.add(inputField);
            if (!PirateGame.hasPointerEvents) buttons.add(deleteButton);
            buttons.add(editButton);
            return;
        }
        layoutItems(PirateGame.topBarHeight + 12, buttons);
    }

   
    
    @Override
    public void onRelease(int action, int arg) {
        switch (action) {
            case 15:
                refreshNumbers();
                break;
            case 16:
                // Swaps ranks: whichever entry holds rank arg takes the selected entry's old rank.
                // For example, if the selected entry is at 2 and arg is 0, the entry at 0 moves to
                // 2 and the selected one becomes 0; if no entry held arg, only the selected one
                // changes.
                if (selectedEntry != null) {
                    int count = selectedEntry.maxCount;
                    for (int i = 0; i < entries.size(); i++) {
                        ChatMessage c = (ChatMessage) entries.get(i);
                        if (c.maxCount == arg) {
                            c.maxCount = count;
                        }
                    }
                    selectedEntry.maxCount = arg;
                }
                break;
            case 17:
                // Sorted order is sent to the server before the input field is activated.
                MathUtil.sortByPriority(entries);
                Item.getInstance().sendItemIds(entries);
                inputField.activate();
                break;
            case 12:
                // Paging and reload return here, so they never reach the parent's onRelease; the
                // page number is cast to byte.
                Item.getInstance().sendByteShortByte((byte)3, kind, (byte)(slotIndex + 1));
                return;
            case 13:
                Item.getInstance().sendByteShortByte((byte)3, kind, (byte)(slotIndex - 1));
                return;
            case 14:
                PirateGame.rootScreen.loader.reload();
                showingImage = true;
                return;
        }
        super.onRelease(action, arg);
    }

    private void refreshNumbers() {
        // Offers positions 1 to n for the selected entry; each button carries the 0-based position
        // that case 16 receives as arg.
        if (selectedEntry != null) {
            ObjectList c = new ObjectList();
            int count = entries.size();
            for (int i = 0; i < count; i++) {
                c.add(new ActionButton(Strings.positionLabel + (i + 1), 16, i, this));
            }
            PirateGame.currentMenu.open(c, 2, Strings.sortLabel);
        }
    }

    @Override
    public void onConfirm() {
        if (entries.size() == 0) return;
        selectedEntry = (ChatMessage) entries.get(selectedRow);
        // In kind 15 confirming always opens the position menu; in other kinds the user's own
        // entry (id equal to the session id) gets no menu.
        if (kind == 15) {
            refreshNumbers();
            return;
        }
        if (selectedEntry != null && selectedEntry.messageId != GameScene2.session.id) {
            ObjectList c = new ObjectList();
            // The action button is offered only for state 1, and the close button only for kind 2;
            // if neither applies no menu opens.
            if (selectedEntry.state == 1) c.add(actionButton);
            if (kind == 2) c.add(closeButton);
            if (c.size() > 0) PirateGame.popupMenu.open(c, 2, selectedEntry.sender);
        }
    }

    public void onOpen() {
        ObjectList c = new ObjectList();
        String title = Strings.menuLabel;
        if (entries.size() > 0) {
            selectedEntry = (ChatMessage) entries.get(selectedRow);
            if (selectedEntry != null) {
                if (!PirateGame.hasPointerEvents) {
                    c.add(actionButton);
                    title = selectedEntry.sender;
                }
            }
        }
        // These kinds, which include every kind that isSpecialType accepts, get page buttons; kind
        // 2 gets update, and close without pointer events; kind 15 gets sort.
        if (kind == 7 || kind == 6 || kind == 4 || kind == 11 || kind == 12 || kind == 13 || kind == 14 || kind == 17 || kind == 16) {
            c.add(prevButton);
            c.add(nextButton);
        } else if (kind == 2) {
            c.add(updateButton);
            if (!PirateGame.hasPointerEvents) c.add(closeButton);
        } else if (kind == 15) {
            c.add(deleteButton);
        }
        PirateGame.popupMenu.open(c, 2, title);
    }

    
    @Override
    public void drawEntry(GraphicsWrapper g, ChatMessage entry, int x, int y, int i, int w) {
        if (entry == null) return;
        g.setColor(-4942486);
        // Each row has a 28x29 rank box and a content box 92 pixels narrower than the window; the
        // inner fills sit one pixel inside each.
        g.fillRect(x, y - 1, 28, 29);
        g.fillRect(x + 32, y - 1, width - 32 - 60, 29);
        g.setColor(-7373732);
        g.fillRect(x + 1, y, 26, 27);
        g.fillRect(x + 32 + 1, y, width - 34 - 60, 27);
        if (kind == 15) {
            Fonts.numberFont.draw(g, String.valueOf(entry.maxCount + 1), x + 14, y + 8, 2);
        } else {
            // Ranks 0 to 9 use icons, with 0 to 2 having their own frames and 3 to 9 sharing frame
            // 3; higher ranks are shown as numbers. The first call only loads the icon strip and
            // draws nothing that frame.
            if (entry.maxCount < 10) {
                if (InterfaceDrawer.rankIcons == null) {
                    InterfaceDrawer.rankIcons = 
                    new Animation(ImageHolder.loadFromResource("/interface/icontop.png"), 24, 24);
                } else {
                    if (entry.maxCount < 3) {
                        InterfaceDrawer.rankIcons.drawFrame(entry.maxCount, x + 14, y + 14, 0, 3, g);
                    } else {
                        InterfaceDrawer.rankIcons.drawFrame(3, x + 14, y + 14, 0, 3, g);
                    }
                }
            } else {
                Fonts.numberFont.draw(g, String.valueOf(entry.maxCount + 1), x + 14, y + 8, 2);
            }
        }
        x += 32;
        if (isSpecialType(kind)) {
            ModelRef model;
            if ((model = SpriteCache.findSprite(entry.iconId)) != null) {
                if (model.model != null) {
                    // A scale of -1 means the frame count is not yet known. Frames are square
                    // tiles stacked vertically, so frame n starts at y = n * width.
                    if (model.scale == -1) {
                        model.updateScale();
                    }
                    if (model.scale <= 1) {
                        g.drawImage(model.model, x + 10, y + 8, 3);
                    } else {
                        // Each frame holds for more than 3 ticks, and the last frame for more than
                        // 15, before frameIndex advances and wraps to 0.
                        int duration = (frameIndex >= model.scale - 1) ? 15 : 3;
                        if (MathUtil.abs(PirateGame.frameCounter - lastFrameTick) > duration) {
                            frameIndex++;
                            if (frameIndex >= model.scale) frameIndex = 0;
                            lastFrameTick = PirateGame.frameCounter;
                        }
                        g.drawRegion(model.model, 0, (frameIndex % model.scale) * model.width, model.width, model.width,
                                     0, x + 10, y + 8, 3);
                    }
                }
            }
            Fonts.labelFont.draw(g, entry.sender, x + 20, y + 2, 0);
            Fonts.FontRenderer.draw(g, entry.text, x + 2, y + 1 + PirateGame.lineHeight, 0);
        } else {
            // Kind 15 centres the name and text 50 pixels into the box; hidden entries are drawn
            // outlined.
            if (kind == 15) {
                String sender = entry.sender;
                if (entry.hidden) {
                    InterfaceDrawer.drawOutlinedText(g, sender, x + 31 + 20, y, 2, 0, 7);
                } else {
                    Fonts.labelFont.draw(g, sender, x + 30 + 20, y, 2);
                }
                Fonts.FontRenderer.draw(g, entry.text, x + 25 + 25, y + PirateGame.lineHeight, 2);
            } else {
                String sender = entry.sender;
                // Other kinds show a state icon chosen by entry.state and stat bars built from the
                // entry's hue, saturation and brightness.
                InterfaceDrawer.stateIcons.drawFrame(entry.state, x + 25, y + 5, 0, 3, g);
                if (entry.hidden) {
                    InterfaceDrawer.drawOutlinedText(g, sender, x + 31, y, 0, 0, 7);
                } else {
                    Fonts.labelFont.draw(g, sender, x + 30, y, 0);
                }
                Fonts.FontRenderer.draw(g, entry.text, x + 25, y + PirateGame.lineHeight, 0);
                Character2.drawStatBars(g, entry.hue, entry.saturation, entry.brightness, x + 10, y + 32 + padding / 2, 0);
            }
        }
    }
    
    @Override
    public void drawFrame(GraphicsWrapper g) {
        // The panel is drawn 20 pixels taller than the window to make room for the title; kind 15
        // shows no page number.
        InterfaceDrawer.drawLargePanel(g, posX, posY - 20, width, height + 20, 1);
        Fonts.titleFont.draw(g, heading, posX + width / 2, posY + PirateGame.topBarHeight / 2 + 3, 2);
        if (kind != 15) {
            Fonts.labelFont.draw(g, Strings.pagePrefix + (slotIndex + 1), posX + width / 2,
            posY + height - PirateGame.topBarHeight / 2 - 20, 2);
        }
    }
	
	
    @Override
    public void drawCursor(GraphicsWrapper g, int x, int y, int w) {
        g.setColor(-4840926);
        // Fills both boxes of the selected row one pixel larger than their outer fills, so the
        // cursor shows as a border around them.
        g.fillRect(x, y + selectedRow * padding, 29, 30);
        g.fillRect(x + 32 - 1, y + selectedRow * padding, width - 32 - 60 + 1, 30);
    }

    public static boolean isSpecialType(byte kind) {
        // Kinds 6, 11, 12, 13 and 14 draw a sprite with a name and text instead of the state and
        // stat-bar layout.
        return kind == 6 || kind == 11 || kind == 12 || kind == 14 || kind == 13;
    }

    public static void initStatics() {
    }
    static {
        Static.regClass(119);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(49);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }
}
