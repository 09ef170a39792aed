package game18;

import static org.junit.Assert.assertTrue;

/**
 * A player's steps in the world shared by the shop, inventory, Tai Xiu and wheel jobs: talk to the
 * merchant, tap a row of a list menu, a cell of an item grid, a popup's button, and read a popup,
 * each where the screen draws it.
 */
final class WorldSteps {
   /** Presses fire, the game's own "talk" command while the NPC is the target, and taps the row of its menu. */
   static void talkTo(String npc, String row) throws Exception {
      ClientHarness.await(() -> GameScene.target != null && npc.equals(GameScene.target.name), npc + " as target");
      ClientHarness.untilTaken(() -> ClientHarness.key(-5), () -> MainCanvas.secondaryListMenu.visible && rowOf(row) >= 0, 2000); // again if the screen did not take it
      ClientHarness.await(() -> MainCanvas.secondaryListMenu.visible && rowOf(row) >= 0, npc + "'s menu");
      tapRow(row);
   }

   /** The NPC of that name on the hero's map, once the client shows it. */
   static Actor npc(String name) throws InterruptedException {
      Actor[] found = new Actor[1];
      ClientHarness.await(() -> {
         for (int i = 0; i < GameScene.entities.size(); i++) {
            Actor a = (Actor) GameScene.entities.get(i);
            if (a != null && name.equals(a.name)) found[0] = a;
         }
         return found[0] != null;
      }, name + " on the map");
      return found[0];
   }

   /** Taps the NPC of that name where it stands (the map may send its NPCs anew meanwhile) until it is the target. */
   static void targetNpc(String name) throws Exception {
      Actor npc = npc(name);
      Players.atRest();
      ClientHarness.untilTaken(() -> ClientHarness.tap(npc.x - Screen.cache.curX, npc.y - Screen.cache.curY - npc.height / 2),
            () -> GameScene.target != null && name.equals(GameScene.target.name), 2000);
   }

   /** From the field, through its teleporter "Dịch chuyển": its row "Village", then "Trong Làng". */
   static void toVillage() throws Exception {
      teleport("Village");
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 3 && MainCanvas.currentScreen == MainCanvas.gameState && !MainCanvas.listMenu.visible, "the village");
   }

   /** Taps the row of the open list menu with that label; a row below the visible ones is dragged up into view first. */
   static void tapRow(String label) throws Exception {
      ListMenu2 menu = MainCanvas.secondaryListMenu;
      int index = rowOf(label), x = menu.x + menu.width / 2;
      int y = menu.y + index * menu.rowHeight + menu.rowHeight / 2;
      if (y > menu.y + menu.height) {
         drag(x, menu.y + menu.height - 10, menu.y + menu.height - 10 - (y - menu.y - menu.height / 2));
         ClientHarness.await(() -> menu.scrollOffset == menu.scrollTarget, "the list at rest");
      }
      ClientHarness.tap(x, menu.y + index * menu.rowHeight - menu.scrollOffset + menu.rowHeight / 2);
   }

   /** Takes the field's teleporter "Dịch chuyển" to the map of that name: its row, then "Trong Làng" in the second menu. */
   static void teleport(String map) throws Exception {
      Players.target(npc("Dịch chuyển"));
      talkTo("Dịch chuyển", map);
      ClientHarness.await(() -> rowOf("Trong Làng") >= 0 && ((Button) MainCanvas.secondaryListMenu.items.get(0)).posY > 0, "the teleporter's second menu");
      ClientHarness.tap((Button) MainCanvas.secondaryListMenu.items.get(rowOf("Trong Làng")));
   }

   /** The lane an arrow of a lane run shows (its image as the client holds it): an arrow points away from its broad end,
    *  where most of its pixels lie; 0 left, 1 up, 2 right, 3 down, the client's order of the lanes. */
   static int laneShown(ScalableImage arrow) {
      javax.microedition.lcdui.Image image = arrow.image;
      int w = image.getWidth(), h = image.getHeight();
      int[] pixels = new int[w * h];
      image.getRGB(pixels, 0, w, 0, 0, w, h);
      long sx = 0, sy = 0;
      for (int i = 0; i < pixels.length; i++)
         if ((pixels[i] >>> 24) > 0x80) {
            sx += i % w * 2 - (w - 1);
            sy += i / w * 2 - (h - 1);
         }
      if (Math.abs(sx) > Math.abs(sy)) return sx > 0 ? 0 : 2;
      return sy > 0 ? 1 : 3;
   }

   /** Takes a lane by its arrow key: 0 left, 1 up, 2 right, 3 down. */
   static void tapLane(int lane) throws InterruptedException {
      ClientHarness.key(new int[] {-3, -1, -4, -2}[lane]);
   }

   /** The tip line the map screen shows (a lane run's result). */
   static String tip() throws Exception {
      java.lang.reflect.Field f = MapScreen.class.getDeclaredField("tipMessage");
      f.setAccessible(true);
      return ((SpeechBubble) f.get(null)).label;
   }

   static int rowOf(String label) {
      ObjectList items = MainCanvas.secondaryListMenu.items;
      for (int i = 0; items != null && i < items.size(); i++) if (label.equals(((Button) items.get(i)).label)) return i;
      return -1;
   }

   /** A finger put down, moved in steps of a tick to y, and lifted. */
   static void drag(int x, int fromY, int toY) throws InterruptedException {
      drag(x, fromY, x, toY);
   }

   /** A finger put down, moved in steps of a tick to (toX, toY), and lifted. */
   static void drag(int fromX, int fromY, int toX, int toY) throws InterruptedException {
      ClientHarness.display().pointerPressed(fromX, fromY);
      Thread.sleep(150);
      for (int i = 1; i <= 5; i++) {
         ClientHarness.display().pointerDragged(fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5);
         Thread.sleep(100);
      }
      ClientHarness.display().pointerReleased(toX, toY);
      Thread.sleep(300);
   }

   /** Taps a tab of an open tabbed menu (the shop, the chest, the menu): the tabs stand in a column at the panel's left. */
   static void tapTab(ListMenu menu, int tab) throws InterruptedException {
      int y = InfoPanel.panelY + 36 - InfoPanel.rowHeight / 2;
      if (y + menu.items.size() * InfoPanel.rowHeight > InfoPanel.panelY + InfoPanel.panelHeight) {
         y = InfoPanel.panelY + InfoPanel.panelHeight / 2 - menu.items.size() * InfoPanel.rowHeight / 2;
      }
      ClientHarness.tap(menu.offsetY + 22, y + tab * InfoPanel.rowHeight + InfoPanel.rowHeight / 2);
      ClientHarness.await(() -> menu.selectedIndex == tab, "tab " + tab);
   }

   /** Focuses the cell of an item grid that holds the item by a tap, unless it is focused (a tap there opens its options). */
   static void tapCell(ItemGridMenu grid, Item item) throws InterruptedException {
      int n = grid.items.indexOf(item);
      assertTrue("in the grid: " + item, n >= 0);
      if (grid.focusIndex == n) return;
      ClientHarness.tap(grid.titleX + n % ItemGridMenu.columns * InfoPanel.baseX + InfoPanel.baseX / 2,
            grid.contentY + n / ItemGridMenu.columns * InfoPanel.baseX + InfoPanel.baseX / 2 - grid.scrollBar.target);
   }

   /** Taps the cell of a window's inventory grid holding that index (past the last item: an empty cell). */
   static void tapCell(CraftPanel grid, int n) throws InterruptedException {
      ClientHarness.tap(grid.gridX + n % grid.columnCount * grid.cellSize + grid.cellSize / 2,
            grid.gridY + n / grid.columnCount * grid.cellSize + grid.cellSize / 2 - grid.scrollBar.target);
   }

   /** Waits for a popup whose text holds the words, checks it lies on the screen, and returns its text. */
   static String popup(String words) throws InterruptedException {
      try {
         ClientHarness.await(() -> MainCanvas.popup != null && text(MainCanvas.popup).contains(words), "a popup with \"" + words + "\"");
      } catch (AssertionError e) {
         throw new AssertionError(e.getMessage() + "; shown: " + (MainCanvas.popup == null ? "none" : text(MainCanvas.popup)));
      }
      onScreen(MainCanvas.popup);
      return text(MainCanvas.popup);
   }

   static String text(OptionBase popup) {
      return popup.labels == null ? "" : String.join(" ", popup.labels);
   }

   static void onScreen(OptionBase box) {
      assertTrue("on screen: " + box.x + "," + box.y + " " + box.width + "x" + box.height, box.x >= 0 && box.y >= 0
            && box.x + box.width <= GameCanvas.screenWidth && box.y + box.height <= GameCanvas.screenHeight);
   }

   /** Taps the button of the popup with that label where the popup drew it. */
   static void tapPopupButton(String label) throws InterruptedException {
      tapPanelButton((DialogPanel) MainCanvas.popup, label);
   }

   /** Taps the amount dialog's text box, types the amount into the native box, OK, then taps the dialog's own button. */
   static void typeAmount(String amount) throws Exception {
      ClientHarness.await(() -> MainCanvas.dialog instanceof ChoiceDialog, "the amount dialog");
      ChoiceDialog dialog = (ChoiceDialog) MainCanvas.dialog;
      onScreen(dialog);
      ClientHarness.type(dialog.inputField, amount);
      ClientHarness.await(() -> amount.equals(dialog.inputField.getText()), "the amount in the dialog");
      ClientHarness.tap(dialog.leftWidget);
   }

   /** Hunts the monster of that id as a player does, until done: taps it where it stands alive (not yet the target), then skill slot 0. */
   static void hunt(int id, java.util.function.BooleanSupplier done) throws Exception {
      for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); Thread.sleep(300)) {
         assertTrue("the hunt ended in time", System.currentTimeMillis() < end);
         closeNotice();
         Actor m = alive(id);
         if (m == null || GameScene.localPlayer.state == 4) continue;
         if (GameScene.target != m) CombatJobTest.tapOn(m);
         CombatJobTest.tapSkillSlot(0);
      }
   }

   /** The monster of that id standing alive (one killed still lies beside the one come back). */
   static Actor alive(int id) {
      for (int i = 0; i < GameScene.entities.size(); i++) {
         Actor a = (Actor) GameScene.entities.get(i);
         if (a.id == id && a.kind == 1 && a.maxHp > 0 && a.hp > 0 && a.state != 4) return a;
      }
      return null;
   }

   /** The figures the HUD's bars show: "hp/max hp mp/max mp". */
   static String bars() {
      return GameScene.localPlayer.hp + "/" + GameScene.localPlayer.maxHp + " " + GameScene.localPlayer.mp + "/" + GameScene.localPlayer.maxMp;
   }

   /** The clan button (HUD button 5), then a tab of the clan window (0 chat, 1 members, 2 Info, 3 the fourth) where its header draws it. */
   static TabbedWindow clanTab(int tab) throws Exception {
      ClientHarness.await(() -> GameScene.localPlayer.displayItem != null, "the clan known on entering");
      ClientHarness.untilTaken(() -> ClientHarness.tapHudButton(5), () -> MainCanvas.currentScreen == MainCanvas.tabbedWindow, 3000);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.tabbedWindow && MainCanvas.tabbedWindow.tabSecond.lines.size() > 0, "the clan window");
      TabbedWindow window = MainCanvas.tabbedWindow;
      MessagePanel[] tabs = {window.tabFirst, window.tabSecond, window.tabThird, window.tabFourth};
      ClientHarness.tap(window.contentX - window.padding + window.tabWidth * tab + window.tabWidth / 2, window.panelY + window.headerHeight - 12);
      ClientHarness.await(() -> window.activeTab == tabs[tab], "the clan window's tab " + tab);
      return window;
   }

   /** On the clan window's members tab, taps the member's row: his panel (CharacterPanel). */
   static CharacterPanel memberPanel(String name) throws Exception {
      ItemListBox members = MainCanvas.tabbedWindow.tabSecond;
      int row = -1;
      for (int i = 0; i < members.lines.size(); i++) if (name.equals(((MessageEntry) members.lines.get(i)).name)) row = i;
      assertTrue(name + " in the members tab", row >= 0);
      int y = members.top + row * members.rowHeight + members.rowHeight / 2 - members.scrollBar.target;
      ClientHarness.untilTaken(() -> ClientHarness.tap(members.left + members.width / 2, y), () -> MainCanvas.dialog instanceof CharacterPanel, 1000);
      ClientHarness.await(() -> MainCanvas.dialog instanceof CharacterPanel, name + "'s panel");
      return (CharacterPanel) MainCanvas.dialog;
   }

   /** Drags the clan window's Info tab up to its end, as a finger scrolls it to its last sections. */
   static void scrollToEnd(ClanInfoPanel info) throws Exception {
      DragScroller scroll = info.scrollBar;
      int x = info.left + info.width / 2;
      ClientHarness.untilTaken(() -> drag(x, info.top + info.height - 10, info.top + 10), () -> scroll.target == scroll.maxValue, 1000);
      ClientHarness.await(() -> !scroll.dragging && scroll.target == scroll.maxValue && scroll.value == scroll.maxValue, "the Info tab at its end");
   }

   /** Taps the button of a panel (a popup, a member's panel) with that label where the panel draws it. */
   static void tapPanelButton(DialogPanel panel, String label) throws InterruptedException {
      for (int i = 0; i < panel.items.size(); i++) {
         Button b = (Button) panel.items.get(i);
         if (label.equals(b.label)) {
            ClientHarness.tap(b);
            return;
         }
      }
      throw new AssertionError("no button " + label + " on " + panel);
   }

   /** Closes a notice the hero's own play brought up (a drop picked up twice: "That is gone"), as a player does. */
   static void closeNotice() throws InterruptedException {
      if (MainCanvas.popup != null && text(MainCanvas.popup).contains("That is gone")) tapPopupButton(UiText.closeLabel);
   }

   /** Takes the field's teleporter to the village, makes the notice board the target by a tap, talks to it (the fire key, again if the screen did not take it) and taps its row. */
   static void noticeBoard(String row) throws Exception {
      toVillage();
      ClientHarness.awaitCamera();
      Players.target(npc("Notice board"));
      ClientHarness.untilTaken(() -> ClientHarness.key(-5), () -> MainCanvas.secondaryListMenu.visible && rowOf(row) >= 0, 2000);
      ClientHarness.await(() -> MainCanvas.secondaryListMenu.visible && rowOf(row) >= 0, "the notice board's menu");
      tapRow(row);
   }
}
