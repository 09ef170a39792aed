/*
 * Maps a fixed table of integer indices, 0 through 145, onto game classes so that each class's
 * static state can be reinitialised or cleared by number, and keeps a shared list of indices that
 * callers register. Registration goes through the static regClass method, which appends each index
 * to one class-wide Vector, and every Static instance hands that same Vector object to its
 * superclass constructor. The two dispatch methods, cinitclones and clears, each take an index and
 * call the matching static method on the class at that position, with both using the same
 * numbering. An index outside the table matches no case and has no effect.
 */
package game20;

import java.util.Vector;

import lib.Stack;

/**
 * Because the class and both dispatch methods are final, the index-to-class table can only change
 * by editing the two switch statements. They share one numbering, so any edit to one needs the
 * same edit to the other.
 */
public final class Static extends Stack {

	/**
	 * By the time any constructor runs, class initialisation has already executed the static block
	 * below, so super always receives a non-null Vector.
	 */
	public Static() {
		// Every instance passes the same Vector object, not a per-instance list, so indices later
		// appended by regClass go into the object each instance was built with.
		super(staticvector);
	}

	// Runs the static reinitialisation of the class registered under the given index.
	public final void cinitclones(int s) {
		// Lookup is an exact integer match with no default branch, and every case ends in break,
		// so exactly one class is touched per call. For example, cinitclones(2) calls only
		// SetupPanel.cinitclone(), while cinitclones(146) or cinitclones(-1) matches nothing and
		// returns silently, so a bad index raises no error.
		switch (s) {
		// Index 0 is the first entry, and the positions in this switch mirror those in clears, so
		// the same number names the same class in both methods.
		case 0:
			// This is a static call, so no instance of the target class is created here; if that
			// class has not yet been initialised, the JVM runs its static initialiser first and
			// then this method.
			Player.cinitclone();
			break;
		case 1:
			ItemMenu.cinitclone();
			break;
		case 2:
			SetupPanel.cinitclone();
			break;
		case 3:
			ChoiceDialog.cinitclone();
			break;
		case 4:
			SpamOptionsScreen.cinitclone();
			break;
		case 5:
			ItemSlotScreen.cinitclone();
			break;
		case 6:
			OptionGridPanel.cinitclone();
			break;
		case 7:
			SliderPanel.cinitclone();
			break;
		case 8:
			ItemListPanel.cinitclone();
			break;
		case 9:
			PromptDialog.cinitclone();
			break;
		case 10:
			ChatScreen.cinitclone();
			break;
		case 11:
			AxeLevel.cinitclone();
			break;
		case 12:
			PlayerSprite.cinitclone();
			break;
		case 13:
			AutoLogin.cinitclone();
			break;
		case 14:
			ItemBar.cinitclone();
			break;
		case 15:
			BossFinder.cinitclone();
			break;
		case 16:
			BattleScreen.cinitclone();
			break;
		case 17:
			GameText.cinitclone();
			break;
		case 18:
			Gate.cinitclone();
			break;
		case 19:
			AutoQuest.cinitclone();
			break;
		case 20:
			ServerConnection.cinitclone();
			break;
		case 21:
			RunnerScene.cinitclone();
			break;
		case 22:
			ItemEntry.cinitclone();
			break;
		case 23:
			AnimatedSprite.cinitclone();
			break;
		case 24:
			NameTag.cinitclone();
			break;
		case 25:
			ImageLoader.cinitclone();
			break;
		case 26:
			MathUtil.cinitclone();
			break;
		case 27:
			Item.cinitclone();
			break;
		case 28:
			Creature.cinitclone();
			break;
		case 29:
			Mount.cinitclone();
			break;
		case 30:
			Item2.cinitclone();
			break;
		case 31:
			Item3.cinitclone();
			break;
		case 32:
			Point.cinitclone();
			break;
		case 33:
			Rect.cinitclone();
			break;
		case 34:
			RestaurantBot.cinitclone();
			break;
		case 35:
			PacketSender.cinitclone();
			break;
		case 36:
			WorldMap.cinitclone();
			break;
		case 37:
			DataRecord.cinitclone();
			break;
		case 38:
			Painter.cinitclone();
			break;
		case 39:
			Monster.cinitclone();
			break;
		case 40:
			Action.cinitclone();
			break;
		case 41:
			ItemDefinition.cinitclone();
			break;
		case 42:
			Controller.cinitclone();
			break;
		case 43:
			TileMapData.cinitclone();
			break;
		case 44:
			ServerSettingsScreen.cinitclone();
			break;
		case 45:
			Walker.cinitclone();
			break;
		case 46:
			ServerCommandHandler.cinitclone();
			break;
		case 47:
			PacketSender2.cinitclone();
			break;
		case 48:
			Opponent.cinitclone();
			break;
		case 49:
			Bullet.cinitclone();
			break;
		case 50:
			ConfigLoader.cinitclone();
			break;
		case 51:
			AutoAim.cinitclone();
			break;
		case 52:
			Fonts.cinitclone();
			break;
		case 53:
			FloatingLabel.cinitclone();
			break;
		case 54:
			SettingScreen.cinitclone();
			break;
		case 55:
			Enemy.cinitclone();
			break;
		case 56:
			BossPattern.cinitclone();
			break;
		case 57:
			Minimap.cinitclone();
			break;
		case 58:
			Coordinate.cinitclone();
			break;
		case 59:
			AutoPlayer.cinitclone();
			break;
		case 60:
			ActionButton.cinitclone();
			break;
		case 61:
			SkyStage.cinitclone();
			break;
		case 62:
			ScrollBar.cinitclone();
			break;
		case 63:
			AudioSettings.cinitclone();
			break;
		case 64:
			LabelEntry.cinitclone();
			break;
		case 65:
			SpriteAnimation.cinitclone();
			break;
		case 66:
			EffectDataLoader.cinitclone();
			break;
		case 67:
			Hero.cinitclone();
			break;
		case 68:
			ScreenEntry.cinitclone();
			break;
		case 69:
			ConnectionRouter.cinitclone();
			break;
		case 70:
			ScreenHolder.cinitclone();
			break;
		case 71:
			MenuCommandListener.cinitclone();
			break;
		case 72:
			BaseScreen.cinitclone();
			break;
		case 73:
			FileStore.cinitclone();
			break;
		case 74:
			IdRegistry.cinitclone();
			break;
		case 75:
			BattlePanel.cinitclone();
			break;
		case 76:
			BaseCanvas.cinitclone();
			break;
		case 77:
			GameCanvas.cinitclone();
			break;
		case 78:
			MainCanvas.cinitclone();
			break;
		case 79:
			CatalogPanel.cinitclone();
			break;
		case 80:
			InventoryPanel.cinitclone();
			break;
		case 81:
			ItemActionPanel.cinitclone();
			break;
		case 82:
			PetActor.cinitclone();
			break;
		case 83:
			ShopTab.cinitclone();
			break;
		case 84:
			PaletteMap.cinitclone();
			break;
		case 85:
			TradePanel.cinitclone();
			break;
		case 86:
			UnitListScreen.cinitclone();
			break;
		case 87:
			KeypadScreen.cinitclone();
			break;
		case 88:
			PacketHandlers.cinitclone();
			break;
		case 89:
			Tooltip.cinitclone();
			break;
		case 90:
			MainScreen.cinitclone();
			break;
		case 91:
			MarketPanel.cinitclone();
			break;
		case 92:
			InventoryPanel2.cinitclone();
			break;
		case 93:
			PlayerInfoPanel.cinitclone();
			break;
		case 94:
			TradeList.cinitclone();
			break;
		case 95:
			ScreenState.cinitclone();
			break;
		case 96:
			ItemMenuState.cinitclone();
			break;
		case 97:
			ChatBarPanel.cinitclone();
			break;
		case 98:
			TabPanel.cinitclone();
			break;
		case 99:
			BattleScreen2.cinitclone();
			break;
		case 100:
			ChoiceDialog2.cinitclone();
			break;
		case 101:
			LoginScreen.cinitclone();
			break;
		case 102:
			WorldScene.cinitclone();
			break;
		case 103:
			AutoFeatures.cinitclone();
			break;
		case 104:
			LoginScreen2.cinitclone();
			break;
		case 105:
			EquipScreen.cinitclone();
			break;
		case 106:
			PageMenu.cinitclone();
			break;
		case 107:
			PanelRenderer.cinitclone();
			break;
		case 108:
			BoardScreen.cinitclone();
			break;
		case 109:
			InfoDialog.cinitclone();
			break;
		case 110:
			PartyPanel.cinitclone();
			break;
		case 111:
			SellDialog.cinitclone();
			break;
		case 112:
			PagedItemScreen.cinitclone();
			break;
		case 113:
			ShopScreen.cinitclone();
			break;
		case 114:
			DetailScreen.cinitclone();
			break;
		case 115:
			PlayerListPanel.cinitclone();
			break;
		case 116:
			FriendsPanel.cinitclone();
			break;
		case 117:
			ChoiceMenu.cinitclone();
			break;
		case 118:
			PartyPanel2.cinitclone();
			break;
		case 119:
			LevelSelectPanel.cinitclone();
			break;
		case 120:
			ShopPanel2.cinitclone();
			break;
		case 121:
			ItemListWindow.cinitclone();
			break;
		case 122:
			AuctionListScreen.cinitclone();
			break;
		case 123:
			StateHolder.cinitclone();
			break;
		case 124:
			TradeListPanel.cinitclone();
			break;
		case 125:
			UpgradePanel.cinitclone();
			break;
		case 126:
			ActionSlot.cinitclone();
			break;
		case 127:
			TradeWindow.cinitclone();
			break;
		case 128:
			MainMenuScreen.cinitclone();
			break;
		case 129:
			ShopScreen2.cinitclone();
			break;
		case 130:
			StateStore.cinitclone();
			break;
		case 131:
			JourneyResultPanel.cinitclone();
			break;
		case 132:
			JourneyMapPanel.cinitclone();
			break;
		case 133:
			LuckyWheelScreen.cinitclone();
			break;
		case 134:
			LuckyWheelScreen2.cinitclone();
			break;
		case 135:
			LuckyDrawScreen.cinitclone();
			break;
		case 136:
			SpinWheelPanel.cinitclone();
			break;
		case 137:
			TaiXiuBetPanel.cinitclone();
			break;
		case 138:
			GameScreen.cinitclone();
			break;
		case 139:
			GameCharacter.cinitclone();
			break;
		case 140:
			DialogScreen.cinitclone();
			break;
		case 141:
			Background.cinitclone();
			break;
		case 142:
			PickerScreen.cinitclone();
			break;
		case 143:
			Dialog.cinitclone();
			break;
		case 144:
			TrainingPanel.cinitclone();
			break;
		// Index 145 is the highest in the table; a class appended after it needs a new case number
		// here and the same number in clears.
		case 145:
			MrQuyet_2.cinitclone();
			break;

		}

	}
	
	// Clears the static state of the class registered under the given index.
	public final void clears(int s) {
		// Uses the same exact-match dispatch as cinitclones with no default, so clears(27) calls
		// Item.clears() only and an unknown index is ignored. Nothing checks whether the index was
		// ever passed to regClass, so any index from 0 to 145 runs its class's clears regardless
		// of what the shared vector holds.
		switch (s) {
		case 0:
			// As with the reinitialisation calls, invoking a static method on a class not yet
			// initialised triggers its static initialiser first, so clearing a class that was
			// never used still runs that initialiser before clearing.
			Player.clears();
			break;
		case 1:
			ItemMenu.clears();
			break;
		case 2:
			SetupPanel.clears();
			break;
		case 3:
			ChoiceDialog.clears();
			break;
		case 4:
			SpamOptionsScreen.clears();
			break;
		case 5:
			ItemSlotScreen.clears();
			break;
		case 6:
			OptionGridPanel.clears();
			break;
		case 7:
			SliderPanel.clears();
			break;
		case 8:
			ItemListPanel.clears();
			break;
		case 9:
			PromptDialog.clears();
			break;
		case 10:
			ChatScreen.clears();
			break;
		case 11:
			AxeLevel.clears();
			break;
		case 12:
			PlayerSprite.clears();
			break;
		case 13:
			AutoLogin.clears();
			break;
		case 14:
			ItemBar.clears();
			break;
		case 15:
			BossFinder.clears();
			break;
		case 16:
			BattleScreen.clears();
			break;
		case 17:
			GameText.clears();
			break;
		case 18:
			Gate.clears();
			break;
		case 19:
			AutoQuest.clears();
			break;
		case 20:
			ServerConnection.clears();
			break;
		case 21:
			RunnerScene.clears();
			break;
		case 22:
			ItemEntry.clears();
			break;
		case 23:
			AnimatedSprite.clears();
			break;
		case 24:
			NameTag.clears();
			break;
		case 25:
			ImageLoader.clears();
			break;
		case 26:
			MathUtil.clears();
			break;
		case 27:
			Item.clears();
			break;
		case 28:
			Creature.clears();
			break;
		case 29:
			Mount.clears();
			break;
		case 30:
			Item2.clears();
			break;
		case 31:
			Item3.clears();
			break;
		case 32:
			Point.clears();
			break;
		case 33:
			Rect.clears();
			break;
		case 34:
			RestaurantBot.clears();
			break;
		case 35:
			PacketSender.clears();
			break;
		case 36:
			WorldMap.clears();
			break;
		case 37:
			DataRecord.clears();
			break;
		case 38:
			Painter.clears();
			break;
		case 39:
			Monster.clears();
			break;
		case 40:
			Action.clears();
			break;
		case 41:
			ItemDefinition.clears();
			break;
		case 42:
			Controller.clears();
			break;
		case 43:
			TileMapData.clears();
			break;
		case 44:
			ServerSettingsScreen.clears();
			break;
		case 45:
			Walker.clears();
			break;
		case 46:
			ServerCommandHandler.clears();
			break;
		case 47:
			PacketSender2.clears();
			break;
		case 48:
			Opponent.clears();
			break;
		case 49:
			Bullet.clears();
			break;
		case 50:
			ConfigLoader.clears();
			break;
		case 51:
			AutoAim.clears();
			break;
		case 52:
			Fonts.clears();
			break;
		case 53:
			FloatingLabel.clears();
			break;
		case 54:
			SettingScreen.clears();
			break;
		case 55:
			Enemy.clears();
			break;
		case 56:
			BossPattern.clears();
			break;
		case 57:
			Minimap.clears();
			break;
		case 58:
			Coordinate.clears();
			break;
		case 59:
			AutoPlayer.clears();
			break;
		case 60:
			ActionButton.clears();
			break;
		case 61:
			SkyStage.clears();
			break;
		case 62:
			ScrollBar.clears();
			break;
		case 63:
			AudioSettings.clears();
			break;
		case 64:
			LabelEntry.clears();
			break;
		case 65:
			SpriteAnimation.clears();
			break;
		case 66:
			EffectDataLoader.clears();
			break;
		case 67:
			Hero.clears();
			break;
		case 68:
			ScreenEntry.clears();
			break;
		case 69:
			ConnectionRouter.clears();
			break;
		case 70:
			ScreenHolder.clears();
			break;
		case 71:
			MenuCommandListener.clears();
			break;
		case 72:
			BaseScreen.clears();
			break;
		case 73:
			FileStore.clears();
			break;
		case 74:
			IdRegistry.clears();
			break;
		case 75:
			BattlePanel.clears();
			break;
		case 76:
			BaseCanvas.clears();
			break;
		case 77:
			GameCanvas.clears();
			break;
		case 78:
			MainCanvas.clears();
			break;
		case 79:
			CatalogPanel.clears();
			break;
		case 80:
			InventoryPanel.clears();
			break;
		case 81:
			ItemActionPanel.clears();
			break;
		case 82:
			PetActor.clears();
			break;
		case 83:
			ShopTab.clears();
			break;
		case 84:
			PaletteMap.clears();
			break;
		case 85:
			TradePanel.clears();
			break;
		case 86:
			UnitListScreen.clears();
			break;
		case 87:
			KeypadScreen.clears();
			break;
		case 88:
			PacketHandlers.clears();
			break;
		case 89:
			Tooltip.clears();
			break;
		case 90:
			MainScreen.clears();
			break;
		case 91:
			MarketPanel.clears();
			break;
		case 92:
			InventoryPanel2.clears();
			break;
		case 93:
			PlayerInfoPanel.clears();
			break;
		case 94:
			TradeList.clears();
			break;
		case 95:
			ScreenState.clears();
			break;
		case 96:
			ItemMenuState.clears();
			break;
		case 97:
			ChatBarPanel.clears();
			break;
		case 98:
			TabPanel.clears();
			break;
		case 99:
			BattleScreen2.clears();
			break;
		case 100:
			ChoiceDialog2.clears();
			break;
		case 101:
			LoginScreen.clears();
			break;
		case 102:
			WorldScene.clears();
			break;
		case 103:
			AutoFeatures.clears();
			break;
		case 104:
			LoginScreen2.clears();
			break;
		case 105:
			EquipScreen.clears();
			break;
		case 106:
			PageMenu.clears();
			break;
		case 107:
			PanelRenderer.clears();
			break;
		case 108:
			BoardScreen.clears();
			break;
		case 109:
			InfoDialog.clears();
			break;
		case 110:
			PartyPanel.clears();
			break;
		case 111:
			SellDialog.clears();
			break;
		case 112:
			PagedItemScreen.clears();
			break;
		case 113:
			ShopScreen.clears();
			break;
		case 114:
			DetailScreen.clears();
			break;
		case 115:
			PlayerListPanel.clears();
			break;
		case 116:
			FriendsPanel.clears();
			break;
		case 117:
			ChoiceMenu.clears();
			break;
		case 118:
			PartyPanel2.clears();
			break;
		case 119:
			LevelSelectPanel.clears();
			break;
		case 120:
			ShopPanel2.clears();
			break;
		case 121:
			ItemListWindow.clears();
			break;
		case 122:
			AuctionListScreen.clears();
			break;
		case 123:
			StateHolder.clears();
			break;
		case 124:
			TradeListPanel.clears();
			break;
		case 125:
			UpgradePanel.clears();
			break;
		case 126:
			ActionSlot.clears();
			break;
		case 127:
			TradeWindow.clears();
			break;
		case 128:
			MainMenuScreen.clears();
			break;
		case 129:
			ShopScreen2.clears();
			break;
		case 130:
			StateStore.clears();
			break;
		case 131:
			JourneyResultPanel.clears();
			break;
		case 132:
			JourneyMapPanel.clears();
			break;
		case 133:
			LuckyWheelScreen.clears();
			break;
		case 134:
			LuckyWheelScreen2.clears();
			break;
		case 135:
			LuckyDrawScreen.clears();
			break;
		case 136:
			SpinWheelPanel.clears();
			break;
		case 137:
			TaiXiuBetPanel.clears();
			break;
		case 138:
			GameScreen.clears();
			break;
		case 139:
			GameCharacter.clears();
			break;
		case 140:
			DialogScreen.clears();
			break;
		case 141:
			Background.clears();
			break;
		case 142:
			PickerScreen.clears();
			break;
		case 143:
			Dialog.clears();
			break;
		case 144:
			TrainingPanel.clears();
			break;
		// The last case mirrors index 145 in cinitclones; both switches must end at the same index
		// to stay aligned.
		case 145:
			MrQuyet_2.clears();
			break;

		}

	}
	/**
	 * Class-wide list of registered indices, held as Integer objects in the order regClass was
	 * called. It is the only state this class owns and is shared by all instances and by the
	 * static regClass. The Vector is raw, so elements come back as Object and need a cast to
	 * Integer.
	 */
	private static Vector staticvector;

	static {
		// Created once during class initialisation, before any constructor or regClass call can
		// reach it, so neither needs a null check.
		game20.Static.staticvector = new Vector();
	}

	/**
	 * Appends the index without any range or duplicate check, so regClass(5) called twice leaves
	 * two entries equal to 5, and regClass(500) is stored even though neither switch has a case
	 * for 500. Vector's methods are synchronized, so concurrent calls do not corrupt the list, but
	 * the order of entries from different threads is not fixed.
	 */
	public static void regClass(final int s) {
		// The int is boxed because a raw Vector holds only objects; new Integer makes a distinct
		// object on each call, so entries must be compared with equals rather than ==.
		Static.staticvector.addElement(new Integer(s));
	}
}
