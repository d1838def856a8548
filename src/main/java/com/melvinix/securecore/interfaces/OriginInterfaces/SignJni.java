/*
 * Maps SDF-style calls for SM2 decryption, encryption, signing, verification and key generation
 * onto helpers reached through the shared SM2 instance. Most methods wrap each caller input's byte
 * value in a new PKI_DATA, pass those with an empty PKI_DATA to the helper, then copy value and
 * size from that object into the caller's output holder and return the helper's status. The
 * session handle, algorithm ID and bit-length parameters are accepted but never read. Multi-step
 * operations are split into PartOne/PartTwo methods that keep nothing in fields between calls, so
 * the caller must carry each step's outputs into the next call.
 */
package com.melvinix.securecore.interfaces.OriginInterfaces;

import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.utils.HextoString;
import com.melvinix.securecore.utils.PHlog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SignJni {

	public SM2Utils sm2Utils = new SM2Utils();
    public SM2Enc sm2Enc = new SM2Enc();


	/**
	 * Obtained from SM2.Instance(); every SDF method reaches its helper through this object's
	 * sm2Enc, sm2Sign or ecc_key_pair_generator member.
	 */
	public SM2 sm2 = SM2.Instance();
	
	public int getReturnFlag() {
		return 0;
	}
	
	/**
	 * Runs "cmd /c echo %KEY%" through the Windows command shell and joins all output lines with
	 * no separator. If the variable is undefined, cmd echoes the literal %KEY% text. On any
	 * exception it returns whatever was read before the failure, possibly an empty string.
	 */
	private static String getEnv(String envKey)
	{
	    StringBuffer sb = new StringBuffer();
	    try
	    {
	        Process proc = Runtime.getRuntime().exec("cmd /c echo %"+ envKey + "%");
	        BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
	        String str;
	        while ((str = br.readLine()) != null)
	        {
	            sb.append(str);
	        }
	        br.close();
	        return sb.toString();
	    }
	    catch (Exception e)
	    {
	        
	    }
	    return sb.toString();
	}
	   
	   
	   
	public int SDF_ExternalDecrypt_ECC_PartOne_1(long hSessionHandle, int uiAlgID, PKI_DATA pucCipher,
			PKI_DATA pucPrivateKey, PKI_DATA pucData) {
		int ret = -1;
		// Only getValue() is carried into the new object; the caller's size field is not passed,
		// so the size is whatever the PKI_DATA constructor sets.
		PKI_DATA pucCipher_ph = new PKI_DATA(pucCipher.getValue());
		PKI_DATA pucPrivateKey_ph = new PKI_DATA(pucPrivateKey.getValue());
		PKI_DATA pucData_ph = new PKI_DATA();
		ret = sm2.sm2Enc.ECC_decrypt_ph_PartOne_1(pucCipher_ph, pucPrivateKey_ph, pucData_ph);
		// The caller's pucData is an output holder: both value and size are overwritten with the
		// helper's result.
		pucData.setValue(pucData_ph.getValue());
		pucData.setSize(pucData_ph.getSize());
		return ret;
	}

	public int SDF_ExternalDecrypt_ECC_PartOne_2(long hSessionHandle, int uiAlgID, PKI_DATA pucCipher,
			PKI_DATA pucPrivateKey, PKI_DATA pucData) {
		int ret = -1;
		PKI_DATA pucCipher_ph = new PKI_DATA(pucCipher.getValue());
		PKI_DATA pucPrivateKey_ph = new PKI_DATA(pucPrivateKey.getValue());
		PKI_DATA pucData_ph = new PKI_DATA();
		// Unlike the PartOne_1 and PartTwo helpers, this one takes the private key before the
		// ciphertext.
		ret = sm2.sm2Enc.ECC_decrypt_ph_PartOne_2(pucPrivateKey_ph, pucCipher_ph, pucData_ph);
		pucData.setValue(pucData_ph.getValue());
		pucData.setSize(pucData_ph.getSize());
		return ret;
	}

	public int SDF_ExternalDecrypt_ECC_PartTwo(long hSessionHandle, int uiAlgID, PKI_DATA pucCipher,
			PKI_DATA pucPrivateKey, PKI_DATA pucData) {
		int ret = -1;
		PKI_DATA pucCipher_ph = new PKI_DATA(pucCipher.getValue());
		PKI_DATA pucPrivateKey_ph = new PKI_DATA(pucPrivateKey.getValue());
		PKI_DATA pucData_ph = new PKI_DATA();
		ret = sm2.sm2Enc.ECC_decrypt_ph_PartTwo(pucCipher_ph, pucPrivateKey_ph, pucData_ph);
		pucData.setValue(pucData_ph.getValue());
		pucData.setSize(pucData_ph.getSize());
		return ret;
	}

	public int SDF_ExternalDecrypt_ECC_ph_byKMC_PartOne(long hSessionHandle, int uiAlgID,
														PKI_DATA pucCipher, PKI_DATA pucSM4key, PKI_DATA pucDataIn, PKI_DATA pucDataOutSM2pub) {
		int ret = -1;
		PKI_DATA pucCipher_ph = new PKI_DATA(pucCipher.getValue());
		PKI_DATA pucSM4key_ph = new PKI_DATA(pucSM4key.getValue());
		PKI_DATA pucDataIn_ph = new PKI_DATA(pucDataIn.getValue());
		PKI_DATA pucDataOutSM2pub_ph = new PKI_DATA();
		ret = sm2.sm2Enc.ECC_decrypt_ph_byKMC_PartOne(pucCipher_ph, pucSM4key_ph, pucDataIn_ph, pucDataOutSM2pub_ph);
		pucDataOutSM2pub.setValue(pucDataOutSM2pub_ph.getValue());
		pucDataOutSM2pub.setSize(pucDataOutSM2pub_ph.getSize());
		return ret;
	}

	/**
	 * Takes the ciphertext and private key produced by earlier steps (the _1_2 and _1_1 suffixes)
	 * and writes the result into pucData.
	 */
	public int SDF_ExternalDecrypt_ECC_ph_byKMC_PartTwo(long hSessionHandle, int uiAlgID,
	PKI_DATA pucCipher_1_2, PKI_DATA pucPrivateKey_1_1, PKI_DATA pucData) {
		int ret = -1;
		PKI_DATA pucCipher_1_2_ph = new PKI_DATA(pucCipher_1_2.getValue());
		PKI_DATA pucPrivateKey_1_1_ph = new PKI_DATA(pucPrivateKey_1_1.getValue());
		PKI_DATA pucData_ph = new PKI_DATA();
		ret = sm2.sm2Enc.ECC_decrypt_ph_byKMC_PartTwo(pucCipher_1_2_ph, pucPrivateKey_1_1_ph, pucData_ph);
		pucData.setValue(pucData_ph.getValue());
		pucData.setSize(pucData_ph.getSize());
		return ret;
	}

	public int SDF_ExternalEncrypt_ECC(long hSessionHandle, int uiAlgID, PKI_DATA pucPublicKey, PKI_DATA pucDataInput,
			PKI_DATA pucEncData_OUT) {
		// The status stays 0 here because the helper returns a hex string, not a code.
		int ret = 0;
		PKI_DATA pucPublicKey_ph = new PKI_DATA(pucPublicKey.getValue());
		PKI_DATA pucDataInput_ph = new PKI_DATA(pucDataInput.getValue());
		PKI_DATA pucEncData_OUT_ph = new PKI_DATA();
		PHlog.d("SDF_ExternalEncrypt_ECC....................");
		String pucEncData = sm2.sm2Enc.encrypt(pucPublicKey_ph.getValue(), pucDataInput_ph.getValue());
		pucEncData_OUT.setValue(HextoString.HexString2Bytes(pucEncData));
		// The helper's hex string holds two characters per byte, so a 196-character result gives a
		// 98-byte value and a size of 98.
		pucEncData_OUT.setSize(pucEncData.length() / 2);
		return ret;
	}

	/**
	 * First signing step: it only reads the data to be signed and produces the intermediate value
	 * A for the caller to pass into Step2.
	 */
	public int SDF_ExternalSign_ECC_PartOne_Step1(long hSessionHandle, int uiAlgID, PKI_DATA pucData_in,
			PKI_DATA pucSignatur_A) {
		int ret = 0;
		
		PKI_DATA pucSignatur_A_ph = new PKI_DATA();
		PKI_DATA pucData_in_ph = new PKI_DATA();

		// The caller's pucData_in is passed as is, without the copy the other methods make.
		ret = sm2.sm2Sign.SignData_PartOne_1(pucData_in, pucSignatur_A_ph);
		pucSignatur_A.setValue(pucSignatur_A_ph.getValue());
		pucSignatur_A.setSize(pucSignatur_A_ph.getSize());
		return ret;
	}

	/**
	 * Second signing step: it combines the private key share b, the data and the intermediates A,
	 * C and D into output B.
	 */
	public int SDF_ExternalSign_ECC_PartOne_Step2(long hSessionHandle, int uiAlgID, PKI_DATA pucData_in,
			PKI_DATA pucPrivateKey_b, PKI_DATA pucSignatur_in_A, PKI_DATA pucSignatur_in_C, PKI_DATA pucSignatur_in_D,
			PKI_DATA pucSignatur_out_B) {
		int ret = 0;
		PKI_DATA pucData_in_ph = new PKI_DATA(pucData_in.getValue());
		PKI_DATA pucPrivateKey_b_ph = new PKI_DATA(pucPrivateKey_b.getValue());

		PKI_DATA pucSignatur_in_A_ph = new PKI_DATA(pucSignatur_in_A.getValue());
		PKI_DATA pucSignatur_in_C_ph = new PKI_DATA(pucSignatur_in_C.getValue());
		PKI_DATA pucSignatur_in_D_ph = new PKI_DATA(pucSignatur_in_D.getValue());

		PKI_DATA pucSignatur_out_B_ph = new PKI_DATA();

		ret = sm2.sm2Sign.SignData_PartOne_2(pucPrivateKey_b_ph, pucData_in_ph,pucSignatur_in_A_ph, pucSignatur_in_C_ph,
				pucSignatur_in_D_ph, pucSignatur_out_B_ph);
		pucSignatur_out_B.setSize(pucSignatur_out_B_ph.getSize());
        pucSignatur_out_B.setValue(pucSignatur_out_B_ph.getValue());

		return ret;
	}

	/**
	 * Final signing step: it passes B, C, the "1" and "K" inputs and A to SignData_PartTwo_1, in
	 * that order, to obtain R.
	 */
	public int SDF_ExternalSign_ECC_PartTwo(long hSessionHandle, int uiAlgID, PKI_DATA pucSignatur_in_A, PKI_DATA pucSignatur_in_B,
											PKI_DATA pucSignatur_in_C, PKI_DATA pucSignatur_in_1, PKI_DATA pucSignatur_in_K, PKI_DATA pucSignatur_out_R,
											PKI_DATA pucSignatur_out_S, PKI_DATA pucSignatur_out_T) {
		int ret = 0;
		PKI_DATA pucSignatur_in_A_ph = new PKI_DATA(pucSignatur_in_A.getValue());
		PKI_DATA pucSignatur_in_B_ph = new PKI_DATA(pucSignatur_in_B.getValue());
		PKI_DATA pucSignatur_in_C_ph = new PKI_DATA(pucSignatur_in_C.getValue());

		PKI_DATA pucSignatur_in_1_ph = new PKI_DATA(pucSignatur_in_1.getValue());
		PKI_DATA pucSignatur_in_K_ph = new PKI_DATA(pucSignatur_in_1.getValue());

		PKI_DATA pucSignatur_out_R_ph = new PKI_DATA();
		PKI_DATA pucSignatur_out_S_ph = new PKI_DATA();

		PKI_DATA pucSignatur_out_T_ph = new PKI_DATA();

		// The helper's argument order differs from this method's parameter order: B and C come
		// first and A comes last.
		ret = sm2.sm2Sign.SignData_PartTwo_1(pucSignatur_in_B_ph, pucSignatur_in_C_ph, pucSignatur_in_1_ph, pucSignatur_in_K_ph, pucSignatur_in_A_ph, pucSignatur_out_R_ph);

		pucSignatur_out_R.setSize(pucSignatur_out_R_ph.getSize());
		pucSignatur_out_R.setValue(pucSignatur_out_R_ph.getValue());
		pucSignatur_out_S.setSize(pucSignatur_out_S_ph.getSize());
		pucSignatur_out_S.setValue(pucSignatur_out_S_ph.getValue());
		pucSignatur_out_T.setSize(pucSignatur_out_T_ph.getSize());
		pucSignatur_out_T.setValue(pucSignatur_out_T_ph.getValue());

		return ret;
	}

	/**
	 * Here the _ph suffix marks the caller's parameters and the unsuffixed names are the new
	 * wrappers, the reverse of the other methods.
	 */
	public int SDF_ExternalVerify_ECC(long hSessionHandle, int uiAlgID, PKI_DATA pucPublicKey_ph,
			PKI_DATA pucDataInput_ph, PKI_DATA pucSignature_ph) {
		int ret = 0;
		PKI_DATA pucPublicKey = new PKI_DATA(pucPublicKey_ph.getValue());
		PKI_DATA pucDataInput = new PKI_DATA(pucDataInput_ph.getValue());
		PKI_DATA pucSignature = new PKI_DATA(pucSignature_ph.getValue());

		// These debug lines write the public key, data and signature to the log as hex.
		PHlog.d("pucPublicKey_ph................ " + HextoString.Bytes2HexString(pucPublicKey_ph.getValue()));
		PHlog.d("pucDataInput................ " + HextoString.Bytes2HexString(pucDataInput.getValue()));
		PHlog.d("pucSignature................ " + HextoString.Bytes2HexString(pucSignature.getValue()));
		// The helper's code is returned unchanged.
		ret = sm2.sm2Sign.verifySignData(pucDataInput, pucPublicKey, pucSignature);
		return ret;
	}

	/**
	 * The first key-generation step passes the caller's salt without wrapping it. It returns
	 * public key 1_1 and private key 1_1 through the caller's holders.
	 */
	public int SDF_GenerateKeyPair_ECC_PartOne(long hSessionHandle, int uiAlgID, int uiBits, PKI_DATA pucSalt,
			PKI_DATA pucPublicKey_1_1, PKI_DATA pucPrivateKey_1_1_ph) {
		int ret = 0;
		PKI_DATA pucPublicKey_1_1_ph = new PKI_DATA();
		
		PKI_DATA pucPrivateKey_1_1 = new PKI_DATA();
		ret = sm2.ecc_key_pair_generator.ECC_GenerateKeyPair_PartOne(pucSalt, pucPublicKey_1_1_ph, pucPrivateKey_1_1);

		pucPrivateKey_1_1_ph.setSize(pucPrivateKey_1_1.getSize());
		pucPrivateKey_1_1_ph.setValue(pucPrivateKey_1_1.getValue());

		pucPublicKey_1_1.setSize(pucPublicKey_1_1_ph.getSize());
		pucPublicKey_1_1.setValue(pucPublicKey_1_1_ph.getValue());

		return ret;
	}

	/**
	 * The second key-generation step reads public key 2_1 as input and returns private keys 1_2
	 * and 1_3; the salt is again passed unwrapped.
	 */
	public int SDF_GenerateKeyPair_ECC_PartTwo(long hSessionHandle, int uiAlgID, int uiBits, PKI_DATA pucSalt,
											   PKI_DATA pucPublicKey_2_1, PKI_DATA pucPrivateKey_1_2_ph, PKI_DATA pucPrivateKey_1_3_ph) {
		int ret = 0;
		PKI_DATA pucPublicKey_2_1_ph = new PKI_DATA(pucPublicKey_2_1.getValue());
		
		PKI_DATA pucPrivateKey_1_2 = new PKI_DATA();
		PKI_DATA pucPrivateKey_1_3 = new PKI_DATA();
		ret = sm2.ecc_key_pair_generator.ECC_GenerateKeyPair_PartTwo(pucSalt, pucPublicKey_2_1_ph, pucPrivateKey_1_2,
				pucPrivateKey_1_3);

		pucPrivateKey_1_3_ph.setSize(pucPrivateKey_1_3.getSize());
		pucPrivateKey_1_3_ph.setValue(pucPrivateKey_1_3.getValue());

		pucPrivateKey_1_2_ph.setSize(pucPrivateKey_1_2.getSize());
		pucPrivateKey_1_2_ph.setValue(pucPrivateKey_1_2.getValue());

		return ret;
	}

	/**
	 * Derives key material from the KMC public key, salt and SM4 key. Here pucPublicKey_2_1 is an
	 * output, whereas the PartTwo key-generation method reads it as an input.
	 */
	public int SDF_GenerateKeyPair_ECC_byKMC(long hSessionHandle, int uiAlgID, int uiBits, PKI_DATA pucSalt,
											 PKI_DATA pucSM4Key, PKI_DATA pucPublicKey_KMC, PKI_DATA pucPublicKey_2_1, PKI_DATA pucPrivateKey_1_3_ph) {
		int ret = 0;
		PKI_DATA pucSM4Key_ph = new PKI_DATA(pucSM4Key.getValue());
		PKI_DATA pucSalt_ph = new PKI_DATA(pucSalt.getValue());
		PKI_DATA pucPublicKey_KMC_ph = new PKI_DATA(pucPublicKey_KMC.getValue());
		
		PKI_DATA pucPublicKey_2_1_ph = new PKI_DATA();
		PKI_DATA pucPrivateKey_1_3 = new PKI_DATA();
		ret = sm2.ecc_key_pair_generator.Disperse_KeyPair_ECC_byKMC(pucPublicKey_KMC_ph, pucSalt_ph, pucSM4Key_ph,
				pucPublicKey_2_1_ph, pucPrivateKey_1_3);

		// The caller's holders receive private key 1_3 first and public key 2_1 second; each gets
		// both size and value from the helper's output.
		pucPrivateKey_1_3_ph.setSize(pucPrivateKey_1_3.getSize());
		pucPrivateKey_1_3_ph.setValue(pucPrivateKey_1_3.getValue());

		pucPublicKey_2_1.setSize(pucPublicKey_2_1_ph.getSize());
		pucPublicKey_2_1.setValue(pucPublicKey_2_1_ph.getValue());

		return ret;
	}
	
}
