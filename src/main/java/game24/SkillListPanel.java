/*
 * Draws a centered panel listing the entries of Player.entitiesD, which are Position3 values whose
 * x indexes Item.definitions for a name and whose y and z feed a bar drawn by
 * MapScreen.renderHpBar, beneath a header row showing the session view mode and skill points. Key
 * input moves a selection index and a confirm key sends the selected entry's x through
 * MessageSender; a pointer tap selects a row and sends it only while skill points are positive.
 * updateScrollBar must run before drawWidgets, reset, activateSlot or drawArrows, because the
 * constructor never creates scrollBar and those methods all read it.
 */
package game24;

public final class SkillListPanel extends MenuScreen {
    /**
     * Starts 10 pixels inside the screen; the constructor caps it at 180, so a 240-wide screen
     * gives 230 and then 180.
     */
    private int width = GameScreen.screenWidth - 10;
    private int height = GameScreen.screenHeight - 10;
    private int x;
    private int y;
    private int rowHeight;
    private int selectedIndex;
    private static SkillListPanel instance;
    private ScrollPhysics scrollBar;
    private ActionButton header;

    static {
        Static.regClass(124);
        cinitclone();
    }

    public static SkillListPanel getInstance() {
        // Lazily built and shared; clears() drops it so the next call rebuilds the panel with
        // current screen sizes.
        if (instance == null) instance = new SkillListPanel();
        return instance;
    }

    public SkillListPanel() {
        if (width > 180) width = 180;
        if (height > 240) height = 240;
        // Centers the panel on the screen's center point.
        x = GameScreen.centerX - width / 2;
        y = GameScreen.centerY - height / 2;
        rowHeight = 24;

        if (!Game.touchMode) rowHeight = 20;

        header = new ActionButton(GameTexts.closeLabel, 0, this);

        if (Game.touchMode) {
            // In touch mode the button sits 14 pixels in from the panel's right edge and 14 below
            // its top.
            header.setLabel(x - 14 + width, y + 14, InfoPanel.skinRight, "");
        }

        fireImages = header;
        pvpIcons = header;
    }

    /**
     * Slot 0 matches the id given to the header button in the constructor and pops this screen.
     */
    public final void onDrag(int slotId, int dragX) {
        switch (slotId) {
            case 0:
                Game.screens.popScreen();
                break;
        }
    }

    public final void updateScrollBar() {
        // Only shrinks the panel to fit the list plus two header rows and a quarter row; with 3
        // entries and 20-pixel rows it becomes 5*20+5 = 105.
        if (height > (Player.entitiesD.size() + 2) * rowHeight + rowHeight / 4)
            height = (Player.entitiesD.size() + 2) * rowHeight + rowHeight / 4;

        int xpos = x;
        int startY = y + (Game.margin << 1);
        int w = width;
        int h = height - (Game.margin << 1);
        Player.entitiesD.size();
        // Content height minus visible height; zero or negative when every row fits.
        int totalHeight = Player.entitiesD.size() * rowHeight - (height - (Game.margin << 1));
        scrollBar = new ScrollPhysics(xpos, startY, w, h, totalHeight, true);
    }

    public final void drawWidgets(Painter g) {
        if (parent != null) parent.drawWidgets(g);

        Game.resetClip(g);
        InterfaceDrawer.drawTabFrame(g, x, y, width, height);

        // The first row holds the header icons and numbers rather than list entries.
        int curY = y + rowHeight;

        int pad = 25;
        // Simple mode keeps pad at 25 and shows a text label instead of icons; both numbers sit
        // pad+12 pixels either side of center.
        if (!Game.simpleMode) {
            pad = InterfaceDrawer.centerIcon.frameWidth / 2;
            InterfaceDrawer.sideIcons.drawFrame(0, x + width / 2 - pad - 12, curY, 0, 3, g);
            InterfaceDrawer.sideIcons.drawFrame(1, x + width / 2 + pad + 12, curY, 0, 3, g);
            InterfaceDrawer.centerIcon.drawFrame(Game.toggleState == 0 ? 0 : 1, x + width / 2, curY, 0, 3, g);
        } else {
            Fonts.regular.drawString(g, GameTexts.proficiencyLabel, x + width / 2, curY, 2);
        }
        Fonts.highlight.drawString(g,
                new StringBuffer(String.valueOf(GameScene.session.viewMode)).toString(),
                x + width / 2 - pad - 12 + 1, curY - 5, 2);
        Fonts.accent.drawString(g,
                new StringBuffer(String.valueOf(Player.skillPoints)).toString(),
                x + width / 2 + pad + 12 + 1, curY - 5, 2);

        // Skips a row and a quarter past the header to reach the list area.
        curY += rowHeight + rowHeight / 4;

        if (Player.entitiesD != null) {
            g.setClip(x, curY - rowHeight / 4,
                    width, height - (Game.margin << 1) - rowHeight / 4);

            if (this.scrollBar.endY != 0) g.translate(0, -this.scrollBar.targetOffset);
            // Start drawing two rows above the first visible one, clamped to 0. End one row past
            // a panel height's worth below the first visible row, capped at the list size.
            int startIdx = this.scrollBar.targetOffset / rowHeight - 2;
            if (startIdx < 0) startIdx = 0;
            // Moves curY down by the skipped rows so the drawn rows keep their scrolled positions.
            curY += startIdx * rowHeight;
            // With 20-pixel rows, a 200-pixel panel and offset 100, this draws indices 3 through
            // 15, fewer if the list is shorter.
            int endIdx = this.height / rowHeight + 1 + this.scrollBar.targetOffset / rowHeight;
            if (endIdx >= Player.entitiesD.size()) endIdx = Player.entitiesD.size();

            for (int idx = startIdx; idx < endIdx; idx++) {
                Position3 pos = (Position3) Player.entitiesD.get(idx);
                Fonts.regular.drawString(g,
                        new StringBuffer(String.valueOf(Item.definitions[pos.x].name)).append(": ").toString(),
                        x + 80, curY - 4, 1);
                // The bar is highlighted only on the selected row and only when Game.showSelection
                // allows it.
                boolean selected = idx == selectedIndex && Game.showSelection();
                MapScreen.renderHpBar(g, x + 80, curY - 4, width - 90, pos.y, pos.z, selected);
                curY += rowHeight;
            }
        }

        Game.resetClip(g);

        if (!Game.simpleMode && InterfaceDrawer.bgbSprites != null) {
            g.drawImage(InterfaceDrawer.bgbSprites[8],
                    x + width - 36, y + height - 36, 0);
        }

        if (Game.touchMode) {
            header.drawAt(g, header.posX, header.posY);
        } else {
            super.drawSoftKeys(g);
        }
    }

    public final void reset() {
        // Advances the scroll animation only when there is something to scroll, then lets the
        // parent screen update.
        if (this.scrollBar.endY > 0) this.scrollBar.step();
        if (this.parent != null) this.parent.reset();
    }

    public final void activateSlot() {
        boolean changed = false;
        if (Game.isKeyPressed(1)) {
            selectedIndex--;
            Game.consumeKey(1);
            changed = true;
        } else if (Game.isKeyPressed(3)) {
            selectedIndex++;
            Game.consumeKey(3);
            changed = true;
        } else if (Game.keyStates[5]) {
            Game.releaseKey(5);
            useSkill(this.selectedIndex);
        }
        if (changed) {
            // Keeps the index within 0 and the last entry after a step.
            selectedIndex = InterfaceDrawer.clampIndex(selectedIndex, Player.entitiesD.size() - 1, false);
            if (this.scrollBar.endY > 0) {
                // Scrolls so the selected row sits half of startY below the top; index 6, 20-pixel
                // rows and startY 40 give 120-20 = 100.
                this.scrollBar.setOffset(selectedIndex * rowHeight - scrollBar.startY / 2);
            }
        }
        super.activateSlot();
    }

    public final void drawArrows() {
        if (this.scrollBar.endY > 0) this.scrollBar.updateX();
        super.drawArrows();
        if (Game.pointerPressed) {
            // The first list row is centered a row and a half below the panel top; y=40 and
            // 20-pixel rows give 70.
            int firstRowY = y + (rowHeight << 1) - rowHeight / 2;
            if (Game.isPointerIn(x, y, width, height)) {
                // Pointer y 115 at offset 0 gives (115-70)/20 = 2; integer division rounds taps
                // just above the list to 0, so the next check also requires pointerY at or below
                // firstRowY.
                int idx = (Game.pointerY - (firstRowY - scrollBar.targetOffset)) / rowHeight;
                if (Game.pointerY >= firstRowY - scrollBar.targetOffset && idx >= 0 && idx < Player.entitiesD.size()) {
                    selectedIndex = idx;
                    if (Player.skillPoints > 0) {
                        useSkill(this.selectedIndex);
                    }
                }
                // The press is consumed only when it lands inside the panel, leaving outside taps
                // for other handlers.
                Game.pointerPressed = false;
            }
        }
    }

    private static void useSkill(int index) {
        // Out-of-range indices, including an empty list, send nothing.
        if (index < 0 || index >= Player.entitiesD.size()) return;
        Position3 pos = (Position3) Player.entitiesD.get(index);
        MessageSender.getInstance().sendSkillId((short) pos.x);
    }

    public static void initStatics() {}

    public static void cinitclone() {
        Preloader.preload(50);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }
}
