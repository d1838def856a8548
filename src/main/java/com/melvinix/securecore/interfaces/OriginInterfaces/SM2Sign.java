/*
 * Produces and checks SM2 signatures whose private-key work is shared between parties.
 * SignData_PartOne_1 draws a nonce k and R = k·G. SignData_PartTwo_1 derives blinded values from
 * an HSM-side point and key using fresh random scalars. SignData_PartOne_2 combines hash, key, r
 * and nonce values into s. verifySignData checks an r‖s pair with the SM2 verification equation.
 * Points are decoded by the SM2 singleton while params, set by init, supplies G and n, so init
 * must run first.
 */
package com.melvinix.securecore.interfaces.OriginInterfaces;

import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECMultiplier;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.FixedPointCombMultiplier;
import org.bouncycastle.math.ec.WNafUtil;
import org.bouncycastle.util.BigIntegers;
import com.melvinix.securecore.bean.PKI_DATA;

import java.math.BigInteger;
import java.security.SecureRandom;

public class SM2Sign implements ECConstants  {
	public ECDomainParameters params;
	public SecureRandom	   random;
	
	public SM2Sign() {
		super();
	}
	
	public void init(KeyGenerationParameters param) {
		ECKeyGenerationParameters UserInitParam = (ECKeyGenerationParameters) param;
		random = UserInitParam.getRandom();
		params = UserInitParam.getDomainParameters();
		if (random == null) random = new SecureRandom();
	}
	
	/**
	 * k is drawn in [2, n) with a NAF weight of at least a quarter of n's bit length (64 for a
	 * 256-bit n), retrying otherwise. R is returned uncompressed and k as a (bitLength+7)/8-byte
	 * big-endian value, 32 bytes for 256 bits.
	 */
	public int SignData_PartOne_1(PKI_DATA R, PKI_DATA k ) {
		BigInteger n = this.params.getN();
		int nBitLength = n.bitLength();
		int minWeight = nBitLength >>> 2;
		
		BigInteger kValue;
		do {
		    kValue = new BigInteger(nBitLength, random);
		} while (kValue.compareTo(TWO) < 0
				|| (kValue.compareTo(n) >= 0)
		        || WNafUtil.getNafWeight(kValue) < minWeight);

		
		FixedPointCombMultiplier createBasePointMultiplier = (FixedPointCombMultiplier) createBasePointMultiplier();
		ECPoint ECPointR = createBasePointMultiplier.multiply(params.getG(), kValue);
		
		R.setValue(ECPointR.getEncoded(false));
		R.setSize(ECPointR.getEncoded(false).length);
		
		k.setValue(BigIntegers.asUnsignedByteArray((n.bitLength() + 7) / 8, kValue));
		k.setSize(k.getValue().length);
		
		return 0;
    }
	
	/**
	 * All inputs are read as unsigned big-endian integers. The signature is r‖s, each padded to
	 * (bitLength+7)/8 bytes, so 64 bytes for a 256-bit n. r is copied without reduction and must
	 * fit that width, or asUnsignedByteArray throws.
	 */
	public int SignData_PartOne_2(PKI_DATA HashData, PKI_DATA PHpri, PKI_DATA R, PKI_DATA k, PKI_DATA ph_k, PKI_DATA sign) {
		BigInteger n = params.getN();
		int nBitLength = n.bitLength(); 
		
		BigInteger e = new BigInteger(1, HashData.getValue());
		BigInteger d = new BigInteger(1, PHpri.getValue());
		BigInteger r = new BigInteger(1, R.getValue());
		BigInteger tk = new BigInteger(1, k.getValue());
		BigInteger ph_tk = new BigInteger(1, ph_k.getValue());
		
		BigInteger s, r_;
		do {
			
			// s = d*e*k + d*ph_k - r mod n
			r_ = d.multiply(e).multiply(tk).add(d.multiply(ph_tk)).subtract(r).mod(n);

			s = r_;
		} while (s.equals(ZERO));
		
		byte[] pEncode = new byte[(n.bitLength() + 7) / 8 + (n.bitLength() + 7) / 8];
		
		System.arraycopy(BigIntegers.asUnsignedByteArray((n.bitLength() + 7) / 8, r), 0, pEncode, 0, (n.bitLength() + 7) / 8);
		System.arraycopy(BigIntegers.asUnsignedByteArray((n.bitLength() + 7) / 8, s), 0, pEncode, (n.bitLength() + 7) / 8, (n.bitLength() + 7) / 8);
		
		
		sign.setValue(pEncode);
		sign.setSize(pEncode.length);
		
		return 0;
	}
	
	/**
	 * Returns -1001 when nouse_purpose, HSM_G2 or HSM_k is missing, and otherwise loops until one
	 * draw passes every check, then returns 0. With a fresh scalar h: tR = (nouse_purpose +
	 * x(h·HSM_G2 + tk·G)) mod n goes to tR_, h·HSM_k mod n goes to d, and HSM_k·(tR + tk) mod n
	 * goes to tk.
	 */
	public int SignData_PartTwo_1(PKI_DATA nouse_purpose, PKI_DATA HSM_G2, PKI_DATA HSM_k, PKI_DATA tR_, PKI_DATA d, PKI_DATA tk) {
		if (nouse_purpose == null || nouse_purpose.getSize() == 0 || HSM_k == null || HSM_k.getSize() == 0 || HSM_G2 == null || HSM_G2.getSize() == 0) {
			return -1001;
		}
		
		BigInteger n = params.getN();
		int nBitLength = n.bitLength();
		int minWeight = nBitLength >>> 2;
		
		SM2 sm2 = SM2.Instance();
		ECPoint HSM_G2_Point = sm2.ecc_curve.decodePoint(HSM_G2.getValue());
		
		BigInteger prikey = new BigInteger(1, nouse_purpose.getValue());
		BigInteger hsm_k = new BigInteger(1, HSM_k.getValue());
		
		BigInteger tkValue, hsm_kValue;
		while (true) {
			tkValue = new BigInteger(nBitLength, random);
			
			// A toByteArray length under 32 means a bit length of 247 or less, so values below
			// 2^247 are redrawn; a bit length of 248 gives 31 + 1 = 32 bytes and passes.
			if ((tkValue.compareTo(TWO) < 0)||(tkValue.compareTo(n) >= 0)|| (WNafUtil.getNafWeight(tkValue) < minWeight) || tkValue.toByteArray().length<32) {
				continue;
			}
			
			do {
				hsm_kValue = new BigInteger(nBitLength, random);
			} while ((hsm_kValue.compareTo(TWO) < 0)|| (hsm_kValue.compareTo(n) >= 0)|| (hsm_kValue.toByteArray().length<32)|| (WNafUtil.getNafWeight(hsm_kValue) < minWeight));
		
			FixedPointCombMultiplier createBasePointMultiplier = (FixedPointCombMultiplier) createBasePointMultiplier();
			
			ECPoint tEc = createBasePointMultiplier.multiply(params.getG(), tkValue);
			
			ECPoint C2Point = createBasePointMultiplier.multiply(HSM_G2_Point, hsm_kValue).add(tEc);
			
			BigInteger x0 = C2Point.normalize().getAffineXCoord().toBigInteger();
			
			BigInteger tR = prikey.add(x0).mod(n);
			// A zero or short tR restarts the whole draw, including fresh tk and hsm_k.
			if (tR.equals(ZERO))
				continue;
			if (tR.toByteArray().length<32)
				continue;
			
			BigInteger tth_k = hsm_kValue.multiply(hsm_k).mod(n);
			BigInteger tph_k = hsm_k.multiply(tR.add(tkValue)).mod(n);

			
			tR_.setValue(BigIntegers.asUnsignedByteArray((n.bitLength() + 7) / 8, tR));
			tR_.setSize(tR_.getValue().length);
			
			d.setValue(BigIntegers.asUnsignedByteArray((n.bitLength() + 7) / 8, tth_k));
			d.setSize(d.getValue().length);
			
			tk.setValue(BigIntegers.asUnsignedByteArray((n.bitLength() + 7) / 8, tph_k));
			tk.setSize(d.getValue().length);
			
			
			return 0;
		}
	}

	
	/**
	 * HsmSign needs at least 64 bytes: r, then s, 32 bytes each. It returns -1 when r or s lies
	 * outside [1, n−1] or t = (r + s) mod n is zero. It returns 0 when (e + x(s·G + t·P)) mod n
	 * equals r, and -2 otherwise.
	 */
	public int verifySignData(PKI_DATA HashData, PKI_DATA PublicKey, PKI_DATA HsmSign) {
		BigInteger n = params.getN();
		int nBitLength = n.bitLength();
		
		BigInteger e = new BigInteger(1, HashData.getValue());
		
		SM2 sm2 = SM2.Instance();
		ECPoint PublicKeyPoint = sm2.ecc_curve.decodePoint(PublicKey.getValue());
		
		FixedPointCombMultiplier createBasePointMultiplier = (FixedPointCombMultiplier) createBasePointMultiplier();
		
		byte[] r_ = new byte[32];
		byte[] s_ = new byte[32];
		byte[] HsmSignR = HsmSign.getValue();
		
		System.arraycopy(HsmSignR, 0, r_, 0, 32);
		System.arraycopy(HsmSignR, 32, s_, 0, 32);

		BigInteger r = new BigInteger(1,r_);
		BigInteger s = new BigInteger(1,s_);
		
		BigInteger t = (r.add(s)).mod(n);
		
		if (r.compareTo(ONE) < 0 || r.compareTo(n) >= 0) {
			return -1;
		}
		
		if (s.compareTo(ONE) < 0 || s.compareTo(n) >= 0) {
			return -1;
		}
		
		if (t.signum() == 0) {
			return -1;
		}
		
		BigInteger sud = createBasePointMultiplier.multiply(params.getG(), s).add(createBasePointMultiplier.multiply(PublicKeyPoint, t)).normalize().getAffineXCoord().toBigInteger();
		BigInteger sum = e.add(sud).mod(n);
		if (sum.compareTo(r) == 0) {
			return 0;
		} else {
			return -2;
		}
	}
	
	public ECMultiplier createBasePointMultiplier() {
		return new FixedPointCombMultiplier();
	}
	
}
