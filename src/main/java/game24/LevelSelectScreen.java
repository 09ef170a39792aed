/*
 * Runs a screen that shows up to three character slots and lets the player pick one. The slots
 * come from the static `levels` list, using the tap or key selection in `selectedIndex`.
 * `activate` lays out the slots and soft-key buttons. `reset` advances the per-tick animations: a
 * picked character plays an idle sequence, walks to `homeMarker` and hops onto it. `drawWidgets`
 * paints the result. `drawArrows` turns pointer taps into selections and `activateSlot` does the
 * same for left/right keys. `onDrag` carries out each button id's action. The `state` field (0, 1
 * or 2) and the static `choosing` flag decide which buttons `rebuildButtons` installs and how
 * input and animation behave.
 */
package game24;

public final class LevelSelectScreen extends MenuScreen {
    /**
     * Ticks counted by `reset`; every 100 ticks one slot's countdown label is refreshed, cycling
     * slot 0, 1, 2.
     */
    private int frameCounter = 0;
    private ObjectList buttons = new ObjectList((byte) 0);
    /**
     * 0 while picking; `onDrag` sets 2 once a character is picked, which also blocks `drawArrows`
     * and `activateSlot`; branches for 1 are kept throughout.
     */
    private byte state = 0;
    /**
     * Frames shown while a character is in state 2; after the 15th entry the character switches to
     * walking.
     */
    private int[] idleFrames = {8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10};
    /**
     * Placed at 4/7 of the screen width, e.g. width 240 gives (240 / 7) << 2 = 34 * 4 = 136, and
     * 105 pixels above the bottom.
     */
    private Vehicle homeMarker = new Vehicle((short) 0, (GameScreen.screenWidth / 7) << 2, GameScreen.screenHeight - 105, (byte) 2);
    /**
     * Static ping-pong frame index for a multi-frame cursor sprite, kept across screen instances.
     */
    private static int bounceOffset;
    private static boolean bounceUp;
    /**
     * Width and height of the tap box around each slot anchor, used by `drawArrows`.
     */
    private int buttonWidth = 40;
    private int buttonHeight = 80;
    /**
     * `bobOffset` moves by `bobSpeed` each tick and stays roughly between -54 and 4; a partnered
     * character is drawn shifted by `-bobOffset / 10`, i.e. 0 to 5 pixels.
     */
    private int bobSpeed = 4;
    private int bobOffset;
    /**
     * Three [x, y] anchors, one per slot, filled by `activate`; `levels` entry i is placed at
     * anchor i.
     */
    private int[][] slotPositions;
    private Button playButton;
    private Button backButton;
    private Button confirmButton;
    private Button menuButton;
    /**
     * Slot-indexed characters, read as `RemotePlayer`; `activate` indexes `slotPositions` by
     * position, so the list must not exceed three entries.
     */
    public static ObjectList levels;
    private int selectedIndex;
    /**
     * Slot index recorded when a character is picked in state 0; `initStatics` sets -1, meaning
     * none.
     */
    public static byte lastChoice;
    private static short chosenLevelId;
    /**
     * True while the screen is in delete mode, where taps and the centre button target an existing
     * character for removal.
     */
    private static boolean choosing;

    static {
        Static.regClass(99);
        cinitclone();
    }

    /**
     * Gives the statics their starting values; unlike `clears`, it allocates a fresh empty
     * `levels`, which every draw and tick method dereferences.
     */
    public static void initStatics() {
        levels = new ObjectList((byte) 0);
        lastChoice = -1;
        chosenLevelId = 0;
        choosing = false;
        bounceOffset = 0;
        bounceUp = true;
    }

    public static void cinitclone() {
        IntegerRegistry.register(42);
        initStatics();
    }

    /**
     * Rebuilds layout each time the screen is shown. Slot 0 sits centred and 10 pixels higher than
     * slots 1 and 2, which sit 60 pixels to each side. For example, centerX 120 and height 320
     * give (120, 270), (60, 280) and (180, 280).
     */
    public final void activate() {
        centerButton = null;
        leftButton = null;
        rightButton = null;
        activeDialog = null;
        state = 0;
        choosing = false;
        frameCounter = 0;
        slotPositions = new int[3][2];
        slotPositions[0][0] = GameScreen.centerX;
        slotPositions[0][1] = GameScreen.screenHeight - 50;
        slotPositions[1][0] = GameScreen.centerX - 60;
        slotPositions[1][1] = GameScreen.screenHeight - 40;
        slotPositions[2][0] = GameScreen.centerX + 60;
        slotPositions[2][1] = GameScreen.screenHeight - 40;
        playButton = new Button(GameTexts.selectLabel, 0, this);
        backButton = new Button(GameTexts.exitLabel, 1, this);
        backButton = InterfaceDrawer.placeWidget(backButton, 1);
        menuButton = new Button(GameTexts.enterGameLabel, 5, this);
        // `placeWidget` returns the button to keep; outside tutorial mode the menu button is
        // placed a second time, at position 2.
        menuButton = InterfaceDrawer.placeWidget(menuButton, 0);
        if (!Game.tutorialMode) {
            menuButton = InterfaceDrawer.placeWidget(menuButton, 2);
        }
        confirmButton = new Button(GameTexts.deleteCharacterLabel, 2, this);
        confirmButton = InterfaceDrawer.placeWidget(confirmButton, 2);
        // Must follow the button creation above, because it assigns those buttons to the soft
        // keys.
        rebuildButtons();
        int i = 0;
        Character character;
        while (i < levels.size()) {
            character = (RemotePlayer) levels.get(i);
            character.posX = slotPositions[i][0];
            character.posY = slotPositions[i][1];
            i++;
        }
        GameScene.session = null;
        if (Game.overlay == null) {
            Game.overlay = new Overlay();
        }
        // The overlay stays open only when arriving from the login screen or the title menu.
        if (Game.currentScreen != Game.loginScreen && Game.currentScreen != TitleMenu.getInstance()) {
            Game.overlay.close();
        }
        // Only a fresh arrival from login resets the cursor to slot 0; other arrivals keep the
        // previous selection.
        if (Game.currentScreen == Game.loginScreen) {
            selectedIndex = 0;
        }
        homeMarker.visible = true;
        if (GameScene2.lastCommand != 0) {
            GameScene2.lastCommand = 0;
            Effect.clearAll();
        }
        super.activate();
        Game.refreshScene();
    }

    /**
     * Leaves `levels` null, so `initStatics` or another assignment must run before this screen is
     * activated, drawn or ticked again.
     */
    public static void clears() {
        levels = null;
        lastChoice = 0;
        chosenLevelId = 0;
        choosing = false;
        bounceOffset = 0;
        bounceUp = false;
    }

    /**
     * Lazily creates a single instance and stores it on `Game`, so later calls return the same
     * object.
     */
    public static LevelSelectScreen getInstance() {
        if (Game.levelSelectInstance == null) {
            Game.levelSelectInstance = new LevelSelectScreen();
        }
        return Game.levelSelectInstance;
    }

    public final void applyLayout() {
        Game.layoutMode = 2;
    }

    /**
     * Paints in layers, bottom to top: overlay, background, tutorial delete buttons, home marker,
     * slots and cursor, the overlay's top layer, level labels, and finally the right soft key.
     * Exceptions from the first overlay calls are swallowed so the rest still draws.
     */
    public final void drawWidgets(Painter g) {
        try {
            if (Game.overlay != null) {
                Game.overlay.drawUnder(g);
                Game.overlay.drawOver(g);
            }
        } catch (Exception e) {
        }
        LoginService.drawBackground(g, GameScreen.centerX);
        Button button = null;
        for (int i = 0; i < buttons.size(); i++) {
            button = (Button) buttons.get(i);
            button.drawAt(g, button.posX, button.posY);
        }
        if (homeMarker.visible) {
            homeMarker.paintParticles(g);
            homeMarker.paintAnimation(g);
            homeMarker.paintBubbles(g, Game.bubbleStyle);
        }
        for (int i = 0; i < 3; i++) {
            if (i < levels.size()) {
                Character character = (RemotePlayer) levels.get(i);
                character.drawAt(g, character.posX);
                int y = character.posY - character.labelOffset;
                // A character with a partner has picked up the marker; its sprite follows the bob
                // instead of the hop offset.
                if (character.partner != null) {
                    character.partner.paintParticles(g);
                    character.partner.paintAnimation(g);
                    y = character.posY - bobOffset / 10;
                }
                character.drawCharacter(g, character.posX, y, character.facing, character.frame);
                if (character.partner != null) {
                    character.partner.paintBubbles(g, Game.bubbleStyle);
                }
            } else if (!choosing) {
                g.drawImage(Character.slotImage, slotPositions[i][0] + 1, slotPositions[i][1], 3);
                if (i < 2 || levels.size() > 1) {
                    InterfaceDrawer.drawSlotFrame(g, slotPositions[i][0] - 18, slotPositions[i][1] - 32, 36, 16, (byte) 1, 4);
                    Fonts.font.drawShadowedText(g, GameTexts.createLabel, slotPositions[i][0], slotPositions[i][1] - 30, 2);
                }
            }
            // The cursor hangs 52 pixels above the selected slot and only appears when the pointer
            // is active. A single-frame sprite jitters upward by `tickCount % 5`, i.e. 0 to 4
            // pixels.
            if (i == selectedIndex && Game.isPointerActive()) {
                if (choosing) {
                    g.drawImage(InterfaceDrawer.selectionMarker, slotPositions[i][0], slotPositions[i][1] - 52, 3);
                } else {
                    int x = slotPositions[i][0];
                    int y = slotPositions[i][1] - 52;
                    if (InterfaceDrawer.cursorSprite.frameCount == 1) {
                        g.drawImage(InterfaceDrawer.cursorSprite.firstFrame, x, y - Game.tickCount % 5, 3);
                    } else {
                        // Step the cursor animation forward and back through its frames
                        if (bounceUp) {
                            // The frame index changes only on every third tick and turns at the
                            // last frame and at 0. For example, with 4 frames it runs 0, 1, 2, 3,
                            // 2, 1, 0.
                            if (Game.tickCount % 3 == 0) {
                                bounceOffset++;
                            }
                            if (bounceOffset >= InterfaceDrawer.cursorSprite.frameCount - 1) {
                                bounceUp = false;
                            }
                        } else {
                            if (Game.tickCount % 3 == 0) {
                                bounceOffset--;
                            }
                            if (bounceOffset <= 0) {
                                bounceUp = true;
                            }
                        }
                        InterfaceDrawer.cursorSprite.drawFrame(bounceOffset, x, y - 3, 0, 3, g);
                    }
                }
            }
        }
        if (Game.overlay != null) {
            Game.overlay.drawTop(g);
        }
        for (int i = 0; i < levels.size(); i++) {
            if (i < levels.size()) {
                Character character = (RemotePlayer) levels.get(i);
                int colorIndex = 0;
                // Kind 1 gets colour index 6, kind 2 gets 3, and any other kind gets 0; the same
                // index tints the body and the level label.
                if (character.kind == 1) {
                    colorIndex = 6;
                } else if (character.kind == 2) {
                    colorIndex = 3;
                }
                character.drawBodyAt(g, (byte) colorIndex, -1);
                InterfaceDrawer.drawTextFontColored(g, GameTexts.levelLabel + " " + character.slot, character.posX, character.posY - character.labelOffset - character.height - 28, 2, (byte) colorIndex);
                if (character.badge != null) {
                    character.badge.drawAnimated(g);
                }
            }
        }
        if (rightButton != null) {
            rightButton.drawAt(g, rightButton.posX, rightButton.posY);
        }
    }

    /**
     * Per-tick update. It sorts characters by depth, moves the home marker with the bob, ticks the
     * overlay, refreshes one countdown label and advances each character's animation state
     * machine.
     */
    public final void reset() {
        LoginService.setBackground(LoginService.backgroundImage);
        if (levels.size() > 1) {
            MathUtil.sortByDepth(levels);
        }
        homeMarker.reset((GameScreen.screenWidth / 7) << 2, GameScreen.screenHeight - 105, bobOffset / 10, (byte) homeMarker.facing5);
        // A 1-in-40 chance per tick picks a random bob direction; the checks that follow still
        // keep the offset within range.
        if (MathUtil.randomBelow(40) == 0) {
            if (MathUtil.randomBelow(2) == 0) {
                this.bobSpeed = 4;
            } else {
                this.bobSpeed = -4;
            }
        }
        if (this.bobOffset > 0 && this.bobSpeed > 0) {
            this.bobSpeed = -4;
        } else if (this.bobOffset < -50 && this.bobSpeed < 0) {
            this.bobSpeed = 4;
        }
        this.bobOffset += this.bobSpeed;
        if (Game.overlay != null) {
            Game.overlay.tick();
        }
        Character character;
        int i;
        // The slot checked is `(frameCounter / 100) % 3`, e.g. 200 gives slot 2. A slot with no
        // countdown adds 90, so after the increment at the end frameCounter is 291 and slot 0 is
        // checked 9 ticks later instead of 100.
        if (frameCounter % 100 == 0 && (i = (frameCounter / 100) % 3) < levels.size()) {
            character = (RemotePlayer) levels.get(i);
            if (character.kind == 1) {
                character.label = GameTexts.deleteForeverMessage + " " + MathUtil.formatDuration((int) character.timeLeft);
            } else if (character.kind == 2) {
                character.label = GameTexts.lockedLabel + " " + MathUtil.formatDuration((int) character.timeLeft);
            } else {
                frameCounter += 90;
            }
        }
        for (int i1 = 0; i1 < levels.size(); i1++) {
            character = (RemotePlayer) levels.get(i1);
            Character character2 = character;
            // Saves the y before this tick's movement.
            character.prevY = character.posY;
            character2.addTicks(14);
            character2.updateFrame();
            character2.frameTick++;
            // Character states: 0 stands looping `standFrames`; 2 plays `idleFrames` and then
            // walks; 1 walks until near its target; 5 hops onto the marker.
            if (character2.state == 0) {
                if (character2.frameTick > character2.standFrames.length - 1) {
                    character2.frameTick = 0;
                }
                character2.frame = character2.standFrames[character2.frameTick];
            } else if (character2.state == 2) {
                if (character2.frameTick > idleFrames.length - 1) {
                    character2.frameTick = 0;
                    // The walk target is 10 pixels left of and 24 pixels below the marker.
                    character2.state = 1;
                    character2.lastX = homeMarker.posX - 10;
                    character2.lastY = homeMarker.posY + 24;
                    if (state == 2) {
                        playButton.activate();
                    }
                } else {
                    character2.frame = idleFrames[character2.frameTick];
                }
            } else if (character2.state == 1) {
                if (character2.frameTick > character2.walkFrames.length - 1) {
                    character2.frameTick = 0;
                }
                character2.frame = character2.walkFrames[character2.frameTick];
                character2.posX += character2.velocityX;
                character2.posY += character2.velocityY;
                // Within 12 pixels of the target the walk ends and a hop starts. Its step is a
                // sixth of the remaining distance, e.g. marker x 136 and posX 100 give (136 - 10 -
                // 100) / 6 = 4 per tick.
                if (Character.distanceBetween(character2.posX, character2.posY, character2.lastX, character2.lastY) < 12) {
                    character2.velocityX = 0;
                    character2.velocityY = 0;
                    character2.state = 5;
                    if (state == 1) {
                        character2.velocityX = (homeMarker.posX - 10 - character2.posX) / 6;
                        character2.velocityY = (homeMarker.posY - character2.posY) / 6;
                    } else {
                        character2.velocityX = (homeMarker.posX - 30 - character2.posX) / 6;
                        character2.velocityY = (homeMarker.posY - 2 - character2.posY) / 6;
                    }
                    character2.frameTick = 0;
                    character2.facing = 2;
                    character2.facing5 = 2;
                } else {
                    character2.moveTowardTarget();
                }
            } else if (character2.state == 5) {
                character2.posX += character2.velocityX;
                character2.posY += character2.velocityY;
                character2.frame = 60;
                // `frameTick` is incremented before this check, so the hop raises the label offset
                // through 10, 12, 12 and 7 on ticks 1 to 4, then lands at tick 5.
                if (character2.frameTick < 2) {
                    character2.labelOffset = (character2.frameTick + 1) * 5;
                } else if (character2.frameTick == 2 || character2.frameTick == 3) {
                    character2.labelOffset = 12;
                } else if (character2.labelOffset > 3) {
                    character2.labelOffset = 12 - (character2.frameTick - 3) * 5;
                }
                if (character2.frameTick == 5) {
                    character2.labelOffset = 0;
                    character2.state = 0;
                    character2.velocityX = 0;
                    character2.velocityY = 0;
                    // In state 1 the character snaps onto the marker, hides it and takes it as
                    // partner; otherwise it stands 30 pixels left of the marker.
                    if (state == 1) {
                        character2.posX = homeMarker.posX - 10;
                        character2.posY = homeMarker.posY;
                        homeMarker.visible = false;
                        character2.partner = homeMarker;
                        if (levels.size() > 1) {
                            character2.label = GameTexts.chooseFriendMessage;
                        }
                    } else {
                        character2.posX = homeMarker.posX - 30;
                        character2.posY = homeMarker.posY - 2;
                    }
                    // With a single level there is no partner to choose, so the selection is sent
                    // as soon as the hop ends.
                    if (levels.size() == 1) {
                        MessageSender.getInstance().sendTimedAction(chosenLevelId, (byte) 0, character2.speciesId);
                        MessageSender.getInstance().sendActionByte((byte) 3);
                        Game.showMessage(GameTexts.pleaseWaitMessage, false);
                    }
                    // Leaves the loop, so characters after the one that just landed are not
                    // updated this tick.
                    break;
                }
            }
        }
        frameCounter++;
        // In state 1 with several levels, the cursor steps off an out-of-range slot or the already
        // chosen slot, one index per tick.
        if (state == 1 && levels.size() > 1 && (selectedIndex < 0 || selectedIndex >= levels.size() || selectedIndex == lastChoice)) {
            selectedIndex++;
        }
    }

    /**
     * Maps the current mode onto the soft keys and the tutorial delete buttons. In state 2 all
     * soft keys are cleared, so nothing can be pressed while the animation runs.
     */
    private void rebuildButtons() {
        buttons.clear();
        if (choosing) {
            if (Game.isPointerActive()) {
                confirmButton = new Button(GameTexts.deleteCharacterLabel, 2, this);
                centerButton = confirmButton;
            }
            // In delete mode the right key reuses id 0 with the back label, and `onDrag` case 0
            // treats id 0 as leaving delete mode.
            playButton = new Button(GameTexts.backLabel, 0, this);
            playButton = InterfaceDrawer.placeWidget(playButton, 2);
            rightButton = playButton;
            leftButton = backButton;
            if (Game.tutorialMode) {
                for (int i = 0; i < levels.size(); i++) {
                    Character character = (RemotePlayer) levels.get(i);
                    // Tutorial mode gives each character its own delete button, 92 pixels above
                    // it, with id 4 and the slot index as value.
                    Button button = new Button(GameTexts.deleteLabel, 4, i, this);
                    button.setLabel(character.posX, character.posY - 92, null, button.label);
                    button.shrinkLevel = 3;
                    buttons.add(button);
                }
                return;
            }
        } else if (state == 0) {
            playButton = new Button(GameTexts.selectLabel, 0, this);
            if (Game.isPointerActive()) {
                centerButton = playButton;
                return;
            }
        } else {
            if (state == 1) {
                if (levels.size() > 1) {
                    playButton = new Button(GameTexts.chooseSupportLabel, 0, this);
                    if (Game.isPointerActive()) {
                        centerButton = playButton;
                    }
                    leftButton = null;
                    rightButton = menuButton;
                    return;
                }
                centerButton = null;
                leftButton = null;
                rightButton = null;
                return;
            }
            if (state == 2) {
                centerButton = null;
                leftButton = null;
                rightButton = null;
            }
        }
    }

    /**
     * Pointer handling. A tap in a slot's 40 by 80 box selects it; the box's bottom sits 10 pixels
     * below the anchor, e.g. anchor (120, 270) covers x 100 to 140 and y 200 to 280.
     */
    public final void drawArrows() {
        if (state == 2) {
            return;
        }
        if (Game.clickPending) {
            for (int i = 0; i < slotPositions.length; i++) {
                if (Game.isHovered(slotPositions[i][0] - buttonWidth / 2, slotPositions[i][1] - buttonHeight + 10, buttonWidth, buttonHeight)) {
                    if (choosing) {
                        if (i < levels.size()) {
                            selectedIndex = i;
                            confirmButton.activate();
                        }
                    } else {
                        // `i <= levels.size()` also accepts the first empty slot, the index that
                        // case 0 of `onDrag` sends to the title menu.
                        if (i <= levels.size()) {
                            selectedIndex = i;
                            playButton.activate();
                        }
                    }
                    // The tap is consumed here so no other handler sees it.
                    Game.clickPending = false;
                    break;
                }
            }
        }
        for (int i = 0; i < buttons.size(); i++) {
            ((Button) buttons.get(i)).updateInput();
        }
        super.drawArrows();
    }

    /**
     * Key navigation: key 0 cycles 0, 1, 2, 0 and key 2 cycles in reverse. With one level only the
     * moves 0 to 1 and 1 to 0 are allowed. In state 1, if `lastChoice` is 1, key 0 only moves slot
     * 2 to 0; if it is 0, key 2 only moves slot 1 to 2.
     */
    public final void activateSlot() {
        if (state == 2) {
            return;
        }
        if (Game.isKeyDown(0)) {
            if (state == 1 && lastChoice == 1) {
                if (selectedIndex == 2) {
                    selectedIndex = 0;
                }
            } else if (selectedIndex == 0 || levels.size() > 1) {
                if (selectedIndex == 0) {
                    selectedIndex = 1;
                } else if (selectedIndex == 1) {
                    selectedIndex = 2;
                } else if (selectedIndex == 2) {
                    selectedIndex = 0;
                }
            }
            // Clearing the key makes one press move the cursor once.
            Game.clearKey(0);
        } else if (Game.isKeyDown(2)) {
            if (state == 1 && lastChoice == 0) {
                if (selectedIndex == 1) {
                    selectedIndex = 2;
                }
            } else if (selectedIndex == 1 || levels.size() > 1) {
                if (selectedIndex == 0) {
                    selectedIndex = 2;
                } else if (selectedIndex == 1) {
                    selectedIndex = 0;
                } else if (selectedIndex == 2) {
                    selectedIndex = 1;
                }
            }
            Game.clearKey(2);
        }
        // Delete mode limits the cursor to existing characters; otherwise all three slots are
        // reachable.
        if (choosing) {
            selectedIndex = InterfaceDrawer.clampIndex(selectedIndex, levels.size() - 1, true);
        } else {
            selectedIndex = InterfaceDrawer.clampIndex(selectedIndex, 2, true);
        }
        super.activateSlot();
    }

    /**
     * The case numbers match the ids given to this class's buttons: 0 play or back, 1 exit, 2
     * delete, 3 the dialog's Ok, 4 a delete with a slot index in `value`, 5 enter game.
     */
    public final void onDrag(int i, int value) {
        switch (i) {
            case 0:
                if (choosing) {
                    choosing = false;
                    rebuildButtons();
                    break;
                }
                if (selectedIndex > levels.size() - 1) {
                    TitleMenu.getInstance().openFrom(this);
                    break;
                }
                Character character = (RemotePlayer) levels.get(selectedIndex);
                // A kind-1 character (the one given a delete countdown label) sends code 1 with
                // its id instead of starting the pick animation.
                if (character.kind == 1) {
                    MessageSender.getInstance().sendByteShort((byte) 1, character.speciesId);
                } else if (state == 0) {
                    lastChoice = (byte) selectedIndex;
                    chosenLevelId = character.speciesId;
                    character.state = 2;
                    character.frameTick = 0;
                    state = 2;
                    rebuildButtons();
                } else if (state == 1) {
                    // In state 1 the already chosen character cannot be picked a second time.
                    if (character.speciesId != chosenLevelId) {
                        character.state = 2;
                        character.frameTick = 0;
                        state = 2;
                        character.label = GameTexts.helpOfferMessage;
                    }
                } else if (state == 2) {
                    // Sends the chosen id with mode 1 and the selected character, then saves the
                    // login fields.
                    MessageSender.getInstance().sendTimedAction(chosenLevelId, (byte) 1, character.speciesId);
                    MessageSender.getInstance().sendActionByte((byte) 3);
                    Game.showMessage(GameTexts.pleaseWaitMessage, false);
                    Account.save(Game.loginScreen.userField.getValue(), Game.loginScreen.passwordField.getValue());
                }
                break;
            case 1:
                Game.loginScreen.activate();
                break;
            case 2:
                // Outside tutorial mode the delete key forwards to case 4 for the selected slot;
                // outside delete mode it shows a dialog whose Ok button has id 3.
                if (choosing) {
                    if (!Game.tutorialMode) {
                        onDrag(4, selectedIndex);
                    }
                } else {
                    Game.showDialog(GameTexts.lockedMessage, new Button("Ok", 3, this), true);
                }
                break;
            case 3:
                choosing = true;
                rebuildButtons();
                Game.resetScreenState();
                break;
            case 4:
                selectedIndex = value;
                // An out-of-range slot returns before `super.onDrag`, so the parent handler does
                // not see it.
                if (selectedIndex < 0 || selectedIndex >= levels.size()) {
                    return;
                }
                Character character2 = (RemotePlayer) levels.get(selectedIndex);
                MessageSender.getInstance().sendByteShort((byte) 0, character2.speciesId);
                Game.showMessage(GameTexts.pleaseWaitMessage, true);
                break;
            case 5:
                // Enters with the chosen id, mode 0 and a zero partner id.
                MessageSender.getInstance().sendTimedAction(chosenLevelId, (byte) 0, (short) 0);
                MessageSender.getInstance().sendActionByte((byte) 3);
                Account.save(Game.loginScreen.userField.getValue(), Game.loginScreen.passwordField.getValue());
                break;
            default:
                break;
        }
        super.onDrag(i, value);
    }
}
