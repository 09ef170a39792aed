/*
 * Runs a screen with up to three character slots at fixed anchors near the bottom of the display,
 * where the player picks a character, taps an empty slot to create one, or switches into a delete
 * mode. Key and pointer input in handleKeyPress and handleHover move selectedIndex and press
 * widgets, and their action ids come back through onRelease, which sends protocol requests or
 * starts a pick animation. tick then steps each character through idle, launch, walk and hop
 * states toward the cursor sprite, and paint draws slots, labels and the selection arrow. The
 * character list, first pick and delete flag are static and shared.
 */
package game21;

public final class LevelSelectScreen extends BaseScreen {
    /**
     * Slot 0 to 2 under the selection arrow; an index past the last character in nodes is an empty
     * slot, and pressing it opens character creation.
     */
    private int selectedIndex;
    /**
     * Characters shown in the slots, read as PlayerCharacter; tick passes it to
     * MathUtil.sortByDepth when it has more than one entry, so its order can change between
     * frames.
     */
    public static ObjectList nodes;
    /**
     * Filled in activate as three [x, y] anchors: slot 0 centred 50 above the bottom, slots 1 and
     * 2 sixty pixels to either side and 40 above the bottom.
     */
    private int[][] slotPositions;
    private Widget actionButton;
    private Widget backButton;
    private Widget deleteButton;
    private Widget enterButton;
    /**
     * Slot of the character picked first; -1 after initStatics, 0 after clears.
     */
    public static byte firstPickIndex;
    /**
     * Id of the first picked character, sent as the first argument of every party request.
     */
    private static short firstPickId;
    /**
     * While true, selection is clamped to existing characters, empty slots are not drawn, and
     * actionButton becomes a back button.
     */
    private static boolean deleteMode;
    /**
     * Counts ticks; at each multiple of 100 it chooses slot (labelTimer / 100) % 3 to refresh its
     * lock label.
     */
    private int labelTimer = 0;
    /**
     * Touch-only delete buttons, one per character, rebuilt by refreshButtons, drawn in paint and
     * polled in handleHover.
     */
    private ObjectList slotButtons = new ObjectList((byte) 0);
    // Input is ignored while the phase is 2
    private byte phase = 0;
    /**
     * Frames for animState 2; tick increments frameIndex before reading it, so entries 1 to 14
     * show and walking starts on the 15th tick after the pick.
     */
    private int[] launchFrames = new int[]{8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10};
    /**
     * Sprite at four sevenths of the screen width (e.g. width 240 gives 240 / 7 = 34, shifted to
     * 136) and 105 above the bottom; picked characters walk and hop toward it.
     */
    private Enemy cursor = new Enemy((short) 0, Screen.screenWidth / 7 << 2, Screen.screenHeight - 105, (byte) 2);
    /**
     * Frame index and direction for the ping-pong selection arrow drawn in paint.
     */
    private static int blinkCounter;
    private static boolean blinkRising;
    private int slotWidth = 40;
    private int slotHeight = 80;
    private int bobStep = 4;
    /**
     * Grows by bobStep each tick and stays roughly within -56 to 4; divided by 10 it shifts the
     * cursor and any character with a companion by up to 5 pixels.
     */
    private int bobOffset;

    static {
        Static.regClass(99);
        cinitclone();
    }

    /**
     * Resets shared state to an empty character list, no first pick (-1), delete mode off and the
     * arrow animation rising from frame 0.
     */
    public static void initStatics() {
        nodes = new ObjectList((byte) 0);
        firstPickIndex = -1;
        firstPickId = 0;
        deleteMode = false;
        blinkCounter = 0;
        blinkRising = true;
    }

    /**
     * Runs Bootstrap.load(42) before initStatics; the static initializer calls it so shared state
     * is set as soon as the class loads.
     */
    public static void cinitclone() {
        Bootstrap.load(42);
        initStatics();
    }

    /**
     * Lazily creates the single instance and keeps it in GameCanvas.levelSelectScreen, not in a
     * field of this class.
     */
    public static LevelSelectScreen getInstance() {
        if (GameCanvas.levelSelectScreen == null) {
            GameCanvas.levelSelectScreen = new LevelSelectScreen();
        }
        return GameCanvas.levelSelectScreen;
    }

    public final void resetMode() {
        GameCanvas.displayMode = 2;
    }

    /**
     * Handles widget actions by id: 0 select or confirm, 1 back to login, 2 delete prompt, 3 enter
     * delete mode, 4 character request for slot value, 5 enter without a partner. Every path
     * except an out-of-range action 4 ends in super.onRelease.
     */
    public final void onRelease(int action, int value) {
        switch (action) {
            case 0: {
                // In delete mode this action leaves delete mode instead of selecting.
                if (deleteMode) {
                    deleteMode = false;
                    refreshButtons();
                    break;
                }
                // An index past the last character is an empty slot, so the press opens character
                // creation, passing this screen.
                if (this.selectedIndex > nodes.size() - 1) {
                    CreateCharacterScreen.getInstance().open(this);
                    break;
                }
                Character character;
                // A character with lockState 1 is not picked; a character request with code 1 is
                // sent for it instead.
                if ((character = (PlayerCharacter) nodes.get(this.selectedIndex)).lockState == 1) {
                    Protocol.getInstance().sendCharacterRequest((byte) 1, character.id);
                    break;
                }
                // First pick: remember slot and id, start the launch animation and block input by
                // moving to phase 2; tick presses actionButton once the launch ends.
                if (phase == 0) {
                    firstPickIndex = (byte) this.selectedIndex;
                    firstPickId = character.id;
                    character.animState = 2;
                    character.frameIndex = 0;
                    phase = 2;
                    refreshButtons();
                    break;
                }
                if (phase == 1) {
                    // In phase 1, picking the first character again does nothing; another
                    // character starts its launch and gets the support offer label.
                    if (character.id != firstPickId) {
                        character.animState = 2;
                        character.frameIndex = 0;
                        phase = 2;
                        character.label = TextResources.SupportOfferMessage;
                    }
                    break;
                }
                // Reached when tick presses actionButton after the launch; sends a party request
                // with code 1 pairing firstPickId with the selected character, then command 3, a
                // wait message, and starts the session from the login screen's two widget values.
                if (phase == 2) {
                    Protocol.getInstance().sendPartyRequest(firstPickId, (byte) 1, character.id);
                    Protocol.getInstance().sendCommand((byte) 3);
                    GameCanvas.showMessage(TextResources.PleaseWaitMessage, false);
                    Session.start(GameCanvas.loginScreen.leftWidget.getValue(), GameCanvas.loginScreen.rightWidget.getValue());
                }
                break;
            }
            case 1:
                GameCanvas.loginScreen.activate();
                break;
            case 2: {
                if (deleteMode) {
                    // Without a touch screen the delete key acts on the selected slot by
                    // re-entering as action 4; on touch screens the per-slot buttons send action 4
                    // themselves.
                    if (!GameCanvas.touchScreen) {
                        this.onRelease(4, this.selectedIndex);
                    }
                    break;
                }
                // Outside delete mode a dialog asks first; its Ok widget carries action 3.
                GameCanvas.showDialog(TextResources.DeleteCharModePrompt, new Widget("Ok", 3, this), true);
                break;
            }
            case 3: {
                deleteMode = true;
                refreshButtons();
                GameCanvas.closeDialog();
                break;
            }
            case 4:
                this.selectedIndex = value;
                // Only an index inside nodes sends the request; otherwise it returns without
                // calling super.onRelease.
                if (this.selectedIndex >= 0 && this.selectedIndex < nodes.size()) {
                    Character character = (PlayerCharacter) nodes.get(this.selectedIndex);
                    Protocol.getInstance().sendCharacterRequest((byte) 0, character.id);
                    GameCanvas.showMessage(TextResources.PleaseWaitMessage, true);
                    break;
                }
                return;
            case 5:
                // Enters without a partner: the party request carries code 0 and partner id 0.
                Protocol.getInstance().sendPartyRequest(firstPickId, (byte) 0, (short) 0);
                Protocol.getInstance().sendCommand((byte) 3);
                Session.start(GameCanvas.loginScreen.leftWidget.getValue(), GameCanvas.loginScreen.rightWidget.getValue());
                break;
            default:
                break;
        }
        super.onRelease(action, value);
    }

    /**
     * Resets phase, delete mode and label timer, rebuilds slot anchors and all widgets, places
     * each character on its anchor, then hands off to the base class.
     */
    public final void activate() {
        this.centerKey = null;
        this.leftKey = null;
        this.rightKey = null;
        this.extraKey = null;
        this.phase = 0;
        deleteMode = false;
        this.labelTimer = 0;
        int i = 3;
        this.slotPositions = new int[3][2];
        this.slotPositions[0][0] = Screen.centerX;
        this.slotPositions[0][1] = Screen.screenHeight - 50;
        this.slotPositions[1][0] = Screen.centerX - 60;
        this.slotPositions[1][1] = Screen.screenHeight - 40;
        this.slotPositions[2][0] = Screen.centerX + 60;
        this.slotPositions[2][1] = Screen.screenHeight - 40;
        this.actionButton = new Widget(TextResources.SelectLabel, 0, this);
        this.backButton = new Widget(TextResources.ExitLabel, 1, this);
        // Ui.bindKey returns the widget to keep, so its result replaces the field.
        this.backButton = Ui.bindKey(this.backButton, 1);
        this.enterButton = new Widget(TextResources.EnterGameLabel, 5, this);
        this.enterButton = Ui.bindKey(this.enterButton, 0);
        // On non-touch devices the enter button is bound a second time, with key 2.
        if (!GameCanvas.touchScreen) {
            this.enterButton = Ui.bindKey(this.enterButton, 2);
        }
        this.deleteButton = new Widget(TextResources.DeleteCharLabel, 2, this);
        this.deleteButton = Ui.bindKey(this.deleteButton, 2);
        this.refreshButtons();
        // Characters are placed by list index, so nodes must hold at most three entries or
        // slotPositions throws ArrayIndexOutOfBoundsException.
        for (int i1 = 0; i1 < nodes.size(); i1++) {
            Character character;
            (character = (PlayerCharacter) nodes.get(i1)).visualX = this.slotPositions[i1][0];
            character.visualY = this.slotPositions[i1][1];
        }
        Tooltip.current = null;
        if (GameCanvas.overlay == null) {
            GameCanvas.overlay = new Overlay();
        }
        // The overlay is reset only when arriving from a screen other than login or character
        // creation.
        if (GameCanvas.currentScreen != GameCanvas.loginScreen && GameCanvas.currentScreen != CreateCharacterScreen.getInstance()) {
            GameCanvas.overlay.reset();
        }
        // Coming from login the selection starts at slot 0; from character creation it keeps its
        // previous slot.
        if (GameCanvas.currentScreen == GameCanvas.loginScreen) {
            this.selectedIndex = 0;
        }
        this.cursor.visible = true;
        // AudioPlayer.update runs only when the active track actually changes to 0.
        if (AudioState.activeTrack != 0) {
            AudioState.activeTrack = 0;
            AudioPlayer.update();
        }
        super.activate();
        GameCanvas.onScreenShown();
    }

    /**
     * Draws back to front: overlay back layers, background, touch buttons, cursor, the three slots
     * with the selection marker, overlay front, then status and level labels, and last the right
     * key.
     */
    public final void paint(Painter painter) {
        // Overlay drawing errors are swallowed so the rest of the screen still draws.
        try {
            if (GameCanvas.overlay != null) {
                GameCanvas.overlay.paintBehind(painter);
                GameCanvas.overlay.render(painter);
            }
        } catch (Exception e) {
        }
        Background.render(painter, Screen.centerX);

        for (int i = 0; i < this.slotButtons.size(); ++i) {
            Widget button = (Widget) this.slotButtons.get(i);
            button.draw(painter, button.positionX, button.positionY);
        }

        if (this.cursor.visible) {
            this.cursor.paintEffects(painter);
            this.cursor.paintFrames(painter);
            this.cursor.paintOverlay(painter, GameCanvas.animationClock);
        }

        for (int slot = 0; slot < 3; ++slot) {
            Character character;
            if (slot < nodes.size()) {
                character = (PlayerCharacter) nodes.get(slot);
                character.paintAt(painter, character.visualX);
                // A character with a companion follows the cursor's bob instead of its own jump
                // height.
                int drawY = character.visualY - character.jumpHeight;
                if (character.companion != null) {
                    character.companion.paintEffects(painter);
                    character.companion.paintFrames(painter);
                    drawY = character.visualY - this.bobOffset / 10;
                }

                character.drawCharacter(painter, character.visualX, drawY, character.layerMode, character.frame);
                if (character.companion != null) {
                    character.companion.paintOverlay(painter, GameCanvas.animationClock);
                }
            } else if (!deleteMode) {
                painter.drawImage(Character.emptySlotImage,
                        this.slotPositions[slot][0] + 1, this.slotPositions[slot][1], 3);
                // Slot 2 gets no create label when at most one character exists, so with none or
                // one character only slots 0 and 1 offer creation.
                if (slot < 2 || nodes.size() > 1) {
                    Ui.drawThemedBox(painter,
                            this.slotPositions[slot][0] - 18,
                            this.slotPositions[slot][1] - 32, 36, 16, (byte) 1, 4);
                    Fonts.label.drawText(painter, TextResources.CreateLabel,
                            this.slotPositions[slot][0], this.slotPositions[slot][1] - 30, 2);
                }
            }

            // The marker appears only where virtual keys are allowed; delete mode shows a fixed
            // marker 52 pixels above the slot.
            if (slot == this.selectedIndex && GameCanvas.isVirtualKeysAllowed()) {
                if (deleteMode) {
                    painter.drawImage(Ui.markerImage,
                            this.slotPositions[slot][0], this.slotPositions[slot][1] - 52, 3);
                } else {
                    int arrowX = this.slotPositions[slot][0];
                    int arrowY = this.slotPositions[slot][1] - 52;
                    // A single-frame arrow bobs by frameCounter % 5, from 0 to 4 pixels upward.
                    if (Ui.cursorAnimation.frameCount == 1) {
                        painter.drawImage(Ui.cursorAnimation.image,
                                arrowX, arrowY - GameCanvas.frameCounter % 5, 3);
                    } else {
                        // Step the animation frames forward and back
                        if (blinkRising) {
                            // Every third frame the counter moves one step; with 4 frames it
                            // climbs 0, 1, 2, 3, then falls back to 0 and turns again.
                            if (GameCanvas.frameCounter % 3 == 0) {
                                ++blinkCounter;
                            }

                            if (blinkCounter >= Ui.cursorAnimation.frameCount - 1) {
                                blinkRising = false;
                            }
                        } else {
                            if (GameCanvas.frameCounter % 3 == 0) {
                                --blinkCounter;
                            }

                            if (blinkCounter <= 0) {
                                blinkRising = true;
                            }
                        }

                        Ui.cursorAnimation.drawFrame(
                                blinkCounter, arrowX, arrowY - 3, 0, 3, painter);
                    }
                }
            }
        }

        if (GameCanvas.overlay != null) {
            GameCanvas.overlay.paintFront(painter);
        }

        // Labels come after the overlay front so they stay on top; lockState 1 uses colour 6,
        // lockState 2 colour 3, others 0.
        for (int i = 0; i < nodes.size(); i++) {
            if (i < nodes.size()) {
                Character character = (PlayerCharacter) nodes.get(i);
                int color = 0;
                if (character.lockState == 1) {
                    color = 6;
                } else if (character.lockState == 2) {
                    color = 3;
                }

                character.paintStatus(painter, (byte) color, -1);
                Ui.drawLabel(painter,
                        TextResources.LevelAbbrev + " " + character.level,
                        character.visualX, character.visualY - character.jumpHeight - character.bodyHeight - 28, 2, (byte) color);
                if (character.statusEffect != null) {
                    character.statusEffect.paint(painter);
                }
            }
        }

        if (rightKey != null) {
            rightKey.draw(painter, rightKey.positionX, rightKey.positionY);
        }
    }

    /**
     * Per tick: advance the background, sort by depth, move the cursor with the bob, refresh one
     * lock label, step each character's animation state, and keep the selection off the first
     * pick.
     */
    public final void tick() {
        Background.advance(Background.ticks);
        if (nodes.size() > 1) {
            MathUtil.sortByDepth(nodes);
        }

        this.cursor.updatePosition(Screen.screenWidth / 7 << 2,
                Screen.screenHeight - 105, this.bobOffset / 10, (byte) this.cursor.effectMode);
        // Random re-rolls of the direction make the bob irregular; the bounds below still keep it
        // in range.
        if (MathUtil.randomInt(40) == 0) {
            if (MathUtil.randomInt(2) == 0) {
                this.bobStep = 4;
            } else {
                this.bobStep = -4;
            }
        }

        // Above 0 the step turns negative and below -50 it turns positive, so bobOffset stays
        // roughly within -56 to 4.
        if (this.bobOffset > 0 && this.bobStep > 0) {
            this.bobStep = -4;
        } else if (this.bobOffset < -50 && this.bobStep < 0) {
            this.bobStep = 4;
        }

        this.bobOffset += this.bobStep;
        if (GameCanvas.overlay != null) {
            GameCanvas.overlay.update();
        }

        int index;
        // Every 100 ticks one slot in turn gets a lock label with its remaining time; labelTimer
        // 300 gives 300 / 100 % 3 = 0, so slot 0 again.
        if (this.labelTimer % 100 == 0
                && (index = this.labelTimer / 100 % 3) < nodes.size()) {
            Character character;
            if ((character = (PlayerCharacter) nodes.get(index)).lockState == 1) {
                character.label = TextResources.DeleteCharPermanentWarning + " "
                        + MathUtil.formatMinutes((int) character.lockTime);
            } else if (character.lockState == 2) {
                character.label = TextResources.LockedCharMessage + " "
                        + MathUtil.formatMinutes((int) character.lockTime);
            } else {
                // For an unlocked character the timer jumps 90 ahead, so the next slot is checked
                // 10 ticks later instead of 100 (100 becomes 191, then 200 ten ticks on).
                this.labelTimer += 90;
            }
        }

        for (int i1 = 0; i1 < nodes.size(); ++i1) {
            Character character = (PlayerCharacter) nodes.get(i1);
            // previousY keeps the position from before this tick's movement.
            character.previousY = character.visualY;
            character.updateTimers(14);
            character.updateFacing();
            // frameIndex advances before every state reads it, so after a state change to index 0
            // the first frame shown is index 1.
            ++character.frameIndex;
            if (character.animState == 0) {
                if (character.frameIndex > character.idleFrames.length - 1) {
                    character.frameIndex = 0;
                }

                character.frame = character.idleFrames[character.frameIndex];
            } else if (character.animState == 2) {
                // When the launch ends the character walks toward a point 10 left of and 24 below
                // the cursor; in phase 2 it also presses actionButton, created with action id 0.
                if (character.frameIndex > this.launchFrames.length - 1) {
                    character.frameIndex = 0;
                    character.animState = 1;
                    character.targetX = this.cursor.visualX - 10;
                    character.targetY = this.cursor.visualY + 24;
                    if (this.phase == 2) {
                        this.actionButton.press();
                    }
                } else {
                    character.frame = this.launchFrames[character.frameIndex];
                }
            } else if (character.animState == 1) {
                if (character.frameIndex > character.walkFrames.length - 1) {
                    character.frameIndex = 0;
                }

                character.frame = character.walkFrames[character.frameIndex];
                character.visualX += character.velX;
                character.visualY += character.velY;
                // Within 12 units of the target, walking stops and a hop (state 5) toward the
                // cursor begins, covering a sixth of the gap per tick; the landing step snaps the
                // rest.
                if (Character.distance(character.visualX, character.visualY,
                        character.targetX, character.targetY) < 12) {
                    character.velX = 0;
                    character.velY = 0;
                    character.animState = 5;
                    if (this.phase == 1) {
                        character.velX = (this.cursor.visualX - 10 - character.visualX) / 6;
                        character.velY = (this.cursor.visualY - character.visualY) / 6;
                    } else {
                        character.velX = (this.cursor.visualX - 10 - character.visualX) / 6;
                        character.velY = (this.cursor.visualY - 2 - character.visualY) / 6;
                    }

                    character.frameIndex = 0;
                    character.layerMode = 2;
                    character.effectMode = 2;
                } else {
                    character.chooseDirection();
                }
            } else if (character.animState == 5) {
                character.visualX += character.velX;
                character.visualY += character.velY;
                character.frame = 60;
                // Jump arc by frameIndex: 1 gives 10, 2 and 3 give 12, 4 gives 7, and at 5 the
                // character lands at 0.
                if (character.frameIndex < 2) {
                    character.jumpHeight = (character.frameIndex + 1) * 5;
                } else if (character.frameIndex != 2 && character.frameIndex != 3) {
                    if (character.jumpHeight > 3) {
                        character.jumpHeight = 12 - (character.frameIndex - 3) * 5;
                    }
                } else {
                    character.jumpHeight = 12;
                }

                if (character.frameIndex == 5) {
                    character.jumpHeight = 0;
                    character.animState = 0;
                    character.velX = 0;
                    character.velY = 0;
                    // In phase 1 the character lands on the cursor spot, takes the cursor as
                    // companion and hides it; otherwise it lands 30 left of the cursor.
                    if (this.phase == 1) {
                        character.visualX = this.cursor.visualX - 10;
                        character.visualY = this.cursor.visualY;
                        this.cursor.visible = false;
                        character.companion = this.cursor;
                        if (nodes.size() > 1) {
                            character.label = TextResources.ChooseFriendPrompt;
                        }
                    } else {
                        character.visualX = this.cursor.visualX - 30;
                        character.visualY = this.cursor.visualY - 2;
                    }

                    // With only one character, landing at once sends a party request with code 0
                    // naming this character, then command 3.
                    if (nodes.size() == 1) {
                        Protocol.getInstance().sendPartyRequest(firstPickId,
                                (byte) 0, character.id);
                        Protocol.getInstance().sendCommand((byte) 3);
                        GameCanvas.showMessage(TextResources.PleaseWaitMessage, false);
                    }
                    // break leaves the character loop, so characters later in the list skip their
                    // update this tick.
                    break;
                }
            }
        }

        ++this.labelTimer;
        // In phase 1 with several characters, an index out of range or equal to the first pick
        // moves one slot forward each tick.
        if (this.phase == 1 && nodes.size() > 1
                && (this.selectedIndex < 0 || this.selectedIndex >= nodes.size()
                || this.selectedIndex == firstPickIndex)) {
            ++this.selectedIndex;
        }
    }

    /**
     * Key 0 steps the selection 0 to 1 to 2 to 0 and key 2 the reverse, then the result is
     * clamped; nothing moves in phase 2.
     */
    public final void handleKeyPress() {
        if (this.phase == 2) {
            return;
        }

        if (GameCanvas.isKeyPressed(0)) {
            // In phase 1 with the first pick in slot 1, key 0 only jumps from slot 2 to 0, passing
            // over the picked slot.
            if (this.phase == 1 && firstPickIndex == 1) {
                if (this.selectedIndex == 2) {
                    this.selectedIndex = 0;
                }
            } else if (this.selectedIndex == 0 || nodes.size() > 1) {
                if (this.selectedIndex == 0) {
                    this.selectedIndex = 1;
                } else if (this.selectedIndex == 1) {
                    this.selectedIndex = 2;
                } else if (this.selectedIndex == 2) {
                    this.selectedIndex = 0;
                }
            }

            GameCanvas.clearKey(0);
        } else if (GameCanvas.isKeyPressed(2)) {
            if (this.phase == 1 && firstPickIndex == 0) {
                if (this.selectedIndex == 1) {
                    this.selectedIndex = 2;
                }
            } else if (this.selectedIndex == 1 || nodes.size() > 1) {
                if (this.selectedIndex == 0) {
                    this.selectedIndex = 2;
                } else if (this.selectedIndex == 1) {
                    this.selectedIndex = 0;
                } else if (this.selectedIndex == 2) {
                    this.selectedIndex = 1;
                }
            }

            GameCanvas.clearKey(2);
        }

        // Delete mode limits the selection to existing characters, otherwise to slots 0 to 2.
        if (deleteMode) {
            this.selectedIndex = Ui.clamp(
                    this.selectedIndex, nodes.size() - 1, true);
        } else {
            this.selectedIndex = Ui.clamp(this.selectedIndex, 2, true);
        }

        super.handleKeyPress();
    }

    /**
     * A pointer press inside a slot's hit box selects that slot, presses deleteButton or
     * actionButton, and consumes the press; input is ignored in phase 2.
     */
    public final void handleHover() {
        if (this.phase == 2) {
            return;
        }

        if (GameCanvas.pointerPressed) {
            for (int slot = 0; slot < this.slotPositions.length; ++slot) {
                // The box is slotWidth wide centred on the anchor and spans slotHeight from 70
                // above to 10 below it; anchor (120, 270) covers x 100 to 140, y 200 to 280.
                if (GameCanvas.isPointerInArea(
                        this.slotPositions[slot][0] - this.slotWidth / 2,
                        this.slotPositions[slot][1] - this.slotHeight + 10,
                        this.slotWidth, this.slotHeight)) {
                    if (deleteMode) {
                        if (slot < nodes.size()) {
                            this.selectedIndex = slot;
                            this.deleteButton.press();
                        }
                    } else if (slot <= nodes.size()) {
                        this.selectedIndex = slot;
                        this.actionButton.press();
                    }

                    GameCanvas.pointerPressed = false;
                    break;
                }
            }
        }

        for (int i = 0; i < this.slotButtons.size(); ++i) {
            ((Widget) this.slotButtons.get(i)).updateInput();
        }

        super.handleHover();
    }

    /**
     * Rebuilds the soft-key widgets for the current mode and phase and, in delete mode on touch
     * screens, one delete button per character.
     */
    private void refreshButtons() {
        this.slotButtons.clear();
        if (deleteMode) {
            if (GameCanvas.isVirtualKeysAllowed()) {
                this.centerKey = new Widget(TextResources.DeleteCharLabel, 2, this);
            }

            // In delete mode actionButton becomes a back button bound to key 2 as the right key;
            // its action 0 leaves delete mode.
            this.actionButton = new Widget(TextResources.BackLabel, 0, this);
            this.actionButton = Ui.bindKey(this.actionButton, 2);
            this.rightKey = this.actionButton;
            this.leftKey = this.backButton;
            if (GameCanvas.touchScreen) {
                Widget button;
                for (int i = 0; i < nodes.size(); ++i) {
                    Character character = (PlayerCharacter) nodes.get(i);
                    (button = new Widget(TextResources.SelectSupportLabel, 4, i, this))
                            .place(character.visualX, character.visualY - 92, null, button.text);
                    button.anchor = 3;
                    this.slotButtons.add(button);
                }
            }
        } else {
            if (this.phase == 0) {
                this.actionButton = new Widget(TextResources.SelectLabel, 0, this);
                if (GameCanvas.isVirtualKeysAllowed()) {
                    this.centerKey = this.actionButton;
                }
                this.rightKey = this.deleteButton;
            } else {
                // In phase 1 with several characters the action button gets a new label and
                // enterButton (action 5) is the right key; with one character all soft keys are
                // cleared.
                if (this.phase == 1) {
                    if (nodes.size() > 1) {
                        this.actionButton = new Widget(TextResources.UpgradeLabel, 0, this);
                        if (GameCanvas.isVirtualKeysAllowed()) {
                            this.centerKey = this.actionButton;
                        }

                        this.leftKey = null;
                        this.rightKey = this.enterButton;
                        return;
                    }

                    this.centerKey = null;
                    this.leftKey = null;
                    this.rightKey = null;
                    return;
                }

                // Phase 2 clears the soft keys while the launch plays.
                if (this.phase == 2) {
                    this.centerKey = null;
                    this.leftKey = null;
                    this.rightKey = null;
                }
            }
        }
    }

    /**
     * Sets nodes to null, so initStatics must run again before activate or tick use it; unlike
     * initStatics it leaves firstPickIndex at 0 and blinkRising false.
     */
    public static void clears() {
        nodes = null;
        firstPickIndex = 0;
        firstPickId = 0;
        deleteMode = false;
        blinkCounter = 0;
        blinkRising = false;
    }
}
