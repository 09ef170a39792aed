/*
 * Holds one quest entry from Hero2.questList and runs its talk with an actor. The text is split at
 * ">" into pages. Each page is shown through MainCanvas.tutorialPanel with a single "next >>"
 * button, and that button calls back into onClick on this object. advancePage and createPageButton
 * share the page cursor pageIndex, so the button is built before the cursor moves. On the last
 * page the button sends command 1, or command 4 for category 2, with the entry's code.
 * readNameTable separately loads the Token.codes string table from a stream.
 */
package game11;

import java.io.DataInputStream;

public final class MenuOption extends InterfaceDrawer {
  public byte type;
  public byte category;
  public int locationId;
  /**
   * Second actor id. For a category 2 entry, applyNextText hands nextText to this actor when the
   * incoming id names it. It starts at -32000 in the constructor.
   */
  public int linkedLocationId;
  public short code;
  public short sortOrder;
  public short requiredLevel;
  public String name;
  public String text;
  public String nextText;
  /**
   * Pages of the current dialog. advancePage fills them when pageIndex is 0 and reuses them while
   * the index counts up.
   */
  private String[] pages;
  public String description;
  public String extraText;
  public ObjectList content;
  /**
   * Index of the next page advancePage will show. It rises after each shown page; action 3 and
   * applyNextText set it back to 0.
   */
  private int pageIndex;

  public MenuOption(short code) {
    this.linkedLocationId = -32000;
    this.extraText = "";
    this.content = new ObjectList((byte)0);
    this.pageIndex = 0;
    this.code = code;
  }

  /**
   * Linear scan that returns the first entry whose code matches. It returns null when none matches
   * or the list is empty.
   */
  public static MenuOption findByCode(short code) {
    for(int i = 0; i < Hero2.questList.size(); ++i) {
      MenuOption option;
      if ((option = (MenuOption)Hero2.questList.get(i)).code == code) {
        return option;
      }
    }

    return null;
  }

  /**
   * Type 0 gives the main suffix, 2 repeat and 3 crew. Every other value, 1 included, falls
   * through to the sub suffix.
   */
  public final String getTypeLabel() {
    if(this.type == 0) {
      return GameText.mainSuffix;
    } else if(this.type == 2) {
      return GameText.repeatSuffix;
    } else {
      return this.type == 3 ? GameText.crewSuffix : GameText.subSuffix;
    }
  }

  public final void onClick(int action, int value) {
    switch(action) {
      case 0:
        // Both page actions do nothing while the menu panel has a maxScroll that is not yet done.
        if (MainCanvas.menuPanel.maxScroll != null && !MainCanvas.menuPanel.maxScroll.isDone()) {
          return;
        }

        this.advancePage();
        break;
      case 1:
        if (MainCanvas.menuPanel.maxScroll != null && !MainCanvas.menuPanel.maxScroll.isDone()) {
          return;
        }

        // Action 1 clears both speech bubbles, then activates a button with action 3 on this
        // entry, the case below that restarts the dialog. Only categories 0 and 2 build such a
        // button.
        Actor actor;
        if ((actor = Actor.findById(this.locationId, (byte)2)) != null) {
          actor.speechBubble = null;
        }

        GameScene.localPlayer.speechBubble = null;
        Button button = null;
        if(this.category == 0) {
          button = new Button(GameText.receiveLabel, 3, this);
        } else if(this.category == 2) {
          button = new Button(GameText.returnLabel, 3, this);
        }

        Button whichButton = button;
        MainCanvas.clearOverlays();
        MainCanvas.pointerClicked = false;
        MainCanvas.menuPanel.depth = false;
        whichButton.activate();
        break;
      case 2:
        // A category 0, type 0 entry whose level requirement is unmet only closes the panel,
        // because its pages showed the level message. Otherwise command 1 is sent with the code
        // and a wait notice is shown.
        if(this.category == 0 && GameScene.localPlayer.level < this.requiredLevel && this.type == 0) {
          MainCanvas.menuPanel.closePanel();
          MainCanvas.closeAllScreens();
        } else {
          MainCanvas.menuPanel.closePanel();
          CommandSender.getInstance().sendByteShortBare((byte)1, this.code);
          MainCanvas.closeAllScreens();
          MainCanvas.showNotice(GameText.pleaseWaitMessage, true);
        }
        break;
      case 3:
        MainCanvas.closeAllScreens();
        MainCanvas.menuPanel.closePanel();
        // With the cursor at 0, advancePage splits the pages again, so the level check is made
        // anew.
        this.pageIndex = 0;
        this.advancePage();
        break;
      case 4:
        MainCanvas.menuPanel.closePanel();
        CommandSender.getInstance().sendByteShortBare((byte)4, this.code);
        MainCanvas.closeAllScreens();
        MainCanvas.showNotice(GameText.pleaseWaitMessage, true);
        Hero2.gold2 = (short)this.locationId;
    }

  }

  /**
   * When the id is this entry's own actor, categories 0 and 2 restart the dialog at page 0, and
   * category 1 sets nextText as that actor's pending message. Otherwise only a category 2 entry
   * whose linked actor matches the id receives nextText.
   */
  public final void applyNextText(short s) {
    this.pageIndex = 0;
    if (this.locationId != s) {
      Actor actor;
      if (this.category == 2 && this.linkedLocationId == s && (actor = Actor.findById(this.linkedLocationId, (byte)2)) != null) {
        actor.pendingMessage = this.nextText;
        return;
      }
    } else {
      if (this.category == 2 || this.category == 0) {
        this.onClick(0, 0);
        return;
      }

      Actor actor;
      if (this.category == 1 && (actor = Actor.findById(this.locationId, (byte)2)) != null) {
        actor.pendingMessage = this.nextText;
      }
    }

  }

  private void advancePage() {
    // When the entry's actor can't be found, nothing is shown and pageIndex stays put.
    if (Actor.findById(this.locationId, (byte)2) == null) {
      return;
    }

    // Pages are split when the dialog starts and kept for its later pages, so gaining the level
    // since the last talk drops the level message.
    if (this.pages == null || this.pageIndex == 0) {
      if (this.category == 0 && GameScene.localPlayer.level < this.requiredLevel && this.type == 0) {
        this.pages = Fonts.split(new StringBuffer(String.valueOf(GameText.levelInsufficientMessage)).append(this.requiredLevel).append(".").toString(), ">");
      } else {
        this.pages = Fonts.split(this.text, ">");
      }
    }

    if (this.pages == null) {
      return;
    }

    // pages starting with "0" are spoken by the local player
    if (this.pages[this.pageIndex].trim().startsWith("0")) {
      Actor.findById(this.locationId, (byte)2).speechBubble = null;
      ObjectList items = new ObjectList();
      items.add(this.createPageButton());
      MainCanvas.tutorialPanel.openOptions(items, TextUtil.substring(this.pages[this.pageIndex], this.pages[this.pageIndex].length()), GameScene.localPlayer.playerId, (byte)0);
    } else {
      GameScene.localPlayer.speechBubble = null;
      ObjectList items = new ObjectList();
      items.add(this.createPageButton());
      MainCanvas.tutorialPanel.openOptions(items, TextUtil.substring(this.pages[this.pageIndex], this.pages[this.pageIndex].length()), this.locationId, (byte)2);
    }

    // The cursor moves only after the button was built, so createPageButton used the index of the
    // page now on screen.
    ++this.pageIndex;
  }

  /**
   * With 3 pages, indexes 0 and 1 pass 0 < 2 and 1 < 2 and get action 0, the next page. Index 2
   * gets action 4 for category 2 and action 2 otherwise. All three buttons carry the same label.
   */
  private Button createPageButton() {
    Button button;
    if (this.pageIndex < this.pages.length - 1) {
      button = new Button(new StringBuffer(String.valueOf(GameText.nextLabel)).append(" >>").toString(), 0, this);
    } else if(this.category == 2) {
      button = new Button(new StringBuffer(String.valueOf(GameText.nextLabel)).append(" >>").toString(), 4, this);
    } else {
      button = new Button(new StringBuffer(String.valueOf(GameText.nextLabel)).append(" >>").toString(), 2, this);
    }

    return button;
  }

  public final Button getButton() {
    if(this.category == 0) {
      return TitleBar.titleButton;
    } else {
      return TitleBar.titleButton;
    }
  }

  /**
   * With no stream it sends command 7 through sendByteAlt. Otherwise it reads a short count and
   * that many UTF strings into a new Token.codes. If loadAccount is set, one more short goes into
   * CommandSender.slot10 and Account.setAccount. Any exception, a negative count included, closes
   * the stream and returns, leaving Token.codes with the entries read so far and the rest null.
   */
  public static void readNameTable(DataInputStream stream, boolean loadAccount) {
    if (stream == null) {
      CommandSender.getInstance().sendByteAlt((byte)7);
    } else {
      short count;
      try {
        Token.codes = new String[count = stream.readShort()];
        for(int index = 0; index < count; ++index) {
          Token.codes[index] = stream.readUTF();
        }

        if (loadAccount) {
          Account.setAccount(CommandSender.slot10 = stream.readShort(), "VerdataNamePotionquest");
        }

        stream.close();
      } catch (Exception e) {
        try {
          stream.close();
        } catch (Exception closeError) {
        }
        return;
      }
    }

  }
}
