/*
 * Encrypts and decrypts SM2-style ciphertexts laid out as C1 (a 65-byte uncompressed point), then
 * C2 (the body), then C3 (a 32-byte check value). The SM2 singleton decodes the points and the
 * utility Cipher does the body and check work. Besides single-key decryption, it splits decryption
 * between key holders. Here the key point is C1 scaled by the inverses of two private keys, minus
 * C1. ECC_decrypt_ph computes this in one call, or PartOne_1, PartTwo and PartOne_2 compute it in
 * turn, passing the middle point as uncompressed bytes. The byKMC variants use C1 times twice the
 * KMC key minus a second scaled C1.
 */
package com.melvinix.securecore.interfaces.OriginInterfaces;

import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.math.ec.ECMultiplier;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.FixedPointCombMultiplier;
import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.utils.Cipher;
import com.melvinix.securecore.utils.HextoString;
import com.melvinix.securecore.utils.PHlog;
import com.melvinix.securecore.utils.Util;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

public class SM2Enc {
	/**
	 * Set by init; only the order n is read from it, so it must describe the same curve as the SM2
	 * singleton that decodes points.
	 */
	public ECDomainParameters		params;
    public SecureRandom			random;
    
    public SM2Enc() {
		super();
	}

	/**
	 * Casts to ECKeyGenerationParameters, so other parameter types throw ClassCastException; it
	 * must run before any method that calls params.getN().
	 */
	public void init(KeyGenerationParameters param) {
		ECKeyGenerationParameters UserInitParam = (ECKeyGenerationParameters) param;
		random = UserInitParam.getRandom();
		params = UserInitParam.getDomainParameters();
		if (random == null) random = new SecureRandom();
	}

    /**
     * Returns null on a null or empty key or plaintext. Otherwise it returns C1, C2 and C3 as one
     * hex string: a 5-byte message gives 130 + 10 + 64 = 204 characters. decrypt takes raw bytes,
     * so callers must hex-decode this string first.
     */
    public String encrypt(byte[] PHpub, byte[] PlainText)
    {
    	if (PHpub == null || PHpub.length == 0 || PlainText == null || PlainText.length == 0) {
			return null;
		}
		
    	
    	SM2 sm2 = SM2.Instance();
		
    	// The copy keeps the caller's array out of Encrypt; its contents after Encrypt are emitted
    	// as C2.
    	byte[] C2 = new byte[PlainText.length];
    	System.arraycopy(PlainText, 0, C2, 0, PlainText.length);
    	
    	Cipher cipher = new Cipher();
    	ECPoint PHpubPoint = sm2.ecc_curve.decodePoint(PHpub);
    	ECPoint C1Point = cipher.Init_enc(sm2, PHpubPoint);
    	cipher.Encrypt(C2);
    	byte[] C3 = new byte[32];
    	cipher.Dofinal(C3);
    	
    	PHlog.d("C1== " + Util.byteToHex(C1Point.getEncoded(false)));      
        PHlog.d("C2 ==" + Util.byteToHex(C2));
        PHlog.d("C3 ==" + Util.byteToHex(C3));
		
		return  Util.byteToHex(C1Point.getEncoded(false)) + Util.byteToHex(C2) + Util.byteToHex(C3);
		
    }
    
    /**
     * Returns the plaintext only when the recomputed C3 equals the stored one, and null otherwise
     * or on empty input. Input under 97 bytes makes the substring bounds invalid and throws.
     * Example: 101 bytes become 202 hex chars, split at 130 and 138 into 65, 4 and 32 bytes.
     */
    public byte[] decrypt(byte[] PHpri, byte[] Ciphertext) {
		if (PHpri == null || PHpri.length == 0 || Ciphertext == null || Ciphertext.length == 0) {
			return null;
		}
		
		String stringCipher = Util.byteToHex(Ciphertext);
		
		// layout: C1 (65 bytes) | C2 (length - 97 bytes) | C3 (32 bytes)
		byte[] c1Encode = Util.hexToByte(stringCipher.substring(0, 130));
		byte[] c2Encode = Util.hexToByte(stringCipher.substring(130, 130 + (Ciphertext.length - 97) * 2));
		byte[] c3Encode = Util.hexToByte(stringCipher.substring(130+(Ciphertext.length-97)*2, 130 + (Ciphertext.length - 97)*2 + 64));
		
		
		SM2 sm2 = SM2.Instance();
		// Key bytes are read unsigned, so a leading byte of 0x80 or above still gives a positive
		// scalar.
		BigInteger prikeyBigIntegerDec = new BigInteger(1, PHpri);
		ECPoint C1Point = sm2.ecc_curve.decodePoint(c1Encode);
		
		Cipher cipher = new Cipher();
    	cipher.Init_dec(prikeyBigIntegerDec, C1Point);
    	cipher.Decrypt(c2Encode);
    	byte[] C3 = new byte[32];
    	cipher.Dofinal(C3);
    	// On a mismatch this discards the plaintext, whereas the split-key methods below still
    	// fill plainData.
    	if (!Arrays.equals(C3, c3Encode)) {
    		return null;
    	}
    	
		return c2Encode;
	}
    
    /**
     * Returns -1 without the first key, and 0 on empty ciphertext with plainData untouched.
     * Otherwise it returns 0 when C3 matches and -1 when it does not, and plainData receives the
     * decrypted bytes either way.
     */
    public int ECC_decrypt_ph(PKI_DATA PHpri_1, PKI_DATA PHpri_2, PKI_DATA ciphertext, PKI_DATA plainData) {
		if (PHpri_1 == null || PHpri_1.getSize() == 0) {
			return -1;
		}
		
		if (ciphertext == null || ciphertext.getSize() == 0) {
			return 0;
		}
		
		String stringCipher = Util.byteToHex(ciphertext.getValue());
		
		
		byte[] c1Encode = Util.hexToByte(stringCipher.substring(0, 130));
		byte[] c2Encode = Util.hexToByte(stringCipher.substring(130, 130 + (ciphertext.getSize() - 97) * 2));
		byte[] c3Encode = Util.hexToByte(stringCipher.substring(130+(ciphertext.getSize()-97)*2, 130+(ciphertext.getSize()-97)*2+64));
		
		
		SM2 sm2 = SM2.Instance();
		BigInteger prikeyBigIntegerDec1 = new BigInteger(1, PHpri_1.getValue());
		BigInteger prikeyBigIntegerDec2 = new BigInteger(1, PHpri_2.getValue());
		ECPoint C1Point = sm2.ecc_curve.decodePoint(c1Encode);
		
		BigInteger n = params.getN();
	    
	    int retFlag = -1;
	    // modInverse throws ArithmeticException when a key shares a factor with n, such as a zero
	    // key.
	    BigInteger de1 = prikeyBigIntegerDec1.modInverse(n);
	    BigInteger de2 = prikeyBigIntegerDec2.modInverse(n);
	    
	    FixedPointCombMultiplier createBasePointMultiplier = (FixedPointCombMultiplier) createBasePointMultiplier();
	    ECPoint createBasePointMultiplier1 = createBasePointMultiplier.multiply(C1Point, de1);
	    // The point is C1·d1⁻¹·d2⁻¹ − C1, and Init_dec is keyed with this point rather than a
	    // private key.
	    ECPoint C2Point = createBasePointMultiplier.multiply(createBasePointMultiplier1, de2).subtract(C1Point);
	    
	    Cipher cipher = new Cipher();
    	cipher.Init_dec(C2Point);
    	cipher.Decrypt(c2Encode);
		
    	System.arraycopy(c2Encode, 0, new byte[c2Encode.length], 0, c2Encode.length);
    	
    	byte[] C3 = new byte[32];
    	cipher.Dofinal(C3);
    	
    	if (Arrays.equals(C3,c3Encode))
    	{
    		retFlag = 0;
    	}
    	
    	plainData.setSize(c2Encode.length);
    	plainData.setValue(c2Encode);
		
		return retFlag; 
	}
    
    /**
     * First of three steps that together match ECC_decrypt_ph: it writes C1·d1⁻¹ into result as an
     * uncompressed point for PartTwo. It returns -1 without the key and 0 otherwise, leaving
     * result unset on empty ciphertext. The full three-way split still runs, so the ciphertext
     * needs at least 97 bytes.
     */
    public int ECC_decrypt_ph_PartOne_1(PKI_DATA PHpri_1, PKI_DATA ciphertext, PKI_DATA result) {
		if (PHpri_1 == null || PHpri_1.getSize() == 0) {
			return -1;
		}
		
		if (ciphertext != null && ciphertext.getSize() != 0) {
			String stringCipher = Util.byteToHex(ciphertext.getValue());
			
			byte[] c1Encode = Util.hexToByte(stringCipher.substring(0, 130));
			byte[] c2Encode = Util.hexToByte(stringCipher.substring(130, 130 + (ciphertext.getSize() - 97) * 2));
			byte[] c3Encode = Util.hexToByte(stringCipher.substring(130+(ciphertext.getSize()-97)*2, 130 + (ciphertext.getSize() - 97)*2 + 64));
			
			SM2 sm2 = SM2.Instance();
			BigInteger prikeyBigIntegerDec1 = new BigInteger(1, PHpri_1.getValue());
			ECPoint C1Point = sm2.ecc_curve.decodePoint(c1Encode);
			
			BigInteger de1 = prikeyBigIntegerDec1.modInverse(params.getN());
			
			FixedPointCombMultiplier createBasePointMultiplier = (FixedPointCombMultiplier) createBasePointMultiplier();
			ECPoint C2Point = createBasePointMultiplier.multiply(C1Point, de1);
			
			result.setValue(C2Point.getEncoded(false));
			result.setSize(C2Point.getEncoded(false).length);
		}
		
		return 0;
	}
    
    /**
     * Final step: PHC1 must hold PartTwo's output, C1·d1⁻¹·d2⁻¹, and subtracting C1 gives
     * ECC_decrypt_ph's key point. It returns 0 on success or empty ciphertext and -1 on a C3
     * mismatch, with plainData filled either way.
     */
    public int ECC_decrypt_ph_PartOne_2(PKI_DATA ciphertext, PKI_DATA PHC1, PKI_DATA plainData) {
		int retFlag = 0;
		if (ciphertext != null && ciphertext.getSize() != 0) {
			String stringCipher = Util.byteToHex(ciphertext.getValue());
			
			byte[] c1Encode = Util.hexToByte(stringCipher.substring(0, 130));
			byte[] c2Encode = Util.hexToByte(stringCipher.substring(130, 130 + (ciphertext.getSize() - 97) * 2));
			byte[] c3Encode = Util.hexToByte(stringCipher.substring(130+(ciphertext.getSize()-97)*2, 130 + (ciphertext.getSize() - 97)*2 + 64));
			
			SM2 sm2 = SM2.Instance();
			ECPoint C1Point = sm2.ecc_curve.decodePoint(c1Encode);
			
			params.getN();
			ECPoint C2Point = sm2.ecc_curve.decodePoint(PHC1.getValue()).subtract(C1Point);
			
			Cipher cipher = new Cipher();
			cipher.Init_dec(C2Point);
			cipher.Decrypt(c2Encode);
			
			System.arraycopy(c2Encode, 0, new byte[c2Encode.length], 0, c2Encode.length);
			
			byte[] C3 = new byte[32];
			cipher.Dofinal(C3);
			
			if (!Arrays.equals(C3,c3Encode))
			{
				retFlag = -1;
			}
			
			plainData.setSize(c2Encode.length);
			plainData.setValue(c2Encode);
		}
		
		return retFlag;
	}
    
    /**
     * Middle step: scales PartOne_1's point by d2⁻¹ and returns it uncompressed in result. It
     * returns -1 without the key, else 0; an empty PHC1 leaves result unset.
     */
    public int ECC_decrypt_ph_PartTwo(PKI_DATA PHpri_2, PKI_DATA PHC1, PKI_DATA result) {
		if (PHpri_2 == null || PHpri_2.getSize() == 0) {
			return -1;
		}
		
		if (PHC1 != null && PHC1.getSize() != 0) {
			SM2 sm2 = SM2.Instance();
			BigInteger prikeyBigIntegerDec2 = new BigInteger(1, PHpri_2.getValue());
			ECPoint PHC1Point = sm2.ecc_curve.decodePoint(PHC1.getValue());
			
			BigInteger de2 = prikeyBigIntegerDec2.modInverse(params.getN());
			
			FixedPointCombMultiplier createBasePointMultiplier = (FixedPointCombMultiplier) createBasePointMultiplier();
			ECPoint C2Point = createBasePointMultiplier.multiply(PHC1Point, de2);
			
			result.setValue(C2Point.getEncoded(false));
			result.setSize(C2Point.getEncoded(false).length);
		}
		
		return 0;
	}
    
    /**
     * Key point is C1·(KMC + KMC) − C1·PHpri_1. No inverses are taken, so params is not read.
     * Return codes match ECC_decrypt_ph, with plainData filled whenever decryption ran.
     */
    public int ECC_decrypt_ph_byKMC(PKI_DATA KMCpri, PKI_DATA PHpri_1, PKI_DATA ciphertext, PKI_DATA plainData) {
		if (KMCpri == null || KMCpri.getSize() == 0) {
			return -1;
		}
		
		if (ciphertext == null || ciphertext.getSize() == 0) {
			return 0;
		}
		
		String stringCipher = Util.byteToHex(ciphertext.getValue());
		
		
		byte[] c1Encode = Util.hexToByte(stringCipher.substring(0, 130));
		byte[] c2Encode = Util.hexToByte(stringCipher.substring(130, 130 + (ciphertext.getSize() - 97) * 2));
		byte[] c3Encode = Util.hexToByte(stringCipher.substring(130+(ciphertext.getSize()-97)*2, 130 + (ciphertext.getSize() - 97)*2 + 64));
		
		
		SM2 sm2 = SM2.Instance();
		BigInteger prikeyBigIntegerDec1 = new BigInteger(1, KMCpri.getValue());
		BigInteger prikeyBigIntegerDec2 = new BigInteger(1, PHpri_1.getValue());
		BigInteger prikeyBigIntegerDec3 = prikeyBigIntegerDec1.add(prikeyBigIntegerDec1);
		ECPoint C1Point = sm2.ecc_curve.decodePoint(c1Encode);
		
		FixedPointCombMultiplier createBasePointMultiplier = (FixedPointCombMultiplier) createBasePointMultiplier();
	    
	    ECPoint C2Point = createBasePointMultiplier.multiply(C1Point, prikeyBigIntegerDec3).subtract(createBasePointMultiplier.multiply(C1Point, prikeyBigIntegerDec2));
	    
	    Cipher cipher = new Cipher();
    	cipher.Init_dec(C2Point);
    	cipher.Decrypt(c2Encode);
		
    	System.arraycopy(c2Encode, 0, new byte[c2Encode.length], 0, c2Encode.length);
    	
    	byte[] C3 = new byte[32];
    	cipher.Dofinal(C3);
    	
    	int retFlag = -1;
    	if (Arrays.equals(C3,c3Encode))
    	{
    		retFlag = 0;
    	}
    	
    	plainData.setSize(c2Encode.length);
    	plainData.setValue(c2Encode);
		
		return retFlag; 
	}
    
    /**
     * Builds the same point as ECC_decrypt_ph_byKMC, but the subtracted term arrives as the
     * encoded point PHC1. It returns -1 for a missing KMC key, -2 for missing ciphertext, -3 for a
     * C3 mismatch and 0 on success.
     */
    public int ECC_decrypt_ph_byKMC_PartOne(PKI_DATA KMCpri, PKI_DATA ciphertext, PKI_DATA PHC1, PKI_DATA plainData) {
		if (KMCpri == null || KMCpri.getSize() == 0) {
			return -1;
		}
		
		if (ciphertext == null || ciphertext.getSize() == 0) {
			return -2;
		}
		
		String stringCipher = Util.byteToHex(ciphertext.getValue());
		
		
		byte[] c1Encode = Util.hexToByte(stringCipher.substring(0, 130));
		byte[] c2Encode = Util.hexToByte(stringCipher.substring(130, 130 + (ciphertext.getSize() - 97) * 2));
		byte[] c3Encode = Util.hexToByte(stringCipher.substring(130+(ciphertext.getSize()-97)*2, 130 + (ciphertext.getSize() - 97)*2 + 64));
		
		
		SM2 sm2 = SM2.Instance();
		BigInteger prikeyBigIntegerDec1 = new BigInteger(1, KMCpri.getValue());
		
		BigInteger prikeyBigIntegerDec3 = prikeyBigIntegerDec1.add(prikeyBigIntegerDec1);
		ECPoint C1Point = sm2.ecc_curve.decodePoint(c1Encode);
		
		FixedPointCombMultiplier createBasePointMultiplier = (FixedPointCombMultiplier) createBasePointMultiplier();
	    
	    ECPoint C2Point = createBasePointMultiplier.multiply(C1Point, prikeyBigIntegerDec3).subtract(sm2.ecc_curve.decodePoint(PHC1.getValue()));
	    
	    Cipher cipher = new Cipher();
    	cipher.Init_dec(C2Point);
    	cipher.Decrypt(c2Encode);
		
    	System.arraycopy(c2Encode, 0, new byte[c2Encode.length], 0, c2Encode.length);
    	
    	byte[] C3 = new byte[32];
    	cipher.Dofinal(C3);
    	PHlog.d("C3: " + HextoString.bytes2string(C3));
    	PHlog.d("c3: " + HextoString.bytes2string(c3Encode));
    	int retFlag = 0;
    	if (!Arrays.equals(C3,c3Encode))
    	{
    		retFlag = -3;
    	}
    	
    	plainData.setSize(c2Encode.length);
    	plainData.setValue(c2Encode);
		
		return retFlag; 
	}
    
    /**
     * Parses PHC1 as a full C1, C2, C3 ciphertext, so it needs at least 97 bytes. It returns that
     * C1 scaled by the KMC key as an uncompressed point, and -1 when either input is missing.
     */
    public int ECC_decrypt_ph_byKMC_PartTwo(PKI_DATA KMCpri, PKI_DATA PHC1 , PKI_DATA result) {
		if (KMCpri == null || KMCpri.getSize() == 0 || PHC1 == null || PHC1.getSize() == 0) {
			return -1;
		}
		
		String stringCipher = Util.byteToHex(PHC1.getValue());
		PHlog.d(stringCipher);
		
		byte[] c1Encode = Util.hexToByte(stringCipher.substring(0, 130));
		byte[] c2Encode = Util.hexToByte(stringCipher.substring(130, 130 + (PHC1.getSize() - 97) * 2));
		byte[] c3Encode = Util.hexToByte(stringCipher.substring(130+(PHC1.getSize()-97)*2, 130 + (PHC1.getSize() - 97)*2 + 64));
		
		
		SM2 sm2 = SM2.Instance();
		BigInteger prikeyBigIntegerDec1 = new BigInteger(1, KMCpri.getValue());
		
		ECPoint C1Point = sm2.ecc_curve.decodePoint(c1Encode);
		
		FixedPointCombMultiplier createBasePointMultiplier = (FixedPointCombMultiplier) createBasePointMultiplier();
	    
	    ECPoint C2Point = createBasePointMultiplier.multiply(C1Point, prikeyBigIntegerDec1);
	    
	    result.setValue(C2Point.getEncoded(false));
	    result.setSize(C2Point.getEncoded(false).length);  
		
		return 0; 
	}
    
    public ECMultiplier createBasePointMultiplier() {
		return new FixedPointCombMultiplier();
	}
    
}
