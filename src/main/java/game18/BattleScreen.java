/*
 * Runs a character-select screen: up to three characters sit in fixed slots, the player moves a
 * cursor or taps a slot, and the chosen character plays a pick animation, walks to the marker
 * sprite, hops beside or onto it, and the choice goes out through OutgoingPackets. onDrag
 * dispatches action numbers 0 to 5, which match the numbers given to the Buttons built in activate
 * and rebuildButtons. activate must run before draw or input, since it builds the slot table and
 * buttons. onReset steps each character's state machine once per tick (0 idle, 2 pick animation, 1
 * walking, 5 hop), while draw only renders. phase and battleMode decide which widgets
 * rebuildButtons installs, and the static fields keep the unit list, chosen id and cursor
 * animation across instances.
 */
package game18;

public final class BattleScreen extends Screen {
    /**
     * Counts onReset calls; every 100th value picks a slot whose status label is rebuilt.
     */
    private int tick;
    /**
     * Cursor slot index; onDrag action 0 treats a value past the last unit as an empty slot.
     */
    private int selected;

    /**
     * Sprite the chosen character walks to and hops beside, or onto as a mount when phase is 1;
     * onReset re-spawns it every tick.
     */
    private PlayerSprite marker;

    /**
     * Per-unit buttons, filled only in battleMode with pointer input and emptied by each
     * rebuildButtons call.
     */
    private ObjectList buttons;
    /**
     * 0 while choosing, 2 once a character is picked and input is ignored; the branches for 1
     * handle choosing a second, supporting character.
     */
    private byte phase;

    /**
     * Frames of the 15-tick pick animation played in state 2; after its last entry the character
     * starts walking.
     */
    private int[] frameSequence;

    /**
     * Characters in slot order; unit i is placed at slotPositions[i], so at most three are
     * expected.
     */
    public static ObjectList units;

    /**
     * Slot of the picked character, -1 after initStatics; in phase 1 the cursor is stepped off
     * this slot.
     */
    public static byte lastSelected;
    private static short selectedId; // id of the currently chosen character
    /**
     * True in the mode entered by action 3, where slots send a unit id through action 4 instead of
     * being picked; cleared by activate and by action 0.
     */
    private static boolean battleMode;

    /**
     * Three x,y rows filled in activate: the middle slot at centerX sits 10 pixels higher than the
     * two side slots 60 pixels to its left and right.
     */
    private int[][] slotPositions;

    /**
     * These hold action numbers 0, 1, 2 and 5 matching cases of onDrag; rebuildButtons replaces
     * leftButton, so it holds the current primary action.
     */
    private Button leftButton;
    private Button backButton;
    private Button startButton;
    private Button menuButton;

    /**
     * Frame of the multi-frame cursor texture, moving back and forth between 0 and its last frame.
     */
    private static int markerOffset;
    private static boolean markerForward;

    /**
     * Tap box for a slot: 40 wide centred on the slot x, and 80 tall ending 10 pixels below the
     * slot y.
     */
    private int buttonWidth = 40;
    private int buttonHeight = 80;

    /**
     * bobOffset moves by bobStep each tick within -54 to 4 in steps of 4; divided by 10 it shifts
     * the marker and mounted riders by 0 to 5 pixels.
     */
    private int bobStep = 4;
    private int bobOffset;

    /**
     * Creates the screen on the first call and reuses it afterwards.
     */
    public static BattleScreen getInstance() {
        if (MainCanvas.battleScreen == null) {
            MainCanvas.battleScreen = new BattleScreen();
        }
        return MainCanvas.battleScreen;
    }

    public BattleScreen() {
        tick = 0;
        buttons = new ObjectList((byte) 0);
        phase = 0;

        frameSequence = new int[] {8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10};

        // The marker x is 4/7 of the screen width: a 240-wide screen gives 240 / 7 = 34, shifted
        // left by 2 to 136.
        marker = new PlayerSprite((short) 0, (GameCanvas.screenWidth / 7) << 2, GameCanvas.screenHeight - 105, (byte) 2);
    }

    public final void setMode() {
        MainCanvas.bannerY = 2;
    }

    /**
     * Action 0 picks, confirms or leaves battleMode, 1 switches to the chat screen, 2 asks before
     * entering battleMode or acts on the cursor slot, 3 enters battleMode, 4 sends the id of slot
     * arg, 5 enters without a second pick. Except for the early return in 4, super.onDrag runs
     * afterwards.
     */
    public final void onDrag(int action, int arg) {
        Actor actor;
        switch (action) {
            case (0): {
                // Action 0 in battleMode comes from the back button, so it only leaves the mode
                // and restores the normal widgets.
                if (battleMode) {
                    battleMode = false;
                    rebuildButtons();
                }
                else {
                    // A cursor on an empty slot opens the main menu instead of a pick.
                    if (selected > units.size() - 1) {
                        MainMenu.getInstance().openFrom(this);
                    }
                    else {
                        actor = (RemotePlayer) units.get(selected);

                        // Kind 1 characters, which show a countdown label, are not picked; their
                        // id is sent with code 1 instead.
                        if (actor.kind == 1) {
                            OutgoingPackets.getInstance().sendByteShort((byte) 1, actor.id);
                        }
                        else if (phase == 0) {
                            lastSelected = (byte) selected;
                            selectedId = actor.id;
                            actor.state = 2;
                            actor.animTick = 0;
                            phase = 2;
                            rebuildButtons();
                        }
                        else if (phase == 1) {
                            // In phase 1 the already chosen character cannot also be the
                            // supporter.
                            if (actor.id != selectedId) {
                                actor.state = 2;
                                actor.animTick = 0;
                                phase = 2;
                                actor.label = UiText.supportYouMessage;
                            }
                        }
                        else if (phase == 2) {
                            // Reached when onReset fires leftButton after the pick animation:
                            // sends the chosen id, code 1 and the cursor character's id, then byte
                            // 3, shows loading and stores the chat screen's name and password.
                            OutgoingPackets.getInstance().sendShortByteShort(selectedId, (byte) 1, actor.id);
                            OutgoingPackets.getInstance().sendByte((byte) 3);
                            MainCanvas.showLoading(UiText.pleaseWaitMessage, false);
                            Credentials.save(MainCanvas.chatScreen.nameField.getText(), MainCanvas.chatScreen.passwordField.getText());
                        }
                    }
                }
                break;
            }
            case (1): {
                MainCanvas.chatScreen.activate();
                break;
            }
            case (2): {
                if (battleMode) {
                    // Without pointer events there are no per-slot buttons, so action 2 falls
                    // through to action 4 on the cursor slot.
                    if (!MainCanvas.hasPointerEvents) {
                        onDrag(4, selected);
                    }
                }
                else {
                    // Outside battleMode a popup asks first; its Ok button carries action 3.
                    MainCanvas.showPopupWithButton(UiText.deleteCharModeMessage, new Button("Ok", 3, this), true);
                }
                break;
            }
            case (3): {
                battleMode = true;
                rebuildButtons();
                MainCanvas.closeAll();
                break;
            }
            case (4): {
                selected = arg; // arg is the slot index
                // Out-of-range slots return before super.onDrag, so nothing is sent.
                if (selected >= 0 && selected < units.size()) {
                    actor = (RemotePlayer) units.get(selected);
                    OutgoingPackets.getInstance().sendByteShort((byte) 0, actor.id);
                    MainCanvas.showLoading(UiText.pleaseWaitMessage, true);
                }
                else {
                    return;
                }

                break;
            }
            case (5): {
                // Sends the chosen id, code 0 and a zero second id, then byte 3, and saves the
                // login fields as the phase 2 pick does.
                OutgoingPackets.getInstance().sendShortByteShort(selectedId, (byte) 0, (short) 0);
                OutgoingPackets.getInstance().sendByte((byte) 3);
                Credentials.save(MainCanvas.chatScreen.nameField.getText(), MainCanvas.chatScreen.passwordField.getText());
                break;
            }
        }

        super.onDrag(action, arg);
    }

    /**
     * Prepares a fresh visit: clears the four side widgets, returns to phase 0, lays out slots and
     * buttons, and places each unit on its slot.
     */
    public final void activate() {
        centerWidget = null;
        leftWidget = null;
        rightWidget = null;
        topWidget = null;

        phase = 0;
        battleMode = false;
        tick = 0;

        slotPositions = new int[3][2];
        slotPositions[0][0] = GameCanvas.centerX;
        slotPositions[0][1] = GameCanvas.screenHeight - 50;

        slotPositions[1][0] = GameCanvas.centerX - 60;
        slotPositions[1][1] = GameCanvas.screenHeight - 40;

        slotPositions[2][0] = GameCanvas.centerX + 60;
        slotPositions[2][1] = GameCanvas.screenHeight - 40;

        leftButton = new Button(UiText.selectLabel, 0, this);

        backButton = new Button(UiText.exitLabel, 1, this);
        // positionWidget returns the button to keep, so its result replaces the field.
        backButton = PanelRenderer.positionWidget(backButton, 1);

        menuButton = new Button(UiText.enterGameLabel, 5, this);
        menuButton = PanelRenderer.positionWidget(menuButton, 0);

        // Without pointer events the enter button is placed at position 2 instead of 0.
        if (!MainCanvas.hasPointerEvents) {
            menuButton = PanelRenderer.positionWidget(menuButton, 2);
        }

        startButton = new Button(UiText.deleteCharacterLabel, 2, this);
        startButton = PanelRenderer.positionWidget(startButton, 2);

        // Must follow the button setup above, since rebuildButtons installs those buttons as
        // widgets.
        rebuildButtons();

        // put the units in place
        for (int i = 0; i < units.size(); ++i) {
            // A fourth unit would have no row in slotPositions, so this loop relies on at most
            // three units.
            Actor actor = (RemotePlayer) units.get(i);
            actor.x = slotPositions[i][0];
            actor.y = slotPositions[i][1];
        }

        GameScene.localPlayer = null;
        if (MainCanvas.overlay == null) {
            MainCanvas.overlay = new Overlay();
        }
        // Overlay state is kept only when returning from the chat screen or the main menu.
        if ((MainCanvas.currentScreen != MainCanvas.chatScreen) && (MainCanvas.currentScreen != MainMenu.getInstance())) {
            MainCanvas.overlay.reset();
        }
        // Coming from the chat screen the cursor starts on slot 0; otherwise it keeps its last
        // value.
        if (MainCanvas.currentScreen == MainCanvas.chatScreen) {
            selected = 0;
        }

        marker.visible = true;

        // A sound queued by the map loader plays once here; clearing the flag first stops a repeat
        // on the next visit.
        if (MapLoadingScreen.pendingSound != 0) {
            MapLoadingScreen.pendingSound = 0;
            ImageLoader.playPendingSound();
        }

        super.activate();
        MainCanvas.resetInput();
    }

    /**
     * Draws in layers: overlay back and top, background, per-unit buttons, marker, each slot's
     * character or placeholder with the cursor, overlay front, then levels, labels and speech, and
     * the right widget last so it stays on top.
     */
    public final void draw(Canvas2D g) {
        // Any exception from the overlay is caught and ignored so the rest of the frame still
        // draws.
        try {
            if (MainCanvas.overlay != null) {
                MainCanvas.overlay.drawBack(g);
                MainCanvas.overlay.drawTop(g);
            }
        } catch (Exception e) {
        }

        ActionSpawner.drawBackground(g, GameCanvas.centerX);

        // buttons
        Button button;
        for (int i = 0; i < buttons.size(); ++i) {
            button = (Button) buttons.get(i);
            button.draw(g, button.posX, button.posY);
        }

        if (marker.visible) {
            marker.drawEffects(g);
            marker.drawFrames(g);
            marker.drawBar(g, MainCanvas.nightMode);
        }

        int drawY;
        Actor actor;
        // character slots
        for (int i = 0; i < 3; ++i) {
            if (i < units.size()) {
                actor = (RemotePlayer) units.get(i);
                actor.drawAt(g, actor.x);
                drawY = actor.y - actor.jumpHeight;
                if (actor.mount != null) {
                    actor.mount.drawEffects(g);
                    actor.mount.drawFrames(g);
                    // A mounted character rides the marker, so its height follows the bob instead
                    // of its own jump; bobOffset -40 adds 4 to its y.
                    drawY = actor.y - bobOffset / 10;
                }

                // character
                actor.drawPlayer(g, actor.x, drawY, actor.facing, actor.frame);

                if (actor.mount != null) {
                    actor.mount.drawBar(g, MainCanvas.nightMode);
                }
            }
            else {
                // Empty slots show a placeholder only outside battleMode, and the create label is
                // left off the third slot while there is at most one character.
                if (!battleMode) {
                    // show character placeholders
                    g.drawImage(Actor.sprite, slotPositions[i][0] + 1, slotPositions[i][1], 3);

                    // create label
                    if ((i >= 2) && (units.size() <= 1)) {
                        // the third slot is only offered once there is more than one character
                    }
                    else {
                        PanelRenderer.drawFramedBox(g, slotPositions[i][0] - 18, slotPositions[i][1] - 32, 36, 16, (byte) 1, 4);
                        Fonts.labelFont.drawText(g, UiText.createLabel, slotPositions[i][0], slotPositions[i][1] - 30, 2);
                    }
                }
            }

            // selection cursor
            if ((i == selected) && MainCanvas.keyboardAvailable()) {
                if (battleMode) {
                    g.drawImage(PanelRenderer.iconSprite10, slotPositions[i][0], slotPositions[i][1] - 52, 3);
                }
                else {
                    // drawY is reused here to hold the cursor x.
                    drawY = slotPositions[i][0];
                    int y = slotPositions[i][1] - 52;
                    // A single-frame cursor moves with tickCounter % 5, a repeating 0 to 4 pixel
                    // rise; a multi-frame one steps markerOffset once every third tick.
                    if (PanelRenderer.textureSlot76.frameCount == 1) {
                        g.drawImage(PanelRenderer.textureSlot76.source, drawY, y - (MainCanvas.tickCounter % 5), 3);
                    }
                    else {
                        if (markerForward) {
                            if (MainCanvas.tickCounter % 3 == 0) {
                                ++markerOffset;
                            }
                            // Reverses at the last frame; with 4 frames the offset runs 0, 1, 2,
                            // 3, 2, 1, 0 and so on.
                            if (markerOffset >= PanelRenderer.textureSlot76.frameCount - 1) {
                                markerForward = false;
                            }
                        }
                        else {
                            if (MainCanvas.tickCounter % 3 == 0) {
                                --markerOffset;
                            }
                            if (markerOffset <= 0) {
                                markerForward = true;
                            }
                        }
                        PanelRenderer.textureSlot76.drawFrame(markerOffset, drawY, y - 3, 0, 3, g);
                    }
                }
            }
        }

        if (MainCanvas.overlay != null) {
            MainCanvas.overlay.drawFront(g);
        }

        for (int i = 0; i < units.size(); ++i) {
            if (i < units.size()) {
                actor = (RemotePlayer) units.get(i);
                drawY = 0;
                // Style 6 marks kind 1, 3 marks kind 2 and 0 any other kind, used for both the
                // character layer and its level text.
                if (actor.kind == 1) {
                    drawY = 6;
                }
                else if (actor.kind == 2) {
                    drawY = 3;
                }
                actor.drawLayer(g, (byte) drawY, -1);

                // The level text sits 28 pixels above the character's height, lifted further by
                // its jump.
                PanelRenderer.drawStringStyled(g, new StringBuffer(String.valueOf(UiText.levelLabel)).append(" ").append(actor.level).toString(), actor.x, actor.y - actor.jumpHeight - actor.height - 28, 2, (byte) drawY);

                if (actor.speechBubble != null) {
                    actor.speechBubble.draw(g);
                }
            }
        }

        if (rightWidget != null) {
            rightWidget.draw(g, rightWidget.posX, rightWidget.posY);
        }
    }

    /**
     * Advances one tick: sorts units, re-spawns and bobs the marker, updates the overlay,
     * refreshes one status label, steps each character's state machine, and in phase 1 keeps the
     * cursor off the chosen slot.
     */
    public final void onReset() {
        ActionSpawner.setLayer(ActionSpawner.defaultLayer);

        if (units.size() > 1) {
            Trig.sortByDepth(units);
        }

        marker.respawn((GameCanvas.screenWidth / 7) << 2, GameCanvas.screenHeight - 105, bobOffset / 10, marker.mode);
        // One tick in 40 picks a random direction; the checks below keep the offset within -54 to
        // 4, e.g. at -52 with a negative step the step flips to 4 and the offset returns to -48.
        if (Trig.randomBelow(40) == 0) {
            if (Trig.randomBelow(2) == 0) {
                bobStep = 4;
            } else {
                bobStep = -4;
            }
        }
        if ((bobOffset > 0) && (bobStep > 0)) {
            bobStep = -4;
        } else if ((bobOffset < -50) && (bobStep < 0)) {
            bobStep = 4;
        }
        bobOffset += bobStep;
        if (MainCanvas.overlay != null) {
            MainCanvas.overlay.update();
        }

        Actor actor;
        int count;
        int idx;
        // Every 100 ticks slot (tick / 100) % 3 in turn gets its label rebuilt; kind 1 and kind 2
        // units show their message with the formatted duration.
        if (tick % 100 == 0) {
            idx = (tick / 100) % 3;
            if (idx < units.size()) {
                actor = (RemotePlayer) units.get(idx);
                if (actor.kind == 1) {
                    actor.label = new StringBuffer(String.valueOf(UiText.charDeletedMessage)).append(" ").append(Trig.formatDuration((int) actor.duration)).toString();
                } else {
                    if (actor.kind == 2) {
                        actor.label = new StringBuffer(String.valueOf(UiText.charLockedMessage)).append(" ").append(Trig.formatDuration((int) actor.duration)).toString();
                    } else {
                        // Other kinds push the clock 90 ahead so the next slot is checked 10 ticks
                        // later: at tick 100 slot 1 sets 190, the increment gives 191, and slot 2
                        // is checked at 200.
                        tick = tick + 90;
                    }
                }
            }
        }
        for (count = 0; count < units.size(); count = count + 1) {
            actor = (RemotePlayer) units.get(count);
            actor.facingBiasY = actor.y;
            actor.updateSpeech(14);
            actor.updateFacing();
            actor.animTick++;
            // animTick was incremented above, so the idle loop wraps it to 0 once it passes the
            // last frame index.
            if (actor.state == 0) {
                if (actor.animTick > (actor.idleFrames.length - 1)) {
                    actor.animTick = 0;
                }
                actor.frame = actor.idleFrames[actor.animTick];
            } else {
                if (actor.state == 2) {
                    // When frameSequence ends the character starts walking toward marker x - 10, y
                    // + 24.
                    if (actor.animTick > (frameSequence.length - 1)) {
                        actor.animTick = 0;
                        actor.state = 1;
                        actor.targetX = marker.x - 10;
                        actor.targetY = marker.y + 24;
                        if (phase == 2) {
                            // In phase 2 leftButton is still the select button with action 0,
                            // matching the phase 2 branch of onDrag that sends the pick.
                            leftButton.performAction();
                        }
                    } else {
                        actor.frame = frameSequence[actor.animTick];
                    }
                } else {
                    if (actor.state == 1) {
                        if (actor.animTick > (actor.walkFrames.length - 1)) {
                            actor.animTick = 0;
                        }
                        actor.frame = actor.walkFrames[actor.animTick];
                        actor.x += actor.dx;
                        actor.y += actor.dy;
                        // Walking continues while at least 12 away; closer, the character starts a
                        // hop whose dx and dy cover one sixth of the gap per tick, toward the
                        // mount point in phase 1, else marker x - 30, y - 2.
                        if (Actor.distanceBetween(actor.x, actor.y, actor.targetX, actor.targetY) >= 12) {
                            actor.chooseMove();
                        } else {
                            actor.dx = 0;
                            actor.dy = 0;
                            actor.state = 5;
                            if (phase == 1) {
                                actor.dx = (marker.x - 10 - actor.x) / 6;
                                actor.dy = (marker.y - actor.y) / 6;
                            } else {
                                actor.dx = (marker.x - 30 - actor.x) / 6;
                                actor.dy = ((marker.y - 2) - actor.y) / 6;
                            }
                            actor.animTick = 0;
                            actor.facing = 2;
                            actor.mode = 2;
                        }
                    } else {
                        // After landing, animTick 1 to 5 give jumpHeight 10, 12, 12, 7, 2, then 0
                        // at tick 5 as the state returns to idle; only five of six dx steps apply,
                        // so the position is snapped.
                        if (actor.state == 5) {
                            actor.x += actor.dx;
                            actor.y += actor.dy;
                            actor.frame = 60;
                            if (actor.animTick < 2) {
                                actor.jumpHeight = (actor.animTick + 1) * 5;
                            } else {
                                if ((actor.animTick == 2) || (actor.animTick == 3)) {
                                    actor.jumpHeight = 12;
                                } else {
                                    if (actor.jumpHeight > 3) {
                                        actor.jumpHeight = 12 - ((actor.animTick - 3) * 5);
                                    }
                                }
                            }
                            if (actor.animTick == 5) {
                                actor.jumpHeight = 0;
                                actor.state = 0;
                                actor.dx = 0;
                                actor.dy = 0;
                                if (phase != 1) {
                                    actor.x = marker.x - 30;
                                    actor.y = marker.y - 2;
                                } else {
                                    actor.x = marker.x - 10;
                                    actor.y = marker.y;
                                    // The marker becomes the character's mount and is hidden so it
                                    // is drawn only under the rider.
                                    marker.visible = false;
                                    actor.mount = marker;
                                    if (units.size() > 1) {
                                        actor.label = UiText.pickFriendPrompt;
                                    }
                                }
                                // With a single character no second pick is possible, so the entry
                                // is sent directly.
                                if (units.size() == 1) {
                                    OutgoingPackets.getInstance().sendShortByteShort(selectedId, (byte) 0, actor.id);
                                    OutgoingPackets.getInstance().sendByte((byte) 3);
                                    MainCanvas.showLoading(UiText.pleaseWaitMessage, false);
                                }
                                // Leaves the loop, so later units skip their update this tick.
                                break;
                            }
                        }
                    }
                }
            }
        }
        ++tick;

        // In phase 1 with more than one unit, the cursor advances one slot per tick while out of
        // range or on the chosen slot.
        if ((phase == 1) && (units.size() > 1) && ((selected < 0) || (selected >= units.size()) || (selected == lastSelected))) {
            ++selected;
        }
    }

    /**
     * Ignored in phase 2. Action 0 steps the cursor 0, 1, 2, 0 and action 2 steps 0, 2, 1, 0; each
     * held action is released so one press moves once.
     */
    public final void activateSelected() {
        if (phase == 2) {
            return;
        }

        if (MainCanvas.isActionHeld(0)) {
            // In phase 1 with slot 1 chosen, action 0 only wraps 2 to 0, passing over the chosen
            // slot.
            if ((phase == 1) && (lastSelected == 1)) {
                if (selected == 2) {
                    selected = 0;
                }
            }
            else if ((selected == 0) || (units.size() > 1)) {
                if (selected == 0) {
                    selected = 1;
                }
                else if (selected == 1) {
                    selected = 2;
                }
                else if (selected == 2) {
                    selected = 0;
                }
            }
            MainCanvas.releaseAction(0);
        }
        else if (MainCanvas.isActionHeld(2)) {
            // In phase 1 with slot 0 chosen, action 2 only moves 1 to 2.
            if ((phase == 1) && (lastSelected == 0)) {
                if (selected == 1) {
                    selected = 2;
                }
            }
            else if ((selected == 1) || (units.size() > 1)) {
                if (selected == 0) {
                    selected = 2;
                }
                else if (selected == 1) {
                    selected = 0;
                }
                else if (selected == 2) {
                    selected = 1;
                }
            }
            MainCanvas.releaseAction(2);
        }
        // battleMode passes the last unit index to PanelRenderer.clamp, since empty slots have
        // nothing to act on there; otherwise slot 2 is the limit.
        if (battleMode) {
            selected = PanelRenderer.clamp(selected, units.size() - 1, true);
        }
        else {
            selected = PanelRenderer.clamp(selected, 2, true);
        }
        super.activateSelected();
    }

    /**
     * Ignored in phase 2 while a pick is being sent; otherwise checks slot taps, then each
     * per-unit button.
     */
    public final void updateWidgets() {
        if (phase == 2) {
            return;
        }

        if (MainCanvas.pointerTapped) {
            for (int i = 0; i < slotPositions.length; ++i) {
                // Slot 0 at centerX, screenHeight - 50 gets the box from centerX - 20 to centerX +
                // 20 and from screenHeight - 120 to screenHeight - 40.
                int x = slotPositions[i][0] - (buttonWidth / 2);
                int y = slotPositions[i][1] - buttonHeight;
                if (MainCanvas.isPointerIn(x, y + 10, buttonWidth, buttonHeight)) {
                    // In battleMode only occupied slots react, through startButton; otherwise
                    // occupied slots and the first empty one react through leftButton.
                    if (battleMode) {
                        if (i < units.size()) {
                            selected = i;
                            startButton.performAction();
                        }
                    }
                    else {
                        if (i <= units.size()) {
                            selected = i;
                            leftButton.performAction();
                        }
                    }
                    // The tap is consumed and the loop stops, so one tap hits at most one slot.
                    MainCanvas.pointerTapped = false;
                    break;
                }
            }
        }

        Button button;
        for (int i = 0; i < buttons.size(); ++i) {
            button = (Button) buttons.get(i);
            button.handleInput();
        }

        super.updateWidgets();
    }

    /**
     * Replaces leftButton and the side widgets for the current battleMode and phase, which also
     * changes what onReset fires.
     */
    private void rebuildButtons() {
        buttons.clear();

        if (battleMode) {
            if (MainCanvas.keyboardAvailable()) {
                centerWidget = new Button(UiText.deleteCharacterLabel, 2, this);
            }

            // The right widget becomes a back button with action 0, which onDrag treats as leaving
            // battleMode; the left one is the exit button.
            leftButton = new Button(UiText.backLabel, 0, this);
            leftButton = PanelRenderer.positionWidget(leftButton, 2);
            rightWidget = leftButton;

            leftWidget = backButton;

            if (MainCanvas.hasPointerEvents) {
                Button button;
                for (int i = 0; i < units.size(); ++i) {
                    Actor actor = (RemotePlayer) units.get(i);

                    // Each button carries its slot index i as the argument for action 4 and sits
                    // 92 above its character.
                    button = new Button(UiText.deleteLabel, 4, i, this);
                    button.configure(actor.x, actor.y - 92, null, button.label);
                    button.indent = 3;
                    buttons.add(button);
                }
            }
        }
        else if (phase == 0) {
            leftButton = new Button(UiText.selectLabel, 0, this);
            if (MainCanvas.keyboardAvailable()) {
                centerWidget = leftButton;
            }
            rightWidget = startButton;
        }
        else if (phase == 1) {
            // With one character no supporter can be chosen, so no widgets are offered; the hop's
            // end sends the entry instead.
            if (units.size() > 1) {
                leftButton = new Button(UiText.chooseSupportLabel, 0, this);
                if (MainCanvas.keyboardAvailable()) {
                    centerWidget = leftButton;
                }
                leftWidget = null;

                rightWidget = menuButton;
            }
            else {
                centerWidget = null;
                leftWidget = null;
                rightWidget = null;
            }
        }
        else if (phase == 2) {
            // Phase 2 removes every widget so input cannot interrupt the animation and send.
            centerWidget = null;
            leftWidget = null;
            rightWidget = null;
        }
    }

    /**
     * Sets units to null, so a new list, e.g. from initStatics, is needed before activate, draw or
     * onReset; unlike initStatics it leaves lastSelected 0 and markerForward false.
     */
    public static void clears() {
        units = null;

        lastSelected = (byte) 0;
        selectedId = (short) 0;

        battleMode = false;

        markerOffset = 0;
        markerForward = false;
    }

    static {
        // Runs once at class load: calls Static.regClass, then cinitclone, which calls
        // initStatics.
        Static.regClass(99);
        cinitclone();
    }

    public static void initStatics() {
        // Fresh statics: an empty unit list, lastSelected -1 so no slot is skipped, and the cursor
        // animation starting forward.
        units = new ObjectList((byte) 0);
        lastSelected = -1;
        selectedId = 0;
        battleMode = false;
        markerOffset = 0;
        markerForward = true;
    }

    public static void cinitclone() {
        Class229.add(42);
        initStatics();
    }
}
