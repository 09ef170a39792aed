/*
 * Maps integer class indices to static calls on the game's classes. regClass appends an index to
 * one static vector, and each constructor hands that same vector object to the superclass.
 * cinitclones and clears both turn an index into one static call: cinitclones calls that class's
 * cinitclone method and clears calls its clears method. Both switches use the same table, 0
 * through 145, in the same order. An index outside that range does nothing. Nothing beyond the two
 * switch tables ties a number to a class, so the tables and the registered indices must stay in
 * step.
 */
package game13;

import java.util.Vector;

import lib.Stack;

/**
 * The superclass is lib.Stack from the explicit import, not java.util.Stack. Being final, neither
 * dispatch table can be overridden by a subclass. Instances add no fields of their own; the only
 * state is the static registry.
 */
public final class Static extends Stack {
    // Indices of registered classes; each index selects a case in cinitclones and clears.
    private static Vector staticvector = new Vector<>();

    /**
     * Takes no arguments, so every instance is built over the one shared registry rather than a
     * fresh list.
     */
    public Static() {
        // Passes the registry object itself to the superclass constructor. The field is private
        // and regClass only appends to it, so this call is the only way the collected indices
        // leave this class.
        super(staticvector);
    }

    /**
     * Records one class index with no range or duplicate check. regClass(200) is stored but later
     * reaches the default arm of both switches and triggers no call. Registering 5 twice stores
     * two entries, each of which selects BoardPanel.
     */
    public static void regClass(int i) {
        // Boxes the int because a Vector holds objects, and appends it at the end. Entries
        // therefore keep call order: regClass(3) then regClass(0) gives [3, 0]. Vector methods are
        // synchronized, so concurrent calls here do not corrupt the list.
        staticvector.addElement(new Integer(i));
    }

    /**
     * Runs the cinitclone static method of the class assigned to index i and returns nothing. It
     * has no effect for an index without a case. Its mapping must match clears index for index,
     * because the same registered number is meant to reach both methods.
     */
    public final void cinitclones(int i) {
        // Cases are dense from 0 to 145, and each arm makes exactly one static call. For example,
        // i = 28 runs Actor.cinitclone() and nothing else.
        switch (i) {
            // The return after each call stops Java's switch fall-through. Without it, i = 0 would
            // run Avatar.cinitclone and then every later arm in turn, down to the default.
            case 0:
                Avatar.cinitclone();
                return;
            case 1:
                ItemListScreen.cinitclone();
                return;
            case 2:
                OptionsPanel.cinitclone();
                return;
            case 3:
                PopupMenu.cinitclone();
                return;
            case 4:
                SpamFilterPanel.cinitclone();
                return;
            case 5:
                BoardPanel.cinitclone();
                return;
            case 6:
                ChoicePanel.cinitclone();
                return;
            case 7:
                SliderPanel.cinitclone();
                return;
            case 8:
                ItemListPanel.cinitclone();
                return;
            case 9:
                PromptDialog.cinitclone();
                return;
            case 10:
                GameScreen.cinitclone();
                return;
            // Connection2 sits at 20 and ConnectionFactory at 69, so classes with related names
            // still have unrelated slots. Neither can be located by name order.
            case 11:
                AxeScene.cinitclone();
                return;
            case 12:
                Player.cinitclone();
                return;
            case 13:
                AutoLoginHint.cinitclone();
                return;
            case 14:
                SwayingRow.cinitclone();
                return;
            case 15:
                BossTargeter.cinitclone();
                return;
            case 16:
                BattleScreen.cinitclone();
                return;
            case 17:
                GameStrings.cinitclone();
                return;
            case 18:
                GateObject.cinitclone();
                return;
            case 19:
                AutoQuestController.cinitclone();
                return;
            case 20:
                Connection2.cinitclone();
                return;
            case 21:
                RedlineScene.cinitclone();
                return;
            case 22:
                CodeEntry.cinitclone();
                return;
            case 23:
                TileAnimation.cinitclone();
                return;
            case 24:
                TextLabel.cinitclone();
                return;
            case 25:
                ImageCache.cinitclone();
                return;
            case 26:
                MathUtil.cinitclone();
                return;
            case 27:
                Item.cinitclone();
                return;
            // Item, ItemInfo and ItemDefinition take indices 27, 31 and 41. Each registers and
            // dispatches on its own, and nothing here calls one because another was called.
            case 28:
                Actor.cinitclone();
                return;
            case 29:
                CountdownEvent.cinitclone();
                return;
            case 30:
                Consumable.cinitclone();
                return;
            case 31:
                ItemInfo.cinitclone();
                return;
            case 32:
                Point3.cinitclone();
                return;
            case 33:
                TileTable.cinitclone();
                return;
            case 34:
                AutoFeeder.cinitclone();
                return;
            case 35:
                PacketSender.cinitclone();
                return;
            case 36:
                GameMap.cinitclone();
                return;
            case 37:
                SaveData.cinitclone();
                return;
            case 38:
                GfxContext.cinitclone();
                return;
            case 39:
                Monster.cinitclone();
                return;
            case 40:
                Command2.cinitclone();
                return;
            case 41:
                ItemDefinition.cinitclone();
                return;
            case 42:
                Controller.cinitclone();
                return;
            case 43:
                SpriteSheet.cinitclone();
                return;
            case 44:
                ServerConfigScreen.cinitclone();
                return;
            case 45:
                Creature2.cinitclone();
                return;
            case 46:
                PacketDispatcher.cinitclone();
                return;
            case 47:
                MessageSender.cinitclone();
                return;
            case 48:
                Critter.cinitclone();
                return;
            case 49:
                Actor2.cinitclone();
                return;
            case 50:
                ClanScreen.cinitclone();
                return;
            case 51:
                PathAssist.cinitclone();
                return;
            case 52:
                Fonts.cinitclone();
                return;
            case 53:
                ItemSprite.cinitclone();
                return;
            case 54:
                SettingScreen.cinitclone();
                return;
            // Character resolves to the game13 class, because a class in the same package shadows
            // the implicit java.lang import. A call on java.lang.Character would not compile here,
            // since that class has no cinitclone.
            case 55:
                Character.cinitclone();
                return;
            case 56:
                ActorAction.cinitclone();
                return;
            case 57:
                DialogState.cinitclone();
                return;
            case 58:
                CommandInfo.cinitclone();
                return;
            case 59:
                GameUpdater.cinitclone();
                return;
            case 60:
                Widget.cinitclone();
                return;
            case 61:
                StageBackground.cinitclone();
                return;
            case 62:
                ScrollBar2.cinitclone();
                return;
            case 63:
                DisplayFlags.cinitclone();
                return;
            case 64:
                ActionEntry.cinitclone();
                return;
            case 65:
                AnimatedEffect.cinitclone();
                return;
            case 66:
                DataCache.cinitclone();
                return;
            case 67:
                Player2.cinitclone();
                return;
            case 68:
                ScreenSpec.cinitclone();
                return;
            case 69:
                ConnectionFactory.cinitclone();
                return;
            case 70:
                ScreenManager.cinitclone();
                return;
            case 71:
                MenuListener.cinitclone();
                return;
            case 72:
                BaseScreen.cinitclone();
                return;
            case 73:
                Cache.cinitclone();
                return;
            case 74:
                IntValueHolder.cinitclone();
                return;
            // Indices are not grouped by kind: screens, panels, data classes and network classes
            // interleave across the table. A new class therefore goes at a fresh number rather
            // than beside similar ones.
            case 75:
                CardPanel.cinitclone();
                return;
            case 76:
                GameCanvas.cinitclone();
                return;
            case 77:
                GameScreen2.cinitclone();
                return;
            case 78:
                GameScreen3.cinitclone();
                return;
            case 79:
                ListPanel.cinitclone();
                return;
            case 80:
                ItemGridPanel.cinitclone();
                return;
            case 81:
                ItemActionPanel.cinitclone();
                return;
            case 82:
                Pet.cinitclone();
                return;
            case 83:
                ShopPanel.cinitclone();
                return;
            case 84:
                ItemIdTable.cinitclone();
                return;
            case 85:
                FleetScreen.cinitclone();
                return;
            case 86:
                MapScreen.cinitclone();
                return;
            case 87:
                DialScreen.cinitclone();
                return;
            case 88:
                PacketHandler.cinitclone();
                return;
            case 89:
                Tooltip.cinitclone();
                return;
            case 90:
                Menu.cinitclone();
                return;
            case 91:
                ChatPanel.cinitclone();
                return;
            case 92:
                PlayerListPanel.cinitclone();
                return;
            case 93:
                ClanLevelUpPanel.cinitclone();
                return;
            case 94:
                PlayerListPanel2.cinitclone();
                return;
            case 95:
                Screen.cinitclone();
                return;
            case 96:
                MenuScreen.cinitclone();
                return;
            case 97:
                ChatTabsPanel.cinitclone();
                return;
            case 98:
                TabMenu.cinitclone();
                return;
            case 99:
                LevelSelectScreen.cinitclone();
                return;
            case 100:
                ChoiceDialog.cinitclone();
                return;
            case 101:
                TextCache.cinitclone();
                return;
            case 102:
                GameWorld.cinitclone();
                return;
            case 103:
                AutoTreasure.cinitclone();
                return;
            case 104:
                LoginScreen.cinitclone();
                return;
            case 105:
                EquipScreen.cinitclone();
                return;
            case 106:
                ListMenu.cinitclone();
                return;
            case 107:
                PanelPainter.cinitclone();
                return;
            case 108:
                CalendarPanel.cinitclone();
                return;
            case 109:
                InfoPanel.cinitclone();
                return;
            case 110:
                InventoryPanel.cinitclone();
                return;
            case 111:
                DetailWindow.cinitclone();
                return;
            case 112:
                ItemPickerView.cinitclone();
                return;
            case 113:
                RecordListView.cinitclone();
                return;
            case 114:
                OptionView.cinitclone();
                return;
            case 115:
                TeamPanel.cinitclone();
                return;
            case 116:
                FriendPanel.cinitclone();
                return;
            case 117:
                SelectionMenu.cinitclone();
                return;
            case 118:
                ListWindow.cinitclone();
                return;
            case 119:
                LevelSelectWindow.cinitclone();
                return;
            case 120:
                MarketWindow.cinitclone();
                return;
            case 121:
                MarketPanel.cinitclone();
                return;
            case 122:
                AuctionPanel.cinitclone();
                return;
            case 123:
                AuctionItemDialog.cinitclone();
                return;
            case 124:
                ItemListPanel2.cinitclone();
                return;
            case 125:
                ItemGridPanel2.cinitclone();
                return;
            case 126:
                ItemSlot.cinitclone();
                return;
            case 127:
                TradeScreen.cinitclone();
                return;
            case 128:
                InventoryScreen2.cinitclone();
                return;
            case 129:
                ItemListScreen2.cinitclone();
                return;
            case 130:
                ShopData.cinitclone();
                return;
            case 131:
                EventPanel.cinitclone();
                return;
            case 132:
                RouteMapPanel.cinitclone();
                return;
            case 133:
                LuckyWheel.cinitclone();
                return;
            case 134:
                SpinWheelScreen.cinitclone();
                return;
            case 135:
                TicketWheelScreen.cinitclone();
                return;
            case 136:
                PotionWheelDialog.cinitclone();
                return;
            case 137:
                SicBoPanel.cinitclone();
                return;
            case 138:
                PlayScreen.cinitclone();
                return;
            // Actor, Actor2 and Actor3 sit at 28, 49 and 139. Each is a separate class with its
            // own static methods, so one index reaches exactly one of them.
            case 139:
                Actor3.cinitclone();
                return;
            case 140:
                MessagePanel.cinitclone();
                return;
            case 141:
                ChatScreen.cinitclone();
                return;
            case 142:
                PageMenu.cinitclone();
                return;
            case 143:
                Dialog.cinitclone();
                return;
            case 144:
                SlotPanel.cinitclone();
                return;
            // 145 is the highest index handled. A class given 146 needs a new arm here and a
            // matching one in clears; otherwise registering 146 is ignored without any error.
            case 145:
                MrQuyet_2.cinitclone();
                return;
            // Negative indices and anything above 145 land here and return without a call or
            // exception. A wrong registration therefore goes unnoticed at this point.
            default:
                return;
        }
    }

    /**
     * Mirrors cinitclones over the same index table but calls each class's clears method instead.
     * For i = 17 it runs GameStrings.clears(), the partner of the GameStrings.cinitclone() that
     * cinitclones(17) runs.
     */
    public final void clears(int i) {
        // Numbers and order are a copy of the cinitclones table. Changing only one table would
        // make an index call the cinitclone of one class and the clears of another.
        switch (i) {
            // As in cinitclones, returning right after each call keeps a single index from running
            // the clears of every later class.
            case 0:
                Avatar.clears();
                return;
            case 1:
                ItemListScreen.clears();
                return;
            case 2:
                OptionsPanel.clears();
                return;
            case 3:
                PopupMenu.clears();
                return;
            case 4:
                SpamFilterPanel.clears();
                return;
            case 5:
                BoardPanel.clears();
                return;
            case 6:
                ChoicePanel.clears();
                return;
            case 7:
                SliderPanel.clears();
                return;
            case 8:
                ItemListPanel.clears();
                return;
            case 9:
                PromptDialog.clears();
                return;
            case 10:
                GameScreen.clears();
                return;
            case 11:
                AxeScene.clears();
                return;
            case 12:
                Player.clears();
                return;
            case 13:
                AutoLoginHint.clears();
                return;
            case 14:
                SwayingRow.clears();
                return;
            case 15:
                BossTargeter.clears();
                return;
            case 16:
                BattleScreen.clears();
                return;
            case 17:
                GameStrings.clears();
                return;
            case 18:
                GateObject.clears();
                return;
            case 19:
                AutoQuestController.clears();
                return;
            case 20:
                Connection2.clears();
                return;
            case 21:
                RedlineScene.clears();
                return;
            case 22:
                CodeEntry.clears();
                return;
            case 23:
                TileAnimation.clears();
                return;
            case 24:
                TextLabel.clears();
                return;
            case 25:
                ImageCache.clears();
                return;
            case 26:
                MathUtil.clears();
                return;
            case 27:
                Item.clears();
                return;
            // Index 28 reaches Actor here, just as cinitclones(28) reaches Actor.cinitclone. Such
            // pairs must line up for every index from 0 to 145.
            case 28:
                Actor.clears();
                return;
            case 29:
                CountdownEvent.clears();
                return;
            case 30:
                Consumable.clears();
                return;
            case 31:
                ItemInfo.clears();
                return;
            case 32:
                Point3.clears();
                return;
            case 33:
                TileTable.clears();
                return;
            case 34:
                AutoFeeder.clears();
                return;
            case 35:
                PacketSender.clears();
                return;
            case 36:
                GameMap.clears();
                return;
            case 37:
                SaveData.clears();
                return;
            case 38:
                GfxContext.clears();
                return;
            case 39:
                Monster.clears();
                return;
            case 40:
                Command2.clears();
                return;
            case 41:
                ItemDefinition.clears();
                return;
            case 42:
                Controller.clears();
                return;
            case 43:
                SpriteSheet.clears();
                return;
            case 44:
                ServerConfigScreen.clears();
                return;
            case 45:
                Creature2.clears();
                return;
            case 46:
                PacketDispatcher.clears();
                return;
            case 47:
                MessageSender.clears();
                return;
            case 48:
                Critter.clears();
                return;
            case 49:
                Actor2.clears();
                return;
            case 50:
                ClanScreen.clears();
                return;
            case 51:
                PathAssist.clears();
                return;
            case 52:
                Fonts.clears();
                return;
            case 53:
                ItemSprite.clears();
                return;
            case 54:
                SettingScreen.clears();
                return;
            // Index 55 again resolves to the game13 Character class through the same-package
            // shadowing of java.lang.Character.
            case 55:
                Character.clears();
                return;
            case 56:
                ActorAction.clears();
                return;
            case 57:
                DialogState.clears();
                return;
            case 58:
                CommandInfo.clears();
                return;
            case 59:
                GameUpdater.clears();
                return;
            case 60:
                Widget.clears();
                return;
            case 61:
                StageBackground.clears();
                return;
            case 62:
                ScrollBar2.clears();
                return;
            case 63:
                DisplayFlags.clears();
                return;
            case 64:
                ActionEntry.clears();
                return;
            case 65:
                AnimatedEffect.clears();
                return;
            case 66:
                DataCache.clears();
                return;
            case 67:
                Player2.clears();
                return;
            case 68:
                ScreenSpec.clears();
                return;
            case 69:
                ConnectionFactory.clears();
                return;
            case 70:
                ScreenManager.clears();
                return;
            case 71:
                MenuListener.clears();
                return;
            case 72:
                BaseScreen.clears();
                return;
            case 73:
                Cache.clears();
                return;
            case 74:
                IntValueHolder.clears();
                return;
            case 75:
                CardPanel.clears();
                return;
            case 76:
                GameCanvas.clears();
                return;
            case 77:
                GameScreen2.clears();
                return;
            case 78:
                GameScreen3.clears();
                return;
            case 79:
                ListPanel.clears();
                return;
            case 80:
                ItemGridPanel.clears();
                return;
            case 81:
                ItemActionPanel.clears();
                return;
            case 82:
                Pet.clears();
                return;
            case 83:
                ShopPanel.clears();
                return;
            case 84:
                ItemIdTable.clears();
                return;
            case 85:
                FleetScreen.clears();
                return;
            case 86:
                MapScreen.clears();
                return;
            case 87:
                DialScreen.clears();
                return;
            case 88:
                PacketHandler.clears();
                return;
            case 89:
                Tooltip.clears();
                return;
            case 90:
                Menu.clears();
                return;
            case 91:
                ChatPanel.clears();
                return;
            case 92:
                PlayerListPanel.clears();
                return;
            case 93:
                ClanLevelUpPanel.clears();
                return;
            case 94:
                PlayerListPanel2.clears();
                return;
            case 95:
                Screen.clears();
                return;
            case 96:
                MenuScreen.clears();
                return;
            case 97:
                ChatTabsPanel.clears();
                return;
            case 98:
                TabMenu.clears();
                return;
            case 99:
                LevelSelectScreen.clears();
                return;
            case 100:
                ChoiceDialog.clears();
                return;
            case 101:
                TextCache.clears();
                return;
            case 102:
                GameWorld.clears();
                return;
            case 103:
                AutoTreasure.clears();
                return;
            case 104:
                LoginScreen.clears();
                return;
            case 105:
                EquipScreen.clears();
                return;
            case 106:
                ListMenu.clears();
                return;
            case 107:
                PanelPainter.clears();
                return;
            case 108:
                CalendarPanel.clears();
                return;
            case 109:
                InfoPanel.clears();
                return;
            case 110:
                InventoryPanel.clears();
                return;
            case 111:
                DetailWindow.clears();
                return;
            case 112:
                ItemPickerView.clears();
                return;
            case 113:
                RecordListView.clears();
                return;
            case 114:
                OptionView.clears();
                return;
            case 115:
                TeamPanel.clears();
                return;
            case 116:
                FriendPanel.clears();
                return;
            case 117:
                SelectionMenu.clears();
                return;
            case 118:
                ListWindow.clears();
                return;
            case 119:
                LevelSelectWindow.clears();
                return;
            case 120:
                MarketWindow.clears();
                return;
            case 121:
                MarketPanel.clears();
                return;
            case 122:
                AuctionPanel.clears();
                return;
            case 123:
                AuctionItemDialog.clears();
                return;
            case 124:
                ItemListPanel2.clears();
                return;
            case 125:
                ItemGridPanel2.clears();
                return;
            case 126:
                ItemSlot.clears();
                return;
            case 127:
                TradeScreen.clears();
                return;
            case 128:
                InventoryScreen2.clears();
                return;
            case 129:
                ItemListScreen2.clears();
                return;
            // ShopData at 130 is separate from ShopPanel at 83. A registered 130 reaches only the
            // ShopData methods in both switches.
            case 130:
                ShopData.clears();
                return;
            case 131:
                EventPanel.clears();
                return;
            case 132:
                RouteMapPanel.clears();
                return;
            case 133:
                LuckyWheel.clears();
                return;
            case 134:
                SpinWheelScreen.clears();
                return;
            case 135:
                TicketWheelScreen.clears();
                return;
            case 136:
                PotionWheelDialog.clears();
                return;
            case 137:
                SicBoPanel.clears();
                return;
            case 138:
                PlayScreen.clears();
                return;
            case 139:
                Actor3.clears();
                return;
            case 140:
                MessagePanel.clears();
                return;
            case 141:
                ChatScreen.clears();
                return;
            case 142:
                PageMenu.clears();
                return;
            case 143:
                Dialog.clears();
                return;
            case 144:
                SlotPanel.clears();
                return;
            // Last handled index, matching case 145 in cinitclones. Any index added there needs
            // the same number and class here.
            case 145:
                MrQuyet_2.clears();
                return;
            // Out-of-range indices return silently, exactly as in cinitclones. A stray
            // registration thus causes no call in either method.
            default:
                return;
        }
    }
}
