package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: Demo leads a party with Bob, the player here, who has walked into the Dark Forest; Demo at the village's arena
 * keeper, "Tổ đội", gathers it in the team lobby, his "Bắt đầu" is refused while Bob is not ready, and once Bob taps
 * "Sẵn sàng" it takes Bob to Demo's map: the village, loaded, its NPCs there.
 */
public class TeamJobTest {
   @Test
   public void theTeamStartsWhenAllAreReady() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("bob", "bob");
      WorldSteps.toVillage(); // once, so his client keeps the village's map: a later move there loads it at once
      ClientHarness.tapGate("Dark Forest"); // the village's gate
      ClientHarness.await(() -> MainCanvas.tileMap.currentId == 2 && MainCanvas.currentScreen == MainCanvas.gameState, "Bob in the forest");
      try (Players.Bob demo = new Players.Bob("demo")) {
         short bob = GameScene.localPlayer.id;
         demo.send(-25, w -> { w.writeByte(0); w.writeShort(bob); }); // Demo invites Bob
         MarketPanel notices = Players.openNotice("Demo", 1);
         WorldSteps.popup("Demo" + UiText.groupInviteSuffix);
         ClientHarness.tap(notices.deleteButton4); // Bob accepts
         ClientHarness.await(() -> HeroUnit.upgrades.size() == 2 && MainCanvas.popup == null, "the party");
         ClientHarness.tap(notices.closeButton);

         demo.teleport("Village");
         short village = demo.in.receive(35).readShort();
         demo.send(0, w -> { w.writeShort(village); w.writeByte(0); }); // Demo's client stands in the village
         DataInputStream npcs = demo.in.receive(16);
         short keeper = -1;
         for (int i = 0, n = npcs.readByte(); i < n; i++) {
            short id = npcs.readShort();
            if ("Arena keeper".equals(npcs.readUTF())) keeper = id;
            npcs.skipBytes(npcs.readUnsignedShort());
            npcs.skipBytes(npcs.readUnsignedShort());
            npcs.skipBytes(2 + 2 + 1 + 1 + 5);
         }
         short keeperId = keeper;
         demo.send(-20, w -> { w.writeShort(keeperId); w.writeByte(0); w.writeByte(4); }); // "Tổ đội"

         ClientHarness.await(() -> MenuScreen.instance != null && MainCanvas.currentScreen == MenuScreen.instance, "the team lobby");
         MenuScreen lobby = MenuScreen.instance;
         assertEquals("Demo", ((MessageEntry) MenuScreen.buttons.get(0)).name);
         MessageEntry bobRow = (MessageEntry) MenuScreen.buttons.get(1);
         assertEquals("Bob", bobRow.name);
         assertEquals("Dark Forest", TileMap.getName(bobRow.level)); // the row's map
         short room = demo.receive(-74, 0).readShort();

         demo.send(-74, w -> { w.writeByte(1); w.writeShort(room); }); // Demo's "Bắt đầu"
         assertEquals("Not everyone is ready: Bob", demo.receive(-26, 0).readUTF());

         ClientHarness.tap(button(lobby, UiText.readyLabel));
         ClientHarness.await(() -> bobRow.previousKind == 1, "Bob marked ready");
         demo.receive(-74, 1);
         demo.send(-74, w -> { w.writeByte(1); w.writeShort(room); }); // Demo's "Bắt đầu"
         DataInputStream setOut = demo.receive(-74, 2);
         setOut.readShort();
         assertEquals("The team sets out with Demo", setOut.readUTF()); // the lobby's close, to each member
         ClientHarness.await(() -> MainCanvas.tileMap.currentId == 3 && MainCanvas.currentScreen == MainCanvas.gameState, "Bob in the village");
         WorldSteps.npc("Arena keeper"); // the village loaded: its NPCs there
         ClientHarness.await(() -> demo.actor() != null, "Demo beside Bob");
         assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
      }
   }

   private static Button button(MenuScreen lobby, String label) {
      for (int i = 0; i < lobby.controls.size(); i++) if (label.equals(((Button) lobby.controls.get(i)).label)) return (Button) lobby.controls.get(i);
      throw new AssertionError("no button " + label);
   }
}
