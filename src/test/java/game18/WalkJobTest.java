package game18;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.Test;

/**
 * Job: walk on the map with another player there: demo walks by a tap, then by each arrow key and
 * the keypad's 4/2/6/8 held as the window holds them (left, up, right, down), and Bob (the stand-in's
 * second account, a plain-socket client) sees where demo stops; Bob is seen coming, moving, striking
 * a Slime (demo's target box on it falls to the hp his strike left) and moving on, and leaving on demo's screen.
 */
public class WalkJobTest {
   @Test
   public void demoWalksByATapAndByTheKeysAndBobIsSeenComingMovingAndLeaving() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      HeroUnit me = GameScene.localPlayer;
      short bobId;
      try (Players.Bob bob = Players.bob()) {
         bobId = bob.id;
         short map = bob.in.receive(0).readShort();
         // two tiles north by a tap; Bob's client gets demo's position where demo stops
         Players.walk(0, -2);
         Thread.sleep(500);
         seenWhereDemoStands(bob, me);

         int[][] keys = {{-3, -1, 0}, {-1, 0, -1}, {-4, 1, 0}, {-2, 0, 1}, {'4', -1, 0}, {'2', 0, -1}, {'6', 1, 0}, {'8', 0, 1}};
         for (int[] key : keys) {
            int x = me.x, y = me.y;
            // held until demo is seen walking, not for a set time: he walks a step each tick the client sees the key held, and
            // under load the ticks in a set time vary, so the keys' walks did not cancel out (and once took him over the gate east)
            ClientHarness.hold(key[0], () -> me.dx != 0 || me.dy != 0, "demo walking");
            ClientHarness.await(() -> me.dx == 0 && me.dy == 0, "demo at rest");
            if (Integer.signum(me.x - x) != key[1] || Integer.signum(me.y - y) != key[2])
               throw new AssertionError("key " + key[0] + " walked demo from " + x + "," + y + " to " + me.x + "," + me.y);
         }
         seenWhereDemoStands(bob, me);
         // two tiles south by a tap, about where Bob found him: from there the Slime shows above the HUD's skill slots; from up
         // here it is drawn on them, and a tap on it lands on a slot
         Players.walk(0, 2);

         bob.walkTo(300, 204);

         // Bob stands on the map (0: his Strike and the monsters), strikes the Slime there, then walks on
         bob.send(0, w -> { w.writeShort(map); w.writeByte(0); });
         DataInputStream skill = bob.receive(-28, 1);
         skill.readShort();
         short strike = skill.readShort();
         DataInputStream shown = bob.receive(1, 1);
         shown.readShort();
         shown.readShort();
         short slime = shown.readShort();
         Actor target = WorldSteps.alive(slime);
         CombatJobTest.tapOn(target); // demo's target box on the Slime Bob strikes
         bob.send(2, w -> { w.writeShort(strike); w.writeByte(1); w.writeByte(1); w.writeShort(slime); });
         DataInputStream hit = bob.in.receive(2);
         hit.skipBytes(2 + 1 + 4 + 4 + 2 + 1 + 2 + 1 + 4); // the attacker, his hp, then the monster and the damage
         int left = hit.readInt();
         ClientHarness.await(() -> GameScene.target == target && target.hp == left && left < target.maxHp, "the Slime's box at the hp Bob's strike left");
         for (int step = 1; step <= 4; step++) { // his client reports each step as he walks off
            int x = 300 - 24 * step, y = 204 + 6 * step;
            bob.send(1, w -> { w.writeShort(x); w.writeShort(y); });
            Thread.sleep(250);
         }
         ClientHarness.await(() -> Math.abs(bob.actor().x - 204) < bob.actor().speed && Math.abs(bob.actor().y - 228) < bob.actor().speed, "Bob where he walked after his strike");
      }
      ClientHarness.await(() -> Actor.findActorAt(bobId, (byte) 0) == null, "Bob gone");
   }

   /** Skips what Bob's client receives up to demo's position where demo stands. */
   private static void seenWhereDemoStands(Players.Bob bob, HeroUnit me) throws IOException {
      short[] seen;
      do {
         DataInputStream record = bob.in.receive(1);
         record.readByte();
         seen = new short[] {record.readShort(), record.readShort(), record.readShort()};
      } while (seen[2] != me.id || seen[0] != me.x || seen[1] != me.y);
   }

   interface Body { void write(DataOutputStream d) throws IOException; }

   /** A second login on the stand-in, written the way the client writes: -27 key exchange, then XORed frames. */
   static final class PlainSession implements AutoCloseable {
      final Socket socket;
      final OutputStream out;
      final byte[] key;
      int index;

      PlainSession(int port) throws IOException {
         socket = new Socket("127.0.0.1", port);
         socket.setSoTimeout(15000); // a frame that never comes fails the test
         out = socket.getOutputStream();
         out.write(new byte[] {-27, 0, 0});
         DataInputStream in = new DataInputStream(socket.getInputStream());
         in.readByte();
         in.readUnsignedShort();
         key = new byte[in.readUnsignedByte()];
         in.readFully(key);
         for (int i = 0; i < key.length - 1; i++) key[i + 1] ^= key[i];
      }

      void send(int cmd, Body body) throws IOException {
         ByteArrayOutputStream payload = new ByteArrayOutputStream();
         body.write(new DataOutputStream(payload));
         ByteArrayOutputStream frame = new ByteArrayOutputStream();
         DataOutputStream d = new DataOutputStream(frame);
         d.writeByte(cmd);
         d.writeShort(payload.size());
         payload.writeTo(d);
         byte[] bytes = frame.toByteArray();
         for (int i = 0; i < bytes.length; i++) bytes[i] ^= key[index++ % key.length];
         out.write(bytes);
      }

      public void close() throws IOException {
         socket.close();
      }
   }
}
