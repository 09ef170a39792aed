/*
 * Runs a three-slot character picker: characters from the static units list stand at fixed slot
 * positions, the player moves a cursor with keys or taps, and the chosen character plays a walk-in
 * and jump animation toward the goal unit while its choice is sent through PacketSender2. enter
 * builds slotPositions and the buttons, so it has to run before drawOverlay, clearState or
 * handleSlotClicks touch them. clearState advances the animations, the bobbing and the status
 * messages each frame, and drawOverlay paints the result. activateSlot and handleSlotClicks turn
 * key and pointer input into button events, which onPress dispatches by event number. While
 * commandMode is set, the buttons are swapped so that a press deletes a character instead of
 * choosing it.
 */
package game14;

public final class BattleScreen extends MenuScreen {

    /**
     * Cursor over the slots, 0 to 2; an index equal to units.size() points at the first empty
     * slot, where a press opens MainMenu.
     */
    private int selectedIndex;
    /**
     * Characters shown in the slots, cast to RemotePlayer wherever they are read; index i is drawn
     * at slotPositions[i], so at most three are expected.
     */
    public static ObjectList units;
    private int[][] slotPositions;
    private Button fightButton;
    private Button backButton;
    private Button confirmButton;
    private Button menuButton;
    /**
     * Slot index picked in phase 0; resetState sets it to -1.
     */
    public static byte selectedSlot;
    /**
     * typeId of the picked character, sent as the first value of the later sendShortByteShort
     * calls.
     */
    private static short selectedUnitType;
    /**
     * Delete mode: softkeys change to Back and Exit, empty slots are hidden and the cursor is
     * clamped to existing characters.
     */
    private static boolean commandMode;
    /**
     * Counts clearState calls; it sets the timing of the rotating status messages.
     */
    private int frameCounter = 0;
    /**
     * Per-character delete buttons, filled only in delete mode on touch screens.
     */
    private ObjectList buttons = new ObjectList((byte) 0);
    /**
     * 0 while choosing; onPress sets 2 once a character is picked, and that blocks slot input and
     * clears the softkeys.
     */
    private byte phase = 0;
    /**
     * Frames of the state-2 animation; clearState reads indices 1 to 14 before the state switches
     * to walking.
     */
    private int[] walkFrames = { 8, 8, 8, 9, 9, 9, 10, 10, 10, 10,
        10, 10, 10, 10, 10 };
    /**
     * Target that a picked character walks to and jumps onto, at x = screenWidth / 7 * 4, so a
     * 240-pixel screen gives 34 << 2 = 136.
     */
    private Unit goal = new Unit((short) 0,
        GameLoopCanvas.screenWidth / 7 << 2, GameLoopCanvas.screenHeight - 105, (byte) 2);
    /**
     * Current frame of the animated selection arrow; it is static, so every instance shares it.
     */
    private static int arrowOffset;
    private static boolean arrowGoingUp;
    /**
     * Size of the tap box around each slot: 40 wide and 80 high, spanning from 70 above the slot
     * point to 10 below it.
     */
    private int hitWidth = 40;
    private int hitHeight = 80;
    /**
     * Signed step of bounceOffset per frame, either +4 or -4.
     */
    private int bounceStep = 4;
    /**
     * Vertical bob of the goal, in tenths of a pixel.
     */
    private int bounceOffset;

    /**
     * Puts the shared static state back to an empty list with no slot picked, so a later screen
     * starts fresh.
     */
    public static void resetState() {
        units = new ObjectList((byte) 0);
        selectedSlot = -1;
        selectedUnitType = 0;
        commandMode = false;
        arrowOffset = 0;
        arrowGoingUp = true;
    }

    public static void initStatics() {
        Loader.add(42);
        resetState();
    }

    /**
     * Lazily creates the single instance and stores it in GameCanvas.mapData, so repeated calls
     * return the same screen.
     */
    public static BattleScreen getInstance() {
        if (GameCanvas.mapData == null) {
            GameCanvas.mapData = new BattleScreen();
        }
        return GameCanvas.mapData;
    }

    public void setState() {
        GameCanvas.menuY = 2;
    }

    /**
     * Dispatches button events: 0 comes from fightButton, 1 from backButton (Exit), 2 from
     * confirmButton (delete), 3 from the dialog's Ok, 4 from a per-character Delete carrying its
     * slot in param, and 5 from menuButton. super.onPress runs after every case.
     */
    public void onPress(int event, int param) {
        switch (event) {
            case 0:
                // In delete mode fightButton is labelled Back, so event 0 leaves delete mode.
                if (commandMode) {
                    commandMode = false;
                    rebuildButtons();
                } else {
                    // Past the last character, for example index 1 with one unit, the press opens
                    // MainMenu over this screen instead of picking.
                    if (selectedIndex > units.size() - 1) {
                        MainMenu.getInstance().show(this);
                        break;
                    }
                    Character unit;
                    // A status-1 character, which clearState labels with the permanent-delete
                    // countdown, is not picked; a byte 1 and its typeId are sent instead.
                    if ((unit = (RemotePlayer) units
                        .get(selectedIndex)).status == 1) {
                        PacketSender2.getInstance().sendByteShort(
                            (byte) 1, unit.typeId);
                    } else if (phase == 0) {
                        // Picking records the slot and type and starts the state-2 animation;
                        // phase 2 then makes rebuildButtons clear every softkey until the
                        // animation ends.
                        selectedSlot = (byte) selectedIndex;
                        selectedUnitType = unit.typeId;
                        unit.state = 2;
                        unit.frameIndex = 0;
                        phase = 2;
                        rebuildButtons();
                    } else if (phase == 1) {
                        if (unit.typeId != selectedUnitType) {
                            unit.state = 2;
                            unit.frameIndex = 0;
                            phase = 2;
                            unit.chatText = TextResources.SupportMessage;
                        }
                    } else if (phase == 2) {
                        // Sends the picked type, byte 1 and this unit's typeId, then byte 3, and
                        // saves the login fields through Storage.
                        PacketSender2.getInstance().sendShortByteShort(
                            selectedUnitType, (byte) 1, unit.typeId);
                        PacketSender2.getInstance().sendByte((byte) 3);
                        GameCanvas.showNotice(
                            TextResources.PleaseWait, false);
                        Storage.saveLogin(
                            GameCanvas.accountScreen.loginField
                            .getText(),
                            GameCanvas.accountScreen.passwordField
                            .getText());
                    }
                }
                break;
            case 1:
                GameCanvas.accountScreen.enter();
                break;
            case 2:
                // In delete mode a key device deletes at the cursor right away by re-entering
                // onPress as event 4, while a touch device does nothing here. Outside delete mode
                // a dialog asks for confirmation, and its Ok button raises event 3.
                if (commandMode) {
                    if (!GameCanvas.touchScreen) {
                        onPress(4, selectedIndex);
                    }
                    break;
                }
                GameCanvas.showDialogWithButton(
                    TextResources.DeleteCharacterModeMessage, new Button(
                    "Ok", 3, this), true);
                break;
            case 3:
                commandMode = true;
                rebuildButtons();
                GameCanvas.closePopups();
                break;
            case 4:
                selectedIndex = param;
                // An index outside the list returns early, so super.onPress is skipped as well.
                if ((selectedIndex < 0)
                    || (selectedIndex >= units.size())) {
                    return;
                }
                Character unit = (RemotePlayer) units
                    .get(selectedIndex);
                // Sends byte 0 with the character's typeId and shows a blocking notice.
                PacketSender2.getInstance().sendByteShort((byte) 0,
                    unit.typeId);
                GameCanvas.showNotice(TextResources.PleaseWait, true);
                break;
            case 5:
                // Sends the picked type with byte 0 and a zero id, then byte 3; as the last case
                // it ends the switch without needing a break.
                PacketSender2.getInstance().sendShortByteShort(
                    selectedUnitType, (byte) 0, (short) 0);
                PacketSender2.getInstance().sendByte((byte) 3);
                Storage.saveLogin(GameCanvas.accountScreen.loginField
                    .getText(), GameCanvas.accountScreen.passwordField
                    .getText());
        }
        super.onPress(event, param);
    }

    /**
     * Resets softkeys, phase, delete mode and the counter, then rebuilds the slot layout: slot 0
     * is centred 50 pixels above the bottom, and slots 1 and 2 sit 60 pixels left and right of it,
     * 40 pixels above the bottom.
     */
    public void enter() {
        centerButton = null;
        leftButton = null;
        rightButton = null;
        extraImages = null;
        phase = 0;
        commandMode = false;
        frameCounter = 0;
        int count = 3;
        slotPositions = new int[count][2];
        slotPositions[0][0] = GameLoopCanvas.centerX;
        slotPositions[0][1] = GameLoopCanvas.screenHeight - 50;
        slotPositions[1][0] = (GameLoopCanvas.centerX - 60);
        slotPositions[1][1] = (GameLoopCanvas.screenHeight - 40);
        slotPositions[2][0] = (GameLoopCanvas.centerX + 60);
        slotPositions[2][1] = (GameLoopCanvas.screenHeight - 40);
        fightButton = new Button(TextResources.Select, 0, this);
        backButton = new Button(TextResources.Exit, 1, this);
        // positionTab returns the button to keep, so each result is assigned back.
        backButton = WidgetRenderer.positionTab(backButton, 1);
        menuButton = new Button(TextResources.EnterGame, 5, this);
        menuButton = WidgetRenderer.positionTab(menuButton, 0);
        if (!GameCanvas.touchScreen) {
            menuButton = WidgetRenderer.positionTab(menuButton, 2);
        }
        confirmButton = new Button(TextResources.DeleteCharacter, 2, this);
        confirmButton = WidgetRenderer.positionTab(confirmButton, 2);

        rebuildButtons();

        // Places each character on its slot; this layout is later read by rebuildButtons for the
        // delete buttons and by the walk animation.
        for (int i = 0; i < units.size(); i++) {
            Character unit = (RemotePlayer) units.get(i);
            unit.posX = slotPositions[i][0];
            unit.posY = slotPositions[i][1];
        }

        GameScene2.session = null;
        if (GameCanvas.stringTableA == null) {
            GameCanvas.stringTableA = new Overlay();
        }
        // The overlay keeps its state when returning from the account screen or MainMenu; from any
        // other screen it is reset.
        if ((GameCanvas.currentScreen != GameCanvas.accountScreen)
            && (GameCanvas.currentScreen != MainMenu
            .getInstance())) {
            GameCanvas.stringTableA.reset();
        }
        // The cursor goes back to slot 0 only when coming from the account screen; otherwise the
        // last position is kept.
        if (GameCanvas.currentScreen == GameCanvas.accountScreen) {
            selectedIndex = 0;
        }
        goal.visible = true;
        if (GameScreen2.phase != 0) {
            GameScreen2.phase = 0;
            Effect.resetAll();
        }

        super.enter();

        // Input is reset after super.enter has run.
        GameCanvas.resetInput();
    }

    /**
     * Paints in layers: overlay background, scene, delete buttons, goal, slots and selection
     * marker, overlay foreground, names and levels, and rightButton last so that it sits on top.
     * Exceptions from the overlay's first two layers are swallowed.
     */
    public void drawOverlay(Painter g) {
        try {
            if (GameCanvas.stringTableA != null) {
                GameCanvas.stringTableA.drawBackground(g);
                GameCanvas.stringTableA.drawMiddle(g);
            }
        } catch (Exception localException) {
        }
        Background.draw(g, GameLoopCanvas.centerX);
        for (int i = 0; i < buttons.size(); i++) {
            Button button = (Button) buttons.get(i);
            button.draw(g, button.x, button.y);
        }
        if (goal.visible) {
            goal.paintEffectsBelow(g);
            goal.paintOverlay(g);
            goal.paintBodyState(g, GameCanvas.nightMode);
        }
        for (int i = 0; i < 3; i++) {
            if (i < units.size()) {
                Character unit = (RemotePlayer) units.get(i);
                unit.drawShadow(g, unit.posX);
                // Drawn higher by liftHeight during the jump; a character carrying attachedUnit
                // instead follows the goal's bob, bounceOffset / 10, which is between -5 and 0
                // pixels.
                int drawY = unit.posY - unit.liftHeight;
                if (unit.attachedUnit != null) {
                    unit.attachedUnit.paintEffectsBelow(g);
                    unit.attachedUnit.paintOverlay(g);
                    drawY = unit.posY - bounceOffset / 10;
                }
                unit.drawBody(g, unit.posX, drawY, unit.facing,
                    unit.frame);
                if (unit.attachedUnit != null) {
                    unit.attachedUnit
                        .paintBodyState(g, GameCanvas.nightMode);
                }
            } else if (!commandMode) {
                // Empty slot: draw the placeholder and, where allowed, a "create" label
                g.drawImage(Character.emptySlotImage, slotPositions[i][0] + 1,
                    slotPositions[i][1], 3);
                // Slots 0 and 1 always get the Create label when empty, but slot 2 only when two
                // characters exist; with one character, slot 1 is labelled and slot 2 is not.
                if ((i < 2) || (units.size() > 1)) {
                    WidgetRenderer.drawBorderedBox(g,
                        slotPositions[i][0] - 18,
                        slotPositions[i][1] - 32, 36, 16,
                        (byte) 1, 4);
                    Fonts.small.drawString(g, TextResources.Create,
                        slotPositions[i][0],
                        slotPositions[i][1] - 30, 2);
                }
            }
            // The marker is drawn only when canUseTouch is true: a static marker in delete mode,
            // and otherwise the arrow.
            if ((i == selectedIndex) && (GameCanvas.canUseTouch())) {
                if (commandMode) {
                    g.drawImage(WidgetRenderer.markerImage,
                        slotPositions[i][0],
                        slotPositions[i][1] - 52, 3);
                } else {
                    int slotX = slotPositions[i][0];
                    int slotY = slotPositions[i][1] - 52;
                    int drawX = slotX;
                    Painter drawer = g;
                    if (WidgetRenderer.arrowSprite.frames == 1) {
                        // A single-frame arrow bobs up by frameCount % 5, that is 0 to 4 pixels.
                        drawer.drawImage(WidgetRenderer.arrowSprite.image, drawX, slotY
                            - GameCanvas.frameCount % 5, 3);
                    } else {
                        // Ping-pong through the arrow animation frames
                        if (arrowGoingUp) {
                            // The frame changes on every third tick and turns round at the last
                            // frame and at 0.
                            if (GameCanvas.frameCount % 3 == 0) {
                                arrowOffset++;
                            }
                            if (arrowOffset >= WidgetRenderer.arrowSprite.frames - 1) {
                                arrowGoingUp = false;
                            }
                        } else {
                            if (GameCanvas.frameCount % 3 == 0) {
                                arrowOffset--;
                            }
                            if (arrowOffset <= 0) {
                                arrowGoingUp = true;
                            }
                        }
                        WidgetRenderer.arrowSprite.drawFrame(arrowOffset, drawX, slotY - 3, 0,
                            3, drawer);
                    }
                }
            }
        }
        if (GameCanvas.stringTableA != null) {
            GameCanvas.stringTableA.drawForeground(g);
        }
        for (int i = 0; i < units.size(); i++) {
            if (i < units.size()) {
                Character unit = (RemotePlayer) units.get(i);
                int style = 0;
                // Name and level style follow status: 6 for status 1, 3 for status 2, 0 otherwise.
                if (unit.status == 1) {
                    style = 6;
                } else if (unit.status == 2) {
                    style = 3;
                }
                unit.drawName(g, (byte) style, -1);
                Character c;
                // The level text is placed 28 pixels above the top of the sprite, counting its
                // lift and height.
                WidgetRenderer.drawShadowedTextStyled(g, TextResources.Level + " "
                    + (c = unit).level, c.posX,
                    c.posY - c.liftHeight - c.height
                    - 28, 2, (byte) style);
                if (unit.bubble != null) {
                    unit.bubble.draw(g);
                }
            }
        }
        if (rightButton != null) {
            rightButton.draw(g, rightButton.x, rightButton.y);
        }
    }

    /**
     * Per-frame update: it depth-sorts the characters, bobs the goal, rotates the status messages
     * and steps each character's animation state machine (0 idle, 2 start animation, 1 walking, 5
     * jumping).
     */
    public void clearState() {
        Background.setScene(Background.menuScene);
        if (units.size() > 1) {
            TrigMath.sortByDepth(units);
        }
        // The goal stays at its fixed spot and gets its bob as bounceOffset / 10.
        goal.reposition(GameLoopCanvas.screenWidth / 7 << 2,
            GameLoopCanvas.screenHeight - 105, bounceOffset / 10, (byte) goal.lastFacing);
        // Random vertical bob of the goal unit
        if (TrigMath.randomBelow(40) == 0) {
            if (TrigMath.randomBelow(2) == 0) {
                this.bounceStep = 4;
            } else {
                this.bounceStep = -4;
            }
        }
        // These bounds win over the random pick: moving in 4-pixel steps from 0, bounceOffset
        // stays between -52 and 4.
        if ((this.bounceOffset > 0) && (this.bounceStep > 0)) {
            this.bounceStep = -4;
        } else if ((this.bounceOffset < -50)
                && (this.bounceStep < 0)) {
            this.bounceStep = 4;
        }
        this.bounceOffset += this.bounceStep;
        if (GameCanvas.stringTableA != null) {
            GameCanvas.stringTableA.update();
        }

        // Every 100 frames show a status message over one of the slots in turn
        int slot;
        if ((frameCounter % 100 == 0)
                && ((slot = frameCounter / 100 % 3) < units
                .size())) {
            Character unit;
            if ((unit = (RemotePlayer) units.get(slot)).status == 1) {
                unit.chatText = TextResources.CharacterDeletePermanentMessage
                        + " "
                        + TrigMath.formatMinutes((int) unit.remainingTime);
            } else if (unit.status == 2) {
                unit.chatText = TextResources.CharacterLockedMessage + " "
                        + TrigMath.formatMinutes((int) unit.remainingTime);
            } else {
                // A character with no status message skips ahead, so the next slot is checked 10
                // frames later; at counter 200 with slot 2 plain, the counter becomes 290, then
                // 291, and slot 0 comes up at 300.
                frameCounter += 90;
            }
        }
        for (int i = 0; i < units.size(); i++) {
            Character c = (RemotePlayer) units.get(i);
            // prevY is stored before update and movement change the position.
            c.prevY = c.posY;
            c.update(14);
            c.updateAnimation();
            c.frameIndex++;
            if (c.state == 0) {
                if (c.frameIndex > c.idleFrames.length - 1) {
                    c.frameIndex = 0;
                }
                c.frame = c.idleFrames[c.frameIndex];
                continue;
            }
            if (c.state == 2) {
                // After index 14 the animation ends and the character starts walking to 10 pixels
                // left of the goal and 24 below it. In phase 2 fightButton, which carries event 0,
                // is activated.
                if (c.frameIndex > walkFrames.length - 1) {
                    c.frameIndex = 0;
                    c.state = 1;
                    c.targetX = (goal.posX - 10);
                    c.targetY = (goal.posY + 24);
                    if (phase == 2) {
                        fightButton.activate();
                    }
                } else {
                    c.frame = walkFrames[c.frameIndex];
                }
            } else if (c.state == 1) {
                if (c.frameIndex > c.moveFrames.length - 1) {
                    c.frameIndex = 0;
                }
                c.frame = c.moveFrames[c.frameIndex];
                c.posX += c.speedX;
                c.posY += c.speedY;
                // Within 12 pixels of the target the walk stops, and the jump speed is set to one
                // sixth of the remaining gap to the goal.
                if (Character.distance(c.posX, c.posY, c.targetX,
                    c.targetY) < 12) {
                    c.speedX = 0;
                    c.speedY = 0;
                    c.state = 5;
                    if (phase == 1) {
                        c.speedX = ((goal.posX - 10 - c.posX) / 6);
                        c.speedY = ((goal.posY - c.posY) / 6);
                    } else {
                        c.speedX = ((goal.posX - 10 - c.posX) / 6);
                        c.speedY = ((goal.posY - 2 - c.posY) / 6);
                    }
                    c.frameIndex = 0;
                    c.facing = 2;
                    c.lastFacing = 2;
                } else {
                    // Further from the target, stepToTarget runs after this frame's speed has been
                    // added.
                    c.stepToTarget();
                }
            } else if (c.state == 5) {
                // Jump onto the goal: rise, hold, then fall back
                c.posX += c.speedX;
                c.posY += c.speedY;

                c.frame = 60;
                // Counting from 1 after the increment, liftHeight runs 10, 12, 12, 7, 2, and on
                // index 5 the character lands, becomes idle and is snapped to its final spot.
                if (c.frameIndex < 2) {
                    c.liftHeight = ((c.frameIndex + 1) * 5);
                } else if ((c.frameIndex == 2) || (c.frameIndex == 3)) {
                    c.liftHeight = 12;
                } else if (c.liftHeight > 3) {
                    c.liftHeight = (12 - (c.frameIndex - 3) * 5);
                }
                if (c.frameIndex == 5) {
                    c.liftHeight = 0;
                    c.state = 0;
                    c.speedX = 0;
                    c.speedY = 0;
                    if (phase == 1) {
                        c.posX = (goal.posX - 10);
                        c.posY = goal.posY;
                        goal.visible = false;
                        c.attachedUnit = goal;
                        if (units.size() > 1) {
                            c.chatText = TextResources.ChooseFriendMessage;
                        }
                    } else {
                        c.posX = (goal.posX - 30);
                        c.posY = (goal.posY - 2);
                    }
                    // With a single character, landing sends the choice (type, byte 0, typeId) and
                    // byte 3 right away, and shows a notice.
                    if (units.size() == 1) {
                        PacketSender2.getInstance().sendShortByteShort(
                            selectedUnitType, (byte) 0, c.typeId);
                        PacketSender2.getInstance().sendByte((byte) 3);
                        GameCanvas.showNotice(
                            TextResources.PleaseWait,
                            false);
                    }
                    // The break leaves the character loop, so characters after the one that landed
                    // are not updated this frame.
                    break;
                }
            }
        }
        frameCounter += 1;
        if ((phase == 1)
                && (units.size() > 1)
                && ((selectedIndex < 0)
                || (selectedIndex >= units.size()) || (selectedIndex == selectedSlot))) {
            selectedIndex += 1;
        }
    }

    /**
     * Key navigation does nothing in phase 2. Direction 0 cycles the index 0→1→2→0 and direction 2
     * cycles 0→2→1→0. With one character or none, only the move from 0 to 1 and the move from 1
     * back to 0 are allowed, so the cursor toggles between the character and the first empty slot.
     */
    public void activateSlot() {
        if (phase == 2) {
            return;
        }
        if (GameCanvas.isDirectionHeld(0)) {
            if ((phase == 1) && (selectedSlot == 1)) {
                if (selectedIndex == 2) {
                    selectedIndex = 0;
                }
            } else if ((selectedIndex == 0) || (units.size() > 1)) {
                if (selectedIndex == 0) {
                    selectedIndex = 1;
                } else if (selectedIndex == 1) {
                    selectedIndex = 2;
                } else if (selectedIndex == 2) {
                    selectedIndex = 0;
                }
            }
            // The direction is cleared once it has been handled.
            GameCanvas.clearDirectionKeys(0);
        } else if (GameCanvas.isDirectionHeld(2)) {
            if ((phase == 1) && (selectedSlot == 0)) {
                if (selectedIndex == 1) {
                    selectedIndex = 2;
                }
            } else if ((selectedIndex == 1) || (units.size() > 1)) {
                if (selectedIndex == 0) {
                    selectedIndex = 2;
                } else if (selectedIndex == 1) {
                    selectedIndex = 0;
                } else if (selectedIndex == 2) {
                    selectedIndex = 1;
                }
            }
            GameCanvas.clearDirectionKeys(2);
        }
        // In delete mode the cursor is clamped to the last character index; otherwise it is
        // clamped to the three slots.
        if (commandMode) {
            selectedIndex = WidgetRenderer.clampIndex(selectedIndex,
                units.size() - 1, true);
        } else {
            selectedIndex = WidgetRenderer.clampIndex(selectedIndex, 2, true);
        }

        super.activateSlot();
    }

    /**
     * Tap selection is ignored in phase 2. One tap hits at most one slot, because pointerMoved is
     * cleared and the loop breaks.
     */
    public void handleSlotClicks() {
        if (phase == 2) {
            return;
        }
        if (GameCanvas.pointerMoved) {
            for (int i = 0; i < slotPositions.length; i++) {
                if (GameCanvas.isPointerIn(slotPositions[i][0]
                    - (hitWidth / 2), slotPositions[i][1]
                    - hitHeight + 10, hitWidth, hitHeight)) {
                    // In delete mode only existing characters respond, by activating the delete
                    // button. Otherwise existing characters and the first empty slot (i == size)
                    // respond by activating fightButton.
                    if (commandMode) {
                        if (i < units.size()) {
                            selectedIndex = i;
                            confirmButton.activate();
                        }
                    } else if (i <= units.size()) {
                        selectedIndex = i;
                        fightButton.activate();
                    }
                    GameCanvas.pointerMoved = false;
                    break;
                }
            }
        }
        for (int i = 0; i < buttons.size(); i++) {
            ((Button) buttons.get(i)).updateMouse();
        }

        super.handleSlotClicks();
    }

    /**
     * Rebuilds the softkeys and the delete buttons from commandMode and phase; onPress and enter
     * call it whenever either one changes.
     */
    private void rebuildButtons() {
        buttons.removeAll();
        if (commandMode) {
            if (GameCanvas.canUseTouch()) {
                confirmButton = new Button(TextResources.DeleteCharacter,
                    2, this);
                centerButton = confirmButton;
            }
            // In delete mode fightButton is replaced by a Back button that still carries event 0,
            // so pressing it leaves delete mode.
            fightButton = new Button(TextResources.Back, 0, this);
            fightButton = WidgetRenderer.positionTab(fightButton, 2);
            rightButton = fightButton;
            leftButton = backButton;
            if (GameCanvas.touchScreen) {
                // One delete button above each character
                for (int i = 0; i < units.size(); i++) {
                    Character unit = (RemotePlayer) units
                        .get(i);
                    // Each Delete button raises event 4 with its slot index and is placed 92
                    // pixels above its character's feet.
                    Button button = new Button(TextResources.Delete,
                        4, i, this);
                    button.setLayout(unit.posX, unit.posY - 92,
                        null, button.label);
                    button.shrinkLevel = 3;
                    buttons.add(button);
                }
            }
        } else {
            if (phase == 0) {
                fightButton = new Button(TextResources.Select, 0,
                    this);
                if (GameCanvas.canUseTouch()) {
                    centerButton = fightButton;
                }
            } else if (phase == 1) {
                if (units.size() > 1) {
                    fightButton = new Button(
                        TextResources.ChooseSupport, 0, this);
                    if (GameCanvas.canUseTouch()) {
                        centerButton = fightButton;
                    }
                    leftButton = null;
                    rightButton = menuButton;
                } else {
                    centerButton = null;
                    leftButton = null;
                    rightButton = null;
                }
            } else if (phase == 2) {
                // During phase 2 there are no softkeys, so nothing can interrupt the animation.
                centerButton = null;
                leftButton = null;
                rightButton = null;
            }
        }
    }

    /**
     * Unlike resetState, this leaves units null, so resetState must run again before this screen
     * is used.
     */
    public static void clears() {
        units = null;
        selectedSlot = 0;
        selectedUnitType = 0;
        commandMode = false;
        arrowOffset = 0;
        arrowGoingUp = false;
    }

    static {
        // Loading the class registers it and fills the statics through initStatics.
        Static.regClass(99);
        initStatics();
    }
}
