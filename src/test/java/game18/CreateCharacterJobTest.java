package game18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: an account without characters gets the creation screen; an empty name is refused, a name typed once is created. */
public class CreateCharacterJobTest {
   @Test
   public void theNameTypedOnceIsCreatedAndAnEmptyNameIsRefused() throws Exception {
      ClientHarness.start();
      ClientHarness.login("fresh", "fresh");
      ClientHarness.await(() -> MainCanvas.currentScreen == MainMenu.instance && MainMenu.instance != null, "the creation screen");

      ClientHarness.tap(MainMenu.instance.leftWidget); // "Tạo" with no name
      WorldSteps.popup(UiText.characterNameEmptyMessage);
      AccountSteps.tapPopupButton(UiText.closeLabel);

      ClientHarness.type(AccountSteps.nameField(), "Bobby");
      ClientHarness.tap(MainMenu.instance.leftWidget);
      assertEquals("Bobby", AccountSteps.listed());
   }
}
