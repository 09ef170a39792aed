/*
 * Shows a combining dialog with a target item on the right, its materials in a left column, and
 * quantity, combine and close buttons. setup lays everything out and must run before drawing or
 * input. onRelease reacts to button ids 0 to 4 and sends combine or continue requests through
 * GameMessageSender. After choose stores the result and sets state 1, each onShow call advances an
 * animation: projectiles fly from every material slot into slot 0, then the result is revealed and
 * the button set is swapped. renderIfVisible draws the screen behind first, then the panel, slots,
 * buttons and effects.
 */
package game23;

public final class ChoiceDialog extends Screen2 {
  /**
   * Slot 0 holds the target or result item; the later slots hold materials.
   */
  private Gear[] choices; //array of available choices in dialog
  private int rowHeight; //how tall is each choice row?
  /**
   * Each entry is {x, y} of a slot's top-left corner; slot 0 sits in the right column and the
   * others stack in the left.
   */
  private int[][] positions; //the pixel positions of choices
  private PromptDialog inputField; //the input field for setting the amount of combining
  /**
   * Buttons that are drawn, updated and selectable; the list is emptied during the animation and
   * refilled when it ends.
   */
  private ObjectList buttons;
  /**
   * Effects spawned by the animation; onShow advances each one and removes it once it is paused.
   */
  private ObjectList effects = new ObjectList((byte) 0);
  private Widget cancelButton;
  private Widget okButton;
  private Widget repeatButton;
  /**
   * Sends the continue request (id 4); it joins buttons only after the animation ends.
   */
  private Widget closeButton;
  private int width;
  private int itemSize;
  private int height;
  private int left;
  private int top;
  /**
   * Index into buttons, moved with the move keys in touch mode and activated by key 5.
   */
  private int selectedIndex;
  private String[] lines;
  private short multiplier = 1; //the internal count of combining repetitions
  public static ChoiceDialog current;
  private int state = 0; //what state the dialog is in- choosing item (0), combine animation playing (1), finished (2)
  private int tick = 0; //how many ticks of the combine animation have played?
  /**
   * Tick at which the result is revealed; 0 means the material projectiles have not been launched
   * yet.
   */
  private int deadline = 0;

  static {
    Static.regClass(100);
    cinitclone();
  }

  public final void setup(String title, Gear[] choiceList) {
    // An empty list returns before any field is set, so positions, lines and buttons stay as they
    // were.
    if (choiceList.length == 0) {
      return;
    }
    choices = choiceList;
    buttons = new ObjectList();
    repeatButton = new Widget(GameText.quantityLabel, 3, this);
    buttons.add(repeatButton);
    okButton = new Widget(GameText.combineLabel, 1, this);
    buttons.add(okButton);
    cancelButton = new Widget(GameText.closeLabel, 0, this);
    buttons.add(cancelButton);
    // Created here but kept out of buttons until the animation finishes.
    closeButton = new Widget(GameText.continueCombineLabel, 4, this);

    // Width is clamped to 190..210, so a 320-wide screen gives 210 and a 176-wide one gives 190;
    // only 210 keeps the 28-pixel item size.
    width = GameScreen.screenWidth;
    if (width > 210) {
      width = 210;
    }
    if (width < 190) {
      width = 190;
    }
    rowHeight = 40;
    itemSize = 28;
    if (width < 210) {
      itemSize = 20;
    }
    lines = Fonts.normalFont.wrap(title, width - 20);
    // Room for the title and wrapped lines, one rowHeight per material after the first, one button
    // row and 40 pixels of padding; touch mode adds a second button row.
    height = (lines.length + 1) * GameCanvas.lineHeight + (choiceList.length - 1) * rowHeight + Widget.defaultHeight + 40;
    if (GameCanvas.isTouchAllowed()) {
      height += Widget.defaultHeight;
    }
    left = GameScreen.centerX - (width >> 1);
    top = GameScreen.centerY - (height >> 1) - 5;

    int overallX = left + (width >> 1);
    int overallY = top + (lines.length + 1) * GameCanvas.lineHeight + 15;

    int numChoices = choiceList.length;
    positions = new int[numChoices][2];
    // With width 210 and three choices, slot 0 lands at x = left + 143 and y = overallY + 40. That
    // is midway between the materials at overallY + 20 and overallY + 60, which sit at x = left +
    // 39.
    positions[0][0] = overallX + (width >> 2) - (itemSize >> 1);
    positions[0][1] = overallY + ((choiceList.length - 1) * rowHeight / 2);
    for (int a = 1; a < choiceList.length; a++) {
      positions[a][0] = overallX - (width >> 2) - (itemSize >> 1);
      positions[a][1] = overallY + ((a - 1) * rowHeight) + (rowHeight / 2);
    }

    selectedIndex = 0;

    if (!GameCanvas.isTouchAllowed()) {
      // Without touch, repeat and combine share the bottom row and cancel becomes an unlabelled
      // widget at the top-right corner.
      repeatButton.place(left + (width >> 1) - (Widget.defaultWidth >> 1) - 10, top + height - (Widget.defaultHeight >> 1) - 5, null, repeatButton.label);
      okButton.place(left + (width >> 1) + (Widget.defaultWidth >> 1) + 10, top + height - (Widget.defaultHeight >> 1) - 5, null, okButton.label);
      cancelButton.place(left + width - 10, top + 20, ItemPanel.headerFont, "");
    } else {
      // With touch, the pair moves up one button height and cancel takes the last row, centred, as
      // the default button.
      repeatButton.place(left + (width >> 1) - (Widget.defaultWidth >> 1) - 10, top + height - (Widget.defaultHeight >> 1) - 10 - Widget.defaultHeight, null, repeatButton.label);
      repeatButton.hovered = true;
      okButton.place(left + (width >> 1) + (Widget.defaultWidth >> 1) + 10, top + height - (Widget.defaultHeight >> 1) - 10 - Widget.defaultHeight, null, okButton.label);
      cancelButton.place(left + (width >> 1), top + height + (Widget.defaultHeight >> 1) - 10 - (Widget.defaultHeight), null, cancelButton.label);
      repeatButton.hovered = true;
      this.defaultButton = cancelButton;
    }

    // A reused dialog starts in the choosing state with a quantity of 1.
    state = 0;
    multiplier = 1;
  }

  public final void choose(Gear c, byte combinationType) {
    if (choices != null && choices.length > 0) {
      choices[0] = c; //the first spot in the list is occupied by the new input item
      choices[0].hidden = true;
      // Type 0 scales each material's count by the new item's own count, any other type by the
      // entered quantity; a material of 3 with multiplier 5 becomes 15.
      for (int a = 1; a < choices.length; a++) {
        if (combinationType == 0) {
          choices[a].current = (short) ((int) choices[a].current * (int) choices[0].current);
        } else {
          choices[a].current = (short) ((int) choices[a].current * (int) multiplier);
        }
      }
    }
    // Set even when choices is null or empty; this starts the animation in onShow.
    state = 1;
  }

  public final void onRelease(int controlType, int dragDistance) {
    // Control types match the ids given to the widgets in setup and to the confirm widget built in
    // case 3.
    switch (controlType) {
      case 0:
        // Cancel re-enters the screen below with its own predecessor, or shows the state manager
        // when there is none.
        if (previous != null) {
          previous.enterFrom(previous.previous);
        } else {
          GameCanvas.stateManager.show();
        }
        break;
      case 1: //combine!
        // Case 2 only stores values from 1 upward; zero or less is refused here with a notice.
        if (multiplier <= 0) {
          GameCanvas.showNotice(GameText.noCombineAmountMsg);
          break;
        }
        GameCanvas.closeAllDialogs();
        GameCanvas.showWaiting(GameText.pleaseWaitMsg, true);
        // Sends the target item's id and type together with the chosen quantity.
        GameMessageSender.getInstance().sendFiveFields((byte) 1, (byte) 1, choices[0].itemId, choices[0].type, multiplier);
        break;
      case 2: //amount entered in the input box
        if (choices[0] == null) {
          return;
        }
        short count;
        try {
          // The value is checked before the short cast: entries outside 1..32767 become 1.
          int parsed = Integer.parseInt(inputField.textField.getText());
          if (parsed <= 0 || parsed > Short.MAX_VALUE) {
            parsed = 1;
          }
          count = (short) parsed;
        } catch (Exception e) {
          count = 1;
        }
        multiplier = count;
        GameCanvas.closeAllDialogs();
        break;
      case 3:
        // The confirm widget carries id 2 and this dialog, so confirming returns here as case 2.
        // While GameCanvas.dialog is set, onShow skips this screen's key handling.
        inputField = GameCanvas.createInputBox(GameText.enterCombineAmountMsg, new Widget(GameText.confirmLabel, 2, 0, this), GameText.combineMaterialLabel);
        GameCanvas.dialog = inputField;
        break;
      case 4:
        GameCanvas.closeAllDialogs();
        GameMessageSender.getInstance().sendFiveFields((byte) 1, (byte) 4, (short) 0, (byte) 0, (short) 0);
        break;
      default:
        // Any other id goes to the Screen2 handler.
        super.onRelease(controlType, dragDistance);
        break;
    }
  }

  public final void renderIfVisible(ScaledGraphics g) {
    // The previous screen is drawn first, so this panel appears over it.
    if (previous != null) {
      previous.renderIfVisible(g);
    }
    GameCanvas.applyCamera(g);

    int basex = GameScreen.centerX - (width >> 1);
    int basey = top;

    PanelRenderer.fillRect(g, basex, basey, width, height, 0);
    PvpScreen.drawHeader(g, -PvpScreen.headerX + 8, -PvpScreen.headerY + 3);
    g.setClip(basex, 0, width, GameScreen.screenHeight);
    basey += 12;
    g.setColor(-2573687);
    g.fillRoundRect(left + 10, basey, width - 20, 16);
    basey += 3;
    Fonts.titleFont.drawString(g, GameText.combineMaterialLabel, left + (width>>1), basey, 2);
    basey += GameCanvas.lineHeight;
    for (int a = 0; a < lines.length; a++) {
      Fonts.normalFont.drawString(g, lines[a], (GameScreen.screenWidth >> 1), basey + 10, 2);
      basey += GameCanvas.lineHeight;
    }
    if (state == 0) {
      // The arrow image loads lazily: nothing is drawn on the frame it loads, and later frames
      // centre it on slot 0's row while choosing.
      if (PanelRenderer.sprite16 == null) {
        PanelRenderer.sprite16 = LoadedImage.loadResource("/interface/muiten.png");
      } else {
        g.drawImage(PanelRenderer.sprite16, left + (width >> 1), (positions[0][1] + (itemSize >> 1)),
                3);
      }
    }
    // Every slot frame is drawn; an item hidden by choose or the animation shows only its frame.
    for (int a = 0; a < positions.length; a++) {
      PanelRenderer.drawCornerFrame(g, positions[a][0], positions[a][1], itemSize, itemSize,
              (byte) 1, 3);
      if ((choices[a] != null) && (!choices[a].hidden)) {
        choices[a].drawFrame(g, positions[a][0] + (itemSize >> 1), positions[a][1] + (itemSize >> 1), (itemSize - 1));
        // The count shown is current times multiplier, so entering 5 for a material of 2 shows 10
        // before combining.
        choices[a].drawSlot(g, positions[a][0] + (itemSize >> 1), positions[a][1] + (itemSize >> 1), itemSize,
                choices[a].column, (short) ((int) choices[a].current * multiplier));
      }
    }
    if (buttons != null) {
      for (int a = 0; a < buttons.size(); a++) {
        Widget b = (Widget) buttons.get(a);
        b.draw(g, b.x, b.y);
      }
    }

    // The camera is reapplied before the effects, which draw only while modeIndex is non-negative.
    GameCanvas.applyCamera(g);
    for (int a = 0; a < effects.size(); a++) {
      Steering mode = (Steering) effects.get(a);
      if (mode.modeIndex >= 0) {
        mode.draw(g);
      }
    }
  }

  public final void onShow() {
    if (previous != null) {
      previous.onShow();
    }
    // Key handling and button updates run only when no other dialog, such as the amount box, is
    // open.
    if (GameCanvas.dialog == null) {
      activateSlot();
      updateSlots();
    }

    ChoiceDialog q = (this);
    if (q.state == 1) {
      q.tick++;
      // Phase one empties the buttons and waits for tick to reach a multiple of 10, first at tick
      // 10, before launching the material projectiles.
      if (q.deadline == 0) {
        q.buttons.clear(); //get rid of all buttons while items scroll over
        q.multiplier = 1; //reset the count

        if (q.tick % 10 == 0) {
          for (int a = 1; a < q.positions.length; a++) {
            q.effects.add(GameScreen2.createProjectileAt((short) 78, 0, q.positions[a][0] + (q.itemSize >> 1), q.positions[a][1] + (q.itemSize >> 1), q.positions[0][0] + (q.itemSize >> 1), q.positions[0][1] + (q.itemSize >> 1)));
            q.choices[a].hidden = true;
          }
          // The deadline allows 11 ticks plus width/16; at width 210, launching at tick 10 gives
          // 10 + 11 + 13 = 34.
          q.deadline = q.tick + 11 + (((q.width >> 1) / 8));
        }
      } else if (q.tick >= q.deadline) {
        q.effects.add(GameScreen2.createProjectileAt((short) 53, 0, q.positions[0][0] + (q.itemSize >> 1), q.positions[0][1] + (q.itemSize >> 1), q.positions[0][0] + (q.itemSize >> 1), q.positions[0][1] + (q.itemSize >> 1)));
        q.state = 2;
        q.tick = 0;
        q.deadline = 0;
        q.multiplier = 1; //reset multiplier
        if (q.choices != null && q.choices.length > 0) {
          q.choices[0].hidden = false;
        }
        q.buttons.clear();
        q.buttons.add(q.closeButton);
        q.buttons.add(q.cancelButton);
        q.selectedIndex = 0;
        // Without touch only continue is placed again; close keeps its top-right spot from setup.
        if (!GameCanvas.isTouchAllowed()) {
          q.closeButton.place(q.left + (q.width >> 1),
                  q.top + q.height - (Widget.defaultHeight >> 1) - 5, null, q.closeButton.label);
        } else {
          q.closeButton.place(q.left + (q.width >> 1) - (Widget.defaultWidth >> 1) - 10, q.top + q.height - 10 - (Widget.defaultHeight), null, q.closeButton.label);
          q.closeButton.hovered = true;
          q.cancelButton.place(q.left + (q.width >> 1) + (Widget.defaultWidth >> 1) + 10, q.top + q.height - 10 - (Widget.defaultHeight), null, q.cancelButton.label);
        }
      }
    }

    // a-- offsets each removal so the element shifted into this index is not skipped.
    for (int a = 0; a < effects.size(); a++) {
      Steering mode = (Steering) effects.get(a);
      mode.advance();
      if (mode.paused) {
        effects.remove(mode);
        a--;
      }
    }
  }

  public final void activateSlot() {
    // Nothing is selected or activated while the animation runs.
    if (state == 1) {
      return;
    }
    if (buttons != null) {
      int buttonCount = buttons.size();
      // Move-key selection applies only in touch mode.
      if (GameCanvas.isTouchAllowed() && buttonCount > 0) {
        int initialIndex = selectedIndex;
        if (GameCanvas.isMoveKeyDown(0)) {
          selectedIndex--;
          GameCanvas.releaseMoveKey(0);
        } else if (GameCanvas.isMoveKeyDown(2)) {
          selectedIndex++;
          GameCanvas.releaseMoveKey(2);
        }
        // A button with an empty label resets the selection to 0.
        selectedIndex = PanelRenderer.clampIndex(selectedIndex, buttonCount - 1, false);
        if (((Widget) buttons.get(selectedIndex)).label.length() == 0) {
          selectedIndex = 0;
        }
        // Hover flags are rewritten only when the selection changed, so the hover set in setup
        // stays until then.
        if ((initialIndex != selectedIndex) && GameCanvas.isTouchAllowed()) {
          for (int a = 0; a < buttonCount; a++) {
            Widget button = (Widget) buttons.get(a);
            if (a == selectedIndex) {
              button.hovered = true;
            } else {
              button.hovered = false;
            }
          }
        }
      }
    }
    // Clearing key 5 consumes the press, so the selected button fires once.
    if (GameCanvas.keyTyped[5]) {
      GameCanvas.clearKeyTyped(5);
      if (buttons != null) {
        if (selectedIndex < buttons.size()) {
          ((Widget) buttons.get(selectedIndex)).activate();
        }
      }
    }
    processInput();
  }

  public final void updateSlots() {
    // The animation leaves buttons untouched while it runs.
    if (state == 1) {
      return;
    }
    if (buttons != null) {
      for (int a = 0; a < buttons.size(); a++) {
        ((Widget) buttons.get(a)).update();
      }
      return;
    }
  }

  public static void staticInit() {}

  public static void cinitclone() {
    Registry.init(46);
    staticInit();
  }

  public static void clears() {
    current = null;
  }
}
