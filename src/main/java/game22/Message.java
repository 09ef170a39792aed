/*
 * Keeps one entry per sender name and type in Hero.bank, with its text, amount and a state chosen
 * by type. addMessage first checks the spam filter for some types and reports a blocked entry as a
 * system chat line. Otherwise it reuses a matching entry or makes a new one, fills it in and, when
 * new, queues it on GameMapScreen and appends it to the bank, then recounts through
 * WorldScreen.countSelected. display later marks an entry read and shows a dialog whose command
 * buttons depend on its type.
 */
package game22;

public class Message
{

	public int key;

	public int extra;

	public short red;

	public short green;

	public short blue;

	public short iconId;

	public String name;

	public String altName;

	public String text;

	public String altText;

	private String fullText;

	private int amount;

	public int posX;

	public int posY;

	public int posZ;

	public int rank;

	public int level;

	public int stamp;

	public byte kind;

	public byte prevKind;

	public byte sortOrder;

	public boolean unread;

	public boolean ignored;

	public byte type;

	public short flags;

	public int counterA;

	public int counterB;

	public byte state;

	public byte groupId;

	public Creature4 owner;

	public String title;

	public byte subType;

	public byte modeA;

	public byte modeB;

	public byte modeC;

	public SlotBar target;

	public Bid source;

	public Message()
	{

	}

	/**
	 * Sets posZ, prevKind and groupId to -1 and text to an empty string; name stays null until
	 * set.
	 */
	public Message(int key)
	{
		text="";
		kind=0;
		prevKind=-1;
		groupId=-1;
		unread=false;
		ignored=false;
		counterA=0;
		counterB=0;
		this.key=key;
		posZ=-1;
	}

	public void setColor(short r,short g,short b)
	{
		red=r;
		green=g;
		blue=b;
	}

	/**
	 * The fourth argument goes into flags, and contactState into kind; the sortOrder field is left
	 * unchanged.
	 */
	public void setValues(String n,short i,byte contactState,byte sortOrder)
	{
		name=n;
		iconId=i;
		kind=contactState;
		flags=sortOrder;
	}

	public void setPosition(int x,int y,int id)
	{
		posX=x;
		posY=y;
		posZ=id;
	}

	/**
	 * Filter categories: type 0 uses 2, 1 uses 3, 4 uses 4 and 3 uses 5, each with the matching
	 * interactionMessages entry; other types skip the filter.
	 */
	public static void addMessage(int mysteryId,byte messageType,String from,String message,int mysteryAmount,int mysterySubType)
	{

		// Requests blocked by the filter are only reported as a system line
		if(messageType == 0) {
			if(SpamFilterScreen.isBlocked(2, ""))
			{
				MainCanvas.loginScreen.addLine(GameTextTable.systemLabel,"", from + GameTextTable.interactionMessages[2] + MainCanvas.getClockText() + "\n", (byte) 1, false);
				return;
			}
		} else if(messageType == 1) {
			if(SpamFilterScreen.isBlocked(3, ""))
			{
				MainCanvas.loginScreen.addLine(GameTextTable.systemLabel,"", from + GameTextTable.interactionMessages[3] + MainCanvas.getClockText() + "\n", (byte) 1, false);
				return;
			}
		} else if(messageType == 4) {
			if(SpamFilterScreen.isBlocked(4, ""))
			{
				MainCanvas.loginScreen.addLine(GameTextTable.systemLabel,"", from + GameTextTable.interactionMessages[4] + MainCanvas.getClockText() + "\n", (byte) 1, false);
				return;
			}
		} else if((messageType == 3) && SpamFilterScreen.isBlocked(5, "")) {
			MainCanvas.loginScreen.addLine(GameTextTable.systemLabel,"", from + GameTextTable.interactionMessages[5] + MainCanvas.getClockText() + "\n", (byte) 1, false);
			return;
		}

		Message msg = null;
		boolean isNewMessage = false;
		// A repeat from the same sender with the same type overwrites text and amount but is not
		// queued or added again.
		msg = findByName(from, messageType);
		if(msg == null)
		{
			isNewMessage=true;
			msg = new Message(mysteryId);
		}
		msg.type=messageType;
		msg.name=from;

		msg.unread=true;
		msg.text=message;
		msg.amount=mysteryAmount;

		// State by type: 0→1, 1→2, 2→0, 3→3, 4→4, 5→2, 6→5, 7→6; any other type keeps its earlier
		// state and is not queued, though a new entry is still banked.
		if(msg.type == 0)
		{
			msg.state=1;
			if(isNewMessage) GameMapScreen.queueEvent(msg);
		} else if(msg.type == 1)
		{
			msg.state=2;
			if(isNewMessage) GameMapScreen.queueEvent(msg);
		} else if(msg.type == 2)
		{
			msg.state=0;
			msg.unread=false;
			// A chat stays read and unqueued when the sender is messageToLabel or the message is
			// empty.
			if((from.compareTo(GameTextTable.messageToLabel)!= 0) && (message.length() > 0))
			{
				if(isNewMessage) GameMapScreen.queueEvent(msg);
				msg.unread=true;
			}
		} else if(msg.type == 3)
		{
			msg.state=3;
			msg.subType=(byte)mysterySubType;
			if(isNewMessage) GameMapScreen.queueEvent(msg);
		} else if(msg.type == 4)
		{
			msg.state=4;
			if(isNewMessage) GameMapScreen.queueEvent(msg);
		} else if(msg.type == 5)
		{
			msg.state=2;
			// fullText keeps sender plus message for the dialog, while text is the sender cut to
			// 15 characters when longer than 16, so a 20-character sender shows 15 and a
			// 16-character one stays whole.
			msg.fullText=from + message;
			msg.text=from;
			if(msg.text.length() > 16) msg.text=msg.text.substring(0, 15);
			msg.name=GameTextTable.joinGroupLabel;
			if(isNewMessage) GameMapScreen.queueEvent(msg);
		} else if(msg.type == 6)
		{
			msg.state=5;
			if(isNewMessage) GameMapScreen.queueEvent(msg);
		} else if(msg.type == 7)
		{
			msg.state=6;
			msg.subType=(byte)mysterySubType;
			if(isNewMessage) GameMapScreen.queueEvent(msg);
		}
		// Only new entries are appended, which keeps one entry per name and type pair on this
		// path.
		if(isNewMessage) Hero.bank.add(msg);

		// Runs after unread may have changed so the count matches.
		WorldScreen.countSelected();
	}

	/**
	 * Linear search comparing the argument with key; returns the first match or null.
	 */
	public static Message findById(int name, ObjectList msgs)
	{
		for(int i = 0; i < msgs.size(); i++)
		{
			Message msg = (Message) msgs.get(i);
			if(msg.key == name) return msg;
		}
		return null;
	}

	public void display()
	{
		// Clears unread before recounting so the opened entry no longer counts.
		if(unread) unread=false;
		WorldScreen.countSelected();
		ObjectList a = new ObjectList();

		switch(type)
		{
			case 0: // friend request

			a.add(MainCanvas.commands.discardButton);
			a.add(MainCanvas.commands.moveButton);
			MainCanvas.showDialog(name + " " + GameTextTable.addFriendPrompt, a, true);
			return;

			case 1: // group request

			a.add(MainCanvas.commands.sellButton);
			a.add(MainCanvas.commands.moveButton);
			MainCanvas.showDialog(name + GameTextTable.inviteToGroupSuffix, a, true);
			return;

			case 2: // chat

			// Nothing opens when loginScreen is already the main screen; otherwise pointer devices
			// or the messageToLabel name go straight to the chat screen, and other cases get a
			// dialog.
			if(MainCanvas.mainScreen != MainCanvas.loginScreen)
			{
				if(MainCanvas.hasPointerEvents || (name.compareTo(GameTextTable.messageToLabel) == 0))
				{
					MainCanvas.loginScreen.addLine(name,"", "",(byte) 0, true);
					MainCanvas.loginScreen.open(MainCanvas.mainScreen);
				} else
				{
					a.add(MainCanvas.commands.useButton10);
					a.add(MainCanvas.commands.moveButton);
					MainCanvas.showDialog(GameTextTable.chatTabLabel + " " + name, a, true);
				}
			}
			break;

			case 3: // duel request

			a.add(InventoryPanel2.splitButton);
			a.add(MainCanvas.commands.inspectButton);
			a.add(MainCanvas.commands.moveButton);
			String prompt;
			// subType 1 picks the fee text; both texts are formatted with the name and the amount.
			if(subType == 1)
			{
				prompt = Screens.format(GameTextTable.duelRubyFeeMessage, new String[]{name, amount + ""});
			} else
			{
				prompt = Screens.format(GameTextTable.duelInviteMessage, new String[]{name, amount + ""});
			}
			MainCanvas.showDialog(prompt, a, true);
			return;

			case 4: // trade request

			a.add(MainCanvas.commands.renameButton);
			a.add(MainCanvas.commands.moveButton);
			MainCanvas.showDialog(name + " " + GameTextTable.tradeInviteMessage, a, true);
			return;

			case 5:
			a.add(MainCanvas.commands.lockButton);
			a.add(MainCanvas.commands.moveButton);
			MainCanvas.showDialog(fullText, a, true);
			return;

			case 6:
			a.add(MainCanvas.commands.tradeButton);
			a.add(MainCanvas.commands.moveButton);
			MainCanvas.showDialog(name + GameTextTable.inviteToBangMessage, a, true);
			return;

			case 7:
			a.add(MainCanvas.commands.favoriteOnButton);
			a.add(MainCanvas.commands.favoriteOffButton);
			MainCanvas.showDialog(name + GameTextTable.guildDuelFeeMessage, a, true);
			return;

			case 8:
			a.add(MainCanvas.commands.reportButton);
			a.add(MainCanvas.commands.moveButton);
			// Unlike the other cases, this dialog passes false as its last argument.
			MainCanvas.showDialog(name + GameTextTable.declineMessage, a, false);
			break;
		}
	}

	/**
	 * Returns the first bank entry whose name compares equal and whose type matches, or null; each
	 * stored name must be non-null for compareTo.
	 */
	public static Message findByName(String name, byte type)
	{
		for(int i = 0; i < Hero.bank.size(); i++)
		{
			Message msg = (Message) Hero.bank.get(i);
			if((msg.name.compareTo(name) == 0) && (msg.type == type)) return msg;
		}

		return null;
	}

	/**
	 * Values 0, 1 and 2 get their own labels; any other value, including negatives, gets
	 * crewLabel.
	 */
	public static String typeLabel(byte i)
	{
		if(i == 0)
		{
			return GameTextTable.captainLabel;
		} else if(i == 1)
		{
			return GameTextTable.viceCaptainLabel;
		} else if(i == 2)
		{
			return GameTextTable.navigatorLabel;
		} else
		{
			return GameTextTable.crewLabel;
		}
	}
}
