/*
 * Keeps a JVM-wide list of registered integer indices and maps each index from 0 to 145 onto one
 * class of the game16 package, so a caller holding an index can run that class's static clears or
 * cinitclone method. regClass appends to the shared Vector, and the constructor hands that same
 * Vector object to the lib.Stack base. The two switch methods dispatch by index through identical
 * tables. Neither dispatch method reads the Vector or calls the other, so any order between
 * clearing and re-initialising rests with the caller.
 */
package game16;

import java.util.Vector;

import lib.Stack;

/**
 * Declared final, so the index tables cannot be widened by a subclass; a new target class can only
 * be reached by adding a case to both switches below.
 */
public final class Static extends Stack {
	/**
	 * Created once, when Static itself is initialised, and then shared by every instance and every
	 * regClass call rather than held per object. The raw Vector type checks nothing at compile
	 * time; regClass is the only writer here and it always adds Integer objects.
	 */
	private static Vector staticvector = new Vector();

    /**
     * Appends without any checks, so duplicates are kept: registering 7 twice leaves two entries
     * holding 7. Values that no case handles, such as 146 or -1, are stored just the same.
     * Vector.addElement is synchronized, so calls from several threads do not corrupt the list,
     * though their relative order is then whatever the threads produce.
     */
    public static void regClass(int idx) {
        // Each entry is a boxed Integer, so code that later turns an entry into an argument for
        // clears or cinitclones has to unbox it with intValue first.
        staticvector.addElement(new Integer(idx));
    }

    /**
     * Every instance is constructed over the one static Vector, so an index registered after an
     * instance exists is appended to the very object that instance was given.
     */
    public Static() {
        // What reaches the Stack constructor is the reference to the shared Vector, not a new list
        // built for this instance.
        super(staticvector);
    }

    // Resets the static state of the class registered under the given index.
    public final void clears(int idx) {
        // Arrow-form cases never fall through, so at most one target runs per call. With no
        // default branch, an index outside 0 to 145, for example 146 or -5, matches nothing and
        // the method returns quietly with no exception. Calling a static method first initialises
        // its class if that has not happened yet, so clears on a class never touched before also
        // runs that class's static initialiser before the clearing.
        switch (idx) {
            // Index 0 is the lowest case; from here to 145 the table has no gaps, and no class
            // appears under two indices.
            case 0   -> game16.Avatar.clears();
            case 1   -> game16.ItemListScreen.clears();
            case 2   -> game16.OptionsScreen.clears();
            case 3   -> game16.ChoiceDialog.clears();
            case 4   -> game16.SpamFilterPanel.clears();
            case 5   -> game16.BoardPanel.clears();
            case 6   -> game16.OptionsPanel.clears();
            case 7   -> game16.ResourcePanel.clears();
            case 8   -> game16.ItemSelectDialog.clears();
            case 9   -> game16.MessageDialog.clears();
            // GameScreen, GameScreen2 at 16 and GameScreen3 at 138 are separate classes at
            // separate indices, so clearing one of them leaves the others' static state as it was.
            case 10  -> game16.GameScreen.clears();
            case 11  -> game16.AxeLevel.clears();
            case 12  -> game16.Character.clears();
            case 13  -> game16.AutoLogin.clears();
            case 14  -> game16.ScrollList.clears();
            case 15  -> game16.BossTracker.clears();
            case 16  -> game16.GameScreen2.clears();
            case 17  -> game16.UiText.clears();
            case 18  -> game16.Gate.clears();
            case 19  -> game16.QuestAutomation.clears();
            case 20  -> game16.Connection2.clears();
            case 21  -> game16.GameScene.clears();
            case 22  -> game16.Record.clears();
            case 23  -> game16.AnimatedSprite.clears();
            case 24  -> game16.TextLabel.clears();
            case 25  -> game16.ImageLoader.clears();
            // Each call reaches only the one named class; clearing a class here does not clear
            // other classes, such as subclasses or classes that use it, unless that class's own
            // clears method does so.
            case 26  -> game16.MathUtil.clears();
            case 27  -> game16.Item.clears();
            case 28  -> game16.Mob.clears();
            case 29  -> game16.TimedItemTooltip.clears();
            case 30  -> game16.ItemTemplate.clears();
            case 31  -> game16.Equipment.clears();
            case 32  -> game16.Tile.clears();
            case 33  -> game16.SpriteFrame.clears();
            case 34  -> game16.AutoPlayController.clears();
            case 35  -> game16.ActionSender.clears();
            case 36  -> game16.TileMap.clears();
            case 37  -> game16.AssetBank.clears();
            case 38  -> game16.Painter.clears();
            case 39  -> game16.MonsterSprite.clears();
            case 40  -> game16.Level.clears();
            case 41  -> game16.ItemDefinition.clears();
            case 42  -> game16.Controller.clears();
            case 43  -> game16.SpriteData.clears();
            case 44  -> game16.IpPortScreen.clears();
            case 45  -> game16.Follower.clears();
            case 46  -> game16.CommandDispatcher.clears();
            case 47  -> game16.PacketSender.clears();
            // Player and Player2 at 67, like Character at 12 and Character2 at 139, are cleared
            // independently; a caller wanting both has to pass both indices.
            case 48  -> game16.Player.clears();
            case 49  -> game16.Creature.clears();
            case 50  -> game16.ClientUtils.clears();
            case 51  -> game16.CursorTargeter.clears();
            case 52  -> game16.Fonts.clears();
            case 53  -> game16.FloatingText.clears();
            case 54  -> game16.SettingScreen.clears();
            case 55  -> game16.MobileUnit.clears();
            case 56  -> game16.AnimatedSprite2.clears();
            case 57  -> game16.HudOverlay.clears();
            case 58  -> game16.Notice.clears();
            case 59  -> game16.HudManager.clears();
            case 60  -> game16.Widget.clears();
            case 61  -> game16.Stage.clears();
            case 62  -> game16.ProgressBar.clears();
            case 63  -> game16.DisplayFlags.clears();
            case 64  -> game16.ItemInfo.clears();
            case 65  -> game16.EffectPlayer.clears();
            case 66  -> game16.VersionData.clears();
            case 67  -> game16.Player2.clears();
            case 68  -> game16.MenuItem.clears();
            case 69  -> game16.UrlRouter.clears();
            case 70  -> game16.ScreenController.clears();
            case 71  -> game16.MenuListener.clears();
            case 72  -> game16.Screen.clears();
            case 73  -> game16.Screens.clears();
            case 74  -> game16.Loader.clears();
            case 75  -> game16.MenuPanel.clears();
            case 76  -> game16.BaseCanvas.clears();
            case 77  -> game16.GameCanvas.clears();
            case 78  -> game16.GameCanvas2.clears();
            case 79  -> game16.ItemListPanel.clears();
            case 80  -> game16.ItemMenu2.clears();
            case 81  -> game16.ShopMenu.clears();
            case 82  -> game16.ActorMenu.clears();
            case 83  -> game16.ShopPanel.clears();
            case 84  -> game16.ItemRemapper.clears();
            case 85  -> game16.UpgradePanel.clears();
            case 86  -> game16.ItemListPanel2.clears();
            case 87  -> game16.DialScreen.clears();
            case 88  -> game16.PacketHandler.clears();
            case 89  -> game16.Bubble2.clears();
            case 90  -> game16.InputScreen.clears();
            case 91  -> game16.PlayerMenu.clears();
            case 92  -> game16.RosterPanel.clears();
            case 93  -> game16.ClanPanel.clears();
            case 94  -> game16.ItemList2.clears();
            case 95  -> game16.Screen2.clears();
            case 96  -> game16.InventoryScreen.clears();
            case 97  -> game16.GameChatPanel.clears();
            case 98  -> game16.InventoryPanel.clears();
            case 99  -> game16.BattleScreen.clears();
            case 100 -> game16.ItemDialog.clears();
            // Holder53 here and Holder81 at 130 are dispatched exactly like every other entry;
            // nothing in this method depends on what the target classes are.
            case 101 -> game16.Holder53.clears();
            case 102 -> game16.GameScene2.clears();
            case 103 -> game16.AutoFeatures.clears();
            case 104 -> game16.LoginScreen.clears();
            case 105 -> game16.ItemSlotScreen.clears();
            case 106 -> game16.ListMenu.clears();
            case 107 -> game16.Draw.clears();
            case 108 -> game16.MainMenu.clears();
            case 109 -> game16.InfoPanel.clears();
            case 110 -> game16.InventoryPanel2.clears();
            case 111 -> game16.ActionListDialog.clears();
            case 112 -> game16.PagedItemScreen.clears();
            case 113 -> game16.ItemUseScreen.clears();
            case 114 -> game16.ConfirmScreen.clears();
            case 115 -> game16.ListPanel.clears();
            case 116 -> game16.ManagePanel.clears();
            case 117 -> game16.MenuPanel2.clears();
            case 118 -> game16.EquipmentPanel.clears();
            case 119 -> game16.RecruitPanel.clears();
            case 120 -> game16.ShopPanel2.clears();
            case 121 -> game16.ItemListPanel3.clears();
            case 122 -> game16.AuctionRoomScreen.clears();
            case 123 -> game16.ItemDetailPanel.clears();
            case 124 -> game16.ListPanel2.clears();
            case 125 -> game16.BuildingPanel2.clears();
            case 126 -> game16.CraftPanel.clears();
            case 127 -> game16.MatchPanel.clears();
            case 128 -> game16.ItemMenu3.clears();
            case 129 -> game16.ItemListScreen2.clears();
            case 130 -> game16.Holder81.clears();
            case 131 -> game16.StatusPanel.clears();
            case 132 -> game16.RouteMapPanel.clears();
            case 133 -> game16.LuckyScreen.clears();
            case 134 -> game16.LuckyWheelScreen.clears();
            case 135 -> game16.LuckyBonusScreen.clears();
            case 136 -> game16.PotionGameScreen.clears();
            case 137 -> game16.TaiXiuPanel.clears();
            case 138 -> game16.GameScreen3.clears();
            case 139 -> game16.Character2.clears();
            case 140 -> game16.DialogPanel.clears();
            case 141 -> game16.Backdrop.clears();
            case 142 -> game16.PagedMenu.clears();
            case 143 -> game16.Dialog.clears();
            case 144 -> game16.UpgradePanel2.clears();
            // 145 is the highest index handled. A class given a new index gets no clearing until a
            // case for that index appears both here and in cinitclones, and the number must be the
            // same in both tables.
            case 145 -> game16.MrQuyet_2.clears();
        }
    }

    // Re-runs the static initialisation of the class registered under the given index.
    public final void cinitclones(int idx) {
        // Uses the same index-to-class table as clears and the same rules: one target per call, no
        // fall-through, and silent return for any index outside 0 to 145. The two tables must stay
        // aligned line for line. If one were shifted by a single position, cinitclones(48) would
        // reach Creature while clears(48) reached Player, so a caller pairing the two calls would
        // clear one class and re-initialise another. As with clears, the first static call into a
        // class triggers its normal class initialisation before cinitclone itself runs.
        switch (idx) {
            // Index 0 maps to Avatar here as it does in clears; the pairing holds for every index
            // down to 145.
            case 0   -> game16.Avatar.cinitclone();
            case 1   -> game16.ItemListScreen.cinitclone();
            case 2   -> game16.OptionsScreen.cinitclone();
            case 3   -> game16.ChoiceDialog.cinitclone();
            case 4   -> game16.SpamFilterPanel.cinitclone();
            case 5   -> game16.BoardPanel.cinitclone();
            case 6   -> game16.OptionsPanel.cinitclone();
            case 7   -> game16.ResourcePanel.cinitclone();
            case 8   -> game16.ItemSelectDialog.cinitclone();
            case 9   -> game16.MessageDialog.cinitclone();
            // Index 10 reaches GameScreen in both tables, so clears(10) followed by
            // cinitclones(10) acts on one class.
            case 10  -> game16.GameScreen.cinitclone();
            case 11  -> game16.AxeLevel.cinitclone();
            case 12  -> game16.Character.cinitclone();
            case 13  -> game16.AutoLogin.cinitclone();
            case 14  -> game16.ScrollList.cinitclone();
            case 15  -> game16.BossTracker.cinitclone();
            case 16  -> game16.GameScreen2.cinitclone();
            case 17  -> game16.UiText.cinitclone();
            case 18  -> game16.Gate.cinitclone();
            case 19  -> game16.QuestAutomation.cinitclone();
            case 20  -> game16.Connection2.cinitclone();
            case 21  -> game16.GameScene.cinitclone();
            case 22  -> game16.Record.cinitclone();
            case 23  -> game16.AnimatedSprite.cinitclone();
            case 24  -> game16.TextLabel.cinitclone();
            case 25  -> game16.ImageLoader.cinitclone();
            case 26  -> game16.MathUtil.cinitclone();
            case 27  -> game16.Item.cinitclone();
            case 28  -> game16.Mob.cinitclone();
            case 29  -> game16.TimedItemTooltip.cinitclone();
            case 30  -> game16.ItemTemplate.cinitclone();
            case 31  -> game16.Equipment.cinitclone();
            case 32  -> game16.Tile.cinitclone();
            case 33  -> game16.SpriteFrame.cinitclone();
            case 34  -> game16.AutoPlayController.cinitclone();
            case 35  -> game16.ActionSender.cinitclone();
            case 36  -> game16.TileMap.cinitclone();
            case 37  -> game16.AssetBank.cinitclone();
            case 38  -> game16.Painter.cinitclone();
            case 39  -> game16.MonsterSprite.cinitclone();
            case 40  -> game16.Level.cinitclone();
            case 41  -> game16.ItemDefinition.cinitclone();
            case 42  -> game16.Controller.cinitclone();
            case 43  -> game16.SpriteData.cinitclone();
            case 44  -> game16.IpPortScreen.cinitclone();
            case 45  -> game16.Follower.cinitclone();
            case 46  -> game16.CommandDispatcher.cinitclone();
            case 47  -> game16.PacketSender.cinitclone();
            // Player stays at 48 and Player2 at 67 in this table too, matching their places in
            // clears.
            case 48  -> game16.Player.cinitclone();
            case 49  -> game16.Creature.cinitclone();
            case 50  -> game16.ClientUtils.cinitclone();
            case 51  -> game16.CursorTargeter.cinitclone();
            case 52  -> game16.Fonts.cinitclone();
            case 53  -> game16.FloatingText.cinitclone();
            case 54  -> game16.SettingScreen.cinitclone();
            case 55  -> game16.MobileUnit.cinitclone();
            case 56  -> game16.AnimatedSprite2.cinitclone();
            case 57  -> game16.HudOverlay.cinitclone();
            case 58  -> game16.Notice.cinitclone();
            case 59  -> game16.HudManager.cinitclone();
            case 60  -> game16.Widget.cinitclone();
            case 61  -> game16.Stage.cinitclone();
            case 62  -> game16.ProgressBar.cinitclone();
            case 63  -> game16.DisplayFlags.cinitclone();
            case 64  -> game16.ItemInfo.cinitclone();
            case 65  -> game16.EffectPlayer.cinitclone();
            case 66  -> game16.VersionData.cinitclone();
            case 67  -> game16.Player2.cinitclone();
            case 68  -> game16.MenuItem.cinitclone();
            case 69  -> game16.UrlRouter.cinitclone();
            case 70  -> game16.ScreenController.cinitclone();
            case 71  -> game16.MenuListener.cinitclone();
            case 72  -> game16.Screen.cinitclone();
            case 73  -> game16.Screens.cinitclone();
            case 74  -> game16.Loader.cinitclone();
            case 75  -> game16.MenuPanel.cinitclone();
            case 76  -> game16.BaseCanvas.cinitclone();
            case 77  -> game16.GameCanvas.cinitclone();
            case 78  -> game16.GameCanvas2.cinitclone();
            case 79  -> game16.ItemListPanel.cinitclone();
            case 80  -> game16.ItemMenu2.cinitclone();
            case 81  -> game16.ShopMenu.cinitclone();
            case 82  -> game16.ActorMenu.cinitclone();
            case 83  -> game16.ShopPanel.cinitclone();
            case 84  -> game16.ItemRemapper.cinitclone();
            case 85  -> game16.UpgradePanel.cinitclone();
            case 86  -> game16.ItemListPanel2.cinitclone();
            case 87  -> game16.DialScreen.cinitclone();
            case 88  -> game16.PacketHandler.cinitclone();
            case 89  -> game16.Bubble2.cinitclone();
            case 90  -> game16.InputScreen.cinitclone();
            case 91  -> game16.PlayerMenu.cinitclone();
            case 92  -> game16.RosterPanel.cinitclone();
            case 93  -> game16.ClanPanel.cinitclone();
            case 94  -> game16.ItemList2.cinitclone();
            case 95  -> game16.Screen2.cinitclone();
            case 96  -> game16.InventoryScreen.cinitclone();
            case 97  -> game16.GameChatPanel.cinitclone();
            case 98  -> game16.InventoryPanel.cinitclone();
            case 99  -> game16.BattleScreen.cinitclone();
            case 100 -> game16.ItemDialog.cinitclone();
            // Holder53 keeps index 101 here as in clears; the entries from 100 onward follow the
            // same order as in the first table.
            case 101 -> game16.Holder53.cinitclone();
            case 102 -> game16.GameScene2.cinitclone();
            case 103 -> game16.AutoFeatures.cinitclone();
            case 104 -> game16.LoginScreen.cinitclone();
            case 105 -> game16.ItemSlotScreen.cinitclone();
            case 106 -> game16.ListMenu.cinitclone();
            case 107 -> game16.Draw.cinitclone();
            case 108 -> game16.MainMenu.cinitclone();
            case 109 -> game16.InfoPanel.cinitclone();
            case 110 -> game16.InventoryPanel2.cinitclone();
            case 111 -> game16.ActionListDialog.cinitclone();
            case 112 -> game16.PagedItemScreen.cinitclone();
            case 113 -> game16.ItemUseScreen.cinitclone();
            case 114 -> game16.ConfirmScreen.cinitclone();
            case 115 -> game16.ListPanel.cinitclone();
            case 116 -> game16.ManagePanel.cinitclone();
            case 117 -> game16.MenuPanel2.cinitclone();
            case 118 -> game16.EquipmentPanel.cinitclone();
            case 119 -> game16.RecruitPanel.cinitclone();
            case 120 -> game16.ShopPanel2.cinitclone();
            case 121 -> game16.ItemListPanel3.cinitclone();
            case 122 -> game16.AuctionRoomScreen.cinitclone();
            case 123 -> game16.ItemDetailPanel.cinitclone();
            case 124 -> game16.ListPanel2.cinitclone();
            case 125 -> game16.BuildingPanel2.cinitclone();
            case 126 -> game16.CraftPanel.cinitclone();
            case 127 -> game16.MatchPanel.cinitclone();
            case 128 -> game16.ItemMenu3.cinitclone();
            case 129 -> game16.ItemListScreen2.cinitclone();
            case 130 -> game16.Holder81.cinitclone();
            case 131 -> game16.StatusPanel.cinitclone();
            case 132 -> game16.RouteMapPanel.cinitclone();
            case 133 -> game16.LuckyScreen.cinitclone();
            case 134 -> game16.LuckyWheelScreen.cinitclone();
            case 135 -> game16.LuckyBonusScreen.cinitclone();
            case 136 -> game16.PotionGameScreen.cinitclone();
            case 137 -> game16.TaiXiuPanel.cinitclone();
            case 138 -> game16.GameScreen3.cinitclone();
            case 139 -> game16.Character2.cinitclone();
            case 140 -> game16.DialogPanel.cinitclone();
            case 141 -> game16.Backdrop.cinitclone();
            case 142 -> game16.PagedMenu.cinitclone();
            case 143 -> game16.Dialog.cinitclone();
            case 144 -> game16.UpgradePanel2.cinitclone();
            // Last case, matching the final case of clears; any index past 145 returns quietly
            // here too, leaving the target class's static state untouched.
            case 145 -> game16.MrQuyet_2.cinitclone();
        }
    }
}
