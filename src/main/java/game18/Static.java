/*
 * Dispatches small integer ids to per-class static clear and set-up routines across the game18
 * classes, and collects registered ids in one shared Vector that every instance hands to the
 * lib.Stack base constructor. Callers add ids through the static regClass; constructing a Static
 * then passes that same Vector object upward. The two instance methods use one numbering, so id n
 * selects the same class in clears and in cinitclones: id 0 reaches Character in both, and id 145
 * is the last case in both. An id outside 0 to 145 matches no case, and either method then returns
 * without touching any class.
 */
package game18;

import java.util.Vector;

import lib.Stack;

/**
 * Being final, with both dispatch methods also final, the id-to-class tables cannot be replaced by
 * a subclass; the only input each dispatch call takes is the int id.
 */
public final class Static extends Stack {
	// Registers a class index for the static state handling done by the base stack.
	public static void regClass(int classId) {
		// Boxes the id in a new Integer each call and appends it at the end of the Vector, so
		// entries keep the order in which they were registered. No range check is done here: an id
		// below 0 or above 145 is stored even though neither switch handles it. Registering the
		// same id twice leaves two equal entries. Calling this static method initializes the class
		// first, so staticvector is already built when addElement runs.
		staticvector.addElement(new Integer(classId));
	}
	/**
	 * One Vector for the whole class, shared by regClass and by every constructor call rather than
	 * held per instance. Each Vector method holds the Vector's own lock while it runs, so
	 * concurrent addElement calls do not interleave inside one append.
	 */
	private static Vector staticvector = new Vector();
	public Static() {
		// Passes the shared reference, not a fresh list, so every Static instance gives its base
		// class the same Vector object that regClass appends to.
		super(staticvector);
	}
	// Resets the static state of the class registered under the given index.
	public final void clears(int id) {
		// A switch over the dense ids 0 to 145 that must stay in step with the switch in
		// cinitclones, where each id calls the matching set-up routine for the same class. Adding
		// a class means adding the same case number to both switches; shifting a number in only
		// one of them would pair one class's clearing with another class's set-up. Most targets
		// expose a static clears(), but a few use other names, such as clearStatics, clearKinds or
		// resetStatics, and are called by those names.
		switch(id) {
			// Id 0 is Character in both switches; Character2 is a separate entry at id 49.
			case 0:
				Character.clears();
				break;
			case 1:
				ItemMenu.clears();
				break;
			case 2:
				OptionsPage.clears();
				break;
			case 3:
				DialogBox.clears();
				break;
			case 4:
				SpamFilterMenu.clears();
				break;
			case 5:
				ItemSlotPanel.clears();
				break;
			case 6:
				ChoicePanel.clears();
				break;
			case 7:
				VolumePanel.clears();
				break;
			case 8:
				ItemSelectPanel.clears();
				break;
			case 9:
				ChoiceDialog.clears();
				break;
			case 10:
				GameScreen.clears();
				break;
			case 11:
				AxeGame.clears();
				break;
			case 12:
				PlayerSprite.clears();
				break;
			case 13:
				AutoLoginHint.clears();
				break;
			case 14:
				ScrollingItemBar.clears();
				break;
			case 15:
				BossFinder.clears();
				break;
			case 16:
				MapScreen.clears();
				break;
			case 17:
				UiText.clears();
				break;
			case 18:
				GateObject.clears();
				break;
			case 19:
				AutoAttack.clears();
				break;
			case 20:
				NetworkConnection.clears();
				break;
			case 21:
				RedlineScene.clears();
				break;
			case 22:
				Record.clears();
				break;
			case 23:
				// Example: clears(23) calls AnimatedSprite.clearStatics(), and cinitclones(23)
				// calls AnimatedSprite.initStatics(), the same class under the same id.
				AnimatedSprite.clearStatics();
				break;
			case 24:
				// Entry pairs clearKinds here with initStatics at id 24 in cinitclones, so its two
				// routine names do not mirror each other as the clears and cinitclone pairs do.
				Entry.clearKinds();
				break;
			case 25:
				SpriteCache.clears();
				break;
			case 26:
				Trig.clearStatics();
				break;
			case 27:
				Item.clears();
				break;
			case 28:
				Mob.clears();
				break;
			case 29:
				Mission.clears();
				break;
			case 30:
				GameItem.clears();
				break;
			case 31:
				Building.clears();
				break;
			case 32:
				Area.clears();
				break;
			case 33:
				FrameTable.clears();
				break;
			case 34:
				MealBot.clears();
				break;
			case 35:
				PacketSender.clears();
				break;
			case 36:
				TileMap.clears();
				break;
			case 37:
				DataBlock.clears();
				break;
			case 38:
				Canvas2D.clears();
				break;
			case 39:
				FrameMonster.clears();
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
				LayoutData.clears();
				break;
			case 44:
				SettingsScreen.clears();
				break;
			case 45:
				Npc.clears();
				break;
			case 46:
				CommandHandler.clears();
				break;
			case 47:
				OutgoingPackets.clears();
				break;
			case 48:
				Fighter.clears();
				break;
			case 49:
				Character2.clears();
				break;
			case 50:
				Credentials.clears();
				break;
			case 51:
				AutoTarget.clears();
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
				Agent.clears();
				break;
			case 56:
				AttackPattern.clears();
				break;
			case 57:
				Overlay.clears();
				break;
			case 58:
				CommandInfo.clears();
				break;
			case 59:
				HudOverlay.clears();
				break;
			case 60:
				Button.clears();
				break;
			case 61:
				SkyLevel.clears();
				break;
			case 62:
				// Ids 62 to 66 form a run that calls clearStatics here and initStatics in
				// cinitclones.
				ScrollBar.clearStatics();
				break;
			case 63:
				ToggleFlags.clearStatics();
				break;
			case 64:
				ItemEntry.clearStatics();
				break;
			case 65:
				AnimatedSprite2.clearStatics();
				break;
			case 66:
				DataLoader.clearStatics();
				break;
			case 67:
				HeroUnit.clears();
				break;
			case 68:
				PageEntry.clears();
				break;
			case 69:
				ConnectionFactory.clears();
				break;
			case 70:
				ScreenManager.clears();
				break;
			case 71:
				CommandHandler2.clears();
				break;
			case 72:
				AbstractPage.clears();
				break;
			case 73:
				Screens.clears();
				break;
			case 74:
				Class229.clears();
				break;
			case 75:
				InfoPanel.clears();
				break;
			case 76:
				// Ids 76 and 77 call resetStatics and id 78 calls clears; under the same three ids
				// cinitclones calls initStatics, initStatics and initStaticState.
				BaseCanvas.resetStatics();
				break;
			case 77:
				GameCanvas.resetStatics();
				break;
			case 78:
				MainCanvas.clears();
				break;
			case 79:
				ListPanel.clears();
				break;
			case 80:
				ItemGridMenu.clears();
				break;
			case 81:
				ItemActionMenu.clears();
				break;
			case 82:
				ToolbarSprite.clears();
				break;
			case 83:
				ShopPanel2.clears();
				break;
			case 84:
				IdRemapTable.clears();
				break;
			case 85:
				UpgradePanel.clears();
				break;
			case 86:
				StackMenuPanel.clears();
				break;
			case 87:
				KeypadScreen.clears();
				break;
			case 88:
				PacketHandlers.clears();
				break;
			case 89:
				SpeechBubble2.clears();
				break;
			case 90:
				Flags.clears();
				break;
			case 91:
				OptionsPanel.clears();
				break;
			case 92:
				InventoryPanel.clears();
				break;
			case 93:
				ClanInfoPanel.clears();
				break;
			case 94:
				ItemListBox.clears();
				break;
			case 95:
				Screen.clears();
				break;
			case 96:
				MainMenu.clears();
				break;
			case 97:
				SocialChatPanel.clears();
				break;
			case 98:
				TabbedWindow.clears();
				break;
			case 99:
				BattleScreen.clears();
				break;
			case 100:
				ChoiceDialog2.clears();
				break;
			case 101:
				Clock.clears();
				break;
			case 102:
				GameScene.clears();
				break;
			case 103:
				AutoMenu.clears();
				break;
			case 104:
				LoginScreen.clears();
				break;
			case 105:
				AvatarScreen.clears();
				break;
			case 106:
				ListMenu.clears();
				break;
			case 107:
				PanelRenderer.clears();
				break;
			case 108:
				BoardScreen.clears();
				break;
			case 109:
				MessageScreen.clears();
				break;
			case 110:
				ArmyPanel.clears();
				break;
			case 111:
				UnitListDialog.clears();
				break;
			case 112:
				InventoryScreen.clears();
				break;
			case 113:
				ShopScreen.clears();
				break;
			case 114:
				MenuScreen.clears();
				break;
			case 115:
				ItemListPanel.clears();
				break;
			case 116:
				MarketPanel.clears();
				break;
			case 117:
				ListMenu2.clears();
				break;
			case 118:
				InventoryWindow.clears();
				break;
			case 119:
				ItemSlotsWindow.clears();
				break;
			case 120:
				MarketWindow.clears();
				break;
			case 121:
				ItemListPanel2.clears();
				break;
			case 122:
				AuctionListScreen.clears();
				break;
			case 123:
				AuctionDetailScreen.clears();
				break;
			case 124:
				ItemListPanel3.clears();
				break;
			case 125:
				CraftPanel.clears();
				break;
			case 126:
				SlotScreen.clears();
				break;
			case 127:
				TeamSetupScreen.clears();
				break;
			case 128:
				MainMenuScreen.clears();
				break;
			case 129:
				ItemListScreen.clears();
				break;
			case 130:
				Shop.clears();
				break;
			case 131:
				JourneyPanel.clears();
				break;
			case 132:
				RouteMapScreen.clears();
				break;
			case 133:
				LuckyWheel.clears();
				break;
			case 134:
				WheelScreen.clears();
				break;
			case 135:
				BonusWheelScreen.clears();
				break;
			case 136:
				PotionWheel.clears();
				break;
			case 137:
				SicBoTable.clears();
				break;
			case 138:
				MapLoadingScreen.clears();
				break;
			case 139:
				Actor.clears();
				break;
			case 140:
				GameOverPanel.clears();
				break;
			case 141:
				ActionSpawner.clears();
				break;
			case 142:
				ItemPager.clears();
				break;
			case 143:
				DialogPanel.clears();
				break;
			case 144:
				SummaryPanel.clears();
				break;
			// Highest id handled; clears(146), or any negative id, matches no case and returns
			// with no exception and no class touched.
			case 145:
				MrQuyet_2.clears();
				break;
		}
	}
	// Re-runs the static initialization of the class registered under the given index.
	public final void cinitclones(int id) {
		// Uses the same numbering as clears, so id n here calls the set-up routine of the class
		// that clears(n) dispatches to. Every case ends in break, so one call reaches exactly one
		// class, and an id with no case leaves all classes untouched. Most cases call cinitclone,
		// but several classes use initStatics, initClass, init or initStaticState, each called by
		// its own name.
		switch(id) {
			case 0:
				Character.cinitclone();
				break;
			case 1:
				ItemMenu.cinitclone();
				break;
			case 2:
				OptionsPage.cinitclone();
				break;
			case 3:
				DialogBox.cinitclone();
				break;
			case 4:
				SpamFilterMenu.cinitclone();
				break;
			case 5:
				ItemSlotPanel.cinitclone();
				break;
			case 6:
				ChoicePanel.cinitclone();
				break;
			case 7:
				VolumePanel.cinitclone();
				break;
			case 8:
				ItemSelectPanel.cinitclone();
				break;
			case 9:
				ChoiceDialog.cinitclone();
				break;
			case 10:
				GameScreen.cinitclone();
				break;
			case 11:
				AxeGame.cinitclone();
				break;
			case 12:
				PlayerSprite.cinitclone();
				break;
			case 13:
				AutoLoginHint.cinitclone();
				break;
			case 14:
				ScrollingItemBar.cinitclone();
				break;
			case 15:
				BossFinder.cinitclone();
				break;
			case 16:
				MapScreen.cinitclone();
				break;
			case 17:
				UiText.cinitclone();
				break;
			case 18:
				GateObject.cinitclone();
				break;
			case 19:
				AutoAttack.cinitclone();
				break;
			case 20:
				NetworkConnection.cinitclone();
				break;
			case 21:
				RedlineScene.cinitclone();
				break;
			case 22:
				Record.cinitclone();
				break;
			case 23:
				AnimatedSprite.initStatics();
				break;
			case 24:
				Entry.initStatics();
				break;
			case 25:
				SpriteCache.cinitclone();
				break;
			case 26:
				// Trig at id 26 follows the same clearStatics and initStatics pairing as
				// AnimatedSprite at id 23.
				Trig.initStatics();
				break;
			case 27:
				Item.cinitclone();
				break;
			case 28:
				Mob.cinitclone();
				break;
			case 29:
				Mission.cinitclone();
				break;
			case 30:
				GameItem.cinitclone();
				break;
			case 31:
				Building.cinitclone();
				break;
			case 32:
				Area.cinitclone();
				break;
			case 33:
				FrameTable.cinitclone();
				break;
			case 34:
				MealBot.cinitclone();
				break;
			case 35:
				PacketSender.cinitclone();
				break;
			case 36:
				// TileMap uses initClass here but clears in the other switch, both at id 36.
				TileMap.initClass();
				break;
			case 37:
				DataBlock.cinitclone();
				break;
			case 38:
				Canvas2D.cinitclone();
				break;
			case 39:
				FrameMonster.cinitclone();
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
				LayoutData.cinitclone();
				break;
			case 44:
				SettingsScreen.cinitclone();
				break;
			case 45:
				Npc.cinitclone();
				break;
			case 46:
				CommandHandler.cinitclone();
				break;
			case 47:
				OutgoingPackets.cinitclone();
				break;
			case 48:
				Fighter.cinitclone();
				break;
			case 49:
				Character2.cinitclone();
				break;
			case 50:
				Credentials.cinitclone();
				break;
			case 51:
				// AutoTarget's set-up routine is named init, while its clearing routine at id 51
				// is the usual clears.
				AutoTarget.init();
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
				Agent.cinitclone();
				break;
			case 56:
				AttackPattern.cinitclone();
				break;
			case 57:
				Overlay.cinitclone();
				break;
			case 58:
				CommandInfo.cinitclone();
				break;
			case 59:
				HudOverlay.cinitclone();
				break;
			case 60:
				Button.cinitclone();
				break;
			case 61:
				// SkyLevel at id 61 pairs initClass here with clears in the other switch.
				SkyLevel.initClass();
				break;
			case 62:
				ScrollBar.initStatics();
				break;
			case 63:
				ToggleFlags.initStatics();
				break;
			case 64:
				ItemEntry.initStatics();
				break;
			case 65:
				AnimatedSprite2.initStatics();
				break;
			case 66:
				DataLoader.initStatics();
				break;
			case 67:
				HeroUnit.cinitclone();
				break;
			case 68:
				PageEntry.cinitclone();
				break;
			case 69:
				ConnectionFactory.cinitclone();
				break;
			case 70:
				ScreenManager.cinitclone();
				break;
			case 71:
				CommandHandler2.cinitclone();
				break;
			case 72:
				AbstractPage.cinitclone();
				break;
			case 73:
				Screens.cinitclone();
				break;
			case 74:
				Class229.cinitclone();
				break;
			case 75:
				InfoPanel.cinitclone();
				break;
			case 76:
				BaseCanvas.initStatics();
				break;
			case 77:
				GameCanvas.initStatics();
				break;
			case 78:
				// MainCanvas at id 78 pairs initStaticState here with clears in the other switch.
				MainCanvas.initStaticState();
				break;
			case 79:
				ListPanel.cinitclone();
				break;
			case 80:
				ItemGridMenu.cinitclone();
				break;
			case 81:
				ItemActionMenu.cinitclone();
				break;
			case 82:
				ToolbarSprite.cinitclone();
				break;
			case 83:
				ShopPanel2.cinitclone();
				break;
			case 84:
				IdRemapTable.cinitclone();
				break;
			case 85:
				UpgradePanel.cinitclone();
				break;
			case 86:
				StackMenuPanel.cinitclone();
				break;
			case 87:
				KeypadScreen.cinitclone();
				break;
			case 88:
				PacketHandlers.cinitclone();
				break;
			case 89:
				SpeechBubble2.cinitclone();
				break;
			case 90:
				Flags.cinitclone();
				break;
			case 91:
				OptionsPanel.cinitclone();
				break;
			case 92:
				InventoryPanel.cinitclone();
				break;
			case 93:
				ClanInfoPanel.cinitclone();
				break;
			case 94:
				ItemListBox.cinitclone();
				break;
			case 95:
				Screen.cinitclone();
				break;
			case 96:
				MainMenu.cinitclone();
				break;
			case 97:
				SocialChatPanel.cinitclone();
				break;
			case 98:
				TabbedWindow.cinitclone();
				break;
			case 99:
				BattleScreen.cinitclone();
				break;
			case 100:
				ChoiceDialog2.cinitclone();
				break;
			case 101:
				Clock.cinitclone();
				break;
			case 102:
				GameScene.cinitclone();
				break;
			case 103:
				AutoMenu.cinitclone();
				break;
			case 104:
				LoginScreen.cinitclone();
				break;
			case 105:
				AvatarScreen.cinitclone();
				break;
			case 106:
				ListMenu.cinitclone();
				break;
			case 107:
				PanelRenderer.cinitclone();
				break;
			case 108:
				BoardScreen.cinitclone();
				break;
			case 109:
				MessageScreen.cinitclone();
				break;
			case 110:
				ArmyPanel.cinitclone();
				break;
			case 111:
				UnitListDialog.cinitclone();
				break;
			case 112:
				InventoryScreen.cinitclone();
				break;
			case 113:
				ShopScreen.cinitclone();
				break;
			case 114:
				MenuScreen.cinitclone();
				break;
			case 115:
				ItemListPanel.cinitclone();
				break;
			case 116:
				MarketPanel.cinitclone();
				break;
			case 117:
				ListMenu2.cinitclone();
				break;
			case 118:
				InventoryWindow.cinitclone();
				break;
			case 119:
				ItemSlotsWindow.cinitclone();
				break;
			case 120:
				MarketWindow.cinitclone();
				break;
			case 121:
				ItemListPanel2.cinitclone();
				break;
			case 122:
				AuctionListScreen.cinitclone();
				break;
			case 123:
				AuctionDetailScreen.cinitclone();
				break;
			case 124:
				ItemListPanel3.cinitclone();
				break;
			case 125:
				CraftPanel.cinitclone();
				break;
			case 126:
				SlotScreen.cinitclone();
				break;
			case 127:
				TeamSetupScreen.cinitclone();
				break;
			case 128:
				MainMenuScreen.cinitclone();
				break;
			case 129:
				ItemListScreen.cinitclone();
				break;
			case 130:
				Shop.cinitclone();
				break;
			case 131:
				JourneyPanel.cinitclone();
				break;
			case 132:
				RouteMapScreen.cinitclone();
				break;
			case 133:
				LuckyWheel.cinitclone();
				break;
			case 134:
				WheelScreen.cinitclone();
				break;
			case 135:
				BonusWheelScreen.cinitclone();
				break;
			case 136:
				PotionWheel.cinitclone();
				break;
			case 137:
				SicBoTable.cinitclone();
				break;
			case 138:
				MapLoadingScreen.cinitclone();
				break;
			case 139:
				Actor.cinitclone();
				break;
			case 140:
				GameOverPanel.cinitclone();
				break;
			case 141:
				ActionSpawner.cinitclone();
				break;
			case 142:
				ItemPager.cinitclone();
				break;
			case 143:
				DialogPanel.cinitclone();
				break;
			case 144:
				SummaryPanel.cinitclone();
				break;
			case 145:
				// Highest id handled. To add a class, append case 146 here and the matching case
				// 146 in clears so both tables stay aligned; ids above 145 reach no class until
				// both cases exist.
				MrQuyet_2.cinitclone();
				break;
		}
	}
}
