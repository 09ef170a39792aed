/*
 * Chat-entry screen held as one lazily created instance. A Flags text field sits above the button
 * row, and flushInput sends its text as chat and also stores it as the local player's label.
 * Without pointer events, a close button (command 0), a chat button (command 1) and the field's
 * widget fill the three slots.
 */
package game18;

public final class GameScreen extends PanelRenderer {
  public Flags menu = new Flags();
  private static GameScreen instance;
  public static boolean dirty;

  public static void clearDirty() {
    dirty = false;
  }
  static {
    Static.regClass(10);
    cinitclone();
  }

  public static void cinitclone() {
    Class229.add(54);
    clearDirty();
  }


  /**
   * Command 0 empties the field and keyboard input and clears dirty, refocusing the field only
   * without pointer events. Command 1 sends the text.
   */
  public final void onClick(int cmd, int selected) {
    switch (cmd) {
      case 0 :
        MainCanvas.resetInput();
        menu.setText("");
        dirty = false;
        if (MainCanvas.hasPointerEvents)
          return;
        menu.setFocused(true);
        return;
      case 1 :
        flushInput();
        break;
    }
  }
  public static GameScreen getInstance() {
    if (instance == null) {
      return instance = new GameScreen();
    }
    return instance;
  }



  /**
   * Places the field 5 px above the button row and centres it with a 10 px margin on each side.
   */
  protected GameScreen() {
    menu.enabled = false;
    menu.setFocused(true);
    menu.y = GameCanvas.screenHeight - Button.BUTTON_HEIGHT
            - Flags.fieldHeight() - 5;
    menu.width = GameCanvas.screenWidth - 20;
    menu.x = (GameCanvas.screenWidth - menu.width) / 2;
    menu.setMaxLength(70);
    menu.setLabel(UiText.chatLabel);
    if (!MainCanvas.hasPointerEvents) {
      leftWidget = new Button(UiText.closeLabel, 0);
      centerWidget = new Button(UiText.chatLabel, 1);
      rightWidget = menu.inputWidget;
    }
  }

  public final void activateSelected() {
    menu.onReset();
    super.activateSelected();
  }

  public final void draw(Canvas2D g) {
    super.draw(g);
    menu.draw(g);
  }

  public final void updateWidgets() {
    menu.update();
    super.updateWidgets();
  }

  public final void flushInput() {
    // Empty text sends nothing and leaves localPlayer.label unchanged.
    if (menu.getText().length() > 0) {
      GameScene.localPlayer.label = menu.getText();
      OutgoingPackets.getInstance()
              .sendChatText(menu.getText());
      menu.setText("");
    }
    // dirty is cleared here only with pointer events, whether or not any text was sent.
    if (MainCanvas.hasPointerEvents) {
      dirty = false;
    }
  }



  /**
   * Drops the instance so the next getInstance builds a fresh screen.
   */
  public static void clears() {
    instance = null;
    dirty = false;
  }
}
