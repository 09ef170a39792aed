package game18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job: public chat (17) goes to everyone on the map and shows over the speaker's head; private chat (18) reaches the named player only. */
public class ChatJobTest {
   @BeforeClass
   public static void enterWorld() throws Exception {
      ClientHarness.start();
      ClientHarness.server.addAccount("dan", "pw");
      ClientHarness.server.addHero("dan", "Dane", (byte) 1, (short) 0, (short) 1);
      ClientHarness.enterWorld("dan", "pw");
   }

   @Test
   public void aLineTypedInTheChatBoxShowsOverTheSpeakersHead() throws Exception {
      MainCanvas.gameState.onDrag(17, 0); // the chat button opens the chat box
      assertTrue(GameScreen.dirty);
      GameScreen box = GameScreen.getInstance();
      box.onClick(1, 0); // an empty line is not sent
      box.menu.setText("hello all");
      box.onClick(1, 0);

      ClientHarness.await(() -> GameScene.localPlayer.speechBubble != null, "the speech bubble");
      Field lines = SpeechBubble2.class.getDeclaredField("lines");
      lines.setAccessible(true);
      assertEquals("hello all", String.join(" ", (String[]) lines.get(GameScene.localPlayer.speechBubble)));
      ClientHarness.await(() -> ClientHarness.server.chatLog.contains("Dane <- Dane: hello all"), "the line relayed to the speaker");
      assertEquals(1, Collections.frequency(ClientHarness.server.received(), 17));
   }

   @Test
   public void aPrivateLineReachesOnlyTheNamedPlayer() throws Exception {
      ClientHarness.server.addAccount("bob", "pw");
      short bob = ClientHarness.server.addHero("bob", "Bob", (byte) 1, (short) 0, (short) 1).id;
      ClientHarness.server.addAccount("cat", "pw");
      short cat = ClientHarness.server.addHero("cat", "Cat", (byte) 1, (short) 0, (short) 1).id;
      WalkJobTest.PlainSession b = peer("bob", bob), c = peer("cat", cat);
      b.send(18, w -> { w.writeUTF("Dane"); w.writeUTF("hi Dane"); }); // a second player whispers to the client's character
      ClientHarness.await(() -> MainCanvas.chatPanel.tabs.size() > 0 && lastLine("Bob").endsWith("hi Dane"), "Bob's tab");

      GameScene.sendLockChat("Bob"); // the player menu's private chat: opens Bob's tab
      MainCanvas.chatPanel.activeTab.input.setText("hi Bob");
      MainCanvas.chatPanel.onDrag(3, 0);
      ClientHarness.await(() -> ClientHarness.server.chatLog.contains("Bob <- Dane (private): hi Bob"), "the reply relayed");
      for (String line : ClientHarness.server.chatLog) assertTrue(line, !line.endsWith("hi Bob") || line.startsWith("Bob <-"));
      assertTrue(ClientHarness.server.chatLog.contains("Dane <- Bob (private): hi Dane"));
      b.close();
      c.close();
   }

   private static String lastLine(String tab) {
      for (int i = 0; i < MainCanvas.chatPanel.tabs.size(); i++) {
         MessagePanel p = (MessagePanel) MainCanvas.chatPanel.tabs.get(i);
         if (p.text.equals(tab) && p.lines.size() > 0) return String.valueOf(((NameEntry) p.lines.get(p.lines.size() - 1)).name);
      }
      return "";
   }

   /** A second player on the stand-in over the plain wire protocol: key exchange, login, select. */
   private static WalkJobTest.PlainSession peer(String account, short hero) throws Exception {
      WalkJobTest.PlainSession peer = new WalkJobTest.PlainSession(ClientHarness.server.getPort());
      peer.send(-2, w -> { w.writeByte(0); w.writeUTF(account); w.writeUTF("pw"); });
      peer.send(-9, w -> w.writeShort(hero));
      return peer;
   }
}
