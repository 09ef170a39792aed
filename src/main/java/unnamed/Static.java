/*
 * Keeps a class-wide list of registered integer indices and maps each index from 0 to 145 to one
 * program class, so that a single object can run that class's cinitclone step or its clears step
 * by number. regClass appends indices to the shared Vector. The static block at the end creates
 * that Vector before any other code of the class runs, and each constructor passes the same Vector
 * to the superclass. cinitclones and clears each pick a class with a switch on the index and call
 * one static method on it, and both switches map each index to the same class. Neither switch
 * reads the Vector, so the table is fixed in code and an index that was never registered can still
 * be dispatched.
 */
package unnamed;

import java.util.Vector;

import lib.Stack;

/**
 * Declared final, so no subclass can override or extend the two dispatch tables; a class joins the
 * table only by adding a case to both switches here.
 */
public final class Static extends Stack
{
    /**
     * Shared by every instance and by regClass, it holds boxed ints in registration order with no
     * check for duplicates or range. It is assigned once, in the static block at the end of the
     * class, and nothing in this class replaces it.
     */
    private static Vector staticvector;

    /**
     * Takes no arguments because every instance is built on the same class-wide vector; creating
     * several instances does not create several lists.
     */
    public Static()
    {
        // Passes the reference held in staticvector, the same Vector object regClass appends to,
        // so the superclass constructor gets the shared list rather than a per-instance one. The
        // static block has already run by the time any constructor executes, so this argument is
        // never null.
        super(staticvector);
    }

    /**
     * Registers an index in the shared vector; it can be called before any instance exists because
     * it touches only the static field.
     */
    public static void regClass(int i)
    {
        // Wraps the int in an Integer because a raw Vector holds objects only. Entries are
        // appended in call order, so registering 3 and then 3 again leaves two equal entries, and
        // nothing here keeps i inside the 0..145 range the switches handle. Vector methods are
        // synchronized, so concurrent calls do not corrupt the list, but their relative order is
        // whatever order they happen to run in.
        staticvector.addElement(new Integer(i));
    }

    // Dispatches to the class registered under the given index
    public final void cinitclones(int i)
    {
        // The class is chosen purely by the hard-coded case value, never by a lookup in the
        // vector, so the result does not depend on what was registered. An i below 0 or above 145
        // matches no case, and with no default branch the method returns without doing anything or
        // throwing. For example, i = 12 runs only PlayerSprite.cinitclone() and then leaves the
        // switch.
        switch(i)
        {
        // Index 0 is the lowest value handled; the cases run from here to 145 with no gaps, so
        // every int in that range reaches exactly one class.
        case 0: // '\0'
            Monster.cinitclone();
            // Each case ends in break; dropping one would fall through into the next case, so a
            // call for index 0 would also run Resource101.cinitclone().
            break;

        case 1: // '\001'
            Resource101.cinitclone();
            break;

        case 2: // '\002'
            OptionsScreen.cinitclone();
            break;

        case 3: // '\003'
            DialogBox.cinitclone();
            break;

        case 4: // '\004'
            SpamFilterPanel.cinitclone();
            break;

        case 5: // '\005'
            EventPanel.cinitclone();
            break;

        case 6: // '\006'
            ChoiceMenu.cinitclone();
            break;

        case 7: // '\007'
            SliderMenu.cinitclone();
            break;

        case 8: // '\b'
            ItemListMenu.cinitclone();
            break;

        case 9: // '\t'
            PromptDialog.cinitclone();
            break;

        // Case labels are matched as plain int values, so i = 10 lands here; the character text
        // beside each label plays no part in the matching.
        case 10: // '\n'
            ChatScreen.cinitclone();
            break;

        case 11: // '\013'
            AxeLevel.cinitclone();
            break;

        case 12: // '\f'
            PlayerSprite.cinitclone();
            break;

        case 13: // '\r'
            AutoLoginState.cinitclone();
            break;

        case 14: // '\016'
            ScrollingSlotPanel.cinitclone();
            break;

        case 15: // '\017'
            BossTargetSeeker.cinitclone();
            break;

        case 16: // '\020'
            GameScreen.cinitclone();
            break;

        case 17: // '\021'
            TextResources.cinitclone();
            break;

        case 18: // '\022'
            MapGateObject.cinitclone();
            break;

        case 19: // '\023'
            QuestAutoHandler.cinitclone();
            break;

        case 20: // '\024'
            NetworkClient.cinitclone();
            break;

        case 21: // '\025'
            GameScene.cinitclone();
            break;

        case 22: // '\026'
            Unit.cinitclone();
            break;

        case 23: // '\027'
            AnimatedSprite.cinitclone();
            break;

        case 24: // '\030'
            ChatMessage.cinitclone();
            break;

        case 25: // '\031'
            ImageCache.cinitclone();
            break;

        case 26: // '\032'
            MathUtil.cinitclone();
            break;

        case 27: // '\033'
            Item.cinitclone();
            break;

        case 28: // '\034'
            Npc.cinitclone();
            break;

        case 29: // '\035'
            RentalItem.cinitclone();
            break;

        case 30: // '\036'
            ItemDefinition.cinitclone();
            break;

        case 31: // '\037'
            Equipment.cinitclone();
            break;

        case 32: // ' '
            Location.cinitclone();
            break;

        case 33: // '!'
            SpriteFrame.cinitclone();
            break;

        case 34: // '"'
            AutoController.cinitclone();
            break;

        case 35: // '#'
            PacketSender.cinitclone();
            break;

        case 36: // '$'
            GameMap.cinitclone();
            break;

        case 37: // '%'
            CacheRecord.cinitclone();
            break;

        case 38: // '&'
            Painter.cinitclone();
            break;

        // Monster2 has its own index, separate from Monster at 0; dispatching 0 never reaches this
        // class, so each must be asked for by its own number.
        case 39: // '\''
            Monster2.cinitclone();
            break;

        case 40: // '('
            EffectData.cinitclone();
            break;

        // ItemDefinition2 likewise stands apart from ItemDefinition at 30, and a caller that needs
        // both steps must dispatch 30 and 41 separately.
        case 41: // ')'
            ItemDefinition2.cinitclone();
            break;

        case 42: // '*'
            Dialog.cinitclone();
            break;

        case 43: // '+'
            TileMap.cinitclone();
            break;

        case 44: // ','
            IpSettingsForm.cinitclone();
            break;

        case 45: // '-'
            Follower.cinitclone();
            break;

        case 46: // '.'
            ServerCommandHandler.cinitclone();
            break;

        case 47: // '/'
            MessageSender.cinitclone();
            break;

        case 48: // '0'
            Fighter.cinitclone();
            break;

        case 49: // '1'
            Missile.cinitclone();
            break;

        case 50: // '2'
            ConfigSaver.cinitclone();
            break;

        case 51: // '3'
            AutoAttack.cinitclone();
            break;

        case 52: // '4'
            Fonts.cinitclone();
            break;

        case 53: // '5'
            FloatingLabel.cinitclone();
            break;

        case 54: // '6'
            AutoBuySettings.cinitclone();
            break;

        case 55: // '7'
            Creature.cinitclone();
            break;

        case 56: // '8'
            ActorBehavior.cinitclone();
            break;

        case 57: // '9'
            Dialog2.cinitclone();
            break;

        case 58: // ':'
            Pointer.cinitclone();
            break;

        // i = 59 reaches Game.cinitclone(); Game.clears() sits at the same index 59 in the second
        // switch, which is what lets one number drive both steps.
        case 59: // ';'
            Game.cinitclone();
            break;

        case 60: // '<'
            Widget.cinitclone();
            break;

        case 61: // '='
            SkyScene.cinitclone();
            break;

        case 62: // '>'
            HpBar.cinitclone();
            break;

        case 63: // '?'
            GameFlags.cinitclone();
            break;

        case 64: // '@'
            MenuEntry.cinitclone();
            break;

        case 65: // 'A'
            SkillEffect.cinitclone();
            break;

        case 66: // 'B'
            VersionDataLoader.cinitclone();
            break;

        case 67: // 'C'
            Hero.cinitclone();
            break;

        case 68: // 'D'
            SceneDescriptor.cinitclone();
            break;

        case 69: // 'E'
            ConnectionAliases.cinitclone();
            break;

        case 70: // 'F'
            ScreenManager.cinitclone();
            break;

        case 71: // 'G'
            MenuCommandListener.cinitclone();
            break;

        case 72: // 'H'
            Scene.cinitclone();
            break;

        case 73: // 'I'
            Application.cinitclone();
            break;

        case 74: // 'J'
            Loader.cinitclone();
            break;

        case 75: // 'K'
            MenuPanel.cinitclone();
            break;

        case 76: // 'L'
            BufferedCanvas.cinitclone();
            break;

        case 77: // 'M'
            GameLoop.cinitclone();
            break;

        case 78: // 'N'
            MainCanvas.cinitclone();
            break;

        case 79: // 'O'
            SelectionPanel.cinitclone();
            break;

        case 80: // 'P'
            ItemGridPanel2.cinitclone();
            break;

        case 81: // 'Q'
            InventoryMenu.cinitclone();
            break;

        case 82: // 'R'
            Summon.cinitclone();
            break;

        case 83: // 'S'
            ShopPanel.cinitclone();
            break;

        case 84: // 'T'
            IconTables.cinitclone();
            break;

        case 85: // 'U'
            TradePanel.cinitclone();
            break;

        case 86: // 'V'
            ItemListScreen.cinitclone();
            break;

        case 87: // 'W'
            MainMenuScreen.cinitclone();
            break;

        case 88: // 'X'
            PacketHandlers.cinitclone();
            break;

        case 89: // 'Y'
            PopupWidget.cinitclone();
            break;

        case 90: // 'Z'
            TextField2.cinitclone();
            break;

        case 91: // '['
            OptionRow.cinitclone();
            break;

        case 92: // '\\'
            ItemListRow.cinitclone();
            break;

        case 93: // ']'
            ClanPanel.cinitclone();
            break;

        case 94: // '^'
            SelectionList.cinitclone();
            break;

        case 95: // '_'
            MenuPanel2.cinitclone();
            break;

        case 96: // '`'
            MainMenuPanel.cinitclone();
            break;

        case 97: // 'a'
            ChatWindow.cinitclone();
            break;

        case 98: // 'b'
            TabbedPanel.cinitclone();
            break;

        case 99: // 'c'
            BattleScreen.cinitclone();
            break;

        case 100: // 'd'
            OptionMenu.cinitclone();
            break;

        case 101: // 'e'
            LoginScreen.cinitclone();
            break;

        case 102: // 'f'
            GameWorld.cinitclone();
            break;

        case 103: // 'g'
            AutoChest.cinitclone();
            break;

        case 104: // 'h'
            LoginMenu.cinitclone();
            break;

        case 105: // 'i'
            SlotPanel.cinitclone();
            break;

        case 106: // 'j'
            ItemMenu.cinitclone();
            break;

        case 107: // 'k'
            InterfaceRenderer.cinitclone();
            break;

        case 108: // 'l'
            MapPanel.cinitclone();
            break;

        case 109: // 'm'
            InfoPanel.cinitclone();
            break;

        case 110: // 'n'
            CargoPanel.cinitclone();
            break;

        case 111: // 'o'
            ItemMenuPanel.cinitclone();
            break;

        case 112: // 'p'
            PagedItemListPanel.cinitclone();
            break;

        case 113: // 'q'
            ItemActionPanel.cinitclone();
            break;

        case 114: // 'r'
            ItemOptionPanel.cinitclone();
            break;

        case 115: // 's'
            SlotListWindow.cinitclone();
            break;

        case 116: // 't'
            ActionBarWindow.cinitclone();
            break;

        case 117: // 'u'
            ListMenu.cinitclone();
            break;

        case 118: // 'v'
            SlotListPanel.cinitclone();
            break;

        case 119: // 'w'
            ItemGridPanel3.cinitclone();
            break;

        case 120: // 'x'
            ShopPanel2.cinitclone();
            break;

        case 121: // 'y'
            MarketPanel.cinitclone();
            break;

        case 122: // 'z'
            AuctionRoomScreen.cinitclone();
            break;

        case 123: // '{'
            AuctionItemDialog.cinitclone();
            break;

        case 124: // '|'
            ItemListPanel.cinitclone();
            break;

        case 125: // '}'
            UpgradeScreen.cinitclone();
            break;

        case 126: // '~'
            CraftPanel.cinitclone();
            break;

        // Labels above 127 are ordinary int cases like the rest, and the switch handles them no
        // differently from the lower ones.
        case 127: // '\177'
            TradeScreen.cinitclone();
            break;

        case 128: // '\200'
            StageScreen.cinitclone();
            break;

        case 129: // '\201'
            ShopScreen.cinitclone();
            break;

        case 130: // '\202'
            Shop.cinitclone();
            break;

        case 131: // '\203'
            LuckyWheel.cinitclone();
            break;

        case 132: // '\204'
            ReelScreen.cinitclone();
            break;

        case 133: // '\205'
            BonusScreen.cinitclone();
            break;

        case 134: // '\206'
            SpinScreen.cinitclone();
            break;

        case 135: // '\207'
            SicBoPanel.cinitclone();
            break;

        case 136: // '\210'
            GameScene2.cinitclone();
            break;

        case 137: // '\211'
            GameCharacter.cinitclone();
            break;

        case 138: // '\212'
            DialogPanel.cinitclone();
            break;

        case 139: // '\213'
            Background.cinitclone();
            break;

        case 140: // '\214'
            SpriteRenderer.cinitclone();
            break;

        case 141: // '\215'
            PopupWindow.cinitclone();
            break;

        case 142: // '\216'
            SlotPanel2.cinitclone();
            break;

        // ImageCache2 here and ImageCache3 at 144 are distinct entries from ImageCache at 25, so
        // the three classes need three separate calls.
        case 143: // '\217'
            ImageCache2.cinitclone();
            break;

        case 144: // '\220'
            ImageCache3.cinitclone();
            break;

        // This is the highest index handled. A class added to the table needs the next index, 146,
        // both here and at the same index in clears, or the two switches will disagree about which
        // class a number means.
        case 145: // '\221'
            MrQuyet_2.cinitclone();
            break;
        }
    }

    /**
     * Runs the static clears method of the class mapped to i, using the same index-to-class table
     * as cinitclones, so a caller can pair the two steps with one number.
     */
    public final void clears(int i)
    {
        // As in cinitclones, the vector is not consulted and an out-of-range i passes through the
        // switch silently; for example, i = 59 runs Game.clears() only.
        switch(i)
        {
        // Each index here must name the same class as the matching index in cinitclones. 0 is
        // Monster in both, and an entry moved in only one switch would make a paired init and
        // clear act on different classes.
        case 0: // '\0'
            Monster.clears();
            // Without this break, clearing index 0 would fall through and also clear Resource101.
            break;

        case 1: // '\001'
            Resource101.clears();
            break;

        case 2: // '\002'
            OptionsScreen.clears();
            break;

        case 3: // '\003'
            DialogBox.clears();
            break;

        case 4: // '\004'
            SpamFilterPanel.clears();
            break;

        case 5: // '\005'
            EventPanel.clears();
            break;

        case 6: // '\006'
            ChoiceMenu.clears();
            break;

        case 7: // '\007'
            SliderMenu.clears();
            break;

        case 8: // '\b'
            ItemListMenu.clears();
            break;

        case 9: // '\t'
            PromptDialog.clears();
            break;

        case 10: // '\n'
            ChatScreen.clears();
            break;

        case 11: // '\013'
            AxeLevel.clears();
            break;

        case 12: // '\f'
            PlayerSprite.clears();
            break;

        case 13: // '\r'
            AutoLoginState.clears();
            break;

        case 14: // '\016'
            ScrollingSlotPanel.clears();
            break;

        case 15: // '\017'
            BossTargetSeeker.clears();
            break;

        case 16: // '\020'
            GameScreen.clears();
            break;

        case 17: // '\021'
            TextResources.clears();
            break;

        case 18: // '\022'
            MapGateObject.clears();
            break;

        case 19: // '\023'
            QuestAutoHandler.clears();
            break;

        case 20: // '\024'
            NetworkClient.clears();
            break;

        case 21: // '\025'
            GameScene.clears();
            break;

        case 22: // '\026'
            Unit.clears();
            break;

        case 23: // '\027'
            AnimatedSprite.clears();
            break;

        case 24: // '\030'
            ChatMessage.clears();
            break;

        case 25: // '\031'
            ImageCache.clears();
            break;

        case 26: // '\032'
            MathUtil.clears();
            break;

        case 27: // '\033'
            Item.clears();
            break;

        case 28: // '\034'
            Npc.clears();
            break;

        case 29: // '\035'
            RentalItem.clears();
            break;

        case 30: // '\036'
            ItemDefinition.clears();
            break;

        case 31: // '\037'
            Equipment.clears();
            break;

        case 32: // ' '
            Location.clears();
            break;

        case 33: // '!'
            SpriteFrame.clears();
            break;

        case 34: // '"'
            AutoController.clears();
            break;

        case 35: // '#'
            PacketSender.clears();
            break;

        case 36: // '$'
            GameMap.clears();
            break;

        case 37: // '%'
            CacheRecord.clears();
            break;

        case 38: // '&'
            Painter.clears();
            break;

        // Mirrors case 39 of cinitclones: Monster2 is cleared only by index 39, never as a side
        // effect of clearing Monster at 0.
        case 39: // '\''
            Monster2.clears();
            break;

        case 40: // '('
            EffectData.clears();
            break;

        case 41: // ')'
            ItemDefinition2.clears();
            break;

        case 42: // '*'
            Dialog.clears();
            break;

        case 43: // '+'
            TileMap.clears();
            break;

        case 44: // ','
            IpSettingsForm.clears();
            break;

        case 45: // '-'
            Follower.clears();
            break;

        case 46: // '.'
            ServerCommandHandler.clears();
            break;

        case 47: // '/'
            MessageSender.clears();
            break;

        case 48: // '0'
            Fighter.clears();
            break;

        case 49: // '1'
            Missile.clears();
            break;

        case 50: // '2'
            ConfigSaver.clears();
            break;

        case 51: // '3'
            AutoAttack.clears();
            break;

        case 52: // '4'
            Fonts.clears();
            break;

        case 53: // '5'
            FloatingLabel.clears();
            break;

        case 54: // '6'
            AutoBuySettings.clears();
            break;

        case 55: // '7'
            Creature.clears();
            break;

        case 56: // '8'
            ActorBehavior.clears();
            break;

        case 57: // '9'
            Dialog2.clears();
            break;

        case 58: // ':'
            Pointer.clears();
            break;

        case 59: // ';'
            Game.clears();
            break;

        case 60: // '<'
            Widget.clears();
            break;

        case 61: // '='
            SkyScene.clears();
            break;

        case 62: // '>'
            HpBar.clears();
            break;

        case 63: // '?'
            GameFlags.clears();
            break;

        case 64: // '@'
            MenuEntry.clears();
            break;

        case 65: // 'A'
            SkillEffect.clears();
            break;

        case 66: // 'B'
            VersionDataLoader.clears();
            break;

        case 67: // 'C'
            Hero.clears();
            break;

        case 68: // 'D'
            SceneDescriptor.clears();
            break;

        case 69: // 'E'
            ConnectionAliases.clears();
            break;

        case 70: // 'F'
            ScreenManager.clears();
            break;

        case 71: // 'G'
            MenuCommandListener.clears();
            break;

        case 72: // 'H'
            Scene.clears();
            break;

        case 73: // 'I'
            Application.clears();
            break;

        case 74: // 'J'
            Loader.clears();
            break;

        case 75: // 'K'
            MenuPanel.clears();
            break;

        case 76: // 'L'
            BufferedCanvas.clears();
            break;

        case 77: // 'M'
            GameLoop.clears();
            break;

        case 78: // 'N'
            MainCanvas.clears();
            break;

        case 79: // 'O'
            SelectionPanel.clears();
            break;

        case 80: // 'P'
            ItemGridPanel2.clears();
            break;

        case 81: // 'Q'
            InventoryMenu.clears();
            break;

        case 82: // 'R'
            Summon.clears();
            break;

        case 83: // 'S'
            ShopPanel.clears();
            break;

        case 84: // 'T'
            IconTables.clears();
            break;

        case 85: // 'U'
            TradePanel.clears();
            break;

        case 86: // 'V'
            ItemListScreen.clears();
            break;

        case 87: // 'W'
            MainMenuScreen.clears();
            break;

        case 88: // 'X'
            PacketHandlers.clears();
            break;

        case 89: // 'Y'
            PopupWidget.clears();
            break;

        case 90: // 'Z'
            TextField2.clears();
            break;

        case 91: // '['
            OptionRow.clears();
            break;

        case 92: // '\\'
            ItemListRow.clears();
            break;

        case 93: // ']'
            ClanPanel.clears();
            break;

        case 94: // '^'
            SelectionList.clears();
            break;

        case 95: // '_'
            MenuPanel2.clears();
            break;

        case 96: // '`'
            MainMenuPanel.clears();
            break;

        case 97: // 'a'
            ChatWindow.clears();
            break;

        case 98: // 'b'
            TabbedPanel.clears();
            break;

        case 99: // 'c'
            BattleScreen.clears();
            break;

        // Index 100 maps to OptionMenu in both switches; OptionsScreen is a separate entry at 2,
        // so clearing one does not clear the other.
        case 100: // 'd'
            OptionMenu.clears();
            break;

        case 101: // 'e'
            LoginScreen.clears();
            break;

        case 102: // 'f'
            GameWorld.clears();
            break;

        case 103: // 'g'
            AutoChest.clears();
            break;

        case 104: // 'h'
            LoginMenu.clears();
            break;

        case 105: // 'i'
            SlotPanel.clears();
            break;

        case 106: // 'j'
            ItemMenu.clears();
            break;

        case 107: // 'k'
            InterfaceRenderer.clears();
            break;

        case 108: // 'l'
            MapPanel.clears();
            break;

        case 109: // 'm'
            InfoPanel.clears();
            break;

        case 110: // 'n'
            CargoPanel.clears();
            break;

        case 111: // 'o'
            ItemMenuPanel.clears();
            break;

        case 112: // 'p'
            PagedItemListPanel.clears();
            break;

        case 113: // 'q'
            ItemActionPanel.clears();
            break;

        case 114: // 'r'
            ItemOptionPanel.clears();
            break;

        case 115: // 's'
            SlotListWindow.clears();
            break;

        case 116: // 't'
            ActionBarWindow.clears();
            break;

        case 117: // 'u'
            ListMenu.clears();
            break;

        case 118: // 'v'
            SlotListPanel.clears();
            break;

        case 119: // 'w'
            ItemGridPanel3.clears();
            break;

        case 120: // 'x'
            ShopPanel2.clears();
            break;

        case 121: // 'y'
            MarketPanel.clears();
            break;

        case 122: // 'z'
            AuctionRoomScreen.clears();
            break;

        case 123: // '{'
            AuctionItemDialog.clears();
            break;

        case 124: // '|'
            ItemListPanel.clears();
            break;

        case 125: // '}'
            UpgradeScreen.clears();
            break;

        case 126: // '~'
            CraftPanel.clears();
            break;

        case 127: // '\177'
            TradeScreen.clears();
            break;

        case 128: // '\200'
            StageScreen.clears();
            break;

        case 129: // '\201'
            ShopScreen.clears();
            break;

        case 130: // '\202'
            Shop.clears();
            break;

        case 131: // '\203'
            LuckyWheel.clears();
            break;

        case 132: // '\204'
            ReelScreen.clears();
            break;

        case 133: // '\205'
            BonusScreen.clears();
            break;

        case 134: // '\206'
            SpinScreen.clears();
            break;

        case 135: // '\207'
            SicBoPanel.clears();
            break;

        case 136: // '\210'
            GameScene2.clears();
            break;

        case 137: // '\211'
            GameCharacter.clears();
            break;

        case 138: // '\212'
            DialogPanel.clears();
            break;

        case 139: // '\213'
            Background.clears();
            break;

        case 140: // '\214'
            SpriteRenderer.clears();
            break;

        case 141: // '\215'
            PopupWindow.clears();
            break;

        case 142: // '\216'
            SlotPanel2.clears();
            break;

        // Mirrors cinitclones at 143; the three image cache classes at 25, 143 and 144 are cleared
        // independently.
        case 143: // '\217'
            ImageCache2.clears();
            break;

        case 144: // '\220'
            ImageCache3.clears();
            break;

        // Last case of clears, paired with the last case of cinitclones; both switches must end on
        // the same index.
        case 145: // '\221'
            MrQuyet_2.clears();
            break;
        }
    }

    /**
     * Runs once when the class is initialized, before any constructor or static method of this
     * class, which is why regClass and the constructor can use staticvector without a null check.
     */
    static 
    {
        // Starts empty; the Vector grows on its own as regClass appends, so no count of
        // registrations has to be fixed in advance.
        staticvector = new Vector();
    }
}
