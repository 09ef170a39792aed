package game18;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.Test;

import stubs.GameServer;

/** Job: walk on the map; the stand-in keeps the walker's position and shows players on one map to each other. */
public class WalkJobTest {
   @Test
   public void walkingReachesTheStandInAndAnotherPlayerIsSeenMovingAndLeaving() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("dan", "pw");
      GameServer.Hero dane = ClientHarness.server.addHero("dan", "Dane", (byte) 1, (short) 0, (short) 1);
      ClientHarness.server.addAccount("eve", "pw");
      GameServer.Hero evan = ClientHarness.server.addHero("eve", "Evan", (byte) 1, (short) 0, (short) 1);
      ClientHarness.enterWorld("dan", "pw");

      // own walk: two tiles up the column (the merchant stands west, the gate east), as HeroUnit.moveTo paths the hero
      HeroUnit me = GameScene.localPlayer;
      int destX = me.x, destY = me.y - 2 * TileMap.tileSize;
      me.moveTo(destX, destY);
      // the walk ends within one step of the tile centre
      ClientHarness.await(() -> me.pathWaypoints == null && Math.abs(me.y - destY) <= me.speed && me.x == destX, "the hero at the destination");
      ClientHarness.await(() -> { short[] p = dane.positions.get((short) 1); return p != null && p[0] == me.x && p[1] == me.y; }, "the stand-in keeping the position");

      // a second player on the same map: enters, moves, leaves
      try (PlainSession eve = new PlainSession(ClientHarness.server.getPort())) {
         eve.send(-2, w -> { w.writeByte(0); w.writeUTF("eve"); w.writeUTF("pw"); });
         eve.send(-9, w -> { w.writeShort(evan.id); w.writeByte(0); w.writeShort(-1); });
         ClientHarness.await(() -> { Actor a = Actor.findActorAt(evan.id, (byte) 0); return a != null && "Evan".equals(a.name); }, "Evan on the client's map");
         eve.send(1, w -> { w.writeShort(180); w.writeShort(204); });
         ClientHarness.await(() -> { Actor a = Actor.findActorAt(evan.id, (byte) 0); return a != null && Math.abs(a.x - 180) < a.speed && Math.abs(a.y - 204) < a.speed; }, "Evan at his new place");
      }
      ClientHarness.await(() -> { for (int i = 0; i < GameScene.entities.size(); i++) if (((Actor) GameScene.entities.get(i)).id == evan.id) return false; return true; }, "Evan gone");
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
