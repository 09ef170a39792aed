/*
 * Keeps one shared list of integer indexes and turns an index, through two fixed switch tables,
 * into a call on one game class. Static regClass appends indexes to a private static Vector, and
 * every instance passes that same Vector to the Stack superclass when it is built, so all
 * registrations and all instances share one list. The instance methods cinitclones and clears take
 * an index and call cinitclone or clears on the class it names. Both tables map the 146 indexes 0
 * through 145 to the same classes in the same order. Neither dispatch method reads the list.
 */
package game24;

import java.util.Vector;

import lib.Stack;

/**
 * Subclass of lib.Stack whose only state of its own is the static index list. Because that list is
 * static, separate instances do not get separate lists. Being final, the class cannot be extended,
 * so the two switch tables below are the whole mapping from index to class.
 */
public final class Static extends Stack {

   /**
    * Builds an instance over the shared registration list. A second or third instance is handed
    * exactly the same Vector as the first, not a fresh empty one. Indexes registered before or
    * after construction all land in that one object.
    */
   public Static() {
      // A static field may be named inside the super call, unlike an instance field. The class is
      // initialized before this constructor can run, so the Vector already exists and the argument
      // is never null here.
      super(staticvector);
   }

   /**
    * Registers an index by appending it to the shared list, so the list keeps indexes in call
    * order: regClass(5) then regClass(2) leaves [5, 2]. No range or duplicate check is made.
    * Calling regClass(2) twice leaves two entries, and regClass(500) is stored even though neither
    * switch has a case for it. Being static, it can run before any instance exists; an instance
    * built later still sees those entries, because it receives the same Vector.
    */
   public static void regClass(int index) {
      // The int is wrapped in an Integer because a Vector holds only objects, and each call makes
      // a new wrapper. Vector's addElement is synchronized, so calls from several threads each
      // append one whole element without losing any.
      staticvector.addElement(new Integer(index));
   }

   // Runs the static initializer of the class registered under the given index.
   public final void cinitclones(int index) {

      // Maps the index straight to one class's cinitclone call, and only that one: cinitclones(2)
      // calls Quest.cinitclone() and nothing else. Each case ends with a break, so no call falls
      // through into the next class. An index below 0 or above 145 matches no case, and there is
      // no default branch. The method then returns without calling anything and without throwing.
      // The index is used as given, whether or not regClass ever registered it.
      switch (index) {
         // Index 0 is the first table entry. The numbering runs without gaps from here to 145, the
         // same numbering the clears table uses, so one index picks the same class in both
         // methods.
         case 0:
            // The index is not forwarded: cinitclone is called with no argument, so the case label
            // alone decides what happens.
            Creature.cinitclone();
            break;
         case 1:
            ListDialog.cinitclone();
            break;
         case 2:
            Quest.cinitclone();
            break;
         case 3:
            ItemMenu.cinitclone();
            break;
         case 4:
            SpamOptionsScreen.cinitclone();
            break;
         case 5:
            ItemBoardScreen.cinitclone();
            break;
         case 6:
            ChoicePanel.cinitclone();
            break;
         case 7:
            SliderPanel.cinitclone();
            break;
         case 8:
            ItemListPanel.cinitclone();
            break;
         case 9:
            MessageBox.cinitclone();
            break;
         case 10:
            NameInputScreen.cinitclone();
            break;
         case 11:
            LevelScene.cinitclone();
            break;
         case 12:
            Vehicle.cinitclone();
            break;
         case 13:
            AutoLoginPrompt.cinitclone();
            break;
         case 14:
            ItemRow.cinitclone();
            break;
         case 15:
            BossFinder.cinitclone();
            break;
         case 16:
            MapScreen.cinitclone();
            break;
         case 17:
            GameTexts.cinitclone();
            break;
         case 18:
            Gate.cinitclone();
            break;
         case 19:
            QuestAutomation.cinitclone();
            break;
         case 20:
            Connection2.cinitclone();
            break;
         case 21:
            StageScene.cinitclone();
            break;
         case 22:
            ControlConfig.cinitclone();
            break;
         case 23:
            SpriteAnimation.cinitclone();
            break;
         case 24:
            TextLabel.cinitclone();
            break;
         case 25:
            Sprites.cinitclone();
            break;
         case 26:
            MathUtil.cinitclone();
            break;
         case 27:
            Item.cinitclone();
            break;
         case 28:
            Mob.cinitclone();
            break;
         case 29:
            Quest2.cinitclone();
            break;
         case 30:
            Item2.cinitclone();
            break;
         case 31:
            Item3.cinitclone();
            break;
         case 32:
            Position.cinitclone();
            break;
         case 33:
            Frame.cinitclone();
            break;
         case 34:
            AutoController.cinitclone();
            break;
         case 35:
            PacketSender.cinitclone();
            break;
         case 36:
            TileMap.cinitclone();
            break;
         case 37:
            DataBlock.cinitclone();
            break;
         case 38:
            Painter.cinitclone();
            break;
         case 39:
            Monster2.cinitclone();
            break;
         case 40:
            ActionEvent.cinitclone();
            break;
         case 41:
            IconDefinition.cinitclone();
            break;
         case 42:
            EventHolder.cinitclone();
            break;
         case 43:
            SpriteData.cinitclone();
            break;
         case 44:
            ServerSettingsForm.cinitclone();
            break;
         case 45:
            Critter.cinitclone();
            break;
         case 46:
            PacketHandler.cinitclone();
            break;
         case 47:
            MessageSender.cinitclone();
            break;
         case 48:
            Unit.cinitclone();
            break;
         case 49:
            Enemy.cinitclone();
            break;
         case 50:
            Account.cinitclone();
            break;
         case 51:
            TargetAssist.cinitclone();
            break;
         case 52:
            Fonts.cinitclone();
            break;
         case 53:
            FallingItem.cinitclone();
            break;
         case 54:
            SettingScreen.cinitclone();
            break;
         case 55:
            Chaser.cinitclone();
            break;
         case 56:
            BossBehavior.cinitclone();
            break;
         case 57:
            Overlay.cinitclone();
            break;
         case 58:
            Effect2.cinitclone();
            break;
         case 59:
            AutoBot.cinitclone();
            break;
         case 60:
            ActionButton.cinitclone();
            break;
         case 61:
            ScrollStage.cinitclone();
            break;
         case 62:
            ScrollBar.cinitclone();
            break;
         case 63:
            AudioFlags.cinitclone();
            break;
         case 64:
            MenuEntry.cinitclone();
            break;
         case 65:
            SkillEffect.cinitclone();
            break;
         case 66:
            CacheManager.cinitclone();
            break;
         case 67:
            Player.cinitclone();
            break;
         case 68:
            SceneDescriptor.cinitclone();
            break;
         case 69:
            ConnectionRouter.cinitclone();
            break;
         case 70:
            ScreenManager.cinitclone();
            break;
         case 71:
            CommandHandler.cinitclone();
            break;
         case 72:
            BaseScreen.cinitclone();
            break;
         case 73:
            DeviceInfo.cinitclone();
            break;
         case 74:
            IntegerRegistry.cinitclone();
            break;
         case 75:
            InfoPanel.cinitclone();
            break;
         // Worked case: cinitclones(76) lands here and calls GameCanvas.cinitclone(), and
         // clears(76) reaches GameCanvas.clears() through the matching case in the second table.
         case 76:
            GameCanvas.cinitclone();
            break;
         case 77:
            GameScreen.cinitclone();
            break;
         case 78:
            Game.cinitclone();
            break;
         case 79:
            ItemMenuPanel.cinitclone();
            break;
         case 80:
            ItemGrid.cinitclone();
            break;
         case 81:
            ItemActionGrid.cinitclone();
            break;
         case 82:
            PlayerActions.cinitclone();
            break;
         case 83:
            ShopMenu.cinitclone();
            break;
         case 84:
            PaletteRemap.cinitclone();
            break;
         case 85:
            UpgradePanel.cinitclone();
            break;
         case 86:
            ItemMenu2.cinitclone();
            break;
         case 87:
            NumberPadScreen.cinitclone();
            break;
         case 88:
            PacketHandlers.cinitclone();
            break;
         case 89:
            Tooltip.cinitclone();
            break;
         case 90:
            TextField2.cinitclone();
            break;
         case 91:
            StartMenu.cinitclone();
            break;
         case 92:
            ItemMenu3.cinitclone();
            break;
         case 93:
            ClanInfoPanel.cinitclone();
            break;
         case 94:
            ShopList.cinitclone();
            break;
         case 95:
            MenuScreen.cinitclone();
            break;
         case 96:
            TitleMenu.cinitclone();
            break;
         case 97:
            ChatWindow.cinitclone();
            break;
         case 98:
            TabbedPanel.cinitclone();
            break;
         case 99:
            LevelSelectScreen.cinitclone();
            break;
         case 100:
            UnitSelectDialog.cinitclone();
            break;
         case 101:
            Timing.cinitclone();
            break;
         case 102:
            GameScene.cinitclone();
            break;
         case 103:
            AutoController2.cinitclone();
            break;
         case 104:
            LoginScreen.cinitclone();
            break;
         case 105:
            SaveSlotScreen.cinitclone();
            break;
         case 106:
            MenuScreen2.cinitclone();
            break;
         case 107:
            InterfaceDrawer.cinitclone();
            break;
         case 108:
            GameBoardScreen.cinitclone();
            break;
         case 109:
            InfoDialog.cinitclone();
            break;
         case 110:
            SquadPanel.cinitclone();
            break;
         case 111:
            ItemSelectPanel.cinitclone();
            break;
         case 112:
            PagedItemScreen.cinitclone();
            break;
         case 113:
            TradeScreen.cinitclone();
            break;
         case 114:
            MenuScreen3.cinitclone();
            break;
         case 115:
            SlotPanel.cinitclone();
            break;
         case 116:
            CardListPanel.cinitclone();
            break;
         case 117:
            Menu.cinitclone();
            break;
         case 118:
            EquipSlotPanel.cinitclone();
            break;
         case 119:
            LevelSelectPanel.cinitclone();
            break;
         case 120:
            ShopPanel2.cinitclone();
            break;
         case 121:
            ShopItemList.cinitclone();
            break;
         case 122:
            AuctionListScreen.cinitclone();
            break;
         case 123:
            AuctionDetailScreen.cinitclone();
            break;
         case 124:
            SkillListPanel.cinitclone();
            break;
         case 125:
            UpgradePanel2.cinitclone();
            break;
         case 126:
            AlchemyStation.cinitclone();
            break;
         case 127:
            TradeScreen2.cinitclone();
            break;
         case 128:
            GameMenu.cinitclone();
            break;
         case 129:
            ItemListScreen.cinitclone();
            break;
         case 130:
            ShopState.cinitclone();
            break;
         case 131:
            TravelPanel.cinitclone();
            break;
         case 132:
            RouteMap.cinitclone();
            break;
         case 133:
            SlotScreen.cinitclone();
            break;
         case 134:
            WheelScreen.cinitclone();
            break;
         case 135:
            BonusScreen.cinitclone();
            break;
         case 136:
            LuckySpinScreen.cinitclone();
            break;
         case 137:
            DicePanel.cinitclone();
            break;
         case 138:
            GameScene2.cinitclone();
            break;
         case 139:
            GameCharacter.cinitclone();
            break;
         case 140:
            DialogPanel.cinitclone();
            break;
         case 141:
            LoginService.cinitclone();
            break;
         case 142:
            PageFlipper.cinitclone();
            break;
         case 143:
            Dialog.cinitclone();
            break;
         case 144:
            ShopPanel3.cinitclone();
            break;
         // Index 145 is the highest one this table handles. As the last case it needs no break,
         // because control leaves the switch after this call just as it does after the breaks
         // above.
         case 145:
            MrQuyet_2.cinitclone();
      }

   }

   // Resets the static state of the class registered under the given index.
   public final void clears(int index) {
      // Same shape as the cinitclones table, but each case calls the class's static clears method;
      // for example, clears(3) calls ItemMenu.clears(). Out-of-range indexes again do nothing and
      // raise no error. The two tables share their numbering, so passing one index to cinitclones
      // and later to clears reaches the same class both times. Changing which class an index names
      // in only one switch would split that pairing, so an index change has to be made in both.
      switch (index) {
         // Index 0 names the same first class as case 0 of cinitclones.
         case 0:
            // As in the other table, the call takes no argument; the index only chooses the class.
            Creature.clears();
            break;
         case 1:
            ListDialog.clears();
            break;
         case 2:
            Quest.clears();
            break;
         case 3:
            ItemMenu.clears();
            break;
         case 4:
            SpamOptionsScreen.clears();
            break;
         case 5:
            ItemBoardScreen.clears();
            break;
         case 6:
            ChoicePanel.clears();
            break;
         case 7:
            SliderPanel.clears();
            break;
         case 8:
            ItemListPanel.clears();
            break;
         case 9:
            MessageBox.clears();
            break;
         case 10:
            NameInputScreen.clears();
            break;
         case 11:
            LevelScene.clears();
            break;
         case 12:
            Vehicle.clears();
            break;
         case 13:
            AutoLoginPrompt.clears();
            break;
         case 14:
            ItemRow.clears();
            break;
         case 15:
            BossFinder.clears();
            break;
         case 16:
            MapScreen.clears();
            break;
         case 17:
            GameTexts.clears();
            break;
         case 18:
            Gate.clears();
            break;
         case 19:
            QuestAutomation.clears();
            break;
         case 20:
            Connection2.clears();
            break;
         case 21:
            StageScene.clears();
            break;
         case 22:
            ControlConfig.clears();
            break;
         case 23:
            SpriteAnimation.clears();
            break;
         case 24:
            TextLabel.clears();
            break;
         case 25:
            Sprites.clears();
            break;
         case 26:
            MathUtil.clears();
            break;
         case 27:
            Item.clears();
            break;
         case 28:
            Mob.clears();
            break;
         case 29:
            Quest2.clears();
            break;
         case 30:
            Item2.clears();
            break;
         case 31:
            Item3.clears();
            break;
         case 32:
            Position.clears();
            break;
         case 33:
            Frame.clears();
            break;
         case 34:
            AutoController.clears();
            break;
         case 35:
            PacketSender.clears();
            break;
         case 36:
            TileMap.clears();
            break;
         case 37:
            DataBlock.clears();
            break;
         case 38:
            Painter.clears();
            break;
         case 39:
            Monster2.clears();
            break;
         case 40:
            ActionEvent.clears();
            break;
         case 41:
            IconDefinition.clears();
            break;
         case 42:
            EventHolder.clears();
            break;
         case 43:
            SpriteData.clears();
            break;
         case 44:
            ServerSettingsForm.clears();
            break;
         case 45:
            Critter.clears();
            break;
         case 46:
            PacketHandler.clears();
            break;
         case 47:
            MessageSender.clears();
            break;
         case 48:
            Unit.clears();
            break;
         case 49:
            Enemy.clears();
            break;
         case 50:
            Account.clears();
            break;
         case 51:
            TargetAssist.clears();
            break;
         case 52:
            Fonts.clears();
            break;
         case 53:
            FallingItem.clears();
            break;
         case 54:
            SettingScreen.clears();
            break;
         case 55:
            Chaser.clears();
            break;
         case 56:
            BossBehavior.clears();
            break;
         case 57:
            Overlay.clears();
            break;
         case 58:
            Effect2.clears();
            break;
         case 59:
            AutoBot.clears();
            break;
         case 60:
            ActionButton.clears();
            break;
         case 61:
            ScrollStage.clears();
            break;
         case 62:
            ScrollBar.clears();
            break;
         case 63:
            AudioFlags.clears();
            break;
         case 64:
            MenuEntry.clears();
            break;
         case 65:
            SkillEffect.clears();
            break;
         case 66:
            CacheManager.clears();
            break;
         case 67:
            Player.clears();
            break;
         case 68:
            SceneDescriptor.clears();
            break;
         case 69:
            ConnectionRouter.clears();
            break;
         case 70:
            ScreenManager.clears();
            break;
         case 71:
            CommandHandler.clears();
            break;
         case 72:
            BaseScreen.clears();
            break;
         case 73:
            DeviceInfo.clears();
            break;
         case 74:
            IntegerRegistry.clears();
            break;
         case 75:
            InfoPanel.clears();
            break;
         case 76:
            GameCanvas.clears();
            break;
         case 77:
            GameScreen.clears();
            break;
         case 78:
            Game.clears();
            break;
         case 79:
            ItemMenuPanel.clears();
            break;
         case 80:
            ItemGrid.clears();
            break;
         case 81:
            ItemActionGrid.clears();
            break;
         case 82:
            PlayerActions.clears();
            break;
         case 83:
            ShopMenu.clears();
            break;
         case 84:
            PaletteRemap.clears();
            break;
         case 85:
            UpgradePanel.clears();
            break;
         case 86:
            ItemMenu2.clears();
            break;
         case 87:
            NumberPadScreen.clears();
            break;
         case 88:
            PacketHandlers.clears();
            break;
         case 89:
            Tooltip.clears();
            break;
         case 90:
            TextField2.clears();
            break;
         case 91:
            StartMenu.clears();
            break;
         case 92:
            ItemMenu3.clears();
            break;
         case 93:
            ClanInfoPanel.clears();
            break;
         case 94:
            ShopList.clears();
            break;
         case 95:
            MenuScreen.clears();
            break;
         case 96:
            TitleMenu.clears();
            break;
         case 97:
            ChatWindow.clears();
            break;
         case 98:
            TabbedPanel.clears();
            break;
         case 99:
            LevelSelectScreen.clears();
            break;
         case 100:
            UnitSelectDialog.clears();
            break;
         case 101:
            Timing.clears();
            break;
         case 102:
            GameScene.clears();
            break;
         case 103:
            AutoController2.clears();
            break;
         case 104:
            LoginScreen.clears();
            break;
         case 105:
            SaveSlotScreen.clears();
            break;
         case 106:
            MenuScreen2.clears();
            break;
         case 107:
            InterfaceDrawer.clears();
            break;
         case 108:
            GameBoardScreen.clears();
            break;
         case 109:
            InfoDialog.clears();
            break;
         case 110:
            SquadPanel.clears();
            break;
         case 111:
            ItemSelectPanel.clears();
            break;
         case 112:
            PagedItemScreen.clears();
            break;
         case 113:
            TradeScreen.clears();
            break;
         case 114:
            MenuScreen3.clears();
            break;
         case 115:
            SlotPanel.clears();
            break;
         case 116:
            CardListPanel.clears();
            break;
         case 117:
            Menu.clears();
            break;
         case 118:
            EquipSlotPanel.clears();
            break;
         case 119:
            LevelSelectPanel.clears();
            break;
         case 120:
            ShopPanel2.clears();
            break;
         case 121:
            ShopItemList.clears();
            break;
         case 122:
            AuctionListScreen.clears();
            break;
         case 123:
            AuctionDetailScreen.clears();
            break;
         case 124:
            SkillListPanel.clears();
            break;
         case 125:
            UpgradePanel2.clears();
            break;
         case 126:
            AlchemyStation.clears();
            break;
         case 127:
            TradeScreen2.clears();
            break;
         case 128:
            GameMenu.clears();
            break;
         case 129:
            ItemListScreen.clears();
            break;
         case 130:
            ShopState.clears();
            break;
         case 131:
            TravelPanel.clears();
            break;
         case 132:
            RouteMap.clears();
            break;
         case 133:
            SlotScreen.clears();
            break;
         case 134:
            WheelScreen.clears();
            break;
         case 135:
            BonusScreen.clears();
            break;
         case 136:
            LuckySpinScreen.clears();
            break;
         case 137:
            DicePanel.clears();
            break;
         case 138:
            GameScene2.clears();
            break;
         case 139:
            GameCharacter.clears();
            break;
         case 140:
            DialogPanel.clears();
            break;
         case 141:
            LoginService.clears();
            break;
         case 142:
            PageFlipper.clears();
            break;
         case 143:
            Dialog.clears();
            break;
         case 144:
            ShopPanel3.clears();
            break;
         // This is the highest index of this table too. A class added as index 146 needs a case
         // here and one in cinitclones; only then does passing 146 reach it instead of falling
         // through silently.
         case 145:
            MrQuyet_2.clears();
      }

   }

   /**
    * The shared list of registered indexes. It is declared last yet is ready before any use,
    * because Java runs static field initializers when the class is initialized. That happens
    * before regClass or the constructor can first execute. The field is private and nothing in
    * this class reassigns it. Its only writes are the appends from regClass, and the Vector handed
    * to the superclass stays the same object for the life of the class.
    */
   private static Vector staticvector = new Vector();
}
