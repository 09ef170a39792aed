package game18;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The saved account (record "MAIN_user_last": UTF name, UTF password, byte server), the saved
 * settings (record "MAIN_setting": bytes sfxVolume, musicVolume, soundToggle, the three
 * ChoicePanel choices, defaultMoveMode, targetMode, autoBuyEnabled, then booleans autoSpawn,
 * autoAttack, showChatBubbles) and the saved data tables with their version records.
 */
public class Credentials {
   public static String username;
   public static String password;
   // The account mode, set by the packet handlers when a map of path mode 4 is left; nothing reads it.
   public static final byte defaultProfile = 0;
   public static final byte modeRelogin = 1;
   public static byte mode;

   static {
      Static.regClass(50);
      cinitclone();
   }

   // The start loads the account, then applies the saved settings.
   public static void init() {
      load();
      DataInputStream in = openDataStream("MAIN_setting");
      if(in != null) {
         try {
            VolumePanel.sfxVolume = in.readByte();
            VolumePanel.musicVolume = in.readByte();
            VolumePanel.soundToggle = in.readByte();
            for(int i = 0; i < 3; ++i) {
               ChoicePanel.selected[i] = in.readByte();
            }
            HeroUnit.defaultMoveMode = in.readByte();
            HeroUnit.targetMode = in.readByte();
            HeroUnit.autoBuyEnabled = in.readByte();
            HeroUnit.autoSpawn = in.readBoolean();
            HeroUnit.autoAttack = in.readBoolean();
            GameScene.showChatBubbles = in.readBoolean();
         } catch (Exception e) {
         }
      }
   }

   // Fills the login fields from the saved account.
   public static void load() {
      DataInputStream in = openDataStream("MAIN_user_last");
      if(in != null) {
         try {
            username = in.readUTF();
            password = in.readUTF();
            MainCanvas.serverIndex = in.readByte();
         } catch (Exception e) {
         }
         if(MainCanvas.chatScreen != null) {
            MainCanvas.chatScreen.nameField.setText(username);
            MainCanvas.chatScreen.passwordField.setText(password);
         }
      }
   }

   public static void save(String user, String pass) {
      username = user;
      password = pass;
      save();
   }

   public static void save() {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         out.writeUTF(username);
         out.writeUTF(password);
         out.writeByte(MainCanvas.serverIndex);
         Screens.writeFile("MAIN_user_last", bytes.toByteArray());
         out.close();
         bytes = new ByteArrayOutputStream();
         out = new DataOutputStream(bytes);
         out.writeByte(VolumePanel.sfxVolume);
         out.writeByte(VolumePanel.musicVolume);
         out.writeByte(VolumePanel.soundToggle);
         for(int i = 0; i < 3; ++i) {
            out.writeByte(ChoicePanel.selected[i]);
         }
         out.writeByte(HeroUnit.defaultMoveMode);
         out.writeByte(HeroUnit.targetMode);
         out.writeByte(HeroUnit.autoBuyEnabled);
         out.writeBoolean(HeroUnit.autoSpawn);
         out.writeBoolean(HeroUnit.autoAttack);
         out.writeBoolean(GameScene.showChatBubbles);
         Screens.writeFile("MAIN_setting", bytes.toByteArray());
         out.close();
      } catch (Exception e) {
      }
   }

   public static void saveVersion(short version, String name) {
      Screens.writeFile(name, new byte[]{(byte)(version >> 8), (byte)version});
   }

   public static void saveData(byte[] data, String name) {
      Screens.writeFile(name, data);
   }

   public static void apply(byte profile) {
      mode = profile;
   }

   public static void setMode(byte newMode) {
      mode = newMode;
   }

   // The volume panel's done button: the settings are saved with the account.
   public static void clearSession() {
      save();
   }

   // The quick-slot sets, kept in record "MAIN_slots": [byte n] and each set's mode.
   public static void persistSlots() {
      byte[] modes = new byte[HeroUnit.shrines.size() + 1];
      modes[0] = (byte)(modes.length - 1);
      for(int i = 1; i < modes.length; ++i) {
         modes[i] = ((ToolbarSlots)HeroUnit.shrines.get(i - 1)).mode;
      }
      Screens.writeFile("MAIN_slots", modes);
   }

   // A data block the server hands over, kept in record "Data<id>".
   public static void storeData(byte id, byte[] data) {
      Screens.writeFile("Data" + id, data == null ? new byte[0] : data);
   }

   // Null when the record is missing.
   public static DataInputStream openDataStream(String name) {
      byte[] data = Screens.readFile(name);
      return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
   }

   public static void cinitclone() {
      username = "";
      password = "";
   }

   public static void clears() {
      username = null;
      password = null;
   }
}
