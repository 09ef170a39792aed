/*
 * Lazily created single dialog over Player.skillList, listing ChatItem rows and offering per-row
 * actions through the tip panel. Action 10 sends request 1 with the selected entry's chatId, and
 * action 11 sends request 2 with 0, both through PacketSender3. Pointer devices get a close
 * overlay and the id-11 button in the panel; key devices get the confirm and close buttons
 * instead.
 */
package game25;

public final class SkillPanel extends SelectDialog {

     private static SkillPanel instance;
     public static boolean loaded;
     private Button useButton = new Button(GameText.deleteFriendLabel, 10, this);
     private Button discardButton = new Button(GameText.updateLabel, 11, this);

     public static void resetStatics() {
          loaded = false;
     }

     public static SkillPanel getInstance() {
          // Built on the first call; later calls return the existing panel without rebuilding it.
          if (instance == null)
               return instance = new SkillPanel(Player.skillList);
          return instance;
     }

     private SkillPanel(ObjectList items) {
          super((byte) -2, items, GameText.friendListLabel, 200, 180);
          widgets.clear();
          if (!GameMain.hasPointerEvents) {
               widgets.add(confirmButton);
          } else {
               widgets.add(discardButton);
          }
          if (GameMain.hasPointerEvents) {
               overlay = closeButton;
          } else {
               widgets.add(closeButton);
          }
          // Close, confirm and default targets are set for both input types, and focus starts on
          // the first widget.
          closeTarget = closeButton;
          confirmTarget = confirmButton;
          defaultTarget = confirmButton;
          focusIndex = 0;
          init(0, widgets);
     }

     public final void onRelease(int actionId, int y) {
          switch (actionId) {
               case 10:
                    // Ignored when no row has been selected yet.
                    if (selectedUnit != null)
                         PacketSender3.getInstance().sendByteInt((byte) 1, selectedUnit.chatId);
                    return;
               case 11:
                    PacketSender3.getInstance().sendByteInt((byte) 2, 0);
                    return;
               default:
                    super.onRelease(actionId, y);
                    return;
          }
     }

     public final void onSelect() {
          if (items.size() == 0) {
               return;
          }
          if (selectedRow >= 0 && selectedRow < items.size()) {
               selectedUnit = (ChatItem) items.get(selectedRow);
               // The entry whose chatId equals the session's own id opens no menu.
               if ((selectedUnit != null) && (selectedUnit.chatId != GameScreen.session.ownId)) {
                    ObjectList buttons = new ObjectList();
                    buttons.add(actionButton);
                    buttons.add(secondaryButton);
                    buttons.add(useButton);
                    buttons.add(cancelButton);
                    GameMain.tipPanel.show(buttons, 2, selectedUnit.name);
               }
          }
     }

     public final void onConfirm() {
          ObjectList buttons = new ObjectList();
          String name = GameText.menuLabel;
          // Unlike onSelect, this does not exclude the own entry, and it always offers the id-11
          // button, so an empty list still shows a menu headed by the menu label.
          if (selectedRow >= 0 && selectedRow < items.size()) {
               selectedUnit = (ChatItem) items.get(selectedRow);
               if (selectedUnit != null) {
                    buttons.add(actionButton);
                    buttons.add(secondaryButton);
                    buttons.add(useButton);
                    buttons.add(cancelButton);
                    name = selectedUnit.name;
               }
          }
          buttons.add(discardButton);
          GameMain.tipPanel.show(buttons, 2, name);
     }

     public final void paintItem(Painter g, ChatItem unit, int x, int y, int selected, int width) {
          if (unit == null)
               return;
          String name = unit.name;
          // A non-negative index follows the level abbreviation, e.g. "Name - <levelAbbrev> 5".
          if (unit.index >= 0)
               name = new StringBuffer().append(name).append(" - ").append(GameText.levelAbbrev).append(" ").append(unit.index).toString();
          // pendingState selects the icon77 frame drawn beside the name.
          InterfacePanel.icon77.drawFrame(unit.pendingState, x + 25, y + 5, 0, 3, g);
          Fonts.boldFont.drawText(g, name, x + 30, y, 0);
          Fonts.FontRenderer.drawText(g, unit.text, x + 25, y + GameMain.lineHeight, 0);
          Mob.drawAvatar(g, unit.colorRed, unit.colorGreen, unit.colorBlue, x + 10, (y + (padding / 2)) + 32, 0);
     }

     public static void clearStatics() {
          loaded = false;
          instance = null;
     }

     static {
          Static.regClass(113);
          initClass();
     }

     public static void initClass() {
          IntRegistry.add(88);
          resetStatics();
     }

}
