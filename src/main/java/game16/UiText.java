/*
 * Supplies the game's Vietnamese interface text through public static String and String[] fields
 * that other code reads directly by name. No field holds text until loadStrings runs. Class
 * initialization calls Static.regClass and then cinitclone, which calls Loader.addValue and
 * clearFormArrays, and none of that assigns text, so every field keeps its default null. After
 * loading, clears sets the text fields and all 32 array fields back to null, while clearFormArrays
 * drops only ten arrays. The fields are plain mutable statics, so each reader sees whatever the
 * latest load or clear call left in place.
 */
package game16;

/**
 * The class is final and every member is static. It declares no constructor, so the compiler
 * supplies a public no-argument one, but an instance carries no state of its own and all data
 * lives in the class-level fields.
 */
public final class UiText {
    /**
     * Like the other String fields declared here, Account is null until loadStrings assigns it and
     * null again after clears. Joining a null field with + puts the letters "null" into the result
     * without an error, while calling a method on it, such as length(), throws
     * NullPointerException. Readers therefore depend on loadStrings having run first.
     */
    public static String Account;
    /**
     * After loading, Password holds the same text as PasswordHint. Java interns equal string
     * literals, so both fields then point to one String object, yet assigning a new value to one
     * field never changes the other.
     */
    public static String Password;
    public static String Delete;
    public static String ChatTab;
    public static String CloseButton;
    public static String LoginButton;
    public static String BackButton;
    public static String RetryButton;
    public static String ExitButton;
    public static String ConnectionLostMsg;
    public static String NextButton;
    /**
     * LevelAbbrev has no trailing space, so a number appended straight after it runs together with
     * it. For example, LevelAbbrev + 12 produces "Lv12".
     */
    public static String LevelAbbrev;
    public static String ReviveButton;
    public static String ReturnVillageButton;
    public static String ReviveChoicePrompt;
    public static String ReturnVillagePrompt;
    public static String ReceiveExpLabel;
    public static String CreateButton;
    public static String SelectButton;
    public static String DownloadButton;
    public static String MenuButton;
    public static String InventoryTitle;
    public static String UseButton;
    public static String WearBannerButton;
    public static String SlaughterButton;
    public static String InfoButton;
    public static String RemoveBannerButton;
    public static String DisableSlaughterButton;
    public static String HotkeysTitle;
    /**
     * KeyPrefix ends in a space so a key letter can follow it directly. For example, KeyPrefix +
     * KeyBindings[0] gives "Phím Q" once both have been loaded.
     */
    public static String KeyPrefix;
    public static String AddPointsButton;
    public static String InfoTitle;
    public static String PriceLabel;
    public static String AddPointsPrompt;
    public static String AddPointsTitle;
    public static String PotentialPointsLabel;
    public static String SkillsTitle;
    public static String AddOnePointPrompt;
    public static String SkillMaxedMsg;
    public static String BuyButton;
    public static String BuyAmountPrompt;
    public static String PleaseWaitMsg;
    public static String SellButton;
    public static String DiscardButton;
    public static String SellConfirmPrompt;
    public static String DiscardConfirmPrompt;
    public static String QuestsTitle;
    /**
     * MainSuffix and SubSuffix start with a space and an opening parenthesis, so they read
     * correctly when appended right after a name with no separator. RepeatSuffix and CrewSuffix
     * are built the same way.
     */
    public static String MainSuffix;
    public static String SubSuffix;
    public static String EquipmentTitle;
    public static String ReceiveButton;
    public static String ReturnButton;
    public static String CommunicateTab;
    public static String GatherTab;
    public static String DefeatTab;
    public static String CancelButton;
    public static String DisplayTab;
    public static String GroupInfoTitle;
    public static String QuestItemsTitle;
    public static String GroupTitle;
    /**
     * InviteGroupPrompt begins with a space and has no subject, so a name goes in front of it with
     * no separator. PartyRequestMsg, JoinRequestMsg, CrewInvitePrompt, CrewChallengePrompt and
     * WantsYouAsMasterMsg follow the same leading-space pattern.
     */
    public static String InviteGroupPrompt;
    public static String AcceptButton;
    public static String InviteToGroupButton;
    public static String LeaveButton;
    public static String KickFromGroupButton;
    public static String AddFriendButton;
    public static String FunctionsTitle;
    public static String ConversationTab;
    public static String GuildTitle;
    public static String IncomingMessagesTab;
    public static String GuildLeaderLabel;
    public static String NoticeTitle;
    public static String ThisEntryLabel;
    public static String ChangeButton;
    public static String NoSimilarEquipMsg;
    public static String RegisterButton;
    public static String NameAndPasswordEmptyMsg;
    public static String CharNameEmptyMsg;
    public static String DoneButton;
    public static String SettingsTitle;
    public static String PriorityLabel;
    public static String DamageLabel;
    public static String MpCostLabel;
    public static String TargetCountLabel;
    public static String SplashRangeLabel;
    public static String CooldownLabel;
    public static String SkillLabel;
    public static String SelfRecoverLabel;
    public static String AutoAttackLabel;
    /**
     * OnPrefix and OffPrefix end in a space so an option label can follow them directly. For
     * example, OnPrefix + AutoPickupOption yields "Bật tự nhặt đồ".
     */
    public static String OnPrefix;
    public static String OffPrefix;
    public static String AddFriendPrompt;
    public static String EmptyListMsg;
    public static String FriendListTitle;
    public static String BlockListTitle;
    public static String UpdateButton;
    public static String NextPageButton;
    public static String PrevPageButton;
    public static String DeleteFriendButton;
    public static String EventsTitle;
    public static String FriendRequestTitle;
    /**
     * Some pairs of fields are assigned identical text: InviteGroupButton and InviteToGroupButton,
     * TakeOutButton and TakeOutStockButton, and NoticeTitle and NotificationTitle. Callers may
     * read either field of a pair, so a wording change has to be made in both assignments for
     * screens to stay consistent.
     */
    public static String InviteGroupButton;
    public static String ViewButton;
    public static String KeyboardInputOption;
    public static String TouchInputOption;
    public static String TakeOutButton;
    public static String PutInButton;
    public static String CheckingDataMsg;
    public static String NotEnoughEnergyMsg;
    public static String InventoryFullMsg;
    public static String AutoPickupOption;
    public static String CompletionLevelLabel;
    public static String CompletedLabel;
    public static String RewardLabel;
    public static String TurnInQuestLabel;
    public static String ChallengeInviteTitle;
    public static String ChallengeButton;
    public static String ChallengeMessage;
    public static String EffectLabel;
    public static String LearnButton;
    public static String DealVerb;
    public static String InPreposition;
    public static String NoConnectionMsg;
    public static String DataFetchFailedMsg;
    public static String ZoneLabel;
    /**
     * BeriCurrency and RubyCurrency are bare words with no spaces around them, so an amount needs
     * its own separator when joined. For example, 500 + " " + BeriCurrency gives "500 Beri", while
     * 500 + BeriCurrency gives "500Beri".
     */
    public static String BeriCurrency;
    public static String RubyCurrency;
    public static String ExtolLabel;
    public static String EmailOrPhoneLabel;
    public static String PasswordHint;
    public static String CharacterNameLabel;
    public static String ReceivedLabel;
    public static String RepeatSuffix;
    public static String NewQuestTitle;
    public static String GoMeetQuestGiverMsg;
    public static String QuestInfoTitle;
    public static String TeleportButton;
    /**
     * SellPrefix, BuyPrefix, WantToPrefix and WantChoosePrefix each end in a space and open a
     * question that later text completes. For example, WantToPrefix + LeaveCrewPrompt reads "Bạn
     * muốn rời khỏi băng?".
     */
    public static String SellPrefix;
    public static String WhiteLabel;
    public static String NoWhiteItemMsg;
    public static String WhiteGreenLabel;
    public static String NoWhiteGreenItemMsg;
    public static String SellManyButton;
    public static String ItemWord;
    public static String ExitGamePrompt;
    public static String LeaveGamePrompt;
    public static String DeleteCharModePrompt;
    /**
     * DayUnit, HourUnit and MinuteUnit carry no spaces. A duration such as two days and three
     * hours needs separators added between each number, unit and the next part.
     */
    public static String DayUnit;
    public static String HourUnit;
    public static String MinuteUnit;
    public static String CharDeletedAfterMsg;
    public static String CharLockedUntilMsg;
    public static String DeleteCharButton;
    public static String InnateSkillTitle;
    public static String LoadingPrefix;
    public static String LoadingDataMsg;
    public static String LogoutButton;
    public static String ISupporterOption;
    /**
     * PositionPrefix and SlotPositionLabel are loaded with the same text, which ends in a space so
     * that a number can be appended directly.
     */
    public static String PositionPrefix;
    public static String FreeOption;
    public static String ScreenLabel;
    public static String EnterGameButton;
    public static String SelectSupportTitle;
    public static String PotentialTitle;
    public static String NoPotentialLeftMsg;
    public static String LoggingInMsg;
    public static String WorldChannelTitle;
    public static String EnterContentPrompt;
    public static String UpgradeButton;
    public static String MaterialWord;
    public static String TakeOutStockButton;
    public static String PutIntoButton;
    public static String EnhanceButton;
    public static String SplitItemButton;
    public static String DestroyButton;
    public static String CombineMaterialTitle;
    public static String CombineButton;
    public static String CombineAmountPrompt;
    public static String SwitchVirtualKeysOption;
    public static String SwitchTouchOption;
    public static String DisableSlaughterStateMsg;
    public static String SlaughterStateOnMsg;
    public static String TradeTitle;
    public static String LockButton;
    public static String EnterMoneyTitle;
    public static String ConfirmButton;
    public static String EnterTransferAmountPrompt;
    public static String TradeInviteTitle;
    public static String TradeInvitePrompt;
    public static String TradeAmountPrompt;
    public static String DelivererOption;
    public static String TransportTitle;
    public static String ExchangeButton;
    public static String SelfInfoTitle;
    public static String XpLabel;
    public static String ChooseFriendPrompt;
    public static String WillHelpMsg;
    public static String AllOption;
    public static String ChestTitle;
    public static String AutoStoreOption;
    public static String AutoStorePrompt;
    public static String CannotChangeWoundedMsg;
    public static String QuantityLabel;
    public static String SeaOnlySkillMsg;
    public static String HpFullMsg;
    public static String EnergyFullMsg;
    public static String LowSpecsOption;
    public static String SkillComboHintMsg;
    public static String ActiveSkillTitle;
    public static String SupportSkillTitle;
    public static String SeaSkillTitle;
    public static String ClassSkillTitle;
    public static String NewGameButton;
    public static String LoginAccountButton;
    public static String RegisterSuccessMsg;
    public static String GuideButton;
    public static String SkipButton;
    public static String PirateWord;
    public static String WishFunGameMsg;
    public static String MeetGapToLearnMsg;
    public static String OwnedLabel;
    public static String CancelCharButton;
    public static String EquippedLabel;
    public static String NewSkillMsg;
    public static String DishWord;
    public static String AddPotentialPrompt;
    public static String ExpandButton;
    public static String TakeAllMaterialsButton;
    public static String TakeAllGemsButton;
    public static String StoreAllMaterialsButton;
    public static String StoreAllGemsButton;
    public static String TakeOutPrompt;
    public static String EnterQuantityMsg;
    public static String PutInPrompt;
    public static String SearchButton;
    public static String ReadyButton;
    public static String CancelSearchButton;
    public static String PvpWelcomeMsg;
    public static String SearchingOpponentMsg;
    public static String ReadyCountdownMsg;
    public static String SearchCancelledMsg;
    public static String PvpPointsLabel;
    public static String WinLossLabel;
    public static String WaitOpponentReadyMsg;
    public static String OpponentReadyMsg;
    public static String EnteringMatchMsg;
    public static String NoUpgradeItemMsg;
    public static String BuyPrefix;
    public static String AttackLabel;
    public static String SupportLabel;
    public static String NoSupportSkillMsg;
    public static String GroupInnatePointsLabel;
    /**
     * LevelUpSuffix starts with a space, so it attaches straight after a name or a level value
     * with no separator.
     */
    public static String LevelUpSuffix;
    public static String SupportTab;
    public static String HomeButton;
    public static String ForumButton;
    public static String ChangePasswordButton;
    public static String ForgotPasswordButton;
    public static String PartyRequestMsg;
    public static String JoinGroupButton;
    public static String AdminTestLabel;
    public static String SocketButton;
    public static String PunchHoleButton;
    public static String NoItemAddedMsg;
    public static String NoGemAddedMsg;
    public static String SocketItemTitle;
    public static String PunchItemTitle;
    public static String SplitGemButton;
    public static String TakeGemButton;
    public static String CombineGemButton;
    public static String OpenNextButton;
    public static String MergeGemButton;
    public static String ContinuePlayButton;
    public static String TopUpButton;
    public static String SendingTopUpMsg;
    public static String ExitToLoginPrompt;
    public static String LockedLabel;
    public static String NoCombineAmountMsg;
    public static String ContinueCombineButton;
    public static String SoundOption;
    public static String MusicOption;
    public static String EffectsOption;
    public static String UnequipButton;
    public static String ListTitle;
    public static String AutoUseReviveOption;
    public static String AutoReviveOnMsg;
    public static String AutoReviveDescMsg;
    public static String RedlineFailedMsg;
    public static String RedlinePassedMsg;
    public static String DemonActiveSkill;
    public static String DemonInnateSkill;
    public static String DemonSupportSkill;
    public static String StartButton;
    public static String SelectBannerButton;
    public static String ClearMemoryButton;
    public static String ClearMemoryWarning;
    public static String ConnectFailedTapMsg;
    public static String CrewWord;
    public static String BrothersWord;
    /**
     * MinutesAgoSuffix carries its own leading space, so 5 + MinutesAgoSuffix gives "5 phút
     * trước". HoursSuffix also starts with a space.
     */
    public static String MinutesAgoSuffix;
    public static String HoursSuffix;
    /**
     * The four crew ranks are kept as separate fields rather than an array, from the top rank down
     * to ordinary member, so code selects one by field name rather than by index.
     */
    public static String CaptainRole;
    public static String FirstMateRole;
    public static String NavigatorRole;
    public static String SailorRole;
    public static String GiftButton;
    public static String QuestTab;
    public static String LevelLabel;
    public static String ExpelButton;
    public static String GiftTab;
    public static String PromoteButton;
    public static String LeaveCrewButton;
    public static String WantToPrefix;
    public static String LeaveCrewPrompt;
    public static String StatsTitle;
    public static String EnterCrewNoticeMsg;
    public static String CrewNoticeTitle;
    public static String RejectButton;
    public static String JoinRequestMsg;
    public static String ContributeButton;
    public static String WantChoosePrefix;
    public static String BannerChoiceMsg;
    public static String InviteCrewButton;
    public static String ApplyCrewButton;
    public static String CrewInviteTitle;
    public static String CrewInvitePrompt;
    public static String TransformTitle;
    public static String TransformEnhanceTitle;
    public static String RateLabel;
    public static String TransformPrompt;
    public static String AutoAttackFirstMsg;
    public static String CrewSuffix;
    public static String UpgradeLabel;
    /**
     * DaysAgoSuffix has no leading space, unlike MinutesAgoSuffix, so 3 + DaysAgoSuffix gives
     * "3ngày trước" unless a space is added between them. WeekAgoSuffix already contains its count
     * and reads as a complete phrase on its own.
     */
    public static String DaysAgoSuffix;
    public static String WeekAgoSuffix;
    public static String YouWord;
    public static String CrewStorageTitle;
    public static String RebirthTitle;
    public static String RebirthLabel;
    public static String NotificationTitle;
    public static String HaHaText;
    public static String UnderageLimitMsg;
    public static String ReceiveGiftButton;
    /**
     * ReceivedLabel2 holds a past-tense status word. ReceivedLabel instead ends in a colon and
     * introduces what follows, so the two are not interchangeable despite their similar names.
     */
    public static String ReceivedLabel2;
    public static String FinalAchievementTitle;
    public static String NotSoldLabel;
    public static String ShowNameOption;
    public static String PageLabel;
    public static String PeopleInWaitingRoomMsg;
    public static String ShowHatOption;
    public static String FashionWeaponOption;
    public static String PageTitle;
    public static String NoDataMsg;
    public static String ReceiveBackButton;
    public static String StopSellingButton;
    public static String WeaponHatTab;
    public static String OutfitTab;
    public static String JewelryTab;
    public static String MaterialsTab;
    public static String ItemsTab;
    public static String EnhanceDemonTitle;
    public static String EnhanceSkillTitle;
    public static String ShopTitle;
    public static String CurrentLabel;
    public static String DeputyBoardLabel;
    public static String MaxLabel;
    public static String MaxLevelLabel;
    public static String DemonLevelLabel;
    public static String DecorationTab;
    public static String ExchangeGiftButton;
    public static String CheckButton;
    public static String GiftsTitle;
    public static String PlayTimeWarningMsg;
    public static String PassedWaterfallMsg;
    public static String WaterfallFailedMsg;
    public static String SearchingOpponentForYouMsg;
    public static String InMatchMsg;
    public static String PressSearchWhenReadyMsg;
    public static String OpenButton;
    public static String QuestTitle;
    public static String WantedLabel;
    public static String NoMonsterEventMsg;
    public static String SkillLevelTooLowMsg;
    public static String BackgroundLabel;
    public static String ServerAbbrev;
    public static String SwapItemsButton;
    public static String NoEquipSetMsg;
    public static String ChangeDoneMsg;
    public static String SetupDoneMsg;
    public static String QuickCheckButton;
    public static String MaterialsLabel;
    public static String GemsLabel;
    public static String BothOption;
    public static String QuickChatTitle;
    public static String SystemTitle;
    public static String DisconnectedMsg;
    public static String ActivityLabel;
    public static String ProficiencyTitle;
    public static String FanpageLabel;
    public static String PerfectLowerLabel;
    public static String PerfectLabel;
    public static String NoSeaStoneMsg;
    public static String CraftingLabel;
    public static String TriggerButton;
    public static String HiddenTriggerTitle;
    public static String TreasureTitle;
    /**
     * SoundEffectOne and SoundEffectTwo are sound-imitating lines with repeated syllables and
     * dots. They are plain display text with no placeholders or separators to fill.
     */
    public static String SoundEffectOne;
    public static String SoundEffectTwo;
    public static String SmashButton;
    public static String AddCraftButton;
    public static String SubtractCraftLabel;
    public static String FriendlyLabel;
    public static String SuperRankLabel;
    public static String ChallengeRubyFeeMsg;
    public static String SuperGemTitle;
    public static String SuperGemLabel;
    public static String MaterialGemLabel;
    public static String ChallengeTab;
    public static String CrewChallengeTitle;
    public static String FightListTitle;
    public static String SortButton;
    public static String SlotPositionLabel;
    public static String NeedGemsForSuperMsg;
    public static String CrewChallengePrompt;
    public static String CombineItemButton;
    public static String CombineEquipmentTitle;
    public static String ShowSupportOption;
    public static String BunnyEarsItem;
    public static String FeatureInProgressMsg;
    public static String LevelDropLabel;
    public static String SuperEnhanceTitle;
    public static String DialEnhanceTitle;
    public static String EnhancePlusLabel;
    public static String ChooseConfigPrompt;
    public static String ConfigHintMsg;
    public static String LowOption;
    public static String VeryLowOption;
    public static String HighOption;
    public static String InfoHeader;
    public static String FullSetHeader;
    public static String StatsHeader;
    public static String GemHeader;
    public static String SellBeryTitle;
    public static String SellBeryPrompt;
    public static String AddPrefix;
    public static String CompareFeatureMsg;
    public static String ClearRememberButton;
    public static String ShopTipMsg;
    /**
     * loadStrings never assigns ReservedString448 or ReservedString451, so they stay null in every
     * state. clears sets them to null as well, so reading either one always yields null.
     */
    public static String ReservedString448;
    public static String BlockInvitesOption;
    public static String BlockStrangerMsgsOption;
    public static String ReservedString451;
    public static String TakeFromPrompt;
    public static String NoGiftChosenMsg;
    public static String TierLabel;
    public static String SuperBossTitle;
    public static String StatBoostMsg;
    public static String GiftRubyButton;
    public static String GiftChestTitle;
    public static String DissectButton;
    /**
     * StandardSuffix begins with a space and TierLabel has spaces on both sides, so each slots
     * between other values without extra separators.
     */
    public static String StandardSuffix;
    public static String ByWord;
    public static String WantedListTitle;
    public static String WantedIssuedTitle;
    public static String FirstPageMsg;
    public static String LastPageMsg;
    public static String IssuedLabel;
    public static String ClaimedLabel;
    public static String ClaimRewardButton;
    public static String EmptyListText;
    public static String TopUpAchievementTitle;
    public static String TopUpRewardTitle;
    public static String TopUpAccumulatedLabel;
    public static String ItemNameHeader;
    public static String AuctionHeader;
    public static String LastBidHeader;
    public static String TimeLeftHeader;
    public static String ItemNameShort;
    public static String AuctionShort;
    public static String LastBidShort;
    public static String TimeLeftShort;
    public static String NotOpenedLabel;
    public static String DevilFruitBoostDesc;
    public static String PlayerSkillWord;
    public static String CharacterWord;
    public static String BadgeStorageTitle;
    public static String BetLabel;
    public static String AllInButton;
    public static String BigBet;
    public static String SmallBet;
    public static String BetPlacedLabel;
    public static String DoorLabel;
    public static String EnterBetAmountPrompt;
    public static String BetAmountRuleMsg;
    public static String BetHistoryTitle;
    public static String PickCakeLabel;
    public static String ContributionLabel;
    public static String RubySpentLabel;
    public static String PointWord;
    public static String JourneyBadgeTitle;
    public static String FashionUpgradeTitle;
    public static String CumulativeTitle;
    public static String TitleLabel;
    public static String MasterRole;
    public static String ApprenticeRole;
    public static String MasterLevelLabel;
    public static String PersonalMasterPointsLabel;
    public static String PlayerWord;
    public static String BecomeApprenticeButton;
    public static String WantsYouAsMasterMsg;
    public static String MasterPointsLabel;
    public static String LeaveMasterLabel;
    public static String LeaveMasterTitle;
    public static String PetCollectionTitle;
    public static String PetWord;
    /**
     * loadStrings gives every array field a newly allocated array on each call. A caller that kept
     * an earlier reference keeps the old array, and writing into an element changes only the array
     * the caller holds. Several arrays line up index for index with each other, as noted where
     * they are filled.
     */
    public static String[] ModeNames;
    public static String[] KeyBindings;
    public static String[] AttributeNames;
    public static String[] ClassNames;
    public static String[] StatKeys;
    public static String[] SkillTypeNames;
    public static String[] ItemTypeNames;
    public static String[] TargetNames;
    public static String[] StatusEffectNames;
    public static String[] ClassDescriptions;
    public static String[] EnhanceOptions;
    public static String[] CrewLabels;
    public static String[] MenuNames;
    public static String[] TutorialHints;
    public static String[] PotionUseRules;
    public static String[] AutoSkillModes;
    public static String[] AutoAttackModes;
    public static String[] ResourceLabels;
    public static String[] CardFieldNames;
    public static String[] IdFormFields;
    public static String[] SampleIdValues;
    public static String[] TradeStatuses;
    public static String[] EquipSets;
    public static String[] FormationNames;
    public static String[] CrewTasks;
    public static String[] LevelRanges;
    public static String[] SkillBonusLines;
    public static String[] NewbieHints;
    public static String[] BlockOptions;
    public static String[] BlockDescriptions;
    public static String[] ActionSuffixes;
    /**
     * NestedStrings is ragged: its three rows hold four, four and two entries. Code has to respect
     * each row's own length rather than assume a rectangular table.
     */
    public static String[][] NestedStrings;

    static {
        // The static initializer runs once, when the class is first used and before any of its
        // static fields is read. It calls Static.regClass(17) and then cinitclone, in that order,
        // and loads no text, so every field is still null when it finishes.
        Static.regClass(17);
        cinitclone();
    }

    /**
     * Sets exactly ten array fields to null and leaves the rest alone. BlockDescriptions and
     * ActionSuffixes are not among the ten, so after loadStrings then clearFormArrays they stay
     * filled while BlockOptions, which they match by index, is null. When called from class
     * initialization these ten fields are still at their default null, so that call changes
     * nothing.
     */
    public static void clearFormArrays() {
        IdFormFields = null;
        SampleIdValues = null;
        TradeStatuses = null;
        EquipSets = null;
        FormationNames = null;
        CrewTasks = null;
        LevelRanges = null;
        SkillBonusLines = null;
        NewbieHints = null;
        BlockOptions = null;
    }

    /**
     * Calls Loader.addValue(56) first and clearFormArrays second. The method is public, so a later
     * call repeats both steps, and the second step then throws away the ten arrays that
     * loadStrings built.
     */
    public static void cinitclone() {
        Loader.addValue(56);
        clearFormArrays();
    }

    /**
     * Fills the text fields with literal strings and builds all 32 array fields, taking no input
     * and making no choices, so every call produces the same content. It reads none of the fields,
     * so it works after clears or clearFormArrays and restores whatever they removed. A repeat
     * call only replaces the arrays with fresh copies.
     */
    public static void loadStrings() {
        // The assignments run in sequence with no dependency between them, since no line reads a
        // field set by an earlier one. Reordering or inserting lines here cannot change any
        // result.
        Account = "Tài khoản";
        Password = "Mật khẩu";
        Delete = "Xóa";
        ChatTab = "Chat";
        CloseButton = "Đóng";
        LoginButton = "Đăng nhập";
        BackButton = "Trở về";
        RetryButton = "Thử lại";
        ExitButton = "Thoát";
        ConnectionLostMsg = "Mất kết nối với máy chủ. Vui lòng thử lại.";
        NextButton = "Tiếp";
        LevelAbbrev = "Lv";
        ReviveButton = "Hồi sinh";
        ReturnVillageButton = "Về làng";
        ReviveChoicePrompt = "Bạn muốn hồi phục bằng cách?";
        ReturnVillagePrompt = "Bạn muốn về làng để hồi phục?";
        // The embedded "\n" splits this label across two lines wherever the text is drawn with
        // line breaks. LoginAccountButton uses the same technique.
        ReceiveExpLabel = "Nhận\nKinh nghiệm";
        CreateButton = "Tạo";
        SelectButton = "Chọn";
        DownloadButton = "Tải";
        MenuButton = "Menu";
        InventoryTitle = "Hành Trang";
        UseButton = "Sử dụng";
        WearBannerButton = "Đeo cờ chiến";
        SlaughterButton = "Đồ sát";
        InfoButton = "Thông tin";
        RemoveBannerButton = "Tháo cờ";
        DisableSlaughterButton = "Tắt đồ sát";
        HotkeysTitle = "Phím tắt";
        KeyPrefix = "Phím ";
        AddPointsButton = "Cộng điểm";
        InfoTitle = "Thông Tin";
        PriceLabel = "Giá:";
        AddPointsPrompt = "Nhập số điểm muốn cộng.";
        AddPointsTitle = "Cộng Điểm";
        PotentialPointsLabel = "Điểm tiềm năng";
        SkillsTitle = "Kỹ Năng";
        AddOnePointPrompt = "Bạn muốn cộng 1 điểm vào đây.";
        SkillMaxedMsg = "Chiêu thức đã đạt cấp tối đa.";
        BuyButton = "Mua";
        BuyAmountPrompt = "Bạn muốn mua với số lượng bao nhiêu?";
        PleaseWaitMsg = "Vui lòng chờ.";
        SellButton = "Bán";
        DiscardButton = "Vứt bỏ";
        // SellConfirmPrompt holds three %s specifiers, the second and third placed after a
        // newline, and DiscardConfirmPrompt holds two. If these pass through String.format, too
        // few arguments throw MissingFormatArgumentException, extra arguments are ignored, and
        // order follows the specifiers from left to right.
        SellConfirmPrompt = "Bạn muốn bán   %s Giá:\n %s %s?";
        DiscardConfirmPrompt = "Bạn muốn vứt bỏ %s %s?";
        QuestsTitle = "Nhiệm vụ";
        MainSuffix = " (chính)";
        SubSuffix = " (phụ)";
        EquipmentTitle = "Trang Bị";
        ReceiveButton = "Nhận";
        ReturnButton = "Trả";
        CommunicateTab = "Giao tiếp";
        GatherTab = "Thu thập";
        DefeatTab = "Hạ gục";
        CancelButton = "Hủy";
        DisplayTab = "Hiển thị";
        GroupInfoTitle = "Thông tin nhóm";
        QuestItemsTitle = "Vật phẩm nhiệm vụ";
        GroupTitle = "Nhóm";
        InviteGroupPrompt = " mời bạn vào nhóm?";
        AcceptButton = "Chấp nhận";
        InviteToGroupButton = "Mời vào nhóm";
        LeaveButton = "Rời";
        KickFromGroupButton = "Kick khỏi nhóm";
        AddFriendButton = "Kết bạn";
        FunctionsTitle = "Chức Năng";
        ConversationTab = "Trò chuyện";
        GuildTitle = "Bang hội";
        IncomingMessagesTab = "Tin đến";
        GuildLeaderLabel = "Bang chủ";
        NoticeTitle = "Thông báo";
        ThisEntryLabel = "mục này";
        ChangeButton = "Thay đổi";
        NoSimilarEquipMsg = "Không có trang bị tương tự trong hành trang.";
        RegisterButton = "Đăng ký";
        NameAndPasswordEmptyMsg = "Tên và mật khẩu không được để trống.";
        CharNameEmptyMsg = "Tên nhân vật không thể để trống.";
        DoneButton = "Xong";
        SettingsTitle = "Cài đặt";
        PriorityLabel = "Ưu tiên";
        DamageLabel = "Sát thương";
        MpCostLabel = "Hao tổn MP";
        TargetCountLabel = "Số mục tiêu";
        SplashRangeLabel = "Phạm vi lan";
        CooldownLabel = "Hồi chiêu";
        SkillLabel = "Chiêu thức";
        SelfRecoverLabel = "tự hồi phục";
        AutoAttackLabel = "Tự động đánh";
        OnPrefix = "Bật ";
        OffPrefix = "Tắt ";
        // AddFriendPrompt and TradeInvitePrompt start without a space, unlike InviteGroupPrompt.
        // Putting a name in front of them needs an explicit " " between the name and the prompt.
        AddFriendPrompt = "muốn thêm bạn vào danh sách bạn bè.";
        EmptyListMsg = "Không có ai trong danh sách.";
        FriendListTitle = "Danh sách bạn bè";
        BlockListTitle = "Danh sách đen";
        UpdateButton = "Cập nhật";
        NextPageButton = "Trang sau";
        PrevPageButton = "Trang trước";
        DeleteFriendButton = "Xóa bạn";
        EventsTitle = "Sự kiện";
        FriendRequestTitle = "Lời mời kết bạn";
        InviteGroupButton = "Mời vào nhóm";
        ViewButton = "Xem";
        KeyboardInputOption = "Cảm ứng phím";
        TouchInputOption = "Cảm ứng chạm";
        TakeOutButton = "Lấy ra";
        PutInButton = "Cất vào";
        CheckingDataMsg = "Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.";
        NotEnoughEnergyMsg = "không đủ năng lượng";
        InventoryFullMsg = "Hành trang đầy";
        AutoPickupOption = "tự nhặt đồ";
        CompletionLevelLabel = "Mức độ hoàn thành";
        CompletedLabel = "Đã hoàn thành";
        RewardLabel = "Phần thưởng:";
        TurnInQuestLabel = "Trả nhiệm vụ: ";
        ChallengeInviteTitle = "Lời mời thách đấu";
        ChallengeButton = "Thách đấu";
        // ChallengeMessage has two %s specifiers, the first opening the sentence and the second at
        // its end. A String.format call must therefore pass the arguments in that order.
        ChallengeMessage = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
        EffectLabel = "Tác dụng";
        LearnButton = "Học";
        DealVerb = "gây";
        InPreposition = "trong";
        NoConnectionMsg = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
        DataFetchFailedMsg = "Lấy dữ liệu thất bại vui lòng thử lại.";
        ZoneLabel = "Khu";
        BeriCurrency = "Beri";
        RubyCurrency = "Ruby";
        ExtolLabel = "Extol";
        EmailOrPhoneLabel = "Email hoặc số điện thoại";
        PasswordHint = "Mật khẩu";
        CharacterNameLabel = "Tên nhân vật";
        ReceivedLabel = "Nhận được:";
        RepeatSuffix = " (lặp)";
        NewQuestTitle = "Nhiệm vụ mới";
        // GoMeetQuestGiverMsg has a single %s in the middle of fixed text, so a String.format call
        // needs exactly one argument.
        GoMeetQuestGiverMsg = "Hãy đến gặp %s để nhận nhiệm vụ mới.";
        QuestInfoTitle = "Thông tin nhiệm vụ";
        TeleportButton = "Dịch chuyển";
        SellPrefix = "Bạn muốn bán ";
        WhiteLabel = "Trắng";
        NoWhiteItemMsg = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
        WhiteGreenLabel = "Trắng-Xanh";
        NoWhiteGreenItemMsg = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
        SellManyButton = "Bán nhiều";
        ItemWord = "vật phẩm";
        ExitGamePrompt = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
        LeaveGamePrompt = "Bạn muốn thoát khỏi trò chơi?";
        DeleteCharModePrompt = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
        DayUnit = "ngày";
        HourUnit = "giờ";
        MinuteUnit = "phút";
        CharDeletedAfterMsg = "nhân vật sẽ bị xóa vĩnh viễn sau";
        CharLockedUntilMsg = "nhân vật đang bị khóa, được mở sau";
        DeleteCharButton = "Xóa nhân vật";
        InnateSkillTitle = "Chiêu nội tại";
        LoadingPrefix = "Đang nạp ";
        LoadingDataMsg = "Đang nạp dữ liệu.";
        LogoutButton = "Đăng xuất";
        ISupporterOption = "tôi là người hỗ trợ";
        PositionPrefix = "Vị trí ";
        FreeOption = "Tự do";
        ScreenLabel = "Màn hình";
        EnterGameButton = "Vào game";
        SelectSupportTitle = "Chọn hỗ trợ";
        PotentialTitle = "Tiềm Năng";
        NoPotentialLeftMsg = "Bạn không còn điểm tiềm năng?";
        LoggingInMsg = "Đang đăng nhập. Vui lòng chờ.";
        WorldChannelTitle = "Kênh thế giới";
        EnterContentPrompt = "Nhập nội dung";
        UpgradeButton = "Nâng cấp";
        MaterialWord = "nguyên liệu";
        TakeOutStockButton = "Lấy ra";
        PutIntoButton = "Bỏ vào";
        EnhanceButton = "Cường Hóa";
        SplitItemButton = "Tách vật phẩm";
        DestroyButton = "Phá hủy";
        CombineMaterialTitle = "Ghép Nguyên Liệu";
        CombineButton = "Ghép";
        CombineAmountPrompt = "Nhập số lượng bạn muốn ghép.";
        SwitchVirtualKeysOption = "Chuyển sang dùng phím ảo";
        SwitchTouchOption = "Chuyển sang dùng chạm";
        DisableSlaughterStateMsg = "Tắt trạng thái đồ sát";
        SlaughterStateOnMsg = "Trạng thái Đồ Sát đã bật";
        TradeTitle = "Giao Dịch";
        LockButton = "Khóa";
        EnterMoneyTitle = "Nhập Tiền";
        ConfirmButton = "Xác Nhận";
        EnterTransferAmountPrompt = "Nhập số tiền bạn muốn chuyển";
        TradeInviteTitle = "Lời mời giao dịch";
        TradeInvitePrompt = "muốn mời bạn thực hiện một giao dịch.";
        TradeAmountPrompt = "Nhập số lượng bạn muốn giao dịch.";
        DelivererOption = "tôi là người chuyển hàng";
        TransportTitle = "Vận Chuyển";
        ExchangeButton = "Đổi Hàng";
        SelfInfoTitle = "Thông tin bản thân";
        XpLabel = "Xp: ";
        ChooseFriendPrompt = "Hãy chọn cho tôi một người bạn nào";
        WillHelpMsg = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
        AllOption = "Tất cả";
        ChestTitle = "Rương đồ";
        AutoStoreOption = "Tự động cất";
        AutoStorePrompt = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
        CannotChangeWoundedMsg = "Không thể thay đổi trạng thái khi đang bị trọng thương";
        QuantityLabel = "Số lượng";
        SeaOnlySkillMsg = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
        HpFullMsg = "Bạn đang đầy máu";
        EnergyFullMsg = "Bạn đang đầy năng lượng";
        LowSpecsOption = "cấu hình thấp";
        SkillComboHintMsg = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
        ActiveSkillTitle = "Chiêu chủ động";
        SupportSkillTitle = "Chiêu hỗ trợ";
        SeaSkillTitle = "Chiêu trên biển";
        ClassSkillTitle = "Chiêu nghề nghiệp";
        NewGameButton = "Chơi mới";
        LoginAccountButton = "Đăng nhập\ntài khoản";
        RegisterSuccessMsg = "Bạn đã đang ký thành công tài khoản.";
        GuideButton = "Hướng Dẫn";
        SkipButton = "Bỏ Qua";
        PirateWord = "Hải tặc";
        WishFunGameMsg = "Chúc bạn chơi game vui vẻ";
        MeetGapToLearnMsg = "Đến gặp Gap để học";
        OwnedLabel = "Đã sở hữu";
        CancelCharButton = "Hủy Nv";
        EquippedLabel = "Đã trang bị";
        NewSkillMsg = "Chiêu thức mới";
        DishWord = "món";
        // AddPotentialPrompt ends with a space after its final word, so an attribute name can
        // follow it directly. For example, AddPotentialPrompt + AttributeNames[0] names the first
        // attribute as the target of the points.
        AddPotentialPrompt = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
        ExpandButton = "Mở rộng";
        TakeAllMaterialsButton = "Lấy hết nguyên liệu";
        TakeAllGemsButton = "Lấy hết đá khảm";
        StoreAllMaterialsButton = "Cất hết nguyên liệu";
        StoreAllGemsButton = "Cất hết đá khảm";
        // TakeOutPrompt and PutInPrompt end with a space after their question word, ready for a
        // noun such as MaterialWord or ItemWord to be appended.
        TakeOutPrompt = "Bạn muốn lấy ra bao nhiêu ";
        EnterQuantityMsg = "Nhập số lượng.";
        PutInPrompt = "Bạn muốn cất vào bao nhieu ";
        SearchButton = "Tìm kiếm";
        ReadyButton = "Sẵn sàng";
        CancelSearchButton = "Hủy tìm";
        PvpWelcomeMsg = "Chào mừng bạn tham gia vào đấu trường PvP.";
        SearchingOpponentMsg = "Đang tìm kiếm đối thủ";
        // ReadyCountdownMsg puts "\n" before a closing colon and space, so an appended seconds
        // value lands on the second line. The 30-second figure is fixed text, so changing the real
        // countdown means editing this string. OpponentReadyMsg ends in a colon with no space.
        ReadyCountdownMsg = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
        SearchCancelledMsg = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
        PvpPointsLabel = "Điểm PvP: ";
        WinLossLabel = "Thắng/thua: ";
        WaitOpponentReadyMsg = "Hãy chờ đối thủ sẵn sàng.";
        OpponentReadyMsg = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
        EnteringMatchMsg = "Đang vào trận đấu.";
        NoUpgradeItemMsg = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
        BuyPrefix = "Bạn muốn mua ";
        AttackLabel = "Đánh: ";
        SupportLabel = "Hỗ trợ: ";
        NoSupportSkillMsg = "Chưa học chiêu hỗ trợ";
        GroupInnatePointsLabel = "Điểm nội tại nhóm";
        LevelUpSuffix = " Lên cấp";
        SupportTab = "Hỗ trợ";
        HomeButton = "Trang chủ";
        ForumButton = "Diễn đàn";
        ChangePasswordButton = "Đổi mật khẩu";
        ForgotPasswordButton = "Quên mật khẩu";
        PartyRequestMsg = " muốn vào party của bạn.";
        JoinGroupButton = "Vào nhóm";
        AdminTestLabel = "Admin Test";
        SocketButton = "Khảm";
        PunchHoleButton = "Đục lỗ";
        NoItemAddedMsg = "Bạn chưa bỏ vật phẩm vào.";
        NoGemAddedMsg = "Bạn chưa bỏ đá muốn khảm vào.";
        SocketItemTitle = "Khảm vật phẩm";
        PunchItemTitle = "Đục lỗ vật phẩm";
        SplitGemButton = "Tách đá";
        TakeGemButton = "Lấy đá khảm";
        CombineGemButton = "Ghép đá khảm";
        OpenNextButton = "Mở tiếp";
        MergeGemButton = "Ghép đá";
        ContinuePlayButton = "Chơi tiếp";
        TopUpButton = "Nạp Thẻ";
        SendingTopUpMsg = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
        ExitToLoginPrompt = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
        LockedLabel = "Đã khóa";
        NoCombineAmountMsg = "Bạn chưa nhập số lượng muốn ghép.";
        ContinueCombineButton = "Ghép tiếp";
        SoundOption = "Âm thanh";
        MusicOption = "Nhạc nền";
        EffectsOption = "Hiệu ứng";
        UnequipButton = "Tháo ra";
        ListTitle = "Danh Sách";
        AutoUseReviveOption = "Tự dùng hồi sinh";
        AutoReviveOnMsg = "Tự động hồi sinh đang bật";
        AutoReviveDescMsg = "Sử dụng vật phẩm hồi sinh khi chết.";
        RedlineFailedMsg = "Vượt RedLine thất bại";
        RedlinePassedMsg = "Đã vượt qua được RedLine";
        DemonActiveSkill = "Chiêu ác quỷ chủ động";
        DemonInnateSkill = "Chiêu ác quỷ nội tại";
        DemonSupportSkill = "Chiêu ác quỷ hổ trợ";
        StartButton = "Bắt đầu";
        SelectBannerButton = "Chọn cờ";
        ClearMemoryButton = "Xóa bộ nhớ";
        ClearMemoryWarning = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
        ConnectFailedTapMsg = "Không thể kết nối. Chạm lên màn hình để thử lại.";
        CrewWord = "Băng";
        BrothersWord = "Anh em";
        MinutesAgoSuffix = " phút trước";
        HoursSuffix = " giờ";
        CaptainRole = "Thuyền trưởng";
        FirstMateRole = "Thuyền phó";
        NavigatorRole = "Hoa tiêu";
        SailorRole = "Thuyền viên";
        GiftButton = "Tặng quà";
        QuestTab = "Nhiệm vụ";
        LevelLabel = "Cấp độ";
        ExpelButton = "Trục xuất";
        GiftTab = "Tặng quà";
        PromoteButton = "Phong chức";
        LeaveCrewButton = "Rời băng";
        WantToPrefix = "Bạn muốn ";
        LeaveCrewPrompt = "rời khỏi băng?";
        StatsTitle = "Chỉ Số";
        EnterCrewNoticeMsg = "Nhập vào câu thông báo băng mới.";
        CrewNoticeTitle = "Thông Báo Bang";
        RejectButton = "Từ chối";
        JoinRequestMsg = " muốn xin gia nhập Băng hải tặc của bạn?";
        ContributeButton = "Đóng góp";
        WantChoosePrefix = "Bạn muốn chọn ";
        BannerChoiceMsg = " làm cờ hiệu cho Băng của mình?";
        InviteCrewButton = "Mời vào Băng";
        ApplyCrewButton = "Xin vào Băng";
        CrewInviteTitle = "Lời mời vào Băng";
        CrewInvitePrompt = " muốn mời bạn vào Băng.";
        TransformTitle = "Chuyển hóa";
        TransformEnhanceTitle = "Chuyển Cường Hóa";
        RateLabel = "Tỉ lệ: ";
        // TransformPrompt ends with a space after its last word, so a fee amount is appended to
        // complete the sentence.
        TransformPrompt = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
        AutoAttackFirstMsg = "Bạn cần cài đặt tự động đánh trước";
        CrewSuffix = " (băng)";
        UpgradeLabel = "Nâng cấp";
        DaysAgoSuffix = "ngày trước";
        WeekAgoSuffix = "1 tuần trước";
        YouWord = "Bạn";
        CrewStorageTitle = "Kho băng";
        RebirthTitle = "Trùng sinh";
        RebirthLabel = "Trùng sinh: ";
        NotificationTitle = "Thông báo";
        HaHaText = "Ha ha";
        // UnderageLimitMsg and PlayTimeWarningMsg both spell out 180 minutes as literal text.
        // Nothing in this class ties that figure to a limit value anywhere else, so both must be
        // edited by hand if the limit changes.
        UnderageLimitMsg = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
        ReceiveGiftButton = "Nhận quà";
        ReceivedLabel2 = "Đã nhận";
        FinalAchievementTitle = "Thành tích cuối";
        NotSoldLabel = "Chưa bán";
        ShowNameOption = "hiển thị tên";
        PageLabel = "Trang ";
        PeopleInWaitingRoomMsg = " người ở phòng chờ.";
        ShowHatOption = "hiển thị nón";
        FashionWeaponOption = "vũ khí thời trang";
        PageTitle = "Trang";
        NoDataMsg = "Chưa có dữ liệu";
        ReceiveBackButton = "Nhận về";
        StopSellingButton = "Dừng bán";
        WeaponHatTab = "Vũ khí - Nón";
        OutfitTab = "Trang phục";
        JewelryTab = "Trang sức";
        MaterialsTab = "Nguyên Liệu";
        ItemsTab = "Vật Phẩm";
        EnhanceDemonTitle = "Cường hóa Ác quỷ";
        EnhanceSkillTitle = "Cường Hóa Kỹ Năng";
        ShopTitle = "Cửa hàng";
        CurrentLabel = "hiện tại";
        DeputyBoardLabel = "Phó Bảng";
        MaxLabel = "Max";
        MaxLevelLabel = "Cấp độ tối đa";
        DemonLevelLabel = "Cấp ác quỷ: ";
        DecorationTab = "Trang trí";
        ExchangeGiftButton = "Đổi quà";
        CheckButton = "Kiểm tra";
        GiftsTitle = "Quà tặng";
        PlayTimeWarningMsg = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
        PassedWaterfallMsg = "Đã vượt qua thác lên trời";
        WaterfallFailedMsg = "Vượt thác thất bại";
        SearchingOpponentForYouMsg = "Đang tìm kiếm đối thủ cho bạn";
        InMatchMsg = "Đang vào trận đấu";
        PressSearchWhenReadyMsg = "Nhấn tìm kiếm khi đã sẵn sàng";
        OpenButton = "Mở";
        QuestTitle = "Nhiệm Vụ";
        WantedLabel = "WANTED";
        NoMonsterEventMsg = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
        // SkillLevelTooLowMsg ends with a space after the word for level, so the required level
        // number is appended to finish the sentence.
        SkillLevelTooLowMsg = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
        BackgroundLabel = "cảnh nền";
        ServerAbbrev = "Sv";
        SwapItemsButton = "Đổi đồ";
        NoEquipSetMsg = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
        ChangeDoneMsg = " thay đổi hoàn tất.";
        SetupDoneMsg = " thiết lập hoàn tất.";
        QuickCheckButton = "Xét nhanh";
        MaterialsLabel = "Nguyên liệu";
        GemsLabel = "Đá khảm";
        BothOption = "Cả hai";
        QuickChatTitle = "Chat nhanh";
        SystemTitle = "Hệ thống";
        // DisconnectedMsg ends in a colon and a space, so a time value appended to it completes
        // the message.
        DisconnectedMsg = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
        ActivityLabel = "Hoạt động: ";
        ProficiencyTitle = "Thông Thạo";
        FanpageLabel = "Fanpage";
        PerfectLowerLabel = "Hoàn mỹ";
        PerfectLabel = "Hoàn Mỹ";
        NoSeaStoneMsg = "Bạn chưa bỏ hải thạch vào.";
        CraftingLabel = "Chế tác: ";
        TriggerButton = "Kích";
        HiddenTriggerTitle = "Kích Dòng Ẩn";
        TreasureTitle = "Kho Báu";
        SoundEffectOne = "Gruuừ..ừ ..ừ ...";
        SoundEffectTwo = "Gâu gâu gâu";
        SmashButton = "Đập";
        AddCraftButton = "Cộng Chế Tác";
        SubtractCraftLabel = "Trừ chế tác: ";
        FriendlyLabel = "Giao hữu";
        SuperRankLabel = "Siêu hạng";
        // ChallengeRubyFeeMsg has two %s specifiers, one opening the sentence and one just before
        // the currency word. CrewChallengePrompt instead carries a fixed fee of 10 in its text and
        // takes a crew name in front.
        ChallengeRubyFeeMsg = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
        SuperGemTitle = "Đá Siêu Cấp";
        SuperGemLabel = "Đá siêu cấp";
        MaterialGemLabel = "Đá nguyên liệu";
        ChallengeTab = "Thách đấu";
        CrewChallengeTitle = "Thách đấu Băng";
        FightListTitle = "Danh sách đấu";
        SortButton = "Sắp xếp";
        SlotPositionLabel = "Vị trí ";
        NeedGemsForSuperMsg = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
        CrewChallengePrompt = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
        CombineItemButton = "Ghép đồ";
        CombineEquipmentTitle = "Ghép trang bị";
        ShowSupportOption = "hiển thị bổ trợ";
        BunnyEarsItem = "tai thỏ";
        FeatureInProgressMsg = "Chức năng đang xây dựng";
        LevelDropLabel = "Rớt cấp: ";
        SuperEnhanceTitle = "Siêu Cường Hóa";
        DialEnhanceTitle = "Cường Hóa DIAL";
        EnhancePlusLabel = "Cường hóa +";
        ChooseConfigPrompt = "Vui lòng lựa chọn cấu hình phù hợp?";
        ConfigHintMsg = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
        LowOption = "Thấp";
        VeryLowOption = "Rất thấp";
        HighOption = "Cao";
        InfoHeader = "--- Thông tin ---";
        FullSetHeader = "--- Đủ bộ ---";
        // StatsHeader lacks the closing dashes that InfoHeader, FullSetHeader and GemHeader carry,
        // so text appended to it completes that header line.
        StatsHeader = "--- Chỉ số ";
        GemHeader = "--- Đá Khảm ---";
        SellBeryTitle = "Bán Bery";
        SellBeryPrompt = "Bạn muốn bán bao nhiêu triệu beri?";
        AddPrefix = "Cộng ";
        CompareFeatureMsg = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
        ClearRememberButton = "Xóa ghi nhớ";
        ShopTipMsg = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
        BlockInvitesOption = "Chặn lời mời";
        BlockStrangerMsgsOption = "Bạn đang bật chặn tin nhắn từ người lạ.";
        TakeFromPrompt = "Bạn muốn chọn lấy %s từ %s?";
        NoGiftChosenMsg = "Bạn chưa chọn món nào cả từ hộp quà.";
        TierLabel = " Bậc ";
        SuperBossTitle = "Siêu trùm";
        // StatBoostMsg holds several "\n" breaks and literal % signs. Because Formatter treats "%"
        // as the start of a conversion, this text cannot serve as a String.format pattern. The
        // same holds for the percentages in EnhanceOptions and SkillBonusLines.
        StatBoostMsg = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
        GiftRubyButton = "Tặng Ruby";
        GiftChestTitle = "Rương quà";
        DissectButton = "Mổ";
        StandardSuffix = " Chuẩn";
        ByWord = "Bởi";
        WantedListTitle = "Danh Sách Lệnh Truy Nã";
        WantedIssuedTitle = "Lệnh Truy Nã Đã Phát";
        FirstPageMsg = "Bạn đang ở trang đầu tiên";
        LastPageMsg = "Bạn đang ở trang cuối cùng";
        IssuedLabel = "Đã Phát";
        ClaimedLabel = "Đã Nhận";
        ClaimRewardButton = "Nhận thưởng";
        EmptyListText = "Danh sách trống";
        TopUpAchievementTitle = "Thành Tích Nạp Thẻ";
        TopUpRewardTitle = "Phần Thưởng Nạp";
        TopUpAccumulatedLabel = "Tích luỹ nạp";
        ItemNameHeader = "Tên vật phẩm";
        AuctionHeader = "Đấu giá";
        LastBidHeader = "Giá chót";
        TimeLeftHeader = "Thời gian còn";
        ItemNameShort = "Tên VP";
        AuctionShort = "Đ.Giá";
        LastBidShort = "G.Chót";
        TimeLeftShort = "T.Gian";
        NotOpenedLabel = "Chưa mở";
        DevilFruitBoostDesc = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
        PlayerSkillWord = "chiêu thức người chơi";
        CharacterWord = "nhân vật";
        BadgeStorageTitle = "Kho Huy Hiệu";
        BetLabel = "Đặt cược";
        AllInButton = "Tất tay";
        BigBet = "Tài";
        SmallBet = "Xỉu";
        BetPlacedLabel = "Đã cược:";
        DoorLabel = "Cửa:";
        // EnterBetAmountPrompt and BetAmountRuleMsg state the bet range and the multiple-of-1000
        // rule only as text, using a dot as the thousands separator. This class checks nothing, so
        // any code that validates the amount must agree with these figures for the messages to
        // stay accurate.
        EnterBetAmountPrompt = "Nhập số tiền (1000 - 500.000)";
        BetAmountRuleMsg = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
        BetHistoryTitle = "Lịch Sử Đặt Cược";
        PickCakeLabel = "Vớt bánh";
        ContributionLabel = "Cống hiến";
        RubySpentLabel = "Tích tiêu Ruby";
        PointWord = "điểm";
        JourneyBadgeTitle = "HUY HIỆU HÀNH TRÌNH";
        FashionUpgradeTitle = "Nâng Cấp Thời Trang";
        CumulativeTitle = "Tích Luỹ Cộng Dồn";
        TitleLabel = "Chức danh: ";
        MasterRole = "Sư phụ";
        ApprenticeRole = "Đệ tử";
        MasterLevelLabel = "Cấp độ sư đồ: ";
        PersonalMasterPointsLabel = "Điểm sư đồ cá nhân: ";
        PlayerWord = "Người Chơi";
        BecomeApprenticeButton = "Bái sư";
        WantsYouAsMasterMsg = " muốn bái bạn làm sư phụ.";
        MasterPointsLabel = "Điểm sư đồ";
        LeaveMasterLabel = "rời Sư đồ";
        LeaveMasterTitle = "Rời Sư đồ";
        PetCollectionTitle = "Bộ Sưu Tập Thú Cưng";
        PetWord = "Pet";
        // ModeNames has 11 entries: indices 0 to 3 are four mode names and 4 to 10 are seven
        // colour words. An index above 10 throws ArrayIndexOutOfBoundsException.
        ModeNames = new String[] { "Đồ sát", "Sát nhân", "Đấu trường", "Chiến đấu", "Đỏ", "Lục", "Lam", "Vàng",
                "Tím", "Cam", "Hồng" };
        // KeyBindings holds six single letters at indices 0 to 5, suited to being joined after
        // KeyPrefix.
        KeyBindings = new String[] { "Q", "W", "E", "R", "T", "Y" };
        // AttributeNames holds five attribute names at indices 0 to 4. A value such as
        // AttributeNames[2] reads naturally after AddPotentialPrompt.
        AttributeNames = new String[] { "Sức Mạnh", "Phòng thủ", "Thể Lực", "Tinh Thần", "Nhanh Nhẹn" };
        // ClassNames puts the word for all classes at index 0 and five classes at 1 to 5.
        // ClassDescriptions uses the same order with an empty string at 0, so for any k from 1 to
        // 5, ClassNames[k] and ClassDescriptions[k] describe the same class.
        ClassNames = new String[] { "Tất cả", "Võ sĩ", "Kiếm khách", "Đầu bếp", "Hoa tiêu", "Xạ thủ" };
        // The local tables in this method are built but never read.
        String[][] heroVariantNames = { new String[0], { "Luffy 1", "Luffy 2" }, { "Zoro 1", "Zoro 2" },
                { "Sanji 1", "Sanji 2" }, { "Nami 1", "Nami 2" }, { "Ussop 1", "Usoop 2" } };
        String[] styleNames = { "Kiểu 1", "Kiểu 2" };
        // StatKeys holds six short untranslated abbreviations; two of them contain a dot, so they
        // are best treated as exact strings rather than parsed.
        StatKeys = new String[] { "Att", "Magic", "Def", "Cri", "Cri.D", "Eva" };
        // SkillTypeNames holds six entries, with index 0 naming an unknown type. The labels for
        // attack, support, innate and sea skills follow at 1 to 4, and index 5 is the last valid
        // position.
        SkillTypeNames = new String[] { "Không xác định", "Tấn công", "Hỗ trợ", "Nội tại", "Tấn công trên biển",
                "Lỗi type=4" };
        // TargetNames holds four target labels at indices 0 to 3, running from everyone, to
        // oneself, to oneself plus an ally, to the opponent.
        TargetNames = new String[] { "tất cả", "Bản thân", "mình + bạn", "đối thủ" };
        // ItemTypeNames lists item, potion and gold in the same order as the three rows of
        // NestedStrings. Index i here names the category whose pickup options sit in
        // NestedStrings[i].
        ItemTypeNames = new String[] { "Vật phẩm", "Dược Phẩm", "Vàng" };
        // StatusEffectNames has 11 entries: index 0 means no effect and indices 1 to 10 name
        // individual effects. A zero status code therefore maps to a real string rather than
        // needing a special case.
        StatusEffectNames = new String[] { "Không có gì", "Choáng", "Chảy máu", "Giảm công", "Giảm thủ",
                "Hoa mắt", "Điện giật", "Lửa cháy", "Trói chân", "Hút năng lượng", "Trúng độc" };
        // The first entry is an empty string rather than null, so looking up index 0 returns text
        // of length zero and calling methods on it does not throw.
        ClassDescriptions = new String[] { "",
                "Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.",
                "Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.",
                "Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.",
                "Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.",
                "Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta." };
        // EnhanceOptions has five entries. Entries 2 and 4 contain literal percent signs, and
        // entry 2 also ends in a trailing space, which shows up in any width measurement of that
        // label.
        EnhanceOptions = new String[] { "Nguyên liệu cường hóa", "Đá nguyên liệu thô",
                "Tăng 50% cường hóa thành công ", "Bảo hiểm cường hóa", "Tăng 100% cường hóa thành công" };
        // CrewLabels has eight entries. The first seven end in a colon and a space so a value can
        // follow, while index 7 is a bare heading with no colon.
        CrewLabels = new String[] { "Tên băng: ", "Thuyền trưởng: ", "Cờ hiệu: ", "Cấp độ: ", "Th/viên: ",
                "Hạng: ", "Ruby: ", "Thông Báo" };
        // MenuNames holds 16 entries at indices 0 to 15, and code that selects an entry by
        // position must stay within that range. Index 8 is the exit entry and index 15 the pet
        // entry.
        MenuNames = new String[] { "Danh sách", "Kẻ thù", "Cài đặt", "Chọn cờ", "Đồ sát",
                "Cảm ứng", "Nhóm", "Chat nhanh", "Thoát", "Loa", "Bang hội", "Nạp thẻ", "Đổi đồ", "Đấu giá",
                "Sư đồ", "Pet" };
        String[] crewRankNames = { "Thuyền Trưởng", "Thuyền Phó", "Hoa Tiêu" };
        // TutorialHints has 45 entries. Several hints come as a keyboard version followed by a
        // touch version: 4 and 5, 9 and 10, 12 and 13, 14 and 15, 17 and 18, 19 and 20, 21 and 22.
        // Because those pairs start on both odd and even indices, the right variant cannot be
        // picked by parity alone.
        TutorialHints = new String[] {
                "Chào mừng đến với Hải tặc tí hon.\nMọi ý kiến đóng góp xin đăng tại diễn đàn gameforum.example",
                "Nếu bạn là 1 người mới hãy chọn Hướng Dẫn để chúng tôi có thể giúp bạn, nếu không bạn có thể chọn Bỏ Qua",
                "Đây là phần hiển thị máu , năng lượng và cấp độ",
                "Các kỹ năng của bạn sẽ được hiển thị ở đây",
                "Bấm phím tương ứng để dùng",
                "Chạm vào để dùng",
                "Bấm các phím điều hướng hoặc 2,4,6,8 để di chuyển",
                "Chạm vào đây nếu bạn muốn di chuyển",
                "Nếu bạn muốn di chuyển đến đâu cứ chạm vào đó",
                "Bạn sẽ đổi mục tiêu khi bấm phím trái",
                "Bạn sẽ đổi mục tiêu khi chạm vào đây",
                "Muốn giao tiếp với ai hay đánh con quái nào bạn chỉ cần chạm vào đó",
                "Muốn trò chuyện với những người xung quanh thì bạn hãy nhấn dấu *",
                "Muốn trò chuyện với những người xung quanh thì bạn hãy chạm vào đây",
                "Bạn vừa có 1 tin nhắn hãy mở ra xem ai đã gởi bằng cách nhấn #",
                "Bạn vừa có 1 tin nhắn hãy mở ra xem ai đã gởi bằng cách chạm vào đây",
                "Đây là nơi hiển thị thông tin mục tiêu của bạn",
                "Bạn có đến 2 thanh kỹ năng hãy chuyển đổi qua lại bằng phím 0",
                "Bạn có đến 2 thanh kỹ năng hãy chuyển đổi qua lại bằng cách chạm vào đây",
                "chuyển mục tiêu vào vật phẩm để nhặt nó",
                "Chạm vào vật phẩm để nhặt nó",
                "Vật phẩm nhặt được sẽ vào hành trang.Khi cần mở hành trang bạn hãy bấm phím trái",
                "Vật phẩm nhặt được sẽ vào hành trang.Khi cần mở hành trang bạn hãy chạm vào đây",
                "Đây là hành trang của bạn. Nếu muốn dùng 1 món đồ nào đó hãy chọn nó và sử dụng.",
                "Các món có số lượng bạn còn có thể gán vào 1 ô kỹ năng để có thể dùng nhanh đấy.",
                "Tiếp theo là mục trang bị, nơi hiển thị những thứ bạn mang trên mình.",
                "Bạn có thể thay thế 1 món bất kỳ bằng cách chọn vào nó.",
                "Giờ thì hãy chạy 1 mạch vào làng để gặp trưởng làng nào.",
                "Những người có dấu ! nghĩa là họ có nhiệm vụ giao cho bạn hãy gặp họ để nhận.",
                "Mở lại hành trang để xem thông tin nhiệm vụ",
                "Đây là nơi hiển thị các nhiệm vụ cũng như thông tin chi tiết nhất về các nhiệm vụ đó.",
                "Giờ thì hãy thực hiện nhiệm vụ nào.",
                "Bạn vừa lên cấp và sức mạnh vừa tăng lên đáng kể rồi đấy.Vào lại hành trang xem ta đã mạnh thế nào rồi.",
                "Mục này chính là kỹ năng giúp bạn có thể biết mọi thứ về chiêu thức của mình.",
                "Đối với các chiêu thức kích hoạt bạn có thể gán chúng vào thanh kỹ năng để dùng nhanh.",
                "Ra ngoài thử xem kỹ năng chúng ta tới đâu rồi nào.",
                "Phần này dùng để hiển thị thông tin chi tiết và tiềm năng của bạn.",
                "Thanh bên trái chính là mọi thứ về thông tin của bạn.",
                "Thanh bên phải hiển thị phần tiềm năng cũng như cộng điểm mỗi khi bạn lên cấp",
                "Bạn đang còn khá nhiều điểm đấy hãy cộng vào thử xem",
                "Mục cài đặt này có rất nhiều tính năng cần thiết trong trò chơi đấy",
                "Chạm vào đây để hiện các chức năng khác trong trò chơi",
                "Chức năng Giao dịch với người chơi khác vừa được mở. Khi cần giao dịch với người khác hãy giao tiếp với họ và chọn giao dịch.",
                "Giờ thì bạn đã có thể thực hiện chức năng cường hóa. Hãy đến gặp NPC Johny để tăng sức mạnh cho bản thân.",
                "Bản đồ săn Boss đã mở. Hãy đến gặp NPC Yoshaku để thử sức nào." };
        // Row 0 lists item pickup choices and row 1 potion choices, four each, ordered from most
        // inclusive down to none. Row 2 has only two gold choices, so NestedStrings[2][1] is its
        // last valid element and NestedStrings[2][2] throws ArrayIndexOutOfBoundsException.
        NestedStrings = new String[][] {
                { "Nhặt tất cả vật phẩm", "Nhặt vật phẩm tím trở lên", "Nhặt vật phẩm cam trở lên",
                        "Không nhặt vật phẩm" },
                { "Nhặt tất cả dược phẩm", "Chỉ nhặt dược phẩm máu", "chỉ nhặt dược phẩm năng lượng",
                        "không nhặt dược phẩm" },
                { "Nhặt tất cả vàng", "Không nhặt vàng" } };
        // PotionUseRules entries 0 and 1 end in a space after the word for "below" so a threshold
        // value can be appended. Entries 2 and 3 are complete preference labels that take nothing
        // after them.
        PotionUseRules = new String[] { "Dùng khi máu dưới ", "Dùng khi năng lượng dưới ",
                "Ưu tiên dùng dược phẩm nhỏ", "Ưu tiên dùng dược phẩm lớn" };
        // AutoSkillModes lists three choices at indices 0 to 2, from using every skill, to basic
        // skills only, to no automatic use.
        AutoSkillModes = new String[] { "Tất cả chiêu thức", "Chỉ chiêu cơ bản", "Không tự động" };
        // AutoAttackModes has five entries. Indices 1, 3 and 4 end with the word for skill
        // followed by a space, so a skill name is appended to complete them. Indices 0 and 2 are
        // complete on their own.
        AutoAttackModes = new String[] { "Đánh tất cả chiêu thức", "Chỉ đánh chiêu ", "Không tự động đánh",
                "Không dùng chiêu ", "Tự động dùng chiêu " };
        // ResourceLabels stores eight pairs in 16 slots: a short lowercase token at each even
        // index, followed by its display label at the next odd index. For example, pair 3 occupies
        // indices 6 and 7, giving "interface" and "Giao diện".
        ResourceLabels = new String[] { "bg", "Hình nền", "big", "Nhân vật", "eff", "Hiệu ứng",
                "interface", "Giao diện", "map", "Địa hình", "mfont", "Font chữ", "point",
                "Giao diện cảm ứng", "hinhkhonglo", "Khổng lồ" };
        // CardFieldNames holds two input labels at indices 0 and 1, a serial-number label followed
        // by a card-code label.
        CardFieldNames = new String[] { "Số Serial", "Mã Thẻ" };
        // IdFormFields holds seven form labels, and SampleIdValues holds seven sample entries in
        // the same order. Index k of SampleIdValues is an example value for label k; the two date
        // labels specify a day.month.year pattern, and their samples are written in that pattern.
        IdFormFields = new String[] { "Họ và tên", "Năm sinh(ngày.tháng.năm)",
                "Địa chỉ thường trú", "Chứng minh nhân dân", "Ngày cấp(ngày.tháng.năm)", "Nơi cấp",
                "Số điện thoại/Email" };
        SampleIdValues = new String[] { "Nguyễn Văn A", "01.01.1990", "Bình Chánh Tp Hồ Chí Minh",
                "024024024", "10.10.2010", "Tp Hồ Chí Minh", "0909123456" };
        String[] accountFieldHints = { "email/số điện thoại", "từ 6 đến 12 ký tự" };
        // TradeStatuses holds five status words at indices 0 to 4, running from waiting, to
        // listed, to sold, to expired, to bought.
        TradeStatuses = new String[] { "Chờ giao dịch", "Đang rao bán", "Đã bán", "Hết hạn", "Đã mua" };
        // EquipSets holds two equipment-set names at indices 0 and 1.
        EquipSets = new String[] { "Bộ trang bị vàng", "Bộ trang bị đỏ" };
        // FormationNames has nine entries: indices 0 to 3 are defensive orders, 4 to 7 are
        // attacking orders, and index 8 is a separate focus order.
        FormationNames = new String[] { "Phòng thủ trụ trên", "Phòng thủ trụ giữa", "Phòng thủ trụ dưới",
                "Tập trung phòng thủ", "Tấn công trụ trên", "Tấn công trụ chính", "Tấn công trụ dưới",
                "Tổng tấn công", "Tâp trung ăn bùa" };
        // CrewTasks holds eight short ready-made chat lines at indices 0 to 7.
        CrewTasks = new String[] { "Phó bản Nami nào", "Vượt liên ải nào anh em", "Ai săn trùm không",
                "1 vé Mr3 nha", "Cần vào băng", "Băng tuyển thành viên", "Cho vào nhóm với",
                "Ai giao dịch không" };
        // LevelRanges has seven entries. The first five are level windows, each eight levels wide,
        // starting two levels lower each step; "22 -> 30" is followed by "20 -> 28", and so on.
        // Index 5 is a small starting range, and index 6 is a single space that still occupies
        // visible width.
        LevelRanges = new String[] { "22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22",
                "1 -> 5", " " };
        // SkillBonusLines has six entries. The first five begin with two spaces and a dash, while
        // the last begins with four spaces and no dash, so printed in order it reads as a
        // continuation of the line above it.
        SkillBonusLines = new String[] { "  - Giảm né đối thủ 5%", "  - Giảm p/đ đối thủ 5%",
                "  - Giảm c/m,x/g đối thủ 5%", "  - Nhận từ chối tử thần",
                "  - Tăng chỉ số trên lên 60%", "    Sát thương chuẩn 10%" };
        String[] tierRateNames = { "", "Sơ cấp 70%", "Trung cấp 50%", "Cao cấp 30%", "" };
        // NewbieHints holds six multi-line messages. Each begins with a heading, followed by
        // feature lines that each start with "\n ", and ends with the same closing line about the
        // guide board.
        NewbieHints = new String[] {
                "Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)" };
        // BlockOptions has seven entries, matched index for index by BlockDescriptions and
        // ActionSuffixes. Index 0 blocks everything, indices 1 to 5 each cover one kind of
        // contact, and index 6 toggles showing the panel again.
        BlockOptions = new String[] { "Chặn tất cả", "Người lạ nhắn tin", "Mời kết bạn", "Mời vào nhóm",
                "Mời giao dịch", "Mời thách đấu", "Hiển thị lại" };
        // BlockDescriptions gives the explanation for the BlockOptions entry at the same index.
        // Both arrays have seven elements, so a single index reads a matching pair.
        BlockDescriptions = new String[] { "Chặn tất cả mọi giao tiếp kể cả bạn bè",
                "Chỉ có bạn bè mới có thể nhắn tin", "Bỏ qua lời mời kết bạn", "Bỏ qua lời mời vào nhóm",
                "Bỏ qua lời mời giao dịch", "Bỏ qua lời mời thách đấu",
                "Hiển thị bảng này khi chạy lại game" };
        // ActionSuffixes gives the sentence tail for the same index as BlockOptions, with empty
        // strings at 0 and 6. Entries 1 to 5 have spaces on both sides, so name +
        // ActionSuffixes[1] produces a readable sentence fragment.
        ActionSuffixes = new String[] { "", " nhắn tin cho bạn ", " gởi lời mời kết bạn ",
                " mời bạn vào nhóm ", " muốn giao dịch với bạn ", " thách đấu với bạn ", "" };
    }

    /**
     * Sets the text fields, including the two reserved ones, and all 32 array fields to null.
     * Every later read then sees null until loadStrings runs again; for example, ModeNames[0]
     * throws NullPointerException. Each line is an independent assignment, so their order has no
     * effect.
     */
    public static void clears() {
        Account = null;
        Password = null;
        Delete = null;
        ChatTab = null;
        CloseButton = null;
        LoginButton = null;
        BackButton = null;
        RetryButton = null;
        ExitButton = null;
        ConnectionLostMsg = null;
        NextButton = null;
        LevelAbbrev = null;
        ReviveButton = null;
        ReturnVillageButton = null;
        ReviveChoicePrompt = null;
        ReturnVillagePrompt = null;
        ReceiveExpLabel = null;
        CreateButton = null;
        SelectButton = null;
        DownloadButton = null;
        MenuButton = null;
        InventoryTitle = null;
        UseButton = null;
        WearBannerButton = null;
        SlaughterButton = null;
        InfoButton = null;
        RemoveBannerButton = null;
        DisableSlaughterButton = null;
        HotkeysTitle = null;
        KeyPrefix = null;
        AddPointsButton = null;
        InfoTitle = null;
        PriceLabel = null;
        AddPointsPrompt = null;
        AddPointsTitle = null;
        PotentialPointsLabel = null;
        SkillsTitle = null;
        AddOnePointPrompt = null;
        SkillMaxedMsg = null;
        BuyButton = null;
        BuyAmountPrompt = null;
        PleaseWaitMsg = null;
        SellButton = null;
        DiscardButton = null;
        SellConfirmPrompt = null;
        DiscardConfirmPrompt = null;
        QuestsTitle = null;
        MainSuffix = null;
        SubSuffix = null;
        EquipmentTitle = null;
        ReceiveButton = null;
        ReturnButton = null;
        CommunicateTab = null;
        GatherTab = null;
        DefeatTab = null;
        CancelButton = null;
        DisplayTab = null;
        GroupInfoTitle = null;
        QuestItemsTitle = null;
        GroupTitle = null;
        InviteGroupPrompt = null;
        AcceptButton = null;
        InviteToGroupButton = null;
        LeaveButton = null;
        KickFromGroupButton = null;
        AddFriendButton = null;
        FunctionsTitle = null;
        ConversationTab = null;
        GuildTitle = null;
        IncomingMessagesTab = null;
        GuildLeaderLabel = null;
        NoticeTitle = null;
        ThisEntryLabel = null;
        ChangeButton = null;
        NoSimilarEquipMsg = null;
        RegisterButton = null;
        NameAndPasswordEmptyMsg = null;
        CharNameEmptyMsg = null;
        DoneButton = null;
        SettingsTitle = null;
        PriorityLabel = null;
        DamageLabel = null;
        MpCostLabel = null;
        TargetCountLabel = null;
        SplashRangeLabel = null;
        CooldownLabel = null;
        SkillLabel = null;
        SelfRecoverLabel = null;
        AutoAttackLabel = null;
        OnPrefix = null;
        OffPrefix = null;
        AddFriendPrompt = null;
        EmptyListMsg = null;
        FriendListTitle = null;
        BlockListTitle = null;
        UpdateButton = null;
        NextPageButton = null;
        PrevPageButton = null;
        DeleteFriendButton = null;
        EventsTitle = null;
        FriendRequestTitle = null;
        InviteGroupButton = null;
        ViewButton = null;
        KeyboardInputOption = null;
        TouchInputOption = null;
        TakeOutButton = null;
        PutInButton = null;
        CheckingDataMsg = null;
        NotEnoughEnergyMsg = null;
        InventoryFullMsg = null;
        AutoPickupOption = null;
        CompletionLevelLabel = null;
        CompletedLabel = null;
        RewardLabel = null;
        TurnInQuestLabel = null;
        ChallengeInviteTitle = null;
        ChallengeButton = null;
        ChallengeMessage = null;
        EffectLabel = null;
        LearnButton = null;
        DealVerb = null;
        InPreposition = null;
        NoConnectionMsg = null;
        DataFetchFailedMsg = null;
        ZoneLabel = null;
        BeriCurrency = null;
        RubyCurrency = null;
        EmailOrPhoneLabel = null;
        PasswordHint = null;
        CharacterNameLabel = null;
        ReceivedLabel = null;
        RepeatSuffix = null;
        NewQuestTitle = null;
        GoMeetQuestGiverMsg = null;
        QuestInfoTitle = null;
        TeleportButton = null;
        SellPrefix = null;
        WhiteLabel = null;
        NoWhiteItemMsg = null;
        WhiteGreenLabel = null;
        NoWhiteGreenItemMsg = null;
        SellManyButton = null;
        ItemWord = null;
        ExitGamePrompt = null;
        LeaveGamePrompt = null;
        DeleteCharModePrompt = null;
        DayUnit = null;
        HourUnit = null;
        MinuteUnit = null;
        CharDeletedAfterMsg = null;
        CharLockedUntilMsg = null;
        DeleteCharButton = null;
        InnateSkillTitle = null;
        LoadingPrefix = null;
        LoadingDataMsg = null;
        LogoutButton = null;
        ISupporterOption = null;
        PositionPrefix = null;
        FreeOption = null;
        ScreenLabel = null;
        EnterGameButton = null;
        SelectSupportTitle = null;
        PotentialTitle = null;
        NoPotentialLeftMsg = null;
        LoggingInMsg = null;
        WorldChannelTitle = null;
        EnterContentPrompt = null;
        UpgradeButton = null;
        MaterialWord = null;
        TakeOutStockButton = null;
        PutIntoButton = null;
        EnhanceButton = null;
        SplitItemButton = null;
        DestroyButton = null;
        CombineMaterialTitle = null;
        CombineButton = null;
        CombineAmountPrompt = null;
        SwitchVirtualKeysOption = null;
        SwitchTouchOption = null;
        DisableSlaughterStateMsg = null;
        SlaughterStateOnMsg = null;
        TradeTitle = null;
        LockButton = null;
        EnterMoneyTitle = null;
        ConfirmButton = null;
        EnterTransferAmountPrompt = null;
        TradeInviteTitle = null;
        TradeInvitePrompt = null;
        TradeAmountPrompt = null;
        DelivererOption = null;
        TransportTitle = null;
        ExchangeButton = null;
        SelfInfoTitle = null;
        XpLabel = null;
        ChooseFriendPrompt = null;
        WillHelpMsg = null;
        AllOption = null;
        ChestTitle = null;
        AutoStoreOption = null;
        AutoStorePrompt = null;
        CannotChangeWoundedMsg = null;
        QuantityLabel = null;
        SeaOnlySkillMsg = null;
        HpFullMsg = null;
        EnergyFullMsg = null;
        LowSpecsOption = null;
        SkillComboHintMsg = null;
        ActiveSkillTitle = null;
        SupportSkillTitle = null;
        SeaSkillTitle = null;
        ClassSkillTitle = null;
        NewGameButton = null;
        LoginAccountButton = null;
        RegisterSuccessMsg = null;
        GuideButton = null;
        SkipButton = null;
        PirateWord = null;
        WishFunGameMsg = null;
        MeetGapToLearnMsg = null;
        OwnedLabel = null;
        CancelCharButton = null;
        EquippedLabel = null;
        NewSkillMsg = null;
        DishWord = null;
        AddPotentialPrompt = null;
        ExpandButton = null;
        TakeAllMaterialsButton = null;
        TakeAllGemsButton = null;
        StoreAllMaterialsButton = null;
        StoreAllGemsButton = null;
        TakeOutPrompt = null;
        EnterQuantityMsg = null;
        PutInPrompt = null;
        SearchButton = null;
        ReadyButton = null;
        CancelSearchButton = null;
        PvpWelcomeMsg = null;
        SearchingOpponentMsg = null;
        ReadyCountdownMsg = null;
        SearchCancelledMsg = null;
        PvpPointsLabel = null;
        WinLossLabel = null;
        WaitOpponentReadyMsg = null;
        OpponentReadyMsg = null;
        EnteringMatchMsg = null;
        NoUpgradeItemMsg = null;
        BuyPrefix = null;
        AttackLabel = null;
        SupportLabel = null;
        NoSupportSkillMsg = null;
        GroupInnatePointsLabel = null;
        LevelUpSuffix = null;
        SupportTab = null;
        HomeButton = null;
        ForumButton = null;
        ChangePasswordButton = null;
        ForgotPasswordButton = null;
        PartyRequestMsg = null;
        JoinGroupButton = null;
        AdminTestLabel = null;
        SocketButton = null;
        PunchHoleButton = null;
        NoItemAddedMsg = null;
        NoGemAddedMsg = null;
        SocketItemTitle = null;
        PunchItemTitle = null;
        SplitGemButton = null;
        TakeGemButton = null;
        CombineGemButton = null;
        OpenNextButton = null;
        MergeGemButton = null;
        ContinuePlayButton = null;
        TopUpButton = null;
        SendingTopUpMsg = null;
        ExitToLoginPrompt = null;
        LockedLabel = null;
        NoCombineAmountMsg = null;
        ContinueCombineButton = null;
        SoundOption = null;
        MusicOption = null;
        EffectsOption = null;
        UnequipButton = null;
        ListTitle = null;
        AutoUseReviveOption = null;
        AutoReviveOnMsg = null;
        AutoReviveDescMsg = null;
        RedlineFailedMsg = null;
        RedlinePassedMsg = null;
        DemonActiveSkill = null;
        DemonInnateSkill = null;
        DemonSupportSkill = null;
        StartButton = null;
        SelectBannerButton = null;
        ClearMemoryButton = null;
        ClearMemoryWarning = null;
        ConnectFailedTapMsg = null;
        CrewWord = null;
        BrothersWord = null;
        MinutesAgoSuffix = null;
        HoursSuffix = null;
        CaptainRole = null;
        FirstMateRole = null;
        NavigatorRole = null;
        SailorRole = null;
        GiftButton = null;
        QuestTab = null;
        LevelLabel = null;
        ExpelButton = null;
        GiftTab = null;
        PromoteButton = null;
        LeaveCrewButton = null;
        WantToPrefix = null;
        LeaveCrewPrompt = null;
        StatsTitle = null;
        EnterCrewNoticeMsg = null;
        CrewNoticeTitle = null;
        RejectButton = null;
        JoinRequestMsg = null;
        ContributeButton = null;
        WantChoosePrefix = null;
        BannerChoiceMsg = null;
        InviteCrewButton = null;
        ApplyCrewButton = null;
        CrewInviteTitle = null;
        CrewInvitePrompt = null;
        TransformTitle = null;
        TransformEnhanceTitle = null;
        RateLabel = null;
        TransformPrompt = null;
        AutoAttackFirstMsg = null;
        CrewSuffix = null;
        UpgradeLabel = null;
        DaysAgoSuffix = null;
        WeekAgoSuffix = null;
        YouWord = null;
        CrewStorageTitle = null;
        RebirthTitle = null;
        RebirthLabel = null;
        NotificationTitle = null;
        HaHaText = null;
        UnderageLimitMsg = null;
        ReceiveGiftButton = null;
        ReceivedLabel2 = null;
        FinalAchievementTitle = null;
        NotSoldLabel = null;
        ShowNameOption = null;
        PageLabel = null;
        PeopleInWaitingRoomMsg = null;
        ShowHatOption = null;
        FashionWeaponOption = null;
        PageTitle = null;
        NoDataMsg = null;
        ReceiveBackButton = null;
        StopSellingButton = null;
        WeaponHatTab = null;
        OutfitTab = null;
        JewelryTab = null;
        MaterialsTab = null;
        ItemsTab = null;
        EnhanceDemonTitle = null;
        EnhanceSkillTitle = null;
        ShopTitle = null;
        CurrentLabel = null;
        DeputyBoardLabel = null;
        MaxLabel = null;
        MaxLevelLabel = null;
        // ExtolLabel is nulled here rather than beside the currency fields it follows in the
        // declarations. Placement within this method makes no difference, since no assignment
        // reads another field.
        ExtolLabel = null;
        DemonLevelLabel = null;
        DecorationTab = null;
        ExchangeGiftButton = null;
        CheckButton = null;
        GiftsTitle = null;
        PlayTimeWarningMsg = null;
        PassedWaterfallMsg = null;
        WaterfallFailedMsg = null;
        SearchingOpponentForYouMsg = null;
        InMatchMsg = null;
        PressSearchWhenReadyMsg = null;
        OpenButton = null;
        QuestTitle = null;
        WantedLabel = null;
        NoMonsterEventMsg = null;
        SkillLevelTooLowMsg = null;
        BackgroundLabel = null;
        ServerAbbrev = null;
        SwapItemsButton = null;
        NoEquipSetMsg = null;
        ChangeDoneMsg = null;
        SetupDoneMsg = null;
        QuickCheckButton = null;
        MaterialsLabel = null;
        GemsLabel = null;
        BothOption = null;
        QuickChatTitle = null;
        SystemTitle = null;
        DisconnectedMsg = null;
        ActivityLabel = null;
        ProficiencyTitle = null;
        FanpageLabel = null;
        PerfectLowerLabel = null;
        PerfectLabel = null;
        NoSeaStoneMsg = null;
        CraftingLabel = null;
        TriggerButton = null;
        HiddenTriggerTitle = null;
        TreasureTitle = null;
        SoundEffectOne = null;
        SoundEffectTwo = null;
        SmashButton = null;
        AddCraftButton = null;
        SubtractCraftLabel = null;
        FriendlyLabel = null;
        SuperRankLabel = null;
        ChallengeRubyFeeMsg = null;
        SuperGemTitle = null;
        SuperGemLabel = null;
        MaterialGemLabel = null;
        ChallengeTab = null;
        CrewChallengeTitle = null;
        FightListTitle = null;
        SortButton = null;
        SlotPositionLabel = null;
        NeedGemsForSuperMsg = null;
        CrewChallengePrompt = null;
        CombineItemButton = null;
        CombineEquipmentTitle = null;
        ShowSupportOption = null;
        BunnyEarsItem = null;
        FeatureInProgressMsg = null;
        LevelDropLabel = null;
        SuperEnhanceTitle = null;
        DialEnhanceTitle = null;
        EnhancePlusLabel = null;
        ChooseConfigPrompt = null;
        ConfigHintMsg = null;
        LowOption = null;
        VeryLowOption = null;
        HighOption = null;
        InfoHeader = null;
        FullSetHeader = null;
        StatsHeader = null;
        GemHeader = null;
        SellBeryTitle = null;
        SellBeryPrompt = null;
        AddPrefix = null;
        CompareFeatureMsg = null;
        ClearRememberButton = null;
        ShopTipMsg = null;
        // These two fields are never given text by loadStrings, so nulling them here only repeats
        // their existing null.
        ReservedString448 = null;
        BlockInvitesOption = null;
        BlockStrangerMsgsOption = null;
        ReservedString451 = null;
        TakeFromPrompt = null;
        NoGiftChosenMsg = null;
        TierLabel = null;
        SuperBossTitle = null;
        StatBoostMsg = null;
        GiftRubyButton = null;
        GiftChestTitle = null;
        DissectButton = null;
        StandardSuffix = null;
        ByWord = null;
        WantedListTitle = null;
        WantedIssuedTitle = null;
        FirstPageMsg = null;
        LastPageMsg = null;
        IssuedLabel = null;
        ClaimedLabel = null;
        ClaimRewardButton = null;
        EmptyListText = null;
        TopUpAchievementTitle = null;
        TopUpRewardTitle = null;
        TopUpAccumulatedLabel = null;
        ItemNameHeader = null;
        AuctionHeader = null;
        LastBidHeader = null;
        TimeLeftHeader = null;
        ItemNameShort = null;
        AuctionShort = null;
        LastBidShort = null;
        TimeLeftShort = null;
        NotOpenedLabel = null;
        DevilFruitBoostDesc = null;
        PlayerSkillWord = null;
        CharacterWord = null;
        BadgeStorageTitle = null;
        BetLabel = null;
        AllInButton = null;
        BigBet = null;
        SmallBet = null;
        BetPlacedLabel = null;
        DoorLabel = null;
        EnterBetAmountPrompt = null;
        BetAmountRuleMsg = null;
        BetHistoryTitle = null;
        PickCakeLabel = null;
        ContributionLabel = null;
        RubySpentLabel = null;
        PointWord = null;
        JourneyBadgeTitle = null;
        FashionUpgradeTitle = null;
        CumulativeTitle = null;
        TitleLabel = null;
        MasterRole = null;
        ApprenticeRole = null;
        MasterLevelLabel = null;
        PersonalMasterPointsLabel = null;
        PlayerWord = null;
        BecomeApprenticeButton = null;
        WantsYouAsMasterMsg = null;
        MasterPointsLabel = null;
        LeaveMasterLabel = null;
        LeaveMasterTitle = null;
        PetCollectionTitle = null;
        PetWord = null;
        // The 32 array fields are dropped last. Arrays that other code still references stay
        // intact and readable through those references.
        ModeNames = null;
        KeyBindings = null;
        AttributeNames = null;
        ClassNames = null;
        StatKeys = null;
        SkillTypeNames = null;
        ItemTypeNames = null;
        TargetNames = null;
        StatusEffectNames = null;
        ClassDescriptions = null;
        EnhanceOptions = null;
        CrewLabels = null;
        MenuNames = null;
        TutorialHints = null;
        PotionUseRules = null;
        AutoSkillModes = null;
        AutoAttackModes = null;
        ResourceLabels = null;
        CardFieldNames = null;
        IdFormFields = null;
        SampleIdValues = null;
        TradeStatuses = null;
        EquipSets = null;
        FormationNames = null;
        CrewTasks = null;
        LevelRanges = null;
        SkillBonusLines = null;
        NewbieHints = null;
        BlockOptions = null;
        BlockDescriptions = null;
        ActionSuffixes = null;
        // NestedStrings is the final field cleared, and after it runs nothing loaded remains
        // reachable through UiText's fields.
        NestedStrings = null;
    }
}
