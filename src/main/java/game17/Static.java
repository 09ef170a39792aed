/*
 * Keeps one shared list of integer class indices and turns an index into a call on one of 146
 * classes. regClass appends a boxed int to a static Vector, and every Static instance passes that
 * same Vector to the lib.Stack superclass constructor. cinitclones(i) and clears(i) both use the
 * same index table from 0 to 145, so a given index reaches the same class in both methods. They
 * differ only in which static method of that class they call: cinitclone() or clears(). An index
 * outside 0..145 matches no case, so neither method does anything with it.
 */
package game17;

import java.util.Vector;

import lib.Stack;

/**
 * The class has no instance fields of its own. Its only state is the static registry below, so
 * every instance sees the same registered indices. Any other behaviour comes from lib.Stack.
 */
public final class Static extends Stack
{
	/**
	 * The Vector is created when the class is initialized, before any constructor or static call
	 * can run, so regClass works even if no Static object exists yet. Entries stay in call order,
	 * and duplicates are kept. Nothing in this class ever removes them.
	 */
	private static Vector staticvector = new Vector();

	/**
	 * Every instance gives the superclass the same Vector object rather than a fresh one. That way
	 * all instances are built over one shared registry instead of each holding its own.
	 */
	public Static()
	{
		// Arguments to an explicit super(...) call cannot refer to instance fields, because the
		// object is not yet initialized at that point. A static field is allowed, and it is
		// already set by the time any constructor runs.
		super(staticvector);
	}

	/**
	 * Appends the index to the end of the shared registry. No range check is done. A value such as
	 * 200 or -1 is stored like any other, but it later matches no case in cinitclones or clears.
	 * Registering the same index twice adds two separate entries.
	 */
	public static void regClass(int i)
	{
		// Vector holds Objects, so the int has to be wrapped. Each call allocates a new Integer,
		// and a reader must cast the entry back and call intValue() to get the index. Vector's
		// methods are synchronized, so concurrent calls to regClass cannot corrupt the list.
		staticvector.addElement(new Integer(i));
	}

	/**
	 * Calls the static cinitclone() of the class that index i stands for, and does nothing else.
	 * For example, cinitclones(12) reaches Player.cinitclone() and cinitclones(145) reaches the
	 * last entry. No value is returned, and any exception thrown by the target's cinitclone()
	 * propagates to the caller.
	 */
	public final void cinitclones(int i)
	{
	// The switch has no default branch. An index outside 0..145, such as 146 or -1, runs no case
	// and returns quietly, without throwing. The caller gets no sign that nothing was called.
	switch (i) {
		// The numbers work as positional ids shared with clears below. If one class is renumbered
		// here but not there, a single index would start one class's cinitclone() and reset a
		// different class's state.
		case    0: Creature          .cinitclone(); break;
		case    1: ItemListDialog    .cinitclone(); break;
		case    2: OptionsPanel      .cinitclone(); break;
		case    3: NpcDialog         .cinitclone(); break;
		case    4: ChatFilterScreen  .cinitclone(); break;
		case    5: CraftScreen       .cinitclone(); break;
		case    6: OptionPanel       .cinitclone(); break;
		case    7: VolumePanel       .cinitclone(); break;
		case    8: ItemGridPanel2    .cinitclone(); break;
		case    9: PopupPrompt       .cinitclone(); break;
		case   10: ChatScreen        .cinitclone(); break;	
		case   11: LevelScreen       .cinitclone(); break;
		case   12: Player            .cinitclone(); break;
		case   13: AutoLoginHelper   .cinitclone(); break;
		case   14: ScrollBar         .cinitclone(); break;
		case   15: BossFinder        .cinitclone(); break;
		case   16: PvpScreen         .cinitclone(); break;
		case   17: UiStrings         .cinitclone(); break;
		case   18: GateObject        .cinitclone(); break;
		case   19: QuestHelper       .cinitclone(); break;
		case   20: ServerConnection  .cinitclone(); break;
		case   21: GameScene         .cinitclone(); break;
		case   22: Record            .cinitclone(); break;
		case   23: SpriteAnimation   .cinitclone(); break;
		case   24: ChatMessage       .cinitclone(); break;
		case   25: ImageCache        .cinitclone(); break;
		case   26: MathUtil          .cinitclone(); break;
		case   27: Card              .cinitclone(); break;
		case   28: Monster           .cinitclone(); break;
		case   29: TimedTask         .cinitclone(); break;
		case   30: Consumable        .cinitclone(); break;
		case   31: ItemEntry         .cinitclone(); break;
		case   32: Position          .cinitclone(); break;
		case   33: TileTable         .cinitclone(); break;
		case   34: AutoFeeder        .cinitclone(); break;
		case   35: PacketSender      .cinitclone(); break;
		case   36: MapRegion         .cinitclone(); break;
		case   37: ResourceData      .cinitclone(); break;
		case   38: GraphicsWrapper   .cinitclone(); break;
		case   39: MonsterSprite2    .cinitclone(); break;
		case   40: Action            .cinitclone(); break;
		case   41: ItemDef           .cinitclone(); break;	
		case   42: ActionSequence    .cinitclone(); break;
		case   43: SpriteData        .cinitclone(); break;
		case   44: ServerSettingsForm.cinitclone(); break;
		case   45: Npc               .cinitclone(); break;
		case   46: PacketHandler     .cinitclone(); break;
		case   47: PacketSender3     .cinitclone(); break;
		case   48: Fighter           .cinitclone(); break;
		case   49: Projectile        .cinitclone(); break;
		case   50: Resources         .cinitclone(); break;
		case   51: AutoWalker        .cinitclone(); break;
		case   52: Fonts             .cinitclone(); break;
		case   53: FlyingText        .cinitclone(); break;
		case   54: SettingScreen     .cinitclone(); break;
		case   55: Agent             .cinitclone(); break;
		case   56: BoardScreen       .cinitclone(); break;
		case   57: HudOverlay        .cinitclone(); break;
		case   58: Coordinate        .cinitclone(); break;
		case   59: PositionSender    .cinitclone(); break;
		case   60: Widget            .cinitclone(); break;
		case   61: GameStage         .cinitclone(); break;
		case   62: ScrollBar2        .cinitclone(); break;
		case   63: ToggleFlags       .cinitclone(); break;
		case   64: ItemInfo          .cinitclone(); break;
		case   65: SkillEffect       .cinitclone(); break;
		case   66: VerdataLoader     .cinitclone(); break;
		case   67: Player2           .cinitclone(); break;
		case   68: PageEntry         .cinitclone(); break;
		case   69: UrlMapper         .cinitclone(); break;
		// Indices are spread evenly with no gaps from 0 upward. For example, 70 is the index for
		// Navigator in both methods, and 71 is the index for MenuCommandListener in both.
		case   70: Navigator         .cinitclone(); break;
		case   71: MenuCommandListener.cinitclone(); break;
		case   72: Page              .cinitclone(); break;
		case   73: TextUtil          .cinitclone(); break;
		case   74: Loader            .cinitclone(); break;
		case   75: HudPanel          .cinitclone(); break;
		case   76: GameCanvas        .cinitclone(); break;
		case   77: TouchGameCanvas   .cinitclone(); break;
		case   78: GameCanvas2       .cinitclone(); break;
		case   79: EntryListPanel    .cinitclone(); break;
		case   80: ItemMenu          .cinitclone(); break;
		case   81: SellMenu          .cinitclone(); break;
		case   82: Pet               .cinitclone(); break;
		case   83: ShopPanel         .cinitclone(); break;
		case   84: SlotTables        .cinitclone(); break;
		case   85: BetPanel          .cinitclone(); break;
		case   86: PageMenu          .cinitclone(); break;
		case   87: DialerScreen      .cinitclone(); break;
		case   88: PacketHandler2    .cinitclone(); break;
		case   89: MessageBubble     .cinitclone(); break;
		case   90: ScrollBar3        .cinitclone(); break;
		case   91: TabbedMenuPanel   .cinitclone(); break;
		case   92: ItemListPanel2    .cinitclone(); break;
		case   93: ClanPanel         .cinitclone(); break;
		case   94: ShopListPanel     .cinitclone(); break;
		case   95: Screen            .cinitclone(); break;
		case   96: MenuScreen        .cinitclone(); break;
		case   97: ChatMainPanel     .cinitclone(); break;
		case   98: ListMenu          .cinitclone(); break;
		case   99: LevelSelectScreen .cinitclone(); break;
		case  100: ChoiceMenu        .cinitclone(); break;
		case  101: Connection2       .cinitclone(); break;
		case  102: GameScreen        .cinitclone(); break;
		case  103: AutoFeatures      .cinitclone(); break;
		case  104: LoginScreen       .cinitclone(); break;
		case  105: SlotMenu          .cinitclone(); break;
		case  106: ChoicePanel       .cinitclone(); break;
		case  107: PanelRenderer     .cinitclone(); break;
		case  108: CalendarMenu      .cinitclone(); break;
		case  109: ProfileCard       .cinitclone(); break;
		case  110: PartyDialog       .cinitclone(); break;
		case  111: ItemDialog        .cinitclone(); break;
		case  112: ItemMenu2         .cinitclone(); break;
		case  113: ListMenu2         .cinitclone(); break;
		case  114: TitledMenu        .cinitclone(); break;
		case  115: InventoryPanel    .cinitclone(); break;
		case  116: ActionPanel       .cinitclone(); break;
		case  117: MenuWindow        .cinitclone(); break;
		case  118: EntryListPanel2   .cinitclone(); break;
		case  119: EntryGridPanel    .cinitclone(); break;
		case  120: FriendsPanel      .cinitclone(); break;
		case  121: ItemsPanel        .cinitclone(); break;
		case  122: AuctionPanel      .cinitclone(); break;
		case  123: AuctionDetailPanel.cinitclone(); break;
		case  124: ItemListPanel3    .cinitclone(); break;
		case  125: ItemGridPanel3    .cinitclone(); break;
		case  126: ActionPanel2      .cinitclone(); break;
		case  127: TradeScreen       .cinitclone(); break;
		case  128: GameScreen2       .cinitclone(); break;
		case  129: ItemMenu3         .cinitclone(); break;
		case  130: ShopManager       .cinitclone(); break;
		case  131: SailingScreen     .cinitclone(); break;
		case  132: RouteMapScreen    .cinitclone(); break;
		case  133: LuckyWheel        .cinitclone(); break;
		case  134: SpinWheelScreen   .cinitclone(); break;
		case  135: BonusWheelScreen  .cinitclone(); break;
		case  136: PotionScreen      .cinitclone(); break;
		case  137: TaiXiuPanel       .cinitclone(); break;
		case  138: PlayScreen        .cinitclone(); break;
		case  139: Player3           .cinitclone(); break;
		case  140: PromptScreen      .cinitclone(); break;
		case  141: Background        .cinitclone(); break;
		case  142: PageScreen        .cinitclone(); break;
		case  143: Dialog            .cinitclone(); break;
		case  144: SlotPanel         .cinitclone(); break;
		// 145 is the highest index handled. To add another class, use case 146 here and in clears,
		// keeping the same class at the same number in both switches.
		case  145: MrQuyet_2         .cinitclone(); break;
		}
	}

	/**
	 * This is the counterpart of cinitclones and uses exactly the same index-to-class table. It
	 * calls the target class's static clears() instead of cinitclone(). For example, clears(12)
	 * reaches Player.clears() and clears(0) reaches Creature.clears(). No value is returned.
	 */
	public final void clears(int i)
	{
	// As in cinitclones, there is no default branch. An index registered outside 0..145 is skipped
	// here without an error, so that class's clears() is never reached through this method.
	switch (i) {
		// Index 0 must name the same class as case 0 in cinitclones. The same goes for every other
		// index, so that the reset reaches the class that cinitclones set up.
		case    0: Creature.clears(); break;
		case    1: ItemListDialog.clears(); break;
		case    2: OptionsPanel.clears(); break;
		case    3: NpcDialog.clears(); break;
		case    4: ChatFilterScreen.clears(); break;
		case    5: CraftScreen.clears(); break;
		case    6: OptionPanel.clears(); break;
		case    7: VolumePanel.clears(); break;
		case    8: ItemGridPanel2.clears(); break;
		case    9: PopupPrompt.clears(); break;
		case   10: ChatScreen.clears(); break;	
		case   11: LevelScreen.clears(); break;
		case   12: Player.clears(); break;
		case   13: AutoLoginHelper.clears(); break;
		case   14: ScrollBar.clears(); break;
		case   15: BossFinder.clears(); break;
		case   16: PvpScreen.clears(); break;
		case   17: UiStrings.clears(); break;
		case   18: GateObject.clears(); break;
		case   19: QuestHelper.clears(); break;
		case   20: ServerConnection.clears(); break;
		case   21: GameScene.clears(); break;
		case   22: Record.clears(); break;
		case   23: SpriteAnimation.clears(); break;
		case   24: ChatMessage.clears(); break;
		case   25: ImageCache.clears(); break;
		case   26: MathUtil.clears(); break;
		case   27: Card.clears(); break;
		case   28: Monster.clears(); break;
		case   29: TimedTask.clears(); break;
		case   30: Consumable.clears(); break;
		case   31: ItemEntry.clears(); break;
		case   32: Position.clears(); break;
		case   33: TileTable.clears(); break;
		case   34: AutoFeeder.clears(); break;
		case   35: PacketSender.clears(); break;
		case   36: MapRegion.clears(); break;
		case   37: ResourceData.clears(); break;
		case   38: GraphicsWrapper.clears(); break;
		case   39: MonsterSprite2.clears(); break;
		case   40: Action.clears(); break;
		case   41: ItemDef.clears(); break;	
		case   42: ActionSequence.clears(); break;
		case   43: SpriteData.clears(); break;
		case   44: ServerSettingsForm.clears(); break;
		case   45: Npc.clears(); break;
		case   46: PacketHandler.clears(); break;
		case   47: PacketSender3.clears(); break;
		case   48: Fighter.clears(); break;
		case   49: Projectile.clears(); break;
		case   50: Resources.clears(); break;
		case   51: AutoWalker.clears(); break;
		case   52: Fonts.clears(); break;
		case   53: FlyingText.clears(); break;
		case   54: SettingScreen.clears(); break;
		case   55: Agent.clears(); break;
		case   56: BoardScreen.clears(); break;
		case   57: HudOverlay.clears(); break;
		case   58: Coordinate.clears(); break;
		case   59: PositionSender.clears(); break;
		case   60: Widget.clears(); break;
		case   61: GameStage.clears(); break;
		case   62: ScrollBar2.clears(); break;
		case   63: ToggleFlags.clears(); break;
		case   64: ItemInfo.clears(); break;
		case   65: SkillEffect.clears(); break;
		case   66: VerdataLoader.clears(); break;
		case   67: Player2.clears(); break;
		case   68: PageEntry.clears(); break;
		case   69: UrlMapper.clears(); break;
		case   70: Navigator.clears(); break;
		case   71: MenuCommandListener.clears(); break;
		case   72: Page.clears(); break;
		case   73: TextUtil.clears(); break;
		case   74: Loader.clears(); break;
		case   75: HudPanel.clears(); break;
		case   76: GameCanvas.clears(); break;
		case   77: TouchGameCanvas.clears(); break;
		case   78: GameCanvas2.clears(); break;
		case   79: EntryListPanel.clears(); break;
		case   80: ItemMenu.clears(); break;
		case   81: SellMenu.clears(); break;
		// Index 82 reaches Pet here, just as it does in cinitclones. The extra whitespace after
		// the break has no effect.
		case   82: Pet.clears(); break;	
		case   83: ShopPanel.clears(); break;
		case   84: SlotTables.clears(); break;
		case   85: BetPanel.clears(); break;
		case   86: PageMenu.clears(); break;
		case   87: DialerScreen.clears(); break;
		case   88: PacketHandler2.clears(); break;
		case   89: MessageBubble.clears(); break;
		case   90: ScrollBar3.clears(); break;
		case   91: TabbedMenuPanel.clears(); break;
		case   92: ItemListPanel2.clears(); break;
		case   93: ClanPanel.clears(); break;
		case   94: ShopListPanel.clears(); break;
		case   95: Screen.clears(); break;
		case   96: MenuScreen.clears(); break;
		case   97: ChatMainPanel.clears(); break;
		case   98: ListMenu.clears(); break;
		case   99: LevelSelectScreen.clears(); break;
		case  100: ChoiceMenu.clears(); break;
		case  101: Connection2.clears(); break;
		case  102: GameScreen.clears(); break;
		case  103: AutoFeatures.clears(); break;
		case  104: LoginScreen.clears(); break;
		case  105: SlotMenu.clears(); break;
		case  106: ChoicePanel.clears(); break;
		case  107: PanelRenderer.clears(); break;
		case  108: CalendarMenu.clears(); break;
		case  109: ProfileCard.clears(); break;
		case  110: PartyDialog.clears(); break;
		case  111: ItemDialog.clears(); break;
		case  112: ItemMenu2.clears(); break;
		case  113: ListMenu2.clears(); break;
		case  114: TitledMenu.clears(); break;
		case  115: InventoryPanel.clears(); break;
		case  116: ActionPanel.clears(); break;
		case  117: MenuWindow.clears(); break;
		case  118: EntryListPanel2.clears(); break;
		case  119: EntryGridPanel.clears(); break;
		case  120: FriendsPanel.clears(); break;
		case  121: ItemsPanel.clears(); break;
		case  122: AuctionPanel.clears(); break;
		case  123: AuctionDetailPanel.clears(); break;
		case  124: ItemListPanel3.clears(); break;
		case  125: ItemGridPanel3.clears(); break;
		case  126: ActionPanel2.clears(); break;
		case  127: TradeScreen.clears(); break;
		case  128: GameScreen2.clears(); break;
		case  129: ItemMenu3.clears(); break;
		case  130: ShopManager.clears(); break;
		case  131: SailingScreen.clears(); break;
		case  132: RouteMapScreen.clears(); break;
		case  133: LuckyWheel.clears(); break;
		case  134: SpinWheelScreen.clears(); break;
		case  135: BonusWheelScreen.clears(); break;
		case  136: PotionScreen.clears(); break;
		case  137: TaiXiuPanel.clears(); break;
		case  138: PlayScreen.clears(); break;
		case  139: Player3.clears(); break;
		case  140: PromptScreen.clears(); break;
		case  141: Background.clears(); break;
		case  142: PageScreen.clears(); break;
		case  143: Dialog.clears(); break;
		case  144: SlotPanel.clears(); break;
		// This is the last case, matching case 145 in cinitclones. Any class added after it needs
		// a new index in both switches, and a regClass call with that index.
		case  145: MrQuyet_2.clears(); break;
		}
	}
}
