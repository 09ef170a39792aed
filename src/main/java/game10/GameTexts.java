/*
 * Stores the game client's Vietnamese interface text in public static String, String[] and
 * String[][] fields that any screen reads directly, by name or by index. The fields start out
 * null. loadStrings assigns the texts and builds fresh arrays, clears sets them back to null, and
 * clearTables drops ten of the tables on their own, so reads give text only between a loadStrings
 * call and the next clears. The static block runs Static.regClass and then cinitclone, which calls
 * IntList.addValue and then clearTables; nothing in that block calls loadStrings. Many entries are
 * fragments with a leading or trailing space meant to be joined with names or numbers, several are
 * String.format patterns with %s slots, and several arrays line up index by index.
 */
package game10;

/**
 * Works only as a shared namespace: every field and method is static, so all callers see one copy
 * of each text, and a loadStrings or clears call changes what every screen reads at the same
 * moment. The class is final, but its fields are not, so any code may reassign them.
 */
public final class GameTexts {

   /**
    * Pet screen texts. loadStrings assigns this block first and clears nulls it near the very end,
    * so the two methods list fields in different orders. A new field needs a line in both methods,
    * or it keeps its text after clears or stays null after loadStrings.
    */
   public static String petLabel;

   public static String petCollectionLabel;

   /**
    * leaveMasterTitle holds "Rời Sư đồ" with a capital letter for headings, while leaveMasterLabel
    * holds the same words starting in lowercase, which suits the middle of a sentence. Editing one
    * does not change the other.
    */
   public static String leaveMasterTitle;

   public static String leaveMasterLabel;

   public static String masterPointsLabel;

   /**
    * Starts with a space and has no subject, so it goes right after a player name: "X" +
    * masterRequestSuffix reads "X muốn bái bạn làm sư phụ." (X wants to take you as master).
    */
   public static String masterRequestSuffix;

   public static String becomeDiscipleLabel;

   public static String playerLabel;

   /**
    * Ends with a colon and a space so the title value follows directly. masterLevelLabel and
    * personalMasterPointsLabel below use the same pattern.
    */
   public static String titleLabel;

   public static String masterLabel;

   public static String discipleLabel;

   public static String masterLevelLabel;

   public static String personalMasterPointsLabel;

   /**
    * Three screen headings. journeyBadgeTitle is stored in capitals in loadStrings rather than
    * upper-cased when shown, so its case comes from the literal alone.
    */
   public static String cumulativeTitle;

   public static String fashionUpgradeTitle;

   public static String journeyBadgeTitle;

   /**
    * Lowercase "điểm" (points), meant to follow a number. The caller supplies the space, e.g. 120
    * + " " + pointsLabel gives "120 điểm".
    */
   public static String pointsLabel;

   public static String rubySpentLabel;

   public static String contributionLabel;

   public static String scoopCakeLabel;

   public static String betHistoryLabel;

   /**
    * Betting texts. highBetLabel and lowBetLabel hold the two sides a bet can take ("Tài" high,
    * "Xỉu" low). betPlacedLabel and doorLabel end in a bare colon, so a value joined to them sits
    * right against it unless the caller adds a space.
    */
   public static String betLabel;

   public static String allInLabel;

   public static String highBetLabel;

   public static String lowBetLabel;

   public static String betPlacedLabel;

   public static String doorLabel;

   /**
    * The allowed range and the rule exist here only as text; nothing in this class checks an
    * amount. The hint asks for a multiple of 1000 below 500.000, with dots grouping thousands, so
    * 25000 fits (25000 / 1000 = 25) while 2500 does not. If the accepted range changes, both
    * strings must be edited by hand to match.
    */
   public static String enterBetAmountPrompt;

   public static String betAmountHint;

   public static String notOpenedLabel;

   /**
    * Full auction column headings. The four fields starting at itemNameShort hold shorter forms of
    * the same four headings in the same order, e.g. auctionPriceLabel "Đấu giá" against
    * auctionPriceShort "Đ.Giá", for narrower layouts.
    */
   public static String itemNameLabel;

   public static String auctionPriceLabel;

   public static String buyoutPriceLabel;

   public static String timeLeftLabel;

   public static String itemNameShort;

   public static String auctionPriceShort;

   public static String buyoutShort;

   public static String timeShort;

   /**
    * Lowercase sentence fragments with no closing punctuation. causesBurstLabel ends on "lên"
    * (raise by), so a number is expected to follow it.
    */
   public static String causesBurstLabel;

   public static String playerSkillLabel;

   public static String characterLabel;

   /**
    * Declared here, but loadStrings assigns it after the short auction headings. Each assignment
    * is an independent store, so the order has no effect.
    */
   public static String badgeStorageLabel;

   /**
    * Top-up texts. loadStrings sets topUpAccumulateLabel before topUpRewardLabel, the reverse of
    * the declaration order, with no effect on the values.
    */
   public static String topUpAchievementLabel;

   public static String topUpRewardLabel;

   public static String topUpAccumulateLabel;

   public static String byLabel;

   public static String wantedListLabel;

   /**
    * Wanted-list texts. firstPageMessage and lastPageMessage below are the notices for paging past
    * either end of a list ("you are on the first page" and "you are on the last page").
    */
   public static String wantedIssuedLabel;

   public static String firstPageMessage;

   public static String lastPageMessage;

   public static String issuedLabel;

   public static String claimedLabel;

   public static String claimRewardLabel;

   /**
    * "Danh sách trống" (the list is empty) is worded differently from emptyListMessage, "Không có
    * ai trong danh sách." (nobody is in the list). The two hold different wording and neither
    * stands in for the other.
    */
   public static String emptyListMessage2;

   /**
    * Eleven entries. Indexes 0 to 3 are combat or PvP state names ("Đồ sát", "Sát nhân", "Đấu
    * trường", "Chiến đấu"), and 4 to 10 are colours from red ("Đỏ") to pink ("Hồng"). An index of
    * 11 or more throws ArrayIndexOutOfBoundsException.
    */
   public static String[] colorNames;

   /**
    * From here to standardLabel, clears nulls the fields mostly in declaration order. That makes
    * it easier to confirm that a field added in this range has its null line.
    */
   public static String accountLabel;

   /**
    * Holds "Mật khẩu", the same text as passwordLabel further down. They are separate fields, so a
    * wording change must be made in both.
    */
   public static String passwordLabelText;

   public static String deleteLabel;

   public static String chatLabel;

   public static String closeLabel;

   public static String loginLabel;

   public static String backLabel;

   public static String retryLabel;

   public static String exitLabel;

   /**
    * Text for a connection that drops. connectFailedMessage and connectRetryHint cover failing to
    * connect at all, each with its own wording.
    */
   public static String connectionLostMessage;

   public static String nextLabel;

   public static String levelAbbrev;

   public static String reviveLabel;

   public static String returnVillageLabel;

   /**
    * Two death prompts: reviveChoicePrompt asks how to recover, and returnVillagePrompt asks
    * whether to go back to the village to recover.
    */
   public static String reviveChoicePrompt;

   public static String returnVillagePrompt;

   /**
    * Contains "\n", so the label breaks into "Nhận" and "Kinh nghiệm" on two lines wherever line
    * breaks are honoured. loginAccountLabel is split the same way.
    */
   public static String receiveExpLabel;

   public static String createLabel;

   public static String selectLabel;

   public static String downloadLabel;

   public static String menuLabel;

   public static String inventoryLabel;

   public static String useLabel;

   /**
    * PvP flag and massacre toggles. disableMassacreStateLabel and massacreOnMessage further down
    * hold the longer wording for the same state.
    */
   public static String wearFlagLabel;

   public static String massacreLabel;

   public static String infoLabel;

   public static String removeFlagLabel;

   public static String disableMassacreLabel;

   public static String hotkeysLabel;

   /**
    * Ends with a space so a key name can follow: keyPrefix + keyLabels[0] gives "Phím Q".
    */
   public static String keyPrefix;

   public static String addPointsLabel;

   public static String infoTitle;

   public static String priceLabel;

   public static String enterPointsPrompt;

   public static String addPointsTitle;

   public static String potentialPointsLabel;

   public static String skillsLabel;

   public static String addOnePointPrompt;

   public static String maxSkillLevelMessage;

   public static String buyLabel;

   public static String buyQuantityPrompt;

   public static String pleaseWaitMessage;

   public static String sellLabel;

   public static String discardLabel;

   /**
    * A String.format pattern with three %s slots. After "bán" come three spaces and the first
    * value, then "Giá:" and a newline, then two more values. String.format(sellPrompt, "Kiếm",
    * "100", "Beri") gives "Bạn muốn bán   Kiếm Giá:\n 100 Beri?". Passing fewer than three
    * arguments throws MissingFormatArgumentException.
    */
   public static String sellPrompt;

   /**
    * Format pattern with two %s slots, filled in order. String.format(discardPrompt, "3", "bình
    * máu") gives "Bạn muốn vứt bỏ 3 bình máu?".
    */
   public static String discardPrompt;

   public static String questsLabel;

   /**
    * Both start with a space so they attach straight to a quest name: "A" + mainSuffix gives "A
    * (chính)" and "A" + subSuffix gives "A (phụ)". repeatSuffix follows the same pattern.
    */
   public static String mainSuffix;

   public static String subSuffix;

   public static String equipmentLabel;

   public static String receiveLabel;

   public static String returnItemLabel;

   public static String communicateLabel;

   public static String gatherLabel;

   public static String knockOutLabel;

   public static String cancelLabel;

   public static String displayLabel;

   public static String groupInfoLabel;

   public static String questItemsLabel;

   public static String groupLabel;

   /**
    * Starts with a space and ends in "?", so it follows the inviter's name: "X" +
    * inviteGroupPrompt gives "X mời bạn vào nhóm?". partyJoinPrompt, crewApplyPrompt and
    * crewInvitePrompt also start with a space.
    */
   public static String inviteGroupPrompt;

   public static String acceptLabel;

   /**
    * Same text, "Mời vào nhóm", as inviteGroupLabel, but the two fields are independent.
    */
   public static String inviteToGroupLabel;

   public static String leaveGroupLabel;

   public static String kickFromGroupLabel;

   public static String addFriendLabel;

   public static String functionsLabel;

   public static String chatTalkLabel;

   public static String guildLabel;

   public static String incomingLabel;

   public static String guildMasterLabel;

   public static String noticeLabel;

   public static String thisEntryLabel;

   public static String changeLabel;

   public static String noSimilarEquipMessage;

   public static String registerLabel;

   /**
    * Messages for an empty name or password and for an empty character name.
    */
   public static String nameAndPasswordRequired;

   public static String characterNameRequired;

   public static String doneLabel;

   public static String settingsLabel;

   public static String priorityLabel;

   /**
    * Skill detail labels for damage, MP cost, target count, splash range and cooldown. They hold
    * no colon, so the caller adds its own separator before the value.
    */
   public static String damageLabel;

   public static String mpCostLabel;

   public static String targetCountLabel;

   public static String splashRangeLabel;

   public static String cooldownLabel;

   public static String skillLabel;

   public static String selfRecoverLabel;

   public static String autoAttackLabel;

   /**
    * Both end in a space to prefix a setting name: onPrefix + autoAttackLabel gives "Bật Tự động
    * đánh", and offPrefix + autoAttackLabel gives "Tắt Tự động đánh".
    */
   public static String onPrefix;

   public static String offPrefix;

   /**
    * Unlike inviteGroupPrompt, this has no leading space, so joining it to a name needs a
    * separator, e.g. "X" + " " + addFriendPrompt. tradeInvitePrompt is written the same way.
    */
   public static String addFriendPrompt;

   public static String emptyListMessage;

   public static String friendListLabel;

   public static String blackListLabel;

   public static String updateLabel;

   public static String nextPageLabel;

   public static String prevPageLabel;

   public static String deleteFriendLabel;

   public static String eventsLabel;

   public static String friendRequestLabel;

   public static String inviteGroupLabel;

   public static String viewLabel;

   /**
    * Names of the two control modes, key input and touch input. useVirtualKeysLabel and
    * useTouchLabel hold the matching switch commands.
    */
   public static String keyInputLabel;

   public static String touchInputLabel;

   public static String takeOutLabel;

   public static String putInLabel;

   public static String checkingDataMessage;

   /**
    * Lowercase fragments meant to appear inside or after other text, e.g. "không đủ năng lượng"
    * (not enough energy).
    */
   public static String notEnoughEnergy;

   public static String inventoryFullMessage;

   public static String autoPickupLabel;

   public static String completionLevelLabel;

   public static String completedLabel;

   public static String rewardLabel;

   /**
    * turnInQuestLabel ends in ": " for a quest name, while rewardLabel ends in a bare colon.
    * Values joined to them are spaced differently.
    */
   public static String turnInQuestLabel;

   public static String challengeInviteLabel;

   public static String challengeLabel;

   /**
    * Format pattern with two %s slots, filled in order with the challenger's name and the stake.
    * String.format(challengeMessage, "X", "1000") gives "X muốn mời bạn vào 1 trận đấu 1vs1. Mức
    * cược 1000.".
    */
   public static String challengeMessage;

   public static String effectLabel;

   public static String learnLabel;

   public static String causesLabel;

   public static String insideLabel;

   public static String connectFailedMessage;

   public static String dataFetchFailedMessage;

   public static String zoneLabel;

   /**
    * Currency names: Beri, Ruby and Extol. clears nulls extolLabel apart from the other two,
    * between maxLevelLabel and evilLevelPrefix.
    */
   public static String beriLabel;

   public static String rubyLabel;

   public static String extolLabel;

   public static String emailOrPhoneLabel;

   public static String passwordLabel;

   public static String characterNameLabel;

   public static String receivedLabel;

   public static String repeatSuffix;

   public static String newQuestLabel;

   /**
    * Format pattern with one %s slot, for the name of whoever hands out the next quest.
    */
   public static String goMeetQuestMessage;

   public static String questInfoLabel;

   public static String teleportLabel;

   /**
    * Ends in a space so an item description can follow. sellPrompt opens with the same words but
    * is a format pattern, so the two produce differently spaced results.
    */
   public static String sellPrefix;

   /**
    * Bulk-sell filters. Each colour label has a matching "you have no such items" message:
    * whiteLabel with noWhiteItemsMessage, and whiteGreenLabel with noWhiteGreenItemsMessage.
    */
   public static String whiteLabel;

   public static String noWhiteItemsMessage;

   public static String whiteGreenLabel;

   public static String noWhiteGreenItemsMessage;

   public static String sellManyLabel;

   public static String itemLabel;

   public static String exitGameQuestion;

   public static String exitPrompt;

   public static String deleteCharPrompt;

   /**
    * Lowercase time units ngày, giờ and phút (day, hour, minute). charDeletePendingMessage and
    * charLockedPendingMessage end on "sau" (after) with no space, so a duration such as " 2 " +
    * dayLabel is joined after them.
    */
   public static String dayLabel;

   public static String hourLabel;

   public static String minuteLabel;

   public static String charDeletePendingMessage;

   public static String charLockedPendingMessage;

   public static String deleteCharLabel;

   public static String innateSkillLabel;

   /**
    * Ends with a space so the name of what is loading follows. loadingDataMessage is the complete
    * sentence for the general case.
    */
   public static String loadingPrefix;

   public static String loadingDataMessage;

   public static String logoutLabel;

   /**
    * Lowercase first-person lines; courierText uses the same form for the delivery helper.
    */
   public static String supportHelperText;

   public static String positionPrefix;

   public static String freeLabel;

   public static String screenLabel;

   public static String enterGameLabel;

   public static String chooseSupportLabel;

   public static String potentialLabel;

   public static String noPotentialLeftMessage;

   public static String loggingInMessage;

   public static String worldChannelLabel;

   public static String enterContentLabel;

   public static String upgradeLabel;

   public static String materialLabel;

   public static String takeOutItemLabel;

   public static String putInItemLabel;

   public static String enhanceLabel;

   public static String splitItemLabel;

   public static String destroyLabel;

   public static String combineMaterialLabel;

   public static String combineLabel;

   public static String combineQuantityPrompt;

   public static String useVirtualKeysLabel;

   public static String useTouchLabel;

   public static String disableMassacreStateLabel;

   public static String massacreOnMessage;

   public static String tradeLabel;

   public static String lockLabel;

   public static String enterMoneyLabel;

   public static String confirmLabel;

   public static String enterMoneyTransferPrompt;

   public static String tradeInviteLabel;

   public static String tradeInvitePrompt;

   public static String enterTradeQuantityPrompt;

   public static String courierText;

   public static String transportLabel;

   public static String exchangeLabel;

   public static String selfInfoLabel;

   /**
    * A short "Xp: " prefix; the experience value is appended after the space.
    */
   public static String xpPrefix;

   public static String chooseFriendPrompt;

   public static String supportPrompt;

   public static String allLabel;

   public static String chestLabel;

   /**
    * autoStorePrompt below asks whether all materials and inlay stones should go into the chest
    * automatically on each return to the village.
    */
   public static String autoStoreLabel;

   public static String autoStorePrompt;

   public static String cannotChangeWhileInjured;

   public static String quantityLabel;

   public static String seaOnlySkillNotice;

   public static String fullHpNotice;

   public static String fullEnergyNotice;

   public static String lowConfigLabel;

   public static String comboHint;

   /**
    * Four skill category names: active, support, sea and job. The evil labels further down hold a
    * parallel set of three categories.
    */
   public static String activeSkillLabel;

   public static String supportSkillLabel;

   public static String seaSkillLabel;

   public static String jobSkillLabel;

   public static String newGameLabel;

   public static String loginAccountLabel;

   public static String registerSuccessMessage;

   public static String guideLabel;

   public static String skipLabel;

   public static String pirateLabel;

   public static String wishGoodGameMessage;

   public static String meetGapMessage;

   /**
    * Status words for an owned or equipped item.
    */
   public static String ownedLabel;

   public static String cancelNvLabel;

   public static String equippedLabel;

   public static String newSkillLabel;

   public static String dishLabel;

   /**
    * Ends in "vào " with no question mark, so the stat name goes last: addPointsHowManyPrompt +
    * statNames[0] gives "Bạn muốn cộng bao nhiêu điểm tiềm năng vào Sức Mạnh".
    */
   public static String addPointsHowManyPrompt;

   public static String expandLabel;

   public static String takeAllMaterialsLabel;

   public static String takeAllGemsLabel;

   public static String storeAllMaterialsLabel;

   public static String storeAllGemsLabel;

   /**
    * takeOutHowManyPrompt and putInHowManyPrompt both end in a space for the item name that
    * follows.
    */
   public static String takeOutHowManyPrompt;

   public static String enterQuantityPrompt;

   public static String putInHowManyPrompt;

   public static String searchLabel;

   public static String readyLabel;

   public static String cancelSearchLabel;

   public static String pvpWelcomeMessage;

   public static String searchingOpponentMessage;

   /**
    * Spans two lines, and the second ends in ": " so the remaining seconds are appended:
    * readyTimerMessage + 30 ends with "Thời gian còn lại là: 30". opponentReadyMessage ends on a
    * bare colon, so the same join there gives "...là:30" unless a space is added.
    */
   public static String readyTimerMessage;

   public static String cancelledSearchMessage;

   public static String pvpPointsLabel;

   public static String winLossLabel;

   public static String waitForOpponentMessage;

   public static String opponentReadyMessage;

   public static String enteringMatchMessage;

   public static String noItemToUpgradeMessage;

   /**
    * Ends in a space like sellPrefix, so the item and quantity follow.
    */
   public static String buyPrefix;

   public static String attackLabel;

   /**
    * Like attackLabel above, ends in ": " so a skill name follows. noSupportSkillMessage is the
    * text shown when no support skill has been learned.
    */
   public static String supportLabelPrefix;

   public static String noSupportSkillMessage;

   public static String groupInnerPointsLabel;

   /**
    * Starts with a space so it attaches after a name or number.
    */
   public static String levelUpLabel;

   public static String supportTab;

   public static String homePageLabel;

   public static String forumLabel;

   public static String changePasswordLabel;

   public static String forgotPasswordLabel;

   public static String partyJoinPrompt;

   public static String joinGroupLabel;

   public static String adminTestLabel;

   public static String inlayLabel;

   /**
    * Inlay and drill actions. noItemAddedMessage and noGemAddedMessage cover a missing item and a
    * missing stone separately.
    */
   public static String drillLabel;

   public static String noItemAddedMessage;

   public static String noGemAddedMessage;

   public static String inlayItemLabel;

   public static String drillItemLabel;

   public static String splitGemLabel;

   public static String takeGemLabel;

   public static String combineGemLabel;

   public static String openNextLabel;

   public static String combineStoneLabel;

   public static String continuePlayLabel;

   public static String topUpLabel;

   public static String topUpSendingMessage;

   public static String exitToLoginPrompt;

   public static String lockedLabel;

   public static String noCombineQuantityMessage;

   public static String combineNextLabel;

   public static String soundLabel;

   public static String bgMusicLabel;

   public static String effectsLabel;

   public static String unequipLabel;

   public static String listLabel;

   public static String autoUseReviveLabel;

   public static String autoReviveOnMessage;

   public static String reviveItemHint;

   /**
    * Failure and success results of the RedLine check. passedThacMessage and thacFailedMessage
    * further down form a similar pair.
    */
   public static String redlineFailedMessage;

   public static String redlinePassedMessage;

   public static String evilActiveLabel;

   public static String evilInnateLabel;

   public static String evilSupportLabel;

   public static String startLabel;

   public static String selectFlagLabel;

   public static String clearMemoryLabel;

   public static String clearMemoryWarning;

   public static String connectRetryHint;

   public static String crewLabel;

   public static String brothersLabel;

   /**
    * Relative-time fragments with a number joined in front: "5" + minutesAgoLabel gives "5 phút
    * trước" (5 minutes ago). hoursAgoLabel is only " giờ" without "trước", dayAgoLabel has no
    * leading space, and weekAgoLabel already contains its number, so each needs different handling
    * by the caller.
    */
   public static String minutesAgoLabel;

   public static String hoursAgoLabel;

   /**
    * Crew rank names: captain, vice captain, navigator and sailor.
    */
   public static String captainLabel;

   public static String viceCaptainLabel;

   public static String navigatorLabel;

   public static String sailorLabel;

   public static String giftGiveLabel;

   public static String questTitleLabel;

   public static String levelLabel;

   public static String expelLabel;

   public static String giftReceiveLabel;

   public static String promoteLabel;

   public static String leaveCrewLabel;

   /**
    * Meant to be joined: leaveCrewPrefix + leaveCrewSuffix gives "Bạn muốn rời khỏi băng?". The
    * prefix's trailing space is the only separator, so any text inserted between them needs its
    * own trailing space.
    */
   public static String leaveCrewPrefix;

   public static String leaveCrewSuffix;

   public static String statsLabel;

   public static String enterCrewNoticePrompt;

   public static String crewNoticeLabel;

   public static String refuseLabel;

   public static String crewApplyPrompt;

   public static String contributeLabel;

   /**
    * Joins around a flag name: chooseBannerPrefix + "X" + bannerPrompt gives "Bạn muốn chọn X làm
    * cờ hiệu cho Băng của mình?". The prefix ends with a space and the prompt starts with one, so
    * the name needs no padding.
    */
   public static String chooseBannerPrefix;

   public static String bannerPrompt;

   public static String inviteCrewLabel;

   public static String applyCrewLabel;

   public static String crewInviteLabel;

   public static String crewInvitePrompt;

   /**
    * rateLabel ends in ": " for a percentage. convertPrompt ends in "là " (is) so the fee follows.
    */
   public static String convertLabel;

   public static String convertEnhanceLabel;

   public static String rateLabel;

   public static String convertPrompt;

   public static String autoAttackFirstMessage;

   /**
    * Starts with a space like mainSuffix, so it tags a name directly.
    */
   public static String crewTag;

   public static String upgradeLabel2;

   public static String dayAgoLabel;

   public static String weekAgoLabel;

   public static String youLabel;

   public static String crewStorageLabel;

   public static String rebirthLabel;

   public static String rebirthPrefix;

   public static String noticeMessageLabel;

   public static String hahaLabel;

   /**
    * under18LimitMessage and playTimeWarning both spell out the 180-minute daily figure in their
    * text, so changing the figure means editing both strings.
    */
   public static String under18LimitMessage;

   public static String receiveGiftLabel;

   public static String alreadyReceivedLabel;

   public static String finalAchievementLabel;

   public static String notSoldLabel;

   public static String showNameLabel;

   /**
    * pagePrefix ends with a space for a page number, and pageLabel is the bare word: pagePrefix +
    * 2 gives "Trang 2".
    */
   public static String pagePrefix;

   public static String waitingRoomMessage;

   public static String showHatLabel;

   public static String fashionWeaponLabel;

   public static String pageLabel;

   public static String noDataMessage;

   public static String receiveBackLabel;

   public static String stopSellLabel;

   public static String weaponHatLabel;

   public static String outfitLabel;

   public static String jewelryLabel;

   /**
    * materialsCaps holds "Nguyên Liệu" in title case, while materialsLabel holds "Nguyên liệu".
    * Each heading style has its own field.
    */
   public static String materialsCaps;

   public static String itemsCaps;

   public static String enhanceEvilLabel;

   public static String enhanceSkillLabel;

   public static String shopLabel;

   public static String currentLabel;

   public static String deputyBoardLabel;

   public static String maxLabel;

   /**
    * maxLabel is the short "Max" and maxLevelLabel the full "Cấp độ tối đa".
    */
   public static String maxLevelLabel;

   public static String evilLevelPrefix;

   public static String decorationLabel;

   public static String exchangeGiftLabel;

   public static String checkLabel;

   public static String giftLabel;

   public static String playTimeWarning;

   public static String passedThacMessage;

   public static String thacFailedMessage;

   public static String searchingForYouMessage;

   public static String enteringMatchMessage2;

   public static String pressSearchWhenReadyHint;

   public static String openLabel;

   public static String questsTitleLabel;

   public static String wantedLabel;

   /**
    * bridgeLevelHint ends in "cấp độ " so the required level is appended: bridgeLevelHint + 30
    * ends "...khi đạt cấp độ 30".
    */
   public static String noMonsterHint;

   public static String bridgeLevelHint;

   public static String backgroundLabel;

   public static String quickChatLabel;

   public static String svLabel;

   public static String changeItemLabel;

   /**
    * changeDoneMessage and setupDoneMessage below start with a space so they follow a set name.
    */
   public static String noEquipSetMessage;

   public static String changeDoneMessage;

   public static String setupDoneMessage;

   public static String quickCheckLabel;

   public static String materialsLabel;

   public static String gemStonesLabel;

   public static String bothLabel;

   public static String systemLabel;

   /**
    * disconnectedNotice ends in ": " so the time of the automatic re-login is appended.
    */
   public static String disconnectedNotice;

   public static String activityLabel;

   public static String proficiencyLabel;

   public static String fanpageLabel;

   public static String perfectionLabel;

   public static String perfectionTitle;

   public static String noSeaStoneAddedMessage;

   /**
    * craftLabel and subtractCraftLabel end in ": " for a value, while addCraftLabel has no colon
    * and stands alone as a button text.
    */
   public static String craftLabel;

   public static String activateLabel;

   public static String activateHiddenLabel;

   public static String treasureLabel;

   /**
    * Display text of creature sounds, shown as speech rather than played.
    */
   public static String gruuSound;

   public static String woofSound;

   public static String smashLabel;

   public static String addCraftLabel;

   public static String subtractCraftLabel;

   public static String friendlyLabel;

   public static String superRankLabel;

   /**
    * Format pattern with two %s slots, the challenger's name and the ruby fee.
    * String.format(duelMessage, "X", "10") gives "X thách đấu bạn vào 1 trận đấu 1vs1. Phí 10 ruby
    * cho thông báo người thua chịu.".
    */
   public static String duelMessage;

   public static String superGemLabel;

   public static String superGemLowerLabel;

   public static String materialGemLabel;

   public static String duelLabel;

   public static String crewDuelLabel;

   public static String duelListLabel;

   public static String sortLabel;

   public static String positionPrefix2;

   public static String fusionRequirementMessage;

   /**
    * Starts with a space to follow a crew name. Unlike duelMessage, its fee of 10 ruby is fixed in
    * the text rather than filled into a slot.
    */
   public static String crewDuelPrompt;

   public static String combineItemLabel;

   public static String combineEquipmentLabel;

   public static String showSupportLabel;

   public static String rabbitEarsLabel;

   public static String underConstructionMessage;

   public static String levelDropLabel;

   public static String superEnhanceLabel;

   public static String enhanceDialLabel;

   public static String enhancePlusLabel;

   /**
    * Graphics quality question with a device recommendation in parentheses. lowLabel, veryLowLabel
    * and highLabel are the answers.
    */
   public static String chooseConfigPrompt;

   public static String configHint;

   public static String lowLabel;

   public static String veryLowLabel;

   public static String highLabel;

   /**
    * statsHeader ends in a space with no closing dashes, so the rest of the heading is appended.
    * infoHeader, gemHeader and fullSetHeader are complete as stored.
    */
   public static String statsHeader;

   public static String infoHeader;

   public static String gemHeader;

   public static String fullSetHeader;

   /**
    * sellBeryPrompt asks how many million beri to sell, so an entered number counts millions.
    */
   public static String sellBeryLabel;

   public static String sellBeryPrompt;

   /**
    * Ends with a space for an amount: addPrefix + "5" gives "Cộng 5".
    */
   public static String addPrefix;

   public static String compareFeatureHint;

   public static String clearMemoLabel;

   public static String sellHint;

   public static String unusedLabel;

   public static String blockInviteLabel;

   public static String blockMessagesNotice;

   public static String unusedLabel2;

   /**
    * Format pattern with two %s slots, what to take and where from. String.format(takeFromPrompt,
    * "X", "Y") gives "Bạn muốn chọn lấy X từ Y?".
    */
   public static String takeFromPrompt;

   public static String noGiftChosenMessage;

   /**
    * Has a space on both sides so it sits between two values: "A" + rankLabel + 3 gives "A Bậc 3".
    * standardLabel also starts with a space.
    */
   public static String rankLabel;

   public static String superBossLabel;

   /**
    * statBoostHint spans five lines: a heading, three stat options and a closing note in
    * parentheses.
    */
   public static String statBoostHint;

   public static String giveRubyLabel;

   public static String giftChestLabel;

   public static String openLabel2;

   public static String standardLabel;

   /**
    * Six key names, Q to Y. statKeys also has six entries, but nothing in this class ties the two
    * together.
    */
   public static String[] keyLabels;

   /**
    * Five stat names, from index 0 "Sức Mạnh" (strength) to index 4 "Nhanh Nhẹn" (agility).
    */
   public static String[] statNames;

   /**
    * Index 0 means all roles and indexes 1 to 5 are the five roles. roleDescriptions keeps index 0
    * as "", so one index gives a role's name here and its blurb there, e.g. index 2 is "Kiếm
    * khách" here and the sword text there.
    */
   public static String[] roleNames;

   /**
    * Six short stat keys: Att, Magic, Def, Cri, Cri.D and Eva.
    */
   public static String[] statKeys;

   /**
    * Skill type names: index 0 undetermined, 1 attack, 2 support, 3 innate and 4 attack at sea.
    */
   public static String[] targetTypes;

   /**
    * Three entries (items, potions and gold) in the same order as the three rows of nestedTexts,
    * so index i here names the group whose pickup choices sit in nestedTexts[i].
    */
   public static String[] dropTypes;

   /**
    * Four target scopes: index 0 all, 1 self, 2 self plus ally, 3 opponent.
    */
   public static String[] targetScopes;

   /**
    * Eleven status effects. Index 0 is "Không có gì" (nothing), so an effect id of 0 reads as no
    * effect. Indexes 1 to 10 are stun, bleed, attack down, defence down, blur, shock, burn, root,
    * energy drain and poison.
    */
   public static String[] statusEffects;

   public static String[] roleDescriptions;

   /**
    * Five enhancement aids: material, raw stone, +50% success, insurance and +100% success. The
    * +50% entry keeps a trailing space.
    */
   public static String[] enhanceOptions;

   /**
    * Eight crew info labels. The first seven end in ": " for a value; the last, "Thông Báo", is a
    * heading.
    */
   public static String[] crewLabels;

   /**
    * Sixteen menu entries, from the list at index 0 to the pet at index 15.
    */
   public static String[] menuItems;

   /**
    * Forty-five tutorial steps read by index. Several come as key-then-touch pairs for the same
    * action: index 12 says to press '*' to chat and index 13 says to tap here, and 14/15 do the
    * same with '#' and 17/18 with key 0. Inserting an entry shifts every later index.
    */
   public static String[] tutorialTexts;

   /**
    * The first two entries end in a space for a threshold: potionRules[0] + "30%" gives "Dùng khi
    * máu dưới 30%" (use when HP is below 30%). The last two are complete choices.
    */
   public static String[] potionRules;

   /**
    * Three automatic skill modes: all skills, basic only, or none.
    */
   public static String[] autoSkillModes;

   /**
    * Five auto-attack modes. Indexes 1, 3 and 4 end in a space so a skill name can follow.
    */
   public static String[] autoAttackModes;

   /**
    * Sixteen entries read as eight pairs: each even index is a folder key and the next odd index
    * its display name. Index 4 "eff" pairs with index 5 "Hiệu ứng" (effects), and a pair lookup
    * with index 2k needs k below 8.
    */
   public static String[] resourceFolders;

   /**
    * Two top-up card field labels: serial number and card code.
    */
   public static String[] serialLabels;

   /**
    * Seven registration fields. sampleRegistration holds one example value per field in the same
    * order, with dates written day.month.year using dots. Both are among the ten tables that
    * clearTables nulls.
    */
   public static String[] registrationFields;

   public static String[] sampleRegistration;

   /**
    * Five listing statuses: waiting, on sale, sold, expired and bought.
    */
   public static String[] tradeStatuses;

   public static String[] equipSets;

   public static String[] warDefenseLabels;

   public static String[] crewQuestTexts;

   /**
    * Seven level range labels written "low -> high"; the last entry is a single space.
    */
   public static String[] levelRanges;

   /**
    * Six boss buff lines with fixed leading spaces. The last is indented further as a continuation
    * of the line before it.
    */
   public static String[] bossBuffs;

   /**
    * Six multi-line hints, each a heading followed by feature names separated by "\n ".
    */
   public static String[] npcHints;

   /**
    * blockOptions, blockDescriptions and inviteSuffixes each hold seven entries read by one shared
    * index. Index 1 is the stranger-message option, its description "Chỉ có bạn bè mới có thể nhắn
    * tin" and the suffix " nhắn tin cho bạn ". inviteSuffixes leaves indexes 0 and 6 empty, next
    * to the "block all" and "show again" options.
    */
   public static String[] blockOptions;

   public static String[] blockDescriptions;

   public static String[] inviteSuffixes;

   /**
    * Jagged table: row 0 has four item-pickup choices, row 1 four potion-pickup choices and row 2
    * two gold choices. nestedTexts[0][3] is "Không nhặt vật phẩm" (pick up no items), while
    * nestedTexts[2][2] throws ArrayIndexOutOfBoundsException.
    */
   public static String[][] nestedTexts;

   static {
      // Runs once, when the class is first initialized on its first use, with regClass before
      // cinitclone.
      Static.regClass(17);
      // cinitclone ends in clearTables, which nulls ten tables that this class has not assigned
      // yet at this point.
      cinitclone();
   }

   /**
    * Nulls only ten of the tables and leaves every other field as it is. Called after loadStrings,
    * it nulls blockOptions but keeps blockDescriptions and inviteSuffixes, so code walking the
    * three in parallel must check blockOptions for null first. Only another loadStrings call
    * restores the ten.
    */
   public static void clearTables() {
      registrationFields = null;
      sampleRegistration = null;
      tradeStatuses = null;
      equipSets = null;
      warDefenseLabels = null;
      crewQuestTexts = null;
      levelRanges = null;
      bossBuffs = null;
      npcHints = null;
      blockOptions = null;
   }

   /**
    * Public and repeatable: each call passes 56 to IntList.addValue again and then runs
    * clearTables. Calling it after loadStrings therefore drops the ten tables that clearTables
    * covers.
    */
   public static void cinitclone() {
      // The IntList call runs before the tables are cleared.
      IntList.addValue(56);
      clearTables();
   }

   /**
    * Assigns the texts and builds each table as a new array, so every call replaces the arrays. A
    * caller that kept a reference to an earlier array still sees the old one and is not affected
    * when clears nulls the fields. Must run before screens read the fields, and again after clears
    * or clearTables.
    */
   public static void loadStrings() {
      petLabel = "Pet";
      petCollectionLabel = "Bộ Sưu Tập Thú Cưng";
      leaveMasterTitle = "Rời Sư đồ";
      leaveMasterLabel = "rời Sư đồ";
      masterPointsLabel = "Điểm sư đồ";
      masterRequestSuffix = " muốn bái bạn làm sư phụ.";
      becomeDiscipleLabel = "Bái sư";
      playerLabel = "Người Chơi";
      titleLabel = "Chức danh: ";
      masterLabel = "Sư phụ";
      discipleLabel = "Đệ tử";
      masterLevelLabel = "Cấp độ sư đồ: ";
      personalMasterPointsLabel = "Điểm sư đồ cá nhân: ";
      cumulativeTitle = "Tích Luỹ Cộng Dồn";
      fashionUpgradeTitle = "Nâng Cấp Thời Trang";
      journeyBadgeTitle = "HUY HIỆU HÀNH TRÌNH";
      pointsLabel = "điểm";
      rubySpentLabel = "Tích tiêu Ruby";
      contributionLabel = "Cống hiến";
      scoopCakeLabel = "Vớt bánh";
      betHistoryLabel = "Lịch Sử Đặt Cược";
      betLabel = "Đặt cược";
      allInLabel = "Tất tay";
      highBetLabel = "Tài";
      lowBetLabel = "Xỉu";
      betPlacedLabel = "Đã cược:";
      doorLabel = "Cửa:";
      enterBetAmountPrompt = "Nhập số tiền (1000 - 500.000)";
      betAmountHint = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
      notOpenedLabel = "Chưa mở";
      itemNameLabel = "Tên vật phẩm";
      auctionPriceLabel = "Đấu giá";
      buyoutPriceLabel = "Giá chót";
      timeLeftLabel = "Thời gian còn";
      itemNameShort = "Tên VP";
      auctionPriceShort = "Đ.Giá";
      buyoutShort = "G.Chót";
      timeShort = "T.Gian";
      badgeStorageLabel = "Kho Huy Hiệu";
      causesBurstLabel = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
      playerSkillLabel = "chiêu thức người chơi";
      characterLabel = "nhân vật";
      topUpAchievementLabel = "Thành Tích Nạp Thẻ";
      topUpAccumulateLabel = "Tích luỹ nạp";
      topUpRewardLabel = "Phần Thưởng Nạp";
      byLabel = "Bởi";
      wantedListLabel = "Danh Sách Lệnh Truy Nã";
      wantedIssuedLabel = "Lệnh Truy Nã Đã Phát";
      firstPageMessage = "Bạn đang ở trang đầu tiên";
      lastPageMessage = "Bạn đang ở trang cuối cùng";
      issuedLabel = "Đã Phát";
      claimedLabel = "Đã Nhận";
      claimRewardLabel = "Nhận thưởng";
      emptyListMessage2 = "Danh sách trống";
      accountLabel = "Tài khoản";
      passwordLabelText = "Mật khẩu";
      deleteLabel = "Xóa";
      chatLabel = "Chat";
      closeLabel = "Đóng";
      loginLabel = "Đăng nhập";
      backLabel = "Trở về";
      retryLabel = "Thử lại";
      exitLabel = "Thoát";
      connectionLostMessage = "Mất kết nối với máy chủ. Vui lòng thử lại.";
      nextLabel = "Tiếp";
      levelAbbrev = "Lv";
      reviveLabel = "Hồi sinh";
      returnVillageLabel = "Về làng";
      reviveChoicePrompt = "Bạn muốn hồi phục bằng cách?";
      returnVillagePrompt = "Bạn muốn về làng để hồi phục?";
      receiveExpLabel = "Nhận\nKinh nghiệm";
      createLabel = "Tạo";
      selectLabel = "Chọn";
      downloadLabel = "Tải";
      menuLabel = "Menu";
      inventoryLabel = "Hành Trang";
      useLabel = "Sử dụng";
      wearFlagLabel = "Đeo cờ chiến";
      massacreLabel = "Đồ sát";
      infoLabel = "Thông tin";
      removeFlagLabel = "Tháo cờ";
      disableMassacreLabel = "Tắt đồ sát";
      hotkeysLabel = "Phím tắt";
      keyPrefix = "Phím ";
      addPointsLabel = "Cộng điểm";
      infoTitle = "Thông Tin";
      priceLabel = "Giá:";
      enterPointsPrompt = "Nhập số điểm muốn cộng.";
      addPointsTitle = "Cộng Điểm";
      potentialPointsLabel = "Điểm tiềm năng";
      skillsLabel = "Kỹ Năng";
      addOnePointPrompt = "Bạn muốn cộng 1 điểm vào đây.";
      maxSkillLevelMessage = "Chiêu thức đã đạt cấp tối đa.";
      buyLabel = "Mua";
      buyQuantityPrompt = "Bạn muốn mua với số lượng bao nhiêu?";
      pleaseWaitMessage = "Vui lòng chờ.";
      sellLabel = "Bán";
      discardLabel = "Vứt bỏ";
      // The three spaces after "bán" and the "\n" before the price are part of the stored text, so
      // the prompt shows the price on its own line.
      sellPrompt = "Bạn muốn bán   %s Giá:\n %s %s?";
      discardPrompt = "Bạn muốn vứt bỏ %s %s?";
      questsLabel = "Nhiệm vụ";
      mainSuffix = " (chính)";
      subSuffix = " (phụ)";
      equipmentLabel = "Trang Bị";
      receiveLabel = "Nhận";
      returnItemLabel = "Trả";
      communicateLabel = "Giao tiếp";
      gatherLabel = "Thu thập";
      knockOutLabel = "Hạ gục";
      cancelLabel = "Hủy";
      displayLabel = "Hiển thị";
      groupInfoLabel = "Thông tin nhóm";
      questItemsLabel = "Vật phẩm nhiệm vụ";
      groupLabel = "Nhóm";
      inviteGroupPrompt = " mời bạn vào nhóm?";
      acceptLabel = "Chấp nhận";
      inviteToGroupLabel = "Mời vào nhóm";
      leaveGroupLabel = "Rời";
      kickFromGroupLabel = "Kick khỏi nhóm";
      addFriendLabel = "Kết bạn";
      functionsLabel = "Chức Năng";
      chatTalkLabel = "Trò chuyện";
      guildLabel = "Bang hội";
      incomingLabel = "Tin đến";
      guildMasterLabel = "Bang chủ";
      noticeLabel = "Thông báo";
      thisEntryLabel = "mục này";
      changeLabel = "Thay đổi";
      noSimilarEquipMessage = "Không có trang bị tương tự trong hành trang.";
      registerLabel = "Đăng ký";
      nameAndPasswordRequired = "Tên và mật khẩu không được để trống.";
      characterNameRequired = "Tên nhân vật không thể để trống.";
      doneLabel = "Xong";
      settingsLabel = "Cài đặt";
      priorityLabel = "Ưu tiên";
      damageLabel = "Sát thương";
      mpCostLabel = "Hao tổn MP";
      targetCountLabel = "Số mục tiêu";
      splashRangeLabel = "Phạm vi lan";
      cooldownLabel = "Hồi chiêu";
      skillLabel = "Chiêu thức";
      selfRecoverLabel = "tự hồi phục";
      autoAttackLabel = "Tự động đánh";
      onPrefix = "Bật ";
      offPrefix = "Tắt ";
      addFriendPrompt = "muốn thêm bạn vào danh sách bạn bè.";
      emptyListMessage = "Không có ai trong danh sách.";
      friendListLabel = "Danh sách bạn bè";
      blackListLabel = "Danh sách đen";
      updateLabel = "Cập nhật";
      nextPageLabel = "Trang sau";
      prevPageLabel = "Trang trước";
      deleteFriendLabel = "Xóa bạn";
      eventsLabel = "Sự kiện";
      friendRequestLabel = "Lời mời kết bạn";
      inviteGroupLabel = "Mời vào nhóm";
      viewLabel = "Xem";
      keyInputLabel = "Cảm ứng phím";
      touchInputLabel = "Cảm ứng chạm";
      takeOutLabel = "Lấy ra";
      putInLabel = "Cất vào";
      checkingDataMessage = "Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.";
      notEnoughEnergy = "không đủ năng lượng";
      inventoryFullMessage = "Hành trang đầy";
      autoPickupLabel = "tự nhặt đồ";
      completionLevelLabel = "Mức độ hoàn thành";
      completedLabel = "Đã hoàn thành";
      rewardLabel = "Phần thưởng:";
      turnInQuestLabel = "Trả nhiệm vụ: ";
      challengeInviteLabel = "Lời mời thách đấu";
      challengeLabel = "Thách đấu";
      challengeMessage = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
      effectLabel = "Tác dụng";
      learnLabel = "Học";
      causesLabel = "gây";
      insideLabel = "trong";
      connectFailedMessage = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
      dataFetchFailedMessage = "Lấy dữ liệu thất bại vui lòng thử lại.";
      zoneLabel = "Khu";
      beriLabel = "Beri";
      rubyLabel = "Ruby";
      extolLabel = "Extol";
      emailOrPhoneLabel = "Email hoặc số điện thoại";
      passwordLabel = "Mật khẩu";
      characterNameLabel = "Tên nhân vật";
      receivedLabel = "Nhận được:";
      repeatSuffix = " (lặp)";
      newQuestLabel = "Nhiệm vụ mới";
      goMeetQuestMessage = "Hãy đến gặp %s để nhận nhiệm vụ mới.";
      questInfoLabel = "Thông tin nhiệm vụ";
      teleportLabel = "Dịch chuyển";
      sellPrefix = "Bạn muốn bán ";
      whiteLabel = "Trắng";
      noWhiteItemsMessage = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
      whiteGreenLabel = "Trắng-Xanh";
      noWhiteGreenItemsMessage = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
      sellManyLabel = "Bán nhiều";
      itemLabel = "vật phẩm";
      exitGameQuestion = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
      exitPrompt = "Bạn muốn thoát khỏi trò chơi?";
      deleteCharPrompt = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
      dayLabel = "ngày";
      hourLabel = "giờ";
      minuteLabel = "phút";
      charDeletePendingMessage = "nhân vật sẽ bị xóa vĩnh viễn sau";
      charLockedPendingMessage = "nhân vật đang bị khóa, được mở sau";
      deleteCharLabel = "Xóa nhân vật";
      innateSkillLabel = "Chiêu nội tại";
      loadingPrefix = "Đang nạp ";
      loadingDataMessage = "Đang nạp dữ liệu.";
      logoutLabel = "Đăng xuất";
      supportHelperText = "tôi là người hỗ trợ";
      positionPrefix = "Vị trí ";
      freeLabel = "Tự do";
      screenLabel = "Màn hình";
      enterGameLabel = "Vào game";
      chooseSupportLabel = "Chọn hỗ trợ";
      potentialLabel = "Tiềm Năng";
      noPotentialLeftMessage = "Bạn không còn điểm tiềm năng?";
      loggingInMessage = "Đang đăng nhập. Vui lòng chờ.";
      worldChannelLabel = "Kênh thế giới";
      enterContentLabel = "Nhập nội dung";
      upgradeLabel = "Nâng cấp";
      materialLabel = "nguyên liệu";
      takeOutItemLabel = "Lấy ra";
      putInItemLabel = "Bỏ vào";
      enhanceLabel = "Cường Hóa";
      splitItemLabel = "Tách vật phẩm";
      destroyLabel = "Phá hủy";
      combineMaterialLabel = "Ghép Nguyên Liệu";
      combineLabel = "Ghép";
      combineQuantityPrompt = "Nhập số lượng bạn muốn ghép.";
      useVirtualKeysLabel = "Chuyển sang dùng phím ảo";
      useTouchLabel = "Chuyển sang dùng chạm";
      disableMassacreStateLabel = "Tắt trạng thái đồ sát";
      massacreOnMessage = "Trạng thái Đồ Sát đã bật";
      tradeLabel = "Giao Dịch";
      lockLabel = "Khóa";
      enterMoneyLabel = "Nhập Tiền";
      confirmLabel = "Xác Nhận";
      enterMoneyTransferPrompt = "Nhập số tiền bạn muốn chuyển";
      tradeInviteLabel = "Lời mời giao dịch";
      tradeInvitePrompt = "muốn mời bạn thực hiện một giao dịch.";
      enterTradeQuantityPrompt = "Nhập số lượng bạn muốn giao dịch.";
      courierText = "tôi là người chuyển hàng";
      transportLabel = "Vận Chuyển";
      exchangeLabel = "Đổi Hàng";
      selfInfoLabel = "Thông tin bản thân";
      xpPrefix = "Xp: ";
      chooseFriendPrompt = "Hãy chọn cho tôi một người bạn nào";
      supportPrompt = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
      allLabel = "Tất cả";
      chestLabel = "Rương đồ";
      autoStoreLabel = "Tự động cất";
      autoStorePrompt = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
      cannotChangeWhileInjured = "Không thể thay đổi trạng thái khi đang bị trọng thương";
      quantityLabel = "Số lượng";
      seaOnlySkillNotice = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
      fullHpNotice = "Bạn đang đầy máu";
      fullEnergyNotice = "Bạn đang đầy năng lượng";
      lowConfigLabel = "cấu hình thấp";
      comboHint = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
      activeSkillLabel = "Chiêu chủ động";
      supportSkillLabel = "Chiêu hỗ trợ";
      seaSkillLabel = "Chiêu trên biển";
      jobSkillLabel = "Chiêu nghề nghiệp";
      newGameLabel = "Chơi mới";
      loginAccountLabel = "Đăng nhập\ntài khoản";
      registerSuccessMessage = "Bạn đã đang ký thành công tài khoản.";
      guideLabel = "Hướng Dẫn";
      skipLabel = "Bỏ Qua";
      pirateLabel = "Hải tặc";
      wishGoodGameMessage = "Chúc bạn chơi game vui vẻ";
      meetGapMessage = "Đến gặp Gap để học";
      ownedLabel = "Đã sở hữu";
      cancelNvLabel = "Hủy Nv";
      equippedLabel = "Đã trang bị";
      newSkillLabel = "Chiêu thức mới";
      dishLabel = "món";
      addPointsHowManyPrompt = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
      expandLabel = "Mở rộng";
      takeAllMaterialsLabel = "Lấy hết nguyên liệu";
      takeAllGemsLabel = "Lấy hết đá khảm";
      storeAllMaterialsLabel = "Cất hết nguyên liệu";
      storeAllGemsLabel = "Cất hết đá khảm";
      takeOutHowManyPrompt = "Bạn muốn lấy ra bao nhiêu ";
      enterQuantityPrompt = "Nhập số lượng.";
      putInHowManyPrompt = "Bạn muốn cất vào bao nhieu ";
      searchLabel = "Tìm kiếm";
      readyLabel = "Sẵn sàng";
      cancelSearchLabel = "Hủy tìm";
      pvpWelcomeMessage = "Chào mừng bạn tham gia vào đấu trường PvP.";
      searchingOpponentMessage = "Đang tìm kiếm đối thủ";
      // The embedded "\n" puts the countdown on a second line, and the fixed "30s" in the text
      // does not follow any timer value.
      readyTimerMessage = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
      cancelledSearchMessage = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
      pvpPointsLabel = "Điểm PvP: ";
      winLossLabel = "Thắng/thua: ";
      waitForOpponentMessage = "Hãy chờ đối thủ sẵn sàng.";
      opponentReadyMessage = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
      enteringMatchMessage = "Đang vào trận đấu.";
      noItemToUpgradeMessage = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
      buyPrefix = "Bạn muốn mua ";
      attackLabel = "Đánh: ";
      supportLabelPrefix = "Hỗ trợ: ";
      noSupportSkillMessage = "Chưa học chiêu hỗ trợ";
      groupInnerPointsLabel = "Điểm nội tại nhóm";
      levelUpLabel = " Lên cấp";
      supportTab = "Hỗ trợ";
      homePageLabel = "Trang chủ";
      forumLabel = "Diễn đàn";
      changePasswordLabel = "Đổi mật khẩu";
      forgotPasswordLabel = "Quên mật khẩu";
      partyJoinPrompt = " muốn vào party của bạn.";
      joinGroupLabel = "Vào nhóm";
      adminTestLabel = "Admin Test";
      inlayLabel = "Khảm";
      drillLabel = "Đục lỗ";
      noItemAddedMessage = "Bạn chưa bỏ vật phẩm vào.";
      noGemAddedMessage = "Bạn chưa bỏ đá muốn khảm vào.";
      inlayItemLabel = "Khảm vật phẩm";
      drillItemLabel = "Đục lỗ vật phẩm";
      splitGemLabel = "Tách đá";
      takeGemLabel = "Lấy đá khảm";
      combineGemLabel = "Ghép đá khảm";
      openNextLabel = "Mở tiếp";
      combineStoneLabel = "Ghép đá";
      continuePlayLabel = "Chơi tiếp";
      topUpLabel = "Nạp Thẻ";
      topUpSendingMessage = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
      exitToLoginPrompt = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
      lockedLabel = "Đã khóa";
      noCombineQuantityMessage = "Bạn chưa nhập số lượng muốn ghép.";
      combineNextLabel = "Ghép tiếp";
      soundLabel = "Âm thanh";
      bgMusicLabel = "Nhạc nền";
      effectsLabel = "Hiệu ứng";
      unequipLabel = "Tháo ra";
      listLabel = "Danh Sách";
      autoUseReviveLabel = "Tự dùng hồi sinh";
      autoReviveOnMessage = "Tự động hồi sinh đang bật";
      reviveItemHint = "Sử dụng vật phẩm hồi sinh khi chết.";
      redlineFailedMessage = "Vượt RedLine thất bại";
      redlinePassedMessage = "Đã vượt qua được RedLine";
      evilActiveLabel = "Chiêu ác quỷ chủ động";
      evilInnateLabel = "Chiêu ác quỷ nội tại";
      evilSupportLabel = "Chiêu ác quỷ hổ trợ";
      startLabel = "Bắt đầu";
      selectFlagLabel = "Chọn cờ";
      clearMemoryLabel = "Xóa bộ nhớ";
      clearMemoryWarning = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
      connectRetryHint = "Không thể kết nối. Chạm lên màn hình để thử lại.";
      crewLabel = "Băng";
      brothersLabel = "Anh em";
      minutesAgoLabel = " phút trước";
      hoursAgoLabel = " giờ";
      captainLabel = "Thuyền trưởng";
      viceCaptainLabel = "Thuyền phó";
      navigatorLabel = "Hoa tiêu";
      sailorLabel = "Thuyền viên";
      giftGiveLabel = "Tặng quà";
      questTitleLabel = "Nhiệm vụ";
      levelLabel = "Cấp độ";
      expelLabel = "Trục xuất";
      giftReceiveLabel = "Tặng quà";
      promoteLabel = "Phong chức";
      leaveCrewLabel = "Rời băng";
      leaveCrewPrefix = "Bạn muốn ";
      leaveCrewSuffix = "rời khỏi băng?";
      statsLabel = "Chỉ Số";
      enterCrewNoticePrompt = "Nhập vào câu thông báo băng mới.";
      crewNoticeLabel = "Thông Báo Bang";
      refuseLabel = "Từ chối";
      crewApplyPrompt = " muốn xin gia nhập Băng hải tặc của bạn?";
      contributeLabel = "Đóng góp";
      chooseBannerPrefix = "Bạn muốn chọn ";
      bannerPrompt = " làm cờ hiệu cho Băng của mình?";
      inviteCrewLabel = "Mời vào Băng";
      applyCrewLabel = "Xin vào Băng";
      crewInviteLabel = "Lời mời vào Băng";
      crewInvitePrompt = " muốn mời bạn vào Băng.";
      convertLabel = "Chuyển hóa";
      convertEnhanceLabel = "Chuyển Cường Hóa";
      rateLabel = "Tỉ lệ: ";
      convertPrompt = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
      autoAttackFirstMessage = "Bạn cần cài đặt tự động đánh trước";
      crewTag = " (băng)";
      upgradeLabel2 = "Nâng cấp";
      dayAgoLabel = "ngày trước";
      weekAgoLabel = "1 tuần trước";
      youLabel = "Bạn";
      crewStorageLabel = "Kho băng";
      rebirthLabel = "Trùng sinh";
      rebirthPrefix = "Trùng sinh: ";
      noticeMessageLabel = "Thông báo";
      hahaLabel = "Ha ha";
      under18LimitMessage = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
      receiveGiftLabel = "Nhận quà";
      alreadyReceivedLabel = "Đã nhận";
      finalAchievementLabel = "Thành tích cuối";
      notSoldLabel = "Chưa bán";
      showNameLabel = "hiển thị tên";
      noDataMessage = "Chưa có dữ liệu";
      pagePrefix = "Trang ";
      waitingRoomMessage = " người ở phòng chờ.";
      showHatLabel = "hiển thị nón";
      fashionWeaponLabel = "vũ khí thời trang";
      pageLabel = "Trang";
      receiveBackLabel = "Nhận về";
      stopSellLabel = "Dừng bán";
      weaponHatLabel = "Vũ khí - Nón";
      outfitLabel = "Trang phục";
      jewelryLabel = "Trang sức";
      enhanceEvilLabel = "Cường hóa Ác quỷ";
      enhanceSkillLabel = "Cường Hóa Kỹ Năng";
      shopLabel = "Cửa hàng";
      currentLabel = "hiện tại";
      deputyBoardLabel = "Phó Bảng";
      maxLabel = "Max";
      maxLevelLabel = "Cấp độ tối đa";
      evilLevelPrefix = "Cấp ác quỷ: ";
      decorationLabel = "Trang trí";
      exchangeGiftLabel = "Đổi quà";
      checkLabel = "Kiểm tra";
      giftLabel = "Quà tặng";
      playTimeWarning = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
      passedThacMessage = "Đã vượt qua thác lên trời";
      thacFailedMessage = "Vượt thác thất bại";
      searchingForYouMessage = "Đang tìm kiếm đối thủ cho bạn";
      enteringMatchMessage2 = "Đang vào trận đấu";
      pressSearchWhenReadyHint = "Nhấn tìm kiếm khi đã sẵn sàng";
      openLabel = "Mở";
      questsTitleLabel = "Nhiệm Vụ";
      wantedLabel = "WANTED";
      noMonsterHint = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
      bridgeLevelHint = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
      backgroundLabel = "cảnh nền";
      quickChatLabel = "Chat nhanh";
      svLabel = "Sv";
      changeItemLabel = "Đổi đồ";
      noEquipSetMessage = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
      changeDoneMessage = " thay đổi hoàn tất.";
      setupDoneMessage = " thiết lập hoàn tất.";
      quickCheckLabel = "Xét nhanh";
      materialsLabel = "Nguyên liệu";
      gemStonesLabel = "Đá khảm";
      bothLabel = "Cả hai";
      systemLabel = "Hệ thống";
      disconnectedNotice = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
      activityLabel = "Hoạt động: ";
      proficiencyLabel = "Thông Thạo";
      fanpageLabel = "Fanpage";
      perfectionLabel = "Hoàn mỹ";
      perfectionTitle = "Hoàn Mỹ";
      noSeaStoneAddedMessage = "Bạn chưa bỏ hải thạch vào.";
      craftLabel = "Chế tác: ";
      activateLabel = "Kích";
      activateHiddenLabel = "Kích Dòng Ẩn";
      treasureLabel = "Kho Báu";
      gruuSound = "Gruuừ..ừ ..ừ ...";
      woofSound = "Gâu gâu gâu";
      smashLabel = "Đập";
      addCraftLabel = "Cộng Chế Tác";
      subtractCraftLabel = "Trừ chế tác: ";
      friendlyLabel = "Giao hữu";
      superRankLabel = "Siêu hạng";
      duelMessage = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
      superGemLabel = "Đá Siêu Cấp";
      superGemLowerLabel = "Đá siêu cấp";
      materialGemLabel = "Đá nguyên liệu";
      duelLabel = "Thách đấu";
      crewDuelLabel = "Thách Đấu Băng";
      duelListLabel = "Danh sách đấu";
      sortLabel = "Sắp xếp";
      positionPrefix2 = "Vị trí ";
      fusionRequirementMessage = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
      crewDuelPrompt = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
      combineItemLabel = "Ghép đồ";
      combineEquipmentLabel = "Ghép trang bị";
      showSupportLabel = "hiển thị bổ trợ";
      rabbitEarsLabel = "tai thỏ";
      underConstructionMessage = "Chức năng đang xây dựng";
      levelDropLabel = "Rớt cấp: ";
      superEnhanceLabel = "Siêu Cường Hóa";
      enhanceDialLabel = "Cường Hóa DIAL";
      enhancePlusLabel = "Cường hóa +";
      chooseConfigPrompt = "Vui lòng lựa chọn cấu hình phù hợp?";
      configHint = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
      lowLabel = "Thấp";
      veryLowLabel = "Rất thấp";
      highLabel = "Cao";
      statsHeader = "--- Chỉ số ";
      infoHeader = "--- Thông tin ---";
      gemHeader = "--- Đá Khảm ---";
      fullSetHeader = "--- Đủ bộ ---";
      materialsCaps = "Nguyên Liệu";
      itemsCaps = "Vật Phẩm";
      sellBeryLabel = "Bán Bery";
      sellBeryPrompt = "Bạn muốn bán bao nhiêu triệu beri?";
      addPrefix = "Cộng ";
      compareFeatureHint = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
      clearMemoLabel = "Xóa ghi nhớ";
      sellHint = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
      blockInviteLabel = "Chặn lời mời";
      blockMessagesNotice = "Bạn đang bật chặn tin nhắn từ người lạ.";
      takeFromPrompt = "Bạn muốn chọn lấy %s từ %s?";
      noGiftChosenMessage = "Bạn chưa chọn món nào cả từ hộp quà.";
      rankLabel = " Bậc ";
      superBossLabel = "Siêu trùm";
      // This text contains "% m", "% n" and "% m" sequences, so it must not be passed to
      // String.format as a pattern: "% m" parses as a format spec with an unknown conversion and
      // throws UnknownFormatConversionException.
      statBoostHint = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
      giveRubyLabel = "Tặng Ruby";
      giftChestLabel = "Rương quà";
      openLabel2 = "Mổ";
      standardLabel = " Chuẩn";
      // Each array literal creates a new array, so repeated loadStrings calls never share arrays
      // between runs.
      colorNames = new String[] { "Đồ sát", "Sát nhân", "Đấu trường", "Chiến đấu", "Đỏ", "Lục", "Lam", "Vàng",
            "Tím", "Cam", "Hồng" };
      keyLabels = new String[] { "Q", "W", "E", "R", "T", "Y" };
      statNames = new String[] { "Sức Mạnh", "Phòng thủ", "Thể Lực", "Tinh Thần", "Nhanh Nhẹn" };
      roleNames = new String[] { "Tất cả", "Võ sĩ", "Kiếm khách", "Đầu bếp", "Hoa tiêu", "Xạ thủ" };
      String[][] characterSkins = new String[][] { new String[0], { "Luffy 1", "Luffy 2" }, { "Zoro 1", "Zoro 2" },
            { "Sanji 1", "Sanji 2" }, { "Nami 1", "Nami 2" }, { "Ussop 1", "Usoop 2" } };
      String[] styleLabels = new String[] { "Kiểu 1", "Kiểu 2" };
      statKeys = new String[] { "Att", "Magic", "Def", "Cri", "Cri.D", "Eva" };
      targetTypes = new String[] { "Không xác định", "Tấn công", "Hỗ trợ", "Nội tại", "Tấn công trên biển",
            "Lỗi type=4" };
      targetScopes = new String[] { "tất cả", "Bản thân", "mình + bạn", "đối thủ" };
      dropTypes = new String[] { "Vật phẩm", "Dược Phẩm", "Vàng" };
      statusEffects = new String[] { "Không có gì", "Choáng", "Chảy máu", "Giảm công", "Giảm thủ", "Hoa mắt",
            "Điện giật", "Lửa cháy", "Trói chân", "Hút năng lượng", "Trúng độc" };
      roleDescriptions = new String[] { "", "Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.",
            "Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.",
            "Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.",
            "Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.",
            "Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta." };
      enhanceOptions = new String[] { "Nguyên liệu cường hóa", "Đá nguyên liệu thô", "Tăng 50% cường hóa thành công ",
            "Bảo hiểm cường hóa", "Tăng 100% cường hóa thành công" };
      crewLabels = new String[] { "Tên băng: ", "Thuyền trưởng: ", "Cờ hiệu: ", "Cấp độ: ", "Th/viên: ", "Hạng: ",
            "Ruby: ", "Thông Báo" };
      menuItems = new String[] { "Danh sách", "Kẻ thù", "Cài đặt", "Chọn cờ", "Đồ sát", "Cảm ứng", "Nhóm",
            "Chat nhanh", "Thoát", "Loa", "Bang hội", "Nạp thẻ", "Đổi đồ", "Đấu giá", "Sư đồ", "Pet" };
      String[] crewRanks = new String[] { "Thuyền Trưởng", "Thuyền Phó", "Hoa Tiêu" };
      tutorialTexts = new String[] {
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
      // Each row is its own inner array of a different length, so code must bound by
      // nestedTexts[i].length rather than by one shared width.
      nestedTexts = new String[][] {
            { "Nhặt tất cả vật phẩm", "Nhặt vật phẩm tím trở lên", "Nhặt vật phẩm cam trở lên",
                  "Không nhặt vật phẩm" },
            { "Nhặt tất cả dược phẩm", "Chỉ nhặt dược phẩm máu", "chỉ nhặt dược phẩm năng lượng",
                  "không nhặt dược phẩm" },
            { "Nhặt tất cả vàng", "Không nhặt vàng" } };
      potionRules = new String[] { "Dùng khi máu dưới ", "Dùng khi năng lượng dưới ",
            "Ưu tiên dùng dược phẩm nhỏ", "Ưu tiên dùng dược phẩm lớn" };
      autoSkillModes = new String[] { "Tất cả chiêu thức", "Chỉ chiêu cơ bản", "Không tự động" };
      autoAttackModes = new String[] { "Đánh tất cả chiêu thức", "Chỉ đánh chiêu ", "Không tự động đánh",
            "Không dùng chiêu ", "Tự động dùng chiêu " };
      resourceFolders = new String[] { "bg", "Hình nền", "big", "Nhân vật", "eff", "Hiệu ứng", "interface",
            "Giao diện", "map", "Địa hình", "mfont", "Font chữ", "point", "Giao diện cảm ứng", "hinhkhonglo",
            "Khổng lồ" };
      serialLabels = new String[] { "Số Serial", "Mã Thẻ" };
      // Rebuilt on every call, even though clearTables can null it again afterwards.
      registrationFields = new String[] { "Họ và tên", "Năm sinh(ngày.tháng.năm)", "Địa chỉ thường trú",
            "Chứng minh nhân dân", "Ngày cấp(ngày.tháng.năm)", "Nơi cấp",
            "Số điện thoại/Email" };
      sampleRegistration = new String[] { "Nguyễn Văn A", "01.01.1990", "Bình Chánh Tp Hồ Chí Minh",
            "024024024", "10.10.2010", "Tp Hồ Chí Minh", "0909123456" };
      String[] registrationHints = new String[] { "email/số điện thoại", "từ 6 đến 12 ký tự" };
      tradeStatuses = new String[] { "Chờ giao dịch", "Đang rao bán", "Đã bán", "Hết hạn", "Đã mua" };
      equipSets = new String[] { "Bộ trang bị vàng", "Bộ trang bị đỏ" };
      warDefenseLabels = new String[] { "Phòng thủ trụ trên", "Phòng thủ trụ giữa", "Phòng thủ trụ dưới",
            "Tập trung phòng thủ", "Tấn công trụ trên", "Tấn công trụ chính", "Tấn công trụ dưới", "Tổng tấn công",
            "Tâp trung ăn bùa" };
      crewQuestTexts = new String[] { "Phó bản Nami nào", "Vượt liên ải nào anh em", "Ai săn trùm không",
            "1 vé Mr3 nha", "Cần vào băng", "Băng tuyển thành viên", "Cho vào nhóm với", "Ai giao dịch không" };
      levelRanges = new String[] { "22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " " };
      bossBuffs = new String[] { "  - Giảm né đối thủ 5%", "  - Giảm p/đ đối thủ 5%", "  - Giảm c/m,x/g đối thủ 5%",
            "  - Nhận từ chối tử thần", "  - Tăng chỉ số trên lên 60%", "    Sát thương chuẩn 10%" };
      String[] enhanceGrades = new String[] { "", "Sơ cấp 70%", "Trung cấp 50%", "Cao cấp 30%", "" };
      npcHints = new String[] {
            "Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)" };
      blockOptions = new String[] { "Chặn tất cả", "Người lạ nhắn tin", "Mời kết bạn", "Mời vào nhóm",
            "Mời giao dịch", "Mời thách đấu", "Hiển thị lại" };
      blockDescriptions = new String[] { "Chặn tất cả mọi giao tiếp kể cả bạn bè", "Chỉ có bạn bè mới có thể nhắn tin",
            "Bỏ qua lời mời kết bạn", "Bỏ qua lời mời vào nhóm", "Bỏ qua lời mời giao dịch",
            "Bỏ qua lời mời thách đấu", "Hiển thị bảng này khi chạy lại game" };
      // The last table built. clears nulls it second to last, just before nestedTexts.
      inviteSuffixes = new String[] { "", " nhắn tin cho bạn ", " gởi lời mời kết bạn ", " mời bạn vào nhóm ",
            " muốn giao dịch với bạn ", " thách đấu với bạn ", "" };
   }

   /**
    * Sets the texts and tables back to null, dropping this class's references to the arrays.
    * Afterwards, joining a text into a string gives the word "null", String.format with a null
    * pattern throws NullPointerException, and indexing a null table throws NullPointerException.
    * Screens must not read these until loadStrings runs again.
    */
   public static void clears() {
      accountLabel = null;
      passwordLabelText = null;
      deleteLabel = null;
      chatLabel = null;
      closeLabel = null;
      loginLabel = null;
      backLabel = null;
      retryLabel = null;
      exitLabel = null;
      connectionLostMessage = null;
      nextLabel = null;
      levelAbbrev = null;
      reviveLabel = null;
      returnVillageLabel = null;
      reviveChoicePrompt = null;
      returnVillagePrompt = null;
      receiveExpLabel = null;
      createLabel = null;
      selectLabel = null;
      downloadLabel = null;
      menuLabel = null;
      inventoryLabel = null;
      useLabel = null;
      wearFlagLabel = null;
      massacreLabel = null;
      infoLabel = null;
      removeFlagLabel = null;
      disableMassacreLabel = null;
      hotkeysLabel = null;
      keyPrefix = null;
      addPointsLabel = null;
      infoTitle = null;
      priceLabel = null;
      enterPointsPrompt = null;
      addPointsTitle = null;
      potentialPointsLabel = null;
      skillsLabel = null;
      addOnePointPrompt = null;
      maxSkillLevelMessage = null;
      buyLabel = null;
      buyQuantityPrompt = null;
      pleaseWaitMessage = null;
      sellLabel = null;
      discardLabel = null;
      sellPrompt = null;
      discardPrompt = null;
      questsLabel = null;
      mainSuffix = null;
      subSuffix = null;
      equipmentLabel = null;
      receiveLabel = null;
      returnItemLabel = null;
      communicateLabel = null;
      gatherLabel = null;
      knockOutLabel = null;
      cancelLabel = null;
      displayLabel = null;
      groupInfoLabel = null;
      questItemsLabel = null;
      groupLabel = null;
      inviteGroupPrompt = null;
      acceptLabel = null;
      inviteToGroupLabel = null;
      leaveGroupLabel = null;
      kickFromGroupLabel = null;
      addFriendLabel = null;
      functionsLabel = null;
      chatTalkLabel = null;
      guildLabel = null;
      incomingLabel = null;
      guildMasterLabel = null;
      noticeLabel = null;
      thisEntryLabel = null;
      changeLabel = null;
      noSimilarEquipMessage = null;
      registerLabel = null;
      nameAndPasswordRequired = null;
      characterNameRequired = null;
      doneLabel = null;
      settingsLabel = null;
      priorityLabel = null;
      damageLabel = null;
      mpCostLabel = null;
      targetCountLabel = null;
      splashRangeLabel = null;
      cooldownLabel = null;
      skillLabel = null;
      selfRecoverLabel = null;
      autoAttackLabel = null;
      onPrefix = null;
      offPrefix = null;
      addFriendPrompt = null;
      emptyListMessage = null;
      friendListLabel = null;
      blackListLabel = null;
      updateLabel = null;
      nextPageLabel = null;
      prevPageLabel = null;
      deleteFriendLabel = null;
      eventsLabel = null;
      friendRequestLabel = null;
      inviteGroupLabel = null;
      viewLabel = null;
      keyInputLabel = null;
      touchInputLabel = null;
      takeOutLabel = null;
      putInLabel = null;
      checkingDataMessage = null;
      notEnoughEnergy = null;
      inventoryFullMessage = null;
      autoPickupLabel = null;
      completionLevelLabel = null;
      completedLabel = null;
      rewardLabel = null;
      turnInQuestLabel = null;
      challengeInviteLabel = null;
      challengeLabel = null;
      challengeMessage = null;
      effectLabel = null;
      learnLabel = null;
      causesLabel = null;
      insideLabel = null;
      connectFailedMessage = null;
      dataFetchFailedMessage = null;
      zoneLabel = null;
      beriLabel = null;
      rubyLabel = null;
      emailOrPhoneLabel = null;
      passwordLabel = null;
      characterNameLabel = null;
      receivedLabel = null;
      repeatSuffix = null;
      newQuestLabel = null;
      goMeetQuestMessage = null;
      questInfoLabel = null;
      teleportLabel = null;
      sellPrefix = null;
      whiteLabel = null;
      noWhiteItemsMessage = null;
      whiteGreenLabel = null;
      noWhiteGreenItemsMessage = null;
      sellManyLabel = null;
      itemLabel = null;
      exitGameQuestion = null;
      exitPrompt = null;
      deleteCharPrompt = null;
      dayLabel = null;
      hourLabel = null;
      minuteLabel = null;
      charDeletePendingMessage = null;
      charLockedPendingMessage = null;
      deleteCharLabel = null;
      innateSkillLabel = null;
      loadingPrefix = null;
      loadingDataMessage = null;
      logoutLabel = null;
      supportHelperText = null;
      positionPrefix = null;
      freeLabel = null;
      screenLabel = null;
      enterGameLabel = null;
      chooseSupportLabel = null;
      potentialLabel = null;
      noPotentialLeftMessage = null;
      loggingInMessage = null;
      worldChannelLabel = null;
      enterContentLabel = null;
      upgradeLabel = null;
      materialLabel = null;
      takeOutItemLabel = null;
      putInItemLabel = null;
      enhanceLabel = null;
      splitItemLabel = null;
      destroyLabel = null;
      combineMaterialLabel = null;
      combineLabel = null;
      combineQuantityPrompt = null;
      useVirtualKeysLabel = null;
      useTouchLabel = null;
      disableMassacreStateLabel = null;
      massacreOnMessage = null;
      tradeLabel = null;
      lockLabel = null;
      enterMoneyLabel = null;
      confirmLabel = null;
      enterMoneyTransferPrompt = null;
      tradeInviteLabel = null;
      tradeInvitePrompt = null;
      enterTradeQuantityPrompt = null;
      courierText = null;
      transportLabel = null;
      exchangeLabel = null;
      selfInfoLabel = null;
      xpPrefix = null;
      chooseFriendPrompt = null;
      supportPrompt = null;
      allLabel = null;
      chestLabel = null;
      autoStoreLabel = null;
      autoStorePrompt = null;
      cannotChangeWhileInjured = null;
      quantityLabel = null;
      seaOnlySkillNotice = null;
      fullHpNotice = null;
      fullEnergyNotice = null;
      lowConfigLabel = null;
      comboHint = null;
      activeSkillLabel = null;
      supportSkillLabel = null;
      seaSkillLabel = null;
      jobSkillLabel = null;
      newGameLabel = null;
      loginAccountLabel = null;
      registerSuccessMessage = null;
      guideLabel = null;
      skipLabel = null;
      pirateLabel = null;
      wishGoodGameMessage = null;
      meetGapMessage = null;
      ownedLabel = null;
      cancelNvLabel = null;
      equippedLabel = null;
      newSkillLabel = null;
      dishLabel = null;
      addPointsHowManyPrompt = null;
      expandLabel = null;
      takeAllMaterialsLabel = null;
      takeAllGemsLabel = null;
      storeAllMaterialsLabel = null;
      storeAllGemsLabel = null;
      takeOutHowManyPrompt = null;
      enterQuantityPrompt = null;
      putInHowManyPrompt = null;
      searchLabel = null;
      readyLabel = null;
      cancelSearchLabel = null;
      pvpWelcomeMessage = null;
      searchingOpponentMessage = null;
      readyTimerMessage = null;
      cancelledSearchMessage = null;
      pvpPointsLabel = null;
      winLossLabel = null;
      waitForOpponentMessage = null;
      opponentReadyMessage = null;
      enteringMatchMessage = null;
      noItemToUpgradeMessage = null;
      buyPrefix = null;
      attackLabel = null;
      supportLabelPrefix = null;
      noSupportSkillMessage = null;
      groupInnerPointsLabel = null;
      levelUpLabel = null;
      supportTab = null;
      homePageLabel = null;
      forumLabel = null;
      changePasswordLabel = null;
      forgotPasswordLabel = null;
      partyJoinPrompt = null;
      joinGroupLabel = null;
      adminTestLabel = null;
      inlayLabel = null;
      drillLabel = null;
      noItemAddedMessage = null;
      noGemAddedMessage = null;
      inlayItemLabel = null;
      drillItemLabel = null;
      splitGemLabel = null;
      takeGemLabel = null;
      combineGemLabel = null;
      openNextLabel = null;
      combineStoneLabel = null;
      continuePlayLabel = null;
      topUpLabel = null;
      topUpSendingMessage = null;
      exitToLoginPrompt = null;
      lockedLabel = null;
      noCombineQuantityMessage = null;
      combineNextLabel = null;
      soundLabel = null;
      bgMusicLabel = null;
      effectsLabel = null;
      unequipLabel = null;
      listLabel = null;
      autoUseReviveLabel = null;
      autoReviveOnMessage = null;
      reviveItemHint = null;
      redlineFailedMessage = null;
      redlinePassedMessage = null;
      evilActiveLabel = null;
      evilInnateLabel = null;
      evilSupportLabel = null;
      startLabel = null;
      selectFlagLabel = null;
      clearMemoryLabel = null;
      clearMemoryWarning = null;
      connectRetryHint = null;
      crewLabel = null;
      brothersLabel = null;
      minutesAgoLabel = null;
      hoursAgoLabel = null;
      captainLabel = null;
      viceCaptainLabel = null;
      navigatorLabel = null;
      sailorLabel = null;
      giftGiveLabel = null;
      questTitleLabel = null;
      levelLabel = null;
      expelLabel = null;
      giftReceiveLabel = null;
      promoteLabel = null;
      leaveCrewLabel = null;
      leaveCrewPrefix = null;
      leaveCrewSuffix = null;
      statsLabel = null;
      enterCrewNoticePrompt = null;
      crewNoticeLabel = null;
      refuseLabel = null;
      crewApplyPrompt = null;
      contributeLabel = null;
      chooseBannerPrefix = null;
      bannerPrompt = null;
      inviteCrewLabel = null;
      applyCrewLabel = null;
      crewInviteLabel = null;
      crewInvitePrompt = null;
      convertLabel = null;
      convertEnhanceLabel = null;
      rateLabel = null;
      convertPrompt = null;
      autoAttackFirstMessage = null;
      crewTag = null;
      upgradeLabel2 = null;
      dayAgoLabel = null;
      weekAgoLabel = null;
      youLabel = null;
      crewStorageLabel = null;
      rebirthLabel = null;
      rebirthPrefix = null;
      noticeMessageLabel = null;
      hahaLabel = null;
      under18LimitMessage = null;
      receiveGiftLabel = null;
      alreadyReceivedLabel = null;
      finalAchievementLabel = null;
      notSoldLabel = null;
      showNameLabel = null;
      pagePrefix = null;
      waitingRoomMessage = null;
      showHatLabel = null;
      fashionWeaponLabel = null;
      pageLabel = null;
      noDataMessage = null;
      receiveBackLabel = null;
      stopSellLabel = null;
      weaponHatLabel = null;
      outfitLabel = null;
      jewelryLabel = null;
      materialsCaps = null;
      itemsCaps = null;
      enhanceEvilLabel = null;
      enhanceSkillLabel = null;
      shopLabel = null;
      currentLabel = null;
      deputyBoardLabel = null;
      maxLabel = null;
      maxLevelLabel = null;
      // extolLabel is nulled here, not next to beriLabel and rubyLabel. Search by name rather than
      // by position when checking that a field is covered.
      extolLabel = null;
      evilLevelPrefix = null;
      decorationLabel = null;
      exchangeGiftLabel = null;
      checkLabel = null;
      giftLabel = null;
      playTimeWarning = null;
      passedThacMessage = null;
      thacFailedMessage = null;
      searchingForYouMessage = null;
      enteringMatchMessage2 = null;
      pressSearchWhenReadyHint = null;
      openLabel = null;
      questsTitleLabel = null;
      wantedLabel = null;
      noMonsterHint = null;
      bridgeLevelHint = null;
      backgroundLabel = null;
      svLabel = null;
      changeItemLabel = null;
      noEquipSetMessage = null;
      changeDoneMessage = null;
      setupDoneMessage = null;
      quickCheckLabel = null;
      materialsLabel = null;
      gemStonesLabel = null;
      bothLabel = null;
      quickChatLabel = null;
      systemLabel = null;
      disconnectedNotice = null;
      activityLabel = null;
      proficiencyLabel = null;
      fanpageLabel = null;
      perfectionLabel = null;
      perfectionTitle = null;
      noSeaStoneAddedMessage = null;
      craftLabel = null;
      activateLabel = null;
      activateHiddenLabel = null;
      treasureLabel = null;
      gruuSound = null;
      woofSound = null;
      smashLabel = null;
      addCraftLabel = null;
      subtractCraftLabel = null;
      friendlyLabel = null;
      superRankLabel = null;
      duelMessage = null;
      superGemLabel = null;
      superGemLowerLabel = null;
      materialGemLabel = null;
      duelLabel = null;
      crewDuelLabel = null;
      duelListLabel = null;
      sortLabel = null;
      positionPrefix2 = null;
      fusionRequirementMessage = null;
      crewDuelPrompt = null;
      combineItemLabel = null;
      combineEquipmentLabel = null;
      showSupportLabel = null;
      rabbitEarsLabel = null;
      underConstructionMessage = null;
      levelDropLabel = null;
      superEnhanceLabel = null;
      enhanceDialLabel = null;
      enhancePlusLabel = null;
      chooseConfigPrompt = null;
      configHint = null;
      lowLabel = null;
      veryLowLabel = null;
      highLabel = null;
      // The four section headers are nulled in a different order than declared. Each store is
      // independent, so the order has no effect.
      infoHeader = null;
      fullSetHeader = null;
      statsHeader = null;
      gemHeader = null;
      sellBeryLabel = null;
      sellBeryPrompt = null;
      addPrefix = null;
      compareFeatureHint = null;
      clearMemoLabel = null;
      sellHint = null;
      unusedLabel = null;
      blockInviteLabel = null;
      blockMessagesNotice = null;
      unusedLabel2 = null;
      takeFromPrompt = null;
      noGiftChosenMessage = null;
      rankLabel = null;
      superBossLabel = null;
      statBoostHint = null;
      giveRubyLabel = null;
      giftChestLabel = null;
      openLabel2 = null;
      standardLabel = null;
      // This run covers the fields declared at the top of the class, which loadStrings assigns
      // first.
      byLabel = null;
      wantedListLabel = null;
      wantedIssuedLabel = null;
      firstPageMessage = null;
      lastPageMessage = null;
      issuedLabel = null;
      claimedLabel = null;
      claimRewardLabel = null;
      emptyListMessage2 = null;
      topUpAchievementLabel = null;
      topUpRewardLabel = null;
      topUpAccumulateLabel = null;
      itemNameLabel = null;
      auctionPriceLabel = null;
      buyoutPriceLabel = null;
      timeLeftLabel = null;
      itemNameShort = null;
      auctionPriceShort = null;
      buyoutShort = null;
      timeShort = null;
      notOpenedLabel = null;
      causesBurstLabel = null;
      playerSkillLabel = null;
      characterLabel = null;
      badgeStorageLabel = null;
      betLabel = null;
      allInLabel = null;
      highBetLabel = null;
      lowBetLabel = null;
      betPlacedLabel = null;
      doorLabel = null;
      enterBetAmountPrompt = null;
      betAmountHint = null;
      betHistoryLabel = null;
      scoopCakeLabel = null;
      contributionLabel = null;
      rubySpentLabel = null;
      pointsLabel = null;
      journeyBadgeTitle = null;
      fashionUpgradeTitle = null;
      cumulativeTitle = null;
      titleLabel = null;
      masterLabel = null;
      discipleLabel = null;
      masterLevelLabel = null;
      personalMasterPointsLabel = null;
      playerLabel = null;
      becomeDiscipleLabel = null;
      masterRequestSuffix = null;
      masterPointsLabel = null;
      leaveMasterLabel = null;
      leaveMasterTitle = null;
      petCollectionLabel = null;
      petLabel = null;
      // The tables come last. colorNames is nulled here, although it is declared among the
      // strings.
      colorNames = null;
      keyLabels = null;
      statNames = null;
      roleNames = null;
      statKeys = null;
      targetTypes = null;
      dropTypes = null;
      targetScopes = null;
      statusEffects = null;
      roleDescriptions = null;
      enhanceOptions = null;
      crewLabels = null;
      menuItems = null;
      tutorialTexts = null;
      potionRules = null;
      autoSkillModes = null;
      autoAttackModes = null;
      resourceFolders = null;
      serialLabels = null;
      // These ten are the tables clearTables nulls. If clearTables already ran, assigning null
      // again changes nothing.
      registrationFields = null;
      sampleRegistration = null;
      tradeStatuses = null;
      equipSets = null;
      warDefenseLabels = null;
      crewQuestTexts = null;
      levelRanges = null;
      bossBuffs = null;
      npcHints = null;
      blockOptions = null;
      blockDescriptions = null;
      inviteSuffixes = null;
      // Nulled last; its inner rows stay reachable only through a reference a caller kept.
      nestedTexts = null;
   }
}
