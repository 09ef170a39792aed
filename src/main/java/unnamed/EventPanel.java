/*
 * Shows a fixed-size popup of item slots that fill toward required counts, and once every
 * requirement is met switches to an active look with animated sprites and particle effects.
 * setSlots must run first: it sizes and centers the panel, allocates counts to match slots and
 * builds the three buttons. setCounts then fills counts from item and quantity arrays and sets
 * active. drawWidgets reads slots, counts and active each frame, while update spawns particles
 * into effects25 only while active and advances all of them every frame. The two action buttons
 * send the panel's state byte with 0 or 1, and the static cachedState decides between a custom
 * tiled frame and the default background.
 */
package unnamed;

// panel displaying event/mission progress indicators with animated particle effects
public final class EventPanel extends PopupWindow {
    private byte state;
    /**
     * Each row describes one slot: [0] image id, [1] vertical frame count, [2] and [3] offset from
     * the panel center, [4] anchor given to drawRegion, [5] required count (negative means the
     * slot is drawn only while active), [6] and [7] offset of the have/need label.
     */
    private short[][] slots;
    /**
     * Current amount per slot, parallel to slots; setSlots recreates it as all zeros and setCounts
     * caps each entry at that slot's requirement.
     */
    private byte[] counts;
    private Widget prevButton;
    private Widget nextButton;
    /**
     * Set to 4 at class load and to 0 by clears(); drawWidgets uses the custom sprite frame
     * whenever state differs from it.
     */
    private static byte cachedState;
    /**
     * True only after setCounts finds every slot at or above its requirement; it gates particle
     * spawning, the active-only slots and the two side sprites.
     */
    private boolean active;
    private ObjectList effects25;

    static {
        Static.regClass(5);
        EventPanel.cinitclone();
    }

    public EventPanel() {
        this.state = 0;
        this.active = false;
        this.effects25 = new ObjectList();
    }

    /**
     * Stores the byte that both action buttons send; the panel has no size or slots until
     * setSlots.
     */
    public EventPanel(byte s) {
        this.state = 0;
        this.active = false;
        this.effects25 = new ObjectList();
        this.state = s;
    }

    /**
     * Must run before drawWidgets or setCounts, which index slots and counts directly. Each call
     * rebuilds the children and resets counts to zero and active to false, so earlier progress is
     * dropped until setCounts runs again.
     */
    public final void setSlots(short[][] s) {
        this.width = 220;
        this.height = 200;
        this.x = GameLoop.centerX - this.width / 2;
        this.y = GameLoop.centerY - this.height / 2;
        this.slots = s;
        this.children.clear();
        this.counts = new byte[this.slots.length];
        this.prevButton = new Widget(TextResources.textDecorate, 0, this);
        this.nextButton = new Widget(TextResources.textExchange, 1, this);
        this.primaryButton = new Widget(TextResources.textClose, -1, this);
        // With pointer input, close sits at the panel's top-right corner and the two action
        // buttons at the bottom screen corners; without it the buttons are only bound to the
        // inherited soft-key fields.
        if (MainCanvas.hasPointerEvents) {
            this.primaryButton.configure(this.x + this.width - 13, this.y + 11, MenuPanel.imageSetA, "");
            this.children.add(this.primaryButton);
            if (this.nextButton != null) {
                this.nextButton.configure(MainCanvas.itemHeight - 3, GameLoop.screenHeight - Widget.defaultHeight / 2 + 2, null, this.nextButton.label);
                this.children.add(this.nextButton);
            }
            if (this.prevButton != null) {
                this.prevButton.configure(GameLoop.screenWidth - MainCanvas.itemHeight + 3, GameLoop.screenHeight - Widget.defaultHeight / 2 + 2, null, this.prevButton.label);
                this.children.add(this.prevButton);
            }
            this.pvpIcons = this.primaryButton;
            this.extraButton = this.nextButton;
            this.pvpBars = this.prevButton;
        } else {
            this.moveImages = this.prevButton;
            this.otherImages = this.nextButton;
            this.fireImages = this.primaryButton;
        }
        this.effects25.clear();
        this.active = false;
    }

    /**
     * Commands are the ids given in setSlots: 0 (prevButton) and 1 (nextButton) send the state
     * byte with that id, -1 closes all dialogs, and any other id is ignored.
     */
    @Override
    public final void onRelease(int command, int modifier) {
        switch (command) {
            case 0: {
                MessageSender.getInstance().sendDoubleByte((byte)this.state, (byte)0);
                break;
            }
            case 1: {
                MessageSender.getInstance().sendDoubleByte((byte)this.state, (byte)1);
                break;
            }
            case -1: {
                MainCanvas.closeDialogs();
                break;
            }
        }
    }

    @Override
    public final void drawWidgets(Painter g) {
        MainCanvas.translateView(g);
        int centerY = this.y + this.height / 2;
        int centerX = this.x + this.width / 2;
        // Custom frame: 25-pixel edge tiles (sprites 1, 3, 4, 6) and corners (0, 2, 5, 7). For
        // width 220, maxX is 195 and the top and bottom loops place seven tiles at x = 25 to 175.
        if (this.state != EventPanel.cachedState) {
            g.translate(this.x, this.y);
            int maxX = this.width - 25;
            int maxY = this.height - 25;
            for (int x = 25; x < maxX; x += 25) {
                g.drawImage(InterfaceRenderer.extraSpriteSet127[6], x, maxY, 0);
                g.drawImage(InterfaceRenderer.extraSpriteSet127[1], x, 0, 0);
            }
            for (int y = 25; y < maxY; y += 25) {
                g.drawImage(InterfaceRenderer.extraSpriteSet127[3], 0, y, 0);
                g.drawImage(InterfaceRenderer.extraSpriteSet127[4], maxX, y, 0);
            }
            g.drawImage(InterfaceRenderer.extraSpriteSet127[7], maxX, maxY, 0);
            g.drawImage(InterfaceRenderer.extraSpriteSet127[5], 0, maxY, 0);
            g.drawImage(InterfaceRenderer.extraSpriteSet127[2], maxX, 0, 0);
            g.drawImage(InterfaceRenderer.extraSpriteSet127[0], 0, 0, 0);
            // Fill sprite 8 is tiled on a 36-pixel grid inside a clip 20 pixels in from each edge
            // (20, 20, 180, 160 for 220x200), which cuts off the last partial tiles.
            maxX = this.width - 20;
            maxY = this.height - 20;
            g.setClip(20, 20, maxX - 20, maxY - 20);
            for (int y = 20; y < maxY; y += 36) {
                for (int x = 20; x < maxX; x += 36) {
                    g.drawImage(InterfaceRenderer.extraSpriteSet127[8], x, y, 0);
                }
            }
            MainCanvas.translateView(g);
            g.translate(this.x, this.y);
            // Inner frame inset by 25: edge tiles every 40 pixels from 65 (x = 65, 105, 145 for
            // width 220, where maxX is 155), plus corner sprites 9, 11, 14 and 16.
            maxX = this.width - 25 - 40;
            maxY = this.height - 25 - 40;
            for (int x = 65; x < maxX; x += 40) {
                g.drawImage(InterfaceRenderer.extraSpriteSet127[15], x, maxY, 0);
                g.drawImage(InterfaceRenderer.extraSpriteSet127[10], x, 25, 0);
            }
            for (int y = 65; y < maxY; y += 40) {
                g.drawImage(InterfaceRenderer.extraSpriteSet127[12], 25, y, 0);
                g.drawImage(InterfaceRenderer.extraSpriteSet127[13], maxX, y, 0);
            }
            g.drawImage(InterfaceRenderer.extraSpriteSet127[16], maxX, maxY, 0);
            g.drawImage(InterfaceRenderer.extraSpriteSet127[14], 25, maxY, 0);
            g.drawImage(InterfaceRenderer.extraSpriteSet127[11], maxX, 25, 0);
            g.drawImage(InterfaceRenderer.extraSpriteSet127[9], 25, 25, 0);
            g.translate(-this.x, -this.y);
        } else {
            this.drawPanelBackground(g, this.x, this.y, this.width, this.height);
        }
        // Particles are drawn before the slots, so the slots appear on top of them.
        if (this.active) {
            for (int j = 0; j < this.effects25.size(); ++j) {
                ((ActorBehavior)this.effects25.get(j)).render(g);
            }
        }
        // Slots are drawn from last to first, so earlier rows cover later ones where they overlap.
        for (int i = this.slots.length - 1; i >= 0; --i) {
            CachedImage sprite;
            if ((sprite = ImageCache.lookup(this.slots[i][0], ImageCache.itemSet, (short)9000)) != null && sprite.image != null) {
                // While active only negative-requirement slots show, cycling frames; with 4 frames
                // and a 64-pixel-tall sprite, frameH is 16 and animFrame 7 picks frame 3 at y =
                // 48.
                if (this.active && this.slots[i][5] < 0) {
                    int frameH = sprite.height / this.slots[i][1];
                    g.drawRegion(sprite.image, 0, MainCanvas.animFrame % this.slots[i][1] * frameH, sprite.width, frameH, 0, centerX + this.slots[i][2], centerY + this.slots[i][3], this.slots[i][4]);
                } else if (!this.active && this.slots[i][5] >= 0) {
                    // Sprites with more than two frames always animate, whatever the count.
                    if (this.slots[i][1] > 2) {
                        int frameH = sprite.height / this.slots[i][1];
                        g.drawRegion(sprite.image, 0, MainCanvas.animFrame % this.slots[i][1] * frameH, sprite.width, frameH, 0, centerX + this.slots[i][2], centerY + this.slots[i][3], this.slots[i][4]);
                    } else {
                        int frameH = sprite.height / this.slots[i][1];
                        int frameY = 0;
                        // One- or two-frame sprites are static; a two-frame sprite switches to its
                        // second frame once the count equals the requirement.
                        if (this.slots[i][1] == 2 && this.counts[i] == this.slots[i][5]) {
                            frameY = 1;
                        }
                        g.drawRegion(sprite.image, 0, frameY * frameH, sprite.width, frameH, 0, centerX + this.slots[i][2], centerY + this.slots[i][3], this.slots[i][4]);
                        // A label such as 2/5 appears only when more than one is required and the
                        // count is still short.
                        if (this.slots[i][5] > 1 && this.counts[i] < this.slots[i][5]) {
                            Fonts.defaultFont.drawText(g, new StringBuffer(String.valueOf(this.counts[i])).append("/").append(this.slots[i][5]).toString(), centerX + this.slots[i][2] + this.slots[i][6], centerY + this.slots[i][3] + this.slots[i][7], 2);
                        }
                    }
                }
            }
        }
        // Two copies of effect image 192 flank the center at -71 and +70; the image holds two
        // halves, and animFrame / 2 % 2 swaps them every two animation frames.
        if (this.active) {
            CachedImage img;
            if ((img = ImageCache.lookup((short)192, ImageCache.effectSet, (short)24000)) != null && img.image != null) {
                int clipH = img.height / 2;
                int clipY = MainCanvas.animFrame / 2 % 2 * clipH;
                g.drawRegion(img.image, 0, clipY, img.width, clipH, 0, centerX - 71, centerY - 58, 3);
                g.drawRegion(img.image, 0, clipY, img.width, clipH, 0, centerX + 70, centerY - 58, 3);
            }
        }
        MainCanvas.translateView(g);
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                Widget button = (Widget)this.children.get(i);
                button.draw(g, button.x, button.y);
            }
        }
        this.drawBase(g);
    }

    @Override
    public final void update() {
        super.update();
        if (this.active && MainCanvas.frameCounter % 6 == 0) {
            int num = MathUtil.randomBelow(5);
            for (int i = 0; i < num; ++i) {
                int px = MathUtil.randomRange(this.x + 50, this.x + this.width - 50);
                int py = MathUtil.randomRange(this.y + 50, this.y + this.height - 50);
                this.effects25.add(new ActorBehavior(px, py));
            }
        }
        // Particles keep advancing after active turns false until each reports locked; after a
        // removal i steps back so the element that shifts into slot i is not skipped.
        for (int i = 0; i < this.effects25.size(); ++i) {
            ActorBehavior star = (ActorBehavior)this.effects25.get(i);
            star.advance();
            if (star.locked) {
                this.effects25.remove(star);
                --i;
            }
        }
    }

    /**
     * Requires setSlots first. An empty list only clears active and leaves counts unchanged. Each
     * quantity is spread over matching slots in order: a slot takes at most its requirement and
     * the rest carries on to the next slot with the same id, so 5 over two slots needing 3 gives
     * 3, then 2. The caller's quantities array is reduced in place, and slots with no matching id
     * keep their old count.
     */
    public final void setCounts(short[] itemIds, byte[] quantities) {
        if (itemIds.length == 0) {
            this.active = false;
            return;
        }
        for (int i = 0; i < itemIds.length; ++i) {
            for (int j = 0; j < this.slots.length; ++j) {
                if (this.slots[j][0] == itemIds[i]) {
                    if (quantities[i] > this.slots[j][5]) {
                        this.counts[j] = (byte)this.slots[j][5];
                    } else {
                        this.counts[j] = quantities[i];
                    }
                    quantities[i] -= this.counts[j];
                    // Once the quantity is used up, later slots with the same id are left alone.
                    if (quantities[i] == 0) {
                        break;
                    }
                }
            }
        }
        // Active only if no slot is below its requirement; a slot with a negative requirement
        // passes while its count is still zero.
        boolean finished = true;
        for (int i = 0; i < this.slots.length; ++i) {
            if (this.counts[i] < this.slots[i][5]) {
                finished = false;
                break;
            }
        }
        this.active = finished;
    }

    public static void resetCachedState() {
        EventPanel.cachedState = 4;
    }

    public static void cinitclone() {
        Loader.addValue(95);
        EventPanel.resetCachedState();
    }

    /**
     * With cachedState 0, panels whose state is 0 use the default background and all others the
     * custom frame.
     */
    public static void clears() {
        EventPanel.cachedState = 0;
    }
}
