package game18;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The other player of the chat, party, friend, trade and invitation jobs: the stand-in's second account
 * (bob / bob, or another: cat, demo) logged in over a plain socket as a second client would, its hero
 * standing on the client's map; what it receives is what that player would see. And the steps of the
 * client's player towards him.
 */
final class Players {
   /** Bob's client: its socket, what it receives, its hero's id. */
   static final class Bob implements AutoCloseable {
      final WalkJobTest.PlainSession session;
      final NoticesJobTest.Reader in;
      final short id;

      Bob() throws IOException {
         this("bob");
      }

      /** The player of that account (its password the same), playing its first hero: bob, or another (cat, demo; duo: Keeper). */
      Bob(String account) throws IOException {
         session = new WalkJobTest.PlainSession(ClientHarness.port);
         in = new NoticesJobTest.Reader(session);
         session.send(-2, w -> { w.writeByte(0); w.writeUTF(account); w.writeUTF(account); });
         DataInputStream list = in.receive(-4);
         list.readByte();
         id = list.readShort();
         session.send(-9, w -> { w.writeShort(id); w.writeByte(0); w.writeShort(-1); });
      }

      /** Bob's hero as demo's client shows it, or null. */
      Actor actor() {
         return Actor.findActorAt(id, (byte) 0);
      }

      /** Skips what Bob receives up to the first frame of that command and type (its first byte); returns the rest of it. */
      DataInputStream receive(int cmd, int type) throws IOException {
         while (true) {
            DataInputStream frame = in.receive(cmd);
            if (frame.readByte() == type) return frame;
         }
      }

      /** Bob's client takes the field's teleporter (130) to the map of that name: its menu, the map's row, then "Trong Làng". */
      void teleport(String map) throws IOException {
         send(-19, w -> w.writeShort(130));
         DataInputStream menu = receive(-20, 0);
         menu.readShort();
         menu.readByte();
         menu.readUTF();
         int row = -1;
         for (int i = 0, n = menu.readByte(); i < n; i++) if (map.equals(menu.readUTF())) row = i;
         int chosen = row;
         send(-20, w -> { w.writeShort(130); w.writeByte(0); w.writeByte(chosen); });
         DataInputStream second = receive(-20, 2);
         second.readShort();
         byte id = second.readByte();
         send(-20, w -> { w.writeShort(130); w.writeByte(id); w.writeByte(0); });
      }

      void send(int cmd, WalkJobTest.Body body) throws IOException {
         session.send(cmd, body);
      }

      /** Bob's client reports his walk to (x, y) (1); returns once demo's client shows him there. */
      void walkTo(int x, int y) throws Exception {
         send(1, w -> { w.writeShort(x); w.writeShort(y); });
         ClientHarness.await(() -> Math.abs(actor().x - x) < actor().speed && Math.abs(actor().y - y) < actor().speed, "Bob at " + x + "," + y);
      }

      /**
       * Bob fights on to level 2 as his client would: it stands on the map it was sent (0), which gives him his skill (-28)
       * and shows him the map's monsters (1); he strikes the first (2) until three of them have died (a level takes 30 XP,
       * a Slime gives 10; the level comes before the killing hit's 2), each time waiting until it is back (4).
       */
      void levelUp() throws IOException {
         short map = in.receive(0).readShort();
         send(0, w -> { w.writeShort(map); w.writeByte(0); });
         DataInputStream skill = receive(-28, 1);
         skill.readShort();
         short strike = skill.readShort();
         DataInputStream shown = receive(1, 1);
         shown.readShort();
         shown.readShort();
         short slime = shown.readShort();
         for (int kills = 0; kills < 3; ) {
            send(2, w -> { w.writeShort(strike); w.writeByte(1); w.writeByte(1); w.writeShort(slime); });
            DataInputStream hit = in.receive(2);
            hit.skipBytes(2 + 1 + 4 + 4 + 2 + 1 + 2 + 1 + 4); // the attacker, his hp, then the monster and the damage
            if (hit.readInt() == 0 && ++kills < 3) in.receive(4);
         }
      }

      public void close() throws IOException {
         session.close();
      }
   }

   /**
    * Walks demo four tiles west, out of reach of the gate east of where heroes first stand (the HUD
    * sends the hero through a gate whenever the last tap, a menu row's included, lay near it), then
    * logs Bob in and waits until demo's client shows him.
    */
   static Bob bob() throws Exception {
      return player("bob", "Bob");
   }

   /** The same for the player of another account, whose hero has that name. */
   static Bob player(String account, String hero) throws Exception {
      walk(-4, 0);
      Bob bob = new Bob(account);
      ClientHarness.await(() -> bob.actor() != null && hero.equals(bob.actor().name), hero + " on the client's map");
      return bob;
   }

   /** Taps the player where the map draws him (the middle of his height), which makes him the target. */
   static void target(Actor other) throws Exception {
      // again if the screen did not take the tap, or a wandering monster nearer the tap took it
      for (long end = System.currentTimeMillis() + 15000; GameScene.target != other && System.currentTimeMillis() < end; ) {
         atRest();
         ClientHarness.untilTaken(() -> ClientHarness.tap(other.x - Screen.cache.curX, other.y - Screen.cache.curY - other.height / 2),
               () -> GameScene.target == other, 1000);
      }
      ClientHarness.await(() -> GameScene.target == other, other.name + " as target");
   }

   /** Walks demo by a tap that many tiles across and down; a tap the world does not take yet (just after entering) is tapped again. */
   static void walk(int tilesX, int tilesY) throws Exception {
      HeroUnit me = GameScene.localPlayer;
      int fromX = me.x, fromY = me.y, x = fromX + tilesX * TileMap.tileSize, y = fromY + tilesY * TileMap.tileSize;
      int t = TileMap.tileSize; // the path leads to the tapped tile
      java.util.function.BooleanSupplier there = () -> me.x / t == x / t && me.y / t == y / t && me.pathWaypoints == null;
      for (int tries = 0; tries < 3 && !there.getAsBoolean(); tries++) {
         atRest();
         ClientHarness.tap(x - Screen.cache.curX, y - Screen.cache.curY);
         long end = System.currentTimeMillis() + 3000;
         while (!there.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(50);
      }
      ClientHarness.await(there, "demo at the tapped place");
   }

   /** Waits until the camera stops (its target may lie past the map's edge, where it stays clamped). */
   static void atRest() throws InterruptedException {
      int[] last = {Integer.MIN_VALUE, 0};
      ClientHarness.await(() -> {
         boolean still = last[0] == Screen.cache.curX && last[1] == Screen.cache.curY;
         last[0] = Screen.cache.curX;
         last[1] = Screen.cache.curY;
         if (!still) try { Thread.sleep(200); } catch (InterruptedException e) { }
         return still;
      }, "the camera at rest");
   }

   /** Targets the player and presses the centre key: the player menu ("Giao tiếp"), then taps its row. */
   static void playerMenu(Actor other, String row) throws Exception {
      ListMenu2 menu = MainCanvas.secondaryListMenu;
      java.util.function.BooleanSupplier his = () -> menu.visible && menu.items.indexOf(MainCanvas.gameState.menuTrade) >= 0;
      // the hero's own target search can take the NPC beside him before fire is pressed: that menu is closed, and again
      for (int tries = 0; tries < 3 && !his.getAsBoolean(); tries++) {
         if (menu.visible) {
            ClientHarness.tap(menu.backButton);
            ClientHarness.await(() -> !menu.visible, "the NPC's menu closed");
         }
         target(other);
         ClientHarness.untilTaken(() -> ClientHarness.key(-5), () -> menu.visible, 1000);
      }
      ClientHarness.await(his, "the player menu");
      WorldSteps.tapRow(row);
   }

   /** Opens the notices ("Sự kiện", the button under the top-left HUD) and taps the row of the other player's notice of that type; returns the panel. */
   static MarketPanel openNotice(String from, int type) throws Exception {
      ClientHarness.await(() -> MessageEntry.findByNameAndType(from, (byte) type) != null, from + "'s notice");
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState && MainCanvas.popup == null, "the world");
      ClientHarness.tap(MapScreen.controlX + 11, MapScreen.controlY - 3 + 11);
      MarketPanel notices = MainCanvas.marketPanel;
      ClientHarness.await(() -> MainCanvas.currentScreen == notices, "the notices");
      int row = notices.items.indexOf(MessageEntry.findByNameAndType(from, (byte) type));
      ClientHarness.tap(notices.left + notices.width / 2, notices.top + MainCanvas.topBarHeight + row * notices.spacing + notices.spacing / 2);
      return notices;
   }

   /** What the client reports on its error stream while it draws a few frames (a window drawing an image nobody loaded). */
   static String drawErrors() throws Exception {
      return errorsDuring(() -> Thread.sleep(300));
   }

   /** What the client prints as an error while the step runs. */
   static String errorsDuring(ClientHarness.Step step) throws Exception {
      ByteArrayOutputStream errors = new ByteArrayOutputStream();
      PrintStream err = System.err;
      System.setErr(new PrintStream(errors, true));
      try {
         step.run();
      } finally {
         System.setErr(err);
      }
      return errors.toString();
   }
}

