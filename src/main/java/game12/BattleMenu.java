/*
 * Runs a three-slot character picker. A shared static list of PlayerEntity objects is laid out at
 * fixed slots, drawn next to a cursor creature, and animated each tick through a small state
 * machine (idle, walk-in, move, hop). Buttons carry action codes that onRelease switches on to
 * change mode, send MessageSender requests or move to another screen. activate lays out slots and
 * buttons, reset advances the animation, and handleKeyPrimary and tickWidgets turn key and pointer
 * input into button activations. The static fields outlive any instance: resetState refills them,
 * and clears sets items to null, so resetState must run again before activate or rendering.
 */
package game12;

public final class BattleMenu extends Screen2 {
    /**
     * Slot under the selector, 0 to 2; a value past the last character's index points at an empty
     * slot.
     */
    private int selectedIndex;
    /**
     * Shared character list; entry i is drawn at slotPositions[i], so activate relies on it
     * holding at most three entries.
     */
    public static ObjectList items;
    /**
     * Counts reset ticks; each multiple of 100 refreshes one character's chat line in turn.
     */
    private int frameCounter = 0;
    /**
     * Per-character delete buttons, filled only in touch delete mode; they are updated in
     * tickWidgets and drawn in renderWidgets.
     */
    private ObjectList buttons = new ObjectList((byte) 0);
    /**
     * slotPositions[slot][0] is x and [slot][1] is y: the centre slot sits 10 px higher than the
     * two side slots, which are 60 px out.
     */
    private int[][] slotPositions;
    private MenuEntry primaryButton;
    private MenuEntry secondaryButton;
    private MenuEntry tertiaryButton;
    private MenuEntry backButton;
    /**
     * 0 while choosing; once a character is picked onRelease sets 2, after which handleKeyPrimary
     * and tickWidgets return at once and rebuildButtons clears every softkey.
     */
    private byte phase = 0;
    /**
     * List index of the chosen character; resetState sets -1 (nothing chosen).
     */
    public static byte selectedSlot;
    private static short selectedId;
    /**
     * Walk-in frames for state 2; once frameTick passes all 15 entries the character moves to
     * state 1.
     */
    private int[] walkFrames = new int[]{8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10};
    /**
     * Placed at 4/7 of the screen width, 105 px above the bottom; for a width of 240, (240/7)<<2 =
     * 34*4 = 136.
     */
    private Player cursor = new Player((short) 0, (GameScreen.screenWidth / 7) << 2, GameScreen.screenHeight - 105, (byte) 2);
    /**
     * Delete mode: submit leaves it, slots show no Create placeholder, and buttons and selection
     * are limited to existing characters.
     */
    private static boolean inSelection;
    /**
     * blinkCounter and blinkUp step the selection marker's frame back and forth between 0 and the
     * last frame.
     */
    private static int blinkCounter;
    private static boolean blinkUp;

    /**
     * Leaves an empty list and no selection; blinkUp starts true so the marker first counts its
     * frames upward.
     */
    public static void resetState() {
        items = new ObjectList((byte) 0);
        selectedSlot = -1;
        selectedId = 0;
        inSelection = false;
        blinkCounter = 0;
        blinkUp = true;
    }

    public static void cinitclone() {
        Loader.addValue(42);
        resetState();
    }

    /**
     * Lazily creates the one instance and keeps it in MainCanvas.battleMenu.
     */
    public static BattleMenu getInstance() {
        if (MainCanvas.battleMenu == null) {
            MainCanvas.battleMenu = new BattleMenu();
        }

        return MainCanvas.battleMenu;
    }

    @Override
    public final void resetTimer() {
        MainCanvas.menuState = 2;
    }

    /**
     * Touch hit box for each slot: 40 px wide, centred on the slot x, running from 70 px above the
     * slot y to 10 px below it.
     */
    private int buttonWidth = 40;
    private int buttonHeight = 80;

    static {
        // Runs resetState through cinitclone when the class loads, so items is a list before any
        // instance exists.
        Static.regClass(99);
        cinitclone();
    }

    @Override
    public final void onRelease(int action, int index) {
        Character2 ob;
        switch (action) {
            case 0: // SUBMIT
                // In delete mode the submit button carries the Back label, so it leaves delete
                // mode.
                if (inSelection) {
                    inSelection = false;
                    rebuildButtons();
                } else if (selectedIndex > items.size() - 1) {
                    MainScreen.getInstance().attachTo(this);
                } else {
                    ob = (PlayerEntity) items.get(selectedIndex);
                    // Kind 1 is the kind whose chat line reads deletePermanentMsg; submitting it
                    // sends a request with its id instead of selecting it, and the break skips the
                    // phase logic.
                    if (ob.kind == 1) {
                        MessageSender.getInstance().sendByteShort((byte) 1, ob.id);
                        break;
                    }

                    // Remembers slot and id and starts the walk-in (state 2). Because phase is now
                    // 2, reset activates primaryButton when the walk ends.
                    if (phase == 0) {
                        // select this player
                        selectedSlot = (byte) selectedIndex;
                        selectedId = ob.id;
                        ob.state = 2;
                        ob.frameTick = 0;
                        phase = 2;
                        rebuildButtons();
                    } else if (phase == 1) {
                        // Select a support
                        if (ob.id != selectedId) {
                            ob.state = 2;
                            ob.frameTick = 0;
                            phase = 2;
                            ob.chatMessage = GameStrings.helpMsg;
                        }
                    } else if (phase == 2) {
                        // Submit
                        MessageSender.getInstance().sendShortByteShort(selectedId, (byte) 1, ob.id);
                        // The submit sends the chosen id, flag 1 and the picked id, then byte 3.
                        // It then shows a blocking wait message and saves state from the trade
                        // scene's two positions.
                        MessageSender.getInstance().sendByteValue((byte) 3);
                        MainCanvas.showMessage(GameStrings.pleaseWaitMsg, false);
                        Account.saveState(MainCanvas.tradeScene.selected.moveTowardTarget(), MainCanvas.tradeScene.focus.moveTowardTarget());
                    }
                }
                break;
            case 5:
                // Enters without a support: flag 0 and id 0, then the same byte 3 and state save
                // as a submit.
                MessageSender.getInstance().sendShortByteShort(selectedId, (byte) 0, (short) 0);
                MessageSender.getInstance().sendByteValue((byte) 3);
                Account.saveState(MainCanvas.tradeScene.selected.moveTowardTarget(), MainCanvas.tradeScene.focus.moveTowardTarget());
                break;
            case 1: // BACK
                MainCanvas.tradeScene.activate();
                break;
            case 2: // DELETE CHARACTER
                // Without touch, the delete key acts on the highlighted slot at once; touch uses
                // the per-character buttons that rebuildButtons builds.
                if (inSelection) {
                    // Mark one for deletion
                    if (!MainCanvas.touchEnabled) {
                        onRelease(4, selectedIndex);
                    }
                } else {
                    // The first press only asks for confirmation; the "Ok" entry carries action 3.
                    MainCanvas.showDialog(GameStrings.deleteModePrompt, new MenuEntry("Ok", 3, this), true);
                }
                break;
            case 3: // DELETE MODE CONFIRMED
                // Delete buttons take each character's current position, so they are built here,
                // after activate has placed the characters.
                inSelection = true;
                rebuildButtons();
                MainCanvas.hideDialog();
                break;
            case 4: // DELETE SELECTED
                selectedIndex = index;
                // Guards the index supplied by a delete button or the key path; an out-of-range
                // value returns quietly.
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    ob = (PlayerEntity) items.get(selectedIndex);
                    MessageSender.getInstance().sendByteShort((byte) 0, ob.id);
                    MainCanvas.showMessage(GameStrings.pleaseWaitMsg, true);
                    break;
                }
                return;
        }
        super.onRelease(action, index);
    }

    @Override
    public final void activate() {
        // Clears the softkey slots so that only rebuildButtons decides which ones appear.
        centerButton = null;
        leftButton = null;
        rightButton = null;
        focusedWidget = null;

        // Setup positions
        phase = 0;
        inSelection = false;
        frameCounter = 0;
        // For example, with centerX 120 and height 320, the slots are (120, 270), (60, 280) and
        // (180, 280).
        slotPositions = new int[3][2];
        slotPositions[0][0] = GameScreen.centerX;
        slotPositions[0][1] = GameScreen.screenHeight - 50;
        slotPositions[1][0] = GameScreen.centerX - 60;
        slotPositions[1][1] = GameScreen.screenHeight - 40;
        slotPositions[2][0] = GameScreen.centerX + 60;
        slotPositions[2][1] = GameScreen.screenHeight - 40;

        // Setup buttons
        primaryButton = new MenuEntry(GameStrings.selectLabel, 0, this);
        secondaryButton = new MenuEntry(GameStrings.exitLabel, 1, this);
        // positionWidget returns the widget placed at a position code, and that result replaces
        // the reference.
        secondaryButton = InterfaceRenderer.positionWidget(secondaryButton, 1);
        backButton = new MenuEntry(GameStrings.enterGameLabel, 5, this);
        backButton = InterfaceRenderer.positionWidget(backButton, 0);
        if (!MainCanvas.touchEnabled) {
            // Without touch, the enter-game button is moved to position 2 instead of 0.
            backButton = InterfaceRenderer.positionWidget(backButton, 2);
        }
        tertiaryButton = new MenuEntry(GameStrings.deleteCharacterLabel, 2, this);
        tertiaryButton = InterfaceRenderer.positionWidget(tertiaryButton, 2);
        rebuildButtons();

        // Setup scene
        for (int i = 0; i < items.size(); i++) {
            Character2 ob;

            ob = (PlayerEntity) items.get(i);
            ob.posX = slotPositions[i][0];
            ob.posY = slotPositions[i][1];
        }

        GameScene2.player = null;
        if (MainCanvas.hudBar == null) {
            MainCanvas.hudBar = new HudBar();
        }
        // The HUD is hidden unless the previous screen was the trade scene or MainScreen.
        if (MainCanvas.currentScene != MainCanvas.tradeScene && MainCanvas.currentScene != MainScreen.getInstance()) {
            MainCanvas.hudBar.hide();
        }
        // The selector goes back to slot 0 only when returning from the trade scene; otherwise the
        // last index is kept.
        if (MainCanvas.currentScene == MainCanvas.tradeScene) {
            selectedIndex = 0;
        }
        cursor.active3 = true;
        // Forces MenuLoop.selectedSlot to 0, reloading assets only when it actually changed.
        if (MenuLoop.selectedSlot != 0) {
            MenuLoop.selectedSlot = 0;
            AssetLoader.reloadAssets();
        }

        // Call super
        super.activate();
        // Clears input after activation so that a press carried over from the previous screen is
        // not handled here.
        MainCanvas.resetInput();
    }

    private int bobSpeed = 4;
    private int bobOffset;

    @Override
    public final void renderWidgets(CanvasPainter canvas) {
        // Exceptions from HUD drawing are swallowed so the rest of the screen still draws.
        try {
            if (MainCanvas.hudBar != null) {
                MainCanvas.hudBar.renderBack(canvas);
                MainCanvas.hudBar.renderFront(canvas);
            }
        } catch (Exception ex) {
        }

        Background.render(canvas, GameScreen.centerX);
        Character2 ob;
        MenuEntry button;
        int y;
        //Paint buttons
        for (int i = 0; i < buttons.size(); i++) {
            button = (MenuEntry) buttons.get(i);
            button.draw(canvas, button.x, button.y);
        }
        // active3 turns false once the cursor is attached to a character; from then on it is drawn
        // around that character instead.
        if (cursor.active3) {
            //Paint cursor
            cursor.paintEffects(canvas);
            cursor.paintOverlay(canvas);
            cursor.paintBody(canvas, MainCanvas.nightMode);
        }

        //Paint each player
        for (int i = 0; i < 3; i++) {
            if (i < items.size()) {
                ob = (PlayerEntity) items.get(i);
                ob.renderWidgets(canvas, ob.posX);
                // knockback lifts a hopping character. With an attached cursor, bobOffset (kept
                // between -52 and 4) divided by 10 lowers the character by 0 to 5 px.
                y = ob.posY - ob.knockback;
                if (ob.attachedCursor != null) {
                    // Effects and overlay go under the character and the body on top, so the
                    // character sits between the cursor's layers.
                    ob.attachedCursor.paintEffects(canvas);
                    ob.attachedCursor.paintOverlay(canvas);
                    y = ob.posY - (bobOffset / 10);
                }
                ob.drawFrame(canvas, ob.posX, y, ob.facing, ob.frame);
                if (ob.attachedCursor != null) {
                    ob.attachedCursor.paintBody(canvas, MainCanvas.nightMode);
                }
            } else {
                //Draw empty slot
                if (inSelection == false) {
                    canvas.drawImage(Character2.sprite,
                            slotPositions[i][0] + 1,
                            slotPositions[i][1],
                            3);
                    // The right slot (i == 2) shows the Create label only when more than one
                    // character exists; with one character it shows just the sprite.
                    if (i < 2 || items.size() > 1) {
                        InterfaceRenderer.drawLevelBox(canvas, slotPositions[i][0] - 18, slotPositions[i][1] - 32, 36, 16,
                                (byte) 1, 4);
                        Fonts.textRenderer.drawText(canvas,
                                GameStrings.createLabel,
                                slotPositions[i][0],
                                slotPositions[i][1] - 30,
                                2);
                    }
                }
            }

            //Draw tile selector
            if (i == selectedIndex) {
                // The selection marker is drawn only in touch mode.
                if (MainCanvas.isTouchMode() == true) {
                    if (inSelection == true) {
                        canvas.drawImage(InterfaceRenderer.spareSprite10,
                                slotPositions[i][0],
                                slotPositions[i][1] - 52, 3);
                    } else {
                        int x = slotPositions[i][0];
                        int markerY = slotPositions[i][1] - 52;
                        int x2 = x;
                        int y2 = markerY;
                        CanvasPainter canvas2 = canvas;
                        // A single-frame marker bounces by tickCounter % 5 px; a multi-frame one
                        // steps one frame every third tick, up to frames-1 and back down to 0.
                        if (InterfaceRenderer.spareTexture76.frames == 1) {
                            canvas2.drawImage(InterfaceRenderer.spareTexture76.image, x2, y2 - (MainCanvas.tickCounter % 5), 3);
                        } else {
                            // Animate the marker back and forth through its frames
                            if (blinkUp) {
                                if (MainCanvas.tickCounter % 3 == 0) {
                                    blinkCounter++;
                                }
                                if (blinkCounter >= InterfaceRenderer.spareTexture76.frames - 1) {
                                    blinkUp = false;
                                }
                            } else {
                                if (MainCanvas.tickCounter % 3 == 0) {
                                    blinkCounter--;
                                }
                                if (blinkCounter <= 0) {
                                    blinkUp = true;
                                }
                            }
                            InterfaceRenderer.spareTexture76.drawFrame(blinkCounter, x2, y2 - 3, 0, 3, canvas2);
                        }
                    }
                }
            }
        }

        if (MainCanvas.hudBar != null) {
            MainCanvas.hudBar.renderOverlay(canvas);
        }

        int i;
        for (i = 0; i < items.size(); i++) {
            if (i < items.size()) {
                ob = (PlayerEntity) items.get(i);
                // Style code for the name and level: 6 for kind 1, 3 for kind 2, and 0 otherwise.
                int yx = 0;
                if (ob.kind == 1) {
                    yx = 6;
                } else if (ob.kind == 2) {
                    yx = 3;
                }

                ob.drawName(canvas, (byte) yx, -1);
                // The level is drawn 28 px above the head, following the hop lift.
                InterfaceRenderer.drawTextStyled(canvas,
                        GameStrings.levelAbbrev + " " + ob.level,
                        ob.posX,
                        ob.posY - ob.knockback - ob.height - 28,
                        2, (byte) yx);

                if (ob.overlay != null) {
                    ob.overlay.renderWidgets(canvas);
                }
            }
        }
        if (rightButton != null) {
            // The right softkey is drawn last so it sits above the scene.
            rightButton.draw(canvas, rightButton.x, rightButton.y);
        }
    }

    @Override
    public final void reset() {
        Background.setMode(Background.defaultMode);
        Character2 ob;
        if (items.size() > 1) {
            // Draw order and the index used by selectedIndex both follow the list order, so
            // sorting can change which character a slot index reaches.
            MathUtil.sortByDepth(items);
        }
        cursor.reset((GameScreen.screenWidth / 7) << 2,
                GameScreen.screenHeight - 105,
                bobOffset / 10, (byte) cursor.animPhase);

        // Update bob
        if (MathUtil.nextInt(40) == 0) {
            if (MathUtil.nextInt(2) == 0) {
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
        if (MainCanvas.hudBar != null) {
            MainCanvas.hudBar.tick();
        }

        int value;
        //Refresh chat messages
        if (frameCounter % 100 == 0) {
            value = frameCounter / 100;
            value %= 3;
            if (value < items.size()) {

                ob = (PlayerEntity) items.get(value);
                if (ob.kind == 1) {
                    ob.chatMessage = GameStrings.deletePermanentMsg + " " + MathUtil.formatTime((int) ob.timeLeft);
                } else if (ob.kind == 2) {
                    ob.chatMessage = GameStrings.lockedCharacterMsg + " " + MathUtil.formatTime((int) ob.timeLeft);
                } else {
                    frameCounter += 90;
                }
            }
        }

        //Move each player
        for (int i = 0; i < items.size(); i++) {
            ob = (PlayerEntity) items.get(i);

            // prevY is saved before this tick's movement.
            ob.prevY = ob.posY;
            ob.updateTarget(14);
            ob.updateFrame();
            ob.frameTick++;

            //Idle
            if (ob.state == 0) {
                if (ob.frameTick > ob.idleFrames.length - 1) {
                    ob.frameTick = 0;
                }
                ob.frame = ob.idleFrames[ob.frameTick];
            } else if (ob.state == 2) { // MOVE TO SELECTOR
                //Walking while moving to selector
                if (ob.frameTick > walkFrames.length - 1) {
                    ob.frameTick = 0;
                    ob.state = 1;
                    ob.targetX = cursor.posX - 10;
                    ob.targetY = cursor.posY + 24;
                    if (phase == 2) {
                        primaryButton.activate();
                    }
                } else {
                    ob.frame = walkFrames[ob.frameTick];
                }
            } else if (ob.state == 1) {
                //Moving toward selector
                if (ob.frameTick > ob.moveFrames.length - 1) {
                    ob.frameTick = 0;
                }
                ob.frame = ob.moveFrames[ob.frameTick];
                ob.posX += ob.velX;
                ob.posY += ob.velY;
                // A squared distance under 12 (about 3.5 px) ends the move and starts a hop whose
                // velocity covers one sixth of the remaining gap each tick.
                if (Character2.distanceSquaredTo(ob.posX, ob.posY, ob.targetX, ob.targetY) < 12) {
                    ob.velX = 0;
                    ob.velY = 0;
                    ob.state = 5;
                    if (phase == 1) {
                        ob.velX = (cursor.posX - 10 - ob.posX) / 6;
                        ob.velY = (cursor.posY - ob.posY) / 6;
                    } else {
                        ob.velX = (cursor.posX - 10 - ob.posX) / 6;
                        ob.velY = (cursor.posY - 2 - ob.posY) / 6;
                    }
                    ob.frameTick = 0;
                    ob.facing = 2;
                    ob.animPhase = 2;
                } else {
                    ob.moveToward();
                }
            } else if (ob.state == 5) {
                //Hopping
                ob.posX += ob.velX;
                ob.posY += ob.velY;
                ob.frame = 60;
                // frameTick was zeroed on entering the hop and is raised before this check, so the
                // lift runs 10, 12, 12, 7 px and the character lands at frameTick 5.
                if (ob.frameTick < 2) {
                    ob.knockback = (ob.frameTick + 1) * 5;
                } else if (ob.frameTick == 2 || ob.frameTick == 3) {
                    ob.knockback = 12;
                } else if (ob.knockback > 3) {
                    ob.knockback = 12 - ((ob.frameTick - 3) * 5);
                }
                if (ob.frameTick == 5) {
                    ob.knockback = 0;
                    ob.state = 0;
                    ob.velX = 0;
                    ob.velY = 0;
                    // On landing the position snaps to a spot beside the cursor. Phase 1 hands the
                    // cursor to the character to carry; otherwise it stands 30 px left of the
                    // cursor.
                    if (phase == 1) {
                        ob.posX = cursor.posX - 10;
                        ob.posY = cursor.posY;
                        cursor.active3 = false;
                        ob.attachedCursor = cursor;
                        if (items.size() > 1) {
                            ob.chatMessage = GameStrings.chooseFriendMsg;
                        }
                    } else {
                        ob.posX = cursor.posX - 30;
                        ob.posY = cursor.posY - 2;

                    }
                    // If only one player, then just choose that

                    if (items.size() == 1) {
                        // With a single character, its choice is sent straight away with flag 0
                        // and its own id.
                        MessageSender.getInstance().sendShortByteShort(selectedId, (byte) 0, ob.id);
                        MessageSender.getInstance().sendByteValue((byte) 3);
                        MainCanvas.showMessage(GameStrings.pleaseWaitMsg, false);
                    }
                    // The break ends this tick's character loop, but frameCounter still advances.
                    break;
                }
            }
        }
        frameCounter++;
        // In phase 1 the index is advanced one step per tick while it is invalid or points at the
        // chosen slot.
        if (phase == 1 && items.size() > 1) {
            if (selectedIndex < 0 || selectedIndex >= items.size()
                    || selectedIndex == selectedSlot) {
                selectedIndex++;
            }
        }
    }

    @Override
    public final void handleKeyPrimary() {
        //Disable keys in phase 2
        if (phase == 2) {
            return;
        }

        if (MainCanvas.isKeyHeld(0)) {
            // Key 0 cycles 0→1→2→0. With one character it only moves 0→1, limiting the choice to
            // that character and the first empty slot. In phase 1 with slot 1 chosen, it only
            // jumps 2→0, passing over slot 1.
            if (phase == 1 && selectedSlot == 1) {
                if (selectedIndex == 2) {
                    selectedIndex = 0;
                }
            } else {
                if (selectedIndex == 0 || items.size() > 1) {
                    if (selectedIndex == 0) {
                        selectedIndex = 1;
                    } else if (selectedIndex == 1) {
                        selectedIndex = 2;
                    } else if (selectedIndex == 2) {
                        selectedIndex = 0;
                    }
                }
            }
            // Consuming the key makes a held key move the selection once.
            MainCanvas.consumeKey(0);
        } else if (MainCanvas.isKeyHeld(2)) {
            // Key 2 cycles in the other direction, 0→2→1→0. In phase 1 with slot 0 chosen, it only
            // jumps 1→2.
            if (phase == 1 && selectedSlot == 0) {
                if (selectedIndex == 1) {
                    selectedIndex = 2;
                }
            } else {
                if (selectedIndex == 1 || items.size() > 1) {
                    if (selectedIndex == 0) {
                        selectedIndex = 2;
                    } else if (selectedIndex == 1) {
                        selectedIndex = 0;
                    } else if (selectedIndex == 2) {
                        selectedIndex = 1;
                    }
                }
            }
            MainCanvas.consumeKey(2);
        }

        //Clamp selected choice
        if (inSelection) {
            // In delete mode the index is limited to the last character; otherwise it is limited
            // to slot 2.
            selectedIndex = InterfaceRenderer.clampValue(selectedIndex, items.size() - 1, true);
        } else {
            selectedIndex = InterfaceRenderer.clampValue(selectedIndex, 2, true);
        }

        //Call super
        super.handleKeyPrimary();
    }

    @Override
    public final void tickWidgets() {
        //Pause input in phase 2
        if (phase == 2) {
            return;
        }

        // A click on an occupied slot in delete mode activates the delete button. Outside delete
        // mode, an occupied slot or the first empty one activates submit. Clearing pointerClicked
        // lets one click reach only one slot.
        if (MainCanvas.pointerClicked == true) {
            for (int i = 0; i < slotPositions.length; i++) {
                if (MainCanvas.hitTest(slotPositions[i][0] - (buttonWidth / 2),
                        slotPositions[i][1] - buttonHeight + 10, buttonWidth, buttonHeight) == true) {
                    if (inSelection == true) {
                        if (i < items.size()) {
                            selectedIndex = i;
                            tertiaryButton.activate();
                        }
                    } else if (i <= items.size()) {
                        selectedIndex = i;
                        primaryButton.activate();
                    }
                    MainCanvas.pointerClicked = false;
                    break;
                }
            }
        }
        MenuEntry ob;
        for (int i = 0; i < buttons.size(); i++) {
            ob = (MenuEntry) buttons.get(i);
            ob.update();
        }
        super.tickWidgets();
    }

    /**
     * Builds the softkeys and per-character buttons for the current mode; delete mode returns
     * early, before the phase branches.
     */
    private void rebuildButtons() {
        MenuEntry ob;
        buttons.clear();

        //Delete mode
        if (inSelection) {
            if (MainCanvas.isTouchMode() == true) {
                // In touch mode, Delete appears in the centre.
                tertiaryButton = new MenuEntry(GameStrings.deleteCharacterLabel, 2, this);
                centerButton = tertiaryButton;
            }
            // Back carries action 0, which leaves delete mode, and sits on the right, with exit on
            // the left.
            primaryButton = new MenuEntry(GameStrings.backLabel, 0, this);
            primaryButton = InterfaceRenderer.positionWidget(primaryButton, 2);
            rightButton = primaryButton;
            leftButton = secondaryButton;
            if (MainCanvas.touchEnabled) {
                Character2 ch;
                for (int i = 0; i < items.size(); i++) {
                    ch = (PlayerEntity) items.get(i);
                    ob = new MenuEntry(GameStrings.deleteLabel, 4, i, this);
                    // Each delete button sits 92 px above its character and carries that
                    // character's index for action 4.
                    ob.configure(ch.posX, ch.posY - 92, null, ob.label);
                    ob.sizeReduction = 3;
                    buttons.add(ob);
                }
            }
            return;
        }

        // Phase 0 offers Select, and phase 1 offers Choose support only when there is more than
        // one character. Phase 2 clears every softkey so only the animation runs.
        if (phase == 0) {
            primaryButton = new MenuEntry(GameStrings.selectLabel, 0, this);
            if (MainCanvas.isTouchMode() == true) {
                centerButton = primaryButton;
            }
        } else if (phase == 1) {
            if (items.size() > 1) {
                primaryButton = new MenuEntry(GameStrings.chooseSupportLabel, 0, this);
                if (MainCanvas.isTouchMode() == true) {
                    centerButton = primaryButton;
                }
                leftButton = null;
                rightButton = backButton;
            } else {
                centerButton = null;
                leftButton = null;
                rightButton = null;
            }
        } else if (phase == 2) {
            centerButton = null;
            leftButton = null;
            rightButton = null;
        }
    }

    public static void clears() {
        // Unlike resetState, clears leaves items null and blinkUp false, so resetState has to run
        // again before the screen is used.
        items = null;
        selectedSlot = 0;
        selectedId = 0;
        inSelection = false;
        blinkCounter = 0;
        blinkUp = false;
    }
}
