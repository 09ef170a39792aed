/*
 * Shows a popup about one SocialEntry (avatar, name, online state, level and note) and turns
 * button presses into server packets or follow-up menus. The constructor builds the button set:
 * for another member, a single button that opens an options sub-menu; for the player's own entry,
 * an optional sudoLabel button. onMove dispatches the integer action ids carried by MenuItem2
 * buttons. Several actions are two-step: one action opens a confirmation or choice menu whose item
 * carries the action that actually sends the packet. onTick grows or shrinks the panel and routes
 * key and pointer input to activateSlot and updateSlotTimers.
 */
package game10;

public final class MemberPanel extends PopupDialog {
   private SocialEntry member;
   /**
    * Width of the rounded title bar, centred over the panel in drawAllSlots.
    */
   private int barWidth = 120;
   private MenuItem2 kickButton;
   private MenuItem2 promoteButton;
   private MenuItem2 inviteButton;
   private MenuItem2 blockButton;
   private MenuItem2 reportButton;
   private MenuItem2 sudoButton;
   /**
    * Created the first time action 15 runs and reused afterwards; action 16 reads its input field.
    */
   private ChoiceDialog confirmDialog;

   /**
    * With a null entry the constructor returns before any buttons or layout are built, leaving
    * member null.
    */
   public MemberPanel(SocialEntry entry) {
      this.member = entry;
      if(entry == null) {
         return;
      }

      // Each MenuItem2 created below passes its second argument as the action id that onMove later
      // receives.
      this.buttons.clear();
      this.label = new MenuItem2(GameTexts.closeLabel, 1, this);
      StringBuffer debugText = new StringBuffer("mem.name = ");
      debugText = new StringBuffer().append(debugText.append(entry.name).toString()).append(" GameScreen.player.name ").append(GameScene.player.name);
      // For someone else, only the action-2 button is placed in the dialog. The buttons kept in
      // fields (actions 5, 6, 7 and 10) are shown later through action 2's sub-menu.
      if(entry.name.compareTo(GameScene.player.name) != 0) {
         this.kickButton = new MenuItem2(GameTexts.communicateLabel, 2, this);
         this.promoteButton = new MenuItem2(GameTexts.expelLabel, 10, this);
         new MenuItem2(GameTexts.giftReceiveLabel, 4, this);
         this.inviteButton = new MenuItem2(GameTexts.selfInfoLabel, 5, this);
         this.blockButton = new MenuItem2(GameTexts.chatTalkLabel, 6, this);
         this.reportButton = new MenuItem2(GameTexts.addFriendLabel, 7, this);
         new MenuItem2(GameTexts.promoteLabel, 8, this);
         this.buttons.add(this.kickButton);
      } else {
         debugText = new StringBuffer("Player.ChucInSudo ");
         debugText = new StringBuffer().append(debugText.append(Player2.scoreTier).toString()).append(" mem.chucInSudo ").append(entry.index);
         // Only the player's own entry with scoreTier equal to 2 gets the action-11 button.
         if(Player2.scoreTier != 1 && Player2.scoreTier == 2) {
            this.sudoButton = new MenuItem2(GameTexts.sudoLabel, 11, this);
            this.buttons.add(this.sudoButton);
         }
      }

      // On keyed devices the close button joins the list before layout, so it is positioned as a
      // row and counted in key selection. On touch it is added after layoutButtons and pinned near
      // the header instead.
      if(!GameCanvas.touchEnabled) {
         this.buttons.add(this.label);
      }

      this.left = 160;
      this.top = 140;
      if(!GameCanvas.touchEnabled) {
         // Keyed layouts grow taller by the bottom bar height plus 10 px.
         this.top += GameCanvas.bottomBarHeight + 10;
      }

      this.width = FrameCanvas.centerX - this.left / 2;
      this.height = FrameCanvas.centerY - this.top / 2;
      this.rowHeight = 27;
      this.layoutButtons(15, false);
      if(GameCanvas.touchEnabled) {
         this.buttons.add(this.label);
         this.label.setContent(FrameCanvas.centerX + (this.left - 50) / 2, this.height - GameCanvas.bottomBarHeight / 2, InfoPanel2.headerPanel, "");
      }

      this.closeTouchButton = this.label;
   }

   /**
    * action is the id stored on the pressed MenuItem2; value is only used by action 13.
    */
   public final void onMove(int action, int value) {
      switch(action) {
      case 1:
         GameCanvas.closeDialogs();
         return;
      case 2: {
         // The sub-menu lists actions 5, 6 and 7, plus action 10 only when scoreTier is 1.
         ObjectList options;
         (options = new ObjectList()).add(this.inviteButton);
         options.add(this.blockButton);
         options.add(this.reportButton);
         if(Player2.scoreTier == 1) {
            options.add(this.promoteButton);
         }

         GameCanvas.menuOverlay.showOptions(options, 2, this.member.name);
         return;
      }
      // Reached from the confirmation opened by action 10. The key is cast to short, so a key
      // above 32767 wraps (40000 is sent as -25536).
      case 3:
         PacketSender.getInstance().sendNamedShort((byte)16, this.member.name, (short)this.member.key);
         GameCanvas.closeDialogs();
         return;
      case 4:
         PacketSender.getInstance().sendNamedShortByte((byte)2, this.member.name, (short)this.member.key, (byte)0);
         return;
      case 5:
         GameScene.sendServerCommand(this.member.name);
         return;
      case 6:
         GameScene.sendChatLine(this.member.name);
         return;
      case 7:
         PacketSender.getInstance().sendByteInt((byte)0, this.member.key);
         return;
      // Rank choices depend on Player2.maxHealth: 0 offers values 1, 2 and 10, 1 offers 2 and 10,
      // and any other value shows an empty list. Each choice returns as action 13 with its value.
      case 8: {
         ObjectList ranks = new ObjectList();
         if(Player2.maxHealth == 0) {
            MenuItem2 first = new MenuItem2(GameTexts.viceCaptainLabel, 13, 1, this);
            MenuItem2 second = new MenuItem2(GameTexts.navigatorLabel, 13, 2, this);
            MenuItem2 third = new MenuItem2(GameTexts.sailorLabel, 13, 10, this);
            ranks.add(first);
            ranks.add(second);
            ranks.add(third);
         }

         if(Player2.maxHealth == 1) {
            MenuItem2 first = new MenuItem2(GameTexts.navigatorLabel, 13, 2, this);
            MenuItem2 second = new MenuItem2(GameTexts.sailorLabel, 13, 10, this);
            ranks.add(first);
            ranks.add(second);
         }

         GameCanvas.menuOverlay.showOptions(ranks, 2, this.member.name);
         return;
      }
      case 9:
         PacketSender.getInstance().sendNamedShort((byte)17, "", (short)this.member.key);
         GameCanvas.closeDialogs();
         return;
      // Actions 10 and 11 only ask for confirmation; the confirming item carries action 3 or 9,
      // and that action sends the packet.
      case 10:
         GameCanvas.showMenu(new StringBuffer(String.valueOf(GameTexts.leaveCrewPrefix)).append(this.member.name).append(" ").append(GameTexts.sudoText).toString(), new MenuItem2(GameTexts.expelLabel, 3, this), true);
         return;
      case 11:
         GameCanvas.showMenu(new StringBuffer(String.valueOf(GameTexts.leaveCrewPrefix)).append(GameTexts.sudoText).toString(), new MenuItem2(GameTexts.sudoLabel, 9, this), true);
         return;
      case 12:
         PacketSender.getInstance().sendMixedCommand((byte)15, "", 0, (byte)0);
         GameCanvas.closeDialogs();
         return;
      case 13:
         PacketSender.getInstance().sendNamedShortByte((byte)3, this.member.name, (short)this.member.key, (byte)value);
         return;
      // Replaces the side panel with a selection screen holding one ShopMenu over
      // Player2.equipment, then opens it on its first page.
      case 14: {
         GameCanvas.closeDialogs();
         GameCanvas.sidePanel = new SelectionScreen(InfoPanel2.panelTop);
         ObjectList items = new ObjectList();
         GameCanvas.sidePanel.showBorder = true;
         (GameCanvas.subMenuA = new ShopMenu(GameTexts.crewStorageLabel, Player2.equipment, (byte)4, InfoPanel2.panelTop)).createButtons();
         items.add(GameCanvas.subMenuA);
         GameCanvas.sidePanel.setItems(items);
         GameCanvas.sidePanel.selectedIndex = 0;
         GameCanvas.sidePanel.open(GameCanvas.auctionScreen);
         GameCanvas.sidePanel.mode = 1;
         GameCanvas.sidePanel.selectCurrentPage();
         return;
      }
      // The first use builds the dialog with an action-16 send button; later uses just clear its
      // text.
      case 15:
         if(this.confirmDialog == null) {
            this.confirmDialog = new ChoiceDialog();
            MenuItem2 sendButton = new MenuItem2(GameTexts.chatLabel, 16, this);
            this.confirmDialog.setup(GameTexts.enterContentLabel, sendButton, false, GameTexts.worldChannelLabel);
         } else {
            this.confirmDialog.inputField.setText("");
         }

         GameCanvas.setSubScreen(this.confirmDialog);
         return;
      // Depends on action 15 having run, since confirmDialog is created there.
      case 16:
         PacketSender.getInstance().sendByteString((byte)1, this.confirmDialog.inputField.getText());
         GameCanvas.closeDialogs();
         return;
      case 17:
         // Unlike most actions, this one sends without closing the dialogs.
         PacketSender.getInstance().sendCmdType((byte)-95, (byte)1);
         break;
      default:
         break;
      }
   }

   /**
    * The backdrop reaches 5 px left of and 32 px above the panel so the title bar fits. The text
    * column starts three border widths in. The online label shows when member.index is 1, and
    * member.slot is printed as the level.
    */
   public final void drawAllSlots(ScreenGraphics g) {
      GameCanvas.translateCamera(g);
      int textY = this.height + 4;
      int textX = this.width + border * 3;
      this.drawPanelBackdrop(g, this.width - 5, this.height - 32, targetWidth + 10, this.top + 44);
      g.setColor(-805042);
      g.fillRoundRect(this.width + this.left / 2 - this.barWidth / 2, this.height - 20, this.barWidth, 16);
      BoardPainter.drawOutlinedText(g, GameTexts.infoLabel, this.width + targetWidth / 2, this.height - 18, 2, 6, 5);
      Player3.drawAvatar(g, this.member.red, this.member.green, this.member.blue, textX + (border << 1), textY + border + 45, 2);
      BoardPainter.drawOutlinedText(g, this.member.name, textX + (border << 1) + 16, textY + border / 2, 0, 0, 7);
      Fonts.labelFont.drawText(g, this.member.index == 1?GameTexts.onlineLabel:GameTexts.offlineLabel, textX + (border << 1) + 16, textY + GameCanvas.lineHeight - 1, 0);
      Fonts.labelFont.drawText(g, new StringBuffer(String.valueOf(GameTexts.levelLabel)).append(": ").append(this.member.slot).toString(), textX, textY + (GameCanvas.lineHeight << 1) - 1, 0);
      Fonts.labelFont.drawText(g, new StringBuffer(String.valueOf(GameTexts.noteLabel)).append(": ").append(this.member.note).toString(), textX, textY + GameCanvas.lineHeight * 3 - 1, 0);
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuItem2 button = (MenuItem2)this.buttons.get(i);
            button.draw(g, button.centerX, button.centerY);
         }
      }

   }

   /**
    * While closing it only shrinks. Otherwise it grows, handles keys when isTouchAllowed, then
    * handles pointer input, every tick.
    */
   public final void onTick() {
      if(this.closing) {
         this.shrink();
      } else {
         this.grow();
         if(GameCanvas.isTouchAllowed()) {
            this.activateSlot();
         }

         this.updateSlotTimers();
      }
   }

   /**
    * Skill 0 moves up and skill 2 moves down, both wrapping: with three buttons, up from 0 lands
    * on 2 and down from 2 lands on 0. Key 5 activates the selected button.
    */
   public final void activateSlot() {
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

      if(GameCanvas.isTouchAllowed()) {
         // an empty-labelled selection falls back to the first button
         if(this.selectedOption >= 0 && this.selectedOption < this.buttons.size() && ((MenuItem2)this.buttons.get(this.selectedOption)).text.length() == 0) {
            this.selectedOption = 0;
         }

         // Only the selected button is marked hovered, so exactly one draws highlighted.
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuItem2 button = (MenuItem2)this.buttons.get(i);
            if(i == this.selectedOption) {
               button.hovered = true;
            } else {
               button.hovered = false;
            }
         }
      }

      this.updateLayout();
   }

   /**
    * Runs the base handling first, then lets each button poll its own input.
    */
   public final void updateSlotTimers() {
      super.updateSlotTimers();
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((MenuItem2)this.buttons.get(i)).updateInput();
         }
      }

   }
}
