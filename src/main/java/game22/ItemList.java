/*
 * Shows a scrolling list of Message rows, each 30 pixels tall, with a name, a type label, two
 * numbers, worn colours and an icon. Tapping a row selects it and fires the view button, which
 * handleDrag case 0 turns into a CharacterMenu for that row. Case 1 sends payload request 17 and
 * starts a 40-step cooldown. Until the cooldown ends, drawInfo shows an animation instead of the
 * rows. reset counts the cooldown down once per call, and pulling the list down past one row fires
 * the update button again once the cooldown has run out.
 */
package game22;

public final class ItemList extends ChatLine {

    private ButtonWidget buyButton;
    private ButtonWidget sellButton;
    private int rowCount;
    /**
     * Static, so it is shared by every instance; reset24, clears and resetCooldown all zero it.
     */
    public static int cooldown;

    public ItemList(String name) {
        super(name, (byte)4);
    }

    public final void setBounds(int x, int y, int width, int height, int shadowWidth, int margin) {
        this.x = x; this.y = y; this.width = width; this.height = height;
        this.shadowWidth = shadowWidth; this.margin = margin;
        // Row height is fixed at 30 here. The initial max offset is negative when the list is
        // shorter than the panel, and updateMaxOffset clamps that to 0.
        rowHeight = 30;
        scrollBar = new DragScroller(x, y, width, height,
            lines.size() * rowHeight - height, true);
        buyButton  = new ButtonWidget(GameTextTable.viewLabel, 0, this);
        sellButton = new ButtonWidget(GameTextTable.updateLabel, 1, this);
        // Without pointer events, view is the centre widget and update is the left one; view is
        // the top widget either way.
        if (!MainCanvas.hasPointerEvents) {
            centerWidget = buyButton;
            leftWidget   = sellButton;
        }
        topWidget = buyButton;
    }

    public final void reset24() {
        cooldown = 0;
    }

    public final void handleDrag(int i, int i1) {
        switch (i) {
            case 0:
                // An out-of-range selection, including -1 or an empty list, opens nothing.
                if (selectedIndex >= 0 && selectedIndex < lines.size()) {
                    Message c = (Message)lines.get(selectedIndex);
                    MainCanvas.setOverlay(new CharacterMenu(c));
                }
                break;
            case 1:
                PacketSender3.getInstance().sendTypedPayload((byte) 17, "", 0, (byte)0);
                // Each reset call lowers the cooldown by one, so the update stays blocked for 40
                // calls.
                cooldown = 40;
                break;
        }
    }

    public final void drawInfo(Painter c) {
        c.setClip(x - shadowWidth, y - 2, width + (shadowWidth << 1), height + 2);
        c.translate(0, -scrollBar.targetOffset);
        this.rowCount = 0;
        if (lines != null) rowCount = lines.size();
        // While the cooldown is above zero, only the animation is drawn, advancing one frame per 6
        // frame counter steps, and super.drawInfo is skipped.
        if (cooldown > 0) {
            PopupPanel.animation.drawFrame( MainCanvas.frameCounter / 6 % PopupPanel.animation.frameCount, x + width / 2, y + height / 2, 0, 3, c);
            return;
        } else {
            // The loop bound is inclusive, and the guard below skips the index equal to rowCount.
            for (int i = 0; i <= rowCount; i++) {
                if (i >= lines.size() || i < 0) continue;
                Message c1 = (Message)lines.get(i);
                int i2 = y + i * rowHeight;
                // Style 5 marks the player's own row and 4 every other row; the badge colour below
                // follows the same choice.
                int j2 = (c1.name.compareTo(WorldScreen.player.name) == 0) ? 5 : 4;
                drawButton(c, (byte)j2, (byte)-1, 0, rowHeight - 2, i2, i == selectedIndex);
                int k2 = x - 2;
                int i3 = width + 4;
                c.drawImage(InterfaceDrawer.spriteSlot35,
                    k2 + i3 - 47, i2 - 1 + 2, 0);
                int j3 = -12537804;
                switch (j2) {
                    case 4:
                        j3 = -6790581; break;
                }
                c.setColor(j3);
                c.fillRect(k2 + i3 - 51, i2 - 1 + 17, 22, 9);
                c.drawImage(InterfaceDrawer.spriteSlot36,
                    k2 + i3 - 28, i2 - 1 + 1, 0);
                InterfaceDrawer.drawTextShadow8(c, c1.name, x + (shadowWidth << 1) + 16,
                    i2 + shadowWidth / 2, 0, 0, 7);
                Fonts.priceFont.drawText(c, Message.typeLabel(c1.sortOrder),
                    x + (shadowWidth << 1) + 16 + 6, i2 + MainCanvas.rowHeight - 1, 0);
                Fonts.smallFont.drawText(c, new StringBuffer().append(c1.rank).toString(),
                    x - 2 + width + 4 - 40, i2 + 15, 2);
                Fonts.wrapFont.drawText(c, new StringBuffer().append(c1.posZ).toString(),
                    x - 2 + width + 4 - 15, i2 + 7, 2);
                Creature4.drawWearings(c, c1.red, c1.green, c1.blue,
                    x + (shadowWidth << 1) + 2, i2 + shadowWidth + 45, 2);
                // Draw itemlist icon
                InterfaceDrawer.labelSlot77.drawIcon(c1.prevKind, x + (shadowWidth << 1) + 16 + 1,
                    i2 + shadowWidth + MainCanvas.rowHeight, 0, 3, c);
            }
        }
        super.drawInfo(c);
    }

    public final void reset() {
        scrollBar.applyMomentum();
        if (cooldown > 0) cooldown--;
    }

    public final void activateCurrent() {
        int i = selectedIndex;
        if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyPressedAt(2);
            // Keys move the selection by exactly one row, since this list has no groups.
            if (selectedIndex > 0) selectedIndex--;
        } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyPressedAt(8);
            if (selectedIndex < lines.size() - 1) selectedIndex++;
        }
        if (i != selectedIndex) {
            // Calculate how much to shift the list depending on the selected index
            // Example: index 5, row 30, height 200 gives 150 - 50 = 100.
            int i1 = this.selectedIndex * this.rowHeight;
            i1 -= this.height / 4;
            this.scrollBar.setOffset(i1);
        }
        super.activateCurrent();
        activateLower();
    }

    public final void updateWidgets() {
        scrollBar.updateDragPrimary();
        if (MainCanvas.pointerClicked && lines.size() > 0 && MainCanvas.pointerIn(x, y, width, height)) {
            MainCanvas.pointerClicked = false;
            // Example: pointerY 200, y 40 and offset 60 give 220 / 30 = row 7, whose view button
            // is fired at once.
            int i = (MainCanvas.pointerY - y + scrollBar.targetOffset) / rowHeight;
            if (i >= 0 && i < lines.size()) {
                this.selectedIndex = i;
                buyButton.activate();
            }
        }
        // pulled down past the first row
        if (MainCanvas.pointerReleased && scrollBar.targetOffset < -rowHeight && cooldown <= 0) {
            // This fires only once the cooldown has run out, and the release is consumed so it
            // fires once.
            sellButton.activate();
            MainCanvas.pointerReleased = false;
        }
    }

    public final void updateMaxOffset() {
        int i;
        // A list shorter than the panel gets a maxOffset of 0.
        i = lines.size() * rowHeight - height;
        this.scrollBar.maxOffset = i > 0 ? i : 0;
    }

    public static void clears() {
        cooldown = 0;
    }

    public static void resetCooldown() {
        cooldown = 0;
    }

    /**
     * Runs from the static initialiser when the class loads, so the cooldown starts at 0.
     */
    public static void initStatics() {
        IntList.add(91);
        resetCooldown();
    }

    static {
        Static.regClass(94);
        initStatics();
    }

}
