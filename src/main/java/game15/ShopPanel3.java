package game15;

/**
 * Group member panel over Player.upgrades. There is a single shared instance, and handled actions
 * return without the base handling.
 */
public final class ShopPanel3 extends ListPanel {
   private Widget backButton;
   private Widget buyButton;
   private Widget sellButton;
   private Widget infoButton2;
   private Widget tradeButton;
   public static ShopPanel3 instance;

   public static ShopPanel3 getInstance() {
      // The instance is created on first use and bound to Player.upgrades.
      return instance == null ? (instance = new ShopPanel3(Player.upgrades)) : instance;
   }

   private ShopPanel3(ObjectList var1) {
      super((byte)-1, var1, GameStrings.groupInfoLabel, 180, 180);
      this.backButton = new Widget(GameStrings.kickFromGroupLabel, 3, 0, this);
      this.buyButton = new Widget(GameStrings.leaveLabel + " " + GameStrings.groupLabel, 7, 0, this);
      this.sellButton = new Widget(GameStrings.cancelLabel + " " + GameStrings.groupLabel, 8, 0, this);
      this.infoButton2 = new Widget(GameStrings.chatTabLabel + " " + GameStrings.groupLabel, 9, 0, this);
      this.tradeButton = new Widget(GameStrings.groupInnatePointsLabel, 10, 0, this);
      this.closeSlot = this.closeButton;
      this.scrollSlot = this.scrollButton;
      this.okSlot = this.okButton;
   }

   public final void onLayout() {
      // With touch, the first button starts selected.
      if (GameMain.canUseTouch()) {
         this.selectedButtonIndex = 0;
      }

      this.layoutCardsAt(0, this.buttons);
   }

   public final void onRelease(int var1, int var2) {
      switch(var1) {
      case 3:
         if (this.selectedItem != null) {
            // Code 3 sends command 2 with the selected member's id. Code 7 sends the same command
            // with the local player's id, and code 8 sends command 3.
            PacketSender2.getInstance().sendByteShortIfEven((byte)2, (short)this.selectedItem.entryId);
         }

         return;
      case 7:
         PacketSender2.getInstance().sendByteShortIfEven((byte)2, GameScreen3.localPlayer.id);
         return;
      case 8:
         PacketSender2.getInstance().sendByteShortIfEven((byte)3, GameScreen3.localPlayer.id);
         return;
      case 9:
         GameMain.loginScene.openDialog(GameStrings.groupLabel, "", "", (byte)0, true);
         // The dialog is linked back to this panel.
         GameMain.loginScene.linkTo(getInstance());
         return;
      case 10:
         Popup var3 = new Popup();
         var3.setFlashText(GameScreen3.localPlayer.description);
         GameMain.setPopup(var3);
         return;
      default:
         super.onRelease(var1, var2);
      }
   }

   public final void onSelect() {
      if (this.items.size() == 0) {
         return;
      }

      this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
      // No menu opens for the local player's own row.
      if (this.selectedItem != null && this.selectedItem.entryId != GameScreen3.localPlayer.id) {
         ObjectList var1 = new ObjectList();
         ChatEntry var2 = ChatEntry.findById(GameScreen3.localPlayer.id, Player.upgrades);
         // If the local player has no entry in the list, type 1 is assumed. Type 1 may kick
         // members.
         byte var3 = 1;
         if (var2 != null) {
            var3 = var2.type;
         }

         var1.add(this.infoButton);
         var1.add(this.upButton);
         var1.add(this.downButton);
         if (var3 == 1) {
            var1.add(this.backButton);
         }

         GameMain.miniMap.showMenu(var1, (byte)2, this.selectedItem.title);
      }

   }

   public final void onConfirm() {
      // Unlike the other panels, an empty list shows no menu at all.
      if (this.items.size() == 0) {
         return;
      }

      this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
      if (this.selectedItem != null) {
         ObjectList var1;
         (var1 = new ObjectList()).add(this.buyButton);
         var1.add(this.infoButton2);
         var1.add(this.tradeButton);
         ChatEntry var2 = ChatEntry.findById(GameScreen3.localPlayer.id, Player.upgrades);
         byte var3 = 1;
         if (var2 != null) {
            var3 = var2.type;
         }

         if (var3 == 1) {
            var1.add(this.sellButton);
            if (!GameMain.touchEnabled) {
               var1.add(this.backButton);
            }
         }

         // Without touch there is no row menu, so its actions are added here.
         if (!GameMain.touchEnabled) {
            var1.add(this.infoButton);
            var1.add(this.upButton);
            var1.add(this.downButton);
         }

         GameMain.miniMap.showMenu(var1, (byte)2, this.selectedItem.title);
      }

   }

   public final void paintRow(Painter var1, ChatEntry var2, int var3, int var4, int var5, int var6) {
      String var7 = var2.title;
      // The slot is appended only when it is zero or more.
      if (var2.slot >= 0) {
         var7 = var7 + " - " + var2.slot;
      }

      // The first row uses a different text style from the rest.
      if (var5 == 0) {
         PanelRenderer.drawText(var1, var7, var3, var4);
      } else {
         Fonts.nameFont.drawText(var1, var7, var3, var4, 0);
      }

      GameScreen.drawMeter(var1, (byte)1, var2.left, var2.top, var3, var4 + 12, 0, 6, 66, -1, false, 0, false, 0);
      Fonts.FontRenderer.drawText(var1, TileMap.getName(var2.nickColor) + " " + GameStrings.zoneLabel + " " + TileMap.addOne((byte)var2.nickStyle), var3 + this.rowPadding, var4 + 19, 0);
   }

   public final void reset() {
      super.reset();
      // periodically copy the positions of visible players into their entries
      if (GameMain.frameCounter % 100 == 0) {
         for(int var1 = 0; var1 < GameScreen3.players.size(); ++var1) {
            Character2 var2 = (Character2)GameScreen3.players.get(var1);

            for(int var3 = 0; var3 < Player.upgrades.size(); ++var3) {
               ChatEntry var4;
               if ((var4 = (ChatEntry)Player.upgrades.get(var3)).entryId == var2.id && var2.type == 0) {
                  var4.setPosition(var2.offsetX, var2.offsetY, var2.offsetZ);
               }
            }
         }

      }
   }

   public static void clearStatics() {
      instance = null;
   }

   public static void registerStatics() {
      IntList.add(63);
      initStatics();
   }

   public static void initStatics() {
   }

   static {
      Static.regClass(120);
      registerStatics();
   }
}
