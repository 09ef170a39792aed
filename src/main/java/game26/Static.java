/*
 * Keeps one class-wide Vector of Integer indices and turns a fixed index from 0 to 145 into a call
 * to a static hook on a matching class in this package. regClass appends an index to the shared
 * vector, and every Static instance hands that same vector to the Stack superclass constructor, so
 * all instances and all registrations share one list. cinitclones(i) calls the class's
 * cinitclone() and clears(i) calls its clears(). The two switches map each index to the same
 * class, and neither switch reads the vector, so the index-to-class mapping lives only in the case
 * labels.
 */
package game26;

import java.util.Vector;

import lib.Stack;

public final class Static extends Stack
{

    /**
     * Each instance is built around the single static vector rather than a fresh one, so indices
     * added through regClass before or after construction go into the list that was passed to the
     * superclass.
     */
    public Static()
    {
        // The field is already set here because the static block runs during class initialization,
        // which finishes before any constructor body can execute.
        super(staticvector);
    }

    /**
     * Accepts any int with no range or duplicate check, so registering the same index twice adds
     * two entries, and an index outside 0 to 145 is stored but later does nothing in either
     * dispatch method.
     */
    public static void regClass(int i)
    {
        // The int is boxed into an Integer because a raw Vector holds only objects;
        // Vector.addElement is synchronized, so concurrent registrations are appended one at a
        // time in arrival order.
        staticvector.addElement(new Integer(i));
    }

    // Runs cinitclone() of the class registered under index i.
    public final void cinitclones(int i)
    {
        // Dispatch is by the literal value of i, not by position in the vector, so i = 3 runs
        // Popup.cinitclone() however many indices were registered or in what order.
        switch(i)
        {
        // Index 0 is the lowest label; negative values reach the default branch.
        case 0:
            Monster.cinitclone();
            // Each break is needed to stop fall-through; without it, i = 0 would also run
            // ListDialog.cinitclone() and every later hook down the switch.
            break;

        case 1:
            ListDialog.cinitclone();
            break;

        case 2:
            OptionsScreen.cinitclone();
            break;

        case 3:
            Popup.cinitclone();
            break;

        case 4:
            SpamFilter.cinitclone();
            break;

        case 5:
            RewardBoard.cinitclone();
            break;

        case 6:
            OptionGridPage.cinitclone();
            break;

        case 7:
            LevelSliderPage.cinitclone();
            break;

        case 8:
            ItemListDialog.cinitclone();
            break;

        case 9:
            PromptDialog.cinitclone();
            break;

        case 10:
            MainScreen.cinitclone();
            break;

        case 11:
            AxeLevel.cinitclone();
            break;

        case 12:
            // Character.cinitclone() exists on no java.lang class, so the name here resolves to
            // the Character class in this package, which takes precedence over the implicitly
            // imported java.lang.Character.
            Character.cinitclone();
            break;

        case 13:
            AutoLoginHint.cinitclone();
            break;

        case 14:
            MarqueeBox.cinitclone();
            break;

        case 15:
            BossFinder.cinitclone();
            break;

        case 16:
            PlayScreen.cinitclone();
            break;

        case 17:
            Strings.cinitclone();
            break;

        case 18:
            GateTile.cinitclone();
            break;

        case 19:
            AutoBot.cinitclone();
            break;

        case 20:
            ServerConnection.cinitclone();
            break;

        case 21:
            GameScene.cinitclone();
            break;

        case 22:
            Marker.cinitclone();
            break;

        case 23:
            AnimationPlayer.cinitclone();
            break;

        case 24:
            MenuLabel.cinitclone();
            break;

        case 25:
            Cache.cinitclone();
            break;

        case 26:
            MathUtil.cinitclone();
            break;

        case 27:
            InventoryItem.cinitclone();
            break;

        case 28:
            Mob.cinitclone();
            break;

        case 29:
            Timer.cinitclone();
            break;

        case 30:
            Item.cinitclone();
            break;

        case 31:
            Equipment.cinitclone();
            break;

        case 32:
            Coordinate.cinitclone();
            break;

        case 33:
            FrameTable.cinitclone();
            break;

        case 34:
            AutoShopper.cinitclone();
            break;

        case 35:
            PacketSender.cinitclone();
            break;

        case 36:
            WorldMap.cinitclone();
            break;

        case 37:
            Item2.cinitclone();
            break;

        case 38:
            GraphicsWrapper.cinitclone();
            break;

        case 39:
            Monster3.cinitclone();
            break;

        case 40:
            ActionRequest.cinitclone();
            break;

        case 41:
            ItemDefinition.cinitclone();
            break;

        case 42:
            CloneTarget176.cinitclone();
            break;

        case 43:
            SpriteData.cinitclone();
            break;

        case 44:
            SettingsScreen.cinitclone();
            break;

        case 45:
            Npc.cinitclone();
            break;

        case 46:
            ClientController.cinitclone();
            break;

        case 47:
            PacketSender2.cinitclone();
            break;

        case 48:
            Fighter.cinitclone();
            break;

        case 49:
            Projectile.cinitclone();
            break;

        case 50:
            CloneTarget190.cinitclone();
            break;

        case 51:
            RadarController.cinitclone();
            break;

        case 52:
            Fonts.cinitclone();
            break;

        case 53:
            StatusBubble.cinitclone();
            break;

        case 54:
            SettingsScreen2.cinitclone();
            break;

        case 55:
            AgentBehavior.cinitclone();
            break;

        case 56:
            Boss.cinitclone();
            break;

        case 57:
            CloneTarget203.cinitclone();
            break;

        case 58:
            CloneTarget204.cinitclone();
            break;

        case 59:
            HudOverlay.cinitclone();
            break;

        case 60:
            ActionButton.cinitclone();
            break;

        case 61:
            StageScene.cinitclone();
            break;

        case 62:
            ProgressBar.cinitclone();
            break;

        case 63:
            SoundSettings.cinitclone();
            break;

        case 64:
            StatInfo.cinitclone();
            break;

        case 65:
            SkillEffect.cinitclone();
            break;

        case 66:
            ResourceLoader.cinitclone();
            break;

        case 67:
            Player.cinitclone();
            break;

        case 68:
            ScreenEntry.cinitclone();
            break;

        case 69:
            UrlMapper.cinitclone();
            break;

        case 70:
            ScreenNavigator.cinitclone();
            break;

        case 71:
            MenuCommandListener.cinitclone();
            break;

        case 72:
            BaseScreen.cinitclone();
            break;

        case 73:
            StringUtil.cinitclone();
            break;

        case 74:
            Loader.cinitclone();
            break;

        case 75:
            GameScreen.cinitclone();
            break;

        case 76:
            AppCanvas.cinitclone();
            break;

        case 77:
            LoopCanvas.cinitclone();
            break;

        case 78:
            PirateGame.cinitclone();
            break;

        case 79:
            SpellPanel.cinitclone();
            break;

        case 80:
            ItemGrid.cinitclone();
            break;

        case 81:
            ItemActionGrid.cinitclone();
            break;

        case 82:
            MapSprite.cinitclone();
            break;

        case 83:
            ShopTabPanel.cinitclone();
            break;

        case 84:
            ItemIconRemap.cinitclone();
            break;

        case 85:
            TogglePanel.cinitclone();
            break;

        case 86:
            ItemMenu.cinitclone();
            break;

        case 87:
            QuickDialScreen.cinitclone();
            break;

        case 88:
            PacketHandler.cinitclone();
            break;

        case 89:
            Badge.cinitclone();
            break;

        case 90:
            Settings.cinitclone();
            break;

        case 91:
            MenuPanel.cinitclone();
            break;

        case 92:
            RosterPanel.cinitclone();
            break;

        case 93:
            ClanPanel.cinitclone();
            break;

        case 94:
            ItemListPanel.cinitclone();
            break;

        case 95:
            Screen.cinitclone();
            break;

        case 96:
            MenuScreen.cinitclone();
            break;

        case 97:
            FriendsChatPanel.cinitclone();
            break;

        case 98:
            TabMenu.cinitclone();
            break;

        case 99:
            LevelSelectScreen.cinitclone();
            break;

        case 100:
            ChoiceDialog.cinitclone();
            break;

        case 101:
            CloneTarget53.cinitclone();
            break;

        case 102:
            GameScene2.cinitclone();
            break;

        case 103:
            AutoMenu.cinitclone();
            break;

        case 104:
            LoginScreen.cinitclone();
            break;

        case 105:
            SlotSelectScreen.cinitclone();
            break;

        case 106:
            MenuPanel2.cinitclone();
            break;

        case 107:
            InterfaceDrawer.cinitclone();
            break;

        case 108:
            BoardScreen.cinitclone();
            break;

        case 109:
            PlayerCard.cinitclone();
            break;

        case 110:
            PartyScreen.cinitclone();
            break;

        case 111:
            CharacterListScreen.cinitclone();
            break;

        case 112:
            ItemPagerScreen.cinitclone();
            break;

        case 113:
            ItemUsePanel.cinitclone();
            break;

        case 114:
            ItemListPanel2.cinitclone();
            break;

        case 115:
            ItemListPanel3.cinitclone();
            break;

        case 116:
            ItemStoragePanel.cinitclone();
            break;

        case 117:
            ListMenu.cinitclone();
            break;

        case 118:
            ItemListWindow.cinitclone();
            break;

        case 119:
            NumberedSlotWindow.cinitclone();
            break;

        case 120:
            TradeWindow.cinitclone();
            break;

        case 121:
            ItemListPanel4.cinitclone();
            break;

        case 122:
            AuctionListPanel.cinitclone();
            break;

        case 123:
            AuctionDetailPanel.cinitclone();
            break;

        case 124:
            ItemListPanel5.cinitclone();
            break;

        case 125:
            CraftPanel.cinitclone();
            break;

        case 126:
            CraftPanel2.cinitclone();
            break;

        case 127:
            TradeMenu.cinitclone();
            break;

        case 128: 
            MenuScreen2.cinitclone();
            break;

        case 129: 
            ShopListScreen.cinitclone();
            break;

        case 130: 
            CloneTarget81.cinitclone();
            break;

        case 131: 
            AnimatedResultPanel.cinitclone();
            break;

        case 132: 
            RoutePanel.cinitclone();
            break;

        case 133: 
            LuckyWheelScreen.cinitclone();
            break;

        case 134: 
            LuckyWheelScreen2.cinitclone();
            break;

        case 135: 
            LuckyCardScreen.cinitclone();
            break;

        case 136: 
            PotionWheelScreen.cinitclone();
            break;

        case 137: 
            TaiXiuPanel.cinitclone();
            break;

        case 138: 
            GameStage.cinitclone();
            break;

        case 139: 
            Character2.cinitclone();
            break;

        case 140: 
            DialogPanel.cinitclone();
            break;

        case 141: 
            ClanPanel2.cinitclone();
            break;

        case 142: 
            BookWidget.cinitclone();
            break;

        case 143: 
            Dialog.cinitclone();
            break;

        case 144: 
            SlotMenuPanel.cinitclone();
            break;

        // Index 145 is the highest label; a new class needs the next number, 146, added both here
        // and in clears so the two tables keep naming the same class for each index.
        case 145: 
            MrQuyet_2.cinitclone();
            break;

        // Any index without a label, for example -1 or 146, ends here and the method returns
        // without calling anything and without throwing.
        default:
            return;
        }
    }

    // Runs clears() of the class registered under index i.
    public final void clears(int i)
    {
        switch(i)
        {
        // As in cinitclones, dispatch uses the value of i directly and ignores the contents of the
        // shared vector.
        case 0:
            Monster.clears();
            // The break ends this case only; dropping it would make clears(0) go on to run
            // ListDialog.clears() and every hook after it.
            break;

        case 1:
            ListDialog.clears();
            break;

        case 2:
            OptionsScreen.clears();
            break;

        case 3:
            Popup.clears();
            break;

        case 4:
            SpamFilter.clears();
            break;

        case 5:
            RewardBoard.clears();
            break;

        case 6:
            OptionGridPage.clears();
            break;

        case 7:
            LevelSliderPage.clears();
            break;

        case 8:
            ItemListDialog.clears();
            break;

        case 9:
            PromptDialog.clears();
            break;

        case 10:
            MainScreen.clears();
            break;

        case 11:
            AxeLevel.clears();
            break;

        case 12:
            // As in cinitclones, this resolves to the Character class in this package, since
            // java.lang.Character has no clears() method.
            Character.clears();
            break;

        case 13:
            AutoLoginHint.clears();
            break;

        case 14:
            MarqueeBox.clears();
            break;

        case 15:
            BossFinder.clears();
            break;

        case 16:
            PlayScreen.clears();
            break;

        case 17:
            Strings.clears();
            break;

        case 18:
            GateTile.clears();
            break;

        case 19:
            AutoBot.clears();
            break;

        case 20:
            ServerConnection.clears();
            break;

        case 21:
            GameScene.clears();
            break;

        case 22:
            Marker.clears();
            break;

        case 23:
            AnimationPlayer.clears();
            break;

        case 24:
            MenuLabel.clears();
            break;

        case 25:
            Cache.clears();
            break;

        case 26:
            MathUtil.clears();
            break;

        case 27:
            InventoryItem.clears();
            break;

        case 28:
            Mob.clears();
            break;

        case 29:
            Timer.clears();
            break;

        case 30:
            Item.clears();
            break;

        case 31:
            Equipment.clears();
            break;

        case 32:
            Coordinate.clears();
            break;

        case 33:
            FrameTable.clears();
            break;

        case 34:
            AutoShopper.clears();
            break;

        case 35:
            PacketSender.clears();
            break;

        case 36:
            WorldMap.clears();
            break;

        case 37:
            Item2.clears();
            break;

        case 38:
            GraphicsWrapper.clears();
            break;

        case 39:
            Monster3.clears();
            break;

        case 40:
            ActionRequest.clears();
            break;

        case 41:
            ItemDefinition.clears();
            break;

        case 42:
            CloneTarget176.clears();
            break;

        case 43:
            SpriteData.clears();
            break;

        case 44:
            SettingsScreen.clears();
            break;

        case 45:
            Npc.clears();
            break;

        case 46:
            ClientController.clears();
            break;

        case 47:
            PacketSender2.clears();
            break;

        case 48:
            Fighter.clears();
            break;

        case 49:
            Projectile.clears();
            break;

        case 50:
            CloneTarget190.clears();
            break;

        case 51:
            RadarController.clears();
            break;

        case 52:
            Fonts.clears();
            break;

        case 53:
            StatusBubble.clears();
            break;

        case 54:
            SettingsScreen2.clears();
            break;

        case 55:
            AgentBehavior.clears();
            break;

        case 56:
            Boss.clears();
            break;

        case 57:
            CloneTarget203.clears();
            break;

        case 58:
            CloneTarget204.clears();
            break;

        case 59:
            HudOverlay.clears();
            break;

        case 60:
            ActionButton.clears();
            break;

        case 61:
            StageScene.clears();
            break;

        case 62:
            ProgressBar.clears();
            break;

        case 63:
            SoundSettings.clears();
            break;

        case 64:
            StatInfo.clears();
            break;

        case 65:
            SkillEffect.clears();
            break;

        case 66:
            ResourceLoader.clears();
            break;

        case 67:
            Player.clears();
            break;

        case 68:
            ScreenEntry.clears();
            break;

        case 69:
            UrlMapper.clears();
            break;

        case 70:
            ScreenNavigator.clears();
            break;

        case 71:
            MenuCommandListener.clears();
            break;

        case 72:
            BaseScreen.clears();
            break;

        case 73:
            StringUtil.clears();
            break;

        case 74:
            Loader.clears();
            break;

        case 75:
            GameScreen.clears();
            break;

        case 76:
            AppCanvas.clears();
            break;

        case 77:
            LoopCanvas.clears();
            break;

        case 78:
            PirateGame.clears();
            break;

        case 79:
            SpellPanel.clears();
            break;

        case 80:
            ItemGrid.clears();
            break;

        case 81:
            ItemActionGrid.clears();
            break;

        case 82:
            MapSprite.clears();
            break;

        case 83:
            ShopTabPanel.clears();
            break;

        case 84:
            ItemIconRemap.clears();
            break;

        case 85:
            TogglePanel.clears();
            break;

        case 86:
            ItemMenu.clears();
            break;

        case 87:
            QuickDialScreen.clears();
            break;

        case 88:
            PacketHandler.clears();
            break;

        case 89:
            Badge.clears();
            break;

        case 90:
            Settings.clears();
            break;

        case 91:
            MenuPanel.clears();
            break;

        case 92:
            RosterPanel.clears();
            break;

        case 93:
            ClanPanel.clears();
            break;

        case 94:
            ItemListPanel.clears();
            break;

        case 95:
            Screen.clears();
            break;

        case 96:
            MenuScreen.clears();
            break;

        case 97:
            FriendsChatPanel.clears();
            break;

        case 98:
            TabMenu.clears();
            break;

        case 99:
            LevelSelectScreen.clears();
            break;

        case 100:
            ChoiceDialog.clears();
            break;

        case 101:
            CloneTarget53.clears();
            break;

        case 102:
            GameScene2.clears();
            break;

        case 103:
            AutoMenu.clears();
            break;

        case 104:
            LoginScreen.clears();
            break;

        case 105:
            SlotSelectScreen.clears();
            break;

        case 106:
            MenuPanel2.clears();
            break;

        case 107:
            InterfaceDrawer.clears();
            break;

        case 108:
            BoardScreen.clears();
            break;

        case 109:
            PlayerCard.clears();
            break;

        case 110:
            PartyScreen.clears();
            break;

        case 111:
            CharacterListScreen.clears();
            break;

        case 112:
            ItemPagerScreen.clears();
            break;

        case 113:
            ItemUsePanel.clears();
            break;

        case 114:
            ItemListPanel2.clears();
            break;

        case 115:
            ItemListPanel3.clears();
            break;

        case 116:
            ItemStoragePanel.clears();
            break;

        case 117:
            ListMenu.clears();
            break;

        case 118:
            ItemListWindow.clears();
            break;

        case 119:
            NumberedSlotWindow.clears();
            break;

        case 120:
            TradeWindow.clears();
            break;

        case 121:
            ItemListPanel4.clears();
            break;

        case 122:
            AuctionListPanel.clears();
            break;

        case 123:
            AuctionDetailPanel.clears();
            break;

        case 124:
            ItemListPanel5.clears();
            break;

        case 125:
            CraftPanel.clears();
            break;

        case 126:
            CraftPanel2.clears();
            break;

        case 127:
            TradeMenu.clears();
            break;

        case 128: 
            MenuScreen2.clears();
            break;

        case 129: 
            ShopListScreen.clears();
            break;

        case 130: 
            CloneTarget81.clears();
            break;

        case 131: 
            AnimatedResultPanel.clears();
            break;

        case 132: 
            RoutePanel.clears();
            break;

        case 133: 
            LuckyWheelScreen.clears();
            break;

        case 134: 
            LuckyWheelScreen2.clears();
            break;

        case 135: 
            LuckyCardScreen.clears();
            break;

        case 136: 
            PotionWheelScreen.clears();
            break;

        case 137: 
            TaiXiuPanel.clears();
            break;

        case 138: 
            GameStage.clears();
            break;

        case 139: 
            Character2.clears();
            break;

        case 140: 
            DialogPanel.clears();
            break;

        case 141: 
            ClanPanel2.clears();
            break;

        case 142: 
            BookWidget.clears();
            break;

        case 143: 
            Dialog.clears();
            break;

        case 144: 
            SlotMenuPanel.clears();
            break;

        // Last label, matching index 145 in cinitclones; indices above it fall to the default
        // branch.
        case 145: 
            MrQuyet_2.clears();
            break;

        // Out-of-range indices are ignored silently, so a stray registered number causes no
        // teardown and raises no error.
        default:
            return;
        }
    }

    /**
     * Static, so there is one vector for the class as a whole, shared by regClass and by every
     * instance passed to the superclass; it starts empty and only grows through regClass here.
     */
    private static Vector staticvector;

    /**
     * Runs once, when the class is initialized, before regClass or the constructor can read the
     * field, so neither sees null.
     */
    static 
    {
        // A plain Vector with its default starting capacity; it grows as regClass appends indices.
        staticvector = new Vector();
    }
}
