/*
 * Runs a character-slot screen: up to three entries of the shared levels list stand on fixed
 * slots, and the player picks one, creates a new one from an empty slot, or enters a delete mode.
 * onTick runs each entry's state machine. A chosen entry plays walkFrames (state 2), walks toward
 * playerMarker (state 1), then hops beside it (state 5) and settles idle (state 0). The phase
 * field gates input, and rebuildButtons fills the inherited widget slots to match the phase and
 * confirmMode. Choices go out through PacketSender3 calls in onRelease and onTick.
 */
package game25;

public final class LevelMapScreen
extends BaseScreen {
    /**
     * Per-slot delete widgets, drawn by paint and polled in updateButtons; rebuildButtons empties
     * it and refills it only in confirm mode on pointer devices.
     */
    private ObjectList buttons;
    /**
     * Values 0, 1 and 2 are tested. Phase 2 follows a choice and blocks both pressKeyButton and
     * updateButtons; phase 1 changes the hop target, key wrapping and the support prompt.
     */
    private byte phase;
    private int frameCounter;
    /**
     * Slot index 0..2; a value past levels.size() - 1 names an empty slot, which command 0 treats
     * as a request to open MenuScreen.
     */
    private int selectedIndex;
    private Widget startButton;
    private Widget exitButton;
    private Widget helpButton;
    private Widget homeButton;
    /**
     * Three (x, y) rows filled in onEnter, so levels must never hold more than three entries or
     * onEnter indexes past the array.
     */
    private int[][] slotPositions;
    public static ObjectList levels;
    /**
     * Holds -1 after resetState and the slot recorded by command 0 in phase 0; phase-1 navigation
     * avoids it.
     */
    public static byte lastSelected;
    private static short lastLevelId;
    private static boolean confirmMode;
    /**
     * Walk-in frames for state 2; frameIndex is incremented before lookup, so index 0 is skipped
     * and the state ends when frameIndex reaches 15.
     */
    private int[] walkFrames;
    private Unit playerMarker;
    /**
     * Static, so the cursor ping-pong position survives re-entry and is shared by any instance.
     */
    private static int pulseOffset;
    private static boolean pulseUp;
    /**
     * Size of the tap box around each slot used by updateButtons.
     */
    private int touchWidth;
    private int touchHeight;
    /**
     * bobSpeed is ±4 per tick; bobOffset is kept between about -52 and +4, so bobOffset / 10 gives
     * a sway of -5..0 pixels.
     */
    private int bobSpeed;
    private int bobOffset;

    /**
     * Restores the statics to their start values with an empty levels list; it must run after
     * clearStatics before the screen is used, since most methods call levels.size().
     */
    public static void resetState() {
        levels = new ObjectList((byte)0);
        lastSelected = -1;
        lastLevelId = 0;
        confirmMode = false;
        pulseOffset = 0;
        pulseUp = true;
    }

    public static void initStatics() {
        IntRegistry.add(42);
        LevelMapScreen.resetState();
    }

    public LevelMapScreen() {
        this.frameCounter = 0;
        this.buttons = new ObjectList((byte)0);
        this.phase = 0;
        this.walkFrames = new int[]{8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10};
        // Marker x is (screenWidth / 7) * 4 because the shift binds after the division; for a
        // width of 240 that gives 34 * 4 = 136.
        this.playerMarker = new Unit((short)0, LoopCanvas.screenWidth / 7 << 2, LoopCanvas.screenHeight - 105, (byte)2);
        this.touchWidth = 40;
        this.touchHeight = 80;
        this.bobSpeed = 4;
        this.bobOffset = 0;
    }

    /**
     * Lazily creates the instance and keeps it in GameMain.animator, so later calls reuse the same
     * screen and its fields.
     */
    public static LevelMapScreen getInstance() {
        if (GameMain.animator == null) {
            GameMain.animator = new LevelMapScreen();
        }
        return GameMain.animator;
    }

    @Override
    public void markDone() {
        GameMain.menuOffset = 2;
    }

    /**
     * Dispatches widget commands: 0 choose/back, 1 trade screen, 2 delete request, 3 confirm
     * delete, 4 delete one slot, 5 send the recorded id with a zero partner. All except an
     * out-of-range command 4 fall through to the base handler.
     */
    @Override
    public void onRelease(int command, int index) {
        Mob d;
        switch (command) {
            case 0: {
                // Command 0 in confirm mode works as the back button and leaves delete mode.
                if (confirmMode) {
                    confirmMode = false;
                    this.rebuildButtons();
                    break;
                }
                // An empty slot was chosen, so control passes to MenuScreen instead of reading
                // levels.
                if (this.selectedIndex > levels.size() - 1) {
                    MenuScreen.getInstance().show(this);
                    break;
                }
                d = (RemotePlayer)levels.get(this.selectedIndex);
                // Type-1 entries are not animated; only their index is sent.
                if (d.type == 1) {
                    PacketSender3.getInstance().sendByteShort((byte)1, d.index);
                    break;
                }
                // The first choice records slot and id, starts the walk-in and moves to phase 2,
                // which removes all soft buttons.
                if (this.phase == 0) {
                    LevelMapScreen.lastSelected = (byte)this.selectedIndex;
                    LevelMapScreen.lastLevelId = d.index;
                    d.state = 2;
                    d.frameIndex = 0;
                    this.phase = 2;
                    this.rebuildButtons();
                    break;
                }
                if (this.phase == 1) {
                    // Picking the same id as the first choice is ignored in phase 1.
                    if (d.index != LevelMapScreen.lastLevelId) {
                        d.state = 2;
                        d.frameIndex = 0;
                        this.phase = 2;
                        d.label = GameText.helpMessage;
                    }
                    break;
                }
                // In phase 2 this branch is reached when onTick activates startButton after the
                // walk-in, pairing lastLevelId with the current entry.
                if (this.phase != 2) break;
                PacketSender3.getInstance().sendTriple(lastLevelId, (byte)1, d.index);
                PacketSender3.getInstance().sendMode((byte)3);
                GameMain.showNotice(GameText.pleaseWaitMessage, false);
                Logger.log(GameMain.tradeScreen.leftPanel.getId(), GameMain.tradeScreen.rightPanel.getId());
                break;
            }
            case 1: {
                GameMain.tradeScreen.onEnter();
                break;
            }
            case 2: {
                if (confirmMode) {
                    // With pointer events, the per-slot delete widgets send command 4 themselves,
                    // so the soft key does nothing here.
                    if (GameMain.hasPointerEvents) break;
                    this.onRelease(4, this.selectedIndex);
                    break;
                }
                // Asks first; the Ok widget carries command 3, which turns on confirmMode.
                GameMain.showDialogWithButton(GameText.deleteCharModeQuestion, new Widget("Ok", 3, this), true);
                break;
            }
            case 3: {
                confirmMode = true;
                this.rebuildButtons();
                GameMain.closeAllDialogs();
                break;
            }
            case 4: {
                this.selectedIndex = index;
                // Out-of-range indexes return early, skipping super.onRelease.
                if (this.selectedIndex < 0 || this.selectedIndex >= levels.size()) return;
                d = (RemotePlayer)levels.get(this.selectedIndex);
                PacketSender3.getInstance().sendByteShort((byte)0, d.index);
                GameMain.showNotice(GameText.pleaseWaitMessage, true);
                break;
            }
            case 5: {
                PacketSender3.getInstance().sendTriple(lastLevelId, (byte)0, (short)0);
                PacketSender3.getInstance().sendMode((byte)3);
                Logger.log(GameMain.tradeScreen.leftPanel.getId(), GameMain.tradeScreen.rightPanel.getId());
            }
        }
        super.onRelease(command, index);
    }

    /**
     * Resets phase, confirm mode and widget slots, and lays out the three slots. Each entry is
     * placed on its slot before drawing. The hint overlay is reset unless the previous screen was
     * the trade screen or MenuScreen.
     */
    @Override
    public void onEnter() {
        Mob h;
        this.moveImages = null;
        this.fireImages = null;
        this.otherImages = null;
        this.extraButton = null;
        this.phase = 0;
        confirmMode = false;
        this.frameCounter = 0;
        // Centre slot sits 50 px above the bottom; the side slots are 60 px left and right and 10
        // px lower.
        this.slotPositions = new int[3][2];
        this.slotPositions[0][0] = LoopCanvas.centerX;
        this.slotPositions[0][1] = LoopCanvas.screenHeight - 50;
        this.slotPositions[1][0] = LoopCanvas.centerX - 60;
        this.slotPositions[1][1] = LoopCanvas.screenHeight - 40;
        this.slotPositions[2][0] = LoopCanvas.centerX + 60;
        this.slotPositions[2][1] = LoopCanvas.screenHeight - 40;
        this.startButton = new Widget(GameText.chooseLabel, 0, this);
        this.exitButton = new Widget(GameText.exitLabel, 1, this);
        this.exitButton = InterfacePanel.styleButton(this.exitButton, 1);
        this.homeButton = new Widget(GameText.enterGameLabel, 5, this);
        this.homeButton = InterfacePanel.styleButton(this.homeButton, 0);
        // Devices without pointer events restyle the home button a second time, with style 2.
        if (!GameMain.hasPointerEvents) {
            this.homeButton = InterfacePanel.styleButton(this.homeButton, 2);
        }
        this.helpButton = new Widget(GameText.deleteCharLabel, 2, this);
        this.helpButton = InterfacePanel.styleButton(this.helpButton, 2);
        this.rebuildButtons();
        for (int i = 0; i < levels.size(); ++i) {
            h = (RemotePlayer)levels.get(i);
            h.posX = this.slotPositions[i][0];
            h.posY = this.slotPositions[i][1];
        }
        GameScreen.session = null;
        if (GameMain.fontNormal == null) {
            GameMain.fontNormal = new HintOverlay();
        }
        if (GameMain.screenManager != GameMain.tradeScreen && GameMain.screenManager != MenuScreen.getInstance()) {
            GameMain.fontNormal.reset();
        }
        // Only a return from the trade screen resets the selection to slot 0; other entries keep
        // the previous one.
        if (GameMain.screenManager == GameMain.tradeScreen) {
            this.selectedIndex = 0;
        }
        this.playerMarker.active12 = true;
        // A nonzero GameScreen2.lives triggers an image reload once and is then cleared.
        if (GameScreen2.lives != 0) {
            GameScreen2.lives = 0;
            ImageLoader.reloadImages();
        }
        super.onEnter();
        GameMain.resetInput();
    }

    @Override
    public void paint(Painter g) {
        int i;
        int k;
        Widget b;
        Mob h;
        // Exceptions from the overlay's draw calls are discarded, so the rest of the frame still
        // paints.
        try {
            if (GameMain.fontNormal != null) {
                GameMain.fontNormal.drawBefore(g);
                GameMain.fontNormal.drawAfter(g);
            }
        }
        catch (Exception e) {
        }
        Background.draw(g, LoopCanvas.centerX);
        for (i = 0; i < this.buttons.size(); ++i) {
            b = (Widget)this.buttons.get(i);
            b.drawAtOrigin(g, b.originX, b.originY);
        }
        if (this.playerMarker.active12) {
            this.playerMarker.paintEffects(g);
            this.playerMarker.paintBody(g);
            this.playerMarker.paintParticles(g, GameMain.nightMode);
        }
        // Always walks all three slots: occupied ones draw their entry, empty ones draw a
        // placeholder unless in confirm mode, and the selected one gets a cursor.
        for (i = 0; i < 3; ++i) {
            if (i < levels.size()) {
                h = (RemotePlayer)levels.get(i);
                h.drawAt(g, h.posX);
                k = h.posY - h.verticalOffset;
                if (h.marker != null) {
                    h.marker.paintEffects(g);
                    h.marker.paintBody(g);
                    // An entry carrying the marker is drawn at the marker's sway height instead of
                    // its own hop offset.
                    k = h.posY - this.bobOffset / 10;
                }
                h.paintMob(g, h.posX, k, h.facing, h.frame);
                if (h.marker != null) {
                    h.marker.paintParticles(g, GameMain.nightMode);
                }
            } else if (!confirmMode) {
                // empty slot
                g.drawSprite(Mob.sheet, this.slotPositions[i][0] + 1, this.slotPositions[i][1], 3);
                // The third slot shows its create label only when two entries exist; slots 0 and 1
                // show it whenever empty.
                if (i < 2 || levels.size() > 1) {
                    InterfacePanel.drawPanel(g, this.slotPositions[i][0] - 18, this.slotPositions[i][1] - 32, 36, 16, (byte)1, 4);
                    Fonts.smallFont.drawText(g, GameText.createLabel, this.slotPositions[i][0], this.slotPositions[i][1] - 30, 2);
                }
            }
            // Cursor drawing is skipped for unselected slots and when the touch UI is unavailable.
            if (i != this.selectedIndex || !GameMain.canShowTouchUi()) continue;
            if (confirmMode) {
                g.drawSprite(InterfacePanel.slotImage10, this.slotPositions[i][0], this.slotPositions[i][1] - 52, 3);
                continue;
            }
            k = this.slotPositions[i][0];
            int j = this.slotPositions[i][1] - 52;
            int l = k;
            Painter canvas = g;
            Animation cursor = InterfacePanel.icon76;
            // A one-frame cursor bobs by GameMain.frameCounter % 5, 0..4 px; otherwise pulseOffset
            // bounces between 0 and frameCount - 1, stepping once every third global frame.
            if (cursor.frameCount == 1) {
                canvas.drawSprite(cursor.image, l, j - GameMain.frameCounter % 5, 3);
                continue;
            }
            // ping-pong through the cursor animation frames
            if (pulseUp) {
                if (GameMain.frameCounter % 3 == 0) {
                    ++pulseOffset;
                }
                if (pulseOffset >= cursor.frameCount - 1) {
                    pulseUp = false;
                }
            } else {
                if (GameMain.frameCounter % 3 == 0) {
                    --pulseOffset;
                }
                if (pulseOffset <= 0) {
                    pulseUp = true;
                }
            }
            cursor.drawFrame(pulseOffset, l, j - 3, 0, 3, canvas);
        }
        if (GameMain.fontNormal != null) {
            GameMain.fontNormal.drawOver(g);
        }
        for (i = 0; i < levels.size(); ++i) {
            if (i >= levels.size()) continue;
            h = (RemotePlayer)levels.get(i);
            int j = 0;
            // Colour index for both the animation and the label: type 1 uses 6, type 2 uses 3,
            // others 0.
            if (h.type == 1) {
                j = 6;
            } else if (h.type == 2) {
                j = 3;
            }
            h.setAnimation(g, (byte)j, -1);
            Painter canvas = g;
            Mob labelled = h;
            // The label floats 28 px above the entry's head and rises with the hop offset.
            InterfacePanel.drawLabel(canvas, GameText.levelAbbrev + " " + labelled.stat, labelled.posX, labelled.posY - labelled.verticalOffset - labelled.height - 28, 2, (byte)j);
            if (h.overlay == null) continue;
            h.overlay.draw(g);
        }
        if (this.fireImages != null) {
            this.fireImages.drawAtOrigin(g, this.fireImages.originX, this.fireImages.originY);
        }
    }

    /**
     * Advances one frame: sorts entries, sways the marker, rotates timer labels, steps each
     * entry's state machine, then fixes the selection in phase 1.
     */
    @Override
    public void onTick() {
        Background.setScene(Background.currentScene);
        if (levels.size() > 1) {
            MathUtil.sortNodes(levels);
        }
        // Keeps the marker at its constructor position and passes the current sway as bobOffset /
        // 10.
        this.playerMarker.place(LoopCanvas.screenWidth / 7 << 2, LoopCanvas.screenHeight - 105, this.bobOffset / 10, (byte)this.playerMarker.animType);
        // A 1-in-40 chance picks a new random direction each tick; the bounds below still win.
        if (MathUtil.randomInt(40) == 0) {
            this.bobSpeed = MathUtil.randomInt(2) == 0 ? 4 : -4;
        }
        if (this.bobOffset > 0 && this.bobSpeed > 0) {
            this.bobSpeed = -4;
        } else if (this.bobOffset < -50 && this.bobSpeed < 0) {
            this.bobSpeed = 4;
        }
        this.bobOffset += this.bobSpeed;
        if (GameMain.fontNormal != null) {
            GameMain.fontNormal.update();
        }
        int i = 0;
        // Every 100 frames, slot (frameCounter / 100) % 3 gets a timer label. Example: at 100 slot
        // 1 is checked; if it is neither type 1 nor 2, the counter jumps to 190, so slot 2 is
        // checked about ten ticks later instead of 100.
        if (this.frameCounter % 100 == 0 && (i = this.frameCounter / 100 % 3) < levels.size()) {
            Mob remotePlayer = (RemotePlayer)levels.get(i);
            if (remotePlayer.type == 1) {
                remotePlayer.label = GameText.charDeletedPermanentlyMessage + " " + MathUtil.formatMinutes((int)remotePlayer.timeLeft);
            } else if (remotePlayer.type == 2) {
                remotePlayer.label = GameText.charLockedMessage + " " + MathUtil.formatMinutes((int)remotePlayer.timeLeft);
            } else {
                this.frameCounter += 90;
            }
        }
        for (i = 0; i < levels.size(); ++i) {
            Mob h = (RemotePlayer)levels.get(i);
            Mob mob = h;
            // prevY is saved before motion so it holds the previous tick's y.
            h.prevY = h.posY;
            mob.advance(14);
            mob.updateMotion();
            ++mob.frameIndex;
            if (mob.state == 0) {
                if (mob.frameIndex > mob.idleFrames.length - 1) {
                    mob.frameIndex = 0;
                }
                mob.frame = mob.idleFrames[mob.frameIndex];
                continue;
            }
            if (mob.state == 2) {
                // Walk-in done: the entry heads for a point 10 px left of and 24 px below the
                // marker, and in phase 2 the start button fires command 0.
                if (mob.frameIndex > this.walkFrames.length - 1) {
                    mob.frameIndex = 0;
                    mob.state = 1;
                    mob.targetX = this.playerMarker.posX - 10;
                    mob.targetY = this.playerMarker.posY + 24;
                    if (this.phase != 2) continue;
                    this.startButton.activate();
                    continue;
                }
                mob.frame = this.walkFrames[mob.frameIndex];
                continue;
            }
            if (mob.state == 1) {
                if (mob.frameIndex > mob.moveFrames.length - 1) {
                    mob.frameIndex = 0;
                }
                mob.frame = mob.moveFrames[mob.frameIndex];
                mob.posX += mob.velX;
                mob.posY += mob.velY;
                // Within 12 px of the target it starts a five-tick hop. The velocity is one sixth
                // of the gap, so five ticks cover about 5/6, and the landing step snaps the rest.
                if (Mob.distance(mob.posX, mob.posY, mob.targetX, mob.targetY) < 12) {
                    mob.velX = 0;
                    mob.velY = 0;
                    mob.state = 5;
                    if (this.phase == 1) {
                        mob.velX = (this.playerMarker.posX - 10 - mob.posX) / 6;
                        mob.velY = (this.playerMarker.posY - mob.posY) / 6;
                    } else {
                        mob.velX = (this.playerMarker.posX - 30 - mob.posX) / 6;
                        mob.velY = (this.playerMarker.posY - 2 - mob.posY) / 6;
                    }
                    mob.frameIndex = 0;
                    mob.facing = 2;
                    mob.animType = 2;
                    continue;
                }
                mob.moveStep();
                continue;
            }
            if (mob.state != 5) continue;
            mob.posX += mob.velX;
            mob.posY += mob.velY;
            mob.frame = 60;
            // Since frameIndex is already 1 on the first hop tick, the offsets run 10, 12, 12, 7,
            // 2, then 0 on landing.
            if (mob.frameIndex < 2) {
                mob.verticalOffset = (mob.frameIndex + 1) * 5;
            } else if (mob.frameIndex == 2 || mob.frameIndex == 3) {
                mob.verticalOffset = 12;
            } else if (mob.verticalOffset > 3) {
                mob.verticalOffset = 12 - (mob.frameIndex - 3) * 5;
            }
            if (mob.frameIndex != 5) continue;
            mob.verticalOffset = 0;
            mob.state = 0;
            mob.velX = 0;
            mob.velY = 0;
            // In phase 1 the entry lands on the marker, takes it over as its own marker and hides
            // the standalone one.
            if (this.phase == 1) {
                mob.posX = this.playerMarker.posX - 10;
                mob.posY = this.playerMarker.posY;
                this.playerMarker.active12 = false;
                mob.marker = this.playerMarker;
                if (levels.size() > 1) {
                    mob.label = GameText.chooseFriendPrompt;
                }
            } else {
                mob.posX = this.playerMarker.posX - 30;
                mob.posY = this.playerMarker.posY - 2;
            }
            // With a single entry there is nothing else to pick, so the pairing request is sent
            // right away.
            if (levels.size() == 1) {
                PacketSender3.getInstance().sendTriple(lastLevelId, (byte)0, mob.index);
                PacketSender3.getInstance().sendMode((byte)3);
                GameMain.showNotice(GameText.pleaseWaitMessage, false);
            }
            // Leaves the loop after one landing, so later entries skip their update this tick.
            break;
        }
        ++this.frameCounter;
        // In phase 1 with several entries, the selection is pushed off the slot stored in
        // lastSelected.
        if (this.phase == 1 && levels.size() > 1 && (this.selectedIndex < 0 || this.selectedIndex >= levels.size() || this.selectedIndex == LevelMapScreen.lastSelected)) {
            ++this.selectedIndex;
        }
    }

    /**
     * Direction 0 steps the selection 0→1→2→0 and direction 2 steps it backward. Each held key is
     * cleared after one step, so holding it does not repeat.
     */
    @Override
    public void pressKeyButton() {
        if (this.phase == 2) {
            return;
        }
        if (GameMain.isDirectionHeld(0)) {
            // In phase 1 with slot 1 already taken, direction 0 only wraps 2 back to 0.
            if (this.phase == 1 && LevelMapScreen.lastSelected == 1) {
                if (this.selectedIndex == 2) {
                    this.selectedIndex = 0;
                }
            } else if (this.selectedIndex == 0 || levels.size() > 1) {
                if (this.selectedIndex == 0) {
                    this.selectedIndex = 1;
                } else if (this.selectedIndex == 1) {
                    this.selectedIndex = 2;
                } else if (this.selectedIndex == 2) {
                    this.selectedIndex = 0;
                }
            }
            GameMain.clearDirectionKeys(0);
        } else if (GameMain.isDirectionHeld(2)) {
            // Mirror rule: with slot 0 taken, direction 2 only moves 1 to 2.
            if (this.phase == 1 && LevelMapScreen.lastSelected == 0) {
                if (this.selectedIndex == 1) {
                    this.selectedIndex = 2;
                }
            } else if (this.selectedIndex == 1 || levels.size() > 1) {
                if (this.selectedIndex == 0) {
                    this.selectedIndex = 2;
                } else if (this.selectedIndex == 1) {
                    this.selectedIndex = 0;
                } else if (this.selectedIndex == 2) {
                    this.selectedIndex = 1;
                }
            }
            GameMain.clearDirectionKeys(2);
        }
        // In confirm mode the upper bound is the last existing entry; otherwise it is 2, so empty
        // slots stay selectable for creation.
        this.selectedIndex = confirmMode ? InterfacePanel.clampIndex(this.selectedIndex, levels.size() - 1, true) : InterfacePanel.clampIndex(this.selectedIndex, 2, true);
        super.pressKeyButton();
    }

    @Override
    public void updateButtons() {
        int i;
        Widget b;
        if (this.phase == 2) {
            return;
        }
        if (GameMain.pointerClicked) {
            for (i = 0; i < this.slotPositions.length; ++i) {
                // The tap box is touchWidth wide, centred on the slot, and reaches from
                // touchHeight - 10 above the slot point to 10 px below it. For a slot at y=200
                // that is 130..210.
                if (!GameMain.isPointerInside(this.slotPositions[i][0] - this.touchWidth / 2, this.slotPositions[i][1] - this.touchHeight + 10, this.touchWidth, this.touchHeight)) continue;
                if (confirmMode) {
                    if (i < levels.size()) {
                        this.selectedIndex = i;
                        this.helpButton.activate();
                    }
                } else if (i <= levels.size()) {
                    this.selectedIndex = i;
                    this.startButton.activate();
                }
                // The click is consumed so the widgets below do not also react to it.
                GameMain.pointerClicked = false;
                break;
            }
        }
        for (i = 0; i < this.buttons.size(); ++i) {
            b = (Widget)this.buttons.get(i);
            b.updateInput();
        }
        super.updateButtons();
    }

    /**
     * Clears buttons and reassigns startButton and the inherited slots otherImages, moveImages and
     * fireImages for the current mode. Confirm mode takes priority over phase.
     */
    private void rebuildButtons() {
        this.buttons.clear();
        if (confirmMode) {
            if (GameMain.canShowTouchUi()) {
                this.helpButton = new Widget(GameText.deleteCharLabel, 2, this);
                this.otherImages = this.helpButton;
            }
            this.startButton = new Widget(GameText.backLabel, 0, this);
            this.startButton = InterfacePanel.styleButton(this.startButton, 2);
            this.fireImages = this.startButton;
            this.moveImages = this.exitButton;
            // One delete widget per entry sits 92 px above it, and each carries its slot index for
            // command 4.
            if (GameMain.hasPointerEvents) {
                for (int i = 0; i < levels.size(); ++i) {
                    Mob d = (RemotePlayer)levels.get(i);
                    Widget b = new Widget(GameText.deleteLabel, 4, i, this);
                    b.configure(d.posX, d.posY - 92, null, b.text);
                    b.shrinkLevel = 3;
                    this.buttons.add(b);
                }
            }
        } else if (this.phase == 0) {
            this.startButton = new Widget(GameText.chooseLabel, 0, this);
            if (GameMain.canShowTouchUi()) {
                this.otherImages = this.startButton;
            }
        } else if (this.phase == 1) {
            // The support prompt appears only when there is another entry to pick; otherwise all
            // soft slots are emptied.
            if (levels.size() > 1) {
                this.startButton = new Widget(GameText.chooseSupportLabel, 0, this);
                if (GameMain.canShowTouchUi()) {
                    this.otherImages = this.startButton;
                }
                this.moveImages = null;
                this.fireImages = this.homeButton;
            } else {
                this.otherImages = null;
                this.moveImages = null;
                this.fireImages = null;
            }
        } else if (this.phase == 2) {
            this.otherImages = null;
            this.moveImages = null;
            this.fireImages = null;
        }
    }

    /**
     * Leaves levels null, so resetState must run before the screen is used again.
     */
    public static void clearStatics() {
        levels = null;
        lastSelected = 0;
        lastLevelId = 0;
        confirmMode = false;
        pulseOffset = 0;
        pulseUp = false;
    }

    static {
        // The class registers itself and then sets up its statics when first loaded.
        Static.regClass(99);
        LevelMapScreen.initStatics();
    }
}
