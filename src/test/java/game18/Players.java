package game18;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The other player of the chat, party, friend and trade jobs: the stand-in's second account (bob /
 * bob) logged in over a plain socket as a second client would, its hero Bob standing on demo's map;
 * what it receives is what Bob's player would see. And the steps of demo's player towards Bob.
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

      /** Another account's first hero, logged in the same way (duo: Keeper). */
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

      void send(int cmd, WalkJobTest.Body body) throws IOException {
         session.send(cmd, body);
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
      walk(-4, 0);
      Bob bob = new Bob();
      ClientHarness.await(() -> bob.actor() != null && "Bob".equals(bob.actor().name), "Bob on demo's map");
      return bob;
   }

   /** Taps the player where the map draws him (the middle of his height), which makes him the target. */
   static void target(Actor other) throws Exception {
      atRest();
      ClientHarness.tap(other.x - Screen.cache.curX, other.y - Screen.cache.curY - other.height / 2);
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
      target(other);
      ClientHarness.untilTaken(() -> ClientHarness.key(-5), () -> MainCanvas.secondaryListMenu.visible, 1000);
      ClientHarness.await(() -> MainCanvas.secondaryListMenu.visible && MainCanvas.secondaryListMenu.items.indexOf(MainCanvas.gameState.menuTrade) >= 0, "the player menu");
      WorldSteps.tapRow(row);
   }

   /** What the client reports on its error stream while it draws a few frames (a window drawing an image nobody loaded). */
   static String drawErrors() throws InterruptedException {
      ByteArrayOutputStream errors = new ByteArrayOutputStream();
      PrintStream err = System.err;
      System.setErr(new PrintStream(errors, true));
      try {
         Thread.sleep(300);
      } finally {
         System.setErr(err);
      }
      return errors.toString();
   }
}

