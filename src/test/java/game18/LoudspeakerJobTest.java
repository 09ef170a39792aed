package game18;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job: the side menu's "Loa" asks "Nhập nội dung"; the line typed there (-46) goes out as a world line
 * (-31 type 0) to every player on every map: demo's HUD shows it, and Bob in the forest receives it.
 */
public class LoudspeakerJobTest {
   @Test
   public void aLineShowsInTheSendersHudAndReachesBobOnAnotherMap() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      try (Players.Bob bob = new Players.Bob("bob")) {
         bob.send(1, w -> { w.writeShort(10 * 24 + 40); w.writeShort(7 * 24 + 12); }); // Bob steps through the gate
         assertEquals(2, bob.in.receive(35).readShort()); // into the forest

         ClientHarness.tapSideMenu(UiText.menuLabels[9]);
         ClientHarness.await(() -> MainCanvas.popup instanceof ChoiceDialog, "the loudspeaker prompt");
         ChoiceDialog prompt = (ChoiceDialog) MainCanvas.popup;
         assertEquals(UiText.enterContentLabel, WorldSteps.text(prompt));
         ClientHarness.type(prompt.inputField, "hello world");
         ClientHarness.tap(prompt.leftWidget);

         ClientHarness.await(() -> MapScreen.overlay != null && "Demo: hello world".equals(MapScreen.overlay.label), "the line in demo's HUD");
         DataInputStream line = bob.receive(-31, 0);
         assertEquals("Demo: hello world", line.readUTF());
      }
   }
}
