/*
 * Drives demo's client through its UI, while Keeper, logged in as duo through Players.Bob, speaks
 * raw packets with command 101. First demo's challenge reaches Keeper, who answers with a refusal.
 * Then Keeper sends a challenge of his own, demo finds it among the notices and accepts, and
 * Keeper's incoming messages are read until the acceptance arrives.
 */
package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: demo, Sea Wolves' leader, challenges Black Sharks from the arena keeper's "Thách đấu Băng";
 * their leader Keeper (duo's hero) refuses. Keeper's challenge comes to demo's notices, and demo's
 * "Chấp nhận" reaches Keeper.
 */
public class CrewJobTest {
   @Test
   public void aChallengeIsRefusedAndAChallengeIsAccepted() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      // try-with-resources closes Keeper's session even when an assertion fails.
      try (Players.Bob keeper = new Players.Bob("duo")) {
         WorldSteps.toVillage();
         WorldSteps.targetNpc("Arena keeper");
         WorldSteps.talkTo("Arena keeper", UiText.crewDuelLabel);
         // The row text is built from UiText.levelLabel so it matches how the crew list labels
         // Black Sharks.
         String row = "Black Sharks " + UiText.levelLabel + " 1";
         ClientHarness.await(() -> WorldSteps.rowOf(row) >= 0, "the crews");
         WorldSteps.tapRow(row);
         WorldSteps.popup("Your challenge went to Black Sharks");
         WorldSteps.tapPopupButton(UiText.closeLabel);

         DataInputStream challenge = keeper.receive(101, 5);
         // The id of Sea Wolves read from demo's challenge is sent back in both of Keeper's later
         // packets.
         short seaWolves = challenge.readShort();
         assertEquals("Sea Wolves", challenge.readUTF());
         // The first byte picks the action: 2 here for the refusal, 5 below for a challenge.
         keeper.send(101, w -> { w.writeByte(2); w.writeShort(seaWolves); w.writeByte(0); }); // Keeper's "Hủy"
         WorldSteps.popup("Black Sharks refused your challenge");
         WorldSteps.tapPopupButton(UiText.closeLabel);

         keeper.send(101, w -> { w.writeByte(5); w.writeShort(seaWolves); w.writeByte(0); }); // Keeper challenges
         ClientHarness.await(() -> MessageEntry.findByNameAndType("Black Sharks " + UiText.levelLabel + " 1", (byte) 7) != null, "the challenge among the notices");
         // The tap lands 11 px right of and 11 px below (controlX, controlY − 3).
         ClientHarness.tap(MapScreen.controlX + 11, MapScreen.controlY - 3 + 11); // the notices button
         MarketPanel notices = MainCanvas.marketPanel;
         ClientHarness.await(() -> MainCanvas.currentScreen == notices, "the notices");
         int at = notices.items.indexOf(MessageEntry.findByNameAndType("Black Sharks " + UiText.levelLabel + " 1", (byte) 7));
         // This taps the middle of row at: top, plus the top bar, plus at rows of spacing, plus
         // half a row; for example, at = 1 and spacing 20 gives top + topBarHeight + 30.
         ClientHarness.tap(notices.left + notices.width / 2, notices.top + MainCanvas.topBarHeight + at * notices.spacing + notices.spacing / 2);
         WorldSteps.popup("Black Sharks " + UiText.levelLabel + " 1 muốn thách đấu");
         ClientHarness.tap(notices.equipButton); // "Chấp nhận"
         String answer = keeper.receive(101, 4).readUTF();
         while (answer.startsWith("You")) answer = keeper.receive(101, 4).readUTF(); // Keeper's own messages before
         assertEquals("Sea Wolves accepted your challenge", answer);
         // drawErrors is passed as the failure message, so any errors recorded while drawing
         // appear in the report.
         assertTrue(Players.drawErrors(), Players.drawErrors().isEmpty());
      }
   }
}
