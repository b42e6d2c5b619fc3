/*
 * Stand-in for the fingerprint RD-service device app (a device's app, no registry serves it).
 * Under Robolectric, install(pkg) puts a package of that name on the device whose activity
 * answers in.gov.uidai.rdservice.fp.CAPTURE; answer(activity) takes the capture request that
 * activity (or a fragment in it) started, reads its PID_OPTIONS and hands PID_DATA back as the
 * result. With no device attached the reply carries errCode 720 "Device not ready".
 */
package standin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Xml;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class RdService {
    public static final String CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    /** Whether a fingerprint device is plugged in; tests may clear it. */
    public static boolean deviceAttached = true;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String DEVICE_CODE = UUID.randomUUID().toString();

    private RdService() {
    }

    /** Installs an RD-service app with this package name that answers the capture intent. */
    public static void install(String pkg) {
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName capture = new ComponentName(pkg, pkg + ".CaptureActivity");
        pm.addActivityIfNotPresent(capture);
        IntentFilter filter = new IntentFilter(CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(capture, filter);
    }

    /**
     * Answers the capture request that asking started last: PID_DATA (and DNC when no device is
     * attached) comes back with RESULT_OK, as the app returns it. Returns the PID_DATA sent.
     */
    public static String answer(Activity asking) {
        ShadowActivity shadow = Shadows.shadowOf(asking);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null || !CAPTURE.equals(request.intent.getAction())) {
            throw new IllegalStateException("no capture request started: " + (request == null ? null : request.intent));
        }
        if (asking.getPackageManager().queryIntentActivities(request.intent, 0).isEmpty()) {
            throw new IllegalStateException("no RD service installed answers " + request.intent);
        }
        String pid = capture(request.intent.getStringExtra("PID_OPTIONS"), deviceAttached);
        Intent data = new Intent().putExtra("PID_DATA", pid);
        if (!deviceAttached) data.putExtra("DNC", "Device not connected");
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return pid;
    }

    /** The PID_DATA XML the device returns for these PID_OPTIONS. */
    public static String capture(String pidOptionsXml, boolean deviceAttached) {
        if (!deviceAttached) {
            return "<PidData><Resp errCode=\"720\" errInfo=\"Device not ready\" fCount=\"0\" fType=\"0\""
                    + " nmPoints=\"0\" qScore=\"0\"/></PidData>";
        }
        Map<String, String> opts = parse(pidOptionsXml);
        int count = Integer.parseInt(opts.getOrDefault("fCount", "1"));
        String fType = opts.getOrDefault("fType", "0");
        String[] posh = opts.getOrDefault("posh", "UNKNOWN").split(",");
        StringBuilder bios = new StringBuilder(), points = new StringBuilder();
        int quality = 0;
        // fType 0 asks for minutiae (FMR), 1 for images (FIR), 2 for both.
        String[] types = "2".equals(fType) ? new String[]{"FMR", "FIR"} : new String[]{"1".equals(fType) ? "FIR" : "FMR"};
        for (int i = 0; i < count; i++) {
            points.append(i == 0 ? "" : ",").append(25 + RANDOM.nextInt(30));
            quality += 60 + RANDOM.nextInt(40);
            for (String type : types) {
                byte[] template = new byte[64];
                RANDOM.nextBytes(template);
                bios.append("<Bio type=\"").append(type).append("\" posh=\"")
                        .append(esc(posh[Math.min(i, posh.length - 1)])).append("\">")
                        .append(Base64.getEncoder().encodeToString(template)).append("</Bio>");
            }
        }
        String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        String block = "<Pid ts=\"" + ts + "\" ver=\"" + esc(opts.getOrDefault("pidVer", "2.0")) + "\"><Bios>" + bios
                + "</Bios></Pid>";
        // The session key is sent in Skey as plain Base64, unlike a real RD service, which sends
        // it encrypted with the UIDAI public key.
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        String data, hmac;
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            data = Base64.getEncoder().encodeToString(aes.doFinal(block.getBytes(StandardCharsets.UTF_8)));
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(block.getBytes(StandardCharsets.UTF_8));
            hmac = Base64.getEncoder().encodeToString(aes.doFinal(digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return "<PidData><Resp errCode=\"0\" errInfo=\"Success\" fCount=\"" + count + "\" fType=\"" + esc(fType)
                + "\" nmPoints=\"" + points + "\" qScore=\"" + quality / Math.max(1, count) + "\"/>"
                + "<DeviceInfo dpId=\"STANDIN.RD\" rdsId=\"STANDIN.RD.001\" rdsVer=\"1.0.0\" mi=\"STANDIN-FP1\" dc=\"" + DEVICE_CODE + "\">"
                + "<additional_info><Param name=\"env\" value=\"" + esc(opts.getOrDefault("env", "P")) + "\"/>"
                + "</additional_info></DeviceInfo>"
                + "<Skey ci=\"20301231\">" + Base64.getEncoder().encodeToString(key) + "</Skey>"
                + "<Hmac>" + hmac + "</Hmac>"
                + "<Data type=\"" + ("1".equals(opts.get("format")) ? "P" : "X") + "\">" + data + "</Data></PidData>";
    }

    /** Every attribute of the options XML (PidOptions ver, Opts fCount, fType, format, ...). */
    private static Map<String, String> parse(String xml) {
        Map<String, String> attrs = new HashMap<>();
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    for (int i = 0; i < p.getAttributeCount(); i++) attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable PID_OPTIONS: " + xml, e);
        }
        return attrs;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
