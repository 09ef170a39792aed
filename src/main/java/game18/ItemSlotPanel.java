/*
 * Shows a centred panel of item slots, each drawn from one row of a layout table, and tracks how
 * many of each slot's required items are held. setSlots must run first: it sizes the panel, stores
 * the table, allocates the per-slot counts and builds the close button and two send buttons, whose
 * ids come back through onDrag. applyCounts fills the counts from parallel item-id and count
 * arrays and turns the panel active once no slot falls short. While active, draw shows only the
 * layout rows with a negative required count, plus a particle effect that onReset spawns and steps
 * each tick.
 */
package game18;

public final class ItemSlotPanel
extends DialogPanel {
    /**
     * Shared by all panels: a panel whose slot equals this value draws a scroll background instead
     * of the tiled frame. resetState7 sets it to 4 and clears sets it to 0.
     */
    private static byte selectedSlot;
    /**
     * Sent as the first byte with each send button press in onDrag and compared against
     * selectedSlot when drawing; it stays 0 unless the byte constructor is used.
     */
    private byte slot;
    /**
     * Layout table with one row per slot: [0] sprite id, [1] frame count, [2] and [3] offset from
     * the panel centre, [4] the drawRegion anchor, [5] required count, [6] and [7] offset of the
     * count text. A negative required count marks a row drawn only while active.
     */
    private short[][] slots;
    /**
     * Items held per slot, parallel to slots, and capped at each slot's required count by
     * applyCounts.
     */
    private byte[] filledCounts;
    private Button prevButton;
    private Button nextButton;
    /**
     * Set only by applyCounts when every slot reaches its required count; setSlots and an
     * applyCounts call with no item ids clear it.
     */
    private boolean active;
    /**
     * AttackPattern effects that onReset adds and steps and that draw paints while active.
     */
    private ObjectList particles;
    
    {
        this.slot = 0;
        this.active = false;
        this.particles = new ObjectList();
    }

    public static void resetState7() {
        selectedSlot = 4;
    }

    public static void cinitclone() {
        Class229.add(95);
        resetState7();
    }

    public ItemSlotPanel() {}

    public ItemSlotPanel(final byte slot) {
        this.slot = slot;
    }

    /**
     * Must run before draw, onReset or applyCounts, since all of them read slots or filledCounts.
     * The button list is rebuilt from scratch, and the ids 0, 1 and -1 given here are the ones
     * onDrag switches on.
     */
    public final void setSlots(final short[][] layout) {
        
        this.width = 220;
        this.height = 200;
        // Centres the 220 by 200 panel on the canvas: x is centerX - 110 and y is centerY - 100.
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2;
        
        this.slots = layout;
        this.items.clear();

        // Fresh counts start at zero, so the panel stays inactive until applyCounts reports items.
        this.filledCounts = new byte[this.slots.length];

        this.prevButton = new Button(UiText.decorationLabel, 0, this);
        this.nextButton = new Button(UiText.exchangeGiftLabel, 1, this);

        this.footerButton = new Button(UiText.closeLabel, -1, this);

        // With pointer input the buttons get fixed screen positions: close near the panel's
        // top-right corner and the two send buttons at the left and right ends of the screen's
        // bottom edge. Without pointer input they are bound to the left, centre and right softkey
        // widgets instead.
        if (MainCanvas.hasPointerEvents) {

            this.footerButton.configure(this.x + this.width - 13, this.y + 11, InfoPanel.fontSmall, "");

            this.items.add(this.footerButton);

            if (this.nextButton != null) {
                this.nextButton.configure(MainCanvas.rowHeight - 3, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2, null, this.nextButton.label);
                this.items.add(this.nextButton);
            }

            if (this.prevButton != null) {
                this.prevButton.configure(GameCanvas.screenWidth - MainCanvas.rowHeight + 3, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2 + 2, null, this.prevButton.label);
                this.items.add(this.prevButton);
            }
            
            this.lowerWidget = this.footerButton;
            this.topWidget = this.nextButton;
            this.lowerAltWidget = this.prevButton;
        }
        else {
            this.leftWidget = this.prevButton;
            this.centerWidget = this.nextButton;
            this.rightWidget = this.footerButton;
        }

        this.particles.clear();

        this.active = false;
    }

    /**
     * Receives the id of the pressed button. -1 closes every open panel, and 0 or 1 sends this
     * panel's slot byte followed by that id as the second byte.
     */
    public final void onDrag(final int id, int value) {

        switch (id) {

            case -1:
                MainCanvas.closeAll();
                break;

            case 0:
                OutgoingPackets.getInstance().sendTwoBytesC(this.slot, (byte)0);
                break;

            case 1:
                OutgoingPackets.getInstance().sendTwoBytesC(this.slot, (byte)1);
                break;
        }

    }

    public final void draw(final Canvas2D g) {

        MainCanvas.resetClipToScreen(g);

        int centerY = this.y + this.height / 2;
        int centerX = this.x + this.width / 2;

        // Any other slot value gets the tiled frame built below; the slot that matches the shared
        // selectedSlot gets the scroll panel.
        if (this.slot != ItemSlotPanel.selectedSlot) {

            // tiled border with a patterned fill, then an inner tiled border
            final int frameX = this.x;
            final int frameY = this.y;
            final int frameWidth = this.width;
            final int frameHeight = this.height;

            g.translate(frameX, frameY);
            // Outer border of 25-pixel tiles. For a 220 by 200 panel, right is 195 and bottom is
            // 175, so edge tiles run from 25 up to 170 and 150, and the corners sit at 0 and at
            // right or bottom.
            int right = frameWidth - 25;
            int bottom = frameHeight - 25;
            for (int tx = 25; tx < right; tx += 25) {
                g.drawImage(PanelRenderer.buttonSpriteSet127[6], tx, bottom, 0);
                g.drawImage(PanelRenderer.buttonSpriteSet127[1], tx, 0, 0);
            }
            for (int ty = 25; ty < bottom; ty += 25) {
                g.drawImage(PanelRenderer.buttonSpriteSet127[3], 0, ty, 0);
                g.drawImage(PanelRenderer.buttonSpriteSet127[4], right, ty, 0);
            }
            g.drawImage(PanelRenderer.buttonSpriteSet127[7], right, bottom, 0);
            g.drawImage(PanelRenderer.buttonSpriteSet127[5], 0, bottom, 0);
            g.drawImage(PanelRenderer.buttonSpriteSet127[2], right, 0, 0);
            g.drawImage(PanelRenderer.buttonSpriteSet127[0], 0, 0, 0);

            int fillRight = frameWidth - 20;
            int fillBottom = frameHeight - 20;
            // The fill uses 36-pixel tiles clipped to a rectangle 20 pixels inside each edge, 180
            // by 160 at the default size, so the last partial tile in each direction is cut off.
            g.setClip(20, 20, fillRight - 20, fillBottom - 20);
            for (int ty = 20; ty < fillBottom; ty += 36) {
                for (int tx = 20; tx < fillRight; tx += 36) {
                    g.drawImage(PanelRenderer.buttonSpriteSet127[8], tx, ty, 0);
                }
            }
            MainCanvas.resetClipToScreen(g);

            g.translate(frameX, frameY);
            // Inner border of 40-pixel tiles inset 25 pixels from the frame; for 220 by 200,
            // innerRight is 155 and innerBottom is 135.
            int innerRight = frameWidth - 25 - 40;
            int innerBottom = frameHeight - 25 - 40;
            for (int tx = 65; tx < innerRight; tx += 40) {
                g.drawImage(PanelRenderer.buttonSpriteSet127[15], tx, innerBottom, 0);
                g.drawImage(PanelRenderer.buttonSpriteSet127[10], tx, 25, 0);
            }
            for (int ty = 65; ty < innerBottom; ty += 40) {
                g.drawImage(PanelRenderer.buttonSpriteSet127[12], 25, ty, 0);
                g.drawImage(PanelRenderer.buttonSpriteSet127[13], innerRight, ty, 0);
            }
            g.drawImage(PanelRenderer.buttonSpriteSet127[16], innerRight, innerBottom, 0);
            g.drawImage(PanelRenderer.buttonSpriteSet127[14], 25, innerBottom, 0);
            g.drawImage(PanelRenderer.buttonSpriteSet127[11], innerRight, 25, 0);
            g.drawImage(PanelRenderer.buttonSpriteSet127[9], 25, 25, 0);
            g.translate(-frameX, -frameY);
        }
        else {
            drawScrollPanel(g, this.x, this.y, this.width, this.height);
        }

        if (this.active) {

            for (int i = 0; i < this.particles.size(); ++i) {
                ((AttackPattern) this.particles.get(i)).paint(g);
            }

        }

        // Rows are drawn from last to first, so row 0 ends up on top where sprites overlap. Each
        // drawn row divides by its frame count, which must therefore be at least 1.
        for (int slotIndex = this.slots.length - 1; slotIndex >= 0; --slotIndex) {

            final SpriteFrame sprite = SpriteCache.getSprite(this.slots[slotIndex][0], SpriteCache.sprites9000, (short)9000);
            if (sprite != null && sprite.image != null) {

                int frame;
                int frameHeight;
                if (this.active && this.slots[slotIndex][5] < 0) {

                    // Frames are cut along the source y axis, each sprite.height / frameCount in
                    // size. For example, a frameHeight of 90 with 3 frames at tickSlow 7 starts at 7 % 3
                    // * 30 = 30.
                    frameHeight = sprite.height / this.slots[slotIndex][1];
                    frame = MainCanvas.tickSlow % this.slots[slotIndex][1] * frameHeight;
                    g.drawRegion(sprite.image, 0, frame, sprite.frameWidth, frameHeight, 0, centerX + this.slots[slotIndex][2], centerY + this.slots[slotIndex][3], this.slots[slotIndex][4]);

                }
                else {

                    // Any row not drawn above is skipped if the panel is active or the row is
                    // active-only, so the active and inactive states show disjoint sets of rows.
                    if (this.active || this.slots[slotIndex][5] < 0) {
                        continue;
                    }

                    // Rows with one or two frames are static, and a two-frame row switches to its
                    // second frame once its count equals its required count.
                    if (this.slots[slotIndex][1] <= 2) {

                        frameHeight = sprite.height / this.slots[slotIndex][1];
                        frame = 0;

                        if (this.slots[slotIndex][1] == 2 && this.filledCounts[slotIndex] == this.slots[slotIndex][5]) {
                            frame = 1;
                        }

                        g.drawRegion(sprite.image, 0, frame * frameHeight, sprite.frameWidth, frameHeight, 0, centerX + this.slots[slotIndex][2], centerY + this.slots[slotIndex][3], this.slots[slotIndex][4]);

                        // Progress text such as 2/5 appears only for rows that need more than one
                        // item, and only while they are still short.
                        if (this.slots[slotIndex][5] > 1 && this.filledCounts[slotIndex] < this.slots[slotIndex][5]) {
                            Fonts.statusFont.drawText(g, new StringBuffer().append(this.filledCounts[slotIndex]).append("/").append(this.slots[slotIndex][5]).toString(), centerX + this.slots[slotIndex][2] + this.slots[slotIndex][6], centerY + this.slots[slotIndex][3] + this.slots[slotIndex][7], 2);
                        }
                        
                    }
                    else {
                     
                        // Rows with three or more frames animate on tickSlow whenever they are
                        // drawn.
                        frameHeight = sprite.height / this.slots[slotIndex][1];
                        frame = MainCanvas.tickSlow % this.slots[slotIndex][1] * frameHeight;
                        g.drawRegion(sprite.image, 0, frame, sprite.frameWidth, frameHeight, 0, centerX + this.slots[slotIndex][2], centerY + this.slots[slotIndex][3], this.slots[slotIndex][4]);
                    }
                }
            }
        }

        final SpriteFrame sprite2;
        // While active, a two-frame sprite is drawn 71 pixels left and 70 pixels right of centre.
        // tickSlow / 2 % 2 changes the frame every two ticks: tickSlow 5 gives frame 0 and
        // tickSlow 6 gives frame 1.
        if (this.active && (sprite2 = SpriteCache.getSprite((short)192, SpriteCache.sprites24000, (short)24000)) != null && sprite2.image != null) {
            int frameHeight = sprite2.height / 2;
            g.drawRegion(sprite2.image, 0, (MainCanvas.tickSlow / 2 % 2) * frameHeight, sprite2.frameWidth, frameHeight, 0, centerX - 71, centerY - 58, 3);
            g.drawRegion(sprite2.image, 0, (MainCanvas.tickSlow / 2 % 2) * frameHeight, sprite2.frameWidth, frameHeight, 0, centerX + 70, centerY - 58, 3);
        }
        MainCanvas.resetClipToScreen(g);

        if (this.items != null) {

            for (int j = 0; j < this.items.size(); ++j) {

                Button b = (Button) this.items.get(j);
                b.draw(g,b.posX, b.posY);
            }

        }

        drawWidgets(g);
    }

    /**
     * Called each tick. New particles spawn only while the panel is active, but existing ones keep
     * stepping until they arrive, even after the panel turns inactive.
     */
    public final void onReset() {

        super.onReset();

        if (this.active && MainCanvas.tickCounter % 6 == 0) {

            // Every sixth tick adds Trig.randomBelow(5) particles at random points kept 50 pixels
            // inside the panel edges.
            final int count = Trig.randomBelow(5);
            for (int i = 0; i < count; ++i) {

                int px = Trig.randomInRange(this.x + 50, this.x + this.width - 50);
                int py = Trig.randomInRange(this.y + 50, this.y + this.height - 50);

                this.particles.add(new AttackPattern(px ,py ));

            }
        }

        for (int particleIndex = 0; particleIndex < this.particles.size(); ++particleIndex) {

            final AttackPattern particle = (AttackPattern) this.particles.get(particleIndex);
            particle.step();

            if (particle.arrived) {

                this.particles.remove(particle);
                // Stepping the index back after a removal keeps the particle that moved into this
                // position from being skipped.
                --particleIndex;

            }

        }

    }

    /**
     * counts must be at least as long as itemIds, and its entries are reduced in place, so the
     * caller's array is changed. Slots whose item id is not listed keep their earlier count.
     */
    public final void applyCounts(final short[] itemIds, final byte[] counts) {
        
        if (itemIds.length == 0) {

            this.active = false;
            return;

        }

        for (int i = 0; i < itemIds.length; ++i) {
            
            for (int slotIndex = 0; slotIndex < this.slots.length; ++slotIndex) {

                if (this.slots[slotIndex][0] == itemIds[i]) {

                    // Each matching slot takes at most its required count, and the rest carries on
                    // to later slots with the same id. For id 7 with count 4, a slot needing 3
                    // takes 3 and a later slot needing 2 takes the remaining 1.
                    if (counts[i] > this.slots[slotIndex][5]) {
                        this.filledCounts[slotIndex] = (byte)this.slots[slotIndex][5];
                    }
                    else {
                        this.filledCounts[slotIndex] = counts[i];
                    }

                    counts[i] -= this.filledCounts[slotIndex];

                }

            }

        }

        // A row with a negative required count ends with a count equal to that value or left at 0,
        // so it never counts as short here; only the non-negative rows decide completion.
        boolean complete = true;
        for (int i = 0; i < this.slots.length; ++i) {

            if (this.filledCounts[i] < this.slots[i][5]) {

                complete = false;
                break;

            }

        }

        this.active = complete;

    }

    public static void clears() {
        ItemSlotPanel.selectedSlot = 0;
    }

    static {
        Static.regClass(5);
        cinitclone();
    }

}
