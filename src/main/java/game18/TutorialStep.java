/*
 * Shows one tutorial step as an overlay: a framed, wrapped message that types itself out and an
 * optional hand pointer that slides toward a UI element and then jumps back. The constructor picks
 * the text, anchor point, alignment and pointer for a (state, substate) pair, and many cases
 * record progress in GameScene.mapType followed by Credentials.save. Each frame onReset feeds key
 * or tap input to complete(), which either finishes typing or queues the next step with
 * GameScene.addNotice and sets isReadOnly. resumeStep maps a saved mapType back to the step to
 * queue, and dismissSteps drops queued steps of a given state.
 */
package game18;

// Tutorial overlay step: a wrapped message box with an animated pointer
// hand. Finishing a step queues the next one through the notice queue.
public final class TutorialStep extends PanelRenderer {
    // Where this step's text sits and how it anchors to the underlying UI.
    private int textX;
    private int textY;
    private int textWidth;     // wrap column size
    /**
     * Set to wrappedLines.length * MainCanvas.lineHeight whenever text is wrapped; stays 0 for
     * steps with no message.
     */
    private int textHeight;    // computed after wrapping
    // Which step this is in the tutorial sequence.
    private int stateIndex;
    private int substateIndex;  // selects which message variant to show
    /**
     * Top-left corner of the framed box, derived from textX/textY, textWidth, textHeight and
     * alignMode at the end of the constructor.
     */
    private int originX;       // resolved draw position after anchoring
    private int originY;       // resolved draw position after anchoring
    // How (textX, textY) is anchored: 0 top-left, 1 top-right, 2 bottom-left,
    // 3 center, 33 bottom-center, -1 bottom-right.
    private int alignMode;
    private String messageText;
    private String[] wrappedLines;
    /**
     * Set true on construction and not read anywhere in this class.
     */
    public boolean active;
    /**
     * Marks the step as finished; the constructor sets it for popup-only steps (0, 17, 18 and some
     * branches of 16), and complete() sets it once a step's follow-up has been handled.
     */
    public boolean isReadOnly;
    public boolean hasTarget; // pointer already placed on a map entity for this step
    private Button closeButton;
    private Fonts panelFont;
    /**
     * Null unless setPointer was called; draw and onReset skip the hand entirely when it is null.
     */
    private Particle cursor;
    private TypewriterText typing = new TypewriterText();

    /**
     * The default textWidth of 100 holds unless a case raises it to 140; the wrap, alignment and
     * typing steps after the switch all use whatever width the case left.
     */
    public TutorialStep(int state, int substate) {
        stateIndex = state;
        substateIndex = substate;
        active = true;
        textWidth = 100;
        panelFont = Fonts.statusFont;
        // Most cases both write GameScene.mapType and call Credentials.save, so simply showing a
        // step records it as reached; cases 10 to 15 only do so for some substates, and 17 to 21
        // never do.
        switch (state) {
            case 0:
                closeButton = new Button(UiText.closeLabel, 2, this);
                // Popup-only step: messageText stays null, so no text box is wrapped, drawn or
                // typed, and the close button routes back to onDrag with itemIndex 2.
                MainCanvas.showPopupWithButton(UiText.tutorialTexts[0], closeButton, false);
                isReadOnly = true;
                break;
            case 1:
                messageText = UiText.tutorialTexts[2];
                textX = 100;
                textY = 5;
                alignMode = 0;
                setPointer(textX, textY + 20, 0);
                GameScene.mapType = state;
                Credentials.save();
                break;
            case 2:
                if (substateIndex == 0) {
                    messageText = UiText.tutorialTexts[3];
                } else if (substateIndex == 1) {
                    if (MainCanvas.hasPointerEvents) {
                        messageText = UiText.tutorialTexts[5];
                    } else {
                        messageText = UiText.tutorialTexts[4];
                    }
                }
                // Wrapped early here, not just after the switch, because the pointer placed below
                // needs textHeight to sit at the bottom edge of the text in alignment 1.
                wrappedLines = panelFont.wrapText(messageText, textWidth);
                textHeight = wrappedLines.length * MainCanvas.lineHeight;
                // With pointer input and MapScreen.mode other than 1 the box hangs left of slot 1;
                // otherwise it is centred above slot 2 and the pointer starts at the anchor
                // itself.
                if (MainCanvas.hasPointerEvents && MapScreen.mode != 1) {
                    textX = MapScreen.slotPos[1][0];
                    textY = MapScreen.slotPos[1][1] - 30;
                    alignMode = 1;
                    setPointer(textX, textY + textHeight, 5);
                } else {
                    textX = MapScreen.slotPos[2][0];
                    textY = MapScreen.slotPos[2][1] - 30;
                    alignMode = 33;
                    setPointer(textX, textY, 5);
                }
                GameScene.mapType = stateIndex;
                Credentials.save();
                break;
            case 3:
                if (MainCanvas.hasPointerEvents) {
                    if (MapScreen.mode == 1) {
                        messageText = UiText.tutorialTexts[8];
                        textX = GameCanvas.centerX;
                        textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                        alignMode = 33;
                    } else {
                        messageText = UiText.tutorialTexts[7];
                        textX = MapScreen.moveCenterX + 15;
                        textY = MapScreen.moveCenterY - 45;
                        alignMode = 0;
                        // Same early wrap as case 2: the pointer is placed at textY + textHeight,
                        // just under the top-left aligned box.
                        wrappedLines = panelFont.wrapText(messageText, textWidth);
                        textHeight = wrappedLines.length * MainCanvas.lineHeight;
                        setPointer(textX, textY + textHeight, 3);
                    }
                } else {
                    messageText = UiText.tutorialTexts[6];
                    textX = GameCanvas.centerX;
                    textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                    alignMode = 33;
                }
                GameScene.mapType = stateIndex;
                Credentials.save();
                break;
            case 4:
                if (MainCanvas.hasPointerEvents) {
                    if (MapScreen.mode == 1) {
                        messageText = UiText.tutorialTexts[8];
                        textX = GameCanvas.centerX;
                        textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                        alignMode = 33;
                    } else {
                        messageText = UiText.tutorialTexts[10];
                        textX = MapScreen.buttonPos[3][0] - 15;
                        textY = MapScreen.buttonPos[3][1];
                        alignMode = 1;
                        setPointer(textX, textY + 20, 1);
                    }
                } else {
                    messageText = UiText.tutorialTexts[9];
                    textX = GameCanvas.centerX;
                    textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                    alignMode = 33;
                }
                GameScene.mapType = stateIndex;
                Credentials.save();
                break;
            case 5:
                if (MainCanvas.hasPointerEvents) {
                    messageText = UiText.tutorialTexts[18];
                    textX = MapScreen.buttonPos[2][0] - 15;
                    textY = MapScreen.buttonPos[2][1] + 20;
                    alignMode = -1;
                    setPointer(textX, textY - 5, 1);
                } else {
                    messageText = UiText.tutorialTexts[17];
                    textX = GameCanvas.centerX;
                    textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                    alignMode = 33;
                }
                GameScene.mapType = stateIndex;
                Credentials.save();
                break;
            case 6:
                if (MainCanvas.hasPointerEvents) {
                    messageText = UiText.tutorialTexts[13];
                    textX = MapScreen.buttonPos[1][0] + 35;
                    textY = MapScreen.buttonPos[1][1];
                    alignMode = 0;
                    setPointer(textX, textY + 15, 0);
                } else {
                    messageText = UiText.tutorialTexts[12];
                    textX = GameCanvas.centerX;
                    textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                    alignMode = 33;
                }
                GameScene.mapType = stateIndex;
                Credentials.save();
                break;
            case 7:
                if (MainCanvas.hasPointerEvents) {
                    messageText = UiText.tutorialTexts[15];
                    textX = MapScreen.controlX + 35;
                    textY = MapScreen.controlY;
                    alignMode = 0;
                    setPointer(textX, textY + 15, 0);
                } else {
                    messageText = UiText.tutorialTexts[14];
                    textX = MapScreen.controlX + 35;
                    textY = MapScreen.controlY;
                    alignMode = 0;
                    setPointer(textX, textY + 15, 0);
                }
                GameScene.mapType = stateIndex;
                Credentials.save();
                break;
            case 8:
                if (MainCanvas.hasPointerEvents) {
                    messageText = UiText.tutorialTexts[20];
                } else {
                    messageText = UiText.tutorialTexts[19];
                }
                // Anchors the box 40 pixels above the first entity whose kind is 3, 4 or 7; if
                // none matches, textX/textY stay 0, alignMode stays 0, no pointer is created and
                // hasTarget stays false.
                int i = 0;
                Actor e;
                while (i < GameScene.entities.size()) {
                    e = (Actor) GameScene.entities.get(i);
                    if (e.kind == 3 || e.kind == 4 || e.kind == 7) {
                        textX = e.x;
                        textY = e.y - 40;
                        alignMode = 33;
                        setPointer(textX, textY, 3);
                        hasTarget = true;
                        break;
                    } else {
                        ++i;
                    }
                }
                // Records mapType 9 as soon as this step is built, so a resumed session goes
                // straight to step 9 even if this step was never completed.
                GameScene.mapType = 9;
                Credentials.save();
                break;
            case 9:
                if (MainCanvas.hasPointerEvents) {
                    messageText = UiText.tutorialTexts[22];
                    textX = 100;
                    textY = 5;
                    alignMode = 0;
                    setPointer(textX, textY + 20, 0);
                } else {
                    messageText = UiText.tutorialTexts[21];
                    textX = 20;
                    textY = GameCanvas.screenHeight - 30;
                    alignMode = 2;
                    setPointer(textX, textY, 3);
                }
                GameScene.mapType = 10;
                Credentials.save();
                break;
            case 10:
                textX = GameCanvas.centerX;
                textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                alignMode = 33;
                if (substateIndex == 0) {
                    textWidth = 140;
                    messageText = UiText.tutorialTexts[23];
                    GameScene.mapType = 10;
                    Credentials.save();
                    setPointer(InfoPanel.panelX + 22 + 20, InfoPanel.panelY + 36, 0);
                } else if (substateIndex == 1) {
                    messageText = UiText.tutorialTexts[24];
                    // px is the left edge of a grid of ItemGridMenu.columns cells of width
                    // InfoPanel.baseX centred in the panel, plus 10; the pointer then goes to the
                    // first player item of category 4.
                    int px = InfoPanel.panelX + InfoPanel.panelWidth22 / 2 - InfoPanel.baseX * ItemGridMenu.columns / 2 + 10;
                    int py = InfoPanel.panelY + 32;
                    for (i = 0; i < HeroUnit.playerUnits.size(); ++i) {
                        if (((Item) HeroUnit.playerUnits.get(i)).category == 4) {
                            // Cell i sits at column i % columns and row i / columns; for example
                            // with 4 columns, baseX 30 and i = 5 the hand lands at px + 30 + 15 +
                            // 14, py + 30 + 15. No category-4 item means no pointer.
                            setPointer(px + i % ItemGridMenu.columns * InfoPanel.baseX + InfoPanel.baseX / 2 + 14, py + i / ItemGridMenu.columns * InfoPanel.baseX + InfoPanel.baseX / 2, 10);
                            break;
                        }
                    }
                }
                break;
            case 11:
                textX = GameCanvas.centerX;
                textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                alignMode = 33;
                textWidth = 140;
                if (substateIndex == 0) {
                    // If the menu screen is open, it selects and opens entry 1, the same entry
                    // whose row (rowHeight * 1) the pointer below targets; cases 12, 15 and 16 do
                    // the same for entries 2, 3 and 5.
                    if (MainCanvas.currentScreen == MainCanvas.screenMenu) {
                        MainCanvas.screenMenu.selectedIndex = 1;
                        MainCanvas.screenMenu.selectCurrent();
                        MainCanvas.screenMenu.currentItem.activate();
                    }
                    messageText = UiText.tutorialTexts[25];
                    setPointer(InfoPanel.panelX + 22 + 20, InfoPanel.panelY + 36 + InfoPanel.rowHeight, 0);
                } else if (substateIndex == 1) {
                    messageText = UiText.tutorialTexts[26];
                    setPointer(KeypadScreen.slotPositions[1][0] + 20 + 12, KeypadScreen.slotPositions[1][1] + 12, 10);
                } else if (substateIndex == 2) {
                    messageText = UiText.tutorialTexts[27];
                }
                break;
            case 12:
                textX = GameCanvas.centerX;
                textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                alignMode = 33;
                if (substateIndex == 0) {
                    textWidth = 140;
                    messageText = UiText.tutorialTexts[36];
                    setPointer(InfoPanel.panelX + 22 + 20, InfoPanel.panelY + 36 + (InfoPanel.rowHeight << 1), 0);
                    if (MainCanvas.currentScreen == MainCanvas.screenMenu) {
                        MainCanvas.screenMenu.selectedIndex = 2;
                        MainCanvas.screenMenu.selectCurrent();
                        MainCanvas.screenMenu.currentItem.activate();
                    }
                } else if (substateIndex == 1) {
                    textWidth = 140;
                    messageText = UiText.tutorialTexts[37];
                    // Points at roughly a quarter of the panel width; with panelWidth22 = 200 the
                    // offset is 100 - 65 + 10 + 178/4 = 89. Substate 2 uses three times the
                    // integer quarter, 100 - 65 + 10 + 44*3 = 177.
                    setPointer(InfoPanel.panelX + InfoPanel.panelWidth22 / 2 - (InfoPanel.panelWidth22 - 70) / 2 + 10 + (InfoPanel.panelWidth22 - 22) / 4, InfoPanel.panelY + 20, 0);
                } else if (substateIndex == 2) {
                    textWidth = 140;
                    messageText = UiText.tutorialTexts[38];
                    setPointer(InfoPanel.panelX + InfoPanel.panelWidth22 / 2 - (InfoPanel.panelWidth22 - 70) / 2 + 10 + (InfoPanel.panelWidth22 - 22) / 4 * 3, InfoPanel.panelY + 20, 0);
                    if (MainCanvas.currentScreen == MainCanvas.screenMenu) {
                        MainCanvas.screenMenu.currentItem.onReset2();
                    }
                } else if (substateIndex == 3) {
                    textWidth = 140;
                    messageText = UiText.tutorialTexts[39];
                }
                break;
            case 13:
                textX = GameCanvas.centerX;
                textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                alignMode = 33;
                textWidth = 140;
                messageText = UiText.tutorialTexts[32];
                break;
            case 14:
                textX = GameCanvas.centerX;
                textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                alignMode = 33;
                if (substateIndex == 0) {
                    textWidth = 140;
                    messageText = UiText.tutorialTexts[28];
                    GameScene.mapType = 14;
                    Credentials.save();
                } else if (substateIndex == 1) {
                    messageText = UiText.tutorialTexts[29];
                    textX = 100;
                    textY = 5;
                    alignMode = 0;
                    setPointer(textX, textY + 20, 0);
                } else if (substateIndex == 2) {
                    messageText = UiText.tutorialTexts[30];
                    // Targets row 4 of the info panel; resumeStep opens menu entry 4 when it
                    // queues this substate.
                    setPointer(InfoPanel.panelX + 22 + 20, InfoPanel.panelY + 36 + (InfoPanel.rowHeight << 2), 0);
                } else if (substateIndex == 3) {
                    messageText = UiText.tutorialTexts[31];
                }
                break;
            case 15:
                textX = GameCanvas.centerX;
                textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                alignMode = 33;
                if (substateIndex == 0) {
                    textWidth = 140;
                    messageText = UiText.tutorialTexts[33];
                    setPointer(InfoPanel.panelX + 22 + 20, InfoPanel.panelY + 36 + InfoPanel.rowHeight * 3, 0);
                    if (MainCanvas.currentScreen == MainCanvas.screenMenu) {
                        MainCanvas.screenMenu.selectedIndex = 3;
                        MainCanvas.screenMenu.selectCurrent();
                        MainCanvas.screenMenu.currentItem.activate();
                    }
                } else if (substateIndex == 1) {
                    textWidth = 140;
                    messageText = UiText.tutorialTexts[34];
                    // Hard-coded offsets aim at a fixed spot inside the panel: the same left edge
                    // as case 12 plus 60 horizontally, and 56 below the panel top.
                    setPointer(InfoPanel.panelX + InfoPanel.panelWidth22 / 2 - (InfoPanel.panelWidth22 - 70) / 2 + 10 + 40 + 20, InfoPanel.panelY + 32 + 24, 0);
                }
                break;
            case 16:
                textX = GameCanvas.centerX;
                textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                alignMode = 33;
                // Writes mapType 17 before checking the substate, so both substates record the
                // same saved progress.
                GameScene.mapType = 17;
                Credentials.save();
                if (substateIndex == 0) {
                    // On pointer devices substate 0 has no message and is finished at once;
                    // substate 1 mirrors this, being finished at once on key-only devices, so each
                    // input style sees exactly one of the two.
                    if (MainCanvas.hasPointerEvents) {
                        isReadOnly = true;
                    } else {
                        textWidth = 140;
                        messageText = UiText.tutorialTexts[40];
                        setPointer(InfoPanel.panelX + 22 + 20, InfoPanel.panelY + 36 + InfoPanel.rowHeight * 5, 0);
                        if (MainCanvas.currentScreen == MainCanvas.screenMenu) {
                            MainCanvas.screenMenu.selectedIndex = 5;
                            MainCanvas.screenMenu.selectCurrent();
                            MainCanvas.screenMenu.currentItem.activate();
                        }
                    }
                } else if (substateIndex == 1) {
                    if (MainCanvas.hasPointerEvents) {
                        textWidth = 140;
                        messageText = UiText.tutorialTexts[41];
                        alignMode = 0;
                        textX = MapScreen.buttonPos[4][0] + 35;
                        textY = MapScreen.buttonPos[4][1] + 35;
                        setPointer(textX, textY, 0);
                    } else {
                        isReadOnly = true;
                    }
                }
                break;
            case 17:
                isReadOnly = true;
                break;
            case 18:
                // Same guide/skip popup that onDrag item 0 builds; the buttons carry the argument
                // pairs 1,1 and 1,0, the itemIndex/trigLevel values handled in onDrag case 1.
                ObjectList buttons = new ObjectList();
                buttons.add(new Button(UiText.guideLabel, 1, 1, this));
                buttons.add(new Button(UiText.skipLabel, 1, 0, this));
                MainCanvas.showPopup(UiText.tutorialTexts[1], buttons, false);
                isReadOnly = true;
                break;
            case 19:
                textWidth = 140;
                textX = GameCanvas.centerX;
                textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                alignMode = 33;
                messageText = UiText.tutorialTexts[42];
                break;
            case 20:
                textWidth = 140;
                textX = GameCanvas.centerX;
                textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                alignMode = 33;
                messageText = UiText.tutorialTexts[43];
                break;
            case 21:
                textWidth = 140;
                textX = GameCanvas.centerX;
                textY = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
                alignMode = 33;
                messageText = UiText.tutorialTexts[44];
        }
        // Steps without text (popup-only or read-only) skip wrapping, so wrappedLines stays null
        // and draw shows no box.
        if (messageText != null) {
            wrappedLines = panelFont.wrapText(messageText, textWidth);
            textHeight = wrappedLines.length * MainCanvas.lineHeight;
        }
        // Converts the anchor into the box's top-left corner; for example alignMode 33 with textX
        // 120, textWidth 140 and textHeight 36 gives originX 50 and originY textY - 36. An
        // unlisted mode leaves the origin at 0,0.
        if (alignMode == 0) {
            originX = textX;
            originY = textY;
        } else if (alignMode == 1) {
            originX = textX - textWidth;
            originY = textY;
        } else if (alignMode == 33) {
            originX = textX - textWidth / 2;
            originY = textY - textHeight;
        } else if (alignMode == 3) {
            originX = textX - textWidth / 2;
            originY = textY - textHeight / 2;
        } else if (alignMode == -1) {
            originX = textX - textWidth;
            originY = textY - textHeight;
        } else if (alignMode == 2) {
            originX = textX;
            originY = textY - textHeight;
        }
        if (messageText != null) {
            // The +3 inset keeps the typed text inside the frame, which draw makes textWidth + 3
            // wide starting at the same origin.
            typing.start(messageText, originX + 3, originY + 3, textWidth, panelFont);
        }
        // Input state is reset after setup, so input handling for this step starts from a cleared
        // state.
        MainCanvas.resetInput();
    }

    /**
     * Handles button presses from this step's popups and then always forwards to the base handler.
     */
    public final void onDrag(int itemIndex, int trigLevel)
    {
        switch (itemIndex) {
            case 0:
                ObjectList buttons = new ObjectList();
                buttons.add(new Button(UiText.guideLabel, 1, 1, this));
                buttons.add(new Button(UiText.skipLabel, 1, 0, this));
                MainCanvas.showPopup(UiText.tutorialTexts[1], buttons, false);
                break;
            // trigLevel 1 starts the guide: mapType becomes 2 and step 1 is queued. Any other
            // value sets mapType to -1, which makes resumeStep do nothing on later calls.
            case 1:
                MainCanvas.closeAll();
                if (trigLevel == 1) {
                    GameScene.mapType = 2;
                    GameScene.addNotice(1, 0);
                } else {
                    GameScene.mapType = -1;
                }
                Credentials.save();
                break;
            case 2:
                // Step 0's close button: stores mapType 18 and sends an outgoing packet whose
                // command byte is given here, with no payload written before flush.
                MainCanvas.closeAll();
                GameScene.mapType = 18;
                Credentials.save();
                StreamHolder outPkt = OutgoingPackets.getInstance();
                outPkt.createBuffer((byte) -65);
                outPkt.flush();
                break;
        }
        super.onDrag(itemIndex, trigLevel);
    }

    public final void draw(Canvas2D g) {
        if (wrappedLines != null) {
            // The box width adds 3 to textWidth so the text started at originX + 3 still fits
            // inside.
            PanelRenderer.drawFramedBox(g, originX, originY, textWidth + 3, textHeight, (byte) 1, 4); // frame
            if (typing != null) {
                typing.draw(g, 0);
            }
        }
        if (cursor != null) {
            // The hand image is loaded lazily into a shared static; on the frame it is loaded
            // nothing is drawn, and drawing starts on the next frame.
            if (PanelRenderer.iconSprite24 == null) {
                PanelRenderer.iconSprite24 = ScalableImage.loadResource("/interface/hand.png");
            } else {
                // Draws the 14x16 hand at its animated position; the value setPointer stored in
                // targetX is passed as the drawRegion argument between the source size and the
                // position.
                g.drawRegion(PanelRenderer.iconSprite24,
                        0, 0, 14, 16,
                        cursor.targetX,
                        cursor.positionX,
                        cursor.positionY,
                        3);
            }
        }
    }

    // per-frame update: input, typing and pointer animation
    public final void onReset() {
        // Input only reaches the step when no popup, dialog or visible list menu is open, while
        // typing and the pointer keep animating underneath.
        if (MainCanvas.popup == null && MainCanvas.dialog == null && !MainCanvas.listMenu.visible) {
            activateSelected();
            updateWidgets();
        }
        if (typing != null) {
            typing.typeNext();
        }
        if (cursor != null) {
            // Fifteen-frame cycle: frames 1 to 9 move by the velocity while easing it one unit
            // toward zero, frames 10 to 14 hold still, and frame 15 resets. A start velocity of -5
            // moves -5, -4, -3, -2, -1, a total of 15 pixels by frame 5.
            ++cursor.stepCount;
            if (cursor.stepCount < 10) {
                cursor.positionX += cursor.velocityX;
                cursor.positionY += cursor.velocityY;
                if (cursor.velocityX > 0) {
                    --cursor.velocityX;
                }
                if (cursor.velocityX < 0) {
                    ++cursor.velocityX;
                }
                if (cursor.velocityY > 0) {
                    --cursor.velocityY;
                }
                if (cursor.velocityY < 0) {
                    ++cursor.velocityY;
                }
            } else if (cursor.stepCount == 15) {
                // Jumps back to the start position and the starting velocity that setPointer saved
                // in accelX/accelY and hitboxHeight/health.
                cursor.positionX = cursor.accelX;
                cursor.positionY = cursor.accelY;
                cursor.velocityX = cursor.hitboxHeight;
                cursor.velocityY = cursor.health;
                cursor.stepCount = 0;
            }
        }
    }

    /**
     * Completes the step on any held key; states 0, 8, 17 and 18 are left out, so they never
     * complete through key input here.
     */
    public final void activateSelected() {
        switch (stateIndex) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:
                if (MainCanvas.anyKeyHeld()) {
                    complete();
                }
                break;
        }
    }

    /**
     * Same state list as activateSelected but driven by a pointer tap, so pointer devices advance
     * the same steps.
     */
    public final void updateWidgets() {
        switch (stateIndex) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:
                if (MainCanvas.pointerTapped) {
                    complete();
                }
                break;
        }
    }

    // Finishes the text or, once it is fully shown, queues the follow-up step.
    private void complete() {
        // While the text is still typing, this input is spent on advancing it; the input is reset
        // and the step stays open, isReadOnly unchanged.
        if (typing != null && !typing.advance()) {
            MainCanvas.resetInput();
            return;
        }
        // A case that breaks falls through to isReadOnly = true below; a case that returns leaves
        // the step open, except cases 7 and 9, which mark themselves finished before returning.
        switch (stateIndex) {
            case 1:
                GameScene.addNotice(3, 0);
                break;
            case 2:
                if (substateIndex == 0) {
                    // Substate 0 queues substate 1 of the same state; substate 1 queues nothing,
                    // and the chain continues when resumeStep sees mapType 2 and queues step 4.
                    GameScene.addNotice(2, 1);
                    break;
                }
                if (substateIndex == 1) {
                    break;
                }
                return;
            case 3:
                GameScene.addNotice(2, 0);
                break;
            case 4:
                GameScene.addNotice(5, 0);
                break;
            case 5:
                GameScene.addNotice(6, 0);
                break;
            case 6:
                GameScene.addNotice(7, 0);
                // Besides queuing step 7, posts a chat line into the chat panel using the pirate
                // label as sender.
                MainCanvas.chatPanel.addMessage(UiText.pirateLabel, "", UiText.goodGameWishMessage, (byte) 0, false);
                break;
            case 7:
                isReadOnly = true;
                // Step 7 queues nothing directly; it stores mapType 8 so resumeStep queues step 8
                // next.
                GameScene.mapType = 8;
                Credentials.save();
                return;
            case 9:
                isReadOnly = true;
                return;
            case 10:
                if (substateIndex == 0) {
                    GameScene.addNotice(10, 1);
                    break;
                }
                if (substateIndex == 1) {
                    GameScene.addNotice(11, 0);
                    break;
                }
                return;
            case 11:
                if (substateIndex == 0) {
                    GameScene.addNotice(11, 1);
                    break;
                }
                if (substateIndex == 1) {
                    GameScene.addNotice(11, 2);
                    break;
                }
                if (substateIndex == 2) {
                    // The last substate of 11 queues nothing but stores mapType 14; resumeStep
                    // queues 14 substate 2 from it only when towers exist.
                    GameScene.mapType = 14;
                    Credentials.save();
                    break;
                }
                return;
            case 12:
                if (substateIndex == 0) {
                    GameScene.addNotice(12, 1);
                    break;
                }
                if (substateIndex == 1) {
                    GameScene.addNotice(12, 2);
                    break;
                }
                if (substateIndex == 2) {
                    GameScene.addNotice(12, 3);
                    break;
                }
                if (substateIndex == 3) {
                    GameScene.mapType = 16;
                    Credentials.save();
                    break;
                }
                return;
            case 13:
                if (substateIndex == 0) {
                    // Step 13 hands off to mapType 15, whose resumed step 15 later queues 12
                    // substate 0.
                    GameScene.mapType = 15;
                    Credentials.save();
                    break;
                }
                return;
            case 14:
                // Substates 0 and 1 finish without queuing anything, 2 queues 3, and 3 stores
                // mapType 13 so resumeStep queues step 13 through its default case.
                if (substateIndex != 0 && substateIndex != 1) {
                    if (substateIndex == 2) {
                        GameScene.addNotice(14, 3);
                        break;
                    }
                    if (substateIndex == 3) {
                        GameScene.mapType = 13;
                        Credentials.save();
                        break;
                    }
                    return;
                }
                break;
            case 15:
                if (substateIndex == 0) {
                    GameScene.addNotice(15, 1);
                    break;
                }
                if (substateIndex == 1) {
                    GameScene.addNotice(12, 0);
                    break;
                }
                return;
            case 16:
                // Both substates of 16 simply finish; the constructor has already stored mapType
                // 17.
                if (substateIndex != 0 && substateIndex != 1) {
                    return;
                }
                break;
            case 19:
            case 20:
            case 21:
                break;
            default:
                return;
        }
        isReadOnly = true;
    }

    /**
     * The parameter names do not match their use: the first two are the pointer's start position
     * and the third picks the slide direction and the targetX value passed to drawRegion.
     */
    private void setPointer(int itemIndex, int direction, int charX) {
        cursor = new Particle(itemIndex, direction);
        // The start position is saved so onReset can snap the hand back after each cycle.
        cursor.accelX = cursor.positionX;
        cursor.accelY = cursor.positionY;
        // Codes 0 and 10 move toward smaller x (speeds 5 and 3) and leave targetX as the Particle
        // constructor set it; 1 moves toward larger x, 2 toward smaller y, and 3 and 5 toward
        // larger y with different targetX values. Any other code keeps the constructor's
        // velocities.
        if (charX == 0)
        {
            cursor.velocityX = -5;
            cursor.velocityY = 0;
        } else if (charX == 1)
        {
            cursor.velocityX = 5;
            cursor.velocityY = 0;
            cursor.targetX = 2;
        } else if (charX == 2)
        {
            cursor.velocityX = 0;
            cursor.velocityY = -5;
            cursor.targetX = 5;
        } else if (charX == 3)
        {
            cursor.velocityX = 0;
            cursor.velocityY = 5;
            cursor.targetX = 6;
        } else if (charX == 5)
        {
            cursor.velocityX = 0;
            cursor.velocityY = 5;
            cursor.targetX = 7;
        } else if (charX == 10)
        {
            cursor.velocityX = -3;
            cursor.velocityY = 0;
        }
        // The starting velocity is kept in these two fields because onReset decays
        // velocityX/velocityY to zero and restores them from here.
        cursor.hitboxHeight = cursor.velocityX;
        cursor.health = cursor.velocityY;
    }

    /**
     * Removes every queued step whose stateIndex equals the argument; each entry is cast to
     * TutorialStep, so the queue must hold only such steps.
     */
    public static void dismissSteps(int gameid) {
        if (GameScene.noticeQueue == null) {
            return;
        }
        for (int i = 0; i < GameScene.noticeQueue.size(); ++i) {
            TutorialStep lt = (TutorialStep) GameScene.noticeQueue.get(i);
            if (lt.stateIndex == gameid) {
                GameScene.noticeQueue.remove(lt);
                // Stepping back after a removal keeps the next entry from being skipped; for a
                // queue of states 2, 2, 5 with argument 2, both 2s are removed and 5 stays.
                --i;
            }
        }
    }

    /**
     * Turns the saved mapType into the next queued step; negative values mean the guide was
     * skipped and nothing is queued.
     */
    public static void resumeStep(boolean resume) {
        if (GameScene.mapType < 0) {
            return;
        }
        switch (GameScene.mapType) {
            case 2:
                // Resuming at mapType 2 jumps to step 4 and discards any queued step-2 entries, so
                // the map-slot explanation is not shown again.
                GameScene.addNotice(4, 0);
                dismissSteps(2);
                break;
            case 8:
                GameScene.addNotice(8, 0);
                break;
            case 9:
                GameScene.addNotice(9, 0);
                break;
            case 10:
                if (resume) {
                    GameScene.addNotice(10, 0);
                }
                break;
            case 14:
                // Substate 2 of step 14 is queued only when resuming with at least one tower; it
                // also opens menu entry 4 if the menu screen is current, matching the row that
                // substate points at.
                if (resume && HeroUnit.towers.size() > 0) {
                    GameScene.addNotice(14, 2);
                    if (MainCanvas.currentScreen == MainCanvas.screenMenu) {
                        MainCanvas.screenMenu.selectedIndex = 4;
                        MainCanvas.screenMenu.selectCurrent();
                        MainCanvas.screenMenu.currentItem.activate();
                        return;
                    }
                }
                break;
            case 15:
                if (resume) {
                    GameScene.addNotice(15, 0);
                }
                break;
            case 16:
                // Step 16 is requeued only on key-only devices, since on pointer devices its
                // substate 0 is finished as soon as it is built.
                if (resume && !MainCanvas.hasPointerEvents) {
                    GameScene.addNotice(16, 0);
                    break;
                }
                break;
            default:
                // Any other value queues the step of the same number, for example mapType 18
                // queues the guide/skip popup and 17 queues the read-only step 17.
                GameScene.addNotice(GameScene.mapType, 0);
                break;
        }
    }
}
