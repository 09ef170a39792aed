/*
 * Shows the group members held in Player2.inventory in one shared panel and sends group commands
 * for them. getInstance builds the panel once; onSelect and onConfirm fill pop-up menus whose
 * widgets carry action codes 3 and 7 to 10 back to onRelease. Whether the kick and cancel-group
 * options appear depends on the local player's own member entry. onShow refreshes member positions
 * from screen entities every hundredth frame.
 */
package game23;

public final class ShopPanel4 extends ListWindow {

   private Widget kickButton;
   private Widget buyButton;
   private Widget sellButton;
   private Widget repairButton;
   private Widget detailsButton;
   public static ShopPanel4 instance;

   static {
      Static.regClass(120);
      initClassState();
   }


   /**
    * Built only through getInstance; the widget codes set here are the cases onRelease handles
    * itself.
    */
   private ShopPanel4(ObjectList members) {
      super((byte)-1, members, GameText.groupInfoLabel, 180, 180);
      this.kickButton = new Widget(GameText.kickFromGroupLabel, 3, 0, this);
      this.buyButton = new Widget(new StringBuffer(String.valueOf(GameText.leaveLabel)).append(" ").append(GameText.groupLabel).toString(), 7, 0, this);
      this.sellButton = new Widget(new StringBuffer(String.valueOf(GameText.cancelLabel)).append(" ").append(GameText.groupLabel).toString(), 8, 0, this);
      this.repairButton = new Widget(new StringBuffer(String.valueOf(GameText.chatTalkLabel)).append(" ").append(GameText.groupLabel).toString(), 9, 0, this);
      this.detailsButton = new Widget(GameText.groupInnatePointsLabel, 10, 0, this);
      this.pvpIcons = this.closeButton;
      this.selectSlot = this.selectButton;
      this.pvpBars = this.okButton;
   }

   public final void onPrepare() {
      if(GameCanvas.isTouchAllowed()) {
         this.selectedIndex = 0;
      }

      this.layoutItems(0, this.buttons);
   }

   /**
    * Codes 3 and 7 to 10 are handled here only; any other code goes to the superclass.
    */
   public final void onRelease(int action, int index) {
      switch(action) {
      case 3:
         if(this.selectedEntry != null) {
            GameMessageSender.getInstance().sendByteShortIfCase((byte)2, (short)this.selectedEntry.id);
         }
         break;
      case 7:
         // Leaving uses the same code 2 as kicking, with the local player's id in place of a
         // member's; cancel uses code 3.
         GameMessageSender.getInstance().sendByteShortIfCase((byte)2, GameScreen2.localPlayer.id);
         break;
      case 8:
         GameMessageSender.getInstance().sendByteShortIfCase((byte)3, GameScreen2.localPlayer.id);
         break;
      case 9:
         GameCanvas.friendList.open(GameText.groupLabel, "", "", (byte)0, true);
         GameCanvas.friendList.enterFrom(getInstance());
         break;
      case 10:
         Dialog dialog = new Dialog();
         dialog.setValue(GameScreen2.localPlayer.powerLevel);
         GameCanvas.setDialog(dialog);
         break;
      default:
         super.onRelease(action, index);
      }

   }

   public final void onSelect() {
      if(this.entries.size() == 0) {
         return;
      }

      this.selectedEntry = (Notice)this.entries.get(this.selectedRow);
      // No menu opens for the local player's own row.
      if(this.selectedEntry != null && this.selectedEntry.id != GameScreen2.localPlayer.id) {
         ObjectList options = new ObjectList();
         Notice self;
         // the local player's own entry decides whether the kick option is offered
         byte selfKind = (byte)((self = Notice.findById(GameScreen2.localPlayer.id, Player2.inventory)) == null?1:self.kind);
         options.add(this.useButton);
         options.add(this.dropButton);
         options.add(this.deleteButton);
         if(selfKind == 1) {
            options.add(this.kickButton);
         }

         GameCanvas.tipBox.show(options, 2, this.selectedEntry.title);
      }

   }

   public static ShopPanel4 getInstance() {
      // Created once on first call; clearStatics drops it, so the next call builds a new panel.
      return instance == null?(instance = new ShopPanel4(Player2.inventory)):instance;
   }

   public final void onConfirm() {
      if(this.entries.size() == 0) {
         return;
      }

      this.selectedEntry = (Notice)this.entries.get(this.selectedRow);
      if(this.selectedEntry != null) {
         ObjectList options;
         (options = new ObjectList()).add(this.buyButton);
         options.add(this.repairButton);
         options.add(this.detailsButton);
         Notice self;
         // Unlike onSelect, this menu also opens on the local player's own row; kind 1, or no
         // entry, adds cancel-group, and kick without touch.
         byte selfKind = (byte)((self = Notice.findById(GameScreen2.localPlayer.id, Player2.inventory)) == null?1:self.kind);
         if(selfKind == 1) {
            options.add(this.sellButton);
            if(!GameCanvas.touchEnabled) {
               options.add(this.kickButton);
            }
         }

         if(!GameCanvas.touchEnabled) {
            options.add(this.useButton);
            options.add(this.dropButton);
            options.add(this.deleteButton);
         }

         GameCanvas.tipBox.show(options, 2, this.selectedEntry.title);
      }

   }

   public final void drawEntry(ScaledGraphics g, Notice member, int x, int y, int index, int boxWidth) {
      String label = member.title;
      // Example: title "Name" with index 3 gives "Name - 3"; a negative index leaves just the
      // title.
      if(member.index >= 0) {
         label = new StringBuffer(String.valueOf(label)).append(" - ").append(member.index).toString();
      }

      // Row 0 is drawn outlined, the others bold.
      if(index == 0) {
         PanelRenderer.drawTextOutlined(g, label, x, y);
      } else {
         Fonts.boldFont.drawText(g, label, x, y, 0);
      }

      PvpScreen.drawPvpBar(g, (byte)1, member.x, member.y, x, y + 12, 0, 6, 66, -1, false, 0, false, 0);
      Fonts.detailFont.drawText(g, new StringBuffer(String.valueOf(TileMap.getName(member.tier))).append(" ").append(GameText.areaLabel).append(" ").append(TileMap.increment((byte)member.flags)).toString(), x + this.indent, y + 19, 0);
   }

   public final void onShow() {
      super.onShow();
      // periodically copy the positions of visible characters onto their member entries
      if(GameCanvas.frameCount % 100 == 0) {
         for(int i = 0; i < GameScreen2.entities.size(); ++i) {
            Character2 character = (Character2)GameScreen2.entities.get(i);

            for(int j = 0; j < Player2.inventory.size(); ++j) {
               Notice member = (Notice)Player2.inventory.get(j);
               if(member.id == character.id && character.type == 0) {
                  member.setPosition(character.posX, character.posY, character.posZ);
               }
            }
         }

      }
   }

   public static void initClass() {}

   public static void initClassState() {
      IntCollector.add(63);
      initClass();
   }

   public static void clearStatics() {
      instance = null;
   }
}
