package game21;

import java.util.Vector;

import lib.Stack;

/**
 * Maps a numeric class id to static methods of the game classes. It also keeps every registered id
 * in one static Vector that is handed to lib.Stack.
 */
public final class Static extends Stack
{
	/**
	 * There is one Vector for the whole class, shared by every Static instance and filled only by
	 * regClass. An id registered after an instance was built is still appended to the same Vector
	 * object that the constructor passed on.
	 */
	private static Vector staticvector = new Vector();

	public Static()
	{
		// Every instance passes this one static vector, not a fresh one. All instances therefore
		// hand the superclass the same list of registered ids.
		super(staticvector);
	}

	/**
	 * Records a class id for later dispatch. An id outside 0 to 145 can be stored here but reaches
	 * no case in either switch. The method itself is not synchronized; Vector.addElement is.
	 */
	public static void regClass(int id)
	{
		// The raw Vector holds objects, so the int is boxed first. Duplicates are not checked:
		// calling regClass(5) twice leaves two entries of 5. Entries stay in the order the calls
		// were made.
		staticvector.addElement(new Integer(id));
	}

	/**
	 * Calls the static cinitclone method of the class whose case label equals id. The labels run
	 * from 0 to 145 with no gaps, and each class's number is fixed by its label.
	 */
	public final void cinitclones(int id)
	{
		// An id with no case, such as -1 or 146, matches nothing. The method then returns without
		// calling anything and without throwing, so an unknown id goes unnoticed.
		switch(id)
		{
		case 0 /* class game21/Monster */:
			Monster.cinitclone();
			break;
		case 1 /* class game21/ItemListPanel */:
			ItemListPanel.cinitclone();
			break;
		case 2 /* class game21/OptionsPanel */:
			OptionsPanel.cinitclone();
			break;
		case 3 /* class game21/ChoiceDialog */:
			ChoiceDialog.cinitclone();
			break;
		case 4 /* class game21/SpamBlockScreen */:
			SpamBlockScreen.cinitclone();
			break;
		case 5 /* class game21/ParticleBoardScreen */:
			ParticleBoardScreen.cinitclone();
			break;
		case 6 /* class game21/OptionGridPanel */:
			OptionGridPanel.cinitclone();
			break;
		case 7 /* class game21/VolumeOptionsPanel */:
			VolumeOptionsPanel.cinitclone();
			break;
		case 8 /* class game21/ItemSelectPanel */:
			ItemSelectPanel.cinitclone();
			break;
		case 9 /* class game21/PromptDialog */:
			PromptDialog.cinitclone();
			break;
		case 10 /* class game21/NameScreen */:
			NameScreen.cinitclone();
			break;
		case 11 /* class game21/AxeGame */:
			AxeGame.cinitclone();
			break;
		case 12 /* class game21/Enemy */:
			Enemy.cinitclone();
			break;
		case 13 /* class game21/AutoLoginHelper */:
			AutoLoginHelper.cinitclone();
			break;
		case 14 /* class game21/SkillBar */:
			SkillBar.cinitclone();
			break;
		case 15 /* class game21/BossFinder */:
			BossFinder.cinitclone();
			break;
		case 16 /* class game21/MainGameScreen */:
			MainGameScreen.cinitclone();
			break;
		case 17 /* class game21/TextResources */:
			TextResources.cinitclone();
			break;
		case 18 /* class game21/Gate */:
			Gate.cinitclone();
			break;
		case 19 /* class game21/AutoQuestController */:
			AutoQuestController.cinitclone();
			break;
		case 20 /* class game21/NetworkClient */:
			NetworkClient.cinitclone();
			break;
		case 21 /* class game21/RunnerScene */:
			RunnerScene.cinitclone();
			break;
		case 22 /* class game21/ItemInfo */:
			ItemInfo.cinitclone();
			break;
		case 23 /* class game21/SpriteAnimation */:
			SpriteAnimation.cinitclone();
			break;
		case 24 /* class game21/ListEntry */:
			ListEntry.cinitclone();
			break;
		case 25 /* class game21/SpriteCache */:
			SpriteCache.cinitclone();
			break;
		case 26 /* class game21/MathUtil */:
			MathUtil.cinitclone();
			break;
		case 27 /* class game21/Item */:
			Item.cinitclone();
			break;
		case 28 /* class game21/Creature */:
			Creature.cinitclone();
			break;
		case 29 /* class game21/Activity */:
			Activity.cinitclone();
			break;
		case 30 /* class game21/Item2 */:
			Item2.cinitclone();
			break;
		case 31 /* class game21/Equipment */:
			Equipment.cinitclone();
			break;
		case 32 /* class game21/Position */:
			Position.cinitclone();
			break;
		case 33 /* class game21/FrameTable */:
			FrameTable.cinitclone();
			break;
		case 34 /* class game21/AutoPlayer */:
			AutoPlayer.cinitclone();
			break;
		case 35 /* class game21/PacketSender */:
			PacketSender.cinitclone();
			break;
		case 36 /* class game21/MapRegion */:
			MapRegion.cinitclone();
			break;
		case 37 /* class game21/Resource3 */:
			Resource3.cinitclone();
			break;
		case 38 /* class game21/Painter */:
			Painter.cinitclone();
			break;
		case 39 /* class game21/Monster3 */:
			Monster3.cinitclone();
			break;
		case 40 /* class game21/Action */:
			Action.cinitclone();
			break;
		case 41 /* class game21/ItemDefinition */:
			ItemDefinition.cinitclone();
			break;
		case 42 /* class game21/Controller */:
			Controller.cinitclone();
			break;
		case 43 /* class game21/SpriteData */:
			SpriteData.cinitclone();
			break;
		case 44 /* class game21/ServerSettingsScreen */:
			ServerSettingsScreen.cinitclone();
			break;
		case 45 /* class game21/Walker */:
			Walker.cinitclone();
			break;
		case 46 /* class game21/PacketHandler */:
			PacketHandler.cinitclone();
			break;
		case 47 /* class game21/MessageSender */:
			MessageSender.cinitclone();
			break;
		case 48 /* class game21/Fighter */:
			Fighter.cinitclone();
			break;
		case 49 /* class game21/Projectile */:
			Projectile.cinitclone();
			break;
		case 50 /* class game21/Logger */:
			Logger.cinitclone();
			break;
		case 51 /* class game21/TargetPicker */:
			TargetPicker.cinitclone();
			break;
		case 52 /* class game21/Fonts */:
			Fonts.cinitclone();
			break;
		case 53 /* class game21/FloatingItem */:
			FloatingItem.cinitclone();
			break;
		case 54 /* class game21/SettingsScreen */:
			SettingsScreen.cinitclone();
			break;
		case 55 /* class game21/Walker2 */:
			Walker2.cinitclone();
			break;
		case 56 /* class game21/BossAttacks */:
			BossAttacks.cinitclone();
			break;
		case 57 /* class game21/GameEntity */:
			GameEntity.cinitclone();
			break;
		case 58 /* class game21/Notice */:
			Notice.cinitclone();
			break;
		case 59 /* class game21/GameHud */:
			GameHud.cinitclone();
			break;
		case 60 /* class game21/Widget */:
			Widget.cinitclone();
			break;
		case 61 /* class game21/StageScene */:
			StageScene.cinitclone();
			break;
		case 62 /* class game21/HealthBar */:
			HealthBar.cinitclone();
			break;
		case 63 /* class game21/GameFlags */:
			GameFlags.cinitclone();
			break;
		case 64 /* class game21/MenuItem */:
			MenuItem.cinitclone();
			break;
		case 65 /* class game21/SkillAnimation */:
			SkillAnimation.cinitclone();
			break;
		case 66 /* class game21/EntryCache */:
			EntryCache.cinitclone();
			break;
		case 67 /* class game21/PlayerUnit */:
			PlayerUnit.cinitclone();
			break;
		case 68 /* class game21/ScreenSpec */:
			ScreenSpec.cinitclone();
			break;
		case 69 /* class game21/UrlMapper */:
			UrlMapper.cinitclone();
			break;
		case 70 /* class game21/Router */:
			Router.cinitclone();
			break;
		case 71 /* class game21/MenuListener */:
			MenuListener.cinitclone();
			break;
		case 72 /* class game21/Screen */:
			Screen.cinitclone();
			break;
		case 73 /* class game21/Browser */:
			Browser.cinitclone();
			break;
		case 74 /* class game21/Loader */:
			Loader.cinitclone();
			break;
		case 75 /* class game21/CardPanel */:
			CardPanel.cinitclone();
			break;
		case 76 /* class game21/BaseCanvas */:
			BaseCanvas.cinitclone();
			break;
		case 77 /* class game21/GameCanvas */:
			GameCanvas.cinitclone();
			break;
		case 78 /* class game21/MainCanvas */:
			MainCanvas.cinitclone();
			break;
		case 79 /* class game21/ItemListPanel2 */:
			ItemListPanel2.cinitclone();
			break;
		case 80 /* class game21/GridMenu */:
			GridMenu.cinitclone();
			break;
		case 81 /* class game21/InventoryMenu */:
			InventoryMenu.cinitclone();
			break;
		case 82 /* class game21/PetSprite */:
			PetSprite.cinitclone();
			break;
		case 83 /* class game21/ShopMenu */:
			ShopMenu.cinitclone();
			break;
		case 84 /* class game21/ItemIdTable */:
			ItemIdTable.cinitclone();
			break;
		case 85 /* class game21/UpgradePanel */:
			UpgradePanel.cinitclone();
			break;
		case 86 /* class game21/ItemScreen */:
			ItemScreen.cinitclone();
			break;
		case 87 /* class game21/SpeedDialScreen */:
			SpeedDialScreen.cinitclone();
			break;
		case 88 /* class game21/PacketHandler2 */:
			PacketHandler2.cinitclone();
			break;
		case 89 /* class game21/SpeechBubble2 */:
			SpeechBubble2.cinitclone();
			break;
		case 90 /* class game21/Config */:
			Config.cinitclone();
			break;
		case 91 /* class game21/InventoryPanel */:
			InventoryPanel.cinitclone();
			break;
		case 92 /* class game21/ItemListPanel3 */:
			ItemListPanel3.cinitclone();
			break;
		case 93 /* class game21/ClanInfoPanel */:
			ClanInfoPanel.cinitclone();
			break;
		case 94 /* class game21/ShopPanel */:
			ShopPanel.cinitclone();
			break;
		case 95 /* class game21/BaseScreen */:
			BaseScreen.cinitclone();
			break;
		case 96 /* class game21/MainMenu */:
			MainMenu.cinitclone();
			break;
		case 97 /* class game21/ChatTabsPanel */:
			ChatTabsPanel.cinitclone();
			break;
		case 98 /* class game21/TabMenu */:
			TabMenu.cinitclone();
			break;
		case 99 /* class game21/LevelSelectScreen */:
			LevelSelectScreen.cinitclone();
			break;
		case 100 /* class game21/ChoiceMenu */:
			ChoiceMenu.cinitclone();
			break;
		case 101 /* class game21/Network */:
			Network.cinitclone();
			break;
		case 102 /* class game21/BattleScreen */:
			BattleScreen.cinitclone();
			break;
		case 103 /* class game21/AutoMenu */:
			AutoMenu.cinitclone();
			break;
		case 104 /* class game21/LoginScreen */:
			LoginScreen.cinitclone();
			break;
		case 105 /* class game21/ModeScreen */:
			ModeScreen.cinitclone();
			break;
		case 106 /* class game21/SelectionMenu */:
			SelectionMenu.cinitclone();
			break;
		case 107 /* class game21/PanelRenderer */:
			PanelRenderer.cinitclone();
			break;
		case 108 /* class game21/BoardScreen */:
			BoardScreen.cinitclone();
			break;
		case 109 /* class game21/InfoDialog */:
			InfoDialog.cinitclone();
			break;
		case 110 /* class game21/PetPanel */:
			PetPanel.cinitclone();
			break;
		case 111 /* class game21/ShopDialog */:
			ShopDialog.cinitclone();
			break;
		case 112 /* class game21/PagedItemPanel */:
			PagedItemPanel.cinitclone();
			break;
		case 113 /* class game21/ShopPanel2 */:
			ShopPanel2.cinitclone();
			break;
		case 114 /* class game21/MessagePanel */:
			MessagePanel.cinitclone();
			break;
		case 115 /* class game21/ItemListPanel4 */:
			ItemListPanel4.cinitclone();
			break;
		case 116 /* class game21/ItemActionPanel */:
			ItemActionPanel.cinitclone();
			break;
		case 117 /* class game21/MenuScreen */:
			MenuScreen.cinitclone();
			break;
		case 118 /* class game21/ItemListPanel5 */:
			ItemListPanel5.cinitclone();
			break;
		case 119 /* class game21/SlotSelectPanel */:
			SlotSelectPanel.cinitclone();
			break;
		case 120 /* class game21/MarketPanel */:
			MarketPanel.cinitclone();
			break;
		case 121 /* class game21/ItemListPanel6 */:
			ItemListPanel6.cinitclone();
			break;
		case 122 /* class game21/AuctionListPanel */:
			AuctionListPanel.cinitclone();
			break;
		case 123 /* class game21/ItemDetailPanel */:
			ItemDetailPanel.cinitclone();
			break;
		case 124 /* class game21/ShopPanel3 */:
			ShopPanel3.cinitclone();
			break;
		case 125 /* class game21/UpgradePanel2 */:
			UpgradePanel2.cinitclone();
			break;
		case 126 /* class game21/CraftPanel */:
			CraftPanel.cinitclone();
			break;
		case 127 /* class game21/GameScreen */:
			GameScreen.cinitclone();
			break;
		case 128 /* class game21/MainMenu2 */:
			MainMenu2.cinitclone();
			break;
		case 129 /* class game21/ItemListScreen */:
			ItemListScreen.cinitclone();
			break;
		case 130 /* class game21/GameObject */:
			GameObject.cinitclone();
			break;
		case 131 /* class game21/VoyageDialog */:
			VoyageDialog.cinitclone();
			break;
		case 132 /* class game21/RouteMap */:
			RouteMap.cinitclone();
			break;
		case 133 /* class game21/LuckyWheelScreen */:
			LuckyWheelScreen.cinitclone();
			break;
		case 134 /* class game21/WheelScreen */:
			WheelScreen.cinitclone();
			break;
		case 135 /* class game21/PrizeBoardScreen */:
			PrizeBoardScreen.cinitclone();
			break;
		case 136 /* class game21/LuckyWheelScreen2 */:
			LuckyWheelScreen2.cinitclone();
			break;
		case 137 /* class game21/SicBoTable */:
			SicBoTable.cinitclone();
			break;
		case 138 /* class game21/PlayState */:
			PlayState.cinitclone();
			break;
		case 139 /* class game21/Character */:
			Character.cinitclone();
			break;
		case 140 /* class game21/DialogPanel */:
			DialogPanel.cinitclone();
			break;
		case 141 /* class game21/SoundSpawner */:
			SoundSpawner.cinitclone();
			break;
		case 142 /* class game21/PagedView */:
			PagedView.cinitclone();
			break;
		case 143 /* class game21/Dialog */:
			Dialog.cinitclone();
			break;
		case 144 /* class game21/UpgradePanel3 */:
			UpgradePanel3.cinitclone();
			break;
		// 145 is the highest handled id. A new class would take 146, in this switch, in clears and
		// in its regClass call.
		case 145:
			MrQuyet_2.cinitclone();
			break;
		}
	}

	/**
	 * Calls the static clears method of the class numbered id. It is the counterpart of
	 * cinitclones and uses the same id table.
	 */
	public final void clears(int id)
	{
		// This switch uses the same numbering as cinitclones, so each id must name the same class
		// in both. When a class is added, its case number goes into both switches. If only one
		// gets it, that class gets one of the two calls and the other call is silently skipped.
		switch(id)
		{
		case 0 /* class game21/Monster */:
			Monster.clears();
			break;
		case 1 /* class game21/ItemListPanel */:
			ItemListPanel.clears();
			break;
		case 2 /* class game21/OptionsPanel */:
			OptionsPanel.clears();
			break;
		case 3 /* class game21/ChoiceDialog */:
			ChoiceDialog.clears();
			break;
		case 4 /* class game21/SpamBlockScreen */:
			SpamBlockScreen.clears();
			break;
		case 5 /* class game21/ParticleBoardScreen */:
			ParticleBoardScreen.clears();
			break;
		case 6 /* class game21/OptionGridPanel */:
			OptionGridPanel.clears();
			break;
		case 7 /* class game21/VolumeOptionsPanel */:
			VolumeOptionsPanel.clears();
			break;
		case 8 /* class game21/ItemSelectPanel */:
			ItemSelectPanel.clears();
			break;
		case 9 /* class game21/PromptDialog */:
			PromptDialog.clears();
			break;
		case 10 /* class game21/NameScreen */:
			NameScreen.clears();
			break;
		case 11 /* class game21/AxeGame */:
			AxeGame.clears();
			break;
		case 12 /* class game21/Enemy */:
			Enemy.clears();
			break;
		case 13 /* class game21/AutoLoginHelper */:
			AutoLoginHelper.clears();
			break;
		case 14 /* class game21/SkillBar */:
			SkillBar.clears();
			break;
		case 15 /* class game21/BossFinder */:
			BossFinder.clears();
			break;
		case 16 /* class game21/MainGameScreen */:
			MainGameScreen.clears();
			break;
		case 17 /* class game21/TextResources */:
			TextResources.clears();
			break;
		case 18 /* class game21/Gate */:
			Gate.clears();
			break;
		case 19 /* class game21/AutoQuestController */:
			AutoQuestController.clears();
			break;
		case 20 /* class game21/NetworkClient */:
			NetworkClient.clears();
			break;
		case 21 /* class game21/RunnerScene */:
			RunnerScene.clears();
			break;
		case 22 /* class game21/ItemInfo */:
			ItemInfo.clears();
			break;
		case 23 /* class game21/SpriteAnimation */:
			SpriteAnimation.clears();
			break;
		case 24 /* class game21/ListEntry */:
			ListEntry.clears();
			break;
		case 25 /* class game21/SpriteCache */:
			SpriteCache.clears();
			break;
		case 26 /* class game21/MathUtil */:
			MathUtil.clears();
			break;
		case 27 /* class game21/Item */:
			Item.clears();
			break;
		case 28 /* class game21/Creature */:
			Creature.clears();
			break;
		case 29 /* class game21/Activity */:
			Activity.clears();
			break;
		case 30 /* class game21/Item2 */:
			Item2.clears();
			break;
		case 31 /* class game21/Equipment */:
			Equipment.clears();
			break;
		case 32 /* class game21/Position */:
			Position.clears();
			break;
		case 33 /* class game21/FrameTable */:
			FrameTable.clears();
			break;
		case 34 /* class game21/AutoPlayer */:
			AutoPlayer.clears();
			break;
		case 35 /* class game21/PacketSender */:
			PacketSender.clears();
			break;
		case 36 /* class game21/MapRegion */:
			MapRegion.clears();
			break;
		case 37 /* class game21/Resource3 */:
			Resource3.clears();
			break;
		case 38 /* class game21/Painter */:
			Painter.clears();
			break;
		case 39 /* class game21/Monster3 */:
			Monster3.clears();
			break;
		case 40 /* class game21/Action */:
			Action.clears();
			break;
		case 41 /* class game21/ItemDefinition */:
			ItemDefinition.clears();
			break;
		case 42 /* class game21/Controller */:
			Controller.clears();
			break;
		case 43 /* class game21/SpriteData */:
			SpriteData.clears();
			break;
		case 44 /* class game21/ServerSettingsScreen */:
			ServerSettingsScreen.clears();
			break;
		case 45 /* class game21/Walker */:
			Walker.clears();
			break;
		case 46 /* class game21/PacketHandler */:
			PacketHandler.clears();
			break;
		case 47 /* class game21/MessageSender */:
			MessageSender.clears();
			break;
		case 48 /* class game21/Fighter */:
			Fighter.clears();
			break;
		case 49 /* class game21/Projectile */:
			Projectile.clears();
			break;
		case 50 /* class game21/Logger */:
			Logger.clears();
			break;
		case 51 /* class game21/TargetPicker */:
			TargetPicker.clears();
			break;
		case 52 /* class game21/Fonts */:
			Fonts.clears();
			break;
		case 53 /* class game21/FloatingItem */:
			FloatingItem.clears();
			break;
		case 54 /* class game21/SettingsScreen */:
			SettingsScreen.clears();
			break;
		case 55 /* class game21/Walker2 */:
			Walker2.clears();
			break;
		case 56 /* class game21/BossAttacks */:
			BossAttacks.clears();
			break;
		case 57 /* class game21/GameEntity */:
			GameEntity.clears();
			break;
		case 58 /* class game21/Notice */:
			Notice.clears();
			break;
		case 59 /* class game21/GameHud */:
			GameHud.clears();
			break;
		case 60 /* class game21/Widget */:
			Widget.clears();
			break;
		case 61 /* class game21/StageScene */:
			StageScene.clears();
			break;
		case 62 /* class game21/HealthBar */:
			HealthBar.clears();
			break;
		case 63 /* class game21/GameFlags */:
			GameFlags.clears();
			break;
		case 64 /* class game21/MenuItem */:
			MenuItem.clears();
			break;
		case 65 /* class game21/SkillAnimation */:
			SkillAnimation.clears();
			break;
		case 66 /* class game21/EntryCache */:
			EntryCache.clears();
			break;
		case 67 /* class game21/PlayerUnit */:
			PlayerUnit.clears();
			break;
		case 68 /* class game21/ScreenSpec */:
			ScreenSpec.clears();
			break;
		case 69 /* class game21/UrlMapper */:
			UrlMapper.clears();
			break;
		case 70 /* class game21/Router */:
			Router.clears();
			break;
		case 71 /* class game21/MenuListener */:
			MenuListener.clears();
			break;
		case 72 /* class game21/Screen */:
			Screen.clears();
			break;
		case 73 /* class game21/Browser */:
			Browser.clears();
			break;
		case 74 /* class game21/Loader */:
			Loader.clears();
			break;
		case 75 /* class game21/CardPanel */:
			CardPanel.clears();
			break;
		case 76 /* class game21/BaseCanvas */:
			BaseCanvas.clears();
			break;
		case 77 /* class game21/GameCanvas */:
			GameCanvas.clears();
			break;
		case 78 /* class game21/MainCanvas */:
			MainCanvas.clears();
			break;
		case 79 /* class game21/ItemListPanel2 */:
			ItemListPanel2.clears();
			break;
		case 80 /* class game21/GridMenu */:
			GridMenu.clears();
			break;
		case 81 /* class game21/InventoryMenu */:
			InventoryMenu.clears();
			break;
		case 82 /* class game21/PetSprite */:
			PetSprite.clears();
			break;
		case 83 /* class game21/ShopMenu */:
			ShopMenu.clears();
			break;
		case 84 /* class game21/ItemIdTable */:
			ItemIdTable.clears();
			break;
		case 85 /* class game21/UpgradePanel */:
			UpgradePanel.clears();
			break;
		case 86 /* class game21/ItemScreen */:
			ItemScreen.clears();
			break;
		case 87 /* class game21/SpeedDialScreen */:
			SpeedDialScreen.clears();
			break;
		case 88 /* class game21/PacketHandler2 */:
			PacketHandler2.clears();
			break;
		case 89 /* class game21/SpeechBubble2 */:
			SpeechBubble2.clears();
			break;
		case 90 /* class game21/Config */:
			Config.clears();
			break;
		case 91 /* class game21/InventoryPanel */:
			InventoryPanel.clears();
			break;
		case 92 /* class game21/ItemListPanel3 */:
			ItemListPanel3.clears();
			break;
		case 93 /* class game21/ClanInfoPanel */:
			ClanInfoPanel.clears();
			break;
		case 94 /* class game21/ShopPanel */:
			ShopPanel.clears();
			break;
		case 95 /* class game21/BaseScreen */:
			BaseScreen.clears();
			break;
		case 96 /* class game21/MainMenu */:
			MainMenu.clears();
			break;
		case 97 /* class game21/ChatTabsPanel */:
			ChatTabsPanel.clears();
			break;
		case 98 /* class game21/TabMenu */:
			TabMenu.clears();
			break;
		case 99 /* class game21/LevelSelectScreen */:
			LevelSelectScreen.clears();
			break;
		case 100 /* class game21/ChoiceMenu */:
			ChoiceMenu.clears();
			break;
		case 101 /* class game21/Network */:
			Network.clears();
			break;
		case 102 /* class game21/BattleScreen */:
			BattleScreen.clears();
			break;
		case 103 /* class game21/AutoMenu */:
			AutoMenu.clears();
			break;
		case 104 /* class game21/LoginScreen */:
			LoginScreen.clears();
			break;
		case 105 /* class game21/ModeScreen */:
			ModeScreen.clears();
			break;
		case 106 /* class game21/SelectionMenu */:
			SelectionMenu.clears();
			break;
		case 107 /* class game21/PanelRenderer */:
			PanelRenderer.clears();
			break;
		case 108 /* class game21/BoardScreen */:
			BoardScreen.clears();
			break;
		case 109 /* class game21/InfoDialog */:
			InfoDialog.clears();
			break;
		case 110 /* class game21/PetPanel */:
			PetPanel.clears();
			break;
		case 111 /* class game21/ShopDialog */:
			ShopDialog.clears();
			break;
		case 112 /* class game21/PagedItemPanel */:
			PagedItemPanel.clears();
			break;
		case 113 /* class game21/ShopPanel2 */:
			ShopPanel2.clears();
			break;
		case 114 /* class game21/MessagePanel */:
			MessagePanel.clears();
			break;
		case 115 /* class game21/ItemListPanel4 */:
			ItemListPanel4.clears();
			break;
		case 116 /* class game21/ItemActionPanel */:
			ItemActionPanel.clears();
			break;
		case 117 /* class game21/MenuScreen */:
			MenuScreen.clears();
			break;
		case 118 /* class game21/ItemListPanel5 */:
			ItemListPanel5.clears();
			break;
		case 119 /* class game21/SlotSelectPanel */:
			SlotSelectPanel.clears();
			break;
		case 120 /* class game21/MarketPanel */:
			MarketPanel.clears();
			break;
		case 121 /* class game21/ItemListPanel6 */:
			ItemListPanel6.clears();
			break;
		case 122 /* class game21/AuctionListPanel */:
			AuctionListPanel.clears();
			break;
		case 123 /* class game21/ItemDetailPanel */:
			ItemDetailPanel.clears();
			break;
		case 124 /* class game21/ShopPanel3 */:
			ShopPanel3.clears();
			break;
		case 125 /* class game21/UpgradePanel2 */:
			UpgradePanel2.clears();
			break;
		case 126 /* class game21/CraftPanel */:
			CraftPanel.clears();
			break;
		case 127 /* class game21/GameScreen */:
			GameScreen.clears();
			break;
		case 128 /* class game21/MainMenu2 */:
			MainMenu2.clears();
			break;
		case 129 /* class game21/ItemListScreen */:
			ItemListScreen.clears();
			break;
		case 130 /* class game21/GameObject */:
			GameObject.clears();
			break;
		case 131 /* class game21/VoyageDialog */:
			VoyageDialog.clears();
			break;
		case 132 /* class game21/RouteMap */:
			RouteMap.clears();
			break;
		case 133 /* class game21/LuckyWheelScreen */:
			LuckyWheelScreen.clears();
			break;
		case 134 /* class game21/WheelScreen */:
			WheelScreen.clears();
			break;
		case 135 /* class game21/PrizeBoardScreen */:
			PrizeBoardScreen.clears();
			break;
		case 136 /* class game21/LuckyWheelScreen2 */:
			LuckyWheelScreen2.clears();
			break;
		case 137 /* class game21/SicBoTable */:
			SicBoTable.clears();
			break;
		case 138 /* class game21/PlayState */:
			PlayState.clears();
			break;
		case 139 /* class game21/Character */:
			Character.clears();
			break;
		case 140 /* class game21/DialogPanel */:
			DialogPanel.clears();
			break;
		case 141 /* class game21/SoundSpawner */:
			SoundSpawner.clears();
			break;
		case 142 /* class game21/PagedView */:
			PagedView.clears();
			break;
		case 143 /* class game21/Dialog */:
			Dialog.clears();
			break;
		case 144 /* class game21/UpgradePanel3 */:
			UpgradePanel3.clears();
			break;
		case 145:
			MrQuyet_2.clears();
			break;
		}
	}
}
