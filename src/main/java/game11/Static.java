/*
 * Maps small integer class ids to static hooks of many game classes and keeps one shared registry
 * of ids. Callers record ids with regClass, which appends them to a static Vector, and each Static
 * instance passes that same Vector to its Stack superclass constructor. cinitclones and clears
 * turn a single id into a call to the matching class's static cinitclone or clears method, through
 * two parallel switches over ids 0 to 145. Neither dispatcher is called within this class, so the
 * order in which ids are dispatched is set by the caller, and an id outside the table is silently
 * ignored.
 */
package game11;

import java.util.Vector;

import lib.Stack;

/**
 * Declared final, so the id table cannot be extended by subclassing; a new class can only be wired
 * in by editing both switches here.
 */
public final class Static extends Stack {
	/**
	 * The single registry for the whole program. Being static, it exists as soon as the class
	 * loads, so regClass may run before any instance is made, and every instance is built on this
	 * one object. This raw Vector keeps Integer elements in insertion order and does not reject
	 * duplicates, so registering id 5 twice stores it twice.
	 */
	private static Vector staticvector = new Vector();

	/**
	 * Every instance is built on the same registry object rather than a list of its own, so all
	 * instances share one set of registered ids.
	 */
	public Static() {
		// The registry has to be a static field: Java does not allow an instance field to be read
		// before super() returns, so only a static value can be passed at this point.
		super(Static.staticvector);
	}

	/**
	 * Appends classId to the shared registry without any range check, so an id outside 0 to 145 is
	 * stored like any other but reaches only the empty default branch in both dispatchers.
	 * Example: regClass(88) followed later by cinitclones(88) reaches
	 * ServerPacketHandler.cinitclone(), while regClass(200) stores 200 and cinitclones(200) does
	 * nothing.
	 */
	public static void regClass(int classId) {
		// The int is boxed into an Integer because a Vector only holds objects, so anything
		// reading the registry gets Integer elements rather than ints.
		Static.staticvector.addElement(new Integer(classId));
	}

	/**
	 * Runs the static cinitclone hook of the class bound to classId and nothing else. It returns
	 * nothing and neither reads nor changes the registry, so calling it twice with the same id
	 * runs that class's hook twice; what a repeated run does depends on that class.
	 */
	public final void cinitclones(int classId) {
		// Ids run contiguously from 0 to 145, one class per id. The cases are written from highest
		// to lowest, which has no effect on which branch a value selects. Each id here must name
		// the same class as in clears so that the two hooks of a class stay paired.
		switch (classId) {
		// Although it is written first, the default branch is taken only when no case label equals
		// classId, for example a negative id or anything above 145. It does nothing, so an unknown
		// id fails silently instead of throwing.
		default: {
			break;
		}
		// This is the highest id in the table. A new class needs an unused id and a matching case
		// in both this switch and the one in clears.
		case 145: {
			MrQuyet_2.cinitclone();
			break;
		}
		case 144: {
			TradeWindow2.cinitclone();
			break;
		}
		case 143: {
			MessagePanel2.cinitclone();
			break;
		}
		case 142: {
			PageBrowser.cinitclone();
			break;
		}
		case 141: {
			Background.cinitclone();
			break;
		}
		case 140: {
			MessageDialog.cinitclone();
			break;
		}
		case 139: {
			Actor.cinitclone();
			break;
		}
		case 138: {
			Session.cinitclone();
			break;
		}
		case 137: {
			SicBoPanel.cinitclone();
			break;
		}
		case 136: {
			PotionSpinScreen.cinitclone();
			break;
		}
		case 135: {
			LuckyBonusScreen.cinitclone();
			break;
		}
		case 134: {
			LuckyWheelScreen.cinitclone();
			break;
		}
		case 133: {
			LuckyScreen.cinitclone();
			break;
		}
		case 132: {
			JourneyMapScreen.cinitclone();
			break;
		}
		case 131: {
			SpinWheelPanel.cinitclone();
			break;
		}
		case 130: {
			TradeWindow.cinitclone();
			break;
		}
		case 129: {
			MenuScreen.cinitclone();
			break;
		}
		case 128: {
			GameScreen.cinitclone();
			break;
		}
		case 127: {
			TradeScreen.cinitclone();
			break;
		}
		case 126: {
			ActionSlot.cinitclone();
			break;
		}
		case 125: {
			BuildingWindow.cinitclone();
			break;
		}
		case 124: {
			SelectionPanel.cinitclone();
			break;
		}
		case 123: {
			AuctionDetailPanel.cinitclone();
			break;
		}
		case 122: {
			AuctionPanel.cinitclone();
			break;
		}
		case 121: {
			ItemDetailPanel.cinitclone();
			break;
		}
		case 120: {
			ItemListPanel3.cinitclone();
			break;
		}
		case 119: {
			SlotPanel.cinitclone();
			break;
		}
		case 118: {
			ListPanel.cinitclone();
			break;
		}
		case 117: {
			Menu.cinitclone();
			break;
		}
		case 116: {
			ItemActionPanel.cinitclone();
			break;
		}
		case 115: {
			ItemListPanel2.cinitclone();
			break;
		}
		case 114: {
			NoticeScreen.cinitclone();
			break;
		}
		case 113: {
			ItemDetailScreen.cinitclone();
			break;
		}
		case 112: {
			PagedItemScreen.cinitclone();
			break;
		}
		case 111: {
			ActionMenu.cinitclone();
			break;
		}
		case 110: {
			PartyPanel.cinitclone();
			break;
		}
		case 109: {
			PlayerInfoPanel.cinitclone();
			break;
		}
		case 108: {
			CalendarPanel.cinitclone();
			break;
		}
		case 107: {
			InterfaceDrawer.cinitclone();
			break;
		}
		case 106: {
			SelectionMenu.cinitclone();
			break;
		}
		case 105: {
			SlotSelectMenu.cinitclone();
			break;
		}
		case 104: {
			LoginMenu.cinitclone();
			break;
		}
		case 103: {
			AutoController.cinitclone();
			break;
		}
		case 102: {
			GameScene.cinitclone();
			break;
		}
		case 101: {
			FontManager.cinitclone();
			break;
		}
		case 100: {
			ChoiceDialog2.cinitclone();
			break;
		}
		case 99: {
			SelectScene.cinitclone();
			break;
		}
		case 98: {
			TabPanel.cinitclone();
			break;
		}
		case 97: {
			TabbedChatPanel.cinitclone();
			break;
		}
		case 96: {
			MainMenuScreen.cinitclone();
			break;
		}
		case 95: {
			BaseScreen2.cinitclone();
			break;
		}
		case 94: {
			ShopPanel2.cinitclone();
			break;
		}
		case 93: {
			CharacterInfoPanel.cinitclone();
			break;
		}
		case 92: {
			ItemListPanel.cinitclone();
			break;
		}
		case 91: {
			MainMenuPanel.cinitclone();
			break;
		}
		case 90: {
			Settings.cinitclone();
			break;
		}
		case 89: {
			SpeechBubble.cinitclone();
			break;
		}
		case 88: {
			ServerPacketHandler.cinitclone();
			break;
		}
		case 87: {
			NumberPadScreen.cinitclone();
			break;
		}
		case 86: {
			MenuPanel.cinitclone();
			break;
		}
		case 85: {
			LevelPanel.cinitclone();
			break;
		}
		case 84: {
			ItemIdTable.cinitclone();
			break;
		}
		case 83: {
			ShopPanel.cinitclone();
			break;
		}
		case 82: {
			Creature4.cinitclone();
			break;
		}
		case 81: {
			ShopGrid.cinitclone();
			break;
		}
		case 80: {
			ItemGrid.cinitclone();
			break;
		}
		case 79: {
			EntryListView.cinitclone();
			break;
		}
		case 78: {
			MainCanvas.cinitclone();
			break;
		}
		case 77: {
			GameView.cinitclone();
			break;
		}
		case 76: {
			GameCanvas.cinitclone();
			break;
		}
		case 75: {
			InfoPanel.cinitclone();
			break;
		}
		case 74: {
			IntList.cinitclone();
			break;
		}
		case 73: {
			TextUtil.cinitclone();
			break;
		}
		case 72: {
			BaseScreen.cinitclone();
			break;
		}
		case 71: {
			MenuCommandHandler.cinitclone();
			break;
		}
		case 70: {
			ScreenManager.cinitclone();
			break;
		}
		case 69: {
			UrlMapper.cinitclone();
			break;
		}
		case 68: {
			ScreenDef.cinitclone();
			break;
		}
		case 67: {
			Hero2.cinitclone();
			break;
		}
		case 66: {
			EffectLoader.cinitclone();
			break;
		}
		case 65: {
			SkillEffect.cinitclone();
			break;
		}
		case 64: {
			ItemBound.cinitclone();
			break;
		}
		case 63: {
			RenderFlags.cinitclone();
			break;
		}
		case 62: {
			ScrollBar.cinitclone();
			break;
		}
		case 61: {
			SkyStage.cinitclone();
			break;
		}
		case 60: {
			Button.cinitclone();
			break;
		}
		case 59: {
			GameMain.cinitclone();
			break;
		}
		case 58: {
			ActionCode.cinitclone();
			break;
		}
		case 57: {
			AudioPlayer.cinitclone();
			break;
		}
		case 56: {
			ActorBehavior.cinitclone();
			break;
		}
		case 55: {
			Chaser.cinitclone();
			break;
		}
		case 54: {
			SettingsScreen.cinitclone();
			break;
		}
		case 53: {
			FloatingItem.cinitclone();
			break;
		}
		case 52: {
			Fonts.cinitclone();
			break;
		}
		case 51: {
			AutoRoute.cinitclone();
			break;
		}
		case 50: {
			Account.cinitclone();
			break;
		}
		case 49: {
			Projectile.cinitclone();
			break;
		}
		case 48: {
			Creature3.cinitclone();
			break;
		}
		case 47: {
			CommandSender.cinitclone();
			break;
		}
		case 46: {
			CommandDispatcher.cinitclone();
			break;
		}
		case 45: {
			Creature2.cinitclone();
			break;
		}
		case 44: {
			ServerSettings.cinitclone();
			break;
		}
		case 43: {
			SpriteData.cinitclone();
			break;
		}
		case 42: {
			ActionEffect.cinitclone();
			break;
		}
		case 41: {
			ItemDefinition.cinitclone();
			break;
		}
		case 40: {
			Action.cinitclone();
			break;
		}
		case 39: {
			Monster2.cinitclone();
			break;
		}
		case 38: {
			Painter.cinitclone();
			break;
		}
		case 37: {
			Record.cinitclone();
			break;
		}
		case 36: {
			MapRegion.cinitclone();
			break;
		}
		case 35: {
			PacketSender.cinitclone();
			break;
		}
		case 34: {
			AutoBot.cinitclone();
			break;
		}
		case 33: {
			Animation2.cinitclone();
			break;
		}
		case 32: {
			Position.cinitclone();
			break;
		}
		case 31: {
			Item3.cinitclone();
			break;
		}
		case 30: {
			Item2.cinitclone();
			break;
		}
		case 29: {
			Building.cinitclone();
			break;
		}
		case 28: {
			Monster.cinitclone();
			break;
		}
		case 27: {
			Item.cinitclone();
			break;
		}
		case 26: {
			MathUtil.cinitclone();
			break;
		}
		case 25: {
			ImageCache.cinitclone();
			break;
		}
		case 24: {
			MenuItem.cinitclone();
			break;
		}
		case 23: {
			AnimatedSprite.cinitclone();
			break;
		}
		case 22: {
			Token.cinitclone();
			break;
		}
		case 21: {
			PlayField.cinitclone();
			break;
		}
		case 20: {
			Connection2.cinitclone();
			break;
		}
		case 19: {
			QuestAutoRunner.cinitclone();
			break;
		}
		case 18: {
			GateObject.cinitclone();
			break;
		}
		case 17: {
			GameText.cinitclone();
			break;
		}
		case 16: {
			GameHud.cinitclone();
			break;
		}
		case 15: {
			BossTargeting.cinitclone();
			break;
		}
		case 14: {
			SlidingRow.cinitclone();
			break;
		}
		case 13: {
			AutoLoginHelper.cinitclone();
			break;
		}
		case 12: {
			Hero.cinitclone();
			break;
		}
		case 11: {
			AxeLevel.cinitclone();
			break;
		}
		case 10: {
			ChatScreen.cinitclone();
			break;
		}
		case 9: {
			PromptDialog.cinitclone();
			break;
		}
		case 8: {
			InventoryPanel.cinitclone();
			break;
		}
		case 7: {
			SliderPanel.cinitclone();
			break;
		}
		case 6: {
			ChoicePanel.cinitclone();
			break;
		}
		case 5: {
			ItemSlotsScreen.cinitclone();
			break;
		}
		case 4: {
			SpamFilterScreen.cinitclone();
			break;
		}
		case 3: {
			ChoiceDialog.cinitclone();
			break;
		}
		case 2: {
			OptionsScreen.cinitclone();
			break;
		}
		case 1: {
			ListDialog.cinitclone();
			break;
		}
		// Id 0 is a real entry, not a sentinel: cinitclones(0) runs Creature.cinitclone().
		case 0: {
			Creature.cinitclone();
			break;
		}
		}
	}

	/**
	 * Mirrors cinitclones: the same id selects the same class, but here the class's static clears
	 * method is called. The registry is left unchanged, so clearing a class does not unregister
	 * its id, and a later cinitclones with that id still reaches the class.
	 */
	public final void clears(int classId) {
		// Uses the same descending case order and the same id-to-class mapping as cinitclones. For
		// example, clears(88) calls ServerPacketHandler.clears(), matching cinitclones(88) calling
		// ServerPacketHandler.cinitclone().
		switch (classId) {
		// As in cinitclones, any id without a case does nothing here, so a wrong id shows up as a
		// class that was not cleared rather than as an exception.
		default: {
			break;
		}
		// Every case ends in break. Dropping one would let control fall through into the next case
		// in the text and also run the hook of the next-lower id.
		case 145: {
			MrQuyet_2.clears();
			break;
		}
		case 144: {
			TradeWindow2.clears();
			break;
		}
		case 143: {
			MessagePanel2.clears();
			break;
		}
		case 142: {
			PageBrowser.clears();
			break;
		}
		case 141: {
			Background.clears();
			break;
		}
		case 140: {
			MessageDialog.clears();
			break;
		}
		case 139: {
			Actor.clears();
			break;
		}
		case 138: {
			Session.clears();
			break;
		}
		case 137: {
			SicBoPanel.clears();
			break;
		}
		case 136: {
			PotionSpinScreen.clears();
			break;
		}
		case 135: {
			LuckyBonusScreen.clears();
			break;
		}
		case 134: {
			LuckyWheelScreen.clears();
			break;
		}
		case 133: {
			LuckyScreen.clears();
			break;
		}
		case 132: {
			JourneyMapScreen.clears();
			break;
		}
		case 131: {
			SpinWheelPanel.clears();
			break;
		}
		case 130: {
			TradeWindow.clears();
			break;
		}
		case 129: {
			MenuScreen.clears();
			break;
		}
		case 128: {
			GameScreen.clears();
			break;
		}
		case 127: {
			TradeScreen.clears();
			break;
		}
		case 126: {
			ActionSlot.clears();
			break;
		}
		case 125: {
			BuildingWindow.clears();
			break;
		}
		case 124: {
			SelectionPanel.clears();
			break;
		}
		case 123: {
			AuctionDetailPanel.clears();
			break;
		}
		case 122: {
			AuctionPanel.clears();
			break;
		}
		case 121: {
			ItemDetailPanel.clears();
			break;
		}
		case 120: {
			ItemListPanel3.clears();
			break;
		}
		case 119: {
			SlotPanel.clears();
			break;
		}
		case 118: {
			ListPanel.clears();
			break;
		}
		case 117: {
			Menu.clears();
			break;
		}
		case 116: {
			ItemActionPanel.clears();
			break;
		}
		case 115: {
			ItemListPanel2.clears();
			break;
		}
		case 114: {
			NoticeScreen.clears();
			break;
		}
		case 113: {
			ItemDetailScreen.clears();
			break;
		}
		case 112: {
			PagedItemScreen.clears();
			break;
		}
		case 111: {
			ActionMenu.clears();
			break;
		}
		case 110: {
			PartyPanel.clears();
			break;
		}
		case 109: {
			PlayerInfoPanel.clears();
			break;
		}
		case 108: {
			CalendarPanel.clears();
			break;
		}
		case 107: {
			InterfaceDrawer.clears();
			break;
		}
		case 106: {
			SelectionMenu.clears();
			break;
		}
		case 105: {
			SlotSelectMenu.clears();
			break;
		}
		case 104: {
			LoginMenu.clears();
			break;
		}
		case 103: {
			AutoController.clears();
			break;
		}
		case 102: {
			GameScene.clears();
			break;
		}
		case 101: {
			FontManager.clears();
			break;
		}
		case 100: {
			ChoiceDialog2.clears();
			break;
		}
		case 99: {
			SelectScene.clears();
			break;
		}
		case 98: {
			TabPanel.clears();
			break;
		}
		case 97: {
			TabbedChatPanel.clears();
			break;
		}
		case 96: {
			MainMenuScreen.clears();
			break;
		}
		case 95: {
			BaseScreen2.clears();
			break;
		}
		case 94: {
			ShopPanel2.clears();
			break;
		}
		case 93: {
			CharacterInfoPanel.clears();
			break;
		}
		case 92: {
			ItemListPanel.clears();
			break;
		}
		case 91: {
			MainMenuPanel.clears();
			break;
		}
		case 90: {
			Settings.clears();
			break;
		}
		case 89: {
			SpeechBubble.clears();
			break;
		}
		case 88: {
			ServerPacketHandler.clears();
			break;
		}
		case 87: {
			NumberPadScreen.clears();
			break;
		}
		case 86: {
			MenuPanel.clears();
			break;
		}
		case 85: {
			LevelPanel.clears();
			break;
		}
		case 84: {
			ItemIdTable.clears();
			break;
		}
		case 83: {
			ShopPanel.clears();
			break;
		}
		case 82: {
			Creature4.clears();
			break;
		}
		case 81: {
			ShopGrid.clears();
			break;
		}
		case 80: {
			ItemGrid.clears();
			break;
		}
		case 79: {
			EntryListView.clears();
			break;
		}
		case 78: {
			MainCanvas.clears();
			break;
		}
		case 77: {
			GameView.clears();
			break;
		}
		case 76: {
			GameCanvas.clears();
			break;
		}
		case 75: {
			InfoPanel.clears();
			break;
		}
		case 74: {
			IntList.clears();
			break;
		}
		case 73: {
			TextUtil.clears();
			break;
		}
		case 72: {
			BaseScreen.clears();
			break;
		}
		case 71: {
			MenuCommandHandler.clears();
			break;
		}
		case 70: {
			ScreenManager.clears();
			break;
		}
		case 69: {
			UrlMapper.clears();
			break;
		}
		case 68: {
			ScreenDef.clears();
			break;
		}
		case 67: {
			Hero2.clears();
			break;
		}
		case 66: {
			EffectLoader.clears();
			break;
		}
		case 65: {
			SkillEffect.clears();
			break;
		}
		case 64: {
			ItemBound.clears();
			break;
		}
		case 63: {
			RenderFlags.clears();
			break;
		}
		case 62: {
			ScrollBar.clears();
			break;
		}
		case 61: {
			SkyStage.clears();
			break;
		}
		case 60: {
			Button.clears();
			break;
		}
		case 59: {
			GameMain.clears();
			break;
		}
		case 58: {
			ActionCode.clears();
			break;
		}
		case 57: {
			AudioPlayer.clears();
			break;
		}
		case 56: {
			ActorBehavior.clears();
			break;
		}
		case 55: {
			Chaser.clears();
			break;
		}
		case 54: {
			SettingsScreen.clears();
			break;
		}
		case 53: {
			FloatingItem.clears();
			break;
		}
		case 52: {
			Fonts.clears();
			break;
		}
		case 51: {
			AutoRoute.clears();
			break;
		}
		case 50: {
			Account.clears();
			break;
		}
		case 49: {
			Projectile.clears();
			break;
		}
		case 48: {
			Creature3.clears();
			break;
		}
		case 47: {
			CommandSender.clears();
			break;
		}
		case 46: {
			CommandDispatcher.clears();
			break;
		}
		case 45: {
			Creature2.clears();
			break;
		}
		case 44: {
			ServerSettings.clears();
			break;
		}
		case 43: {
			SpriteData.clears();
			break;
		}
		case 42: {
			ActionEffect.clears();
			break;
		}
		case 41: {
			ItemDefinition.clears();
			break;
		}
		case 40: {
			Action.clears();
			break;
		}
		case 39: {
			Monster2.clears();
			break;
		}
		case 38: {
			Painter.clears();
			break;
		}
		case 37: {
			Record.clears();
			break;
		}
		case 36: {
			MapRegion.clears();
			break;
		}
		case 35: {
			PacketSender.clears();
			break;
		}
		case 34: {
			AutoBot.clears();
			break;
		}
		case 33: {
			Animation2.clears();
			break;
		}
		case 32: {
			Position.clears();
			break;
		}
		case 31: {
			Item3.clears();
			break;
		}
		case 30: {
			Item2.clears();
			break;
		}
		case 29: {
			Building.clears();
			break;
		}
		case 28: {
			Monster.clears();
			break;
		}
		case 27: {
			Item.clears();
			break;
		}
		case 26: {
			MathUtil.clears();
			break;
		}
		case 25: {
			ImageCache.clears();
			break;
		}
		case 24: {
			MenuItem.clears();
			break;
		}
		case 23: {
			AnimatedSprite.clears();
			break;
		}
		case 22: {
			Token.clears();
			break;
		}
		case 21: {
			PlayField.clears();
			break;
		}
		case 20: {
			Connection2.clears();
			break;
		}
		case 19: {
			QuestAutoRunner.clears();
			break;
		}
		case 18: {
			GateObject.clears();
			break;
		}
		case 17: {
			GameText.clears();
			break;
		}
		case 16: {
			GameHud.clears();
			break;
		}
		case 15: {
			BossTargeting.clears();
			break;
		}
		case 14: {
			SlidingRow.clears();
			break;
		}
		case 13: {
			AutoLoginHelper.clears();
			break;
		}
		case 12: {
			Hero.clears();
			break;
		}
		case 11: {
			AxeLevel.clears();
			break;
		}
		case 10: {
			ChatScreen.clears();
			break;
		}
		case 9: {
			PromptDialog.clears();
			break;
		}
		case 8: {
			InventoryPanel.clears();
			break;
		}
		case 7: {
			SliderPanel.clears();
			break;
		}
		case 6: {
			ChoicePanel.clears();
			break;
		}
		case 5: {
			ItemSlotsScreen.clears();
			break;
		}
		case 4: {
			SpamFilterScreen.clears();
			break;
		}
		case 3: {
			ChoiceDialog.clears();
			break;
		}
		case 2: {
			OptionsScreen.clears();
			break;
		}
		case 1: {
			ListDialog.clears();
			break;
		}
		// clears(0) calls Creature.clears(). As the lowest id it is the last case in the text, so
		// even without its break there would be no further case to fall into.
		case 0: {
			Creature.clears();
			break;
		}
		}
	}
}
