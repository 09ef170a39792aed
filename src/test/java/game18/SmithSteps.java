package game18;

/**
 * A player's steps at the village smith ("Thợ rèn"): his menu's rows, the windows they open, and putting an item of
 * the bag into a window's slot where the window draws its grid.
 */
final class SmithSteps {
   static final String SMITH = "Thợ rèn";

   /** Targets the smith, taps his menu's row; returns the shop tab the row opened. */
   static ToolbarSprite open(String row) throws Exception {
      talk(row);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.secondaryMenu && MainCanvas.secondaryMenu.items.size() == 2
            && MainCanvas.secondaryMenu.items.get(1) instanceof ToolbarSprite, "the smith's shop");
      return (ToolbarSprite) MainCanvas.secondaryMenu.items.get(1);
   }

   /** Targets the smith where the map draws him and taps his menu's row. */
   static void talk(String row) throws Exception {
      ClientHarness.untilTaken(() -> {
         Actor smith = WorldSteps.npc(SMITH); // the one shown now: the map's NPCs come twice on arrival, each time anew
         Players.atRest();
         ClientHarness.tap(smith.x - Screen.cache.curX, smith.y - Screen.cache.curY - smith.height / 2);
      }, () -> GameScene.target != null && SMITH.equals(GameScene.target.name), 1000);
      WorldSteps.talkTo(SMITH, row);
   }

   /** The window of that class the stand-in opened, once it is the screen. */
   static <T extends CraftPanel> T window(Class<T> kind) throws InterruptedException {
      ClientHarness.await(() -> kind.isInstance(MainCanvas.currentScreen), "the window " + kind.getSimpleName());
      return kind.cast(MainCanvas.currentScreen);
   }

   /**
    * Taps the item's cell in the window's grid, then the window's "Bỏ vào". A window opened with the item already selected (the
    * bag's first cell) shows the options of the window before it, and a bag that changed under the selection shows a stale one:
    * a tap past the last item clears the selection first.
    */
   static void putIn(CraftPanel w, Item item) throws Exception {
      int n = w.items.indexOf(item);
      if (w.selectedIndex == n && (w.selectedItem != item || w.children.indexOf(w.actionButton) < 0)) {
         deselect(w);
      }
      ClientHarness.untilTaken(() -> WorldSteps.tapCell(w, n), () -> w.selectedItem == item && w.selectedIndex == n, 1000);
      ClientHarness.await(() -> w.children.indexOf(w.actionButton) >= 0, "Bỏ vào");
      ClientHarness.tap(w.actionButton);
   }

   /** A tap past the bag's last item: the selection is dropped. */
   static void deselect(CraftPanel w) throws InterruptedException {
      WorldSteps.tapCell(w, w.items.size());
      ClientHarness.await(() -> w.selectedIndex == -1, "no selection");
   }

   /** Buys the shop's first piece of gear ("Mua", x1) and closes the notice; returns its code in the bag. */
   static short buyGear(ToolbarSprite shop) throws Exception {
      return buyGear(shop, 1);
   }

   /** Buys that many (1, 5 or 20: the amount popup's buttons) of the shop's first piece of gear and closes the notice. */
   static short buyGear(ToolbarSprite shop, int n) throws Exception {
      Item piece = (Item) shop.items.get(0);
      ClientHarness.untilTaken(() -> {
         WorldSteps.tapCell(shop, piece);
         ClientHarness.tap(ToolbarSprite.moveOption); // "Mua": how many
      }, () -> MainCanvas.popup != null, 1000);
      WorldSteps.tapPopupButton("x" + n);
      WorldSteps.popup("You bought " + n + " " + piece.baseName);
      WorldSteps.tapPopupButton(UiText.closeLabel);
      return gear();
   }

   /** The code of the piece of gear the hero holds (the stand-in gives each piece bought a code of its own). */
   static short gear() throws InterruptedException {
      ClientHarness.await(() -> code() >= 0, "gear in the bag");
      return code();
   }

   private static short code() {
      for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
         Item it = (Item) HeroUnit.playerUnits.get(i);
         if (it.category == 3) return it.code;
      }
      return -1;
   }

   /** The bag's piece of gear of that code. */
   static Item bagGear(short code) {
      return Item.findByCategoryAndCode((byte) 3, code, HeroUnit.playerUnits);
   }

   /** The codes of the pieces of gear in the bag, in the bag's order. */
   static java.util.List<Short> gearCodes() {
      java.util.List<Short> codes = new java.util.ArrayList<>();
      for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
         Item it = (Item) HeroUnit.playerUnits.get(i);
         if (it.category == 3) codes.add(it.code);
      }
      return codes;
   }

   /** The count of a material (category 7) in the bag, 0 for none. */
   static int material(int code) {
      Item m = Item.findByCategoryAndCode((byte) 7, (short) code, HeroUnit.playerUnits);
      return m == null ? 0 : m.stack;
   }

   /** Taps the window's "Đóng" (again, as a player does, while a window waiting on its request takes no tap) and waits for the world. */
   static void close(CraftPanel w) throws Exception {
      ClientHarness.untilTaken(() -> ClientHarness.tap(w.titleButton), () -> MainCanvas.currentScreen == MainCanvas.gameState, 2500);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
   }
}
