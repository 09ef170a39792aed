/*
 * Shows a popup with a party member's model, name, group, level and amount, and turns button
 * presses into requests sent through PacketSender3 or into further menus. The constructor picks
 * buttons by whether the member is the player. For another member only one button is listed, and
 * pressing it opens a context menu of the other actions. For the player, one self action appears
 * for a single rank value. handleDrag receives every button id, sometimes with a value, and
 * confirmation dialogs route back into it under other ids. reset drives the open and close
 * animation, keyboard selection and per-button input each frame.
 */
package game22;

public final class MemberScreen extends PopupPanel {
   /**
    * Supplies the name, key, position and stats. It must be non-null for drawInfo and handleDrag.
    */
   private Message member;
   /**
    * Width of the title bar drawn above the panel.
    */
   private int barWidth = 120;
   /**
    * Kept as fields so that id 2 in handleDrag can offer them in its context menu. Only chatItem
    * is placed in items.
    */
   private ButtonWidget chatItem;
   private ButtonWidget sudoItem;
   private ButtonWidget addFriendItem;
   private ButtonWidget whisperItem;
   private ButtonWidget tradeItem;
   private ButtonWidget sudoOnlyItem;
   /**
    * Created on first use and then reused; later openings clear the old text instead of building a
    * new dialog.
    */
   private DialogBox nameDialog;

   public MemberScreen(Message member) {
      this.member = member;
      // A null member leaves the panel empty and unsized.
      if (member == null) {
         return;
      }

      this.items.clear();
      this.button = new ButtonWidget(GameTextTable.closeLabel, 1, this);
      new StringBuffer("mem.name = ").append(member.name).append(" GameScreen.player.name ").append(WorldScreen.player.name);
      // Names are compared exactly, so any difference, including letter case, counts as another
      // member.
      if (member.name.compareTo(WorldScreen.player.name) != 0) {
         // Button ids: 2 opens the action menu, 10 asks for confirmation, and 5, 6 and 7 run
         // actions directly.
         this.chatItem = new ButtonWidget(GameTextTable.communicateLabel, 2, this);
         this.sudoItem = new ButtonWidget(GameTextTable.axisLabel, 10, this);
         new ButtonWidget(GameTextTable.giftButtonLabel, 4, this);
         this.addFriendItem = new ButtonWidget(GameTextTable.characterInfoLabel, 5, this);
         this.whisperItem = new ButtonWidget(GameTextTable.chatTabLabel, 6, this);
         this.tradeItem = new ButtonWidget(GameTextTable.friendLabel, 7, this);
         new ButtonWidget(GameTextTable.rankLabel, 8, this);
         this.items.add(this.chatItem);
      } else {
         new StringBuffer("Player.ChucInSudo ").append(Hero.rank5).append(" mem.chucInSudo ").append(member.groupId);
         // Only a rank5 of 2 shows the self action, and that action asks for confirmation before
         // sending.
         if (Hero.rank5 != 1 && Hero.rank5 == 2) {
            this.sudoOnlyItem = new ButtonWidget(GameTextTable.selfActionLabel, 11, this);
            this.items.add(this.sudoOnlyItem);
         }
      }

      // Without pointer input the close button is part of the keyboard list.
      if (!MainCanvas.hasPointerEvents) {
         this.items.add(this.button);
      }

      this.width = 160;
      this.height = 140;
      if (!MainCanvas.hasPointerEvents) {
         // Extra height for the close button, which is in the list only in this mode.
         this.height += MainCanvas.footerHeight + 10;
      }

      this.x = GameCanvas.centerX - this.width / 2;
      this.y = GameCanvas.centerY - this.height / 2;
      this.rowHeight = 27;
      // With pointer input, the close button is added only after this call.
      this.arrangeItems(15, false);
      if (MainCanvas.hasPointerEvents) {
         // with pointer input the close button sits above the panel
         this.items.add(this.button);
         // Example: with width 160 the button sits 55 px right of centre and half a footer above
         // the panel top.
         this.button.configure(GameCanvas.centerX + (this.width - 50) / 2, this.y - MainCanvas.footerHeight / 2, GamePanel.buttonA, "");
      }

      this.pvpIcons = this.button;
   }

   /**
    * id is the button id; value is the extra value that only the id 13 entries carry.
    */
   public final void handleDrag(int id, int value) {
      ObjectList entries;
      switch(id) {
      // Id 1 is the close button and falls through to default, which only breaks.
      case 1:
         MainCanvas.closeAllScreens();
      default:
         break;
      // The entry with id 10 is offered only when rank5 is 1. The member name is passed along with
      // the entries.
      case 2:
         (entries = new ObjectList()).add(this.addFriendItem);
         entries.add(this.whisperItem);
         entries.add(this.tradeItem);
         if (Hero.rank5 == 1) {
            entries.add(this.sudoItem);
         }

         MainCanvas.contextMenu.openWithEntries(entries, 2, this.member.name);
         break;
      // Reached through the confirmation dialog opened by id 10.
      case 3:
         // key is cast to short, so a key above 32767 wraps to a negative value.
         PacketSender3.getInstance().sendByteStringShort((byte)16, this.member.name, (short)this.member.key);
         MainCanvas.closeAllScreens();
         break;
      case 4:
         PacketSender3.getInstance().sendByteStringShortByte((byte)2, this.member.name, (short)this.member.key, (byte)0);
         break;
      case 5:
         WorldScreen.sendCommand(this.member.name);
         break;
      case 6:
         WorldScreen.sendChat(this.member.name);
         break;
      case 7:
         PacketSender3.getInstance().sendByteInt((byte)0, this.member.key);
         break;
      // Choices depend on Hero.lives: 0 offers values 1, 2 and 10, 1 offers values 2 and 10, and
      // any other value opens an empty menu. Each choice comes back here as id 13 carrying its
      // value.
      case 8:
         ObjectList choices = new ObjectList();
         if (Hero.lives == 0) {
            ButtonWidget navigatorItem = new ButtonWidget(GameTextTable.navigatorLabel, 13, 1, this);
            ButtonWidget subNavigatorItem = new ButtonWidget(GameTextTable.subNavigatorLabel, 13, 2, this);
            ButtonWidget crewItem = new ButtonWidget(GameTextTable.crewLabel, 13, 10, this);
            choices.add(navigatorItem);
            choices.add(subNavigatorItem);
            choices.add(crewItem);
         }

         if (Hero.lives == 1) {
            ButtonWidget subNavigatorItem = new ButtonWidget(GameTextTable.subNavigatorLabel, 13, 2, this);
            ButtonWidget crewItem = new ButtonWidget(GameTextTable.crewLabel, 13, 10, this);
            choices.add(subNavigatorItem);
            choices.add(crewItem);
         }

         MainCanvas.contextMenu.openWithEntries(choices, 2, this.member.name);
         break;
      // Reached through the confirmation opened by id 11. An empty name is sent, with the key.
      case 9:
         PacketSender3.getInstance().sendByteStringShort((byte)17, "", (short)this.member.key);
         MainCanvas.closeAllScreens();
         break;
      case 10:
         // The dialog's button carries id 3, so confirming sends the request and closes all
         // screens.
         MainCanvas.showItemDialog((new StringBuffer(String.valueOf(GameTextTable.youWantPrefix))).append(this.member.name).append(" ").append(GameTextTable.levelSuffixBac).toString(), new ButtonWidget(GameTextTable.axisLabel, 3, this), true);
         break;
      case 11:
         // Confirming calls back with id 9.
         MainCanvas.showItemDialog((new StringBuffer(String.valueOf(GameTextTable.youWantPrefix))).append(GameTextTable.levelSuffixBac).toString(), new ButtonWidget(GameTextTable.selfActionLabel, 9, this), true);
         break;
      case 12:
         PacketSender3.getInstance().sendByteStringIntByte((byte)15, "", 0, (byte)0);
         MainCanvas.closeAllScreens();
         break;
      case 13:
         // value is the choice value from the case 8 menu, sent as a byte.
         PacketSender3.getInstance().sendByteStringShortByte((byte)3, this.member.name, (short)this.member.key, (byte)value);
         break;
      case 14:
         // Every screen closes before the new ItemMenu is built, so the new menu is not closed
         // with them.
         MainCanvas.closeAllScreens();
         MainCanvas.popupMenuSub = new ItemMenu(GamePanel.left);
         entries = new ObjectList();
         MainCanvas.popupMenuSub.refreshPending = true;
         MainCanvas.tabButtons = new ShopPanel(GameTextTable.putInLabel, Hero.effects22, (byte)4, GamePanel.left);
         MainCanvas.tabButtons.selectItem();
         entries.add(MainCanvas.tabButtons);
         MainCanvas.popupMenuSub.setItems(entries);
         MainCanvas.popupMenuSub.selectedIndex = 0;
         MainCanvas.popupMenuSub.setItems(MainCanvas.helpPanel);
         MainCanvas.popupMenuSub.mode = 1;
         MainCanvas.popupMenuSub.selectCurrent();
         break;
      case 15:
         // The dialog's confirm button sends id 16, which reads the typed text.
         if (this.nameDialog == null) {
            this.nameDialog = new DialogBox();
            ButtonWidget confirmButton = new ButtonWidget(GameTextTable.chatLabel, 16, this);
            this.nameDialog.showMessage(GameTextTable.nameInputTitle, confirmButton, false, GameTextTable.worldChannelLabel);
         } else {
            this.nameDialog.inputField.setText("");
         }

         MainCanvas.setOverlay(this.nameDialog);
         break;
      case 16:
         // Relies on nameDialog having been created by id 15.
         PacketSender3.getInstance().sendByteString((byte)1, this.nameDialog.inputField.getText());
         MainCanvas.closeAllScreens();
         break;
      case 17:
         PacketSender3.getInstance().sendByteByteShortByteByte((byte)-95, (byte)1);
      }

   }

   public final void drawInfo(Painter g) {
      MainCanvas.resetClip(g);
      int top = this.y + 4;
      int left = this.x + this.padding * 3;
      // The panel extends 5 px past the button area on each side, 32 px above it and 12 px below,
      // which leaves room for the title bar at y-20.
      this.drawPanel(g, this.x - 5, this.y - 32, this.maxWidth + 10, this.height + 44);
      g.setColor(-805042);
      g.fillRect(this.x + this.width / 2 - this.barWidth / 2, this.y - 20, this.barWidth, 16);
      InterfaceDrawer.drawOutlineText(g, GameTextTable.infoLabel, this.x + this.maxWidth / 2, this.y - 18, 2, 6, 5);
      // The model and the text are placed from left and top. Rows below the name step by
      // MainCanvas.rowHeight.
      Creature4.drawModel(g, this.member.posX, this.member.posY, this.member.posZ, left + (this.padding << 1), top + this.padding + 45, 2);
      InterfaceDrawer.drawOutlineText(g, this.member.name, left + (this.padding << 1) + 16, top + this.padding / 2, 0, 0, 7);
      // A groupId of 1 picks one label, and any other value picks the other.
      Fonts.regular.drawString(g, this.member.groupId == 1 ? GameTextTable.enterContentLabel : GameTextTable.materialLabel, left + (this.padding << 1) + 16, top + MainCanvas.rowHeight - 1, 0);
      Fonts.regular.drawString(g, (new StringBuffer(String.valueOf(GameTextTable.levelLabel))).append(": ").append(this.member.count).toString(), left, top + (MainCanvas.rowHeight << 1) - 1, 0);
      Fonts.regular.drawString(g, (new StringBuffer(String.valueOf(GameTextTable.amountLabel))).append(": ").append(this.member.amount).toString(), left, top + MainCanvas.rowHeight * 3 - 1, 0);
      if (this.items != null) {
         for(int i = 0; i < this.items.size(); ++i) {
            ButtonWidget item;
            (item = (ButtonWidget)this.items.get(i)).drawSprite(g, item.posX, item.posY);
         }

      }
   }

   public final void reset() {
      // While closing only the animation runs, so no input is read.
      if (this.closing) {
         this.animateClose();
      } else {
         this.animateOpen();
         if (MainCanvas.shouldShowSoftKeys()) {
            this.activateCurrent();
         }

         this.updateWidgets();
      }
   }

   public final void activateCurrent() {
      // Group 0 moves the selection up and group 2 moves it down, both wrapping: with three items,
      // up from 0 goes to 2 and down from 2 goes to 0. Key 5 activates the selected button.
      if (MainCanvas.isGroupPressed(0)) {
         if (this.selectedIndex > 0) {
            --this.selectedIndex;
         } else {
            // On an empty list this gives -1, which the range checks below skip.
            this.selectedIndex = this.items.size() - 1;
         }

         MainCanvas.clearGroup(0);
      } else if (MainCanvas.isGroupPressed(2)) {
         if (this.selectedIndex < this.items.size() - 1) {
            ++this.selectedIndex;
         } else {
            this.selectedIndex = 0;
         }

         MainCanvas.clearGroup(2);
      } else if (MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyPressedAt(5);
         if (this.items != null && this.selectedIndex < this.items.size()) {
            ((ButtonWidget)this.items.get(this.selectedIndex)).activate();
         }
      }

      if (MainCanvas.shouldShowSoftKeys()) {
         // an empty-labelled entry cannot hold the selection
         if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size() && ((ButtonWidget)this.items.get(this.selectedIndex)).label.length() == 0) {
            this.selectedIndex = 0;
         }

         // Only the selected entry is marked hovered.
         for(int i = 0; i < this.items.size(); ++i) {
            ButtonWidget item;
            if (i == this.selectedIndex) {
               item = (ButtonWidget)this.items.get(i);
               item.hovered = true;
            } else {
               ((ButtonWidget)this.items.get(i)).hovered = false;
            }
         }
      }

      this.updateScroll();
   }

   public final void updateWidgets() {
      // Each button reads its own pointer input after the panel's handling.
      super.updateWidgets();
      if (this.items != null) {
         for(int i = 0; i < this.items.size(); ++i) {
            ((ButtonWidget)this.items.get(i)).updateInput();
         }

      }
   }
}
