package net.idik.lib.cipher.so;

import app.ads.ui.CryptoUtils;

/**
 * Stand-in for the build-time generated native string store. Its values are its own: every key,
 * tag and JSON key is the getter's own name, the AES key is a 16-byte key of its own, and the
 * addresses point at this machine's stand-in backend (stubs/.../backend), taken from the settings
 * {@code backend.host} (default localhost) and {@code backend.port} (default 8765).
 */
public class CipherClient {

    private static String host() {
        return System.getProperty("backend.host", "localhost");
    }

    private static String port() {
        return System.getProperty("backend.port", "8765");
    }

    private static String encrypted(String text) {
        try {
            return CryptoUtils.encrypt(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String path(String name) {
        return ":" + port() + "/" + name;
    }

    public static String solcue() { return "StandInCipherKey"; }

    public static String adtype() { return encrypted("http://" + host() + path("adtype")); }

    public static String adtypeold() { return encrypted("http://" + host() + path("adtypeold")); }

    /** Base address {@code scheme://host}; the HTTP port rides in the path getters. */
    public static String ip() { return encrypted("http://" + host()); }

    public static String iub2() { return path("iub2"); }

    public static String ncurlg() { return path("ncurlg"); }

    public static String ncurld() { return path("ncurld"); }

    public static String cturlg() { return path("cturlg"); }

    public static String cturld() { return path("cturld"); }

    public static String ru2() { return path("ru2"); }

    public static String app_name() { return "app_name"; }

    public static String info_chat() { return "info_chat"; }

    public static String info_rtc() { return "info_rtc"; }

    public static String up_info() { return "up_info"; }

    public static String ids_type_1() { return "ids_type_1"; }

    public static String ids_type_2() { return "ids_type_2"; }

    public static String place_type_1() { return "place_type_1"; }

    public static String place_type_2() { return "place_type_2"; }

    public static String ad_platform() { return "ad_platform"; }

    public static String livetalk() { return "livetalk"; }

    public static String vcptcc() { return "vcptcc"; }

    public static String version_cd() { return "version_cd"; }

    public static String up_priority() { return "up_priority"; }

    public static String servicefg() { return "servicefg"; }

    public static String blckedcheck() { return "blckedcheck"; }

    public static String checknum() { return "checknum"; }

    public static String tcondpar() { return "tcondpar"; }

    public static String init() { return "init"; }

    public static String cuid() { return "cuid"; }

    public static String cuname() { return "cuname"; }

    public static String cuimg() { return "cuimg"; }

    public static String ivcall() { return "ivcall"; }

    public static String rtcjsn() { return "rtcjsn"; }

    public static String sdp() { return "sdp"; }

    public static String lclsetlcl() { return "lclsetlcl"; }

    public static String lclsetlcldes() { return "lclsetlcldes"; }
}
