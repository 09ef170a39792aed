/*
 * A single shared list panel over Player.upgrades, where each row shows a member's title, a meter
 * and a zone line. onSelect and onConfirm build soft-key menus whose contents depend on the local
 * player's own entry type, taken as 1 when no entry is found. Actions 3, 7 and 8 send a code and a
 * player id through sendByteShortIfEven, 9 opens a dialog linked back to this panel, and 10 shows
 * the local player's description in a popup; only other actions reach ListPanel. reset copies live
 * player positions into the matching entries every 100 frames.
 */
package game15;

public final class ShopPanel3 extends ListPanel {
   private Widget backButton;
   private Widget buyButton;
   private Widget sellButton;
   private Widget infoButton2;
   private Widget tradeButton;
   public static ShopPanel3 instance;

   public static ShopPanel3 getInstance() {
      // Created lazily on first call over the Player.upgrades list of that moment; later calls
      // return the same panel.
      return instance == null ? (instance = new ShopPanel3(Player.upgrades)) : instance;
   }

   private ShopPanel3(ObjectList list) {
      // Kind -1, 180 by 180.
      super((byte)-1, list, GameStrings.groupInfoLabel, 180, 180);
      this.backButton = new Widget(GameStrings.kickFromGroupLabel, 3, 0, this);
      this.buyButton = new Widget(GameStrings.leaveLabel + " " + GameStrings.groupLabel, 7, 0, this);
      this.sellButton = new Widget(GameStrings.cancelLabel + " " + GameStrings.groupLabel, 8, 0, this);
      this.infoButton2 = new Widget(GameStrings.chatTabLabel + " " + GameStrings.groupLabel, 9, 0, this);
      this.tradeButton = new Widget(GameStrings.groupInnatePointsLabel, 10, 0, this);
      // The inherited slots point at the inherited close, scroll and ok buttons.
      this.closeSlot = this.closeButton;
      this.scrollSlot = this.scrollButton;
      this.okSlot = this.okButton;
   }

   public final void onLayout() {
      // On touch the first button is preselected before the buttons are laid out from the top.
      if (GameMain.canUseTouch()) {
         this.selectedButtonIndex = 0;
      }

      this.layoutCardsAt(0, this.buttons);
   }

   public final void onRelease(int action, int arg) {
      switch(action) {
      case 3:
         // Code 2 with the selected entry's id; action 7 sends the same code with the local
         // player's id.
         if (this.selectedItem != null) {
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
         // Linking the dialog to this panel lets it return here when done.
         GameMain.loginScene.linkTo(getInstance());
         return;
      case 10:
         Popup popup = new Popup();
         popup.setFlashText(GameScreen3.localPlayer.description);
         GameMain.setPopup(popup);
         return;
      default:
         super.onRelease(action, arg);
      }
   }

   public final void onSelect() {
      if (this.items.size() == 0) {
         return;
      }

      this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
      // The local player's own row gets no menu; info, up and down are always offered, action 3
      // only when the own type is 1.
      if (this.selectedItem != null && this.selectedItem.entryId != GameScreen3.localPlayer.id) {
         ObjectList menu = new ObjectList();
         ChatEntry ownEntry = ChatEntry.findById(GameScreen3.localPlayer.id, Player.upgrades);
         byte ownType = 1;
         if (ownEntry != null) {
            ownType = ownEntry.type;
         }

         menu.add(this.infoButton);
         menu.add(this.upButton);
         menu.add(this.downButton);
         if (ownType == 1) {
            menu.add(this.backButton);
         }

         GameMain.miniMap.showMenu(menu, (byte)2, this.selectedItem.title);
      }

   }

   public final void onConfirm() {
      if (this.items.size() == 0) {
         return;
      }

      // Buttons 7, 9 and 10 are always offered, action 8 only for own type 1, and without touch
      // the row buttons that touch screens reach through onSelect are added too.
      this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
      if (this.selectedItem != null) {
         ObjectList menu;
         (menu = new ObjectList()).add(this.buyButton);
         menu.add(this.infoButton2);
         menu.add(this.tradeButton);
         ChatEntry ownEntry = ChatEntry.findById(GameScreen3.localPlayer.id, Player.upgrades);
         byte ownType = 1;
         if (ownEntry != null) {
            ownType = ownEntry.type;
         }

         if (ownType == 1) {
            menu.add(this.sellButton);
            if (!GameMain.touchEnabled) {
               menu.add(this.backButton);
            }
         }

         if (!GameMain.touchEnabled) {
            menu.add(this.infoButton);
            menu.add(this.upButton);
            menu.add(this.downButton);
         }

         GameMain.miniMap.showMenu(menu, (byte)2, this.selectedItem.title);
      }

   }

   public final void paintRow(Painter painter, ChatEntry entry, int rowX, int rowY, int row, int rowWidth) {
      String label = entry.title;
      // A negative slot leaves the title unsuffixed.
      if (entry.slot >= 0) {
         label = label + " - " + entry.slot;
      }

      // Row 0 uses PanelRenderer.drawText; later rows use the name font.
      if (row == 0) {
         PanelRenderer.drawText(painter, label, rowX, rowY);
      } else {
         Fonts.nameFont.drawText(painter, label, rowX, rowY, 0);
      }

      // The meter is 66 px wide, filled from the entry's left and top values.
      GameScreen.drawMeter(painter, (byte)1, entry.left, entry.top, rowX, rowY + 12, 0, 6, 66, -1, false, 0, false, 0);
      Fonts.FontRenderer.drawText(painter, TileMap.getName(entry.nickColor) + " " + GameStrings.zoneLabel + " " + TileMap.addOne((byte)entry.nickStyle), rowX + this.rowPadding, rowY + 19, 0);
   }

   public final void reset() {
      super.reset();
      // periodically copy the positions of visible players into their entries
      if (GameMain.frameCounter % 100 == 0) {
         // Checks every visible player against every member; only type 0 players whose id matches
         // an entryId update that entry.
         for(int index = 0; index < GameScreen3.players.size(); ++index) {
            Character2 player = (Character2)GameScreen3.players.get(index);

            for(int memberIndex = 0; memberIndex < Player.upgrades.size(); ++memberIndex) {
               ChatEntry member;
               if ((member = (ChatEntry)Player.upgrades.get(memberIndex)).entryId == player.id && player.type == 0) {
                  member.setPosition(player.offsetX, player.offsetY, player.offsetZ);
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
