/*
 * Supplies proxy settings and per-request proxy authentication headers for sending traffic through
 * a carrier free-flow proxy. createConfig picks a proxy host from the active network type found by
 * getNetType, so init must store a context before it is called. getHeader copies the last value of
 * each original request header, then adds either a Basic credential or a Digest answer built from
 * the challenge in the FreeFlowResponse. A 407 code goes to the CONNECT path and every other code
 * goes to the plain HTTP path. The HTTP path remembers the last challenge and keeps a static nonce
 * counter, so later calls without a fresh challenge can reuse the nonce.
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;
import com.ximalaya.ting.android.player.MD5;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicomProxyProvider implements IFreeFlowBase {
    // 开发者配置的AppKey
    public static final String APPKEY = "YOUR_APP_KEY";
    // 开发者配置的加密Key
    public static final String KEY = "YOUR_SECRET_KEY";

    // 流量包网络
    public static final int TYPE_NET = 2;
    //  Wap或者自带流量包网络
    public static final int TYPE_WAP = 1;
    // 非上述两类网络
    public static final int TYPE_OTHER = 0;

    // 接口是否启用Basic认证
    public static boolean useBasic = false;

    /** HTTP认证未通过的回复码 */
    public static final int HTTP_AUTH_CODE = 401;
    /** HTTPS认证未通过的回复码 */
    public static final int HTTPS_AUTH_CODE = 407;

    private static final String HTTP_RES_HEADER = "WWW-Authenticate";
    private static final String HTTP_REQ_HEADER = "Authorization";

    private static final String TCP_RES_HEADER = "Proxy-Authenticate";
    private static final String TCP_REQ_HEADER = "Proxy-Authorization";

    /**
     * Static, so it is shared by every instance. It holds the nonce count for the remembered
     * nonce: it is set to 1 on a fresh nonce and incremented on each reuse.
     */
    public static AtomicInteger ncNum = new AtomicInteger(1);
    /**
     * Written only by getHttpAuthHeader when a Digest challenge arrives, and read back when a
     * later response carries none; they stay null until the first challenge.
     */
    private String lastNonce, lastRealm,lastQop,lastAlgorithm;

    private Context mContext;

    /**
     * Public and mutable; createConfig reads these fields on each call, so changes take effect on
     * the next config.
     */
    public String NET_PROXY_HOST = "freeflow-proxy.example";
    public String WAP_PROXY_HOST = "freeflow-proxy.example";

    /**
     * Builds "Basic " plus the Base64 of "APPKEY:KEY", using the platform default charset because
     * getBytes is called without one.
     */
    private String getAuthorization() {
        String user_pwd = APPKEY + ":" + KEY;
        byte[] fcodebys = user_pwd.getBytes();
        return "Basic " + BASE64Encoder.encode(fcodebys);
    }

    /**
     * Answers a WWW-Authenticate Digest challenge for an ordinary proxied request and returns null
     * when response is null.
     */
    private String getHttpAuthHeader(FreeFlowResponse response) {
        String rtn = null;
        String nonce = null, realm = null, algorithm = null, qop = null;
        String nc = null;
        if (response != null) {
            /** 获取nonce和realm */
            if (response.responseHeaders != null && response.responseHeaders.get(UnicomProxyProvider.HTTP_RES_HEADER) != null) {
                List<String> authenticates = response.responseHeaders.get(UnicomProxyProvider.HTTP_RES_HEADER);
                // When several Digest challenges are present, each one overwrites the fields, so
                // the last one wins.
                for (String auth : authenticates) {
                    if (auth.contains("Digest")) {
                        nonce = getHttpValue(auth, "nonce");
                        qop = getHttpValue(auth,"qop");
                        realm =getHttpValue(auth,"realm");
                        algorithm =  getHttpValue(auth, "algorithm");
                        lastNonce = nonce;
                        lastQop = qop;
                        lastRealm = realm;
                        lastAlgorithm = algorithm;
                    }
                }
            }
            // No fresh nonce, so the remembered challenge is reused with the next count. For
            // example, a counter at 1 becomes 2, which has one digit, so seven zeros are added to
            // give "00000002". A value of 123 gives "00000123".
            if (nonce == null) {
                nonce = lastNonce;
                qop = lastQop;
                realm = lastRealm;
                algorithm = lastAlgorithm;

                int numbs = ncNum.incrementAndGet();
                int zeroPad = 8 - String.valueOf(numbs).length();
                StringBuilder ncb = new StringBuilder();
                if (zeroPad > 0) {
                    for (int i = 0; i < zeroPad; i++) {
                        ncb.append("0");
                    }
                }
                ncb.append(numbs);
                nc = ncb.toString();
            } else {
                // 获取到新的nonce时，认证次数记录置1
                ncNum.set(1);
                nc = "00000001";
            }

            // 把http method和url解析为uri
            String method = response.method;
            String uri = "";
            if (response.url != null) {
                // Only the encoded path enters uri, without query or host. A null url leaves uri
                // empty, so ha2 becomes just "method:".
                uri = Uri.parse(response.url).getEncodedPath();
            }

            /** 生成cnonce（当前秒数的MD5） */
            String cnonce = MD5.md5(String.valueOf(System.currentTimeMillis() / 1000));

            /** 生成动态密码response */
            // 公式：
            // if qop == auth or auth-int: <HA1>:<unq(nonce-value)>:<nc-value>:<unq(cnonce-value)>:<unq(qop-value)>:<HA2>
            // if qop missing,: <HA1>:<unq(nonce-value)>:<HA2>
            String ha1 = APPKEY + ":" + realm + ":" + KEY;
            String ha2 = method + ":" + uri;
            // The qop form of the formula is always used here, whether or not the challenge
            // carried a qop value.
            String response1 = MD5.md5(MD5.md5(ha1) + ":" + nonce + ":" + nc + ":" + cnonce + ":" + qop + ":" + MD5.md5(ha2));

            // If the hash helper yields null, no header is built, and getHeader then adds no
            // Authorization or Proxy-Connection entry.
            if (response1 == null) {
                return rtn;
            }

            /** 生成authorization */
            StringBuilder builder = new StringBuilder();
            // Fields are joined by commas without spaces, and nc is left unquoted. Only this path
            // sends algorithm; the CONNECT path omits it.
            builder.append(String.format("Digest username=\"%s\",", APPKEY));
            builder.append(String.format("realm=\"%s\",", realm));
            builder.append(String.format("nonce=\"%s\",", nonce));
            builder.append(String.format("uri=\"%s\",", uri));
            builder.append(String.format("algorithm=\"%s\",", algorithm));
            builder.append(String.format("cnonce=\"%s\",", cnonce));
            builder.append(String.format("nc=%s,", nc));
            builder.append(String.format("qop=\"%s\",", qop));
            builder.append(String.format("response=\"%s\"", response1));
            rtn = builder.toString();
        }
        return rtn;
    }

    /**
     * Finds the first key="..." in the header and returns the text between the quotes. An unquoted
     * value such as algorithm=MD5 yields null. For example, with auth Digest realm="r1",
     * nonce="abc" and key nonce, the first match is nonce="abc" and the method returns abc.
     */
    private static String getHttpValue(String auth, String key) {
        String value = null;
        Matcher m1 = Pattern.compile(key + "=\"[^\"]+\"").matcher(auth);
        if (m1.find()) {
            String nc1 = m1.group();
            Matcher m2 = Pattern.compile("\"[^\"]+\"").matcher(nc1);
            if (m2.find()) {
                String key1 = m2.group();
                value = key1.substring(1, key1.length() - 1);
            }
        }
        return value;
    }

    /**
     * The CONNECT challenge is answered with a fixed nonce count of 00000001 and no stored state.
     * HA2 is "CONNECT:host:port". When the URL has no explicit port, the scheme's default port
     * appears in both HA2 and uri.
     */
    private String getHttpsAuthHeader(FreeFlowResponse response) {
        String rtn = null;
        String nonce = null, realm = null, qop = null;
        if (response != null && response.responseHeaders != null) {
            List<String> authenticates = response.responseHeaders.get(TCP_RES_HEADER);
            String host = null;
            int port = 0;
            if (response.url != null) {
                Uri u = Uri.parse(response.url);
                host = u.getHost();
                port = u.getPort() != -1 ? u.getPort() : ("https".equalsIgnoreCase(u.getScheme()) ? 443 : 80);
            }
            // The value is based on whole seconds, so two headers built in the same second share a
            // cnonce.
            String cnonce = MD5.md5(String.valueOf(System.currentTimeMillis() / 1000));
            // Non-Digest challenges are ignored. Among several Digest challenges, the last one
            // supplies nonce, qop and realm.
            for (String auth : authenticates) {
                // 处理Digest认证， 其他认证方式不处理
                if (auth.contains("Digest")) {
                    nonce = getHttpValue(auth, "nonce");
                    qop = getHttpValue(auth,"qop");
                    realm =getHttpValue(auth,"realm");
                }
            }
            // 生成动态密码response
            // 公式：
            // if qop == auth or auth-int: <HA1>:<unq(nonce-value)>:<nc-value>:<unq(cnonce-value)>:<unq(qop-value)>:<HA2>
            // if qop missing,: <HA1>:<unq(nonce-value)>:<HA2>
            String ha1 = APPKEY + ":" + realm + ":" + KEY;
            String ha2 = "CONNECT:" + String.format("%s:%d", host, port);
            String responeseStr = MD5.md5(MD5.md5(ha1) + ":" + nonce + ":" + "00000001" + ":" + cnonce + ":" + qop + ":" + MD5.md5(ha2));
            if (responeseStr == null) {
                return rtn;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(String.format("Digest username=\"%s\",", APPKEY));
            builder.append(String.format("realm=\"%s\",", realm));
            builder.append(String.format("nonce=\"%s\",", nonce));
            // uri repeats the host:port that follows "CONNECT:" in ha2, so the server hashes the
            // same string it receives.
            builder.append(String.format("uri=\"%s:%d\",", host, port));
            builder.append(String.format("cnonce=\"%s\",", cnonce));
            builder.append(String.format("nc=%s,", "00000001"));
            builder.append(String.format("qop=\"%s\",", qop));
            builder.append(String.format("response=\"%s\"", responeseStr));
            rtn = builder.toString();
        }
        return rtn;
    }

    /**
     * The JVM creates the instance once, when getInstance first touches the holder class.
     */
    private static class HolderClass {
        private static final UnicomProxyProvider instance = new UnicomProxyProvider();
    }

    public static UnicomProxyProvider getInstance() {
        return HolderClass.instance;
    }


    @Override
    public synchronized Config createConfig() {
        String host;
        int netType = getNetType(mContext);
        if (netType == TYPE_NET) {
            host = NET_PROXY_HOST;
        } else {
            host = WAP_PROXY_HOST;
        }
        Config config = new Config();
        config.useProxy = true;
        config.proxyHost = host;
        config.proxyPort = 8080;
        config.httpsProxyPort = 8143;
        config.connectionTimeOut = 5000;
        config.readTimeOut = 5000;
        config.writeTimeOut = 5000;
        config.mobileNetworkType = 1;
        return config;
    }

    @Override
    public synchronized Map<String, String> getHeader(FreeFlowResponse response) {
        Map<String, String> rtn = new HashMap<>();
        // useBasic is static, so switching it changes the header for every caller. In Basic mode
        // the original request headers are not copied.
        if (useBasic) {
            rtn.put(HTTP_REQ_HEADER, getAuthorization());
        } else {
            /** 将原始请求头添加到构造的请求头中 */
            Map<String, List<String>> requestHeaders = response.requestHeaders;
            if (requestHeaders != null && !requestHeaders.isEmpty()) {
                Set<Map.Entry<String, List<String>>> entrySet = requestHeaders.entrySet();
                Iterator<Map.Entry<String, List<String>>> it = entrySet.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, List<String>> entry = it.next();
                    List<String> list = entry.getValue();
                    if (list == null || list.size() == 0) {
                        continue;
                    }
                    // Only the last value of a multi-valued header is kept. An Authorization or
                    // Proxy-Authorization entry copied here is replaced if an authentication
                    // header is built below.
                    rtn.put(entry.getKey(), list.get(list.size() - 1));
                }
            }
            
            String authorization = null;
            try {
                // Only 407 takes the CONNECT path; 401 and every other code are answered with the
                // WWW-Authenticate logic.
                if (response.code == UnicomProxyProvider.HTTPS_AUTH_CODE) {
                    authorization = getHttpsAuthHeader(response);
                    if (authorization != null) {
                        rtn.put(TCP_REQ_HEADER, authorization);
                        rtn.put("Proxy-Connection", "Keep-Alive");
                    }
                } else {
                    authorization = getHttpAuthHeader(response);
                    if (authorization != null) {
                        rtn.put(HTTP_REQ_HEADER, authorization);
                        rtn.put("Proxy-Connection", "Keep-Alive");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return rtn;
    }

    /**
     * Stores the application context rather than the one passed in; this must run before
     * createConfig, which hands mContext to getNetType.
     */
    public void init(@NonNull Context context){
        mContext =  context.getApplicationContext();
    }

    /**
     * Wi-Fi maps to TYPE_OTHER. A mobile network maps to TYPE_NET when its extra info, lowercased,
     * contains "net", and to TYPE_WAP otherwise, including when the extra info is null. No
     * available network maps to TYPE_OTHER.
     */
    public static int getNetType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // WIFI网络
                return TYPE_OTHER;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 手机网络
                String netType = info.getExtraInfo();
                if (netType != null) {
                    netType = netType.toLowerCase();
                }
                if (netType != null && netType.contains("net")) {
                    // 流量包网络
                    return TYPE_NET;
                } else {
                    // wap或者自带流量包网络，都使用Wap代理地址
                    return TYPE_WAP;
                }
            }
        } else {
            // 无网络
            return TYPE_OTHER;
        }
        // Reached when an active network is available but is neither Wi-Fi nor mobile.
        return TYPE_OTHER;
    }

}
