/*
 * Keeps one process-wide list of integer codes and hands it to the lib.Stack superclass, and also
 * maps small integer codes to static hooks on the game's classes. regClass appends a code to a
 * shared Vector, and every Static instance passes that same Vector object to the Stack
 * constructor. cinitclones(n) and clears(n) are two parallel switches over one numbering, 0 to
 * 145. In each, a code selects one class and calls its static cinitclone or clears method. A code
 * outside that range matches no case, and the call returns having done nothing.
 */
package game25;

import lib.Stack;

/**
 * Declared final, so no subclass can change the numbering in the two switches. Adding a class
 * means editing this file and giving that class the same code in both cinitclones and clears.
 */
public final class Static extends Stack
{
    /**
     * Static, so it is created once, when the class is initialized, before regClass or the
     * constructor can run, and every instance shares it. Vector's methods are synchronized, so
     * concurrent regClass calls each append a whole element. Nothing in this class removes
     * entries, so here the list only grows.
     */
    private static java.util.Vector staticvector = new java.util.Vector();

    /**
     * Every instance passes the same Vector object to its superclass, so two Static objects made
     * at different times start from one shared list rather than private ones.
     */
    public Static()
    {
        // The field can be named here, before the superclass constructor has run, only because it
        // is static and was set up when the class was initialized; an instance field could not be
        // used at this point.
        super(staticvector);
    }

    /**
     * Appends n to the end of the shared Vector and returns nothing. It does not check for
     * duplicates or for n lying within 0 to 145. Calling regClass(7) twice leaves two entries
     * equal to 7, and regClass(500) is stored just the same even though neither switch has a case
     * for 500.
     */
    public static void regClass(int n)
    {
        // The int is wrapped in a new Integer because a Vector holds objects, not primitives.
        // Entries keep the order of the calls, so regClass(3) followed by regClass(0) gives the
        // list [3, 0].
        staticvector.addElement(new Integer(n));
    }

    /**
     * Runs the static cinitclone hook of exactly one class chosen by n. The hook is called on the
     * class, not on this object, and the method reads no instance state, so every Static instance
     * gives the same result for the same n. Each case ends in break, so there is no fall-through:
     * n = 2 calls only OptionsPanel.cinitclone and none of the later hooks. There is no default
     * branch, so n = -1 or n = 146 does nothing and raises no error.
     */
    public final void cinitclones(int n)
    {
        // The quoted character after each case label is just that case's number written as a char
        // literal: 10 appears beside '\n' and 65 beside 'A'. The switch compares plain int values,
        // and these annotations have no effect on matching.
        switch(n)
        {
            // Codes run without gaps from 0 to 145, which makes 146 cases. The same code in clears
            // must name the same class. Inserting a class in the middle means renumbering both
            // switches together, and every caller's codes with them.
            case 0: // '\0'
                // Calling a static method first initializes its class if that has not happened
                // yet. The first call for a code may therefore also run that class's static
                // initializers just before its hook.
                PlayerSprite.cinitclone();
                break;

            case 1: // '\001'
                ItemListScreen.cinitclone();
                break;

            case 2: // '\002'
                OptionsPanel.cinitclone();
                break;

            case 3: // '\003'
                PopupWindow.cinitclone();
                break;

            case 4: // '\004'
                SpamFilterScreen.cinitclone();
                break;

            case 5: // '\005'
                ItemBoardScreen.cinitclone();
                break;

            case 6: // '\006'
                RowSelectPanel.cinitclone();
                break;

            case 7: // '\007'
                LevelPanel.cinitclone();
                break;

            case 8: // '\b'
                ChoiceDialog.cinitclone();
                break;

            case 9: // '\t'
                PromptDialog.cinitclone();
                break;

            case 10: // '\n'
                NameScreen.cinitclone();
                break;

            case 11: // '\013'
                AxeLevel.cinitclone();
                break;

            case 12: // '\f'
                // Code 12 names Unit here and also in clears. If the two switches ever disagree,
                // one n would run the setup hook of one class and the clear hook of another.
                Unit.cinitclone();
                break;

            case 13: // '\r'
                AutoLoginPrompt.cinitclone();
                break;

            case 14: // '\016'
                SlotRow.cinitclone();
                break;

            case 15: // '\017'
                BossTargeter.cinitclone();
                break;

            case 16: // '\020'
                BattleScreen.cinitclone();
                break;

            case 17: // '\021'
                GameText.cinitclone();
                break;

            case 18: // '\022'
                PortalGate.cinitclone();
                break;

            case 19: // '\023'
                QuestAutoRunner.cinitclone();
                break;

            case 20: // '\024'
                ServerConnection.cinitclone();
                break;

            case 21: // '\025'
                RedlineScene.cinitclone();
                break;

            case 22: // '\026'
                CodeEntry.cinitclone();
                break;

            case 23: // '\027'
                AnimatedSprite.cinitclone();
                break;

            case 24: // '\030'
                MessageLine.cinitclone();
                break;

            case 25: // '\031'
                ImageCache.cinitclone();
                break;

            case 26: // '\032'
                // Helper classes sit in the same numbering as screens and panels; any class that
                // needs its cinitclone hook reached by code gets a case here, whatever kind of
                // class it is.
                MathUtil.cinitclone();
                break;

            case 27: // '\033'
                Item.cinitclone();
                break;

            case 28: // '\034'
                Creature.cinitclone();
                break;

            case 29: // '\035'
                Structure.cinitclone();
                break;

            case 30: // '\036'
                ItemDefinition.cinitclone();
                break;

            case 31: // '\037'
                InventoryItem.cinitclone();
                break;

            case 32: // ' '
                Location.cinitclone();
                break;

            case 33: // '!'
                SpriteRect.cinitclone();
                break;

            case 34: // '"'
                AutoController.cinitclone();
                break;

            case 35: // '#'
                PacketSender.cinitclone();
                break;

            case 36: // '$'
                TileMap.cinitclone();
                break;

            case 37: // '%'
                SharedData.cinitclone();
                break;

            case 38: // '&'
                Painter.cinitclone();
                break;

            case 39: // '\''
                Monster.cinitclone();
                break;

            case 40: // '('
                EffectData.cinitclone();
                break;

            // ItemDefinition (30) and ItemDefinition2 (41) are separate classes with separate
            // hooks and separate codes. Merging or dropping one would shift the meaning of a code
            // that callers may still pass.
            case 41: // ')'
                ItemDefinition2.cinitclone();
                break;

            case 42: // '*'
                Controller.cinitclone();
                break;

            case 43: // '+'
                MapData.cinitclone();
                break;

            case 44: // ','
                ServerSettingsScreen.cinitclone();
                break;

            case 45: // '-'
                MobSprite.cinitclone();
                break;

            case 46: // '.'
                CommandDispatcher.cinitclone();
                break;

            case 47: // '/'
                PacketSender3.cinitclone();
                break;

            case 48: // '0'
                Wanderer.cinitclone();
                break;

            case 49: // '1'
                Projectile.cinitclone();
                break;

            case 50: // '2'
                Logger.cinitclone();
                break;

            case 51: // '3'
                CursorAssist.cinitclone();
                break;

            case 52: // '4'
                Fonts.cinitclone();
                break;

            case 53: // '5'
                FloatingItem.cinitclone();
                break;

            case 54: // '6'
                SettingScreen.cinitclone();
                break;

            case 55: // '7'
                SpawnController.cinitclone();
                break;

            case 56: // '8'
                BossController.cinitclone();
                break;

            case 57: // '9'
                HintOverlay.cinitclone();
                break;

            case 58: // ':'
                Cursor.cinitclone();
                break;

            case 59: // ';'
                MainHud.cinitclone();
                break;

            case 60: // '<'
                Widget.cinitclone();
                break;

            case 61: // '='
                SkyStage.cinitclone();
                break;

            case 62: // '>'
                HpBar.cinitclone();
                break;

            case 63: // '?'
                FlagHolder.cinitclone();
                break;

            case 64: // '@'
                SkillInfo.cinitclone();
                break;

            case 65: // 'A'
                AnimatedSprite2.cinitclone();
                break;

            case 66: // 'B'
                DataCache.cinitclone();
                break;

            case 67: // 'C'
                Player.cinitclone();
                break;

            case 68: // 'D'
                MenuEntry.cinitclone();
                break;

            // The codes follow no ordering by name or kind of class. The only contract is the
            // number itself, so look a class's code up in this switch rather than infer it.
            case 69: // 'E'
                UrlAliases.cinitclone();
                break;

            case 70: // 'F'
                ScreenController.cinitclone();
                break;

            case 71: // 'G'
                MenuListener.cinitclone();
                break;

            case 72: // 'H'
                Screen.cinitclone();
                break;

            case 73: // 'I'
                TextUtil.cinitclone();
                break;

            case 74: // 'J'
                IntRegistry.cinitclone();
                break;

            case 75: // 'K'
                HudPanel.cinitclone();
                break;

            case 76: // 'L'
                BaseCanvas.cinitclone();
                break;

            case 77: // 'M'
                LoopCanvas.cinitclone();
                break;

            case 78: // 'N'
                GameMain.cinitclone();
                break;

            case 79: // 'O'
                ListPanel.cinitclone();
                break;

            case 80: // 'P'
                ItemMenu.cinitclone();
                break;

            case 81: // 'Q'
                TradeMenu.cinitclone();
                break;

            case 82: // 'R'
                Pet.cinitclone();
                break;

            case 83: // 'S'
                ShopPanel2.cinitclone();
                break;

            case 84: // 'T'
                ItemSlotRemap.cinitclone();
                break;

            case 85: // 'U'
                TeamPanel.cinitclone();
                break;

            case 86: // 'V'
                ItemPanel.cinitclone();
                break;

            case 87: // 'W'
                SpeedDialScreen.cinitclone();
                break;

            case 88: // 'X'
                PacketHandlers.cinitclone();
                break;

            case 89: // 'Y'
                SpeechBubble.cinitclone();
                break;

            case 90: // 'Z'
                ScrollBar.cinitclone();
                break;

            case 91: // '['
                TradePanel.cinitclone();
                break;

            case 92: // '\\'
                InventoryPanel.cinitclone();
                break;

            case 93: // ']'
                CharacterPanel.cinitclone();
                break;

            case 94: // '^'
                ShopList.cinitclone();
                break;

            case 95: // '_'
                BaseScreen.cinitclone();
                break;

            case 96: // '`'
                MenuScreen.cinitclone();
                break;

            case 97: // 'a'
                PrivateChatPanel.cinitclone();
                break;

            case 98: // 'b'
                TabbedMenu.cinitclone();
                break;

            // A code in this middle range can be checked against clears by its number: code 99 is
            // LevelMapScreen in both methods.
            case 99: // 'c'
                LevelMapScreen.cinitclone();
                break;

            case 100: // 'd'
                SelectionDialog.cinitclone();
                break;

            case 101: // 'e'
                ChatManager.cinitclone();
                break;

            case 102: // 'f'
                GameScreen.cinitclone();
                break;

            case 103: // 'g'
                AutoChestController.cinitclone();
                break;

            case 104: // 'h'
                LoginScreen.cinitclone();
                break;

            case 105: // 'i'
                SlotScreen.cinitclone();
                break;

            case 106: // 'j'
                ItemPicker.cinitclone();
                break;

            case 107: // 'k'
                InterfacePanel.cinitclone();
                break;

            case 108: // 'l'
                WorldMapPanel.cinitclone();
                break;

            case 109: // 'm'
                TitledPanel.cinitclone();
                break;

            case 110: // 'n'
                ItemListPanel.cinitclone();
                break;

            case 111: // 'o'
                ItemMenuDialog.cinitclone();
                break;

            case 112: // 'p'
                ItemPageScreen.cinitclone();
                break;

            case 113: // 'q'
                SkillPanel.cinitclone();
                break;

            case 114: // 'r'
                ListPanel2.cinitclone();
                break;

            case 115: // 's'
                EntryListPanel.cinitclone();
                break;

            case 116: // 't'
                ItemInventoryPanel.cinitclone();
                break;

            case 117: // 'u'
                MenuPanel.cinitclone();
                break;

            case 118: // 'v'
                ItemListPanel2.cinitclone();
                break;

            case 119: // 'w'
                SlotPanel.cinitclone();
                break;

            case 120: // 'x'
                MainMenuPanel.cinitclone();
                break;

            case 121: // 'y'
                PageListPanel.cinitclone();
                break;

            case 122: // 'z'
                AuctionScreen.cinitclone();
                break;

            case 123: // '{'
                AuctionItemDialog.cinitclone();
                break;

            case 124: // '|'
                ItemListWindow.cinitclone();
                break;

            case 125: // '}'
                UpgradeMenu.cinitclone();
                break;

            case 126: // '~'
                CraftPanel.cinitclone();
                break;

            // The parameter is an int, so 127 and the codes above it match normally. If a caller
            // kept a code in a byte before passing it, 128 would arrive as -128 and match no case.
            case 127: // '\177'
                TradeDialog.cinitclone();
                break;

            case 128: // '\200'
                MenuScreen2.cinitclone();
                break;

            case 129: // '\201'
                ChapterListScreen.cinitclone();
                break;

            case 130: // '\202'
                TradeSession.cinitclone();
                break;

            case 131: // '\203'
                TripScreen.cinitclone();
                break;

            case 132: // '\204'
                RouteMap.cinitclone();
                break;

            case 133: // '\205'
                LuckyWheel.cinitclone();
                break;

            case 134: // '\206'
                WheelScreen.cinitclone();
                break;

            case 135: // '\207'
                RewardScreen.cinitclone();
                break;

            case 136: // '\210'
                LuckyWheel2.cinitclone();
                break;

            case 137: // '\211'
                TaiXiuPanel.cinitclone();
                break;

            case 138: // '\212'
                GameScreen2.cinitclone();
                break;

            // Mob at 139 is a different class from Monster at 39 and MobSprite at 45. Each of the
            // three has its own code in both switches.
            case 139: // '\213'
                Mob.cinitclone();
                break;

            case 140: // '\214'
                SpeechBubble2.cinitclone();
                break;

            case 141: // '\215'
                Background.cinitclone();
                break;

            case 142: // '\216'
                PageMenu.cinitclone();
                break;

            case 143: // '\217'
                Dialog.cinitclone();
                break;

            case 144: // '\220'
                TeamPanel2.cinitclone();
                break;
                
            // This is the highest code handled, and its pair in clears is also 145. A class added
            // after it would take 146 in both switches. That code needs no char-literal
            // annotation, because the switch matches the int alone.
            case 145:
                MrQuyet_2.cinitclone();
                break;

        }
    }

    /**
     * Mirrors cinitclones with the same codes but calls each class's static clears hook instead.
     * Each case returns straight away, so one call runs exactly one hook: n = 27 calls Item.clears
     * and leaves Creature, code 28, alone. A return here has the same effect as the break used in
     * cinitclones, since nothing follows either switch. An n outside 0 to 145, negative ones
     * included, matches nothing, and the method returns silently.
     */
    public final void clears(int n)
    {
        // The match is on the int n with no range check first. The missing default case is the
        // only guard against unknown codes, which is why an out-of-range value is quietly ignored
        // rather than reported.
        switch(n)
        {
            case 0: // '\0'
                // Code 0 names PlayerSprite here and in cinitclones. Keep any edit to one line
                // matched by the same edit to its twin in the other method.
                PlayerSprite.clears();
                return;

            case 1: // '\001'
                ItemListScreen.clears();
                return;

            case 2: // '\002'
                OptionsPanel.clears();
                return;

            case 3: // '\003'
                PopupWindow.clears();
                return;

            case 4: // '\004'
                SpamFilterScreen.clears();
                return;

            case 5: // '\005'
                ItemBoardScreen.clears();
                return;

            case 6: // '\006'
                RowSelectPanel.clears();
                return;

            case 7: // '\007'
                LevelPanel.clears();
                return;

            case 8: // '\b'
                ChoiceDialog.clears();
                return;

            case 9: // '\t'
                PromptDialog.clears();
                return;

            case 10: // '\n'
                NameScreen.clears();
                return;

            case 11: // '\013'
                AxeLevel.clears();
                return;

            case 12: // '\f'
                Unit.clears();
                return;

            case 13: // '\r'
                AutoLoginPrompt.clears();
                return;

            case 14: // '\016'
                SlotRow.clears();
                return;

            case 15: // '\017'
                BossTargeter.clears();
                return;

            case 16: // '\020'
                BattleScreen.clears();
                return;

            case 17: // '\021'
                GameText.clears();
                return;

            case 18: // '\022'
                PortalGate.clears();
                return;

            case 19: // '\023'
                QuestAutoRunner.clears();
                return;

            case 20: // '\024'
                ServerConnection.clears();
                return;

            case 21: // '\025'
                RedlineScene.clears();
                return;

            case 22: // '\026'
                CodeEntry.clears();
                return;

            case 23: // '\027'
                AnimatedSprite.clears();
                return;

            case 24: // '\030'
                MessageLine.clears();
                return;

            case 25: // '\031'
                ImageCache.clears();
                return;

            case 26: // '\032'
                // Code 26 pairs with MathUtil in both switches. A call through clears does not
                // also run that class's cinitclone hook; callers choose which of the two methods
                // to use.
                MathUtil.clears();
                return;

            case 27: // '\033'
                Item.clears();
                return;

            case 28: // '\034'
                Creature.clears();
                return;

            case 29: // '\035'
                Structure.clears();
                return;

            case 30: // '\036'
                ItemDefinition.clears();
                return;

            case 31: // '\037'
                InventoryItem.clears();
                return;

            case 32: // ' '
                Location.clears();
                return;

            case 33: // '!'
                SpriteRect.clears();
                return;

            case 34: // '"'
                AutoController.clears();
                return;

            case 35: // '#'
                PacketSender.clears();
                return;

            case 36: // '$'
                TileMap.clears();
                return;

            case 37: // '%'
                SharedData.clears();
                return;

            case 38: // '&'
                Painter.clears();
                return;

            case 39: // '\''
                Monster.clears();
                return;

            case 40: // '('
                EffectData.clears();
                return;

            case 41: // ')'
                ItemDefinition2.clears();
                return;

            case 42: // '*'
                Controller.clears();
                return;

            case 43: // '+'
                MapData.clears();
                return;

            case 44: // ','
                ServerSettingsScreen.clears();
                return;

            case 45: // '-'
                MobSprite.clears();
                return;

            case 46: // '.'
                CommandDispatcher.clears();
                return;

            case 47: // '/'
                PacketSender3.clears();
                return;

            case 48: // '0'
                Wanderer.clears();
                return;

            case 49: // '1'
                Projectile.clears();
                return;

            case 50: // '2'
                Logger.clears();
                return;

            case 51: // '3'
                CursorAssist.clears();
                return;

            case 52: // '4'
                Fonts.clears();
                return;

            case 53: // '5'
                FloatingItem.clears();
                return;

            case 54: // '6'
                SettingScreen.clears();
                return;

            case 55: // '7'
                SpawnController.clears();
                return;

            case 56: // '8'
                BossController.clears();
                return;

            case 57: // '9'
                HintOverlay.clears();
                return;

            case 58: // ':'
                Cursor.clears();
                return;

            case 59: // ';'
                MainHud.clears();
                return;

            case 60: // '<'
                Widget.clears();
                return;

            case 61: // '='
                SkyStage.clears();
                return;

            case 62: // '>'
                HpBar.clears();
                return;

            case 63: // '?'
                FlagHolder.clears();
                return;

            case 64: // '@'
                SkillInfo.clears();
                return;

            case 65: // 'A'
                AnimatedSprite2.clears();
                return;

            case 66: // 'B'
                // Code 66 reaches DataCache.clears only. Since there is no fall-through, clearing
                // one class never clears its numeric neighbours, such as Player at 67.
                DataCache.clears();
                return;

            case 67: // 'C'
                Player.clears();
                return;

            case 68: // 'D'
                MenuEntry.clears();
                return;

            case 69: // 'E'
                UrlAliases.clears();
                return;

            case 70: // 'F'
                ScreenController.clears();
                return;

            case 71: // 'G'
                MenuListener.clears();
                return;

            case 72: // 'H'
                Screen.clears();
                return;

            case 73: // 'I'
                TextUtil.clears();
                return;

            case 74: // 'J'
                IntRegistry.clears();
                return;

            case 75: // 'K'
                HudPanel.clears();
                return;

            case 76: // 'L'
                BaseCanvas.clears();
                return;

            case 77: // 'M'
                LoopCanvas.clears();
                return;

            case 78: // 'N'
                GameMain.clears();
                return;

            case 79: // 'O'
                ListPanel.clears();
                return;

            case 80: // 'P'
                ItemMenu.clears();
                return;

            case 81: // 'Q'
                TradeMenu.clears();
                return;

            case 82: // 'R'
                Pet.clears();
                return;

            case 83: // 'S'
                ShopPanel2.clears();
                return;

            case 84: // 'T'
                ItemSlotRemap.clears();
                return;

            case 85: // 'U'
                TeamPanel.clears();
                return;

            case 86: // 'V'
                ItemPanel.clears();
                return;

            case 87: // 'W'
                SpeedDialScreen.clears();
                return;

            case 88: // 'X'
                PacketHandlers.clears();
                return;

            case 89: // 'Y'
                SpeechBubble.clears();
                return;

            case 90: // 'Z'
                ScrollBar.clears();
                return;

            case 91: // '['
                TradePanel.clears();
                return;

            case 92: // '\\'
                InventoryPanel.clears();
                return;

            case 93: // ']'
                CharacterPanel.clears();
                return;

            case 94: // '^'
                ShopList.clears();
                return;

            case 95: // '_'
                BaseScreen.clears();
                return;

            case 96: // '`'
                MenuScreen.clears();
                return;

            case 97: // 'a'
                PrivateChatPanel.clears();
                return;

            case 98: // 'b'
                TabbedMenu.clears();
                return;

            case 99: // 'c'
                LevelMapScreen.clears();
                return;

            case 100: // 'd'
                SelectionDialog.clears();
                return;

            // ChatManager is code 101 in both methods. An off-by-one caller passing 100 would
            // reach SelectionDialog instead, with no error to reveal the slip.
            case 101: // 'e'
                ChatManager.clears();
                return;

            case 102: // 'f'
                GameScreen.clears();
                return;

            case 103: // 'g'
                AutoChestController.clears();
                return;

            case 104: // 'h'
                LoginScreen.clears();
                return;

            case 105: // 'i'
                SlotScreen.clears();
                return;

            case 106: // 'j'
                ItemPicker.clears();
                return;

            case 107: // 'k'
                InterfacePanel.clears();
                return;

            case 108: // 'l'
                WorldMapPanel.clears();
                return;

            case 109: // 'm'
                TitledPanel.clears();
                return;

            case 110: // 'n'
                ItemListPanel.clears();
                return;

            case 111: // 'o'
                ItemMenuDialog.clears();
                return;

            case 112: // 'p'
                ItemPageScreen.clears();
                return;

            case 113: // 'q'
                SkillPanel.clears();
                return;

            case 114: // 'r'
                ListPanel2.clears();
                return;

            case 115: // 's'
                EntryListPanel.clears();
                return;

            case 116: // 't'
                ItemInventoryPanel.clears();
                return;

            case 117: // 'u'
                MenuPanel.clears();
                return;

            case 118: // 'v'
                ItemListPanel2.clears();
                return;

            case 119: // 'w'
                SlotPanel.clears();
                return;

            case 120: // 'x'
                MainMenuPanel.clears();
                return;

            case 121: // 'y'
                PageListPanel.clears();
                return;

            case 122: // 'z'
                AuctionScreen.clears();
                return;

            case 123: // '{'
                AuctionItemDialog.clears();
                return;

            case 124: // '|'
                ItemListWindow.clears();
                return;

            case 125: // '}'
                UpgradeMenu.clears();
                return;

            case 126: // '~'
                CraftPanel.clears();
                return;

            case 127: // '\177'
                TradeDialog.clears();
                return;

            case 128: // '\200'
                MenuScreen2.clears();
                return;

            case 129: // '\201'
                ChapterListScreen.clears();
                return;

            case 130: // '\202'
                TradeSession.clears();
                return;

            case 131: // '\203'
                TripScreen.clears();
                return;

            case 132: // '\204'
                RouteMap.clears();
                return;

            case 133: // '\205'
                LuckyWheel.clears();
                return;

            case 134: // '\206'
                WheelScreen.clears();
                return;

            case 135: // '\207'
                RewardScreen.clears();
                return;

            case 136: // '\210'
                LuckyWheel2.clears();
                return;

            case 137: // '\211'
                TaiXiuPanel.clears();
                return;

            // GameScreen2 at 138 and GameScreen at 102 are distinct classes, and each is cleared
            // only by its own code.
            case 138: // '\212'
                GameScreen2.clears();
                return;

            case 139: // '\213'
                Mob.clears();
                return;

            case 140: // '\214'
                SpeechBubble2.clears();
                return;

            case 141: // '\215'
                Background.clears();
                return;

            case 142: // '\216'
                PageMenu.clears();
                return;

            case 143: // '\217'
                Dialog.clears();
                return;

            case 144: // '\220'
                TeamPanel2.clears();
                return;
                
            // This is the last code and mirrors case 145 in cinitclones. Any n above 145 passes
            // through the switch without calling any hook, and the method ends.
            case 145:
                MrQuyet_2.clears();
                return;

        }
    }
}
