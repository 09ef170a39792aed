/*
 * Runs one step of an in-game tutorial. The constructor uses the stage and variant to pick a hint
 * string, anchor a wrapped text box, and optionally start an animated pointing hand aimed at a HUD
 * button, menu row, grid cell or character. Many stages also record progress in
 * GameWorld.lastMenuType and then call ConfigSaver.save(). Each update polls keys and the pointer,
 * but only while no dialog, popup or party menu is open. complete() first lets the typewriter page
 * on, then sets finished and, for many stages, calls GameWorld.addProjectileAt with a follow-up
 * (stage, variant) pair. The static closeStage removes instances from GameWorld.uiEvents, and
 * onScreenChange resumes the sequence from the saved lastMenuType.
 */
package unnamed;

public final class TutorialStep
   extends InterfaceRenderer {
  /**
   * Anchor point for the text box; alignMode decides which corner or edge of the box sits here,
   * and several stages also start the hand from it.
   */
  private int posX;
  private int posY;
  /**
   * textWidth starts at 100 and several stages widen it to 140; textHeight is always lines.length
   * times MainCanvas.lineHeight.
   */
  private int textWidth;
  private int textHeight;
  /**
   * Kept after construction because complete() branches on stage and variant, and closeStage
   * matches instances by stage.
   */
  private int stage;
  private int variant;
  /**
   * Top-left corner of the frame, derived from posX/posY, textWidth, textHeight and alignMode at
   * the end of the constructor.
   */
  private int drawX;
  private int drawY;
  private int alignMode;
  /**
   * Holds the hint string itself, which is passed straight to wrapText and the typewriter; it
   * stays null for stages with no text box, and then lines stays null and paint draws no frame.
   */
  private String textKey;
  private String[] lines;
  public boolean visible;
  /**
   * Set either in the constructor, for stages that only show a dialog or do not apply on this
   * input type, or in complete().
   */
  public boolean finished;
  /**
   * Only stage 8 sets this, and only when a matching character was found.
   */
  public boolean highlighted;
  private Widget dialogOkButton;
  private Fonts font;
  /**
   * Null when the stage has no pointer. spawnHand stores the start position in accX/accY, the
   * start velocity in height/colour, and the frame selector in baseX.
   */
  private Particle hand;
  /**
   * Created with the object, so the null checks in paint, update and complete never see null in
   * this class.
   */
  private TextPager typewriter = new TextPager();

/**
 * 
 * @param stage
 *            The tutorial step type.
 * @param variant
 *            The variant of the tutorial step for modifying the message.
 */

public TutorialStep(int stage, int variant) {
  // All layout values are fixed here; later methods only animate and react to input.
  this.stage = stage;
  this.variant = variant;
  this.visible = true;
  this.textWidth = 100;
  this.font = Fonts.defaultFont;
  
  
  // Each case picks the hint, the anchor and the align mode, and may spawn the hand; shared
  // wrapping and alignment happen after the switch.
  switch (stage) {
  case 0:
    // Stage 0 only shows a modal dialog with a close widget and finishes at once, so it never
    // draws a text box of its own.
    this.dialogOkButton = 
      new Widget(TextResources.textClose, 2, this);
    MainCanvas.showDialogWithButton(
      TextResources.arrayTutorialHints[0],
      this.dialogOkButton, false
      );
    this.finished = true;
    break;
    
  case 1:
    // Anchors the box's top-left at (100, 5) and places the hand 20 pixels below it, moving left.
    this.textKey = TextResources.arrayTutorialHints[2];
    {
      // The textbox position.
      this.posX = 100;
      this.posY = 5;
      this.alignMode = 0;
      // This is the position of index finger.
      this.spawnHand(this.posX, this.posY + 20, 0);
    }
    // Every assignment to lastMenuType in this class is followed by ConfigSaver.save();
    // onScreenChange later reads that value to choose the next step.
    GameWorld.lastMenuType = stage;
    ConfigSaver.save();
    break;
    
  case 2:
    if (variant == 0) {
      this.textKey = TextResources.arrayTutorialHints[3];
    } else if (this.variant == 1) {
      this.textKey =
        MainCanvas.hasPointerEvents ?
          TextResources.arrayTutorialHints[5] :
          TextResources.arrayTutorialHints[4];
    }
    // Wrapped here rather than only after the switch, because the pointer branch below needs
    // textHeight to put the hand under the box.
    this.lines = this.font.wrapText(this.textKey, this.textWidth);
    this.textHeight = this.lines.length * MainCanvas.lineHeight;
    
    // With pointer events, outside GameScreen.mode 1, the box hangs right-aligned near touch
    // button 1. Otherwise it sits bottom-centred 30 pixels above touch button 2.
    if (MainCanvas.hasPointerEvents && GameScreen.mode != 1) {
      this.posX = GameScreen.touchButtonPositions[1][0];
      this.posY = GameScreen.touchButtonPositions[1][1] - 30;
      this.alignMode = 1;
      this.spawnHand(this.posX, this.posY + this.textHeight, 5);
    } else {
      this.posX = GameScreen.touchButtonPositions[2][0];
      this.posY = GameScreen.touchButtonPositions[2][1] - 30;
      this.alignMode = 33;
      this.spawnHand(this.posX, this.posY, 5);
    }
    GameWorld.lastMenuType = this.stage;
    ConfigSaver.save();
    break;
    
  case 3:
    // Pointer devices in GameScreen.mode 1 and devices without pointer events get a text-only box
    // near the bottom. Other pointer devices get a box beside the button plus a downward hand.
    if (MainCanvas.hasPointerEvents) {
      if (GameScreen.mode == 1) {
        this.textKey = TextResources.arrayTutorialHints[8];
        this.posX = GameLoop.centerX;
        // screenHeight minus two top-bar heights: with a height of 320 and a topBarHeight of 20
        // the box bottom lands at y 280.
        this.posY = GameLoop.screenHeight
                    - (MainCanvas.topBarHeight << 1);
        this.alignMode = 33;
      } else {
        this.textKey = TextResources.arrayTutorialHints[7];
        this.posX = GameScreen.buttonX + 15;
        this.posY = GameScreen.buttonY - 45;
        this.alignMode = 0;
        // Same early wrap as stage 2, needed so the hand can start at the box's lower edge.
        this.lines = this.font.wrapText(this.textKey, this.textWidth);
        this.textHeight = this.lines.length * MainCanvas.lineHeight;
        this.spawnHand(this.posX, this.posY + this.textHeight, 3);
      }
    } else {
      this.textKey = TextResources.arrayTutorialHints[6];
      this.posX = GameLoop.centerX;
      this.posY = GameLoop.screenHeight
                  - (MainCanvas.topBarHeight << 1);
      this.alignMode = 33;
    }
    GameWorld.lastMenuType = this.stage;
    ConfigSaver.save();
    break;
    
  case 4:
    // Mirrors stage 3, but pointer users outside mode 1 get a box right-aligned 15 pixels left of
    // HUD button 3 and a right-moving hand.
    if (MainCanvas.hasPointerEvents) {
      if (GameScreen.mode == 1) {
        this.textKey = TextResources.arrayTutorialHints[8];
        this.posX = GameLoop.centerX;
        this.posY = GameLoop.screenHeight
                    - (MainCanvas.topBarHeight << 1);
        this.alignMode = 33;
      } else {
        this.textKey = TextResources.arrayTutorialHints[10];
        this.posX = GameScreen.hudButtonPositions[3][0] - 15;
        this.posY = GameScreen.hudButtonPositions[3][1];
        this.alignMode = 1;
        this.spawnHand(this.posX, this.posY + 20, 1);
      }
    } else {
      this.textKey = TextResources.arrayTutorialHints[9];
      this.posX = GameLoop.centerX;
      this.posY = GameLoop.screenHeight
                  - (MainCanvas.topBarHeight << 1);
      this.alignMode = 33;
    }

    GameWorld.lastMenuType = stage;
    ConfigSaver.save();
    break;
  case 5:
    if (MainCanvas.hasPointerEvents) {
      // alignMode -1 puts the box's bottom-right corner at the anchor, so the box ends up above
      // and left of the anchor point, which is 20 pixels below HUD button 2.
      this.textKey = TextResources.arrayTutorialHints[18];
      // * 15 pixels to the left.
      // * 20 pixel down to the button.
      this.posX = 
        GameScreen.hudButtonPositions[2][0] - 15;
      this.posY = 
        GameScreen.hudButtonPositions[2][1] + 20;
      this.alignMode = -1;
      this.spawnHand(this.posX, this.posY - 5, 1);
    } else {
      this.textKey = TextResources.arrayTutorialHints[17];
      this.posX = GameLoop.centerX;
      this.posY = GameLoop.screenHeight
                  - (MainCanvas.topBarHeight << 1);
      this.alignMode = 33;
    }
    GameWorld.lastMenuType = this.stage;
    ConfigSaver.save();
    break;
    
  case 6:
    if (MainCanvas.hasPointerEvents) {
      // Box starts 35 pixels right of HUD button 1, with a left-moving hand 15 pixels below its
      // top.
      this.textKey = TextResources.arrayTutorialHints[13];
      // * 35 pixels to the right of the button.
      this.posX = 
          GameScreen.hudButtonPositions[1][0] + 35;
      this.posY = 
          GameScreen.hudButtonPositions[1][1];
      this.alignMode = 0;
      this.spawnHand(this.posX, this.posY + 15, 0);
    } else {
      this.textKey = TextResources.arrayTutorialHints[12];
      this.posX = GameLoop.centerX;
      this.posY = GameLoop.screenHeight
                  - (MainCanvas.topBarHeight << 1);
      this.alignMode = 33;
    }
    GameWorld.lastMenuType = this.stage;
    ConfigSaver.save();
    break;
      
  case 7:
    if (MainCanvas.hasPointerEvents) {
      this.textKey = TextResources.arrayTutorialHints[15];
      // Both input types use the same anchor and hand; only the hint text differs.
      this.posX = GameScreen.skillButtonX + 35;
      this.posY = GameScreen.skillButtonY;
      this.alignMode = 0;
      this.spawnHand(this.posX, this.posY + 15, 0);
    } else {
      this.textKey = TextResources.arrayTutorialHints[14];
      this.posX = GameScreen.skillButtonX + 35;
      this.posY = GameScreen.skillButtonY;
      this.alignMode = 0;
      this.spawnHand(this.posX, this.posY + 15, 0);
    }
    GameWorld.lastMenuType = this.stage;
    ConfigSaver.save();
    break;
      
  case 8:
    if (MainCanvas.hasPointerEvents) {
      this.textKey = TextResources.arrayTutorialHints[20];
    } else {
      this.textKey = TextResources.arrayTutorialHints[19];
    }
    
    // * Point at the first character of kind 3, 4 or 7.
    for (
      int i = 0; 
      i < GameWorld.players.size();
      ++i
      ) 
    {
      // Scans GameWorld.players in order and stops at the first character of kind 3, 4 or 7. If
      // none is found, posX/posY stay 0, no hand appears and the box is drawn at the top-left
      // corner.
      Character character = 
        (Character) GameWorld.players.get(i);
      if (character.kind == 3 || character.kind == 4
          || character.kind == 7) 
      {
        
        this.posX = character.posX;
        this.posY = character.posY - 40;
        this.alignMode = 33;
        this.spawnHand(this.posX, this.posY, 3);
        
        this.highlighted = true;
        break;
      }
    }
    // Stage 8 stores 9, not 8, so onScreenChange queues the stage-9 follow-up next.
    GameWorld.lastMenuType = 9;
    ConfigSaver.save();
    break;
    
  case 9:
    if (MainCanvas.hasPointerEvents) {
      // * Textbox position.
      this.textKey = TextResources.arrayTutorialHints[22];
      // Pointer users get the same top-left box as stage 1.
      this.posX = 100;
      this.posY = 5;
      this.alignMode = 0;
      this.spawnHand(this.posX, this.posY + 20, 0);
    } else {
      this.textKey = TextResources.arrayTutorialHints[21];
      // Without pointer events, alignMode 2 puts the box's bottom-left at (20, screenHeight - 30),
      // with a downward hand there.
      this.posX = 20;
      this.posY = GameLoop.screenHeight - 30;
      this.alignMode = 2;
      this.spawnHand(this.posX, this.posY, 3);
    }
    // Stage 9 likewise stores the next stage number, 10.
    GameWorld.lastMenuType = 10;
    ConfigSaver.save();
    break;
    
  case 10:
    this.posX = GameLoop.centerX;
    this.posY = GameLoop.screenHeight
                - (MainCanvas.topBarHeight << 1);
    this.alignMode = 33;
    
    if (variant == 0) {
      this.textWidth = 140;
      this.textKey = TextResources.arrayTutorialHints[23];
      GameWorld.lastMenuType = 10;
      ConfigSaver.save();
      // Menu hands sit at panelX + 42, panelY + 36 + n * rowHeight, where n is 0 here, 1 for stage
      // 11, 2 for stage 12, 3 for stage 15, 4 for stage 14 and 5 for stage 16.
      this.spawnHand(
        MenuPanel.panelX + 22 + 20,
        MenuPanel.panelY + 36,
        0
        );
    } else if (variant == 1) {
      this.textKey = TextResources.arrayTutorialHints[24];
      
      // x is the left edge of a grid centred in the panel, with steps of MenuPanel.unusedA per
      // column. For example, with 4 columns and a step of 24, item index 5 is column 1, row 1, and
      // the hand lands at x + 24 + 12 + 14 and y + 24 + 12.
      int x = 
        MenuPanel.panelX
        + (MenuPanel.panelWidth / 2)
        - (MenuPanel.unusedA * ItemGridPanel2.columns / 2)
        + 10;
      int y =
        MenuPanel.panelY + 32;
      // * Point to the first item with category2 == 4.
      for (int i = 0; i < Hero.itemList.size(); ++i) {
        // Looks for the first item in Hero.itemList whose category2 is 4. With none, no hand is
        // spawned, and this variant keeps the default width of 100.
        Item item = (Item) Hero.itemList.get(i);
        if (item.category2 == 4) {
          this.spawnHand(
            x + ((i % ItemGridPanel2.columns)
                * MenuPanel.unusedA)
                + (MenuPanel.unusedA / 2)
                + 14,
            y + ((i / ItemGridPanel2.columns)
                * MenuPanel.unusedA)
                + (MenuPanel.unusedA / 2),
            10
            );
          // Stops at the first match, so only one hand is ever created.
          break;
        }
      }
    }
    break;
      
  case 11:
    this.posX = GameLoop.centerX;
    this.posY = GameLoop.screenHeight
                - (MainCanvas.topBarHeight << 1);
    this.alignMode = 33;
    this.textWidth = 140;
    
    if (variant == 0) {
      {
        // The tab is changed only when the main menu is the current screen; on other screens only
        // the text and hand are set.
        if (MainCanvas.mainScreen == MainCanvas.mainMenu) {
          MainCanvas.mainMenu.selectedTab = 1;
          MainCanvas.mainMenu.refreshTabs();
          MainCanvas.mainMenu.tabPanel.resetSelection();
        }
        this.textKey = TextResources.arrayTutorialHints[25];
        this.spawnHand(
          MenuPanel.panelX + 22 + 20,
          MenuPanel.panelY + 36
              + MenuPanel.rowHeight,
          0
          );
      }
    } else if (variant == 1) {
      {
        this.textKey = TextResources.arrayTutorialHints[26];
        // Points 32 pixels right and 12 pixels below the second entry of
        // ListingPanel5.slotPositions, with a slower left drift (direction 10).
        this.spawnHand(
          (ListingPanel5.slotPositions[1][0] + 20) + 12,
          (ListingPanel5.slotPositions[1][1]) + 12,
          10
        );
      }
    } else if (variant == 2) {
      this.textKey = TextResources.arrayTutorialHints[27];
    }
    break;
      
  case 12:
    this.posX = GameLoop.centerX;
    this.posY = GameLoop.screenHeight
                - (MainCanvas.topBarHeight << 1);
    this.alignMode = 33;
    
    if (variant == 0) {
      this.textWidth = 140;
      this.textKey = TextResources.arrayTutorialHints[36];
      this.spawnHand(
        MenuPanel.panelX + 22 + 20,
        MenuPanel.panelY + 36
            + 2 * MenuPanel.rowHeight,
        0
        );
      if (MainCanvas.mainScreen == MainCanvas.mainMenu) {
        MainCanvas.mainMenu.selectedTab = 2;
        MainCanvas.mainMenu.refreshTabs();
        MainCanvas.mainMenu.tabPanel.resetSelection();
      }
    } else if (variant == 1) {
      this.textWidth = 140;
      this.textKey = TextResources.arrayTutorialHints[37];


      // For a panelWidth of 200, this gives 100 - 65 + 10 + 44, so panelX + 89. Variant 2
      // multiplies the quarter step by 3, giving panelX + 177.
      this.spawnHand(
        MenuPanel.panelX + MenuPanel.panelWidth / 2 
        - ((MenuPanel.panelWidth - 70) / 2) + 10
        + (MenuPanel.panelWidth - 22) / 4, 
        MenuPanel.panelY + 20, 
        0);
    } else if (variant == 2) {
      this.textWidth = 140;
      this.textKey = TextResources.arrayTutorialHints[38];
      this.spawnHand(
        MenuPanel.panelX + MenuPanel.panelWidth / 2 
        - ((MenuPanel.panelWidth - 70) / 2) + 10
        + ((MenuPanel.panelWidth - 22) / 4) * 3, 
          MenuPanel.panelY + 20, 
          0);
      
      if (MainCanvas.mainScreen == MainCanvas.mainMenu) {
        // Opens the tab panel's selection, again only when the main menu is showing.
        MainCanvas.mainMenu.tabPanel.openSelection();
      }
    } else if (variant == 3) {
      this.textWidth = 140;
      this.textKey = TextResources.arrayTutorialHints[39];
      
    }
    break;
      
  case 13:
    this.posX = GameLoop.centerX;
    this.posY = GameLoop.screenHeight
                - (MainCanvas.topBarHeight << 1);
    this.alignMode = 33;
    this.textWidth = 140;
    // Text only: stage 13 has no hand and no tab change.
    this.textKey = TextResources.arrayTutorialHints[32];
    
    break;
    
  case 14:
    this.posX = GameLoop.centerX;
    this.posY = GameLoop.screenHeight
                - (MainCanvas.topBarHeight << 1);
    this.alignMode = 33;

    if (variant == 0) {
      this.textWidth = 140;
      this.textKey = TextResources.arrayTutorialHints[28];
      // Only variant 0 records lastMenuType 14; the other variants leave the saved value alone.
      GameWorld.lastMenuType = 14;
      ConfigSaver.save();
    } else if (variant == 1) {
      this.textKey = TextResources.arrayTutorialHints[29];
      {
        // * Textbox position.
        this.posX = 100;
        this.posY = 5;
        this.alignMode = 0;
        this.spawnHand(this.posX, this.posY + 20, 0);
      }
    } else if (variant == 2) {
      this.textKey = TextResources.arrayTutorialHints[30];
      // Row 4 of the menu list.
      this.spawnHand(
        MenuPanel.panelX + 22 + 20,
        MenuPanel.panelY + 36 + 4 * MenuPanel.rowHeight,
        0
        );
    } else if (variant == 3) {
      this.textKey = TextResources.arrayTutorialHints[31];
    }
    break;
    
  case 15:
    this.posX = GameLoop.centerX;
    this.posY = GameLoop.screenHeight
                - (MainCanvas.topBarHeight << 1);
    this.alignMode = 33;
    if (variant == 0) {
      this.textWidth = 140;
      this.textKey = TextResources.arrayTutorialHints[33];
      this.spawnHand(
        MenuPanel.panelX + 22 + 20, 
        MenuPanel.panelY + 36 + 3 * MenuPanel.rowHeight, 
        0);
      if (MainCanvas.mainScreen == MainCanvas.mainMenu) {
        MainCanvas.mainMenu.selectedTab = 3;
        MainCanvas.mainMenu.refreshTabs();
        MainCanvas.mainMenu.tabPanel.resetSelection();
      }
    } else if (variant == 1) {
      this.textWidth = 140;
      this.textKey = TextResources.arrayTutorialHints[34];
      // For a panelWidth of 200, x is panelX + 100 - 65 + 10 + 60, so panelX + 105, and y is
      // panelY + 56.
      this.spawnHand(
        MenuPanel.panelX + MenuPanel.panelWidth / 2 
          - ((MenuPanel.panelWidth - 70) / 2) + 10
        + 40
        + 20, 
        MenuPanel.panelY + 32 
        + 24, 
        0);
    }
    break;
      
  case 16:
    this.posX = GameLoop.centerX;
    this.posY = GameLoop.screenHeight
                - (MainCanvas.topBarHeight << 1);
    this.alignMode = 33;

    // Stored before the variant check, so the value 17 is saved even when this variant then
    // finishes at once.
    GameWorld.lastMenuType = 17;
    ConfigSaver.save();
    
    if (variant == 0) {
      // Variant 0 applies only without pointer events and variant 1 only with them; in the other
      // case the step is marked finished straight away and shows nothing.
      if (!MainCanvas.hasPointerEvents) {
        this.textWidth = 140;
        this.textKey = TextResources.arrayTutorialHints[40];
        this.spawnHand(
          MenuPanel.panelX + 22 + 20,
          MenuPanel.panelY + 36 + 5 * MenuPanel.rowHeight,
          0
          );
        if (MainCanvas.mainScreen == MainCanvas.mainMenu) {
          MainCanvas.mainMenu.selectedTab = 5;
          MainCanvas.mainMenu.refreshTabs();
          MainCanvas.mainMenu.tabPanel.resetSelection();
        }
      } else {
        this.finished = true;
      }
    } else if (variant == 1) {
      if (MainCanvas.hasPointerEvents) {
        this.textWidth = 140;
        this.textKey = TextResources.arrayTutorialHints[41];
        this.alignMode = 0;
        this.posX = GameScreen.hudButtonPositions[4][0]
                    + 35;
        this.posY = GameScreen.hudButtonPositions[4][1]
                    + 35;
        this.spawnHand(this.posX, this.posY, 0);
      } else {
        this.finished = true;
      }
    }
    break;
    
  case 17:
    // Stage 17 does nothing but finish.
    this.finished = true;
    break;
    
  case 18:
    // Builds the same Guide/Skip dialog as onRelease command 0 and finishes at once; further
    // progress comes through onRelease.
    ObjectList tempList = new ObjectList();
    tempList.add(new Widget(
      TextResources.textGuide, 
      1, 
      1, 
      this
      ));
    tempList.add(new Widget(
      TextResources.textSkip, 
      1, 
      0, 
      this
      ));
    MainCanvas.showDialog(
      TextResources.arrayTutorialHints[1],
      tempList, false);

    this.finished = true;
    break;
    
  case 19:
    this.posX = GameLoop.centerX;
    this.posY = GameLoop.screenHeight
                - (MainCanvas.topBarHeight << 1);
    this.alignMode = 33;
    this.textWidth = 140;
    // Stages 19 to 21 are text-only boxes, 140 wide, at the bottom centre.
    this.textKey = TextResources.arrayTutorialHints[42];
    break;
  case 20:
    this.posX = GameLoop.centerX;
    this.posY = GameLoop.screenHeight
                - (MainCanvas.topBarHeight << 1);
    this.alignMode = 33;
    this.textWidth = 140;
    this.textKey = TextResources.arrayTutorialHints[43];
    break;
  case 21:
    this.posX = GameLoop.centerX;
    this.posY = GameLoop.screenHeight
                - (MainCanvas.topBarHeight << 1);
    this.alignMode = 33;
    this.textWidth = 140;
    this.textKey = TextResources.arrayTutorialHints[44];
    break;
  }
  // Wraps once for every stage that set a text, including those already wrapped inside the switch.
  if (this.textKey != null) {
    this.lines = this.font.wrapText(this.textKey, this.textWidth);
    this.textHeight = this.lines.length * MainCanvas.lineHeight; 
  }

  // Worked example for mode 33: with posX 120, textWidth 140, posY 280 and three lines of 15
  // pixels, drawX is 50 and drawY is 235. An alignMode with no branch leaves both at 0.
  if (this.alignMode == 0) { // X: left, Y: up
    this.drawX = this.posX;
    this.drawY = this.posY;
  } else if (this.alignMode == 1) { // X: right, Y: up
    this.drawX = this.posX - this.textWidth;
    this.drawY = this.posY;
  } else if (this.alignMode == 33) { // X: center, Y: down
    this.drawX = this.posX - this.textWidth / 2;
    this.drawY = this.posY - this.textHeight;
  } else if (this.alignMode == 3) { // X: center, Y: center
    this.drawX = this.posX - this.textWidth / 2;
    this.drawY = this.posY - this.textHeight / 2;
  } else if (this.alignMode == -1) { // X: right, Y: down
    this.drawX = this.posX - this.textWidth;
    this.drawY = this.posY - this.textHeight;
  } else if (this.alignMode == 2) { // X: left, Y: down
    this.drawX = this.posX;
    this.drawY = this.posY - this.textHeight; 
  }
  // Text starts 3 pixels inside the frame, which paint draws 3 pixels wider than textWidth.
  if (this.textKey != null)
    this.typewriter.setText(this.textKey, 
      drawX + 3,
      drawY + 3, 
      this.textWidth, 
      this.font);
  // Clears pending input. Without it, a key or click still active when the step was built could
  // complete it on the first update.
  MainCanvas.resetInput();
}

/**
 * Handles widget releases. Command 0 reopens the Guide/Skip choice, command 1 takes that choice
 * through value, and command 2 ends the opening dialog and sends a message; every command is also
 * passed to the superclass.
 */
public final void onRelease(int command, int value) {
  switch (command) {
  case 0:
    ObjectList tempList = new ObjectList();
    tempList.add(new Widget(
      TextResources.textGuide,
      1, 1, 
      this
      ));
    tempList.add(new Widget(
      TextResources.textSkip,
      1, 0,
      this
    ));
    MainCanvas.showDialog(
      TextResources.arrayTutorialHints[1],
      tempList,
      false
    );
    break;
  case 1:
    MainCanvas.closeDialogs();
    // Value 1 starts the guided path at stored stage 2 and calls addProjectileAt(1, 0). Any other
    // value stores -1, which makes onScreenChange return at once from then on.
    if (value == 1) {
      GameWorld.lastMenuType = 2;
      GameWorld.addProjectileAt(1, 0);
    } else {
      GameWorld.lastMenuType =-1;
    }
    ConfigSaver.save();
    break;
  case 2:
    {
      MainCanvas.closeDialogs();
      GameWorld.lastMenuType = 18;
      ConfigSaver.save();
      StreamHolder os = MessageSender.getInstance();
      // Allocates a message for the byte value -65 and sends it, after saving lastMenuType as 18.
      os.allocate((byte) - 65);
      os.send();
      break;
    }
  }
  super.onRelease(command, value);
}

  /**
   * Draws the framed, typed text only when lines were wrapped, then the hand if one exists.
   */
  public final void paint(Painter g) {
    
    if (this.lines != null) {
      InterfaceRenderer.drawSlotFrame(
        g,
        this.drawX,
        this.drawY,
        this.textWidth + 3,
        this.textHeight,
        (byte) 1, 4);
      if (this.typewriter != null) {   
        this.typewriter.draw(g, 0x0);
      }
    }
    // Draw finger.
    if (this.hand != null) {
      // The hand image is loaded on the first paint that needs it, and the hand is skipped for
      // that frame only.
      if (handSprite == null) {
        handSprite = 
          GameImage.loadScaled("/interface/hand.png");
        return;
      }
      int index;
      // baseX is set by spawnHand per direction (2, 5, 6 or 7, and left unassigned for directions
      // 0 and 10) and chooses how the 14x16 region is drawn.
      index = this.hand.baseX;
      g.drawRegion(
            handSprite,
            0, 0,
            14, 16,
            index, 
            this.hand.posX,
            this.hand.posY,
            3
          );
    }
  }

  /**
   * Runs once per tick: it handles input only while no dialog, popup or party menu is open, while
   * typing and the hand animation always go on.
   */
  public final void update() {

    // Blocking input here keeps a key press meant for an open dialog from also completing the
    // step.
    if (MainCanvas.dialog == null && MainCanvas.popupDialog == null
        && !MainCanvas.partyMenu.isOpen)
    {
      this.triggerWidget();
      this.updateHover();
    }
    
    if (this.typewriter != null) {
      this.typewriter.stepTyping();
    }

    if (this.hand != null) {
      // After a reset to age 0, ages 1 to 9 move the hand while each velocity decays by 1 toward
      // 0. A start of -5 moves 5, 4, 3, 2 and 1 pixels, 15 in all. Ages 10 to 14 hold still.
      ++this.hand.age;
      if (this.hand.age < 10) {
        this.hand.posX += this.hand.velX;
        this.hand.posY += this.hand.velY;
        if (this.hand.velX > 0) {
          --this.hand.velX;
        }
        if (this.hand.velX < 0) {
          ++this.hand.velX;
        }
        if (this.hand.velY > 0) {
          --this.hand.velY;
        }
        if (this.hand.velY < 0) {
          ++this.hand.velY;
        }
      } else if (this.hand.age == 15) {
        // At age 15 the hand jumps back to its saved start with its saved start velocity, so the
        // loop repeats every 15 updates.
        this.hand.posX = this.hand.accX;
        this.hand.posY = this.hand.accY;
        this.hand.velX = this.hand.height;
        this.hand.velY = this.hand.colour;
        this.hand.age = 0;
      }
    }
  }

  /**
   * Any active key completes the step for stages 1 to 7, 9 to 16 and 19 to 21. Stages 0, 8, 17 and
   * 18, and any other stage, never complete here.
   */
  public final void triggerWidget() {
    switch (this.stage) {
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
      // Complete.
      if (MainCanvas.anyKeyActive()) { // Any key pressed.
        this.complete();
      }
      break;
    }
  }

  /**
   * Same stage list as triggerWidget, but it reacts to a pointer click instead of a key.
   */
  public final void updateHover() {
    switch (this.stage) {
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
      if (MainCanvas.pointerClicked) { // Pointer clicked.
        this.complete();
      }
      break;
    }
  }

  /**
   * Shared by the key and pointer paths. It may show further text, finish the step, queue a
   * follow-up through addProjectileAt, or change and save lastMenuType.
   */
  private void complete() {
    // * Check for remaining typewriting text first.
    if (this.typewriter != null) {
      // The step goes on only when advancePage returns true. A false result clears input and keeps
      // the step open, so the press is used up on paging.
      boolean advanced = this.typewriter.advancePage();
      if (!advanced) {
        MainCanvas.resetInput();
        return;
      }
    }
    
    // Stage and variant choose the follow-up. For example, stage 10 variant 0 passes (10, 1) and
    // variant 1 passes (11, 0). A variant not listed leaves finished false, so the step stays up.
    switch (this.stage) {
    case 1:
      GameWorld.addProjectileAt(3, 0);
      this.finished = true;
      break;
    case 2:
      // Variant 1 finishes with no follow-up call; any other variant apart from 0 leaves the step
      // unfinished.
      if (this.variant == 0) {
        GameWorld.addProjectileAt(2, 1);
      } else if (this.variant == 1) {
        // nothing to spawn, just finish.
      } else {
        break;
      }
      this.finished = true;
      break;
      
    case 3:
      GameWorld.addProjectileAt(2, 0);
      this.finished = true;
      break;
    case 4:
      GameWorld.addProjectileAt(5, 0);
      this.finished = true;
      break;
    case 5:
      GameWorld.addProjectileAt(6, 0);
      this.finished = true;
      break;
    case 6:
      GameWorld.addProjectileAt(7, 0);
      this.finished = true;
      // Stage 6 also opens the register screen with the pirate title, an empty second string and
      // the closing greeting.
      MainCanvas.registerScreen.show(
          TextResources.textPirate,
          "",
          TextResources.msgHappyGaming,
          (byte) 0,
          false
        );
      break;
    case 7:
      this.finished = true;
      // Stores 8 instead of queuing directly; onScreenChange then calls addProjectileAt(8, 0).
      GameWorld.lastMenuType = 8;
      ConfigSaver.save();
      break;
    case 9:
      this.finished = true;
      break;
    case 10:
      if (this.variant == 0) {
        GameWorld.addProjectileAt(10, 1);
        this.finished = true;
      } else if (this.variant == 1) {
        GameWorld.addProjectileAt(11, 0);
        this.finished = true;
      } else {
        break;
      }
      break;
    case 11:
      if (this.variant == 0) {
        GameWorld.addProjectileAt(11, 1);
        this.finished = true;
      } else if (this.variant == 1) {
        GameWorld.addProjectileAt(11, 2);
        this.finished = true;
      } else if (this.variant == 2) {
        // Variant 2 hands control to onScreenChange by storing 14, whose case there needs shift
        // and at least one skill group.
        GameWorld.lastMenuType = 14;
        ConfigSaver.save();
        this.finished = true;
      } else {
        break;
      }
      break;
    case 12:
      if (this.variant == 0) {
        GameWorld.addProjectileAt(12, 1);
        this.finished = true;
      } else if (this.variant == 1) {
        GameWorld.addProjectileAt(12, 2);
        this.finished = true;
      } else if (this.variant == 2) {
        GameWorld.addProjectileAt(12, 3);
        this.finished = true;
      } else if (this.variant == 3) {
        GameWorld.lastMenuType = 16;
        ConfigSaver.save();
        this.finished = true;
      } else {
        break;
      }
      break;
    case 13:
      if (this.variant == 0) {
        // Only variant 0 is handled; it stores 15 for onScreenChange.
        GameWorld.lastMenuType = 15;
        ConfigSaver.save();
        this.finished = true;
      } else {
        break;
      }
      break;
    case 14:
      if (this.variant == 0) {
        this.finished = true;
      } else if (this.variant == 1) {
        this.finished = true;
      } else if (this.variant == 2) {
        GameWorld.addProjectileAt(14, 3);
        this.finished = true;
      } else if (this.variant == 3) {
        GameWorld.lastMenuType = 13;
        ConfigSaver.save();
        this.finished = true;
      } else {
        break;
      }
      break;
    case 15:
      if (this.variant == 0) {
        GameWorld.addProjectileAt(15, 1);
        this.finished = true;
      } else if (this.variant == 1) {
        GameWorld.addProjectileAt(12, 0);
        this.finished = true;
      } else {
        break;
      }
      break;
    case 16:
      // Both variants finish with no follow-up, because stage 16's constructor already saved 17.
      if (this.variant == 0) {
      } else if (this.variant == 1) {
      } else {
        break;
      }
      this.finished = true;
      break;
    case 19:
    case 20:
    case 21:
      this.finished = true;
      break;
    }
    
  }

  /**
   * Creates a new hand, replacing any previous one. Direction 0 drifts left at 5, 1 right, 2 up, 3
   * and 5 down with different frames, and 10 drifts left at 3. Any other direction sets no
   * velocity here.
   */
  private void spawnHand(int x, int y, int direction) {
    this.hand = new Particle(x, y);
    // Save the initial position of the hand.
    this.hand.accX = this.hand.posX;
    this.hand.accY = this.hand.posY;
    if (direction == 0) {
      // Moving left.
      this.hand.velX = -5;
      this.hand.velY = 0;
    } else if (direction == 1) {
      // Moving right.
      this.hand.velX = 5;
      this.hand.velY = 0;
      this.hand.baseX = 2;
    } else if (direction == 2) {
      // Moving up.
      this.hand.velX = 0;
      this.hand.velY = -5;
      this.hand.baseX = 5;
    } else if (direction == 3 || direction == 5) {
      // Moving down.
      this.hand.velX = 0;
      this.hand.velY = 5;
      if (direction == 3) {
        this.hand.baseX = 6;
      } else {
        this.hand.baseX = 7;
      }
    } else if (direction == 10) {
      this.hand.velX = -3;
      this.hand.velY = 0;
    }
    // The start velocity is kept in height (X) and colour (Y).
    this.hand.height = this.hand.velX;
    this.hand.colour = this.hand.velY;
  }
  

  // Utility to close unnecessary messages.
  public static void closeStage(int stage) {
    // A null uiEvents list means there is nothing to remove.
    if (GameWorld.uiEvents == null) {
      return;
    }
    // Every element is cast to TutorialStep, so any other type in uiEvents would throw
    // ClassCastException.
    for (int i = 0; i < GameWorld.uiEvents.size(); ++i) {
      TutorialStep tp = (TutorialStep)
        GameWorld.uiEvents.get(i);
      if (tp.stage == stage) {
        GameWorld.uiEvents.remove(tp);
        // Stepping i back checks slot i again, which matters when the removal shifts the later
        // entries down.
        --i;
      }
    }
  }
    
  /**
   * Uses the saved lastMenuType to queue the step that follows a screen change; shift gates the
   * menu-related cases.
   */
  public static void onScreenChange(boolean shift) {
    // A negative value, stored when the player picks Skip in onRelease, turns the tutorial off.
    if (GameWorld.lastMenuType < 0) {
      return;
    }
    switch (GameWorld.lastMenuType) {
    case 2:
      // Stored stage 2 queues (4, 0) and removes any open stage-2 steps so both hints are not
      // shown together.
      GameWorld.addProjectileAt(4, 0);
      closeStage(2);
      break;
    case 8:
      GameWorld.addProjectileAt(8, 0);
      break;
    case 9:
      GameWorld.addProjectileAt(9, 0);
      break;
    case 10:
      if (shift) {
        GameWorld.addProjectileAt(10, 0);
      }
      break;
      
    case 14:
      // Requires shift and a non-empty Hero.skillGroups, and switches the main menu to tab 4 only
      // when it is the current screen.
      if (shift && Hero.skillGroups.size() > 0) {
        GameWorld.addProjectileAt(14, 2);
        if (MainCanvas.mainScreen == MainCanvas.mainMenu) {
          MainCanvas.mainMenu.selectedTab = 4;
          MainCanvas.mainMenu.refreshTabs();
          MainCanvas.mainMenu.tabPanel.resetSelection();
        }
      }
      break;
    case 15:
      if (shift) {
        GameWorld.addProjectileAt(15, 0);
      }
      break;
    case 16:
      // Stage 16 is queued only without pointer events, matching the input-type check in the
      // constructor.
      if (shift && !MainCanvas.hasPointerEvents) {
        GameWorld.addProjectileAt(16, 0);
      }
      break;
    default:
      // Any other stored value, such as 1 or 9, is queued directly as (value, 0).
      GameWorld.addProjectileAt(GameWorld.lastMenuType, 0);
      break;
    }
  }
  
}
