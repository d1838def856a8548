package com.melvinix.securecore.interfaces.interfaceimp;

import com.melvinix.securecore.bean.ECCPublicKeyBlob;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.interfaces.IHash;
import com.melvinix.securecore.interfaces.OriginInterfaces.SM2;
import com.melvinix.securecore.interfaces.OriginInterfaces.SM3Digest;

public class IHashImp implements IHash {

	public SM2 sm2 = SM2.Instance();
	/**
	 * Each hash object has its own digest, so two objects in use at once keep their own Z and data.
	 */
	public SM3Digest sm3Digest = new SM3Digest();
	
	public String TAG = "IHashImp";

	/**
	 * The public key hex gets the "04" uncompressed-point prefix if it lacks one. A null ID falls
	 * back to the default SM2 user ID.
	 */
	public IHashImp(ECCPublicKeyBlob pucPublicKey, byte[] pucID) {
		String pucPublicKey_str = pucPublicKey.toString();
		// X||Y alone is an even number of bytes; with the prefix it is odd
		if (!pucPublicKey_str.startsWith("04") || pucPublicKey_str.length() % 4 == 0) {
			pucPublicKey_str = "04" + pucPublicKey_str;
		}
		if (pucID == null) {
			// default SM2 user ID
			sm3Digest.hashinit(pucPublicKey_str, "1234567812345678");
		} else {
			sm3Digest.hashinit(pucPublicKey_str, new String(pucID));
		}

	}

	@Override
	public ResultCode SKF_CloseHandle() {
		// After this call, any digest method throws NullPointerException.
		sm3Digest = null;
		return ResultCode.SAR_OK;

	}

	@Override
	public byte[] SKF_Digest(byte[] pbData) {

		// SM3 produces 32 bytes. pbData must not be null.
		byte[] out = new byte[32];
		 sm3Digest.update(pbData, 0, pbData.length);
		 sm3Digest.doFinal(out, 0);
		return out;
	}

	@Override
	public byte[] SKF_DigestFinal(){
		byte[] out = new byte[32];
	     sm3Digest.doFinal(out, 0); 
		return out;
	}

	@Override
	public ResultCode SKF_DigestUpdate(byte[] pbData) {
		 sm3Digest.update(pbData, 0, pbData.length);
		return ResultCode.SAR_OK;
	}

}
