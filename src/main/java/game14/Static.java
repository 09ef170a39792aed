/*
 * Keeps one process-wide list of integer class numbers and routes a number to the static
 * cinitclone or clears method of a single game14 class. regClass appends numbers to one static
 * Vector, and every Static instance passes that same Vector to the lib.Stack constructor, so each
 * instance is built from the very list that regClass grows. cinitclones and clears each take a
 * number in 0..145 and call the matching class's static method. The two switches share one
 * numbering, so a given number reaches the same class in both. Numbers outside that range are
 * accepted by regClass but reach no class in either switch.
 */
package game14;

import java.util.Vector;

import lib.Stack;

/**
 * Final subclass of lib.Stack whose only state is the static vector. The two dispatch methods read
 * no instance fields, so every instance gives the same result for a given number.
 */
public final class Static extends Stack {
    /**
     * Shared registry of class numbers, stored as Integer objects in call order. Because it is
     * static, every instance and every regClass caller sees one list, and nothing here ever
     * removes an entry.
     */
    private static Vector staticvector;

    static {
        // The vector is built in the static initializer, which the JVM runs when Static is first
        // initialized. Any static method call or new Static() triggers that, so regClass and the
        // constructor never see a null list.
        staticvector = new Vector();
    }

    public Static() {
        // Passes the shared vector reference rather than a fresh one, so two instances created one
        // after the other both receive the same object.
        super(staticvector);
    }

    /**
     * Records a class number for later dispatch, with no range or duplicate check. Calling
     * regClass(5) twice leaves two entries for 5, and regClass(200) is stored even though neither
     * switch has a case for it.
     */
    public static void regClass(int cls) {
        // Vector.addElement is synchronized, so concurrent registrations do not corrupt the list,
        // though their relative order then depends on thread timing. The int is wrapped in an
        // Integer because Vector holds only objects.
        staticvector.addElement(new Integer(cls));
    }

    /**
     * Runs the static cinitclone method of the class with the given number, without reading the
     * vector, so the number need not have been registered. The numbering must match clears
     * exactly: 12 reaches Unit here and Unit.clears there. Inserting a class in the middle of one
     * switch but not the other would send the same number to two different classes.
     */
    public final void cinitclones(int cls) {
        // There is no default branch, so a number outside 0..145, such as -1 or 146, matches no
        // case and the call returns without doing anything or throwing.
        switch (cls) {
            // Each case calls exactly one class and then breaks, so a number triggers a single
            // cinitclone. Dropping a break would let control run on into the next class's call as
            // well.
            case 0: game14.Avatar.cinitclone(); break;
            case 1: game14.ItemListPanel.cinitclone(); break;
            case 2: game14.OptionsPanel.cinitclone(); break;
            case 3: game14.ChoiceDialog.cinitclone(); break;
            case 4: game14.SpamSettingsScreen.cinitclone(); break;
            case 5: game14.BoardScreen.cinitclone(); break;
            case 6: game14.GridPickerPanel.cinitclone(); break;
            case 7: game14.PercentSettingsPanel.cinitclone(); break;
            case 8: game14.ItemGridPanel.cinitclone(); break;
            case 9: game14.PromptDialog.cinitclone(); break;
            case 10: game14.ChatInputScreen.cinitclone(); break;
            case 11: game14.LevelScreen.cinitclone(); break;
            case 12: game14.Unit.cinitclone(); break;
            case 13: game14.AutoLoginHelper.cinitclone(); break;
            case 14: game14.ScrollingIconBar.cinitclone(); break;
            case 15: game14.BossFinder.cinitclone(); break;
            case 16: game14.GameScreen.cinitclone(); break;
            case 17: game14.TextResources.cinitclone(); break;
            case 18: game14.Gate.cinitclone(); break;
            case 19: game14.AutoQuest.cinitclone(); break;
            case 20: game14.Connection2.cinitclone(); break;
            case 21: game14.GameScene.cinitclone(); break;
            case 22: game14.Token.cinitclone(); break;
            case 23: game14.PageCycler.cinitclone(); break;
            case 24: game14.ImageSpec.cinitclone(); break;
            case 25: game14.SpriteLoader.cinitclone(); break;
            case 26: game14.TrigMath.cinitclone(); break;
            case 27: game14.Item.cinitclone(); break;
            case 28: game14.Monster.cinitclone(); break;
            case 29: game14.Voyage.cinitclone(); break;
            case 30: game14.Item2.cinitclone(); break;
            case 31: game14.Equipment.cinitclone(); break;
            case 32: game14.Vector32.cinitclone(); break;
            case 33: game14.SpriteTable.cinitclone(); break;
            case 34: game14.AutoController.cinitclone(); break;
            case 35: game14.PacketSender.cinitclone(); break;
            case 36: game14.TileMap.cinitclone(); break;
            case 37: game14.PacketData.cinitclone(); break;
            case 38: game14.Painter.cinitclone(); break;
            case 39: game14.Monster2.cinitclone(); break;
            case 40: game14.Action.cinitclone(); break;
            case 41: game14.ItemDef.cinitclone(); break;
            case 42: game14.Dialogue.cinitclone(); break;
            case 43: game14.MapData.cinitclone(); break;
            case 44: game14.ServerSettingsScreen.cinitclone(); break;
            case 45: game14.Creature.cinitclone(); break;
            case 46: game14.PacketDispatcher.cinitclone(); break;
            case 47: game14.PacketSender2.cinitclone(); break;
            case 48: game14.Fighter.cinitclone(); break;
            case 49: game14.Bullet.cinitclone(); break;
            case 50: game14.Storage.cinitclone(); break;
            case 51: game14.AutoAttacker.cinitclone(); break;
            case 52: game14.Fonts.cinitclone(); break;
            case 53: game14.FloatingLabel.cinitclone(); break;
            case 54: game14.SettingScreen.cinitclone(); break;
            case 55: game14.Monster3.cinitclone(); break;
            case 56: game14.BossPatternController.cinitclone(); break;
            case 57: game14.Overlay.cinitclone(); break;
            case 58: game14.Command2.cinitclone(); break;
            case 59: game14.HudController.cinitclone(); break;
            case 60: game14.Button.cinitclone(); break;
            case 61: game14.StageScene.cinitclone(); break;
            case 62: game14.ScrollBar.cinitclone(); break;
            case 63: game14.Toggles.cinitclone(); break;
            case 64: game14.ItemProperty.cinitclone(); break;
            case 65: game14.Animation2.cinitclone(); break;
            case 66: game14.DataManager.cinitclone(); break;
            case 67: game14.LocalPlayer.cinitclone(); break;
            case 68: game14.ItemDescriptor.cinitclone(); break;
            case 69: game14.UrlMapper.cinitclone(); break;
            case 70: game14.ScreenHolder.cinitclone(); break;
            case 71: game14.MenuCommandListener.cinitclone(); break;
            case 72: game14.AbstractPage.cinitclone(); break;
            case 73: game14.TextUtil.cinitclone(); break;
            case 74: game14.Loader.cinitclone(); break;
            case 75: game14.InfoPanel.cinitclone(); break;
            case 76: game14.BaseCanvas.cinitclone(); break;
            case 77: game14.GameLoopCanvas.cinitclone(); break;
            case 78: game14.GameCanvas.cinitclone(); break;
            case 79: game14.ListPanel.cinitclone(); break;
            case 80: game14.ItemGrid.cinitclone(); break;
            case 81: game14.ItemGridMenu.cinitclone(); break;
            case 82: game14.ShopWidget.cinitclone(); break;
            case 83: game14.ShopTab.cinitclone(); break;
            case 84: game14.ItemVariants.cinitclone(); break;
            case 85: game14.UpgradePanel.cinitclone(); break;
            case 86: game14.ItemListPanel2.cinitclone(); break;
            case 87: game14.NumberPadScreen.cinitclone(); break;
            case 88: game14.PacketHandlers.cinitclone(); break;
            case 89: game14.SpeechBubble.cinitclone(); break;
            // Number 90 names Scrollbar while 62 names ScrollBar. Java names are case-sensitive,
            // so these are two distinct classes and the two numbers are not interchangeable.
            case 90: game14.Scrollbar.cinitclone(); break;
            case 91: game14.MainMenuPanel.cinitclone(); break;
            case 92: game14.ItemListPanel3.cinitclone(); break;
            case 93: game14.ClanInfoPanel.cinitclone(); break;
            case 94: game14.ShopPanel.cinitclone(); break;
            case 95: game14.MenuScreen.cinitclone(); break;
            case 96: game14.MainMenu.cinitclone(); break;
            case 97: game14.ChatPanel2.cinitclone(); break;
            case 98: game14.TabbedPanel.cinitclone(); break;
            case 99: game14.BattleScreen.cinitclone(); break;
            case 100: game14.ItemChooser.cinitclone(); break;
            case 101: game14.LoginPanel.cinitclone(); break;
            case 102: game14.GameScene2.cinitclone(); break;
            case 103: game14.AutoFeatures.cinitclone(); break;
            case 104: game14.LoginScreen.cinitclone(); break;
            case 105: game14.SlotSelectScreen.cinitclone(); break;
            case 106: game14.OptionPanel.cinitclone(); break;
            case 107: game14.WidgetRenderer.cinitclone(); break;
            case 108: game14.BoardPanel.cinitclone(); break;
            case 109: game14.InfoPanel2.cinitclone(); break;
            case 110: game14.ItemPanel.cinitclone(); break;
            case 111: game14.SelectionDialog.cinitclone(); break;
            case 112: game14.InventoryScreen.cinitclone(); break;
            case 113: game14.SellScreen.cinitclone(); break;
            case 114: game14.ChoiceScreen.cinitclone(); break;
            case 115: game14.RosterPanel.cinitclone(); break;
            case 116: game14.ShopListPanel.cinitclone(); break;
            case 117: game14.ListMenu.cinitclone(); break;
            case 118: game14.EntryListPanel.cinitclone(); break;
            case 119: game14.CyclePanel.cinitclone(); break;
            case 120: game14.ShopPanel2.cinitclone(); break;
            case 121: game14.ItemListPanel4.cinitclone(); break;
            case 122: game14.AuctionScreen.cinitclone(); break;
            case 123: game14.ItemDetailScreen.cinitclone(); break;
            case 124: game14.SelectionPanel.cinitclone(); break;
            case 125: game14.BuildingPanel.cinitclone(); break;
            case 126: game14.CombinePanel.cinitclone(); break;
            case 127: game14.TradeScreen.cinitclone(); break;
            case 128: game14.StartMenu.cinitclone(); break;
            case 129: game14.ShopScreen.cinitclone(); break;
            case 130: game14.ShopData.cinitclone(); break;
            case 131: game14.ProgressPanel.cinitclone(); break;
            case 132: game14.RouteMapPanel.cinitclone(); break;
            case 133: game14.LuckyWheel.cinitclone(); break;
            case 134: game14.LuckyWheelScreen.cinitclone(); break;
            case 135: game14.LuckySpinScreen.cinitclone(); break;
            case 136: game14.LuckyWheelPanel.cinitclone(); break;
            case 137: game14.TaiXiuTable.cinitclone(); break;
            case 138: game14.GameScreen2.cinitclone(); break;
            case 139: game14.Character.cinitclone(); break;
            case 140: game14.MenuPanel.cinitclone(); break;
            case 141: game14.Background.cinitclone(); break;
            case 142: game14.PageViewScreen.cinitclone(); break;
            case 143: game14.MessageBox.cinitclone(); break;
            case 144: game14.MenuPanel2.cinitclone(); break;
            // This is the highest number dispatched. A class added after it would need case 146 in
            // this switch and in the one in clears.
            case 145: game14.MrQuyet_2.cinitclone(); break;
        }
    }

    /**
     * Counterpart of cinitclones that routes the same number to that class's static clears method.
     * Nothing here checks that cinitclones already ran for the number, and a number with no case,
     * such as clears(146), is a silent no-op.
     */
    public final void clears(int cls) {
        // The cases mirror cinitclones one to one, so 0 reaches Avatar and 145 reaches MrQuyet_2
        // in both switches.
        switch (cls) {
            // Each branch calls only the named class's clears and then breaks, so one call never
            // clears a neighbouring class.
            case 0: game14.Avatar.clears(); break;
            case 1: game14.ItemListPanel.clears(); break;
            case 2: game14.OptionsPanel.clears(); break;
            case 3: game14.ChoiceDialog.clears(); break;
            case 4: game14.SpamSettingsScreen.clears(); break;
            case 5: game14.BoardScreen.clears(); break;
            case 6: game14.GridPickerPanel.clears(); break;
            case 7: game14.PercentSettingsPanel.clears(); break;
            case 8: game14.ItemGridPanel.clears(); break;
            case 9: game14.PromptDialog.clears(); break;
            case 10: game14.ChatInputScreen.clears(); break;
            case 11: game14.LevelScreen.clears(); break;
            // For number 12, cinitclones(12) ran Unit.cinitclone, and this line is what clears(12)
            // runs, which shows the pairing both switches rely on.
            case 12: game14.Unit.clears(); break;
            case 13: game14.AutoLoginHelper.clears(); break;
            case 14: game14.ScrollingIconBar.clears(); break;
            case 15: game14.BossFinder.clears(); break;
            case 16: game14.GameScreen.clears(); break;
            case 17: game14.TextResources.clears(); break;
            case 18: game14.Gate.clears(); break;
            case 19: game14.AutoQuest.clears(); break;
            case 20: game14.Connection2.clears(); break;
            case 21: game14.GameScene.clears(); break;
            case 22: game14.Token.clears(); break;
            case 23: game14.PageCycler.clears(); break;
            case 24: game14.ImageSpec.clears(); break;
            case 25: game14.SpriteLoader.clears(); break;
            case 26: game14.TrigMath.clears(); break;
            case 27: game14.Item.clears(); break;
            case 28: game14.Monster.clears(); break;
            case 29: game14.Voyage.clears(); break;
            case 30: game14.Item2.clears(); break;
            case 31: game14.Equipment.clears(); break;
            case 32: game14.Vector32.clears(); break;
            case 33: game14.SpriteTable.clears(); break;
            case 34: game14.AutoController.clears(); break;
            case 35: game14.PacketSender.clears(); break;
            case 36: game14.TileMap.clears(); break;
            case 37: game14.PacketData.clears(); break;
            case 38: game14.Painter.clears(); break;
            case 39: game14.Monster2.clears(); break;
            case 40: game14.Action.clears(); break;
            case 41: game14.ItemDef.clears(); break;
            case 42: game14.Dialogue.clears(); break;
            case 43: game14.MapData.clears(); break;
            case 44: game14.ServerSettingsScreen.clears(); break;
            case 45: game14.Creature.clears(); break;
            case 46: game14.PacketDispatcher.clears(); break;
            case 47: game14.PacketSender2.clears(); break;
            case 48: game14.Fighter.clears(); break;
            case 49: game14.Bullet.clears(); break;
            case 50: game14.Storage.clears(); break;
            case 51: game14.AutoAttacker.clears(); break;
            case 52: game14.Fonts.clears(); break;
            case 53: game14.FloatingLabel.clears(); break;
            case 54: game14.SettingScreen.clears(); break;
            case 55: game14.Monster3.clears(); break;
            case 56: game14.BossPatternController.clears(); break;
            case 57: game14.Overlay.clears(); break;
            case 58: game14.Command2.clears(); break;
            case 59: game14.HudController.clears(); break;
            case 60: game14.Button.clears(); break;
            case 61: game14.StageScene.clears(); break;
            case 62: game14.ScrollBar.clears(); break;
            case 63: game14.Toggles.clears(); break;
            case 64: game14.ItemProperty.clears(); break;
            case 65: game14.Animation2.clears(); break;
            case 66: game14.DataManager.clears(); break;
            case 67: game14.LocalPlayer.clears(); break;
            case 68: game14.ItemDescriptor.clears(); break;
            case 69: game14.UrlMapper.clears(); break;
            case 70: game14.ScreenHolder.clears(); break;
            case 71: game14.MenuCommandListener.clears(); break;
            case 72: game14.AbstractPage.clears(); break;
            case 73: game14.TextUtil.clears(); break;
            case 74: game14.Loader.clears(); break;
            case 75: game14.InfoPanel.clears(); break;
            case 76: game14.BaseCanvas.clears(); break;
            case 77: game14.GameLoopCanvas.clears(); break;
            case 78: game14.GameCanvas.clears(); break;
            case 79: game14.ListPanel.clears(); break;
            case 80: game14.ItemGrid.clears(); break;
            case 81: game14.ItemGridMenu.clears(); break;
            case 82: game14.ShopWidget.clears(); break;
            case 83: game14.ShopTab.clears(); break;
            case 84: game14.ItemVariants.clears(); break;
            case 85: game14.UpgradePanel.clears(); break;
            case 86: game14.ItemListPanel2.clears(); break;
            case 87: game14.NumberPadScreen.clears(); break;
            case 88: game14.PacketHandlers.clears(); break;
            case 89: game14.SpeechBubble.clears(); break;
            case 90: game14.Scrollbar.clears(); break;
            case 91: game14.MainMenuPanel.clears(); break;
            case 92: game14.ItemListPanel3.clears(); break;
            case 93: game14.ClanInfoPanel.clears(); break;
            case 94: game14.ShopPanel.clears(); break;
            case 95: game14.MenuScreen.clears(); break;
            case 96: game14.MainMenu.clears(); break;
            case 97: game14.ChatPanel2.clears(); break;
            case 98: game14.TabbedPanel.clears(); break;
            case 99: game14.BattleScreen.clears(); break;
            case 100: game14.ItemChooser.clears(); break;
            case 101: game14.LoginPanel.clears(); break;
            case 102: game14.GameScene2.clears(); break;
            case 103: game14.AutoFeatures.clears(); break;
            case 104: game14.LoginScreen.clears(); break;
            case 105: game14.SlotSelectScreen.clears(); break;
            case 106: game14.OptionPanel.clears(); break;
            case 107: game14.WidgetRenderer.clears(); break;
            case 108: game14.BoardPanel.clears(); break;
            case 109: game14.InfoPanel2.clears(); break;
            case 110: game14.ItemPanel.clears(); break;
            case 111: game14.SelectionDialog.clears(); break;
            case 112: game14.InventoryScreen.clears(); break;
            case 113: game14.SellScreen.clears(); break;
            case 114: game14.ChoiceScreen.clears(); break;
            case 115: game14.RosterPanel.clears(); break;
            case 116: game14.ShopListPanel.clears(); break;
            case 117: game14.ListMenu.clears(); break;
            case 118: game14.EntryListPanel.clears(); break;
            case 119: game14.CyclePanel.clears(); break;
            case 120: game14.ShopPanel2.clears(); break;
            case 121: game14.ItemListPanel4.clears(); break;
            case 122: game14.AuctionScreen.clears(); break;
            case 123: game14.ItemDetailScreen.clears(); break;
            case 124: game14.SelectionPanel.clears(); break;
            case 125: game14.BuildingPanel.clears(); break;
            case 126: game14.CombinePanel.clears(); break;
            case 127: game14.TradeScreen.clears(); break;
            case 128: game14.StartMenu.clears(); break;
            case 129: game14.ShopScreen.clears(); break;
            case 130: game14.ShopData.clears(); break;
            case 131: game14.ProgressPanel.clears(); break;
            case 132: game14.RouteMapPanel.clears(); break;
            case 133: game14.LuckyWheel.clears(); break;
            case 134: game14.LuckyWheelScreen.clears(); break;
            case 135: game14.LuckySpinScreen.clears(); break;
            case 136: game14.LuckyWheelPanel.clears(); break;
            case 137: game14.TaiXiuTable.clears(); break;
            case 138: game14.GameScreen2.clears(); break;
            case 139: game14.Character.clears(); break;
            case 140: game14.MenuPanel.clears(); break;
            case 141: game14.Background.clears(); break;
            case 142: game14.PageViewScreen.clears(); break;
            case 143: game14.MessageBox.clears(); break;
            case 144: game14.MenuPanel2.clears(); break;
            // Last case: the switch ends here, so any number above 145 leaves clears without
            // calling any class.
            case 145: game14.MrQuyet_2.clears(); break;
        }
    }
}
