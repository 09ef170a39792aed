/*
 * Holds the client's Vietnamese interface text in public static fields: single strings for labels,
 * prompts, messages, prefixes, suffixes and format patterns, and arrays indexed by mode, stat,
 * role, option or tip number. loadStrings fills them with literals and newly built arrays. clears
 * sets them back to null. clearFormFields nulls only ten of the arrays. The static block calls
 * Static.regClass and then cinitclone, which calls Loader.addValue and then clearFormFields; it
 * assigns no text itself. All values are shared class-wide, and any code may reassign them, since
 * none of the fields is final.
 */
package game12;

/**
 * Final, with only static members, so code reaches it through the class name. Java still supplies
 * an implicit public no-argument constructor, and any instance made that way shares the same
 * static fields. Every field is public and non-final, so any caller can replace a value at any
 * time. loadStrings and clears overwrite them in bulk.
 */
public final class GameStrings {
	/**
	 * No field declared here has an initializer, so each reads null from class initialization
	 * until loadStrings assigns it, and again after clears. Concatenating a null into text
	 * produces the letters "null", while calling a method on it throws NullPointerException.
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
	public static String connectionErrorMsg;
	public static String nextLabel;
	public static String levelAbbrev;
	public static String reviveLabel;
	public static String returnToVillage;
	public static String reviveChoicePrompt;
	public static String returnPrompt;
	public static String receiveExpLabel;
	public static String createLabel;
	public static String selectLabel;
	public static String downloadLabel;
	public static String menuLabel;
	public static String inventoryLabel;
	public static String useLabel;
	public static String equipFlagLabel;
	public static String killModeLabel;
	public static String infoLabel;
	public static String unequipFlagLabel;
	public static String disableKillLabel;
	public static String shortcutsLabel;
	public static String keyPrefix;
	public static String addPointsLabel;
	public static String infoTitle;
	public static String priceLabel;
	public static String addPointsPrompt;
	public static String addPointsTitle;
	public static String potentialPointsLabel;
	public static String skillsLabel;
	public static String addOnePointMsg;
	public static String maxSkillLevelMsg;
	public static String buyLabel;
	public static String buyQuantityPrompt;
	public static String pleaseWaitMsg;
	public static String sellLabel;
	public static String discardLabel;
	public static String sellPromptFormat;
	public static String discardPromptFormat;
	public static String questsLabel;
	public static String mainSuffix;
	public static String subSuffix;
	public static String equipmentLabel;
	public static String receiveLabel;
	public static String returnLabel;
	public static String communicateLabel;
	public static String gatherLabel;
	public static String takedownLabel;
	public static String cancelLabel;
	public static String displayLabel;
	public static String groupInfoLabel;
	public static String questItemsLabel;
	public static String groupLabel;
	public static String groupInvitePrompt;
	public static String acceptLabel;
	public static String inviteToGroupLabel;
	public static String leaveGroupLabel;
	public static String kickFromGroupLabel;
	public static String addFriendLabel;
	public static String functionsLabel;
	public static String conversationLabel;
	public static String guildLabel;
	public static String incomingMsgLabel;
	public static String guildLeaderLabel;
	public static String notificationLabel;
	public static String thisItemLabel;
	public static String changeLabel;
	public static String noSimilarEquipMsg;
	public static String registerLabel;
	public static String emptyNamePasswordMsg;
	public static String emptyCharacterNameMsg;
	public static String doneLabel;
	public static String settingsLabel;
	public static String priorityLabel;
	public static String damageLabel;
	public static String mpCostLabel;
	public static String targetCountLabel;
	public static String rangeLabel;
	public static String healSkillLabel;
	public static String skillLabel;
	public static String selfReviveLabel;
	public static String autoAttackLabel;
	public static String onPrefix;
	public static String offPrefix;
	public static String friendRequestText;
	public static String noOneInListMsg;
	public static String friendListLabel;
	public static String blacklistLabel;
	public static String updateLabel;
	public static String nextPageLabel;
	public static String prevPageLabel;
	public static String deleteFriendLabel;
	public static String eventsLabel;
	public static String friendInviteLabel;
	public static String groupInviteLabel;
	public static String viewLabel;
	public static String keyboardSensitivityLabel;
	public static String touchSensitivityLabel;
	public static String pickUpLabel;
	public static String cutIntoLabel;
	public static String checkingDataMsg;
	public static String notEnoughEnergyMsg;
	public static String inventoryFullMsg;
	public static String autoPickLabel;
	public static String completionLevelLabel;
	public static String completedLabel;
	public static String rewardColonLabel;
	public static String questColonLabel;
	public static String duelInviteLabel;
	public static String duelLabel;
	public static String duelInviteFormat;
	public static String effectLabel;
	public static String learnLabel;
	public static String dealLabel;
	public static String inLabel;
	public static String noConnectionLongMsg;
	public static String dataFetchFailedMsg;
	public static String zoneLabel;
	public static String beriCurrency;
	public static String rubyCurrency;
	public static String emailOrPhoneLabel;
	public static String password2;
	public static String characterNameLabel;
	public static String receivedColonLabel;
	public static String repeatLabel;
	public static String newQuestLabel;
	public static String goMeetNpcFormat;
	public static String questInfoLabel;
	public static String transferLabel;
	public static String sellPrefix;
	public static String whiteLabel;
	public static String noWhiteItemMsg;
	public static String whiteGreenLabel;
	public static String noWhiteGreenItemMsg;
	public static String sellManyLabel;
	public static String itemWord;
	public static String exitGamePrompt;
	public static String exitPrompt;
	public static String deleteModePrompt;
	public static String dayLabel;
	public static String hourLabel;
	public static String minuteLabel;
	public static String deletePermanentMsg;
	public static String lockedCharacterMsg;
	public static String deleteCharacterLabel;
	public static String innateSkillLabel;
	public static String loadingPrefix;
	public static String loadingDataMsg;
	public static String logoutLabel;
	public static String supportPersonText;
	public static String positionPrefix;
	public static String freeLabel;
	public static String screenLabel;
	public static String enterGameLabel;
	public static String chooseSupportLabel;
	public static String potentialLabel;
	public static String noPotentialMsg;
	public static String loggingInMsg;
	public static String worldChannelLabel;
	public static String enterContentPrompt;
	public static String upgradeLabel;
	public static String materialLabel;
	public static String takeOutLabel;
	public static String putInLabel;
	public static String enhanceLabel;
	public static String splitItemLabel;
	public static String destroyLabel;
	public static String mergeMaterialLabel;
	public static String mergeLabel;
	public static String mergeAmountPrompt;
	public static String switchVirtualKeysLabel;
	public static String switchTouchLabel;
	public static String disableKillStateLabel;
	public static String killStateOnMsg;
	public static String tradeLabel;
	public static String lockLabel;
	public static String depositMoneyLabel;
	public static String confirmLabel;
	public static String transferAmountPrompt;
	public static String tradeInviteLabel;
	public static String tradeInviteMsg;
	public static String tradeAmountPrompt;
	public static String moverText;
	public static String transportLabel;
	public static String swapItemsLabel;
	public static String bodyInfoLabel;
	public static String xpLabel;
	public static String chooseFriendMsg;
	public static String helpMsg;
	public static String allLabel;
	public static String chestLabel;
	public static String autoCutLabel;
	public static String autoPutMsg;
	public static String cannotChangeWhileHurtMsg;
	public static String quantityLabel;
	public static String seaOnlySkillMsg;
	public static String bloodFullMsg;
	public static String energyFullMsg;
	public static String lowConfigLabel;
	public static String skillComboMsg;
	public static String activeSkillLabel;
	public static String supportSkillLabel;
	public static String seaSkillLabel;
	public static String professionSkillLabel;
	public static String newPlayerLabel;
	public static String loginAccountLabel;
	public static String registerSuccessMsg;
	public static String guideLabel;
	public static String skipLabel;
	public static String pirateHuntLabel;
	public static String wishPlayMsg;
	public static String meetGapLabel;
	public static String ownedLabel;
	public static String cancelNvLabel;
	public static String equippedLabel;
	public static String newSkillLabel;
	public static String foodWord;
	public static String addPointsIntoPrompt;
	public static String expandLabel;
	public static String takeAllMaterialLabel;
	public static String takeAllGemLabel;
	public static String cutAllMaterialLabel;
	public static String cutAllGemLabel;
	public static String takeAmountPrompt;
	public static String enterAmountMsg;
	public static String cutAmountPrompt;
	public static String searchLabel;
	public static String readyLabel;
	public static String cancelSearchLabel;
	public static String pvpWelcomeMsg;
	public static String searchingOpponentMsg;
	public static String thirtySecondsReadyMsg;
	public static String cancelledSearchMsg;
	public static String pvpPointsLabel;
	public static String winLossLabel;
	public static String waitOpponentReadyMsg;
	public static String opponentReadyMsg;
	public static String enteringMatchMsg;
	public static String noItemToUpgradeMsg;
	public static String wantToBuyPrefix;
	public static String attackColonLabel;
	public static String supportColonLabel;
	public static String noSupportSkillMsg;
	public static String teamInternalPointsLabel;
	public static String levelUpSuffix;
	public static String supportLabel;
	public static String homepageLabel;
	public static String forumLabel;
	public static String changePasswordLabel;
	public static String forgotPasswordLabel;
	public static String partyInviteSuffix;
	public static String joinGroupLabel;
	public static String adminTestLabel;
	public static String inspectLabel;
	public static String holeLabel;
	public static String noItemPutMsg;
	public static String noGemMsg;
	public static String inspectItemLabel;
	public static String holeItemLabel;
	public static String removeGemLabel;
	public static String takeGemInspectLabel;
	public static String mergeGemInspectLabel;
	public static String continueLabel;
	public static String mergeGemLabel;
	public static String playOnLabel;
	public static String topUpLabel;
	public static String sendingTopUpMsg;
	public static String logoutConfirmMsg;
	public static String lockedLabel;
	public static String noMergeAmountMsg;
	public static String mergeContinueLabel;
	public static String soundLabel;
	public static String bgmLabel;
	public static String effectSoundLabel;
	public static String unequipLabel;
	public static String listLabel;
	public static String selfReviveItemLabel;
	public static String autoReviveOnMsg;
	public static String reviveItemUseMsg;
	public static String redLineFailMsg;
	public static String redLinePassedMsg;
	public static String evilActiveSkillLabel;
	public static String evilInternalSkillLabel;
	public static String evilSupportSkillLabel;
	public static String startLabel;
	public static String chooseFlagLabel;
	public static String clearCacheLabel;
	public static String clearCacheMsg;
	public static String cannotConnectTapMsg;
	public static String iceLabel;
	public static String crewLabel;
	public static String minutesAgoSuffix;
	public static String hoursSuffix;
	public static String captainLabel;
	public static String viceCaptainLabel;
	public static String navigatorLabel;
	public static String crewMemberLabel;
	public static String giftLabel;
	public static String questLabel;
	public static String levelLabel;
	public static String expelLabel;
	public static String giftLabel2;
	public static String rankLabel;
	public static String leaveGuildLabel;
	public static String wantToPrefix;
	public static String leaveGuildQuestion;
	public static String guildSymbolLabel;
	public static String newGuildAnnouncementMsg;
	public static String guildAnnouncementTitle;
	public static String refuseLabel;
	public static String wantsToJoinGuildMsg;
	public static String contributionLabel;
	public static String chooseLabel;
	public static String chooseGuildFlagMsg;
	public static String inviteToGuildLabel;
	public static String requestJoinGuildLabel;
	public static String guildInviteLabel;
	public static String inviteGuildMsg;
	public static String transformLabel;
	public static String transferEnhanceLabel;
	public static String rateLabel;
	public static String transferEnhanceCostMsg;
	public static String setAutoAttackFirstMsg;
	public static String guildSuffix;
	public static String upgradeLabel2;
	public static String yesterdayLabel;
	public static String lastWeekLabel;
	public static String youLabel;
	public static String guildTreasuryLabel;
	public static String rebirthLabel;
	public static String rebirthColonLabel;
	public static String notificationLabel2;
	public static String hahaLabel;
	public static String under18Msg;
	public static String receiveGiftLabel;
	public static String receivedLabel;
	public static String finalAchievementLabel;
	public static String notSoldLabel;
	public static String showNameLabel;
	public static String pagePrefix;
	public static String peopleInWaitingRoomMsg;
	public static String showRingLabel;
	public static String fashionWeaponLabel;
	public static String pageLabel;
	public static String noDataMsg;
	public static String receiveBackLabel;
	public static String stopSellingLabel;
	public static String weaponRingLabel;
	public static String outfitLabel;
	public static String jewelryLabel;
	public static String materialCategory;
	public static String itemCategory;
	public static String evilEnhanceLabel;
	public static String skillEnhanceLabel;
	public static String shopLabel;
	public static String currentLabel;
	public static String viceGuildLabel;
	public static String maxLabel;
	public static String maxLevelLabel;
	public static String extolLabel;
	public static String evilLevelLabel;
	public static String decorationLabel;
	public static String exchangeLabel;
	public static String checkLabel;
	public static String giftLabel3;
	public static String playTimeWarningMsg;
	public static String waterfallPassedMsg;
	public static String waterfallFailMsg;
	public static String searchingForYouMsg;
	public static String enteringMatchLabel;
	public static String searchWhenReadyLabel;
	public static String openLabel;
	public static String questsLabel2;
	public static String wantedLabel;
	public static String noMonsterEventMsg;
	public static String levelInsufficientMsg;
	public static String backgroundLabel;
	public static String serverLabel;
	public static String changeEquipmentLabel;
	public static String noEquipSettingMsg;
	public static String changeDoneSuffix;
	public static String setupDoneSuffix;
	public static String quickLookLabel;
	public static String materialLabel2;
	public static String gemLabel;
	public static String bothLabel;
	public static String quickChatLabel;
	public static String systemLabel;
	public static String disconnectedAutoLoginMsg;
	public static String activityLabel;
	public static String proficiencyLabel;
	public static String fanpageLabel;
	public static String perfectLabel;
	public static String perfectLabel2;
	public static String noGemInsertedMsg;
	public static String authorLabel;
	public static String kichLabel;
	public static String hiddenKichLabel;
	public static String treasureChestLabel;
	public static String gruuuLabel;
	public static String gauLabel;
	public static String smashLabel;
	public static String addAuthorLabel;
	public static String reduceAuthorLabel;
	public static String socialLabel;
	public static String upgradeLevelLabel;
	public static String duelInviteFeeMsg;
	public static String superGemLabel;
	public static String superGemLowerLabel;
	public static String materialGemLabel;
	public static String duelLabel2;
	public static String guildDuelLabel;
	public static String duelListLabel;
	public static String sortLabel;
	public static String positionLabel;
	public static String needGemsMsg;
	public static String guildDuelFeeMsg;
	public static String mergeItemsLabel;
	public static String mergeEquipLabel;
	public static String showSupportLabel;
	public static String rabbitEarsLabel;
	public static String underConstructionMsg;
	public static String subsidyLabel;
	public static String superEnhanceLabel;
	public static String dialEnhanceLabel;
	public static String enhancePlusLabel;
	public static String chooseConfigMsg;
	public static String configHintMsg;
	public static String lowLabel;
	public static String veryLowLabel;
	public static String highLabel;
	public static String infoHeader;
	public static String fullSetHeader;
	public static String indexHeader;
	public static String gemHeader;
	public static String sellBeryLabel;
	public static String sellBeriAmountPrompt;
	public static String addPrefix;
	public static String compareFeatureMsg;
	public static String deleteMemoryLabel;
	public static String bagPromptMsg;
	public static String spareLabel;
	public static String blockInviteLabel;
	public static String blockMessageMsg;
	public static String spareMessage;
	public static String chooseTakeFormat;
	public static String noGiftBoxItemMsg;
	public static String rankSuffix;
	public static String superCamoLabel;
	public static String statHelpText;
	public static String rubyGiftLabel;
	public static String giftBoxLabel;
	public static String openGiftLabel;
	public static String standardSuffix;
	public static String byLabel;
	public static String wantedListLabel;
	public static String wantedIssuedLabel;
	public static String firstPageMsg;
	public static String lastPageMsg;
	public static String issuedLabel;
	public static String claimedLabel;
	public static String claimRewardLabel;
	public static String emptyListMsg;
	public static String topUpAchievementLabel;
	public static String topUpRewardLabel;
	public static String topUpAccumLabel;
	public static String itemNameLabel;
	public static String startPriceLabel;
	public static String buyoutPriceLabel;
	public static String timeLeftLabel;
	public static String itemNameShort;
	public static String startPriceShort;
	public static String buyoutShort;
	public static String timeShort;
	public static String notOpenLabel;
	public static String evilFruitBoostMsg;
	public static String playerSkillLabel;
	public static String characterLabel;
	public static String badgeStoreLabel;
	public static String betLabel;
	public static String allInLabel;
	public static String taiLabel;
	public static String xiuLabel;
	public static String bettedLabel;
	public static String doorLabel;
	public static String betAmountPrompt;
	public static String betAmountRuleMsg;
	public static String betHistoryLabel;
	public static String catchCakeLabel;
	public static String dedicationLabel;
	public static String rubySpendLabel;
	public static String pointsWord;
	public static String journeyBadgeLabel;
	public static String fashionUpgradeLabel;
	public static String cumulativeAccumLabel;
	public static String titleColonLabel;
	public static String masterLabel;
	public static String apprenticeLabel;
	public static String masterLevelLabel;
	public static String personalMasterPointsLabel;
	public static String playerLabel;
	public static String apprenticeshipLabel;
	public static String wantsMasterMsg;
	public static String masterPointsLabel;
	public static String leaveMasterLower;
	public static String leaveMasterLabel;
	public static String petCollectionLabel;
	public static String petLabel;
	/**
	 * Eleven entries once loaded. Indexes 0 to 3 hold four mode names and indexes 4 to 10 hold
	 * seven colour words. An index of 11 or more throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] modeNames;
	/**
	 * Six single Latin letters, Q through Y in keyboard-row order, at indexes 0 to 5. keyPrefix is
	 * built to sit in front of one of them.
	 */
	public static String[] keyboardKeys;
	/**
	 * Five stat names at indexes 0 to 4. addPointsIntoPrompt ends in a space so one of these can
	 * follow it; addPointsIntoPrompt + statNames[1] ends in "vào Phòng thủ".
	 */
	public static String[] statNames;
	/**
	 * Six entries. Index 0 means all, and indexes 1 to 5 name, in the same order, the five roles
	 * that open weaponDescriptions 1 to 5. One role index from 1 to 5 therefore addresses both
	 * arrays.
	 */
	public static String[] roleNames;
	/**
	 * Six short Latin stat codes. The array differs in length and order from the five Vietnamese
	 * names in statNames, so a single index does not address both.
	 */
	public static String[] statKeys;
	/**
	 * Six target-type labels. Index 0 holds the undefined case, so a zero type code maps to a
	 * label rather than to an attack or support kind.
	 */
	public static String[] skillTargetTypes;
	/**
	 * Three categories in the same order as the three rows of pickupOptions (items, potions,
	 * gold), so category index k pairs with pickupOptions[k].
	 */
	public static String[] itemCategories;
	/**
	 * Four scopes. Index 0 covers all targets, and indexes 1 to 3 narrow it to self, self with
	 * allies, or opponents.
	 */
	public static String[] targetScopes;
	/**
	 * Eleven entries with index 0 meaning no effect, so a zero status code shows a neutral label.
	 * Indexes 1 to 10 are the actual effects.
	 */
	public static String[] statusEffects;
	/**
	 * Six entries whose index 0 is an empty string, which keeps indexes 1 to 5 aligned with the
	 * roles at roleNames 1 to 5.
	 */
	public static String[] weaponDescriptions;
	/**
	 * Five enhancement aids at indexes 0 to 4. Two of them state their own success bonus in the
	 * text, 50% and 100%.
	 */
	public static String[] enhanceOptions;
	/**
	 * Eight labels. The first seven end with a colon and a space so a value can follow directly:
	 * guildInfoLabels[3] + 5 gives "Cấp độ: 5". The last is a bare title with no colon.
	 */
	public static String[] guildInfoLabels;
	/**
	 * Sixteen menu entries at indexes 0 to 15. Inserting one in the middle shifts every later
	 * index, so anything that picks an entry by number must shift with it.
	 */
	public static String[] menuItems;
	/**
	 * Forty-five tutorial lines. Several steps come as neighbouring pairs, one phrased for key
	 * presses and the next for touch: indexes 4 and 5, 9 and 10, 12 and 13, 14 and 15, 17 and 18.
	 * The pairing exists only through position.
	 */
	public static String[] tutorialHints;
	/**
	 * Four entries. The first two end in a space so a threshold can be appended:
	 * potionUsageOptions[0] + "50%" gives "Dùng khi máu dưới 50%". The last two are complete
	 * phrases that set a preference.
	 */
	public static String[] potionUsageOptions;
	/**
	 * Three modes at indexes 0 to 2, ranging from all skills, to basic skills only, to no
	 * automation.
	 */
	public static String[] autoSkillOptions;
	/**
	 * Five entries. Indexes 1, 3 and 4 end with a trailing space so a skill name can follow;
	 * indexes 0 and 2 are complete phrases.
	 */
	public static String[] autoAttackOptions;
	/**
	 * A flat list of key and label pairs. Each even index holds a short lowercase key and the
	 * following odd index its Vietnamese label, so pair k occupies 2k and 2k+1. Sixteen entries
	 * give eight pairs.
	 */
	public static String[] resourceFolderPairs;
	/**
	 * Two labels for the entry fields of a card: serial number first, then card code.
	 */
	public static String[] serialLabels;
	/**
	 * Seven field labels whose indexes match the seven entries of sampleRegistrationValues. The
	 * two date labels spell out a day.month.year pattern with dots, and the matching sample values
	 * follow that pattern.
	 */
	public static String[] registrationFieldLabels;
	public static String[] sampleRegistrationValues;
	/**
	 * Five listing states at indexes 0 to 4. The order runs from waiting, to on sale, sold,
	 * expired and bought.
	 */
	public static String[] tradeStateLabels;
	public static String[] equipmentSetLabels;
	/**
	 * Nine options: three tower defences and a focus-defence order at 0 to 3, three tower attacks
	 * and an all-out attack at 4 to 7, and a final option at index 8.
	 */
	public static String[] defenseOptions;
	public static String[] guildTaskLabels;
	/**
	 * Seven entries. Five ranges, each eight levels wide, step down by two from "22 -> 30" to "14
	 * -> 22", followed by "1 -> 5". Index 6 is a single space, which draws as blank text rather
	 * than failing as null would.
	 */
	public static String[] levelRangeLabels;
	/**
	 * Six lines, each starting with indentation. Index 5 has a deeper indent and no dash, so it
	 * reads as a continuation of index 4 when the lines are shown in order.
	 */
	public static String[] buffDescriptions;
	/**
	 * Six multi-line tips. Each is split by \n into a heading line, some feature lines and a
	 * closing pointer to the guide board.
	 */
	public static String[] tipTexts;
	/**
	 * Seven entries that line up index for index with blockDescriptions. Index 0 blocks all
	 * contact, 1 to 5 block one kind each, and 6 controls whether the panel shows again.
	 */
	public static String[] blockOptions;
	public static String[] blockDescriptions;
	/**
	 * Seven entries. Indexes 0 and 6 are empty. Indexes 1 to 5 carry spaces on both sides and name
	 * the same contact kinds as blockOptions 1 to 5, so a sender name can go in front: "A" +
	 * chatPrefixes[5] gives "A thách đấu với bạn ".
	 */
	public static String[] chatPrefixes;
	/**
	 * A jagged array with three rows, matching itemCategories row for row. Each row lists the
	 * pickup choices for its category, ordered from most to least permissive.
	 */
	public static String[][] pickupOptions;

    static {
        // Runs once, when the JVM initializes the class. Static.regClass(17) is called before
        // cinitclone. An exception from either call surfaces as ExceptionInInitializerError, and
        // the class cannot be used after that.
        Static.regClass(17);
        // This block assigns no text itself. The label and message values come from loadStrings.
        cinitclone();
    }

    // Releases the form and option arrays.
    public static void clearFormFields() {
        // Nulls exactly ten arrays, grouped in pairs; the single strings and the other array
        // fields keep their values. Afterwards, indexing any of the ten, such as tipTexts[0],
        // throws NullPointerException until loadStrings builds them again.
        registrationFieldLabels = null;
        sampleRegistrationValues = null;

        tradeStateLabels = null;
        equipmentSetLabels = null;

        defenseOptions = null;
        guildTaskLabels = null;

        levelRangeLabels = null;
		buffDescriptions = null;

        tipTexts = null;
        blockOptions = null;
    }

    /**
     * Public, so code other than the static block can run it again. Each run calls
     * Loader.addValue(56) before clearFormFields, so the ten arrays end up null whatever the first
     * call left in them, unless that call throws.
     */
    public static void cinitclone() {
        Loader.addValue(56);
        clearFormFields();
    }

    // Fills in every text of the client.
    public static void loadStrings() {
        // Each call builds new arrays and reassigns the strings. A reference kept from an earlier
        // call still points at the old array, while the field moves to the new one. No field is
        // read inside, so the assignment order carries no dependency, and the method can run again
        // after clears or clearFormFields.
        petLabel = "Pet";
        petCollectionLabel = "Bộ Sưu Tập Thú Cưng";
        leaveMasterLabel = "Rời Sư đồ";
        leaveMasterLower = "rời Sư đồ";
        masterPointsLabel = "Điểm sư đồ";
        // Starts with a space and carries the rest of the sentence, so only a name goes in front:
        // "A" + wantsMasterMsg gives "A muốn bái bạn làm sư phụ.". groupInvitePrompt,
        // partyInviteSuffix, wantsToJoinGuildMsg and inviteGuildMsg use the same form.
        wantsMasterMsg = " muốn bái bạn làm sư phụ.";
        apprenticeshipLabel = "Bái sư";
        playerLabel = "Người Chơi";
        titleColonLabel = "Chức danh: ";
        masterLabel = "Sư phụ";
        apprenticeLabel = "Đệ tử";
        masterLevelLabel = "Cấp độ sư đồ: ";
        personalMasterPointsLabel = "Điểm sư đồ cá nhân: ";
        cumulativeAccumLabel = "Tích Luỹ Cộng Dồn";
        fashionUpgradeLabel = "Nâng Cấp Thời Trang";
        journeyBadgeLabel = "HUY HIỆU HÀNH TRÌNH";
        pointsWord = "điểm";
        rubySpendLabel = "Tích tiêu Ruby";
        dedicationLabel = "Cống hiến";
        catchCakeLabel = "Vớt bánh";
        betHistoryLabel = "Lịch Sử Đặt Cược";
        betLabel = "Đặt cược";
        allInLabel = "Tất tay";
        taiLabel = "Tài";
        xiuLabel = "Xỉu";
        // Both this and doorLabel end with a colon and no space, unlike xpLabel or pvpPointsLabel.
        // Whatever is joined after them must bring its own space.
        bettedLabel = "Đã cược:";
        doorLabel = "Cửa:";
        // The range uses a dot as the thousands separator, so 500.000 here reads as five hundred
        // thousand, not as a decimal. Parsing this text as a number with Java's default rules
        // would not give that value.
        betAmountPrompt = "Nhập số tiền (1000 - 500.000)";
        // States the amount rule as text only: a multiple of 1000 below 500.000, with 1000, 5000
        // and 25000 as examples. By that rule 2500 fails because it is not a multiple of 1000, and
        // 500000 fails the upper bound.
        betAmountRuleMsg = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
        notOpenLabel = "Chưa mở";
        itemNameLabel = "Tên vật phẩm";
        startPriceLabel = "Đấu giá";
        buyoutPriceLabel = "Giá chót";
        timeLeftLabel = "Thời gian còn";
        // The four short forms, from itemNameShort to timeShort, match itemNameLabel,
        // startPriceLabel, buyoutPriceLabel and timeLeftLabel in the same order. They give a
        // narrow column a header with the same meaning.
        itemNameShort = "Tên VP";
        startPriceShort = "Đ.Giá";
        buyoutShort = "G.Chót";
        timeShort = "T.Gian";
        badgeStoreLabel = "Kho Huy Hiệu";
        evilFruitBoostMsg = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
        playerSkillLabel = "chiêu thức người chơi";
        characterLabel = "nhân vật";
        topUpAchievementLabel = "Thành Tích Nạp Thẻ";
        topUpAccumLabel = "Tích luỹ nạp";
        topUpRewardLabel = "Phần Thưởng Nạp";
        byLabel = "Bởi";
        wantedListLabel = "Danh Sách Lệnh Truy Nã";
        wantedIssuedLabel = "Lệnh Truy Nã Đã Phát";
        // firstPageMsg and lastPageMsg are separate texts for the two ends of a paged list. Paging
        // code that reaches page one or the final page can pick one without composing text.
        firstPageMsg = "Bạn đang ở trang đầu tiên";
        lastPageMsg = "Bạn đang ở trang cuối cùng";
        issuedLabel = "Đã Phát";
        claimedLabel = "Đã Nhận";
        claimRewardLabel = "Nhận thưởng";
        emptyListMsg = "Danh sách trống";
        accountLabel = "Tài khoản";
        passwordLabel = "Mật khẩu";
        deleteLabel = "Xóa";
        chatLabel = "Chat";
        closeLabel = "Đóng";
        loginLabel = "Đăng nhập";
        backLabel = "Trở về";
        retryLabel = "Thử lại";
        exitLabel = "Thoát";
        // One of three separate disconnect texts. This one asks to retry, noConnectionLongMsg asks
        // to check mobile data and reconnect, and cannotConnectTapMsg asks for a screen tap.
        // Editing one leaves the other two unchanged.
        connectionErrorMsg = "Mất kết nối với máy chủ. Vui lòng thử lại.";
        nextLabel = "Tiếp";
        // A two-letter Latin tag that fits before a number. levelLabel holds the full Vietnamese
        // word for when there is room.
        levelAbbrev = "Lv";
        reviveLabel = "Hồi sinh";
        returnToVillage = "Về làng";
        reviveChoicePrompt = "Bạn muốn hồi phục bằng cách?";
        returnPrompt = "Bạn muốn về làng để hồi phục?";
        // An embedded \n splits the value into two lines of text; loginAccountLabel is built the
        // same way. Text measured as one line would be sized wrongly if the break were removed.
        receiveExpLabel = "Nhận\nKinh nghiệm";
        createLabel = "Tạo";
        selectLabel = "Chọn";
        downloadLabel = "Tải";
        menuLabel = "Menu";
        inventoryLabel = "Hành Trang";
        useLabel = "Sử dụng";
        equipFlagLabel = "Đeo cờ chiến";
        killModeLabel = "Đồ sát";
        infoLabel = "Thông tin";
        unequipFlagLabel = "Tháo cờ";
        disableKillLabel = "Tắt đồ sát";
        shortcutsLabel = "Phím tắt";
        // Ends in a space so a key name appended after it reads apart: keyPrefix + keyboardKeys[0]
        // gives "Phím Q".
        keyPrefix = "Phím ";
        addPointsLabel = "Cộng điểm";
        infoTitle = "Thông Tin";
        priceLabel = "Giá:";
        addPointsPrompt = "Nhập số điểm muốn cộng.";
        addPointsTitle = "Cộng Điểm";
        potentialPointsLabel = "Điểm tiềm năng";
        skillsLabel = "Kỹ Năng";
        addOnePointMsg = "Bạn muốn cộng 1 điểm vào đây.";
        maxSkillLevelMsg = "Chiêu thức đã đạt cấp tối đa.";
        buyLabel = "Mua";
        buyQuantityPrompt = "Bạn muốn mua với số lượng bao nhiêu?";
        pleaseWaitMsg = "Vui lòng chờ.";
        sellLabel = "Bán";
        discardLabel = "Vứt bỏ";
        // A java.util.Formatter pattern with three %s slots filled in order. The first slot comes
        // before "Giá:", and the second and third come after the embedded newline. Passed to
        // String.format with fewer than three arguments, it throws MissingFormatArgumentException;
        // extra arguments are ignored.
        sellPromptFormat = "Bạn muốn bán   %s Giá:\n %s %s?";
        // Two %s slots filled in order: String.format(discardPromptFormat, "2", "món") gives "Bạn
        // muốn vứt bỏ 2 món?". A stray % added to the text would make String.format throw.
        discardPromptFormat = "Bạn muốn vứt bỏ %s %s?";
        questsLabel = "Nhiệm vụ";
        // Starts with a space so it can follow a title directly: "X" + mainSuffix gives "X
        // (chính)". subSuffix, repeatLabel, guildSuffix, levelUpSuffix and standardSuffix share
        // that leading space.
        mainSuffix = " (chính)";
        subSuffix = " (phụ)";
        equipmentLabel = "Trang Bị";
        receiveLabel = "Nhận";
        returnLabel = "Trả";
        communicateLabel = "Giao tiếp";
        gatherLabel = "Thu thập";
        takedownLabel = "Hạ gục";
        cancelLabel = "Hủy";
        displayLabel = "Hiển thị";
        groupInfoLabel = "Thông tin nhóm";
        questItemsLabel = "Vật phẩm nhiệm vụ";
        groupLabel = "Nhóm";
        groupInvitePrompt = " mời bạn vào nhóm?";
        acceptLabel = "Chấp nhận";
        inviteToGroupLabel = "Mời vào nhóm";
        leaveGroupLabel = "Rời";
        kickFromGroupLabel = "Kick khỏi nhóm";
        addFriendLabel = "Kết bạn";
        functionsLabel = "Chức Năng";
        conversationLabel = "Trò chuyện";
        guildLabel = "Bang hội";
        guildLeaderLabel = "Bang chủ";
        incomingMsgLabel = "Tin đến";
        notificationLabel = "Thông báo";
        thisItemLabel = "mục này";
        changeLabel = "Thay đổi";
        noSimilarEquipMsg = "Không có trang bị tương tự trong hành trang.";
        registerLabel = "Đăng ký";
        emptyNamePasswordMsg = "Tên và mật khẩu không được để trống.";
        emptyCharacterNameMsg = "Tên nhân vật không thể để trống.";
        doneLabel = "Xong";
        settingsLabel = "Cài đặt";
        priorityLabel = "Ưu tiên";
        damageLabel = "Sát thương";
        mpCostLabel = "Hao tổn MP";
        targetCountLabel = "Số mục tiêu";
        rangeLabel = "Phạm vi lan";
        healSkillLabel = "Hồi chiêu";
        skillLabel = "Chiêu thức";
        selfReviveLabel = "tự hồi phục";
        autoAttackLabel = "Tự động đánh";
        // Ends in a space, as offPrefix does, to sit before a lowercase setting name: onPrefix +
        // autoPickLabel gives "Bật tự nhặt đồ", and offPrefix + autoPickLabel gives "Tắt tự nhặt
        // đồ".
        onPrefix = "Bật ";
        offPrefix = "Tắt ";
        // Has no leading space, unlike groupInvitePrompt, so a name joined in front needs a space
        // added: "A " + friendRequestText.
        friendRequestText = "muốn thêm bạn vào danh sách bạn bè.";
        noOneInListMsg = "Không có ai trong danh sách.";
        friendListLabel = "Danh sách bạn bè";
        blacklistLabel = "Danh sách đen";
        updateLabel = "Cập nhật";
        nextPageLabel = "Trang sau";
        prevPageLabel = "Trang trước";
        deleteFriendLabel = "Xóa bạn";
        eventsLabel = "Sự kiện";
        friendInviteLabel = "Lời mời kết bạn";
        // Holds the same text as inviteToGroupLabel but is a separate field. Changing one leaves
        // the other as it was.
        groupInviteLabel = "Mời vào nhóm";
        viewLabel = "Xem";
        keyboardSensitivityLabel = "Cảm ứng phím";
        touchSensitivityLabel = "Cảm ứng chạm";
        // The same text as takeOutLabel, in a separate field. cutIntoLabel and putInLabel, by
        // contrast, hold different words for putting something in.
        pickUpLabel = "Lấy ra";
        cutIntoLabel = "Cất vào";
        checkingDataMsg = "Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.";
        notEnoughEnergyMsg = "không đủ năng lượng";
        inventoryFullMsg = "Hành trang đầy";
        autoPickLabel = "tự nhặt đồ";
        completionLevelLabel = "Mức độ hoàn thành";
        completedLabel = "Đã hoàn thành";
        rewardColonLabel = "Phần thưởng:";
        questColonLabel = "Trả nhiệm vụ: ";
        duelInviteLabel = "Lời mời thách đấu";
        duelLabel = "Thách đấu";
        // Two %s slots: String.format(duelInviteFormat, "A", "1000") gives "A muốn mời bạn vào 1
        // trận đấu 1vs1. Mức cược 1000.". The first slot must be the challenger, because the
        // sentence continues with the verb.
        duelInviteFormat = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
        effectLabel = "Tác dụng";
        learnLabel = "Học";
        dealLabel = "gây";
        inLabel = "trong";
        noConnectionLongMsg = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
        dataFetchFailedMsg = "Lấy dữ liệu thất bại vui lòng thử lại.";
        zoneLabel = "Khu";
        beriCurrency = "Beri";
        rubyCurrency = "Ruby";
        extolLabel = "Extol";
        emailOrPhoneLabel = "Email hoặc số điện thoại";
        // The same text as passwordLabel, kept in its own field, so each can be changed
        // independently.
        password2 = "Mật khẩu";
        characterNameLabel = "Tên nhân vật";
        receivedColonLabel = "Nhận được:";
        repeatLabel = " (lặp)";
        newQuestLabel = "Nhiệm vụ mới";
        // A single %s slot, placed mid-sentence for a name: String.format(goMeetNpcFormat, "B")
        // gives "Hãy đến gặp B để nhận nhiệm vụ mới.".
        goMeetNpcFormat = "Hãy đến gặp %s để nhận nhiệm vụ mới.";
        questInfoLabel = "Thông tin nhiệm vụ";
        transferLabel = "Dịch chuyển";
        // Ends in a space for whatever follows, as wantToBuyPrefix and wantToPrefix also do. None
        // of the three carries its own question mark, so the rest of the sentence must supply it.
        sellPrefix = "Bạn muốn bán ";
        whiteLabel = "Trắng";
        noWhiteItemMsg = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
        whiteGreenLabel = "Trắng-Xanh";
        noWhiteGreenItemMsg = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
        sellManyLabel = "Bán nhiều";
        itemWord = "vật phẩm";
        exitGamePrompt = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
        exitPrompt = "Bạn muốn thoát khỏi trò chơi?";
        deleteModePrompt = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
        // Lowercase units with no surrounding spaces, sized to follow a number inside
        // deletePermanentMsg or lockedCharacterMsg. Both of those end in "sau" with no trailing
        // space, so spaces must be added around the joined number.
        dayLabel = "ngày";
        hourLabel = "giờ";
        minuteLabel = "phút";
        deletePermanentMsg = "nhân vật sẽ bị xóa vĩnh viễn sau";
        lockedCharacterMsg = "nhân vật đang bị khóa, được mở sau";
        deleteCharacterLabel = "Xóa nhân vật";
        innateSkillLabel = "Chiêu nội tại";
        // Ends in a space so a name can follow: loadingPrefix + "X" gives "Đang nạp X".
        // loadingDataMsg is the complete sentence for the case with no name.
        loadingPrefix = "Đang nạp ";
        loadingDataMsg = "Đang nạp dữ liệu.";
        logoutLabel = "Đăng xuất";
        supportPersonText = "tôi là người hỗ trợ";
        positionPrefix = "Vị trí ";
        freeLabel = "Tự do";
        screenLabel = "Màn hình";
        enterGameLabel = "Vào game";
        chooseSupportLabel = "Chọn hỗ trợ";
        potentialLabel = "Tiềm Năng";
        noPotentialMsg = "Bạn không còn điểm tiềm năng?";
        loggingInMsg = "Đang đăng nhập. Vui lòng chờ.";
        worldChannelLabel = "Kênh thế giới";
        enterContentPrompt = "Nhập nội dung";
        // The same text as upgradeLabel2. The two fields are independent.
        upgradeLabel = "Nâng cấp";
        // Lowercase, for use mid-sentence. materialLabel2 and materialCategory hold the
        // capitalized form of the same word.
        materialLabel = "nguyên liệu";
        takeOutLabel = "Lấy ra";
        putInLabel = "Bỏ vào";
        enhanceLabel = "Cường Hóa";
        splitItemLabel = "Tách vật phẩm";
        destroyLabel = "Phá hủy";
        mergeMaterialLabel = "Ghép Nguyên Liệu";
        mergeLabel = "Ghép";
        mergeAmountPrompt = "Nhập số lượng bạn muốn ghép.";
        switchVirtualKeysLabel = "Chuyển sang dùng phím ảo";
        switchTouchLabel = "Chuyển sang dùng chạm";
        disableKillStateLabel = "Tắt trạng thái đồ sát";
        killStateOnMsg = "Trạng thái Đồ Sát đã bật";
        tradeLabel = "Giao Dịch";
        lockLabel = "Khóa";
        depositMoneyLabel = "Nhập Tiền";
        confirmLabel = "Xác Nhận";
        transferAmountPrompt = "Nhập số tiền bạn muốn chuyển";
        tradeInviteLabel = "Lời mời giao dịch";
        tradeInviteMsg = "muốn mời bạn thực hiện một giao dịch.";
        tradeAmountPrompt = "Nhập số lượng bạn muốn giao dịch.";
        moverText = "tôi là người chuyển hàng";
        transportLabel = "Vận Chuyển";
        swapItemsLabel = "Đổi Hàng";
        bodyInfoLabel = "Thông tin bản thân";
        xpLabel = "Xp: ";
        chooseFriendMsg = "Hãy chọn cho tôi một người bạn nào";
        helpMsg = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
        allLabel = "Tất cả";
        chestLabel = "Rương đồ";
        autoCutLabel = "Tự động cất";
        autoPutMsg = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
        cannotChangeWhileHurtMsg = "Không thể thay đổi trạng thái khi đang bị trọng thương";
        quantityLabel = "Số lượng";
        seaOnlySkillMsg = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
        bloodFullMsg = "Bạn đang đầy máu";
        energyFullMsg = "Bạn đang đầy năng lượng";
        lowConfigLabel = "cấu hình thấp";
        skillComboMsg = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
        activeSkillLabel = "Chiêu chủ động";
        seaSkillLabel = "Chiêu trên biển";
        professionSkillLabel = "Chiêu nghề nghiệp";
        supportSkillLabel = "Chiêu hỗ trợ";
        newPlayerLabel = "Chơi mới";
        loginAccountLabel = "Đăng nhập\ntài khoản";
        registerSuccessMsg = "Bạn đã đang ký thành công tài khoản.";
        guideLabel = "Hướng Dẫn";
        skipLabel = "Bỏ Qua";
        pirateHuntLabel = "Hải tặc";
        wishPlayMsg = "Chúc bạn chơi game vui vẻ";
        meetGapLabel = "Đến gặp Gap để học";
        ownedLabel = "Đã sở hữu";
        cancelNvLabel = "Hủy Nv";
        equippedLabel = "Đã trang bị";
        newSkillLabel = "Chiêu thức mới";
        foodWord = "món";
        addPointsIntoPrompt = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
        expandLabel = "Mở rộng";
        takeAllMaterialLabel = "Lấy hết nguyên liệu";
        // Ends in a space with no question mark, as cutAmountPrompt does, so a material name and
        // the closing punctuation must follow.
        takeAmountPrompt = "Bạn muốn lấy ra bao nhiêu ";
        enterAmountMsg = "Nhập số lượng.";
        cutAmountPrompt = "Bạn muốn cất vào bao nhieu ";
        searchLabel = "Tìm kiếm";
        readyLabel = "Sẵn sàng";
        cancelSearchLabel = "Hủy tìm";
        pvpWelcomeMsg = "Chào mừng bạn tham gia vào đấu trường PvP.";
        searchingOpponentMsg = "Đang tìm kiếm đối thủ";
        // The embedded \n moves the countdown to a second line, and the trailing ": " lets the
        // seconds follow directly. opponentReadyMsg ends with ":" alone, so a number appended to
        // it sits against the colon.
        thirtySecondsReadyMsg = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
        cancelledSearchMsg = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
        pvpPointsLabel = "Điểm PvP: ";
        winLossLabel = "Thắng/thua: ";
        waitOpponentReadyMsg = "Hãy chờ đối thủ sẵn sàng.";
        opponentReadyMsg = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
        enteringMatchMsg = "Đang vào trận đấu.";
        noItemToUpgradeMsg = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
        wantToBuyPrefix = "Bạn muốn mua ";
        attackColonLabel = "Đánh: ";
        supportColonLabel = "Hỗ trợ: ";
        noSupportSkillMsg = "Chưa học chiêu hỗ trợ";
        teamInternalPointsLabel = "Điểm nội tại nhóm";
        // The leading space lets it follow a level number: "5" + levelUpSuffix gives "5 Lên cấp".
        levelUpSuffix = " Lên cấp";
        supportLabel = "Hỗ trợ";
        homepageLabel = "Trang chủ";
        forumLabel = "Diễn đàn";
        changePasswordLabel = "Đổi mật khẩu";
        forgotPasswordLabel = "Quên mật khẩu";
        partyInviteSuffix = " muốn vào party của bạn.";
        joinGroupLabel = "Vào nhóm";
        adminTestLabel = "Admin Test";
        inspectLabel = "Khảm";
        holeLabel = "Đục lỗ";
        noItemPutMsg = "Bạn chưa bỏ vật phẩm vào.";
        noGemMsg = "Bạn chưa bỏ đá muốn khảm vào.";
        inspectItemLabel = "Khảm vật phẩm";
        holeItemLabel = "Đục lỗ vật phẩm";
        removeGemLabel = "Tách đá";
        takeGemInspectLabel = "Lấy đá khảm";
        mergeGemInspectLabel = "Ghép đá khảm";
        continueLabel = "Mở tiếp";
        mergeGemLabel = "Ghép đá";
        playOnLabel = "Chơi tiếp";
        topUpLabel = "Nạp Thẻ";
        sendingTopUpMsg = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
        logoutConfirmMsg = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
        lockedLabel = "Đã khóa";
        noMergeAmountMsg = "Bạn chưa nhập số lượng muốn ghép.";
        mergeContinueLabel = "Ghép tiếp";
        soundLabel = "Âm thanh";
        bgmLabel = "Nhạc nền";
        effectSoundLabel = "Hiệu ứng";
        unequipLabel = "Tháo ra";
        listLabel = "Danh Sách";
        selfReviveItemLabel = "Tự dùng hồi sinh";
        autoReviveOnMsg = "Tự động hồi sinh đang bật";
        reviveItemUseMsg = "Sử dụng vật phẩm hồi sinh khi chết.";
        redLineFailMsg = "Vượt RedLine thất bại";
        redLinePassedMsg = "Đã vượt qua được RedLine";
        evilActiveSkillLabel = "Chiêu ác quỷ chủ động";
        evilInternalSkillLabel = "Chiêu ác quỷ nội tại";
        evilSupportSkillLabel = "Chiêu ác quỷ hổ trợ";
        startLabel = "Bắt đầu";
        chooseFlagLabel = "Chọn cờ";
        clearCacheLabel = "Xóa bộ nhớ";
        clearCacheMsg = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
        cannotConnectTapMsg = "Không thể kết nối. Chạm lên màn hình để thử lại.";
        iceLabel = "Băng";
        crewLabel = "Anh em";
        // Leading space for a preceding count: "5" + minutesAgoSuffix gives "5 phút trước".
        // hoursSuffix has the same form without "trước".
        minutesAgoSuffix = " phút trước";
        hoursSuffix = " giờ";
        captainLabel = "Thuyền trưởng";
        viceCaptainLabel = "Thuyền phó";
        navigatorLabel = "Hoa tiêu";
        crewMemberLabel = "Thuyền viên";
        giftLabel = "Tặng quà";
        questLabel = "Nhiệm vụ";
        levelLabel = "Cấp độ";
        expelLabel = "Trục xuất";
        giftLabel2 = "Tặng quà";
        rankLabel = "Phong chức";
        // Its trailing space lets leaveGuildQuestion, which has no leading space, follow directly:
        // wantToPrefix + leaveGuildQuestion gives "Bạn muốn rời khỏi băng?".
        wantToPrefix = "Bạn muốn ";
        leaveGuildQuestion = "rời khỏi băng?";
        leaveGuildLabel = "Rời băng";
        guildSymbolLabel = "Chỉ Số";
        newGuildAnnouncementMsg = "Nhập vào câu thông báo băng mới.";
        guildAnnouncementTitle = "Thông Báo Bang";
        refuseLabel = "Từ chối";
        wantsToJoinGuildMsg = " muốn xin gia nhập Băng hải tặc của bạn?";
        contributionLabel = "Đóng góp";
        // Designed to wrap a flag name together with chooseGuildFlagMsg, which starts with a
        // space: chooseLabel + "X" + chooseGuildFlagMsg gives "Bạn muốn chọn X làm cờ hiệu cho
        // Băng của mình?".
        chooseLabel = "Bạn muốn chọn ";
        chooseGuildFlagMsg = " làm cờ hiệu cho Băng của mình?";
        inviteToGuildLabel = "Mời vào Băng";
        requestJoinGuildLabel = "Xin vào Băng";
        guildInviteLabel = "Lời mời vào Băng";
        inviteGuildMsg = " muốn mời bạn vào Băng.";
        transformLabel = "Chuyển hóa";
        transferEnhanceLabel = "Chuyển Cường Hóa";
        rateLabel = "Tỉ lệ: ";
        // Ends with "là " so a fee can follow directly. Nothing after that supplies the closing
        // question mark.
        transferEnhanceCostMsg = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
        setAutoAttackFirstMsg = "Bạn cần cài đặt tự động đánh trước";
        guildSuffix = " (băng)";
        upgradeLabel2 = "Nâng cấp";
        // Has no leading space, unlike minutesAgoSuffix, so a count placed before it needs a space
        // of its own. lastWeekLabel already contains its number "1".
        yesterdayLabel = "ngày trước";
        lastWeekLabel = "1 tuần trước";
        youLabel = "Bạn";
        guildTreasuryLabel = "Kho băng";
        rebirthLabel = "Trùng sinh";
        rebirthColonLabel = "Trùng sinh: ";
        notificationLabel2 = "Thông báo";
        hahaLabel = "Ha ha";
        // States a limit of 180 minutes a day. playTimeWarningMsg repeats the same number, so both
        // texts change together if that limit changes.
        under18Msg = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
        receiveGiftLabel = "Nhận quà";
        receivedLabel = "Đã nhận";
        finalAchievementLabel = "Thành tích cuối";
        notSoldLabel = "Chưa bán";
        showNameLabel = "hiển thị tên";
        noDataMsg = "Chưa có dữ liệu";
        // Has a trailing space so a page number can follow. pageLabel is the bare word for titles.
        pagePrefix = "Trang ";
        peopleInWaitingRoomMsg = " người ở phòng chờ.";
        showRingLabel = "hiển thị nón";
        fashionWeaponLabel = "vũ khí thời trang";
        pageLabel = "Trang";
        receiveBackLabel = "Nhận về";
        stopSellingLabel = "Dừng bán";
        weaponRingLabel = "Vũ khí - Nón";
        outfitLabel = "Trang phục";
        jewelryLabel = "Trang sức";
        evilEnhanceLabel = "Cường hóa Ác quỷ";
        skillEnhanceLabel = "Cường Hóa Kỹ Năng";
        shopLabel = "Cửa hàng";
        currentLabel = "hiện tại";
        viceGuildLabel = "Phó Bảng";
        maxLabel = "Max";
        maxLevelLabel = "Cấp độ tối đa";
        evilLevelLabel = "Cấp ác quỷ: ";
        decorationLabel = "Trang trí";
        exchangeLabel = "Đổi quà";
        checkLabel = "Kiểm tra";
        giftLabel3 = "Quà tặng";
        playTimeWarningMsg = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
        waterfallPassedMsg = "Đã vượt qua thác lên trời";
        waterfallFailMsg = "Vượt thác thất bại";
        searchWhenReadyLabel = "Nhấn tìm kiếm khi đã sẵn sàng";
        searchingForYouMsg = "Đang tìm kiếm đối thủ cho bạn";
        enteringMatchLabel = "Đang vào trận đấu";
        openLabel = "Mở";
        questsLabel2 = "Nhiệm Vụ";
        wantedLabel = "WANTED";
        noMonsterEventMsg = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
        // Ends with "cấp độ " so a required level can follow directly, with no closing
        // punctuation.
        levelInsufficientMsg = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
        backgroundLabel = "cảnh nền";
        quickChatLabel = "Chat nhanh";
        serverLabel = "Sv";
        changeEquipmentLabel = "Đổi đồ";
        noEquipSettingMsg = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
        // Starts with a space, as setupDoneSuffix does, to follow a set name: "Bộ 1" +
        // changeDoneSuffix gives "Bộ 1 thay đổi hoàn tất.".
        changeDoneSuffix = " thay đổi hoàn tất.";
        setupDoneSuffix = " thiết lập hoàn tất.";
        quickLookLabel = "Xét nhanh";
        materialLabel2 = "Nguyên liệu";
        gemLabel = "Đá khảm";
        bothLabel = "Cả hai";
        takeAllGemLabel = "Lấy hết đá khảm";
        cutAllMaterialLabel = "Cất hết nguyên liệu";
        cutAllGemLabel = "Cất hết đá khảm";
        systemLabel = "Hệ thống";
        // Ends with ": " so a time can follow directly.
        disconnectedAutoLoginMsg = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
        activityLabel = "Hoạt động: ";
        proficiencyLabel = "Thông Thạo";
        fanpageLabel = "Fanpage";
        perfectLabel = "Hoàn mỹ";
        perfectLabel2 = "Hoàn Mỹ";
        noGemInsertedMsg = "Bạn chưa bỏ hải thạch vào.";
        authorLabel = "Chế tác: ";
        kichLabel = "Kích";
        hiddenKichLabel = "Kích Dòng Ẩn";
        treasureChestLabel = "Kho Báu";
        gruuuLabel = "Gruuừ..ừ ..ừ ...";
        gauLabel = "Gâu gâu gâu";
        smashLabel = "Đập";
        addAuthorLabel = "Cộng Chế Tác";
        reduceAuthorLabel = "Trừ chế tác: ";
        socialLabel = "Giao hữu";
        upgradeLevelLabel = "Siêu hạng";
        // Two %s slots: the first is the challenger and the second the ruby fee.
        // String.format(duelInviteFeeMsg, "A", "5") gives "A thách đấu bạn vào 1 trận đấu 1vs1.
        // Phí 5 ruby cho thông báo người thua chịu.".
        duelInviteFeeMsg = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
        superGemLabel = "Đá Siêu Cấp";
        superGemLowerLabel = "Đá siêu cấp";
        materialGemLabel = "Đá nguyên liệu";
        duelLabel2 = "Thách đấu";
        guildDuelLabel = "Thách đấu Băng";
        duelListLabel = "Danh sách đấu";
        sortLabel = "Sắp xếp";
        positionLabel = "Vị trí ";
        needGemsMsg = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
        // Unlike duelInviteFeeMsg, the fee of 10 ruby is fixed in the text rather than a slot. The
        // leading space expects a name in front.
        guildDuelFeeMsg = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
        mergeItemsLabel = "Ghép đồ";
        mergeEquipLabel = "Ghép trang bị";
        showSupportLabel = "hiển thị bổ trợ";
        rabbitEarsLabel = "tai thỏ";
        underConstructionMsg = "Chức năng đang xây dựng";
        subsidyLabel = "Rớt cấp: ";
        superEnhanceLabel = "Siêu Cường Hóa";
        dialEnhanceLabel = "Cường Hóa DIAL";
        enhancePlusLabel = "Cường hóa +";
        chooseConfigMsg = "Vui lòng lựa chọn cấu hình phù hợp?";
        configHintMsg = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
        lowLabel = "Thấp";
        veryLowLabel = "Rất thấp";
        highLabel = "Cao";
        // Left open with a trailing space and no closing dashes, unlike infoHeader, gemHeader and
        // fullSetHeader, so a suffix can complete it.
        indexHeader = "--- Chỉ số ";
        infoHeader = "--- Thông tin ---";
        gemHeader = "--- Đá Khảm ---";
        fullSetHeader = "--- Đủ bộ ---";
        materialCategory = "Nguyên Liệu";
        itemCategory = "Vật Phẩm";
        sellBeryLabel = "Bán Bery";
        sellBeriAmountPrompt = "Bạn muốn bán bao nhiêu triệu beri?";
        addPrefix = "Cộng ";
        compareFeatureMsg = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
        deleteMemoryLabel = "Xóa ghi nhớ";
        bagPromptMsg = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
        blockInviteLabel = "Chặn lời mời";
        blockMessageMsg = "Bạn đang bật chặn tin nhắn từ người lạ.";
        // Two %s slots, with the chosen item first and the source second:
        // String.format(chooseTakeFormat, "X", "Y") gives "Bạn muốn chọn lấy X từ Y?".
        chooseTakeFormat = "Bạn muốn chọn lấy %s từ %s?";
        noGiftBoxItemMsg = "Bạn chưa chọn món nào cả từ hộp quà.";
        rankSuffix = " Bậc ";
        superCamoLabel = "Siêu trùm";
        // Five lines separated by \n: a heading, three stat options, and a closing hint in
        // parentheses.
        statHelpText = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
        rubyGiftLabel = "Tặng Ruby";
        giftBoxLabel = "Rương quà";
        openGiftLabel = "Mổ";
        standardSuffix = " Chuẩn";
        modeNames = new String[] { "Đồ sát", "Sát nhân", "Đấu trường", "Chiến đấu", "Đỏ", "Lục", "Lam", "Vàng", "Tím", "Cam", "Hồng" };
        keyboardKeys = new String[] { "Q", "W", "E", "R", "T", "Y" };
        statNames = new String[] { "Sức Mạnh", "Phòng thủ", "Thể Lực", "Tinh Thần", "Nhanh Nhẹn" };
        roleNames = new String[] { "Tất cả", "Võ sĩ", "Kiếm khách", "Đầu bếp", "Hoa tiêu", "Xạ thủ" };
        String[][] crewNames = {
                new String[0],
                { "Luffy 1", "Luffy 2" },
                { "Zoro 1", "Zoro 2" },
                { "Sanji 1", "Sanji 2" },
                { "Nami 1", "Nami 2" },
                { "Ussop 1", "Usoop 2" }
        };
        String[] styleNames = { "Kiểu 1", "Kiểu 2" };
        statKeys = new String[] { "Att", "Magic", "Def", "Cri", "Cri.D", "Eva" };
        skillTargetTypes = new String[] { "Không xác định", "Tấn công", "Hỗ trợ", "Nội tại", "Tấn công trên biển", "Lỗi type=4" };
        targetScopes = new String[] { "tất cả", "Bản thân", "mình + bạn", "đối thủ" };
        itemCategories = new String[] { "Vật phẩm", "Dược Phẩm", "Vàng" };
        statusEffects = new String[] { "Không có gì", "Choáng", "Chảy máu", "Giảm công", "Giảm thủ", "Hoa mắt", "Điện giật", "Lửa cháy", "Trói chân", "Hút năng lượng", "Trúng độc" };
        weaponDescriptions = new String[] {
                "",
                "Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.",
                "Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.",
                "Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.",
                "Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.",
                "Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta."
        };
        enhanceOptions = new String[] { "Nguyên liệu cường hóa", "Đá nguyên liệu thô", "Tăng 50% cường hóa thành công ", "Bảo hiểm cường hóa", "Tăng 100% cường hóa thành công" };
        guildInfoLabels = new String[] { "Tên băng: ", "Thuyền trưởng: ", "Cờ hiệu: ", "Cấp độ: ", "Th/viên: ", "Hạng: ", "Ruby: ", "Thông Báo" };
        menuItems = new String[] { "Danh sách", "Kẻ thù", "Cài đặt", "Chọn cờ", "Đồ sát", "Cảm ứng", "Nhóm", "Chat nhanh", "Thoát", "Loa", "Bang hội", "Nạp thẻ", "Đổi đồ", "Đấu giá", "Sư đồ", "Pet" };
        String[] shipRoleNames = { "Thuyền Trưởng", "Thuyền Phó", "Hoa Tiêu" };
        tutorialHints = new String[] {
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
        // Row lengths are four, four and two, so an index such as 3, valid in rows 0 and 1, throws
        // ArrayIndexOutOfBoundsException in row 2. Each row's last entry turns pickup off for its
        // category.
        pickupOptions = new String[][] {
                { "Nhặt tất cả vật phẩm", "Nhặt vật phẩm tím trở lên", "Nhặt vật phẩm cam trở lên", "Không nhặt vật phẩm" },
                { "Nhặt tất cả dược phẩm", "Chỉ nhặt dược phẩm máu", "chỉ nhặt dược phẩm năng lượng", "không nhặt dược phẩm" },
                { "Nhặt tất cả vàng", "Không nhặt vàng" }
        };
        potionUsageOptions = new String[] { "Dùng khi máu dưới ", "Dùng khi năng lượng dưới ", "Ưu tiên dùng dược phẩm nhỏ", "Ưu tiên dùng dược phẩm lớn" };
        autoSkillOptions = new String[] { "Tất cả chiêu thức", "Chỉ chiêu cơ bản", "Không tự động" };
        autoAttackOptions = new String[] { "Đánh tất cả chiêu thức", "Chỉ đánh chiêu ", "Không tự động đánh", "Không dùng chiêu ", "Tự động dùng chiêu " };
        // With key k at 2k and its label at 2k+1, k = 3 gives resourceFolderPairs[6] = "interface"
        // and resourceFolderPairs[7] = "Giao diện". Adding a pair means adding both entries, or
        // every later label shifts onto a key.
        resourceFolderPairs = new String[] { "bg", "Hình nền", "big", "Nhân vật", "eff", "Hiệu ứng", "interface", "Giao diện", "map", "Địa hình", "mfont", "Font chữ", "point", "Giao diện cảm ứng", "hinhkhonglo", "Khổng lồ" };
        serialLabels = new String[] { "Số Serial", "Mã Thẻ" };
        registrationFieldLabels = new String[] { "Họ và tên", "Năm sinh(ngày.tháng.năm)", "Địa chỉ thường trú", "Chứng minh nhân dân", "Ngày cấp(ngày.tháng.năm)", "Nơi cấp", "Số điện thoại/Email" };
        sampleRegistrationValues = new String[] { "Nguyễn Văn A", "01.01.1990", "Bình Chánh Tp Hồ Chí Minh", "024024024", "10.10.2010", "Tp Hồ Chí Minh", "0909123456" };
        String[] accountFieldHints = { "email/số điện thoại", "từ 6 đến 12 ký tự" };
        tradeStateLabels = new String[] { "Chờ giao dịch", "Đang rao bán", "Đã bán", "Hết hạn", "Đã mua" };
        equipmentSetLabels = new String[] { "Bộ trang bị vàng", "Bộ trang bị đỏ" };
        defenseOptions = new String[] { "Phòng thủ trụ trên", "Phòng thủ trụ giữa", "Phòng thủ trụ dưới", "Tập trung phòng thủ", "Tấn công trụ trên", "Tấn công trụ chính", "Tấn công trụ dưới", "Tổng tấn công", "Tâp trung ăn bùa" };
        guildTaskLabels = new String[] { "Phó bản Nami nào", "Vượt liên ải nào anh em", "Ai săn trùm không", "1 vé Mr3 nha", "Cần vào băng", "Băng tuyển thành viên", "Cho vào nhóm với", "Ai giao dịch không" };
        levelRangeLabels = new String[] { "22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " " };
        buffDescriptions = new String[] { "  - Giảm né đối thủ 5%", "  - Giảm p/đ đối thủ 5%", "  - Giảm c/m,x/g đối thủ 5%", "  - Nhận từ chối tử thần", "  - Tăng chỉ số trên lên 60%", "    Sát thương chuẩn 10%" };
        String[] tierLabels = { "", "Sơ cấp 70%", "Trung cấp 50%", "Cao cấp 30%", "" };
        tipTexts = new String[] { "Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)", "Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)", "Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)", "Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)", "Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)", "Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)" };
        blockOptions = new String[] { "Chặn tất cả", "Người lạ nhắn tin", "Mời kết bạn", "Mời vào nhóm", "Mời giao dịch", "Mời thách đấu", "Hiển thị lại" };
        blockDescriptions = new String[] { "Chặn tất cả mọi giao tiếp kể cả bạn bè", "Chỉ có bạn bè mới có thể nhắn tin", "Bỏ qua lời mời kết bạn", "Bỏ qua lời mời vào nhóm", "Bỏ qua lời mời giao dịch", "Bỏ qua lời mời thách đấu", "Hiển thị bảng này khi chạy lại game" };
        chatPrefixes = new String[] { "", " nhắn tin cho bạn ", " gởi lời mời kết bạn ", " mời bạn vào nhóm ", " muốn giao dịch với bạn ", " thách đấu với bạn ", "" };
    }

    /**
     * Sets the string fields and all thirty-two array fields back to null. This includes the ten
     * that clearFormFields handles and two strings that loadStrings does not assign. Text read
     * after this call and before the next loadStrings is null.
     */
    public static void clears() {
        // Clearing only drops the field references. Java interns string literals, so the next
        // loadStrings assigns the same String instances again.
        accountLabel = null;
        passwordLabel = null;
        deleteLabel = null;
        chatLabel = null;
        closeLabel = null;
        loginLabel = null;
        backLabel = null;
        retryLabel = null;
        exitLabel = null;
        connectionErrorMsg = null;
        nextLabel = null;
        levelAbbrev = null;
        reviveLabel = null;
        returnToVillage = null;
        reviveChoicePrompt = null;
        returnPrompt = null;
        receiveExpLabel = null;
        createLabel = null;
        selectLabel = null;
        downloadLabel = null;
        menuLabel = null;
        inventoryLabel = null;
        useLabel = null;
        equipFlagLabel = null;
        killModeLabel = null;
        infoLabel = null;
        unequipFlagLabel = null;
        disableKillLabel = null;
        shortcutsLabel = null;
        keyPrefix = null;
        addPointsLabel = null;
        infoTitle = null;
        priceLabel = null;
        addPointsPrompt = null;
        addPointsTitle = null;
        potentialPointsLabel = null;
        skillsLabel = null;
        addOnePointMsg = null;
        maxSkillLevelMsg = null;
        buyLabel = null;
        buyQuantityPrompt = null;
        pleaseWaitMsg = null;
        sellLabel = null;
        discardLabel = null;
        sellPromptFormat = null;
        discardPromptFormat = null;
        questsLabel = null;
        mainSuffix = null;
        subSuffix = null;
        equipmentLabel = null;
        receiveLabel = null;
        returnLabel = null;
        communicateLabel = null;
        gatherLabel = null;
        takedownLabel = null;
        cancelLabel = null;
        displayLabel = null;
        groupInfoLabel = null;
        questItemsLabel = null;
        groupLabel = null;
        groupInvitePrompt = null;
        acceptLabel = null;
        inviteToGroupLabel = null;
        leaveGroupLabel = null;
        kickFromGroupLabel = null;
        addFriendLabel = null;
        functionsLabel = null;
        conversationLabel = null;
        guildLabel = null;
        incomingMsgLabel = null;
        guildLeaderLabel = null;
        notificationLabel = null;
        thisItemLabel = null;
        changeLabel = null;
        noSimilarEquipMsg = null;
        registerLabel = null;
        emptyNamePasswordMsg = null;
        emptyCharacterNameMsg = null;
        doneLabel = null;
        settingsLabel = null;
        priorityLabel = null;
        damageLabel = null;
        mpCostLabel = null;
        targetCountLabel = null;
        rangeLabel = null;
        healSkillLabel = null;
        skillLabel = null;
        selfReviveLabel = null;
        autoAttackLabel = null;
        onPrefix = null;
        offPrefix = null;
        friendRequestText = null;
        noOneInListMsg = null;
        friendListLabel = null;
        blacklistLabel = null;
        updateLabel = null;
        nextPageLabel = null;
        prevPageLabel = null;
        deleteFriendLabel = null;
        eventsLabel = null;
        friendInviteLabel = null;
        groupInviteLabel = null;
        viewLabel = null;
        keyboardSensitivityLabel = null;
        touchSensitivityLabel = null;
        pickUpLabel = null;
        cutIntoLabel = null;
        checkingDataMsg = null;
        notEnoughEnergyMsg = null;
        inventoryFullMsg = null;
        autoPickLabel = null;
        completionLevelLabel = null;
        completedLabel = null;
        rewardColonLabel = null;
        questColonLabel = null;
        duelInviteLabel = null;
        duelLabel = null;
        // After this, passing duelInviteFormat to String.format as the pattern throws
        // NullPointerException. The same holds for every format field cleared here until
        // loadStrings runs again.
        duelInviteFormat = null;
        effectLabel = null;
        learnLabel = null;
        dealLabel = null;
        inLabel = null;
        noConnectionLongMsg = null;
        dataFetchFailedMsg = null;
        zoneLabel = null;
        beriCurrency = null;
        rubyCurrency = null;
        emailOrPhoneLabel = null;
        password2 = null;
        characterNameLabel = null;
        receivedColonLabel = null;
        repeatLabel = null;
        newQuestLabel = null;
        goMeetNpcFormat = null;
        questInfoLabel = null;
        transferLabel = null;
        sellPrefix = null;
        whiteLabel = null;
        noWhiteItemMsg = null;
        whiteGreenLabel = null;
        noWhiteGreenItemMsg = null;
        sellManyLabel = null;
        itemWord = null;
        exitGamePrompt = null;
        exitPrompt = null;
        deleteModePrompt = null;
        dayLabel = null;
        hourLabel = null;
        minuteLabel = null;
        deletePermanentMsg = null;
        lockedCharacterMsg = null;
        deleteCharacterLabel = null;
        innateSkillLabel = null;
        loadingPrefix = null;
        loadingDataMsg = null;
        logoutLabel = null;
        supportPersonText = null;
        positionPrefix = null;
        freeLabel = null;
        screenLabel = null;
        enterGameLabel = null;
        chooseSupportLabel = null;
        potentialLabel = null;
        noPotentialMsg = null;
        loggingInMsg = null;
        worldChannelLabel = null;
        enterContentPrompt = null;
        upgradeLabel = null;
        materialLabel = null;
        takeOutLabel = null;
        putInLabel = null;
        enhanceLabel = null;
        splitItemLabel = null;
        destroyLabel = null;
        mergeMaterialLabel = null;
        mergeLabel = null;
        mergeAmountPrompt = null;
        switchVirtualKeysLabel = null;
        switchTouchLabel = null;
        disableKillStateLabel = null;
        killStateOnMsg = null;
        tradeLabel = null;
        lockLabel = null;
        depositMoneyLabel = null;
        confirmLabel = null;
        transferAmountPrompt = null;
        tradeInviteLabel = null;
        tradeInviteMsg = null;
        tradeAmountPrompt = null;
        moverText = null;
        transportLabel = null;
        swapItemsLabel = null;
        bodyInfoLabel = null;
        xpLabel = null;
        chooseFriendMsg = null;
        helpMsg = null;
        allLabel = null;
        chestLabel = null;
        autoCutLabel = null;
        autoPutMsg = null;
        cannotChangeWhileHurtMsg = null;
        quantityLabel = null;
        seaOnlySkillMsg = null;
        bloodFullMsg = null;
        energyFullMsg = null;
        lowConfigLabel = null;
        skillComboMsg = null;
        activeSkillLabel = null;
        supportSkillLabel = null;
        seaSkillLabel = null;
        professionSkillLabel = null;
        newPlayerLabel = null;
        loginAccountLabel = null;
        registerSuccessMsg = null;
        guideLabel = null;
        skipLabel = null;
        pirateHuntLabel = null;
        wishPlayMsg = null;
        meetGapLabel = null;
        ownedLabel = null;
        cancelNvLabel = null;
        equippedLabel = null;
        newSkillLabel = null;
        foodWord = null;
        addPointsIntoPrompt = null;
        expandLabel = null;
        takeAllMaterialLabel = null;
        takeAllGemLabel = null;
        cutAllMaterialLabel = null;
        cutAllGemLabel = null;
        takeAmountPrompt = null;
        enterAmountMsg = null;
        cutAmountPrompt = null;
        searchLabel = null;
        readyLabel = null;
        cancelSearchLabel = null;
        pvpWelcomeMsg = null;
        searchingOpponentMsg = null;
        thirtySecondsReadyMsg = null;
        cancelledSearchMsg = null;
        pvpPointsLabel = null;
        winLossLabel = null;
        waitOpponentReadyMsg = null;
        opponentReadyMsg = null;
        enteringMatchMsg = null;
        noItemToUpgradeMsg = null;
        wantToBuyPrefix = null;
        attackColonLabel = null;
        supportColonLabel = null;
        noSupportSkillMsg = null;
        teamInternalPointsLabel = null;
        levelUpSuffix = null;
        supportLabel = null;
        homepageLabel = null;
        forumLabel = null;
        changePasswordLabel = null;
        forgotPasswordLabel = null;
        partyInviteSuffix = null;
        joinGroupLabel = null;
        adminTestLabel = null;
        inspectLabel = null;
        holeLabel = null;
        noItemPutMsg = null;
        noGemMsg = null;
        inspectItemLabel = null;
        holeItemLabel = null;
        removeGemLabel = null;
        takeGemInspectLabel = null;
        mergeGemInspectLabel = null;
        continueLabel = null;
        mergeGemLabel = null;
        playOnLabel = null;
        topUpLabel = null;
        sendingTopUpMsg = null;
        logoutConfirmMsg = null;
        lockedLabel = null;
        noMergeAmountMsg = null;
        mergeContinueLabel = null;
        soundLabel = null;
        bgmLabel = null;
        effectSoundLabel = null;
        unequipLabel = null;
        listLabel = null;
        selfReviveItemLabel = null;
        autoReviveOnMsg = null;
        reviveItemUseMsg = null;
        redLineFailMsg = null;
        redLinePassedMsg = null;
        evilActiveSkillLabel = null;
        evilInternalSkillLabel = null;
        evilSupportSkillLabel = null;
        startLabel = null;
        chooseFlagLabel = null;
        clearCacheLabel = null;
        clearCacheMsg = null;
        cannotConnectTapMsg = null;
        iceLabel = null;
        crewLabel = null;
        minutesAgoSuffix = null;
        hoursSuffix = null;
        captainLabel = null;
        viceCaptainLabel = null;
        navigatorLabel = null;
        crewMemberLabel = null;
        giftLabel = null;
        questLabel = null;
        levelLabel = null;
        expelLabel = null;
        giftLabel2 = null;
        rankLabel = null;
        leaveGuildLabel = null;
        wantToPrefix = null;
        leaveGuildQuestion = null;
        guildSymbolLabel = null;
        newGuildAnnouncementMsg = null;
        guildAnnouncementTitle = null;
        refuseLabel = null;
        wantsToJoinGuildMsg = null;
        contributionLabel = null;
        chooseLabel = null;
        chooseGuildFlagMsg = null;
        inviteToGuildLabel = null;
        requestJoinGuildLabel = null;
        guildInviteLabel = null;
        inviteGuildMsg = null;
        transformLabel = null;
        transferEnhanceLabel = null;
        rateLabel = null;
        transferEnhanceCostMsg = null;
        setAutoAttackFirstMsg = null;
        guildSuffix = null;
        upgradeLabel2 = null;
        yesterdayLabel = null;
        lastWeekLabel = null;
        youLabel = null;
        guildTreasuryLabel = null;
        rebirthLabel = null;
        rebirthColonLabel = null;
        notificationLabel2 = null;
        hahaLabel = null;
        under18Msg = null;
        receiveGiftLabel = null;
        receivedLabel = null;
        finalAchievementLabel = null;
        notSoldLabel = null;
        showNameLabel = null;
        pagePrefix = null;
        peopleInWaitingRoomMsg = null;
        showRingLabel = null;
        fashionWeaponLabel = null;
        pageLabel = null;
        noDataMsg = null;
        receiveBackLabel = null;
        stopSellingLabel = null;
        weaponRingLabel = null;
        outfitLabel = null;
        jewelryLabel = null;
        materialCategory = null;
        itemCategory = null;
        evilEnhanceLabel = null;
        skillEnhanceLabel = null;
        shopLabel = null;
        currentLabel = null;
        viceGuildLabel = null;
        maxLabel = null;
        maxLevelLabel = null;
        extolLabel = null;
        evilLevelLabel = null;
        decorationLabel = null;
        exchangeLabel = null;
        checkLabel = null;
        giftLabel3 = null;
        playTimeWarningMsg = null;
        waterfallPassedMsg = null;
        waterfallFailMsg = null;
        searchingForYouMsg = null;
        enteringMatchLabel = null;
        searchWhenReadyLabel = null;
        openLabel = null;
        questsLabel2 = null;
        wantedLabel = null;
        noMonsterEventMsg = null;
        levelInsufficientMsg = null;
        backgroundLabel = null;
        serverLabel = null;
        changeEquipmentLabel = null;
        noEquipSettingMsg = null;
        changeDoneSuffix = null;
        setupDoneSuffix = null;
        quickLookLabel = null;
        materialLabel2 = null;
        gemLabel = null;
        bothLabel = null;
        quickChatLabel = null;
        systemLabel = null;
        disconnectedAutoLoginMsg = null;
        activityLabel = null;
        proficiencyLabel = null;
        fanpageLabel = null;
        perfectLabel = null;
        perfectLabel2 = null;
        noGemInsertedMsg = null;
        authorLabel = null;
        kichLabel = null;
        hiddenKichLabel = null;
        treasureChestLabel = null;
        gruuuLabel = null;
        gauLabel = null;
        smashLabel = null;
        addAuthorLabel = null;
        reduceAuthorLabel = null;
        socialLabel = null;
        upgradeLevelLabel = null;
        duelInviteFeeMsg = null;
        superGemLabel = null;
        superGemLowerLabel = null;
        materialGemLabel = null;
        duelLabel2 = null;
        guildDuelLabel = null;
        duelListLabel = null;
        sortLabel = null;
        positionLabel = null;
        needGemsMsg = null;
        guildDuelFeeMsg = null;
        mergeItemsLabel = null;
        mergeEquipLabel = null;
        showSupportLabel = null;
        rabbitEarsLabel = null;
        underConstructionMsg = null;
        subsidyLabel = null;
        superEnhanceLabel = null;
        dialEnhanceLabel = null;
        enhancePlusLabel = null;
        chooseConfigMsg = null;
        configHintMsg = null;
        lowLabel = null;
        veryLowLabel = null;
        highLabel = null;
        infoHeader = null;
        fullSetHeader = null;
        indexHeader = null;
        gemHeader = null;
        sellBeryLabel = null;
        sellBeriAmountPrompt = null;
        addPrefix = null;
        compareFeatureMsg = null;
        deleteMemoryLabel = null;
        bagPromptMsg = null;
        spareLabel = null;
        blockInviteLabel = null;
        blockMessageMsg = null;
        spareMessage = null;
        chooseTakeFormat = null;
        noGiftBoxItemMsg = null;
        rankSuffix = null;
        superCamoLabel = null;
        statHelpText = null;
        rubyGiftLabel = null;
        giftBoxLabel = null;
        openGiftLabel = null;
        standardSuffix = null;
        byLabel = null;
        wantedListLabel = null;
        wantedIssuedLabel = null;
        firstPageMsg = null;
        lastPageMsg = null;
        issuedLabel = null;
        claimedLabel = null;
        claimRewardLabel = null;
        emptyListMsg = null;
        topUpAchievementLabel = null;
        topUpRewardLabel = null;
        topUpAccumLabel = null;
        itemNameLabel = null;
        startPriceLabel = null;
        buyoutPriceLabel = null;
        timeLeftLabel = null;
        itemNameShort = null;
        startPriceShort = null;
        buyoutShort = null;
        timeShort = null;
        notOpenLabel = null;
        evilFruitBoostMsg = null;
        playerSkillLabel = null;
        characterLabel = null;
        badgeStoreLabel = null;
        betLabel = null;
        allInLabel = null;
        taiLabel = null;
        xiuLabel = null;
        bettedLabel = null;
        doorLabel = null;
        betAmountPrompt = null;
        betAmountRuleMsg = null;
        betHistoryLabel = null;
        catchCakeLabel = null;
        dedicationLabel = null;
        rubySpendLabel = null;
        pointsWord = null;
        journeyBadgeLabel = null;
        fashionUpgradeLabel = null;
        cumulativeAccumLabel = null;
        titleColonLabel = null;
        masterLabel = null;
        apprenticeLabel = null;
        masterLevelLabel = null;
        personalMasterPointsLabel = null;
        playerLabel = null;
        apprenticeshipLabel = null;
        wantsMasterMsg = null;
        masterPointsLabel = null;
        leaveMasterLower = null;
        leaveMasterLabel = null;
        petCollectionLabel = null;
        petLabel = null;
        // Arrays are cleared after the strings. A caller that kept its own reference to one of
        // them still holds a working array, because only the field is set to null.
        modeNames = null;
        keyboardKeys = null;
        statNames = null;
        roleNames = null;
        statKeys = null;
        skillTargetTypes = null;
        itemCategories = null;
        targetScopes = null;
        statusEffects = null;
        weaponDescriptions = null;
        enhanceOptions = null;
        guildInfoLabels = null;
        menuItems = null;
        tutorialHints = null;
        potionUsageOptions = null;
        autoSkillOptions = null;
        autoAttackOptions = null;
        resourceFolderPairs = null;
        serialLabels = null;
        registrationFieldLabels = null;
        sampleRegistrationValues = null;
        tradeStateLabels = null;
        equipmentSetLabels = null;
        defenseOptions = null;
        guildTaskLabels = null;
        levelRangeLabels = null;
        buffDescriptions = null;
        tipTexts = null;
        blockOptions = null;
        blockDescriptions = null;
        chatPrefixes = null;
        // The last assignment. After it every array field is null, and a new loadStrings call
        // restores each one with a newly built instance.
        pickupOptions = null;
    }
}
