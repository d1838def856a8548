/*
 * Drives the certificate screen's javascript bridge the way its page does. Handlers are called on
 * the HXJSBridge interface with a callback id, and each answer is read back from the last
 * javascript the WebView evaluated. Before each test, the SecureCoreDevice singleton is cleared
 * and a UnionKeyServer is built with port 0, its actual port going into
 * ConstantConfig.coServerPort. An HXCertCoreActivity is then started for certManage. The server
 * records requests, so busId can check the business id each server-backed operation sent. tearDown
 * stops the server and puts the static port back.
 */
package com.alnerel.hxcertcore.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alnerel.hxcertcore.activity.HXCertCoreActivity;
import com.alnerel.hxcertcore.bean.ConfigeInfo;
import com.alnerel.hxcertcore.config.ConstantConfig;
import com.alnerel.hxcertcore.hxJSBridge.HXBridgeWebView;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.utils.ApplicationAndContainerUtils;
import com.melvinix.unionkeyservice.UnionKeyServer;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melvinix.securecore.interfaces.SecureCoreDevice;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;

/** The certificate page's calls through the web view's bridge, as the page makes them. */
@RunWith(RobolectricTestRunner.class)
public class HXSafeBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UnionKeyServer server;
    private HXCertCoreActivity screen;
    /**
     * Counts calls so each callback id, and so each awaited answer, is unique within a test.
     */
    private int calls;

    @Before
    public void setUp() throws Exception {
        // The device is one per process; each test here has a new files folder, so a new device.
        java.lang.reflect.Field device = SecureCoreDevice.class.getDeclaredField("instance");
        device.setAccessible(true);
        device.set(null, null);
        server = new UnionKeyServer(0);
        // Set before the screen is built so its server-backed operations reach this server, whose
        // requests busId reads.
        ConstantConfig.coServerPort = server.getPort();
        ConfigeInfo info = new ConfigeInfo();
        info.setOptionType("certManage");
        screen = Robolectric.buildActivity(HXCertCoreActivity.class,
                new Intent(app, HXCertCoreActivity.class).putExtra("ConfigeInfo", info)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // The port is static, so it goes back to 8091 rather than keeping this stopped server's
        // port.
        ConstantConfig.coServerPort = 8091;
    }

    /** Calls a handler as the page's script does and waits for the answer the page's callback gets. */
    private JSONObject call(String handler, String data) throws Exception {
        String id = "cb" + (++calls);
        ((HXBridgeWebView.JSBridge) shadowOf(screen.webView).getJavascriptInterface("HXJSBridge")).callHandler(handler, data, id);
        // The answer may come from another thread, so the loop idles the main looper and polls
        // every 10 ms for up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(screen.webView).getLastEvaluatedJavascript();
            // An answer is recognised by its callback id as the first quoted argument of the
            // evaluated call.
            if (script != null && script.contains("(\"" + id + "\",")) {
                // Wraps the text between the first opening and last closing parenthesis in
                // brackets and parses it as a JSON array. For example, a script ending in
                // ("cb1","{...}") gives ["cb1","{...}"], whose second element is the answer's JSON
                // text.
                JSONArray arguments = new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')) + "]");
                return new JSONObject(arguments.getString(1));
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer to " + handler);
    }

    /**
     * Reads Buss_id from the message_header of the request at the given index, counted in the
     * order the server received them.
     */
    private String busId(int request) {
        return server.getRequests().get(request).getAsJsonObject("message_header").get("Buss_id").getAsString();
    }

    @Test
    public void localOperationsSucceedAndServerBackedOnesGetTheRefusal() throws Exception {
        // verify: local
        X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(new ECDomainParameters(sm2.getCurve(), sm2.getG(), sm2.getN()), new SecureRandom()));
        AsymmetricCipherKeyPair keyPair = generator.generateKeyPair();
        // PlainDSAEncoding emits the signature as fixed-length r then s rather than DER.
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        signer.init(true, keyPair.getPrivate());
        byte[] text = "contract text".getBytes();
        signer.update(text, 0, text.length);
        String signature = Hex.toHexString(signer.generateSignature());
        // The public key goes as the uncompressed point, hex encoded.
        String pubKey = Hex.toHexString(((ECPublicKeyParameters) keyPair.getPublic()).getQ().getEncoded(false));
        JSONObject verified = call("verifySignData", "{\"pubKey\":\"" + pubKey + "\",\"data\":\"contract text\",\"signature\":\"" + signature + "\"}");
        assertEquals("success", verified.getString("rslt"));

        // create application: the co-signing server refuses
        JSONObject created = call("createApplication", "{\"appName\":\"certApp\",\"userPin\":\"12345678\",\"adminPin\":\"123456789\"}");
        assertEquals("fail", created.getString("rslt"));
        assertEquals(ResultCode.SAR_FILEERR.toString(), created.getString("errorMsg"));
        // Creation was the first server request, and it must carry business id 14.
        assertEquals("14", busId(0));
        assertFalse(new File(app.getFilesDir(), "certApp").exists());

        // an application as a granted create leaves it
        File dir = new File(app.getFilesDir(), "grantedApp");
        dir.mkdir();
        ApplicationAndContainerUtils utils = new ApplicationAndContainerUtils();
        String pinHash = utils.HashDataWithnotPubKey("12345678");
        // Stores the first half of the PIN hash under id 7. The PIN checks below accept 12345678
        // against it and reject 87654321.
        utils.storePIN_ID("7", dir.getAbsolutePath(), pinHash.substring(0, pinHash.length() / 2), 0, 6);

        // sign key generation: the container is made, the key share is refused by the server
        JSONObject generated = call("genSignKeyPair", "{\"appName\":\"grantedApp\",\"conName\":\"con1\",\"pin\":\"12345678\","
                + "\"identifyType\":\"1\",\"identifyValue\":\"91330000MA0000000X\"}");
        assertEquals("fail", generated.getString("rslt"));
        // Key generation is the second server request, with business id 1.
        assertEquals("1", busId(1));

        // certificates of a download result: written into the container, answered as a certificate record
        byte[] cert = {0x30, (byte) 0x82, 1, 2, 3};
        JSONObject imported = call("importCertificate", "{\"appName\":\"grantedApp\",\"pin\":\"12345678\",\"certDwnResult\":{"
                + "\"conName\":\"con1\",\"certId\":\"C1\",\"corpid\":\"P1\",\"certContent\":\"MIIBAgM=\","
                + "\"signCertInfo\":{\"subjectDN\":\"CN@Example Co@91330000MA0000000X\",\"serialNumber\":\"0A1B\"}}}");
        assertEquals("success", imported.getString("rslt"));
        assertArrayEquals(cert, Files.readAllBytes(new File(dir, "con1/signCert").toPath()));
        JSONObject record = imported.getJSONObject("certInfo");
        // subjectDN's parts are separated by @, and the second one becomes cN. So "CN@Example
        // Co@91330000MA0000000X" gives "Example Co".
        assertEquals("Example Co", record.getString("cN"));
        assertEquals("C1", record.getString("certId"));
        assertEquals("P1", record.getString("corpid"));

        // PIN verification: checked locally, then refused by the server
        assertEquals(ResultCode.SAR_PINERR.toString(), call("verifyPIN", "{\"appName\":\"grantedApp\",\"pin\":\"87654321\"}").getString("errorMsg"));
        JSONObject pin = call("verifyPIN", "{\"appName\":\"grantedApp\",\"pin\":\"12345678\"}");
        assertEquals(ResultCode.SAR_NOTAUTHORIZED.toString(), pin.getString("errorMsg"));
        // The last request recorded must be the correct PIN's verification, with business id 11.
        assertEquals("11", busId(server.getRequests().size() - 1));

        // delete the container: local
        assertEquals("success", call("deleteContainer", "{\"appName\":\"grantedApp\",\"conName\":\"con1\"}").getString("rslt"));
        assertFalse(new File(dir, "con1").exists());
    }

    @Test
    public void liveAuthAsksForTheCameraThenStartsTheLiveness() throws Exception {
        ((HXBridgeWebView.JSBridge) shadowOf(screen.webView).getJavascriptInterface("HXJSBridge"))
                .callHandler("startLiveAuth", "{\"liveUrl\":\"http://127.0.0.1:" + server.getPort() + "/live/none\"}", "cbLive");
        shadowOf(Looper.getMainLooper()).idle();
        // The camera request must use request code 777, which is fed back below.
        assertEquals(777, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Grants the permission in the shadow and delivers the result by hand, as the system would
        // after the user accepts.
        screen.onRequestPermissionsResult(777, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        long end = System.currentTimeMillis() + 10000;
        String script = null;
        // Polls up to 10 seconds for an evaluated script that mentions cbLive, idling the looper
        // each time.
        while (System.currentTimeMillis() < end && (script == null || !script.contains("cbLive"))) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(screen.webView).getLastEvaluatedJavascript();
        }
        // the liveness session address answers 404: the page hears the failure
        JSONObject answer = new JSONObject(new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')) + "]").getString(1));
        assertEquals("fail", answer.getString("rslt"));
        // errorMsg joins the liveness url and the HTTP status, for example the url followed by "
        // ,code = 404".
        assertEquals("http://127.0.0.1:" + server.getPort() + "/live/none ,code = 404", answer.getString("errorMsg"));

        // without a session address the liveness cannot start: the page hears that too
        JSONObject unstarted = call("startLiveAuth", "{}");
        assertEquals("fail", unstarted.getString("rslt"));
        assertEquals("获取活体授权失败", unstarted.getString("errorMsg"));
    }
}
