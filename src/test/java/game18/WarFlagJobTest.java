package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Job: the side menu's "Chọn cờ" ("Đeo cờ chiến": a colour or "Tháo cờ") and its "Đồ sát" toggle send
 * 14 [mode][0]; the mode comes back (14) to demo, whose status line and "Đồ sát" / "Tắt đồ sát" row
 * show it, and to Bob on his map, who also finds it in demo's info (-5) when he asks for it later.
 */
public class WarFlagJobTest {
   @Test
   public void aFlagSlaughterAndTheFlagsRemovalComeBackToDemoAndToBob() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      try (Players.Bob bob = Players.bob()) {
         short demo = GameScene.localPlayer.id;

         chooseFlag(UiText.gemColorNames[4]); // red: leaving slaughter (the mode the client starts in)
         ClientHarness.await(() -> UiText.slaughterOffStatus.equals(tip()), "the status line: slaughter off");
         assertMode(bob, demo, 4);

         ClientHarness.tapSideMenu(UiText.chooseBannerLabel);
         ClientHarness.press(UiText.slaughterLabel); // "Đồ sát"
         ClientHarness.tapSideMenu(UiText.chooseBannerLabel);
         ClientHarness.await(() -> WorldSteps.rowOf(UiText.disableSlaughterLabel) >= 0, "the row \"Tắt đồ sát\"");
         ClientHarness.tapBesideMenu();
         assertMode(bob, demo, 0);

         chooseFlag(UiText.removeBannerLabel);
         ClientHarness.await(() -> UiText.slaughterOffStatus.equals(tip()), "the status line: slaughter off");
         ClientHarness.tapSideMenu(UiText.chooseBannerLabel);
         ClientHarness.await(() -> WorldSteps.rowOf(UiText.slaughterLabel) >= 0, "the row \"Đồ sát\"");
         ClientHarness.tapBesideMenu();
         assertMode(bob, demo, -1);

         bob.send(-5, w -> w.writeShort(demo)); // Bob's client asks about demo, as it does for a player shown later
         DataInputStream info = bob.in.receive(-5);
         assertEquals(demo, info.readShort());
         info.skipBytes(3); // kind, player type, look
         assertEquals(-1, info.readByte());
      }
   }

   /** "Chọn cờ", "Đeo cờ chiến", then that row of the flag list. */
   private static void chooseFlag(String row) throws Exception {
      ClientHarness.tapSideMenu(UiText.chooseBannerLabel);
      ClientHarness.press(UiText.wearBannerLabel);
      ClientHarness.press(row);
   }

   /** The 14 Bob receives: demo's id and his mode. */
   private static void assertMode(Players.Bob bob, short demo, int mode) throws Exception {
      DataInputStream state = bob.in.receive(14);
      assertEquals(demo, state.readShort());
      assertEquals(mode, state.readByte());
   }

   /** The status line's text while it is shown. */
   private static String tip() {
      try {
         Field f = MapScreen.class.getDeclaredField("tipMessage");
         f.setAccessible(true);
         SpeechBubble tip = (SpeechBubble) f.get(null);
         return tip == null || tip.finished ? null : tip.label;
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }
}
