/*
 * Reads framed packets from a server connection on its own thread and hands each one to
 * ServerConnection.send. The key packet is the exception: it is applied to the connection and
 * switches on deciphering for the bytes read here afterwards. The loop in run ends when readPacket
 * returns null or a read fails. If the connection is still marked connecting at that point, the
 * listener is stopped when more than 500 ms have passed since connection.timestamp and started
 * otherwise, and any open session is closed.
 */
package game17;

public final class PacketReader implements Runnable
{

  PacketReader(ServerConnection c)
  {
    connection = c;
  }

  public final void run()
  {
    try
    {
      ServerConnection c;
      for (; (c = connection).connecting; )
      {
        Packet packet = readPacket();
        if (packet == null)
        {
          break;
        }
        // A failure while handling one packet is printed, and the loop goes on with the next
        // packet.
        try
        {
          // packet -27 carries the stream key; each key byte is chained with the previous one
          if (packet.type == -27)
          {
            byte g = packet.getInputStream().readByte();
            connection.key = new byte[g];
            for (int i = 0; i < g; i++)
            {
              connection.key[i] = packet.getInputStream().readByte();
            }
            for (int xorLen = 0; xorLen < connection.key.length - 1; xorLen++)
            {
              connection.key[xorLen + 1] = (byte) (connection.key[xorLen + 1] ^ connection.key[xorLen]);
            }
            connection.encrypted = true;
          }
          else
          {
            ServerConnection.send(packet);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e)
    {
    }
    if (connection.connecting)
    {
      if (ServerConnection.listener != null)
      {
        if (System.currentTimeMillis() - connection.timestamp > 500L)
        {
          ServerConnection.listener.stop();
        }
        else
        {
          ServerConnection.listener.start();
        }
      }
      if (ServerConnection.getSession(connection) != null)
      {
        ServerConnection.closeSession(connection);
      }
    }
  }

  /**
   * A type byte, deciphered when encrypted, picks the framing. Four listed types go to
   * ServerConnection.readMessage. Any other type is followed by a two-byte big-endian length
   * (bytes 0x01 0x02 give 258) and then that many payload bytes. Fewer bytes before end of stream,
   * or any exception, yields null.
   */
  private Packet readPacket()
  {
    try
    {
      ServerConnection.requestCount++;

      byte z = connection.input.readByte();
      if (connection.encrypted)
      {
        z = ServerConnection.decipherByteOf(connection, z);
      }

      if (z != -39 && z != -101 && z != -93 && z != 76)
      {
        int datalen = 0;

        if (connection.encrypted)
        {
          byte g1 = connection.input.readByte();
          byte g2 = connection.input.readByte();
          datalen = (ServerConnection.decipherByteOf(connection, g1) & 0xFF) << 8;

          datalen |= ServerConnection.decipherByteOf(connection, g2) & 0xFF;
        }
        else
        {
          datalen = connection.input.readUnsignedShort();
        }

        byte[] data = new byte[datalen];

        int n = 0;
        int nread = 0;
        while ((n != -1) && (nread < data.length))
        {
          n = connection.input.read(data, nread, data.length - nread);
          if (n > 0)
          {
            nread += n;
            // The chunk that completes the payload is counted with 5 extra bytes.
            connection.bytesReceived += (nread == data.length) ? n + 5 : n;
          }
        }

        if (nread < data.length)
        {
          return null;
        }

        if (connection.encrypted)
        {
          for (int i = 0; i < data.length; i++)
          {
            data[i] = ServerConnection.decipherByteOf(connection, data[i]);
          }
        }

        return new Packet(z, data);
      }

      return ServerConnection.readMessage(connection, z);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return null;
  }

  private ServerConnection connection;
}
