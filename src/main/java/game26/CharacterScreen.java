/*
 * Builds a centred dialog about the sender of a ChatMessage. If that sender differs from the
 * session name, the dialog offers actions on the other player; otherwise it offers self actions
 * chosen by Player.maxGold. Each ActionButton carries an action id that onRelease dispatches on.
 * Some ids open a pendingMenu of prepared buttons, some open a confirmation prompt whose button
 * returns a second id (10 then 3, 11 then 9), and the rest send commands through CommandClient.
 * render draws the sender's avatar, stats and every widget, while update slides the panel and runs
 * keyboard navigation. render and onRelease read player fields, so they rely on a non-null target.
 */
package game26;

/** Panel showing a player's details, with actions for that player or for oneself. */
public final class CharacterScreen extends Dialog {
   /**
    * Source of the sender name, message id, avatar colours and stat values that are shown and
    * sent; it stays null when the constructor gets a null target.
    */
   private ChatMessage player;
   /**
    * Pixel width of the rounded title bar that render centres over the panel.
    */
   private int barWidth = 120;
   /**
    * Buttons for another player; only info and list go into widgets, and move, equip, drop, repair
    * and sell are handed to pendingMenu by action 2.
    */
   private ActionButton listButton;
   private ActionButton sellButton;
   private ActionButton repairButton;
   private ActionButton infoButton;
   private ActionButton moveButton;
   private ActionButton equipButton;
   private ActionButton dropButton;
   /**
    * Hire, exit, train, status and rank exist only when the dialog shows the local player.
    */
   private ActionButton hireButton;
   private ActionButton exitButton;
   private ActionButton trainButton;
   private ActionButton statusButton;
   private ActionButton rankButton;
   /**
    * Created on the first action 15 and reused afterwards.
    */
   private PromptDialog messageBox;

   public CharacterScreen(ChatMessage target) {
      this.player = target;
      // A null target leaves widgets, size and position untouched.
      if(target == null) {
         return;
      } else {
         // Clears buttons inherited from the base dialog before this dialog's own buttons are
         // added.
         this.widgets.clear();
         // The close button (id 1) joins widgets before layout without pointer events, or after
         // layout at a fixed spot with them.
         this.actionButton = new ActionButton(Strings.closeLabel, 1, this);
         // A non-zero compareTo means the sender is someone else, e.g. "Ann" viewed by session
         // "Bob".
         if(target.sender.compareTo(GameScene2.session.name) != 0) {
            this.listButton = new ActionButton(Strings.communicationLabel, 2, this);
            this.sellButton = new ActionButton(Strings.axisLabel, 10, this);
            this.infoButton = new ActionButton(Strings.giftLabel2, 4, this);
            this.moveButton = new ActionButton(Strings.ownInfoLabel, 5, this);
            this.equipButton = new ActionButton(Strings.chatTitleLabel, 6, this);
            this.dropButton = new ActionButton(Strings.addFriendLabel, 7, this);
            this.repairButton = new ActionButton(Strings.rankTitleLabel, 8, this);
            this.widgets.add(this.infoButton);
            this.widgets.add(this.listButton);
         } else {
            // maxGold 0 gets train, status and rank; 1 gets train, hire and status; any other
            // value gets only hire; exit is appended in every case.
            if(Player.maxGold == 0) {
               this.trainButton = new ActionButton(Strings.iceVaultLabel, 14, this);
               this.widgets.add(this.trainButton);
               this.statusButton = new ActionButton(Strings.worldChannelLabel, 15, this);
               this.widgets.add(this.statusButton);
               this.rankButton = new ActionButton(Strings.iceBadgeStoreLabel, 17, this);
               this.widgets.add(this.rankButton);
            } else if(Player.maxGold == 1) {
               this.trainButton = new ActionButton(Strings.iceVaultLabel, 14, this);
               this.widgets.add(this.trainButton);
               this.hireButton = new ActionButton(Strings.leaveIceLabel, 11, this);
               this.widgets.add(this.hireButton);
               this.statusButton = new ActionButton(Strings.worldChannelLabel, 15, this);
               this.widgets.add(this.statusButton);
            } else {
               this.hireButton = new ActionButton(Strings.leaveIceLabel, 11, this);
               this.widgets.add(this.hireButton);
            }

            this.exitButton = new ActionButton(Strings.contributionLabel, 12, this);
            this.widgets.add(this.exitButton);
         }

         // Without pointer events the close button is laid out with the others so keyboard
         // navigation can reach it.
         if(!PirateGame.hasPointerEvents) {
            this.widgets.add(this.actionButton);
         }

         this.width = 160;
         this.height = 140;
         // Height gains topBarHeight + 10 when maxGold is 0 or 1, and for other values only
         // without pointer events; with topBarHeight 20 that gives 170.
         if(Player.maxGold != 1 && Player.maxGold != 0) {
            if(!PirateGame.hasPointerEvents) {
               this.height += PirateGame.topBarHeight + 10;
            }
         } else {
            this.height += PirateGame.topBarHeight + 10;
         }

         // Centres the panel, e.g. centerX 120 and width 160 give posX 40.
         this.posX = LoopCanvas.centerX - this.width / 2;
         this.posY = LoopCanvas.centerY - this.height / 2;
         this.rowHeight = 27;
         // Only widgets added so far get positions here, which is why the pointer-mode close
         // button is placed by hand below.
         this.layoutWidgets(15, false);
         // Puts the close button at centerX + 55 (from (160 - 50) / 2), half a top bar above the
         // panel's top.
         if(PirateGame.hasPointerEvents) {
            this.widgets.add(this.actionButton);
            (this.actionButton).setLayout(LoopCanvas.centerX + (this.width - 50) / 2, this.posY - PirateGame.topBarHeight / 2, GameScreen.fontSmall, "");
         }

         this.pvpIcons = this.actionButton;
      }
   }

   /**
    * action is the id of the released button; value is that button's extra number, read only by
    * action 13 as a rank code.
    */
   public final void onRelease(int action, int value) {
      switch(action) {
      case 1:
         PirateGame.closeAllDialogs();
         return;
      // The options menu is reachable only from listButton, so the other-player buttons it lists
      // already exist; repair and sell are added only when maxGold is 0 or 1.
      case 2: {
         ObjectList options;
         (options = new ObjectList()).add((Object)this.moveButton);
         options.add((Object)this.equipButton);
         options.add((Object)this.dropButton);
         if(Player.maxGold == 0 || Player.maxGold == 1) {
            options.add((Object)this.repairButton);
            options.add((Object)this.sellButton);
         }

         PirateGame.pendingMenu.open(options, 2, this.player.sender);
         return;
      }
      // Reached from the confirmation prompt of action 10; the message id is narrowed to a short.
      case 3:
         CommandClient.getInstance().sendCommand((byte)1, this.player.sender, (short)this.player.messageId, (byte)0);
         PirateGame.closeAllDialogs();
         return;
      case 4:
         // Unlike action 3, the dialog stays open after this command.
         CommandClient.getInstance().sendCommand((byte)2, this.player.sender, (short)this.player.messageId, (byte)0);
         return;
      case 5:
         GameScene2.sendCommand(this.player.sender);
         return;
      case 6:
         GameScene2.sendChat(this.player.sender);
         return;
      case 7:
         CommandClient.getInstance().sendByteShort((byte)0, this.player.messageId);
         return;
      // Every rank button carries id 13 with value 1, 2 or 10; maxGold 0 gets three, 1 gets two,
      // and any other value opens an empty menu.
      case 8: {
         ObjectList ranks = new ObjectList();
         if(Player.maxGold == 0) {
            ActionButton viceCaptain = new ActionButton(Strings.viceCaptainLabel, 13, 1, this);
            ActionButton navigator = new ActionButton(Strings.navigatorLabel, 13, 2, this);
            ActionButton sailor = new ActionButton(Strings.sailorLabel, 13, 10, this);
            ranks.add((Object)viceCaptain);
            ranks.add((Object)navigator);
            ranks.add((Object)sailor);
         }

         if(Player.maxGold == 1) {
            ActionButton navigator = new ActionButton(Strings.navigatorLabel, 13, 2, this);
            ActionButton sailor = new ActionButton(Strings.sailorLabel, 13, 10, this);
            ranks.add((Object)navigator);
            ranks.add((Object)sailor);
         }

         PirateGame.pendingMenu.open(ranks, 2, this.player.sender);
         return;
      }
      // Reached from the confirmation prompt of action 11; no player name is sent.
      case 9:
         CommandClient.getInstance().sendCommand((byte)4, "", (short)this.player.messageId, (byte)0);
         PirateGame.closeAllDialogs();
         return;
      // The prompt text is prefix + sender + " " + question, and its confirm button returns action
      // 3.
      case 10:
         PirateGame.openPrompt(new StringBuffer(String.valueOf(Strings.youWantPrefix)).append(this.player.sender).append(" ").append(Strings.leaveIceQuestion).toString(), new ActionButton(Strings.axisLabel, 3, this), true);
         return;
      case 11:
         // Same prompt without a name; its confirm button returns action 9.
         PirateGame.openPrompt(new StringBuffer(String.valueOf(Strings.youWantPrefix)).append(Strings.leaveIceQuestion).toString(), new ActionButton(Strings.leaveIceLabel, 9, this), true);
         return;
      case 12:
         CommandClient.getInstance().sendCommand((byte)15, "", 0, (byte)0);
         PirateGame.closeAllDialogs();
         return;
      case 13:
         // value comes from the rank button, so a sailor pick sends 10 as a byte.
         CommandClient.getInstance().sendCommand((byte)3, this.player.sender, (short)this.player.messageId, (byte)value);
         return;
      // Closes every dialog first, then builds a menu panel whose only entry is an initialised
      // shop tab; selected is set before enter, and mode and loadCurrent follow it.
      case 14: {
         PirateGame.closeAllDialogs();
         PirateGame.menuPanel = new MenuPanel2(GameScreen.areaX);
         ObjectList entries = new ObjectList();
         PirateGame.menuPanel.highlighted = true;
         PirateGame.shopPanel = new ShopTabPanel(Strings.iceVaultLabel, Player.enemies, (byte)4, GameScreen.areaX);
         PirateGame.shopPanel.initButtons();
         entries.add((Object)PirateGame.shopPanel);
         PirateGame.menuPanel.setEntries(entries);
         PirateGame.menuPanel.selected = 0;
         PirateGame.menuPanel.enter(PirateGame.screen);
         PirateGame.menuPanel.mode = 1;
         PirateGame.menuPanel.loadCurrent();
         return;
      }
      case 15:
         // On reuse only the old input text is cleared, so the prompt keeps its title and send
         // button.
         if(this.messageBox == null) {
            this.messageBox = new PromptDialog();
            ActionButton sendButton = new ActionButton(Strings.chatLabel, 16, this);
            this.messageBox.open(Strings.enterContentLabel, sendButton, false, Strings.worldChannelLabel);
         } else {
            (this.messageBox.inputField).setText("");
         }

         PirateGame.showDialog(this.messageBox);
         return;
      case 16:
         // The send button exists only inside messageBox, so action 15 has always created it
         // before this runs.
         CommandClient.getInstance().sendByteText((byte)1, (this.messageBox.inputField).getText());
         PirateGame.closeAllDialogs();
         return;
      case 17:
         // Any other id falls through and does nothing.
         CommandClient.getInstance().sendCmdType((byte)-95, (byte)1);
      }

   }

   public final void render(GraphicsWrapper g) {
      PirateGame.translateGraphics(g);
      // Text starts 4 pixels below the top edge, indented by three margins.
      int y = this.posY + 4;
      int x = this.posX + this.margin * 3;
      // The background reaches 32 pixels above and 12 below the panel, with 5 pixels on each side,
      // using targetWidth.
      drawBackground(g, this.posX - 5, this.posY - 32, this.targetWidth + 10, this.height + 44);
      g.setColor(-805042);
      g.fillRoundRect(this.posX + this.width / 2 - this.barWidth / 2, this.posY - 20, this.barWidth, 16);
      InterfaceDrawer.drawOutlinedText(g, Strings.infoLabel, this.posX + this.targetWidth / 2, this.posY - 18, 2, 6, 5);
      Character2.drawAvatar(g, this.player.hue, this.player.saturation, this.player.brightness, x + (this.margin << 1), y + this.margin + 45, 2);
      InterfaceDrawer.drawOutlinedText(g, this.player.sender, x + (this.margin << 1) + 16, y + this.margin / 2, 0, 0, 7);
      // Name and type sit to the right of the avatar; the five stat rows below use lineHeight
      // multiples 2 to 6, each raised one pixel.
      Fonts.normal.drawText(g, ChatMessage.typeLabel(this.player.flags), x + (this.margin << 1) + 16, y + PirateGame.lineHeight - 1, 0);
      Fonts.normal.drawText(g, String.valueOf(new StringBuffer(String.valueOf(Strings.levelLabel)).append(": ").append(this.player.posIndex)), x, y + (PirateGame.lineHeight << 1) - 1, 0);
      Fonts.normal.drawText(g, String.valueOf(new StringBuffer(String.valueOf(Strings.giftLabel)).append(": ").append(this.player.total)), x, y + PirateGame.lineHeight * 3 - 1, 0);
      Fonts.normal.drawText(g, String.valueOf(new StringBuffer(String.valueOf(Strings.missionLabel)).append(": ").append(this.player.minCount)), x, y + (PirateGame.lineHeight << 2) - 1, 0);
      Fonts.normal.drawText(g, String.valueOf(new StringBuffer(String.valueOf(Strings.contributionLabel)).append(": ").append(this.player.offsetX).append(" ").append(Strings.rubyLabel)), x, y + PirateGame.lineHeight * 5 - 1, 0);
      Fonts.normal.drawText(g, String.valueOf(new StringBuffer(String.valueOf(Strings.contributionLabel2)).append(": ").append(this.player.offsetY).append(" ").append(Strings.pointsLabel)), x, y + PirateGame.lineHeight * 6 - 1, 0);
      // Each button draws at the coordinates layout or setLayout gave it.
      if(this.widgets != null) {
         for(int i = 0; i < this.widgets.size(); ++i) {
            ActionButton button;
            (button = (ActionButton)this.widgets.get(i)).draw(g, button.x, button.y);
         }

      }
   }

   public final void update() {
      // While closing, only the slide animation runs, so input is ignored.
      if(this.closing) {
         this.slideClose();
      } else {
         this.slideOpen();
         if(PirateGame.isSelectPressed()) {
            this.activateSelected();
         }

         this.updateHover();
      }
   }

   /**
    * Move group 0 steps up and group 2 steps down, wrapping at both ends (index 0 goes to size -
    * 1); key 5 activates the selected button.
    */
   public final void activateSelected() {
      if(PirateGame.isMoveGroupHeld(0)) {
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         } else {
            this.selectedIndex = this.widgets.size() - 1;
         }

         PirateGame.releaseMoveGroup(0);
      } else if(PirateGame.isMoveGroupHeld(2)) {
         if(this.selectedIndex < this.widgets.size() - 1) {
            ++this.selectedIndex;
         } else {
            this.selectedIndex = 0;
         }

         PirateGame.releaseMoveGroup(2);
      } else if(PirateGame.keyHit[5]) {
         PirateGame.clearKeyHit(5);
         // The bounds check stops activation when the selection is past the end of widgets.
         if(this.widgets != null && this.selectedIndex < this.widgets.size()) {
            ((ActionButton)this.widgets.get(this.selectedIndex)).activate();
         }
      }

      // A selection whose label is empty falls back to index 0, and only the selected button gets
      // the hover flag, so the highlight follows the keyboard.
      if(PirateGame.isSelectPressed()) {
         // skip to the first entry when the selected button has no label
         if(this.selectedIndex >= 0 && this.selectedIndex < this.widgets.size() && ((ActionButton)this.widgets.get(this.selectedIndex)).label.length() == 0) {
            this.selectedIndex = 0;
         }

         for(int i = 0; i < this.widgets.size(); ++i) {
            ActionButton button = (ActionButton)this.widgets.get(i);
            if(i == this.selectedIndex) {
               button.hovered = true;
            } else {
               button.hovered = false;
            }
         }
      }

      this.syncSelection();
   }

   /**
    * Runs the base hover handling, then lets each button update its own state.
    */
   public final void updateHover() {
      super.updateHover();
      if(this.widgets != null) {
         for(int i = 0; i < this.widgets.size(); ++i) {
            ((ActionButton)this.widgets.get(i)).update();
         }
      }

   }
}
