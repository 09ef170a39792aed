package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job: public chat (17): a line typed in the chat box shows over the speaker's head and once in his
 * chat window's "Tin đến", and reaches the other player on the map; private chat (18): "Trò chuyện"
 * in the player menu opens a tab with that player, a line typed there reaches him, and his answer
 * shows in the tab; a system line in the notices ("Sự kiện") opens the chat window on its tab, drawn
 * whole.
 */
public class ChatJobTest {
   static Players.Bob bob;

   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.enterWorld("demo", "demo");
      bob = Players.bob();
   }

   @Test
   public void aLineTypedInTheChatBoxShowsOverTheSpeakersHeadAndReachesBob() throws Exception {
      // `*` as the window's keyboard hands it (Shift+8): pressed as '*', released as '8'
      ClientHarness.display().keyPressed('*');
      ClientHarness.display().keyReleased('8');
      ClientHarness.typeText("hello all");
      ClientHarness.await(() -> "hello all".equals(bubble(GameScene.localPlayer)), "the line over Demo's head");
      DataInputStream line = bob.in.receive(17);
      assertEquals(GameScene.localPlayer.id, line.readShort());
      line.readByte();
      assertEquals("hello all", line.readUTF());

      bob.send(17, w -> w.writeUTF("hi Demo"));
      ClientHarness.await(() -> "hi Demo".equals(bubble(bob.actor())), "Bob's line over his head");
      ClientHarness.await(() -> lines(UiText.incomingMessagesLabel).contains("Bob: hi Demo"), "Bob's line with his name in the chat window");
      String incoming = lines(UiText.incomingMessagesLabel); // Demo's own line once, from his client alone
      assertEquals(incoming, incoming.indexOf("Demo: hello all\n"), incoming.lastIndexOf("Demo: hello all\n"));

      // Shift+8 again: the window hands its press as a repeat of the '*' it never saw released
      ClientHarness.display().keyRepeated('*');
      ClientHarness.display().keyReleased('8');
      int sent = java.util.Collections.frequency(ClientHarness.server.received(), 17);
      ClientHarness.typeText(""); // an empty line is not sent
      bob.send(17, w -> w.writeUTF("still here"));
      ClientHarness.await(() -> "still here".equals(bubble(bob.actor())), "Bob's next line");
      assertEquals(sent, java.util.Collections.frequency(ClientHarness.server.received(), 17) - 1);
   }

   @Test
   public void aSystemLineInTheNoticesOpensTheChatWindowOnItsTab() throws Exception {
      ClientHarness.tap(MapScreen.controlX + 11, MapScreen.controlY - 3 + 11); // the notices button ("Sự kiện")
      MarketPanel notices = MainCanvas.marketPanel;
      ClientHarness.await(() -> MainCanvas.currentScreen == notices, "the notices");
      int row = -1; // the line the world's entry wrote in "Hệ thống"
      for (int i = 0; i < notices.items.size(); i++) if (UiText.systemLabel.equals(((MessageEntry) notices.items.get(i)).name)) row = i;
      assertTrue(row >= 0);
      ClientHarness.tap(notices.left + notices.width / 2, notices.top + MainCanvas.topBarHeight + row * notices.spacing + notices.spacing / 2);
      ChatPanel chat = MainCanvas.chatPanel;
      ClientHarness.await(() -> MainCanvas.currentScreen == chat && UiText.systemLabel.equals(chat.activeTab.text), "the chat window on its system tab");
      assertTrue(lines(UiText.systemLabel).contains(UiText.notificationLabel));
      assertEquals("", Players.drawErrors()); // the tab's header drawn, with the server's mark

      ClientHarness.tap(chat.panelX + chat.panelWidth - chat.headerHeight / 2, chat.panelY + chat.padding / 2 + chat.headerHeight / 10 + (chat.headerHeight / 5 << 1)); // its close button: back to the notices
      ClientHarness.await(() -> MainCanvas.currentScreen == notices, "the notices again");
      ClientHarness.tap(notices.closeButton); // and its close: back to the world
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.gameState, "the world");
   }

   /** The lines of the chat window's tab with that name, one string. */
   private static String lines(String tab) {
      StringBuilder all = new StringBuilder();
      for (int i = 0; i < MainCanvas.chatPanel.tabs.size(); i++) {
         MessagePanel t = (MessagePanel) MainCanvas.chatPanel.tabs.get(i);
         for (int j = 0; t.text.equals(tab) && j < t.lines.size(); j++) all.append(((NameEntry) t.lines.get(j)).name).append('\n');
      }
      return all.toString();
   }

   @Test
   public void aPrivateLineFromThePlayerMenuReachesBobAndHisAnswerShows() throws Exception {
      Players.playerMenu(bob.actor(), UiText.chatTabLabel);
      ClientHarness.await(() -> MainCanvas.currentScreen == MainCanvas.chatPanel && "Bob".equals(MainCanvas.chatPanel.activeTab.text), "Bob's tab");
      MessagePanel tab = MainCanvas.chatPanel.activeTab;
      ClientHarness.type(tab.input, "hi Bob");
      DataInputStream line = bob.in.receive(18);
      assertEquals("Demo", line.readUTF());
      assertEquals("hi Bob", line.readUTF());

      bob.send(18, w -> { w.writeUTF("Demo"); w.writeUTF("hi Demo"); });
      ClientHarness.await(() -> String.valueOf(((NameEntry) tab.lines.get(tab.lines.size() - 1)).name).endsWith("hi Demo"), "Bob's answer in the tab");
   }

   /** The text of the speech bubble over the actor's head, or null. */
   private static String bubble(Actor actor) {
      try {
         Field lines = SpeechBubble2.class.getDeclaredField("lines");
         lines.setAccessible(true);
         String[] shown = actor.speechBubble == null ? null : (String[]) lines.get(actor.speechBubble);
         return shown == null ? null : String.join(" ", shown);
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }
}
