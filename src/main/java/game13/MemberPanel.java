/*
 * Shows an info card for one chat member and turns its buttons' commands into requests through
 * MessageSender, GameWorld and GameScreen. The constructor picks the buttons by comparing the
 * member's name with the local player's: for another member only a chat button is listed, and its
 * submenu, rank menu and confirmation dialogs call back into onDrag with further command numbers.
 * onDrag resolves each command from the stored member's name or key. reset grows or shrinks the
 * panel, and while the layout is visible moves the keyboard selection through the buttons and then
 * lets each button process input.
 */
package game13;

public final class MemberPanel extends Dialog {
   /**
    * Member shown by the card; every onDrag command that sends a request reads its name or key.
    */
   private ChatEntry member;
   /**
    * Width of the rounded title bar drawn above the frame.
    */
   private int barWidth = 120;
   /**
    * Only chatButton and reportButton are ever put in the button list; the other stored buttons
    * appear in the command 2 submenu.
    */
   private Widget chatButton;
   private Widget sudoButton;
   private Widget actionButton;
   private Widget inviteButton;
   private Widget kickButton;
   private Widget reportButton;
   /**
    * Created on the first command 15 and reused after that, so command 16 needs command 15 to have
    * run first.
    */
   private PromptDialog nameDialog;
   public MemberPanel(ChatEntry entry) {
      this.member = entry;
      // A null entry leaves the panel with no buttons and no layout.
      if(entry == null) {
      } else {
         this.buttons.clear();
         this.mainButton = new Widget(GameStrings.close, 1, this);
         (new StringBuffer()).append("mem.name = ").append(entry.name).append(" GameScreen.player.name ").append(GameWorld.localPlayer.displayName);
         // Another member gets the chat button with its submenu; the local player gets at most the
         // command 11 button.
         if(entry.name.compareTo(GameWorld.localPlayer.displayName) != 0) {
            this.chatButton = new Widget(GameStrings.communicate, 2, this);
            this.sudoButton = new Widget(GameStrings.expel, 10, this);
            new Widget(GameStrings.giftTitle, 4, this);
            this.actionButton = new Widget(GameStrings.selfInfo, 5, this);
            this.inviteButton = new Widget(GameStrings.talk, 6, this);
            this.kickButton = new Widget(GameStrings.addFriend, 7, this);
            new Widget(GameStrings.promote, 8, this);
            this.buttons.add(this.chatButton);
         } else {
            (new StringBuffer()).append("Player.ChucInSudo ").append(Player.roleLevel).append(" mem.chucInSudo ").append(entry.sortKey);
            // Only a roleLevel of exactly 2 adds the button, with command 11.
            if(Player.roleLevel != 1 && Player.roleLevel == 2) {
               this.reportButton = new Widget(GameStrings.demoteButton, 11, this);
               this.buttons.add(this.reportButton);
            }
         }

         // Without pointer input the close button joins the list so keyboard selection can reach
         // it, and the panel is made taller to fit it.
         if(!GameScreen.hasPointerEvents) {
            this.buttons.add(this.mainButton);
         }

         // As in the other dialogs, posX and posY are the size and width and height the top-left
         // corner that centres it.
         this.posX = 160;
         this.posY = 140;
         if(!GameScreen.hasPointerEvents) {
            this.posY += GameScreen.headerHeight + 10;
         }

         this.width = GameScreen2.centerX - this.posX / 2;
         this.height = GameScreen2.centerY - this.posY / 2;
         this.rowHeight = 27;
         // In pointer mode the close button is added only after this layout pass and placed
         // explicitly by configure near the top-right of the panel.
         this.layoutButtons(15, false);
         if(GameScreen.hasPointerEvents) {
            this.buttons.add(this.mainButton);
            this.mainButton.configure(GameScreen2.centerX + (this.posX - 50) / 2, this.height - GameScreen.headerHeight / 2, CardPanel.smallSprite, "");
         }

         this.headerButton = this.mainButton;
      }
   }

   public final void onDrag(int command, int value) {
      switch(command) {
      case 1:
         GameScreen.clearDialogs();
         break;
      case 2:
         // The submenu shows commands 5, 6 and 7, plus the command 10 button only for roleLevel 1.
         ObjectList menu;
         (menu = new ObjectList()).add(this.actionButton);
         menu.add(this.inviteButton);
         menu.add(this.kickButton);
         if(Player.roleLevel == 1) {
            menu.add(this.sudoButton);
         }

         GameScreen.touchPadAlt.showMenu(menu, 2, this.member.name);
         break;
      // Reached from the confirmation opened by command 10; sends admin command 16 for the member
      // and closes all dialogs.
      case 3:
         MessageSender.getInstance().sendAdminCommand((byte)16, this.member.name, (short)this.member.key);
         GameScreen.clearDialogs();
         break;
      case 4:
         MessageSender.getInstance().sendTypedRequest((byte)2, this.member.name, (short)this.member.key, (byte)0);
         break;
      case 5:
         GameWorld.sendChat(this.member.name);
         break;
      case 6:
         GameWorld.sendWhisper(this.member.name);
         break;
      case 7:
         MessageSender.getInstance().sendByteInt((byte)0, this.member.key);
         break;
      // Builds rank choices that each carry command 13 with the value 1, 2 or 10: three choices
      // when crewState is 0, two when it is 1, none for any other state.
      case 8:
         ObjectList ranks = new ObjectList();
         Widget firstRank;
         Widget lastRank;
         if(Player.crewState == 0) {
            firstRank = new Widget(GameStrings.firstMate, 13, 1, this);
            Widget middleRank = new Widget(GameStrings.navigator, 13, 2, this);
            lastRank = new Widget(GameStrings.sailor, 13, 10, this);
            ranks.add(firstRank);
            ranks.add(middleRank);
            ranks.add(lastRank);
         }

         if(Player.crewState == 1) {
            firstRank = new Widget(GameStrings.navigator, 13, 2, this);
            lastRank = new Widget(GameStrings.sailor, 13, 10, this);
            ranks.add(firstRank);
            ranks.add(lastRank);
         }

         GameScreen.touchPadAlt.showMenu(ranks, 2, this.member.name);
         break;
      // Reached from the confirmation opened by command 11; admin command 17 carries the member's
      // key with an empty name.
      case 9:
         MessageSender.getInstance().sendAdminCommand((byte)17, "", (short)this.member.key);
         GameScreen.clearDialogs();
         break;
      case 10:
         // Shows a confirmation naming the member, whose button carries command 3, so nothing is
         // sent until it is confirmed.
         GameScreen.openCommandDialog((new StringBuffer()).append(GameStrings.youWant).append(this.member.name).append(" ").append(GameStrings.demoteVerb).toString(), new Widget(GameStrings.expel, 3, this), true);
         break;
      case 11:
         GameScreen.openCommandDialog((new StringBuffer()).append(GameStrings.youWant).append(GameStrings.demoteVerb).toString(), new Widget(GameStrings.demoteButton, 9, this), true);
         break;
      case 12:
         MessageSender.getInstance().sendTypedRequest((byte)15, "", 0, (byte)0);
         GameScreen.clearDialogs();
         break;
      // The value chosen from the command 8 rank menu is sent as the last byte.
      case 13:
         MessageSender.getInstance().sendTypedRequest((byte)3, this.member.name, (short)this.member.key, (byte)value);
         break;
      // Closes the dialogs and opens a list holding one crew storage ShopPanel, linked back to
      // GameScreen.avatar.
      case 14:
         GameScreen.clearDialogs();
         GameScreen.buttonBarB = new ListMenu(CardPanel.screenLeft);
         ObjectList storageList = new ObjectList();
         GameScreen.buttonBarB.highlight = true;
         GameScreen.menuSecond = new ShopPanel(GameStrings.crewStorage, Player.neutralUnits, (byte)4, CardPanel.screenLeft);
         GameScreen.menuSecond.buildButtons();
         storageList.add(GameScreen.menuSecond);
         GameScreen.buttonBarB.setItems(storageList);
         GameScreen.buttonBarB.selectedIndex = 0;
         GameScreen.buttonBarB.linkPrevious(GameScreen.avatar);
         GameScreen.buttonBarB.phase = 1;
         GameScreen.buttonBarB.syncSelection();
         break;
      case 15:
         // Reuse clears the previous text instead of building a new dialog.
         if(this.nameDialog == null) {
            this.nameDialog = new PromptDialog();
            Widget sendButton = new Widget(GameStrings.chat, 16, this);
            this.nameDialog.showTextInput(GameStrings.enterContent, sendButton, false, GameStrings.worldChannel);
         } else {
            this.nameDialog.inputBox.setText("");
         }

         GameScreen.setActivePopup(this.nameDialog);
         break;
      case 16:
         // Sends whatever text is in the dialog created by command 15.
         MessageSender.getInstance().sendByteString((byte)1, this.nameDialog.inputBox.getText());
         GameScreen.clearDialogs();
         break;
      case 17:
         MessageSender.getInstance().sendCommandWithType((byte)-95, (byte)1);
         break;
      default:
      }
   }

   public final void drawPanel(GfxContext g) {
      GameScreen.setupViewport(g);
      int top = this.height + 4;
      int left = this.width + this.borderSize * 3;
      // The frame is drawn 32 pixels above the panel top and 44 pixels taller so the title bar
      // fits inside it.
      this.drawFrame(g, this.width - 5, this.height - 32, this.maxWidth + 10, this.posY + 44);
      g.setColor(-805042);
      // The title bar is centred horizontally over the panel.
      g.fillRoundRect(this.width + this.posX / 2 - this.barWidth / 2, this.height - 20, this.barWidth, 16);
      PanelPainter.drawOutlinedText(g, GameStrings.info, this.width + this.maxWidth / 2, this.height - 18, 2, 6, 5);
      Actor3.drawPreview(g, this.member.offsetX, this.member.offsetY, this.member.offsetZ, left + (this.borderSize << 1), top + this.borderSize + 45, 2);
      PanelPainter.drawOutlinedText(g, this.member.name, left + (this.borderSize << 1) + 16, top + this.borderSize / 2, 0, 0, 7);
      // A sortKey of 1 shows statusOn; any other value shows statusOff.
      Fonts.font.drawText(g, this.member.sortKey == 1?GameStrings.statusOn:GameStrings.statusOff, left + (this.borderSize << 1) + 16, top + GameScreen.rowHeight - 1, 0);
      Fonts.font.drawText(g, (new StringBuffer()).append(GameStrings.levelLabel).append(": ").append(this.member.slot).toString(), left, top + (GameScreen.rowHeight << 1) - 1, 0);
      Fonts.font.drawText(g, (new StringBuffer()).append(GameStrings.extraLabel).append(": ").append(this.member.extra).toString(), left, top + GameScreen.rowHeight * 3 - 1, 0);
      int i;
      if(this.buttons != null) {
         for(i = 0; i < this.buttons.size(); ++i) {
            Widget button;
            (button = (Widget)this.buttons.get(i)).render(g, button.posX, button.posY);
         }

      }
   }

   /**
    * While closing only the width shrinks; otherwise the width grows, keyboard input is handled
    * when the layout is visible, and buttons process input.
    */
   public final void reset() {
      if(this.closing) {
         this.shrinkWidth();
      } else {
         this.growWidth();
         if(GameScreen.isLayoutVisible()) {
            this.activateSlot();
         }

         this.drawSlotIcons();
      }
   }

   /**
    * Move keys 0 and 2 step the selection back and forward with wraparound, and key 5 activates
    * the selected button. With an empty list, stepping back sets the selection to -1, which the
    * bounds checks below then skip.
    */
   public final void activateSlot() {
      if(GameScreen.isMoveKeyHeld(0)) {
         if(this.selectedButton > 0) {
            --this.selectedButton;
         } else {
            this.selectedButton = this.buttons.size() - 1;
         }

         GameScreen.clearMoveKeys(0);
      } else if(GameScreen.isMoveKeyHeld(2)) {
         if(this.selectedButton < this.buttons.size() - 1) {
            ++this.selectedButton;
         } else {
            this.selectedButton = 0;
         }

         GameScreen.clearMoveKeys(2);
      } else if(GameScreen.keyHeld[5]) {
         GameScreen.clearKeyHold(5);
         if(this.buttons != null && this.selectedButton < this.buttons.size()) {
            ((Widget)this.buttons.get(this.selectedButton)).activate();
         }
      }

      if(GameScreen.isLayoutVisible()) {
         // A button with empty text, such as the icon-only close button, is not kept selected; the
         // selection returns to the first button.
         if(this.selectedButton >= 0 && this.selectedButton < this.buttons.size() && ((Widget)this.buttons.get(this.selectedButton)).text.length() == 0) {
            this.selectedButton = 0;
         }

         for(int i = 0; i < this.buttons.size(); ++i) {
            Widget button = (Widget)this.buttons.get(i);
            if(i == this.selectedButton) {
               button.hovered = true;
            } else {
               button.hovered = false;
            }
         }
      }

      this.refreshLayout();
   }

   /**
    * After the inherited handling, each button checks its own input.
    */
   public final void drawSlotIcons() {
      super.drawSlotIcons();
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((Widget)this.buttons.get(i)).updateInput();
         }

      }
   }
}
