/*
 * Parses and builds an attestation record made of nested tag-length groups with two-byte fields.
 * read walks the buffer tag by tag and fills the KRD data group, the certificate and the
 * signature, and it stops with -1 on any unknown tag. write lays out a 0x3F01 top group that holds
 * KRD and, when a signature is set, either a full group with signature and certificate or a
 * surrogate group with the signature alone. Each group's length is patched in after its contents
 * are written.
 */
package com.norsania.mi.ocr;

public class AttestationRecord extends BinaryBuffer{
	/**
	 * These hold the outer group's Tag and Length as set by read; write emits 0x3F01 and a
	 * computed length instead of these values.
	 */
	public short	Tag;
	public short 	Length;
	public DataGroup			KRD = new DataGroup();	//0x3E03
	public AttestationBasicFull ATTESTATION_BASIC_FULL = new AttestationBasicFull();		//0x3E07
	public AttestationCertificate	ATTESTATION_CERT = new AttestationCertificate();	//0x2E05
	public AttestationBasicSurrogate ATTESTATION_BASIC_SURROGATE = new AttestationBasicSurrogate();		//0x3E08
	public AttestationSignature	SIGNATURE = new AttestationSignature();	//0x2E06
	

	
	@Override
	public int read(byte[] data_block) 
	{
		if( this.initRead(data_block  , 0)<0) return -1;
	
		this.Tag 	= this.getValueShort();
		this.Length = this.getValueShort();
	
		
		short tag = -1;
		// The loop ends when getTag yields -1. The 0x3E07 and 0x3E08 cases read only their
		// four-byte header, so the signature and certificate nested inside them are reached on
		// later iterations as tags of their own.
		while( (tag=this.getTag())!=-1)
		{
			switch(tag)
			{
			case 0x3E03:
				{	
					// KRD parses from the shared buffer at the current position, and the position
					// it returns becomes this record's position, so the next tag is read after the
					// data group.
					KRD.setRPos( this.getCurrentPos() );
					this.setCurrentPos(KRD.read(buffer));
				}
				break;
			case 0x3E07:
				{
					ATTESTATION_BASIC_FULL.Tag		=	this.getValueShort();
					ATTESTATION_BASIC_FULL.Length	= 	this.getValueShort();	
				}
				break;
			case 0x2E05:
				{
					ATTESTATION_CERT.Tag		=	this.getValueShort();
					ATTESTATION_CERT.Length	= 	this.getValueShort();	
					// The length just read from the certificate header decides how many
					// certificate bytes are consumed.
					ATTESTATION_CERT.Certificate  	= this.getValueByte(ATTESTATION_CERT.Length);
					
				}
				break;
			case 0x3E08:
				{
					ATTESTATION_BASIC_SURROGATE.Tag		=	this.getValueShort();
					ATTESTATION_BASIC_SURROGATE.Length	= 	this.getValueShort();
				}
				break;
			case 0x2E06:
				{
					SIGNATURE.Tag		=	this.getValueShort();
					SIGNATURE.Length	= 	this.getValueShort();
					SIGNATURE.Signature  	= this.getValueByte(SIGNATURE.Length);
					
				}
				break;
				
			// Any tag not listed aborts the whole parse with -1, even after earlier groups were
			// filled.
			default:
				{
					//잘못된 데이터.
					return -1;
				}
			}
		}
		
		return	this.getCurrentPos();
	}
	
	@Override
	public int write() {
		if( initWrite() < 0) return -1;
		
		//0x3F01, Top Group
		int write_current_pos = this.getValueShort(0, (short)0x3F01);
		//길이는 나중에 채운다.
		write_current_pos += this.getValueShort(write_current_pos, (short)0);
		
		//0x3E03, KRD
		byte[] pData = KRD.getBytes( KRD.write() );
		// KRD is serialized first and copied in whole, so it always comes before the attestation
		// group.
		write_current_pos += this.setValueBytes(write_current_pos, pData, pData.length);
		
		// Without a signature the top group holds only KRD, and a certificate on its own is not
		// written.
		if(SIGNATURE.Signature!=null && SIGNATURE.Signature.length>0)
		{
			//Signature 값이 있을 때
			SIGNATURE.Length = (short)SIGNATURE.Signature.length;
			
			int group_start_pos = write_current_pos;
			
			// A certificate selects the 0x3E07 layout with the signature followed by the
			// certificate; otherwise 0x3E08 carries just the signature.
			if(ATTESTATION_CERT.Certificate!=null && ATTESTATION_CERT.Certificate.length>0)
			{
				//0x3E07, Attestation Basic Full
				write_current_pos += this.getValueShort(write_current_pos, (short)0x3E07);
				//길이는 나중에 채운다.
				write_current_pos += this.getValueShort(write_current_pos, (short)0);
				
				//0x2E06, Signature
				write_current_pos += this.getValueShort(write_current_pos, (short)0x2E06);
				// The length is the byte count cast to short, so a signature must stay within
				// 32767 bytes.
				write_current_pos += this.getValueShort(write_current_pos, SIGNATURE.Length);
				write_current_pos += this.setValueBytes(write_current_pos, SIGNATURE.Signature, 0);
				
				//0x2E05, Certificate 		
				ATTESTATION_CERT.Length = (short)ATTESTATION_CERT.Certificate.length;
				write_current_pos += this.getValueShort(write_current_pos, (short)0x2E05);
				write_current_pos += this.getValueShort(write_current_pos, ATTESTATION_CERT.Length);
				write_current_pos += this.setValueBytes(write_current_pos, ATTESTATION_CERT.Certificate, 0);
				
				//길이를 계산해서 알아 놓자.
				int subLength = write_current_pos-group_start_pos;
				
				//0x3E07 그룹의 길이를 쓴다. (태그와 길이 필드 4바이트 제외)
				this.getValueShort(group_start_pos+2, (short)(subLength-4));
			}
			else
			{
				//0x3E08, Attestation Basic Surrogate
				write_current_pos += this.getValueShort(write_current_pos, (short)0x3E08);
				//길이는 나중에 채운다.
				write_current_pos += this.getValueShort(write_current_pos, (short)0);
				
				//0x2E06, Signature
				write_current_pos += this.getValueShort(write_current_pos, (short)0x2E06);
				write_current_pos += this.getValueShort(write_current_pos, SIGNATURE.Length);
				// For example, a 64-byte signature gives 4 + 4 + 64 = 72 bytes from
				// group_start_pos, and 68 is written as the group length.
				write_current_pos += this.setValueBytes(write_current_pos, SIGNATURE.Signature, 0);
				
				//길이를 계산해서 알아 놓자.
				int subLength = write_current_pos-group_start_pos;
				
				//0x3E08 그룹의 길이를 쓴다. (태그와 길이 필드 4바이트 제외)
				this.getValueShort(group_start_pos+2, (short)(subLength-4));
				
			}
			
		}
		
		//0x3F01, Top Group 의 길이를 쓴다. (태그와 길이 필드 4바이트 제외)
		this.getValueShort(2, (short)(write_current_pos-4));
		
		// The top group's length at offset 2 excludes its own four header bytes, while the return
		// value is the total number of bytes written.
		return write_current_pos;
	}
}
