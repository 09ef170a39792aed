/*
 * Holds one NPC dialogue entry and runs its conversation. The text is split on '>' into pages, and
 * showNextPage shows them one at a time as a choice on GameScreen3.touchPadAlt. Each page has a
 * single "next >>" button whose action comes back to onDrag, and the last page's button sends a
 * server request (action 2 or 4). refreshLink restarts the dialogue, or sets an actor's
 * destination, when a matching NPC id arrives. loadStringTable fills the shared CodeEntry.codes
 * table from a stream.
 */
package game13;

import java.io.DataInputStream;

public final class NpcEntry extends PanelPainter {

   public byte type;
   public byte category;
   public int recordId;
   /**
    * Starts at -32000 until it is assigned; refreshLink compares it with incoming ids for category
    * 2 entries.
    */
   public int linkedId = -32000;
   public short id;
   public short sortOrder;
   public short requiredLevel;
   public String locationName;
   public String text;
   public String destination;
   private String[] pages;
   public String hint;
   public String label = "";
   public ObjectList menu = new ObjectList((byte)0);
   /**
    * Index of the next page to show; 0 makes showNextPage rebuild the pages.
    */
   private int pageIndex = 0;


   public NpcEntry(short npcId) {
      this.id = npcId;
   }

   /**
    * Scans Player2.equipmentSets linearly and returns the first entry with the given id, or null.
    */
   public static NpcEntry findById(short id) {
      for(int i = 0; i < Player2.equipmentSets.size(); ++i) {
    	  NpcEntry npc;
         if((npc = (NpcEntry)Player2.equipmentSets.get(i)).id == id) {
            return npc;
         }
      }

      return null;
   }

   /**
    * Type 0 maps to mainSuffix, 2 to repeat, 3 to crewSuffix and any other value to subSuffix.
    */
   public final String getTypeLabel() {
      return this.type == 0?GameStrings.mainSuffix : (this.type == 2?GameStrings.repeat : (this.type == 3?GameStrings.crewSuffix : GameStrings.subSuffix));
   }

   public final void onDrag(int action, int param) {
      Widget nb = null;
      Actor3 actor_3;
      switch(action) {
      case 0:
         // Advances only when there is no touch-pad guard or the guard reports ready.
         if(GameScreen3.touchPad.guard == null || GameScreen3.touchPad.guard.isReady()) {
            this.showNextPage();
         }
         break;
      case 1:
         if(GameScreen3.touchPad.guard != null && !GameScreen3.touchPad.guard.isReady()) {
            break;
         }

         if((actor_3 = Actor3.findActor(this.recordId, (byte)2)) != null) {
            actor_3.speechBubble = null;
         }

         GameWorld.localPlayer.speechBubble = null;
         // Category 0 gets a receive button and category 2 a return button; both use action 3,
         // which restarts the pages from the first.
         if(this.category == 0) {
            nb = new Widget(GameStrings.receive, 3, this);
         } else if(this.category == 2) {
            nb = new Widget(GameStrings.returnItem, 3, this);
         }

         GameScreen3.clearKeyHolds();
         GameScreen3.pointerTap = false;
         GameScreen3.touchPad.active = false;
         nb.activate();
         break;
      case 2:
         // The request is sent unless the entry is category 0, type 0 and above the player's
         // level; in that case the dialog is just closed.
         if(this.category != 0 || GameWorld.localPlayer.level >= this.requiredLevel || this.type != 0) {
            GameScreen3.touchPad.release();
            MessageSender.getInstance().sendByteShortAction((byte)1, this.id);
            GameScreen3.clearDialogs();
            GameScreen3.showNotice(GameStrings.pleaseWait, true);
            break;
         }

         GameScreen3.touchPad.release();
         GameScreen3.clearDialogs();
         break;
      case 3:
         GameScreen3.clearDialogs();
         GameScreen3.touchPad.release();
         this.pageIndex = 0;
         this.showNextPage();
         break;
      case 4:
         GameScreen3.touchPad.release();
         MessageSender.getInstance().sendByteShortAction((byte)4, this.id);
         GameScreen3.clearDialogs();
         GameScreen3.showNotice(GameStrings.pleaseWait, true);
         // Remembers which NPC record the action-4 request was sent for.
         Player2.lastNpcId = (short)this.recordId;
         break;
      default:
      	break;
      }
      
   }

   /**
    * Pages are built when the dialogue starts and cached for its later pages. Nothing happens
    * while the NPC actor is absent.
    */
   private void showNextPage() {
      if(Actor3.findActor(this.recordId, (byte)2) != null) {
         if(this.pages == null || this.pageIndex == 0) {
            // A main category-0 entry above the player's level replaces its text with
            // bridgeLevelLow followed by the required level and a full stop.
            if(this.category == 0 && GameWorld.localPlayer.level < this.requiredLevel && this.type == 0) {
               this.pages = Fonts.splitText(new StringBuffer(String.valueOf(GameStrings.bridgeLevelLow)).append(this.requiredLevel).append(".").toString(), ">");
            } else {
               this.pages = Fonts.splitText(this.text, ">");
            }
         }

         if(this.pages == null) {
            return;
         }

         String page = this.pages[this.pageIndex];
         ObjectList actions;
         // A page starting with "0", after trimming, is spoken by the local player (its serverId,
         // type 0); any other page is spoken by the NPC actor (recordId, type 2). The bubble of
         // the other speaker is cleared.
         if(this.pages[this.pageIndex].trim().startsWith("0")) {
            Actor3.findActor(this.recordId, (byte)2).speechBubble = null;
            actions = new ObjectList();
            actions.add(this.createNavButton());
            GameScreen3.touchPadAlt.addChoice(actions, Cache.sliceText(page, page.length()), GameWorld.localPlayer.serverId, (byte)0);
         } else {
            GameWorld.localPlayer.speechBubble = null;
            actions = new ObjectList();
            actions.add(this.createNavButton());
            GameScreen3.touchPadAlt.addChoice(actions, Cache.sliceText(page, page.length()), this.recordId, (byte)2);
         }

         ++this.pageIndex;
      }
   }

   private Widget createNavButton() {
      Widget WidgetNext = null;
      // Every label reads "next >>". Only the action differs: 0 while more pages remain, 4 on the
      // last page for category 2, and 2 otherwise.
      if(this.pageIndex < this.pages.length - 1) {
         WidgetNext = new Widget(new StringBuffer(String.valueOf(GameStrings.next)).append(" >>").toString(), 0, this);
      } else if(this.category == 2) {
         WidgetNext = new Widget(new StringBuffer(String.valueOf(GameStrings.next)).append(" >>").toString(), 4, this);
      } else {
         WidgetNext = new Widget(new StringBuffer(String.valueOf(GameStrings.next)).append(" >>").toString(), 2, this);
      }

      return WidgetNext;
   }

   public final Widget getDefaultIcon() {
      return this.category == 0?ListPanel.header : ListPanel.header;
   }

   /**
    * A null stream asks the server for the table with byte command 7; otherwise the stream is read
    * and always closed.
    */
   public static void loadStringTable(DataInputStream dis, boolean raw) {
      if(dis == null) {
         MessageSender.getInstance().sendByteCommand((byte)7);
      } else {
         try {
            // A short count followed by that many UTF strings. Any read error is swallowed, which
            // leaves the array replaced but only partly filled.
            int size = dis.readShort();
            CodeEntry.codes = new String[size];

            for(int i = 0; i < size; ++i) {
               CodeEntry.codes[i] = dis.readUTF();
            }

            // In raw mode a trailing short is stored in MessageSender.timerF and passed with a
            // fixed key to ClanScreen.loadVersionData.
            if(raw) {
               MessageSender.timerF = dis.readShort();
               ClanScreen.loadVersionData(MessageSender.timerF, "VerdataNamePotionquest");
            }
         } catch (Exception ignored) {
            ;
         } finally {
            try {
               dis.close();
            } catch (Exception ignored) {
               ;
            }
         }

      }
   }

   /**
    * Paging restarts from 0. For this NPC, categories 0 and 2 start the dialogue and category 1
    * sets the actor's destination; a category 2 entry also sets its linked actor's destination
    * when linkedId matches.
    */
   public final void refreshLink( short npcId) {
      this.pageIndex = 0;
      if(this.recordId == npcId) {
         if(this.category == 2 || this.category == 0) {
            this.onDrag(0, 0);
            return;
         }

         Actor3 actor = null;
         if(this.category == 1 && (actor = Actor3.findActor(this.recordId, (byte)2)) != null) {
            actor.destination = this.destination;
            return;
         }
      } else {
         Actor3 actor;
         if(this.category == 2 && this.linkedId == npcId && (actor = Actor3.findActor(this.linkedId, (byte)2)) != null) {
            actor.destination = this.destination;
            return;
         }
      }

   }
}
