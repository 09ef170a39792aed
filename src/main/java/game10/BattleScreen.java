/*
 * Runs a screen that shows up to three units at fixed slots and a partyCursor figure, and turns
 * slot picks into PacketSender calls. Keys (activateSlot) and pointer taps (updateSlotTimers) move
 * selectedIndex or activate buttons, and the MenuItem2 buttons report back through onMove by
 * command id. Picking a unit in phase 0 sets phase 2, which blocks further slot input, and starts
 * that unit's animation. onTick then drives it from state 2 through walking (1) and a hop (5) to
 * idle (0). Much of the state is static and shared with every instance, so resetStatics or
 * cinitclone must run before show, and rebuildButtons must follow each change of phase or
 * inPartyMode.
 */
package game10;

public final class BattleScreen extends MenuScreen {


    /**
     * Elements are cast to OtherPlayer wherever they are read; show indexes slotPositions by list
     * position, so the list must hold at most three entries.
     */
    public static ObjectList units;
    /**
     * -1 after resetStatics and 0 after clears; otherwise the slot chosen in phase 0, which
     * activateSlot and onTick step around in phase 1.
     */
    public static byte firstSelectedSlot;
    private int frameCounter = 0;
    /**
     * Id of the first chosen unit, sent as the first argument of every sendShortByteShort call
     * here.
     */
    private static short selectedId;
    private static boolean inPartyMode;
    /**
     * Ranges over slots 0..2; a value equal to units.size() points at the first empty slot.
     */
    private int selectedIndex;
    /**
     * Holds only the per-unit buttons that rebuildButtons adds in party mode under touch input;
     * drawn and polled each frame.
     */
    private ObjectList buttons = new ObjectList((byte) 0);
    /**
     * Per slot an {x, y} pair, rebuilt on every show.
     */
    private int[][] slotPositions;
    /**
     * screenWidth / 7 << 2 is (screenWidth / 7) * 4, e.g. 240 gives 34 * 4 = 136; onTick moves a
     * selected unit to this figure.
     */
    private Player partyCursor = new Player((short) 0, FrameCanvas.screenWidth / 7 << 2, FrameCanvas.screenHeight - 105, (byte) 2);
    /**
     * Played once in state 2; after its 15th entry the unit switches to walking.
     */
    private int[] idleFrames = {8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10};
    private MenuItem2 startButton;
    private MenuItem2 cancelButton;
    private MenuItem2 confirmButton;
    private MenuItem2 backButton;
    /**
     * Ping-pong frame index for the pointer animation, advanced inside drawAllSlots.
     */
    private static int arrowOffset;
    private static boolean arrowRising;
    /**
     * 0 before any pick, 2 after one; phase 2 makes activateSlot and updateSlotTimers return
     * without doing anything, and 1 selects other branches in onMove, onTick and rebuildButtons.
     */
    private byte phase = 0;

    /**
     * Size of the tap box around each slot in updateSlotTimers.
     */
    private int hitWidth = 40;
    private int hitHeight = 80;
    /**
     * Kept in tenths of a pixel: readers divide by 10 before using it as a y offset.
     */
    private int bobOffset;
    private int bobSpeed = 4;

    static {
        // Runs cinitclone when the class loads, so units is a list, not null, before the first
        // show.
        Static.regClass(99);
        cinitclone();
    }

    /**
     * Puts in a new empty list and sets firstSelectedSlot to -1, which matches no slot index.
     */
    public static void resetStatics() {
        units = new ObjectList((byte) 0);
        firstSelectedSlot = -1;
        selectedId = 0;
        inPartyMode = false;
        arrowOffset = 0;
        arrowRising = true;
    }

    public static void cinitclone() {
        StaticInit.ensure(42);
        resetStatics();
    }

    /**
     * Creates the screen once and caches it in GameCanvas.chestScreen, so instance fields such as
     * selectedIndex carry over between show calls.
     */
    public static BattleScreen getInstance() {
        if (GameCanvas.chestScreen == null) {
            GameCanvas.chestScreen = (new BattleScreen());
        }

        return GameCanvas.chestScreen;
    }

    public final void updateState() {
        GameCanvas.menuOffset = 2;
    }

    /**
     * Dispatches on the ids the MenuItem2 buttons carry: 0 start/back, 1 exit, 2 delete, 3
     * delete-prompt Ok, 4 per-unit delete with data as the slot, 5 enter. All cases reach
     * super.onMove except an out-of-range id 4.
     */
    public final void onMove(int id, int data) {
        switch (id) {
            case 0:
                label117:
                {
                    // In party mode startButton carries backLabel, so id 0 just leaves party mode.
                    if (inPartyMode) {
                        inPartyMode = false;
                        rebuildButtons();
                    } else if (selectedIndex > units.size() - 1) {
                        MainMenu.getInstance().open(this);
                    } else {
                        Player3 temp = (OtherPlayer) units.get(selectedIndex);
                        // A unit with lockState 1 only sends (1, id) and leaves the labeled block,
                        // skipping all phase handling.
                        if (temp.lockState == 1) {
                            PacketSender.getInstance().sendByteShort((byte) 1, temp.id);
                            break label117;
                        }

                        // Records the pick, restarts the unit's frames in state 2 and moves to
                        // phase 2, which locks slot input until onTick finishes the animation.
                        if (phase == 0) {
                            firstSelectedSlot = (byte) selectedIndex;
                            selectedId = temp.id;
                            temp.state = 2;
                            temp.frameTick = 0;
                            phase = 2;
                            rebuildButtons();
                        } else if (phase == 1) {
                            if (temp.id != selectedId) {
                                temp.state = 2;
                                temp.frameTick = 0;
                                phase = 2;
                                temp.statusText = GameTexts.supportPrompt;
                            }
                        } else if (phase == 2) {
                            PacketSender.getInstance().sendShortByteShort(selectedId, (byte) 1, temp.id);
                            PacketSender.getInstance().sendByteCmd7((byte) 3);
                            GameCanvas.showConfirm(GameTexts.pleaseWaitMessage, false);
                            Account.save(GameCanvas.mainMenuScreen.usernameField.getText(), GameCanvas.mainMenuScreen.passwordField.getText());
                        }
                    }
                }
                break;
            case 1:
                GameCanvas.mainMenuScreen.show();
                break;
            case 2:
                // Without touch there are no per-unit buttons, so the delete key acts on the
                // current slot through case 4; with touch it does nothing here.
                if (inPartyMode) {
                    if (!GameCanvas.touchEnabled) {
                        this.onMove(4, selectedIndex);
                    }
                } else {
                    // The prompt's Ok button carries id 3, which enters party mode.
                    GameCanvas.showMenu(GameTexts.deleteCharPrompt, new MenuItem2("Ok", 3, this), true);
                }
                break;
            case 3:
                inPartyMode = true;
                rebuildButtons();
                GameCanvas.closeDialogs();
                break;
            case 4:
                selectedIndex = data;
                // Bad indices return before super.onMove runs.
                if (selectedIndex < 0 || selectedIndex >= units.size())
                    return;
                Player3 temp = (OtherPlayer) units.get(selectedIndex);
                PacketSender.getInstance().sendByteShort((byte) 0, temp.id);
                GameCanvas.showConfirm(GameTexts.pleaseWaitMessage, true);
                break;
            case 5:
                // Sends selectedId with 0 and 0, then command 3; as the last case it needs no
                // break.
                PacketSender.getInstance().sendShortByteShort(selectedId, (byte) 0, (short) 0);
                PacketSender.getInstance().sendByteCmd7((byte) 3);
                Account.save(GameCanvas.mainMenuScreen.usernameField.getText(), GameCanvas.mainMenuScreen.passwordField.getText());

        }

        super.onMove(id, data);
    }

    public final void show() {
        centerCommand = null;
        leftCommand = null;
        rightCommand = null;
        pendingCommand = null;
        phase = 0;
        inPartyMode = false;
        frameCounter = 0;
        // Slot 0 sits at the centre 50 px above the bottom, slots 1 and 2 are 60 px left and right
        // and 40 px up; on a 240x320 screen that gives (120,270), (60,280), (180,280).
        byte count = 3;
        slotPositions = new int[count][2];
        slotPositions[0][0] = FrameCanvas.centerX;
        slotPositions[0][1] = FrameCanvas.screenHeight - 50;

        slotPositions[1][0] = FrameCanvas.centerX - 60;
        slotPositions[1][1] = FrameCanvas.screenHeight - 40;

        slotPositions[2][0] = FrameCanvas.centerX + 60;
        slotPositions[2][1] = FrameCanvas.screenHeight - 40;

        startButton = new MenuItem2(GameTexts.selectLabel, 0, this);
        cancelButton = new MenuItem2(GameTexts.exitLabel, 1, this);
        // placeButton's return value replaces the button, so the reassignment is needed.
        cancelButton = BoardPainter.placeButton(cancelButton, 1);
        backButton = new MenuItem2(GameTexts.enterGameLabel, 5, this);
        backButton = BoardPainter.placeButton(backButton, 0);
        if (!GameCanvas.touchEnabled) {
            backButton = BoardPainter.placeButton(backButton, 2);
        }

        confirmButton = new MenuItem2(GameTexts.deleteCharLabel, 2, this);
        confirmButton = BoardPainter.placeButton(confirmButton, 2);
        rebuildButtons();

        // Each unit is placed on the slot of its list position.
        for (int i = 0; i < units.size(); i++) {
            Player3 p = (OtherPlayer) units.get(i);
            p.x = slotPositions[i][0];
            p.y = slotPositions[i][1];
        }

        GameScene.selected = null;
        if (GameCanvas.skillScreenA == null) {
            GameCanvas.skillScreenA = new OverlayRenderer();
        }

        // The overlay keeps its state when returning from either main menu screen and restarts
        // otherwise.
        if (GameCanvas.currentScreen != GameCanvas.mainMenuScreen && GameCanvas.currentScreen != MainMenu.getInstance()) {
            GameCanvas.skillScreenA.reset();
        }

        // Only arrival from the main menu screen resets the selection; other arrivals keep the
        // previous slot.
        if (GameCanvas.currentScreen == GameCanvas.mainMenuScreen) {
            selectedIndex = 0;
        }

        partyCursor.active2 = true;
        // A non-zero lastKey triggers a full image reload and is cleared so the reload runs once.
        if (GameScreen.lastKey != 0) {
            GameScreen.lastKey = 0;
            ImageLoader.reloadAll();
        }

        super.show();
        GameCanvas.resetInput();
    }

    /**
     * Painting order sets layering: overlay back and middle, background, buttons, cursor, the
     * three slots, overlay front, then name tags, levels and bubbles, then the right command on
     * top.
     */
    public final void drawAllSlots(ScreenGraphics g) {
        // Exceptions from the overlay's back and middle painting are swallowed so the rest of the
        // frame still draws.
        try {
            if (GameCanvas.skillScreenA != null) {
                GameCanvas.skillScreenA.paintBack(g);
                GameCanvas.skillScreenA.paintMid(g);
            }
        } catch (Exception e) {
        }

        ChatInput.paintBackground(g, FrameCanvas.centerX);

        int i;
        MenuItem2 button;
        for (i = 0; i < buttons.size(); ++i) {
            button = (MenuItem2) buttons.get(i);
            button.draw(g, button.centerX, button.centerY);
        }

        if (partyCursor.active2) {
            partyCursor.paintEffects(g);
            partyCursor.paintBody(g);
            partyCursor.paintFace(g, GameCanvas.nightMode);
        }

        int ty;
        // Always walks three slots: filled ones draw their unit, empty ones draw a placeholder
        // unless in party mode.
        for (i = 0; i < 3; ++i) {
            Player3 px;
            if (i < units.size()) {
                px = (OtherPlayer) units.get(i);
                px.paintShadow(g, px.x);
                ty = px.y - px.airHeight;
                if (px.companion != null) {
                    px.companion.paintEffects(g);
                    px.companion.paintBody(g);
                    // A unit with a companion is drawn at the companion's bob height instead of
                    // its own airHeight; bobOffset -52 gives 5 px up.
                    ty = px.y - bobOffset / 10;
                }

                px.paintAt(g, px.x, ty, px.facing, px.frame);
                if (px.companion != null) {
                    px.companion.paintFace(g, GameCanvas.nightMode);
                }
            } else if (!inPartyMode) {
                g.drawImage(Player3.slotImage, this.slotPositions[i][0] + 1, this.slotPositions[i][1], 3);
                // The create label shows on slots 0 and 1 when empty, and on slot 2 only with more
                // than one unit; with one unit slot 2 gets just the image.
                if (i < 2 || units.size() > 1) {
                    BoardPainter.drawCardFrame(g, this.slotPositions[i][0] - 18, this.slotPositions[i][1] - 32, 36, 16, (byte) 1, 4);
                    Fonts.normal.drawString(g, GameTexts.createLabel, this.slotPositions[i][0], this.slotPositions[i][1] - 30, 2);
                }
            }

            if (i == selectedIndex && GameCanvas.isTouchAllowed()) {
                if (inPartyMode) {
                    g.drawImage(BoardPainter.image10, this.slotPositions[i][0], this.slotPositions[i][1] - 52, 3);
                } else {
                    int ax = this.slotPositions[i][0];
                    ty = this.slotPositions[i][1] - 52;
                    if (BoardPainter.pointerAnim.frameCount == 1) {
                        // A one-frame pointer bobs by gameTick % 5, 0 to 4 px up.
                        g.drawImage(BoardPainter.pointerAnim.image, ax, ty - GameCanvas.gameTick % 5, 3);
                    } else {
                        // ping-pong through the pointer animation frames
                        if (arrowRising) {
                            // The frame changes every third tick; with 4 frames the offset runs
                            // 0,1,2,3 and back to 0, and since it is static it keeps its place
                            // between shows.
                            if (GameCanvas.gameTick % 3 == 0) {
                                arrowOffset++;
                            }
                            if (arrowOffset >= BoardPainter.pointerAnim.frameCount - 1) {
                                arrowRising = false;
                            }
                        } else {
                            if (GameCanvas.gameTick % 3 == 0) {
                                arrowOffset--;
                            }
                            if (arrowOffset <= 0) {
                                arrowRising = true;
                            }
                        }
                        BoardPainter.pointerAnim.drawFrame(arrowOffset, ax, ty - 3, 0, 3, g);
                    }
                }
            }
        }

        if (GameCanvas.skillScreenA != null) {
            GameCanvas.skillScreenA.paintFront(g);
        }

        // A second pass so tags and level text paint over the overlay's front layer.
        for (i = 0; i < units.size(); ++i) {
            if (i < units.size()) {
                Player3 px = (OtherPlayer) units.get(i);
                ty = 0;
                // lockState 1 maps to style 6, 2 to style 3, anything else to 0; the same style
                // colours the name tag and the level text.
                if (px.lockState == 1) {
                    ty = 6;
                } else if (px.lockState == 2) {
                    ty = 3;
                }

                px.paintNameTag(g, (byte) ty, -1);
                // Level text sits 28 px above the unit's top, which also follows its airHeight.
                BoardPainter.drawShadowTextStyled(g, GameTexts.levelAbbrev + " " + px.level, px.x, px.y - px.airHeight - px.height - 28, 2, (byte) ty);
                if (px.bubble != null) {
                    px.bubble.paint(g);
                }
            }
        }

        if (rightCommand != null) {
            rightCommand.draw(g, rightCommand.centerX, rightCommand.centerY);
        }

    }

    /**
     * Sorting by depth each tick keeps the list in draw order, so list index and slot can change
     * after a sort.
     */
    public final void onTick() {
        ChatInput.setMode(ChatInput.idleMode);
        Player3 temp;
        if (units.size() > 1) {
            MathUtil.sortByDepth(units);
        }

        partyCursor.respawn(FrameCanvas.screenWidth / 7 << 2, FrameCanvas.screenHeight - 105, bobOffset / 10, (byte) partyCursor.direction);
        // A 1-in-40 chance picks a random direction, then the bounds below win: starting from 0 in
        // steps of 4, bobOffset stays within -52..4, i.e. 0 to -5 px after /10.
        if (MathUtil.randomBelow(40) == 0) {
            if (MathUtil.randomBelow(2) == 0) {
                bobSpeed = 4;
            } else {
                bobSpeed = -4;
            }
        }

        if (bobOffset > 0 && bobSpeed > 0) {
            bobSpeed = -4;
        } else if (bobOffset < -50 && bobSpeed < 0) {
            bobSpeed = 4;
        }

        bobOffset += bobSpeed;
        if (GameCanvas.skillScreenA != null) {
            GameCanvas.skillScreenA.update();
        }

        int i;
        // Every 100 ticks one slot (frameCounter / 100 % 3) refreshes its status text with
        // remaining minutes; an unlocked slot adds 90 so the next slot is checked 10 ticks later,
        // e.g. 100 becomes 190 and slot 2 comes up at 200.
        if (frameCounter % 100 == 0) {
            i = frameCounter / 100 % 3;
            if (i < units.size()) {
                temp = (OtherPlayer) units.get(i);
                if (temp.lockState == 1) {
                    temp.statusText = GameTexts.minuteLabel + " " + MathUtil.formatMinutes((int) temp.remainingTime);
                } else if (temp.lockState == 2) {
                    temp.statusText = GameTexts.charLockedPendingMessage + " " + MathUtil.formatMinutes((int) temp.remainingTime);
                } else {
                    frameCounter += 90;
                }
            }
        }

        // Per-unit state machine: 0 loops idleAnim, 2 plays idleFrames once, 1 walks to the
        // cursor, 5 hops onto it.
        for (i = 0; i < units.size(); ++i) {
            temp = (OtherPlayer) units.get(i);
            Player3 p = temp;
            p.lastY = p.y;
            p.tick(14);
            p.updateEffects();
            ++p.frameTick;
            if (p.state == 0) {
                if (p.frameTick > p.idleAnim.length - 1) {
                    p.frameTick = 0;
                }

                p.frame = p.idleAnim[p.frameTick];
            } else if (p.state == 2) {
                // At the end of idleFrames the unit starts walking to 10 px left of and 24 px
                // below the cursor; in phase 2 startButton, built with command id 0, is activated.
                if (p.frameTick > idleFrames.length - 1) {
                    p.frameTick = 0;
                    p.state = 1;
                    p.targetX = this.partyCursor.x - 10;
                    p.targetY = this.partyCursor.y + 24;
                    if (phase == 2) {
                        startButton.activate();
                    }
                } else {
                    p.frame = idleFrames[p.frameTick];
                }
            } else if (p.state == 1) {
                if (p.frameTick > p.walkAnim.length - 1) {
                    p.frameTick = 0;
                }

                p.frame = p.walkAnim[p.frameTick];
                p.x += p.velocityX;
                p.y += p.velocityY;
                // Within 12 px of the target the hop starts, with velocity set to cover the rest
                // of the way to the landing point in 6 steps, e.g. a 60 px gap moves 10 px per
                // tick.
                if (Player3.distance(p.x, p.y, p.targetX, p.targetY) < 12) {
                    p.velocityX = 0;
                    p.velocityY = 0;
                    p.state = 5;
                    if (phase == 1) {
                        p.velocityX = (this.partyCursor.x - 10 - p.x) / 6;
                        p.velocityY = (this.partyCursor.y - p.y) / 6;
                    } else {
                        p.velocityX = (this.partyCursor.x - 10 - p.x) / 6;
                        p.velocityY = (this.partyCursor.y - 2 - p.y) / 6;
                    }

                    p.frameTick = 0;
                    p.facing = 2;
                    p.direction = 2;
                } else {
                    p.moveTowardTarget();
                }
            } else if (p.state == 5) {
                p.x += p.velocityX;
                p.y += p.velocityY;
                p.frame = 60;
                // frameTick has already been incremented, so the hop's heights are 10, 12, 12, 7
                // for ticks 1 to 4, and at tick 5 it lands at 0.
                if (p.frameTick < 2) {
                    p.airHeight = (p.frameTick + 1) * 5;
                } else if (p.frameTick != 2 && p.frameTick != 3) {
                    if (p.airHeight > 3) {
                        p.airHeight = 12 - (p.frameTick - 3) * 5;
                    }
                } else {
                    p.airHeight = 12;
                }

                if (p.frameTick == 5) {
                    p.airHeight = 0;
                    p.state = 0;
                    p.velocityX = 0;
                    p.velocityY = 0;
                    // In phase 1 the unit lands on the cursor, which stops drawing itself and
                    // becomes the unit's companion; otherwise it lands 30 px left of it.
                    if (phase == 1) {
                        p.x = this.partyCursor.x - 10;
                        p.y = this.partyCursor.y;
                        this.partyCursor.active2 = false;
                        p.companion = this.partyCursor;
                        if (units.size() > 1) {
                            p.statusText = GameTexts.chooseFriendPrompt;
                        }
                    } else {
                        p.x = this.partyCursor.x - 30;
                        p.y = this.partyCursor.y - 2;
                    }

                    // With a single unit the landing sends the pick at once, since no second
                    // choice can follow.
                    if (units.size() == 1) {
                        PacketSender.getInstance().sendShortByteShort(selectedId, (byte) 0, p.id);
                        PacketSender.getInstance().sendByteCmd7((byte) 3);
                        GameCanvas.showConfirm(GameTexts.pleaseWaitMessage, false);
                    }
                    // Ends the loop, so units after the landed one are not updated this tick.
                    break;
                }
            }
        }

        ++frameCounter;
        // In phase 1 the index moves one step per tick off the first pick or an invalid slot.
        if (phase == 1 && units.size() > 1 && (this.selectedIndex < 0 || this.selectedIndex >= units.size() || this.selectedIndex == firstSelectedSlot)) {
            ++this.selectedIndex;
        }

    }

    /**
     * Keys 0 and 2 move the selection forward (0,1,2,0) and backward (0,2,1,0). With one unit or
     * none, forward moves only from slot 0 and backward only from slot 1, so the selection toggles
     * between slots 0 and 1.
     */
    public final void activateSlot() {
        if (phase != 2) {
            if (GameCanvas.isSkillHeld(0)) {
                // In phase 1 with the first pick at slot 1, only 2 to 0 is allowed, which steps
                // over slot 1.
                if (phase == 1 && firstSelectedSlot == 1) {
                    if (this.selectedIndex == 2) {
                        this.selectedIndex = 0;
                    }
                } else if (this.selectedIndex == 0 || units.size() > 1) {
                    if (this.selectedIndex == 0) {
                        this.selectedIndex = 1;
                    } else if (this.selectedIndex == 1) {
                        this.selectedIndex = 2;
                    } else if (this.selectedIndex == 2) {
                        this.selectedIndex = 0;
                    }
                }

                GameCanvas.clearSkillKeys(0);
            } else if (GameCanvas.isSkillHeld(2)) {
                if (phase == 1 && firstSelectedSlot == 0) {
                    if (this.selectedIndex == 1) {
                        this.selectedIndex = 2;
                    }
                } else if (this.selectedIndex == 1 || units.size() > 1) {
                    if (this.selectedIndex == 0) {
                        this.selectedIndex = 2;
                    } else if (this.selectedIndex == 1) {
                        this.selectedIndex = 0;
                    } else if (this.selectedIndex == 2) {
                        this.selectedIndex = 1;
                    }
                }

                GameCanvas.clearSkillKeys(2);
            }

            // Party mode limits the index to existing units; otherwise to the three slots.
            if (inPartyMode) {
                this.selectedIndex = BoardPainter.clampIndex(this.selectedIndex, units.size() - 1, true);
            } else {
                this.selectedIndex = BoardPainter.clampIndex(this.selectedIndex, 2, true);
            }

            super.activateSlot();
        }
    }

    public final void updateSlotTimers() {
        if (phase != 2) {
            int i;
            if (GameCanvas.pointerReleased) {
                for (i = 0; i < slotPositions.length; ++i) {
                    // The box is hitWidth wide centred on the slot and runs from 70 px above to 10
                    // px below its y; for (120,270) that is x 100..140, y 200..280.
                    if (GameCanvas.isPointerAt(slotPositions[i][0] - hitWidth / 2, slotPositions[i][1] - hitHeight + 10, hitWidth, hitHeight)) {
                        if (inPartyMode) {
                            if (i < units.size()) {
                                selectedIndex = i;
                                confirmButton.activate();
                            }
                        } else if (i <= units.size()) {
                            selectedIndex = i;
                            startButton.activate();
                        }

                        // The release is consumed so no other handler sees the same tap.
                        GameCanvas.pointerReleased = false;
                        break;
                    }
                }
            }

            for (i = 0; i < buttons.size(); ++i) {
                ((MenuItem2) buttons.get(i)).updateInput();
            }

            super.updateSlotTimers();
        }
    }

    /**
     * Recomputes buttons and the centre/left/right commands from inPartyMode and phase. Branches
     * that do not assign leftCommand keep its previous value, so after leaving party mode it stays
     * on cancelButton.
     */
    private void rebuildButtons() {
        buttons.clear();
        if (inPartyMode) {
            if (GameCanvas.isTouchAllowed()) {
                confirmButton = new MenuItem2(GameTexts.deleteCharLabel, 2, this);
                centerCommand = confirmButton;
            }

            startButton = new MenuItem2(GameTexts.backLabel, 0, this);
            startButton = BoardPainter.placeButton(startButton, 2);
            rightCommand = startButton;
            leftCommand = cancelButton;
            if (GameCanvas.touchEnabled) {
                for (int i = 0; i < units.size(); ++i) {
                    Player3 temp = (OtherPlayer) units.get(i);
                    MenuItem2 b;
                    (b = new MenuItem2(GameTexts.deleteLabel, 4, i, this)).setContent(temp.x, (temp.y - 92), null, b.text);
                    b.indentLevel = 3;
                    buttons.add(b);
                }
            }
        } else {
            if (phase == 0) {
                startButton = new MenuItem2(GameTexts.selectLabel, 0, this);
                if (GameCanvas.isTouchAllowed()) {
                    centerCommand = startButton;
                }
                rightCommand = confirmButton;
            } else {
                if (phase == 1) {
                    if (units.size() > 1) {
                        startButton = new MenuItem2(GameTexts.chooseSupportLabel, 0, this);
                        if (GameCanvas.isTouchAllowed()) {
                            centerCommand = startButton;
                        }

                        leftCommand = null;
                    } else {
                        centerCommand = null;
                        leftCommand = null;

                        rightCommand = null;
                        return;
                    }

                    rightCommand = backButton;
                    return;
                }

                if (phase == 2) {
                    centerCommand = null;
                    leftCommand = null;
                    rightCommand = null;
                }
            }
        }

    }

    public static void clears() {
        // Leaves units null, so resetStatics or cinitclone must run before show or onTick call
        // units.size().
        units = null;

        firstSelectedSlot = 0;
        selectedId = 0;
        inPartyMode = false;

        arrowOffset = 0;
        arrowRising = false;
    }
}
