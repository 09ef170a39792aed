/*
 * Keeps a registry of integer class indices and maps each index to one class's static setup and
 * teardown routines. regClass appends an index to one static Vector, and every Static instance
 * hands that same Vector to its Stack superclass. cinitclones and clears each take an index and
 * call the matching class's cinitclone or clears method. Both switches use the same table of 146
 * indices, 0 through 145, so one registered index names one class for both calls. Any other index
 * matches no case and is silently ignored.
 */
package game23;

import java.util.Vector;

import lib.Stack;

/**
 * Final subclass of Stack that supplies the shared index registry to its superclass and adds the
 * two per-index dispatch methods. It declares no instance fields, so all of its state lives in the
 * static vector.
 */
public final class Static
extends Stack {

	/**
	 * One registry for the whole process, not one per instance, because the field is static. It
	 * holds boxed Integer indices in the order regClass added them. Duplicates are kept, and
	 * nothing in this class ever removes an entry. Vector synchronizes each of its own calls, such
	 * as addElement, but not a sequence of calls.
	 */
	private static Vector staticvector = new Vector();

	/**
	 * Passes the single shared vector object to the Stack constructor rather than building a new
	 * one. Two Static instances are therefore built on the very same vector reference.
	 */
	public Static() {
		super(staticvector);
	}

	/**
	 * Boxes the index and appends it to the end of the shared vector, with no range or duplicate
	 * check. For example, regClass(20) followed by regClass(20) leaves two Integer 20 entries. An
	 * index such as 200 or -1 is stored without complaint but later matches no case in cinitclones
	 * or clears, so nothing runs for it.
	 */
	public static void regClass(int index) {
		// new Integer always allocates a fresh box, so each entry is a distinct object even when
		// two entries hold equal values.
		staticvector.addElement(new Integer(index));
	}

	/**
	 * Runs the static cinitclone routine of the class that the given index selects and returns
	 * nothing. The switch has no default, so an index outside 0..145 returns at once without
	 * calling anything and without an exception. Each case ends in break, so one call reaches
	 * exactly one class.
	 */
	public final void cinitclones(int index) {
		// The case numbers run densely from 0 to 145 with no gaps. Each number must name the same
		// class here as in clears. If one switch is renumbered or reordered without the other, a
		// class's cinitclone would be paired with a different class's clears under the same index.
		switch (index) {
			// Index 0 is the lowest valid value, so a caller that counts from 1 would skip Mob and
			// shift every later class by one.
			case 0: {
				Mob.cinitclone();
				break;
			}
			case 1: {
				ListMenu.cinitclone();
				break;
			}
			case 2: {
				SettingsPanel.cinitclone();
				break;
			}
			case 3: {
				DialogBox.cinitclone();
				break;
			}
			case 4: {
				SpamSettingsScreen.cinitclone();
				break;
			}
			case 5: {
				ItemSlotScreen.cinitclone();
				break;
			}
			case 6: {
				ChoicePanel.cinitclone();
				break;
			}
			case 7: {
				SliderPanel.cinitclone();
				break;
			}
			case 8: {
				ItemListDialog.cinitclone();
				break;
			}
			case 9: {
				PromptDialog.cinitclone();
				break;
			}
			case 10: {
				MenuScreen.cinitclone();
				break;
			}
			case 11: {
				GameLevel.cinitclone();
				break;
			}
			case 12: {
				Enemy.cinitclone();
				break;
			}
			case 13: {
				AutoLoginHelper.cinitclone();
				break;
			}
			case 14: {
				ItemBar.cinitclone();
				break;
			}
			case 15: {
				BossFinder.cinitclone();
				break;
			}
			case 16: {
				PvpScreen.cinitclone();
				break;
			}
			case 17: {
				GameText.cinitclone();
				break;
			}
			case 18: {
				GateObject.cinitclone();
				break;
			}
			case 19: {
				AutoQuestManager.cinitclone();
				break;
			}
			// Worked example: regClass(20) records 20, and then cinitclones(20) lands here and
			// calls GameConnection.cinitclone, while clears(20) lands on the matching case and
			// calls GameConnection.clears.
			case 20: {
				GameConnection.cinitclone();
				break;
			}
			case 21: {
				RunnerScene.cinitclone();
				break;
			}
			case 22: {
				KeyBinding.cinitclone();
				break;
			}
			case 23: {
				AnimatedSprite.cinitclone();
				break;
			}
			case 24: {
				ListItem.cinitclone();
				break;
			}
			case 25: {
				SpriteCache.cinitclone();
				break;
			}
			case 26: {
				TrigMath.cinitclone();
				break;
			}
			case 27: {
				Gear.cinitclone();
				break;
			}
			case 28: {
				Monster.cinitclone();
				break;
			}
			case 29: {
				Rental.cinitclone();
				break;
			}
			// Worked example of the shared numbering: index 30 selects Item here, and index 30 in
			// clears selects Item as well.
			case 30: {
				Item.cinitclone();
				break;
			}
			case 31: {
				Equipment.cinitclone();
				break;
			}
			case 32: {
				Position3D.cinitclone();
				break;
			}
			case 33: {
				FrameTable.cinitclone();
				break;
			}
			case 34: {
				AutoOrder.cinitclone();
				break;
			}
			case 35: {
				PacketSender.cinitclone();
				break;
			}
			case 36: {
				TileMap.cinitclone();
				break;
			}
			case 37: {
				DataRecord.cinitclone();
				break;
			}
			case 38: {
				ScaledGraphics.cinitclone();
				break;
			}
			case 39: {
				Monster2.cinitclone();
				break;
			}
			case 40: {
				Command2.cinitclone();
				break;
			}
			case 41: {
				ItemDef.cinitclone();
				break;
			}
			case 42: {
				CommandRunner.cinitclone();
				break;
			}
			case 43: {
				SpriteData2.cinitclone();
				break;
			}
			case 44: {
				ServerConfigScreen.cinitclone();
				break;
			}
			case 45: {
				Character.cinitclone();
				break;
			}
			case 46: {
				PacketHandler.cinitclone();
				break;
			}
			case 47: {
				GameMessageSender.cinitclone();
				break;
			}
			case 48: {
				Player.cinitclone();
				break;
			}
			case 49: {
				Monster3.cinitclone();
				break;
			}
			case 50: {
				ResourceLoader.cinitclone();
				break;
			}
			case 51: {
				TargetAssist.cinitclone();
				break;
			}
			case 52: {
				Fonts.cinitclone();
				break;
			}
			case 53: {
				Mob2.cinitclone();
				break;
			}
			case 54: {
				SettingsScreen.cinitclone();
				break;
			}
			case 55: {
				Creature2.cinitclone();
				break;
			}
			case 56: {
				ActorBehavior.cinitclone();
				break;
			}
			case 57: {
				Encounter.cinitclone();
				break;
			}
			case 58: {
				MovePath.cinitclone();
				break;
			}
			case 59: {
				GameHud.cinitclone();
				break;
			}
			case 60: {
				Widget.cinitclone();
				break;
			}
			case 61: {
				SkyScene.cinitclone();
				break;
			}
			case 62: {
				ScrollBar2.cinitclone();
				break;
			}
			case 63: {
				DrawFlags.cinitclone();
				break;
			}
			case 64: {
				Attribute.cinitclone();
				break;
			}
			case 65: {
				Animation.cinitclone();
				break;
			}
			case 66: {
				CacheLoader.cinitclone();
				break;
			}
			case 67: {
				Player2.cinitclone();
				break;
			}
			case 68: {
				ImageSpec.cinitclone();
				break;
			}
			case 69: {
				ConnectionFactory.cinitclone();
				break;
			}
			case 70: {
				ScreenManager.cinitclone();
				break;
			}
			case 71: {
				MenuListener.cinitclone();
				break;
			}
			// Index 72 reaches Screen here and in clears, while 95 reaches Screen2 in both. The
			// similar names have no effect on the mapping, only the case number does.
			case 72: {
				Screen.cinitclone();
				break;
			}
			case 73: {
				StringUtil.cinitclone();
				break;
			}
			case 74: {
				IntCollector.cinitclone();
				break;
			}
			case 75: {
				ItemPanel.cinitclone();
				break;
			}
			case 76: {
				BaseCanvas.cinitclone();
				break;
			}
			case 77: {
				GameScreen.cinitclone();
				break;
			}
			case 78: {
				GameCanvas.cinitclone();
				break;
			}
			case 79: {
				InventoryListPanel.cinitclone();
				break;
			}
			case 80: {
				ItemGridPanel.cinitclone();
				break;
			}
			case 81: {
				ShopPanel.cinitclone();
				break;
			}
			case 82: {
				Pet.cinitclone();
				break;
			}
			case 83: {
				ShopTab.cinitclone();
				break;
			}
			case 84: {
				IconIndexTable.cinitclone();
				break;
			}
			case 85: {
				TradePanel2.cinitclone();
				break;
			}
			case 86: {
				UnitListScreen.cinitclone();
				break;
			}
			case 87: {
				DigitPadPanel.cinitclone();
				break;
			}
			case 88: {
				PacketHandlers.cinitclone();
				break;
			}
			case 89: {
				MessageBubble.cinitclone();
				break;
			}
			case 90: {
				Config.cinitclone();
				break;
			}
			case 91: {
				ShopPanel2.cinitclone();
				break;
			}
			case 92: {
				ItemListPanel.cinitclone();
				break;
			}
			case 93: {
				CharacterPanel.cinitclone();
				break;
			}
			case 94: {
				ShopPanel3.cinitclone();
				break;
			}
			case 95: {
				Screen2.cinitclone();
				break;
			}
			case 96: {
				MenuScreen2.cinitclone();
				break;
			}
			case 97: {
				ChatPanel3.cinitclone();
				break;
			}
			case 98: {
				InventoryMenu.cinitclone();
				break;
			}
			case 99: {
				LevelSelectScreen.cinitclone();
				break;
			}
			// Index 100 selects ChoiceDialog, while 143 selects Dialog and 3 selects DialogBox.
			// These are three separate indices, each one tied to its own class in both switches.
			case 100: {
				ChoiceDialog.cinitclone();
				break;
			}
			case 101: {
				Chat.cinitclone();
				break;
			}
			case 102: {
				GameScreen2.cinitclone();
				break;
			}
			case 103: {
				AutoChest.cinitclone();
				break;
			}
			case 104: {
				LoginScreen.cinitclone();
				break;
			}
			case 105: {
				SlotSelectScreen.cinitclone();
				break;
			}
			case 106: {
				ListMenuScreen.cinitclone();
				break;
			}
			case 107: {
				PanelRenderer.cinitclone();
				break;
			}
			case 108: {
				GameMenuScreen.cinitclone();
				break;
			}
			case 109: {
				DialogScreen.cinitclone();
				break;
			}
			case 110: {
				StatusPanel.cinitclone();
				break;
			}
			case 111: {
				ItemMenuWindow.cinitclone();
				break;
			}
			case 112: {
				ItemPageView.cinitclone();
				break;
			}
			case 113: {
				RecordListView.cinitclone();
				break;
			}
			case 114: {
				MenuView.cinitclone();
				break;
			}
			case 115: {
				SquadPanel.cinitclone();
				break;
			}
			case 116: {
				ContactListPanel.cinitclone();
				break;
			}
			case 117: {
				SelectionPanel.cinitclone();
				break;
			}
			case 118: {
				SkillSlotsPanel.cinitclone();
				break;
			}
			case 119: {
				GroupPanel.cinitclone();
				break;
			}
			case 120: {
				ShopPanel4.cinitclone();
				break;
			}
			case 121: {
				CacheListPanel.cinitclone();
				break;
			}
			case 122: {
				AuctionListPanel.cinitclone();
				break;
			}
			case 123: {
				AuctionDetailPanel.cinitclone();
				break;
			}
			case 124: {
				ItemListPanel2.cinitclone();
				break;
			}
			case 125: {
				CraftPanel.cinitclone();
				break;
			}
			case 126: {
				CraftPanel2.cinitclone();
				break;
			}
			case 127: {
				TradeWindow.cinitclone();
				break;
			}
			case 128: {
				MenuScreen3.cinitclone();
				break;
			}
			case 129: {
				ItemListScreen.cinitclone();
				break;
			}
			case 130: {
				TradeSession.cinitclone();
				break;
			}
			case 131: {
				JourneyPanel.cinitclone();
				break;
			}
			case 132: {
				RouteMapPanel.cinitclone();
				break;
			}
			case 133: {
				LuckyPanel.cinitclone();
				break;
			}
			case 134: {
				LuckyWheelMenu.cinitclone();
				break;
			}
			case 135: {
				LuckySpinMenu.cinitclone();
				break;
			}
			case 136: {
				PotionWheelPanel.cinitclone();
				break;
			}
			case 137: {
				TaiXiuPanel.cinitclone();
				break;
			}
			case 138: {
				GameplayScreen.cinitclone();
				break;
			}
			case 139: {
				Character2.cinitclone();
				break;
			}
			case 140: {
				MessageScreen.cinitclone();
				break;
			}
			case 141: {
				Background.cinitclone();
				break;
			}
			case 142: {
				ChapterPager.cinitclone();
				break;
			}
			case 143: {
				Dialog.cinitclone();
				break;
			}
			case 144: {
				SlotPanel.cinitclone();
				break;
			}
			// Index 145 is the highest case. An index of 146 or above falls past every case and
			// makes the whole switch a no-op.
			case 145: {
				MrQuyet_2.cinitclone();
				break;
			}
		}
	}

	/**
	 * Runs the static clears routine of the class that the given index selects, using the same
	 * index-to-class table as cinitclones. As with that method, there is no default case, so an
	 * index with no case does nothing. Nothing here checks whether the matching cinitclone has
	 * already run.
	 */
	public final void clears(int index) {
		// The case numbers follow the same dense order as in cinitclones, 0 through 145. Adding a
		// class means adding a case with the same new number to both switches.
		switch (index) {
			// Index 0 pairs Mob.clears with the Mob.cinitclone call under index 0 in cinitclones.
			case 0: {
				Mob.clears();
				break;
			}
			case 1: {
				ListMenu.clears();
				break;
			}
			case 2: {
				SettingsPanel.clears();
				break;
			}
			case 3: {
				DialogBox.clears();
				break;
			}
			case 4: {
				SpamSettingsScreen.clears();
				break;
			}
			case 5: {
				ItemSlotScreen.clears();
				break;
			}
			case 6: {
				ChoicePanel.clears();
				break;
			}
			case 7: {
				SliderPanel.clears();
				break;
			}
			case 8: {
				ItemListDialog.clears();
				break;
			}
			case 9: {
				PromptDialog.clears();
				break;
			}
			case 10: {
				MenuScreen.clears();
				break;
			}
			case 11: {
				GameLevel.clears();
				break;
			}
			case 12: {
				Enemy.clears();
				break;
			}
			case 13: {
				AutoLoginHelper.clears();
				break;
			}
			case 14: {
				ItemBar.clears();
				break;
			}
			case 15: {
				BossFinder.clears();
				break;
			}
			case 16: {
				PvpScreen.clears();
				break;
			}
			case 17: {
				GameText.clears();
				break;
			}
			case 18: {
				GateObject.clears();
				break;
			}
			case 19: {
				AutoQuestManager.clears();
				break;
			}
			// Index 20 here calls GameConnection.clears, the partner of GameConnection.cinitclone
			// under index 20 above.
			case 20: {
				GameConnection.clears();
				break;
			}
			case 21: {
				RunnerScene.clears();
				break;
			}
			case 22: {
				KeyBinding.clears();
				break;
			}
			case 23: {
				AnimatedSprite.clears();
				break;
			}
			case 24: {
				ListItem.clears();
				break;
			}
			case 25: {
				SpriteCache.clears();
				break;
			}
			case 26: {
				TrigMath.clears();
				break;
			}
			case 27: {
				Gear.clears();
				break;
			}
			case 28: {
				Monster.clears();
				break;
			}
			case 29: {
				Rental.clears();
				break;
			}
			case 30: {
				Item.clears();
				break;
			}
			case 31: {
				Equipment.clears();
				break;
			}
			case 32: {
				Position3D.clears();
				break;
			}
			case 33: {
				FrameTable.clears();
				break;
			}
			case 34: {
				AutoOrder.clears();
				break;
			}
			case 35: {
				PacketSender.clears();
				break;
			}
			case 36: {
				TileMap.clears();
				break;
			}
			case 37: {
				DataRecord.clears();
				break;
			}
			case 38: {
				ScaledGraphics.clears();
				break;
			}
			case 39: {
				Monster2.clears();
				break;
			}
			case 40: {
				Command2.clears();
				break;
			}
			case 41: {
				ItemDef.clears();
				break;
			}
			case 42: {
				CommandRunner.clears();
				break;
			}
			case 43: {
				SpriteData2.clears();
				break;
			}
			case 44: {
				ServerConfigScreen.clears();
				break;
			}
			case 45: {
				Character.clears();
				break;
			}
			case 46: {
				PacketHandler.clears();
				break;
			}
			case 47: {
				GameMessageSender.clears();
				break;
			}
			case 48: {
				Player.clears();
				break;
			}
			case 49: {
				Monster3.clears();
				break;
			}
			case 50: {
				ResourceLoader.clears();
				break;
			}
			case 51: {
				TargetAssist.clears();
				break;
			}
			case 52: {
				Fonts.clears();
				break;
			}
			case 53: {
				Mob2.clears();
				break;
			}
			case 54: {
				SettingsScreen.clears();
				break;
			}
			case 55: {
				Creature2.clears();
				break;
			}
			case 56: {
				ActorBehavior.clears();
				break;
			}
			case 57: {
				Encounter.clears();
				break;
			}
			case 58: {
				MovePath.clears();
				break;
			}
			case 59: {
				GameHud.clears();
				break;
			}
			case 60: {
				Widget.clears();
				break;
			}
			case 61: {
				SkyScene.clears();
				break;
			}
			case 62: {
				ScrollBar2.clears();
				break;
			}
			case 63: {
				DrawFlags.clears();
				break;
			}
			case 64: {
				Attribute.clears();
				break;
			}
			case 65: {
				Animation.clears();
				break;
			}
			case 66: {
				CacheLoader.clears();
				break;
			}
			case 67: {
				Player2.clears();
				break;
			}
			case 68: {
				ImageSpec.clears();
				break;
			}
			case 69: {
				ConnectionFactory.clears();
				break;
			}
			case 70: {
				ScreenManager.clears();
				break;
			}
			case 71: {
				MenuListener.clears();
				break;
			}
			// Index 72 tears down Screen, which matches what index 72 set up in cinitclones.
			case 72: {
				Screen.clears();
				break;
			}
			case 73: {
				StringUtil.clears();
				break;
			}
			case 74: {
				IntCollector.clears();
				break;
			}
			case 75: {
				ItemPanel.clears();
				break;
			}
			case 76: {
				BaseCanvas.clears();
				break;
			}
			case 77: {
				GameScreen.clears();
				break;
			}
			case 78: {
				GameCanvas.clears();
				break;
			}
			case 79: {
				InventoryListPanel.clears();
				break;
			}
			case 80: {
				ItemGridPanel.clears();
				break;
			}
			case 81: {
				ShopPanel.clears();
				break;
			}
			case 82: {
				Pet.clears();
				break;
			}
			case 83: {
				ShopTab.clears();
				break;
			}
			case 84: {
				IconIndexTable.clears();
				break;
			}
			case 85: {
				TradePanel2.clears();
				break;
			}
			case 86: {
				UnitListScreen.clears();
				break;
			}
			case 87: {
				DigitPadPanel.clears();
				break;
			}
			case 88: {
				PacketHandlers.clears();
				break;
			}
			case 89: {
				MessageBubble.clears();
				break;
			}
			case 90: {
				Config.clears();
				break;
			}
			case 91: {
				ShopPanel2.clears();
				break;
			}
			case 92: {
				ItemListPanel.clears();
				break;
			}
			case 93: {
				CharacterPanel.clears();
				break;
			}
			case 94: {
				ShopPanel3.clears();
				break;
			}
			case 95: {
				Screen2.clears();
				break;
			}
			case 96: {
				MenuScreen2.clears();
				break;
			}
			case 97: {
				ChatPanel3.clears();
				break;
			}
			case 98: {
				InventoryMenu.clears();
				break;
			}
			case 99: {
				LevelSelectScreen.clears();
				break;
			}
			// Index 100 calls ChoiceDialog.clears, keeping the same pairing that index 100 has in
			// cinitclones.
			case 100: {
				ChoiceDialog.clears();
				break;
			}
			case 101: {
				Chat.clears();
				break;
			}
			case 102: {
				GameScreen2.clears();
				break;
			}
			case 103: {
				AutoChest.clears();
				break;
			}
			case 104: {
				LoginScreen.clears();
				break;
			}
			case 105: {
				SlotSelectScreen.clears();
				break;
			}
			case 106: {
				ListMenuScreen.clears();
				break;
			}
			case 107: {
				PanelRenderer.clears();
				break;
			}
			case 108: {
				GameMenuScreen.clears();
				break;
			}
			case 109: {
				DialogScreen.clears();
				break;
			}
			case 110: {
				StatusPanel.clears();
				break;
			}
			case 111: {
				ItemMenuWindow.clears();
				break;
			}
			case 112: {
				ItemPageView.clears();
				break;
			}
			case 113: {
				RecordListView.clears();
				break;
			}
			case 114: {
				MenuView.clears();
				break;
			}
			case 115: {
				SquadPanel.clears();
				break;
			}
			case 116: {
				ContactListPanel.clears();
				break;
			}
			case 117: {
				SelectionPanel.clears();
				break;
			}
			case 118: {
				SkillSlotsPanel.clears();
				break;
			}
			case 119: {
				GroupPanel.clears();
				break;
			}
			case 120: {
				ShopPanel4.clears();
				break;
			}
			case 121: {
				CacheListPanel.clears();
				break;
			}
			case 122: {
				AuctionListPanel.clears();
				break;
			}
			case 123: {
				AuctionDetailPanel.clears();
				break;
			}
			case 124: {
				ItemListPanel2.clears();
				break;
			}
			case 125: {
				CraftPanel.clears();
				break;
			}
			case 126: {
				CraftPanel2.clears();
				break;
			}
			case 127: {
				TradeWindow.clears();
				break;
			}
			case 128: {
				MenuScreen3.clears();
				break;
			}
			case 129: {
				ItemListScreen.clears();
				break;
			}
			case 130: {
				TradeSession.clears();
				break;
			}
			case 131: {
				JourneyPanel.clears();
				break;
			}
			case 132: {
				RouteMapPanel.clears();
				break;
			}
			case 133: {
				LuckyPanel.clears();
				break;
			}
			case 134: {
				LuckyWheelMenu.clears();
				break;
			}
			case 135: {
				LuckySpinMenu.clears();
				break;
			}
			case 136: {
				PotionWheelPanel.clears();
				break;
			}
			case 137: {
				TaiXiuPanel.clears();
				break;
			}
			case 138: {
				GameplayScreen.clears();
				break;
			}
			case 139: {
				Character2.clears();
				break;
			}
			case 140: {
				MessageScreen.clears();
				break;
			}
			case 141: {
				Background.clears();
				break;
			}
			case 142: {
				ChapterPager.clears();
				break;
			}
			case 143: {
				Dialog.clears();
				break;
			}
			case 144: {
				SlotPanel.clears();
				break;
			}
			// The last valid index, matching case 145 in cinitclones. Higher or negative indices
			// fall through every case and return without effect.
			case 145: {
				MrQuyet_2.clears();
				break;
			}
		}
	}
}
