package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Job: the notices panel ("Sự kiện"): a second player (a quick-play guest on a plain socket)
 * invites demo to a party and to a trade; the panel shows both rows and a tap on the party
 * invitation opens it.
 */
public class NoticesJobTest {
   @Test
   public void twoInvitationsStandInTheNoticesAndATapOpensOne() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      short demo = GameScene.localPlayer.id;
      try (WalkJobTest.PlainSession guest = new WalkJobTest.PlainSession(ClientHarness.port)) {
         Reader in = new Reader(guest);
         guest.send(-2, w -> { w.writeByte(1); w.writeUTF(""); w.writeUTF(""); }); // quick play
         in.receive(-4);
         guest.send(-8, w -> { w.writeUTF("Annie"); w.writeByte(1); w.writeShort(0); w.writeShort(1); });
         DataInputStream list = in.receive(-4);
         list.readByte();
         short annie = list.readShort();
         guest.send(-9, w -> { w.writeShort(annie); w.writeByte(0); w.writeShort(-1); });
         guest.send(-25, w -> { w.writeByte(0); w.writeShort(demo); });
         guest.send(-49, w -> { w.writeByte(6); w.writeShort(demo); w.writeByte(0); w.writeInt(0); });
         ClientHarness.await(() -> notice(UiText.inviteGroupLabel) != null && notice(UiText.tradeInviteLabel) != null, "both invitations noticed");

         ClientHarness.tap(MapScreen.controlX + 11, MapScreen.controlY - 3 + 11); // the notices button
         MarketPanel panel = MainCanvas.marketPanel;
         ClientHarness.await(() -> MainCanvas.currentScreen == panel, "the notices panel");
         assertTrue(panel.top >= 0 && panel.top + panel.height <= GameCanvas.screenHeight);
         int row = panel.items.indexOf(notice(UiText.inviteGroupLabel));
         assertEquals("Annie", notice(UiText.inviteGroupLabel).name);
         assertEquals("", framesErrors()); // the rows drawn, the second with its marker

         ClientHarness.tap(panel.left + panel.width / 2, panel.top + MainCanvas.topBarHeight + row * panel.spacing + panel.spacing / 2);
         WorldSteps.popup("Annie" + UiText.groupInviteSuffix);
      }
   }

   /** What the client reports on its error stream while it draws a few frames. */
   private static String framesErrors() throws InterruptedException {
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

   /** The notice whose text is that label, or null. */
   private static MessageEntry notice(String text) {
      for (int i = 0; i < HeroUnit.buyList.size(); i++) if (text.equals(((MessageEntry) HeroUnit.buyList.get(i)).text)) return (MessageEntry) HeroUnit.buyList.get(i);
      return null;
   }

   /** The guest's side of the stand-in's frames: [cmd][unsigned short or int length][body], XORed on from key position 0. */
   static final class Reader {
      final InputStream in;
      final byte[] key;
      int index;

      Reader(WalkJobTest.PlainSession session) throws IOException {
         in = session.socket.getInputStream();
         key = session.key;
      }

      int next() throws IOException {
         int b = in.read();
         if (b < 0) throw new IOException("closed");
         return (b ^ key[index++ % key.length]) & 0xFF;
      }

      /** Skips frames up to the first one of that command and returns its body; none within 15 s fails (the stand-in's
       * keepalives would hold the socket's timeout off for ever). */
      DataInputStream receive(int cmd) throws IOException {
         for (long end = System.currentTimeMillis() + 15000; ; ) {
            if (System.currentTimeMillis() > end) throw new java.net.SocketTimeoutException("no frame " + cmd + " within 15 s");
            int c = (byte) next();
            int length = next() << 8 | next();
            if (c == -39 || c == -101 || c == -93 || c == 76) length = length << 16 | next() << 8 | next();
            byte[] body = new byte[length];
            for (int i = 0; i < length; i++) body[i] = (byte) next();
            if (c == cmd) return new DataInputStream(new ByteArrayInputStream(body));
         }
      }
   }
}
