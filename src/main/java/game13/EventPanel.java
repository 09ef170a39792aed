/*
 * Shows a centred paper panel with layered artwork, two buttons and, when the local player's
 * lookupTable holds an item under key "7" with displayMode 1, that item's upgrade level and wear.
 * A small state machine drives it. In state 0 a 21-step idle loop plays and the buttons are shown.
 * Action 1 sends a message and enters state 2, an 80-tick cooldown. showMessage with type 16 or 17
 * starts state 1, where reset() grows eleven bar sprites in turn, spawns effects and finally shows
 * the stored text. reset() advances frames and timers, drawPanel only reads them, and input is
 * ignored whenever the state is not 0.
 */
package game13;

public final class EventPanel extends ItemGridPanel2 {
    
    public static EventPanel instance;
    
    /**
     * Text from the latest showMessage call. It reaches GameMain.showMessage only when a state-1
     * animation completes, so a later call before then replaces it.
     */
    private String message = "";
    
    /**
     * Null unless the key "7" item exists with displayMode 1; when non-null drawPanel prints its
     * upgrade level and wear. It is re-read at the end of each state-1 animation.
     */
    private Item reward;
    
    /**
     * Extra downward shift of the central artwork from the panel middle: 10 with touch input, 22
     * without.
     */
    private int labelOffset = 0;
    
    /**
     * Widget for action 1; showMessage clears its hover and state flags.
     */
    private Widget cancelButton;
    
    /**
     * 21 entries, each row value held for 7 ticks; in states 0 and 2 reset() wraps animFrame at
     * 21, so the index stays within 0..20.
     */
    private int[] idleFrames = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2 };
    
    /**
     * Row sequence for state 1. Its length is the animation's length in ticks, and reset() times
     * the effect bursts backward from its end.
     */
    private int[] flashFrames = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 2, 2, 2, 2, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 0, 0, 1, 1, 2, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2 };
    
    // 0 = idle, 1 = opening animation, 2 = cooldown after sending the request
    private int animState = 0;
    
    /**
     * Tick counter used as the index into idleFrames or flashFrames, depending on animState; set
     * to 0 when state 1 starts and on each wrap.
     */
    private int animFrame = 0;
    
    /**
     * barLength1..11 are pixel sizes that reset() recomputes on every state-1 tick as (animFrame -
     * start) * 5, clamped to a per-bar maximum; a value at or below 0 means the bar is not drawn
     * yet.
     */
    private int barLength1 = 0;
    
    private int barLength2 = 0;
    
    private int barLength3 = 0;
    
    private int barLength4 = 0;
    
    private int barLength5 = 0;
    
    private int barLength6 = 0;
    
    private int barLength7 = 0;
    
    private int barLength8 = 0;
    
    private int barLength9 = 0;
    
    private int barLength10 = 0;
    
    private int barLength11 = 0;
    
    static {
        // Runs once at class load; cinitclone then calls initStatics, which is empty.
        Static.regClass(131);
        cinitclone();
    }
    
    /**
     * Centres a 150-wide panel on screen, 5 px above the middle, and creates both buttons; the ids
     * 0 and 1 passed to Widget are the action values onDrag handles.
     */
    public EventPanel() {
        this.panelWidth = 150;
        this.panelHeight = 190 + GameMain.buttonBarHeight;
        this.panelX = ScreenSize.centerX - this.panelWidth / 2;
        this.panelY = ScreenSize.centerY - this.panelHeight / 2 - 5;
        this.labelOffset = 10;
        // Without touch input the panel is 30 px shorter and the artwork 12 px lower, so
        // labelOffset becomes 22.
        if (!GameMain.touchEnabled) {
            this.panelHeight -= 30;
            this.labelOffset += 12;
        }
        this.buttons = new ObjectList();
        this.closeButton = new Widget(GameStrings.close, 0, this);
        this.cancelButton = new Widget(GameStrings.openChest, 1, this);
        this.buttons.add(this.closeButton);
        this.buttons.add(this.cancelButton);
        // The touch layout places both widgets explicitly; otherwise the fields take the widgets
        // returned by PanelPainter.attachSlot.
        if (GameMain.touchEnabled) {
            this.closeButton.configure(this.panelX + this.panelWidth / 2 + 60, this.panelY + 20, CardPanel.shadowSprite, "");
            this.cancelButton.configure(this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight - GameMain.buttonBarHeight + 5, CardPanel.highlightSprite, "");
            pointerClose = this.closeButton;
            pointerCancel = this.cancelButton;
        } else {
            this.closeButton = PanelPainter.attachSlot(this.closeButton, 2);
            this.cancelButton = PanelPainter.attachSlot(this.cancelButton, 0);
            plainClose = this.closeButton;
            plainCancel = this.cancelButton;
        }
        Item item;
        // With no such item, or a displayMode other than 1, reward stays null and no reward lines
        // are drawn.
        if ((item = (Item) GameWorld.localPlayer.lookupTable.get("7")) != null && item.displayMode == 1) {
            this.reward = item;
        }
    }
    
    /**
     * Action 0 calls linkPrevious on the screen beneath, passing that screen's own predecessor;
     * with nothing beneath, it calls connectToBackupServer. Action 1 sends the message and starts
     * the cooldown, which hides the buttons.
     */
    public final void onDrag(int action, int arg) {
        switch(action) {
            case 0:
                if (super.previous != null) {
                    super.previous.linkPrevious(super.previous.previous);
                    return;
                }
                GameMain.clientState.connectToBackupServer();
                break;
            case 1:
                MessageSender.getInstance().sendByteShortByteAlt((byte) 15, (short) -1, (byte) 0);
                // reset() counts the cooldown in phaseTimer; a showMessage of type 16 or 17
                // switches to state 1 before the cooldown ends.
                this.animState = 2;
                this.phaseTimer = 0;
        }
    }
    
    /**
     * Paints the screens beneath first, then the frame, reward text, artwork, live effects and,
     * only in state 0, the buttons. lawSprites[0] is the base layer, the bars and the animated row
     * go over it, and lawSprites[5] is drawn last at the same centre.
     */
    public final void drawPanel(GfxContext g) {
        if (super.previous != null) {
            super.previous.drawPanel(g);
        }
        GameMain.setupViewport(g);
        HudPainter.drawTopBar(g, ScreenSize.centerX - 160, 3 + GameWorld.hudOffset);
        PanelPainter.drawPaperPanel(g, ScreenSize.centerX - this.panelWidth / 2, this.panelY, this.panelWidth, this.panelHeight, PanelPainter.skinIndex);
        GfxContext target = g;
        if (this.reward != null) {
            Fonts.shadowFont.draw(target, new StringBuffer(String.valueOf(GameStrings.enhance)).append(": +").append(this.reward.upgradeLevel).toString(), this.panelX + 10, this.panelY + 33, 0);
            Fonts.shadowFont.draw(target, new StringBuffer(String.valueOf(GameStrings.craftLabel)).append(this.reward.wear).toString(), this.panelX + 10, this.panelY + 33 + GameMain.lineHeight, 0);
        }
        // Frame images load on the first draw; the indices 0 to 7 used below must be filled by
        // loadFrameImages.
        if (PanelPainter.lawSprites == null) {
            PanelPainter.loadFrameImages();
        }
        g.drawImage(PanelPainter.lawSprites[7], this.panelX + this.panelWidth / 2, this.panelY + 20, 3);
        g.drawImage(PanelPainter.lawSprites[0], this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset, 3);
        // States 0 and 2 both show the idle loop; only state 1 shows the bars and the flashFrames
        // rows.
        if (this.animState != 0 && this.animState != 2) {
            if (this.animState == 1) {
                // near the end of the animation the bars blink
                if (this.animFrame < 115 || GameMain.tickCount % 3 != 0) {
                    // Each call copies a block whose size follows the bar length, so the bar grows
                    // from one edge. For example, barLength1 = 30 reads the 30x30 block at source
                    // (0, 25) and draws it starting 30 px above the artwork centre line.
                    if (this.barLength1 > 0) {
                        g.drawRegion(PanelPainter.lawSprites[1], 0, 55 - this.barLength1, this.barLength1, this.barLength1, 0, this.panelX + this.panelWidth / 2 - 55, this.panelY + this.panelHeight / 2 + this.labelOffset - this.barLength1, 0);
                    }
                    if (this.barLength2 > 0) {
                        g.drawRegion(PanelPainter.lawSprites[1], 55, 0, this.barLength2, this.barLength2, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset - 55, 0);
                    }
                    if (this.barLength3 > 0) {
                        g.drawRegion(PanelPainter.lawSprites[1], 110 - this.barLength3, 55, this.barLength3, this.barLength3, 0, this.panelX + this.panelWidth / 2 + 55 - this.barLength3, this.panelY + this.panelHeight / 2 + this.labelOffset, 0);
                    }
                    if (this.barLength4 > 0) {
                        g.drawRegion(PanelPainter.lawSprites[1], 55 - this.barLength4, 110 - this.barLength4, this.barLength4, this.barLength4, 0, this.panelX + this.panelWidth / 2 - this.barLength4, this.panelY + this.panelHeight / 2 + this.labelOffset + 55 - this.barLength4, 0);
                    }
                    if (this.barLength5 > 0) {
                        g.drawRegion(PanelPainter.lawSprites[2], 0, 0, 90, this.barLength5, 0, this.panelX + this.panelWidth / 2 - 45, this.panelY + this.panelHeight / 2 + this.labelOffset - 45, 0);
                    }
                    if (this.barLength6 > 0) {
                        g.drawRegion(PanelPainter.lawSprites[3], 0, 0, this.barLength6, this.barLength6, 0, this.panelX + this.panelWidth / 2 - 32, this.panelY + this.panelHeight / 2 + this.labelOffset - 32, 0);
                    }
                    if (this.barLength7 > 0) {
                        // One length drives two 2-px strips: a vertical strip at the right edge
                        // and a horizontal strip at the bottom.
                        g.drawRegion(PanelPainter.lawSprites[3], 62, 0, 2, this.barLength7, 0, this.panelX + this.panelWidth / 2 + 32 - 2, this.panelY + this.panelHeight / 2 + this.labelOffset - 32, 0);
                        g.drawRegion(PanelPainter.lawSprites[3], 0, 62, this.barLength7, 2, 0, this.panelX + this.panelWidth / 2 - 32, this.panelY + this.panelHeight / 2 + this.labelOffset + 32 - 2, 0);
                    }
                    if (this.barLength8 > 0) {
                        g.drawRegion(PanelPainter.lawSprites[4], 32 - this.barLength8, 0, this.barLength8, this.barLength8, 0, this.panelX + this.panelWidth / 2 - this.barLength8, this.panelY + this.panelHeight / 2 + this.labelOffset - 32, 0);
                    }
                    if (this.barLength9 > 0) {
                        g.drawRegion(PanelPainter.lawSprites[4], 0, 32, this.barLength9, this.barLength9, 0, this.panelX + this.panelWidth / 2 - 32, this.panelY + this.panelHeight / 2 + this.labelOffset, 0);
                    }
                    if (this.barLength10 > 0) {
                        g.drawRegion(PanelPainter.lawSprites[4], 32, 64 - this.barLength10, this.barLength10, this.barLength10, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset + 32 - this.barLength10, 0);
                    }
                    if (this.barLength11 > 0) {
                        g.drawRegion(PanelPainter.lawSprites[4], 64 - this.barLength11, 32 - this.barLength11, this.barLength11, this.barLength11, 0, this.panelX + this.panelWidth / 2 + 32 - this.barLength11, this.panelY + this.panelHeight / 2 + this.labelOffset - this.barLength11, 0);
                    }
                }
                // The source y is 50 times the row value, so an entry of 2 reads the 48x50 cell at
                // y = 100.
                g.drawRegion(PanelPainter.lawSprites[6], 0, 50 * this.flashFrames[this.animFrame], 48, 50, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset, 3);
            }
        } else {
            g.drawRegion(PanelPainter.lawSprites[6], 0, 50 * this.idleFrames[this.animFrame], 48, 50, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset, 3);
        }
        g.drawImage(PanelPainter.lawSprites[5], this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset, 3);
        GameMain.setupViewport(g);
        // Effects whose frameIndex is -1 are not drawn but stay in the list; reset() removes an
        // effect only once it is done.
        for (int i = 0; i < this.effects.size(); ++i) {
            Seeker effect;
            if ((effect = (Seeker) this.effects.get(i)).frameIndex != -1) {
                effect.draw(g);
                effect.drawAt(g, 0, 0);
            }
        }
        // Buttons are drawn only in state 0, matching drawSlotIcons and activateSlot, which also
        // ignore input in states 1 and 2.
        if (this.animState != 0 || this.buttons == null) {
            return;
        }
        for (int i = 0; i < this.buttons.size(); ++i) {
            Widget button;
            (button = (Widget) this.buttons.get(i)).render(g, button.posX, button.posY);
        }
    }
    
    /**
     * Advances the panel by one tick. It ticks the screens beneath, ticks and prunes effects and
     * runs the cooldown. It then advances animFrame and either recomputes the bars or wraps the
     * idle loop.
     */
    public final void reset() {
        if (super.previous != null) {
            super.previous.reset();
        }
        for (int i = 0; i < this.effects.size(); ++i) {
            Seeker effect;
            (effect = (Seeker) this.effects.get(i)).tick();
            if (effect.done) {
                // Stepping i back after the removal keeps the next effect from being skipped.
                this.effects.remove(effect);
                --i;
            }
        }
        if (this.animState == 2) {
            ++this.phaseTimer;
            // After 80 ticks in state 2 the panel returns to state 0; animFrame keeps cycling
            // through idleFrames during the wait.
            if (this.phaseTimer >= 80) {
                this.animState = 0;
            }
        }
        ++this.animFrame;
        if (this.animState != 0 && this.animState != 2) {
            if (this.animState == 1) {
                // Bars start at staggered frames (0, 11, 22, 33, 44, 59, 72, 85, 91, 97, 103),
                // each at about the point where the previous bar is full. For example, at frame 20
                // barLength1 = 100 clamps to 55, while barLength2 = (20 - 11) * 5 = 45.
                this.barLength1 = this.animFrame * 5;
                if (this.barLength1 > 55) {
                    this.barLength1 = 55;
                }
                this.barLength2 = (this.animFrame - 11) * 5;
                if (this.barLength2 > 55) {
                    this.barLength2 = 55;
                }
                this.barLength3 = (this.animFrame - 22) * 5;
                if (this.barLength3 > 55) {
                    this.barLength3 = 55;
                }
                this.barLength4 = (this.animFrame - 33) * 5;
                if (this.barLength4 > 55) {
                    this.barLength4 = 55;
                }
                this.barLength5 = (this.animFrame - 44) * 5;
                if (this.barLength5 > 90) {
                    this.barLength5 = 90;
                }
                this.barLength6 = (this.animFrame - 59) * 5;
                if (this.barLength6 > 63) {
                    this.barLength6 = 63;
                }
                this.barLength7 = (this.animFrame - 72) * 5;
                if (this.barLength7 > 64) {
                    this.barLength7 = 64;
                }
                this.barLength8 = (this.animFrame - 85) * 5;
                if (this.barLength8 > 32) {
                    this.barLength8 = 32;
                }
                this.barLength9 = (this.animFrame - 91) * 5;
                if (this.barLength9 > 32) {
                    this.barLength9 = 32;
                }
                this.barLength10 = (this.animFrame - 97) * 5;
                if (this.barLength10 > 32) {
                    this.barLength10 = 32;
                }
                this.barLength11 = (this.animFrame - 103) * 5;
                if (this.barLength11 > 32) {
                    this.barLength11 = 32;
                }
                // At the end of the sequence the panel returns to idle, re-reads the reward item
                // and shows the stored message. Bars 1, 2 and 5 are zeroed here; the rest are
                // recomputed from animFrame the next time state 1 runs.
                if (this.animFrame >= this.flashFrames.length) {
                    this.animFrame = 0;
                    this.barLength1 = 0;
                    this.barLength2 = 0;
                    this.barLength5 = 0;
                    this.animState = 0;
                    this.reward = null;
                    Item item;
                    if ((item = (Item) GameWorld.localPlayer.lookupTable.get("7")) != null && item.displayMode == 1) {
                        this.reward = item;
                    }
                    GameMain.showMessage(this.message);
                }
                // From length-50 to length-20, on frames divisible by 5, effect 10 is added at the
                // panel middle; after the wrap above, animFrame is 0 and this cannot fire.
                if (this.animFrame >= this.flashFrames.length - 50 && this.animFrame <= this.flashFrames.length - 20 && this.animFrame % 5 == 0) {
                    this.addEffect((short) 10, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 5, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 5);
                }
                // Twenty ticks before the end, the type stored in phase picks the final effects:
                // 16 adds 79, 76 and 53, and 17 adds 79 and 77. serverMode 1 raises the 79 variant
                // by 2 (0 to 2, 1 to 3).
                if (this.animFrame == this.flashFrames.length - 20) {
                    if (super.phase == 16) {
                        int variant = 0;
                        if (GameMain.serverMode == 1) {
                            variant = 2;
                        }
                        this.addEffect((short) 79, variant, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset);
                        this.addEffect((short) 76, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset);
                        this.addEffect((short) 53, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset);
                        return;
                    }
                    if (super.phase == 17) {
                        int variant = 1;
                        if (GameMain.serverMode == 1) {
                            variant = 3;
                        }
                        this.addEffect((short) 79, variant, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset);
                        this.addEffect((short) 77, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.labelOffset);
                    }
                }
            }
        } else if (this.animFrame >= this.idleFrames.length) {
            // In states 0 and 2, animFrame wraps at 21 so drawPanel's idleFrames index stays in
            // range.
            this.animFrame = 0;
            return;
        }
    }
    
    /**
     * Lets each button read input, but only in state 0 and only while the button list exists.
     */
    public final void drawSlotIcons() {
        if (this.animState != 0 || this.buttons == null) {
            return;
        }
        for (int i = 0; i < this.buttons.size(); ++i) {
            ((Widget) this.buttons.get(i)).updateInput();
        }
    }
    
    /**
     * Base input handling runs only in state 0, so nothing is taken during the animation or the
     * cooldown.
     */
    public final void activateSlot() {
        if (this.animState == 0) {
            super.handleInputBase();
        }
    }
    
    /**
     * Types 16 and 17 restart the animation at frame 0 and store the type in phase for the end
     * effects. Every type replaces the stored text and clears the action button's hover and state
     * flags.
     */
    public final void showMessage(byte type, String text) {
        if (type == 16 || type == 17) {
            this.animFrame = 0;
            this.barLength1 = 0;
            this.barLength2 = 0;
            this.barLength5 = 0;
            this.animState = 1;
            super.phase = type;
        }
        this.message = text;
        if (this.cancelButton != null) {
            this.cancelButton.hovered = false;
            this.cancelButton.state = 0;
        }
    }
    
    public static void initStatics() {
    }
    
    public static void cinitclone() {
        IntValueHolder.addValue(102);
        initStatics();
    }
    
    /**
     * Clears only the static instance.
     */
    public static void clears() {
        instance = null;
    }
}
