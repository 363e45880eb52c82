package com.seltavel.cloud.core;

/** An implementation of the SHA1 message digest */
public class Sha1 
{
	/** The length in bytes of a SHA1 hash */
	public static final int DIGEST_LENGTH = 20;
	
	/** The number of bytes in an int */
	private static final int BYTES_PER_INT = 4;
	
	/** Store 4 bytes of input, if there is less, then pad them */
	public byte[] buffer = new byte[BYTES_PER_INT];
	
	/** The offset into buffer */
	public int bufferOffset = 0;
	
	/** The number of bytes processed so far */
	public long byteCount;

	// H's
	public int hash0;
	public int hash1;
	public int hash2;
	public int hash3;
	public int hash4;
	
	/** Points to the current 'word' */
	public int wordIndex;

	/** Stored the 80 ints used to compute the SHA1 function */
	public int[] words = new int[80]; 
	
	/**
	 * Class constructor
	 */
	public Sha1() 
	{
		// Initialise H's and others
		reset();
	}
	
	/**
	 * Rotate an integer value by a certain number of bits
	 */
	public final synchronized int rotateLeft(int num, int bits)
	{
		// Get top part that will drift off
		int topbits = num >>> (32 - bits);
		
		// Shift the number and return
		return (num << bits) | topbits;
	}
	
	/**
	 * Return the digest for the given input array
	 * @param input The input to digest
	 * @return the SHA1 digest
	 */
	public byte[] digest(byte[] input)
	{
		// The array that will receive the hash
		byte[] hash = new byte[Sha1.DIGEST_LENGTH];
		
		// Do the updating
		update(input, 0, input.length);
		// Get the final answer
		doFinal(hash, 0);
		
		return hash;
		
	}
	
	/**
	 * Write the digest for an array into the given output array
	 * @param output The array to write SHA1 hash to
	 * @param input The input to digest
	 */
	public void digestOut(byte[] output, byte[] input)
	{
		// Do the updating
		update(input, 0, input.length);
		// Get the final answer
		doFinal(output, 0);
	}
	
	/**
	 * Complete the SHA1 function, finishing the digest
	 * @param bytes This is where the bytes will be put
	 * @param offset This is offset into the byte array to start putting digest
	 * @return length The size of the digest (20)
	 */
	public int doFinal(byte[] bytes, int offset)
	{
		// Finish of the digestion and fill internal byte array
		finish();
		
		// Fill passed in byte array
		writeInt(hash0, bytes, offset);
		writeInt(hash1, bytes, offset + BYTES_PER_INT);
		writeInt(hash2, bytes, offset + (BYTES_PER_INT * 2));
		writeInt(hash3, bytes, offset + (BYTES_PER_INT * 3));
		writeInt(hash4, bytes, offset + (BYTES_PER_INT * 4));

		// Resetting after output lets the same instance hash a new message.
		reset();
		
		// Return the length of the computations
		return DIGEST_LENGTH;
	}
	
	/**
	 * Finish function, fills the remaing words with 0's and adds
	 * the message length into the final words
	 */
    public void finish() 
    {
        // Find the length of the message
        long bitLength = byteCount << 3;

        /*
         * * add the padding byte 0x80        */
        update((byte)-128);
        
        /*
         * * now pad with 0 until we're ready for the length        */
        while (bufferOffset != 0)
        {
        	// Force the padding but in 0's
        	update((byte)0);
        }
        
        /*
         * * transform if need be        */
        if (wordIndex > 14)        
        {
                transform();
        }

        /*
         * * dump the bit length into the last bits        */
        words[14] = (int) (bitLength >>> 32);
        // The 64-bit length is stored big-endian across words 14 and 15.
        words[15] = (int) bitLength;

        /*
         * * final transform        */
        transform();
   }

	/**
	 * Return the digest to its initial state
	 */
    public void reset()
    {
        // Reset the length
        byteCount = 0;
        
        // Reset the offset into the input buffer
        bufferOffset = 0;
        
        // Fill buffer with 0's
        int size = buffer.length;
		for (int count = 0; count < size; ++count)
        {
        	buffer[count] = (byte)0;
        }
        
        // Reset H's and others
    	hash0     = 0x67452301;
    	hash1     = 0xEFCDAB89;
    	hash2     = 0x98BADCFE;
    	hash3 = 0x10325476;
    	hash4      = 0xC3D2E1F0;

    	// Reset word
        wordIndex = 0;
        
        // Reset words
        for (int i = 0, count = words.length; i != count; i++)
        {
        	words[i] = 0;
        }
    }

    /**
     * Add one more byte to this array
     * @param in A byte input
     */
    public void update(byte in)
    {
            // Four bytes fill one word. A full buffer is loaded and the offset returns to 0.
            buffer[bufferOffset++] = in;

            if (bufferOffset == buffer.length)
            {
                    loadWord(buffer, 0);
                    bufferOffset = 0;
            }

            byteCount++;
    }
   
   /**
    * Add more input from a byte array
    * 
    * @param in The byte array to input
    * @param inOff The offset into in to start writing from
    * @param len The number of bytes to write    */
   public void update(byte[] in, int inOff, int len)
   {
           // Any left over ?
           while ((bufferOffset != 0) && (len > 0)) 
           {
                   update(in[inOff]);
                   inOff++;
                   len--;
           }

           // Scan 4 bytes at a time
           int inLen = buffer.length;
           // The bulk path reads straight from the input, so it runs only once the buffer is
           // empty. Using > leaves the last 4 bytes to the per-byte path.
           while (len > inLen) 
           {
                   loadWord(in, inOff);
                   inOff += inLen;
                   len -= inLen;
                   // byteCount is bumped here because loadWord does not count bytes.
                   byteCount += inLen;
           }

           // Any left over ?
           while (len > 0) 
           {
                   update(in[ inOff]);
                   inOff++;
                   len--;
           }
   }
   
   /**
    * Write an int to the given index into a byte 
    * @param i The int to write
    * @param output The byte array to write to
    * @param index The index to write the int
    */
   public final void writeInt(int i, byte[] output, int index)
   {
        byte i1 = (byte) (i >>> 24);
        byte i2 = (byte) (i >>> 16);
        byte i3 = (byte) (i >>> 8);
        byte i4 = (byte) i;
        
        // Write int to output array
        output[index] = i1;
        output[index+1] = i2;
        output[index+2] = i3;
        output[index+3] = i4;
   }
   
   /**
    * Load 4 bytes from a byte array into a word
    * @param in The byte array to read bytes from
    * @param inOff The offset into this array
    */
   public final void loadWord(byte[] in, int inOff)
   {
		// i holds the value to possibly fill the buffer with
		// highOrder holds the first 8 bits of the 32 bit number
		// and so on
		int i  = ((in[inOff + 0] & 0xff) << 24);
		int highOrder = ((in[inOff + 1] & 0xff) << 16);
		i = i | highOrder;
		highOrder = ((in[inOff + 2] & 0xff) << 8);
		i = i | highOrder;
		highOrder = ((in[inOff + 3] & 0xff));
		i = i | highOrder;
		
		// Add int to buffer
		words[wordIndex++] = i;
		
		// Time to do a transform ?
		if (wordIndex == 16)
		     transform();
   }
   
   /**
    * The main bit of the SHA-1 algorithm
    */
   public final void transform()
   {
        /*
         * * expand the 16 input words into 80 words
         */
        for (int t = 16; t <= 79; t++)
        {
                // Expands the 16 message words into 80 with the 1-bit rotation.
                words[t] = rotateLeft(words[t - 3] ^ words[t - 8] ^ words[t - 14] ^ words[t - 16], 1);
        }

        /*        * start transform calculation        */
        int a = hash0;
        int b = hash1;
        int c = hash2;
        int d = hash3;
        int e = hash4;

        /*
         * * main bit of transform, in four sections of 20 rounds
         */
        int i = 0;
        while (i <= 19)
        {
            int temp = rotateLeft(a, 5) + ((b) & (c) | (~b) & (d)) + e
                    + words[i] + 0x5a827999;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
            i++;
        }

        //second twenty words
        while (i <= 39)
        {
            int temp = rotateLeft(a, 5) + (b ^ c ^ d) + e + words[i]
                    + 0x6ed9eba1;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
            i++;
        }

        //third twenty words
        while (i <= 59)
        {
            int temp = rotateLeft(a, 5)
                    + ((b) & (c) | (b) & (d) | (c) & (d)) + e
                    + words[i] + 0x8f1bbcdc;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
            i++;
        }

        //final twenty words
        while (i <= 79)
        {
            int temp = rotateLeft(a, 5) + (b ^ c ^ d) + e + words[i]
                    + 0xca62c1d6;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
            i++;
        }

        /*
         * * add all values computed into the hash result        */
        hash0 += a;
        hash1 += b;
        hash2 += c;
        hash3 += d;
        hash4 += e;
        // Words are zeroed so the next block starts from an empty schedule, which finish() relies
        // on for padding.
        wordIndex = 0;

        // Clear the words for the next block
        for (int j = 0, k = words.length; j != k; j++)
        {
        	words[j] = 0;
        }
   }
}
