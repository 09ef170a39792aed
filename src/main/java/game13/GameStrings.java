/*
 * Holds the game's Vietnamese interface text in public static fields: single labels and prompts,
 * format templates with %s slots, pieces meant to be joined to names or numbers, and String arrays
 * whose positions carry meaning. Class initialization calls Static.regClass(17) and then
 * cinitclone, which calls InitTracker.mark(56) and then clearTempFields. In the code here, only
 * loadStrings gives the fields text. clearTempFields sets ten of the arrays back to null, and
 * clears does the same for the fields it lists. Text read between a clears or clearTempFields call
 * and the next loadStrings is null. There are no getters: the public fields are the whole
 * interface.
 */
package game13;

/**
 * Final, with only static members. Every field is public and non-final, so any code can read or
 * replace a value. A replaced value stays until the next loadStrings or clears call overwrites
 * that field.
 */
public final class GameStrings {
   /**
    * Single-text fields start here. Each is null until loadStrings assigns it, and clears sets it
    * back to null. Reading one at the wrong moment gives null: string concatenation then prints
    * the four letters "null", and a method call on it throws NullPointerException.
    */
   public static String account;
   public static String password;
   public static String delete;
   public static String chat;
   public static String close;
   public static String login;
   public static String back;
   public static String retry;
   public static String exit;
   public static String connectionLostMessage;
   public static String next;
   /**
    * Holds the short tag "Lv"; levelLabel holds the full word "Cấp độ". They are separate fields,
    * so a change to one does not affect the other.
    */
   public static String level;
   public static String revive;
   public static String returnToVillage;
   public static String reviveChoicePrompt;
   public static String returnToVillagePrompt;
   public static String receiveExp;
   public static String create;
   public static String select;
   public static String download;
   public static String menu;
   public static String inventory;
   public static String use;
   public static String equipBanner;
   public static String butcher;
   public static String info;
   public static String removeBanner;
   public static String disableButcher;
   public static String shortcutKeys;
   /**
    * Ends with a space so a key name can follow directly. For example, keyPrefix + keyLabels[0]
    * gives "Phím Q".
    */
   public static String keyPrefix;
   public static String addPoints;
   public static String infoTitle;
   public static String price;
   public static String addPointsPrompt;
   public static String addPointsButton;
   public static String potentialPoints;
   public static String skills;
   public static String addOnePointPrompt;
   public static String skillMaxLevel;
   public static String buy;
   public static String buyQuantityPrompt;
   public static String pleaseWait;
   public static String sell;
   public static String discard;
   public static String sellPrompt;
   public static String discardPrompt;
   public static String quests;
   /**
    * Both suffixes, like repeat and crewSuffix, start with a space and a bracket. They are meant
    * to be appended right after a name, so "X" + mainSuffix reads "X (chính)" with no extra
    * separator needed.
    */
   public static String mainSuffix;
   public static String subSuffix;
   public static String equipment;
   public static String receive;
   public static String returnItem;
   public static String communicate;
   public static String gather;
   public static String kill;
   public static String cancel;
   public static String display;
   public static String groupInfo;
   public static String questItems;
   public static String group;
   /**
    * Starts with a space, so it reads correctly when appended straight after a player name: "X" +
    * groupInvitePrompt gives "X mời bạn vào nhóm?". addFriendPrompt and tradeInvitePrompt have no
    * leading space, so joining them to a name needs a separator of its own.
    */
   public static String groupInvitePrompt;
   public static String accept;
   public static String inviteToGroup;
   public static String leave;
   public static String kickFromGroup;
   public static String addFriend;
   public static String functions;
   public static String talk;
   public static String guild;
   public static String incomingMessages;
   public static String guildMaster;
   public static String notice;
   public static String thisItem;
   public static String change;
   public static String noSimilarEquipment;
   public static String register;
   public static String nameAndPasswordRequired;
   public static String characterNameRequired;
   public static String done;
   public static String settings;
   public static String priority;
   public static String damage;
   public static String mpCost;
   public static String targetCount;
   public static String splashRange;
   public static String cooldown;
   public static String skill;
   public static String selfRecover;
   public static String autoAttack;
   public static String on;
   public static String off;
   public static String addFriendPrompt;
   public static String emptyListMessage;
   public static String friendList;
   public static String blacklist;
   public static String update;
   public static String nextPage;
   public static String prevPage;
   public static String deleteFriend;
   public static String events;
   public static String friendRequest;
   public static String inviteToGroupTitle;
   public static String view;
   public static String keyInput;
   public static String touchInput;
   public static String takeOut;
   public static String putIn;
   public static String checkingData;
   public static String notEnoughEnergy;
   public static String inventoryFull;
   public static String autoPickup;
   public static String completionLevel;
   public static String completed;
   public static String rewardLabel;
   public static String questReturnLabel;
   public static String duelInvite;
   public static String duel;
   public static String duelInvitePrompt;
   public static String effect;
   public static String learn;
   public static String causes;
   public static String within;
   public static String connectFailed;
   public static String dataFetchFailed;
   public static String zone;
   public static String beri;
   public static String rubyLabel;
   public static String emailOrPhone;
   /**
    * Several pairs of fields hold identical text while staying separate: passwordLabel and
    * password, takeOut and takeOutItem, inviteToGroup and inviteToGroupTitle, gift and giftTitle,
    * position and positionLabel, notice and noticeTitle, received2 and alreadyReceived, upgrade
    * and upgradeLabel. Editing the text of one leaves its twin unchanged.
    */
   public static String passwordLabel;
   public static String characterName;
   public static String received;
   public static String repeat;
   public static String newQuest;
   public static String newQuestPrompt;
   public static String questInfo;
   public static String teleport;
   public static String sellItemPrompt;
   public static String white;
   public static String noWhiteItems;
   public static String whiteGreen;
   public static String noWhiteGreenItems;
   public static String sellMany;
   public static String item;
   public static String exitGamePrompt;
   public static String exitPrompt;
   public static String deleteCharPrompt;
   /**
    * Lowercase unit words with no surrounding spaces, so any number or separator has to be added
    * around them. deleteCharWarn and lockedCharWarn end in "sau" with no trailing space for the
    * same kind of joining.
    */
   public static String day;
   public static String hour;
   public static String minute;
   public static String deleteCharWarn;
   public static String lockedCharWarn;
   public static String deleteCharacter;
   public static String innateSkill;
   public static String loading;
   public static String loadingData;
   public static String logout;
   public static String supportPerson;
   public static String position;
   public static String free;
   public static String screen;
   public static String enterGame;
   public static String selectSupport;
   public static String potential;
   public static String noPotential;
   public static String loggingIn;
   public static String worldChannel;
   public static String enterContent;
   public static String upgrade;
   public static String materialName;
   public static String takeOutItem;
   public static String putInItem;
   public static String enhance;
   public static String splitItem;
   public static String destroy;
   public static String combineMaterial;
   public static String combine;
   public static String combineQuantityPrompt;
   public static String switchVirtualKeys;
   public static String switchTouch;
   public static String disableButcherStatus;
   public static String butcherOnStatus;
   public static String trade;
   public static String lock;
   public static String enterMoney;
   public static String confirm;
   public static String enterMoneyPrompt;
   public static String tradeInvite;
   public static String tradeInvitePrompt;
   public static String tradeQuantityPrompt;
   public static String courierPerson;
   public static String transport;
   public static String exchangeGoods;
   public static String selfInfo;
   public static String xp;
   public static String chooseFriendPrompt;
   public static String helperMessage;
   public static String all;
   public static String chest;
   public static String autoStore;
   public static String autoStoreAsk;
   public static String cannotChangeStatus;
   public static String quantity;
   public static String skillSeaOnly;
   public static String bloodFull;
   public static String energyFull;
   public static String lowSpec;
   public static String skillAwakenHint;
   public static String activeSkill;
   public static String supportSkill;
   public static String seaSkill;
   public static String jobSkill;
   public static String newPlay;
   public static String loginAccount;
   public static String registerSuccess;
   public static String guide;
   public static String skip;
   public static String pirate;
   public static String wishGoodPlay;
   public static String meetGap;
   public static String owned;
   public static String cancelChar;
   public static String equipped;
   public static String newSkill;
   public static String dish;
   public static String addPotentialPrompt;
   public static String expand;
   public static String takeAllMaterials;
   public static String takeAllGems;
   public static String storeAllMaterials;
   public static String storeAllGems;
   public static String takeOutPrompt;
   public static String quantityPrompt;
   public static String putInPrompt;
   public static String search;
   public static String ready;
   public static String cancelSearch;
   public static String pvpWelcome;
   public static String searchingOpponent;
   public static String readyCountdown;
   public static String cancelSearchDone;
   public static String pvpPoints;
   public static String winLoss;
   public static String waitOpponent;
   public static String opponentReady;
   public static String inMatch;
   public static String upgradeItemNotSet;
   public static String buyPrompt;
   public static String attack;
   public static String support;
   public static String noSupportSkill;
   public static String innerPointsGroup;
   public static String levelUp;
   public static String supportTab;
   public static String home;
   public static String forum;
   public static String changePassword;
   public static String forgotPassword;
   public static String partyJoinPrompt;
   public static String joinGroup;
   public static String adminTest;
   public static String inlay;
   public static String holePunch;
   public static String noItemPlaced;
   public static String noGemPlaced;
   public static String inlayItem;
   public static String holePunchItem;
   public static String removeGem;
   public static String takeGem;
   public static String combineGem;
   public static String openNext;
   public static String combineGems;
   public static String continuePlay;
   public static String topUp;
   public static String topUpSending;
   public static String exitToLoginPrompt;
   public static String locked;
   public static String combineQuantityMissing;
   public static String combineNext;
   public static String sound;
   public static String music;
   public static String effects;
   public static String unequip;
   public static String list;
   public static String autoRevive;
   public static String autoReviveOn;
   public static String reviveItemHint;
   public static String redLineFailed;
   public static String redLinePassed;
   public static String devilActive;
   public static String devilInnate;
   public static String devilSupport;
   public static String start;
   public static String selectFlag;
   public static String clearCache;
   public static String clearCacheWarn;
   public static String connectFailedTap;
   public static String ice;
   public static String brothers;
   /**
    * minutesAgo and hoursAgo begin with a space, so a number goes right in front: 5 + minutesAgo
    * reads "5 phút trước". daysAgo has no leading space, and weekAgo already contains its own
    * number.
    */
   public static String minutesAgo;
   public static String hoursAgo;
   public static String captain;
   public static String firstMate;
   public static String navigator;
   public static String sailor;
   public static String gift;
   public static String quest;
   public static String levelLabel;
   public static String expel;
   public static String giftTitle;
   public static String promote;
   public static String leaveCrew;
   /**
    * youWant ends with a space and is completed by another field. youWant + leaveCrewSuffix gives
    * "Bạn muốn rời khỏi băng?". youChoose works the same way: youChoose + a flag name +
    * chooseFlagPrompt, where chooseFlagPrompt starts with its own space.
    */
   public static String youWant;
   public static String leaveCrewSuffix;
   public static String statsLabel;
   public static String enterNewCrewNotice;
   public static String crewNotice;
   public static String reject;
   public static String applyCrewPrompt;
   public static String contribute;
   public static String youChoose;
   public static String chooseFlagPrompt;
   public static String inviteToCrew;
   public static String applyToCrew;
   public static String crewInvite;
   public static String crewInvitePrompt;
   public static String transform;
   public static String transformEnhance;
   public static String rate;
   public static String transformPrompt;
   public static String autoAttackSetupPrompt;
   public static String crewSuffix;
   public static String upgradeLabel;
   public static String daysAgo;
   public static String weekAgo;
   public static String you;
   public static String crewStorage;
   public static String rebirth;
   public static String rebirthLabel;
   public static String noticeTitle;
   public static String haha;
   public static String underAgeWarning;
   public static String receiveGift;
   public static String alreadyReceived;
   public static String finalAchievement;
   public static String notSold;
   public static String showName;
   public static String pagePrefix;
   public static String peopleInWaitingRoom;
   public static String showHat;
   public static String fashionWeapon;
   public static String pageLabel;
   public static String noData;
   public static String retrieve;
   public static String stopSelling;
   public static String weaponHat;
   public static String outfit;
   public static String jewelry;
   public static String materialsTitle;
   public static String itemsTitle;
   public static String devilEnhance;
   public static String skillEnhance;
   public static String shop;
   public static String current;
   public static String deputyBoard;
   public static String max;
   public static String maxLevel;
   public static String extol;
   public static String devilLevel;
   public static String decor;
   public static String exchangeGift;
   public static String check;
   public static String giftItems;
   public static String playTimeWarning;
   public static String passedWaterfall;
   public static String waterfallFailed;
   public static String searchingForYou;
   public static String enteringMatch;
   public static String searchWhenReady;
   public static String open;
   public static String questTitle;
   public static String wanted;
   public static String noMonsterEvent;
   public static String bridgeLevelLow;
   public static String background;
   public static String server;
   public static String swapItems;
   public static String noEquipForFunction;
   public static String changeDone;
   public static String setupDone;
   public static String quickCheck;
   public static String materials;
   public static String gemStones;
   public static String both;
   public static String quickChat;
   public static String system;
   public static String disconnectedAutoLogin;
   public static String activity;
   public static String proficiency;
   public static String fanpage;
   public static String perfectLower;
   public static String perfect;
   public static String noRuneItem;
   public static String craftLabel;
   public static String provoke;
   public static String hiddenProvoke;
   public static String treasure;
   public static String sfxGruu;
   public static String sfxGau;
   public static String smash;
   public static String addCraft;
   public static String subtractCraft;
   public static String friendship;
   public static String superRank;
   public static String duelRubyPrompt;
   public static String superGem;
   public static String superGemLower;
   public static String rawGem;
   public static String challenge;
   public static String crewChallenge;
   public static String matchList;
   public static String sort;
   public static String positionLabel;
   public static String fusionRequirement;
   public static String crewChallengePrompt;
   public static String combineItems;
   public static String combineEquipment;
   public static String showSupport;
   public static String rabbitEars;
   public static String underConstruction;
   public static String levelDrop;
   public static String superEnhance;
   public static String dialEnhance;
   public static String enhancePlus;
   public static String configPrompt;
   public static String iphoneNote;
   public static String low;
   public static String veryLow;
   public static String high;
   public static String infoHeader;
   public static String fullSetHeader;
   public static String statsHeader;
   public static String gemHeader;
   public static String sellBery;
   public static String sellBeriPrompt;
   public static String plus;
   public static String compareFeature;
   public static String deleteMemory;
   public static String storeHint;
   public static String spare448;
   public static String blockInvite;
   public static String blockMessages;
   public static String spare451;
   public static String chooseTakePrompt;
   public static String noGiftBoxItem;
   public static String rank;
   public static String superBoss;
   public static String statBoostText;
   public static String giftRuby;
   public static String giftChest;
   public static String openChest;
   public static String standard;
   public static String by;
   public static String bountyListTitle;
   public static String issuedBountyTitle;
   public static String firstPageNotice;
   public static String lastPageNotice;
   public static String issued;
   public static String received2;
   public static String claimReward;
   public static String emptyList;
   public static String topUpAchievements;
   public static String topUpReward;
   public static String topUpAccumulated;
   public static String itemNameLabel;
   public static String auctionPrice;
   public static String buyoutPrice;
   public static String timeLeft;
   public static String itemNameShort;
   public static String priceShort;
   public static String buyoutShort;
   public static String timeShort;
   public static String notOpen;
   public static String bossBreakText;
   public static String playerSkillText;
   public static String characterText;
   public static String badgeVault;
   public static String placeBet;
   public static String allIn;
   public static String betBig;
   public static String betSmall;
   public static String betPlaced;
   public static String betDoor;
   public static String enterBetAmount;
   public static String enterBetAmountHint;
   public static String betHistory;
   public static String pickCake;
   public static String contribution;
   public static String rubySpent;
   public static String pointsUnit;
   public static String badgeTitle;
   public static String upgradeFashion;
   public static String accumulateGroup;
   public static String titleLabel;
   public static String masterRole;
   public static String apprenticeRole;
   public static String mentorLevelLabel;
   public static String personalMentorPoints;
   public static String playerRole;
   public static String apprenticeOffer;
   public static String apprenticePrompt;
   public static String mentorPoints;
   public static String leaveMentorPromptLower;
   public static String leaveMentor;
   public static String petCollection;
   public static String petName;
   /**
    * Array fields start here. Positions are part of their meaning, so inserting, removing or
    * reordering an entry shifts every later index for any code that reads by number. Like the
    * single strings, they stay null until loadStrings runs.
    */
   public static String[] battleTypes;
   public static String[] keyLabels;
   public static String[] statNames;
   public static String[] jobNames;
   public static String[] statKeys;
   public static String[] targetTypes;
   public static String[] itemTypes;
   public static String[] scopeTypes;
   public static String[] statusEffects;
   public static String[] classDescriptions;
   public static String[] enhanceOptions;
   public static String[] crewInfoLabels;
   public static String[] menuLabels;
   public static String[] tutorialTexts;
   public static String[] potionUseOptions;
   public static String[] skillUseOptions;
   public static String[] attackOptions;
   public static String[] resourceCategories;
   public static String[] serialLabels;
   /**
    * The ten arrays from registrationFields through blockOptions are exactly the set that
    * clearTempFields sets to null. blockDescriptions and chatPrompts come after them and are not
    * in that set, so they survive a clearTempFields call.
    */
   public static String[] registrationFields;
   public static String[] sampleData;
   public static String[] tradeStatuses;
   public static String[] equipmentSets;
   public static String[] defenseOptions;
   public static String[] crewRequests;
   public static String[] levelRanges;
   public static String[] skillBonuses;
   public static String[] guideTexts;
   public static String[] blockOptions;
   public static String[] blockDescriptions;
   public static String[] chatPrompts;
   public static String[][] pickupOptions;

   static {
      // Runs once, when the JVM initializes the class, and before any outside static access can
      // complete. regClass(17) is called before cinitclone.
      Static.regClass(17);
      cinitclone();
   }

   /**
    * Resets only the ten field references listed. An array already obtained by other code stays
    * intact in that code's hands. During class initialization these fields still hold their
    * default null, so the call changes nothing then. After loadStrings, it leaves these ten tables
    * null until loadStrings runs again.
    */
   public static void clearTempFields() {
      registrationFields = null;
      sampleData = null;
      tradeStatuses = null;
      equipmentSets = null;
      defenseOptions = null;
      crewRequests = null;
      levelRanges = null;
      skillBonuses = null;
      guideTexts = null;
      blockOptions = null;
   }

   /**
    * Calls InitTracker.mark(56) and then clearTempFields, in that order. The method is public, so
    * any later call repeats both steps, including the null reset of the ten tables.
    */
   public static void cinitclone() {
      InitTracker.mark(56);
      clearTempFields();
   }

   /**
    * Assigns literal text to the fields and builds every array anew on each call. A reference
    * taken from an earlier call keeps pointing at the old array while the field moves to the new
    * one. No assignment reads another field, so the order here, which differs from the declaration
    * order, can be changed freely. A call after clears or clearTempFields restores the text.
    */
   public static void loadStrings() {
      petName = "Pet";
      petCollection = "Bộ Sưu Tập Thú Cưng";
      leaveMentor = "Rời Sư Đồ";
      leaveMentorPromptLower = "rời Sư đồ";
      mentorPoints = "Điểm sư đồ";
      apprenticePrompt = " muốn bái bạn làm sư phụ.";
      apprenticeOffer = "Bái sư";
      playerRole = "Người Chơi";
      titleLabel = "Chức danh: ";
      masterRole = "Sư phụ";
      apprenticeRole = "Đệ tử";
      mentorLevelLabel = "Cấp độ sư đồ: ";
      personalMentorPoints = "Điểm sư đồ cá nhân: ";
      accumulateGroup = "Tích Luỹ Cộng Dồn";
      upgradeFashion = "Nâng Cấp Thời Trang";
      badgeTitle = "HUY HIỆU HÀNH TRÌNH";
      pointsUnit = "điểm";
      rubySpent = "Tích tiêu Ruby";
      contribution = "Cống hiến";
      pickCake = "Vớt bánh";
      betHistory = "Lịch Sử Đặt Cược";
      placeBet = "Đặt cược";
      allIn = "Tất tay";
      betBig = "Tài";
      betSmall = "Xỉu";
      betPlaced = "Đã cược:";
      betDoor = "Cửa:";
      // The 1000 to 500.000 range and the rule that amounts must divide by 1000 exist only as
      // display text in this label and in enterBetAmountHint. Nothing in this class checks an
      // entered amount.
      enterBetAmount = "Nhập số tiền (1000 - 500.000)";
      enterBetAmountHint = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
      notOpen = "Chưa mở";
      itemNameLabel = "Tên vật phẩm";
      auctionPrice = "Đấu giá";
      buyoutPrice = "Giá chót";
      timeLeft = "Thời gian còn";
      itemNameShort = "Tên VP";
      priceShort = "Đ.Giá";
      buyoutShort = "G.Chót";
      timeShort = "T.Gian";
      badgeVault = "Kho Huy Hiệu";
      bossBreakText = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
      playerSkillText = "chiêu thức người chơi";
      characterText = "nhân vật";
      topUpAchievements = "Thành Tích Nạp Thẻ";
      topUpAccumulated = "Tích luỹ nạp";
      topUpReward = "Phần Thưởng Nạp";
      by = "Bởi";
      bountyListTitle = "Danh Sách Lệnh Truy Nã";
      issuedBountyTitle = "Lệnh Truy Nã Đã Phát";
      firstPageNotice = "Bạn đang ở trang đầu tiên";
      lastPageNotice = "Bạn đang ở trang cuối cùng";
      issued = "Đã Phát";
      received2 = "Đã Nhận";
      claimReward = "Nhận thưởng";
      emptyList = "Danh sách trống";
      account = "Tài khoản";
      password = "Mật khẩu";
      delete = "Xóa";
      chat = "Chat";
      close = "Đóng";
      login = "Đăng nhập";
      back = "Trở về";
      retry = "Thử lại";
      exit = "Thoát";
      connectionLostMessage = "Mất kết nối với máy chủ. Vui lòng thử lại.";
      next = "Tiếp";
      level = "Lv";
      revive = "Hồi sinh";
      returnToVillage = "Về làng";
      reviveChoicePrompt = "Bạn muốn hồi phục bằng cách?";
      returnToVillagePrompt = "Bạn muốn về làng để hồi phục?";
      // Contains a line break, so the label takes two lines wherever "\n" is honoured.
      // readyCountdown, opponentReady, statBoostText and guideTexts embed breaks the same way.
      receiveExp = "Nhận\nKinh nghiệm";
      create = "Tạo";
      select = "Chọn";
      download = "Tải";
      menu = "Menu";
      inventory = "Hành Trang";
      use = "Sử dụng";
      equipBanner = "Đeo cờ chiến";
      butcher = "Đồ sát";
      info = "Thông tin";
      removeBanner = "Tháo cờ";
      disableButcher = "Tắt đồ sát";
      shortcutKeys = "Phím tắt";
      keyPrefix = "Phím ";
      addPoints = "Cộng điểm";
      infoTitle = "Thông Tin";
      price = "Giá:";
      addPointsPrompt = "Nhập số điểm muốn cộng.";
      addPointsButton = "Cộng Điểm";
      potentialPoints = "Điểm tiềm năng";
      skills = "Kỹ Năng";
      addOnePointPrompt = "Bạn muốn cộng 1 điểm vào đây.";
      skillMaxLevel = "Chiêu thức đã đạt cấp tối đa.";
      buy = "Mua";
      buyQuantityPrompt = "Bạn muốn mua với số lượng bao nhiêu?";
      pleaseWait = "Vui lòng chờ.";
      sell = "Bán";
      discard = "Vứt bỏ";
      // A template with three %s slots. With String.format(sellPrompt, a, b, c), a lands after
      // "bán" and its three spaces, b after "Giá:" and the line break, and c follows b after one
      // space. A caller must pass three values in that order.
      sellPrompt = "Bạn muốn bán   %s Giá:\n %s %s?";
      // Two %s slots, filled in order with a space between them before the question mark.
      // Supplying fewer than two arguments to String.format throws MissingFormatArgumentException.
      discardPrompt = "Bạn muốn vứt bỏ %s %s?";
      quests = "Nhiệm vụ";
      mainSuffix = " (chính)";
      subSuffix = " (phụ)";
      equipment = "Trang Bị";
      receive = "Nhận";
      returnItem = "Trả";
      communicate = "Giao tiếp";
      gather = "Thu thập";
      kill = "Hạ gục";
      cancel = "Hủy";
      display = "Hiển thị";
      groupInfo = "Thông tin nhóm";
      questItems = "Vật phẩm nhiệm vụ";
      group = "Nhóm";
      groupInvitePrompt = " mời bạn vào nhóm?";
      accept = "Chấp nhận";
      inviteToGroup = "Mời vào nhóm";
      leave = "Rời";
      kickFromGroup = "Kick khỏi nhóm";
      addFriend = "Kết bạn";
      functions = "Chức Năng";
      talk = "Trò chuyện";
      guild = "Bang hội";
      guildMaster = "Bang chủ";
      incomingMessages = "Tin đến";
      notice = "Thông báo";
      thisItem = "mục này";
      change = "Thay đổi";
      noSimilarEquipment = "Không có trang bị tương tự trong hành trang.";
      register = "Đăng ký";
      nameAndPasswordRequired = "Tên và mật khẩu không được để trống.";
      characterNameRequired = "Tên nhân vật không thể để trống.";
      done = "Xong";
      settings = "Cài đặt";
      priority = "Ưu tiên";
      damage = "Sát thương";
      mpCost = "Hao tổn MP";
      targetCount = "Số mục tiêu";
      splashRange = "Phạm vi lan";
      cooldown = "Hồi chiêu";
      skill = "Chiêu thức";
      selfRecover = "tự hồi phục";
      autoAttack = "Tự động đánh";
      // Both end with a space so a lowercase feature word can follow. For example, on + autoPickup
      // gives "Bật tự nhặt đồ", and off + autoPickup gives "Tắt tự nhặt đồ".
      on = "Bật ";
      off = "Tắt ";
      addFriendPrompt = "muốn thêm bạn vào danh sách bạn bè.";
      emptyListMessage = "Không có ai trong danh sách.";
      friendList = "Danh sách bạn bè";
      blacklist = "Danh sách đen";
      update = "Cập nhật";
      nextPage = "Trang sau";
      prevPage = "Trang trước";
      deleteFriend = "Xóa bạn";
      events = "Sự kiện";
      friendRequest = "Lời mời kết bạn";
      inviteToGroupTitle = "Mời vào nhóm";
      view = "Xem";
      keyInput = "Cảm ứng phím";
      touchInput = "Cảm ứng chạm";
      takeOut = "Lấy ra";
      putIn = "Cất vào";
      checkingData = "Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.";
      notEnoughEnergy = "không đủ năng lượng";
      inventoryFull = "Hành trang đầy";
      autoPickup = "tự nhặt đồ";
      completionLevel = "Mức độ hoàn thành";
      completed = "Đã hoàn thành";
      rewardLabel = "Phần thưởng:";
      questReturnLabel = "Trả nhiệm vụ: ";
      duelInvite = "Lời mời thách đấu";
      duel = "Thách đấu";
      // Two slots: the first starts the sentence, before "muốn", and the second follows "Mức cược"
      // at the end. duelRubyPrompt uses the same two-slot order, with the second slot placed
      // before "ruby".
      duelInvitePrompt = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
      effect = "Tác dụng";
      learn = "Học";
      causes = "gây";
      within = "trong";
      connectFailed = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
      dataFetchFailed = "Lấy dữ liệu thất bại vui lòng thử lại.";
      zone = "Khu";
      beri = "Beri";
      rubyLabel = "Ruby";
      extol = "Extol";
      emailOrPhone = "Email hoặc số điện thoại";
      passwordLabel = "Mật khẩu";
      characterName = "Tên nhân vật";
      received = "Nhận được:";
      repeat = " (lặp)";
      newQuest = "Nhiệm vụ mới";
      // One %s slot, placed between "gặp" and "để".
      newQuestPrompt = "Hãy đến gặp %s để nhận nhiệm vụ mới.";
      questInfo = "Thông tin nhiệm vụ";
      teleport = "Dịch chuyển";
      sellItemPrompt = "Bạn muốn bán ";
      white = "Trắng";
      noWhiteItems = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
      whiteGreen = "Trắng-Xanh";
      noWhiteGreenItems = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
      sellMany = "Bán nhiều";
      item = "vật phẩm";
      exitGamePrompt = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
      exitPrompt = "Bạn muốn thoát khỏi trò chơi?";
      deleteCharPrompt = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
      day = "ngày";
      hour = "giờ";
      minute = "phút";
      deleteCharWarn = "nhân vật sẽ bị xóa vĩnh viễn sau";
      lockedCharWarn = "nhân vật đang bị khóa, được mở sau";
      deleteCharacter = "Xóa nhân vật";
      innateSkill = "Chiêu nội tại";
      loading = "Đang nạp ";
      loadingData = "Đang nạp dữ liệu.";
      logout = "Đăng xuất";
      supportPerson = "tôi là người hỗ trợ";
      position = "Vị trí ";
      free = "Tự do";
      screen = "Màn hình";
      enterGame = "Vào game";
      selectSupport = "Chọn hỗ trợ";
      potential = "Tiềm Năng";
      noPotential = "Bạn không còn điểm tiềm năng?";
      loggingIn = "Đang đăng nhập. Vui lòng chờ.";
      worldChannel = "Kênh thế giới";
      enterContent = "Nhập nội dung";
      upgrade = "Nâng cấp";
      materialName = "nguyên liệu";
      takeOutItem = "Lấy ra";
      putInItem = "Bỏ vào";
      enhance = "Cường Hóa";
      splitItem = "Tách vật phẩm";
      destroy = "Phá hủy";
      combineMaterial = "Ghép Nguyên Liệu";
      combine = "Ghép";
      combineQuantityPrompt = "Nhập số lượng bạn muốn ghép.";
      switchVirtualKeys = "Chuyển sang dùng phím ảo";
      switchTouch = "Chuyển sang dùng chạm";
      disableButcherStatus = "Tắt trạng thái đồ sát";
      butcherOnStatus = "Trạng thái Đồ Sát đã bật";
      trade = "Giao Dịch";
      lock = "Khóa";
      enterMoney = "Nhập Tiền";
      confirm = "Xác Nhận";
      enterMoneyPrompt = "Nhập số tiền bạn muốn chuyển";
      tradeInvite = "Lời mời giao dịch";
      tradeInvitePrompt = "muốn mời bạn thực hiện một giao dịch.";
      tradeQuantityPrompt = "Nhập số lượng bạn muốn giao dịch.";
      courierPerson = "tôi là người chuyển hàng";
      transport = "Vận Chuyển";
      exchangeGoods = "Đổi Hàng";
      selfInfo = "Thông tin bản thân";
      xp = "Xp: ";
      chooseFriendPrompt = "Hãy chọn cho tôi một người bạn nào";
      helperMessage = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
      all = "Tất cả";
      chest = "Rương đồ";
      autoStore = "Tự động cất";
      autoStoreAsk = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
      cannotChangeStatus = "Không thể thay đổi trạng thái khi đang bị trọng thương";
      quantity = "Số lượng";
      skillSeaOnly = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
      bloodFull = "Bạn đang đầy máu";
      energyFull = "Bạn đang đầy năng lượng";
      lowSpec = "cấu hình thấp";
      skillAwakenHint = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
      activeSkill = "Chiêu chủ động";
      seaSkill = "Chiêu trên biển";
      jobSkill = "Chiêu nghề nghiệp";
      supportSkill = "Chiêu hỗ trợ";
      newPlay = "Chơi mới";
      loginAccount = "Đăng nhập\ntài khoản";
      registerSuccess = "Bạn đã đang ký thành công tài khoản.";
      guide = "Hướng Dẫn";
      skip = "Bỏ Qua";
      pirate = "Hải tặc";
      wishGoodPlay = "Chúc bạn chơi game vui vẻ";
      meetGap = "Đến gặp Gap để học";
      owned = "Đã sở hữu";
      cancelChar = "Hủy Nv";
      equipped = "Đã trang bị";
      newSkill = "Chiêu thức mới";
      dish = "món";
      // Ends with a space so the name of the target goes at the end. takeOutPrompt, putInPrompt,
      // buyPrompt and sellItemPrompt follow the same pattern of a sentence start that is completed
      // by concatenation.
      addPotentialPrompt = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
      expand = "Mở rộng";
      takeAllMaterials = "Lấy hết nguyên liệu";
      takeOutPrompt = "Bạn muốn lấy ra bao nhiêu ";
      quantityPrompt = "Nhập số lượng.";
      putInPrompt = "Bạn muốn cất vào bao nhieu ";
      search = "Tìm kiếm";
      ready = "Sẵn sàng";
      cancelSearch = "Hủy tìm";
      pvpWelcome = "Chào mừng bạn tham gia vào đấu trường PvP.";
      searchingOpponent = "Đang tìm kiếm đối thủ";
      // The text before the break sets out a 30-second window. The line after the break ends with
      // ": " so the remaining count can be appended. opponentReady ends with ":" and no space, so
      // its appended value would sit directly against the colon.
      readyCountdown = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
      cancelSearchDone = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
      pvpPoints = "Điểm PvP: ";
      winLoss = "Thắng/thua: ";
      waitOpponent = "Hãy chờ đối thủ sẵn sàng.";
      opponentReady = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
      inMatch = "Đang vào trận đấu.";
      upgradeItemNotSet = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
      buyPrompt = "Bạn muốn mua ";
      attack = "Đánh: ";
      support = "Hỗ trợ: ";
      noSupportSkill = "Chưa học chiêu hỗ trợ";
      innerPointsGroup = "Điểm nội tại nhóm";
      levelUp = " Lên cấp";
      supportTab = "Hỗ trợ";
      home = "Trang chủ";
      forum = "Diễn đàn";
      changePassword = "Đổi mật khẩu";
      forgotPassword = "Quên mật khẩu";
      partyJoinPrompt = " muốn vào party của bạn.";
      joinGroup = "Vào nhóm";
      adminTest = "Admin Test";
      inlay = "Khảm";
      holePunch = "Đục lỗ";
      noItemPlaced = "Bạn chưa bỏ vật phẩm vào.";
      noGemPlaced = "Bạn chưa bỏ đá muốn khảm vào.";
      inlayItem = "Khảm vật phẩm";
      holePunchItem = "Đục lỗ vật phẩm";
      removeGem = "Tách đá";
      takeGem = "Lấy đá khảm";
      combineGem = "Ghép đá khảm";
      openNext = "Mở tiếp";
      combineGems = "Ghép đá";
      continuePlay = "Chơi tiếp";
      topUp = "Nạp Thẻ";
      topUpSending = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
      exitToLoginPrompt = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
      locked = "Đã khóa";
      combineQuantityMissing = "Bạn chưa nhập số lượng muốn ghép.";
      combineNext = "Ghép tiếp";
      sound = "Âm thanh";
      music = "Nhạc nền";
      effects = "Hiệu ứng";
      unequip = "Tháo ra";
      list = "Danh Sách";
      autoRevive = "Tự dùng hồi sinh";
      autoReviveOn = "Tự động hồi sinh đang bật";
      reviveItemHint = "Sử dụng vật phẩm hồi sinh khi chết.";
      redLineFailed = "Vượt RedLine thất bại";
      redLinePassed = "Đã vượt qua được RedLine";
      devilActive = "Chiêu ác quỷ chủ động";
      devilInnate = "Chiêu ác quỷ nội tại";
      devilSupport = "Chiêu ác quỷ hổ trợ";
      start = "Bắt đầu";
      selectFlag = "Chọn cờ";
      clearCache = "Xóa bộ nhớ";
      clearCacheWarn = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
      connectFailedTap = "Không thể kết nối. Chạm lên màn hình để thử lại.";
      ice = "Băng";
      brothers = "Anh em";
      minutesAgo = " phút trước";
      hoursAgo = " giờ";
      captain = "Thuyền trưởng";
      firstMate = "Thuyền phó";
      navigator = "Hoa tiêu";
      sailor = "Thuyền viên";
      gift = "Tặng quà";
      quest = "Nhiệm vụ";
      levelLabel = "Cấp độ";
      expel = "Trục xuất";
      giftTitle = "Tặng quà";
      promote = "Phong chức";
      youWant = "Bạn muốn ";
      leaveCrewSuffix = "rời khỏi băng?";
      leaveCrew = "Rời băng";
      statsLabel = "Chỉ Số";
      enterNewCrewNotice = "Nhập vào câu thông báo băng mới.";
      crewNotice = "Thông Báo Bang";
      reject = "Từ chối";
      applyCrewPrompt = " muốn xin gia nhập Băng hải tặc của bạn?";
      contribute = "Đóng góp";
      youChoose = "Bạn muốn chọn ";
      chooseFlagPrompt = " làm cờ hiệu cho Băng của mình?";
      inviteToCrew = "Mời vào Băng";
      applyToCrew = "Xin vào Băng";
      crewInvite = "Lời mời vào Băng";
      crewInvitePrompt = " muốn mời bạn vào Băng.";
      transform = "Chuyển hóa";
      transformEnhance = "Chuyển Cường Hóa";
      rate = "Tỉ lệ: ";
      // Ends with a space so the fee value can be appended. transformPrompt does not hold a %s
      // slot like the formatted templates do.
      transformPrompt = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
      autoAttackSetupPrompt = "Bạn cần cài đặt tự động đánh trước";
      crewSuffix = " (băng)";
      upgradeLabel = "Nâng cấp";
      daysAgo = "ngày trước";
      weekAgo = "1 tuần trước";
      you = "Bạn";
      crewStorage = "Kho băng";
      rebirth = "Trùng sinh";
      rebirthLabel = "Trùng sinh: ";
      noticeTitle = "Thông báo";
      haha = "Ha ha";
      underAgeWarning = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
      receiveGift = "Nhận quà";
      alreadyReceived = "Đã nhận";
      finalAchievement = "Thành tích cuối";
      notSold = "Chưa bán";
      showName = "hiển thị tên";
      noData = "Chưa có dữ liệu";
      pagePrefix = "Trang ";
      peopleInWaitingRoom = " người ở phòng chờ.";
      showHat = "hiển thị nón";
      fashionWeapon = "vũ khí thời trang";
      pageLabel = "Trang";
      retrieve = "Nhận về";
      stopSelling = "Dừng bán";
      weaponHat = "Vũ khí - Nón";
      outfit = "Trang phục";
      jewelry = "Trang sức";
      devilEnhance = "Cường hóa Ác quỷ";
      skillEnhance = "Cường Hóa Kỹ Năng";
      shop = "Cửa hàng";
      current = "hiện tại";
      deputyBoard = "Phó Bảng";
      max = "Max";
      maxLevel = "Cấp độ tối đa";
      devilLevel = "Cấp ác quỷ: ";
      decor = "Trang trí";
      exchangeGift = "Đổi quà";
      check = "Kiểm tra";
      giftItems = "Quà tặng";
      playTimeWarning = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
      passedWaterfall = "Đã vượt qua thác lên trời";
      waterfallFailed = "Vượt thác thất bại";
      searchWhenReady = "Nhấn tìm kiếm khi đã sẵn sàng";
      searchingForYou = "Đang tìm kiếm đối thủ cho bạn";
      enteringMatch = "Đang vào trận đấu";
      open = "Mở";
      questTitle = "Nhiệm Vụ";
      wanted = "WANTED";
      noMonsterEvent = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
      // Ends with "cấp độ " so the required level number can be appended directly after it.
      bridgeLevelLow = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
      background = "cảnh nền";
      quickChat = "Chat nhanh";
      server = "Sv";
      swapItems = "Đổi đồ";
      noEquipForFunction = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
      changeDone = " thay đổi hoàn tất.";
      setupDone = " thiết lập hoàn tất.";
      quickCheck = "Xét nhanh";
      materials = "Nguyên liệu";
      gemStones = "Đá khảm";
      both = "Cả hai";
      takeAllGems = "Lấy hết đá khảm";
      storeAllMaterials = "Cất hết nguyên liệu";
      storeAllGems = "Cất hết đá khảm";
      system = "Hệ thống";
      disconnectedAutoLogin = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
      activity = "Hoạt động: ";
      proficiency = "Thông Thạo";
      fanpage = "Fanpage";
      perfectLower = "Hoàn mỹ";
      perfect = "Hoàn Mỹ";
      noRuneItem = "Bạn chưa bỏ hải thạch vào.";
      craftLabel = "Chế tác: ";
      provoke = "Kích";
      hiddenProvoke = "Kích Dòng Ẩn";
      treasure = "Kho Báu";
      sfxGruu = "Gruuừ..ừ ..ừ ...";
      sfxGau = "Gâu gâu gâu";
      smash = "Đập";
      addCraft = "Cộng Chế Tác";
      subtractCraft = "Trừ chế tác: ";
      friendship = "Giao hữu";
      superRank = "Siêu hạng";
      duelRubyPrompt = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
      superGem = "Đá Siêu Cấp";
      superGemLower = "Đá siêu cấp";
      rawGem = "Đá nguyên liệu";
      challenge = "Thách đấu";
      crewChallenge = "Thách đấu Băng";
      matchList = "Danh sách đấu";
      sort = "Sắp xếp";
      positionLabel = "Vị trí ";
      fusionRequirement = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
      crewChallengePrompt = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
      combineItems = "Ghép đồ";
      combineEquipment = "Ghép trang bị";
      showSupport = "hiển thị bổ trợ";
      rabbitEars = "tai thỏ";
      underConstruction = "Chức năng đang xây dựng";
      levelDrop = "Rớt cấp: ";
      superEnhance = "Siêu Cường Hóa";
      dialEnhance = "Cường Hóa DIAL";
      enhancePlus = "Cường hóa +";
      configPrompt = "Vui lòng lựa chọn cấu hình phù hợp?";
      iphoneNote = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
      low = "Thấp";
      veryLow = "Rất thấp";
      high = "Cao";
      statsHeader = "--- Chỉ số ";
      infoHeader = "--- Thông tin ---";
      gemHeader = "--- Đá Khảm ---";
      fullSetHeader = "--- Đủ bộ ---";
      materialsTitle = "Nguyên Liệu";
      itemsTitle = "Vật Phẩm";
      sellBery = "Bán Bery";
      sellBeriPrompt = "Bạn muốn bán bao nhiêu triệu beri?";
      plus = "Cộng ";
      compareFeature = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
      deleteMemory = "Xóa ghi nhớ";
      storeHint = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
      blockInvite = "Chặn lời mời";
      blockMessages = "Bạn đang bật chặn tin nhắn từ người lạ.";
      // Two %s slots: the first names what is taken and the second names its source, in that
      // order.
      chooseTakePrompt = "Bạn muốn chọn lấy %s từ %s?";
      noGiftBoxItem = "Bạn chưa chọn món nào cả từ hộp quà.";
      // Spaces on both sides let it sit between a name and a number without extra separators. For
      // example, "X" + rank + 3 gives "X Bậc 3".
      rank = " Bậc ";
      superBoss = "Siêu trùm";
      // Four lines after the first break. The second to fourth lines each start with a space and
      // list one value.
      statBoostText = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
      giftRuby = "Tặng Ruby";
      giftChest = "Rương quà";
      openChest = "Mổ";
      standard = " Chuẩn";
      // Eleven entries, indices 0 to 10. The first four are fight-mode words and the remaining
      // seven are colour names.
      battleTypes = new String[]{"Đồ sát", "Sát nhân", "Đấu trường",
            "Chiến đấu", "Đỏ", "Lục", "Lam", "Vàng", "Tím", "Cam",
            "Hồng"};
      // Six one-letter labels, Q through Y, at indices 0 to 5.
      keyLabels = new String[]{"Q", "W", "E", "R", "T", "Y"};
      statNames = new String[]{"Sức Mạnh", "Phòng thủ", "Thể Lực", "Tinh Thần",
            "Nhanh Nhẹn"};
      // Six entries. Index 0 is "Tất cả" and indices 1 to 5 each name a class. classDescriptions
      // uses the same indices for the same classes.
      jobNames = new String[]{"Tất cả", "Võ sĩ", "Kiếm khách", "Đầu bếp",
            "Hoa tiêu", "Xạ thủ"};
      // Local tables below are built but never used.
      String[][] characterSkins = {new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"},
            {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
      String[] styleNames = {"Kiểu 1", "Kiểu 2"};
      // Six short stat keys. statNames has five entries, so the two arrays differ in length and
      // content.
      statKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
      // Six entries, indices 0 to 5, with index 0 as the unknown case.
      targetTypes = new String[]{"Không xác định", "Tấn công", "Hỗ trợ",
            "Nội tại", "Tấn công trên biển", "Lỗi type=4"};
      scopeTypes = new String[]{"tất cả", "Bản thân", "mình + bạn",
            "đối thủ"};
      // Three entries in the same order as the three rows of pickupOptions: index 0 items, 1
      // potions and 2 gold. So itemTypes[1] heads the potion row pickupOptions[1].
      itemTypes = new String[]{"Vật phẩm", "Dược Phẩm", "Vàng"};
      // Eleven entries. Index 0 means no effect and indices 1 to 10 are the individual effects.
      statusEffects = new String[]{"Không có gì", "Choáng", "Chảy máu",
            "Giảm công", "Giảm thủ", "Hoa mắt", "Điện giật",
            "Lửa cháy", "Trói chân", "Hút năng lượng",
            "Trúng độc"};
      // Index 0 is empty so the indices match jobNames. For example, jobNames[2] is "Kiếm khách"
      // and classDescriptions[2] begins "Kiếm Khách". Both arrays have six entries.
      classDescriptions = new String[]{"",
            "Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.",
            "Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.",
            "Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.",
            "Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.",
            "Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta."};
      // Five enhancement material or boost labels at indices 0 to 4. Entry 2 ends with a space.
      enhanceOptions = new String[]{"Nguyên liệu cường hóa",
            "Đá nguyên liệu thô",
            "Tăng 50% cường hóa thành công ",
            "Bảo hiểm cường hóa",
            "Tăng 100% cường hóa thành công"};
      // Eight labels. The first seven end with ": " so a value can be appended, and the last,
      // "Thông Báo", has no colon.
      crewInfoLabels = new String[]{"Tên băng: ", "Thuyền trưởng: ", "Cờ hiệu: ",
            "Cấp độ: ", "Th/viên: ", "Hạng: ", "Ruby: ", "Thông Báo"};
      // Sixteen menu labels, indices 0 to 15. Their order sets each label's index, so adding one
      // in the middle renumbers every label after it.
      menuLabels = new String[]{"Danh sách", "Kẻ thù", "Cài đặt", "Chọn cờ",
            "Đồ sát", "Cảm ứng", "Nhóm", "Chat nhanh", "Thoát", "Loa",
            "Bang hội", "Nạp thẻ", "Đổi đồ", "Đấu giá",
            "Sư đồ", "Pet"};
      String[] crewRoleNames = {"Thuyền Trưởng", "Thuyền Phó", "Hoa Tiêu"};
      // Forty-five steps, indices 0 to 44. Several neighbours come as a key-input version followed
      // by a touch version of the same hint. Index 4 says to press the matching key and index 5 to
      // touch. Index 12 names the * key and index 13 says to touch here.
      tutorialTexts = new String[]{"Chào mừng đến với Hải tặc tí hon.\nMọi ý kiến đóng góp xin đăng tại diễn đàn forum.example",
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
            "Bản đồ săn Boss đã mở. Hãy đến gặp NPC Yoshaku để thử sức nào."};
      // A jagged table with rows of 4, 4 and 2 entries. In each row the first entry picks up
      // everything and the last picks up nothing, so row 2 has only those two choices.
      pickupOptions = new String[][]{
            {"Nhặt tất cả vật phẩm", "Nhặt vật phẩm tím trở lên", "Nhặt vật phẩm cam trở lên", "Không nhặt vật phẩm"},
            {"Nhặt tất cả dược phẩm", "Chỉ nhặt dược phẩm máu", "chỉ nhặt dược phẩm năng lượng", "không nhặt dược phẩm"},
            {"Nhặt tất cả vàng", "Không nhặt vàng"}};
      // Four entries. The first two end with a space so a threshold value can be appended, and the
      // last two stand alone.
      potionUseOptions = new String[]{"Dùng khi máu dưới ",
            "Dùng khi năng lượng dưới ",
            "Ưu tiên dùng dược phẩm nhỏ",
            "Ưu tiên dùng dược phẩm lớn"};
      // Three entries: all skills, basic skills only, and no automatic use.
      skillUseOptions = new String[]{"Tất cả chiêu thức", "Chỉ chiêu cơ bản",
            "Không tự động"};
      // Five entries. Indices 1, 3 and 4 end with a space so a skill name can follow, and indices
      // 0 and 2 are complete on their own.
      attackOptions = new String[]{"Đánh tất cả chiêu thức",
            "Chỉ đánh chiêu ", "Không tự động đánh",
            "Không dùng chiêu ", "Tự động dùng chiêu "};
      // Sixteen entries read as eight key and label pairs: even index 2i holds a short key and odd
      // index 2i+1 its display label. For example, index 4 "eff" pairs with index 5 "Hiệu ứng",
      // and index 14 "hinhkhonglo" with index 15 "Khổng lồ".
      resourceCategories = new String[]{"bg", "Hình nền", "big", "Nhân vật", "eff", "Hiệu ứng",
            "interface", "Giao diện", "map", "Địa hình", "mfont", "Font chữ", "point",
            "Giao diện cảm ứng", "hinhkhonglo", "Khổng lồ"};
      // Two field labels, serial number at index 0 and card code at index 1.
      serialLabels = new String[]{"Số Serial", "Mã Thẻ"};
      // Seven form labels, indices 0 to 6. This is the first of the ten tables that
      // clearTempFields resets.
      registrationFields = new String[]{"Họ và tên", "Năm sinh(ngày.tháng.năm)",
            "Địa chỉ thường trú", "Chứng minh nhân dân",
            "Ngày cấp(ngày.tháng.năm)", "Nơi cấp",
            "Số điện thoại/Email"};
      // Seven entries aligned index by index with registrationFields. For example, index 1 uses
      // the day.month.year dot format that the label at registrationFields[1] asks for.
      sampleData = new String[]{"Nguyễn Văn A", "01.01.1990", "Bình Chánh Tp Hồ Chí Minh",
            "024024024", "10.10.2010", "Tp Hồ Chí Minh", "0909123456"};
      String[] loginHints = {"email/số điện thoại", "từ 6 đến 12 ký tự"};
      // Five trade states, indices 0 to 4. clearTempFields resets this array.
      tradeStatuses = new String[]{"Chờ giao dịch", "Đang rao bán", "Đã bán",
            "Hết hạn", "Đã mua"};
      equipmentSets = new String[]{"Bộ trang bị vàng", "Bộ trang bị đỏ"};
      // Nine entries: four defend choices, four attack choices and a final focus choice.
      defenseOptions = new String[]{"Phòng thủ trụ trên", "Phòng thủ trụ giữa",
            "Phòng thủ trụ dưới", "Tập trung phòng thủ",
            "Tấn công trụ trên", "Tấn công trụ chính",
            "Tấn công trụ dưới", "Tổng tấn công",
            "Tâp trung ăn bùa"};
      // Eight ready-made chat lines, indices 0 to 7. clearTempFields resets this array.
      crewRequests = new String[]{"Phó bản Nami nào", "Vượt liên ải nào anh em",
            "Ai săn trùm không", "1 vé Mr3 nha", "Cần vào băng",
            "Băng tuyển thành viên", "Cho vào nhóm với",
            "Ai giao dịch không"};
      // Seven entries. The first five step down by two at both ends ("22 -> 30" down to "14 ->
      // 22"), index 5 is "1 -> 5", and index 6 holds a single space.
      levelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " "};
      // Six lines. Index 5 has no dash and starts with four spaces, so it lines up as a
      // continuation under the line before it.
      skillBonuses = new String[]{"  - Giảm né đối thủ 5%",
            "  - Giảm p/đ đối thủ 5%", "  - Giảm c/m,x/g đối thủ 5%",
            "  - Nhận từ chối tử thần",
            "  - Tăng chỉ số trên lên 60%", "    Sát thương chuẩn 10%"};
      String[] tierRates = {"", "Sơ cấp 70%", "Trung cấp 50%", "Cao cấp 30%", ""};
      // Six hints, each several lines joined with "\n". All six end with the same closing line.
      guideTexts = new String[]{"Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)"};
      // Seven entries aligned index by index with blockDescriptions, which describes each option.
      // clearTempFields resets this array but not blockDescriptions, so after that call only the
      // descriptions remain.
      blockOptions = new String[]{"Chặn tất cả", "Người lạ nhắn tin",
            "Mời kết bạn", "Mời vào nhóm", "Mời giao dịch",
            "Mời thách đấu", "Hiển thị lại"};
      // Seven descriptions, one for each blockOptions entry at the same index. Index 6 explains
      // the redisplay option.
      blockDescriptions = new String[]{"Chặn tất cả mọi giao tiếp kể cả bạn bè",
            "Chỉ có bạn bè mới có thể nhắn tin",
            "Bỏ qua lời mời kết bạn", "Bỏ qua lời mời vào nhóm",
            "Bỏ qua lời mời giao dịch",
            "Bỏ qua lời mời thách đấu",
            "Hiển thị bảng này khi chạy lại game"};
      // Seven entries with empty text at indices 0 and 6. Indices 1 to 5 start with a space so a
      // name can go in front, and they match blockOptions at the same index. For example, index 4,
      // " muốn giao dịch với bạn ", lines up with blockOptions[4], "Mời giao dịch".
      chatPrompts = new String[]{"", " nhắn tin cho bạn ", " gởi lời mời kết bạn ",
            " mời bạn vào nhóm ", " muốn giao dịch với bạn ",
            " thách đấu với bạn ", ""};
   }

   /**
    * Sets the listed text fields and all array fields to null, releasing this class's references.
    * Any array or string already held elsewhere stays usable there. Until loadStrings runs again,
    * every field cleared here reads as null.
    */
   public static void clears() {
      account = null;
      password = null;
      delete = null;
      chat = null;
      close = null;
      login = null;
      back = null;
      retry = null;
      exit = null;
      connectionLostMessage = null;
      next = null;
      level = null;
      revive = null;
      returnToVillage = null;
      reviveChoicePrompt = null;
      returnToVillagePrompt = null;
      receiveExp = null;
      create = null;
      select = null;
      download = null;
      menu = null;
      inventory = null;
      use = null;
      equipBanner = null;
      butcher = null;
      info = null;
      removeBanner = null;
      disableButcher = null;
      shortcutKeys = null;
      keyPrefix = null;
      addPoints = null;
      infoTitle = null;
      price = null;
      addPointsPrompt = null;
      addPointsButton = null;
      potentialPoints = null;
      skills = null;
      addOnePointPrompt = null;
      skillMaxLevel = null;
      buy = null;
      buyQuantityPrompt = null;
      pleaseWait = null;
      sell = null;
      discard = null;
      sellPrompt = null;
      discardPrompt = null;
      quests = null;
      mainSuffix = null;
      subSuffix = null;
      equipment = null;
      receive = null;
      returnItem = null;
      communicate = null;
      gather = null;
      kill = null;
      cancel = null;
      display = null;
      groupInfo = null;
      questItems = null;
      group = null;
      groupInvitePrompt = null;
      accept = null;
      inviteToGroup = null;
      leave = null;
      kickFromGroup = null;
      addFriend = null;
      functions = null;
      talk = null;
      guild = null;
      incomingMessages = null;
      guildMaster = null;
      notice = null;
      thisItem = null;
      change = null;
      noSimilarEquipment = null;
      register = null;
      nameAndPasswordRequired = null;
      characterNameRequired = null;
      done = null;
      settings = null;
      priority = null;
      damage = null;
      mpCost = null;
      targetCount = null;
      splashRange = null;
      cooldown = null;
      skill = null;
      selfRecover = null;
      autoAttack = null;
      on = null;
      off = null;
      addFriendPrompt = null;
      emptyListMessage = null;
      friendList = null;
      blacklist = null;
      update = null;
      nextPage = null;
      prevPage = null;
      deleteFriend = null;
      events = null;
      friendRequest = null;
      inviteToGroupTitle = null;
      view = null;
      keyInput = null;
      touchInput = null;
      takeOut = null;
      putIn = null;
      checkingData = null;
      notEnoughEnergy = null;
      inventoryFull = null;
      autoPickup = null;
      completionLevel = null;
      completed = null;
      rewardLabel = null;
      questReturnLabel = null;
      duelInvite = null;
      duel = null;
      duelInvitePrompt = null;
      effect = null;
      learn = null;
      causes = null;
      within = null;
      connectFailed = null;
      dataFetchFailed = null;
      zone = null;
      beri = null;
      rubyLabel = null;
      emailOrPhone = null;
      passwordLabel = null;
      characterName = null;
      received = null;
      repeat = null;
      newQuest = null;
      newQuestPrompt = null;
      questInfo = null;
      teleport = null;
      sellItemPrompt = null;
      white = null;
      noWhiteItems = null;
      whiteGreen = null;
      noWhiteGreenItems = null;
      sellMany = null;
      item = null;
      exitGamePrompt = null;
      exitPrompt = null;
      deleteCharPrompt = null;
      day = null;
      hour = null;
      minute = null;
      deleteCharWarn = null;
      lockedCharWarn = null;
      deleteCharacter = null;
      innateSkill = null;
      loading = null;
      loadingData = null;
      logout = null;
      supportPerson = null;
      position = null;
      free = null;
      screen = null;
      enterGame = null;
      selectSupport = null;
      potential = null;
      noPotential = null;
      loggingIn = null;
      worldChannel = null;
      enterContent = null;
      upgrade = null;
      materialName = null;
      takeOutItem = null;
      putInItem = null;
      enhance = null;
      splitItem = null;
      destroy = null;
      combineMaterial = null;
      combine = null;
      combineQuantityPrompt = null;
      switchVirtualKeys = null;
      switchTouch = null;
      disableButcherStatus = null;
      butcherOnStatus = null;
      trade = null;
      lock = null;
      enterMoney = null;
      confirm = null;
      enterMoneyPrompt = null;
      tradeInvite = null;
      tradeInvitePrompt = null;
      tradeQuantityPrompt = null;
      courierPerson = null;
      transport = null;
      exchangeGoods = null;
      selfInfo = null;
      xp = null;
      chooseFriendPrompt = null;
      helperMessage = null;
      all = null;
      chest = null;
      autoStore = null;
      autoStoreAsk = null;
      cannotChangeStatus = null;
      quantity = null;
      skillSeaOnly = null;
      bloodFull = null;
      energyFull = null;
      lowSpec = null;
      skillAwakenHint = null;
      activeSkill = null;
      supportSkill = null;
      seaSkill = null;
      jobSkill = null;
      newPlay = null;
      loginAccount = null;
      registerSuccess = null;
      guide = null;
      skip = null;
      pirate = null;
      wishGoodPlay = null;
      meetGap = null;
      owned = null;
      cancelChar = null;
      equipped = null;
      newSkill = null;
      dish = null;
      addPotentialPrompt = null;
      expand = null;
      takeAllMaterials = null;
      takeAllGems = null;
      storeAllMaterials = null;
      storeAllGems = null;
      takeOutPrompt = null;
      quantityPrompt = null;
      putInPrompt = null;
      search = null;
      ready = null;
      cancelSearch = null;
      pvpWelcome = null;
      searchingOpponent = null;
      readyCountdown = null;
      cancelSearchDone = null;
      pvpPoints = null;
      winLoss = null;
      waitOpponent = null;
      opponentReady = null;
      inMatch = null;
      upgradeItemNotSet = null;
      buyPrompt = null;
      attack = null;
      support = null;
      noSupportSkill = null;
      innerPointsGroup = null;
      levelUp = null;
      supportTab = null;
      home = null;
      forum = null;
      changePassword = null;
      forgotPassword = null;
      partyJoinPrompt = null;
      joinGroup = null;
      adminTest = null;
      inlay = null;
      holePunch = null;
      noItemPlaced = null;
      noGemPlaced = null;
      inlayItem = null;
      holePunchItem = null;
      removeGem = null;
      takeGem = null;
      combineGem = null;
      openNext = null;
      combineGems = null;
      continuePlay = null;
      topUp = null;
      topUpSending = null;
      exitToLoginPrompt = null;
      locked = null;
      combineQuantityMissing = null;
      combineNext = null;
      sound = null;
      music = null;
      effects = null;
      unequip = null;
      list = null;
      autoRevive = null;
      autoReviveOn = null;
      reviveItemHint = null;
      redLineFailed = null;
      redLinePassed = null;
      devilActive = null;
      devilInnate = null;
      devilSupport = null;
      start = null;
      selectFlag = null;
      clearCache = null;
      clearCacheWarn = null;
      connectFailedTap = null;
      ice = null;
      brothers = null;
      minutesAgo = null;
      hoursAgo = null;
      captain = null;
      firstMate = null;
      navigator = null;
      sailor = null;
      gift = null;
      quest = null;
      levelLabel = null;
      expel = null;
      giftTitle = null;
      promote = null;
      leaveCrew = null;
      youWant = null;
      leaveCrewSuffix = null;
      statsLabel = null;
      enterNewCrewNotice = null;
      crewNotice = null;
      reject = null;
      applyCrewPrompt = null;
      contribute = null;
      youChoose = null;
      chooseFlagPrompt = null;
      inviteToCrew = null;
      applyToCrew = null;
      crewInvite = null;
      crewInvitePrompt = null;
      transform = null;
      transformEnhance = null;
      rate = null;
      transformPrompt = null;
      autoAttackSetupPrompt = null;
      crewSuffix = null;
      upgradeLabel = null;
      daysAgo = null;
      weekAgo = null;
      you = null;
      crewStorage = null;
      rebirth = null;
      rebirthLabel = null;
      noticeTitle = null;
      haha = null;
      underAgeWarning = null;
      receiveGift = null;
      alreadyReceived = null;
      finalAchievement = null;
      notSold = null;
      showName = null;
      pagePrefix = null;
      peopleInWaitingRoom = null;
      showHat = null;
      fashionWeapon = null;
      pageLabel = null;
      noData = null;
      retrieve = null;
      stopSelling = null;
      weaponHat = null;
      outfit = null;
      jewelry = null;
      materialsTitle = null;
      itemsTitle = null;
      devilEnhance = null;
      skillEnhance = null;
      shop = null;
      current = null;
      deputyBoard = null;
      max = null;
      maxLevel = null;
      extol = null;
      devilLevel = null;
      decor = null;
      exchangeGift = null;
      check = null;
      giftItems = null;
      playTimeWarning = null;
      passedWaterfall = null;
      waterfallFailed = null;
      searchingForYou = null;
      enteringMatch = null;
      searchWhenReady = null;
      open = null;
      questTitle = null;
      wanted = null;
      noMonsterEvent = null;
      bridgeLevelLow = null;
      background = null;
      server = null;
      swapItems = null;
      noEquipForFunction = null;
      changeDone = null;
      setupDone = null;
      quickCheck = null;
      materials = null;
      gemStones = null;
      both = null;
      quickChat = null;
      system = null;
      disconnectedAutoLogin = null;
      activity = null;
      proficiency = null;
      fanpage = null;
      perfectLower = null;
      perfect = null;
      noRuneItem = null;
      craftLabel = null;
      provoke = null;
      hiddenProvoke = null;
      treasure = null;
      sfxGruu = null;
      sfxGau = null;
      smash = null;
      addCraft = null;
      subtractCraft = null;
      friendship = null;
      superRank = null;
      duelRubyPrompt = null;
      superGem = null;
      superGemLower = null;
      rawGem = null;
      challenge = null;
      crewChallenge = null;
      matchList = null;
      sort = null;
      positionLabel = null;
      fusionRequirement = null;
      crewChallengePrompt = null;
      combineItems = null;
      combineEquipment = null;
      showSupport = null;
      rabbitEars = null;
      underConstruction = null;
      levelDrop = null;
      superEnhance = null;
      dialEnhance = null;
      enhancePlus = null;
      configPrompt = null;
      iphoneNote = null;
      low = null;
      veryLow = null;
      high = null;
      infoHeader = null;
      fullSetHeader = null;
      statsHeader = null;
      gemHeader = null;
      sellBery = null;
      sellBeriPrompt = null;
      plus = null;
      compareFeature = null;
      deleteMemory = null;
      storeHint = null;
      spare448 = null;
      blockInvite = null;
      blockMessages = null;
      spare451 = null;
      chooseTakePrompt = null;
      noGiftBoxItem = null;
      rank = null;
      superBoss = null;
      statBoostText = null;
      giftRuby = null;
      giftChest = null;
      openChest = null;
      standard = null;
      by = null;
      bountyListTitle = null;
      issuedBountyTitle = null;
      firstPageNotice = null;
      lastPageNotice = null;
      issued = null;
      received2 = null;
      claimReward = null;
      emptyList = null;
      topUpAchievements = null;
      topUpReward = null;
      topUpAccumulated = null;
      itemNameLabel = null;
      auctionPrice = null;
      buyoutPrice = null;
      timeLeft = null;
      itemNameShort = null;
      priceShort = null;
      buyoutShort = null;
      timeShort = null;
      notOpen = null;
      bossBreakText = null;
      playerSkillText = null;
      characterText = null;
      badgeVault = null;
      placeBet = null;
      allIn = null;
      betBig = null;
      betSmall = null;
      betPlaced = null;
      betDoor = null;
      enterBetAmount = null;
      enterBetAmountHint = null;
      betHistory = null;
      pickCake = null;
      contribution = null;
      rubySpent = null;
      pointsUnit = null;
      badgeTitle = null;
      upgradeFashion = null;
      accumulateGroup = null;
      titleLabel = null;
      masterRole = null;
      apprenticeRole = null;
      mentorLevelLabel = null;
      personalMentorPoints = null;
      playerRole = null;
      apprenticeOffer = null;
      apprenticePrompt = null;
      mentorPoints = null;
      leaveMentorPromptLower = null;
      leaveMentor = null;
      petCollection = null;
      petName = null;
      // The array fields are cleared after the single strings. This includes the ten that
      // clearTempFields also resets, so clearing them twice is harmless because null stays null.
      battleTypes = null;
      keyLabels = null;
      statNames = null;
      jobNames = null;
      statKeys = null;
      targetTypes = null;
      itemTypes = null;
      scopeTypes = null;
      statusEffects = null;
      classDescriptions = null;
      enhanceOptions = null;
      crewInfoLabels = null;
      menuLabels = null;
      tutorialTexts = null;
      potionUseOptions = null;
      skillUseOptions = null;
      attackOptions = null;
      resourceCategories = null;
      serialLabels = null;
      registrationFields = null;
      sampleData = null;
      tradeStatuses = null;
      equipmentSets = null;
      defenseOptions = null;
      crewRequests = null;
      levelRanges = null;
      skillBonuses = null;
      guideTexts = null;
      blockOptions = null;
      blockDescriptions = null;
      chatPrompts = null;
      // pickupOptions is the last field cleared. Only the outer reference is dropped, so its three
      // inner rows stay reachable through any copy of the outer array held elsewhere.
      pickupOptions = null;
   }
}
