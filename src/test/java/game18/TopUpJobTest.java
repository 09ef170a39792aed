package game18;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Job: the side menu's "Nạp thẻ" opens the card form (Số Serial, Mã Thẻ); its button sends the card
 * (-68) as the fields hold it, empty ones included, and the stand-in's billing answers every card
 * unpaid (-53), a refusal shown in a popup.
 */
public class TopUpJobTest {
   @Test
   public void aTypedCardAndAnEmptyFormComeBackRefused() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      ClientHarness.tap(openForm().leftWidget); // nothing typed
      WorldSteps.popup("Top-up refused: enter the card's serial and code");
      AccountSteps.tapPopupButton(UiText.closeLabel);

      ChoiceDialog form = openForm();
      ClientHarness.type(form.optionFields[0], "12345678");
      ClientHarness.type(form.optionFields[1], "99887766");
      ClientHarness.tap(form.leftWidget);
      WorldSteps.popup("Top-up refused: card 12345678 is not paid");
   }

   private static ChoiceDialog openForm() throws Exception {
      ClientHarness.tapSideMenu(UiText.menuLabels[11]);
      ClientHarness.await(() -> MainCanvas.popup instanceof ChoiceDialog, "the card form");
      ChoiceDialog form = (ChoiceDialog) MainCanvas.popup;
      assertArrayEquals(UiText.serialCardLabels, form.labels);
      WorldSteps.onScreen(form);
      return form;
   }
}
