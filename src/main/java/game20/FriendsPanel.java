/*
 * Shows a list of social entries and lets the player act on the selected one through action
 * buttons. onMouseUp switches on the button's action id. Most actions send one packet keyed on the
 * selected entry's key, then drop that entry from the local list and refresh. Several actions read
 * the `selected` field, which action 15 and onConfirm fill from `selectedRow`, and they do nothing
 * while it is null. The static card size and renderers are shared by drawAvatarCard and drawRow,
 * and clears resets all of them.
 */
package game20;

public final class FriendsPanel extends ListDialog {
   private ActionButton headerButton;
   public ActionButton inviteButton;
   public ActionButton messageButton;
   public ActionButton removeButton;
   public ActionButton blockButton;
   public ActionButton whisperButton;
   public ActionButton viewButton;
   public ActionButton addButton;
   public ActionButton profileButton;
   public ActionButton rankUpButton;
   public ActionButton rankDownButton;
   public ActionButton tradeButton;
   /**
    * Static, so it holds the button of whichever panel was constructed last and outlives that
    * panel until clears runs.
    */
   public static ActionButton kickButton;
   /**
    * Both avatarRenderer and flagIcon are dereferenced by the draw methods without a null check,
    * so they must be assigned before any row or card is drawn.
    */
   public static SpriteFrames avatarRenderer;
   public static Picture flagIcon;
   /**
    * Card size used by drawAvatarCard: 120 by 40 after initStatic, zero after clears.
    */
   public static int cellWidth;
   public static int cellHeight;

   static {
      Static.regClass(116);
      cinitclone();
   }

   public static void initStatic() {
      cellWidth = 120;
      cellHeight = 40;
   }

   public static void cinitclone() {
      IdRegistry.register(79);
      initStatic();
   }

   public FriendsPanel(ObjectList entries) {
      super((byte)-3, entries, GameText.eventLabel, 180, 180);
      // List height is the dialog height less the bottom margin and 10, and less one button height
      // outside mobile layout. The scroll bar is rebuilt after this so its range uses the reduced
      // height.
      this.listHeight = this.height - MainCanvas.bottomMargin - 10;
      if(!MainCanvas.mobileLayout) {
         this.listHeight -= ActionButton.defaultHeight;
      }

      this.rebuildScrollBar();
      // Each button carries the action id that onMouseUp switches on (15 to 26). The two rank
      // buttons share id 25 and differ only by param 0 or 1.
      this.headerButton = new ActionButton(GameText.viewLabel, 15, this);
      this.inviteButton = new ActionButton(GameText.addFriendLabel, 16, this);
      this.messageButton = new ActionButton(GameText.acceptLabel, 17, this);
      this.removeButton = new ActionButton(GameText.deleteLabel, 18, this);
      kickButton = new ActionButton(GameText.acceptLabel, 19, this);
      this.blockButton = new ActionButton(GameText.acceptLabel, 20, this);
      this.whisperButton = new ActionButton(GameText.acceptLabel, 21, this);
      this.viewButton = new ActionButton(GameText.infoLabel, 22, this);
      this.addButton = new ActionButton(GameText.viewLabel, 23, this);
      this.profileButton = new ActionButton(GameText.acceptLabel, 24, this);
      this.rankUpButton = new ActionButton(GameText.acceptLabel, 25, 0, this);
      this.rankDownButton = new ActionButton(GameText.cancelLabel, 25, 1, this);
      this.tradeButton = new ActionButton(GameText.acceptLabel, 26, this);
      // Only the header button and the filter field join the button row outside mobile layout. On
      // mobile the filter field takes the right soft-key slot instead.
      this.buttons.clear();
      if(!MainCanvas.mobileLayout) {
         this.buttons.add(this.headerButton);
      }

      if(MainCanvas.mobileLayout) {
         this.rightButton = this.filterField;
      } else {
         this.buttons.add(this.filterField);
      }

      this.cornerButton = this.filterField;
      this.primaryButton = this.headerButton;
      this.buttonCursor = 0;
      this.doubleClickMode = true;
      this.layoutChildrenAt(0, this.buttons);
   }

   /**
    * Outside mobile layout the cursor returns to the first button. The button row is laid out
    * again each time the panel is shown.
    */
   public final void afterShow() {
      if(!MainCanvas.mobileLayout) {
         this.buttonCursor = 0;
      }

      this.layoutChildrenAt(0, this.buttons);
   }

   /**
    * Cases that return skip super.onMouseUp. Cases 22, 24, 25 and 26, and any id not listed, fall
    * through to it.
    */
   public final void onMouseUp(int action, int param) {
      switch(action) {
      case 2:
         // Closing recounts selected entities, then either re-enters the previous dialog with that
         // dialog's own predecessor or, with no previous dialog, reactivates the game screen.
         WorldScene.countSelectedEntities();
         if(this.previous != null) {
            this.previous.enterFrom(this.previous.previous);
         } else {
            MainCanvas.gameScreen.activate();
         }

         return;
      case 15:
         // The selection is refreshed only for an in-range row. Otherwise the earlier `selected`
         // value is kept and activated.
         if(this.selectedRow >= 0 && this.selectedRow < this.entries.size()) {
            this.selected = (SocialEntry)this.entries.get(this.selectedRow);
         }

         if(this.selected != null) {
            this.selected.activate();
         }

         return;
      case 16:
         if(this.selected != null) {
            // The entry is removed locally right after sending, without waiting for a reply. This
            // id sends the full int key, while ids 17 to 21 cast it to short and send only its low
            // 16 bits.
            PacketSender2.getInstance().sendByteInt((byte)3, this.selected.key);
            this.entries.remove(this.selected);
            this.refresh();
            MainCanvas.refreshUi();
         }

         return;
      case 17:
         if(this.selected != null) {
            PacketSender2.getInstance().sendByteShortCond((byte)4, (short)this.selected.key);
            this.entries.remove(this.selected);
            this.refresh();
            MainCanvas.refreshUi();
         }

         return;
      case 18:
         // Removal is delegated to onDoubleClick, which ignores a null entry.
         this.onDoubleClick(this.selected);
         MainCanvas.refreshUi();
         return;
      case 19:
         if(this.selected != null) {
            PacketSender2.getInstance().sendByteShortByte((byte)1, (short)this.selected.key, this.selected.iconType);
            this.entries.remove(this.selected);
            this.refresh();
            MainCanvas.refreshUi();
         }

         return;
      case 20:
         if(this.selected != null) {
            PacketSender2.getInstance().sendComplex((byte)6, (short)this.selected.key, (byte)0, 1, "");
            this.entries.remove(this.selected);
            this.refresh();
            MainCanvas.refreshUi();
         }

         return;
      case 21:
         if(this.selected != null) {
            PacketSender2.getInstance().sendByteShortCond((byte)6, (short)this.selected.key);
            this.entries.remove(this.selected);
            this.refresh();
            MainCanvas.refreshUi();
         }

         return;
      case 22:
         if(this.selected != null) {
            // The entry's name is passed to sendChat and the entry is shared through
            // TrainingPanel.selected, then control falls through to super.
            WorldScene.sendChat(this.selected.name);
            TrainingPanel.selected = this.selected;
            break;
         }
         break;
      case 23:
         // A chat tab is added and the chat panel entered only while loginScreen is not already
         // the chat panel.
         if(this.selected != null && MainCanvas.loginScreen != MainCanvas.chatPanel) {
            MainCanvas.chatPanel.addTab(this.selected.name, "", "", (byte)0, true);
            MainCanvas.chatPanel.enterFrom(MainCanvas.loginScreen);
         }

         return;
      case 24:
         if(this.selected != null) {
            PacketSender2.getInstance().sendTypedCommand((byte)12, "", (short)this.selected.key, (byte)0);
         }
         break;
      case 25:
         if(this.selected != null) {
            // Param 0 sends type 1 and any other param sends type 2. Unlike the removal actions,
            // the entry stays in the list.
            PacketSender2.getInstance().sendByteShortByteD(param == 0?(byte)1:(byte)2, (short)this.selected.key, this.selected.iconType);
            MainCanvas.refreshUi();
         }
         break;
      case 26:
         if(this.selected != null) {
            PacketSender2.getInstance().sendSudoCmd((byte)18, this.selected.name, (short)this.selected.key);
         }
      }

      super.onMouseUp(action, param);
   }

   /**
    * Selecting a row activates the header button, the same button set as primaryButton.
    */
   public final void onSelectRow() {
      this.headerButton.activate();
   }

   /**
    * The menu holds the header button, plus the remove button for every row except row 0. Nothing
    * opens for an empty list, an out-of-range row, or an entry whose key equals the local
    * player's.
    */
   public final void onConfirm() {
      if(this.entries.size() == 0) {
         return;
      } else {
         if(this.selectedRow >= 0 && this.selectedRow < this.entries.size()) {
            this.selected = (SocialEntry)this.entries.get(this.selectedRow);
            if(this.selected != null && this.selected.key != WorldScene.localPlayer.key) {
               ObjectList options;
               (options = new ObjectList()).add(this.headerButton);
               if(this.selectedRow != 0) {
                  options.add(this.removeButton);
               }

               MainCanvas.optionMenu.open(options, 2, this.selected.name);
            }
         }

      }
   }

   /**
    * The card is centred on centerX: with cellWidth 120 and centerX 100, left is 40. The second
    * text line uses lineHeight / 2 * 3 with integer division first, so lineHeight 15 gives 7 * 3 =
    * 21.
    */
   public static void drawAvatarCard(Painter painter, int centerX, int y, SocialEntry entry) {
      if(entry != null) {
         int left = centerX - cellWidth / 2;
         PanelRenderer.drawSlotFrame(painter, left, y, cellWidth, cellHeight, (byte)1, 2);
         avatarRenderer.draw(entry.statusCode, left + 15, y + cellHeight / 2, 0, 3, painter);
         Fonts.font.drawText(painter, entry.name, left + 30, y + MainCanvas.lineHeight / 2, 0);
         Fonts.FontRenderer.drawText(painter, entry.displayName, left + 35, y + MainCanvas.lineHeight / 2 * 3, 0);
      }
   }

   /**
    * The name is drawn at x + 25, the display name one line lower at x + 30, and the avatar at x +
    * 10, centred on half the row gap.
    */
   public final void drawRow(Painter painter, SocialEntry entry, int x, int y, int index, int rowWidth) {
      if(entry != null) {
         String name = entry.name;
         Fonts.font.drawText(painter, name, x + 25, y, 0);
         Fonts.FontRenderer.drawText(painter, entry.displayName, x + 30, y + MainCanvas.lineHeight, 0);
         avatarRenderer.draw(entry.statusCode, x + 10, y + this.gap / 2, 0, 3, painter);
         if(entry.pendingUpdate) {
            // The flag sits 8 px right of and 8 px above the avatar centre, marking an entry whose
            // pendingUpdate is set.
            painter.drawImage(flagIcon, x + 10 + 8, y + this.gap / 2 - 8, 3);
         }

         // A divider is drawn 6 px above every row except the last. On mobile an arrow sprite is
         // drawn at the right edge of every row except the first.
         if(index < this.entries.size() - 1) {
            this.drawDivider(painter, rowWidth, y - 6, x);
         }

         if(index != 0 && MainCanvas.mobileLayout) {
            painter.drawImage(PanelRenderer.sprite10, x + rowWidth, y + this.gap / 2, 3);
         }

      }
   }

   /**
    * Clears the pending flag and closes the chat tab named after the entry when its listType is 2,
    * then removes and refreshes. With pointer input, selectedRow is passed to clampOrWrap against
    * the new last index with wrapping off. For example, 5 entries with row 4 selected are checked
    * against index 3 after a removal.
    */
   public final void onDoubleClick(SocialEntry entry) {
      if(entry != null) {
         if(entry.pendingUpdate) {
            entry.pendingUpdate = false;
         }

         if(entry.listType == 2) {
            MainCanvas.chatPanel.removeTab(entry.name);
         }

         this.entries.remove(entry);
         this.refresh();
         if(MainCanvas.usesPointerInput()) {
            this.selectedRow = PanelRenderer.clampOrWrap(this.selectedRow, this.entries.size() - 1, false);
         }

         WorldScene.countSelectedEntities();
      }
   }

   /**
    * Only static state is reset. The instance buttons of a live panel stay in place.
    */
   public static void clears() {
      kickButton = null;
      avatarRenderer = null;
      flagIcon = null;
      cellWidth = 0;
      cellHeight = 0;
   }
}
