/*
 * Keeps one shared connection object that queues outgoing packets, frames them on a data stream
 * and reads length-prefixed incoming packets. send hands a packet to the static sender listener;
 * when that listener is this object, onEvent only appends it to outQueue, and writePacket later
 * writes the type, the length and the payload. connect starts a StartupTask thread, and the static
 * helper methods give same-package code access to the worker, the output stream, the queue and the
 * write, reset and read paths. When encrypted is set, bytes are XORed with key using a separate
 * running position for each direction, so those positions only stay in step while every byte
 * passes through in order.
 */
package game21;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class NetworkClient implements Listener
{
	private static NetworkClient instance;

	private DataOutputStream output;
	public DataInputStream input;

	public static Listener sender;

	private SocketClient worker;

	public boolean connected;

	public boolean closing;

	private final PacketQueue outQueue = new PacketQueue( this );

	private Thread thread;
	public Thread readThread;

	/**
	 * Counts each written payload plus 5 bytes per packet.
	 */
	private int bytesSent;

	public int bytesReceived;

	boolean encrypted;

	/**
	 * Public XOR key, which reset sets back to null.
	 */
	public byte[] key = null;
	/**
	 * Key position for incoming bytes, advanced by encodeByte.
	 */
	private byte encodePos;
	/**
	 * Key position for outgoing bytes, advanced by decodeByte.
	 */
	private byte decodePos;

	long lastActivity;

	public static boolean ready;

	public static int state;

	/**
	 * Loading the class creates the instance, so getInstance is non-null until clears runs.
	 */
	static
	{
		Static.regClass( 20 );
		initializeStatics();
	}

	public static void initialize()
	{
		instance = new NetworkClient();
		new ObjectList();
		NetworkClient.state = 0;
	}

	public static void initializeStatics()
	{
		StaticInit.register( 105 );
		initialize();
	}

	public static NetworkClient getInstance()
	{
		return instance;
	}

	public static void setSender( final Listener sender )
	{
		NetworkClient.sender = sender;
	}

	public final void connect( final String host, final int port )
	{
		// A second connect while already connected or closing is ignored.
		if( this.connected || this.closing )
			return;
		PacketQueue queue;
		// Packets queued for an earlier link are dropped, and encryption starts off for the new
		// one.
		if( ( queue = this.outQueue ).items != null )
			queue.items.removeAllElements();
		this.encrypted = false;
		this.worker = null;
		this.thread = new Thread( new StartupTask( this, host, port ) );
		System.out.println( "connect " + host + ":" + port );
		this.thread.start();
		if( GameSettings.pathMode == 3 )
			BattleScreen.localPlayer.setFollowEnabled( true );
	}

	public static void send( final PacketBuffer packetBuffer )
	{
		// sender must have been set through setSender; whether the packet reaches onEvent depends
		// on which listener it is.
		sender.onEvent( packetBuffer );
	}

	public final void onEvent( final PacketBuffer e )
	{
		this.outQueue.items.addElement( e );
	}

	private synchronized void writePacket( final PacketBuffer packet )
	{
		final byte[] packetBuffer = packet.toByteArray();
		try
		{
			byte type;
			// The type byte and both length bytes pass through decodeByte before the payload, so
			// the outgoing key position advances by 3 + length per packet.
			if( this.encrypted )
			{
				type = this.decodeByte( packet.type );
				this.output.writeByte( type );
			}
			else
				this.output.writeByte( packet.type );
			if( packetBuffer != null )
			{
				final int length = packetBuffer.length;
				if( this.encrypted )
				{
					type = this.decodeByte( (byte)( length >> 8 ) );
					this.output.writeByte( type );
					type = this.decodeByte( (byte)length );
					this.output.writeByte( type );
				}
				else
					this.output.writeShort( length );
				if( this.encrypted )
				{
					for( int i = 0; i < packetBuffer.length; ++i )
						packetBuffer[i] = this.decodeByte( packetBuffer[i] );
				}
				this.output.write( packetBuffer );
				this.bytesSent += 5 + packetBuffer.length;
			}
			else
			{
				this.output.writeShort( 0 );
				this.bytesSent += 5;
			}
			this.output.flush();
		}
		catch( final IOException e )
		{
			e.printStackTrace();
		}
	}

	private byte encodeByte( final byte nb )
	{
		// Example: with a 4-byte key and encodePos 3, key[3] is used and the position wraps from 4
		// back to 0.
		byte ret = (byte)( this.key[this.encodePos++] & 0xFF ^ ( nb & 0xFF ) );
		if( this.encodePos >= this.key.length )
			this.encodePos %= this.key.length;
		return ret;
	}

	private byte decodeByte( final byte nb )
	{
		byte ret = (byte)( this.key[this.decodePos++] & 0xFF ^ ( nb & 0xFF ) );
		if( this.decodePos >= this.key.length )
			this.decodePos %= this.key.length;
		return ret;
	}

	public final void onStop()
	{
		this.reset();
	}

	private void reset()
	{
		// The key and both positions are cleared first, so a new key starts at position 0 in both
		// directions.
		this.key = null;
		this.encodePos = 0;
		this.decodePos = 0;
		// One try covers every close, so an exception from an earlier close skips the later steps
		// and is only printed.
		try
		{
			this.connected = false;
			this.closing = false;
			if( this.worker != null )
			{
				this.worker.close();
				this.worker = null;
			}
			if( this.output != null )
			{
				this.output.close();
				this.output = null;
			}
			if( this.input != null )
			{
				this.input.close();
				this.input = null;
			}
			this.readThread = null;
			if( this.thread != null && this.thread.isAlive() )
			{
				this.thread.interrupt();
				this.thread = null;
			}
			System.gc();
		}
		catch( final Exception e )
		{
			e.printStackTrace();
		}
	}

	static SocketClient getWorker( final NetworkClient n )
	{
		return n.worker;
	}

	static void setWorker( final NetworkClient n, final SocketClient worker )
	{
		n.worker = worker;
	}

	static void setOutput( final NetworkClient n, final DataOutputStream output )
	{
		n.output = output;
	}

	static PacketQueue getOutQueue( final NetworkClient n )
	{
		return n.outQueue;
	}

	static void writePacketOf( final NetworkClient n, final PacketBuffer packet )
	{
		n.writePacket( packet );
	}

	static void resetConnection( final NetworkClient n )
	{
		n.reset();
	}

	static byte encodeByteOf( final NetworkClient n, final byte nb )
	{
		return n.encodeByte( nb );
	}

	static PacketBuffer readPacket( final NetworkClient n, final byte type ) throws IOException
	{
		// The 4-byte big-endian size is run through encodeByte one byte at a time, which advances
		// the incoming key position before the payload.
		final int size = ( n.encodeByte( n.input.readByte() ) & 0xFF ) << 24 | ( n.encodeByte( n.input.readByte() ) & 0xFF ) << 16 | ( n.encodeByte( n.input.readByte() ) & 0xFF ) << 8 | ( n.encodeByte( n.input.readByte() ) & 0xFF );
		// A size with the top bit set comes out negative and is rejected.
		if( size < 0 )
			throw new IOException( "invalid packet size " + size );
		// the buffer grows with the data actually received, up to the announced size
		byte[] buffer = new byte[Math.min( size, 4096 )];
		int offset = 0;
		int readed = 0;
		while( readed != -1 )
		{
			if( offset >= size )
				break;
			if( offset == buffer.length )
			{
				final byte[] grown = new byte[(int)Math.min( (long)buffer.length * 2, (long)size )];
				System.arraycopy( buffer, 0, grown, 0, offset );
				buffer = grown;
			}
			// The loop reads until the announced size arrives or read returns -1; a short stream
			// then ends in EOFException.
			readed = n.input.read( buffer, offset, buffer.length - offset );
			if( readed > 0 )
			{
				offset += readed;
				// The first successful chunk also counts 5 header bytes.
				n.bytesReceived += readed + ( offset == readed ? 5 : 0 );
				final int number = instance.bytesReceived + instance.bytesSent;
				// traffic text is built but not shown anywhere
				new StringBuffer( String.valueOf( number / 1024 ) ).append( "." ).append( number % 1024 / 102 ).append( "Kb" );
			}
		}
		if( offset < size )
			throw new EOFException();
		if( n.encrypted )
		{
			for( int i = 0; i < buffer.length; ++i )
				buffer[i] = n.encodeByte( buffer[i] );
		}
		return new PacketBuffer( type, buffer );
	}

	public static void clears()
	{
		// After this, getInstance returns null until initialize runs again.
		NetworkClient.instance = null;
		NetworkClient.sender = null;
		NetworkClient.ready = false;
		NetworkClient.state = 0;
	}
}
