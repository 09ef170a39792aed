package game18;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The saved account (record "MAIN_user_last": UTF name, UTF password, byte server) and the saved
 * data tables with their version records.
 */
public class Credentials {
   public static String username;
   public static String password;

   static {
      Static.regClass(50);
      cinitclone();
   }

   public static void init() {
      load();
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

   public static void save(String user) {
      username = user;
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
      } catch (Exception e) {
      }
   }

   public static void saveVersion(short version, String name) {
      Screens.writeFile(name, new byte[]{(byte)(version >> 8), (byte)version});
   }

   public static void saveData(byte[] data, String name) {
      Screens.writeFile(name, data);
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
