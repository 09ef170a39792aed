/*
 * Holds one npc's data and runs its dialog. advanceDialog splits dialogSource at ">" and shows one
 * line per call in the tip box, attached to a next button whose number selects the onRelease case.
 * Case 0 shows the next line. The last line gets case 2, or case 4 for category 2; both dismiss
 * the box and send command 1 or 4 with the code. onSelect starts the dialog or sets a character's
 * sayText when an object id matches. findByCode searches Player2.npcs, and loadData reads the key
 * name list from a stream.
 */
package game23;

import java.io.DataInputStream;

public final class Npc extends PanelRenderer {
   public byte type;
   public byte category;
   public int objectId;
   /**
    * Second object id that onSelect checks for category 2.
    */
   public int defaultValue = -32000;
   public short code;
   public short level;
   public short requiredLevel;
   public String nameText;
   public String dialogSource;
   public String targetText;
   /**
    * Split dialog, cached between calls and rebuilt whenever lineIndex is 0.
    */
   private String[] dialogLines;
   public String description;
   public String subtitle = "";
   public ObjectList options = new ObjectList((byte)0);
   /**
    * Index of the next dialog line to show; it is reset to 0 to restart.
    */
   private int lineIndex = 0;


   public Npc(short i) {
      this.code = i;
   }

   /**
    * Linear search through Player2.npcs that returns the first npc with the code, or null.
    */
   public static Npc findByCode(short code) {
      for(int idx = 0; idx < Player2.npcs.size(); ++idx) {
         Npc npc;
         if((npc = (Npc)Player2.npcs.get(idx)).code == code) {
            return npc;
         }
      }

      return null;
   }

   public final String getTypeName() {
      // Types 0, 2 and 3 have their own suffix; any other value falls back to subSuffix.
      return this.type == 0?GameText.mainSuffix:(this.type == 2?GameText.repeatSuffix:
            (this.type == 3?GameText.crewSuffix:GameText.subSuffix));
   }

   public final void onRelease(int pointerDown, int wasTapped) {
      Character2 character;
      switch(pointerDown) {
      case 0:
         // Case 0 advances only when the message box has no guard or its guard is valid.
         if(GameCanvas.messageBox.guard == null || GameCanvas.messageBox.guard.isValid()) {
            this.advanceDialog();
         }
         break;
      case 1:
         if(GameCanvas.messageBox.guard != null && !GameCanvas.messageBox.guard.isValid()) {
            break;
         }

         if((character = Character2.findCharacter(this.objectId, (byte)2)) != null) {
            character.speechBubble = null;
         }

         GameScreen2.localPlayer.speechBubble = null;
         Widget button = null;
         // Category 0 gets a receive button and category 2 a return button. Both use case 3, which
         // restarts the dialog once keys and pointer state are cleared.
         if(this.category == 0) {
            button = new Widget(GameText.receiveLabel, 3, this);
         } else if(this.category == 2) {
            button = new Widget(GameText.returnLabel, 3, this);
         }

         Widget confirmButton = button;
         GameCanvas.clearKeys();
         GameCanvas.releaseActive = false;
         GameCanvas.messageBox.active = false;
         confirmButton.activate();
         break;
      case 2:
         // When dragStartY is below requiredLevel for a type 0, category 0 npc, the dialogs close
         // and nothing is sent.
         if(this.category == 0 && GameScreen2.localPlayer.dragStartY < this.requiredLevel && this.type == 0) {
            GameCanvas.messageBox.dismiss();
            GameCanvas.closeAllDialogs();
            break;
         }

         GameCanvas.messageBox.dismiss();
         // Sends command 1 with the code and shows a waiting message until a reply arrives.
         GameMessageSender.getInstance().sendByteShortAlt2((byte)1, this.code);
         GameCanvas.closeAllDialogs();
         GameCanvas.showWaiting(GameText.pleaseWaitMsg, true);
         break;
      case 3:
         // Restarts from the first line and then falls through to the default break.
         GameCanvas.closeAllDialogs();
         GameCanvas.messageBox.dismiss();
         this.lineIndex = 0;
         this.advanceDialog();
      default:
         break;
      case 4:
         GameCanvas.messageBox.dismiss();
         GameMessageSender.getInstance().sendByteShortAlt2((byte)4, this.code);
         GameCanvas.closeAllDialogs();
         GameCanvas.showWaiting(GameText.pleaseWaitMsg, true);
         // Unlike case 2, this case also records this npc's object id in Player2.selectedNpcId.
         Player2.selectedNpcId = (short)this.objectId;
      }

   }

   public final void onSelect(short npcIndex) {
      this.lineIndex = 0;
      if(this.objectId == npcIndex) {
         if(this.category == 2 || this.category == 0) {
            this.onRelease(0, 0);
            return;
         }

         if(this.category == 1) {
            Character2 character = Character2.findCharacter(this.objectId, (byte)2);
            if(character != null) {
               character.sayText = this.targetText;
            }
         }
      } else if(this.category == 2 && this.defaultValue == npcIndex) {
         Character2 character = Character2.findCharacter(this.defaultValue, (byte)2);
         if(character != null) {
            character.sayText = this.targetText;
         }
      }

   }

   private void advanceDialog() {
      if(Character2.findCharacter(this.objectId, (byte)2) != null) {
         // Lines are rebuilt at the first line and cached for the later ones. The level message
         // replaces the normal dialog when the level is too low for a type 0, category 0 npc.
         if(this.dialogLines == null || this.lineIndex == 0) {
            if(this.category == 0 && GameScreen2.localPlayer.dragStartY < this.requiredLevel && this.type == 0) {
               this.dialogLines = Fonts
                     .split((new StringBuffer(String.valueOf(GameText.skillLevelInsufficientMsg))).append(this.requiredLevel)
                           .append(".").toString(), ">");
            } else {
               this.dialogLines = Fonts.split(this.dialogSource, ">");
            }
         }

         if(this.dialogLines == null) {
            return;
         }

         ObjectList buttonList;
         (buttonList = new ObjectList()).add(this.createNextButton());
         // Lines starting with "0" are spoken by the local player.
         if(this.dialogLines[this.lineIndex].trim().startsWith("0")) {
            // The npc's bubble is cleared so only the player's line shows. The else branch does
            // the reverse.
            Character2.findCharacter(this.objectId, (byte)2).speechBubble = null;
            GameCanvas.tipBox.show(buttonList,
                  StringUtil.substring(this.dialogLines[this.lineIndex],
                        this.dialogLines[this.lineIndex].length()),
                  GameScreen2.localPlayer.id, (byte)0);
         } else {
            GameScreen2.localPlayer.speechBubble = null;
            GameCanvas.tipBox.show(buttonList,
                  StringUtil.substring(this.dialogLines[this.lineIndex],
                        this.dialogLines[this.lineIndex].length()),
                  this.objectId, (byte)2);
         }

         // The next call shows the following line unless lineIndex has returned to 0.
         ++this.lineIndex;
      }
   }

   private Widget createNextButton() {
      // Compares the index before advanceDialog increments it. With 3 lines, indices 0 and 1 get
      // case 0, and index 2 gets case 4 for category 2 or case 2 otherwise.
      return this.lineIndex < this.dialogLines.length - 1?
            new Widget((new StringBuffer(String.valueOf(GameText.nextLabel))).append(" >>")
                  .toString(), 0, this):
            (this.category == 2?new Widget((new StringBuffer(String.valueOf(GameText.nextLabel))).append(" >>")
                  .toString(), 4, this):new Widget((new StringBuffer(String.valueOf(GameText.nextLabel))).append(" >>")
                  .toString(), 2, this));
   }

   public final Widget getDefaultButton() {
      // Returns InventoryListPanel.actionButton whatever the category.
      return this.category == 0?InventoryListPanel.actionButton:InventoryListPanel.actionButton;
   }

   public static void loadData(DataInputStream versionData, boolean makeDirtyFlag){
      // With no stream, command 7 is sent and nothing is read.
      if(versionData == null) {
         GameMessageSender.getInstance().sendByteTarget((byte)7);
         return;
      }

      try {
         short data;
         // A leading short gives the number of UTF strings that follow.
         KeyBinding.keyNames = new String[data = versionData.readShort()];

         for(int index = 0; index < data; ++index) {
            KeyBinding.keyNames[index] = versionData.readUTF();
         }

         // Only when the flag is set is a further short read, stored as lastPetId and checked
         // under the given label.
         if(makeDirtyFlag) {
            GameMessageSender.lastPetId = versionData.readShort();
            ResourceLoader.checkVerdata(GameMessageSender.lastPetId, "VerdataNamePotionquest");
         }

         versionData.close();
      } catch (Exception e) {
         // Any exception stops reading silently, so keyNames may be left with null slots.
         ;
      }

   }
}
