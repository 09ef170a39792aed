/*
 * Each instance is one tutorial hint, picked by stepId and variant. The constructor chooses its
 * text from GameTexts.tutorialHints, a target point, an anchor code and an optional animated hand
 * pointer. Many steps also write a progress value into GameState3.currentMode and save it with
 * Account.applyChanges. Each tick, reset lets activateSlot or drawArrows call advance once no
 * dialog, popup or busy hint panel is pending. advance pages the TextPager bubble, then calls
 * GameState3.queueMessage and sets done. The static removeStep and handleTransition act on
 * GameState3.messageQueue and currentMode, and onDrag handles the buttons of the dialogs these
 * steps open.
 */
package game24;

public final class TutorialHint extends InterfaceDrawer {
  /**
   * Point the text box is placed against through anchor; in many steps it is also the pointer's
   * start point or near it.
   */
  private int targetX;
  private int targetY;
  /**
   * Wrap width given to split and the drawn box width: 100 unless a step raises it to 140.
   */
  private int maxWidth;
  /**
   * Line count times GameState2.lineHeight; stays 0 when the step has no text.
   */
  private int textHeight;
  /**
   * Selects the branch in the constructor, activateSlot, drawArrows and advance, and is the key
   * removeStep matches on.
   */
  private int stepId;
  private int variant;
  /**
   * Top-left corner of the text box, derived from the target and anchor after the constructor's
   * switch.
   */
  private int boxX;
  private int boxY;

  /**
   * Layout code read after the switch: 0 puts the box's top-left on the target, 1 its top-right,
   * 33 its bottom centre, 3 its centre, -1 its bottom-right and 2 its bottom-left. Any other value
   * leaves the box at 0,0.
   */
  private int anchor;

  /**
   * Stays null for steps 0, 17 and 18 and for variants that set no text; lines then stays null and
   * no box is drawn.
   */
  private String textKey;
  private String[] lines;
  public boolean visible;
  /**
   * Set once the step finishes in advance, or at once by steps that only open a dialog or have
   * nothing to show.
   */
  public boolean done;
  /**
   * Set only by step 8, when it finds an entity to point at.
   */
  public boolean highlighted;
  /**
   * Close button of step 0's dialog; its id 2 comes back through onDrag, which stores mode 18 and
   * sends a network message.
   */
  private ActionButton button;
  private Fonts varSize12Wht;
  /**
   * Particle reused as the hand's animation state: x and y are the current position, endX and endY
   * the rest position, height and colour the starting velocities, and startX a value passed to
   * drawRegion.
   */
  private Particle pointer;

  /**
   * advance gets past its paging check only when nextPage returns true; a false result just
   * refreshes the UI and keeps the step open.
   */
  private TextPager bubble = new TextPager();

  public TutorialHint(int stepId, int variant) {
    this.stepId = stepId;
    this.variant = variant;
    visible = true;
    maxWidth = 100;
    varSize12Wht = Fonts.defaultFont;
    int i;
    Character character;
    // currentMode is not always the step id: step 8 stores 9, step 9 stores 10 and step 16 stores
    // 17, and handleTransition later branches on these values.
    switch (stepId) {
      case 0:
        // Step 0 has no text of its own; it opens a one-button dialog and is marked done straight
        // away.
        button = new ActionButton(GameTexts.closeLabel, 2, this);
        GameState2.openDialog(GameTexts.tutorialHints[0], button, false);
        done = true;
        break;
      case 1:
        textKey = GameTexts.tutorialHints[2];
        targetX = 100;
        targetY = 5;
        anchor = 0;
        // The hand starts 20 px below the target, and type 0 then slides it left.
        setPointer(targetX, targetY + 20, 0);
        GameState3.currentMode = stepId;
        Account.applyChanges();
        break;
      case 2:
        if (variant == 0) {
          textKey = GameTexts.tutorialHints[3];
        } else if (this.variant == 1) {
          if (GameState2.townMode) {
            textKey = GameTexts.tutorialHints[5];
          } else {
            textKey = GameTexts.tutorialHints[4];
          }
        }
        // Step 2 wraps early because the town branch needs textHeight for the pointer's y; the
        // general wrap after the switch recomputes the same values.
        lines = varSize12Wht.split(textKey, maxWidth);
        textHeight = lines.length * GameState2.lineHeight;
        // Town mode outside map mode 1 uses spawn entry 1 with anchor 1; otherwise entry 2 with
        // anchor 33. Both put the target 30 px above the spawn point.
        if (GameState2.townMode && MapScreen.mapMode != 1) {
          targetX = MapScreen.enemySpawnPos[1][0];
          targetY = MapScreen.enemySpawnPos[1][1] - 30;
          anchor = 1;
          setPointer(targetX, targetY + textHeight, 5);
        } else {
          targetX = MapScreen.enemySpawnPos[2][0];
          targetY = MapScreen.enemySpawnPos[2][1] - 30;
          anchor = 33;
          setPointer(targetX, targetY, 5);
        }
        GameState3.currentMode = this.stepId;
        Account.applyChanges();
        break;
      case 3:
        if (GameState2.townMode) {
          if (MapScreen.mapMode == 1) {
            textKey = GameTexts.tutorialHints[8];
            targetX = GameScreen.centerX;
            // A bottom-centre placement used by many steps: x is the screen centre, y is
            // screenHeight minus twice the margin, and anchor 33 puts the box's bottom edge on
            // that y.
            targetY = GameScreen.screenHeight - (GameState2.margin << 1);
            anchor = 33;
          } else {
            textKey = GameTexts.tutorialHints[7];
            targetX = MapScreen.sideX + 15;
            targetY = MapScreen.sideY - 45;
            anchor = 0;
            // Wrapped here so the pointer can start just below the text: targetY plus textHeight.
            lines = varSize12Wht.split(textKey, maxWidth);
            textHeight = lines.length * GameState2.lineHeight;
            setPointer(targetX, targetY + textHeight, 3);
          }
        } else {
          textKey = GameTexts.tutorialHints[6];
          targetX = GameScreen.centerX;
          targetY = GameScreen.screenHeight - (GameState2.margin << 1);
          anchor = 33;
        }
        GameState3.currentMode = this.stepId;
        Account.applyChanges();
        break;
      case 4:
        if (GameState2.townMode) {
          if (MapScreen.mapMode == 1) {
            textKey = GameTexts.tutorialHints[8];
            targetX = GameScreen.centerX;
            targetY = GameScreen.screenHeight - (GameState2.margin << 1);
            anchor = 33;
          } else {
            textKey = GameTexts.tutorialHints[10];
            targetX = MapScreen.buttonPos[3][0] - 15;
            targetY = MapScreen.buttonPos[3][1];
            anchor = 1;
            setPointer(targetX, targetY + 20, 1);
          }
        } else {
          textKey = GameTexts.tutorialHints[9];
          targetX = GameScreen.centerX;
          targetY = GameScreen.screenHeight - (GameState2.margin << 1);
          anchor = 33;
        }
        GameState3.currentMode = stepId;
        Account.applyChanges();
        break;
      case 5:
        if (GameState2.townMode) {
          textKey = GameTexts.tutorialHints[18];
          targetX = MapScreen.buttonPos[2][0] - 15;
          targetY = MapScreen.buttonPos[2][1] + 20;
          anchor = -1;
          setPointer(targetX, targetY - 5, 1);
        } else {
          textKey = GameTexts.tutorialHints[17];
          targetX = GameScreen.centerX;
          targetY = GameScreen.screenHeight - (GameState2.margin << 1);
          anchor = 33;
        }
        GameState3.currentMode = stepId;
        Account.applyChanges();
        break;
      case 6:
        if (GameState2.townMode) {
          textKey = GameTexts.tutorialHints[13];
          targetX = MapScreen.buttonPos[1][0] + 35;
          targetY = MapScreen.buttonPos[1][1];
          anchor = 0;
          setPointer(targetX, targetY + 15, 0);
        } else {
          textKey = GameTexts.tutorialHints[12];
          targetX = GameScreen.centerX;
          targetY = GameScreen.screenHeight - (GameState2.margin << 1);
          anchor = 33;
        }
        GameState3.currentMode = stepId;
        Account.applyChanges();
        break;
      case 7:
        if (GameState2.townMode) {
          textKey = GameTexts.tutorialHints[15];
          targetX = MapScreen.zoneX + 35;
          targetY = MapScreen.zoneY;
          anchor = 0;
          setPointer(targetX, targetY + 15, 0);
        } else {
          textKey = GameTexts.tutorialHints[14];
          targetX = MapScreen.zoneX + 35;
          targetY = MapScreen.zoneY;
          anchor = 0;
          setPointer(targetX, targetY + 15, 0);
        }
        GameState3.currentMode = stepId;
        Account.applyChanges();
        break;
      case 8:
        if (GameState2.townMode) {
          textKey = GameTexts.tutorialHints[20];
        } else {
          textKey = GameTexts.tutorialHints[19];
        }
        // Uses only the first entity of kind 3, 4 or 7 and points 40 px above it; with none, the
        // target stays 0,0 with anchor 0 and no pointer. Every entry is cast to Character, so a
        // different type would throw.
        for (i = 0; i < GameState3.entities.size(); i++) {
          character = (Character)GameState3.entities.get(i);
          if (character.kind == 3 || character.kind == 4 || character.kind == 7) {
            targetX = character.posX;
            targetY = character.posY - 40;
            anchor = 33;
            setPointer(targetX, targetY, 3);
            highlighted = true;
            break;
          }
        }
        GameState3.currentMode = 9;
        Account.applyChanges();
        break;
      case 9:
        if (GameState2.townMode) {
          textKey = GameTexts.tutorialHints[22];
          targetX = 100;
          targetY = 5;
          anchor = 0;
          setPointer(targetX, targetY + 20, 0);
        } else {
          textKey = GameTexts.tutorialHints[21];
          targetX = 20;
          targetY = GameScreen.screenHeight - 30;
          anchor = 2;
          setPointer(targetX, targetY, 3);
        }
        GameState3.currentMode = 10;
        Account.applyChanges();
        break;
      case 10:
        targetX = GameScreen.centerX;
        targetY = GameScreen.screenHeight - (GameState2.margin << 1);
        anchor = 33;
        if (this.variant == 0) {
          maxWidth = 140;
          textKey = GameTexts.tutorialHints[23];
          GameState3.currentMode = 10;
          Account.applyChanges();
          setPointer(InfoPanel.panelLeft + 22 + 20, InfoPanel.panelTop + 36, 0);
        } else if (this.variant == 1) {
          textKey = GameTexts.tutorialHints[24];
          // n is the grid's left edge: panel centre minus half of columns times frameX, plus 10;
          // n2 is the grid's top.
          int n = InfoPanel.panelLeft + InfoPanel.panelWidth / 2
              - InfoPanel.frameX * ItemGrid.columns / 2 + 10;
          int n2 = InfoPanel.panelTop + 32;
          for (i = 0; i < Player.allEntities.size(); i++) {
            Item item = (Item)Player.allEntities.get(i);
            if (item.kind == 4) {
              // The list index is used as the grid slot. With columns 4 and frameX 30, i = 5 gives
              // column 1 and row 1, so the hand goes to n + 59, n2 + 45. Only the first kind-4
              // item gets a pointer; with none, there is no pointer.
              setPointer(n + i % ItemGrid.columns * InfoPanel.frameX + InfoPanel.frameX / 2 + 14,
                  n2 + i / ItemGrid.columns * InfoPanel.frameX + InfoPanel.frameX / 2, 10);
              break;
            }
          }
        }
        break;
      case 11:
        targetX = GameScreen.centerX;
        targetY = GameScreen.screenHeight - (GameState2.margin << 1);
        anchor = 33;
        maxWidth = 140;
        if (this.variant == 0) {
          // The tab is switched only while the tutorial menu is the current menu, and selectedTab
          // is set before rebuild and view.open.
          if (GameState2.currentMenu == GameState2.tutorialMenu) {
            GameState2.tutorialMenu.selectedTab = 1;
            GameState2.tutorialMenu.rebuild();
            GameState2.tutorialMenu.view.open();
          }
          textKey = GameTexts.tutorialHints[25];
          // Rows of the info panel sit at panelTop + 36 + rowHeight times k, at a fixed x of
          // panelLeft + 42. k is 1 here, 2 in step 12, 4 in step 14, 3 in step 15 and 5 in step
          // 16.
          setPointer(InfoPanel.panelLeft + 22 + 20, InfoPanel.panelTop + 36 + InfoPanel.rowHeight, 0);
        } else if (this.variant == 1) {
          textKey = GameTexts.tutorialHints[26];
          setPointer(NumberPadScreen.buttonPositions[1][0] + 20 + 12, NumberPadScreen.buttonPositions[1][1] + 12, 10);
        } else if (this.variant == 2) {
          textKey = GameTexts.tutorialHints[27];
        }
        break;
      case 12:
        targetX = GameScreen.centerX;
        targetY = GameScreen.screenHeight - (GameState2.margin << 1);
        anchor = 33;
        if (this.variant == 0) {
          maxWidth = 140;
          textKey = GameTexts.tutorialHints[36];
          setPointer(InfoPanel.panelLeft + 22 + 20, InfoPanel.panelTop + 36 + (InfoPanel.rowHeight << 1), 0);
          if (GameState2.currentMenu == GameState2.tutorialMenu) {
            GameState2.tutorialMenu.selectedTab = 2;
            GameState2.tutorialMenu.rebuild();
            GameState2.tutorialMenu.view.open();
          }
        } else if (this.variant == 1) {
          maxWidth = 140;
          textKey = GameTexts.tutorialHints[37];
          // With panelLeft 0 and panelWidth 200: 100 - 65 + 10 = 45, and (200 - 22) / 4 truncates
          // to 44, giving x = 89. Variant 2 adds 44 * 3 = 132 instead, giving 177.
          setPointer(InfoPanel.panelLeft + InfoPanel.panelWidth / 2
              - (InfoPanel.panelWidth - 70) / 2 + 10
              + (InfoPanel.panelWidth - 22) / 4, InfoPanel.panelTop + 20, 0);
        } else if (this.variant == 2) {
          maxWidth = 140;
          textKey = GameTexts.tutorialHints[38];
          setPointer(InfoPanel.panelLeft + InfoPanel.panelWidth / 2
              - (InfoPanel.panelWidth - 70) / 2 + 10
              + (InfoPanel.panelWidth - 22) / 4 * 3, InfoPanel.panelTop + 20, 0);
          if (GameState2.currentMenu == GameState2.tutorialMenu) {
            GameState2.tutorialMenu.view.rebuild();
          }
        } else if (this.variant == 3) {
          maxWidth = 140;
          textKey = GameTexts.tutorialHints[39];
        }
        break;
      case 13:
        targetX = GameScreen.centerX;
        targetY = GameScreen.screenHeight - (GameState2.margin << 1);
        anchor = 33;
        maxWidth = 140;
        textKey = GameTexts.tutorialHints[32];
        break;
      case 14:
        targetX = GameScreen.centerX;
        targetY = GameScreen.screenHeight - (GameState2.margin << 1);
        anchor = 33;
        if (this.variant == 0) {
          maxWidth = 140;
          textKey = GameTexts.tutorialHints[28];
          GameState3.currentMode = 14;
          Account.applyChanges();
        } else if (this.variant == 1) {
          textKey = GameTexts.tutorialHints[29];
          targetX = 100;
          targetY = 5;
          anchor = 0;
          setPointer(targetX, targetY + 20, 0);
        } else if (this.variant == 2) {
          textKey = GameTexts.tutorialHints[30];
          setPointer(InfoPanel.panelLeft + 22 + 20, InfoPanel.panelTop + 36 + (InfoPanel.rowHeight << 2), 0);
        } else if (this.variant == 3) {
          textKey = GameTexts.tutorialHints[31];
        }
        break;
      case 15:
        targetX = GameScreen.centerX;
        targetY = GameScreen.screenHeight - (GameState2.margin << 1);
        anchor = 33;
        if (this.variant == 0) {
          maxWidth = 140;
          textKey = GameTexts.tutorialHints[33];
          setPointer(InfoPanel.panelLeft + 22 + 20, InfoPanel.panelTop + 36 + InfoPanel.rowHeight * 3, 0);
          if (GameState2.currentMenu == GameState2.tutorialMenu) {
            GameState2.tutorialMenu.selectedTab = 3;
            GameState2.tutorialMenu.rebuild();
            GameState2.tutorialMenu.view.open();
          }
        } else if (this.variant == 1) {
          maxWidth = 140;
          textKey = GameTexts.tutorialHints[34];
          setPointer(InfoPanel.panelLeft + InfoPanel.panelWidth / 2
              - (InfoPanel.panelWidth - 70) / 2 + 10 + 40 + 20, InfoPanel.panelTop + 32 + 24, 0);
        }
        break;
      case 16:
        targetX = GameScreen.centerX;
        targetY = GameScreen.screenHeight - (GameState2.margin << 1);
        anchor = 33;
        // Mode 17 is stored before the variant check, so the branches that finish at once still
        // record progress.
        GameState3.currentMode = 17;
        Account.applyChanges();
        if (this.variant == 0) {
          if (!GameState2.townMode) {
            maxWidth = 140;
            textKey = GameTexts.tutorialHints[40];
            setPointer(InfoPanel.panelLeft + 22 + 20, InfoPanel.panelTop + 36 + InfoPanel.rowHeight * 5, 0);
            if (GameState2.currentMenu == GameState2.tutorialMenu) {
              GameState2.tutorialMenu.selectedTab = 5;
              GameState2.tutorialMenu.rebuild();
              GameState2.tutorialMenu.view.open();
            }
          } else {
            done = true;
          }
        } else if (this.variant == 1) {
          if (GameState2.townMode) {
            maxWidth = 140;
            textKey = GameTexts.tutorialHints[41];
            anchor = 0;
            targetX = MapScreen.buttonPos[4][0] + 35;
            targetY = MapScreen.buttonPos[4][1] + 35;
            setPointer(targetX, targetY, 0);
          } else {
            done = true;
          }
        }
        break;
      case 17:
        done = true;
        break;
      case 18:
        ObjectList menu = new ObjectList();
        // Builds the same two-button dialog that onDrag builds for id 0.
        menu.add(new ActionButton(GameTexts.guideLabel, 1, 1, this));
        menu.add(new ActionButton(GameTexts.skipLabel, 1, 0, this));
        GameState2.openDialog(GameTexts.tutorialHints[1], menu, false);
        done = true;
        break;
      case 19:
        maxWidth = 140;
        targetX = GameScreen.centerX;
        targetY = GameScreen.screenHeight - (GameState2.margin << 1);
        anchor = 33;
        textKey = GameTexts.tutorialHints[42];
        break;
      case 20:
        maxWidth = 140;
        targetX = GameScreen.centerX;
        targetY = GameScreen.screenHeight - (GameState2.margin << 1);
        anchor = 33;
        textKey = GameTexts.tutorialHints[43];
        break;
      case 21:
        maxWidth = 140;
        targetX = GameScreen.centerX;
        targetY = GameScreen.screenHeight - (GameState2.margin << 1);
        anchor = 33;
        textKey = GameTexts.tutorialHints[44];
        break;
    }
    // Any text is wrapped here; if no text was set, lines keeps whatever an earlier branch
    // assigned, or null.
    if (textKey != null) {
      lines = varSize12Wht.split(textKey, maxWidth);
      textHeight = lines.length * GameState2.lineHeight;
    }
    // place the text box relative to the target point according to the anchor
    if (anchor == 0) {
      boxX = targetX;
      boxY = targetY;
    } else if (anchor == 1) {
      boxX = targetX - maxWidth;
      boxY = targetY;
    } else if (anchor == 33) {
      // With targetX 160, targetY 304, maxWidth 140 and three lines of 16 px, the box lands at 90,
      // 256.
      boxX = targetX - maxWidth / 2;
      boxY = targetY - textHeight;
    } else if (anchor == 3) {
      boxX = targetX - maxWidth / 2;
      boxY = targetY - textHeight / 2;
    } else if (anchor == -1) {
      boxX = targetX - maxWidth;
      boxY = targetY - textHeight;
    } else if (anchor == 2) {
      boxX = targetX;
      boxY = targetY - textHeight;
    }
    if (textKey != null) {
      // The bubble text starts 3 px inside the box, which is drawn 3 px wider than maxWidth.
      bubble.start(textKey, boxX + 3, boxY + 3, maxWidth, varSize12Wht);
    }
    GameState2.refreshUi();
  }

  @Override
  public final void onDrag(int id, int currentMode) {
    switch (id) {
      case 0: {
        ObjectList menu = new ObjectList();
        menu.add(new ActionButton(GameTexts.guideLabel, 1, 1, this));
        menu.add(new ActionButton(GameTexts.skipLabel, 1, 0, this));
        GameState2.openDialog(GameTexts.tutorialHints[1], menu, false);
        break;
      }
      case 1:
        GameState2.clearFocus();
        // A value of 1 stores mode 2 and queues step 1; any other value stores -1, after which
        // handleTransition returns at once.
        if (currentMode == 1) {
          GameState3.currentMode = 2;
          GameState3.queueMessage(1, 0);
        } else {
          GameState3.currentMode = -1;
        }
        Account.applyChanges();
        break;
      case 2: {
        GameState2.clearFocus();
        GameState3.currentMode = 18;
        Account.applyChanges();
        // The byte given to allocate tags the outgoing message, and flush sends it.
        BufferedSender sender = Network.getInstance();
        sender.allocate((byte) -65);
        sender.flush();
        break;
      }
    }
    super.onDrag(id, currentMode);
  }

  @Override
  public final void drawWidgets(Painter g) {
    if (lines != null) {
      drawSlotFrame(g, boxX, boxY, maxWidth + 3, textHeight, (byte) 1, 4);
      if (bubble != null) {
        bubble.paint(g, 0);
      }
    }
    if (pointer != null) {
      if (sprite24 == null) {
        sprite24 = LoadedImage.loadResource("/interface/hand.png");
        return;
      }
      // Draws a 14x16 region at the pointer's current position, with the per-type startX value as
      // the extra argument.
      g.drawRegion(sprite24, 0, 0, 14, 16, pointer.startX, pointer.x, pointer.y, 3);
    }
  }

  @Override
  public final void reset() {
    if (GameState2.pendingDialog == null && GameState2.pendingPopup == null && !GameState2.hintPanel.busy) {
      activateSlot();
      drawArrows();
    }
    if (bubble != null) {
      bubble.tick();
    }
    if (pointer != null) {
      // Over frames 1 to 9 the hand moves by its velocity, which decays by one toward 0 each
      // frame. Frames 10 to 14 hold still, and frame 15 snaps back and restarts. A velocity of -5
      // gives -5, -4, -3, -2, -1 and then zeros, a 15 px slide per 15-tick cycle.
      pointer.frame++;
      if (pointer.frame < 10) {
        pointer.x += pointer.velocityX;
        pointer.y += pointer.velocityY;
        if (pointer.velocityX > 0) {
          pointer.velocityX--;
        }
        if (pointer.velocityX < 0) {
          pointer.velocityX++;
        }
        if (pointer.velocityY > 0) {
          pointer.velocityY--;
        }
        if (pointer.velocityY < 0) {
          pointer.velocityY++;
        }
      } else if (pointer.frame == 15) {
        pointer.x = pointer.endX;
        pointer.y = pointer.endY;
        // Restores the starting velocities that setPointer saved in height and colour.
        pointer.velocityX = pointer.height;
        pointer.velocityY = pointer.colour;
        pointer.frame = 0;
      }
    }
  }

  /**
   * Every step except 0, 8, 17 and 18 advances here while GameState2.canAdvance() is true; step 8
   * never advances through this path.
   */
  public final void activateSlot() {
    switch (stepId) {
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
        if (GameState2.canAdvance()) {
          advance();
        }
        break;
    }
  }

  /**
   * Same step set as activateSlot, but gated on GameState2.autoAdvance instead.
   */
  public final void drawArrows() {
    switch (stepId) {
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
        if (GameState2.autoAdvance) {
          advance();
        }
        break;
    }
  }

  /**
   * Returns early without setting done while the pager does not let it pass, for unknown variants,
   * and for steps 7 and 9, which set done themselves. Steps 19 to 21 just finish.
   */
  private void advance() {
    if (bubble != null && !bubble.nextPage()) {
      GameState2.refreshUi();
      return;
    }
    switch (stepId) {
      case 1:
        GameState3.queueMessage(3, 0);
        break;
      case 2:
        if (variant == 0) {
          GameState3.queueMessage(2, 1);
        } else if (variant == 1) {
          // empty
        } else {
          return;
        }
        break;
      case 3:
        GameState3.queueMessage(2, 0);
        break;
      case 4:
        GameState3.queueMessage(5, 0);
        break;
      case 5:
        GameState3.queueMessage(6, 0);
        break;
      case 6:
        GameState3.queueMessage(7, 0);
        GameState2.messageBox.show(GameTexts.pirateLabel, "", GameTexts.goodGameMessage, (byte) 0, false);
        break;
      case 7:
        done = true;
        // Step 7 also stores mode 8, which handleTransition answers with queueMessage(8, 0).
        GameState3.currentMode = 8;
        Account.applyChanges();
        return;
      case 9:
        done = true;
        return;
      case 10:
        if (variant == 0) {
          GameState3.queueMessage(10, 1);
        } else if (variant == 1) {
          GameState3.queueMessage(11, 0);
        } else {
          return;
        }
        break;
      case 11:
        if (variant == 0) {
          GameState3.queueMessage(11, 1);
        } else if (variant == 1) {
          GameState3.queueMessage(11, 2);
        } else if (variant == 2) {
          GameState3.currentMode = 14;
          Account.applyChanges();
        } else {
          return;
        }
        break;
      case 12:
        if (variant == 0) {
          GameState3.queueMessage(12, 1);
        } else if (variant == 1) {
          GameState3.queueMessage(12, 2);
        } else if (variant == 2) {
          GameState3.queueMessage(12, 3);
        } else if (variant == 3) {
          GameState3.currentMode = 16;
          Account.applyChanges();
        } else {
          return;
        }
        break;
      case 13:
        if (variant == 0) {
          GameState3.currentMode = 15;
          Account.applyChanges();
        } else {
          return;
        }
        break;
      case 14:
        if (variant == 0 || variant == 1) {
          // empty
        } else if (variant == 2) {
          GameState3.queueMessage(14, 3);
        } else if (variant == 3) {
          GameState3.currentMode = 13;
          Account.applyChanges();
        } else {
          return;
        }
        break;
      case 15:
        if (variant == 0) {
          GameState3.queueMessage(15, 1);
        } else if (variant == 1) {
          GameState3.queueMessage(12, 0);
        } else {
          return;
        }
        break;
      case 16:
        if (variant == 0 || variant == 1) {
          // empty
        } else {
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
    done = true;
  }

  /**
   * The hand's rest point is copied from the position the Particle constructor set. Types 0 and 10
   * slide left by 5 and 3, type 1 right, type 2 up, and types 3 and 5 down. Any other type leaves
   * the Particle's own velocity.
   */
  private void setPointer(int startX, int startY, int type) {
    pointer = new Particle(startX, startY);
    pointer.endX = pointer.x;
    pointer.endY = pointer.y;
    if (type == 0) {
      pointer.velocityX = -5;
      pointer.velocityY = 0;
    } else if (type == 1) {
      pointer.velocityX = 5;
      pointer.velocityY = 0;
      pointer.startX = 2;
    } else if (type == 2) {
      pointer.velocityX = 0;
      pointer.velocityY = -5;
      pointer.startX = 5;
    } else if (type == 3 || type == 5) {
      pointer.velocityX = 0;
      pointer.velocityY = 5;
      if (type == 3) {
        pointer.startX = 6;
      } else {
        pointer.startX = 7;
      }
    } else if (type == 10) {
      pointer.velocityX = -3;
      pointer.velocityY = 0;
    }
    // Saved so reset can restart the slide with the same velocities each cycle.
    pointer.height = pointer.velocityX;
    pointer.colour = pointer.velocityY;
  }

  /**
   * Drops every queued hint with this stepId. A null queue does nothing, and every entry is cast
   * to TutorialHint.
   */
  public static void removeStep(int stepId) {
    if (GameState3.messageQueue == null) {
      return;
    }
    for (int i = 0; i < GameState3.messageQueue.size(); i++) {
      TutorialHint hint = (TutorialHint)GameState3.messageQueue.get(i);
      if (hint.stepId == stepId) {
        GameState3.messageQueue.remove(hint);
        // Steps back one index because the removal shifts later entries down, so neighbouring
        // matches are not skipped.
        i--;
      }
    }
  }

  /**
   * Reacts to the stored progress value, and a negative mode stops it at once. Modes 10, 14, 15
   * and 16 queue only when confirmed; otherwise they fall out of the switch and queue nothing.
   */
  public static void handleTransition(boolean confirmed) {
    if (GameState3.currentMode < 0) {
      return;
    }
    switch (GameState3.currentMode) {
      case 2:
        GameState3.queueMessage(4, 0);
        // After queueing step 4, any step 2 hints still waiting are removed.
        removeStep(2);
        return;
      case 8:
        GameState3.queueMessage(8, 0);
        return;
      case 9:
        GameState3.queueMessage(9, 0);
        return;
      case 10:
        if (confirmed) {
          GameState3.queueMessage(10, 0);
          return;
        }
        break;
      case 14:
        // Also needs a non-empty Player.listB. The tab switch runs only while the tutorial menu is
        // current; otherwise the call still breaks after queueing.
        if (confirmed && Player.listB.size() > 0) {
          GameState3.queueMessage(14, 2);
          if (GameState2.currentMenu == GameState2.tutorialMenu) {
            GameState2.tutorialMenu.selectedTab = 4;
            GameState2.tutorialMenu.rebuild();
            GameState2.tutorialMenu.view.open();
            return;
          }
        }
        break;
      case 15:
        if (confirmed) {
          GameState3.queueMessage(15, 0);
          return;
        }
        break;
      case 16:
        if (confirmed && !GameState2.townMode) {
          GameState3.queueMessage(16, 0);
          return;
        }
        break;
      default:
        // Unlisted modes such as 17 queue queueMessage(17, 0) directly from the stored value.
        GameState3.queueMessage(GameState3.currentMode, 0);
    }
  }
}
