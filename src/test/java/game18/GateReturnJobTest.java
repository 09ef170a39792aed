package game18;

import org.junit.Test;

/** Job: Bob goes through the gate to the forest and back, twice; each time demo's window loses him, then shows him again, named. */
public class GateReturnJobTest {
   @Test
   public void bobBackThroughTheGateIsShownNamedEachTime() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      Players.Bob bob = Players.bob();
      for (int i = 0; i < 2; i++) {
         bob.send(1, w -> { w.writeShort(10 * 24 + 40); w.writeShort(7 * 24 + 12); }); // onto the field's gate to the forest
         ClientHarness.await(() -> bob.actor() == null, "Bob gone from the field");
         bob.send(1, w -> { w.writeShort(2 * 24); w.writeShort(6 * 24); }); // onto the forest's gate back
         ClientHarness.await(() -> bob.actor() != null && "Bob".equals(bob.actor().name), "Bob back on the field, named");
      }
   }
}
