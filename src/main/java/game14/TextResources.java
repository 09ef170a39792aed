/*
 * Holds the client's Vietnamese interface text as public static fields: single labels, prompts and
 * sentence fragments, String.format templates with %s slots, index-aligned lookup arrays and one
 * jagged table of pickup options. Class initialization calls Static.regClass and then cinitclone,
 * which calls Loader.add and then clearFormFields; none of these steps in this class assigns any
 * text. loadStrings fills the fields with literals and fresh arrays, and clears sets them back to
 * null, so loadStrings must run before any read and again after clears. Many fragments carry
 * leading or trailing spaces because they are joined with names, numbers or other fields, and
 * several arrays share index order with another array.
 */
package game14;

public final class TextResources {

    /**
     * Each plain String field here starts as null, gets its text from loadStrings and returns to
     * null in clears. A read before loading, or after clearing, yields null: Java string
     * concatenation then shows the word null, and calling a method on it throws
     * NullPointerException.
     */
    public static String Account;
    public static String Password;
    public static String Delete;
    public static String Chat;
    public static String Close;
    public static String Login;
    public static String Back;
    public static String Retry;
    public static String Exit;
    public static String ServerDisconnectedMessage;
    public static String Next;
    public static String Level;
    public static String Revive;
    public static String ReturnToVillage;
    public static String ReviveChoiceMessage;
    public static String ReturnToVillageMessage;
    public static String ReceiveExperience;
    public static String Create;
    public static String Select;
    public static String Download;
    public static String Menu;
    public static String Inventory;
    public static String Use;
    public static String WarFlagEquip;
    public static String Slaughter;
    public static String Info;
    public static String RemoveFlag;
    public static String DisableSlaughter;
    public static String Shortcuts;
    public static String KeyPrefix;
    public static String AddPoints;
    public static String InfoTitle;
    public static String PriceLabel;
    public static String EnterPointsPrompt;
    public static String AddPointsTitle;
    public static String PotentialPoints;
    public static String Skills;
    public static String AddOnePointHint;
    public static String SkillMaxedMessage;
    public static String Buy;
    public static String BuyQuantityPrompt;
    public static String PleaseWait;
    public static String Sell;
    public static String Discard;
    public static String SellConfirmMessage;
    public static String DiscardConfirmMessage;
    public static String Quest;
    public static String MainSuffix;
    public static String SubSuffix;
    public static String Equipment;
    public static String Receive;
    public static String Return;
    public static String Communicate;
    public static String Collect;
    public static String Defeat;
    public static String Cancel;
    public static String Display;
    public static String GroupInfo;
    public static String QuestItems;
    public static String Group;
    public static String InviteToGroupSuffix;
    public static String Accept;
    public static String InviteToGroup;
    public static String LeaveGroup;
    public static String KickFromGroup;
    public static String AddFriend;
    public static String FunctionsTitle;
    public static String Conversation;
    public static String Guild;
    public static String MessageTo;
    public static String GuildLeader;
    public static String Notice;
    public static String ThisEntry;
    public static String ChangeLabel;
    public static String NoSimilarEquipmentMessage;
    public static String Register;
    public static String EmptyNameOrPasswordMessage;
    public static String EmptyCharacterNameMessage;
    public static String Done;
    public static String Settings;
    public static String Priority;
    public static String Damage;
    public static String MPCostLabel;
    public static String TargetCountLabel;
    public static String RangeLabel;
    public static String Cooldown;
    public static String SkillLabel;
    public static String AutoReviveLabel;
    public static String AutoAttack;
    public static String On;
    public static String Off;
    public static String FriendInviteMessage;
    public static String EmptyListMessage;
    public static String FriendList;
    public static String BlockList;
    public static String Update;
    public static String NextPage;
    public static String PreviousPage;
    public static String RemoveFriend;
    public static String Events;
    public static String FriendRequest;
    public static String GroupInviteMenu;
    public static String View;
    public static String KeyboardInput;
    public static String TouchInput;
    public static String Pickup;
    public static String CutInto;
    public static String LoadingDataMessage;
    public static String NotEnoughEnergy;
    public static String InventoryFullMessage;
    public static String AutoPickUp;
    public static String CompletionLevel;
    public static String Completed;
    public static String RewardLabel;
    public static String QuestAssignedLabel;
    public static String DuelInvite;
    public static String Duel;
    public static String DuelInviteMessage;
    public static String Effect;
    public static String Learn;
    public static String DamageVerb;
    public static String InVerb;
    public static String ConnectionFailedMessage;
    public static String DataLoadFailedMessage;
    public static String Zone;
    public static String Beri;
    public static String Ruby;
    public static String EmailOrPhoneLabel;
    public static String PasswordLabel;
    public static String CharacterName;
    public static String ReceivedLabel;
    public static String RepeatSuffix;
    public static String NewQuest;
    public static String GoMeetQuestMessage;
    public static String QuestInfo;
    public static String Transfer;
    public static String SellPrompt;
    public static String White;
    public static String NoWhiteItemMessage;
    public static String WhiteGreen;
    public static String NoWhiteGreenItemMessage;
    public static String SellMany;
    public static String Item;
    public static String ExitGameMessage;
    public static String ExitToLoginMessage;
    public static String DeleteCharacterModeMessage;
    public static String DayUnit;
    public static String HourUnit;
    public static String MinuteUnit;
    public static String CharacterDeletePermanentMessage;
    public static String CharacterLockedMessage;
    public static String DeleteCharacter;
    public static String InternalSkill;
    public static String LoadingPrefix;
    public static String LoadingDataMessage2;
    public static String Logout;
    public static String SupporterMessage;
    public static String PositionPrefix;
    public static String Free;
    public static String Screen;
    public static String EnterGame;
    public static String ChooseSupport;
    public static String Potential;
    public static String NoPotentialMessage;
    public static String LoggingInMessage;
    public static String WorldChannel;
    public static String EnterContent;
    public static String Upgrade;
    public static String Material;
    public static String TakeOutItem;
    public static String PutIn;
    public static String Strengthen;
    public static String SeparateItem;
    public static String Destroy;
    public static String CombineMaterial;
    public static String Combine;
    public static String CombineCountMessage;
    public static String SwitchToVirtualKeys;
    public static String SwitchToTouch;
    public static String DisableSlaughterOffMessage;
    public static String SlaughterOnMessage;
    public static String Trading;
    public static String Lock;
    public static String DepositMoney;
    public static String Confirm;
    public static String TransferAmountMessage;
    public static String TradeInvite;
    public static String TradeInviteMessage;
    public static String TradeQuantityMessage;
    public static String IAmCourier;
    public static String Shipping;
    public static String Exchange;
    public static String SelfInfo;
    public static String XpPrefix;
    public static String ChooseFriendMessage;

    public static String SupportMessage;
    public static String All;
    public static String ItemChest;
    public static String AutoCut;
    public static String AutoDeleteMessage;
    public static String CannotChangeStateMessage;
    public static String Quantity;
    public static String SkillSeaOnlyMessage;
    public static String BloodFullMessage;
    public static String EnergyFullMessage;
    public static String LowConfigLabel;
    public static String SkillWakeMessage;
    public static String ActiveSkill;
    public static String SupportSkill;
    public static String SeaSkill;
    public static String ProfessionalSkill;
    public static String NewPlayer;
    public static String LoginAccountTitle;
    public static String RegisterSuccessMessage;
    public static String Guide;
    public static String SkipLabel;
    public static String Pirate;
    public static String GoodLuckMessage;
    public static String LearnWithGap;
    public static String Owned;
    public static String DeleteNv;
    public static String Equipped;
    public static String NewSkill;
    public static String DishWord;
    public static String AddPotentialMessage;
    public static String Expand;

    public static String TakeAllMaterials;
    public static String TakeAllStones;
    public static String CutAllMaterials;
    public static String CutAllStones;
    public static String TakeAmountMessage;
    public static String EnterQuantityMessage;
    public static String CutAmountMessage;
    public static String Search;
    public static String Ready;
    public static String CancelSearch;
    public static String PvpWelcome;
    public static String Searching;
    public static String ReadyCountdownMessage;
    public static String CancelSearchMessage;
    public static String PvpScore;
    public static String WinLoss;
    public static String WaitOpponentReady;
    public static String OpponentReadyMessage;
    public static String InMatch;
    public static String UpgradeItemMessage;
    public static String WantToBuy;
    public static String AttackLabel;
    public static String SupportLabel;
    public static String NoSupportSkillMessage;
    public static String GroupInternalPoints;
    public static String LevelUp;
    public static String SupportTitle;
    public static String Home;
    public static String Forum;

    public static String ChangePassword;
    public static String ForgotPassword;
    public static String WantToJoinParty;
    public static String JoinGroup;
    public static String AdminTest;
    public static String Inlay;
    public static String HoleLabel;
    public static String NoItemMessage;
    public static String NoStoneMessage;
    public static String InlayItem;
    public static String HoleItem;
    public static String SeparateStone;
    public static String TakeInlayStone;
    public static String CombineInlayStone;
    public static String OpenNext;
    public static String CombineStone;
    public static String PlayNext;
    public static String TopUp;
    public static String SendingTopUpMessage;
    public static String ExitToLoginQuestion;
    public static String Locked;
    public static String NoCombineAmountMessage;
    public static String CombineNext;
    public static String Sound;
    public static String BackgroundMusic;
    public static String Effects;
    public static String TakeOff;
    public static String List;
    public static String SelfRevive;
    public static String AutoReviveOn;
    public static String UseReviveItemMessage;
    public static String RedlineFailed;
    public static String RedlinePassed;
    public static String EvilSkillActive;
    public static String EvilSkillInternal;
    public static String EvilSkillSupport;
    public static String Start;
    public static String PickFlag;
    public static String ClearMemory;
    public static String TempMemoryMessage;
    public static String ConnectFailedMessage;
    public static String Crew;
    public static String Comrades;
    public static String MinutesAgo;
    public static String HoursSuffix;
    public static String Captain;
    public static String ViceCaptain;
    public static String Navigator;
    public static String Crewmate;
    public static String Gift;
    public static String Quests;
    public static String LevelLabel;
    public static String Expel;
    public static String GiftReward;
    public static String Rank;
    public static String LeaveCrew;
    public static String WantTo;
    public static String LeaveCrewQuestion;
    public static String Stats;
    public static String CrewNewAnnouncementMessage;
    public static String CrewAnnouncement;
    public static String Reject;
    public static String WantToJoinCrewMessage;
    public static String Contribution;
    public static String ChooseWord;
    public static String CrewBannerMessage;
    public static String InviteToCrew;
    public static String RequestJoinCrew;
    public static String CrewInviteTitle;
    public static String WantToInviteCrew;
    public static String Transform;
    public static String TransformEnhance;
    public static String RatioLabel;
    public static String ConvertPlanMessage;
    public static String AutoAttackSetupMessage;
    public static String CrewSuffix;
    public static String UpgradeLabel;
    public static String YesterdayLabel;
    public static String LastWeek;
    public static String You;
    public static String CrewStorage;
    public static String Reincarnate;
    public static String ReincarnateLabel;
    public static String Notification;
    public static String HaHa;
    public static String Under18Message;
    public static String ReceiveGift;
    public static String Received;

    public static String FinalAchievement;
    public static String NotSold;
    public static String ShowNameLabel;
    public static String PageLabel;
    public static String PeopleWaitingMessage;
    public static String ShowNecklace;
    public static String FashionWeaponLabel;
    public static String PageWord;
    public static String NoDataMessage;
    public static String ReceiveReturn;
    public static String StopSelling;
    public static String WeaponNecklaceLabel;
    public static String Costume;
    public static String Jewelry;
    public static String Materials;
    public static String ConsumablesCategory;
    public static String EvilStrengthen;
    public static String SkillStrengthen;
    public static String Shop;
    public static String Current;
    public static String ViceBoard;
    public static String Max;
    public static String MaxLevel;

    public static String ExtolLabel;
    public static String EvilLevelLabel;
    public static String Decoration;
    public static String ExchangeGift;
    public static String Check;
    public static String GiftLabel;
    public static String PlayTimeWarning;
    public static String TrialPassed;
    public static String TrialFailed;
    public static String SearchingOpponent;
    public static String MatchInProgress;
    public static String SearchWhenReady;
    public static String Open;
    public static String QuestMenu;
    public static String Wanted;
    public static String NoMonstersNearbyMessage;
    public static String SkillLevelInsufficient;
    public static String Background;
    public static String ServerAbbrev;
    public static String ChangeItems;
    public static String NoEquipmentForFunction;
    public static String ChangeDone;
    public static String SetupDone;
    public static String QuickCheck;
    public static String MaterialLabel;
    public static String InlayStoneLabel;
    public static String Both;
    public static String QuickChat;
    public static String System;
    public static String DisconnectAutoRelogin;
    public static String ActivityLabel;

    public static String Proficiency;
    public static String Fanpage;

    public static String Hoanmy;
    public static String HoanMy;
    public static String NoStoneToRemove;
    public static String AuthorLabel;
    public static String Strike;
    public static String HiddenStrike;
    public static String TreasureBox;
    public static String ShoutLabel;
    public static String BarkLabel;
    public static String Smash;
    public static String CombatStatUp;
    public static String CombatStatDown;
    public static String Interaction;
    public static String UltraRank;
    public static String RubyChallengeMessage;
    public static String SuperUpgradedStone;
    public static String SuperStoneLabel;
    public static String MaterialStone;
    public static String ChallengeLabel;
    public static String GuildDuel;
    public static String DuelList;
    public static String Sort;
    public static String PositionLabel;
    public static String NeedStonesMessage;
    public static String GuildChallengeMessage;
    public static String ItemCombine;
    public static String EquipCombine;

    public static String ShowSupport;
    public static String RabbitEars;
    public static String FeatureUnderConstruction;
    public static String SubsidyLabel;
    public static String SuperEnhance;
    public static String DialEnhance;
    public static String EnhancePlus;
    public static String ChooseConfigQuestion;
    public static String LowConfigNote;
    public static String Low;
    public static String VeryLow;
    public static String High;

    public static String InfoHeader;
    public static String FullSetHeader;
    public static String StatsPrefix;
    public static String InlayHeader;

    public static String SellBery;
    public static String SellBeryQuestion;
    public static String AddPrefix;
    public static String CompareFeatureMessage;
    public static String ForgetLabel;
    public static String SellHintMessage;
    public static String Spare448;
    public static String BlockInvite;
    public static String BlockMessageWarning;
    public static String Spare451;
    public static String ChooseItemFromBoxQuestion;
    public static String NoItemSelectedMessage;
    public static String LevelSuffix;
    public static String SuperBoss;
    public static String ByWord;
    public static String RubyGift;
    public static String BuffDescription;
    public static String GiftBox;
    public static String OpenLabel;
    public static String StandardSuffix;
    public static String WantedList;
    public static String WantedIssued;
    public static String OnFirstPage;
    public static String OnLastPage;
    public static String Issued;
    public static String ReceivedState;
    public static String ReceiveReward;
    public static String EmptyList;
    public static String CardRechargeAchievements;
    public static String RechargeBonus;
    public static String RechargeAccumulated;
    public static String ItemName;
    public static String AuctionPrice;
    public static String BuyoutPrice;
    public static String TimeRemaining;

    public static String ItemAbbrev;
    public static String PriceAbbrev;
    public static String BuyoutAbbrev;
    public static String TimeAbbrev;
    public static String NotOpened;
    public static String EffectTextLine;
    public static String PlayerTrait;
    public static String CharacterWord;
    public static String BadgeStorage;

    public static String BidLabel;
    public static String AllIn;
    public static String WinAction;
    public static String LoseAction;
    public static String BetMade;
    public static String Gate;
    public static String EnterAmountPrompt;
    public static String AmountRuleMessage;
    public static String BetHistory;
    public static String PieScoop;
    public static String Devotion;
    public static String RubyConsume;
    public static String PointUnit;
    public static String JourneyBadge;
    public static String FashionUpgrade;
    public static String AccumulateCrowd;
    public static String RankPrefix;
    public static String AssistantRank;
    public static String Disciple;
    public static String LevelPrefix;
    public static String PersonalPointsPrefix;
    public static String Player;
    public static String ApprenticeLabel;
    public static String ApprenticeRequestMessage;
    public static String MasterPoints;
    public static String LeaveMaster;
    public static String LeaveMasterTitle;
    public static String PetCollection;
    public static String PetLabel;

    // Static data arrays
    public static String[] CategoryNames;
    public static String[] KeyLabels;
    public static String[] StatNames;
    public static String[] RoleNames;
    public static String[] StatKeys;
    public static String[] SkillTargetNames;
    public static String[] ItemTypeNames;
    public static String[] TargetNames;
    public static String[] StatusEffectNames;
    public static String[] ClassDescriptions;
    public static String[] EnhanceNotes;
    public static String[] GuildInfoLabels;
    public static String[] MenuLabels;
    public static String[] TutorialHints;
    public static String[] PotionUsageOptions;
    public static String[] AutoSkillOptions;
    public static String[] AttackOptions;
    public static String[] ResourceFolderPairs;
    public static String[] CardLabels;
    public static String[] RegisterFormLabels;
    public static String[] SampleRegisterData;
    public static String[] TradeStates;
    public static String[] EquipmentSets;
    public static String[] WarSkillNames;
    public static String[] RecruitPrompts;
    public static String[] LevelRanges;
    public static String[] AbilityDescriptions;
    public static String[] TipTexts;
    public static String[] BlockOptions;
    public static String[] BlockDescriptions;
    public static String[] MessageSuffixes;

    /**
     * Each row is its own String[] of options with its own length, so a reader picks a row first
     * and then bounds the column index by that row's length, not by the first row's.
     */
    public static String[][] ItemOptionTable;

    static {
        // Runs once, when the class is first initialized: it passes 17 to Static.regClass and then
        // runs cinitclone. No statement in this class run by this block assigns text, so the
        // labels stay null here until loadStrings is called.
        Static.regClass(17);
        cinitclone();
    }

    /**
     * Nulls ten array fields: the registration form labels and sample data, trade states,
     * equipment sets, war skill names, recruit prompts, level ranges, ability descriptions, tip
     * texts and block options. BlockDescriptions, MessageSuffixes and the remaining arrays keep
     * their values. loadStrings rebuilds all ten, so calling this after loading leaves those ten
     * null until the next load, while their index partners stay filled.
     */
    public static void clearFormFields() {
        RegisterFormLabels = null;
        SampleRegisterData = null;
        TradeStates = null;
        EquipmentSets = null;
        WarSkillNames = null;
        RecruitPrompts = null;
        LevelRanges = null;
        AbilityDescriptions = null;
        TipTexts = null;
        BlockOptions = null;
    }

    /**
     * Called from the static initializer: it passes 56 to Loader.add and runs clearFormFields
     * last, so the ten arrays named there are null when this method returns, whatever the call
     * before them did.
     */
    public static void cinitclone() {
        Loader.add(56);
        clearFormFields();
    }

    /**
     * Assigns literal text to the String fields and builds new array objects, so each run replaces
     * earlier values with fresh objects. Steps are independent except near the end, where the
     * three local option lists must exist before ItemOptionTable wraps them. Callers run it before
     * reading any text, and again after clears.
     */
    public static void loadStrings() {

        PetLabel = "Pet";
        PetCollection = "Bộ Sưu Tập Thú Cưng";
        LeaveMasterTitle = "Rời Sư đồ";
        LeaveMaster = "rời Sư đồ";
        MasterPoints = "Điểm sư đồ";
        // Starts with a space and names no one, so text placed in front of it, such as a player
        // name, stays one space away from the sentence.
        ApprenticeRequestMessage = " muốn bái bạn làm sư phụ.";
        ApprenticeLabel = "Bái sư";
        Player = "Người Chơi";
        // RankPrefix, LevelPrefix and PersonalPointsPrefix each end in a colon and a space, so the
        // value placed after them needs no separator of its own.
        RankPrefix = "Chức danh: ";
        AssistantRank = "Sư phụ";
        Disciple = "Đệ tử";
        LevelPrefix = "Cấp độ sư đồ: ";
        PersonalPointsPrefix = "Điểm sư đồ cá nhân: ";
        AccumulateCrowd = "Tích Luỹ Cộng Dồn";
        FashionUpgrade = "Nâng Cấp Thời Trang";
        JourneyBadge = "HUY HIỆU HÀNH TRÌNH";
        PointUnit = "điểm";
        RubyConsume = "Tích tiêu Ruby";
        Devotion = "Cống hiến";
        PieScoop = "Vớt bánh";
        BetHistory = "Lịch Sử Đặt Cược";
        BidLabel = "Đặt cược";
        AllIn = "Tất tay";
        WinAction = "Tài";
        LoseAction = "Xỉu";
        BetMade = "Đã cược:";
        Gate = "Cửa:";
        // States the accepted range, 1000 up to 500.000, with a dot as the thousands separator.
        // The string only shows the bounds and enforces nothing.
        EnterAmountPrompt = "Nhập số tiền (1000 - 500.000)";
        // Against the rule this text states, 25000 passes because 25000 / 1000 = 25 with no
        // remainder and it is under 500.000, while 2500 fails because 2500 / 1000 leaves 500.
        AmountRuleMessage = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
        NotOpened = "Chưa mở";
        ItemName = "Tên vật phẩm";
        AuctionPrice = "Đấu giá";
        BuyoutPrice = "Giá chót";
        TimeRemaining = "Thời gian còn";
        // These four short forms pair one to one, in the same order, with ItemName, AuctionPrice,
        // BuyoutPrice and TimeRemaining just above. The two sets are separate fields, so editing
        // one set leaves the other as it was.
        ItemAbbrev = "Tên VP";
        PriceAbbrev = "Đ.Giá";
        BuyoutAbbrev = "G.Chót";
        TimeAbbrev = "T.Gian";
        BadgeStorage = "Kho Huy Hiệu";
        EffectTextLine = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
        PlayerTrait = "chiêu thức người chơi";
        CharacterWord = "nhân vật";
        CardRechargeAchievements = "Thành Tích Nạp Thẻ";
        RechargeAccumulated = "Tích luỹ nạp";
        RechargeBonus = "Phần Thưởng Nạp";
        ByWord = "Bởi";
        WantedList = "Danh Sách Lệnh Truy Nã";
        WantedIssued = "Lệnh Truy Nã Đã Phát";
        OnFirstPage = "Bạn đang ở trang đầu tiên";
        OnLastPage = "Bạn đang ở trang cuối cùng";
        Issued = "Đã Phát";
        ReceivedState = "Đã Nhận";
        ReceiveReward = "Nhận thưởng";
        EmptyList = "Danh sách trống";
        Account = "Tài khoản";
        Password = "Mật khẩu";
        Delete = "Xóa";
        Chat = "Chat";
        Close = "Đóng";
        Login = "Đăng nhập";
        Back = "Trở về";
        Retry = "Thử lại";
        Exit = "Thoát";
        ServerDisconnectedMessage = "Mất kết nối với máy chủ. Vui lòng thử lại.";
        Next = "Tiếp";
        Level = "Lv";
        Revive = "Hồi sinh";
        ReturnToVillage = "Về làng";
        ReviveChoiceMessage = "Bạn muốn hồi phục bằng cách?";
        ReturnToVillageMessage = "Bạn muốn về làng để hồi phục?";
        // The embedded newline breaks this label onto two lines when drawn; LoginAccountTitle
        // further down uses the same device.
        ReceiveExperience = "Nhận\nKinh nghiệm";
        Create = "Tạo";
        Select = "Chọn";
        Download = "Tải";
        Menu = "Menu";
        Inventory = "Hành Trang";
        Use = "Sử dụng";
        WarFlagEquip = "Đeo cờ chiến";
        Slaughter = "Đồ sát";
        Info = "Thông tin";
        RemoveFlag = "Tháo cờ";
        DisableSlaughter = "Tắt đồ sát";
        Shortcuts = "Phím tắt";
        KeyPrefix = "Phím ";
        AddPoints = "Cộng điểm";
        InfoTitle = "Thông Tin";
        PriceLabel = "Giá:";
        EnterPointsPrompt = "Nhập số điểm muốn cộng.";
        AddPointsTitle = "Cộng Điểm";
        PotentialPoints = "Điểm tiềm năng";
        Skills = "Kỹ Năng";
        AddOnePointHint = "Bạn muốn cộng 1 điểm vào đây.";
        SkillMaxedMessage = "Chiêu thức đã đạt cấp tối đa.";
        Buy = "Mua";
        BuyQuantityPrompt = "Bạn muốn mua với số lượng bao nhiêu?";
        PleaseWait = "Vui lòng chờ.";
        Sell = "Bán";
        Discard = "Vứt bỏ";
        // Format template with three %s slots, which String.format fills in order. Fewer than
        // three arguments make String.format throw MissingFormatArgumentException, and extra
        // arguments are ignored. The triple space after the verb and the newline before the second
        // slot are part of the displayed layout.
        SellConfirmMessage = "Bạn muốn bán   %s Giá:\n %s %s?";
        // Two %s slots, filled in order by String.format; a call with only one argument throws
        // MissingFormatArgumentException.
        DiscardConfirmMessage = "Bạn muốn vứt bỏ %s %s?";
        Quest = "Nhiệm vụ";
        // MainSuffix and SubSuffix begin with a space, so each can be appended straight after a
        // quest name and still be separated from it.
        MainSuffix = " (chính)";
        SubSuffix = " (phụ)";
        Equipment = "Trang Bị";
        Receive = "Nhận";
        Return = "Trả";
        Communicate = "Giao tiếp";
        Collect = "Thu thập";
        Defeat = "Hạ gục";
        Cancel = "Hủy";
        Display = "Hiển thị";
        GroupInfo = "Thông tin nhóm";
        QuestItems = "Vật phẩm nhiệm vụ";
        Group = "Nhóm";
        // Begins with a space and ends with a question mark, so it reads as a full question only
        // once a name is placed directly in front of it.
        InviteToGroupSuffix = " mời bạn vào nhóm?";
        Accept = "Chấp nhận";
        InviteToGroup = "Mời vào nhóm";
        LeaveGroup = "Rời";
        KickFromGroup = "Kick khỏi nhóm";
        AddFriend = "Kết bạn";
        FunctionsTitle = "Chức Năng";
        Conversation = "Trò chuyện";
        Guild = "Bang hội";
        GuildLeader = "Bang chủ";
        MessageTo = "Tin đến";
        Notice = "Thông báo";
        ThisEntry = "mục này";
        ChangeLabel = "Thay đổi";
        NoSimilarEquipmentMessage = "Không có trang bị tương tự trong hành trang.";
        Register = "Đăng ký";
        EmptyNameOrPasswordMessage = "Tên và mật khẩu không được để trống.";
        EmptyCharacterNameMessage = "Tên nhân vật không thể để trống.";
        Done = "Xong";
        Settings = "Cài đặt";
        Priority = "Ưu tiên";
        Damage = "Sát thương";
        MPCostLabel = "Hao tổn MP";
        TargetCountLabel = "Số mục tiêu";
        RangeLabel = "Phạm vi lan";
        Cooldown = "Hồi chiêu";
        SkillLabel = "Chiêu thức";
        AutoReviveLabel = "tự hồi phục";
        AutoAttack = "Tự động đánh";
        // On and Off each end in a space so that a feature label can follow. For example, On +
        // AutoAttack gives the two words with exactly one space between them.
        On = "Bật ";
        Off = "Tắt ";
        // Unlike InviteToGroupSuffix, this fragment has no leading space, so whatever is placed
        // before it has to bring its own separator.
        FriendInviteMessage = "muốn thêm bạn vào danh sách bạn bè.";
        EmptyListMessage = "Không có ai trong danh sách.";
        FriendList = "Danh sách bạn bè";
        BlockList = "Danh sách đen";
        Update = "Cập nhật";
        NextPage = "Trang sau";
        PreviousPage = "Trang trước";
        RemoveFriend = "Xóa bạn";
        Events = "Sự kiện";
        FriendRequest = "Lời mời kết bạn";
        // Holds the same text as InviteToGroup, but the two are separate fields; changing one does
        // not change the other.
        GroupInviteMenu = "Mời vào nhóm";
        View = "Xem";
        KeyboardInput = "Cảm ứng phím";
        TouchInput = "Cảm ứng chạm";
        // Same text as TakeOutItem below; the two fields are independent copies of the same
        // literal.
        Pickup = "Lấy ra";
        CutInto = "Cất vào";
        LoadingDataMessage = "Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.";
        NotEnoughEnergy = "không đủ năng lượng";
        InventoryFullMessage = "Hành trang đầy";
        AutoPickUp = "tự nhặt đồ";
        CompletionLevel = "Mức độ hoàn thành";
        Completed = "Đã hoàn thành";
        RewardLabel = "Phần thưởng:";
        QuestAssignedLabel = "Trả nhiệm vụ: ";
        DuelInvite = "Lời mời thách đấu";
        Duel = "Thách đấu";
        // Two %s slots: the first stands before the invitation sentence and the second after the
        // stake label. String.format needs both arguments, or it throws
        // MissingFormatArgumentException.
        DuelInviteMessage = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
        Effect = "Tác dụng";
        Learn = "Học";
        DamageVerb = "gây";
        InVerb = "trong";
        ConnectionFailedMessage = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
        DataLoadFailedMessage = "Lấy dữ liệu thất bại vui lòng thử lại.";
        Zone = "Khu";
        Beri = "Beri";
        Ruby = "Ruby";
        EmailOrPhoneLabel = "Email hoặc số điện thoại";
        // Holds the same text as Password; the two are separate fields, so editing one leaves the
        // other unchanged.
        PasswordLabel = "Mật khẩu";
        CharacterName = "Tên nhân vật";
        ReceivedLabel = "Nhận được:";
        RepeatSuffix = " (lặp)";
        NewQuest = "Nhiệm vụ mới";
        // A single %s slot placed inside the sentence, so String.format needs exactly one argument
        // for the text to read in full.
        GoMeetQuestMessage = "Hãy đến gặp %s để nhận nhiệm vụ mới.";
        QuestInfo = "Thông tin nhiệm vụ";
        Transfer = "Dịch chuyển";
        // Ends in a space so that the item text can be appended directly after it.
        SellPrompt = "Bạn muốn bán ";
        White = "Trắng";
        NoWhiteItemMessage = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
        WhiteGreen = "Trắng-Xanh";
        NoWhiteGreenItemMessage = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
        SellMany = "Bán nhiều";
        Item = "vật phẩm";
        ExitGameMessage = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
        ExitToLoginMessage = "Bạn muốn thoát khỏi trò chơi?";
        DeleteCharacterModeMessage = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
        // DayUnit, HourUnit and MinuteUnit are bare words without surrounding spaces, unlike
        // MinutesAgo and HoursSuffix further down, which start with a space. A caller joining a
        // number to one of these supplies its own space.
        DayUnit = "ngày";
        HourUnit = "giờ";
        MinuteUnit = "phút";
        // This fragment and CharacterLockedMessage below end just before a duration, so a number
        // and one of the unit words above are meant to follow them.
        CharacterDeletePermanentMessage = "nhân vật sẽ bị xóa vĩnh viễn sau";
        CharacterLockedMessage = "nhân vật đang bị khóa, được mở sau";
        DeleteCharacter = "Xóa nhân vật";
        InternalSkill = "Chiêu nội tại";
        // The trailing space keeps the appended name apart from the word; LoadingDataMessage2 is a
        // complete sentence by contrast and takes nothing after it.
        LoadingPrefix = "Đang nạp ";
        LoadingDataMessage2 = "Đang nạp dữ liệu.";
        Logout = "Đăng xuất";
        SupporterMessage = "tôi là người hỗ trợ";
        // Same text as PositionLabel, which loadStrings sets later; the two are independent
        // fields.
        PositionPrefix = "Vị trí ";
        Free = "Tự do";
        Screen = "Màn hình";
        EnterGame = "Vào game";
        ChooseSupport = "Chọn hỗ trợ";
        Potential = "Tiềm Năng";
        NoPotentialMessage = "Bạn không còn điểm tiềm năng?";
        LoggingInMessage = "Đang đăng nhập. Vui lòng chờ.";
        WorldChannel = "Kênh thế giới";
        EnterContent = "Nhập nội dung";
        Upgrade = "Nâng cấp";
        Material = "nguyên liệu";
        TakeOutItem = "Lấy ra";
        PutIn = "Bỏ vào";
        Strengthen = "Cường Hóa";
        SeparateItem = "Tách vật phẩm";
        Destroy = "Phá hủy";
        CombineMaterial = "Ghép Nguyên Liệu";
        Combine = "Ghép";
        CombineCountMessage = "Nhập số lượng bạn muốn ghép.";
        SwitchToVirtualKeys = "Chuyển sang dùng phím ảo";
        SwitchToTouch = "Chuyển sang dùng chạm";
        DisableSlaughterOffMessage = "Tắt trạng thái đồ sát";
        SlaughterOnMessage = "Trạng thái Đồ Sát đã bật";
        Trading = "Giao Dịch";
        Lock = "Khóa";
        DepositMoney = "Nhập Tiền";
        Confirm = "Xác Nhận";
        TransferAmountMessage = "Nhập số tiền bạn muốn chuyển";
        TradeInvite = "Lời mời giao dịch";
        TradeInviteMessage = "muốn mời bạn thực hiện một giao dịch.";
        TradeQuantityMessage = "Nhập số lượng bạn muốn giao dịch.";
        IAmCourier = "tôi là người chuyển hàng";
        Shipping = "Vận Chuyển";
        Exchange = "Đổi Hàng";
        SelfInfo = "Thông tin bản thân";
        // Ends with a colon and a space, so a number appended after it reads as the experience
        // value without further formatting.
        XpPrefix = "Xp: ";
        ChooseFriendMessage = "Hãy chọn cho tôi một người bạn nào";
        SupportMessage = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
        All = "Tất cả";
        ItemChest = "Rương đồ";
        AutoCut = "Tự động cất";
        AutoDeleteMessage = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
        CannotChangeStateMessage = "Không thể thay đổi trạng thái khi đang bị trọng thương";
        Quantity = "Số lượng";
        SkillSeaOnlyMessage = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
        BloodFullMessage = "Bạn đang đầy máu";
        EnergyFullMessage = "Bạn đang đầy năng lượng";
        LowConfigLabel = "cấu hình thấp";
        SkillWakeMessage = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
        ActiveSkill = "Chiêu chủ động";
        SeaSkill = "Chiêu trên biển";
        ProfessionalSkill = "Chiêu nghề nghiệp";
        SupportSkill = "Chiêu hỗ trợ";
        NewPlayer = "Chơi mới";
        LoginAccountTitle = "Đăng nhập\ntài khoản";
        RegisterSuccessMessage = "Bạn đã đang ký thành công tài khoản.";
        Guide = "Hướng Dẫn";
        SkipLabel = "Bỏ Qua";
        Pirate = "Hải tặc";
        GoodLuckMessage = "Chúc bạn chơi game vui vẻ";
        LearnWithGap = "Đến gặp Gap để học";
        Owned = "Đã sở hữu";
        DeleteNv = "Hủy Nv";
        Equipped = "Đã trang bị";
        NewSkill = "Chiêu thức mới";
        DishWord = "món";
        // Ends with a space so that the name of the chosen stat can follow; the sentence is a
        // question only once that name is appended.
        AddPotentialMessage = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
        Expand = "Mở rộng";
        TakeAllMaterials = "Lấy hết nguyên liệu";
        TakeAllStones = "Lấy hết đá khảm";
        CutAllMaterials = "Cất hết nguyên liệu";
        CutAllStones = "Cất hết đá khảm";
        // TakeAmountMessage and CutAmountMessage both end with a space so that the item or
        // material name can be appended after them.
        TakeAmountMessage = "Bạn muốn lấy ra bao nhiêu ";
        EnterQuantityMessage = "Nhập số lượng.";
        CutAmountMessage = "Bạn muốn cất vào bao nhieu ";
        Search = "Tìm kiếm";
        Ready = "Sẵn sàng";
        CancelSearch = "Hủy tìm";
        PvpWelcome = "Chào mừng bạn tham gia vào đấu trường PvP.";
        Searching = "Đang tìm kiếm đối thủ";
        // States a 30-second window on its first line; the second line ends in a colon and a
        // space, ready for the remaining seconds. OpponentReadyMessage below has the same two-line
        // shape but stops at the colon without a space.
        ReadyCountdownMessage = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
        CancelSearchMessage = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
        // PvpScore and WinLoss end with a colon and a space so that the score or the win/loss
        // figures can be appended directly.
        PvpScore = "Điểm PvP: ";
        WinLoss = "Thắng/thua: ";
        WaitOpponentReady = "Hãy chờ đối thủ sẵn sàng.";
        OpponentReadyMessage = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
        InMatch = "Đang vào trận đấu.";
        UpgradeItemMessage = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
        WantToBuy = "Bạn muốn mua ";
        // AttackLabel and SupportLabel both end in a colon and a space for the skill name that
        // follows them.
        AttackLabel = "Đánh: ";
        SupportLabel = "Hỗ trợ: ";
        NoSupportSkillMessage = "Chưa học chiêu hỗ trợ";
        GroupInternalPoints = "Điểm nội tại nhóm";
        // Begins with a space so that it can follow a name or a number without running into it.
        LevelUp = " Lên cấp";
        SupportTitle = "Hỗ trợ";
        Home = "Trang chủ";
        Forum = "Diễn đàn";
        ChangePassword = "Đổi mật khẩu";
        ForgotPassword = "Quên mật khẩu";
        // The leading space keeps a name placed before this fragment apart from the sentence.
        WantToJoinParty = " muốn vào party của bạn.";
        JoinGroup = "Vào nhóm";
        AdminTest = "Admin Test";
        Inlay = "Khảm";
        HoleLabel = "Đục lỗ";
        NoItemMessage = "Bạn chưa bỏ vật phẩm vào.";
        NoStoneMessage = "Bạn chưa bỏ đá muốn khảm vào.";
        InlayItem = "Khảm vật phẩm";
        HoleItem = "Đục lỗ vật phẩm";
        SeparateStone = "Tách đá";
        TakeInlayStone = "Lấy đá khảm";
        CombineInlayStone = "Ghép đá khảm";
        OpenNext = "Mở tiếp";
        CombineStone = "Ghép đá";
        PlayNext = "Chơi tiếp";
        TopUp = "Nạp Thẻ";
        SendingTopUpMessage = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
        ExitToLoginQuestion = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
        Locked = "Đã khóa";
        NoCombineAmountMessage = "Bạn chưa nhập số lượng muốn ghép.";
        CombineNext = "Ghép tiếp";
        Sound = "Âm thanh";
        BackgroundMusic = "Nhạc nền";
        Effects = "Hiệu ứng";
        TakeOff = "Tháo ra";
        List = "Danh Sách";
        SelfRevive = "Tự dùng hồi sinh";
        AutoReviveOn = "Tự động hồi sinh đang bật";
        UseReviveItemMessage = "Sử dụng vật phẩm hồi sinh khi chết.";
        RedlineFailed = "Vượt RedLine thất bại";
        RedlinePassed = "Đã vượt qua được RedLine";
        EvilSkillActive = "Chiêu ác quỷ chủ động";
        EvilSkillInternal = "Chiêu ác quỷ nội tại";
        EvilSkillSupport = "Chiêu ác quỷ hổ trợ";
        Start = "Bắt đầu";
        PickFlag = "Chọn cờ";
        ClearMemory = "Xóa bộ nhớ";
        TempMemoryMessage = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
        ConnectFailedMessage = "Không thể kết nối. Chạm lên màn hình để thử lại.";
        Crew = "Băng";
        Comrades = "Anh em";
        // MinutesAgo and HoursSuffix begin with a space, so a count goes right in front of them: 5
        // followed by MinutesAgo reads as five minutes ago with one space between the number and
        // the words.
        MinutesAgo = " phút trước";
        HoursSuffix = " giờ";
        Captain = "Thuyền trưởng";
        ViceCaptain = "Thuyền phó";
        Navigator = "Hoa tiêu";
        Crewmate = "Thuyền viên";
        // Gift and GiftReward hold identical text, as do Quest and Quests; each is its own field,
        // so changing one leaves its twin as it was.
        Gift = "Tặng quà";
        Quests = "Nhiệm vụ";
        LevelLabel = "Cấp độ";
        Expel = "Trục xuất";
        GiftReward = "Tặng quà";
        Rank = "Phong chức";
        // WantTo ends in a space and LeaveCrewQuestion starts without one, so WantTo +
        // LeaveCrewQuestion forms one question with a single space between the two parts.
        WantTo = "Bạn muốn ";
        LeaveCrewQuestion = "rời khỏi băng?";
        LeaveCrew = "Rời băng";
        Stats = "Chỉ Số";
        CrewNewAnnouncementMessage = "Nhập vào câu thông báo băng mới.";
        CrewAnnouncement = "Thông Báo Bang";
        Reject = "Từ chối";
        // Starts with a space so that the applicant's name placed before it stays separated from
        // the question.
        WantToJoinCrewMessage = " muốn xin gia nhập Băng hải tặc của bạn?";
        Contribution = "Đóng góp";
        // ChooseWord ends in a space and CrewBannerMessage starts with one, so a flag name placed
        // between them is spaced on both sides and the result reads as one question.
        ChooseWord = "Bạn muốn chọn ";
        CrewBannerMessage = " làm cờ hiệu cho Băng của mình?";
        InviteToCrew = "Mời vào Băng";
        RequestJoinCrew = "Xin vào Băng";
        CrewInviteTitle = "Lời mời vào Băng";
        WantToInviteCrew = " muốn mời bạn vào Băng.";
        Transform = "Chuyển hóa";
        TransformEnhance = "Chuyển Cường Hóa";
        // Ends with a colon and a space so that the ratio value can be appended straight after it.
        RatioLabel = "Tỉ lệ: ";
        // Ends in a space right after the fee wording, so the fee amount is meant to be appended
        // to complete the sentence.
        ConvertPlanMessage = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
        AutoAttackSetupMessage = "Bạn cần cài đặt tự động đánh trước";
        CrewSuffix = " (băng)";
        UpgradeLabel = "Nâng cấp";
        // The text is a days-ago phrase without a leading space, so a day count placed in front of
        // it needs its own separator. LastWeek, by contrast, already contains its number.
        YesterdayLabel = "ngày trước";
        LastWeek = "1 tuần trước";
        You = "Bạn";
        CrewStorage = "Kho băng";
        Reincarnate = "Trùng sinh";
        // ReincarnateLabel adds a colon and a space to the plain word in Reincarnate, so a count
        // can follow it directly.
        ReincarnateLabel = "Trùng sinh: ";
        Notification = "Thông báo";
        HaHa = "Ha ha";
        // States a limit of 180 minutes a day; PlayTimeWarning repeats the same figure in its own
        // literal, so changing the limit means editing both strings.
        Under18Message = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
        ReceiveGift = "Nhận quà";
        Received = "Đã nhận";

        FinalAchievement = "Thành tích cuối";
        NotSold = "Chưa bán";
        ShowNameLabel = "hiển thị tên";
        NoDataMessage = "Chưa có dữ liệu";
        // PageLabel ends in a space for a page number to follow, while PageWord holds the same
        // word with no space for use on its own.
        PageLabel = "Trang ";
        // Begins with a space so that a head count placed before it reads naturally, for example
        // 12 followed by this text.
        PeopleWaitingMessage = " người ở phòng chờ.";
        ShowNecklace = "hiển thị nón";
        FashionWeaponLabel = "vũ khí thời trang";
        PageWord = "Trang";
        ReceiveReturn = "Nhận về";
        StopSelling = "Dừng bán";
        WeaponNecklaceLabel = "Vũ khí - Nón";
        Costume = "Trang phục";
        Jewelry = "Trang sức";
        Materials = "Nguyên Liệu";
        ConsumablesCategory = "Vật Phẩm";
        EvilStrengthen = "Cường hóa Ác quỷ";
        SkillStrengthen = "Cường Hóa Kỹ Năng";
        Shop = "Cửa hàng";
        Current = "hiện tại";
        ViceBoard = "Phó Bảng";
        Max = "Max";
        MaxLevel = "Cấp độ tối đa";

        ExtolLabel = "Extol";
        // Ends with a colon and a space, ready for the level number.
        EvilLevelLabel = "Cấp ác quỷ: ";
        Decoration = "Trang trí";
        ExchangeGift = "Đổi quà";
        Check = "Kiểm tra";
        GiftLabel = "Quà tặng";
        PlayTimeWarning = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
        TrialPassed = "Đã vượt qua thác lên trời";
        TrialFailed = "Vượt thác thất bại";
        SearchWhenReady = "Nhấn tìm kiếm khi đã sẵn sàng";
        SearchingOpponent = "Đang tìm kiếm đối thủ cho bạn";
        MatchInProgress = "Đang vào trận đấu";
        Open = "Mở";
        QuestMenu = "Nhiệm Vụ";
        Wanted = "WANTED";
        NoMonstersNearbyMessage = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
        // Ends with a space after the word for level, so the required level number is appended
        // directly to finish the sentence.
        SkillLevelInsufficient = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
        Background = "cảnh nền";
        ServerAbbrev = "Sv";
        ChangeItems = "Đổi đồ";
        NoEquipmentForFunction = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
        // ChangeDone and SetupDone begin with a space so that the name of what was changed or set
        // up can be placed in front of them.
        ChangeDone = " thay đổi hoàn tất.";
        SetupDone = " thiết lập hoàn tất.";
        QuickCheck = "Xét nhanh";
        MaterialLabel = "Nguyên liệu";
        InlayStoneLabel = "Đá khảm";
        Both = "Cả hai";
        QuickChat = "Chat nhanh";
        System = "Hệ thống";
        // Ends with a colon and a space so that the time of the automatic relogin can be appended.
        DisconnectAutoRelogin = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
        ActivityLabel = "Hoạt động: ";

        Proficiency = "Thông Thạo";
        Fanpage = "Fanpage";

        // Hoanmy and HoanMy differ, in name and in text, only by letter case; they are separate
        // fields, so a caller picks the one matching its capitalisation.
        Hoanmy = "Hoàn mỹ";
        HoanMy = "Hoàn Mỹ";
        NoStoneToRemove = "Bạn chưa bỏ hải thạch vào.";
        AuthorLabel = "Chế tác: ";
        Strike = "Kích";
        HiddenStrike = "Kích Dòng Ẩn";
        TreasureBox = "Kho Báu";
        ShoutLabel = "Gruuừ..ừ ..ừ ...";
        BarkLabel = "Gâu gâu gâu";
        Smash = "Đập";
        CombatStatUp = "Cộng Chế Tác";
        CombatStatDown = "Trừ chế tác: ";
        Interaction = "Giao hữu";
        UltraRank = "Siêu hạng";
        // Two %s slots: the first for the challenger and the second for the ruby amount.
        // String.format needs both, or it throws MissingFormatArgumentException.
        RubyChallengeMessage = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
        // SuperUpgradedStone and SuperStoneLabel hold the same words in different letter case and
        // are independent fields.
        SuperUpgradedStone = "Đá Siêu Cấp";
        SuperStoneLabel = "Đá siêu cấp";
        MaterialStone = "Đá nguyên liệu";
        ChallengeLabel = "Thách đấu";
        GuildDuel = "Thách đấu Băng";
        DuelList = "Danh sách đấu";
        Sort = "Sắp xếp";
        PositionLabel = "Vị trí ";

        NeedStonesMessage = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
        // Starts with a space for the crew name placed before it. The 10-ruby fee is written into
        // the literal here, whereas RubyChallengeMessage takes its fee through a %s slot.
        GuildChallengeMessage = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
        ItemCombine = "Ghép đồ";
        EquipCombine = "Ghép trang bị";
        ShowSupport = "hiển thị bổ trợ";
        RabbitEars = "tai thỏ";
        FeatureUnderConstruction = "Chức năng đang xây dựng";
        SubsidyLabel = "Rớt cấp: ";
        SuperEnhance = "Siêu Cường Hóa";
        DialEnhance = "Cường Hóa DIAL";
        // Ends with a plus sign so that a level number can be appended: EnhancePlus + 7 shows as
        // the enhance word followed by +7 with no gap.
        EnhancePlus = "Cường hóa +";
        ChooseConfigQuestion = "Vui lòng lựa chọn cấu hình phù hợp?";
        LowConfigNote = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
        Low = "Thấp";
        VeryLow = "Rất thấp";
        High = "Cao";
        // InfoHeader, FullSetHeader and InlayHeader are closed with dashes on both sides, while
        // StatsPrefix leaves its end open so that a label can be appended after it.
        InfoHeader = "--- Thông tin ---";
        FullSetHeader = "--- Đủ bộ ---";
        StatsPrefix = "--- Chỉ số ";
        InlayHeader = "--- Đá Khảm ---";

        SellBery = "Bán Bery";
        SellBeryQuestion = "Bạn muốn bán bao nhiêu triệu beri?";
        // Ends with a space so that an amount or stat name can follow it.
        AddPrefix = "Cộng ";
        CompareFeatureMessage = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
        ForgetLabel = "Xóa ghi nhớ";
        SellHintMessage = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
        BlockInvite = "Chặn lời mời";
        BlockMessageWarning = "Bạn đang bật chặn tin nhắn từ người lạ.";
        // Two %s slots, the chosen item first and the source box second; String.format fills them
        // in that order.
        ChooseItemFromBoxQuestion = "Bạn muốn chọn lấy %s từ %s?";
        NoItemSelectedMessage = "Bạn chưa chọn món nào cả từ hộp quà.";
        // Padded with a space on each side so that it can sit between a name and a tier number.
        LevelSuffix = " Bậc ";
        SuperBoss = "Siêu trùm";
        // Five display lines separated by newlines: a heading, three stat lines each starting with
        // a space, and a note in parentheses. It contains literal percent signs, so passing it to
        // String.format as a template would make the formatter treat them as conversions and
        // throw; it is shown as is.
        BuffDescription = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
        RubyGift = "Tặng Ruby";
        GiftBox = "Rương quà";
        OpenLabel = "Mổ";
        StandardSuffix = " Chuẩn";
        // Eleven entries: four mode or state words followed by seven colour names. Valid indices
        // run from 0 to 10, and any other index throws ArrayIndexOutOfBoundsException.
        CategoryNames = new String[]{
            "Đồ sát", "Sát nhân", "Đấu trường",
            "Chiến đấu", "Đỏ", "Lục", "Lam", "Vàng", "Tím", "Cam",
            "Hồng"
        };
        // Six key letters, index 0 to 5. For example, KeyPrefix + KeyLabels[2] gives the key word
        // followed by E.
        KeyLabels = new String[]{"Q", "W", "E", "R", "T", "Y"};
        // Five stat names, index 0 to 4.
        StatNames = new String[]{
            "Sức Mạnh", "Phòng thủ", "Thể Lực", "Tinh Thần", "Nhanh Nhẹn"
        };
        // Index 0 means all roles; indices 1 to 5 name the five classes in the same order that
        // ClassDescriptions uses.
        RoleNames = new String[] { "Tất cả", "Võ sĩ", "Kiếm khách", "Đầu bếp", "Hoa tiêu", "Xạ thủ" };
        // The local tables below are built but never referenced
        String[] noStyles = new String[0];
        String[] luffyStyles = new String[] { "Luffy 1", "Luffy 2" };
        String[] zoroStyles = new String[] { "Zoro 1", "Zoro 2" };
        String[] sanjiStyles = new String[] { "Sanji 1", "Sanji 2" };
        String[] namiStyles = new String[] { "Nami 1", "Nami 2" };
        String[] ussopStyles = new String[] { "Ussop 1", "Usoop 2" };
        String[] styleNames = new String[] { "Kiểu 1", "Kiểu 2" };
        // Six short stat tags, index 0 to 5. StatNames holds five entries, so the two arrays are
        // not index-aligned, and one cannot be used to look up the other.
        StatKeys = new String[]{
            "Att", "Magic", "Def", "Cri", "Cri.D", "Eva"
        };
        // Six entries; index 0 is the undetermined case, so a type value of 0 still maps to
        // readable text. Valid indices are 0 to 5.
        SkillTargetNames = new String[]{
            "Không xác định", "Tấn công", "Hỗ trợ", "Nội tại",
            "Tấn công trên biển", "Lỗi type=4"
        };
        // Four target scopes, index 0 to 3, starting with all targets and ending with the
        // opponent.
        TargetNames = new String[]{
            "tất cả", "Bản thân", "mình + bạn", "đối thủ"
        };
        // Three category names in the same order as the rows of ItemOptionTable built below:
        // items, potions, gold. So ItemTypeNames[r] can title row r of that table.
        ItemTypeNames = new String[] { "Vật phẩm", "Dược Phẩm", "Vàng" };
        // Eleven effect names; index 0 means no effect, so a zero effect code still has a label.
        // Valid indices are 0 to 10.
        StatusEffectNames = new String[]{
            "Không có gì", "Choáng", "Chảy máu",
            "Giảm công", "Giảm thủ", "Hoa mắt",
            "Điện giật", "Lửa cháy", "Trói chân",
            "Hút năng lượng", "Trúng độc"
        };
        // Index 0 is empty so that the indices line up with RoleNames, whose index 0 means all
        // roles. ClassDescriptions[2], for example, describes the class named in RoleNames[2].
        ClassDescriptions = new String[]{
            "",
            "Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.",
            "Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.",
            "Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.",
            "Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.",
            "Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta."
        };
        // Five item notes, index 0 to 4; entries 2 and 4 state success bonuses of 50% and 100%.
        EnhanceNotes = new String[]{
            "Nguyên liệu cường hóa",
            "Đá nguyên liệu thô",
            "Tăng 50% cường hóa thành công ",
            "Bảo hiểm cường hóa",
            "Tăng 100% cường hóa thành công"
        };
        // The first seven labels end in a colon and a space for a value; the eighth is a heading
        // with no colon, so a reader who adds values to every label would misplace one after the
        // last.
        GuildInfoLabels = new String[]{
            "Tên băng: ", "Thuyền trưởng: ", "Cờ hiệu: ",
            "Cấp độ: ", "Th/viên: ", "Hạng: ",
            "Ruby: ", "Thông Báo"
        };
        // Sixteen menu entry labels, index 0 to 15.
        MenuLabels = new String[]{
            "Danh sách", "Kẻ thù", "Cài đặt", "Chọn cờ",
            "Đồ sát", "Cảm ứng", "Nhóm", "Chat nhanh",
            "Thoát", "Loa", "Bang hội", "Nạp thẻ",
            "Đổi đồ", "Đấu giá", "Sư đồ", "Pet"
        };
        String[] crewRankNames = new String[]{ "Thuyền Trưởng", "Thuyền Phó", "Hoa Tiêu" };
        // Several hints come as adjacent pairs, a key-press wording followed by a touch wording,
        // such as index 4 then 5 and 9 then 10. Some steps have a single entry, such as index 8,
        // so a pair does not always start on an even index.
        TutorialHints = new String[]{
            "Chào mừng đến với Hải tặc tí hon.\nMọi ý kiến đóng góp xin đăng tại diễn đàn forum.example",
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
            "Bản đồ săn Boss đã mở. Hãy đến gặp NPC Yoshaku để thử sức nào."
        };
        // Four pickup levels for items, ordered from picking up everything to picking up nothing;
        // this becomes row 0 of ItemOptionTable.
        String[] itemPickupOptions = new String[]{
            "Nhặt tất cả vật phẩm",
            "Nhặt vật phẩm tím trở lên",
            "Nhặt vật phẩm cam trở lên",
            "Không nhặt vật phẩm"
        };
        // Four pickup levels for potions, becoming row 1 of ItemOptionTable.
        String[] potionPickupOptions = new String[]{
            "Nhặt tất cả dược phẩm",
            "Chỉ nhặt dược phẩm máu",
            "chỉ nhặt dược phẩm năng lượng",
            "không nhặt dược phẩm"
        };
        // Only two choices for gold, so row 2 of ItemOptionTable is shorter than the other rows.
        String[] goldPickupOptions = new String[]{
            "Nhặt tất cả vàng", "Không nhặt vàng"
        };
        // Rows are items, potions and gold, with lengths 4, 4 and 2. ItemOptionTable[1][3] is the
        // last potion choice, while ItemOptionTable[2][3] throws ArrayIndexOutOfBoundsException
        // because the gold row has only indices 0 and 1.
        ItemOptionTable = new String[][]{
            itemPickupOptions, potionPickupOptions, goldPickupOptions
        };
        // The first two options end in a space so that a threshold value can be appended; the last
        // two are complete phrases.
        PotionUsageOptions = new String[]{
            "Dùng khi máu dưới ", "Dùng khi năng lượng dưới ",
            "Ưu tiên dùng dược phẩm nhỏ", "Ưu tiên dùng dược phẩm lớn"
        };
        // Three modes, ordered from using every skill to no automatic use.
        AutoSkillOptions = new String[]{
            "Tất cả chiêu thức", "Chỉ chiêu cơ bản",
            "Không tự động"
        };
        // Entries 1, 3 and 4 end in a space for a skill name to follow, while 0 and 2 are complete
        // phrases. A caller must know which indices take an appended name.
        AttackOptions = new String[]{
            "Đánh tất cả chiêu thức",
            "Chỉ đánh chiêu ",
            "Không tự động đánh",
            "Không dùng chiêu ",
            "Tự động dùng chiêu "
        };
        // Alternates a folder key at each even index with its display label at the following odd
        // index, giving 16 entries, or 8 pairs. Pair k sits at 2k and 2k+1: for k = 3 that is the
        // interface key at 6 and its label at 7. A lookup by key scans the even positions only.
        ResourceFolderPairs = new String[]{
            "bg", "Hình nền", "big", "Nhân vật",
            "eff", "Hiệu ứng", "interface", "Giao diện",
            "map", "Địa hình", "mfont", "Font chữ",
            "point", "Giao diện cảm ứng", "hinhkhonglo", "Khổng lồ"
        };
        // Two card fields: the serial number first and the card code second.
        CardLabels = new String[]{"Số Serial", "Mã Thẻ"};
        // Seven form field labels; indices 1 and 4 state that their dates use the day.month.year
        // format with dots.
        RegisterFormLabels = new String[]{
            "Họ và tên", "Năm sinh(ngày.tháng.năm)",
            "Địa chỉ thường trú", "Chứng minh nhân dân",
            "Ngày cấp(ngày.tháng.năm)", "Nơi cấp",
            "Số điện thoại/Email"
        };
        // One example value per label in RegisterFormLabels, in the same order and also seven
        // long; the values at indices 1 and 4 follow the dotted date format that those labels
        // state.
        SampleRegisterData = new String[]{
            "Nguyễn Văn A", "01.01.1990", "Bình Chánh Tp Hồ Chí Minh",
            "024024024", "10.10.2010", "Tp Hồ Chí Minh",
            "0909123456"
        };
        String[] accountFieldHints = new String[]{ "email/số điện thoại", "từ 6 đến 12 ký tự" };
        // Five listing states, index 0 to 4, running from waiting through listed and sold to
        // expired and bought.
        TradeStates = new String[]{
            "Chờ giao dịch", "Đang rao bán", "Đã bán",
            "Hết hạn", "Đã mua"
        };
        // Two equipment set names, index 0 and 1.
        EquipmentSets = new String[]{
            "Bộ trang bị vàng", "Bộ trang bị đỏ"
        };
        // Nine orders: four defensive, four offensive and a last one of a different kind, index 0
        // to 8.
        WarSkillNames = new String[]{
            "Phòng thủ trụ trên", "Phòng thủ trụ giữa",
            "Phòng thủ trụ dưới", "Tập trung phòng thủ",
            "Tấn công trụ trên", "Tấn công trụ chính",
            "Tấn công trụ dưới", "Tổng tấn công",
            "Tâp trung ăn bùa"
        };
        // Eight ready-made short chat phrases, index 0 to 7.
        RecruitPrompts = new String[]{
            "Phó bản Nami nào", "Vượt liên ải nào anh em",
            "Ai săn trùm không", "1 vé Mr3 nha",
            "Cần vào băng", "Băng tuyển thành viên",
            "Cho vào nhóm với", "Ai giao dịch không"
        };
        // Five level ranges that each span eight levels and step down by two, then 1 -> 5, then a
        // single space. The last entry looks blank when shown but is not empty, so isEmpty() on it
        // returns false.
        LevelRanges = new String[]{
            "22 -> 30", "20 -> 28", "18 -> 26",
            "16 -> 24", "14 -> 22", "1 -> 5", " "
        };
        // Six lines; index 5 is indented further and continues index 4 rather than standing alone,
        // so the two are meant to be shown together.
        AbilityDescriptions = new String[]{
            "  - Giảm né đối thủ 5%",
            "  - Giảm p/đ đối thủ 5%",
            "  - Giảm c/m,x/g đối thủ 5%",
            "  - Nhận từ chối tử thần",
            "  - Tăng chỉ số trên lên 60%",
            "    Sát thương chuẩn 10%"
        };
        String[] gradeRates = new String[]{
            "", "Sơ cấp 70%", "Trung cấp 50%",
            "Cao cấp 30%", ""
        };
        // Six multi-line tips; each \n starts a new line, and every tip ends with the same closing
        // line.
        TipTexts = new String[]{
            "Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)"
        };
        // Seven options, kept in the same order and length as BlockDescriptions and
        // MessageSuffixes; reordering one array without the others would mismatch their texts.
        BlockOptions = new String[]{
            "Chặn tất cả", "Người lạ nhắn tin",
            "Mời kết bạn", "Mời vào nhóm",
            "Mời giao dịch", "Mời thách đấu",
            "Hiển thị lại"
        };
        // BlockDescriptions[i] explains BlockOptions[i]; for example, index 1 says that only
        // friends can send messages.
        BlockDescriptions = new String[]{
            "Chặn tất cả mọi giao tiếp kể cả bạn bè",
            "Chỉ có bạn bè mới có thể nhắn tin",
            "Bỏ qua lời mời kết bạn",
            "Bỏ qua lời mời vào nhóm",
            "Bỏ qua lời mời giao dịch",
            "Bỏ qua lời mời thách đấu",
            "Hiển thị bảng này khi chạy lại game"
        };
        // Entries 1 to 5 match the five specific BlockOptions, and entries 0 and 6 are empty
        // because block all and show again have no message. Each non-empty entry starts and ends
        // with a space, so a name placed before it reads correctly, as in name +
        // MessageSuffixes[1].
        MessageSuffixes = new String[]{
            "", " nhắn tin cho bạn ",
            " gởi lời mời kết bạn ",
            " mời bạn vào nhóm ",
            " muốn giao dịch với bạn ",
            " thách đấu với bạn ", ""
        };
    }

    /**
     * Sets the String fields named in its statements and every array field to null, so the text
     * objects can be reclaimed once no other reference to them remains. loadStrings has to run
     * again before any text is read.
     */
    public static void clears() {

        // Chained assignment runs right to left: null is stored in the last field named first and
        // then passed leftward, so one statement resets this whole group. Every field in a chain
        // must accept the same value type, which holds for these String fields.
        Account = Password = Delete = Chat = Close = Login = Back = Retry = Exit = ServerDisconnectedMessage = Next = Level = Revive = ReturnToVillage = ReviveChoiceMessage = ReturnToVillageMessage = ReceiveExperience = Create = Select = Download = Menu = Inventory = Use = WarFlagEquip = Slaughter = Info = RemoveFlag = DisableSlaughter = Shortcuts = KeyPrefix = AddPoints = InfoTitle = PriceLabel = EnterPointsPrompt = AddPointsTitle = PotentialPoints = Skills = AddOnePointHint = SkillMaxedMessage = Buy = BuyQuantityPrompt = PleaseWait = Sell = Discard = SellConfirmMessage = DiscardConfirmMessage = Quest = MainSuffix = SubSuffix = Equipment = Receive = Return = Communicate = Collect = Defeat = Cancel = Display = GroupInfo = QuestItems = Group = InviteToGroupSuffix = Accept = InviteToGroup = LeaveGroup = KickFromGroup = AddFriend = FunctionsTitle = Conversation = Guild = MessageTo = GuildLeader = Notice = ThisEntry = ChangeLabel = NoSimilarEquipmentMessage = Register = EmptyNameOrPasswordMessage = EmptyCharacterNameMessage = Done = Settings = Priority = Damage = MPCostLabel = TargetCountLabel = RangeLabel = Cooldown = SkillLabel = AutoReviveLabel = AutoAttack = On = Off = FriendInviteMessage = EmptyListMessage = FriendList = BlockList = Update = NextPage = PreviousPage = RemoveFriend = Events = FriendRequest = GroupInviteMenu = View = KeyboardInput = TouchInput = Pickup = CutInto = LoadingDataMessage = NotEnoughEnergy = InventoryFullMessage = AutoPickUp = CompletionLevel = Completed = RewardLabel = QuestAssignedLabel = DuelInvite = Duel = DuelInviteMessage = Effect = Learn = DamageVerb = InVerb = ConnectionFailedMessage = DataLoadFailedMessage = Zone = Beri = Ruby = EmailOrPhoneLabel = PasswordLabel = CharacterName = ReceivedLabel = RepeatSuffix = NewQuest = GoMeetQuestMessage = QuestInfo = Transfer = SellPrompt = White = NoWhiteItemMessage = WhiteGreen = NoWhiteGreenItemMessage = SellMany = Item = ExitGameMessage = ExitToLoginMessage = DeleteCharacterModeMessage = DayUnit = HourUnit = MinuteUnit = CharacterDeletePermanentMessage = CharacterLockedMessage = DeleteCharacter = InternalSkill = LoadingPrefix = LoadingDataMessage2 = Logout = SupporterMessage = PositionPrefix = Free = Screen = EnterGame = ChooseSupport = Potential = NoPotentialMessage = LoggingInMessage = WorldChannel = EnterContent = Upgrade = Material = TakeOutItem = PutIn = Strengthen = SeparateItem = Destroy = CombineMaterial = Combine = CombineCountMessage = SwitchToVirtualKeys = SwitchToTouch = DisableSlaughterOffMessage = SlaughterOnMessage = Trading = Lock = DepositMoney = Confirm = TransferAmountMessage = TradeInvite = TradeInviteMessage = TradeQuantityMessage = IAmCourier = Shipping = Exchange = SelfInfo = XpPrefix = ChooseFriendMessage = SupportMessage = All = ItemChest = AutoCut = AutoDeleteMessage = CannotChangeStateMessage = Quantity = SkillSeaOnlyMessage = BloodFullMessage = EnergyFullMessage = LowConfigLabel = SkillWakeMessage = ActiveSkill = SupportSkill = SeaSkill = ProfessionalSkill = null;

        // A further chain for the next group of String fields; splitting into several statements
        // changes nothing, since each field ends up null either way.
        NewPlayer = LoginAccountTitle = RegisterSuccessMessage = Guide = SkipLabel = Pirate = GoodLuckMessage = LearnWithGap = Owned = DeleteNv = Equipped = NewSkill = DishWord = AddPotentialMessage = Expand = TakeAllMaterials = null;

        // Same right-to-left chain, covering the pickup, search, PvP and account-screen texts.
        TakeAllStones = CutAllMaterials = CutAllStones = TakeAmountMessage = EnterQuantityMessage = CutAmountMessage = Search = Ready = CancelSearch = PvpWelcome = Searching = ReadyCountdownMessage = CancelSearchMessage = PvpScore = WinLoss = WaitOpponentReady = OpponentReadyMessage = InMatch = UpgradeItemMessage = WantToBuy = AttackLabel = SupportLabel = NoSupportSkillMessage = GroupInternalPoints = LevelUp = SupportTitle = Home = Forum = ChangePassword = ForgotPassword = WantToJoinParty = JoinGroup = AdminTest = null;

        // Resets the inlay, sound, revive and crew-rank texts in one chain.
        Inlay = HoleLabel = NoItemMessage = NoStoneMessage = InlayItem = HoleItem = SeparateStone = TakeInlayStone = CombineInlayStone = OpenNext = CombineStone = PlayNext = TopUp = SendingTopUpMessage = ExitToLoginQuestion = Locked = NoCombineAmountMessage = CombineNext = Sound = BackgroundMusic = Effects = TakeOff = List = SelfRevive = AutoReviveOn = UseReviveItemMessage = RedlineFailed = RedlinePassed = EvilSkillActive = EvilSkillInternal = EvilSkillSupport = Start = PickFlag = ClearMemory = TempMemoryMessage = ConnectFailedMessage = Crew = Comrades = MinutesAgo = HoursSuffix = Captain = ViceCaptain = Navigator = Crewmate = Gift = Quests = LevelLabel = Expel = GiftReward = Rank = LeaveCrew = WantTo = LeaveCrewQuestion = Stats = null;

        // Resets the crew and reincarnation texts; like the lines around it, it assigns null only.
        CrewNewAnnouncementMessage = CrewAnnouncement = Reject = WantToJoinCrewMessage = Contribution = ChooseWord = CrewBannerMessage = InviteToCrew = RequestJoinCrew = CrewInviteTitle = WantToInviteCrew = Transform = TransformEnhance = RatioLabel = ConvertPlanMessage = AutoAttackSetupMessage = CrewSuffix = UpgradeLabel = YesterdayLabel = LastWeek = You = CrewStorage = Reincarnate = ReincarnateLabel = Notification = HaHa = Under18Message = ReceiveGift = Received = null;

        // This chain runs on past the blank line onto the next source line, and the single
        // semicolon at its end closes one statement that clears every field listed on both lines.
        FinalAchievement = NotSold = ShowNameLabel = PageLabel = PeopleWaitingMessage = ShowNecklace = FashionWeaponLabel = PageWord = NoDataMessage = ReceiveReturn = StopSelling = WeaponNecklaceLabel = Costume = Jewelry = Materials = ConsumablesCategory = EvilStrengthen = SkillStrengthen = Shop = Current = ViceBoard = Max = MaxLevel = ExtolLabel = EvilLevelLabel = Decoration = ExchangeGift = Check = GiftLabel = PlayTimeWarning = TrialPassed = TrialFailed = SearchingOpponent = MatchInProgress = SearchWhenReady = Open =

                QuestMenu = Wanted = NoMonstersNearbyMessage = SkillLevelInsufficient = Background = ServerAbbrev = ChangeItems = NoEquipmentForFunction = ChangeDone = SetupDone = QuickCheck = MaterialLabel = InlayStoneLabel = Both = QuickChat = System = DisconnectAutoRelogin = ActivityLabel = Proficiency = Fanpage = Hoanmy = HoanMy = NoStoneToRemove = AuthorLabel = Strike = HiddenStrike = TreasureBox = ShoutLabel = BarkLabel = Smash = CombatStatUp = CombatStatDown = Interaction = UltraRank = RubyChallengeMessage = SuperUpgradedStone = SuperStoneLabel = MaterialStone = ChallengeLabel = GuildDuel = DuelList = Sort = PositionLabel = NeedStonesMessage = GuildChallengeMessage = ItemCombine = EquipCombine = ShowSupport = RabbitEars = FeatureUnderConstruction = SubsidyLabel = SuperEnhance = DialEnhance = EnhancePlus = ChooseConfigQuestion = LowConfigNote = null;

        // Resets the config, header and selling texts, including the two spare fields that
        // loadStrings leaves unset.
        Low = VeryLow = High = InfoHeader = FullSetHeader = StatsPrefix = InlayHeader = SellBery = SellBeryQuestion = AddPrefix = CompareFeatureMessage = ForgetLabel = SellHintMessage = Spare448 = BlockInvite = BlockMessageWarning = Spare451 = null;

        // Resets the gift box, wanted list, recharge and auction texts set at the top of
        // loadStrings.
        ChooseItemFromBoxQuestion = NoItemSelectedMessage = LevelSuffix = SuperBoss = BuffDescription = RubyGift = GiftBox = OpenLabel = StandardSuffix = ByWord = WantedList = WantedIssued = OnFirstPage = OnLastPage = Issued = ReceivedState = ReceiveReward = EmptyList = CardRechargeAchievements = RechargeAccumulated = RechargeBonus = ItemName = AuctionPrice = BuyoutPrice = TimeRemaining = ItemAbbrev = PriceAbbrev = BuyoutAbbrev = TimeAbbrev = NotOpened = EffectTextLine = PlayerTrait = CharacterWord = BadgeStorage = null;

        // Resets the betting, badge, master-disciple and pet texts in one chain.
        BidLabel = AllIn = WinAction = LoseAction = BetMade = Gate = EnterAmountPrompt = AmountRuleMessage = BetHistory = PieScoop = Devotion = RubyConsume = PointUnit = JourneyBadge = FashionUpgrade = AccumulateCrowd = RankPrefix = AssistantRank = Disciple = LevelPrefix = PersonalPointsPrefix = Player = ApprenticeLabel = ApprenticeRequestMessage = MasterPoints = LeaveMaster = LeaveMasterTitle = PetCollection = PetLabel = null;

        // Nulls all 31 String[] fields in one chain, including the ten that clearFormFields also
        // handles, so after this no lookup array can be indexed until loadStrings runs.
        CategoryNames = KeyLabels = StatNames = RoleNames = StatKeys = SkillTargetNames = ItemTypeNames = TargetNames = StatusEffectNames = ClassDescriptions = EnhanceNotes = GuildInfoLabels = MenuLabels = TutorialHints = PotionUsageOptions = AutoSkillOptions = AttackOptions = ResourceFolderPairs = CardLabels = RegisterFormLabels = SampleRegisterData = TradeStates = EquipmentSets = WarSkillNames = RecruitPrompts = LevelRanges = AbilityDescriptions = TipTexts = BlockOptions = BlockDescriptions = MessageSuffixes = null;

        // ItemOptionTable is a String[][], so it cannot join the String[] chain above, whose
        // assignments all carry type String[]; it gets its own statement. Its three row arrays
        // lose this reference here as well.
        ItemOptionTable = null;
    }
}
