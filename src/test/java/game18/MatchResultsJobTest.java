package game18;

import org.junit.Test;

/**
 * Job: the notice board's "Kết quả trận đấu" asks for the match results (38); with no match fought
 * between heroes the stand-in says so (the client opens the board only for a row).
 */
public class MatchResultsJobTest {
   @Test
   public void noMatchFoughtIsSaid() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      WorldSteps.noticeBoard("Kết quả trận đấu");
      WorldSteps.popup("No match has been fought yet");
   }
}
