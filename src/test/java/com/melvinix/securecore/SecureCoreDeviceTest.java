/*
 * Exercises the SM2, SM3 and SM4 operations of the device object and its applications and
 * containers. Results are checked against independent code: the SM2 helper, Bouncy Castle's
 * engine, the native-layer calls (CoreLib, SignJni) and known vectors. Split-key decryption and
 * co-signing are run half by half, with the server's half done locally. Server-backed calls are
 * checked against a local UnionKeyServer whose recorded requests show which calls reached it. The
 * device comes from getInstance in each setUp. tearDown disconnects it and stops any server, so a
 * test does not inherit another's connection. Most tests call Initialize first, because calls
 * before it are refused.
 */
package com.melvinix.securecore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.melvinix.securecore.bean.Algorithm;
import com.melvinix.securecore.bean.BlockCipherParam;
import com.melvinix.securecore.bean.ECCCipherBlob;
import com.melvinix.securecore.bean.ECCPublicKeyBlob;
import com.melvinix.securecore.bean.ECCSignatureBlob;
import com.melvinix.securecore.bean.HttpCode;
import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.bean.PLong;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.bean.ServerInfo;
import com.melvinix.securecore.exception.SecureCoreException;
import com.melvinix.securecore.interfaces.IHash;
import com.melvinix.securecore.interfaces.ILocalApplication;
import com.melvinix.securecore.interfaces.ILocalDevice;
import com.melvinix.securecore.interfaces.SecureCoreDevice;
import com.melvinix.securecore.interfaces.OriginInterfaces.SM2;
import com.melvinix.securecore.interfaces.OriginInterfaces.SM2Utils;
import com.melvinix.securecore.interfaces.OriginInterfaces.SignJni;
import com.melvinix.securecore.interfaces.interfaceimp.ILocalContainerimp;
import com.melvinix.securecore.interfaces.interfaceimp.ISessionKeyimp;
import com.melvinix.securecore.utils.ApplicationAndContainerUtils;
import com.melvinix.securecore.utils.HextoString;
import com.melvinix.unionkeyservice.UnionKeyServer;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.util.BigIntegers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecureCoreDeviceTest {
    /**
     * A fixed hex prefix that the co-signing test puts before each 32-byte value it hands to
     * SDF_ExternalSign_ECC_PartOne_2.
     */
    private static final String STRUCT = "000100000000000000000000000000000000000000000000000000000000000000000000";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gives the curve, key pair generator, SM2 encryption and signing parts and the SM3 digest
     * that the tests compare the device against.
     */
    private final SM2 sm2 = SM2.Instance();
    private ILocalDevice device;
    private UnionKeyServer server;

    @Before
    public void setUp() {
        device = SecureCoreDevice.getInstance();
    }

    @After
    public void tearDown() {
        device.SKF_DisconnectDev();
        if (server != null) server.stop();
    }

    /**
     * Builds a public key blob from an uncompressed point encoding (04, X, Y); a rejected encoding
     * fails the test here instead of later.
     */
    private static ECCPublicKeyBlob blob(byte[] encodedPoint) {
        ECCPublicKeyBlob pub = new ECCPublicKeyBlob();
        assertTrue(pub.readFromByteArray(encodedPoint));
        return pub;
    }

    @Test
    public void initialiseAndSetServer() {
        // Before Initialize, enumerating applications is refused with the not-initialised code.
        assertEquals(ResultCode.SAR_NOTINITIALIZEERR, device.SKF_EnumApplication(new ArrayList<>()));
        assertEquals(ResultCode.SAR_OK, device.Initialize(app));
        List<String> apps = new ArrayList<>();
        assertEquals(ResultCode.SAR_OK, device.SKF_EnumApplication(apps));
        // Both calls pass the same empty strings; only the second server in the list separates the
        // refused call from the one accepted below it.
        assertEquals(ResultCode.SAR_INDATALENERR, device.setServerAuthInfo("", "",
                Arrays.asList(new ServerInfo("127.0.0.1", 1), new ServerInfo("127.0.0.1", 2))));
        assertEquals(ResultCode.SAR_OK, device.setServerAuthInfo("", "", Collections.singletonList(new ServerInfo("127.0.0.1", 1))));
    }

    @Test
    public void keyPairAndEncryptionToExternalKey() throws Exception {
        device.Initialize(app);
        // the generated public key is a point of the curve (decodePoint checks it)
        ECCPublicKeyBlob generated = device.generateECCKeyPair().getPublicKey();
        // No assertion is needed: decodePoint throws if the blob's hex, prefixed with 04, is not a
        // point on the curve.
        sm2.ecc_curve.decodePoint(HextoString.string2bytes("04" + generated));

        AsymmetricCipherKeyPair external = sm2.ecc_key_pair_generator.generateKeyPair();
        byte[] message = "secure core message".getBytes();
        ECCCipherBlob cipher = new ECCCipherBlob();
        assertEquals(ResultCode.SAR_OK, device.SKF_ExtECCEncrypt(
                blob(((ECPublicKeyParameters) external.getPublic()).getQ().getEncoded(false)), message, cipher));
        byte[] c1c2c3 = cipher.toByteArray();
        // The private scalar as exactly 32 unsigned big-endian bytes; asUnsignedByteArray
        // left-pads a shorter value with zeros.
        byte[] d = BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) external.getPrivate()).getD());
        assertArrayEquals(message, device.SM2Decrypt(d, c1c2c3));
        byte[] tampered = c1c2c3.clone();
        // In C1C2C3 order the last bytes belong to the hash C3, so flipping one bit there must
        // make decryption fail and return null.
        tampered[tampered.length - 1] ^= 1;
        assertNull(device.SM2Decrypt(d, tampered));
        // GB/T 32918.4 ciphertext: Bouncy Castle's SM2 engine reads it too
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C2C3);
        engine.init(false, external.getPrivate());
        assertArrayEquals(message, engine.processBlock(c1c2c3, 0, c1c2c3.length));

        // split key (local share d1, server share d2): the joint public key decrypts through the shares
        PKI_DATA joint = new PKI_DATA(), d1 = new PKI_DATA(), d2 = new PKI_DATA();
        // Fills the joint public key and the two private shares; encrypting to the joint key below
        // can only be undone with both shares.
        new SM2Utils().generateKeyPair(joint, d1, d2);
        assertEquals(ResultCode.SAR_OK, device.SKF_ExtECCEncrypt(blob(joint.getValue()), message, cipher));
        PKI_DATA serverPart = new PKI_DATA();
        // The server's step uses only share d2 and the ciphertext and yields an intermediate
        // value, not the plaintext.
        sm2.sm2Enc.ECC_decrypt_ph_PartOne_1(d2, new PKI_DATA(cipher.toByteArray()), serverPart);
        SignJni signJni = new SignJni();
        PKI_DATA localPart = new PKI_DATA(), plain = new PKI_DATA();
        // The local step combines share d1 with the server's value; the handle 0 and the number
        // 131328 are passed through as given.
        assertEquals(0, signJni.SDF_ExternalDecrypt_ECC_PartTwo(0L, 131328, d1, serverPart, localPart));
        // The last step turns the combined value and the ciphertext into the plaintext, so the
        // message comes back only after both shares have been used.
        assertEquals(0, signJni.SDF_ExternalDecrypt_ECC_PartOne_2(0L, 131328, localPart, new PKI_DATA(cipher.toByteArray()), plain));
        assertArrayEquals(message, plain.getValue());
    }

    @Test
    public void sm3VectorAndSessionKey() throws Exception {
        // GB/T 32905 example 1, through the PIN hash (SM3 without a public key)
        assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0",
                new ApplicationAndContainerUtils().HashDataWithnotPubKey("abc"));

        // GB/T 32907 example: first block of the SM4 ECB output
        ISessionKeyimp ecb = new ISessionKeyimp(Algorithm.SGD_SM4_ECB.name());
        // The key and the plaintext are the same hex string here.
        ecb.setSymmeKey("0123456789ABCDEFFEDCBA9876543210");
        assertEquals(ResultCode.SAR_OK, ecb.SKF_EncryptInit(new BlockCipherParam()));
        byte[] out = ecb.SKF_Encrypt(HextoString.string2bytes("0123456789ABCDEFFEDCBA9876543210"));
        // The output is cut to its first 16 bytes, so any padding block after the single input
        // block does not affect the comparison.
        assertEquals("681EDF34D206965E86B3E94F536E4246", HextoString.bytes2string(Arrays.copyOf(out, 16)));

        ISessionKeyimp cbc = new ISessionKeyimp(Algorithm.SGD_SM4_CBC.name());
        BlockCipherParam param = new BlockCipherParam();
        // A zero IV; the same parameter object initialises decryption, so both directions use the
        // same IV.
        param.setIV(new byte[16]);
        cbc.SKF_EncryptInit(param);
        // 19 bytes is not a multiple of the 16-byte block, so the round trip also covers a partial
        // last block.
        byte[] data = "nineteen bytes data".getBytes();
        byte[] encrypted = cbc.SKF_Encrypt(data);
        cbc.SKF_DecryptInit(param);
        assertArrayEquals(data, cbc.SKF_Decrypt(encrypted));
    }

    /** The co-signing steps of a container signature, with the server's half computed locally. */
    @Test
    public void coSignedSignatureVerifies() throws Exception {
        device.Initialize(app);
        CoreLib coreLib = new CoreLib();
        PKI_DATA localPub = new PKI_DATA(), localPri = new PKI_DATA();
        // The local key share is made on the native side; its public part comes back inside a
        // larger structure.
        assertEquals(0, coreLib.SDF_GenerateKeyPair_ECC_PartOne(0L, Algorithm.SGD_SM2_1.value(), 256, localPub, localPri));
        // X is read from bytes 36 to 67 and Y from bytes 100 to 131 of that structure; "04" in
        // front makes the uncompressed point that decodePoint accepts.
        String p1 = "04" + HextoString.bytes2string(Arrays.copyOfRange(localPub.getValue(), 36, 68))
                + HextoString.bytes2string(Arrays.copyOfRange(localPub.getValue(), 100, 132));
        // From the local public point the server side makes its own share; the public key of the
        // result is the joint key both shares sign for.
        AsymmetricCipherKeyPair serverShare = sm2.ecc_key_pair_generator.generateKeyPair_PartTwo(
                new ECPublicKeyParameters(sm2.ecc_curve.decodePoint(HextoString.string2bytes(p1)), sm2.ecc_bc_spec));
        ECCPublicKeyBlob joint = blob(((ECPublicKeyParameters) serverShare.getPublic()).getQ().getEncoded(false));
        // The server's private share as a 32-byte value, in the form the signing step takes.
        PKI_DATA d2 = new PKI_DATA(BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) serverShare.getPrivate()).getD()));

        byte[] raw = "contract text".getBytes();
        IHash forJoint = device.SKF_DigestInit(0L, joint, null);
        IHash withDefaultId = device.SKF_DigestInit(0L, joint, "1234567812345678".getBytes());
        // Creating a digest for a different key between the joint key's init and its digest checks
        // that the earlier hash objects keep their own key.
        device.SKF_DigestInit(0L, device.generateECCKeyPair().getPublicKey(), null); // another key's hash object
        byte[] hash = forJoint.SKF_Digest(raw);
        // A null ID and "1234567812345678" give the same digest, so that value is the ID used when
        // none is given.
        assertArrayEquals(hash, withDefaultId.SKF_Digest(raw));

        PKI_DATA q1 = new PKI_DATA(), k1 = new PKI_DATA();
        // The local side picks its random part k1 and gives its point q1, from which the server
        // computes its signature parts.
        assertEquals(0, coreLib.SDF_ExternalSign_ECC_PartOne_1(0L, Algorithm.SGD_SM2_1.value(), q1, k1));
        String q1Point = "04" + HextoString.bytes2string(Arrays.copyOfRange(q1.getValue(), 36, 68))
                + HextoString.bytes2string(Arrays.copyOfRange(q1.getValue(), 100, 132));
        PKI_DATA r = new PKI_DATA(), s2 = new PKI_DATA(), s3 = new PKI_DATA();
        // The server half signs the hash with q1 and its share d2, giving r, s2 and s3.
        assertEquals(0, sm2.sm2Sign.SignData_PartTwo_1(new PKI_DATA(hash), new PKI_DATA(HextoString.string2bytes(q1Point)), d2, r, s2, s3));
        PKI_DATA out = new PKI_DATA();
        // The local half combines its private share, k1 and the server's r, s2 and s3, each as a
        // 32-byte value behind the STRUCT prefix, into the finished signature.
        assertEquals(0, coreLib.SDF_ExternalSign_ECC_PartOne_2(0L, Algorithm.SGD_SM2_1.value(),
                new PKI_DATA(HextoString.string2bytes(STRUCT + HextoString.bytes2string(Arrays.copyOfRange(localPri.getValue(), 36, 68)))),
                k1, new PKI_DATA(HextoString.string2bytes(STRUCT + HextoString.bytes2string(r.getValue()))),
                new PKI_DATA(HextoString.string2bytes(STRUCT + HextoString.bytes2string(s2.getValue()))),
                new PKI_DATA(HextoString.string2bytes(STRUCT + HextoString.bytes2string(s3.getValue()))), out));
        ECCSignatureBlob signature = new ECCSignatureBlob();
        // r is read from bytes 32 to 63 and s from bytes 96 to 127 of the result.
        signature.setR(Arrays.copyOfRange(out.getValue(), 32, 64));
        signature.setS(Arrays.copyOfRange(out.getValue(), 96, 128));

        // The co-signed signature must pass both over the prepared hash and over the raw text,
        // which the device hashes for the joint key itself.
        assertEquals(ResultCode.SAR_OK, device.SKF_ECCVerify(joint, hash, signature));
        assertEquals(ResultCode.SAR_OK, device.SKF_ECCHashAndVerify(joint, raw, signature));
        // One added character changes the hash, so the same signature is refused with SAR_FAIL.
        assertEquals(ResultCode.SAR_FAIL, device.SKF_ECCHashAndVerify(joint, "contract text!".getBytes(), signature));
    }

    /** The user hash (Z) gets the point prefix also for a key whose X begins with the byte 04. */
    @Test
    public void digestForAKeyWhoseXBeginsWith04() throws Exception {
        // Point byte 0 is the 04 prefix, so byte 1 is the first byte of X; about one key in 256
        // has 0x04 there, so the loop takes about 256 tries on average.
        byte[] point;
        do {
            point = ((ECPublicKeyParameters) sm2.ecc_key_pair_generator.generateKeyPair().getPublic()).getQ().getEncoded(false);
        } while (point[1] != 0x04);
        PKI_DATA expected = new PKI_DATA();
        // The expected value comes straight from the SM3 helper with the full point and the
        // default ID, without the device's own handling of the key.
        sm2.sm3Digest.SM32hash(new PKI_DATA("abc".getBytes()), new PKI_DATA(point), new PKI_DATA("1234567812345678".getBytes()), expected);
        assertArrayEquals(expected.getValue(), device.SKF_DigestInit(0L, blob(point), null).SKF_Digest("abc".getBytes()));
    }

    @Test
    public void serverBackedCallsGetTheRefusal() throws Exception {
        // Port 0 lets the server take a free port, which getPort reports for the server list
        // below.
        server = new UnionKeyServer(0);
        // Plain http lets the device reach the local server; the finally block sets https back so
        // later tests are not affected.
        new HttpCode().setHttp("http://");
        try {
            device.Initialize(app);
            device.setServerAuthInfo("", "", Collections.singletonList(new ServerInfo("127.0.0.1", server.getPort())));

            try {
                device.SKF_CreateApplication("certApp", "12345678", "123456789");
                fail("created without the server's consent");
            } catch (SecureCoreException e) {
                // The server does not grant the create, and the device reports this as a file
                // error code.
                assertEquals(ResultCode.SAR_FILEERR.value(), e.getError());
            }
            assertFalse(new File(app.getFilesDir(), "certApp").exists());
            // Nothing was created, so deleting the same name is refused as an invalid application
            // name.
            assertEquals(ResultCode.SAR_APPLICATIONNAMEINVALID, device.SKF_DeleteApplication("certApp", "123456789"));
            // The first recorded request is the create, and its header names business 14 and
            // carries the configured authorisation code.
            assertEquals("14", server.getRequests().get(0).getAsJsonObject("message_header").get("Buss_id").getAsString());
            assertEquals(HttpCode.getAuth_Code(), server.getRequests().get(0).getAsJsonObject("message_header").get("Auth_Code").getAsString());

            // an application as a granted create leaves it: PIN_ID and the local half of the PIN hash
            File dir = new File(app.getFilesDir(), "grantedApp");
            assertTrue(dir.mkdir());
            ApplicationAndContainerUtils utils = new ApplicationAndContainerUtils();
            String pinHash = utils.HashDataWithnotPubKey("12345678");
            // Stores what a granted create leaves: the PIN ID and the first half of the PIN hash's
            // hex (32 of its 64 characters), with the other two values as given.
            utils.storePIN_ID("7", dir.getAbsolutePath(), pinHash.substring(0, pinHash.length() / 2), 0, 6);
            ILocalApplication application = device.SKF_OpenApplication("grantedApp");

            PLong retry = new PLong();
            // A wrong PIN fails against the stored half without asking the server: the request
            // count stays at one.
            assertEquals(ResultCode.SAR_PINERR, application.SKF_VerifyPIN(1, "87654321", retry));
            assertEquals(1, server.getRequests().size());
            // The right PIN passes locally and goes to the server as business 11; the server
            // refuses it and four tries are reported as left.
            assertEquals(ResultCode.SAR_NOTAUTHORIZED, application.SKF_VerifyPIN(1, "12345678", retry));
            assertEquals("11", server.getRequests().get(1).getAsJsonObject("message_header").get("Buss_id").getAsString());
            assertEquals(4, retry.getRetryTime());
            // a refused administrator PIN leaves the user PIN's tries alone
            assertEquals(ResultCode.SAR_NOTAUTHORIZED, application.SKF_VerifyPIN(0, "123456789", retry));
            // Index 1 of RetryCount is the user PIN's counter, still 4 after the refused
            // administrator PIN (type 0).
            assertEquals(4, utils.RetryCount(dir.getAbsolutePath())[1]);
            // a wrong PIN to a container's decrypt costs one try and is reported as such
            try {
                // The container's decrypt checks the PIN before the empty ciphertext is read, so a
                // wrong PIN fails there.
                application.SKF_CreateContainer("con1").SKF_ECCDecrypt("87654321", new ECCCipherBlob());
                fail("decrypted with a wrong PIN");
            } catch (SecureCoreException e) {
                assertEquals(ResultCode.SAR_PINERR.value(), e.getError());
            }
            // The wrong PIN to decrypt takes the user counter from 4 to 3.
            assertEquals(3, utils.RetryCount(dir.getAbsolutePath())[1]);
            // an encryption key as a granted key pair stores it: zero-padded to its hex length; a zero byte inside X
            ILocalContainerimp container = (ILocalContainerimp) application.SKF_OpenContainer("con1");
            // 04, then X as 15 bytes of 0x11, a zero byte and 16 more bytes of 0x11, then Y as 32
            // bytes of 0x22: 65 bytes, 130 hex characters.
            String key = "04" + "11".repeat(15) + "00" + "11".repeat(16) + "22".repeat(32);
            // The file is created with the hex length (130), but 65 bytes are written into it.
            container.SKF_CreateFile("EncPubKey", key.length());
            container.SKF_WriteFile("12345678", "EncPubKey", 0, HextoString.string2bytes(key), key.length() / 2);
            // Export returns all 65 bytes unchanged, so the zero byte inside X is kept and not
            // read as an end.
            assertArrayEquals(HextoString.string2bytes(key), container.SKF_ExportPublicKey(false));
        } finally {
            new HttpCode().setHttp("https://");
        }
    }
}
