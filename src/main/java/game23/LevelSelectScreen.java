/*
 * Runs a character-select screen with three fixed slots. Characters from the shared levels list
 * stand on the slots, empty slots offer creation, and a delete mode lets a character be removed.
 * onShow advances the animation each frame, renderIfVisible draws, and activateSlot and
 * updateSlots turn key presses and touches into a selected slot. onRelease reacts to widget action
 * codes 0 to 5, mostly by sending requests through GameMessageSender. Picking a character in phase
 * 0 moves to phase 2, where it bounces, walks to the cursor sprite and jumps beside it.
 * rebuildButtons picks the soft-key widgets from phase and inResultView, so those widgets change
 * only when it is called after a mode switch.
 */
package game23;

public final class LevelSelectScreen extends Screen2 {
    /**
     * Slot under the selection marker. Any index at or past levels.size() is an empty slot, which
     * action 0 answers by switching to MenuScreen2.
     */
    private int selectedIndex;
    /**
     * Characters on screen, cast to RemotePlayer on every read. Positions come from the three-row
     * buttonPositions indexed by list position, so at most three characters fit.
     */
    public static ObjectList levels;
    /**
     * Three {x, y} foot positions filled in activate: slot 0 centred 50 px above the bottom, and
     * slots 1 and 2 60 px to either side and 40 px above it.
     */
    private int[][] buttonPositions;
    private Widget playButton;
    private Widget backButton;
    private Widget confirmButton;
    private Widget menuButton;
    /**
     * Slot chosen in phase 0, with -1 after resetStatics meaning none. In phase 1, onShow and
     * activateSlot steer selection away from it.
     */
    public static byte lastSelected;
    /**
     * Id of the character chosen in phase 0, sent as the first value of every sendShortByteShort
     * request here.
     */
    private static short lastLevelId;
    /**
     * True in delete mode. Slots then show a delete marker instead of the arrow, empty slots lose
     * their create label, and action 0 only leaves the mode.
     */
    private static boolean inResultView;
    /**
     * Frames since activate. onShow uses it to refresh one slot's status text every 100 frames.
     */
    private int frameCounter = 0;
    private ObjectList buttons = new ObjectList((byte) 0);
    /**
     * 0 while choosing and 2 after a choice; activateSlot and updateSlots ignore input in phase 2.
     */
    private byte phase = 0;
    /**
     * Animation frame numbers played once in state 2, fifteen steps, before the character starts
     * walking.
     */
    private int[] bounceFrames = {8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10};
    /**
     * Sprite the chosen character walks to and, in phase 1, mounts. Its x is (screenWidth / 7) <<
     * 2, so a width of 240 gives 34 << 2 = 136; its y is 105 px above the bottom.
     */
    private Enemy cursor = new Enemy((short) 0, GameScreen.screenWidth / 7 << 2, GameScreen.screenHeight - 105, (byte) 2);
    /**
     * Current frame of the animated selection arrow, static and so shared by all instances, moved
     * back and forth under pulseUp.
     */
    private static int pulseOffset;
    private static boolean pulseUp;
    /**
     * Width and height of each slot's touch box in updateSlots.
     */
    private int buttonWidth = 40;
    private int buttonHeight = 80;
    /**
     * Step added to bobOffset each frame; it is only ever 4 or -4.
     */
    private int bobSpeed = 4;
    /**
     * Cursor bob in tenths of a pixel. Starting at 0 and stepping by 4, it stays between -52 and
     * 4, so bobOffset / 10 draws an offset of -5 to 0 px.
     */
    private int bobOffset;

    /**
     * Gives an empty character list and no choice (lastSelected -1), and restarts the arrow
     * animation going up.
     */
    public static void resetStatics() {
        levels = new ObjectList((byte) 0);
        lastSelected = -1;
        lastLevelId = 0;
        inResultView = false;
        pulseOffset = 0;
        pulseUp = true;
    }

    public static void initStatics() {
        IntCollector.add(42);
        resetStatics();
    }

    static {
        Static.regClass(99);
        initStatics();
    }

    /**
     * Creates the screen lazily and keeps it in GameCanvas.battleManager, so every later call
     * returns the same object while that field is set.
     */
    public static LevelSelectScreen getInstance() {
        if (GameCanvas.battleManager == null) {
            GameCanvas.battleManager = new LevelSelectScreen();
        }
        return GameCanvas.battleManager;
    }

    public final void applyDefaults() {
        GameCanvas.menuOffset = 2;
    }

    /**
     * Every action except an out-of-range action 4 ends by passing the action on to
     * super.onRelease.
     */
    public final void onRelease(int action, int arg) {
        switch (action) {
            case 0:
                // In delete mode the action-0 widget carries the back label, so this only leaves
                // the mode and restores the normal soft keys.
                if (inResultView) {
                    inResultView = false;
                    rebuildButtons();
                    break;
                }
                // An index past the last character is an empty slot, so control passes to
                // MenuScreen2.
                if (selectedIndex > levels.size() - 1) {
                    MenuScreen2.getInstance().enterFrom(this);
                    break;
                }
                Character2 player;
                // A character of kind 1 is not animated; only its id is sent, with code 1.
                if ((player = (RemotePlayer) levels.get(selectedIndex)).kind == 1) {
                    GameMessageSender.getInstance().sendByteShort((byte) 1, player.id);
                    break;
                }
                // First choice: remember slot and id, start the bounce (state 2, frame 0) and
                // enter phase 2, whose rebuild clears every soft key while the animation runs.
                if (phase == 0) {
                    lastSelected = (byte) selectedIndex;
                    lastLevelId = player.id;
                    player.state = 2;
                    player.frameIndex = 0;
                    phase = 2;
                    rebuildButtons();
                    break;
                }
                // Picking the character already chosen does nothing here; another one bounces and
                // shows the support-offer text.
                if (phase == 1) {
                    if (player.id != lastLevelId) {
                        player.state = 2;
                        player.frameIndex = 0;
                        phase = 2;
                        player.statusText = GameText.supportOfferMsg;
                    }
                    break;
                }
                // In phase 2, sends lastLevelId paired with this character's id under code 1, then
                // code 3. It shows a wait message and stores the two list-screen field texts.
                if (phase == 2) {
                    GameMessageSender.getInstance().sendShortByteShort(lastLevelId, (byte) 1, player.id);
                    GameMessageSender.getInstance().sendByteTarget((byte) 3);
                    GameCanvas.showWaiting(GameText.pleaseWaitMsg, false);
                    ResourceLoader.store(GameCanvas.listScreen.primaryField.getText(), GameCanvas.listScreen.secondaryField.getText());
                }
                break;
            case 1:
                GameCanvas.listScreen.activate();
                break;
            case 2:
                // Without touch, delete mode has no per-slot delete widgets, so this key deletes
                // the selected slot by calling action 4 with selectedIndex.
                if (inResultView) {
                    if (!GameCanvas.touchEnabled) {
                        onRelease(4, selectedIndex);
                    }
                } else {
                    // Outside delete mode a confirmation dialog appears; its Ok widget carries
                    // action 3, which enters delete mode.
                    GameCanvas.showDialogPanel(GameText.deleteModePrompt, new Widget("Ok", 3, this), true);
                }
                break;
            case 3:
                inResultView = true;
                rebuildButtons();
                GameCanvas.closeAllDialogs();
                break;
            case 4:
                // selectedIndex takes arg before the range check, for example the slot index
                // carried by a per-slot delete widget. An index outside the list returns without
                // calling super.onRelease.
                selectedIndex = arg;
                if (selectedIndex >= 0 && selectedIndex < levels.size()) {
                    Character2 player = (RemotePlayer) levels.get(selectedIndex);
                    GameMessageSender.getInstance().sendByteShort((byte) 0, player.id);
                    GameCanvas.showWaiting(GameText.pleaseWaitMsg, true);
                    break;
                }
                return;
            case 5:
                // Sends the chosen id with code 0 and 0 as the second id, unlike phase 2, which
                // sends a partner id under code 1.
                GameMessageSender.getInstance().sendShortByteShort(lastLevelId, (byte) 0, (short) 0);
                GameMessageSender.getInstance().sendByteTarget((byte) 3);
                ResourceLoader.store(GameCanvas.listScreen.primaryField.getText(), GameCanvas.listScreen.secondaryField.getText());
                break;
        }
        super.onRelease(action, arg);
    }

    /**
     * Prepares the screen on every opening: it resets mode and counters, lays out the slots,
     * builds the widgets and puts each character on its slot. onShow, renderIfVisible and
     * updateSlots read buttonPositions and these widgets.
     */
    public final void activate() {
        otherImages = null;
        moveImages = null;
        fireImages = null;
        topWidget = null;
        phase = 0;
        inResultView = false;
        frameCounter = 0;
        int i = 3;
        buttonPositions = new int[3][2];
        buttonPositions[0][0] = GameScreen.centerX;
        buttonPositions[0][1] = GameScreen.screenHeight - 50;
        buttonPositions[1][0] = GameScreen.centerX - 60;
        buttonPositions[1][1] = GameScreen.screenHeight - 40;
        buttonPositions[2][0] = GameScreen.centerX + 60;
        buttonPositions[2][1] = GameScreen.screenHeight - 40;
        playButton = new Widget(GameText.selectLabel, 0, this);
        backButton = new Widget(GameText.exitLabel, 1, this);
        // positionSlot returns the widget to keep, so each result replaces the field.
        backButton = PanelRenderer.positionSlot(backButton, 1);
        menuButton = new Widget(GameText.enterGameLabel, 5, this);
        menuButton = PanelRenderer.positionSlot(menuButton, 0);
        // Without touch, the menu widget moves from slot 0 to slot 2.
        if (!GameCanvas.touchEnabled) {
            menuButton = PanelRenderer.positionSlot(menuButton, 2);
        }
        confirmButton = new Widget(GameText.deleteCharacterLabel, 2, this);
        confirmButton = PanelRenderer.positionSlot(confirmButton, 2);
        rebuildButtons();
        // Index i1 must exist in buttonPositions, so this relies on there being no more than three
        // characters.
        for (int i1 = 0; i1 < levels.size(); i1++) {
            Character2 c;
            (c = (RemotePlayer) levels.get(i1)).x = buttonPositions[i1][0];
            c.y = buttonPositions[i1][1];
        }
        GameScreen2.localPlayer = null;
        if (GameCanvas.shopView == null) {
            GameCanvas.shopView = new Encounter();
        }
        // The shop view is reset unless the screen is returning from the list screen or
        // MenuScreen2.
        if (GameCanvas.mainScreen != GameCanvas.listScreen && GameCanvas.mainScreen != MenuScreen2.getInstance()) {
            GameCanvas.shopView.reset();
        }
        // Selection restarts at slot 0 only when coming from the list screen; other returns keep
        // the previous slot.
        if (GameCanvas.mainScreen == GameCanvas.listScreen) {
            selectedIndex = 0;
        }
        cursor.visible = true;
        // A leftover lastKey triggers one image refresh and is then cleared so the refresh does
        // not repeat.
        if (GameplayScreen.lastKey != 0) {
            GameplayScreen.lastKey = 0;
            ImageLoader.refresh();
        }
        super.activate();
        GameCanvas.resetInput();
    }

    /**
     * Draws back to front: shop background and scenery, menu background, button list, cursor, the
     * three slots with the selection marker, shop overlay, then level labels, speech bubbles and
     * the fireImages widget on top.
     */
    public final void renderIfVisible(ScaledGraphics g) {
        // Failures while painting the shop background are swallowed so the rest of the screen
        // still draws.
        try {
            if (GameCanvas.shopView != null) {
                GameCanvas.shopView.paintBackground(g);
                GameCanvas.shopView.paintScenery(g);
            }
        } catch (Exception e) {
        }
        Background.draw(g, GameScreen.centerX);
        for (int i = 0; i < buttons.size(); i++) {
            Widget button;
            (button = (Widget) buttons.get(i)).draw(g, button.x, button.y);
        }
        if (cursor.visible) {
            cursor.paintEffects(g);
            cursor.paintBadge(g);
            cursor.paintBody(g, GameCanvas.nightMode);
        }
        for (int i = 0; i < 3; i++) {
            if (i < levels.size()) {
                Character2 player;
                (player = (RemotePlayer) levels.get(i)).drawBase(g, player.x);
                // jumpHeight lifts the character during the state 5 jump. A mounted character
                // follows the cursor bob instead, at bobOffset / 10.
                int baseY = player.y - player.jumpHeight;
                if (player.mount != null) {
                    player.mount.paintEffects(g);
                    player.mount.paintBadge(g);
                    baseY = player.y - bobOffset / 10;
                }
                player.drawSprite(g, player.x, baseY, player.facing, player.frame);
                if (player.mount != null) {
                    player.mount.paintBody(g, GameCanvas.nightMode);
                }
            } else if (!inResultView) {
                // empty slot
                g.drawImage(Character2.shadowImage, buttonPositions[i][0] + 1, buttonPositions[i][1], 3);
                // Empty slots 0 and 1 always show the create frame, and slot 2 only when two
                // characters exist. With one character, only slot 1 offers creation.
                if (i < 2 || levels.size() > 1) {
                    PanelRenderer.drawCornerFrame(g, buttonPositions[i][0] - 18, buttonPositions[i][1] - 32, 36, 16, (byte) 1, 4);
                    Fonts.smallFont.drawString(g, GameText.createLabel, buttonPositions[i][0], buttonPositions[i][1] - 30, 2);
                }
            }
            if (i == selectedIndex && GameCanvas.isTouchAllowed()) {
                if (inResultView) {
                    g.drawImage(PanelRenderer.deleteMarkerImage, buttonPositions[i][0], buttonPositions[i][1] - 52, 3);
                } else {
                    int x = buttonPositions[i][0];
                    int y = buttonPositions[i][1] - 52;
                    int xCopy = x;
                    ScaledGraphics g2 = g;
                    // A one-frame arrow bobs upward by frameCount % 5, so 0 to 4 px.
                    if (PanelRenderer.selectionArrow.frameCount == 1) {
                        g2.drawImage(PanelRenderer.selectionArrow.singleSprite, xCopy, y - GameCanvas.frameCount % 5, 3);
                    } else {
                        // ping-pong through the arrow's animation frames
                        if (pulseUp) {
                            // The offset steps every third frame and turns at frameCount - 1 and
                            // at 0. With 4 frames it runs 0, 1, 2, 3, 2, 1, 0. It advances only
                            // while a selection is drawn.
                            if (GameCanvas.frameCount % 3 == 0) {
                                pulseOffset++;
                            }
                            if (pulseOffset >= PanelRenderer.selectionArrow.frameCount - 1) {
                                pulseUp = false;
                            }
                        } else {
                            if (GameCanvas.frameCount % 3 == 0) {
                                pulseOffset--;
                            }
                            if (pulseOffset <= 0) {
                                pulseUp = true;
                            }
                        }
                        PanelRenderer.selectionArrow.drawFrame(pulseOffset, xCopy, y - 3, 0, 3, g2);
                    }
                }
            }
        }
        if (GameCanvas.shopView != null) {
            GameCanvas.shopView.paintOverlay(g);
        }
        for (int i = 0; i < levels.size(); i++) {
            if (i < levels.size()) {
                Character2 player = (RemotePlayer) levels.get(i);
                // Kind 1 uses style 6, kind 2 uses style 3, and everything else uses 0. The same
                // value styles both the marker and the level text.
                int kindOffset = 0;
                if (player.kind == 1) {
                    kindOffset = 6;
                } else if (player.kind == 2) {
                    kindOffset = 3;
                }
                player.drawMarker(g, (byte) kindOffset, -1);
                int kindOffsetCopy = kindOffset;
                ScaledGraphics g2 = g;
                Character2 player2 = player;
                // The label sits 28 px above the head, counting body height and any jump lift.
                PanelRenderer.drawTextWithStyle(g2, new StringBuffer(String.valueOf(GameText.levelAbbrLabel)).append(" ").append(player2.level).toString(), player2.x, player2.y - player2.jumpHeight - player2.bodyHeight - 28, 2, (byte) kindOffsetCopy);
                if (player.speechBubble != null) {
                    player.speechBubble.draw(g);
                }
            }
        }
        if (fireImages != null) {
            fireImages.draw(g, fireImages.x, fireImages.y);
        }
    }

    public final void onShow() {
        Background.setTheme(Background.menuTheme);
        if (levels.size() > 1) {
            TrigMath.sortByPriority(levels);
        }
        // The cursor is put back at its fixed spot every frame, taking the bob from the previous
        // frame's bobOffset / 10.
        cursor.respawn(GameScreen.screenWidth / 7 << 2, GameScreen.screenHeight - 105, bobOffset / 10, (byte) cursor.style);
        // randomly bob the cursor up and down
        // On about one frame in forty, a new bob direction is chosen at random.
        if (TrigMath.randomBelow(40) == 0) {
            if (TrigMath.randomBelow(2) == 0) {
                this.bobSpeed = 4;
            } else {
                this.bobSpeed = -4;
            }
        }
        // At the limits the direction turns: moving up past 0 reverses to -4, and moving down
        // below -50 reverses to 4, which keeps the offset between -52 and 4.
        if (this.bobOffset > 0 && this.bobSpeed > 0) {
            this.bobSpeed = -4;
        } else if (this.bobOffset < -50 && this.bobSpeed < 0) {
            this.bobSpeed = 4;
        }
        this.bobOffset += this.bobSpeed;
        if (GameCanvas.shopView != null) {
            GameCanvas.shopView.update();
        }
        int slot;
        // Every 100 frames, one slot in turn (0, 1, 2) gets status text with its remaining time if
        // it is kind 1 or 2. Any other kind pushes frameCounter 90 ahead: from 100 it becomes 190,
        // then 191 after the increment at the end, so slot 2 is checked 10 frames later at 200.
        if (frameCounter % 100 == 0 && (slot = frameCounter / 100 % 3) < levels.size()) {
            Character2 player;
            if ((player = (RemotePlayer) levels.get(slot)).kind == 1) {
                player.statusText = new StringBuffer(String.valueOf(GameText.deleteCharPermanentMsg)).append(" ").append(TrigMath.formatDuration((int) player.timeLeft)).toString();
            } else if (player.kind == 2) {
                player.statusText = new StringBuffer(String.valueOf(GameText.characterLockedMsg)).append(" ").append(TrigMath.formatDuration((int) player.timeLeft)).toString();
            } else {
                frameCounter += 90;
            }
        }
        // Per-character state machine: 0 loops idle, 2 plays the bounce once, 1 walks to the
        // cursor, and 5 jumps and ends in state 0. frameIndex is incremented before the state is
        // tested.
        for (int i = 0; i < levels.size(); i++) {
            Character2 player = (RemotePlayer) levels.get(i);
            Character2 p = player;
            // lastY keeps the position from before this frame's movement.
            player.lastY = player.y;
            p.tick(14);
            p.updateEffects();
            p.frameIndex++;
            if (p.state == 0) {
                if (p.frameIndex > p.idleFrames.length - 1) {
                    p.frameIndex = 0;
                }
                p.frame = p.idleFrames[p.frameIndex];
            } else if (p.state == 2) {
                // After the bounce, the character walks toward a point 10 px left of and 24 px
                // below the cursor. In phase 2 this is also when playButton, whose action is 0, is
                // activated.
                if (p.frameIndex > bounceFrames.length - 1) {
                    p.frameIndex = 0;
                    p.state = 1;
                    p.targetX = cursor.x - 10;
                    p.targetY = cursor.y + 24;
                    if (phase == 2) {
                        playButton.activate();
                    }
                } else {
                    p.frame = bounceFrames[p.frameIndex];
                }
            } else if (p.state == 1) {
                if (p.frameIndex > p.walkFrames.length - 1) {
                    p.frameIndex = 0;
                }
                p.frame = p.walkFrames[p.frameIndex];
                p.x += p.dx;
                p.y += p.dy;
                // Within 12 px of the target, the walk ends and the jump starts. dx and dy are one
                // sixth of the way to the landing point: 10 px left of the cursor in phase 1, and
                // 30 px left and 2 px up otherwise.
                if (Character2.distance(p.x, p.y, p.targetX, p.targetY) < 12) {
                    p.dx = 0;
                    p.dy = 0;
                    p.state = 5;
                    if (phase == 1) {
                        p.dx = (cursor.x - 10 - p.x) / 6;
                        p.dy = (cursor.y - p.y) / 6;
                    } else {
                        p.dx = (cursor.x - 30 - p.x) / 6;
                        p.dy = (cursor.y - 2 - p.y) / 6;
                    }
                    p.frameIndex = 0;
                    p.facing = 2;
                    p.style = 2;
                } else {
                    p.stepTowardTarget();
                }
            } else if (p.state == 5) {
                // jump onto the cursor over six frames
                p.x += p.dx;
                p.y += p.dy;
                p.frame = 60;
                // frameIndex is 1 to 5 here, so jumpHeight runs 10, 12, 12, 7, 2. Frame 5 then
                // lands, and since only five of the six steps were taken, the position snaps to
                // the exact spot.
                if (p.frameIndex < 2) {
                    p.jumpHeight = (p.frameIndex + 1) * 5;
                } else if (p.frameIndex != 2 && p.frameIndex != 3) {
                    if (p.jumpHeight > 3) {
                        p.jumpHeight = 12 - (p.frameIndex - 3) * 5;
                    }
                } else {
                    p.jumpHeight = 12;
                }
                if (p.frameIndex == 5) {
                    p.jumpHeight = 0;
                    p.state = 0;
                    p.dx = 0;
                    p.dy = 0;
                    // In phase 1 the character mounts the cursor: the cursor sprite is hidden and
                    // is then drawn through the character's mount.
                    if (phase == 1) {
                        p.x = cursor.x - 10;
                        p.y = cursor.y;
                        cursor.visible = false;
                        p.mount = cursor;
                        if (levels.size() > 1) {
                            p.statusText = GameText.chooseFriendMsg;
                        }
                    } else {
                        p.x = cursor.x - 30;
                        p.y = cursor.y - 2;
                    }
                    // With a single character there is no partner to pick, so the choice is sent
                    // at once with code 0 and the character's own id.
                    if (levels.size() == 1) {
                        GameMessageSender.getInstance().sendShortByteShort(lastLevelId, (byte) 0, p.id);
                        GameMessageSender.getInstance().sendByteTarget((byte) 3);
                        GameCanvas.showWaiting(GameText.pleaseWaitMsg, false);
                    }
                    // break leaves the loop, so characters after this one are not updated this
                    // frame.
                    break;
                }
            }
        }
        frameCounter++;
        // In phase 1 with several characters, selection moves off an invalid index or off the
        // character already chosen; the increment can pass the last slot.
        if (phase == 1 && levels.size() > 1 && (selectedIndex < 0 || selectedIndex >= levels.size() || selectedIndex == lastSelected)) {
            selectedIndex++;
        }
    }

    /**
     * Moves the selection on presses of move keys 0 and 2, then clamps it. Key 0 cycles 0 to 1 to
     * 2 and back to 0, and key 2 cycles 0 to 2 to 1 and back to 0.
     */
    public final void activateSlot() {
        if (phase == 2) {
            return;
        }
        if (GameCanvas.isMoveKeyDown(0)) {
            // In phase 1 the moves avoid the first choice: after slot 1 was chosen, key 0 only
            // jumps from 2 to 0, and after slot 0, key 2 only from 1 to 2.
            if (phase == 1 && lastSelected == 1) {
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
            // The key is released after handling, so one press moves one slot.
            GameCanvas.releaseMoveKey(0);
        } else if (GameCanvas.isMoveKeyDown(2)) {
            if (phase == 1 && lastSelected == 0) {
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
            GameCanvas.releaseMoveKey(2);
        }
        // Delete mode limits selection to existing characters; otherwise it is limited to the
        // three slots.
        if (inResultView) {
            selectedIndex = PanelRenderer.clampIndex(selectedIndex, levels.size() - 1, true);
        } else {
            selectedIndex = PanelRenderer.clampIndex(selectedIndex, 2, true);
        }
        super.activateSlot();
    }

    /**
     * A touch release inside a slot's box selects that slot and activates the matching widget,
     * then every button gets its per-frame update.
     */
    public final void updateSlots() {
        if (phase == 2) {
            return;
        }
        if (GameCanvas.releaseActive) {
            for (int i = 0; i < buttonPositions.length; i++) {
                // Each box is buttonWidth wide, centred on the slot, and spans from 70 px above
                // the feet to 10 px below. For slot 0 at centerX 120, it covers x 100 to 140.
                if (GameCanvas.isPointerInside(buttonPositions[i][0] - buttonWidth / 2, buttonPositions[i][1] - buttonHeight + 10, buttonWidth, buttonHeight)) {
                    if (inResultView) {
                        if (i < levels.size()) {
                            selectedIndex = i;
                            confirmButton.activate();
                        }
                    } else if (i <= levels.size()) {
                        selectedIndex = i;
                        playButton.activate();
                    }
                    // releaseActive is cleared so the same release is not handled again.
                    GameCanvas.releaseActive = false;
                    break;
                }
            }
        }
        for (int i = 0; i < buttons.size(); i++) {
            ((Widget) buttons.get(i)).update();
        }
        super.updateSlots();
    }

    /**
     * Sets the soft-key widgets otherImages, moveImages and fireImages, plus the touch-only button
     * list, for the current mode. The list is cleared first so widgets never pile up.
     */
    private void rebuildButtons() {
        buttons.clear();
        if (inResultView) {
            if (GameCanvas.isTouchAllowed()) {
                confirmButton = new Widget(GameText.deleteCharacterLabel, 2, this);
                otherImages = confirmButton;
            }
            // In delete mode the action-0 widget carries the back label and sits in slot 2.
            playButton = new Widget(GameText.backLabel, 0, this);
            playButton = PanelRenderer.positionSlot(playButton, 2);
            fireImages = playButton;
            moveImages = backButton;
            if (GameCanvas.touchEnabled) {
                for (int i = 0; i < levels.size(); i++) {
                    Character2 c = (RemotePlayer) levels.get(i);
                    Widget c1;
                    (c1 = new Widget(GameText.deleteLabel, 4, i, this)).place(c.x, c.y - 92, null, c1.label);
                    c1.indent = 3;
                    buttons.add(c1);
                }
            }
        } else if (phase == 0) {
            playButton = new Widget(GameText.selectLabel, 0, this);
            if (GameCanvas.isTouchAllowed()) {
                otherImages = playButton;
            }
        } else if (phase == 1) {
            // With only one character, phase 1 shows no soft keys, since onShow sends the choice
            // itself after the jump.
            if (levels.size() > 1) {
                playButton = new Widget(GameText.selectSupportLabel, 0, this);
                if (GameCanvas.isTouchAllowed()) {
                    otherImages = playButton;
                }
                moveImages = null;
                fireImages = menuButton;
            } else {
                otherImages = null;
                moveImages = null;
                fireImages = null;
            }
        } else if (phase == 2) {
            // Phase 2 hides all soft keys while the animation runs.
            otherImages = null;
            moveImages = null;
            fireImages = null;
        }
    }

    /**
     * Releases the list. levels stays null until resetStatics, so methods here that call
     * levels.size() throw NullPointerException in the meantime. lastSelected and pulseUp end up 0
     * and false, unlike resetStatics.
     */
    public static void clearStatics() {
        levels = null;
        lastSelected = 0;
        lastLevelId = 0;
        inResultView = false;
        pulseOffset = 0;
        pulseUp = false;
    }
}
