/*
 * Builds and runs an info popup for the member named by a ChatMessage. It draws the member's color
 * box, name, type and stats, and lists action entries whose ids route back to onRelease. The
 * constructor picks entries by comparing the sender with the player's own name and, for the
 * player's own row, by Player2.role. onRelease turns each id into a network message, a sub-menu, a
 * confirmation dialog, the guild treasury screen or a text prompt. Sub-menus and confirmations are
 * built with this as owner, so their ids also land in onRelease. reset, handleKeyPrimary and
 * tickWidgets form the per-frame input loop.
 */
package game12;

public final class UnitPanel2 extends PopupDialog {

   /**
    * The member being shown; its sender name and uid feed the messages sent from onRelease.
    */
   private ChatMessage unit;
   /**
    * Width in pixels of the rounded title bar, which is centered over the panel.
    */
   private int barWidth = 120;
   private MenuEntry attackItem;
   private MenuEntry tradeItem;
   private MenuEntry inventoryItem;
   private MenuEntry statusItem;
   private MenuEntry equipItem;
   private MenuEntry useItem;
   private MenuEntry dropItem;
   private MenuEntry buyItem;
   private MenuEntry backItem;
   private MenuEntry confirmItem;
   private MenuEntry cancelItem;
   private MenuEntry helpItem;
   /**
    * Created on the first world-channel request and reused afterwards, with its text cleared each
    * time.
    */
   private InputDialog textDialog;


   public UnitPanel2(ChatMessage unit) {
      this.unit = unit;
      // A null unit returns before any entries are built, leaving the button list as the base
      // class left it.
      if(this.unit == null) {
         return;
      } else {
         this.buttons.clear();
         this.mainButton = new MenuEntry(GameStrings.closeLabel, 1, this);
         // A non-zero compareTo means the shown member is someone else. Of the seven entries
         // built, only gift and communicate go on the panel; the rest are held for the sub-menu
         // opened by id 2.
         if(unit.sender.compareTo(GameScene2.player.name) != 0) {
            this.attackItem = new MenuEntry(GameStrings.communicateLabel, 2, this);
            this.tradeItem = new MenuEntry(GameStrings.expelLabel, 10, this);
            this.statusItem = new MenuEntry(GameStrings.giftLabel2, 4, this);
            this.equipItem = new MenuEntry(GameStrings.bodyInfoLabel, 5, this);
            this.useItem = new MenuEntry(GameStrings.conversationLabel, 6, this);
            this.dropItem = new MenuEntry(GameStrings.addFriendLabel, 7, this);
            this.inventoryItem = new MenuEntry(GameStrings.rankLabel, 8, this);
            this.buttons.add(this.statusItem);
            this.buttons.add(this.attackItem);
         } else {
            // The entries offered for one's own entry depend on the player's role.
            if(Player2.role == 0) {
               // Role 0 gets treasury, world channel and badge store. Role 1 gets treasury, leave
               // guild and world channel. Any other role gets only leave guild. The contribution
               // entry is appended after these in every case.
               this.confirmItem = new MenuEntry(GameStrings.guildTreasuryLabel, 14, this);
               this.buttons.add(this.confirmItem);
               this.cancelItem = new MenuEntry(GameStrings.worldChannelLabel, 15, this);
               this.buttons.add(this.cancelItem);
               this.helpItem = new MenuEntry(GameStrings.badgeStoreLabel, 17, this);
               this.buttons.add(this.helpItem);
            } else if(Player2.role == 1) {
               this.confirmItem = new MenuEntry(GameStrings.guildTreasuryLabel, 14, this);
               this.buttons.add(this.confirmItem);
               this.buyItem = new MenuEntry(GameStrings.leaveGuildLabel, 11, this);
               this.buttons.add(this.buyItem);
               this.cancelItem = new MenuEntry(GameStrings.worldChannelLabel, 15, this);
               this.buttons.add(this.cancelItem);
            } else {
               this.buyItem = new MenuEntry(GameStrings.leaveGuildLabel, 11, this);
               this.buttons.add(this.buyItem);
            }

            this.backItem = new MenuEntry(GameStrings.contributionLabel, 12, this);
            this.buttons.add(this.backItem);
         }

         // Without touch, the close entry sits last in the list before layout, so it is laid out
         // and selectable like the rest.
         if(!MainCanvas.touchEnabled) {
            this.buttons.add(this.mainButton);
         }

         this.itemWidth = 160;
         this.itemHeight = 140;
         // Roles 0 and 1, and any role without touch, get an extra header height plus 10 pixels;
         // only a touch player of another role keeps the 140-pixel height.
         if(Player2.role == 1 || Player2.role == 0) {
            this.itemHeight += MainCanvas.headerHeight + 10;
         } else if(!MainCanvas.touchEnabled) {
            this.itemHeight += MainCanvas.headerHeight + 10;
         }

         this.itemX = GameScreen.centerX - this.itemWidth / 2;
         this.itemY = GameScreen.centerY - this.itemHeight / 2;
         this.rowHeight = 27;
         this.layoutButtons(15, false);
         if(MainCanvas.touchEnabled) {
            // Added after layoutButtons, the close entry gets its place from setArea: with width
            // 160 its x is centerX + 55, and it sits half a header height above the panel top.
            this.buttons.add(this.mainButton);
            this.mainButton.setArea(GameScreen.centerX + (this.itemWidth - 50) / 2, this.itemY - MainCanvas.headerHeight / 2, ItemSlotPanel.closeIcon, "");
         }

         // Focus starts on the close entry.
         this.focusButton = this.mainButton;
      }
   }

   public final void onRelease(int id, int value) {
      ObjectList list;
      // Ids come from the entries built here and in the sub-menus. value is read only by id 13,
      // where it carries the rank chosen in the id 8 menu.
      switch(id) {
      case 1:
         MainCanvas.closeAllDialogs();
         return;
      case 2:
         (list = new ObjectList()).add(this.equipItem);
         list.add(this.useItem);
         list.add(this.dropItem);
         if(Player2.role == 0 || Player2.role == 1) {
            list.add(this.inventoryItem);
            list.add(this.tradeItem);
         }

         MainCanvas.menuPanelAlt.openMenu(list, 2, this.unit.sender);
         return;
      case 3:
         // Reached from the expel confirmation built under id 10. The short cast keeps the low 16
         // bits of uid, so a uid of 40000 would be sent as -25536.
         MessageSender.getInstance().sendTypedMessage((byte)1, this.unit.sender, (short)this.unit.uid, (byte)0);
         MainCanvas.closeAllDialogs();
         return;
      case 4:
         MessageSender.getInstance().sendTypedMessage((byte)2, this.unit.sender, (short)this.unit.uid, (byte)0);
         return;
      case 5:
         GameScene2.sendCommand(this.unit.sender);
         return;
      case 6:
         GameScene2.submitChat(this.unit.sender);
         return;
      case 7:
         MessageSender.getInstance().sendByteInt((byte)0, this.unit.uid);
         return;
      case 8:
         list = new ObjectList();
         MenuEntry navigatorEntry;
         // Role 0 can assign vice captain, navigator or crew member (values 1, 2 and 10). Role 1
         // can assign only navigator or crew. Other roles open an empty menu. Each choice comes
         // back as id 13.
         if(Player2.role == 0) {
            MenuEntry viceCaptainEntry = new MenuEntry(GameStrings.viceCaptainLabel, 13, 1, this);
            navigatorEntry = new MenuEntry(GameStrings.navigatorLabel, 13, 2, this);
            MenuEntry crewEntry = new MenuEntry(GameStrings.crewMemberLabel, 13, 10, this);
            list.add(viceCaptainEntry);
            list.add(navigatorEntry);
            list.add(crewEntry);
         }

         if(Player2.role == 1) {
            navigatorEntry = new MenuEntry(GameStrings.navigatorLabel, 13, 2, this);
            MenuEntry crewEntry = new MenuEntry(GameStrings.crewMemberLabel, 13, 10, this);
            list.add(navigatorEntry);
            list.add(crewEntry);
         }

         MainCanvas.menuPanelAlt.openMenu(list, 2, this.unit.sender);
         return;
      case 9:
         // Reached from the leave-guild confirmation built under id 11; it sends an empty name and
         // only the uid.
         MessageSender.getInstance().sendTypedMessage((byte)4, "", (short)this.unit.uid, (byte)0);
         MainCanvas.closeAllDialogs();
         return;
      case 10:
         // Asks for confirmation; its expel entry calls back with id 3.
         MainCanvas.showDialog((new StringBuffer(String.valueOf(GameStrings.wantToPrefix))).append(this.unit.sender).append(" ").append(GameStrings.leaveGuildQuestion).toString(), new MenuEntry(GameStrings.expelLabel, 3, this), true);
         return;
      case 11:
         MainCanvas.showDialog((new StringBuffer(String.valueOf(GameStrings.wantToPrefix))).append(GameStrings.leaveGuildQuestion).toString(), new MenuEntry(GameStrings.leaveGuildLabel, 9, this), true);
         return;
      case 12:
         MessageSender.getInstance().sendTypedMessage((byte)15, "", 0, (byte)0);
         MainCanvas.closeAllDialogs();
         return;
      case 13:
         // value is the rank picked in the id 8 menu, cast to a byte.
         MessageSender.getInstance().sendTypedMessage((byte)3, this.unit.sender, (short)this.unit.uid, (byte)value);
         return;
      case 14:
         MainCanvas.closeAllDialogs();
         // Builds the treasury page screen with the shop menu as the first page and the shared
         // items as the next, then selects page 0.
         MainCanvas.pageScreen = new PageScreen(ItemSlotPanel.panelX);
         list = new ObjectList();
         MainCanvas.pageScreen.wrapIndex = true;
         MainCanvas.subMenu = new ShopMenu2(GameStrings.guildTreasuryLabel, Player2.shopItems, (byte)4, ItemSlotPanel.panelX);
         MainCanvas.subMenu.initButtons();
         list.add(MainCanvas.subMenu);
         MainCanvas.pageScreen.add(list);
         MainCanvas.pageScreen.pageIndex = 0;
         MainCanvas.pageScreen.add(MainCanvas.sharedItems);
         MainCanvas.pageScreen.mode = 1;
         MainCanvas.pageScreen.selectPage();
         return;
      case 15:
         if(this.textDialog == null) {
            this.textDialog = new InputDialog();
            MenuEntry confirmEntry = new MenuEntry(GameStrings.confirmLabel, 16, this);
            this.textDialog.showInput(GameStrings.enterContentPrompt, confirmEntry, false, GameStrings.worldChannelLabel);
         } else {
            this.textDialog.inputField.setText("");
         }

         // The same dialog object is reopened each time, so id 16 reads the text typed into it.
         MainCanvas.openInputDialog(this.textDialog);
         return;
      case 16:
         // Sends what the user typed in the world-channel prompt; this relies on id 15 having
         // created textDialog first.
         MessageSender.getInstance().sendByteString((byte)1, this.textDialog.inputField.getText());
         MainCanvas.closeAllDialogs();
         return;
      case 17:
         MessageSender.getInstance().sendCommandType((byte)-95, (byte)1);
      default:
      }
   }

   public final void renderWidgets(CanvasPainter painter) {
      MainCanvas.renderFrame(painter);
      int top = this.itemY + 4;
      int left = this.itemX + this.padding * 3;
      // The backdrop extends 5 pixels past each side and runs from 32 pixels above the panel to 12
      // below it, leaving room for the title bar drawn 20 pixels above the top.
      this.drawBackdrop(painter, this.itemX - 5, this.itemY - 32, this.maxWidth + 10, this.itemHeight + 44);
      painter.setColor(-805042);
      painter.fillRoundRect(this.itemX + this.itemWidth / 2 - this.barWidth / 2, this.itemY - 20, this.barWidth, 16);
      InterfaceRenderer.drawTextOutlined(painter, GameStrings.infoLabel, this.itemX + this.maxWidth / 2, this.itemY - 18, 2, 6, 5);
      // The color box and the two lines beside it are indented two padding units further than the
      // stat lines, and the text is shifted another 16 pixels to clear the box.
      Character2.drawColorBox(painter, this.unit.colorRed, this.unit.colorGreen, this.unit.colorBlue, left + 2 * this.padding, 45 + top + this.padding, 2);
      InterfaceRenderer.drawTextOutlined(painter, this.unit.sender, left + 2 * this.padding + 16, this.padding / 2 + top, 0, 0, 7);
      Fonts.defaultFont.draw(painter, ChatMessage.getTypeName(this.unit.flag), left + 2 * this.padding + 16, -1 + top + MainCanvas.lineHeight, 0);
      Fonts.defaultFont.draw(painter, (new StringBuffer(String.valueOf(GameStrings.levelLabel))).append(": ").append(this.unit.slot).toString(), left, -1 + top + 2 * MainCanvas.lineHeight, 0);
      Fonts.defaultFont.draw(painter, (new StringBuffer(String.valueOf(GameStrings.giftLabel))).append(": ").append(this.unit.scrollPosition).toString(), left, -1 + top + 3 * MainCanvas.lineHeight, 0);
      Fonts.defaultFont.draw(painter, (new StringBuffer(String.valueOf(GameStrings.questLabel))).append(": ").append(this.unit.lineCount).toString(), left, -1 + top + 4 * MainCanvas.lineHeight, 0);
      Fonts.defaultFont.draw(painter, (new StringBuffer(String.valueOf(GameStrings.contributionLabel))).append(": ").append(this.unit.fadeTime).append(" ").append(GameStrings.rubyCurrency).toString(), left, -1 + top + 5 * MainCanvas.lineHeight, 0);
      Fonts.defaultFont.draw(painter, (new StringBuffer(String.valueOf(GameStrings.dedicationLabel))).append(": ").append(this.unit.fadeDuration).append(" ").append(GameStrings.pointsWord).toString(), left, -1 + top + 6 * MainCanvas.lineHeight, 0);
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuEntry entry = (MenuEntry)this.buttons.get(i);
            entry.draw(painter, entry.x, entry.y);
         }

      }
   }

   public final void reset() {
      // Each frame it slides out when closing; otherwise it slides in, reads keys when isTouchMode
      // is true, then updates the entries.
      if(this.closing) {
         this.slideOut();
      } else {
         this.slideIn();
         if(MainCanvas.isTouchMode()) {
            this.handleKeyPrimary();
         }

         this.tickWidgets();
      }
   }

   public final void handleKeyPrimary() {
      // Keys 0 and 2 move the selection with wrap-around: with four entries, key 0 at index 0 goes
      // to 3, and key 2 at index 3 goes back to 0.
      if(MainCanvas.isKeyPressed(0)) {
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         } else {
            this.selectedIndex = this.buttons.size() - 1;
         }

         MainCanvas.consumeKey(0);
      } else if(MainCanvas.isKeyPressed(2)) {
         if(this.selectedIndex < this.buttons.size() - 1) {
            ++this.selectedIndex;
         } else {
            this.selectedIndex = 0;
         }

         MainCanvas.consumeKey(2);
      } else if(MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyAt(5);
         if(this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((MenuEntry)this.buttons.get(this.selectedIndex)).activate();
         }
      }

      // In touch mode only the selected entry is marked hovered, and every other entry is cleared
      // on each call.
      if(MainCanvas.isTouchMode()) {
         // An entry without a label cannot stay selected.
         if(this.selectedIndex >= 0 && this.selectedIndex < this.buttons.size() && ((MenuEntry)this.buttons.get(this.selectedIndex)).label.length() == 0) {
            this.selectedIndex = 0;
         }

         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuEntry entry = (MenuEntry)this.buttons.get(i);
            if(i == this.selectedIndex) {
               entry.hovered = true;
            } else {
               entry.hovered = false;
            }
         }
      }

      this.updateSelection();
   }

   public final void tickWidgets() {
      // After the base class tick, each entry runs its own update.
      super.tickWidgets();
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuEntry entry = (MenuEntry)this.buttons.get(i);
            entry.update();
         }

      }
   }
}
