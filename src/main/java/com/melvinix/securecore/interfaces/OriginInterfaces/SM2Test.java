/*
 * Runs a console walk-through of the project's SM2 routines and logs each intermediate value and
 * return code through PHlog. It first splits a fresh key pair into a public point and two private
 * shares. It then builds a signature in three steps through sm2.sm2Sign, where holders filled by
 * one step are passed to the next, and checks the result with verifySignData. Next it round-trips
 * a short message through SM2Utils.encrypt and decrypt and asks SignJni for a key pair. Last, it
 * decrypts a fixed ciphertext with those two values, once in a single call and once through the
 * party-two then party-one path.
 */
package com.melvinix.securecore.interfaces.OriginInterfaces;

import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.utils.HextoString;
import com.melvinix.securecore.utils.PHlog;
import com.melvinix.securecore.utils.Util;

public class SM2Test {
    
    public static void main(String[] args)
    {
        // The shared SM2 instance supplies sm2Sign, which runs every signing and verifying step
        // below.
        SM2 sm2 = SM2.Instance();
    	/*
    	 *	密钥生成
    	 */
        PKI_DATA outPubkey = new PKI_DATA();
        PKI_DATA outPrikey1 = new PKI_DATA();
        PKI_DATA outPrikey2 = new PKI_DATA();
        SM2Utils sm2Utils = new SM2Utils();
    	// Fills the three empty holders with the combined public point and two 32-byte private
    	// shares.
    	sm2Utils.generateKeyPair(outPubkey, outPrikey1, outPrikey2);
    	PHlog.d("pri1: " + HextoString.bytes2string(outPrikey1.getValue()) + outPrikey2.getSize());
    	PHlog.d("pri2: " + HextoString.bytes2string(outPrikey2.getValue()) + outPrikey2.getSize());
    	
    	/*
    	 * 验签部分
    	 */
		byte[] slJz0 = "hello world!".getBytes(); 
    	//公钥
    	byte[] slgy = HextoString.string2bytes("04FD1C06D9024C87CAA1E89C5D6BEABD6A435F3FC167799AF37A415DE4486847E2684DC11756E408D7C7336FFC78F878CC1B0675C62D016232C7B7242A4E8AB398");
    	PKI_DATA pubkey_data = new PKI_DATA(slgy);
    	//rd私钥,用来签名
    	byte[] rdpirvatekey = HextoString.string2bytes("6030DB69C52C4AADD0CD19985A7C9CF0ABA1FA1F80E028B3A28DCB81BD5B475C");
    	//签名文件添加
    	byte[] slQZsjztj = HextoString.string2bytes("93A5AB23939B6A3757DEF818B3EFAB40495A5FD2063674BD06C4D17968FD1076");
    	SM2Sign sm2Sign = new SM2Sign();
    	/*
    	 *	签名
    	 */
    	PKI_DATA Q1 = new PKI_DATA();
    	PKI_DATA K1 = new PKI_DATA();
    	// The first signing step writes Q1 and K1 into the empty holders. Q1 feeds the second step
    	// and K1 is kept for the final step, so the three calls must run in this order.
    	int iResult = sm2.sm2Sign.SignData_PartOne_1(Q1, K1);
    	PHlog.d("sM2Sign.SignData_PartOne: " + iResult);
    	PHlog.d("Q1: " + HextoString.bytes2string(Q1.getValue()));
    	PHlog.d("K1: " + HextoString.bytes2string(K1.getValue()));
    	
    	/*
    	 * 计算签名结果
    	 */
		PKI_DATA sh1_data = new PKI_DATA(HextoString.string2bytes("3690655E33D5EA3D9A4AE1A1ADD766FDEA045CDEAA43A9206FB8C430CEFE0D94"));
		// Q1 is passed on as the same object, not a copy.
		PKI_DATA q1_data = Q1;
		PKI_DATA rdpilvatekey_data = new PKI_DATA(rdpirvatekey);
		PKI_DATA slQZsjztj_data = new PKI_DATA(slQZsjztj);
		
		PKI_DATA R = new PKI_DATA();
    	PKI_DATA S2 = new PKI_DATA();
    	PKI_DATA S3 = new PKI_DATA();
        // The second step takes the digest, Q1 and slQZsjztj_data and fills R, S2 and S3, which
        // only the final step consumes.
        iResult = sm2.sm2Sign.SignData_PartTwo_1(sh1_data, q1_data, slQZsjztj_data, R, S2, S3);
        PHlog.d("sM2Sign.SignData_PartTwo_1: " + iResult);
    	PHlog.d("R: " + HextoString.bytes2string(R.getValue()));
    	PHlog.d("S2: " + HextoString.bytes2string(S2.getValue()));
    	PHlog.d("S3: " + HextoString.bytes2string(S3.getValue()));
    	
    	PKI_DATA outPKI_DATA = new PKI_DATA();
    	// The final step combines K1 from step one, the rd private key and the three step-two
    	// values into the signature written to outPKI_DATA.
    	iResult = sm2.sm2Sign.SignData_PartOne_2(K1, rdpilvatekey_data, R, S2, S3, outPKI_DATA);
    	PHlog.d("sM2Sign.SignData_PartOne_2: " + iResult);
    	PHlog.d("outSignData: " + HextoString.bytes2string(outPKI_DATA.getValue()));
    	
    	/*
    	 * 验证签名
    	 */
    	iResult = sm2.sm2Sign.verifySignData(sh1_data, pubkey_data, outPKI_DATA);
    	// Logs the code returned by checking that signature against the same digest and the public
    	// key slgy.
    	PHlog.d("verifySignData: " + iResult);
        
    	/*
    	 *	加密
    	 */
    	PHlog.d("加密: ");
    	byte[] slPublicKey = Util.hexToByte("04A9D25DF8660BEED2E2AD6D198469F79F99BE71FEFE09B0D763E0A74A2A4D5E22A9AA609D7CB85780BEA5771FFA98036640A40EB57CE8C40D2151CC0AF5B752FD");
    	// encrypt returns the ciphertext as one hex string laid out C1, C2, C3, so it is turned
    	// back into bytes before decrypt.
    	String jzdata = sm2Utils.encrypt(slPublicKey, slJz0);
    	PHlog.d(jzdata);
    	
    	/*
    	 * 解密
    	 */
    	PHlog.d("解密: ");
    	byte[] slPrivatekey = Util.hexToByte("00E695596120E18C9ED465AD07B312DAE2A03BE9322E4866D10A08F5B2659E59DC");
    	// decrypt returns null when the recomputed tag differs, and new String on the next line
    	// would then throw NullPointerException.
    	byte[] jzPublicKey = sm2Utils.decrypt(slPrivatekey,Util.hexToByte(jzdata));
    	
    	PHlog.d(new String(jzPublicKey));
    	PKI_DATA slPrivatekey_data = new PKI_DATA(HextoString.string2bytes("00E695596120E18C9ED465AD07B312DAE2A03BE9322E4866D10A08F5B2659E59DC"));
    	PKI_DATA slPublicKey_data = new PKI_DATA(HextoString.string2bytes("04A9D25DF8660BEED2E2AD6D198469F79F99BE71FEFE09B0D763E0A74A2A4D5E22A9AA609D7CB85780BEA5771FFA98036640A40EB57CE8C40D2151CC0AF5B752FD"));
    	
    	/*
    	 * 生成KMC密钥对
    	 */
    	PKI_DATA outKMCPubkey = new PKI_DATA();
    	PKI_DATA outKMCPriKey1 = new PKI_DATA();
    	SignJni sso = new SignJni();
    	PKI_DATA preSetPrikey = new PKI_DATA(HextoString.HexString2Bytes("00F0125909EE06E8F04AB56299523303D5A8D270BAAF7A747464137244A979D4C7"));
    	PKI_DATA preSetPubkey = new PKI_DATA(HextoString.HexString2Bytes("00F0125909EE06E8F04AB56299523303D5A8D270BAAF7A747464137244A979D4C7"));
    	PKI_DATA preRDPubkey = new PKI_DATA(HextoString.HexString2Bytes("00E695596120E18C9ED465AD07B312DAE2A03BE9322E4866D10A08F5B2659E59DC"));
    	PKI_DATA pubKmc = new PKI_DATA(HextoString.HexString2Bytes("04A9D25DF8660BEED2E2AD6D198469F79F99BE71FEFE09B0D763E0A74A2A4D5E22A9AA609D7CB85780BEA5771FFA98036640A40EB57CE8C40D2151CC0AF5B752FD"));
    	if(true)
    	{
	    	// Asks the native SignJni layer for a key pair. Its two outputs serve as the two
	    	// scalars of the decryption calls below.
	    	iResult = sso.SDF_GenerateKeyPair_ECC_byKMC(
	    			0, 0x20100, 256, 
	    			preSetPrikey, 
	    			preSetPubkey, 
	    			preRDPubkey,  
	    			outKMCPubkey,  outKMCPriKey1);
	    	PHlog.d("prikey1: " + HextoString.bytes2string(outKMCPubkey.getValue()));
	    	PHlog.d("prikey2: " + HextoString.bytes2string(outKMCPriKey1.getValue()));
	    	PHlog.d("sM2Sign.ecc_key_pair_generator: " + iResult);
    	}   
    	/*
    	 * 解密
    	 */
        PKI_DATA outKeyData = new PKI_DATA();
        PKI_DATA enterOutData = new PKI_DATA(HextoString.string2bytes("0432662D918108665EA5F08AA8CB0C7A49F25091B9065497A0CA9BDB56A68219FB7C9B1AE0F5696CF5A0EED8A48D06366901B235295B6F7935F11097A144F25A621E1917617FC4974A45D02E53C413AAC38B52B3C29D34FB43BF699282D49D09A58D62F751784787C370F5F6A2"));
        PKI_DATA part2_PubKey = new PKI_DATA();
        // In the one-call decryption, outKMCPubkey is read as the doubled scalar d1 and
        // outKMCPriKey1 as the subtracted scalar d2, giving T = C1·2d1 − C1·d2.
        iResult = sm2Utils.ECC_decrypt_ph_byKMC(outKMCPubkey, outKMCPriKey1, enterOutData, outKeyData);
        PHlog.d("sM2Sign.ECC_decrypt_ph_byKMC: " + iResult);
        PHlog.d("解密: ");
        PHlog.d(HextoString.bytes2string(outKeyData.getValue()));
        PHlog.d(outKeyData.getValueString());
        
        // Party two computes C1·d2 from outKMCPriKey1 and returns it as an encoded point in
        // part2_PubKey, which must be filled before the next call.
        iResult = sm2Utils.ECC_decrypt_ph_byKMC_PartTwo(outKMCPriKey1, enterOutData, part2_PubKey);
        PHlog.d("sM2Sign.ECC_decrypt_ph_byKMC_PartTwo: " + iResult);
        
        // Party one subtracts that point from C1·2d1 and reaches the same T as the one-call path,
        // so the same plaintext is logged when the tag matches.
        iResult = sm2Utils.ECC_decrypt_ph_byKMC_PartOne(outKMCPubkey, enterOutData, part2_PubKey, outKeyData);
        PHlog.d("sM2Sign.ECC_decrypt_ph_byKMC_PartOne: " + iResult);
        PHlog.d("解密: ");
        PHlog.d(HextoString.bytes2string(outKeyData.getValue()));
        PHlog.d(outKeyData.getValueString());
    }
}
