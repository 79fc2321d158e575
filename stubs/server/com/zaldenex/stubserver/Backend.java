// Stands in for the app's backend (the four Retrofit services under com.zaldenex.baseservicemodel):
// the work behind each endpoint, on the catalogue in catalogue.json and on users, tokens, SMS codes
// and saved data kept in memory.
package com.zaldenex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Serves the app's endpoints from one in-memory state. reset() loads catalogue.json, puts the host
 * into each {host} and a formatted time N minutes from now into each {now+N} or {now-N}, then
 * rebuilds the shop, class and user maps and clears tokens, codes and uploads. handle() lets a
 * request through only for sys/getinittoken.do or a known token, runs answer()'s switch, and turns
 * a Refused into an "N" envelope; an unknown endpoint's NoSuchElementException passes out. SMS
 * codes are keyed by purpose and phone and removed once matched. reset, handle, media and file are
 * synchronized on the instance.
 */
final class Backend {

    /** The secret the app opens the issued private key with: its CryptoUtils.decrypt("", privatekey). */
    static final String SHARED_SECRET = "";
    /** Shops per page of the main page, "more" and search. */
    static final int SHOPS_PER_PAGE = 4;
    /** Lessons per page of a chapter's "mlist". */
    static final int LESSONS_PER_PAGE = 4;

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern NOW = Pattern.compile("\\{now([+-]\\d+)\\}");
    private static final String[] SHOP_KEYS = {"imgurl", "je", "lx", "mc", "ms", "shopid"};
    private static final String[] SHOP_INFO_KEYS = {"shopid", "mc", "je", "lx", "imgurl", "ktshoptwoid",
            "spid", "roomid", "ktzbid", "hfid", "kssj", "jssj"};
    private static final String[] ADDRESS_KEYS = {"tel", "xm", "province", "city", "area", "address"};

    /** A file sent in a multipart request. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A registered user; the first fields load from the catalogue under the same names. */
    static final class User {
        long xsid, tel, vlen; // vlen: seconds studied
        String pwd, xm, nc, txurl;
        JsonObject address;
        JsonArray orders = new JsonArray();
        final Map<Long, Map<Long, Long>> playTimes = new HashMap<>(); // class -> lesson -> position
        final Map<Long, long[]> lastLesson = new HashMap<>(); // class -> {chapter, lesson}
        final Map<Long, String> lastWatched = new HashMap<>(); // class -> time
        final Map<Long, JsonObject> ratings = new HashMap<>(); // class -> {pjxs, pjwb}
    }

    private static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private final String host;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private String catalogueText;
    private JsonObject cat;
    private final Map<Long, JsonObject> shops = new LinkedHashMap<>();
    private final Map<Long, JsonObject> classes = new LinkedHashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> private key
    private final Map<String, Integer> codes = new HashMap<>(); // purpose:phone -> SMS code
    private final Map<String, byte[]> files = new HashMap<>(); // uploads, by path under /files/
    private long nextUserId;

    Backend(String host) {
        this.host = host;
        reset();
    }

    /** Reloads the catalogue and forgets every token, code, user change and upload. */
    synchronized void reset() {
        String text;
        try (InputStream in = Backend.class.getResourceAsStream("catalogue.json")) {
            if (in == null) {
                throw new IllegalStateException("catalogue.json is not on the class path");
            }
            text = new String(readAll(in), StandardCharsets.UTF_8).replace("{host}", host);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long now = System.currentTimeMillis();
        Matcher m = NOW.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, time(now + Long.parseLong(m.group(1)) * 60000L));
        }
        catalogueText = m.appendTail(sb).toString();
        cat = gson.fromJson(catalogueText, JsonObject.class);
        shops.clear();
        classes.clear();
        users.clear();
        tokens.clear();
        codes.clear();
        files.clear();
        for (JsonElement e : cat.getAsJsonArray("shops")) {
            shops.put(e.getAsJsonObject().get("shopid").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : cat.getAsJsonArray("classes")) {
            classes.put(e.getAsJsonObject().get("kcid").getAsLong(), e.getAsJsonObject());
        }
        nextUserId = 1;
        for (JsonElement e : cat.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            users.put(u.xsid, u);
            nextUserId = Math.max(nextUserId, u.xsid + 1);
        }
    }

    /**
     * Answers one endpoint with {"code","msg","data"}: "Y" done, "L" token unknown, "N" refused.
     *
     * @throws NoSuchElementException for an endpoint the app does not have
     */
    synchronized JsonObject handle(String endpoint, Map<String, String> f, Upload upload) {
        try {
            if (!endpoint.equals("sys/getinittoken.do") && !tokens.containsKey(p(f, "token"))) {
                return envelope("L", "登录信息已失效，请重新进入", null);
            }
            return envelope("Y", "成功", answer(endpoint, f, upload));
        } catch (Refused r) {
            return envelope("N", r.getMessage(), null);
        }
    }

    private static JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject o = obj("code", code, "msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private JsonElement answer(String endpoint, Map<String, String> f, Upload upload) {
        switch (endpoint) {
            // ---- sys: token, login, register, SMS codes, version
            case "sys/getinittoken.do": {
                required(f, "psdcode", "缺少参数");
                String token = hex(16), key = hex(16);
                tokens.put(token, key);
                return obj("token", token, "privatekey", encrypt(SHARED_SECRET, key));
            }
            case "sys/getxstype.do": {
                String tel = phone(f);
                return userByTel(tel) != null ? obj("xstype", "old", "yzmcode", 0)
                        : obj("xstype", "new", "yzmcode", newCode("register", tel));
            }
            case "sys/getregisteryzmcode.do":
                return obj("yzmcode", newCode("register", unregistered(f)));
            case "sys/getquickyzmcode.do":
                return obj("yzmcode", newCode("quick", phone(registered(f))));
            case "sys/getforgetyzmcode.do":
                return obj("yzmcode", newCode("forget", phone(registered(f))));
            case "sys/getktregister.do": {
                String tel = unregistered(f);
                String pwd = required(f, "pwd", "密码不能为空");
                checkCode("register", tel, f);
                User u = new User();
                u.xsid = nextUserId++;
                u.tel = Long.parseLong(tel);
                u.pwd = pwd;
                u.xm = "";
                u.nc = "学员" + tel.substring(7);
                u.txurl = "";
                users.put(u.xsid, u);
                return user(u);
            }
            case "sys/getktlogin.do": {
                User u = registered(f);
                if (!u.pwd.equals(p(f, "pwd"))) {
                    throw new Refused("密码错误");
                }
                return user(u);
            }
            case "sys/getquicklogin.do": {
                User u = registered(f);
                checkCode("quick", phone(u), f);
                return user(u);
            }
            case "sys/getforgetpwd.do": {
                User u = registered(f);
                String pwd = required(f, "pwd", "密码不能为空");
                checkCode("forget", phone(u), f);
                u.pwd = pwd;
                return user(u);
            }
            case "sys/getktversion.do":
                return cat.get("version");
            // ---- main page, search, menus, shop lists
            case "ktindex/getmainpage.do": {
                JsonArray labels = new JsonArray(), banners = new JsonArray();
                for (JsonElement e : cat.getAsJsonArray("labels")) {
                    labels.add(pick(e.getAsJsonObject(), "id", "mc"));
                }
                for (JsonElement e : cat.getAsJsonArray("banners")) {
                    banners.add(pick(e.getAsJsonObject(), "imgurl", "ljurl"));
                }
                return obj("bqlist", labels, "lbtlist", banners, "shoplist", page(labelShops(f), 1));
            }
            case "ktindex/getshopmore.do":
                return obj("shoplist", page(labelShops(f), pageIndex(f)));
            case "ktindex/getsearchhot.do": {
                JsonArray list = new JsonArray();
                for (JsonElement e : cat.getAsJsonArray("hotwords")) {
                    list.add(obj("mc", e));
                }
                return obj("list", list);
            }
            case "ktindex/getsearchjg.do": {
                String word = required(f, "val", "请输入搜索内容").toLowerCase();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject s : shops.values()) {
                    if ((s.get("mc").getAsString() + " " + (s.has("ms") ? s.get("ms").getAsString() : "")).toLowerCase().contains(word)) {
                        found.add(s);
                    }
                }
                return obj("list", page(found, pageIndex(f)));
            }
            case "ktshop/getktshoponelevel.do":
                return obj("list", cat.get("menus"));
            case "ktshop/getktshopxklist.do": {
                long twoId = num(f, "ktshoptwoid");
                firstMenuOf(twoId);
                return obj("list", shopsIn(Collections.singleton(twoId)));
            }
            case "ktshop/getktshoprelate.do": {
                // related: every shop under the same first-level menu
                Set<Long> twoIds = new LinkedHashSet<>();
                for (JsonElement e : firstMenuOf(num(f, "ktshoptwoid")).getAsJsonArray("twolist")) {
                    twoIds.add(e.getAsJsonObject().get("id").getAsLong());
                }
                return obj("list", shopsIn(twoIds));
            }
            // ---- shop pages
            case "ktshop/getktshopinfo.do": {
                JsonObject s = shop(f);
                User u = p(f, "xsid").isEmpty() ? null : user(f);
                boolean bought = u != null && orderOf(u, s.get("shopid").getAsLong()) != null;
                return obj("shopinfo", pick(s, SHOP_INFO_KEYS),
                        "userinfo", obj("isgm", bought ? "1" : "", "nowtime", time(System.currentTimeMillis())),
                        "mslist", s.get("mslist"));
            }
            case "ktshop/getktshopdir.do": {
                JsonArray list = new JsonArray();
                for (long kcid : classIds(shop(f))) {
                    JsonObject c = classes.get(kcid);
                    list.add(merge(pick(c, "kcid", "mc"), counts(c)));
                }
                return obj("list", list);
            }
            case "ktshop/getktshoplisten.do": {
                JsonObject s = shop(f);
                JsonArray list = new JsonArray();
                if (s.has("listen")) {
                    for (JsonElement e : s.getAsJsonArray("listen")) {
                        JsonObject item = pick(e.getAsJsonObject(), "mc", "spid");
                        long[] m = media(item.get("spid").getAsString());
                        item.addProperty("spsc", String.valueOf(m == null ? 0 : (m[0] + 59999) / 60000));
                        list.add(item);
                    }
                }
                return obj("list", list);
            }
            // ---- classes: detail, watch records, ratings, downloads
            case "ktkc/getktkcinfo.do": {
                JsonObject c = clazz(f);
                long kcid = c.get("kcid").getAsLong();
                User u = user(f);
                if (!ownedClasses(u).contains(kcid)) {
                    throw new Refused("请先购买该课程");
                }
                JsonObject playInfo = new JsonObject();
                JsonObject last = null;
                Map<Long, Long> times = u.playTimes.get(kcid);
                if (times != null) {
                    for (Map.Entry<Long, Long> t : times.entrySet()) {
                        playInfo.addProperty(String.valueOf(t.getKey()), t.getValue());
                    }
                }
                long[] ids = u.lastLesson.get(kcid);
                if (ids != null) {
                    JsonObject[] cl = lesson(c, ids[1]);
                    last = merge(cl[1].deepCopy(), pick(cl[0], "zjieid", "zjiemc"));
                    last.addProperty("playtime", times.get(ids[1]));
                }
                return obj("kcinfo", classInfo(c), "playinfo", playInfo, "playtimeinfo", last, "xjlist", chapters(c));
            }
            case "ktkc/updatekcplay.do": {
                User u = user(f);
                JsonObject c = clazz(f);
                long kcid = c.get("kcid").getAsLong(), lessonId = num(f, "ktxjieid");
                JsonObject[] cl = lesson(c, lessonId);
                if (cl == null || cl[0].get("zjieid").getAsLong() != num(f, "zjieid")) {
                    throw new Refused("课时不存在");
                }
                long len = num(f, "len"), position = num(f, "playtime");
                if (len < 0 || position < 0) {
                    throw new Refused("参数错误");
                }
                u.vlen += len;
                if (!u.playTimes.containsKey(kcid)) {
                    u.playTimes.put(kcid, new LinkedHashMap<Long, Long>());
                }
                u.playTimes.get(kcid).put(lessonId, position);
                u.lastLesson.put(kcid, new long[]{cl[0].get("zjieid").getAsLong(), lessonId});
                u.lastWatched.put(kcid, time(System.currentTimeMillis()));
                return null;
            }
            case "ktkc/updatekcpj.do": {
                User u = user(f);
                JsonObject c = clazz(f);
                long stars = num(f, "pjxs");
                if (stars < 1 || stars > 5) {
                    throw new Refused("请选择1到5颗星");
                }
                u.ratings.put(c.get("kcid").getAsLong(), obj("pjxs", stars, "pjwb", p(f, "pjwb")));
                return null;
            }
            // ---- live room: the gifts a viewer can send
            case "ktzb/getzblwlist.do":
                return obj("list", cat.get("gifts"));
            case "ktkc/getmykclist.do": {
                User u = user(f);
                JsonArray list = new JsonArray();
                for (long kcid : ownedClasses(u)) {
                    list.add(myClass(u, kcid));
                }
                return obj("list", list, "studyinfo", obj("vlen", u.vlen, "vrow", rank(u)));
            }
            case "ktkc/getktkcbasedata.do": {
                User u = user(f);
                JsonObject c = clazz(f);
                if (!ownedClasses(u).contains(c.get("kcid").getAsLong())) {
                    throw new Refused("请先购买该课程");
                }
                return obj("kcinfo", classInfo(c), "xjlist", chapters(c));
            }
            case "ktset/getsetxzkclist.do": {
                User u = user(f);
                JsonArray list = new JsonArray();
                for (String id : p(f, "kcids").split(",")) {
                    if (id.trim().matches("\\d+") && classes.containsKey(Long.parseLong(id.trim()))) {
                        list.add(myClass(u, Long.parseLong(id.trim())));
                    }
                }
                return obj("list", list);
            }
            // ---- settings: orders, address, phone, names, avatar
            case "ktset/getsetorderlist.do": {
                JsonArray list = new JsonArray();
                for (JsonElement e : user(f).orders) {
                    JsonObject o = pick(e.getAsJsonObject(), "orderno", "shopid", "zfdt");
                    o.add("mc", shops.get(o.get("shopid").getAsLong()).get("mc"));
                    list.add(o);
                }
                return obj("list", list);
            }
            case "ktset/getsetshopkclist.do": {
                User u = user(f);
                long shopId = num(f, "shopid");
                if (orderOf(u, shopId) == null) {
                    throw new Refused("没有该订单");
                }
                JsonArray list = new JsonArray();
                for (long kcid : classIds(shops.get(shopId))) {
                    list.add(myClass(u, kcid));
                }
                return obj("list", list);
            }
            case "ktset/getsetshaddress.do":
                return obj("map", user(f).address);
            case "ktset/updatesetshaddress.do": {
                User u = user(f);
                required(f, "xm", "请填写收件人");
                if (!PHONE.matcher(p(f, "tel")).matches()) {
                    throw new Refused("请填写正确的手机号");
                }
                required(f, "province", "请选择所在地区");
                required(f, "address", "请填写详细地址");
                JsonObject a = new JsonObject();
                for (String k : ADDRESS_KEYS) {
                    a.addProperty(k, p(f, k));
                }
                u.address = a;
                return null;
            }
            case "sys/getsettelyzmcode.do": {
                User u = user(f);
                return obj("yzmcode", newCode("changetel" + u.xsid, freePhone(u, f)));
            }
            case "ktset/updatesettel.do": {
                User u = user(f);
                String tel = freePhone(u, f);
                checkCode("changetel" + u.xsid, tel, f);
                u.tel = Long.parseLong(tel);
                return null;
            }
            case "ktset/updatexsdata.do": {
                User u = user(f);
                String value = required(f, "colvalue", "内容不能为空");
                if (p(f, "colname").equals("xm")) {
                    u.xm = value;
                } else if (p(f, "colname").equals("nc")) {
                    u.nc = value;
                } else {
                    throw new Refused("不能修改该项");
                }
                return null;
            }
            case "ktset/updatetx.do": {
                User u = user(f);
                if (upload == null || upload.bytes.length == 0) {
                    throw new Refused("请选择图片");
                }
                Matcher ext = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(upload.fileName);
                String path = "tx/" + u.xsid + "-" + (files.size() + 1) + (ext.find() ? ext.group().toLowerCase() : ".jpg");
                files.put(path, upload.bytes);
                u.txurl = host + "/files/" + path;
                return obj("txurl", u.txurl);
            }
            default:
                throw new NoSuchElementException(endpoint);
        }
    }

    // ---------------------------------------------------------------- media and files

    /** {duration ms, size} of a video or live record, or null for an unknown id. */
    synchronized long[] media(String id) {
        JsonObject m = cat.getAsJsonObject("media").getAsJsonObject(id);
        return m == null ? null : new long[]{m.get("ms").getAsLong(), m.get("size").getAsLong()};
    }

    /**
     * A file under /files/: an uploaded avatar, a picture or page the catalogue links to, or the
     * apk of the published version; null if there is no such file.
     */
    synchronized byte[] file(String path) throws IOException {
        if (files.containsKey(path)) {
            return files.get(path);
        }
        if (!catalogueText.contains(host + "/files/" + path + "\"")) {
            return null;
        }
        if (path.startsWith("img/")) {
            BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 160 * 90; i++) {
                img.setRGB(i % 160, i / 160, 0x304050 + (path.hashCode() & 0x7f7f7f));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        for (JsonElement e : cat.getAsJsonArray("banners")) {
            if (path.equals("page/" + e.getAsJsonObject().get("id").getAsString() + ".html")) {
                String title = e.getAsJsonObject().get("mc").getAsString();
                return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        return !path.endsWith(".apk") ? null
                : ("stand-in apk, version " + cat.getAsJsonObject("version").get("vercode")).getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- users, phones, codes

    private JsonObject user(User u) {
        return obj("xsid", u.xsid, "xm", u.xm, "nc", u.nc, "txurl", u.txurl, "tel", u.tel, "pwd", u.pwd);
    }

    private User user(Map<String, String> f) {
        String id = p(f, "xsid");
        User u = id.matches("\\d+") ? users.get(Long.parseLong(id)) : null;
        if (u == null) {
            throw new Refused("用户不存在，请重新登录");
        }
        return u;
    }

    private User userByTel(String tel) {
        for (User u : users.values()) {
            if (String.valueOf(u.tel).equals(tel)) {
                return u;
            }
        }
        return null;
    }

    private static String phone(User u) {
        return String.valueOf(u.tel);
    }

    private static String phone(Map<String, String> f) {
        String tel = p(f, "tel");
        if (!PHONE.matcher(tel).matches()) {
            throw new Refused("请输入正确的手机号");
        }
        return tel;
    }

    private User registered(Map<String, String> f) {
        User u = userByTel(phone(f));
        if (u == null) {
            throw new Refused("该手机号尚未注册");
        }
        return u;
    }

    private String unregistered(Map<String, String> f) {
        String tel = phone(f);
        if (userByTel(tel) != null) {
            throw new Refused("该手机号已注册，请直接登录");
        }
        return tel;
    }

    /** The new phone of a phone change: well formed, not the user's own, not another user's. */
    private String freePhone(User u, Map<String, String> f) {
        String tel = phone(f);
        User holder = userByTel(tel);
        if (holder == u) {
            throw new Refused("新手机号不能与原手机号相同");
        } else if (holder != null) {
            throw new Refused("该手机号已被其他账号使用");
        }
        return tel;
    }

    private int newCode(String purpose, String tel) {
        int code = 100000 + random.nextInt(900000);
        codes.put(purpose + ":" + tel, code);
        return code;
    }

    private void checkCode(String purpose, String tel, Map<String, String> f) {
        Integer code = codes.get(purpose + ":" + tel);
        if (code == null || !String.valueOf(code).equals(p(f, "yzmcode"))) {
            throw new Refused("验证码错误");
        }
        codes.remove(purpose + ":" + tel);
    }

    /** Share (percent) of the other users who studied less than this one. */
    private long rank(User u) {
        int less = 0;
        for (User other : users.values()) {
            if (other.vlen < u.vlen) {
                less++;
            }
        }
        return users.size() < 2 ? 100 : less * 100L / (users.size() - 1);
    }

    private JsonObject orderOf(User u, long shopId) {
        for (JsonElement e : u.orders) {
            if (e.getAsJsonObject().get("shopid").getAsLong() == shopId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Set<Long> ownedClasses(User u) {
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonElement e : u.orders) {
            ids.addAll(classIds(shops.get(e.getAsJsonObject().get("shopid").getAsLong())));
        }
        return ids;
    }

    // ---------------------------------------------------------------- catalogue

    private List<JsonObject> labelShops(Map<String, String> f) {
        long label = num(f, "bqid");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : shops.values()) {
            for (JsonElement b : s.getAsJsonArray("bq")) {
                if (b.getAsLong() == label) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    private JsonArray shopsIn(Set<Long> twoIds) {
        JsonArray list = new JsonArray();
        for (JsonObject s : shops.values()) {
            if (twoIds.contains(s.get("ktshoptwoid").getAsLong())) {
                list.add(pick(s, SHOP_KEYS));
            }
        }
        return list;
    }

    private JsonObject firstMenuOf(long twoId) {
        for (JsonElement first : cat.getAsJsonArray("menus")) {
            for (JsonElement two : first.getAsJsonObject().getAsJsonArray("twolist")) {
                if (two.getAsJsonObject().get("id").getAsLong() == twoId) {
                    return first.getAsJsonObject();
                }
            }
        }
        throw new Refused("分类不存在");
    }

    private JsonArray page(List<JsonObject> list, int index) {
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * SHOPS_PER_PAGE; i < Math.min(list.size(), index * SHOPS_PER_PAGE); i++) {
            page.add(pick(list.get(i), SHOP_KEYS));
        }
        return page;
    }

    private JsonObject shop(Map<String, String> f) {
        JsonObject s = shops.get(num(f, "shopid"));
        if (s == null) {
            throw new Refused("商品不存在");
        }
        return s;
    }

    private JsonObject clazz(Map<String, String> f) {
        JsonObject c = classes.get(num(f, "kcid"));
        if (c == null) {
            throw new Refused("课程不存在");
        }
        return c;
    }

    private static List<Long> classIds(JsonObject shop) {
        List<Long> ids = new ArrayList<>();
        if (shop.has("kcids")) {
            for (JsonElement e : shop.getAsJsonArray("kcids")) {
                ids.add(e.getAsLong());
            }
        }
        return ids;
    }

    /** A class's lesson counts: videos (spks), lives (zbks) and exercises (xtks), as text. */
    private static JsonObject counts(JsonObject c) {
        int videos = 0, lives = 0, exercises = 0;
        for (JsonElement chapter : c.getAsJsonArray("xjlist")) {
            for (JsonElement e : chapter.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject lesson = e.getAsJsonObject();
                videos += lesson.get("lx").getAsString().equals("1") ? 1 : 0;
                lives += lesson.get("lx").getAsString().equals("2") ? 1 : 0;
                exercises += lesson.get("suitnum").getAsInt();
            }
        }
        return obj("spks", String.valueOf(videos), "zbks", String.valueOf(lives), "xtks", String.valueOf(exercises));
    }

    private static JsonObject classInfo(JsonObject c) {
        JsonObject info = merge(pick(c, "imgurl", "kcid", "mc", "ptjc", "qqgroup", "xz"), counts(c));
        info.addProperty("nowtime", time(System.currentTimeMillis()));
        return info;
    }

    /** Chapters with their lessons in pages of LESSONS_PER_PAGE under "mlist". */
    private static JsonArray chapters(JsonObject c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("xjlist")) {
            JsonArray lessons = e.getAsJsonObject().getAsJsonArray("children"), pages = new JsonArray();
            for (int i = 0; i < lessons.size(); i++) {
                if (i % LESSONS_PER_PAGE == 0) {
                    pages.add(new JsonArray());
                }
                pages.get(pages.size() - 1).getAsJsonArray().add(lessons.get(i).deepCopy());
            }
            list.add(obj("zjieid", e.getAsJsonObject().get("zjieid"), "zjiemc", e.getAsJsonObject().get("zjiemc"),
                    "cns", lessons.size(), "mlist", pages));
        }
        return list;
    }

    /** {chapter, lesson} of a lesson of the class, or null. */
    private static JsonObject[] lesson(JsonObject c, long lessonId) {
        for (JsonElement chapter : c.getAsJsonArray("xjlist")) {
            for (JsonElement e : chapter.getAsJsonObject().getAsJsonArray("children")) {
                if (e.getAsJsonObject().get("ktxjieid").getAsLong() == lessonId) {
                    return new JsonObject[]{chapter.getAsJsonObject(), e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** A class as the user's class lists show it: valid-until from the order, last watched. */
    private JsonObject myClass(User u, long kcid) {
        JsonObject c = classes.get(kcid), mine = merge(pick(c, "imgurl", "kcid", "mc"), counts(c));
        for (JsonElement e : u.orders) {
            if (classIds(shops.get(e.getAsJsonObject().get("shopid").getAsLong())).contains(kcid)) {
                mine.add("jsdt", e.getAsJsonObject().get("jsdt"));
                break;
            }
        }
        if (u.lastWatched.containsKey(kcid)) {
            mine.addProperty("playdt", u.lastWatched.get(kcid));
        }
        return mine;
    }

    // ---------------------------------------------------------------- helpers

    static String p(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    private static String required(Map<String, String> f, String key, String msg) {
        if (p(f, key).isEmpty()) {
            throw new Refused(msg);
        }
        return p(f, key);
    }

    private static long num(Map<String, String> f, String key) {
        try {
            return Long.parseLong(p(f, key));
        } catch (NumberFormatException e) {
            throw new Refused("参数错误：" + key);
        }
    }

    private static int pageIndex(Map<String, String> f) {
        long index = num(f, "pageindex");
        if (index < 1) {
            throw new Refused("参数错误：pageindex");
        }
        return (int) Math.min(index, 100000);
    }

    /** A JSON object of key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.add((String) kv[i], new JsonPrimitive((Number) v));
            } else if (v != null) {
                o.add((String) kv[i], new JsonPrimitive(v.toString()));
            }
        }
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (String k : from.keySet()) {
            into.add(k, from.get(k));
        }
        return into;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The app's CryptoUtils cipher: AES/ECB/PKCS5Padding, key = SHA-256(key)[0..16), Base64. */
    static String encrypt(String key, String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
