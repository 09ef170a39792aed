/*
 * Holds the game's user-facing Vietnamese text as public static String, String[] and String[][]
 * fields that other code reads directly, for example GameText.closeLabel. The static initializer
 * calls Static.regClass and then cinitclone, which nulls ten of the arrays. No method of this
 * class assigns any text until initStrings runs, so every field reads null before that call.
 * initStrings writes literal values and builds fresh arrays, and clears sets the fields back to
 * null, so the working order is initStrings before any read and again after any clears. Many
 * fields are fragments meant to be joined or passed as %s patterns, so their spacing, line breaks
 * and placeholder counts matter to whoever assembles them.
 */
package game11;

/**
 * Only static members, no instance state: each field is one global value shared by every caller,
 * and any code can reassign it because the fields are public and not final.
 */
public final class GameText {
	/**
	 * Each single-string field below starts as null and gets its value from an unconditional
	 * assignment in initStrings, except reservedLabel and spareLabel, which initStrings never
	 * writes.
	 */
	public static String accountLabel;
	public static String passwordLabel;
	public static String deleteLabel;
	public static String chatLabel;
	public static String closeLabel;
	public static String loginLabel;
	public static String backLabel;
	public static String retryLabel;
	public static String exitLabel;
	public static String connectionLostMessage;
	public static String nextLabel;
	public static String levelShortLabel;
	public static String reviveLabel;
	public static String returnToVillageLabel;
	public static String reviveChoiceText;
	public static String returnToVillageQuestion;
	public static String receiveExpLabel;
	public static String createLabel;
	public static String chooseLabel;
	public static String downloadLabel;
	public static String menuLabel;
	public static String bagLabel;
	public static String useLabel;
	public static String equipBannerLabel;
	public static String slaughterLabel;
	public static String infoLabel;
	public static String removeBannerLabel;
	public static String disableSlaughterLabel;
	public static String hotkeyLabel;
	public static String keyPrefix;
	public static String addPointsLabel;
	public static String informationTitle;
	public static String priceColonLabel;
	public static String addPointsPrompt;
	public static String addPointsTitle;
	public static String potentialPointsLabel;
	public static String skillsLabel;
	public static String addOnePointMessage;
	public static String skillMaxMessage;
	public static String buyLabel;
	public static String buyAmountPrompt;
	public static String pleaseWaitMessage;
	public static String sellLabel;
	public static String discardLabel;
	public static String sellConfirmFormat;
	public static String discardConfirmFormat;
	public static String questLabel;
	public static String mainSuffix;
	public static String subSuffix;
	public static String equipmentLabel;
	public static String receiveLabel;
	public static String returnLabel;
	public static String communicateLabel;
	public static String gatherLabel;
	public static String knockoutLabel;
	public static String cancelLabel;
	public static String displayLabel;
	public static String groupInfoLabel;
	public static String questItemsLabel;
	public static String groupLabel;
	public static String inviteToGroupQuestion;
	public static String acceptLabel;
	public static String inviteToGroupLabel;
	public static String leaveLabel;
	public static String kickFromGroupLabel;
	public static String addFriendLabel;
	public static String functionsLabel;
	public static String chatTalkLabel;
	public static String guildLabel;
	public static String incomingMessagesLabel;
	public static String guildMasterLabel;
	public static String notificationLabel;
	public static String thisItemLabel;
	public static String changeLabel;
	public static String noSimilarEquipmentMessage;
	public static String registerLabel;
	public static String emptyNameOrPasswordMessage;
	public static String emptyCharacterNameMessage;
	public static String doneLabel;
	public static String settingsLabel;
	public static String priorityLabel;
	public static String damageLabel;
	public static String mpCostLabel;
	public static String targetCountLabel;
	public static String splashRangeLabel;
	public static String cooldownLabel;
	public static String skillLabel;
	public static String autoRecoverLabel;
	public static String autoAttackLabel;
	public static String onPrefix;
	public static String offPrefix;
	public static String addFriendPrompt;
	public static String emptyListMessage;
	public static String friendListLabel;
	public static String blacklistLabel;
	public static String updateLabel;
	public static String nextPageLabel;
	public static String previousPageLabel;
	public static String deleteFriendLabel;
	public static String eventsLabel;
	public static String friendInviteLabel;
	public static String groupInviteTitle;
	public static String viewLabel;
	public static String keyInputLabel;
	public static String touchInputLabel;
	public static String withdrawLabel;
	public static String depositLabel;
	public static String checkingDataMessage;
	public static String insufficientEnergyMessage;
	public static String bagFullMessage;
	public static String autoPickupLabel;
	public static String completionLevelLabel;
	public static String completedLabel;
	public static String rewardColonLabel;
	public static String questReplyLabel;
	public static String duelInviteLabel;
	public static String duelLabel;
	public static String duelInviteFormat;
	public static String effectLabel;
	public static String learnLabel;
	public static String causeWord;
	public static String inWord;
	public static String connectionFailedMessage;
	public static String dataFetchFailedMessage;
	public static String zoneLabel;
	public static String beriCurrency;
	public static String rubyCurrency;
	public static String emailOrPhoneLabel;
	public static String passwordPrompt;
	public static String characterNameLabel;
	public static String receivedColonLabel;
	public static String repeatSuffix;
	public static String newQuestLabel;
	public static String goMeetNpcFormat;
	public static String questInfoLabel;
	public static String teleportLabel;
	public static String sellWantText;
	public static String whiteLabel;
	public static String noWhiteItemsMessage;
	public static String whiteGreenLabel;
	public static String noWhiteGreenItemsMessage;
	public static String sellMultipleLabel;
	public static String itemWord;
	public static String quitGameMessage;
	public static String quitMessage;
	public static String deleteModeMessage;
	public static String dayUnit;
	public static String hourUnit;
	public static String minuteUnit;
	public static String characterDeletedMessage;
	public static String characterLockedMessage;
	public static String deleteCharacterLabel;
	public static String innateSkillLabel;
	public static String loadingLabel;
	public static String loadingDataMessage;
	public static String logoutLabel;
	public static String supportPersonText;
	public static String positionLabel;
	public static String freeLabel;
	public static String screenLabel;
	public static String enterGameLabel;
	public static String chooseSupportLabel;
	public static String potentialLabel;
	public static String noPotentialPointsMessage;
	public static String loggingInMessage;
	public static String worldChannelLabel;
	public static String enterContentLabel;
	public static String upgradeLabel;
	public static String materialWord;
	public static String takeOutLabel;
	public static String putInLabel;
	public static String enhanceLabel;
	public static String splitItemLabel;
	public static String destroyLabel;
	public static String combineMaterialLabel;
	public static String combineLabel;
	public static String combineAmountPrompt;
	public static String switchToVirtualKeyboardLabel;
	public static String switchToTouchLabel;
	public static String disableSlaughterState;
	public static String slaughterStateOn;
	public static String tradeLabel;
	public static String lockLabel;
	public static String depositMoneyLabel;
	public static String confirmLabel;
	public static String transferAmountPrompt;
	public static String tradeInviteLabel;
	public static String tradeInviteText;
	public static String tradeAmountPrompt;
	public static String delivererText;
	public static String transportLabel;
	public static String exchangeGoodsLabel;
	public static String selfInfoLabel;
	public static String xpLabel;
	public static String chooseFriendPrompt;
	public static String supportText;
	public static String allLabel;
	public static String chestLabel;
	public static String autoCutLabel;
	public static String autoPutInChestQuestion;
	public static String cannotChangeStateMessage;
	public static String quantityLabel;
	public static String seaOnlySkillMessage;
	public static String fullHpMessage;
	public static String fullEnergyMessage;
	public static String lowConfigLabel;
	public static String performSkillMessage;
	public static String activeSkillLabel;
	public static String supportSkillLabel;
	public static String seaSkillLabel;
	public static String professionSkillLabel;
	public static String newGameLabel;
	public static String loginOrAccountLabel;
	public static String registrationSuccessMessage;
	public static String guideLabel;
	public static String skipLabel;
	public static String pirateLabel;
	public static String playWishMessage;
	public static String learnGapMessage;
	public static String ownedLabel;
	public static String cancelQuestLabel;
	public static String equippedLabel;
	public static String newSkillLabel;
	public static String itemCountWord;
	public static String addPointsToPrompt;
	public static String expandLabel;
	public static String takeAllMaterialsLabel;
	public static String takeAllGemsLabel;
	public static String cutAllMaterialsLabel;
	public static String cutAllGemsLabel;
	public static String takeHowManyPrompt;
	public static String enterQuantityMessage;
	public static String cutHowManyPrompt;
	public static String searchLabel;
	public static String readyLabel;
	public static String cancelSearchLabel;
	public static String pvpWelcomeMessage;
	public static String searchingOpponentMessage;
	public static String readyCountdownMessage;
	public static String cancelSearchMessage;
	public static String pvpPointsLabel;
	public static String winLoseLabel;
	public static String waitOpponentMessage;
	public static String opponentReadyMessage;
	public static String inMatchMessage;
	public static String noUpgradeItemMessage;
	public static String wantToBuyText;
	public static String attackLabel;
	public static String supportStatLabel;
	public static String noSupportSkillMessage;
	public static String groupInternalPointsLabel;
	public static String levelUpSuffix;
	public static String supportTabLabel;
	public static String homeLabel;
	public static String forumLabel;
	public static String changePasswordLabel;
	public static String forgotPasswordLabel;
	public static String wantPartyText;
	public static String joinGroupLabel;
	public static String adminTestLabel;
	public static String inlayLabel;
	public static String holeLabel;
	public static String noItemAddedMessage;
	public static String noGemMessage;
	public static String inlayItemLabel;
	public static String holeItemLabel;
	public static String splitGemLabel;
	public static String takeGemLabel;
	public static String combineGemLabel;
	public static String openNextLabel;
	public static String combineGemShortLabel;
	public static String playNextLabel;
	public static String topUpLabel;
	public static String topUpSendingMessage;
	public static String quitToLoginMessage;
	public static String lockedLabel;
	public static String noCombineAmountMessage;
	public static String combineContinueLabel;
	public static String soundLabel;
	public static String bgmLabel;
	public static String effectsLabel;
	public static String unequipLabel;
	public static String listLabel;
	public static String autoReviveItemLabel;
	public static String autoReviveOnMessage;
	public static String useReviveItemMessage;
	public static String redLineFailedMessage;
	public static String redLinePassedMessage;
	public static String activeEvilSkillLabel;
	public static String innateEvilSkillLabel;
	public static String supportEvilSkillLabel;
	public static String startLabel;
	public static String chooseFlagLabel;
	public static String clearMemoryLabel;
	public static String clearMemoryMessage;
	public static String cannotConnectTapMessage;
	public static String crewLabel;
	public static String brothersLabel;
	public static String minutesAgoSuffix;
	public static String hoursSuffix;
	public static String captainLabel;
	public static String firstMateLabel;
	public static String navigatorLabel;
	public static String sailorLabel;
	public static String giftLabel;
	public static String questTitleLabel;
	public static String levelLabel;
	public static String expelLabel;
	public static String giftAction;
	public static String promoteLabel;
	public static String leaveCrewLabel;
	public static String youWantPrefix;
	public static String leaveCrewSuffix;
	public static String statsLabel;
	public static String crewAnnouncementPrompt;
	public static String crewAnnouncementLabel;
	public static String rejectLabel;
	public static String crewJoinRequestText;
	public static String contributeLabel;
	public static String chooseSignPrompt;
	public static String makeCrewFlagText;
	public static String inviteToCrewLabel;
	public static String applyToCrewLabel;
	public static String crewInviteLabel;
	public static String crewInviteText;
	public static String transformLabel;
	public static String transferEnhanceLabel;
	public static String rateLabel;
	public static String transferEnhanceText;
	public static String needAutoAttackMessage;
	public static String crewSuffix;
	public static String upgradeAction;
	public static String yesterdayLabel;
	public static String weekAgoLabel;
	public static String youLabel;
	public static String crewStorageLabel;
	public static String rebirthLabel;
	public static String rebirthPrefix;
	public static String announcementTitle;
	public static String haHaLabel;
	public static String under18Message;
	public static String receiveGiftLabel;
	public static String receivedGiftLabel;
	public static String finalAchievementLabel;
	public static String notSoldLabel;
	public static String showNameLabel;
	public static String pageLabel;
	public static String waitingRoomSuffix;
	public static String showHatLabel;
	public static String fashionWeaponLabel;
	public static String pageWord;
	public static String noDataMessage;
	public static String retrieveLabel;
	public static String stopSellLabel;
	public static String weaponHatLabel;
	public static String outfitLabel;
	public static String jewelryLabel;
	public static String materialsTabLabel;
	public static String itemsTabLabel;
	public static String enhanceEvilLabel;
	public static String enhanceSkillLabel;
	public static String shopLabel;
	public static String currentLabel;
	public static String deputyBoardLabel;
	public static String maxLabel;
	public static String maxLevelLabel;
	public static String extolLabel;
	public static String evilLevelLabel;
	public static String decorationLabel;
	public static String exchangeGiftLabel;
	public static String checkLabel;
	public static String giftsLabel;
	public static String playTimeWarningMessage;
	public static String passedTrialMessage;
	public static String trialFailedMessage;
	public static String searchingForOpponentMessage;
	public static String inMatchStatusLabel;
	public static String searchWhenReadyLabel;
	public static String openLabel;
	public static String questsLabel;
	public static String wantedLabel;
	public static String noMonsterNearbyMessage;
	public static String levelInsufficientMessage;
	public static String sceneBackgroundLabel;
	public static String serverShortLabel;
	public static String changeItemLabel;
	public static String noEquipmentSetMessage;
	public static String changeDoneMessage;
	public static String setupDoneMessage;
	public static String quickCheckLabel;
	public static String materialsLabel;
	public static String inlayGemsLabel;
	public static String bothLabel;
	public static String quickChatLabel;
	public static String systemLabel;
	public static String disconnectedAutoLoginMessage;
	public static String activityLabel;
	public static String proficiencyLabel;
	public static String fanpageLabel;
	public static String perfectLabel;
	public static String perfectTitleLabel;
	public static String noGemToInlayMessage;
	public static String craftAuthorLabel;
	public static String triggerLabel;
	public static String hiddenTriggerLabel;
	public static String treasureLabel;
	public static String gruSoundLabel;
	public static String barkSoundLabel;
	public static String smashLabel;
	public static String addCraftLabel;
	public static String subtractCraftLabel;
	public static String friendlyLabel;
	public static String superRankLabel;
	public static String duelRubyFormat;
	public static String superGemLabel;
	public static String superGemDesc;
	public static String materialGemLabel;
	public static String challengeLabel;
	public static String crewChallengeLabel;
	public static String matchListLabel;
	public static String sortLabel;
	public static String rankPositionLabel;
	public static String needGemsMessage;
	public static String crewDuelFormat;
	public static String combineItemLabel;
	public static String combineEquipmentLabel;
	public static String showSupportLabel;
	public static String rabbitEarsLabel;
	public static String featureBuildingMessage;
	public static String levelDropLabel;
	public static String superEnhanceLabel;
	public static String enhanceDialLabel;
	public static String enhancePlusLabel;
	public static String chooseConfigQuestion;
	public static String configHintText;
	public static String lowLabel;
	public static String veryLowLabel;
	public static String highLabel;
	public static String infoHeader;
	public static String fullSetHeader;
	public static String statsHeaderPrefix;
	public static String inlayHeader;
	public static String sellBeryLabel;
	public static String sellBeryPrompt;
	public static String addPrefix;
	public static String compareFeatureText;
	public static String clearRecallLabel;
	public static String bagSellHintText;
	/**
	 * initStrings never assigns this field, so unless other code sets it, it stays null even after
	 * initStrings; clears still nulls it.
	 */
	public static String reservedLabel;
	public static String blockInviteLabel;
	public static String blockedStrangerMessage;
	/**
	 * Like reservedLabel, initStrings leaves this field untouched, so a read after initStrings
	 * still returns null unless something else assigned it.
	 */
	public static String spareLabel;
	public static String chooseFromFormat;
	public static String noBoxItemMessage;
	public static String tierSuffix;
	public static String superBossLabel;
	public static String buffDescriptionText;
	public static String giveRubyLabel;
	public static String giftChestLabel;
	public static String dissectLabel;
	public static String standardSuffix;
	public static String byLabel;
	public static String wantedListLabel;
	public static String wantedIssuedLabel;
	public static String firstPageMessage;
	public static String lastPageMessage;
	public static String issuedLabel;
	public static String claimedLabel;
	public static String claimRewardLabel;
	public static String emptyWantedListMessage;
	public static String topUpAchievementLabel;
	public static String topUpRewardLabel;
	public static String topUpAccumulateLabel;
	public static String itemNameHeader;
	public static String auctionPriceHeader;
	public static String buyoutPriceHeader;
	public static String timeLeftHeader;
	public static String itemNameShort;
	public static String auctionPriceShort;
	public static String buyoutPriceShort;
	public static String timeLeftShort;
	public static String notOpenedLabel;
	public static String boostEvilFruitText;
	public static String playerSkillsText;
	public static String characterWord;
	public static String badgeStorageLabel;
	public static String betLabel;
	public static String allInLabel;
	public static String bigBetLabel;
	public static String smallBetLabel;
	public static String betPlacedLabel;
	public static String doorLabel;
	public static String betAmountPrompt;
	public static String betRuleText;
	public static String betHistoryLabel;
	public static String pickCakeLabel;
	public static String contributionLabel;
	public static String rubySpendLabel;
	public static String pointWord;
	public static String journeyBadgeLabel;
	public static String fashionUpgradeLabel;
	public static String accumulateLabel;
	public static String titleLabel;
	public static String masterRankLabel;
	public static String apprenticeRankLabel;
	public static String masterLevelLabel;
	public static String personalMasterPointsLabel;
	public static String playerLabel;
	public static String masterApprenticeLabel;
	public static String wantMasterSuffix;
	public static String masterPointsLabel;
	public static String leaveMasterLabel;
	public static String leaveMasterTitle;
	public static String petCollectionLabel;
	public static String petLabel;
	/**
	 * Index-addressed tables whose lengths come only from the array literals in initStrings; an
	 * index at or past the length throws ArrayIndexOutOfBoundsException, and any read before
	 * initStrings throws NullPointerException.
	 */
	public static String[] targetModeNames;
	public static String[] skillKeyNames;
	public static String[] statNames;
	public static String[] crewRoleNames;
	public static String[] combatStatKeys;
	public static String[] skillTypeNames;
	public static String[] dropTypeNames;
	public static String[] targetScopeNames;
	public static String[] statusEffectNames;
	public static String[] characterDescriptions;
	public static String[] enhanceOptionNames;
	public static String[] crewInfoLabels;
	public static String[] menuItemNames;
	public static String[] tutorialHintTexts;
	public static String[] potionUseOptions;
	public static String[] skillAutoOptions;
	public static String[] attackAutoOptions;
	public static String[] resourceFolderNames;
	public static String[] serialLabels;
	public static String[] identityFormLabels;
	public static String[] sampleIdentityValues;
	public static String[] tradeStatusNames;
	public static String[] equipmentSetNames;
	public static String[] formationNames;
	public static String[] crewMessageTexts;
	public static String[] levelRangeNames;
	public static String[] bonusDescriptions;
	public static String[] villageHintTexts;
	public static String[] blockOptionNames;
	public static String[] blockDescriptionTexts;
	public static String[] chatActionSuffixes;
	/**
	 * Jagged table whose rows have different lengths, so a caller must bound the second index by
	 * the row it picked and not by the first row.
	 */
	public static String[][] lootFilterOptions;

	static {
		// Runs once, when the class is first initialized: regClass(17) comes first and cinitclone
		// second. Nothing in this block assigns text, so all text fields still hold null when it
		// ends.
		Static.regClass(17);
		cinitclone();
	}

	/**
	 * Nulls the ten arrays that initStrings builds one after another, from identityFormLabels to
	 * blockOptionNames. It leaves blockDescriptionTexts, chatActionSuffixes and lootFilterOptions
	 * alone. During class initialization it changes nothing visible, because static fields already
	 * default to null. Called after initStrings, it drops those ten arrays, and indexing any of
	 * them then throws NullPointerException until initStrings runs again.
	 */
	public static void clearIdentityLists() {
		GameText.identityFormLabels = null;
		GameText.sampleIdentityValues = null;
		GameText.tradeStatusNames = null;
		GameText.equipmentSetNames = null;
		GameText.formationNames = null;
		GameText.crewMessageTexts = null;
		GameText.levelRangeNames = null;
		GameText.bonusDescriptions = null;
		GameText.villageHintTexts = null;
		GameText.blockOptionNames = null;
	}

	/**
	 * Called from the static initializer; the IntList.add call runs before the ten arrays are
	 * nulled. Being public, it can also be called later, which repeats both steps, including
	 * nulling those ten arrays.
	 */
	public static void cinitclone() {
		IntList.add(56);
		clearIdentityLists();
	}

	/**
	 * Gives every field except reservedLabel and spareLabel its text, writing unconditionally so a
	 * second call overwrites whatever is there. Each call builds new array objects, so code that
	 * kept a reference to an earlier array keeps seeing that old array and not the new one. The
	 * literals contain non-ASCII Vietnamese letters, so the compiler must read this source as
	 * UTF-8 or the text comes out garbled.
	 */
	public static void initStrings() {
		// No assignment here reads another field; each one stores a literal, so this order is free
		// to change and need not follow the declaration order.
		GameText.petLabel = "Pet";
		GameText.petCollectionLabel = "Bộ Sưu Tập Thú Cưng";
		GameText.leaveMasterTitle = "Rời Sư đồ";
		GameText.leaveMasterLabel = "rời Sư đồ";
		GameText.masterPointsLabel = "Điểm sư đồ";
		// Starts with a space so it can follow a name directly: "A" + wantMasterSuffix gives "A
		// muốn bái bạn làm sư phụ.".
		GameText.wantMasterSuffix = " muốn bái bạn làm sư phụ.";
		GameText.masterApprenticeLabel = "Bái sư";
		GameText.playerLabel = "Người Chơi";
		// Labels that end in ": ", such as this one, masterLevelLabel and
		// personalMasterPointsLabel, already carry the separator, so a value is appended with no
		// extra space: titleLabel + "X" gives "Chức danh: X".
		GameText.titleLabel = "Chức danh: ";
		GameText.masterRankLabel = "Sư phụ";
		GameText.apprenticeRankLabel = "Đệ tử";
		GameText.masterLevelLabel = "Cấp độ sư đồ: ";
		GameText.personalMasterPointsLabel = "Điểm sư đồ cá nhân: ";
		GameText.accumulateLabel = "Tích Luỹ Cộng Dồn";
		GameText.fashionUpgradeLabel = "Nâng Cấp Thời Trang";
		GameText.journeyBadgeLabel = "HUY HIỆU HÀNH TRÌNH";
		GameText.pointWord = "điểm";
		GameText.rubySpendLabel = "Tích tiêu Ruby";
		GameText.contributionLabel = "Cống hiến";
		GameText.pickCakeLabel = "Vớt bánh";
		GameText.betHistoryLabel = "Lịch Sử Đặt Cược";
		GameText.betLabel = "Đặt cược";
		GameText.allInLabel = "Tất tay";
		GameText.bigBetLabel = "Tài";
		GameText.smallBetLabel = "Xỉu";
		GameText.betPlacedLabel = "Đã cược:";
		GameText.doorLabel = "Cửa:";
		// Text only; nothing in this class checks an entered amount. The bounds use a period as
		// the thousands separator, so "500.000" reads as five hundred thousand. betRuleText
		// repeats the rule with examples 1000, 5000 and 25000, each a multiple of 1000 (25000 /
		// 1000 = 25).
		GameText.betAmountPrompt = "Nhập số tiền (1000 - 500.000)";
		GameText.betRuleText = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
		GameText.notOpenedLabel = "Chưa mở";
		// Four full column headers, followed by four abbreviated forms of the same headers for
		// narrower layouts. Each is its own field, so renaming a header means editing both the
		// full and the short version.
		GameText.itemNameHeader = "Tên vật phẩm";
		GameText.auctionPriceHeader = "Đấu giá";
		GameText.buyoutPriceHeader = "Giá chót";
		GameText.timeLeftHeader = "Thời gian còn";
		GameText.itemNameShort = "Tên VP";
		GameText.auctionPriceShort = "Đ.Giá";
		GameText.buyoutPriceShort = "G.Chót";
		GameText.timeLeftShort = "T.Gian";
		GameText.badgeStorageLabel = "Kho Huy Hiệu";
		GameText.boostEvilFruitText = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
		GameText.playerSkillsText = "chiêu thức người chơi";
		GameText.characterWord = "nhân vật";
		GameText.topUpAchievementLabel = "Thành Tích Nạp Thẻ";
		GameText.topUpAccumulateLabel = "Tích luỹ nạp";
		GameText.topUpRewardLabel = "Phần Thưởng Nạp";
		GameText.byLabel = "Bởi";
		GameText.wantedListLabel = "Danh Sách Lệnh Truy Nã";
		GameText.wantedIssuedLabel = "Lệnh Truy Nã Đã Phát";
		GameText.firstPageMessage = "Bạn đang ở trang đầu tiên";
		GameText.lastPageMessage = "Bạn đang ở trang cuối cùng";
		GameText.issuedLabel = "Đã Phát";
		GameText.claimedLabel = "Đã Nhận";
		GameText.claimRewardLabel = "Nhận thưởng";
		GameText.emptyWantedListMessage = "Danh sách trống";
		// Holds the same text as passwordPrompt, but the two are separate fields; changing one
		// leaves the other as it was.
		GameText.accountLabel = "Tài khoản";
		GameText.passwordLabel = "Mật khẩu";
		GameText.deleteLabel = "Xóa";
		GameText.chatLabel = "Chat";
		GameText.closeLabel = "Đóng";
		GameText.loginLabel = "Đăng nhập";
		GameText.backLabel = "Trở về";
		GameText.retryLabel = "Thử lại";
		GameText.exitLabel = "Thoát";
		// connectionLostMessage, connectionFailedMessage and cannotConnectTapMessage are three
		// distinct texts; each caller picks one by field, so rewording one does not affect the
		// others.
		GameText.connectionLostMessage = "Mất kết nối với máy chủ. Vui lòng thử lại.";
		GameText.nextLabel = "Tiếp";
		GameText.levelShortLabel = "Lv";
		GameText.reviveLabel = "Hồi sinh";
		GameText.returnToVillageLabel = "Về làng";
		GameText.reviveChoiceText = "Bạn muốn hồi phục bằng cách?";
		GameText.returnToVillageQuestion = "Bạn muốn về làng để hồi phục?";
		// Contains a \n, so it comes out as two lines wherever the drawing code honors line
		// breaks, and as one run-on string where it does not.
		GameText.receiveExpLabel = "Nhận\nKinh nghiệm";
		GameText.createLabel = "Tạo";
		GameText.chooseLabel = "Chọn";
		GameText.downloadLabel = "Tải";
		GameText.menuLabel = "Menu";
		GameText.bagLabel = "Hành Trang";
		GameText.useLabel = "Sử dụng";
		GameText.equipBannerLabel = "Đeo cờ chiến";
		GameText.slaughterLabel = "Đồ sát";
		GameText.infoLabel = "Thông tin";
		GameText.removeBannerLabel = "Tháo cờ";
		GameText.disableSlaughterLabel = "Tắt đồ sát";
		GameText.hotkeyLabel = "Phím tắt";
		// Ends with a space so a key name can follow: keyPrefix + skillKeyNames[0] gives "Phím Q".
		GameText.keyPrefix = "Phím ";
		GameText.addPointsLabel = "Cộng điểm";
		GameText.informationTitle = "Thông Tin";
		GameText.priceColonLabel = "Giá:";
		GameText.addPointsPrompt = "Nhập số điểm muốn cộng.";
		GameText.addPointsTitle = "Cộng Điểm";
		GameText.potentialPointsLabel = "Điểm tiềm năng";
		GameText.skillsLabel = "Kỹ Năng";
		GameText.addOnePointMessage = "Bạn muốn cộng 1 điểm vào đây.";
		GameText.skillMaxMessage = "Chiêu thức đã đạt cấp tối đa.";
		GameText.buyLabel = "Mua";
		GameText.buyAmountPrompt = "Bạn muốn mua với số lượng bao nhiêu?";
		GameText.pleaseWaitMessage = "Vui lòng chờ.";
		GameText.sellLabel = "Bán";
		GameText.discardLabel = "Vứt bỏ";
		// Has three %s slots, the first before the price label and the other two after the \n.
		// With String.format a caller must pass at least three values, because two would throw
		// MissingFormatArgumentException, while extra values are ignored.
		GameText.sellConfirmFormat = "Bạn muốn bán   %s Giá:\n %s %s?";
		// Two %s slots, filled in order; with String.format, fewer than two arguments throws
		// MissingFormatArgumentException.
		GameText.discardConfirmFormat = "Bạn muốn vứt bỏ %s %s?";
		GameText.questLabel = "Nhiệm vụ";
		// Begins with a space so it can be appended to a quest name: "Q" + mainSuffix gives "Q
		// (chính)". subSuffix and repeatSuffix follow the same pattern.
		GameText.mainSuffix = " (chính)";
		GameText.subSuffix = " (phụ)";
		GameText.equipmentLabel = "Trang Bị";
		GameText.receiveLabel = "Nhận";
		GameText.returnLabel = "Trả";
		GameText.communicateLabel = "Giao tiếp";
		GameText.gatherLabel = "Thu thập";
		GameText.knockoutLabel = "Hạ gục";
		GameText.cancelLabel = "Hủy";
		GameText.displayLabel = "Hiển thị";
		GameText.groupInfoLabel = "Thông tin nhóm";
		GameText.questItemsLabel = "Vật phẩm nhiệm vụ";
		GameText.groupLabel = "Nhóm";
		// The leading space lets it follow an inviter's name directly. addFriendPrompt and
		// tradeInviteText below have no leading space, so a caller joining a name to those must
		// insert one.
		GameText.inviteToGroupQuestion = " mời bạn vào nhóm?";
		GameText.acceptLabel = "Chấp nhận";
		GameText.inviteToGroupLabel = "Mời vào nhóm";
		GameText.leaveLabel = "Rời";
		GameText.kickFromGroupLabel = "Kick khỏi nhóm";
		GameText.addFriendLabel = "Kết bạn";
		GameText.functionsLabel = "Chức Năng";
		GameText.chatTalkLabel = "Trò chuyện";
		GameText.guildLabel = "Bang hội";
		GameText.guildMasterLabel = "Bang chủ";
		GameText.incomingMessagesLabel = "Tin đến";
		GameText.notificationLabel = "Thông báo";
		GameText.thisItemLabel = "mục này";
		GameText.changeLabel = "Thay đổi";
		GameText.noSimilarEquipmentMessage = "Không có trang bị tương tự trong hành trang.";
		GameText.registerLabel = "Đăng ký";
		GameText.emptyNameOrPasswordMessage = "Tên và mật khẩu không được để trống.";
		GameText.emptyCharacterNameMessage = "Tên nhân vật không thể để trống.";
		GameText.doneLabel = "Xong";
		GameText.settingsLabel = "Cài đặt";
		GameText.priorityLabel = "Ưu tiên";
		GameText.damageLabel = "Sát thương";
		GameText.mpCostLabel = "Hao tổn MP";
		GameText.targetCountLabel = "Số mục tiêu";
		GameText.splashRangeLabel = "Phạm vi lan";
		GameText.cooldownLabel = "Hồi chiêu";
		GameText.skillLabel = "Chiêu thức";
		GameText.autoRecoverLabel = "tự hồi phục";
		GameText.autoAttackLabel = "Tự động đánh";
		// Both end with a space so a feature label can follow: onPrefix + autoAttackLabel gives
		// "Bật Tự động đánh", and offPrefix + autoAttackLabel gives "Tắt Tự động đánh".
		GameText.onPrefix = "Bật ";
		GameText.offPrefix = "Tắt ";
		// Unlike inviteToGroupQuestion, this starts with no space, so "A" + addFriendPrompt would
		// run the name into the first word unless the caller adds " ".
		GameText.addFriendPrompt = "muốn thêm bạn vào danh sách bạn bè.";
		GameText.emptyListMessage = "Không có ai trong danh sách.";
		GameText.friendListLabel = "Danh sách bạn bè";
		GameText.blacklistLabel = "Danh sách đen";
		GameText.updateLabel = "Cập nhật";
		GameText.nextPageLabel = "Trang sau";
		GameText.previousPageLabel = "Trang trước";
		GameText.deleteFriendLabel = "Xóa bạn";
		GameText.eventsLabel = "Sự kiện";
		GameText.friendInviteLabel = "Lời mời kết bạn";
		GameText.groupInviteTitle = "Mời vào nhóm";
		GameText.viewLabel = "Xem";
		GameText.keyInputLabel = "Cảm ứng phím";
		GameText.touchInputLabel = "Cảm ứng chạm";
		// Holds the same text as takeOutLabel; they are separate fields, so each screen keeps its
		// own label even though they read the same now.
		GameText.withdrawLabel = "Lấy ra";
		GameText.depositLabel = "Cất vào";
		GameText.checkingDataMessage = "Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.";
		GameText.insufficientEnergyMessage = "không đủ năng lượng";
		GameText.bagFullMessage = "Hành trang đầy";
		GameText.autoPickupLabel = "tự nhặt đồ";
		GameText.completionLevelLabel = "Mức độ hoàn thành";
		GameText.completedLabel = "Đã hoàn thành";
		GameText.rewardColonLabel = "Phần thưởng:";
		GameText.questReplyLabel = "Trả nhiệm vụ: ";
		GameText.duelInviteLabel = "Lời mời thách đấu";
		GameText.duelLabel = "Thách đấu";
		// Two %s slots in order, the first before "muốn mời" and the second after "Mức cược".
		// Formatting with one value throws MissingFormatArgumentException.
		GameText.duelInviteFormat = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
		GameText.effectLabel = "Tác dụng";
		GameText.learnLabel = "Học";
		GameText.causeWord = "gây";
		GameText.inWord = "trong";
		GameText.connectionFailedMessage = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
		GameText.dataFetchFailedMessage = "Lấy dữ liệu thất bại vui lòng thử lại.";
		GameText.zoneLabel = "Khu";
		// Currency names with no surrounding spaces; a caller building "100 Beri" supplies the
		// space between number and name.
		GameText.beriCurrency = "Beri";
		GameText.rubyCurrency = "Ruby";
		GameText.extolLabel = "Extol";
		GameText.emailOrPhoneLabel = "Email hoặc số điện thoại";
		GameText.passwordPrompt = "Mật khẩu";
		GameText.characterNameLabel = "Tên nhân vật";
		GameText.receivedColonLabel = "Nhận được:";
		GameText.repeatSuffix = " (lặp)";
		GameText.newQuestLabel = "Nhiệm vụ mới";
		// A single %s slot: String.format(goMeetNpcFormat, "N") gives "Hãy đến gặp N để nhận nhiệm
		// vụ mới.".
		GameText.goMeetNpcFormat = "Hãy đến gặp %s để nhận nhiệm vụ mới.";
		GameText.questInfoLabel = "Thông tin nhiệm vụ";
		GameText.teleportLabel = "Dịch chuyển";
		GameText.sellWantText = "Bạn muốn bán ";
		GameText.whiteLabel = "Trắng";
		GameText.noWhiteItemsMessage = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
		GameText.whiteGreenLabel = "Trắng-Xanh";
		GameText.noWhiteGreenItemsMessage = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
		GameText.sellMultipleLabel = "Bán nhiều";
		GameText.itemWord = "vật phẩm";
		GameText.quitGameMessage = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
		GameText.quitMessage = "Bạn muốn thoát khỏi trò chơi?";
		GameText.deleteModeMessage = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
		// Time units carry no spaces on either side, unlike hoursSuffix, which starts with a
		// space. To get "3 giờ", a caller uses 3 + " " + hourUnit or 3 + hoursSuffix.
		GameText.dayUnit = "ngày";
		GameText.hourUnit = "giờ";
		GameText.minuteUnit = "phút";
		GameText.characterDeletedMessage = "nhân vật sẽ bị xóa vĩnh viễn sau";
		GameText.characterLockedMessage = "nhân vật đang bị khóa, được mở sau";
		GameText.deleteCharacterLabel = "Xóa nhân vật";
		GameText.innateSkillLabel = "Chiêu nội tại";
		// The trailing space separates it from what follows: loadingLabel + "map" gives "Đang nạp
		// map".
		GameText.loadingLabel = "Đang nạp ";
		GameText.loadingDataMessage = "Đang nạp dữ liệu.";
		GameText.logoutLabel = "Đăng xuất";
		GameText.supportPersonText = "tôi là người hỗ trợ";
		// Same text as rankPositionLabel, trailing space included, but a separate field; a number
		// appended directly reads "Vị trí 3".
		GameText.positionLabel = "Vị trí ";
		GameText.freeLabel = "Tự do";
		GameText.screenLabel = "Màn hình";
		GameText.enterGameLabel = "Vào game";
		GameText.chooseSupportLabel = "Chọn hỗ trợ";
		GameText.potentialLabel = "Tiềm Năng";
		GameText.noPotentialPointsMessage = "Bạn không còn điểm tiềm năng?";
		GameText.loggingInMessage = "Đang đăng nhập. Vui lòng chờ.";
		GameText.worldChannelLabel = "Kênh thế giới";
		GameText.enterContentLabel = "Nhập nội dung";
		GameText.upgradeLabel = "Nâng cấp";
		GameText.materialWord = "nguyên liệu";
		GameText.takeOutLabel = "Lấy ra";
		GameText.putInLabel = "Bỏ vào";
		GameText.enhanceLabel = "Cường Hóa";
		GameText.splitItemLabel = "Tách vật phẩm";
		GameText.destroyLabel = "Phá hủy";
		GameText.combineMaterialLabel = "Ghép Nguyên Liệu";
		GameText.combineLabel = "Ghép";
		GameText.combineAmountPrompt = "Nhập số lượng bạn muốn ghép.";
		GameText.switchToVirtualKeyboardLabel = "Chuyển sang dùng phím ảo";
		GameText.switchToTouchLabel = "Chuyển sang dùng chạm";
		GameText.disableSlaughterState = "Tắt trạng thái đồ sát";
		GameText.slaughterStateOn = "Trạng thái Đồ Sát đã bật";
		GameText.tradeLabel = "Giao Dịch";
		GameText.lockLabel = "Khóa";
		GameText.depositMoneyLabel = "Nhập Tiền";
		GameText.confirmLabel = "Xác Nhận";
		GameText.transferAmountPrompt = "Nhập số tiền bạn muốn chuyển";
		GameText.tradeInviteLabel = "Lời mời giao dịch";
		GameText.tradeInviteText = "muốn mời bạn thực hiện một giao dịch.";
		GameText.tradeAmountPrompt = "Nhập số lượng bạn muốn giao dịch.";
		GameText.delivererText = "tôi là người chuyển hàng";
		GameText.transportLabel = "Vận Chuyển";
		GameText.exchangeGoodsLabel = "Đổi Hàng";
		GameText.selfInfoLabel = "Thông tin bản thân";
		GameText.xpLabel = "Xp: ";
		GameText.chooseFriendPrompt = "Hãy chọn cho tôi một người bạn nào";
		GameText.supportText = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
		GameText.allLabel = "Tất cả";
		GameText.chestLabel = "Rương đồ";
		GameText.autoCutLabel = "Tự động cất";
		GameText.autoPutInChestQuestion = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
		GameText.cannotChangeStateMessage = "Không thể thay đổi trạng thái khi đang bị trọng thương";
		GameText.quantityLabel = "Số lượng";
		GameText.seaOnlySkillMessage = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
		GameText.fullHpMessage = "Bạn đang đầy máu";
		GameText.fullEnergyMessage = "Bạn đang đầy năng lượng";
		GameText.lowConfigLabel = "cấu hình thấp";
		GameText.performSkillMessage = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
		GameText.activeSkillLabel = "Chiêu chủ động";
		GameText.seaSkillLabel = "Chiêu trên biển";
		GameText.professionSkillLabel = "Chiêu nghề nghiệp";
		GameText.supportSkillLabel = "Chiêu hỗ trợ";
		GameText.newGameLabel = "Chơi mới";
		// The embedded \n splits the label onto two lines, like receiveExpLabel.
		GameText.loginOrAccountLabel = "Đăng nhập\ntài khoản";
		GameText.registrationSuccessMessage = "Bạn đã đang ký thành công tài khoản.";
		GameText.guideLabel = "Hướng Dẫn";
		GameText.skipLabel = "Bỏ Qua";
		GameText.pirateLabel = "Hải tặc";
		GameText.playWishMessage = "Chúc bạn chơi game vui vẻ";
		GameText.learnGapMessage = "Đến gặp Gap để học";
		GameText.ownedLabel = "Đã sở hữu";
		GameText.cancelQuestLabel = "Hủy Nv";
		GameText.equippedLabel = "Đã trang bị";
		GameText.newSkillLabel = "Chiêu thức mới";
		GameText.itemCountWord = "món";
		// Ends with a space so a stat name can follow: addPointsToPrompt + statNames[0] gives "Bạn
		// muốn cộng bao nhiêu điểm tiềm năng vào Sức Mạnh".
		GameText.addPointsToPrompt = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
		GameText.expandLabel = "Mở rộng";
		GameText.takeAllMaterialsLabel = "Lấy hết nguyên liệu";
		GameText.takeAllGemsLabel = "Lấy hết đá khảm";
		GameText.cutAllMaterialsLabel = "Cất hết nguyên liệu";
		GameText.cutAllGemsLabel = "Cất hết đá khảm";
		// takeHowManyPrompt and cutHowManyPrompt both end with a space, so a noun such as
		// materialWord appended to either stays separated.
		GameText.takeHowManyPrompt = "Bạn muốn lấy ra bao nhiêu ";
		GameText.enterQuantityMessage = "Nhập số lượng.";
		GameText.cutHowManyPrompt = "Bạn muốn cất vào bao nhieu ";
		GameText.searchLabel = "Tìm kiếm";
		GameText.readyLabel = "Sẵn sàng";
		GameText.cancelSearchLabel = "Hủy tìm";
		GameText.pvpWelcomeMessage = "Chào mừng bạn tham gia vào đấu trường PvP.";
		GameText.searchingOpponentMessage = "Đang tìm kiếm đối thủ";
		// Line break, then a trailing ": ", so appending 25 gives "…còn lại là: 25".
		// opponentReadyMessage ends with ":" and no space, so the same append there gives "…còn
		// lại là:25".
		GameText.readyCountdownMessage = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
		GameText.cancelSearchMessage = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
		// Both labels end in ": ", so a score or a win/loss pair is appended without extra
		// spacing.
		GameText.pvpPointsLabel = "Điểm PvP: ";
		GameText.winLoseLabel = "Thắng/thua: ";
		GameText.waitOpponentMessage = "Hãy chờ đối thủ sẵn sàng.";
		GameText.opponentReadyMessage = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
		GameText.inMatchMessage = "Đang vào trận đấu.";
		GameText.noUpgradeItemMessage = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
		GameText.wantToBuyText = "Bạn muốn mua ";
		GameText.attackLabel = "Đánh: ";
		GameText.supportStatLabel = "Hỗ trợ: ";
		GameText.noSupportSkillMessage = "Chưa học chiêu hỗ trợ";
		GameText.groupInternalPointsLabel = "Điểm nội tại nhóm";
		// Leading space so it can follow a skill or level name: "X" + levelUpSuffix gives "X Lên
		// cấp".
		GameText.levelUpSuffix = " Lên cấp";
		GameText.supportTabLabel = "Hỗ trợ";
		GameText.homeLabel = "Trang chủ";
		GameText.forumLabel = "Diễn đàn";
		GameText.changePasswordLabel = "Đổi mật khẩu";
		GameText.forgotPasswordLabel = "Quên mật khẩu";
		GameText.wantPartyText = " muốn vào party của bạn.";
		GameText.joinGroupLabel = "Vào nhóm";
		GameText.adminTestLabel = "Admin Test";
		GameText.inlayLabel = "Khảm";
		GameText.holeLabel = "Đục lỗ";
		GameText.noItemAddedMessage = "Bạn chưa bỏ vật phẩm vào.";
		GameText.noGemMessage = "Bạn chưa bỏ đá muốn khảm vào.";
		GameText.inlayItemLabel = "Khảm vật phẩm";
		GameText.holeItemLabel = "Đục lỗ vật phẩm";
		GameText.splitGemLabel = "Tách đá";
		GameText.takeGemLabel = "Lấy đá khảm";
		GameText.combineGemLabel = "Ghép đá khảm";
		GameText.openNextLabel = "Mở tiếp";
		GameText.combineGemShortLabel = "Ghép đá";
		GameText.playNextLabel = "Chơi tiếp";
		GameText.topUpLabel = "Nạp Thẻ";
		GameText.topUpSendingMessage = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
		GameText.quitToLoginMessage = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
		GameText.lockedLabel = "Đã khóa";
		GameText.noCombineAmountMessage = "Bạn chưa nhập số lượng muốn ghép.";
		GameText.combineContinueLabel = "Ghép tiếp";
		GameText.soundLabel = "Âm thanh";
		GameText.bgmLabel = "Nhạc nền";
		GameText.effectsLabel = "Hiệu ứng";
		GameText.unequipLabel = "Tháo ra";
		GameText.listLabel = "Danh Sách";
		GameText.autoReviveItemLabel = "Tự dùng hồi sinh";
		GameText.autoReviveOnMessage = "Tự động hồi sinh đang bật";
		GameText.useReviveItemMessage = "Sử dụng vật phẩm hồi sinh khi chết.";
		GameText.redLineFailedMessage = "Vượt RedLine thất bại";
		GameText.redLinePassedMessage = "Đã vượt qua được RedLine";
		GameText.activeEvilSkillLabel = "Chiêu ác quỷ chủ động";
		GameText.innateEvilSkillLabel = "Chiêu ác quỷ nội tại";
		GameText.supportEvilSkillLabel = "Chiêu ác quỷ hổ trợ";
		GameText.startLabel = "Bắt đầu";
		GameText.chooseFlagLabel = "Chọn cờ";
		GameText.clearMemoryLabel = "Xóa bộ nhớ";
		GameText.clearMemoryMessage = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
		GameText.cannotConnectTapMessage = "Không thể kết nối. Chạm lên màn hình để thử lại.";
		GameText.crewLabel = "Băng";
		GameText.brothersLabel = "Anh em";
		// Leading space so a number can come first: 5 + minutesAgoSuffix gives "5 phút trước".
		GameText.minutesAgoSuffix = " phút trước";
		GameText.hoursSuffix = " giờ";
		GameText.captainLabel = "Thuyền trưởng";
		GameText.firstMateLabel = "Thuyền phó";
		GameText.navigatorLabel = "Hoa tiêu";
		GameText.sailorLabel = "Thuyền viên";
		// giftAction holds the same text; the two are separate fields, so a screen that reads one
		// does not see edits made to the other.
		GameText.giftLabel = "Tặng quà";
		GameText.questTitleLabel = "Nhiệm vụ";
		GameText.levelLabel = "Cấp độ";
		GameText.expelLabel = "Trục xuất";
		GameText.giftAction = "Tặng quà";
		GameText.promoteLabel = "Phong chức";
		// Ends with a space and pairs with leaveCrewSuffix: youWantPrefix + leaveCrewSuffix gives
		// "Bạn muốn rời khỏi băng?".
		GameText.youWantPrefix = "Bạn muốn ";
		GameText.leaveCrewSuffix = "rời khỏi băng?";
		GameText.leaveCrewLabel = "Rời băng";
		GameText.statsLabel = "Chỉ Số";
		GameText.crewAnnouncementPrompt = "Nhập vào câu thông báo băng mới.";
		GameText.crewAnnouncementLabel = "Thông Báo Bang";
		GameText.rejectLabel = "Từ chối";
		GameText.crewJoinRequestText = " muốn xin gia nhập Băng hải tặc của bạn?";
		GameText.contributeLabel = "Đóng góp";
		// Trailing space here and leading space in makeCrewFlagText let a name sit between them:
		// chooseSignPrompt + "F" + makeCrewFlagText gives "Bạn muốn chọn F làm cờ hiệu cho Băng
		// của mình?".
		GameText.chooseSignPrompt = "Bạn muốn chọn ";
		GameText.makeCrewFlagText = " làm cờ hiệu cho Băng của mình?";
		GameText.inviteToCrewLabel = "Mời vào Băng";
		GameText.applyToCrewLabel = "Xin vào Băng";
		GameText.crewInviteLabel = "Lời mời vào Băng";
		GameText.crewInviteText = " muốn mời bạn vào Băng.";
		GameText.transformLabel = "Chuyển hóa";
		GameText.transferEnhanceLabel = "Chuyển Cường Hóa";
		// Ends with ": " so a rate value follows directly, for example rateLabel + "50%" gives "Tỉ
		// lệ: 50%".
		GameText.rateLabel = "Tỉ lệ: ";
		// Ends with "là " so a fee amount is appended directly after the trailing space.
		GameText.transferEnhanceText = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
		GameText.needAutoAttackMessage = "Bạn cần cài đặt tự động đánh trước";
		// Same leading-space suffix style as mainSuffix: "Q" + crewSuffix gives "Q (băng)".
		GameText.crewSuffix = " (băng)";
		GameText.upgradeAction = "Nâng cấp";
		GameText.yesterdayLabel = "ngày trước";
		GameText.weekAgoLabel = "1 tuần trước";
		GameText.youLabel = "Bạn";
		GameText.crewStorageLabel = "Kho băng";
		GameText.rebirthLabel = "Trùng sinh";
		GameText.rebirthPrefix = "Trùng sinh: ";
		GameText.announcementTitle = "Thông báo";
		GameText.haHaLabel = "Ha ha";
		// under18Message and playTimeWarningMessage both state a 180-minute daily figure as text
		// only; nothing in this class counts play time.
		GameText.under18Message = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
		GameText.receiveGiftLabel = "Nhận quà";
		GameText.receivedGiftLabel = "Đã nhận";
		GameText.finalAchievementLabel = "Thành tích cuối";
		GameText.notSoldLabel = "Chưa bán";
		GameText.showNameLabel = "hiển thị tên";
		GameText.noDataMessage = "Chưa có dữ liệu";
		// pageLabel ends with a space and pageWord does not; pageLabel + 2 gives "Trang 2", while
		// pageWord + 2 gives "Trang2".
		GameText.pageLabel = "Trang ";
		GameText.waitingRoomSuffix = " người ở phòng chờ.";
		GameText.showHatLabel = "hiển thị nón";
		GameText.fashionWeaponLabel = "vũ khí thời trang";
		GameText.pageWord = "Trang";
		GameText.retrieveLabel = "Nhận về";
		GameText.stopSellLabel = "Dừng bán";
		GameText.weaponHatLabel = "Vũ khí - Nón";
		GameText.outfitLabel = "Trang phục";
		GameText.jewelryLabel = "Trang sức";
		GameText.enhanceEvilLabel = "Cường hóa Ác quỷ";
		GameText.enhanceSkillLabel = "Cường Hóa Kỹ Năng";
		GameText.shopLabel = "Cửa hàng";
		GameText.currentLabel = "hiện tại";
		GameText.deputyBoardLabel = "Phó Bảng";
		GameText.maxLabel = "Max";
		GameText.maxLevelLabel = "Cấp độ tối đa";
		GameText.evilLevelLabel = "Cấp ác quỷ: ";
		GameText.decorationLabel = "Trang trí";
		GameText.exchangeGiftLabel = "Đổi quà";
		GameText.checkLabel = "Kiểm tra";
		GameText.giftsLabel = "Quà tặng";
		GameText.playTimeWarningMessage = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
		GameText.passedTrialMessage = "Đã vượt qua thác lên trời";
		GameText.trialFailedMessage = "Vượt thác thất bại";
		GameText.searchWhenReadyLabel = "Nhấn tìm kiếm khi đã sẵn sàng";
		GameText.searchingForOpponentMessage = "Đang tìm kiếm đối thủ cho bạn";
		GameText.inMatchStatusLabel = "Đang vào trận đấu";
		GameText.openLabel = "Mở";
		GameText.questsLabel = "Nhiệm Vụ";
		GameText.wantedLabel = "WANTED";
		GameText.noMonsterNearbyMessage = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
		// Ends with "cấp độ " so a level number follows: appending 30 ends the sentence with "đạt
		// cấp độ 30".
		GameText.levelInsufficientMessage = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
		GameText.sceneBackgroundLabel = "cảnh nền";
		GameText.quickChatLabel = "Chat nhanh";
		GameText.serverShortLabel = "Sv";
		GameText.changeItemLabel = "Đổi đồ";
		GameText.noEquipmentSetMessage = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
		// Both done messages start with a space so they can follow a set or feature name: "X" +
		// changeDoneMessage gives "X thay đổi hoàn tất.".
		GameText.changeDoneMessage = " thay đổi hoàn tất.";
		GameText.setupDoneMessage = " thiết lập hoàn tất.";
		GameText.quickCheckLabel = "Xét nhanh";
		GameText.materialsLabel = "Nguyên liệu";
		GameText.inlayGemsLabel = "Đá khảm";
		GameText.bothLabel = "Cả hai";
		GameText.systemLabel = "Hệ thống";
		// Ends in ": " so a time string is appended directly after it.
		GameText.disconnectedAutoLoginMessage = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
		GameText.activityLabel = "Hoạt động: ";
		GameText.proficiencyLabel = "Thông Thạo";
		GameText.fanpageLabel = "Fanpage";
		// perfectLabel and perfectTitleLabel differ only in letter case; superGemLabel and
		// superGemDesc follow the same pattern, so pick the field that matches the casing the
		// screen needs.
		GameText.perfectLabel = "Hoàn mỹ";
		GameText.perfectTitleLabel = "Hoàn Mỹ";
		GameText.noGemToInlayMessage = "Bạn chưa bỏ hải thạch vào.";
		GameText.craftAuthorLabel = "Chế tác: ";
		GameText.triggerLabel = "Kích";
		GameText.hiddenTriggerLabel = "Kích Dòng Ẩn";
		GameText.treasureLabel = "Kho Báu";
		GameText.gruSoundLabel = "Gruuừ..ừ ..ừ ...";
		GameText.barkSoundLabel = "Gâu gâu gâu";
		GameText.smashLabel = "Đập";
		GameText.addCraftLabel = "Cộng Chế Tác";
		GameText.subtractCraftLabel = "Trừ chế tác: ";
		GameText.friendlyLabel = "Giao hữu";
		GameText.superRankLabel = "Siêu hạng";
		// Two %s slots, the challenger first and the fee amount second; like duelInviteFormat, it
		// throws MissingFormatArgumentException under String.format with fewer than two values.
		GameText.duelRubyFormat = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
		GameText.superGemLabel = "Đá Siêu Cấp";
		GameText.superGemDesc = "Đá siêu cấp";
		GameText.materialGemLabel = "Đá nguyên liệu";
		GameText.challengeLabel = "Thách đấu";
		GameText.crewChallengeLabel = "Thách đấu Băng";
		GameText.matchListLabel = "Danh sách đấu";
		GameText.sortLabel = "Sắp xếp";
		GameText.rankPositionLabel = "Vị trí ";
		GameText.needGemsMessage = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
		// Despite its name it holds no %s slot; it starts with a space, so it works by
		// concatenation after a crew or player name, not through String.format.
		GameText.crewDuelFormat = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
		GameText.combineItemLabel = "Ghép đồ";
		GameText.combineEquipmentLabel = "Ghép trang bị";
		GameText.showSupportLabel = "hiển thị bổ trợ";
		GameText.rabbitEarsLabel = "tai thỏ";
		GameText.featureBuildingMessage = "Chức năng đang xây dựng";
		GameText.levelDropLabel = "Rớt cấp: ";
		GameText.superEnhanceLabel = "Siêu Cường Hóa";
		GameText.enhanceDialLabel = "Cường Hóa DIAL";
		// Ends with "+" so an enhancement level follows: enhancePlusLabel + 7 gives "Cường hóa
		// +7".
		GameText.enhancePlusLabel = "Cường hóa +";
		GameText.chooseConfigQuestion = "Vui lòng lựa chọn cấu hình phù hợp?";
		GameText.configHintText = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
		GameText.lowLabel = "Thấp";
		GameText.veryLowLabel = "Rất thấp";
		GameText.highLabel = "Cao";
		// Unlike infoHeader, inlayHeader and fullSetHeader, this one has no closing dashes and
		// ends with a space, so the caller appends the rest of the header text.
		GameText.statsHeaderPrefix = "--- Chỉ số ";
		GameText.infoHeader = "--- Thông tin ---";
		GameText.inlayHeader = "--- Đá Khảm ---";
		GameText.fullSetHeader = "--- Đủ bộ ---";
		GameText.materialsTabLabel = "Nguyên Liệu";
		GameText.itemsTabLabel = "Vật Phẩm";
		GameText.sellBeryLabel = "Bán Bery";
		GameText.sellBeryPrompt = "Bạn muốn bán bao nhiêu triệu beri?";
		GameText.addPrefix = "Cộng ";
		GameText.compareFeatureText = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
		GameText.clearRecallLabel = "Xóa ghi nhớ";
		GameText.bagSellHintText = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
		GameText.blockInviteLabel = "Chặn lời mời";
		GameText.blockedStrangerMessage = "Bạn đang bật chặn tin nhắn từ người lạ.";
		// Two %s slots in order, the choice first and the source second:
		// String.format(chooseFromFormat, "A", "B") gives "Bạn muốn chọn lấy A từ B?".
		GameText.chooseFromFormat = "Bạn muốn chọn lấy %s từ %s?";
		GameText.noBoxItemMessage = "Bạn chưa chọn món nào cả từ hộp quà.";
		// Spaces on both sides, so it sits between two values: "X" + tierSuffix + 2 gives "X Bậc
		// 2".
		GameText.tierSuffix = " Bậc ";
		GameText.superBossLabel = "Siêu trùm";
		// Four \n breaks make five lines. The text holds bare % signs, such as "5% m", so it has
		// to be drawn as is: used as a String.format pattern, those sequences would throw.
		GameText.buffDescriptionText = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
		GameText.giveRubyLabel = "Tặng Ruby";
		GameText.giftChestLabel = "Rương quà";
		GameText.dissectLabel = "Mổ";
		GameText.standardSuffix = " Chuẩn";
		// Eleven entries, four mode names at indices 0 to 3 and seven color names at indices 4 to
		// 10, so an index of 11 or more throws.
		GameText.targetModeNames = new String[] {
			"Đồ sát",
			"Sát nhân",
			"Đấu trường",
			"Chiến đấu",
			"Đỏ",
			"Lục",
			"Lam",
			"Vàng",
			"Tím",
			"Cam",
			"Hồng"
		};
		// Six single-letter key names at indices 0 to 5, the values keyPrefix is built to precede.
		GameText.skillKeyNames = new String[] {
			"Q",
			"W",
			"E",
			"R",
			"T",
			"Y"
		};
		// Five stat names; index 0 is the one used in the addPointsToPrompt example.
		GameText.statNames = new String[] {
			"Sức Mạnh",
			"Phòng thủ",
			"Thể Lực",
			"Tinh Thần",
			"Nhanh Nhẹn"
		};
		// Six entries, where index 0 is the "all" choice and indices 1 to 5 are roles.
		// characterDescriptions uses the same positions, so index 2 names the same role in both.
		GameText.crewRoleNames = new String[] {
			"Tất cả",
			"Võ sĩ",
			"Kiếm khách",
			"Đầu bếp",
			"Hoa tiêu",
			"Xạ thủ"
		};
		final String[][] sampleCharacterNames = { new String[0],
				new String[] { "Luffy 1", "Luffy 2" }, new String[] { "Zoro 1", "Zoro 2" }, new String[] { "Sanji 1", "Sanji 2" },
				new String[] { "Nami 1", "Nami 2" }, new String[] { "Ussop 1", "Usoop 2" } };
		final String[] sampleTypeNames = { "Kiểu 1", "Kiểu 2" };
		// Six short Latin-letter stat keys, kept apart from the Vietnamese statNames; the two
		// arrays differ in length (6 and 5), so one index cannot be shared between them.
		GameText.combatStatKeys = new String[] {
			"Att",
			"Magic",
			"Def",
			"Cri",
			"Cri.D",
			"Eva"
		};
		// Six entries, with index 0 as the undefined type, so a type code read from data must fall
		// in 0 to 5 to index it.
		GameText.skillTypeNames = new String[] {
			"Không xác định",
			"Tấn công",
			"Hỗ trợ",
			"Nội tại",
			"Tấn công trên biển",
			"Lỗi type=4"
		};
		// Four target-scope names at indices 0 to 3.
		GameText.targetScopeNames = new String[] {
			"tất cả",
			"Bản thân",
			"mình + bạn",
			"đối thủ"
		};
		// Three entries whose order matches the rows of lootFilterOptions: row 0 holds item
		// options, row 1 potion options and row 2 gold options.
		GameText.dropTypeNames = new String[] {
			"Vật phẩm",
			"Dược Phẩm",
			"Vàng"
		};
		// Eleven effect names where index 0 means no effect, so effect code 0 still finds a
		// string; codes 1 to 10 are real effects.
		GameText.statusEffectNames = new String[] {
			"Không có gì",
			"Choáng",
			"Chảy máu",
			"Giảm công",
			"Giảm thủ",
			"Hoa mắt",
			"Điện giật",
			"Lửa cháy",
			"Trói chân",
			"Hút năng lượng",
			"Trúng độc"
		};
		// Index 0 is an empty string, so the six entries line up with crewRoleNames:
		// characterDescriptions[3] describes the role at crewRoleNames[3].
		GameText.characterDescriptions = new String[] {
			"",
			"Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.",
			"Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.",
			"Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.",
			"Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.",
			"Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta."
		};
		// Five entries; index 2 ends with a trailing space and index 4 does not. Two entries
		// contain "% c", so they too must be drawn as is and not used as format patterns.
		GameText.enhanceOptionNames = new String[] {
			"Nguyên liệu cường hóa",
			"Đá nguyên liệu thô",
			"Tăng 50% cường hóa thành công ",
			"Bảo hiểm cường hóa",
			"Tăng 100% cường hóa thành công"
		};
		// Eight labels; the first seven end in ": " so a value is appended directly, and the
		// eighth is a plain heading with no separator.
		GameText.crewInfoLabels = new String[] {
			"Tên băng: ",
			"Thuyền trưởng: ",
			"Cờ hiệu: ",
			"Cấp độ: ",
			"Th/viên: ",
			"Hạng: ",
			"Ruby: ",
			"Thông Báo"
		};
		// Sixteen menu entry names at indices 0 to 15.
		GameText.menuItemNames = new String[] {
			"Danh sách",
			"Kẻ thù",
			"Cài đặt",
			"Chọn cờ",
			"Đồ sát",
			"Cảm ứng",
			"Nhóm",
			"Chat nhanh",
			"Thoát",
			"Loa",
			"Bang hội",
			"Nạp thẻ",
			"Đổi đồ",
			"Đấu giá",
			"Sư đồ",
			"Pet"
		};
		String[] shipRoleNames = new String[] {
			"Thuyền Trưởng",
			"Thuyền Phó",
			"Hoa Tiêu"
		};
		// Forty-five tutorial texts. Several consecutive pairs give the same hint for key input
		// and then for touch input, such as indices 4 and 5, or 9 and 10, so a caller picking by
		// input mode offsets by one within a pair. Some entries name a key such as * or #.
		GameText.tutorialHintTexts = new String[] {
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
			"Bản đồ săn Boss đã mở. Hãy đến gặp NPC Yoshaku để thử sức nào." };
		// Four entries; indices 0 and 1 end with a space so a threshold value follows:
		// potionUseOptions[0] + "30%" gives "Dùng khi máu dưới 30%".
		GameText.potionUseOptions = new String[] {
			"Dùng khi máu dưới ",
			"Dùng khi năng lượng dưới ",
			"Ưu tiên dùng dược phẩm nhỏ",
			"Ưu tiên dùng dược phẩm lớn"
		};
		// Three auto-skill choices at indices 0 to 2, with index 2 turning automation off.
		GameText.skillAutoOptions = new String[] {
			"Tất cả chiêu thức",
			"Chỉ chiêu cơ bản",
			"Không tự động"
		};
		// Five entries; indices 1, 3 and 4 end with a space so a skill name can be appended, while
		// indices 0 and 2 are complete phrases.
		GameText.attackAutoOptions = new String[] {
			"Đánh tất cả chiêu thức",
			"Chỉ đánh chiêu ",
			"Không tự động đánh",
			"Không dùng chiêu ",
			"Tự động dùng chiêu "
		};
		// Sixteen entries in eight pairs: even index is a folder key and the next odd index its
		// display name. Pair k sits at 2k and 2k+1, so pair 2 is index 4 "eff" with index 5 "Hiệu
		// ứng".
		GameText.resourceFolderNames = new String[] {
			"bg",
			"Hình nền",
			"big",
			"Nhân vật",
			"eff",
			"Hiệu ứng",
			"interface",
			"Giao diện",
			"map",
			"Địa hình",
			"mfont",
			"Font chữ",
			"point",
			"Giao diện cảm ứng",
			"hinhkhonglo",
			"Khổng lồ"
		};
		// Two labels at indices 0 and 1.
		GameText.serialLabels = new String[] {
			"Số Serial",
			"Mã Thẻ"
		};
		// Seven form labels; two of them spell out a day.month.year date layout for the user.
		// clearIdentityLists nulls this array.
		GameText.identityFormLabels = new String[] {
			"Họ và tên",
			"Năm sinh(ngày.tháng.năm)",
			"Địa chỉ thường trú",
			"Chứng minh nhân dân",
			"Ngày cấp(ngày.tháng.năm)",
			"Nơi cấp",
			"Số điện thoại/Email"
		};
		// Seven example values, the same length as identityFormLabels, so any index valid for one
		// is valid for the other. This is also one of the ten arrays clearIdentityLists nulls.
		GameText.sampleIdentityValues = new String[] {
			"Nguyễn Văn A",
			"01.01.1990",
			"Bình Chánh Tp Hồ Chí Minh",
			"024024024",
			"10.10.2010",
			"Tp Hồ Chí Minh",
			"0909123456"
		};
		String[] accountHintTexts = new String[] {
			"email/số điện thoại",
			"từ 6 đến 12 ký tự"
		};
		// Five status names at indices 0 to 4; a status code outside that range has no text.
		GameText.tradeStatusNames = new String[] {
			"Chờ giao dịch",
			"Đang rao bán",
			"Đã bán",
			"Hết hạn",
			"Đã mua"
		};
		// Two set names, indices 0 and 1.
		GameText.equipmentSetNames = new String[] {
			"Bộ trang bị vàng",
			"Bộ trang bị đỏ"
		};
		// Nine formation names at indices 0 to 8.
		GameText.formationNames = new String[] {
			"Phòng thủ trụ trên",
			"Phòng thủ trụ giữa",
			"Phòng thủ trụ dưới",
			"Tập trung phòng thủ",
			"Tấn công trụ trên",
			"Tấn công trụ chính",
			"Tấn công trụ dưới",
			"Tổng tấn công",
			"Tâp trung ăn bùa"
		};
		// Eight ready-made chat lines at indices 0 to 7.
		GameText.crewMessageTexts = new String[] {
			"Phó bản Nami nào",
			"Vượt liên ải nào anh em",
			"Ai săn trùm không",
			"1 vé Mr3 nha",
			"Cần vào băng",
			"Băng tuyển thành viên",
			"Cho vào nhóm với",
			"Ai giao dịch không"
		};
		// Seven entries. The first five each span 8 levels with the lower bound dropping by 2 (22
		// to 30, then 20 to 28, down to 14 to 22), index 5 is 1 to 5, and index 6 is a single
		// space, not an empty string.
		GameText.levelRangeNames = new String[] {
			"22 -> 30",
			"20 -> 28",
			"18 -> 26",
			"16 -> 24",
			"14 -> 22",
			"1 -> 5",
			" "
		};
		// Six lines; the first five start "  - " and the last starts with four spaces and no dash,
		// so drawn in order it reads as an indented continuation of index 4.
		GameText.bonusDescriptions = new String[] {
			"  - Giảm né đối thủ 5%",
			"  - Giảm p/đ đối thủ 5%",
			"  - Giảm c/m,x/g đối thủ 5%",
			"  - Nhận từ chối tử thần",
			"  - Tăng chỉ số trên lên 60%",
			"    Sát thương chuẩn 10%"
		};
		final String[] levelBonusTexts = { "", "Sơ cấp 70%", "Trung cấp 50%", "Cao cấp 30%", "" };
		// Six hint texts, each split by \n into several lines and each ending with the same
		// closing sentence.
		GameText.villageHintTexts = new String[] {
			"Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
			"Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
			"Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
			"Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
			"Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
			"Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)"
		};
		// Seven options paired by index with blockDescriptionTexts: blockOptionNames[1] and
		// blockDescriptionTexts[1] describe the same setting. This is the last array that
		// clearIdentityLists nulls.
		GameText.blockOptionNames = new String[] {
			"Chặn tất cả",
			"Người lạ nhắn tin",
			"Mời kết bạn",
			"Mời vào nhóm",
			"Mời giao dịch",
			"Mời thách đấu",
			"Hiển thị lại"
		};
		// Seven descriptions, the same length as blockOptionNames; clearIdentityLists does not
		// touch this array, so after that call it remains while its paired array is null.
		GameText.blockDescriptionTexts = new String[] {
			"Chặn tất cả mọi giao tiếp kể cả bạn bè",
			"Chỉ có bạn bè mới có thể nhắn tin",
			"Bỏ qua lời mời kết bạn",
			"Bỏ qua lời mời vào nhóm",
			"Bỏ qua lời mời giao dịch",
			"Bỏ qua lời mời thách đấu",
			"Hiển thị bảng này khi chạy lại game"
		};
		// Seven entries with empty strings at indices 0 and 6; indices 1 to 5 carry spaces on both
		// ends and follow blockOptionNames 1 to 5 in order, so "A" + chatActionSuffixes[1] gives
		// "A nhắn tin cho bạn ".
		GameText.chatActionSuffixes = new String[] {
			"",
			" nhắn tin cho bạn ",
			" gởi lời mời kết bạn ",
			" mời bạn vào nhóm ",
			" muốn giao dịch với bạn ",
			" thách đấu với bạn ",
			""
		};
		// Rows of lengths 4, 4 and 2 in dropTypeNames order; lootFilterOptions[2][1] is the "do
		// not pick up gold" choice, and lootFilterOptions[2][2] would throw
		// ArrayIndexOutOfBoundsException.
		GameText.lootFilterOptions = new String[][] {
			{
				"Nhặt tất cả vật phẩm",
				"Nhặt vật phẩm tím trở lên",
				"Nhặt vật phẩm cam trở lên",
				"Không nhặt vật phẩm"
			},
			{
				"Nhặt tất cả dược phẩm",
				"Chỉ nhặt dược phẩm máu",
				"chỉ nhặt dược phẩm năng lượng",
				"không nhặt dược phẩm"
			},
			{
				"Nhặt tất cả vàng",
				"Không nhặt vàng"
			}
		};
	}

	/**
	 * Sets every field, string and array, to null in declaration order, including the two strings
	 * initStrings never writes. Only the field references are dropped: an array a caller already
	 * holds keeps its contents. Any read after this call gets null until initStrings runs again.
	 */
	public static void clears() {
		GameText.accountLabel = null;
		GameText.passwordLabel = null;
		GameText.deleteLabel = null;
		GameText.chatLabel = null;
		GameText.closeLabel = null;
		GameText.loginLabel = null;
		GameText.backLabel = null;
		GameText.retryLabel = null;
		GameText.exitLabel = null;
		GameText.connectionLostMessage = null;
		GameText.nextLabel = null;
		GameText.levelShortLabel = null;
		GameText.reviveLabel = null;
		GameText.returnToVillageLabel = null;
		GameText.reviveChoiceText = null;
		GameText.returnToVillageQuestion = null;
		GameText.receiveExpLabel = null;
		GameText.createLabel = null;
		GameText.chooseLabel = null;
		GameText.downloadLabel = null;
		GameText.menuLabel = null;
		GameText.bagLabel = null;
		GameText.useLabel = null;
		GameText.equipBannerLabel = null;
		GameText.slaughterLabel = null;
		GameText.infoLabel = null;
		GameText.removeBannerLabel = null;
		GameText.disableSlaughterLabel = null;
		GameText.hotkeyLabel = null;
		GameText.keyPrefix = null;
		GameText.addPointsLabel = null;
		GameText.informationTitle = null;
		GameText.priceColonLabel = null;
		GameText.addPointsPrompt = null;
		GameText.addPointsTitle = null;
		GameText.potentialPointsLabel = null;
		GameText.skillsLabel = null;
		GameText.addOnePointMessage = null;
		GameText.skillMaxMessage = null;
		GameText.buyLabel = null;
		GameText.buyAmountPrompt = null;
		GameText.pleaseWaitMessage = null;
		GameText.sellLabel = null;
		GameText.discardLabel = null;
		GameText.sellConfirmFormat = null;
		GameText.discardConfirmFormat = null;
		GameText.questLabel = null;
		GameText.mainSuffix = null;
		GameText.subSuffix = null;
		GameText.equipmentLabel = null;
		GameText.receiveLabel = null;
		GameText.returnLabel = null;
		GameText.communicateLabel = null;
		GameText.gatherLabel = null;
		GameText.knockoutLabel = null;
		GameText.cancelLabel = null;
		GameText.displayLabel = null;
		GameText.groupInfoLabel = null;
		GameText.questItemsLabel = null;
		GameText.groupLabel = null;
		GameText.inviteToGroupQuestion = null;
		GameText.acceptLabel = null;
		GameText.inviteToGroupLabel = null;
		GameText.leaveLabel = null;
		GameText.kickFromGroupLabel = null;
		GameText.addFriendLabel = null;
		GameText.functionsLabel = null;
		GameText.chatTalkLabel = null;
		GameText.guildLabel = null;
		GameText.incomingMessagesLabel = null;
		GameText.guildMasterLabel = null;
		GameText.notificationLabel = null;
		GameText.thisItemLabel = null;
		GameText.changeLabel = null;
		GameText.noSimilarEquipmentMessage = null;
		GameText.registerLabel = null;
		GameText.emptyNameOrPasswordMessage = null;
		GameText.emptyCharacterNameMessage = null;
		GameText.doneLabel = null;
		GameText.settingsLabel = null;
		GameText.priorityLabel = null;
		GameText.damageLabel = null;
		GameText.mpCostLabel = null;
		GameText.targetCountLabel = null;
		GameText.splashRangeLabel = null;
		GameText.cooldownLabel = null;
		GameText.skillLabel = null;
		GameText.autoRecoverLabel = null;
		GameText.autoAttackLabel = null;
		GameText.onPrefix = null;
		GameText.offPrefix = null;
		GameText.addFriendPrompt = null;
		GameText.emptyListMessage = null;
		GameText.friendListLabel = null;
		GameText.blacklistLabel = null;
		GameText.updateLabel = null;
		GameText.nextPageLabel = null;
		GameText.previousPageLabel = null;
		GameText.deleteFriendLabel = null;
		GameText.eventsLabel = null;
		GameText.friendInviteLabel = null;
		GameText.groupInviteTitle = null;
		GameText.viewLabel = null;
		GameText.keyInputLabel = null;
		GameText.touchInputLabel = null;
		GameText.withdrawLabel = null;
		GameText.depositLabel = null;
		GameText.checkingDataMessage = null;
		GameText.insufficientEnergyMessage = null;
		GameText.bagFullMessage = null;
		GameText.autoPickupLabel = null;
		GameText.completionLevelLabel = null;
		GameText.completedLabel = null;
		GameText.rewardColonLabel = null;
		GameText.questReplyLabel = null;
		GameText.duelInviteLabel = null;
		GameText.duelLabel = null;
		GameText.duelInviteFormat = null;
		GameText.effectLabel = null;
		GameText.learnLabel = null;
		GameText.causeWord = null;
		GameText.inWord = null;
		GameText.connectionFailedMessage = null;
		GameText.dataFetchFailedMessage = null;
		GameText.zoneLabel = null;
		GameText.beriCurrency = null;
		GameText.rubyCurrency = null;
		GameText.emailOrPhoneLabel = null;
		GameText.passwordPrompt = null;
		GameText.characterNameLabel = null;
		GameText.receivedColonLabel = null;
		GameText.repeatSuffix = null;
		GameText.newQuestLabel = null;
		GameText.goMeetNpcFormat = null;
		GameText.questInfoLabel = null;
		GameText.teleportLabel = null;
		GameText.sellWantText = null;
		GameText.whiteLabel = null;
		GameText.noWhiteItemsMessage = null;
		GameText.whiteGreenLabel = null;
		GameText.noWhiteGreenItemsMessage = null;
		GameText.sellMultipleLabel = null;
		GameText.itemWord = null;
		GameText.quitGameMessage = null;
		GameText.quitMessage = null;
		GameText.deleteModeMessage = null;
		GameText.dayUnit = null;
		GameText.hourUnit = null;
		GameText.minuteUnit = null;
		GameText.characterDeletedMessage = null;
		GameText.characterLockedMessage = null;
		GameText.deleteCharacterLabel = null;
		GameText.innateSkillLabel = null;
		GameText.loadingLabel = null;
		GameText.loadingDataMessage = null;
		GameText.logoutLabel = null;
		GameText.supportPersonText = null;
		GameText.positionLabel = null;
		GameText.freeLabel = null;
		GameText.screenLabel = null;
		GameText.enterGameLabel = null;
		GameText.chooseSupportLabel = null;
		GameText.potentialLabel = null;
		GameText.noPotentialPointsMessage = null;
		GameText.loggingInMessage = null;
		GameText.worldChannelLabel = null;
		GameText.enterContentLabel = null;
		GameText.upgradeLabel = null;
		GameText.materialWord = null;
		GameText.takeOutLabel = null;
		GameText.putInLabel = null;
		GameText.enhanceLabel = null;
		GameText.splitItemLabel = null;
		GameText.destroyLabel = null;
		GameText.combineMaterialLabel = null;
		GameText.combineLabel = null;
		GameText.combineAmountPrompt = null;
		GameText.switchToVirtualKeyboardLabel = null;
		GameText.switchToTouchLabel = null;
		GameText.disableSlaughterState = null;
		GameText.slaughterStateOn = null;
		GameText.tradeLabel = null;
		GameText.lockLabel = null;
		GameText.depositMoneyLabel = null;
		GameText.confirmLabel = null;
		GameText.transferAmountPrompt = null;
		GameText.tradeInviteLabel = null;
		GameText.tradeInviteText = null;
		GameText.tradeAmountPrompt = null;
		GameText.delivererText = null;
		GameText.transportLabel = null;
		GameText.exchangeGoodsLabel = null;
		GameText.selfInfoLabel = null;
		GameText.xpLabel = null;
		GameText.chooseFriendPrompt = null;
		GameText.supportText = null;
		GameText.allLabel = null;
		GameText.chestLabel = null;
		GameText.autoCutLabel = null;
		GameText.autoPutInChestQuestion = null;
		GameText.cannotChangeStateMessage = null;
		GameText.quantityLabel = null;
		GameText.seaOnlySkillMessage = null;
		GameText.fullHpMessage = null;
		GameText.fullEnergyMessage = null;
		GameText.lowConfigLabel = null;
		GameText.performSkillMessage = null;
		GameText.activeSkillLabel = null;
		GameText.supportSkillLabel = null;
		GameText.seaSkillLabel = null;
		GameText.professionSkillLabel = null;
		GameText.newGameLabel = null;
		GameText.loginOrAccountLabel = null;
		GameText.registrationSuccessMessage = null;
		GameText.guideLabel = null;
		GameText.skipLabel = null;
		GameText.pirateLabel = null;
		GameText.playWishMessage = null;
		GameText.learnGapMessage = null;
		GameText.ownedLabel = null;
		GameText.cancelQuestLabel = null;
		GameText.equippedLabel = null;
		GameText.newSkillLabel = null;
		GameText.itemCountWord = null;
		GameText.addPointsToPrompt = null;
		GameText.expandLabel = null;
		GameText.takeAllMaterialsLabel = null;
		GameText.takeAllGemsLabel = null;
		GameText.cutAllMaterialsLabel = null;
		GameText.cutAllGemsLabel = null;
		GameText.takeHowManyPrompt = null;
		GameText.enterQuantityMessage = null;
		GameText.cutHowManyPrompt = null;
		GameText.searchLabel = null;
		GameText.readyLabel = null;
		GameText.cancelSearchLabel = null;
		GameText.pvpWelcomeMessage = null;
		GameText.searchingOpponentMessage = null;
		GameText.readyCountdownMessage = null;
		GameText.cancelSearchMessage = null;
		GameText.pvpPointsLabel = null;
		GameText.winLoseLabel = null;
		GameText.waitOpponentMessage = null;
		GameText.opponentReadyMessage = null;
		GameText.inMatchMessage = null;
		GameText.noUpgradeItemMessage = null;
		GameText.wantToBuyText = null;
		GameText.attackLabel = null;
		GameText.supportStatLabel = null;
		GameText.noSupportSkillMessage = null;
		GameText.groupInternalPointsLabel = null;
		GameText.levelUpSuffix = null;
		GameText.supportTabLabel = null;
		GameText.homeLabel = null;
		GameText.forumLabel = null;
		GameText.changePasswordLabel = null;
		GameText.forgotPasswordLabel = null;
		GameText.wantPartyText = null;
		GameText.joinGroupLabel = null;
		GameText.adminTestLabel = null;
		GameText.inlayLabel = null;
		GameText.holeLabel = null;
		GameText.noItemAddedMessage = null;
		GameText.noGemMessage = null;
		GameText.inlayItemLabel = null;
		GameText.holeItemLabel = null;
		GameText.splitGemLabel = null;
		GameText.takeGemLabel = null;
		GameText.combineGemLabel = null;
		GameText.openNextLabel = null;
		GameText.combineGemShortLabel = null;
		GameText.playNextLabel = null;
		GameText.topUpLabel = null;
		GameText.topUpSendingMessage = null;
		GameText.quitToLoginMessage = null;
		GameText.lockedLabel = null;
		GameText.noCombineAmountMessage = null;
		GameText.combineContinueLabel = null;
		GameText.soundLabel = null;
		GameText.bgmLabel = null;
		GameText.effectsLabel = null;
		GameText.unequipLabel = null;
		GameText.listLabel = null;
		GameText.autoReviveItemLabel = null;
		GameText.autoReviveOnMessage = null;
		GameText.useReviveItemMessage = null;
		GameText.redLineFailedMessage = null;
		GameText.redLinePassedMessage = null;
		GameText.activeEvilSkillLabel = null;
		GameText.innateEvilSkillLabel = null;
		GameText.supportEvilSkillLabel = null;
		GameText.startLabel = null;
		GameText.chooseFlagLabel = null;
		GameText.clearMemoryLabel = null;
		GameText.clearMemoryMessage = null;
		GameText.cannotConnectTapMessage = null;
		GameText.crewLabel = null;
		GameText.brothersLabel = null;
		GameText.minutesAgoSuffix = null;
		GameText.hoursSuffix = null;
		GameText.captainLabel = null;
		GameText.firstMateLabel = null;
		GameText.navigatorLabel = null;
		GameText.sailorLabel = null;
		GameText.giftLabel = null;
		GameText.questTitleLabel = null;
		GameText.levelLabel = null;
		GameText.expelLabel = null;
		GameText.giftAction = null;
		GameText.promoteLabel = null;
		GameText.leaveCrewLabel = null;
		GameText.youWantPrefix = null;
		GameText.leaveCrewSuffix = null;
		GameText.statsLabel = null;
		GameText.crewAnnouncementPrompt = null;
		GameText.crewAnnouncementLabel = null;
		GameText.rejectLabel = null;
		GameText.crewJoinRequestText = null;
		GameText.contributeLabel = null;
		GameText.chooseSignPrompt = null;
		GameText.makeCrewFlagText = null;
		GameText.inviteToCrewLabel = null;
		GameText.applyToCrewLabel = null;
		GameText.crewInviteLabel = null;
		GameText.crewInviteText = null;
		GameText.transformLabel = null;
		GameText.transferEnhanceLabel = null;
		GameText.rateLabel = null;
		GameText.transferEnhanceText = null;
		GameText.needAutoAttackMessage = null;
		GameText.crewSuffix = null;
		GameText.upgradeAction = null;
		GameText.yesterdayLabel = null;
		GameText.weekAgoLabel = null;
		GameText.youLabel = null;
		GameText.crewStorageLabel = null;
		GameText.rebirthLabel = null;
		GameText.rebirthPrefix = null;
		GameText.announcementTitle = null;
		GameText.haHaLabel = null;
		GameText.under18Message = null;
		GameText.receiveGiftLabel = null;
		GameText.receivedGiftLabel = null;
		GameText.finalAchievementLabel = null;
		GameText.notSoldLabel = null;
		GameText.showNameLabel = null;
		GameText.pageLabel = null;
		GameText.waitingRoomSuffix = null;
		GameText.showHatLabel = null;
		GameText.fashionWeaponLabel = null;
		GameText.pageWord = null;
		GameText.noDataMessage = null;
		GameText.retrieveLabel = null;
		GameText.stopSellLabel = null;
		GameText.weaponHatLabel = null;
		GameText.outfitLabel = null;
		GameText.jewelryLabel = null;
		GameText.materialsTabLabel = null;
		GameText.itemsTabLabel = null;
		GameText.enhanceEvilLabel = null;
		GameText.enhanceSkillLabel = null;
		GameText.shopLabel = null;
		GameText.currentLabel = null;
		GameText.deputyBoardLabel = null;
		GameText.maxLabel = null;
		GameText.maxLevelLabel = null;
		GameText.extolLabel = null;
		GameText.evilLevelLabel = null;
		GameText.decorationLabel = null;
		GameText.exchangeGiftLabel = null;
		GameText.checkLabel = null;
		GameText.giftsLabel = null;
		GameText.playTimeWarningMessage = null;
		GameText.passedTrialMessage = null;
		GameText.trialFailedMessage = null;
		GameText.searchingForOpponentMessage = null;
		GameText.inMatchStatusLabel = null;
		GameText.searchWhenReadyLabel = null;
		GameText.openLabel = null;
		GameText.questsLabel = null;
		GameText.wantedLabel = null;
		GameText.noMonsterNearbyMessage = null;
		GameText.levelInsufficientMessage = null;
		GameText.sceneBackgroundLabel = null;
		GameText.serverShortLabel = null;
		GameText.changeItemLabel = null;
		GameText.noEquipmentSetMessage = null;
		GameText.changeDoneMessage = null;
		GameText.setupDoneMessage = null;
		GameText.quickCheckLabel = null;
		GameText.materialsLabel = null;
		GameText.inlayGemsLabel = null;
		GameText.bothLabel = null;
		GameText.quickChatLabel = null;
		GameText.systemLabel = null;
		GameText.disconnectedAutoLoginMessage = null;
		GameText.activityLabel = null;
		GameText.proficiencyLabel = null;
		GameText.fanpageLabel = null;
		GameText.perfectLabel = null;
		GameText.perfectTitleLabel = null;
		GameText.noGemToInlayMessage = null;
		GameText.craftAuthorLabel = null;
		GameText.triggerLabel = null;
		GameText.hiddenTriggerLabel = null;
		GameText.treasureLabel = null;
		GameText.gruSoundLabel = null;
		GameText.barkSoundLabel = null;
		GameText.smashLabel = null;
		GameText.addCraftLabel = null;
		GameText.subtractCraftLabel = null;
		GameText.friendlyLabel = null;
		GameText.superRankLabel = null;
		GameText.duelRubyFormat = null;
		GameText.superGemLabel = null;
		GameText.superGemDesc = null;
		GameText.materialGemLabel = null;
		GameText.challengeLabel = null;
		GameText.crewChallengeLabel = null;
		GameText.matchListLabel = null;
		GameText.sortLabel = null;
		GameText.rankPositionLabel = null;
		GameText.needGemsMessage = null;
		GameText.crewDuelFormat = null;
		GameText.combineItemLabel = null;
		GameText.combineEquipmentLabel = null;
		GameText.showSupportLabel = null;
		GameText.rabbitEarsLabel = null;
		GameText.featureBuildingMessage = null;
		GameText.levelDropLabel = null;
		GameText.superEnhanceLabel = null;
		GameText.enhanceDialLabel = null;
		GameText.enhancePlusLabel = null;
		GameText.chooseConfigQuestion = null;
		GameText.configHintText = null;
		GameText.lowLabel = null;
		GameText.veryLowLabel = null;
		GameText.highLabel = null;
		GameText.infoHeader = null;
		GameText.fullSetHeader = null;
		GameText.statsHeaderPrefix = null;
		GameText.inlayHeader = null;
		GameText.sellBeryLabel = null;
		GameText.sellBeryPrompt = null;
		GameText.addPrefix = null;
		GameText.compareFeatureText = null;
		GameText.clearRecallLabel = null;
		GameText.bagSellHintText = null;
		// Already null unless other code assigned it, since initStrings never sets it.
		GameText.reservedLabel = null;
		GameText.blockInviteLabel = null;
		GameText.blockedStrangerMessage = null;
		GameText.spareLabel = null;
		GameText.chooseFromFormat = null;
		GameText.noBoxItemMessage = null;
		GameText.tierSuffix = null;
		GameText.superBossLabel = null;
		GameText.buffDescriptionText = null;
		GameText.giveRubyLabel = null;
		GameText.giftChestLabel = null;
		GameText.dissectLabel = null;
		GameText.standardSuffix = null;
		GameText.byLabel = null;
		GameText.wantedListLabel = null;
		GameText.wantedIssuedLabel = null;
		GameText.firstPageMessage = null;
		GameText.lastPageMessage = null;
		GameText.issuedLabel = null;
		GameText.claimedLabel = null;
		GameText.claimRewardLabel = null;
		GameText.emptyWantedListMessage = null;
		GameText.topUpAchievementLabel = null;
		GameText.topUpRewardLabel = null;
		GameText.topUpAccumulateLabel = null;
		GameText.itemNameHeader = null;
		GameText.auctionPriceHeader = null;
		GameText.buyoutPriceHeader = null;
		GameText.timeLeftHeader = null;
		GameText.itemNameShort = null;
		GameText.auctionPriceShort = null;
		GameText.buyoutPriceShort = null;
		GameText.timeLeftShort = null;
		GameText.notOpenedLabel = null;
		GameText.boostEvilFruitText = null;
		GameText.playerSkillsText = null;
		GameText.characterWord = null;
		GameText.badgeStorageLabel = null;
		GameText.betLabel = null;
		GameText.allInLabel = null;
		GameText.bigBetLabel = null;
		GameText.smallBetLabel = null;
		GameText.betPlacedLabel = null;
		GameText.doorLabel = null;
		GameText.betAmountPrompt = null;
		GameText.betRuleText = null;
		GameText.betHistoryLabel = null;
		GameText.pickCakeLabel = null;
		GameText.contributionLabel = null;
		GameText.rubySpendLabel = null;
		GameText.pointWord = null;
		GameText.journeyBadgeLabel = null;
		GameText.fashionUpgradeLabel = null;
		GameText.accumulateLabel = null;
		GameText.titleLabel = null;
		GameText.masterRankLabel = null;
		GameText.apprenticeRankLabel = null;
		GameText.masterLevelLabel = null;
		GameText.personalMasterPointsLabel = null;
		GameText.playerLabel = null;
		GameText.masterApprenticeLabel = null;
		GameText.wantMasterSuffix = null;
		GameText.masterPointsLabel = null;
		GameText.leaveMasterLabel = null;
		GameText.leaveMasterTitle = null;
		GameText.petCollectionLabel = null;
		GameText.petLabel = null;
		// Array fields are cleared after all the single strings; the arrays themselves are not
		// emptied, only unlinked from these fields.
		GameText.targetModeNames = null;
		GameText.skillKeyNames = null;
		GameText.statNames = null;
		GameText.crewRoleNames = null;
		GameText.combatStatKeys = null;
		GameText.skillTypeNames = null;
		GameText.dropTypeNames = null;
		GameText.targetScopeNames = null;
		GameText.statusEffectNames = null;
		GameText.characterDescriptions = null;
		GameText.enhanceOptionNames = null;
		GameText.crewInfoLabels = null;
		GameText.menuItemNames = null;
		GameText.tutorialHintTexts = null;
		GameText.potionUseOptions = null;
		GameText.skillAutoOptions = null;
		GameText.attackAutoOptions = null;
		GameText.resourceFolderNames = null;
		GameText.serialLabels = null;
		// These ten lines null the same arrays clearIdentityLists handles, so calling
		// clearIdentityLists after clears changes nothing.
		GameText.identityFormLabels = null;
		GameText.sampleIdentityValues = null;
		GameText.tradeStatusNames = null;
		GameText.equipmentSetNames = null;
		GameText.formationNames = null;
		GameText.crewMessageTexts = null;
		GameText.levelRangeNames = null;
		GameText.bonusDescriptions = null;
		GameText.villageHintTexts = null;
		GameText.blockOptionNames = null;
		GameText.blockDescriptionTexts = null;
		GameText.chatActionSuffixes = null;
		// Nulls only the outer reference; the three row arrays stay reachable through any
		// reference a caller kept to the whole table or to a row.
		GameText.lootFilterOptions = null;
	}
}
