package game24;

/**
 * This is a single shared panel over Player.deadList. Row actions are 3 and 7–10, and everything
 * else goes to super.onDrag.
 */
public final class ShopPanel2 extends ListPanel2 {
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

   /**
    * The panel is created lazily. clears() drops it so the next call builds a fresh one.
    */
   public static ShopPanel2 getInstance() {
      if (instance == null) {
         instance = new ShopPanel2(Player.deadList);
      }

      return instance;
   }

   private ShopPanel2(ObjectList var1) {
      super((byte)-1, var1, GameTexts.partyInfoLabel, 180, 180);
      ((ListPanel2)this).inputWidget = ((ListPanel2)this).inputField;
      ((ListPanel2)this).actionWidget = ((ListPanel2)this).actionButton;
      ((ListPanel2)this).okWidget = ((ListPanel2)this).okButton;
   }

   public final void onShow() {
      // A pointer press resets focus to the first widget before layout.
      if (Game.isPointerDown()) {
         ((ListPanel2)this).focusIndex = 0;
      }

      this.layoutButtonsAt(0, ((ListPanel2)this).buttons);
   }

   public final void onDrag(int var1, int var2) {
      switch(var1) {
      case 3:
         if (((ListPanel2)this).selectedItem != null) {
            // The key is truncated to a short, so values above 32767 wrap.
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
         Game.dialogScreen.openGroup(GameTexts.partyLabel, "", "", (byte)0, true);
         Game.dialogScreen.openPanel(getInstance());
         return;
      case 10:
         Dialog var3;
         (var3 = new Dialog()).showStats(GameScene.session.stats);
         Game.openDialog(var3);
         return;
      default:
         super.onDrag(var1, var2);
      }
   }

   public final void onSelect() {
      if (((ListPanel2)this).items.size() != 0) {
         ((ListPanel2)this).selectedItem = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
         // The player's own row gets no menu.
         if (((ListPanel2)this).selectedItem != null && ((ListPanel2)this).selectedItem.key != GameScene.session.speciesId) {
            ObjectList var1 = new ObjectList();
            SocialEntry var3;
            byte var2;
            // The player's own kind decides the options. If the player is not in the list, kind 1
            // is assumed, and only kind 1 can use action 3 on others.
            if ((var3 = SocialEntry.findByKey(GameScene.session.speciesId, Player.deadList)) != null) {
               var2 = var3.kind;
            } else {
               var2 = 1;
            }

            var1.add(((ListPanel2)this).selectButton);
            var1.add(((ListPanel2)this).cancelButton);
            var1.add(((ListPanel2)this).infoButton);
            if (var2 == 1) {
               var1.add(this.backButton);
            }

            Game.menuDialog.showMenu(var1, 2, ((ListPanel2)this).selectedItem.name);
         }
      }
   }

   public final void onConfirm() {
      // Unlike the row menu elsewhere, an empty list shows no menu at all.
      if (((ListPanel2)this).items.size() == 0) {
         return;
      }

      ((ListPanel2)this).selectedItem = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
      if (((ListPanel2)this).selectedItem != null) {
         ObjectList var1;
         (var1 = new ObjectList()).add(this.upgradeButton);
         var1.add(this.buyButton);
         var1.add(this.closeButton31);
         SocialEntry var3;
         byte var2;
         if ((var3 = SocialEntry.findByKey(GameScene.session.speciesId, Player.deadList)) != null) {
            var2 = var3.kind;
         } else {
            var2 = 1;
         }

         if (var2 == 1) {
            var1.add(this.sellButton);
            if (!Game.touchMode) {
               var1.add(this.backButton);
            }
         }

         // Without touch, the per-row actions are offered here as well.
         if (!Game.touchMode) {
            var1.add(((ListPanel2)this).selectButton);
            var1.add(((ListPanel2)this).cancelButton);
            var1.add(((ListPanel2)this).infoButton);
         }

         Game.menuDialog.showMenu(var1, 2, ((ListPanel2)this).selectedItem.name);
      }
   }

   /**
    * var2 must be non-null. The slot is appended only when it is 0 or more, for example "Name -
    * 2".
    */
   public final void paintRow(Painter var1, SocialEntry var2, int var3, int var4, int var5, int var6) {
      String var7 = var2.name;
      if (var2.slot >= 0) {
         var7 = var7 + " - " + var2.slot;
      }

      // Row 0 uses the plain text style and all other rows use the small font.
      if (var5 == 0) {
         InterfaceDrawer.drawTextPlain(var1, var7, var3, var4);
      } else {
         Fonts.smallFont.drawText(var1, var7, var3, var4, 0);
      }

      MapScreen.renderPlayerCard(var1, (byte)1, var2.avatarHead, var2.avatarBody, var3, var4 + 12, 0, 6, 66, -1, false, 0, false, 0);
      Fonts.shortFont.drawText(var1, TileMap.getName(var2.iconIndex) + " " + GameTexts.zoneLabel + " " + TileMap.increment((byte)var2.iconFlag), var3 + ((ListPanel2)this).itemPadding, var4 + 19, 0);
   }

   public final void reset() {
      super.reset();
      // refresh member positions from the visible entities every 100 ticks
      if (Game.tick % 100 == 0) {
         for(int var1 = 0; var1 < GameScene.entities.size(); ++var1) {
            Character var2 = (Character)GameScene.entities.get(var1);

            for(int var3 = 0; var3 < Player.deadList.size(); ++var3) {
               SocialEntry var4;
               if ((var4 = (SocialEntry)Player.deadList.get(var3)).key == var2.speciesId && var2.kind == 0) {
                  var4.setPosition(var2.fixedX, var2.fixedY, var2.fixedZ);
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
