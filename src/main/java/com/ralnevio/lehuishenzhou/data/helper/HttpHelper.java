/*
 * Sends one SOAP call per request on a new thread and routes the parsed reply back. send builds
 * the address and starts the thread. request wraps the Param map in an envelope and posts it. It
 * then takes the text between the return tags, reads it as JSON with code, msg and data, and lets
 * Gson turn data into beanClass or a list of it. The outcome goes to the fragment's onNetResponse
 * on the main looper or, when there is no fragment, to the given handler. Calls share no state
 * apart from the compiled pattern.
 */
package com.ralnevio.lehuishenzhou.data.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.lehuishenzhou.base.BaseFragment;
import com.ralnevio.lehuishenzhou.core.http.HttpConfig;
import com.ralnevio.lehuishenzhou.core.utils.OLog;
import com.ralnevio.lehuishenzhou.core.utils.StringUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** SOAP 请求：后台线程发送，结果在主线程交给 fragment 的 dispatchNetResponse 或 handler */
public class HttpHelper {
    /**
     * The pattern is greedy and DOTALL, so a match runs from the first opening return tag to the
     * last closing one, across line breaks.
     */
    private static final Pattern RETURN = Pattern.compile("<return>(.*)</return>", Pattern.DOTALL);

    /**
     * @param url 服务地址，为空时用 HttpConfig 的 SOAP 服务
     * @param showProgress 进度框由界面自己显示，这里不处理
     * @param isList 数据是 beanClass 的列表
     * @param handler fragment 为空时接收结果：what 1 为 NetStatus，what 2 为没有回答
     */
    public static void send(final BaseFragment fragment, Context context, String url, HttpConfig.RequestMode mode,
                            boolean showProgress, final Map<String, Object> params, final Class<?> beanClass,
                            final boolean isList, final int requestCode, final Handler handler) {
        // An empty url gives serverUrl plus /soap. Otherwise url is appended to serverUrl, so a
        // non-empty url acts as a path on that server.
        final String address = HttpConfig.serverUrl + (StringUtils.isEmpty(url) ? "/soap" : url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NetStatus status = request(address, params, beanClass, isList);
                if (fragment == null) {
                    if (handler != null) {
                        // what is 2 when no reply could be parsed and 1 otherwise. arg1 carries
                        // requestCode and obj the status, which is null when what is 2.
                        handler.obtainMessage(status == null ? 2 : 1, requestCode, 0, status).sendToTarget();
                    }
                    // With neither a fragment nor a handler, the result is dropped.
                    return;
                }
                // The fragment callback is posted to the main looper because request ran on this
                // background thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == null) {
                            // A failed call reports code -1 with an empty msg and null data.
                            fragment.onNetResponse("-1", requestCode, "", null);
                        } else {
                            // Only code 500 passes the parsed object as the last argument; any
                            // other code passes msg there instead.
                            fragment.onNetResponse(status.info, requestCode, status.msg,
                                    "500".equals(status.info) ? status.object : status.msg);
                        }
                    }
                });
            }
        }).start();
    }

    /** 发送信封并解析回答，没有回答时为 null */
    private static NetStatus request(String address, Map<String, Object> params, Class<?> beanClass, boolean isList) {
        try {
            // The method name sits in the map under Param.METHOD. It names both the body element
            // and the SOAPAction header.
            String method = String.valueOf(params.get(Param.METHOD));
            StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                    + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + method + ">");
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Every other entry becomes a child element, in the map's insertion order, with
                // its value run through escape.
                if (!Param.METHOD.equals(e.getKey())) {
                    body.append('<').append(e.getKey()).append('>').append(escape(String.valueOf(e.getValue())))
                            .append("</").append(e.getKey()).append('>');
                }
            }
            body.append("</").append(method).append("></soap:Body></soap:Envelope>");
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", method);
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // The \A delimiter makes Scanner return the whole response as one token. An empty body
            // makes next throw, and the catch turns that into null.
            Matcher m = RETURN.matcher(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            if (!m.find()) {
                return null;
            }
            // The returned text is XML-escaped JSON, so it is unescaped before parsing. A
            // non-object reply or a missing code field throws and ends as null.
            JsonObject json = JsonParser.parseString(unescape(m.group(1))).getAsJsonObject();
            NetStatus status = new NetStatus();
            status.info = json.get("code").getAsString();
            // msg falls back to an empty string when it is absent or JSON null.
            status.msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
            JsonElement data = json.get("data");
            // data is parsed only when a bean class is given and data is present and not JSON
            // null; otherwise object stays null. With isList and FindProdListBean, the target type
            // is List<FindProdListBean>.
            if (beanClass != null && data != null && !data.isJsonNull()) {
                status.object = new Gson().fromJson(data, isList
                        ? TypeToken.getParameterized(List.class, beanClass).getType() : beanClass);
            }
            return status;
        } catch (Exception e) {
            // Any failure (connection, parsing or a missing field) is logged with the address and
            // becomes null, which send treats as no reply.
            OLog.log("HttpHelper", address + ": " + e);
            return null;
        }
    }

    private static String escape(String s) {
        // & is replaced first so the entities added after it are not escaped again. For example,
        // a<b&c becomes a&lt;b&amp;c.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s) {
        // &amp; is decoded last, so &amp;lt; yields the text &lt; rather than <.
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }
}
