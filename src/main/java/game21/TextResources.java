/*
 * Holds the game's user-facing text as mutable public static fields: single strings for labels,
 * prompts, messages and sentence fragments, plus string arrays whose positions are read by index.
 * Every field starts out null. initTextResources fills them with Vietnamese text, and clears sets
 * them back to null, so a reader sees text only between those two calls. Class initialization
 * calls Static.regClass(17) and then cinitclone, which calls Loader.load(56) and then
 * clearIdentityFields, so ten arrays are null when initialization ends. Many values begin or end
 * with a space or hold %s slots, so exact spacing and slot counts matter to whatever joins or
 * formats them.
 */
package game21;

/**
 * Localized text resources: UI labels, system messages and text arrays.
 */
public final class TextResources
{
	/**
	 * Each String field here is null until initTextResources runs and null again after clears. A
	 * read between those calls gets the text assigned in initTextResources; any other read gets
	 * null, and calling a method on it throws NullPointerException.
	 */
	public static String AccountLabel;
	/**
	 * Gets the same text as PasswordHint but is a separate field, so editing one assignment in
	 * initTextResources leaves the other unchanged.
	 */
	public static String PasswordLabel;
	public static String DeleteLabel;
	public static String ChatLabel;
	public static String CloseLabel;
	public static String LoginLabel;
	public static String BackLabel;
	public static String RetryLabel;
	public static String ExitLabel;
	public static String ConnectionLostMessage;
	public static String NextLabel;
	public static String LevelAbbrev;
	public static String ReviveLabel;
	public static String ReturnToVillageLabel;
	public static String ReviveChoicePrompt;
	public static String ReturnToVillagePrompt;
	/**
	 * Its text holds a line break between its two words, so it spans two lines wherever the
	 * drawing code honors \n.
	 */
	public static String ReceiveExpLabel;
	public static String CreateLabel;
	public static String SelectLabel;
	public static String DownloadLabel;
	public static String MenuLabel;
	public static String InventoryLabel;
	public static String UseLabel;
	public static String EquipBannerLabel;
	public static String ButcherLabel;
	public static String InfoLabel;
	public static String RemoveBannerLabel;
	public static String DisableButcherLabel;
	public static String HotkeyLabel;
	/**
	 * Its text ends with a space, so anything appended directly after it stays one space apart.
	 */
	public static String KeyPrefix;
	public static String AddPointsLabel;
	/**
	 * Differs from InfoLabel only in capitalization. The two are separate fields, so each can be
	 * changed without touching the other.
	 */
	public static String InfoTitle;
	public static String PriceLabel;
	public static String AddPointsPrompt;
	public static String AddPointsTitle;
	public static String PotentialPointsLabel;
	public static String SkillsLabel;
	public static String AddOnePointPrompt;
	public static String SkillMaxLevelMessage;
	public static String BuyLabel;
	public static String BuyQuantityPrompt;
	public static String PleaseWaitMessage;
	public static String SellLabel;
	public static String DiscardLabel;
	/**
	 * Its text holds three %s slots: one after a run of three spaces, and two after a line break.
	 * Formatting it with values a, b and c puts a after the spaces and "b c" on the second line.
	 * Passing it to String.format with fewer than three arguments throws
	 * MissingFormatArgumentException.
	 */
	public static String SellConfirmPrompt;
	/**
	 * Its text holds two %s slots separated by one space, just before the question mark.
	 * Formatting it with a and b gives "… a b?", so the two values must be supplied in that order.
	 */
	public static String DiscardConfirmPrompt;
	public static String QuestLabel;
	/**
	 * MainSuffix and SubSuffix both begin with a space, so appending either one directly to a
	 * quest name keeps a gap before the parenthesis.
	 */
	public static String MainSuffix;
	public static String SubSuffix;
	public static String EquipmentLabel;
	public static String ReceiveLabel;
	public static String ReturnLabel;
	public static String SocialLabel;
	public static String GatherLabel;
	public static String KillLabel;
	public static String CancelLabel;
	public static String DisplayLabel;
	public static String PartyInfoLabel;
	public static String QuestItemsLabel;
	public static String PartyLabel;
	/**
	 * Its text begins with a space and ends with a question mark, so it only reads as a sentence
	 * when a name is placed directly before it.
	 */
	public static String PartyInviteSuffix;
	public static String AcceptLabel;
	/**
	 * Gets the same text as InvitePartyTitle, but the two are independent fields, so changing one
	 * assignment in initTextResources does not change the other.
	 */
	public static String InviteToPartyLabel;
	public static String LeavePartyLabel;
	public static String KickFromPartyLabel;
	public static String AddFriendLabel;
	public static String FunctionsLabel;
	public static String ChatTabLabel;
	public static String GuildLabel;
	public static String IncomingMessagesLabel;
	public static String GuildMasterLabel;
	public static String NotificationLabel;
	public static String ThisEntryLabel;
	public static String ChangeLabel;
	public static String NoSimilarEquipmentMessage;
	public static String RegisterLabel;
	public static String EmptyNamePasswordMessage;
	public static String EmptyCharNameMessage;
	public static String DoneLabel;
	public static String SettingsLabel;
	public static String PriorityLabel;
	public static String DamageLabel;
	public static String MpCostLabel;
	public static String TargetCountLabel;
	public static String SplashRangeLabel;
	public static String CooldownLabel;
	public static String SkillLabel;
	public static String AutoRecoverLabel;
	public static String AutoAttackLabel;
	/**
	 * OnLabel and OffLabel each end with a space, so a setting name appended directly after them
	 * stays separated, as in OnLabel + AutoAttackLabel.
	 */
	public static String OnLabel;
	public static String OffLabel;
	/**
	 * Unlike PartyInviteSuffix, CrewInviteMessage and JoinRequestMessage, its text has no leading
	 * space, so whatever is placed before it must supply its own separator.
	 */
	public static String AddFriendPrompt;
	public static String EmptyListMessage;
	public static String FriendListLabel;
	public static String BlacklistLabel;
	public static String UpdateLabel;
	public static String NextPageLabel;
	public static String PreviousPageLabel;
	public static String RemoveFriendLabel;
	public static String EventsLabel;
	public static String FriendRequestLabel;
	public static String InvitePartyTitle;
	public static String ViewLabel;
	public static String KeyInputLabel;
	public static String TouchInputLabel;
	/**
	 * Gets the same text as TakeOutLabel, while DepositLabel and PutInLabel get different texts.
	 * These are four independent fields, not aliases.
	 */
	public static String WithdrawLabel;
	public static String DepositLabel;
	public static String CheckingDataMessage;
	public static String NotEnoughEnergyMessage;
	public static String InventoryFullMessage;
	public static String AutoPickupLabel;
	public static String CompletionLevelLabel;
	public static String CompletedLabel;
	public static String RewardPrefix;
	public static String QuestReturnPrefix;
	public static String DuelInviteLabel;
	public static String DuelLabel;
	/**
	 * Its text holds two %s slots: the first at the very start, the second at the end after the
	 * stake word. String.format with fewer than two arguments throws
	 * MissingFormatArgumentException.
	 */
	public static String DuelInviteMessage;
	public static String EffectLabel;
	public static String LearnLabel;
	public static String DealLabel;
	public static String InLabel;
	public static String ConnectionFailedMessage;
	public static String DataFetchFailedMessage;
	public static String ZoneLabel;
	public static String BerryCurrencyLabel;
	public static String RubyCurrencyLabel;
	public static String EmailOrPhoneLabel;
	public static String PasswordHint;
	public static String CharacterNameLabel;
	public static String ReceivedPrefix;
	public static String RepeatSuffix;
	public static String NewQuestLabel;
	/**
	 * Its text holds a single %s slot in mid-sentence, so it takes exactly one value when
	 * formatted.
	 */
	public static String MeetNpcForQuestMessage;
	public static String QuestInfoLabel;
	public static String TeleportLabel;
	/**
	 * Its text ends with a space, so an item description appended directly after it stays
	 * separated.
	 */
	public static String SellPrefix;
	public static String WhiteLabel;
	public static String NoWhiteItemMessage;
	public static String WhiteGreenLabel;
	public static String NoWhiteGreenItemMessage;
	public static String SellBulkLabel;
	public static String ItemWord;
	/**
	 * QuitGamePrompt, QuitPrompt and QuitToLoginPrompt are three distinct questions with different
	 * wording, each kept in its own field.
	 */
	public static String QuitGamePrompt;
	public static String QuitPrompt;
	public static String DeleteCharModePrompt;
	/**
	 * DayUnit, HourUnit and MinuteUnit carry no spaces, while MinutesAgoSuffix and HoursSuffix
	 * begin with a space. Joining a number to a unit needs an explicit separator; joining it to a
	 * suffix does not.
	 */
	public static String DayUnit;
	public static String HourUnit;
	public static String MinuteUnit;
	/**
	 * Its text ends with neither a space nor punctuation, so a duration appended directly to it
	 * would need its own leading space. LockedCharMessage has the same shape.
	 */
	public static String DeleteCharPermanentWarning;
	public static String LockedCharMessage;
	public static String DeleteCharLabel;
	public static String InnateSkillLabel;
	/**
	 * Its text ends with a space, so the name of what is loading can be appended directly.
	 */
	public static String LoadingPrefix;
	public static String LoadingDataMessage;
	public static String LogoutLabel;
	public static String SupportAgentLabel;
	/**
	 * Gets the same text as RankPositionLabel, including the trailing space. The two are separate
	 * fields.
	 */
	public static String PositionLabel;
	public static String FreeLabel;
	public static String ScreenLabel;
	public static String EnterGameLabel;
	public static String SelectSupportLabel;
	public static String PotentialLabel;
	public static String NoPotentialMessage;
	public static String LoggingInMessage;
	public static String WorldChannelLabel;
	public static String EnterContentLabel;
	/**
	 * Gets the same text as UpgradeButton. They are independent fields, so translating one does
	 * not translate the other.
	 */
	public static String UpgradeLabel;
	public static String MaterialLabel;
	public static String TakeOutLabel;
	public static String PutInLabel;
	public static String EnhanceLabel;
	public static String SplitItemLabel;
	public static String DestroyLabel;
	public static String CombineMaterialLabel;
	public static String CombineLabel;
	public static String CombineQuantityPrompt;
	public static String SwitchToVirtualKeysLabel;
	public static String SwitchToTouchLabel;
	public static String DisableButcherStateLabel;
	public static String ButcherEnabledMessage;
	public static String TradeLabel;
	public static String LockLabel;
	public static String EnterMoneyLabel;
	public static String ConfirmLabel;
	/**
	 * TransferAmountPrompt, TradeQuantityPrompt and CombineQuantityPrompt are complete sentences
	 * with no slot, so no value is meant to be appended.
	 */
	public static String TransferAmountPrompt;
	public static String TradeInviteLabel;
	/**
	 * Like AddFriendPrompt, its text has no leading space and reads as the end of a sentence, so
	 * the name placed before it needs its own separator.
	 */
	public static String TradeInviteMessage;
	public static String TradeQuantityPrompt;
	public static String CarrierNpcLabel;
	public static String TransportLabel;
	public static String ExchangeGoodsLabel;
	public static String SelfInfoLabel;
	/**
	 * Its text ends with ": ", so a number appended directly after it reads as "Xp: 120".
	 */
	public static String XpPrefix;
	public static String ChooseFriendPrompt;
	public static String SupportOfferMessage;
	public static String AllLabel;
	public static String ChestLabel;
	public static String AutoDepositLabel;
	public static String AutoDepositPrompt;
	public static String CannotChangeStateWhileHurtMessage;
	public static String QuantityLabel;
	public static String SeaOnlySkillMessage;
	public static String HpFullMessage;
	public static String EnergyFullMessage;
	public static String LowConfigLabel;
	public static String SkillAwakenMessage;
	public static String ActiveSkillLabel;
	public static String SupportSkillLabel;
	public static String SeaSkillLabel;
	public static String ProfessionSkillLabel;
	public static String NewGameLabel;
	public static String LoginAccountLabel;
	public static String RegisteredSuccessMessage;
	public static String GuideLabel;
	public static String SkipLabel;
	public static String PirateLabel;
	public static String GoodLuckMessage;
	public static String MeetGapMessage;
	public static String OwnedLabel;
	public static String CancelQuestLabel;
	public static String EquippedLabel;
	public static String NewSkillLabel;
	public static String DishWord;
	/**
	 * Its text ends with a space and no punctuation, so the stat name is appended directly after
	 * it to finish the question.
	 */
	public static String AddPotentialPointsPrompt;
	public static String ExpandLabel;
	public static String TakeAllMaterialsLabel;
	public static String TakeAllGemsLabel;
	public static String CutAllMaterialsLabel;
	public static String CutAllGemsLabel;
	/**
	 * TakeAmountPrompt and CutAmountPrompt both end with a space, so the item word is appended
	 * directly to complete the question.
	 */
	public static String TakeAmountPrompt;
	public static String EnterQuantityMessage;
	public static String CutAmountPrompt;
	public static String SearchLabel;
	public static String ReadyLabel;
	public static String CancelSearchLabel;
	public static String PvpWelcomeMessage;
	public static String SearchingOpponentMessage;
	/**
	 * Its text contains a line break and ends with ": ", so the remaining time appended after it
	 * lands on the second line. The 30-second figure is only text; nothing in this class ties it
	 * to a timer value.
	 */
	public static String ReadyCountdownMessage;
	public static String SearchCanceledMessage;
	public static String PvpPointsLabel;
	public static String WinLossLabel;
	public static String WaitOpponentReadyMessage;
	/**
	 * Unlike ReadyCountdownMessage, its text ends with ":" and no space, so a value appended
	 * directly after it sits against the colon.
	 */
	public static String OpponentReadyMessage;
	public static String InMatchMessage;
	public static String UpgradeItemPrompt;
	/**
	 * WantToBuyPrefix, AttackPrefix and SupportPrefix each end with a space, so a name or value
	 * appended directly to them stays separated.
	 */
	public static String WantToBuyPrefix;
	public static String AttackPrefix;
	public static String SupportPrefix;
	public static String NoSupportSkillMessage;
	public static String GuildInternalPointsLabel;
	/**
	 * Its text begins with a space, so it can be appended directly to a name or number.
	 */
	public static String LevelUpLabel;
	public static String SupportLabel;
	public static String HomeLabel;
	public static String ForumLabel;
	public static String ChangePasswordLabel;
	public static String ForgotPasswordLabel;
	/**
	 * Its text begins with a space, so it reads correctly only when a player name is placed
	 * directly before it.
	 */
	public static String PartyJoinPrompt;
	public static String JoinPartyLabel;
	public static String AdminTestLabel;
	public static String SocketLabel;
	public static String PunchHoleLabel;
	public static String NoItemToInsertMessage;
	public static String NoGemToSocketMessage;
	public static String SocketItemLabel;
	public static String PunchItemLabel;
	public static String RemoveGemLabel;
	public static String TakeGemLabel;
	public static String CombineGemLabel;
	public static String OpenNextLabel;
	public static String CombineStoneLabel;
	public static String ContinuePlayingLabel;
	public static String TopUpCardLabel;
	public static String SendingCardInfoMessage;
	/**
	 * Differs from QuitGamePrompt and QuitPrompt in that its text also mentions going back to the
	 * login screen.
	 */
	public static String QuitToLoginPrompt;
	public static String LockedLabel;
	public static String NoCombineCountMessage;
	public static String CombineContinueLabel;
	public static String SoundLabel;
	public static String MusicLabel;
	public static String EffectsLabel;
	public static String UnequipLabel;
	public static String ListLabel;
	public static String AutoReviveItemLabel;
	public static String AutoReviveOnMessage;
	public static String ReviveItemUseMessage;
	public static String RedLineFailedMessage;
	public static String RedLinePassedMessage;
	public static String EvilActiveSkillLabel;
	public static String EvilInnateSkillLabel;
	public static String EvilSupportSkillLabel;
	public static String StartLabel;
	public static String SelectBannerLabel;
	public static String ClearMemoryLabel;
	public static String ClearMemoryWarning;
	public static String CannotConnectRetryMessage;
	public static String CrewLabel;
	public static String BrothersLabel;
	/**
	 * MinutesAgoSuffix and HoursSuffix begin with a space, while DaysAgoSuffix does not. A number
	 * joined to DaysAgoSuffix needs its own separator, and WeekAgoLabel is a complete phrase that
	 * already includes its number.
	 */
	public static String MinutesAgoSuffix;
	public static String HoursSuffix;
	public static String CaptainRole;
	public static String FirstMateRole;
	public static String NavigatorRole;
	public static String CrewmateRole;
	public static String GiftLabel;
	public static String QuestListLabel;
	public static String LevelLabel;
	public static String ExpelLabel;
	public static String GiftTitle;
	public static String PromoteLabel;
	public static String LeaveCrewLabel;
	/**
	 * WantToPrefix ends with a space and LeaveCrewSuffix does not begin with one. Joined as
	 * WantToPrefix + LeaveCrewSuffix, they read as one question, with the prefix's trailing space
	 * as the only separator.
	 */
	public static String WantToPrefix;
	public static String LeaveCrewSuffix;
	public static String StatsLabel;
	public static String GuildAnnouncementPrompt;
	public static String GuildAnnouncementLabel;
	public static String RejectLabel;
	/**
	 * Its text begins with a space and ends with a question mark, so the applicant's name goes
	 * directly before it.
	 */
	public static String JoinRequestMessage;
	public static String ContributeLabel;
	/**
	 * ChooseBannerPrefix ends with a space and BannerFlagSuffix begins with one. Placing a banner
	 * name between them yields one question with single spaces on both sides.
	 */
	public static String ChooseBannerPrefix;
	public static String BannerFlagSuffix;
	public static String InviteToCrewLabel;
	public static String ApplyToCrewLabel;
	public static String CrewInviteLabel;
	/**
	 * Its text begins with a space, so the inviter's name goes directly before it.
	 */
	public static String CrewInviteMessage;
	public static String TransformLabel;
	public static String TransferEnhanceLabel;
	public static String RateLabel;
	/**
	 * Its text ends with a space after its last word, so the fee is appended directly to finish
	 * the sentence.
	 */
	public static String TransferEnhanceRatePrompt;
	public static String SetAutoAttackFirstMessage;
	/**
	 * Its text begins with a space, so it can be appended directly to a name, like MainSuffix and
	 * SubSuffix.
	 */
	public static String CrewSuffix;
	public static String UpgradeButton;
	public static String DaysAgoSuffix;
	public static String WeekAgoLabel;
	public static String YouLabel;
	public static String CrewStorageLabel;
	public static String RebirthLabel;
	public static String RebirthPrefix;
	public static String AnnouncementLabel;
	public static String HaHaLabel;
	/**
	 * The 180-minute limit appears only in this text and in PlayTimeHealthWarning. Nothing in this
	 * class enforces or checks it.
	 */
	public static String MinorPlaytimeWarning;
	public static String ClaimGiftLabel;
	public static String ClaimedLabel;
	public static String FinalAchievementLabel;
	public static String NotSoldLabel;
	public static String ShowNameLabel;
	/**
	 * PagePrefix ends with a space so a page number can follow directly, while PageLabel has no
	 * trailing space.
	 */
	public static String PagePrefix;
	/**
	 * Its text begins with a space, so the count is placed directly before it.
	 */
	public static String PeopleInWaitingRoomSuffix;
	public static String ShowCostumeLabel;
	public static String CostumeWeaponLabel;
	public static String PageLabel;
	public static String NoDataMessage;
	public static String ReclaimLabel;
	public static String StopSellingLabel;
	public static String WeaponHatLabel;
	public static String OutfitLabel;
	public static String JewelryLabel;
	public static String MaterialCategoryLabel;
	public static String ItemCategoryLabel;
	public static String EvilEnhanceLabel;
	public static String SkillEnhanceLabel;
	public static String ShopLabel;
	public static String CurrentLabel;
	public static String DeputyBoardLabel;
	public static String MaxLabel;
	/**
	 * MaxLabel and MaxLevelLabel are separate texts, a short tag and a full phrase, and are not
	 * derived from each other.
	 */
	public static String MaxLevelLabel;
	public static String ExtolLabel;
	public static String EvilLevelLabel;
	public static String DecorationLabel;
	public static String ExchangeGiftLabel;
	public static String CheckLabel;
	public static String GiftsLabel;
	public static String PlayTimeHealthWarning;
	public static String PassedWaterfallMessage;
	public static String WaterfallFailedMessage;
	public static String SearchingForOpponentMessage;
	public static String InMatchLabel;
	public static String TapSearchWhenReadyMessage;
	public static String OpenLabel;
	public static String QuestsLabel;
	public static String WantedLabel;
	public static String NoNearbyMonsterMessage;
	public static String SkillLevelTooLowMessage;
	public static String BackgroundLabel;
	public static String ServerAbbrev;
	public static String ChangeItemsLabel;
	public static String NoEquipSetMessage;
	/**
	 * ChangeCompleteSuffix and SetupCompleteSuffix both begin with a space, so each can be
	 * appended directly to a name.
	 */
	public static String ChangeCompleteSuffix;
	public static String SetupCompleteSuffix;
	public static String QuickCheckLabel;
	public static String MaterialsLabel;
	public static String SocketGemLabel;
	public static String BothLabel;
	public static String QuickChatLabel;
	public static String SystemLabel;
	public static String DisconnectedAutoLoginMessage;
	public static String ActivityPrefix;
	public static String ProficiencyLabel;
	public static String FanpageLabel;
	/**
	 * PerfectLowerLabel and PerfectTitleLabel differ only in capitalization, giving separate
	 * variants for inline and title use.
	 */
	public static String PerfectLowerLabel;
	public static String PerfectTitleLabel;
	public static String NoStoneRemovedMessage;
	public static String CraftedByPrefix;
	public static String ActivateLabel;
	public static String ActivateHiddenLineLabel;
	public static String TreasureLabel;
	public static String GruuSoundLabel;
	public static String BarkSoundLabel;
	public static String SmashLabel;
	public static String AddCraftingLabel;
	public static String SubtractCraftingLabel;
	public static String FriendlyLabel;
	public static String SuperRankLabel;
	/**
	 * Its text holds two %s slots, the challenger first and the ruby fee second. String.format
	 * with fewer than two arguments throws MissingFormatArgumentException.
	 */
	public static String RubyDuelInviteMessage;
	public static String SuperGemLabel;
	public static String SuperGemItemLabel;
	public static String MaterialGemLabel;
	public static String DuelMenuLabel;
	public static String CrewDuelLabel;
	public static String DuelListLabel;
	public static String SortLabel;
	public static String RankPositionLabel;
	public static String NeedGemsMessage;
	/**
	 * Unlike RubyDuelInviteMessage, the fee is fixed inside this text rather than given through a
	 * %s slot, and the text begins with a space so a name goes directly before it.
	 */
	public static String CrewDuelInviteMessage;
	public static String CombineItemLabel;
	public static String CombineEquipmentLabel;
	public static String ShowSupportLabel;
	public static String RabbitEarsLabel;
	public static String FeatureInDevelopmentMessage;
	public static String LevelDownLabel;
	public static String SuperEnhanceLabel;
	public static String DialEnhanceLabel;
	public static String PlusEnhanceLabel;
	public static String ChooseConfigPrompt;
	public static String ConfigRecommendationNote;
	public static String LowLabel;
	public static String VeryLowLabel;
	public static String HighLabel;
	/**
	 * InfoHeader, FullSetHeader and SocketHeader are closed on both sides with dashes, while
	 * StatsHeader ends with an open "--- Chỉ số " and a trailing space, so its closing part is
	 * appended after it.
	 */
	public static String InfoHeader;
	public static String FullSetHeader;
	public static String StatsHeader;
	public static String SocketHeader;
	public static String SellBeryLabel;
	public static String SellBeriPrompt;
	/**
	 * Its text ends with a space, so an amount or stat name appended directly after it stays
	 * separated.
	 */
	public static String AddPrefix;
	public static String CompareEquipmentFeatureMessage;
	public static String ClearRecallLabel;
	public static String MaterialsSellHintMessage;
	// Not assigned in this class.
	public static String UnassignedLabel;
	public static String BlockInvitesLabel;
	public static String BlockingMessage;
	// Not assigned in this class.
	public static String UnassignedMessage;
	/**
	 * Its text holds two %s slots, the chosen item first and its source second. Formatting with a
	 * and b yields "… a … b?".
	 */
	public static String ChooseTakeFromPrompt;
	public static String NoGiftItemChosenMessage;
	/**
	 * Its text has a space on both sides, so it can sit directly between two values, as in name +
	 * RankSuffix + number.
	 */
	public static String RankSuffix;
	public static String SuperBossLabel;
	/**
	 * Its text spans several lines through \n, with a stat option on each line and a parenthetical
	 * last line. The percentages are text only and are not read anywhere in this class.
	 */
	public static String StatBoostTooltip;
	public static String GiftRubyLabel;
	public static String GiftChestLabel;
	public static String OpenChestLabel;
	/**
	 * Its text begins with a space, so it can be appended directly to another label.
	 */
	public static String StandardSuffix;
	public static String ByLabel;
	public static String BountyListLabel;
	public static String IssuedBountyLabel;
	public static String FirstPageMessage;
	public static String LastPageMessage;
	public static String IssuedLabel;
	public static String ReceivedLabel;
	public static String ClaimRewardLabel;
	public static String EmptyListLabel;
	public static String TopUpAchievementLabel;
	public static String TopUpRewardLabel;
	public static String AccumulatedTopUpLabel;
	/**
	 * The four long auction headers here and the four short forms below pair up in the same order
	 * (name, auction price, buyout, time), so a layout can swap between them position by position.
	 */
	public static String ItemNameHeader;
	public static String AuctionPriceHeader;
	public static String BuyoutPriceHeader;
	public static String TimeLeftHeader;
	/**
	 * Short twins of the four headers above, in the same order.
	 */
	public static String ItemNameShort;
	public static String PriceShort;
	public static String BuyoutShort;
	public static String TimeShort;
	public static String NotOpenedLabel;
	public static String BossEnhanceMessage;
	public static String CharacterTraitMessage;
	public static String CharacterWord;
	public static String BadgeStorageLabel;
	public static String BetLabel;
	public static String AllInLabel;
	public static String OverLabel;
	public static String UnderLabel;
	public static String BetPlacedLabel;
	public static String DoorLabel;
	/**
	 * BetAmountPrompt states a range and BetAmountRuleMessage states a multiple-of-1000 rule, both
	 * with a dot as thousands separator. These are text only; nothing in this class checks an
	 * amount against them. Under the stated rule, 25000 passes because 25000 / 1000 = 25, and
	 * 25500 fails.
	 */
	public static String BetAmountPrompt;
	public static String BetAmountRuleMessage;
	public static String BetHistoryLabel;
	public static String ScoopCakeLabel;
	public static String ContributionLabel;
	public static String RubySpendLabel;
	public static String PointsWord;
	public static String JourneyBadgeLabel;
	public static String FashionUpgradeLabel;
	public static String AccumulatedRewardLabel;
	/**
	 * TitleLabel, TeacherLevelLabel and PersonalTeacherPointsLabel end with ": ", so a value can
	 * be appended directly.
	 */
	public static String TitleLabel;
	public static String MasterRoleLabel;
	public static String DiscipleRoleLabel;
	public static String TeacherLevelLabel;
	public static String PersonalTeacherPointsLabel;
	public static String PlayerLabel;
	public static String ApprenticeLabel;
	/**
	 * Its text begins with a space, so the requesting player's name is placed directly before it.
	 */
	public static String BecomeTeacherPrompt;
	public static String TeacherPointsLabel;
	/**
	 * LeaveTeacherLabel and DisbandTeacherLabel get the same words and differ only in the case of
	 * their first letter. They are separate fields.
	 */
	public static String LeaveTeacherLabel;
	public static String DisbandTeacherLabel;
	public static String PetCollectionLabel;
	public static String PetLabel;
	/**
	 * The array fields below are read by position, so reordering entries in initTextResources
	 * changes what every index means. All of them are null before initTextResources and after
	 * clears, and ten are also nulled by clearIdentityFields.
	 */
	public static String[] CrewRoleNames;
	/**
	 * Gets six single letters, Q through Y, at indexes 0 to 5.
	 */
	public static String[] SkillKeyNames;
	/**
	 * Gets five stat names, indexes 0 to 4.
	 */
	public static String[] StatNames;
	/**
	 * Gets six entries, with index 0 meaning all classes. Indexes 1 to 5 name the same classes, in
	 * the same order, that RoleDescriptions describes at indexes 1 to 5, so the two arrays must be
	 * reordered together.
	 */
	public static String[] BattleModeNames;
	/**
	 * Gets six short ASCII stat codes at indexes 0 to 5.
	 */
	public static String[] CombatStatKeys;
	/**
	 * Gets six entries at indexes 0 to 5, with index 0 meaning an unknown type.
	 */
	public static String[] SkillTypeNames;
	/**
	 * Gets three category names. Position i names the category whose choices sit in row i of
	 * PickupOptionGroups, so both arrays must keep the same order.
	 */
	public static String[] AutoPickupCategoryNames;
	/**
	 * Gets four target scopes at indexes 0 to 3, with index 0 meaning all.
	 */
	public static String[] TargetScopeNames;
	/**
	 * Gets eleven names at indexes 0 to 10, with index 0 meaning no effect, so a code of 0 maps to
	 * that entry rather than to an effect.
	 */
	public static String[] StatusEffectNames;
	/**
	 * Gets six entries whose index 0 is an empty string. An index-0 lookup therefore yields ""
	 * rather than null, and indexes 1 to 5 follow BattleModeNames.
	 */
	public static String[] RoleDescriptions;
	/**
	 * Gets five names. The entry at index 2 ends with a trailing space while the others do not.
	 */
	public static String[] EnhanceMaterialNames;
	/**
	 * Gets eight entries. The first seven end with ": " so a value can follow directly; the last
	 * is a heading with no colon.
	 */
	public static String[] CrewInfoLabels;
	/**
	 * Gets sixteen menu entries at indexes 0 to 15.
	 */
	public static String[] MainMenuLabels;
	/**
	 * Gets one text per tutorial step. Several steps come as a key-input text followed by its
	 * touch-input twin (for example indexes 4 and 5, and 12 and 13), so an index chosen by input
	 * mode depends on that pairing.
	 */
	public static String[] TutorialMessages;
	/**
	 * Gets four options. The first two end with a space so a threshold value can be appended
	 * directly; the last two are complete.
	 */
	public static String[] PotionUsageOptions;
	/**
	 * Gets three options, from every skill at index 0 to none at index 2.
	 */
	public static String[] SkillAutoOptions;
	/**
	 * Gets five options. Indexes 1, 3 and 4 end with a space so a skill name can follow directly.
	 */
	public static String[] AttackAutoOptions;
	/**
	 * Gets sixteen entries in pairs: for pair k, index 2k holds an ASCII folder key and index 2k+1
	 * its display name. For example, k = 2 gives indexes 4 and 5, "eff" and its display text.
	 * Inserting a single entry would shift every later pair.
	 */
	public static String[] ResourceFolderNames;
	/**
	 * Gets two labels, index 0 for the serial number and index 1 for the card code.
	 */
	public static String[] SerialCardLabels;
	/**
	 * Gets seven field labels. Entry i pairs with entry i of SampleIdentityValues, and the two
	 * date fields ask for day.month.year separated by dots. clearIdentityFields nulls this array.
	 */
	public static String[] IdentityFieldLabels;
	/**
	 * Gets seven example entries, one per IdentityFieldLabels index, with dates in the
	 * day.month.year form the labels ask for. clearIdentityFields nulls this array.
	 */
	public static String[] SampleIdentityValues;
	/**
	 * Gets five status labels at indexes 0 to 4.
	 */
	public static String[] TradeStatusLabels;
	/**
	 * Gets two set names at indexes 0 and 1.
	 */
	public static String[] EquipSetNames;
	/**
	 * Gets nine entries. Indexes 0 to 3 are defense choices, 4 to 7 attack choices, and 8 one
	 * further choice.
	 */
	public static String[] DefenseSkillNames;
	/**
	 * Gets eight ready-made chat lines at indexes 0 to 7.
	 */
	public static String[] CrewRecruitMessages;
	/**
	 * Gets seven entries, each written as "low -> high" text except the last, which is a single
	 * space. The ranges are display text only and are not parsed here.
	 */
	public static String[] LevelRangeLabels;
	/**
	 * Gets six entries, each starting with indentation. The last entry is indented further and
	 * reads as a continuation of the one before it.
	 */
	public static String[] EventBonusTexts;
	/**
	 * Gets six multi-line entries, each a list separated by \n.
	 */
	public static String[] GuideTexts;
	/**
	 * Gets seven labels. Index i lines up with BlockOptionDescriptions[i] and
	 * SocialActionSuffixes[i], so all three arrays must change together.
	 */
	public static String[] BlockOptionLabels;
	/**
	 * Gets seven descriptions, one for each BlockOptionLabels index. clearIdentityFields does not
	 * null it, so it can outlive BlockOptionLabels.
	 */
	public static String[] BlockOptionDescriptions;
	/**
	 * Gets seven entries. Indexes 0 and 6 are empty strings, and indexes 1 to 5 have a space on
	 * both sides and match BlockOptionLabels 1 to 5, so index i gives the incoming-action wording
	 * for block option i.
	 */
	public static String[] SocialActionSuffixes;
	/**
	 * Gets three rows, one for each AutoPickupCategoryNames entry, with lengths 4, 4 and 2. In
	 * each row, index 0 picks up everything and the last entry picks up nothing.
	 */
	public static String[][] PickupOptionGroups;

	/**
	 * Runs once, when the JVM first initializes this class, for example on the first read of any
	 * field. Static.regClass(17) always runs before cinitclone, and both finish before that first
	 * read returns to the thread that triggered it.
	 */
	static
	{
		Static.regClass(17);
		// Because this call ends with clearIdentityFields, the ten arrays it nulls are null right
		// after initialization, even if Loader.load(56) assigned them.
		cinitclone();
	}

	/**
	 * Nulls the ten arrays from IdentityFieldLabels through BlockOptionLabels and leaves every
	 * other field as it was. Afterwards BlockOptionLabels is null while BlockOptionDescriptions
	 * and SocialActionSuffixes, which are index-paired with it, may still hold seven entries each.
	 * Calling it again changes nothing further.
	 */
	public static void clearIdentityFields()
	{
		IdentityFieldLabels = null;
		SampleIdentityValues = null;
		TradeStatusLabels = null;
		EquipSetNames = null;
		DefenseSkillNames = null;
		CrewRecruitMessages = null;
		LevelRangeLabels = null;
		EventBonusTexts = null;
		GuideTexts = null;
		BlockOptionLabels = null;
	}

	/**
	 * Called by the static initializer. Because it is public, it can also be called later, and
	 * each call runs Loader.load(56) again and then clears the ten arrays again.
	 */
	public static void cinitclone()
	{
		// Runs before clearIdentityFields, so any value this load leaves in those ten arrays is
		// discarded; swapping the two calls would let such values survive.
		Loader.load(56);
		clearIdentityFields();
	}

	/**
	 * Assigns text to the fields in one straight pass with no branches, overwriting earlier
	 * values, so calling it after clears or clearIdentityFields restores the same content. Each
	 * call builds new array instances, so an array reference taken before a second call still
	 * points at the earlier array.
	 */
	public static void initTextResources()
	{
		// Assignments do not follow declaration order. No assignment reads another field, so their
		// order can change without affecting any result.
		PetLabel="Pet";
		PetCollectionLabel="Bộ Sưu Tập Thú Cưng";
		DisbandTeacherLabel="Rời Sư đồ";
		LeaveTeacherLabel="rời Sư đồ";
		TeacherPointsLabel="Điểm sư đồ";
		BecomeTeacherPrompt=" muốn bái bạn làm sư phụ.";
		ApprenticeLabel="Bái sư";
		PlayerLabel="Người Chơi";
		TitleLabel="Chức danh: ";
		MasterRoleLabel="Sư phụ";
		DiscipleRoleLabel="Đệ tử";
		TeacherLevelLabel = "Cấp độ sư đồ: ";
		PersonalTeacherPointsLabel="Điểm sư đồ cá nhân: ";
		AccumulatedRewardLabel="Tích Luỹ Cộng Dồn";
		FashionUpgradeLabel="Nâng Cấp Thời Trang";
		JourneyBadgeLabel="HUY HIỆU HÀNH TRÌNH";
		PointsWord="điểm";
		RubySpendLabel="Tích tiêu Ruby";
		ContributionLabel="Cống hiến";
		ScoopCakeLabel="Vớt bánh";
		BetHistoryLabel="Lịch Sử Đặt Cược";
		BetLabel="Đặt cược";
		AllInLabel="Tất tay";
		OverLabel="Tài";
		UnderLabel="Xỉu";
		BetPlacedLabel="Đã cược:";
		DoorLabel="Cửa:";
		// The range in this text uses a dot as thousands separator, so 500.000 reads as five
		// hundred thousand. The text itself sets no limit.
		BetAmountPrompt="Nhập số tiền (1000 - 500.000)";
		// Under the rule this text states, amounts such as 1000, 5000 and 25000 are exact
		// multiples of 1000, and 25000 / 1000 = 25.
		BetAmountRuleMessage="Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
		NotOpenedLabel="Chưa mở";
		ItemNameHeader="Tên vật phẩm";
		AuctionPriceHeader="Đấu giá";
		BuyoutPriceHeader="Giá chót";
		TimeLeftHeader="Thời gian còn";
		ItemNameShort="Tên VP";
		PriceShort="Đ.Giá";
		BuyoutShort="G.Chót";
		TimeShort="T.Gian";
		BadgeStorageLabel="Kho Huy Hiệu";
		BossEnhanceMessage = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
		CharacterTraitMessage="chiêu thức người chơi";
		CharacterWord="nhân vật";
		TopUpAchievementLabel="Thành Tích Nạp Thẻ";
		AccumulatedTopUpLabel="Tích luỹ nạp";
		TopUpRewardLabel="Phần Thưởng Nạp";
		ByLabel = "Bởi";
		BountyListLabel="Danh Sách Lệnh Truy Nã";
		IssuedBountyLabel="Lệnh Truy Nã Đã Phát";
		FirstPageMessage="Bạn đang ở trang đầu tiên";
		LastPageMessage="Bạn đang ở trang cuối cùng";
		IssuedLabel="Đã Phát";
		ReceivedLabel="Đã Nhận";
		ClaimRewardLabel="Nhận thưởng";
		EmptyListLabel="Danh sách trống";
		AccountLabel="Tài khoản";
		PasswordLabel="Mật khẩu";
		DeleteLabel="Xóa";
		ChatLabel="Chat";
		CloseLabel="Đóng";
		LoginLabel="Đăng nhập";
		BackLabel="Trở về";
		RetryLabel="Thử lại";
		ExitLabel="Thoát";
		ConnectionLostMessage="Mất kết nối với máy chủ. Vui lòng thử lại.";
		NextLabel="Tiếp";
		LevelAbbrev="Lv";
		ReviveLabel="Hồi sinh";
		ReturnToVillageLabel="Về làng";
		ReviveChoicePrompt="Bạn muốn hồi phục bằng cách?";
		ReturnToVillagePrompt="Bạn muốn về làng để hồi phục?";
		// The \n splits the label into two lines, unlike the single-line ReceiveLabel assigned
		// further down.
		ReceiveExpLabel="Nhận\nKinh nghiệm";
		CreateLabel="Tạo";
		SelectLabel="Chọn";
		DownloadLabel="Tải";
		MenuLabel="Menu";
		InventoryLabel="Hành Trang";
		UseLabel="Sử dụng";
		EquipBannerLabel="Đeo cờ chiến";
		ButcherLabel="Đồ sát";
		InfoLabel="Thông tin";
		RemoveBannerLabel="Tháo cờ";
		DisableButcherLabel="Tắt đồ sát";
		HotkeyLabel="Phím tắt";
		KeyPrefix="Phím ";
		AddPointsLabel="Cộng điểm";
		InfoTitle="Thông Tin";
		PriceLabel="Giá:";
		AddPointsPrompt="Nhập số điểm muốn cộng.";
		AddPointsTitle="Cộng Điểm";
		PotentialPointsLabel="Điểm tiềm năng";
		SkillsLabel="Kỹ Năng";
		AddOnePointPrompt="Bạn muốn cộng 1 điểm vào đây.";
		SkillMaxLevelMessage="Chiêu thức đã đạt cấp tối đa.";
		BuyLabel="Mua";
		BuyQuantityPrompt="Bạn muốn mua với số lượng bao nhiêu?";
		PleaseWaitMessage="Vui lòng chờ.";
		SellLabel="Bán";
		DiscardLabel="Vứt bỏ";
		// There are three spaces before the first %s and a line break plus one space before the
		// second. Formatting with a, b and c gives a on the first line and "b c?" on the second.
		SellConfirmPrompt="Bạn muốn bán   %s Giá:\n %s %s?";
		// Formatting with a and b gives one space between them, directly before the question mark.
		DiscardConfirmPrompt="Bạn muốn vứt bỏ %s %s?";
		QuestLabel="Nhiệm vụ";
		MainSuffix=" (chính)";
		SubSuffix=" (phụ)";
		EquipmentLabel="Trang Bị";
		ReceiveLabel="Nhận";
		ReturnLabel="Trả";
		SocialLabel="Giao tiếp";
		GatherLabel="Thu thập";
		KillLabel="Hạ gục";
		CancelLabel="Hủy";
		DisplayLabel="Hiển thị";
		PartyInfoLabel="Thông tin nhóm";
		QuestItemsLabel="Vật phẩm nhiệm vụ";
		PartyLabel="Nhóm";
		PartyInviteSuffix=" mời bạn vào nhóm?";
		AcceptLabel="Chấp nhận";
		InviteToPartyLabel="Mời vào nhóm";
		LeavePartyLabel="Rời";
		KickFromPartyLabel="Kick khỏi nhóm";
		AddFriendLabel="Kết bạn";
		FunctionsLabel="Chức Năng";
		ChatTabLabel="Trò chuyện";
		GuildLabel="Bang hội";
		GuildMasterLabel="Bang chủ";
		IncomingMessagesLabel="Tin đến";
		NotificationLabel="Thông báo";
		ThisEntryLabel="mục này";
		ChangeLabel="Thay đổi";
		NoSimilarEquipmentMessage="Không có trang bị tương tự trong hành trang.";
		RegisterLabel="Đăng ký";
		EmptyNamePasswordMessage="Tên và mật khẩu không được để trống.";
		EmptyCharNameMessage="Tên nhân vật không thể để trống.";
		DoneLabel="Xong";
		SettingsLabel="Cài đặt";
		PriorityLabel="Ưu tiên";
		DamageLabel="Sát thương";
		MpCostLabel="Hao tổn MP";
		TargetCountLabel="Số mục tiêu";
		SplashRangeLabel="Phạm vi lan";
		CooldownLabel="Hồi chiêu";
		SkillLabel="Chiêu thức";
		AutoRecoverLabel="tự hồi phục";
		AutoAttackLabel="Tự động đánh";
		OnLabel="Bật ";
		OffLabel="Tắt ";
		AddFriendPrompt="muốn thêm bạn vào danh sách bạn bè.";
		EmptyListMessage="Không có ai trong danh sách.";
		FriendListLabel="Danh sách bạn bè";
		BlacklistLabel="Danh sách đen";
		UpdateLabel="Cập nhật";
		NextPageLabel="Trang sau";
		PreviousPageLabel="Trang trước";
		RemoveFriendLabel="Xóa bạn";
		EventsLabel="Sự kiện";
		FriendRequestLabel="Lời mời kết bạn";
		InvitePartyTitle="Mời vào nhóm";
		ViewLabel="Xem";
		KeyInputLabel="Cảm ứng phím";
		TouchInputLabel="Cảm ứng chạm";
		WithdrawLabel="Lấy ra";
		DepositLabel="Cất vào";
		CheckingDataMessage="Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.";
		NotEnoughEnergyMessage="không đủ năng lượng";
		InventoryFullMessage="Hành trang đầy";
		AutoPickupLabel="tự nhặt đồ";
		CompletionLevelLabel="Mức độ hoàn thành";
		CompletedLabel="Đã hoàn thành";
		RewardPrefix="Phần thưởng:";
		QuestReturnPrefix="Trả nhiệm vụ: ";
		DuelInviteLabel="Lời mời thách đấu";
		DuelLabel="Thách đấu";
		// Formatting with a and b puts a at the start as the inviter and b at the end as the
		// stake.
		DuelInviteMessage="%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
		EffectLabel="Tác dụng";
		LearnLabel="Học";
		DealLabel="gây";
		InLabel="trong";
		ConnectionFailedMessage="Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
		DataFetchFailedMessage="Lấy dữ liệu thất bại vui lòng thử lại.";
		ZoneLabel="Khu";
		BerryCurrencyLabel="Beri";
		RubyCurrencyLabel="Ruby";
		ExtolLabel="Extol";
		EmailOrPhoneLabel="Email hoặc số điện thoại";
		PasswordHint="Mật khẩu";
		CharacterNameLabel="Tên nhân vật";
		ReceivedPrefix="Nhận được:";
		RepeatSuffix=" (lặp)";
		NewQuestLabel="Nhiệm vụ mới";
		// Formatting with one value puts it mid-sentence. Passing none to String.format throws
		// MissingFormatArgumentException.
		MeetNpcForQuestMessage="Hãy đến gặp %s để nhận nhiệm vụ mới.";
		QuestInfoLabel="Thông tin nhiệm vụ";
		TeleportLabel="Dịch chuyển";
		SellPrefix="Bạn muốn bán ";
		WhiteLabel="Trắng";
		NoWhiteItemMessage="Bạn không có vật phẩm màu trắng nào trong hành trang.";
		WhiteGreenLabel="Trắng-Xanh";
		NoWhiteGreenItemMessage="Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
		SellBulkLabel="Bán nhiều";
		ItemWord="vật phẩm";
		QuitGamePrompt="Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
		QuitPrompt="Bạn muốn thoát khỏi trò chơi?";
		DeleteCharModePrompt="Bạn có muốn chuyển sang chế độ xóa nhân vật?";
		DayUnit="ngày";
		HourUnit="giờ";
		MinuteUnit="phút";
		DeleteCharPermanentWarning="nhân vật sẽ bị xóa vĩnh viễn sau";
		LockedCharMessage="nhân vật đang bị khóa, được mở sau";
		DeleteCharLabel="Xóa nhân vật";
		InnateSkillLabel="Chiêu nội tại";
		LoadingPrefix="Đang nạp ";
		LoadingDataMessage="Đang nạp dữ liệu.";
		LogoutLabel="Đăng xuất";
		SupportAgentLabel="tôi là người hỗ trợ";
		PositionLabel="Vị trí ";
		FreeLabel="Tự do";
		ScreenLabel="Màn hình";
		EnterGameLabel="Vào game";
		SelectSupportLabel="Chọn hỗ trợ";
		PotentialLabel="Tiềm Năng";
		NoPotentialMessage="Bạn không còn điểm tiềm năng?";
		LoggingInMessage="Đang đăng nhập. Vui lòng chờ.";
		WorldChannelLabel="Kênh thế giới";
		EnterContentLabel="Nhập nội dung";
		UpgradeLabel="Nâng cấp";
		MaterialLabel="nguyên liệu";
		TakeOutLabel="Lấy ra";
		PutInLabel="Bỏ vào";
		EnhanceLabel="Cường Hóa";
		SplitItemLabel="Tách vật phẩm";
		DestroyLabel="Phá hủy";
		CombineMaterialLabel="Ghép Nguyên Liệu";
		CombineLabel="Ghép";
		CombineQuantityPrompt="Nhập số lượng bạn muốn ghép.";
		SwitchToVirtualKeysLabel="Chuyển sang dùng phím ảo";
		SwitchToTouchLabel="Chuyển sang dùng chạm";
		DisableButcherStateLabel="Tắt trạng thái đồ sát";
		ButcherEnabledMessage="Trạng thái Đồ Sát đã bật";
		TradeLabel="Giao Dịch";
		LockLabel="Khóa";
		EnterMoneyLabel="Nhập Tiền";
		ConfirmLabel="Xác Nhận";
		TransferAmountPrompt="Nhập số tiền bạn muốn chuyển";
		TradeInviteLabel="Lời mời giao dịch";
		TradeInviteMessage="muốn mời bạn thực hiện một giao dịch.";
		TradeQuantityPrompt="Nhập số lượng bạn muốn giao dịch.";
		CarrierNpcLabel="tôi là người chuyển hàng";
		TransportLabel="Vận Chuyển";
		ExchangeGoodsLabel="Đổi Hàng";
		SelfInfoLabel="Thông tin bản thân";
		XpPrefix="Xp: ";
		ChooseFriendPrompt="Hãy chọn cho tôi một người bạn nào";
		SupportOfferMessage="Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
		AllLabel="Tất cả";
		ChestLabel="Rương đồ";
		AutoDepositLabel="Tự động cất";
		AutoDepositPrompt="Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
		CannotChangeStateWhileHurtMessage="Không thể thay đổi trạng thái khi đang bị trọng thương";
		QuantityLabel="Số lượng";
		SeaOnlySkillMessage="Kỹ năng này chỉ được sử dụng khi đánh trên biển";
		HpFullMessage="Bạn đang đầy máu";
		EnergyFullMessage="Bạn đang đầy năng lượng";
		LowConfigLabel="cấu hình thấp";
		SkillAwakenMessage="Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
		ActiveSkillLabel="Chiêu chủ động";
		SeaSkillLabel="Chiêu trên biển";
		ProfessionSkillLabel="Chiêu nghề nghiệp";
		SupportSkillLabel="Chiêu hỗ trợ";
		NewGameLabel="Chơi mới";
		LoginAccountLabel="Đăng nhập\ntài khoản";
		RegisteredSuccessMessage="Bạn đã đang ký thành công tài khoản.";
		GuideLabel="Hướng Dẫn";
		SkipLabel="Bỏ Qua";
		PirateLabel="Hải tặc";
		GoodLuckMessage="Chúc bạn chơi game vui vẻ";
		MeetGapMessage="Đến gặp Gap để học";
		OwnedLabel="Đã sở hữu";
		CancelQuestLabel="Hủy Nv";
		EquippedLabel="Đã trang bị";
		NewSkillLabel="Chiêu thức mới";
		DishWord="món";
		AddPotentialPointsPrompt="Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
		ExpandLabel="Mở rộng";
		TakeAllMaterialsLabel="Lấy hết nguyên liệu";
		TakeAmountPrompt="Bạn muốn lấy ra bao nhiêu ";
		EnterQuantityMessage="Nhập số lượng.";
		CutAmountPrompt="Bạn muốn cất vào bao nhieu ";
		SearchLabel="Tìm kiếm";
		ReadyLabel="Sẵn sàng";
		CancelSearchLabel="Hủy tìm";
		PvpWelcomeMessage="Chào mừng bạn tham gia vào đấu trường PvP.";
		SearchingOpponentMessage="Đang tìm kiếm đối thủ";
		// The \n moves "remaining time" onto a second line, and the trailing ": " leaves room for
		// the countdown value appended after it.
		ReadyCountdownMessage="Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
		SearchCanceledMessage="Bạn vừa hủy quá trình tìm kiếm đối thủ.";
		PvpPointsLabel="Điểm PvP: ";
		WinLossLabel="Thắng/thua: ";
		WaitOpponentReadyMessage="Hãy chờ đối thủ sẵn sàng.";
		OpponentReadyMessage="Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
		InMatchMessage="Đang vào trận đấu.";
		UpgradeItemPrompt="Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
		WantToBuyPrefix="Bạn muốn mua ";
		AttackPrefix="Đánh: ";
		SupportPrefix="Hỗ trợ: ";
		NoSupportSkillMessage="Chưa học chiêu hỗ trợ";
		GuildInternalPointsLabel="Điểm nội tại nhóm";
		LevelUpLabel=" Lên cấp";
		SupportLabel="Hỗ trợ";
		HomeLabel="Trang chủ";
		ForumLabel="Diễn đàn";
		ChangePasswordLabel="Đổi mật khẩu";
		ForgotPasswordLabel="Quên mật khẩu";
		PartyJoinPrompt=" muốn vào party của bạn.";
		JoinPartyLabel="Vào nhóm";
		AdminTestLabel="Admin Test";
		SocketLabel="Khảm";
		PunchHoleLabel="Đục lỗ";
		NoItemToInsertMessage="Bạn chưa bỏ vật phẩm vào.";
		NoGemToSocketMessage="Bạn chưa bỏ đá muốn khảm vào.";
		SocketItemLabel="Khảm vật phẩm";
		PunchItemLabel="Đục lỗ vật phẩm";
		RemoveGemLabel="Tách đá";
		TakeGemLabel="Lấy đá khảm";
		CombineGemLabel="Ghép đá khảm";
		OpenNextLabel="Mở tiếp";
		CombineStoneLabel="Ghép đá";
		ContinuePlayingLabel="Chơi tiếp";
		TopUpCardLabel="Nạp Thẻ";
		SendingCardInfoMessage="Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
		QuitToLoginPrompt="Bạn muốn thoát game và trở về màn hình đăng nhập?";
		LockedLabel="Đã khóa";
		NoCombineCountMessage="Bạn chưa nhập số lượng muốn ghép.";
		CombineContinueLabel="Ghép tiếp";
		SoundLabel="Âm thanh";
		MusicLabel="Nhạc nền";
		EffectsLabel="Hiệu ứng";
		UnequipLabel="Tháo ra";
		ListLabel="Danh Sách";
		AutoReviveItemLabel="Tự dùng hồi sinh";
		AutoReviveOnMessage="Tự động hồi sinh đang bật";
		ReviveItemUseMessage="Sử dụng vật phẩm hồi sinh khi chết.";
		RedLineFailedMessage="Vượt RedLine thất bại";
		RedLinePassedMessage="Đã vượt qua được RedLine";
		EvilActiveSkillLabel="Chiêu ác quỷ chủ động";
		EvilInnateSkillLabel="Chiêu ác quỷ nội tại";
		EvilSupportSkillLabel="Chiêu ác quỷ hổ trợ";
		StartLabel="Bắt đầu";
		SelectBannerLabel="Chọn cờ";
		ClearMemoryLabel="Xóa bộ nhớ";
		ClearMemoryWarning="Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
		CannotConnectRetryMessage="Không thể kết nối. Chạm lên màn hình để thử lại.";
		CrewLabel="Băng";
		BrothersLabel="Anh em";
		MinutesAgoSuffix=" phút trước";
		HoursSuffix=" giờ";
		CaptainRole="Thuyền trưởng";
		FirstMateRole="Thuyền phó";
		NavigatorRole="Hoa tiêu";
		CrewmateRole="Thuyền viên";
		GiftLabel="Tặng quà";
		QuestListLabel="Nhiệm vụ";
		LevelLabel="Cấp độ";
		ExpelLabel="Trục xuất";
		GiftTitle="Tặng quà";
		PromoteLabel="Phong chức";
		WantToPrefix="Bạn muốn ";
		LeaveCrewSuffix="rời khỏi băng?";
		LeaveCrewLabel="Rời băng";
		StatsLabel="Chỉ Số";
		GuildAnnouncementPrompt="Nhập vào câu thông báo băng mới.";
		GuildAnnouncementLabel="Thông Báo Bang";
		RejectLabel="Từ chối";
		JoinRequestMessage=" muốn xin gia nhập Băng hải tặc của bạn?";
		ContributeLabel="Đóng góp";
		ChooseBannerPrefix="Bạn muốn chọn ";
		BannerFlagSuffix=" làm cờ hiệu cho Băng của mình?";
		InviteToCrewLabel="Mời vào Băng";
		ApplyToCrewLabel="Xin vào Băng";
		CrewInviteLabel="Lời mời vào Băng";
		CrewInviteMessage=" muốn mời bạn vào Băng.";
		TransformLabel="Chuyển hóa";
		TransferEnhanceLabel="Chuyển Cường Hóa";
		RateLabel="Tỉ lệ: ";
		TransferEnhanceRatePrompt="Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
		SetAutoAttackFirstMessage="Bạn cần cài đặt tự động đánh trước";
		CrewSuffix=" (băng)";
		UpgradeButton="Nâng cấp";
		DaysAgoSuffix="ngày trước";
		WeekAgoLabel="1 tuần trước";
		YouLabel="Bạn";
		CrewStorageLabel="Kho băng";
		RebirthLabel="Trùng sinh";
		RebirthPrefix="Trùng sinh: ";
		AnnouncementLabel="Thông báo";
		HaHaLabel="Ha ha";
		MinorPlaytimeWarning="Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
		ClaimGiftLabel="Nhận quà";
		ClaimedLabel="Đã nhận";
		FinalAchievementLabel="Thành tích cuối";
		NotSoldLabel="Chưa bán";
		ShowNameLabel="hiển thị tên";
		NoDataMessage="Chưa có dữ liệu";
		PagePrefix="Trang ";
		PeopleInWaitingRoomSuffix=" người ở phòng chờ.";
		ShowCostumeLabel="hiển thị nón";
		CostumeWeaponLabel="vũ khí thời trang";
		PageLabel="Trang";
		ReclaimLabel="Nhận về";
		StopSellingLabel="Dừng bán";
		WeaponHatLabel="Vũ khí - Nón";
		OutfitLabel="Trang phục";
		JewelryLabel="Trang sức";
		EvilEnhanceLabel="Cường hóa Ác quỷ";
		SkillEnhanceLabel="Cường Hóa Kỹ Năng";
		ShopLabel="Cửa hàng";
		CurrentLabel="hiện tại";
		DeputyBoardLabel="Phó Bảng";
		MaxLabel="Max";
		MaxLevelLabel="Cấp độ tối đa";
		EvilLevelLabel="Cấp ác quỷ: ";
		DecorationLabel="Trang trí";
		ExchangeGiftLabel="Đổi quà";
		CheckLabel="Kiểm tra";
		GiftsLabel="Quà tặng";
		PlayTimeHealthWarning="Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
		PassedWaterfallMessage="Đã vượt qua thác lên trời";
		WaterfallFailedMessage="Vượt thác thất bại";
		TapSearchWhenReadyMessage="Nhấn tìm kiếm khi đã sẵn sàng";
		SearchingForOpponentMessage="Đang tìm kiếm đối thủ cho bạn";
		InMatchLabel="Đang vào trận đấu";
		OpenLabel="Mở";
		QuestsLabel="Nhiệm Vụ";
		WantedLabel="WANTED";
		NoNearbyMonsterMessage="Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
		// Its text ends with a space after the final word, so the required level is appended
		// directly to finish the sentence.
		SkillLevelTooLowMessage="1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
		BackgroundLabel="cảnh nền";
		QuickChatLabel="Chat nhanh";
		ServerAbbrev="Sv";
		ChangeItemsLabel="Đổi đồ";
		NoEquipSetMessage="Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
		ChangeCompleteSuffix=" thay đổi hoàn tất.";
		SetupCompleteSuffix=" thiết lập hoàn tất.";
		QuickCheckLabel="Xét nhanh";
		MaterialsLabel="Nguyên liệu";
		SocketGemLabel="Đá khảm";
		BothLabel="Cả hai";
		TakeAllGemsLabel="Lấy hết đá khảm";
		CutAllMaterialsLabel="Cất hết nguyên liệu";
		CutAllGemsLabel="Cất hết đá khảm";
		SystemLabel="Hệ thống";
		// Its text ends with ": ", so the reconnect time can be appended directly after it.
		DisconnectedAutoLoginMessage="Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
		ActivityPrefix="Hoạt động: ";
		ProficiencyLabel="Thông Thạo";
		FanpageLabel="Fanpage";
		PerfectLowerLabel="Hoàn mỹ";
		PerfectTitleLabel="Hoàn Mỹ";
		NoStoneRemovedMessage="Bạn chưa bỏ hải thạch vào.";
		CraftedByPrefix="Chế tác: ";
		ActivateLabel="Kích";
		ActivateHiddenLineLabel="Kích Dòng Ẩn";
		TreasureLabel="Kho Báu";
		GruuSoundLabel="Gruuừ..ừ ..ừ ...";
		BarkSoundLabel="Gâu gâu gâu";
		SmashLabel="Đập";
		AddCraftingLabel="Cộng Chế Tác";
		SubtractCraftingLabel="Trừ chế tác: ";
		FriendlyLabel="Giao hữu";
		SuperRankLabel="Siêu hạng";
		// Formatting with a and b puts the challenger first and the ruby amount second.
		RubyDuelInviteMessage="%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
		SuperGemLabel="Đá Siêu Cấp";
		SuperGemItemLabel="Đá siêu cấp";
		MaterialGemLabel="Đá nguyên liệu";
		DuelMenuLabel="Thách đấu";
		CrewDuelLabel="Thách đấu Băng";
		DuelListLabel="Danh sách đấu";
		SortLabel="Sắp xếp";
		RankPositionLabel="Vị trí ";
		NeedGemsMessage="Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
		// Its text begins with a space and carries its fee as literal text, so only a name goes
		// before it and no formatting is needed.
		CrewDuelInviteMessage=" muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
		CombineItemLabel="Ghép đồ";
		CombineEquipmentLabel="Ghép trang bị";
		ShowSupportLabel="hiển thị bổ trợ";
		RabbitEarsLabel="tai thỏ";
		FeatureInDevelopmentMessage="Chức năng đang xây dựng";
		LevelDownLabel="Rớt cấp: ";
		SuperEnhanceLabel="Siêu Cường Hóa";
		DialEnhanceLabel="Cường Hóa DIAL";
		PlusEnhanceLabel="Cường hóa +";
		ChooseConfigPrompt="Vui lòng lựa chọn cấu hình phù hợp?";
		ConfigRecommendationNote="(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
		LowLabel="Thấp";
		VeryLowLabel="Rất thấp";
		HighLabel="Cao";
		// Left open with a trailing space, so a stat group name and any closing dashes are
		// appended after it, unlike the three closed headers below.
		StatsHeader="--- Chỉ số ";
		InfoHeader="--- Thông tin ---";
		SocketHeader="--- Đá Khảm ---";
		FullSetHeader="--- Đủ bộ ---";
		MaterialCategoryLabel="Nguyên Liệu";
		ItemCategoryLabel="Vật Phẩm";
		SellBeryLabel="Bán Bery";
		SellBeriPrompt="Bạn muốn bán bao nhiêu triệu beri?";
		AddPrefix="Cộng ";
		CompareEquipmentFeatureMessage="Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
		ClearRecallLabel="Xóa ghi nhớ";
		MaterialsSellHintMessage="Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
		BlockInvitesLabel="Chặn lời mời";
		BlockingMessage="Bạn đang bật chặn tin nhắn từ người lạ.";
		// Formatting with a and b gives the chosen item as a and its source as b, both in one
		// question.
		ChooseTakeFromPrompt="Bạn muốn chọn lấy %s từ %s?";
		NoGiftItemChosenMessage="Bạn chưa chọn món nào cả từ hộp quà.";
		RankSuffix=" Bậc ";
		SuperBossLabel="Siêu trùm";
		// Each \n starts a new line: a heading, three stat lines, and a parenthetical last line.
		StatBoostTooltip="Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
		GiftRubyLabel="Tặng Ruby";
		GiftChestLabel="Rương quà";
		OpenChestLabel="Mổ";
		StandardSuffix=" Chuẩn";
		// Eleven entries, indexes 0 to 10. The first four are mode names and the next seven are
		// colour names.
		CrewRoleNames=new String[]{"Đồ sát","Sát nhân","Đấu trường","Chiến đấu","Đỏ","Lục","Lam","Vàng","Tím","Cam","Hồng"};
		SkillKeyNames=new String[]{"Q","W","E","R","T","Y"};
		StatNames=new String[]{"Sức Mạnh","Phòng thủ","Thể Lực","Tinh Thần","Nhanh Nhẹn"};
		BattleModeNames=new String[]{"Tất cả","Võ sĩ","Kiếm khách","Đầu bếp","Hoa tiêu","Xạ thủ"};
		String[][] ss={new String[0],{"Luffy 1","Luffy 2"},{"Zoro 1","Zoro 2"},{"Sanji 1","Sanji 2"},{"Nami 1","Nami 2"},{"Ussop 1","Usoop 2"}};
		String[] ss1={"Kiểu 1","Kiểu 2"};
		CombatStatKeys=new String[]{"Att","Magic","Def","Cri","Cri.D","Eva"};
		SkillTypeNames=new String[]{"Không xác định","Tấn công","Hỗ trợ","Nội tại","Tấn công trên biển","Lỗi type=4"};
		TargetScopeNames=new String[]{"tất cả","Bản thân","mình + bạn","đối thủ"};
		AutoPickupCategoryNames=new String[]{"Vật phẩm","Dược Phẩm","Vàng"};
		StatusEffectNames=new String[]{"Không có gì","Choáng","Chảy máu","Giảm công","Giảm thủ","Hoa mắt","Điện giật","Lửa cháy","Trói chân","Hút năng lượng","Trúng độc"};
		// Index 0 is an empty string so indexes 1 to 5 line up with BattleModeNames 1 to 5. For
		// example, BattleModeNames[5] and RoleDescriptions[5] refer to the same class.
		RoleDescriptions=new String[]{"","Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.","Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.","Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.","Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.","Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta."};
		EnhanceMaterialNames=new String[]{"Nguyên liệu cường hóa","Đá nguyên liệu thô","Tăng 50% cường hóa thành công ","Bảo hiểm cường hóa","Tăng 100% cường hóa thành công"};
		CrewInfoLabels=new String[]{"Tên băng: ","Thuyền trưởng: ","Cờ hiệu: ","Cấp độ: ","Th/viên: ","Hạng: ","Ruby: ","Thông Báo"};
		MainMenuLabels=new String[]{"Danh sách","Kẻ thù","Cài đặt","Chọn cờ","Đồ sát","Cảm ứng","Nhóm","Chat nhanh","Thoát","Loa","Bang hội","Nạp thẻ","Đổi đồ","Đấu giá","Sư đồ","Pet"};
		String[] ss2={"Thuyền Trưởng","Thuyền Phó","Hoa Tiêu"};
		TutorialMessages=new String[]{"Chào mừng đến với Hải tặc tí hon.\nMọi ý kiến đóng góp xin đăng tại diễn đàn forum-game.example","Nếu bạn là 1 người mới hãy chọn Hướng Dẫn để chúng tôi có thể giúp bạn, nếu không bạn có thể chọn Bỏ Qua","Đây là phần hiển thị máu , năng lượng và cấp độ","Các kỹ năng của bạn sẽ được hiển thị ở đây","Bấm phím tương ứng để dùng","Chạm vào để dùng","Bấm các phím điều hướng hoặc 2,4,6,8 để di chuyển","Chạm vào đây nếu bạn muốn di chuyển","Nếu bạn muốn di chuyển đến đâu cứ chạm vào đó","Bạn sẽ đổi mục tiêu khi bấm phím trái","Bạn sẽ đổi mục tiêu khi chạm vào đây","Muốn giao tiếp với ai hay đánh con quái nào bạn chỉ cần chạm vào đó","Muốn trò chuyện với những người xung quanh thì bạn hãy nhấn dấu *","Muốn trò chuyện với những người xung quanh thì bạn hãy chạm vào đây","Bạn vừa có 1 tin nhắn hãy mở ra xem ai đã gởi bằng cách nhấn #","Bạn vừa có 1 tin nhắn hãy mở ra xem ai đã gởi bằng cách chạm vào đây","Đây là nơi hiển thị thông tin mục tiêu của bạn","Bạn có đến 2 thanh kỹ năng hãy chuyển đổi qua lại bằng phím 0","Bạn có đến 2 thanh kỹ năng hãy chuyển đổi qua lại bằng cách chạm vào đây","chuyển mục tiêu vào vật phẩm để nhặt nó","Chạm vào vật phẩm để nhặt nó","Vật phẩm nhặt được sẽ vào hành trang.Khi cần mở hành trang bạn hãy bấm phím trái","Vật phẩm nhặt được sẽ vào hành trang.Khi cần mở hành trang bạn hãy chạm vào đây","Đây là hành trang của bạn. Nếu muốn dùng 1 món đồ nào đó hãy chọn nó và sử dụng.","Các món có số lượng bạn còn có thể gán vào 1 ô kỹ năng để có thể dùng nhanh đấy.","Tiếp theo là mục trang bị, nơi hiển thị những thứ bạn mang trên mình.","Bạn có thể thay thế 1 món bất kỳ bằng cách chọn vào nó.","Giờ thì hãy chạy 1 mạch vào làng để gặp trưởng làng nào.","Những người có dấu ! nghĩa là họ có nhiệm vụ giao cho bạn hãy gặp họ để nhận.","Mở lại hành trang để xem thông tin nhiệm vụ","Đây là nơi hiển thị các nhiệm vụ cũng như thông tin chi tiết nhất về các nhiệm vụ đó.","Giờ thì hãy thực hiện nhiệm vụ nào.","Bạn vừa lên cấp và sức mạnh vừa tăng lên đáng kể rồi đấy.Vào lại hành trang xem ta đã mạnh thế nào rồi.","Mục này chính là kỹ năng giúp bạn có thể biết mọi thứ về chiêu thức của mình.","Đối với các chiêu thức kích hoạt bạn có thể gán chúng vào thanh kỹ năng để dùng nhanh.","Ra ngoài thử xem kỹ năng chúng ta tới đâu rồi nào.","Phần này dùng để hiển thị thông tin chi tiết và tiềm năng của bạn.","Thanh bên trái chính là mọi thứ về thông tin của bạn.","Thanh bên phải hiển thị phần tiềm năng cũng như cộng điểm mỗi khi bạn lên cấp","Bạn đang còn khá nhiều điểm đấy hãy cộng vào thử xem","Mục cài đặt này có rất nhiều tính năng cần thiết trong trò chơi đấy","Chạm vào đây để hiện các chức năng khác trong trò chơi","Chức năng Giao dịch với người chơi khác vừa được mở. Khi cần giao dịch với người khác hãy giao tiếp với họ và chọn giao dịch.","Giờ thì bạn đã có thể thực hiện chức năng cường hóa. Hãy đến gặp NPC Johny để tăng sức mạnh cho bản thân.","Bản đồ săn Boss đã mở. Hãy đến gặp NPC Yoshaku để thử sức nào."};
		// The rows are jagged, with lengths 4, 4 and 2, so each row must be bounded by its own
		// length. For example, index 3 exists in row 0 but is out of bounds in row 2.
		PickupOptionGroups=new String[][]{{"Nhặt tất cả vật phẩm","Nhặt vật phẩm tím trở lên","Nhặt vật phẩm cam trở lên","Không nhặt vật phẩm"},{"Nhặt tất cả dược phẩm","Chỉ nhặt dược phẩm máu","chỉ nhặt dược phẩm năng lượng","không nhặt dược phẩm"},{"Nhặt tất cả vàng","Không nhặt vàng"}};
		PotionUsageOptions=new String[]{"Dùng khi máu dưới ","Dùng khi năng lượng dưới ","Ưu tiên dùng dược phẩm nhỏ","Ưu tiên dùng dược phẩm lớn"};
		SkillAutoOptions=new String[]{"Tất cả chiêu thức","Chỉ chiêu cơ bản","Không tự động"};
		AttackAutoOptions=new String[]{"Đánh tất cả chiêu thức","Chỉ đánh chiêu ","Không tự động đánh","Không dùng chiêu ","Tự động dùng chiêu "};
		// Entries alternate folder key and display name, so the display name for key index 2k is
		// at 2k+1. For example, "map" at index 8 pairs with the entry at index 9.
		ResourceFolderNames=new String[]{"bg","Hình nền","big","Nhân vật","eff","Hiệu ứng","interface","Giao diện","map","Địa hình","mfont","Font chữ","point","Giao diện cảm ứng","hinhkhonglo","Khổng lồ"};
		SerialCardLabels=new String[]{"Số Serial","Mã Thẻ"};
		// Seven labels matching, position by position, the seven sample values assigned next.
		IdentityFieldLabels=new String[]{"Họ và tên","Năm sinh(ngày.tháng.năm)","Địa chỉ thường trú","Chứng minh nhân dân","Ngày cấp(ngày.tháng.năm)","Nơi cấp","Số điện thoại/Email"};
		SampleIdentityValues=new String[]{"Nguyễn Văn A","01.01.1990","Bình Chánh Tp Hồ Chí Minh","024024024","10.10.2010","Tp Hồ Chí Minh","0909123456"};
		String[] ss3={"email/số điện thoại","từ 6 đến 12 ký tự"};
		TradeStatusLabels=new String[]{"Chờ giao dịch","Đang rao bán","Đã bán","Hết hạn","Đã mua"};
		EquipSetNames=new String[]{"Bộ trang bị vàng","Bộ trang bị đỏ"};
		DefenseSkillNames=new String[]{"Phòng thủ trụ trên","Phòng thủ trụ giữa","Phòng thủ trụ dưới","Tập trung phòng thủ","Tấn công trụ trên","Tấn công trụ chính","Tấn công trụ dưới","Tổng tấn công","Tâp trung ăn bùa"};
		CrewRecruitMessages=new String[]{"Phó bản Nami nào","Vượt liên ải nào anh em","Ai săn trùm không","1 vé Mr3 nha","Cần vào băng","Băng tuyển thành viên","Cho vào nhóm với","Ai giao dịch không"};
		// The final single-space entry keeps the array at seven entries without any range text.
		LevelRangeLabels=new String[]{"22 -> 30","20 -> 28","18 -> 26","16 -> 24","14 -> 22","1 -> 5"," "};
		EventBonusTexts=new String[]{"  - Giảm né đối thủ 5%","  - Giảm p/đ đối thủ 5%","  - Giảm c/m,x/g đối thủ 5%","  - Nhận từ chối tử thần","  - Tăng chỉ số trên lên 60%","    Sát thương chuẩn 10%"};
		String[] ss4={"","Sơ cấp 70%","Trung cấp 50%","Cao cấp 30%",""};
		GuideTexts=new String[]{"Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)","Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)","Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)","Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)","Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)","Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)"};
		BlockOptionLabels=new String[]{"Chặn tất cả","Người lạ nhắn tin","Mời kết bạn","Mời vào nhóm","Mời giao dịch","Mời thách đấu","Hiển thị lại"};
		BlockOptionDescriptions=new String[]{"Chặn tất cả mọi giao tiếp kể cả bạn bè","Chỉ có bạn bè mới có thể nhắn tin","Bỏ qua lời mời kết bạn","Bỏ qua lời mời vào nhóm","Bỏ qua lời mời giao dịch","Bỏ qua lời mời thách đấu","Hiển thị bảng này khi chạy lại game"};
		// Entries 0 and 6 are empty so that all seven positions match BlockOptionLabels. For
		// example, index 2 here pairs with the friend-invite block option at index 2 there.
		SocialActionSuffixes=new String[]{""," nhắn tin cho bạn "," gởi lời mời kết bạn "," mời bạn vào nhóm "," muốn giao dịch với bạn "," thách đấu với bạn ",""};
	}

	/**
	 * Sets the String fields listed here and all array fields back to null. After this, code that
	 * dereferences any of them throws NullPointerException until initTextResources runs again.
	 * Only the references are dropped: an array a caller obtained earlier keeps its contents.
	 */
	public static void clears()
	{
		AccountLabel=null;
		PasswordLabel=null;
		DeleteLabel=null;
		ChatLabel=null;
		CloseLabel=null;
		LoginLabel=null;
		BackLabel=null;
		RetryLabel=null;
		ExitLabel=null;
		ConnectionLostMessage=null;
		NextLabel=null;
		LevelAbbrev=null;
		ReviveLabel=null;
		ReturnToVillageLabel=null;
		ReviveChoicePrompt=null;
		ReturnToVillagePrompt=null;
		ReceiveExpLabel=null;
		CreateLabel=null;
		SelectLabel=null;
		DownloadLabel=null;
		MenuLabel=null;
		InventoryLabel=null;
		UseLabel=null;
		EquipBannerLabel=null;
		ButcherLabel=null;
		InfoLabel=null;
		RemoveBannerLabel=null;
		DisableButcherLabel=null;
		HotkeyLabel=null;
		KeyPrefix=null;
		AddPointsLabel=null;
		InfoTitle=null;
		PriceLabel=null;
		AddPointsPrompt=null;
		AddPointsTitle=null;
		PotentialPointsLabel=null;
		SkillsLabel=null;
		AddOnePointPrompt=null;
		SkillMaxLevelMessage=null;
		BuyLabel=null;
		BuyQuantityPrompt=null;
		PleaseWaitMessage=null;
		SellLabel=null;
		DiscardLabel=null;
		SellConfirmPrompt=null;
		DiscardConfirmPrompt=null;
		QuestLabel=null;
		MainSuffix=null;
		SubSuffix=null;
		EquipmentLabel=null;
		ReceiveLabel=null;
		ReturnLabel=null;
		SocialLabel=null;
		GatherLabel=null;
		KillLabel=null;
		CancelLabel=null;
		DisplayLabel=null;
		PartyInfoLabel=null;
		QuestItemsLabel=null;
		PartyLabel=null;
		PartyInviteSuffix=null;
		AcceptLabel=null;
		InviteToPartyLabel=null;
		LeavePartyLabel=null;
		KickFromPartyLabel=null;
		AddFriendLabel=null;
		FunctionsLabel=null;
		ChatTabLabel=null;
		GuildLabel=null;
		IncomingMessagesLabel=null;
		GuildMasterLabel=null;
		NotificationLabel=null;
		ThisEntryLabel=null;
		ChangeLabel=null;
		NoSimilarEquipmentMessage=null;
		RegisterLabel=null;
		EmptyNamePasswordMessage=null;
		EmptyCharNameMessage=null;
		DoneLabel=null;
		SettingsLabel=null;
		PriorityLabel=null;
		DamageLabel=null;
		MpCostLabel=null;
		TargetCountLabel=null;
		SplashRangeLabel=null;
		CooldownLabel=null;
		SkillLabel=null;
		AutoRecoverLabel=null;
		AutoAttackLabel=null;
		OnLabel=null;
		OffLabel=null;
		AddFriendPrompt=null;
		EmptyListMessage=null;
		FriendListLabel=null;
		BlacklistLabel=null;
		UpdateLabel=null;
		NextPageLabel=null;
		PreviousPageLabel=null;
		RemoveFriendLabel=null;
		EventsLabel=null;
		FriendRequestLabel=null;
		InvitePartyTitle=null;
		ViewLabel=null;
		KeyInputLabel=null;
		TouchInputLabel=null;
		WithdrawLabel=null;
		DepositLabel=null;
		CheckingDataMessage=null;
		NotEnoughEnergyMessage=null;
		InventoryFullMessage=null;
		AutoPickupLabel=null;
		CompletionLevelLabel=null;
		CompletedLabel=null;
		RewardPrefix=null;
		QuestReturnPrefix=null;
		DuelInviteLabel=null;
		DuelLabel=null;
		DuelInviteMessage=null;
		EffectLabel=null;
		LearnLabel=null;
		DealLabel=null;
		InLabel=null;
		ConnectionFailedMessage=null;
		DataFetchFailedMessage=null;
		ZoneLabel=null;
		BerryCurrencyLabel=null;
		RubyCurrencyLabel=null;
		EmailOrPhoneLabel=null;
		PasswordHint=null;
		CharacterNameLabel=null;
		ReceivedPrefix=null;
		RepeatSuffix=null;
		NewQuestLabel=null;
		MeetNpcForQuestMessage=null;
		QuestInfoLabel=null;
		TeleportLabel=null;
		SellPrefix=null;
		WhiteLabel=null;
		NoWhiteItemMessage=null;
		WhiteGreenLabel=null;
		NoWhiteGreenItemMessage=null;
		SellBulkLabel=null;
		ItemWord=null;
		QuitGamePrompt=null;
		QuitPrompt=null;
		DeleteCharModePrompt=null;
		DayUnit=null;
		HourUnit=null;
		MinuteUnit=null;
		DeleteCharPermanentWarning=null;
		LockedCharMessage=null;
		DeleteCharLabel=null;
		InnateSkillLabel=null;
		LoadingPrefix=null;
		LoadingDataMessage=null;
		LogoutLabel=null;
		SupportAgentLabel=null;
		PositionLabel=null;
		FreeLabel=null;
		ScreenLabel=null;
		EnterGameLabel=null;
		SelectSupportLabel=null;
		PotentialLabel=null;
		NoPotentialMessage=null;
		LoggingInMessage=null;
		WorldChannelLabel=null;
		EnterContentLabel=null;
		UpgradeLabel=null;
		MaterialLabel=null;
		TakeOutLabel=null;
		PutInLabel=null;
		EnhanceLabel=null;
		SplitItemLabel=null;
		DestroyLabel=null;
		CombineMaterialLabel=null;
		CombineLabel=null;
		CombineQuantityPrompt=null;
		SwitchToVirtualKeysLabel=null;
		SwitchToTouchLabel=null;
		DisableButcherStateLabel=null;
		ButcherEnabledMessage=null;
		TradeLabel=null;
		LockLabel=null;
		EnterMoneyLabel=null;
		ConfirmLabel=null;
		TransferAmountPrompt=null;
		TradeInviteLabel=null;
		TradeInviteMessage=null;
		TradeQuantityPrompt=null;
		CarrierNpcLabel=null;
		TransportLabel=null;
		ExchangeGoodsLabel=null;
		SelfInfoLabel=null;
		XpPrefix=null;
		ChooseFriendPrompt=null;
		SupportOfferMessage=null;
		AllLabel=null;
		ChestLabel=null;
		AutoDepositLabel=null;
		AutoDepositPrompt=null;
		CannotChangeStateWhileHurtMessage=null;
		QuantityLabel=null;
		SeaOnlySkillMessage=null;
		HpFullMessage=null;
		EnergyFullMessage=null;
		LowConfigLabel=null;
		SkillAwakenMessage=null;
		ActiveSkillLabel=null;
		SupportSkillLabel=null;
		SeaSkillLabel=null;
		ProfessionSkillLabel=null;
		NewGameLabel=null;
		LoginAccountLabel=null;
		RegisteredSuccessMessage=null;
		GuideLabel=null;
		SkipLabel=null;
		PirateLabel=null;
		GoodLuckMessage=null;
		MeetGapMessage=null;
		OwnedLabel=null;
		CancelQuestLabel=null;
		EquippedLabel=null;
		NewSkillLabel=null;
		DishWord=null;
		AddPotentialPointsPrompt=null;
		ExpandLabel=null;
		TakeAllMaterialsLabel=null;
		TakeAllGemsLabel=null;
		CutAllMaterialsLabel=null;
		CutAllGemsLabel=null;
		TakeAmountPrompt=null;
		EnterQuantityMessage=null;
		CutAmountPrompt=null;
		SearchLabel=null;
		ReadyLabel=null;
		CancelSearchLabel=null;
		PvpWelcomeMessage=null;
		SearchingOpponentMessage=null;
		ReadyCountdownMessage=null;
		SearchCanceledMessage=null;
		PvpPointsLabel=null;
		WinLossLabel=null;
		WaitOpponentReadyMessage=null;
		OpponentReadyMessage=null;
		InMatchMessage=null;
		UpgradeItemPrompt=null;
		WantToBuyPrefix=null;
		AttackPrefix=null;
		SupportPrefix=null;
		NoSupportSkillMessage=null;
		GuildInternalPointsLabel=null;
		LevelUpLabel=null;
		SupportLabel=null;
		HomeLabel=null;
		ForumLabel=null;
		ChangePasswordLabel=null;
		ForgotPasswordLabel=null;
		PartyJoinPrompt=null;
		JoinPartyLabel=null;
		AdminTestLabel=null;
		SocketLabel=null;
		PunchHoleLabel=null;
		NoItemToInsertMessage=null;
		NoGemToSocketMessage=null;
		SocketItemLabel=null;
		PunchItemLabel=null;
		RemoveGemLabel=null;
		TakeGemLabel=null;
		CombineGemLabel=null;
		OpenNextLabel=null;
		CombineStoneLabel=null;
		ContinuePlayingLabel=null;
		TopUpCardLabel=null;
		SendingCardInfoMessage=null;
		QuitToLoginPrompt=null;
		LockedLabel=null;
		NoCombineCountMessage=null;
		CombineContinueLabel=null;
		SoundLabel=null;
		MusicLabel=null;
		EffectsLabel=null;
		UnequipLabel=null;
		ListLabel=null;
		AutoReviveItemLabel=null;
		AutoReviveOnMessage=null;
		ReviveItemUseMessage=null;
		RedLineFailedMessage=null;
		RedLinePassedMessage=null;
		EvilActiveSkillLabel=null;
		EvilInnateSkillLabel=null;
		EvilSupportSkillLabel=null;
		StartLabel=null;
		SelectBannerLabel=null;
		ClearMemoryLabel=null;
		ClearMemoryWarning=null;
		CannotConnectRetryMessage=null;
		CrewLabel=null;
		BrothersLabel=null;
		MinutesAgoSuffix=null;
		HoursSuffix=null;
		CaptainRole=null;
		FirstMateRole=null;
		NavigatorRole=null;
		CrewmateRole=null;
		GiftLabel=null;
		QuestListLabel=null;
		LevelLabel=null;
		ExpelLabel=null;
		GiftTitle=null;
		PromoteLabel=null;
		LeaveCrewLabel=null;
		WantToPrefix=null;
		LeaveCrewSuffix=null;
		StatsLabel=null;
		GuildAnnouncementPrompt=null;
		GuildAnnouncementLabel=null;
		RejectLabel=null;
		JoinRequestMessage=null;
		ContributeLabel=null;
		ChooseBannerPrefix=null;
		BannerFlagSuffix=null;
		InviteToCrewLabel=null;
		ApplyToCrewLabel=null;
		CrewInviteLabel=null;
		CrewInviteMessage=null;
		TransformLabel=null;
		TransferEnhanceLabel=null;
		RateLabel=null;
		TransferEnhanceRatePrompt=null;
		SetAutoAttackFirstMessage=null;
		CrewSuffix=null;
		UpgradeButton=null;
		DaysAgoSuffix=null;
		WeekAgoLabel=null;
		YouLabel=null;
		CrewStorageLabel=null;
		RebirthLabel=null;
		RebirthPrefix=null;
		AnnouncementLabel=null;
		HaHaLabel=null;
		MinorPlaytimeWarning=null;
		ClaimGiftLabel=null;
		ClaimedLabel=null;
		FinalAchievementLabel=null;
		NotSoldLabel=null;
		ShowNameLabel=null;
		PagePrefix=null;
		PeopleInWaitingRoomSuffix=null;
		ShowCostumeLabel=null;
		CostumeWeaponLabel=null;
		PageLabel=null;
		NoDataMessage=null;
		ReclaimLabel=null;
		StopSellingLabel=null;
		WeaponHatLabel=null;
		OutfitLabel=null;
		JewelryLabel=null;
		MaterialCategoryLabel=null;
		ItemCategoryLabel=null;
		EvilEnhanceLabel=null;
		SkillEnhanceLabel=null;
		ShopLabel=null;
		CurrentLabel=null;
		DeputyBoardLabel=null;
		MaxLabel=null;
		MaxLevelLabel=null;
		ExtolLabel=null;
		EvilLevelLabel=null;
		DecorationLabel=null;
		ExchangeGiftLabel=null;
		CheckLabel=null;
		GiftsLabel=null;
		PlayTimeHealthWarning=null;
		PassedWaterfallMessage=null;
		WaterfallFailedMessage=null;
		SearchingForOpponentMessage=null;
		InMatchLabel=null;
		TapSearchWhenReadyMessage=null;
		OpenLabel=null;
		QuestsLabel=null;
		WantedLabel=null;
		NoNearbyMonsterMessage=null;
		SkillLevelTooLowMessage=null;
		BackgroundLabel=null;
		ServerAbbrev=null;
		ChangeItemsLabel=null;
		NoEquipSetMessage=null;
		ChangeCompleteSuffix=null;
		SetupCompleteSuffix=null;
		QuickCheckLabel=null;
		MaterialsLabel=null;
		SocketGemLabel=null;
		BothLabel=null;
		QuickChatLabel=null;
		SystemLabel=null;
		DisconnectedAutoLoginMessage=null;
		ActivityPrefix=null;
		ProficiencyLabel=null;
		FanpageLabel=null;
		PerfectLowerLabel=null;
		PerfectTitleLabel=null;
		NoStoneRemovedMessage=null;
		CraftedByPrefix=null;
		ActivateLabel=null;
		ActivateHiddenLineLabel=null;
		TreasureLabel=null;
		GruuSoundLabel=null;
		BarkSoundLabel=null;
		SmashLabel=null;
		AddCraftingLabel=null;
		SubtractCraftingLabel=null;
		FriendlyLabel=null;
		SuperRankLabel=null;
		RubyDuelInviteMessage=null;
		SuperGemLabel=null;
		SuperGemItemLabel=null;
		MaterialGemLabel=null;
		DuelMenuLabel=null;
		CrewDuelLabel=null;
		DuelListLabel=null;
		SortLabel=null;
		RankPositionLabel=null;
		NeedGemsMessage=null;
		CrewDuelInviteMessage=null;
		CombineItemLabel=null;
		CombineEquipmentLabel=null;
		ShowSupportLabel=null;
		RabbitEarsLabel=null;
		FeatureInDevelopmentMessage=null;
		LevelDownLabel=null;
		SuperEnhanceLabel=null;
		DialEnhanceLabel=null;
		PlusEnhanceLabel=null;
		ChooseConfigPrompt=null;
		ConfigRecommendationNote=null;
		LowLabel=null;
		VeryLowLabel=null;
		HighLabel=null;
		InfoHeader=null;
		FullSetHeader=null;
		StatsHeader=null;
		SocketHeader=null;
		SellBeryLabel=null;
		SellBeriPrompt=null;
		AddPrefix=null;
		CompareEquipmentFeatureMessage=null;
		ClearRecallLabel=null;
		MaterialsSellHintMessage=null;
		// Also nulls UnassignedLabel and UnassignedMessage, which initTextResources leaves
		// untouched, so clears resets them even if they were assigned somewhere else.
		UnassignedLabel=null;
		BlockInvitesLabel=null;
		BlockingMessage=null;
		UnassignedMessage=null;
		ChooseTakeFromPrompt=null;
		NoGiftItemChosenMessage=null;
		RankSuffix=null;
		SuperBossLabel=null;
		StatBoostTooltip=null;
		GiftRubyLabel=null;
		GiftChestLabel=null;
		OpenChestLabel=null;
		StandardSuffix=null;
		ByLabel=null;
		BountyListLabel=null;
		IssuedBountyLabel=null;
		FirstPageMessage=null;
		LastPageMessage=null;
		IssuedLabel=null;
		ReceivedLabel=null;
		ClaimRewardLabel=null;
		EmptyListLabel=null;
		TopUpAchievementLabel=null;
		TopUpRewardLabel=null;
		AccumulatedTopUpLabel=null;
		ItemNameHeader=null;
		AuctionPriceHeader=null;
		BuyoutPriceHeader=null;
		TimeLeftHeader=null;
		ItemNameShort=null;
		PriceShort=null;
		BuyoutShort=null;
		TimeShort=null;
		NotOpenedLabel=null;
		BossEnhanceMessage=null;
		CharacterTraitMessage=null;
		CharacterWord=null;
		BadgeStorageLabel=null;
		BetLabel=null;
		AllInLabel=null;
		OverLabel=null;
		UnderLabel=null;
		BetPlacedLabel=null;
		DoorLabel=null;
		BetAmountPrompt=null;
		BetAmountRuleMessage=null;
		BetHistoryLabel=null;
		ScoopCakeLabel=null;
		ContributionLabel=null;
		RubySpendLabel=null;
		PointsWord=null;
		JourneyBadgeLabel=null;
		FashionUpgradeLabel=null;
		AccumulatedRewardLabel=null;
		TitleLabel=null;
		MasterRoleLabel=null;
		DiscipleRoleLabel=null;
		TeacherLevelLabel=null;
		PersonalTeacherPointsLabel=null;
		PlayerLabel=null;
		ApprenticeLabel=null;
		BecomeTeacherPrompt=null;
		TeacherPointsLabel=null;
		LeaveTeacherLabel=null;
		DisbandTeacherLabel=null;
		PetCollectionLabel=null;
		PetLabel=null;
		// No assignment in this method reads another field, so clearing the strings before the
		// arrays is not required and the order can change freely.
		CrewRoleNames=null;
		SkillKeyNames=null;
		StatNames=null;
		BattleModeNames=null;
		CombatStatKeys=null;
		SkillTypeNames=null;
		AutoPickupCategoryNames=null;
		TargetScopeNames=null;
		StatusEffectNames=null;
		RoleDescriptions=null;
		EnhanceMaterialNames=null;
		CrewInfoLabels=null;
		MainMenuLabels=null;
		TutorialMessages=null;
		PotionUsageOptions=null;
		SkillAutoOptions=null;
		AttackAutoOptions=null;
		ResourceFolderNames=null;
		SerialCardLabels=null;
		IdentityFieldLabels=null;
		SampleIdentityValues=null;
		TradeStatusLabels=null;
		EquipSetNames=null;
		DefenseSkillNames=null;
		CrewRecruitMessages=null;
		LevelRangeLabels=null;
		EventBonusTexts=null;
		GuideTexts=null;
		BlockOptionLabels=null;
		BlockOptionDescriptions=null;
		SocialActionSuffixes=null;
		PickupOptionGroups=null;
	}
}
