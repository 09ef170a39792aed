/*
 * Shows a detail panel for one SocialEntry and sends the chosen action to the server. The
 * constructor picks the button set. If the entry's name differs from GameScene.emptyText.name, the
 * panel shows actions aimed at that entry. Otherwise it shows actions whose set depends on
 * Player2.maxHealth being 0, 1 or another value. Each button carries an action code that comes
 * back through onMove. Some codes open a submenu or a confirmation, and those carry further codes
 * (10→3, 11→9, 8→13, 15→16) that send the packet. Key input moves a wrapping selection, and
 * pointer input is passed to each button.
 */
package game10;

public final class UnitMenu extends PopupDialog {
   private SocialEntry unit;
   private int barWidth = 120;
   private MenuItem2 commandButton;
   private MenuItem2 cancelButton;
   private MenuItem2 dismissButton;
   private MenuItem2 moveButton;
   private MenuItem2 holdButton;
   private MenuItem2 stopButton;
   private MenuItem2 guardButton;
   private MenuItem2 splitButton;
   private MenuItem2 disbandButton;
   private MenuItem2 recruitButton;
   private MenuItem2 renameButton;
   private MenuItem2 promoteButton;
   private ChoiceDialog nameDialog;

   /**
    * A null unit leaves the buttons and sizes unset, and the draw code reads unit fields, so
    * callers must pass a non-null entry.
    */
   public UnitMenu(SocialEntry unit) {
      this.unit = unit;
      if(this.unit != null) {
         this.buttons.clear();
         this.primaryButton = new MenuItem2(GameTexts.closeLabel, 1, this);
         if(this.unit.name.compareTo(GameScene.emptyText.name) != 0) {
            // Only moveButton and commandButton go into the visible list. The other five buttons
            // made here appear only in the submenu built by action 2.
            this.commandButton = new MenuItem2(GameTexts.communicateLabel, 2, this);
            this.cancelButton = new MenuItem2(GameTexts.expelLabel, 10, this);
            this.moveButton = new MenuItem2(GameTexts.giftReceiveLabel, 4, this);
            this.holdButton = new MenuItem2(GameTexts.selfInfoLabel, 5, this);
            this.stopButton = new MenuItem2(GameTexts.chatTalkLabel, 6, this);
            this.guardButton = new MenuItem2(GameTexts.addFriendLabel, 7, this);
            this.dismissButton = new MenuItem2(GameTexts.promoteLabel, 8, this);
            this.buttons.add(this.moveButton);
            this.buttons.add(this.commandButton);
         } else {
            if(Player2.maxHealth == 0) {
                this.recruitButton = new MenuItem2(GameTexts.crewStorageLabel, 14, this);
                this.buttons.add(this.recruitButton);
                this.renameButton = new MenuItem2(GameTexts.worldChannelLabel, 15, this);
                this.buttons.add(this.renameButton);
                this.promoteButton = new MenuItem2(GameTexts.foodLabel, 17, this);
                this.buttons.add(this.promoteButton);
            } else if(Player2.maxHealth == 1) {
                this.recruitButton = new MenuItem2(GameTexts.crewStorageLabel, 14, this);
                this.buttons.add(this.recruitButton);
                this.splitButton = new MenuItem2(GameTexts.leaveCrewLabel, 11, this);
                this.buttons.add(this.splitButton);
                this.renameButton = new MenuItem2(GameTexts.worldChannelLabel, 15, this);
                this.buttons.add(this.renameButton);
            } else {
                this.splitButton = new MenuItem2(GameTexts.leaveCrewLabel, 11, this);
                this.buttons.add(this.splitButton);
            }

            this.disbandButton = new MenuItem2(GameTexts.contributeLabel, 12, this);
            this.buttons.add(this.disbandButton);
         }

         // Without touch, the close button is added before layoutButtons so it is laid out as the
         // last row. With touch it is added after layout and placed by hand.
         if(!GameCanvas.touchEnabled) {
            this.buttons.add(this.primaryButton);
         }

         this.left = 160;
         this.top = 140;
         // The panel is 160 by 140. It gets bottomBarHeight + 10 more height when maxHealth is 0
         // or 1 (three or four buttons), or when touch is off (close button in the rows).
         if(Player2.maxHealth != 1 && Player2.maxHealth != 0) {
            if(!GameCanvas.touchEnabled) {
               this.top += GameCanvas.bottomBarHeight + 10;
            }
         } else {
             this.top += GameCanvas.bottomBarHeight + 10;
         }

         // width and height hold the top-left corner that centres the box on the screen.
         this.width = FrameCanvas.centerX - this.left / 2;
         this.height = FrameCanvas.centerY - this.top / 2;
         this.rowHeight = 27;
         this.layoutButtons(15, false);
         if(GameCanvas.touchEnabled) {
            this.buttons.add(this.primaryButton);
            // Places the close button near the right end of the box's top edge, half a bottom bar
            // above it.
            this.primaryButton.setContent(FrameCanvas.centerX + (this.left - 50) / 2, this.height - GameCanvas.bottomBarHeight / 2, InfoPanel2.headerPanel, "");
         }

         this.pvpIcons = this.primaryButton;
      }

   }

   public final void onMove(int action, int value) {
      switch(action) {
      case 1:
         GameCanvas.closeDialogs();
         return;
      case 2:
         ObjectList actionMenu = new ObjectList();
         actionMenu.add(this.holdButton);
         actionMenu.add(this.stopButton);
         actionMenu.add(this.guardButton);
         // Rank and expel entries are offered only when maxHealth is 0 or 1, the same cases that
         // build extra buttons in the constructor.
         if(Player2.maxHealth == 0 || Player2.maxHealth == 1) {
            actionMenu.add(this.dismissButton);
            actionMenu.add(this.cancelButton);
         }

         GameCanvas.menuOverlay.show(actionMenu, 2, this.unit.name);
         return;
      case 3:
         // The key is cast to short, so only its low 16 bits are sent (a key of 70000 goes as
         // 4464). Action 7 sends the full int.
         PacketSender.getInstance().sendMixedCommand((byte)1, this.unit.name, (short)this.unit.key, (byte)0);
         GameCanvas.closeDialogs();
         return;
      case 4:
         PacketSender.getInstance().sendMixedCommand((byte)2, this.unit.name, (short)this.unit.key, (byte)0);
         return;
      case 5:
         GameScene.sendServerCommand(this.unit.name);
         return;
      case 6:
         GameScene.sendChatLine(this.unit.name);
         return;
      case 7:
         PacketSender.getInstance().sendByteInt((byte)0, this.unit.key);
         return;
      case 8:
         ObjectList roleMenu = new ObjectList();
         // Each role item sends action 13 with its own value (1, 2 or 10), which is passed on as
         // the last byte of command 3. When maxHealth is 0 the menu offers three roles, when it is
         // 1 it offers two, and otherwise it is shown empty.
         if(Player2.maxHealth == 0) {
            MenuItem2 highRankItem = new MenuItem2(GameTexts.highRankLabel, 13, 1, this);
            MenuItem2 navigatorItem = new MenuItem2(GameTexts.navigatorLabel, 13, 2, this);
            MenuItem2 sailorItem = new MenuItem2(GameTexts.sailorLabel, 13, 10, this);
            roleMenu.add(highRankItem);
            roleMenu.add(navigatorItem);
            roleMenu.add(sailorItem);
         }

         if(Player2.maxHealth == 1) {
            MenuItem2 navigatorItem = new MenuItem2(GameTexts.navigatorLabel, 13, 2, this);
            MenuItem2 sailorItem = new MenuItem2(GameTexts.sailorLabel, 13, 10, this);
            roleMenu.add(navigatorItem);
            roleMenu.add(sailorItem);
         }

         GameCanvas.menuOverlay.show(roleMenu, 2, this.unit.name);
         return;
      case 9:
         PacketSender.getInstance().sendMixedCommand((byte)4, "", (short)this.unit.key, (byte)0);
         GameCanvas.closeDialogs();
         return;
      case 10:
         // Only asks for confirmation. The confirm button carries action 3, which sends the expel
         // command and closes the dialogs.
         GameCanvas.showMenu(new StringBuffer(String.valueOf(GameTexts.leaveCrewPrefix)).append(this.unit.name).append(" ").append(GameTexts.leaveCrewSuffix).toString(), new MenuItem2(GameTexts.expelLabel, 3, this), true);
         return;
      case 11:
         // Same as action 10 but without the name. Its confirm button carries action 9.
         GameCanvas.showMenu(new StringBuffer(String.valueOf(GameTexts.leaveCrewPrefix)).append(GameTexts.leaveCrewSuffix).toString(), new MenuItem2(GameTexts.leaveCrewLabel, 9, this), true);
         return;
      case 12:
         PacketSender.getInstance().sendMixedCommand((byte)15, "", 0, (byte)0);
         GameCanvas.closeDialogs();
         return;
      case 13:
         PacketSender.getInstance().sendMixedCommand((byte)3, this.unit.name, (short)this.unit.key, (byte)value);
         return;
      case 14:
         GameCanvas.closeDialogs();
         // Builds a side panel holding one ShopMenu over Player2.equipment. The menu's buttons are
         // made before it is added, and the index is set before open and selectCurrentPage show
         // the page.
         GameCanvas.sidePanel = new SelectionScreen(InfoPanel2.panelTop);
         ObjectList panels = new ObjectList();
         GameCanvas.sidePanel.showBorder = true;
         GameCanvas.subMenuA = new ShopMenu(GameTexts.crewStorageLabel, Player2.equipment, (byte)4, InfoPanel2.panelTop);
         GameCanvas.subMenuA.createButtons();
         panels.add(GameCanvas.subMenuA);
         GameCanvas.sidePanel.setItems(panels);
         GameCanvas.sidePanel.selectedIndex = 0;
         GameCanvas.sidePanel.open(GameCanvas.auctionScreen);
         GameCanvas.sidePanel.mode = 1;
         GameCanvas.sidePanel.selectCurrentPage();
         return;
      case 15:
         // The input dialog is made once and kept. Later openings only clear its text, so the
         // previous entry is not shown again.
         if(this.nameDialog == null) {
            this.nameDialog = new ChoiceDialog();
            MenuItem2 confirmButton = new MenuItem2(GameTexts.chatLabel, 16, this);
            this.nameDialog.configure(GameTexts.enterContentLabel, confirmButton, false, GameTexts.worldChannelLabel);
         } else {
             this.nameDialog.inputField.setText("");
         }

         GameCanvas.setSubScreen(this.nameDialog);
         return;
      case 16:
         // Reads nameDialog, which always exists here because action 16 comes only from the
         // confirm button made in action 15.
         PacketSender.getInstance().sendByteString((byte)1, this.nameDialog.inputField.getText());
         GameCanvas.closeDialogs();
         return;
      case 17:
         // Sends without closing the panel.
         PacketSender.getInstance().sendCmdType((byte)-95, (byte)1);
      default:
         return;
      }
   }

   public final void drawAllSlots(ScreenGraphics g) {
      GameCanvas.translateCamera(g);
      int textY = this.height + 4;
      int textX = this.width + this.border * 3;
      // The frame goes 5 pixels past the box on each side and 32 above it, leaving room for the
      // title bar drawn 20 pixels above the box.
      drawFrame(g, this.width - 5, this.height - 32, this.targetWidth + 10, this.top + 44);
      g.setColor(-805042);
      g.fillRoundRect(this.width + this.left / 2 - this.barWidth / 2, this.height - 20, this.barWidth, 16);
      BoardPainter.drawOutlinedText(g, GameTexts.infoLabel, this.width + this.targetWidth / 2, this.height - 18, 2, 6, 5);
      // The colour swatch, name and status sit in a header. The five stat lines below use line
      // slots 2 to 6 of GameCanvas.lineHeight, one pixel higher than the exact multiple.
      Player3.drawSwatch(g, this.unit.red, this.unit.green, this.unit.blue, textX + (this.border << 1), textY + this.border + 45, 2);
      BoardPainter.drawOutlinedText(g, this.unit.name, textX + (this.border << 1) + 16, textY + this.border / 2, 0, 0, 7);
      Fonts.regular.drawText(g, SocialEntry.statusText(this.unit.status), textX + (this.border << 1) + 16, textY + GameCanvas.lineHeight - 1, 0);
      Fonts.regular.drawText(g, new StringBuffer(String.valueOf(GameTexts.levelLabel)).append(": ").append(this.unit.level).toString(), textX, textY + (GameCanvas.lineHeight << 1) - 1, 0);
      Fonts.regular.drawText(g, new StringBuffer(String.valueOf(GameTexts.rankLabel)).append(": ").append(this.unit.rank).toString(), textX, textY + GameCanvas.lineHeight * 3 - 1, 0);
      Fonts.regular.drawText(g, new StringBuffer(String.valueOf(GameTexts.honorLabel)).append(": ").append(this.unit.honor).toString(), textX, textY + (GameCanvas.lineHeight << 2) - 1, 0);
      Fonts.regular.drawText(g, new StringBuffer(String.valueOf(GameTexts.contributeLabel)).append(": ").append(this.unit.contribution).append(" ").append(GameTexts.pointsLabel).toString(), textX, textY + GameCanvas.lineHeight * 5 - 1, 0);
      Fonts.regular.drawText(g, new StringBuffer(String.valueOf(GameTexts.activityLabel)).append(": ").append(this.unit.activity).append(" ").append(GameTexts.activityUnitLabel).toString(), textX, textY + GameCanvas.lineHeight * 6 - 1, 0);
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuItem2 button = (MenuItem2)this.buttons.get(i);
            button.draw(g, button.centerX, button.centerY);
         }
      }

   }

   public final void onTick() {
      if(this.closing) {
         super.shrink();
      } else {
         super.grow();
         if(GameCanvas.isTouchAllowed()) {
            this.activateSlot();
         }

         this.updateSlotTimers();
      }
   }

   public final void activateSlot() {
      // Keys 0 and 2 move the selection up and down with wrap-around. With 3 buttons, up from 0
      // goes to 2 and down from 2 goes to 0. With an empty list the selection becomes -1, which
      // the range check below allows for.
      if(GameCanvas.isSkillHeld(0)) {
         if(this.selectedOption > 0) {
            --this.selectedOption;
         } else {
             this.selectedOption = this.buttons.size() - 1;
         }

         GameCanvas.clearSkillKeys(0);
      } else if(GameCanvas.isSkillHeld(2)) {
         if(this.selectedOption < this.buttons.size() - 1) {
            ++this.selectedOption;
         } else {
             this.selectedOption = 0;
         }

         GameCanvas.clearSkillKeys(2);
      } else if(GameCanvas.keyState[5]) {
         GameCanvas.clearKey(5);
         if(this.buttons != null && this.selectedOption < this.buttons.size()) {
            ((MenuItem2)this.buttons.get(this.selectedOption)).activate();
         }
      }

      int i;
      if(GameCanvas.isTouchAllowed()) {
         // A button with empty text cannot stay selected. The selection falls back to the first
         // button.
         if(this.selectedOption >= 0 && this.selectedOption < this.buttons.size() && ((MenuItem2)this.buttons.get(this.selectedOption)).text.length() == 0) {
            this.selectedOption = 0;
         }

         for(i = 0; i < this.buttons.size(); ++i) {
            MenuItem2 button = (MenuItem2)this.buttons.get(i);
            // Only the selected button is marked hovered, so exactly one highlight shows when the
            // selection is in range.
            if(i == this.selectedOption) {
               button.hovered = true;
            } else {
               button.hovered = false;
            }
         }
      }

      this.handleInput();
   }

   public final void updateSlotTimers() {
      // The base update runs before each button reads pointer input through updateInput.
      super.updateSlotTimers();
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((MenuItem2)this.buttons.get(i)).updateInput();
         }
      }

   }
}
