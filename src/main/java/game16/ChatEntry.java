/*
 * Holds one incoming notice of a given kind (0 to 8) and turns it into a dialog the player can act
 * on. postEntry takes an incoming event and may turn it into a system line on the world map
 * instead. Otherwise it reuses or creates the entry in Player2.craftItems, matched by name and
 * kind, so repeats update one entry. It sets the entry's state and unread flag and pops it up only
 * on first creation. open runs when the entry is picked: it clears the unread flag and shows a
 * dialog whose buttons depend on kind. Both paths call GameScene2.countSelected after pending
 * changes.
 */
package game16;

public class ChatEntry {
    public String name;
    public String label;
    /**
     * Set only for kind 5, as the sender name followed by the text; open shows it whole for that
     * kind.
     */
    private String fullText;
    private String senderName;
    public String note;
    public String description;
    public ScrollList target;
    public MultiLineLabel details;
    public int key;
    public int count;
    public int startTick;
    public int endTick;
    public short level;
    public byte state;
    public byte subState;
    public short channel;
    /**
     * Copied from extra for kinds 3 and 7; for kind 3, a value of 1 makes open use the ruby-fee
     * challenge wording.
     */
    public byte variant;
    public byte extraC;
    public byte extraA;
    public byte extraB;
    public byte mode;
    public byte stage;
    public byte kind;
    /**
     * Shown in the kind 3 challenge dialog as the second format argument.
     */
    private int amount;
    public boolean pending;      // 未浏览
    public boolean hidden;
    public byte group;
    public short anchorX;
    public short anchorY;
    public short anchorZ;
    
    public int priority;
    public int timeout;

    public int score;
    public int rank;
    public Actor2 owner;
    public int sequence;
    public String title;
    public int slot;
    /**
     * Kinds 0, 1, 3 and 4 pass through the SpamFilterPanel check below; every other kind goes
     * straight to the lookup. When the entry already exists, its label and amount are overwritten
     * and it is marked unread again, but no second popup is raised.
     */
    public static void postEntry(int key,byte kind, String name, String text, int amount, int extra) {
    	boolean skip = false;
		// a filtered sender only produces a system notice, no entry
		switch (kind) {
		// Filter category and suffix index share one number per kind: kind 0 uses 2, kind 1 uses
		// 3, kind 4 uses 4, kind 3 uses 5.
		case 0:
			if (SpamFilterPanel.isAllowed(2, "")) {
				GameCanvas2.worldMap.addMessage(UiText.SystemTitle, "", name + UiText.ActionSuffixes[2] + GameCanvas2.getGameTimeText() + "\n", (byte) 1, false);
				skip = true;
			}
			break;
		case 1:
			if (SpamFilterPanel.isAllowed(3, "")) {
				GameCanvas2.worldMap.addMessage(UiText.SystemTitle, "", name + UiText.ActionSuffixes[3] + GameCanvas2.getGameTimeText() + "\n", (byte) 1, false);
				skip = true;
			}
			break;
		case 4:
			if (SpamFilterPanel.isAllowed(4, "")) {
				GameCanvas2.worldMap.addMessage(UiText.SystemTitle, "", name + UiText.ActionSuffixes[4] + GameCanvas2.getGameTimeText() + "\n", (byte) 1, false);
				skip = true;
			}
			break;
		case 3:
			if (SpamFilterPanel.isAllowed(5, "")) {
				GameCanvas2.worldMap.addMessage(UiText.SystemTitle, "", name + UiText.ActionSuffixes[5] + GameCanvas2.getGameTimeText() + "\n", (byte) 1, false);
				skip = true;
			}
			break;
		}
		if (skip)
			return;
    	
    	
        // Lookup happens before kind 5 rewrites name, so a repeat from the same sender is found
        // through senderName.
        ChatEntry entry = findByNameAndKind(name, kind);
        boolean isNew = false;
        if (entry == null) {
            entry = new ChatEntry(key);
            isNew = true;
        }
        entry.kind = kind;
        entry.name = name;
        entry.pending = true;
        entry.label = text;
        entry.amount = amount;

        // Each kind maps to a fixed state: 0→1, 1→2, 2→0, 3→3, 4→4, 5→2, 6→5, 7→6. Kinds 1 and 5
        // share state 2.
        if (entry.kind == 0) {
            entry.state = 1;
            if (isNew) GameScreen2.addPopup(entry);
        } else if (entry.kind == 1) {
            entry.state = 2;
            if (isNew) GameScreen2.addPopup(entry);
        } else  if (entry.kind == 2) {
            // A conversation stays read unless it is not the incoming-messages tab and carries
            // non-empty text; only then can a new one pop up.
            entry.state = 0;
            entry.pending = false;                       
        	if (name.compareTo(UiText.IncomingMessagesTab) != 0 && text.length() > 0) {
        		if (isNew) GameScreen2.addPopup(entry);
                entry.pending = true; 
        	}
        } else  if (entry.kind == 3) {        	
            entry.state = 3;
            entry.variant = (byte)extra;
            if (isNew) GameScreen2.addPopup(entry);
        } else  if (entry.kind == 4) {        	
            entry.state = 4;
            if (isNew) GameScreen2.addPopup(entry);
        } else  if (entry.kind == 5) {        	
            entry.state = 2;
            entry.fullText = name + text;
            entry.label = name;
            // Labels longer than 16 characters are cut to their first 15: a 20-character name
            // becomes 15 characters, while a 16-character name is kept whole.
            if (entry.label.length() > 16) {
            	entry.label = entry.label.substring(0, 15); 
            }
            // name is replaced after the lookup above, so the sender name is kept in senderName
            // for later lookups.
            entry.senderName = name;
            // Replaces the sender name with the join-button text, so the entry is shown under that
            // title from now on.
            entry.name = UiText.JoinGroupButton;
            if (isNew) GameScreen2.addPopup(entry);
        } else  if (entry.kind == 6) {
            entry.state = 5;
            if (isNew) GameScreen2.addPopup(entry);
        }else  if (entry.kind == 7) {
            entry.state = 6;
            entry.variant = (byte)extra; 
            if (isNew) GameScreen2.addPopup(entry);
        }
        // Only new entries are appended, which keeps one entry per name and kind in the list.
        if (isNew) Player2.craftItems.add(entry);
        GameScene2.countSelected();
    }

    public ChatEntry() {}

    /**
     * stage, group and slot start at -1 here, not Java's default 0. label starts empty, so later
     * length checks and string concatenation see an empty string rather than null.
     */
    public ChatEntry(int key) {
        this.label="";
        this.mode=0;
        this.stage=-1;
        this.group=-1;
        this.pending=false;
        this.hidden=false;
        this.score=0;
        this.rank=0;
        this.key = key;
        this.slot = -1;
    }
    /**
     * Linear scan of the given list; returns the first entry whose key matches, or null when none
     * does or the list is empty.
     */
    public static ChatEntry findByKey(int key, ItemList list) {
        for (int i = 0; i < list.size(); i++) {
            ChatEntry entry = (ChatEntry) list.get(i);
            if (entry.key == key) return entry;
        }
        return null;
    }

    /**
     * Matches on the current name or the stored senderName, and kind must match too. entry.name is
     * dereferenced, so every listed entry needs a non-null name. postEntry sets it before adding.
     */
    public static ChatEntry findByNameAndKind(String name, byte kind) {
        for (int i = 0; i < Player2.craftItems.size(); i++) {
            ChatEntry entry = (ChatEntry) Player2.craftItems.get(i);
            if ((entry.name.compareTo(name) == 0 || name.equals(entry.senderName)) && (entry.kind == kind)) return entry;
        }
        return null;
    }

    public void setWindow(int startTick, int endTick, int slot) {
        this.startTick = startTick;
        this.endTick = endTick;
        this.slot = slot;
    }

    public void configure(String name, short level, byte mode, byte channel) {
        this.name = name;
        this.level = level;
        this.mode = mode;
        this.channel = channel;
    }

    public void setAnchor(short x, short y, short z) {
        anchorX = x;
        anchorY = y;
        anchorZ = z;
    }

   

    /**
     * Any kind other than 0, 1 or 2, including negative values, falls back to the sailor role
     * text.
     */
    public static String kindLabel(byte kind) {
        if (kind == 0) return UiText.CaptainRole;
        if (kind == 1) return UiText.FirstMateRole;
        if (kind == 2) return UiText.NavigatorRole;
        return UiText.SailorRole;
    }

    /**
     * Marks the entry read before recounting, so the count no longer includes it when the dialog
     * opens.
     */
    public void open() {
        if (this.pending) this.pending = false;
        GameScene2.countSelected();
        ItemList buttons = new ItemList();
        switch (this.kind) {
            case 0:
                buttons.add(GameCanvas2.tabBar.useWithButton);
                buttons.add(GameCanvas2.tabBar.closeButton);
                GameCanvas2.showDialog(this.name + " " + UiText.AddFriendPrompt, buttons, true);
                break;
            case 1:
                buttons.add(GameCanvas2.tabBar.inviteButton);
                buttons.add(GameCanvas2.tabBar.closeButton);
                GameCanvas2.showDialog(this.name  + UiText.InviteGroupPrompt, buttons, true);
                break;
            case 2:
                // Does nothing while the world map is already the main screen. Otherwise, with
                // pointer input or for the incoming-messages tab, it opens the conversation on the
                // world map and restores the current screen. Without those, it asks through a
                // dialog instead.
                if (GameCanvas2.mainScreen != GameCanvas2.worldMap) {
                	if (GameCanvas2.hasPointerEvents || this.name.compareTo(UiText.IncomingMessagesTab) == 0){
                        GameCanvas2.worldMap.addMessage(this.name, "", "", (byte) 0, true); 
                        GameCanvas2.worldMap.setMainScreen(GameCanvas2.mainScreen);
                	}else{
                        buttons.add(GameCanvas2.tabBar.addFriendButton);
                		buttons.add(GameCanvas2.tabBar.closeButton);
                        GameCanvas2.showDialog(UiText.ConversationTab + " "+ this.name, buttons, true);
                	}

                    break;    
                }
                break;
            case 3:
                buttons.add(ChoiceMenu.chioceButton);
                buttons.add(GameCanvas2.tabBar.confirmButton);
                buttons.add(GameCanvas2.tabBar.closeButton);
                String challengeText;
                // amount is turned into a string with +"", so a value of 50 fills the second
                // placeholder as "50".
                if (this.variant == 1) {
                	challengeText = Screens.format(UiText.ChallengeRubyFeeMsg,  new String[]{this.name, amount+""});
                }else {                
                	challengeText = Screens.format(UiText.ChallengeMessage,  new String[]{this.name, amount+""});
                }
                GameCanvas2.showDialog(challengeText, buttons, true);

                break;
            case 5:
                buttons.add(GameCanvas2.tabBar.joinButton);
                buttons.add(GameCanvas2.tabBar.closeButton);
                GameCanvas2.showDialog(this.fullText, buttons, true);
                break;
            case 6:
                buttons.add(GameCanvas2.tabBar.crewButton);
                buttons.add(GameCanvas2.tabBar.closeButton); 
                GameCanvas2.showDialog(this.name + UiText.CrewInvitePrompt, buttons, true);
                break;
            case 7:
    			buttons.add(GameCanvas2.tabBar.challengeButton);
    			buttons.add(GameCanvas2.tabBar.declineButton);
                GameCanvas2.showDialog(this.name + UiText.CrewChallengePrompt, buttons, true);
                break;
            case 4:
                buttons.add(GameCanvas2.tabBar.tradeButton);
                buttons.add(GameCanvas2.tabBar.closeButton);
                GameCanvas2.showDialog(this.name +" "+ UiText.TradeInvitePrompt, buttons, true);
                break;
            case 8:
                buttons.add(GameCanvas2.tabBar.guildButton);
                buttons.add(GameCanvas2.tabBar.closeButton);
                // Kind 8 is the only case that passes false as the last dialog argument.
                GameCanvas2.showDialog(this.name + UiText.ExtraPrompt, buttons, false);
                break;
        }	
    }
}
