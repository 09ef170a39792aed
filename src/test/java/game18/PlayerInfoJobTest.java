package game18;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import stubs.GameServer;

/**
 * Job: "Thông tin" in the player menu asks for Bob's profile (-42 [name]), which opens the summary
 * panel with his name, level and HP; "Tặng Ruby" (59) is refused, since no hero holds Ruby.
 */
public class PlayerInfoJobTest {
   @Test
   public void thongTinShowsBobsLevelAndHpAndARubyGiftIsRefused() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      try (Players.Bob bob = Players.bob()) {
         Players.playerMenu(bob.actor(), UiText.infoLabel);
         ClientHarness.await(() -> MainCanvas.popup instanceof SummaryPanel, "Bob's profile");
         SummaryPanel panel = (SummaryPanel) MainCanvas.popup;
         WorldSteps.onScreen(panel);
         Actor shown = shown(panel);
         GameServer.Hero held = ClientHarness.server.hero(bob.id);
         assertEquals("Bob", shown.name);
         assertEquals(held.level, shown.level);
         assertEquals(held.hp + "/" + (100 + 10 * held.level), shown.hp + "/" + shown.maxHp);
         assertEquals("", Players.drawErrors());
         ClientHarness.tap(panel.footerButton);
         ClientHarness.await(() -> MainCanvas.popup == null, "the profile closed");

         Players.playerMenu(bob.actor(), UiText.giftRubyLabel);
         WorldSteps.popup("Demo has no Ruby to give Bob");
      }
   }

   /** The actor the summary panel draws. */
   private static Actor shown(SummaryPanel panel) throws ReflectiveOperationException {
      Field f = SummaryPanel.class.getDeclaredField("pokemon");
      f.setAccessible(true);
      return (Actor) f.get(panel);
   }
}
