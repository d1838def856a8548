/*
 * Implements SM2 public-key encryption and decryption over the curve from SM2.Instance(), plus
 * helpers for a key split into two scalars. A ciphertext is laid out as C1, C2, C3: a 65-byte
 * uncompressed point, then the body, then a 32-byte tag. Every decrypting method cuts it apart the
 * same way through a hex string. Cipher is initialised from a point, run over the body, and its
 * Dofinal output is compared with C3. Split decryption runs PartTwo, which returns C1 times one
 * scalar, followed by PartOne, which consumes that point, while ECC_decrypt_ph_byKMC does both in
 * one call.
 */
package com.melvinix.securecore.interfaces.OriginInterfaces;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECMultiplier;
import org.bouncycastle.math.ec.FixedPointCombMultiplier;
import org.bouncycastle.util.BigIntegers;
import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.utils.Cipher;
import com.melvinix.securecore.utils.PHlog;
import com.melvinix.securecore.utils.Util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class SM2Utils {
    /**
     * Filled by init from the key-generation parameters.
     */
    public ECDomainParameters params;
    public SecureRandom random;
    
    /**
     * Returns -1 when the first scalar is missing or the tag check fails, and 0 otherwise. With
     * null or empty input it returns 0 and leaves outKeyDate untouched.
     */
    public int ECC_decrypt_ph_byKMC(PKI_DATA PriKey1, PKI_DATA pubKey2, PKI_DATA enterOutData, PKI_DATA outKeyDate)
    {
        if(PriKey1 == null || PriKey1.getSize() == 0)
        	return -1;
        
        if(enterOutData != null && enterOutData.getSize() != 0)
        {
    		String outbuffer = Util.byteToHex(enterOutData.getValue());
    		// C1 is the first 130 hex chars, C2 the next size − 97 bytes, and C3 the last 32
    		// bytes. For a 100-byte ciphertext, C2 is 3 bytes at hex 130..136 and C3 is at
    		// 136..200. Input shorter than 97 bytes makes substring throw.
    		byte[] outbuffer1 = Util.hexToByte(outbuffer.substring(0, 130));
    		int outbuffer232 = (enterOutData.getSize() - 97) * 2;
    		int end = 0;
    		byte[] outbuffer2 = Util.hexToByte(outbuffer.substring(end = 130, 130 + outbuffer232));
    		byte[] outbuffer3 = Util.hexToByte(outbuffer.substring(end += outbuffer232, end + 64));
    		SM2 sM2 = SM2.Instance();
    		BigInteger D1 = new BigInteger(1, PriKey1.getValue());
    		// Both arguments are read as unsigned big-endian scalars. T = C1·(2·D1) − C1·D2 is the
    		// point Cipher is keyed with.
    		BigInteger D1_2 = D1.add(D1);
    		BigInteger D2 = new BigInteger(1, pubKey2.getValue());
    		
    		org.bouncycastle.math.ec.ECPoint C1 = sM2.ecc_curve.decodePoint(outbuffer1);
    		org.bouncycastle.math.ec.ECPoint S = this.createBasePointMultiplier().multiply(C1, D1_2);
    		org.bouncycastle.math.ec.ECPoint S1 = this.createBasePointMultiplier().multiply(C1, D2);
    		org.bouncycastle.math.ec.ECPoint T = S.subtract(S1);
    		//KDF
    		Cipher cipher = new Cipher();
            cipher.Init_dec(T);
            cipher.Decrypt(outbuffer2);
            byte[] C3 = new byte[32];
            cipher.Dofinal(C3);
            // isEqual compares the whole arrays without stopping at the first difference. On a
            // mismatch nothing is written to the output.
            if (!MessageDigest.isEqual(C3, outbuffer3))
            	return -1;
            
            // outbuffer2 is the buffer handed to Decrypt, and it is returned as the plaintext.
            outKeyDate.setSize(outbuffer2.length);
            outKeyDate.setValue(outbuffer2);
        }
        
        return 0;
    }
 
    /**
     * This is the party-one half of split decryption. pubKey2 must hold the point produced by
     * ECC_decrypt_ph_byKMC_PartTwo, so that C1·2·D1 minus it gives the same T as the one-call
     * method.
     */
    public int ECC_decrypt_ph_byKMC_PartOne(PKI_DATA PriKey1, PKI_DATA enterOutData, PKI_DATA pubKey2, PKI_DATA outKeyDate)
    {
        if(PriKey1 == null || PriKey1.getSize() == 0)
        	return -1;
        
        if(enterOutData != null && enterOutData.getSize() != 0)
        {
    		String outbuffer = Util.byteToHex(enterOutData.getValue());
    		byte[] outbuffer1 = Util.hexToByte(outbuffer.substring(0, 130));
    		int outbuffer232 = (enterOutData.getSize() - 97) * 2;
    		int end = 0;
    		byte[] outbuffer2 = Util.hexToByte(outbuffer.substring(end = 130, 130 + outbuffer232));
    		byte[] outbuffer3 = Util.hexToByte(outbuffer.substring(end += outbuffer232, end + 64));
    		SM2 sM2 = SM2.Instance();
    		BigInteger D1 = new BigInteger(1, PriKey1.getValue());
    		BigInteger D1_2 = D1.add(D1);
    		org.bouncycastle.math.ec.ECPoint C1 = sM2.ecc_curve.decodePoint(outbuffer1);
    		org.bouncycastle.math.ec.ECPoint S = this.createBasePointMultiplier().multiply(C1, D1_2);
    		
    		// decodePoint throws if pubKey2 is not an encoding the curve accepts.
    		org.bouncycastle.math.ec.ECPoint S1 = sM2.ecc_curve.decodePoint(pubKey2.getValue());
    		org.bouncycastle.math.ec.ECPoint T = S.subtract(S1);
    		//KDF
    		Cipher cipher = new Cipher();
            cipher.Init_dec(T);
            cipher.Decrypt(outbuffer2);
            byte[] C3 = new byte[32];
            cipher.Dofinal(C3);
            if (!MessageDigest.isEqual(C3, outbuffer3))
            	return -1;
            outKeyDate.setSize(outbuffer2.length);
            outKeyDate.setValue(outbuffer2);
        }
        
        return 0;
    }
    
    /**
     * This is the party-two half. It multiplies C1 by its own scalar and writes the uncompressed
     * encoding into outPubKey2. No tag check happens here, since PartOne performs it.
     */
    public int ECC_decrypt_ph_byKMC_PartTwo(PKI_DATA PriKey2, PKI_DATA enterOutData, PKI_DATA outPubKey2)
    {
        if(PriKey2 == null || PriKey2.getSize() == 0)
        	return -1;
        
        if(enterOutData != null && enterOutData.getSize() != 0)
        {
    		String outbuffer = Util.byteToHex(enterOutData.getValue());
    		PHlog.d(outbuffer);
    		byte[] outbuffer1 = Util.hexToByte(outbuffer.substring(0, 130));
    		int outbuffer232 = (enterOutData.getSize() - 97) * 2;
    		int end = 0;
    		byte[] outbuffer2 = Util.hexToByte(outbuffer.substring(end = 130, 130 + outbuffer232));
    		byte[] outbuffer3 = Util.hexToByte(outbuffer.substring(end += outbuffer232, end + 64));
    		SM2 sM2 = SM2.Instance();
    		BigInteger D1 = new BigInteger(1, PriKey2.getValue());
    		org.bouncycastle.math.ec.ECPoint C1 = sM2.ecc_curve.decodePoint(outbuffer1);
    		org.bouncycastle.math.ec.ECPoint S = this.createBasePointMultiplier().multiply(C1, D1);
            outPubKey2.setValue(S.getEncoded(false));
            outPubKey2.setSize(S.getEncoded(false).length);
        }
        
        return 0;
    }
    
    /**
     * Single-key decryption returns null for a missing key, empty input or tag mismatch, and
     * otherwise returns the plaintext bytes.
     */
    public byte[] decrypt(byte[] privateKey, byte[] in) {
        if(privateKey == null || privateKey.length == 0)
    		return null;
    	
    	if(in == null || in.length == 0)
    		return null;
    	
    	String outbuffer = Util.byteToHex(in);
		byte[] outbuffer1 = Util.hexToByte(outbuffer.substring(0, 130));
		int outbuffer232 = (in.length - 97) * 2;
		int end = 0;
		byte[] outbuffer2 = Util.hexToByte(outbuffer.substring(end = 130, 130 + outbuffer232));
		byte[] outbuffer3 = Util.hexToByte(outbuffer.substring(end += outbuffer232, end + 64));
		SM2 sM2 = SM2.Instance();
		BigInteger d = new BigInteger(1, privateKey);
		org.bouncycastle.math.ec.ECPoint c1 = sM2.ecc_curve.decodePoint(outbuffer1);
		Cipher cipher = new Cipher();
		// Here Cipher gets the scalar and C1 directly instead of a precomputed point.
		cipher.Init_dec(d, c1);
		cipher.Decrypt(outbuffer2);
		byte[] C3 = new byte[32];
		cipher.Dofinal(C3);
		if (!MessageDigest.isEqual(C3, outbuffer3))
			return null;
		return outbuffer2;
	}
    
    /**
     * Returns the ciphertext as a hex string of C1, C2 and C3 in that order, or null for a missing
     * key or empty input.
     */
    public String encrypt(byte[] publicKey, byte[] in) {
        if(publicKey == null || publicKey.length == 0)
        {
            return null;
        }
        
        if(in == null || in.length == 0)
        {
            return null;
        }
        // The copy is what Cipher encrypts and what is emitted as C2, so the caller's array is
        // never handed to Cipher.
        byte[] plain = new byte[in.length];
        System.arraycopy(in, 0, plain, 0, in.length);
        
        SM2 sm2 = SM2.Instance();
        org.bouncycastle.math.ec.ECPoint userKey = sm2.ecc_curve.decodePoint(publicKey);
        
        org.bouncycastle.math.ec.ECPoint c1p = null;
        Cipher cipher = new Cipher();
			
		// Init_enc returns the C1 point. Dofinal, called after the body is encrypted, fills the
		// 32-byte tag.
		c1p = cipher.Init_enc(sm2, userKey);
		cipher.Encrypt(plain);
		byte[] skipByte = new byte[32];
		cipher.Dofinal(skipByte);

		PHlog.d("C1 " + Util.byteToHex(c1p.getEncoded(false)));
		PHlog.d("C2 " + Util.byteToHex(plain));
		PHlog.d("C3 " + Util.byteToHex(skipByte));
		
		StringBuilder SB1 = new StringBuilder();
		SB1.append(Util.byteToHex(c1p.getEncoded(false)));
		SB1.append(Util.byteToHex(plain));
		SB1.append(Util.byteToHex(skipByte));
		return SB1.toString();
    }
    
    /**
     * Builds the key in two steps. PartOne yields the first share and its public point, and
     * PartTwo takes that point and yields the second share and the final public key. Shares are
     * written as 32-byte unsigned big-endian arrays, left-padded with zeros, and
     * asUnsignedByteArray throws if a share needs more. Always returns 0.
     */
    public int generateKeyPair(PKI_DATA outPubkey, PKI_DATA outPrikey1, PKI_DATA outPrikey2) {
        BigInteger pri1;
        BigInteger pri2;
        org.bouncycastle.math.ec.ECPoint puk;
        SM2 sm2 = SM2.Instance();
        AsymmetricCipherKeyPair key = sm2.ecc_key_pair_generator.generateKeyPair_PartOne();
        ECPrivateKeyParameters ecpriv = (ECPrivateKeyParameters) key.getPrivate();
        ECPublicKeyParameters ecpub = (ECPublicKeyParameters) key.getPublic();
        
        AsymmetricCipherKeyPair key1 = sm2.ecc_key_pair_generator.generateKeyPair_PartTwo(ecpub);
        
        ECPrivateKeyParameters ecpriv1 = (ECPrivateKeyParameters) key1.getPrivate();
        ECPublicKeyParameters ecpub1 = (ECPublicKeyParameters) key1.getPublic();
        
        
        pri1 = ecpriv.getD();
        pri2 = ecpriv1.getD();
        puk = ecpub1.getQ();
        outPubkey.setValue(puk.getEncoded(false));
        outPubkey.setSize(puk.getEncoded(false).length);
        
        outPrikey1.setValue(BigIntegers.asUnsignedByteArray(32, pri1));
        outPrikey1.setSize(outPrikey1.getValue().length);
        
        outPrikey2.setValue(BigIntegers.asUnsignedByteArray(32, pri2));
        outPrikey2.setSize(outPrikey2.getValue().length);
        
        return 0;
    }
    
    /**
     * Takes the randomness and domain parameters from the generation parameters and falls back to
     * a new SecureRandom when none was supplied. Any other KeyGenerationParameters subtype fails
     * the cast with ClassCastException.
     */
    public void init(KeyGenerationParameters param) {
		ECKeyGenerationParameters ecP = ((ECKeyGenerationParameters) param);
		random = ecP.getRandom();
		params = ecP.getDomainParameters();
		if (random == null) {
			random = new SecureRandom();
		}
	}
    
    /**
     * Returns a new FixedPointCombMultiplier on each call, which the decryption methods use to
     * multiply C1 by their scalars.
     */
    public ECMultiplier createBasePointMultiplier()
    {
    	return (new FixedPointCombMultiplier());
    }
}
