/*
 * A player list dialog with an action menu. It keeps ListDialog's layout, scrolling and row
 * picking, and adds an update button. It also adds a per-row draw of status icon, name with level,
 * label and character figure. Picking another player's row opens a small menu of actions.
 * Confirming opens a menu built from the selected row, the update button and, on devices without
 * pointer events, the close button.
 */
package game16;

public final class ActionListDialog extends ListDialog {
  /**
   * Carries command 14, which onCommand handles. It is not placed in the button row and only
   * appears in the menu that onConfirm builds.
   */
  private Widget useButton = new Widget(UiText.UpdateButton, 14, this);

  static {
    Static.regClass(111);
    cinitclone();
  }

  public ActionListDialog(byte type, ItemList members, String caption) {
    super(type, members, caption, 200, 180);
  }

  public final void onCommand(int command, int arg) {
    switch(command) {
    case 14:
      GameCanvas2.messageBox.item.activate();
      // Makes ListDialog.paint draw the animated portrait instead of the member rows, until
      // something resets the flag.
      super.showingPortrait = true;
      return;
    default:
      super.onCommand(command, arg);
    }
  }

  public final void onSelect() {
    if(this.members.size() == 0) {
      return;
    }

    super.selectedMember = (ChatEntry)this.members.get(this.selectedRow);
    // Rows whose key equals the local player's selfKey get no menu.
    if(super.selectedMember != null && super.selectedMember.key != GameScene2.playerState.selfKey) {
      ItemList menu;
      (menu = new ItemList()).add(this.actionButton);
      menu.add(this.closeButton);
      if(menu.size() > 0) {
        GameCanvas2.tooltip.showMenu(menu, 2, super.selectedMember.name);
      }
    }
  }

  public final void onConfirm() {
    ItemList menu = new ItemList();
    String menuTitle = UiText.MenuButton;
    if(this.members.size() > 0) {
      super.selectedMember = (ChatEntry)this.members.get(this.selectedRow);
      if(super.selectedMember != null && !GameCanvas2.hasPointerEvents) {
        menu.add(this.actionButton);
        menuTitle = super.selectedMember.name;
      }
    }

    menu.add(this.useButton);
    if(!GameCanvas2.hasPointerEvents) {
      menu.add(this.closeButton);
    }

    GameCanvas2.tooltip.showMenu(menu, 2, menuTitle);
  }

  public final void drawMember(Painter painter, ChatEntry member, int rowX, int rowY, int index, int rowWidth) {
    if(member == null) {
      return;
    }

    String text = member.name;
    if(member.slot >= 0) {
      // For example, a member with slot 3 reads as the name, then " - ", the level abbreviation, a
      // space and 3; a negative slot shows the name alone.
      text = new StringBuffer(String.valueOf(text)).append(" - ").append(UiText.LevelAbbrev).append(" ").append(member.slot).toString();
    }

    Draw.statusIcons.draw(member.stage, rowX + 25, rowY + 5, 0, 3, painter);
    Fonts.textFont.drawText(painter, text, rowX + 30, rowY, 0);
    Fonts.FontRenderer.drawText(painter, member.label, rowX + 25, rowY + GameCanvas2.lineHeight, 0);
    // With the base gap of 34, the figure is anchored 49 pixels below the row top.
    Character2.drawAt(painter, member.anchorX, member.anchorY, member.anchorZ, rowX + 10, rowY + super.gap / 2 + 32, 0);
  }

  public static ActionListDialog instance;
  public static void initialize(){}
  public static void cinitclone(){Loader.addValue(76);initialize();}public static void clears(){instance = null;}
}
