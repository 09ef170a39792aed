/*
 * Dialog listing ChatItem rows with two buttons whose releases send one-byte requests 1 and 2
 * through PacketSender3; the second also resets the chat panel. The static flag, read at
 * construction, relabels the first button, and the static cache and flag are reset when the class
 * loads.
 */
package game25;

public final class ListPanel2 extends SelectDialog {

     public static ObjectList cache;
     private Button option1Button;
     private Button option2Button;
     public static boolean flag;
     public static ListPanel2 instance;

     public static void resetStatics() {
          cache = new ObjectList((byte) 0);
          flag = false;
     }

     public ListPanel2(ObjectList items, String title) {
          super((byte) -4, items, title, 180, 180);
          option1Button = new Button(GameText.readyLabel, 0, this);
          option2Button = new Button(GameText.destroyLabel, 1, this);
          // Widgets from the superclass are replaced so that only the two buttons remain, and
          // overlay is cleared so nothing is painted over the panel.
          widgets.clear();
          if (flag)
               option1Button.text = GameText.startLabel;
          overlay = null;
          widgets.add(option1Button);
          widgets.add(option2Button);
          init(0, widgets);
     }

     public final void onRelease(int actionId, int y) {
          switch (actionId) {
               case 0:
                    // Ids 0 and 1 match the buttons built in the constructor; other ids go to the
                    // superclass.
                    PacketSender3.getInstance().sendByteWithConst((byte) 1);
                    return;
               case 1:
                    PacketSender3.getInstance().sendByteWithConst((byte) 2);
                    GameMain.chatPanel.reset();
                    return;
               default:
                    super.onRelease(actionId, y);
                    return;
          }
     }

     public final void paintItem(Painter g, ChatItem unit, int x, int y, int selected, int width) {
          String name = unit.name;
          // A non-negative index is appended, e.g. "Name - 3"; a negative one shows the name
          // alone.
          if (unit.index >= 0)
               name = new StringBuffer().append(name).append(" - ").append(unit.index).toString();
          g.drawSprite(InterfacePanel.slotImage23, x + 8, y + 6, 3);
          // pendingState 1 and 2 draw frames 2 and 1 of icon74 over the slot; other states leave
          // the slot plain.
          if (unit.pendingState == 1) {
               InterfacePanel.icon74.drawFrame(2, x + 8, y + 6, 0, 3, g);
          }
          if (unit.pendingState == 2) {
               InterfacePanel.icon74.drawFrame(1, x + 8, y + 6, 0, 3, g);
          }
          InterfacePanel.drawText(g, name, x + 20, y);
          Fonts.FontRenderer.drawText(g, TileMap.getName(unit.iconId), x + rowPadding, y + 17, 0);
     }

     public static void clearStatics() {
          cache = null;
          flag = false;
          instance = null;
     }

     static {
          Static.regClass(114);
          initClass();
     }

     public static void initClass() {
          IntRegistry.add(98);
          resetStatics();
     }

}
