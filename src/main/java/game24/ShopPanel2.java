/*
 * Singleton panel listing the entries in Player.deadList, with menus for member and party actions.
 * getInstance creates the panel on first use, and clears() drops it so the next call builds a new
 * one. Action 3 sends the selected member's key, and 7 and 8 send the player's own id with codes 2
 * and 3. Action 9 opens a party group holding this same panel, and 10 shows a stats dialog. Option
 * 3 is offered only when the player's own entry has kind 1 or is absent. reset copies positions
 * from visible entities into the matching entries every 100 ticks.
 */
package game24;

public final class ShopPanel2 extends ListPanel2 {
   /**
    * These buttons all pass argument 0; onDrag reads only their action code.
    */
   private ActionButton backButton = new ActionButton(GameTexts.kickFromPartyLabel, 3, 0, this);
   private ActionButton upgradeButton = new ActionButton(GameTexts.leaveLabel + " " + GameTexts.partyLabel, 7, 0, this);
   private ActionButton sellButton = new ActionButton(GameTexts.cancelLabel + " " + GameTexts.partyLabel, 8, 0, this);
   private ActionButton buyButton = new ActionButton(GameTexts.chatTalkLabel + " " + GameTexts.partyLabel, 9, 0, this);
   private ActionButton closeButton31 = new ActionButton(GameTexts.partyInnateLabel, 10, 0, this);
   public static ShopPanel2 instance;

   static {
      Static.regClass(120);
      cinitclone();
   }

   public static ShopPanel2 getInstance() {
      if (instance == null) {
         instance = new ShopPanel2(Player.deadList);
      }

      return instance;
   }

   private ShopPanel2(ObjectList list) {
      super((byte)-1, list, GameTexts.partyInfoLabel, 180, 180);
      ((ListPanel2)this).inputWidget = ((ListPanel2)this).inputField;
      ((ListPanel2)this).actionWidget = ((ListPanel2)this).actionButton;
      ((ListPanel2)this).okWidget = ((ListPanel2)this).okButton;
   }

   public final void onShow() {
      // Moves focus to the first widget when the pointer is down as the panel shows, then lays out
      // the inherited buttons.
      if (Game.isPointerDown()) {
         ((ListPanel2)this).focusIndex = 0;
      }

      this.layoutButtonsAt(0, ((ListPanel2)this).buttons);
   }

   public final void onDrag(int action, int arg) {
      switch(action) {
      case 3:
         if (((ListPanel2)this).selectedItem != null) {
            // The key is cut to a short before sending.
            MessageSender.getInstance().sendOptionalShort((byte)2, (short)((ListPanel2)this).selectedItem.key);
         }

         return;
      case 7:
         MessageSender.getInstance().sendOptionalShort((byte)2, GameScene.session.speciesId);
         return;
      case 8:
         MessageSender.getInstance().sendOptionalShort((byte)3, GameScene.session.speciesId);
         return;
      case 9:
         // Opens a party group on the dialog screen and puts this same singleton panel inside it.
         Game.dialogScreen.openGroup(GameTexts.partyLabel, "", "", (byte)0, true);
         Game.dialogScreen.openPanel(getInstance());
         return;
      case 10:
         Dialog dialog;
         (dialog = new Dialog()).showStats(GameScene.session.stats);
         Game.openDialog(dialog);
         return;
      // Only actions other than 3 and 7 to 10 reach super.onDrag.
      default:
         super.onDrag(action, arg);
      }
   }

   public final void onSelect() {
      if (((ListPanel2)this).items.size() != 0) {
         ((ListPanel2)this).selectedItem = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
         // The player's own row gets no member menu.
         if (((ListPanel2)this).selectedItem != null && ((ListPanel2)this).selectedItem.key != GameScene.session.speciesId) {
            ObjectList menu = new ObjectList();
            SocialEntry ownEntry;
            byte ownKind;
            // A missing own entry counts as kind 1, so option 3 is still offered.
            if ((ownEntry = SocialEntry.findByKey(GameScene.session.speciesId, Player.deadList)) != null) {
               ownKind = ownEntry.kind;
            } else {
               ownKind = 1;
            }

            menu.add(((ListPanel2)this).selectButton);
            menu.add(((ListPanel2)this).cancelButton);
            menu.add(((ListPanel2)this).infoButton);
            if (ownKind == 1) {
               menu.add(this.backButton);
            }

            Game.menuDialog.showMenu(menu, 2, ((ListPanel2)this).selectedItem.name);
         }
      }
   }

   /**
    * Opens the party menu for any selected row, including the player's own. Actions 7, 9 and 10
    * are always offered; 8, and outside touch mode 3, need own kind 1. The member actions are
    * added only outside touch mode.
    */
   public final void onConfirm() {
      if (((ListPanel2)this).items.size() == 0) {
         return;
      }

      ((ListPanel2)this).selectedItem = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
      if (((ListPanel2)this).selectedItem != null) {
         ObjectList menu;
         (menu = new ObjectList()).add(this.upgradeButton);
         menu.add(this.buyButton);
         menu.add(this.closeButton31);
         SocialEntry ownEntry;
         byte ownKind;
         if ((ownEntry = SocialEntry.findByKey(GameScene.session.speciesId, Player.deadList)) != null) {
            ownKind = ownEntry.kind;
         } else {
            ownKind = 1;
         }

         if (ownKind == 1) {
            menu.add(this.sellButton);
            if (!Game.touchMode) {
               menu.add(this.backButton);
            }
         }

         if (!Game.touchMode) {
            menu.add(((ListPanel2)this).selectButton);
            menu.add(((ListPanel2)this).cancelButton);
            menu.add(((ListPanel2)this).infoButton);
         }

         Game.menuDialog.showMenu(menu, 2, ((ListPanel2)this).selectedItem.name);
      }
   }

   /**
    * entry must be non-null. The slot is appended only when it is 0 or more, for example "Name -
    * 2".
    */
   public final void paintRow(Painter painter, SocialEntry entry, int rowX, int rowY, int row, int rowWidth) {
      String label = entry.name;
      if (entry.slot >= 0) {
         // For example, "Name - 2"; a negative slot leaves the name alone.
         label = label + " - " + entry.slot;
      }

      // Row 0 uses drawTextPlain, and every other row uses the small font.
      if (row == 0) {
         InterfaceDrawer.drawTextPlain(painter, label, rowX, rowY);
      } else {
         Fonts.smallFont.drawText(painter, label, rowX, rowY, 0);
      }

      MapScreen.renderPlayerCard(painter, (byte)1, entry.avatarHead, entry.avatarBody, rowX, rowY + 12, 0, 6, 66, -1, false, 0, false, 0);
      // The second line shows the map name and the zone, taken from iconIndex and iconFlag.
      Fonts.shortFont.drawText(painter, TileMap.getName(entry.iconIndex) + " " + GameTexts.zoneLabel + " " + TileMap.increment((byte)entry.iconFlag), rowX + ((ListPanel2)this).itemPadding, rowY + 19, 0);
   }

   public final void reset() {
      super.reset();
      // refresh member positions from the visible entities every 100 ticks
      if (Game.tick % 100 == 0) {
         for(int index = 0; index < GameScene.entities.size(); ++index) {
            Character entity = (Character)GameScene.entities.get(index);

            for(int memberIndex = 0; memberIndex < Player.deadList.size(); ++memberIndex) {
               SocialEntry member;
               // Each visible entity is checked against each member; only entities of kind 0 whose
               // speciesId equals the member key update its position.
               if ((member = (SocialEntry)Player.deadList.get(memberIndex)).key == entity.speciesId && entity.kind == 0) {
                  member.setPosition(entity.fixedX, entity.fixedY, entity.fixedZ);
               }
            }
         }

      }
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      StaticInit.touch(63);
      initStatics();
   }

   public static void clears() {
      instance = null;
   }
}
