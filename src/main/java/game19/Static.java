/*
 * Keeps a registry of class index numbers and routes an index to the matching class's static
 * cinitclone() or clears() method. regClass appends an index to one static Vector, and every
 * Static object passes that same Vector to the lib.Stack constructor, so all instances and all
 * regClass calls share one list. cinitclones and clears each hold a switch with 146 cases,
 * numbered 0 to 145 without gaps, and both switches give each index the same class, so one number
 * picks one class for both operations. An index outside 0 to 145 matches no case and the call does
 * nothing.
 */
package game19;

import java.util.Vector;

import lib.Stack;

/**
 * Declared final, and both dispatch methods are final as well, so the two index tables written
 * here are the only ones a Static object can use. Whatever behaviour the object has beyond these
 * two methods comes from lib.Stack, which receives the shared Vector through the constructor.
 */
public final class Static extends Stack {

    /**
     * Created once, when the class is initialised, and assigned only at this declaration, so
     * regClass and every constructor call work on the same Vector object. It holds Integer entries
     * in the order regClass added them. Nothing in this class removes entries, sorts them or
     * checks for duplicates, so calling regClass(7) twice leaves two entries equal to 7.
     */
    private static Vector staticvector = new Vector();

    /**
     * Takes no arguments. Each new Static hands staticvector to the superclass, so two instances
     * built one after the other are both given the one Vector that regClass appends to, not
     * separate lists.
     */
    public Static() {
        // The field is static, so this argument is the same object for every instance. What
        // lib.Stack does with the reference is decided in that class.
        super(staticvector);
    }

    /**
     * Appends the index to the end of staticvector. No range check is done, so a value below 0 or
     * above 145 is stored as given, even though both switches below ignore such values. For
     * example, regClass(5) adds Integer 5, and 5 is the index that both switches map to BagPanel.
     */
    public static void regClass(int i) {
        // The int is boxed into an Integer because a Vector stores objects. addElement keeps
        // insertion order, so the registry lists indices in the order regClass was called:
        // regClass(3) followed by regClass(1) leaves 3 ahead of 1.
        staticvector.addElement(new Integer(i));
    }

    // Calls cinitclone() on the class that has the given index.
    public final void cinitclones(int i) {

        // The value of i picks exactly one case, which calls that class's static cinitclone() and
        // returns. There is no default branch, so an i outside 0 to 145, such as -1 or 146, passes
        // the whole switch without a match, and the method returns without calling anything. An
        // exception thrown by the chosen cinitclone() is not caught here and reaches the caller
        // unchanged.
        switch (i) {
            // Index 0 begins the table. The trailing comment on each case label writes the same
            // number as a char literal, which is why later labels carry characters such as '\b' or
            // 'A'. Matching always uses the int in the label.
            case 0: // '\0'
                Monster.cinitclone();
                // Each case ends in return. Without it, execution would fall into the next case
                // and call that class as well: index 0 would run Monster, then ItemPickerPanel,
                // and so on down the list.
                return;

            case 1: // '\001'
                ItemPickerPanel.cinitclone();
                return;

            case 2: // '\002'
                OptionsMenu.cinitclone();
                return;

            case 3: // '\003'
                ItemDialog.cinitclone();
                return;

            case 4: // '\004'
                SpamMenu.cinitclone();
                return;

            case 5: // '\005'
                BagPanel.cinitclone();
                return;

            case 6: // '\006'
                ChoiceGridPage.cinitclone();
                return;

            case 7: // '\007'
                SliderPage.cinitclone();
                return;

            case 8: // '\b'
                ItemListPage.cinitclone();
                return;

            case 9: // '\t'
                PromptDialog.cinitclone();
                return;

            case 10: // '\n'
                ChatScreen.cinitclone();
                return;

            case 11: // '\013'
                GameScreen.cinitclone();
                return;

            case 12: // '\f'
                Creature.cinitclone();
                return;

            case 13: // '\r'
                AutoLoginState.cinitclone();
                return;

            case 14: // '\016'
                ScrollingStrip.cinitclone();
                return;

            case 15: // '\017'
                BossTracker.cinitclone();
                return;

            case 16: // '\020'
                PlayScreen.cinitclone();
                return;

            case 17: // '\021'
                GameStrings.cinitclone();
                return;

            case 18: // '\022'
                GateObject.cinitclone();
                return;

            case 19: // '\023'
                AutoTaskController.cinitclone();
                return;

            case 20: // '\024'
                Connection2.cinitclone();
                return;

            case 21: // '\025'
                RedlineBackground.cinitclone();
                return;

            case 22: // '\026'
                ProfileData.cinitclone();
                return;

            case 23: // '\027'
                AnimatedSprite.cinitclone();
                return;

            case 24: // '\030'
                LabelEntry.cinitclone();
                return;

            case 25: // '\031'
                SpriteCache.cinitclone();
                return;

            case 26: // '\032'
                MathUtil.cinitclone();
                return;

            case 27: // '\033'
                Item.cinitclone();
                return;

            case 28: // '\034'
                // For example, cinitclones(28) lands here and calls Mob.cinitclone(). clears(28)
                // reaches Mob.clears() in the second switch, which shows the two tables lining up
                // number for number.
                Mob.cinitclone();
                return;

            case 29: // '\035'
                TimedItem.cinitclone();
                return;

            case 30: // '\036'
                Item2.cinitclone();
                return;

            case 31: // '\037'
                Structure.cinitclone();
                return;

            case 32: // ' '
                Waypoint.cinitclone();
                return;

            case 33: // '!'
                FrameTable.cinitclone();
                return;

            case 34: // '"'
                AutoOrder.cinitclone();
                return;

            case 35: // '#'
                PacketSender.cinitclone();
                return;

            case 36: // '$'
                MapRegion.cinitclone();
                return;

            case 37: // '%'
                Profile.cinitclone();
                return;

            case 38: // '&'
                ScreenGraphics.cinitclone();
                return;

            case 39: // '\''
                Monster3.cinitclone();
                return;

            case 40: // '('
                AttackAction.cinitclone();
                return;

            case 41: // ')'
                ItemDef.cinitclone();
                return;

            case 42: // '*'
                Effect.cinitclone();
                return;

            case 43: // '+'
                SpriteData.cinitclone();
                return;

            case 44: // ','
                ServerSettingsScreen.cinitclone();
                return;

            case 45: // '-'
                Creature2.cinitclone();
                return;

            case 46: // '.'
                CommandDispatcher.cinitclone();
                return;

            case 47: // '/'
                PacketSender2.cinitclone();
                return;

            // Indices 48 to 57 carry the digit characters '0' to '9' in their trailing comments. i
            // is still compared with the int label, so cinitclones(48) calls Fighter.cinitclone()
            // and no digit is parsed anywhere.
            case 48: // '0'
                Fighter.cinitclone();
                return;

            case 49: // '1'
                Projectile.cinitclone();
                return;

            case 50: // '2'
                ConfigLoader.cinitclone();
                return;

            case 51: // '3'
                AutoWalk.cinitclone();
                return;

            case 52: // '4'
                Fonts.cinitclone();
                return;

            case 53: // '5'
                FloatingLabel.cinitclone();
                return;

            case 54: // '6'
                SettingsScreen.cinitclone();
                return;

            case 55: // '7'
                Vehicle.cinitclone();
                return;

            case 56: // '8'
                ActorAction.cinitclone();
                return;

            case 57: // '9'
                Animation.cinitclone();
                return;

            case 58: // ':'
                Inventory.cinitclone();
                return;

            case 59: // ';'
                GameSession.cinitclone();
                return;

            case 60: // '<'
                MenuItem.cinitclone();
                return;

            case 61: // '='
                StageScreen.cinitclone();
                return;

            case 62: // '>'
                ProgressBar.cinitclone();
                return;

            case 63: // '?'
                SoundSettings.cinitclone();
                return;

            case 64: // '@'
                ItemTag.cinitclone();
                return;

            case 65: // 'A'
                Animation2.cinitclone();
                return;

            case 66: // 'B'
                VersionLoader.cinitclone();
                return;

            case 67: // 'C'
                Hero.cinitclone();
                return;

            case 68: // 'D'
                ScreenItem.cinitclone();
                return;

            case 69: // 'E'
                UrlMapper.cinitclone();
                return;

            case 70: // 'F'
                ScreenNavigator.cinitclone();
                return;

            case 71: // 'G'
                MenuCommandListener.cinitclone();
                return;

            case 72: // 'H'
                BaseScreen.cinitclone();
                return;

            case 73: // 'I'
                TextUtil.cinitclone();
                return;

            case 74: // 'J'
                IntRegistry.cinitclone();
                return;

            case 75: // 'K'
                HudScreen.cinitclone();
                return;

            case 76: // 'L'
                GameCanvas.cinitclone();
                return;

            case 77: // 'M'
                MainCanvas.cinitclone();
                return;

            case 78: // 'N'
                GameMain.cinitclone();
                return;

            case 79: // 'O'
                ListMenu.cinitclone();
                return;

            case 80: // 'P'
                ItemGrid.cinitclone();
                return;

            case 81: // 'Q'
                ItemActionGrid.cinitclone();
                return;

            case 82: // 'R'
                Crop.cinitclone();
                return;

            case 83: // 'S'
                ShopTab.cinitclone();
                return;

            case 84: // 'T'
                SpriteIdTables.cinitclone();
                return;

            case 85: // 'U'
                UpgradePanel.cinitclone();
                return;

            case 86: // 'V'
                UnitMenuPanel.cinitclone();
                return;

            case 87: // 'W'
                PinEntryScreen.cinitclone();
                return;

            case 88: // 'X'
                PacketHandlers.cinitclone();
                return;

            case 89: // 'Y'
                SpeechBubble.cinitclone();
                return;

            case 90: // 'Z'
                Settings.cinitclone();
                return;

            case 91: // '['
                ShopPanel.cinitclone();
                return;

            case 92: // '\\'
                SlotPanel.cinitclone();
                return;

            case 93: // ']'
                ClanInfoPanel.cinitclone();
                return;

            case 94: // '^'
                ItemListPanel.cinitclone();
                return;

            case 95: // '_'
                MenuScreen.cinitclone();
                return;

            case 96: // '`'
                ChapterMenu.cinitclone();
                return;

            case 97: // 'a'
                SocialChatPanel.cinitclone();
                return;

            case 98: // 'b'
                GameMenu.cinitclone();
                return;

            case 99: // 'c'
                PartyScreen.cinitclone();
                return;

            case 100: // 'd'
                SelectionDialog.cinitclone();
                return;

            case 101: // 'e'
                GameClock.cinitclone();
                return;

            case 102: // 'f'
                GameView.cinitclone();
                return;

            case 103: // 'g'
                AutoChestMenu.cinitclone();
                return;

            case 104: // 'h'
                LoginScreen.cinitclone();
                return;

            case 105: // 'i'
                CharacterSelectScreen.cinitclone();
                return;

            case 106: // 'j'
                ItemMenu.cinitclone();
                return;

            case 107: // 'k'
                UiRenderer.cinitclone();
                return;

            case 108: // 'l'
                GameBoardScreen.cinitclone();
                return;

            case 109: // 'm'
                TitleDialog.cinitclone();
                return;

            case 110: // 'n'
                PartyScreen2.cinitclone();
                return;

            case 111: // 'o'
                ItemDialog2.cinitclone();
                return;

            case 112: // 'p'
                InventoryPage.cinitclone();
                return;

            case 113: // 'q'
                FriendListPage.cinitclone();
                return;

            case 114: // 'r'
                SelectionPage.cinitclone();
                return;

            case 115: // 's'
                ListPanel.cinitclone();
                return;

            case 116: // 't'
                ActionPanel.cinitclone();
                return;

            case 117: // 'u'
                MenuPopup.cinitclone();
                return;

            case 118: // 'v'
                EntryListWindow.cinitclone();
                return;

            case 119: // 'w'
                IndexedEntryWindow.cinitclone();
                return;

            case 120: // 'x'
                MarketWindow.cinitclone();
                return;

            case 121: // 'y'
                InventoryPanel.cinitclone();
                return;

            case 122: // 'z'
                AuctionRoomScreen.cinitclone();
                return;

            case 123: // '{'
                AuctionItemScreen.cinitclone();
                return;

            case 124: // '|'
                ItemListPanel2.cinitclone();
                return;

            case 125: // '}'
                CraftWindow.cinitclone();
                return;

            case 126: // '~'
                ActionSlot.cinitclone();
                return;

            case 127: // '\177'
                TradeWindow.cinitclone();
                return;

            case 128: // '\u0080'
                GameScreen2.cinitclone();
                return;

            case 129: // '\u0081'
                ItemListScreen.cinitclone();
                return;

            case 130: // '\u0082'
                ShopData.cinitclone();
                return;

            case 131: // '\u0083'
                TripPanel.cinitclone();
                return;

            case 132: // '\u0084'
                RoutePanel.cinitclone();
                return;

            case 133: // '\u0085'
                LuckyWheel.cinitclone();
                return;

            case 134: // '\u0086'
                LuckyWheelPanel.cinitclone();
                return;

            case 135: // '\u0087'
                LuckyRollPanel.cinitclone();
                return;

            case 136: // '\u0088'
                PotionScreen.cinitclone();
                return;

            case 137: // '\u0089'
                TaiXiuPanel.cinitclone();
                return;

            case 138: // '\u008A'
                PlayState.cinitclone();
                return;

            case 139: // '\u008B'
                // The name Character resolves to a class in package game19, because a type in the
                // same package takes precedence over the implicitly imported java.lang.Character,
                // and java.lang.Character has no cinitclone method.
                Character.cinitclone();
                return;

            case 140: // '\u008C'
                ResultMenu.cinitclone();
                return;

            case 141: // '\u008D'
                Background.cinitclone();
                return;

            case 142: // '\u008E'
                ItemPager.cinitclone();
                return;

            case 143: // '\u008F'
                DialogWidget.cinitclone();
                return;

            case 144: // '\u0090'
                SlotSelectDialog.cinitclone();
                return;

            // Index 145 is the highest one handled. A class given index 146 by regClass would be
            // ignored here until a case 146 is added, and clears would need a case 146 for the
            // same class to keep the two tables matched.
            case 145: // '\u0091'
                MrQuyet_2.cinitclone();
                return;
        }
    }

    // Calls clears() on the class that has the given index.
    public final void clears(int i) {
        // A second table, using the same numbering as cinitclones: i picks one class and calls its
        // static clears(). The two methods share no state, so this class does not require
        // cinitclones(i) to run before clears(i). Any order the called classes depend on is kept
        // outside this switch. An i outside 0 to 145 does nothing, and an exception from the
        // chosen clears() propagates to the caller.
        switch (i) {
            // Index 0 maps to Monster here, as it does in cinitclones. Keeping both tables on the
            // same numbering is what lets one registered index name one class for both operations.
            case 0: // '\0'
                Monster.clears();
                // As in the first switch, return ends the method after a single call. Replacing it
                // with nothing would let clears(0) continue into ItemPickerPanel.clears() and
                // every case below it.
                return;

            case 1: // '\001'
                ItemPickerPanel.clears();
                return;

            case 2: // '\002'
                OptionsMenu.clears();
                return;

            case 3: // '\003'
                ItemDialog.clears();
                return;

            case 4: // '\004'
                SpamMenu.clears();
                return;

            case 5: // '\005'
                BagPanel.clears();
                return;

            case 6: // '\006'
                ChoiceGridPage.clears();
                return;

            case 7: // '\007'
                SliderPage.clears();
                return;

            case 8: // '\b'
                ItemListPage.clears();
                return;

            case 9: // '\t'
                PromptDialog.clears();
                return;

            case 10: // '\n'
                ChatScreen.clears();
                return;

            case 11: // '\013'
                GameScreen.clears();
                return;

            case 12: // '\f'
                Creature.clears();
                return;

            case 13: // '\r'
                AutoLoginState.clears();
                return;

            case 14: // '\016'
                ScrollingStrip.clears();
                return;

            case 15: // '\017'
                BossTracker.clears();
                return;

            case 16: // '\020'
                PlayScreen.clears();
                return;

            case 17: // '\021'
                GameStrings.clears();
                return;

            case 18: // '\022'
                GateObject.clears();
                return;

            case 19: // '\023'
                AutoTaskController.clears();
                return;

            case 20: // '\024'
                Connection2.clears();
                return;

            case 21: // '\025'
                RedlineBackground.clears();
                return;

            case 22: // '\026'
                ProfileData.clears();
                return;

            case 23: // '\027'
                AnimatedSprite.clears();
                return;

            case 24: // '\030'
                LabelEntry.clears();
                return;

            case 25: // '\031'
                SpriteCache.clears();
                return;

            case 26: // '\032'
                MathUtil.clears();
                return;

            case 27: // '\033'
                Item.clears();
                return;

            case 28: // '\034'
                // clears(28) calls Mob.clears(), the partner of the Mob.cinitclone() call reached
                // by cinitclones(28).
                Mob.clears();
                return;

            case 29: // '\035'
                TimedItem.clears();
                return;

            case 30: // '\036'
                Item2.clears();
                return;

            case 31: // '\037'
                Structure.clears();
                return;

            case 32: // ' '
                Waypoint.clears();
                return;

            case 33: // '!'
                FrameTable.clears();
                return;

            case 34: // '"'
                AutoOrder.clears();
                return;

            case 35: // '#'
                PacketSender.clears();
                return;

            case 36: // '$'
                MapRegion.clears();
                return;

            case 37: // '%'
                Profile.clears();
                return;

            case 38: // '&'
                ScreenGraphics.clears();
                return;

            case 39: // '\''
                Monster3.clears();
                return;

            case 40: // '('
                AttackAction.clears();
                return;

            case 41: // ')'
                ItemDef.clears();
                return;

            case 42: // '*'
                Effect.clears();
                return;

            case 43: // '+'
                SpriteData.clears();
                return;

            case 44: // ','
                ServerSettingsScreen.clears();
                return;

            case 45: // '-'
                Creature2.clears();
                return;

            case 46: // '.'
                CommandDispatcher.clears();
                return;

            case 47: // '/'
                PacketSender2.clears();
                return;

            case 48: // '0'
                Fighter.clears();
                return;

            case 49: // '1'
                Projectile.clears();
                return;

            case 50: // '2'
                ConfigLoader.clears();
                return;

            case 51: // '3'
                AutoWalk.clears();
                return;

            case 52: // '4'
                Fonts.clears();
                return;

            case 53: // '5'
                FloatingLabel.clears();
                return;

            case 54: // '6'
                SettingsScreen.clears();
                return;

            case 55: // '7'
                Vehicle.clears();
                return;

            case 56: // '8'
                ActorAction.clears();
                return;

            case 57: // '9'
                Animation.clears();
                return;

            case 58: // ':'
                Inventory.clears();
                return;

            case 59: // ';'
                GameSession.clears();
                return;

            case 60: // '<'
                MenuItem.clears();
                return;

            case 61: // '='
                StageScreen.clears();
                return;

            case 62: // '>'
                ProgressBar.clears();
                return;

            case 63: // '?'
                SoundSettings.clears();
                return;

            case 64: // '@'
                ItemTag.clears();
                return;

            case 65: // 'A'
                Animation2.clears();
                return;

            case 66: // 'B'
                VersionLoader.clears();
                return;

            case 67: // 'C'
                Hero.clears();
                return;

            case 68: // 'D'
                ScreenItem.clears();
                return;

            case 69: // 'E'
                UrlMapper.clears();
                return;

            case 70: // 'F'
                ScreenNavigator.clears();
                return;

            case 71: // 'G'
                MenuCommandListener.clears();
                return;

            case 72: // 'H'
                BaseScreen.clears();
                return;

            case 73: // 'I'
                TextUtil.clears();
                return;

            case 74: // 'J'
                IntRegistry.clears();
                return;

            case 75: // 'K'
                HudScreen.clears();
                return;

            case 76: // 'L'
                GameCanvas.clears();
                return;

            case 77: // 'M'
                MainCanvas.clears();
                return;

            case 78: // 'N'
                GameMain.clears();
                return;

            case 79: // 'O'
                ListMenu.clears();
                return;

            case 80: // 'P'
                ItemGrid.clears();
                return;

            case 81: // 'Q'
                ItemActionGrid.clears();
                return;

            case 82: // 'R'
                Crop.clears();
                return;

            case 83: // 'S'
                ShopTab.clears();
                return;

            case 84: // 'T'
                SpriteIdTables.clears();
                return;

            case 85: // 'U'
                UpgradePanel.clears();
                return;

            case 86: // 'V'
                UnitMenuPanel.clears();
                return;

            case 87: // 'W'
                PinEntryScreen.clears();
                return;

            case 88: // 'X'
                PacketHandlers.clears();
                return;

            case 89: // 'Y'
                SpeechBubble.clears();
                return;

            case 90: // 'Z'
                Settings.clears();
                return;

            case 91: // '['
                ShopPanel.clears();
                return;

            case 92: // '\\'
                SlotPanel.clears();
                return;

            case 93: // ']'
                ClanInfoPanel.clears();
                return;

            case 94: // '^'
                ItemListPanel.clears();
                return;

            case 95: // '_'
                MenuScreen.clears();
                return;

            case 96: // '`'
                ChapterMenu.clears();
                return;

            case 97: // 'a'
                SocialChatPanel.clears();
                return;

            case 98: // 'b'
                GameMenu.clears();
                return;

            case 99: // 'c'
                PartyScreen.clears();
                return;

            case 100: // 'd'
                SelectionDialog.clears();
                return;

            case 101: // 'e'
                GameClock.clears();
                return;

            case 102: // 'f'
                GameView.clears();
                return;

            case 103: // 'g'
                AutoChestMenu.clears();
                return;

            case 104: // 'h'
                LoginScreen.clears();
                return;

            case 105: // 'i'
                CharacterSelectScreen.clears();
                return;

            case 106: // 'j'
                ItemMenu.clears();
                return;

            case 107: // 'k'
                UiRenderer.clears();
                return;

            case 108: // 'l'
                GameBoardScreen.clears();
                return;

            case 109: // 'm'
                TitleDialog.clears();
                return;

            case 110: // 'n'
                PartyScreen2.clears();
                return;

            case 111: // 'o'
                ItemDialog2.clears();
                return;

            case 112: // 'p'
                InventoryPage.clears();
                return;

            case 113: // 'q'
                FriendListPage.clears();
                return;

            case 114: // 'r'
                SelectionPage.clears();
                return;

            case 115: // 's'
                ListPanel.clears();
                return;

            case 116: // 't'
                ActionPanel.clears();
                return;

            case 117: // 'u'
                MenuPopup.clears();
                return;

            case 118: // 'v'
                EntryListWindow.clears();
                return;

            case 119: // 'w'
                IndexedEntryWindow.clears();
                return;

            case 120: // 'x'
                MarketWindow.clears();
                return;

            case 121: // 'y'
                InventoryPanel.clears();
                return;

            case 122: // 'z'
                AuctionRoomScreen.clears();
                return;

            case 123: // '{'
                AuctionItemScreen.clears();
                return;

            case 124: // '|'
                ItemListPanel2.clears();
                return;

            case 125: // '}'
                CraftWindow.clears();
                return;

            case 126: // '~'
                ActionSlot.clears();
                return;

            case 127: // '\177'
                TradeWindow.clears();
                return;

            // Index 128 maps to GameScreen2 here, as in cinitclones. The label is matched as the
            // int 128, whatever escape the trailing comment shows.
            case 128: // '\u0080'
                GameScreen2.clears();
                return;

            case 129: // '\u0081'
                ItemListScreen.clears();
                return;

            case 130: // '\u0082'
                ShopData.clears();
                return;

            case 131: // '\u0083'
                TripPanel.clears();
                return;

            case 132: // '\u0084'
                RoutePanel.clears();
                return;

            case 133: // '\u0085'
                LuckyWheel.clears();
                return;

            case 134: // '\u0086'
                LuckyWheelPanel.clears();
                return;

            case 135: // '\u0087'
                LuckyRollPanel.clears();
                return;

            case 136: // '\u0088'
                PotionScreen.clears();
                return;

            case 137: // '\u0089'
                TaiXiuPanel.clears();
                return;

            case 138: // '\u008A'
                PlayState.clears();
                return;

            case 139: // '\u008B'
                // As in cinitclones, Character names the game19 class with that name, since a
                // same-package type takes precedence over java.lang.Character.
                Character.clears();
                return;

            case 140: // '\u008C'
                ResultMenu.clears();
                return;

            case 141: // '\u008D'
                Background.clears();
                return;

            case 142: // '\u008E'
                ItemPager.clears();
                return;

            case 143: // '\u008F'
                DialogWidget.clears();
                return;

            case 144: // '\u0090'
                SlotSelectDialog.clears();
                return;

            // Last case, index 145. Any larger i and any negative i skip every case, and clears
            // returns silently with no call made.
            case 145: // '\u0091'
                MrQuyet_2.clears();
                return;
        }
    }
}
