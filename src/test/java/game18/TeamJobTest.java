package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: demo leads a party with Bob; the arena keeper's "Tổ đội" gathers it in the team lobby, demo's
 * "Bắt đầu" is refused while Bob is not ready, and once Bob is ready it takes the team to demo's map.
 */
public class TeamJobTest {
   @Test
   public void theTeamStartsWhenAllAreReady() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      try (Players.Bob bob = Players.bob()) {
         Players.playerMenu(bob.actor(), UiText.inviteToGroupLabel);
         short demo = bob.receive(-25, 0).readShort();
         bob.send(-25, w -> { w.writeByte(4); w.writeShort(demo); }); // Bob accepts
         ClientHarness.await(() -> HeroUnit.upgrades.size() == 2, "the party");

         WorldSteps.toVillage();
         WorldSteps.targetNpc("Arena keeper");
         WorldSteps.talkTo("Arena keeper", "Tổ đội");
         ClientHarness.await(() -> MenuScreen.instance != null && MainCanvas.currentScreen == MenuScreen.instance, "the team lobby");
         MenuScreen lobby = MenuScreen.instance;
         assertEquals("Demo", ((MessageEntry) MenuScreen.buttons.get(0)).name);
         MessageEntry bobRow = (MessageEntry) MenuScreen.buttons.get(1);
         assertEquals("Bob", bobRow.name);
         assertEquals("Green Field", TileMap.getName(bobRow.level)); // the row's map
         short room = bob.receive(-74, 0).readShort();

         ClientHarness.tap(button(lobby, UiText.startLabel));
         WorldSteps.popup("Not everyone is ready: Bob");
         WorldSteps.tapPopupButton(UiText.closeLabel);

         bob.send(-74, w -> { w.writeByte(1); w.writeShort(room); }); // Bob's "Sẵn sàng"
         ClientHarness.await(() -> bobRow.previousKind == 1, "Bob marked ready");
         ClientHarness.tap(button(lobby, UiText.startLabel));
         WorldSteps.popup("The team sets out with Demo");
         ClientHarness.await(() -> bob.actor() != null, "Bob in the village");
         assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
      }
   }

   private static Button button(MenuScreen lobby, String label) {
      for (int i = 0; i < lobby.controls.size(); i++) if (label.equals(((Button) lobby.controls.get(i)).label)) return (Button) lobby.controls.get(i);
      throw new AssertionError("no button " + label);
   }
}
