/*
 * Sets up and runs the main game canvas. The constructor loads English or default texts depending
 * on a stored flag, then sets day or night mode and layout sizes for the screen and input type. It
 * then calls initGame, which reads stored settings, builds the shared panels, lays out the battle
 * panel and item grid, builds the main page menu and starts the login screen. Each frame, paint
 * and update pass drawing and ticking to whichever layer is on top: popup, choice menu, second
 * popup, chat or the current screen. The key and pointer callbacks write into static flag arrays
 * and pointer fields, which other code reads through isActionHeld, isDirectionHeld and
 * isPointerPressedIn and resets through the release and clear helpers. Static helpers open dialogs
 * by replacing popupScreen, connect to a server chosen by region, and create or tear down the
 * shared static state through initStatics and clears.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * Nearly all state is static, so any screen can read input flags, popups and shared panels without
 * holding a reference to the canvas; the instance keeps only its Painter wrapper and a flag.
 */
public final class MainCanvas extends BaseCanvas
{
  /**
   * Order matters here: texts first, then the instance reference, pointer detection, day mode,
   * size flags and item heights, then stored settings, with initGame last because it builds panels
   * that read GameText labels and the size fields set here.
   */
  public MainCanvas()
  {
    // A stored flag of 1 switches all texts to English
    byte[] data;
    // readBytes returns null when the record is absent; ipWorldFlag then keeps the 0 that
    // initStatics gave it, which selects the default texts.
    if ((data = MathUtil.readBytes("Main_IPWORLD")) != null)
    {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(byteStream);

      try
      {
        // Only the first byte is read; an empty record throws and lands in the catch below.
        ipWorldFlag = input.readByte();
        input.close();
      }
      catch (Exception e)
      {
        // A record that cannot be read counts as the default language rather than leaving a
        // partial value.
        ipWorldFlag = 0;
      }
    }

    // This branch assigns every English label straight into GameText; the other branch leaves text
    // setup to GameText.initStrings, so a label added to GameText needs an English assignment here
    // as well.
    if (ipWorldFlag == 1)
    {
      GameText.quitMasterDiscipleLabel = "Quit Master and Disciple";
      GameText.quitMdLabel = "Quit MD";
      GameText.mdPointLabel = "MD point";
      GameText.discipleInvitePrompt = " want to be your disciple.";
      GameText.getMasterLabel = "Get Master";
      GameText.playerLabel = "Player";
      GameText.titlePrefixLabel = "Title: ";
      GameText.masterLabel = "Master";
      GameText.discipleLabel = "Disciple";
      GameText.mdLevelPrefixLabel = "MD Level: ";
      GameText.personalMdPointLabel = "Personal MD point: ";
      GameText.accumulationLabel = "Accumulation";
      GameText.upgradeFashionLabel = "Upgrade fashion";
      GameText.journeyBadgeLabel = "JOURNEY BADGE";
      GameText.pointLabel = "point";
      GameText.rubyMilestonesLabel = "RUBIES Milestones";
      GameText.donationLabel = "Donation";
      GameText.pickUpCakeLabel = "Pick up cake";
      GameText.betHistoryLabel = "Bet History";
      GameText.betLabel = "Bet";
      GameText.allInLabel = "All in";
      GameText.overLabel = "Over";
      GameText.underLabel = "Under";
      GameText.betColonLabel = "Bet:";
      GameText.predictionLabel = "Prediction:";
      GameText.amountRangeLabel = "Amount (1000 - 500.000)";
      GameText.amountHintMessage = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
      GameText.explosiveBoostMessage = "explosive to boost Devil fruit power";
      GameText.skillWordLabel = "skill";
      GameText.avatarLabel = "avatar";
      GameText.comingSoonShortLabel = "Coming soon";
      GameText.itemHeaderLabel = "ITEM";
      GameText.auctionLabel = "Auction";
      GameText.highestBidLabel = "Highest bid";
      GameText.timeRemainsLabel = "Time remains";
      GameText.auctionItemLabel = "Item";
      GameText.auctionTitleLabel = "Auction";
      GameText.highestBidShortLabel = "Highest bid";
      GameText.timeLabel = "Time";
      GameText.topUpMilestonesLabel = "TOP UP MILESTONES";
      GameText.bonusGiftPrefix = "Bonus Gift - ";
      GameText.bonusGiftLabel = "Bonus Gift";
      GameText.giftChestLabel = "Gift Chest";
      GameText.extolLabel = "Extol";
      GameText.byLabel = "by";
      GameText.mostWantedLabel = "Most Wanted";
      GameText.wantedSentMessage = "The Wanted sent";
      GameText.firstPageMessage = "You are on the first page.";
      GameText.lastPageMessage = "You are on the last page.";
      GameText.sentLabel = "Sent";
      GameText.receivedListLabel = "Received";
      GameText.rewardListLabel = "Reward";
      GameText.emptyListLabel = "Empty list";
      GameText.accountLabel = "Account";
      GameText.passwordLabel = "Password";
      GameText.deleteLabel = "Delete";
      GameText.chatLabel = "Chat";
      GameText.closeLabel = "Close";
      GameText.loginLabel = "Login";
      GameText.backLabel = "Back";
      GameText.retryLabel = "Retry";
      GameText.exitLabel = "Exit";
      GameText.connectionLostMessage = "Connection fail. Please try again.";
      GameText.nextLabel = "Next";
      GameText.levelAbbrev = "Lv";
      GameText.reviveLabel = "Revive";
      GameText.returnToVillageLabel = "Back to Village";
      GameText.reviveChoicePrompt = "Do you want to revive by?";
      GameText.returnVillagePrompt = "Do you want to go back to the village to revive?";
      GameText.receiveExpLabel = "Receive XP";
      GameText.createLabel = "Create";
      GameText.selectLabel = "Select";
      GameText.downloadLabel = "Download";
      GameText.menuLabel = "Menu";
      GameText.inventoryLabel = "Inventory";
      GameText.useLabel = "Use";
      GameText.warFlagEquipLabel = "Wear flag";
      GameText.killerItemLabel = "PK";
      GameText.infoLabel = "Information";
      GameText.unequipFlagLabel = "Remove flag";
      GameText.disableKillerLabel = "Turn off PK Mode";
      GameText.hotkeyLabel = "Short key";
      GameText.hotkeyPrefix = "Keys ";
      GameText.addPointsLabel = "Add Point";
      GameText.infoTitle = "Information";
      GameText.priceLabel = "Price:";
      GameText.addPointsPrompt = "Enter how many points you want to add.";
      GameText.addPointsTitle = "Add Point";
      GameText.potentialPointsLabel = "Potential Points";
      GameText.skillLabel = "Skill";
      GameText.addOnePointPrompt = "Do you want to add 1 point here.";
      GameText.maxSkillLevelMessage = "This skill reached max level";
      GameText.buyLabel = "Buy";
      GameText.buyQuantityPrompt = "How many items you want to buy?";
      GameText.pleaseWaitMessage = "Please wait.";
      GameText.sellLabel = "Sell";
      GameText.discardLabel = "Throw away";
      // Holds four %s placeholders; whatever fills them must supply four values in the same order
      // as this text uses them.
      GameText.sellConfirmFormat = "Do you want to sell %s %s with Price:\n %s %s?";
      GameText.discardConfirmFormat = "Do you want to throw %s %s away?";
      GameText.questLabel = "Quest";
      GameText.mainSuffix = " (main)";
      GameText.subSuffix = " (sub)";
      GameText.equipmentLabel = "Equipment";
      GameText.receiveLabel = "Receive";
      GameText.returnLabel = "Return";
      GameText.communicateLabel = "Talk";
      GameText.gatherLabel = "Collect";
      GameText.knockoutLabel = "Kill";
      GameText.cancelLabel = "Cancel";
      GameText.displayLabel = "Show";
      GameText.groupInfoLabel = "Group Information";
      GameText.questItemLabel = "Quest Item";
      GameText.groupLabel = "Group";
      GameText.inviteToGroupSuffix = " invite you to group?";
      GameText.acceptLabel = "Accept";
      GameText.inviteToGroupLabel = "Invite Party";
      GameText.leaveLabel = "Leave";
      GameText.kickFromGroupLabel = "Kick from group";
      GameText.addFriendLabel = "Add friend";
      GameText.functionsLabel = "Menu";
      GameText.talkLabel = "Talk";
      GameText.guildLabel = "Crew";
      GameText.guildMasterLabel = "Captain";
      GameText.incomingMessagesLabel = "Messages";
      GameText.notificationLabel = "Announcement";
      GameText.thisEntryLabel = "this tab";
      GameText.changeLabel = "Change";
      GameText.noSimilarEquipMessage = "Equipment not found";
      GameText.registerLabel = "Register";
      GameText.nameAndPasswordRequiredMessage = "Name and password is required";
      GameText.characterNameRequiredMessage = "Character name is required";
      GameText.doneLabel = "Done";
      GameText.settingsLabel = "Setting";
      GameText.priorityLabel = "Priority";
      GameText.damageLabel = "Damage";
      GameText.mpCostLabel = "MP Cost";
      GameText.targetCountLabel = "Number of targets";
      GameText.splashRangeLabel = "Multi Target Range";
      GameText.cooldownLabel = "Cool down";
      GameText.skillsLabel = "Skill";
      GameText.selfRecoveryLabel = "Auto Heal";
      GameText.autoAttackLabel = "Auto attack";
      GameText.onPrefix = "On ";
      GameText.offPrefix = "Off ";
      GameText.addFriendPrompt = "want to make friend with you";
      GameText.emptyListMessage = "Friends list is empty";
      GameText.friendListLabel = "Friends list";
      GameText.blacklistLabel = "Black List";
      GameText.updateLabel = "Update";
      GameText.nextPageLabel = "Next page";
      GameText.prevPageLabel = "Previous page";
      GameText.deleteFriendLabel = "Delete friend";
      GameText.eventLabel = "Events";
      GameText.friendRequestLabel = "Make friend invitation";
      GameText.inviteGroupPanelLabel = "Invite to Group";
      GameText.viewLabel = "View";
      GameText.keyInputLabel = "Keys Touch";
      GameText.touchInputLabel = "Touch screen";
      GameText.takeOutLabel = "Get";
      GameText.putInLabel = "Put";
      GameText.checkingDataMessage = "Checking Game Data. Please wait.";
      GameText.notEnoughEnergyMessage = "Not enough energy";
      GameText.inventoryFullMessage = "Inventory full";
      GameText.autoPickupLabel = "auto collect items";
      GameText.completionLevelLabel = "Processing";
      GameText.completedLabel = "Done";
      GameText.rewardLabel = "Receive:";
      GameText.questReturnLabel = "Return quest: ";
      GameText.duelInviteLabel = "Accept challenge request";
      GameText.duelLabel = "Challenge";
      // Two %s placeholders: the first is a name, the second a bet amount, as the surrounding
      // words show.
      GameText.duelInviteFormat = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
      GameText.effectLabel = "Function";
      GameText.learnLabel = "Learn";
      GameText.causesLabel = "stick";
      GameText.inLabel = "in";
      GameText.connectFailedMessage = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
      GameText.fetchDataFailedMessage = "Downloading data fail. Please try again";
      GameText.zoneLabel = "Area";
      GameText.beriLabel = "Beri";
      GameText.rubyLabel = "Ruby";
      GameText.emailOrPhoneLabel = "Email or phone number";
      GameText.passwordFieldLabel = "Password";
      GameText.characterNameLabel = "Character Name";
      GameText.receivedLabel = "Receive:";
      GameText.repeatSuffix = " (repeat)";
      GameText.newQuestLabel = "New Quest";
      // One %s placeholder, filled with the name of the person to visit.
      GameText.goMeetNpcFormat = "Let's come and see %s for a new quest.";
      GameText.questInfoLabel = "Quest";
      GameText.teleportLabel = "Teleport";
      GameText.sellPrompt = "Do you want to sell ";
      GameText.whiteLabel = "White";
      GameText.noWhiteItemsMessage = "You don't have any white item in your inventory";
      GameText.whiteGreenLabel = "White and Green";
      GameText.noWhiteGreenItemsMessage = "You don't have any white and green items in your inventory";
      GameText.sellMultipleLabel = "Sell many";
      GameText.itemLabel = "items";
      GameText.exitGamePrompt = "Do you want to log out? Your character will be in traning mode";
      GameText.quitGamePrompt = "Do you want to log out?";
      GameText.deleteCharModePrompt = "Do you want to delete your account?";
      GameText.dayUnit = "day";
      GameText.hourUnit = "hour";
      GameText.minuteUnit = "minute";
      GameText.deleteCharPermanentMessage = "your characted will be deleted after";
      GameText.charLockedMessage = "your character is locked, will be openned after";
      GameText.deleteCharLabel = "Delete character";
      GameText.innateSkillLabel = "Passive skill";
      GameText.loadingPrefix = "Downloading ";
      GameText.loadingDataMessage = "Loading data.";
      GameText.logoutLabel = "Log out";
      GameText.supporterIntro = "I am your supporter";
      GameText.positionPrefix = "Position ";
      GameText.freeLabel = "Free";
      GameText.screenLabel = "Screen";
      GameText.enterGameLabel = "Start Game";
      GameText.chooseSupportLabel = "Select Supporter";
      GameText.potentialLabel = "Potential";
      GameText.noPotentialPointsMessage = "You are out of Potential Points?";
      GameText.loggingInMessage = "Logging in. Please wait.";
      GameText.worldChannelLabel = "World Channel";
      GameText.enterContentLabel = "Content";
      GameText.upgradeLabel = "Upgrade";
      GameText.materialLabel = "material";
      GameText.withdrawLabel = "Get";
      GameText.putIntoLabel = "Put";
      GameText.enhanceLabel = "Enhance";
      GameText.splitItemLabel = "Split Item";
      GameText.destroyLabel = "Destroy";
      GameText.combineMaterialLabel = "Combine Materials";
      GameText.combineLabel = "Combine";
      GameText.combineQuantityPrompt = "Enter the number that you want to combine";
      GameText.switchToVirtualKeysLabel = "Switch to virtual keys Mode";
      GameText.switchToTouchLabel = "Switch to Touch Mode";
      GameText.disableKillerStateLabel = "PK mode is off";
      GameText.killerStateEnabledMessage = "PK mode is turned On";
      GameText.tradeLabel = "Trade";
      GameText.lockLabel = "Lock";
      GameText.enterMoneyLabel = "Enter money";
      GameText.confirmLabel = "Confirm";
      GameText.enterTransferAmountPrompt = "Enter money that you want to trade";
      GameText.tradeInviteLabel = "Trade Invitation";
      GameText.tradeInvitePrompt = "want to invite you to have a trade";
      GameText.tradeQuantityPrompt = "Enter number of items that you want to trade";
      GameText.courierIntro = "I am a trasporter";
      GameText.shippingLabel = "Transport";
      GameText.exchangeLabel = "Exchange";
      GameText.selfInfoLabel = "Personal";
      GameText.xpLabel = "Xp: ";
      GameText.chooseFriendPrompt = "Pick up a friend";
      GameText.supportIntroMessage = "I will guide you. Let's go";
      GameText.allLabel = "All";
      GameText.chestLabel = "Chest";
      GameText.autoStoreLabel = "Automatically Put";
      GameText.autoStoreConfirmPrompt = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
      GameText.cannotChangeStateWhenDownedMessage = "Cannot change status when spawned";
      GameText.quantityLabel = "Amount";
      GameText.seaOnlySkillMessage = "This skill can only be used on ocean";
      GameText.hpFullMessage = "You are full of HP";
      GameText.energyFullMessage = "You are full of MP";
      GameText.lowSpecLabel = "low setting";
      GameText.awakenSkillSequenceMessage = "Complete the series of Skill to wake up the character";
      GameText.activeSkillLabel = "Active skill";
      GameText.supportSkillLabel = "Buff Skill";
      GameText.seaSkillLabel = "Sea skill";
      GameText.professionSkillLabel = "Job skill";
      GameText.newGameLabel = "New Game";
      GameText.loginAccountLabel = "Login";
      GameText.registerSuccessMessage = "Register successfully";
      GameText.guideLabel = "Guide";
      GameText.skipLabel = "Skip";
      GameText.pirateLabel = "Pirate";
      GameText.wishFunMessage = "Good luck have fun";
      GameText.meetGapLabel = "Talk to Gap to learn skill";
      GameText.ownedLabel = "owned";
      GameText.cancelQuestLabel = "Cancel";
      GameText.equippedLabel = "Equipped";
      GameText.newSkillLabel = "New Skill";
      GameText.itemUnitLabel = "items";
      GameText.addPotentialPointsPrompt = "How many potential point do you want to add to ";
      GameText.expandLabel = "Extend";
      GameText.takeAllMaterialsLabel = "Take all material out";
      GameText.takeOutAmountPrompt = "How many do you want to take out ";
      GameText.enterQuantityMessage = "Input amount";
      GameText.putInAmountPrompt = "How many do you want to put in ";
      GameText.searchLabel = "Search";
      GameText.readyLabel = "Ready";
      GameText.cancelSearchLabel = "Cancel";
      GameText.pvpWelcomeMessage = "Welcome to PvP Arena";
      GameText.searchingOpponentMessage = "Finding opponent";
      GameText.readyCountdownMessage = "30s to be ready.\nRemaining time is:";
      GameText.searchCancelledMessage = "You are just giving up finding opponent";
      GameText.pvpPointsLabel = "PvP Points: ";
      GameText.winLossLabel = "Win/Lose: ";
      GameText.waitOpponentReadyMessage = "Wait for opponent ready";
      GameText.opponentReadyMessage = "READY. \nRemaining time is:";
      GameText.enteringMatchMessage = "Joining match";
      GameText.noUpgradeItemMessage = "Please put the item that you want to upgrade in";
      GameText.buyPrompt = "Do you want to buy ";
      GameText.attackLabelColon = "Fight: ";
      GameText.supportLabelColon = "Support: ";
      GameText.noSupportSkillMessage = "Buff skill is not learned yet";
      GameText.groupInnerPointsLabel = "Team Internal Points";
      GameText.levelUpSuffix = " Level Up";
      GameText.supportLabel = "Support";
      GameText.homeLabel = "Main page";
      GameText.forumLabel = "Forum";
      GameText.changePasswordLabel = "Change Password";
      GameText.forgotPasswordLabel = "Forgot Password";
      GameText.partyJoinPrompt = " want to join your party";
      GameText.joinGroupLabel = "Join Group";
      GameText.adminTestLabel = "Admin Test";
      GameText.engraveLabel = "Enhance";
      GameText.drillHoleLabel = "Punch a socket";
      GameText.noItemInsertedMessage = "Item not found.";
      GameText.noGemInsertedMessage = "Please put in the stone that you want to enhance.";
      GameText.engraveItemLabel = "Enhance Item";
      GameText.drillItemLabel = "Item socketing";
      GameText.splitGemLabel = "Separate Stone";
      GameText.takeGemLabel = "Take Stone";
      GameText.combineGemLabel = "Combine Stone";
      GameText.continueOpenLabel = "Open Next";
      GameText.combineGemShortLabel = "Combine";
      GameText.continuePlayLabel = "Continue";
      GameText.topUpLabel = "Top up";
      GameText.sendingTopUpMessage = "Processing. Please wait";
      GameText.exitToLoginPrompt = "Exit to login screen?";
      GameText.lockedLabel = "Locked";
      GameText.noCombineQuantityMessage = "Input the amount";
      GameText.combineContinueLabel = "Keep Combining";
      GameText.soundLabel = "Sound";
      GameText.bgmLabel = "Theme song";
      GameText.effectsLabel = "Effect";
      GameText.unequipLabel = "Remove";
      GameText.listLabel = "List";
      GameText.autoReviveItemLabel = "Auto revive is used";
      GameText.autoReviveEnabledMessage = "Auto revive is ON";
      GameText.reviveItemHintMessage = "Auto use revive item";
      GameText.redLineFailedMessage = "RedLine pass failed";
      GameText.redLineClearedMessage = "RedLine passed";
      GameText.evilActiveSkillLabel = "Active Devil Skill";
      GameText.evilInnateSkillLabel = "Passive Devil Skill";
      GameText.evilSupportSkillLabel = "Buff Devil Skill";
      GameText.startLabel = "Start";
      GameText.selectFlagLabel = "Select flag";
      GameText.clearMemoryLabel = "Clear RAM";
      GameText.clearMemoryMessage = "RAM erased. Please restart game";
      GameText.connectRetryMessage = "Cannot connect. Touch screen again to reconnect";
      GameText.bandLabel = "Crew";
      GameText.brothersLabel = "Brother";
      GameText.minutesAgo = " minute(s) ago";
      GameText.hoursAgo = " hour(s)";
      GameText.captainLabel = "Captain";
      GameText.firstMateLabel = "Officer";
      GameText.navigatorLabel = "Navigator";
      GameText.crewLabel = "Pirate";
      GameText.giftLabel = "Send Gift";
      GameText.questTabLabel = "Quest";
      GameText.levelLabel = "Level";
      GameText.expelLabel = "Kick";
      GameText.giftActionLabel = "Send Gift";
      GameText.promoteLabel = "Promote";
      GameText.leavePrefix = "Do you want to ";
      GameText.leaveCrewSuffix = "Leave the Crew?";
      GameText.leaveCrewLabel = "Leave";
      GameText.statsLabel = "Index";
      GameText.enterNewAnnouncementMessage = "Enter new announcement";
      GameText.announcementLabel = "Crew Annoucement";
      GameText.rejectLabel = "Decline";
      GameText.joinRequestSuffix = " send a request to join your Crew?";
      GameText.contributeLabel = "Donate";
      GameText.chooseFlagPrefix = "Do you want to select ";
      GameText.chooseFlagSuffix = " as your Crew 's flag?";
      GameText.inviteCrewLabel = "Invite to Crew";
      GameText.requestJoinCrewLabel = "Send Request to Crew";
      GameText.crewInviteLabel = "Clan invitation";
      GameText.crewInvitePrompt = " want to invite you to the Crew.";
      GameText.transformLabel = "Ok";
      GameText.transformEnhanceLabel = "Transform";
      GameText.rateLabel = "Rate: ";
      GameText.transformCostPrompt = "Do you want to move enhance points from 2 items with the fee is ";
      GameText.autoAttackSetupMessage = "Need to setup auto attack first";
      GameText.crewSuffix = " (Crew)";
      GameText.upgradeTabLabel = "upgrade";
      GameText.daysAgo = "day(s) ago";
      GameText.weekAgo = "1 week ago";
      GameText.youLabel = "You";
      GameText.crewStorageLabel = "Crew Inventory";
      GameText.rebirthLabel = "Reset";
      GameText.rebirthPrefix = "Reset times: ";
      GameText.noticeLabel = "Notification";
      GameText.hahaLabel = "Ha ha";
      GameText.underageNoticeMessage = "Player under 18yo is under 180min/day limit";
      GameText.receiveGiftLabel = "Receive Gift";
      GameText.alreadyReceivedLabel = "Received Gift";
      GameText.finalAchievementLabel = "Last Record";
      GameText.notSoldLabel = "Not for sale";
      GameText.showNameLabel = "show name";
      GameText.noDataLabel = "No data";
      GameText.pagePrefix = "Page ";
      GameText.waitingRoomSuffix = " people in the waiting room.";
      GameText.showHatLabel = "Show hat";
      GameText.fashionWeaponLabel = "Fashion weapon";
      GameText.pageLabel = "Page";
      GameText.reclaimLabel = "Get";
      GameText.stopSellLabel = "Stop selling";
      GameText.weaponHatLabel = "Weapon - Hat";
      GameText.outfitLabel = "Clothes";
      GameText.accessoryLabel = "Jewelry ";
      GameText.evilEnhanceLabel = "Upgrade Devil";
      GameText.skillEnhanceLabel = "Upgrade Skill";
      GameText.shopLabel = "Shop";
      GameText.currentLabel = "Currently";
      GameText.deputyBoardLabel = "Dungeon";
      GameText.maxLabel = "Max";
      GameText.maxLevelLabel = "Max level";
      GameText.evilLevelLabel = "Devil level: ";
      GameText.decorationLabel = "Decorate";
      GameText.exchangeGiftLabel = "Exchange gift";
      GameText.checkLabel = "Check server";
      GameText.giftsLabel = "Gift";

      // Drawn by paint in the top strip whenever WorldScene.uiOffsetY is positive.
      GameText.overplayHealthMessage = "For good health, please limit playing no more than 180 minutes a day.";
      GameText.waterfallClearedLabel = "You Passed";
      GameText.waterfallFailedLabel = "You failed";
      GameText.searchWhenReadyLabel = "Click search when you are ready";
      GameText.searchingForYouMessage = "Searching for opponent";
      GameText.enteringMatchNoticeLabel = "Currently in match";
      GameText.openLabel = "Open";
      GameText.questTitleLabel = "Quest";
      GameText.wantedLabel = "WANTED";
      GameText.noNearbyMonsterMessage = "No event monster near you. Put ball in skill bar to throw.";
      GameText.bridgeLevelMessage = "1 Your level is too low for this quest. Comeback when reach level ";
      GameText.backgroundLabel = "Background";
      GameText.quickChatLabel = "Quick chat";
      GameText.serverAbbrev = "Sv";
      GameText.changeItemLabel = "Change equipment";
      GameText.noEquipSetMessage = "Please select your equipment to continue.";
      GameText.changeCompleteSuffix = " Change successful.";
      GameText.setupCompleteSuffix = " Set up successful.";
      GameText.quickCheckLabel = "Choose quickly";
      GameText.materialsLabel = "Ingredient";
      GameText.gemLabel = "Mosaic stone";
      GameText.bothLabel = "Both";
      GameText.takeAllGemsLabel = "Take all mosaic stones";
      GameText.putAllMaterialsLabel = "Put all ingredients into chest";
      GameText.putAllGemsLabel = "Put all mosaic stones into chest";
      GameText.systemLabel = "System";
      GameText.serverDisconnectMessage = "You were disconnected from the server and auto re-logged in at: ";
      GameText.activityLabel = "Activity: ";
      GameText.proficiencyLabel = "Master";
      GameText.fanpageLabel = "Fanpage";
      GameText.perfectLabel = "Perfect";
      GameText.perfectTitleLabel = "Perfect Shop";
      GameText.noSeaStoneMessage = "You have not put seastone in yet";
      GameText.craftLabel = "Create ";
      GameText.triggerLabel = "Activate";
      GameText.hiddenTriggerLabel = "Activate hide line";
      GameText.treasureLabel = "Treasure";
      GameText.growlLabel = "Gruuu..u ..u ...";
      GameText.barkLabel = "woof woof woof";
      GameText.smashLabel = "Start";
      GameText.addCraftLabel = "Increase Power Boost Points";
      GameText.subtractCraftLabel = "Decrease PB: ";
      GameText.socialLabel = "Friendly match";
      GameText.superRankLabel = "Super Rank";
      // Two %s placeholders, in the order name then amount.
      GameText.duelChallengeFormat = "%s challenge you a PvP match. Loser will lost %s ruby.";
      GameText.superGemLabel = "Super stone";
      GameText.superGemItemLabel = "Super stone";
      GameText.materialGemLabel = "Material stone";
      GameText.duelTitleLabel = "Crew challenge";
      GameText.crewDuelLabel = "Crew Challenge";
      GameText.duelListLabel = "Participants";
      GameText.sortLabel = "Arrange";
      GameText.positionLabel = "Position ";
      GameText.superGemRequirementMessage = "Must have super stone and inlay stone to complete.";
      GameText.crewDuelFormat = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
      GameText.combineItemLabel = "Combine";
      GameText.combineEquipmentLabel = "Combine Equipment";
      GameText.showSupportLabel = "Show Buff Skill";
      GameText.bunnyEarsLabel = "Phone Bunny Ears";
      GameText.underConstructionLabel = "Coming soon";
      GameText.levelDropLabel = "Level reduce: ";
      GameText.superEnhanceLabel = "Super Upgrade";
      GameText.dialEnhanceLabel = "Upgrade DIAL";
      GameText.enhancePlusLabel = "Upgrade +";
      GameText.selectConfigPrompt = "Select Resolution:";
      GameText.configRecommendationMessage = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
      GameText.lowLabel = "Low";
      GameText.veryLowLabel = "Very low";
      GameText.highLabel = "High";
      GameText.infoHeader = "--- Index ---";
      GameText.fullSetHeader = "--- Information ---";
      GameText.statsHeader = "--- Inlay Stone ---";
      GameText.gemHeader = "--- Full set ---";
      GameText.materialTabLabel = "Material";
      GameText.itemTabLabel = "Item";
      GameText.sellBeryLabel = "Sell Beri";
      GameText.sellBeryPrompt = "How many beri do you want to sell?";
      GameText.rateHeaderLabel = "Rate";
      GameText.levelDropLabel = "Level reduce: ";
      GameText.superEnhanceLabel = "Super Upgrade";
      GameText.enhancePlusLabel = "Upgrade +";
      GameText.selectConfigPrompt = "Select Resolution:";
      GameText.configRecommendationMessage = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
      GameText.lowLabel = "Low";
      GameText.veryLowLabel = "Very low";
      GameText.highLabel = "High";
      GameText.infoHeader = "--- Index ";
      GameText.fullSetHeader = "--- Information ---";
      GameText.statsHeader = "--- Inlay Stone ---";
      GameText.gemHeader = "--- Full set ---";
      GameText.materialTabLabel = "Material";
      GameText.itemTabLabel = "Item";
      GameText.sellBeryLabel = "Sell Beri";
      GameText.sellBeryPrompt = "How many million Beri do you want to sell?";
      GameText.addPrefix = "Plus ";
      GameText.compareStatsMessage = "Compare the item index to currently equipped item at same level.";
      GameText.clearMemoLabel = "Clear";
      GameText.materialSellHintMessage = "Receive items and materials to resell.";
      GameText.rateHeaderLabel = "Rate";
      GameText.blockInvitesLabel = "Block requests";
      GameText.blockMessagesMessage = "You are currently blocking messages from strangers.";
      GameText.dailyMaintenanceMessage = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
      // Two %s placeholders, filled in the order the sentence reads.
      GameText.chooseTakeFormat = "Do you want %s from %s?";
      GameText.noGiftBoxItemMessage = "You have not chosen yet.";
      GameText.rankSuffix = " Level ";
      GameText.superBossLabel = "Super Boss";
      GameText.statBoostMessage = "Increase 1 of 3:\n +5% HP\n +3% Evade\n +20 Heal HP\n(chat 'super' to change hair)";
      GameText.giftRubyLabel = "Give Ruby";
      // The arrays from here on are looked up by numeric index elsewhere, so their order and
      // length are part of the contract with that code.
      GameText.killerModeNames = new String[] { "PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink" };
      GameText.keyLabels = new String[] { "Q", "W", "E", "R", "T" };
      // Five stat names; any stat id used as an index must be below 5.
      GameText.statNames = new String[] {
        "Strength", "Defense", "Vitality", "Intelligence", "Agility" };
      // Index 0 is "All", so a class id indexes this array directly.
      GameText.classNames = new String[] {
        "All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner" };
      String[][] styleNamesByClass = {
        new String[0], { "Luffy 1", "Luffy 2" }, { "Zoro 1", "Zoro 2" }, { "Sanji 1", "Sanji 2" },
        { "Nami 1", "Nami 2" }, { "Ussop 1", "Usoop 2" } };
      String[] styleNames = { "Style 1", "Style 2" };
      GameText.combatStatKeys = new String[] {
        "Att", "Magic", "Def", "Cri", "Cri.D", "Eva" };
      // Skill type ids index this array from 0, which is "Empty".
      GameText.skillTypeNames = new String[] {
        "Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4" };
      GameText.targetTypeNames = new String[] {
        "all", "Personal", "allies", "enemies" };
      GameText.rewardTypeNames = new String[] {
        "Item", "Potion", "Gold" };
      // Eleven effect names, with index 0 meaning no effect.
      GameText.effectTypeNames = new String[] {
        "Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked",
        "Burn", "Tangle", "Draining", "Poison" };
      // Index 0 is blank so each class id lines up with the same index in classNames.
      GameText.classDescriptions = new String[] {
        "", "Fighter have limitless strength and let their hands do the talking!",
        "A true swordman not only uses a sword but must learn everything about it",
        "You don't think chefs are special ?...huh.. Just take a look at my weapon.",
        "Navigators lead the ship in the right way and can also control the weather",
        "Shooter are heroes of the sea. This gun is my pride" };
      GameText.enhanceMaterialNames = new String[] {
        "Enhance Material", "Raw material", "Increase 50% enhance rate ",
        "Insure Enhance", "Increase 100% enhance rate" };
      // Eight crew info prefixes; the last one has no colon, unlike the others.
      GameText.crewInfoLabels = new String[] {
        "Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ",
        "Ruby: ", "Announcement" };
      // Sixteen menu shortcut labels; "PK" appears at two indexes, so the index and not the text
      // tells the entries apart.
      GameText.menuShortcutLabels = new String[] {
        "List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit",
        "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet" };
      String[] crewRankNames = { "Captain", "Officer", "Navigator" };
      // Tutorial lines are chosen by step index; several steps come as a key version followed by a
      // touch version.
      GameText.tutorialMessages = new String[] {
        "Welcome to The Pirate War.\n Learn tips and secrets at forum world.example ",
        "Please click GUIDE to open new player tutorial or SKIP to move on.",
        "This shows your HEALTH, ENERGY, LEVEL", "Your skills are here to use", "Press key to use ",
        "Touch to use ", "Press arrow 2,4,6,8 to move", "Touch to move here",
        "If you want to go somewhere, just touch there", "Press left key to change focus",
        "Touch here to change focus", "Touch to interact with NPC or fight with enemy",
        "Press * for chatting", "Touch here for chatting", "1 new message, press # to view the sender",
        "1 new message, touch here to view the sender", "This will show your quest",
        "You have 2 skill bar, press 0 to switch between them ",
        "You have 2 skill bar, touch here to switch between them", "Focus to item to pick it up ",
        "Touch on the item to pick it up ",
        "Picked up items will be stored in the inventory. Click the left key to open your inventory",
        "Picked up items will be stored in the inventory. Touch here to open your inventory",
        "This is your inventory. Choose it and use if you want",
        "Item that has amount can be assigned to skill slot for quick use ",
        "Next is Equipment Tab. This show what you are wearing", " can replace a item by selecting on it",
        "Now run to the right and see the head of village",
        "NPC with ! sign above will have some quests for you. Come to see them",
        "Open inventory to see your new quest",
        "This is the place where showing all information about your quests", "Now go and finish your quest",
        "You level is up and your strength is increased. Open your inventory to take a look at your strength detail",
        "This part will show everything about your skills",
        "Active Skills can be assigned to skill bar for quick use", "Go outside and check our skills",
        "This part will show your detail and your potential points detail",
        "The left bar is showing all information about you",
        "The right bar is showing all detail about potential points",
        "You had quite a lot of potential points. Let's add it ", "Menu Setting have other functions.",
        "Touch here to use other functions",
        "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ",
        "You can use enhance Item Function now. Let's see NPC Johny to take a look.",
        "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look." };
      // Rows have different lengths (4, 4 and 2 options), so the option index must be checked
      // against the row in use.
      GameText.autoPickupOptions = new String[][] {
        { "Pick all items", "Only purple items and above", "Only orange items and above", "No item" },
        { "Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion" },
        { "Collect all beri", "Don't collect beri" } };
      // Entries ending in a space are prefixes that have a number appended to them.
      GameText.autoPotionOptions = new String[] {
        "Use when HP below ", "Use when MP below ", "Use smaller potion first",
        "Use bigger potion first" };
      GameText.autoSkillOptions = new String[] {
        "All Skills", "Only Basic Skills", "Turn off automatically" };
      GameText.autoFightOptions = new String[] {
        "Use all skills", "Use only skill ", "Turn off automatically fight",
        "Don't use skill ", "Use skill automatically " };
      // Entries come in pairs, a resource key followed by its display name, so a key at even index
      // i has its name at i + 1.
      GameText.resourceNames = new String[] {
        "bg", "Background", "big", "Character", "eff", "Effect", "interface",
        "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant" };
      // Parallel to any card input fields: index 0 is the serial, index 1 the PIN.
      GameText.cardFieldLabels = new String[] {
        "Serial No.", "PIN" };
      // Seven field labels; identityFieldSamples below gives one example value per index.
      GameText.identityFieldLabels = new String[] {
        "Fullname", "Birth (day.month.year)", "Address", "Personal ID",
        "Issued date(day.month.year)", "Issued place", "Phone/Email" };
      GameText.identityFieldSamples = new String[] {
        "Alex Sample", "01.01.1990", "Central Chicago USA", "024024024",
        "10.10.2010", "Manila", "0900000000" };
      String[] registerHints = { "email/phone", "6-12 chars" };
      // Auction status ids index this array, from 0 up to 4.
      GameText.auctionStatusNames = new String[] {
        "Waiting for trade", "Selling", "Sold out", "Expired ", "Bought" };
      GameText.uniformNames = new String[] {
        "Yellow uniform", "Red uniform" };
      // Nine command names, indexed by command id.
      GameText.battleCommandNames = new String[] {
        "Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower",
        "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack",
        "Use Buff" };
      GameText.quickChatMessages = new String[] {
        "Let's go to Nami Dungeon", "Let's go to Floors Dungeon",
        "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew",
        "Let me join your party.", "Who wants to trade?" };
      // Seven entries, the last a single space as a blank placeholder.
      GameText.levelRangeLabels = new String[] {
        "22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "24 -> 22", "1 -> 5", " " };
      String[] levelRates = { "", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", "" };
      // The last entry holds a Vietnamese line, so this array mixes languages even in English
      // mode.
      GameText.stoneEffectLines = new String[] {
        "  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%",
        "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death", "  - Increase above index to 60%",
        "    S\u00e1t th\u01b0\u01a1ng chu\u1ea9n 10%" };
      String[] extraLevelRates = { "", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", "" };
      // One guide text per town index; each uses \n to split the text over several lines.
      GameText.townGuideMessages = new String[] {
        "Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details",
        "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details",
        "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details",
        "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details",
        "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details",
        "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details" };
      // blockOptionNames, blockOptionDescriptions and requestMessageSuffixes all have seven
      // entries and share one index per option.
      GameText.blockOptionNames = new String[] {
        "Block all", "Messages", "Friend request", "Party invites",
        "Trade request", "Challenge request", "Show again" };
      GameText.blockOptionDescriptions = new String[] {
        "Block all players", "Only PM friends", "Ignore Friend requests",
        "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups" };
      GameText.requestMessageSuffixes = new String[] {
        "", " messaged you ", " sent friend request ", " sent party invite",
        " wants to trade", " challenged you ", "" };
    }
    else
    {
      // All text setup for the non-English path happens inside GameText.initStrings.
      GameText.initStrings();
    }
    // Set before the rest of setup so the static reference points at this canvas while the shared
    // screens are built.
    instance = this;
    MainScreen.resetState();
    // hasPointerEvents is the platform Canvas check for touch input; the result drives the button
    // sizes, item heights and menu pages below.
    pointerCapable = this.hasPointerEvents();
    // 0 is the day value; night uses dayModeDefault, which initStatics sets to 1.
    byte mode = 0;
    int hour;

    // Night display between 18:00 and 06:00
    if ((hour = Calendar.getInstance().get(11)) >= 18 ||
        hour < 6)
    {
      // At 22:00 (hour 22 >= 18) or 03:00 (hour 3 < 6) the mode becomes dayModeDefault; at 12:00
      // it stays 0.
      mode = dayModeDefault;
    }

    dayMode = mode;
    // Either side under 200 pixels counts as small, so 176x208 is small but 240x320 is not.
    if (screenWidth < 200 ||
        screenHeight < 200)
    {
      smallScreen = true;
      ActionButton.defaultWidth = 60;
      ActionButton.defaultHeight = 20;
      ActionButton.lineHeight = 46;
      ScrollBar.barWidth = 16;
    }

    // Row height defaults to 36, becomes 40 on touch devices and 30 on small key-only screens; on
    // a small touch screen the touch values win.
    itemHeight = 36;
    if (pointerCapable)
    {
      itemHeight = 40;
      // The action list exists only on touch devices; pointerPressed2 adds to it, so that callback
      // depends on pointerCapable being true.
      pendingActions = new ObjectList();
      ActionButton.defaultHeight = 30;
      ActionButton.lineHeight = 46;
      // Overrides the small-screen button size set above, so a small touch screen gets 70x30
      // buttons, not 60x20.
      ActionButton.defaultWidth = 70;
    }
    else if (smallScreen)
    {
      itemHeight = 30;
    }

    byte[] imageFlag;
    if ((imageFlag = MathUtil.readBytes("Main_Load_Image_Android_OK")) != null)
    {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(imageFlag);
      DataInputStream input = new DataInputStream(byteStream);

      try
      {
        input.readUTF();
        input.close();
      }
      catch (Exception e)
      {
      }
    }

    // Loads the saved server settings now so connectGameServer can read useSavedServer and the
    // saved host and port later.
    ServerSettingsScreen.getInstance().loadSettings();
    SettingScreen.getInstance();
    // getInstance is called first, so the screen object exists before the static loadSettings
    // runs.
    SettingScreen.loadSettings();
    // Runs last, once texts, size flags and row heights are all set.
    this.initGame();
  }

  /**
   * Loads fonts and tables, reads stored settings, then builds the shared panels and works out
   * panel geometry from the screen size, ending by showing the login screen and trying an
   * automatic login.
   */
  public final void initGame()
  {
    Fonts.loadFonts();
    MathUtil.buildInverseTables();
    // Two action bars of five slots each; every slot holds an ActionTarget, never null, so other
    // code can index any of the ten slots without checking.
    Hero.actionSlots = new ActionTarget[2][];

    for (int bar = 0; bar < Hero.actionSlots.length; bar++)
    {
      Hero.actionSlots[bar] = new ActionTarget[5];

      for (int slot = 0; slot < Hero.actionSlots[bar].length; slot++)
      {
        Hero.actionSlots[bar][slot] = new ActionTarget();
      }
    }

    // In English mode the default text table is copied over the live one entry by entry;
    // defaultTextTable must be at least as long as textTable.
    if (ipWorldFlag == 1)
    {
      for (int i = 0; i < TextUtil.textTable.length; i++)
      {
        TextUtil.textTable[i] = TextUtil.defaultTextTable[i];
      }
    }

    byte[] data;
    // Each stored setting uses the same pattern: a missing record leaves the current static value,
    // and a failed read is ignored, so the earlier value stays.
    if ((data = MathUtil.readBytes("SUB_TYPETOUCH")) != null)
    {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(byteStream);

      try
      {

        BattleScreen.screenMode = input.readByte();

        input.close();
      }
      catch (Exception e)
      {
      }
    }

    if ((data = MathUtil.readBytes("SUB_LOWGRAPHIC")) != null)
    {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(byteStream);

      try
      {
        // Any non-zero byte turns low graphics on, while the qty and clear-screen flags below need
        // exactly 1.
        lowGraphic = input.readByte() != 0;
        input.close();
      }
      catch (Exception e)
      {
      }
    }

    if ((data = MathUtil.readBytes("SUB_OFFBG")) != null)
    {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(byteStream);

      try
      {
        hideBackground = input.readByte() != 0;
        input.close();
      }
      catch (Exception e)
      {
      }
    }

    if ((data = MathUtil.readBytes("Main_isQty")) != null)
    {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(byteStream);

      try
      {
        // Enables the extra letter key handling in keyPressed and makes isTextInputActive true.
        MainScreen.qtyEnabled = input.readByte() == 1;
        input.close();
      }
      catch (Exception e)
      {
      }
    }

    // Read without a stream: the record must hold at least two bytes, byte 0 for sound and byte 1
    // for music, each on only when it equals 1.
    if ((data = MathUtil.readBytes("MAIN_SOUND")) != null)
    {
      AudioSettings.soundEnabled = data[0] == 1;
      AudioSettings.musicEnabled = data[1] == 1;
    }

    if ((data = MathUtil.readBytes("SUB_TAITHO")) != null)
    {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(byteStream);

      try
      {
        // When true, paint fills the whole screen with black before each frame.
        clearScreen = input.readByte() == 1;
        input.close();
      }
      catch (Exception e)
      {
      }
    }

    if ((data = MathUtil.readBytes("SUB_SSITEM")) != null)
    {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(byteStream);

      try
      {
        ssItemSetting = input.readByte();
        input.close();
      }
      catch (Exception e)
      {
      }
    }

    if ((data = MathUtil.readBytes("SUB_SPAM")) != null)
    {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(byteStream);

      try
      {
        // Unlike the other settings, a failed read resets this one to 0 instead of keeping the
        // previous value.
        spamSetting = input.readByte();
        input.close();
      }
      catch (Exception e)
      {
        spamSetting = 0;
      }
    }

    // Images are loaded before any panel is created.
    ImageLoader2.loadAll();
    Dialog.headerHeight = 15;
    // The shared scroll state is created before the panels that may use it.
    ScreenState.sharedBuffer = new ScrollPhysics();
    new ScrollPhysics();
    chatPanel = new ChatPanel();
    worldScene = new WorldScene();
    background = new Background();
    worldMap = new WorldMap();
    gameScreen = new GameScreen();
    // Only touch screens under 220 pixels tall get extraTall, which adds 30 to the panel height
    // and shifts the panel up by 15 below.
    if (screenHeight < 220 &&
        pointerCapable)
    {
      extraTall = true;
    }

    BattlePanel panel;
    // A narrow panel starts at 240 high by 260 wide; the checks below then shrink these to fit the
    // screen.
    if ((panel = new BattlePanel()).narrow)
    {
      BattlePanel.panelHeight31 = 240;
      BattlePanel.panelWidth32 = 260;
    }

    // Width never goes past the screen width.
    if (BattlePanel.panelWidth32 > screenWidth)
    {
      BattlePanel.panelWidth32 = screenWidth;
    }

    // Leaves 55 pixels plus the bottom margin free; with the default margin of 25 on a 320-high
    // screen the limit is 240, so a narrow panel's 240 just fits.
    if (BattlePanel.panelHeight31 > screenHeight - 55 - bottomMargin)
    {
      BattlePanel.panelHeight31 = screenHeight - 55 - bottomMargin;
    }

    // Applied after the clamp, so on extraTall screens the panel can be 30 taller than the limit
    // above.
    if (extraTall)
    {
      BattlePanel.panelHeight31 += 30;
    }

    // Row height is 28, or a smaller height / 8 when the panel is under 224: a 200-high panel
    // gives 25-pixel rows.
    BattlePanel.rowHeight = 28;
    if (224 > BattlePanel.panelHeight31)
    {
      BattlePanel.rowHeight = BattlePanel.panelHeight31 / 8;
    }

    // Small screens always get 16-pixel rows, but touch devices override this in the next block.
    if (smallScreen)
    {
      BattlePanel.rowHeight = 16;
    }

    // panelX is the cell size used to divide the panel into columns and rows below: 32 or 28 on
    // touch, 20 on small key-only screens, 24 otherwise.
    if (pointerCapable)
    {
      if (panel.narrow)
      {
        BattlePanel.panelX = 32;
        BattlePanel.rowHeight = 30;
      }
      else
      {
        BattlePanel.panelX = 28;
        BattlePanel.rowHeight = 28;
      }

      // Ensures six rows fit: a 160-high panel with 30-pixel rows (180) drops to 160 / 6 = 26.
      if (BattlePanel.rowHeight * 6 > BattlePanel.panelHeight31)
      {
        BattlePanel.rowHeight = BattlePanel.panelHeight31 / 6;
      }
    }
    else if (smallScreen)
    {
      BattlePanel.panelX = 20;
    }
    else
    {
      BattlePanel.panelX = 24;
    }

    // Columns = (width - 60) / cell size, capped at 6: a 260-wide panel with 32-pixel cells gives
    // 200 / 32 = 6, and 240 with 24-pixel cells gives 7, cut to 6.
    if ((ItemGrid.columns = (BattlePanel.panelWidth32 - 60) / BattlePanel.panelX) > 6)
    {
      ItemGrid.columns = 6;
    }


    // Rows use the panel height minus padding on both sides (padding << 1 doubles it), divided by
    // the cell size and capped at 6.
    if ((ItemGrid.cellCount = (BattlePanel.panelHeight31 - (panel.padding << 1)) / BattlePanel.panelX) > 6)
    {
      ItemGrid.cellCount = 6;
    }

    // Centers the panel across the screen width: with screenCenterX 160 and width 260, panelY
    // becomes 30.
    BattlePanel.panelY = screenCenterX - BattlePanel.panelWidth32 / 2;
    // Centers vertically, then moves the panel down 25 and up by half the bottom margin: with
    // center 160, margin 25 and height 240, the top is 160 + 25 - 12 - 120 = 53.
    BattlePanel.panelTop = screenCenterY + 25 - bottomMargin / 2 - BattlePanel.panelHeight31 / 2;
    if (extraTall)
    {
      BattlePanel.panelTop -= 15;
    }

    // Pages are added in a fixed order (inventory, equipment, info, skill, quest, and settings
    // only on key-only devices), so page indexes depend on this order and on pointerCapable.
    mainMenu = new PageMenu(BattlePanel.panelY);
    ObjectList pages = new ObjectList();
    (topMenuButton = new ShopTab(GameText.inventoryLabel, Hero.inventory, (byte) 0, BattlePanel.panelY)).buildButtons();
    pages.add(topMenuButton);
    pages.add(new KeypadScreen(GameText.equipmentLabel));
    pages.add(new TradePanel(GameText.infoTitle));
    pages.add(new UnitListScreen(GameText.skillLabel));
    pages.add(new CatalogPanel(GameText.questTitleLabel));
    if (!pointerCapable)
    {
      pages.add(new ScrollListScreen(GameText.settingsLabel, worldScene.buildActionMenu()));
    }

    // The list is handed to the menu only after all pages are in it.
    mainMenu.setPages(pages);
    configLoader = new ConfigLoader();
    // The static setup runs after the loader instance is created.
    ConfigLoader.initStatic();
    userSelectScreen = new LoginScreen2();
    friendsPanel = new FriendsPanel(Hero.stashItemsC);
    // The login screen is activated before the automatic login attempt, so that attempt starts
    // from an active screen.
    userSelectScreen.activate();
    userSelectScreen.tryAutoLogin();
  }

  /**
   * Draws back to front: optional black clear, current screen, warning strip, second popup, then
   * either the popup or the choice menu or chat, overlays, active popup and banners, shake
   * blackout, message list and auto-play status. An exception is printed and the frame ends early,
   * and the next paint call starts over.
   */
  public final void paint(Graphics graphics)
  {
    try
    {
      // The platform Graphics is only valid during this paint call, so the wrapper is pointed at
      // the new object every frame.
      this.graphicsBuffer.graphics = graphics;
      if (clearScreen)
      {
        this.graphicsBuffer.setColor(0);
        this.graphicsBuffer.fillRect(0, 0, screenWidth, screenHeight);
      }

      loginScreen.drawAll(this.graphicsBuffer);
      // Each layer may leave a translation or clip behind, so the painter is reset between layers.
      resetPainter(this.graphicsBuffer);
      if (WorldScene.uiOffsetY > 0)
      {
        this.graphicsBuffer.setColor(0);
        this.graphicsBuffer.fillRect(0, 0, screenWidth, WorldScene.uiOffsetY);
        // The strip image is loaded on the first frame that needs it and drawn only from the next
        // frame on.
        if (PanelRenderer.sprite28 == null)
        {
          PanelRenderer.sprite28 = Picture.loadResource("/interface/plus12_2.png");
        }
        else
        {
          this.graphicsBuffer.drawImage(PanelRenderer.sprite28, 0, 0, 0);
        }

        if (Fonts.bannerFont != null)
        {
          Fonts.bannerFont.drawText(this.graphicsBuffer, GameText.overplayHealthMessage, bannerY + 13, 1, 0);
        }
      }

      if (secondPopup != null)
      {
        secondPopup.drawAll(this.graphicsBuffer);
      }

      // secondPopup is drawn first, so popupScreen appears on top of it; the choice menu, chat and
      // overlays are drawn only when no popupScreen is open.
      if (popupScreen != null)
      {
        popupScreen.drawAll(this.graphicsBuffer);
      }
      else
      {
        if (choiceMenu.active)
        {
          choiceMenu.paint(this.graphicsBuffer);
        }
        else if (ChatScreen.sendPending)
        {
          ChatScreen.getInstance().drawAll(this.graphicsBuffer);
        }

        BattleScreen.drawOverlays(this.graphicsBuffer, false);
      }

      // Popups and banners are skipped while WorldScene reports block type 2.
      if (!WorldScene.isBlocked((byte) 2))
      {
        resetPainter(this.graphicsBuffer);
        BattleScreen.drawActivePopup(this.graphicsBuffer);
        if (WorldScene.localPlayer != null)
        {
          BattleScreen.drawBanners(this.graphicsBuffer);
        }
      }

      resetPainter(this.graphicsBuffer);
      // While shakeOffset is positive the whole frame drawn so far is covered in black; update
      // lowers it by a tenth of the screen height each frame.
      if (shakeOffset > 0)
      {
        this.graphicsBuffer.setColor(0);
        this.graphicsBuffer.fillRect(0, 0, screenWidth, screenHeight);
      }

      if (WorldScene.flagH)
      {
        // First 20 lines on the left edge, the rest right-aligned
        for (int i = 0; i < messageQueue.size(); i++)
        {
          String line = (String) messageQueue.get(i);
          if (i < 20)
          {
            Fonts.plainFont.drawText(this.graphicsBuffer, line, 0, screenHeight - lineHeight - i * lineHeight, 0);
            Fonts.outlineFont.drawText(this.graphicsBuffer, line, -1, screenHeight - lineHeight - i * lineHeight - 1, 0);
          }
          else
          {
            Fonts.plainFont.drawText(this.graphicsBuffer, line, screenWidth, screenHeight - lineHeight - (i - 20) * lineHeight, 1);
            Fonts.outlineFont.drawText(this.graphicsBuffer, line, screenWidth - 1, screenHeight - lineHeight - (i - 20) * lineHeight - 1, 1);
          }
        }
      }

      AutoPlayer.drawStatus(this.graphicsBuffer);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Runs once per frame: advances counters and timers, updates popups and notices, sends input to
   * the top layer, ticks the current screen, then clears the one-frame pointer flags.
   */
  public final void update()
  {
    try
    {
      // The counter runs 0 to 12000: reaching 12001 resets it to 0, so slowFrameCounter stays
      // between 0 and 3000.
      if (++frameCounter > 12000)
      {
        frameCounter = 0;
      }

      slowFrameCounter = frameCounter / 4;
      if (idleTimer > 0)
      {
        idleTimer--;
      }

      // The time is taken only every fifth frame, so readers of lastTimeMillis can see a value up
      // to four frames old.
      if (frameCounter % 5 == 0)
      {
        lastTimeMillis = System.currentTimeMillis();
      }

      if (shakeOffset > 0)
      {
        // Can go below zero; only positive values matter to paint and to this check.
        shakeOffset -= screenHeight / 10;
      }

      BattleScreen.updatePopup();
      BattleScreen.updateNotices();
      // When animation is on, popups and notices update twice per frame and so move at double
      // speed.
      if (WorldScene.shouldAnimate)
      {
        BattleScreen.updatePopup();
        BattleScreen.updateNotices();
      }

      // Only one layer gets input handling per frame, in the order popup, choice menu, second
      // popup, chat, then the current screen; keyPressed routes keys in a similar order.
      if (popupScreen != null)
      {
        popupScreen.tick();
      }
      else
      {
        BattleScreen.updateOverlays();
        if (choiceMenu.active)
        {
          choiceMenu.update();
          choiceMenu.animate();
        }
        else if (secondPopup != null)
        {
          secondPopup.tick();
        }
        else if (ChatScreen.sendPending)
        {
          ChatScreen.getInstance().activateShortcut();
          ChatScreen.getInstance().updateHover();
        }
        else
        {
          loginScreen.activateShortcut();
          loginScreen.updateHover();
        }
      }

      // The current screen ticks every frame even while a popup covers it.
      loginScreen.tick();
      // tapped and pointerReleased are set by the pointer callbacks and last for a single frame:
      // they are cleared here, after this frame's handlers have seen them.
      tapped = false;
      // dragTimer counts down only while positive; the frame it reaches 0 ends the drag state.
      if (WorldScene.dragTimer > 0 &&
          --WorldScene.dragTimer == 0)
      {
        WorldScene.draggingFlag = false;
      }

      pointerReleased = false;
      // waitFrames counts down by one per frame until it reaches 0; the early return only skips
      // that decrement.
      if (waitFrames <= 0)
      {
        return;
      }

      waitFrames--;

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Picks host and port from ipWorldFlag first, then regionIndex 0 to 4, with any other index
   * using the fallback; a saved server overrides all of these. The command sink is set before
   * connecting so every reply goes to ServerCommandHandler, and connectingFlag false lets
   * showErrorPopup report a failed connection.
   */
  public static void connectGameServer()
  {
    String host;
    int port;
    connectingFlag = false;
    ServerConnection.setSink(ServerCommandHandler.getInstance());
    // Region 1 and region 2 share one host but use different ports.
    if (ipWorldFlag == 1)
    {
      port = 2228;
      host = "203.0.113.1";
    }
    else if (regionIndex == 0)
    {
      port = 2228;
      host = "203.0.113.2";
    }
    else if (regionIndex == 1)
    {
      port = 2228;
      host = "203.0.113.3";
    }
    else if (regionIndex == 2)
    {
      port = 2239;
      host = "203.0.113.3";
    }
    else if (regionIndex == 3)
    {
      port = 2228;
      host = "203.0.113.4";
    }
    else if (regionIndex == 4)
    {
      port = 2239;
      host = "203.0.113.5";
    }
    else
    {
      port = 2220;
      host = "203.0.113.2";
    }

    // The saved server overrides even the English-mode choice.
    if (ServerSettingsScreen.getInstance().useSavedServer)
    {
      host = ServerSettingsScreen.getInstance().IPSERVER;
      port = ServerSettingsScreen.getInstance().serverPort;
    }
    ServerConnection.getInstance().connect(host, port);
    // Cleared after the connect call, so showErrorPopup uses the default text unless a message of
    // more than 10 characters is stored later.
    pendingMessage = "";
  }

  /**
   * Uses a fixed port and picks one of two hosts by the parity of serverIndex (serverIndex 3 is
   * odd, so it gets the second). connectingFlag true makes showErrorPopup stay silent for failures
   * on this connection.
   */
  public static void connectSubServer()
  {
    connectingFlag = true;
    ServerConnection.setSink(ServerCommandHandler.getInstance());
    String host;
    if (ipWorldFlag == 1)
    {
      host = "203.0.113.1";
    }
    else if (serverIndex % 2 == 0)
    {
      host = "203.0.113.2";
    }
    else
    {
      host = "203.0.113.3";
    }

    ServerConnection connection = ServerConnection.getInstance();

    connection.connect(host, 2229);
  }

  /**
   * Translating by the negated current offset returns the origin to 0,0 (offset 10,-5 gives
   * translate(-10,5)), and the clip is widened back to the full screen.
   */
  public static void resetPainter(Painter painter)
  {
    painter.translate(-painter.getOffsetX(), -painter.getOffsetY());
    painter.setClipRect(0, 0, screenWidth, screenHeight);
  }

  /**
   * Any key resets the idle timer to 4500 frames. The key goes to the top input layer, then sets
   * flag slots in keyPressed and keyDown for later frames to read.
   */
  public final void keyPressed(int keyCode)
  {
    idleTimer = 4500;
    AutoLogin.decrementClicks();
    // With qty mode on, only digit codes, codes from 65 to 122 and four other fixed codes are
    // remembered in lastKeyCode; other keys keep the previous value.
    if (MainScreen.qtyEnabled &&
        ((keyCode >= 48 && keyCode <= 57) || (keyCode >= 65 && keyCode <= 122) || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32))
    {
      lastKeyCode = keyCode;
    }

    int code = keyCode;
    // Sends the raw code to the top layer in the same order update uses, except that nothing is
    // sent while the choice menu is active.
    if (popupScreen != null)
    {
      popupScreen.onSelect(code);
    }
    else if (choiceMenu.active)
    {
      // The choice menu reads the key flags set below during update.
    }
    else if (secondPopup != null)
    {
      secondPopup.onSelect(code);
    }
    else if (ChatScreen.sendPending)
    {
      ChatScreen.getInstance().input.handleKey(code);
    }
    else
    {
      loginScreen.onScroll(code);
    }

    // The first key press on a touch device sets flagA, which makes isTextInputActive and
    // usesPointerInput return true from then on.
    if (!WorldScene.flagA &&
        pointerCapable)
    {
      WorldScene.flagA = true;
    }

    // handled stops the later mapping of soft keys, digits and the qty letter slots. Codes -21 and
    // 108 set their slot but leave handled false; 105 and 121 count as handled only when qty mode
    // is off or chat is pending.
    boolean handled = false;
    switch (keyCode)
    {

      case -22:
        keyPressed[41] = true;
        keyDown[41] = true;
        handled = true;
        break;
      case -21:
        keyPressed[40] = true;
        keyDown[40] = true;
        break;
      case 97:
        keyPressed[34] = true;
        keyDown[34] = true;
        handled = true;
        break;
      case 98:
        keyPressed[51] = true;
        keyDown[51] = true;
        handled = true;
        break;
      case 99:
        keyPressed[48] = true;
        keyDown[48] = true;
        handled = true;
        break;
      case 100:
        keyPressed[36] = true;
        keyDown[36] = true;
        handled = true;
        break;
      case 101:
        keyPressed[43] = true;
        keyDown[43] = true;
        handled = true;
        break;
      case 103:
        keyPressed[31] = true;
        keyDown[31] = true;
        handled = true;
        break;
      case 104:
        keyPressed[33] = true;
        keyDown[33] = true;
        handled = true;
        break;
      case 105:
        keyPressed[46] = true;
        keyDown[46] = true;
        handled = !MainScreen.qtyEnabled || ChatScreen.sendPending;
        break;
      case 106:
        keyPressed[35] = true;
        keyDown[35] = true;
        handled = true;
        break;
      case 107:
        keyPressed[37] = true;
        keyDown[37] = true;
        handled = true;
        break;
      case 108:
        keyPressed[39] = true;
        keyDown[39] = true;
        break;
      case 109:
        keyPressed[42] = true;
        keyDown[42] = true;
        handled = true;
        break;
      case 111:
        keyPressed[44] = true;
        keyDown[44] = true;
        handled = true;
        break;
      case 112:
        keyPressed[50] = true;
        keyDown[50] = true;
        handled = true;
        break;
      case 113:
        keyPressed[47] = true;
        keyDown[47] = true;
        handled = true;
        break;
      case 115:
        keyPressed[38] = true;
        keyDown[38] = true;
        handled = true;
        break;
      case 119:
        keyPressed[32] = true;
        keyDown[32] = true;
        handled = true;
        break;
      case 120:
        keyPressed[49] = true;
        keyDown[49] = true;
        handled = true;
        break;
      case 121:
        keyPressed[45] = true;
        keyDown[45] = true;
        handled = !MainScreen.qtyEnabled || ChatScreen.sendPending;
    }

    if (!handled)
    {
      // lastKeyCode was just set to this same code at the top, so this maps the current key, in
      // either letter case, to slots 21, 23, 25, 27 or 29. With qty on outside chat, code 121 sets
      // both slot 45 above and slot 25 here.
      if (MainScreen.qtyEnabled &&
          !ChatScreen.sendPending)
      {
        if (lastKeyCode == 114 ||
            lastKeyCode == 82)
        {
          keyPressed[21] = true;
          keyDown[21] = true;
        }
        else if (lastKeyCode == 116 ||
                 lastKeyCode == 84)
        {
          keyPressed[23] = true;
          keyDown[23] = true;
        }
        else if (lastKeyCode == 121 ||
                 lastKeyCode == 89)
        {
          keyPressed[25] = true;
          keyDown[25] = true;
        }
        else if (lastKeyCode == 117 ||
                 lastKeyCode == 85)
        {
          keyPressed[27] = true;
          keyDown[27] = true;
        }
        else if (lastKeyCode == 105 ||
                 lastKeyCode == 73)
        {
          keyPressed[29] = true;
          keyDown[29] = true;
        }
      }

      // These slots are set whether or not qty mode is on. Digit codes map to slot code - 28, so
      // 48 to 57 become slots 20 to 29; 50 sets slot 22, which isDirectionHeld treats as direction
      // 1.
      switch (code)
      {
        case 42:
          keyPressed[10] = true;
          keyDown[10] = true;
          return;
        case 35:
          keyPressed[11] = true;
          keyDown[11] = true;
          return;
        case -7:
          keyPressed[13] = true;
          keyDown[13] = true;
          return;
        case -6:
          keyPressed[12] = true;
          keyDown[12] = true;
          return;
        case -5:
        case 10:
          keyPressed[5] = true;
          keyDown[5] = true;
          return;
        case -2:
          keyPressed[8] = true;
          keyDown[8] = true;
          return;
        case -4:
          keyPressed[6] = true;
          keyDown[6] = true;
          return;
        case -1:
          keyPressed[2] = true;
          keyDown[2] = true;
          return;
        case -3:
          keyPressed[4] = true;
          keyDown[4] = true;
          return;
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
          keyPressed[code - 28] = true;
          keyDown[code - 28] = true;
          return;
        default:
          return;
      }
    }
  }

  /**
   * Clears the flags that keyPressed set for the same code. For codes 42, 35, -7, -6 and the
   * digits, only keyPressed is cleared, so their keyDown flag stays set until clearKeyStates or
   * clearKeyDown.
   */
  public final void keyReleased(int keyCode)
  {
    if (MainScreen.qtyEnabled)
    {
      // Dropping lastKeyCode on release means a qty letter slot is set only by its own press,
      // never by a later unrelated key.
      lastKeyCode = 0;
    }

    int code = keyCode;
    switch (keyCode)
    {

      case -22:
        keyPressed[41] = false;
        keyDown[41] = false;
        break;
      case -21:
        keyPressed[40] = false;
        keyDown[40] = false;
        break;
      case 97:
        keyPressed[34] = false;
        keyDown[34] = false;
        break;
      case 98:
        keyPressed[51] = false;
        keyDown[51] = false;
        break;
      case 99:
        keyPressed[48] = false;
        keyDown[48] = false;
        break;
      case 100:
        keyPressed[36] = false;
        keyDown[36] = false;
        break;
      case 101:
        keyPressed[43] = false;
        keyDown[43] = false;
        break;
      case 103:
        keyPressed[31] = false;
        keyDown[31] = false;
        break;
      case 104:
        keyPressed[33] = false;
        keyDown[33] = false;
        break;
      case 105:
        keyPressed[46] = false;
        keyDown[46] = false;
        break;
      case 106:
        keyPressed[35] = false;
        keyDown[35] = false;
        break;
      case 107:
        keyPressed[37] = false;
        keyDown[37] = false;
        break;
      case 108:
        keyPressed[39] = false;
        keyDown[39] = false;
        break;
      case 109:
        keyPressed[42] = false;
        keyDown[42] = false;
        break;
      case 111:
        keyPressed[44] = false;
        keyDown[44] = false;
        break;
      case 112:
        keyPressed[50] = false;
        keyDown[50] = false;
        break;
      case 113:
        keyPressed[47] = false;
        keyDown[47] = false;
        break;
      case 115:
        keyPressed[38] = false;
        keyDown[38] = false;
        break;
      case 119:
        keyPressed[32] = false;
        keyDown[32] = false;
        break;
      case 120:
        keyPressed[49] = false;
        keyDown[49] = false;
        break;
      case 121:
        keyPressed[45] = false;
        keyDown[45] = false;
    }

    // For slots 2, 4, 5, 6 and 8 both arrays are cleared; isKeyActive checks both, so the
    // remaining slots still count as active after release.
    switch (code)
    {
      case 42:
        keyPressed[10] = false;
        return;
      case 35:
        keyPressed[11] = false;
        return;
      case -7:
        keyPressed[13] = false;
        return;
      case -6:
        keyPressed[12] = false;
        return;
      case -5:
      case 10:
        keyPressed[5] = false;
        keyDown[5] = false;
        return;
      case -2:
        keyPressed[8] = false;
        keyDown[8] = false;
        return;
      case -4:
        keyPressed[6] = false;
        keyDown[6] = false;
        return;
      case -1:
        keyPressed[2] = false;
        keyDown[2] = false;
        return;
      case -3:
        keyPressed[4] = false;
        keyDown[4] = false;
        return;
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
        keyPressed[code - 28] = false;
        return;
      default:
        return;
    }
  }

  /**
   * Gets the pointer's current position during a press. Until it has moved far, nothing is queued;
   * the call that first crosses the threshold only sets pointerMovedFar, and each later call
   * queues a Placeholder on pendingActions.
   */
  public final void pointerPressed2(int x, int y)
  {
    pointerReleased = false;
    pointerX = x;
    pointerY = y;
    if (!pointerMovedFar)
    {
      // Treat as a drag only after moving 15 pixels from the press point
      if (MathUtil.abs(pointerX - pressX) < 15 &&
          MathUtil.abs(pointerY - pressY) < 15)
      {
        // Press at (100,100) and move to (110,112): both distances are under 15, so nothing
        // happens; moving to (116,100) gives 16 and starts the drag.
        return;
      }

      pointerMovedFar = true;
    }
    else
    {
      pendingActions.add(new Placeholder((byte) 0));
    }
  }

  /**
   * Starts a new gesture: clears the drag and cancel flags and records the press point, which
   * wasPressedIn and the drag threshold both use.
   */
  public final void pointerStart(int x, int y)
  {
    AutoLogin.decrementClicks();
    idleTimer = 4500;
    pointerPressed = true;
    pointerMovedFar = false;
    pointerReleased = false;
    pointerDragged = false;
    dragCancelled = false;
    pressX = x;
    pressY = y;
    pointerX = x;
    pointerY = y;
  }

  /**
   * A release counts as a tap only if the pointer never moved past the threshold and the drag was
   * not cancelled.
   */
  public final void pointerReleased2(int x, int y)
  {
    if (!pointerMovedFar &&
        !dragCancelled)
    {
      pointerReleased = true;
    }

    // The clears reset pointerPressed and pointerDragged, so pointerDragged is set after them; it
    // then makes isPointerPressedIn report the release point until input is cleared again.
    clearKeyPressed();
    clearKeyStates();
    pointerPressed = false;
    pointerDragged = true;
    pointerMovedFar = false;
    // tapped lasts one frame; update clears it.
    tapped = true;
    dragCancelled = false;
    pointerX = x;
    pointerY = y;
  }

  /**
   * Clears every keyDown slot but leaves keyPressed; like all the clear helpers, it also ends the
   * current pointer press.
   */
  public static void clearKeyStates()
  {
    pointerDragged = false;
    pointerPressed = false;

    for (int i = 0; i < keyDown.length; i++)
    {
      keyDown[i] = false;
    }
  }

  /**
   * Clearing a single slot also resets pointerPressed and pointerDragged, so a handler that clears
   * its key also ends the current pointer press.
   */
  public static void clearKeyDown(int index)
  {
    pointerDragged = false;
    pointerPressed = false;
    keyDown[index] = false;
  }

  /**
   * Clears every keyPressed slot but leaves keyDown.
   */
  public static void clearKeyPressed()
  {
    pointerDragged = false;
    pointerPressed = false;

    for (int i = 0; i < keyPressed.length; i++)
    {
      keyPressed[i] = false;
    }
  }

  public static void clearKeyPressed(int index)
  {
    pointerDragged = false;
    pointerPressed = false;
    keyPressed[index] = false;
  }

  /**
   * Clears the key arrays, the keyReleased array and every pointer flag, leaving only the stored
   * positions.
   */
  public static void clearAllInput()
  {
    clearKeyPressed();
    clearKeyStates();
    pointerPressed = false;
    pointerDragged = false;

    for (int i = 0; i < keyReleased.length; i++)
    {
      keyReleased[i] = false;
    }

    pointerReleased = false;
    pointerMovedFar = false;
    tapped = false;
    pointerPressed = false;
  }

  /**
   * True while the pointer is held, or after release while pointerDragged is still set, and only
   * if the current position is inside the rectangle.
   */
  public static boolean isPointerPressedIn(int x, int y, int width, int height)
  {
    if (!pointerPressed &&
        !pointerDragged)
    {
      return false;
    }
    else
    {
      // Bounds include both edges, so x = 10 and width 20 accept pointerX 10 through 30, which is
      // 21 pixels.
      return isPointerAt(x, y, width, height);
    }
  }

  /**
   * Only a tap reports here, because pointerReleased stays false for drags and cancelled presses.
   */
  public static boolean isPointerReleasedIn(int x, int y, int width, int height)
  {
    if (!pointerReleased)
    {
      return false;
    }
    else
    {
      return isPointerAt(x, y, width, height);
    }
  }

  public static boolean isPointerAt(int x, int y, int width, int height)
  {
    return
      pointerX >= x &&
      pointerX <= x + width &&
      pointerY >= y &&
      pointerY <= y + height;
  }

  /**
   * Tests the point where the press started, not where the pointer is now, so a drag that ends
   * elsewhere still reports its start.
   */
  public static boolean wasPressedIn(int x, int y, int width, int height)
  {
    return
      pressX >= x &&
      pressX <= x + width &&
      pressY >= y &&
      pressY <= y + height;
  }

  /**
   * MessageFilter may handle the message and buttons itself and show nothing; otherwise a new
   * style-0 dialog replaces popupScreen, and any previous popup is dropped, not stacked.
   */
  public static void showDialog(String message, ObjectList buttons, boolean cancelable)
  {
    if (MessageFilter.handleServerMessage(message, buttons))
    {
      return;
    }

    Dialog dialog;
    (dialog = new Dialog()).show(message, buttons, cancelable, (byte) 0);
    popupScreen = dialog;
  }

  /**
   * Style 9 and never cancelable; showErrorPopup uses this form when it adds the extra option.
   */
  public static void showDialog(String message, ObjectList buttons)
  {
    Dialog dialog;
    (dialog = new Dialog()).show(message, buttons, false, (byte) 9);
    popupScreen = dialog;
  }

  /**
   * This overload is cancelable and shows the given title.
   */
  public static void showDialog(String message, ObjectList buttons, String title)
  {
    Dialog dialog;
    (dialog = new Dialog()).showTitled(message, buttons, true, title);
    popupScreen = dialog;
  }

  /**
   * Wraps one button in a list and goes through the filtered overload above.
   */
  public static void showDialog(String str, ActionButton button, boolean cancelable)
  {
    ObjectList buttons;
    (buttons = new ObjectList()).add(button);
    showDialog(str, buttons, cancelable);
  }

  /**
   * Cancelable dialog with an empty button list, also passed through MessageFilter.
   */
  public static void showDialog(String message)
  {
    showDialog(message, new ObjectList(), true);
  }

  /**
   * A timed dialog of style 1 with duration 0 and no buttons.
   */
  public static void showNotice(String message, boolean cancelable)
  {
    Dialog dialog;
    (dialog = new Dialog()).showTimed(message, null, cancelable, (byte) 1, 0);
    popupScreen = dialog;
  }

  /**
   * Same as showNotice but with style 8.
   */
  public static void showStatus(String message, boolean cancelable)
  {
    Dialog dialog;
    (dialog = new Dialog()).showTimed(message, null, cancelable, (byte) 8, 0);
    popupScreen = dialog;
  }

  /**
   * Style 6 with the caller's duration and buttons.
   */
  public static void showTimedDialog(String message, boolean cancelable, int duration, ObjectList buttons)
  {
    Dialog dialog;
    (dialog = new Dialog()).showTimed(message, buttons, cancelable, (byte) 6, duration);
    popupScreen = dialog;
  }

  /**
   * Unlike showDialog, the prompt and choice helpers below do not assign popupScreen; the caller
   * gets the PromptDialog back.
   */
  public static PromptDialog showPrompt(String message, ActionButton button, String text)
  {
    PromptDialog prompt;
    (prompt = new PromptDialog()).showPrompt(message, button, true, text);
    return prompt;
  }

  /**
   * No button and an empty extra text; short selected sets which choice is selected first.
   */
  public static PromptDialog showChoices(String[] choices, String title, short selected)
  {
    PromptDialog prompt;
    (prompt = new PromptDialog()).showChoices(choices, title, selected, null, "");
    return prompt;
  }

  public static PromptDialog showChoices(String[] choices, String title, ActionButton button)
  {
    PromptDialog prompt;
    (prompt = new PromptDialog()).showChoices(choices, title, (short) 0, button, "");
    return prompt;
  }

  public static ItemMenu openItemMenu(String title, ObjectList items)
  {
    ItemMenu menu;
    (menu = new ItemMenu()).open(title, items);
    return menu;
  }

  /**
   * With an empty list the screen comes back unconfigured. Otherwise it is sized to 190x200 with
   * 80-pixel rows, limited to the screen width and to the screen height minus 26, then centered.
   */
  public static PageListScreen openPageList(ObjectList items)
  {
    PageListScreen screen = new PageListScreen();
    if (items.size() != 0)
    {
      screen.pages.clear();
      screen.width = 190;
      screen.height = 200;
      screen.rowHeight = 80;
      if (screen.width > screenWidth)
      {
        screen.width = screenWidth;
      }

      if (screen.height > screenHeight - 26)
      {
        screen.height = screenHeight - 26;
      }

      screen.x = screenWidth / 2 - screen.width / 2;
      // Two items need 170 pixels, which is under 200, so the height shrinks to 170 and the scroll
      // range is 0.
      if (items.size() * screen.rowHeight + 10 < screen.height)
      {
        screen.height = items.size() * screen.rowHeight + 10;
        screen.y = screenHeight / 2 - screen.height / 2 + 13;
        screen.scroller = new Scroller(screen.x, screen.y, screen.width, screen.height - 16, 0, false);
      }
      else
      {
        screen.y = screenHeight / 2 - screen.height / 2 + 13;
        // Five items need 400 pixels; with height 200 the scroll range is 400 - 185 = 215.
        screen.scroller = new Scroller(screen.x, screen.y, screen.width, screen.height - 16, items.size() * screen.rowHeight - (screen.height - 15), false);
      }
      screen.pages = items;
      screen.closeButton = new ActionButton(GameText.closeLabel, -1, screen);
      screen.closeButton = PanelRenderer.placeWidget(screen.closeButton, 2);
      // In key-driven mode the close button is both focused and default, so the confirm key closes
      // the list.
      if (usesPointerInput())
      {
        screen.focusButton = screen.closeButton;
        screen.defaultButton = screen.closeButton;
      }

      // The three match images load together whenever any of them is missing; English mode loads a
      // different sheet, cut into 93x23 frames.
      if (PanelRenderer.sprite44 == null ||
          PanelRenderer.sprite43 == null || PanelRenderer.texture98 == null)
      {
        PanelRenderer.sprite44 = Picture.loadResource("/interface/fightmatch.png");
        PanelRenderer.sprite43 = Picture.loadResource("/interface/starmatch.png");
        if (ipWorldFlag == 1)
        {
          PanelRenderer.texture98 = new SpriteFrames(Picture.loadResource("/interface/match_e.png"), 93, 23);
        }
        else
        {
          PanelRenderer.texture98 = new SpriteFrames(Picture.loadResource("/interface/match.png"), 93, 23);
        }
      }
    }

    return screen;
  }

  public static void setPopupScreen(Widget widget)
  {
    popupScreen = widget;
  }

  public static void setSecondPopup(Widget widget)
  {
    secondPopup = widget;
  }

  public static void setChoiceMenu(ChoiceMenu menu)
  {
    choiceMenu = menu;
  }

  /**
   * Also drops secondPopup; closePopup below keeps it. Both clear all key and pointer flags so the
   * input that closed the popup does not reach the screen underneath, and neither touches the
   * choice menu.
   */
  public static void closeAllPopups()
  {
    popupScreen = null;
    secondPopup = null;
    clearKeyPressed();
    clearKeyStates();
    if (loginScreen != null)
    {
      loginScreen.clearSlots();
    }
  }

  public static void closePopup()
  {
    popupScreen = null;
    clearKeyPressed();
    clearKeyStates();
    if (loginScreen != null)
    {
      loginScreen.clearSlots();
    }
  }

  /**
   * The exact opposite of hasPopup: no active choice menu and neither popup slot in use.
   */
  public static boolean isIdle()
  {
    return !choiceMenu.active &&
           popupScreen == null &&
           secondPopup == null;
  }

  /**
   * Each direction 0 to 3 checks three slots: a soft-key slot, a digit slot (24, 22, 26, 28) and a
   * letter slot. Only keyPressed is read here, not keyDown.
   */
  public static boolean isDirectionHeld(int direction)
  {
    switch (direction)
    {
      case 0:
        if (keyPressed[4] ||
            keyPressed[24] ||
            keyPressed[34])
        {
          return true;
        }
        break;
      case 1:
        if (keyPressed[2] ||
            keyPressed[22] ||
            keyPressed[32])
        {
          return true;
        }
        break;
      case 2:
        if (keyPressed[6] ||
            keyPressed[26] ||
            keyPressed[36])
        {
          return true;
        }
        break;
      case 3:
        if (keyPressed[8] ||
            keyPressed[28] ||
            keyPressed[38])
        {
          return true;
        }
    }

    return false;
  }

  /**
   * Clears the same three slots isDirectionHeld reads for that direction, so a held direction
   * stops reporting until the key is pressed again.
   */
  public static void releaseDirection(int direction)
  {
    switch (direction)
    {
      case 0:
        keyPressed[4] = false;
        keyPressed[24] = false;
        keyPressed[34] = false;
        break;
      case 1:
        keyPressed[2] = false;
        keyPressed[22] = false;
        keyPressed[32] = false;
        break;
      case 2:
        keyPressed[6] = false;
        keyPressed[26] = false;
        keyPressed[36] = false;
        break;
      case 3:
        keyPressed[8] = false;
        keyPressed[28] = false;
        keyPressed[38] = false;
    }
  }

  /**
   * Actions 0 to 16 each map to one to three slots checked through isKeyActive, so a slot counts
   * if either keyPressed or keyDown is set; any other action returns false.
   */
  public static boolean isActionHeld(int action)
  {
    switch (action)
    {
      case 0:
        if (isKeyActive(12) ||
            isKeyActive(40))
        {
          return true;
        }
        break;
      case 1:
        if (isKeyActive(21) ||
            isKeyActive(31))
        {
          return true;
        }
        break;
      case 2:
        if (isKeyActive(13) ||
            isKeyActive(41))
        {
          return true;
        }
        break;
      case 3:
        if (isKeyActive(23) ||
            isKeyActive(33))
        {
          return true;
        }
        break;
      case 4:
        if (isKeyActive(42))
        {
          return true;
        }
        break;
      case 5:
        if (isKeyActive(5) ||
            isKeyActive(25) ||
            isKeyActive(35))
        {
          return true;
        }
        break;
      case 6:
        if (isKeyActive(20) ||
            isKeyActive(43))
        {
          return true;
        }
        break;
      case 7:
        if (isKeyActive(27) ||
            isKeyActive(37))
        {
          return true;
        }
        break;
      case 8:
        if (isKeyActive(11) ||
            isKeyActive(44))
        {
          return true;
        }
        break;
      case 9:
        if (isKeyActive(29) ||
            isKeyActive(39))
        {
          return true;
        }
        break;
      case 10:
        if (isKeyActive(10) ||
            isKeyActive(45))
        {
          return true;
        }
        break;
      case 11:
        if (isKeyActive(46))
        {
          return true;
        }
        break;
      case 12:
        if (isKeyActive(47))
        {
          return true;
        }
        break;
      case 13:
        if (isKeyActive(48))
        {
          return true;
        }
        break;
      case 14:
        if (isKeyActive(49))
        {
          return true;
        }
        break;
      case 15:
        if (isKeyActive(50))
        {
          return true;
        }
        break;
      case 16:
        if (isKeyActive(51))
        {
          return true;
        }
        break;
      default:
        return false;
    }

    return false;
  }

  /**
   * Clears keyPressed for the slots of the action. Only action 10 also clears keyDown, so for the
   * others isActionHeld can still return true while a keyDown flag for that slot remains set.
   */
  public static void releaseAction(int action)
  {
    switch (action)
    {
      case 0:
        clearKeyPressed(12);
        clearKeyPressed(40);
        break;
      case 1:
        clearKeyPressed(21);
        clearKeyPressed(31);
        break;
      case 2:
        clearKeyPressed(13);
        clearKeyPressed(41);
        break;
      case 3:
        clearKeyPressed(23);
        clearKeyPressed(33);
        break;
      case 4:
        clearKeyPressed(42);
        break;
      case 5:
        clearKeyPressed(5);
        clearKeyPressed(25);
        clearKeyPressed(35);
        break;
      case 6:
        clearKeyPressed(20);
        clearKeyPressed(43);
        break;
      case 7:
        clearKeyPressed(27);
        clearKeyPressed(37);
        break;
      case 8:
        clearKeyPressed(11);
        clearKeyPressed(44);
        break;
      case 9:
        clearKeyPressed(29);
        clearKeyPressed(39);
        break;
      case 10:
        clearKeyPressed(10);
        clearKeyPressed(45);
        clearKeyDown(10);
        clearKeyDown(45);
        break;
      case 11:
        clearKeyPressed(46);
        break;
      case 12:
        clearKeyPressed(47);
        break;
      case 13:
        clearKeyPressed(48);
        break;
      case 14:
        clearKeyPressed(49);
        break;
      case 15:
        clearKeyPressed(50);
        break;
      case 16:
        clearKeyPressed(51);
        break;
    }
    return;
  }

  /**
   * Same result as checking index directly, except that an index outside 0 to 54 returns false
   * instead of throwing.
   */
  public static boolean isKeyActive(int index)
  {
    for (int i = 0; i < keyPressed.length; i++)
    {
      if (i == index &&
          (keyPressed[i] || keyDown[i]))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * True if any slot in either array is set.
   */
  public static boolean hasAnyKey()
  {
    for (int i = 0; i < keyPressed.length; i++)
    {
      if (keyPressed[i] ||
          keyDown[i])
      {
        return true;
      }
    }

    return false;
  }

  /**
   * True once qty mode is on or a key has been pressed on a touch device.
   */
  public static boolean isTextInputActive()
  {
    return MainScreen.qtyEnabled || WorldScene.flagA;
  }

  /**
   * True on key-only devices and on touch devices once isTextInputActive is true; openPageList
   * uses this to give the close button key focus.
   */
  public static boolean usesPointerInput()
  {
    return !pointerCapable ||
           isTextInputActive();
  }

  /**
   * Both layout checks always return false.
   */
  public static boolean isMobileLayout()
  {
    return false;
  }

  public static boolean isTablet()
  {
    return false;
  }

  public static boolean hasPopup()
  {
    return popupScreen != null ||
           secondPopup != null ||
           choiceMenu.active;
  }

  /**
   * Does nothing while connectingFlag is set. A stored message longer than 10 characters replaces
   * the default text and is used only once.
   */
  public static void showErrorPopup()
  {
    if (!connectingFlag)
    {
      String message = GameText.connectionLostMessage;
      if (pendingMessage != null &&
          pendingMessage.length() > 10)
      {
        message = pendingMessage;
        pendingMessage = "";
      }

      boolean hasAltOption = false;
      ObjectList buttons = new ObjectList();
      // The extra option is offered only when the current screen is neither the background nor the
      // game screen. With it the style-9 overload is used, otherwise the filtered style-0 one;
      // both dialogs are non-cancelable.
      if (loginScreen != background &&
          loginScreen != gameScreen)
      {
        buttons.add(WorldScene.defaultAltOption);
        hasAltOption = true;
      }

      buttons.add(worldScene.chatHeaderOption);
      if (hasAltOption)
      {
        showDialog(message, buttons);
      }
      else
      {
        showDialog(message, buttons, false);
      }
    }
  }

  // Clock text in UTC+7
  public static String getClockText()
  {
    long now;
    // Hours come from whole hours since the epoch plus 7, mod 24, with minutes mod 60 and no zero
    // padding: 3,600,000 ms (01:00 UTC) gives "8h 0'".
    return new StringBuffer(String.valueOf(((now = System.currentTimeMillis()) / 1000L / 60L / 60L + 7L) % 24L)).append("h ").append(now / 1000L / 60L % 60L).append("'").toString();
  }

  public static boolean isLowGraphic()
  {
    if (lowGraphic)
    {
      return true;
    }

    return false;
  }

  /**
   * Tears down all static state: the key arrays become null, so any input callback before
   * initStatics runs again would fail. Some values (dayModeDefault 0, bottomMargin 0) differ from
   * what initStatics sets.
   */
  public static void clears()
  {
    dayMode = 0;
    ipWorldFlag = 0;
    lowGraphic = false;
    instance = null;
    keyDown = null;
    keyReleased = null;
    keyPressed = null;
    pointerPressed = false;
    pointerDragged = false;
    pointerReleased = false;
    pointerMovedFar = false;
    tapped = false;
    dragCancelled = false;
    smallScreen = false;
    hideBackground = false;
    extraTall = false;
    clearScreen = false;
    pointerCapable = false;
    pointerX = 0;
    pointerY = 0;
    pressX = 0;
    pressY = 0;
    lastTimeMillis = 0L;
    lastCheckTime = 0L;
    bottomMargin = 0;
    lineHeight = 0;
    itemHeight = 0;
    shakeOffset = 0;
    frameCounter = 0;
    slowFrameCounter = 0;
    bannerY = 0;
    waitFrames = 0;
    lastKeyCode = 0;
    pendingActions = null;
    dayModeDefault = 0;
    loginScreen = null;
    popupScreen = null;
    secondPopup = null;
    overlayWidget = null;
    tableScreen = null;
    itemSlotScreen = null;
    worldScene = null;
    worldMap = null;
    packetHandlers = null;
    background = null;
    userSelectScreen = null;
    minimap = null;
    minimapSecondary = null;
    packetSender = null;
    gameScreen = null;
    choiceMenu = null;
    choiceMenu2 = null;
    battleScreen = null;
    mainMenu = null;
    pageMenu2 = null;
    pageMenu3 = null;
    chatPanel = null;
    friendsPanel = null;
    configLoader = null;
    topMenuButton = null;
    shopTabA = null;
    shopTabB = null;
    loginMenu = null;
    tabPanel = null;
    chatBarPanel = null;
    messageQueue = null;
    pendingMessage = null;
    channelNames = null;
    regionIndex = 0;
    idleTimer = 0;
    connectingFlag = false;
    statusText = null;
    serverIndex = 0;
    ssItemSetting = 0;
    spamSetting = 0;
  }

  static {
    // Runs once when the class loads: registers the class, then cinitclone registers an id and
    // fills the statics.
    Static.regClass(78);
    cinitclone();
  }

  /**
   * Gives the three key arrays 55 slots each, above the highest slot used (51). bottomMargin,
   * lineHeight and dayModeDefault get their working values, and the handlers, choice menus and
   * message list are created. Fields not listed here keep their defaults at class load.
   */
  public static void initStatics()
  {
    dayMode = 0;
    ipWorldFlag = 0;
    lowGraphic = false;
    keyDown = new boolean[55];
    keyReleased = new boolean[55];
    keyPressed = new boolean[55];
    pointerPressed = false;
    pointerDragged = false;
    pointerReleased = false;
    pointerMovedFar = false;
    tapped = false;
    dragCancelled = false;
    smallScreen = false;
    hideBackground = false;
    extraTall = false;
    clearScreen = false;
    lastTimeMillis = 0L;
    lastCheckTime = 0L;
    bottomMargin = 25;
    lineHeight = 15;
    shakeOffset = 0;
    waitFrames = 0;
    dayModeDefault = 1;
    packetHandlers = new PacketHandlers();
    packetSender = new PacketSender();
    choiceMenu = new ChoiceMenu();
    choiceMenu2 = new ChoiceMenu();
    messageQueue = new ObjectList((byte) 0);
    pendingMessage = "";
    channelNames = new String[][] {
      {
        "Kho Báu Hải Tặc" }
      ,
      {
        "Global" }
    };
    regionIndex = 0;
    idleTimer = 0;
    connectingFlag = false;
    statusText = "";
    serverIndex = 0;
    ssItemSetting = 0;
    spamSetting = 0;
  }

  public static void cinitclone()
  {
    // The id is registered before initStatics fills the static fields.
    IdRegistry.register(11);
    initStatics();
  }

  /**
   * 0 in daytime; at night it takes dayModeDefault.
   */
  public static byte dayMode;
  /**
   * 1 selects English texts, the English match image and the fixed server hosts; read once in the
   * constructor.
   */
  public static byte ipWorldFlag;
  public static boolean lowGraphic;
  public static MainCanvas instance;
  /**
   * Indexed by the slot numbers keyPressed assigns. Some slots stay set here after key release
   * until cleared.
   */
  public static boolean[] keyDown;
  private static boolean[] keyReleased;
  /**
   * Same slots as keyDown; cleared on release for every mapped code.
   */
  public static boolean[] keyPressed;
  /**
   * True between pointerStart and release, and reset by every clear helper.
   */
  public static boolean pointerPressed;
  /**
   * Set on release and read by isPointerPressedIn, so it covers the moment just after a press
   * ends.
   */
  public static boolean pointerDragged;
  /**
   * True only for the frame after a tap; update resets it.
   */
  public static boolean pointerReleased;
  /**
   * Set once the pointer moves 15 pixels or more from the press point, and reset on the next press
   * and on release.
   */
  public static boolean pointerMovedFar;
  public static boolean tapped, dragCancelled;
  public static boolean smallScreen;
  public static boolean hideBackground;
  public static boolean extraTall;
  public static boolean clearScreen;
  public static boolean pointerCapable;
  /**
   * Current or last pointer position, updated by press, drag and release.
   */
  public static int pointerX;
  public static int pointerY;
  /**
   * Where the current press began, used for the drag threshold and wasPressedIn.
   */
  public static int pressX;
  public static int pressY;
  /**
   * Refreshed every fifth frame by update.
   */
  public static long lastTimeMillis;
  public static long lastCheckTime;
  /**
   * Space kept free below the battle panel; 25 after initStatics.
   */
  public static int bottomMargin;
  /**
   * Spacing of the message list in paint; 15 after initStatics.
   */
  public static int lineHeight;
  public static int itemHeight;
  /**
   * Positive while the screen is blacked out; update reduces it each frame.
   */
  public static int shakeOffset;
  /**
   * Runs 0 to 12000 and then wraps.
   */
  public static int frameCounter;
  public static int slowFrameCounter;
  public static int bannerY;
  /**
   * Counted down by update while positive.
   */
  public static int waitFrames;
  /**
   * Last qty-mode key code, or 0 after a release.
   */
  private static int lastKeyCode;
  /**
   * Null on key-only devices; filled by pointerPressed2 during drags.
   */
  private static ObjectList pendingActions;
  public static byte dayModeDefault;
  /**
   * Wraps the platform Graphics passed to each paint call.
   */
  private Painter graphicsBuffer = new Painter();
  /**
   * The screen drawn and ticked under any popups each frame, and the default receiver for keys.
   */
  public static ScreenState loginScreen;
  /**
   * popupScreen gets input first and is drawn on top; secondPopup is drawn under it and gets input
   * only when no popup or choice menu is active.
   */
  public static Widget popupScreen,
         secondPopup, overlayWidget;
  public static TableScreen tableScreen;
  public static ItemSlotScreen itemSlotScreen;
  public static WorldScene worldScene;
  public static WorldMap worldMap;
  public static PacketHandlers packetHandlers;
  public static Background background;
  public static LoginScreen2 userSelectScreen;
  public static Minimap minimap, minimapSecondary;
  public static PacketSender packetSender;
  public static GameScreen gameScreen;
  public static ChoiceMenu choiceMenu, choiceMenu2;
  public static BattleScreen2 battleScreen;
  public static PageMenu mainMenu, pageMenu2, pageMenu3;
  public static ChatPanel chatPanel;
  public static FriendsPanel friendsPanel;
  public static ConfigLoader configLoader;
  public static ShopTab topMenuButton, shopTabA, shopTabB;
  public static LoginScreen loginMenu;
  public static TabPanel tabPanel;
  public static ChatBarPanel chatBarPanel;
  /**
   * Lines drawn by paint while WorldScene.flagH is set, the first 20 on the left and the rest on
   * the right.
   */
  private static ObjectList messageQueue;
  private boolean initialized = false;
  /**
   * A message for showErrorPopup, used only when longer than 10 characters.
   */
  public static String pendingMessage;
  public static String[][] channelNames;
  /**
   * Selects the host and port in connectGameServer; values outside 0 to 4 use the fallback.
   */
  public static int regionIndex;
  /**
   * Set to 4500 by any key or pointer press and lowered by one each frame.
   */
  public static int idleTimer;
  /**
   * True while a sub-server connection is in use, which keeps showErrorPopup silent.
   */
  private static boolean connectingFlag;
  public static String statusText;
  /**
   * Its parity picks the host in connectSubServer.
   */
  public static int serverIndex;
  public static byte ssItemSetting;
  public static byte spamSetting;
}
