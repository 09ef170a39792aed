/*
 * Builds a popup showing one social entry's stats and avatar, with action buttons chosen by
 * whether the entry is the local player and by `PlayerUnit.unusedByteB`. Each button is a `Widget`
 * carrying a numeric id that comes back through `onRelease`. Some ids open a further list,
 * confirmation or input prompt whose own widgets carry later ids: 10 leads to 3, 11 to 9, 8 to 13
 * and 15 to 16. `tick` drives the open/close animation, keyboard selection and pointer input.
 * `paint` draws the stat rows under the button widgets.
 */
package game21;

public final class ContactMenuScreen extends Dialog {
   private SocialEntry contact;
   private int titleWidth = 120;
   private Widget talkItem;
   private Widget detailsItem;
   private Widget remindItem;
   private Widget callItem;
   private Widget mailItem;
   private Widget meetItem;
   private Widget ignoreItem;
   private Widget shareItem;
   private Widget backItem;
   private Widget editItem;
   private Widget deleteItem;
   private Widget confirmItem;
   private PromptDialog confirmDialog;

   /**
    * A null entry returns before any widget is built or any size is set, leaving the component
    * list and `defaultButton` untouched.
    */
   public ContactMenuScreen(SocialEntry entry) {
      this.contact = entry;
      if (this.contact == null) {
         return;
      }

      this.components.clear();
      // The close button (id 1) is created here but placed into `components` later; where it goes
      // depends on pointer support.
      this.lastButton = new Widget(TextResources.CloseLabel, 1, this);
      // Entries other than the local player get the social actions
      if (this.contact.name.compareTo(BattleScreen.localPlayer.playerName) != 0) {
         // Only the call (4) and talk (2) widgets are added to the dialog; the other five stay
         // off-screen until case 2 or case 8 hands them to the right panel.
         this.talkItem = new Widget(TextResources.SocialLabel, 2, this);
         this.detailsItem = new Widget(TextResources.ExpelLabel, 10, this);
         this.callItem = new Widget(TextResources.GiftTitle, 4, this);
         this.mailItem = new Widget(TextResources.SelfInfoLabel, 5, this);
         this.meetItem = new Widget(TextResources.ChatTabLabel, 6, this);
         this.ignoreItem = new Widget(TextResources.AddFriendLabel, 7, this);
         this.remindItem = new Widget(TextResources.PromoteLabel, 8, this);
         this.components.add(this.callItem);
         this.components.add(this.talkItem);
      } else {
         // For the local player, 0 gives ids 14, 15 and 17; 1 gives 14, 11 and 15; any other value
         // gives only 11. The id 12 button follows in every case.
         if (PlayerUnit.unusedByteB == 0) {
            this.editItem = new Widget(TextResources.CrewStorageLabel, 14, this);
            this.components.add(this.editItem);
            this.deleteItem = new Widget(TextResources.WorldChannelLabel, 15, this);
            this.components.add(this.deleteItem);
            this.confirmItem = new Widget(TextResources.BadgeStorageLabel, 17, this);
            this.components.add(this.confirmItem);
         } else if (PlayerUnit.unusedByteB == 1) {
            this.editItem = new Widget(TextResources.CrewStorageLabel, 14, this);
            this.components.add(this.editItem);
            this.shareItem = new Widget(TextResources.LeaveCrewLabel, 11, this);
            this.components.add(this.shareItem);
            this.deleteItem = new Widget(TextResources.WorldChannelLabel, 15, this);
            this.components.add(this.deleteItem);
         } else {
            this.shareItem = new Widget(TextResources.LeaveCrewLabel, 11, this);
            this.components.add(this.shareItem);
         }

         this.backItem = new Widget(TextResources.ContributeLabel, 12, this);
         this.components.add(this.backItem);
      }

      // Without pointer events the close button joins the list before layout, so `layoutButtons`
      // places it as an ordinary row.
      if (!MainCanvas.hasPointerEvents) {
         this.components.add(this.lastButton);
      }

      this.width = 160;
      this.height = 140;
      // Height grows by `headerHeight + 10` when the value is 0 or 1, or when there are no pointer
      // events. For example, a header height of 20 gives 170, so `y` becomes `centerY - 85`.
      if (PlayerUnit.unusedByteB != 1 && PlayerUnit.unusedByteB != 0) {
         if (!MainCanvas.hasPointerEvents) {
            this.height += MainCanvas.headerHeight + 10;
         }
      } else {
         this.height += MainCanvas.headerHeight + 10;
      }

      this.x = GameCanvas.centerX - this.width / 2;
      this.y = GameCanvas.centerY - this.height / 2;
      this.rowHeight = 27;
      this.layoutButtons(15, false);
      // With pointer events the close button is appended after layout and moved beside the title
      // strip, above the dialog's top edge.
      if (MainCanvas.hasPointerEvents) {
         this.components.add(this.lastButton);
         this.lastButton.configure(GameCanvas.centerX + (this.width - 50) / 2, this.y - MainCanvas.headerHeight / 2, CardPanel.titleFont, "");
      }

      this.defaultButton = this.lastButton;
   }

   @Override
   public final void onRelease(int id, int value) {
      MessageSender sender;
      switch (id) {
         case 1:
            MainCanvas.closeAllDialogs();
            return;
         case 2:
            ObjectList actions;
            (actions = new ObjectList()).add(this.mailItem);
            actions.add(this.meetItem);
            actions.add(this.ignoreItem);
            if (PlayerUnit.unusedByteB == 0 || PlayerUnit.unusedByteB == 1) {
               actions.add(this.remindItem);
               actions.add(this.detailsItem);
            }

            MainCanvas.rightPanel.openPanel(actions, 2, this.contact.name);
            return;
         case 3:
            (sender = MessageSender.getInstance()).sendTypedPayload((byte)1, this.contact.name, (short)this.contact.uid, (byte)0);
            MainCanvas.closeAllDialogs();
            return;
         case 4:
            (sender = MessageSender.getInstance()).sendTypedPayload((byte)2, this.contact.name, (short)this.contact.uid, (byte)0);
            return;
         case 5:
            BattleScreen.sendChat(this.contact.name);
            return;
         case 6:
            BattleScreen.sendWhisper(this.contact.name);
            return;
         case 7:
            SocialEntry target = this.contact;
            (sender = MessageSender.getInstance()).sendByteInt((byte)0, target.uid);
            return;
         case 8:
            // Role widgets all share id 13 and differ only in their value (1, 2 or 10). Value 0
            // offers all three, value 1 drops the first, and any other value opens an empty list.
            ObjectList roles = new ObjectList();
            if (PlayerUnit.unusedByteB == 0) {
               Widget firstMateItem = new Widget(TextResources.FirstMateRole, 13, 1, this);
               Widget navigatorItem = new Widget(TextResources.NavigatorRole, 13, 2, this);
               Widget crewmateItem = new Widget(TextResources.CrewmateRole, 13, 10, this);
               roles.add(firstMateItem);
               roles.add(navigatorItem);
               roles.add(crewmateItem);
            }

            if (PlayerUnit.unusedByteB == 1) {
               Widget navigatorItem = new Widget(TextResources.NavigatorRole, 13, 2, this);
               Widget crewmateItem = new Widget(TextResources.CrewmateRole, 13, 10, this);
               roles.add(navigatorItem);
               roles.add(crewmateItem);
            }

            MainCanvas.rightPanel.openPanel(roles, 2, this.contact.name);
            return;
         case 9:
            (sender = MessageSender.getInstance()).sendTypedPayload((byte)4, "", (short)this.contact.uid, (byte)0);
            MainCanvas.closeAllDialogs();
            return;
         case 10:
            // The confirm button is given id 3, so the actual send happens only when case 3 fires.
            Widget expelButton = new Widget(TextResources.ExpelLabel, 3, this);
            MainCanvas.showDialogWithIcon(TextResources.WantToPrefix + this.contact.name + " " + TextResources.LeaveCrewSuffix, expelButton, true);
            return;
         case 11:
            Widget leaveButton = new Widget(TextResources.LeaveCrewLabel, 9, this);
            MainCanvas.showDialogWithIcon(TextResources.WantToPrefix + TextResources.LeaveCrewSuffix, leaveButton, true);
            return;
         case 12:
            (sender = MessageSender.getInstance()).sendTypedPayload((byte)15, "", 0, (byte)0);
            MainCanvas.closeAllDialogs();
            return;
         case 13:
            sender = MessageSender.getInstance();
            SocialEntry member = this.contact;
            // Forwards the role value from the id 13 widget as the payload's last byte.
            sender.sendTypedPayload((byte)3, member.name, (short)member.uid, (byte)value);
            return;
         case 14:
            // All dialogs close first so that the storage submenu can replace them. Items are set
            // before the selected index, `enter`, `state` and `updateSelection` are applied.
            MainCanvas.closeAllDialogs();
            MainCanvas.subMenu = new SelectionMenu(CardPanel.originX);
            ObjectList menuItems = new ObjectList();
            MainCanvas.subMenu.highlighted = true;
            MainCanvas.buttonB = new ShopMenu(TextResources.CrewStorageLabel, PlayerUnit.pickupList, (byte)4, CardPanel.originX);
            MainCanvas.buttonB.initTabButtons();
            menuItems.add(MainCanvas.buttonB);
            MainCanvas.subMenu.setItems(menuItems);
            MainCanvas.subMenu.selectedIndex = 0;
            MainCanvas.subMenu.enter(MainCanvas.tabPanel);
            MainCanvas.subMenu.state = 1;
            MainCanvas.subMenu.updateSelection();
            return;
         case 15:
            // The prompt is built once and reused. Later openings only clear the text field, so
            // the OK widget (id 16) keeps pointing at this same prompt.
            if (this.confirmDialog == null) {
               this.confirmDialog = new PromptDialog();
               Widget okButton = new Widget(TextResources.ChatLabel, 16, this);
               this.confirmDialog.showInput(TextResources.EnterContentLabel, okButton, false, TextResources.WorldChannelLabel);
            } else {
               this.confirmDialog.inputField.setText("");
            }

            MainCanvas.setSubDialog(this.confirmDialog);
            return;
         case 16:
            (sender = MessageSender.getInstance()).sendByteString((byte)1, this.confirmDialog.inputField.getText());
            MainCanvas.closeAllDialogs();
            return;
         case 17:
            // Sends the command without closing the dialog.
            MessageSender.getInstance().sendCommandType((byte)-95, (byte)1);
            break;
         default:
      }
   }

   @Override
   public final void paint(Painter g) {
      MainCanvas.resetClip(g);
      int top = this.y + 4;
      int left = this.x + this.margin * 3;
      // The background extends 32 pixels above the dialog, to hold the title strip, and 12 below
      // it (`height + 44 - 32`).
      this.drawBackground(g, this.x - 5, this.y - 32, this.targetWidth + 10, this.height + 44);
      g.setColor(-805042);
      g.fillRoundRect(this.x + this.width / 2 - this.titleWidth / 2, this.y - 20, this.titleWidth, 16);
      PanelRenderer.drawOutlinedText(g, TextResources.InfoLabel, this.x + this.targetWidth / 2, this.y - 18, 2, 6, 5);
      // The avatar sits at the left. The name and type label are offset 16 pixels right of it, and
      // the five stat rows below start at `left` at multiples 2 to 6 of `MainCanvas.rowHeight`.
      Character.drawAvatar(g, this.contact.offsetX, this.contact.offsetY, this.contact.offsetZ, left + (this.margin << 1), top + this.margin + 45, 2);
      PanelRenderer.drawOutlinedText(g, this.contact.name, left + (this.margin << 1) + 16, top + this.margin / 2, 0, 0, 7);
      Fonts.font.drawText(g, SocialEntry.typeName(this.contact.flags), left + (this.margin << 1) + 16, top + MainCanvas.rowHeight - 1, 0);
      Fonts.font.drawText(g, TextResources.LevelLabel + ": " + this.contact.slot, left, top + MainCanvas.rowHeight * 2 - 1, 0);
      Fonts.font.drawText(g, TextResources.GiftLabel + ": " + this.contact.rank, left, top + MainCanvas.rowHeight * 3 - 1, 0);
      Fonts.font.drawText(g, TextResources.QuestListLabel + ": " + this.contact.score, left, top + MainCanvas.rowHeight * 4 - 1, 0);
      Fonts.font.drawText(g, TextResources.ContributeLabel + ": " + this.contact.waitTicks + " " + TextResources.RubyCurrencyLabel, left, top + MainCanvas.rowHeight * 5 - 1, 0);
      Fonts.font.drawText(g, TextResources.ContributionLabel + ": " + this.contact.repeatCount + " " + TextResources.PointsWord, left, top + MainCanvas.rowHeight * 6 - 1, 0);
      // Widgets are drawn last, so they sit on top of the text.
      if (this.components != null) {
         for (int index = 0; index < this.components.size(); index++) {
            Widget widget = (Widget)this.components.get(index);
            widget.draw(g, widget.posX, widget.posY);
         }
      }
   }

   @Override
   public final void tick() {
      // While closing, only the shrink animation runs; input is handled only while the dialog is
      // open.
      if (this.closing) {
         this.shrink();
      } else {
         this.grow();
         if (MainCanvas.isVirtualKeysAllowed()) {
            this.handleKeyPress();
         }

         this.handleHover();
      }
   }

   public final void handleKeyPress() {
      // Group 0 moves the selection up and group 2 moves it down, both wrapping. With four
      // widgets, pressing up at index 0 selects index 3. With an empty list the wrap yields -1,
      // which the bounds checks below skip.
      if (MainCanvas.isGroupPressed(0)) {
         if (this.selected > 0) {
            this.selected--;
         } else {
            this.selected = this.components.size() - 1;
         }

         MainCanvas.clearGroup(0);
      } else if (MainCanvas.isGroupPressed(2)) {
         if (this.selected < this.components.size() - 1) {
            this.selected++;
         } else {
            this.selected = 0;
         }

         MainCanvas.clearGroup(2);
      } else if (MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyAt(5);
         if (this.components != null && this.selected < this.components.size()) {
            ((Widget)this.components.get(this.selected)).activate();
         }
      }

      if (MainCanvas.isVirtualKeysAllowed()) {
         // Selection never rests on an item without a label
         if (this.selected >= 0
            && this.selected < this.components.size()
            && ((Widget)this.components.get(this.selected)).text.length() == 0) {
            this.selected = 0;
         }

         for (int i = 0; i < this.components.size(); i++) {
            Widget widget = (Widget)this.components.get(i);
            // Exactly one widget, the selected one, is marked hovered, so only one highlight
            // shows.
            if (i == this.selected) {
               widget.hovered = true;
            } else {
               widget.hovered = false;
            }
         }
      }

      this.refreshSelection();
   }

   public final void handleHover() {
      // The base hover handling runs first, then each widget polls its own pointer input.
      super.handleHover();
      if (this.components != null) {
         for (int i = 0; i < this.components.size(); i++) {
            ((Widget)this.components.get(i)).updateInput();
         }
      }
   }
}
