/*
 * Shows an info card for one SocialEntry, with name, swatch and stats, plus a column of
 * ActionButtons whose action codes come back through onMouseUp. The constructor picks the buttons
 * in one of two ways. If the entry is another player, it offers member actions. If the entry is
 * the local player, it offers options chosen by Hero.regenRate (0, 1 or anything else). Some
 * buttons are created but not added to children, because the case 2 and case 8 sub-lists in
 * onMouseUp reuse them. Most actions send a PacketSender2 command and close the screen, or open a
 * confirm, list or prompt dialog. Those dialogs call back into onMouseUp with follow-up codes 3,
 * 9, 13 and 16.
 */
package game20;

public final class UnitMenuScreen extends Dialog {

   /**
    * The entry shown. drawAll reads it, and so do the commands that send its name and key.
    */
   private SocialEntry unit;
   private int titleWidth = 120;
   private ActionButton selectItem;
   private ActionButton renameItem;
   private ActionButton deleteItem;
   private ActionButton openItem;
   private ActionButton sellItem;
   private ActionButton buyItem;
   private ActionButton equipItem;
   private ActionButton trainItem;
   private ActionButton exitItem;
   private ActionButton shopItem;
   private ActionButton upgradeItem;
   private ActionButton restItem;
   private PromptDialog inputDialog;


   public UnitMenuScreen(SocialEntry entry) {
      this.unit = entry;
      // A null entry returns before any buttons, size or focus are set.
      if (entry == null) {
         return;
      }

      this.children.clear();
      this.primaryWidget = new ActionButton(GameText.closeLabel, 1, this);
      if (entry.name.compareTo(WorldScene.localPlayer.playerName) != 0) {
         // These buttons hold codes 5–8 and 10, which are not put in children here. onMouseUp case
         // 2 gathers them into the member sub-list.
         this.selectItem = new ActionButton(GameText.communicateLabel, 2, this);
         this.renameItem = new ActionButton(GameText.expelLabel, 10, this);
         this.openItem = new ActionButton(GameText.giftActionLabel, 4, this);
         this.sellItem = new ActionButton(GameText.selfInfoLabel, 5, this);
         this.buyItem = new ActionButton(GameText.talkLabel, 6, this);
         this.equipItem = new ActionButton(GameText.addFriendLabel, 7, this);
         this.deleteItem = new ActionButton(GameText.promoteLabel, 8, this);
         this.children.add(this.openItem);
         this.children.add(this.selectItem);
      } else {
         if(Hero.regenRate == 0) {
            this.shopItem = new ActionButton(GameText.crewStorageLabel, 14, this);
            this.children.add(this.shopItem);
            this.upgradeItem = new ActionButton(GameText.worldChannelLabel, 15, this);
            this.children.add(this.upgradeItem);
            this.restItem = new ActionButton(GameText.restLabel, 17, this);
            this.children.add(this.restItem);
         } else if(Hero.regenRate == 1) {
            this.shopItem = new ActionButton(GameText.crewStorageLabel, 14, this);
            this.children.add(this.shopItem);
            this.trainItem = new ActionButton(GameText.leaveCrewLabel, 11, this);
            this.children.add(this.trainItem);
            this.upgradeItem = new ActionButton(GameText.worldChannelLabel, 15, this);
            this.children.add(this.upgradeItem);
         } else {
            this.trainItem = new ActionButton(GameText.leaveCrewLabel, 11, this);
            this.children.add(this.trainItem);
         }

         this.exitItem = new ActionButton(GameText.contributeLabel, 12, this);
         this.children.add(this.exitItem);
      }

      // On non-mobile layouts the close button joins children before layout, so it is placed as
      // the last row.
      if (!MainCanvas.mobileLayout) {
         this.children.add(this.primaryWidget);
      }

      // The height grows by bottomMargin+10 when regenRate is 0 or 1, or on any non-mobile layout.
      // For example, bottomMargin 20 gives 140+30 = 170.
      this.width = 160;
      this.height = 140;
      if (Hero.regenRate == 1 || Hero.regenRate == 0) {
         this.height += MainCanvas.bottomMargin + 10;
      } else if (!MainCanvas.mobileLayout) {
         this.height += MainCanvas.bottomMargin + 10;
      }

      this.left = GameCanvas.centerX - this.width / 2;
      this.top = GameCanvas.centerY - this.height / 2;
      this.rowHeight = 27;
      this.layoutChildren(15, false);
      // On mobile, the close button is added only after layoutChildren, so it is left out of the
      // row layout. It is then placed as an icon above the panel's top edge, near its right side.
      if (MainCanvas.mobileLayout) {
         this.children.add(this.primaryWidget);
         this.primaryWidget.setSprite(GameCanvas.centerX + (this.width - 50) / 2, this.top - MainCanvas.bottomMargin / 2, BattlePanel.closeIcon, "");
      }

      this.focusWidget = this.primaryWidget;
   }

   public final void onMouseUp(int action, int value) {
      switch(action) {
      case 1:
         MainCanvas.closeScreen();
         return;
      case 2:
         ObjectList memberActions;
         (memberActions = new ObjectList()).add(this.sellItem);
         memberActions.add(this.buyItem);
         memberActions.add(this.equipItem);
         if(Hero.regenRate == 0 || Hero.regenRate == 1) {
            memberActions.add(this.deleteItem);
            memberActions.add(this.renameItem);
         }

         MainCanvas.dialogHost.openList(memberActions, 2, this.unit.name);
         return;
      case 3:
         // Code 3 comes only from the expel confirm built in case 10. The key is narrowed to a
         // short for the command.
         PacketSender2.getInstance().sendTypedCommand((byte)1, this.unit.name, (short)this.unit.key, (byte)0);
         MainCanvas.closeScreen();
         return;
      case 4:
         PacketSender2.getInstance().sendTypedCommand((byte)2, this.unit.name, (short)this.unit.key, (byte)0);
         return;
      case 5:
         WorldScene.sendChat(this.unit.name);
         return;
      case 6:
         WorldScene.sendOpsChat(this.unit.name);
         return;
      case 7:
         PacketSender2.getInstance().sendByteInt((byte)0, this.unit.key);
         return;
      case 8:
         ObjectList roleList = new ObjectList();
         if(Hero.regenRate == 0) {
            // Each role button carries action 13 and a role value (1, 2 or 10). Case 13 forwards
            // that value as the byte argument of command 3.
            ActionButton firstMate = new ActionButton(GameText.firstMateLabel, 13, 1, this);
            ActionButton navigator = new ActionButton(GameText.navigatorLabel, 13, 2, this);
            ActionButton crew = new ActionButton(GameText.crewLabel, 13, 10, this);
            roleList.add(firstMate);
            roleList.add(navigator);
            roleList.add(crew);
         }

         if(Hero.regenRate == 1) {
            ActionButton navigator = new ActionButton(GameText.navigatorLabel, 13, 2, this);
            ActionButton crew = new ActionButton(GameText.crewLabel, 13, 10, this);
            roleList.add(navigator);
            roleList.add(crew);
         }

         MainCanvas.dialogHost.openList(roleList, 2, this.unit.name);
         return;
      case 9:
         // Code 9 comes from the leave confirm built in case 11. It sends an empty name because
         // the command concerns the local player.
         PacketSender2.getInstance().sendTypedCommand((byte)4, "", (short)this.unit.key, (byte)0);
         MainCanvas.closeScreen();
         return;
      case 10:
         MainCanvas.showConfirm(GameText.leavePrefix + this.unit.name + " " + GameText.leaveCrewSuffix, new ActionButton(GameText.expelLabel, 3, this), true);
         return;
      case 11:
         MainCanvas.showConfirm(GameText.leavePrefix + GameText.leaveCrewSuffix, new ActionButton(GameText.leaveCrewLabel, 9, this), true);
         return;
      case 12:
         PacketSender2.getInstance().sendTypedCommand((byte)15, "", 0, (byte)0);
         MainCanvas.closeScreen();
         return;
      case 13:
         PacketSender2.getInstance().sendTypedCommand((byte)3, this.unit.name, (short)this.unit.key, (byte)value);
         return;
      case 14:
         MainCanvas.closeScreen();
         // The pageMenu is rebuilt with a single ShopTab over Hero.reserveItems. selectedIndex,
         // mode and selectPage are set only after setPages and enterFrom have run.
         MainCanvas.pageMenu = new PageMenu(BattlePanel.panelY);
         ObjectList pages = new ObjectList();
         MainCanvas.pageMenu.highlighted = true;
         MainCanvas.shopTab = new ShopTab(GameText.crewStorageLabel, Hero.reserveItems, (byte)4, BattlePanel.panelY);
         MainCanvas.shopTab.buildButtons();
         pages.add(MainCanvas.shopTab);
         MainCanvas.pageMenu.setPages(pages);
         MainCanvas.pageMenu.selectedIndex = 0;
         MainCanvas.pageMenu.enterFrom(MainCanvas.shopWidget);
         MainCanvas.pageMenu.mode = 1;
         MainCanvas.pageMenu.selectPage();
         return;
      case 15:
         // The prompt is built on first use and kept for later opens, which only clear its text.
         // Case 16 reads that same input field.
         if(this.inputDialog == null) {
            this.inputDialog = new PromptDialog();
            ActionButton sendButton = new ActionButton(GameText.chatLabel, 16, this);
            this.inputDialog.showPrompt(GameText.enterContentLabel, sendButton, false, GameText.worldChannelLabel);
         } else {
            this.inputDialog.input.setText("");
         }

         MainCanvas.openDialog(this.inputDialog);
         return;
      case 16:
         PacketSender2.getInstance().sendByteString((byte)1, this.inputDialog.input.getText());
         MainCanvas.closeScreen();
         return;
      case 17:
    	  PacketSender2.getInstance().sendCmdType((byte)(-95), (byte)1);
    	  break;
      default:
      }
   }

   public final void drawAll(Painter painter) {
      MainCanvas.drawHud(painter);
      int y = this.top + 4;
      int x = this.left + this.borderSize * 3;
      // The background reaches 32 pixels above top so it covers the title bar drawn at top-20. It
      // is 10 pixels wider than targetWidth.
      this.drawBackground(painter, this.left - 5, this.top - 32, this.targetWidth + 10, this.height + 44);
      painter.setColor(-805042);
      painter.fillRoundRect(this.left + this.width / 2 - this.titleWidth / 2, this.top - 20, this.titleWidth, 16);
      PanelRenderer.drawTextWithOutline(painter, GameText.infoLabel, this.left + this.targetWidth / 2, this.top - 18, 2, 6, 5);
      // Stat lines sit at lineHeight multiples 2 through 6 below y. The swatch and the name sit
      // left of and beside the first two lines.
      PrivateSwatch.drawSwatch(painter, this.unit.colorA, this.unit.colorB, this.unit.colorC, x + (this.borderSize << 1), y + this.borderSize + 45, 2);
      PanelRenderer.drawTextWithOutline(painter, this.unit.name, x + (this.borderSize << 1) + 16, y + this.borderSize / 2, 0, 0, 7);
      Fonts.bodyFont.draw(painter, SocialEntry.typeName(this.unit.flags), x + (this.borderSize << 1) + 16, y + MainCanvas.lineHeight - 1, 0);
      Fonts.bodyFont.draw(painter, GameText.levelLabel + ": " + this.unit.slot, x, y + (MainCanvas.lineHeight << 1) - 1, 0);
      Fonts.bodyFont.draw(painter, GameText.giftLabel + ": " + this.unit.rank, x, y + MainCanvas.lineHeight * 3 - 1, 0);
      Fonts.bodyFont.draw(painter, GameText.questTabLabel + ": " + this.unit.score, x, y + (MainCanvas.lineHeight << 2) - 1, 0);
      Fonts.bodyFont.draw(painter, GameText.contributeLabel + ": " + this.unit.unreadCount + " " + GameText.rubyLabel, x, y + MainCanvas.lineHeight * 5 - 1, 0);
      Fonts.bodyFont.draw(painter, GameText.countLabel + ": " + this.unit.totalCount + " " + GameText.countUnit, x, y + MainCanvas.lineHeight * 6 - 1, 0);
      if(this.children != null) {
         ActionButton element;
         for(int i = 0; i < this.children.size(); ++i) {
            element = (ActionButton)this.children.get(i);
            element.draw(painter, element.anchorX, element.anchorY);
         }
      }

   }

   public final void tick() {
      if(this.closing) {
         this.slideClose();
      } else {
         this.slideOpen();
         if(MainCanvas.usesPointerInput()) {
            this.activateShortcut();
         }
         this.updateHover();
      }
   }

   public final void activateShortcut() {
      // Keys 0 and 2 move the selection with wraparound. For example, with 4 children, key 0 at
      // index 0 goes to 3, and key 2 at index 3 goes to 0. With no children, key 0 sets -1, which
      // the bounds check on key 5 skips.
      if(MainCanvas.isPressed(0)) {
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         } else {
            this.selectedIndex = this.children.size() - 1;
         }

         MainCanvas.consumeKey(0);
      } else if(MainCanvas.isPressed(2)) {
         if(this.selectedIndex < this.children.size() - 1) {
            ++this.selectedIndex;
         } else {
            this.selectedIndex = 0;
         }

         MainCanvas.consumeKey(2);
      } else if(MainCanvas.keyPressed[5]) {
         MainCanvas.clearPressed(5);
         if(this.children != null && this.selectedIndex >= 0 && this.selectedIndex < this.children.size()) {
            ((ActionButton)this.children.get(this.selectedIndex)).activate();
         }
      }

      ActionButton button;
      int i;
      if(MainCanvas.usesPointerInput()) {
         // A selected button with an empty label, such as the mobile close icon, resets the
         // selection to the first row.
         if(this.selectedIndex >= 0 && this.selectedIndex < this.children.size() && ((ActionButton)this.children.get(this.selectedIndex)).label.length() == 0) {
            this.selectedIndex = 0;
         }

         // Exactly one button, the selected one, is marked hovered, so keyboard focus shows even
         // when the pointer has not moved.
         for(i = 0; i < this.children.size(); ++i) {
            button = (ActionButton)this.children.get(i);
            if(i == this.selectedIndex) {
               button.hovered = true;
            } else {
               button.hovered = false;
            }
         }
      }

      this.refreshSelection();
   }

   public final void updateHover() {
      // The base hover runs first, and then each child handles its own input so taps reach the
      // buttons.
      super.updateHover();
      if(this.children != null) {
         for(int i = 0; i < this.children.size(); ++i) {
            ActionButton button = (ActionButton)this.children.get(i);
            button.handleInput();
         }
      }

   }
}
