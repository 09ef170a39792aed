/*
 * Dispatches per-class static setup and reset calls by a numeric index, and keeps one shared list
 * of registered class ids. regClass appends ids to a static Vector, and every Static instance
 * passes that same Vector to its Stack superclass. cinitclones and clears are two parallel tables
 * that map the same index to the same class. For example, index 0 reaches Pet and index 145
 * reaches MrQuyet_2 in both. An index outside 0 to 145 matches no case, and the call returns
 * without running anything.
 */
package game15;

import java.util.Vector;

import lib.Stack;

/**
 * Being final, the class cannot be subclassed to add or change cases. Whatever Stack does with the
 * registered ids happens in the superclass; this class supplies only the list and the two dispatch
 * tables.
 */
public final class Static extends Stack{
	/**
	 * The field is static, so regClass can add to it without an instance, and every instance
	 * reaches the same object. The shown code never removes entries, so the list only grows for
	 * the life of the class. Vector's methods are synchronized, so concurrent regClass calls do
	 * not interleave inside a single addElement.
	 */
	private static Vector staticvector = new Vector();

	/**
	 * Every instance hands the same Vector reference to the Stack constructor rather than a fresh
	 * list, so separate instances start from one shared registry. How Stack stores or uses that
	 * reference is decided in the superclass.
	 */
	public Static(){ super(staticvector); }
	/**
	 * No check is made for duplicates or range. Registering 5 twice leaves two entries for 5. An
	 * id such as 200 is stored even though neither switch below has a case for it.
	 */
	public static void regClass(int id){
		// The int is wrapped as an Integer because a Vector holds objects, not primitives.
		// addElement appends at the end, so entries keep call order: registering 3 and then 0
		// leaves the list as [3, 0].
		staticvector.addElement(new Integer(id));
	}
	// Runs the static initializer copy of the class with the given index
	public final void cinitclones(int id){
		// There is no default branch, so an id of -1 or 146 falls through the switch and the
		// method returns having called nothing. Each case returns right after its one call, so a
		// single call reaches at most one class. An exception thrown by the called method is not
		// caught here and reaches the caller.
		switch(id){
			// Index 0 here must name the same class as index 0 in clears. Initialising and
			// resetting a class by one id depends on the two tables staying aligned.
			case 0:     Pet.cinitclone();     return;
			case 1:     ItemListPanel.cinitclone();     return;
			case 2:     AudioOptionsMenu.cinitclone();     return;
			case 3:     ItemMenu.cinitclone();     return;
			case 4:     SpamSettingsPanel.cinitclone();     return;
			case 5:     TaskBoardPanel.cinitclone();     return;
			case 6:     ChoiceGridPanel.cinitclone();     return;
			case 7:     RatioSettingsPanel.cinitclone();     return;
			case 8:     ItemPickerPanel.cinitclone();     return;
			case 9:     PromptDialog.cinitclone();     return;
			case 10:     ChatScreen.cinitclone();     return;
			case 11:     AxeGame.cinitclone();     return;
			case 12:     Character.cinitclone();     return;
			case 13:     AutoLoginNotice.cinitclone();     return;
			case 14:     ScrollingList.cinitclone();     return;
			case 15:     BossFinder.cinitclone();     return;
			case 16:     GameScreen.cinitclone();     return;
			case 17:     GameStrings.cinitclone();     return;
			case 18:     GateObject.cinitclone();     return;
			case 19:     AutoQuestHelper.cinitclone();     return;
			case 20:     Connection2.cinitclone();     return;
			case 21:     RedlineScene.cinitclone();     return;
			// Index 22 reaches Glyph in both tables, so cinitclones(22) and clears(22) act on the
			// same class.
			case 22:     Glyph.cinitclone();     return;
			case 23:     SpriteAnimation.cinitclone();     return;
			case 24:     TextEntry.cinitclone();     return;
			case 25:     ImageLoader.cinitclone();     return;
			case 26:     MathUtil.cinitclone();     return;
			case 27:     ItemTemplate.cinitclone();     return;
			case 28:     Monster.cinitclone();     return;
			case 29:     TimedItem.cinitclone();     return;
			case 30:     ItemDef.cinitclone();     return;
			case 31:     Gear.cinitclone();     return;
			case 32:     Position.cinitclone();     return;
			case 33:     Frame2.cinitclone();     return;
			case 34:     OrderAutomation.cinitclone();     return;
			case 35:     PacketSender.cinitclone();     return;
			case 36:     TileMap.cinitclone();     return;
			case 37:     SaveData.cinitclone();     return;
			case 38:     Painter.cinitclone();     return;
			case 39:     Monster3.cinitclone();     return;
			case 40:     CinitClearable170.cinitclone();     return;
			case 41:     ItemDef2.cinitclone();     return;
			case 42:     Attack.cinitclone();     return;
			case 43:     SpriteSet.cinitclone();     return;
			// Index 44 pairs with case 44 in clears, which reaches ServerSettingsForm.clears().
			// Reordering a case in only one table would send setup and reset for the same id to
			// different classes.
			case 44:     ServerSettingsForm.cinitclone();     return;
			case 45:     Critter.cinitclone();     return;
			case 46:     PacketHandler.cinitclone();     return;
			case 47:     PacketSender2.cinitclone();     return;
			case 48:     Fighter.cinitclone();     return;
			case 49:     Projectile.cinitclone();     return;
			case 50:     AssetManager.cinitclone();     return;
			case 51:     AutoWalker.cinitclone();     return;
			case 52:     Fonts.cinitclone();     return;
			case 53:     FloatingItem.cinitclone();     return;
			case 54:     SettingScreen.cinitclone();     return;
			case 55:     Mover.cinitclone();     return;
			case 56:     ActorStateMachine.cinitclone();     return;
			case 57:     CinitClearable203.cinitclone();     return;
			case 58:     CinitClearable204.cinitclone();     return;
			case 59:     GameHelper.cinitclone();     return;
			case 60:     Widget.cinitclone();     return;
			case 61:     StageBackground.cinitclone();     return;
			// Worked example: cinitclones(62) matches this case, calls HpBar.cinitclone() and
			// returns, leaving every other class untouched.
			case 62:     HpBar.cinitclone();     return;
			case 63:     GameFlags.cinitclone();     return;
			case 64:     StatEntry.cinitclone();     return;
			case 65:     EffectPlayer.cinitclone();     return;
			case 66:     ResourceLoader.cinitclone();     return;
			case 67:     Player.cinitclone();     return;
			case 68:     GameItem.cinitclone();     return;
			case 69:     UrlRouter.cinitclone();     return;
			case 70:     Navigator.cinitclone();     return;
			case 71:     MenuHandler.cinitclone();     return;
			case 72:     Page.cinitclone();     return;
			case 73:     TextFormatter.cinitclone();     return;
			case 74:     IntList.cinitclone();     return;
			case 75:     ItemPanel.cinitclone();     return;
			case 76:     GameCanvas.cinitclone();     return;
			case 77:     GameScreen2.cinitclone();     return;
			case 78:     GameMain.cinitclone();     return;
			case 79:     ScrollListPanel.cinitclone();     return;
			case 80:     ItemGridPanel2.cinitclone();     return;
			case 81:     ItemActionPanel.cinitclone();     return;
			case 82:     Pet2.cinitclone();     return;
			case 83:     ShopPanel.cinitclone();     return;
			case 84:     ItemSlotTables.cinitclone();     return;
			case 85:     TroopPanel.cinitclone();     return;
			case 86:     ItemListScreen.cinitclone();     return;
			case 87:     SlotScreen.cinitclone();     return;
			case 88:     PacketHandler2.cinitclone();     return;
			case 89:     SpeechBubble.cinitclone();     return;
			case 90:     Scrollbar.cinitclone();     return;
			case 91:     ShopPanel2.cinitclone();     return;
			case 92:     RosterPanel.cinitclone();     return;
			case 93:     CharacterInfoPanel.cinitclone();     return;
			case 94:     CooldownPanel.cinitclone();     return;
			case 95:     BaseScreen.cinitclone();     return;
			case 96:     InputScreen.cinitclone();     return;
			case 97:     ChatTabPanel.cinitclone();     return;
			case 98:     TabPanel.cinitclone();     return;
			case 99:     BattleScreen.cinitclone();     return;
			case 100:     ChoiceDialog.cinitclone();     return;
			// Class names in the table follow no alphabetical or numeric order. Only the case
			// number decides which class an id reaches, so new entries go at the end rather than
			// being sorted in.
			case 101:     CinitClearable53.cinitclone();     return;
			case 102:     GameScreen3.cinitclone();     return;
			case 103:     AutoMenu.cinitclone();     return;
			case 104:     LoginScreen.cinitclone();     return;
			case 105:     SaveSlotMenu.cinitclone();     return;
			case 106:     MenuScreen.cinitclone();     return;
			case 107:     PanelRenderer.cinitclone();     return;
			case 108:     BoardScreen.cinitclone();     return;
			case 109:     InfoScreen.cinitclone();     return;
			case 110:     TeamPanel.cinitclone();     return;
			case 111:     ItemPanel2.cinitclone();     return;
			case 112:     ItemPageScreen.cinitclone();     return;
			case 113:     SelectionScreen.cinitclone();     return;
			case 114:     OptionScreen.cinitclone();     return;
			case 115:     ItemListPanel3.cinitclone();     return;
			case 116:     ItemActionPanel2.cinitclone();     return;
			case 117:     ListMenu.cinitclone();     return;
			case 118:     ListPanel2.cinitclone();     return;
			case 119:     LevelPanel.cinitclone();     return;
			case 120:     ShopPanel3.cinitclone();     return;
			case 121:     ItemListPanel4.cinitclone();     return;
			case 122:     AuctionListPanel.cinitclone();     return;
			case 123:     AuctionDetailPanel.cinitclone();     return;
			case 124:     ItemListPanel5.cinitclone();     return;
			case 125:     Workshop.cinitclone();     return;
			case 126:     BattleSlot.cinitclone();     return;
			case 127:     TradeScreen.cinitclone();     return;
			case 128:     MenuScreen2.cinitclone();     return;
			case 129:     ItemListScreen2.cinitclone();     return;
			case 130:     CinitClearable81.cinitclone();     return;
			case 131:     MiniGameScreen.cinitclone();     return;
			case 132:     JourneyMapScreen.cinitclone();     return;
			case 133:     LuckyWheelScreen.cinitclone();     return;
			case 134:     WheelScreen.cinitclone();     return;
			case 135:     BonusScreen.cinitclone();     return;
			case 136:     PotionRollScreen.cinitclone();     return;
			case 137:     TaiXiuPanel.cinitclone();     return;
			case 138:     GameplayScreen.cinitclone();     return;
			case 139:     Character2.cinitclone();     return;
			case 140:     StatusDialog.cinitclone();     return;
			case 141:     CinitClearable91.cinitclone();     return;
			case 142:     PageBrowser.cinitclone();     return;
			case 143:     Popup.cinitclone();     return;
			case 144:     GridPanel.cinitclone();     return;
			// This is the highest index. A new class takes case 146, added here and in clears with
			// the same number so that both tables still agree.
			case 145:     MrQuyet_2.cinitclone();     return;
 		}
	}
	// Resets the static state of the class with the given index
	public final void clears(int id){
		// This switch uses the same index-to-class mapping as cinitclones. For example, clears(28)
		// reaches Monster.clears() just as cinitclones(28) reaches Monster.cinitclone(). As there,
		// an unmatched id is ignored without any error, and each case returns after its single
		// call.
		switch(id){
			// Index 0 resets Pet, matching case 0 of cinitclones. Keep the two case lists in step
			// when changing either one.
			case 0:     Pet.clears();     return;
			case 1:     ItemListPanel.clears();     return;
			case 2:     AudioOptionsMenu.clears();     return;
			case 3:     ItemMenu.clears();     return;
			case 4:     SpamSettingsPanel.clears();     return;
			case 5:     TaskBoardPanel.clears();     return;
			case 6:     ChoiceGridPanel.clears();     return;
			case 7:     RatioSettingsPanel.clears();     return;
			case 8:     ItemPickerPanel.clears();     return;
			case 9:     PromptDialog.clears();     return;
			case 10:     ChatScreen.clears();     return;
			case 11:     AxeGame.clears();     return;
			case 12:     Character.clears();     return;
			case 13:     AutoLoginNotice.clears();     return;
			case 14:     ScrollingList.clears();     return;
			case 15:     BossFinder.clears();     return;
			case 16:     GameScreen.clears();     return;
			case 17:     GameStrings.clears();     return;
			case 18:     GateObject.clears();     return;
			case 19:     AutoQuestHelper.clears();     return;
			case 20:     Connection2.clears();     return;
			case 21:     RedlineScene.clears();     return;
			case 22:     Glyph.clears();     return;
			case 23:     SpriteAnimation.clears();     return;
			case 24:     TextEntry.clears();     return;
			case 25:     ImageLoader.clears();     return;
			case 26:     MathUtil.clears();     return;
			case 27:     ItemTemplate.clears();     return;
			case 28:     Monster.clears();     return;
			case 29:     TimedItem.clears();     return;
			case 30:     ItemDef.clears();     return;
			case 31:     Gear.clears();     return;
			case 32:     Position.clears();     return;
			case 33:     Frame2.clears();     return;
			case 34:     OrderAutomation.clears();     return;
			case 35:     PacketSender.clears();     return;
			case 36:     TileMap.clears();     return;
			case 37:     SaveData.clears();     return;
			case 38:     Painter.clears();     return;
			case 39:     Monster3.clears();     return;
			// Index 40 reaches CinitClearable170 here and in cinitclones. Like every other entry,
			// it is called through its static clears method, with no instance needed.
			case 40:     CinitClearable170.clears();     return;
			case 41:     ItemDef2.clears();     return;
			case 42:     Attack.clears();     return;
			case 43:     SpriteSet.clears();     return;
			case 44:     ServerSettingsForm.clears();     return;
			case 45:     Critter.clears();     return;
			case 46:     PacketHandler.clears();     return;
			case 47:     PacketSender2.clears();     return;
			case 48:     Fighter.clears();     return;
			case 49:     Projectile.clears();     return;
			case 50:     AssetManager.clears();     return;
			case 51:     AutoWalker.clears();     return;
			case 52:     Fonts.clears();     return;
			case 53:     FloatingItem.clears();     return;
			case 54:     SettingScreen.clears();     return;
			case 55:     Mover.clears();     return;
			case 56:     ActorStateMachine.clears();     return;
			case 57:     CinitClearable203.clears();     return;
			case 58:     CinitClearable204.clears();     return;
			case 59:     GameHelper.clears();     return;
			case 60:     Widget.clears();     return;
			case 61:     StageBackground.clears();     return;
			case 62:     HpBar.clears();     return;
			case 63:     GameFlags.clears();     return;
			case 64:     StatEntry.clears();     return;
			case 65:     EffectPlayer.clears();     return;
			case 66:     ResourceLoader.clears();     return;
			case 67:     Player.clears();     return;
			case 68:     GameItem.clears();     return;
			case 69:     UrlRouter.clears();     return;
			case 70:     Navigator.clears();     return;
			case 71:     MenuHandler.clears();     return;
			case 72:     Page.clears();     return;
			case 73:     TextFormatter.clears();     return;
			case 74:     IntList.clears();     return;
			case 75:     ItemPanel.clears();     return;
			case 76:     GameCanvas.clears();     return;
			case 77:     GameScreen2.clears();     return;
			// Index 78 reaches GameMain.clears(). Only that class's reset runs; the dispatch
			// neither resets nor reinitialises any other class.
			case 78:     GameMain.clears();     return;
			case 79:     ScrollListPanel.clears();     return;
			case 80:     ItemGridPanel2.clears();     return;
			case 81:     ItemActionPanel.clears();     return;
			case 82:     Pet2.clears();     return;
			case 83:     ShopPanel.clears();     return;
			case 84:     ItemSlotTables.clears();     return;
			case 85:     TroopPanel.clears();     return;
			case 86:     ItemListScreen.clears();     return;
			case 87:     SlotScreen.clears();     return;
			case 88:     PacketHandler2.clears();     return;
			case 89:     SpeechBubble.clears();     return;
			case 90:     Scrollbar.clears();     return;
			case 91:     ShopPanel2.clears();     return;
			case 92:     RosterPanel.clears();     return;
			case 93:     CharacterInfoPanel.clears();     return;
			case 94:     CooldownPanel.clears();     return;
			case 95:     BaseScreen.clears();     return;
			case 96:     InputScreen.clears();     return;
			case 97:     ChatTabPanel.clears();     return;
			case 98:     TabPanel.clears();     return;
			case 99:     BattleScreen.clears();     return;
			case 100:     ChoiceDialog.clears();     return;
			case 101:     CinitClearable53.clears();     return;
			case 102:     GameScreen3.clears();     return;
			case 103:     AutoMenu.clears();     return;
			case 104:     LoginScreen.clears();     return;
			case 105:     SaveSlotMenu.clears();     return;
			case 106:     MenuScreen.clears();     return;
			case 107:     PanelRenderer.clears();     return;
			case 108:     BoardScreen.clears();     return;
			case 109:     InfoScreen.clears();     return;
			case 110:     TeamPanel.clears();     return;
			case 111:     ItemPanel2.clears();     return;
			case 112:     ItemPageScreen.clears();     return;
			case 113:     SelectionScreen.clears();     return;
			case 114:     OptionScreen.clears();     return;
			case 115:     ItemListPanel3.clears();     return;
			case 116:     ItemActionPanel2.clears();     return;
			case 117:     ListMenu.clears();     return;
			case 118:     ListPanel2.clears();     return;
			case 119:     LevelPanel.clears();     return;
			case 120:     ShopPanel3.clears();     return;
			case 121:     ItemListPanel4.clears();     return;
			case 122:     AuctionListPanel.clears();     return;
			case 123:     AuctionDetailPanel.clears();     return;
			case 124:     ItemListPanel5.clears();     return;
			case 125:     Workshop.clears();     return;
			case 126:     BattleSlot.clears();     return;
			case 127:     TradeScreen.clears();     return;
			case 128:     MenuScreen2.clears();     return;
			case 129:     ItemListScreen2.clears();     return;
			case 130:     CinitClearable81.clears();     return;
			case 131:     MiniGameScreen.clears();     return;
			case 132:     JourneyMapScreen.clears();     return;
			case 133:     LuckyWheelScreen.clears();     return;
			case 134:     WheelScreen.clears();     return;
			case 135:     BonusScreen.clears();     return;
			case 136:     PotionRollScreen.clears();     return;
			case 137:     TaiXiuPanel.clears();     return;
			case 138:     GameplayScreen.clears();     return;
			case 139:     Character2.clears();     return;
			case 140:     StatusDialog.clears();     return;
			case 141:     CinitClearable91.clears();     return;
			case 142:     PageBrowser.clears();     return;
			case 143:     Popup.clears();     return;
			case 144:     GridPanel.clears();     return;
			// This is the last reset entry, paired with case 145 in cinitclones. Any id above 145
			// ends the method here without running a reset.
			case 145:     MrQuyet_2.clears();     return;
 		}
	}
}
